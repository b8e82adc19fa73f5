/*
 * Removes the selection's elements from the document as an undoable step. Undo pastes the same
 * selection object back, so that object must still hold those elements at that time.
 */
package diagnose.graphicengine.events;

import diagnose.graphicengine.Manager;
import diagnose.graphicengine.elements.system.Selection;
import diagnose.utils.Lang;

public class RemoveSelectionEvent extends PersistentEvent
{
	private Selection selection;
	
	public RemoveSelectionEvent (Manager mngr, Selection sel)
	{
		super (mngr);
		selection = sel;
	}
	public void perform ()
	{
		selection.removeFromDocument (getDocument ());
	}
	public void undo ()
	{
		selection.pasteInto (getDocument ());
	}
	public String getDescription ()
	{
		return Lang.get ("event.remove");
	}
}
