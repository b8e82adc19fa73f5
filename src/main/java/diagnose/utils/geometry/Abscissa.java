package diagnose.utils.geometry;

/**
 * Object representing a line segment (abscissa).
 * 
 */
public class Abscissa
{
	protected double lineX1;
	protected double lineX2;
	protected double lineY1;
	protected double lineY2;

	public Abscissa(Point firstPoint, Point secondPoint)
	{
		this.lineX1 = firstPoint.x;
		this.lineX2 = secondPoint.x;
		this.lineY1 = firstPoint.y;
		this.lineY2 = secondPoint.y;
	}

	/**
	 * Get distance from the abscissa to given point.
	 * 
	 * @param point
	 *           Point to which the distance should be calculated.
	 * @return Distance to the point
	 */
	public double getDistance(Point point)
	{
		// The segment's nearest point, not the infinite line, so a point beyond an end measures to
		// that end.
		double distances[] = new double[3];
		distances[0] = point.distance(getNearestPoint(point));
		
		distances[1] = point.distance(lineX1, lineY1);
		distances[2] = point.distance(lineX2, lineY2);

		return Math.min(distances[0], Math.min(distances[1], distances[2]));

	}

	/**
	 * Get the nearest point on the abscissa to the given point.
	 * 
	 * @param point
	 *           Reference point.
	 * @return The nearest point on the abscissa.
	 */
	public Point getNearestPoint(Point point)
	{
		// Example: segment (0,0)-(10,0) and point (5,3) give a=10, b=0, k=0.5 and nearest point
		// (5,0).
		Point nearest = new Point();
		double a = this.lineX2 - this.lineX1;
		double b = this.lineY2 - this.lineY1;

		// k is the projection parameter along the segment: 0 at the first point, 1 at the second.
		double k = -(a * (this.lineX1 - point.x) + b * (this.lineY1 - point.y))
				/ (Math.pow(a, 2) + Math.pow(b, 2));

		// For a zero-length segment k is NaN and every comparison fails, so the else branch
		// returns an endpoint.
		if (k >= 0 && k <= 1)
		{
			nearest.x = a * k + lineX1;
			nearest.y = b * k + lineY1;
		}
		else
		{
			// On a tie the second endpoint is chosen.
			if (point.distance(lineX1, lineY1) < point
					.distance(lineX2, lineY2))
				nearest = new Point(lineX1, lineY1);
			else
				nearest = new Point(lineX2, lineY2);
		}

		return nearest;
	}
}
