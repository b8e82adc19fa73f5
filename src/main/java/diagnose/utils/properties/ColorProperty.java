package diagnose.utils.properties;

import diagnose.utils.serialization.Deserializer;

import java.awt.Color;

import org.jdom.Element;

public class ColorProperty extends Property
{
	public ColorProperty()
	{
		super();
		value=Color.BLACK;
	}

	public ColorProperty(String name,Color value)
	{
		super(name);
		this.value=value;
	}

	protected Object cloneValue()
	{
		// Copying through getRGB with hasalpha keeps the alpha channel in the clone.
		return new Color(((Color)getValue()).getRGB(),true);
	}

	public String getElementType()
	{
		return "color";
	}

	public void deserialize(Element elem,Deserializer deserializer) throws diagnose.utils.serialization.DeserializationException
	{
		super.deserialize(elem,deserializer);
		value=new Color(Integer.parseInt(elem.getAttributeValue("value"),16));
	}

	public Element serialize()
	{
		Element ret=super.serialize();
		if(ret!=null)
			// six hex digits of red, green and blue; the alpha is not stored
			ret.setAttribute("value",String.format("%06x",((Color)value).getRGB()&0xFFFFFF));
		return ret;
	}
}
