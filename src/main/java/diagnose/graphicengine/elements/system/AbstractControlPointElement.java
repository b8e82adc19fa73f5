package diagnose.graphicengine.elements.system;

import diagnose.graphicengine.devices.AbstractDevice;
import diagnose.graphicengine.elements.CommonElement;
import diagnose.graphicengine.elements.VisualElement;
import diagnose.utils.DPIUtils;
import diagnose.utils.geometry.Point;
import diagnose.utils.geometry.Rect;

import java.awt.Color;
import java.util.ArrayList;

/**
 * Controlovací element objektu. Má dve podoby: levá objekt je grafickým reprezentantem,
 * ktoré odpovedá za vizualnu stránku objektu a ten druhý reprezentuje správanie sa pri
 * myši.
 */
public abstract class AbstractControlPointElement implements VisualElement {

	/**
	 * Velikost controlPointu
	 */
	private static final double CP_SIZE = 1.25;

	/**
	 * Objekt ktorý používa tento CP.
	 */
	private CommonElement controls;

	/**
	 * Vytvorí nový <code>AbstractControlPointElement</code>.
	 */
	public AbstractControlPointElement() {

	}

	/**
	 * Vytvori ControlPoint.
	 * 
	 * @param controls
	 *            Objekt ktorý riadi CP
	 */
	public AbstractControlPointElement(CommonElement controls) {
		this.controls = controls;
	}

	/**
	 * Vraci poziciu ControPointu.
	 */
	public abstract Point getControlPointPosition();

	/**
	 * Vykresluje objekt na dane zariadenie.
	 * 
	 * @param device
	 *            zariadenie
	 */
	public void paint(AbstractDevice device) {
		Point position = getControlPointPosition();
		double zoom = device.getZoom();
		Rect rect = new Rect(position.x * zoom - CP_SIZE, position.y * zoom - CP_SIZE, CP_SIZE * 2, CP_SIZE * 2);
		device.setDefaultValues();
		device.setLineWidth(DPIUtils.pixelsToMilimeters(1.0));
		device.setLineStyle(AbstractDevice.CLEAR_LINE);
		device.setColor(Color.GREEN);
		device.fillRect(rect, AbstractDevice.USE_PADDING);
		device.setColor(Color.BLACK);
		device.rect(rect, AbstractDevice.USE_PADDING);
	}

	/**
	 * Rozhoduje či element reaguje na události myši na daných souřadnicích.
	 * 
	 * @param point
	 *            souřadnice události
	 * @return <code>null</code> nebo element který zpracuje událost
	 */
	public VisualElement receivesMouseEvent(Point point, AbstractDevice device) {
		return receivesMouseEventForPoint(point, getControlPointPosition(), device);
	}

	/**
	 * Pomocná metoda pro testování controlpointu.
	 * 
	 * @param point
	 *            souřadnice události
	 * @return <code>null</code> nebo element který zpracuje událost
	 */
	protected VisualElement receivesMouseEventForPoint(Point point, Point position, AbstractDevice device) {
		double factor = 1 / device.getZoom();
		if (point.x > position.x - CP_SIZE * factor && point.x < position.x + CP_SIZE * factor
				&& point.y > position.y - CP_SIZE * factor && point.y < position.y + CP_SIZE * factor) {
			return this;
		} else {
			return null;
		}
	}

	/**
	 * Vracia objekt ktorý tento controlPoint používa.
	 * 
	 * @return objekt ktorý controlPoint riadi
	 */
	public CommonElement getControls() {
		return controls;
	}

	/**
	 * Nastavuje objekt ktorý riadi controlPoint.
	 * 
	 * @param controls
	 *            objekt ktorý riadi controlPoint
	 */
	public void setControls(CommonElement controls) {
		this.controls = controls;
	}

	/**
	 * Vracia <code>null</code>.
	 */
	public Point snaps(Point point) {
		return null;
	}

	/**
	 * Nerobi nic.
	 */
	public void scale(Point point, Point vector) {
	}

	/**
	 * Vracia <code>null</code>.
	 */
	public Rect getRectBounds() {
		return null;
	}

	/**
	 * Vraci list bodov na ktore sa da snapovat, teda poziciu controlPointu.
	 * 
	 * @return ArrayList
	 */
	public ArrayList getSnapablePoints() {
		ArrayList list = new ArrayList();
		list.add(getControlPointPosition());
		return list;
	}

}
