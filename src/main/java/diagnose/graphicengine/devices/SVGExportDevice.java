/*
 * Builds an SVG document in memory from drawing calls and writes it to the writer only when close
 * is called. The constructor creates the root svg element, sized from millimetres. Each shape call
 * (line, rect, ellipse, polygon) appends one child element in the SVG namespace to that root. Its
 * coordinates are converted from millimetres to pixels by DPIUtils, after an optional zoom factor
 * chosen by isUseZoom(transform). Style strings join the stroke colour, width and dash pattern
 * from getStroke with a fill part. Text is added the same way, but with raw coordinates.
 */
package diagnose.graphicengine.devices;

import diagnose.utils.DPIUtils;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.Writer;

import org.jdom.DefaultJDOMFactory;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class SVGExportDevice extends ExportDevice {

	/**
	 * One factory is shared by every instance and creates all elements, attributes, text nodes and
	 * the document.
	 */
	private static DefaultJDOMFactory builder = new DefaultJDOMFactory();
	/**
	 * Every element is created in this namespace; Batik and FOP accept only SVG in it.
	 */
	private static final Namespace SVG_NAMESPACE = Namespace.getNamespace("http://www.w3.org/2000/svg");
	/**
	 * Wraps rootElement, so any child added to rootElement later is part of what close serializes.
	 */
	private Document doc;
	private Element rootElement;

	/**
	 * Virtual device used for text measurement.
	 */
	final static private Graphics2D virtualDevice = GraphicsEnvironment
			.getLocalGraphicsEnvironment().createGraphics(
					new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB));

	/**
	 * 
	 * @param w
	 *            - value in milimeters
	 * @param h -
	 *            value in milimeters
	 */
	public SVGExportDevice(Writer writer, double w, double h) {
		super(writer);
		// Width and height are converted from millimetres, so the SVG canvas is given in pixels at
		// the DPI that DPIUtils uses.
		rootElement = builder.element("svg", SVG_NAMESPACE);
		// trasform to pixels
		rootElement.setAttribute("width", getOutputValue(w));
		rootElement.setAttribute("height", getOutputValue(h));
		doc = builder.document(rootElement);
	}

	public void line(double x1, double y1, double x2, double y2, int transform) {
		Element lineElement = builder.element("line", SVG_NAMESPACE);
		lineElement.setAttribute("style", getStroke());
		// Zoom is applied before the millimetre-to-pixel conversion: with x1 = 10 and zoom 2, 20
		// mm is converted; when isUseZoom is false the factor is 1 and x1 is used as given.
		lineElement.setAttribute("x1", getOutputValue(x1
				* (isUseZoom(transform) ? getZoom() : 1)));
		lineElement.setAttribute("y1", getOutputValue(y1
				* (isUseZoom(transform) ? getZoom() : 1)));
		lineElement.setAttribute("x2", getOutputValue(x2
				* (isUseZoom(transform) ? getZoom() : 1)));
		lineElement.setAttribute("y2", getOutputValue(y2
				* (isUseZoom(transform) ? getZoom() : 1)));
		rootElement.addContent(lineElement);
	}

	protected void baseRect(double x1, double y1, double x2, double y2,
			int transform, String styleInfo) {
		Element rectElement = builder.element("rect", SVG_NAMESPACE);
		rectElement.setAttribute("style", styleInfo);
		rectElement.setAttribute("x", getOutputValue(x1
				* (isUseZoom(transform) ? getZoom() : 1)));
		rectElement.setAttribute("y", getOutputValue(y1
				* (isUseZoom(transform) ? getZoom() : 1)));
		// x2 and y2 are written as the width and height attributes, so callers pass extents here
		// rather than a second corner.
		rectElement.setAttribute("width", getOutputValue(x2
				* (isUseZoom(transform) ? getZoom() : 1)));
		rectElement.setAttribute("height", getOutputValue(y2
				* (isUseZoom(transform) ? getZoom() : 1)));
		rootElement.addContent(rectElement);

	}

	public void rect(double x1, double y1, double x2, double y2, int transform) {
		// getStroke already ends with a semicolon, so the fill declaration can be appended
		// directly.
		baseRect(x1, y1, x2, y2, transform, getStroke() + "fill: none;");
	}

	public void fillRect(double x1, double y1, double x2, double y2,
			int transform) {
		baseRect(x1, y1, x2, y2, transform, getStroke() + "fill: "
				+ colorToString(getColor()) + ";");
	}

	protected void baseOval(double x, double y, double width, double height,
			int transform, String styleInfo) {

		Element ovalElement = builder.element("ellipse", SVG_NAMESPACE);
		ovalElement.setAttribute("style", styleInfo);
		// The bounding box is turned into centre and radii: x = 10 and width = 20 give cx = 20 and
		// rx = 10, and the y values are handled the same way.
		double cx = x + width / 2;
		double cy = y + height / 2;
		double rx = width / 2;
		double ry = height / 2;
		ovalElement.setAttribute("cx", getOutputValue(cx
				* (isUseZoom(transform) ? getZoom() : 1)));
		ovalElement.setAttribute("cy", getOutputValue(cy
				* (isUseZoom(transform) ? getZoom() : 1)));
		ovalElement.setAttribute("rx", getOutputValue(rx
				* (isUseZoom(transform) ? getZoom() : 1)));
		ovalElement.setAttribute("ry", getOutputValue(ry
				* (isUseZoom(transform) ? getZoom() : 1)));
		rootElement.addContent(ovalElement);
	}

	public void oval(double x, double y, double width, double height,
			int transform) {
		baseOval(x, y, width, height, transform, getStroke() + " fill: none;");
	}

	public void fillOval(double x, double y, double width, double height,
			int transform) {
		baseOval(x, y, width, height, transform, getStroke() + " fill: "
				+ colorToString(getColor()) + ";");
	}

	protected void basePolygon(double[] xPoints, double[] yPoints,
			int transform, String style) {

		StringBuilder pointsString = new StringBuilder();
		Element polygonElement = builder.element("polygon", SVG_NAMESPACE);

		// Iterates over xPoints and indexes yPoints with the same i, so yPoints must be at least
		// as long as xPoints. Empty arrays give an empty points attribute.
		for (int i = 0; i < xPoints.length; i++) {
			pointsString.append(getOutputValue(xPoints[i]
					* (isUseZoom(transform) ? getZoom() : 1)));
			pointsString.append(",");
			pointsString.append(getOutputValue(yPoints[i]
					* (isUseZoom(transform) ? getZoom() : 1)));
			pointsString.append(" ");
		}
		// trim drops the space appended after the last pair, e.g. "1.0,2.0 3.0,4.0".
		polygonElement.setAttribute("points", pointsString.toString().trim());
		polygonElement.setAttribute("style", style);
		rootElement.addContent(polygonElement);
	}

	public void fillPolygon(double[] xPoints, double[] yPoints, int transform) {
		basePolygon(xPoints, yPoints, transform, getStroke() + " fill: "
				+ colorToString(getColor()) + ";");
	}

	public void polygon(double[] xPoints, double[] yPoints, int transform) {
		basePolygon(xPoints, yPoints, transform, getStroke() + " fill: none;");
	}

	public void close() throws IOException {
		// The whole tree is written in one pass here, and this method does not close the writer.
		XMLOutputter output = new XMLOutputter(Format.getPrettyFormat());
		output.output(doc, this.getWriter());
	}

	private static String colorToString(Color color) {
		// Only red, green and blue are written, so any alpha in the colour is dropped.
		return "rgb(" + color.getRed() + ", " + color.getGreen() + ", "
				+ color.getBlue() + ")";

	}

	public double getVisibleWidth() {
		// Returns -1 for both visible width and visible height instead of a size.
		return -1;
	}

	public double getVisibleHeight() {
		return -1;
	}

	private static String getOutputValue(double milimeters) {
		return Double.toString(DPIUtils.milimetersToPixels(milimeters));
	}

	private String getStrokeWidth() {
		return Double.toString(DPIUtils.milimetersToPixels(getLineWidth()));
	}

	/**
	 * Stroke width is converted from millimetres and given in px; a dash pattern is added only for
	 * the three matching line styles.
	 */
	private String getStroke() {
		String result = "stroke: " + colorToString(getColor())
				+ "; stroke-width: " + getStrokeWidth() + "px;";

		if (getLineStyle() == DASH_LINE)
			result += "stroke-dasharray: 20 10 20 10;";
		if (getLineStyle() == DASH_POINT_LINE)
			result += "stroke-dasharray: 20 10 1 10;";
		if (getLineStyle() == POINT_LINE)
			result += "stroke-dasharray: 2 5 2 5;";
		return result;
	}

	protected void outputTextLine(double x, double y, String text, int transform) {
		Element textElement = builder.element("text", SVG_NAMESPACE);
		// Text coordinates are written as given, with no zoom and no millimetre conversion, and
		// transform is not used.
		textElement.setAttribute("x", Double.toString(x));
		textElement.setAttribute("y", Double.toString(y));
		textElement.setAttribute("font-family", getFontFamily());
		textElement.setAttribute("font-size", Integer.toString(getFontSize()));
		StringBuilder buffer = new StringBuilder("fill: "
				+ colorToString(getColor()) + "; ");

		// The font style is a bit set, so bold, italic and underline can be combined, each adding
		// its own declaration.
		if ((getFontStyle() & FONT_BOLD) > 0)
			buffer.append("font-weight: bold; ");
		if ((getFontStyle() & FONT_ITALIC) > 0)
			buffer.append("font-style: italic; ");
		if ((getFontStyle() & FONT_UNDERLINE) > 0)
			buffer.append("text-decoration: underline; ");

		textElement.setAttribute("style", buffer.toString());

		// The string is added as a text node, so JDOM escapes markup characters such as < when the
		// document is output.
		textElement.addContent(builder.text(text));

		rootElement.addContent(textElement);
	}

	protected Rectangle2D getTextBounds(String text) {
		// Bounds come from the font render context of the offscreen 100x100 image graphics, not
		// from the SVG output.
		return getFont().getStringBounds(text,
				virtualDevice.getFontRenderContext());
	}

}
