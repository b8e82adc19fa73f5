/*
 * Implements a text box drawn inside a rectangle. A static block builds one property descriptor
 * that every instance shares, and the constructor seeds default values under the same keys before
 * attaching that descriptor. Each overridden method first calls canRunFunction with its own name.
 * When that returns true it hands the call to the superclass; otherwise it runs its own logic.
 * Painting, hit testing and snapping all work from the rectangle bounds and its edge and corner
 * points.
 */
package diagnose.graphicengine.elements.implementations;

import diagnose.graphicengine.devices.AbstractDevice;
import diagnose.graphicengine.elements.RectBasedElement;
import diagnose.graphicengine.elements.VisualElement;
import diagnose.graphicengine.relation.Relations;
import diagnose.graphicengine.relation.SubmissiveElement;
import diagnose.utils.DPIUtils;
import diagnose.utils.DefaultArrays;
import diagnose.utils.Lang;
import diagnose.utils.geometry.Point;
import diagnose.utils.properties.BoolProperty;
import diagnose.utils.properties.ColorProperty;
import diagnose.utils.properties.IntProperty;
import diagnose.utils.properties.PropertyDescriptor;
import diagnose.utils.properties.SelectPropertyDescription;
import diagnose.utils.properties.StringProperty;

import java.awt.Color;
import java.util.ArrayList;

/**
 * One static descriptor is shared by all instances, so changing it at runtime changes every text
 * element.
 */
public class TextElement extends RectBasedElement {

	/**
	 * Deskriptor vlastnosti
	 */
	private static PropertyDescriptor defaultPropertyDescriptor = new PropertyDescriptor();

	static {
		// The keys set here must match the property names the constructor stores; position, width
		// and height are described here but not set by this class.
		defaultPropertyDescriptor.setDescription("position", Lang.get("property.position"), Lang
				.get("category.position"), 10);
		defaultPropertyDescriptor.setDescription("width", Lang.get("property.width"), Lang.get("category.position"), 11);
		defaultPropertyDescriptor.setDescription("height", Lang.get("property.height"),
				Lang.get("category.position"), 12);
		defaultPropertyDescriptor.setDescription("text", Lang.get("property.text"), Lang.get("category.text"), 1);
		defaultPropertyDescriptor.setDescription("color", Lang.get("property.color"), Lang.get("category.style"), 20);
		// Font face uses a select description instead of free entry, and its choices are filled
		// from DefaultArrays.fillFontNames.
		SelectPropertyDescription fontFace = new SelectPropertyDescription("fontFace", Lang.get("property.font.face"),
				Lang.get("category.style"), 21);
		DefaultArrays.fillFontNames(fontFace);
		defaultPropertyDescriptor.setDescription(fontFace);
		defaultPropertyDescriptor.setDescription("fontSize", Lang.get("property.font.size"), Lang.get("category.style"),
				22);
		SelectPropertyDescription align = new SelectPropertyDescription("align", Lang.get("property.align"), Lang
				.get("category.style"), 23);
		// Item keys are the decimal strings of the same ALIGN constants that the constructor
		// stores as an IntProperty and paint reads back with getIntValue.
		align.addItem(Integer.toString(AbstractDevice.ALIGN_LEFT), Lang.get("property.align.left"));
		align.addItem(Integer.toString(AbstractDevice.ALIGN_CENTER), Lang.get("property.align.center"));
		align.addItem(Integer.toString(AbstractDevice.ALIGN_RIGHT), Lang.get("property.align.right"));
		defaultPropertyDescriptor.setDescription(align);
		defaultPropertyDescriptor
				.setDescription("bold", Lang.get("property.font.bold"), Lang.get("category.style"), 25);
		defaultPropertyDescriptor.setDescription("italic", Lang.get("property.font.italic"), Lang.get("category.style"),
				26);
		defaultPropertyDescriptor.setDescription("underline", Lang.get("property.font.underline"), Lang
				.get("category.style"), 27);
	}

	/**
	 * Vytvori novy <code>TextElement</code>.
	 */
	public TextElement() {
		// The default text reuses the localized label for the text property.
		getProperties().setProperty(new ColorProperty("color", Color.BLACK));
		getProperties().setProperty(new StringProperty("text", Lang.get("property.text")));
		getProperties().setProperty(new StringProperty("fontFace", Lang.get("application.defaultfont")));
		getProperties().setProperty(new IntProperty("align", AbstractDevice.ALIGN_LEFT));
		getProperties().setProperty(new IntProperty("fontSize", 10));
		getProperties().setProperty(new BoolProperty("bold", false));
		getProperties().setProperty(new BoolProperty("italic", false));
		getProperties().setProperty(new BoolProperty("underline", false));
		setPropertyDescriptor(defaultPropertyDescriptor);
	}

	/**
	 * Vykresluje objekt na dane zariadenie.
	 * 
	 * @param device
	 *            zariadenie
	 */
	public void paint(AbstractDevice device) {
		// Any override registered for "paint" fully replaces the drawing below.
		if (this.canRunFunction("paint")) {
			super.paint(device);
		} else {
			// Nothing is drawn until at least two control points exist, so the rectangle bounds
			// are only read once both points are present.
			if (this.getControlPointCount() < 2) {
				return;
			}
			// Device state is reset first so that line or font settings left by an earlier paint
			// do not carry over.
			device.setDefaultValues();

			device.setColor(getProperties().getColorValue("color"));
			// While the element is still being created, only a dashed outline is drawn and no
			// text.
			if (getObjectState() == OBJECT_CREATING) {
				// The width shrinks as zoom grows; at zoom 2 this converts 0.5 pixel to
				// millimetres.
				device.setLineWidth(DPIUtils.pixelsToMilimeters(1.0 / device.getZoom()));
				device.setLineStyle(AbstractDevice.DASH_LINE);
				device.rect(this.getRectBounds(), AbstractDevice.DEFAULT_DRAW);
			} else {
				device.setFontSize(getProperties().getIntValue("fontSize"));
				device.setFontFamily(getProperties().getStringValue("fontFace"));
				// bitove priznaky stylu pisma: 1 tucne, 2 kurziva, 4 podciarknute
				int fontStyle = AbstractDevice.FONT_NORMAL;
				// The three flags combine independently, so any subset of bold, italic and
				// underline can be set together.
				if (getProperties().getBooleanValue("bold"))
					fontStyle |= AbstractDevice.FONT_BOLD;
				if (getProperties().getBooleanValue("italic"))
					fontStyle |= AbstractDevice.FONT_ITALIC;
				if (getProperties().getBooleanValue("underline"))
					fontStyle |= AbstractDevice.FONT_UNDERLINE;
				device.setFontStyle(fontStyle);
				device.setTextAlign(getProperties().getIntValue("align"));
				// The text is laid out inside the rectangle bounds using the alignment set just
				// above.
				device
						.text(getProperties().getStringValue("text"), this.getRectBounds(),
								AbstractDevice.DEFAULT_DRAW);
			}
		}
	}

	/**
	 * Rozhoduje či element reaguje na události myši na daných souřadnicích.
	 * 
	 * @param point
	 *            souřadnice události
	 * @return <code>null</code> nebo element který zpracuje událost
	 */
	public VisualElement receivesMouseEvent(Point point, AbstractDevice device) {
		if (this.canRunFunction("receivesMouseEvent")) {
			return super.receivesMouseEvent(point, device);
		}
		// The whole rectangle interior counts as a hit, not just the drawn glyphs.
		if (this.getRectBounds().contains(point)) {
			return this;
		} else
			return null;
	}

	/**
	 * Pokud se bod svou souřadnicí ventahuje k nejakému bodu s elementu vrací tento
	 * bod, v opačném pripade vraci <code>null</code>.
	 * 
	 * @param point
	 *            bod k porovnani
	 * @return bod nebo <code>null</code>
	 */
	public Point snaps(Point point) {
		if (this.canRunFunction("snaps")) {
			return super.snaps(point);
		}
		// Edge points come first and corner points are appended after them.
		ArrayList list = this.getEdgePoints();
		list.addAll(this.getCornerPoints());
		Point nearest = null;
		// Starting at MAX_VALUE lets the first candidate win. The strict less-than keeps the
		// earliest point on a tie, so an edge point beats a corner at equal distance. If both
		// lists are empty, the result is null.
		double distance = Double.MAX_VALUE;
		for (int i = 0; i < list.size(); i++) {
			Point point2 = (Point) list.get(i);
			double nd = point2.distance(point);
			if (nd < distance) {
				distance = nd;
				nearest = point2;
			}
		}
		return nearest;
	}

	/**
	 * Vracia body s ktorym je mozne sa zachytit.
	 * 
	 * @return body nachytenia
	 */
	public ArrayList getSnapablePoints() {
		if (this.canRunFunction("getSnapablePoints")) {
			return super.getSnapablePoints();
		}
		// Only edge points are offered here, while snaps also considers corners.
		ArrayList list = new ArrayList();
		list.addAll(getEdgePoints());
		return list;
	}

	/**
	 * Vracia typ instancie grafickeho objektu.
	 * 
	 * @return reťazec s typom inštancie grafického objektu
	 */
	public String getElementType() {
		// This string is the type identifier the element reports for itself.
		return "text";
	}

	/**
	 * Vytvaranie vzťahu ku nadriadenym elementom pri relacnom objekte.
	 * 
	 * @param relations
	 *            vektor relacii
	 * @param submissive
	 *            data relationa
	 * @param submissivePosition
	 *            instancia prechadzajuceho grafickeho objektu
	 * @param point
	 *            bod na ktory sa ma vztiahnut
	 */
	public void suggestRelation(Relations relations, SubmissiveElement submissive, int submissivePosition, Point point) {
		if (this.canRunFunction("suggestRelation")) {
			super.suggestRelation(relations, submissive, submissivePosition, point);
		} else {
			// Relations are accepted only on this element's snap points.
			this.acceptSuggestionOnSnapPoints(relations, submissive, submissivePosition, point);
		}
	}

}
