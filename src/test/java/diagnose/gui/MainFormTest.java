/*
 * Checks the window built at start and the command-line entry point. The first test compares the
 * menu bar with seven tags in order, counts two rulers and looks for the zoom label showing 100.0.
 * The others expect a missing file to make the constructor throw, and main to open a window for
 * the readable file while printing a message for the missing one to System.out.
 */
package diagnose.gui;

import static diagnose.GuiTestSupport.*;
import static org.junit.Assert.*;

import diagnose.graphicengine.Manager;
import diagnose.utils.Lang;

import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import javax.swing.JLabel;
import javax.swing.JMenuBar;

import org.junit.Test;

/**
 * J1 start and J2 files on the command line.
 */
public class MainFormTest {

    @Test
    public void startBuildsWindowWithMenusAndEmptyDocument() throws Exception {
        MainForm form = new MainForm();
        JMenuBar bar = form.getJMenuBar();
        // The order matters: menu i is compared with tag i, and the menu count must equal the
        // seven tags.
        String[] tags = {"menu.file", "menu.edit", "menu.view", "menu.insert", "menu.format", "menu.tools", "menu.help"};
        assertEquals(tags.length, bar.getMenuCount());
        for (int i = 0; i < tags.length; i++) {
            // Each tag must exist in the language file; the tag itself is the failure message.
            assertNotNull(tags[i], Lang.get(tags[i]));
            assertEquals(Lang.get(tags[i]), bar.getMenu(i).getText());
        }
        assertEquals(2, findAll(form, Ruler.class).size());
        Manager manager = manager(form);
        assertEquals(0, manager.getDocument().getElementsCount());
        boolean zoomShown = false;
        for (Object label : findAll(form, JLabel.class)) {
            // The zoom label is the status bar text formatted with "100.0".
            zoomShown |= Lang.get("application.statusbar.zoom", "100.0").equals(((JLabel) label).getText());
        }
        assertTrue(zoomShown);
        form.dispose();
    }

    @Test(expected = Exception.class)
    public void missingFileThrows() throws Exception {
        new MainForm("missing.dff");
    }

    @Test
    public void commandLineOpensOneWindowPerReadableFileAndLogsTheOthers() throws Exception {
        // Saving a fresh window's empty document gives a readable .dff file for main.
        File file = File.createTempFile("plan", ".dff");
        MainForm source = new MainForm();
        manager(source).saveToFile(file);
        source.dispose();

        int windowsBefore = countShowingForms();
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // System.out is captured with autoflush and restored in the finally, so later tests print
        // normally even if main throws.
        System.setOut(new PrintStream(log, true));
        try {
            MainForm.main(new String[]{file.getAbsolutePath(), "missing.dff"});
        } finally {
            System.setOut(out);
        }
        // One more window is expected, for the readable file only.
        assertEquals(windowsBefore + 1, countShowingForms());
        assertTrue(log.toString().contains(Lang.get("msg.unabletoopen", "missing.dff")));
        // Disposes every showing window, including those opened by main, and resets the shared
        // counter.
        for (Frame f : Frame.getFrames()) {
            if (f instanceof MainForm && f.isShowing()) f.dispose();
        }
        MainForm.activeWindows = 0;
    }

    private static int countShowingForms() {
        int count = 0;
        for (Frame f : Frame.getFrames()) {
            if (f instanceof MainForm && f.isShowing()) count++;
        }
        return count;
    }
}
