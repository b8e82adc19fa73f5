package diagnose.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * This class contains methods for localization support.
 * 
 */
public final class Lang
{
	/**
	 * Maps tag to message text. A later load overwrites entries that have the same tag.
	 */
	private static HashMap langSet = new HashMap();

	/**
	 * Load provided xml files while application start.
	 */
	static
	{
		// If the resource is absent, getResource returns null. The NullPointerException this
		// causes in load is caught and logged, and the table stays empty.
		URL langFile = Lang.class.getResource("/resources/cz.xml");
		Lang.load(langFile);
	}

	/**
	 * Get string from the global language file. The tag have to be in format
	 * TYPE.TAG for example: label.new.
	 * 
	 * @param tag
	 *           Tag to look for the localization.
	 * @return The requested string.
	 */
	public static String get(String tag)
	{
		// Returns null for an unknown tag.
		return (String) Lang.langSet.get(tag);
	}

	/**
	 * Get a message with formating support.
	 * 
	 * @param tag
	 *           The tag for the search.
	 * @param parameters
	 *           Array of arguments to be formated.
	 * @return The formatted message.
	 */
	public static String get(String tag, String[] parameters)
	{
		// MessageFormat treats single quotes as escapes, so a literal apostrophe in a message must
		// be doubled. An unknown tag passes a null pattern, which MessageFormat rejects with a
		// NullPointerException.
		return MessageFormat.format(Lang.get(tag), parameters);
	}

	/**
	 * Get a message with formating support.
	 * 
	 * @param tag
	 *           The tag for the search.
	 * @param parameter
	 *           Argument to be formated.
	 * @return The formatted message.
	 */
	public static String get(String tag, String parameter)
	{
		return Lang.get(tag, new String[]
		{ parameter });
	}

	/**
	 * Get a message with formating support.
	 * 
	 * @param tag
	 *           The tag for the search.
	 * @param parameter1
	 *           Argument 1 to be formated.
	 * @param parameter2
	 *           Argument 2 to be formated.
	 * @return The formatted message.
	 */
	public static String get(String tag, String parameter1, String parameter2)
	{
		return Lang.get(tag, new String[]
		{ parameter1, parameter2 });
	}

	/**
	 * Load XML definition of language file.
	 * 
	 * @param languageFile
	 *           The language file to be imported.
	 */
	public static void load(URL languageFile)
	{
		InputStream is = null;
		try
		{
			is = languageFile.openStream();
			// No charset is given, so the file is decoded with the platform default charset.
			InputStreamReader ir = new InputStreamReader(is);

			SAXBuilder builder = new SAXBuilder();
			// do not resolve external entities
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document doc = builder.build(ir);

			Element root = doc.getRootElement();
			List message = root.getChildren();

			// Any failure ends the loop. Entries stored before the failure remain.
			for (int i = 0; i < message.size(); i++)
			{
				Element msg = (Element) message.get(i);
				// Each child must have a name attribute. Otherwise getAttribute returns null and
				// loading stops here.
				String id = msg.getAttribute("name").getValue();
				// Only the first content node is used, so the text must come before any nested
				// element or comment.
				String value = msg.getContent(0).getValue();
				langSet.put(id, value);
			}
		}
		catch (Exception e)
		{
			Log.error("Unable to load localization file: " + languageFile);
			e.printStackTrace();
		}
		finally
		{
			// Closing the stream also releases the reader that wraps it.
			try
			{
				if (is != null)
					is.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}
}
