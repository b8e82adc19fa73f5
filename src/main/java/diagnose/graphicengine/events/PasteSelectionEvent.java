/*
 * Pastes a selection's elements into the document as an undoable step. Undo removes those elements
 * again and drops any of them from the manager's selection.
 */
package diagnose.graphicengine.events;

import diagnose.graphicengine.Manager;
import diagnose.graphicengine.elements.CommonElement;
import diagnose.graphicengine.elements.system.Selection;
import diagnose.utils.Lang;

public class PasteSelectionEvent extends PersistentEvent
{
	private Selection selection;
	
	public PasteSelectionEvent (Manager mngr, Selection selection)
	{
		super (mngr);
		// Keeps its own Selection made by clone, whose control points are rebuilt for each element
		// it holds.
		this.selection = (Selection) selection.clone ();
	}
	public void perform ()
	{
		selection.pasteInto (getDocument());
		getManager().clearSelectionEvent ();
	}
	public void undo ()
	{
		selection.removeFromDocument (getDocument());
		
		CommonElement element;
		for (int i=0; i<selection.getElementsCount(); i++)
		{
			element = selection.getElement(i);
			if (getManager().hasSelectionElement(element))
				getManager().removeElementFromSelectionEvent (element);
		}
	}
	public String getDescription ()
	{
		return Lang.get ("event.paste");
	}
}
