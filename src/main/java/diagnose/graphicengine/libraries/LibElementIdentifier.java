package diagnose.graphicengine.libraries;

/**
 * Helper class, used to identify given library element
 * within entire library database.
 */
public class LibElementIdentifier {

	/** Library name */
	private String libraryName = null;
	/** Element name */
	private String elementName = null;

	/**
	 * Default constructor.
	 * @param libraryName the library in which element is placed.
	 * @param elementName the name of element.
	 */
	public LibElementIdentifier(String libraryName, String elementName){
		// Either name may be null, and both setters can change the names later, which changes how
		// equals answers.
		this.elementName = elementName;
		this.libraryName = libraryName;
	}

	/**
	 * Returns element name.
	 * @return Element name.
	 */
	public String getElementName() {
		return elementName;
	}

	/**
	 * Sets element name
	 * @param elementName Element name to set.
	 */
	public void setElementName( String elementName ) {
		this.elementName = elementName;
	}

	/**
	 * Returns name of library which contains specified element.
	 * @return Returns library name.
	 */
	public String getLibraryName() {
		return libraryName;
	}

	/**
	 * Sets name of library which contains specified element.
	 * @param libraryName set name of library which encapsulates element.
	 */
	public void setLibraryName( String libraryName ) {
		this.libraryName = libraryName;
	}

	/**
	 * Compares two library identifiers.
	 * @param ident Another library identifier.
	 * @return <code>true</code>, if both identifiers point to same slot in 
	 * library database.
	 */
	public boolean equals( Object ident ){
		// Equal only when both the element name and the library name match. The argument's names
		// must be non-null, or the call throws NullPointerException.
		if ( ident instanceof LibElementIdentifier ){
			LibElementIdentifier id = (LibElementIdentifier)ident;
			return ( id.getElementName().equals( getElementName() ) && id.getLibraryName().equals( getLibraryName() ) );
		} else return false;
	}
}
