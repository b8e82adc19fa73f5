/*
 * Records a pending change to one Property. The old value is taken through getValue when the log
 * is created. Applying and reverting both go through setValue, so the changed listener runs and
 * may adjust either value.
 */
package diagnose.utils.properties;

public class PropertyChangeLog
{
	private Property property;
	private Object oldValue;
	private Object newValue;

	public PropertyChangeLog(Property property,Object newValue)
	{
		this.property=property;
		// The old value is read now, so a log created after other changes captures the value as it
		// was then.
		this.oldValue=property.getValue();
		this.newValue=newValue;
	}

	public Object getNewValue()
	{
		return newValue;
	}

	public Object getOldValue()
	{
		return oldValue;
	}

	public Property getProperty()
	{
		return property;
	}

	public void applyChanges()
	{
		property.setValue(newValue);
	}

	public void revertChanges()
	{
		property.setValue(oldValue);
	}

	public boolean hasChanged()
	{
		// Two nulls count as unchanged, and null to a value counts as changed.
		if(getOldValue()==null) return getNewValue()!=null;
		return !getOldValue().equals(getNewValue());
	}
}
