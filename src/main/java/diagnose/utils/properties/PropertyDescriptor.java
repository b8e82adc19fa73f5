/*
 * Gathers PropertyDescription objects keyed by property name, for Properties to look up. The
 * overloads build a description and store it, and serialization writes all descriptions as one
 * collection element. Deserializing adds each child's description back by name.
 */
package diagnose.utils.properties;

import diagnose.utils.serialization.DeserializationException;
import diagnose.utils.serialization.Deserializer;
import diagnose.utils.serialization.Serializer;
import diagnose.utils.serialization.XMLSeriazable;

import java.util.HashMap;

import org.jdom.Element;

/**
 * PropertyDescriptor helps to implement properties.
 */
public class PropertyDescriptor implements XMLSeriazable
{
	/**
	 * Keys are property names, and a later description for the same name replaces the earlier one.
	 */
	protected HashMap descriptions=new HashMap();

	public void setDescription(String propertyName,String description,String category,int position)
	{
		setDescription(new PropertyDescription(propertyName,description,category,position));
	}

	public void setDescription(String propertyName,String description,String category,int position,boolean readOnly)
	{
		setDescription(new PropertyDescription(propertyName,description,category,position,readOnly));
	}

	public void setDescription(PropertyDescription propertyDescription)
	{
		// The key is the description's name at insert time, and HashMap allows one null key.
		descriptions.put(propertyDescription.getPropertyName(),propertyDescription);
	}

	public PropertyDescription getDescription(String name)
	{
		return (PropertyDescription)descriptions.get(name);
	}

	public Element serialize()
	{
		// This has no empty check, unlike Properties.serialize, so serializeCollection is called
		// even with no descriptions.
		return Serializer.serializeCollection(getElementType(),descriptions.values());
	}

	/**
	 * Deserializes an element.
	 * @param elem The element which contains the serialized object.
	 * @param deserializer the Deserializer used for the deserialization.
	 * @throws DeserializationException if anything goes wrong.
	 */	
	public void deserialize(Element elem,Deserializer deserializer) throws diagnose.utils.serialization.DeserializationException
	{
		// Each child must deserialize to a PropertyDescription or a subclass. It is added by name,
		// and existing entries are kept.
		for(int i=0;i<elem.getChildren().size();i++)
			setDescription((PropertyDescription)deserializer.deserialize((Element)elem.getChildren().get(i)));
	}
	 
	public int getItemsCount()
	{
		// Counts distinct names, because duplicates replace each other.
		return descriptions.size();
	}
	
	public String getElementType()
	{
		return "propertyDescriptor";
	}
}
