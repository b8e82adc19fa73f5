package diagnose.graphicengine.elements.system;

import diagnose.graphicengine.elements.CommonElement;
import diagnose.graphicengine.elements.ComposedElement;
import diagnose.graphicengine.elements.Document;
import diagnose.graphicengine.elements.implementations.GroupElement;
import diagnose.utils.properties.Properties;
import diagnose.utils.properties.Property;
import diagnose.utils.properties.PropertyDescription;
import diagnose.utils.properties.PropertyDescriptor;
import diagnose.utils.properties.PropertyReadListener;

import java.util.ArrayList;

/**
 * \brief User selection.
 */
public class Selection extends ComposedElement
{
	/**
	 * \brief Elements arround user selection.
	 */
	private ControlPoints controlPoints = new ControlPoints ();
	
	/**
	 * \brief Remove all elements from user selection.
	 */
	public void clear ()
	{
		// Control points are cleared together with the elements, so the two never get out of step.
		elements.clear ();
		controlPoints.clear ();
	}
	
	/**
	 * \brief check whether the user selection is empty.
	 * @return user selection is empty.
	 */
	public boolean isEmpty ()
	{
		// An empty selection has no elements, whatever the control points hold.
		return elements.size() == 0;
	}
	
	/**
	 * \brief Check whether an element is amongst the user selection.
	 * @param elt Element to look for.
	 * @return The element is part of the user selection.
	 */
	public boolean hasElement (CommonElement elt)
	{
		return elements.contains(elt);
	}
	
	/**
	 * \brief Paste the user selection into an other element.
	 * @param target Element to paste the selection into.
	 */
	public void  pasteInto (ComposedElement target)
	{
		// Elements are added in selection order.
		for (int i=0; i<elements.size(); i++)
			target.addElement (getElement(i));
	}
	
	/**
	 * Removes each selected element from the document but keeps it in this selection, so undo can
	 * paste it back.
	 */
	public void  removeFromDocument (Document document)
	{
		for (int i=0; i<elements.size(); i++) {
			document.removeElement (getElement(i));
		}
	}
	
	/**
	 * \brief Check whether there are any group elements in this user selection.
	 * @return There are group element in the user selection.
	 */
	public boolean  hasSplitableElements ()
	{
		// Only direct members are checked; a group nested inside a group does not count.
		for (int i=0; i<getElementsCount(); i++) {
			if (getElement(i) instanceof GroupElement)
				return true;
		}
		return false;
	}
	
	/**
	 * \brief Add an element to the user selection.
	 */
	public void  addElement (CommonElement element)
	{
		// Every addition also adds that element's control points; removeElement mirrors this.
		super.addElement (element);
		controlPoints.addControlPointsOfElement (element);
	}
	
	/**
	 * \brief Clone the control points, too.
	 */
	public Object  clone ()
	{
		// Control points are rebuilt from the cloned element list, one set per element.
		Selection sel = (Selection) super.clone();
		CommonElement elt;
		for (int i=0; i<sel.getElementsCount(); i++) {
			elt = sel.getElement(i);
			sel.controlPoints.addControlPointsOfElement (elt);
		}
		return sel;
	}
	
	/**
	 * \brief Remove an element from the selection.
	 */
	public void  removeElement (CommonElement element)
	{
		super.removeElement (element);
		controlPoints.removeControlPointsOfElement (element);
	}
	
	/**
	 * \brief Get control points.
	 */
	public ControlPoints  getControlPoints ()
	{
		return controlPoints;
	}
	
	/**
	 * Returns null for an empty selection. Otherwise it returns only the properties every element
	 * has; where values differ, the property reads as null.
	 */
	public Properties getProperties ()
	{
		if (elements == null || getElementsCount() == 0) return null;
		
		Properties result = new Properties ();
		PropertyDescriptor d = new PropertyDescriptor ();
		result.setPropertyDescriptor (d);
		
		// calculate intersection of properties
		ArrayList intersect = getElement(0).getProperties().getPropertiesNames ();
		for (int i=1; i<getElementsCount(); i++)
			intersect = intersection (intersect, getElement(i).getProperties().getPropertiesNames());
		
		// check if entire description equals for all properties
		for (int i=0; i<intersect.size(); i++)
		{
			ArrayList list = getPropertyDescriptions ((String) intersect.get(i));
			// The list holds distinct descriptions, so a size of one means all elements share the
			// same non-null description.
			if (list.size() == 1 && list.get(0) != null)
				d.setDescription ((PropertyDescription) list.get(0));
		}
			
		// write out the result
		for (int i=0; i<intersect.size(); i++)
		{
			ArrayList list = getPropertyValues ((String) intersect.get(i));
			
			// Values are compared with equals; one entry means every element holds an equal
			// property.
			if (list.size() == 1) // all values equal
				result.setProperty ((Property) ((Property) list.get(0)).clone());
			else if (list.size() > 1) // two or more values differ
			{
				Property tmpProperty = (Property) ((Property) list.get(0)).clone();
				// Mixed values show as null, and the change listener is detached before the value
				// is cleared.
				tmpProperty.setPropertyReadListener (new PropertyReadListener ()
					{ public Object getValue () 
						{ return null; }
					}
				);
				tmpProperty.setPropertyChangedListener (null);
				tmpProperty.setValue (null);
				result.setProperty (tmpProperty);
			}
		}
		
		return result;
	}
	private ArrayList getPropertyDescriptions (String key)
	{
		// Distinct descriptions for the key, compared with equals; an element without one adds
		// null once.
		ArrayList list = new ArrayList (2);
		PropertyDescription tmpField;
		
		for (int i=0; i<getElementsCount(); i++)
		{
			tmpField = getElement(i).getProperties().getPropertyDescription (key);
			if (!list.contains(tmpField))
				list.add (tmpField);
		}
		
		return list;
	}
	private ArrayList getPropertyValues (String key)
	{
		// Distinct property objects for the key, compared with equals.
		ArrayList list = new ArrayList ();
		Property tmpField;
		
		for (int i=0; i<getElementsCount(); i++)
		{
			tmpField = getElement(i).getProperties().getProperty (key);
			if (!list.contains(tmpField))
				list.add (tmpField);
		}
		
		return list;
	}
	/**
	 * Keeps the order and any duplicates of l1. A null entry in l1 throws NullPointerException.
	 */
	private static ArrayList intersection (ArrayList l1, ArrayList l2)
	{
		ArrayList result = new ArrayList();
		Object o;
		for (int i=0; i<l1.size(); i++)
		{
			o = l1.get(i);
			for (int j=0; j<l2.size(); j++)
			{
				if (o.equals(l2.get(j)))
				{
					result.add(o);
					break;
				}
			}
		}
		return result;
	}
	public String getElementType ()
	{ return null; }
	public PropertyDescriptor getPropertryDescriptor ()
	{ return null; }
}
