package diagnose.graphicengine;

import diagnose.graphicengine.elements.Document;
import diagnose.graphicengine.elements.system.Selection;
import diagnose.graphicengine.libraries.Librarian;

import java.util.HashMap;

/**
 * This class provides method isAble
 * 
 * 
 */
public class Abilities
{
  /**
   * Maps an action name to a Boolean flag. Every key is set once in the constructor and never
   * changed afterwards.
   */
  private HashMap ability = new HashMap();

  /**
   * Ability flags setting after selection change, clipboard can be null
   * 
   * @param doc
   * @param sel
   */
  public Abilities(Document doc, Selection sel, Selection clipboard, UndoRedoStack undoRedoStack, Librarian librarian)
  {
    // Only sel and clipboard may be null. doc, undoRedoStack and librarian are always dereferenced.
    setAbility("undo", undoRedoStack.canUndo());
    setAbility("redo", undoRedoStack.canRedo());
    setAbility("groupElements", sel != null && sel.getElementsCount() > 1);
    setAbility("splitElements", sel != null && sel.hasSplitableElements());
    setAbility("alignSelection", sel != null && sel.getElementsCount() > 1);
    setAbility("saveIntoLibrary", librarian.getLibCount() > 0);
    // Sending needs at least one selected element, but not every element of the document.
    setAbility("sendInAnyDirection", sel != null && sel.getElementsCount() > 0 && sel.getElementsCount() < doc.getElementsCount());
    setAbility("selectAll", doc.getElementsCount() > 0);
    setAbility("paste", clipboard != null && clipboard.getElementsCount() > 0);
    setAbility("copy", sel != null && sel.getElementsCount() > 0);
    setAbility("cut", sel != null && sel.getElementsCount() > 0);
    setAbility("delete", sel != null && sel.getElementsCount() > 0);
    setAbility("selectNone", sel != null && sel.getElementsCount() > 0);
    setAbility("showPropertyDialog", sel != null && sel.getElementsCount() > 0 && sel.getProperties().getPropertyDescriptor().getItemsCount() > 0);
  }

  /**
   * Test the ability
   * 
   * @param action
   * @return
   */
  public boolean isAble(String action)
  {
    // A name not set in the constructor gets null from the map and throws NullPointerException
    // here.
    return ((Boolean) (ability.get(action))).booleanValue();
  }

  /**
   * set ability
   * @param action
   * @param ok
   */
  private void setAbility(String action, boolean ok)
  {
    ability.put(action, new Boolean(ok));
  }

}
