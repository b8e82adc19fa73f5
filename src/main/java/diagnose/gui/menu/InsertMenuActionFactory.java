/*
 * Builds the Insert menu listeners. They put the Manager into a mode for creating either a
 * built-in element class or a named library element. Library insertion can fail on missing
 * dependencies; the shared static dialog helper reports these, and callers outside this class can
 * use it too.
 */
package diagnose.gui.menu;

import diagnose.graphicengine.Manager;
import diagnose.graphicengine.elements.CommonElement;
import diagnose.graphicengine.libraries.DependencyException;
import diagnose.gui.MainForm;
import diagnose.utils.GUIUtils;
import diagnose.utils.Lang;
import diagnose.utils.Log;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Produces common actions for <b>Insert</b> menu.
 */
public class InsertMenuActionFactory extends MenuActionFactory {

    public InsertMenuActionFactory(Manager manager, MainForm mainForm) {
        super(manager, mainForm);
    }

    /**
     * The class must be a CommonElement with a public no-argument constructor. A failed
     * construction or a failed cast is logged, and no creation mode is set up.
     */
    public ActionListener getObjectCreateAction(final Class objectClass) {
        return new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    getManager().setupCreatingObject((CommonElement) objectClass.newInstance());
                } catch (Exception ex) {
                    Log.error(Lang.get("log.unabletocreateelement"));
                }
            }
        };
    }

    public ActionListener getLibElementCreateAction(final String libName, final String eltName) {
        return new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    getManager().setupCreatingLibraryObject(libName, eltName);
                } catch (DependencyException ex) {
                    // The dependencies carried by the exception are formatted into the message by
                    // GUIUtils.
                    unableToInsertElement(getMainForm(), libName, eltName, ex.getDependencies());
                }
            }
        };
    }

    /**
     * Displays message when specified element cannot be created.
     */
    public static void unableToInsertElement(JFrame mainForm, String libName, String eltName, ArrayList dependencies) {
        // The message arguments follow the order element name, library name, then the formatted
        // list of missing dependencies.
        JOptionPane.showMessageDialog(mainForm, Lang.get("msg.missingelementsforelement",
                                      new String[]{eltName, libName, GUIUtils.getListOfMissingDependencies(dependencies)}),
                                      Lang.get("msg.caption.problem"), JOptionPane.ERROR_MESSAGE);
    }
}
