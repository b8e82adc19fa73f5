/*
 * Aligns each element of a selection to one edge or centre line of the selection's overall bounds,
 * as an undoable step. The constructor works out, per element, the offset that brings it onto that
 * line and stores it in a Movement. Perform applies all the stored offsets and undo applies their
 * negations. Offsets are fixed at construction, so perform always shifts by those amounts, even if
 * the elements have moved since.
 */
package diagnose.graphicengine.events;

import diagnose.graphicengine.Manager;
import diagnose.graphicengine.elements.CommonElement;
import diagnose.graphicengine.elements.system.Selection;
import diagnose.utils.Lang;
import diagnose.utils.geometry.Point;
import diagnose.utils.geometry.Rect;

import java.util.ArrayList;

public class AlignEvent extends PersistentEvent
{
	/**
	 * Direction codes. As the constructor computes them, CENTER_X shifts elements vertically onto
	 * the middle height, and CENTER_Y shifts them horizontally onto the middle width.
	 */
	public static final int TOP = 1;
	public static final int BOTTOM = 2;
	public static final int RIGHT = 3;
	public static final int LEFT = 4;
	public static final int CENTER_X = 5;
	public static final int CENTER_Y = 6;
	
	// datastructure
	private static class Movement
	{
		private CommonElement elt;
		private Point direction;
		
		public Movement (CommonElement elt, Point p)
		{
			direction = p;
			this.elt = elt;
		}
		public void move ()
		{
			elt.move (direction);
		}
		public void undoMove ()
		{
			// Cloned before negating, so the stored direction stays intact for a later redo.
			Point p = (Point) direction.clone ();
			p.multiply (-1);
			elt.move (p);
		}
	}
	private ArrayList movements = new ArrayList ();
	private int direction;
	
	// implementation
	public AlignEvent (Manager mngr, Selection sel, int direction)
	{
		super (mngr);
		this.direction = direction;
		
		Rect entireBounds = sel.getRectBounds ();
		Rect tmpBounds;
		CommonElement tmpElt;
		Point offset;
		for (int i=0; i<sel.getElementsCount(); i++)
		{
			offset = new Point (0,0);
			tmpElt = sel.getElement(i);
			tmpBounds = tmpElt.getRectBounds();
			
			// Each case sets only one axis. For TOP, a selection top of 10 and an element top of
			// 40 give the offset (0,-30). An unknown direction leaves (0,0).
			if (direction == TOP)
				offset = new Point (0, entireBounds.getPosition().y - tmpBounds.getPosition().y);
				
			// Compares vertical mid-points. A selection spanning y 0 to 100 has its centre at 50.
			// An element at y 20 with height 20 has its centre at 30. Together they give the
			// offset (0,20).
			if (direction == CENTER_X)
				offset = new Point (0,
					(entireBounds.getPosition().y+entireBounds.getHeight()/2) -
					(tmpBounds.getPosition().y+tmpBounds.getHeight()/2));
					
			if (direction == BOTTOM)
				offset = new Point (0, entireBounds.getOppositePoint().y - tmpBounds.getOppositePoint().y);
				
			if (direction == LEFT)
				offset = new Point (entireBounds.getPosition().x - tmpBounds.getPosition().x, 0);
				
			if (direction == CENTER_Y)
				offset = new Point (
					(entireBounds.getPosition().x+entireBounds.getWidth()/2) -
					(tmpBounds.getPosition().x+tmpBounds.getWidth()/2), 0);
					
			if (direction == RIGHT)
				offset = new Point (entireBounds.getOppositePoint().x - tmpBounds.getOppositePoint().x, 0);
			
			movements.add (new Movement (tmpElt, offset));
		}
	}
	
	public void perform ()
	{
		for (int i=0; i<movements.size(); i++)
			((Movement) movements.get(i)).move ();
	}
	public void undo ()
	{
		for (int i=0; i<movements.size(); i++)
			((Movement) movements.get(i)).undoMove ();
	}
	public String getDescription ()
	{
		String description;
		switch (direction)
		{
			case TOP:
				description = Lang.get ("event.alignment.top");
				break;
			case BOTTOM:
				description = Lang.get ("event.alignment.bottom");
				break;
			case RIGHT:
				description = Lang.get ("event.alignment.right");
				break;
			case LEFT:
				description = Lang.get ("event.alignment.left");
				break;
			case CENTER_X:
				description = Lang.get ("event.alignment.center.x");
				break;
			case CENTER_Y:
				description = Lang.get ("event.alignment.center.y");
				break;
			default:
				description = Lang.get ("event.alignment.unknown");
				break;
		}
		return description;
	}
}
