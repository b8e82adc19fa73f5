package diagnose.utils;

import java.net.URL;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Cache app icons.
 * 
 */
public class IconCache
{
	/**
	 * Keyed by full resource path, so getSystemIcon and getIcon share entries.
	 */
	private static HashMap cache = new HashMap();

	/**
	 * Get an icon from /resources/
	 * 
	 * @param name
	 *           The name of the image without directory path and extension.
	 * @return The selected icon.
	 */
	public static Icon getSystemIcon(String name)
	{
		return getIcon("/resources/" + name + ".png");
	}

	/**
	 * Get an icon
	 * 
	 * @param path
	 *           The resource path of the icon.
	 * @return The selected icon, or null if it cannot be loaded.
	 */
	public static Icon getIcon(String path)
	{
		Icon icon = (Icon) cache.get(path);
		if (icon != null)
			return icon;

		URL file = IconCache.class.getResource(path);

		// Only successful loads are cached. A missing path is looked up and logged again on every
		// request.
		if (file != null)
		{
			icon = new ImageIcon(file);
			cache.put(path, icon);
			return icon;
		}

		Log.error(Lang.get("log.unabletoloadimage", path));
		return null;
	}
}
