/*
 * Builds a fresh MainForm in each test, drives it with the GuiTestSupport helpers that draw by
 * menu, click, drag and fire menu items, and checks the document, selection, undo history, default
 * and element properties, and view state through its Manager. The draw, click and drag helpers
 * take document coordinates in millimetres, which the tests compare with control points within 0.3
 * to allow for rounding, while handDrag dispatches raw pixel events itself. Modal dialogs are
 * answered by a thread from answer, started before the menu item opens them and joined afterwards;
 * each test disposes its window at the end.
 */
package diagnose.gui;

import static diagnose.GuiTestSupport.*;
import static org.junit.Assert.*;

import diagnose.graphicengine.GraphicArea;
import diagnose.graphicengine.Manager;
import diagnose.graphicengine.elements.CommonElement;
import diagnose.graphicengine.elements.implementations.GroupElement;
import diagnose.graphicengine.relation.SubmissiveElement;
import diagnose.utils.DPIUtils;
import diagnose.utils.Lang;
import diagnose.utils.geometry.Point;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.UIManager;

import org.junit.Test;

/**
 * J3 to J8 and J10: drawing, selecting, editing, arranging, styling and viewing, driven through
 * the window's menus, tool bars and mouse events on its drawing area.
 */
public class EditorJobsTest {

    /**
     * Lists the element types in document order.
     */
    private static String[] types(Manager manager) {
        String[] result = new String[manager.getDocument().getElementsCount()];
        for (int i = 0; i < result.length; i++) result[i] = manager.getDocument().getElement(i).getElementType();
        return result;
    }

    /**
     * True when any label in the window shows exactly this text.
     */
    private static boolean labelShows(MainForm form, String text) {
        for (Object label : findAll(form, JLabel.class)) {
            if (text.equals(((JLabel) label).getText())) return true;
        }
        return false;
    }

    @Test
    public void drawEveryElementTypeWithTheDefaults() throws Exception {
        MainForm form = new MainForm();
        Manager manager = manager(form);
        // Defaults set on the manager before drawing are given to each new element.
        manager.setDefaulProperty("color", Color.RED);
        manager.setDefaulProperty("lineWidth", Double.valueOf(0.7));
        manager.setDefaulProperty("fontSize", Integer.valueOf(20));
        // Each array holds x, y pairs: two points for lines, rectangles, ellipses, text and
        // arrows, three for the polyline and polygon, as the control point counts below confirm.
        draw(form, "menu.insert.line", new double[]{10, 10, 40, 20});
        draw(form, "menu.insert.polyline", new double[]{10, 40, 30, 50, 50, 40});
        draw(form, "menu.insert.rect", new double[]{70, 10, 90, 20});
        draw(form, "menu.insert.ellipse", new double[]{70, 40, 90, 60});
        draw(form, "menu.insert.polygon", new double[]{10, 80, 30, 100, 50, 80});
        draw(form, "menu.insert.text", new double[]{70, 80, 100, 90});
        draw(form, "menu.insert.arrow", new double[]{110, 10, 140, 20});

        assertArrayEquals(new String[]{"line", "polyline", "rect", "ellipse", "polygon", "text", "arrow"}, types(manager));
        for (int i = 0; i < 7; i++) {
            CommonElement element = manager.getDocument().getElement(i);
            assertEquals(Color.RED, element.getProperties().getColorValue("color"));
            // Only elements that have a lineWidth property are checked for it.
            if (element.getProperties().hasProperty("lineWidth")) {
                assertEquals(0.7, element.getProperties().getDoubleValue("lineWidth"), 1e-9);
            }
        }
        // Element 5 is the text, the only one checked for font size.
        assertEquals(20, manager.getDocument().getElement(5).getProperties().getIntValue("fontSize"));
        CommonElement line = manager.getDocument().getElement(0);
        assertEquals(40, line.getControlPoint(1).x, 0.3);
        assertEquals(3, manager.getDocument().getElement(1).getControlPointCount());
        assertEquals(3, manager.getDocument().getElement(4).getControlPointCount());
        assertEquals(90, manager.getDocument().getElement(2).getControlPoint(1).x, 0.3);
        form.dispose();
    }

    @Test
    public void selectMoveResizeAndStatus() throws Exception {
        MainForm form = new MainForm();
        GraphicArea area = area(form);
        Manager manager = area.getManager();
        draw(form, "menu.insert.rect", new double[]{10, 10, 30, 20});
        draw(form, "menu.insert.rect", new double[]{50, 10, 70, 20});
        draw(form, "menu.insert.ellipse", new double[]{90, 10, 110, 30});
        CommonElement a = manager.getDocument().getElement(0);
        CommonElement b = manager.getDocument().getElement(1);

        // (20, 15) lies inside the first rectangle, 10 to 30 across and 10 to 20 down.
        click(area, 20, 15);
        assertTrue(manager.getSelection().hasElement(a));
        // Shift adds the second rectangle to the selection; Ctrl on the first then takes it out
        // again, leaving only the second.
        click(area, 60, 15, InputEvent.SHIFT_DOWN_MASK, 1, MouseEvent.BUTTON1);
        assertEquals(2, manager.getSelection().getElementsCount());
        click(area, 20, 15, InputEvent.CTRL_DOWN_MASK, 1, MouseEvent.BUTTON1);
        assertEquals(1, manager.getSelection().getElementsCount());
        assertTrue(manager.getSelection().hasElement(b));
        fire(form, "menu.edit", "menu.edit.selectall");
        assertEquals(3, manager.getSelection().getElementsCount());
        fire(form, "menu.edit", "menu.edit.selectnone");
        assertTrue(manager.getSelection().isEmpty());
        // A click on empty space clears the selection.
        click(area, 150, 150);
        assertTrue(manager.getSelection().isEmpty());

        // Dragging the body by (0, 30) moves the rectangle to (10, 40)–(30, 50) and selects it.
        drag(area, 20, 15, 20, 45, 0);
        assertEquals(new Point(10, 40), round(a.getControlPoint(0)));
        assertTrue(manager.getSelection().hasElement(a));
        // (30, 50) is now the bottom-right handle, so this drag resizes: the top-left stays and
        // the bottom-right follows the pointer to (40, 55).
        drag(area, 30, 50, 40, 55, 0);
        assertEquals(new Point(10, 40), round(a.getControlPoint(0)));
        assertEquals(new Point(40, 55), round(a.getControlPoint(1)));

        move(area, 12.5, 20);
        Point mouse = manager.getMousePosition();
        assertEquals(12.5, mouse.x, 0.3);
        // The status bar shows the pointer position rounded to two decimals as "x, y", next to the
        // context and zoom texts.
        assertTrue(labelShows(form, Math.rint(mouse.x * 100) / 100 + ", " + Math.rint(mouse.y * 100) / 100));
        assertTrue(labelShows(form, Lang.get("context.selection")));
        assertTrue(labelShows(form, Lang.get("application.statusbar.zoom", "100.0")));
        form.dispose();
    }

    /**
     * Rounds each coordinate to the nearest whole number so positions rebuilt from pixels compare
     * exactly.
     */
    private static Point round(Point p) {
        return new Point(Math.round(p.x), Math.round(p.y));
    }

    @Test
    public void undoRedoCopyPasteCutDelete() throws Exception {
        MainForm form = new MainForm();
        GraphicArea area = area(form);
        Manager manager = area.getManager();
        draw(form, "menu.insert.rect", new double[]{10, 10, 30, 20});
        CommonElement a = manager.getDocument().getElement(0);

        drag(area, 20, 15, 20, 45, 0);
        fire(form, "menu.edit", "menu.edit.undo");
        assertEquals(10, a.getControlPoint(0).y, 0.3);
        fire(form, "menu.edit", "menu.edit.redo");
        assertEquals(40, a.getControlPoint(0).y, 0.3);

        // (20, 45) is inside the moved rectangle, which selects it for the copy.
        click(area, 20, 45);
        fire(form, "menu.edit", "menu.edit.copy");
        fire(form, "menu.edit", "menu.edit.paste");
        assertEquals(2, manager.getDocument().getElementsCount());
        CommonElement copy = manager.getDocument().getElement(1);
        // The paste is a new element at the same place, and moving it leaves the first at x = 10,
        // so the two share no control points.
        assertNotSame(a, copy);
        assertEquals(a.getRectBounds().getPosition(), copy.getRectBounds().getPosition());
        manager.moveElement(copy, new Point(40, 0));
        assertEquals(10, a.getControlPoint(0).x, 0.3);
        assertEquals(50, copy.getControlPoint(0).x, 0.3);

        // (60, 45) hits the pasted rectangle, now 50 to 70 across.
        click(area, 60, 45);
        fire(form, "menu.edit", "menu.edit.cut");
        assertEquals(1, manager.getDocument().getElementsCount());
        fire(form, "menu.edit", "menu.edit.paste");
        assertEquals(2, manager.getDocument().getElementsCount());

        fire(form, "menu.edit", "menu.edit.selectall");
        fire(form, "menu.edit", "menu.edit.delete");
        assertEquals(0, manager.getDocument().getElementsCount());
        // One undo brings back both deleted elements, so deleting a multiple selection is a single
        // step.
        fire(form, "menu.edit", "menu.edit.undo");
        assertEquals(2, manager.getDocument().getElementsCount());
        form.dispose();
    }

    @Test
    public void moveInOpenedDocumentEnablesUndo() throws Exception {
        MainForm source = new MainForm();
        draw(source, "menu.insert.rect", new double[]{10, 10, 30, 20});
        File file = File.createTempFile("presun", ".dff");
        manager(source).saveToFile(file);
        source.dispose();

        MainForm form = new MainForm(file.getAbsolutePath());
        JMenuItem undo = menuItem(form, "menu.edit", "menu.edit.undo");
        // A freshly opened document starts with nothing to undo; the drag is its first step.
        assertFalse(undo.isEnabled());
        drag(area(form), 20, 15, 20, 45, 0);
        assertTrue(undo.isEnabled());
        undo.doClick(0);
        assertEquals(10, manager(form).getDocument().getElement(0).getControlPoint(0).y, 0.3);
        form.dispose();
    }

    @Test
    public void clickOnElementKeepsRedo() throws Exception {
        MainForm form = new MainForm();
        Manager manager = manager(form);
        draw(form, "menu.insert.rect", new double[]{10, 10, 30, 20});
        draw(form, "menu.insert.rect", new double[]{50, 10, 70, 20});
        fire(form, "menu.edit", "menu.edit.undo");
        assertEquals(1, manager.getDocument().getElementsCount());
        // Selecting by a click is not an undoable step, so the redo of the second rectangle must
        // survive it.
        click(area(form), 20, 15);
        fire(form, "menu.edit", "menu.edit.redo");
        assertEquals(2, manager.getDocument().getElementsCount());
        form.dispose();
    }

    @Test
    public void undoOfPartlyRefusedHandleDragRestoresTheRectangle() throws Exception {
        MainForm form = new MainForm();
        GraphicArea area = area(form);
        draw(form, "menu.insert.rect", new double[]{10, 10, 40, 30});
        CommonElement rect = area.getManager().getDocument().getElement(0);
        // Copies are kept so the expected values stay fixed even if the element hands out its own
        // point objects.
        Point topLeft = (Point) rect.getControlPoint(0).clone();
        Point bottomRight = (Point) rect.getControlPoint(1).clone();
        // The click selects the rectangle so that its handles can be grabbed.
        click(area, 20, 20);
        // The top-left handle is dragged inwards, then past the bottom-right corner, which the
        // rectangle refuses.
        mouse(area, MouseEvent.MOUSE_PRESSED, topLeft.x, topLeft.y, InputEvent.BUTTON1_DOWN_MASK, 1, MouseEvent.BUTTON1);
        mouse(area, MouseEvent.MOUSE_DRAGGED, 20, 15, InputEvent.BUTTON1_DOWN_MASK, 0, MouseEvent.BUTTON1);
        mouse(area, MouseEvent.MOUSE_DRAGGED, 50, 40, InputEvent.BUTTON1_DOWN_MASK, 0, MouseEvent.BUTTON1);
        mouse(area, MouseEvent.MOUSE_RELEASED, 50, 40, 0, 1, MouseEvent.BUTTON1);
        // The first drag moved the corner to x = 20; the second, past the corner at (40, 30), left
        // it there.
        assertEquals(20, rect.getControlPoint(0).x, 0.3);
        fire(form, "menu.edit", "menu.edit.undo");
        // Undo restores both corners exactly, although the drag was only partly applied.
        assertEquals(topLeft, rect.getControlPoint(0));
        assertEquals(bottomRight, rect.getControlPoint(1));
        form.dispose();
    }

    @Test
    public void undoAndRedoActOnTheElementsTheyFirstActedOn() throws Exception {
        MainForm form = new MainForm();
        GraphicArea area = area(form);
        Manager manager = area.getManager();
        draw(form, "menu.insert.rect", new double[]{10, 10, 30, 20});
        draw(form, "menu.insert.rect", new double[]{50, 10, 70, 20});
        CommonElement a = manager.getDocument().getElement(0);
        CommonElement b = manager.getDocument().getElement(1);

        drag(area, 20, 15, 20, 45, 0);
        // b joins the selection after the move; undo and redo must still act on a alone.
        click(area, 60, 15, InputEvent.SHIFT_DOWN_MASK, 1, MouseEvent.BUTTON1);
        fire(form, "menu.edit", "menu.edit.undo");
        assertEquals(10, a.getControlPoint(0).y, 0.3);
        assertEquals(10, b.getControlPoint(0).y, 0.3);
        fire(form, "menu.edit", "menu.edit.redo");
        assertEquals(40, a.getControlPoint(0).y, 0.3);
        assertEquals(10, b.getControlPoint(0).y, 0.3);

        click(area, 20, 45);
        // a goes to the front, the step is undone and b is added to the selection before redo;
        // redo then raises only a, above b.
        fire(form, "menu.format", "menu.format.bringfront");
        fire(form, "menu.edit", "menu.edit.undo");
        click(area, 60, 15, InputEvent.SHIFT_DOWN_MASK, 1, MouseEvent.BUTTON1);
        fire(form, "menu.edit", "menu.edit.redo");
        assertEquals(3, a.getProperties().getIntValue("zindex"));
        assertEquals(2, b.getProperties().getIntValue("zindex"));
        form.dispose();
    }

    @Test
    public void groupSplitOrderAndAlign() throws Exception {
        MainForm form = new MainForm();
        GraphicArea area = area(form);
        Manager manager = area.getManager();
        draw(form, "menu.insert.rect", new double[]{10, 10, 30, 20});
        draw(form, "menu.insert.rect", new double[]{50, 30, 70, 40});
        CommonElement a = manager.getDocument().getElement(0);
        CommonElement b = manager.getDocument().getElement(1);

        fire(form, "menu.edit", "menu.edit.selectall");
        // With both selected, align top moves b's top up to a's at 10, and align right moves a's
        // right edge out to b's at 70.
        fire(form, "menu.format", "menu.format.align.top");
        assertEquals(a.getControlPoint(0).y, b.getControlPoint(0).y, 1e-9);
        assertEquals(10, b.getControlPoint(0).y, 0.3);
        fire(form, "menu.format", "menu.format.align.right");
        assertEquals(b.getControlPoint(1).x, a.getControlPoint(1).x, 1e-9);
        assertEquals(70, a.getControlPoint(1).x, 0.3);

        fire(form, "menu.format", "menu.format.group");
        assertEquals(1, manager.getDocument().getElementsCount());
        assertTrue(manager.getDocument().getElement(0) instanceof GroupElement);
        // After the alignment b lies across (60, 15), so the click picks the group and split
        // brings back the two elements.
        click(area, 60, 15);
        fire(form, "menu.format", "menu.format.split");
        assertEquals(2, manager.getDocument().getElementsCount());

        click(area, 60, 15);
        // Bringing to the front moves the element to the end of the document's list and sending it
        // back moves it to index 0, so the end of the list is the front.
        CommonElement first = manager.getSelection().getElement(0);
        fire(form, "menu.format", "menu.format.bringfront");
        assertSame(first, manager.getDocument().getElement(1));
        fire(form, "menu.format", "menu.format.sendback");
        assertSame(first, manager.getDocument().getElement(0));
        form.dispose();
    }

    @Test
    public void propertiesDialogFormatToolBarAndColours() throws Exception {
        MainForm form = new MainForm();
        GraphicArea area = area(form);
        Manager manager = area.getManager();
        draw(form, "menu.insert.rect", new double[]{10, 10, 30, 20});
        CommonElement a = manager.getDocument().getElement(0);
        click(area, 20, 15);
        double width = a.getProperties().getDoubleValue("width");

        // answer starts a thread that handles the next dialog to appear with this code; join waits
        // for it once the menu item has run.
        Thread dialogs = answer(dialog -> {
            field(dialog, Lang.get("property.width")).setText("40");
            button(dialog, Lang.get("dialog.button.ok")).doClick(0);
        });
        fire(form, "menu.format", "menu.format.properties");
        join(dialogs);
        assertEquals(40, a.getProperties().getDoubleValue("width"), 1e-9);
        // The width change made through the dialog is a single undo step.
        fire(form, "menu.edit", "menu.edit.undo");
        assertEquals(width, a.getProperties().getDoubleValue("width"), 1e-9);

        // an invalid value is refused with its message and changes nothing; a double click
        // opens the same dialog
        final String[] refusal = new String[1];
        // The handlers run in order: the first fills in a bad width, the second records the
        // refusal message and confirms it, the third cancels the properties dialog.
        dialogs = answer(dialog -> {
            field(dialog, Lang.get("property.width")).setText("abc");
            button(dialog, Lang.get("dialog.button.ok")).doClick(0);
        }, note(refusal, 0, JOptionPane.OK_OPTION), press(Lang.get("dialog.button.cancel")));
        click(area, 20, 15, 0, 2, MouseEvent.BUTTON1);
        join(dialogs);
        // The message is trimmed before the comparison, so whitespace around it is ignored.
        assertEquals(Lang.get("invalid.float", Lang.get("property.width")), refusal[0].trim());
        assertEquals(width, a.getProperties().getDoubleValue("width"), 1e-9);

        click(area, 20, 15);
        dialogs = answer(dialog -> {
            field(dialog, Lang.get("property.font.size")).setText("20");
            button(dialog, Lang.get("dialog.button.ok")).doClick(0);
        });
        // The text style dialog writes the font size both to the defaults and to the selected
        // element.
        fire(form, "menu.format", "menu.format.textstyle");
        join(dialogs);
        assertEquals(20, manager.getDefaultProperties().getIntValue("fontSize"));
        assertEquals(20, a.getProperties().getIntValue("fontSize"));

        for (Object o : findAll(form, AbstractButton.class)) {
            // The bold button is found by its tool tip; clicking it sets bold on the defaults and
            // the selection alike.
            if (Lang.get("property.font.bold").equals(((AbstractButton) o).getToolTipText())) ((AbstractButton) o).doClick(0);
        }
        assertTrue(manager.getDefaultProperties().getBooleanValue("bold"));
        assertTrue(a.getProperties().getBooleanValue("bold"));
        ((JSpinner) findAll(form, JSpinner.class).get(0)).setValue(Double.valueOf(0.7));
        // The first spinner in the window sets the line width of the selection.
        assertEquals(0.7, a.getProperties().getDoubleValue("lineWidth"), 1e-9);

        dialogs = answer(dialog -> {
            ((JColorChooser) findAll(dialog, JColorChooser.class).get(0)).setColor(Color.BLUE);
            // The colour chooser's OK button is labelled by the look and feel, so its text comes
            // from UIManager.
            button(dialog, UIManager.getString("ColorChooser.okText")).doClick(0);
        });
        button(form, Lang.get("tool.color")).doClick(0);
        join(dialogs);
        assertEquals(Color.BLUE, manager.getDefaultProperties().getColorValue("color"));
        assertEquals(Color.BLUE, a.getProperties().getColorValue("color"));
        form.dispose();
    }

    @Test
    public void viewZoomHandCentreAndGrid() throws Exception {
        MainForm form = new MainForm();
        GraphicArea area = area(form);
        Manager manager = area.getManager();
        fire(form, "menu.view", "menu.view.zoom.zoomin");
        // One zoom-in step multiplies by 1.1, and zoom-out returns to 1.0.
        assertEquals(1.1, manager.getZoom(), 1e-9);
        fire(form, "menu.view", "menu.view.zoom.zoomout");
        assertEquals(1.0, manager.getZoom(), 1e-9);
        fire(form, "menu.view", "menu.view.zoom.200");
        assertEquals(2.0, manager.getZoom(), 1e-9);

        final String[] messages = new String[3];
        // The zoom dialog takes a percentage; "abc" is refused with a message and the zoom stays
        // at 2.0.
        Thread dialogs = answer(input("abc"), note(messages, 0, JOptionPane.OK_OPTION));
        fire(form, "menu.view", "menu.view.zoom.zoomother");
        join(dialogs);
        assertEquals(Lang.get("dialog.zoom.badvalue", "abc"), messages[0]);
        assertEquals(2.0, manager.getZoom(), 1e-9);
        // Values out of range are clamped rather than refused: 5 becomes the minimum 20 (zoom 0.2)
        // and 2000 the maximum 1600 (zoom 16.0), each after a message naming the limit.
        dialogs = answer(input("5"), note(messages, 1, JOptionPane.OK_OPTION), input("2000"), note(messages, 2, JOptionPane.OK_OPTION));
        fire(form, "menu.view", "menu.view.zoom.zoomother");
        assertEquals(0.2, manager.getZoom(), 1e-9);
        fire(form, "menu.view", "menu.view.zoom.zoomother");
        join(dialogs);
        assertEquals(Lang.get("dialog.zoom.valuetoolow", "5", "20.0"), messages[1]);
        assertEquals(Lang.get("dialog.zoom.valuetoohigh", "2000", "1600.0"), messages[2]);
        assertEquals(16.0, manager.getZoom(), 1e-9);

        fire(form, "menu.view", "menu.view.zoom.100");
        fire(form, "menu.view", "menu.view.handtool");
        assertEquals(Lang.get("context.padding"), manager.getContextInfo());
        // With the hand tool, dragging by (10, 5) shifts the padding by the same amount, within
        // one pixel.
        drag(area, 10, 10, 20, 15, 0);
        assertEquals(10, manager.getPadding().x, DPIUtils.pixelsToMilimeters(1.0));
        assertEquals(5, manager.getPadding().y, DPIUtils.pixelsToMilimeters(1.0));
        // Centring the view resets the padding to (0, 0).
        fire(form, "menu.view", "menu.view.centerview");
        assertEquals(new Point(0, 0), manager.getPadding());

        fire(form, "menu.view", "menu.view.showgrid");
        assertTrue(manager.isShowGrid());
        fire(form, "menu.view", "menu.view.snaptogrid");
        assertTrue(manager.isSnapToGrid());
        // With snapping on, (11, 12)–(29, 18) lands on (10, 10)–(30, 20).
        draw(form, "menu.insert.rect", new double[]{11, 12, 29, 18});
        CommonElement rect = manager.getDocument().getElement(0);
        assertEquals(new Point(10, 10), rect.getControlPoint(0));
        assertEquals(new Point(30, 20), rect.getControlPoint(1));

        dialogs = answer(dialog -> {
            field(dialog, Lang.get("property.gridsize")).setText("10");
            button(dialog, Lang.get("dialog.button.ok")).doClick(0);
        });
        fire(form, "menu.view", "menu.view.gridproperties");
        join(dialogs);
        assertEquals(10, manager.getGridSize(), 1e-9);

        // zooming in keeps a view scrolled far down where it was
        manager.setPadding(new Point(0, -800));
        // The padding is set directly, then the view is told of the change before zooming.
        manager.invokeViewChange();
        fire(form, "menu.view", "menu.view.zoom.200");
        // Doubling from zoom 1.0 doubles the padding: -800 × 2 = -1600.
        assertEquals(-1600, manager.getPadding().y, 1e-9);
        form.dispose();
    }

    @Test
    public void handToolMovesThePageByThePointersDistanceBothWays() throws Exception {
        MainForm form = new MainForm();
        GraphicArea area = area(form);
        Manager manager = area.getManager();
        fire(form, "menu.view", "menu.view.handtool");
        double start = manager.getPadding().x;
        // 40 pixels of pointer movement shift the padding by 40 pixels in millimetres; dragging
        // back restores the start exactly.
        handDrag(area, 100, 140);
        assertEquals(start + DPIUtils.pixelsToMilimeters(40.0), manager.getPadding().x, 1e-9);
        handDrag(area, 140, 100);
        assertEquals(start, manager.getPadding().x, 1e-9);
        form.dispose();
    }

    /** Drags along the row y = 100 px from one x to another in steps of 4 px. */
    private static void handDrag(GraphicArea area, int from, int to) {
        // Raw pixel events are dispatched here rather than through the millimetre-based helpers.
        area.dispatchEvent(new MouseEvent(area, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, from, 100, 1, false, MouseEvent.BUTTON1));
        // from and to must differ by a multiple of 4, otherwise x steps past to and the loop never
        // ends; equal values send no drag events.
        for (int x = from; x != to; ) {
            x += Integer.signum(to - from) * 4;
            area.dispatchEvent(new MouseEvent(area, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, x, 100, 0, false, MouseEvent.BUTTON1));
        }
        area.dispatchEvent(new MouseEvent(area, MouseEvent.MOUSE_RELEASED, 0, 0, to, 100, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    public void lineEndAttachedToRectangleFollowsIt() throws Exception {
        MainForm form = new MainForm();
        GraphicArea area = area(form);
        Manager manager = area.getManager();
        // A new window starts with snap tech on, so the line's end drawn onto the rectangle's
        // bottom-right corner (30, 20) is attached to it.
        assertTrue(manager.isSnapTech());
        draw(form, "menu.insert.rect", new double[]{10, 10, 30, 20});
        draw(form, "menu.insert.line", new double[]{60, 50, 30, 20});
        CommonElement line = manager.getDocument().getElement(1);

        // the rectangle is dragged unselected, in two steps
        fire(form, "menu.edit", "menu.edit.selectnone");
        // The press and first drag move the rectangle down 10 without a release; drag then moves
        // it another 10, so the attached end goes from (30, 20) to (30, 40) while the free end
        // stays at (60, 50).
        mouse(area, MouseEvent.MOUSE_PRESSED, 20, 15, InputEvent.BUTTON1_DOWN_MASK, 1, MouseEvent.BUTTON1);
        mouse(area, MouseEvent.MOUSE_DRAGGED, 20, 25, InputEvent.BUTTON1_DOWN_MASK, 0, MouseEvent.BUTTON1);
        drag(area, 20, 25, 20, 35, 0);
        assertEquals(30, line.getControlPoint(1).x, 0.3);
        assertEquals(40, line.getControlPoint(1).y, 0.3);
        assertEquals(new Point(60, 50), round(line.getControlPoint(0)));

        fire(form, "menu.view", "menu.view.snaptech");
        assertFalse(manager.isSnapTech());
        fire(form, "menu.edit", "menu.edit.selectnone");
        drag(area, 20, 35, 20, 65, 0);
        // With snap tech off, the rectangle is dragged a further 30 but the test expects the
        // line's end to stay at y = 40.
        assertEquals(40, line.getControlPoint(1).y, 0.3);
        form.dispose();
    }

    @Test
    public void relatedLineEndFollowsAMovedPolyline() throws Exception {
        MainForm form = new MainForm();
        Manager manager = manager(form);
        draw(form, "menu.insert.polyline", new double[]{10, 10, 30, 10, 30, 30});
        draw(form, "menu.insert.line", new double[]{60, 50, 40, 40});
        CommonElement polyline = manager.getDocument().getElement(0);
        CommonElement line = manager.getDocument().getElement(1);
        // The relation ties the line's control point 1 to the polyline, given a copy of that
        // point's current position.
        polyline.getRelations().add((SubmissiveElement) line, 1, (Point) line.getControlPoint(1).clone());
        manager.moveElement(polyline, new Point(5, 5));
        // Moving the polyline by (5, 5) carries the related end from (40, 40) to (45, 45).
        assertEquals(new Point(45, 45), round(line.getControlPoint(1)));
        form.dispose();
    }
}
