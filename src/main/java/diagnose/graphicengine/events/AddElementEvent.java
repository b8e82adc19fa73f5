/*
 * Undoable step that adds one element to the document captured at construction; undo takes it out
 * of that document again.
 */
package diagnose.graphicengine.events;

import diagnose.graphicengine.Manager;
import diagnose.graphicengine.elements.CommonElement;
import diagnose.utils.Lang;

public class AddElementEvent extends PersistentEvent
{
	private CommonElement elt;
	
	public AddElementEvent (Manager mngr,CommonElement elt)
	{
		super (mngr);
		this.elt = elt;
	}
	public void perform ()
	{
		getDocument().addElement (elt);
	}
	public void undo ()
	{
		getDocument().removeElement (elt);
		// Cleared because the removed element may still be part of the selection.
		getManager().clearSelectionEvent();
	}
	public String getDescription ()
	{
		return Lang.get ("event.addelement", elt.toString());
	}
}
