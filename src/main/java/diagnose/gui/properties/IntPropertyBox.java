/*
 * Edits an integer property as a text field or, for a SelectPropertyDescription, as a combo box,
 * storing the widget in valueField for validate and saveValues. getComponent fills it from the
 * current value or leaves it empty with a greyed label. validate and saveValues both parse the
 * input with Integer.valueOf, but only once the box has been marked changed.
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

public class IntPropertyBox extends PropertyBox {

	private JComponent valueField;

	public IntPropertyBox(PropertyDescription description, Property property, String invalidMessage) {
		super(description, property, invalidMessage);
	}

	public JComponent getComponent() {
		JPanel genBox = new JPanel();
		genBox.setLayout(new BoxLayout(genBox, BoxLayout.X_AXIS));
		genBox.setAlignmentX(Component.LEFT_ALIGNMENT);
		JLabel label = ComponentFactory.createLabel(getDescription().getDescription());
		genBox.add(label);
		Integer val = (Integer) getProperty().getValue();
		if (!(getDescription() instanceof SelectPropertyDescription)) {
			// No rounding is needed here; the integer's own text is shown, or an empty field when
			// there is no value.
			valueField = new JTextField(val == null ? "" : val.toString());
			((JTextField) valueField).getDocument().addUndoableEditListener(new DefaultTextFieldChangeListener(label));
			valueField.setMaximumSize(NUMFIELD_MAXIMUM_SIZE);
			valueField.setPreferredSize(NUMFIELD_PREFERED_SIZE);
		} else {
			SelectPropertyDescription selectDesc = (SelectPropertyDescription) getDescription();
			valueField = createComboBox(selectDesc);
			// -1 leaves the combo unselected when there is no value to match.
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
		// An unchanged box always passes, even when its field is empty because the property had no
		// value.
		if (!isChanged()) {
			return true;
		}
		try {
			if (valueField instanceof JTextField) {
				// Integer.valueOf rejects input such as "1.5", " 5" or "3000000000", which
				// overflows int, so validate returns false for each of them.
				Integer.valueOf(((JTextField) valueField).getText());
			}
			if (valueField instanceof JComboBox) {
				Integer.valueOf(getComboBoxValue((SelectPropertyDescription) getDescription(), (JComboBox) valueField));
			}
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * The same parse as validate; with invalid input it throws NumberFormatException instead of
	 * returning a log.
	 */
	public PropertyChangeLog saveValues() {
		if (isChanged()) {
			Integer intVal = null;
			if (valueField instanceof JTextField) {
				intVal = Integer.valueOf(((JTextField) valueField).getText());
			}
			if (valueField instanceof JComboBox) {
				intVal = Integer.valueOf(getComboBoxValue((SelectPropertyDescription) getDescription(), (JComboBox) valueField));
			}
			return new PropertyChangeLog(getProperty(), intVal);
		}
		return null;
	}

}
