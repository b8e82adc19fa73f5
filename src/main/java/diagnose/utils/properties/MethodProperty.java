/*
 * Holds a text value, saved as a "method" element whose text sits in a CDATA child. Deserializing
 * reads that first content node back after the base class restores the name.
 */
package diagnose.utils.properties;

import diagnose.utils.serialization.Deserializer;

import org.jdom.CDATA;
import org.jdom.Element;

public class MethodProperty extends Property
{
	public MethodProperty()
	{
		super();
		value="";
	}

	public MethodProperty(String name,Object value)
	{
		super(name,value);
		this.value=value;
	}

	public void deserialize(Element elem,Deserializer deserializer) throws diagnose.utils.serialization.DeserializationException
	{
		super.deserialize(elem,deserializer);
		// The first content node is cast to CDATA, which matches what serialize writes; an element
		// with no content leaves an empty string.
		if(elem.getContent().size()>0)
		{
			Object obj=elem.getContent().get(0);
			if(elem.getContent().size()>0)
				value=((CDATA)obj).getText();
			else
				value=elem.getAttributeValue("value");

		}
		else value="";
	}

	public Element serialize()
	{
		Element ret=super.serialize();
		// The value is added as a CDATA child, which deserialize reads back as the element's first
		// content node.
		if(ret!=null)
			ret.addContent(builder.cdata((String)value));
		return ret;
	}

	protected Object cloneValue()
	{
		return new String((String)value);
	}

	public String getElementType()
	{
		return "method";
	}
}
