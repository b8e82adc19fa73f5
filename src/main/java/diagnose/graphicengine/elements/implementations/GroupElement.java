/*
 * Keeps a group's two corner points equal to the bounding box of its children, and turns user
 * edits of those corners into a proportional scale of the children. Adding, removing or moving
 * recomputes the box through calculateControlPoints. A corner edit reaches its listener, which
 * scales the children about the opposite corner. Internal writes raise the doNotReacts counter, so
 * the listeners store them as given. Placing a group centres its current size on a point and moves
 * the children to match. The listeners are bound to one instance, so they are attached again
 * whenever the property set is replaced, loaded or cloned.
 */
package diagnose.graphicengine.elements.implementations;

import diagnose.graphicengine.devices.AbstractDevice;
import diagnose.graphicengine.elements.CommonElement;
import diagnose.graphicengine.elements.ComposedElement;
import diagnose.graphicengine.elements.RectBasedElement;
import diagnose.graphicengine.elements.system.RectangleControlPoints;
import diagnose.utils.Lang;
import diagnose.utils.geometry.Point;
import diagnose.utils.geometry.Rect;
import diagnose.utils.properties.PointProperty;
import diagnose.utils.properties.Properties;
import diagnose.utils.properties.PropertyChangedListener;
import diagnose.utils.properties.PropertyDescriptor;
import diagnose.utils.serialization.DeserializationException;
import diagnose.utils.serialization.Deserializer;

import java.util.ArrayList;

import org.jdom.Element;

public class GroupElement extends ComposedElement {
    /**
     * Shared by every group; only the virtual position, width and height entries are described,
     * ordered 10 to 12 under the position category.
     */
    private static PropertyDescriptor defaultPropertyDescriptor = new PropertyDescriptor();
    // While greater than zero, control point listeners ignore changes made internally
    private int doNotReacts = 0;

    static {
        defaultPropertyDescriptor.setDescription("position", Lang.get("property.position"), Lang.get("category.position"), 10);
        defaultPropertyDescriptor.setDescription("width", Lang.get("property.width"), Lang.get("category.position"), 11);
        defaultPropertyDescriptor.setDescription("height", Lang.get("property.height"), Lang.get("category.position"), 12);
    }

    public GroupElement() {
        super();
        // Both corners start at the origin until children are added and calculateControlPoints
        // sets them.
        getProperties().setProperty(new PointProperty("ControlPoint0", new Point()));
        getProperties().setProperty(new PointProperty("ControlPoint1", new Point()));
        setPropertyDescriptor(defaultPropertyDescriptor);
        setControlPointCount(2);
        // Creates the virtual position, width and height properties, which fixateLastControlPoint
        // and setLastControlPoint read.
        RectBasedElement.createVirtualProperties(getProperties());
        setPropertyListeners();
    }

    /**
     * Each listener returns the value to store, which may be the new point with some axes put back
     * to their old values. This must run again whenever the properties object changes, because the
     * listeners live on the property instances.
     */
    private void setPropertyListeners() {
        getProperties().getProperty("ControlPoint0").setPropertyChangedListener(new PropertyChangedListener() {
            public Object propertyChanged(Object oldValue, Object newValue) {
                // A write made while doNotReacts is positive is stored as given, with no clamping
                // or scaling.
                if (doNotReacts > 0) return newValue;
                calculateControlPoints();

                Point newPoint = (Point)newValue;
                Point oldPoint = (Point)oldValue;
                Point otherPoint = getProperties().getPointValue("ControlPoint1");

                // Each axis of the top-left corner is accepted only while it stays strictly left
                // of, or above, the bottom-right corner. Otherwise the old coordinate is kept,
                // which gives a scale factor of 1 on that axis.
                newPoint.x = (newPoint.x < otherPoint.x) ? newPoint.x : oldPoint.x;
                newPoint.y = (newPoint.y < otherPoint.y) ? newPoint.y : oldPoint.y;
                Point scaleFactor = new Point();

                // scale factors relative to the opposite corner
                scaleFactor.x = (otherPoint.x - newPoint.x) / (otherPoint.x - oldPoint.x);
                scaleFactor.y = (otherPoint.y - newPoint.y) / (otherPoint.y - oldPoint.y);
                // Example: bottom-right (100,100), old top-left (0,0) and new top-left (50,20)
                // give factors 0.5 and 0.8. The children shrink toward the fixed bottom-right
                // corner.
                scale(otherPoint, scaleFactor);

                // Recomputes the corners so the stored values match the children's scaled bounds.
                calculateControlPoints();

                return newValue;
            }
        });

        getProperties().getProperty("ControlPoint1").setPropertyChangedListener(new PropertyChangedListener() {
            public Object propertyChanged(Object oldValue, Object newValue) {
                if (doNotReacts > 0) return newValue;
                calculateControlPoints();

                Point otherPoint = getProperties().getPointValue("ControlPoint0");
                Point newPoint = (Point)newValue;
                Point oldPoint = (Point) oldValue;

                // This mirrors the top-left rule: an axis of the bottom-right corner is kept only
                // while it is strictly greater than the top-left one.
                newPoint.x = (newPoint.x > otherPoint.x) ? newPoint.x : oldPoint.x;
                newPoint.y = (newPoint.y > otherPoint.y) ? newPoint.y : oldPoint.y;
                Point scaleFactor = new Point();

                // scale factors relative to the opposite corner
                scaleFactor.x = (newPoint.x - otherPoint.x) / (oldPoint.x - otherPoint.x);
                scaleFactor.y = (newPoint.y - otherPoint.y) / (oldPoint.y - otherPoint.y);

                // Example: top-left (0,0), old bottom-right (100,100) and new bottom-right
                // (200,50) give factors 2 and 0.5 about the top-left corner.
                scale(otherPoint, scaleFactor);

                return newValue;
            }
        });
    }

    public void addElement(CommonElement element) {
        super.addElement(element);
        // The corners grow to the new bounding box of all children.
        calculateControlPoints();
    }

    public void move(Point point) {
        super.move(point);
        // The corners are recomputed from the children's bounds after the move rather than shifted
        // directly.
        calculateControlPoints();
    }

    public void removeElement(CommonElement element) {
        super.removeElement(element);
        // The removed child no longer counts toward the bounding box.
        calculateControlPoints();
    }

    protected GroupElement getParent() {
        return this;
    }

    public int cancelCreation() {
        // Cancelling creation always reports the group as not viable.
        return ELEMENT_NOT_VIABLE;
    }

    public int fixateLastControlPoint(Point point) {
        Point position = (Point)point.clone();
        // Centres the group on the point: with width 40 and height 20, a point at (100,100) gives
        // position (80,90).
        position.translate(- getProperties().getDoubleValue("width") / 2.0, - getProperties().getDoubleValue("height")/ 2.0);

        getProperties().getProperty("position").setValue(position);
        // A single placement finishes creation.
        return CREATION_FINISHED;
    }

    public void setLastControlPoint(Point point) {
        double width = getProperties().getDoubleValue("width");
        double height = getProperties().getDoubleValue("height");
        // Cloned before the corners are replaced, so the offset for moving the children can still
        // be computed afterwards.
        Point oldTopLeft = (Point)getControlPoint(0).clone();

        Point topLeft = (Point)point.clone();
        topLeft.translate(- width / 2.0, - height / 2.0);

        Point bottomRight = (Point)topLeft.clone();
        bottomRight.translate(width, height);

        // The corners are set under doNotReacts, so the listeners store them without scaling the
        // children. The move below then shifts the group by the change in the top-left corner and
        // recomputes the corners.
        doNotReacts++;
        getProperties().getProperty("ControlPoint0").setValue(topLeft);
        getProperties().getProperty("ControlPoint1").setValue(bottomRight);
        doNotReacts--;

        move(new Point(topLeft.x - oldTopLeft.x, topLeft.y - oldTopLeft.y));
    }

    protected void calculateControlPoints() {
        ArrayList points = new ArrayList();
        for (int i = 0; i < getElementsCount(); i++) {
            Rect bounds = getElement(i).getRectBounds();
            // If any child has no bounds yet, such as a line with fewer than two points, the
            // corners are left unchanged.
            if (bounds == null) return;
            // Each child contributes both corners of its bounds; the Rect built from all of them
            // gives the new group corners.
            points.add(bounds.getPosition());
            points.add(bounds.getOppositePoint());
        }

        Rect rect = new Rect(points);

        doNotReacts++;
        getProperties().getProperty("ControlPoint0").setValue(rect.getPosition());
        getProperties().getProperty("ControlPoint1").setValue(rect.getOppositePoint());
        doNotReacts--;
    }

    public ArrayList getControlPointElements() {
        ArrayList list = new ArrayList();
        // Offers four corner handles and four side handles, each built for this group.
        list.add(new RectangleControlPoints.TopLeftControlPointElement(this));
        list.add(new RectangleControlPoints.BottomRightControlPointElement(this));
        list.add(new RectangleControlPoints.TopRightControlPointElement(this));
        list.add(new RectangleControlPoints.BottomLeftControlPointElement(this));
        list.add(new RectangleControlPoints.TopControlPointElement(this));
        list.add(new RectangleControlPoints.BottomControlPointElement(this));
        list.add(new RectangleControlPoints.LeftControlPointElement(this));
        list.add(new RectangleControlPoints.RightControlPointElement(this));
        return list;
    }

    public void paint(AbstractDevice device) {
        // Children are painted only once the group has two control points, as the constructor
        // sets.
        if (getControlPointCount() > 1) {
            super.paint(device);
        }
    }

    public String getElementType() {
        return "group";
    }

    public void deserialize(Element element, Deserializer deserializer) throws DeserializationException {
        super.deserialize(element, deserializer);
        // After loading, the virtual properties and listeners are recreated on the current
        // property set. The corners are then recomputed from the loaded children.
        RectBasedElement.createVirtualProperties(getProperties());
        setPropertyListeners();
        calculateControlPoints();
    }

    public void setProperties(Properties properties) {
        super.setProperties(properties);
        // The virtual properties and listeners are rebuilt on the new property set, so corner
        // edits keep scaling this group.
        RectBasedElement.createVirtualProperties(getProperties());
        setPropertyListeners();
    }

    public Object clone() {
        GroupElement element = (GroupElement)super.clone();
        // Listeners created here belong to the clone, so corner edits on the clone scale its own
        // children and not the original's.
        RectBasedElement.createVirtualProperties(element.getProperties());
        element.setPropertyListeners();
        return element;
    }
}
