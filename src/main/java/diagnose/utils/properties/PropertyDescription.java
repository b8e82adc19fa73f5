/*
 * Describes one property by name, with description text, category, position and a read-only flag.
 * It saves these as attributes of a "propertyDescription" element and restores them from it.
 * PropertyDescriptor stores these by name.
 */
package diagnose.utils.properties;

import diagnose.utils.serialization.DeserializationException;
import diagnose.utils.serialization.Deserializer;
import diagnose.utils.serialization.XMLSeriazable;

import org.jdom.Element;

/**
 * PropertyDescription helps to implement properties.
 */
public class PropertyDescription implements XMLSeriazable
{
	private String propertyName;
	private String description;
	private String category;
	/**
	 * Defaults to false, and the four-argument constructor leaves it so.
	 */
	private boolean readOnly=false;
	private int position;

	public PropertyDescription()
	{
	}

	public PropertyDescription(String propertyName,String description,String category,int position)
	{
		this.propertyName=propertyName;
		this.description=description;
		this.category=category;
		this.position=position;
	}

	public PropertyDescription(String propertyName,String description,String category,int position,boolean readOnly)
	{
		this.propertyName=propertyName;
		this.description=description;
		this.category=category;
		this.readOnly=readOnly;
		this.position=position;
	}

	public String getCategory()
	{
	  return category;
	}

	public void setCategory(String category)
	{
	  this.category = category;
	}

	public String getDescription()
	{
	  return description;
	}

	public void setDescription(String description)
	{
	  this.description = description;
	}

	public boolean isReadOnly()
	{
	  return readOnly;
	}

	public void setReadOnly(boolean readOnly)
	{
	  this.readOnly = readOnly;
	}

	public int getPosition()
	{
	  return position;
	}

	public void setPosition(int position)
	{
	  this.position = position;
	}

	public String getPropertyName()
	{
	  return propertyName;
	}

	public void setPropertyName(String propertyName)
	{
	  this.propertyName = propertyName;
	}
	
	public Element serialize()
	{
		Element elem=builder.element(getElementType());
		// A null text is left out, and is read back as null.
		if(getPropertyName()!=null) elem.setAttribute("name",getPropertyName());
		// The position is always written, even when it is 0, because deserialize requires it.
		elem.setAttribute("position",Integer.toString(getPosition()));
		if(getDescription()!=null) elem.setAttribute("desc",getDescription());
		if(getCategory()!=null) elem.setAttribute("category",getCategory());
		// The read-only flag is always written as "true" or "false".
		elem.setAttribute("readOnly",isReadOnly()?"true":"false");
		return elem;
	}

	/**
	 * Deserializes an element.
	 * @param elem The element which contains the serialized object.
	 * @param deserializer the Deserializer used for the deserialization.
	 * @throws DeserializationException if anything goes wrong.
	 */	
	public void deserialize(Element elem,Deserializer deserializer) throws diagnose.utils.serialization.DeserializationException
	{
		setPropertyName(elem.getAttributeValue("name"));
		// A missing or non-numeric position attribute makes parseInt throw NumberFormatException.
		setPosition(Integer.parseInt(elem.getAttributeValue("position")));
		// JDOM returns null for a missing attribute, so absent desc and category read back as
		// null.
		setDescription(elem.getAttributeValue("desc"));
		setCategory(elem.getAttributeValue("category"));
		// equalsIgnoreCase on a missing attribute gives false, so the flag defaults to not
		// read-only.
		setReadOnly("true".equalsIgnoreCase(elem.getAttributeValue("readOnly")));
	}

	public String getElementType()
	{
		return "propertyDescription";
	}

	public boolean equals(Object o)
	{
		if(!(o instanceof PropertyDescription)) return false;
		PropertyDescription pd=(PropertyDescription)o;
		// Only the name and category are compared; description, position and read-only are
		// ignored. A null name or category on the argument throws NullPointerException.
		return pd.propertyName.equals(propertyName)&&pd.category.equals(category);
	}
}
