package wc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class WCDoc {
	// Download finish code constants
	static final int FINISH_OK 			= 0;  // normal finish
	static final int FINISH_FILESQUANT 	= 1;  // finished because exceeded quantity of downloaded files
	static final int FINISH_TOTALTIME 	= 2;  // finished because allocated total time exceeded
	static final int FINISH_DISKSPACE 	= 3;  // finished because allocated disk space exceeded

	// URL priority constants
	static final int URL_PRIORITY_UNDEFINED	= 0;
	static final int URL_PRIORITY_PROTOCOL 	= 1;
	static final int URL_PRIORITY_SERVER 	= 2;
	static final int URL_PRIORITY_DIR 		= 3;
	static final int URL_PRIORITY_FILE 		= 4;

	// Download status constants
	static final int DOWNLOAD_UNDEFINED = 0;  // download was not start for the project
	static final int DOWNLOAD_STOPPED 	= 1;  // download was started but stopped before completion
	static final int DOWNLOAD_COMPLETED = 2;  // download has completed 
	static final int DOWNLOAD_PREVIEWED = 3;  // web site has been previewed
	static final int DOWNLOAD_RUNNING 	= 4;  // download is running

	// Download type constants
	static final int DOWNLOAD_TYPE_UNDEFINED 	= 0;
	/**
	 * The type values are single bits, so askForDownloadType can combine them into a mask of
	 * allowed types.
	 */
	static final int DOWNLOAD_TYPE_NEW			= 1;
	static final int DOWNLOAD_TYPE_CONTINUE		= 2;
	static final int DOWNLOAD_TYPE_SELFILES		= 4;
	static final int DOWNLOAD_TYPE_ERRORFILES	= 8;

	// Download speed constants
	static final int DOWNLOAD_SPEED_MIN	= 1;   // minimum download speed level
	static final int DOWNLOAD_SPEED_MAX	= 10;  // maximum download speed level

	// Log file status constants
	static final int LFS_START		= 0;
	static final int LFS_END 		= 1;
	static final int LFS_STOP 		= 2;
	static final int LFS_SUMMARY	= 3;
	static final int LFS_OTHER 		= 4;  // other message

	// Convert links style
	static final int CONVERT_STYLE_FULL 		= 0;
	static final int CONVERT_STYLE_INCREMENT	= 1;

  	// Find options constants
	static final int FIND_NONE			= 0;
	/**
	 * The find options are bit flags and are combined with |.
	 */
	static final int FIND_TITLE			= 0x0001;
	static final int FIND_URL			= 0x0002;
	static final int FIND_FILENAME		= 0x0004;
	static final int FIND_MATCH_WORD	= 0x0008;
	static final int FIND_MATCH_CASE	= 0x0010;

	// Project file signature
	static final String WCPJ_SIGNATURE_1 = "WebCopier Project J File v1.0";

	WCFrame 		m_wcFrame 	 	= null;	// main frame object
	WCOptions 		m_wcOptions	 	= null;	// application options object

	boolean			m_bIsOpened 	= false;  // if document is opened
	boolean			m_bIsChanged 	= false;  // if document has been changed since it was saved
	boolean			m_bHasDocTree 	= false;  // if the document has a tree of nodes

    WCProject 		m_wcProjectData;
    WCDocTree 		m_wcDocTree;

	String 			m_strFileName 		= "";  // document file name
	String 			m_strLogFileName 	= "";  // document log file name
	String 			m_strDownloadDir;	// directory to write downloaded files to
	String 			m_strStartURLpath 	= "";  // start URL path. The local download directory wil have the same structure when saving a downloaded files

	int 			m_nStartURLindex 	= 0;   // index of the start URL in the project URLs list
	boolean 		m_bDownloading 		= false;  // if the document is being downloading
	boolean 		m_bPreviewing 		= false;  // if the document is being previewing
	boolean 		m_bConvertingLinks 	= false;  // if the document is converting links
	boolean 		m_bPrinting			= false;  // if the document is preparing for printing 
	boolean 		m_bSynchronizing 	= false;  // if the document is synchronizing
	boolean 		m_bStopDownload 	= false;  // to stop downloading for the document
	boolean 		m_bWasStopped 		= false;  // if download was stopped before it was completed
	boolean 		m_bPauseDownload 	= false;  // to pause downloading for the document
	boolean 		m_bTerminDownload 	= false;  // to stop downloading for the document and so to terminate a thread
	boolean 		m_bMainThreadRunning;		  // indicates if main download thread is running

	int 			m_nFinishCode;		  	  // document download finished normally or not

	boolean 		m_bRelativeLinks 	  = false; // if relative local links to downloaded files will be prepared
	boolean 		m_bForseToSave 		  = false; // forse to save the document next time it saves
	int 			m_nDownloadType 	  = DOWNLOAD_TYPE_NEW;  // type of document download
	int 			m_nDownloadSpeed 	  = DOWNLOAD_SPEED_MAX;    // downloading speed

	boolean 		m_bLoadingProject 	  = false; // if a project is loading
	boolean 		m_bExportingProject   = false; // if a project is exporting

	int 			m_nFilesQuant 		  = 0;  // downloaded files quantity
    int 			m_nFilteredQuant 	  = 0;  // filtered files quantity
    int 			m_nTakenFilesQuant 	  = 0;  // files quantity "taken for download"
    long 			m_lTotalSize 		  = 0;  // total size of all downloaded files

    // variables to manage downloads in pause mode
    int 			m_nFilesFound 		  = 0;  // total quantity of already found files
    int				m_nSelectedQuant	  = 0;  // quantity of selected for downloading files
    int 			m_nProcessedQuant	  = 0;  // quantity of downloaded files
    int 			m_nErrorQuant 		  = 0;  // quantity of errors in files download
    boolean	  		m_bDownloadBranch	  = false;  // is download running for a branch
    WCDocNode 		m_cBranchNode 		  = null;  // pointer to a branch (node) for downloading 
    long 			m_lDownloadSize 	  = 0;  // size of downloaded data
    Date 			m_dateStartTime;       // time when downloading started

    // array of threads info. This array make possible receiving threads from other parts of the application.
    // The array has a fixed size of 100, so at most 100 threads can be created
    WCDownloadThread[] 	m_DownldThreads; 	// download Threads
    boolean[] 			m_bThreadIsWaiting; // if a thread is waiting for the next URL
	boolean[] 			m_bThreadIsCanceled;// if a thread has been canceled

	// links converting style
	int 	m_nConvLinksStyle = CONVERT_STYLE_INCREMENT;

	/**
	 * Constructor
	 */
	public WCDoc() {
    	// allocate objects
		m_strDownloadDir 	= "";
		m_strStartURLpath 	= "";
		m_nStartURLindex	= 0;
		m_nFinishCode		= FINISH_OK;
		
		m_bRelativeLinks	= false;
		m_bForseToSave		= false;
		m_nDownloadType		= DOWNLOAD_TYPE_NEW;
		m_nDownloadSpeed	= DOWNLOAD_SPEED_MAX;
		m_nFilesQuant 		= 0;
		m_nFilteredQuant 	= 0;
		m_nTakenFilesQuant 	= 0;
		m_lTotalSize 		= 0;
		m_nFilesFound 		= 0;
		m_nSelectedQuant	= 0;
		m_nProcessedQuant	= 0;
		m_nErrorQuant 		= 0;
		m_bDownloadBranch	= false;
		m_cBranchNode 		= null;
		m_nConvLinksStyle	= CONVERT_STYLE_INCREMENT;
		
		// The thread arrays hold 100 slots. Thread loops stop at index 100 whatever the project
		// thread count is.
		m_DownldThreads 	= new WCDownloadThread[WCProject.PROJECT_MAX_THREAD_QUANT];
		m_bThreadIsWaiting  = new boolean[100];
	    m_bThreadIsCanceled = new boolean[100];
	    
	    // create and initialize project data object
	    m_wcProjectData = new WCProject();
	    m_wcProjectData.initialize();
		m_wcDocTree 	= new WCDocTree();
		createDocTree();
	}

	/**
	 * Set main frame
	 * @param wcFrame
	 */
	public void setFrame(WCFrame wcFrame) {
		m_wcFrame = wcFrame;
	}

	/**
	 * Set options object
	 * @param wcOptions
	 */
	public void setOptions(WCOptions wcOptions) {
		m_wcOptions	= wcOptions;
	}

	/**
	 * Get options object
	 * @return
	 */
	public WCOptions getOptions() {
		return m_wcOptions;
	}

	/**
	 * Get root node
	 * @return
	 */
	public WCDocNode getRootNode() {
		return m_wcDocTree.getRootNode();
	}

	/**
	 * Get last node in the document
	 * @return
	 */
	public WCDocNode getLastNode() {
		return m_wcDocTree.getLastNode(getRootNode());
	}

	/**
	 * Change root node title
	 * @param strTitle
	 * @return
	 */
	public boolean changeRootNodeTitle(String strTitle) {
		// get root node
		WCDocNode rootNode = getRootNode();
		if (rootNode == null)
			return false;
		rootNode.setTitle(strTitle);
		return true;
	}

	/**
	 * Add new link node to a document tree
	 * @param cOriginNode
	 * @return
	 */
	public synchronized WCDocNode addLink(WCDocNode cOriginNode) {
		WCDocNode newNode;

		// add new link node
		if ((newNode = m_wcDocTree.addLink(cOriginNode)) != null)
			// set document has been changed
			setDocIsChanged(true);

		return newNode;
	}

	/**
	 * Add new folder node to a document tree
	 * @param cOriginNode
	 * @return
	 */
	public synchronized WCDocNode addFolder(WCDocNode cOriginNode) {
		WCDocNode newNode;

		// add new folder node
		if ((newNode = m_wcDocTree.addFolder(cOriginNode)) != null)
			// set document has been changed
			setDocIsChanged(true);

		return newNode;
	}

	/**
	 * Checks if there is a node with passed URL
	 * @param strURL
	 * @param bSpeedUp
	 * @return
	 */
	public WCDocNode nodeExist(String strURL, boolean bSpeedUp) {
		int nPos;
		// url without "#..." at end
		if ((nPos = strURL.indexOf("#")) != -1) {
			strURL = strURL.substring(0, nPos);
		}

	    return m_wcDocTree.nodeExist(getRootNode(), strURL);
	}

	/**
	 * Retrieve the type of document download (one of DOWNLOAD_TYPE_* constants)
	 * @return
	 */
	public int getDownloadType() {
		return m_nDownloadType;
	}

	/**
	 * Set the type of document download (one of DOWNLOAD_TYPE_* constants)
	 * @param nDownloadType
	 */
	public void setDownloadType(int nDownloadType) {
		m_nDownloadType = nDownloadType;
	}

	/**
	 * Set if relative local links to downloaded files should be prepared
	 * @param bSet
	 */
	public void setToPrepareRelativeLinks(boolean bSet) {
		m_bRelativeLinks = bSet;
	}

	/**
	 * Find out if it is downloading for a node branch
	 * @return
	 */
	public boolean getDownloadBranch() {
		return m_bDownloadBranch;
	}

	/**
	 * Get the node which is downloading. 
	 * If all document nodes are downloaded, the node will be returned only if we are downloading for a branch  
	 * @return
	 */
	public WCDocNode getBranchNode() {
		return m_cBranchNode;
	}

	////////////////////////////////////////////////////////////////////////
	//
	//  File and directories functions
	//
	/**
	 * Creates all necessary directories in the file path is specified.
	 * @param strFileName
	 * @return
	 */
	public boolean createFileDir(String strFileName) {
		WCUrl wcUrl = new WCUrl();
		String strDir = wcUrl.getFileDir(strFileName);
		if (strDir.length() == 0)
			return false;
		return createDir(strDir);
	}

	/**
	 * Creates all necessary directories in the file path is specified.
	 * @param strDir
	 * @return
	 */
	public boolean createDir(String strDir) {
		boolean bReturn = true;

		// securty violation exception can be thrown
		// (appletviewer, unsigned applet, locally or browser)
		try {
			File fTemp = new File(strDir, "");
			// File.mkdirs returns false when the directory already exists, not only when creation
			// fails.
			bReturn = fTemp.mkdirs();
		} catch (SecurityException e) {
			bReturn = false;
		}

		return bReturn;
	}

	/**
	 * Delete a directory
	 * @param strDir
	 * @return
	 */
	public boolean deleteDir(String strDir) {
		boolean bReturn = true;

		try {
			File fTemp = new File(strDir, "");
			// File.delete removes a directory only when it is empty. Callers rely on this when
			// they "try delete the directory anyway".
			bReturn = fTemp.delete();
		} catch (SecurityException e) {
			bReturn = false;
		}

		return bReturn;
	}

	/**
	 * Delete a file
	 * @param strFileName
	 * @return
	 */
	public boolean deleteFile(String strFileName) {
		boolean bReturn = true;

		// securty violation exception can be thrown
		// (appletviewer, unsigned applet, locally or browser)
		try {
			File fTemp = new File(strFileName);
			bReturn = fTemp.delete();
		} catch (SecurityException e) {
			bReturn = false;
		}

		return bReturn;
	}

	/**
	 * Copy a file to another file
	 * @param strSrcFileName
	 * @param strDstFileName
	 * @return
	 */
	public boolean copyFile(String strSrcFileName, String strDstFileName) {
		boolean bReturn = true;

		try {
			// if same names, don't copy a file
			if (strSrcFileName.compareToIgnoreCase(strDstFileName) == 0)
				return true;

			// copy from source file to destination file
			DataInputStream inputStream = new DataInputStream(new FileInputStream(strSrcFileName));
			DataOutputStream outStream = null;
			try {

			// create a directories for destination file if necessary
			createFileDir(strDstFileName);

			// create output stream
			outStream = new DataOutputStream(new FileOutputStream(strDstFileName));

			int nRead;
			// The copy buffer is 100 KB (102,400 bytes).
			byte[] byBuffer = new byte[1024*100];
			while ((nRead = inputStream.read(byBuffer, 0, byBuffer.length)) != -1)
				outStream.write(byBuffer, 0, nRead);

			} finally {
			// close files
			inputStream.close();
			if (outStream != null)
				outStream.close();
			}
		} catch (SecurityException e) {
			bReturn = false;
		} catch (FileNotFoundException e) {
			bReturn = false;
		} catch (IOException e) {
			bReturn = false;
		}

		return bReturn;
	}

	/**
	 * Does specified file exist ?
	 * @param strFileName
	 * @return
	 */
	public boolean fileExists(String strFileName) {
		boolean bReturn = true;

		// securty violation exception can be thrown
		// (appletviewer, unsigned applet, locally or browser)
		try {
			File fTemp = new File(strFileName);
			bReturn = fTemp.exists();
		} catch (SecurityException e) {
			bReturn = false;
		}

		return bReturn;
	}

	/**
	 * Tells if a date relates to the file modification time
	 * @param dateFile
	 * @return
	 */
	public boolean isFileTimeSet(Date dateFile) {
		boolean bReturn = true;

		try {
			// A time of 0 means "no time": File.lastModified returns 0 for a missing file, so
			// getFileTime gives Date(0) for it rather than null.
			if(!new Date(0).equals(dateFile))
				return true;
			else
				return false;
		} catch (Exception e) {
			bReturn = false;
		}

		return bReturn;
	}

	/**
	 * Sets time for file modification
	 * @param strFileName
	 * @return
	 */
	public boolean setFileTime(String strFileName, Date FileTime) {
		boolean bReturn = true;
		
		try {
			File fFile = new File(strFileName);
			bReturn = fFile.setLastModified(FileTime.getTime());
		}  catch (Exception e) {
			bReturn = false;
		}
		return bReturn;
	}

	/**
	 * Gets time of file modification
	 * @param strFileName
	 * @return
	 */
	public Date getFileTime(String strFileName) {
		Date cFileTime = null;
		
		try {
			File fFile = new File(strFileName);
			long lModified = fFile.lastModified();
			cFileTime = new Date(lModified);
		}  catch (Exception e) {
			// an error occured, so no modification time is available
			cFileTime = null;
		}

		return cFileTime;
	}

	/**
	 * Gets size of a file
	 * @param strFileName
	 * @return
	 */
	public long getFileSize(String strFileName) {
		long lFileSize = 0;
		
		try {
			File fFile = new File(strFileName);
			// File.length returns 0 for a missing file, so 0 cannot tell a missing file from an
			// empty one.
			lFileSize = fFile.length();
		}  catch (Exception e) {
			lFileSize = 0;
		}

		return lFileSize;
	}

	/**
	 * Start downloading for the document.
	 * The downloading can be a new download, continue download from a previous stop or the same download or
	 * new download for already downloaded files according to the download options
	 * @return
	 */
	public boolean downloadStart() {
		boolean bReturn = true;

		// create a document thread
		WCDocThread docThread = new WCDocThread(this, WCDocThread.ACTION_DOWNLOAD);

		// start the thread
		docThread.start();

		return bReturn;
	}

	/**
	 * stop downloading for the document.
	 * A previous download can be resumed then from the place it is stopped 
	 * @return
	 */
	public boolean downloadStop() {
		// to stop  
		m_bStopDownload = true;
		// unpause if download is paused
		m_bPauseDownload = false;
		// stop converting links
		if (m_bConvertingLinks) {
			m_bConvertingLinks = false;
		}
		// stop synchronizing if so
		if (m_bSynchronizing) {
			m_bSynchronizing = false;
		}
		// Clearing m_bPrinting makes performPrintFiles ask before printing a partial result
		// instead of printing at once.
		if (m_bPrinting) {
			m_bPrinting = false;
		}
		if (isExportingProject()) {
			setIsExportingProject(false);
		}

		return true;
	}

	/**
	 * Pause downloading for the document.
	 * @param bPause - to start pause or to stop pause
	 */
	public boolean downloadPause(boolean bPause) {
		m_bPauseDownload = bPause; 
		return true;
	}

	/**
	 * Perform necessary operations before starting download/preview process and prepare all necessary things for downloading
	 * @return
	 */
	public boolean prepareForDownload() {
		// The tree is reset according to the download type before the file counts are taken, so
		// initFilesQuant sees the updated tree.
		int nDownloadType = getDownloadType();

		// to allow download of the whole web site
		if (nDownloadType == DOWNLOAD_TYPE_NEW) {
			// set tree update parameters
			boolean bInitialize = m_wcProjectData.getTreeInitialize();
			if (bInitialize) {
	            if (isPreviewing() == false && m_wcProjectData.getDownloadStatus() == DOWNLOAD_PREVIEWED && 
	            		m_wcOptions.isAutoDownloadOption() == false && m_wcOptions.isScheduledDownload() == false) {
	            }
			}
			// if a tree needs to be initialized (completely deleted and recreated from scratch)
			if (bInitialize) {
				// delete tree and create again
			    deleteDocTree();
				createDocTree();
				initTreeControl();
			} else {
	            // just mark the tree as being updated
				changeNodeStatus(WCDocNode.NSTATUS_NEW, WCDocNode.NSTATUS_ALL);
		        updateTreeControl(true, getRootNode());
			}
	
		} else {
			// to allow continue download for the whole web site
			if (nDownloadType == DOWNLOAD_TYPE_CONTINUE) {
				// just to continue all nodes which are not downloaded yet
				changeNodeStatus(WCDocNode.NSTATUS_NEW, WCDocNode.NSTATUS_TAKEN);
			} else if (nDownloadType == DOWNLOAD_TYPE_ERRORFILES) {
				// to download all files which have not been downloaded because of errors from previous download
			    changeNodeSubStatus(WCDocNode.NSTATUS_ERROR, WCDocNode.NSUBSTATUS_SELECTED);
			}
		}
	
		WCUrl wcUrl = new WCUrl();

		// init number of files (have downloaded, size, files pending) and determine those files
		initFilesQuant();

		// check or create download directory
		if (checkDownloadDir(true) == false)
			return false;
	
		// decode start URL path
		m_strStartURLpath = wcUrl.extractURLpath(m_wcProjectData.getProjectURL(m_nStartURLindex));

		// set download flag indicating that downloading for the document is just starting
		m_bDownloading = true;

		// set to run the download
		m_bStopDownload	   = false;
		m_bWasStopped	   = false;
		m_bMainThreadRunning   = true;

		// initialization
		m_bRelativeLinks	= false;  // to prepare relative links
		m_nFinishCode 		= FINISH_OK;
		m_bTerminDownload 	= false;

		// save a project
		fileSave(false);

		// initialize log file
		m_strLogFileName = constructLogFileName(m_strFileName);
		createLogFile();

		// initialize document download start time
		m_dateStartTime = new Date();
    
		// indicate in a document that downloading is started
		m_wcProjectData.setDownloadStatus(DOWNLOAD_RUNNING);

		// mark document has been changed
		setDocIsChanged(true);
    
        // adjust nodes quantity
        m_wcDocTree.adjustNodesOuant();

        // update menu and toolbar
        updateMenuToolbarItems();

        return true;
	}

	/**
	 * Clean document after download has been finished. 
	 * Save document and clean some variables
	 * @return
	 */
	public void cleanAfterDownload() {
		// set finish type 
		if(isPreviewing() == false) {
			// Completed or Previewed is recorded only if there was no stop request and no limit
			// was hit. Anything else is recorded as Stopped.
			m_wcProjectData.setDownloadStatus((!m_bStopDownload && m_nFinishCode == FINISH_OK) ? DOWNLOAD_COMPLETED : DOWNLOAD_STOPPED);
		} else {  // previewing
			m_wcProjectData.setDownloadStatus((!m_bStopDownload && m_nFinishCode == FINISH_OK) ? DOWNLOAD_PREVIEWED : DOWNLOAD_STOPPED);
		}

		// write download or preview end string and clean some things if thread is not terminating
		if (isTerminated() == false) {
			String strStatus;
			if(!m_bStopDownload && m_nFinishCode == FINISH_OK) {
				strStatus = "Completed";
			} else {
				strStatus = "Stopped";
				
				String strInfo;
				switch(m_nFinishCode) {
				case FINISH_FILESQUANT:
					strInfo = " - Number of Files exceeded the limit";
					break;
				case FINISH_TOTALTIME:
					strInfo = " - Total Time exceeded the limit";
					break;
				case FINISH_DISKSPACE:
					strInfo = " - Total Disk Space exceeded the limit";
					break;
				default:
					strInfo = "";
					break;
				}
		        if (strInfo.length() > 0) {
		        	strStatus += strInfo;
		        }
			}

			// update download statistics and clean the pane that displays downloading status
			updateDownloadInfo(strStatus, WCDownloadPanel.UPDATE_DOWNLDSTATUS);
			updateDownloadStatistics();
			cleanDownloadInfoTable();
		}

		// flag
		m_bWasStopped = m_bStopDownload;

		// reset variables
		m_bDownloading 		   = false;
		m_bPreviewing 		   = false;
		m_bStopDownload 	   = false;
		m_bMainThreadRunning   = false;
		m_bRelativeLinks	   = false;  // to prepare relative links

		// update menu and toolbar
		updateMenuToolbarItems();
	}

	/**
	 * Perform download/preview of files
	 */
	public boolean performDownload(String strStartURL, int nThreadIndex, boolean bMainThread) {
		WCDocNode cNextNode = null;
		WCInet 	 wcInet 	= new WCInet();

		// create parser object and decode project start url
		WCParser wcParser = new WCParser(this);
		WCUrl 	 wcUrl 	  = new WCUrl();
		WCMisc	 wcNodePath = new WCMisc();	// return value of parsed URL
		
		WCMisc cbRetry 				= new WCMisc();	// return flag 
		WCMisc cbStopped 			= new WCMisc();	// return flag
		WCMisc cbActualURL 			= new WCMisc();	// return value
		Date   cdLastDwnldTime 		= new Date();
		WCMisc cbFirstThreadDwnld 	= new WCMisc();
		cbFirstThreadDwnld.m_pBool.m_bData = true;

		WCMisc		wcFileType 		= new WCMisc();
		WCMisc		wcFileSubType 	= new WCMisc();
    	WCMisc		cbResume 		= new WCMisc();
		// decode first URL from the list
		String strURL;
	    // Only the main thread handles the start URL or the first pending node. Worker threads
	    // begin with an empty URL and take their nodes inside the loop.
	    boolean bFirstFile = (bMainThread == true) ? true : false;  // first file to be loaded (index page)
	    if (bFirstFile && getDownloadType() != DOWNLOAD_TYPE_NEW) {  // 'Continue', 'Download Selected' or 'Download Errors'
		   	if (bFirstFile) { 
				cNextNode = findNextNodeToLoad();
		    	if (cNextNode != null) {
		  			strURL 	  = cNextNode.m_strURL;
		        } else {
		        	strURL = "";
		        }
		    } else {
		    	strURL = "";
		    }
		    
		   	if (getDownloadType() == DOWNLOAD_TYPE_SELFILES || getDownloadType() == DOWNLOAD_TYPE_ERRORFILES) {
           		String strStatus = (!isPreviewing()) ? "Downloading..." : "Previewing...";
           		updateDownloadInfo(strStatus, WCDownloadPanel.UPDATE_DOWNLDSTATUS);  // update display string after prepared all selected and error files for 'Download Selected' or 'Download Error' command
		   	}
		} else {
		  	// In a new download the passed start URL is used, and "http"-style protocol text is
		  	// added when missing. decodeStartURL below may still replace it with the actual URL.
		  	if (bFirstFile && !"".equals(strStartURL)) {
		   		strURL = strStartURL;
		   		if (strURL != "" && wcUrl.hasProtocolName(strURL) == false)
		    		strURL = wcUrl.addProtocolName(strURL);
		    } else {
		    	strURL = "";
		    }
    
		    WCDocNode cStartNode = null;
		    if (bFirstFile) {  // first file to be loaded
		  	    cStartNode = getStartNode();
		  	    cNextNode = cStartNode;
              
		  	    if (cStartNode != null) {
		  		    if (cStartNode.getStatus() == WCDocNode.NSTATUS_NEW || 
                        cStartNode.getStatus() == WCDocNode.NSTATUS_RECHECK) {
 				        cStartNode.setStatus(WCDocNode.NSTATUS_TAKEN);
		  		    } else {  // try find a next node needed for download
		  			    cNextNode = findNextNodeToLoad();
		  			    if (cNextNode != null) {
		  				    strURL = cNextNode.m_strURL;
		  			    }
		  		    }
		  	    }
		    }
		}
		if (bFirstFile) {  // first file to be loaded
		    // decode document URL
		    String strActualURL = "";
		    wcParser.decodeStartURL(strURL, cbActualURL.m_pString);
		    strActualURL = cbActualURL.m_pString.m_strData;
		    strURL  	 = strActualURL;
		}
    
		while(!m_bStopDownload) {  // continue the loop until "stop download" is set
			// if "pause" is set
			if (isPaused()) {
				WCClass.sleep(500);
				if (continueDownload() == false)
					break;
				continue;
			}


			//////////////////////////////////////////////////////////////////
			//
			// load next file and parse it
			//
			if (!"".equals(strURL)) {
				// Every file taken is counted here before it is downloaded. Each path that does
				// not keep the file calls decrementTakenFilesQuant, so the count stays equal to
				// files in flight plus files kept.
				incrementTakenFilesQuant();  // increment "taken files quantity" 

				// indicate that thread "is not waiting" and so it is running. We are here not getting to this page if we are waiting
				m_bThreadIsWaiting[nThreadIndex] = false;

    			boolean bCanChangeURL;
    			boolean bAssumeHTML;
				if (cNextNode != null)
				{
	    			// The URL may be rewritten only while the failure count is below half the
	    			// retry number. With 6 retries this allows failures 0 to 2. With 1 retry, half
	    			// is 0 and the URL is never changed.
	    			bCanChangeURL = (cNextNode.m_nFailures < (m_wcProjectData.getRetriesNumber() / 2)) ? true : false;
	    			bAssumeHTML   = (cNextNode.m_nFileType == WCDocNode.FT_HTML) ? true : false;
				} else {
					bCanChangeURL = true;
	    			bAssumeHTML   = true;
				}
  			
				// prepare URL string for printing and to pass to loading function: remove anchors, change URL if necessary, enclose in '..' symbols
				WCMisc wcRetry    = new WCMisc();
				String strNodePath = wcUrl.parseURL(strURL, bCanChangeURL, bAssumeHTML, this, wcNodePath.m_pString, wcRetry.m_pBool);
				if (bCanChangeURL) {
					strURL = wcNodePath.m_pString.m_strData;  // store URL in case it was changed now
				}
  			
				if (bFirstFile) {
					updateDownloadInfo("Downloading...", WCDownloadPanel.UPDATE_DOWNLDSTATUS);  // update display string before first file downloading
				}

    			boolean bWriteError;
				String strRefererURL;
				// No error is written for the first file, and no referer is sent for it. For other
				// files, an error is written once the failures reach the retry number or when
				// there is no node.
				if (bFirstFile) {
					bWriteError = false;
					strRefererURL = "";
				} else {
					if (cNextNode != null) {
	    				bWriteError   = (cNextNode.m_nFailures >= m_wcProjectData.getRetriesNumber()) ? true : false;
				    	if (cNextNode.m_cParentNode!= null) {
				    		strRefererURL = cNextNode.m_cParentNode.m_strURL;
					  	} else {
				    		strRefererURL = "";
				    	}
					} else {
	    				bWriteError   = true;
				    	strRefererURL = "";
					}
				}
				long dwPrevFileSize = (cNextNode != null) ? cNextNode.m_dwFileSize : 0;
				if (cNextNode != null)
					cbResume.m_pBool.m_bData = (cNextNode.getSubStatusCode() == WCDocNode.NSUBCODE_INCOMPLETE) ? true : false;
				else
					cbResume.m_pBool.m_bData = false;

				pauseBetweenDownloads(cdLastDwnldTime, cbFirstThreadDwnld.m_pBool);
				if (wcInet.downloadFile(strURL, strNodePath, nThreadIndex, this, bWriteError, 
				    cbRetry.m_pBool, cbStopped.m_pBool, dwPrevFileSize, strRefererURL, m_wcOptions, 
				    cbActualURL.m_pString, wcFileType.m_pInt, wcFileSubType.m_pInt, cbResume.m_pBool)) {  // download is OK, file is loaded
					cdLastDwnldTime = new Date();  // update last download time
      
					// change URL if it was necessary and if it could occur
					strURL = cbActualURL.m_pString.m_strData;
					if (cNextNode != null) {
						cNextNode.setURL(strURL);
					}

					if (bFirstFile) {
						if (cNextNode == null) {
							cNextNode = wcParser.addStartNode(strURL, strNodePath);  // add first node from a project to the tree
						    if (cNextNode == null)
	  				            break;
						}

						cNextNode.m_nFileType = wcUrl.findFileType(strNodePath, false, this, null);  // find file type
						bFirstFile = false;
					}
					
					// set some node parameters
					if (cNextNode != null) {
						cNextNode.setFileName(strNodePath);
						// set file type
						if (wcFileType.m_pInt.m_nData != 0) {
							cNextNode.m_nFileType = wcFileType.m_pInt.m_nData;
							cNextNode.setNodeType(wcFileType.m_pInt.m_nData);
						}
						cNextNode.m_nFileSubType = wcFileSubType.m_pInt.m_nData;
						// set node downloaded
						if (!isPreviewing()) {
							cNextNode.setStatus(WCDocNode.NSTATUS_DOWNLOADED);  // set node downloaded
						} else {
							// for preview only HTML files can be
							cNextNode.setStatus((cNextNode.m_nFileType == WCDocNode.FT_HTML) ? WCDocNode.NSTATUS_DOWNLOADED : WCDocNode.NSTATUS_TAKEN);
						}
						cNextNode.m_dwFileSize = wcInet.getFileSize();
						if(cNextNode.getSubStatusCode() == WCDocNode.NSUBCODE_INCOMPLETE)
							cNextNode.setSubStatusCode(WCDocNode.NSUBCODE_INIT);

						// update tree control
				        updateTreeControl(false, cNextNode);
					}
						
					// read file and parse it looking for links to other files
					// for new or renewed file, or when the node has no children yet
					if (wcInet.getFileStatus() == WCInet.DOWNLOAD_YES || 
						wcInet.getFileStatus() == WCInet.DOWNLOAD_CACHE ||
						cNextNode == null || cNextNode.m_cChildNode == null) {
						parseFile(strURL, strNodePath, nThreadIndex, wcParser, cNextNode);
					}
    
					// update thread download table
					String strFileSize, strFileStatus;
				    if (isPaused()) {
					    updateDownloadInfoTable("", "", "", nThreadIndex, 7);
				    } else {
					    strFileSize   = this.getFileSizeString(wcInet.getFileSize(), true); 
					    strFileStatus = (wcInet.getFileStatus() == WCInet.DOWNLOAD_SKIP) ? "Unchanged" : "Done";
			            updateDownloadInfoTable(strURL, strFileSize, strFileStatus, nThreadIndex, 7);
				    }
		    
					// if downloading
					if (!isPreviewing()) {
				        // update files quantity, total downloaded files size
                		if (keepDownloadedFile(cNextNode, wcInet.getFileSize()) == true) {  // if to keep file
                    		incrementFilesQuant();
                    		if (wcInet.getFileStatus() == WCInet.DOWNLOAD_YES) {
                        		// Only the growth over the earlier local copy is added to the
                        		// total size. A file that was 10,000 bytes and is now 12,000 adds
                        		// 2,000. The statistics download size still counts all 12,000
                        		// bytes received. Both counts are updated only when the file
                        		// status is 0.
                        		incrementTotalSize(wcInet.getFileSize() - dwPrevFileSize);
                        		incrementDownloadSize(wcInet.getFileSize());  // total number of downloaded bytes for statistics in GUI
                    		}
                    
                    		// update statistics
                    		updateDownloadStatistics();
                		} else {
                    		decrementTakenFilesQuant();  // remove the file from taken files (it was incremented before) 
						    if (cNextNode != null) {
							    cNextNode.setStatus(WCDocNode.NSTATUS_TAKEN);
							    updateTreeControl(false, cNextNode);
	                        }
						}
					} else {  // preview
						// update files quantity and total size
						incrementFilesQuant();
		                incrementTotalSize(wcInet.getFileSize());
                    
		                // update statistics table
                		updateDownloadStatistics();

                		if (!keepPreviewedFile(cNextNode))  // if the previewed file is not kept
						    if (cNextNode != null) {
							    cNextNode.setStatus(WCDocNode.NSTATUS_TAKEN);
							    updateTreeControl(false, cNextNode);  // update node in the tree control
	                    }
					}
				} else {  // failed to download file or the downloading has been stopped
					decrementTakenFilesQuant();

					if(cbRetry.m_pBool.m_bData) {  // if should retry it later
					    if (bFirstFile) {
						    if (cNextNode == null) {
						    	cNextNode = wcParser.addStartNode(strURL, strNodePath);  // add first node from a project to the tree
							    if (cNextNode == null)
	  				                break;
						    }
						    bFirstFile = false;
					    }
					    
					    if (cNextNode != null) {
						    // Once the failure count reaches the retry number, the node is closed
						    // with status 3. It is counted either as filtered or as an error,
						    // never both.
						    if (cNextNode.m_nFailures >= m_wcProjectData.getRetriesNumber()) {
							    cNextNode.setStatus(WCDocNode.NSTATUS_ERROR);
							    updateTreeControl(false, cNextNode);  // update node in the tree control
                        
							    cNextNode.setSubStatusCode(wcInet.getErrorCode());
							    if (wcInet.getFileStatus() == WCInet.DOWNLOAD_NO) {
								    setFilteredNode(cNextNode);
								    cNextNode.setSubStatusCode(wcInet.getAddStatus());
                        		} else {
								    incrementErrorQuant();
	                    		}
						    } else {
						    	// change URL before retry
							    if (cNextNode.m_nFailures >= (m_wcProjectData.getRetriesNumber() / 2)) {
						    		if (wcUrl.tryToChangeURL(cNextNode, this)) {
						    			strURL = cNextNode.getURL();  // try new URL for second half of retries
						    		}
							    }
        
							    cNextNode.setStatus(WCDocNode.NSTATUS_NEW);
							    cNextNode.m_nFailures++;
							    // In selected or error-files mode, setting sub-status 1 keeps the
							    // node among those still to be fetched, so it can be picked up
							    // again for a retry.
							    if (getDownloadType() == DOWNLOAD_TYPE_SELFILES || getDownloadType() == DOWNLOAD_TYPE_ERRORFILES) {
                        			cNextNode.m_nSubStatus = WCDocNode.NSUBSTATUS_SELECTED;
							    }
						    }
					    }
					} else {
					 	if (cNextNode != null) {
						    // When a stopped transfer can resume, the node gets sub-status -1 and
						    // keeps the partial size. The next run then starts with cbResume set
						    // for it.
						    if(cbStopped.m_pBool.m_bData == true) {
							    cNextNode.setStatus(cbResume.m_pBool.m_bData == false ? WCDocNode.NSTATUS_NEW : WCDocNode.NSTATUS_ERROR);
							    if (cbResume.m_pBool.m_bData)
							    	cNextNode.setSubStatusCode(WCDocNode.NSUBCODE_INCOMPLETE);
						    } else {
							    cNextNode.setStatus(WCDocNode.NSTATUS_ERROR);
	                    	}
						    if (cbResume.m_pBool.m_bData) {
						        cNextNode.m_dwFileSize = wcInet.getFileSize();
						    }
						    
						    updateTreeControl(false, cNextNode);

					 	}
					 	
						// error is reported only when download was not stopped
						if (!cbStopped.m_pBool.m_bData) {
							if (cNextNode != null)
								cNextNode.setSubStatusCode(wcInet.getErrorCode());

							if (wcInet.getFileStatus() == WCInet.DOWNLOAD_NO) {
							    if (cNextNode != null) {
								    setFilteredNode(cNextNode);
								    cNextNode.setSubStatusCode(wcInet.getAddStatus());
							    }
							} else {
							    // update error quantity
								incrementErrorQuant();
							}
						}
                    
						// if file doesn't exist in the web site and should be deleted if exists locally
						if(wcInet.getHttpStatus() == 404 && m_wcProjectData.getDelOutdatedFiles() &&
                           cNextNode != null && cNextNode.m_strFileName.length() != 0)
						{
							if (fileExists(cNextNode.m_strFileName)) {
							    // delete file and its directory (just try delete it anyway, even if it doesn't have files in it)
							    deleteFile(cNextNode.m_strFileName);
							    String strDirName = wcUrl.getFileDir(cNextNode.m_strFileName);
							    if (strDirName.length() != 0 && strDirName.length() != 0)
							    	deleteDir(strDirName);
                  
							    // report about deleted local file to the log
							    String strError = "  Local file " + cNextNode.m_strFileName + 
                    				" doesn't exist on the web site anymore and is deleted.";
							    writeError(strError);
                 
							    cNextNode.m_strFileName = "";
							}
						}
					}
				}
			}  // if (!"".equals(strURL))
  
			// if it is not the main thread
			if (bMainThread == false) {
				// if number of threads was decreased, the thread should finish
				if(nThreadIndex > (m_wcProjectData.getThreadQuant() - 1)) {
					// update thread download table
					updateDownloadInfoTable("", "", "", nThreadIndex, 7);
					break;
				}
			}

			// determine URL for the next step
			if (isPaused()) {
				// update thread download table
				updateDownloadInfoTable("", "", "", nThreadIndex, 7);
				strURL = "";  // the file just finished is not loaded again after the pause
				WCClass.sleep(500);  // wait while "pause" flag is set
			} else {
				// find next node to download
				synchronized (this) {
					cNextNode = findNextNodeToLoad();
					// a thread that takes a node is running again from this moment
					if (cNextNode != null)
						m_bThreadIsWaiting[nThreadIndex] = false;
				}
                
				// decode node URL
				if (cNextNode != null) {
					strURL = cNextNode.m_strURL;
				} else {  // no more nodes to parse or another thread is loading last node now
					// indicate that thread "is waiting" and so it is not running
					m_bThreadIsWaiting[nThreadIndex] = true;
					
					// update thread download table
					updateDownloadInfoTable("", "", "", nThreadIndex, 7);

					// The main thread finishes only after every worker is waiting as well.
					// isAnyThreadRunning(false) skips index 0. A worker clears its waiting flag as it
					// takes a node, so a waiting worker adds no more nodes.
					if (bMainThread) {
						// check if no more running threads and finish downloading if so
						if (isAnyThreadRunning(false) == false) {
							// indicate that main thread is not running anymore
							mainThreadIsDone();
							break;
						}
					} else {  // child thread
						// if eventually main thread has finished 
						if (mainThreadIsRunning() == false) {
							break;
						}

						WCClass.sleep(500);  // wait for the main thread to decide if download is finished or not
					}

					strURL = "";
				}

				// if main thread then check threads quantity and if necessary add or remove some of the downloading threads 
				if (bMainThread) {
            		checkThreadsQuant();
				}
			}  // if pause/not pause

			// finish the loop if download was stopped or a download limit is reached
			if (continueDownload() == false)
				break;
		}

		// update thread download table
		updateDownloadInfoTable("", "", "", nThreadIndex, 7);

		// update thread status
		m_bThreadIsWaiting[nThreadIndex] = false;
		
		return true;
	}

	/**
	 * Parses file data received and find in it 
	 * if there is a file start again or 
	 * links to other files.
	 * The function is called by download functions of internet protocols.
	 * @param strURL - URL to get
	 * @param strFileName - local file name where the file from the URL will be saved 
	 * @return
	 */
	protected boolean parseFile(String strURL, String strFileName, int nThreadIndex, WCParser cParser, WCDocNode cNode) {
		boolean bReturn = false;
		WCUrl wcUrl = new WCUrl();
		
		// if original node has not been passed
		if (cNode == null) {
			return false;
		}

		// if tree is too big
		if (m_wcDocTree.getTreeNodesOuant() >= 100000000)
			return true;

		// File type 1 with sub-type 3 is parsed as an FTP listing. CSS files go to findAllLinksEx.
		// JavaScript files are parsed with script analysis. Other files of this type are parsed as
		// HTML.
		if (cNode.m_nFileType == WCDocNode.FT_HTML) {  // html file
			if (cNode.m_nFileSubType == WCDocNode.FST_HTML_FTP_DIR)	// ftp listing
				bReturn = cParser.findFtpLinks(strURL, strFileName, cNode, nThreadIndex);
			else {
				if (wcUrl.isCSSFile(strFileName) == false) {
					if (wcUrl.isJavaScriptFile(strFileName) == false)
						bReturn = cParser.findAllLinks(strURL, strFileName, cNode, nThreadIndex, false);  // HTML file without JavaScripts analysis
					else
						bReturn = cParser.findAllLinks(strURL, strFileName, cNode, nThreadIndex, true);   // JavaScript file with analysis for images, links or subrefreance to other JavaScript files
				}
				else
					bReturn = cParser.findAllLinksEx(strURL, strFileName, cNode, nThreadIndex, true, false);// CSS file with analysis for images
			}

		}
		else if (!wcUrl.isFileType(strFileName, "js") && !wcUrl.isFileType(strFileName, "class")) {
			wcUrl.isFileType(strFileName, "swf");
		}

		return bReturn;
	}

	/**
	 * Convert links in already downloaded files
	 */
	public boolean convertLinks() {
		boolean bReturn = true;

		// create a document thread
		WCDocThread docThread = new WCDocThread(this, WCDocThread.ACTION_CONVERT_LINKS);

		// start the thread
		docThread.start();

		return bReturn;
	}

	/**
	 * Perform convert links in already downloaded files
	 */
	public boolean performConvertLinks() {
		int nOldLinksMethod = -1;
		boolean bReturn = true;
    		
    	// get links method
		int nConvLinksMethod = m_wcProjectData.getConvLinksMethod();
		// Method 0 is switched to 1 for the conversion only. The saved value is restored on every
		// return path below.
		if (nConvLinksMethod == WCProject.CONVERT_LINKS_NONE) {
			nOldLinksMethod = nConvLinksMethod;
			m_wcProjectData.setConvLinksMethod(WCProject.CONVERT_LINKS_DOWNLOAD);  // if off then set to Original
		}
		getRootNode();
    	
		// check or create download directory
		if (checkDownloadDir(false) == false) {
			if (nOldLinksMethod != -1) {
				// set links method to store back
				m_wcProjectData.setConvLinksMethod(nOldLinksMethod);
			}
			return false;
		}

		// set flag indicating that converting links for the document is just starting
		m_bConvertingLinks = true;

		// update menu and toolbar
	    updateMenuToolbarItems();

		// analyse each URL and for each URL check every node in tree
		int nUrlQuant = (!m_wcProjectData.m_bSingleURL) ? m_wcProjectData.m_nUrlQuant : 1;
		WCUrl	wcUrl 		  = new WCUrl();
	    for(int nUrlIndex = 0; nUrlIndex < nUrlQuant; nUrlIndex++) {
	    	// start download node in the tree
	    	m_nStartURLindex 	= nUrlIndex;
	    	WCDocNode cStartNode;
	    	if ((cStartNode = getStartNode()) != null) {  // the URL node exists in the tree
		    	m_strStartURLpath = wcUrl.extractURLpath(m_wcProjectData.getProjectURL(m_nStartURLindex));

		    	// find all nodes and change them depending from project properties
		    	int nNodeQuant = m_wcDocTree.findAllNodesOuant(cStartNode);
		    	m_wcDocTree.prepareRelativeLinks(cStartNode, this, nNodeQuant);
		    	
		    	m_nStartURLindex = 0;
	    	} 
	    }

		// set down flag to indicate that converting links for the document is just finishing
		m_bConvertingLinks = false;

		// update menu and toolbar
	    updateMenuToolbarItems();

		if (nOldLinksMethod != -1) {
			// set links method to store back
			m_wcProjectData.setConvLinksMethod(nOldLinksMethod);
		}

		// clean info pane
		updateDownloadInfo("", WCDownloadPanel.UPDATE_DOWNLDSTATUS); 

		return bReturn;
	}

	/**
	 * Sets whether document has been changed
	 * @param bIsChanged
	 */
	protected void setDocIsChanged(boolean bIsChanged) {
		m_bIsChanged = bIsChanged;
	}

	/**
	 * Create document tree: create root node
	 * @return
	 */
	protected boolean createDocTree() {
		// if root node does not exists
		if (getRootNode() == null) {
			// add root
			if (m_wcDocTree.addRoot(m_wcProjectData.m_strProjectTitle) == null)
			  	return false;
			m_bHasDocTree = true;			
		}
		
		return true;
	}

	/**
	 * Delete document tree root node
	 */
	protected void deleteDocTree() {
		m_bHasDocTree = false;

		m_wcDocTree.deleteNodes(getRootNode());
	}

	/**
	 * Remove and delete the node and all its children from the tree
	 * @param cNode
	 * @param bDeleteFiles
	 * @return
	 */
	public boolean deleteTreeNode(WCDocNode cNode, boolean bDeleteFiles) {
  		boolean bReturn  = false;
  		boolean bDeleteChildNodes = true;

  		try {
  			// remove node
  			if (m_wcDocTree.deleteNode(cNode, this, bDeleteChildNodes, bDeleteFiles)) {
  				setDocIsChanged(true);
  				bReturn = true;
  			}
  		} catch (Exception e) {
  		  bReturn = false;
  		}

  		return bReturn;
	}

	/**
	 * Determine if download should continue according to number of downloaded files and so on
	 * @return true if download should continue
	 */
	protected boolean continueDownload() {
		// A stop request still leaves the finish code at FINISH_OK. cleanAfterDownload therefore
		// tells a stop apart from a normal end by m_bStopDownload, not by this code.
		if (m_bStopDownload) {
			m_nFinishCode = FINISH_OK;
			return false;
		}
		
		// if download type is to download files which have not been downloaded because of errors
		if (getDownloadType() == DOWNLOAD_TYPE_ERRORFILES || getDownloadType() == DOWNLOAD_TYPE_SELFILES) {  
			// just continue downloading until all given files are given
			return true;
		}
			
		if (m_wcProjectData.checkMaxFilesQuant()) {  // if max number of files to download is set
			// Both counts are compared with the limit. m_nTakenFilesQuant rises as soon as a
			// thread takes a file, so the limit also applies to files still in flight. Otherwise
			// several threads could each start a file once the kept count reached the maximum.
			if (m_nFilesQuant >= m_wcProjectData.getMaxFilesQuant() || m_nTakenFilesQuant >= m_wcProjectData.getMaxFilesQuant()) {
				m_nFinishCode = FINISH_FILESQUANT;
				return false;
			}
		}
			 
		if (m_wcProjectData.checkTotalTime()) {  // if total download time is set
			Date dateCurTime = new Date();  // current time
			// The limit is in minutes and the elapsed time is in milliseconds. For example, 30
			// minutes is 30 * 60 * 1000 = 1,800,000 ms. m_dateStartTime is set in
			// prepareForDownload, so that must run before this check.
			if (dateCurTime.getTime() - m_dateStartTime.getTime() > (m_wcProjectData.getTotalTimeMin() * 60 * 1000)) {
				m_nFinishCode = FINISH_TOTALTIME;
				return false; // time is over
			}
		}

		if (m_wcProjectData.checkMaxDiskSpace()) {  // if max disk space to spend on a document is set
			if (getTotalSize() > m_wcProjectData.getMaxDiskSpace()) {
				m_nFinishCode = FINISH_DISKSPACE;
				return false;
			}
		}

		return true;
	}

	/**
	 * Find a node from the document tree which corresponds to a URL from the URLs list
	 * @return cStartNode - found node
	 */
	protected WCDocNode getStartNode() {
		// find the first node to download: the page from the document tree
		return m_wcDocTree.getStartNode(m_nStartURLindex);
	}

	/**
	 * find a next node to download
	 * @return
	 */
	protected synchronized WCDocNode findNextNodeToLoad() {
		WCDocNode cNextNode = null;
		WCMisc wcMisc = new WCMisc();
		wcMisc.m_pInt.m_nData = Integer.MAX_VALUE;

		// find current file level
		int nCurLevel    = 0;
		// wcMisc starts at Integer.MAX_VALUE and is passed to the tree as an in/out value. For
		// width search (method 0), the value left there by the first search becomes the starting
		// level of the second search.
		cNextNode = m_wcDocTree.findNextNodeToLoad(getRootNode(), this, nCurLevel, wcMisc.m_pInt);

		if (cNextNode == null) {
			// if search method is 'width search'
			if (m_wcProjectData.getSearchMethod() == WCProject.SMETHOD_BALANCED) {
    			nCurLevel = wcMisc.m_pInt.m_nData;
    			cNextNode = m_wcDocTree.findNextNodeToLoad(getRootNode(), this, nCurLevel, wcMisc.m_pInt);
			}
		}

		return cNextNode;
	}

	/**
	 * Finds if the document is downloading
	 * @return
	 */
	protected boolean isDownloading() {
		return m_bDownloading;
	}

	/**
	 * Finds if the document is previewing
	 * @return
	 */
	protected boolean isPreviewing() {
		return m_bPreviewing;
	}

	/**
	 * Find out if a download should be stopped
	 * @return
	 */
	protected boolean isStopped() {
		return m_bStopDownload;
	}

	/**
	 * Find out if a download was stopped
	 * @return
	 */
	protected boolean wasStopped() {
		return m_bWasStopped;
	}

	/**
	 * Find out if a download should be terminated (stopped without log entries). It is used for project close
	 * @return
	 */
	protected boolean isTerminated() {
		return m_bTerminDownload;
	}
	
	/**
	 * Find out if a download was paused
	 * @return
	 */
	protected boolean isPaused() {
		return m_bPauseDownload;
	}

	/**
	 * Tell if document is converting links
	 * @return
	 */
	protected boolean isConvertingLinks() {
		return m_bConvertingLinks;
	}

	/**
	 * Tell if document is preparing for printing
	 * @return
	 */
	protected boolean isPrinting() {
		return m_bPrinting;
	}

	/**
	 * Tell if a project is loading
	 * @return
	 */
	protected boolean isLoadingProject() {
		return m_bLoadingProject;
	}

	/**
	 * Set if a project is loading
	 * @param bLoadingProject - if a project is loading
	 */
	protected void setIsLoadingProject(boolean bLoadingProject) {
		m_bLoadingProject = bLoadingProject;
	}

	/**
	 * Tell if the project is exporting
	 * @return true if the project is exporting
	 */
	protected boolean isExportingProject() {
		return m_bExportingProject;
	}

	/**
	 * Set if the project is exporting
	 * @param bExportingProject
	 */
	protected void setIsExportingProject(boolean bExportingProject) {
		m_bExportingProject = bExportingProject;
	}

	/**
	 * Init files quantity parameters
	 */
	protected void initFilesQuant() {
		// get download type
		int nDownloadType = getDownloadType();

		// update files quantity members of the Doc object
		switch(nDownloadType) {
		case DOWNLOAD_TYPE_NEW:
		case DOWNLOAD_TYPE_CONTINUE:
			m_nFilesFound = m_wcDocTree.getTreeNodesOuant();  // found quantity
			break;
		case DOWNLOAD_TYPE_SELFILES:
			m_nFilesFound = m_nSelectedQuant;
			break;
		case DOWNLOAD_TYPE_ERRORFILES:
			m_nFilesFound = m_nErrorQuant;
			break;
		default:
			m_nFilesFound = m_wcDocTree.getTreeNodesOuant();  // found quantity
			break;
		}
		// For 'Continue', the files processed earlier (counted by findNodesInfo) are the starting
		// count. m_lTotalSize is not reset here.
		if (nDownloadType != DOWNLOAD_TYPE_CONTINUE)
			m_nFilesQuant = 0;  // processed quantity
		else
			m_nFilesQuant = m_nProcessedQuant;  // if 'Continue' then quantity of already processed files should be the initial files quantity in the new download
		m_nFilteredQuant   = 0;  // filtered quantity
        m_nTakenFilesQuant = 0;
		m_nErrorQuant = 0;

		m_lDownloadSize = 0;
	}

	/**
	 * Increment downloaded files quantity
	 */
	protected synchronized void incrementFilesQuant() {
		// The counters are shared by all download threads. Increments are synchronized on the
		// document, while the getters read without locking.
		m_nFilesQuant++;
	}

	/**
	 * Get downloaded files quantity
	 * @return
	 */
	protected int getFilesQuant() {
		return m_nFilesQuant;
	}

	/**
	 * Get already found files quantity
	 * @return
	 */
	protected int getFoundFilesQuant() {
		int nFilesQuant;

		// get download type
		int nDownloadType = getDownloadType();

		// For selected or error files, the found count is fixed when the download starts.
		// Otherwise it is the live node count of the tree.
		switch(nDownloadType) {
		case DOWNLOAD_TYPE_NEW:
		case DOWNLOAD_TYPE_CONTINUE:
			nFilesQuant = m_wcDocTree.getTreeNodesOuant();
			break;
		case DOWNLOAD_TYPE_SELFILES:
		case DOWNLOAD_TYPE_ERRORFILES:
			nFilesQuant = m_nFilesFound;
			break;
		default:
			nFilesQuant = m_wcDocTree.getTreeNodesOuant();
			break;
		}

		return nFilesQuant;
	}

	/**
	 * Incremented filtered files quantity
	 */
	protected synchronized void incrementFilteredQuant() {
		m_nFilteredQuant++;
	}

	/**
	 * Get filtered files quantity
	 * @return
	 */
	protected int getFilteredQuant() {
		return m_nFilteredQuant;
	}
	
	/**
	 * Set node as a filtered node
	 * @param cNode
	 */
	public void setFilteredNode(WCDocNode cNode) {
		// if node is already filtered, just return
		if (cNode.getStatus() == WCDocNode.NSTATUS_FILTERED)
			return;

		// set the node filtered flag 
		cNode.setStatus(WCDocNode.NSTATUS_FILTERED);

		// update tree control
	    updateTreeControl(false, cNode);

		// increment filtered quantity
		incrementFilteredQuant(); 
	}

	/**
	 * Incremented taken files quantity
	 */
	protected synchronized void incrementTakenFilesQuant() {
		m_nTakenFilesQuant++;
	}

	/**
	 * Decremented taken files quantity
	 */
	protected synchronized void decrementTakenFilesQuant() {
		m_nTakenFilesQuant--;
		// The count is clamped at 0 so that an extra decrement cannot make it negative.
		if (m_nTakenFilesQuant < 0)
			m_nTakenFilesQuant = 0;
	}

	/**
	 * Get taken files quantity
	 * @return
	 */
	protected int getTakenFilesQuant() {
		return m_nTakenFilesQuant;
	}
	
	/**
	 * Incremented total downloaded files size
	 */
	protected synchronized void incrementTotalSize(long lSize) {
		m_lTotalSize += lSize;
	}

	/**
	 * Get total downloaded files size
	 * @return
	 */
	protected long getTotalSize() {
		return m_lTotalSize;
	}

	/**
	 * Incremented error quantity
	 */
	protected synchronized void incrementErrorQuant() {
		m_nErrorQuant++;
	}

	/**
	 * Get error quantity
	 * @return
	 */
	protected long getErrorQuant() {
		return m_nErrorQuant;
	}

	/**
	 * increment downloaded size
	 * @param dwSize
	 */
	protected synchronized void incrementDownloadSize(long dwSize) {
		m_lDownloadSize += dwSize;
	}

	/**
	 * Get downloaded size
	 * @return
	 */
	protected long getDownloadSize() {
		return m_lDownloadSize;
	}

	/**
	 * Returns a finish code (was download finished normally or through another reason)
	 * @return
	 */
	public int getFinishCode() {
		return m_nFinishCode;
	}
	
	/**
	 * Returns if download should be stoped
	 * @return
	 */
	public boolean getStopDownload() {
		return m_bStopDownload;
	}

	/**
	 * Check if download directory exists. If not, it shall be created
	 * @param bDecode
	 * @return
	 */
	protected boolean checkDownloadDir(boolean bDecode) {
		// With bDecode true, the project directory is used and also recorded as the last download
		// directory. Converting links, printing and export pass false to reuse that recorded
		// directory. An empty directory returns false.
		if (bDecode) {
			// get download directory
			m_strDownloadDir = m_wcProjectData.m_strProjectDir;
							
			// store it as the last download directory
			m_wcProjectData.m_strLastDownloadDir = m_strDownloadDir;
		} else {
			m_strDownloadDir = m_wcProjectData.m_strLastDownloadDir;
		}

		// verify if download directory exists
		if (m_strDownloadDir.length() != 0) { 
			// check correctness of download directory name
			WCUrl wcUrl = new WCUrl();
			m_strDownloadDir = wcUrl.checkDownloadDir(m_strDownloadDir);

			// create if not exist
			createDir(m_strDownloadDir);
		} else {
			return false;
		}

		return true;
	}

	/**
	 * determine if the file should be kept in downloaded files list
	 * @param cNode
	 * @param dwFileSize
	 * @return
	 */
	protected boolean keepDownloadedFile(WCDocNode cNode, long dwFileSize) {
		boolean bReturn   = true;

		if (cNode == null)
			return false;

		if (cNode.m_nFileType != WCDocNode.FT_HTML)  // non-HTML files are always kept
			return true;

		WCMisc wcMisc = new WCMisc();
		WCUrl wcUrl = new WCUrl();

		// find if the file should be kept according to the node file size
		wcMisc.m_pBool.m_bData = false;

		// An HTML node is rejected in any of these cases: its type is not in the project type
		// mask, it is disabled, or an extension size rule fails. If no extension rule applied
		// (wcMisc stays false), it is also rejected when it falls outside the global minimum or
		// maximum size.
		if ((cNode.m_nFileType & m_wcProjectData.getFileTypes()) == 0 ||
			cNode.m_bEnabled == false ||
			m_wcProjectData.checkFileExtSize(dwFileSize, cNode.m_strURL, true, wcMisc.m_pBool) == false ||
			m_wcProjectData.checkFileExtSize(dwFileSize, cNode.m_strURL, false, wcMisc.m_pBool) == false ||
			// if node file size limits should be checked then we need to compare with specified min & max file size
			(wcMisc.m_pBool.m_bData == false && 
	         (m_wcProjectData.checkMaxFileSize(dwFileSize) == false || m_wcProjectData.checkMinFileSize(dwFileSize) == false)
	        )
		   ) {  // if node file is of not set type or node file was not enabled or file size is not within max-min diapason
			// if file had been already downloaded, delete it and its directory (if the directory is empty)
			if (cNode.m_strFileName.length() != 0) {
				deleteFile(cNode.m_strFileName);
				String strDirName = wcUrl.getFileDir(cNode.m_strFileName);
				if (strDirName.length() != 0) {  // try delete the directory anyway (even if it will not delete cause there are files in it)
					deleteDir(strDirName);
				}

				cNode.m_strFileName = "";  // node with deleted file does not reflect at all the file that had been deleted
				
				bReturn = false;
			}
		}

		return bReturn;
	}

	/**
	 * determine if the previewed file should be kept
	 * @param cNode
	 * @return
	 */
	protected boolean keepPreviewedFile(WCDocNode cNode) {
		boolean bReturn   = true;

		if (cNode == null)
			return false;

		if (cNode.m_nFileType != WCDocNode.FT_HTML)  // non-HTML files are always kept
			return true;
        
		WCUrl wcUrl = new WCUrl();

		bReturn = true;
		// find if the file should be kept according to the node file type
		if (m_wcProjectData.getKeepHtmlFiles() == false) {
  			// if file had been already downloaded, delete it and its directory (if the directory is empty)
    		if (cNode.m_strFileName.length() != 0) {
				deleteFile(cNode.m_strFileName);
       			String strDirName = wcUrl.getFileDir(cNode.m_strFileName);
       			if (strDirName.length() != 0) {  // try delete the directory anyway (even if it will not delete cause there are files in it)
    				deleteDir(strDirName);
       			}

                cNode.m_strFileName = "";  // node with deleted file does not reflect at all the file that had been deleted
              
                bReturn = false;
    		}
		}

		return bReturn;
	}

	/**
	 * Save document to file. 
	 * The data stored are the project parameters and document tree of nodes.
	 * @param strFileName - file name to save data to
	 * @return
	 */
	public boolean saveProject(String strFileName) {
		boolean bReturn = true;
		try {
			// create and open a file for writing project
			File fileTemp = new File(strFileName);
			RandomAccessFile fileWrite = new RandomAccessFile(fileTemp, "rw");
			try {
			// cancel any previous data in the project file
			fileWrite.setLength(0);

			// write signature
			fileWrite.writeUTF(WCPJ_SIGNATURE_1);

			// save project structure into the file
			m_wcProjectData.saveData(fileWrite);
			
			// save tree into the file
			WCUrl wcUrl = new WCUrl();
			String strOriginURLpath = wcUrl.extractURLpath(m_wcProjectData.getProjectURL(m_nStartURLindex));
			String strOriginDirName = wcUrl.getFileDir(strFileName);
			// The tree is given the start URL path and the project file's directory. loadProject
			// passes the same pair, computed the same way, when reading it back.
			m_wcDocTree.saveData(fileWrite, strOriginURLpath, strOriginDirName);

			// save additional project data (like postFields for nodes) 
			m_wcProjectData.saveAddData(fileWrite);
			} finally {
			fileWrite.close();
			}
			// While a download runs, the document stays marked as changed even after a save.
			if(isDownloading() == false) {
				// reset flag indicating that document has been changed
				setDocIsChanged(false);
		    } else {  // keep the document marked as changed while downloading
			    setDocIsChanged(true);
		    }
		} catch (FileNotFoundException e) {
			bReturn = false;			
		} catch (IOException e) {
			bReturn = false;
		}

		return bReturn;
	}

	/**
	 * Load document from file. 
	 * The data loaded are the project parameters and document tree of nodes.
	 * @param strFileName - file name to load data from
	 * @return
	 */
	public boolean loadProject(String strFileName) {
		boolean bReturn = true;

    	try {
    		// create and open a file for reading project
 			File fileTemp = new File(strFileName);
			RandomAccessFile fileRead = new RandomAccessFile(fileTemp, "r");
			try {

			// read signature
			String strSignature = fileRead.readUTF();
			// A file whose signature differs is rejected before anything in the current document
			// is touched.
			if(strSignature.compareTo(WCPJ_SIGNATURE_1) != 0) {
				fileRead.close();
				return false;
			}

			// empty document
			m_wcProjectData.initialize();
		    deleteDocTree();

			// load project structure from the file
			m_wcProjectData.loadData(fileRead);
			
			// load tree from the file
			WCUrl wcUrl = new WCUrl();
			String strOriginURLpath = wcUrl.extractURLpath(m_wcProjectData.getProjectURL(m_nStartURLindex));
			String strOriginDirName = wcUrl.getFileDir(strFileName);
			createDocTree();
			m_wcDocTree.loadData(fileRead, strOriginURLpath, strOriginDirName);

			// load additional project data (like postFields for nodes)
			m_wcProjectData.loadAddData(fileRead);
			} finally {
			fileRead.close();
			}

    		// set project file name
   			setProjectFileName(strFileName);

			// set document opened
    		setDocIsOpened(true);

    		// read node log data from log file
    		loadLogFile();

		} catch (FileNotFoundException e) {
			bReturn = false;			
		} catch (IOException e) {
			bReturn = false;
		}

		return bReturn;
    }

	/**
	 * Load document's stuff from file in a thread and after that call the front loading function
	 */
	public void loadProjectInThread(String strFileName) {
		boolean bResult = true;
		
		// create and open a file for reading project
		bResult = loadProject(strFileName);

		// callback into frame
		if (m_wcFrame != null) {
			m_wcFrame.loadLastProjectCallback(bResult, strFileName);
		}
	}

	/**
	 * Load document's stuff from file and update UI. the call is from the main window
	 * and the window is still under creation
	 */
	public void autoLoadProjectInThread(String strFileName) {
		boolean bResult = true;
		
		// create and open a file for reading project
		bResult = loadProject(strFileName);

		// callback into frame
		if (m_wcFrame != null) {
			m_wcFrame.autoLoadLastProjectCallback(bResult, strFileName);
		}
	}

	/**
	 * Initialize document's data
	 * @return
	 */
	public boolean initProjectData() {
		m_wcProjectData.initialize();
		
		return true;
	}

	/**
	 * Create a new empty web document
	 * @return
	 */
	public boolean createNewProject() {
		// empty all project data
		deleteDocTree();
		
		createDocTree();

		setProjectFileName("");

		setDocIsOpened(true);

		setDocIsChanged(true);

		return true;
	}

	/**
	 * Close the document
	 * @return
	 */
	public boolean closeProject() {
		// clean the tree
		deleteDocTree();
		
		// create new tree of nodes
		createDocTree();

		// delete all project data
		initProjectData();

		setProjectFileName("");

		setDocIsOpened(false);
		
		return true;
	}

	////////////////////////////////////////////////////////////////////////
	//
	//  Document and tree-control relative functions
	//
	/**
	 * Initialize tree control with the root node 
	 * @param wcTree
	 * @return
	 */
	public boolean initTreeControl(WCTree wcTree) {
		// pass document object to tree so the tree model can use WCDoc functions
		wcTree.setDocObject(this);

		// init tree
		return m_wcDocTree.initTreeControl(wcTree);
	}

	/**
	 * Initialize tree control with the root node 
	 */
    private synchronized void initTreeControl() {
        SwingUtilities.invokeLater(
                new Runnable() {
                	public void run() {
                		// callback into frame
        		        if (m_wcFrame == null) return;

        		        m_wcFrame.initTreeControl();
                	}
                }
            );
    }

	/**
	 * Update tree control for all nodes
	 * @param f_bCheckChilds
	 * @param f_cNode
	 * @return
	 */
    public synchronized boolean updateTreeControl(final boolean f_bCheckChilds, final WCDocNode f_cNode) {
        // The update is queued on the Swing event thread. m_wcFrame is checked when the task runs,
        // not when it is queued.
        SwingUtilities.invokeLater(
                new Runnable() {
                	public void run() {
                		// callback into frame
        		        if (m_wcFrame == null) return;

        		        m_wcFrame.updateTreeControl(f_bCheckChilds, f_cNode, m_wcProjectData.getTreeUpdateState());
                	}
                }
            );

        return true;
	}

	/**
	 * Update download info table
	 * @param f_strURL
	 * @param f_strFileSize
	 * @param f_strFileStatus
	 * @param f_nThreadIndex
	 * @param f_nUpdateFlag
	 * @return
	 */
    public synchronized boolean updateDownloadInfoTable(final String f_strURL, final String f_strFileSize, 
    		                    final String f_strFileStatus, final int f_nThreadIndex, final int f_nUpdateFlag) {
        SwingUtilities.invokeLater(
                new Runnable() {
                	public void run() {
                		// callback into frame
        		        if (m_wcFrame == null) return;

        		        m_wcFrame.updateDownloadInfoTable(f_strURL, f_strFileSize, f_strFileStatus, f_nThreadIndex, f_nUpdateFlag);
                	}
                }
            );

        return true;
	}

	/**
	 * Clean download info table
	 * @return
	 */
    public synchronized boolean cleanDownloadInfoTable() {
        SwingUtilities.invokeLater(
                new Runnable() {
                	public void run() {
                		// callback into frame
        		        if (m_wcFrame == null) return;

        		        m_wcFrame.cleanDownloadInfoTable();
                	}
                }
            );

        return true;
	}

	/**
	 * Update download statistics table
	 * @param f_strData
	 * @param f_nUpdateFlag
	 * @return
	 */
    public synchronized boolean updateDownloadInfo(final String f_strData, final int f_nUpdateFlag) {
        SwingUtilities.invokeLater(
                new Runnable() {
                	public void run() {
                		// callback into frame
        		        if (m_wcFrame == null) return;

        		        m_wcFrame.updateDownloadInfo(f_strData, f_nUpdateFlag);
                	}
                }
            );

        return true;
	}
		

	/**
	 * Update download statistics table
	 */
	public synchronized void updateDownloadStatistics() {
	 	// The values are read now on the calling thread, and each is posted as its own update with
	 	// its own flag.
	 	updateDownloadInfo(Integer.toString(getFilesQuant()), WCDownloadPanel.UPDATE_FILESQUANT);
 	    updateDownloadInfo(this.getFileSizeString(getTotalSize(), false), WCDownloadPanel.UPDATE_TOTALSIZE);
 	    updateDownloadInfo(Integer.toString(getFoundFilesQuant()), WCDownloadPanel.UPDATE_FILESFOUND);
 	    updateDownloadInfo(Integer.toString(getFilteredQuant()), WCDownloadPanel.UPDATE_FILTERED);
 	    updateDownloadInfo(Integer.toString((int)getErrorQuant()), WCDownloadPanel.UPDATE_ERRORS);
	    updateDownloadInfo(this.getFileSizeString(getDownloadSize(), false), WCDownloadPanel.UPDATE_DOWNLDSIZE);
	}
	       
	/**
	 * Update download speed display in the frame
	 * @param nData
	 * @return
	 */
    public synchronized boolean updateDownloadSpeed(final int nData) {
        SwingUtilities.invokeLater(
                new Runnable() {
                	public void run() {
                		// callback into frame
        		        if (m_wcFrame == null) return;

        		        m_wcFrame.updateDownloadSpeed(nData);
                	}
                }
            );

        return true;
	}

    public String getFileSizeString(long lFileSize, boolean bShowUnknown) {
    	return getFileSizeString(lFileSize, bShowUnknown, false);
    }
    
    public String getFileSizeString(long lFileSize, boolean bShowUnknown, boolean bSizeAsPercent) {
    	String strFileSize = "";
    	// With bShowUnknown set, a size of 0 is shown as "unknown", because File.length and
    	// similar sources report 0 when the size is not known. Percent mode just appends "%", so
    	// 42 becomes "42%".
    	if (bShowUnknown && lFileSize == 0) {
			strFileSize = "unknown";
    	} else if (!bSizeAsPercent) {
		    // get file size shown in MB/KB/bytes
		    int nLevel = 0;
		    double dTemp = lFileSize;
		    // Worked example: 2047 bytes divides once to 1.999 (level 1), the next division drops
		    // below 1, and multiplying by 1024 restores 1.999. The text is cut to one decimal, not
		    // rounded, so it shows "1.9 KB". 500 bytes stays at level 0 and shows "500 bytes". The
		    // level never exceeds 10.
		    while( (dTemp /= 1024) >= 1.0 && nLevel < 10) {
			    nLevel++;
		    }
		    dTemp *= 1024;

		    // use shortest string
		    int nPos;
		    if (nLevel == 0) {
			    strFileSize = "" + (int)dTemp;
		    } else {
			    strFileSize = "" + dTemp;

			    // decimal part: one symbol only
			    if((nPos = strFileSize.indexOf('.')) != -1 && nPos < (strFileSize.length() - 1)) {
			        strFileSize = strFileSize.substring(0, nPos+2);
			    }
		    }

		    // add code
		    strFileSize = strFileSize + " ";
		    String strTemp;
		    switch(nLevel) {
		    case 0: strTemp = "bytes"; break;
		    case 1: strTemp = "KB"; break;
		    case 2: strTemp = "MB"; break;
		    default: strTemp = "GB"; break;
		    }
		    strFileSize = strFileSize + strTemp;
    	} else {
			strFileSize = lFileSize + "%";
    	}
	    return strFileSize;
    }

	/**
	 * sets the document is opened status
	 * @param bIsOpened
	 */
	public void setDocIsOpened(boolean bIsOpened) {
    	m_bIsOpened = bIsOpened;
	}

	/**
	 * Find out if a document is opened
	 * @return
	 */
    public boolean isOpened() {
		return m_bIsOpened;
	}

	/**
	 * Finds out if a document had been changed since it was saved
	 * @return
	 */
	public boolean isChanged() {
		return m_bIsChanged;
	}

	/**
	 * Set project file name
	 * @param strFileName
	 */
	public void setProjectFileName(String strFileName) {
		m_strFileName = strFileName;
	}

	/**
	 * Get project file name
	 * @return
	 */
	public String getProjectFileName() {
		return m_strFileName;
	}

	/**
	 * See if this document needs to be saved before close
	 * @return
	 */
	public boolean saveBeforeClosing() {
		boolean bReturn = false;

		// the project should be saved if it has been changed
		bReturn = isChanged();

		return bReturn;
	}

	/**
	 * Says if to forse to save a document on next save task
	 * @return
	 */
	public boolean forseToSave() {
		return m_bForseToSave;
	}

	/**
	 * Finds if a thread has been canceled
	 * @param nThreadIndex
	 * @return
	 */
	public boolean isThreadCanceled(int nThreadIndex) {
		boolean bReturn = false;

		return bReturn;
	}

	/**
	 * Get download speed
	 * @return
	 */
	public int getDownloadSpeed() {
		return m_nDownloadSpeed;
	}

	/**
	 * Set download speed
	 * @param nDownloadSpeed
	 */
	public void setDownloadSpeed(int nDownloadSpeed) {
		m_nDownloadSpeed = nDownloadSpeed;
	}

	/**
	 * Try send Head request to the server to find the URL file type
	 * @param strURL
	 * @param pBool
	 * @param pwcFileSubType
	 * @return
	 */
	public int requestUrlFileType(String strURL, WCMisc.WCBool pBool, WCMisc.WCInt pwcFileSubType) {
		int nFileType = WCDocNode.FT_UNKNOWN;  // undefined file type

		// if thread is downloading
		if (!isDownloading())
			return WCDocNode.FT_UNKNOWN;

		// open url
		WCInet wcInet = new WCInet();
		nFileType = wcInet.getFileType(strURL, this, m_wcOptions, pwcFileSubType);
        
		// connect is OK
		pBool.m_bData = true;
        
		return nFileType;
	}

	/**
	 * Pause between downloads in current thread if it is set
	 * @param cdLastDwnldTime
	 * @param pbFirstThreadDwnld
	 */
	private void pauseBetweenDownloads(Date cdLastDwnldTime, WCMisc.WCBool pbFirstThreadDwnld) {
		// if this is the first thread download then set the variables to the defaults 
		if (pbFirstThreadDwnld.m_bData) {
			cdLastDwnldTime = new Date();
			pbFirstThreadDwnld.m_bData = false;

			return;
		}
		
		int nDownldPause;

		// get download pause setting
		if ((nDownldPause = m_wcProjectData.getDownldPauseSetting()) > 0) {
			// compare last download time and pause value, and if less then pause it
			long lTimeDiff = (new Date()).getTime() - cdLastDwnldTime.getTime();
			// The pause setting is in seconds. With a 3 s pause and 1,200 ms since the last
			// download, the thread sleeps 1,800 ms. The first call only clears the first-download
			// flag and never sleeps.
			if (lTimeDiff < nDownldPause * 1000) {
				WCClass.sleep( (int)(nDownldPause * 1000 - lTimeDiff) );
			}
		}
	}
	
	/**
	 * Find out if a download is running for any thread
	 * @param bIncludeMain - if to check also the main thread
	 * @return
	 */
	private boolean isAnyThreadRunning(boolean bIncludeMain) {
		// start index of a thread
		int nStartIndex;
		
		// if include main 
		if (bIncludeMain == true)
			nStartIndex = 0;
		else
			nStartIndex = 1;
		// The loop is bounded by both the thread count and the 100 slots of the thread arrays.
		for(int nThreadIndex = nStartIndex; nThreadIndex < m_wcProjectData.getThreadQuant() && nThreadIndex < WCProject.PROJECT_MAX_THREAD_QUANT; nThreadIndex++) {
			if (m_DownldThreads[nThreadIndex] != null && m_bThreadIsWaiting[nThreadIndex] == false) {
				return true;
			}
		}

		return false;
	}

	private boolean mainThreadIsRunning() {
		return m_bMainThreadRunning;
	}

	private void mainThreadIsDone() {
		m_bMainThreadRunning = false;
	}

	/**
	 * Check and create necessary quantity of threads
	 */
	private void checkThreadsQuant() {
		int nStartIndex;
		
		// Slot 0 belongs to the main thread. Only worker slots 1 and up are created or restarted,
		// and a slot whose thread has ended gets a new thread.
		nStartIndex = 1;
		for(int nThreadIndex = nStartIndex; nThreadIndex < m_wcProjectData.getThreadQuant() && nThreadIndex < WCProject.PROJECT_MAX_THREAD_QUANT; nThreadIndex++) {
			if (m_DownldThreads[nThreadIndex] == null || m_DownldThreads[nThreadIndex].getState() == Thread.State.TERMINATED) {
				m_DownldThreads[nThreadIndex] = new WCDownloadThread(this, WCDocThread.ACTION_DOWNLOAD, m_nStartURLindex, nThreadIndex);

				// start the download thread
				m_DownldThreads[nThreadIndex].start();
			}
		}
	}

	/**
	 * Ask what operation is requested: New download, Continue, or resume
	 * @return
	 */
	public boolean askForDownloadType() {
		// initialize return value

		int nDownloadStatus = m_wcProjectData.getDownloadStatus();
		
		// if automatic download or scheduled download
		if (m_wcOptions.isAutoDownloadOption() || m_wcOptions.isScheduledDownload()) {
			// do not ask for download type but just do 'Continue' or 'New' download
			setDownloadType((nDownloadStatus == DOWNLOAD_STOPPED || nDownloadStatus == DOWNLOAD_RUNNING) ? DOWNLOAD_TYPE_CONTINUE : DOWNLOAD_TYPE_NEW);
			return true;
		}

		// get info from tree, checking its nodes as for a new download and not as the last one
		setDownloadType(DOWNLOAD_TYPE_NEW);
		WCMisc cResume = new WCMisc();
		cResume.m_pBool.m_bData = false;
		findNodesInfo(cResume.m_pBool);
		// The dialog appears only if there is something to continue, some nodes are selected, or
		// errors remain. Otherwise a new download is chosen silently.
		if ((nDownloadStatus == DOWNLOAD_STOPPED || nDownloadStatus == DOWNLOAD_RUNNING) || 
		    m_nSelectedQuant != 0 || m_nErrorQuant != 0 || cResume.m_pBool.m_bData)
		{
			int nAllowedType = 0;
			int nDownloadType;
			if((nDownloadStatus == DOWNLOAD_STOPPED || nDownloadStatus == DOWNLOAD_RUNNING) || cResume.m_pBool.m_bData) {
				// The allowed types are combined as bit flags. For example, stopped status plus
				// selected nodes gives 2 | 4 = 6. The preselected choice prefers selected files,
				// then continue, then new. Error files are never preselected.
				nAllowedType |= DOWNLOAD_TYPE_CONTINUE;
			}
			if (m_nSelectedQuant != 0) {
	    		nAllowedType |= DOWNLOAD_TYPE_SELFILES;
			}
			if (m_nErrorQuant != 0) {
	    		nAllowedType |= DOWNLOAD_TYPE_ERRORFILES;
			}
			if ((nAllowedType & DOWNLOAD_TYPE_SELFILES) != 0) {
				nDownloadType = DOWNLOAD_TYPE_SELFILES;
			} else if ((nAllowedType & DOWNLOAD_TYPE_CONTINUE) != 0) {
				nDownloadType = DOWNLOAD_TYPE_CONTINUE;
			} else {
				nDownloadType = DOWNLOAD_TYPE_NEW;
			}
			// ask what operation is requested
        	WCDialogs.WCDldTypeDlg dlg = new WCDialogs.WCDldTypeDlg(m_wcFrame, true, nAllowedType, nDownloadType);
        	dlg.showDialog();
        	// When the dialog is cancelled, false is returned and the download type stays new.
        	if (!dlg.getFinishedOK()) {
        		return false;
        	}
        	setDownloadType(dlg.m_nDownloadType);
		}
		else
			setDownloadType(DOWNLOAD_TYPE_NEW);

		return true;
	}

    /**
	 * Go through the tree and count nodes (and their size) which are marked for downloading or with errors from previous download
	 * and got information if there are nodes to resume
	 * @return bReturn - function success (function can be interrupted)
	 */
	private boolean findNodesInfo(WCMisc.WCBool pbbResume) {
		boolean bReturn = true;

		// init class members and function's locals
		m_nProcessedQuant = 0;
		m_nErrorQuant     = 0;
		m_nSelectedQuant  = 0;
		m_lTotalSize	  = 0;
	
		WCMisc cSelectedQuant = new WCMisc();
		WCMisc cErrorsQuant   = new WCMisc();
		WCMisc cTotalSize 	  = new WCMisc();
		WCMisc cProcessedQuant= new WCMisc();
		cSelectedQuant.m_pInt.m_nData = 0;
		cErrorsQuant.m_pInt.m_nData   = 0;
		cTotalSize.m_pInt.m_nData 	  = 0;
		cProcessedQuant.m_pInt.m_nData= 0;
		pbbResume.m_bData		 = false;
    
        // collect the info from the whole tree
		bReturn = m_wcDocTree.findNodesInfo(getRootNode(), 
            cSelectedQuant.m_pInt, cErrorsQuant.m_pInt, pbbResume, 
            cTotalSize.m_pInt, cProcessedQuant.m_pInt,
            this);

		if(bReturn) {
			m_nSelectedQuant   = cSelectedQuant.m_pInt.m_nData;
		    m_nErrorQuant      = cErrorsQuant.m_pInt.m_nData;
		    m_lTotalSize 	   = cTotalSize.m_pInt.m_nData;
		    m_nProcessedQuant  = cProcessedQuant.m_pInt.m_nData;
		}
	    return bReturn;
	}

	/**
	 * Change status of nodes from a document/subdocument from one to another one
	 * @param nNewStatus
	 * @param nOldStatus
	 * @return
	 */
	private boolean changeNodeStatus(int nNewStatus, int nOldStatus) {
        WCDocNode cNode;

        if(!getDownloadBranch()) {  // if all document nodes should be examined or subdocument
        	cNode = getRootNode();
		} else {  // a selected branch for subdocument
          	cNode = getBranchNode();
		}
	    
        return m_wcDocTree.changeNodeStatus(cNode, nNewStatus, nOldStatus);
	}

	/**
	 * Change sub status of nodes from a document/subdocument from one to another one
	 * @param nStatus
	 * @param nSubStatus
	 * @return
	 */
	private boolean changeNodeSubStatus(int nStatus, int nSubStatus) {
        WCDocNode cNode;

        if(!getDownloadBranch()) {  // if all document nodes should be examined or subdocument
        	cNode = getRootNode();
		} else {  // a selected branch for subdocument
          	cNode = getBranchNode();
		}
	    
        return m_wcDocTree.changeNodeSubStatus(cNode, nStatus, nSubStatus);
	}

	public void selectForDownload(Vector vNodes) {
		if (vNodes.size() == 0)
			return;

		// Each node not of type 1 toggles sub-status between 1 and 0. null entries are skipped.
		for (int i = 0; i < vNodes.size(); i++) {
			WCDocNode cNode = (WCDocNode)vNodes.get(i);
			if (cNode != null) {
				if (cNode.m_nType != WCDocNode.NDT_ROOT) {
					if (cNode.getSubStatus() == WCDocNode.NSUBSTATUS_SELECTED)
						cNode.setSubStatus(WCDocNode.NSUBSTATUS_INIT);
					else
						cNode.setSubStatus(WCDocNode.NSUBSTATUS_SELECTED);

	        		// update tree control
			        updateTreeControl(false, cNode);
				}
			}
		}
	}

	/**
	 * Clean document tree nodes and recreate root node
	 */
	public void deleteContentsTree() {
		// empty the tree
		deleteDocTree();

		createDocTree();
	}

	/**
	 * Get total number of nodes in the tree
	 * @param pnNodeQuant
	 * @param pnDownldQuant
	 * @param pnTotalSize
	 * @param pnFilteredQuant
	 * @param pnErrorsQuant
	 * @return
	 */
	public boolean findTreeInfo(WCMisc.WCInt pnNodeQuant, WCMisc.WCInt pnDownldQuant, WCMisc.WCInt pnTotalSize, WCMisc.WCInt pnFilteredQuant, WCMisc.WCInt pnErrorsQuant) {
		return m_wcDocTree.findTreeInfo(getRootNode(), pnNodeQuant, pnDownldQuant, pnTotalSize, pnFilteredQuant, pnErrorsQuant, this);
	}

	/**
	 * Get a document set download directory
	 * @return
	 */
	public String getDownloadDir() {
		return m_strDownloadDir;
	}

	/**
	 * Get start URL path for a document
	 * @return
	 */
	public String getStartURLpath() {
		return m_strStartURLpath;
	}

	/**
	 * Set start URL path for a document
	 */
	public void setStartURLpath(String strStartURLpath) {
		m_strStartURLpath = strStartURLpath;
	}

	/**
	 * Construct a log file name
	 * @param strProjectFileName
	 * @return strLogFileName - log file name
	 */
	private String constructLogFileName(String strProjectFileName) {
		String strLogFileName = "";

   		if (strProjectFileName.length() == 0) {  // new not saved project
   			// create name using project title
   			strLogFileName = m_strDownloadDir;
   			strLogFileName += m_wcProjectData.getProjectTitle();
   		} else {
   			// create name using project file name
   			strLogFileName = strProjectFileName;
   		   	// delete extension from project file name
			int nPos;
   			if((nPos = strLogFileName.lastIndexOf('.')) != -1)
   				strLogFileName = strLogFileName.substring(0, nPos);
   		}

   		// add extension to the log file name
   		strLogFileName += ".log";

   		return strLogFileName;
	}

	/**
	 * Create a log file
	 * @return bReturn
	 */
	private boolean createLogFile() {
		boolean bReturn = true;

		try {
			// A RandomAccessFile in "rw" mode keeps old contents, so setLength(0) is what makes
			// each download start with an empty log.
			RandomAccessFile fileWrite = new RandomAccessFile(m_strLogFileName, "rw");
			// cancel any previous data in the log file
	        fileWrite.setLength(0);

			fileWrite.close();

			initLogControl();
		} catch (IOException e) {
			bReturn = false;
		}

		return bReturn;
	}

	/**
	 * Load document's stuff from a log file
	 * @return
	 */
	private boolean loadLogFile() {
		boolean bReturn = true;
 		String strBuffer = "";
			
		// construct log file name
		m_strLogFileName = constructLogFileName(m_strFileName);

		try {
    		// open the log file for reading
			RandomAccessFile fileRead = new RandomAccessFile(m_strLogFileName, "r");

			// read log
            long lFileSize;
			if((lFileSize = fileRead.length()) != 0) {
				byte bufferRead[] = new byte[(int)lFileSize];
				fileRead.readFully(bufferRead);
                strBuffer = "";
				for(int i = 0; i < bufferRead.length; i++)
					strBuffer += (char)bufferRead[i];
			}
			
			fileRead.close();

			initLogControl();
			updateLogControl(strBuffer);
		} catch (IOException e) {
			bReturn = false;
		}

		return bReturn;
	}

	/**
	 * Write data to a log file
	 * @param nStatus
	 * @param strStr
	 * @return
	 */
	public synchronized boolean writeLogFile(int nStatus, String strStr) {
		boolean bReturn = true;
		String strBuffer = "";
		String strNewLine = "";
        String strTemp = "";
        String strDate = "";
		
		try {
			RandomAccessFile fileWrite = new RandomAccessFile(m_strLogFileName, "rw");
			// Entries are appended at the end. writeBytes keeps only the low eight bits of each
			// char.
			fileWrite.seek(fileWrite.length());
    
			// get new line symbols
			strNewLine = WCClass.getNewLineString();

			// construct log entry
			switch (nStatus) {
			case LFS_START:
                strTemp = (!isPreviewing()) ? "Download is Started" : "Preview is Started";
                strDate = DateFormat.getDateTimeInstance().format(new Date());
                strBuffer = strTemp + " (" + strDate + ")";
                // Start entries end with a newline. End, stop and summary entries begin with one.
                // Every entry also gets a trailing newline, so those entries are set off by a
                // blank line.
                strBuffer += strNewLine;
				break;
			case LFS_END:
                strTemp = (!isPreviewing()) ? "Download is Completed" : "Preview is Completed";
                strDate = DateFormat.getDateTimeInstance().format(new Date());
                strBuffer = strTemp + " (" + strDate + ")";
                strBuffer = strNewLine + strBuffer;
				break;
			case LFS_STOP:
                strTemp = (!isPreviewing()) ? "Download is Stopped" : "Preview is Stopped";
                strDate = DateFormat.getDateTimeInstance().format(new Date());
                strBuffer = strTemp + " (" + strDate + ")";
                switch(getFinishCode()) {
                case FINISH_FILESQUANT:
                	strTemp = " - Number of Files exceeded the limit";
                	break;
                case FINISH_TOTALTIME:
                	strTemp = " - Total Time exceeded the limit";
                	break;
                case FINISH_DISKSPACE:
                	strTemp = " - Total Disk Space exceeded the limit";
                	break;
                default:
                	strTemp = "";
                	break;
                }
                if (strTemp.length() > 0)
                    strBuffer += strTemp;
                strBuffer = strNewLine + strBuffer;
				break;
			case LFS_SUMMARY:
                strBuffer = "Summary:" + strNewLine;
                strBuffer += " Number of Files: ";
                strBuffer += Integer.toString(getFilesQuant());
                strBuffer += "     ";
                strBuffer += " Total Size: ";
                strBuffer += this.getFileSizeString(getTotalSize(), false);
                strBuffer = strNewLine + strBuffer;
				break;
			case LFS_OTHER:
				strBuffer = strStr;
				break;
			default:
				strBuffer = strStr;
				break;
			}

			// add new line
			strBuffer += strNewLine;

			// write to file
			fileWrite.writeBytes(strBuffer);

			fileWrite.close();

			// update log pane if anything is written to the file
			updateLogControl(strBuffer);
		} catch (IOException e) {
			bReturn = false;
		}

		return bReturn;
	}

	/**
	 * Write error code to a log file
	 * @param nErrorCode
	 * @return
	 */
	private boolean writeErrorCode(int nErrorCode) {
		String strError = " Error (Code " + nErrorCode + ")";

		return writeLogFile(LFS_OTHER, strError);
	}

	/**
	 * Write error to a log file
	 * @param strError
	 * @return
	 */
	private boolean writeError(String strError) {
		return writeLogFile(LFS_OTHER, strError);
	}

	/**
	 * Update menu and toolbar items according to current state of application
	 */
	public void updateMenuToolbarItems() {
        SwingUtilities.invokeLater(
                new Runnable() {
                	public void run() {
                		// callback into frame
        		        if (m_wcFrame == null) return;

        		        m_wcFrame.updateMenuToolbarItems();
                	}
                }
            );
	}

	/**
	 * Find out if links in the document need to be converted
	 * @return
	 */
	public boolean needToConvertLinks() {
		// if downloading only (as opposite to previewing) 
		if (isPreviewing())
			return false;
		
		// if converting option is on and not to convert links when downloading
	    if (m_wcProjectData.getConvLinksMethod() != WCProject.CONVERT_LINKS_NONE && !m_wcProjectData.getConvertWhenDwnld()) {
	    	return true;
	    }

	    return false;
	}

	/**
	 * Ask if links really need to be converted
	 * @return
	 */
	public boolean confirmUpdateLinks() {
    	
    	WCDialogs.WCProgressTDlg dlg = new WCDialogs.WCProgressTDlg(m_wcFrame);
    	dlg.m_strTextPattern = "Converting Links in " + WCDialogs.WCProgressTDlg.SECONDS_PATTERN + " seconds...";
    	dlg.m_nMin = 0;
    	dlg.m_nMax = 5;
    	dlg.m_nStep = 1;
    	dlg.updateData(false);
    	dlg.showDialog();
    	if(!dlg.getFinishedOK()) {
    		return false;
    	}
		
	    return true;	
	}


	public int getConvLinksStyle() {
		return m_nConvLinksStyle;
	}

	public void setConvLinksStyle(int nConvLinksStyle) {
		m_nConvLinksStyle = nConvLinksStyle;
	}

	/**
	 * The full style converts every link. In the increment style, a level of 0 or more is a site
	 * link, converted unless the method is None. For an offsite link with method Original,
	 * conversion depends on the offsite option, then a URL filter that matches, then the node's
	 * download-from-anywhere setting.
	 */
	public boolean willConvertLink(String strFullURL, int nLevel, WCDoc wcDoc, WCDocNode cNode) {
		// always true if converting all links
		if (getConvLinksStyle() == CONVERT_STYLE_FULL) {
			return true;
		}
		
		if(nLevel >= 0) {
            switch(m_wcProjectData.getConvLinksMethod())
            {
            case WCProject.CONVERT_LINKS_NONE:  // None
            	return false;

            case WCProject.CONVERT_LINKS_DOWNLOAD:  // Original
                // sitelevel links
            	return true;

            case WCProject.CONVERT_LINKS_ALL:  // Relative
            	return true;
            }
		} else {
            switch(m_wcProjectData.getConvLinksMethod())
            {
            case WCProject.CONVERT_LINKS_NONE:  // None
                // offsite links
            	return false;

            case WCProject.CONVERT_LINKS_DOWNLOAD:  // Original
                // if offsite links should be converted too
            	if (m_wcProjectData.getOffsiteLinks())
            		return true;

            	WCUrl cURL = null;

               	// Filters
            	WCMisc wcInclude = new WCMisc();
            	if (m_wcProjectData.checkUrlFilters(strFullURL, wcInclude.m_pBool)) {
            		return (wcInclude.m_pBool.m_bData); 
            	}

            	// if 'download offsite links from anywhere' option is on for the node
        		if (wcDoc != null && cNode != null) {
        			cURL = new WCUrl();
        			if (cURL.downloadFromAnyLocation(cNode, wcDoc))
            			return true;
        		}
                break;

            case WCProject.CONVERT_LINKS_ALL:  // Relative
            	return true;
            }
		}
		
		return false;
	}

	/**
	 * Check if the character is alphanumerical
	 * @param chChar
	 * @return
	 */
	public boolean isCharAlphaNumeric(char chChar) {
		boolean bReturn = false;
		
		if ( ( (chChar >= 48) && (chChar <= 57)) || ( (chChar >= 65) && (chChar <= 122)))
			bReturn = true;
		
		return bReturn;
	}

	/**
	 * Add new node to document tree
	 * @param strURL
	 * @param strTitle
	 * @return
	 */
	public WCDocNode addNewNode(String strURL, String strTitle, WCDocNode cOriginNode) {
		WCDocNode cNewNode = null;
		// A null origin or an empty URL returns null. Node type 2 becomes a folder; any other type
		// becomes a link.
		if (cOriginNode == null || strURL.length() == 0)
			return null;

		// link
		WCUrl wcUrl= new WCUrl();

		// find file type
		int nFileType = wcUrl.findFileType(strURL, false, this, null);
    
		// find node type
		int nNodeType = WCDocNode.findNodeType(nFileType, strURL);

		// add node
		if (nNodeType == WCDocNode.NDT_HTML)
			cNewNode = addFolder(cOriginNode);
		else 
			cNewNode = addLink(cOriginNode);

        // change data
		if(cNewNode != null) {
			cNewNode.setURL(strURL);

			if(strTitle.length() > 0)
				cNewNode.setTitle(strTitle);
			else
				cNewNode.setTitle(strURL);
			cNewNode.m_nType = nNodeType;
			cNewNode.m_nFileType = nFileType;
			
			// Children of an origin of type 1 start at link level 0. Other children are one level
			// below their origin.
			if (cOriginNode.m_nType == WCDocNode.NDT_ROOT) {
				cNewNode.m_nLinkLevel = 0;
			} else {
				cNewNode.m_nLinkLevel = cOriginNode.m_nLinkLevel + 1;
			}

			setDocIsChanged(true);
		}

		return cNewNode;
	}

	/**
	 * Decode URL to get page, host, port, ... all what can be gotten from a URL
	 * @param strURL
	 * @param vData
	 * @return
	 */
	public boolean decodeURL(String strURL, Vector<String> vData) {
		boolean bReturn = false;
		
		// create parser object
		WCParser wcParser = new WCParser(this);

		// decode URL
		bReturn = wcParser.decodeURL(strURL, vData);

		return bReturn;
	}

	/**
	 * Find node having an attribute corresponding passed string and starting from 
	 * a passed node. The attribute is defined by passed options 
	 * @param strFindStr
	 * @param nFindOptions
	 * @param bFindDown
	 * @param cStartNode
	 * @return
	 */
	public WCDocNode findNode(String strFindStr, int nFindOptions, boolean bFindDown, WCDocNode cStartNode) {
		WCDocNode cNode;
		
		// A search runs from the root when going down, or from the last node when going up. The
		// tree is given cStartNode to find the position. There is nothing before the root.
		if (bFindDown) {
			// find next node in the tree
    		cNode = getRootNode();
		} else {
			// find previous node in the tree
			if (cStartNode == getRootNode())
    			return null;  // previous to the root node doesn't exists
			else
    			cNode = getLastNode();
		}

		boolean bMatchCase = ((nFindOptions & FIND_MATCH_CASE) == FIND_MATCH_CASE) ? true : false;
		// modify passed find string as UpperCase if case doesn't matter
		String strUpFindStr = strFindStr;
		// With case ignored, the tree receives an upper-case pattern.
		if (!bMatchCase) {
			strUpFindStr = strUpFindStr.toUpperCase();
		}

		return m_wcDocTree.findNode(cNode, strUpFindStr, nFindOptions, bFindDown, cStartNode);
	}

	/**
	 * Open the first page of this web site downloaded in browser or in inetrnal document viewer
	 * @return bReturn - success of operation
	 */
	public boolean showFirstPage(boolean bAllowExternalBrowser) {
		WCDocNode cNode;

		if((cNode = getStartNode()) == null)
			return false;

		// if file doesn't exist
		if(!fileExists(cNode.getFileName()))
			return false;

		String strURL = cNode.getFileName();

		// use external browser if the project is set so or there is no internal browser
		if (m_wcProjectData.getUseExtBrowser() || !m_wcFrame.hasInternalBrowser()) {
			if (bAllowExternalBrowser) {
				// open Url in external browser
				WCClass.showUrlInBrowser(strURL);
			}
		} else {
			// show URL in internal document viewer
			showURL(strURL);
		}

		return true;
	}

	/**
	 * Prepare for printing and print Web site
	 * @return bReturn - success of operation
	 */
	public boolean printWebsite() {
		boolean bReturn = true;
    		
		// create a document thread
		WCDocThread docThread = new WCDocThread(this, WCDocThread.ACTION_PRINT_WEBSITE);

		// start the thread
		docThread.start();

		return bReturn;
	}

	/**
	 * Prepare for printing and print folders only
	 * @return bReturn - success of operation
	 */
	public boolean printFolder() {
		boolean bReturn = true;
    		
		// create a document thread
		WCDocThread docThread = new WCDocThread(this, WCDocThread.ACTION_PRINT_FOLDER);

		// start the thread
		docThread.start();

		return bReturn;
	}

	/**
	 * Prepare for printing and print Web site and folders
	 * @return bReturn - success of operation
	 */
	public boolean performPrintFiles(boolean bAllFiles)
	{
		boolean bReturn = true;

		try {
			WCDocNode cOriginNode;
			
			if (bAllFiles)
				cOriginNode = getRootNode();  // tree root node
			else
				cOriginNode = getSelectedDocNode();  // get selected node
			if(cOriginNode == null)
				return false;
	    	
			// set flag indicating that preparing for printing is just starting
			m_bPrinting = true;
	
			// update menu and toolbar
		    updateMenuToolbarItems();

			// check or create download directory
			WCUrl wcUrl = new WCUrl();
			if (checkDownloadDir(false) == false)
				return false;

			int nHtmlNodeQuant;

			// decode start URL path
			setStartURLpath(wcUrl.extractURLpath(m_wcProjectData.getProjectURL(m_nStartURLindex)));
    		
			// create a temporary file to store data to print
			File fileTemp = File.createTempFile("wcprint", ".htm");
		    RandomAccessFile filePrint = new RandomAccessFile(fileTemp, "rw");
		    try {
        
			// write the file to the temporary file
		    String strNewLine = WCClass.getNewLineStrring();
		    StringBuffer sb = new StringBuffer("");
		    sb.append("<HTML>");
		    sb.append(strNewLine);
		    // print page
		    sb.append("<BODY onload=\"window.print();\">");
			sb.append(strNewLine);
		    sb.append("</BODY>");
			sb.append(strNewLine);
		    // write header
		    sb.append("<TABLE>");
			sb.append(strNewLine);
			sb.append(strNewLine);
			filePrint.writeBytes(sb.toString());


		    // prepare files and write them to the temporary file
		    nHtmlNodeQuant = m_wcDocTree.findAllNodesOuant(cOriginNode);
			m_wcDocTree.prepareFileForPrinting(cOriginNode, this, nHtmlNodeQuant, filePrint);

		    // write footer
		    sb = new StringBuffer("");
		    sb.append("</TABLE>");
			sb.append(strNewLine);
			sb.append("</HTML>");
			sb.append(strNewLine);
			filePrint.writeBytes(sb.toString());
	        
		    } finally {
		    // close temporary file
			filePrint.close();
		    }

		    // ask if to print what prepared
			boolean bPrint = (isPrinting()) ? true : askQuestion("Do you want to print what was prepared so far?");
			if (bPrint == true) {
				// open temporary file in browser so the browser shows print dialog 
				String strFilePrefix;
			    if(WCClass.getOsType() == WCClass.OS_LINUX) 
			    	strFilePrefix = "file:///";
			    else
			    	strFilePrefix = "file://";
			    WCClass.showUrlInBrowser(strFilePrefix + fileTemp.toString());  			    		
			} else
		   		// delete temporary file
		   		deleteFile(fileTemp.toString());

		    // clean info pane
			updateDownloadInfo("", WCDownloadPanel.UPDATE_DOWNLDSTATUS); 
		} catch (Exception e) {
			bReturn = false;
		} finally {
			// set down flag to indicate that 'preparing for printing' for the document is just finishing
			m_bPrinting = false;

			// update menu and toolbar
			updateMenuToolbarItems();
		}

		return bReturn;
	}

	/**
	 * Save a document
	 * @param f_bSaveAs - if to save a project under another name
	 */
    private synchronized void fileSave(final boolean f_bSaveAs) {
		try {
	        // invokeAndWait blocks until the frame has saved, so this must be called from a worker
	        // thread, not from the Swing event thread. Failures are ignored.
	        SwingUtilities.invokeAndWait(
	                new Runnable() {
	                	public void run() {
	                		// callback into frame
	        		        if (m_wcFrame == null) return;

	                        m_wcFrame.fileSave(f_bSaveAs);
	                	}
	                }
	            );
		}
    	catch (Exception e) {
    		
    	}
	}

	/**
	 * Initialize a log pane control
	 */
    private synchronized void initLogControl() {
        SwingUtilities.invokeLater(
                new Runnable() {
                	public void run() {
                		// callback into frame
        		        if (m_wcFrame == null) return;

        		        m_wcFrame.initLogControl();
                	}
                }
            );
    }

    /**
	 * Update log pane contents
	 * @param f_strData
	 */
    private synchronized void updateLogControl(final String f_strData)
    {
        SwingUtilities.invokeLater(
                new Runnable() {
                	public void run() {
                		// callback into frame
        		        if (m_wcFrame == null) return;

        		        m_wcFrame.updateLogControl(f_strData);
                	}
                }
            );
    }

    /**
     * Invoke "Show URL" command in the frame
     * @param f_strURL
     */
    private synchronized void showURL(final String f_strURL)
    {
        SwingUtilities.invokeLater(
                new Runnable() {
                	public void run() {
                		// callback into frame
        		        if (m_wcFrame == null) return;

        		        m_wcFrame.showURL(f_strURL);
                	}
                }
            );
    }

    /**
     * get selected tree node
     * @return
     */
    private synchronized WCDocNode getSelectedDocNode() {
		try {
			// The local class keeps the result across invokeAndWait. null is returned if there is
			// no frame or the call fails.
			class WCRunnable implements Runnable {
				public WCDocNode m_cOriginNode = null;

				public void run() {
            		// callback into frame
			        if (m_wcFrame == null) return;
	
			        m_cOriginNode = m_wcFrame.getSelectedDocNode();
	        	}
			}
			WCRunnable cRunnable = new WCRunnable();

			SwingUtilities.invokeAndWait(cRunnable);

			return cRunnable.m_cOriginNode;
		}
    	catch (Exception e) {
    		return null;
    	}
    }

    /**
     * Ask quuestion in a frame
     * @return
     */
    private synchronized boolean askQuestion(final String f_strQuestion)
    {
		try {
			class WCRunnable implements Runnable {
				/**
				 * The answer defaults to true when there is no frame. An exception gives false.
				 */
				public boolean m_bResult = true;

				public void run() {
            		// callback into frame
			        if (m_wcFrame == null) return;
	
			        m_bResult = m_wcFrame.askQuestion(f_strQuestion);
	        	}
			}
			WCRunnable cRunnable = new WCRunnable();

			SwingUtilities.invokeAndWait(cRunnable);

			return cRunnable.m_bResult;
		}
    	catch (Exception e) {
    		return false;
    	}
    }

    /**
	 * Prepare for project export
	 * @return bReturn - success of operation
	 */
	public boolean exportProject() {
		boolean bReturn = true;
    		
		// create a document thread
		WCDocThread docThread = new WCDocThread(this, WCDocThread.ACTION_EXPORT_PROJECT);

		// start the thread
		docThread.start();

		return bReturn;
	}


	/**
	 * copy desired project files and all rest for project export
	 * @return bReturn - success of operation
	 */
	boolean copyProjectFiles(String strISW_ServerUrl)
	{
		boolean bReturn = true;

		try {
			WCDocNode cOriginNode = getRootNode();  // tree root node
			if(cOriginNode == null)
				return false;

			// set flag indicating that exporting the project is just starting
			setIsExportingProject(true);
	
			// update menu and toolbar
			updateMenuToolbarItems();

			// check or create download directory
			WCUrl wcUrl = new WCUrl();
			if (checkDownloadDir(false) == false)
				return false;

			// decode start URL path
			setStartURLpath(wcUrl.extractURLpath(m_wcProjectData.getProjectURL(m_nStartURLindex)));
        
            // get Synchronization Id and Title 
            String strProjectSyncId = m_wcProjectData.getProjectSyncId();
            String strProjectTitle = m_wcProjectData.m_strProjectTitle;
            String strProjectDirName = m_wcProjectData.m_strProjectDir;
    		
		    // copy existing project files
			int nNodeQuant = m_wcDocTree.findExistingFilesOuant(cOriginNode, this);
			m_wcDocTree.copyProjectFiles(cOriginNode, this, nNodeQuant, strISW_ServerUrl,
                                         strProjectSyncId, strProjectTitle, strProjectDirName);

		    // clean info pane
			updateDownloadInfo("", WCDownloadPanel.UPDATE_DOWNLDSTATUS); 
		} catch (Exception e) {
			bReturn = false;
		} finally {
			// set down flag to indicate that exporting the project for the document is just finishing
			setIsExportingProject(false);

			// update menu and toolbar
			updateMenuToolbarItems();
		}

		return bReturn;
	}

	/**
	 * Find out if a node meets download priority.
	 * For product type 1 with "download images first" set: return true only for an image file which has not been downloaded yet.
	 * Otherwise: return true
	 * @param cNode - node to check
	 * @return - if meets or not
	 */
	boolean nodeMeetsDownloadPriority(WCDocNode cNode) {
		boolean bReturn = true;

		if (WCClass.getProductType() == 1) {
			// if priority has not been set
			if (m_wcProjectData.getDownloadImagesFirst() == false) {
				bReturn = true;
			} else {
				// if this is an image file which has not been downloaded yet
				if (m_wcProjectData.isImageExtension(getNodeFileExtension(cNode.getURL())) && cNode.getStatus() == WCDocNode.NSTATUS_NEW)
					bReturn = true;
				else
					bReturn = false;
			}
		} else {
			bReturn = true;
		}

		return bReturn;
	}

	String getNodeFileExtension(String strUrl) {
		String strExt = "";
		// find out the file extension
		int nMark;
		// Only the text after the last dot is taken, so "img.GIF" gives "GIF". A URL without a dot
		// gives "".
		if( (nMark = strUrl.lastIndexOf('.')) != -1) {
			strExt = strUrl.substring(nMark + 1, strUrl.length());
		}
		
		return strExt;
	}
	

}  // class WCDoc
