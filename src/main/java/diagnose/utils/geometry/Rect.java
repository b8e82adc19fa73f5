package diagnose.utils.geometry;

import java.util.ArrayList;

/**
 * Object representing rectangle with helpful methods
 */
public class Rect implements Cloneable
{
	/**
	 * When the rectangle is built from points, position is the corner with the smallest x and y,
	 * and width and height are non-negative.
	 */
	private Point position;
	private double width;
	private double height;

	public Rect(double x, double y, double width, double height)
	{
		this.position = new Point(x, y);
		this.width = width;
		this.height = height;
	}

	public Rect(Point position, double width, double height)
	{
		// The given point is stored, not copied, so translating the rectangle also moves the
		// caller's point.
		this.position = position;
		this.width = width;
		this.height = height;
	}

	/**
	 * Construct a rectangle build from given list of points.
	 * <p>
	 * The rectangle in this case is the bounding box of all the given points.
	 * 
	 * @param points
	 *           List of points to be enclosed by the rectangle
	 */
	public Rect(ArrayList points)
	{
		// For an empty list the extremes stay infinite, giving position (+inf, +inf) with infinite
		// width and height.
		double min_x = Double.POSITIVE_INFINITY;
		double min_y = Double.POSITIVE_INFINITY;

		double max_x = Double.NEGATIVE_INFINITY;
		double max_y = Double.NEGATIVE_INFINITY;

		for (int i = 0; i < points.size(); i++)
		{
			// Every element must be a geometry Point. A single point gives zero width and height.
			Point point = (Point) points.get(i);
			if (point.x < min_x)
				min_x = point.x;
			if (point.y < min_y)
				min_y = point.y;

			if (point.x > max_x)
				max_x = point.x;
			if (point.y > max_y)
				max_y = point.y;

		}
		this.position = new Point(min_x, min_y);
		this.width = Math.abs(max_x - min_x);
		this.height = Math.abs(max_y - min_y);
	}

	/**
	 * Constructor from two given points, located at opposite corners of
	 * the rectangle.
	 * 
	 * @param point1
	 * @param point2
	 */
	public Rect(Point point1, Point point2)
	{
		// Works for either pair of opposite corners. For example, (5,1) and (2,4) give position
		// (2,1), width 3 and height 3.
		double min_x = Math.min(point1.x, point2.x);
		double min_y = Math.min(point1.y, point2.y);
		double max_x = Math.max(point1.x, point2.x);
		double max_y = Math.max(point1.y, point2.y);

		this.position = new Point(min_x, min_y);
		this.width = Math.abs(max_x - min_x);
		this.height = Math.abs(max_y - min_y);
	}

	/**
	 * Check wheather the current rectangle fully contains given one or not.
	 * 
	 * @param rect
	 *           Rectangle to test
	 * @return true in case the current rect contains the provided one, false
	 *         otherwise.
	 */
	public boolean contains(Rect rect)
	{
		// The clones keep the translations below from moving either rectangle.
		Point pos = (Point) this.position.clone();
		Point rectPos = (Point) rect.getPosition().clone();
		pos.translate(width, height);
		rectPos.translate(rect.getWidth(), rect.getHeight());

		// Edges are inclusive, so a rectangle contains itself.
		return (rect.getPosition().x >= this.position.x
				&& rect.getPosition().y >= this.position.y
				&& rectPos.x <= pos.x
				&& rectPos.y <= pos.y);
	}

	/**
	 * Check wheather the current rectangle contains the given point or not.
	 * 
	 * @param point
	 * @return true if the point lies inside or on the border.
	 */
	public boolean contains(Point point)
	{
		// Points on the border count as inside.
		return (point.x >= this.position.x
				&& point.y >= this.position.y
				&& point.x <= this.position.x + this.width
				&& point.y <= this.position.y + this.height);
	}

	/**
	 * Get the height of the rectangle.
	 * 
	 * @return Height of the rectangle.
	 */
	public double getHeight()
	{
		return this.height;
	}

	/**
	 * Set height of the rectangle.
	 * 
	 * @param height
	 */
	public void setHeight(double height)
	{
		this.height = height;
	}

	/**
	 * Get a position of the rectangle.
	 */
	public Point getPosition()
	{
		// Returns the live position object, so changing it moves the rectangle.
		return this.position;
	}

	/**
	 * Set new position for the rectangle.
	 * 
	 * @param point
	 */
	public void setPosition(Point point)
	{
		// Stored without copying, as in the constructor.
		this.position = point;
	}

	/**
	 * Get width of the rectangle.
	 * 
	 * @return Width of the rectangle.
	 */
	public double getWidth()
	{
		return this.width;
	}

	/**
	 * Set a new width of the rectangle
	 * 
	 * @param width
	 */
	public void setWidth(double width)
	{
		this.width = width;
	}

	/**
	 * Get opposite point of the rectangle - the point located oposite to the
	 * position of the rectangle.
	 * 
	 * @return A point with the opposite position.
	 */
	public Point getOppositePoint()
	{
		return new Point(this.position.x + this.width, this.position.y + this.height);
	}
	
	/**
	 * Translate the rectangle with provided offset.
	 * 
	 * @param dx
	 *           X-ordinate
	 * @param dy
	 *           Y-ordinate
	 */
	public void translate(double dx, double dy)
	{
		// Moves the position object in place, and other code may share that object.
		this.getPosition().translate(dx, dy);
	}

	/**
	 * Translate the rectangle with provided offset.
	 * 
	 * @param point
	 *           The offset
	 */
	public void translate(Point point)
	{
		this.getPosition().translate(point);
	}
	
	public String toString()
	{
		return "[ Rect: " + this.position.x + "; " + this.position.y + "; " + this.width + "; " + this.height + " ]";
	}
	
	public Object clone()
	{
		// Copies the position so the clone moves independently.
		return new Rect((Point) this.getPosition().clone(), this.getWidth(), this.getHeight());
	}
}
