/*
 * Edits a Point property as two text fields, x and y, behind a title label. getComponent fills the
 * fields with the point's coordinates rounded to two decimals, or leaves them empty with greyed
 * labels when there is no value. An edit in either field marks the whole box changed. validate and
 * saveValues then parse both fields, so x and y are always saved together as a new Point.
 */
package diagnose.gui.properties;

import diagnose.utils.Lang;
import diagnose.utils.geometry.Point;
import diagnose.utils.properties.Property;
import diagnose.utils.properties.PropertyChangeLog;
import diagnose.utils.properties.PropertyDescription;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

public class PointPropertyBox extends PropertyBox {

	// Rounding factor: the x and y of the point are shown with two decimal places.
	private static final int DECIMAL_CORRECTION = 100;

	/**
	 * These fields are assigned in getComponent and read by the listener and the save path, so
	 * getComponent must run first.
	 */
	private JTextField xField;
	private JTextField yField;
	private JLabel titleLabel;
	private JLabel xLabel;
	private JLabel yLabel;

	public PointPropertyBox(PropertyDescription description, Property property, String invalidMessage) {
		super(description, property, invalidMessage);
	}

	public boolean validate() {
		if (!isChanged()) {
			return true;
		}
		try {
			Double.valueOf(xField.getText());
			Double.valueOf(yField.getText());
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public JComponent getComponent() {
		Point val = (Point) getProperty().getValue();
		String valX, valY;
		if (val != null) {
			// Rounding is applied to the object returned by clone, not to the property's value
			// itself.
			val = (Point) val.clone();
			// Two-decimal display rounding: 12.3456 becomes 1234.56, rint gives 1235, and the
			// result is 12.35.
			val.x = Math.rint(val.x * DECIMAL_CORRECTION) / DECIMAL_CORRECTION;
			val.y = Math.rint(val.y * DECIMAL_CORRECTION) / DECIMAL_CORRECTION;
			valX = Double.toString(val.x);
			valY = Double.toString(val.y);
		} else {
			valX = "";
			valY = "";
		}
		JPanel genBox = new JPanel();
		genBox.setLayout(new BoxLayout(genBox, BoxLayout.X_AXIS));
		genBox.setAlignmentX(Component.LEFT_ALIGNMENT);
		titleLabel = ComponentFactory.createLabel(getDescription().getDescription());
		xLabel = ComponentFactory.createLabel(Lang.get("dialog.pointproperty.x"));
		yLabel = ComponentFactory.createLabel(Lang.get("dialog.pointproperty.y"));
		genBox.add(titleLabel);
		genBox.add(xLabel);
		xField = new JTextField(valX);
		xField.setMaximumSize(NUMFIELD_MAXIMUM_SIZE);
		xField.setPreferredSize(NUMFIELD_PREFERED_SIZE);
		genBox.add(xField);
		genBox.add(yLabel);
		yField = new JTextField(valY);
		yField.setMaximumSize(NUMFIELD_MAXIMUM_SIZE);
		yField.setPreferredSize(NUMFIELD_PREFERED_SIZE);
		genBox.add(yField);
		// The listeners are created after the labels exist, since their constructor reads the
		// label colours. They are also created before the greying below, so the colours they
		// record and later restore are the normal ones.
		xField.getDocument().addUndoableEditListener(new DefaultPointChangeListener());
		yField.getDocument().addUndoableEditListener(new DefaultPointChangeListener());
		xField.setEnabled(!getDescription().isReadOnly());
		yField.setEnabled(!getDescription().isReadOnly());
		titleLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		xLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		yField.setAlignmentX(Component.LEFT_ALIGNMENT);
		// With no point, both fields start empty. After an edit to x alone, y stays empty and
		// validate returns false.
		if (val == null) {
			titleLabel.setForeground(SHARED_UNCHANGED_COLOR);
			xLabel.setForeground(SHARED_UNCHANGED_COLOR);
			yLabel.setForeground(SHARED_UNCHANGED_COLOR);
		}
		return genBox;
	}

	public PropertyChangeLog saveValues() {
		if (isChanged()) {
			// Double.parseDouble ignores surrounding whitespace but throws on an empty field;
			// validate reports that case first.
			double xVal = Double.parseDouble(xField.getText());
			double yVal = Double.parseDouble(yField.getText());
			return new PropertyChangeLog(getProperty(), new Point(xVal, yVal));
		}
		return null;
	}

	/**
	 * Each field gets its own instance. Each instance records the three label colours at
	 * construction time.
	 */
	protected class DefaultPointChangeListener implements UndoableEditListener {
		private Color oldTitleColor;
		private Color oldXColor;
		private Color oldYColor;

		public DefaultPointChangeListener() {
			this.oldTitleColor = titleLabel.getForeground();
			this.oldXColor = xLabel.getForeground();
			this.oldYColor = yLabel.getForeground();
		}

		/**
		 * An edit to either field marks the whole point changed and restores all three label
		 * colours at once.
		 */
		public void undoableEditHappened(UndoableEditEvent evt) {
			setChanged(true);
			titleLabel.setForeground(oldTitleColor);
			xLabel.setForeground(oldXColor);
			yLabel.setForeground(oldYColor);
		}
	}

}
