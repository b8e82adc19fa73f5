package diagnose.graphicengine;

import static diagnose.GuiTestSupport.*;
import static org.junit.Assert.*;

import diagnose.gui.MainForm;
import diagnose.utils.properties.Properties;
import diagnose.utils.properties.PropertyChangeList;
import diagnose.utils.properties.PropertyChangeLog;

import org.junit.Test;

/**
 * J8: Format > Document properties edits the document's view and grid settings.
 */
public class DocumentPropertiesTest {

    @Test
    public void menuItemAppliesTheDialogChanges() throws Exception {
        MainForm form = new MainForm();
        final Manager manager = manager(form);
        final Properties[] shown = new Properties[1];
        manager.setPropertyDialogInvoker(new UIInvoker() {
            public Object invoke(Object information) {
                shown[0] = (Properties) information;
                PropertyChangeList changes = new PropertyChangeList();
                changes.add(new PropertyChangeLog(shown[0].getProperty("gridsize"), Double.valueOf(10)));
                changes.add(new PropertyChangeLog(shown[0].getProperty("showGrid"), Boolean.TRUE));
                changes.add(new PropertyChangeLog(shown[0].getProperty("zoom"), Double.valueOf(2)));
                return changes;
            }
        });
        fire(form, "menu.format", "menu.format.documentproperties");
        assertSame(manager.getDocument().getProperties(), shown[0]);
        assertEquals(10, manager.getGridSize(), 1e-9);
        assertTrue(manager.isShowGrid());
        assertTrue(menuItem(form, "menu.view", "menu.view.showgrid").isSelected());
        assertEquals(2, manager.getZoom(), 1e-9);
        form.dispose();
    }
}
