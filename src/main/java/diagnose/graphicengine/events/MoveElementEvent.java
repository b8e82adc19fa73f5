/*
 * Undoable move of one visual element by a fixed offset. Undo moves it back by the negated offset,
 * so (5,-3) is reversed by (-5,3).
 */
package diagnose.graphicengine.events;

import diagnose.graphicengine.Manager;
import diagnose.graphicengine.elements.VisualElement;
import diagnose.utils.Lang;
import diagnose.utils.geometry.Point;

public class MoveElementEvent extends PersistentEvent
{
	private Point direction;
	private VisualElement element;
	
	public MoveElementEvent (Manager mngr, Point direction, VisualElement element)
	{
		super (mngr);
		this.direction = direction;
		this.element = element;
	}
	public void perform ()
	{
		element.move (direction);
	}
	public void undo ()
	{
		// Builds a new point, so the stored offset is left unchanged.
		element.move (new Point(-direction.x, -direction.y));
	}
	public String getDescription ()
	{
		return Lang.get ("event.moved");
	}
}
