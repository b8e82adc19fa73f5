package diagnose.graphicengine.contexts;

import diagnose.graphicengine.Manager;
import diagnose.graphicengine.devices.AbstractDevice;
import diagnose.utils.DPIUtils;
import diagnose.utils.geometry.Point;
import diagnose.utils.geometry.Rect;

import java.awt.Color;

/**
 * Abstract class for selecting elements (for example - using rectangle area).
 *
 */
public  abstract class SelectingContext extends EventContext {
  /**
   * Area, which was shown by user to select elements inside.
   */
  protected Rect selectionArea;
  /**
   * Creates new Page using specified <code>manager</code> and
   * <code>device</code>.
   *
   * @param manager
   *          Link on manager.
   * @param device
   *          Link on device.
   *
   */
  public SelectingContext(Manager manager,AbstractDevice device) {
    super(manager,device);
  }
   /**
   * Draws area excluding other drawn elements.
   *
   * @param device
   *          Device to draw on.
   */
  public void paint(AbstractDevice device) {
    super.paint(device);
    if(selectionArea!=null) {
      device.setDefaultValues();
      device.setColor(Color.BLACK);
      double zoom=getManager().getZoom();
      // The area is held in document units and scaled by zoom to draw. The clones leave the stored
      // area unchanged.
      Point p1=(Point)selectionArea.getPosition().clone();
      Point p2=(Point)selectionArea.getOppositePoint().clone();
      p1.multiply(zoom);
      p2.multiply(zoom);
      Rect rect=new Rect(p1,p2);
      // One screen pixel wide at any zoom.
      device.setLineWidth(DPIUtils.pixelsToMilimeters(1.0));
      device.setLineStyle(AbstractDevice.DASH_LINE);
      device.rect(rect,AbstractDevice.USE_PADDING);
    }
  }
}//end SelectingContext
