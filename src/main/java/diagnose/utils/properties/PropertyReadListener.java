/*
 * Supplies a property's value on each read instead of the stored one.
 */
package diagnose.utils.properties;

public interface PropertyReadListener
{
	public Object getValue();
}
