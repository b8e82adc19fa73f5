package diagnose.utils;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;
import java.util.HashMap;

/**
 * This class provides factory methods for cursors.
 * <p>
 * Custom cursors are cached here under a name, so they can be referenced by
 * their names instead of storing them in the objects being constructed.
 * 
 */
public class CursorFactory
{
	/**
	 * Shared by all callers and keyed by cursor name. A later createCursor with the same name
	 * replaces the entry.
	 */
	private static HashMap cache = new HashMap();

	/**
	 * Return the system default cursor.
	 * 
	 * @return The default cursor.
	 */
	public static Cursor getDefaultCursor()
	{
		return Cursor.getDefaultCursor();
	}

	/**
	 * Return a system wait cursor
	 * 
	 * @return The wait cursor.
	 */
	public static Cursor getWaitCursor()
	{
		return Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
	}

	/**
	 * Return a crosshair cursor to show where to insert a node
	 * 
	 * @return The insert point cursor
	 */
	public static Cursor getInsertPointCursor()
	{
		return Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
	}

	/**
	 * Get a prepared cursor from available cursors.
	 * 
	 * @param name
	 *           The name of the cursor, i.e. the filename of the image.
	 * @return The cursor, or null if no cursor of that name was created.
	 */
	public static Cursor getCursor(String name)
	{
		// Returns null until createCursor has succeeded for this name.
		return (Cursor) cache.get(name);
	}

	/**
	 * Create a named cursor from the image /resources/NAME.png to be
	 * referenced by other components. Nothing is created if the image is
	 * missing.
	 * 
	 * @param name
	 *           The name to refer the cursor later
	 * @param hotSpot
	 *           The hotspot position of the cursor
	 */
	public static void createCursor(String name, java.awt.Point hotSpot)
	{
		// The leading slash makes the path absolute on the classpath.
		URL file = CursorFactory.class.getResource("/resources/" + name + ".png");

		// A missing image leaves any cursor cached earlier under this name in place.
		if (file != null)
		{
			Image cursorImage = Toolkit.getDefaultToolkit().createImage(file);
			Cursor cursor = Toolkit.getDefaultToolkit().createCustomCursor(
					cursorImage, hotSpot, name);
			cache.put(name, cursor);
		}

	}
}
