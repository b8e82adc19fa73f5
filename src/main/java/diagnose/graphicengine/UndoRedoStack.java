package diagnose.graphicengine;

import diagnose.graphicengine.events.PersistentEvent;
import diagnose.utils.Lang;
import diagnose.utils.Log;

import java.util.ArrayList;

/**
 * Class that keeps two lists of user events. By using class methods one can redo or undo
 * user action. Class contains information about redo/undo capacity.
 * 
 *
 */
public class UndoRedoStack
{

  /**
   * Sets the initial size of both lists and the trim threshold. setCapacity changes only the
   * threshold.
   */
  private int capacity = 50;
  private ArrayList undoStack;
  private ArrayList redoStack;

  public UndoRedoStack()
  {
    undoStack = new ArrayList(capacity);
    redoStack = new ArrayList(capacity);
  }

  public int getCapacity()
  {
    return capacity;
  }

  public void setCapacity(int capacity)
  {
    this.capacity = capacity;
  }

  /**
   * Registers user event
   * 
   * @param event
   */
  public void registerEvent(PersistentEvent event)
  {
    //testing capacity
    if (undoStack.size() > capacity)
    {
      // Trims one event before adding. So the stack holds up to capacity + 1 events, e.g. 51 with
      // the default 50.
      undoStack.remove(0);
    }
    undoStack.add(event);

    if (redoStack.size() > 0)
    {
      // A newly registered event discards all redo history.
      redoStack.clear();
    }
  }

  /**
   * Undo user events
   * 
   */
  public void undo()
  {
    if (undoStack.size() == 0)
    {
      Log.warn(Lang.get("log.emptyundostack")); //$NON-NLS-1$
      return;
    }
    //event exists
    int pos = undoStack.size() - 1;
    PersistentEvent event = (PersistentEvent) undoStack.get(pos);
    undoStack.remove(pos);
    // Moved to the redo list, so the next redo re-applies the most recent undo.
    redoStack.add(event);
    event.undo();
  }

  public void redo()
  {
    if (redoStack.size() == 0)
    {
      Log.warn(Lang.get("log.emptyredostack")); //$NON-NLS-1$
      return;
    }
    //event exists
    int pos = redoStack.size() - 1;
    PersistentEvent event = (PersistentEvent) redoStack.get(pos);
    redoStack.remove(pos);
    undoStack.add(event);
    event.redo();
  }

  public boolean canUndo()
  {
    return undoStack.size() > 0;
  }

  public boolean canRedo()
  {
    return redoStack.size() > 0;
  }
}
