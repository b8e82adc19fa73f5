/*
 * Models the top-level drawing as a composite. Its children are the drawn elements, its properties
 * carry view, grid and snapping settings, and it also holds a separate GuideLines collection.
 * Guide lines are painted above the elements when "showGuideLines" is true. They are hit-tested
 * only when no element is hit. They are written as a "guideLines" child, which
 * ComposedElement.deserialize skips so that this class can read it.
 */
package diagnose.graphicengine.elements;

import diagnose.graphicengine.devices.AbstractDevice;
import diagnose.graphicengine.elements.system.GuideLine;
import diagnose.graphicengine.elements.system.GuideLines;
import diagnose.utils.Lang;
import diagnose.utils.geometry.Point;
import diagnose.utils.geometry.Rect;
import diagnose.utils.properties.BoolProperty;
import diagnose.utils.properties.DoubleProperty;
import diagnose.utils.properties.PointProperty;
import diagnose.utils.properties.PropertyDescriptor;
import diagnose.utils.serialization.DeserializationException;
import diagnose.utils.serialization.Deserializer;

import java.util.ArrayList;

import org.jdom.Element;

public class Document extends ComposedElement {

    //{{{ defaultowe propertaje

    private static PropertyDescriptor defaultPropertyDescriptor;

    static {
	// Built once for all documents and attached by each constructor. It gives labels and view or
	// grid categories to the listed settings.
	defaultPropertyDescriptor = new PropertyDescriptor();

	defaultPropertyDescriptor.setDescription("zoom", Lang.get("property.zoom"),
	    Lang.get("category.view"), 10);

	defaultPropertyDescriptor.setDescription("snapGuideLines", Lang.get("property.snapguideline"),
	    Lang.get("category.view"), 10);

	defaultPropertyDescriptor.setDescription("snapElements", Lang.get("property.snapelements"),
	    Lang.get("category.view"), 10);

	defaultPropertyDescriptor.setDescription("snapToGrid", Lang.get("property.snaptogrid"),
	    Lang.get("category.grid"), 20);

	defaultPropertyDescriptor.setDescription("gridsize", Lang.get("property.gridsize"),
	    Lang.get("category.grid"), 21);

	defaultPropertyDescriptor.setDescription("showGrid", Lang.get("property.showgrid"),
	    Lang.get("category.grid"), 22);

	defaultPropertyDescriptor.setDescription("snapTech", Lang.get("property.snaptech"),
	    Lang.get("category.view"), 12);
    }

    //}}}

    private GuideLines guideLines;

    //{{{ Document constructor
    public Document() {
        // Defaults: zoom 1, no padding, and a grid of size 5 that is shown and snapped to. Guide
        // lines are shown and snapped to, and snapping to elements and snapTech are on.
        guideLines = new GuideLines();

        getProperties().setProperty(new DoubleProperty("zoom", 1d));
        getProperties().setProperty(new PointProperty("padding", new Point(0d, 0d)));
        getProperties().setProperty(new BoolProperty("snapToGrid", true));
        getProperties().setProperty(new DoubleProperty("gridsize", 5d));
        getProperties().setProperty(new BoolProperty("showGrid", true));
        getProperties().setProperty(new BoolProperty("showGuideLines", true));
        getProperties().setProperty(new BoolProperty("snapGuideLines", true));
        getProperties().setProperty(new BoolProperty("snapElements", true));
        getProperties().setProperty(new BoolProperty("snapTech", true));

	setPropertyDescriptor(defaultPropertyDescriptor);
    }
    //}}}

    //{{{ getElementsInRect
    public ArrayList getElementsInRect(Rect rect) {
        // Returns only direct children whose bounds lie entirely inside rect, so elements inside a
        // nested composite are not tested one by one.
        ArrayList result = new ArrayList();
        for (int i = 0; i < elements.size(); i++) {
            VisualElement element = (VisualElement) elements.get(i);
            // A child with null bounds is skipped here, which also keeps null away from contains.
            if (element.getRectBounds() != null)
            if (rect.contains(element.getRectBounds()))
                result.add(element);
        }
        return result;
    }
    //}}}

    //{{{ paint
    public void paint(AbstractDevice device) {
        // Elements are painted first and guide lines after, so guide lines are drawn over them.
        super.paint(device);
        if (getProperties().getBooleanValue("showGuideLines")) {
            guideLines.paint(device);
        }
    }
    //}}}

    public String getElementType() {
        return "document";
    }

    //{{{ receivesMouseEvent
    public VisualElement receivesMouseEvent(Point p, AbstractDevice device) {
        // An element wins over a guide line at the same point.
        VisualElement ve = super.receivesMouseEvent(p, device);
        if (ve != null)
            return ve;
        else
            return guideLines.receivesMouseEvent(p, device);
    }
    //}}}

    public void addGuideLine(GuideLine guideLine) {
        guideLines.add(guideLine);
    }

    public void removeGuideLine(GuideLine guideLine) {
        guideLines.remove(guideLine);
    }

    public boolean hasGuideLine(GuideLine guideLine) {
        return guideLines.hasGuideLine(guideLine);
    }

    //{{{ XMLSeriazable.deserialize ...

    public void deserialize(Element root, Deserializer deserializer) throws DeserializationException {
	super.deserialize(root, deserializer);
	{//{{{ ladowanie guidelines

	    // Replaces the GuideLines created by the constructor with the stored ones.
	    guideLines = (GuideLines) deserializer.deserialize(root.getChild("guideLines"));

	}//}}}
    }
    
    public Element serialize() {
        Element root = super.serialize();
	// Wrzucanie guidelines
	{//{{{
	    // Added after the children and the superclass content; deserialize finds it by its name.
	    root.addContent(guideLines.serialize());
	}//}}}
	return root;
    }

    //}}}

    //{{{ getGuideLines
    public GuideLines getGuideLines() {
	// Returns the live collection, not a copy.
	return guideLines;
    }
    //}}}

}
