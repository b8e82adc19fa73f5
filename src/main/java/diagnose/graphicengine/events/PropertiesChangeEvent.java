/*
 * Wraps a list of property changes as an undoable step. Perform applies the changes, undo reverts
 * them, and the description reports how many changes the list holds.
 */
package diagnose.graphicengine.events;

import diagnose.graphicengine.Manager;
import diagnose.utils.Lang;
import diagnose.utils.properties.PropertyChangeList;

public class PropertiesChangeEvent extends PersistentEvent
{
	private PropertyChangeList changes;
	
	public PropertiesChangeEvent (Manager mngr, PropertyChangeList changes)
	{
		super (mngr);
		this.changes = changes;
	}
	
	public void perform ()
	{
		changes.applyChanges ();
	}
	
	public void undo ()
	{
		changes.revertChanges ();
	}
	
	public String getDescription ()
	{
		return Lang.get ("event.propertieschanged", Integer.toString(changes.size()));
	}
}
