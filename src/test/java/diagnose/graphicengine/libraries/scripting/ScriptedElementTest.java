package diagnose.graphicengine.libraries.scripting;

import static diagnose.GuiTestSupport.*;
import static org.junit.Assert.*;

import diagnose.graphicengine.Export;
import diagnose.graphicengine.Manager;
import diagnose.graphicengine.elements.ActiveElement;
import diagnose.graphicengine.elements.CommonElement;
import diagnose.gui.MainForm;
import diagnose.utils.DPIUtils;
import diagnose.utils.geometry.Point;
import diagnose.utils.properties.BoolProperty;
import diagnose.utils.properties.PointProperty;
import diagnose.utils.properties.StringProperty;

import java.io.File;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.Test;

/**
 * J14: an element whose behaviour is JavaScript, loaded from a .dff file.
 */
public class ScriptedElementTest {

    @Test
    public void scriptedPaintMoveAndBoundsRunFromFile() throws Exception {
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
        MainForm source = new MainForm();
        manager(source).addElement(scripted);
        File file = File.createTempFile("skript", ".dff");
        manager(source).saveToFile(file);
        source.dispose();

        MainForm form = new MainForm(file.getAbsolutePath());
        Manager manager = manager(form);
        CommonElement loaded = manager.getDocument().getElement(0);
        assertTrue(loaded instanceof ActiveElement);
        assertEquals(new Point(20, 30), loaded.getRectBounds().getPosition());
        manager.moveElement(loaded, new Point(5, -10));
        assertEquals(new Point(25, 20), loaded.getRectBounds().getPosition());
        assertEquals(10, loaded.getRectBounds().getWidth(), 1e-9);

        File svg = File.createTempFile("skript", ".svg");
        manager.export(svg, Export.SVG);
        Element root = new SAXBuilder().build(svg).getRootElement();
        Element rect = root.getChild("rect", root.getNamespace());
        assertEquals(DPIUtils.milimetersToPixels(10), Double.parseDouble(rect.getAttributeValue("width")), 1e-6);
        assertEquals(0, Double.parseDouble(rect.getAttributeValue("x")), 1e-6);
        form.dispose();
    }
}
