package diagnose.graphicengine.libraries;

import diagnose.graphicengine.elements.CommonElement;
import diagnose.graphicengine.elements.ComposedElement;
import diagnose.graphicengine.elements.implementations.GroupElement;
import diagnose.utils.Lang;
import diagnose.utils.geometry.Point;
import diagnose.utils.properties.Properties;
import diagnose.utils.properties.PropertyDescriptor;
import diagnose.utils.properties.StringProperty;
import diagnose.utils.serialization.XMLSeriazable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Element library class definition. Library class
 * is responsible for elements in it and library properties.
 */
public class Library implements XMLSeriazable {

	/** Library properties definition */
	private static PropertyDescriptor propertyDescriptor = new PropertyDescriptor();

	/** Library properties. */
	private Properties properties = new Properties();

	/** This library elements */
	private HashMap elements = new HashMap();
	
	/** Library owner */
	private Librarian librarian;

	/** Builds property descriptor. Initializes language defaults */
	static {
		// Only name and desc get descriptions; url has none here.
		propertyDescriptor.setDescription( "name", Lang.get("property.libraryname"), Lang.get("category.description"), 1 );
		propertyDescriptor.setDescription( "desc", Lang.get("property.librarydesc"), Lang.get("category.description"), 2 );
	}
	
	/** Creates new library with default name*/
	public Library() {
		super();
		// Defaults: empty url and desc, and a localized default name.
		getProperties().setProperty( new StringProperty( "url", "" ) );
		getProperties().setProperty( new StringProperty( "name", Lang.get("application.defaultlibraryname") ) );
		getProperties().setProperty( new StringProperty( "desc", "" ) );
		getProperties().setPropertyDescriptor( getPropertryDescriptor() );
	}

	/**
	 * Returns library owner.
	 * @return Instance of librarian, which contains this library.
	 */
	public Librarian getLibrarian() {
		return librarian;
	}

	/**
	 * Sets library owner.
	 * @param librarian Instance of librarian which contain this library now.
	 */
	public void setLibrarian( Librarian librarian ) {
		this.librarian = librarian;
	}

	/**
	 * Creates new library with given name.
	 * @param name Library name
	 * @param desc Library description
	 */
	public Library( String name, String desc ){
		super();
		// The url starts out equal to the library name.
		getProperties().setProperty( new StringProperty( "url", name ) );
		getProperties().setProperty( new StringProperty( "name", name ) );
		getProperties().setProperty( new StringProperty( "desc", desc ) );
		getProperties().setPropertyDescriptor( getPropertryDescriptor() );
	}

	/**
	 * Returns library properties
	 * @return library properties
	 */
	public Properties getProperties(){
		return properties;
	}

	/**
	 * Setter for library property.
	 * @param props New property set
	 */
	public void setProperties( Properties props ) {
		this.properties = props;
	}

	/**
	 * Method returning instance of the library property descriptor.
	 * @return Instance of library property descriptor.
	 */
	public static PropertyDescriptor getPropertyDescriptor(){
		return propertyDescriptor;
	}

	/**
	 * Removes element from library
	 */
	public void removeElement( String elemName ){
		elements.remove( elemName );
	}

	/**
	 * Puts element within library. Please note, that all data
	 * will not be deeply copied.
	 * @param el Element to insert
	 */
	public void putElement( String elemName, ComposedElement el ){
		// The element is cloned and its children are moved into a new GroupElement. The group is
		// then shifted so its bounding rectangle starts at the origin: bounds at (40, 25) are
		// moved by (-40, -25). The name property is set to the key so that deserialize can rebuild
		// the map key from it.
		elements.remove( elemName );
		ComposedElement copy = (ComposedElement)el.clone();
		GroupElement newEl = new GroupElement();
		for ( int i = 0 ; i < copy.getElementsCount(); i++ )
			newEl.addElement( copy.getElement( i ) );
		Point p = newEl.getRectBounds().getPosition();
		newEl.move( new Point ( -p.x, -p.y ) );
		newEl.getProperties().setProperty( new StringProperty("name",elemName) );
		elements.put( elemName, newEl );
	}

	/**
	 * Returns library name.
	 * @return Library name
	 */
	public String getName(){
		return getProperties().getStringValue( "name" );
	}

	public String getElementType() {
		return "library";
	}

	public PropertyDescriptor getPropertryDescriptor() {
		return propertyDescriptor;
	}

	public String toString(){
		return getProperties().getStringValue( "name" );
	}

	/**
	 * Creates clone of library element with given name.
	 * @param name name of the element to clone.
	 */
	public CommonElement getNewElement( String name ) throws DependencyException {
		// Returns null for an unknown name. For composed elements, library references are resolved
		// through the librarian; any unresolved ones raise DependencyException with that list.
		CommonElement el = getElement( name );
		if ( el == null ) return null;
		if ( el instanceof ComposedElement ) {
			ArrayList dep = ((ComposedElement)el).instatiateLibraryElements( librarian, false );
			if ( dep.size() > 0 ) throw new DependencyException( dep );
		}
		// Callers get a clone, so edits never touch the stored template.
		CommonElement ne = (CommonElement)el.clone();
		ne.setObjectState( CommonElement.OBJECT_CREATING );
		return ne;
	}

	/**
	 * Returns element by its identifier.
	 */
	public CommonElement getElement( String elemName ){
		return (CommonElement)elements.get( elemName );
	}

	public Object clone() {
		// Properties and elements are cloned, so changes to the clone leave the source as it was.
		// The clone has no librarian; Librarian.clone sets it.
		Library lib = new Library();
		lib.setProperties( (Properties)this.getProperties().clone() );
		Set keys = elements.keySet();
		for ( Iterator i = keys.iterator(); i.hasNext(); ){
			String s = (String)i.next();
			CommonElement el = (CommonElement)elements.get( s );
			lib.addElement( s, (CommonElement)el.clone() );
		}
		return lib;
	}

	public ArrayList getElementsNames() {
		ArrayList a = new ArrayList();
		// Order follows HashMap iteration: neither sorted nor stable across changes.
		Object[] ar = elements.keySet().toArray();
		for ( int i = 0; i < ar.length; i++ )
			a.add( ar[i] );
		return a;
	}

	public void addElement( String name, CommonElement el ) {
		elements.put( name, el );
	}

	public int getElementsCount() {
		return elements.size();
	}

	/**
	 * The properties child comes first. Elements whose serialize returns null are left out, and
	 * each written element gets its property descriptor appended.
	 */
	public org.jdom.Element serialize() {
		Iterator i = elements.values().iterator();
		org.jdom.Element ret = builder.element( getElementType() );
		org.jdom.Element props = this.getProperties().serialize();
		ret.getChildren().add( props );
		while ( i.hasNext() ){
			CommonElement el = (CommonElement)i.next();
			org.jdom.Element e = el.serialize();
			if ( e != null ){
				PropertyDescriptor d = el.getPropertryDescriptor();
				if ( d!= null ) e.addContent( d.serialize() );
				ret.addContent( e );
			}
		}
		return ret;
	}

	public void deserialize( org.jdom.Element element, diagnose.utils.serialization.Deserializer deserializer ) throws diagnose.utils.serialization.DeserializationException {
		// The descriptor is attached again because replacing the properties drops the link to the
		// shared static descriptor.
		this.setProperties( (Properties)deserializer.deserialize( element.getChild( "properties" ) ) );
		getProperties().setPropertyDescriptor( getPropertryDescriptor() );
		List l = element.getChildren();
		for ( int i = 0; i < l.size(); i++ ){
			org.jdom.Element el = (org.jdom.Element)l.get(i); 
			// Every other child must deserialize to a CommonElement.
			if ( el.getName().equals( "properties" ) || el.getName().equals( "propertyDescriptor" ) ) continue;
			CommonElement e = (CommonElement)(deserializer.deserialize( el ));
			// Elements are keyed by their name property, matching what putElement sets.
			this.addElement( e.getProperties().getStringValue( "name" ), e );
		}
	}
}
