package diagnose.utils.properties;

import java.util.ArrayList;

public class PropertyChangeList
{
	protected ArrayList list;

	public PropertyChangeList()
	{
		list=new ArrayList();
	}

	public void add(PropertyChangeLog log)
	{
		list.add(log);
	}

	public void add(PropertyChangeList plist)
	{
		// Copies the log references. Logs added to plist afterwards are not included.
		list.addAll(plist.list);	
	}

	public int size()
	{
		return list.size();
	}

	public PropertyChangeLog get(int i)
	{
		return (PropertyChangeLog)list.get(i);
	}	

	public void applyChanges()
	{
		for(int i=0;i<list.size();i++)
		{
			((PropertyChangeLog)list.get(i)).applyChanges();
		}
	}

	/**
	 * Runs in the reverse order of applyChanges. When one property has several logs, the first
	 * log's old value, the original one, is what remains.
	 */
	public void revertChanges()
	{
		for(int i=list.size()-1;i>=0;i--)
		{
			((PropertyChangeLog)list.get(i)).revertChanges();
		}
	}
}
