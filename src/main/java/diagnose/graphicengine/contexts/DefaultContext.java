package diagnose.graphicengine.contexts;

import diagnose.graphicengine.Manager;
import diagnose.graphicengine.devices.AbstractDevice;
import diagnose.graphicengine.elements.CommonElement;
import diagnose.graphicengine.elements.ComposedElement;
import diagnose.graphicengine.elements.VisualElement;
import diagnose.graphicengine.elements.system.AbstractControlPointElement;
import diagnose.graphicengine.elements.system.GuideLine;
import diagnose.graphicengine.relation.SubmissiveElement;
import diagnose.utils.CursorFactory;
import diagnose.utils.DPIUtils;
import diagnose.utils.Lang;
import diagnose.utils.geometry.Point;
import diagnose.utils.geometry.Rect;

import java.awt.event.MouseEvent;

/**
 * Page contains common events, which generally appears on user interfaces.
 * This Page can handle elements selection, moving,
 * resizing, Guide Lines moving and click events.<p>
 *
 * Guide Lines are deleted by moving them to scale areas.
 */
public class DefaultContext extends SelectingContext {
  /**
   * Scale for round(), keeping two decimals: 12.3456 becomes 1234.56, rint gives 1235.0, and
   * dividing back gives 12.35.
   */
  private static final int DECIMAL_CORRECTION = 100;

  private VisualElement activeElement;

  /**
   * Point, where the drag'n'drop events cycle began; it follows the mouse
   * while dragging
   */
  private Point selectedAt;
  /**
   * Point, where the drag'n'drop events cycle began; it stays unchanged
   * while dragging
   */
  private Point selectedOriginalyAt;
  /**
   * Position of the dragged control point when the drag began; the control point may refuse part
   * of the drag (RectBasedElement's limits), so it is what the release measures.
   */
  private Point controlPointOriginalyAt;

  /**
   * Set after a rectangle selection so a click event that follows the release does not clear the
   * selection just made. mouseClicked consumes it once; Java sends no click after a press that
   * moved, so the next press resets it.
   */
  private boolean ignoreClickEvent=false;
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
  public DefaultContext(Manager manager,AbstractDevice device) {
    super(manager,device);
  }
  /**
   * Sets arrow cursor as default
   */
  public void activateContext() {
    getManager().setCursor(CursorFactory.getDefaultCursor());
  }
  /**
   * Handles selection by clicks.
   *
   * @param e
   *          Mouse event.
   */
  public void mouseClicked(MouseEvent e) {
    super.mouseClicked(e);
    // Reset before returning, so only the single click right after a rectangle selection is
    // skipped.
    if(ignoreClickEvent) {
      ignoreClickEvent=false;
      return;
    }
    // Pixels go to millimetres, then padding and zoom are removed, so hit tests run in document
    // coordinates.
    Point point=viewCorrection(DPIUtils.pixelsToMilimeters(e.getPoint()));

    VisualElement receiver=getManager().getDocument().receivesMouseEvent(point,getDevice());
    // A double click on an element opens the properties dialog and clears the selection. The
    // selection handling below is skipped.
    if(receiver!=null && receiver instanceof CommonElement && e.getClickCount()==2) {
      getManager().invokeSelectionPropertiesDialog();
      getManager().clearSelectionEvent();
      return;
    }

    // A plain click on empty space clears the selection. With Shift or Ctrl held, the selection is
    // kept.
    if(receiver==null && !e.isShiftDown() && !e.isControlDown()) {
      getManager().clearSelectionEvent();
    }//end if
    else if(receiver instanceof CommonElement) {
      CommonElement element=(CommonElement)receiver;
      if(!e.isShiftDown() && !e.isControlDown()) {
        getManager().clearSelectionEvent();
        getManager().addElementToSelectionEvent(element);
      }
      // Shift only adds and Ctrl toggles. With both held, the Shift add runs first, so the Ctrl
      // branch finds the element selected and removes it.
      if(e.isShiftDown()) {
        getManager().addElementToSelectionEvent(element);
      }
      if(e.isControlDown()) {
        if(!getManager().getSelection().hasElement(element)) {
          getManager().addElementToSelectionEvent(element);
        }
        else {
          getManager().removeElementFromSelectionEvent(element);
        }
      }
    }//end instanceof CommonElement
    getManager().repaint();
  }//end mouseClicked
  /**
   * Moves the active element or, if there is none, stretches the selection
   * area.
   *
   * @param e
   *          Mouse event.
   */
  public void mouseDragged(MouseEvent e) {
    super.mouseDragged(e);
    Point point=viewCorrection(DPIUtils.pixelsToMilimeters(e.getPoint()));
    // selectedAt is null outside a press-release cycle, so such drags are ignored.
    if(selectedAt==null) return;
    // The delta is measured from the previous drag position, not the press point, so each event
    // moves only by the increment.
    double dx=point.x-selectedAt.x;
    double dy=point.y-selectedAt.y;
    if(activeElement!=null) {
      // Dragging a member of the selection moves the whole selection.
      if(activeElement instanceof CommonElement &&
         getManager().getSelection().hasElement((CommonElement)activeElement)) {
        //if user drags not only one element, but set of elements
        activeElement=getManager().getSelection();
      }
      // Dragging an unselected element makes it the only selection, which is moved from this
      // first step on, as in the later ones. Guide lines are moved without touching the selection.
      if(activeElement!=getManager().getSelection() &&
         activeElement instanceof CommonElement &&
         !(activeElement instanceof GuideLine)) {
        getManager().clearSelectionEvent();
        getManager().addElementToSelectionEvent((CommonElement)activeElement);
        activeElement=getManager().getSelection();
      }
      activeElement.move(new Point(dx,dy));
      if(activeElement instanceof ComposedElement) {
        if(getManager().isSnapTech()) {
          getManager().getRelationManager().updateRelations(
                            (ComposedElement)activeElement);
        }
      }//end instanceof ComposedElement
      else if(activeElement instanceof SubmissiveElement) {
        if(getManager().isSnapTech()) {
          getManager().getRelationManager().updateRelations(
                            (SubmissiveElement)activeElement);
        }
      }
      else if(activeElement instanceof AbstractControlPointElement) {
        if(getManager().isSnapTech()) {
          CommonElement parent=
            ((AbstractControlPointElement)activeElement).getControls();
          if(parent instanceof SubmissiveElement) {
            getManager().getRelationManager().updateRelations(
                              (SubmissiveElement)parent);
          }
        }
      }

      // Keeps the next delta incremental to the movement already applied.
      selectedAt.translate(dx,dy);

      // The correction is sought after the move and used only below the snap precision. selectedAt
      // shifts by the same amount so the next delta does not undo the snap.
      Point correction=getSnappingCorrection(activeElement);
      //there is very important, that correction must be .abs()-minimal.
      if(correction!=null && correction.distance(0.0,0.0)<getManager().getSnapPrecissness()) {
        activeElement.move(correction);
        selectedAt.translate(correction.x,correction.y);
      }

      //a guide line dragged out of the page onto the scale area is removed
      if(activeElement instanceof GuideLine) {
        GuideLine gl=(GuideLine)activeElement;
        int orientation=gl.getProperties().getIntValue("orientation");
        Point p=gl.getControlPoint(0);
        // The guide line is removed once its control point passes the page edge, which is the
        // negative padding divided by zoom in document units.
        if((orientation==GuideLine.HORIZONTAL &&
            p.y<(-getManager().getPadding().y)/getManager().getZoom()) ||
            orientation==GuideLine.VERTICAL &&
            p.x<(-getManager().getPadding().x)/getManager().getZoom()) {
          getManager().getDocument().removeGuideLine(gl);
          activeElement=null;
          // After removal the drag goes on as an area selection, starting from the current point.
          selectedOriginalyAt=(Point)selectedAt.clone();
        }
      }
    }//end if
    else {
      // With no active element, the area stretches from the fixed press point to the mouse.
      selectionArea=new Rect(selectedOriginalyAt,point);
    }
    getManager().repaint();
  }//end mouseDragged
  /**
   * Sets link on element, which occured on press position
   *
   * @param e Mouse event.
   */
  public void mousePressed(MouseEvent e) {
    super.mousePressed(e);
    ignoreClickEvent=false;

    if(e.isPopupTrigger()) {
      getManager().invokeContextMenu(e.getPoint());
    }
    //searching element for modifications: it may be receiver, it may be
    //resizing element or rotation element
    Point point=viewCorrection(DPIUtils.pixelsToMilimeters(e.getPoint()));

    //searching control points for the receive event
    activeElement=getManager().getSelection().getControlPoints().
                   receivesMouseEvent(point,getDevice());
    // Search order: the selection's control points, then the selection as a whole, then any
    // document element.
    if(activeElement==null) {
      activeElement=getManager().getSelection().receivesMouseEvent(point,getDevice())==null ?
                    null :getManager().getSelection();
    }
    if(activeElement==null) {
      activeElement=getManager().getDocument().receivesMouseEvent(point,getDevice());
    }
    // selectedAt moves during a drag, so the clone keeps the press point fixed.
    selectedAt=point;
    selectedOriginalyAt=(Point)point.clone();
    if(activeElement instanceof AbstractControlPointElement) {
      controlPointOriginalyAt=(Point)((AbstractControlPointElement)activeElement).getControlPointPosition().clone();
    }
  }//end mousePressed
  /**
   * Sets NULL as active element and starts context-menu.
   *
   * @param e Mouse event.
   */
  public void mouseReleased(MouseEvent e) {
    super.mouseReleased(e);

    if(e.isPopupTrigger()) {
      getManager().invokeContextMenu(e.getPoint());
    }//end if

    if(activeElement!=null) {
      // The element was moved live while dragging. It is moved back and then moved once through
      // the manager by the distance it really moved, so the manager gets the whole drag as one
      // move. A click that did not move it records nothing.
      double dx=selectedAt.x-selectedOriginalyAt.x;
      double dy=selectedAt.y-selectedOriginalyAt.y;
      if(activeElement instanceof AbstractControlPointElement) {
        Point position=((AbstractControlPointElement)activeElement).getControlPointPosition();
        dx=position.x-controlPointOriginalyAt.x;
        dy=position.y-controlPointOriginalyAt.y;
      }
      if(dx!=0 || dy!=0) {
        activeElement.move(new Point(-dx,-dy));
        getManager().moveElement(activeElement,new Point(dx,dy));
      }
      activeElement=null;
    }
    selectedAt=null;
    selectedOriginalyAt=null;

    if(selectionArea!=null) {
      if((e.getModifiers()&MouseEvent.SHIFT_MASK)>0) {
        getManager().setSelectionByRect(selectionArea,true);
      }
      else {
        getManager().setSelectionByRect(selectionArea,false);
      }
      //this expression avoids affecting mouseClicked() : oterwise it will
      //clear selection, because all elements are out of area
      ignoreClickEvent=true;
    }
    selectionArea=null;


    getManager().repaint();
  }//end mouseReleased
  /**
   * Gets size of the selected area or selection information.
   *
   * @return Context information.
   */
  public String getContextInfo() {
    if(selectionArea!=null) {
      return Lang.get("context.selectedarea",round(selectionArea.getWidth()),
             round(selectionArea.getHeight()));
    }
    return Lang.get("context.selection");
  }
  private static String round(double a) {
    return Double.toString(Math.rint(a*DECIMAL_CORRECTION)/DECIMAL_CORRECTION);
  }
}
