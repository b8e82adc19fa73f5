/*
 * Draws an ellipse inside its rectangle, with an optional filled background, a styled outline and
 * optional text kept inside the shape. Hit testing uses the area of the ellipse. Snapping picks
 * the nearest point from getEdgePoints, and relation suggestions are checked against the snap
 * points. Each overriding method first asks canRunFunction with its own name and, when allowed,
 * defers to RectBasedElement. The constructor adds the style and text properties that paint reads.
 * The shared descriptor groups them into position, style, text and text style categories.
 */
package diagnose.graphicengine.elements.implementations;

import diagnose.graphicengine.devices.AbstractDevice;
import diagnose.graphicengine.elements.RectBasedElement;
import diagnose.graphicengine.elements.VisualElement;
import diagnose.graphicengine.relation.Relations;
import diagnose.graphicengine.relation.SubmissiveElement;
import diagnose.utils.DefaultArrays;
import diagnose.utils.Lang;
import diagnose.utils.geometry.Point;
import diagnose.utils.geometry.Rect;
import diagnose.utils.properties.BoolProperty;
import diagnose.utils.properties.ColorProperty;
import diagnose.utils.properties.DoubleProperty;
import diagnose.utils.properties.IntProperty;
import diagnose.utils.properties.PropertyDescriptor;
import diagnose.utils.properties.SelectPropertyDescription;
import diagnose.utils.properties.StringProperty;

import java.awt.Color;
import java.awt.geom.Ellipse2D;
import java.util.ArrayList;

public class OvalElement extends RectBasedElement {
    /**
     * Shared by all ovals; each entry gives a property a label, a category and an order number.
     */
    private static PropertyDescriptor defaultPropertyDescriptor = new PropertyDescriptor();

    static {
        defaultPropertyDescriptor.setDescription("position", Lang.get("property.position"), Lang.get("category.position"), 10);
        defaultPropertyDescriptor.setDescription("width", Lang.get("property.width"), Lang.get("category.position"), 11);
        defaultPropertyDescriptor.setDescription("height", Lang.get("property.height"), Lang.get("category.position"), 12);
        defaultPropertyDescriptor.setDescription("color", Lang.get("property.color"), Lang.get("category.style"), 20);
        defaultPropertyDescriptor.setDescription("transparent", Lang.get("property.transparent"), Lang.get("category.style"), 21);
        defaultPropertyDescriptor.setDescription("background", Lang.get("property.background"), Lang.get("category.style"), 22);
        defaultPropertyDescriptor.setDescription("lineWidth", Lang.get("property.linewidth"), Lang.get("category.style"), 23);

        // Built here but registered only at the end of the block.
        SelectPropertyDescription lineStyleDescription = new SelectPropertyDescription("lineStyle",Lang.get("property.linestyle"), Lang.get("category.style"), 24);
        DefaultArrays.fillLineStyles(lineStyleDescription);
        defaultPropertyDescriptor.setDescription("text", Lang.get("property.text"), Lang.get("category.text"), 15);
        defaultPropertyDescriptor.setDescription("textColor", Lang.get("property.color"), Lang.get("category.textstyle"), 19);

        SelectPropertyDescription fontFaceDescription = new SelectPropertyDescription("fontFace", Lang.get("property.font.face"), Lang.get("category.textstyle"), 21);
        DefaultArrays.fillFontNames(fontFaceDescription);
        defaultPropertyDescriptor.setDescription(fontFaceDescription);
        defaultPropertyDescriptor.setDescription("fontSize", Lang.get("property.font.size"), Lang.get("category.textstyle"), 32);

        SelectPropertyDescription alignDescription = new SelectPropertyDescription("align", Lang.get("property.align"), Lang.get("category.textstyle"), 33);
        // The choice keys are the device align constants written as decimal strings, matching the
        // int values of the align property.
        alignDescription.addItem(Integer.toString(AbstractDevice.ALIGN_LEFT), Lang.get("property.align.left"));
        alignDescription.addItem(Integer.toString(AbstractDevice.ALIGN_CENTER), Lang.get("property.align.center"));
        alignDescription.addItem(Integer.toString(AbstractDevice.ALIGN_RIGHT), Lang.get("property.align.right"));
        defaultPropertyDescriptor.setDescription(alignDescription);
        defaultPropertyDescriptor.setDescription("bold", Lang.get("property.font.bold"), Lang.get("category.textstyle"), 35);
        defaultPropertyDescriptor.setDescription("italic", Lang.get("property.font.italic"), Lang.get("category.textstyle"), 36);
        defaultPropertyDescriptor.setDescription("underline", Lang.get("property.font.underline"), Lang.get("category.textstyle"), 37);
        defaultPropertyDescriptor.setDescription(lineStyleDescription);
    }

    public OvalElement() {
        super();
        // The defaults are an opaque white background, the default line width, the CLEAR_LINE
        // style, and black outline and text.
        getProperties().setProperty(new ColorProperty("background", Color.WHITE));
        getProperties().setProperty(new BoolProperty("transparent", false));
        getProperties().setProperty(new DoubleProperty("lineWidth", AbstractDevice.DEFAULT_LINE_WIDTH));
        getProperties().setProperty(new IntProperty("lineStyle", AbstractDevice.CLEAR_LINE));

        // The text starts empty, so paint draws no text until it is set.
        getProperties().setProperty(new StringProperty("text", ""));
        getProperties().setProperty(new StringProperty("fontFace", Lang.get("application.defaultfont")));
        getProperties().setProperty(new IntProperty("align", AbstractDevice.ALIGN_LEFT));
        getProperties().setProperty(new IntProperty("fontSize", 10));
        getProperties().setProperty(new BoolProperty("bold", false));
        getProperties().setProperty(new BoolProperty("italic", false));
        getProperties().setProperty(new BoolProperty("underline", false));
        getProperties().setProperty(new ColorProperty("color", Color.BLACK));
        getProperties().setProperty(new ColorProperty("textColor", Color.BLACK));

        setPropertyDescriptor(defaultPropertyDescriptor);
    }

    public void paint(AbstractDevice device) {
        if (canRunFunction("paint")) {
            super.paint(device);
        } else {
            // Nothing is drawn until both corners exist.
            if (getControlPointCount() < 2) {
                return;
            }
            device.setDefaultValues();
            // The background is filled first, so the outline and text are painted over it.
            if (!getProperties().getBooleanValue("transparent")) {
                device.setColor(getProperties().getColorValue("background"));
                device.fillOval(getRectBounds(), AbstractDevice.DEFAULT_DRAW);
            }
            device.setLineWidth(getProperties().getDoubleValue("lineWidth"));
            device.setColor(getProperties().getColorValue("color"));
            device.setLineStyle(getProperties().getIntValue("lineStyle"));
            device.oval(getRectBounds(), AbstractDevice.DEFAULT_DRAW);
            if ((getProperties().hasProperty("text")) && (getProperties().getStringValue("text").length() > 0)) {
                device.setColor(getProperties().getColorValue("textColor"));
                device.setFontSize(getProperties().getIntValue("fontSize"));
                device.setFontFamily(getProperties().getStringValue("fontFace"));
                // Style flags combine with bitwise OR; bold plus underline gives FONT_BOLD |
                // FONT_UNDERLINE.
                int fontStyle = AbstractDevice.FONT_NORMAL;
                if (getProperties().getBooleanValue("bold")) {
                    fontStyle |= AbstractDevice.FONT_BOLD;
                }
                if (getProperties().getBooleanValue("italic")) {
                    fontStyle |= AbstractDevice.FONT_ITALIC;
                }
                if (getProperties().getBooleanValue("underline")) {
                    fontStyle |= AbstractDevice.FONT_UNDERLINE;
                }
                device.setFontStyle(fontStyle);
                device.setTextAlign(getProperties().getIntValue("align"));
                Rect bounds = getRectBounds();

                // keep the text inside the ellipse by shrinking the box by 15% on each side
                double width = bounds.getWidth();
                double height = bounds.getHeight();
                // Example: bounds of 100 by 60 give a margin of 15 by 9, so the text goes in a 70
                // by 42 box offset by (15,9).
                Point margin = new Point(bounds.getWidth() * 0.15D, bounds.getHeight() * 0.15D);
                // The margin moves the box origin in place before its size is reduced.
                bounds.getPosition().translate(margin);
                bounds.setWidth(width - 2.0D * margin.x);
                bounds.setHeight(height - 2.0D * margin.y);

                device.text(getProperties().getStringValue("text"), bounds, AbstractDevice.DEFAULT_DRAW);
            }
        }
    }

    public VisualElement receivesMouseEvent(Point point, AbstractDevice device) {
        if (canRunFunction("receivesMouseEvent")) {
            return super.receivesMouseEvent(point, device);
        }

        // A hit anywhere inside the ellipse counts, with no zoom tolerance and whether or not the
        // oval is transparent. Corners of the bounding rectangle that lie outside the curve miss.
        return new Ellipse2D.Double(getPosition().x, getPosition().y, getWidth(), getHeight()).contains(point.x, point.y) ? this : null;
    }

    public Point snaps(Point point) {
        if (canRunFunction("snaps")) {
            return super.snaps(point);
        }
        ArrayList edgePoints = getEdgePoints();
        Point nearest = null;
        double minDistance = Double.MAX_VALUE;

        // A linear scan keeps the first edge point at the minimum distance, since ties do not
        // replace it. With no edge points the result is null.
        for (int i = 0; i < edgePoints.size(); i++) {
            Point edgePoint = (Point)edgePoints.get(i);
            double distance = edgePoint.distance(point);

            if (distance < minDistance) {
                minDistance = distance;
                nearest = edgePoint;
            }
        }
        return nearest;
    }

    public ArrayList getSnapablePoints() {
        if (canRunFunction("getSnapablePoints")) {
            return super.getSnapablePoints();
        }
        ArrayList list = new ArrayList();
        // Corner points come first, then edge points.
        list.addAll(getCornerPoints());
        list.addAll(getEdgePoints());
        return list;
    }

    public String getElementType() {
        return "ellipse";
    }

    public void suggestRelation(Relations relations, SubmissiveElement element, int index, Point point) {
        if (canRunFunction("suggestRelation")) {
            super.suggestRelation(relations, element, index, point);
        } else {
            // When the superclass does not take the call, suggestions are accepted only on this
            // oval's snap points.
            acceptSuggestionOnSnapPoints(relations, element, index, point);
        }
    }
}
