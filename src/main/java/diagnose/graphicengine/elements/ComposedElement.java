/*
 * Combines child elements into one element that is drawn, hit-tested, moved, scaled, snapped and
 * serialized by passing each call on to its children. The children live in the elements list,
 * which addElement keeps sorted by ascending "zindex", so paint draws the lowest first and
 * receivesMouseEvent searches from the top down. Each added child gets a virtual "parent" property
 * whose reads return this composite. instatiateLibraryElements walks the tree and gives each
 * resolvable LibraryElement a fresh inner object from its library, copying the stored properties
 * onto it. It returns the identifiers it could not resolve.
 */
package diagnose.graphicengine.elements;

import diagnose.graphicengine.devices.AbstractDevice;
import diagnose.graphicengine.libraries.DependencyException;
import diagnose.graphicengine.libraries.LibElementIdentifier;
import diagnose.graphicengine.libraries.Librarian;
import diagnose.graphicengine.libraries.Library;
import diagnose.graphicengine.relation.Relations;
import diagnose.graphicengine.relation.SubmissiveElement;
import diagnose.utils.Lang;
import diagnose.utils.Log;
import diagnose.utils.geometry.Point;
import diagnose.utils.geometry.Rect;
import diagnose.utils.properties.IntProperty;
import diagnose.utils.properties.Properties;
import diagnose.utils.properties.Property;
import diagnose.utils.properties.PropertyReadListener;
import diagnose.utils.serialization.DeserializationException;
import diagnose.utils.serialization.Deserializer;
import diagnose.utils.serialization.XMLSeriazable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.jdom.Element;

public abstract class ComposedElement extends CommonElement {
    
    /**
     * Children in paint order, kept sorted by "zindex" through reorderElements, so index 0 is the
     * bottom-most child.
     */
    protected ArrayList elements = new ArrayList();

    /**
     * Shared by every instance, which works because the comparator holds no state.
     */
    private static Comparator zIndexComparator = new ZIndexComparator();

    //{{{ paint
    public void paint(AbstractDevice device) {
        // List order is z-order, so later children are painted over earlier ones.
        for (int i = 0; i < elements.size(); i++)
            getElement(i).paint(device);
    }
    //}}}

    //{{{ addElement
    public void addElement(CommonElement e) {
	// A child without "zindex" is placed on top, one above the current maximum. In an empty
	// composite it gets 1, because getBiggestZIndex returns 0 there. A child that already has one,
	// such as a clone or a deserialized child, keeps it.
	if (e.getProperties().getProperty("zindex") == null) {
	    int biggestZIndex = getBiggestZIndex() + 1;
	    e.getProperties().setProperty(new IntProperty("zindex", biggestZIndex));
	}
	elements.add(e);
        // The listener set below redirects every read of "parent" so that it returns this
        // composite.
        e.getProperties().setProperty(new IntProperty("parent", 1));
        e.getProperties().getProperty("parent").setModifiers(Property.VIRTUAL);
        // wartosc "parent" jest zawsze odczytywana jako ten kompozyt
        e.getProperties().getProperty("parent").setPropertyReadListener(new PropertyReadListener() {
            // Inside the anonymous class "this" is the listener, so getSelf is called to hand back
            // the enclosing composite.
            public Object getValue() {
                return getSelf();
            }
        });
	// Re-sorts so the new child lands at its z position. The sort is stable, so a child whose
	// zindex equals an existing one's stays after it.
	reorderElements();
    }
    //}}}

    public void removeElement(CommonElement e) {
        // Removing an entry leaves the rest still sorted, so no re-sort is needed.
        elements.remove(e);
    }

    //{{{ receivesMouseEvent
    public VisualElement receivesMouseEvent(Point p, AbstractDevice device) {
        // Searches from the last, topmost child down, so the element drawn on top wins the hit.
        // The direct child is returned rather than the nested element that was hit, so a click
        // inside a nested group selects that whole group.
        for (int i = elements.size() - 1; i >= 0; i--) {
            CommonElement element = (CommonElement) elements.get(i);
            VisualElement subMouseElement = element.receivesMouseEvent(p, device);
            if (subMouseElement != null)
                return element;
        }

	// Reached when no child is hit, including in an empty composite.
	return null;
    }
    //}}}

    //{{{ move
    /*
     * przesuwa wszystkie elementy skladowe
     */
    public void move(Point delta) {
        // Each child is moved with its own relations switched off, so only the composite's
        // relations follow the delta, and they are moved once, below.
        for (int i = 0; i < elements.size(); i++) {
	    CommonElement e = getElement(i);
	    e.setEnabledRelation(false);
            e.move(delta);
	    e.setEnabledRelation(true);
	}
	if (isEnabledRelation()) getRelations().move(delta);
    }
    //}}}

    //{{{ fixateLastControlPoint
    public int fixateLastControlPoint(Point p) {
        // A composite is finished by its last control point alone, so creation ends at once.
        setLastControlPoint(p);
	return CREATION_FINISHED;
    }
    //}}}

    //{{{ cancelCreation
    public int cancelCreation() {
        // Cancelling the creation of a composite never leaves a viable element.
        return ELEMENT_NOT_VIABLE;
    }
    //}}}

    //{{{ getSelf
    private ComposedElement getSelf() {
        return this;
    }
    //}}}

    //{{{ clone
    public Object clone() {
	ComposedElement result;

	try {
            // Needs a no-argument constructor on the concrete class. When it cannot be
            // instantiated, the error is logged and null is returned.
            result = (ComposedElement) this.getClass().newInstance();
        } catch (Exception ex) {
            Log.error(Lang.get("log.cloneerror"));
            return null;
        }

	// Empties the list first so the copy holds exactly the cloned children. addElement also points
	// each clone's "parent" at the copy.
	result.elements.clear();
        for (int i = 0; i < elements.size(); i++)
	    result.addElement((CommonElement) ((CommonElement) elements.get(i)).clone());

        // The composite's own properties are cloned from this one, replacing those set by the
        // constructor.
        result.properties = (Properties) properties.clone();

        return result;
    }
    //}}}

    //{{{ snaps
    /*
     * Zwraca ten punkt, przy ktorym jest najblizej punktowi p
     */
    public Point snaps(Point p) {
	// Holds the nearest candidate so far. A child returning null has nothing to snap to.
	Point toFitPoint = null;

	for (int i = 0; i < elements.size(); i++) {
	    CommonElement e = (CommonElement) elements.get(i);
	    Point fitPoint = e.snaps(p);
	    // Example: children snapping at distances 5, then 3, then 3 from p yield the first point
	    // at distance 3, since a tie does not replace it. The result is null if no child offers a
	    // point.
	    if (fitPoint != null && toFitPoint == null)
		toFitPoint = fitPoint;
	    else if (fitPoint != null && toFitPoint.distance(p) > fitPoint.distance(p))
		toFitPoint = fitPoint;
	}
	return toFitPoint;
    }
    //}}}

    public int getElementsCount() {
	return elements.size();
    }

    public CommonElement getElement(int n) {
	return (CommonElement) elements.get(n);
    }

    //{{{ getSnapablePoints
    public ArrayList getSnapablePoints() {
	// Concatenates every child's snap points in child order, without removing duplicates.
	ArrayList result = new ArrayList();

	for (int i = 0; i<getElementsCount(); i++) {
	    CommonElement element = this.getElement(i);
	    ArrayList points = element.getSnapablePoints();
	    result.addAll(points);
	}

	return result;
    }
    //}}}

    public boolean containsElement(CommonElement element) {
	for (int i=0; i<elements.size(); i++) {
	    Object o = elements.get(i);
	    // Depth-first and by identity, so an element anywhere in the subtree counts as contained.
	    if (o instanceof ComposedElement && ((ComposedElement) o).containsElement(element)) return true;
	    if (o == element) return true;
	}
	return false;
    }

    //{{{ getControlPointElements
    public ArrayList getControlPointElements() {
	// A composite offers no control point handles of its own.
	return null;
    }
    //}}}

    //{{{ scale
    public void scale(Point initPoint, Point scale) {
	// As in move, children are scaled with their relations off, and the composite's relations are
	// scaled once.
	for (int i=0; i<elements.size(); i++) {
	    CommonElement e = getElement(i);
	    e.setEnabledRelation(false);
	    e.scale(initPoint, scale);
	    e.setEnabledRelation(true);
	}
	if (isEnabledRelation()) getRelations().scale(initPoint, scale);

    }
    //}}}

    //{{{ getRectBounds
    public Rect getRectBounds() {
	// Collects two opposite corners of each child's bounds, ignoring children whose bounds are
	// null. If no child has bounds, the result is null.
	ArrayList controlPoints = new ArrayList();
	for (int i=0; i<elements.size(); i++) {
	    Rect rectBound = ((VisualElement)elements.get(i)).getRectBounds();
	    if (rectBound != null) {
		controlPoints.add(rectBound.getPosition());
		controlPoints.add(rectBound.getOppositePoint());
	    }
	}

	return controlPoints.size() > 0 ? new Rect(controlPoints) : null;
    }
    //}}}

    //{{{ XMLSeriazable.serialize() ...

    //{{{ serialize
    public Element serialize() {
	// Children are written as extra child elements after what the superclass writes. A child that
	// serializes to null is left out.
	Element root = super.serialize();

	for (int i = 0; i < elements.size(); i++) {
	    Element el = ((XMLSeriazable) elements.get(i)).serialize();
	    if (el != null) root.getChildren().add(el);
	}

	return root;
    }
    //}}}

    //{{{ deserialize
    public void deserialize(Element root, Deserializer deserializer) throws DeserializationException {
	super.deserialize(root, deserializer);
	//{{{ ladowanie elementow skladowych

	for (int i = 0; i < root.getChildren().size(); i++) {
	    Element el = (Element) root.getChildren().get(i);
	    // These names are not children of the composite and are skipped; Document reads
	    // "guideLines" itself. Every other child element is deserialized and added, keeping its
	    // stored zindex.
	    if (el.getName().equals("properties")) continue;
	    if (el.getName().equals("propertyDescriptor")) continue;
	    if (el.getName().equals("guideLines")) continue;
	    addElement((CommonElement) deserializer.deserialize(el));
	}

	//}}}
	reorderElements();
    }
    //}}}

    //}}}

    //{{{ instatiateLibraryElements
    /*
     * Dla wszystkich elementow bibliotecznych we wnetrzu odradza obiekty-waluchy
     * z bibliotek. Zwraca identyfikatory tych, których nie udalo sie zinstancjonowac.
     */
     public ArrayList instatiateLibraryElements(Librarian librarian, boolean selfRemoval) {
	// Collects the LibElementIdentifier of each library element, at any depth, whose library is
	// missing or whose element could not be created.
	ArrayList result = new ArrayList(2);

	for (int i=0; i<getElementsCount(); i++) {
	    // kompozyty
	    if (getElement(i) instanceof ComposedElement) {
		result.addAll(((ComposedElement) getElement(i)).instatiateLibraryElements(librarian, selfRemoval));
	    // elementy biblioteczne
	    } else if (getElement(i) instanceof LibraryElement) {

		// pobieranie z biblioteki
		LibraryElement libElement = (LibraryElement) getElement(i);
		String libraryName = libElement.getProperties().getStringValue("library");
		String elementName = libElement.getProperties().getStringValue("name");
		// A missing library is reported, and the element is left as it was.
		Library library = librarian.getLibrary(libraryName);
		if (library == null) {
		    result.add(new LibElementIdentifier(libraryName, elementName));
		} else {
		    CommonElement newElement = null;
		    try {
			// A DependencyException is treated like a missing element: newElement stays null and
			// is reported below.
			newElement = library.getNewElement(elementName);
		    } catch (DependencyException ex) {
		    }

		    if (newElement == null) {
			result.add(new LibElementIdentifier(libraryName, elementName));
			// Skips the property copying and leaves libElement unchanged.
			continue;
		    }

		    // With selfRemoval the fresh element is first moved so that its ControlPoint0 lies on the
		    // stored one. Copying the stored corners over it then only resizes it, so parts whose
		    // bounds do not scale (a line's half stroke) cannot throw it off.
		    if (selfRemoval && libElement.getProperties().hasProperty("ControlPoint0")
			    && newElement.getProperties().hasProperty("ControlPoint0")) {
			Point saved = libElement.getProperties().getPointValue("ControlPoint0");
			Point current = newElement.getProperties().getPointValue("ControlPoint0");
			newElement.move(new Point(saved.x - current.x, saved.y - current.y));
		    }


		    {//{{{ przepisywanie properties do nowoosciagnietego elementu
		        ArrayList listProp = libElement.getProperties().getPropertiesNames();
			// Orders ControlPoint names by descending index and all other names by string order.
			// For example, ControlPoint0 to ControlPoint2 are copied as ControlPoint2,
			// ControlPoint1, ControlPoint0.
			Collections.sort(listProp, new PropertyNameComparator());
			for (int j=0; j<listProp.size(); j++) {
			    String propName = (String) listProp.get(j);
			    Property prop = libElement.getProperties().getProperty(propName);

			    Property prop2 = newElement.getProperties().getProperty(propName);
			    // A property the fresh element lacks is added as the same Property object. One it
			    // already has takes the stored value, so saved settings override the library's.
			    if (prop2 == null)
				newElement.getProperties().setProperty(prop);
			    else
				prop2.setValue(prop.getValue(), false);
			}
		    }//}}}
		    // libElement takes on the fresh element's Properties, and setInnerObject also takes
		    // its relations.
		    libElement.setProperties(newElement.getProperties());
		    libElement.setInnerObject(newElement);
		}
	    }
	}

	return result;
     }
     //}}}

    //{{{ getInnerLibElements
    /*
     * Rekurencyjnie zglebia sie w elementach skladowych tego obiektu i zwraca
     * liste identyfikatorow elementow bibliotecznych.
     */
    public ArrayList getInnerLibElements() {
	// Identifiers come in child order, with those of a nested composite listed where that
	// composite sits. Duplicates are kept.
	ArrayList result = new ArrayList();
	for (int i=0; i<getElementsCount(); i++) {
	    CommonElement el = getElement(i);
	    if (el instanceof ComposedElement) {
		result.addAll(((ComposedElement) el).getInnerLibElements());
	    }

	    if (el instanceof LibraryElement) {
		LibraryElement libElement = (LibraryElement) el;
		result.add(libElement.getIdentifier());
	    }

	}

	return result;
    }
    //}}}

    //{{{ getBiggestZIndex
    public int getBiggestZIndex() {
	// An empty composite reports 0, so the first child added gets zindex 1.
	if (elements.size() == 0) return 0;

	int max = Integer.MIN_VALUE;
	for (int i=0; i<elements.size(); i++) {
	    int zIndexParam = getElement(i).getProperties().getIntValue("zindex");
	    if (zIndexParam > max) max = zIndexParam;
	}
	return max;
    }
    //}}}

    //{{{ getLeastZIndex
    public int getLeastZIndex() {
	// An empty composite reports 0; otherwise this is the lowest stored zindex.
	if (elements.size() == 0) return 0;

	int min = Integer.MAX_VALUE;
	for (int i=0; i<elements.size(); i++) {
	    int zIndexParam = getElement(i).getProperties().getIntValue("zindex");
	    if (zIndexParam < min) min = zIndexParam;
	}

	return min;
    }
    //}}}

    //{{{ suggestRelation
    /*
     * bierze sobie szack i na wszystkie swoje elementy pyta czy daja sie przyczepic
     */
    protected void suggestRelation(Relations relations, SubmissiveElement submissiveElement, int submissivePosition, Point mousePosition) {
	// Passes the request to every child, so any part of the composite can take the relation.
	for (int i = 0; i < getElementsCount(); i++) {
	    CommonElement el = getElement(i);
	    el.suggestRelation(relations, submissiveElement, submissivePosition, mousePosition);
	}
    }
    //}}}

    //{{{ reorderElements
    /**
     * Posrotowuje elementy wedluf zIndex.
     */
    public void reorderElements() {
	// Collections.sort is stable, so children with equal zindex keep their current relative order.
	if (elements.size() <= 1) return;
	Collections.sort(elements, zIndexComparator);
    }
    //}}}

    //{{{ setEnabledRelation
    public void setEnabledRelation(boolean val) {
	// Recurses through nested composites and library elements via their overrides.
	super.setEnabledRelation(val);
	for (int i = 0; i < getElementsCount(); i++)
	    getElement(i).setEnabledRelation(val);
    }
    //}}}

    //{{{ Inner classes

    //{{{ ZIndexComparator
    private static final class ZIndexComparator implements Comparator {
	//{{{ compare
	public int compare(Object o1, Object o2) {
	    // Non-elements compare as equal. A missing "zindex" counts as -1, below the 1 that
	    // addElement gives a first child.
	    if (!(o1 instanceof CommonElement) || !(o2 instanceof CommonElement)) return 0;
	    Properties prop1 = ((CommonElement) o1).getProperties();
	    Properties prop2 = ((CommonElement) o2).getProperties();
	    IntProperty i1 = (IntProperty) prop1.getProperty("zindex");
	    IntProperty i2 = (IntProperty) prop2.getProperty("zindex");
	    int zIndex1 = (i1 == null) ? -1 : ((Integer) i1.getValue()).intValue();
	    int zIndex2 = (i2 == null) ? -1 : ((Integer) i2.getValue()).intValue();

	    // Ascending order, so a higher zindex sorts later and is painted on top.
	    if (zIndex1 < zIndex2) return -1;
	    else if (zIndex1 == zIndex2) return 0;
	    else return 1;
	}
	//}}}
    }
    //}}}

    //{{{ PropertyNameComparator
    private final static class PropertyNameComparator implements Comparator {
	//{{{ compare
	public int compare(Object o1, Object o2) {
	    String name1 = (String) o1;
	    String name2 = (String) o2;

	    // Example: ControlPoint3 against ControlPoint12 parses 3 and 12 and returns +1, so
	    // ControlPoint12 is copied first.
	    if (name1.startsWith("ControlPoint") && name2.startsWith("ControlPoint")) {
		int v1, v2;
		try {
		    v1 = Integer.valueOf(name1.substring("ControlPoint".length())).intValue();
		    v2 = Integer.valueOf(name2.substring("ControlPoint".length())).intValue();
		} catch (Exception ex) {
		    // A non-numeric suffix, as in "ControlPointCount", makes parsing fail and falls back
		    // to plain string order.
		    return name1.compareTo(name2);
		}

		// reverse order
		if (v1 == v2) return 0;
		return (v1 > v2) ? -1 : +1;
	    }
	    return name1.compareTo(name2);
	}
	//}}}
    }
    //}}}

    //}}}


}
