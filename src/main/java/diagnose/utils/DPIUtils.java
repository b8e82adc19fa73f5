package diagnose.utils;

import diagnose.utils.geometry.Point;

import java.awt.Toolkit;

/**
 * Converts between screen pixels and millimeters using the resolution reported by the default
 * toolkit.
 */
public class DPIUtils {

	/**
	 * Read once when the class loads, so later resolution changes are not seen. In a headless
	 * environment getScreenResolution throws HeadlessException.
	 */
	private static final double DPI = Toolkit.getDefaultToolkit().getScreenResolution(); // pixels per inch
	/**
	 * 25.4 mm per inch. At 96 dpi this is about 3.78 px per mm, so 10 mm becomes about 37.8 px.
	 */
	private static final double pixelsPerMilimeter = DPI / 25.4; // pixels per milimeter

	/**
	 * Convert pixels to milimeters
	 *
	 * @param pixelUnit
	 *           Number of pixels
	 * @return Corresponding milimeters based on display DPI
	 */
	public static double pixelsToMilimeters(double pixelUnit) {
		return pixelUnit / pixelsPerMilimeter;
	}

	/**
	 * Convert milimeters to pixels
	 *
	 * @param milimeters
	 *           Number of milimeters
	 * @return Corresponding pixels based on display DPI
	 */
	public static double milimetersToPixels(double milimeters) {
		return milimeters * pixelsPerMilimeter;
	}

	/**
	 * Convert pixels to milimeters
	 *
	 * @param pixels
	 *           A pixel point to convert
	 * @return Corresponding milimeter point based on display DPI
	 */
	public static Point pixelsToMilimeters(Point pixels) {
		// Works on a copy, so the caller's point is left unchanged.
		Point point = (Point) pixels.clone();
		point.x /= pixelsPerMilimeter;
		point.y /= pixelsPerMilimeter;
		return point;
	}

	/**
	 * Convert milimeters to pixels
	 *
	 * @param milimeters
	 *           A milimeter point to convert
	 * @return Corresponding pixel point based on display DPI
	 */
	public static Point milimetersToPixels(Point milimeters) {
		Point point = (Point) milimeters.clone();
		point.x *= pixelsPerMilimeter;
		point.y *= pixelsPerMilimeter;

		return point;
	}

	public static Point pixelsToMilimeters(java.awt.Point pixels) {
		return pixelsToMilimeters(new Point(pixels));
	}

	public static Point milimetersToPixels(java.awt.Point milimeters) {
		return milimetersToPixels(new Point(milimeters));
	}
}
