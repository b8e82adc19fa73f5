package diagnose.graphicengine;

import static diagnose.GuiTestSupport.*;
import static org.junit.Assert.*;

import diagnose.graphicengine.libraries.Library;
import diagnose.gui.MainForm;

import org.junit.Test;

/**
 * Rules that enable the menu items, tool bar buttons and context menu.
 */
public class AbilitiesTest {

    @Test
    public void abilitiesFollowDocumentSelectionClipboardAndLibraries() throws Exception {
        MainForm form = new MainForm();
        Manager manager = manager(form);
        // the clipboard is shared by all windows, so an earlier copy may already allow paste
        Abilities empty = manager.getAbilities();
        for (String name : new String[]{"undo", "redo", "selectAll", "copy", "groupElements", "saveIntoLibrary", "showPropertyDialog"}) {
            assertFalse(name, empty.isAble(name));
        }

        draw(form, "menu.insert.rect", new double[]{10, 10, 30, 20});
        draw(form, "menu.insert.rect", new double[]{50, 10, 70, 20});
        manager.addElementToSelectionEvent(manager.getDocument().getElement(0));
        Abilities one = manager.getAbilities();
        assertTrue(one.isAble("undo"));
        assertTrue(one.isAble("copy"));
        assertTrue(one.isAble("sendInAnyDirection"));
        assertTrue(one.isAble("showPropertyDialog"));
        assertFalse(one.isAble("groupElements"));
        assertFalse(one.isAble("alignSelection"));

        manager.selectAllEvent();
        manager.copySelectionEvent();
        manager.getLibrarian().putLibrary(new Library("Tvary", ""));
        Abilities all = manager.getAbilities();
        // nothing can be sent anywhere when every element is selected
        assertFalse(all.isAble("sendInAnyDirection"));
        assertTrue(all.isAble("groupElements"));
        assertTrue(all.isAble("paste"));
        assertTrue(all.isAble("saveIntoLibrary"));
        assertFalse(all.isAble("splitElements"));
        manager.groupSelection();
        manager.selectAllEvent();
        assertTrue(manager.getAbilities().isAble("splitElements"));
        form.dispose();
    }
}
