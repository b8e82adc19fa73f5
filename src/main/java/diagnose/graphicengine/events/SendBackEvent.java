/*
 * Moves the selected elements behind all others by giving them z-indices below the document's
 * current least one, then reorders the document. Undo reverts the logged changes and reorders the
 * document again.
 */
package diagnose.graphicengine.events;

import diagnose.graphicengine.Manager;
import diagnose.graphicengine.elements.system.Selection;
import diagnose.utils.Lang;
import diagnose.utils.properties.PropertyChangeList;
import diagnose.utils.properties.PropertyChangeLog;

public class SendBackEvent extends PersistentEvent
{
	private Selection selection;
	private PropertyChangeList changes = new PropertyChangeList ();
	
	public SendBackEvent (Manager mngr, Selection sel)
	{
		super (mngr);
		selection = sel;
		sel.reorderElements ();
	}
	
	public void perform ()
	{
		int smallest = getDocument().getLeastZIndex ();
		// Walks backwards: with a least index of 5 and three elements, the last gets 4, the middle
		// one 3 and the first 2.
		for (int i=selection.getElementsCount()-1; i>=0; i--)
		{
			changes.add (new PropertyChangeLog (
				selection.getElement(i).getProperties().getProperty("zindex"),
				new Integer(--smallest)));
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
		return Lang.get ("event.sendback");
	}
}
