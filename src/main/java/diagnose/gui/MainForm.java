/*
 * Builds one editor window around a GraphicArea whose Manager holds the document, and surrounds it
 * with rulers, scroll bars, menus, a popup menu, tool bars, a side panel and a status bar. Menu
 * items and buttons take their actions from five action factories that all share that Manager. UI
 * updates run the other way: the constructor registers UIInvoker callbacks on the Manager, and the
 * Manager calls them to refresh enabled states, scroll ranges, status labels and format controls.
 * The static activeWindows counter is shared by every window: run() raises it, closeWindow()
 * lowers it, and the JVM exits when it reaches zero.
 */
package diagnose.gui;

import diagnose.graphicengine.Abilities;
import diagnose.graphicengine.GraphicArea;
import diagnose.graphicengine.Manager;
import diagnose.graphicengine.UIInvoker;
import diagnose.graphicengine.devices.AbstractDevice;
import diagnose.graphicengine.elements.implementations.ArrowElement;
import diagnose.graphicengine.elements.implementations.LineElement;
import diagnose.graphicengine.elements.implementations.OvalElement;
import diagnose.graphicengine.elements.implementations.PolyLineElement;
import diagnose.graphicengine.elements.implementations.PolygonElement;
import diagnose.graphicengine.elements.implementations.RectElement;
import diagnose.graphicengine.elements.implementations.TextElement;
import diagnose.graphicengine.elements.system.GuideLine;
import diagnose.graphicengine.events.AlignEvent;
import diagnose.gui.menu.EditMenuActionFactory;
import diagnose.gui.menu.FileMenuActionFactory;
import diagnose.gui.menu.FormatMenuActionFactory;
import diagnose.gui.menu.InsertMenuActionFactory;
import diagnose.gui.menu.MenuFactory;
import diagnose.gui.menu.ViewMenuActionFactory;
import diagnose.gui.properties.PropertyDialog;
import diagnose.utils.DefaultArrays;
import diagnose.utils.GUIUtils;
import diagnose.utils.IconCache;
import diagnose.utils.Lang;
import diagnose.utils.Log;
import diagnose.utils.geometry.Point;
import diagnose.utils.properties.Properties;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SpinnerNumberModel;

/**
 * Main application window with the drawing area, menus, toolbars and status bar.
 */
public class MainForm extends JFrame {
    private static final long serialVersionUID = 7857989487538439505L;

    /**
     * Scale factor for round(): a value is multiplied by 100, rounded to a whole number and
     * divided by 100 again, which keeps two decimal places.
     */
    private static final int DECIMAL_CORRECTION = 100;

    /**
     * number of active windows is saved here
     */
    public static int activeWindows = 0;

    /**
     * last used path
     */
    private File lastUsedPath = null;

    /**
     * ctrl key modifier		(2)
     */
    private static final int CTRL = 2;

    /**
     * alt key modifier			(8)
     */
    private static final int ALT = 8;

    /**
     * shift key modifier		(1)
     */
    private static final int SHIFT = 1;


    /**
     * Final, and the only route to the document. Every factory, ruler and invoker reaches the
     * Manager through graphicArea.getManager(), so all of them work on the same model.
     */
    private final GraphicArea graphicArea;
    /**
     * Holds the drawing area in its centre, with the rulers on the north and west sides and the
     * scroll bars on the east and south sides.
     */
    private JPanel mainPanel;

    /**
     * vertical scroll bar
     */
    private JScrollBar vertScrollBar;

    /**
     * horizontal scroll bar
     */
    private JScrollBar horizScrollBar;

    /**
     * horizontal ruler
     */
    private Ruler horizRuler;

    /**
     * vertical ruler
     */
    private Ruler vertRuler;

    /**
     * button which changes the default foreground color
     */
    private JButton fgColorBtn;

    /**
     * button which changes the default background color
     */
    private JButton bgColorBtn;

    /**
     * main menu
     */
    private JMenuBar mainMenu;

    /**
     * pointer to insert menu, this menu will be recreated while application is running
     */
    private JMenu insertMenu;

    /**
     * pointer to tools menu
     */
    private JMenu toolsMenu;


    // menu items which should be disabled or enabled according to situation
    private JMenuItem saveIntoLibraryMenuItem;
    /**
     * Menu bar items whose enabled state MenuRefreshInvoker sets from the Manager's abilities each
     * time the Manager asks for a menu refresh.
     */
    private JMenuItem copyMenuItem;
    private JMenuItem undoMenuItem;
    private JMenuItem redoMenuItem;
    private JMenuItem cutMenuItem;
    private JMenuItem pasteMenuItem;
    private JMenuItem deleteMenuItem;
    private JMenuItem selectAllMenuItem;
    private JMenuItem selectNoneMenuItem;

    /**
     * Popup menu twins of the menu bar items. MenuRefreshInvoker gives each one the same ability
     * flag as its menu bar counterpart, so both menus always agree.
     */
    private JMenuItem cntxCopyMenuItem;
    private JMenuItem cntxUndoMenuItem;
    private JMenuItem cntxRedoMenuItem;
    private JMenuItem cntxCutMenuItem;
    private JMenuItem cntxPasteMenuItem;
    private JMenuItem cntxDeleteMenuItem;
    private JMenuItem cntxPropertiesMenuItem;
    private JMenuItem cntxSendBackMenuItem;
    private JMenuItem cntxSendFrontMenuItem;
    private JMenuItem cntxGroupMenuItem;
    private JMenuItem cntxSplitMenuItem;

    /**
     * Format and align menu items, also enabled by MenuRefreshInvoker. The group, split, send and
     * align items share their flags with the matching tool bar buttons.
     */
    private JMenuItem propertiesMenuItem;
    private JMenuItem groupMenuItem;
    private JMenuItem splitGroupMenuItem;
    private JMenuItem sendFrontMenuItem;
    private JMenuItem sendBackMenuItem;
    private JMenuItem alignTopMenuItem;
    private JMenuItem alignBottomMenuItem;
    private JMenuItem alignLeftMenuItem;
    private JMenuItem alignRightMenuItem;
    private JMenuItem alignCenterXMenuItem;
    private JMenuItem alignCenterYMenuItem;
    /**
     * Check items whose ticked state MenuRefreshInvoker copies back from the Manager's snap and
     * show flags. The Manager therefore decides what they show, not the last click.
     */
    private JCheckBoxMenuItem snapToGridMenuItem;
    private JCheckBoxMenuItem snapToElementsMenuItem;
    private JCheckBoxMenuItem snapToGuideLinesMenuItem;
    private JCheckBoxMenuItem snapTechMenuItem;
    private JCheckBoxMenuItem showGridMenuItem;
    private JCheckBoxMenuItem showGuideLinesMenuItem;

    /**
     * Context (popup) menu
     */
    private JPopupMenu contextMenu;

    /**
     * Opens the library management dialog through libraryDialog().
     */
    private JMenuItem librariesMenuItem;

    /**
     * Two-row holder for the tool bars. Row one carries the file, edit and group bars, and row two
     * the format bar.
     */
    private JPanel masterToolBarPanel;

    private JToolBar fileToolBar;
    private JToolBar editToolBar;
    private JToolBar formatToolBar;
    private JToolBar groupToolBar;
    /**
     * File and edit buttons. MenuRefreshInvoker enables and disables the edit buttons together
     * with the matching menu items.
     */
    private JButton fileOpenBtn;
    private JButton fileNewBtn;
    private JButton fileSaveBtn;
    private JButton fileSaveAsBtn;
    private JButton editUndoBtn;
    private JButton editRedoBtn;
    private JButton editCopyBtn;
    private JButton editCutBtn;
    private JButton editPasteBtn;
    private JButton editDeleteBtn;
    /**
     * Format controls. DefaultPropertyChangeInvoker writes the Manager's current default
     * properties back into them, and their own listeners send user changes to formatActionFactory.
     */
    private JComboBox formatFontFaceCombo;
    private JComboBox formatFontSizeCombo;
    private JToggleButton formatBoldBtn;
    private JToggleButton formatItalicBtn;
    private JToggleButton formatUnderlineBtn;
    private JToggleButton formatAlignLeftBtn;
    private JToggleButton formatAlignCenterBtn;
    private JToggleButton formatAlignRightBtn;
    private JComboBox formatLineStyleCombo;
    private JSpinner formatLineWidthSpinner;
    /**
     * Group and align buttons, enabled through the same ability flags as the format menu items.
     */
    private JButton groupGroupBtn;
    private JButton groupSplitBtn;
    private JButton groupSendBackBtn;
    private JButton groupSendFrontBtn;
    private JButton groupAlignTopBtn;
    private JButton groupAlignLeftBtn;
    private JButton groupAlignRightBtn;
    private JButton groupAlignBottomBtn;
    private JButton groupAlignCenterXBtn;
    private JButton groupAlignCenterYBtn;

    private JPanel statusBar;
    private JPanel sidePanel;
    /**
     * Always holds exactly one child, the panel made by SidePanelFactory. refreshLibrariesElements
     * relies on that when it removes index 0.
     */
    private JPanel libElementsContainer;
    /**
     * Status bar labels. The mouse position label is updated by MouseChangeInvoker, the zoom label
     * by ViewChangeInvoker, and the context label by both.
     */
    private JLabel mousePositionLabel;
    private JLabel contextInfoLabel;
    private JLabel zoomInfoLabel;

    /**
     * One factory per menu area. Each is built with the shared Manager and this frame, and each
     * must exist before the menus, tool bars and side panel ask it for actions.
     */
    private FileMenuActionFactory fileActionFactory;
    private EditMenuActionFactory editActionFactory;
    private ViewMenuActionFactory viewActionFactory;
    private FormatMenuActionFactory formatActionFactory;
    private InsertMenuActionFactory insertActionFactory;

    /**
     * Used as the preferred, minimum and maximum size together, so the two color buttons stay 28
     * by 28 pixels inside the vertical tools bar.
     */
    private static final Dimension COLOR_BTN_SIZE = new Dimension(28, 28);
    /**
     * Size given to every spacer made by createToolBarSeparator.
     */
    private static Dimension separatorSize = new Dimension(5, 16);

    /**
     * main method which is called at the beginning of the program; it opens one window with an empty document,
     * or one window for each file given on the command line
     *
     * @param args command line arguments - a file names (full path) to be opened
     */
    public static void main(String[] args) {
        // With no arguments, one window opens with an empty document. Any exception from building
        // it is only printed, and the splash is hidden in the finally block either way.
        if (args.length == 0) {
            try {

                SplashScreen.show();
                MainForm mainForm = new MainForm();
                mainForm.run();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                SplashScreen.hide();

            }
        } else {
            // The extra count taken before the loop keeps activeWindows above zero while the
            // windows are being created. Closing an early window therefore cannot bring the count
            // to zero and call System.exit before later files are opened. The count is given back
            // after the loop.
            activeWindows++;
            for (int i = 0; i < args.length; i++) {
                try {
                    SplashScreen.show();
                    // A file that fails to open, including a failure thrown by openFile inside the
                    // constructor, is logged with its name and the loop moves on to the next
                    // argument.
                    MainForm mainForm = new MainForm(args[i]);
                    mainForm.run();
                } catch (Exception e) {
                    Log.error(Lang.get("msg.unabletoopen", args[i]));
                } finally {
                    SplashScreen.hide();
                }
            }
            activeWindows--;
        }
    }


    /**
     * constructor
     * create new MainForm with empty document in it
     *
     * @throws Exception problem while application initializing
     */
    public MainForm() throws Exception {
        // Passing null makes the constructor skip the openFile step, so the window starts with
        // whatever empty document GraphicArea creates.
        this(null);

    }

    /**
     * constructor
     * create new MainForm with the given document in it
     *
     * @param fileName	document file name with an absolute path
     * @throws Exception problem while application initializing
     */
    public MainForm(String fileName) throws Exception {
        // The three splash messages mark the stages of construction: workspace, GUI and
        // finalizing.
        SplashScreen.setInfo(Lang.get("splash.creatingworkspace"));
        this.setTitle(Lang.get("application.title"));
        this.setSize(900, 700);
        GUIUtils.centerWindow(this);
        // Closing the window goes through closeWindow, which may ask about saving and may end the
        // JVM.
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                closeWindow();
            }
        });

        this.getContentPane().setLayout(new BorderLayout());

        mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());
        graphicArea = new GraphicArea();
        // The grid starts hidden and snapping to it starts off. The View menu check items show
        // this state once invokeMenuRefresh runs at the end of the constructor.
        graphicArea.getManager().setSnapToGrid(false);
        graphicArea.getManager().setShowGrid(false);

        // Registers the callbacks the Manager uses to reach the GUI: property dialogs, menu
        // refresh, the popup menu, view and mouse updates, default-property updates and missing
        // library elements. They are set before any invoke call or file open that could trigger
        // them.
        graphicArea.getManager().setPropertyDialogInvoker(new PropertyDialogInvoker(this));
        graphicArea.getManager().setMenuRefreshInvoker(new MenuRefreshInvoker());
        graphicArea.getManager().setContextMenuInvoker(new ContextMenuInvoker(this));
        graphicArea.getManager().setViewChangeInvoker(new ViewChangeInvoker(this));
        graphicArea.getManager().setMouseChangeInvoker(new MouseChangeInvoker(this));
        graphicArea.getManager().setDefaultPropertyChangeInvoker(new DefaultPropertyChangeInvoker(this));
        graphicArea.getManager().setNotFoundElementsInvoker(new NotFoundElementsInvoker(this));

        // The factories must be built before createMenu, createToolBars and createLeftPanel. Those
        // methods read actions from them, and an unset factory field would throw a
        // NullPointerException.
        fileActionFactory = new FileMenuActionFactory(graphicArea.getManager(), this);
        editActionFactory = new EditMenuActionFactory(graphicArea.getManager(), this);
        insertActionFactory = new InsertMenuActionFactory(graphicArea.getManager(), this);
        formatActionFactory = new FormatMenuActionFactory(graphicArea.getManager(), this);
        viewActionFactory = new ViewMenuActionFactory(graphicArea.getManager(), this);

        SplashScreen.setInfo(Lang.get("splash.creatinggui"));

        // createMenu also builds the popup menu and the insert menu, so the popup items exist
        // before MenuRefreshInvoker first runs.
        createMenu();
        createToolBars();

        // The scroll bars are created before the layout below adds them. Their starting range
        // comes from the Manager's current padding and zoom.
        createScrollBars();
        horizRuler = new Ruler(graphicArea.getManager(), GuideLine.HORIZONTAL);
        vertRuler = new Ruler(graphicArea.getManager(), GuideLine.VERTICAL);


        // The ruler row and the scroll row each get a 20 by 20 corner panel at both ends. This
        // insets the horizontal ruler and scroll bar so they sit beside the vertical ruler on the
        // west and the vertical scroll bar on the east.
        JPanel rulerRow = new JPanel(new BorderLayout());
        JPanel scrollRow = new JPanel(new BorderLayout());

        JPanel corner1 = new JPanel();
        JPanel corner2 = new JPanel();
        JPanel corner3 = new JPanel();
        JPanel corner4 = new JPanel();
        corner1.setPreferredSize(new Dimension(20, 20));
        corner2.setPreferredSize(new Dimension(20, 20));
        corner3.setPreferredSize(new Dimension(20, 20));
        corner4.setPreferredSize(new Dimension(20, 20));


        rulerRow.add(corner1, BorderLayout.WEST);
        rulerRow.add(horizRuler, BorderLayout.CENTER);
        rulerRow.add(corner2, BorderLayout.EAST);
        scrollRow.add(corner3, BorderLayout.WEST);
        scrollRow.add(horizScrollBar, BorderLayout.CENTER);
        scrollRow.add(corner4, BorderLayout.EAST);
        mainPanel.add(graphicArea, BorderLayout.CENTER);
        mainPanel.add(vertScrollBar, BorderLayout.EAST);
        mainPanel.add(scrollRow, BorderLayout.SOUTH);
        mainPanel.add(rulerRow, BorderLayout.NORTH);
        mainPanel.add(vertRuler, BorderLayout.WEST);
        this.getContentPane().add(mainPanel, BorderLayout.CENTER);
        // Two stacked rows in a BorderLayout, each laid out left to right with BoxLayout.
        masterToolBarPanel = new JPanel();
        JPanel masterToolBarPanelRow1 = new JPanel();
        JPanel masterToolBarPanelRow2 = new JPanel();
        masterToolBarPanel.setLayout(new BorderLayout());
        masterToolBarPanel.add(masterToolBarPanelRow1, BorderLayout.NORTH);
        masterToolBarPanel.add(masterToolBarPanelRow2, BorderLayout.SOUTH);
        masterToolBarPanelRow1.setLayout(new BoxLayout(masterToolBarPanelRow1, BoxLayout.X_AXIS));
        masterToolBarPanelRow2.setLayout(new BoxLayout(masterToolBarPanelRow2, BoxLayout.X_AXIS));

        masterToolBarPanelRow1.add(fileToolBar);
        masterToolBarPanelRow1.add(editToolBar);
        masterToolBarPanelRow1.add(groupToolBar);
        masterToolBarPanelRow2.add(formatToolBar);
        this.getContentPane().add(masterToolBarPanel, BorderLayout.NORTH);

        // The file is opened only after the drawing area, menus and tool bars exist. An exception
        // here escapes the constructor, and main catches it and logs the file name.
        if (fileName != null) {
            graphicArea.getManager().openFile(new File(fileName));
        }

        // The mouse position label has a fixed 150 by 24 size. The one-row GridLayout gives the
        // zoom label a cell of the same width, and the context label fills the rest of the bar.
        statusBar = new JPanel();
        statusBar.setLayout(new BorderLayout());
        mousePositionLabel = new JLabel();
        Dimension labelSize = new Dimension(150, 24);

        mousePositionLabel.setMinimumSize(labelSize);
        mousePositionLabel.setPreferredSize(labelSize);
        mousePositionLabel.setMaximumSize(labelSize);
        mousePositionLabel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(2, 2, 2, 2)));
        contextInfoLabel = new JLabel();
        contextInfoLabel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(2, 2, 2, 2)));
        zoomInfoLabel = new JLabel();
        zoomInfoLabel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(2, 2, 2, 2)));
        GridLayout gridLayout = new GridLayout(1, 0);
        gridLayout.setHgap(0);
        gridLayout.setVgap(0);
        JPanel statusBarLeft = new JPanel(gridLayout);
        statusBarLeft.add(mousePositionLabel);
        statusBarLeft.add(zoomInfoLabel);
        statusBar.add(statusBarLeft, BorderLayout.WEST);
        statusBar.add(contextInfoLabel, BorderLayout.CENTER);
        this.getContentPane().add(statusBar, BorderLayout.SOUTH);

        // The side panel is built last because it needs viewActionFactory and insertActionFactory
        // and the Manager's default colors.
        sidePanel = createLeftPanel();
        this.getContentPane().add(sidePanel, BorderLayout.WEST);

        SplashScreen.setInfo(Lang.get("splash.finalizingui"));
        // The drawing area is made focusable so it can receive keyboard input. The windowActivated
        // listener below hands focus back to it each time the window becomes active.
        graphicArea.setFocusable(true);
        // These three calls push the Manager's initial state into the GUI: enabled items, scroll
        // ranges and labels, and format controls. They come after every control has been created,
        // because each invoker writes into those fields.
        graphicArea.getManager().invokeMenuRefresh();
        graphicArea.getManager().invokeViewChange();
        graphicArea.getManager().invokeDefaultPropertyChange();
        this.addWindowListener(new WindowAdapter() {
            public void windowActivated(WindowEvent e) {
                graphicArea.requestFocusInWindow();
            }
        });
    }

    /**
     * Builds the vertical tools bar (selection, hand, zoom, one button per shape type and the two
     * color buttons) and puts the library elements panel beside it.
     */
    private JPanel createLeftPanel() {
        JPanel sidePanel = new JPanel();
        sidePanel.setLayout(new BorderLayout());
        fgColorBtn = new JButton(Lang.get("tool.color"));
        fgColorBtn.setBackground(graphicArea.getManager().getDefaultProperties().getColorValue("color"));
        // The color buttons are not focusable, so clicking them leaves keyboard focus where it
        // was.
        fgColorBtn.setFocusable(false);
        fgColorBtn.setPreferredSize(COLOR_BTN_SIZE);
        fgColorBtn.setMinimumSize(COLOR_BTN_SIZE);
        fgColorBtn.setMaximumSize(COLOR_BTN_SIZE);
        // Opens a color chooser preset to the current default color. Cancelling returns null and
        // leaves both the default and the button unchanged. A chosen color becomes the new default
        // and the button's background.
        fgColorBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Color selectedColor = JColorChooser.showDialog(getMainForm(), Lang.get("dialog.caption.pickacolor"), graphicArea.getManager().getDefaultProperties().getColorValue("color"));
                if (selectedColor != null) {
                    graphicArea.getManager().setDefaulProperty("color", selectedColor);
                    fgColorBtn.setBackground(selectedColor);
                }
            }
        });
        bgColorBtn = new JButton(Lang.get("tool.background"));
        bgColorBtn.setBackground(graphicArea.getManager().getDefaultProperties().getColorValue("background"));
        bgColorBtn.setFocusable(false);
        bgColorBtn.setPreferredSize(COLOR_BTN_SIZE);
        bgColorBtn.setMinimumSize(COLOR_BTN_SIZE);
        bgColorBtn.setMaximumSize(COLOR_BTN_SIZE);
        bgColorBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Color selectedColor = JColorChooser.showDialog(getMainForm(), Lang.get("dialog.caption.pickacolor"), graphicArea.getManager().getDefaultProperties().getColorValue("background"));
                if (selectedColor != null) {
                    graphicArea.getManager().setDefaulProperty("background", selectedColor);
                    bgColorBtn.setBackground(selectedColor);
                }
            }
        });
        JToolBar toolsBar = new JToolBar(Lang.get("toolbars.tools"), JToolBar.VERTICAL);
        toolsBar.add(GUIUtils.makeIconBtn("selection", Lang.get("tooltip.selection"), Lang.get("tool.selection"), viewActionFactory.getDefaultContextAction()));
        toolsBar.add(GUIUtils.makeIconBtn("hand", Lang.get("tooltip.hand"), Lang.get("tool.hand"), viewActionFactory.getHandToolAction()));
        toolsBar.add(GUIUtils.makeIconBtn("magnif", Lang.get("tooltip.zoomtool"), Lang.get("tool.zoomtool"), viewActionFactory.getZoomInToolAction()));
        toolsBar.add(GUIUtils.makeIconBtn("line", Lang.get("tooltip.line"), Lang.get("tool.line"), insertActionFactory.getObjectCreateAction(LineElement.class)));
        toolsBar.add(GUIUtils.makeIconBtn("polyline", Lang.get("tooltip.polyline"), Lang.get("tool.polyline"), insertActionFactory.getObjectCreateAction(PolyLineElement.class)));
        toolsBar.add(GUIUtils.makeIconBtn("rect", Lang.get("tooltip.rect"), Lang.get("tool.rect"), insertActionFactory.getObjectCreateAction(RectElement.class)));
        toolsBar.add(GUIUtils.makeIconBtn("oval", Lang.get("tooltip.ellipse"), Lang.get("tool.ellipse"), insertActionFactory.getObjectCreateAction(OvalElement.class)));
        toolsBar.add(GUIUtils.makeIconBtn("polygon", Lang.get("tooltip.polygon"), Lang.get("tool.polygon"), insertActionFactory.getObjectCreateAction(PolygonElement.class)));
        toolsBar.add(GUIUtils.makeIconBtn("text", Lang.get("tooltip.text"), Lang.get("tool.text"), insertActionFactory.getObjectCreateAction(TextElement.class)));
        toolsBar.add(GUIUtils.makeIconBtn("arrow", Lang.get("tooltip.arrow"), Lang.get("tool.arrow"), insertActionFactory.getObjectCreateAction(ArrowElement.class)));
        toolsBar.add(fgColorBtn);
        toolsBar.add(bgColorBtn);

        libElementsContainer = new JPanel();
        libElementsContainer.setLayout(new BorderLayout());
        sidePanel.add(libElementsContainer, BorderLayout.CENTER);
        // The container receives its single child here. refreshLibrariesElements later swaps it
        // for a fresh one.
        libElementsContainer.add(new SidePanelFactory(graphicArea.getManager(), this).createPanel(), BorderLayout.CENTER);
        sidePanel.add(toolsBar, BorderLayout.WEST);
        return sidePanel;
    }

    /**
     * Each bar maps directly onto one axis of the Manager's padding, and each listener writes back
     * only that axis.
     */
    private void createScrollBars() {
        // The scroll value is the negated padding, and the range is the negated padding limits
        // (±1000) scaled by zoom, so zoom 2.0 gives -2000..2000. With an extent of 10, Swing lets
        // the value reach only maximum minus 10, for example 990 at zoom 1.0.
        vertScrollBar = new JScrollBar(JScrollBar.VERTICAL, -(int) (graphicArea.getManager().getPadding().y), 10, (int) (-Manager.MAXIMAL_PADDING_Y * graphicArea.getManager().getZoom()), (int) (-Manager.MINIMAL_PADDING_Y * graphicArea.getManager().getZoom()));
        vertScrollBar.addAdjustmentListener(new AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent e) {
                // The bar moves only one padding axis and keeps the other. invokeViewChange sets
                // the bars to the padding truncated to whole millimetres; that value is not written
                // back, so only the user's scrolling changes the padding and a fractional padding
                // (hand tool, zoom) is kept.
                int value = e.getValue();
                Point point = graphicArea.getManager().getPadding();
                if (value == -(int) point.y) return;
                // The scroll value is the negated padding. Scrolling to 300 sets padding y to
                // -300, and the view refresh that follows fires an adjustment of 300 again, which
                // the equality check above turns away.
                graphicArea.getManager().setPadding(new Point(point.x, -value));
                graphicArea.getManager().invokeViewChange();
            }
        });

        // The same mapping as the vertical bar, applied to the x axis. Because of the negation,
        // the maximal padding gives the bar its minimum and the minimal padding gives its maximum.
        horizScrollBar = new JScrollBar(JScrollBar.HORIZONTAL, -(int) (graphicArea.getManager().getPadding().x), 10, (int) (-Manager.MAXIMAL_PADDING_X * graphicArea.getManager().getZoom()), (int) (-Manager.MINIMAL_PADDING_X * graphicArea.getManager().getZoom()));
        horizScrollBar.addAdjustmentListener(new AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent e) {
                int value = e.getValue();
                Point point = graphicArea.getManager().getPadding();
                if (value == -(int) point.x) return;
                graphicArea.getManager().setPadding(new Point(-value, point.y));
                graphicArea.getManager().invokeViewChange();
            }
        });
    }

    /**
     * Builds the four tool bars. Each format control hands itself to its factory action, so the
     * action can read the current selection or value when it fires.
     */
    private void createToolBars() {
        fileToolBar = new JToolBar(Lang.get("toolbar.file"), JToolBar.HORIZONTAL);
        editToolBar = new JToolBar(Lang.get("toolbar.edit"), JToolBar.HORIZONTAL);
        formatToolBar = new JToolBar(Lang.get("toolbar.format"), JToolBar.HORIZONTAL);
        groupToolBar = new JToolBar(Lang.get("toolbar.group"), JToolBar.HORIZONTAL);
        fileNewBtn = GUIUtils.makeIconBtn("filenew", Lang.get("tooltip.new"), Lang.get("tool.new"), fileActionFactory.getNewAction());
        fileOpenBtn = GUIUtils.makeIconBtn("fileopen", Lang.get("tooltip.open"), Lang.get("tool.open"), fileActionFactory.getOpenAction());
        fileSaveBtn = GUIUtils.makeIconBtn("filesave", Lang.get("tooltip.save"), Lang.get("tool.save"), fileActionFactory.getSaveAction());
        fileSaveAsBtn = GUIUtils.makeIconBtn("filesaveas", Lang.get("tooltip.saveas"), Lang.get("tool.saveas"), fileActionFactory.getSaveAsAction());
        fileToolBar.add(fileNewBtn);
        fileToolBar.add(fileOpenBtn);
        fileToolBar.add(fileSaveBtn);
        fileToolBar.add(fileSaveAsBtn);
        editUndoBtn = GUIUtils.makeIconBtn("undo", Lang.get("tooltip.undo"), Lang.get("tool.undo"), editActionFactory.getUndoAction());
        editRedoBtn = GUIUtils.makeIconBtn("redo", Lang.get("tooltip.redo"), Lang.get("tool.redo"), editActionFactory.getRedoAction());
        editCopyBtn = GUIUtils.makeIconBtn("editcopy", Lang.get("tooltip.copy"), Lang.get("tool.copy"), editActionFactory.getCopyAction());
        editCutBtn = GUIUtils.makeIconBtn("editcut", Lang.get("tooltip.cut"), Lang.get("tool.cut"), editActionFactory.getCutAction());
        editPasteBtn = GUIUtils.makeIconBtn("editpaste", Lang.get("tooltip.paste"), Lang.get("tool.paste"), editActionFactory.getPasteAction());
        editDeleteBtn = GUIUtils.makeIconBtn("editdelete", Lang.get("tooltip.delete"), Lang.get("tool.delete"), editActionFactory.getDeleteAction());
        editToolBar.add(editUndoBtn);
        editToolBar.add(editRedoBtn);
        editToolBar.add(editCopyBtn);
        editToolBar.add(editCutBtn);
        editToolBar.add(editPasteBtn);
        editToolBar.add(editDeleteBtn);

        // Not focusable, like the other format controls, so picking a font leaves keyboard focus
        // where it was.
        formatFontFaceCombo = new JComboBox(DefaultArrays.fontList);
        formatFontFaceCombo.addActionListener(formatActionFactory.getSetFontAction(formatFontFaceCombo));
        formatFontFaceCombo.setFocusable(false);

        // The sizes are Strings and the combo is editable, so the user can type any size.
        // DefaultPropertyChangeInvoker compares against these entries using Integer.toString of
        // the integer font size.
        formatFontSizeCombo = new JComboBox(new String[]{"8", "10", "11", "12", "14", "16", "18", "20", "22", "24", "28", "36", "48",
                "72"});
        formatFontSizeCombo.setPreferredSize(new Dimension(24, 16));
        formatFontSizeCombo.setEditable(true);
        formatFontSizeCombo.setFocusable(false);
        formatFontSizeCombo.addActionListener(formatActionFactory.getSetFontSizeAction(formatFontSizeCombo));
        formatFontSizeCombo.setToolTipText(Lang.get("property.font.size"));
        formatFontSizeCombo.setFocusCycleRoot(false);

        formatBoldBtn = new JToggleButton(IconCache.getSystemIcon("bold"), false);
        formatBoldBtn.setToolTipText(Lang.get("property.font.bold"));
        formatBoldBtn.addActionListener(formatActionFactory.getToggleFormatAction("bold"));
        formatBoldBtn.setFocusable(false);

        formatItalicBtn = new JToggleButton(IconCache.getSystemIcon("italic"), false);
        formatItalicBtn.setToolTipText(Lang.get("property.font.italic"));
        formatItalicBtn.addActionListener(formatActionFactory.getToggleFormatAction("italic"));
        formatItalicBtn.setFocusable(false);

        formatUnderlineBtn = new JToggleButton(IconCache.getSystemIcon("underline"), false);
        formatUnderlineBtn.setToolTipText(Lang.get("property.font.underline"));
        formatUnderlineBtn.addActionListener(formatActionFactory.getToggleFormatAction("underline"));
        formatUnderlineBtn.setFocusable(false);

        formatAlignLeftBtn = new JToggleButton(IconCache.getSystemIcon("alignleft"), false);
        formatAlignLeftBtn.setToolTipText(Lang.get("tooltip.aligntextleft"));
        formatAlignLeftBtn.addActionListener(formatActionFactory.getSetAlignAction(AbstractDevice.ALIGN_LEFT));
        formatAlignLeftBtn.setFocusable(false);

        formatAlignCenterBtn = new JToggleButton(IconCache.getSystemIcon("aligncenter"), false);
        formatAlignCenterBtn.setToolTipText(Lang.get("tooltip.aligntextcenter"));
        formatAlignCenterBtn.addActionListener(formatActionFactory.getSetAlignAction(AbstractDevice.ALIGN_CENTER));
        formatAlignCenterBtn.setFocusable(false);

        formatAlignRightBtn = new JToggleButton(IconCache.getSystemIcon("alignright"), false);
        formatAlignRightBtn.setToolTipText(Lang.get("tooltip.aligntextright"));
        formatAlignRightBtn.addActionListener(formatActionFactory.getSetAlignAction(AbstractDevice.ALIGN_RIGHT));
        formatAlignRightBtn.setFocusable(false);

        // The icons' order matters: DefaultPropertyChangeInvoker selects index lineStyle - 1, so
        // lineStyle 1 selects the first icon and lineStyle 4 the last.
        formatLineStyleCombo = new JComboBox();
        formatLineStyleCombo.addItem(IconCache.getSystemIcon("lineclear"));
        formatLineStyleCombo.addItem(IconCache.getSystemIcon("linepoints"));
        formatLineStyleCombo.addItem(IconCache.getSystemIcon("linedash"));
        formatLineStyleCombo.addItem(IconCache.getSystemIcon("linedashpoint"));
        formatLineStyleCombo.addActionListener(formatActionFactory.getSetLineStyleAction(formatLineStyleCombo));
        formatLineStyleCombo.setFocusable(false);
        formatLineStyleCombo.setPreferredSize(new Dimension(110, 16));

        // Line width starts at 1 and may range from 0.01 to 100 in steps of 0.1. Its change
        // listener forwards each new value to the line width action.
        formatLineWidthSpinner = new JSpinner(new SpinnerNumberModel(1d, 0.01d, 100d, 0.1d));
        formatLineWidthSpinner.setFocusable(false);
        formatLineWidthSpinner.setToolTipText(Lang.get("property.linewidth"));
        formatLineWidthSpinner.addChangeListener(formatActionFactory.getSetLineWidthAction(formatLineWidthSpinner));
        formatLineWidthSpinner.setFocusCycleRoot(false);

        formatToolBar.add(formatFontFaceCombo);
        formatToolBar.add(formatFontSizeCombo);
        formatToolBar.add(createToolBarSeparator());
        formatToolBar.add(formatBoldBtn);
        formatToolBar.add(formatItalicBtn);
        formatToolBar.add(formatUnderlineBtn);
        formatToolBar.add(createToolBarSeparator());
        formatToolBar.add(formatAlignLeftBtn);
        formatToolBar.add(formatAlignCenterBtn);
        formatToolBar.add(formatAlignRightBtn);
        formatToolBar.add(createToolBarSeparator());
        formatToolBar.add(formatLineStyleCombo);
        formatToolBar.add(formatLineWidthSpinner);
        // The group bar buttons reuse the format menu labels as tooltips. They are added in a
        // different order than they are created, with the align buttons running top, centre X,
        // bottom, left, centre Y, right.
        groupGroupBtn = GUIUtils.makeIconBtn("group", Lang.get("menu.format.group"), Lang.get("tool.group"), formatActionFactory.getGroupAction());
        groupSplitBtn = GUIUtils.makeIconBtn("splitgroup", Lang.get("menu.format.split"), Lang.get("tool.split"), formatActionFactory.getSplitGroupAction());
        groupAlignTopBtn = GUIUtils.makeIconBtn("aligntop", Lang.get("menu.format.align.top"), Lang.get("tool.aligntop"), formatActionFactory.getAlignAction(AlignEvent.TOP));
        groupAlignBottomBtn = GUIUtils.makeIconBtn("alignbottom", Lang.get("menu.format.align.bottom"), Lang.get("tool.alignbottom"), formatActionFactory.getAlignAction(AlignEvent.BOTTOM));
        groupAlignLeftBtn = GUIUtils.makeIconBtn("alignleft2", Lang.get("menu.format.align.left"), Lang.get("tool.alignleft"), formatActionFactory.getAlignAction(AlignEvent.LEFT));
        groupAlignRightBtn = GUIUtils.makeIconBtn("alignright2", Lang.get("menu.format.align.right"), Lang.get("tool.alignright"), formatActionFactory.getAlignAction(AlignEvent.RIGHT));
        groupAlignCenterXBtn = GUIUtils.makeIconBtn("aligncenterx", Lang.get("menu.format.align.aligncenterx"), Lang.get("tool.aligncenterx"), formatActionFactory.getAlignAction(AlignEvent.CENTER_X));
        groupAlignCenterYBtn = GUIUtils.makeIconBtn("aligncentery", Lang.get("menu.format.align.aligncentery"), Lang.get("tool.aligncentery"), formatActionFactory.getAlignAction(AlignEvent.CENTER_Y));
        groupSendBackBtn = GUIUtils.makeIconBtn("sendback", Lang.get("menu.format.sendback"), Lang.get("tool.sendback"), formatActionFactory.getSendBackAction());
        groupSendFrontBtn = GUIUtils.makeIconBtn("sendfront", Lang.get("menu.format.bringfront"), Lang.get("tool.bringfront"), formatActionFactory.getSendFrontAction());
        groupToolBar.add(groupGroupBtn);
        groupToolBar.add(groupSplitBtn);
        groupToolBar.add(groupSendBackBtn);
        groupToolBar.add(groupSendFrontBtn);
        groupToolBar.add(groupAlignTopBtn);
        groupToolBar.add(groupAlignCenterXBtn);
        groupToolBar.add(groupAlignBottomBtn);
        groupToolBar.add(groupAlignLeftBtn);
        groupToolBar.add(groupAlignCenterYBtn);
        groupToolBar.add(groupAlignRightBtn);
    }

    /**
     * A blank spacer. Its 5 by 16 maximum size stops the tool bar layout from stretching it.
     */
    private JPanel createToolBarSeparator() {
        JPanel separator = new JPanel();
        separator.setMaximumSize(separatorSize);
        separator.setSize(separatorSize);
        return separator;
    }

    /**
     * Lets the anonymous listeners reach the frame, because inside an anonymous class the word
     * this refers to the listener.
     */
    private MainForm getMainForm() {
        return this;
    }

    private void createMenu() {
        mainMenu = new JMenuBar();

        // createInsertMenu(false) assigns insertMenu, which must happen before the menu bar adds
        // it below.
        createInsertMenu(false);
        createPopupMenu();
        toolsMenu = new JMenu(Lang.get("menu.tools"));
        librariesMenuItem = new JMenuItem(Lang.get("menu.tools.libraries"));
        librariesMenuItem.setIcon(IconCache.getSystemIcon("plain"));
        librariesMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                libraryDialog();
            }
        });
        toolsMenu.add(librariesMenuItem);

        mainMenu.add(createFileMenu());
        mainMenu.add(createEditMenu());
        mainMenu.add(createViewMenu());
        mainMenu.add(insertMenu);
        mainMenu.add(createFormatMenu());
        mainMenu.add(toolsMenu);
        mainMenu.add(createHelpMenu());
        setJMenuBar(mainMenu);
    }

    /**
     * run this window, i.e. set it visible
     */
    public void run() {
        // Each window shown through run adds one to activeWindows. closeWindow takes it away
        // again, so the two calls must stay paired or the exit check will never reach zero.
        activeWindows++;
        setVisible(true);
    }


    /**
     * The shortcut modifiers are bit values (SHIFT 1, CTRL 2, ALT 8), so adding them combines
     * keys. For example, CTRL + SHIFT is 3, which makes Save As Ctrl+Shift+S.
     */
    private JMenu createFileMenu() {
        MenuFactory fileMenuFactory = new MenuFactory(Lang.get("menu.file"));
        fileMenuFactory.addItem(Lang.get("menu.file.new"), "filenew", fileActionFactory.getNewAction(), KeyEvent.VK_N, CTRL);
        fileMenuFactory.addItem(Lang.get("menu.file.save"), "filesave", fileActionFactory.getSaveAction(), KeyEvent.VK_S, CTRL);
        fileMenuFactory.addItem(Lang.get("menu.file.saveas"), "filesaveas", fileActionFactory.getSaveAsAction(), KeyEvent.VK_S, CTRL + SHIFT);
        fileMenuFactory.addItem(Lang.get("menu.file.open"), "fileopen", fileActionFactory.getOpenAction(), KeyEvent.VK_O, CTRL);
        fileMenuFactory.addSeparator();
        // Kept in a field so MenuRefreshInvoker can enable it only when the Manager reports the
        // saveIntoLibrary ability.
        saveIntoLibraryMenuItem = fileMenuFactory.addItem(Lang.get("menu.file.saveintolibrary"), fileActionFactory.getSaveIntoLibraryAction());
        fileMenuFactory.addItem(Lang.get("menu.file.saveaslibrary"), fileActionFactory.getSaveAsNewLibraryAction());
        fileMenuFactory.addSeparator();
        fileMenuFactory.addItem(Lang.get("menu.file.exit"), fileActionFactory.getExitAction(), KeyEvent.VK_X, ALT);
        return fileMenuFactory.getMenu();
    }

    /**
     * The window closes whatever the user answers. Yes saves first through a fresh
     * FileMenuActionFactory with a null event. No, or dismissing the dialog, drops the changes.
     * Library configuration is then saved, and a failure there is only printed and logged. The
     * last open window to close calls System.exit, which ends every window.
     */
    public void closeWindow() {
        if (graphicArea.getManager().isDocumentChanged()) {
            int result = JOptionPane.showConfirmDialog(MainForm.this, Lang.get("msg.documentchanged"), Lang.get("msg.caption.caution"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (result == JOptionPane.YES_OPTION) {
                (new FileMenuActionFactory(graphicArea.getManager(), MainForm.this)).getSaveAction().actionPerformed(null);
            }
        }
        try {
            graphicArea.getManager().saveLibConfig();
        } catch (Exception ex) {
            ex.printStackTrace();
            String msg = Lang.get("log.unabletosavelibconfig");
            Log.warn(msg);
        }
        setVisible(false);
        activeWindows--;
        if (activeWindows == 0) {
            System.exit(0);
        }
    }

    /**
     * Items are stored in fields for MenuRefreshInvoker. Delete uses modifier 0, which means the
     * key alone, and Select None is Ctrl+Shift+A next to Select All's Ctrl+A.
     */
    private JMenu createEditMenu() {
        MenuFactory editMenuFactory = new MenuFactory(Lang.get("menu.edit"));
        undoMenuItem = editMenuFactory.addItem(Lang.get("menu.edit.undo"), "undo", editActionFactory.getUndoAction(), KeyEvent.VK_Z, CTRL);
        redoMenuItem = editMenuFactory.addItem(Lang.get("menu.edit.redo"), "redo", editActionFactory.getRedoAction(), KeyEvent.VK_Y, CTRL);
        editMenuFactory.addSeparator();
        cutMenuItem = editMenuFactory.addItem(Lang.get("menu.edit.cut"), "editcut", editActionFactory.getCutAction(), KeyEvent.VK_X, CTRL);
        copyMenuItem = editMenuFactory.addItem(Lang.get("menu.edit.copy"), "editcopy", editActionFactory.getCopyAction(), KeyEvent.VK_C, CTRL);
        pasteMenuItem = editMenuFactory.addItem(Lang.get("menu.edit.paste"), "editpaste", editActionFactory.getPasteAction(), KeyEvent.VK_V, CTRL);
        editMenuFactory.addSeparator();
        deleteMenuItem = editMenuFactory.addItem(Lang.get("menu.edit.delete"), "editdelete", editActionFactory.getDeleteAction(), KeyEvent.VK_DELETE, 0);
        editMenuFactory.addSeparator();
        selectAllMenuItem = editMenuFactory.addItem(Lang.get("menu.edit.selectall"), editActionFactory.getSelectAllAction(), KeyEvent.VK_A, CTRL);
        selectNoneMenuItem = editMenuFactory.addItem(Lang.get("menu.edit.selectnone"), editActionFactory.getSelectNoneAction(), KeyEvent.VK_A, CTRL + SHIFT);
        return editMenuFactory.getMenu();
    }


    /**
     * Properties is bound to Shift+P. Alignment sits in a submenu built by a nested MenuFactory,
     * whose items are stored for MenuRefreshInvoker.
     */
    private JMenu createFormatMenu() {
        MenuFactory formatMenuFactory = new MenuFactory(Lang.get("menu.format"));
        formatMenuFactory.addItem(Lang.get("menu.format.textstyle"), formatActionFactory.getTextPropertiesAction());
        formatMenuFactory.addItem(Lang.get("menu.format.colorstyle"), formatActionFactory.getColorLinesPropertiesAction());
        propertiesMenuItem = formatMenuFactory.addItem(Lang.get("menu.format.properties"), formatActionFactory.getPropertiesAction(), KeyEvent.VK_P, SHIFT);
        formatMenuFactory.addItem(Lang.get("menu.format.documentproperties"), formatActionFactory.getDocumentPropAction());
        formatMenuFactory.addSeparator();
        groupMenuItem = formatMenuFactory.addItem(Lang.get("menu.format.group"), "group", formatActionFactory.getGroupAction(), KeyEvent.VK_G, CTRL);
        splitGroupMenuItem = formatMenuFactory.addItem(Lang.get("menu.format.split"), "splitgroup", formatActionFactory.getSplitGroupAction(), KeyEvent.VK_G, CTRL + SHIFT);
        formatMenuFactory.addSeparator();
        MenuFactory alignMenuFactory = new MenuFactory(Lang.get("menu.format.align"));
        alignTopMenuItem = alignMenuFactory.addItem(Lang.get("menu.format.align.top"), "aligntop", formatActionFactory.getAlignAction(AlignEvent.TOP));
        alignBottomMenuItem = alignMenuFactory.addItem(Lang.get("menu.format.align.bottom"), "alignbottom", formatActionFactory.getAlignAction(AlignEvent.BOTTOM));
        alignCenterXMenuItem = alignMenuFactory.addItem(Lang.get("menu.format.align.centerx"), "aligncenterx", formatActionFactory.getAlignAction(AlignEvent.CENTER_X));
        alignMenuFactory.addSeparator();
        alignLeftMenuItem = alignMenuFactory.addItem(Lang.get("menu.format.align.left"), "alignleft2", formatActionFactory.getAlignAction(AlignEvent.LEFT));
        alignRightMenuItem = alignMenuFactory.addItem(Lang.get("menu.format.align.right"), "alignright2", formatActionFactory.getAlignAction(AlignEvent.RIGHT));
        alignCenterYMenuItem = alignMenuFactory.addItem(Lang.get("menu.format.align.centery"), "aligncentery", formatActionFactory.getAlignAction(AlignEvent.CENTER_Y));
        alignMenuFactory.getMenu().setIcon(IconCache.getSystemIcon("alignbase"));
        formatMenuFactory.addMenuFactory(alignMenuFactory);
        formatMenuFactory.addSeparator();
        sendBackMenuItem = formatMenuFactory.addItem(Lang.get("menu.format.sendback"), "sendback", formatActionFactory.getSendBackAction());
        sendFrontMenuItem = formatMenuFactory.addItem(Lang.get("menu.format.bringfront"), "sendfront", formatActionFactory.getSendFrontAction());
        return formatMenuFactory.getMenu();
    }


    /**
     * Each fixed zoom item passes its factor to getZoomAction, for example 0.33 for the 33 percent
     * entry. Ctrl+Home resets zoom to 1.0 while Home alone centres the view. The check items are
     * stored so MenuRefreshInvoker can sync them.
     */
    private JMenu createViewMenu() {
        MenuFactory viewMenuFactory = new MenuFactory(Lang.get("menu.view"));
        MenuFactory zoomMenuFactory = new MenuFactory(Lang.get("menu.view.zoom"));
        zoomMenuFactory.addItem(Lang.get("menu.view.zoom.zoomin"), viewActionFactory.getZoomInAction(), KeyEvent.VK_PAGE_UP, CTRL);
        zoomMenuFactory.addItem(Lang.get("menu.view.zoom.zoomout"), viewActionFactory.getZoomOutAction(), KeyEvent.VK_PAGE_DOWN, CTRL);
        zoomMenuFactory.addSeparator();
        zoomMenuFactory.addItem(Lang.get("menu.view.zoom.33"), viewActionFactory.getZoomAction(0.33));
        zoomMenuFactory.addItem(Lang.get("menu.view.zoom.50"), viewActionFactory.getZoomAction(0.5));
        zoomMenuFactory.addItem(Lang.get("menu.view.zoom.75"), viewActionFactory.getZoomAction(0.75));
        zoomMenuFactory.addItem(Lang.get("menu.view.zoom.100"), viewActionFactory.getZoomAction(1.0), KeyEvent.VK_HOME, CTRL);
        zoomMenuFactory.addItem(Lang.get("menu.view.zoom.150"), viewActionFactory.getZoomAction(1.5));
        zoomMenuFactory.addItem(Lang.get("menu.view.zoom.200"), viewActionFactory.getZoomAction(2.0));
        zoomMenuFactory.addSeparator();
        zoomMenuFactory.addItem(Lang.get("menu.view.zoom.zoomother"), viewActionFactory.getZoomOtherAction());
        zoomMenuFactory.getMenu().setIcon(IconCache.getSystemIcon("plain"));
        viewMenuFactory.addMenuFactory(zoomMenuFactory);
        viewMenuFactory.addSeparator();
        viewMenuFactory.addItem(Lang.get("menu.view.zoomintool"), "magnif", viewActionFactory.getZoomInToolAction());
        viewMenuFactory.addItem(Lang.get("menu.view.handtool"), "hand", viewActionFactory.getHandToolAction());
        viewMenuFactory.addSeparator();
        viewMenuFactory.addItem(Lang.get("menu.view.centerview"), viewActionFactory.getCenterViewAction(), KeyEvent.VK_HOME, 0);
        viewMenuFactory.addSeparator();
        showGridMenuItem = viewMenuFactory.addCheckItem(Lang.get("menu.view.showgrid"), viewActionFactory.getShowGridAction());
        snapToGridMenuItem = viewMenuFactory.addCheckItem(Lang.get("menu.view.snaptogrid"), viewActionFactory.getSnapToGridAction());
        viewMenuFactory.addItem(Lang.get("menu.view.gridproperties"), viewActionFactory.getGridPropertiesAction());
        viewMenuFactory.addSeparator();
        snapToGuideLinesMenuItem = viewMenuFactory.addCheckItem(Lang.get("menu.view.snaptoguidelines"), viewActionFactory.getSnapToGuideLines());
        snapToElementsMenuItem = viewMenuFactory.addCheckItem(Lang.get("menu.view.snaptoelements"), viewActionFactory.getSnapToElementsAction());
        snapTechMenuItem = viewMenuFactory.addCheckItem(Lang.get("menu.view.snaptech"), viewActionFactory.getSnapTechAction());
        showGuideLinesMenuItem = viewMenuFactory.addCheckItem(Lang.get("menu.view.showguidelines"), viewActionFactory.getShowGuideLinesAction());
        return viewMenuFactory.getMenu();
    }

    /**
     * @param isReload true - if menu must be reloaded
     */
    public void createInsertMenu(boolean isReload) {
        MenuFactory insertMenuFactory;
        // A reload clears the existing insertMenu and refills that same JMenu object, so the menu
        // bar, which added it once in createMenu, shows the new items. A reload therefore requires
        // that the menu was first created with isReload false.
        if (!isReload) {
            insertMenuFactory = new MenuFactory(Lang.get("menu.insert"));
        } else {
            insertMenu.removeAll();
            insertMenuFactory = new MenuFactory(insertMenu);
        }
        insertMenu = insertMenuFactory.getMenu();
        insertMenuFactory.addItem(Lang.get("menu.insert.line"), "line", insertActionFactory.getObjectCreateAction(LineElement.class));
        insertMenuFactory.addItem(Lang.get("menu.insert.polyline"), "polyline", insertActionFactory.getObjectCreateAction(PolyLineElement.class));
        insertMenuFactory.addItem(Lang.get("menu.insert.rect"), "rect", insertActionFactory.getObjectCreateAction(RectElement.class));
        insertMenuFactory.addItem(Lang.get("menu.insert.ellipse"), "oval", insertActionFactory.getObjectCreateAction(OvalElement.class));
        insertMenuFactory.addItem(Lang.get("menu.insert.text"), "text", insertActionFactory.getObjectCreateAction(TextElement.class));
        insertMenuFactory.addItem(Lang.get("menu.insert.polygon"), "polygon", insertActionFactory.getObjectCreateAction(PolygonElement.class));
        insertMenuFactory.addItem(Lang.get("menu.insert.arrow"), "arrow", insertActionFactory.getObjectCreateAction(ArrowElement.class));
        // The separator appears only when at least one library exists. Each library then gets its
        // own submenu. For example, one library with no elements gives a separator and a submenu
        // that holds just a disabled no-elements item.
        ArrayList libsList = graphicArea.getManager().getLibraries();
        if (libsList.size() > 0) {
            insertMenuFactory.addSeparator();
        }
        for (int i = 0; i < libsList.size(); i++) {
            // Library and element names come from raw lists and are cast to String, so any
            // non-String entry throws a ClassCastException.
            String libraryName = (String) libsList.get(i);
            MenuFactory libraryMenuFactory = new MenuFactory(libraryName);
            libraryMenuFactory.getMenu().setIcon(IconCache.getSystemIcon("plain"));
            insertMenuFactory.addMenuFactory(libraryMenuFactory);
            ArrayList elementsList = graphicArea.getManager().getElementsInLibrary(libraryName);
            for (int index = 0; index < elementsList.size(); index++) {
                String elementName = (String) elementsList.get(index);
                libraryMenuFactory.addItem(elementName, insertActionFactory.getLibElementCreateAction(libraryName, elementName));
            }
            if (elementsList.size() == 0) {
                libraryMenuFactory.addItem(Lang.get("menu.insert.noelements"), null).setEnabled(false);
            }
        }
    }

    private JMenu createHelpMenu() {
        MenuFactory helpMenuFactory = new MenuFactory(Lang.get("menu.help"));
        // Each click builds a new HelpDialog for the intro page. The About item below does the
        // same for the about page.
        helpMenuFactory.addItem(Lang.get("menu.help.intro"), new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                HelpDialog helpDialog = new HelpDialog("intro");
                helpDialog.setVisible(true);
            }
        });
        helpMenuFactory.addSeparator();
        helpMenuFactory.addItem(Lang.get("menu.help.about"), new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                HelpDialog aboutDialog = new HelpDialog("about");
                aboutDialog.setVisible(true);
            }
        });

        return helpMenuFactory.getMenu();
    }


    /**
     * The popup items use the same actions and shortcuts as the menu bar items. The properties
     * item gets its action from a separate FormatMenuActionFactory built over the same Manager and
     * frame.
     */
    private void createPopupMenu() {
        contextMenu = new JPopupMenu();

        cntxCopyMenuItem = GUIUtils.createMenuItem(Lang.get("menu.edit.copy"), "editcopy", editActionFactory.getCopyAction(), KeyEvent.VK_C, CTRL);
        cntxCutMenuItem = GUIUtils.createMenuItem(Lang.get("menu.edit.cut"), "editcut", editActionFactory.getCutAction(), KeyEvent.VK_X, CTRL);
        cntxPasteMenuItem = GUIUtils.createMenuItem(Lang.get("menu.edit.paste"), "editpaste", editActionFactory.getPasteAction(), KeyEvent.VK_V, CTRL);
        cntxDeleteMenuItem = GUIUtils.createMenuItem(Lang.get("menu.edit.delete"), "editdelete", editActionFactory.getDeleteAction(), KeyEvent.VK_DELETE, 0);
        cntxUndoMenuItem = GUIUtils.createMenuItem(Lang.get("menu.edit.undo"), "undo", editActionFactory.getUndoAction(), KeyEvent.VK_Z, CTRL);
        cntxRedoMenuItem = GUIUtils.createMenuItem(Lang.get("menu.edit.redo"), "redo", editActionFactory.getRedoAction(), KeyEvent.VK_Y, CTRL);
        cntxSendBackMenuItem = GUIUtils.createMenuItem(Lang.get("menu.format.sendback"), "sendback", formatActionFactory.getSendBackAction());
        cntxSendFrontMenuItem = GUIUtils.createMenuItem(Lang.get("menu.format.bringfront"), "sendfront", formatActionFactory.getSendFrontAction());
        cntxGroupMenuItem = GUIUtils.createMenuItem(Lang.get("menu.format.group"), "group", formatActionFactory.getGroupAction(), KeyEvent.VK_G, CTRL);
        cntxSplitMenuItem = GUIUtils.createMenuItem(Lang.get("menu.format.split"), "splitgroup", formatActionFactory.getSplitGroupAction(), KeyEvent.VK_G, CTRL + SHIFT);
        cntxPropertiesMenuItem = GUIUtils.createMenuItem(Lang.get("menu.format.properties"), new FormatMenuActionFactory(graphicArea.getManager(), this).getPropertiesAction(), KeyEvent.VK_P, SHIFT);
        contextMenu.add(cntxUndoMenuItem);
        contextMenu.add(cntxRedoMenuItem);
        contextMenu.addSeparator();
        contextMenu.add(cntxCopyMenuItem);
        contextMenu.add(cntxCutMenuItem);
        contextMenu.add(cntxPasteMenuItem);
        contextMenu.add(cntxDeleteMenuItem);
        contextMenu.addSeparator();
        contextMenu.add(cntxGroupMenuItem);
        contextMenu.add(cntxSplitMenuItem);
        contextMenu.addSeparator();
        contextMenu.add(cntxSendBackMenuItem);
        contextMenu.add(cntxSendFrontMenuItem);
        contextMenu.addSeparator();
        contextMenu.add(cntxPropertiesMenuItem);
    }


    /**
     * refreshLibrariesElements runs as soon as setVisible returns, so the insert menu and side
     * panel reflect whatever the libraries dialog changed.
     */
    private void libraryDialog() {
        LibrariesForm librariesForm = new LibrariesForm(getMainForm(), graphicArea.getManager());
        librariesForm.setVisible(true);
        refreshLibrariesElements();
    }

    /**
     * Rebuilds the insert menu in place, then runs a menu refresh so the enabled states are set
     * again, then swaps in a new library side panel. Any exception during the swap is swallowed,
     * leaving the old panel in place.
     */
    public void refreshLibrariesElements() {
        createInsertMenu(true);
        graphicArea.getManager().invokeMenuRefresh();
        try {
            // libElementsContainer holds only the side panel made by SidePanelFactory, so index 0
            // is that panel. It is replaced so the list of library elements matches the libraries
            // just reloaded, then laid out and painted at once.
            libElementsContainer.remove(0);
            libElementsContainer.add(new SidePanelFactory(graphicArea.getManager(), MainForm.this).createPanel(), BorderLayout.CENTER);
            libElementsContainer.revalidate();
            libElementsContainer.repaint();
        } catch (Exception ex) {}
    }

    /**
     * round double value to 2 decimal places and return it as string
     *
     * @param value value which is needed to be round
     * @return rounded value in String representation
     */
    private String round(double value) {
        // For example, 12.3456 times 100 is 1234.56, which Math.rint rounds to 1235 and dividing
        // gives "12.35". Whole numbers keep one decimal because of Double.toString, so 7 becomes
        // "7.0".
        return Double.toString(Math.rint(value * DECIMAL_CORRECTION) / DECIMAL_CORRECTION);
    }

    /**
     * default property change invoker, refreshes the format controls and color buttons
     */
    private final class DefaultPropertyChangeInvoker extends UIInvoker {
        /**
         * Receives the Manager's default Properties and mirrors them into the color buttons and
         * format controls.
         */
        public DefaultPropertyChangeInvoker(MainForm parentFrame) {
            super(parentFrame);
        }

        public Object invoke(Object information) {
            Properties properties = (Properties) information;
            fgColorBtn.setBackground(properties.getColorValue("color"));

            bgColorBtn.setBackground(properties.getColorValue("background"));
            // setSelected on a toggle button does not fire its ActionListener, so syncing these
            // buttons does not send a format change back to the Manager.
            formatBoldBtn.setSelected(properties.getBooleanValue("bold"));
            formatItalicBtn.setSelected(properties.getBooleanValue("italic"));
            formatUnderlineBtn.setSelected(properties.getBooleanValue("underline"));
            // At most one align button ends up selected. An align value that matches none of the
            // three leaves all of them off.
            formatAlignLeftBtn.setSelected(properties.getIntValue("align") == AbstractDevice.ALIGN_LEFT);
            formatAlignCenterBtn.setSelected(properties.getIntValue("align") == AbstractDevice.ALIGN_CENTER);
            formatAlignRightBtn.setSelected(properties.getIntValue("align") == AbstractDevice.ALIGN_RIGHT);
            // The guard matters because JComboBox fires its action listeners on every selection
            // call, so an unguarded call would rerun the line style action even when the value has
            // not changed. A lineStyle of 0 gives -1, which clears the selection.
            int newStyleSelection = properties.getIntValue("lineStyle") - 1;
            if (newStyleSelection != formatLineStyleCombo.getSelectedIndex()) {
                formatLineStyleCombo.setSelectedIndex(newStyleSelection);
            }
            // Compared as text against the String entries, so font size 12 matches "12". A size
            // that is not in the list is still set, because the combo is editable.
            String size = Integer.toString(properties.getIntValue("fontSize"));
            if (!size.equals(formatFontSizeCombo.getSelectedItem())) {
                formatFontSizeCombo.setSelectedItem(size);
            }

            // The spinner fires its change listener, and so the line width action, only when the
            // new value differs from the current one.
            formatLineWidthSpinner.setValue(properties.getProperty("lineWidth").getValue());
            String fontName = properties.getStringValue("fontFace");
            int indexFontname = 0;
            // A linear search of the font list. A font name that is not in the list leaves the
            // combo's selection untouched, and a matching index is set only when it differs from
            // the current one.
            while (indexFontname < DefaultArrays.fontList.length) {
                if (DefaultArrays.fontList[indexFontname].equals(fontName)) {
                    if (indexFontname != formatFontFaceCombo.getSelectedIndex()) {
                        formatFontFaceCombo.setSelectedIndex(indexFontname);
                    }
                    break;
                } else {
                    indexFontname++;
                }
            }
            return null;
        }
    }

    /**
     * dialog invoker
     */
    private static final class PropertyDialogInvoker extends UIInvoker {
        public PropertyDialogInvoker(MainForm parentFrame) {
            super(parentFrame);
        }

        /**
         * Shows a property dialog for the given Properties over the parent frame and returns
         * getChanges() to the Manager. As a static class it uses no fields of the outer window.
         */
        public Object invoke(Object information) {
            Properties properties = (Properties) information;
            PropertyDialog propertyDialog = new PropertyDialog(getParentFrame(), properties);
            propertyDialog.runForm();
            return propertyDialog.getChanges();
        }
    }

    /**
     * context menu invoker
     */
    private final class ContextMenuInvoker extends UIInvoker {
        public ContextMenuInvoker(MainForm parentFrame) {
            super(parentFrame);
        }

        /**
         * The information is an AWT point, not the geometry Point used elsewhere in this class.
         * The invoker returns nothing.
         */
        public Object invoke(Object information) {
            java.awt.Point point = (java.awt.Point) information;
            // The point is given in the drawing area's coordinates, since the popup is shown
            // relative to graphicArea.
            contextMenu.show(graphicArea, point.x, point.y);
            return null;
        }
    }

    /**
     * mouse change invoker, this invoker refresh point which reflects mouse position
     */
    private final class MouseChangeInvoker extends UIInvoker {
        public MouseChangeInvoker(MainForm parentFrame) {
            super(parentFrame);
        }

        /**
         * Repaints both rulers on every mouse change and shows the position with two decimals, for
         * example "12.35, 7.0". A null position empties the label. The context text is refreshed
         * as well.
         */
        public Object invoke(Object information) {
            MainForm parentForm = ((MainForm) getParentFrame());
            parentForm.horizRuler.repaint();
            parentForm.vertRuler.repaint();
            Point mousePosition = graphicArea.getManager().getMousePosition();
            if (mousePosition != null) {
                mousePositionLabel.setText(round(mousePosition.x) + ", " + round(mousePosition.y));
            } else {
                mousePositionLabel.setText("");
            }
            contextInfoLabel.setText(graphicArea.getManager().getContextInfo());
            return null;
        }
    }

    /**
     * refreshes view (repaint area, scrollbars and rulers)
     */
    private final class ViewChangeInvoker extends UIInvoker {
        public ViewChangeInvoker(MainForm parentFrame) {
            super(parentFrame);
        }

        /**
         * The information is the Manager itself. This invoker re-derives the scroll bar values and
         * ranges from it, repaints the rulers and drawing area, and updates the context and zoom
         * labels.
         */
        public Object invoke(Object information) {
            MainForm parentForm = ((MainForm) getParentFrame());
            Manager manager = (Manager) information;
            Point point = manager.getPadding();
            // Padding is a double; the cast truncates toward zero, so a padding of -12.7 shows as
            // scroll value 12. The range is rebuilt from the current zoom on every view change, so
            // zooming in widens the scrollable area, e.g. zoom 0.5 gives -500..500. Value and range
            // are set together, so the value is never clamped to the range of the old zoom.
            parentForm.vertScrollBar.setValues(-(int) point.y, parentForm.vertScrollBar.getVisibleAmount(),
                    (int) (-Manager.MAXIMAL_PADDING_Y * manager.getZoom()), (int) (-Manager.MINIMAL_PADDING_Y * manager.getZoom()));
            // Setting the values fires the adjustment listeners. Their equality check stops the
            // truncated value from being written back as padding.
            parentForm.horizScrollBar.setValues(-(int) point.x, parentForm.horizScrollBar.getVisibleAmount(),
                    (int) (-Manager.MAXIMAL_PADDING_X * manager.getZoom()), (int) (-Manager.MINIMAL_PADDING_X * manager.getZoom()));
            parentForm.horizRuler.repaint();
            parentForm.vertRuler.repaint();
            parentForm.graphicArea.repaint();
            contextInfoLabel.setText(manager.getContextInfo());
            // Zoom is shown as a percentage, so a zoom of 1.5 is passed to the message as "150.0".
            zoomInfoLabel.setText(Lang.get("application.statusbar.zoom", round(manager.getZoom() * 100)));
            return null;
        }
    }

    /**
     * refreshes the enabled state of menu items and toolbar buttons and the state of check items
     */
    private final class MenuRefreshInvoker extends UIInvoker {
        /**
         * Unlike the other invokers it takes no parent frame argument, and it reads everything
         * from the Manager passed as information. Each ability flag drives its menu item, popup
         * item and tool bar button together, so the three cannot drift apart.
         */
        public Object invoke(Object information) {
            Manager manager = (Manager) information;
            Abilities abilities = manager.getAbilities();
            boolean isUndo = abilities.isAble("undo");
            boolean isRedo = abilities.isAble("redo");
            boolean isGroupable = abilities.isAble("groupElements");
            boolean isGroupSplittable = abilities.isAble("splitElements");
            boolean isAlignable = abilities.isAble("alignSelection");
            boolean isSendable = abilities.isAble("sendInAnyDirection");
            boolean isCopyable = abilities.isAble("copy");
            boolean isCutable = abilities.isAble("cut");
            boolean isPasteable = abilities.isAble("paste");
            boolean isDeletable = abilities.isAble("delete");
            boolean isPropertyHaving = abilities.isAble("showPropertyDialog");

            copyMenuItem.setEnabled(isCopyable);
            cntxCopyMenuItem.setEnabled(isCopyable);
            editCopyBtn.setEnabled(isCopyable);
            cutMenuItem.setEnabled(isCutable);
            cntxCutMenuItem.setEnabled(isCutable);
            editCutBtn.setEnabled(isCutable);
            deleteMenuItem.setEnabled(isDeletable);
            cntxDeleteMenuItem.setEnabled(isDeletable);
            editDeleteBtn.setEnabled(isDeletable);
            propertiesMenuItem.setEnabled(isPropertyHaving);
            cntxPropertiesMenuItem.setEnabled(isPropertyHaving);
            pasteMenuItem.setEnabled(isPasteable);
            cntxPasteMenuItem.setEnabled(isPasteable);
            editPasteBtn.setEnabled(isPasteable);
            undoMenuItem.setEnabled(isUndo);
            cntxUndoMenuItem.setEnabled(isUndo);
            editUndoBtn.setEnabled(isUndo);
            redoMenuItem.setEnabled(isRedo);
            cntxRedoMenuItem.setEnabled(isRedo);
            editRedoBtn.setEnabled(isRedo);
            groupMenuItem.setEnabled(isGroupable);
            splitGroupMenuItem.setEnabled(isGroupSplittable);
            cntxGroupMenuItem.setEnabled(isGroupable);
            cntxSplitMenuItem.setEnabled(isGroupSplittable);
            groupGroupBtn.setEnabled(isGroupable);
            groupSplitBtn.setEnabled(isGroupSplittable);
            saveIntoLibraryMenuItem.setEnabled(abilities.isAble("saveIntoLibrary"));
            selectAllMenuItem.setEnabled(abilities.isAble("selectAll"));
            selectNoneMenuItem.setEnabled(abilities.isAble("selectNone"));
            sendFrontMenuItem.setEnabled(isSendable);
            sendBackMenuItem.setEnabled(isSendable);
            cntxSendFrontMenuItem.setEnabled(isSendable);
            cntxSendBackMenuItem.setEnabled(isSendable);
            groupSendBackBtn.setEnabled(isSendable);
            groupSendFrontBtn.setEnabled(isSendable);
            alignTopMenuItem.setEnabled(isAlignable);
            alignBottomMenuItem.setEnabled(isAlignable);
            alignLeftMenuItem.setEnabled(isAlignable);
            alignRightMenuItem.setEnabled(isAlignable);
            alignCenterXMenuItem.setEnabled(isAlignable);
            alignCenterYMenuItem.setEnabled(isAlignable);
            groupAlignBottomBtn.setEnabled(isAlignable);
            groupAlignTopBtn.setEnabled(isAlignable);
            groupAlignLeftBtn.setEnabled(isAlignable);
            groupAlignRightBtn.setEnabled(isAlignable);
            groupAlignCenterXBtn.setEnabled(isAlignable);
            groupAlignCenterYBtn.setEnabled(isAlignable);
            // setState does not fire an ActionEvent, so syncing the check items from the Manager
            // does not toggle the snap or show actions again.
            snapToGridMenuItem.setState(manager.isSnapToGrid());
            snapToGuideLinesMenuItem.setState(manager.isSnapToGuideLines());
            snapToElementsMenuItem.setState(manager.isSnapToElements());
            snapTechMenuItem.setState(manager.isSnapTech());
            showGridMenuItem.setState(manager.isShowGrid());
            showGuideLinesMenuItem.setState(manager.isShowGuideLines());
            return null;
        }
    }

    /*
     * asks the user what to do about missing library elements;
     * returns true if the user answered "no"
     */
    private final class NotFoundElementsInvoker extends UIInvoker {
        public NotFoundElementsInvoker(MainForm parentFrame) {
            super(parentFrame);
        }

        /**
         * The information is the list of missing elements, turned into a text list for the
         * message. Yes opens the libraries dialog, which also refreshes menus and the side panel.
         * Only No returns true; Yes and closing the dialog both return false.
         */
        public Object invoke(Object object) {
            ArrayList missingElements = (ArrayList) object;
            String libraries = GUIUtils.getListOfMissingDependencies(missingElements);

            int result = JOptionPane.showConfirmDialog(getParentFrame(), Lang.get("msg.missingelements", libraries), Lang.get("msg.caption.problem"), JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);
            if (result == JOptionPane.YES_OPTION) {
                libraryDialog();
            }
            return (result == JOptionPane.NO_OPTION) ? new Boolean(true) : new Boolean(false);
        }
    }


    /**
     * last used path
     *
     * @return last used path
     */
    public File getLastUsedPath() {
        // Stays null until setLastUsedPath is first called.
        return lastUsedPath;
    }

    /**
     * set last used path
     *
     * @param lastUsedPath new last used path
     */
    public void setLastUsedPath(File lastUsedPath) {
        // An existing file is replaced by its absolute form, so a relative name becomes a full
        // path. A directory or a path that does not exist is stored unchanged. A null argument
        // throws a NullPointerException here, and the parameter hides the field until the final
        // assignment.
        if (lastUsedPath.isFile()) {
            lastUsedPath = new File(lastUsedPath.getAbsolutePath());
        }
        this.lastUsedPath = lastUsedPath;
    }
}
