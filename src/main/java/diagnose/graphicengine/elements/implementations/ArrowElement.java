/*
 * Draws a straight line between its two control points and can put a head on either end. The
 * "end1" and "end2" integer properties choose the head at ControlPoint0 and ControlPoint1 from
 * NONE, SIMPLE, EMPTY and FILL. paint works out each head from the direction of the line, draws
 * it, and for EMPTY heads shortens the line so it stops at the base of the outlined triangle. All
 * instances share one static property descriptor, filled in by the static block, which labels the
 * properties and pairs each head choice with an icon.
 */
package diagnose.graphicengine.elements.implementations;

import diagnose.graphicengine.devices.AbstractDevice;
import diagnose.utils.DefaultArrays;
import diagnose.utils.Lang;
import diagnose.utils.geometry.Point;
import diagnose.utils.properties.IntProperty;
import diagnose.utils.properties.PropertyDescriptor;
import diagnose.utils.properties.SelectPropertyDescription;

/**
 * Implementation von Pfeilen. Diese sind ein Hybdriden aus Linien und Polygonen.
 */
public class ArrowElement extends LineElement {
    /**
     * Kein Pfeil
     */
    public static final int NONE = 0;

    /**
     * Unausgefuellter einfacher Pfeil
     */
    public static final int SIMPLE = 1;

    /**
     * Unausgefuellter geschlossener Pfeil
     */
    public static final int EMPTY = 2;

    /**
     * Ausgefuellter geschlossener Pfeil
     */
    public static final int FILL = 3;

    /**
     * Length of each side of an arrowhead, in the drawing device's units.
     */
    private static double HEAD_LENGTH = 3.0;
    /**
     * Shared by every instance and filled once by the static block below.
     */
    private static PropertyDescriptor defaultPropertyDescriptor = new PropertyDescriptor();

    public ArrowElement() {
        // New arrows have no head at the start and a simple head at the end.
        getProperties().setProperty(new IntProperty("end1", NONE));
        getProperties().setProperty(new IntProperty("end2", SIMPLE));
        setPropertyDescriptor(defaultPropertyDescriptor);
    }

    /**
     * Draws the heads first, then the line between them.
     */
    public void paint(AbstractDevice d) {
        if (canRunFunction("paint")) {
            super.paint(d);
            return;
        }
        // Heads are drawn before setLineStyle and setLineWidth are called below, so they keep
        // these defaults and only the color from the properties.
        d.setDefaultValues();
        if (getControlPointCount() < 2) {
            return;
        }
        d.setColor(getProperties().getColorValue("color"));
        int end1 = getProperties().getIntValue("end1");
        int end2 = getProperties().getIntValue("end2");

        // These are the line's end points. An EMPTY head replaces the matching one so the line
        // stops at the triangle's base.
        Point p1 = getControlPoint(0);
        Point p2 = getControlPoint(1);
        if (end2 != NONE) {
            Point start = getControlPoint(0);
            Point end = getControlPoint(1);
            // ax is the sine of the line's angle from start to end. When the y values are equal,
            // or the points coincide, it stays 0.
            double distance = start.distance(end);
            double ax = 0;
            // Any exception while building this head leaves this end without a head, and the line
            // is still drawn.
            try {
                if (end.y > start.y) {
                    ax = (end.y - start.y) / distance;
                }
                if (end.y < start.y) {
                    ax = -(start.y - end.y) / distance;
                }
                double a = Math.asin(ax);
                if (end.x < start.x) {
                    // asin only covers -90° to 90°, so a line pointing left is mirrored to π - a.
                    a = Math.PI - a;
                }
                // a1 points back along the line, and a2 and a3 turn it by 30° to each side to form
                // the two sides of the head.
                double a1 = a + Math.PI;
                double a2 = a1 - Math.PI / 6;
                double a3 = a1 + Math.PI / 6;

                // Example: start (0,0) and end (10,0) give a = 0 and a1 = π. The side points are
                // (-2.598, 1.5) and (-2.598, -1.5), which become (7.402, 1.5) and (7.402, -1.5)
                // after the shift to end.
                Point a2p = new Point(Math.cos(a2) * HEAD_LENGTH, Math.sin(a2) * HEAD_LENGTH);
                Point a3p = new Point(Math.cos(a3) * HEAD_LENGTH, Math.sin(a3) * HEAD_LENGTH);
                a2p.translate(end);
                a3p.translate(end);
                if (end2 == SIMPLE) {
                    d.line(a2p, end, AbstractDevice.DEFAULT_DRAW);
                    d.line(a3p, end, AbstractDevice.DEFAULT_DRAW);
                }
                if ((end2 == FILL) || (end2 == EMPTY)) {
                    double[] x = {end.x, a2p.x, a3p.x};
                    double[] y = {end.y, a2p.y, a3p.y};
                    if (end2 == FILL) {
                        d.fillPolygon(x, y, AbstractDevice.DEFAULT_DRAW);
                    } else {
                        d.polygon(x, y, AbstractDevice.DEFAULT_DRAW);
                        // dd is the distance from the tip to the triangle's base, 3·cos 30° ≈
                        // 2.598. In the example the line then ends at (7.402, 0) instead of
                        // running through the outline.
                        double dd = HEAD_LENGTH * Math.cos(Math.PI / 6);
                        Point pe2 = new Point(Math.cos(a1) * dd, Math.sin(a1) * dd);
                        pe2.translate(end);
                        p2 = pe2;
                    }
                }
            } catch (Exception ignored) {
            }
        }
        // This mirrors the end2 case with start and end swapped, so the angle follows the
        // direction from end to start and the head sits at ControlPoint0.
        if (end1 != NONE) {
            Point start = getControlPoint(0);
            Point end = getControlPoint(1);
            double distance = start.distance(end);
            double ax = 0;
            try {
                if (start.y > end.y) {
                    ax = (start.y - end.y) / distance;
                }
                if (start.y < end.y) {
                    ax = -(end.y - start.y) / distance;
                }
                double a = Math.asin(ax);
                // The mirror test is reversed because the direction measured here runs from end to
                // start.
                if (start.x < end.x) {
                    a = Math.PI - a;
                }
                double a1 = a + Math.PI;
                double a2 = a1 - Math.PI / 6;
                double a3 = a1 + Math.PI / 6;

                Point a2p = new Point(Math.cos(a2) * HEAD_LENGTH, Math.sin(a2) * HEAD_LENGTH);
                Point a3p = new Point(Math.cos(a3) * HEAD_LENGTH, Math.sin(a3) * HEAD_LENGTH);
                a2p.translate(start);
                a3p.translate(start);
                if (end1 == SIMPLE) {
                    d.line(a2p, start, AbstractDevice.DEFAULT_DRAW);
                    d.line(a3p, start, AbstractDevice.DEFAULT_DRAW);
                }
                if ((end1 == FILL) || (end1 == EMPTY)) {
                    double[] x = {start.x, a2p.x, a3p.x};
                    double[] y = {start.y, a2p.y, a3p.y};
                    if (end1 == FILL) {
                        d.fillPolygon(x, y, AbstractDevice.DEFAULT_DRAW);
                    } else {
                        d.polygon(x, y, AbstractDevice.DEFAULT_DRAW);
                        double dd = HEAD_LENGTH * Math.cos(Math.PI / 6);
                        Point pe1 = new Point(Math.cos(a1) * dd, Math.sin(a1) * dd);
                        pe1.translate(start);
                        p1 = pe1;
                    }
                }
            } catch (Exception ignored) {
            }
        }
        // The line style and width from the properties apply only to this line.
        d.setLineStyle(getProperties().getIntValue("lineStyle"));
        d.setLineWidth(getProperties().getDoubleValue("lineWidth"));
        d.line(p1, p2, AbstractDevice.DEFAULT_DRAW);
    }

    public String getElementType() {
        // Type name returned for this element.
        return "arrow";
    }

    static {
        // The sort keys put the two points in the position category before the style entries, in
        // this order.
        defaultPropertyDescriptor.setDescription("ControlPoint0", Lang.get("property.firstpoint"), Lang.get("category.position"), 10);
        defaultPropertyDescriptor.setDescription("ControlPoint1", Lang.get("property.secondpoint"), Lang.get("category.position"), 11);
        defaultPropertyDescriptor.setDescription("color", Lang.get("property.color"), Lang.get("category.style"), 20);
        defaultPropertyDescriptor.setDescription("lineWidth", Lang.get("property.linewidth"), Lang.get("category.style"), 21);

        SelectPropertyDescription lineStyles = new SelectPropertyDescription("lineStyle", Lang.get("property.linestyle"), Lang.get("category.style"), 22);
        DefaultArrays.fillLineStyles(lineStyles);
        defaultPropertyDescriptor.setDescription(lineStyles);
        // Each head choice is stored as the string of its constant. end1 uses the left-pointing
        // icons and end2 the right-pointing ones.
        SelectPropertyDescription end1 = new SelectPropertyDescription("end1", Lang.get("property.end1"), Lang.get("category.style"), 23);
        end1.addItem(Integer.toString(NONE), "@/resources/arrownone.png");
        end1.addItem(Integer.toString(SIMPLE), "@/resources/arrowsimpleleft.png");
        end1.addItem(Integer.toString(EMPTY), "@/resources/arrowemptyleft.png");
        end1.addItem(Integer.toString(FILL), "@/resources/arrowfillleft.png");
        defaultPropertyDescriptor.setDescription(end1);
        SelectPropertyDescription end2 = new SelectPropertyDescription("end2", Lang.get("property.end2"), Lang.get("category.style"), 24);
        end2.addItem(Integer.toString(NONE), "@/resources/arrownone.png");
        end2.addItem(Integer.toString(SIMPLE), "@/resources/arrowsimpleright.png");
        end2.addItem(Integer.toString(EMPTY), "@/resources/arrowemptyright.png");
        end2.addItem(Integer.toString(FILL), "@/resources/arrowfillright.png");
        defaultPropertyDescriptor.setDescription(end2);
    }
}
