package diagnose.graphicengine;

import static diagnose.GuiTestSupport.*;
import static org.junit.Assert.*;

import diagnose.gui.MainForm;
import diagnose.utils.Lang;
import diagnose.utils.serialization.DeserializationException;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

/**
 * Error paths of reading documents, libraries and the library list.
 */
public class DeserializationTest {

    @After
    public void removeLibConfig() {
        new File(Manager.LIB_CONFIG_PATH).delete();
    }

    private static File write(String suffix, String xml) throws Exception {
        File file = File.createTempFile("diagnose", suffix);
        Files.write(file.toPath(), xml.getBytes("UTF-8"));
        return file;
    }

    @Test
    public void unknownElementRefusesTheWholeDocument() throws Exception {
        String xml = "<document><properties><double name=\"zoom\" value=\"1.0\"/></properties><guideLines/>%s</document>";
        assertEquals(0, DefaultDeserializer.deserializeDocument(write(".dff", String.format(xml, ""))).getElementsCount());
        File file = write(".dff", String.format(xml, "<mystery/>"));
        try {
            DefaultDeserializer.deserializeDocument(file);
            fail();
        } catch (DeserializationException e) {
            assertEquals(Lang.get("log.unabletocreateinstance", "document"), e.getMessage());
        }
        try {
            new MainForm(file.getAbsolutePath());
            fail();
        } catch (Exception expected) {
        }
    }

    @Test
    public void libraryFileIsNotADocument() throws Exception {
        File file = write(".dlf", "<library><properties><string name=\"name\">L</string></properties></library>");
        assertEquals("library", DefaultDeserializer.deserializeLibrary(file).getElementType());
        try {
            DefaultDeserializer.deserializeDocument(file);
            fail();
        } catch (ClassCastException expected) {
        }
    }

    @Test
    public void missingLibraryFileGivesAnEmptyLibraryList() throws Exception {
        File missing = new File(System.getProperty("java.io.tmpdir"), "no-such-library.dlf");
        File config = write(".xml", "<libConfig><library name=\"L\" url=\"" + missing.getAbsolutePath() + "\" desc=\"\"/></libConfig>");
        try {
            DefaultDeserializer.deserializeLibrarian(config);
            fail();
        } catch (DeserializationException e) {
            // the failure of an inner element is reported for the outermost one
            assertEquals(Lang.get("log.unabletocreateinstance", "libConfig"), e.getMessage());
        }
        Files.copy(config.toPath(), new File(Manager.LIB_CONFIG_PATH).toPath());
        MainForm form = new MainForm();
        assertEquals(0, manager(form).getLibraries().size());
        form.dispose();
    }
}
