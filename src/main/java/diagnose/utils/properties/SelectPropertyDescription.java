package diagnose.utils.properties;

import diagnose.utils.serialization.DeserializationException;
import diagnose.utils.serialization.Deserializer;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

/**
 * SelectPropertyDescription describes a property whose value is chosen from a list of items.
 */
public class SelectPropertyDescription extends PropertyDescription
{
	public static class SelectionItem
	{
		public String value;
		public String text;

		public SelectionItem(String value,String text)
		{
			this.text=text;
			this.value=value;
		}

		/**
		 * The display text, not the stored value, is what toString shows.
		 */
		public String toString()
		{
			return text;
		}
	}

	private ArrayList items=new ArrayList();

	public SelectPropertyDescription()
	{
	}

	public SelectPropertyDescription(String propertyName,String description,String category,int position)
	{
		super(propertyName,description,category,position);
	}

	public SelectPropertyDescription(String propertyName,String description,String category,int position,boolean readOnly)
	{
		super(propertyName,description,category,position,readOnly);
	}

	public void addItem(String value,String text)
	{
		items.add(new SelectionItem(value,text));
	}
	
	public ArrayList getItems()
	{
		// Returns the live list, so callers' changes affect this description.
		return items;
	}

	/**
	 * Deserializes an element.
	 * @param elem The element which contains the serialized object.
	 * @param deserializer the Deserializer used for the deserialization.
	 * @throws DeserializationException if anything goes wrong.
	 */	
	public void deserialize(Element elem,Deserializer deserializer) throws diagnose.utils.serialization.DeserializationException
	{
		super.deserialize(elem,deserializer);
		// Drops any items held before reading. The local list below shadows the field, so the
		// field is reached through this.items.
		items=new ArrayList();
		List items=elem.getChildren("item");
		for(int i=0;i<items.size();i++)
		{
			Element item=(Element)items.get(i);
			// The item's text content is the display text; an empty item gives an empty text.
			SelectionItem selItem=new SelectionItem(item.getAttributeValue("value"),item.getText());
			this.items.add(selItem);
		}
	}

	public Element serialize()
	{
		Element elem=super.serialize();
		for(int i=0;i<items.size();i++)
		{
			Element item=builder.element("item");
			SelectionItem selItem=(SelectionItem)items.get(i);
			item.setAttribute("value",selItem.value);
			// Items are child elements carrying the value as an attribute and the text as content.
			item.addContent(builder.text(selItem.text));
			elem.addContent(item);
		}
		return elem;
	}

	public String getElementType()
	{
		return "selPropertyDescription";
	}
}
