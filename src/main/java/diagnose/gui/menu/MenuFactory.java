/*
 * Wraps one JMenu and appends items, check items, separators and submenus to it. Each addItem
 * overload delegates item creation to GUIUtils, adds the item and returns it so the caller can
 * keep a reference. Submenus nest by adding another factory's menu.
 */
package diagnose.gui.menu;

import diagnose.utils.GUIUtils;
import diagnose.utils.IconCache;

import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Graphical interface helper object for creating menus.
 */
public class MenuFactory {

    private JMenu menu;

    /**
     * Creates a new empty menu with the given title.
     */
    public MenuFactory(String menuName) {
        menu = new JMenu(menuName);
    }

    /**
     * Wraps an existing menu, so later additions go to that same menu.
     */
    public MenuFactory(JMenu menu) {
        this.menu = menu;
    }

    public JMenu getMenu() {
        return menu;
    }

    public JMenuItem addItem(String itemName, ActionListener action) {
        JMenuItem item = GUIUtils.createMenuItem(itemName, action);
        menu.add(item);
        return item;
    }

    public JCheckBoxMenuItem addCheckItem(String itemName, ActionListener action) {
        JCheckBoxMenuItem item = new JCheckBoxMenuItem(itemName);
        item.addActionListener(action);
        // Every check item gets the same system icon, whatever its state.
        item.setIcon(IconCache.getSystemIcon("semiplain"));
        menu.add(item);
        return item;
    }

    public JMenuItem addItem(String itemName, String iconName, ActionListener action) {
        JMenuItem item = GUIUtils.createMenuItem(itemName, iconName, action);
        menu.add(item);
        return item;
    }

    /**
     * The key and mask are passed unchanged to GUIUtils.createMenuItem.
     */
    public JMenuItem addItem(String itemName, ActionListener action, int key, int mask) {
        JMenuItem item = GUIUtils.createMenuItem(itemName, action, key, mask);
        menu.add(item);
        return item;
    }

    public JMenuItem addItem(String itemName, String iconName, ActionListener action, int key, int mask) {
        JMenuItem item = GUIUtils.createMenuItem(itemName, iconName, action, key, mask);
        menu.add(item);
        return item;
    }

    public void addSeparator() {
        menu.addSeparator();
    }

    /**
     * Adds the other factory's menu as a submenu; items added to that factory later still appear
     * in the submenu.
     */
    public void addMenuFactory(MenuFactory factory) {
        menu.add(factory.getMenu());
    }
}
