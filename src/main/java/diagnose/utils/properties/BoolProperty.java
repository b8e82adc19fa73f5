/*
 * Holds a boolean as a Boolean and writes it to XML as a "bool" element whose value attribute is
 * "true" or "false". Deserializing reads that attribute back after the base class restores the
 * name.
 */
package diagnose.utils.properties;

import diagnose.utils.serialization.Deserializer;

import org.jdom.Element;

public class BoolProperty extends Property
{
	public BoolProperty()
	{
		super();
		value=new Boolean(false);
	}

	public BoolProperty(String name,boolean value)
	{
		super(name);
		this.value=new Boolean(value);
	}

	protected Object cloneValue()
	{
		return new Boolean(((Boolean)value).booleanValue());
	}

	public String getElementType()
	{
		return "bool";
	}

	public void deserialize(Element elem,Deserializer deserializer) throws diagnose.utils.serialization.DeserializationException
	{
		super.deserialize(elem,deserializer);
		// Boolean(String) gives true only for "true" in any case, so a missing or different
		// attribute reads as false.
		value=new Boolean(elem.getAttributeValue("value"));
	}

	public Element serialize()
	{
		Element ret=super.serialize();
		if(ret!=null)
			ret.setAttribute("value",((Boolean)value).booleanValue()?"true":"false");
		return ret;
	}
}
