package diagnose.gui;

import diagnose.utils.GUIUtils;
import diagnose.utils.Lang;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Modal dialog choosing one of the installed libraries.
 */
public class SelectLibraryForm extends JDialog {
    private static final long serialVersionUID = -3207412830154512977L;

    private JList libraryList;

    /**
     * name chosen by OK, null after Cancel or Escape
     */
    private String selectedLibrary = null;

    private SelectLibraryForm(ArrayList libraryNames) {
        super((Frame) null, Lang.get("dialog.selectlibrary.caption"), true);
        libraryList = new JList(libraryNames.toArray());
        libraryList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        if (libraryNames.size() > 0) {
            libraryList.setSelectedIndex(0);
        }

        JButton okBtn = new JButton(Lang.get("dialog.button.ok"));
        okBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                selectedLibrary = (String) libraryList.getSelectedValue();
                setVisible(false);
            }
        });
        JButton cancelBtn = new JButton(Lang.get("dialog.button.cancel"));
        ActionListener cancelAction = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                selectedLibrary = null;
                setVisible(false);
            }
        };
        cancelBtn.addActionListener(cancelAction);

        GridLayout buttonPanelLayout = new GridLayout(1, 0);
        buttonPanelLayout.setHgap(8);
        JPanel buttonPanel = new JPanel(buttonPanelLayout);
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);

        JScrollPane listPane = new JScrollPane(libraryList);
        listPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(8, 8, 0, 8), BorderFactory.createLoweredBevelBorder()));
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(listPane, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(okBtn);
        GUIUtils.setEscapeListener(this, cancelAction);
        setSize(300, 250);
        GUIUtils.centerWindow(this);
    }

    /**
     * Shows the dialog and waits until it is closed.
     *
     * @param libraryNames names of the installed libraries
     * @return the chosen name, or null when the user cancelled
     */
    public static String showForm(ArrayList libraryNames) {
        SelectLibraryForm form = new SelectLibraryForm(libraryNames);
        form.setVisible(true);
        form.dispose();
        return form.selectedLibrary;
    }
}
