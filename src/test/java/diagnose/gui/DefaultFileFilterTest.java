/*
 * Checks DefaultFileFilter: a file passes when its extension matches, in any case, one given to
 * the constructor, a directory passes, and the description lists each extension after the given
 * text; with no extension given every file passes.
 */
package diagnose.gui;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

/**
 * Rules of the file choosers' filters.
 */
public class DefaultFileFilterTest {

    @Test
    public void acceptsByExtensionIgnoringCase() {
        DefaultFileFilter filter = new DefaultFileFilter("dlf", "Knihovna");
        assertTrue(filter.accept(new File("Plan.DLF")));
        assertFalse(filter.accept(new File("plan.dff")));
        // A name equal to the extension, with no dot, and a name ending in a dot are both refused.
        assertFalse(filter.accept(new File("dlf")));
        assertFalse(filter.accept(new File("plan.")));
        assertTrue(filter.accept(new File(System.getProperty("java.io.tmpdir"))));
        assertEquals("Knihovna (*.dlf)", filter.getDescription());
    }

    @Test
    public void severalExtensionsOrNone() {
        DefaultFileFilter filter = new DefaultFileFilter(new String[]{"TIFF", "tif"}, "Obrazek");
        assertTrue(filter.accept(new File("a.tif")));
        assertTrue(filter.accept(new File("a.tiff")));
        // The description shows the extension in lower case although it was given as TIFF.
        assertTrue(filter.getDescription().contains("*.tiff"));
        assertTrue(filter.getDescription().contains("*.tif"));

        DefaultFileFilter all = new DefaultFileFilter("Vse");
        assertTrue(all.accept(new File("a.xyz")));
        assertEquals("Vse (*.*)", all.getDescription());
    }
}
