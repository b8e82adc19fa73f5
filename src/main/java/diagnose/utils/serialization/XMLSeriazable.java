package diagnose.utils.serialization;

import org.jdom.DefaultJDOMFactory;
import org.jdom.Element;

/**
 * Implementations need a public no-argument constructor, because Deserializer creates them by
 * reflection before calling deserialize.
 */
public interface XMLSeriazable {
	
	/**
	 * the builder which creates the elements of the xml file
	 */
	final static DefaultJDOMFactory builder = new DefaultJDOMFactory();

	/**
	 * 
	 * @return the created <code>Element</code>, null if methode fails
	 */
	public Element serialize();

	public void deserialize(Element root, Deserializer d) throws DeserializationException;
	
	/**
	 * Must equal the element name used when reading, since Deserializer finds the class by that
	 * name.
	 */
	public String getElementType();

}
