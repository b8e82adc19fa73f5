/*
 * Builds the Edit menu listeners. Each listener forwards a click to one Manager operation and
 * ignores the event object. Each getter returns a new anonymous listener. The listeners hold no
 * state; they read the Manager from the base factory each time they fire.
 */
package diagnose.gui.menu;

import diagnose.graphicengine.Manager;
import diagnose.gui.MainForm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Produces common actions for <b>Edit</b> menu.
 */
public class EditMenuActionFactory extends MenuActionFactory {

    /**
     * Both references are stored by the base factory, and every listener here reads the Manager
     * back through getManager() when it fires.
     */
    public EditMenuActionFactory(Manager manager, MainForm mainForm) {
        super(manager, mainForm);
    }

    public ActionListener getCopyAction() {
        return new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                getManager().copySelectionEvent();
            }
        };
    }

    public ActionListener getCutAction() {
        return new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                getManager().cutSelectionEvent();
            }
        };
    }

    public ActionListener getPasteAction() {
        return new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                getManager().pasteClipboardEvent();
            }
        };
    }

    /**
     * Delete is wired to dropSelectionEvent, a different Manager call from the cutSelectionEvent
     * used by the cut listener.
     */
    public ActionListener getDeleteAction() {
        return new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                getManager().dropSelectionEvent();
            }
        };
    }

    public ActionListener getSelectAllAction() {
        return new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                getManager().selectAllEvent();
            }
        };
    }

    /**
     * Select none is wired to clearSelectionEvent.
     */
    public ActionListener getSelectNoneAction() {
        return new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                getManager().clearSelectionEvent();
            }
        };
    }

    /**
     * Undo and redo pass no argument and do nothing but delegate, so each click results in exactly
     * one Manager call.
     */
    public ActionListener getUndoAction() {
        return new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                getManager().undo();
            }
        };
    }

    public ActionListener getRedoAction() {
        return new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                getManager().redo();
            }
        };
    }
}
