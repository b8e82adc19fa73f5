/*
 * Draws onto the Graphics2D of a Swing component and forwards that component's mouse and key input
 * to the EventContext. Every primitive sets colour and stroke from the inherited state and
 * converts its millimetre arguments to pixels. It then wraps the drawing call in
 * applyBasicTransforms and revertTransforms, so padding and zoom apply only to that call. The
 * canvas is shared state: the owner-based constructor takes it from getGraphics and setCanvas
 * replaces it, which must happen before any drawing when the no-argument constructor was used.
 */
package diagnose.graphicengine.devices;

import diagnose.graphicengine.contexts.EventContext;
import diagnose.utils.DPIUtils;
import diagnose.utils.geometry.Point;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

public class CanvasDevice extends InteractiveDevice {

  private Graphics2D canvas;

  private JComponent owner;

  /**
   * Leaves canvas, owner and event context null; setCanvas is needed before drawing, and
   * getVisibleWidth and getVisibleHeight need an owner.
   */
  public CanvasDevice() {
    super(null);
  }

  public CanvasDevice(JComponent owner, EventContext eventContext) {
    super(eventContext);
    // getGraphics returns null for a component that is not yet displayable, in which case drawing
    // needs setCanvas first.
    canvas = (Graphics2D) owner.getGraphics();
    this.owner = owner;
    // Each listener forwards to whatever getEventContext returns at event time, so a later
    // setEventContext takes effect for later events.
    owner.addMouseListener(new MouseStaticEvents());
    owner.addMouseMotionListener(new MouseMotionEvents());
    owner.addKeyListener(new KeyPressEvents());
  }

  public void setCanvas(Graphics2D g2d) {
    this.canvas = g2d;
  }
  
  @Override
  public void line(double x1, double y1, double x2, double y2, int paramFlags) {
    // Colour and stroke are set on every call because the device state may have changed since the
    // last primitive.
    canvas.setColor(getColor());
    canvas.setStroke(getStroke());
    
    x1 = DPIUtils.milimetersToPixels(x1);
    y1 = DPIUtils.milimetersToPixels(y1);
    x2 = DPIUtils.milimetersToPixels(x2);
    y2 = DPIUtils.milimetersToPixels(y2);
    
    AffineTransform previous = applyBasicTransforms(paramFlags);
    // Casting truncates toward zero, so 12.7 px is drawn at 12.
    canvas.drawLine((int)x1, (int)y1, (int)x2, (int)y2);
    revertTransforms(previous);
  }

  @Override
  public void rect(double x, double y, double width, double height, int paramFlags) {
    canvas.setColor(getColor());
    canvas.setStroke(getStroke());
    
    x = DPIUtils.milimetersToPixels(x);
    y = DPIUtils.milimetersToPixels(y);
    width = DPIUtils.milimetersToPixels(width);
    height = DPIUtils.milimetersToPixels(height);
    
    AffineTransform previous = applyBasicTransforms(paramFlags);
    canvas.drawRect((int)x, (int)y, (int)width, (int)height);
    revertTransforms(previous);
  }

  @Override
  public void fillRect(double x, double y, double width, double height, int paramFlags) {
    canvas.setColor(getColor());
    canvas.setStroke(getStroke());
    
    x = DPIUtils.milimetersToPixels(x);
    y = DPIUtils.milimetersToPixels(y);
    width = DPIUtils.milimetersToPixels(width);
    height = DPIUtils.milimetersToPixels(height);
    
    AffineTransform previous = applyBasicTransforms(paramFlags);
    canvas.fillRect((int)x, (int)y, (int)width, (int)height);
    revertTransforms(previous);
  }

  @Override
  public void oval(double x, double y, double width, double height, int paramFlags) {
    canvas.setColor(getColor());
    canvas.setStroke(getStroke());
    
    x = DPIUtils.milimetersToPixels(x);
    y = DPIUtils.milimetersToPixels(y);
    width = DPIUtils.milimetersToPixels(width);
    height = DPIUtils.milimetersToPixels(height);
    
    AffineTransform previous = applyBasicTransforms(paramFlags);
    canvas.drawOval((int)x, (int)y, (int)width, (int)height);
    revertTransforms(previous);
  }

  @Override
  public void fillOval(double x, double y, double width, double height, int paramFlags) {
    canvas.setColor(getColor());
    canvas.setStroke(getStroke());
    
    x = DPIUtils.milimetersToPixels(x);
    y = DPIUtils.milimetersToPixels(y);
    width = DPIUtils.milimetersToPixels(width);
    height = DPIUtils.milimetersToPixels(height);
    
    AffineTransform previous = applyBasicTransforms(paramFlags);
    canvas.fillOval((int)x, (int)y, (int)width, (int)height);
    revertTransforms(previous);
  }

  public void polygon(double[] xPoints, double[] yPoints, int paramFlags) {
    canvas.setColor(getColor());
    canvas.setStroke(getStroke());
    
    // The loop indexes both arrays by xPoints.length, so yPoints must be at least as long.
    int[] xP = new int[xPoints.length], yP = new int[yPoints.length];
    for (int i = 0; i < xPoints.length; ++i) {
      xP[i] = (int) DPIUtils.milimetersToPixels(xPoints[i]);
      yP[i] = (int) DPIUtils.milimetersToPixels(yPoints[i]);
    }
    AffineTransform previous = applyBasicTransforms(paramFlags);
    canvas.drawPolygon(xP, yP, xP.length);
    revertTransforms(previous);
  }

  public void fillPolygon(double[] xPoints, double[] yPoints, int paramFlags) {
    canvas.setColor(getColor());
    canvas.setStroke(getStroke());
    
    int[] xP = new int[xPoints.length], yP = new int[yPoints.length];
    for (int i = 0; i < xPoints.length; ++i) {
      xP[i] = (int) DPIUtils.milimetersToPixels(xPoints[i]);
      yP[i] = (int) DPIUtils.milimetersToPixels(yPoints[i]);
    }
    AffineTransform previous = applyBasicTransforms(paramFlags);
    canvas.fillPolygon(xP, yP, xP.length);
    revertTransforms(previous);
  }

  /**
   * Translating before scaling keeps the padding unscaled while drawn coordinates are zoomed:
   * padding 10 px, zoom 2 and x = 5 px give 10 + 2 × 5 = 20 px. The returned transform is the
   * caller's to restore.
   */
  private AffineTransform applyBasicTransforms(int paramFlags) {
    AffineTransform previous = canvas.getTransform();
    if (isUsePadding(paramFlags)) {
      Point paddingPix = DPIUtils.milimetersToPixels(getPadding());
      canvas.translate(paddingPix.x, paddingPix.y);
    }
    if (isUseZoom(paramFlags)) {
      double zoomValue = getZoom();
      canvas.scale(zoomValue, zoomValue);
    }
    return previous;
  }

  /**
   * Restoring the saved transform, rather than undoing each step, stops padding and zoom from
   * accumulating across calls.
   */
  private void revertTransforms(AffineTransform previous) {
    canvas.setTransform(previous);
  }

  @Override
  public double getVisibleWidth() {
    // Converts the owner's pixel width back to millimetres, so callers compare it with the units
    // they draw in.
    return DPIUtils.pixelsToMilimeters(owner.getWidth());
  }
  
  @Override
  public double getVisibleHeight() {
    return DPIUtils.pixelsToMilimeters(owner.getHeight());
  }
  
  /**
   * Pen width follows the line width in millimetres; dash lengths are fixed pixel values that do
   * not grow with the pen.
   */
  protected Stroke getStroke() {
    float penWidth = (float)DPIUtils.milimetersToPixels(getLineWidth());
    if (getLineStyle() == CLEAR_LINE) {
      return new BasicStroke(penWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
    }
    if (getLineStyle() == DASH_LINE) {
      float[] dash = new float[4];
      dash[0] = 20;
      dash[1] = 10;
      dash[2] = 20;
      dash[3] = 10;
      return new BasicStroke(penWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0, dash, 0);
    }
    if (getLineStyle() == DASH_POINT_LINE) {
      float[] dash = new float[4];
      dash[0] = 20;
      dash[1] = 10;
      dash[2] = 1;
      dash[3] = 10;
      return new BasicStroke(penWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0, dash, 0);
    }
    // Zero-length dashes with round caps draw dots as wide as the pen, 6 px apart.
    if (getLineStyle() == POINT_LINE) {
      float[] dash = new float[4];
      dash[0] = 0;
      dash[1] = 6;
      dash[2] = 0;
      dash[3] = 6;
      return new BasicStroke(penWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0, dash, 0);
    }
    // Any other style value gets a plain solid stroke with the default caps and joins.
    return new BasicStroke(penWidth);
  }
  
  
  @Override
  protected void outputTextLine(double x, double y, String text, int paramFlags) {
    // Unlike the shapes, x and y arrive already in pixels from text, so only the transforms are
    // applied here.
    AffineTransform previous = applyBasicTransforms(paramFlags);
    canvas.setColor(getColor());
    canvas.setFont(getFont());
    double width;
    canvas.drawString(text, (float)x, (float)y);
    // Width is measured with the font just set, giving the underline's length.
    width = canvas.getFontMetrics().stringWidth(text);
    
    if ((getFontStyle() & FONT_UNDERLINE) > 0) {
      // The underline is a plain line of the default width; the caller's line style and width are
      // put back after it.
      int lineStyle = getLineStyle();
      double lineWidth = getLineWidth();
      setLineStyle(CLEAR_LINE);
      setLineWidth(DEFAULT_LINE_WIDTH);
      canvas.setColor(getColor());
      canvas.setStroke(getStroke());
      // The underline sits 2 px below the baseline.
      canvas.drawLine((int)x, (int)(y + 2), (int)(x + width), (int)(y + 2));
      setLineStyle(lineStyle);
      setLineWidth(lineWidth);
    }
    revertTransforms(previous);
  }
  
  @Override
  protected Rectangle2D getTextBounds(String text) {
    // Uses the canvas's render context, so measuring text needs a canvas just as drawing does.
    return getFont().getStringBounds(text, canvas.getFontRenderContext());
  }
  
  protected class MouseStaticEvents implements MouseListener {

    public void mouseClicked(MouseEvent e) {
      getEventContext().mouseClicked(e);
    }

    public void mouseEntered(MouseEvent e) {
      getEventContext().mouseEntered(e);
    }

    public void mouseExited(MouseEvent e) {
      getEventContext().mouseExited(e);
    }

    public void mousePressed(MouseEvent e) {
      getEventContext().mousePressed(e);
    }

    public void mouseReleased(MouseEvent e) {
      getEventContext().mouseReleased(e);
    }
  }

  protected class MouseMotionEvents implements MouseMotionListener {

    public void mouseDragged(MouseEvent e) {
      getEventContext().mouseDragged(e);
    }

    public void mouseMoved(MouseEvent e) {
      getEventContext().mouseMoved(e);
    }
  }

  /**
   * Only key presses reach the event context, as key code and modifiers; typed and released events
   * are dropped.
   */
  protected class KeyPressEvents implements KeyListener {

    public void keyTyped(KeyEvent e) {}

    public void keyPressed(KeyEvent e) {
      getEventContext().keyEvent(e.getKeyCode(), e.getModifiers());
    }

    public void keyReleased(KeyEvent e) {}
  }

}
