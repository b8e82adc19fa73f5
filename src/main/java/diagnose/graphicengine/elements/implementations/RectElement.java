/*
 * Describes an axis-aligned box built on RectBasedElement, with an optional fill, an outline and a
 * text block drawn inside it. All instances share one property descriptor built in a static block,
 * covering position, style, text and text-style settings. The constructor sets default values for
 * the style and text properties and installs that shared descriptor. Hit-testing uses the
 * rectangle bounds, while snapping and getSnapablePoints work on the corner and edge points. Most
 * overrides first ask canRunFunction with their own method name and use the RectBasedElement
 * behaviour when it returns true.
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

import java.awt.BasicStroke;
import java.awt.Color;
import java.util.ArrayList;

public class RectElement extends RectBasedElement {

	/**
	 * This descriptor is built once, when the class is initialised, so every Lang label is looked
	 * up at that moment. Every instance passes this same object to setPropertyDescriptor.
	 */
	static private PropertyDescriptor defaultPropertyDescriptor;
	static {
		defaultPropertyDescriptor = new PropertyDescriptor();
		defaultPropertyDescriptor.setDescription("position", Lang.get("property.position"), Lang.get("category.position"), 10);
		defaultPropertyDescriptor.setDescription("width", Lang.get("property.width"), Lang.get("category.position"), 11);
		defaultPropertyDescriptor.setDescription("height", Lang.get("property.height"), Lang.get("category.position"), 12);

		defaultPropertyDescriptor.setDescription("color", Lang.get("property.color"), Lang.get("category.style"), 20);
		defaultPropertyDescriptor.setDescription("transparent", Lang.get("property.transparent"), Lang.get("category.style"), 21);
		defaultPropertyDescriptor.setDescription("background", Lang.get("property.background"), Lang.get("category.style"), 22);
		defaultPropertyDescriptor.setDescription("lineWidth", Lang.get("property.linewidth"), Lang.get("category.style"), 23);
		defaultPropertyDescriptor.setDescription("text", Lang.get("property.text"), Lang.get("category.text"), 15);
		SelectPropertyDescription styleDesc = new SelectPropertyDescription("lineStyle", Lang.get("property.linestyle"), Lang.get("category.style"), 24);
		DefaultArrays.fillLineStyles(styleDesc);
		defaultPropertyDescriptor.setDescription(styleDesc);

		defaultPropertyDescriptor.setDescription("textColor", Lang.get("property.color"), Lang.get("category.textstyle"), 19);
		SelectPropertyDescription selectfont = new SelectPropertyDescription("fontFace", Lang.get("property.font.face"), Lang.get("category.textstyle"), 21);
		DefaultArrays.fillFontNames(selectfont);
		defaultPropertyDescriptor.setDescription(selectfont);

		defaultPropertyDescriptor.setDescription("fontSize", Lang.get("property.font.size"), Lang.get("category.textstyle"), 32);
		// The item keys are the device align constants written as decimal strings, matching the
		// int default that the constructor stores in align.
		SelectPropertyDescription alignStyle = new SelectPropertyDescription("align", Lang.get("property.align"), Lang.get("category.textstyle"), 33);
		// align values: 1 = left, 3 = center, 2 = right
		alignStyle.addItem(Integer.toString(AbstractDevice.ALIGN_LEFT), Lang.get("property.align.left"));
		alignStyle.addItem(Integer.toString(AbstractDevice.ALIGN_CENTER), Lang.get("property.align.center"));
		alignStyle.addItem(Integer.toString(AbstractDevice.ALIGN_RIGHT), Lang.get("property.align.right"));
		defaultPropertyDescriptor.setDescription(alignStyle);
		defaultPropertyDescriptor.setDescription("bold", Lang.get("property.font.bold"), Lang.get("category.textstyle"), 35);
		defaultPropertyDescriptor.setDescription("italic", Lang.get("property.font.italic"), Lang.get("category.textstyle"), 36);
		defaultPropertyDescriptor.setDescription("underline", Lang.get("property.font.underline"), Lang.get("category.textstyle"), 37);
	}

	public RectElement() {
		super();
		// Defaults for the style and text properties listed in the static descriptor. position,
		// width and height are not set here.
		getProperties().setProperty(new ColorProperty("color", Color.BLACK));
		getProperties().setProperty(new ColorProperty("background", Color.WHITE));
		getProperties().setProperty(new BoolProperty("transparent", false));
		getProperties().setProperty(new DoubleProperty("lineWidth", .35d));
		getProperties().setProperty(new IntProperty("lineStyle", BasicStroke.CAP_ROUND));
		getProperties().setProperty(new StringProperty("text", ""));
		getProperties().setProperty(new StringProperty("fontFace", Lang.get("application.defaultfont")));
		getProperties().setProperty(new IntProperty("align", AbstractDevice.ALIGN_LEFT));
		getProperties().setProperty(new IntProperty("fontSize", 10));
		getProperties().setProperty(new BoolProperty("bold", false));
		getProperties().setProperty(new BoolProperty("italic", false));
		getProperties().setProperty(new BoolProperty("underline", false));
		getProperties().setProperty(new ColorProperty("textColor", Color.BLACK));
		// zugriff auf die globale (static) defaultProperties
		setPropertyDescriptor(defaultPropertyDescriptor);
	}

	@Override
	public void paint(AbstractDevice device) {
		// erlaube, dass die Funktion der übergeordneten Klasse ausgeführt wird
		if (canRunFunction("paint")) {
			super.paint(device);
		} else {

			// wenn nur ein Punkt gesetzt worden ist, dann
			if (getControlPointCount() < 2) {
				return;
			}

			device.setDefaultValues();

			// setzte füllfarbe
			if (getProperties().getBooleanValue("transparent") == false) {
				device.setColor(getProperties().getColorValue("background"));
				// The fill comes before the outline, so the border is painted over it.
				device.fillRect(getRectBounds(), AbstractDevice.DEFAULT_DRAW);
			}
			device.setLineWidth(getProperties().getDoubleValue("lineWidth"));
			device.setColor(getProperties().getColorValue("color"));
			device.setLineStyle(getProperties().getIntValue("lineStyle"));
			device.rect(getRectBounds(), AbstractDevice.DEFAULT_DRAW);

			// zeige Text an
			String displayText = "text";
			// Text is drawn only when the property exists and is non-empty, so the empty default
			// from the constructor shows nothing.
			if (getProperties().hasProperty(displayText) && getProperties().getStringValue(displayText).length() > 0) {
				device.setColor(getProperties().getColorValue("textColor"));
				device.setFontSize(getProperties().getIntValue("fontSize"));
				device.setFontFamily(getProperties().getStringValue("fontFace"));

				// style flags: 1 = bold, 2 = italic, 4 = underline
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

				Rect rect = getRectBounds();
				double width = rect.getWidth();
				double height = rect.getHeight();

				// The text box is inset by 3 on every side. For example, a 100 by 40 rectangle at
				// (10, 10) becomes 94 by 34 at (13, 13), with width and height read before the
				// position is moved.
				Point offset = new Point(3, 3);
				rect.getPosition().translate(offset);
				rect.setWidth(width - 2 * offset.x);
				rect.setHeight(height - 2 * offset.y);
				device.text(getProperties().getStringValue(displayText), rect, AbstractDevice.DEFAULT_DRAW);

			}
		}
	}

	@Override
	public VisualElement receivesMouseEvent(Point mousePointerPosition, AbstractDevice device) {
		if (canRunFunction("receivesMouseEvent")) {
			return super.receivesMouseEvent(mousePointerPosition, device);
		}

		// wenn Punkt innerhalb der RectBounds, dann
		if (getRectBounds().contains(mousePointerPosition)) {
			return this;
		}
		return null;
	}

	@Override
	public Point snaps(Point mousePointerPosition) {
		if (canRunFunction("snaps")) {
			return super.snaps(mousePointerPosition);
		}

		// Edge points are added before corners, and only a strictly smaller distance replaces the
		// current choice, so on equal distance an edge point wins. null results only when both
		// lists are empty.
		ArrayList<Point> points = getEdgePoints();
		points.addAll(getCornerPoints());

		Point snapTo = null;
		double minDistance = Double.MAX_VALUE;

		for (int i = 0; i < points.size(); i++) {
			Point check = points.get(i);
			double distance = check.distance(mousePointerPosition);
			if (distance < minDistance) {
				minDistance = distance;
				snapTo = check;
			}
		}
		return snapTo;
	}

	@Override
	public ArrayList<Point> getSnapablePoints() {
		if (canRunFunction("getSnapablePoints")) {
			return super.getSnapablePoints();
		}

		ArrayList<Point> snapable = new ArrayList<Point>();
		// Corners come first here, the reverse of the order used in snaps.
		snapable.addAll(getCornerPoints());
		snapable.addAll(getEdgePoints());

		return snapable;
	}

	@Override
	public String getElementType() {

		return "rect";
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
