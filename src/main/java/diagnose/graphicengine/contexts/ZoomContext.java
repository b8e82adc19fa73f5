package diagnose.graphicengine.contexts;

import diagnose.graphicengine.Manager;
import diagnose.graphicengine.devices.AbstractDevice;
import diagnose.utils.CursorFactory;
import diagnose.utils.DPIUtils;
import diagnose.utils.Lang;
import diagnose.utils.geometry.Point;
import diagnose.utils.geometry.Rect;

import java.awt.event.MouseEvent;

/**
 * Zooms view to the area selected by user.
 */
public class ZoomContext extends SelectingContext {
  private static final int LEFT_BTN=1;
  private static final int RIGHT_BTN=2;

  private Point selectedAt;
  private int pressedButton;

  /**
   * Creates new zooming page.
   *
   * @param manager
   *          Link on manager.
   * @param device
   *          Link on device.
   */
  public ZoomContext(Manager manager, AbstractDevice device) {
    super(manager,device);
  }
  /**
   * Sets zooming cursor.
   */
  public void activateContext() {
    getManager().setCursor(CursorFactory.getCursor("magnif_cur"));
  }
  /**
   * Sets initial point of drag'n'drop events cycle.
   *
   * @param e
   *          Mouse event.
   */
  public void mousePressed(MouseEvent e) {
    super.mousePressed(e);
    selectedAt=viewCorrection(DPIUtils.pixelsToMilimeters(e.getPoint()));
    // Any button other than the first counts as the right one.
    pressedButton= (e.getButton()==MouseEvent.BUTTON1) ? LEFT_BTN : RIGHT_BTN;
  }
  /**
   * Shows area for zoom.
   *
   * @param e
   *          Mouse event.
   */
  public void mouseDragged(MouseEvent e) {
    super.mouseDragged(e);
    Point point=viewCorrection(DPIUtils.pixelsToMilimeters(e.getPoint()));
    selectionArea=new Rect(selectedAt,point);
    getManager().repaint();
  }
  /**
   * Executes zoom.
   *
   * @param e
   *          Mouse event.
   */
  public void mouseReleased(MouseEvent e) {
    super.mouseReleased(e);
    // A press without a drag leaves no area: a left click zooms in by 0.1, any other button out.
    if(selectionArea==null) {
      double zoomStep=(pressedButton==LEFT_BTN) ? 0.1 : -0.1;
      getManager().setZoom(getManager().getZoom()+zoomStep);
    }
    else {
      // The area's corner moves to the view origin, using the zoom in effect before this release.
      // Corner (20,30) at zoom 2 gives padding (-40,-60).
      Point point=(Point)selectionArea.getPosition().clone();
      point.multiply(-1*getManager().getZoom());
      getManager().setPadding(point);

      // The smaller ratio lets the whole area fit. Visible 200x100 with area 50x50 gives
      // min(4,2)=2. abs keeps the ratio positive whatever the sign of the width.
      double scaleX=Math.abs(getDevice().getVisibleWidth()/selectionArea.getWidth());
      double scaleY=Math.abs(getDevice().getVisibleHeight()/selectionArea.getHeight());
      getManager().setZoom(Math.min(scaleX,scaleY));
    }
    selectedAt=null;
    selectionArea=null;
    getManager().invokeViewChange();
    getManager().repaint();
  }
  /**
   * Gets zoom information.
   *
   * @return Contextual info.
   */
  public String getContextInfo() {
    return Lang.get("context.zoom");
  }
}//end ZoomContext
