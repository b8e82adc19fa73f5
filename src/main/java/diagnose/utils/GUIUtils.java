package diagnose.utils;

import diagnose.graphicengine.libraries.LibElementIdentifier;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;

public final class GUIUtils
{

	/**
	 * Example: an 800x600 window on a 1920x1080 screen is placed at (560, 240).
	 */
	public static void centerWindow(Window window)
	{
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension windowSize = window.getSize();

		// Clamping the size used here keeps the location non-negative, so an oversized window goes
		// to the top-left corner instead of off screen.
		if (windowSize.height > screen.height)
		{
			windowSize.height = screen.height;
		}

		if (windowSize.width > screen.width)
		{
			windowSize.width = screen.width;
		}

		window.setLocation((screen.width - windowSize.width) / 2,
				(screen.height - windowSize.height) / 2);
	}

	public static void setEscapeListener(RootPaneContainer window,
			ActionListener listener)
	{
		// WHEN_IN_FOCUSED_WINDOW fires on Escape whichever component in the window holds focus.
		window.getRootPane().registerKeyboardAction(listener,
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	/**
	 * Create a menu item with the plain icon.
	 * 
	 * @param text
	 *           The text shown in the menu item.
	 * @param listener
	 *           Action to be performed on this menu item.
	 * @return JMenuItem with assigned icon.
	 */
	public static JMenuItem createMenuItem(String text, ActionListener listener)
	{
		JMenuItem item = new JMenuItem(text);
		item.addActionListener(listener);
		item.setIcon(IconCache.getSystemIcon("plain"));
		return item;
	}

	/**
	 * Create a menu item with icon.
	 * 
	 * @param text
	 *           The text shown in the menu item.
	 * @param iconName
	 *           Name of icon to be added to menu item.
	 * @param listener
	 *           Action to be performed on this menu item.
	 * @return JMenuItem with assigned icon.
	 */
	public static JMenuItem createMenuItem(String text, String iconName, ActionListener listener)
	{
		JMenuItem item = new JMenuItem(text);
		item.addActionListener(listener);
		item.setIcon(IconCache.getSystemIcon(iconName));
		return item;
	}

	/**
	 * Create a menu item with the plain icon and an accelerator.
	 * 
	 * @param name
	 *           The text shown in the menu item.
	 * @param action
	 *           Action to be performed on this menu item.
	 * @param virtualKey
	 * @param modifiers
	 * @return JMenuItem with assigned icon.
	 */
	public static JMenuItem createMenuItem(String name, ActionListener action, int virtualKey, int modifiers)
	{
		JMenuItem item = createMenuItem(name, action);
		item.setAccelerator(KeyStroke.getKeyStroke(virtualKey, modifiers));

		return item;
	}

	/**
	 * Create a menu item with icon and an accelerator.
	 * 
	 * @param name
	 *           The text shown in the menu item.
	 * @param iconName
	 *           Name of icon to be added to menu item.
	 * @param action
	 *           Action to be performed on this menu item.
	 * @param virtualKey
	 * @param modifiers
	 * @return JMenuItem with assigned icon.
	 */
	public static JMenuItem createMenuItem(String name, String iconName, ActionListener action, int virtualKey, int modifiers)
	{
		// The delegate sets the plain icon first; it is replaced below by iconName.
		JMenuItem item = createMenuItem(name, action);
		item.setAccelerator(KeyStroke.getKeyStroke(virtualKey, modifiers));
		item.setIcon(IconCache.getSystemIcon(iconName));

		return item;
	}

	/**
	 * Create a button with icon. If icon isn't available a text gets set to the
	 * button.
	 * 
	 * @param imagename
	 *           The file name of the image.
	 * @param ttLabel
	 *           The tooltip text of the button.
	 * @param fbtnLabel
	 *           The text to be set in case the image is not available.
	 * @param action
	 *           The action assigned to the button.
	 * @return The JButton with the icon and action assigned.
	 */
	public static JButton makeIconBtn(String imagename, String ttLabel,
			String fbtnLabel, ActionListener action)
	{
		// IconCache returns null and logs an error when the image is missing, and the fallback
		// text below covers that case.
		Icon ico = IconCache.getSystemIcon(imagename);
		final JButton btn = new JButton();

		// A non-focusable button takes no keyboard focus when clicked, so focus stays where it
		// was.
		btn.setFocusable(false);
		btn.setToolTipText(ttLabel);
		btn.addActionListener(action);

		if (ico != null)
			btn.setIcon(ico);
		else
			btn.setText(fbtnLabel);

		return btn;
	}

	/**
	 * Get a list of missing dependencies ready to be included in a message.
	 * 
	 * @return One line per distinct missing library element.
	 */
	public static String getListOfMissingDependencies(ArrayList allUnknown)
	{
		// Every entry must be a LibElementIdentifier because of the cast below. Duplicates are
		// dropped by equals before formatting.
		ArrayList unknown = GUIUtils.removeDuplicities(allUnknown);

		StringBuilder list = new StringBuilder();
		for (int i = 0; i < unknown.size(); i++)
		{
			LibElementIdentifier ident = (LibElementIdentifier) unknown.get(i);
			// Every line, the last included, ends with a newline. An empty list gives an empty
			// string.
			list.append(Lang.get("msg.elementfromlibrary",
					ident.getElementName(), ident.getLibraryName()) + "\n");
		}

		return list.toString();
	}

	/**
	 * Keeps the first occurrence of each element in its original order, comparing with equals. The
	 * nested scan grows quadratically with the list size.
	 */
	private static ArrayList removeDuplicities(ArrayList input)
	{
		ArrayList output = new ArrayList();

		for (int i = 0; i < input.size(); i++)
		{
			boolean contains = false;
			for (int p = 0; p < output.size(); p++)
			{
				if (input.get(i).equals(output.get(p)))
				{
					contains = true;
					break;
				}
			}

			if (contains)
				continue;
			else
				output.add(input.get(i));
		}

		return output;
	}
}
