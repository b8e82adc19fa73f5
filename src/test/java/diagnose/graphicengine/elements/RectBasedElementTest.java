/*
 * Checks a RectElement built from two final control points: that a clone moves and resizes without
 * touching the rectangle it came from, and that the top-left handle and the width property refuse
 * values that would turn the rectangle inside out.
 */
package diagnose.graphicengine.elements;

import static org.junit.Assert.*;

import diagnose.graphicengine.elements.implementations.RectElement;
import diagnose.graphicengine.elements.system.RectangleControlPoints;
import diagnose.utils.geometry.Point;

import org.junit.Test;

/**
 * J5: a copy of a rectangle is resized on its own.
 */
public class RectBasedElementTest {

    /**
     * Builds a rectangle from (10, 10) to (30, 20), so 20 wide and 10 high.
     */
    private static RectElement rectangle() {
        RectElement rect = new RectElement();
        rect.startCreation();
        rect.setLastControlPointAsFinal(new Point(10, 10));
        rect.setLastControlPointAsFinal(new Point(30, 20));
        return rect;
    }

    @Test
    public void cloneResizesOnItsOwn() {
        RectElement original = rectangle();
        RectElement copy = (RectElement) original.clone();
        // move takes a shift: the copy goes to (50, 10)–(70, 20); dragging its top-left by (-5,
        // -5) gives (45, 5), width 70 - 45 = 25 and height 20 - 5 = 15.
        copy.move(new Point(40, 0));
        new RectangleControlPoints.TopLeftControlPointElement(copy).move(new Point(-5, -5));

        assertEquals(new Point(45, 5), copy.getControlPoint(0));
        assertEquals(25, copy.getProperties().getDoubleValue("width"), 1e-9);
        assertEquals(15, copy.getProperties().getDoubleValue("height"), 1e-9);
        // The first rectangle still has its own corner and width, so the clone shares no control
        // points or properties with it.
        assertEquals(new Point(10, 10), original.getControlPoint(0));
        assertEquals(20, original.getProperties().getDoubleValue("width"), 1e-9);
    }

    @Test
    public void controlPointCannotPassTheOppositeCorner() {
        RectElement rect = rectangle();
        // The shift would put the corner at (40, 12), past the opposite corner's x of 30; the test
        // expects only the x part to be refused, leaving (10, 12).
        new RectangleControlPoints.TopLeftControlPointElement(rect).move(new Point(30, 2));
        assertEquals(new Point(10, 12), rect.getControlPoint(0));
        // The test expects setValue with a negative width to leave the stored width unchanged.
        rect.getProperties().getProperty("width").setValue(Double.valueOf(-3));
        assertEquals(20, rect.getProperties().getDoubleValue("width"), 1e-9);
    }
}
