/*
 * Holds a double as a Double, saved as a "double" element whose value attribute holds the number's
 * text. Deserializing parses that attribute after the base class restores the name.
 */
package diagnose.utils.properties;

import diagnose.utils.serialization.Deserializer;

import org.jdom.Element;

public class DoubleProperty extends Property
{
	public DoubleProperty()
	{
		super();
		value=new Double(0);
	}

	public DoubleProperty(String name,double value)
	{
		super(name);
		this.value=new Double(value);
	}

	protected Object cloneValue()
	{
		return new Double(((Double)value).doubleValue());
	}

	public Element serialize()
	{
		Element ret=super.serialize();
		if(ret!=null)
			ret.setAttribute("value",value.toString());
		return ret;
	}

	public void deserialize(Element elem,Deserializer deserializer) throws diagnose.utils.serialization.DeserializationException
	{
		super.deserialize(elem,deserializer);

		// A missing value attribute makes parseDouble throw NullPointerException, and malformed
		// text makes it throw NumberFormatException.
		value=new Double(Double.parseDouble(elem.getAttributeValue("value")));
	}

	public String getElementType()
	{
		return "double";
	}
}
