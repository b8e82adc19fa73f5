package diagnose.gui.properties;

import diagnose.utils.GUIUtils;
import diagnose.utils.Lang;
import diagnose.utils.properties.BoolProperty;
import diagnose.utils.properties.ColorProperty;
import diagnose.utils.properties.DoubleProperty;
import diagnose.utils.properties.IntProperty;
import diagnose.utils.properties.PointProperty;
import diagnose.utils.properties.Properties;
import diagnose.utils.properties.Property;
import diagnose.utils.properties.PropertyChangeList;
import diagnose.utils.properties.PropertyChangeLog;
import diagnose.utils.properties.PropertyDescription;
import diagnose.utils.properties.StringProperty;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/** Dieser Dialog wird eingesetzt, um die Eigenschaften eines Objekts übersichtlich
 * am Bildschirm anzuzeigen und sie wieder änderbar zu machen. */
public class PropertyDialog extends JDialog {
    /** Für Serialisierung. */
    private static final long serialVersionUID = 2805137527190484076L;

    /** Der Register-Steuerelement. */
    private JTabbedPane pageSelector = new JTabbedPane();
    
    /** Mapping zwischen den Eigenschaftsgruppen und den Panels dazu. */
    private HashMap<String, PropertyPage> pages = new HashMap<String, PropertyPage>();
        
    /** Die Properties, die denn Dialog bestimmen. */
    private Properties properties;
    
    /** Wenn der Benutzer das Pop-Up-Fenster durch das Drücken auf "OK" schließt,
     * wird das Änderungsprotokoll gespeichert. Nach Abbrechen handelt es sich um
     * eine null-Referenz.  */
    private PropertyChangeList changes;
    
    /** Konstruktor mit Übergabe eines Eltern-Fensters, auf das sich wiederum
     * die Pop-Up-Dialoge zentrieren. 
     * @param parent Eltern-Fenster.
     * @param properties Die Eigenschaften, die zur Bearbeitung bereitgestellt
     * werden sollen. 
     * @throws HeadlessException Wenn ein Java-Dialog nicht angezeigt werden kann. */
    public PropertyDialog(JFrame parent, Properties properties)
        throws HeadlessException {
        // The dialog is modal, so setVisible(true) in runForm() blocks the caller until the dialog
        // is hidden, and getChanges() can be read right after.
        super(parent, true);
        initForm(properties);
    }

    /** Konstruktor mit Übergabe eines Eltern-Fensters, auf das sich wiederum
     * die Pop-Up-Dialoge zentrieren. 
     * @param parent Eltern-Fenster.
     * @param properties Die Eigenschaften, die zur Bearbeitung bereitgestellt
     * werden sollen. 
     * @throws HeadlessException Wenn ein Java-Dialog nicht angezeigt werden kann. */
    public PropertyDialog(JDialog parent, Properties properties)
        throws HeadlessException {
        super(parent, true);
        initForm(properties);
    }

    /** Initialisiert das Dialogfenster unabhängig vom Konstruktor.
     * @param properties Die Eigenschaften, die zur Bearbeitung bereitgestellt
     * werden sollen. */
    private void initForm(Properties properties) {
        this.properties = properties;
        setModal(true);

        JButton btnOK = new JButton(Lang.get("dialog.button.ok"));
        JButton btnCancel = new JButton(Lang.get("dialog.button.cancel"));
        JPanel pnlButton = new JPanel();
        
        GridLayout buttonPanelLayout = new GridLayout(1, 0);
        buttonPanelLayout.setHgap(8);
        pnlButton.setLayout(buttonPanelLayout);
        pnlButton.add(btnOK);
        pnlButton.add(btnCancel);
        
        btnOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                // saveProperties() hides the dialog only when all inputs are valid. Otherwise the
                // dialog stays open and changes holds an empty list until the next OK, Cancel or
                // Escape.
                changes = saveProperties();
            }
        });
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                setVisible(false);
                changes = null;
            }
        });        
        
        createPages();
        
        setTitle(Lang.get("dialog.caption.properties"));
        setSize(400, 200);
        GUIUtils.centerWindow(this);

        pageSelector.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        pageSelector.setAlignmentX(Component.LEFT_ALIGNMENT);
        
        pnlButton.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(pageSelector, BorderLayout.CENTER);
        getContentPane().add(pnlButton, BorderLayout.SOUTH);
        // Enter in any field triggers OK and, with it, the validation.
        getRootPane().setDefaultButton(btnOK);
        GUIUtils.setEscapeListener(this, new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                setVisible(false);
                changes = null;
            }
        });
    }

    /** Liefert das Änderungsprotokoll für den Dialog.
     * @return Änderungsprotokoll, wenn der Benutzer "OK" gedrückt hat (leer, wenn
     * die Eingaben ungültig waren). Wurde der Dialog abgebrochen, wird eine
     * null-Referenz geliefert. */
    public PropertyChangeList getChanges() {
        return changes;
    }
    
    /** Erzeugt die Panels für Eigenschaftsgruppen. Die Panels werden an das Layout
     * angehangen und sind danach verfügbar. */
    protected void createPages() {
        // Sortiere die Propertynamen auf der Basis der insgesamt definierten Positionierung.
        Object[] properties = this.properties.getPropertiesNames().toArray();
        // Orders the names by the position of their description, so rows and tabs follow the
        // defined positioning rather than the iteration order of the name set.
        Arrays.sort(properties, new Comparator<Object>() {
            public int compare(Object o1, Object o2) {
                String s1 = (String)o1;
                String s2 = (String)o2;
                
                // Vergleich anhand der positionierung
                PropertyDescription d1 = PropertyDialog.this.properties.getPropertyDescription(s1);
                PropertyDescription d2 = PropertyDialog.this.properties.getPropertyDescription(s2);
                // A name without a description counts as position -1 and sorts before every
                // non-negative position. It is skipped when the rows are built.
                int r1 = d1 == null ? -1 : d1.getPosition();
                int r2 = d2 == null ? -1 : d2.getPosition();
                // Compares instead of subtracting, so extreme positions cannot overflow. Equal
                // positions return 0, and Arrays.sort on objects is stable, so ties keep the order
                // of the name set. Example: positions 3, none, 1 give the order none, 1, 3.
                if (r1 < r2) return -1;
                if (r1 == r2) return 0;
                return 1;
            }
        });
        
        // Erzeuge anschließend die Property-Seiten.
        for (int i = 0; i < properties.length; i++) {
            String propName = (String)properties[i];
            PropertyDescription desc = this.properties.getPropertyDescription(propName);
            if (desc == null) continue;
            
            // Tabs are created on first use, so the tab order follows the lowest position found in
            // each category.
            if (pages.get(desc.getCategory()) == null) {
                // Es ist noch kein Panel für die Kategorie vorhanden: Erzeuge es!
                addPage(desc.getCategory());
            }
            pages.get(desc.getCategory()).addProperty(desc, this.properties.getProperty(propName));
        }
    }
    
    /** Fuehrt den Dialog aus. */
    public void runForm() {
        // pack() sizes the dialog to the rows built in createPages().
        pack();
        setVisible(true);
    }
    
    /** Erzeugt eine neue Seite des Registers für einen speziellen Block an eigenschaften. */
    public void addPage(String category) {
        // The category string is both the map key and the tab title.
        PropertyPage page = new PropertyPage();
        pages.put(category, page);
        pageSelector.addTab(category, page.getPanel());
    }

    /** Fügt eine Property zur Seite der angegebenen Kategorie hinzu.
     * Diese Kategorie muss zuvor mit {@link #addPage(String)} erzeugt worden sein.
     * @param category Name der Kategorie, in der Property angeordnet ist. 
     * @param description Beschreibung der Property. 
     * @param property Die Property selbst. */    
    public void addProperty(String category, PropertyDescription description, Property property) {
        pages.get(category).addProperty(description, property);
    }
    
    /** Fasst alle am Bildschirm durchgefuehrten Aenderungen zusammen und schließt
     * den Dialog, wenn alle Eingaben gültig sind.
     * @return Protokoll der Änderungen. */
    protected PropertyChangeList saveProperties() {
        // On invalid input this empty list is returned and the dialog stays open, so callers see
        // no changes instead of partial ones.
        PropertyChangeList result = new PropertyChangeList();
        
        ArrayList<String> invalids = validateProperties();
        if (invalids.size() > 0) {
            StringBuilder message = new StringBuilder();
            // One message per line, in page and row order.
            for (int i = 0; i < invalids.size(); i++) {
                message.append(invalids.get(i)); message.append("\n");
            }
            JOptionPane.showMessageDialog(this, 
                    message.toString(), 
                    Lang.get("msg.caption.problem"), JOptionPane.ERROR_MESSAGE);
            return result;
        }
        
        // HashMap keys have no defined order, so the pages' logs are appended in no particular
        // sequence. Within one page they follow the row order.
        for (Iterator<String> it=pages.keySet().iterator();it.hasNext();) {
            PropertyPage page = pages.get(it.next());
            result.add(page.saveProperties());
        }
        // The dialog is hidden only after every page has been saved.
        setVisible(false);
        
        return result;
    }

    /** Überprüft, ob alle von Benutzer gemachten Änderungen richtig sind.
     * @return Meldungen zu den Ungültigkeiten. */
    protected ArrayList<String> validateProperties() {
        ArrayList<String> result = new ArrayList<String>();
        
        // Collects the messages of all pages instead of stopping at the first, so the user sees
        // every invalid field at once.
        for (Iterator<String> it=pages.keySet().iterator();it.hasNext();) {
            PropertyPage page = pages.get(it.next());
            result.addAll(page.validate());
        }
        
        return result;
    }

    /** Hält alle Properties zu einem bestimmten Register der Property-Dialogfensters. */
    protected class PropertyPage {
        /** Zeilenweise Panel, die die Elemente in eine Register-Seite speichern. */
        private JPanel panel = new JPanel();
        
        /** Liste mit den enthaltenen Eigenschafts-Boxen. */
        private ArrayList<PropertyBox> propBoxes = new ArrayList<PropertyBox>();
        
        /** Erzeugt eine neue Register-Seite als Container für Eigenschaften. */
        public PropertyPage() {
            super();
            
            panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
            panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
            panel.setAlignmentX(Component.LEFT_ALIGNMENT);
            
        }

        /** @return Panel, was die einzelnen Eigenschafts-Zeilen zusammenfasst. */
        public JPanel getPanel() {
            return panel;
        }

        /** Fuegt eine neue Zeile zum Properties-Dialog hinzu.
         * @param description Beschreibung des Eigenschaftswertes (der Property).
         * @param property Die Property. */
        public void addProperty(PropertyDescription description,
                Property property) {
            PropertyBox propBox = null;
            // These checks are not chained with else, so for a property matching more than one
            // type the last match decides. Properties of any other type get no row and are never
            // validated or saved.
            if (property instanceof PointProperty) {
                propBox = new PointPropertyBox(description, property, "invalid.point");
            }
            if (property instanceof BoolProperty) {
                // A null message key is only looked up when validate() returns false.
                propBox = new BoolPropertyBox(description, property, null);
            }
            if (property instanceof IntProperty) {
                propBox = new IntPropertyBox(description, property, "invalid.int");
            }
            if (property instanceof DoubleProperty) {
                propBox = new DoublePropertyBox(description, property, "invalid.float");
            }
            if (property instanceof ColorProperty) {
                propBox = new ColorPropertyBox(description, property, null);
            }
            if (property instanceof StringProperty) {
                // Text properties always get the multi-line editor.
                propBox = new StringPropertyBox(description, property, null, true);
            }
            if (propBox != null) {
                // getComponent() builds the box's widgets. For StringPropertyBox, saveValues()
                // reads the field created here.
                JComponent component = propBox.getComponent();
                component.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
                panel.add(component);
                propBoxes.add(propBox);
            }
        }
        
        /** Überprüft, ob die von Benutzer durchgeführten Änderungen gültig sind.
         * @return Protokoll der Unzulässigkeiten. */
        public ArrayList<String> validate() {
            ArrayList<String> result = new ArrayList<String>();
            
            for (int i = 0; i < propBoxes.size(); i++) {
                PropertyBox propBox = propBoxes.get(i);
                if (!propBox.validate()) {
                    result.add(Lang.get(propBox.getInvalidMessage(), 
                            propBox.getDescription().getDescription()));
                }
            }
            
            return result;
        }
        
        /** Sammelt die Änderungen aus den Inhalten des Dialogfensters.
         * @return Protokoll der Änderungen. */
        public PropertyChangeList saveProperties() {
            PropertyChangeList result = new PropertyChangeList();
            
            // Aktualisiere die einzelnen Elemente des Page-Panels.
            for (int i = 0; i < propBoxes.size(); i++) {
                PropertyBox box = propBoxes.get(i);
                PropertyChangeLog log = box.saveValues();
                // A null log means the box was not changed, so it adds nothing.
                if (log != null) {
                    result.add(log);
                }
            }
            
            return result;
        }
    }
}
