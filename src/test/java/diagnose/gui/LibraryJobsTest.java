package diagnose.gui;

import static diagnose.GuiTestSupport.*;
import static org.junit.Assert.*;

import diagnose.graphicengine.GraphicArea;
import diagnose.graphicengine.Manager;
import diagnose.graphicengine.elements.ComposedElement;
import diagnose.graphicengine.elements.LibraryElement;
import diagnose.graphicengine.libraries.Library;
import diagnose.utils.Lang;
import diagnose.utils.geometry.Rect;

import java.io.File;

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

    @After
    public void removeLibConfig() {
        new File(Manager.LIB_CONFIG_PATH).delete();
    }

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
        library.putElement("cara", manager.getDocument());
        library.getProperties().getProperty("url").setValue(temp(".dlf").getAbsolutePath());
        manager.putLibrary(library);
        form.refreshLibrariesElements();
    }

    @Test
    public void saveAsNewLibraryIsKeptForTheNextStart() throws Exception {
        MainForm form = new MainForm();
        form.run();
        draw(form, "menu.insert.rect", new double[]{10, 10, 20, 20});
        draw(form, "menu.insert.rect", new double[]{30, 10, 40, 20});
        File file = temp(".dlf");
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
            shown |= "dva".equals(element.getText()) && element.isShowing() && element.getWidth() > 0;
        }
        assertTrue(shown);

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
        manager(form).getLibrarian().putLibrary(new Library("Druha", ""));
        Manager manager = manager(form);

        final String[] refusal = new String[1];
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
        assertFalse(manager.getElementsInLibrary("Kresby").contains("elipsa"));
        form.dispose();
    }

    @Test
    public void reopenedDocumentKeepsLibraryElementOfLineAndRectangle() throws Exception {
        MainForm form = new MainForm();
        draw(form, "menu.insert.line", new double[]{10, 10, 50, 25});
        draw(form, "menu.insert.rect", new double[]{20, 12, 40, 30});
        installLibrary(form);

        MainForm drawing = new MainForm();
        Manager manager = manager(drawing);
        GraphicArea area = area(drawing);
        button(drawing.getJMenuBar(), "cara").doClick(0);
        move(area, 100, 100);
        click(area, 100, 100);
        Rect saved = manager.getDocument().getElement(0).getRectBounds();
        File file = temp(".dff");
        manager.saveToFile(file);

        MainForm reopened = new MainForm(file.getAbsolutePath());
        LibraryElement element = (LibraryElement) manager(reopened).getDocument().getElement(0);
        assertNotNull(element.getInnerObject());
        Rect bounds = element.getRectBounds();
        assertEquals(saved.getPosition().x, bounds.getPosition().x, 0.01);
        assertEquals(saved.getPosition().y, bounds.getPosition().y, 0.01);
        assertEquals(saved.getWidth(), bounds.getWidth(), 0.01);
        assertEquals(saved.getHeight(), bounds.getHeight(), 0.01);

        // without the library the document asks what to do; "no" gives up opening it
        removeLibConfig();
        final String[] question = new String[1];
        Thread dialogs = answer(note(question, 0, JOptionPane.NO_OPTION));
        try {
            new MainForm(file.getAbsolutePath());
            fail("opened without its library");
        } catch (Exception expected) {
        }
        join(dialogs);
        assertTrue(question[0].contains(Lang.get("msg.elementfromlibrary", "cara", "Kresby")));
        form.dispose();
        drawing.dispose();
        reopened.dispose();
    }

    @Test
    public void librariesDialogRemovesOnOkAndRestoresOnCancel() throws Exception {
        MainForm form = new MainForm();
        draw(form, "menu.insert.rect", new double[]{10, 10, 20, 20});
        installLibrary(form);
        Manager manager = manager(form);

        // Cancel restores a removed library
        Thread dialogs = answer(dialog -> {
            ((JTree) findAll(dialog, JTree.class).get(0)).setSelectionRow(1);
            button(dialog, Lang.get("dialog.libs.removelibrary")).doClick(0);
            button(dialog, Lang.get("dialog.button.cancel")).doClick(0);
        });
        fire(form, "menu.tools", "menu.tools.libraries");
        join(dialogs);
        assertTrue(manager.getLibraries().contains("Kresby"));

        // renaming the element through its properties, then OK keeps it
        dialogs = answer(dialog -> {
            JTree tree = (JTree) findAll(dialog, JTree.class).get(0);
            tree.expandRow(1);
            tree.setSelectionRow(2);
            button(dialog, Lang.get("dialog.libs.properties")).doClick(0);
        }, dialog -> {
            field(dialog, Lang.get("property.elementname")).setText("obdelnik");
            button(dialog, Lang.get("dialog.button.ok")).doClick(0);
        }, press(Lang.get("dialog.button.ok")));
        fire(form, "menu.tools", "menu.tools.libraries");
        join(dialogs);
        assertNotNull(manager.getLibrarian().getLibrary("Kresby").getElement("cara"));
        assertEquals("obdelnik", manager.getElementInLibraryProperties("Kresby", "cara").getStringValue("name"));

        // removing the library, then adding its file again: it comes back with the renamed
        // element, which is then removed
        final File url = new File(manager.getLibraryProperties("Kresby").getStringValue("url"));
        dialogs = answer(dialog -> {
            ((JTree) findAll(dialog, JTree.class).get(0)).setSelectionRow(1);
            button(dialog, Lang.get("dialog.libs.removelibrary")).doClick(0);
            button(dialog, Lang.get("dialog.button.ok")).doClick(0);
        });
        fire(form, "menu.tools", "menu.tools.libraries");
        join(dialogs);
        assertFalse(manager.getLibraries().contains("Kresby"));

        dialogs = answer(dialog -> button(dialog, Lang.get("dialog.libs.addlibrary")).doClick(), chooseFile(url), dialog -> {
            JTree tree = (JTree) findAll(dialog, JTree.class).get(0);
            tree.expandRow(1);
            tree.setSelectionRow(2);
            assertEquals("obdelnik", tree.getSelectionPath().getLastPathComponent().toString());
            button(dialog, Lang.get("dialog.libs.removeitem")).doClick(0);
            button(dialog, Lang.get("dialog.button.ok")).doClick(0);
        });
        fire(form, "menu.tools", "menu.tools.libraries");
        join(dialogs);
        assertTrue(manager.getLibraries().contains("Kresby"));
        assertEquals(0, manager.getElementsInLibrary("Kresby").size());
        form.dispose();
    }
}
