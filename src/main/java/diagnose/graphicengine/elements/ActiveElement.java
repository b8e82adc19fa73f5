package diagnose.graphicengine.elements;

import diagnose.graphicengine.devices.AbstractDevice;
import diagnose.graphicengine.libraries.scripting.DefaultElementScopeFactory;
import diagnose.graphicengine.libraries.scripting.ElementScope;
import diagnose.graphicengine.libraries.scripting.ElementScopeFactory;
import diagnose.graphicengine.relation.Relations;
import diagnose.graphicengine.relation.SubmissiveElement;
import diagnose.utils.geometry.Point;
import diagnose.utils.geometry.Rect;
import diagnose.utils.serialization.DeserializationException;
import diagnose.utils.serialization.Deserializer;

import java.util.ArrayList;

import org.jdom.Element;

/**
 * <p>
 * Implements active (plugin) element. Active element may contain arbitrary code
 * for painting, element initialization (creating control points, etc...),
 * relations establishing and adiministration. If there is no code use simple
 * composite element instead - there is no reason to use java part of the plugin
 * if there is no interaction with the system.
 * </p>
 * 
 */
public class ActiveElement extends CommonElement implements SubmissiveElement {

	/**
	 * Script function scope factory used to create scope (execution
	 * environment) which will be used to perform element's methods.
	 */
	private ElementScopeFactory elementScopeFactory = null;

	/**
	 * Script execution environment.
	 */
	private ElementScope elementScope = null;

	/**
	 * Fixate last control point and allow creation to continue if needed or
	 * fixate last control point and end creation of the kind specified by
	 * template.
	 * 
	 * @param p
	 *            position described in drawing canvas pixel coordinates
	 * @return CREATION_FINISHED if the creation is finished or CREATION_CONTINUE if
	 *         new control point was added and creation should continue.
	 */
	public int fixateLastControlPoint(Point p) {
		Integer result = null;
		if (canRunFunction("fixateLastControlPoint")) {
			result = (Integer) getElementScope().callFunction(
					"fixateLastControlPoint", p);
		}
		return result != null ? result.intValue() : CREATION_CONTINUES;
	}

	/**
	 *@see VisualElement#cancelCreation()
	 */
	public int cancelCreation() {
		Integer result = null;
		if (canRunFunction("cancelCreation")) {
			result = (Integer) getElementScope().callFunction("cancelCreation");
		}
		return result != null ? result.intValue() : CREATION_CONTINUES;
	}

	/**
	 * Returns control points for this element.
	 * 
	 * @return control points for this element.
	 * @see VisualElement#getControlPointElements()
	 */
	public ArrayList getControlPointElements() {
		if (canRunFunction("getControlPointElements"))
			return (ArrayList) ElementScope.unwrap(getElementScope()
					.callFunction("getControlPointElements"));
		else
			return new ArrayList(1);
	}

	/**
	 * This method paints element based on properties. It is calling painting
	 * function of the plugin if active content is enabled and plugin provides
	 * paint code. This code is alowed only if activeContent is set.
	 * 
	 * @param device
	 *            Output device where element should be painted.
	 */
	public void paint(AbstractDevice device) {

		if (canRunFunction("paint")) {
			device.setDefaultValues();
			getElementScope().callFunction("paint", device);
		}
	}

	/**
	 * Returns element which should receive mouse event. Returns this element if
	 * mouse event is in it's rectangle.
	 * 
	 * @return element which should receive mouse event. Returns this element if
	 *         mouse event is in it's rectangle.
	 * @see diagnose.graphicengine.elements.VisualElement#receivesMouseEvent(diagnose.utils.geometry.Point,
	 *      diagnose.graphicengine.devices.AbstractDevice)
	 */
	public VisualElement receivesMouseEvent(Point position, AbstractDevice device) {
		Object result = null;
		if (canRunFunction("receivesMouseEvent"))
			result = getElementScope().callFunction("receivesMouseEvent",
					position, device);
		if (result == null)
			return null;
		return (VisualElement) ElementScope.unwrap(result);
	}

	/**
	 * Moves element and updates properties.
	 * 
	 * @param shift
	 *            The relative change in position.
	 * @see diagnose.graphicengine.elements.VisualElement#move(diagnose.utils.geometry.Point)
	 */
	public void move(Point shift) {

		if (canRunFunction("move"))
			getElementScope().callFunction("move", shift);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see diagnose.graphicengine.elements.VisualElement#scale(diagnose.utils.geometry.Point,
	 *      diagnose.utils.geometry.Point)
	 */
	public void scale(Point corner, Point scaleRatio) {
		if (canRunFunction("scale"))
			getElementScope().callFunction("scale", corner, scaleRatio);
	}

	/**
	 * Returns the point to which this point should be moved.
	 * 
	 * @param point
	 *            Point which should be moved.
	 * @return If there is snaping to point it returns that point. Returns null
	 *         if there is no snapping.
	 */
	public Point snaps(Point point) {

		Object result = null;

		if (canRunFunction("snaps"))
			result = getElementScope().callFunction("snaps", point);

		if (result == null)
			return null;

		return (Point) ElementScope.unwrap(result);
	}

	/**
	 * Returns point that this element can be snaped to
	 */
	public ArrayList getSnapablePoints() {

		Object result = null;

		if (canRunFunction("getSnapablePoints"))
			result = getElementScope().callFunction("getSnapablePoints");

		if (result == null)
			return new ArrayList();

		return (ArrayList) ElementScope.unwrap(result);

	}

	/**
	 * Returns rectangular bounds of the active element. It is used to define
	 * current selection bounds.
	 * 
	 * @return rectangular bounds of the element.
	 */
	public Rect getRectBounds() {

		Object result = null;

		if (canRunFunction("getRectBounds"))
			result = getElementScope().callFunction("getRectBounds");

		if (result == null)
			return null;

		return (Rect) ElementScope.unwrap(result);
	}

	public Object clone() {
		return super.clone();
	}

	public void deserialize(org.jdom.Element element, Deserializer deserializer)
			throws DeserializationException {
		super.deserialize(element, deserializer);

		if (hasActiveContent()) {
			if (getProperties().hasProperty("paint"))
				getElementScopeFactory().addMethod("paint",
						getProperties().getStringValue("paint"));
		}
	}

	/**
	 * Returns <code>true</code> if active content is set and false if isn't.
	 * 
	 * @return Returns <code>true</code> if active content is set and false if
	 *         isn't.
	 */
	public boolean hasActiveContent() {
		if (getProperties().hasProperty("activeContent"))
			return getProperties().getBooleanValue("activeContent");
		return false;
	}

	public ElementScope getElementScope() {
		if (elementScope == null)
			createElementScope();
		return elementScope;
	}

	public ElementScopeFactory getElementScopeFactory() {
		if (elementScopeFactory == null) {
			elementScopeFactory = new DefaultElementScopeFactory(
					getElementType());
			addMethodIfAny("paint");
			addMethodIfAny("move");
			addMethodIfAny("scale");
			addMethodIfAny("snaps");
			addMethodIfAny("getRectBounds");
			addMethodIfAny("receivesMouseEvent");
			addMethodIfAny("getControlPointElements");
			addMethodIfAny("getSnapablePoints");
			addMethodIfAny("fixateLastControlPoint");
			addMethodIfAny("cancelCreation");
			addMethodIfAny("askDominant");
			addMethodIfAny("suggestRelation");
			addMethodIfAny("changeSubmissive");

		}
		return elementScopeFactory;
	}

	private void addMethodIfAny(String methodName) {

		if (getProperties().hasProperty(methodName))
			elementScopeFactory.addMethod(methodName, getProperties()
					.getStringValue(methodName));
	}

	protected boolean canRunFunction(String functionName) {
		return hasActiveContent() && getProperties().hasProperty(functionName);
	}

	private void createElementScope() {

		elementScope = getElementScopeFactory().createElementScope();
		elementScope.putObject("properties", getProperties());
		elementScope.putObject("self", this);

		if (getProperties().hasProperty("parent")) {
			elementScope.putObject("parent", getProperties().getProperty(
					"parent").getValue());
		}

		if (getProperties().hasProperty("init")) {
			getElementScope().evalString(
					getProperties().getStringValue("init"));
		}
	}

	public String getElementType() {
		return "active";
	}

	/**
	 * @noted function should calls relations.add() method to create reltion or
	 *        it should indicate by some GUI effect that there is possibilty to
	 *        create relation
	 */
	public void suggestRelation(Relations relations,
			SubmissiveElement submissiveElement, int submissivePosition,
			Point mousePosition) {
		if (hasActiveContent() && getProperties().hasProperty("suggestRelation")) {
			ArrayList parameters = new ArrayList(4);
			parameters.add(relations);
			parameters.add(submissiveElement);
			parameters.add(new Integer(submissivePosition));
			parameters.add(mousePosition);

			getElementScope().callFunctionEx("suggestRelation", parameters);
		}

	}

	/**
	 * <p>
	 * If relation exists on position it has to be removed, since only one
	 * dominant can exist on position. New point is created on position and
	 * point (relative position) is moved to mouse position.
	 * </p>
	 * 
	 * 
	 */
	public void changeSubmissive(int submissivePosition, Point mousePosition) {

		if (hasActiveContent()
				&& getProperties().hasProperty("changeSubmissive"))
			getElementScope().callFunction("changeSubmissive",
					new Integer(submissivePosition), mousePosition);
	}

	/**
	 * @see implementor should set point position to corresponding point on
	 *      this(dominant) element as result of this method call.
	 */
	public void askDominant(CommonElement submissive) {

		if (hasActiveContent() && getProperties().hasProperty("askDominant"))
			getElementScope().callFunction("askDominant", submissive);
	}

	protected void acceptSuggestionOnSnapPoints(Relations relations,
			SubmissiveElement submissiveElement, int submissivePosition,
			Point mousePosition) {
		ArrayList points = getSnapablePoints();

		for (int i = 0; i < points.size(); i++) {
			if (((Point) points.get(i)).distance(mousePosition) < CommonElement.SNAP_TOLERANCE) {
				relations.add(submissiveElement, submissivePosition,
						mousePosition);
				break;
			}
		}

	}

}
