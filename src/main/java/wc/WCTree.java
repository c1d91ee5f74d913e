/*
 * Shows a WCDoc's node tree in a Swing JTree and lets the user act on it. Each Swing node holds a
 * WCTreeNode that pairs a label with a WCDocNode, and the WCDocNode keeps its Swing node in
 * m_treeNode, so both directions are used: updateNodes and the add-link handler go from document
 * to view, and the selection helpers go from view to document. The inner renderer picks an icon
 * from the document node's type, file type, status and sub-status. Right-click opens a popup whose
 * items are re-enabled on each showing, double-click or Enter opens the node's file or URL, and
 * dialogs handle properties, find, add and delete. setDocObject must be called before any handler
 * that reads m_wcDoc.
 */
package wc;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class WCTree extends JTree
{
	/**
	 * Owning frame: parent of every dialog here, source of the Project menu enable states, and the
	 * route to the internal browser and message boxes.
	 */
	WCFrame m_wcFrame;
	/**
	 * Document whose nodes this tree shows; null until setDocObject stores it.
	 */
	WCDoc m_wcDoc;

	/**
	 * Built once by createPopupMenu in the constructor; enablePopupMenuItems sets its items'
	 * states again before each showing.
	 */
	JPopupMenu m_popupMenu;

	JMenuItem m_popupMenuBrowse;
	JMenuItem m_popupMenuStartDownload;
	JMenuItem m_popupMenuPauseDownload;
	JMenuItem m_popupMenuStopDownload;
	JMenuItem m_popupMenuAddUrlFilter;
	/**
	 * A check box item, so its tick is set from the first selected node's sub-status each time the
	 * menu opens rather than kept between showings.
	 */
	JCheckBoxMenuItem m_popupMenuSelect;
	JMenuItem m_popupMenuFind;
	JMenuItem m_popupMenuAddLink;
	JMenuItem m_popupMenuDeleteLink;
	JMenuItem m_popupMenuProperties;

	//--------------------------------------------------------------------------------
	// TreeNode class

	public class WCTreeNode
	{
		public String m_strText; // text shown in the tree
		/**
		 * Document node behind this row. It is null for the placeholder root that removeNodes
		 * installs, and the renderer then shows iconEmpty.
		 */
		public WCDocNode m_cNode;

		public WCTreeNode()
		{
			m_strText = "";
			m_cNode = null;
		}

		public WCTreeNode(String strText, WCDocNode cNode)
		{
			m_strText = strText;
			m_cNode = cNode;
		}

		/**
		 * DefaultMutableTreeNode.toString returns its user object's toString, and JTree uses that
		 * as the row label, so the label shown is m_strText.
		 */
		@Override
        public String toString()
		{
			return m_strText;
		}
	}

	//--------------------------------------------------------------------------------
	// TreeRenderer class

	private class WCTreeRenderer extends DefaultTreeCellRenderer
	{
		/**
		 * Shown for rows that carry no document node or whose user object is not a WCTreeNode.
		 */
		ImageIcon iconEmpty;
		ImageIcon iconRoot;
		/**
		 * The four folder icons, each with an expanded variant, alternate by folder level for
		 * downloaded HTML pages.
		 */
		ImageIcon iconFolder1;
		ImageIcon iconFolder2;
		ImageIcon iconFolder3;
		ImageIcon iconFolder4;
		ImageIcon iconFolder1_Exp;
		ImageIcon iconFolder2_Exp;
		ImageIcon iconFolder3_Exp;
		ImageIcon iconFolder4_Exp;
		/**
		 * Suffixes follow the status tests below: _S for a node whose sub-status is selected, _E
		 * for error, _F for filtered, _D for any other status that is neither downloaded nor
		 * recheck; the plain icon covers downloaded and recheck.
		 */
		ImageIcon iconFolder_D;
		ImageIcon iconFolder_E;
		ImageIcon iconFolder_F;
		ImageIcon iconFolder_S;
		ImageIcon iconLink;
		ImageIcon iconLink_D;
		ImageIcon iconLink_E;
		ImageIcon iconLink_F;
		ImageIcon iconLink_S;
		ImageIcon iconImage;
		ImageIcon iconImage_D;
		ImageIcon iconImage_E;
		ImageIcon iconImage_F;
		ImageIcon iconImage_S;
		ImageIcon iconAudio;
		ImageIcon iconAudio_D;
		ImageIcon iconAudio_E;
		ImageIcon iconAudio_F;
		ImageIcon iconAudio_S;
		ImageIcon iconVideo;
		ImageIcon iconVideo_D;
		ImageIcon iconVideo_E;
		ImageIcon iconVideo_F;
		ImageIcon iconVideo_S;
		ImageIcon iconJava;
		ImageIcon iconJava_D;
		ImageIcon iconJava_E;
		ImageIcon iconJava_F;
		ImageIcon iconJava_S;
		ImageIcon iconArchive;
		ImageIcon iconArchive_D;
		ImageIcon iconArchive_E;
		ImageIcon iconArchive_F;
		ImageIcon iconArchive_S;

		/**
		 * Loads every icon from the image resources once per renderer. Any exception ends the
		 * loading and is swallowed, so icons from the failing one onward stay null; a null choice
		 * is skipped at the end and the row keeps the default icon set by the superclass.
		 */
		public WCTreeRenderer()
		{
			try
			{
				iconEmpty = new ImageIcon(WCClass.getImageResource("tree/node_empty.gif"));
				iconRoot = new ImageIcon(WCClass.getImageResource("tree/node_root.gif"));

				iconFolder1 = new ImageIcon(WCClass.getImageResource("tree/node_folder1.gif"));
				iconFolder1_Exp = new ImageIcon(WCClass.getImageResource("tree/node_folder1_exp.gif"));
				iconFolder2 = new ImageIcon(WCClass.getImageResource("tree/node_folder2.gif"));
				iconFolder2_Exp = new ImageIcon(WCClass.getImageResource("tree/node_folder2_exp.gif"));
				iconFolder3 = new ImageIcon(WCClass.getImageResource("tree/node_folder3.gif"));
				iconFolder3_Exp = new ImageIcon(WCClass.getImageResource("tree/node_folder3_exp.gif"));
				iconFolder4 = new ImageIcon(WCClass.getImageResource("tree/node_folder4.gif"));
				iconFolder4_Exp = new ImageIcon(WCClass.getImageResource("tree/node_folder4_exp.gif"));

				iconFolder_D = new ImageIcon(WCClass.getImageResource("tree/node_folder_d.gif"));
				iconFolder_E = new ImageIcon(WCClass.getImageResource("tree/node_folder_e.gif"));
				iconFolder_F = new ImageIcon(WCClass.getImageResource("tree/node_folder_f.gif"));
				iconFolder_S = new ImageIcon(WCClass.getImageResource("tree/node_folder_s.gif"));

				iconLink = new ImageIcon(WCClass.getImageResource("tree/node_link.gif"));
				iconLink_D = new ImageIcon(WCClass.getImageResource("tree/node_link_d.gif"));
				iconLink_E = new ImageIcon(WCClass.getImageResource("tree/node_link_e.gif"));
				iconLink_F = new ImageIcon(WCClass.getImageResource("tree/node_link_f.gif"));
				iconLink_S = new ImageIcon(WCClass.getImageResource("tree/node_link_s.gif"));

				iconImage = new ImageIcon(WCClass.getImageResource("tree/node_image.gif"));
				iconImage_D = new ImageIcon(WCClass.getImageResource("tree/node_image_d.gif"));
				iconImage_E = new ImageIcon(WCClass.getImageResource("tree/node_image_e.gif"));
				iconImage_F = new ImageIcon(WCClass.getImageResource("tree/node_image_f.gif"));
				iconImage_S = new ImageIcon(WCClass.getImageResource("tree/node_image_s.gif"));

				iconAudio = new ImageIcon(WCClass.getImageResource("tree/node_audio.gif"));
				iconAudio_D = new ImageIcon(WCClass.getImageResource("tree/node_audio_d.gif"));
				iconAudio_E = new ImageIcon(WCClass.getImageResource("tree/node_audio_e.gif"));
				iconAudio_F = new ImageIcon(WCClass.getImageResource("tree/node_audio_f.gif"));
				iconAudio_S = new ImageIcon(WCClass.getImageResource("tree/node_audio_s.gif"));

				iconVideo = new ImageIcon(WCClass.getImageResource("tree/node_video.gif"));
				iconVideo_D = new ImageIcon(WCClass.getImageResource("tree/node_video_d.gif"));
				iconVideo_E = new ImageIcon(WCClass.getImageResource("tree/node_video_e.gif"));
				iconVideo_F = new ImageIcon(WCClass.getImageResource("tree/node_video_f.gif"));
				iconVideo_S = new ImageIcon(WCClass.getImageResource("tree/node_video_s.gif"));

				iconJava = new ImageIcon(WCClass.getImageResource("tree/node_java.gif"));
				iconJava_D = new ImageIcon(WCClass.getImageResource("tree/node_java_d.gif"));
				iconJava_E = new ImageIcon(WCClass.getImageResource("tree/node_java_e.gif"));
				iconJava_F = new ImageIcon(WCClass.getImageResource("tree/node_java_f.gif"));
				iconJava_S = new ImageIcon(WCClass.getImageResource("tree/node_java_s.gif"));

				iconArchive = new ImageIcon(WCClass.getImageResource("tree/node_archive.gif"));
				iconArchive_D = new ImageIcon(WCClass.getImageResource("tree/node_archive_d.gif"));
				iconArchive_E = new ImageIcon(WCClass.getImageResource("tree/node_archive_e.gif"));
				iconArchive_F = new ImageIcon(WCClass.getImageResource("tree/node_archive_f.gif"));
				iconArchive_S = new ImageIcon(WCClass.getImageResource("tree/node_archive_s.gif"));
			}
			catch (Exception e)
			{
			}
		}

		// We override this method so that we can choose the icon
		// of each node from the document node it holds.

		@Override
        public Component getTreeCellRendererComponent(
				JTree tree,
				Object oNode,
				boolean bSel,
				boolean bExpanded,
				boolean bLeaf,
				int nRow,
				boolean bHasFocus)
		{
			// Give the default implementation the chance to do
			// its job.
			super.getTreeCellRendererComponent(tree, oNode, bSel, bExpanded, bLeaf, nRow, bHasFocus);

			// Try to get a tree node. If we don't have a tree
			// node, or we don't have a document node, we just
			// show the empty icon and return.
			DefaultMutableTreeNode nodeMutable = null;
			WCTreeNode treeNode = null;
			WCDocNode cNode = null;
			// The cast fails with ClassCastException when the value is not a
			// DefaultMutableTreeNode or its user object is not a WCTreeNode, and a null user
			// object gives NullPointerException; both cases fall to the empty icon.
			try
			{
				nodeMutable = (DefaultMutableTreeNode)oNode;
				treeNode = (WCTreeNode)nodeMutable.getUserObject();
				cNode = treeNode.m_cNode;
			}
			catch (Exception e)
			{
				setIcon(iconEmpty);
				return this;
			}
			// The placeholder root from removeNodes lands here.
			if (cNode == null)
			{
				setIcon(iconEmpty);
				return this;
			}

			ImageIcon iconNode = null;
			// The icon depends on node type first, then file type, then state. Within each branch
			// the selected sub-status is tested before the status, so a node marked for the next
			// download shows its _S icon even if it has already failed or been filtered.
			switch (cNode.m_nType)
			{
			case WCDocNode.NDT_ROOT : // root node
				iconNode = iconRoot;
				break;

			// HTML-type nodes: HTML pages get folder icons, Java files get Java icons, and every
			// other file type gets link icons.
			case WCDocNode.NDT_HTML :
				switch (cNode.m_nFileType)
				{
				case WCDocNode.FT_HTML :
					if (cNode.getSubStatus() == WCDocNode.NSUBSTATUS_SELECTED)
						iconNode = iconFolder_S;
					else if (cNode.getStatus() == WCDocNode.NSTATUS_DOWNLOADED || cNode.getStatus() == WCDocNode.NSTATUS_RECHECK)
					{
						int nFolderLevel;
						// Example: a downloaded page at folder level 5 gives 5 % 4 = 1, so
						// iconFolder2, or iconFolder2_Exp while its row is expanded. A negative
						// level would give a negative remainder, match no case and keep the
						// default icon.
						nFolderLevel = cNode.getNodeFolderLevel();
						// cycle through four folder icons by level
						switch (nFolderLevel % 4) {
							case 0:
						    	iconNode = bExpanded ? iconFolder1_Exp : iconFolder1;
								break;

							case 1:
						    	iconNode = bExpanded ? iconFolder2_Exp : iconFolder2;
								break;

							case 2:
						    	iconNode = bExpanded ? iconFolder3_Exp : iconFolder3;
								break;

							case 3:
						    	iconNode = bExpanded ? iconFolder4_Exp : iconFolder4;
								break;
						}
					}
					else if (cNode.getStatus() == WCDocNode.NSTATUS_ERROR)
						iconNode = iconFolder_E;
					else if (cNode.getStatus() == WCDocNode.NSTATUS_FILTERED)
						iconNode = iconFolder_F;
					else
						iconNode = iconFolder_D;
					break;

				case WCDocNode.FT_JAVA :
					if (cNode.getSubStatus() == WCDocNode.NSUBSTATUS_SELECTED)
						iconNode = iconJava_S;
					else if (cNode.getStatus() == WCDocNode.NSTATUS_DOWNLOADED || cNode.getStatus() == WCDocNode.NSTATUS_RECHECK)
						iconNode = iconJava;
					else if (cNode.getStatus() == WCDocNode.NSTATUS_ERROR)
						iconNode = iconJava_E;
					else if (cNode.getStatus() == WCDocNode.NSTATUS_FILTERED)
						iconNode = iconJava_F;
					else
						iconNode = iconJava_D;
					break;

				default :
					if (cNode.getSubStatus() == WCDocNode.NSUBSTATUS_SELECTED)
						iconNode = iconLink_S;
					else if (cNode.getStatus() == WCDocNode.NSTATUS_DOWNLOADED || cNode.getStatus() == WCDocNode.NSTATUS_RECHECK)
						iconNode = iconLink;
					else if (cNode.getStatus() == WCDocNode.NSTATUS_ERROR)
						iconNode = iconLink_E;
					else if (cNode.getStatus() == WCDocNode.NSTATUS_FILTERED)
						iconNode = iconLink_F;
					else
						iconNode = iconLink_D;
					break;
				}
				break;

			// Non-HTML files pick icons by file type; any file type not listed falls to the link
			// icons.
			case WCDocNode.NDT_OTHER_FILE :
				switch (cNode.m_nFileType)
				{
				case WCDocNode.FT_IMAGE :
					if (cNode.getSubStatus() == WCDocNode.NSUBSTATUS_SELECTED)
						iconNode = iconImage_S;
					else if (cNode.getStatus() == WCDocNode.NSTATUS_DOWNLOADED || cNode.getStatus() == WCDocNode.NSTATUS_RECHECK)
						iconNode = iconImage;
					else if (cNode.getStatus() == WCDocNode.NSTATUS_ERROR)
						iconNode = iconImage_E;
					else if (cNode.getStatus() == WCDocNode.NSTATUS_FILTERED)
						iconNode = iconImage_F;
					else
						iconNode = iconImage_D;
					break;

				case WCDocNode.FT_AUDIO :
					if (cNode.getSubStatus() == WCDocNode.NSUBSTATUS_SELECTED)
						iconNode = iconAudio_S;
					else if (cNode.getStatus() == WCDocNode.NSTATUS_DOWNLOADED || cNode.getStatus() == WCDocNode.NSTATUS_RECHECK)
						iconNode = iconAudio;
					else if (cNode.getStatus() == WCDocNode.NSTATUS_ERROR)
						iconNode = iconAudio_E;
					else if (cNode.getStatus() == WCDocNode.NSTATUS_FILTERED)
						iconNode = iconAudio_F;
					else
						iconNode = iconAudio_D;
					break;

				case WCDocNode.FT_VIDEO :
					if (cNode.getSubStatus() == WCDocNode.NSUBSTATUS_SELECTED)
						iconNode = iconVideo_S;
					else if (cNode.getStatus() == WCDocNode.NSTATUS_DOWNLOADED || cNode.getStatus() == WCDocNode.NSTATUS_RECHECK)
						iconNode = iconVideo;
					else if (cNode.getStatus() == WCDocNode.NSTATUS_ERROR)
						iconNode = iconVideo_E;
					else if (cNode.getStatus() == WCDocNode.NSTATUS_FILTERED)
						iconNode = iconVideo_F;
					else
						iconNode = iconVideo_D;
					break;

				case WCDocNode.FT_JAVA :
					if (cNode.getSubStatus() == WCDocNode.NSUBSTATUS_SELECTED)
						iconNode = iconJava_S;
					else if (cNode.getStatus() == WCDocNode.NSTATUS_DOWNLOADED || cNode.getStatus() == WCDocNode.NSTATUS_RECHECK)
						iconNode = iconJava;
					else if (cNode.getStatus() == WCDocNode.NSTATUS_ERROR)
						iconNode = iconJava_E;
					else if (cNode.getStatus() == WCDocNode.NSTATUS_FILTERED)
						iconNode = iconJava_F;
					else
						iconNode = iconJava_D;
					break;

				// Documents reuse the folder icons, but a downloaded one always shows iconFolder2,
				// whatever its level and expansion.
				case WCDocNode.FT_DOCUMENT :
					if (cNode.getSubStatus() == WCDocNode.NSUBSTATUS_SELECTED)
						iconNode = iconFolder_S;
					else if (cNode.getStatus() == WCDocNode.NSTATUS_DOWNLOADED || cNode.getStatus() == WCDocNode.NSTATUS_RECHECK)
						iconNode = iconFolder2;
					else if (cNode.getStatus() == WCDocNode.NSTATUS_ERROR)
						iconNode = iconFolder_E;
					else if (cNode.getStatus() == WCDocNode.NSTATUS_FILTERED)
						iconNode = iconFolder_F;
					else
						iconNode = iconFolder_D;
					break;

				case WCDocNode.FT_ARCHIVE :
					if (cNode.getSubStatus() == WCDocNode.NSUBSTATUS_SELECTED)
						iconNode = iconArchive_S;
					else if (cNode.getStatus() == WCDocNode.NSTATUS_DOWNLOADED || cNode.getStatus() == WCDocNode.NSTATUS_RECHECK)
						iconNode = iconArchive;
					else if (cNode.getStatus() == WCDocNode.NSTATUS_ERROR)
						iconNode = iconArchive_E;
					else if (cNode.getStatus() == WCDocNode.NSTATUS_FILTERED)
						iconNode = iconArchive_F;
					else
						iconNode = iconArchive_D;
					break;

				default :
					if (cNode.getSubStatus() == WCDocNode.NSUBSTATUS_SELECTED)
						iconNode = iconLink_S;
					else if (cNode.getStatus() == WCDocNode.NSTATUS_DOWNLOADED || cNode.getStatus() == WCDocNode.NSTATUS_RECHECK)
						iconNode = iconLink;
					else if (cNode.getStatus() == WCDocNode.NSTATUS_ERROR)
						iconNode = iconLink_E;
					else if (cNode.getStatus() == WCDocNode.NSTATUS_FILTERED)
						iconNode = iconLink_F;
					else
						iconNode = iconLink_D;
					break;
				}
				break;

			// Node types not handled leave iconNode null, so the row keeps the icon chosen by the
			// superclass call.
			default :
				break;
			}

			// Set the icon
			if (iconNode != null)
			{
				setIcon(iconNode);
			}
			// The renderer returns itself, so one component paints every row; the superclass call
			// at the top resets the icon on each call, so an icon from a previous row is not
			// carried over.
			return this;
		}
	}

	//--------------------------------------------------------------------------------
	// Tree class

	public WCTree(WCFrame wcFrame)
	{
		// The no-argument JTree constructor installs a sample DefaultTreeModel, which removeNodes
		// below replaces; the casts to DefaultTreeModel throughout this class rely on that model
		// type.
		super();

		m_wcFrame = wcFrame;
		m_wcDoc = null;

		// set renderer
		WCTreeRenderer treeRenderer = new WCTreeRenderer();
		setCellRenderer(treeRenderer);

		// remove existing nodes
		removeNodes();
		// hide root handles
		setShowsRootHandles(false);

		// Create popup menu object.
		createPopupMenu();
		
	    // Both press and release go through checkIfShowPopupMenu, because platforms differ on
	    // which of the two events reports the popup trigger.
	    addMouseListener(new MouseListener()
	    {
	    	public void mousePressed(MouseEvent e)
	    	{
	    		if (checkIfShowPopupMenu(e))
	    			showPopupMenu(e);
	    	}

	    	public void mouseReleased(MouseEvent e)
	    	{
	    		if (checkIfShowPopupMenu(e))
	    			showPopupMenu(e);
	    	}

	    	public void mouseEntered(MouseEvent e)
	    	{
	    	}

	    	public void mouseExited(MouseEvent e)
	    	{
	    	}

	    	// Clicks go to process_mouseClicked, which acts only on double clicks.
	    	public void mouseClicked(MouseEvent e)
	    	{
	    		process_mouseClicked(e);
	    	}
	    });
	    // Only key presses are handled; Enter opens the selected node as a double click does.
	    addKeyListener(new KeyListener()
	    {
	    	public void keyPressed(KeyEvent e)
	    	{
	    		process_keyPressed(e);
	    	}

	    	public void keyReleased(KeyEvent e)
	    	{
	    	}

	    	public void keyTyped(KeyEvent e)
	    	{
	    	}
	    });
	}

	//--------------------------------------------------------------------------------

	public void setDocObject(WCDoc wcDoc)
	{
		// Only stores the reference; no rows are added or removed here.
		m_wcDoc = wcDoc;
	}

	//--------------------------------------------------------------------------------

	public void removeNodes()
	{
		// Replaces the whole tree with a placeholder root that has an empty label and no document
		// node, and turns root handles off until addNode adds something.
		DefaultTreeModel treeModel = (DefaultTreeModel)this.treeModel;
		// The old root's children are detached first, which clears each old child's parent link.
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)
				treeModel.getRoot();
		
		// remove all previous children nodes
		rootNode.removeAllChildren();
		// create new (dummy) root node
		DefaultMutableTreeNode rootNodeNew = new DefaultMutableTreeNode(new WCTreeNode("", null));
		// set new root
		treeModel.setRoot(rootNodeNew);
		// hide root handles
		setShowsRootHandles(false);

		// Fires a structure change from the new root so any view drops the old rows.
		treeModel.reload();
	}

	/**
	 * Returns the model's current root, either the placeholder or the one set by setRoot.
	 */
	public DefaultMutableTreeNode getRoot()
	{
		DefaultTreeModel treeModel = (DefaultTreeModel)this.treeModel;
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)
				treeModel.getRoot();
		return rootNode;
	}

	/**
	 * Replaces the root with one for the given document node and selects it. The returned node is
	 * the parent for the first addNode calls; root handles stay as they were until addNode runs.
	 */
	public DefaultMutableTreeNode setRoot(String strText, WCDocNode cNode)
	{
		DefaultTreeModel treeModel = (DefaultTreeModel)this.treeModel;
		// create new root node
		DefaultMutableTreeNode rootNodeNew = new DefaultMutableTreeNode(new WCTreeNode(strText, cNode));
		// set new root
		treeModel.setRoot(rootNodeNew);
		// select root node
		selectRootNode();
		
		return rootNodeNew;
	}

	/**
	 * Appends a row for cNode under nodeParent and returns it, or returns null when the parent is
	 * null, when the project's tree file-type setting is FT_HTML and cNode is neither the root nor
	 * an HTML file, or when anything throws, for example with m_wcDoc still null. Example: under
	 * the HTML-only setting an image node is skipped, so its m_treeNode stays null and updateNodes
	 * cannot attach rows beneath it.
	 */
	public DefaultMutableTreeNode addNode(String strText, WCDocNode cNode, DefaultMutableTreeNode nodeParent)
	{
		DefaultMutableTreeNode nodeNew = null;
		try
		{
			if (nodeParent == null)
				return null;

			// Handles are switched on as soon as an add is attempted, even if the filter below
			// then rejects the node.
			setShowsRootHandles(true);

			// filter
			if (m_wcDoc.m_wcProjectData.getTreeFileTypes() == WCDocNode.FT_HTML)
			{
				if (cNode.m_nType != WCDocNode.NDT_ROOT && cNode.m_nFileType != WCDocNode.FT_HTML)
				{
					return null;
				}
			}

			// DefaultMutableTreeNode.add changes the node directly and fires no model insert
			// event, so the view learns of the row only through a later reload that covers the
			// parent.
			nodeNew = new DefaultMutableTreeNode(new WCTreeNode(strText, cNode));
			nodeParent.add(nodeNew);
		}
		catch (Exception e)
		{
		}

		return nodeNew;
	}

	/**
	 * Row 0 is the root; expanding it makes its first child row 1, which is then expanded too. If
	 * the root has no children, row 1 has no path and the second call does nothing.
	 */
	public void expandFirstNodes()
	{
		expandRow (0);
		expandRow (1);
	}

	/**
	 * Refreshes cNode's row and, when bCheckChilds is set, its whole document subtree; returns
	 * false only for a null node.
	 */
	public boolean updateTreeNode(boolean bCheckChilds, WCDocNode cNode, int nTreeUpdateState)
	{
		if (cNode == null)
			return false;

		return updateNodes(bCheckChilds, cNode, cNode, nTreeUpdateState);
	}

	/**
	 * Walks the document tree through m_cChildNode and m_cNextNode. A node without a row gets one
	 * under its parent's row; a node with a row gets a fresh WCTreeNode carrying its current title
	 * and its subtree is reloaded. Example: from start node B with children C and D, the walk
	 * visits B, then C, then D as C's next sibling, but never B's own next sibling.
	 */
	private boolean updateNodes(boolean bCheckChilds, WCDocNode cNode, WCDocNode cStartNode, int nTreeUpdateState)
	{
		try
		{
			if (cNode == null)
				return false;

			if (cNode.m_treeNode == null)
			{
				WCDocNode cParentNode;

				cParentNode = cNode.m_cParentNode;
				if ((cParentNode = cNode.m_cParentNode) != null)
				{
					DefaultMutableTreeNode treeNode;
					// A parent is visited before its children, so a new subtree is attached top
					// down; if the parent has no row, addNode returns null and this node stays
					// without one.
					treeNode = addNode(cNode.m_strTitle, cNode, cParentNode.m_treeNode);
					cNode.m_treeNode = treeNode;
				}
			}
			else
			{
				// A new user object is needed because the label is read from WCTreeNode.m_strText,
				// which would otherwise keep the old title.
				WCTreeNode wcTreeNode = new WCTreeNode(cNode.m_strTitle, cNode);
				cNode.m_treeNode.setUserObject(wcTreeNode);

				DefaultTreeModel treeModel = (DefaultTreeModel)this.treeModel;
				// setUserObject fires no model event, so this reload is what makes the view
				// repaint the changed label.
				treeModel.reload(cNode.m_treeNode);
			}

			if (bCheckChilds)
			{
				if (cNode.m_cChildNode != null)
					updateNodes(bCheckChilds, cNode.m_cChildNode, cStartNode, nTreeUpdateState);
	
				// Siblings are followed for every node except the start node, which keeps the walk
				// inside the start node's subtree.
				if (cNode != cStartNode)
				{
					if (cNode.m_cNextNode != null)
						updateNodes(bCheckChilds, cNode.m_cNextNode, cStartNode, nTreeUpdateState);
				}
			}
		}
		catch (Exception e)
		{
		}

		// True for any non-null node, including when a step above threw and was swallowed.
		return true;
	}

	/**
	 * Applies a project tree update state to one path: expand for TREE_EXPAND_ALL, collapse for
	 * TREE_COLLAPSE_ALL and TREE_EXPAND_LEVELS, nothing for other values.
	 */
	private void expandTree(DefaultMutableTreeNode treeNode, int nTreeUpdateState)
	{
		switch (nTreeUpdateState)
		{
			case WCProject.TREE_EXPAND_ALL :
				expandPath(new TreePath(treeNode.getPath()));
				break;
			case WCProject.TREE_COLLAPSE_ALL :
			case WCProject.TREE_EXPAND_LEVELS :
				collapsePath(new TreePath(treeNode.getPath()));
				break;
		}
	}

	/**
	 * Expands depth first: the node, then its first child's subtree, then its next sibling, which
	 * follows its own siblings in turn. Example: root R with children A and B expands R, then A
	 * and A's subtree, then B and B's subtree; R has no parent and so no sibling, and the walk
	 * ends there.
	 */
	private void expandTreeNode(DefaultMutableTreeNode treeNode)
	{
		if (treeNode == null)
		   return;

		// expand current node
		expandPath(new TreePath(treeNode.getPath())); // expand current tree node
	
		// check the first child node; if valid, call recursively
		if (treeNode.getChildCount() != 0)
			expandTreeNode((DefaultMutableTreeNode)treeNode.getChildAt(0));

		// check the next node; if valid, call recursively
		if (treeNode.getNextSibling() != null)
			expandTreeNode(treeNode.getNextSibling());
	}

	/**
	 * Expands every branch, then selects and scrolls to the root so the view starts at the top.
	 */
	public void expandAllNodes()
	{
		expandTreeNode(getRoot()); // expand nodes branches
		selectRootNode(); // select root node
	}

	/**
	 * Collapses only the root path, which hides every other row.
	 */
	public void collapseAllNodes()
	{
		DefaultMutableTreeNode rootNode;

		rootNode = getRoot();
		if (rootNode == null)
			return;

		// collapse all nodes
		collapsePath(new TreePath(rootNode.getPath()));
	}

	/**
	 * Selects the root alone, replacing any selection, and scrolls it into view.
	 */
	public void selectRootNode()
	{
		DefaultMutableTreeNode rootNode;

		rootNode = getRoot();
		if (rootNode == null)
			return;

		// select/show first (root) node
		TreePath rootPath = new TreePath(rootNode.getPath());
		setSelectionPath(rootPath);
		scrollPathToVisible(rootPath);
	}

	/**
	 * Opens the properties dialog for the selection. Several nodes give a read-only dialog with
	 * only their summed size; a lone root goes to showRootNodeProperties; any other single node
	 * gets an editable dialog whose changed title, URL and file name are written back on OK.
	 */
	public void showNodeProperties()
	{
		WCDocNode cNode;
		Vector vDocNodes;
		boolean bMulti;

		vDocNodes = getSelNodesObjects();
		if (vDocNodes.size() == 0)
			return;

		cNode = null;
		bMulti = vDocNodes.size() > 1;

		// create dialog
		WCDialogs.WCPropDlg dlg = new WCDialogs.WCPropDlg(m_wcFrame, true);
		if (bMulti)
		{
			// get files size total
			long lTotoalSize = 0;
			// Example: selecting the root and two nodes of sizes 100 and 250 shows the total 350;
			// the root's size is skipped.
			for (int i = 0; i < vDocNodes.size(); i++)
			{
				cNode = (WCDocNode)vDocNodes.get(i);
				if (cNode != null && cNode.m_nType != WCDocNode.NDT_ROOT)
					lTotoalSize += cNode.m_dwFileSize;
			}

			dlg.m_strTitle = "";
			dlg.m_strURL = "";
			dlg.m_strFileName = "";
			dlg.m_strStatus = "";
			dlg.m_strFileSize = m_wcDoc.getFileSizeString(lTotoalSize, false);
			dlg.m_strLevel = "";
			// set dialog settings
			dlg.m_bInitChange = false;
			// Editing is off because the blank fields stand for no single node.
			dlg.m_bAllowChange = false;
		}
		else
		{
			cNode = (WCDocNode)vDocNodes.get(0);
			if (cNode == null)
				return;

			if (cNode.m_nType == WCDocNode.NDT_ROOT)
			{
			    // show root node properties
			    showRootNodeProperties();
			    return;
			}

			// Only an error whose sub-code is NSUBCODE_INCOMPLETE sets bSizeAsPercent, the third
			// argument of getFileSizeString below.
			boolean bSizeAsPercent = (cNode.getStatus() == WCDocNode.NSTATUS_ERROR &&
					cNode.getSubStatusCode() == WCDocNode.NSUBCODE_INCOMPLETE ? true : false);

			// fill dialog data
			dlg.m_strTitle = cNode.getTitle();
			dlg.m_strURL = cNode.getURL();
			dlg.m_strFileName = cNode.getFileName();
			dlg.m_strStatus = cNode.getStatusDescription();
			dlg.m_strFileSize = m_wcDoc.getFileSizeString(cNode.m_dwFileSize, false, bSizeAsPercent);
			dlg.m_strLevel = Integer.toString(cNode.m_nLinkLevel);
			// set dialog settings
			dlg.m_bInitChange = false;
			dlg.m_bAllowChange = true;
		}

		dlg.updateData(false);
		dlg.showDialog();
		// Cancel leaves the node untouched.
		if (dlg.getFinishedOK() == false)
		return;

		// setup data back to doc
		if (dlg.m_bAllowChange && bMulti == false && cNode != null)
		{
			// Each field is compared with the node's current value, so only real changes mark the
			// document changed.
			if (dlg.m_strTitle.compareTo(cNode.getTitle()) != 0)
			{
				// change title
				cNode.setTitle(dlg.m_strTitle);
				m_wcDoc.setDocIsChanged(true);
				// Only the title is shown in the tree, so only this change refreshes the row;
				// false limits the refresh to this one node.
				updateTreeNode(false, cNode, m_wcDoc.m_wcProjectData.getTreeUpdateState());
			}

			if (dlg.m_strURL.compareTo(cNode.getURL()) != 0)
			{
				// change URL
				cNode.setURL(dlg.m_strURL);
				m_wcDoc.setDocIsChanged(true);
			}

			if (dlg.m_strFileName.compareTo(cNode.getFileName()) != 0)
			{
				// change file name
				cNode.setFileName(dlg.m_strFileName);
				m_wcDoc.setDocIsChanged(true);
			}
		}
	}

	/**
	 * Shows counts for the whole tree when exactly one node, the root, is selected; any other
	 * selection returns without a dialog.
	 */
	public void showRootNodeProperties()
	{
		WCDocNode cNode;
		Vector vDocNodes;
		boolean bMulti;

		vDocNodes = getSelNodesObjects();
		if (vDocNodes.size() == 0)
			return;

		cNode = null;
		bMulti = vDocNodes.size() > 1;
		if (bMulti)
			return;

		// create dialog
		WCDialogs.WCPropRootDlg dlg = new WCDialogs.WCPropRootDlg(m_wcFrame, true);

		cNode = (WCDocNode)vDocNodes.get(0);
		if (cNode == null || cNode.m_nType != WCDocNode.NDT_ROOT)
			return;

		// Each WCMisc holder's m_pInt goes to findTreeInfo as an out-parameter, and its m_nData is
		// read afterwards, so five values come back from one call.
		WCMisc cNodeQuant = new WCMisc();
		WCMisc cDownldQuant = new WCMisc();
		WCMisc cTotalSize = new WCMisc();
		WCMisc cFilteredQuant = new WCMisc();
		WCMisc cErrorsQuant = new WCMisc();
		if (m_wcDoc.findTreeInfo(cNodeQuant.m_pInt, cDownldQuant.m_pInt, cTotalSize.m_pInt, cFilteredQuant.m_pInt, cErrorsQuant.m_pInt))
		{
			// fill dialog data
			dlg.m_strTitle = cNode.getTitle();
			// The URL shown is the project's URL at index 0, not the root node's own URL.
			dlg.m_strURL = m_wcDoc.m_wcProjectData.getProjectURL(0);
			dlg.m_strFoundLinks = Integer.toString(cNodeQuant.m_pInt.m_nData);
			dlg.m_strDownlLinks = Integer.toString(cDownldQuant.m_pInt.m_nData);
			dlg.m_strErrors = Integer.toString(cErrorsQuant.m_pInt.m_nData);
			dlg.m_strFilteredLinks = Integer.toString(cFilteredQuant.m_pInt.m_nData);
			dlg.m_strTotalSize = m_wcDoc.getFileSizeString(cTotalSize.m_pInt.m_nData, false);
		}
		// If findTreeInfo returns false the dialog still opens, with none of its fields filled
		// here.
		dlg.updateData(false);
		dlg.showDialog();
	}

    /**
     * Builds the popup once. Items appear in the order added, in groups split by separators:
     * browse; start, pause and stop; URL filter and select; find, add and delete link; properties.
     * Icons are skipped on Mac. An exception during building is swallowed, so any item not yet
     * created stays null.
     */
    private void createPopupMenu()
    {
    	try
    	{
			// create
			m_popupMenu = new JPopupMenu();
			// A heavyweight popup can draw over heavyweight components near the tree, which a
			// lightweight one would be hidden behind.
			m_popupMenu.setLightWeightPopupEnabled(false);
			  
			// browse
			m_popupMenuBrowse = new JMenuItem("Browse Downloaded Files");
			  if (WCClass.getOsType() != WCClass.OS_MAC)
				  m_popupMenuBrowse.setIcon(new ImageIcon(WCClass.getImageResource("menu/browse.png")));
			  m_popupMenuBrowse.addActionListener(new java.awt.event.ActionListener() {
			    public void actionPerformed(ActionEvent e) {
			      browse_actionPerformed(e);
			    }
			  });
			  m_popupMenu.add(m_popupMenuBrowse);

			m_popupMenu.addSeparator();
			  
			  // start
			  m_popupMenuStartDownload = new JMenuItem("Start Download");
			  if (WCClass.getOsType() != WCClass.OS_MAC)
				  m_popupMenuStartDownload.setIcon(new ImageIcon(WCClass.getImageResource("menu/start.png")));
			  m_popupMenuStartDownload.addActionListener(new java.awt.event.ActionListener() {
			    public void actionPerformed(ActionEvent e) {
			      startDownload_actionPerformed(e);
			    }
			  });
			  m_popupMenu.add(m_popupMenuStartDownload);

			  // pause
			  m_popupMenuPauseDownload = new JMenuItem("Pause Download");
			  if (WCClass.getOsType() != WCClass.OS_MAC)
				  m_popupMenuPauseDownload.setIcon(new ImageIcon(WCClass.getImageResource("menu/pause.png")));
			  m_popupMenuPauseDownload.addActionListener(new java.awt.event.ActionListener() {
			    public void actionPerformed(ActionEvent e) {
			      pauseDownload_actionPerformed(e);
			    }
			  });
			  m_popupMenu.add(m_popupMenuPauseDownload);

			  // stop
			  m_popupMenuStopDownload = new JMenuItem("Stop Download");
			  if (WCClass.getOsType() != WCClass.OS_MAC)
				  m_popupMenuStopDownload.setIcon(new ImageIcon(WCClass.getImageResource("menu/stop.png")));
			  m_popupMenuStopDownload.addActionListener(new java.awt.event.ActionListener() {
			    public void actionPerformed(ActionEvent e) {
			      stopDownload_actionPerformed(e);
			    }
			  });
			  m_popupMenu.add(m_popupMenuStopDownload);
			  
			  m_popupMenu.addSeparator();
				  
			  // Add URL Filter...
			  m_popupMenuAddUrlFilter = new JMenuItem("Add URL Filter...");
			  if (WCClass.getOsType() != WCClass.OS_MAC)
				  m_popupMenuAddUrlFilter.setIcon(new ImageIcon(WCClass.getImageResource("toolbar/empty.gif")));
			  m_popupMenuAddUrlFilter.addActionListener(new java.awt.event.ActionListener() {
			    public void actionPerformed(ActionEvent e) {
			      addUrlFilter_actionPerformed(e);
			    }
			  });
			  m_popupMenu.add(m_popupMenuAddUrlFilter);
			  
			  // Select for next download
			  m_popupMenuSelect = new JCheckBoxMenuItem("Select for next download");
			  if (WCClass.getOsType() != WCClass.OS_MAC)
				  m_popupMenuSelect.setIcon(new ImageIcon(WCClass.getImageResource("toolbar/empty.gif")));
			  // The check box toggles its own tick on click before this handler runs; the next
			  // showing resets the tick from the node state.
			  m_popupMenuSelect.addActionListener(new java.awt.event.ActionListener() {
			    public void actionPerformed(ActionEvent e) {
			      select_actionPerformed(e);
			    }
			  });
			  m_popupMenu.add(m_popupMenuSelect);
			  
			m_popupMenu.addSeparator();
			  
			  // Find
			  m_popupMenuFind = new JMenuItem("Find...");
			  if (WCClass.getOsType() != WCClass.OS_MAC)
				  m_popupMenuFind.setIcon(new ImageIcon(WCClass.getImageResource("toolbar/tree/find.png")));
			  m_popupMenuFind.addActionListener(new java.awt.event.ActionListener() {
			    public void actionPerformed(ActionEvent e) {
			      find_actionPerformed(e);
			    }
			  });
			  m_popupMenu.add(m_popupMenuFind);
			  
			  // Add Link...
			  m_popupMenuAddLink = new JMenuItem("Add Link...");
			  if (WCClass.getOsType() != WCClass.OS_MAC)
				  m_popupMenuAddLink.setIcon(new ImageIcon(WCClass.getImageResource("toolbar/tree/addlink.png")));
			  m_popupMenuAddLink.addActionListener(new java.awt.event.ActionListener() {
			    public void actionPerformed(ActionEvent e) {
			      addLink_actionPerformed(e);
			    }
			  });
			  m_popupMenu.add(m_popupMenuAddLink);
			  
			  // Delete Link...
			  m_popupMenuDeleteLink = new JMenuItem("Delete Link...");
			  if (WCClass.getOsType() != WCClass.OS_MAC)
				  m_popupMenuDeleteLink.setIcon(new ImageIcon(WCClass.getImageResource("toolbar/tree/delete.png")));
			  m_popupMenuDeleteLink.addActionListener(new java.awt.event.ActionListener() {
			    public void actionPerformed(ActionEvent e) {
			      deleteLink_actionPerformed(e);
			    }
			  });
			  m_popupMenu.add(m_popupMenuDeleteLink);
			  
			  m_popupMenu.addSeparator();
			  
			  // Properties
			  m_popupMenuProperties = new JMenuItem("Properties...");
			  if (WCClass.getOsType() != WCClass.OS_MAC)
				  m_popupMenuProperties.setIcon(new ImageIcon(WCClass.getImageResource("toolbar/tree/properties.png")));
			  m_popupMenuProperties.addActionListener(new java.awt.event.ActionListener() {
			    public void actionPerformed(ActionEvent e) {
			      properties_actionPerformed(e);
			    }
			  });
			  m_popupMenu.add(m_popupMenuProperties);
    	}
    	catch (Exception e1) 
        {
        }
    }

	/**
	 * Sets each popup item's enabled and ticked state from the document state and the current
	 * selection.
	 */
	public void enablePopupMenuItems()
	{
	    boolean bDisableAll;
	    WCDocNode cNode;
	    boolean bNonRoot;
	    boolean bMulti;
	    Vector vDocNodes;
	    boolean bEnable;
	    boolean bCheck;

	    // With no open document every item below is disabled. The bDisableAll tests come first, so
	    // isDownloading is never called on a null document. Browse is never enabled or disabled
	    // here.
	    bDisableAll = false;
	    cNode = null;
	    bNonRoot = false;
	    // bMulti counts selected rows, including any without a document node.
	    bMulti = getSelectionCount() > 1;
	    if (m_wcDoc == null || !m_wcDoc.isOpened())
	    {
	      bDisableAll = true;
	    }
	    else
	    {
	    	// get all selected nodes; determine whether there are non-root nodes
	    	vDocNodes = getSelNodesObjects();
	    	// bNonRoot becomes true when at least one selected document node is not the root;
	    	// cNode is the first selected document node.
	    	bNonRoot = false;
	    	for (int i = 0; i < vDocNodes.size(); i++)
	    	{
	    		WCDocNode cTempNode = (WCDocNode)vDocNodes.get(i);
	    		if (cTempNode.m_nType != WCDocNode.NDT_ROOT)
	    		{
	    			bNonRoot = true;
	    			break;
	    		}
	    	}
	    	// if there are some nodes selected, set first node
	    	if (vDocNodes.size() > 0)
	    		cNode = (WCDocNode)vDocNodes.get(0);
	    	else
	    		cNode = null;
	    }

	    // start, pause and stop follow the Project menu
		m_wcFrame.updateMenuToolbarItems();
		// updateMenuToolbarItems runs first so the Project menu states copied here are current.
		m_popupMenuStartDownload.setEnabled(m_wcFrame.jMenuProjectStart.isEnabled());
		m_popupMenuPauseDownload.setEnabled(m_wcFrame.jMenuProjectPause.isEnabled());
		m_popupMenuStopDownload.setEnabled(m_wcFrame.jMenuProjectStop.isEnabled());

        // add url filter...
		if (bDisableAll == false && cNode != null && bNonRoot == true)
			bEnable = true;
		else
			bEnable = false;
        m_popupMenuAddUrlFilter.setEnabled(bEnable);

	    // select 
	    if (bDisableAll == false && cNode != null && bNonRoot == true)
	    {
	    	// Marking for the next download is blocked while a download runs. Example: with the
	    	// root and one page selected, bNonRoot and bMulti are both true, so the item is
	    	// enabled when idle but never ticked.
	    	bEnable = (!m_wcDoc.isDownloading());
	    	bCheck = (!bMulti && cNode != null && cNode.getSubStatus() == WCDocNode.NSUBSTATUS_SELECTED);
	    }
	    else
	    {
	    	bEnable = false;
	    	bCheck = false;
	    }
	    m_popupMenuSelect.setEnabled(bEnable);
	    m_popupMenuSelect.setSelected(bCheck);

        // find
		if (bDisableAll == true)
			bEnable = false;
		else
			bEnable = true;
        m_popupMenuFind.setEnabled(bEnable);

        // add link...
		if (bDisableAll == true)
			bEnable = false;
		else
			bEnable = true;
        m_popupMenuAddLink.setEnabled(bEnable);

        // delete link...
		if (bDisableAll == false && cNode != null)
			bEnable = true;
		else
			bEnable = false;
        // Delete and properties stay enabled when only the root is selected; the delete handler
        // then returns without asking, and properties opens the root dialog.
        m_popupMenuDeleteLink.setEnabled(bEnable);

        // properties...
		if (bDisableAll == false && cNode != null)
			bEnable = true;
		else
			bEnable = false;
        m_popupMenuProperties.setEnabled(bEnable);
	}

    /**
     * A double click opens the selected node and is consumed; single clicks are left to the tree's
     * own selection handling.
     */
    private void process_mouseClicked(MouseEvent e)
    {
        if (e.getClickCount() == 2)
        {
            showSelectedNodeURL();
            e.consume();
        }
    }

    private void process_keyPressed(KeyEvent e)
    {
        // enter
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
        {
        	showSelectedNodeURL();
        }
    }

    /**
     * Returns isPopupTrigger unchanged, so whether press or release triggers the menu follows the
     * platform.
     */
    private boolean checkIfShowPopupMenu(MouseEvent e)
    {
        if (e.isPopupTrigger())
        {
            return true;
        }
        return false;
    }
    
    /**
     * Item states are refreshed before the menu is shown at the mouse position, given in the
     * tree's coordinates.
     */
    private void showPopupMenu(MouseEvent e)
    {
        enablePopupMenuItems();
        m_popupMenu.show(this, e.getX(), e.getY());
    }

    /**
     * Opens the first selected node: its downloaded file when m_strFileName is not empty, else its
     * URL. For the root, its first child is opened instead, and a root with no children does
     * nothing.
     */
    private void showSelectedNodeURL()
    {
    	TreePath treePath;
    	DefaultMutableTreeNode treeNode;
    	WCTreeNode wcTreeNode;
    	WCDocNode cNode;
    	String strURL;

    	treePath = getSelectionPath(); 
		if (treePath == null)
	    return;
		treeNode = (DefaultMutableTreeNode)treePath.getLastPathComponent();
	
	    if (treeNode == null)
	    	return;
	
	    wcTreeNode = (WCTreeNode)treeNode.getUserObject();
	    if (wcTreeNode == null)
	    	return;

	    if (wcTreeNode.m_cNode == null)
	    	return;

	    cNode = wcTreeNode.m_cNode;

	    // for root node, take first child;
	    if (cNode.m_nType == WCDocNode.NDT_ROOT)
	    	cNode = cNode.m_cChildNode;
	    if (cNode == null)
	    	return;

	    // show page in browser
	    strURL = cNode.m_strFileName.length() != 0 ? 
	    		cNode.m_strFileName : cNode.m_strURL;

		// The external browser is used when the project asks for it or the frame has no internal
		// browser.
		if (m_wcDoc.m_wcProjectData.getUseExtBrowser() ||
				m_wcFrame.hasInternalBrowser() == false)
		{
		    // external browser
		    WCClass.showUrlInBrowser(strURL);
		}
		else
	    {
		    // internal browser
			m_wcFrame.showURL(strURL);
	    }
    }

	/**
	 * Opens the document's first page; any exception, as with no document set, is swallowed.
	 */
	public void browse_actionPerformed(ActionEvent e)
	{
		try
		{
			// browse
			m_wcDoc.showFirstPage(true);
		}
		catch (Exception e1)
		{
		}
	}
 
	/**
	 * The download items call the frame's Project menu handlers, so the popup and the menu bar
	 * behave the same.
	 */
	public void startDownload_actionPerformed(ActionEvent e)
	{
		m_wcFrame.jMenuProjectStart_actionPerformed(e);
	}
	
	public void pauseDownload_actionPerformed(ActionEvent e)
	{
		m_wcFrame.jMenuProjectPause_actionPerformed(e);
	}
	
	public void stopDownload_actionPerformed(ActionEvent e)
	{
		m_wcFrame.jMenuProjectStop_actionPerformed(e);
	}
	
	public void addUrlFilter_actionPerformed(ActionEvent e)
	{
		m_wcFrame.jMenuProjectAddUrlFilter_actionPerformed(e);
	}

	public void select_actionPerformed(ActionEvent e)
	{
		m_wcFrame.jMenuProjectSelectDownload_actionPerformed(e);
	}

	/**
	 * Opens the find dialog with this tree in m_cTree; callback_Find is the method here that runs
	 * a search.
	 */
	public void find_actionPerformed(ActionEvent e)
	{
	    WCDialogs.WCFindDlg dlg = new WCDialogs.WCFindDlg(m_wcFrame, true);

	    // passa data para dialog
	    dlg.m_cTree = this;
	    dlg.updateData(false);
	    dlg.showDialog(); // mostra dialog
	}

	/**
	 * Searches from the first selected document node in the direction bFindDown gives and selects
	 * the match. A match that has no row, such as a node left out by the HTML-only filter, counts
	 * as not found and gives the warning. With nothing selected it returns silently.
	 */
	public void callback_Find(String strFindStr, int nFindOptions, boolean bFindDown)
	{
	    WCDocNode cNewNode;
	    Vector vDocNodes;
	    WCDocNode cStartNode;
	    DefaultMutableTreeNode treeNode;

	    treeNode = null;

		vDocNodes = getSelNodesObjects();
		if (vDocNodes.size() == 0)
		    return;
		cStartNode = (WCDocNode)vDocNodes.get(0);
	    if ((cNewNode = m_wcDoc.findNode(strFindStr, nFindOptions, bFindDown, cStartNode)) != null &&
	    			(treeNode = findTreeNode(cNewNode)) != null)
	    {
	    	// selecta a arvore e mostra o node
		    if (treeNode != null)
		    	selectTreeNode(treeNode);

		    return;
	    }

	    // no node found, display warning
		String strText;
	    // The warning speaks of a file or of text according to the FIND_FILENAME option, followed
	    // by the searched string.
	    if (nFindOptions == WCDoc.FIND_FILENAME)
	        strText = "Can't find more matches for this file\n";
	    else
	    	strText = "Can't find more matches for this text\n";
	    strText += strFindStr;

	    m_wcFrame.showMessage(strText);
	}

	/**
	 * Adds one or more links under the single selected node from a blank, editable properties
	 * dialog. Adding is refused while a download runs unpaused, with nothing selected, and with
	 * several nodes selected.
	 */
	public void addLink_actionPerformed(ActionEvent e)
	{
		WCDocNode cParentNode;
		Vector vDocNodes;
		boolean bMulti;
		DefaultMutableTreeNode treeNode;

		if (m_wcDoc.isDownloading() == true && m_wcDoc.isPaused() == false)
		    return;

	    cParentNode = null;
		vDocNodes = getSelNodesObjects();
		if (vDocNodes.size() == 0)
			return;
		bMulti = vDocNodes.size() > 1;
		if (bMulti)
			return;
		cParentNode = (WCDocNode)vDocNodes.get(0);

	    // create properties dialog
	    WCDialogs.WCPropDlg dlg = new WCDialogs.WCPropDlg(m_wcFrame, true);

	    // passa data para dialog
	    dlg.m_strTitle = "";
	    dlg.m_strURL = "";
	    dlg.m_strFileName = "";
	    dlg.m_strStatus = "";
	    dlg.m_strFileSize = "";
	    dlg.m_strLevel = "";
	    // seta opcoes no dialog
	    dlg.m_bInitChange = true;
	    dlg.m_bAllowChange = true;
	    // mostra dialog
	    dlg.updateData(false);
	    dlg.showDialog();
	    // Cancel adds nothing.
	    if (dlg.getFinishedOK() == false)
	        return;

		// extract all links
		Vector <String> vData;
		vData = new Vector <String>();
		int nParsedQuant;

		// decodeURL may split the entered text into several URLs in vData; if it returns false or
		// finds none, the text is used as one URL.
		if (m_wcDoc.decodeURL(dlg.m_strURL, vData))
			nParsedQuant = vData.size();
		else
			nParsedQuant = 0;

	    if (nParsedQuant != 0)
	    {
	    	String strOtherURL;
	    	WCDocNode cOtherNode;

	    	// add parsed links
	        for (int i = 0; i < nParsedQuant; i++)
	        {
	            // cria um node
	            strOtherURL = vData.get(i);
	            // Every parsed URL gets the same title. The row is attached under the new node's
	            // m_cParentNode, which addNewNode sets and which may differ from the selected
	            // node.
	            cOtherNode = m_wcDoc.addNewNode(strOtherURL, dlg.m_strTitle, cParentNode);
	            if (cOtherNode != null)
	            {
	                // adiciona item ao tree
	                treeNode = addNode(cOtherNode.m_strTitle, cOtherNode, cOtherNode.m_cParentNode.m_treeNode);
	                cOtherNode.m_treeNode = treeNode;
	            }
	        }
	    }
	    else
	    {
	    	WCDocNode cNewNode;

	    	// cria um node
	        cNewNode = m_wcDoc.addNewNode(dlg.m_strURL, dlg.m_strTitle, cParentNode);
	        if (cNewNode != null)
	        {
	            // adiciona item ao tree
	        	treeNode = addNode(cNewNode.m_strTitle, cNewNode, cNewNode.m_cParentNode.m_treeNode);
	        	cNewNode.m_treeNode = treeNode;
	        }
	    }

	    // update tree: new links go beside a non-HTML node, so its parent is reloaded
	    updateTreeNode(false, cParentNode.m_nType == WCDocNode.NDT_OTHER_FILE ? cParentNode.m_cParentNode : cParentNode, m_wcDoc.m_wcProjectData.getTreeUpdateState());
	}

	/**
	 * Deletes the selected rows and their document nodes after confirmation, and optionally their
	 * downloaded files; refused while a download runs unpaused. The multi-delete loop pairs the
	 * two selection vectors by index, which relies on both listing the selection in the same
	 * order.
	 */
	public void deleteLink_actionPerformed(ActionEvent e)
    {
		WCDocNode cNode;
		Vector vDocNodes;
		Vector vTreeNodes;
		DefaultMutableTreeNode node;
		DefaultMutableTreeNode nodeSelect;
		boolean bMulti;
		boolean bHasChilds;
		boolean bAskToDeleteFiles;
		boolean bDeleteFiles;
		String strText;
		DefaultTreeModel treeModel;

		if (m_wcDoc.isDownloading() == true && m_wcDoc.isPaused() == false)
		    return;

		try
		{
		    cNode = null;
		    node = null;
		    nodeSelect = null;

			vDocNodes = getSelNodesObjects();
			vTreeNodes = getSelTreeNodes();
			// Nothing selected, or only rows without document nodes, leaves nothing to delete.
			if (vDocNodes.size() == 0 || vTreeNodes.size() == 0)
				return;
	
			bMulti = false;
			bHasChilds = false;
			bAskToDeleteFiles = false;
			bDeleteFiles = false;
	
			// get flags
			bMulti = vDocNodes.size() > 1;
			if (bMulti)
			{
				bHasChilds = false;
	
				// check if the file of any node exists on local disk
				bAskToDeleteFiles = false;
				for (int i = 0; i < vDocNodes.size(); i++)
				{
					cNode = (WCDocNode)vDocNodes.get(i);
					if (cNode != null)
					{
						// One existing local file is enough to ask about deleting files, so the
						// search stops at the first.
						if (m_wcDoc.fileExists(cNode.m_strFileName))
						{
							// if this file exists
							bAskToDeleteFiles = true;
							// get out of the search
							break;
						}
					}
				}
			}
			else
			{
				cNode = (WCDocNode)vDocNodes.get(0);
				if (cNode == null)
					return;
	
				if (cNode.m_nType == WCDocNode.NDT_ROOT)
				{
					// root node can't be deleted
					return;
				}
	
				// A child makes the question mention child links, since the row's whole subtree is
				// removed with it.
				bHasChilds = (cNode.m_cChildNode != null ? true : false);
	
				// check if the filename exists on local disk
				bAskToDeleteFiles = m_wcDoc.fileExists(cNode.m_strFileName);
			}
	
			// ask for confirmation to delete
			if (bMulti == false)
			{
				strText = (!bHasChilds ? "Do you want to delete this link?\n" :
				    "Do you want to delete this link \n and all its child links?\n");
			}
			else
			{
				strText = "Do you want to delete these links?\n";
			}
	
			if (m_wcFrame.askQuestion(strText) == false)
				return;
	
			// ask for confirmation to delete files
			if (bAskToDeleteFiles)
			{
				// The question about downloaded files is asked only when a local file exists;
				// otherwise files are kept.
				if (m_wcFrame.askQuestion("Do you also want to delete downloaded files?") == true)
					bDeleteFiles = true;
			}
	
			// performe delete
			treeModel = (DefaultTreeModel)getModel();
			if (bMulti)
			{
				for (int i = 0; i < vTreeNodes.size(); i++)
				{
					// root node can't be deleted
					cNode = (WCDocNode)vDocNodes.get(i);
					// A selected root is skipped while the other selected rows are still removed.
					if (cNode != null && cNode.m_nType == WCDocNode.NDT_ROOT)
						continue;

					// The next selection is the next sibling, else the previous one, else the
					// parent, else the root, taken before removal while the links still exist.
					// Example: deleting the last of three children selects the middle one.
					node = (DefaultMutableTreeNode)vTreeNodes.get(i);
					// get new select node
					if ((nodeSelect = node.getNextSibling()) == null)
						if ((nodeSelect = node.getPreviousSibling()) == null)
							if ((nodeSelect = (DefaultMutableTreeNode)node.getParent()) == null)
								nodeSelect = getRoot();
							
					// delete selected nodes
					treeModel.removeNodeFromParent(node);
					
					if (nodeSelect != null)
						selectTreeNode(nodeSelect);
	
					// delete nodes
					m_wcDoc.deleteTreeNode(cNode, bDeleteFiles);
				}
			}
			else
			{
				node = (DefaultMutableTreeNode)vTreeNodes.get(0);
				// get new select node
				if ((nodeSelect = node.getNextSibling()) == null)
					if ((nodeSelect = node.getPreviousSibling()) == null)
						if ((nodeSelect = (DefaultMutableTreeNode)node.getParent()) == null)
							nodeSelect = getRoot();

				// delete selected nodes
				treeModel.removeNodeFromParent(node);

				// Selection is set only after removeNodeFromParent, which fires the model's remove
				// event, so it lands on a row that still exists; the document node is deleted
				// last.
				if (nodeSelect != null)
					selectTreeNode(nodeSelect);

				// delete nodes
				cNode = (WCDocNode)vDocNodes.get(0);
	            m_wcDoc.deleteTreeNode(cNode, bDeleteFiles);
			}
	    }
	    catch (Exception e1)
	    {
	    }
    }

	/**
	 * Refresh and delete of the whole tree are handled by the frame.
	 */
	public void refresh_actionPerformed(ActionEvent e)
    {
    	m_wcFrame.refreshContentsTree();
    }

	public void delete_actionPerformed(ActionEvent e)
    {
    	m_wcFrame.deleteContentsTree();
    }

	public void properties_actionPerformed(ActionEvent e)
    {
		showNodeProperties();
    }

	/**
	 * Returns the selected rows in getSelectionPaths order, or an empty vector with no selection.
	 */
	protected Vector getSelTreeNodes()
	{
		WCTreeNode treeNode = null;
		Vector <DefaultMutableTreeNode> vTreeNodes = new Vector <DefaultMutableTreeNode>();
		DefaultMutableTreeNode node;
		TreePath[] treePath;

		treePath = getSelectionPaths(); 
		if (treePath == null)
		    return vTreeNodes;

		// get selected nodes
		for (int i = 0; i < treePath.length; i++)
		{
			node = (DefaultMutableTreeNode)treePath[i].getLastPathComponent();
			if (node != null)
				vTreeNodes.add(node);
		}
	
		return vTreeNodes;
    }

	/**
	 * Returns the document nodes of the selected rows in the same order; rows without a document
	 * node, like the placeholder root, are left out, so the result can be shorter than
	 * getSelTreeNodes.
	 */
	protected Vector getSelNodesObjects()
	{
		WCTreeNode treeNode = null;
		WCDocNode cNode = null;
		Vector <WCDocNode> vDocNodes = new Vector <WCDocNode>();
		DefaultMutableTreeNode node;
		TreePath[] treePath;

		treePath = getSelectionPaths(); 
		if (treePath == null)
		    return vDocNodes;

		// get selected nodes
		for (int i = 0; i < treePath.length; i++)
		{
			node = (DefaultMutableTreeNode)treePath[i].getLastPathComponent();
			if (node != null)
				treeNode = (WCTreeNode)node.getUserObject();
			if (treeNode != null)
			{
				cNode = treeNode.m_cNode;
				if (cNode != null)
					vDocNodes.add(cNode);
			}
		}
	
		return vDocNodes;
    }

	/**
	 * Replaces the selection with this row and scrolls it into view, expanding its ancestors as
	 * needed.
	 */
	private void selectTreeNode(DefaultMutableTreeNode treeNode)
	{
		TreePath treePath = new TreePath(treeNode.getPath());
		setSelectionPath(treePath);
		scrollPathToVisible(treePath);
	}

	private DefaultMutableTreeNode findTreeNode(WCDocNode cNode)
	{
		DefaultMutableTreeNode treeRootNode;

		treeRootNode = getRoot();
		if (treeRootNode == null)
			return null;

		return findTreeNode(treeRootNode, cNode);
	}

	/**
	 * Depth-first search by identity: the node itself, then its first child's subtree, then its
	 * next sibling and the rest of that sibling chain. Started at the root it covers the whole
	 * tree, since the root has no sibling. Any exception gives null, the same as no match.
	 */
	private DefaultMutableTreeNode findTreeNode(DefaultMutableTreeNode cOriginTreeNode, WCDocNode cOriginDocNode)
	{
	    WCTreeNode wcTreeNode;
	    DefaultMutableTreeNode node;
	    DefaultMutableTreeNode nodeReturn;

		try
		{
		    wcTreeNode = null;
		    node = null;
		    nodeReturn = null;

		    if (cOriginDocNode == null || cOriginTreeNode == null)
		    	return null;

		    // check current node
		    if ((wcTreeNode = (WCTreeNode)cOriginTreeNode.getUserObject()) != null)
		    {
		    	// check if it is the same
		    	if (wcTreeNode.m_cNode == cOriginDocNode)
		    		return cOriginTreeNode;
		    }

		    // check the first child node; if valid call recursively
		    if (cOriginTreeNode.getChildCount() != 0)
		    {
		    	if ((node = (DefaultMutableTreeNode)cOriginTreeNode.getChildAt(0)) != null)
		    	{
			        if ((nodeReturn = findTreeNode(node, cOriginDocNode)) != null)
			        	return nodeReturn;
		    	}
		    }

		    // check the next node; if valid call recursively
		    if ((node = cOriginTreeNode.getNextSibling()) != null)
		    {
		        if ((nodeReturn = findTreeNode(node, cOriginDocNode)) != null)
		        	return nodeReturn;
		    }
		}
		catch (Exception e)
		{
		}

		return null;
	}
}
