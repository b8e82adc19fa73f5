package diagnose;

import diagnose.graphicengine.GraphicArea;
import diagnose.graphicengine.Manager;
import diagnose.gui.MainForm;
import diagnose.utils.DPIUtils;
import diagnose.utils.Lang;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Drives the editor as a user would: menu items, mouse events on the drawing area given in
 * document millimetres, and answers to the modal dialogs the program opens.
 */
public class GuiTestSupport {

    public interface DialogAction {
        void run(JDialog dialog) throws Exception;
    }

    /**
     * The windows whose showing Swing has handled. A JOptionPane clears its value when its dialog
     * is shown, so an answer given before that is lost. AWT tells this listener while it dispatches
     * the COMPONENT_SHOWN event, before the dialog's own listeners, so an action queued after a
     * window is noted here runs after all of them.
     */
    private static final Set shown = Collections.synchronizedSet(new HashSet());

    static {
        Toolkit.getDefaultToolkit().addAWTEventListener(event -> {
            if (event.getID() == ComponentEvent.COMPONENT_SHOWN) shown.add(event.getSource());
            if (event.getID() == ComponentEvent.COMPONENT_HIDDEN) shown.remove(event.getSource());
        }, AWTEvent.COMPONENT_EVENT_MASK);
    }

    public static GraphicArea area(Container container) {
        return (GraphicArea) findAll(container, GraphicArea.class).get(0);
    }

    public static Manager manager(MainForm form) {
        return area(form).getManager();
    }

    public static ArrayList findAll(Container container, Class type) {
        ArrayList result = new ArrayList();
        for (Component c : container.getComponents()) {
            if (type.isInstance(c)) result.add(c);
            if (c instanceof JMenu) result.addAll(findAll(((JMenu) c).getPopupMenu(), type));
            if (c instanceof Container) result.addAll(findAll((Container) c, type));
        }
        return result;
    }

    /** A button or menu item whose text is the given text, searched in the whole container. */
    public static AbstractButton button(Container container, String text) {
        for (Object o : findAll(container, AbstractButton.class)) {
            if (text.equals(((AbstractButton) o).getText())) return (AbstractButton) o;
        }
        throw new AssertionError("no button " + text);
    }

    /** The item with the text of itemTag in the menu bar's menu with the text of menuTag. */
    public static JMenuItem menuItem(MainForm form, String menuTag, String itemTag) {
        for (int i = 0; i < form.getJMenuBar().getMenuCount(); i++) {
            JMenu menu = form.getJMenuBar().getMenu(i);
            if (Lang.get(menuTag).equals(menu.getText())) return (JMenuItem) button(menu.getPopupMenu(), Lang.get(itemTag));
        }
        throw new AssertionError("no menu " + menuTag);
    }

    public static void fire(MainForm form, String menuTag, String itemTag) {
        menuItem(form, menuTag, itemTag).doClick(0);
    }

    /** The text field in the same row as the label with the given text. */
    public static JTextComponent field(Container container, String label) {
        for (Object o : findAll(container, JLabel.class)) {
            if (label.equals(((JLabel) o).getText())) {
                return (JTextComponent) findAll(((JLabel) o).getParent(), JTextComponent.class).get(0);
            }
        }
        throw new AssertionError("no field " + label);
    }

    public static int pixels(double mm, double padding, double zoom) {
        return (int) Math.round(DPIUtils.milimetersToPixels(mm * zoom + padding));
    }

    public static void mouse(GraphicArea area, int id, double x, double y, int modifiers, int clickCount, int button) {
        Manager m = area.getManager();
        int px = pixels(x, m.getPadding().x, m.getZoom());
        int py = pixels(y, m.getPadding().y, m.getZoom());
        area.dispatchEvent(new MouseEvent(area, id, System.currentTimeMillis(), modifiers, px, py, clickCount, false, button));
    }

    public static void move(GraphicArea area, double x, double y) {
        mouse(area, MouseEvent.MOUSE_MOVED, x, y, 0, 0, MouseEvent.NOBUTTON);
    }

    /** Press, release and click at one point, as Java sends them for a click. */
    public static void click(GraphicArea area, double x, double y, int modifiers, int clickCount, int button) {
        int down = button == MouseEvent.BUTTON3 ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
        mouse(area, MouseEvent.MOUSE_PRESSED, x, y, modifiers | down, clickCount, button);
        mouse(area, MouseEvent.MOUSE_RELEASED, x, y, modifiers, clickCount, button);
        mouse(area, MouseEvent.MOUSE_CLICKED, x, y, modifiers, clickCount, button);
    }

    public static void click(GraphicArea area, double x, double y) {
        click(area, x, y, 0, 1, MouseEvent.BUTTON1);
    }

    /** Press, drag and release: Java sends no click after a press that moved. */
    public static void drag(GraphicArea area, double x1, double y1, double x2, double y2, int modifiers) {
        mouse(area, MouseEvent.MOUSE_PRESSED, x1, y1, modifiers | InputEvent.BUTTON1_DOWN_MASK, 1, MouseEvent.BUTTON1);
        mouse(area, MouseEvent.MOUSE_DRAGGED, x2, y2, modifiers | InputEvent.BUTTON1_DOWN_MASK, 0, MouseEvent.BUTTON1);
        mouse(area, MouseEvent.MOUSE_RELEASED, x2, y2, modifiers, 1, MouseEvent.BUTTON1);
    }

    /**
     * Chooses the tool of the Insert menu item and places its points with the mouse; an element
     * of more than two points is finished by a right click.
     */
    public static void draw(MainForm form, String itemTag, double[] points) {
        fire(form, "menu.insert", itemTag);
        GraphicArea area = area(form);
        for (int i = 0; i < points.length; i += 2) {
            move(area, points[i], points[i + 1]);
            click(area, points[i], points[i + 1]);
        }
        if (points.length > 4) click(area, points[0], points[1], 0, 1, MouseEvent.BUTTON3);
    }

    /**
     * Answers the modal dialogs the program opens next, one action for each in turn; each acts on
     * the newest dialog on screen, so a dialog that opens another one can be answered again
     * after it. Join the returned thread to learn that all of them were answered.
     */
    public static Thread answer(final DialogAction... actions) {
        Thread thread = new Thread(() -> {
            try {
                for (final DialogAction action : actions) {
                    JDialog dialog = null;
                    long end = System.currentTimeMillis() + 20000;
                    while (dialog == null && System.currentTimeMillis() < end) {
                        Thread.sleep(50);
                        dialog = newestDialog();
                    }
                    final JDialog target = dialog;
                    SwingUtilities.invokeLater(() -> {
                        try {
                            action.run(target);
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    });
                    end = System.currentTimeMillis() + 20000;
                    while (newestDialog() == target && System.currentTimeMillis() < end) Thread.sleep(20);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    private static JDialog newestDialog() {
        JDialog newest = null;
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing() && ((Dialog) w).isModal() && shown.contains(w)) newest = (JDialog) w;
        }
        return newest;
    }

    /** Answers a JOptionPane dialog with the given option, e.g. JOptionPane.YES_OPTION. */
    public static DialogAction option(final int value) {
        return dialog -> ((JOptionPane) findAll(dialog, JOptionPane.class).get(0)).setValue(Integer.valueOf(value));
    }

    /** Types the text into a JOptionPane input dialog and confirms it. */
    public static DialogAction input(final String text) {
        return dialog -> {
            JOptionPane pane = (JOptionPane) findAll(dialog, JOptionPane.class).get(0);
            pane.setInputValue(text);
            pane.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
        };
    }

    /** Notes the message of a JOptionPane dialog in messages[index] and answers it with the option. */
    public static DialogAction note(final String[] messages, final int index, final int value) {
        return dialog -> {
            JOptionPane pane = (JOptionPane) findAll(dialog, JOptionPane.class).get(0);
            messages[index] = String.valueOf(pane.getMessage());
            pane.setValue(Integer.valueOf(value));
        };
    }

    /** Picks the file in a file chooser dialog. */
    public static DialogAction chooseFile(final java.io.File file) {
        return dialog -> {
            javax.swing.JFileChooser chooser = (javax.swing.JFileChooser) findAll(dialog, javax.swing.JFileChooser.class).get(0);
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        };
    }

    /** Presses the button with the given text in the dialog. */
    public static DialogAction press(final String text) {
        return dialog -> button(dialog, text).doClick(0);
    }

    public static void join(Thread thread) throws InterruptedException {
        thread.join(30000);
    }
}
