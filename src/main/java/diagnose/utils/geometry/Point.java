package diagnose.utils.geometry;

/**
 * Class representing one point in 2D space with methods and operations
 */
public class Point implements Cloneable
{
	public double x = 0;
	public double y = 0;

	/**
	 * Constructor
	 */
	public Point()
	{
	}

	/**
	 * Constructor
	 * 
	 * @param x
	 * @param y
	 */
	public Point(double x, double y)
	{
		this.x = x;
		this.y = y;
	}

	public Point(java.awt.Point point)
	{
		// The integer coordinates of the AWT point widen exactly to double.
		this.x = point.x;
		this.y = point.y;
	}

	/**
	 * Move the point with given offset.
	 * 
	 * @param dx
	 * @param dy
	 */
	public void translate(double dx, double dy)
	{
		x += dx;
		y += dy;
	}

	/**
	 * Move the point with given offset stored in new point.
	 * 
	 * @param offset
	 */
	public void translate(Point offset)
	{
		x += offset.x;
		y += offset.y;
	}

	/**
	 * Get distance from the current point to given point defined by 2 double
	 * values.
	 * 
	 * @param x
	 * @param y
	 * @return The euclidean distance.
	 */
	public double distance(double x, double y)
	{
		return Math.sqrt(Point.sqr(this.x - x) + Point.sqr(this.y - y));
	}

	/**
	 * Get distance from the current point to given point.
	 * 
	 * @param srcPoint
	 * @return The euclidean distance.
	 */
	public double distance(Point srcPoint)
	{
		return Math.sqrt(Point.sqr(this.x - srcPoint.x)
				+ Point.sqr(this.y - srcPoint.y));
	}

	/**
	 * Scale the point in place.
	 * 
	 * @param scale
	 *           The value by which the point should be multiplied
	 */
	public void multiply(double scale)
	{
		this.x *= scale;
		this.y *= scale;
	}

	/**
	 * Create a copy of current Point.
	 */
	@Override
	public Object clone()
	{
		// Always returns a plain Point built from the coordinates, without super.clone, so the
		// subclass of a subclass instance is not kept.
		return new Point(this.x, this.y);
	}

	/**
	 * Get power 2 of the given value
	 * 
	 * @param operand
	 *           The operand to power
	 * @return Value in power 2.
	 */
	private static double sqr(double operand)
	{
		return operand * operand;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if (obj instanceof Point)
		{
			Point pt = (Point) obj;
			// Exact double comparison, so points that differ only by rounding error are not equal.
			return pt.x == this.x && pt.y == this.y;
		}
		// Any object that is not a Point is unequal, since Object.equals compares identity.
		return super.equals(obj);
	}

	public String toString()
	{
		return "[ Point: " + this.x + "; " + this.y + " ]";
	}

	public int hashCode()
	{
		long firstBytes = Double.doubleToLongBits(this.x);
		long lastBytes = Double.doubleToLongBits(this.y);
		
		// Multiplication binds tighter than XOR, so this is the x bits XOR (the y bits times 31).
		// The fold below then mixes the high and low 32 bits, so swapped coordinates usually hash
		// differently.
		long hashCode = firstBytes ^ lastBytes * 31;
		
		return (int) hashCode ^ (int) (hashCode >> 32);
	}
}
