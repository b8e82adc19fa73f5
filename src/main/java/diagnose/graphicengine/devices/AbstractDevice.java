/*
 * Keeps the drawing state a device needs (colour, line width and style, font family, size and
 * style, text alignment, zoom and padding) and declares the shape and text primitives that
 * concrete devices implement. The Point and Rect overloads unpack their argument and call the
 * double-based primitives. text wraps a string into lines that fit a box and hands each line to
 * outputTextLine. Each primitive takes paramFlags, whose USE_ZOOM and USE_PADDING bits, read
 * through isUseZoom and isUsePadding, tell the subclass whether to apply the stored zoom and
 * padding.
 */
package diagnose.graphicengine.devices;

import diagnose.utils.DPIUtils;
import diagnose.utils.Lang;
import diagnose.utils.geometry.Point;
import diagnose.utils.geometry.Rect;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

public abstract class AbstractDevice {

  /**
   * Bit flags for paramFlags; DEFAULT_DRAW sets both, giving 0x3, and IGNORE_VIEW_SETTINGS sets
   * neither.
   */
  public static final int IGNORE_VIEW_SETTINGS = 0x0;

  public static final int USE_ZOOM = 0x1;

  public static final int USE_PADDING = 0x2;

  public static final int DEFAULT_DRAW = USE_ZOOM | USE_PADDING;

  /**
   * Line styles are plain values compared with ==, not bits: DASH_LINE equals CLEAR_LINE |
   * POINT_LINE, so they must not be combined.
   */
  public static final int CLEAR_LINE = 0x1;

  public static final int POINT_LINE = 0x2;

  public static final int DASH_LINE = 0x3;

  public static final int DASH_POINT_LINE = 0x4;

  /**
   * Font styles are bits and may be combined, e.g. FONT_BOLD | FONT_UNDERLINE = 0x5.
   */
  public static final int FONT_NORMAL = 0x0;

  public static final int FONT_BOLD = 0x1;

  public static final int FONT_ITALIC = 0x2;

  public static final int FONT_UNDERLINE = 0x4;

  /**
   * Alignment values are compared with ==; ALIGN_CENTER is its own value even though it equals
   * ALIGN_LEFT | ALIGN_RIGHT.
   */
  public static final int ALIGN_LEFT = 0x1;

  public static final int ALIGN_RIGHT = 0x2;

  public static final int ALIGN_CENTER = 0x3;

  // 0.35 mm = 1 point
  public static double DEFAULT_LINE_WIDTH = 0.35;

  /**
   * These defaults are static and not final, so changing them affects every later setDefaultValues
   * call on any device.
   */
  public static int DEFAULT_FONT_SIZE = 12;

  public static String DEFAULT_FONT_FACE = "SansSerif";

  private Color fgColor = Color.BLACK;

  /**
   * Zoom 1 and zero padding mean a new device draws unscaled and unshifted even when paramFlags
   * ask for both.
   */
  private double zoom = 1;

  private Point padding = new Point(0, 0);

  private double lineWidth = DEFAULT_LINE_WIDTH;

  private int lineStyle = CLEAR_LINE;

  private int fontStyle = FONT_NORMAL;

  private int textAlign = ALIGN_LEFT;

  private int fontSize = DEFAULT_FONT_SIZE;

  private String fontFamily = Lang.get("application.defaultfont");

  public AbstractDevice() {
    setDefaultValues();
  }

  /**
   * Resets colour, font family, size, alignment, line style and width; font style, zoom and
   * padding keep their current values.
   */
  public void setDefaultValues() {
    setColor(Color.BLACK);
    setFontFamily(DEFAULT_FONT_FACE);
    setFontSize(DEFAULT_FONT_SIZE);
    setTextAlign(ALIGN_LEFT);
    setLineStyle(CLEAR_LINE);
    setLineWidth(DEFAULT_LINE_WIDTH);
  }

  public Color getColor() {
    return fgColor;
  }

  public void setColor(Color fgColor) {
    this.fgColor = fgColor;
  }

  /**
   * Returns the stored Point itself, so changing its fields changes this device's padding.
   */
  public Point getPadding() {
    return padding;
  }

  public void setPadding(Point padding) {
    this.padding = padding;
  }

  public double getZoom() {
    return zoom;
  }

  public void setZoom(double zoom) {
    this.zoom = zoom;
  }

  public int getLineStyle() {
    return lineStyle;
  }

  public void setLineStyle(int lineStyle) {
    this.lineStyle = lineStyle;
  }

  public int getFontStyle() {
    return fontStyle;
  }

  public void setFontStyle(int fontStyle) {
    this.fontStyle = fontStyle;
  }

  public int getTextAlign() {
    return textAlign;
  }

  public void setTextAlign(int textAlign) {
    this.textAlign = textAlign;
  }

  public void setLineWidth(double lineWidth) {
    this.lineWidth = lineWidth;
  }

  public double getLineWidth() {
    return lineWidth;
  }

  public int getFontSize() {
    return fontSize;
  }

  public void setFontSize(int fontSize) {
    this.fontSize = fontSize;
  }

  public String getFontFamily() {
    return fontFamily;
  }

  public void setFontFamily(String fontFamily) {
    this.fontFamily = fontFamily;
  }

  public abstract double getVisibleWidth();

  public abstract double getVisibleHeight();

  public abstract void line(double x1, double y1, double x2, double y2,
      int paramFlags);

  public abstract void rect(double x, double y, double width, double height,
      int paramFlags);

  public abstract void fillRect(double x, double y, double width, double height,
      int paramFlags);

  public abstract void oval(double x, double y, double width, double height,
      int paramFlags);

  public abstract void fillOval(double x, double y, double width, double height,
      int paramFlags);

  public abstract void polygon(double[] xPoints, double[] yPoints,
      int paramFlags);

  public abstract void fillPolygon(double[] xPoints, double[] yPoints,
      int paramFlags);

  public void line(Point p1, Point p2, int paramFlags) {
    line(p1.x, p1.y, p2.x, p2.y, paramFlags);
  }

  public void rect(Rect r, int paramFlags) {
    Point pos = r.getPosition();
    rect(pos.x, pos.y, r.getWidth(), r.getHeight(), paramFlags);
  }

  public void fillRect(Rect r, int paramFlags) {
    Point pos = r.getPosition();
    fillRect(pos.x, pos.y, r.getWidth(), r.getHeight(), paramFlags);
  }

  public void fillOval(Rect r, int paramFlags) {
    Point pos = r.getPosition();
    fillOval(pos.x, pos.y, r.getWidth(), r.getHeight(), paramFlags);
  }

  public void oval(Rect r, int paramFlags) {
    Point pos = r.getPosition();
    oval(pos.x, pos.y, r.getWidth(), r.getHeight(), paramFlags);
  }

  public void text(String text, Rect r, int paramFlags) {
    Point pos = r.getPosition();
    text(text, pos.x, pos.y, r.getWidth(), r.getHeight(), paramFlags);
  }

  protected boolean isUseZoom(int paramFlags) {
    return (paramFlags & USE_ZOOM) > 0;
  }

  protected boolean isUsePadding(int paramFlags) {
    return (paramFlags & USE_PADDING) > 0;
  }

  /**
   * Receives pixel coordinates already converted by text, with y at the bottom of the line's slot.
   */
  protected abstract void outputTextLine(double x, double y, String text,
      int paramFlags);

  protected abstract Rectangle2D getTextBounds(String text);

  /**
   * Coordinates and box size arrive in millimetres and are converted to pixels, the unit
   * getTextBounds and outputTextLine work in.
   */
  public void text(String text, double x, double y, double boxWidth,
      double boxHeight, int paramFlags) {
    x = DPIUtils.milimetersToPixels(x);
    y = DPIUtils.milimetersToPixels(y);
    boxWidth = DPIUtils.milimetersToPixels(boxWidth);
    boxHeight = DPIUtils.milimetersToPixels(boxHeight);

    // Get text dimensions
    Rectangle2D textDim = getTextBounds(text);
    // The height of the whole string is measured once and used for every wrapped line.
    double textHeight = textDim.getHeight();

    ArrayList<String> textLines = new ArrayList<String>();
    String[] lines = text.split("\n");
    for (int i = 0; i < lines.length; ++i) {
      // Greedy wrapping: a word is appended while the measured line stays within boxWidth,
      // otherwise the line is emitted and the word starts a new one; a single word wider than the
      // box is never split.
      String[] words = lines[i].split(" ");
      String linesText = words[0];

      for (int k = 1; k < words.length; ++k) {
        textDim = getTextBounds(linesText + " " + words[k]);
        if (textDim.getWidth() > boxWidth) {
          textLines.add(linesText);
          linesText = words[k];
        } else {
          linesText += " " + words[k];
        }
      }

      // An empty input line splits into one empty word, so this keeps blank lines, such as the
      // middle one in a, an empty line, then b.
      if (linesText.length() > 0 || words.length == 1) {
        textLines.add(linesText);
      }
    }

    for (int i = 0; i < textLines.size(); ++i) {
      // Lines are spaced 1.2 times the text height and output stops at the first line that would
      // pass the box bottom: with height 10 and boxHeight 35, lines start at 0, 12 and 24, and the
      // fourth (36 + 10 > 35) is dropped.
      double offset = i * textHeight * 1.2;
      if (offset + textHeight > boxHeight) {
        break;
      }
      String line = textLines.get(i);
      double alignOffset = 0;
      double textWidth = getTextBounds(line).getWidth();
      // Any other alignment, including ALIGN_LEFT, keeps offset 0.
      if (getTextAlign() == ALIGN_CENTER || getTextAlign() == ALIGN_RIGHT) {
        if (getTextAlign() == ALIGN_CENTER) {
          // A 100 px box and a 40 px line give alignOffset = 30; a line wider than the box gets a
          // negative offset.
          alignOffset = (boxWidth - textWidth) / 2;
        }
        if (getTextAlign() == ALIGN_RIGHT) {
          // A 100 px box and a 40 px line give 60, putting the line's right end at the box edge.
          alignOffset = boxWidth - textWidth;
        }
      }

      // Adding textHeight passes the bottom of the line's slot rather than its top.
      outputTextLine(x + alignOffset, y + offset + textHeight, line, paramFlags);
    }
  }

  /**
   * FONT_UNDERLINE has no Font equivalent and is ignored here; CanvasDevice draws the underline
   * itself.
   */
  protected Font getFont() {
    int fontStyle = Font.PLAIN;
    if ((getFontStyle() & FONT_BOLD) > 0)
      fontStyle |= Font.BOLD;
    if ((getFontStyle() & FONT_ITALIC) > 0)
      fontStyle |= Font.ITALIC;
    return new Font(getFontFamily(), fontStyle, getFontSize());
  }
}
