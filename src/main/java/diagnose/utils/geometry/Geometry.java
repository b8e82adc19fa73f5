package diagnose.utils.geometry;

import java.awt.geom.Line2D;

public class Geometry
{
	/**
	 * Check wheather given point lies on the line segment created from two
	 * given points with tolerance transfered as 4th parameter.
	 *
	 * @param testPoint
	 *           The point to check
	 * @param lineStart
	 *           The start point of the line to check
	 * @param lineEnd
	 *           The end point of the line
	 * @param tolerance
	 *           Tolerance of the distance from the line
	 * @return true if the distance is below the tolerance
	 */
	public static boolean isOnLine(Point testPoint, Point lineStart,
			Point lineEnd, double tolerance)
	{
		// ptSegDist measures to the finite segment, not to the extended line.
		double distance = Line2D.ptSegDist(testPoint.x, testPoint.y,
				lineStart.x, lineStart.y, lineEnd.x, lineEnd.y);
		// The comparison is strict, so a tolerance of zero never matches, even for a point lying
		// exactly on the segment.
		if (distance < tolerance)
			return true;

		return false;
	}

	/**
	 * Get a new scaled point based on the position of the point, base
	 * position and scale. A zero scale on an axis leaves that coordinate
	 * unchanged.
	 *
	 * @param dependentPoint
	 * @param basePoint
	 * @param scale
	 * @return The scaled point.
	 */
	public static Point scale(Point dependentPoint, Point basePoint,
			Point scale)
	{
		Point scaledPoint = new Point();

		double d1 = dependentPoint.x - basePoint.x;
		double d2 = dependentPoint.y - basePoint.y;

		// Example: base (10,10), point (20,14) and scale (2,0) give (30,14). The zero y scale
		// keeps 14.
		scaledPoint.x = ((scale.x != 0) ? (d1 * scale.x + basePoint.x)
				: dependentPoint.x);
		scaledPoint.y = ((scale.y != 0) ? (d2 * scale.y + basePoint.y)
				: dependentPoint.y);

		return scaledPoint;
	}
}
