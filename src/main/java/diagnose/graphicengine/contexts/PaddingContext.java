package diagnose.graphicengine.contexts;

import diagnose.graphicengine.Manager;
import diagnose.graphicengine.devices.AbstractDevice;
import diagnose.utils.CursorFactory;
import diagnose.utils.DPIUtils;
import diagnose.utils.Lang;
import diagnose.utils.geometry.Point;

import java.awt.event.MouseEvent;

/**
 * Padding page.
 */
public class PaddingContext extends EventContext {
  /**
   * Point, where the drag'n'drop events cycle began; it follows the mouse
   * while dragging
   */
  private Point selectedAt;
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
  public PaddingContext(Manager manager,AbstractDevice device) {
    super(manager,device);
  }
  /**
   * Sets padding cursor.
   */
  public void activateContext() {
    getManager().setCursor(CursorFactory.getCursor("hand_cur"));
  }
  /**
   * Cancels current action.
   */
  public void cancelContext() {
    getManager().setDefaultContext();
  }
  /**
   * Remembers press position.
   *
   * @param e Mouse event.
   */
  public void mousePressed(MouseEvent e) {
    super.mousePressed(e);
    // Stored in millimetres without padding or zoom correction, because it is only compared with
    // later raw positions.
    selectedAt=DPIUtils.pixelsToMilimeters(new Point(e.getPoint()));
  }
  /**
   * Scrolls view on <code>dx</code> and <code>dy</code>.
   *
   * @param e
   *          Mouse event.
   */
  public void mouseDragged(MouseEvent e) {
    super.mouseDragged(e);
    Point point=DPIUtils.pixelsToMilimeters(new Point(e.getPoint()));
    Point padding=getManager().getPadding();
    // Padding shifts by the raw screen movement, not divided by zoom, so the view follows the
    // cursor at any zoom.
    Point translation=new Point(point.x-selectedAt.x,point.y-selectedAt.y);
    padding.translate(translation);
    getManager().setPadding(padding);
    getManager().invokeViewChange();
    // Advancing the press point makes the next drag delta incremental.
    selectedAt.translate(translation);
    getManager().repaint();
  }
  /**
   * Gets padding information.
   *
   * @return Context info.
   */
  public String getContextInfo() {
    return Lang.get("context.padding");
  }
}//end PaddingContext
