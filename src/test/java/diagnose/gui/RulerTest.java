/*
 * Sends synthetic press and release events to Ruler components to check that a guide line is added
 * at the document point under the release, with zoom and padding taken into account, and that
 * guide lines are saved with the document and removed by dragging them back onto a ruler.
 * Positions are read back through getGuideLines().snaps, whose result is null once no guide line
 * is left.
 */
package diagnose.gui;

import static diagnose.GuiTestSupport.*;
import static org.junit.Assert.*;

import diagnose.graphicengine.Manager;
import diagnose.graphicengine.elements.system.GuideLine;
import diagnose.utils.geometry.Point;

import java.awt.event.InputEvent;
import java.io.File;
import java.awt.event.MouseEvent;

import org.junit.Test;

/**
 * J9: a drag from a ruler onto the drawing area adds a guide line at the release point.
 */
public class RulerTest {

    @Test
    public void dragFromRulerAddsGuideLineAtReleasePoint() throws Exception {
        MainForm form = new MainForm();
        // Packing gives the components real sizes: the rulers are told apart by width against
        // height, and the drag targets use their sizes.
        form.pack();
        Manager manager = manager(form);
        Ruler horizontal = null;
        Ruler vertical = null;
        for (Object o : findAll(form, Ruler.class)) {
            Ruler r = (Ruler) o;
            if (r.getWidth() > r.getHeight()) horizontal = r; else vertical = r;
        }

        // The release lands below the horizontal ruler; pixels gets the same zoom and padding as
        // the manager, zoom 1 and padding 0 here.
        dragFromRuler(horizontal, 30, 0, 30, horizontal.getHeight() + pixels(50, 0, 1));
        // The tolerance of 0.3 allows for the release point falling on whole pixels.
        assertEquals(50, manager.getDocument().getGuideLines().snaps(new Point(10, 0)).y, 0.3);

        // With zoom 2 and x padding 10, pixels is called with those values so that the release
        // still maps to document x 40.
        manager.setZoom(2);
        manager.setPadding(new Point(10, 20));
        dragFromRuler(vertical, 0, 30, vertical.getWidth() + pixels(40, 10, 2), 30);
        assertEquals(40, manager.getDocument().getGuideLines().snaps(new Point(39, 0)).x, 0.3);

        // released on the ruler itself: no guide line
        dragFromRuler(vertical, 0, 30, vertical.getWidth() - 2, 30);
        // The x is still 40, so the release on the ruler itself added no vertical guide line.
        assertEquals(40, manager.getDocument().getGuideLines().snaps(new Point(0, 0)).x, 0.3);
        form.dispose();
    }

    @Test
    public void guideLineIsSavedAndRemovedByDraggingItBackOntoTheRuler() throws Exception {
        MainForm form = new MainForm();
        form.pack();
        Manager manager = manager(form);
        // A horizontal guide line at y 50 is saved, and the reopened document must hold it
        // exactly, hence the 1e-9 tolerance.
        manager.addGuideLine(new GuideLine(GuideLine.HORIZONTAL, new Point(0, 50)));
        File file = File.createTempFile("vodici", ".dff");
        manager.saveToFile(file);

        MainForm reopened = new MainForm(file.getAbsolutePath());
        reopened.pack();
        Manager reopenedManager = manager(reopened);
        assertEquals(50, reopenedManager.getDocument().getGuideLines().snaps(new Point(0, 0)).y, 1e-9);
        // Dragging the guide line from y 50 to y -5, above the drawing area, takes it onto the
        // ruler, after which no guide line is left.
        drag(area(reopened), 30, 50, 30, -5, 0);
        assertNull(reopenedManager.getDocument().getGuideLines().snaps(new Point(0, 0)));
        form.dispose();
        reopened.dispose();
    }

    private static void dragFromRuler(Ruler ruler, int x1, int y1, int x2, int y2) {
        // The press carries the button-down mask and the release carries none, since the button is
        // up; both go to the ruler itself, with release coordinates given in the ruler's own
        // space, even when they lie outside it.
        ruler.dispatchEvent(new MouseEvent(ruler, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, x1, y1, 1, false, MouseEvent.BUTTON1));
        ruler.dispatchEvent(new MouseEvent(ruler, MouseEvent.MOUSE_RELEASED, 0, 0, x2, y2, 1, false, MouseEvent.BUTTON1));
    }
}
