/*
 * Holds a Point and saves it as a "point" element with separate x and y attributes. Deserializing
 * builds a new Point from those attributes after the base class restores the name.
 */
package diagnose.utils.properties;

import diagnose.utils.geometry.Point;
import diagnose.utils.serialization.Deserializer;

import org.jdom.Element;

public class PointProperty extends Property
{
	public PointProperty()
	{
		super();
		value=new Point();
	}

	public PointProperty(String name,Point value)
	{
		super(name);
		// The given Point is stored by reference, so later changes to that object show through
		// this property.
		this.value=value;
	}

	public Element serialize()
	{
		Element ret=super.serialize();
		if(ret!=null)
		{
			Point pt=(Point)getValue();
			// Double.toString gives text that Double.parseDouble in deserialize reads back as the
			// same coordinate.
			ret.setAttribute("x",Double.toString(pt.x));
			ret.setAttribute("y",Double.toString(pt.y));
		}

		return ret;
	}

	public void deserialize(Element elem,Deserializer deserializer) throws diagnose.utils.serialization.DeserializationException
	{
		super.deserialize(elem,deserializer);

		// Both attributes are required: a missing x or y makes parseDouble throw.
		value=new Point(Double.parseDouble(elem.getAttributeValue("x")),Double.parseDouble(elem.getAttributeValue("y")));
	}

	protected Object cloneValue()
	{
		return ((Point)value).clone();
	}

	public String getElementType()
	{
		return "point";
	}
}
