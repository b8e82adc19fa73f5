/*
 * Holds one shared Deserializer, set up once with every element, property, library and guide-line
 * class the graphic engine stores, and offers three typed entry points that read a file through
 * it. The registrations run in the static initializer, so they are complete before any deserialize
 * method can be called. Each entry point only casts the deserializer's result, so a file whose
 * root is of another type fails with a ClassCastException rather than returning null.
 */
package diagnose.graphicengine;

import diagnose.graphicengine.elements.ActiveElement;
import diagnose.graphicengine.elements.Document;
import diagnose.graphicengine.elements.LibraryElement;
import diagnose.graphicengine.elements.PointBasedElement;
import diagnose.graphicengine.elements.RectBasedElement;
import diagnose.graphicengine.elements.implementations.ArrowElement;
import diagnose.graphicengine.elements.implementations.GroupElement;
import diagnose.graphicengine.elements.implementations.LineElement;
import diagnose.graphicengine.elements.implementations.OvalElement;
import diagnose.graphicengine.elements.implementations.PolyLineElement;
import diagnose.graphicengine.elements.implementations.PolygonElement;
import diagnose.graphicengine.elements.implementations.RectElement;
import diagnose.graphicengine.elements.implementations.TextElement;
import diagnose.graphicengine.elements.system.GuideLine;
import diagnose.graphicengine.elements.system.GuideLines;
import diagnose.graphicengine.libraries.Librarian;
import diagnose.graphicengine.libraries.Library;
import diagnose.utils.properties.BoolProperty;
import diagnose.utils.properties.ColorProperty;
import diagnose.utils.properties.DoubleProperty;
import diagnose.utils.properties.IntProperty;
import diagnose.utils.properties.MethodProperty;
import diagnose.utils.properties.PointProperty;
import diagnose.utils.properties.Properties;
import diagnose.utils.properties.PropertyDescription;
import diagnose.utils.properties.PropertyDescriptor;
import diagnose.utils.properties.SelectPropertyDescription;
import diagnose.utils.properties.StringProperty;
import diagnose.utils.serialization.DeserializationException;
import diagnose.utils.serialization.Deserializer;

import java.io.File;
import java.io.IOException;

import org.jdom.JDOMException;

/**
 * Class that registers all elements for default deserializer
 * 
 *
 */
public final class DefaultDeserializer
{
  /**
   * Created and filled once in the static block and shared by all three methods; nothing in this
   * class replaces it afterwards.
   */
  private static Deserializer deserializer;

  /**
   * Runs once, when the class is initialized.
   */
  static
  {
    //
    // Deserializer part
    //
    deserializer = new Deserializer();
    // register classes
    deserializer.registerElementClass(Document.class);
    // A new type needs one registration line.
    deserializer.registerElementClass(Properties.class);
    // Drawing element types, registered alongside the document and properties containers above.
    deserializer.registerElementClass(LineElement.class);
    deserializer.registerElementClass(PolyLineElement.class);
    deserializer.registerElementClass(LibraryElement.class);
    deserializer.registerElementClass(GroupElement.class);

    // Property value types, one class per kind of value: boolean, integer, point, double, string,
    // method and colour.
    deserializer.registerElementClass(BoolProperty.class);
    deserializer.registerElementClass(IntProperty.class);
    deserializer.registerElementClass(PointProperty.class);
    deserializer.registerElementClass(DoubleProperty.class);
    deserializer.registerElementClass(StringProperty.class);
    deserializer.registerElementClass(MethodProperty.class);
    deserializer.registerElementClass(ColorProperty.class);

    // Library containers; the casts in deserializeLibrarian and deserializeLibrary below expect
    // these root types.
    deserializer.registerElementClass(Librarian.class);
    deserializer.registerElementClass(Library.class);

    // Shape and text element types follow, together with the rect-based, point-based and active
    // element classes.
    deserializer.registerElementClass(OvalElement.class);
    deserializer.registerElementClass(RectElement.class);
    deserializer.registerElementClass(RectBasedElement.class);
    deserializer.registerElementClass(PointBasedElement.class);
    deserializer.registerElementClass(PolygonElement.class);
    deserializer.registerElementClass(TextElement.class);
    deserializer.registerElementClass(ActiveElement.class);
    deserializer.registerElementClass(PropertyDescription.class);
    deserializer.registerElementClass(PropertyDescriptor.class);
    deserializer.registerElementClass(SelectPropertyDescription.class);
    // Guide-line and arrow types complete the set; a new stored type must be registered in this
    // block before any file containing it is read.
    deserializer.registerElementClass(GuideLine.class);
    deserializer.registerElementClass(GuideLines.class);
    deserializer.registerElementClass(ArrowElement.class);
  }

  /**
   * Deserialize document
   * 
   * @param file
   * @return
   * @throws JDOMException
   * @throws IOException
   * @throws DeserializationException
   * @throws IllegalAccessException
   * @throws InstantiationException
   */
  public static Document deserializeDocument(File file) throws JDOMException, IOException, DeserializationException, InstantiationException, IllegalAccessException
  {
    // Returns whatever root object the shared deserializer builds from the file, cast to Document;
    // JDOM, I/O, deserialization and reflection exceptions pass straight to the caller.
    return (Document) deserializer.deserialeze(file);
  }

  /**
   * Deserialize librarian
   * 
   * @param file
   * @return
   * @throws JDOMException
   * @throws IOException
   * @throws DeserializationException
   * @throws IllegalAccessException
   * @throws InstantiationException
   */
  public static Librarian deserializeLibrarian(File file) throws JDOMException, IOException, DeserializationException, InstantiationException, IllegalAccessException
  {
    // Same path as deserializeDocument; the cast requires the file's root object to be a
    // Librarian.
    return (Librarian) deserializer.deserialeze(file);
  }

  /**
   * Deserialize library
   * 
   * @param file
   * @return
   * @throws JDOMException
   * @throws IOException
   * @throws DeserializationException
   * @throws IllegalAccessException
   * @throws InstantiationException
   */
  public static Library deserializeLibrary(File file) throws JDOMException, IOException, DeserializationException, InstantiationException, IllegalAccessException
  {
    // Same path again; the cast requires a Library root, so a librarian file passed here throws
    // ClassCastException.
    return (Library) deserializer.deserialeze(file);
  }
}
