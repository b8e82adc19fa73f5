package diagnose.graphicengine.libraries;

import diagnose.utils.Lang;
import diagnose.utils.Log;
import diagnose.utils.properties.StringProperty;
import diagnose.utils.serialization.DeserializationException;
import diagnose.utils.serialization.XMLSeriazable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Class responsible for maintaining element libraries in
 * application and document.
 */
public class Librarian implements XMLSeriazable {
	
	/** Lists of libraries maintained by librarian */
	private ArrayList libraries = new ArrayList();

	/**
	 * Puts library to repository. This method is used to
	 * register library, so it can be used within application.
	 * @param library Library instance.
	 */
	public void putLibrary( Library library ){
		// Library names are unique in the librarian. A library with an existing name replaces the
		// old one, which is logged, and the new one goes to the end of the list.
		if ( getLibraryIndex( library.getName() ) >= 0 ){
			Log.info( Lang.get( "log.oldlibraryremoved", library.getName() ) );
			removeLibrary( library.getName() );
		}
		libraries.add( library );
	}

	/**
	 * Returns amount of libraries registered in librarian.
	 * @return Number of libraries.
	 */
	public int getLibCount() {
		return libraries.size();
	}

	/**
	 * Returns library on specified index.
	 * @param n Index of library to return.
	 * @return Library instance.
	 */
	public Library getLibrary( int n ) {
		return ((Library)libraries.get(n));
	}

	/**
	 * Returns library by its name.
	 * @param n Name of library to return.
	 * @return Library instance or <code>null</code>, if 
	 * library was not found.
	 */
	public Library getLibrary( String n ) {
		int i = getLibraryIndex( n );
		if ( i >= 0 ) return ((Library)libraries.get(i));
		else return null;
	}

	/**
	 * Helper routine. Returns library index in library list.
	 * @param n library name
	 * @return Library Index.
	 */
	private int getLibraryIndex( String n ){
		// Linear search on the "name" property, using case-sensitive equals; the first match wins
		// and -1 means not found.
		for ( int i = 0; i<libraries.size(); i++ )
			if ( ((Library)libraries.get( i )).getProperties().getStringValue("name").equals( n ) )
				return i;
		return -1;
	}

	/**
	 * Removes library from database.
	 * @param name Name of library to remove.
	 */
	public void removeLibrary( String name ){
		// The name must be registered: for an unknown name the index is -1 and
		// ArrayList.remove(-1) throws IndexOutOfBoundsException.
		libraries.remove( getLibraryIndex( name ) );
	}

	public String getElementType() {
		return "libConfig";
	}

	public Object clone() {
		Librarian lib = new Librarian();
		// Each library is cloned and pointed at the new librarian, so no clone refers back to the
		// source librarian.
		for ( int i = 0; i < libraries.size(); i++ ){
			Library l = (Library)((Library)libraries.get( i )).clone();
			l.setLibrarian( lib );
			lib.libraries.add( l );
		}
		return lib;
	}

	/**
	 * Only name, url and desc are written here; library contents live in their own url files,
	 * written by saveLibraries.
	 */
	public org.jdom.Element serialize() {
		org.jdom.Element element = builder.element( getElementType() );
		for ( int i = 0; i < libraries.size(); i++ ){
			Library l = (Library)libraries.get( i );
			org.jdom.Element e = builder.element("library");
			e.setAttribute("name", l.getProperties().getStringValue("name") );
			e.setAttribute("url", l.getProperties().getStringValue("url") );
			e.setAttribute("desc", l.getProperties().getStringValue("desc") );
			element.addContent( e );
		}
		return element;
	}

	/**
	 * Saves all libraries within database, using library
	 * url property.
	 */
	public void saveLibraries(){
		for ( int i = 0; i < libraries.size(); i++ ){
			Library l = (Library)libraries.get( i );
			String filename = l.getProperties().getStringValue("url");
			try {
				diagnose.utils.serialization.Serializer.serialize( l, new File( filename ) );
			} catch ( IOException e ){
				Log.error( Lang.get("log.unabletosavelibrary",l.getProperties().getStringValue("name") ) );
			}
		}
	}

	public void deserialize( org.jdom.Element element, diagnose.utils.serialization.Deserializer deserializer ) throws diagnose.utils.serialization.DeserializationException {
		java.util.List l = element.getChildren();
		for ( int i = 0; i < l.size(); i++ ){
			org.jdom.Element e = (org.jdom.Element)l.get(i);
			try {
				// The url attribute names the library file; url and desc from this entry override
				// the values stored in that file.
				String url = e.getAttributeValue( "url" );
				String desc = e.getAttributeValue( "desc" );
				Library lib = (Library)deserializer.deserialeze( new File( url ) );
				lib.setLibrarian( this );
				lib.getProperties().setProperty( new StringProperty("url",url));
				lib.getProperties().setProperty( new StringProperty("desc",desc));
				// An entry whose library name repeats an earlier one replaces it, so the last one
				// wins.
				putLibrary( lib );
			} catch ( Exception ex ){
				// Any failure, including a missing url attribute, aborts the whole load. Libraries
				// added before it stay registered, and the original exception is not attached.
				throw new DeserializationException( Lang.get("log.unabletoloadlibrary", e.getAttributeValue( "url" ) ) );
			}
		}
	}

	/**
	 * Checks, if element with selected attributes is registered within database.
	 * @param elem element identifier attributes.
	 * @return <code>true</code>, if database has element which is described
	 * in elem attributes.
	 */
	public boolean hasElement( LibElementIdentifier elem ){
		// False both for an unknown library and for an unknown element in a known one.
		Library lib = getLibrary( elem.getLibraryName() );
		if ( lib == null ) return false;
		if ( lib.getElement( elem.getElementName() ) == null ) return false;
		return true;
	}
}
