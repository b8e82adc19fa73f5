package diagnose.gui.properties;

import diagnose.utils.IconCache;
import diagnose.utils.properties.Property;
import diagnose.utils.properties.PropertyChangeLog;
import diagnose.utils.properties.PropertyDescription;
import diagnose.utils.properties.SelectPropertyDescription;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

/**
 * One box edits one Property. Subclasses build the widgets in getComponent(), check them in
 * validate() and report edits in saveValues(). The changed flag is set by the listeners below and
 * decides whether saveValues() returns a log at all.
 */
public abstract class PropertyBox {
    /** Der Bereich, auf den sich das Dialogfeld bezieht. */
    private Property property;
    
    /** Eine Beschreibung der Eigenschaft (und damit von property bzw. den 
     * PropertyDescription, die in einem Properties-Objekt hinterlegt sind). */
    private PropertyDescription description;
    
    /** Nachricht, die am Bildschirm angezeigt wird, wenn die Validierung nicht
     * erfolgreich ist. */
    private String invalidMessage;
    
    /** Wurde die Eigenschaft bearbeitet? */
    private boolean changed = false;
    
    /** Wie viele Dezimalstellen werden beim Anzeigen von Zahlen berücksichtigt? */
    public final static int DECIMAL_POINTS = 3;
    
    /** Farbe, mit der Properties ohne eigenen Wert markiert werden. */
    public static Color SHARED_UNCHANGED_COLOR = Color.BLUE;
    
    /** Du willst ein Feld für eine Zahl in einem PropertyBox anlegen? Benutze 
     * diese Konstante, damit alle Zahlenfeldern im Programm gleich groß sind. */
    protected final static Dimension NUMFIELD_PREFERED_SIZE = new Dimension(80, 24);
    
    /** Du willst ein Feld für eine Zahl in einem PropertyBox anlegen? Benutze 
     * diese Konstante, damit alle Zahlenfeldern im Programm gleich groß sind. */
    protected final static Dimension NUMFIELD_MAXIMUM_SIZE = new Dimension(80, 24);
    
    /** Konstruktor.
     * @param description Beschreibung der Property (und damit des Bereichs, auf den
     * sich das Dialogfeld bezieht).
     * @param property Der Bereich, auf den sich das Dialogfeld bezieht. 
     * @param invalidMessage Nachricht, die am Bildschirm angezeigt wird, wenn 
     * die Validierung nicht erfolgreich ist. */  
    public PropertyBox(PropertyDescription description, Property property, String invalidMessage) {
        super();
        this.property = property;
        this.description = description;
        this.invalidMessage = invalidMessage;
    }
    
    /** @return Beschreibung der Property (und damit des Bereichs, auf den
     * sich das Dialogfeld bezieht). */
    public PropertyDescription getDescription() {
        return description;
    }

    /** Legt eine neue Beschreibung der Property fest (und damit des Bereichs, auf den
     * sich das Dialogfeld bezieht).
     * @param description Beschreibung der Property. */
    public void setDescription(PropertyDescription description) {
        this.description = description;
    }

    /** @return Der Bereich, auf den sich das Dialogfeld bezieht. */
    public Property getProperty() {
        return property;
    }

    /** Legt fest, auf welchen Bereich sich das Dialogfeld bezieht. 
     * @param property Der Bereich, auf den sich das Dialogfeld bezieht. */
    public void setProperty(Property property) {
        this.property = property;
    }

    /** @return Nachricht, die am Bildschirm angezeigt wird, wenn die Validierung 
     * nicht erfolgreich ist. */
    public String getInvalidMessage() {
        return invalidMessage;
    }

    /** Legt die Nachricht fest, die angezeigt wird, wenn die Validierung nicht erfolgreich
     * ist.
     * @param invalidMessage Nachricht, die am Bildschirm angezeigt wird, 
     * wenn die Validierung nicht erfolgreich ist. */
    public void setInvalidMessage(String invalidMessage) {
        this.invalidMessage = invalidMessage;
    }

    /** Überprüft, ob die am Bildschirm von Benutzer gemachte Eingabe gültig ist.
     * @return Ist die Eingabe gültig? */
    public abstract boolean validate();

    /** @return Die Komponente, mit der die Eigenschaft am Bildschirm
     * dargestellt wird. */
    public abstract JComponent getComponent();

    /** Liefert die Änderungen, die der Benutzer durchgeführt hat.
     * @return Protokoll der Änderungen oder null, wenn nichts geändert wurde. */
    public abstract PropertyChangeLog saveValues();
    
    /** Erzeugt eine neue Combo-Box zur Auswahl einer Property. Einträge, die mit
     * "@" beginnen, werden durch das entsprechende Icon ersetzt. 
     * @param description Beschreibung, aus der die Einträge ausgelesen werden. 
     * @return Die neu generierte Combobox. */
    protected static JComboBox createComboBox(SelectPropertyDescription description) {
        // The combo items keep the order and count of description.getItems(), so combo index i
        // always stands for item i. getComboBoxValue and getValueIndex rely on this. An empty item
        // list gives an empty combo box.
        Object[] comboItems = new Object[description.getItems().size()];
        for (int i = 0; i < comboItems.length; i++) {
            if (description.getItems().get(i).toString().startsWith("@")) {
                // The text after the leading "@" is the IconCache key, so "@name" is shown as the
                // icon looked up under "name".
                comboItems[i] = IconCache.getIcon(description.getItems().get(i).toString().substring(1));
            } else {
                comboItems[i] = description.getItems().get(i); 
            }
        }
        JComboBox box = new JComboBox(comboItems);
        // The height 24 matches the number fields. The width cap keeps the box from stretching
        // across a horizontal BoxLayout row.
        box.setMaximumSize(new Dimension(200, 24));
        return box;
    }
    
    /** Ermittelt den Wert, der einem gewählten Eintrag der Combobox zugeordnet ist.
     * @param description Beschreibung, auf deren Basis die Combobox erzeugt wurde.
     * @param box Die Combobox, aus der der Wert ermittelt werden soll. 
     * @return Ein String für den Eintrag. */
    protected static String getComboBoxValue(SelectPropertyDescription description, JComboBox box) {
        // Maps the selected combo index straight back to the description item at the same index. A
        // selection must therefore exist, and every item must be a SelectionItem.
        int index = box.getSelectedIndex();
        return ((SelectPropertyDescription.SelectionItem)description.getItems().get(index)).value;
    }
    
    /** Ermittelt den Index eines Properties beim Erstellen der Combobox.
     * @param description Die Beschreibung der Properties.
     * @param currentValue Der aktuell zugeordnete Eintrag.
     * @return Der Index, den die Combobox markieren soll. */
    protected static int getValueIndex(SelectPropertyDescription description, Object currentValue) {
        // A property without its own value leaves the combo box without a selection; -1 is the
        // index JComboBox uses for that.
        if (currentValue == null) return -1;
        
        int i;
        for (i = 0; i < description.getItems().size(); i++) {
            // Values are compared as strings, so a non-string current value matches by its
            // toString(). With duplicate values the first item wins.
            if (((SelectPropertyDescription.SelectionItem)description.getItems().get(i)).value.equals(currentValue.toString())) return i;
        }
        return -1;
    }

    /** Wurde die Eigenschaft verändert? Diese Information wird benötigt, damit klar
     * ist, welche Eigenschaften protokolliert werden müssen. 
     * @return Wurde die Eigenschaft verändert? */
    protected boolean isChanged() {
        return changed;
    }
    
    /** Markiert die Eigenschaft als verändert, damit beim anschließenden Speichern
     * eine Änderungsprotokoll-Instanz erstellt wird.
     * @param changed Wurde die Eigenschaft verändert? */
    protected void setChanged(boolean changed) {
        this.changed = changed;
    }
    
    /** Listener für Einträge in Comboboxen. */
    protected class DefaultComboChangeListener implements ItemListener {
        /** Alte Farbe des Labels (wird nach einer Markierung damit wiederhergestellt). */
        private Color oldColor; 
        
        /** Komponente mit dem Description-Text, dessen Farbe markiert werden soll. */
        private JComponent labelComponent;
        
        /** Konstruktor.
         * @param labelComponent Komponente mit dem Description-Text, dessen Farbe
         * markiert werden soll. */
        public DefaultComboChangeListener(JComponent labelComponent) {
            super();
            this.labelComponent = labelComponent;
            // The color is captured now, so the listener must be built before the label is marked
            // with SHARED_UNCHANGED_COLOR. If it were built afterwards, it would restore the
            // marking color.
            oldColor = labelComponent.getForeground();
        }
        
        /** {@inheritDoc} */
        public void itemStateChanged(ItemEvent e) {
            // JComboBox fires one event for the deselected item and one for the selected item.
            // Both set the same flag and color, so the pair has the effect of one.
            PropertyBox.this.setChanged(true);
            labelComponent.setForeground(oldColor);
        }
    }
    
    /** Listener für Textfelder, die sich geändert haben. */
    protected class DefaultTextFieldChangeListener implements UndoableEditListener {
        /** Alte Farbe des Labels (wird nach einer Markierung damit wiederhergestellt). */
        private Color oldColor; 
        
        /** Komponente mit dem Description-Text, dessen Farbe markiert werden soll. */
        private JComponent labelComponent;
        
        /** Konstruktor.
         * @param labelComponent Komponente mit dem Description-Text, dessen Farbe
         * markiert werden soll. */
        public DefaultTextFieldChangeListener(JComponent labelComponent) {
            super();
            this.labelComponent = labelComponent;
            oldColor = labelComponent.getForeground();
        }
        
        /** {@inheritDoc} */
        public void undoableEditHappened(UndoableEditEvent e) {
            // Every insert or removal counts, so typing a character and deleting it again still
            // marks the property as changed.
            PropertyBox.this.setChanged(true);
            labelComponent.setForeground(oldColor);
        }
        
    }
}
