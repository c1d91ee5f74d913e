/*
 * Keeps a project tree of WCDocNode objects joined by previous-sibling, next-sibling, parent and
 * first-child references, and tracks how many non-root nodes it holds in m_nNodeQuant. Most
 * operations start at an origin node and step through the tree with findNextNode, which goes depth
 * first (a node, then its children, then its next sibling). On that walk the class picks the next
 * node to download, deletes branches along with their files, counts nodes for status displays,
 * searches titles, URLs and file names, rewrites links, builds a printable page and uploads
 * exported files. Saving numbers the nodes in walk order and turns their links into those numbers,
 * and loading turns the numbers back into references. addRoot, or a load onto an existing root,
 * must come before the other calls, because most of them start from getRootNode().
 */
package wc;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Date;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Each node is reachable only through its four link fields, so every method that adds or removes a
 * node must keep both ends of each link consistent and must adjust m_nNodeQuant itself.
 */
public class WCDocTree {
    /**
     * Upper limit that loadNodes applies to the node count read from a file; the limit there is
     * one higher so that the root can be counted as well.
     */
    final static int MAX_NODE_QUANT = 100000000;
    /**
     * Top of the tree. It is null until addRoot or loadNodes sets it, and deleteRoot clears it.
     */
    WCDocNode m_cRootNode = null;
    /**
     * Number of nodes excluding the root, kept up to date by the add and delete methods. During
     * saveData it briefly includes the root, and loadNodes takes that extra one away after
     * reading.
     */
    int m_nNodeQuant = 0;

    public WCDocNode getRootNode() {
        return m_cRootNode;
    }

    /**
     * Replaces the whole tree with a new, unlinked root and resets the count. strTitle must not be
     * null because its length is read.
     */
    public WCDocNode addRoot(String strTitle) {
        WCDocNode cNode = new WCDocNode(WCDocNode.NDT_ROOT);
        // An empty title becomes "New Project"; any other title is kept exactly as given.
        if (strTitle.length() == 0) {
            strTitle = "New Project";
        }
        cNode.setTitle(strTitle);

        // The root starts with all four links cleared, so any nodes from an earlier tree are no
        // longer reachable from it.
        cNode.m_cPrevNode = null;
        cNode.m_cNextNode = null;
        cNode.m_cParentNode = null;
        cNode.m_cChildNode = null;

        m_cRootNode = cNode;

        // The root is not counted, so a tree holding only its root has a count of 0.
        m_nNodeQuant = 0;

        return cNode;
    }

    /**
     * Drops the reference to the root, which makes the whole tree unreachable through this object,
     * and sets the count to 0.
     */
    public void deleteRoot() {
        m_cRootNode = null;
        m_nNodeQuant = 0;
    }

    /**
     * Returns the first node, in findNextNodeEx order, that has neither a child nor a next
     * sibling. Because findNextNodeEx prefers the next sibling over the first child, the result is
     * found by going to the last sibling, then to its first child, and repeating. Example: root R
     * has children A and B, and B has child B1. The walk goes R to A, then to B, then to B1, and
     * B1 is returned. A null origin gives null.
     */
    public WCDocNode getLastNode(WCDocNode cOriginNode) {
        if (cOriginNode == null){
            return null;
        }

        WCDocNode cNode = cOriginNode;

        while (cNode != null) {
            if (cNode.m_cChildNode == null && cNode.m_cNextNode == null){
                return cNode;
            }
            cNode = findNextNodeEx(cNode, cOriginNode);
        }
        return null;
    }

    /**
     * Creates a node of type NDT_OTHER_FILE, places it relative to cOriginNode through
     * setRelativeNodes, and adds one to the count.
     */
    public WCDocNode addLink(WCDocNode cOriginNode) {
        WCDocNode newNode = new WCDocNode(WCDocNode.NDT_OTHER_FILE);
        newNode.setRelativeNodes(cOriginNode, true);
        m_nNodeQuant++;
        return newNode;
    }

    /**
     * Same as addLink except that the new node is of type NDT_HTML. The count goes up by one here,
     * so removing the node with deleteNodes or deleteNode takes it off again.
     */
    public WCDocNode addFolder(WCDocNode cOriginNode) {
        WCDocNode newNode = new WCDocNode(WCDocNode.NDT_HTML);
        newNode.setRelativeNodes(cOriginNode, true);
        m_nNodeQuant++;
        return newNode;
    }

    /**
     * Checks nodes in depth-first order from cOriginNode and returns the first whose URL matches
     * strURL according to WCUrl.sameURL. Returns null if nothing matches, or at once if
     * cOriginNode is null.
     */
    public WCDocNode nodeExist(WCDocNode cOriginNode, String strURL) {
        WCUrl cURL = new WCUrl();

        WCDocNode cNode = cOriginNode;

        while (cNode != null){
            if (cURL.sameURL(cNode.getURL(), strURL)){
                return cNode;
            }
            cNode = findNextNode(cNode, cOriginNode);
        }
        return null;
    }

    /**
     * Removes cOriginNode and everything below it from the tree. The origin is first detached from
     * its siblings or from its parent, and then its branch is walked depth first. Each group of
     * siblings is cleaned, from the last one back to the first, when the walk climbs out of that
     * group, and the count is lowered once for each node cleaned. Deleting the root resets the
     * whole tree through deleteRoot.
     */
    public void deleteNodes(WCDocNode cOriginNode) {
        if (cOriginNode == null){
            return;
        }
        if (cOriginNode != null) {
            // Detaching only changes the neighbours. The origin keeps its own m_cNextNode and
            // m_cParentNode, so the walk below has to make sure it never follows them.
            if (cOriginNode.m_cPrevNode != null){
                cOriginNode.m_cPrevNode.m_cNextNode = cOriginNode.m_cNextNode;
            }
            else if (cOriginNode.m_cParentNode != null){
                cOriginNode.m_cParentNode.m_cChildNode = cOriginNode.m_cNextNode;
            }
            if (cOriginNode.m_cNextNode != null){
                cOriginNode.m_cNextNode.m_cPrevNode = cOriginNode.m_cPrevNode;
            }
        }

        // Walk the sub-tree and clean its nodes
        WCDocNode cNode = cOriginNode;
        // The walk moves through nodes in the same order as findNextNode, but it cleans nodes
        // along the way, so every following link is read before the nodes that hold it are
        // cleaned.
        while (cNode != null) {
            WCDocNode cNextNode;
            // If node has any children, return first child node
            if (cNode.m_cChildNode != null){
                cNextNode = cNode.m_cChildNode;
            }
            // The origin is already unlinked, so a childless origin ends the walk here
            else if (cNode == cOriginNode) {
                cNextNode = null;
            }
            // If node doesn't have any children and it is the last sibling, move up the tree
            else if (cNode.m_cNextNode == null) {
                boolean bFound = false;
                cNextNode = cNode;
                WCDocNode parentNode;

                // The climb stops below the origin. The origin's children are cleaned in the block
                // after the loop, and the origin itself last of all.
                while ((parentNode = cNextNode.m_cParentNode) != null &&
                        parentNode != cOriginNode) {
                    WCDocNode cPrevNode = cNextNode;
                    // The previous-sibling link is saved before clean() is called, so the backward
                    // pass does not depend on what clean() leaves in the node.
                    while (cPrevNode != null) {
                        WCDocNode cTempNode = cPrevNode.m_cPrevNode;
                        cPrevNode.clean();
                        m_nNodeQuant--;
                        cPrevNode = cTempNode;
                    }

                    // If parent node doesn't have any siblings, move up to higher level
                    cNextNode = parentNode.m_cNextNode;
                    if (cNextNode == null) {
                        cNextNode = parentNode;
                        continue;
                    }

                    // Else if parent node has any siblings, move to the next sibling
                    bFound = true;
                    cPrevNode = parentNode;
                    while (cPrevNode != null) {
                        WCDocNode cTempNode = cPrevNode.m_cPrevNode;
                        cPrevNode.clean();
                        m_nNodeQuant--;
                        cPrevNode = cTempNode;
                    }
                    break;
                }

                //  If there is no significant siblings, return nothing.
                if (!bFound) {
                    // When the climb ends because the parent is the origin, the last group of
                    // siblings reached is the origin's direct children, and they are cleaned here.
                    if (parentNode == cOriginNode && cNextNode != null) {
                        WCDocNode cPrevNode = cNextNode;
                        while (cPrevNode != null) {
                            WCDocNode cTempNode = cPrevNode.m_cPrevNode;
                            cPrevNode.clean();
                            m_nNodeQuant--;
                            cPrevNode = cTempNode;
                        }
                    }
                    cNextNode = null;
                }
            }
            // If node doesn't have children and it is not the last sibling, return next sibling
            else {
                cNextNode = cNode.m_cNextNode;
            }
            cNode = cNextNode;
        }

        // The root is not included in m_nNodeQuant, so deleting it resets the tree instead of
        // lowering the count.
        if (cOriginNode.m_nType == WCDocNode.NDT_ROOT) {
            this.deleteRoot();
        }
        else {
            m_nNodeQuant--;
        }
        cOriginNode.clean();
    }

    /**
     * Removes cOriginNode from the tree and, if bDeleteChildNodes is set, removes its branch as
     * well; otherwise its children move up to the origin's former parent. Each node visited either
     * has its file and that file's directory deleted (bDeleteFiles) or, for HTML and Java nodes,
     * has its file time moved back. The result is always true.
     */
    public boolean deleteNode(WCDocNode cOriginNode, WCDoc wcDoc, boolean bDeleteChildNodes, boolean bDeleteFiles)
    {
        WCUrl wcUrl;

        WCDocNode cOriginalParentNode = null;

        // Detaches the origin from its neighbours in the same way as deleteNodes. The parent is
        // saved before clean() can clear it.
        if (cOriginNode != null) {
            if (cOriginNode.m_cPrevNode != null){
                cOriginNode.m_cPrevNode.m_cNextNode = cOriginNode.m_cNextNode;
            }
            else if (cOriginNode.m_cParentNode != null){
                cOriginNode.m_cParentNode.m_cChildNode = cOriginNode.m_cNextNode;
            }
            if (cOriginNode.m_cNextNode != null){
                cOriginNode.m_cNextNode.m_cPrevNode = cOriginNode.m_cPrevNode;
            }

            cOriginalParentNode = cOriginNode.m_cParentNode;
        }

        wcUrl = new WCUrl();

        WCDocNode cNode = cOriginNode;
        while (cNode != null)
        {
            // Removal uses the node's m_strFileName, and also the directory that WCUrl.getFileDir
            // returns for it unless that directory is empty. Nodes whose file name is empty are
            // skipped.
            if (bDeleteFiles) {
                if (cNode.m_strFileName.length() > 0) {
                    wcDoc.deleteFile(cNode.m_strFileName);

                    String strDirName = wcUrl.getFileDir(cNode.m_strFileName);
                    if (strDirName.length() > 0){
                        wcDoc.deleteDir(strDirName);
                    }
                }
            }
            else {
                // When files are kept, the modification time of each HTML or Java file is set
                // 60000 ms (one minute) earlier. Example: a file stamped 12:00:30 becomes
                // 11:59:30. Nodes whose file time cannot be read are left as they are.
                if (cNode.m_nFileType == WCDocNode.FT_HTML ||
                    cNode.m_nFileType == WCDocNode.FT_JAVA) {
                    if (cNode.m_strFileName.length() > 0) {
                        Date cFileTime = wcDoc.getFileTime(cNode.m_strFileName);
                        if (cFileTime != null) {
                            long lNewMilliseconds = cFileTime.getTime();
                            lNewMilliseconds -= 60000;
                            cFileTime = new Date(lNewMilliseconds);
                            wcDoc.setFileTime(cNode.m_strFileName, cFileTime);
                        }
                    }
                }
            }

            // The branch is walked either when children are to be deleted, or once the walk has
            // already moved past the origin. When bDeleteChildNodes is false, the origin itself
            // goes to the re-parenting branch instead.
            if (bDeleteChildNodes || cNode != cOriginNode) {
                WCDocNode cNextNode;
                // Look for nodes in the tree to delete
                if (cNode.m_cChildNode != null){
                    cNextNode = cNode.m_cChildNode;
                }
                else if (cNode.m_cNextNode != null && cNode != cOriginNode) {
                    cNextNode = cNode.m_cNextNode;
                }
                else {
                    boolean bFound = false;
                    cNextNode = cNode;
                    WCDocNode parentNode;

                    // The extra check cNextNode != cOriginNode means a childless origin ends the
                    // walk straight away. In that case parentNode is the origin's former parent,
                    // which is not the origin, so cNextNode becomes null below.
                    while ((parentNode = cNextNode.m_cParentNode) != null &&
                            parentNode != cOriginNode && cNextNode != cOriginNode) {
                        WCDocNode cPrevNode = cNextNode;
                        while (cPrevNode != null) {
                            WCDocNode cTempNode = cPrevNode.m_cPrevNode;
                            cPrevNode.clean();
                            m_nNodeQuant--;
                            cPrevNode = cTempNode;
                        }

                        // If parent node doesn't have any siblings, move up to higher level
                        cNextNode = parentNode.m_cNextNode;
                        if (cNextNode == null) {
                            cNextNode = parentNode;
                            continue;
                        }

                        // Else if parent node has any siblings, move to the next sibling
                        bFound = true;
                        cPrevNode = parentNode;
                        while (cPrevNode != null) {
                            WCDocNode cTempNode = cPrevNode.m_cPrevNode;
                            cPrevNode.clean();
                            m_nNodeQuant--;
                            cPrevNode = cTempNode;
                        }
                        break;
                    }

                    //  If there is no significant siblings, return nothing.
                    if (!bFound) {
                        if (parentNode == cOriginNode && cNextNode != null) {
                            WCDocNode cPrevNode = cNextNode;
                            while (cPrevNode != null) {
                                WCDocNode cTempNode = cPrevNode.m_cPrevNode;
                                cPrevNode.clean();
                                m_nNodeQuant--;
                                cPrevNode = cTempNode;
                            }
                        }
                        cNextNode = null;
                    }
                }
                cNode = cNextNode;
            }
            else {
                // The origin is already unlinked, so the first child is linked after the parent's
                // last remaining child, or becomes the parent's first child when none remain.
                // Each child's parent link then becomes the former parent,
                // which is null when the origin had none.
                if (cOriginNode.m_cChildNode != null) {
                    WCDocNode cOriginChildNode = cOriginNode.m_cChildNode;

                    if (cOriginNode.m_cParentNode != null) {
                        WCDocNode cParentChildNode = cOriginNode.m_cParentNode.getLastChildNode();

                        if (cParentChildNode != null){
                            cParentChildNode.m_cNextNode = cOriginChildNode;
                            cOriginChildNode.m_cPrevNode = cParentChildNode;
                        }
                        else {
                            cOriginNode.m_cParentNode.m_cChildNode = cOriginChildNode;
                        }
                    }

                    while (cOriginChildNode != null){
                        cOriginChildNode.m_cParentNode = cOriginNode.m_cParentNode;
                        cOriginChildNode = cOriginChildNode.m_cNextNode;
                    }
                }

                break;
            }
        }

        // The former parent's m_dwFileSize is set to -1 after one of its children has been
        // removed.
        if (cOriginalParentNode != null) {
            cOriginalParentNode.m_dwFileSize = -1;
        }

        // As in deleteNodes, deleting the root resets the tree, and any other node lowers the
        // count by one. cOriginNode is cleaned last, after the walk no longer needs its links.
        if (cOriginNode != null) {
            if (cOriginNode.m_nType == WCDocNode.NDT_ROOT) {
                this.deleteRoot();
            }
            else {
                m_nNodeQuant--;
            }
            cOriginNode.clean();
        }
        return true;
    }

    /**
     * Returns the child of the root at the zero-based position nStartURLindex, or null if there is
     * no root or not enough children. Example: with children A, B and C, index 2 gives C and index
     * 3 gives null. Index 0, or a negative index, gives the first child, which may be null.
     */
    public WCDocNode getStartNode(int nStartURLindex) {
        WCDocNode cRootNode = getRootNode();
        if (cRootNode == null){
            return null;
        }

        WCDocNode cStartNode = cRootNode.m_cChildNode;
        // Each step requires a next sibling. A chain that ends early returns null, not the last
        // child reached.
        for (int i = 1; i <= nStartURLindex; i++) {
            if (cStartNode == null || cStartNode.m_cNextNode == null){
                return null;
            }
            cStartNode = cStartNode.m_cNextNode;
        }
        return cStartNode;
    }

    public int getTreeNodesOuant() {
        return m_nNodeQuant;
    }

    /**
     * Rebuilds the count by walking the whole tree from the root. findAllNodesOuant also renumbers
     * m_nNodeIndex on every node it visits, so any indexes already set for saving are overwritten.
     */
    public void adjustNodesOuant() {
        if (m_cRootNode == null){
            return;
        }

        m_nNodeQuant = 0;

        // Calculate the total number of files in the tree
        m_nNodeQuant = this.findAllNodesOuant(m_cRootNode);

        m_nNodeQuant--;	// We have to substruct the root node
    }

    /**
     * Picks the next node to download by walking depth first from cOriginNode and skipping the
     * root. A node it returns is marked NSTATUS_TAKEN. pnMinLevel is read and written: it gets the
     * level of the node returned, or, when nothing at the current level is found, the level the
     * caller could move to next. A node that passes every check except download priority is
     * remembered, and it is returned only when no other node is found and the product type is 1.
     */
    public WCDocNode findNextNodeToLoad(WCDocNode cOriginNode, WCDoc wcDoc, int nCurLevel, WCMisc.WCInt pnMinLevel)
    {
        WCDocNode cNode;
        WCDocNode cNonPriorityNode = null;

        WCProject cProjectData = wcDoc.m_wcProjectData;
        WCUrl cURL = new WCUrl();

        cNode = cOriginNode;

        // Walk the tree starting from the origin node
        while (cNode != null)
        {
            // Root node already exists
            if (cNode != this.getRootNode())
            {
                // checkNodeStatus decides which states can be picked for the current download
                // type: selected nodes, selected error nodes, or new and recheck nodes.
                if (checkNodeStatus(cNode, wcDoc) == true) {
                    // When node status is fine
                    if (wcDoc.getDownloadType() == WCDoc.DOWNLOAD_TYPE_SELFILES || wcDoc.getDownloadType() == WCDoc.DOWNLOAD_TYPE_ERRORFILES) {
                        // When downloading selected or error files, no URL, type or level filter
                        // is applied. The first node that meets the priority is taken, and its
                        // sub-status is reset to NSUBSTATUS_INIT.
                        if (wcDoc.nodeMeetsDownloadPriority(cNode)) {
                            cNode.setStatus(WCDocNode.NSTATUS_TAKEN);
                            cNode.setSubStatus(WCDocNode.NSUBSTATUS_INIT);
                            return cNode;
                        }
                        else {
                            // Only the first node that fails the priority check is kept, so the
                            // fallback is always the earliest such node in walk order.
                            if (cNonPriorityNode == null) {
                                cNonPriorityNode = cNode;
                            }
                        }
                    }
                    else if (cURL.checkNodeFileURLandType(cNode, wcDoc) && checkNodeLinkLevel(cNode, wcDoc)) {
                        // Nodes that fail the URL, type or link-level check skip this switch and
                        // are passed to wcDoc.setFilteredNode. A search method that matches
                        // neither case picks nothing.
                        switch (cProjectData.getSearchMethod())
                        {
                            case WCProject.SMETHOD_BALANCED:
                                int nLevel;
                                if (!cProjectData.goDownOnly()) {
                                    // Normally the link level is used, and the tree level only
                                    // when the link level is Integer.MAX_VALUE. In down-only mode
                                    // the tree level is always used.
                                    nLevel = (cNode.m_nLinkLevel != Integer.MAX_VALUE) ? cNode.m_nLinkLevel : cNode.m_nLevel;
                                }
                                else {
                                    nLevel = cNode.m_nLevel;
                                }

                                // Neither down-only nor branch download
                                if (cProjectData.goDownOnly() == false && wcDoc.getDownloadBranch() == false) {
                                    // Node is within the current level
                                    if (nLevel >= 0 && nLevel <= nCurLevel) {
                                        // A node whose level is from 0 to nCurLevel is taken, and
                                        // pnMinLevel records that level. Example: with nCurLevel
                                        // 2, a node at level 1 is taken and pnMinLevel becomes 1.
                                        if (wcDoc.nodeMeetsDownloadPriority(cNode)) {
                                            cNode.m_nStatus = WCDocNode.NSTATUS_TAKEN;
                                            pnMinLevel.m_nData = nLevel;
                                            return cNode;
                                        }
                                        else {
                                            if (cNonPriorityNode == null) {
                                                cNonPriorityNode = cNode;
                                            }
                                        }
                                    }
                                    // Check for the containing the future levels
                                    else if (nLevel >= 0) {
                                        // A non-negative level above nCurLevel keeps the smallest
                                        // such level. Example: with nCurLevel 2, a start value of
                                        // -1 and nodes at levels 5 and then 3, pnMinLevel becomes
                                        // 5 and then 3.
                                        if (pnMinLevel.m_nData >= 0) {
                                            pnMinLevel.m_nData = WCMisc.min(pnMinLevel.m_nData, nLevel);
                                        }
                                        else {
                                            pnMinLevel.m_nData = nLevel;
                                        }
                                    }
                                    // Check for available levels below this one
                                    else if (nCurLevel < 0 && nLevel >= nCurLevel) {
                                        // Negative levels are taken only while nCurLevel is itself
                                        // negative, and only if they are not below it. Example:
                                        // with nCurLevel -3, a node at -2 is taken and a node at
                                        // -5 is not.
                                        if (wcDoc.nodeMeetsDownloadPriority(cNode)) {
                                            cNode.m_nStatus = WCDocNode.NSTATUS_TAKEN;
                                            pnMinLevel.m_nData = nLevel;
                                            return cNode;
                                        }
                                        else {
                                            if (cNonPriorityNode == null) {
                                                cNonPriorityNode = cNode;
                                            }
                                        }
                                    }
                                    else {
                                        // Every other level is recorded as the larger of the
                                        // current value and the node's level. A current value of
                                        // Integer.MAX_VALUE is treated as unset, and the node's
                                        // level replaces it.
                                        if (pnMinLevel.m_nData == Integer.MAX_VALUE) {
                                            pnMinLevel.m_nData = nLevel;
                                        }
                                        else {
                                            pnMinLevel.m_nData = WCMisc.max(pnMinLevel.m_nData, nLevel);
                                        }
                                    }
                                }
                                // Downloading only down the tree
                                else if (cProjectData.goDownOnly()) {
                                    // Download this node if it is within the level, an external link report or allowed from any location
                                    if ((nLevel >= 0 && nLevel <= nCurLevel) || cNode.getSubStatus() == WCDocNode.NSUBSTATUS_INCLUDE ||
                                            cURL.downloadFromAnyLocation(cNode, wcDoc)) {
                                        // In down-only mode a node outside the level range is also
                                        // taken if its sub-status is NSUBSTATUS_INCLUDE or if
                                        // downloadFromAnyLocation allows it. An INCLUDE sub-status
                                        // is reset to INIT when the node is taken.
                                        if (wcDoc.nodeMeetsDownloadPriority(cNode)) {
                                            cNode.m_nStatus = WCDocNode.NSTATUS_TAKEN;
                                            pnMinLevel.m_nData = nLevel;
                                            if (cNode.getSubStatus() == WCDocNode.NSUBSTATUS_INCLUDE) {
                                                cNode.setSubStatus(WCDocNode.NSUBSTATUS_INIT);
                                            }
                                            return cNode;
                                        }
                                        else {
                                            if (cNonPriorityNode == null) {
                                                cNonPriorityNode = cNode;
                                            }
                                        }
                                    }
                                    // Check for the containing the future levels
                                    else if (nLevel >= 0) {
                                        if (pnMinLevel.m_nData >= 0) {
                                            pnMinLevel.m_nData = WCMisc.min(pnMinLevel.m_nData, nLevel);
                                        }
                                        else {
                                            pnMinLevel.m_nData = nLevel;
                                        }
                                    }
                                    else {
                                        // In down-only mode a negative level that was not taken
                                        // above is passed to setFilteredNode and not considered
                                        // again in this call.
                                        wcDoc.setFilteredNode(cNode);
                                    }
                                }
                                // Load only those files, which belong to the downloading branch
                                else if (wcDoc.getDownloadBranch() && isBranchNode(cNode, wcDoc.getBranchNode())) {
                                    // Only nodes with the branch node above them reach this point.
                                    // Their level is compared without the non-negative check, so
                                    // any level up to nCurLevel is taken.
                                    if (nLevel <= nCurLevel) {
                                        if (wcDoc.nodeMeetsDownloadPriority(cNode)) {
                                            cNode.m_nStatus = WCDocNode.NSTATUS_TAKEN;
                                            pnMinLevel.m_nData = nLevel;
                                            if (cNode.getSubStatus() == WCDocNode.NSUBSTATUS_INCLUDE) {
                                                cNode.setSubStatus(WCDocNode.NSUBSTATUS_INIT);
                                            }
                                            return cNode;
                                        }
                                        else {
                                            if (cNonPriorityNode == null) {
                                                cNonPriorityNode = cNode;
                                            }
                                        }
                                    }
                                    // Check for the containing the future levels
                                    else {
                                        if (pnMinLevel.m_nData >= 0) {
                                            pnMinLevel.m_nData = WCMisc.min(pnMinLevel.m_nData, nLevel);
                                        }
                                        else {
                                            pnMinLevel.m_nData = nLevel;
                                        }
                                    }
                                }
                                break;
                            case WCProject.SMETHOD_RECURSIVE:
                                // The recursive method ignores levels completely and takes the
                                // first node in walk order that meets the priority.
                                if (wcDoc.nodeMeetsDownloadPriority(cNode)) {
                                    cNode.m_nStatus = WCDocNode.NSTATUS_TAKEN;
                                    return cNode;
                                }
                                else {
                                    if (cNonPriorityNode == null) {
                                        cNonPriorityNode = cNode;
                                    }
                                }
                                break;
                        }
                    }
                    else {
                        wcDoc.setFilteredNode(cNode);
                    }
                }
            }
            cNode = findNextNode(cNode, cOriginNode);
        }

        // The fallback node is used only after the walk has ended without a pick, and only for
        // product type 1. It gets the same TAKEN and INCLUDE-to-INIT changes as a node picked
        // directly.
        if (WCClass.getProductType() == 1) {
            if (cNode == null && cNonPriorityNode != null) {
                cNonPriorityNode.m_nStatus = WCDocNode.NSTATUS_TAKEN;
                if (cNonPriorityNode.getSubStatus() == WCDocNode.NSUBSTATUS_INCLUDE) {
                    cNonPriorityNode.setSubStatus(WCDocNode.NSUBSTATUS_INIT);
                }
                return cNonPriorityNode;
            }
        }
        return null;
    }

    /**
     * Returns the node after cStartNode in depth-first order: its first child, otherwise its next
     * sibling, otherwise the next sibling of the nearest ancestor that has one. The climb stops at
     * cOriginNode or at a node with no parent, and then returns null. Example: root R has children
     * A and B, and A has child A1. From A1 the climb reaches A, whose next sibling is B, so B is
     * returned. From B the parent is R, the origin, so null is returned.
     */
    protected WCDocNode findNextNode(WCDocNode cStartNode, WCDocNode cOriginNode)
    {
        WCDocNode cNextNode = null;

        // If node has any children, return first child node
        if (cStartNode.m_cChildNode != null){
            cNextNode = cStartNode.m_cChildNode;
        }
            // If node doesn't have any children and it is the last sibling, move up the tree
        else if (cStartNode.m_cNextNode == null) {
            boolean bFound = false;
            cNextNode = cStartNode;
            WCDocNode parentNode;

            // When the parent is the origin, the climb does not look at the origin's own next
            // sibling. That is what ends a walk started at the origin.
            while ((parentNode = cNextNode.m_cParentNode) != null &&
                    parentNode != cOriginNode) {
                // If parent node doesn't have any siblings, move up to higher level
                cNextNode = parentNode.m_cNextNode;
                if (cNextNode == null) {
                    cNextNode = parentNode;
                    continue;
                }

                // Else if parent node has any siblings, move to the next sibling
                bFound = true;
                break;
            }

            //  If there is no significant siblings, return nothing.
            if ( !bFound ) {
                // bFound is needed because, after an unsuccessful climb, cNextNode still holds the
                // last ancestor visited and not null.
                cNextNode = null;
            }
            return cNextNode;
        }
        // If node doesn't have children and it is not the last sibling, return next sibling
        else {
            cNextNode = cStartNode.m_cNextNode;
        }
        return cNextNode;
    }

    /**
     * An order used by getLastNode: the next sibling is preferred, then the first child. A node
     * with neither climbs its ancestors and returns the first child of the first ancestor's
     * previous sibling that has a child. The climb stops with null at cOriginNode or at a node
     * with no parent.
     */
    protected WCDocNode findNextNodeEx(WCDocNode cStartNode, WCDocNode cOriginNode)
    {
        WCDocNode cNextNode = null;

        // If node has any siblings, return first sibling
        if (cStartNode.m_cNextNode != null) {
            cNextNode = cStartNode.m_cNextNode;
        }
        // If node doesn't have children
        else if (cStartNode.m_cChildNode == null) {
            boolean bFound = false;
            cNextNode = cStartNode;
            WCDocNode parentNode;

            // Example of the climb: node X has no sibling and no child, its parent P has a
            // previous sibling Q, and Q's first child is Q1. Then Q1 is returned. If Q has no
            // children, the climb goes on from P.
            while ((parentNode = cNextNode.m_cParentNode) != null &&
                    parentNode != cOriginNode) {
                // Check for children of prev sibling of the parent node
                if (parentNode.m_cPrevNode != null) {
                    cNextNode = parentNode.m_cPrevNode.m_cChildNode;
                    if (cNextNode != null) {
                        bFound = true;
                        break;
                    }
                }

                // Move to parent node
                cNextNode = parentNode;
            }

            //  If there is no child, return nothing.
            if ( !bFound ) {
                cNextNode = null;
            }
            return cNextNode;
        }
        // If node doesn't have siblings but has children, return first child
        else {
            cNextNode = cStartNode.m_cChildNode;
        }
        return cNextNode;
    }

    /**
     * Returns the node before cStartNode for a backward search. If there is a previous sibling,
     * the result is the node that sibling's branch ends on when repeatedly following the last
     * sibling and then its first child, or the sibling itself if it has no children. Without a
     * previous sibling the result is the parent, which is null at the top.
     */
    protected WCDocNode findPrevNodeEx(WCDocNode cStartNode, WCDocNode cOriginNode)
    {
        WCDocNode cPrevNode = null;

        // If node has prev sibling, return the last descendant of the prev sibling
        if (cStartNode.m_cPrevNode != null) {
            cPrevNode = cStartNode.m_cPrevNode;
            if (cPrevNode != null) {
                boolean bFound = false;
                WCDocNode cChildNode = cPrevNode.m_cChildNode;
                WCDocNode cFoundNode = null;
                // Example: previous sibling S has children S1 and S2, and S2 has child T. The loop
                // goes S1, S2, T and returns T.
                while (cChildNode != null) {
                    cFoundNode = cChildNode;
                    if (cChildNode.m_cNextNode != null) {
                        cChildNode = cChildNode.m_cNextNode;
                    }
                    else {
                        cChildNode = cChildNode.m_cChildNode;
                    }
                }
                if (cFoundNode != null) {
                    cPrevNode = cFoundNode;
                }
                return cPrevNode;
            }
        }
        // If node doesn't have prev sibling but has parent node, return parent node
        else if (cStartNode.m_cParentNode != null) {
            cPrevNode = cStartNode.m_cParentNode;
        }
        return cPrevNode;
    }

    /**
     * In selected-files mode only the NSUBSTATUS_SELECTED sub-status counts. In error-files mode
     * the status must also be NSTATUS_ERROR. In any other mode only NSTATUS_NEW and
     * NSTATUS_RECHECK nodes can be loaded.
     */
    protected boolean checkNodeStatus(WCDocNode cNode, WCDoc wcDoc)
    {
        if (wcDoc.getDownloadType() == WCDoc.DOWNLOAD_TYPE_SELFILES) {

            if (cNode.getSubStatus() == WCDocNode.NSUBSTATUS_SELECTED) {
                return true;
            }
            return false;
        }
        else if (wcDoc.getDownloadType() == WCDoc.DOWNLOAD_TYPE_ERRORFILES) {
            if (cNode.getStatus() == WCDocNode.NSTATUS_ERROR && cNode.getSubStatus() == WCDocNode.NSUBSTATUS_SELECTED) {
                return true;
            }
            return false;
        }
        else if (cNode.getStatus() == WCDocNode.NSTATUS_NEW || cNode.getStatus() == WCDocNode.NSTATUS_RECHECK) {
            return true;
        }
        return false;
    }

    // Here we check if we need to load this node according to levels limits or no
    protected boolean checkNodeLinkLevel(WCDocNode cNode, WCDoc wcDoc) {
        // The result starts as true, so when the project sets no level limit every node passes.
        boolean bReturn = true;
        WCProject cProjectData = wcDoc.m_wcProjectData;

        // No level limits for these download types
        if (wcDoc.getDownloadType() == WCDoc.DOWNLOAD_TYPE_SELFILES || wcDoc.getDownloadType() == WCDoc.DOWNLOAD_TYPE_ERRORFILES) {
            return true;
        }
        else {
            // Offsite node: check the offsite level limits
            if (cNode.m_nLevel <= WCDocNode.LEVEL_OTHERSITE) {
                if (!cProjectData.limitOffsiteLevels()) {
                    bReturn = true;
                }
                else {
                    if (cNode.m_nFileType == WCDocNode.FT_HTML) {
                        bReturn = (cNode.m_nLinkLevel <= cProjectData.getMaxOffsiteLevels());
                    }
                    else {
                        // Non-HTML files may be one link level deeper than pages. Example: with
                        // max levels 3, a page at link level 4 fails, while an image at link level
                        // 4 passes and one at 5 fails.
                        bReturn = (cNode.m_nLinkLevel <= cProjectData.getMaxLevels() + 1);
                    }
                }
            }
            else {
                if (!cProjectData.limitLevels()) {
                    bReturn = true;
                }
                else {
                    if (cNode.m_nFileType == WCDocNode.FT_HTML) {
                        bReturn = (cNode.m_nLinkLevel <= cProjectData.getMaxLevels());
                    }
                    else {
                        bReturn = (cNode.m_nLinkLevel <= cProjectData.getMaxLevels() + 1);
                    }
                }
            }
        }

        // A rejected node also gets sub-status code 3, so the check changes the node as well as
        // returning a result.
        if (!bReturn) {
            cNode.setSubStatusCode(3);
        }
        return bReturn;
    }

    /**
     * Climbs from cOriginNode through findParentNode and returns true if cBranchNode is reached,
     * including when the two are the same node. Returns false once the climb runs out of parents.
     */
    protected boolean isBranchNode(WCDocNode cOriginNode, WCDocNode cBranchNode)
    {
        WCDocNode cNode = cOriginNode;
        while (cNode != null){
            if (cNode == cBranchNode) {
                return true;
            }
            cNode = findParentNode(cNode);
        }
        return false;
    }

    /**
     * Returns the parent of the node, or, if its parent link is null, the first non-null parent
     * link found by walking back through its earlier siblings. Returns null if none of them has
     * one.
     */
    protected WCDocNode findParentNode(WCDocNode cOriginNode)
    {
        WCDocNode cNode = cOriginNode;

        while (cNode != null) {
            if (cNode.m_cParentNode != null) {
                return cNode.m_cParentNode;
            }
            else {
                cNode = cNode.m_cPrevNode;
            }
        }
        return null;
    }

    protected WCDocNode findChildNode(WCDocNode cOriginNode)
    {
        return cOriginNode.m_cChildNode;
    }

    /**
     * Writes the tree to fileWrite as a node count followed by every node in depth-first order
     * from the root. Returns false if there is no root or an IOException occurs. The origin URL
     * path and directory name are passed on to each node's saveData unchanged.
     */
    public boolean saveData(RandomAccessFile fileWrite, String strOriginURLpath, String strOriginDirName) {
        boolean bReturn = true;

        try {
            if (prepareForSaveData() == false) {
                return false;
            }

            // This count includes the root, because prepareForSaveData has just recounted the tree
            // from the root. loadNodes relies on that when it subtracts one after loading.
            fileWrite.writeInt(m_nNodeQuant);

            saveNodes(getRootNode(), fileWrite, strOriginURLpath, strOriginDirName);
        }
        catch (IOException e) {
            bReturn = false;
        }
        return bReturn;
    }

    protected boolean prepareForSaveData() {
        boolean bReturn = true;

        WCDocNode cRootNode = getRootNode();
        if (cRootNode == null) {
            return false;
        }

        // Find total number of project files in the tree
        m_nNodeQuant = findAllNodesOuant(cRootNode);

        // Link indexes can only be set after every node has its own m_nNodeIndex from
        // findAllNodesOuant. Setting them earlier would store out-of-date numbers.
        if (setNodesIndexes(cRootNode) == false) {
            return false;
        }
        return bReturn;
    }

    /**
     * Counts the nodes reached from cOriginNode, counting the origin as well, and numbers them 0,
     * 1, 2 and so on in the same order. Example: R with children A and B gives R=0, A=1 and B=2,
     * and returns 3.
     */
    public int findAllNodesOuant(WCDocNode cOriginNode) {
        int nNodesQuant = 0;

        WCDocNode cNode = cOriginNode;

        while (cNode != null) {
            cNode.m_nNodeIndex = nNodesQuant;
            nNodesQuant++;
            cNode = findNextNode(cNode, cOriginNode);
        }

        return nNodesQuant;
    }

    /**
     * Counts the nodes whose file type is FT_HTML in the same walk, counting the origin if it
     * qualifies.
     */
    public int findHtmlNodesOuant(WCDocNode cOriginNode) {
        int nNodesQuant = 0;

        WCDocNode cNode = cOriginNode;

        while (cNode != null) {
            if (cNode.m_nFileType == WCDocNode.FT_HTML) {
                nNodesQuant++;
            }
            cNode = findNextNode(cNode, cOriginNode);
        }

        return nNodesQuant;
    }

    /**
     * Counts the nodes whose m_strFileName is reported as existing by wcDoc.fileExists, giving a
     * number of files present on disk rather than a number of tree entries.
     */
    public int findExistingFilesOuant(WCDocNode cOriginNode, WCDoc wcDoc) {
        int nNodesQuant = 0;

        WCDocNode cNode = cOriginNode;

        while (cNode != null) {
            if (wcDoc.fileExists(cNode.m_strFileName)){
                nNodesQuant++;
            }
            cNode = findNextNode(cNode, cOriginNode);
        }

        return nNodesQuant;
    }

    /**
     * Stores each link as the m_nNodeIndex of the node it points to, or as NULL_NODE_REFERENCE
     * when the link is null. Example: for A in R(A, B), the previous index is NULL_NODE_REFERENCE,
     * the next is 1 and the parent is 0. Always returns true.
     */
    public boolean setNodesIndexes(WCDocNode cOriginNode) {
        WCDocNode cNode = cOriginNode;

        while (cNode != null) {
            cNode.m_nPrevNodeIndex = cNode.m_cPrevNode != null ? cNode.m_cPrevNode.m_nNodeIndex : WCDocNode.NULL_NODE_REFERENCE;
            cNode.m_nNextNodeIndex = cNode.m_cNextNode != null ? cNode.m_cNextNode.m_nNodeIndex : WCDocNode.NULL_NODE_REFERENCE;
            cNode.m_nParentNodeIndex = cNode.m_cParentNode != null ? cNode.m_cParentNode.m_nNodeIndex : WCDocNode.NULL_NODE_REFERENCE;
            cNode.m_nChildNodeIndex = cNode.m_cChildNode != null ? cNode.m_cChildNode.m_nNodeIndex : WCDocNode.NULL_NODE_REFERENCE;

            cNode = findNextNode(cNode, cOriginNode);
        }
        return true;
    }

    /**
     * Writes each node in the same depth-first order that was used to number them, so the stored
     * indexes agree with the order in the file. Returns false only when cOriginNode is null.
     */
    public boolean saveNodes(WCDocNode cOriginNode, RandomAccessFile fileWrite, String strOriginURLpath, String strOriginDirName) {
        boolean bReturn = true;

        if (cOriginNode == null ) {
            return false;
        }

        WCDocNode cNode = cOriginNode;
        while (cNode != null) {
            cNode.saveData(fileWrite, strOriginURLpath, strOriginDirName);
            cNode = findNextNode(cNode, cOriginNode);
        }
        return bReturn;
    }

    /**
     * Reads the node count and then the nodes. An existing root is needed as the origin, and
     * loadNodes puts the root it reads in its place. Only an IOException from reading the count
     * makes the result false.
     */
    public boolean loadData(RandomAccessFile fileRead, String strOriginURLpath, String strOriginDirName) {
        boolean bReturn = true;

        try {
            m_nNodeQuant = fileRead.readInt();
            loadNodes(getRootNode(), fileRead, strOriginURLpath, strOriginDirName);
        }
        catch (IOException e) {
            bReturn = false;
        }
        return bReturn;
    }

    /**
     * Reads m_nNodeQuant nodes into a list, rebuilds their links from the stored indexes, and then
     * subtracts the root from the count. If the origin was the current root, the first node read
     * becomes the new root.
     */
    public boolean loadNodes(WCDocNode cOriginNode, RandomAccessFile fileRead, String strOriginURLpath, String strOriginDirName) {
        boolean bReturn = true;

        if (cOriginNode == null) {
            return false;
        }

        Vector<WCDocNode> vNodeArray = new Vector<>();

        // Every entry starts as an NDT_OTHER_FILE node, and its stored data is then read into it,
        // including its own index and its four link indexes.
        for (int i = 0; i < m_nNodeQuant; i++) {
            WCDocNode cNode = new WCDocNode(WCDocNode.NDT_OTHER_FILE);
            cNode.loadData(fileRead, strOriginURLpath, strOriginDirName);

            vNodeArray.add(cNode);
        }

        // The limit is applied after all the nodes have been read, so it changes only the count
        // that is kept, not how many nodes were read.
        m_nNodeQuant = Math.min(m_nNodeQuant, MAX_NODE_QUANT+1);

        createTreeStructure(vNodeArray);

        // The root node is not counted
        if (m_nNodeQuant > 0) {
            // The first node read is always treated as the root, because saving starts its walk at
            // the root.
            m_nNodeQuant--;

            boolean bRoot = (cOriginNode == m_cRootNode) ? true : false;
            cOriginNode = vNodeArray.get(0);
            if (bRoot) {
                m_cRootNode = cOriginNode;
            }
        }

        vNodeArray.removeAllElements();
        return bReturn;
    }

    // Creates tree structure with pointers corresponding to their indexes
    private boolean createTreeStructure(Vector vNodeArray) {
        // Turns each node's stored link indexes back into references. When an index is the same as
        // the previous node's index for the same link, the reference already found for that node
        // is reused. Example: siblings stored next to each other share a parent index, so the
        // parent is looked up only once. Parent and previous links are searched backward from the
        // node's position, and next and child links forward, because saving puts them on those
        // sides.
        WCDocNode cPrevNode = null;
        WCDocNode cNode;

        int nQuant = vNodeArray.size();
        for (int i = 0; i < nQuant; i++) {
            cNode = (WCDocNode) vNodeArray.get(i);
            // A null entry stops the rebuild, and nodes after it keep the links they were loaded
            // with.
            if (cNode == null) {
                break;
            }

            // Reuse the previous node's links when the indexes match
            if (cPrevNode != null) {
                if (cNode.m_nPrevNodeIndex == cPrevNode.m_nPrevNodeIndex) {
                    cNode.m_cPrevNode = cPrevNode.m_cPrevNode;
                }
                else {
                    cNode.m_cPrevNode = findNodeInArray(vNodeArray, cNode.m_nPrevNodeIndex, i, false);
                }
                if (cNode.m_nNextNodeIndex == cPrevNode.m_nNextNodeIndex) {
                    cNode.m_cNextNode = cPrevNode.m_cNextNode;
                }
                else {
                    cNode.m_cNextNode = findNodeInArray(vNodeArray, cNode.m_nNextNodeIndex, i, true);
                }
                if (cNode.m_nParentNodeIndex == cPrevNode.m_nParentNodeIndex) {
                    cNode.m_cParentNode = cPrevNode.m_cParentNode;
                }
                else {
                    cNode.m_cParentNode = findNodeInArray(vNodeArray, cNode.m_nParentNodeIndex, i, false);
                }
                if (cNode.m_nChildNodeIndex == cPrevNode.m_nChildNodeIndex) {
                    cNode.m_cChildNode = cPrevNode.m_cChildNode;
                }
                else {
                    cNode.m_cChildNode = findNodeInArray(vNodeArray, cNode.m_nChildNodeIndex, i, true);
                }
            }
            else {
                cNode.m_cPrevNode = findNodeInArray(vNodeArray, cNode.m_nPrevNodeIndex, i, false);
                cNode.m_cNextNode = findNodeInArray(vNodeArray, cNode.m_nNextNodeIndex, i, true);
                cNode.m_cParentNode = findNodeInArray(vNodeArray, cNode.m_nParentNodeIndex, i, false);
                cNode.m_cChildNode = findNodeInArray(vNodeArray, cNode.m_nChildNodeIndex, i, true);
            }
        }
        return true;
    }

    /**
     * Finds the node whose stored m_nNodeIndex equals nNodeIndex by a linear scan from position
     * nStartIndex in the chosen direction, continuing from the other end if needed. It matches the
     * stored index, not the position in the list. Returns null for NULL_NODE_REFERENCE or when
     * there is no match.
     */
    private WCDocNode findNodeInArray(Vector vNodeArray, int nNodeIndex, int nStartIndex, boolean bForward) {
        WCDocNode cNode = null;

        if (nNodeIndex == WCDocNode.NULL_NODE_REFERENCE) {
            return null;
        }

        int nQuant = vNodeArray.size();
        if (bForward) {
            // Search forward
            for (int i = nStartIndex; i < nQuant; i++) {
                cNode = (WCDocNode) vNodeArray.get(i);
                if (cNode == null) {
                    break;
                }

                if (cNode.m_nNodeIndex == nNodeIndex) {
                    return cNode;
                }
            }
            // Wrap around from the beginning
            for (int i = 0; i < nStartIndex; i++) {
                cNode = (WCDocNode) vNodeArray.get(i);
                if (cNode == null) {
                    return null;
                }

                if (cNode.m_nNodeIndex == nNodeIndex) {
                    return cNode;
                }
            }
        }
        else {
            // Search backward
            for (int i = nStartIndex; i >= 0; i--) {
                // Example: a node at position 5 whose parent index is 2, in a file saved in order,
                // is found after checking positions 5, 4, 3 and 2.
                cNode = (WCDocNode) vNodeArray.get(i);
                if (cNode == null) {
                    break;
                }

                if (cNode.m_nNodeIndex == nNodeIndex) {
                    return cNode;
                }
            }
            // Wrap around from the end
            for (int i = nQuant - 1; i > nStartIndex; i--) {
                // The wrap-around pass checks only the positions the first pass did not cover, so
                // each entry is checked at most once.
                cNode = (WCDocNode) vNodeArray.get(i);
                if (cNode == null) {
                    break;
                }

                if (cNode.m_nNodeIndex == nNodeIndex) {
                    return cNode;
                }
            }
        }
        // No node was found
        return null;
    }

    /**
     * Mirrors the tree in the Swing tree control. The root is added first, then every other node
     * goes under its parent's m_treeNode in depth-first order. Each WCDocNode keeps its tree node
     * so that its children can find it. Returns false if there is no root.
     */
    public boolean initTreeControl(WCTree wcTree)
    {
        WCDocNode cNode;
        WCDocNode cParentNode;

        WCDocNode cRootNode = getRootNode();
        if (cRootNode == null){
            return false;
        }

        DefaultMutableTreeNode treeNode = wcTree.setRoot(cRootNode.m_strTitle, cRootNode);
        cRootNode.m_treeNode = treeNode;

        WCDocNode cOriginNode = cRootNode;
        cNode = cRootNode.m_cChildNode;
        while (cNode != null) {
            // Depth-first order puts a parent before its children, so the parent's m_treeNode is
            // already set when a child is added.
            if ((cParentNode = cNode.m_cParentNode) != null) {
                treeNode = wcTree.addNode(cNode.m_strTitle, cNode, cParentNode.m_treeNode);
                cNode.m_treeNode = treeNode;
            }
            cNode = findNextNode(cNode, cOriginNode);
        }
        return true;
    }

    /**
     * Adds this branch's totals to the values the caller passes in. Nothing is reset here, so the
     * caller must start them from zero. Each node counts as selected or as an error, or, if it is
     * neither downloaded nor filtered, may set the resume flag. Downloaded nodes also add to the
     * size and processed totals.
     */
    public boolean findNodesInfo(WCDocNode cOriginNode, WCMisc.WCInt pnSelectedQuant, WCMisc.WCInt pnErrorsQuant,
                                 WCMisc.WCBool pbbResume, WCMisc.WCInt pnTotalSize, WCMisc.WCInt pnProcessedQuant, WCDoc wcDoc) {
        boolean bReturn = true;

        if (cOriginNode == null) {
            return false;
        }

        WCDocNode cNode = cOriginNode;
        WCUrl cURL = new WCUrl();

        while (cNode != null) {
            // Count total number of selected nodes
            if (cNode.getSubStatus() == WCDocNode.NSUBSTATUS_SELECTED) {
                pnSelectedQuant.m_nData++;
            }
            // Count total number of errors
            else if (cNode.getStatus() == WCDocNode.NSTATUS_ERROR) {
                pnErrorsQuant.m_nData++;
            }
            else if (cNode.getStatus() != WCDocNode.NSTATUS_DOWNLOADED && cNode.getStatus() != WCDocNode.NSTATUS_FILTERED && pbbResume.m_bData == false) {
                if (cURL.checkNodeFileURLandType(cNode, wcDoc) && checkNodeLinkLevel(cNode, wcDoc)) {
                    pbbResume.m_bData = true;
                }
            }

            // This check stands apart from the selected/error chain, so a selected node that is
            // already downloaded still adds its size and still counts as processed.
            if (cNode.getStatus() == WCDocNode.NSTATUS_DOWNLOADED) {
                pnTotalSize.m_nData += cNode.m_dwFileSize;
                pnProcessedQuant.m_nData++;
            }
            cNode = findNextNode(cNode, cOriginNode);
        }

        return bReturn;
    }

    /**
     * Adds branch statistics to the values passed in, without resetting them first. Every node
     * except the root adds one to the node count, and downloaded, filtered and error nodes are
     * also counted in their own totals. Downloaded nodes add their file size as well.
     */
    public boolean findTreeInfo(WCDocNode cOriginNode, WCMisc.WCInt pnNodeQuant, WCMisc.WCInt pnDownldQuant,
                                WCMisc.WCInt pnTotalSize, WCMisc.WCInt pnFilteredQuant, WCMisc.WCInt pnErrorsQuant, WCDoc wcDoc) {
        boolean bReturn = true;

        if (cOriginNode == null) {
            return false;
        }

        WCDocNode cNode = cOriginNode;
        WCUrl cURL = new WCUrl();

        while (cNode != null) {
            if (cNode.m_nType != WCDocNode.NDT_ROOT) {
                // Count total number of nodes
                pnNodeQuant.m_nData++;

                // Count total number of processed nodes
                if (cNode.getStatus() == WCDocNode.NSTATUS_DOWNLOADED) {
                    pnDownldQuant.m_nData++;

                    pnTotalSize.m_nData += cNode.m_dwFileSize;
                }
                // Count total number of filtered nodes
                else if (cNode.getStatus() == WCDocNode.NSTATUS_FILTERED) {
                    pnFilteredQuant.m_nData++;
                }
                // Count total number of errors
                else if (cNode.getStatus() == WCDocNode.NSTATUS_ERROR) {
                    pnErrorsQuant.m_nData++;
                }
            }
            cNode = findNextNode(cNode, cOriginNode);
        }

        return bReturn;
    }

    /**
     * Sets nNewStatus on every node in the walk whose status equals nOldStatus, or on every node
     * if nOldStatus is NSTATUS_ALL. Nodes given NSTATUS_NEW have their failure count reset to 0.
     * Returns false only for a null origin.
     */
    public boolean changeNodeStatus(WCDocNode cOriginNode, int nNewStatus, int nOldStatus) {
        if (cOriginNode == null) {
            return false;
        }

        WCDocNode cNode = cOriginNode;
        while (cNode != null) {
            if (nOldStatus == WCDocNode.NSTATUS_ALL || cNode.getStatus() == nOldStatus) {
                // When resetting all nodes, already downloaded ones get a separate status
                if (nOldStatus == WCDocNode.NSTATUS_ALL && nNewStatus == WCDocNode.NSTATUS_NEW) {
                    // When resetting all nodes to NEW, downloaded nodes get NSTATUS_RECHECK, which
                    // checkNodeStatus still accepts for loading, so they are fetched again while
                    // keeping a different status.
                    if (cNode.getStatus() == WCDocNode.NSTATUS_DOWNLOADED){
                        cNode.setStatus(WCDocNode.NSTATUS_RECHECK);
                    }
                    else {
                        cNode.setStatus(nNewStatus);
                    }
                }
                else {
                    cNode.setStatus(nNewStatus);
                }
                if (nNewStatus == WCDocNode.NSTATUS_NEW) {
                    cNode.m_nFailures = 0;
                }
            }
            else {
                // Moving nodes out of TAKEN also moves filtered nodes to the new status.
                if (nOldStatus == WCDocNode.NSTATUS_TAKEN && cNode.getStatus() == WCDocNode.NSTATUS_FILTERED) {
                    cNode.setStatus(nNewStatus);
                }
            }
            cNode = findNextNode(cNode, cOriginNode);
        }
        return true;
    }

    /**
     * Gives every node whose status is nStatus the sub-status nSubStatus and resets its failure
     * count. Returns false only for a null origin.
     */
    public boolean changeNodeSubStatus(WCDocNode cOriginNode, int nStatus, int nSubStatus) {
        if (cOriginNode == null) {
            return false;
        }

        WCDocNode cNode = cOriginNode;
        while (cNode != null) {
            if (cNode.getStatus() == nStatus){
                cNode.setSubStatus(nSubStatus);
                cNode.m_nFailures = 0;
            }
            cNode = findNextNode(cNode, cOriginNode);
        }
        return true;
    }

    /**
     * Rewrites links inside every downloaded file, choosing the WCParser call by file type and
     * extension, and reports progress after each node. The loop ends early as soon as
     * wcDoc.isConvertingLinks() becomes false.
     */
    public boolean prepareRelativeLinks(WCDocNode cOriginNode, WCDoc wcDoc, int nNodeQuant) {
        if (cOriginNode == null) {
            return false;
        }

        WCDocNode cNode = cOriginNode;
        int nNodeIndex = 0;
        WCParser wcParser = new WCParser(wcDoc);
        WCUrl wcUrl = new WCUrl();

        while (cNode != null && wcDoc.isConvertingLinks() == true) {
            if (cNode.getStatus() == WCDocNode.NSTATUS_DOWNLOADED) {
                // HTML-type nodes other than CSS files go to replaceAllLinks, with the last flag
                // set when the name is a JavaScript file. CSS files go to replaceJS_CSSLinks with
                // the flag cleared. Java-type nodes are processed only when their name is a
                // JavaScript file.
                if (cNode.m_nFileType == WCDocNode.FT_HTML) {
                    if (wcUrl.isCSSFile(cNode.m_strFileName) == false) {
                        if (wcUrl.isJavaScriptFile(cNode.m_strFileName) == false) {
                            wcParser.replaceAllLinks(cNode.m_strFileName, cNode, false);
                        }
                        else {
                            wcParser.replaceAllLinks(cNode.m_strFileName, cNode, true);
                        }
                    }
                    else {
                        wcParser.replaceJS_CSSLinks(cNode.m_strFileName, cNode, false);
                    }
                }
                else if (cNode.m_nFileType == WCDocNode.FT_JAVA) {
                    if (wcUrl.isJavaScriptFile(cNode.m_strFileName)){
                        wcParser.replaceJS_CSSLinks(cNode.m_strFileName, cNode, true);
                    }
                }
            }
            String strStatus = "Converting Links...";
            if (nNodeQuant != 0) {
                // Progress counts every node visited, downloaded or not, and is capped at 100.
                // Example: the 3rd node of 8 shows (3*100)/8 = 37, so the text is "Converting
                // Links... (37%)". A count of 0 shows the text without a percentage.
                int nRatio = Math.min(((nNodeIndex + 1) * 100) / nNodeQuant, 100);
                String strTemp = Integer.toString(nRatio);
                strStatus = strStatus + " (" + strTemp + "%)";
            }
            wcDoc.updateDownloadInfo(strStatus, WCDownloadPanel.UPDATE_DOWNLDSTATUS);
            nNodeIndex++;

            cNode = findNextNode(cNode, cOriginNode);
        }
        return true;
    }

    /**
     * Finds the first node after cStartNode whose title, URL or file name contains strFindStr,
     * with the fields chosen by the bits in nFindOptions. The walk starts at cOriginNode, and
     * nodes are only compared once cStartNode has been passed. Returns null when cStartNode is
     * never reached, nothing matches, or cOriginNode is null.
     */
    public WCDocNode findNode(WCDocNode cOriginNode, String strFindStr, int nFindOptions, boolean bFindDown, WCDocNode cStartNode) {
        boolean bStartFound = false;
        String strTemp;

        if (cOriginNode == null) {
            return null;
        }
        WCDocNode cNode = cOriginNode;
        while (cNode != null) {
            if (bStartFound == true) {
                boolean bMatchWord = (nFindOptions & WCDoc.FIND_MATCH_WORD) == WCDoc.FIND_MATCH_WORD;
                boolean bMatchCase = (nFindOptions & WCDoc.FIND_MATCH_CASE) == WCDoc.FIND_MATCH_CASE;

                for (int nIndex = 0; nIndex < 3; nIndex++) {
                    int nOption;
                    switch (nIndex) {
                        case 0:
                            nOption = WCDoc.FIND_TITLE;
                            strTemp = cNode.m_strTitle;
                            break;
                        case 1:
                            nOption = WCDoc.FIND_URL;
                            strTemp = cNode.m_strURL;
                            break;
                        case 2:
                            nOption = WCDoc.FIND_FILENAME;
                            strTemp = cNode.m_strFileName;
                            break;
                        default:
                            nOption = WCDoc.FIND_NONE;
                            strTemp = "";
                            break;
                    }

                    // Each of the three fields is checked only when all the bits of its option are
                    // set in nFindOptions, so a field whose option is not set never produces a
                    // match.
                    if ((nFindOptions & nOption) == nOption) {
                        // Only the field text is converted to upper case, so a search that ignores
                        // case matches only when strFindStr is already in upper case.
                        if (bMatchCase == false) {
                            strTemp = strTemp.toUpperCase();
                        }

                        int nPos = strTemp.indexOf(strFindStr);
                        if (nPos != -1) {
                            if (bMatchWord == false) {
                                return cNode;
                            }
                            else {
                                // For whole-word matches, only the ASCII letters a to z and A to Z
                                // count as word characters. Example: "MAP" in "SITEMAP.HTML" is
                                // rejected because of the letter E before it, while in "MAP-1.HTM"
                                // it is accepted because '-' comes after it.
                                boolean bFound = true;
                                if (nPos != 0) {
                                    char chTemp = strTemp.charAt(nPos - 1);
                                    if ((chTemp >= 'a' && chTemp <= 'z') || (chTemp >= 'A' && chTemp <= 'Z')) {
                                        bFound = false;
                                    }
                                }
                                if (bFound == true) {
                                    nPos += strFindStr.length();
                                    if (nPos < strTemp.length()) {
                                        char chTemp = strTemp.charAt(nPos);
                                        if ((chTemp >= 'a' && chTemp <= 'z') || (chTemp >= 'A' && chTemp <= 'Z')) {
                                            bFound = false;
                                        }
                                    }
                                }
                                if (bFound == true) {
                                    return cNode;
                                }
                            }
                        }
                    }
                }
            }
            // Seeing the start node switches comparison on for the nodes that follow it. The start
            // node itself is never compared, and reaching it a second time ends the search.
            if (cNode == cStartNode) {
                if (bStartFound == true) {
                    break;
                }
                else {
                    bStartFound = true;
                }
            }
            // A downward search uses the depth-first order. An upward search steps back with
            // findPrevNodeEx, which moves to a previous sibling's last descendant or to the
            // parent.
            if (bFindDown == true) {
                cNode = findNextNode(cNode, cOriginNode);
            }
            else {
                cNode = findPrevNodeEx(cNode, cOriginNode);
            }
        }
        return null;
    }

    /**
     * Collects every downloaded HTML-type node other than CSS files into filePrint through
     * parseAndAppendFile, and reports progress after each node. A file that fails sets the result
     * to false but does not stop the loop. An exception stops the loop and returns false, as does
     * a null origin.
     */
    public boolean prepareFileForPrinting(WCDocNode cOriginNode, WCDoc wcDoc, int nNodeQuant, RandomAccessFile filePrint) {
        boolean bReturn = true;

        if (cOriginNode == null) {
            return false;
        }

        WCDocNode cNode = cOriginNode;
        int nHtmlNodeIndex = 0;
        try {
            WCUrl wcUrl = new WCUrl();

            // The loop ends as soon as wcDoc.isPrinting() becomes false, which leaves the output
            // partly written.
            while (cNode != null && wcDoc.isPrinting() == true) {
                if (cNode.getStatus() == WCDocNode.NSTATUS_DOWNLOADED) {
                    if (cNode.m_nFileType == WCDocNode.FT_HTML) {
                        if (wcUrl.isCSSFile(cNode.m_strFileName) == false) {
                            // nHtmlNodeIndex goes up for every node visited, so the index passed
                            // to the parser and the percentage shown both count non-HTML nodes as
                            // well.
                            if (!parseAndAppendFile(cNode, wcDoc, nHtmlNodeIndex, filePrint)) {
                                bReturn = false;
                            }
                        }
                    }
                }
                String strStatus = "Preparing Files for Printing...";
                if (nNodeQuant != 0) {
                    int nRatio = Math.min(((nHtmlNodeIndex + 1) * 100) / nNodeQuant, 100);
                    String strTemp = Integer.toString(nRatio);
                    strStatus = strStatus + " (" + strTemp + "%)";
                }
                wcDoc.updateDownloadInfo(strStatus, WCDownloadPanel.UPDATE_DOWNLDSTATUS);
                nHtmlNodeIndex++;

                cNode = findNextNode(cNode, cOriginNode);
            }
        }
        catch (Exception e) {
            bReturn = false;
        }
        return bReturn;
    }

    /**
     * Lets WCParser write a printable copy of the node's file to a temporary file, then appends
     * that copy to rafilePrint as one table row. The temporary file is deleted afterwards whether
     * the copy succeeds or fails.
     */
    private boolean parseAndAppendFile(WCDocNode cNode, WCDoc wcDoc, int nHtmlNodeIndex, RandomAccessFile rafilePrint) {
        boolean bReturn = true;

        if (cNode == null) {
            return false;
        }
        File fileTemp = null;
        RandomAccessFile rafileTempNode = null;
        try {
            fileTemp = File.createTempFile("wcprint", ".htm");
            rafileTempNode = new RandomAccessFile(fileTemp, "rw");

            WCParser wcParser = new WCParser(wcDoc);
            // If the parser does not prepare the file, the node is skipped without writing
            // anything, and the result is still true.
            if (!wcParser.prepareLinksForPrinting(cNode.getFileName(), cNode, wcDoc, nHtmlNodeIndex, rafileTempNode)) {
                rafileTempNode.close();
                wcDoc.deleteFile(fileTemp.getPath());
                return true;
            }

            String strNewLine = WCClass.getNewLineStrring();
            StringBuffer sb;
            sb = new StringBuffer("");
            sb.append(strNewLine);
            sb.append("<TR>");
            sb.append(strNewLine);

            sb.append("<TD>");
            sb.append(strNewLine);

            // The content is wrapped in TR and TD tags, with a line break before and after each
            // tag, so every file becomes a single table cell.
            rafilePrint.writeBytes(sb.toString());

            // The whole temporary file is read into one array before it is written, so memory use
            // grows with the size of the file. The seek back to 0 is needed because the parser
            // left the file pointer at the end.
            byte[] byBuffer = new byte[(int) rafileTempNode.length()];
            rafileTempNode.seek(0);
            rafileTempNode.readFully(byBuffer);
            rafilePrint.write(byBuffer);
            sb = new StringBuffer("");
            sb.append(strNewLine);
            sb.append("</TD>");
            sb.append(strNewLine);
            sb.append("</TR>");
            sb.append(strNewLine);

            rafilePrint.writeBytes(sb.toString());

            rafileTempNode.close();
            wcDoc.deleteFile(fileTemp.getPath());
        }
        catch (Exception e) {
            // After a failure, the temporary file is closed, ignoring any error from closing, and
            // removed with File.delete, so no temporary file is left behind.
            bReturn = false;
            if (rafileTempNode != null) {
                try {
                    rafileTempNode.close();
                }
                catch (IOException eClose) {
                }
            }
            if (fileTemp != null) {
                fileTemp.delete();
            }
        }
        return bReturn;
    }

    /**
     * Uploads every file of the branch that exists on disk to the server, in depth-first order,
     * through WCiSaveWeb.uploadFile. The first existing file is always sent alone and flagged as
     * the starting file. After that, each file is sent separately, or, when intermediate zips are
     * enabled, files are collected into temporary zip archives of limited size and each archive is
     * sent as one upload. When an upload fails the user is asked whether to continue. Declining
     * stops the export but still returns true.
     */
    public boolean copyProjectFiles(WCDocNode cOriginNode, WCDoc wcDoc, int nNodeQuant, String strISW_ServerUrl, String strProjectSyncId, String strProjectTitle, String strProjectDirName) {
        boolean bReturn = true;

        if (cOriginNode == null) {
            return false;
        }
        boolean bPendingZipUpload = false;
        String strIntermediateZipFileName = "";
        WCZipArchive zipArchive = null;
        try {
            WCDocNode cNode = cOriginNode;
            int nNodeIndex = 0;
            WCUrl wcUrl = new WCUrl();

            WCiSaveWeb cWCiSaveWeb = new WCiSaveWeb();
            WCMisc wcError = new WCMisc();
            boolean bStartingHtmlFile = true;
            boolean bUploadFile = true;
            boolean bIntermediateZipFile = false;
            boolean bReProcessNode = false;
            boolean bCreateNewZip = true;
            long lZipEstimatedSize = 0;
            String strRelativeFileName = "";
            zipArchive = new WCZipArchive();

            // The loop ends early once wcDoc.isExportingProject() becomes false, and nodes whose
            // file does not exist are only counted.
            while ( cNode != null && wcDoc.isExportingProject() == true ) {
                if (wcDoc.fileExists(cNode.m_strFileName)) {
                    strRelativeFileName = wcUrl.getRelativeFileName(cNode.getFileName(), strProjectDirName);
                    String strUploadingFileName = cNode.getFileName();

                    // The first existing file goes out as a plain upload even when zips are
                    // enabled. bStartingHtmlFile is passed to uploadFile for this file only.
                    if (bStartingHtmlFile) {
                        bUploadFile = true;
                        bIntermediateZipFile = false;
                    }
                    else if (wcDoc.m_wcProjectData.getUseIntermediateZip() == false) {
                        bUploadFile = true;
                        bIntermediateZipFile = false;
                    }
                    else {
                        bIntermediateZipFile = true;
                        // A new temporary zip is created with this file already in it.
                        // bPendingZipUpload records that the archive still has to be uploaded or
                        // removed.
                        if (bCreateNewZip) {
                            File fileTemp = File.createTempFile("wcinterm", ".zip");
                            strIntermediateZipFileName = fileTemp.getPath();
                            zipArchive.create(strIntermediateZipFileName);
                            bCreateNewZip = false;
                            bPendingZipUpload = true;

                            zipArchive.addNewFile(cNode.getFileName(), strRelativeFileName);
                            bUploadFile = false;
                        }
                        else {
                            long lFileSize = wcDoc.getFileSize(cNode.getFileName());
                            // The size estimate is the sum of uncompressed file sizes added so
                            // far. Example: with a 10 MB limit, 8 MB already in the zip and a 3 MB
                            // file, 11 MB is over the limit, so the zip is closed and sent, and
                            // this file is not added.
                            if ((lZipEstimatedSize+lFileSize) > wcDoc.m_wcProjectData.getUseIntermediateZipMaxSize()) {
                                zipArchive.close();
                                bUploadFile = true;
                                bCreateNewZip = true;
                                lZipEstimatedSize = 0;
                                // The node that did not fit is handled again on the next pass
                                // without advancing. Because bCreateNewZip is now set, it becomes
                                // the first file of a new zip.
                                bReProcessNode = true;
                            }
                            else {
                                zipArchive.addNewFile(cNode.getFileName(), strRelativeFileName);
                                lZipEstimatedSize += lFileSize;
                                bUploadFile = false;
                            }
                        }
                        // If this is the last node of the walk, the zip is closed and uploaded
                        // now, since no later node will trigger that.
                        if ((findNextNode(cNode, cOriginNode)) == null) {
                            zipArchive.close();
                            bUploadFile = true;
                        }
                        // When a zip is due for upload, its temporary path and short file name are
                        // sent in place of the current file's names.
                        if (bUploadFile) {
                            strUploadingFileName = strIntermediateZipFileName;
                            strRelativeFileName = wcUrl.findShortFileName(strIntermediateZipFileName);
                        }
                    }
                    if (bUploadFile) {
                        boolean bUploadResult = cWCiSaveWeb.uploadFile(wcDoc, strISW_ServerUrl, strUploadingFileName, strRelativeFileName,
                                strProjectSyncId, strProjectTitle, bStartingHtmlFile, wcError.m_pString, bIntermediateZipFile);
                        // The temporary zip is deleted right after its upload attempt, whatever
                        // the result. Every file in it counts as sent or failed together.
                        if (bIntermediateZipFile) {
                            wcDoc.deleteFile(strIntermediateZipFileName);
                            bPendingZipUpload = false;
                        }
                        // If the upload failed and the user chooses not to continue, the loop
                        // stops. Choosing to continue moves on to the next file.
                        if (bUploadResult == false) {
                            String strQuestion = String.format("Failed to copy this file to the device (%1$s)\n%2$s\n\nDo you want co Continue?\n", wcError.m_pString.m_strData, strUploadingFileName);
                            if (wcDoc.m_wcFrame.askQuestion(strQuestion) == false) {
                                bReturn = true;
                                break;
                            }
                        }
                    }
                    if (bStartingHtmlFile) {
                        bStartingHtmlFile = false;
                    }
                    updateExportProgressBar(nNodeIndex, nNodeQuant, wcDoc);
                }
                // Advancing and counting happen only when the node is not being handled again, so
                // a node that began a new zip is counted once.
                if (bReProcessNode == false) {
                    nNodeIndex++;
                    cNode = findNextNode(cNode, cOriginNode);

                    // Upload last zip file
                    if (cNode == null && bPendingZipUpload) {
                        // An archive can still be open when the last nodes of the walk have no
                        // file on disk, so it is closed and uploaded here. A failure at this point
                        // sets the result to false without asking the user.
                        zipArchive.close();
                        String strUploadingFileName = strIntermediateZipFileName;
                        strRelativeFileName = wcUrl.findShortFileName(strIntermediateZipFileName);
                        boolean bUploadResult = cWCiSaveWeb.uploadFile(wcDoc, strISW_ServerUrl, strUploadingFileName, strRelativeFileName,
                                strProjectSyncId, strProjectTitle, bStartingHtmlFile, wcError.m_pString, bIntermediateZipFile);
                        wcDoc.deleteFile(strIntermediateZipFileName);
                        bPendingZipUpload = false;
                        if (bUploadResult == false) {
                            bReturn = false;
                        }
                    }
                }
                else {
                    bReProcessNode = false;
                }
            }

            if (bReturn) {
                wcDoc.updateDownloadInfo("Project Export is completed.", WCDownloadPanel.UPDATE_DOWNLDSTATUS);
            }
        }
        catch (Exception e) {
            // Any exception ends the export with false. A zip that is still open is closed,
            // ignoring errors from closing, and its temporary file is removed.
            bReturn = false;
            if (bPendingZipUpload && zipArchive != null) {
                try {
                    zipArchive.close();
                }
                catch (Exception eClose) {
                }
                new File(strIntermediateZipFileName).delete();
            }
        }
        return bReturn;
    }

    /**
     * Shows the export progress as (index + 1) * 100 / count, capped at 100. Example: index 4 of
     * 10 shows "Exporting project... (50%)". A count of 0 shows the text without a percentage.
     */
    private void updateExportProgressBar(int nNodeIndex, int nNodeQuant, WCDoc wcDoc) {
        String strStatus = "Exporting project...";
        if (nNodeQuant != 0) {
            int nRatio = Math.min(((nNodeIndex + 1) * 100) / nNodeQuant, 100);
            String strTemp = Integer.toString(nRatio);
            strStatus = strStatus + " (" + strTemp + "%)";
        }
        wcDoc.updateDownloadInfo(strStatus, WCDownloadPanel.UPDATE_DOWNLDSTATUS);
    }
}
