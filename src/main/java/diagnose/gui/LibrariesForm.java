/*
 * A modal dialog that shows the manager's libraries as a two-level tree of libraries and their
 * elements, and lets the user add, replace, remove and rename them. Selecting a node sets
 * activeNode and activeTreeObject, and refreshForm enables only the buttons that fit that object's
 * type; the button handlers rely on this when they cast it. Each handler changes the manager first
 * and then edits or reloads the matching tree nodes, so the tree follows the manager. A clone of
 * the librarian taken at construction lets Cancel or Escape put it back and write it out, while OK
 * only saves the current libraries.
 */
package diagnose.gui;

import diagnose.graphicengine.Manager;
import diagnose.graphicengine.elements.CommonElement;
import diagnose.graphicengine.libraries.LibElementIdentifier;
import diagnose.graphicengine.libraries.Librarian;
import diagnose.graphicengine.libraries.Library;
import diagnose.gui.properties.PropertyDialog;
import diagnose.utils.GUIUtils;
import diagnose.utils.IconCache;
import diagnose.utils.Lang;
import diagnose.utils.Log;
import diagnose.utils.properties.Properties;
import diagnose.utils.properties.PropertyChangeList;
import diagnose.utils.properties.PropertyDescriptor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;

/**
 * Formularz zarządzania bibliotekami.
 */
public class LibrariesForm extends JDialog
{
	private static final long		serialVersionUID	= 3670299905653546206L;
	// panele
	private JPanel					buttonPanel;
	private JButton					addLibraryItemBtn;
	private JButton					removeLibraryBtn;
	private JButton					propertiesBtn;
	private JButton					removeItemBtn;
	private JButton					okBtn;
	private JButton					cancelBtn;
	private JTree					libraryTree;
	// globalne obiekty
	private Manager					manager;
	// pomocnicze
	private static PropertyDescriptor	libPropertyDescriptor	= new PropertyDescriptor();
	private Object					activeTreeObject;
	private DefaultMutableTreeNode	activeNode;
	private DefaultMutableTreeNode	rootNode;

	/**
	 * Shared by every dialog instance: element property dialogs show the "name" property with
	 * these labels instead of the element's own descriptor.
	 */
	static
	{
		libPropertyDescriptor.setDescription("name", Lang.get("property.elementname"), Lang.get("category.description"), 1);
	}

	/** Tworzy nową instancję okna formularza. */
	public LibrariesForm(JFrame parent, Manager manager) throws HeadlessException
	{
		super(parent, true);
		getContentPane().setLayout(new BorderLayout());
		setTitle(Lang.get("dialog.libs.caption"));
		// ustaw globalne obiekty
		this.manager = manager;
		setModal(true);
		// ustaw wlasciwosci
		setSize(500, 300);
		// The copy must be taken before any button can change the manager, because
		// CancelActionListener hands it back to the manager as the state to restore.
		librarian = (Librarian) manager.getLibrarian().clone();
		// utwórz drzewo bibliotek
		rootNode = createLibraryTree();
		// utwórz komponent drzewa
		libraryTree = new JTree(rootNode);
		libraryTree.setCellRenderer(new LibraryTreeCellRenderer());
		// metoda wybierania dopuszczalna tylko pojedyncza
		libraryTree.getSelectionModel().setSelectionMode(javax.swing.tree.TreeSelectionModel.SINGLE_TREE_SELECTION);
		// sprawdzaj zmiany w selekcji
		libraryTree.addTreeSelectionListener(new TreeSelectionListener()
		{
			// Any selection change, including clearing it, resets both the active node and its
			// user object and then re-enables the buttons.
			public void valueChanged(TreeSelectionEvent e)
			{
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) libraryTree.getLastSelectedPathComponent();
				activeNode = node;
				if (node != null)
					activeTreeObject = node.getUserObject();
				else
					activeTreeObject = null;
				refreshForm();
			}
		});
		buttonPanel = new JPanel();
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(16, 16, 16, 16));
		GridLayout layout = new GridLayout(0, 1);
		layout.setHgap(8);
		layout.setVgap(8);
		buttonPanel.setLayout(layout);
		addLibraryItemBtn = new JButton(Lang.get("dialog.libs.addlibrary"));
		addLibraryItemBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				JFileChooser fc = new JFileChooser();
				// On the first use lastUsedPath is still null, which JFileChooser treats as its
				// default directory.
				fc.setCurrentDirectory(getLastUsedPath());
				fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
				fc.addChoosableFileFilter(new DefaultFileFilter("dlf", Lang.get("format.dlf")));
				if (fc.showOpenDialog(null) == JFileChooser.APPROVE_OPTION)
				{
					File file = fc.getSelectedFile();
					// The path is remembered before loading, so a file that fails to load still
					// becomes the next starting folder.
					setLastUsedPath(file);
					try
					{
						// załaduj nową bibliotekę
						Library library = manager.loadLibrary(file.getAbsoluteFile());
						// sprawdź czy biblioteka o tej nazwie już jest w systemie
						if (manager.getLibraries().contains(library.getName()))
						{
							// A name already in the manager's list is only replaced after a Yes;
							// then the old node is found by name and dropped, the library is
							// stored in its place, and its rebuilt subtree goes to the end of the
							// root's children.
							int response = JOptionPane.showConfirmDialog(getParent(), Lang.get("msg.libraryinsystem", library.getName()), Lang.get("msg.caption.caution"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
							if (response == JOptionPane.YES_OPTION)
							{
								// usuń stary węzeł
								getLibraryNode(library.getName()).removeFromParent();
								// zastąp starą bibliotekę
								manager.putLibrary(library);
								// dodaj nowa na koniec
								rootNode.add(createLibrarySubTree(new LibName(library.getName())));
								// zresfreshuj wezly
								((DefaultTreeModel) libraryTree.getModel()).reload(rootNode);
							}
						}
						else
						{
							// umieść w magazynie
							manager.putLibrary(library);
							// dodaj do drzewa
							rootNode.add(createLibrarySubTree(new LibName(library.getName())));
							// zresfreshuj wezly
							((DefaultTreeModel) libraryTree.getModel()).reload(rootNode);
						}
					}
					catch (Exception ex)
					{
						// Any exception while loading or storing the library ends here, and the
						// tree is left as it was.
						JOptionPane.showMessageDialog(null, Lang.get("dialog.libs.unabletoloadlib"), Lang.get("msg.caption.problem"), JOptionPane.ERROR_MESSAGE);
						ex.printStackTrace();
					}
				}
			}
		});
		removeLibraryBtn = new JButton(Lang.get("dialog.libs.removelibrary"));
		removeLibraryBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Enabled only when a LibName node is selected, so both the cast and activeNode
				// are non-null here.
				manager.removeLibrary(((LibName) activeTreeObject).getName());
				// The parent must be read before removeFromParent, which unlinks the node from it,
				// so the parent can still be reloaded afterwards.
				DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) activeNode.getParent();
				activeNode.removeFromParent();
				((DefaultTreeModel) libraryTree.getModel()).reload(parentNode);
			}
		});
		propertiesBtn = new JButton(Lang.get("dialog.libs.properties"));
		propertiesBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ev)
			{
				if (activeTreeObject != null)
				{
					// rodzaj własności
					Properties props = null;
					// jesli dotyczy nazwy
					if (activeTreeObject instanceof LibName)
					{
						// pobierz nazwę biblioteki
						String libraryName = ((LibName) activeTreeObject).getName();
						props = manager.getLibraryProperties(libraryName);
						PropertyDialog dialog = new PropertyDialog(getDialogSelf(), props);
						// uruchom dialog
						dialog.runForm();
						// A null change list means nothing is applied, yet the node below is still
						// relabelled from the current "name" value.
						PropertyChangeList pcl = dialog.getChanges();
						if (pcl != null)
							pcl.applyChanges();
						// uaktualnij drzewo
						activeNode.setUserObject(new LibName(props.getStringValue("name")));
						// The element nodes carry the library name for the manager calls.
						for (int i = 0; i < activeNode.getChildCount(); i++)
						{
							// Each child's label is its element name, so a child keeps its element
							// name while taking the new library name; without this, later manager
							// calls from these nodes would use the old library name.
							DefaultMutableTreeNode child = (DefaultMutableTreeNode) activeNode.getChildAt(i);
							child.setUserObject(new LibElement(props.getStringValue("name"), child.getUserObject().toString()));
						}
						((DefaultTreeModel) libraryTree.getModel()).reload(rootNode);
					}
					// jeśli dotyczy elementu
					if (activeTreeObject instanceof LibElement)
					{
						// pobierz id elementu
						String libName = ((LibElement) activeTreeObject).getLibraryName();
						String elementName = ((LibElement) activeTreeObject).getElementName();
						props = manager.getElementInLibraryProperties(libName, elementName);
						// Pobierz deskryptor z elementu
						PropertyDescriptor descriptor = props.getPropertyDescriptor();
						// Zmień tymczasowo opisy
						props.setPropertyDescriptor(libPropertyDescriptor);
						// The substitute descriptor is in place only while the dialog is built;
						// the element's own descriptor is set back before the form runs.
						PropertyDialog dialog = new PropertyDialog(getDialogSelf(), props);
						// Przywróc deskryptor
						props.setPropertyDescriptor(descriptor);
						// uruchom dialog
						dialog.runForm();
						PropertyChangeList pcl = dialog.getChanges();
						if (pcl != null)
							pcl.applyChanges();
						// The library keeps the element under its new name, so the menus, the side
						// panel and this dialog find it by that name.
						Library library = manager.getLibrarian().getLibrary(libName);
						// The element is re-keyed under the edited name by taking it out and
						// adding it again; with an unchanged name it goes back under the same key.
						CommonElement element = library.getElement(elementName);
						library.removeElement(elementName);
						library.addElement(props.getStringValue("name"), element);
						// uaktualnij drzewo
						activeNode.setUserObject(new LibElement(libName, props.getStringValue("name")));
						((DefaultTreeModel) libraryTree.getModel()).reload(rootNode);
					}
				}
			}
		});
		removeItemBtn = new JButton(Lang.get("dialog.libs.removeitem"));
		removeItemBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Enabled only for a LibElement selection, so this cast holds; the node is then
				// removed the same way as a library node.
				LibElement element = (LibElement) activeTreeObject;
				manager.removeElementInLibrary(element.getLibraryName(), element.getElementName());
				DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) activeNode.getParent();
				activeNode.removeFromParent();
				((DefaultTreeModel) libraryTree.getModel()).reload(parentNode);
			}
		});
		// OK keeps every change made in the dialog, saving the manager's current libraries rather
		// than restoring the copy.
		okBtn = new JButton(Lang.get("dialog.button.ok"));
		okBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Zapisz biblioteki w managerze
				manager.saveLibraries();
				// ukryj formularz
				setVisible(false);
			}
		});
		// Cancel and Escape each get their own instance of the same restoring listener.
		cancelBtn = new JButton(Lang.get("dialog.button.cancel"));
		cancelBtn.addActionListener(new CancelActionListener());
		buttonPanel.add(addLibraryItemBtn);
		buttonPanel.add(removeLibraryBtn);
		buttonPanel.add(propertiesBtn);
		buttonPanel.add(removeItemBtn);
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		// The tree sits in a scroll pane in the centre, and the buttons form a single column on
		// the right.
		JPanel treePanel = new JPanel(new BorderLayout());
		treePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(16, 16, 16, 16), BorderFactory.createLoweredBevelBorder()));
		treePanel.add(libraryTree, BorderLayout.CENTER);
		getContentPane().add(new JScrollPane(treePanel), BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.EAST);
		setResizable(false);
		// uaktualnij zawartość formatki
		refreshForm();
		// ustaw klawisz enter i escape
		getRootPane().setDefaultButton(okBtn);
		GUIUtils.centerWindow(this);
		GUIUtils.setEscapeListener(this, new CancelActionListener());
	}

	/**
	 * Matches by the user object's toString, which for a LibName is the library name; returns null
	 * when no root child matches.
	 */
	private DefaultMutableTreeNode getLibraryNode(String libraryName)
	{
		for (int i = 0; i < rootNode.getChildCount(); i++)
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) rootNode.getChildAt(i);
			if (node.getUserObject().toString().equals(libraryName))
				return node;
		}
		return null;
	}

	/**
	 * Inside the anonymous listeners this refers to the listener, so this method supplies the
	 * dialog as the owner of property dialogs.
	 */
	protected JDialog getDialogSelf()
	{
		return this;
	}

	/**
	 * Remove item needs an element, Remove library needs a library, and Properties needs either;
	 * the root node or no selection leaves all three disabled.
	 */
	protected void refreshForm()
	{
		removeItemBtn.setEnabled(activeTreeObject instanceof LibElement);
		removeLibraryBtn.setEnabled(activeTreeObject instanceof LibName);
		propertiesBtn.setEnabled(activeTreeObject instanceof LibName || activeTreeObject instanceof LibElement);
	}

	/**
	 * The root's user object is a plain string, so the renderer gives it the "libraries" icon and
	 * no button applies to it.
	 */
	private DefaultMutableTreeNode createLibraryTree()
	{
		// utwórz korzeń drzewa
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(Lang.get("dialog.libs.rootnode"));
		// dodaj biblioteki do korzenia
		ArrayList libraries = manager.getLibraries();
		for (int i = 0; i < libraries.size(); i++)
		{
			String libName = (String) libraries.get(i);
			root.add(createLibrarySubTree(new LibName(libName)));
		}
		return root;
	}

	/**
	 * Element nodes keep the library name next to the element name, so handlers can address the
	 * element in the manager without walking up the tree.
	 */
	private DefaultMutableTreeNode createLibrarySubTree(LibName libName)
	{
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(libName);
		// pobierz listę elementów danej biblioteki
		ArrayList elements = manager.getElementsInLibrary(libName.getName());
		// dodaj elementy biblioteki do podkorzenia
		for (int i = 0; i < elements.size(); i++)
		{
			String elName = (String) elements.get(i);
			node.add(new DefaultMutableTreeNode(new LibElement(libName.getName(), elName)));
		}
		return node;
	}

	/** Ostatnia używana ścieżka. */
	private static File	lastUsedPath	= null;

	/** Pobiera ostatnią ścieżkę z okna. */
	public static File getLastUsedPath()
	{
		return lastUsedPath;
	}

	/**
	 * Ustawia ostatnio używaną ścieżkę. Jeśli podana ścieżka jest plikiem,
	 * zapamiętywana jest jej postać bezwzględna.
	 */
	public static void setLastUsedPath(File file)
	{
		// The file must not be null; a directory is stored as given, while a file is turned into
		// its absolute form.
		if (file.isFile())
			file = new File(file.getAbsolutePath()); 
		lastUsedPath = file;
	}

	/**
	 * Snapshot of the manager's librarian made in the constructor and given back by
	 * CancelActionListener.
	 */
	private Librarian	librarian;

	/**
	 * Obiekt nazywający bibliotekę. Używany przez pola tree.
	 */
	private static class LibName
	{
		String	name;

		public LibName(String name)
		{
			this.name = name;
		}

		public String getName()
		{
			return name;
		}

		public void setName(String name)
		{
			this.name = name;
		}

		/**
		 * The tree shows this text, and getLibraryNode compares it with library names.
		 */
		public String toString()
		{
			return name;
		}
	}

	/**
	 * Shows only the element name in the tree while carrying the library name for manager calls.
	 */
	private static class LibElement extends LibElementIdentifier
	{
		public LibElement(String libraryName, String elementName)
		{
			super(libraryName, elementName);
		}

		public String toString()
		{
			return getElementName();
		}
	}

	/**
	 * After restoring the copy, both the libraries and their configuration are written, because
	 * removals have already touched the files; a failed configuration write is only logged as a
	 * warning and the dialog still closes.
	 */
	private final class CancelActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// Przywróć starego librariana przed wyjsciem z okna. Removing an element or a library
			// has already written its file, so the libraries and their list are written back.
			manager.setLibrarian(librarian);
			manager.saveLibraries();
			try
			{
				manager.saveLibConfig();
			}
			catch (IOException ex)
			{
				Log.warn(Lang.get("log.unabletosavelibconfig"));
			}
			// ukryj formularz
			setVisible(false);
		}
	}

	/**
	 * Rendererek drzewa bibliotek.
	 */
	private class LibraryTreeCellRenderer extends JLabel implements TreeCellRenderer
	{
		/**
		 * A single label is reused for every node: each call to getTreeCellRendererComponent
		 * overwrites its text, icon and flags before it is painted.
		 */
		private static final long	serialVersionUID	= -1649031641162092122L;
		/** Flaga informująca czy dana komórka jest zaznaczona. */
		protected boolean			selected;
		/** Flaga informująca czy dana komórka jest w focusie. */
		protected boolean			focused;

		/** Kostruktor domyślny. */
		public LibraryTreeCellRenderer()
		{
			super();
		}

		/** Przyjmuje obiekt w postacji napisu. */
		public LibraryTreeCellRenderer(Object text)
		{
			super(text.toString());
		}

		/**
		 * Przygotowuje komponent do narysowania węzła drzewa: ustawia tekst,
		 * ikonkę i flagi zaznaczenia.
		 */
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
		{
			// The icon depends on the user object type: LibName gets "library", LibElement gets
			// "element", and anything else, which here is only the root, gets "libraries".
			setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
			setText(node.getUserObject().toString());
			// ustal ikonkę
			if (node.getUserObject() instanceof LibName)
				setIcon(IconCache.getSystemIcon("library"));
			else if (node.getUserObject() instanceof LibElement)
				setIcon(IconCache.getSystemIcon("element"));
			else
				setIcon(IconCache.getSystemIcon("libraries"));
			// Ustaw flagę seleckji
			selected = sel;
			focused = hasFocus;
			return this;
		}

		/** Rysuje węzeł drzewa. */
		public void paint(Graphics g)
		{
			// uzyskaj szerokość przesunięcia z ikonki
			int indent = getIcon().getIconWidth() + getIconTextGap();
			// jeżeli zaznaczony...
			if (selected)
			{
				// Wypełn
				g.setColor(new Color(184, 207, 229));
				// The highlight starts after the icon and gap, so only the text is shaded; for
				// example a 16-pixel icon with a 4-pixel gap starts it at x=20. The width and
				// height are reduced by 1 so the focus outline drawn with the same sizes stays
				// inside the label.
				g.fillRect(indent, 0, getWidth() - 1 - indent, getHeight() - 1);
				if (focused)
				{
					g.setColor(g.getColor().darker());
					g.drawRect(indent, 0, getWidth() - 1 - indent, getHeight() - 1);
				}
			}
			else
			{
				// An unselected cell is filled with the tree's background to clear any highlight
				// left from an earlier paint of this shared label.
				g.setColor(getParent().getBackground());
				g.fillRect(indent, 0, getWidth() - 1 - indent, getHeight() - 1);
			}
			// zleć rysowanie
			super.paint(g);
		}
	}
}
