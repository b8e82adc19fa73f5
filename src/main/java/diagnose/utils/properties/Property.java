/*
 * Base class for a named value that can be cloned and saved to XML. Subclasses supply the element
 * type, the value attribute or content, and cloneValue. Optional listeners let outside code change
 * values as they are set and supply values when they are read. The VIRTUAL modifier keeps a
 * property out of serialization and out of value cloning.
 */
package diagnose.utils.properties;

import diagnose.utils.serialization.DeserializationException;
import diagnose.utils.serialization.Deserializer;
import diagnose.utils.serialization.XMLSeriazable;

import org.jdom.Element;

/**
 * Property helps to implement properties.
 */
public abstract class Property implements Cloneable,XMLSeriazable
{
	/**
	 * The modifiers are bit flags, and clone and serialize test the VIRTUAL bit with a mask.
	 */
	public static final int STANDARD=1;
	public static final int VIRTUAL=2;
	private String name;
	private int modifiers;
	protected Object value;
	private PropertyChangedListener propertyChangedListener=null;
	private PropertyReadListener propertyReadListener=null;

	/**
	 *  Creates a new instance of Property.
	 */
	public Property()
	{
		// Only this constructor sets STANDARD; the named constructors leave modifiers at 0.
		modifiers=STANDARD;
	}
	/**
	 * Creates a new instance of Property with a given name.
	 */
	public Property(String name)
	{
		this.name=name;
	}
	
	public Property(String name,Object value)
	{
		this.name=name;		
		this.value=value;
	}

	public String getName()
	{
		return name;
	}

	public int getModifiers()
	{
		return modifiers;
	}

	public void setName(String name)
	{
		this.name=name;
	}

	public void setModifiers(int modifiers)
	{
		this.modifiers=modifiers;
	}

	/** 
	 * Returns a copy of this property.
	 * @return a copy of this object.
	 */	
	public Object clone()
	{
		try
		{
			// Subclasses need a public no-arg constructor for newInstance. If it fails, the stack
			// trace is printed and null is returned.
			Property ret=(Property)getClass().newInstance();
			ret.setName(this.getName());
			ret.setModifiers(this.getModifiers());
			// A VIRTUAL copy keeps the default value from its no-arg constructor instead of a
			// clone of this value.
			if((modifiers & VIRTUAL)==0)
					ret.value=cloneValue();
			// Listeners are shared, not copied, so the copy reports to the same callbacks.
			ret.propertyChangedListener=this.propertyChangedListener;
			ret.propertyReadListener=this.propertyReadListener;
			return ret;
		}catch(Exception e)	{e.printStackTrace();return null;}
	}

	public  Element serialize()
	{
		// VIRTUAL properties give null, and each subclass skips its value attribute when it sees
		// that null.
		if((modifiers&VIRTUAL)>0)
			return null;
		Element elem=builder.element(getElementType());
		elem.setAttribute("name",getName());
		return elem;
	}

	public Object getValue()
	{
		// A read listener, when present, replaces the stored value on every read.
		if(propertyReadListener==null)
			return value;
		else
			return propertyReadListener.getValue();
	}

	/**
	 * Whatever the changed listener returns becomes the stored value. For example, a listener that
	 * returns oldValue undoes the change.
	 */
	public void setValue(Object value)
	{
		Object oldValue=this.value;
		this.value=value;
		if(propertyChangedListener!=null)
			this.value=propertyChangedListener.propertyChanged(oldValue,value);
	}

	/**
	 * With silent true, the value is stored as given and the listener is not called.
	 */
	public void setValue(Object value,boolean silent)
	{
		Object oldValue=this.value;
		this.value=value;
		if(!silent&&propertyChangedListener!=null)
			this.value=propertyChangedListener.propertyChanged(oldValue,value);
	}

	public PropertyChangedListener getPropertyChangedListener()
	{
	  return propertyChangedListener;
	}

	public void setPropertyChangedListener(PropertyChangedListener propertyChangedListener)
	{
	  this.propertyChangedListener = propertyChangedListener;
	}

	public PropertyReadListener getPropertyReadListener()
	{
		return propertyReadListener;
	}

	public void setPropertyReadListener(PropertyReadListener propertyReadListener)
	{
		this.propertyReadListener = propertyReadListener;
	}

	/**
	 * Deserializes an element.
	 * @param elem The element which contains the serialized object.
	 * @param deserializer the Deserializer used for the deserialization.
	 * @throws DeserializationException if anything goes wrong.
	 */	
	public void deserialize(Element elem,Deserializer deserializer) throws diagnose.utils.serialization.DeserializationException
	{
		// Only the name is restored here; each subclass reads its value after calling this.
		setName(elem.getAttributeValue("name"));
	}

	public String toString()
	{
		// This uses the stored value and skips the read listener, and it throws
		// NullPointerException if the value is null.
		return value.toString();
	}
	
	public boolean equals(Object o)
	{
		if(!(o instanceof Property)) return false;
		Property p=(Property)o;
		// Equality compares the name and the values seen through getValue, so read listeners take
		// part. A null name on the argument throws NullPointerException.
		return p.name.equals(name)&&p.getValue().equals(this.getValue());
	}
	/**
	 * Called by clone to copy the value for non-virtual properties.
	 */
	protected abstract Object cloneValue();
}
