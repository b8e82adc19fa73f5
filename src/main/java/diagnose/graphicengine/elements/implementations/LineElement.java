/*
 * Draws a straight segment between two control points and handles hit tests, snapping, bounds and
 * relation requests for it. Every overriding method first asks canRunFunction with its own name.
 * When that allows it, the call goes to the superclass; otherwise the line's own logic runs.
 * Creation places the ends one at a time and finishes at the second. A line offers each end to
 * other elements and moves an end when told to. It accepts no suggestions itself unless the
 * superclass handles them.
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

public class LineElement extends PointBasedElement {
    /**
     * Shared by all lines. It describes the two end points under position, and the colour, width
     * and selectable line style under style.
     */
    private static PropertyDescriptor defaultPropertyDescriptor;

    static {
        defaultPropertyDescriptor = new PropertyDescriptor();
        defaultPropertyDescriptor.setDescription("ControlPoint0", Lang.get("property.firstpoint"), Lang.get("category.position"), 10);
        defaultPropertyDescriptor.setDescription("ControlPoint1", Lang.get("property.secondpoint"), Lang.get("category.position"), 11);
        defaultPropertyDescriptor.setDescription("color", Lang.get("property.color"), Lang.get("category.style"), 20);
        defaultPropertyDescriptor.setDescription("lineWidth", Lang.get("property.linewidth"), Lang.get("category.style"), 21);

        SelectPropertyDescription lineStyleDescription = new SelectPropertyDescription(
                "lineStyle", Lang.get("property.linestyle"), Lang.get("category.style"), 22);

        DefaultArrays.fillLineStyles(lineStyleDescription);
        defaultPropertyDescriptor.setDescription(lineStyleDescription);
    }

    public LineElement() {
        super();
        // The defaults are the device's default width, the CLEAR_LINE style and black.
        getProperties().setProperty(new DoubleProperty("lineWidth", AbstractDevice.DEFAULT_LINE_WIDTH));
        getProperties().setProperty(new IntProperty("lineStyle", AbstractDevice.CLEAR_LINE));
        getProperties().setProperty(new ColorProperty("color", Color.BLACK));
        setPropertyDescriptor(defaultPropertyDescriptor);
    }

    public int fixateLastControlPoint(Point point) {
        if (canRunFunction("fixateLastControlPoint")) {
            return super.fixateLastControlPoint(point);
        }

        // Creation is finished once both ends are placed and continues while the second end is missing.
        setLastControlPoint(point);
        return (getControlPointCount() == 2) ? CREATION_FINISHED : CREATION_CONTINUES;
    }

    public int cancelCreation() {
        if (canRunFunction("cancelCreation")) {
            return super.cancelCreation();
        }
        // Unless the superclass takes the call, an unfinished line is reported as not viable.
        return ELEMENT_NOT_VIABLE;
    }

    public void paint(AbstractDevice device) {
        if (canRunFunction("paint")) {
            super.paint(device);
        } else {
            // Defaults are applied before the point check, so the device is reset even when
            // nothing is drawn.
            device.setDefaultValues();
            if (getControlPointCount() < 2) {
                return;
            }
            device.setColor(getProperties().getColorValue("color"));
            device.setLineWidth(getProperties().getDoubleValue("lineWidth"));
            device.setLineStyle(getProperties().getIntValue("lineStyle"));
            device.line(getControlPoint(0), getControlPoint(1), AbstractDevice.DEFAULT_DRAW);
        }
    }

    public VisualElement receivesMouseEvent(Point point, AbstractDevice device) {
        if (canRunFunction("receivesMouseEvent")) {
            return super.receivesMouseEvent(point, device);
        }

        // The hit tolerance is 0.5 divided by the zoom, so it shrinks in model units as the view
        // zooms in. At zoom 2, a point must lie within 0.25 of the segment.
        return Geometry.isOnLine(getControlPoint(0), getControlPoint(1), point, 0.5D / device.getZoom()) ? this : null;
    }

    public Point snaps(Point point) {
        if (canRunFunction("snaps")) {
            return super.snaps(point);
        }
        Abscissa abscissa = new Abscissa(getControlPoint(0), getControlPoint(1));
        // Returns the nearest point that Abscissa gives for the segment between the two ends.
        return abscissa.getNearestPoint(point);
    }

    public Rect getRectBounds() {
        if (canRunFunction("getRectBounds")) {
            return super.getRectBounds();
        }
        if (getControlPointCount() > 1) {
            // The bounds grow by half the stroke, whichever way the line runs. Example: (0,0) to
            // (10,5) with width 0.35 gives (-0.175,-0.175) to (10.175,5.175).
            double halfWidth = getProperties().getDoubleValue("lineWidth") / 2.0D;
            Point firstPoint = (Point)getControlPoint(0).clone();
            Point secondPoint = (Point)getControlPoint(1).clone();
            double growX = firstPoint.x <= secondPoint.x ? halfWidth : -halfWidth;
            double growY = firstPoint.y <= secondPoint.y ? halfWidth : -halfWidth;
            firstPoint.translate(-growX, -growY);
            secondPoint.translate(growX, growY);
            return new Rect(firstPoint, secondPoint);
        }
        // With fewer than two points the bounds are null, which makes a containing group leave its
        // corners unchanged.
        return null;
    }

    public String getElementType() {
        return "line";
    }

    public void askDominant(CommonElement element) {
        if (canRunFunction("askDominant")) {
            super.askDominant(element);
            return;
        }

        // Each end is offered to the other element with its index, so the receiver can relate end
        // i to one of its own points.
        for (int i = 0; i < getControlPointCount(); i++) {
            // The line never offers its ends to itself.
            if (element != this) {
                element.suggestRelation(this, i, getControlPoint(i));
            }
        }
    }

    public void changeSubmissive(int index, Point point) {
        if (canRunFunction("changeSubmissive")) {
            super.changeSubmissive(index, point);
            return;
        }
        // A dominant element moves end index straight to the given point.
        setControlPoint(index, point);
    }

    public void suggestRelation(Relations relations, SubmissiveElement element, int index, Point point) {
        if (canRunFunction("suggestRelation")) {
            // When the superclass does not take the call, the suggestion is ignored and no
            // relation to this line is formed here.
            super.suggestRelation(relations, element, index, point);
        }
    }
}
