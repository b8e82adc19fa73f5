/*
 * Edits a double property, either as a free text field or, when the description is a
 * SelectPropertyDescription, as a combo box of choices. getComponent builds the chosen widget into
 * valueField, which validate and saveValues then read. Both of those parse the current input only
 * once an edit has marked the box changed. A missing value leaves the input empty or unselected
 * and greys the label.
 */
package diagnose.gui.properties;

import diagnose.utils.properties.Property;
import diagnose.utils.properties.PropertyChangeLog;
import diagnose.utils.properties.PropertyDescription;
import diagnose.utils.properties.SelectPropertyDescription;

import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DoublePropertyBox extends PropertyBox {

	// Rounding factor: the value is shown with two decimal places.
	private static final int DECIMAL_CORRECTION = 100;

	private JComponent valueField;

	public DoublePropertyBox(PropertyDescription description, Property property, String invalidMessage) {
		super(description, property, invalidMessage);
	}

	public JComponent getComponent() {
		JPanel genBox = new JPanel();
		genBox.setLayout(new BoxLayout(genBox, BoxLayout.X_AXIS));
		genBox.setAlignmentX(Component.LEFT_ALIGNMENT);
		JLabel label = ComponentFactory.createLabel(getDescription().getDescription());
		genBox.add(label);
		Double val = (Double) getProperty().getValue();
		String valStr;
		if (val != null) {
			// Rounds to two decimals for display: 3.14159 becomes 314.159, rint gives 314, and the
			// result is 3.14. Halves go to even: 0.125 becomes 12.5, then 12, then 0.12. The
			// stored value is replaced only if the user edits.
			valStr = Double.toString(Math.rint(val.doubleValue() * DECIMAL_CORRECTION) / DECIMAL_CORRECTION);
		} else {
			valStr = "";
		}
		if (!(getDescription() instanceof SelectPropertyDescription)) {
			valueField = new JTextField(valStr);
			((JTextField) valueField).getDocument().addUndoableEditListener(new DefaultTextFieldChangeListener(label));
			valueField.setMaximumSize(NUMFIELD_MAXIMUM_SIZE);
			valueField.setPreferredSize(NUMFIELD_PREFERED_SIZE);
		} else {
			SelectPropertyDescription selectDesc = (SelectPropertyDescription) getDescription();
			valueField = createComboBox(selectDesc);
			// An index of -1 leaves the combo with no selection when there is no value.
			int indexOfValue = -1;
			if (val != null) {
				indexOfValue = getValueIndex(selectDesc, getProperty().getValue());
			}
			((JComboBox) valueField).setSelectedIndex(indexOfValue);
			((JComboBox) valueField).addItemListener(new DefaultComboChangeListener(label));
		}
		if (val == null) {
			label.setForeground(SHARED_UNCHANGED_COLOR);
		}
		label.setAlignmentX(Component.LEFT_ALIGNMENT);
		valueField.setAlignmentX(Component.LEFT_ALIGNMENT);
		valueField.setEnabled(!getDescription().isReadOnly());
		genBox.add(valueField);
		return genBox;
	}

	public boolean validate() {
		// Skipping the check when unchanged means an empty field from a missing value passes;
		// Double.valueOf("") would throw.
		if (!isChanged()) {
			return true;
		}
		try {
			if (valueField instanceof JTextField) {
				// The parsed result is discarded; only whether the parse throws matters.
				Double.valueOf(((JTextField) valueField).getText());
			}
			if (valueField instanceof JComboBox) {
				Double.valueOf(getComboBoxValue((SelectPropertyDescription) getDescription(), (JComboBox) valueField));
			}
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * The parsing repeats validate's. Called on input that validate would reject, it lets the
	 * NumberFormatException propagate to the caller.
	 */
	public PropertyChangeLog saveValues() {
		if (isChanged()) {
			Double dblVal = null;
			if (valueField instanceof JTextField) {
				dblVal = Double.valueOf(((JTextField) valueField).getText());
			}
			if (valueField instanceof JComboBox) {
				dblVal = Double.valueOf(getComboBoxValue((SelectPropertyDescription) getDescription(), (JComboBox) valueField));
			}
			return new PropertyChangeLog(getProperty(), dblVal);
		}
		return null;

	}

}
