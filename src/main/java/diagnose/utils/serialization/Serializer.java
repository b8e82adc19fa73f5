/*
 * Turns XMLSeriazable objects into JDOM documents and writes them as pretty-printed XML. The file
 * overload delegates to the writer overload, which delegates to the document overload.
 * serializeCollection wraps each item's element under one parent element.
 */
package diagnose.utils.serialization;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Iterator;

import org.jdom.DefaultJDOMFactory;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class Serializer {

	/**
	 * the builder which creates the elements of the xml file
	 */
	private static final DefaultJDOMFactory builder = new DefaultJDOMFactory();

	public static Document serialize(XMLSeriazable element) {
		return builder.document(element.serialize());
	}

	public static void serialize(XMLSeriazable element, Writer output) throws IOException {
		new XMLOutputter(Format.getPrettyFormat()).output(serialize(element), output);
	}

	public static void serialize(XMLSeriazable element, File file) throws IOException {
		FileWriter writer = new FileWriter(file);
		try {
			serialize(element, writer);
		} finally {
			// The writer is closed even when output fails.
			writer.close();
		}
	}

	public static Element serializeCollection(String type, Collection col) {
		Iterator it = col.iterator();
		Element root = builder.element(type);
		while (it.hasNext()) {
			// Every item must implement XMLSeriazable, or a ClassCastException stops the loop.
			XMLSeriazable s = (XMLSeriazable) it.next();
			Element e = s.serialize();
			// Items whose serialize returns null are skipped, so the parent can have fewer
			// children than the collection has items.
			if (e != null) {
				root.addContent(e);
			}
		}
		return root;
	}

}
