package diagnose.gui;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.swing.filechooser.FileFilter;

/**
 * Domyślna implementacja filtra dla klasy FileFilter. Używana jest w sytuacji,
 * gdy chcemy uzyskać wiele formatów filtracji w oknie wyboru plików. Klasa
 * posiada listę rozszerzeń współpracujących z parametrem opisu (czyli tekstem
 * po "*." -> gwiazdka kropka).
 */
public class DefaultFileFilter extends FileFilter
{
	private HashMap	extensions;
	private String	description;

	/**
	 * Tworzy instancje filtra dla wszystkich plików.
	 */
	public DefaultFileFilter(String description)
	{
		this.description = description;
	}

	/**
	 * Tworzy egzemplarz obiektu dla danych parametrów.
	 */
	public DefaultFileFilter(String extension, String description)
	{
		this.extensions = new HashMap();
		// Only key presence matters. The value is this filter just so get returns non-null, and
		// keys are lower-cased to match getExtension.
		this.extensions.put(extension.toLowerCase(), this);
		this.description = description;
	}

	/**
	 * Tworzy filtr pozwalający akceptować wybrane formaty plików.
	 */
	public DefaultFileFilter(String[] extensions, String description)
	{
		this.extensions = new HashMap();
		// At least one extension is required. With an empty array, getDescription calls
		// iterator.next on an empty set and throws NoSuchElementException.
		for (int i = 0; i < extensions.length; i++)
			this.extensions.put(extensions[i].toLowerCase(), this);
		this.description = description;
	}

	/**
	 * Metoda akcetujaca pliki zgodnie ze zdefiniowaną regułą.
	 */
	public boolean accept(File f)
	{
		if (f != null)
		{
			// Directories are always accepted so the user can still navigate the chooser.
			if (f.isDirectory())
				return true;
			else
			{
				String extension = getExtension(f);
				// brak listy rozszerzeń oznacza filtr dla wszystkich plików
				if (extensions == null || extensions.get(extension) != null)
					return true;
			}
		}
		return false;
	}

	/** Pobiera czytelny opis używanych rozszerzeń. */
	public String getDescription()
	{
		String d = description, str;
		if (extensions == null)
			d += " (*.*)";
		else
		{
			d += " (";
			// HashMap key order is unspecified, so the listed patterns need not follow constructor
			// order.
			Set set = extensions.keySet();
			Iterator iterator = set.iterator();
			d += ("*." + iterator.next());
			while (iterator.hasNext())
			{
				str = (String) iterator.next();
				d += (", *." + str);
			}
			d += ")";
		}
		return d;
	}

	/**
	 * Pobiera rozszerzenie danego pliku. Za rozszerzenie uznaje się wszystko co
	 * znajduje się po ostatniej kropce w nazwie.
	 */
	private String getExtension(File f)
	{
		if (f != null)
		{
			String filename = f.getName();
			int i = filename.lastIndexOf('.');
			// i > 0 gives "" for names like ".profile", and the upper bound gives "" for "a.".
			// Example: "Plan.DLF" gives "dlf".
			if (i > 0 && i < filename.length() - 1)
				return filename.substring(i + 1).toLowerCase();
		}
		return "";
	}
}
