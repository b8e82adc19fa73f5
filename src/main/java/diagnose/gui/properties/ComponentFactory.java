/*
 * Gives property-editor labels and check boxes the same 8-pixel empty border and left alignment,
 * so they line up inside the horizontal BoxLayout rows the property boxes build.
 */
package diagnose.gui.properties;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class ComponentFactory {

	public static JLabel createLabel(String text) {
		JLabel label = new JLabel(text);
		setDefaultProperties(label);
		return label;
	}

	/**
	 * Applies the same border and alignment as setDefaultProperties, but sets them directly on the
	 * check box.
	 */
	public static JCheckBox createCheckBox(String text) {
		JCheckBox checkBox = new JCheckBox(text);
		checkBox.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		checkBox.setAlignmentX(Component.LEFT_ALIGNMENT);
		return checkBox;
	}

	public static void setDefaultProperties(JComponent component) {
		component.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		component.setAlignmentX(Component.LEFT_ALIGNMENT);
	}

}
