/*
 * A Swing component that repaints a document view: it clears to white, gives its CanvasDevice the
 * current Graphics2D, draws an optional dot grid and then has its Manager paint the elements.
 */
package diagnose.graphicengine;

import diagnose.graphicengine.devices.CanvasDevice;
import diagnose.utils.DPIUtils;
import diagnose.utils.geometry.Point;
import diagnose.utils.properties.Properties;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

/**
 * Manager based document area
 * 
 * 
 */

public class GraphicArea extends JComponent
{
  private static final long serialVersionUID = 7140848427605250640L;

  private Manager manager;
  private CanvasDevice device = new CanvasDevice(this, null);

  /**
   * Creates the component graphic area and sets his manager
   * 
   */
  public GraphicArea()
  {
    super();
    setManager(new Manager(this));
    setDoubleBuffered(true);
  }

  /**
   * 
   * @return manager used in this area
   */
  public Manager getManager()
  {
    return manager;
  }

  public CanvasDevice getDevice()
  {
    return device;
  }

  public void setManager(Manager manager)
  {
    this.manager = manager;
  }

  protected void paintComponent(Graphics imageGraphics)
  {
    super.paintComponent(imageGraphics);
    
    // fill the background by white
    imageGraphics.setColor(Color.white);
    // Clears the whole area first, since the grid and the elements are drawn over it.
    imageGraphics.fillRect(0, 0, getWidth(), getHeight());
    // set graphics
    getDevice().setCanvas((Graphics2D) imageGraphics);
    // show grid
    showGrid((Graphics2D) imageGraphics);
    // paint the elements
    getManager().paint();
  }

  /**
   * shows the grid
   * 
   * @param g2d
   */
  protected void showGrid(Graphics2D g2d)
  {
    Properties op = getManager().getDocumentProperties();
    if (!op.getBooleanValue("showGrid"))
    {
      return;
    }
    // Grid spacing in screen pixels: the millimetre grid size scaled by the current zoom.
    double gsize = DPIUtils.milimetersToPixels(op.getDoubleValue("gridsize")) * getManager().getZoom();
    Point start = DPIUtils.milimetersToPixels(getManager().getPadding());
    g2d.setColor(Color.GRAY);
    // Starting at the padding offset modulo the spacing keeps dots aligned with the padded origin;
    // with spacing 10 and padding 25 pixels the columns fall at 5, 15, 25 and so on.
    for (double x = start.x % gsize; x < getWidth	(); x += gsize)
    {
      for (double y = start.y % gsize; y < getHeight(); y += gsize)
      {
        // A zero-length line draws a single dot.
        g2d.drawLine((int) x, (int) y, (int) x, (int) y);

      }
    }
  }

}
