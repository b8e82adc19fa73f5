/*
 * Replaces the selected elements in the document with a new group that contains them, and makes
 * that group the manager's selection. Undo removes the group and restores the elements. If the
 * group is still selected, undo selects the elements in its place.
 */
package diagnose.graphicengine.events;

import diagnose.graphicengine.Manager;
import diagnose.graphicengine.elements.implementations.GroupElement;
import diagnose.graphicengine.elements.system.Selection;
import diagnose.utils.Lang;

public class GroupSelectionEvent extends PersistentEvent
{
	private Selection selection;
	private GroupElement grpElt;
	
	public GroupSelectionEvent (Manager mngr, Selection sel)
	{
		super (mngr);
		selection = sel;
	}
	public void perform ()
	{
		// A fresh group is built on each perform, so a redo creates a new group object rather than
		// reusing the earlier one.
		grpElt = new GroupElement ();
		selection.removeFromDocument (getDocument());
		selection.pasteInto (grpElt);
		getDocument().addElement (grpElt);
		
		getManager().clearSelectionEvent ();
		getManager().addElementToSelectionEvent (grpElt);
	}
	public void undo ()
	{
		// remove group from document
		getDocument().removeElement (grpElt);
		
		// paste selection
		selection.pasteInto (getDocument());
		// Relations are refreshed once the elements are back in the document.
		getManager().getRelationManager().updateRelations (selection);
		
		// update selection in manager, if it contains the group
		if (getManager().hasSelectionElement(grpElt))
		{
			getManager().removeElementFromSelectionEvent (grpElt);
			for (int i=0; i<selection.getElementsCount(); i++)
				getManager().addElementToSelectionEvent (selection.getElement(i));
		}
	}
	public String getDescription ()
	{
		return Lang.get ("event.group");
	}
}
