package diagnose.utils.geometry;

import java.awt.geom.Line2D;

/**
 * Class representing one Linear line object with helpful methods.
 * 
 */
public class Line
{
	// line parameters of the equation a*x + b*y + c = 0
	protected double a, b, c;
	protected double lineX1;
	protected double lineX2;
	protected double lineY1;
	protected double lineY2;

	public Line(Point firstPoint, Point secondPoint)
	{
		double dx = secondPoint.x - firstPoint.x;
		double dy = secondPoint.y - firstPoint.y;

		// From the direction (dx, dy): a=dy, b=-dx, c=dx*y1-dy*x1. For (0,0)-(2,2) this gives a=2,
		// b=-2, c=0.
		this.a = dy;
		this.b = -dx;
		this.c = dx * firstPoint.y - dy * firstPoint.x;
		this.lineX1 = firstPoint.x;
		this.lineY1 = firstPoint.y;
		this.lineX2 = secondPoint.x;
		this.lineY2 = secondPoint.y;
	}

	/**
	 * Get distance from the line to given point.
	 * 
	 * @param point
	 *           Point to which the distance should be calculated.
	 * @return Distance to the point.
	 */
	public double getDistance(Point point)
	{
		// Distance to the infinite line through both points, not to the segment between them.
		return Line2D.ptLineDist(lineX1, lineY1, lineX2, lineY2, point.x,
				point.y);
	}

	/**
	 * Get the nearest point on the line to the given point.
	 * 
	 * @param point
	 *           Reference point.
	 * @return The nearest point on the line.
	 */
	public Point getNearestPoint(Point point)
	{
		Point nearest = new Point();

		double a = this.lineX2 - this.lineX1;
		double b = this.lineY2 - this.lineY1;

		// k is not clamped, so the result may lie beyond either point. Equal points make the
		// denominator zero and the result NaN.
		double k = -(a * (this.lineX1 - point.x) + b * (this.lineY1 - point.y))
				/ (Math.pow(a, 2) + Math.pow(b, 2));

		nearest.x = a * k + lineX1;
		nearest.y = b * k + lineY1;
		return nearest;

	}
}
