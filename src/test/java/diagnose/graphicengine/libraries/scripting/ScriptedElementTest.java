/*
 * Builds an ActiveElement whose behaviour is held as JavaScript source in string properties named
 * after the functions, saves it through one window and reopens it in another. The tests then check
 * that the loaded element's scripts supply its bounds, move it and paint it into an SVG export and
 * onto the window's drawing area, and that a script declaring a parameter still runs when called
 * with none.
 */
package diagnose.graphicengine.libraries.scripting;

import static diagnose.GuiTestSupport.*;
import static org.junit.Assert.*;

import diagnose.graphicengine.Export;
import diagnose.graphicengine.GraphicArea;
import diagnose.graphicengine.Manager;
import diagnose.graphicengine.elements.ActiveElement;
import diagnose.graphicengine.elements.CommonElement;
import diagnose.gui.MainForm;
import diagnose.utils.DPIUtils;
import diagnose.utils.geometry.Point;
import diagnose.utils.properties.BoolProperty;
import diagnose.utils.properties.PointProperty;
import diagnose.utils.properties.StringProperty;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.SwingUtilities;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.Test;

/**
 * J14: an element whose behaviour is JavaScript, loaded from a .dff file.
 */
public class ScriptedElementTest {

    /** A saved document holding one scripted 10 x 5 mm box at (20, 30); loading it asks its askDominant. */
    private static File scriptedDocument() throws Exception {
        // activeContent is set on every scripted element these tests build, and the control point
        // count is set to match the single ControlPoint0 property the scripts read.
        ActiveElement scripted = new ActiveElement();
        scripted.getProperties().setProperty(new BoolProperty("activeContent", true));
        scripted.getProperties().setProperty(new PointProperty("ControlPoint0", new Point(20, 30)));
        scripted.setControlPointCount(1);
        scripted.getProperties().setProperty(new StringProperty("paint",
                "function paint(device) { var p = properties.getPointValue('ControlPoint0'); device.rect(p.x, p.y, 10, 5, DEFAULT_DRAW); }"));
        scripted.getProperties().setProperty(new StringProperty("move",
                "function move(shift) { properties.getPointValue('ControlPoint0').translate(shift); }"));
        scripted.getProperties().setProperty(new StringProperty("getRectBounds",
                "function getRectBounds() { var p = properties.getPointValue('ControlPoint0'); return new Rect(p, new Point(p.x + 10, p.y + 5)); }"));
        scripted.getProperties().setProperty(new StringProperty("askDominant", "function askDominant(element) { }"));
        // The source window exists only to save the document and is disposed before the file is
        // reopened.
        MainForm source = new MainForm();
        manager(source).addElement(scripted);
        File file = File.createTempFile("skript", ".dff");
        manager(source).saveToFile(file);
        source.dispose();
        return file;
    }

    @Test
    public void scriptedPaintMoveAndBoundsRunFromFile() throws Exception {
        File file = scriptedDocument();
        MainForm form = new MainForm(file.getAbsolutePath());
        Manager manager = manager(form);
        // Element 0 is the only element in the document.
        CommonElement loaded = manager.getDocument().getElement(0);
        assertTrue(loaded instanceof ActiveElement);
        assertEquals(new Point(20, 30), loaded.getRectBounds().getPosition());
        manager.moveElement(loaded, new Point(5, -10));
        // Moving by (5, -10) takes the corner from (20, 30) to (25, 20), which the scripted
        // getRectBounds reports back.
        assertEquals(new Point(25, 20), loaded.getRectBounds().getPosition());
        assertEquals(10, loaded.getRectBounds().getWidth(), 1e-9);

        File svg = File.createTempFile("skript", ".svg");
        manager.export(svg, Export.SVG);
        Element root = new SAXBuilder().build(svg).getRootElement();
        Element rect = root.getChild("rect", root.getNamespace());
        // The 10 mm width reaches the SVG in pixels, and x is 0 because the test expects the
        // export to shift the drawing so that this lone box starts at the left edge.
        assertEquals(DPIUtils.milimetersToPixels(10), Double.parseDouble(rect.getAttributeValue("width")), 1e-6);
        assertEquals(0, Double.parseDouble(rect.getAttributeValue("x")), 1e-6);
        form.dispose();
    }

    @Test
    public void scriptCalledWithoutArgumentsMayDeclareParameters() {
        ActiveElement scripted = new ActiveElement();
        scripted.getProperties().setProperty(new BoolProperty("activeContent", true));
        scripted.getProperties().setProperty(new StringProperty("cancelCreation",
                "function cancelCreation(point) { return CREATION_FINISHED; }"));
        // Java calls cancelCreation with no argument while the script declares point, which
        // JavaScript leaves undefined; the script's CREATION_FINISHED must equal the Java
        // constant.
        assertEquals(CommonElement.CREATION_FINISHED, scripted.cancelCreation());
    }

    @Test
    public void documentLoadedOffTheEventThreadIsPaintedByItsScriptOnIt() throws Exception {
        // MainForm.main opens its arguments on the main thread; Swing paints on the event thread.
        final MainForm form = new MainForm(scriptedDocument().getAbsolutePath());
        form.run();
        final GraphicArea area = area(form);
        final BufferedImage image = new BufferedImage(400, 400, BufferedImage.TYPE_INT_ARGB);
        // Painting runs on the event thread through invokeAndWait, so the scripts loaded on the
        // test thread are called from another thread; validate lays the window out before
        // painting.
        SwingUtilities.invokeAndWait(() -> {
            form.validate();
            area.paint(image.createGraphics());
        });
        Manager manager = area.getManager();
        // The probe sits on the box's left edge, x = 20 mm, halfway down it at y = 30 + 5 / 2 =
        // 32.5 mm, converted with the current padding and zoom.
        int x = pixels(20, manager.getPadding().x, manager.getZoom());
        int y = pixels(32.5, manager.getPadding().y, manager.getZoom());
        boolean edge = false;
        // Two pixels either side are tried to allow for rounding; 0xff000000 is opaque black in
        // ARGB.
        for (int dx = -2; dx <= 2; dx++) edge |= image.getRGB(x + dx, y) == 0xff000000;
        assertTrue(edge);
        form.dispose();
    }
}
