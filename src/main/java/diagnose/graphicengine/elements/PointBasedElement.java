/*
 * Gives elements defined by control points their shared behaviour: snap points, moving, scaling,
 * starting creation and control point handles. The points are kept in properties named
 * "ControlPoint" plus an index, with their number in "ControlPointCount". Several methods first
 * call canRunFunction with their own name and, if it returns true, use the ActiveElement version
 * instead.
 */
package diagnose.graphicengine.elements;

import diagnose.graphicengine.elements.system.NormalControlPointElement;
import diagnose.utils.Lang;
import diagnose.utils.geometry.Geometry;
import diagnose.utils.geometry.Point;
import diagnose.utils.properties.IntProperty;
import diagnose.utils.properties.PropertyDescriptor;

import java.util.ArrayList;

/**
 *
 * Klasa, ktora umozliwia odziedziczenie gotowych rozwiazan danych przez punkty.
 * Przede wszystkim obsluga punktow.
 *
 */
public class PointBasedElement extends ActiveElement {

    //{{{ getSnapablePoints
    /*
     * Uwzglednia tez srodki odcinkow miedzy kolejnymi punktami kontrolnymi
     */
    public ArrayList getSnapablePoints() {
	if (canRunFunction("getSnapablePoints"))
	    return super.getSnapablePoints();

	ArrayList result = new ArrayList();

	for (int i=0; i<getControlPointCount(); i++)
	    result.add(getControlPoint(i));

	// Adds the midpoint of each pair of neighbours, closing the loop from the last point back to
	// the first. Example: points (0,0), (4,0), (4,2) add midpoints (2,0), (4,1), (2,1), six points
	// in all. With no points the list stays empty and the modulo is never evaluated.
	for (int i=0; i<getControlPointCount(); i++) {
	    Point p1 = getControlPoint(i);
	    Point p2 = getControlPoint((i+1)%getControlPointCount());

	    result.add(new Point((p1.x+p2.x)/2d, (p1.y+p2.y)/2d));
	}

	return result;
    }
    //}}}

    //{{{ move
    public void move(Point delta) {
	if (canRunFunction("move")) {
	    super.move(delta);
	    return;
	}

	int controlPoints = getControlPointCount();
        // The stored points are translated in place, and the related elements follow them.
        for (int i=0; i<controlPoints; i++)
	    getControlPoint(i).translate(delta.x, delta.y);

	if (isEnabledRelation()) getRelations().move(delta);
    }
    //}}}

    //{{{ startCreation
    public void startCreation() {
	// Clears every existing ControlPoint entry and resets the count to 0. ActiveElement then
	// starts creation before the first point is added at (0,0).
	for (int i=0; i<getControlPointCount(); i++) {
	    getProperties().removeProperty("ControlPoint" + i);
	}
	getProperties().setProperty(new IntProperty("ControlPointCount", 0));

	super.startCreation();
	addControlPoint(new Point(0d, 0d));
    }
    //}}}

    //{{{ getControlPointElements
    public ArrayList getControlPointElements() {
	if (canRunFunction("getControlPointElements"))
	    return super.getControlPointElements();

        ArrayList controlPoints = new ArrayList();
        int cpc = getControlPointCount();
	for (int i=0; i<cpc; i++) {
            // Creates one handle per control point, each holding this element and its index.
            controlPoints.add(new NormalControlPointElement(this, i));
        }
        return controlPoints;
    }
    //}}}

    //{{{ scale
    public void scale(Point centre, Point zoom) {
	if (canRunFunction("scale")) {
	    super.scale(centre, zoom);
	    return;
	}

	int cpc = getControlPointCount();
	for (int i=0; i<cpc; i++) {
	    // Scales a copy and writes x and y back into the stored Point, so the stored object itself
	    // is kept.
	    Point c1 = (Point) getControlPoint(i).clone();
	    c1 = Geometry.scale(c1, centre, zoom);
	    getControlPoint(i).x = c1.x;
	    getControlPoint(i).y = c1.y;
	}

	if (isEnabledRelation()) getRelations().scale(centre, zoom);
    }
    //}}}

    //{{{ getElementType
    public String getElementType() {
	return "pointBased";
    }
    //}}}

    //{{{ fillProperyDescriptorCp
    protected void fillProperyDescriptorCp(PropertyDescriptor pDesc) {
        int cpc = getControlPointCount();
	for (int i=0; i<cpc; i++) {
            // Labels are numbered from 1 while the last argument counts from 10; for example,
            // ControlPoint0 gets 1 in its label and 10 as that argument.
            pDesc.setDescription("ControlPoint" + i, Lang.get("property.cp", Integer.toString(i+1)), Lang.get("category.position"), 10+i);
        }
    }
    //}}}


}
