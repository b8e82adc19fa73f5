/*
 * Describes a closed, optionally filled shape through its control points. Painting fills and then
 * outlines, hit-testing checks whether the pointer lies inside the area, and snapping includes the
 * closing edge from the last point back to the first. Most overrides first ask canRunFunction with
 * their own method name and use the PointBasedElement behaviour when it returns true.
 * receivesMouseEvent, move and scale skip that check. Creation pins the last point repeatedly,
 * cancelCreation trims it while more than two points remain, and scaling also scales the relations
 * when they are enabled.
 */
package diagnose.graphicengine.elements.implementations;

import diagnose.graphicengine.devices.AbstractDevice;
import diagnose.graphicengine.elements.PointBasedElement;
import diagnose.graphicengine.elements.VisualElement;
import diagnose.graphicengine.relation.Relations;
import diagnose.graphicengine.relation.SubmissiveElement;
import diagnose.utils.DefaultArrays;
import diagnose.utils.Lang;
import diagnose.utils.geometry.Abscissa;
import diagnose.utils.geometry.Point;
import diagnose.utils.geometry.Rect;
import diagnose.utils.properties.BoolProperty;
import diagnose.utils.properties.ColorProperty;
import diagnose.utils.properties.DoubleProperty;
import diagnose.utils.properties.IntProperty;
import diagnose.utils.properties.PropertyDescriptor;
import diagnose.utils.properties.SelectPropertyDescription;

import java.awt.Color;
import java.awt.Polygon;
import java.util.ArrayList;

public class PolygonElement extends PointBasedElement {

	public PolygonElement() {
		getProperties().setProperty(new ColorProperty("background", Color.WHITE));
		getProperties().setProperty(new BoolProperty("transparent", false));

		// TODO: eventuell feste properties, die nach erstellen in andere Klasse gehen?
		getProperties().setProperty(new DoubleProperty("lineWidth", AbstractDevice.DEFAULT_LINE_WIDTH));
		getProperties().setProperty(new IntProperty("lineStyle", AbstractDevice.CLEAR_LINE));
		getProperties().setProperty(new ColorProperty("color", Color.BLACK));
	}

	@Override
	public int fixateLastControlPoint(Point mousePointerPosition) {
		if (canRunFunction("fixateLastControlPoint")) {
			return super.fixateLastControlPoint(mousePointerPosition);
		}
		// The pinned point is the pointer position, and when not delegated the result is always
		// CREATION_CONTINUES.
		setLastControlPoint(mousePointerPosition);
		setPropertyDescriptor(getPropertryDescriptor());
		return CREATION_CONTINUES;
	}

	@Override
	public int cancelCreation() {
		if (canRunFunction("cancelCreation")) {
			return super.cancelCreation();
		}

		// At least two points are kept. With 3 points the last is dropped and the element is
		// viable; with 2 nothing is removed and it is not viable.
		if (getControlPointCount() > 2) {
			removeLastControlPoint();

			setPropertyDescriptor(getPropertryDescriptor());
			return ELEMENT_VIABLE;
		}
		return ELEMENT_NOT_VIABLE;
	}

	@Override
	public void paint(AbstractDevice device) {
		if (canRunFunction("paint")) {
			super.paint(device);
			return;
		}

		if (getControlPointCount() < 2) {
			return;
		}
		device.setDefaultValues();

		// Coordinates are copied into parallel arrays because fillPolygon and polygon take
		// separate x and y arrays.
		double[] x = new double[getControlPointCount()];
		double[] y = new double[getControlPointCount()];
		for (int i = 0; i < getControlPointCount(); i++) {
			Point controlPoint = getControlPoint(i);
			x[i] = controlPoint.x;
			y[i] = controlPoint.y;
		}
		// The fill is drawn before the outline so the border ends up on top. When transparent is
		// true, the fill is skipped entirely.
		if (getProperties().getBooleanValue("transparent") == false) {
			device.setColor(getProperties().getColorValue("background"));
			device.fillPolygon(x, y, AbstractDevice.DEFAULT_DRAW);
		}
		// The outline style and colour are set after the fill, since the fill switched the device
		// colour to the background.
		device.setLineStyle(getProperties().getIntValue("lineStyle"));
		device.setLineWidth(getProperties().getDoubleValue("lineWidth"));
		device.setColor(getProperties().getColorValue("color"));
		device.polygon(x, y, AbstractDevice.DEFAULT_DRAW);
	}

	@Override
	public VisualElement receivesMouseEvent(Point mousePointerPosition, AbstractDevice device) {
		// With no canRunFunction check here, the area test applies in every state. Coordinates are
		// truncated to int, so (2.9, 3.7) is tested as (2, 3). java.awt.Polygon.contains returns
		// false for fewer than three points.
		Polygon polygon = new Polygon();

		for (int i = 0; i < getControlPointCount(); i++) {
			Point controlPoint = getControlPoint(i);
			polygon.addPoint((int) controlPoint.x, (int) controlPoint.y);
		}
		if (polygon.contains((int) mousePointerPosition.x, (int) mousePointerPosition.y)) {
			return this;
		}
		return null;
	}

	@Override
	public Point snaps(Point mousePointerPosition) {
		if (canRunFunction("snaps")) {
			return super.snaps(mousePointerPosition);
		}

		Point snapInto = null;
		double distance = Double.MAX_VALUE;

		for (int i = 0; i < getControlPointCount(); i++) {
			// The modulo closes the shape: with 3 points, i = 2 pairs point 2 with point 0. Ties
			// keep the earlier edge, and with no points null is returned.
			Point snapTo = new Abscissa(getControlPoint(i), getControlPoint((i + 1) % getControlPointCount())).getNearestPoint(mousePointerPosition);
			double pointDistance = snapTo.distance(mousePointerPosition);
			if (pointDistance < distance) {
				distance = pointDistance;
				snapInto = snapTo;
			}
		}
		return snapInto;
	}

	@Override
	public void move(Point diff) {
		// fügt diff hinzu; PointBasedElement moves the relations with the points
		super.move(diff);
	}

	@Override
	public void scale(Point centre, Point factor) {
		super.scale(centre, factor);
		// The relations are scaled with the same centre and factor as the points, but only while
		// relations are enabled.
		if (isEnabledRelation()) {
			getRelations().scale(centre, factor);
		}

	}

	@Override
	public Rect getRectBounds() {
		if (canRunFunction("getRectBounds")) {
			return super.getRectBounds();
		}

		ArrayList<Point> list = new ArrayList<Point>(getControlPointCount());
		for (int i = 0; i < getControlPointCount(); i++) {
			list.add(getControlPoint(i));
		}
		return new Rect(list);
	}

	@Override
	public String getElementType() {

		return "polygon";
	}

	@Override
	public PropertyDescriptor getPropertryDescriptor() {
		PropertyDescriptor desc = new PropertyDescriptor();
		desc.setDescription("color", Lang.get("property.color"), Lang.get("category.style"), 1);
		desc.setDescription("transparent", Lang.get("property.transparent"), Lang.get("category.style"), 21);
		desc.setDescription("background", Lang.get("property.background"), Lang.get("category.style"), 22);
		desc.setDescription("lineWidth", Lang.get("property.linewidth"), Lang.get("category.style"), 23);

		SelectPropertyDescription styleDesc = new SelectPropertyDescription("lineStyle", Lang.get("property.linestyle"), Lang.get("category.style"), 24);
		DefaultArrays.fillLineStyles(styleDesc);
		desc.setDescription(styleDesc);
		fillProperyDescriptorCp(desc);
		return desc;
	}

	@Override
	public void suggestRelation(Relations relations, SubmissiveElement suggestTo, int value, Point position) {

		if (canRunFunction("suggestRelation")) {
			super.suggestRelation(relations, suggestTo, value, position);
			return;
		}
		// When not delegated, acceptSuggestionOnSnapPoints receives the suggestion with its
		// arguments unchanged.
		acceptSuggestionOnSnapPoints(relations, suggestTo, value, position);
	}

}
