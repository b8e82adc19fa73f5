/*
 * Ungroups the groups in a selection. The constructor collects each group and that group's
 * members. Perform swaps the groups in the document for their members and selects the members, and
 * undo swaps them back. Selected elements that are not groups are left out of both lists and
 * untouched.
 */
package diagnose.graphicengine.events;

import diagnose.graphicengine.Manager;
import diagnose.graphicengine.elements.CommonElement;
import diagnose.graphicengine.elements.implementations.GroupElement;
import diagnose.graphicengine.elements.system.Selection;
import diagnose.utils.Lang;

public class SplitSelectionEvent extends PersistentEvent
{
	private Selection newElts = new Selection ();
	private Selection oldElts = new Selection ();
	
	public SplitSelectionEvent (Manager mngr, Selection sel)
	{
		super (mngr);
		
		GroupElement grpElt;
		// Only the direct members of each group are collected, so nested groups stay grouped.
		for (int i=0; i<sel.getElementsCount(); i++)
			if (sel.getElement(i) instanceof GroupElement)
			{
				grpElt = (GroupElement) sel.getElement(i);
				for (int j=0; j<grpElt.getElementsCount(); j++)
					newElts.addElement (grpElt.getElement(j));
				oldElts.addElement (grpElt);
			}
	}
	public void perform ()
	{
		oldElts.removeFromDocument (getDocument());
		
		for (int i=0; i<oldElts.getElementsCount(); i++)
			getManager().removeElementFromSelectionEvent (oldElts.getElement(i));
			
		newElts.pasteInto (getDocument());
		
		for (int i=0; i<newElts.getElementsCount(); i++)
			getManager().addElementToSelectionEvent (newElts.getElement(i));
		
		// Relations are refreshed once the members are in the document.
		getManager().getRelationManager().updateRelations (newElts);
	}
	/**
	 * Groups go back into the document first; then the members are removed and deselected. The
	 * groups are not reselected here.
	 */
	public void undo ()
	{
		// paste old elements to document
		oldElts.pasteInto (getDocument());
		
		// remove new elements from document
		newElts.removeFromDocument (getDocument());
		
		// remove new elements from selection
		CommonElement elt;
		for (int i=0; i<newElts.getElementsCount(); i++)
		{
			elt = newElts.getElement(i);
			if (getManager().hasSelectionElement(elt))
				getManager().removeElementFromSelectionEvent (elt);
		}
	}
	public String getDescription ()
	{
		return Lang.get ("event.split");
	}
}
