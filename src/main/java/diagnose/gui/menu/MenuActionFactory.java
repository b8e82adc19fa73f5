package diagnose.gui.menu;

import diagnose.graphicengine.Manager;
import diagnose.gui.MainForm;

/**
 * Common factory object for producing ActionListeners.
 */
public abstract class MenuActionFactory {

    /**
     * Subclass listeners read these through the getters when they fire, so setMainForm also
     * redirects listeners created earlier.
     */
    private Manager manager;
    private MainForm mainForm;

    /**
     * Creates new factory with <code>manager</code> and <code>mainForm</code>.
     */
    public MenuActionFactory(Manager manager, MainForm mainForm) {
        this.manager = manager;
        this.mainForm = mainForm;
    }

    /**
     * Returns graphic editor manager.
     */
    public Manager getManager() {
        return manager;
    }

    /**
     * Returns main form.
     */
    public MainForm getMainForm() {
        return mainForm;
    }

    /**
     * Sets main form.
     */
    public void setMainForm(MainForm mainForm) {
        this.mainForm = mainForm;
    }
}
