/*
 * Builds a side panel with SidePanelFactory for a manager with two libraries, one holding the
 * elements "prvni" and "druhy" and one empty. It checks that a click on an element button puts the
 * manager into element creation, that a click in the drawing area inserts a LibraryElement centred
 * on that point, and that the empty library shows the no-elements label.
 */
package diagnose.gui;

import static diagnose.GuiTestSupport.*;
import static org.junit.Assert.*;

import diagnose.graphicengine.GraphicArea;
import diagnose.graphicengine.Manager;
import diagnose.graphicengine.elements.LibraryElement;
import diagnose.graphicengine.libraries.Library;
import diagnose.utils.Lang;

import javax.swing.JPanel;

import org.junit.Test;

/**
 * J13: the side panel lists the libraries and inserts their elements.
 */
public class SidePanelFactoryTest {

    @Test
    public void panelOffersElementsAndInsertsTheChosenOne() throws Exception {
        MainForm form = new MainForm();
        Manager manager = manager(form);
        draw(form, "menu.insert.rect", new double[]{10, 10, 30, 20});
        Library library = new Library("Tvary", "");
        library.setLibrarian(manager.getLibrarian());
        // Both elements are made from the same document, which holds the single drawn rectangle.
        library.putElement("prvni", manager.getDocument());
        library.putElement("druhy", manager.getDocument());
        manager.getLibrarian().putLibrary(library);
        manager.getLibrarian().putLibrary(new Library("Prazdna", ""));

        JPanel panel = new SidePanelFactory(manager, form).createPanel();
        assertNotNull(button(panel, "druhy"));
        button(panel, "prvni").doClick(0);
        // The context text confirms that the manager now waits for the new element to be placed.
        assertEquals(Lang.get("context.creatingnewelement"), manager.getContextInfo());

        GraphicArea area = area(form);
        move(area, 60, 60);
        click(area, 60, 60);
        // Two elements: the drawn rectangle at index 0 and the inserted library element at index
        // 1.
        assertEquals(2, manager.getDocument().getElementsCount());
        LibraryElement inserted = (LibraryElement) manager.getDocument().getElement(1);
        assertEquals("prvni", inserted.getProperties().getStringValue("name"));
        // Left edge plus half the width must come to the click x of 60 within 0.5, so the element
        // is centred on the click; only x is checked.
        assertEquals(60, inserted.getRectBounds().getPosition().x + inserted.getRectBounds().getWidth() / 2, 0.5);
        boolean emptyShown = false;
        for (Object label : findAll(panel, javax.swing.JLabel.class)) {
            // Only "Prazdna" has no elements, so the label is expected for that library.
            emptyShown |= Lang.get("menu.insert.noelements").equals(((javax.swing.JLabel) label).getText());
        }
        assertTrue(emptyShown);
        form.dispose();
    }
}
