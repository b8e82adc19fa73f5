package diagnose.graphicengine.contexts;

import diagnose.graphicengine.Manager;
import diagnose.graphicengine.devices.AbstractDevice;
import diagnose.graphicengine.elements.CommonElement;
import diagnose.graphicengine.elements.ComposedElement;
import diagnose.graphicengine.elements.Document;
import diagnose.graphicengine.elements.VisualElement;
import diagnose.utils.DPIUtils;
import diagnose.utils.geometry.Point;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

/**
 * Pages contain common events, which generally appears on user interfaces.
 * Editing context is base class for each context reacting on user's mouse
 * and keyboard events.
 */
public abstract class EventContext {
  private Manager manager;
  private Point mousePosition=null;
  private AbstractDevice device;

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
  public EventContext(Manager manager,AbstractDevice device) {
    this.manager=manager;
    this.device=device;
  }
    /**
   * Gets manager.
   *
   * @return Manager.
   */
  public Manager getManager() {
    return manager;
  }
  /**
   * Sets manager.
   *
   * @param manager
   *          Manager.
   */
  public void setManager(Manager manager) {
    this.manager=manager;
  }
  /**
   * Gets device.
   *
   * @return Device.
   */
  public AbstractDevice getDevice() {
    return device;
  }
  /**
   * Activates page.
   */
  public void activateContext() {}
  /**
   * Sets new device.
   *
   * @param device
   *          New device.
   */
  public void setDevice(AbstractDevice device) {
    this.device=device;
  }
  /**
   * Handles keyboard events.
   *
   * @param keyCode Any {@link java.awt.event.KeyEvent} key code.
   * @param modifiers Key modifiers.
   */
  public void keyEvent(int keyCode,int modifiers) {
    // Escape cancels in every context that does not override keyEvent.
    if(keyCode==KeyEvent.VK_ESCAPE) cancelContext();
  }
  /**
   * Updates mouse position.
   *
   * @param e Mouse event.
   */
  public void mouseClicked(MouseEvent e) {
    setMousePosition(e.getPoint());
  }
  /**
   * Updates mouse position.
   *
   * @param e Mouse event.
   */
  public void mousePressed(MouseEvent e) {
    setMousePosition(e.getPoint());
  }
  /**
   * Updates mouse position.
   *
   * @param e Mouse event.
   */
  public void mouseReleased(MouseEvent e) {
    setMousePosition(e.getPoint());
  }
  /**
   * Updates mouse position.
   *
   * @param e Mouse event.
   */
  public void mouseDragged(MouseEvent e) {
    setMousePosition(e.getPoint());
  }
  /**
   * Updates mouse position.
   *
   * @param e Mouse event.
   */
  public void mouseMoved(MouseEvent e) {
    setMousePosition(e.getPoint());
  }
  /**
   * Updates mouse position.
   *
   * @param e Mouse event.
   */
  public void mouseEntered(MouseEvent e) {
    setMousePosition(e.getPoint());
  }

  public void mouseExited(MouseEvent e) {
    // Leaving the component clears the position, and listeners are still notified.
    setMousePosition(null);
  }
  protected void setMousePosition(java.awt.Point p) {
    // Same conversion as event handling: millimetres, then padding and zoom removed.
    if(p!=null) mousePosition=viewCorrection(DPIUtils.pixelsToMilimeters(p));
    else mousePosition=null;
    manager.invokeMouseChange();
  }
  /**
   * Does nothing.
   */
  public void paint(AbstractDevice device) {}
  /**
   * Gets mouse position.
   *
   * @return Mouse position.
   */
  public Point getMousePosition() {
    return mousePosition;
  }
  /**
   * Gets context information.
   *
   * @return Context information.
   */
  public abstract String getContextInfo();
  /**
   * Cancels active context. Does nothing by default.
   */
  public void cancelContext() {
  }
  /**
   * Finds the correction, which snaps <code>o</code> to the grid, guide
   * lines or other elements.
   *
   * @param o
   *          Point, that must be snapped, or element, whose snapable points
   *          must be snapped.
   *
   * @return Correction point with the smallest distance, or null if nothing
   *         snaps.
   */
  protected Point getSnappingCorrection(Object o) {
    VisualElement element=null;
    ArrayList pulls=new ArrayList();
    // o may be a point or an element. A null o gives no candidates, so the result is null.
    if(o!=null) {
      if(o instanceof VisualElement) {
        element=(VisualElement)o;
        pulls=element.getSnapablePoints();
      }
      else {
        pulls=new ArrayList();
        pulls.add(o);
      }
    }
    Document document=getManager().getDocument();
    // Starts above any snap precision, so the first accepted candidate always wins.
    double minDistance=Integer.MAX_VALUE;
    Point point=null;
    Point candidate=null;
    double val;
    //all snapable points are checked, the closest correction wins
    for(int i=0;i<pulls.size();i++) {
      Point p=(Point)pulls.get(i);
      if(getManager().isSnapToGrid()) {
        double step=getManager().getGridSize();
        // Nearest grid node. With step 5 and x 12.3: round(2.46)=2 gives 10, so the correction is
        // -2.3.
        candidate=new Point(Math.round(p.x/step)*step,
                  Math.round(p.y/step)*step);
        val=p.distance(candidate);
        if(val<minDistance && val>0 && val<getManager().getSnapPrecissness()) {
          minDistance=val;
          point=candidate;
          // The found point is turned in place into an offset from p.
          point.x-=p.x;
          point.y-=p.y;
        }
      }
      if(getManager().isSnapToGuideLines()) {
        // MAX_VALUE makes the test fail when no guide line snaps.
        val=Double.MAX_VALUE;
        candidate=getManager().getDocument().getGuideLines().snaps(p);
        if(candidate!=null) val=p.distance(candidate);
        if(val<minDistance && val>0 && val<getManager().getSnapPrecissness()) {
          minDistance=val;
          point=candidate;
          point.x-=p.x;
          point.y-=p.y;
        }
      }
      if(getManager().isSnapToElements()) {
        for(int j=0;j<document.getElementsCount();j++) {
          VisualElement visualElement=document.getElement(j);
          //the snapped element and its own parts are skipped
          if(visualElement!=element &&
              !(element instanceof ComposedElement &&
                visualElement instanceof CommonElement &&
                ((ComposedElement)element).containsElement((CommonElement)visualElement))) {
            Point p2=visualElement.snaps(p);
            if(p2!=null) {
              val=p.distance(p2);
              if(val<minDistance && val>0 && val<getManager().getSnapPrecissness()) {
                minDistance=val;
                point=p2;
                point.x-=p.x;
                point.y-=p.y;
              }
            }
          }
        }
      }
    }//end for i
    return point;
  }//end getSnappingCorrection
  /**
   * Makes correction for the view.zoom and view.padding values. Must be
   * performed at any receives event mouse.
   *
   * @param e Mouse click instance.
   *
   * @return Corrected point. Not null.
   */
  protected Point viewCorrection(MouseEvent e) {
    // No pixel-to-millimetre conversion here, unlike the callers that convert first.
    return viewCorrection(new Point(e.getPoint()));
  }
  /**
   * Makes correction for the view.zoom and view.padding values. Must be
   * performed at any receives event mouse.
   *
   * @param point Mouse click instance.
   *
   * @return Corrected point. Not null.
   */
  protected Point viewCorrection(Point point) {
    Point padding=getManager().getPadding();
    Point newPoint=(Point)point.clone();
    newPoint.translate(-padding.x,-padding.y);
    // Padding is subtracted, then the result is divided by zoom. Point 50, padding 10, zoom 2
    // gives 20. Zoom must be non-zero.
    newPoint.multiply(1/getManager().getZoom());
    return newPoint;
  }
}//end EventContext
