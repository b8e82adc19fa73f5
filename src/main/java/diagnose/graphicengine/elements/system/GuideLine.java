package diagnose.graphicengine.elements.system;

import diagnose.graphicengine.devices.AbstractDevice;
import diagnose.graphicengine.elements.CommonElement;
import diagnose.graphicengine.elements.VisualElement;
import diagnose.graphicengine.relation.Relations;
import diagnose.graphicengine.relation.SubmissiveElement;
import diagnose.utils.DPIUtils;
import diagnose.utils.geometry.Geometry;
import diagnose.utils.geometry.Line;
import diagnose.utils.geometry.Point;
import diagnose.utils.geometry.Rect;
import diagnose.utils.properties.IntProperty;
import diagnose.utils.properties.PointProperty;
import diagnose.utils.properties.PropertyDescriptor;

import java.awt.Color;
import java.util.ArrayList;

/**
 * Staticka vodiaca linia vidna v schematickom zobrazeni, mame horizontalne
 * aj vertikalne. Je jeden bod kotverny, teda jedna linia ku jednemu bodu.
 */
public class GuideLine extends CommonElement {

	/**
	 * Vertikalna linia od x suradnice.
	 */
	public static final int VERTICAL = 1;

	/**
	 * Horizontalna linia od y suradnice.
	 */
	public static final int HORIZONTAL = 2;

	/**
	 * Description property objektu.
	 */
	private static PropertyDescriptor propertyDescriptor = new PropertyDescriptor();

	/**
	 * Vytvori prazdnu nedefinovanu linku.
	 */
	public GuideLine() {
		// prazdny konstruktor
	}

	/**
	 * Vytvori static guide line s danou osou.
	 * 
	 * @param axis axis
	 * @param anchor anchor
	 */
	public GuideLine(int axis, Point anchor) {
		super();
		this.getProperties().setProperty(new IntProperty("orientation", axis));
		this.getProperties().setProperty(new PointProperty("ControlPoint0", anchor));
		this.setControlPointCount(1);
	}

	/**
	 * Nastavi kotven bod.
	 */
	public int fixateLastControlPoint(Point point) {
		this.setControlPoint(0, point);
		return CREATION_FINISHED;
	}

	/**
	 * Ukončuje vkladanie objektu.
	 * 
	 * @return vysledok
	 */
	public int cancelCreation() {
		return ELEMENT_VIABLE;
	}

	/**
	 * Vracia <code>null</code>.
	 * 
	 * @return ArrayList nejake elementy
	 */
	public ArrayList getControlPointElements() {
		return null;
	}

	/**
	 * Vracia zaznam o vlastnostiach pre properties grid. Určuje všetky polia ktoré
	 * užívateľ môže editovať, ich typy a pomenovanie.
	 * 
	 * @return definíca všetkých vlastností objektu
	 */
	public PropertyDescriptor getPropertryDescriptor() {
		return GuideLine.propertyDescriptor;
	}

	/**
	 * Vykresluje objekt na dane zariadenie.
	 * 
	 * @param device zariadenie
	 */
	public void paint(AbstractDevice device) {
		if (this.getControlPointCount() < 1) {
			return;
		}
		device.setColor(Color.BLUE);
		device.setLineStyle(AbstractDevice.CLEAR_LINE);
		device.setLineWidth(DPIUtils.pixelsToMilimeters(1 / device.getZoom()));

		Point padding = device.getPadding();
		double zoom = device.getZoom();
		Point anchorPoint = this.getControlPoint(0);
		if (this.getProperties().getIntValue("orientation") == HORIZONTAL) {
			device.line(-padding.x / zoom, anchorPoint.y, (device.getVisibleWidth() - padding.x) / zoom, anchorPoint.y,
					AbstractDevice.DEFAULT_DRAW);
		} else {
			device.line(anchorPoint.x, -padding.y / zoom, anchorPoint.x,
					(device.getVisibleHeight() - padding.y) / zoom, AbstractDevice.DEFAULT_DRAW);
		}
	}

	/**
	 * Rozhoduje či element reaguje na události myši na daných souřadnicích.
	 * 
	 * @param point souřadnice události
	 * @return <code>null</code> nebo element který zpracuje událost
	 */
	public VisualElement receivesMouseEvent(Point point, AbstractDevice device) {
		Point anchorPoint = this.getControlPoint(0);
		Point padding = device.getPadding();
		double zoom = device.getZoom();
		if (this.getProperties().getIntValue("orientation") == HORIZONTAL) {
			if (Geometry.isOnLine(new Point(-padding.x / zoom, anchorPoint.y), new Point(
					(device.getVisibleWidth() - padding.x) / zoom, anchorPoint.y), point, 0.5 / device.getZoom())) {
				return this;
			} else {
				return null;
			}
		} else {
			if (Geometry.isOnLine(new Point(anchorPoint.x, -padding.y / zoom), new Point(anchorPoint.x,
					(device.getVisibleHeight() - padding.y) / zoom), point, 0.5 / device.getZoom())) {
				return this;
			} else {
				return null;
			}
		}

	}

	/**
	 * Posunie kotevny bod.
	 * 
	 * @param offset offset
	 */
	public void move(Point offset) {
		this.getControlPoint(0).translate(offset);
	}

	/**
	 * Nerobi nic.
	 * 
	 * @param anchor anchor
	 * @param scale scale
	 */
	public void scale(Point anchor, Point scale) {

	}

	/**
	 * Pokud se bod svou souřadnicí ventahuje k nejakému bodu s elementu vrací tento
	 * bod, v opačném pripade vraci <code>null</code>.
	 * 
	 * @param point bod k porovnani
	 * @return bod nebo <code>null</code>
	 */
	public Point snaps(Point point) {
		Point anchorPoint = this.getControlPoint(0);
		Line line;
		if (this.getProperties().getIntValue("orientation") == HORIZONTAL) {
			line = new Line(new Point(-1000.0, anchorPoint.y), new Point(2000.0, anchorPoint.y));
		} else {
			line = new Line(new Point(anchorPoint.x, -1000.0), new Point(anchorPoint.x, 2000.0));
		}
		return line.getNearestPoint(point);
	}

	/**
	 * Vraci prazdny zoznam.
	 * 
	 * @return ArrayList
	 */
	public ArrayList getSnapablePoints() {
		return new ArrayList();
	}

	/**
	 * Vráti obdĺžnikové ohraničenie, tu vždy <code>null</code>.
	 * 
	 * @return ohraničenie grafického objektu
	 */
	public Rect getRectBounds() {
		return null;
	}

	/**
	 * Vracia typ instancie grafickeho objektu.
	 * 
	 * @return reťazec s typom inštancie grafického objektu
	 */
	public String getElementType() {
		return "guideLine";
	}

	/**
	 * Vytvaranie vzťahu ku nadriadenym elementom pri relacnom objekte.
	 * 
	 * @param relations vektor relacii
	 * @param submissiveElement data relationa
	 * @param relationId instancia prechadzajuceho grafickeho objektu
	 * @param point bod na ktory sa ma vztiahnut
	 */
	public void suggestRelation(Relations relations, SubmissiveElement submissiveElement, int relationId, Point point) {
		// Nic sa nedeje.
	}

}
