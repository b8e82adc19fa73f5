package diagnose.graphicengine;

import diagnose.graphicengine.elements.Document;
import diagnose.graphicengine.libraries.Librarian;
import diagnose.graphicengine.libraries.Library;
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
   * A single Deserializer is built in the static initializer and shared by all three deserialize
   * methods.
   */
  private static Deserializer deserializer;

  // dynamic classes prefetch
  static Class documentClass;
  static Class propertiesClass;
  static Class lineElementClass;
  static Class polyLineElementClass;
  static Class libraryElementClass;
  static Class groupElementClass;
  static Class boolPropertyClass;
  static Class intPropertyClass;
  static Class pointPropertyClass;
  static Class doublePropertyClass;
  static Class stringPropertyClass;
  static Class methodPropertyClass;
  static Class colorPropertyClass;
  static Class librarianClass;
  static Class libraryClass;
  static Class ovalElementClass;
  static Class rectElementClass;
  static Class rectBasedElementClass;
  static Class pointBasedElementClass;
  static Class polygonElementClass;
  static Class textElementClass;
  static Class activeElementClass;
  static Class propertyDescriptionClass;
  static Class propertyDescriptorClass;
  static Class selectPropertyDescriptionClass;
  static Class guideLineClass;
  static Class guideLinesClass;
  static Class arrowElementClass;

  /**
   * Runs once, when the class is initialized. Every field starts null, so each ternary calls
   * classForName exactly once and caches the result in the package-visible field. If a class can't
   * be found, NoClassDefFoundError leaves this block and the class fails to initialize. Every
   * later use of DefaultDeserializer then throws NoClassDefFoundError too.
   */
  static
  {
    //
    // Deserializer part
    //
    deserializer = new Deserializer();
    // register classes
    deserializer.registerElementClass(documentClass == null ? (documentClass = classForName("diagnose.graphicengine.elements.Document")) : documentClass);
    // A new type follows the same pattern: its own cached field plus one registration line.
    deserializer.registerElementClass(propertiesClass == null ? (propertiesClass = classForName("diagnose.utils.properties.Properties")) : propertiesClass);
    deserializer
      .registerElementClass(lineElementClass == null ? (lineElementClass = classForName("diagnose.graphicengine.elements.implementations.LineElement")) : lineElementClass);
    deserializer
      .registerElementClass(polyLineElementClass == null ? (polyLineElementClass = classForName("diagnose.graphicengine.elements.implementations.PolyLineElement")) : polyLineElementClass);
    deserializer.registerElementClass(libraryElementClass == null ? (libraryElementClass = classForName("diagnose.graphicengine.elements.LibraryElement")) : libraryElementClass);
    deserializer.registerElementClass(groupElementClass == null ? (groupElementClass = classForName("diagnose.graphicengine.elements.implementations.GroupElement")) : groupElementClass);

    deserializer.registerElementClass(boolPropertyClass == null ? (boolPropertyClass = classForName("diagnose.utils.properties.BoolProperty")) : boolPropertyClass);
    deserializer.registerElementClass(intPropertyClass == null ? (intPropertyClass = classForName("diagnose.utils.properties.IntProperty")) : intPropertyClass);
    deserializer.registerElementClass(pointPropertyClass == null ? (pointPropertyClass = classForName("diagnose.utils.properties.PointProperty")) : pointPropertyClass);
    deserializer.registerElementClass(doublePropertyClass == null ? (doublePropertyClass = classForName("diagnose.utils.properties.DoubleProperty")) : doublePropertyClass);
    deserializer.registerElementClass(stringPropertyClass == null ? (stringPropertyClass = classForName("diagnose.utils.properties.StringProperty")) : stringPropertyClass);
    deserializer.registerElementClass(methodPropertyClass == null ? (methodPropertyClass = classForName("diagnose.utils.properties.MethodProperty")) : methodPropertyClass);
    deserializer.registerElementClass(colorPropertyClass == null ? (colorPropertyClass = classForName("diagnose.utils.properties.ColorProperty")) : colorPropertyClass);

    deserializer.registerElementClass(librarianClass == null ? (librarianClass = classForName("diagnose.graphicengine.libraries.Librarian")) : librarianClass);
    deserializer.registerElementClass(libraryClass == null ? (libraryClass = classForName("diagnose.graphicengine.libraries.Library")) : libraryClass);

    deserializer.registerElementClass(ovalElementClass == null ? (ovalElementClass = classForName("diagnose.graphicengine.elements.implementations.OvalElement")) : ovalElementClass);
    deserializer.registerElementClass(rectElementClass == null ? (rectElementClass = classForName("diagnose.graphicengine.elements.implementations.RectElement")) : rectElementClass);
    deserializer.registerElementClass(rectBasedElementClass == null ? (rectBasedElementClass = classForName("diagnose.graphicengine.elements.RectBasedElement")) : rectBasedElementClass);
    deserializer
      .registerElementClass(pointBasedElementClass == null ? (pointBasedElementClass = classForName("diagnose.graphicengine.elements.PointBasedElement")) : pointBasedElementClass);
    deserializer
      .registerElementClass(polygonElementClass == null ? (polygonElementClass = classForName("diagnose.graphicengine.elements.implementations.PolygonElement")) : polygonElementClass);
    deserializer.registerElementClass(textElementClass == null ? (textElementClass = classForName("diagnose.graphicengine.elements.implementations.TextElement")) : textElementClass);
    deserializer.registerElementClass(activeElementClass == null ? (activeElementClass = classForName("diagnose.graphicengine.elements.ActiveElement")) : activeElementClass);
    deserializer.registerElementClass(propertyDescriptionClass == null ? (propertyDescriptionClass = classForName("diagnose.utils.properties.PropertyDescription")) : propertyDescriptionClass);
    deserializer
      .registerElementClass(propertyDescriptorClass == null ? (propertyDescriptorClass = classForName("diagnose.utils.properties.PropertyDescriptor")) : propertyDescriptorClass);
    deserializer
      .registerElementClass(selectPropertyDescriptionClass == null ? (selectPropertyDescriptionClass = classForName("diagnose.utils.properties.SelectPropertyDescription")) : selectPropertyDescriptionClass);
    deserializer.registerElementClass(guideLineClass == null ? (guideLineClass = classForName("diagnose.graphicengine.elements.system.GuideLine")) : guideLineClass);
    deserializer.registerElementClass(guideLinesClass == null ? (guideLinesClass = classForName("diagnose.graphicengine.elements.system.GuideLines")) : guideLinesClass);
    deserializer.registerElementClass(arrowElementClass == null ? (arrowElementClass = classForName("diagnose.graphicengine.elements.implementations.ArrowElement")) : arrowElementClass);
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
    // The cast throws ClassCastException when the file holds a different registered root type, for
    // instance a library file.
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
    // The same cast rule applies: only a file whose root deserializes to a Librarian is accepted.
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
    // The same cast rule applies here for Library.
    return (Library) deserializer.deserialeze(file);
  }

  /**
   * The one-argument Class.forName also initializes the named class. So the static initializers of
   * all registered types run while this class loads.
   */
  static Class classForName(String className)
  {
    // avoid need to catch Exception
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      // Turns the checked ClassNotFoundException into an Error, so the static block needs no
      // try/catch. initCause keeps the original exception and returns Throwable, hence the cast.
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
  }
}
