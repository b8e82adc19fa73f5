package diagnose.gui.properties;

import diagnose.utils.properties.Property;
import diagnose.utils.properties.PropertyChangeLog;
import diagnose.utils.properties.PropertyDescription;
import diagnose.utils.properties.SelectPropertyDescription;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/** Box zur Anzeige einer textuellen Property. */
public class StringPropertyBox extends PropertyBox {
    /** Enthält der Bereich mehrzeiligen Text? Dann muss ein TextArea anstelle von
     * einem TextField (einzeilig) benutzt werden. */
    private boolean multiline;
    
    /** Bereich, der die eigentliche Anzeige am Bildschirm übernimmt. */
    private JComponent textField;
    
    /** Erzeugt ein Feldelement mit Box für eine textuelle Eigenschaft. 
     * @param description Beschreibung der Eigenschaft, für die die Box angezeigt
     * wird (zum Lesen von Beschreibung und mehr).
     * @param property Die Eigenschaft, für die die Box angezeigt wird.
     * @param invalidMessage Nachricht, die am Bildschirm angezeigt wird, wenn 
     * die Validierung nicht erfolgreich ist. 
     * @param multiline Enthält der Bereich mehrzeiligen Text? Dann muss ein TextArea 
     * anstelle von einem TextField (einzeilig) benutzt werden. */
    public StringPropertyBox(PropertyDescription description,
        Property property, String invalidMessage, boolean multiline) {
        super(description, property, invalidMessage);
        this.multiline = multiline;
    }

    /** {@inheritDoc} */
    @Override
    public boolean validate() {
        // Validierung ist generell bei Text nicht notwendig.
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public JComponent getComponent() {
        JPanel genBox = new JPanel();
        JLabel lblDescription = ComponentFactory.createLabel(getDescription().getDescription());
        genBox.setLayout(new BoxLayout(genBox, BoxLayout.X_AXIS));
        genBox.setAlignmentX(JPanel.LEFT_ALIGNMENT);
        
        // The property value must be a String or null. Null means it has no own value; it shows as
        // an empty field or no selection and marks the label.
        String textValue = (String)getProperty().getValue();
              
        genBox.add(lblDescription);
        // A select description always gives a combo box, whatever multiline says.
        if (!(getDescription() instanceof SelectPropertyDescription)) {
            // The edit listener is attached only after the initial text is set, so filling the
            // field does not count as a change.
            if (multiline) {
                // The area is 5 rows by 40 columns and scrolls when the text grows beyond that.
                textField = new JTextArea(textValue == null ? "" : textValue, 5, 40);
                genBox.add(new JScrollPane(textField));
            } else {
                textField = new JTextField(textValue == null ? "" : textValue);
                genBox.add(textField);
            }
        
            ((JTextComponent)textField).getDocument().addUndoableEditListener(new DefaultTextFieldChangeListener(lblDescription));
        } else {
            SelectPropertyDescription desc = (SelectPropertyDescription)getDescription();
            textField = createComboBox(desc);
            // Without a value nothing is selected.
            int index = textValue != null ? getValueIndex(desc, getProperty().getValue()) : -1;
            ((JComboBox)textField).setSelectedIndex(index);
            // Clears the flag so the preset selection is never logged. The item listener is
            // attached only after this.
            setChanged(false);
            
            ((JComboBox)textField).addItemListener(new DefaultComboChangeListener(lblDescription));
            
            genBox.add(textField);
        }
        // Properties ohne eigenen Wert werden farbig markiert; die Markierung
        // verschwindet, sobald der Benutzer den Wert ändert.
        if (textValue == null) lblDescription.setForeground(SHARED_UNCHANGED_COLOR);
        
        // Read-only properties are shown but cannot be edited.
        textField.setEnabled(!getDescription().isReadOnly());
        lblDescription.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        textField.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        
        return genBox;
    }

    /** {@inheritDoc} */
    @Override
    public PropertyChangeLog saveValues() {
        // Requires getComponent() to have run, since textField is created there.
        if (textField instanceof JTextComponent) {
            // An edited empty field is logged as "", not as null.
            return isChanged() ? new PropertyChangeLog(getProperty(), ((JTextComponent)textField).getText()) : null;
        } else {
            return isChanged() ? new PropertyChangeLog(getProperty(), getComboBoxValue((SelectPropertyDescription)getDescription(), (JComboBox)textField)) : null;
        }
    }
}
