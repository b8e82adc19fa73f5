package diagnose.gui;

import diagnose.graphicengine.Manager;
import diagnose.gui.menu.InsertMenuActionFactory;
import diagnose.utils.IconCache;
import diagnose.utils.Lang;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Builds the side panel listing the installed libraries and their elements. Choosing an element
 * starts inserting it, as the library items of the Insert menu do.
 */
public class SidePanelFactory {

    private static final Dimension PANEL_SIZE = new Dimension(150, 100);

    private Manager manager;
    private MainForm mainForm;

    public SidePanelFactory(Manager manager, MainForm mainForm) {
        this.manager = manager;
        this.mainForm = mainForm;
    }

    /**
     * The panel reflects the libraries at the time of the call; MainForm builds a new one after
     * every library change.
     *
     * @return scrolling panel with one heading per library and one button per element
     */
    public JPanel createPanel() {
        InsertMenuActionFactory insertActionFactory = new InsertMenuActionFactory(manager, mainForm);
        JPanel list = new JPanel();
        list.setLayout(new BoxLayout(list, BoxLayout.Y_AXIS));
        ArrayList libraries = manager.getLibraries();
        for (int i = 0; i < libraries.size(); i++) {
            String libraryName = (String) libraries.get(i);
            JLabel libraryLabel = new JLabel(libraryName, IconCache.getSystemIcon("library"), JLabel.LEFT);
            libraryLabel.setFont(libraryLabel.getFont().deriveFont(Font.BOLD));
            libraryLabel.setBorder(BorderFactory.createEmptyBorder(4, 2, 2, 2));
            list.add(libraryLabel);
            ArrayList elements = manager.getElementsInLibrary(libraryName);
            for (int index = 0; index < elements.size(); index++) {
                String elementName = (String) elements.get(index);
                JButton elementBtn = new JButton(elementName, IconCache.getSystemIcon("element"));
                elementBtn.setHorizontalAlignment(JButton.LEFT);
                elementBtn.setAlignmentX(Component.LEFT_ALIGNMENT);
                elementBtn.setFocusable(false);
                elementBtn.setBorderPainted(false);
                elementBtn.setContentAreaFilled(false);
                elementBtn.addActionListener(insertActionFactory.getLibElementCreateAction(libraryName, elementName));
                list.add(elementBtn);
            }
            // An empty library shows the same text as its Insert submenu.
            if (elements.size() == 0) {
                JLabel emptyLabel = new JLabel(Lang.get("menu.insert.noelements"));
                emptyLabel.setEnabled(false);
                emptyLabel.setBorder(BorderFactory.createEmptyBorder(2, 8, 2, 2));
                list.add(emptyLabel);
            }
        }
        list.add(Box.createVerticalGlue());

        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createTitledBorder(Lang.get("dialog.libs.rootnode")));
        JScrollPane scrollPane = new JScrollPane(list);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        panel.add(scrollPane, BorderLayout.CENTER);
        panel.setPreferredSize(PANEL_SIZE);
        return panel;
    }
}
