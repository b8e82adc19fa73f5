/*
 * Keeps a rectangle as two control points, ControlPoint0 at the smaller x and y and ControlPoint1
 * at the larger ones. The constructor, deserialize and clone attach virtual "position", "width"
 * and "height" properties that read and write those two points. Once both corners exist, listeners
 * on the control points refuse any change that would cross the corners, and they scale the
 * relations by the same ratio as the edge change. Creation takes two fixed points and swaps
 * coordinates so that this order holds before the listeners are attached. Moving, scaling, the
 * bounds and the corner and edge points all work from the same two points.
 */
package diagnose.graphicengine.elements;

import diagnose.graphicengine.elements.system.RectangleControlPoints;
import diagnose.graphicengine.relation.Relations;
import diagnose.utils.geometry.Geometry;
import diagnose.utils.geometry.Point;
import diagnose.utils.geometry.Rect;
import diagnose.utils.properties.DoubleProperty;
import diagnose.utils.properties.PointProperty;
import diagnose.utils.properties.Properties;
import diagnose.utils.properties.Property;
import diagnose.utils.properties.PropertyChangedListener;
import diagnose.utils.properties.PropertyReadListener;
import diagnose.utils.serialization.DeserializationException;
import diagnose.utils.serialization.Deserializer;

import java.util.ArrayList;

import org.jdom.Element;

/**
 * Basisklasse fuer Elemente, die sich aufgrund von 2 Punkten definieren.
 */
public class RectBasedElement extends ActiveElement {

    /**
     * The virtual properties are bound to this instance's Properties from the start, so position,
     * width and height can be read while the element is still being created.
     */
    public RectBasedElement() {
        createVirtualProperties(getProperties());
    }

    public void startCreation() {
        super.startCreation();
        // Adds a second point at the origin after the inherited setup; fixateLastControlPoint
        // later overwrites it with setLastControlPoint and then counts two points.
        addControlPoint(new Point(0, 0));
    }

    /**
     * Returns CREATION_CONTINUES until two points are set, then puts them in order, attaches the
     * limitations and returns CREATION_FINISHED.
     */
    public int fixateLastControlPoint(Point p) {
        if (canRunFunction("fixateLastControlPoint")) {
            return super.fixateLastControlPoint(p);
        }
        setLastControlPoint(p);
        if (getControlPointCount() == 2) {
            Point p1 = getControlPoint(0);
            Point p2 = getControlPoint(1);
            // The swaps change the point objects returned by getControlPoint in place. For
            // example, clicks at (10,5) and then (2,8) become ControlPoint0 (2,5) and
            // ControlPoint1 (10,8).
            if (p2.x < p1.x) {
                double h = p2.x;
                p2.x = p1.x;
                p1.x = h;
            }
            if (p2.y < p1.y) {
                double h = p2.y;
                p2.y = p1.y;
                p1.y = h;
            }
            // The limitations go on only after the swap, because the ControlPoint0 listener keeps
            // its old x and y unless they stay below ControlPoint1's, and it would block the swap.
            createControlPointLimitations(getProperties(), getRelations());
            return CREATION_FINISHED;
        }
        return CREATION_CONTINUES;
    }

    public int cancelCreation() {
        if (canRunFunction("cancelCreation")) {
            return super.cancelCreation();
        }
        // Reports the element as not viable when creation is cancelled.
        return ELEMENT_NOT_VIABLE;
    }

    /**
     * Creates eight handles bound to this element: the two stored corners, the two other corners,
     * then the top, bottom, left and right ones.
     */
    public ArrayList getControlPointElements() {
        if (canRunFunction("getControlPointElements")) {
            return super.getControlPointElements();
        }
        ArrayList result = new ArrayList();
        result.add(new RectangleControlPoints.TopLeftControlPointElement(this));
        result.add(new RectangleControlPoints.BottomRightControlPointElement(this));
        result.add(new RectangleControlPoints.TopRightControlPointElement(this));
        result.add(new RectangleControlPoints.BottomLeftControlPointElement(this));
        result.add(new RectangleControlPoints.TopControlPointElement(this));
        result.add(new RectangleControlPoints.BottomControlPointElement(this));
        result.add(new RectangleControlPoints.LeftControlPointElement(this));
        result.add(new RectangleControlPoints.RightControlPointElement(this));

        return result;
    }

    /**
     * Translates both stored corner points by the same offset, so width and height do not change.
     * The relations follow only when isEnabledRelation is true.
     */
    public void move(Point offset) {
        if (canRunFunction("move")) {
            super.move(offset);
            return;
        }
        getProperties().getPointValue("ControlPoint0").translate(offset);
        getProperties().getPointValue("ControlPoint1").translate(offset);
        if (isEnabledRelation()) {
            getRelations().move(offset);
        }
    }

    public void scale(Point start, Point factor) {
        if (canRunFunction("scale")) {
            super.scale(start, factor);
            return;
        }
        // Each corner is scaled on a clone around start, and its x and y are copied back, so the
        // stored point objects stay the same ones.
        for (int i = 0; i < 2; i++) {
            Point p = Geometry.scale((Point) getControlPoint(i).clone(), start, factor);
            getControlPoint(i).x = p.x;
            getControlPoint(i).y = p.y;
        }
        if (isEnabledRelation()) {
            getRelations().scale(start, factor);
        }
    }

    /**
     * After the inherited restore, the virtual properties and the limitations are built again on
     * the restored properties, because their listeners close over the Properties object they were
     * given. Both control points are expected to be present at this point.
     */
    public void deserialize(Element e, Deserializer deser) throws DeserializationException {
        super.deserialize(e, deser);
        createVirtualProperties(properties);
        createControlPointLimitations(getProperties(), getRelations());
    }

    public Rect getRectBounds() {
        if (getControlPointCount() < 2) {
            // Returns null while fewer than two points exist, for example during the first step of
            // creation.
            return null;
        }
        return new Rect(getControlPoint(0), getControlPoint(1));
    }

    public String getElementType() {
        return "rectBased";
    }

    /**
     * Reads the virtual "position", which is ControlPoint0.
     */
    protected Point getPosition() {
        return getProperties().getPointValue("position");
    }

    /**
     * Width and height are read as ControlPoint1 minus ControlPoint0. With (2,5) and (10,8) this
     * gives width 8 and height 3.
     */
    protected double getWidth() {
        return getProperties().getDoubleValue("width");
    }

    protected double getHeight() {
        return getProperties().getDoubleValue("height");
    }

    public Object clone() {
        RectBasedElement o = (RectBasedElement) super.clone();
        // The listeners close over the Properties instance they were created with, so the clone
        // gets its own set bound to its own properties, and its own limits once it has both points.
        createVirtualProperties(o.properties);
        if (o.getControlPointCount() == 2) createControlPointLimitations(o.properties, o.getRelations());
        return o;
    }

    /**
     * Returns the corners in the order top-left, top-right, bottom-right, bottom-left. For
     * position (2,5), width 8 and height 3 they are (2,5), (10,5), (10,8) and (2,8).
     */
    public ArrayList getCornerPoints() {
        ArrayList result = new ArrayList();
        Point position = (Point) getPosition().clone();
        double w = getWidth();
        double h = getHeight();

        result.add(new Point(position.x, position.y));
        result.add(new Point(position.x + w, position.y));
        result.add(new Point(position.x + w, position.y + h));
        result.add(new Point(position.x, position.y + h));

        return result;
    }

    /**
     * Returns the midpoints of the top, bottom, left and right edges. For (2,5), width 8 and
     * height 3 they are (6,5), (6,8), (2,6.5) and (10,6.5).
     */
    public ArrayList getEdgePoints() {
        ArrayList result = new ArrayList();
        Point position = (Point) getPosition().clone();
        double w = getWidth();
        double h = getHeight();

        result.add(new Point(position.x + w / 2, position.y));
        result.add(new Point(position.x + w / 2, position.y + h));
        result.add(new Point(position.x, position.y + h / 2));
        result.add(new Point(position.x + w, position.y + h / 2));

        return result;
    }

    /**
     * Erzeugt die virtuelle Eigenschaften.
     *
     * @param p Die Eigenschaftsliste
     */
    public static void createVirtualProperties(final Properties p) {
        // Setting "position" moves both corners by the distance from ControlPoint0 to the new
        // value, so the size is kept.
        PointProperty pos = new PointProperty("position", null);
        pos.setModifiers(Property.VIRTUAL);
        pos.setPropertyChangedListener(new PropertyChangedListener() {
            public Object propertyChanged(Object oldValue, Object newValue) {
                Point delta = p.getPointValue("ControlPoint0");
                Point pn = (Point) newValue;
                // The delta is the new position minus the current ControlPoint0. Both corners are
                // shifted by it on clones, so nothing is changed before the ordered writes below.
                delta = new Point(pn.x - delta.x, pn.y - delta.y);

                Point p1 = p.getPointValue("ControlPoint0");
                Point p2 = p.getPointValue("ControlPoint1");
                p1 = (Point) p1.clone();
                p2 = (Point) p2.clone();

                p1.translate(delta);
                p2.translate(delta);
                PointProperty pp1 = (PointProperty) p.getProperty("ControlPoint0");
                PointProperty pp2 = (PointProperty) p.getProperty("ControlPoint1");

                Point p1_old = p.getPointValue("ControlPoint0");
                Point p2_old = p.getPointValue("ControlPoint1");
                // The x coordinates are written first, then the y coordinates, one axis per
                // setValue, and the order prevents the limitation listeners from rejecting a step.
                // Example: ControlPoint0 (2,5) and ControlPoint1 (10,8) moved to (20,5) give new x
                // values 20 and 28. Since 20 is greater than 10, ControlPoint1 is written first;
                // otherwise ControlPoint0 at x 20 would be refused because it is not left of 10.
                if (p1.x > p.getPointValue("ControlPoint1").x) {
                    pp2.setValue(new Point(p2.x, p2_old.y));
                    pp1.setValue(new Point(p1.x, p1_old.y));
                } else {
                    pp1.setValue(new Point(p1.x, p1_old.y));
                    pp2.setValue(new Point(p2.x, p2_old.y));
                }

                // The points are read again because the x pass has replaced them. Moving down (new
                // ControlPoint1 y is greater than the current one) writes ControlPoint1 first, for
                // the same reason as the x pass.
                p1_old = p.getPointValue("ControlPoint0");
                p2_old = p.getPointValue("ControlPoint1");
                if (p2.y > p.getPointValue("ControlPoint1").y) {
                    pp2.setValue(new Point(p2_old.x, p2.y));
                    pp1.setValue(new Point(p1_old.x, p1.y));
                } else {
                    pp1.setValue(new Point(p1_old.x, p1.y));
                    pp2.setValue(new Point(p2_old.x, p2.y));
                }
                return newValue;
            }
        });
        pos.setPropertyReadListener(new PropertyReadListener() {
            public Object getValue() {
                // Reading "position" gives the ControlPoint0 value, not a separate stored point.
                return p.getPointValue("ControlPoint0");
            }
        });
        DoubleProperty width = new DoubleProperty("width", 0);
        width.setModifiers(Property.VIRTUAL);
        width.setPropertyChangedListener(new PropertyChangedListener() {
            // Sets ControlPoint1.x to ControlPoint0.x plus the new width and leaves ControlPoint0
            // in place. For example, width 12 with ControlPoint0 at x 2 gives x 14. Once the
            // limitations are attached, a width of zero or less keeps the old x.
            public Object propertyChanged(Object oldValue, Object newValue) {
                double wn = ((Double) newValue).doubleValue();
                Point p1 = p.getPointValue("ControlPoint0");
                Point p2 = (Point) p.getPointValue("ControlPoint1").clone();
                p2.x = p1.x + wn;
                p.getProperty("ControlPoint1").setValue(p2);
                return newValue;
            }
        });
        width.setPropertyReadListener(new PropertyReadListener() {
            public Object getValue() {
                return new Double(p.getPointValue("ControlPoint1").x - p.getPointValue("ControlPoint0").x);
            }
        });
        DoubleProperty height = new DoubleProperty("height", 0);
        height.setModifiers(Property.VIRTUAL);
        height.setPropertyChangedListener(new PropertyChangedListener() {
            // Changes ControlPoint1.y in the same way as width changes x. For example, height 4
            // with ControlPoint0 at y 5 gives y 9.
            public Object propertyChanged(Object oldValue, Object newValue) {
                double hn = ((Double) newValue).doubleValue();
                Point p1 = p.getPointValue("ControlPoint0");
                Point p2 = (Point) p.getPointValue("ControlPoint1").clone();
                p2.y = p1.y + hn;
                p.getProperty("ControlPoint1").setValue(p2);
                return newValue;
            }
        });
        height.setPropertyReadListener(new PropertyReadListener() {
            public Object getValue() {
                return new Double(p.getPointValue("ControlPoint1").y - p.getPointValue("ControlPoint0").y);
            }
        });
        // All three are marked VIRTUAL and are registered together, replacing any existing entries
        // with these names.
        p.setProperty(pos);
        p.setProperty(width);
        p.setProperty(height);
    }

    /**
     * Erzeugt die Beschraenkungen fuer die Kontollpunkte.
     */
    private static void createControlPointLimitations(final Properties p, final Relations relations) {
        // Each axis of ControlPoint0 takes the new coordinate only if it stays strictly below
        // ControlPoint1's, and keeps the old one otherwise. The returned point is the value handed
        // back to the property.
        p.getProperty("ControlPoint0").setPropertyChangedListener(new PropertyChangedListener() {
            public Object propertyChanged(Object oldValue, Object newValue) {
                Point oldPoint = (Point) oldValue;
                Point newPoint = (Point) newValue;
                Point referencePoint = p.getPointValue("ControlPoint1");

                Point result = new Point();
                result.x = (newPoint.x < referencePoint.x) ? newPoint.x : oldPoint.x;
                result.y = (newPoint.y < referencePoint.y) ? newPoint.y : oldPoint.y;
                // Relations are scaled around ControlPoint1 by new edge length over old. For
                // example, with ControlPoint1 (10,8), old (2,5) and requested (4,9): x becomes 4,
                // y stays 5, so the factors are 6/8 = 0.75 and 3/3 = 1.
                relations.scale(referencePoint, new Point((referencePoint.x - result.x) / (referencePoint.x - oldPoint.x),
                        (referencePoint.y - result.y) / (referencePoint.y - oldPoint.y)));
                return result;
            }
        });
        // This mirrors the ControlPoint0 listener: each axis is accepted only if it stays strictly
        // above ControlPoint0's, and relations are scaled around ControlPoint0.
        p.getProperty("ControlPoint1").setPropertyChangedListener(new PropertyChangedListener() {
            public Object propertyChanged(Object oldValue, Object newValue) {
                Point oldPoint = (Point) oldValue;
                Point reference = p.getPointValue("ControlPoint0");
                Point newPoint = (Point) newValue;
                Point result = new Point();
                result.x = (newPoint.x > reference.x) ? newPoint.x : oldPoint.x;
                result.y = (newPoint.y > reference.y) ? newPoint.y : oldPoint.y;
                // For example, with ControlPoint0 (2,5), old (10,8) and requested (14,4): x
                // becomes 14, y stays 8, so the factors are 12/8 = 1.5 and 1.
                relations.scale(reference, new Point((result.x - reference.x) / (oldPoint.x - reference.x),
                        (result.y - reference.y) / (oldPoint.y - reference.y)));
                return result;
            }
        });
    }
}
