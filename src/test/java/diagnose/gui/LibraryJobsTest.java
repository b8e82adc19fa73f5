/*
 * Exercises libraries from end to end: saving the document as a new library or into a chosen one,
 * inserting library elements, reopening documents that use them, and editing libraries in the
 * Tools > Libraries dialog. installLibrary makes a library "Kresby" from the current document and
 * registers it with the window's Manager. choose, rename and press build the DialogAction steps
 * that answer applies to the dialogs one after another. Windows created later in a test read their
 * libraries back from the file at Manager.LIB_CONFIG_PATH, which is deleted after every test.
 */
package diagnose.gui;

import static diagnose.GuiTestSupport.*;
import static org.junit.Assert.*;

import diagnose.GuiTestSupport.DialogAction;
import diagnose.graphicengine.GraphicArea;
import diagnose.graphicengine.Manager;
import diagnose.graphicengine.elements.ComposedElement;
import diagnose.graphicengine.elements.LibraryElement;
import diagnose.graphicengine.libraries.Library;
import diagnose.utils.Lang;
import diagnose.utils.geometry.Rect;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * J13: libraries made from the document, used in documents and managed in Tools > Libraries.
 */
public class LibraryJobsTest {

    /**
     * Runs after each test, so libraries registered by one test do not appear in windows created
     * by the next.
     */
    @After
    public void removeLibConfig() {
        new File(Manager.LIB_CONFIG_PATH).delete();
    }

    /**
     * Reserves a unique temporary name and deletes the file, so the path is free for the
     * application to write.
     */
    private static File temp(String suffix) throws Exception {
        File file = File.createTempFile("diagnose", suffix);
        file.delete();
        return file;
    }

    /** Installs a library "Kresby" whose element "cara" holds what the form's document holds. */
    private static void installLibrary(MainForm form) throws Exception {
        Manager manager = manager(form);
        Library library = new Library("Kresby", "");
        library.setLibrarian(manager.getLibrarian());
        // The element is made from the whole document, so it holds every element drawn before the
        // call.
        library.putElement("cara", manager.getDocument());
        // The library gets a fresh temporary .dlf path as its url.
        library.getProperties().getProperty("url").setValue(temp(".dlf").getAbsolutePath());
        manager.putLibrary(library);
        // Refreshes the window's library elements, so a button named after the element is found on
        // the menu bar afterwards.
        form.refreshLibrariesElements();
    }

    @Test
    public void saveAsNewLibraryIsKeptForTheNextStart() throws Exception {
        MainForm form = new MainForm();
        form.run();
        draw(form, "menu.insert.rect", new double[]{10, 10, 20, 20});
        draw(form, "menu.insert.rect", new double[]{30, 10, 40, 20});
        File file = temp(".dlf");
        // Three dialogs are answered in order: the library properties get the name "Tvary" and OK,
        // the file chooser gets the .dlf path, and the element name input gets "dva".
        Thread dialogs = answer(dialog -> {
            field(dialog, Lang.get("property.libraryname")).setText("Tvary");
            button(dialog, Lang.get("dialog.button.ok")).doClick(0);
        }, chooseFile(file), input("dva"));
        fire(form, "menu.file", "menu.file.saveaslibrary");
        join(dialogs);
        assertTrue(file.length() > 0);
        // the side panel shows the new element without any other event
        SwingUtilities.invokeAndWait(() -> { });
        boolean shown = false;
        for (Object o : findAll(form.getContentPane(), JButton.class)) {
            JButton element = (JButton) o;
            // The button must exist, be showing and have a nonzero width, so that it was laid out
            // and not only created.
            shown |= "dva".equals(element.getText()) && element.isShowing() && element.getWidth() > 0;
        }
        assertTrue(shown);

        // A new window reads the registered libraries again, so "Tvary" is expected there with
        // "dva" holding both rectangles.
        MainForm next = new MainForm();
        assertTrue(manager(next).getLibraries().contains("Tvary"));
        assertEquals(2, ((ComposedElement) manager(next).getLibrarian().getLibrary("Tvary").getElement("dva")).getElementsCount());
        form.dispose();
        next.dispose();
    }

    @Test
    public void saveIntoChosenLibraryAndRefuseEmptyName() throws Exception {
        MainForm form = new MainForm();
        draw(form, "menu.insert.ellipse", new double[]{10, 10, 20, 20});
        installLibrary(form);
        // "Druha" is put straight into the librarian, with no url of its own.
        manager(form).getLibrarian().putLibrary(new Library("Druha", ""));
        Manager manager = manager(form);

        final String[] refusal = new String[1];
        // First attempt: OK on the library choice, a name of a single space, and the refusal
        // notice is stored; a blank name is expected to give msg.elementnotsaved and save nothing.
        Thread dialogs = answer(press(Lang.get("dialog.button.ok")), input(" "), note(refusal, 0, JOptionPane.OK_OPTION));
        fire(form, "menu.file", "menu.file.saveintolibrary");
        join(dialogs);
        assertEquals(Lang.get("msg.elementnotsaved"), refusal[0]);

        dialogs = answer(dialog -> {
            ((JList) findAll(dialog, JList.class).get(0)).setSelectedValue("Druha", false);
            button(dialog, Lang.get("dialog.button.ok")).doClick(0);
        }, input("elipsa"));
        fire(form, "menu.file", "menu.file.saveintolibrary");
        join(dialogs);
        assertTrue(manager.getElementsInLibrary("Druha").contains("elipsa"));
        // The element must go only into the chosen library and not into "Kresby".
        assertFalse(manager.getElementsInLibrary("Kresby").contains("elipsa"));
        form.dispose();
    }

    @Test
    public void reopenedDocumentKeepsLibraryElementOfLineAndRectangle() throws Exception {
        MainForm form = new MainForm();
        draw(form, "menu.insert.line", new double[]{10, 10, 50, 25});
        draw(form, "menu.insert.rect", new double[]{20, 12, 40, 30});
        installLibrary(form);

        // A second window still finds the button for "cara", so it sees the library registered
        // through the first window.
        MainForm drawing = new MainForm();
        Manager manager = manager(drawing);
        GraphicArea area = area(drawing);
        button(drawing.getJMenuBar(), "cara").doClick(0);
        // The move comes before the click so that the element to be inserted follows the pointer
        // to the click point.
        move(area, 100, 100);
        click(area, 100, 100);
        Rect saved = manager.getDocument().getElement(0).getRectBounds();
        File file = temp(".dff");
        manager.saveToFile(file);

        MainForm reopened = new MainForm(file.getAbsolutePath());
        // The first element of the reopened document is the library element, and a non-null inner
        // object shows that its content was found in the library again.
        LibraryElement element = (LibraryElement) manager(reopened).getDocument().getElement(0);
        assertNotNull(element.getInnerObject());
        Rect bounds = element.getRectBounds();
        // Position and size must match the saved bounds within 0.01 for the line and rectangle
        // inside it.
        assertEquals(saved.getPosition().x, bounds.getPosition().x, 0.01);
        assertEquals(saved.getPosition().y, bounds.getPosition().y, 0.01);
        assertEquals(saved.getWidth(), bounds.getWidth(), 0.01);
        assertEquals(saved.getHeight(), bounds.getHeight(), 0.01);

        // without the library the document asks what to do; "no" gives up opening it
        removeLibConfig();
        final String[] question = new String[1];
        Thread dialogs = answer(note(question, 0, JOptionPane.NO_OPTION));
        try {
            // The constructor is expected to throw after the NO answer; returning normally fails
            // the test.
            new MainForm(file.getAbsolutePath());
            fail("opened without its library");
        } catch (Exception expected) {
        }
        join(dialogs);
        // The question must contain the message formatted with element "cara" and library
        // "Kresby".
        assertTrue(question[0].contains(Lang.get("msg.elementfromlibrary", "cara", "Kresby")));
        form.dispose();
        drawing.dispose();
        reopened.dispose();
    }

    /** A window whose library "Kresby" holds the rectangle "cara". */
    private static MainForm formWithLibrary() throws Exception {
        MainForm form = new MainForm();
        draw(form, "menu.insert.rect", new double[]{10, 10, 20, 20});
        installLibrary(form);
        return form;
    }

    /** Opens Tools > Libraries and answers it, and the dialogs it opens, with the actions. */
    private static void librariesDialog(MainForm form, DialogAction... actions) throws Exception {
        Thread dialogs = answer(actions);
        fire(form, "menu.tools", "menu.tools.libraries");
        join(dialogs);
    }

    /** Selects a row of the libraries tree (1 the library, 2 its element) and presses the button. */
    private static DialogAction choose(final int row, final String buttonTag) {
        return dialog -> {
            // Row 1 is expanded first, so that row 2 is the library's element when it is selected.
            JTree tree = (JTree) findAll(dialog, JTree.class).get(0);
            tree.expandRow(1);
            tree.setSelectionRow(row);
            button(dialog, Lang.get(buttonTag)).doClick(0);
        };
    }

    /**
     * Sets the text of the field labelled with the translated tag and confirms with OK.
     */
    private static DialogAction rename(final String fieldTag, final String name) {
        return dialog -> {
            field(dialog, Lang.get(fieldTag)).setText(name);
            button(dialog, Lang.get("dialog.button.ok")).doClick(0);
        };
    }

    @Test
    public void renamedElementIsInsertedByItsNewName() throws Exception {
        MainForm form = formWithLibrary();
        Manager manager = manager(form);
        // Opens the element's properties, renames it to "obdelnik", and then presses OK on the
        // libraries dialog so that the change is applied.
        librariesDialog(form, choose(2, "dialog.libs.properties"), rename("property.elementname", "obdelnik"),
                press(Lang.get("dialog.button.ok")));
        assertEquals(Arrays.asList("obdelnik"), manager.getElementsInLibrary("Kresby"));

        // The menu bar button now carries the new name, and the inserted element at index 1, after
        // the drawn rectangle, must be named "obdelnik".
        button(form.getJMenuBar(), "obdelnik").doClick(0);
        GraphicArea area = area(form);
        move(area, 60, 60);
        click(area, 60, 60);
        assertEquals("obdelnik", manager.getDocument().getElement(1).getProperties().getStringValue("name"));
        form.dispose();
    }

    @Test
    public void elementOfRenamedLibraryOpensInTheSameDialog() throws Exception {
        MainForm form = formWithLibrary();
        final String[] shown = new String[1];
        // The library is renamed first and then, in the same dialog, the element's properties are
        // opened; its name field must still read "cara", and Cancel leaves it unchanged.
        librariesDialog(form, choose(1, "dialog.libs.properties"), rename("property.libraryname", "Kresby2"),
                choose(2, "dialog.libs.properties"), dialog -> {
                    shown[0] = field(dialog, Lang.get("property.elementname")).getText();
                    button(dialog, Lang.get("dialog.button.cancel")).doClick(0);
                }, press(Lang.get("dialog.button.ok")));
        assertEquals("cara", shown[0]);
        form.dispose();
    }

    @Test
    public void addedCopyOfLibraryFileIsRegisteredWhereItWasChosen() throws Exception {
        MainForm form = formWithLibrary();
        Manager manager = manager(form);
        // The copy lives in its own temporary directory, so its path differs from the library's
        // original url.
        File copy = new File(Files.createTempDirectory("kopie").toFile(), "kopie.dlf");
        Files.copy(new File(manager.getLibraryProperties("Kresby").getStringValue("url")).toPath(), copy.toPath());
        // Removing "Kresby" first means that adding the copied file registers it again, and the
        // url must then be the copy's path.
        manager.removeLibrary("Kresby");

        librariesDialog(form, dialog -> button(dialog, Lang.get("dialog.libs.addlibrary")).doClick(), chooseFile(copy),
                press(Lang.get("dialog.button.ok")));
        assertEquals(copy.getAbsolutePath(), manager.getLibraryProperties("Kresby").getStringValue("url"));
        form.dispose();
    }

    @Test
    public void cancelLeavesLibrariesAsTheyWereInMemoryAndOnDisk() throws Exception {
        MainForm form = formWithLibrary();
        Manager manager = manager(form);
        File url = new File(manager.getLibraryProperties("Kresby").getStringValue("url"));
        // Renames the element, removes it and the library, and then cancels; the finally presses
        // Cancel even when a step throws, so the dialog closes and the answering thread can end.
        librariesDialog(form, choose(2, "dialog.libs.properties"), rename("property.elementname", "obdelnik"), dialog -> {
            try {
                choose(2, "dialog.libs.removeitem").run(dialog);
                choose(1, "dialog.libs.removelibrary").run(dialog);
            } finally {
                button(dialog, Lang.get("dialog.button.cancel")).doClick(0);
            }
        });
        // After Cancel the element keeps its old name in memory, the library file still holds it,
        // and a new window still lists "Kresby".
        assertEquals("cara", manager.getElementInLibraryProperties("Kresby", "cara").getStringValue("name"));
        assertNotNull(manager.loadLibrary(url).getElement("cara"));
        MainForm next = new MainForm();
        assertTrue(manager(next).getLibraries().contains("Kresby"));
        form.dispose();
        next.dispose();
    }

    @Test
    public void librariesDialogRemovesOnOkAndAddsALibraryFile() throws Exception {
        MainForm form = formWithLibrary();
        Manager manager = manager(form);

        // removing the library, then adding its file again: it comes back with its element,
        // which is then removed
        final File url = new File(manager.getLibraryProperties("Kresby").getStringValue("url"));
        // Removes the library and confirms with OK, so the removal is applied.
        librariesDialog(form, dialog -> {
            choose(1, "dialog.libs.removelibrary").run(dialog);
            button(dialog, Lang.get("dialog.button.ok")).doClick(0);
        });
        assertFalse(manager.getLibraries().contains("Kresby"));

        // Adds the library's own file again: it comes back with "cara" in row 2, which is then
        // removed and confirmed with OK.
        librariesDialog(form, dialog -> button(dialog, Lang.get("dialog.libs.addlibrary")).doClick(), chooseFile(url), dialog -> {
            JTree tree = (JTree) findAll(dialog, JTree.class).get(0);
            tree.expandRow(1);
            tree.setSelectionRow(2);
            assertEquals("cara", tree.getSelectionPath().getLastPathComponent().toString());
            button(dialog, Lang.get("dialog.libs.removeitem")).doClick(0);
            button(dialog, Lang.get("dialog.button.ok")).doClick(0);
        });
        assertTrue(manager.getLibraries().contains("Kresby"));
        // The library stays registered with no elements left.
        assertEquals(0, manager.getElementsInLibrary("Kresby").size());
        form.dispose();
    }
}
