/*
 * Manager sits between a GraphicArea and its Document: it owns the current selection, a clipboard
 * shared by all managers, an undo/redo stack, the active EventContext, the librarian of element
 * libraries and a RelationManager for technical snapping. Editing operations wrap each change in a
 * PersistentEvent and pass it to performEvent, which applies it, records it for undo, marks the
 * document changed and refreshes relations and menus. View state such as zoom, padding, grid and
 * snap flags lives in the document's properties, so it is saved and loaded with the document. The
 * UI is reached only through UIInvoker callbacks that start null; many methods call them without a
 * null check, so the setters must run before those methods are used.
 */
package diagnose.graphicengine;

import diagnose.graphicengine.contexts.DefaultContext;
import diagnose.graphicengine.contexts.ElementCreationContext;
import diagnose.graphicengine.contexts.EventContext;
import diagnose.graphicengine.contexts.PaddingContext;
import diagnose.graphicengine.contexts.ZoomContext;
import diagnose.graphicengine.devices.AbstractDevice;
import diagnose.graphicengine.elements.CommonElement;
import diagnose.graphicengine.elements.Document;
import diagnose.graphicengine.elements.LibraryElement;
import diagnose.graphicengine.elements.VisualElement;
import diagnose.graphicengine.elements.system.GuideLine;
import diagnose.graphicengine.elements.system.Selection;
import diagnose.graphicengine.events.AddElementEvent;
import diagnose.graphicengine.events.AlignEvent;
import diagnose.graphicengine.events.GroupSelectionEvent;
import diagnose.graphicengine.events.MoveElementEvent;
import diagnose.graphicengine.events.PasteSelectionEvent;
import diagnose.graphicengine.events.PersistentEvent;
import diagnose.graphicengine.events.PropertiesChangeEvent;
import diagnose.graphicengine.events.RemoveSelectionEvent;
import diagnose.graphicengine.events.SendBackEvent;
import diagnose.graphicengine.events.SendFrontEvent;
import diagnose.graphicengine.events.SplitSelectionEvent;
import diagnose.graphicengine.libraries.DependencyException;
import diagnose.graphicengine.libraries.Librarian;
import diagnose.graphicengine.libraries.Library;
import diagnose.graphicengine.relation.RelationManager;
import diagnose.graphicengine.relation.SubmissiveElement;
import diagnose.utils.CursorFactory;
import diagnose.utils.DefaultArrays;
import diagnose.utils.Lang;
import diagnose.utils.Log;
import diagnose.utils.geometry.Rect;
import diagnose.utils.properties.BoolProperty;
import diagnose.utils.properties.ColorProperty;
import diagnose.utils.properties.DoubleProperty;
import diagnose.utils.properties.IntProperty;
import diagnose.utils.properties.Properties;
import diagnose.utils.properties.Property;
import diagnose.utils.properties.PropertyChangeList;
import diagnose.utils.properties.PropertyChangeLog;
import diagnose.utils.properties.PropertyDescriptor;
import diagnose.utils.properties.SelectPropertyDescription;
import diagnose.utils.properties.StringProperty;
import diagnose.utils.serialization.DeserializationException;
import diagnose.utils.serialization.Serializer;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Point;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.jdom.JDOMException;

/**
 * Manager ma na starosti: <br />
 * - Udzrovanie selectionu, ulozenie vyberu<br />
 * - Volanie selectionu pri volani eventu<br />
 * - Manazuje undo/redo stack<br />
 * - Nasetuje paint celemu GraphicManageru pre prekreslenie
 */

public class Manager {
	// kovtanty
	public static final double MINIMAL_PADDING_X = -1000;
	/**
	 * Padding limits are scaled by the current zoom in setPadding: at zoom 2 each axis is clamped
	 * to the range -2000 to 2000.
	 */
	public static final double MINIMAL_PADDING_Y = -1000;
	public static final double MAXIMAL_PADDING_X = 1000;
	public static final double MAXIMAL_PADDING_Y = 1000;
	/**
	 * setZoom clamps any requested zoom to this range: a request of 20 becomes 16, and 0.1 becomes
	 * 0.2.
	 */
	public static final double MIN_ZOOM = 0.2;
	public static final double MAX_ZOOM = 16;
	
	public static final double PRECISSNESS = 0.5;
	
	/**
	 * parent - kvoli cursoru (modifikacia a pod.)
	 */
	private GraphicArea parent;

	/**
	 * Globalne nastavenia. 
	 */
    private Document document;

    /**
     * Trieda, ktora ma zahrnat vsetky oznacene veci
     */
    private Selection selection = new Selection();
    
    /**
     * Obsah schranky
     */
    private static Selection clipboard = null;

    /**
     * Stack udalosti
     */
    private UndoRedoStack undoRedoStack = new UndoRedoStack();

    /**
     * Presnost snapu
     */
    private int snapPrecissness = 3;
    
    /**
     * Praverny regisraturu kniznic
     */
    private Librarian librarian;
    
    /**
     * Spravca relaci, pre potreby technickeho snapu
     */
    private RelationManager relationManager;

    /*
     != null akceptuje udalosti
     */
    private EventContext activeContext = null;
    
    /**
     * Vlastnosti, ktore sa zobrazuju v prehlade vlastnosti. 
     */
    private Properties defaultProperties = new Properties();

    /**
     * Vyvola dialog vlastnosti
     */
    private UIInvoker propertyDialogInvoker = null;
    
    /**
     * Znovu obnavii menu
     */
    private UIInvoker menuRefreshInvoker = null;
    
    /**
     * Vyvola kontextove menu
     */
    private UIInvoker contextMenuInvoker = null;

    /**
     * Vyvola info, ze sa zmenila prezentacia
     */
    private UIInvoker viewChangeInvoker = null;

    /**
     * Vyvola event ,ze sa zmenila poloha kurzora v plochac
     */
    private UIInvoker mouseChangeInvoker = null;

    /**
     * Invoker na zmenu default dokumentu;
     */
    private UIInvoker defaultPropertyChangeInvoker = null;

    /**
     * Ziada nove informacie pri chybach neexistujucich comonElementov pri open
     */
    private UIInvoker notFoundElementsInvoker = null;

    /**
     * Stays null until saveToFile or openFile succeeds; save() builds its File from it.
     */
    private String documentPath = null;

    /**
     * Starts true for a fresh document. performEvent sets it true, and a successful save or open
     * sets it false.
     */
    private boolean documentChanged = true;
    
    /**
	 * Cesta ku konfiguracnemu suboru
	 */
	public final static String LIB_CONFIG_PATH = "libconfig.xml";
    
	/**
	 * Shared by all managers; it describes only the three grid keys, so invokeGridPropertiesDialog
	 * can swap it in and show just the grid settings.
	 */
	public static PropertyDescriptor gridPropertyDescriptor = new PropertyDescriptor();
	
	static {
		CursorFactory.createCursor("magnif_cur", new Point(8,8));  // Lupa
		CursorFactory.createCursor("hand_cur", new Point(8,8));  // Ruka
		
		// Each description gives a property key, its localized label and the grid category.
		gridPropertyDescriptor.setDescription(
				"gridsize", 
				Lang.get("property.gridsize"),
				Lang.get("category.grid"), 
				20
				);
		
		gridPropertyDescriptor.setDescription(
				"showGrid", 
				Lang.get("property.showgrid"),
				Lang.get("category.grid"), 
				21
				);
		
		gridPropertyDescriptor.setDescription(
				"snapToGrid", 
				Lang.get("property.snaptogrid"),
				Lang.get("category.grid"), 
				22
				);
	}
	
	/**
	 * The order matters: setDocument runs while parent is still null, so its repaint is skipped.
	 */
	public Manager(GraphicArea g) {
        // Setup
		setDocument(new Document());

		parent = g;
        // The context is registered on the device directly instead of through setActiveContext,
        // which would call invokeViewChange while viewChangeInvoker is still null.
        activeContext = new DefaultContext(this,g.getDevice());
        g.getDevice().setEventContext(activeContext);

        // Resets the fresh document to zoom 1 and origin padding; setPadding repaints through the
        // parent, which is assigned by now.
        setZoom(1);
        setPadding(new diagnose.utils.geometry.Point(0,0));

        /*
         * Pokus o natiahnutie konfiguracie - ak to nejde, nastav sa prazdna
         */
        try {
        	// The config path is relative to the working directory; any failure leaves an empty
        	// Librarian and a logged warning, so construction never fails here.
        	librarian = DefaultDeserializer.deserializeLibrarian(new File(LIB_CONFIG_PATH));
        } catch (Exception e) {
        	librarian = new Librarian();
        	Log.warn(Lang.get("log.unabletoloadlibconfig"));
        }
        
        // These keys are the only ones setDefaulProperty can address, and the style dialogs show
        // them through their descriptors.
        defaultProperties.setProperty(new ColorProperty("color",Color.BLACK));
        defaultProperties.setProperty(new ColorProperty("background",Color.WHITE));
        defaultProperties.setProperty(new DoubleProperty("lineWidth",AbstractDevice.DEFAULT_LINE_WIDTH));
        defaultProperties.setProperty(new IntProperty("lineStyle",AbstractDevice.CLEAR_LINE));
        defaultProperties.setProperty(new StringProperty("fontFace",Lang.get("application.defaultfont")));
        defaultProperties.setProperty(new IntProperty("align",AbstractDevice.ALIGN_LEFT));
        defaultProperties.setProperty(new IntProperty("fontSize",AbstractDevice.DEFAULT_FONT_SIZE));
        defaultProperties.setProperty(new BoolProperty("bold",false));
        defaultProperties.setProperty(new BoolProperty("italic",false));
        defaultProperties.setProperty(new BoolProperty("underline",false));
	}

	// ----- navratove hodnoty zo selection a pod. -----
	
	public Document getDocument()
	{
		return document;
	}
	/**
	 * Each document gets its own RelationManager, built and filled before the repaint; the
	 * selection is left as it is, so openFile clears it afterwards.
	 */
	protected void setDocument(Document doc)
	{
		document = doc;
		relationManager = new RelationManager(document);
		relationManager.updateRelations();
		repaint();

	}

    public double getGridSize()
    {
        return getDocument().getProperties().getDoubleValue("gridsize");
    }

    /**
     * Stores an Integer in the document properties without a repaint or menu refresh.
     */
    public void setGridSize(int newpar)
    {
        getDocument().getProperties().getProperty("gridsize").setValue(new Integer(newpar));
    }

    public boolean isSnapToGrid()
    {
        return getDocument().getProperties().getBooleanValue("snapToGrid");
    }

    /**
     * The snap and show setters write into the document properties and refresh the menus so their
     * check marks follow the new state.
     */
    public void setSnapToGrid(boolean newpar)
    {
        getDocument().getProperties().getProperty("snapToGrid").setValue(new Boolean(newpar));
        invokeMenuRefresh();
    }

    public boolean isSnapToGuideLines() {
        return getDocument().getProperties().getBooleanValue("snapGuideLines");
    }

    public void setSnapToGuideLines(boolean b) {
        getDocument().getProperties().getProperty("snapGuideLines").setValue(new Boolean(b));
        invokeMenuRefresh();
    }

    public boolean isSnapToElements() {
        return getDocument().getProperties().getBooleanValue("snapElements");
    }

    public void setSnapToElements(boolean b) {
        getDocument().getProperties().getProperty("snapElements").setValue(new Boolean(b));
        invokeMenuRefresh();
    }

    public boolean isSnapTech() {
        return getDocument().getProperties().getBooleanValue("snapTech");
    }

    /**
     * Relations are refreshed because with the flag off refreshDocumentRelations only clears the
     * selection's relations, and with it on it recomputes them.
     */
    public void setSnapTech(boolean b) {
        getDocument().getProperties().getProperty("snapTech").setValue(new Boolean(b));
        refreshDocumentRelations();
        invokeMenuRefresh();
    }

    /**
     * Also repaints, because the grid is drawn as part of the document.
     */
    public void setShowGrid(boolean newpar)
    {
        getDocument().getProperties().getProperty("showGrid").setValue(new Boolean(newpar));
        invokeMenuRefresh();
        repaint();
    }
    
    public boolean isShowGrid()
    {
        return getDocument().getProperties().getBooleanValue("showGrid");
    }

    public void setShowGuideLines(boolean newpar)
    {
        getDocument().getProperties().getProperty("showGuideLines").setValue(new Boolean(newpar));
        invokeMenuRefresh();
        repaint();
    }
    
    public boolean isShowGuideLines()
    {
        return getDocument().getProperties().getBooleanValue("showGuideLines");
    }

    /**
     * Held per Manager and not stored in the document, so it is not saved with it.
     */
    public int getSnapPrecissness()
    {
        return snapPrecissness;
    }

    public void setSnapPrecissness(int snapPrecissness)
    {
        this.snapPrecissness = snapPrecissness;
    }

    /**
     * Prepne kontext
     * @param context EventContext
     */
    protected void setActiveContext(EventContext context)
    {
        if (context!=null)
            context.cancelContext();
        // The device gets the context first so that it sends input there; activateContext and
        // invokeViewChange follow, and the latter needs viewChangeInvoker to be set.
        parent.getDevice().setEventContext(context);
        activeContext = context;
        activeContext.activateContext();
        invokeViewChange();
    }

    /**
     * Vrati hodnotu aktualneho zoomu
     * @return double
     */
    public double getZoom()
    {
        return getDocument().getProperties().getDoubleValue("zoom");
    }

    /**
     * Setne novu hodnotu zoomu, ak je v rozsahu minimalneho a maximaleho zoomu
     * @param z double Zoom, ktory ma dokument mat
     */
    public void setZoom(double z)
    {
        // The old zoom is read before the new value is stored, so the padding can be rescaled by
        // the ratio between the two.
        final double oldzoom = getZoom();
        if (z<MIN_ZOOM)
            z =MIN_ZOOM;
        if (z>MAX_ZOOM)
            z =MAX_ZOOM;
        // multiply changes the point it is called on, so a clone is scaled rather than the object
        // getPadding returned.
        diagnose.utils.geometry.Point padding = (diagnose.utils.geometry.Point)getPadding().clone();
        // With old zoom 1, padding (100, 50) and z = 2, the padding becomes (200, 100), which
        // keeps the same document point at the view origin.
        padding.multiply(z/oldzoom);
        // The zoom is stored before setPadding so that the clamp uses the new zoom, in the example
        // limits of plus or minus 2000.
        getDocument().getProperties().getProperty("zoom").setValue(new Double(z));
        setPadding(padding);
        repaint();
    }

    
    /**
     * Dava polohu vo vnutornych suranicach
     * @return Point
     */
    public diagnose.utils.geometry.Point getPadding()
    {
        return getDocument().getProperties().getPointValue("padding");
    }

    /**
     * Each axis is clamped to plus or minus 1000 times the zoom; at zoom 0.5 an x of -800 becomes
     * -500. The argument itself is modified and stored.
     */
    public void setPadding(diagnose.utils.geometry.Point padding)
    {
        if (padding.x<MINIMAL_PADDING_X*getZoom())
            padding.x=MINIMAL_PADDING_X*getZoom();
        if (padding.y<MINIMAL_PADDING_Y*getZoom())
            padding.y=MINIMAL_PADDING_Y*getZoom();
        if (padding.x>MAXIMAL_PADDING_X*getZoom())
            padding.x=MAXIMAL_PADDING_X*getZoom();
        if (padding.y>MAXIMAL_PADDING_Y*getZoom())
            padding.y=MAXIMAL_PADDING_Y*getZoom();
        getDocument().getProperties().getProperty("padding").setValue(padding);
        repaint();
    }

    /**
     * Setne kurzor pre nejaku oblast
     */
    public void setCursor(Cursor c)
    {
    	parent.setCursor(c);
    }

    // ----- Spravanie sa manazera ----- 

    protected Selection getClipboard() 
    {
        return clipboard;
    }

    protected void setClipboard(Selection s) 
    {
        clipboard = s;
    }
    
    /**
     * Vykresli dokument, vyber a aktivny kontext
     */
    protected void paint() {
    	// The device receives zoom and padding before anything is drawn. Drawing then goes
    	// document first, then the selection's control points, then the context overlay on top.
    	parent.getDevice().setZoom(getZoom());
    	parent.getDevice().setPadding(getPadding());
    	getDocument().paint(parent.getDevice());
    	// Vykresli modifikatory aj kruhy vybrania
    	selection.getControlPoints().paint(parent.getDevice());

    	activeContext.paint(parent.getDevice());
    }

    /**
     * Prekresli canvas
     */
    public void repaint() {
    	// parent is null while the constructor calls setDocument, so the check keeps that early
    	// repaint from failing.
    	if (parent !=null) {
    		parent.repaint();
    	}
    }

    /**
     * Presunie element na danu poziciu
     */
    public void moveElement(VisualElement el, diagnose.utils.geometry.Point position)
    {
        // Going through an event makes the move undoable and marks the document changed.
        performEvent(new MoveElementEvent(this,position,el));
        repaint();
    }

    public void setupCreatingObject(CommonElement o)
    {
        // The element is handed to a creation context instead of being added straight away.
        setActiveContext(new ElementCreationContext(this,parent.getDevice(),o));
    }

    // ----- udalosti -----
    
    protected void performEvent(PersistentEvent e) {
    	// The event is performed before it is registered, so only applied events reach the undo
    	// stack. Relations are refreshed afterwards because the event may have moved or removed
    	// elements, and the menus because Undo now has a step and Redo none.
    	e.perform();
        documentChanged=true;
        undoRedoStack.registerEvent(e);
        refreshDocumentRelations();
        invokeMenuRefresh();
    }

    public void addElement(CommonElement o)
    {
        // performEvent refreshes relations only when technical snap is on; the extra update below
        // runs for a new submissive element whatever the flag.
        performEvent(new  AddElementEvent(this,o));
        
        if (o instanceof SubmissiveElement) {
        	relationManager.updateRelations((SubmissiveElement)o); 
        }
    }

    // --------------------------------- Selection -----------------------------

    public Selection clearSelectionEvent() {
    	// A new Selection replaces the old one instead of clearing it, so events that hold the old
    	// selection keep its elements. Requires menuRefreshInvoker.
    	selection = new Selection();
        repaint();
        menuRefreshInvoker.invoke(this);
        return selection;
    }


    /**
     * Adding and removing work on a copy, so an event keeps the elements it was given.
     */
    private void replaceSelection() {
        Selection copy = new Selection();
        selection.pasteInto(copy);
        selection = copy;
    }

    /* Event sa spusti bud z kontextu default, alebo rucne */

    public Selection addElementToSelectionEvent(CommonElement el) {
        // A duplicate is ignored: the same selection comes back with no copy and no refresh.
        if (selection.hasElement(el))
            return selection;

        replaceSelection();
        selection.addElement(el);
        // refreshnutie menu
        menuRefreshInvoker.invoke(this);
        // Relations depend on which elements are selected, because only unselected submissive
        // elements ask the selection for dominants.
        refreshDocumentRelations();
        return selection;
    }

    public Selection setSelectionByRect(Rect r,boolean extend)
    {
        // With extend false the rectangle replaces the selection. With true it extends the
        // selection.
        if (!extend)
            clearSelectionEvent();

        // Each hit goes through addElementToSelectionEvent, so duplicates are skipped, and the
        // selection is copied and relations refreshed once for each element added.
        ArrayList<CommonElement> elements = document.getElementsInRect(r);

        for (int i=0;i<elements.size();i++)
            addElementToSelectionEvent(elements.get(i));

        repaint();

        menuRefreshInvoker.invoke(this);
        return selection;
    }

    public void selectAllEvent() {
    	// Adds to the existing selection without clearing it; elements already selected are
    	// skipped.
    	for (int i=0;i<document.getElementsCount();i++)
            addElementToSelectionEvent(document.getElement(i));

    	repaint();

    	// refreshnutie menu
    	menuRefreshInvoker.invoke(this);
    }

    public Selection removeElementFromSelectionEvent(CommonElement el) {
        // Removing an unselected element returns the same selection untouched.
        if (!selection.hasElement(el))
            return selection;

        replaceSelection();
        selection.removeElement(el);

        // refreshnutie menu
        menuRefreshInvoker.invoke(this);

        refreshDocumentRelations();
        return selection;
    }

    public void copySelectionEvent() {
        // ma prave niekoho nieco oznacene?
        if (selection.isEmpty()) {
            Log.warn(Lang.get("log.emptyselection"));
            return;
        }
        // vymeni clipboard za klon selection
        setClipboard((Selection)selection.clone());
        menuRefreshInvoker.invoke(this);
    }

    public void pasteClipboardEvent() {
        // je nieco v schranke?
        if (getClipboard()==null) {
            Log.warn(Lang.get("log.emptyclipboard"));
            return;
        }

        // The clipboard is not cleared, so the same content can be pasted repeatedly; each paste
        // is one undo step.
        performEvent(new PasteSelectionEvent(this, getClipboard()));
       	repaint();
        menuRefreshInvoker.invoke(this);
    }

    public void cutSelectionEvent() {
        // ma prave niekoho nieco oznacene?
        if (selection.isEmpty()) {
            Log.warn(Lang.get("log.emptyselection"));
            return;
        }
        // Copy has to come first, because drop swaps the selection for an empty one.
        copySelectionEvent();
        dropSelectionEvent();
        menuRefreshInvoker.invoke(this);
    }

    public void dropSelectionEvent() {
        if (selection.isEmpty()) {
            Log.warn(Lang.get("log.emptyselection"));
            return;
        }
        // The event receives the current selection object, and clearSelectionEvent then replaces
        // the field, so the event keeps the removed elements for undo.
        performEvent(new RemoveSelectionEvent(this,selection));
        clearSelectionEvent();
        repaint();
        menuRefreshInvoker.invoke(this);
    }

    // ---------------------------- Undo / Redo --------------------------------
    
    public void undo() {
    	// Undo and redo bypass performEvent, so documentChanged is not touched; relations are
    	// recomputed because the restored state may differ.
    	undoRedoStack.undo();
        repaint();
        // refreshnutie menu
        menuRefreshInvoker.invoke(this);
        refreshDocumentRelations();
    }

    public void redo() {
    	undoRedoStack.redo();
        repaint();


        // refreshnutie menu
        menuRefreshInvoker.invoke(this);
        refreshDocumentRelations();
    }

    public void groupSelection() {
        // Grouping needs at least two elements; otherwise only a warning is logged. The menu is
        // refreshed either way.
        if (selection.getElementsCount() < 2) {
            Log.warn(Lang.get("log.selectiontoosmall"));
        }
        else {
            performEvent(new GroupSelectionEvent(this,selection));
            repaint();
        }
        menuRefreshInvoker.invoke(this);
    }

    public void splitSelection() {
        // Splitting is refused with a warning unless the selection holds an element that can be
        // split.
        if (!selection.hasSplitableElements())
            Log.warn(Lang.get("log.notsplitableselection"));
        else {
            performEvent(new SplitSelectionEvent(this,selection));
            repaint();
        }
        menuRefreshInvoker.invoke(this);
    }

    // -------------------------- Kontextove pohybky -----------------------
    
    public void setDefaultContext() {
        // Each context switch builds a new context object bound to the current device.
        setActiveContext(new DefaultContext(this,parent.getDevice()));
        repaint();
        menuRefreshInvoker.invoke(this);
    }

    public void setPaddingContext() {
        setActiveContext(new PaddingContext(this,parent.getDevice()));
        repaint();
        menuRefreshInvoker.invoke(this);
    }

    
    // ---------------------------- Upravovanie suborov ------------------------------
    
    /**
     * Saves document into file and makes it's serialization stuff.
     * 
     * Also remembers it's path, so save() works
     * 
     * @throws IOException
     */
    public void saveToFile(File f) throws IOException 
	{
    	// The path and the clean flag are recorded only after serialization succeeds; if it
    	// throws, both stay as they were.
    	Serializer.serialize(document,f);
    	documentPath = f.getAbsolutePath();
    	documentChanged = false;
	}

    /**
     * Save document to it's pre-established path
     * 
     * @throws IOException
     */
    public void save() throws IOException 
	{
		// documentPath must already be set by saveToFile or openFile; new File(null) throws a
		// NullPointerException.
		Serializer.serialize(document,new File(documentPath));
		documentChanged = false;
	}
    
    /**
     * Open file as new document
     * @param f
     */
	public void openFile(File f) 
			throws JDOMException, IOException, DeserializationException, 
					InstantiationException, IllegalAccessException, Exception
	{
		// The new document is built separately, so the current one stays untouched until every
		// library element has been resolved.
		Document newdoc = DefaultDeserializer.deserializeDocument(f);
		ArrayList notfound;
		// Instantiate all library elements, try again if cancelled
		boolean cancel = false;
		do {
			// Returns the elements that could not be instantiated. When some are missing,
			// notFoundElementsInvoker is shown the list and its Boolean means cancel. With two
			// missing on the first pass and false returned, the loop tries again; once a pass
			// finds none, it ends.
			notfound = newdoc.instatiateLibraryElements(librarian, true);
			if (notfound.size()>0)
				cancel = ((Boolean)notFoundElementsInvoker.invoke(notfound));
		} while ((notfound.size()>0) && !cancel);
		// A cancel, or a final pass that still finds missing elements, throws with the file path,
		// and the manager keeps its current document.
		if (cancel ||(newdoc.instatiateLibraryElements(librarian, true).size()>0))
			throw new Exception(Lang.get("msg.unabletoopen",f.getAbsolutePath()));
		if (!cancel) {
			// Only now is the new document installed; then the path and clean flag are recorded,
			// and the selection, which may still hold elements of the old document, is replaced.
			setDocument(newdoc);
			documentChanged = false;
			documentPath = f.getAbsolutePath();
			clearSelectionEvent();
		}
	}


    // ---------------------------- Upravovanie kniznic------------------------------
    
	/**
	 * Vytvori prazdnu kniznicu a vyvola dialog nastavenia jej vlastnosti.
	 */
	public Library createEmptyLibrary() {
		// The library gets a localized default name and a reference to the librarian, but it is
		// not added to the librarian here.
		Library library = new Library(
				Lang.get("application.defaultlibraryname"),"");
			library.setLibrarian(getLibrarian());

		// A null result leaves the default properties in place.
		PropertyChangeList pl = (PropertyChangeList)propertyDialogInvoker.invoke(
			library.getProperties());

		if (pl!=null) pl.applyChanges();
		return library;
	}
	
	
	public void invokeLibraryPropertiesDialog(Library library){
		((PropertyChangeList)propertyDialogInvoker.invoke(library.getProperties())).applyChanges();
	}
	
	public void saveLibrary(Library library, File f) throws IOException {
		// The url is set before serializing, so both the library file and the saved config record
		// the new location.
		library.getProperties().getProperty("url").setValue(f.getAbsolutePath());
		Serializer.serialize(library, f);
		saveLibConfig();
	}
	
	public void saveIntoLibrary(String libraryName, String elementName) {
		// The whole current document is stored under elementName, and then every library is saved.
		getLibrarian().getLibrary(libraryName).putElement(
				elementName,
				getDocument());
		getLibrarian().saveLibraries();
	}
	
	public Librarian getLibrarian() {
		return librarian;
	}

	public Properties getDocumentProperties() {
		return getDocument().getProperties();
	}

	/**
	 * Nastavi invoker ktory vyvola dialog vlastnosti
	 * @see diagnose.graphicengine.UIInvoker
	 * @param propertyDialogInvoker
	 */
	public void setPropertyDialogInvoker(UIInvoker propertyDialogInvoker) {
		this.propertyDialogInvoker = propertyDialogInvoker;
	}


	/**
	 * Nastavi novo vytvarany element v context_fronte
	 * @param library String
	 * @param elementName String
	 */
	public void setupCreatingLibraryObject(String library,String elementName) throws DependencyException
	{
		// getNewElement can throw DependencyException, which reaches the caller before the context
		// changes.
		CommonElement instanceDocument = librarian.getLibrary(library).getNewElement(elementName);
		LibraryElement newElement = new LibraryElement(instanceDocument);
		// The wrapper records its element and library names as properties.
		newElement.getProperties().setProperty(new StringProperty("name",elementName));
		newElement.getProperties().setProperty(new StringProperty("library",library));
		setActiveContext(new ElementCreationContext(this,parent.getDevice(),newElement));
	}

	public Abilities getAbilities() {
		// Built from the objects current at the time of the call; selection and clipboard are
		// replaced rather than changed in place, so callers should ask again after they change.
		return new Abilities(
			document,
			selection,
			clipboard,
			undoRedoStack,
			librarian
		);
	}

	/**
	 * @return Zoznam kniznic z vnutorneho ukladacieho priestoru
	 */
	public ArrayList getLibraries() {
		ArrayList libs = new ArrayList();
		// Returns library names as plain strings, in the librarian's index order.
		for (int l=0; l < getLibrarian().getLibCount();l++) {
			libs.add(getLibrarian().getLibrary(l).getProperties().getStringValue("name"));
		}
		return libs;
	}

	/**
	 * @param library
	 * @return Zoznam elementov z kniznice
	 */
	public ArrayList getElementsInLibrary(String library) {
		return getLibrarian().getLibrary(library).getElementsNames();
	}


	/**
	 * @param library
	 * @return Vlastnosti danej kniznice
	 */
	public Properties getLibraryProperties(String library) {
		return getLibrarian().getLibrary(library).getProperties();
	}

	/**
	 * @param library
	 * @param element
	 * @return Vlastnosti elementu z danej kniznice
	 */
	public Properties getElementInLibraryProperties(String library, String element) {
		return getLibrarian().getLibrary(library).getElement(element).getProperties();
	}

	/**
	 * @param library
	 * Vymaze kniznicu
	 */
	public void removeLibrary(String library) {
		// Removal happens in memory first; a failure to write the config is only logged, so the
		// change may not persist.
		getLibrarian().removeLibrary(library);
		try {
			saveLibConfig();
		} catch (IOException e) {
			Log.warn(Lang.get("log.unabletosavelibconfig"));
		}
	}

	/**
	 * Nacita kniznicu zo suboru.
	 * Pozor! Nevklada ju do registra kniznic!
	 */
	public Library loadLibrary(File f) throws JDOMException, IOException, DeserializationException, InstantiationException, IllegalAccessException {
		// The returned library is not registered; putLibrary does that.
		Library l = DefaultDeserializer.deserializeLibrary(f);
		l.setLibrarian(getLibrarian());
		// The library lives in the file it was read from, wherever it was stored before.
		l.getProperties().setProperty(new StringProperty("url", f.getAbsolutePath()));
		return l;
	}

	/**
	 * Vlozi kniznicu do librariana a ulozi ju
	 * @param l
	 */
	public void putLibrary(Library l) {
		// The library is registered before it is written, so if writing fails it stays in memory
		// with only a warning.
		getLibrarian().putLibrary(l);
		try {
			Serializer.serialize(l,new File(l.getProperties().getStringValue("url")));
			saveLibConfig();
		} catch (IOException e) {
			Log.warn(Lang.get("log.unabletosavelibconfig"));
		}

	}

	/**
	 * Odstrani element z kniznice
	 * @param library
	 * @param element
	 */
	public void removeElementInLibrary(String library, String element) {
		Library lib = getLibrarian().getLibrary(library);
		// The element is found by the given key and removed by its own name property; then every
		// library is saved.
		lib.removeElement(lib.getElement(element).getProperties().getStringValue("name"));
		librarian.saveLibraries();
	}


	public void setMenuRefreshInvoker(UIInvoker menuRefreshInvoker) {
		this.menuRefreshInvoker = menuRefreshInvoker;
	}
	
	public void setContextMenuInvoker(UIInvoker cmi) 
	{
		contextMenuInvoker = cmi;
	}

	public void saveLibConfig() throws IOException {
		// Writes to the same relative path the constructor reads at start-up.
		Serializer.serialize(getLibrarian(),new File(LIB_CONFIG_PATH));
	}


	public void setLibrarian(Librarian librarian) {
		this.librarian = librarian;
	}


	
	public void saveLibraries() {
		librarian.saveLibraries();
		
	}


	
	/**
	 * Reports whether the named library has an element under that name.
	 */
	public boolean containsLibraryElement(String library, String elementName) {
		CommonElement element = getLibrarian().getLibrary(
				library).getElement(elementName);
		if (element == null) {
			return false;
		}
		return true;
	}



	public void invokeContextMenu(Point p) {
		contextMenuInvoker.invoke(p);
	}


	/**
	 * This is the null-checked form, so the snap and show setters can be called before the UI is
	 * wired.
	 */
	public void invokeMenuRefresh() {
		if (menuRefreshInvoker != null) menuRefreshInvoker.invoke(this);
	}


	public void sendSelectionFront() {
		// Both ordering operations act on the whole selection as one undoable event.
		performEvent(new SendFrontEvent(this, selection));
		repaint();	
	}


	public void sendSelectionBack() {
		performEvent(new SendBackEvent(this, selection));
		repaint();	
	}

	/**
	 * Volanie exportu
	 */
	public void export(File file, int exportType) throws Exception {
		Export.export(file, document, exportType);
	}

	public void invokeViewChange() {
		viewChangeInvoker.invoke(this);
	}

	public UIInvoker getViewChangeInvoker() {
		return viewChangeInvoker;
	}

	public void setViewChangeInvoker(UIInvoker viewChangeInvoker) {
		this.viewChangeInvoker = viewChangeInvoker;
	}


	public void setZoomInContext() {
		setActiveContext(new ZoomContext(this,parent.getDevice()));		
	}


	public diagnose.utils.geometry.Point getMousePosition() {
		// The mouse position is tracked by the active context, so its value depends on which
		// context is active.
		return activeContext.getMousePosition();
	}


	public UIInvoker getMouseChangeInvoker() {
		return mouseChangeInvoker;
	}


	public void setMouseChangeInvoker(UIInvoker mouseChangeInvoker) {
		this.mouseChangeInvoker = mouseChangeInvoker;
	}


	public void invokeMouseChange() {
		mouseChangeInvoker.invoke(this);
	}


	public void alignSelection(int alignType) {
		// Aligning needs at least two elements, like grouping, and refreshes the menu either way.
		if (selection.getElementsCount() < 2) {
			Log.warn(Lang.get("log.selectiontoosmall"));
		}
		else {
			performEvent(new AlignEvent(this,selection,alignType));
			repaint();
		}
        menuRefreshInvoker.invoke(this);
	}

	/**
	 * @return the defaultProperties
	 */
	public Properties getDefaultProperties() {
		return defaultProperties;
	}

	/**
	 * @return Invoker zmeny default properties
	 */
	public UIInvoker getDefaultPropertyChangeInvoker() {
		return defaultPropertyChangeInvoker;
	}

	public void setDefaultPropertyChangeInvoker(UIInvoker defaultPropertyInvoker) {
		this.defaultPropertyChangeInvoker = defaultPropertyInvoker;
	}

	/**
	 * Zavola na vyvolanu metodu
	 */
	public void invokeDefaultPropertyChange() {
		defaultPropertyChangeInvoker.invoke(defaultProperties);
	}

	/**
	 * Setne danu property na selection
	 */
	public void setSelectionProperty(String propertyName, Object value) {
		// For example, with three selected elements of which two have fontSize, the list holds two
		// logs; elements without the property are skipped.
		PropertyChangeList list = new PropertyChangeList();
		for (int i = 0; i < selection.getElementsCount(); i++) {
			Property property = selection.getElement(i).getProperties().getProperty(propertyName);
			if (property!= null) list.add(new PropertyChangeLog(property,value));
		}
		// All logs go into one event, so the change is undone in one step; with no matching
		// element nothing is performed.
		if (list.size()>0) performEvent(new PropertiesChangeEvent(this,list));
	}
	
	/**
	 * Setne danu property na default
	 * Zmeni aj danu property na selection, ak si to vyzaduje.
	 */
	public void setDefaulProperty(String name, Object value) {
		// name must be one of the keys set in the constructor. The default is updated first, then
		// the selection, then listeners are notified.
		getDefaultProperties().getProperty(name).setValue(value);
		setSelectionProperty(name, value);
		repaint();
		invokeDefaultPropertyChange();
	}
	
	public void invokeFontStyleDialog() {
		// The descriptor limits the dialog to the font keys. It stays attached to
		// defaultProperties after the dialog closes.
		PropertyDescriptor fontPD = new PropertyDescriptor();
		SelectPropertyDescription face = new SelectPropertyDescription(
				"fontFace", 
				Lang.get("property.font.face"),
				Lang.get("category.style"),
				21
		);
		DefaultArrays.fillFontNames(face);
		fontPD.setDescription(face);
		fontPD.setDescription(
			"fontSize", 
			Lang.get("property.font.size"),
			Lang.get("category.style"),
			22
		);
		
		SelectPropertyDescription align = new SelectPropertyDescription(
			"align",
			Lang.get("property.align"),
			Lang.get("category.style"),
			23
		);
		// Alignment choices are keyed by the device constants written as strings.
		align.addItem(Integer.toString(AbstractDevice.ALIGN_LEFT),Lang.get("property.align.left"));
		align.addItem(Integer.toString(AbstractDevice.ALIGN_CENTER),Lang.get("property.align.center"));
		align.addItem(Integer.toString(AbstractDevice.ALIGN_RIGHT),Lang.get("property.align.right"));
		fontPD.setDescription(align);
		fontPD.setDescription(
			"bold", 
			Lang.get("property.font.bold"),
			Lang.get("category.style"),
			25
		);
		fontPD.setDescription(
			"italic", 
			Lang.get("property.font.italic"),
			Lang.get("category.style"),
			26
		);
		fontPD.setDescription(
			"underline", 
			Lang.get("property.font.underline"),
			Lang.get("category.style"),
			27
		);
		getDefaultProperties().setPropertyDescriptor(fontPD);
		PropertyChangeList list = (PropertyChangeList)propertyDialogInvoker.invoke(
			defaultProperties);
		// A null list applies nothing to the defaults, and saveChangesOnSelection returns early
		// for it.
		if (list!=null) list.applyChanges();
		saveChangesOnSelection(list);
		invokeDefaultPropertyChange();
		repaint();
	}
	
	public void invokeLineStyleDialog() {
		// Same flow as the font dialog, limited to colour and line keys.
		PropertyDescriptor linePD = new PropertyDescriptor();
		
		linePD.setDescription("color", Lang.get("property.color"),Lang.get("category.style"), 20);
		
		linePD.setDescription("background",Lang.get("property.background"),Lang.get("category.style"), 21);
		
		linePD.setDescription("lineWidth",Lang.get("property.linewidth"),Lang.get("category.style"), 22);
	
		SelectPropertyDescription lineStyle= new SelectPropertyDescription(
			"lineStyle",
			 Lang.get("property.linestyle"),
			 Lang.get("category.style"),
			 23
		);
		DefaultArrays.fillLineStyles(lineStyle);
		linePD.setDescription(lineStyle);
		getDefaultProperties().setPropertyDescriptor(linePD);
		PropertyChangeList list = (PropertyChangeList)propertyDialogInvoker.invoke(defaultProperties);
		if (list!=null) list.applyChanges();
		saveChangesOnSelection(list);
		invokeDefaultPropertyChange();
		repaint();
	}
	
	public void invokeSelectionPropertiesDialog() {
		// The dialog's changes are not applied here; they reach the elements only through
		// saveChangesOnSelection, which records them as an undoable event.
		PropertyChangeList list = (PropertyChangeList)propertyDialogInvoker.invoke(selection.getProperties());
 		saveChangesOnSelection(list);
 		invokeDefaultPropertyChange();
		repaint();
	}
	
	/**
	 * Each dialog change is matched by property name against every selected element; elements
	 * without that property are skipped.
	 */
	private void saveChangesOnSelection(PropertyChangeList changeList) {
		PropertyChangeList list = new PropertyChangeList();
		if (changeList == null) return;
		for (int i = 0; i < changeList.size(); i++) {
			for (int e = 0; e < selection.getElementsCount(); e++) {
				Property property = selection.getElement(e).getProperties().getProperty(changeList.get(i).getProperty().getName()); 
				if (property != null) {
					Object value = changeList.get(i).getNewValue();
					if (value instanceof Cloneable) {
						try {
							// Reflection is used because clone is not public on Object. The copy
							// keeps elements from sharing one mutable value; if the class has no
							// public clone, the exception is printed and the original value is
							// shared.
							value = value.getClass().getMethod("clone",null).invoke(value, null);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
					list.add(new PropertyChangeLog(property,value));
				}
			}
		}
		// Every matched element is changed in the same single event, so one undo restores all of
		// them.
		if (list.size()>0) performEvent(new PropertiesChangeEvent(this,list));
		list.applyChanges();
	}
	
	public void invokeDocumentPropertiesDialog() {
		PropertyChangeList pl = (PropertyChangeList)propertyDialogInvoker.invoke(
			document.getProperties());
		// These changes bypass performEvent, so they cannot be undone and do not set
		// documentChanged; the menus are refreshed for the View menu's check marks.
		if (pl!=null) pl.applyChanges();
		repaint();
		invokeViewChange();
		invokeMenuRefresh();
	}


	public void invokeGridPropertiesDialog() {
		// The document's descriptor is swapped only around the dialog call, so the dialog shows
		// just the grid keys and later dialogs see the original.
		PropertyDescriptor original = getDocument().getProperties().getPropertyDescriptor();
		getDocument().getProperties().setPropertyDescriptor(gridPropertyDescriptor);
		PropertyChangeList pl = (PropertyChangeList)propertyDialogInvoker.invoke(
				document.getProperties());
		getDocument().getProperties().setPropertyDescriptor(original);
		// These changes bypass performEvent, so they cannot be undone and do not set
		// documentChanged; the menus are refreshed for the View menu's check marks.
		if (pl!=null) pl.applyChanges();
		repaint();
		invokeViewChange();			
		invokeMenuRefresh();
	}


	public boolean hasSelectionElement(CommonElement el) {
		return selection.hasElement(el);
	}


	public Selection getSelection() {
		return selection;
	}


	public UIInvoker getNotFoundElementsInvoker() {
		return notFoundElementsInvoker;
	}


	public void setNotFoundElementsInvoker(UIInvoker notFoundElementsInvoker) {
		this.notFoundElementsInvoker = notFoundElementsInvoker;
	}


	public void addGuideLine(GuideLine line) {
		getDocument().addGuideLine(line);
	}


	public void removeGuideLine(GuideLine line) {
		getDocument().removeGuideLine(line);
	}


	public boolean hasGuideLine(GuideLine selectedElement) {
		return getDocument().hasGuideLine(selectedElement);
	}


	public String getContextInfo() {
		return activeContext.getContextInfo();
	}
	
	/**
	 * Spravca relaci
	 */
	public RelationManager getRelationManager() {
		return relationManager;
	}
	
	public boolean isDocumentChanged() {return documentChanged;}

	public String getDocumentPath() {
		return documentPath;
	}

	/**
	 * Obnovi relacie dokumentu:
	 * 1. vycisti relacie vyberu, pri vypnutom technickom snape skonci
	 * 2. prepocita relacie dokumentu
	 * 3. nevybrane submisivne elementy sa dopytaju na dominantne vo vybere
	 */
	public void refreshDocumentRelations() {
		// 1.
		selection.getRelations().clear();
		// Clearing comes before the flag check, so switching technical snap off leaves no stale
		// relations on the selection.
		if (! isSnapTech()) return;
		// 2.
		relationManager.updateRelations();
		// 3.
		for (int id = 0; id < getDocument().getElementsCount(); id++) {
			CommonElement ce = getDocument().getElement(id);
			// Selected elements are skipped, so only unselected submissive elements attach to
			// dominants inside the selection.
			if ( !selection.hasElement(ce) 
					&& (getDocument().getElement(id) instanceof SubmissiveElement) 
			) {
				((SubmissiveElement)getDocument().getElement(id)).askDominant(selection);
			}
		}
	}

	public boolean emptyDocument() {
		// True only when the document holds no elements.
		return getDocument().getElementsCount() == 0;
	}
	

}
