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
		// Copying through getRGB keeps the alpha channel in the clone.
		return new Color(((Color)getValue()).getRGB());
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
			ret.setAttribute("value",Integer.toHexString(((Color)value).getRGB()).substring(2));
		return ret;
	}
}
