/*
 * Represents one entry of a downloaded site as a node in a tree. The tree is held by four object
 * links (previous and next sibling, parent, first child) and matching integer indices, next to the
 * entry's URL, local file name, file type and download status. setRelativeNodes inserts a node
 * relative to an origin node, clean detaches it, and getNodeFolderLevel and getLastChildNode walk
 * the links. saveData and loadData write and read the fields in one fixed order, storing URL and
 * file name relative to given origin paths and persisting only the indices. The sub status and its
 * code share one int, split into 16-bit halves by private helpers.
 */
package wc;

import java.io.IOException;
import java.io.RandomAccessFile;

import javax.swing.tree.DefaultMutableTreeNode;

public class WCDocNode
{
	// constants
	static final int						NDT_UNKNOWN					= 0;
	/**
	 * Node kinds kept in m_nType. setRelativeNodes links a new node differently for NDT_ROOT,
	 * NDT_HTML and NDT_OTHER_FILE origins, and for any other kind of origin only sets the new
	 * node's child link to null.
	 */
	static final int						NDT_ROOT					= 1;
	static final int						NDT_HTML					= 2;
	static final int						NDT_OTHER_FILE				= 3;
	static final int						NDT_DIR						= 4;
	
	static final int						FT_SELECT_QUANT				= 8;// max files quantity

	/**
	 * File type values are single bits from 1 to 256, so FT_ALL (511) is all nine of them ORed
	 * together; saveData stores the file type in 16 bits, which these values fit.
	 */
	static final int						FT_UNKNOWN					= 0;
	static final int						FT_HTML						= 1;
	static final int						FT_IMAGE					= 2;
	static final int						FT_VRML						= 4;
	static final int						FT_AUDIO					= 8;
	static final int						FT_VIDEO					= 16;
	static final int						FT_JAVA						= 32;
	static final int						FT_OTHER					= 64;
	static final int						FT_DOCUMENT					= 128;
	static final int						FT_ARCHIVE					= 256;
	static final int						FT_ALL						= 511;
	
	// for Html nodes
	static final int						FST_UNKNOWN					= 0;
	/**
	 * Subtype values are numbered per file type family and overlap (FST_DOCUMENT_PDF and
	 * FST_OTHER_SWF are both 1), so a subtype only has meaning next to m_nFileType; each is...Node
	 * check tests the family before the subtype.
	 */
	static final int						FST_NORMAL					= 0;
	
	// additional for node type Html
	static final int						FST_HTML_NORMAL				= 0;
	static final int						FST_HTML_XML				= 1;
	static final int						FST_HTML_WML				= 2;
	static final int						FST_HTML_FTP_DIR			= 3;
	
	// additional for node type ImageFile
	static final int						FST_IMAGE_NORMAL			= 0;
	static final int						FST_IMAGE_SVG				= 1;
	
	// additional for node type AudioFile
	static final int						FST_AUDIO_NORMAL			= 0;
	static final int						FST_AUDIO_M3U				= 1;
	
	// additional for node type VideoFile
	static final int						FST_VIDEO_NORMAL			= 0;
	static final int						FST_VIDEO_FLV				= 1;

	// additional for node type DocumentFile
	static final int						FST_DOCUMENT_NORMAL			= 0;
	static final int						FST_DOCUMENT_PDF			= 1;
	static final int						FST_DOCUMENT_VRML			= 2;
	
	// additional for node type OtherFile
	static final int						FST_OTHER_NORMAL			= 0;
	static final int						FST_OTHER_SWF				= 1;

	// for any node
	static final int						LEVEL_INITIALIZED			= 0x7fffffff;
	static final int						LEVEL_ROOT					= 0;
	static final int						LEVEL_OTHERSITE				= 0xc0000000;

	/**
	 * Download states held in m_nStatus. getStatusDescription has texts for TAKEN, DOWNLOADED,
	 * ERROR and FILTERED and reports every other value, NEW and RECHECK included, as "To be
	 * analyzed".
	 */
	static final int						NSTATUS_NEW					= 0;
	static final int						NSTATUS_TAKEN				= 1;
	static final int						NSTATUS_DOWNLOADED			= 2;
	static final int						NSTATUS_ERROR				= 3;
	static final int						NSTATUS_RECHECK				= 4;
	static final int						NSTATUS_FILTERED			= 5;
	static final int						NSTATUS_ALL					= 6;

	/**
	 * Sub status values occupy the low 16 bits of m_nSubStatus, written by setSubStatus and read
	 * by getSubStatus.
	 */
	static final int						NSUBSTATUS_INIT				= 0;
	static final int						NSUBSTATUS_SELECTED			= 1; // node is selected in new node selections dialog
	static final int						NSUBSTATUS_INCLUDE			= 2; // node URL has includes links inside
	static final int						NSUBSTATUS_CONVERTED		= 3; // Links already converted
	static final int						NSUBSTATUS_TO_CONVERT		= 4; // node to be converted

	/**
	 * Sub status codes occupy the high 16 bits; NSUBCODE_INCOMPLETE survives that 16-bit round
	 * trip because getSubStatusCode turns 0xFFFF back into -1.
	 */
	static final int						NSUBCODE_INIT				= 0;
	static final int						NSUBCODE_INCOMPLETE			= -1;
	
	// see getStatusDescription() for string representations
	static final int						FILTERED_UNKNOWN			= 0;
	static final int						FILTERED_DOMAIN				= 1; // don't select external
	static final int						FILTERED_URLFILTER			= 2;
	static final int						FILTERED_FILEFILTER			= 3;
	static final int						FILTERED_TOOBIG				= 4;
	static final int						FILTERED_TOOSMALL			= 5;
	static final int						FILTERED_PREVIEW			= 6;
	static final int						FILTERED_GODOWN				= 7; // don't go down
	static final int						FILTERED_LEVEL				= 8; // don't go on the level

	static final int						SELECT_ROOTNODE				= -1;
	static final int						NULL_NODE_REFERENCE			= -1;

	static final int						SUBFOLDER_LEVEL				= 3; // number of levels of subdirectories

	static final String						JAVA_EXT_TEXT					= "js";
	static final String						JAVA_EXT_BIN					= "class";
	static final String						SHOCKWAVE_EXT					= "swf";
	static final String						CSS_EXT_TEXT					= "css";
	static final String						PDF_EXT							= "pdf";
	static final String						VRML_EXT						= "wrl";
	static final String						VRML_COMPRESSED_EXT				= "wrz";
	static final String						M3U_EXT							= "m3u";
	static final String						FLV_EXT							= "flv";
	static final String						SVG_EXT							= "svg";
	static final String						SVG_COMPRESSED_EXT				= "svgz";
	
	// members
	int										m_nType;
	String									m_strTitle;
	int										m_nFileType;
	int										m_nFileSubType;
	boolean									m_bEnabled;
	int										m_nLevel;
	int										m_nLinkLevel; // level down from ROOT node (with Level Zero) through links used in web page
	String									m_strURL;
	String									m_strFileName;
	int										m_nStatus;
	int										m_nSubStatus; // for some cases we need additional status code
	int										m_nFailures;
	long									m_dwFileSize;

	/**
	 * Sibling links form a doubly linked list, and a parent's m_cChildNode points only to the
	 * first child; the rest are reached through m_cNextNode, as getLastChildNode does.
	 */
	WCDocNode								m_cPrevNode; 
	WCDocNode								m_cNextNode; 
	WCDocNode								m_cParentNode;
	WCDocNode								m_cChildNode; 
	
	/**
	 * Index counterparts of the four links. saveData and loadData persist these instead of the
	 * object references, which loadData never sets.
	 */
	int										m_nNodeIndex;
	int										m_nPrevNodeIndex;
	int										m_nNextNodeIndex;
	int										m_nParentNodeIndex;
	int										m_nChildNodeIndex;
	
	/**
	 * Swing tree node for this entry; saveData does not write it.
	 */
	DefaultMutableTreeNode					m_treeNode;

	// constructor
	public WCDocNode(int nType)
	{

		initialize(nType);
	}

	/**
	 * Resets every field to its default, so it can also reuse an existing node. It clears only
	 * this node's own links, so any neighbour still pointing here keeps that reference; clean() is
	 * what removes such back-links.
	 */
	public void initialize(int nType)
	{
		m_nType = nType;

		setTitle("");
		// setURL calls indexOf on its argument, so the string passed here cannot be null.
		setURL("");
		setFileName("");
		m_cPrevNode = null;
		m_cNextNode = null;
		m_cParentNode = null;
		m_cChildNode = null;
		m_nNodeIndex = 0;
		m_nPrevNodeIndex = 0;
		m_nNextNodeIndex = 0;
		m_nParentNodeIndex = 0;
		m_nChildNodeIndex = 0;
		
		m_nFileType = FT_UNKNOWN;
		m_nFileSubType = FST_UNKNOWN;
		m_bEnabled = true;
		m_nLevel = LEVEL_INITIALIZED;
		m_nLinkLevel = LEVEL_INITIALIZED;
		m_nStatus = NSTATUS_NEW;
		m_nSubStatus = NSUBSTATUS_INIT;
		m_nFailures = 0;
		m_dwFileSize = 0;
		m_treeNode = null;
	}
	
	/**
	 * Detaches this node by clearing each neighbour's link back to it, only where that link really
	 * points here, then nulls its own four links. Neighbours are not joined to each other:
	 * removing B from A-B-C leaves A.next and C.prev both null. A parent whose first child was
	 * this node ends up with no child link even if later siblings exist.
	 */
	public void clean()
	{
		// prev node
		if(m_cPrevNode != null)
		{
			if(m_cPrevNode.m_cNextNode == this)
				m_cPrevNode.m_cNextNode = null;
		}
		
		// next node
		if(m_cNextNode != null)
		{
			if(m_cNextNode.m_cPrevNode == this)
				m_cNextNode.m_cPrevNode = null;
		}
		
		// parent node
		if(m_cParentNode != null)
		{
			if(m_cParentNode.m_cChildNode == this)
				m_cParentNode.m_cChildNode = null;
		}
		
		// child node
		if(m_cChildNode != null)
		{
			if(m_cChildNode.m_cParentNode == this)
				m_cChildNode.m_cParentNode = null;
		}
		
		m_cPrevNode = null;
		m_cNextNode = null;
		m_cParentNode = null;
		m_cChildNode = null;
	}

	/**
	 * Links this new node next to cOriginNode. A root origin, or an HTML origin with bExpanded
	 * true, gets the node appended as its last child. An HTML origin with bExpanded false, or an
	 * other-file origin, gets it inserted right after itself as a sibling with the same parent.
	 * For example, inserting X after B in A-B-C yields A-B-X-C with X.prev = B and C.prev = X.
	 */
	public void setRelativeNodes(WCDocNode cOriginNode, boolean bExpanded)
	{
		WCDocNode	cTempNode;

		// previous node
		if(cOriginNode.m_nType == NDT_ROOT)
		{
			// This walk must run before the correction step below appends this node; afterwards
			// the last child found would be this node itself.
			if(cOriginNode.m_cChildNode != null)
			{// node has child, lets find last
				cTempNode = cOriginNode.m_cChildNode;
				while(cTempNode.m_cNextNode != null)
					cTempNode = cTempNode.m_cNextNode;
				m_cPrevNode = cTempNode;
			}
			else
			{// this is first node
				m_cPrevNode = null;
			}
		}
		else if(cOriginNode.m_nType == NDT_HTML)
		{
			if(bExpanded)
			{// new node is inserted at bottom of expanded list
				if(cOriginNode.m_cChildNode != null)
				{// node has child, lets find last
					cTempNode = cOriginNode.m_cChildNode;
					while(cTempNode.m_cNextNode != null)
						cTempNode = cTempNode.m_cNextNode;
					m_cPrevNode = cTempNode;
				}
				else
				{// this is first node
					m_cPrevNode = null;
				}
			}
			else
			{// it should be attached as Next node to the parent node
				m_cPrevNode = cOriginNode;
			}
		}
		else if(cOriginNode.m_nType == NDT_OTHER_FILE)
		{
			m_cPrevNode = cOriginNode;
		}

		// next node
		if(cOriginNode.m_nType == NDT_ROOT || (cOriginNode.m_nType == NDT_HTML && bExpanded))
		{
			m_cNextNode = null;
		}
		else if(cOriginNode.m_nType == NDT_OTHER_FILE || cOriginNode.m_nType == NDT_HTML)
		{
			m_cNextNode = cOriginNode.m_cNextNode;
		}

		// parent node
		if(cOriginNode.m_nType == NDT_ROOT)
		{
			m_cParentNode = cOriginNode;
		}
		else if(cOriginNode.m_nType == NDT_HTML)
		{
			if(bExpanded)
				m_cParentNode = cOriginNode; //if expanded we should put new node under parent
			else
				m_cParentNode = cOriginNode.m_cParentNode; // parent same as original
		}
		else if(cOriginNode.m_nType == NDT_OTHER_FILE)
		{
			m_cParentNode = cOriginNode.m_cParentNode;
		}

		// child node
		m_cChildNode = null;

		// correct nodes relative to this
		if(cOriginNode.m_nType == NDT_ROOT)
		{
			// An appended node becomes the parent's m_cChildNode only when the list was empty;
			// otherwise the old last child now points to it.
			if(cOriginNode.m_cChildNode != null)
			{// node has another child nodes, lets find last
				cTempNode = cOriginNode.m_cChildNode;
				while(cTempNode.m_cNextNode != null)
					cTempNode = cTempNode.m_cNextNode;
				cTempNode.m_cNextNode = this;
			}
			else
			{// this is first next node
				cOriginNode.m_cChildNode = this;
			}
		}
		else if(cOriginNode.m_nType == NDT_HTML)
		{
			if(bExpanded)
			{
				if(cOriginNode.m_cChildNode != null)
				{// node has child
			        cTempNode = cOriginNode.m_cChildNode;
			        while(cTempNode.m_cNextNode != null)
			            cTempNode = cTempNode.m_cNextNode;
			        cTempNode.m_cNextNode = this;
				}
				else
				{
			        cOriginNode.m_cChildNode = this;
				}
			}
			else
			{// it should be attached as Next node to the parent node
				// Only the origin's forward link and the old next node's backward link change
				// here, since this node's own prev and next were set above.
				cOriginNode.m_cNextNode = this;
				if(m_cNextNode != null)
					m_cNextNode.m_cPrevNode = this;
			}
		}
		else if(cOriginNode.m_nType == NDT_OTHER_FILE)
		{
			cOriginNode.m_cNextNode = this;
			if(m_cNextNode != null)
				m_cNextNode.m_cPrevNode = this;
		}
	}

    public void setTitle(String strTitle)
    {
    	m_strTitle = strTitle;
    }

    public String getTitle()
    {
    	return m_strTitle;
    }

    /**
     * Everything from the first '#' on is dropped, so "page.html#top" is stored as "page.html"; a
     * URL without '#' is kept unchanged.
     */
    public void setURL(String strURL)
    {
	// remove reference #
			int nPos;
			if((nPos = strURL.indexOf("#")) != -1)
				strURL = strURL.substring(0, nPos);

			m_strURL = strURL;
    }

    public String getURL()
    {
    	return m_strURL;
    }
    
    public void setFileName(String strFileName)
    {
        m_strFileName = strFileName; 
    }

    public String getFileName()
    {
    	return m_strFileName;
    }
    
    public int getStatus()
    {
    	return m_nStatus;
    }

    public void setStatus(int nStatus)
    {
    	m_nStatus = nStatus;
    }

    public void setSubStatus(int nSubStatus)
    {
    	// Replaces only the low 16 bits and keeps the code in the high half; values outside 0 to
    	// 0xFFFF are cut to their low 16 bits by WORD.
    	m_nSubStatus = MAKEDWORD(WORD(nSubStatus), HIWORD(m_nSubStatus));
    }

    public int getSubStatus()
    {
	    return LOWORD(m_nSubStatus);
    }
    
    public void setSubStatusCode(int nSubStatusCode)
    {
        // Replaces only the high 16 bits. A code of -1 becomes 0xFFFF there, because WORD keeps
        // the low 16 bits of its two's complement form.
        m_nSubStatus = MAKEDWORD(LOWORD(m_nSubStatus), WORD(nSubStatusCode));
    }

    public int getSubStatusCode()
    {
	    // The high half comes back as 0 to 65535, so values above 0xFFF0 are turned negative by
	    // subtracting 65536: 0xFFFF gives -1, 0xFFF1 gives -15, and 0xFFF0 stays 65520.
	    int	nCode = HIWORD(m_nSubStatus);
	    if(nCode > 0xFFF0)
	        nCode -= 0xFFFF + 1;
    		
	    return nCode;
    }

	/**
	 * Counts the ancestors reached through parent links and subtracts one for the root, so a
	 * direct child of the root returns 0, a grandchild 1, and the root itself -1.
	 */
	public int getNodeFolderLevel()
	{
		int				nFolderLevel = 0;
		WCDocNode		cParentNode = m_cParentNode;
		
		while(cParentNode != null)
		{
			nFolderLevel++;
			cParentNode = cParentNode.m_cParentNode;
		}

		nFolderLevel--; // minus root node
		return nFolderLevel;
	}

	/**
	 * Writes the fields in a fixed order that loadData reads back in the same order, so a change
	 * to one needs the same change in the other. Root nodes skip URL, file name, file type and
	 * status. Returns false if any write throws an IOException, leaving whatever was written
	 * before it in the file; writeUTF fails that way for strings over 65535 encoded bytes.
	 */
	public boolean saveData(RandomAccessFile fileWrite, String strOriginURLpath, String strOriginDirName)
	{
		boolean			bReturn = true;

		try
		{
			fileWrite.writeInt(m_nType);
			fileWrite.writeUTF(m_strTitle);
			
			if(m_nType != NDT_ROOT) // container node doesn't have following
			{
				WCUrl	wcUrl = new WCUrl();
				String	strTemp;
				
				// loadData restores the absolute form with WCUrl.getFullURL against the same
				// origin path, so both sides must receive matching origin arguments.
				strTemp = wcUrl.getRelativeURL(m_strURL, strOriginURLpath); // save URL as RELATIVE, if it possible
				fileWrite.writeUTF(strTemp);
				
				strTemp = wcUrl.getRelativeFileName(m_strFileName, strOriginDirName); // save filename as RELATIVE, if it possible
				fileWrite.writeUTF(strTemp);
				
	            // File type goes into the low 16 bits and subtype into the high 16 bits; each is
	            // cast to char first, so values above 0xFFFF would be truncated.
	            int	nTemp = MAKEDWORD((char)m_nFileType, (char)m_nFileSubType);
	            fileWrite.writeInt(nTemp);
	            
				fileWrite.writeInt(m_nStatus);
			}

            fileWrite.writeInt(m_nLevel);
            fileWrite.writeInt(m_nLinkLevel);
            fileWrite.writeInt(m_nSubStatus);
            fileWrite.writeLong(m_dwFileSize);
            
            fileWrite.writeInt(m_nNodeIndex);
            fileWrite.writeInt(m_nPrevNodeIndex);
            fileWrite.writeInt(m_nNextNodeIndex);
            fileWrite.writeInt(m_nParentNodeIndex);
            fileWrite.writeInt(m_nChildNodeIndex);
		}
		catch(IOException e)
		{
			bReturn = false;
		}

		return bReturn;
	}
	
	/**
	 * Reads a record written by saveData, branching on the type just read so that root records are
	 * read without the URL block. Only the integer node indices are restored; the object links are
	 * not touched. On an IOException it returns false, and the node may be left with some fields
	 * already overwritten.
	 */
	public boolean loadData(RandomAccessFile fileRead, String strOriginURLpath, String strOriginDirName)
	{
		boolean			bReturn = true;

		try
		{
			m_nType = fileRead.readInt();
			m_strTitle = fileRead.readUTF();
			
			if(m_nType != NDT_ROOT) // container node doesn't have following
			{
				WCUrl	wcUrl = new WCUrl();
				String	strTemp;
				
				strTemp = fileRead.readUTF();
				m_strURL = wcUrl.getFullURL(strTemp, strOriginURLpath); // load url as absolute to origin path url

				strTemp = fileRead.readUTF();
				m_strFileName = wcUrl.getFullFileName(strTemp, strOriginDirName); // load filename as absolute to origin dir name

				int	nTemp = fileRead.readInt();
	            // Unpacks the value built by saveData: the low half is the file type, the high
	            // half the subtype.
	            m_nFileType = LOWORD(nTemp);
	            m_nFileSubType = HIWORD(nTemp);
	            
				m_nStatus = fileRead.readInt();
			}

            m_nLevel = fileRead.readInt();
            m_nLinkLevel = fileRead.readInt();
            m_nSubStatus = fileRead.readInt();
            m_dwFileSize = fileRead.readLong();
            
            m_nNodeIndex = fileRead.readInt();
            m_nPrevNodeIndex = fileRead.readInt();
            m_nNextNodeIndex = fileRead.readInt();
            m_nParentNodeIndex = fileRead.readInt();
            m_nChildNodeIndex = fileRead.readInt();
		}
		catch(IOException e)
		{
			bReturn = false;
		}

		return bReturn;
	}
	
	/**
	 * Builds a status text with an optional detail after " - ". For example, an error with code
	 * 404 gives "Error - 404", code 0 gives "Error", and code -1 gives "Error - Incomplete
	 * download"; a filtered node with code FILTERED_TOOBIG gives "Filtered out - file is too big".
	 */
	public String getStatusDescription()
	{
		String			strDesc = "";
		String			strTemp = "";
		
		switch(getStatus())
		{
			case NSTATUS_TAKEN:
				strDesc = "Downloading";
				break;
				
			case NSTATUS_DOWNLOADED:
				strDesc = "Downloaded";
				break;
				
			case NSTATUS_ERROR:
				strDesc = "Error";
				if(getSubStatusCode() != WCDocNode.NSUBCODE_INCOMPLETE)
				{
					int	nTemp;

					if((nTemp = getSubStatusCode()) != 0)
					{
						strTemp = Integer.toString(nTemp);
					}
				}
				else
					strTemp = "Incomplete download";
				break;
				
			case NSTATUS_FILTERED:
				strDesc = "Filtered out";
				switch(getSubStatusCode())
				{
					case FILTERED_DOMAIN:
						strTemp = "file is located on a different server";
						break;
						
					case FILTERED_URLFILTER:
						strTemp = "URL Filter";
						break;
						
					case FILTERED_FILEFILTER:
						strTemp = "File Filter";
						break;
						
					case FILTERED_TOOBIG:
						strTemp = "file is too big";
						break;
						
					case FILTERED_TOOSMALL:
						strTemp = "file is too small";
						break;
						
					case FILTERED_PREVIEW:
						strTemp = "preview mode";
						break;
						
					case FILTERED_GODOWN:
						strTemp = "file is located outside starting directory";
						break;
						
					case FILTERED_LEVEL:
						strTemp = "Level restriction";
						break;
					
					default:
						strTemp = "";
				}
				break;
			
			default:
				strDesc = "To be analyzed";
		}

		if(strTemp.length() > 0)
		{
			strDesc += " - ";
			strDesc += strTemp;
		}

		return strDesc;
	}

	/**
	 * WORD and LOWORD are identical masks of the low 16 bits; returning char keeps the result
	 * unsigned, from 0 to 65535.
	 */
	private char WORD(int nValue)
	{
		return (char)(nValue & 0x0000FFFF);
	}

	private char LOWORD(int nValue)
	{
		return (char)(nValue & 0x0000FFFF);
	}
		
	private char HIWORD(int nValue)
	{
		// Shifting before masking drops the sign extension, so a negative int still yields its top
		// 16 bits as 0 to 65535.
		return (char)((nValue >> 16) & 0x0000FFFF);
	}
		
	private int MAKEDWORD(char cLow, char cHigh)
	{
		// Both chars widen to non-negative ints, so the sum never carries between halves; a high
		// half of 0x8000 or more makes the result negative.
		return (cLow + (cHigh << 16));
	}

	/**
	 * Picks NDT_HTML for FT_HTML, FT_JAVA, or a file whose family plus subtype or URL extension
	 * marks it as PDF, SWF, VRML, M3U, FLV or SVG, and NDT_OTHER_FILE for everything else. The
	 * checks read m_nFileSubType and m_strURL, so the result depends on those fields as they stand
	 * at the call. It always returns true.
	 */
	public boolean setNodeType(int nFileType)
	{
		if(nFileType != FT_JAVA && !isPdfNode(nFileType) && !isSwfNode(nFileType) && !isVrmlNode(nFileType) && !isM3UNode(nFileType) &&
			!isFlvNode(nFileType) && !isSvgNode(nFileType) && nFileType != FT_HTML) 
			m_nType = NDT_OTHER_FILE;
		else
			m_nType = NDT_HTML;
		
		return true;
	}

	public static int findNodeType(int nFileType, String strURL)
	{
		if(nFileType == FT_JAVA || nFileType == FT_HTML)
			return NDT_HTML;

		int	nPos;
		
		if((nPos = strURL.lastIndexOf('.')) != -1)
		{
			String	strExt = strURL.substring(nPos + 1);

			if(WCParser.strStrIsepEx(strExt, PDF_EXT) != -1 || WCParser.strStrIsepEx(strExt, SHOCKWAVE_EXT) != -1 || 
				WCParser.strStrIsepEx(strExt, VRML_EXT) != -1 || WCParser.strStrIsepEx(strExt, VRML_COMPRESSED_EXT) != -1 ||
				WCParser.strStrIsepEx(strExt, M3U_EXT) != -1 || WCParser.strStrIsepEx(strExt, FLV_EXT) != -1 ||
				WCParser.strStrIsepEx(strExt, SVG_EXT) != -1 || WCParser.strStrIsepEx(strExt, SVG_COMPRESSED_EXT) != -1)
				return NDT_HTML;
			else
				return NDT_OTHER_FILE;
		}

		return NDT_OTHER_FILE;
	}

	/**
	 * Each is...Node check returns false unless nFileType is its family. After that the stored
	 * subtype decides; failing that, the text after the last '.' in m_strURL is compared through
	 * WCParser.strStrIsepEx, where any result other than -1 counts as a match. A URL with no '.'
	 * gives false.
	 */
	private boolean isPdfNode(int nFileType)
	{
	    boolean bReturn = false;
	    if(nFileType == FT_DOCUMENT)
	    {
		    if(m_nFileSubType == FST_DOCUMENT_PDF)
		        bReturn = true;
		    else
		    {
		    	int nPos;
		    	if((nPos = m_strURL.lastIndexOf('.')) != -1)
		    	{
		    		String	strExt = m_strURL.substring(nPos + 1);
		    		bReturn =  (WCParser.strStrIsepEx(strExt, PDF_EXT) != -1);
		    	}
		    }
	    }
	        
	    return bReturn;
	}
	    
	private boolean isSwfNode(int nFileType)
	{
	    boolean bReturn = false;
	    if(nFileType == FT_OTHER)
	    {
		    if(m_nFileSubType == FST_OTHER_SWF)
		        bReturn = true;
		    else
		    {
		    	int nPos;
		    	if((nPos = m_strURL.lastIndexOf('.')) != -1)
		    	{
		    		String	strExt = m_strURL.substring(nPos + 1);
		    		bReturn =  (WCParser.strStrIsepEx(strExt, SHOCKWAVE_EXT) != -1);
		    	}
		    }
	    }
	        
	    return bReturn;
	}
	    
	private boolean isVrmlNode(int nFileType)
	{
	    boolean bReturn = false;
	    if(nFileType == FT_DOCUMENT)
	    {
		    if(m_nFileSubType == FST_DOCUMENT_VRML)
		        bReturn = true;
		    else
		    {
		    	int nPos;
		    	if((nPos = m_strURL.lastIndexOf('.')) != -1)
		    	{
		    		String	strExt = m_strURL.substring(nPos + 1);
		    		bReturn =  (WCParser.strStrIsepEx(strExt, VRML_EXT) != -1 || WCParser.strStrIsepEx(strExt, VRML_COMPRESSED_EXT) != -1);
		    	}
		    }
	    }
	        
	    return bReturn;
	}
	    
	private boolean isM3UNode(int nFileType)
	{
	    boolean bReturn = false;
	    if(nFileType == FT_AUDIO)
	    {
		    if(m_nFileSubType == FST_AUDIO_M3U)
		        bReturn = true;
		    else
		    {
		    	int nPos;
		    	if((nPos = m_strURL.lastIndexOf('.')) != -1)
		    	{
		    		String	strExt = m_strURL.substring(nPos + 1);
		    		bReturn =  (WCParser.strStrIsepEx(strExt, M3U_EXT) != -1);
		    	}
		    }
	    }
	        
	    return bReturn;
	}
	    
	private boolean isFlvNode(int nFileType)
	{
	    boolean bReturn = false;
	    if(nFileType == FT_VIDEO)
	    {
		    if(m_nFileSubType == FST_VIDEO_FLV)
		        bReturn = true;
		    else
		    {
		    	int nPos;
		    	if((nPos = m_strURL.lastIndexOf('.')) != -1)
		    	{
		    		String	strExt = m_strURL.substring(nPos + 1);
		    		bReturn =  (WCParser.strStrIsepEx(strExt, FLV_EXT) != -1);
		    	}
		    }
	    }
	        
	    return bReturn;
	}
	    
	private boolean isSvgNode(int nFileType)
	{
	    boolean bReturn = false;
	    if(nFileType == FT_IMAGE)
	    {
		    if(m_nFileSubType == FST_IMAGE_SVG)
		        bReturn = true;
		    else
		    {
		    	int nPos;
		    	if((nPos = m_strURL.lastIndexOf('.')) != -1)
		    	{
		    		String	strExt = m_strURL.substring(nPos + 1);
		    		bReturn =  (WCParser.strStrIsepEx(strExt, SVG_EXT) != -1 || WCParser.strStrIsepEx(strExt, SVG_COMPRESSED_EXT) != -1);
		    	}
		    }
	    }
	        
	    return bReturn;
	}
	    
	/**
	 * Follows next links from the first child and returns the node whose next link is null, or
	 * null when there are no children.
	 */
	public WCDocNode getLastChildNode()
	{
		WCDocNode		cChildNode = m_cChildNode;
		
		while(cChildNode != null)
		{
			if(cChildNode.m_cNextNode == null)
				return cChildNode;
			
			cChildNode = cChildNode.m_cNextNode;
		}
		
		return null;
	}

}
