package wc;

/**
 * Runs one long action away from the calling thread. Most actions hand the work to a single
 * WCDownloadThread and wait for it to finish.
 */
public class WCDocThread extends Thread
{
	// constants
    static final int				ACTION_DOWNLOAD						= 0;
    static final int				ACTION_CONVERT_LINKS				= 1;
    static final int				ACTION_PRINT_WEBSITE				= 2;
    static final int				ACTION_PRINT_FOLDER					= 3;
    static final int				ACTION_LOAD_PROJECT					= 4;
    static final int				ACTION_AUTOLOAD_PROJECT				= 5;
    static final int				ACTION_EXPORT_PROJECT				= 6;
    
    // members
    WCDoc							m_wcDoc;
    int 							m_nAction;
    String							m_strParams;

    //
    // Description:
    //	Constructor.
    // Arguments:
    //	wcDoc	- [in]: reference to WCDoc object of active document.
    //	nAction	- [in].
    // Returns:
    //  Nothing.
    //
    public WCDocThread(WCDoc wcDoc, int nAction)
    {
    	m_wcDoc = wcDoc;
    	m_nAction = nAction;
        m_strParams = "";
    }

    //
    // Description:
    //	Constructor.
    // Arguments:
    //	wcDoc		- [in]: reference to WCDoc object of active document.
    //	nAction		- [in].
    //	strParams	- [in].
    // Returns:
    //  Nothing.
    //
    public WCDocThread(WCDoc wcDoc, int nAction, String strParams)
    {
    	m_wcDoc = wcDoc;
    	m_nAction = nAction;
        m_strParams = strParams;
    }
    
    //
    // Description:
    //	Run the requested action.
    // Arguments:
    //  None.
    // Returns:
    //  Nothing.
    //
	@Override
	public void run()
	{
		// An unknown action value does nothing.
		switch(m_nAction)
		{
		    case ACTION_DOWNLOAD:
		    	download();
		        break;

		    case ACTION_CONVERT_LINKS:
		    	convertLinks();
		        break;

		    case ACTION_PRINT_WEBSITE:
		    	printWebsite();
		        break;

		    case ACTION_PRINT_FOLDER:
		    	printFolder();
		        break;

		    case ACTION_LOAD_PROJECT:
		    	loadProject();
		        break;

		    case ACTION_AUTOLOAD_PROJECT:
		    	autoLoadProject();
		        break;

		    case ACTION_EXPORT_PROJECT:
		    	exportProject();
		        break;
		}
	}

    //
    // Description:
    //	Download web site.
    // Arguments:
    //  None.
    // Returns:
    //  Nothing.
    //
    public void download()
    {
	    int	nInitThreadQuant;
    	int	nUrlIndex;
    	int	nThreadIndex;
    	int	nUrlQuant = m_wcDoc.m_wcProjectData.getUrlQuant();

    	// At most 100 worker threads are created here, whatever the project setting says.
    	nInitThreadQuant = Math.min(m_wcDoc.m_wcProjectData.getThreadQuant(), WCProject.PROJECT_MAX_THREAD_QUANT);
    	// If preparation fails, nothing is logged or cleaned up here.
    	if(!m_wcDoc.prepareForDownload())
    		return;
    	
    	m_wcDoc.writeLogFile(WCDoc.LFS_START, "");

    	m_wcDoc.updateDownloadSpeed(WCDownloadPanel.DOWNLOAD_SPEED_INIT);
    	m_wcDoc.updateDownloadStatistics();

        // Start URLs are processed one at a time. All workers for one URL are joined before the
        // next URL begins, so m_nStartURLindex stays fixed while they run.
        for(nUrlIndex = 0; nUrlIndex < nUrlQuant; ++nUrlIndex)
        {
        	m_wcDoc.m_nStartURLindex = nUrlIndex;
        	
	    	try
	    	{
			    // All threads are created before any is started, so a running worker never sees an
			    // empty slot among the first nInitThreadQuant.
			    for(nThreadIndex = 0; nThreadIndex < nInitThreadQuant; ++nThreadIndex)
	            	m_wcDoc.m_DownldThreads[nThreadIndex] = new WCDownloadThread(m_wcDoc, ACTION_DOWNLOAD, nUrlIndex, nThreadIndex);

			    for(nThreadIndex = 0; nThreadIndex < nInitThreadQuant; ++nThreadIndex)
	                m_wcDoc.m_DownldThreads[nThreadIndex].start();

			    for(nThreadIndex = 0; nThreadIndex < nInitThreadQuant; ++nThreadIndex)
	                m_wcDoc.m_DownldThreads[nThreadIndex].join();

		    	// Threads added while downloading (up to the 100 slots) are joined too. This keeps
		    	// the next start URL from overlapping them.
		    	for(nThreadIndex = nInitThreadQuant; nThreadIndex < m_wcDoc.m_wcProjectData.getThreadQuant() && nThreadIndex < WCProject.PROJECT_MAX_THREAD_QUANT; ++nThreadIndex)
		    	{
		        	if(m_wcDoc.m_DownldThreads[nThreadIndex] != null)
		            	m_wcDoc.m_DownldThreads[nThreadIndex].join();
		    	}
	    	}
	    	catch(InterruptedException e)
	    	{
	    	}
        }

		m_wcDoc.updateDownloadSpeed(WCDownloadPanel.DOWNLOAD_SPEED_CLEAN);
	    // The log code is 1 only when the user did not stop the download and the finish code is 0,
	    // and 2 otherwise.
	    m_wcDoc.writeLogFile((!m_wcDoc.getStopDownload() && m_wcDoc.getFinishCode() == WCDoc.FINISH_OK) ? WCDoc.LFS_END : WCDoc.LFS_STOP, "");
    	m_wcDoc.writeLogFile(WCDoc.LFS_SUMMARY, "");
    	
    	// Link conversion runs after the log is closed but before cleanAfterDownload, while
    	// download state still exists.
    	if(m_wcDoc.needToConvertLinks() && m_wcDoc.confirmUpdateLinks())
    		convertLinks();
    	
    	m_wcDoc.cleanAfterDownload();
    }

    //
    // Description:
    //	Convert links.
    // Arguments:
    //  None.
    // Returns:
    //  Nothing.
    //
    public void convertLinks()
    {
    	try
    	{
		    // The mode argument matches ACTION_CONVERT_LINKS. start() followed by join() makes
		    // this call block until conversion ends.
		    WCDownloadThread	thDownldThread = new WCDownloadThread(m_wcDoc, ACTION_CONVERT_LINKS, 0, 0);
		    thDownldThread.start();
		    thDownldThread.join();
    	}
    	catch(InterruptedException e)
    	{
    	}
    }

    //
    // Description:
    //	Print site.
    // Arguments:
    //  None.
    // Returns:
    //  Nothing.
    //
    public void printWebsite()
    {
    	try
    	{
		    // The mode matches ACTION_PRINT_WEBSITE. The call blocks until the worker finishes.
		    WCDownloadThread	thDownldThread = new WCDownloadThread(m_wcDoc, ACTION_PRINT_WEBSITE, 0, 0);
		    thDownldThread.start();
		    thDownldThread.join();
    	}
    	catch(InterruptedException e)
    	{
    	}
    }

    //
    // Description:
    //	Print folder.
    // Arguments:
    //  None.
    // Returns:
    //  Nothing.
    //
    public void printFolder()
    {
    	try
    	{
		    // The mode matches ACTION_PRINT_FOLDER. The call blocks until the worker finishes.
		    WCDownloadThread	thDownldThread = new WCDownloadThread(m_wcDoc, ACTION_PRINT_FOLDER, 0, 0);
		    thDownldThread.start();
		    thDownldThread.join();
    	}
    	catch(InterruptedException e)
    	{
    	}
    }

    //
    // Description:
    //	Load project.
    // Arguments:
    //  None.
    // Returns:
    //  Nothing.
    //
    public void loadProject()
    {
    	// Runs on this thread directly. m_strParams is the value given to the constructor, or ""
    	// if none was given.
    	m_wcDoc.loadProjectInThread(m_strParams);
    }

    //
    // Description:
    //	Auto-load project.
    // Arguments:
    //  None.
    // Returns:
    //  Nothing.
    //
    public void autoLoadProject()
    {
    	m_wcDoc.autoLoadProjectInThread(m_strParams);
    }

    //
    // Description:
    //	Export project.
    // Arguments:
    //  None.
    // Returns:
    //  Nothing.
    //
    public void exportProject()
    {
    	try
    	{
		    // The mode matches ACTION_EXPORT_PROJECT. The call blocks until the worker finishes.
		    WCDownloadThread	thDownldThread = new WCDownloadThread(m_wcDoc, ACTION_EXPORT_PROJECT, 0, 0);
		    thDownldThread.start();
		    thDownldThread.join();
    	}
    	catch(InterruptedException e)
    	{
    	}
    }

}
