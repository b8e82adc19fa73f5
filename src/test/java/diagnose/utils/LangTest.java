package diagnose.utils;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Rules of the language file: formatting of parameters and quotes, unknown tags and loading.
 */
public class LangTest {

    @Test
    public void formatsParametersAndQuotes() throws Exception {
        assertEquals(Lang.get("msg.unabletoopen").replace("{0}", "plan.dff"), Lang.get("msg.unabletoopen", "plan.dff"));
        assertTrue(Lang.get("context.selectedarea", "1.5", "2.25").contains("1.5 x 2.25"));
        assertNull(Lang.get("no.such.tag"));

        File file = File.createTempFile("lang", ".xml");
        Files.write(file.toPath(), ("<language><item name=\"test.quote\">It''s {0}</item>"
                + "<item name=\"test.plain\">a</item><broken/><item name=\"test.late\">b</item></language>").getBytes("US-ASCII"));
        Lang.load(file.toURI().toURL());
        assertEquals("It's x", Lang.get("test.quote", "x"));
        // loading stops at an item without a name; the items before it stay
        assertEquals("a", Lang.get("test.plain"));
        assertNull(Lang.get("test.late"));
        assertNotNull(Lang.get("menu.file"));
    }
}
