/*
 * Tests saving, opening and exporting documents and the exit question through the File menu of
 * MainForm windows. Each test starts a thread with answer that acts on the dialogs a menu command
 * opens, fires the menu item, and then joins that thread before it checks the Manager or the
 * written file. Tests that open or run more windows set the shared static MainForm.activeWindows
 * back to zero before disposing, so later tests start from a count of zero.
 */
package diagnose.gui;

import static diagnose.GuiTestSupport.*;
import static org.junit.Assert.*;

import diagnose.graphicengine.Manager;
import diagnose.utils.Lang;

import java.awt.Color;
import java.awt.Frame;
import java.io.File;

import javax.swing.JOptionPane;

import org.junit.Test;

/**
 * J11 files and the notice that follows an export (J12).
 */
public class FilesTest {

    /**
     * Reserves a unique temporary name and deletes the file, so the returned path does not exist
     * yet; a length above zero later proves that the application wrote it, because File.length is
     * 0 for a missing file.
     */
    private static File temp(String suffix) throws Exception {
        File file = File.createTempFile("diagnose", suffix);
        file.delete();
        return file;
    }

    /**
     * Keeps the last showing MainForm in Frame.getFrames order, or null when none is showing; the
     * window opened by the test is expected to be that last one.
     */
    private static MainForm newestForm() {
        MainForm newest = null;
        for (Frame f : Frame.getFrames()) {
            if (f instanceof MainForm && f.isShowing()) newest = (MainForm) f;
        }
        return newest;
    }

    @Test
    public void saveAsOpenAndSaveOfNewDocument() throws Exception {
        MainForm form = new MainForm();
        Manager manager = manager(form);
        // a translucent colour keeps its red, green and blue in the file
        manager.setDefaulProperty("color", new Color(200, 20, 30, 10));
        draw(form, "menu.insert.rect", new double[]{10, 10, 30, 20});

        // Save of a new document asks for a file as Save as does
        File plan = temp(".dff");
        Thread dialogs = answer(chooseFile(plan));
        fire(form, "menu.file", "menu.file.save");
        join(dialogs);
        assertTrue(plan.length() > 0);
        // After the first save the manager records the chosen path and clears the changed flag.
        assertEquals(plan.getAbsolutePath(), manager.getDocumentPath());
        assertFalse(manager.isDocumentChanged());

        File copy = temp(".dff");
        dialogs = answer(chooseFile(copy));
        fire(form, "menu.file", "menu.file.saveas");
        join(dialogs);
        // Save as moves the document path to the copy.
        assertEquals(copy.getAbsolutePath(), manager.getDocumentPath());

        // Opening a file creates a new window and does not replace this one, hence assertNotSame.
        dialogs = answer(chooseFile(copy));
        fire(form, "menu.file", "menu.file.open");
        join(dialogs);
        MainForm opened = newestForm();
        assertNotSame(form, opened);
        assertEquals(1, manager(opened).getDocument().getElementsCount());
        // The colour read back is opaque: red 200, green 20 and blue 30 survive, and the alpha of
        // 10 set earlier does not, since Color.equals also compares alpha.
        assertEquals(new Color(200, 20, 30), manager(opened).getDocument().getElement(0).getProperties().getColorValue("color"));
        assertEquals(copy.getAbsolutePath(), manager(opened).getDocumentPath());
        opened.dispose();
        // The counter is reset by hand because it is static and shared by every test.
        MainForm.activeWindows = 0;
        form.dispose();
    }

    @Test
    public void exportEndsWithTheInformationLostNotice() throws Exception {
        MainForm form = new MainForm();
        draw(form, "menu.insert.ellipse", new double[]{10, 10, 30, 20});
        // The suffix is upper case, and the test still expects the export branch with its notice.
        File png = temp(".PNG");
        final String[] notice = new String[1];
        // The second action stores the message of the notice that follows the export in notice[0]
        // and answers OK.
        Thread dialogs = answer(chooseFile(png), note(notice, 0, JOptionPane.OK_OPTION));
        fire(form, "menu.file", "menu.file.saveas");
        join(dialogs);
        assertEquals(Lang.get("msg.exportinformationlost"), notice[0]);
        assertTrue(png.length() > 0);
        // An export does not become the document's file, so a never-saved document keeps a null
        // path.
        assertNull(manager(form).getDocumentPath());
        form.dispose();
    }

    @Test
    public void exitAsksAboutChangedDocument() throws Exception {
        MainForm form = new MainForm();
        MainForm other = new MainForm();
        // Both windows are run, so after the first one exits the count is expected to be one, for
        // the other window.
        form.run();
        other.run();
        draw(form, "menu.insert.rect", new double[]{10, 10, 30, 20});
        final String[] question = new String[1];
        // Answering NO to the changed-document question closes the window without saving it.
        Thread dialogs = answer(note(question, 0, JOptionPane.NO_OPTION));
        fire(form, "menu.file", "menu.file.exit");
        join(dialogs);
        assertEquals(Lang.get("msg.documentchanged"), question[0]);
        assertFalse(form.isVisible());
        assertEquals(1, MainForm.activeWindows);
        other.dispose();
        MainForm.activeWindows = 0;
        form.dispose();
    }
}
