/*
 * Builds the Format menu and toolbar listeners. Some listeners open a Manager dialog or act on the
 * current selection. The others write the Manager's default properties, which are keyed by names
 * such as "align", "fontFace", "lineStyle", "fontSize" and "lineWidth". Combo box and spinner
 * listeners read their component when they fire, not when they are built, so they always use the
 * component's current value.
 */
package diagnose.gui.menu;

import diagnose.graphicengine.Manager;
import diagnose.gui.MainForm;
import diagnose.utils.Lang;
import diagnose.utils.Log;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Produces common actions for <b>Format</b> menu.
 */
public class FormatMenuActionFactory extends MenuActionFactory {

    public FormatMenuActionFactory(Manager manager, MainForm mainForm) {
        super(manager, mainForm);
    }

    public ActionListener getDocumentPropAction() {
        return new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                getManager().invokeDocumentPropertiesDialog();
            }
        };
    }

    public ActionListener getGroupAction() {
        return new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                getManager().groupSelection();
            }
        };
    }

    public ActionListener getSplitGroupAction() {
        return new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                getManager().splitSelection();
            }
        };
    }

    public ActionListener getSendFrontAction() {
        return new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                getManager().sendSelectionFront();
            }
        };
    }

    public ActionListener getSendBackAction() {
        return new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                getManager().sendSelectionBack();
            }
        };
    }

    public ActionListener getPropertiesAction() {
        return new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                getManager().invokeSelectionPropertiesDialog();
            }
        };
    }

    /**
     * The direction value is captured when the listener is built and passed unchanged to
     * alignSelection on each click.
     */
    public ActionListener getAlignAction(final int direction) {
        return new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                getManager().alignSelection(direction);
            }
        };
    }

    public ActionListener getTextPropertiesAction() {
        return new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                getManager().invokeFontStyleDialog();
            }
        };
    }

    public ActionListener getColorLinesPropertiesAction() {
        return new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                getManager().invokeLineStyleDialog();
            }
        };
    }

    /**
     * Flips a Boolean default property. For example, a stored true is written back as false.
     */
    public ActionListener getToggleFormatAction(final String propertyName) {
        return new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The property's value is cast to Boolean, so this listener is only usable with
                // properties that hold a Boolean.
                boolean state = ((Boolean) getManager().getDefaultProperties().getProperty(propertyName).getValue()).booleanValue();
                getManager().setDefaulProperty(propertyName, new Boolean(!state));
            }
        };
    }

    /**
     * The align code is captured when the listener is built and stored as an Integer under
     * "align".
     */
    public ActionListener getSetAlignAction(final int align) {
        return new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                getManager().setDefaulProperty("align", new Integer(align));
            }
        };
    }

    public ActionListener getSetFontAction(final JComboBox font) {
        return new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The selected item is stored by its toString text, so the stored font face is a
                // String whatever the combo box holds.
                getManager().setDefaulProperty("fontFace", font.getSelectedItem().toString());
            }
        };
    }

    public ActionListener getSetLineStyleAction(final JComboBox type) {
        return new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The index is shifted by one, so the first entry (index 0) stores style 1 and the
                // third entry stores style 3.
                getManager().setDefaulProperty("lineStyle", new Integer(type.getSelectedIndex() + 1));
            }
        };
    }

    public ActionListener getSetFontSizeAction(final JComboBox size) {
        return new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // An editable combo box may hold typed text; "12" becomes 12.
                String val = size.getSelectedItem().toString();
                try {
                    // A value such as "12pt" throws NumberFormatException; the warning is logged
                    // and the font size property is left unchanged.
                    getManager().setDefaulProperty("fontSize", new Integer(Integer.parseInt(val)));
                } catch (Exception ex) {
                    Log.warn(Lang.get("invalid.int", val));
                }
            }
        };
    }

    /**
     * Reacts to every spinner change rather than to an action, parsing the spinner value's text as
     * a double.
     */
    public ChangeListener getSetLineWidthAction(final JSpinner width) {
        return new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                // An Integer value 2 gives "2" and is stored as 2.0; a Double 1.5 is stored as
                // 1.5.
                String val = width.getValue().toString();
                try {
                    getManager().setDefaulProperty("lineWidth", new Double(Double.parseDouble(val)));
                } catch (Exception ex) {
                    Log.warn(Lang.get("invalid.float", val));
                }
            }
        };
    }
}
