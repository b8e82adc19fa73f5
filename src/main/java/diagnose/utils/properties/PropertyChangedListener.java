/*
 * Callback on value change; its return becomes the stored value.
 */
package diagnose.utils.properties;

public interface PropertyChangedListener
{
	public Object propertyChanged(Object oldValue,Object newValue);
}
