/*
 * Checks that SelectLibraryForm.showForm returns the selected name after OK and null after Cancel.
 * The answering thread is started first so that it can act on the dialog that showForm opens; the
 * returned value is checked once showForm returns.
 */
package diagnose.gui;

import static diagnose.GuiTestSupport.*;
import static org.junit.Assert.*;

import diagnose.utils.Lang;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JList;

import org.junit.Test;

/**
 * J13: choosing the library for "Save into library".
 */
public class SelectLibraryFormTest {

    /**
     * The raw list is shared by both tests; index 1 is "Sipky".
     */
    private static final ArrayList NAMES = new ArrayList(Arrays.asList("Tvary", "Sipky"));

    @Test
    public void okReturnsTheChosenLibrary() throws Exception {
        answer(dialog -> {
            ((JList) findAll(dialog, JList.class).get(0)).setSelectedIndex(1);
            button(dialog, Lang.get("dialog.button.ok")).doClick(0);
        });
        assertEquals("Sipky", SelectLibraryForm.showForm(NAMES));
    }

    @Test
    public void cancelReturnsNull() throws Exception {
        answer(press(Lang.get("dialog.button.cancel")));
        assertNull(SelectLibraryForm.showForm(NAMES));
    }
}
