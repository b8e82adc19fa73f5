package diagnose.graphicengine.elements.system;

import diagnose.graphicengine.elements.CommonElement;
import diagnose.utils.geometry.Point;

/**
 * Definuje viaceré controlPointy pre používané vo štvoruholníkových objektoch.
 */
public final class RectangleControlPoints {

	/**
	 * Controlovací element objektu. Venuje sa ľavej hornej strane elementu.
	 */
	public static final class TopLeftControlPointElement extends AbstractControlPointElement {

		/**
		 * Vytvorí nový <code>TopLeftControlPointElement</code>.
		 * 
		 * @param controls objekt ktorého riadi
		 */
		public TopLeftControlPointElement(CommonElement controls) {
			super(controls);
		}

		/**
		 * Vracia stredové súradnice ControPointu.
		 * 
		 * @return stredové velkosti controlpointu
		 */
		public Point getControlPointPosition() {
			Point position = this.getControls().getProperties().getPointValue("ControlPoint0");
			return new Point(position.x, position.y);
		}

		/**
		 * Pohne control pointom.
		 * 
		 * @param offset posun
		 */
		public void move(Point offset) {
			Point p0pos;
			p0pos = (Point) this.getControls().getProperties().getPointValue("ControlPoint0").clone();
			p0pos.translate(offset);
			this.getControls().getProperties().getProperty("ControlPoint0").setValue(p0pos);

		}

	}

	/**
	 * Controlovací element objektu. Venuje sa spodnej strane elementu.
	 */
	public static final class BottomControlPointElement extends AbstractControlPointElement {

		/**
		 * Vytvorí nový <code>BottomControlPointElement</code>.
		 * 
		 * @param controls objekt ktorého riadi
		 */
		public BottomControlPointElement(CommonElement controls) {
			super(controls);
		}

		/**
		 * Vracia stredové súradnice ControPointu.
		 * 
		 * @return stredové velkosti controlpointu
		 */
		public Point getControlPointPosition() {
			Point p0pos;
			Point p1pos;
			p0pos = this.getControls().getProperties().getPointValue("ControlPoint0");
			p1pos = this.getControls().getProperties().getPointValue("ControlPoint1");
			double width = p1pos.x - p0pos.x;

			return new Point(p0pos.x + width / 2, p1pos.y);
		}

		/**
		 * Pohne control pointom.
		 * 
		 * @param offset posun
		 */
		public void move(Point offset) {
			Point p1pos;
			p1pos = (Point) this.getControls().getProperties().getPointValue("ControlPoint1").clone();
			p1pos.translate(0.0, offset.y);
			this.getControls().getProperties().getProperty("ControlPoint1").setValue(p1pos);
		}

	}

	/**
	 * Controlovací element objektu. Venuje sa ľavej strane elementu.
	 */
	public static final class LeftControlPointElement extends AbstractControlPointElement {

		/**
		 * Vytvorí nový <code>LeftControlPointElement</code>.
		 * 
		 * @param controls objekt ktorého riadi
		 */
		public LeftControlPointElement(CommonElement controls) {
			super(controls);
		}

		/**
		 * Vracia stredové súradnice ControPointu.
		 * 
		 * @return stredové velkosti controlpointu
		 */
		public Point getControlPointPosition() {
			Point p0pos;
			Point p1pos;
			p0pos = this.getControls().getProperties().getPointValue("ControlPoint0");
			p1pos = this.getControls().getProperties().getPointValue("ControlPoint1");
			double height = p1pos.y - p0pos.y;

			return new Point(p0pos.x, p0pos.y + height / 2);
		}

		/**
		 * Pohne control pointom.
		 * 
		 * @param offset posun
		 */
		public void move(Point offset) {
			Point p0pos;
			p0pos = (Point) this.getControls().getProperties().getPointValue("ControlPoint0").clone();
			p0pos.translate(offset.x, 0.0);
			this.getControls().getProperties().getProperty("ControlPoint0").setValue(p0pos);
		}

	}

	/**
	 * Controlovací element objektu. Venuje sa pravej strane elementu.
	 */
	public static final class RightControlPointElement extends AbstractControlPointElement {

		/**
		 * Vytvorí nový <code>RightControlPointElement</code>.
		 * 
		 * @param controls objekt ktorého riadi
		 */
		public RightControlPointElement(CommonElement controls) {
			super(controls);
		}

		/**
		 * Vracia stredové súradnice ControPointu.
		 * 
		 * @return stredové velkosti controlpointu
		 */
		public Point getControlPointPosition() {
			Point p0pos;
			Point p1pos;
			p0pos = this.getControls().getProperties().getPointValue("ControlPoint0");
			p1pos = this.getControls().getProperties().getPointValue("ControlPoint1");
			double height = p1pos.y - p0pos.y;

			return new Point(p1pos.x, p0pos.y + height / 2);
		}

		/**
		 * Pohne control pointom.
		 * 
		 * @param offset posun
		 */
		public void move(Point offset) {
			Point p1pos;
			p1pos = (Point) this.getControls().getProperties().getPointValue("ControlPoint1").clone();
			p1pos.translate(offset.x, 0.0);
			this.getControls().getProperties().getProperty("ControlPoint1").setValue(p1pos);
		}

	}

	/**
	 * Controlovací element objektu. Venuje sa vrchnej strane elementu.
	 */
	public static final class TopControlPointElement extends AbstractControlPointElement {

		/**
		 * Vytvorí nový <code>TopControlPointElement</code>.
		 * 
		 * @param controls objekt ktorého riadi
		 */
		public TopControlPointElement(CommonElement controls) {
			super(controls);
		}

		/**
		 * Vracia stredové súradnice ControPointu.
		 * 
		 * @return stredové velkosti controlpointu
		 */
		public Point getControlPointPosition() {
			Point p0pos;
			Point p1pos;
			p0pos = this.getControls().getProperties().getPointValue("ControlPoint0");
			p1pos = this.getControls().getProperties().getPointValue("ControlPoint1");
			double width = p1pos.x - p0pos.x;

			return new Point(p0pos.x + width / 2, p0pos.y);
		}

		/**
		 * Pohne control pointom.
		 * 
		 * @param offset posun
		 */
		public void move(Point offset) {
			Point p0pos;
			p0pos = (Point) this.getControls().getProperties().getPointValue("ControlPoint0").clone();
			p0pos.translate(0.0, offset.y);
			this.getControls().getProperties().getProperty("ControlPoint0").setValue(p0pos);
		}

	}

	/**
	 * Controlovací element objektu. Venuje sa pravej spodnej strane elementu.
	 */
	public static final class BottomRightControlPointElement extends AbstractControlPointElement {

		/**
		 * Vytvorí nový <code>BottomRightControlPointElement</code>.
		 * 
		 * @param controls objekt ktorého riadi
		 */
		public BottomRightControlPointElement(CommonElement controls) {
			super(controls);
		}

		/**
		 * Vracia stredové súradnice ControPointu.
		 * 
		 * @return stredové velkosti controlpointu
		 */
		public Point getControlPointPosition() {
			Point p1pos;
			p1pos = this.getControls().getProperties().getPointValue("ControlPoint1");

			return new Point(p1pos.x, p1pos.y);
		}

		/**
		 * Pohne control pointom.
		 * 
		 * @param offset posun
		 */
		public void move(Point offset) {
			Point p1pos;
			p1pos = (Point) this.getControls().getProperties().getPointValue("ControlPoint1").clone();
			p1pos.translate(offset);
			this.getControls().getProperties().getProperty("ControlPoint1").setValue(p1pos);
		}

	}

	/**
	 * Controlovací element objektu. Venuje sa pravej vrchnej strane elementu.
	 */
	public static final class TopRightControlPointElement extends AbstractControlPointElement {

		/**
		 * Vytvorí nový <code>TopRightControlPointElement</code>.
		 * 
		 * @param controls objekt ktorého riadi
		 */
		public TopRightControlPointElement(CommonElement controls) {
			super(controls);
		}

		/**
		 * Vracia stredové súradnice ControPointu.
		 * 
		 * @return stredové velkosti controlpointu
		 */
		public Point getControlPointPosition() {
			Point p0pos;
			Point p1pos;
			p0pos = this.getControls().getProperties().getPointValue("ControlPoint0");
			p1pos = this.getControls().getProperties().getPointValue("ControlPoint1");

			return new Point(p1pos.x, p0pos.y);
		}

		/**
		 * Pohne control pointom.
		 * 
		 * @param offset posun
		 */
		public void move(Point offset) {
			Point p0pos;
			Point p1pos;
			p0pos = (Point) this.getControls().getProperties().getPointValue("ControlPoint0").clone();
			p1pos = (Point) this.getControls().getProperties().getPointValue("ControlPoint1").clone();

			p0pos.translate(0.0, offset.y);
			p1pos.translate(offset.x, 0.0);
			this.getControls().getProperties().getProperty("ControlPoint0").setValue(p0pos);
			this.getControls().getProperties().getProperty("ControlPoint1").setValue(p1pos);
		}

	}

	/**
	 * Controlovací element objektu. Venuje sa ľavej spodnej strane elementu.
	 */
	public static final class BottomLeftControlPointElement extends AbstractControlPointElement {

		/**
		 * Vytvorí nový <code>BottomLeftControlPointElement</code>.
		 * 
		 * @param controls objekt ktorého riadi
		 */
		public BottomLeftControlPointElement(CommonElement controls) {
			super(controls);
		}

		/**
		 * Vracia stredové súradnice ControPointu.
		 * 
		 * @return stredové velkosti controlpointu
		 */
		public Point getControlPointPosition() {
			Point p0pos;
			Point p1pos;
			p0pos = this.getControls().getProperties().getPointValue("ControlPoint0");
			p1pos = this.getControls().getProperties().getPointValue("ControlPoint1");

			return new Point(p0pos.x, p1pos.y);
		}

		/**
		 * Pohne control pointom.
		 * 
		 * @param offset posun
		 */
		public void move(Point offset) {
			Point p0pos;
			Point p1pos;
			p0pos = (Point) this.getControls().getProperties().getPointValue("ControlPoint0").clone();
			p1pos = (Point) this.getControls().getProperties().getPointValue("ControlPoint1").clone();

			p0pos.translate(offset.x, 0.0);
			p1pos.translate(0.0, offset.y);
			this.getControls().getProperties().getProperty("ControlPoint0").setValue(p0pos);
			this.getControls().getProperties().getProperty("ControlPoint1").setValue(p1pos);
		}

	}

}
