package wc;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Tree of project references grouped in folders, loaded from and saved to a project list file in
 * the options directory. Each node's user object is a WCProjectTreeNode; a null user object is
 * treated like a folder or the root.
 */
public class WCProjectTree extends JTree
{
	// Constants
	//
	// Node types
	static final int PRLIST_NODE_FOLDER	= 0;
	static final int PRLIST_NODE_PROJECT	= 1;
	static final int PRLIST_NODE_ROOT	= 2;

	// Project status
	static final int PROJECT_STATUS_UNDEFINED			= 0;
	/**
	 * Statuses are saved as these integers in the project list file and parsed back as numbers, so
	 * existing values must keep their meaning.
	 */
	static final int PROJECT_STATUS_DOWNLOADING			= 1;
	static final int PROJECT_STATUS_DOWNLOADED			= 2;
	static final int PROJECT_STATUS_DOWNLOAD_STOPPED	= 3;
	static final int PROJECT_STATUS_DOWNLOAD_PAUSED		= 4;
	static final int PROJECT_STATUS_DOWNLOAD_PROBLEM	= 5;
	static final int PROJECT_STATUS_DOWNLOAD_SCHEDULED	= 6;

	// Strings
	static final String STR_ROOT_TITLE		= "All Projects";

	// Project tree tags and attributes
	static final String TAG_ROOT_START		= "<ALL_PROJECTS";
	static final String TAG_ROOT_END		= "</ALL_PROJECTS>";
	static final String TAG_END				= "/>";
	static final String TAG_FOLDER_START	= "<FOLDER";
	static final String TAG_FOLDER_END		= "</FOLDER>";
	static final String TAG_PROJECT			= "<PROJECT";
	/**
	 * Attributes are found by plain substring search from the end of the tag word, so the "=" is
	 * part of the searched name and the first occurrence on the line wins.
	 */
	static final String ATTRIB_NAME			= "name=";
	static final String ATTRIB_FILE			= "file=";
	static final String ATTRIB_STATUS		= "status=";

	// Variables
	WCFrame m_wcFrame;
	WCDoc m_wcDoc;

	String m_strProjectsDirName;
	String m_strProjectsFileName;
	String m_strTitle;

	/**
	 * The renderer draws m_nodeCurrent in bold. m_nodePrevCurrent keeps the node that lost that
	 * mark so it can be repainted plain.
	 */
	DefaultMutableTreeNode m_nodeCurrent;
	DefaultMutableTreeNode m_nodePrevCurrent;

	// Right-click popup menu for the project tree panel
	JPopupMenu m_popupMenu;
	JMenuItem m_popupMenuNewProject;
	JMenuItem m_popupMenuNewFolder;
	JMenuItem m_popupMenuDeleteProjectRef;
	JMenuItem m_popupMenuDeleteProjectFile;
	JMenuItem m_popupMenuDeleteFolder;
	JMenuItem m_popupMenuBrowse;
	JMenuItem m_popupMenuStartDownload;
	JMenuItem m_popupMenuPauseDownload;
	JMenuItem m_popupMenuStopDownload;
	JMenuItem m_popupMenuProjectSettings;
	JMenuItem m_popupMenuProperties;

	////////////////////////////////////////////////////////////////

	public class WCProjectTreeNode
	{
		// The object we put in a tree node
		public int m_nNodeType;
		public String m_strTitle;
		public String m_strProjectFileName;
		public int m_nProjectStatus;

		public WCProjectTreeNode()
		{
			initialize();
		}

		public WCProjectTreeNode(int nNodeType, String strTitle)
		{
			initialize();

			m_nNodeType = nNodeType;
			m_strTitle = strTitle;
		}

		/**
		 * DefaultMutableTreeNode hands this string to the default renderer as the row label.
		 */
		public String toString()
		{
			// This method is automatically called to display the node
			return m_strTitle;
		}

		/**
		 * Defaults are a folder with an empty title and file name and an undefined status.
		 */
		private void initialize()
		{
			m_nNodeType = PRLIST_NODE_FOLDER;
			m_strTitle = "";
			m_strProjectFileName = "";
			m_nProjectStatus = PROJECT_STATUS_UNDEFINED;
		}
	}

	////////////////////////////////////////////////////////////////

	private class WCProjectTreeRenderer extends DefaultTreeCellRenderer
	{
		// Variables
		ImageIcon iconEmpty;
		ImageIcon iconFolder;
		ImageIcon iconFolderSel;
		ImageIcon iconUndefined;
		ImageIcon iconDownloading;
		ImageIcon iconDownloaded;
		ImageIcon iconStopped;
		ImageIcon iconPaused;
		ImageIcon iconProblem;
		ImageIcon iconScheduled;

		/**
		 * Any load failure is ignored, and icons not loaded by then stay null. A null status icon
		 * leaves the default icon set by super in place.
		 */
		public WCProjectTreeRenderer()
		{
			// Load tree images
			try
			{
				iconEmpty = new ImageIcon(WCClass.getImageResource("tree/node_empty.gif"));
				iconFolder = new ImageIcon(WCClass.getImageResource("project_tree/node_folder.gif"));
				iconFolderSel = new ImageIcon(WCClass.getImageResource("project_tree/node_folder_sel.gif"));
				iconUndefined = new ImageIcon(WCClass.getImageResource("project_tree/node_undefined.gif"));
				iconDownloading = new ImageIcon(WCClass.getImageResource("project_tree/node_downloading.gif"));
				iconDownloaded = new ImageIcon(WCClass.getImageResource("project_tree/node_downloaded.gif"));
				iconStopped = new ImageIcon(WCClass.getImageResource("project_tree/node_stopped.gif"));
				iconPaused = new ImageIcon(WCClass.getImageResource("project_tree/node_paused.gif"));
				iconProblem = new ImageIcon(WCClass.getImageResource("project_tree/node_problem.gif"));
				iconScheduled = new ImageIcon(WCClass.getImageResource("project_tree/node_scheduled.gif"));
			}
			catch(Exception e)
			{
			}
		}

		public Component getTreeCellRendererComponent(JTree tree, Object oNode, boolean bSel, boolean bExpanded, boolean bLeaf, int nRow, boolean bHasFocus)
		{
			super.getTreeCellRendererComponent(tree, oNode, bSel, bExpanded, bLeaf, nRow, bHasFocus);

			ImageIcon iconNode = null;
			DefaultMutableTreeNode nodeMutable = null;

			WCProjectTreeNode treeNode = null;
			try
			{
				// A node that is not a DefaultMutableTreeNode holding a WCProjectTreeNode gets the
				// empty icon.
				nodeMutable = (DefaultMutableTreeNode)oNode;
				treeNode = (WCProjectTreeNode)(nodeMutable.getUserObject());
			}
			catch (Exception e)
			{
				setIcon(iconEmpty);
				return this;
			}

			if (treeNode == null || treeNode.m_nNodeType == PRLIST_NODE_ROOT || treeNode.m_nNodeType == PRLIST_NODE_FOLDER)
			{
				// Folders and the root change icon when expanded, not when selected.
				iconNode = !bExpanded ? iconFolder : iconFolderSel;
			}
			else if (treeNode.m_nNodeType == PRLIST_NODE_PROJECT)
			{
				// We have a project node
				switch (treeNode.m_nProjectStatus)
				{
					// Status values not listed here fall through to the undefined icon.
					case PROJECT_STATUS_UNDEFINED:
					default:
						iconNode = iconUndefined;
						break;
					case PROJECT_STATUS_DOWNLOADING:
						iconNode = iconDownloading;
						break;
					case PROJECT_STATUS_DOWNLOADED:
						iconNode = iconDownloaded;
						break;
					case PROJECT_STATUS_DOWNLOAD_STOPPED:
						iconNode = iconStopped;
						break;
					case PROJECT_STATUS_DOWNLOAD_PAUSED:
						iconNode = iconPaused;
						break;
					case PROJECT_STATUS_DOWNLOAD_PROBLEM:
						iconNode = iconProblem;
						break;
					case PROJECT_STATUS_DOWNLOAD_SCHEDULED:
						iconNode = iconScheduled;
						break;
				}
			}

			if (iconNode != null)
				setIcon(iconNode);

			// Set font: bold for current project, plain for other nodes
			Font font;
			// The renderer is one shared component reused for every row, so the font is set again
			// on each call; otherwise a bold row would leave later rows bold. The node is compared
			// by reference with m_nodeCurrent.
			if (nodeMutable == m_nodeCurrent)
				font = new Font(getFont().getFamily(), Font.BOLD, getFont().getSize());
			else
				font = new Font(getFont().getFamily(), Font.PLAIN, getFont().getSize());
			setFont(font);

			return this;
		}
	}

	////////////////////////////////////////////////////////////////

	// Construction
	public WCProjectTree(WCFrame wcFrame)
	{
		m_wcFrame = wcFrame;
		m_wcDoc = null;
		m_nodeCurrent = null;
		m_nodePrevCurrent = null;

		m_strProjectsDirName = WCClass.getOptionsDirName();
		// The list file name depends only on whether WCClass.getOsType() returns 1.
		if (WCClass.getOsType() != WCClass.OS_MAC)
			m_strProjectsFileName = "jwc.wcpl";
		else
			m_strProjectsFileName = "WebCopier.wcpl";

		m_strTitle = STR_ROOT_TITLE;

		setEditable(false);
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		setShowsRootHandles(true);

		setCellRenderer(new WCProjectTreeRenderer());

		// Insert a root node
		removeNodes();

		// Create the popup menu for the panel
		createPopupMenu();

		// Add event handlers
		addMouseListener( new MouseListener()
		{
			// Invoked when a mouse button is pressed on a component
			public void mousePressed(MouseEvent e)
			{
				// isPopupTrigger is checked on both press and release because platforms differ in
				// which of the two events is the popup trigger.
				if (checkIfShowPopupMenu(e))
					showPopupMenu(e);
			}

			// Invoked when a mouse button is released on a component
			public void mouseReleased(MouseEvent e)
			{
				if (checkIfShowPopupMenu(e))
					showPopupMenu(e);
			}

			// Invoked when the mouse enters a component
			public void mouseEntered(MouseEvent e)
			{
			}

			// Invoked when the mouse exits a component
			public void mouseExited(MouseEvent e)
			{
			}

			public void mouseClicked(MouseEvent e)
			{
				// Invoked when the mouse button has been clicked on a component
				process_mouseClicked(e);
			}
		});

		addKeyListener(new KeyListener()
		{
			// Invoked when a key has been pressed
			public void keyPressed(KeyEvent e)
			{
				process_keyPressed(e);
			}

			// Invoked when a key has been released
			public void keyReleased(KeyEvent e)
			{
			}

			// Invoked when a key has been typed
			public void keyTyped(KeyEvent e)
			{
			}
		});
	}

	public void setDocObject(WCDoc wcDoc)
	{
		m_wcDoc = wcDoc;
	}

	// Insert a root node
	public void removeNodes()
	{
		DefaultTreeModel treeModel = (DefaultTreeModel)getModel();

		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)treeModel.getRoot();
		rootNode.removeAllChildren();

		// The new root takes the current m_strTitle, which loadData may have changed.
		DefaultMutableTreeNode rootNodeNew = new DefaultMutableTreeNode(new WCProjectTreeNode(PRLIST_NODE_ROOT, m_strTitle)); // Create a new root
		treeModel.setRoot(rootNodeNew);

		setShowsRootHandles(true);

		treeModel.reload();
	}

	public DefaultMutableTreeNode getRoot()
	{
		// Return null if root is not found
		DefaultTreeModel treeModel = (DefaultTreeModel)getModel();
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)treeModel.getRoot();
		return rootNode;
	}

	public DefaultMutableTreeNode setRoot(String strText)
	{
		// Create and set a new root
		DefaultTreeModel treeModel = (DefaultTreeModel)getModel();
		DefaultMutableTreeNode rootNodeNew = new DefaultMutableTreeNode(new WCProjectTreeNode(PRLIST_NODE_ROOT, strText));
		treeModel.setRoot(rootNodeNew);
		return rootNodeNew;
	}

	/**
	 * Appends straight to the node, not through the model, so no tree event is fired; callers
	 * reload the parent afterwards for the view to show it. Returns null and adds nothing when
	 * nodeParent is null.
	 */
	public DefaultMutableTreeNode addNode(WCProjectTreeNode cTreeNode, DefaultMutableTreeNode nodeParent)
	{
		// New node added to nodeParent; nothing is added if nodeParent is null
		if (nodeParent == null)
			return null;

		setShowsRootHandles(true);

		// Create the new node
		DefaultMutableTreeNode nodeNew = new DefaultMutableTreeNode(cTreeNode);

		nodeParent.add(nodeNew);

		return nodeNew;
	}

	private void createPopupMenu()
	{
		// An exception stops menu building, and items not yet created stay null.
		try
		{
			m_popupMenu = new JPopupMenu();
			m_popupMenu.setLightWeightPopupEnabled(false); // To have "heavy" menu/popup that covers rectangle occupied by native components (e.g. filechooser dialogs)

			m_popupMenuNewProject = new JMenuItem("New Project...");
			// Menu icons are set only when getOsType() is not 1.
			if (WCClass.getOsType() != WCClass.OS_MAC)
				m_popupMenuNewProject.setIcon(new ImageIcon(WCClass.getImageResource("menu/new.png")));
			m_popupMenuNewProject.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					newProject_actionPerformed(e);
				}
			});
			m_popupMenu.add(m_popupMenuNewProject);

			m_popupMenuNewFolder = new JMenuItem("New Folder");
			if (WCClass.getOsType() != WCClass.OS_MAC)
				m_popupMenuNewFolder.setIcon(new ImageIcon(WCClass.getImageResource("toolbar/empty.gif")));
			m_popupMenuNewFolder.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					newFolder_actionPerformed(e);
				}
			});
			m_popupMenu.add(m_popupMenuNewFolder);

			m_popupMenu.addSeparator();

			m_popupMenuDeleteProjectRef = new JMenuItem("Delete Project From the Tree");
			if (WCClass.getOsType() != WCClass.OS_MAC)
				m_popupMenuDeleteProjectRef.setIcon(new ImageIcon(WCClass.getImageResource("toolbar/empty.gif")));
			m_popupMenuDeleteProjectRef.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					deleteProjectRef_actionPerformed(e);
				}
			});
			m_popupMenu.add(m_popupMenuDeleteProjectRef);

			m_popupMenuDeleteProjectFile = new JMenuItem("Delete Project File");
			if (WCClass.getOsType() != WCClass.OS_MAC)
				m_popupMenuDeleteProjectFile.setIcon(new ImageIcon(WCClass.getImageResource("toolbar/empty.gif")));
			m_popupMenuDeleteProjectFile.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					deleteProjectFile_actionPerformed(e);
				}
			});
			m_popupMenu.add(m_popupMenuDeleteProjectFile);

			m_popupMenuDeleteFolder = new JMenuItem("Delete Folder");
			if (WCClass.getOsType() != WCClass.OS_MAC)
				m_popupMenuDeleteFolder.setIcon(new ImageIcon(WCClass.getImageResource("toolbar/tree/delete.png")));
			m_popupMenuDeleteFolder.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					deleteFolder_actionPerformed(e);
				}
			});
			m_popupMenu.add(m_popupMenuDeleteFolder);

			m_popupMenu.addSeparator();

			m_popupMenuBrowse = new JMenuItem("Browse Downloaded Files");
			if (WCClass.getOsType() != WCClass.OS_MAC)
				m_popupMenuBrowse.setIcon(new ImageIcon(WCClass.getImageResource("menu/browse.png")));
			m_popupMenuBrowse.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					browse_actionPerformed(e);
				}
			});
			m_popupMenu.add(m_popupMenuBrowse);

			m_popupMenu.addSeparator();

			m_popupMenuStartDownload = new JMenuItem("Start Download");
			if (WCClass.getOsType() != WCClass.OS_MAC)
				m_popupMenuStartDownload.setIcon(new ImageIcon(WCClass.getImageResource("menu/start.png")));
			m_popupMenuStartDownload.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					startDownload_actionPerformed(e);
				}
			});
			m_popupMenu.add(m_popupMenuStartDownload);

			m_popupMenuPauseDownload = new JMenuItem("Pause Download");
			if (WCClass.getOsType() != WCClass.OS_MAC)
				m_popupMenuPauseDownload.setIcon(new ImageIcon(WCClass.getImageResource("menu/pause.png")));
			m_popupMenuPauseDownload.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					pauseDownload_actionPerformed(e);
				}
			});
			m_popupMenu.add(m_popupMenuPauseDownload);

			m_popupMenuStopDownload = new JMenuItem("Stop Download");
			if (WCClass.getOsType() != WCClass.OS_MAC)
				m_popupMenuStopDownload.setIcon(new ImageIcon(WCClass.getImageResource("menu/stop.png")));
			m_popupMenuStopDownload.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					stopDownload_actionPerformed(e);
				}
			});
			m_popupMenu.add(m_popupMenuStopDownload);

			m_popupMenu.addSeparator();

			m_popupMenuProjectSettings = new JMenuItem("Project Settings...");
			if (WCClass.getOsType() != WCClass.OS_MAC)
				m_popupMenuProjectSettings.setIcon(new ImageIcon(WCClass.getImageResource("menu/project_settings.png")));
			m_popupMenuProjectSettings.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					projectsettings_actionPerformed(e);
				}
			});
			m_popupMenu.add(m_popupMenuProjectSettings);

			m_popupMenuProperties = new JMenuItem("Properties...");
			if (WCClass.getOsType() != WCClass.OS_MAC)
				m_popupMenuProperties.setIcon(new ImageIcon(WCClass.getImageResource("toolbar/tree/properties.png")));
			m_popupMenuProperties.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					properties_actionPerformed(e);
				}
			});
			m_popupMenu.add(m_popupMenuProperties);
		}
		catch(Exception e)
		{
		}
	}

	// Call before showing popup menu to enable/disable menu items
	public void enablePopupMenuItems()
	{
		// Requires setDocObject first, since m_wcDoc is used without a null check. Runs before
		// each popup so items match the current download state.
		boolean bEnable;

		bEnable = !m_wcDoc.isDownloading() ? true : false;
		m_popupMenuNewProject.setEnabled(bEnable);

		bEnable = !m_wcDoc.isDownloading() ? true : false;
		m_popupMenuNewFolder.setEnabled(bEnable);

		// Start is enabled when a project is open and either idle or paused, and never while links
		// are being converted.
		bEnable = m_wcDoc.isOpened() && (!m_wcDoc.isDownloading() || m_wcDoc.isPaused()) && !m_wcDoc.isConvertingLinks();
		m_popupMenuStartDownload.setEnabled(bEnable);

		bEnable = m_wcDoc.isOpened() && m_wcDoc.isDownloading() && !m_wcDoc.isPaused() && !m_wcDoc.isConvertingLinks();
		m_popupMenuPauseDownload.setEnabled(bEnable);

		// Stop is enabled while downloading, paused or not, or while converting links.
		bEnable = m_wcDoc.isOpened() && (m_wcDoc.isDownloading() || m_wcDoc.isConvertingLinks());
		m_popupMenuStopDownload.setEnabled(bEnable);

		bEnable = isProjectSelected();
		m_popupMenuDeleteProjectRef.setEnabled(bEnable);

		bEnable = isProjectSelected();
		m_popupMenuDeleteProjectFile.setEnabled(bEnable);

		bEnable = isFolderSelected();
		m_popupMenuDeleteFolder.setEnabled(bEnable);

		bEnable = m_wcDoc.isOpened();
		m_popupMenuBrowse.setEnabled(bEnable);

		bEnable = isProjectSelected();
		m_popupMenuProjectSettings.setEnabled(bEnable);

		bEnable = isProjectSelected() || isFolderSelected();
		m_popupMenuProperties.setEnabled(bEnable);
	}

	private void process_mouseClicked(MouseEvent e)
	{
		// A double-click opens the project only while no download runs. The event is consumed
		// either way.
		if (e.getClickCount() == 2)
		{
			// Open selected project on double-click
			if (m_wcDoc != null && !m_wcDoc.isDownloading())
				openSelectedProject();
			e.consume();
		}
	}

	private void process_keyPressed(KeyEvent e)
	{
		// Open selected project on ENTER key pressed
		if (e.getKeyCode() == KeyEvent.VK_ENTER && m_wcDoc != null && !m_wcDoc.isDownloading())
			openSelectedProject();
	}

    // Returns true if popup menu will be shown
    private boolean checkIfShowPopupMenu(MouseEvent e)
    {
        return e.isPopupTrigger();
    }

    private void showPopupMenu(MouseEvent e)
    {
        enablePopupMenuItems();
        m_popupMenu.show(this, e.getX(), e.getY());
    }

	/**
	 * The project is matched by file name, ignoring case. A known project keeps its place and only
	 * gets the new title. A new one goes under the selected folder or root, next to a selected
	 * project, or under the root when nothing is selected. Either way it becomes the current, bold
	 * node.
	 */
	public void addProject(String strProjectTitle, String strProjectFileName)
	{
		DefaultMutableTreeNode node = null;
		DefaultMutableTreeNode nodeParent = null;

		node = findProjectNode(getRoot(), strProjectFileName);
		if (node == null)
		{
			// We have a new project
			WCProjectTreeNode cTreeNode = new WCProjectTreeNode();
			cTreeNode.m_nNodeType = PRLIST_NODE_PROJECT;
			cTreeNode.m_strTitle = strProjectTitle;
			cTreeNode.m_strProjectFileName = strProjectFileName;
			cTreeNode.m_nProjectStatus = PROJECT_STATUS_UNDEFINED;

			nodeParent = findParentNode();

			// Add node
			node = addNode(cTreeNode, nodeParent);
		}
		else
		{
			// We found a tree node with this project
			WCProjectTreeNode treeNode = (WCProjectTreeNode)(node.getUserObject());
			if (treeNode != null)
				treeNode.m_strTitle = strProjectTitle;

			nodeParent = (DefaultMutableTreeNode)node.getParent();
		}

		// See what changes are needed for each tree node affected
		if (nodeParent != null)
			reloadNode(nodeParent);
		if (node != null)
			selectTreeNode(node);

		// Update current project's node
		setCurrentProjectItem(node);

		// Remove highlighting of old current project (otherwise it remains highlighted because its tree node is not reloaded), and add highlighting to new project
		updateCurrentProjectState();
	}

	/**
	 * Folder titles may repeat. The new folder also becomes m_nodeCurrent, so the current node can
	 * be a folder.
	 */
	public void addFolder()
	{
		DefaultMutableTreeNode node = null;
		DefaultMutableTreeNode nodeParent = null;

		// We have a new folder
		WCProjectTreeNode cTreeNode = new WCProjectTreeNode();
		cTreeNode.m_nNodeType = PRLIST_NODE_FOLDER;
		cTreeNode.m_strTitle = "New Folder";
		cTreeNode.m_strProjectFileName = "";
		cTreeNode.m_nProjectStatus = PROJECT_STATUS_UNDEFINED;

		nodeParent = findParentNode();

		// Add node
		node = addNode(cTreeNode, nodeParent);

		// See what changes are needed for each tree node affected
		if (nodeParent != null)
			reloadNode(nodeParent);
		if (node != null)
			selectTreeNode(node);

		// Update current project's node
		setCurrentProjectItem(node);

		// Remove highlighting of old current project (otherwise it remains highlighted because its tree node is not reloaded), and add highlighting to new project
		updateCurrentProjectState();
	}

	private void reloadNode(DefaultMutableTreeNode node)
	{
		DefaultTreeModel treeModel = (DefaultTreeModel)getModel();
		treeModel.reload(node);
	}

	/**
	 * Searches depth-first in child order and returns the first node whose file name matches,
	 * ignoring case.
	 */
	private DefaultMutableTreeNode findProjectNode(DefaultMutableTreeNode nodeMutable, String strProjectFileName)
	{
		// Find project in current folder and in subfolders
		WCProjectTreeNode treeNode = (WCProjectTreeNode)(nodeMutable.getUserObject());
		if (treeNode != null && treeNode.m_nNodeType != PRLIST_NODE_PROJECT || treeNode.m_strProjectFileName.length() <= 0 || treeNode.m_strProjectFileName.compareToIgnoreCase(strProjectFileName) != 0)
		{
			// Not found on current level, check subfolders
			DefaultMutableTreeNode nodeChild = null;
			DefaultMutableTreeNode nodeFound = null;

			for (int i = 0; i < nodeMutable.getChildCount(); ++i)
			{
				// Check all child nodes
				nodeChild = (DefaultMutableTreeNode)nodeMutable.getChildAt(i);
				if (nodeChild == null)
					continue;

				// Check child node
				nodeFound = findProjectNode(nodeChild, strProjectFileName); // Recursive
				if (nodeFound != null) // Found
					return nodeFound;
			}

			// Not found anywhere
			return null;
		}

		// Found it on current level
		return nodeMutable;
	}

	private void selectTreeNode(DefaultMutableTreeNode treeNode)
	{
		// Select found node programmatically
		TreePath treePath = new TreePath(treeNode.getPath());
		setSelectionPath(treePath);
		scrollPathToVisible(treePath);  // Scrolls the last node of the given TreePath into view
	}

	/**
	 * Only the first selected node counts; with none selected, the root is used.
	 */
	private DefaultMutableTreeNode findParentNode()
	{
		DefaultMutableTreeNode nodeParent = null;

		nodeParent = getRoot();

		Vector vTreeNodes = getSelTreeNodes();
		if (vTreeNodes.size() == 0)
			return nodeParent;

		DefaultMutableTreeNode nodeSel = (DefaultMutableTreeNode)vTreeNodes.get(0);
		if (nodeSel == null)
			return nodeParent;

		// Check if selected node is a folder or the root
		WCProjectTreeNode treeNode = (WCProjectTreeNode)(nodeSel.getUserObject());
		if (treeNode == null || treeNode.m_nNodeType == PRLIST_NODE_FOLDER || treeNode.m_nNodeType == PRLIST_NODE_ROOT)
		{
			// Add new node as a child of selected folder or root
			nodeParent = nodeSel;
		}
		else
		{
			// Add new node as a sibling to selected project
			nodeParent = (DefaultMutableTreeNode)nodeSel.getParent();
		}

		return nodeParent;
	}

	/**
	 * Line-based format with one tag per line. The first whitespace-delimited word picks the tag,
	 * ignoring case. Lines before the root tag are ignored, and reading stops at the root end tag.
	 * Any exception returns false, and nodes added before it stay in the tree.
	 */
	public boolean loadData()
	{
		// Load project list
		RandomAccessFile fileRead = null;
		try
		{
			File fileTemp = new File(m_strProjectsDirName, m_strProjectsFileName);

			fileRead = new RandomAccessFile(fileTemp, "r");

			WCMisc wcStart = new WCMisc();
			WCMisc wcEnd = new WCMisc();
			String strBuffer;
			String strWord;
			boolean bRootFound = false;
			DefaultMutableTreeNode nodeParent = getRoot();
			DefaultMutableTreeNode node = null;
			WCProjectTreeNode cTreeNode;

			while ((strBuffer = fileRead.readLine()) != null)
			{
				if (strBuffer.endsWith(WCClass.getNewLineString()))
					strBuffer = strBuffer.substring(0, strBuffer.length() - WCClass.getNewLineString().length());
				strBuffer = strBuffer.trim();

				//
				// <ALL_PROJECTS name="All Projects">
				//     <PROJECT name="CNN.com" file="cnn.wcp" status="0"/>
				//     <FOLDER name="Folder 1">
				//         <PROJECT name="CNN.com - Sports" file="cnn_sports.wcp" status="1"/>
				//         <PROJECT name="My dir" file="tempdir_copy.wcp"/>
				//     </FOLDER>
				// </ALL_PROJECTS>
				//

				wcStart.m_pInt.m_nData = 0;
				// Each line is scanned from column 0 with both indices reset. findWord writes them
				// only when it finds a word, so an empty line would otherwise keep the previous
				// line's end index.
				wcEnd.m_pInt.m_nData = 0;
				// Example: "<FOLDER name="Folder 1">" gives the word "<FOLDER" with start 0 and
				// end 7, and attributes are then searched from index 7.
				strWord = findWord(strBuffer, wcStart.m_pInt, wcEnd.m_pInt);

				if (strWord.compareToIgnoreCase(TAG_ROOT_START) == 0)
				{
					// m_strTitle = 	<ALL_PROJECTS name="All Projects">
					// wcEnd.m_pInt =							 |
					m_strTitle = findAttribute(strBuffer, wcEnd.m_pInt.m_nData, ATTRIB_NAME);
					bRootFound = true;
				}
				else if (strWord.compareToIgnoreCase(TAG_ROOT_END) == 0)
				{
					break; // We are done, now all other tags and attributes will be ignored
				}
				else if (bRootFound)
				{
					if (strWord.compareToIgnoreCase(TAG_FOLDER_START) == 0)
					{
						// Create a new folder
						cTreeNode = new WCProjectTreeNode();
						cTreeNode.m_nNodeType = PRLIST_NODE_FOLDER;

						// Label = 	<FOLDER name="Folder 1">
						// wcEnd.m_pInt =							 |
						cTreeNode.m_strTitle = findAttribute(strBuffer, wcEnd.m_pInt.m_nData, ATTRIB_NAME);
						cTreeNode.m_strProjectFileName = "";
						cTreeNode.m_nProjectStatus = PROJECT_STATUS_UNDEFINED;
						node = addNode(cTreeNode, nodeParent); // Add this node to parent
						// Following lines become children of this folder until its end tag moves
						// the parent back up.
						nodeParent = node;
					}
					else if (strWord.compareToIgnoreCase(TAG_FOLDER_END) == 0)
					{
						// Got </FOLDER>
						// Get up a level
						nodeParent = (DefaultMutableTreeNode)nodeParent.getParent();
					}
					else if (strWord.compareToIgnoreCase(TAG_PROJECT) == 0)
					{
						// Create a project node
						cTreeNode = new WCProjectTreeNode();
						cTreeNode.m_nNodeType = PRLIST_NODE_PROJECT;

						// Label = 	<PROJECT name="CNN.com" file="cnn.wcp" status="0">
						// wcEnd.m_pInt =							   |
						cTreeNode.m_strTitle = findAttribute(strBuffer, wcEnd.m_pInt.m_nData, ATTRIB_NAME);

						// File = 	<PROJECT name="CNN.com" file="cnn.wcp" status="0">
						// wcEnd.m_pInt =								   |
						cTreeNode.m_strProjectFileName = findAttribute(strBuffer, wcEnd.m_pInt.m_nData, ATTRIB_FILE);

						// The status is parsed with Integer.parseInt, so a non-numeric value
						// throws and loading ends with false. Values outside the known statuses
						// are kept and drawn with the undefined icon.
						String strStatus = findAttribute(strBuffer, wcEnd.m_pInt.m_nData, ATTRIB_STATUS);
						if (strStatus == "")
							cTreeNode.m_nProjectStatus = PROJECT_STATUS_UNDEFINED; // Error or not defined in input file
						else
							cTreeNode.m_nProjectStatus = Integer.parseInt(strStatus);

						node = addNode(cTreeNode, nodeParent);
					}
				}
			}

			// Expands every folder so the whole list is visible after loading.
			if (getRoot() != null)
				expandTreeNode(getRoot());

			fileRead.close();
		}
		catch(Exception e)
		{
			try
			{
				if (fileRead != null)
					fileRead.close();
			}
			catch(Exception e2)
			{
			}
			return false;
		}

		return true;
	}

	/**
	 * Whitespace here means space, tab, LF and CR only. On success the word is strBuffer from
	 * nStart up to nEnd, exclusive, and both indices are updated; when nothing is found they are
	 * left as they were. Example: "  <PROJECT name=..." scanned from 0 gives "<PROJECT" with start
	 * 2 and end 10.
	 */
	private String findWord(String strBuffer, WCMisc.WCInt pwcStart, WCMisc.WCInt pwcEnd)
	{
		// Find and return the next word, also return start and end indices of the word

		String strWord = "";
		char chChar;
		int nPos = pwcStart.m_nData;

		// This also returns "" for an empty string, since its last index is -1.
		if (nPos < 0 || nPos > strBuffer.length() - 1)
			return "";

		// Search for word start
		int nLength = strBuffer.length();
		chChar = strBuffer.charAt(nPos);
		while (chChar == ' ' || chChar == '\t' || chChar == '\n' || chChar == '\r')
		{
			++nPos;
			if (nPos > nLength - 1)
				break;
			chChar = strBuffer.charAt(nPos);
		}
		// The text from nPos on must contain a non-whitespace char. If it is all whitespace, nPos
		// reaches the length and the following charAt throws. loadData trims each line, so it
		// never passes such text.
		int nStart = nPos; // This is the word's start index

		// Search for word end
		chChar = strBuffer.charAt(nPos);
		while (chChar != ' ' && chChar != '\t' && chChar != '\n' && chChar != '\r')
		{
			++nPos;
			if (nPos > nLength - 1)
				break;
			chChar = strBuffer.charAt(nPos);
		}
		int nEnd = nPos; // This is the word's end index

		if (nEnd > nStart)
		{
			// Found non-empty word
			strWord = strBuffer.substring(nStart, nEnd);

			pwcStart.m_nData = nStart;
			pwcEnd.m_nData = nEnd;
		}
		else
		{
			// Empty line, no word found
			strWord = "";
		}

		return strWord;
	}

	/**
	 * The value is the text between the first two double quotes after the first occurrence of
	 * strAttribName at or after nFindStart. There is no escaping, so a value cannot hold a quote.
	 * A missing attribute and an empty one both give "". Example: in <PROJECT name="CNN.com"
	 * file="cnn.wcp" status="0"/>, "file=" is at 24 and the quotes are at 29 and 37, giving
	 * "cnn.wcp".
	 */
	private String findAttribute(String strBuffer, int nFindStart, String strAttribName)
	{
		// Find the expected attribute and return found attribute's value

		String strAttribute = "";
		// E.g. "</FOLDER>" has length 9 and its word ends at 9, so any attribute lookup on that
		// line returns "".
		if (nFindStart < 0 || nFindStart > strBuffer.length() - 1)
			return "";

		int nPos = strBuffer.indexOf(strAttribName, nFindStart);
		if (nPos == -1)
			return "";
		nPos = nPos + strAttribName.length();

		int nStart = strBuffer.indexOf("\"", nPos);
		if (nStart == -1)
			return "";
		++nStart; // Move past quote

		int nEnd = strBuffer.indexOf("\"", nStart);
		if (nEnd == -1)
			return "";

		if (nEnd > nStart)
			strAttribute = strBuffer.substring(nStart, nEnd);
		else
			strAttribute = "";

		return strAttribute;
	}

	/**
	 * The old file is deleted first because opening a RandomAccessFile with "rw" does not truncate
	 * it, so a shorter list would otherwise leave old bytes after its end. If writing then fails,
	 * the previous list is already gone.
	 */
	public boolean saveData()
	{
		// Save project list
		try
		{
			File fileTemp = new File(m_strProjectsDirName, m_strProjectsFileName);

			// Delete the existing file
			if (fileTemp.exists())
				fileTemp.delete();

			RandomAccessFile fileWrite = new RandomAccessFile(fileTemp, "rw");

			writeItemData(fileWrite, getRoot());

			fileWrite.close();
		}
		catch(Exception e)
		{
			return false;
		}

		return true;
	}

	/**
	 * Writes in pre-order: the node's line, then each child, then a closing tag on its own line
	 * for the root or a folder. A null user object is written as the root with m_strTitle. Write
	 * errors return false.
	 */
	private boolean writeItemData(RandomAccessFile fileWrite, DefaultMutableTreeNode node)
	{
		// Write current item's data, write children recursively, and write end tag too
		try
		{
			if (fileWrite == null || node == null)
				return false;

			// Write current item
			WCProjectTreeNode treeNode = (WCProjectTreeNode)(node.getUserObject());
			StringBuffer sb = new StringBuffer("");
			if (treeNode == null || treeNode.m_nNodeType == PRLIST_NODE_ROOT)
			{
				// Root tag
				sb.append(TAG_ROOT_START);
				sb.append(" ");
				sb.append(ATTRIB_NAME);
				sb.append("\"");
				sb.append(treeNode == null ? m_strTitle : treeNode.m_strTitle);
				sb.append("\"");
				sb.append(TAG_END);
			}
			else if (treeNode.m_nNodeType == PRLIST_NODE_FOLDER)
			{
				// Folder tag
				sb.append(TAG_FOLDER_START);
				sb.append(" ");
				sb.append(ATTRIB_NAME);
				sb.append("\"");
				sb.append(treeNode.m_strTitle);
				sb.append("\"");
				sb.append(TAG_FOLDER_END);
			}
			else if (treeNode.m_nNodeType == PRLIST_NODE_PROJECT)
			{
				// Project tag
				sb.append(TAG_PROJECT);
				sb.append(" ");
				sb.append(ATTRIB_NAME);
				sb.append("\"");
				sb.append(treeNode.m_strTitle);
				sb.append("\"");
				sb.append(" ");
				sb.append(ATTRIB_FILE);
				sb.append("\"");
				sb.append(treeNode.m_strProjectFileName);
				sb.append("\"");
				sb.append(" ");
				sb.append(ATTRIB_STATUS);
				sb.append("\"");

				// Written as a plain integer so loadData can parse it back.
				sb.append(treeNode.m_nProjectStatus);
				sb.append("\"");
				sb.append(TAG_END);
			}
			writeString(fileWrite, sb.toString());

			// Write children, if any
			DefaultMutableTreeNode nodeChild = null;
			for (int i = 0; i < node.getChildCount(); ++i)
			{
				// Check all child nodes
				nodeChild = (DefaultMutableTreeNode)node.getChildAt(i);
				if (nodeChild == null)
					continue;

				// Write child node
				writeItemData(fileWrite, nodeChild); // Recursive
			}

			// Write an end tag
			if (treeNode == null || treeNode.m_nNodeType == PRLIST_NODE_ROOT)
				writeString(fileWrite, TAG_ROOT_END);
			else if (treeNode.m_nNodeType == PRLIST_NODE_FOLDER)
				writeString(fileWrite, TAG_FOLDER_END);
		}
		catch(Exception e)
		{
			return false;
		}

		return true;
	}

	/**
	 * writeBytes keeps only the low eight bits of each char, which matches readLine in loadData
	 * turning each byte into one char. Titles and file names therefore round-trip only for chars
	 * up to 0xFF.
	 */
	private boolean writeString(RandomAccessFile fileWrite, String strData)
	{
		// Write a string (line) followed by a new line
		try
		{
			fileWrite.writeBytes(strData);
			fileWrite.writeBytes(WCClass.getNewLineStrring());
		}
		catch(Exception e)
		{
			return false;
		}

		return true;
	}

	/**
	 * Expands the node, then recurses into its first child and its next sibling, so the rest of
	 * that chain is expanded too. getNextSibling is null after the last child.
	 */
	private void expandTreeNode(DefaultMutableTreeNode treeNode)
	{
		// Recursively expand current tree item, then its child, then its sibling
		if (treeNode == null)
			return;

		// Expand current tree item
		expandPath(new TreePath(treeNode.getPath()));

		// Don't go down for a leaf
		if (treeNode.getChildCount() != 0)
			expandTreeNode((DefaultMutableTreeNode)treeNode.getChildAt(0)); // Expand first child and its descendants

		if (treeNode.getSiblingCount() != 0)
			expandTreeNode(treeNode.getNextSibling()); // Expand sibling and its descendants
	}

	/**
	 * This only records the nodes; callers follow with updateCurrentProjectState to repaint them.
	 */
	private void setCurrentProjectItem(DefaultMutableTreeNode node)
	{
		// Save current project
		m_nodePrevCurrent = m_nodeCurrent;
		m_nodeCurrent = node;
	}

	private DefaultMutableTreeNode getCurrentProjectItem()
	{
		// Returns current project node, or null if not defined
		return m_nodeCurrent;
	}

	/**
	 * The model does not know that boldness depends on m_nodeCurrent, so the old and the new node
	 * are both reported as changed to get them repainted. Nothing else in the tree is redrawn.
	 */
	private void updateCurrentProjectState()
	{
		// Remove highlighting of old current project, and add highlighting to new project
		try
		{
			DefaultTreeModel treeModel = (DefaultTreeModel)getModel();

			if (m_nodePrevCurrent != null)
				treeModel.nodeChanged(m_nodePrevCurrent);
			if (m_nodeCurrent != null)
				treeModel.nodeChanged(m_nodeCurrent);
		}
		catch(Exception e)
		{
		}
	}

	/**
	 * Fails when neither the selection nor the current node yields a project file name, or when
	 * the frame does not open it.
	 */
	public boolean openSelectedProject()
	{
		// Open selected project, or if none is selected, open the current project. Return true if opened, false if failed or nothing was open
		String strProjectFileName = getCurrentProject();
		if (strProjectFileName == "")
			return false;

		if (!m_wcFrame.openAnotherProject(strProjectFileName, false))
			return false;

		// Show Contents tab page
		m_wcFrame.showContentsTab();

		return true;
	}

	/**
	 * A null or "" file name clears the mark and returns true. An unknown file name returns false
	 * and leaves the current node and the selection unchanged.
	 */
	public boolean setCurrentProject(String strNewProjectFileName)
	{
		// Can be called with null to remove current mark
		if (strNewProjectFileName == null || strNewProjectFileName == "")
			setCurrentProjectItem(null);
		else
		{
			DefaultMutableTreeNode node = findProjectNode(getRoot(), strNewProjectFileName);
			if (node == null)
				return false;

			selectTreeNode(node);
			setCurrentProjectItem(node);
		}

		// Remove highlighting of old current project, and add highlighting to new project
		updateCurrentProjectState();

		return true;
	}

	/**
	 * The current node is used only when a folder or the root is selected. With nothing selected
	 * this returns "" even if a current project exists.
	 */
	private String getCurrentProject()
	{
		// Return selected project or #m_nodeCurrent
		String strProjectFileName = "";

		Vector vTreeNodes = getSelTreeNodes();
		if (vTreeNodes.size() == 0)
			return "";
		DefaultMutableTreeNode nodeSel = (DefaultMutableTreeNode)vTreeNodes.get(0);
		if (nodeSel == null)
			return "";

		// Check if selected node is a project
		WCProjectTreeNode treeNode = (WCProjectTreeNode)(nodeSel.getUserObject());
		if (treeNode != null && treeNode.m_nNodeType == PRLIST_NODE_PROJECT)
			strProjectFileName = treeNode.m_strProjectFileName;
		else
			strProjectFileName = "";

		if (strProjectFileName == "" && m_nodeCurrent != null)
		{
			// Return #m_nodeCurrent
			treeNode = (WCProjectTreeNode)(m_nodeCurrent.getUserObject());
			if (treeNode != null && treeNode.m_nNodeType == PRLIST_NODE_PROJECT)
				strProjectFileName = treeNode.m_strProjectFileName;
		}

		return strProjectFileName;
	}

	/**
	 * Never returns null; the vector is empty when nothing is selected.
	 */
	protected Vector getSelTreeNodes()
	{
		// Use a vector to hold the selected tree nodes
		WCTree.WCTreeNode treeNode = null;
		Vector<DefaultMutableTreeNode> vTreeNodes = new Vector<DefaultMutableTreeNode>();

  		TreePath[] treePath = getSelectionPaths();
		if (treePath != null)
		{
			// Save all selected nodes
			for (int i = 0; i < treePath.length; ++i)
			{
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)treePath[i].getLastPathComponent();
				if (node != null)
					vTreeNodes.add(node);
			}
			return(vTreeNodes);
		}
		return(vTreeNodes); // Empty, count() returns 0
	}

	private void newProject_actionPerformed(ActionEvent e)
	{
		// New Project
		m_wcFrame.jMenuFileNew_actionPerformed(e);
	}

	private void newFolder_actionPerformed(ActionEvent e)
	{
		// New Folder
		addFolder();
	}

	public void deleteProjectRef_actionPerformed(ActionEvent e)
	{
		// Delete selected project reference from project tree
		deleteProject(false); // Delete project reference
	}

	private void deleteProjectFile_actionPerformed(ActionEvent e)
	{
		// Delete selected project file
		deleteProject(true); // Delete project file
	}

	private void deleteFolder_actionPerformed(ActionEvent e)
	{
		// Delete selected folder
		deleteFolder();
	}

	/**
	 * Exceptions from opening or showing are ignored.
	 */
	public void browse_actionPerformed(ActionEvent e)
	{
		// Browse
		try
		{
			// If selected project is not the current one, open it
			checkIfProjectIsOpened();

			m_wcDoc.showFirstPage(true);
		}
		catch(Exception e1)
		{
		}
	}

	private void startDownload_actionPerformed(ActionEvent e)
	{
		// Start Download
		m_wcFrame.jMenuProjectStart_actionPerformed(e);
	}

	private void pauseDownload_actionPerformed(ActionEvent e)
	{
		// Pause Download
		m_wcFrame.jMenuProjectPause_actionPerformed(e);
	}

	private void stopDownload_actionPerformed(ActionEvent e)
	{
		// Stop Download
		m_wcFrame.jMenuProjectStop_actionPerformed(e);
	}

	private void projectsettings_actionPerformed(ActionEvent e)
	{
		// Project Settings
		m_wcFrame.jMenuProjectSettings_actionPerformed(e);
	}

	/**
	 * Acts only on exactly one selected folder or project; the root is excluded. Only a title
	 * change reloads the node, while a changed file name is stored without a repaint.
	 */
	public void properties_actionPerformed(ActionEvent e)
	{
		// Properties
		try
		{
			Vector vTreeNodes = getSelTreeNodes();
			if (vTreeNodes.size() == 0 || vTreeNodes.size() > 1)
				return; // Work on one item only
			DefaultMutableTreeNode nodeSel = (DefaultMutableTreeNode)vTreeNodes.get(0);
			if (nodeSel == null)
				return;
			WCProjectTreeNode treeNode = (WCProjectTreeNode)(nodeSel.getUserObject());
			if (treeNode == null)
				return;
			if (treeNode.m_nNodeType != PRLIST_NODE_FOLDER && treeNode.m_nNodeType != PRLIST_NODE_PROJECT)
				return;

			// Get data from node and set in dialog
			WCDialogs.WCPrTreePropDlg dlg = new WCDialogs.WCPrTreePropDlg(m_wcFrame, true);
			dlg.m_strTitle = treeNode.m_strTitle;
			if (treeNode.m_nNodeType == PRLIST_NODE_PROJECT)
			{
				dlg.m_strFileName = treeNode.m_strProjectFileName;
				dlg.m_bFolder = false;
			}
			else
			{
				dlg.m_strFileName = "";
				dlg.m_bFolder = true;
			}
			dlg.m_bAllowChange = true;
			dlg.updateData(false);

			dlg.showDialog();
			if (!dlg.getFinishedOK())
				return;

			// Put changed data back into tree node
			if (dlg.m_bAllowChange)
			{
				// Changed project file name
				if (treeNode.m_nNodeType == PRLIST_NODE_PROJECT)
					treeNode.m_strProjectFileName = dlg.m_strFileName;

				// Changed title
				if (dlg.m_strTitle.compareTo(treeNode.m_strTitle) != 0) // Title changed
				{
					treeNode.m_strTitle = dlg.m_strTitle;
					updateTreeNode(nodeSel);
				}
			}
		}
		catch(Exception e1)
		{
		}
	}

	public boolean isProjectSelected()
	{
		// Returns true if a project is selected
		boolean bReturn = false;

		Vector vTreeNodes = getSelTreeNodes();
		if (vTreeNodes.size() == 0)
			return false;
		DefaultMutableTreeNode nodeSel = (DefaultMutableTreeNode)vTreeNodes.get(0);
		if (nodeSel == null)
			return false;
		WCProjectTreeNode treeNode = (WCProjectTreeNode)(nodeSel.getUserObject());
		if (treeNode == null)
			return false;

		if (treeNode.m_nNodeType == PRLIST_NODE_PROJECT)
			bReturn = true;

		return bReturn;
	}

	public boolean isFolderSelected()
	{
		// Returns true if a folder is selected
		boolean bReturn = false;

		Vector vTreeNodes = getSelTreeNodes();
		if (vTreeNodes.size() == 0)
			return false;
		DefaultMutableTreeNode nodeSel = (DefaultMutableTreeNode)vTreeNodes.get(0);
		if (nodeSel == null)
			return false;
		WCProjectTreeNode treeNode = (WCProjectTreeNode)(nodeSel.getUserObject());
		if (treeNode == null)
			return false;

		if (treeNode.m_nNodeType == PRLIST_NODE_FOLDER)
			bReturn = true;

		return bReturn;
	}

	private boolean deleteFolder()
	{
		boolean bReturn = true;
		try
		{
			Vector vTreeNodes = getSelTreeNodes();
			if (vTreeNodes.size() == 0)
				return false;
			DefaultMutableTreeNode nodeSel = (DefaultMutableTreeNode)vTreeNodes.get(0);
			if (nodeSel == null)
				return false;
			WCProjectTreeNode treeNode = (WCProjectTreeNode)(nodeSel.getUserObject());
			if (treeNode == null)
				return false;

			// Check if selected tree item is a folder
			if (treeNode.m_nNodeType != PRLIST_NODE_FOLDER)
				return false;

			// Ask user's request and confirmation
			String strQuestion = "Do you want to delete this folder?\n\nOnly project links in this folder, if any, will be removed.\nThe projects themselve won't be deleted.\n";
			if (!m_wcFrame.askQuestion(strQuestion))
				return false;

			// If tree item has a previous sibling, make that sibling selected after node deletion
			// Otherwise, make the parent selected
			DefaultMutableTreeNode nodeNextSel = nodeSel.getPreviousSibling();
			if (nodeNextSel == null)
				nodeNextSel = (DefaultMutableTreeNode)nodeSel.getParent();

			// Delete tree node
			DefaultTreeModel treeModel = (DefaultTreeModel)getModel();
			// The folder's children, both project references and subfolders, are removed with it;
			// project files are left untouched.
			treeModel.removeNodeFromParent(nodeSel);

			// Select the new tree item and highlight
			if (nodeNextSel != null)
				selectTreeNode(nodeNextSel);
		}
		catch(Exception e)
		{
			bReturn = false;
		}

		return bReturn;
	}

	/**
	 * Order matters here. Both questions are asked and the next selection is picked before
	 * anything changes, and whether the node is current is fixed before any project is opened or
	 * closed. Removing only the reference leaves all files alone.
	 */
	private boolean deleteProject(boolean bDeleteProjectFile)
	{
		boolean bReturn = true;
		try
		{
			boolean bDeleteAllFiles = false;

			Vector vTreeNodes = getSelTreeNodes();
			if (vTreeNodes.size() == 0)
				return false;
			DefaultMutableTreeNode nodeSel = (DefaultMutableTreeNode)vTreeNodes.get(0);
			if (nodeSel == null)
				return false;
			WCProjectTreeNode treeNode = (WCProjectTreeNode)(nodeSel.getUserObject());
			if (treeNode == null)
				return false;

			// Check if selected tree item is a project
			if (treeNode.m_nNodeType != PRLIST_NODE_PROJECT)
				return false;

			// Ask user's request and confirmation
			String strQuestion = !bDeleteProjectFile ? "Do you want to remove this project from the tree?\n\nThe project files won't be deleted.\n" : "Do you want to delete this project file and remove it from the tree?\n";
			if (!m_wcFrame.askQuestion(strQuestion))
				return false;

			// If tree item has a previous sibling, make that sibling selected after node deletion
			// Otherwise, make the parent selected
			DefaultMutableTreeNode nodeNextSel = nodeSel.getPreviousSibling();
			if (nodeNextSel == null)
				nodeNextSel = (DefaultMutableTreeNode)nodeSel.getParent();

			// Ask if downloaded files also need to be deleted - needed only if actually deleting project file
			if (bDeleteProjectFile)
				bDeleteAllFiles = m_wcFrame.askQuestion("Do you also want to delete downloaded files?");

			// Check whether the selected project is the current project
			boolean bIsCurrentProject;
			if (nodeSel == getCurrentProjectItem())
				bIsCurrentProject = true;
			else
				bIsCurrentProject = false;

			// Delete the project file
			if (bDeleteProjectFile)
			{
				String strProjectFileName = treeNode.m_strProjectFileName;

				// To delete the downloaded files of a project that is not open, that project is
				// opened temporarily, its files are removed, and the previous project is reopened.
				if (bDeleteAllFiles)
				{
					// Init
					String strPrevProjectFileName = "";

					// If we were working with a project other than current, need to open the one to delete
					if (!bIsCurrentProject)
					{
						strPrevProjectFileName = m_wcDoc.getProjectFileName(); // Remember current project
						openProject(strProjectFileName);
					}

					// Delete all downloaded files of the project
					m_wcDoc.deleteTreeNode(m_wcDoc.getRootNode(), bDeleteAllFiles);

					// Restore the project, if was open previously
					if (!bIsCurrentProject)
						 openProject(strPrevProjectFileName);
				}

				// Delete the project file
				m_wcDoc.deleteFile(strProjectFileName);
			}

			// Close current project if it is the one being deleted
			if (bIsCurrentProject)
				m_wcFrame.jMenuFileClose_actionPerformed(null);

			// Delete tree node
			DefaultTreeModel treeModel = (DefaultTreeModel)getModel();
			// The node is removed after the project is closed, and m_nodeCurrent is cleared only
			// after that.
			treeModel.removeNodeFromParent(nodeSel);

			// Select the new tree item and highlight
			if (nodeNextSel != null)
				selectTreeNode(nodeNextSel);

			// Now that data was removed from tree, reset m_nodeCurrent
			if (bIsCurrentProject)
				setCurrentProjectItem(null);
		}
		catch(Exception e)
		{
			bReturn = false;
		}

		return bReturn;
	}

	/**
	 * reload(node) refreshes the node and its subtree so a changed title is shown.
	 */
	private void updateTreeNode(DefaultMutableTreeNode node)
	{
		// Update treeNode after adding or deleting children, or changing title
		try
		{
			DefaultTreeModel treeModel = (DefaultTreeModel)getModel();
			treeModel.reload(node);
		}
		catch(Exception e) // You shouldn't get an error but, just in case
		{
		}
	}

	public void checkIfProjectIsOpened()
	{
		try
		{
			// Open selected project if it is not currently open

			Vector vTreeNodes = getSelTreeNodes();
			if (vTreeNodes.size() == 0)
				return;
			DefaultMutableTreeNode nodeSel = (DefaultMutableTreeNode)vTreeNodes.get(0);
			if (nodeSel == null)
				return;

			// If highlighted project is the same as current project, stop
			if (nodeSel == getCurrentProjectItem())
				return; // Same project, nothing to do

			WCProjectTreeNode treeNode = (WCProjectTreeNode)(nodeSel.getUserObject());
			if (treeNode != null && treeNode.m_nNodeType == PRLIST_NODE_PROJECT)
			{
				// Open selected project
				openProject(treeNode.m_strProjectFileName);
			}
		}
		catch(Exception e)
		{
		}
	}

	/**
	 * Closes the open project as File > Close does and loads the given one on this thread, so the
	 * caller acts on the loaded project.
	 */
	private void openProject(String strProjectFileName)
	{
		m_wcFrame.jMenuFileClose_actionPerformed(null);
		m_wcDoc.loadProjectInThread(strProjectFileName);
	}
}
