/*
 * Holds a string, saved as a "string" element with the text as content. Deserializing accepts
 * CDATA or plain text content, or falls back to a value attribute. The base class restores the
 * name first.
 */
package diagnose.utils.properties;

import diagnose.utils.serialization.Deserializer;

import org.jdom.CDATA;
import org.jdom.Element;
import org.jdom.Text;

public class StringProperty extends Property
{
	public StringProperty()
	{
		super();
		value="";
	}

	public StringProperty(String name,String value)
	{
		super(name);
		this.value=value;
	}
	public void deserialize(Element elem,Deserializer deserializer) throws diagnose.utils.serialization.DeserializationException
	{
		super.deserialize(elem,deserializer);
		// Only the first content node is used. If it is neither CDATA nor Text, the value is left
		// as it was.
		if(elem.getContent().size()>0)
		{
			Object obj=elem.getContent().get(0);
			if(obj instanceof CDATA)
				value=((CDATA)obj).getText();
			else if(obj instanceof Text)
				value=((Text)obj).getText();
		}
		else 
		{
			// With no content, the value attribute is used, and a missing attribute gives the
			// empty string.
			String o=elem.getAttributeValue("value");
			value=o==null?"":o;
		}
	}
	public Element serialize()
	{
		Element ret=super.serialize();
		if(ret!=null)
			ret.addContent(builder.text((String)value));
		return ret;
	}
	
	protected Object cloneValue()
	{
		return new String((String)value);
	}

	public String getElementType()
	{
		return "string";
	}
}
