/*
 * Draws a rectangle, an ellipse and a text into a new window, exports them once per format and
 * checks each output by its size and leading bytes, then parses the SVG export with JDOM. The
 * second test writes to SVGExportDevice directly, at zoom 2, to check that a polygon and a
 * rectangle sharing a corner come out at the same coordinates.
 */
package diagnose.graphicengine;

import static diagnose.GuiTestSupport.*;
import static org.junit.Assert.*;

import diagnose.graphicengine.devices.AbstractDevice;
import diagnose.graphicengine.devices.SVGExportDevice;
import diagnose.gui.MainForm;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.Test;

/**
 * J12: export of a drawing to SVG, PNG, JPEG, TIFF and PDF.
 */
public class ExportTest {

    @Test
    public void everyFormatIsWrittenWithItsSignature() throws Exception {
        MainForm form = new MainForm();
        draw(form, "menu.insert.rect", new double[]{10, 10, 40, 30});
        draw(form, "menu.insert.ellipse", new double[]{50, 10, 70, 30});
        draw(form, "menu.insert.text", new double[]{10, 40, 60, 50});
        Manager manager = manager(form);

        // Row format - 1 holds the leading bytes expected for that format, so the rows follow the
        // order of the format constants.
        byte[][] signatures = {
            null,
            {(byte) 0x89, 'P', 'N', 'G'},
            {'M', 'M', 0, 42},
            {'%', 'P', 'D', 'F'},
            {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF},
        };
        // The loop relies on the constants from PNG to JPEG being consecutive integers.
        for (int format = Export.PNG; format <= Export.JPEG; format++) {
            File file = File.createTempFile("kresba", ".out");
            manager.export(file, format);
            byte[] data = Files.readAllBytes(file.toPath());
            byte[] signature = signatures[format - 1];
            // The size check comes first so that the byte comparison below never reads past the
            // end of a short file.
            assertTrue("format " + format, data.length > 100);
            boolean matches = true;
            for (int i = 0; i < signature.length; i++) matches &= signature[i] == data[i];
            // TIFF may be little-endian too
            matches |= format == Export.TIFF && data[0] == 'I' && data[1] == 'I' && data[2] == 42;
            assertTrue("format " + format, matches);
        }

        File svg = File.createTempFile("kresba", ".svg");
        manager.export(svg, Export.SVG);
        // getChild is given the root's namespace because the SVG elements sit in it; without it
        // JDOM would look only among children in no namespace.
        Element root = new SAXBuilder().build(svg).getRootElement();
        assertEquals("svg", root.getName());
        assertEquals("http://www.w3.org/2000/svg", root.getNamespaceURI());
        assertNotNull(root.getChild("rect", root.getNamespace()));
        assertNotNull(root.getChild("ellipse", root.getNamespace()));
        form.dispose();
    }

    @Test
    public void zoomedPolygonLinesUpWithTheOtherShapes() throws Exception {
        StringWriter writer = new StringWriter();
        SVGExportDevice device = new SVGExportDevice(writer, 100, 100);
        device.setZoom(2);
        device.rect(10, 10, 5, 5, AbstractDevice.USE_ZOOM);
        // The polygon's first point (10, 10) is the rectangle's corner, so with both drawn under
        // USE_ZOOM they must map to the same place.
        device.polygon(new double[]{10, 15, 15}, new double[]{10, 10, 15}, AbstractDevice.USE_ZOOM);
        device.close();
        Element root = new SAXBuilder().build(new StringReader(writer.toString())).getRootElement();
        Element rect = root.getChild("rect", root.getNamespace());
        String corner = root.getChild("polygon", root.getNamespace()).getAttributeValue("points").split(" ")[0];
        // The comparison is on text, so the corner must be formatted exactly like the rectangle's
        // x and y attributes, not merely equal in value; the points attribute holds
        // space-separated x,y pairs.
        assertEquals(rect.getAttributeValue("x") + "," + rect.getAttributeValue("y"), corner);
    }
}
