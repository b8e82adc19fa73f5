/*
 * Edits a boolean property as a check box. getComponent builds the box and records whether the
 * user clicked it, and saveValues turns the selection into a change log only after such a click.
 * With no value, the box text is drawn in SHARED_UNCHANGED_COLOR until the first click restores
 * its normal colour.
 */
package diagnose.gui.properties;

import diagnose.utils.properties.Property;
import diagnose.utils.properties.PropertyChangeLog;
import diagnose.utils.properties.PropertyDescription;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

public class BoolPropertyBox extends PropertyBox {

	private JCheckBox chkBox;

	public BoolPropertyBox(PropertyDescription description, Property property, String invalidMessage) {
		super(description, property, invalidMessage);
	}

	/**
	 * Any check-box state is a valid boolean, so there is nothing to reject.
	 */
	public boolean validate() {
		return true;
	}

	public JComponent getComponent() {
		// chkBox is replaced on each call; saveValues reads the most recent one, and only after
		// its listener has set the changed flag.
		chkBox = ComponentFactory.createCheckBox(getDescription().getDescription());
		// The listener is created before the colour change below, so it records the normal
		// foreground and a click restores it.
		chkBox.addActionListener(new DefaultChangeListener(chkBox));
		Boolean val = (Boolean) getProperty().getValue();
		if (val != null) {
			chkBox.setSelected(val.booleanValue());
		} else {
			chkBox.setForeground(SHARED_UNCHANGED_COLOR);
		}
		chkBox.setEnabled(!getDescription().isReadOnly());
		return chkBox;
	}

	public PropertyChangeLog saveValues() {
		return isChanged() ? new PropertyChangeLog(getProperty(), new Boolean(chkBox.isSelected())) : null;
	}

	/**
	 * Marks the box changed on any click and puts back the foreground colour it recorded when it
	 * was constructed.
	 */
	private class DefaultChangeListener implements ActionListener {
		private Color oldColor;
		private JComponent labelComponent;

		public DefaultChangeListener(JComponent labelComponent) {
			this.labelComponent = labelComponent;
			this.oldColor = labelComponent.getForeground();
		}

		public void actionPerformed(ActionEvent evt) {
			setChanged(true);
			labelComponent.setForeground(oldColor);
		}
	}

}
