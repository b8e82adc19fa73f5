package diagnose.graphicengine;

import static diagnose.GuiTestSupport.*;
import static org.junit.Assert.*;

import diagnose.graphicengine.elements.CommonElement;
import diagnose.gui.MainForm;

import java.awt.event.MouseEvent;

import org.junit.Test;

/**
 * J4 and J8: clicks and drags in the selection and zoom contexts.
 */
public class ContextTest {

    @Test
    public void zoomToolClicksAndArea() throws Exception {
        MainForm form = new MainForm();
        form.setSize(900, 700);
        form.validate();
        GraphicArea area = area(form);
        Manager manager = area.getManager();
        fire(form, "menu.view", "menu.view.zoomintool");
        click(area, 20, 20);
        assertEquals(1.1, manager.getZoom(), 1e-9);
        click(area, 20, 20, 0, 1, MouseEvent.BUTTON3);
        assertEquals(1.0, manager.getZoom(), 1e-9);

        form.pack();
        drag(area, 10, 20, 30, 30, 0);
        double fit = Math.min(area.getDevice().getVisibleWidth() / 20, area.getDevice().getVisibleHeight() / 10);
        assertEquals(fit, manager.getZoom(), 0.05);
        assertEquals(-10 * fit, manager.getPadding().x, 1);
        assertEquals(-20 * fit, manager.getPadding().y, 1);
        form.dispose();
    }

    @Test
    public void clickAfterRubberBandSelectsAtOnce() throws Exception {
        MainForm form = new MainForm();
        GraphicArea area = area(form);
        Manager manager = area.getManager();
        draw(form, "menu.insert.rect", new double[]{10, 10, 20, 20});
        draw(form, "menu.insert.rect", new double[]{30, 10, 40, 20});
        draw(form, "menu.insert.ellipse", new double[]{60, 10, 80, 20});
        CommonElement ellipse = manager.getDocument().getElement(2);

        drag(area, 5, 5, 45, 25, 0);
        assertEquals(2, manager.getSelection().getElementsCount());
        click(area, 70, 15);
        assertEquals(1, manager.getSelection().getElementsCount());
        assertTrue(manager.getSelection().hasElement(ellipse));
        form.dispose();
    }
}
