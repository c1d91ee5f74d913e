/*
 * Builds and runs the main application window: a menu bar, a main toolbar, a status bar, and a
 * split pane with project, contents-tree and log tabs on the left and browser and download-info
 * tabs on the right. The constructor loads options, creates the components, links the frame to the
 * WCDoc and only then lays everything out, so later setup steps depend on fields made by earlier
 * ones. Menu items and toolbar buttons both lead to the jMenu*_actionPerformed handlers, which
 * call file, download and settings helpers on WCDoc and then call updateMenuToolbarItems to work
 * out again which controls are enabled from the document's state flags. Project loading runs on a
 * WCDocThread and finishes in one of two callback methods, while synchronized wrappers pass
 * download progress to the download panel. Two timers, each stopped after its first tick, start
 * the registration check and the new-version check shortly after start-up.
 */
package wc;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.URL;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.Timer;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/////////////////////////////////////////////////////////////////////////
// WCFrame Class - UI implementation class
/////////////////////////////////////////////////////////////////////////

// OS type codes returned by WCClass.getOsType(): 0 - Windows, 1 - Mac, 2 - Linux.
// Product type codes returned by WCClass.getProductType(): 1 - Pro, 2 - Mobile.
public class WCFrame extends JFrame implements ActionListener { 

	static final int FRAME_WIDTH		= 600;	
	static final int FRAME_HEIGHT		= 500;
	
	/**
	 * Applied once in jbInit; later divider positions come from m_wcOptions through the
	 * setSplitLocation methods.
	 */
	static final int DIVIDER_LOC		= 250; // default divider location for
											   // the splitter window 
	static final int TAB_PROJECTS		= 0;
	/**
	 * The TAB_* indexes must match the order in which jbInit adds the tabs, because setIconAt and
	 * setSelectedIndex address tabs by position; TAB_PROJECTS to TAB_LOGFILE belong to the left
	 * pane.
	 */
	static final int TAB_CONTENTS 		= 1;
	static final int TAB_LOGFILE 		= 2;
	
	/**
	 * Indexes into the right pane; the download, print, convert and export handlers select
	 * TAB_DOWNLOAD before starting work so their progress is visible.
	 */
	static final int TAB_BROWSER 		= 0;
	static final int TAB_DOWNLOAD 		= 1; 
	
    /**
     * Main toolbar button size, taken from the imageNew icon in createMainToolbar, or 48 x 48 when
     * that icon failed to load.
     */
    private int m_nMAIN_TB_BUTTON_WIDTH; // in pixels	
    private int m_nMAIN_TB_BUTTON_HEIGHT; // in pixels
    
    /**
     * Sub-toolbar button size (30 x 27), set in createMainToolbar and read by
     * createProjectsToolbar and createTreeToolbar, so the main toolbar must be built first or
     * every sub-toolbar button gets a 0 x 0 size.
     */
    public int m_nSUB_TB_BUTTON_WIDTH; // in pixels	
    public int m_nSUB_TB_BUTTON_HEIGHT; // in pixels
	
	/**
	 * Log pane that stops wrapping and scrolls horizontally once its content is wider than the
	 * visible area.
	 */
	public class WCTextPane extends JTextPane {
        
		/**
		 * Tracks the viewport width only while the UI's preferred width fits the parent; e.g. a
		 * preferred width of 800 px in a 500 px viewport returns false, so the pane keeps 800 px
		 * and the horizontal scrollbar moves it. The parent must already exist, so the pane has to
		 * sit inside its scroll pane before layout asks.
		 */
		public boolean getScrollableTracksViewportWidth() {

    		Component parent = getParent(); 
        	ComponentUI ui = getUI(); 

        	return ui.getPreferredSize(this).width <= parent.getSize().width;
       }
	}
	
	/**
	 * Rollover effect for flat toolbar buttons: the border shows only while the pointer is over an
	 * enabled button. It keeps no state and reads the button from the event source, so one
	 * instance serves a whole toolbar, but it may only be attached to JButton instances because
	 * the source is cast to JButton.
	 */
	static public class WCButtonMouseListener implements MouseListener { 
		
		public void mouseEntered(MouseEvent e) {
			JButton jButton = (JButton)e.getSource();
			// Disabled buttons never get the border, so hovering gives no feedback over actions
			// that are unavailable.
			if(jButton.isEnabled())	jButton.setBorderPainted(true);
			else					jButton.setBorderPainted(false);
		}


		/**
		 * Leaving a button hides its border in both branches, whether the button is enabled or
		 * not.
		 */
		public void mouseExited(MouseEvent e) {
			JButton jButton = (JButton)e.getSource();
			if(jButton.isEnabled())	jButton.setBorderPainted(false);
			else					jButton.setBorderPainted(false);
		}
		
		public void mousePressed(MouseEvent e) {
		}

		public void mouseReleased(MouseEvent e) {
		}

		public void mouseClicked(MouseEvent e) {
		}
	}
	
	/**
	 * Document holding the project data and the state flags that drive enabling; assigned in the
	 * constructor after createComponents, and updateMenuToolbarItems returns early while it is
	 * still null.
	 */
	WCDoc m_wcDoc; 
	
	// Controls
    JPanel contentPane;
    
    // Menu
    JMenuBar jMenuBar = new JMenuBar();    
    JMenu jMenuFile;
    JMenuItem jMenuFileNew;
    JMenuItem jMenuFileOpen;
    JMenuItem jMenuFileClose;
    JMenuItem jMenuFileSave;
    JMenuItem jMenuFileSaveAs;
    JMenuItem jPrintWebsite;
    JMenuItem jPrintFolder;
    JMenuItem jMenuFileExit;
    /**
     * On OS_MAC createRecentMenu replaces this field with a new JMenu object each time the File
     * menu opens, so no other code should keep its own reference to the old submenu.
     */
    JMenu jMenuRecent;
    JMenu jSubMenuPrint;
    JMenu jMenuEdit;
    JMenuItem jMenuEditCut;
    JMenuItem jMenuEditCopy;
    JMenuItem jMenuEditPaste;
    JMenuItem jMenuEditOptions;
    JMenu jMenuProject;
    JMenuItem jMenuProjectStart;
    JMenuItem jMenuProjectStop;
    JMenuItem jMenuProjectPause;
    JMenuItem jMenuProjectSettings;
    JMenuItem jMenuProjectAddUrlFilter;
    JMenuItem jMenuProjectSelectDownload;
    JMenuItem jMenuProjectConvertLinks;
	JMenu jMenuWindow;
	JMenuItem jMenuWindowMinimize;
    JMenu jMenuHelp;
    JMenuItem jMenuHelpIndex;
    JMenuItem jMenuHelpContact;
    JMenuItem jMenuHelpWebsite;
    JMenuItem jMenuHelpRegister;
    JMenuItem jMenuHelpNewVersion;
    JMenuItem jMenuHelpAbout;

    // Toolbar
    JToolBar jMainToolBar = new JToolBar();
    JToolBar jTreeToolBar = new JToolBar();
    JToolBar jProjectsToolBar = new JToolBar();
    
    // Buttons
    JButton buttonNew = new JButton();
    JButton buttonOpen = new JButton();
    JButton buttonClose = new JButton();
    JButton buttonSave = new JButton();
    JButton buttonStart = new JButton();
    JButton buttonStop = new JButton();
    JButton buttonBrowse = new JButton();
    JButton buttonIPhone = new JButton();
    JButton buttonPause = new JButton();
    JButton buttonSettings = new JButton();
    JButton buttonOptions = new JButton();    
    /**
     * Toggle whose selected state means the left pane is shown; onExit stores it as the
     * ShowContents option and setSplitLocation() restores it.
     */
    JToggleButton buttonContents = new JToggleButton();
    JButton buttonTreeExpand = new JButton();
    JButton buttonTreeCollapse = new JButton();
    JButton buttonTreeRoot = new JButton();
    JButton buttonTreeProperties = new JButton();
    JButton buttonProjectsLoad = new JButton();
    JButton buttonProjectsDelete = new JButton();
    JButton buttonProjectsBrowse = new JButton();
    JButton buttonProjectsProperties = new JButton();
    
    // Images
    ImageIcon imageEmpty;
    ImageIcon imageNew;
    ImageIcon imageOpen;
    ImageIcon imageClose;
    ImageIcon imageSave;
    ImageIcon imageStart;
    ImageIcon imageStop;
    ImageIcon imageBrowse;
    ImageIcon imageIPhone;
    ImageIcon imagePause;
    ImageIcon imageSettings;
    ImageIcon imageOptions;
    ImageIcon imageContents;
    /**
     * Disabled icons; createImages sets them all to null, so setDisabledIcon is skipped and Swing
     * derives the disabled look from the normal icons.
     */
    ImageIcon imageNew_D;
    ImageIcon imageOpen_D;
    ImageIcon imageClose_D;
    ImageIcon imageSave_D;
    ImageIcon imageStart_D;
    ImageIcon imageStop_D;
    ImageIcon imageBrowse_D;
    ImageIcon imageIPhone_D;
    ImageIcon imagePause_D;
    ImageIcon imageSettings_D;
    ImageIcon imageOptions_D;
    ImageIcon imageContents_D;
    
    /**
     * Loaded only when not on OS_MAC, so on OS_MAC these fields stay null and menu items get no
     * icons; items without their own picture share imageEmpty_menu.
     */
    ImageIcon imageEmpty_menu;
    ImageIcon imageNew_menu;
    ImageIcon imageOpen_menu;
    ImageIcon imageClose_menu;
    ImageIcon imageSave_menu;
    ImageIcon imageStart_menu;
    ImageIcon imageStop_menu;
    ImageIcon imagePause_menu;
    ImageIcon imageSettings_menu;
    ImageIcon imageOptions_menu;
    ImageIcon imageCut_menu;
    ImageIcon imageCopy_menu;
    ImageIcon imagePaste_menu;
    ImageIcon imageMinimize_menu;
    ImageIcon imageHelp_menu;
    ImageIcon imageRegister_menu;
    ImageIcon imageAbout_menu;
    
    ImageIcon imageTreeExpand;
    ImageIcon imageTreeCollapse;
    ImageIcon imageTreeRoot;
    ImageIcon imageTreeProperties;

    ImageIcon imageProjectsLoad;
    ImageIcon imageProjectsDelete;
    ImageIcon imageProjectsBrowse;
    ImageIcon imageProjectsProperties;
    
    // Status Bar
    JPanel jStatusBarPanel;
    JLabel m_jStatusBar;
    /**
     * Indeterminate busy indicator shown through showStatusProgressBar; the frame itself shows it
     * while a project loads.
     */
    JProgressBar m_jProgressBar;
    
    // Splitter
    TitledBorder titledBorder1;	
    /**
     * A divider location of 0 collapses the left tab pane; buttonContents_actionPerformed and
     * setSplitLocation() use that to hide the contents side.
     */
    JSplitPane jSplitPane1;
    BorderLayout borderLayout1;
    JTabbedPane jTabbedPane1Left;
    JTabbedPane jTabbedPane1Right;
    WCProjectTree m_wcProjectTree;
    JScrollPane jScrollPaneProjectsTree;
    JPanel jProjectsPanel;
    /**
     * Contents tree of the open project, filled by m_wcDoc.initTreeControl and emptied by
     * cleanTreeControl.
     */
    WCTree m_wcTree;
    JScrollPane jScrollPaneContentsTree;
    JPanel jContentsPanel;
    /**
     * Read-only log pane; text is appended through its Document in updateLogControl and cleared in
     * initLogControl.
     */
    WCTextPane m_jLogFilePanel;
    JScrollPane jScrollPaneLog;
    WCBrowserPanel m_wcBrowserPanel;
    JScrollPane jScrollPaneBrowser;
    JPanel jRightBrowserPanel;
    JPanel jRightDownloadPanel;
    JScrollPane jScrollPaneDownload;
    WCDownloadPanel m_wcDownloadPanel;
    
	/**
	 * Live program options, loaded and then overridden by the command-line arguments in the
	 * constructor and saved in onExit; the options dialog edits a copy that programOptions copies
	 * back only on OK.
	 */
	WCOptions m_wcOptions;
		
    // Private class data
    private Border border1;

	// private class data 
    private Timer m_SecTimer;	
    /**
     * Both timers are stopped in actionPerformed after their first tick; m_NewVersionTimer stays
     * null when update checks are off or no check is due.
     */
    private Timer m_NewVersionTimer;	
    
	/**
	 * Gate checked by setStatusBarText: false while a project loads, so the loading message cannot
	 * be overwritten.
	 */
	private boolean m_bAllowStatusBarUpdates; // User can enable or disable this  		

/** Construct the frame
 */
    public WCFrame(WCDoc wcDoc, String[] args)
    {
        // Lets processWindowEvent receive window events, which it needs in order to turn
        // WINDOW_CLOSING into a full exit.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try
        {
        	// Options must exist before createComponents, which reads getUseInternalWebBrowser to
        	// choose the browser scroll policies.
        	m_wcOptions = new WCOptions(); 
        	m_wcOptions.loadData();
        	// Command-line arguments override the stored option values for this run.
        	m_wcOptions.overrideData(args);
            createComponents();
            m_wcDoc = wcDoc;
            // The document gets the frame and options before jbInit, since jbInit's
            // setProgarmTitle and updateMenuToolbarItems query m_wcDoc.
            m_wcDoc.setFrame(this);
            m_wcDoc.setOptions(m_wcOptions);
            m_wcProjectTree.setDocObject(m_wcDoc);
            m_wcDownloadPanel.m_wcDownloadTable.setDocObject(m_wcDoc);
            // Lays out the components and wires the menus; it catches its own exceptions, so the
            // code after it runs even if layout stopped part-way.
            jbInit();
            // The project reference tree is filled after layout and before the auto-load, whose
            // callback adds the loaded project to this tree.
            m_wcProjectTree.loadData();
            
        	// open the last project automatically
            if(m_wcOptions.getAutoLoad()) {
            	// Starts an asynchronous load; the constructor carries on while the project loads
            	// on its own thread.
            	loadLastProject();
            }                        	
            
			// create the timer and start it.  We need it to check if the program is being used in the evaluation
			// period and show another messagebox
			m_SecTimer = new Timer(5000, this);
			// Fires once after 5 seconds, because the handler stops it; this frame is the
			// listener, so the tick arrives in actionPerformed with the timer as its source.
			m_SecTimer.setInitialDelay(5000); 
			m_SecTimer.start();
			// check for new version
			if( m_wcOptions.getCheckForUpdates() ) { 
				// needToCheckVersion is asked now and again when the timer fires, so a check that
				// stops being due during the 2 second wait is skipped.
				if( WCClass.m_verCheck.needToCheckVersion(m_wcOptions) ) { 
					m_NewVersionTimer = new Timer(2000, this);
					m_NewVersionTimer.setInitialDelay(2000);
					m_NewVersionTimer.start();
				}	            					
			}				
        }
        catch(Exception e)
        {
            // Any exception ends construction here, so later steps such as creating the timers do
            // not happen.
            e.printStackTrace();
        }
    }
    
    /**
     * Only creates the panels, trees and scroll panes; jbInit wires and lays them out later.
     * WCProjectTree, WCTree and WCBrowserPanel receive this frame, and nothing here may use
     * m_wcDoc, which is assigned after this method returns.
     */
    private void createComponents()
    {
        // Status Bar        
    	jStatusBarPanel = new JPanel();
    	m_jStatusBar = new JLabel();
    	m_jProgressBar = new JProgressBar(); 
    	
    	// Splitter
    	jSplitPane1 = new JSplitPane();
    	borderLayout1 = new BorderLayout();
    	jTabbedPane1Left = new JTabbedPane();
    	jTabbedPane1Right = new JTabbedPane();
    	m_wcProjectTree = new WCProjectTree(this);
    	jScrollPaneProjectsTree = new JScrollPane(m_wcProjectTree);
    	jProjectsPanel = new JPanel();
    	m_wcTree = new WCTree(this);
    	jScrollPaneContentsTree = new JScrollPane(m_wcTree); 
    	jContentsPanel = new JPanel();
    	m_jLogFilePanel = new WCTextPane(); 
    	jScrollPaneLog = new JScrollPane(m_jLogFilePanel);
        m_wcBrowserPanel = new WCBrowserPanel(this);
        // With the internal browser the scroll pane never shows scrollbars; otherwise it shows
        // them as needed.
        if(m_wcOptions.getUseInternalWebBrowser()) {
        	jScrollPaneBrowser = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_NEVER,
        										 JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);	
        } else {
        	jScrollPaneBrowser = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
        										 JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        }
        jRightBrowserPanel = new JPanel(); 
        jRightDownloadPanel = new JPanel(); 
        jScrollPaneDownload = new JScrollPane();
        m_wcDownloadPanel = new WCDownloadPanel();
    }
    
    /**
     * Builds the window in a fixed order: images, title, menus, main toolbar, status bar, then the
     * two sub-toolbars and tab panes. The order matters because createMenu and createMainToolbar
     * read the image fields and the sub-toolbars read the sizes createMainToolbar computes. Every
     * exception is caught and dropped, so a failing step leaves all later steps undone without a
     * message.
     */
    private void jbInit() throws Exception
    {
    	try {
	    	// create images first.
	        createImages();
	    	// set icon for the frame
	        setIconImage(Toolkit.getDefaultToolkit().createImage(WCClass.getImageResource("main/icon.gif")));
	        // Allow the status bar to be updated during downloading.  
	        // Can be disabled if there are some 'delayers' with the status bar display.
	        m_bAllowStatusBarUpdates = true;
			contentPane = (JPanel) this.getContentPane();
			titledBorder1 = new TitledBorder("");
			border1 = BorderFactory.createEmptyBorder();
			contentPane.setLayout(borderLayout1);		
			this.setSize(new Dimension(FRAME_WIDTH, FRAME_HEIGHT));
			// Needs m_wcDoc, which the constructor assigns before calling jbInit.
			setProgarmTitle();
			//
	 		createMenu();
	 		createMainToolbar();
	 		createStatusBar();
	 		//        		
	 		updateMenuToolbarItems();
	 		// 
	        contentPane.add(jMainToolBar, BorderLayout.NORTH);
			contentPane.add(jStatusBarPanel, BorderLayout.SOUTH);
			contentPane.add(jSplitPane1, BorderLayout.CENTER);
			// 
			jProjectsPanel.setLayout(new BoxLayout(jProjectsPanel, BoxLayout.Y_AXIS));			
			// Left alignment on both children keeps the Y-axis BoxLayout from placing the narrower
			// toolbar and the tree at different horizontal positions.
			jProjectsToolBar.setAlignmentX(0.0f);
			createProjectsToolbar();
			jProjectsPanel.add(jProjectsToolBar);
			jScrollPaneProjectsTree.setAlignmentX(0.0f);
			jProjectsPanel.add(jScrollPaneProjectsTree);			
			//
			jContentsPanel.setLayout(new BoxLayout(jContentsPanel, BoxLayout.Y_AXIS));			
			jTreeToolBar.setAlignmentX(0.0f);
			createTreeToolbar();
			jContentsPanel.add(jTreeToolBar);
			jScrollPaneContentsTree.setAlignmentX(0.0f);
			jContentsPanel.add(jScrollPaneContentsTree);
			//
			// Create the Log File Panel.
			// 
			initLogControl();
			jScrollPaneLog.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			jScrollPaneLog.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
			//
			// Create Left Tabs.
			// 
		    if(WCClass.getOsType() != WCClass.OS_MAC) {
		    	// Tabs sit at the bottom on every platform except OS_MAC, where they stay on top;
		    	// the right pane uses the same rule.
		    	jTabbedPane1Left.setTabPlacement(JTabbedPane.BOTTOM);
		    } else {
		    	jTabbedPane1Left.setTabPlacement(JTabbedPane.TOP);
		    }			
			// Tabs are added in TAB_PROJECTS, TAB_CONTENTS, TAB_LOGFILE order, so each setIconAt
			// index names the tab added just before it.
			jTabbedPane1Left.add(jProjectsPanel, "Projects");
			jTabbedPane1Left.setIconAt( TAB_PROJECTS, new ImageIcon(WCClass.getImageResource("tabs/projects.gif")) );
			jTabbedPane1Left.add(jContentsPanel, "Contents");
			jTabbedPane1Left.setIconAt( TAB_CONTENTS, new ImageIcon(WCClass.getImageResource("tabs/contents.gif")) );
			jTabbedPane1Left.add(jScrollPaneLog, "Log File");
			jTabbedPane1Left.setIconAt( TAB_LOGFILE, new ImageIcon(WCClass.getImageResource("tabs/log_file.gif")) );
			//
			// Create Right Tabs.
			// 	
			jScrollPaneBrowser.setBorder(BorderFactory.createEmptyBorder());
	        jScrollPaneBrowser.setViewportView(m_wcBrowserPanel);	
	        jScrollPaneBrowser.setAutoscrolls(false);
	        jRightBrowserPanel.setLayout(new BorderLayout());
	        jRightBrowserPanel.add(jScrollPaneBrowser, BorderLayout.CENTER);
	        jRightBrowserPanel.setLayout(new BoxLayout(jRightBrowserPanel, BoxLayout.Y_AXIS));			
	        jRightBrowserPanel.add(jScrollPaneBrowser, null);
	    	jScrollPaneDownload.setBorder(BorderFactory.createEmptyBorder());
	    	jScrollPaneDownload.setViewportView(m_wcDownloadPanel);	
			jRightDownloadPanel.setLayout(new BoxLayout(jRightDownloadPanel, BoxLayout.Y_AXIS));			
			jRightDownloadPanel.add(jScrollPaneDownload, null);
		    if(WCClass.getOsType() != WCClass.OS_MAC) {
		    	jTabbedPane1Right.setTabPlacement(JTabbedPane.BOTTOM);
		    } else {
		    	jTabbedPane1Right.setTabPlacement(JTabbedPane.TOP);
		    }			
	        // The first right tab is labelled by WCClass.s_bAllowInternalWebBrowser, not by the
	        // user's getUseInternalWebBrowser option.
	        jTabbedPane1Right.add(jRightBrowserPanel, WCClass.s_bAllowInternalWebBrowser ? "Browser" : "Welcome");
	        jTabbedPane1Right.setIconAt( TAB_BROWSER, new ImageIcon(WCClass.getImageResource("tabs/browser.gif")) );
	        jTabbedPane1Right.add(jRightDownloadPanel,"Download Info");
			jTabbedPane1Right.setIconAt( TAB_DOWNLOAD, new ImageIcon(WCClass.getImageResource("tabs/download.gif")) );
			//
			jSplitPane1.add(jTabbedPane1Left, JSplitPane.LEFT);
	    	jSplitPane1.add(jTabbedPane1Right, JSplitPane.RIGHT);
			jSplitPane1.setDividerLocation(DIVIDER_LOC);
			//
	        // Set a new background color
			//
			if( WCClass.getOsType() == WCClass.OS_MAC ) {
		   		// get our new background color
				Color colorBackground = WCClass.getNewBackgroundColor();
				//
				jSplitPane1.setBackground(colorBackground);
				jProjectsPanel.setBackground(colorBackground);
				jContentsPanel.setBackground(colorBackground);
				jScrollPaneContentsTree.setBackground(colorBackground);
				jScrollPaneLog.setBackground(colorBackground);
				jTabbedPane1Right.setBackground(colorBackground);
	        	jScrollPaneDownload.setBackground(colorBackground);
			}
	        // 
			// Show a welcome info
	        showWelcomeFiles( true );   		        	                                              
    	} catch(Exception e) {
    		// ignored, the frame stays usable
    	}
    }
    
    /**
     * Loads the toolbar, menu and sub-toolbar icons from resources in four separate try blocks. A
     * missing resource (a null URL) throws and ends the rest of its own group, leaving those
     * fields null, while the other groups still load; buttons and menu items given a null icon
     * show none.
     */
    private void createImages()
    { 
    	try { 
	    	//
	        imageEmpty = new ImageIcon(WCClass.getImageResource("toolbar/empty.gif"));
	        imageNew = new ImageIcon(WCClass.getImageResource("toolbar/new.png"));
	        imageOpen = new ImageIcon(WCClass.getImageResource("toolbar/open.png"));
	        imageClose = new ImageIcon(WCClass.getImageResource("toolbar/close.png"));
	        imageSave = new ImageIcon(WCClass.getImageResource("toolbar/save.png"));
	        imageStart = new ImageIcon(WCClass.getImageResource("toolbar/start.png"));
	        imagePause = new ImageIcon(WCClass.getImageResource("toolbar/pause.png"));
	        imageBrowse = new ImageIcon(WCClass.getImageResource("toolbar/browse.png"));
	        imageIPhone = new ImageIcon(WCClass.getImageResource("toolbar/export.png"));
	        imageStop = new ImageIcon(WCClass.getImageResource("toolbar/stop.png"));
	        imageSettings = new ImageIcon(WCClass.getImageResource("toolbar/project_settings.png"));
	        imageOptions = new ImageIcon(WCClass.getImageResource("toolbar/program_options.png"));
	        imageContents = new ImageIcon(WCClass.getImageResource("toolbar/contents.png"));
    	} catch(Exception e)
        {
        }
    	
    	try { 
    		// no separate disabled icons are used
			imageNew_D = null;
	        imageOpen_D = null;
	        imageClose_D = null;
	        imageSave_D = null;
	        imageStart_D = null;
	        imagePause_D = null;
	        imageBrowse_D = null;
	        imageIPhone_D = null;
	        imageStop_D = null;
	        imageSettings_D = null;
	        imageOptions_D = null;
	        imageContents_D = null;
    	} catch(Exception e)
        {
        }
    	
		// Menu icons are skipped on OS_MAC, and createMenu applies them only under the same test.
		if(WCClass.getOsType() != WCClass.OS_MAC ) {
	        try {		        		        		        
		        imageEmpty_menu = new ImageIcon(WCClass.getImageResource("menu/empty.gif"));
		        imageNew_menu = new ImageIcon(WCClass.getImageResource("menu/new.png"));
		        imageOpen_menu = new ImageIcon(WCClass.getImageResource("menu/open.png"));
		        imageClose_menu = new ImageIcon(WCClass.getImageResource("menu/close.png"));
		        imageSave_menu = new ImageIcon(WCClass.getImageResource("menu/save.png"));
		        imageStart_menu = new ImageIcon(WCClass.getImageResource("menu/start.png"));
		        imagePause_menu = new ImageIcon(WCClass.getImageResource("menu/pause.png"));
		        imageStop_menu = new ImageIcon(WCClass.getImageResource("menu/stop.png"));
		        imageSettings_menu = new ImageIcon(WCClass.getImageResource("menu/project_settings.png"));
		        imageOptions_menu = new ImageIcon(WCClass.getImageResource("menu/program_options.png"));
		        imageCut_menu = new ImageIcon(WCClass.getImageResource("menu/cut.png"));
		        imageCopy_menu = new ImageIcon(WCClass.getImageResource("menu/copy.png"));
		        imagePaste_menu = new ImageIcon(WCClass.getImageResource("menu/paste.png"));
		        imageMinimize_menu = new ImageIcon(WCClass.getImageResource("menu/minimize.png"));
		        imageHelp_menu = new ImageIcon(WCClass.getImageResource("menu/help.png"));
		        imageRegister_menu = new ImageIcon(WCClass.getImageResource("menu/register.png"));
		        imageAbout_menu = new ImageIcon(WCClass.getImageResource("menu/about.png"));
	        } catch(Exception e)
	        {
	        }
		}
		try { 
			//
			imageProjectsLoad = new ImageIcon(WCClass.getImageResource("toolbar/projects/load.png"));
			imageProjectsDelete = new ImageIcon(WCClass.getImageResource("toolbar/projects/delete.png"));
			imageProjectsBrowse = new ImageIcon(WCClass.getImageResource("toolbar/projects/browse.png"));
			imageProjectsProperties = new ImageIcon(WCClass.getImageResource("toolbar/projects/properties.png"));
	    	// 
			imageTreeExpand = new ImageIcon(WCClass.getImageResource("toolbar/tree/expand.png")); 
			imageTreeCollapse = new ImageIcon(WCClass.getImageResource("toolbar/tree/collapse.png")); 
			imageTreeRoot = new ImageIcon(WCClass.getImageResource("toolbar/tree/root.png")); 
			imageTreeProperties = new ImageIcon(WCClass.getImageResource("toolbar/tree/properties.png")); 
    	} catch(Exception e)
        {
        }
    }
    
    /**
     * Builds the five menus with their accelerators and handlers. Each top menu has a MenuListener
     * that calls updateMenuToolbarItems when it opens, so its items reflect the focus, clipboard
     * and document state at that moment. Exit, Options and About are added only off OS_MAC.
     */
    private void createMenu() { 
   
		jMenuFile = new JMenu("File");
		jMenuFile.addMenuListener(new MenuListener() {
    		public void menuSelected(MenuEvent e) {
    			// The recent submenu is rebuilt before the refresh on every open, so it always
    			// matches the current MRU list.
    			createRecentMenu();
    			updateMenuToolbarItems();
    		}
    		public void menuDeselected(MenuEvent e) {
    		}
    		public void menuCanceled(MenuEvent e) {
    		}
    	});
        jMenuFileNew = new JMenuItem("New...");
        // getMenuShortcutKeyMask gives the platform's shortcut modifier, so the same code yields
        // Ctrl+N or Command+N.
        jMenuFileNew.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, Toolkit.getDefaultToolkit()
                														.getMenuShortcutKeyMask(),false));
        jMenuFileNew.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuFileNew_actionPerformed(e);
            }
        });
        jMenuFileOpen = new JMenuItem("Open...");
        jMenuFileOpen.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, Toolkit.getDefaultToolkit()
				.getMenuShortcutKeyMask(),false));
        jMenuFileOpen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuFileOpen_actionPerformed(e);
            }
        });
        jMenuFileClose = new JMenuItem("Close");
        jMenuFileClose.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, Toolkit.getDefaultToolkit()
				.getMenuShortcutKeyMask(),false));
        jMenuFileClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuFileClose_actionPerformed(e);
            }
        });
        jMenuFileSave = new JMenuItem("Save");
        jMenuFileSave.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, Toolkit.getDefaultToolkit()
				.getMenuShortcutKeyMask(),false));
        jMenuFileSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuFileSave_actionPerformed(e);
            }
        });
        jMenuFileSaveAs = new JMenuItem("Save As...");
        jMenuFileSaveAs.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuFileSaveAs_actionPerformed(e);
            }
        });
        jSubMenuPrint = new JMenu("Print");
        jPrintWebsite = new JMenuItem("Print Website...");
        jPrintWebsite.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jPrintWebsite_actionPerformed(e);
            }
        });
        jPrintFolder = new JMenuItem("Print All Files in Folder...");
        jPrintFolder.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jPrintFolder_actionPerformed(e);
            }
        });
        jMenuFileExit = new JMenuItem("Exit");
        jMenuFileExit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuFileExit_actionPerformed(e);
            }
        });
        // Starts empty; createRecentMenu fills it each time the File menu opens.
        jMenuRecent = new JMenu("Open Recent");
        
        //
        // "Edit" menu 
        //
        jMenuEdit = new JMenu("Edit");
		jMenuEdit.addMenuListener( new MenuListener() {
    		public void menuSelected(MenuEvent e) {
    			updateMenuToolbarItems();
    		}
    		public void menuDeselected(MenuEvent e) {
    		}
    		public void menuCanceled(MenuEvent e) {
    		}    		
    	});
		
		jMenuEditCut = new JMenuItem("Cut");
        jMenuEditCut.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, Toolkit.getDefaultToolkit()
				.getMenuShortcutKeyMask(),false));
        jMenuEditCut.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuEditCut_actionPerformed(e);
            }
        });
		jMenuEditCopy = new JMenuItem("Copy");
        jMenuEditCopy.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, Toolkit.getDefaultToolkit()
				.getMenuShortcutKeyMask(),false));
        jMenuEditCopy.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuEditCopy_actionPerformed(e);
            }
        });
		jMenuEditPaste = new JMenuItem("Paste");
        jMenuEditPaste.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, Toolkit.getDefaultToolkit()
				.getMenuShortcutKeyMask(),false));
        jMenuEditPaste.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuEditPaste_actionPerformed(e);
            }
        });
        jMenuEditOptions = new JMenuItem("WebCopier Options...");
        jMenuEditOptions.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuEditOptions_actionPerformed(e);
            }
        });
        
        //
        // "Project" menu 
        //
        jMenuProject = new JMenu("Project");
		jMenuProject.addMenuListener( new MenuListener() {
    		public void menuSelected(MenuEvent e) {
    			updateMenuToolbarItems();
    		}
    		public void menuDeselected(MenuEvent e) {
    		}
    		public void menuCanceled(MenuEvent e) {
    		}    		
    	});
		
        jMenuProjectStart = new JMenuItem("Start Download");
        jMenuProjectStart.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuProjectStart_actionPerformed(e);
            }
        });
        jMenuProjectStop = new JMenuItem("Stop Download");
        jMenuProjectStop.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuProjectStop_actionPerformed(e);
            }
        });
        jMenuProjectPause = new JMenuItem("Pause Download");
        jMenuProjectPause.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuProjectPause_actionPerformed(e);
            }
        });
        jMenuProjectSettings = new JMenuItem("Project Settings");
        jMenuProjectSettings.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuProjectSettings_actionPerformed(e);
            }
        });
        jMenuProjectAddUrlFilter = new JMenuItem("Add URL Filter...");
        jMenuProjectAddUrlFilter.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuProjectAddUrlFilter_actionPerformed(e);
            }
        });
        jMenuProjectSelectDownload = new JMenuItem("Select for next download");
        jMenuProjectSelectDownload.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuProjectSelectDownload_actionPerformed(e);
            }
        });
        jMenuProjectConvertLinks = new JMenuItem("Convert Links");
        jMenuProjectConvertLinks.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuProjectConvertLinks_actionPerformed(e);
            }
        });        
        
        //
        // "Window" menu 
        //
        jMenuWindow = new JMenu("Window");
		jMenuWindow.addMenuListener( new MenuListener() {
    		public void menuSelected(MenuEvent e) {
    			updateMenuToolbarItems();
    		}
    		public void menuDeselected(MenuEvent e) {
    		}
    		public void menuCanceled(MenuEvent e) {
    		}    		
    	});
		jMenuWindowMinimize = new JMenuItem("Minimize Window");
        jMenuWindowMinimize.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, Toolkit.getDefaultToolkit()
				.getMenuShortcutKeyMask(),false));
        jMenuWindowMinimize.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuWindowMinimize_actionPerformed(e);
            }
        });
        
        //
        // "Help" menu 
        //
        jMenuHelp = new JMenu("Help");
		jMenuHelp.addMenuListener( new MenuListener() {
    		public void menuSelected(MenuEvent e) {
    			updateMenuToolbarItems();
    		}
    		public void menuDeselected(MenuEvent e) {
    		}
    		public void menuCanceled(MenuEvent e) {
    		}    		
    	});
		// Only the label differs by platform; both labels lead to the same handler.
		jMenuHelpIndex = new JMenuItem((WCClass.getOsType() != WCClass.OS_MAC ) ? "Help Index" : "WebCopier Help");        
        jMenuHelpIndex.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuHelpIndex_actionPerformed(e);
            }
        });
        jMenuHelpContact = new JMenuItem("Contact WebCopier");
        jMenuHelpContact.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuHelpContact_actionPerformed(e);
            }
        });
        jMenuHelpWebsite = new JMenuItem("WebCopier on the Internet");
        jMenuHelpWebsite.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuHelpWebsite_actionPerformed(e);
            }
        });
        jMenuHelpRegister = new JMenuItem("Register Online");
        jMenuHelpRegister.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuHelpRegister_actionPerformed(e);
            }
        });
        jMenuHelpNewVersion = new JMenuItem("Check for new version");
        jMenuHelpNewVersion.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuHelpNewVersion_actionPerformed(e);
            }
        });
        jMenuHelpAbout = new JMenuItem("About...");
        jMenuHelpAbout.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuHelpAbout_actionPerformed(e);
            }
        });
        
        //
        // Create Menubar.
        //
        jMenuFile.add(jMenuFileNew);
        jMenuFile.add(jMenuFileOpen);
        jMenuFile.add(jMenuRecent);        
        jMenuFile.addSeparator();
        jMenuFile.add(jMenuFileClose);
        jMenuFile.add(jMenuFileSave);
        jMenuFile.add(jMenuFileSaveAs);
        jMenuFile.addSeparator();
        jMenuFile.add(jSubMenuPrint);
        jSubMenuPrint.add(jPrintWebsite);  
        jSubMenuPrint.add(jPrintFolder);
        // Exit is left out on OS_MAC; closing the window still reaches the same exit path through
        // processWindowEvent.
        if(WCClass.getOsType() != WCClass.OS_MAC) {
	        jMenuFile.addSeparator();
	        jMenuFile.add(jMenuFileExit);
        }
        //
        jMenuEdit.add(jMenuEditCut);
        jMenuEdit.add(jMenuEditCopy);
        jMenuEdit.add(jMenuEditPaste);
        if(WCClass.getOsType() != WCClass.OS_MAC) {
    		jMenuEdit.addSeparator(); 
    		jMenuEdit.add(jMenuEditOptions);
        }
        
        if( WCClass.getOsType() != WCClass.OS_MAC ) {
        	jMenuFileNew.setIcon(imageNew_menu);
        	jMenuFileOpen.setIcon(imageOpen_menu);
        	jMenuFileClose.setIcon(imageClose_menu);
        	jMenuFileSave.setIcon(imageSave_menu);
        	jMenuFileSaveAs.setIcon(imageEmpty_menu);
        	jSubMenuPrint.setIcon(imageEmpty_menu);
        	jMenuFileExit.setIcon(imageEmpty_menu);
        	jMenuRecent.setIcon(imageEmpty_menu);
        	//
        	jMenuEditCut.setIcon(imageCut_menu);
        	jMenuEditCopy.setIcon(imageCopy_menu);
        	jMenuEditPaste.setIcon(imagePaste_menu);
        	jMenuEditOptions.setIcon(imageOptions_menu);
        	//
        	jMenuProjectStart.setIcon(imageStart_menu);
        	jMenuProjectStop.setIcon(imageStop_menu);
        	jMenuProjectPause.setIcon(imagePause_menu);
        	jMenuProjectSettings.setIcon(imageSettings_menu);
        	jMenuProjectAddUrlFilter.setIcon(imageEmpty_menu);
        	jMenuProjectSelectDownload.setIcon(imageEmpty_menu);
        	jMenuProjectConvertLinks.setIcon(imageEmpty_menu);
        	//
        	jMenuWindowMinimize.setIcon(imageMinimize_menu);
        	//
        	jMenuHelpIndex.setIcon(imageHelp_menu);
        	jMenuHelpContact.setIcon(imageEmpty_menu);
        	jMenuHelpWebsite.setIcon(imageEmpty_menu);
        	jMenuHelpRegister.setIcon(imageRegister_menu);
        	jMenuHelpNewVersion.setIcon(imageEmpty_menu);
        	jMenuHelpAbout.setIcon(imageAbout_menu);
        }        	
        //
    	jMenuProject.add(jMenuProjectStart);
    	jMenuProject.add(jMenuProjectPause);
    	jMenuProject.add(jMenuProjectStop);
    	jMenuProject.addSeparator();
    	jMenuProject.add(jMenuProjectSettings); 
    	jMenuProject.addSeparator();
    	jMenuProject.add(jMenuProjectAddUrlFilter);
    	jMenuProject.add(jMenuProjectSelectDownload);
    	//
    	jMenuProject.addSeparator();
    	jMenuProject.add(jMenuProjectConvertLinks);
    	//
    	jMenuWindow.add( jMenuWindowMinimize );
    	//
    	jMenuHelp.add(jMenuHelpIndex);
    	jMenuHelp.addSeparator();
    	jMenuHelp.add(jMenuHelpContact);
    	jMenuHelp.add(jMenuHelpWebsite);
    	jMenuHelp.add(jMenuHelpRegister);
    	jMenuHelp.add(jMenuHelpNewVersion);
    	if(WCClass.getOsType() != WCClass.OS_MAC) {
    		jMenuHelp.addSeparator(); 
    		jMenuHelp.add(jMenuHelpAbout);
    	}
    	//
    	if(WCClass.getOsType() != WCClass.OS_MAC) {    		
    		// Heavyweight popups let these menus draw above any heavyweight component placed in
    		// the frame.
    		jMenuFile.getPopupMenu().setLightWeightPopupEnabled(false);
    		jMenuEdit.getPopupMenu().setLightWeightPopupEnabled(false);
    		jMenuProject.getPopupMenu().setLightWeightPopupEnabled(false);
    		jMenuWindow.getPopupMenu().setLightWeightPopupEnabled(false);
    		jMenuHelp.getPopupMenu().setLightWeightPopupEnabled(false);
    		jMenuRecent.getPopupMenu().setLightWeightPopupEnabled(false);
    		jSubMenuPrint.getPopupMenu().setLightWeightPopupEnabled(false);
    	}
    	//
        jMenuBar.add(jMenuFile);
        jMenuBar.add(jMenuEdit);
        jMenuBar.add(jMenuProject);
        jMenuBar.add(jMenuWindow);
        jMenuBar.add(jMenuHelp);
    	//
    	setJMenuBar(jMenuBar);    	
    }

    /**
     * Sizes and wires the main toolbar buttons and adds them in groups: file, download control,
     * browse and export, settings, and the contents toggle. Every button gets a fixed size, no
     * focus on click, a tooltip, and buttons also get the shared rollover listener;
     * buttonContents, a JToggleButton, gets no such listener, which could not take it since it
     * casts its source to JButton. Close and Save are added only off OS_MAC.
     */
    private void createMainToolbar()
    {
    	WCButtonMouseListener cMouseListener = null;

    	cMouseListener = new WCButtonMouseListener();

    	if( WCClass.getOsType() != WCClass.OS_MAC ) {
	    	// Main button size follows the imageNew icon, e.g. a 32 x 32 icon gives 32 x 32
	    	// buttons; 48 x 48 is used when that icon did not load.
	    	if( imageNew != null ) {
	    		m_nMAIN_TB_BUTTON_WIDTH = imageNew.getIconWidth();
	    		m_nMAIN_TB_BUTTON_HEIGHT = imageNew.getIconHeight();
	    	} else { 
	    		m_nMAIN_TB_BUTTON_WIDTH = 48;
	    		m_nMAIN_TB_BUTTON_HEIGHT = 48;
	    	}
	    	// Sub-toolbar sizes are set here because the sub-toolbars are built later in jbInit
	    	// and read these fields.
	    	m_nSUB_TB_BUTTON_WIDTH = 30;
	    	m_nSUB_TB_BUTTON_HEIGHT = 27;	    	
    	} else {
	    	if( imageNew != null ) {
	    		m_nMAIN_TB_BUTTON_WIDTH = imageNew.getIconWidth();
	    		m_nMAIN_TB_BUTTON_HEIGHT = imageNew.getIconHeight();
	    	} else { 
	    		m_nMAIN_TB_BUTTON_WIDTH = 48;
	    		m_nMAIN_TB_BUTTON_HEIGHT = 48;
	    	}
	    	m_nSUB_TB_BUTTON_WIDTH = 30;
	    	m_nSUB_TB_BUTTON_HEIGHT = 27;	    	
    	}
    	
		buttonNew.setIcon(imageNew);
		if( imageNew_D != null ) {
			buttonNew.setDisabledIcon(imageNew_D);
		}
		buttonNew.addActionListener(new ActionListener()  {
	        public void actionPerformed(ActionEvent e)  {
	                buttonNew_actionPerformed(e);
	        }
		});
		// Equal minimum, preferred and maximum sizes keep the toolbar layout from stretching or
		// shrinking the button.
		buttonNew.setMaximumSize(new Dimension(m_nMAIN_TB_BUTTON_WIDTH, m_nMAIN_TB_BUTTON_HEIGHT));
		buttonNew.setMinimumSize(new Dimension(m_nMAIN_TB_BUTTON_WIDTH, m_nMAIN_TB_BUTTON_HEIGHT));
		buttonNew.setPreferredSize(new Dimension(m_nMAIN_TB_BUTTON_WIDTH, m_nMAIN_TB_BUTTON_HEIGHT));       
		// Clicking a toolbar button does not take keyboard focus. The focused text component stays
		// the focus owner, and getSelectedTextComp relies on the permanent focus owner for Cut,
		// Copy and Paste.
		buttonNew.setRequestFocusEnabled(false);
		buttonNew.setToolTipText("New Project");
		
        // The border starts hidden; WCButtonMouseListener shows it only while the pointer hovers
        // over an enabled button.
        buttonNew.setBorderPainted(false);        
        buttonNew.addMouseListener( cMouseListener );
        
		buttonOpen.setIcon(imageOpen);
		if( imageOpen_D != null ) {
			buttonOpen.setDisabledIcon(imageOpen_D);
		}
		buttonOpen.addActionListener(new ActionListener()  {
	        public void actionPerformed(ActionEvent e)  {
	                buttonOpen_actionPerformed(e);
	        }
		});
		buttonOpen.setMaximumSize(new Dimension(m_nMAIN_TB_BUTTON_WIDTH, m_nMAIN_TB_BUTTON_HEIGHT));
		buttonOpen.setMinimumSize(new Dimension(m_nMAIN_TB_BUTTON_WIDTH, m_nMAIN_TB_BUTTON_HEIGHT));
		buttonOpen.setPreferredSize(new Dimension(m_nMAIN_TB_BUTTON_WIDTH, m_nMAIN_TB_BUTTON_HEIGHT));       
		buttonOpen.setRequestFocusEnabled(false);
		buttonOpen.setToolTipText("Open Project");
		
        buttonOpen.setBorderPainted(false);        
        buttonOpen.addMouseListener( cMouseListener );
        
		buttonClose.setIcon(imageClose);
		if( imageClose_D != null ) {
			buttonClose.setDisabledIcon(imageClose_D);
		}
		buttonClose.addActionListener(new ActionListener()  {
	        public void actionPerformed(ActionEvent e)  {
	                buttonClose_actionPerformed(e);
	        }
		});
		buttonClose.setMaximumSize(new Dimension(m_nMAIN_TB_BUTTON_WIDTH, m_nMAIN_TB_BUTTON_HEIGHT));
		buttonClose.setMinimumSize(new Dimension(m_nMAIN_TB_BUTTON_WIDTH, m_nMAIN_TB_BUTTON_HEIGHT));
		buttonClose.setPreferredSize(new Dimension(m_nMAIN_TB_BUTTON_WIDTH, m_nMAIN_TB_BUTTON_HEIGHT));       
		buttonClose.setRequestFocusEnabled(false);
		buttonClose.setToolTipText("Close Project");
		
        buttonClose.setBorderPainted(false);        
        buttonClose.addMouseListener( cMouseListener );
        
		buttonSave.setIcon(imageSave);
		if( imageSave_D != null ) {
			buttonSave.setDisabledIcon(imageSave_D);
		}
		buttonSave.addActionListener(new ActionListener()  {
	        public void actionPerformed(ActionEvent e)  {
	                buttonSave_actionPerformed(e);
	        }
		});
		buttonSave.setMaximumSize(new Dimension(m_nMAIN_TB_BUTTON_WIDTH, m_nMAIN_TB_BUTTON_HEIGHT));
		buttonSave.setMinimumSize(new Dimension(m_nMAIN_TB_BUTTON_WIDTH, m_nMAIN_TB_BUTTON_HEIGHT));
		buttonSave.setPreferredSize(new Dimension(m_nMAIN_TB_BUTTON_WIDTH, m_nMAIN_TB_BUTTON_HEIGHT));       
		buttonSave.setRequestFocusEnabled(false);
		buttonSave.setToolTipText("Save Project");
		
        buttonSave.setBorderPainted(false);        
        buttonSave.addMouseListener( cMouseListener );
        
		buttonStart.setIcon(imageStart);
		if( imageStart_D != null ) {
			buttonStart.setDisabledIcon(imageStart_D);
		}
		buttonStart.addActionListener(new ActionListener()  {
	        public void actionPerformed(ActionEvent e)  {
	                buttonStart_actionPerformed(e);
	        }
		});
		buttonStart.setMaximumSize(new Dimension(m_nMAIN_TB_BUTTON_WIDTH, m_nMAIN_TB_BUTTON_HEIGHT));
		buttonStart.setMinimumSize(new Dimension(m_nMAIN_TB_BUTTON_WIDTH, m_nMAIN_TB_BUTTON_HEIGHT));
		buttonStart.setPreferredSize(new Dimension(m_nMAIN_TB_BUTTON_WIDTH, m_nMAIN_TB_BUTTON_HEIGHT));       
		buttonStart.setRequestFocusEnabled(false);
		buttonStart.setToolTipText("Start Download");
		
        buttonStart.setBorderPainted(false);        
        buttonStart.addMouseListener( cMouseListener );
        
		buttonPause.setIcon(imagePause);
		if( imagePause_D != null ) {
			buttonPause.setDisabledIcon(imagePause_D);
		}
		buttonPause.addActionListener(new ActionListener()  {
	        public void actionPerformed(ActionEvent e)  {
	                buttonPause_actionPerformed(e);
	        }
		});
		buttonPause.setMaximumSize(new Dimension(m_nMAIN_TB_BUTTON_WIDTH, m_nMAIN_TB_BUTTON_HEIGHT));
		buttonPause.setMinimumSize(new Dimension(m_nMAIN_TB_BUTTON_WIDTH, m_nMAIN_TB_BUTTON_HEIGHT));
		buttonPause.setPreferredSize(new Dimension(m_nMAIN_TB_BUTTON_WIDTH, m_nMAIN_TB_BUTTON_HEIGHT));       
		buttonPause.setRequestFocusEnabled(false);
		buttonPause.setToolTipText("Pause Download");
		
        buttonPause.setBorderPainted(false);        
        buttonPause.addMouseListener( cMouseListener );
        
		buttonStop.setIcon(imageStop);
		if( imageStop_D != null ) {
			buttonStop.setDisabledIcon(imageStop_D);
		}
		buttonStop.addActionListener(new ActionListener()  {
	        public void actionPerformed(ActionEvent e)  {
	                buttonStop_actionPerformed(e);
	        }
		});
		buttonStop.setMaximumSize(new Dimension(m_nMAIN_TB_BUTTON_WIDTH, m_nMAIN_TB_BUTTON_HEIGHT));
		buttonStop.setMinimumSize(new Dimension(m_nMAIN_TB_BUTTON_WIDTH, m_nMAIN_TB_BUTTON_HEIGHT));
		buttonStop.setPreferredSize(new Dimension(m_nMAIN_TB_BUTTON_WIDTH, m_nMAIN_TB_BUTTON_HEIGHT));       
		buttonStop.setRequestFocusEnabled(false);
		buttonStop.setBorderPainted(false);
		buttonStop.setToolTipText("Stop Download");
		
        buttonStop.addMouseListener( cMouseListener );
        
		buttonBrowse.setIcon(imageBrowse);
		if( imageBrowse_D != null ) {
			buttonBrowse.setDisabledIcon(imageBrowse_D);
		}
		buttonBrowse.addActionListener(new ActionListener()  {
	        public void actionPerformed(ActionEvent e)  {
	                buttonBrowse_actionPerformed(e);
	        }
		});
		buttonBrowse.setMaximumSize(new Dimension(m_nMAIN_TB_BUTTON_WIDTH, m_nMAIN_TB_BUTTON_HEIGHT));
		buttonBrowse.setMinimumSize(new Dimension(m_nMAIN_TB_BUTTON_WIDTH, m_nMAIN_TB_BUTTON_HEIGHT));
		buttonBrowse.setPreferredSize(new Dimension(m_nMAIN_TB_BUTTON_WIDTH, m_nMAIN_TB_BUTTON_HEIGHT));       
		buttonBrowse.setRequestFocusEnabled(false);
		buttonBrowse.setToolTipText("Browse downloaded files");
		
        buttonBrowse.setBorderPainted(false);        
        buttonBrowse.addMouseListener( cMouseListener );

        if( WCClass.getProductType() == 2 ||
        	WCClass.getProductType() == 1 ) {
			// the export button is configured for Pro/Mobile versions only
			buttonIPhone.setIcon(imageIPhone);
			if( imageIPhone_D != null ) {
				buttonIPhone.setDisabledIcon(imageIPhone_D);
			}
			buttonIPhone.addActionListener(new ActionListener()  {
		        public void actionPerformed(ActionEvent e)  {
		                buttonIPhone_actionPerformed(e);
		        }
			});
			buttonIPhone.setMaximumSize(new Dimension(m_nMAIN_TB_BUTTON_WIDTH, m_nMAIN_TB_BUTTON_HEIGHT));
			buttonIPhone.setMinimumSize(new Dimension(m_nMAIN_TB_BUTTON_WIDTH, m_nMAIN_TB_BUTTON_HEIGHT));
			buttonIPhone.setPreferredSize(new Dimension(m_nMAIN_TB_BUTTON_WIDTH, m_nMAIN_TB_BUTTON_HEIGHT));       
			buttonIPhone.setRequestFocusEnabled(false);
			buttonIPhone.setToolTipText("Copy downloaded files to iPhone");
			
	        buttonIPhone.setBorderPainted(false);        
	        buttonIPhone.addMouseListener( cMouseListener );    
        }

		buttonSettings.setIcon(imageSettings);
		if( imageSettings_D != null ) {
			buttonSettings.setDisabledIcon(imageSettings_D);
		}
		buttonSettings.addActionListener(new ActionListener()  {
	        public void actionPerformed(ActionEvent e)  {
	                buttonSettings_actionPerformed(e);
	        }
		});
		buttonSettings.setMaximumSize(new Dimension(m_nMAIN_TB_BUTTON_WIDTH, m_nMAIN_TB_BUTTON_HEIGHT));
		buttonSettings.setMinimumSize(new Dimension(m_nMAIN_TB_BUTTON_WIDTH, m_nMAIN_TB_BUTTON_HEIGHT));
		buttonSettings.setPreferredSize(new Dimension(m_nMAIN_TB_BUTTON_WIDTH, m_nMAIN_TB_BUTTON_HEIGHT));       
		buttonSettings.setRequestFocusEnabled(false);
		buttonSettings.setToolTipText("Project Settings");
		
        buttonSettings.setBorderPainted(false);        
        buttonSettings.addMouseListener( cMouseListener );
        
		buttonOptions.setIcon(imageOptions);
		if( imageOptions_D != null ) {
			buttonOptions.setDisabledIcon(imageOptions_D);
		}
		buttonOptions.addActionListener(new ActionListener()  {
	        public void actionPerformed(ActionEvent e)  {
	                buttonOptions_actionPerformed(e);
	        }
		});
		buttonOptions.setMaximumSize(new Dimension(m_nMAIN_TB_BUTTON_WIDTH, m_nMAIN_TB_BUTTON_HEIGHT));
		buttonOptions.setMinimumSize(new Dimension(m_nMAIN_TB_BUTTON_WIDTH, m_nMAIN_TB_BUTTON_HEIGHT));
		buttonOptions.setPreferredSize(new Dimension(m_nMAIN_TB_BUTTON_WIDTH, m_nMAIN_TB_BUTTON_HEIGHT));       
		buttonOptions.setRequestFocusEnabled(false);
		if(WCClass.getOsType() != WCClass.OS_MAC) {
			buttonOptions.setToolTipText("WebCopier Options");
		} else {
			buttonOptions.setToolTipText("Preferences");
		}
		
        buttonOptions.setBorderPainted(false);        
        buttonOptions.addMouseListener( cMouseListener ); 
        
		buttonContents.setIcon(imageContents);
		if( imageContents_D != null ) {
			buttonContents.setDisabledIcon(imageContents_D);
		}
		buttonContents.addActionListener(new ActionListener()  {
	        public void actionPerformed(ActionEvent e)  {
	                buttonContents_actionPerformed(e);
	        }
		});
		buttonContents.setMaximumSize(new Dimension(m_nMAIN_TB_BUTTON_WIDTH, m_nMAIN_TB_BUTTON_HEIGHT));
		buttonContents.setMinimumSize(new Dimension(m_nMAIN_TB_BUTTON_WIDTH, m_nMAIN_TB_BUTTON_HEIGHT));
		buttonContents.setPreferredSize(new Dimension(m_nMAIN_TB_BUTTON_WIDTH, m_nMAIN_TB_BUTTON_HEIGHT));       
		buttonContents.setRequestFocusEnabled(false);
		buttonContents.setToolTipText("Show / Hide Contents Tree");
		
        jMainToolBar.setBorder(BorderFactory.createEtchedBorder());
		jMainToolBar.setFloatable(false);
		jMainToolBar.add(buttonNew);
		jMainToolBar.add(buttonOpen);
		if(WCClass.getOsType() != WCClass.OS_MAC) { 
			jMainToolBar.add(buttonClose);		
			jMainToolBar.add(buttonSave);
		}
		jMainToolBar.addSeparator();				
		jMainToolBar.add(buttonStart);
		jMainToolBar.add(buttonPause);
		jMainToolBar.add(buttonStop);		
		jMainToolBar.addSeparator();		
		jMainToolBar.add(buttonBrowse);
		// buttonIPhone is added in every case; only its icon, handler and tooltip depend on the
		// product-type test above.
		jMainToolBar.add(buttonIPhone);
		jMainToolBar.addSeparator();
		jMainToolBar.add(buttonSettings);		
		jMainToolBar.add(buttonOptions);
		jMainToolBar.addSeparator();
		jMainToolBar.add(buttonContents);
				
        // On OS_MAC the toolbar and most of its buttons take the same background colour that
        // jbInit gives the panels.
        if( WCClass.getOsType() == WCClass.OS_MAC ) {
	   		// get our new background color
	   		//
			Color colorBackground = WCClass.getNewBackgroundColor();
	   		//
			jMainToolBar.setBackground(colorBackground);
			buttonNew.setBackground(colorBackground);
			buttonOpen.setBackground(colorBackground);
	    	buttonClose.setBackground(colorBackground);
	    	buttonSave.setBackground(colorBackground);
	    	buttonStart.setBackground(colorBackground);
	    	buttonPause.setBackground(colorBackground);
	    	buttonStop.setBackground(colorBackground);
	    	buttonSettings.setBackground(colorBackground);
	    	buttonOptions.setBackground(colorBackground);
	    	buttonContents.setBackground(colorBackground);		
        }
    }
    
    /**
     * Places the label in the centre and the progress bar on the right. The bar is indeterminate,
     * so it shows activity without a percentage, and it starts hidden until
     * showStatusProgressBar(true).
     */
    private void createStatusBar()
    {
    	jStatusBarPanel.setLayout(new BorderLayout());
        jStatusBarPanel.setBorder(BorderFactory.createEtchedBorder());
        m_jProgressBar.setIndeterminate( true );
        jStatusBarPanel.add(m_jStatusBar, BorderLayout.CENTER);
        jStatusBarPanel.add(m_jProgressBar, BorderLayout.EAST);
        //
        setStatusBarText( "" );
        // hide indicator
        m_jProgressBar.setVisible( false );
        //
        if( WCClass.getOsType() == WCClass.OS_MAC ) {
	   		// create our new background color
			Color colorBackground = WCClass.getNewBackgroundColor();
			jStatusBarPanel.setBackground(colorBackground);
			jStatusBarPanel.setOpaque(true);
        }
    }
    
    /**
     * Builds the four-button projects toolbar from the sub-toolbar sizes, which createMainToolbar
     * must already have set. The toolbar itself is fixed at (nButtonQuant + 1) button widths by
     * one button height, e.g. (4 + 1) * 30 = 150 by 27 pixels, one width more than the buttons
     * alone take. Each button forwards to m_wcProjectTree through its
     * buttonProjects*_actionPerformed handler.
     */
    private void createProjectsToolbar()
    {
    	int nButtonQuant = 4;
    	WCButtonMouseListener cMouseListener = null;

    	cMouseListener = new WCButtonMouseListener();

		buttonProjectsLoad.setIcon(imageProjectsLoad);
		buttonProjectsLoad.addActionListener(new ActionListener()  {
	        public void actionPerformed(ActionEvent e)  {
	                buttonProjectsLoad_actionPerformed(e);
	        }
		});
		buttonProjectsLoad.setMaximumSize(new Dimension(m_nSUB_TB_BUTTON_WIDTH, m_nSUB_TB_BUTTON_HEIGHT));
		buttonProjectsLoad.setMinimumSize(new Dimension(m_nSUB_TB_BUTTON_WIDTH, m_nSUB_TB_BUTTON_HEIGHT));
		buttonProjectsLoad.setPreferredSize(new Dimension(m_nSUB_TB_BUTTON_WIDTH, m_nSUB_TB_BUTTON_HEIGHT));       
		buttonProjectsLoad.setRequestFocusEnabled(false);
		buttonProjectsLoad.setToolTipText("Load Project");		
        buttonProjectsLoad.setBorderPainted(false);        
        buttonProjectsLoad.addMouseListener( cMouseListener );
        
		buttonProjectsDelete.setIcon(imageProjectsDelete);
		buttonProjectsDelete.addActionListener(new ActionListener()  {
	        public void actionPerformed(ActionEvent e)  {
	                buttonProjectsDelete_actionPerformed(e);
	        }
		});
		buttonProjectsDelete.setMaximumSize(new Dimension(m_nSUB_TB_BUTTON_WIDTH, m_nSUB_TB_BUTTON_HEIGHT));
		buttonProjectsDelete.setMinimumSize(new Dimension(m_nSUB_TB_BUTTON_WIDTH, m_nSUB_TB_BUTTON_HEIGHT));
		buttonProjectsDelete.setPreferredSize(new Dimension(m_nSUB_TB_BUTTON_WIDTH, m_nSUB_TB_BUTTON_HEIGHT));       
		buttonProjectsDelete.setRequestFocusEnabled(false);
		buttonProjectsDelete.setToolTipText("Delete Project");		
        buttonProjectsDelete.setBorderPainted(false);        
        buttonProjectsDelete.addMouseListener( cMouseListener );
        
		buttonProjectsBrowse.setIcon(imageProjectsBrowse);
		buttonProjectsBrowse.addActionListener(new ActionListener()  {
	        public void actionPerformed(ActionEvent e)  {
	                buttonProjectsBrowse_actionPerformed(e);
	        }
		});
		buttonProjectsBrowse.setMaximumSize(new Dimension(m_nSUB_TB_BUTTON_WIDTH, m_nSUB_TB_BUTTON_HEIGHT));
		buttonProjectsBrowse.setMinimumSize(new Dimension(m_nSUB_TB_BUTTON_WIDTH, m_nSUB_TB_BUTTON_HEIGHT));
		buttonProjectsBrowse.setPreferredSize(new Dimension(m_nSUB_TB_BUTTON_WIDTH, m_nSUB_TB_BUTTON_HEIGHT));       
		buttonProjectsBrowse.setRequestFocusEnabled(false);
		buttonProjectsBrowse.setToolTipText("Browse Files");		
        buttonProjectsBrowse.setBorderPainted(false);        
        buttonProjectsBrowse.addMouseListener( cMouseListener );
        
		buttonProjectsProperties.setIcon(imageProjectsProperties);
		buttonProjectsProperties.addActionListener(new ActionListener()  {
	        public void actionPerformed(ActionEvent e)  {
	                buttonProjectsProperties_actionPerformed(e);
	        }
		});
		buttonProjectsProperties.setMaximumSize(new Dimension(m_nSUB_TB_BUTTON_WIDTH, m_nSUB_TB_BUTTON_HEIGHT));
		buttonProjectsProperties.setMinimumSize(new Dimension(m_nSUB_TB_BUTTON_WIDTH, m_nSUB_TB_BUTTON_HEIGHT));
		buttonProjectsProperties.setPreferredSize(new Dimension(m_nSUB_TB_BUTTON_WIDTH, m_nSUB_TB_BUTTON_HEIGHT));       
		buttonProjectsProperties.setRequestFocusEnabled(false);
		buttonProjectsProperties.setToolTipText("Node Properties");		
        buttonProjectsProperties.setBorderPainted(false);        
        buttonProjectsProperties.addMouseListener( cMouseListener );
                
		jProjectsToolBar.setFloatable(false);
		jProjectsToolBar.setBorder(BorderFactory.createEmptyBorder());
		jProjectsToolBar.add(buttonProjectsLoad);
		jProjectsToolBar.add(buttonProjectsDelete);
		jProjectsToolBar.add(buttonProjectsBrowse);
		jProjectsToolBar.addSeparator();
		jProjectsToolBar.add(buttonProjectsProperties);
				        
		jProjectsToolBar.setMaximumSize(new Dimension((nButtonQuant + 1) * m_nSUB_TB_BUTTON_WIDTH, 
														m_nSUB_TB_BUTTON_HEIGHT));
		jProjectsToolBar.setMinimumSize(new Dimension((nButtonQuant + 1) * m_nSUB_TB_BUTTON_WIDTH, 
														m_nSUB_TB_BUTTON_HEIGHT));
		jProjectsToolBar.setPreferredSize(new Dimension((nButtonQuant + 1) * m_nSUB_TB_BUTTON_WIDTH, 
														m_nSUB_TB_BUTTON_HEIGHT));
		
        if( WCClass.getOsType() == WCClass.OS_MAC ) {
	   		// get our new background color
	   		//
			Color colorBackground = WCClass.getNewBackgroundColor();
	   		//
			jProjectsToolBar.setBackground(colorBackground);	    	
			buttonProjectsLoad.setBackground(colorBackground);
			buttonProjectsDelete.setBackground(colorBackground);
			buttonProjectsBrowse.setBackground(colorBackground);
			buttonProjectsProperties.setBackground(colorBackground);	    	
	        	
        }			
    }
    
	/**
	 * Load is blocked while a project is loading or a download runs; Delete needs a project node
	 * selected; Properties accepts a project or folder node; Browse needs an open document. Only
	 * updateMenuToolbarItems calls this, so these states change whenever the menu and toolbar
	 * states are refreshed.
	 */
	private void enableProjectsToolbar() { 
		
		buttonProjectsLoad.setEnabled(!m_wcDoc.isLoadingProject() && !m_wcDoc.isDownloading());
		buttonProjectsDelete.setEnabled(m_wcProjectTree.isProjectSelected());
		buttonProjectsBrowse.setEnabled(m_wcDoc.isOpened());
		buttonProjectsProperties.setEnabled(m_wcProjectTree.isProjectSelected() || 
											m_wcProjectTree.isFolderSelected());
		
	}
    
    /**
     * Same layout as the projects toolbar, 150 x 27 pixels at the default sizes, with buttons that
     * drive the contents tree m_wcTree.
     */
    private void createTreeToolbar()
    {
    	int nButtonQuant = 4;
    	WCButtonMouseListener cMouseListener = null;
    	
    	cMouseListener = new WCButtonMouseListener();
 
		buttonTreeExpand.setIcon(imageTreeExpand);
		buttonTreeExpand.addActionListener(new ActionListener()  {
	        public void actionPerformed(ActionEvent e)  {
	                buttonTreeExpand_actionPerformed(e);
	        }
		});
		buttonTreeExpand.setMaximumSize(new Dimension(m_nSUB_TB_BUTTON_WIDTH, m_nSUB_TB_BUTTON_HEIGHT));
		buttonTreeExpand.setMinimumSize(new Dimension(m_nSUB_TB_BUTTON_WIDTH, m_nSUB_TB_BUTTON_HEIGHT));
		buttonTreeExpand.setPreferredSize(new Dimension(m_nSUB_TB_BUTTON_WIDTH, m_nSUB_TB_BUTTON_HEIGHT));       
		buttonTreeExpand.setRequestFocusEnabled(false);
		buttonTreeExpand.setToolTipText("Expand Tree");		
        buttonTreeExpand.setBorderPainted(false);        
        buttonTreeExpand.addMouseListener( cMouseListener );
        
		buttonTreeCollapse.setIcon(imageTreeCollapse);
		buttonTreeCollapse.addActionListener(new ActionListener()  {
	        public void actionPerformed(ActionEvent e)  {
	                buttonTreeCollapse_actionPerformed(e);
	        }
		});
		buttonTreeCollapse.setMaximumSize(new Dimension(m_nSUB_TB_BUTTON_WIDTH, m_nSUB_TB_BUTTON_HEIGHT));
		buttonTreeCollapse.setMinimumSize(new Dimension(m_nSUB_TB_BUTTON_WIDTH, m_nSUB_TB_BUTTON_HEIGHT));
		buttonTreeCollapse.setPreferredSize(new Dimension(m_nSUB_TB_BUTTON_WIDTH, m_nSUB_TB_BUTTON_HEIGHT));       
		buttonTreeCollapse.setRequestFocusEnabled(false);
		buttonTreeCollapse.setToolTipText("Collapse Tree");		
        buttonTreeCollapse.setBorderPainted(false);        
        buttonTreeCollapse.addMouseListener( cMouseListener );
        
		buttonTreeRoot.setIcon(imageTreeRoot);
		buttonTreeRoot.addActionListener(new ActionListener()  {
	        public void actionPerformed(ActionEvent e)  {
	                buttonTreeRoot_actionPerformed(e);
	        }
		});
		buttonTreeRoot.setMaximumSize(new Dimension(m_nSUB_TB_BUTTON_WIDTH, m_nSUB_TB_BUTTON_HEIGHT));
		buttonTreeRoot.setMinimumSize(new Dimension(m_nSUB_TB_BUTTON_WIDTH, m_nSUB_TB_BUTTON_HEIGHT));
		buttonTreeRoot.setPreferredSize(new Dimension(m_nSUB_TB_BUTTON_WIDTH, m_nSUB_TB_BUTTON_HEIGHT));       
		buttonTreeRoot.setRequestFocusEnabled(false);
		buttonTreeRoot.setToolTipText("Tree's Root");		
        buttonTreeRoot.setBorderPainted(false);        
        buttonTreeRoot.addMouseListener( cMouseListener );
        
		buttonTreeProperties.setIcon(imageTreeProperties);
		buttonTreeProperties.addActionListener(new ActionListener()  {
	        public void actionPerformed(ActionEvent e)  {
	                buttonTreeProperties_actionPerformed(e);
	        }
		});
		buttonTreeProperties.setMaximumSize(new Dimension(m_nSUB_TB_BUTTON_WIDTH, m_nSUB_TB_BUTTON_HEIGHT));
		buttonTreeProperties.setMinimumSize(new Dimension(m_nSUB_TB_BUTTON_WIDTH, m_nSUB_TB_BUTTON_HEIGHT));
		buttonTreeProperties.setPreferredSize(new Dimension(m_nSUB_TB_BUTTON_WIDTH, m_nSUB_TB_BUTTON_HEIGHT));       
		buttonTreeProperties.setRequestFocusEnabled(false);
		buttonTreeProperties.setToolTipText("Node Properties");		
        buttonTreeProperties.setBorderPainted(false);        
        buttonTreeProperties.addMouseListener( cMouseListener );
                
		jTreeToolBar.setFloatable(false);
		jTreeToolBar.setBorder(BorderFactory.createEmptyBorder());
		jTreeToolBar.add(buttonTreeExpand);
		jTreeToolBar.add(buttonTreeCollapse);
		jTreeToolBar.add(buttonTreeRoot);
		jTreeToolBar.addSeparator();
		jTreeToolBar.add(buttonTreeProperties);
				        
		jTreeToolBar.setMaximumSize(new Dimension((nButtonQuant + 1) * m_nSUB_TB_BUTTON_WIDTH, 
														m_nSUB_TB_BUTTON_HEIGHT));
		jTreeToolBar.setMinimumSize(new Dimension((nButtonQuant + 1) * m_nSUB_TB_BUTTON_WIDTH, 
														m_nSUB_TB_BUTTON_HEIGHT));
		jTreeToolBar.setPreferredSize(new Dimension((nButtonQuant + 1) * m_nSUB_TB_BUTTON_WIDTH, 
														m_nSUB_TB_BUTTON_HEIGHT));
		
        if( WCClass.getOsType() == WCClass.OS_MAC ) {
	   		// get our new background color
	   		//
			Color colorBackground = WCClass.getNewBackgroundColor();
	   		//
			jTreeToolBar.setBackground(colorBackground);	    	
			buttonTreeExpand.setBackground(colorBackground);
			buttonTreeCollapse.setBackground(colorBackground);
			buttonTreeRoot.setBackground(colorBackground);
			buttonTreeProperties.setBackground(colorBackground);	    	
	        	
        }			
    }
    
	/**
	 * All four contents-tree buttons follow one rule: enabled only while a project is open.
	 */
	private void enableTreeToolbar() { 
		
		boolean bEnable;
		
		bEnable = m_wcDoc.isOpened();
		//
		buttonTreeExpand.setEnabled(bEnable);
		buttonTreeCollapse.setEnabled(bEnable);
		buttonTreeRoot.setEnabled(bEnable);
		buttonTreeProperties.setEnabled(bEnable);
		
	}
    
    //Overridden so we can exit when window is closed
    protected void processWindowEvent(WindowEvent e)
    {
        // super.processWindowEvent applies the frame's default close behaviour first; then closing
        // the window runs the same path as File > Exit, which saves state and calls System.exit.
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
        {
        	jMenuFileExit_actionPerformed(null); 
        }
    }

    /**
     * Stores window bounds, contents-pane visibility and divider position in the options, closes
     * the project (which may save it or ask to), then writes the options and the project tree.
     * fileClose runs before saveData because saving a project that has no file name yet adds an
     * MRU link that should be stored too.
     */
    private void onExit() {

        // A frame with zero width or height is not stored, which keeps the bounds saved earlier.
        if( ( getWidth() != 0 ) && ( getHeight() != 0 ) ) { 
            m_wcOptions.setFrameRect( new Rectangle( getX(), getY(), getWidth(), getHeight() ) );
        }
    	// The toggle's state becomes the ShowContents option before the next line reads that
    	// option.
    	m_wcOptions.setShowContents(buttonContents.isSelected());
    	// The divider is saved only while the contents pane is shown; hidden, it sits at 0, which
    	// would otherwise overwrite the remembered location.
    	if( m_wcOptions.getShowContents() ) {
    		m_wcOptions.setSplitLocation( getSplitLocation() ); 
    	}
    	fileClose();
    	// Options and the project reference tree are written last, after fileClose may have
    	// changed both.
    	m_wcOptions.saveData();
    	m_wcProjectTree.saveData();
    }

	/**
	 * Returns the bounds saved in the options, not the window's current bounds.
	 */
	public Rectangle getFrameRect() {	
		return m_wcOptions.getFrameRect();	
	}	
	
    public int getSplitLocation() {
		return jSplitPane1.getDividerLocation();
	}
    
	public void setSplitLocation(int nLoc) {
		jSplitPane1.setDividerLocation(nLoc);
	}
    
	/**
	 * Restores divider and toggle from the options: the saved location when ShowContents is on, 0
	 * (left pane collapsed) when it is off.
	 */
	public void setSplitLocation() {	
		int nLoc;
    	if( m_wcOptions.getShowContents() ) {
    		nLoc = m_wcOptions.getSplitLocation();
        }
    	else {
    		nLoc = 0;
        }
		setSplitLocation(nLoc);
		buttonContents.setSelected( m_wcOptions.getShowContents() );
	}

    // mnuFileNew ACTION_PERFORMED EVENT HANDLER	
    public void jMenuFileNew_actionPerformed(ActionEvent e) {
    	fileNew();
    	// Each menu handler runs its action and then refreshes the enabled state of menus and
    	// toolbars, because the action may have changed the document's flags.
    	updateMenuToolbarItems();
    }

    // mnuFileOpen ACTION_PERFORMED EVENT HANDLER
    public void jMenuFileOpen_actionPerformed(ActionEvent e) {
    	// An empty name makes fileOpen ask for a file through a dialog.
    	fileOpen( "" );
    	updateMenuToolbarItems();
    }

    // mnuFileClose ACTION_PERFORMED EVENT HANDLER
    public void jMenuFileClose_actionPerformed(ActionEvent e) {
    	fileClose();    	
    	updateMenuToolbarItems();
    }

    // mnuFileSave ACTION_PERFORMED EVENT HANDLER
    public void jMenuFileSave_actionPerformed(ActionEvent e) {
    	// false reuses the current file name and asks only when the project has none.
    	fileSave( false );
    	updateMenuToolbarItems();
    }

    // mnuFileSaveAs ACTION_PERFORMED EVENT HANDLER
    public void jMenuFileSaveAs_actionPerformed(ActionEvent e) {
    	// true asks for a new name even when the project already has one.
    	fileSave( true );
    	updateMenuToolbarItems();
    }

    //  jPrintWebsite ACTION_PERFORMED EVENT HANDLER
    public void jPrintWebsite_actionPerformed(ActionEvent e) {
    	// show download info tab
    	jTabbedPane1Right.setSelectedIndex(TAB_DOWNLOAD);
        printWebsite();
        updateMenuToolbarItems();
    }
    
    // jPrintFolder ACTION_PERFORMED EVENT HANDLER
    public void jPrintFolder_actionPerformed(ActionEvent e) {
    	// show download info tab
    	jTabbedPane1Right.setSelectedIndex(TAB_DOWNLOAD);
        printFolder();        
        updateMenuToolbarItems();
    }
     
    // mnuFileExit ACTION_PERFORMED EVENT HANDLER	
    public void jMenuFileExit_actionPerformed(ActionEvent e) {
    	// No refresh follows because fileExit ends the process.
    	fileExit();    	
    }

    // mnuEditOptions ACTION_PERFORMED EVENT HANDLER	
    public void jMenuEditOptions_actionPerformed(ActionEvent e) {
    	programOptions();
    }
    
    // jMenuEditCut ACTION_PERFORMED EVENT HANDLER	
    public void jMenuEditCut_actionPerformed(ActionEvent e) {
    	// Puts the selected text of the focused text component on the system clipboard, then asks
    	// that component to cut. Nothing happens without a selection, because getSelectedText
    	// returns an empty string rather than null.
    	String strSelected = "";
    	strSelected = getSelectedText();
    	if( strSelected.length() > 0 ) { 
	    	Clipboard clipboard = getToolkit().getSystemClipboard();
	    	StringSelection data = new StringSelection(strSelected);
	    	// The StringSelection is also the clipboard owner, so it is told when other content
	    	// replaces it.
	    	clipboard.setContents(data, data);
	    	JTextComponent jTextComp = getSelectedTextComp();
	    	if( jTextComp != null ) {	    		
	    		jTextComp.cut();
	    	}
    	}
    }
    
    // jMenuEditCopy ACTION_PERFORMED EVENT HANDLER	
    public void jMenuEditCopy_actionPerformed(ActionEvent e) {
    	// Same as Cut but leaves the text in place, so it also serves the read-only log pane.
    	String strSelected = "";
    	strSelected = getSelectedText();
    	if( strSelected.length() > 0 ) { 
	    	Clipboard clipboard = getToolkit().getSystemClipboard();
	    	StringSelection data = new StringSelection(strSelected);
	    	clipboard.setContents(data, data);
    	}
    }

    // jMenuEditPaste ACTION_PERFORMED EVENT HANDLER	
    public void jMenuEditPaste_actionPerformed(ActionEvent e) {
    	
    	// Pastes only when the clipboard holds non-empty string data; JTextComponent.paste then
    	// inserts it at the caret or over the selection.
    	String strClipboard = "";
    	strClipboard = getTextFromClipboard(); 
    	if( strClipboard.length() > 0 ) {     	
	    	JTextComponent jTextComp = getSelectedTextComp();
	    	if( jTextComp != null ) {	    		
	    		jTextComp.paste();
	    	}
    	}
    }
    
    // jMenuProjectStart ACTION_PERFORMED EVENT HANDLER	
    public void jMenuProjectStart_actionPerformed(ActionEvent e) {
    	// show download info tab
    	jTabbedPane1Right.setSelectedIndex(TAB_DOWNLOAD);
    	downloadStart();
    	updateMenuToolbarItems();
    }
    
    // jMenuProjectStop ACTION_PERFORMED EVENT HANDLER	
    public void jMenuProjectStop_actionPerformed(ActionEvent e) {
    	downloadStop();
    	updateMenuToolbarItems();
    }

    // jMenuProjectPause ACTION_PERFORMED EVENT HANDLER	
    public void jMenuProjectPause_actionPerformed(ActionEvent e) {
    	downloadPause();
    	updateMenuToolbarItems();
    }

    // jMenuProjectSettings ACTION_PERFORMED EVENT HANDLER	
    public void jMenuProjectSettings_actionPerformed(ActionEvent e) {
    	// check if it is required to open the projects from a project reference node...
    	m_wcProjectTree.checkIfProjectIsOpened();
    	projectSettings();
    	updateMenuToolbarItems();
    }
    
    // jMenuProjectAddUrlFilter ACTION_PERFORMED EVENT HANDLER	
    public void jMenuProjectAddUrlFilter_actionPerformed(ActionEvent e) {
    	// Uses the contents-tree selection; addUrlFilter prefills its dialog only when exactly one
    	// node is selected.
    	addUrlFilter( m_wcTree.getSelNodesObjects() );
    }
    
    // jMenuProjectSelectDownload ACTION_PERFORMED EVENT HANDLER	
    public void jMenuProjectSelectDownload_actionPerformed(ActionEvent e) {
    	selectForDownload( m_wcTree.getSelNodesObjects() );
    }
 
    // jMenuProjectConvertLinks ACTION_PERFORMED EVENT HANDLER	
    public void jMenuProjectConvertLinks_actionPerformed(ActionEvent e) {
    	// show download info tab
    	jTabbedPane1Right.setSelectedIndex(TAB_DOWNLOAD);
        convertLinks();        
        updateMenuToolbarItems();
    }
    
    // jMenuWindow ACTION_PERFORMED EVENT HANDLER	
    public void jMenuWindowMinimize_actionPerformed(ActionEvent e) {
     	setState(Frame.ICONIFIED);
    }
    
    // mnuHelpIndex ACTION_PERFORMED EVENT HANDLER
    public void jMenuHelpIndex_actionPerformed(ActionEvent e) {		
    	WCClass.showUrlInBrowser("http://www.softvendor.example/products/wc/help/mac/index.html");
    }

    // mnuHelpContact ACTION_PERFORMED EVENT HANDLER
    public void jMenuHelpContact_actionPerformed(ActionEvent e) {		
    	WCClass.showUrlInBrowser("http://www.softvendor.example/support/index.html");
    }

    // mnuHelpWebsite ACTION_PERFORMED EVENT HANDLER	
    public void jMenuHelpWebsite_actionPerformed(ActionEvent e) {
    	WCClass.showUrlInBrowser("http://www.softvendor.example");
    }

    // mnuHelpRegister ACTION_PERFORMED EVENT HANDLER	
    public void jMenuHelpRegister_actionPerformed(ActionEvent e) { 
    	WCClass.showUrlInBrowser("http://www.softvendor.example/buy/index.html");
    }       
    
    // jMenuHelpNewVersion ACTION_PERFORMED EVENT HANDLER	
    public void jMenuHelpNewVersion_actionPerformed(ActionEvent e) {    
    	// Passes false, where the start-up timer handler passes true for the same check.
    	WCClass.m_verCheck.processNewVersionCheck(m_wcDoc, m_wcOptions, this, false);
    }
    
    // jMenuHelpAbout ACTION_PERFORMED EVENT HANDLER
    public void jMenuHelpAbout_actionPerformed(ActionEvent e) {    	
    	helpAbout();
    }

    // buttonNew ACTION_PERFORMED EVENT HANDLER
	void buttonNew_actionPerformed(ActionEvent e)	{
		// Toolbar handlers reuse the menu handlers, so both paths share the same action and state
		// refresh.
		jMenuFileNew_actionPerformed( e );
	}
	
    // buttonOpen ACTION_PERFORMED EVENT HANDLER
	void buttonOpen_actionPerformed(ActionEvent e)	{
		jMenuFileOpen_actionPerformed( e );
	}
	
    // buttonClose ACTION_PERFORMED EVENT HANDLER
	void buttonClose_actionPerformed(ActionEvent e)	{
		jMenuFileClose_actionPerformed( e );
	}
	
    // buttonSave ACTION_PERFORMED EVENT HANDLER
	void buttonSave_actionPerformed(ActionEvent e)	{
		jMenuFileSave_actionPerformed( e );
	}
	
    // buttonStart ACTION_PERFORMED EVENT HANDLER
	void buttonStart_actionPerformed(ActionEvent e)	{
		jMenuProjectStart_actionPerformed( e );
	}
	
    // buttonStop ACTION_PERFORMED EVENT HANDLER
	void buttonStop_actionPerformed(ActionEvent e)	{
		jMenuProjectStop_actionPerformed( e );
	}
	
    // buttonBrowse ACTION_PERFORMED EVENT HANDLER
	void buttonBrowse_actionPerformed(ActionEvent e)	{
		// Browse on the main toolbar does the same as Browse on the projects toolbar.
		buttonProjectsBrowse_actionPerformed( e );
	}
	
    // buttonIPhone ACTION_PERFORMED EVENT HANDLER
	void buttonIPhone_actionPerformed(ActionEvent e)	{
		copyProjectToIphone();
	}
	
    // buttonPause ACTION_PERFORMED EVENT HANDLER
	void buttonPause_actionPerformed(ActionEvent e)	{
		jMenuProjectPause_actionPerformed( e );
	}
	
    // buttonSettings ACTION_PERFORMED EVENT HANDLER
	void buttonSettings_actionPerformed(ActionEvent e)	{
		jMenuProjectSettings_actionPerformed( e );
	}
	
    // buttonOptions ACTION_PERFORMED EVENT HANDLER
	void buttonOptions_actionPerformed(ActionEvent e)	{
		jMenuEditOptions_actionPerformed( e );
	}
	
    // buttonContents ACTION_PERFORMED EVENT HANDLER
	void buttonContents_actionPerformed(ActionEvent e)	{
    	int nLoc;
    	// Showing restores the divider to the saved split location; hiding moves it to 0,
    	// collapsing the left pane. In this class only onExit writes the saved location.
    	if( buttonContents.isSelected() ) {
    		nLoc = m_wcOptions.getSplitLocation();
        }
    	else {
    		nLoc = 0;
        }
		setSplitLocation(nLoc);
	}
	
	////////////////////////////////////////////////////////////////
	// Methods
	////////////////////////////////////////////////////////////////
	
	// Return true if user wants to save, false... otherwise
	private boolean askToSaveProject() {
		// Closing the dialog without choosing returns CLOSED_OPTION, which falls through to false,
		// so the project is then not saved.
		int value = JOptionPane.showConfirmDialog(this, "The Project has been changed.\n" + "Do you want to save it?\n", WCClass.getProgramTitle(), JOptionPane.YES_NO_OPTION);
		switch(value) {
			case JOptionPane.YES_OPTION:
				return true;
			case JOptionPane.NO_OPTION:
				return false;
		}			
		return false;
	}
	
	// 
	private void fileNew() {
		
		// The open project is closed first, saved or asked for, and the controls are cleaned.
		fileClose();
		// Two paths create a project: the wizard, when the NewProjectWizard option is on, or a
		// bare project followed by the settings dialog. Cancelling either leaves no project open.
		// On success the project is saved, which asks for a file name when the project has none,
		// registered in the projects tree and, if the wizard asked for it, downloaded.
		boolean bStartDownload = false;
    	// check if wizard is needed
    	if( m_wcOptions.getNewProjectWizard() ) { 
    		WCProjectWizard wizardDlg = new WCProjectWizard(this, true, m_wcDoc.m_wcProjectData, m_wcOptions, this);
    		wizardDlg.showDialog();
    		if( wizardDlg.getFinishedOK() == false ) { return; }
    		// &= ~ clears only the WIZARD_NEW_PROJECT bit of m_lWizards and leaves every other
    		// wizard flag as it was.
    		if( wizardDlg.getDontShowAgain() ) { m_wcOptions.m_lWizards &= ~WCOptions.WIZARD_NEW_PROJECT; }
    		// create the project and show its nodes
    		m_wcDoc.createNewProject();
        	// The tree is filled at once so the new project's nodes show before the save dialog
        	// appears.
        	initTreeControl();
        	repaint();
    		// The wizard's start choice is kept here and acted on only after saving.
    		bStartDownload = wizardDlg.getStartDownload();
    	} 
    	else {
    		//
    		// create the project and show its nodes
    		m_wcDoc.createNewProject();
        	initTreeControl();
        	repaint();
        	//
    		// show project settings, the dialog do all checking we need
			if( projectSettings() == false ) {
				// Cancel leaves no project, as a cancelled wizard does.
				m_wcDoc.setDocIsChanged( false );
				fileClose();
				return;
			}
        }    	   	
		//      	
		// now to save the file ... 
		fileSave( false );
		// add a project reference node to the tree
		m_wcProjectTree.addProject(m_wcDoc.m_wcProjectData.getProjectTitle(), m_wcDoc.getProjectFileName());
		// update title for this project
		setProgarmTitle();
		// The download starts after the save, once the project has a file name.
		if( bStartDownload && m_wcDoc.getProjectFileName().length() > 0 ) {
			// A null event is fine here because the start handlers never read their argument.
			buttonStart_actionPerformed( null );
		}
	}
    
    /**
     * Opens a project asynchronously. An empty argument asks the user, and an empty answer returns
     * false before anything is closed. Otherwise the current project is closed, the loading flag
     * and status are set and a WCDocThread loads the file; true means loading started, not that it
     * succeeded, and loadLastProjectCallback finishes the job.
     */
    public boolean fileOpen(String strExtFileName) {
        String strFileName;
     	
        if( strExtFileName.length() == 0 ) {
        	strFileName = askForProjectFileName( true, "" );
        }
        else {
        	strFileName = strExtFileName;
        }
        //
		if (strFileName.length() == 0) {
			// Nothing has been closed yet, so cancelling the dialog keeps the current project
			// open.
			return false;
		}
		// 
		// The open project is closed first, saved or asked for, and the controls are cleaned.
		fileClose();
		// 
    	m_wcDoc.setIsLoadingProject( true );        	
    	// Disables New, Open, Close and the other load-sensitive controls while the thread runs.
    	updateMenuToolbarItems();
    	// The message is written before updates are frozen below; setStatusBarText ignores calls
    	// once m_bAllowStatusBarUpdates is false, so this text stays until the callback.
    	setStatusBarText( "Loading project, please wait..." );
    	//
    	m_bAllowStatusBarUpdates = false;
    	showStatusProgressBar( true );
    	//
    	// open project's thread here (4: open project action)
		WCDocThread docThread = new WCDocThread( m_wcDoc, WCDocThread.ACTION_LOAD_PROJECT, strFileName );
		docThread.start();
    	// do the rest in our callback method!
		return true;
    }

    // called back when the project loading has finished
    public void loadLastProjectCallback( boolean bLoaded, String strFileName ) {		
		
		// Undoes the loading state set in fileOpen: flag, controls, status-bar gate, text,
		// progress bar. Updates are allowed again before the text is cleared, or the clear would
		// be ignored. On failure an error naming the file is shown and tree and title stay empty;
		// on success the tree is built, the project is registered in the projects tree and the
		// file is added to the MRU list.
		m_wcDoc.setIsLoadingProject( false );        	
		updateMenuToolbarItems();
		
		m_bAllowStatusBarUpdates = true;
		setStatusBarText( "" );
		showStatusProgressBar( false );
		
		if( bLoaded == false ) {
			showMessage( WCClass.MSG_ERROR_OPEN_PROJECT_FILE, strFileName );
			return; 
		} 
		//
        initTreeControl();
		repaint();
		//
		// add a project reference node to the tree
		m_wcProjectTree.addProject(m_wcDoc.m_wcProjectData.getProjectTitle(), strFileName);
		// update title for this project
		setProgarmTitle();
		// rebuild MRU list
		m_wcOptions.addMRUlink(strFileName);
    }

    
	/**
	 * Saves if needed, then clears the document and every view of it: contents tree, log, download
	 * info, title and the projects tree's current marker. A save happens when the document says
	 * one is due and auto-save is on, a save is forced, or the user agrees; either way the changed
	 * flag is cleared so no later close asks again. It is also called with nothing open, e.g. at
	 * the start of fileNew.
	 */
	private void fileClose() {
		// if options->AutoSave = true -> save without asking, otherwise we ask the user what to do
		if (m_wcDoc.saveBeforeClosing()) {
			// With short-circuit evaluation the question dialog appears only when neither
			// auto-save nor a forced save applies.
			if (m_wcOptions.getAutoSave() || m_wcDoc.forseToSave() || askToSaveProject()) {
				fileSave( false );
			}
			m_wcDoc.setDocIsChanged( false ); 
		}
		// this will clean struct and remove contents tree nodes (if exist)
		m_wcDoc.closeProject();
		// clean tree control
		cleanTreeControl();
		// clean log control
		initLogControl();
		// clean download info
    	cleaAllnDownloadInfo();		
		// update title for this project
		setProgarmTitle();
		// Passes whatever file name the document reports after closeProject.
		m_wcProjectTree.setCurrentProject(m_wcDoc.getProjectFileName());
    }
		
	/**
	 * Saves under the current file name, or asks for one when there is none or bSaveAs is set.
	 * Cancelling the dialog returns without saving and without changing the stored name.
	 */
	public void fileSave( boolean bSaveAs ) {
		
		String strProjectFileName = m_wcDoc.getProjectFileName();

		if ( ( strProjectFileName == "" ) || bSaveAs ) {
			// check if the download path is specified...
			if( bSaveAs == false ) {
				// Only a first save checks the download directory, before the default file name is
				// built from the project data.
				m_wcDoc.checkDownloadDir( true ); 
			}
			//
			WCUrl wcUrl = new WCUrl();
			// The suggested name comes from WCUrl.getDefaultProjectFileName; askForProjectFileName
			// adds the .wcj extension when needed and asks before overwriting.
			strProjectFileName = askForProjectFileName( false,
														wcUrl.getDefaultProjectFileName( m_wcDoc.m_wcProjectData ) );
			if (strProjectFileName.length() == 0) {
				return;
			} 
			// On Save As too, the chosen file becomes the project's file.
			m_wcDoc.setProjectFileName(strProjectFileName);
			m_wcOptions.addMRUlink(strProjectFileName);
		}
		m_wcDoc.saveProject( strProjectFileName );
	}
	
    /**
     * Saves state through onExit, then ends the JVM with status 0, so no code after this call
     * runs.
     */
    public void fileExit() {   		
    	onExit();
        System.exit(0);    	
    }
    
    /**
     * Edits a copy so Cancel leaves m_wcOptions untouched. On OK, updateOptionsChanges compares
     * the live options with the copy; it must run before copyOptions, after which both would be
     * equal. The dialog is also told whether a download is running.
     */
    public void programOptions() {        
    	WCOptions wcTempOptions = new WCOptions();
    	wcTempOptions.copyOptions( m_wcOptions );    	    	
        //
    	WCOptionsDlg dlgOptions = new WCOptionsDlg(this, true, wcTempOptions, m_wcDoc.isDownloading() );
    	dlgOptions.showDialog();
    	if( dlgOptions.getFinishedOK() == false ) { return; }
    	//
    	// update all controls which depend of its options
    	updateOptionsChanges( m_wcOptions, wcTempOptions );
		m_wcOptions.copyOptions( wcTempOptions );
	}

    // status update flag 32: status text only
    private void downloadStart() {
    	
    	// While paused, Start resumes instead of starting over; otherwise askForDownloadType
    	// decides whether a new download may start. In both branches the status text is set before
    	// the document call.
    	if( m_wcDoc.isPaused() ) {
			updateDownloadInfo( "Downloading...", WCDownloadPanel.UPDATE_DOWNLDSTATUS );
			m_wcDoc.downloadPause( false );
    	}
    	else { 
    		// check if we can start downloading one way or another ... by asking user
    		if( m_wcDoc.askForDownloadType() == false ) { return; }
			updateDownloadInfo( "Starting...", WCDownloadPanel.UPDATE_DOWNLDSTATUS );
			m_wcDoc.downloadStart();
    	}
    }
    
    /**
     * Only sets the status and asks the document to stop; the caller's updateMenuToolbarItems then
     * reflects whatever flags the document has changed.
     */
    private void downloadStop() {
		updateDownloadInfo( "Stopping...", WCDownloadPanel.UPDATE_DOWNLDSTATUS ); 		
		m_wcDoc.downloadStop();
    }
    
    private void downloadPause() {
		updateDownloadInfo( "Paused...", WCDownloadPanel.UPDATE_DOWNLDSTATUS );
		m_wcDoc.downloadPause( true );
    }
      
    /**
     * Same copy, edit and commit pattern for the project data. Returns false on Cancel; true with
     * no further work when nothing changed; otherwise applies the changes, rebuilds the tree when
     * updateProjectChanges asks for it, refreshes the title and marks the document changed.
     * fileNew relies on the false result to drop a new project.
     */
    private boolean projectSettings() {
    	// The dialog edits this copy, so the live project data stays as it was until OK.
    	WCProject wcTempProjectData = new WCProject();     	
    	wcTempProjectData.copyProjectData( m_wcDoc.m_wcProjectData );
		//
    	WCProjectSettings dlgSettings = new WCProjectSettings(this, true, wcTempProjectData, m_wcDoc.isDownloading() );
    	dlgSettings.showDialog();
    	if( dlgSettings.getFinishedOK() == false ) { return false; }
    	// Unchanged data means no tree rebuild and no changed flag, so a later close does not ask
    	// to save.
    	if( m_wcDoc.m_wcProjectData.identicalProjectData( wcTempProjectData ) == true ) { return true; }
    	// 
    	// update all controls which depend of its options
    	boolean bInitTree = updateProjectChanges( m_wcDoc.m_wcProjectData, wcTempProjectData );
		// The copy into the live data comes after updateProjectChanges, which needs old and new
		// data side by side.
		m_wcDoc.m_wcProjectData.copyProjectData( wcTempProjectData );
		//
    	if( bInitTree ) {
    		initTreeControl();
    	}
    	// update the title for new settings too
		setProgarmTitle();
		//
    	m_wcDoc.setDocIsChanged( true );
    	return true;
	}
        
    private void convertLinks() {
		updateDownloadInfo( "Converting Links...", WCDownloadPanel.UPDATE_DOWNLDSTATUS );
		m_wcDoc.convertLinks();
    }
    
	/**
	 * Centres the dialog over the frame: x = (frame width - dialog width) / 2 + frame x, e.g. (600
	 * - 300) / 2 + 100 = 250. A dialog larger than the frame gets a negative offset and reaches
	 * past both edges.
	 */
	public void helpAbout() {
		WCDialogs.WCAboutDlg dlg = new WCDialogs.WCAboutDlg(this);
		Dimension dlgSize = dlg.getPreferredSize();
		Dimension frmSize = this.getSize();
		Point loc = this.getLocation();
		dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
		dlg.setModal(true);
		dlg.showDialog();
	}    
   
	/**
	 * Builds a URL filter, prefilled with protocol, server, directory and file from the node's URL
	 * when exactly one node is selected; with none or several the dialog starts empty. On OK the
	 * filter is appended to the project's filter list and the document is marked changed; on
	 * Cancel nothing changes.
	 */
	private void addUrlFilter( Vector vNode ) {
		
		WCProject.WCUrlFilter urlFilter = new WCProject.WCUrlFilter();
		WCDocNode cNode;
		//
		if( vNode.size() == 1 ) {
			cNode = (WCDocNode)vNode.get(0);
		} 
		else {
			cNode = null;
		}
		//
		if( cNode != null ) { 
			WCUrl wcUrl = new WCUrl();
			urlFilter.m_nProtocol = wcUrl.findProtocol( cNode.getURL() );
			urlFilter.m_strServer = wcUrl.findServerName( cNode.getURL() );
			urlFilter.m_strDir = wcUrl.findDirName( cNode.getURL() );
			urlFilter.m_strFile = wcUrl.findFileName( cNode.getURL() );	
		}
		//
		WCDialogs.WCUrlFilterDlg dlg = new WCDialogs.WCUrlFilterDlg(this, true, urlFilter);
		dlg.showDialog();
		if( dlg.getFinishedOK() == false ) { return; }
		//
		m_wcDoc.m_wcProjectData.m_vUrlFilters.add( urlFilter );		
		m_wcDoc.setDocIsChanged( true );
	}	

	private void selectForDownload( Vector vNode ) {		
		//
		m_wcDoc.selectForDownload( vNode );		
	}	

	private void cleanTreeControl() {
		m_wcTree.removeNodes();		
	}
	
	/**
	 * The document fills m_wcTree from its node data, then the first levels are expanded;
	 * refreshContentsTree and deleteContentsTree clear the tree before calling this.
	 */
	public void initTreeControl() {		
		m_wcDoc.initTreeControl( m_wcTree );
		m_wcTree.expandFirstNodes();
	}
	
	/**
	 * Synchronized on the frame, like the download-info wrappers below, so concurrent callers
	 * reach the tree one at a time.
	 */
	public synchronized boolean updateTreeControl( boolean bCheckChilds,
												   WCDocNode cNode, 
												   int nTreeUpdateState ) {
		return m_wcTree.updateTreeNode( bCheckChilds, cNode, nTreeUpdateState ); 
	}
	
	/**
	 * The null check covers calls before the document is linked, and a running download blocks
	 * loading another project.
	 */
	public void buttonProjectsLoad_actionPerformed(ActionEvent e) {
		if( m_wcDoc != null ) { 
			if( m_wcDoc.isDownloading() == false ) {				
				m_wcProjectTree.openSelectedProject();
			}
		}
	}
	
	public void buttonProjectsDelete_actionPerformed(ActionEvent e) {
		m_wcProjectTree.deleteProjectRef_actionPerformed(null);
	}
	
	public void buttonProjectsBrowse_actionPerformed(ActionEvent e) {
		m_wcProjectTree.browse_actionPerformed(null);
	}
	
	public void buttonProjectsProperties_actionPerformed(ActionEvent e) {
		m_wcProjectTree.properties_actionPerformed(null);
	}
		
	public void buttonTreeExpand_actionPerformed(ActionEvent e) {
		m_wcTree.expandAllNodes();
	}

	public void buttonTreeCollapse_actionPerformed(ActionEvent e) {
		m_wcTree.collapseAllNodes();
	}
 
	public void buttonTreeRoot_actionPerformed(ActionEvent e) {
		m_wcTree.selectRootNode();
	}
	
	public void buttonTreeProperties_actionPerformed(ActionEvent e) {
		m_wcTree.showNodeProperties();
	}
	
	/**
	 * The download-panel wrappers are all synchronized on the frame, so calls from several threads
	 * run one after another instead of interleaving.
	 */
	public synchronized boolean updateDownloadInfoTable( String     strURL,
														 String		strFileSize,
														 String		strFileStatus,															 
														 int 		nThreadIndex,
														 int 		nUpdateFlag ) {
		return m_wcDownloadPanel.updateDownloadInfoTable( strURL, 
														  strFileSize, 
														  strFileStatus, 
														  nThreadIndex, 
														  nUpdateFlag );		
	}
		
	public synchronized boolean cleanDownloadInfoTable() {
		return m_wcDownloadPanel.cleanDownloadInfoTable();
	}

	public synchronized boolean updateDownloadInfo( String strData, int nUpdateFlag ) {
		return m_wcDownloadPanel.updateDownloadInfo( strData, nUpdateFlag );
	}
  
	public synchronized boolean updateDownloadSpeed( int nData ) {
		return m_wcDownloadPanel.updateDownloadSpeed( nData );
	}

	public synchronized boolean cleaAllnDownloadInfo() {
		return m_wcDownloadPanel.cleaAllnDownloadInfo();		
	}

    /**
     * Recomputes the enabled state of each action from the document's flags: opened, downloading,
     * paused, loading, exporting, converting links and printing. Loading and exporting block
     * almost everything; Save stays available during a download; Stop is enabled while any long
     * task runs; Pause needs an active, unpaused download. Edit items follow the focused selection
     * and the clipboard. Called after most actions and whenever a menu opens.
     */
    public void updateMenuToolbarItems() {
    	
    	boolean bEnable;    	
    	
    	// Returns when no document is linked yet.
    	if( m_wcDoc == null ) { return; }
    	    	
    	bEnable = ( m_wcDoc.isDownloading() == false ) &&
    			  ( m_wcDoc.isLoadingProject() == false ) &&
    			  ( m_wcDoc.isExportingProject() == false );	    	
		jMenuFileNew.setEnabled(bEnable);
		buttonNew.setEnabled(bEnable);
		//
        bEnable = ( m_wcDoc.isDownloading() == false ) &&
        		  ( m_wcDoc.isLoadingProject() == false ) &&
        		  ( m_wcDoc.isExportingProject() == false );	    	
		jMenuFileOpen.setEnabled(bEnable);
		buttonOpen.setEnabled(bEnable);
	    // 
	    bEnable = ( m_wcDoc.isDownloading() == false ) &&
    		  	  ( m_wcDoc.isLoadingProject() == false ) &&
    		  	  ( m_wcDoc.isExportingProject() == false );
	        
	    jMenuRecent.setEnabled(bEnable);
	    
	    // Close needs an open project and no active download, load or export.
	    bEnable = m_wcDoc.isOpened() &&
	    		  ( m_wcDoc.isDownloading() == false ) &&
	    		  ( m_wcDoc.isLoadingProject() == false ) &&
	    		  ( m_wcDoc.isExportingProject() == false );
		jMenuFileClose.setEnabled(bEnable);
		buttonClose.setEnabled(bEnable);
		//
	    bEnable = m_wcDoc.isOpened() &&
	          	  ( m_wcDoc.isLoadingProject() == false ) &&
	          	  ( m_wcDoc.isExportingProject() == false );
	    jMenuFileSave.setEnabled(bEnable);
	    buttonSave.setEnabled(bEnable);
		//
	    //		
	    bEnable = m_wcDoc.isOpened() &&
	    		  ( m_wcDoc.isDownloading() == false ) &&
	    		  ( m_wcDoc.isConvertingLinks() == false ) &&
	    		  ( m_wcDoc.isPrinting() == false ) &&
	    		  ( m_wcDoc.isLoadingProject() == false ) &&
	    		  ( m_wcDoc.isExportingProject() == false );
	    jPrintWebsite.setEnabled(bEnable);
	    
	    // Print Folder has the Print Website conditions plus a selected contents-tree node.
	    bEnable = m_wcDoc.isOpened() &&
	    		  ( m_wcDoc.isDownloading() == false ) &&
	    		  ( m_wcDoc.isConvertingLinks() == false ) &&
	    		  ( m_wcDoc.isPrinting() == false ) &&
	    		  ( m_wcDoc.isLoadingProject() == false ) &&
	    		  ( m_wcDoc.isExportingProject() == false ) && 
	    		  ( getSelectedDocNode() != null );
	        
	    jPrintFolder.setEnabled(bEnable);
	    // 
	    bEnable = true;
		jMenuFileExit.setEnabled(bEnable);
		//
        bEnable = m_wcDoc.isOpened() &&
        		  ( m_wcDoc.isDownloading() == false || m_wcDoc.isPaused() ) &&
        		  ( m_wcDoc.isConvertingLinks() == false ) &&
        		  ( m_wcDoc.isPrinting() == false ) &&
        		  ( m_wcDoc.isLoadingProject() == false ) &&
        		  ( m_wcDoc.isExportingProject() == false );
		// isDownloading() == false || isPaused() makes Start available both when idle and when a
		// paused download can resume, matching the two branches of downloadStart.
		jMenuProjectStart.setEnabled(bEnable);
		buttonStart.setEnabled(bEnable);
		
	    // Stop covers downloading, link conversion, printing and exporting, so one control ends
	    // any of them, except while a project is loading.
	    bEnable = m_wcDoc.isOpened() && 
		          ( m_wcDoc.isDownloading() || 
		        	m_wcDoc.isConvertingLinks() || 
		        	m_wcDoc.isPrinting() ||
		        	m_wcDoc.isExportingProject() ) &&
		        	  ( m_wcDoc.isLoadingProject() == false );
	    jMenuProjectStop.setEnabled(bEnable);
	    buttonStop.setEnabled(bEnable);		
		//
	    bEnable = m_wcDoc.isOpened() &&
         	  	  ( m_wcDoc.isDownloading() ) &&
         	  	  ( m_wcDoc.isPaused() == false ) &&
         	  	  ( m_wcDoc.isConvertingLinks() == false ) &&
         	  	  ( m_wcDoc.isPrinting() == false ) &&
         	  	  ( m_wcDoc.isLoadingProject() == false ) &&
         	  	  ( m_wcDoc.isExportingProject() == false );
	    jMenuProjectPause.setEnabled(bEnable);
	    buttonPause.setEnabled(bEnable);
		//
        bEnable = hasSelectedText();
		// Cut and Copy need selected text in the focused text component; the test runs each time a
		// menu opens, so it follows focus changes.
		jMenuEditCut.setEnabled(bEnable);
		//
        bEnable = hasSelectedText();
		jMenuEditCopy.setEnabled(bEnable);
		//
        bEnable = hasTextInClipboard();
		// Paste reads the system clipboard on every refresh; an empty or non-text clipboard
		// disables it.
		jMenuEditPaste.setEnabled(bEnable);
		//
	    bEnable = m_wcDoc.isOpened() &&
	    		  ( m_wcDoc.isLoadingProject() == false ) &&
	    		  ( m_wcDoc.isExportingProject() == false );	
		jMenuProjectSettings.setEnabled(bEnable);
	    buttonSettings.setEnabled(bEnable);
		//
	    bEnable = m_wcDoc.isOpened() &&
	    		  ( m_wcDoc.isLoadingProject() == false ) &&
	    		  ( m_wcDoc.isExportingProject() == false );
		jMenuProjectAddUrlFilter.setEnabled(bEnable);
		//
		bEnable = m_wcDoc.isOpened() &&
		 		  ( m_wcDoc.isLoadingProject() == false ) &&
		 		  ( m_wcDoc.isExportingProject() == false );
		jMenuProjectSelectDownload.setEnabled(bEnable);
		//
		bEnable = m_wcDoc.isOpened() &&
				  ( m_wcDoc.isDownloading() == false ) &&
				  ( m_wcDoc.isConvertingLinks() == false ) &&
				  ( m_wcDoc.isLoadingProject() == false ) &&
				  ( m_wcDoc.isExportingProject() == false );
		jMenuProjectConvertLinks.setEnabled(bEnable);
		//
		//
		enableProjectsToolbar();
		//
		enableTreeToolbar(); 
		//
	}

    /**
     * Reacts only to a change of the internal-browser option: the flag is written into m_wcOptions
     * before the browser panel is recreated and the welcome page reloaded without the option
     * checks, so m_wcOptions already holds the new value while they run. Other option differences
     * need no UI work here, and programOptions copies them afterwards.
     */
    private void updateOptionsChanges(WCOptions wcOldOptions, WCOptions wcNewOptions) {    	
    	if( wcOldOptions.getUseInternalWebBrowser() != wcNewOptions.getUseInternalWebBrowser() ) {
    		m_wcOptions.m_bUseInternalWebBrowser = wcNewOptions.getUseInternalWebBrowser();
    		m_wcBrowserPanel.reCreate();  
    		showWelcomeFiles( false );
    	}    	
    }
    
    /**
     * Returns true when the new data changes what the contents tree shows, leaving the rebuild to
     * projectSettings. A change of title alone renames the root node and refreshes just that node,
     * returning false.
     */
    private boolean updateProjectChanges(WCProject wcOldProjectData, WCProject wcNewProjectData) {    	
    	//
    	boolean bInitTree = false;
    	if( wcOldProjectData.changeTreeControl(wcNewProjectData) ) {
    		//
    		// rebuild the tree control !!! 
    		bInitTree = true;
    	} 
    	else {
	    	//
	    	// check if the project name has been changed
	    	// 
	    	if( wcOldProjectData.isProjectTitleChanged( wcNewProjectData ) ) {
	        	// modify root node text only (update state 3)
	    		m_wcDoc.changeRootNodeTitle( wcNewProjectData.getProjectTitle() );
	    		updateTreeControl( false, m_wcDoc.getRootNode(), WCProject.TREE_EXPAND_LEVELS );
	    		bInitTree = false;
	    	}
    	}
    	// 
    	return bInitTree;
    }
    
      
	/**
	 * Returns the chosen project path, or an empty string on cancel or when overwriting is
	 * declined. Off OS_MAC a Swing JFileChooser filtered to .wcj is used, on OS_MAC an AWT
	 * FileDialog with a FilenameFilter. The start directory is the remembered last directory, else
	 * the download directory, and is used only if it exists; after a choice the file's directory
	 * is remembered for next time.
	 */
	private String askForProjectFileName(boolean bOpen, String strDefFileName) {

		String strFileName = "";
		String strDefDir = m_wcOptions.getLastDirName();
     	// without a remembered dir fall back to the download dir
     	if( strDefDir.length() == 0 ) {
     		// If the download directory is empty too, no start directory is set and the dialog
     		// opens at its own default.
     		strDefDir = m_wcDoc.getDownloadDir(); 
     	}
		     	
		if( WCClass.getOsType() != WCClass.OS_MAC ) { 
			WCFileFilter filter = new WCFileFilter(); 
			filter.addExtension("wcj");
			filter.setDescription("WebCopier Project");
			// -----------------------------------------------		
			JFileChooser jFileChooser = new JFileChooser();
			jFileChooser.setFileFilter(filter);
			// set selected file
			if( strDefFileName.length() > 0 ) { 	
				// In practice only saving offers a default name; fileOpen passes an empty one.
				jFileChooser.setSelectedFile( new File( strDefFileName ) );
			}
			// 
		    if (strDefDir.length() > 0) {
		        File fileDir = new File(strDefDir);
		        if (fileDir != null && fileDir.exists()) {
		        	jFileChooser.setCurrentDirectory(fileDir);
		        }
		    }
			// -----------------------------------------------
			if( bOpen ) { 
				// Any result other than APPROVE_OPTION, such as Cancel or closing the dialog,
				// returns an empty string.
				if( jFileChooser.showOpenDialog( this ) != JFileChooser.APPROVE_OPTION ) return "";	
			}
			else {		
				if( jFileChooser.showSaveDialog( this ) != JFileChooser.APPROVE_OPTION ) return "";
			}			
			//
			strFileName = jFileChooser.getSelectedFile().getPath();
		}
		else {
			// The FileDialog is modal, so setVisible(true) blocks until the user picks or cancels;
			// a null directory or file name means cancel.
			FileDialog jFileDialog = new FileDialog(this, bOpen ? "Open Project" : "Save Project", 
												   (bOpen ? FileDialog.LOAD : FileDialog.SAVE));
			jFileDialog.setFilenameFilter( new FilenameFilter() {
			    public boolean accept(File dir, String name) {
			        return name.endsWith(".wcj");
			    } 
			});			
		    if (strDefDir.length() > 0) {
		        File fileDir = new File(strDefDir);
		        if (fileDir != null && fileDir.exists()) {
		        	jFileDialog.setDirectory(strDefDir);
		        }
		    }
		    if( strDefFileName.length() > 0 ) { 
		    	jFileDialog.setFile( strDefFileName );
		    }
			//
			jFileDialog.setVisible(true);        
			//                	
			String directory = jFileDialog.getDirectory(); 
			String filename = jFileDialog.getFile();
			if ((directory != null) && (filename != null)) { 
				// Directory and file name are joined as the dialog returns them, with no separator
				// added.
				strFileName = directory + filename;		
			} else { 
				return "";
			}
		}
		
		if (bOpen == false) {
			// ".wcj" is appended only when the file name has no '.' at all. "site" becomes "site.wcj",
			// while "site.old" is kept as typed.
			if( new File( strFileName ).getName().lastIndexOf('.') == -1 ) { 
				strFileName = strFileName + ".wcj";
			}				        
			// fileExists is asked about the final name including the added extension, so typing
			// site warns about an existing site.wcj.
			if ( m_wcDoc.fileExists( strFileName ) && askQuestion("Do you want to overwrite existing file?\n") == false ) {
				return "";
			}
		}
		
		// The remembered directory is everything before the last separator, e.g.
		// /home/u/sites/a.wcj gives /home/u/sites; a name without any separator is stored as it
		// is.
		strDefDir = strFileName;
		//
		int nPos;
		WCUrl wcUrl = new WCUrl();
		if( ( nPos = strDefDir.lastIndexOf( String.valueOf( wcUrl.m_chFileSeparator ) ) ) != -1 ) {
			strDefDir = strDefDir.substring( 0, nPos );
		}
		m_wcOptions.setLastDirName(strDefDir);
			
		return strFileName;
	}
	
	/**
	 * Rebuilds the view from unchanged document data, while deleteContentsTree below first drops
	 * the data itself through the document.
	 */
	public void refreshContentsTree() {
		cleanTreeControl();
		initTreeControl();
		repaint();
    }

	public void deleteContentsTree() {
		m_wcDoc.deleteContentsTree();
		// 
		cleanTreeControl();
		initTreeControl();
		//
		repaint();
    }
	
	/**
	 * Loads MRU entry 0 on a WCDocThread; it is called only from the constructor. Unlike fileOpen
	 * it does not call fileClose and only clears the views. An empty entry means nothing is loaded
	 * and the window stays idle; autoLoadLastProjectCallback completes a started load.
	 */
	private void loadLastProject() {
		String strFileName = m_wcOptions.getMRUlink(0);
		if( strFileName.length() > 0 ) { 
			// clean tree control
			cleanTreeControl();
			// clean log control
			initLogControl();
			// clean download info
	    	cleaAllnDownloadInfo();
			// 
	    	m_wcDoc.setIsLoadingProject( true );        	
	    	updateMenuToolbarItems();
	    	// Written before the gate closes below, as in fileOpen, so the message stays until the
	    	// callback.
	    	setStatusBarText( "Loading project, please wait..." );
	    	//
	    	m_bAllowStatusBarUpdates = false;
	    	showStatusProgressBar( true );
	    	//
	    	// open project's thread here (5: open project action)
			WCDocThread docThread = new WCDocThread( m_wcDoc, WCDocThread.ACTION_AUTOLOAD_PROJECT, strFileName );
			docThread.start();
	    	// do the rest in our callback method!
		}		
	}
	
    // called back when the automatic loading of the last project has finished
    public void autoLoadLastProjectCallback( boolean bLoaded, String strFileName ) {		
		
		// Mirrors loadLastProjectCallback with three differences: a failed load silently drops MRU
		// entry 0 instead of showing an error, the controls are refreshed again after the title,
		// and the project's first page is shown when ShowFirstPage is set. That last step pairs
		// with showWelcomeFiles(true), which skips the welcome page under the same option.
		m_wcDoc.setIsLoadingProject( false );        	
		updateMenuToolbarItems();
		
		m_bAllowStatusBarUpdates = true;
		setStatusBarText( "" );
		showStatusProgressBar( false );
		
		// we do not need to repeat message error in the post-function.
		// just return
		if( bLoaded == false ) {
			// if cannot open this file, remove it from MRU list 
			m_wcOptions.deleteMRUlink(0);
			return;
		}
		
		//  
        initTreeControl();
		repaint();
		//
		// add a project reference node to the tree
		m_wcProjectTree.addProject(m_wcDoc.m_wcProjectData.getProjectTitle(), strFileName);
		// update title for this project
		setProgarmTitle();
		
		updateMenuToolbarItems();
		// rebuild MRU list
		m_wcOptions.addMRUlink(strFileName);
		
		// show first page if specified !
	    if( m_wcOptions.getShowFirstPage() ) {
	    	m_wcDoc.showFirstPage( false );
	    }

    }	
	
	/**
	 * Empties the log and keeps it read-only; the inserts in updateLogControl still work, since
	 * setEditable only affects editing by the user.
	 */
	public void initLogControl()	{
		m_jLogFilePanel.setEditable(false);
		m_jLogFilePanel.setText("");
	}
	
	public void updateLogControl(String strData) {   
		Document doc = m_jLogFilePanel.getDocument();
		try
		{
		    // Appends at the end exactly as given, so callers supply their own line breaks;
		    // doc.getLength() is a valid insertion offset for insertString.
		    doc.insertString(doc.getLength(), strData, null);
		}
		catch(BadLocationException e)
		{
		}
	}
	
    // runs over the MRU Links array and creates a submenu "Project" - recent files
    private void createRecentMenu() {
    	// Rebuilds the recent submenu from the MRU list each time the File menu opens. Each item's
    	// action command is its MRU index, which openRecentProject parses back; empty links are
    	// skipped but keep their index numbers. On OS_MAC the submenu object is removed and a new
    	// JMenu inserted at the same position. A separator and a Clear Menu item follow, and Clear
    	// Menu is disabled when the list is empty.
    	int i;
        String strText;
        String strLink;
        JMenuItem jMenuItem;

        jMenuRecent.removeAll(); // list gets rebuilded every time 
    
        if( WCClass.getOsType() == WCClass.OS_MAC ) {
        	if( jMenuFile != null && jMenuRecent != null ) {
        		//
        		int nRecentMenuIndex = -1;
        		for(i = 0; i < jMenuFile.getItemCount(); i++) {
        			if( jMenuFile.getItem(i) == jMenuRecent ) {
        				nRecentMenuIndex = i;
        				break;
        			} 
        		}
        		if( nRecentMenuIndex != -1 ) {
	        		jMenuFile.remove( nRecentMenuIndex );
	        		// the submenu is replaced by a new one at the same position
	        		jMenuRecent = new JMenu("Open Recent");        
	        		if(WCClass.getOsType() != WCClass.OS_MAC) {
	        			jMenuRecent.setIcon(imageEmpty);
	        		}
	        		jMenuFile.add(jMenuRecent, nRecentMenuIndex);
        		}	        	
        	}        	
        }        
    	        	       
        //
        WCUrl wcUrl = new WCUrl();
        // create items
        for(i = 0; i < m_wcOptions.getMRUquant(); i++) {
            strLink = m_wcOptions.getMRUlink(i);
            if(strLink.length() == 0) { continue; }
            //
            strText = wcUrl.truncateFileName(strLink, 40); 
            jMenuItem = new JMenuItem(strText);
            // 
            jMenuItem.addActionListener( new ActionListener() {
                public void actionPerformed(ActionEvent e) {  
                	openRecentProject( e );
                }
            });
            //
            jMenuItem.setActionCommand(Integer.toString(i));
            //
            jMenuRecent.add(jMenuItem);
        }

    	// separator between MRU links and "Clear Menu" button
        // if and only if we there is something which needs separation...
        if( m_wcOptions.getMRUquant() > 0 ) { jMenuRecent.addSeparator(); }
        
        jMenuItem = new JMenuItem( "Clear Menu" );
        jMenuItem.setEnabled( m_wcOptions.getMRUquant() > 0 );
        jMenuItem.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) { 
            	cleanRecentProjects(); 
            }
        });
        //
        jMenuRecent.add( jMenuItem );
    }
    
	// opens the project selected in the recent menu
	private void openRecentProject( ActionEvent e ) { 
        // get the text of the submenu
        String strActionCommand;
        int nLinkIndex;
        //
        strActionCommand = e.getActionCommand();
        //
        try {
        	// The action command holds the MRU index set in createRecentMenu; anything that does
        	// not parse is ignored.
        	nLinkIndex = Integer.parseInt(strActionCommand);
        } catch(NumberFormatException ex) {
        	return; // no valid link index
        }
        // delete the selected MRU link
    	String strFileName = m_wcOptions.getMRUlink( nLinkIndex );
    	// The link is removed before opening; loadLastProjectCallback adds it back only when the
    	// load succeeds, so a file that fails to load drops off the list.
    	m_wcOptions.deleteMRUlink( nLinkIndex );
    	fileOpen( strFileName );    	
    	updateMenuToolbarItems();
    }
		
	// cleans the MRU files load from the menu
	private void cleanRecentProjects() {		
		// Clears the stored list and the current submenu; the next File menu open rebuilds it with
		// just a disabled Clear Menu item.
		m_wcOptions.deleteAllMRUlinks();
		jMenuRecent.removeAll();
	}
	
	/**
	 * With bCheckOptions the page is skipped when ShowWelcome is off or ShowFirstPage is on, and
	 * in the latter case the auto-load callback shows the project's first page instead. Without an
	 * embedded browser the page location is handed to showText. Exceptions are dropped, leaving
	 * the panel as it was.
	 */
	public void showWelcomeFiles( boolean bCheckOptions ) {	
		//
		try { 
			//
			// show the Welcome-page only if it is NOT disabled
			// and NOT first page (if this option specified)
			//
			if( bCheckOptions && 
				( m_wcOptions.getShowWelcome() == false || m_wcOptions.getShowFirstPage() ) ) { 
				return; 
			}	
        	String strWelcomeURL = getWelcomeFileUrl();
        	if( m_wcBrowserPanel.hasBrowser() ) {  
        		m_wcBrowserPanel.loadURL( strWelcomeURL );
        	} else {
        		m_wcBrowserPanel.showText( strWelcomeURL );
        	}
		} catch(Exception e) {
			// do nothing.
		}
	}	
		
	/**
	 * Picks welcome_pro, welcome_mobile or welcome by product type (1, 2, anything else) as a
	 * classpath resource. On OS_MAC that resource URL is returned as a string. Elsewhere, when the
	 * resource lies inside a jar, the jar: and file: prefixes are removed and the page is taken
	 * from an html folder beside the jar's folder: a resource in .../app/lib/wc.jar!/... yields
	 * .../app/html/welcome.html as a plain path. Any exception, such as a missing resource,
	 * returns an empty string.
	 */
	public String getWelcomeFileUrl() {
		
		String strWelcomeUrl = "";	
    	URL cUrl = null;
    	//
    	try {
			if( WCClass.getOsType() == WCClass.OS_MAC ) {
				//
				String strJar = "jar:";
				//
				cUrl = WCClass.getImageResource("main/icon.gif");
				strWelcomeUrl = cUrl.toString();
				//
				if( strWelcomeUrl.startsWith(strJar) ) { 
					strWelcomeUrl = strWelcomeUrl.substring(strJar.length());
				}
				//
				int nPos; 
				if( ( nPos = strWelcomeUrl.indexOf(".jar!/") ) != -1 ) { //.jar? 
					if( WCClass.getProductType() == 1 ) {
						cUrl = WCClass.class.getResource("html/welcome_pro.html");
					}
					else if( WCClass.getProductType() == 2 ) { 
						cUrl = WCClass.class.getResource("html/welcome_mobile.html");
					} 
					else {
						cUrl = WCClass.class.getResource("html/welcome.html");
					}
					strWelcomeUrl = cUrl.toString();
				} 
				else { 
					// if we use from IDE, the path will be different
					if( WCClass.getProductType() == 1 ) {
						cUrl = WCClass.class.getResource("html/welcome_pro.html");
					}
					else if( WCClass.getProductType() == 2 ) { 
						cUrl = WCClass.class.getResource("html/welcome_mobile.html");
					} 
					else {
						cUrl = WCClass.class.getResource("html/welcome.html");
					}
					strWelcomeUrl = cUrl.toString();
				}
				//
			} 
			else {
				if( WCClass.getProductType() == 1 ) {
					cUrl = WCClass.class.getResource("html/welcome_pro.html");
				}
				else if( WCClass.getProductType() == 2 ) { 
					cUrl = WCClass.class.getResource("html/welcome_mobile.html");
				} 
				else {
					cUrl = WCClass.class.getResource("html/welcome.html");
				}
				strWelcomeUrl = cUrl.toString();
				//
				String strJar = "jar:";
				String strFile = "file:";
				//
				if( strWelcomeUrl.startsWith(strJar) ) { 
					//
					strWelcomeUrl = strWelcomeUrl.substring(strJar.length());
					//
					if( strWelcomeUrl.startsWith(strFile) ) { 
						strWelcomeUrl = strWelcomeUrl.substring(strFile.length());
					}
					//				
					int nPos; 
					// Three steps: find .jar!/, step back to the slash before the jar's name, then
					// to the slash before its folder; if any step fails, the string with its
					// prefixes removed is returned unchanged.
					if( ( nPos = strWelcomeUrl.indexOf(".jar!/") ) != -1 && //.jar? 
						( nPos = strWelcomeUrl.lastIndexOf('/', nPos) ) != -1 && // /
					    ( nPos = strWelcomeUrl.lastIndexOf('/', nPos - 1) ) != -1 ) { // ../ 
						strWelcomeUrl = strWelcomeUrl.substring(0, nPos + 1);
						// use the html folder next to the jar's folder
						if( WCClass.getProductType() == 1 ) {
							strWelcomeUrl = strWelcomeUrl + "html/welcome_pro.html";
						}
						else if( WCClass.getProductType() == 2 ) {
							strWelcomeUrl = strWelcomeUrl + "html/welcome_mobile.html";
						}
						else { 
							strWelcomeUrl = strWelcomeUrl + "html/welcome.html";
						}
					}
				}
			}
    	} catch(Exception e) {
    		strWelcomeUrl = "";
		}
		return strWelcomeUrl;
	}
    
	/**
	 * Handles the two start-up timers, told apart by the event source. The registration timer runs
	 * the trial check off OS_LINUX and exits the program when processRegCode returns false; on
	 * OS_LINUX it shows the license warning when WCClass.getReg() asks for it. Each timer is
	 * stopped after its first tick, so each check runs once per start.
	 */
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if( source == m_SecTimer ) { 
			if( WCClass.getOsType() != WCClass.OS_LINUX ) {
				// check the validity of the trial version
				WCMisc cTrialDays = new WCMisc(); 
				// check fills cTrialDays.m_pInt, whose m_nData is passed on as the trial day shown
				// in the message.
				int nRegCode = WCClass.getReg().check( cTrialDays.m_pInt );
				// fileExit runs onExit before System.exit, so options and the project are still
				// saved when the evaluation has ended.
				if( processRegCode( nRegCode, cTrialDays.m_pInt.m_nData ) == false ) { fileExit(); }
			} 
			else { 
				// show the license warning when required
				if( WCClass.getReg().needToShowLicenseWarning() ) { 
					showLicenseWarning();
				}
			}
			m_SecTimer.stop();
		} 
		else if( source == m_NewVersionTimer ) {
			//
			if( WCClass.m_verCheck.needToCheckVersion( m_wcOptions ) ) { 
				// Passes true where the Help menu handler passes false for the same check.
				WCClass.m_verCheck.processNewVersionCheck(m_wcDoc, m_wcOptions, this, true);
			}
			//
			m_NewVersionTimer.stop();
		}			
	}
	
	// registration codes: -1 and 3 - evaluation ended, 1 - first run, 2 - trial day, 4 - no limit
	private boolean processRegCode( int nRegCode, int nTrialDay ) {
		// Returns false only for -1 and 3, after the final evaluation message; every other code,
		// unknown ones included, returns true and keeps the program running.
		if( nRegCode == -1 ) {
			showLastSecMessage();
			return false;
		} 
		else if( nRegCode == 1 ) {
			showFirstSecMessage();
		} 
		else if( nRegCode == 2 ) {
			showTrialSecMessage( nTrialDay );
		} 
		else if( nRegCode == 3 ) {
			showLastSecMessage();
			return false;
		} 
		else if( nRegCode == 4 ) { 
			; // do nothing.
		} 
		else {
			; // do nothing.
		}
		return true;
	}	

	/**
	 * First-run notice with Buy Now and Continue, Continue preselected. YES_OPTION equals the
	 * index of the first option, Buy Now; any other result, closing the dialog included, just
	 * returns.
	 */
	private void showFirstSecMessage() {
    	//		
		String strText = "You are running WebCopier Trial version.\nYou may evaluate it for " + Integer.toString(7) + " days.\n\n" +
		"After that, if you want continue using the program,\n" +
		"you must REGISTER (purchase) it.\n\n" +
		"To find out how to register WebCopier, please press the\n" +
		"'Buy Now' button.\n\n";
		//
    	String[] options = { "Buy Now", "Continue" };
		//
		int value = JOptionPane.showOptionDialog(this, strText, "WebCopier Trial", 
												 JOptionPane.YES_NO_OPTION, 
												 JOptionPane.WARNING_MESSAGE, 
												 null, options, options[1]);
		//
		switch(value) {
			case JOptionPane.YES_OPTION:
				// Buy Now: open the purchase page
				WCClass.showUrlInBrowser("http://www.softvendor.example/buy/index.html");
				return;
				//
			default:
				return; 
		}			
	}

	/**
	 * Same dialog showing the current day, e.g. a trial day of 3 gives the text "day 3 of your 7
	 * day evaluation period".
	 */
	private void showTrialSecMessage( int nTrialDay ) {
	    	//		
			String strText = "You are now on day " + nTrialDay + " of your " + Integer.toString(7) + 
							 " day evaluation period.\n\n" +
							 "To find out how to register WebCopier, please press the\n" +
							 "'Buy Now' button.\n\n" + 
							 "To continue your evaluation, press the 'Continue' button.\n\n"; 
			//
	    	String[] options = { "Buy Now", "Continue" };
			//
			int value = JOptionPane.showOptionDialog(this, strText, "WebCopier Trial", 
													 JOptionPane.YES_NO_OPTION, 
													 JOptionPane.WARNING_MESSAGE, 
													 null, options, options[1]);
			//
			switch(value) {
				case JOptionPane.YES_OPTION:
					// Buy Now: open the purchase page
					WCClass.showUrlInBrowser("http://www.softvendor.example/buy/index.html");
					return;
					//
				default:
					return; 
			}			
		}

	/**
	 * End-of-evaluation dialog; whichever button is pressed, processRegCode then returns false and
	 * the timer handler exits the program.
	 */
	private void showLastSecMessage() {
		//		
		String strText = "You have reached the end of your " + Integer.toString(7) + 
						 " day evaluation period.\n\n" +
						 "If you want continue using the program,\n" +
						 "you must REGISTER (purchase) it.\n\n";
		//
		String[] options = { "Buy Now", "Close" };
		//
		int value = JOptionPane.showOptionDialog(this, strText, "WebCopier Trial", 
												 JOptionPane.YES_NO_OPTION, 
												 JOptionPane.WARNING_MESSAGE, 
												 null, options, options[1]);
		//
		switch(value) {
			case JOptionPane.YES_OPTION:
				// Buy Now: open the purchase page
				WCClass.showUrlInBrowser("http://www.softvendor.example/buy/index.html");
				return;
				//
			default:
				return;	
		}
	}
	
	/**
	 * The product label depends on the OS code, and an unknown code leaves it empty; the message
	 * also names the 7-day evaluation.
	 */
	private void showLicenseWarning() {
		//
		String strProduct = "";
		
		if( WCClass.getOsType() == WCClass.OS_WINDOWS ) { 
			strProduct = "WebCopier";	
		} 
		else if(WCClass.getOsType() == WCClass.OS_MAC) { 
			strProduct = "WebCopier for Mac";
		}
		else if( WCClass.getOsType() == WCClass.OS_LINUX ) { 
			strProduct = "WebCopier for Linux";
		}
		//
		String strText = strProduct + " is FREE only for PERSONAL use.\n\n" +
				 		  "If " + strProduct + " is used in a Company or for Profit purpose,\n" +
				 		  "and you want continue using it after " +  Integer.toString(7) + " days of evaluation,\n" + 
						  "you must REGISTER (purchase) the program.\n\n";
		//
		String[] options = { "Buy Now", "Continue" };
		//
		int value = JOptionPane.showOptionDialog(this, strText, 
												 strProduct + " License", 
												 JOptionPane.YES_NO_OPTION, 
												 JOptionPane.WARNING_MESSAGE, 
												 null, options, options[1]);
		//
		switch(value) {
			case JOptionPane.YES_OPTION:
				// Buy Now: open the purchase page
				WCClass.showUrlInBrowser("http://www.softvendor.example/buy/index.html");
				return;
				//
			default:
				return;	
		}			
		
	}
    
    /**
     * Returns the clipboard's plain-text content, or an empty string when the clipboard is empty,
     * has no string flavor, fails to deliver it or yields null, so callers can test the length
     * without null checks.
     */
    private String getTextFromClipboard() {

		String strClipboard = "";    		
    	//
    	Clipboard clipboard = getToolkit().getSystemClipboard(); 
    	Transferable clipData = clipboard.getContents(clipboard);
    	
    	if( clipData != null ) { 
	    	try 
	    	{
	    		if( clipData.isDataFlavorSupported(DataFlavor.stringFlavor) ) {
	    			strClipboard = (String)clipData.getTransferData(DataFlavor.stringFlavor);
	    		}	    		
	    	} 
	    	catch (UnsupportedFlavorException e) 
	    	{ 
	    		strClipboard = "";
	    	}
	    	catch (IOException e) 
	    	{
	    		strClipboard = "";
	    	}    	
    	}
    	
    	if( strClipboard == null ) { strClipboard = ""; }
    	
    	return strClipboard;
    }    
    
    private boolean hasTextInClipboard() {
    	
    	String strClipboard = "";    	

    	strClipboard = getTextFromClipboard();

    	if( strClipboard.length() > 0 ) { return true; }
    	return false;
    }    
    
    private boolean hasSelectedText() {

    	String strSelected = "";    	

       	strSelected = getSelectedText();
    	
    	if( strSelected.length() > 0 ) {
    		return true;
    	}
    	return false;    	
    }    
    
    /**
     * JTextComponent.getSelectedText returns null when nothing is selected; that case and a
     * missing component both become an empty string.
     */
    private String getSelectedText() {

    	String strSelected = "";
    	JTextComponent jTextComp = getSelectedTextComp();
    	if( jTextComp != null ) { strSelected = jTextComp.getSelectedText(); }
    	if( strSelected == null ) { strSelected = ""; }
    	return strSelected;
	}
    	
    /**
     * Finds the text component that Edit actions target, starting from the permanent focus owner.
     * The browser panel yields null, the log pane yields m_jLogFilePanel, and any other component
     * counts when its direct superclass name contains JText, e.g. a JTextField, whose superclass
     * is JTextComponent. The cast is wrapped, so a class matching by name that is not a
     * JTextComponent returns null.
     */
    private JTextComponent getSelectedTextComp() {
    
    	JTextComponent jTextComp = null;
    	// Edit actions work on the permanent focus owner, which an open menu does not take over.
    	// Toolbar buttons do not request focus, so the text component keeps it.
    	Component comp = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
    	if( comp != null ) {
    		Class classFocused = comp.getClass();
    		if( classFocused != null ) {
    			// check if this is BROWSER panel!!! or log file text panel !!!
    			if( m_wcBrowserPanel != null &&
    				classFocused.isInstance( m_wcBrowserPanel ) ) {
    				// text editing is not supported in the browser panel
    				jTextComp = null;
	    		}
    			else if( m_jLogFilePanel != null &&
    					 classFocused.isInstance( m_jLogFilePanel ) ) {
    				//  
    				jTextComp = (JTextComponent)m_jLogFilePanel;
    			}	    				    				
    			else {
	    			// Only the immediate superclass name is tested; a class two levels below a
	    			// JText class matches only if its own parent's name also contains JText.
	    			Class classSuper = classFocused.getSuperclass();
	    			String strSuperName = "";
	    			if( classSuper != null ) {
	    				strSuperName = classSuper.getName();
	    				// TexPane or TextArea or smthing like that.
	    				if( strSuperName.indexOf("JText") != -1 ) {
	    					try {
	    						jTextComp = (JTextComponent)comp;
	    	    			} catch (Exception e) {
	    	    			}
	    				}
	    			}
    			}
    			
    		}
    	}
    	return jTextComp;
    }

    /**
     * The title is the program title, plus " - " and the project title while a project is open; it
     * is refreshed after every open, close and settings change.
     */
    private void setProgarmTitle(){ 
    	//
    	String strTitle = WCClass.getProgramTitle();
    	if( m_wcDoc.isOpened() ) {
    		strTitle = strTitle.concat(" - " + m_wcDoc.m_wcProjectData.getProjectTitle());
    	}
    	// 
    	setTitle(strTitle);
    }
  
    /**
     * With false the Edit items lose their shortcuts, so those key strokes no longer trigger the
     * menu items; true restores the same shortcuts createMenu sets.
     */
    public void setEditMenuAccelerators(boolean bSet) { 
    	if( bSet ) { 
	        jMenuEditCut.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, Toolkit.getDefaultToolkit()
					.getMenuShortcutKeyMask(),false));
	        jMenuEditCopy.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, Toolkit.getDefaultToolkit()
					.getMenuShortcutKeyMask(),false));
	        jMenuEditPaste.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, Toolkit.getDefaultToolkit()
					.getMenuShortcutKeyMask(),false));
    	}
    	else {
	        jMenuEditCut.setAccelerator(null);
	        jMenuEditCopy.setAccelerator(null);
	        jMenuEditPaste.setAccelerator(null);    		
    	}
    }
    
    //
	// USER INTERFACE methods
	//
    public boolean askQuestion( String strQuestion ) {
		// True only for Yes; No and closing the dialog both give false.
		int value = JOptionPane.showConfirmDialog(this, strQuestion, WCClass.getProgramTitle(), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		switch(value) {
			case JOptionPane.YES_OPTION:
				return true;
			case JOptionPane.NO_OPTION:
				return false;
		}			
		return false;   	
    }
    
    public void showMessage(String strMessage) {
    	showMessage(strMessage, JOptionPane.WARNING_MESSAGE);
    }

    public void showMessage(String strMessage, int nMessageType) {
    	JOptionPane.showMessageDialog(this, strMessage, WCClass.getProgramTitle(), nMessageType);
    }
    
    /**
     * Joins the two strings with no separator, so strMessage carries its own line break, as
     * "Cannot open project file\n" does in checkIfNotOpened.
     */
    public void showMessage(String strMessage, String strData) {    
    	showMessage( strMessage + strData );
    }
    
    public boolean showURL( String strURL ) {
    	if( m_wcBrowserPanel == null )  { return false; }
    	// switch to the tab which can show the content  
    	showBrowserTab();
    	return m_wcBrowserPanel.loadURL(strURL);
    }

    /**
     * Ignored while the label does not exist yet or updates are frozen. The text gets one leading
     * space, while null, empty and "Done" in any letter case show a single space instead, e.g.
     * "done" blanks the bar.
     */
    public void setStatusBarText( String strText ) { 
		//
    	if( m_jStatusBar != null && m_bAllowStatusBarUpdates ) {
	        if( strText != null && strText != "" && 
	        	strText.compareToIgnoreCase("Done") != 0 ) {
	            m_jStatusBar.setText( " " + strText );
	        }
	        else {
	            m_jStatusBar.setText( " " );
	        }
    	}
    }
    
    public void showStatusProgressBar( boolean bShow ) {
    	m_jProgressBar.setVisible( bShow );
    }
    
	/**
	 * The null checks cover calls made before createComponents has run.
	 */
	public void showContentsTab() {
		if( jTabbedPane1Left == null ) { return; }
		jTabbedPane1Left.setSelectedComponent(jContentsPanel);
    }

    public void showBrowserTab() {
		if( jTabbedPane1Right == null ) { return; }
		jTabbedPane1Right.setSelectedComponent(jRightBrowserPanel);
    }
    
    /**
     * Returns true without opening anything while a download runs, and false for an empty name;
     * otherwise checkIfNotOpened decides.
     */
    public boolean openAnotherProject( String strNewProjectFileName, boolean bShowWarning ) {
		// to avoid 2 downloading threads started at the same time...
		if( m_wcDoc.isDownloading() == true ) { return true; }
    	//
    	if( strNewProjectFileName == "" ) { return false; }		
		//
		return checkIfNotOpened( strNewProjectFileName, bShowWarning );
    }

    /**
     * Returns false when the name equals the open project's file ignoring case, e.g. A.wcj and
     * a.wcj. Otherwise closes the current project and starts loading the new one; true means the
     * load started, and its result arrives in loadLastProjectCallback. fileOpen returns false only
     * for an empty name, which openAnotherProject has already ruled out.
     */
    private boolean checkIfNotOpened( String strNewFileName, boolean bShowWarning ) {
    	if( m_wcDoc.getProjectFileName().compareToIgnoreCase( strNewFileName ) == 0 ) {
    		return false;
    	}
    	//
        String strOldFileName;
        strOldFileName = m_wcDoc.getProjectFileName(); // backup the old value

        fileClose();
    	//    	
        if( fileOpen( strNewFileName ) == false ) { 
        	m_wcDoc.setProjectFileName( strOldFileName ); // restore old value !!!
    		if( bShowWarning ) showMessage("Cannot open project file\n", strNewFileName);
    		return false;
    	}
    	// 
    	updateMenuToolbarItems();        
    	return true;
    }

	/**
	 * Sets the status text on the download panel, then lets the document print; the calling
	 * handler has already switched to the download tab.
	 */
	private void printWebsite() {
    	//
    	updateDownloadInfo("Preparing Files for Printing...", 32);
    	// page printing thread!!!
		m_wcDoc.printWebsite();
	}

    private void printFolder() {
    	//
    	updateDownloadInfo("Preparing Files for Printing...", 32);
    	// folder printing thread!!!
		m_wcDoc.printFolder();
	}    
    
	/**
	 * Returns the first selected contents-tree node, or null when nothing is selected, the
	 * selection is null or reading it fails; updateMenuToolbarItems uses it to enable Print
	 * Folder.
	 */
	public WCDocNode getSelectedDocNode() { 
		//
		//
		WCDocNode cSelNode = null;
		//
		try {
			Vector vDocNodes = m_wcTree.getSelNodesObjects();
			if( vDocNodes == null ) { return cSelNode; } 
			//
			if( vDocNodes.size() > 0 ) {
				cSelNode = (WCDocNode)vDocNodes.get(0);
			}
		} catch(Exception e) {
			cSelNode = null;
		}		
		return cSelNode;
    }
    
	public boolean hasInternalBrowser() {
    	if( m_wcBrowserPanel != null ) {  
    		return m_wcBrowserPanel.hasBrowser();	
    	} 
    	return false;
    }
	
    /**
     * Runs the export wizard on the live project data; Cancel returns with nothing changed, OK
     * marks the document changed and starts the export in exportProject.
     */
    public void copyProjectToIphone() {
    	//
    	WCExportWizard wizardDlg = new WCExportWizard(this, true, m_wcDoc, m_wcDoc.m_wcProjectData, m_wcOptions, this);
    	wizardDlg.showDialog();
		if( wizardDlg.getFinishedOK() == false ) { return; }
		// mark the project as changed before exporting
    	m_wcDoc.setDocIsChanged( true );
    	exportProject();
    }
    
   // starts exporting the project and shows its progress in the download info tab
   private void exportProject() {
	    	
   		// The download tab is shown first so export progress appears there; while the document
   		// exports, isExportingProject keeps most controls disabled in updateMenuToolbarItems.
   		jTabbedPane1Right.setSelectedIndex(TAB_DOWNLOAD);
    	// update log info here		
      	updateDownloadInfo("Exporting project...", 32);
      	
		m_wcDoc.exportProject();
   }
    
}
////////////////////////////////////////////////////////////// eof WCFrame.java
