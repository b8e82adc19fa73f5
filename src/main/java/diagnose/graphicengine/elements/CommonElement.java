package diagnose.graphicengine.elements;

import diagnose.graphicengine.relation.Relations;
import diagnose.graphicengine.relation.SubmissiveElement;
import diagnose.utils.Lang;
import diagnose.utils.Log;
import diagnose.utils.geometry.Point;
import diagnose.utils.properties.IntProperty;
import diagnose.utils.properties.PointProperty;
import diagnose.utils.properties.Properties;
import diagnose.utils.properties.PropertyDescriptor;
import diagnose.utils.serialization.DeserializationException;
import diagnose.utils.serialization.Deserializer;
import diagnose.utils.serialization.XMLSeriazable;

import java.util.ArrayList;

import org.jdom.Element;

/**
 * <p>
 * This class contains properties and basic methods used to implement
 * manipulations with elements.
 * </p>
 * 
 */
abstract public class CommonElement implements VisualElement, XMLSeriazable {

	/**
	 * Properties of the element that contains declaration of all properties of
	 * this element and all of their values.
	 */
	protected Properties properties = new Properties();

	/**
	 * The collection of relations between points of this element and some other
	 * elements on the drawing board.
	 */
	protected Relations relations = new Relations();

	/**
	 * Descriptor applied to the properties of this element.
	 */
	protected PropertyDescriptor propertyDescriptor;

	/**
	 * Constant for indication that creation of the element is finished.
	 */
	public final static int CREATION_FINISHED = 0;

	/**
	 * Constant for indication that creation of the element is not yet finished.
	 */
	public final static int CREATION_CONTINUES = 1;

	/**
	 * Constant for indication that element is viable and can be added to drawing
	 * board.
	 */
	public final static int ELEMENT_VIABLE = 0;

	/**
	 * Constant for indication that element is not viable and can not be added to
	 * drawing board. Element should be deleted after this result.
	 */
	public final static int ELEMENT_NOT_VIABLE = 1;

	/**
	 * Constant used as state of element indicating that it is in the process of
	 * being created.
	 */
	public final static int OBJECT_CREATING = 1;

	/**
	 * Constant used as state of element indicating that it is ready.
	 */
	public final static int OBJECT_DONE = 2;

	/**
	 * During creation when two points already exist last point should snap to
	 * existing point if distance is less then SNAP_TOLERANCE.
	 */
	public static final double SNAP_TOLERANCE = 2;

	/**
	 * State of the element. Can be creating or done.
	 */
	private int objectState = OBJECT_DONE;

	private boolean enabledRelation = true;

	{
		// set default properties

		Properties props = getProperties();
		if (props != null) {
			props.setProperty(new IntProperty("ControlPointCount", 0));
			props.setPropertyDescriptor(getPropertryDescriptor());
		}
	}


	/**
	 * Returns properties to which contains properties of this element as well as
	 * values of those properties.
	 * 
	 * @return Returns properties to which contains properties of this element as
	 *         well as values of those properties.
	 */

	public Properties getProperties() {

		return properties;
	}

	/**
	 * Sets properties to this object.
	 * 
	 * @param properties
	 *            The properties to set
	 */
	public void setProperties(Properties properties) {
		this.properties = properties;
	}


	/**
	 * Returns number of control points for this object.
	 * 
	 * @return the controlPointCount
	 */
	public int getControlPointCount() {
		return ((Integer) getProperties().getProperty(
				"ControlPointCount").getValue()).intValue();
	}

	/**
	 * Sets control point count for this element.
	 * 
	 * @param controlPointCount
	 *            the controlPointCount to set
	 */
	public void setControlPointCount(int controlPointCount) {
		getProperties().getProperty("ControlPointCount")
				.setValue(new Integer(controlPointCount));
	}


	/**
	 * Returns control point with spectified number.
	 * 
	 * @param i
	 *            the number of the control point.
	 * @return the control point.
	 */
	public Point getControlPoint(int i) {
		return (Point) getProperties().getProperty(
				"ControlPoint" + i).getValue();
	}

	/**
	 * Sets control point with spectified number to value.
	 * 
	 * @param i
	 *            the number of the control point.
	 * @param point
	 *            the value.
	 */
	public void setControlPoint(int i, Point point) {
		getProperties().getProperty("ControlPoint" + i)
				.setValue(point);
	}

	/**
	 * Sets that creation of new object is initiated.
	 */
	public void startCreation() {
		objectState = OBJECT_CREATING;
	}

	/**
	 * Sets last control point of the element to newly calculated position.
	 * 
	 * @param position
	 *            Control point.
	 */
	public void setLastControlPoint(Point position) {
		int controlPointCount = getControlPointCount();
		getProperties().getProperty(
				"ControlPoint" + (controlPointCount - 1)).setValue(position);
	}

	/**
	 * Adds control point to properties (and increase controlPointCount)
	 * 
	 * @param position
	 *            The position where control point should be added.
	 */
	protected void addControlPoint(Point position) {

		int controlPointCount = getControlPointCount();

		getProperties().setProperty(
				new PointProperty("ControlPoint" + controlPointCount, position));

		setControlPointCount(controlPointCount + 1);
	}

	/**
	 * Removes last control point from element (and decrease controlPointCount).
	 */
	protected void removeLastControlPoint() {
		int controlPointCount = getControlPointCount() - 1;
		getProperties().removeProperty("ControlPoint" + controlPointCount);
		setControlPointCount(controlPointCount);
	}

	/**
	 * Fixates last control point to the specified position and depending on the
	 * element type it can anounce completion of it's creation.
	 * 
	 * @param position
	 *            New fixated position
	 * @return If creation is finished returns CREATION_FINISHED value; if
	 *         creation should continue CREATION_CONTINUES is returned.
	 */
	abstract public int fixateLastControlPoint(Point position);

	/**
	 * Fixates last control point to the specified position and adds new control
	 * point if creation of the element continues.
	 * 
	 * @param position
	 *            Position where control point is fixated.
	 * @return the result of {@link #fixateLastControlPoint(Point)}.
	 */
	public int setLastControlPointAsFinal(Point position) {
		// fixate last control point; if creation continues a new control
		// point is added, otherwise the element is done
		int result = fixateLastControlPoint(position);

		if (result == CREATION_CONTINUES) {
			addControlPoint((Point) position.clone());
		}
		else
			objectState = OBJECT_DONE;
		return result;
	}

	/**
	 * Cancels current operation of creation.
	 */
	abstract public int cancelCreation();

	abstract public ArrayList getControlPointElements();

	public org.jdom.Element serialize() {
		Element e = builder.element(getElementType());
		Element p = getProperties().serialize();
		if (p != null)
			e.getChildren().add(p);
		return e;
	}


	public void deserialize(Element elem, Deserializer deserializer)
			throws DeserializationException {
		setProperties((Properties) deserializer.deserialize(elem
				.getChild("properties")));
		
		Element desc = elem.getChild("propertyDescriptor");
		if (desc != null) {
			setPropertyDescriptor((PropertyDescriptor) deserializer.deserialize(desc));
		} else {
			setPropertyDescriptor(getPropertryDescriptor());
		}

	}

	public Object clone() {
		CommonElement newObject;

		try {
			newObject = (CommonElement) getClass().newInstance();
		}
		catch (Exception e) {
			e.printStackTrace();
			Log.warn(Lang.get("log.unabletoclone"));
			return null;
		}

		newObject.setProperties((Properties) getProperties().clone());
		return newObject;
	}

	public int getObjectState() {
		return objectState;
	}

	public void setObjectState(int objectState) {
		this.objectState = objectState;
	}

	public PropertyDescriptor getPropertryDescriptor() {
		return propertyDescriptor;
	}

	public void setPropertyDescriptor(PropertyDescriptor propertyDescriptor) {
		this.propertyDescriptor = propertyDescriptor;
		getProperties().setPropertyDescriptor(propertyDescriptor);
	}

	/**
	 * Implementor should add new relation to relations.
	 */
	protected abstract void suggestRelation(Relations relations,
			SubmissiveElement submissiveElement, int submissivePosition,
			Point mousePosition);

	public void suggestRelation(SubmissiveElement submissiveElement,
			int submissivePosition, Point mousePosition) {
		suggestRelation(getRelations(), submissiveElement, submissivePosition,
				mousePosition);
	}

	public Relations getRelations() {
		return relations;
	}

	public boolean isEnabledRelation() {
		return enabledRelation;
	}

	public void setEnabledRelation(boolean enabledRelation) {
		this.enabledRelation = enabledRelation;
	}
}
