package diagnose.utils.serialization;

/**
 * This interface is a collection of strings which could be used as tag contents in a
 * saved document.
 *
 */
public interface XmlConstants {
	
	/**
	 * These strings are meant as tag contents in saved documents. Changing a value changes both
	 * what is written and what is looked for when reading.
	 */
	public final static String POINT_X = "x";
	public final static String POINT_Y = "y";
	public final static String VALUE = "value";
	public final static String ITEM = "item";
	public final static String TRUE = "true";
	public final static String FALSE = "false";
	/**
	 * NAME, PROPDESC_NAME, PROP_NAME and LANG_ITEM_NAME all hold "name", so a comparison against
	 * one also matches the others.
	 */
	public final static String NAME = "name";
	
	/**
	 * ELEMENT_COLOR_PROPERTY has the same text as PROP_COLOR, so a "color" tag and a "color" key
	 * cannot be told apart by the string alone.
	 */
	public final static String ELEMENT_POINT_PROPERTY = "point";
	public final static String ELEMENT_BOOL_PROPERTY = "bool";
	public final static String ELEMENT_COLOR_PROPERTY = "color";
	public final static String ELEMENT_DOUBLE_PROPERTY = "double";
	public final static String ELEMENT_INT_PROPERTY = "int";
	public final static String ELEMENT_METHOD_PROPERTY = "method";
	public final static String ELEMENT_STRING_PROPERTY = "string";
	
	public final static String ELEMENT_PROPERTIES = "properties";
	public final static String ELEMENT_PROPERTY_DESCRIPTION = "propertyDescription";
	public final static String ELEMENT_PROPERTY_DESCRIPTOR = "propertyDescriptor";
	/**
	 * The constant says DESCRIPTOR, but the stored text is "selPropertyDescription". The text is
	 * what appears in documents, so keep it when renaming the constant.
	 */
	public final static String ELEMENT_SELECT_PROPERTY_DESCRIPTOR = "selPropertyDescription";
	
	/**
	 * If these serve as getElementType results, each must be unique, because Deserializer keeps
	 * one class per name and a later registration replaces an earlier one.
	 */
	public final static String ELEMENT_LINE = "line";
	public final static String ELEMENT_POLYLINE = "polyline";
	public final static String ELEMENT_RECT = "rect";
	public final static String ELEMENT_ELLIPSE = "ellipse";
	public final static String ELEMENT_DOCUMENT = "document";
	public final static String ELEMENT_GROUP = "group";
	/**
	 * "text" is also PROP_TEXT, and ELEMENT_LIBRARY shares "library" with PROP_LIBRARY.
	 */
	public final static String ELEMENT_TEXT = "text";
	public final static String ELEMENT_POINT_BASED = "pointBased";
	public final static String ELEMENT_RECT_BASED = "rectBased";
	public final static String ELEMENT_ACTIVE = "active";
	public final static String ELEMENT_POLYGON = "polygon";
	public final static String ELEMENT_LIB_CONFIG = "libConfig";
	public final static String ELEMENT_LIBRARY = "library";
	public final static String ELEMENT_LIBRARY_ELEMENT = "libElement";
	public final static String ELEMENT_GUIDE_LINE = "guideLine";
	public final static String ELEMENT_GUIDE_LINES = "guideLines";
	public final static String ELEMENT_PATH = "path";
	public final static String ELEMENT_ARROW = "arrow";
	
	/**
	 * "name", "position" and "desc" repeat PROP_NAME, PROP_POSITION and PROP_DESCRIPTION.
	 */
	public final static String PROPDESC_NAME = "name";
	public final static String PROPDESC_READONLY = "readOnly";
	public final static String PROPDESC_POSITION = "position";
	public final static String PROPDESC_CATEGORY = "category";
	public final static String PROPDESC_DESCRIPTION = "desc";
	
	/** Property key for saving the flag to show or hide the grid. */
	public final static String PROP_SHOW_GRID = "showGrid";
	/** Property key for saving the flag to show or hide the guide lines. */
	public final static String PROP_SHOW_GUIDELINES = "showGuideLines";
	/** Property key for saving the grid size. */
	public final static String PROP_GRID_SIZE = "gridsize";
	/** Property key for saving the color sugestion. */
	public final static String PROP_COLOR = "color";
	/** Property key for saving a background color. */
	public final static String PROP_BACKGROUND = "background";
	/** Property key for saving the line width. */
	public final static String PROP_LINE_WIDTH = "lineWidth";
	/** Property key for saving the line style. */
	public final static String PROP_LINE_STYLE = "lineStyle";
	/** Property key for saving the text alignment. */
	public final static String PROP_ALIGN = "align";
	/** Property key for saving the font face. */
	public final static String PROP_FONT_FACE = "fontFace";
	/** Property key for saving the font size. */
	public final static String PROP_FONT_SIZE = "fontSize";
	/** Property key for saving whether the font is bold or not. */
	public final static String PROP_BOLD = "bold";
	/** Property key for saving whether the font is italic or not. */
	public final static String PROP_ITALIC = "italic";
	/** Property key for saving whether the font is underlined or not. */
	public final static String PROP_UNDERLINE = "underline";
	/** Property key for saving whether the elements snap to grid. */
	public final static String PROP_SNAP_TO_GRID = "snapToGrid";
	/** Property key for saving image padding. */
	public final static String PROP_PADDING = "padding";
	/** Property key for saving the zoom factor. */
	public final static String PROP_ZOOM = "zoom";
	/** Property key for saving the count of control points */
	public final static String PROP_CP_COUNT = "ControlPointCount";
	/** Property key for the suggested position of the first control point */
	public final static String PROP_CP_0 = "ControlPoint0";
	/** Property key for the suggested position of the second control point */
	public final static String PROP_CP_1 = "ControlPoint1";
	/** Property key for files containing points */
	public final static String PROP_CP = "ControlPoint";
	/** Property key for the URL of an image */
	public final static String PROP_URL = "url";
	/** Property key for the name of a library element */
	public final static String PROP_NAME = "name";
	/** Property key for the width of a rect based element */
	public final static String PROP_WIDTH = "width";
	/** Property key for the height of a rect based element */
	public final static String PROP_HEIGHT = "height";
	/** Property key for the position of the text */
	public final static String PROP_POSITION = "position";
	/** Property key to save whether the background colour is transparent or not */
	public final static String PROP_TRANSPARENT = "transparent";
	/** Property key to save the library of an element */
	public final static String PROP_LIBRARY = "library";
	/** Property key which contains the description of an element */
	public final static String PROP_DESCRIPTION = "desc";
	/** Property key which contains the text of an element */
	public final static String PROP_TEXT = "text";
	/** Property key to save the zindex */
	public final static String PROP_ZINDEX = "zindex";
	/** Property key to save the active content */
	public final static String PROP_ACTIVE_CONTENT = "activeContent";
	/** Property key to save the orientation */
	public final static String PROP_ORIENTATION = "orientation";
	/** Property key to save whether the element snaps to guidelines or not */
	public final static String PROP_SNAP_TO_GUIDELINES = "snapGuideLines";
	/** Property key to save whether the element snaps to elements or not */
	public final static String PROP_SNAP_TO_OTHER_ELEMENT = "snapElements";
	/** Property key to save the technology which is used when the element snaps */
	public final static String PROP_SNAP_TECH = "snapTech";
	/** Property key to save the parent of the element */
	public final static String PROP_PARENT = "parent";
	/** Property key to save the first end of a rakeable element */
	public final static String PROP_END1 = "end1";
	/** Property key to save the second end of a rakeable element */
	public final static String PROP_END2 = "end2";
	/** Property key to save the color of the text of an element */
	public final static String PROP_TEXTCOLOR = "textColor";
	
	/**
	 * These are plain strings, and nothing here ties them to real method names, so a renamed
	 * method must be updated here by hand. Some texts differ from their constant names, such as
	 * "receivesMouseEvent".
	 */
	public final static String METHOD_CANCEL_CREATION = "cancelCreation";
	public final static String METHOD_PAINT = "paint";
	public final static String METHOD_MOVE = "move";
	public final static String METHOD_SCALE = "scale";
	public final static String METHOD_SNAPS = "snaps";
	public final static String METHOD_GET_RECT_BOUNDS = "getRectBounds";
	public final static String METHOD_RECEIVE_MOUSE_EVENT = "receivesMouseEvent";
	public final static String METHOD_GET_CONTROL_POINT_ELEMENTS = "getControlPointElements";
	public final static String METHOD_GET_SNAPABLE_POINTS = "getSnapablePoints";
	public final static String METHOD_FIXATE_LAST_CONTROL_POINT = "fixateLastControlPoint";
	public final static String METHOD_INIT = "init";
	public final static String METHOD_ASK_DOMINANT = "askDominant";
	public final static String METHOD_CHANGE_SUBMISSIVE = "changeSubmissive";
	public final static String METHOD_SUGGEST_RELATION = "suggestRelation";
	
	/**
	 * Same text as NAME and PROP_NAME.
	 */
	public final static String LANG_ITEM_NAME = "name";
	
}
