/*
 * Builds the File menu listeners: new window, open, save, save as or export, store into a library,
 * store as a new library, and close the window. Opening and creating documents each start a
 * separate MainForm, so the current window is left as it is. Save falls back to Save As when the
 * document has no path yet. Save As picks the export format from the typed file name through the
 * private export helper, and the two library actions ask a series of dialogs before writing
 * through the Manager and refreshing the library list.
 */
package diagnose.gui.menu;

import diagnose.graphicengine.Export;
import diagnose.graphicengine.Manager;
import diagnose.graphicengine.elements.ComposedElement;
import diagnose.graphicengine.libraries.Library;
import diagnose.gui.DefaultFileFilter;
import diagnose.gui.MainForm;
import diagnose.gui.SelectLibraryForm;
import diagnose.utils.CursorFactory;
import diagnose.utils.Lang;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Produces common actions for <b>File</b> menu.
 */
public class FileMenuActionFactory extends MenuActionFactory {

    public FileMenuActionFactory(Manager manager, MainForm mainForm) {
        super(manager, mainForm);
    }

    /**
     * A new document always opens in its own MainForm; a failure to start it is only printed to
     * the error stream, with no dialog.
     */
    public ActionListener getNewAction() {
        return new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    new MainForm().run();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
    }

    /**
     * Saves to the known path, or asks for one when the document has never been saved.
     */
    public ActionListener getSaveAction() {
        return new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (getManager().getDocumentPath() != null) {
                    try {
                        getManager().save();
                    } catch (IOException ex) {
                        JOptionPane.showMessageDialog(getMainForm(), Lang.get("msg.saveerror"), Lang.get("msg.caption.problem"), JOptionPane.ERROR_MESSAGE);
                    }
                } else {
                    // The Save As listener never reads its event argument, so null is passed in
                    // place of a real event.
                    getSaveAsAction().actionPerformed(null);
                }
            }
        };
    }

    /**
     * Shows a save dialog with the native and export filters, then writes or exports to the chosen
     * file.
     */
    public ActionListener getSaveAsAction() {
        return new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JFileChooser fileChooser = new JFileChooser();
                fileChooser.setCurrentDirectory(getMainForm().getLastUsedPath());
                // Directories are selectable as well as files, so the selected File may name a
                // directory.
                fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
                DefaultFileFilter dffFilter = new DefaultFileFilter("dff", Lang.get("format.dff"));
                fileChooser.addChoosableFileFilter(dffFilter);
                fileChooser.addChoosableFileFilter(new DefaultFileFilter("svg", Lang.get("format.svg")));
                fileChooser.addChoosableFileFilter(new DefaultFileFilter("png", Lang.get("format.png")));
                fileChooser.addChoosableFileFilter(new DefaultFileFilter(new String[]{"jpeg", "jpg"}, Lang.get("format.jpeg")));
                fileChooser.addChoosableFileFilter(new DefaultFileFilter(new String[]{"tiff", "tif"}, Lang.get("format.tiff")));
                fileChooser.addChoosableFileFilter(new DefaultFileFilter("pdf", Lang.get("format.pdf")));
                // The native format filter is preselected, but the filter choice does not affect
                // the format; only the typed name's ending does.
                fileChooser.setFileFilter(dffFilter);
                if (fileChooser.showSaveDialog(getMainForm()) == JFileChooser.APPROVE_OPTION) {
                    // The wait cursor is set before the long-running write and restored after the
                    // try block, so it is reset on success and on failure alike.
                    getMainForm().setCursor(CursorFactory.getWaitCursor());
                    File file = fileChooser.getSelectedFile();
                    // The last used path is remembered before the write, so it is kept even when
                    // saving fails.
                    getMainForm().setLastUsedPath(file);
                    getMainForm().repaint();
                    try {
                        // Extension matching ignores case, so "Plan.PNG" exports as PNG. Both .jpg
                        // and .jpeg map to JPEG, and both .tiff and .tif map to TIFF. Every export
                        // is followed by the notice that information may be lost.
                        if (export(file, ".svg", Export.SVG)) {
                            exportWarn();
                        } else if (export(file, ".png", Export.PNG)) {
                            exportWarn();
                        } else if (export(file, ".jpg", Export.JPEG)) {
                            exportWarn();
                        } else if (export(file, ".jpeg", Export.JPEG)) {
                            exportWarn();
                        } else if (export(file, ".tiff", Export.TIFF)) {
                            exportWarn();
                        } else if (export(file, ".tif", Export.TIFF)) {
                            exportWarn();
                        } else if (export(file, ".pdf", Export.PDF)) {
                            exportWarn();
                        } else {
                            // Any other name is saved natively under exactly the chosen path, with
                            // no extension appended; typing "plan" with the PNG filter selected
                            // writes a native file named "plan".
                            getManager().saveToFile(file.getAbsoluteFile());
                        }
                    } catch(Exception ex) {
                        ex.printStackTrace();
                        JOptionPane.showMessageDialog(getMainForm(), Lang.get("msg.saveerror"), Lang.get("msg.caption.problem"), JOptionPane.ERROR_MESSAGE);
                    }
                    getMainForm().setCursor(CursorFactory.getDefaultCursor());
                    // Runs after every approved dialog, whether the write succeeded or not.
                    getManager().setDefaultContext();
                }
            }
        };
    }

    /**
     * Informs user about export restrictions.
     */
    private void exportWarn() {
        JOptionPane.showMessageDialog(getMainForm(), Lang.get("msg.exportinformationlost"), Lang.get("msg.caption.caution"), JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Checks whether file <code>file</code> matches <code>extension</code>
     * and if it does, performs exporting task with format <code>format</code>.
     */
    private boolean export(File file, String extension, int format) throws Exception {
        // The absolute path is lower-cased before the test, so "C:\Out\Chart.SVG" matches ".svg".
        // The leading dot in each extension keeps "mysvg" from matching.
        if (file.getAbsoluteFile().toString().toLowerCase().endsWith(extension)) {
            getManager().export(file.getAbsoluteFile(), format);
            return true;
        }
        return false;
    }

    /**
     * Opens the chosen file in a new MainForm window, leaving this window's document untouched.
     */
    public ActionListener getOpenAction() {
        return new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JFileChooser fileChooser = new JFileChooser();
                fileChooser.setCurrentDirectory(getMainForm().getLastUsedPath());
                fileChooser.addChoosableFileFilter(new DefaultFileFilter("dff", Lang.get("format.dff")));
                fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
                if (fileChooser.showOpenDialog(getMainForm()) == JFileChooser.APPROVE_OPTION) {
                    File file = fileChooser.getSelectedFile();
                    getMainForm().setLastUsedPath(file);
                    try {
                        new MainForm(file.getAbsolutePath()).run();
                    } catch (Exception ex) {
                        // Any failure to build the new window is reported with the full path of
                        // the file that could not be opened.
                        JOptionPane.showMessageDialog(getMainForm(), Lang.get("msg.unabletoopen", file.getAbsolutePath()), Lang.get("msg.caption.problem"), JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        };
    }

    /**
     * Stores the document, or only the selection, as a named element in an existing library chosen
     * by the user.
     */
    public ActionListener getSaveIntoLibraryAction() {
        return new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (getManager().emptyDocument()) {
                    JOptionPane.showMessageDialog(getMainForm(), Lang.get("msg.emptydocument"), Lang.get("msg.caption.problem"), JOptionPane.WARNING_MESSAGE);
                    return;
                }
                // A null library name means the selection dialog was cancelled, and nothing
                // further happens.
                String libName = SelectLibraryForm.showForm(getManager().getLibraries());
                if (libName != null) {
                    String name = JOptionPane.showInputDialog(getMainForm(), Lang.get("msg.input.elementname"));
                    // A null name means the input dialog was cancelled; this exits silently,
                    // without the "not saved" notice.
                    if (name != null) {
                        int result = JOptionPane.YES_OPTION;
                        // A name that is empty after trimming, such as "   ", starts out as a
                        // refusal and leads to the "not saved" notice.
                        if (name.trim().length() == 0) {
                            result = JOptionPane.NO_OPTION;
                        }
                        if (getManager().containsLibraryElement(libName, name)) {
                            // An existing element of that name triggers an overwrite prompt;
                            // answering No or closing the prompt gives a result other than YES, so
                            // nothing is stored.
                            result = JOptionPane.showConfirmDialog(getMainForm(), Lang.get("msg.elementalreadyinlib", name), Lang.get("msg.caption.caution"), JOptionPane.YES_NO_OPTION);
                        }
                        if (result != JOptionPane.YES_OPTION) {
                            JOptionPane.showMessageDialog(getMainForm(), Lang.get("msg.elementnotsaved"), Lang.get("msg.caption.caution"), JOptionPane.INFORMATION_MESSAGE);
                        }
                        if (result == JOptionPane.YES_OPTION) {
                            int choice = JOptionPane.NO_OPTION;
                            // With an empty selection, no question is asked and the whole document
                            // is stored; otherwise Yes stores only the selection.
                            if (!getManager().getSelection().isEmpty()) {
                                choice = JOptionPane.showConfirmDialog(getMainForm(), Lang.get("msg.selectionaslibrary"), Lang.get("msg.caption.caution"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                            }
                            ComposedElement element = choice == JOptionPane.YES_OPTION ? getManager().getSelection() : getManager().getDocument();
                            Library l = getManager().getLibrarian().getLibrary(libName);
                            l.putElement(name, element);
                            // The library change is persisted and the library list in the main
                            // form is refreshed, so the new element appears there.
                            getManager().saveLibraries();
                            getMainForm().refreshLibrariesElements();
                        }
                    }
                }
            }
        };
    }

    /**
     * Creates a new library file holding the document or the selection as its first element.
     */
    public ActionListener getSaveAsNewLibraryAction() {
        return new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (getManager().emptyDocument()) {
                    JOptionPane.showMessageDialog(getMainForm(), Lang.get("msg.emptydocument"), Lang.get("msg.caption.problem"), JOptionPane.WARNING_MESSAGE);
                    return;
                }
                Library library = getManager().createEmptyLibrary();
                // The loop repeats while the name is taken. Yes keeps the clashing name, No opens
                // the properties dialog so the name can be changed and checked again, and Cancel
                // aborts. Closing the prompt returns CLOSED_OPTION, which matches none of these,
                // so the question is asked again.
                while (getManager().getLibraries().contains(library.getName())) {
                    int result = JOptionPane.showConfirmDialog(getMainForm(), Lang.get("msg.libraryinsystem", library.getName()), Lang.get("msg.caption.caution"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
                    if (result == JOptionPane.CANCEL_OPTION) {
                        return;
                    }
                    if (result == JOptionPane.YES_OPTION) {
                        break;
                    }
                    if (result == JOptionPane.NO_OPTION) {
                        getManager().invokeLibraryPropertiesDialog(library);
                    }
                }
                JFileChooser fileChooser = new JFileChooser();
                fileChooser.setCurrentDirectory(getMainForm().getLastUsedPath());
                fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
                fileChooser.addChoosableFileFilter(new DefaultFileFilter("dlf", Lang.get("format.dlf")));
                if (fileChooser.showSaveDialog(getMainForm()) == JFileChooser.APPROVE_OPTION) {
                    File file = fileChooser.getSelectedFile();
                    getMainForm().setLastUsedPath(file);
                    try {
                        // The element name is asked only after the file is chosen, so cancelling
                        // here still leaves the last used path updated.
                        String name = JOptionPane.showInputDialog(getMainForm(), Lang.get("msg.input.elementname"));
                        // A cancelled or blank name stores nothing, but the library list is still
                        // refreshed below.
                        if (name == null || name.trim().length() == 0) {
                            JOptionPane.showMessageDialog(getMainForm(), Lang.get("msg.elementsaverror"), Lang.get("msg.caption.caution"), JOptionPane.WARNING_MESSAGE);
                        } else {
                            // The library's url property takes the chosen path verbatim; no .dlf
                            // extension is added.
                            library.getProperties().getProperty("url").setValue(file.getAbsolutePath());
                            int choice = JOptionPane.NO_OPTION;
                            if (!getManager().getSelection().isEmpty()) {
                                choice = JOptionPane.showConfirmDialog(getMainForm(), Lang.get("msg.selectionaslibrary"), Lang.get("msg.caption.caution"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                            }
                            ComposedElement element = choice == JOptionPane.YES_OPTION ? getManager().getSelection() : getManager().getDocument();
                            library.putElement(name, element);
                            // The library is registered with the Manager before saveLibraries
                            // runs, so the new library is included when libraries are saved.
                            getManager().putLibrary(library);
                            getManager().saveLibraries();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        JOptionPane.showMessageDialog(getMainForm(), Lang.get("msg.librarysaverror"), Lang.get("msg.caption.problem"), JOptionPane.ERROR_MESSAGE);
                    }
                    // Runs after success, after a refused name and after an exception alike.
                    getMainForm().refreshLibrariesElements();
                }
            }
        };
    }

    /**
     * Only this window is closed, through MainForm.closeWindow.
     */
    public ActionListener getExitAction() {
        return new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                getMainForm().closeWindow();
            }
        };
    }
}
