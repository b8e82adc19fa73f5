/*
 * Checks that both Help menu items open a HelpDialog whose editor pane shows the expected page.
 * shownPage fires the item, finds the showing dialog, waits for the page text, disposes the dialog
 * and returns the page URL for the suffix check.
 */
package diagnose.gui;

import static diagnose.GuiTestSupport.*;
import static org.junit.Assert.*;

import java.awt.Window;

import javax.swing.JEditorPane;

import org.junit.Test;

/**
 * J15: the Help menu shows the intro and about pages.
 */
public class HelpDialogTest {

    @Test
    public void helpMenuShowsIntroAndAbout() throws Exception {
        MainForm form = new MainForm();
        assertTrue(shownPage(form, "menu.help.intro").endsWith("/resources/intro.htm"));
        assertTrue(shownPage(form, "menu.help.about").endsWith("/resources/about.htm"));
        form.dispose();
    }

    private static String shownPage(MainForm form, String itemTag) throws Exception {
        fire(form, "menu.help", itemTag);
        for (Window w : Window.getWindows()) {
            if (w instanceof HelpDialog && w.isShowing()) {
                JEditorPane pane = (JEditorPane) findAll((HelpDialog) w, JEditorPane.class).get(0);
                // Polls every 50 ms for at most 5000 ms until the text contains "Diagnose",
                // because the page may finish loading after the dialog appears.
                long end = System.currentTimeMillis() + 5000;
                while (!pane.getText().contains("Diagnose") && System.currentTimeMillis() < end) Thread.sleep(50);
                assertTrue(pane.getText().contains("Diagnose"));
                w.dispose();
                return pane.getPage().toString();
            }
        }
        // Reached only when no HelpDialog is showing after the menu item was fired.
        throw new AssertionError("no help dialog");
    }
}
