package diagnose.graphicengine.elements.system;

import diagnose.graphicengine.devices.AbstractDevice;
import diagnose.graphicengine.elements.CommonElement;
import diagnose.graphicengine.elements.GraphicElement;
import diagnose.graphicengine.elements.VisualElement;
import diagnose.utils.geometry.Point;

import java.util.ArrayList;

/**
 * Reprezentuje kontrolné body objektových prvkov.
 */
public final class ControlPoints implements GraphicElement {

	/**
	 * ArrayList z AbstractControlPointElementov.
	 */
	private ArrayList elements = new ArrayList();

	/**
	 * Pridá všetky kontrolné body daného elementu do zoznamu.
	 * 
	 * @param element
	 *            element
	 */
	public void addControlPointsOfElement(CommonElement element) {
		ArrayList controlElements = element.getControlPointElements();
		if (controlElements != null) {
			this.elements.addAll(controlElements);
		}
	}

	/**
	 * Odstráni kontrolné body daného objektu zo zoznamu.
	 * 
	 * @param element
	 *            element
	 */
	public void removeControlPointsOfElement(CommonElement element) {
		for (int i = 0; i < this.elements.size(); i++) {
			AbstractControlPointElement cpe = (AbstractControlPointElement) this.elements.get(i);
			if (cpe.getControls() == element) {
				this.elements.remove(cpe);
				i--;
			}
		}
	}

	/**
	 * Odstráni všetky kontrolné body zo zoznamu.
	 */
	public void clear() {
		this.elements.clear();
	}

	/**
	 * Vykresluje objekt na dane zariadenie.
	 * 
	 * @param device
	 *            zariadenie
	 */
	public void paint(AbstractDevice device) {
		for (int i = 0; i < this.elements.size(); i++) {
			AbstractControlPointElement cpe = (AbstractControlPointElement) this.elements.get(i);
			cpe.paint(device);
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
		for (int i = this.elements.size() - 1; i >= 0; i--) {
			VisualElement ve = (VisualElement) this.elements.get(i);
			if (ve.receivesMouseEvent(point, device) != null) {
				return ve;
			}
		}
		return null;
	}

}
