/*
 * Rebuilds objects from XML through a registry that maps element names to classes. Each class must
 * be passed to registerElementClass before documents using its element name are read. deserialize
 * instantiates the registered class for an element's name and passes it the element and this
 * deserializer, so the object can rebuild its child elements the same way.
 */
package diagnose.utils.serialization;

import diagnose.utils.Lang;
import diagnose.utils.Log;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class Deserializer {

	/**
	 * Keyed by getElementType; registering a second class with the same type replaces the first.
	 */
	private HashMap elementClasses = new HashMap();

	public Object deserialeze(File xmlFile) throws JDOMException, IOException, DeserializationException, InstantiationException, IllegalAccessException {
		FileReader reader = new FileReader(xmlFile);
		try {
			SAXBuilder builder = new SAXBuilder();
			// do not resolve external entities from the loaded document
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			return deserialize(builder.build(reader).getRootElement());
		} finally {
			reader.close();
		}
	}

	public Object deserialize(Element xml) throws DeserializationException {
		// look what's in here
		String name = xml.getName();
		try {
			// get the class for this element
			Class classForElement = (Class) elementClasses.get(name);
			// Registered classes need an accessible no-argument constructor.
			XMLSeriazable element = (XMLSeriazable) classForElement.newInstance();
			element.deserialize(xml, this);
			return element;
		} catch (Exception e) {
			// unable to create an instance - throw the exception
			e.printStackTrace();
			throw new DeserializationException(Lang.get("log.unabletocreateinstance", name));
		}
	}
	
	public void registerElementClass(Class elementClass) {
		try {
			// Registration creates a throwaway instance to ask for its element type; failures are
			// only logged, so later lookups for that name fail.
			Method mName = elementClass.getMethod("getElementType", null);
			String elementType = (String) mName.invoke(elementClass.newInstance(), null);
			elementClasses.put(elementType, elementClass);
		} catch (Exception e) {
			// register failed - class is not usable
			e.printStackTrace();
			Log.error(Lang.get("log.unabletoregisterclass", elementClass.toString()));
		}
	}

}
