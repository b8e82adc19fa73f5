/*
 * Acts as a proxy for an inner element built from a library, passing painting, hit-testing,
 * moving, scaling, snapping, creation steps and relation handling on to innerObject. Whenever the
 * inner object is assigned, the proxy takes over its relations and Properties, so both work on one
 * set of settings. Until an inner object is set, as after the no-argument constructor, the
 * forwarding methods do nothing or return null or -1. The "library" and "name" properties identify
 * where the inner object comes from.
 */
package diagnose.graphicengine.elements;

import diagnose.graphicengine.devices.AbstractDevice;
import diagnose.graphicengine.libraries.LibElementIdentifier;
import diagnose.graphicengine.relation.Relations;
import diagnose.graphicengine.relation.SubmissiveElement;
import diagnose.utils.Lang;
import diagnose.utils.Log;
import diagnose.utils.geometry.Point;
import diagnose.utils.geometry.Rect;
import diagnose.utils.properties.MethodProperty;
import diagnose.utils.properties.Properties;
import diagnose.utils.properties.Property;
import diagnose.utils.properties.PropertyDescriptor;

import java.util.ArrayList;

import org.jdom.Element;

/**
 * Element biblioteczny. W funkcjach wykonuje jedynie zachowanie
 * obiektu wewnetrznego.
 */
public class LibraryElement extends CommonElement implements SubmissiveElement {

    //{{{ variables
    private CommonElement innerObject;
    //}}}

    //{{{ LibraryElement - Konstruktor
    public LibraryElement() {
    }
    
    public LibraryElement(CommonElement initial) {
	// The initial element's relations object is taken over as is, not copied.
	innerObject = initial;
        relations = initial.getRelations();
        setProperties(initial.getProperties());
    }
    //}}}

    //{{{ getInnerObject
    public CommonElement getInnerObject() {
	return innerObject;
    }
    //}}}

    //{{{ setInnerObject
    public void setInnerObject(CommonElement innerObject) {
	// Used by ComposedElement.instatiateLibraryElements to attach the element freshly built from a
	// library. innerObject must not be null here.
	this.innerObject = innerObject;
        relations = innerObject.getRelations();
        setProperties(innerObject.getProperties());
    }
    //}}}

    //{{{ startCreation
    public void startCreation() {
	// Like the other forwarders, this does nothing without an inner object.
	if (innerObject != null)
	    innerObject.startCreation();
    }
    //}}}

    //{{{ fixateLastControlPoint
    public int fixateLastControlPoint(Point p) {
	// The int-returning forwarders give -1 when there is no inner object.
	return innerObject == null ? -1 : innerObject.fixateLastControlPoint(p);
    }
    //}}}

    //{{{ cancelCreation
    public int cancelCreation() {
	return innerObject == null ? -1 : innerObject.cancelCreation();
    }
    //}}}

    //{{{ getControlPointElements
    public ArrayList getControlPointElements() {
	return innerObject == null ? null : innerObject.getControlPointElements();
    }
    //}}}

    //{{{ getPropertryDescriptor
    /**
     * Zwraca informacje o parametrach uzywanych przez obiekt
     */
    public PropertyDescriptor getPropertryDescriptor() {
        if (innerObject != null)
            return innerObject.getPropertryDescriptor();
        else
            return null;
    }
    //}}}

    //{{{ paint
    public void paint(AbstractDevice device) {
	if (innerObject != null) {
	    innerObject.paint(device);
	}
    }
    //}}}


    //{{{ receivesMouseEvent
    public VisualElement receivesMouseEvent(Point p, AbstractDevice device) {
        return innerObject == null ? null : innerObject.receivesMouseEvent(p, device);
    }
    //}}}

    //{{{ move
    public void move(Point delta) {
	if (innerObject != null)
	    innerObject.move(delta);
    }
    //}}}

    //{{{ scale
    public void scale(Point centre, Point zoom) {
	if (innerObject != null)
	    innerObject.scale(centre, zoom);
    }
    //}}}

    //{{{ snaps
    public Point snaps(Point p) {
	return innerObject == null ? null : innerObject.snaps(p);
    }
    //}}}

    //{{{ getSnapablePoints
    public ArrayList getSnapablePoints() {
	return innerObject == null ? null : innerObject.getSnapablePoints();
    }
    //}}}

    //{{{ getRectBounds
    public Rect getRectBounds() {
	return innerObject == null ? null : innerObject.getRectBounds();
    }
    //}}}

    //{{{ getElementType
    public String getElementType() {
	return "libElement";
    }
    //}}}

    public void setLastControlPoint(Point p) {
	if (innerObject != null)
	    innerObject.setLastControlPoint(p);
    }

    public int setLastControlPointAsFinal(Point p) {
	return innerObject == null ? -1 : innerObject.setLastControlPointAsFinal(p);
    }

    //{{{ clone
    public Object clone() {
        LibraryElement result;

        try {
            // The class needs a no-argument constructor. On failure the stack trace is printed,
            // the error is logged and null is returned.
            result = (LibraryElement) this.getClass().newInstance();
        } catch (Exception ex) {
	    ex.printStackTrace();
            Log.error(Lang.get("log.cloneerror"));
            return null;
        }

        // The copy keeps the same sharing as the original: the cloned inner object is given the
        // copy's Properties, not its own, and the copy shares the cloned inner object's relations.
        result.setProperties((Properties) getProperties().clone());
	if (innerObject != null) {
            result.innerObject = (CommonElement) innerObject.clone();
	    result.innerObject.setProperties(result.getProperties());
	    result.relations = result.innerObject.getRelations();
	}

        return result;
    }
    //}}}

    //{{{ XMLSeriazable.serialize() ...

    //{{{ serialize
    public Element serialize() {

        /*
         * Nie sa wypisywane proxy'sy (MethodProperty).
         */

        Properties serializedProperties = (Properties) getProperties().clone();

        // przegladamy i sprawdzamy wszystko, co jest "proxi" - to usuwamy
        ArrayList l = serializedProperties.getPropertiesNames();
        // MethodProperty entries are removed from a cloned set, so they are not written out while
        // the live Properties keep them.
        for (int i=0; i<l.size(); i++) {
            Property pp = serializedProperties.getProperty((String)l.get(i));
            if (pp instanceof MethodProperty)
                serializedProperties.removeProperty((String)l.get(i));
        }

        Properties originalProperties = getProperties();

        // The filtered set is installed only for the superclass call and the original is put back
        // right after, so serializing leaves the element's live properties as they were.
        setProperties(serializedProperties);


	Element root = super.serialize();
	setProperties(originalProperties);

	return root;
    }
    //}}}

    //}}}

    //{{{ getIdentifier
    public LibElementIdentifier getIdentifier() {
	// Built from the same "library" and "name" properties that
	// ComposedElement.instatiateLibraryElements uses to look the element up.
	return new LibElementIdentifier(
	    properties.getStringValue("library"),
	        properties.getStringValue("name"));
    }
    //}}}

    //{{{ suggestRelation
    /*
     * pyta obiekt czy moze zostac zaczepiony
     */
    protected void suggestRelation(Relations relations, SubmissiveElement submissiveElement, int submissivePosition, Point mousePosition) {
	if (innerObject != null)
	    innerObject.suggestRelation(relations, submissiveElement, submissivePosition, mousePosition);
    }
    //}}}

    //{{{ Implementacja SubmissiveElement

    //{{{ changeSubmissive
    public void changeSubmissive(int newId, Point p) {
	// If the inner object is not a SubmissiveElement, the call is ignored.
	if (innerObject != null && innerObject instanceof SubmissiveElement)
	    ((SubmissiveElement) innerObject).changeSubmissive(newId, p);
    }
    //}}}

    //{{{ askDominant
    public void askDominant(CommonElement oldDominant) {
	// Same rule as changeSubmissive: only a SubmissiveElement inner object receives the request.
	if (innerObject != null && innerObject instanceof SubmissiveElement)
	    ((SubmissiveElement) innerObject).askDominant(oldDominant);
    }
    //}}}

    //}}}

    //{{{ setEnabledRelation
    public void setEnabledRelation(boolean val) {
	// Keeps the proxy's flag and the inner object's flag in step.
	super.setEnabledRelation(val);
	if (innerObject != null)
	    innerObject.setEnabledRelation(val);
    }
    //}}}

}
