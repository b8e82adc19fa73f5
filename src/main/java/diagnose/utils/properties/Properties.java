/*
 * Keeps a name-keyed set of Property objects, plus an optional PropertyDescriptor holding their
 * descriptions. Typed getters cast each value through Property.getValue. Cloning copies every
 * property but shares the descriptor. Serialization writes the properties as a collection element,
 * and deserialization adds each child back by name.
 */
package diagnose.utils.properties;

import diagnose.utils.geometry.Point;
import diagnose.utils.serialization.DeserializationException;
import diagnose.utils.serialization.Deserializer;
import diagnose.utils.serialization.Serializer;
import diagnose.utils.serialization.XMLSeriazable;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.jdom.Element;

public class Properties implements Cloneable,XMLSeriazable
{
	/**
	 * Maps each name to one Property; keys come from getName when a property is added.
	 */
	private HashMap properties=new HashMap();
	private PropertyDescriptor propertyDescriptor=null;

	public void setProperty(Property property)
	{
		// A property with the same name replaces the earlier one. Renaming a property after adding
		// it does not change its key.
		properties.put(property.getName(),property);
	}

	public void removeProperty(String  name)
	{
		properties.remove(name);
	}

	public Property getProperty(String name)
	{
		return (Property)properties.get(name);
	}

	public boolean hasProperty(String name)
	{
		return properties.get(name)!=null;
	}

	public Object clone()
	{
		Properties copy=new Properties();
		// The descriptor is shared with the copy, while each Property is cloned through
		// Property.clone.
		copy.propertyDescriptor=propertyDescriptor;
		Set keys=properties.keySet();
		Iterator iterator=keys.iterator();
		while(iterator.hasNext())
		{
			String name=(String)iterator.next();
			copy.setProperty((Property)getProperty(name).clone());
		}
		return copy;
	}
	
	public Element serialize()
	{
		// An empty set gives null instead of an empty element.
		if(properties.size()==0)
			return null;
		return Serializer.serializeCollection(getElementType(),properties.values());
	}
	
	public Set getPropertyName()
	{
		// Returns the map's live key set, so removing a name from it also removes that property.
		return properties.keySet();
	}
	
	public void deserialize(Element element,Deserializer deserializer) throws DeserializationException
	{
		// Each child element must deserialize to a Property. It is added by name, replacing any
		// property of that name; existing properties are not cleared first.
		for(int i=0;i<element.getChildren().size();i++)
			this.setProperty((Property)deserializer.deserialize((Element)element.getChildren().get(i)));
	}
	
	public String getElementType()
	{
		return "properties";
	}
	
	public int getIntValue (String name)
	{
		// The typed getters throw NullPointerException for an unknown name and ClassCastException
		// when the stored type differs. They read through getValue, so a read listener applies.
		return ((Integer)getProperty(name).getValue()).intValue();
	}
	
	public double getDoubleValue(String name)
	{
		return ((Double)getProperty(name).getValue()).doubleValue();
	}
	
	public boolean getBooleanValue(String name)
	{
		return ((Boolean)getProperty(name).getValue()).booleanValue();
	}
	
	public Point getPointValue(String name)
	{
		return ((Point)getProperty(name).getValue());
	}
	
	public String getStringValue(String name)
	{
		return (String)getProperty(name).getValue();
	}
	
	public Color getColorValue(String name)
	{
		return (Color)getProperty(name).getValue();
	}
	public PropertyDescription getPropertyDescription(String name)
	{
		// Gives null when no descriptor is set or it has no description for the name.
		return (propertyDescriptor!=null)?propertyDescriptor.getDescription(name):null;
	}
	
	public PropertyDescriptor getPropertyDescriptor()
	{
		return propertyDescriptor;
	}

	public void setPropertyDescriptor(PropertyDescriptor descriptor)
	{
		propertyDescriptor=descriptor;
	}

	/**
	 * Builds a new list in HashMap order, which is unspecified, using each property's own current
	 * name rather than its key.
	 */
	public ArrayList getPropertiesNames()
	{
		ArrayList ret=new ArrayList();
		Iterator iter=properties.keySet().iterator();
		while(iter.hasNext())
		{
			Property property=getProperty((String)iter.next());
			ret.add(property.getName());
		}
		return ret;
	}
}
