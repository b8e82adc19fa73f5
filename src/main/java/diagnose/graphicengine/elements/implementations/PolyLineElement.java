/*
 * Describes an open chain of line segments through its control points, and draws, hit-tests and
 * snaps it segment by segment. During creation the last control point is repeatedly fixed at the
 * pointer, and cancelCreation drops the trailing point. Both of these rebuild the property
 * descriptor. Most overrides first ask canRunFunction with their own method name and, when it
 * returns true, hand the call to the PointBasedElement behaviour instead. The constructor sets the
 * lineWidth, lineStyle and color properties, and paint reads them back.
 */
package diagnose.graphicengine.elements.implementations;

import diagnose.graphicengine.devices.AbstractDevice;
import diagnose.graphicengine.elements.CommonElement;
import diagnose.graphicengine.elements.PointBasedElement;
import diagnose.graphicengine.elements.VisualElement;
import diagnose.graphicengine.relation.Relations;
import diagnose.graphicengine.relation.SubmissiveElement;
import diagnose.utils.DefaultArrays;
import diagnose.utils.Lang;
import diagnose.utils.geometry.Abscissa;
import diagnose.utils.geometry.Geometry;
import diagnose.utils.geometry.Point;
import diagnose.utils.geometry.Rect;
import diagnose.utils.properties.ColorProperty;
import diagnose.utils.properties.DoubleProperty;
import diagnose.utils.properties.IntProperty;
import diagnose.utils.properties.PropertyDescriptor;
import diagnose.utils.properties.SelectPropertyDescription;

import java.awt.Color;
import java.util.ArrayList;

public class PolyLineElement extends PointBasedElement {

	public PolyLineElement() {
		// TODO: eventuell feste properties, die nach erstellen in andere Klasse gehen?
		getProperties().setProperty(new DoubleProperty("lineWidth", AbstractDevice.DEFAULT_LINE_WIDTH));
		getProperties().setProperty(new IntProperty("lineStyle", AbstractDevice.CLEAR_LINE));
		getProperties().setProperty(new ColorProperty("color", Color.BLACK));
	}

	@Override
	public int fixateLastControlPoint(Point mousePointerPosition) {
		// When not delegated, the moving last point is pinned at the pointer and the result is
		// always CREATION_CONTINUES, so this method by itself never ends creation.
		if (canRunFunction("fixateLastControlPoint")) {
			return super.fixateLastControlPoint(mousePointerPosition);
		}

		setLastControlPoint(mousePointerPosition);
		// The descriptor is rebuilt after each point change because getPropertryDescriptor ends
		// with fillProperyDescriptorCp, which is called on the element's current state.
		setPropertyDescriptor(getPropertryDescriptor());
		return CREATION_CONTINUES;
	}

	@Override
	public int cancelCreation() {
		if (canRunFunction("cancelCreation")) {
			return super.cancelCreation();
		}

		// At least one point is always kept. The element is viable after dropping a point and not
		// viable when nothing was removed.
		if (getControlPointCount() > 1) {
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

		// A single point has no segment to draw. With n points, n - 1 lines join consecutive
		// points, so 4 points give 3 lines.
		if (getControlPointCount() < 2) {
			return;
		}
		device.setDefaultValues();
		device.setColor(getProperties().getColorValue("color"));
		device.setLineWidth(getProperties().getDoubleValue("lineWidth"));
		device.setLineStyle(getProperties().getIntValue("lineStyle"));
		for (int i = 0; i < getControlPointCount() - 1; i++) {
			device.line(getControlPoint(i), getControlPoint(i + 1), AbstractDevice.DEFAULT_DRAW);
		}

	}

	@Override
	public VisualElement receivesMouseEvent(Point mousePointerPosition, AbstractDevice device) {
		if (canRunFunction("receivesMouseEvent")) {
			return super.receivesMouseEvent(mousePointerPosition, device);
		}

		// The hit tolerance shrinks as zoom grows: 0.5 at zoom 1 and 0.25 at zoom 2.
		double tolerance = 5d / 10d / device.getZoom();
		// The first segment within tolerance wins. With fewer than two points the loop never runs
		// and null is returned.
		for (int i = 0; i < getControlPointCount() - 1; i++) {
			if (Geometry.isOnLine(getControlPoint(i), getControlPoint(i + 1), mousePointerPosition, tolerance)) {
				return this;
			}
		}
		return null;
	}

	@Override
	public Point snaps(Point mousePointerPosition) {
		if (canRunFunction("snaps")) {
			return super.snaps(mousePointerPosition);
		}

		Point snapInto = null;
		// Only a strictly smaller distance replaces the current choice, so ties keep the earliest
		// segment. With fewer than two points null is returned.
		double distance = Double.MAX_VALUE;

		for (int i = 0; i < getControlPointCount() - 1; i++) {
			// The pointer is projected onto the segment from point i to point i + 1, and the
			// nearest projection over all segments is kept.
			Point snapTo = new Abscissa(getControlPoint(i), getControlPoint(i + 1)).getNearestPoint(mousePointerPosition);
			double pointDistance = snapTo.distance(mousePointerPosition);
			if (pointDistance < distance) {
				distance = pointDistance;
				snapInto = snapTo;
			}
		}
		return snapInto;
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

		return "polyline";
	}

	@Override
	public PropertyDescriptor getPropertryDescriptor() {
		PropertyDescriptor desc = new PropertyDescriptor();
		desc.setDescription("color", Lang.get("property.color"), Lang.get("category.style"), 1);
		desc.setDescription("lineWidth", Lang.get("property.linewidth"), Lang.get("category.style"), 2);
		SelectPropertyDescription styleDesc = new SelectPropertyDescription("lineStyle", Lang.get("property.linestyle"), Lang.get("category.style"), 3);
		DefaultArrays.fillLineStyles(styleDesc);
		desc.setDescription(styleDesc);
		fillProperyDescriptorCp(desc);
		return desc;
	}

	@Override
	public void askDominant(CommonElement right) {
		if (canRunFunction("askDominant")) {
			super.askDominant(right);
			return;
		}
		for (int i = 0; i < getControlPointCount(); i++) {
			// Each control point is offered to right as its index plus its position, but never to
			// this element itself.
			if (right != this) {
				right.suggestRelation(this, i, getControlPoint(i));
			}
		}
	}

	// TODO: testen
	@Override
	public void changeSubmissive(int value, Point position) {

		if (canRunFunction("changeSubmissive")) {
			super.changeSubmissive(value, position);
			return;
		}
		// value is used directly as the control point index.
		setControlPoint(value, position);
	}

	@Override
	public void suggestRelation(Relations relations, SubmissiveElement suggestTo, int value, Point position) {

		// When not delegated, the call returns without doing anything.
		if (canRunFunction("suggestRelation")) {
			super.suggestRelation(relations, suggestTo, value, position);
			return;
		}
	}
}
