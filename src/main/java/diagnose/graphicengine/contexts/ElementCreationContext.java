package diagnose.graphicengine.contexts;

import diagnose.graphicengine.Manager;
import diagnose.graphicengine.devices.AbstractDevice;
import diagnose.graphicengine.elements.CommonElement;
import diagnose.utils.CursorFactory;
import diagnose.utils.DPIUtils;
import diagnose.utils.Lang;
import diagnose.utils.geometry.Point;
import diagnose.utils.properties.Properties;
import diagnose.utils.properties.Property;

import java.awt.event.MouseEvent;
import java.util.ArrayList;

/**
 * Page for elements creation.
 */
public class ElementCreationContext extends EventContext {
  private CommonElement newElement;
  private boolean canShowElement;

  /**
   * Creates new Page using specified <code>manager</code>,
   * <code>device</code> and new element.
   *
   * @param manager
   *          Link on manager.
   * @param device
   *          Link on device.
   * @param newElement
   *          Creating element.
   */
  public ElementCreationContext(Manager manager,AbstractDevice device,
                                  CommonElement newElement) {
    super(manager,device);
    this.newElement=newElement;
    // The selection is cleared and defaults applied before startCreation, so the element starts
    // with the manager's default property values.
    getManager().clearSelectionEvent();
    applyDefaultValues(newElement,getManager().getDefaultProperties());
    newElement.startCreation();
    // The element stays hidden until the first mouse move gives its last control point a position.
    canShowElement=false;
  }
  /**
   * Sets cursor connected to action.
   */
  public void activateContext() {
    getManager().setCursor(CursorFactory.getInsertPointCursor());
  }
  /**
   * Gets created element (after it was set as final - fixed)
   *
   * @return Created element.
   */
  public CommonElement getNewElement() {
    return newElement;
  }
  /**
   * Sets new point as a final to creatable element.
   *
   * @param e Mouse event.
   */
  public void mouseClicked(MouseEvent e) {
    super.mouseClicked(e);
    // A double click or right click ends creation through cancelContext, which may still keep the
    // element.
    if(e.getClickCount()==2 || e.getButton()==MouseEvent.BUTTON3) { //cancelling by double click with any button or even right button click
      cancelContext(); //double click or right mouse botton - finishes adding elements
      return;
    }
    Point point=viewCorrection(DPIUtils.pixelsToMilimeters(e.getPoint()));
    Point correction=getSnappingCorrection(point);
    if(correction!=null) point.translate(correction.x,correction.y);
    // CREATION_FINISHED adds the element and leaves creation. Any other value keeps collecting
    // points.
    if(newElement.setLastControlPointAsFinal(point)==CommonElement.CREATION_FINISHED) {
      getManager().addElement(newElement);
      getManager().setDefaultContext();
    }
    else {
      getManager().repaint();
    }
  }
  /**
   * Sets new point position.
   * @param e Mouse event.
   */
  public void mouseMoved(MouseEvent e) {
    super.mouseMoved(e);
    Point point=viewCorrection(DPIUtils.pixelsToMilimeters(e.getPoint()));
    Point correction=getSnappingCorrection(point);
    if(correction!=null) point.translate(correction.x,correction.y);
    newElement.setLastControlPoint(point);
    canShowElement=true;
    getManager().repaint();
  }
  /**
   * Sets new point position.
   * @param e Mouse event.
   */
  public void mouseDragged(MouseEvent e) {
    // Dragging places the point exactly as moving does.
    mouseMoved(e);
  }
  /**
   * Cancels current context.
   */
  public void cancelContext() {
    // Only ELEMENT_VIABLE keeps the partly built element. The default context is restored either
    // way.
    if(newElement.cancelCreation()==CommonElement.ELEMENT_VIABLE) { //we can properly finish element construction
      getManager().addElement(newElement);
    }//end if
    getManager().setDefaultContext();
    getManager().repaint();
  }
  /**
   * Draws element.
   *
   * @param device Device to draw on.
   */
  public void paint(AbstractDevice device) {
    super.paint(device);
    if(canShowElement) newElement.paint(device);
  }
  /**
   * Copies values of <code>properties</code> into the same-named
   * <code>element</code> properties.
   *
   * @param element Element. Not null.
   * @param properties What properties to copy from. Not null.
   *
   */
  private static void applyDefaultValues(CommonElement element,
                                         Properties properties) {
    ArrayList list=properties.getPropertiesNames();
    String currentName;
    for(int j=0;j<list.size();j++) {
      currentName=(String)list.get(j);
      // Only names the element also has are copied. Other defaults are ignored.
      if(element.getProperties().hasProperty(currentName)) {
        Property newProperty=(Property)properties.getProperty(currentName).clone();
        element.getProperties().getProperty(currentName).setValue(
                              newProperty.getValue());
      }//end if has such property
    }//end for j
  }//end apply
  /**
   * Gets creation information.
   *
   * @return Context information.
   */
  public String getContextInfo() {
    return Lang.get("context.creatingnewelement");
  }
}//end ElementCreationContext
