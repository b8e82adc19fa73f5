/*
 * Holds an int as an Integer, saved as an "int" element whose value attribute is the decimal text.
 * Deserializing parses it back after the base class restores the name.
 */
package diagnose.utils.properties;

import diagnose.utils.serialization.Deserializer;

import org.jdom.Element;

public class IntProperty extends Property
{
	public IntProperty()
	{
		super();
		value=new Integer(0);
	}

	public IntProperty(String name,int value)
	{
		super(name);
		this.value=new Integer(value);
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
		// Integer.parseInt throws NumberFormatException for a missing attribute, for non-digits,
		// or for values outside the int range such as "2147483648".
		value=new Integer(Integer.parseInt(elem.getAttributeValue("value")));
	}

	protected Object cloneValue()
	{
			return new Integer(((Integer)value).intValue());
	}

	public String getElementType()
	{
		return "int";
	}
}
