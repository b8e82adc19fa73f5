/*
 * Brings the selected elements in front of all others by giving them z-indices above the
 * document's current biggest one, then reorders the document. Undo reverts the logged changes and
 * reorders the document again.
 */
package diagnose.graphicengine.events;

import diagnose.graphicengine.Manager;
import diagnose.graphicengine.elements.system.Selection;
import diagnose.utils.Lang;
import diagnose.utils.properties.PropertyChangeList;
import diagnose.utils.properties.PropertyChangeLog;

public class SendFrontEvent extends PersistentEvent
{
	private Selection selection;
	private PropertyChangeList changes = new PropertyChangeList ();
	
	public SendFrontEvent (Manager mngr, Selection sel)
	{
		super (mngr);
		selection = sel;
		sel.reorderElements ();
	}
	
	public void perform ()
	{
		int biggest = getDocument().getBiggestZIndex ();
		// Indices are assigned in selection order: with a biggest index of 7 and three elements,
		// the first gets 8, the second 9 and the third 10.
		for (int i=0; i<selection.getElementsCount(); i++)
		{
			changes.add (new PropertyChangeLog (
				selection.getElement(i).getProperties().getProperty("zindex"),
				new Integer(++biggest)));
		}
		changes.applyChanges ();
		getDocument().reorderElements ();
	}
	
	public void undo ()
	{
		changes.revertChanges ();
		getDocument().reorderElements ();
	}
	
	public String getDescription ()
	{
		return Lang.get ("event.sendfront");
	}
}
