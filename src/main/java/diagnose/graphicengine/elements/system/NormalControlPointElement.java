package diagnose.graphicengine.elements.system;

import diagnose.graphicengine.elements.CommonElement;
import diagnose.utils.geometry.Point;

/**
 * Controlovací element objektu. Má dve podoby: levá objekt je grafickým reprezentantem,
 * ktoré odpovedá za vizualnu stránku objektu a ten druhý reprezentuje správanie sa pri
 * myši.
 */
public class NormalControlPointElement extends AbstractControlPointElement {

	/**
	 * Identifikátor CP.
	 */
	private int controlPointId;

	/**
	 * Vytvorí nový <code>NormalControlPointElement</code>.
	 * 
	 * @param controls objekt ktorého nejako manipuluje
	 * @param id ID controlPointu
	 */
	public NormalControlPointElement(CommonElement controls, int id) {
		super(controls);
		this.controlPointId = id;
	}

	/**
	 * Vracia ID controlPointu.
	 * 
	 * @return ID controlPointu.
	 */
	public int getControlPointId() {
		return this.controlPointId;
	}

	/**
	 * Pohne control pointom.
	 * 
	 * @param offset posun
	 */
	public void move(Point offset) {
		offset = (Point) offset.clone();
		this.getControls().getProperties().getPointValue("ControlPoint" + this.getControlPointId()).translate(offset);
	}

	/**
	 * Vracia stredové súradnice ControPointu.
	 * 
	 * @return stredové velkosti controlpointu
	 */
	public Point getControlPointPosition() {
		return this.getControls().getProperties().getPointValue("ControlPoint" + this.getControlPointId());
	}

}
