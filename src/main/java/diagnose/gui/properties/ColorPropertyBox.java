/*
 * Edits a colour property through a button whose background shows the chosen colour. Clicking the
 * button opens a colour chooser, and picking a colour repaints the button and marks the box
 * changed. saveValues reports the button background as the new value only after such a pick.
 */
package diagnose.gui.properties;

import diagnose.utils.Lang;
import diagnose.utils.properties.Property;
import diagnose.utils.properties.PropertyChangeLog;
import diagnose.utils.properties.PropertyDescription;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class ColorPropertyBox extends PropertyBox {

	/**
	 * The button is created once with the box, so its background keeps the picked colour between
	 * getComponent and saveValues.
	 */
	private JButton colorBtn = new JButton();

	public ColorPropertyBox(PropertyDescription description, Property property, String invalidMessage) {
		super(description, property, invalidMessage);
	}

	/**
	 * The chooser can only yield a colour or nothing, so no input can be invalid.
	 */
	public boolean validate() {
		return true;
	}

	public JComponent getComponent() {
		JPanel result = new JPanel();
		result.setLayout(new BoxLayout(result, BoxLayout.X_AXIS));
		result.setAlignmentX(Component.LEFT_ALIGNMENT);
		result.add(ComponentFactory.createLabel(getDescription().getDescription()));
		Color val = (Color) getProperty().getValue();
		// A missing value is shown as light gray; that colour is saved only if the user picks a
		// colour.
		final Color initialColor = val == null ? Color.LIGHT_GRAY : val;
		colorBtn.setBackground(initialColor);
		colorBtn.setAlignmentX(Component.LEFT_ALIGNMENT);
		colorBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				// The chooser always opens at the colour the box was built with, not at the last
				// pick. It returns null on cancel, which leaves the button and the changed flag as
				// they were.
				Color newColor = JColorChooser.showDialog(null, Lang.get("dialog.caption.pickacolor"), initialColor);
				if (newColor != null) {
					colorBtn.setBackground(newColor);
					setChanged(true);
				}
			}
		});
		colorBtn.setEnabled(!getDescription().isReadOnly());
		colorBtn.setAlignmentX(Component.LEFT_ALIGNMENT);
		result.add(colorBtn);
		return result;
	}

	public PropertyChangeLog saveValues() {
		// The button background is the only record of the user's choice.
		return isChanged() ? new PropertyChangeLog(getProperty(), colorBtn.getBackground()) : null;
	}

}
