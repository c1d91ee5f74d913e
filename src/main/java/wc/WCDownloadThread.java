/*
 * Runs one long document operation on its own thread, chosen by the action code given at
 * construction, and passes all the work to WCDoc. Action codes with no matching case do nothing.
 */
package wc;

public class WCDownloadThread extends Thread 
{
    WCDoc m_wcDoc;
    int m_nAction;
    int m_nThreadIndex;
    /**
     * Used only by download, to pick which project URL is fetched.
     */
    int m_nUrlIndex;

    public WCDownloadThread(WCDoc wcDoc, int nAction, int nUrlIndex, int nThreadIndex)
    {
        m_wcDoc = wcDoc;
        m_nAction = nAction;
        m_nThreadIndex = nThreadIndex;
        m_nUrlIndex = nUrlIndex;
    }

    @Override
    public void run()
    {
    	// Action codes: 0 = download, 1 = convert links, 2 = print website, 3 = print folder, 6 = export project
    	switch (m_nAction)
    	{
    		case WCDocThread.ACTION_DOWNLOAD : download(); break;
    		case WCDocThread.ACTION_PRINT_FOLDER : printFolder(); break;
    		case WCDocThread.ACTION_PRINT_WEBSITE : printWebsite(); break;
            case WCDocThread.ACTION_CONVERT_LINKS :  convertLinks(); break;
            case WCDocThread.ACTION_EXPORT_PROJECT : exportProject(); break;
    	}
    }

    public void download()
    {
        // Only the thread with index 0 passes true as the last argument.
        m_wcDoc.performDownload(m_wcDoc.m_wcProjectData.getProjectURL(m_nUrlIndex), m_nThreadIndex, m_nThreadIndex==0);
    }

    public void convertLinks()
    {
    	m_wcDoc.performConvertLinks();
    }
    
    public void printWebsite()
    {
    	m_wcDoc.performPrintFiles(true);
    }
    
    public void printFolder()
    {
    	m_wcDoc.performPrintFiles(false);
    }
    
    public void exportProject()
	{
    	m_wcDoc.copyProjectFiles(m_wcDoc.m_wcProjectData.m_strISW_ServerUrl);
	}
}
