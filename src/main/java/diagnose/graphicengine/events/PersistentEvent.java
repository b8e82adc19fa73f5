/*
 * Base for undoable editing steps. It captures the manager and that manager's current document at
 * construction. Subclasses supply perform, undo and a description, and redo simply performs again.
 */
package diagnose.graphicengine.events;

import diagnose.graphicengine.Manager;
import diagnose.graphicengine.elements.Document;

public abstract class PersistentEvent
{
	/**
	 * \brief Document the event is being performed on.
	 */
	private Document doc;
	private Manager mngr;
	
	public PersistentEvent (Manager mngr)
	{
		this.doc = mngr.getDocument ();
		this.mngr = mngr;
	}
	public abstract void perform ();
	public void redo ()
	{
		perform ();
	}
	public abstract void undo ();
	public abstract String getDescription ();
	public Document getDocument ()
	{
		return doc;
	}
	public Manager getManager ()
	{
		return mngr;
	}
}
