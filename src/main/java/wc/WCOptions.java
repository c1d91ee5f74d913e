/*
 * Holds the application's user options in fields, seeds them with defaults, and persists them to
 * one binary options file. The constructor fills defaults from the screen size and WCClass flags.
 * loadData then overwrites them by reading the file field by field, and saveData writes the same
 * fields back in the same fixed order, so the two methods must always change together.
 * overrideData applies command-line switches on top of the loaded values. Recently used links are
 * kept newest first in m_vMRU, managed by the MRU methods and saved with the rest.
 */
package wc;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Date;
import java.util.Vector;

public class WCOptions extends Object //---------------------------------------------
{
    //**************************************************
    
    static final int DEFAULT_PROXY_PORT              = 80;
    /**
     * Default FTP proxy port, assigned by initialize until loadData or a caller replaces it;
     * getFtpProxyPort returns it as text.
     */
    static final int DEFAULT_FTP_PROXY_PORT          = 21;
    /**
     * Starting value of m_nAutoSaveValue set by initialize; loadData replaces it with whatever int
     * the file holds.
     */
    static final int DEFAULT_AUTOSAVE_VALUE          = 5;
    static final int AUTOSAVE_VALUE_MIN              = 1;
    static final int AUTOSAVE_VALUE_MAX              = 64000;
    
    //for m_lHideWarnings
    static final int HIDE_WARNING_NONE    = 0;
    /**
     * Flag values for m_lHideWarnings, which starts at HIDE_WARNING_NONE and is persisted as an
     * 8-byte long.
     */
    static final int HIDE_WARNING_BROWSER = 1;

    //for m_lWizards
    static final int WIZARD_NONE        = 0;
    /**
     * Bit tested by getNewProjectWizard: the new-project wizard counts as on when this bit is set
     * in m_lWizards.
     */
    static final int WIZARD_NEW_PROJECT = 1;
    /**
     * Equal to WIZARD_NEW_PROJECT, so the default m_lWizards of WIZARD_ALL sets exactly that one
     * wizard bit.
     */
    static final int WIZARD_ALL         = 1;
    
    /**
     * addMRUlink shifts at most MAX_MRU_QUANT - 1 existing entries right, so a list already
     * holding this many loses its last entry on each new add.
     */
    static final int MAX_MRU_QUANT = 4;    // do not touch this value
    
    /**
     * Choices for m_nUpdatesCheckInterval, which is stored as a plain int; initialize picks
     * UPDATE_CHECK_WEEK.
     */
    static final int UPDATE_CHECK_DAY = 0;
    static final int UPDATE_CHECK_WEEK = 1;
    static final int UPDATE_CHECK_MONTH = 2;

    //**************************************************

    String m_strOptionsDirName;
    /**
     * File name inside m_strOptionsDirName; initialize chooses it by OS type, and both loadData
     * and saveData build their path from these two fields.
     */
    String m_strOptionsFileName;

    /**
     * Saved window bounds; getFrameRect and setFrameRect convert them to and from a Rectangle.
     */
    int m_nFrameLeft, m_nFrameTop,
        m_nFrameWidth, m_nFrameHeight;

    /**
     * Divider position, defaulting to a third of the default frame width.
     */
    int m_nSplitLocation;
    boolean m_bShowContents;

    /**
     * Set true by initialize and copied by copyOptions, but neither loadData nor saveData touches
     * it, so it is not kept in the options file.
     */
    boolean m_bFirstRun;
    boolean m_bUseProxy;

    String m_strProxyAddress;
    int    m_nProxyPort;

    String m_strFtpProxyAddress;
    int    m_nFtpProxyPort;

    /**
     * Proxy credentials, written and read with writeUTF and readUTF like the other string options.
     */
    String m_strProxyUserID;
    String m_strProxyPassword;

    boolean m_bUseCache;
    boolean m_bRedirect;

    boolean m_bAutoLoad;
    boolean m_bAutoSave;
    boolean m_bAutoSaveTimer;
    int     m_nAutoSaveValue;

    /**
     * Bit set built from the HIDE_WARNING_* values.
     */
    long m_lHideWarnings;
    /**
     * Bit set built from the WIZARD_* values and read by getNewProjectWizard.
     */
    long m_lWizards;

    boolean m_bRememberFind;
    boolean m_bRememberURL;

    boolean m_bUseLngFile;
    String  m_strLngFile;
    
    boolean m_bUseTemplFile;
    String  m_strTemplFile;
    
    /**
     * Connection type code, default 0; the RAS strings and the two flags below are persisted right
     * after it in the same order.
     */
    int     m_nConnType;
    String  m_strRasEntry;
    String  m_strRasUserID;
    String  m_strRasPassword;
    boolean m_bAutoDisconnect; // Disconnect automatically after downloading is complete
    boolean m_bAutoShutdown;   // Shutdown after download complete

    boolean m_bUseTray;
    boolean m_bShowWelcome;
    boolean m_bFirstPage;

    boolean m_bUseSkinFile;
    String  m_strSkinFile;
    
    String  m_strLastDirName;  // Last directory to open file dialogs to
    String  m_strLastFilesDir; // Last directory used to save files to
    String  m_strLastCopyDirName;
    
    /**
     * Recently used links, index 0 newest; stored in the file as a count followed by that many
     * strings.
     */
    Vector<String> m_vMRU;
    
    boolean m_bUseInternalWebBrowser;
    boolean m_bCheckForUpdates;
    int m_nUpdatesCheckInterval;
    /**
     * Starts at epoch time zero and is persisted as milliseconds obtained from getTime.
     */
    Date m_cUpdateTime;
    
    //**************************************************
    
    public WCOptions() { initialize(); }

    //**************************************************

    private void initialize() //-------------------------------------------------
    {
        // Initialize member data.
        
        m_strOptionsDirName = WCClass.getOptionsDirName();
        
        // Only the Mac build uses a different options file name; every other OS type uses jwc.opt.
        if (WCClass.getOsType() != WCClass.OS_MAC)
            m_strOptionsFileName = "jwc.opt";
        else
            m_strOptionsFileName = "WebCopier.opt";

        // Default frame is centred and covers three quarters of the screen in each direction, e.g.
        // a 1920 x 1080 screen gives left 240, top 135, width 1440 and height 810.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        m_nFrameLeft = screenSize.width / 8;
        m_nFrameTop = screenSize.height / 8;
        // Multiplying before dividing loses less to integer division: 3 * 1366 / 4 is 1024, while
        // 3 * (1366 / 4) would be 1023.
        m_nFrameWidth = 3 * screenSize.width / 4;
        m_nFrameHeight = 3 * screenSize.height / 4;
        
        // Derived from the default width, so the 1440 wide example frame puts the divider at 480.
        m_nSplitLocation = m_nFrameWidth / 3;
        m_bShowContents = true;

        m_bFirstRun = true;
        m_bUseProxy = false;
        m_strProxyAddress = "";
        m_nProxyPort = DEFAULT_PROXY_PORT;
        m_strFtpProxyAddress = "";
        m_nFtpProxyPort = DEFAULT_FTP_PROXY_PORT;
        m_strProxyUserID = "";
        m_strProxyPassword = "";

        m_bUseCache = false;
        m_bRedirect = true;
        
        m_bAutoLoad = true;
        m_bAutoSave = true;
        m_bAutoSaveTimer = true;
        
        m_nAutoSaveValue = DEFAULT_AUTOSAVE_VALUE;
        
        m_lHideWarnings = HIDE_WARNING_NONE;
        // Sets every wizard bit, which with the values above means only the new-project wizard.
        m_lWizards = WIZARD_ALL;

        m_bRememberFind = true;
        m_bRememberURL = true;
        
        m_bUseLngFile = false;
        m_strLngFile = "";        
        
        m_bUseTemplFile = false;
        m_strTemplFile = "";
        
        m_nConnType = 0;
        m_strRasEntry = "";
        m_strRasUserID = "";
        m_strRasPassword = "";
        m_bAutoDisconnect = false;
        m_bAutoShutdown = false;
        
        m_bUseTray = false;
        m_bShowWelcome = true;
        // Both the first page and the internal browser default to on only when
        // WCClass.s_bAllowInternalWebBrowser allows it; loadData applies the same limit to values
        // from the file.
        m_bFirstPage = WCClass.s_bAllowInternalWebBrowser;
        
        m_bUseSkinFile = false;
        m_strSkinFile = "";
        
        m_strLastDirName = "";
        m_strLastFilesDir = "";
        m_strLastCopyDirName = "";
        
        // Starts empty; loadData appends the stored links to this same vector.
        m_vMRU = new Vector<String>();
        
        m_bUseInternalWebBrowser = WCClass.s_bAllowInternalWebBrowser;
        m_bCheckForUpdates = true;
        m_nUpdatesCheckInterval = UPDATE_CHECK_WEEK;
        // Epoch zero until a saved value is loaded.
        m_cUpdateTime = new Date(0);
    }

    //**************************************************

    public boolean loadData() //------------------------------------------------
    {
        // Returns true when the file opened and every required field was read. A missing file, or
        // a read past the end, returns false; fields read before the failure keep their new values
        // and the rest keep their previous ones.
        boolean bReturn = true;          
        File fileTemp;
        int nTemp;
        RandomAccessFile fileRead = null;

        try
        {
            // Same path as saveData, so the read order below must mirror saveData's write order
            // field for field; a single mismatch shifts every later value.
            fileTemp = new File(m_strOptionsDirName, m_strOptionsFileName);
            // Opening read-only throws FileNotFoundException when nothing has been saved yet,
            // which leaves every default in place and returns false.
            fileRead = new RandomAccessFile(fileTemp,"r");

            m_nFrameLeft = fileRead.readInt();
            m_nFrameTop = fileRead.readInt();
            m_nFrameWidth = fileRead.readInt();
            m_nFrameHeight = fileRead.readInt();

            m_nSplitLocation = fileRead.readInt();
            m_bShowContents = fileRead.readBoolean();

            m_bUseProxy = fileRead.readBoolean();
            // readUTF expects the two-byte length prefix that writeUTF produces in saveData.
            m_strProxyAddress = fileRead.readUTF();
            m_nProxyPort = fileRead.readInt();
            m_strFtpProxyAddress = fileRead.readUTF();
            m_nFtpProxyPort = fileRead.readInt();
            m_strProxyUserID = fileRead.readUTF();            
            m_strProxyPassword = fileRead.readUTF();         
            m_bUseCache = fileRead.readBoolean();
            m_bRedirect = fileRead.readBoolean();
            
            m_bAutoLoad = fileRead.readBoolean();
            m_bAutoSave = fileRead.readBoolean();
            
            m_bAutoSaveTimer = fileRead.readBoolean();
            m_nAutoSaveValue = fileRead.readInt();
            
            // Flag sets are stored as full 8-byte longs on both sides.
            m_lHideWarnings = fileRead.readLong();
            m_lWizards = fileRead.readLong();

            m_bRememberFind = fileRead.readBoolean();
            m_bRememberURL = fileRead.readBoolean();
            
            m_bUseLngFile = fileRead.readBoolean();
            m_strLngFile = fileRead.readUTF();
            
            m_bUseTemplFile = fileRead.readBoolean();
            m_strTemplFile = fileRead.readUTF();
            
            m_nConnType = fileRead.readInt();
            m_strRasEntry = fileRead.readUTF();
            m_strRasUserID = fileRead.readUTF();            
            m_strRasPassword = fileRead.readUTF();         
            m_bAutoDisconnect = fileRead.readBoolean();
            m_bAutoShutdown = fileRead.readBoolean();
            
            m_bUseTray = fileRead.readBoolean();
            m_bShowWelcome = fileRead.readBoolean();
            m_bFirstPage = fileRead.readBoolean();
            // A saved true is discarded when the internal browser is not allowed, so the flag can
            // only be true where initialize could also have set it.
            if (!WCClass.s_bAllowInternalWebBrowser)
                m_bFirstPage = false;
            
            m_bUseSkinFile = fileRead.readBoolean();
            m_strSkinFile = fileRead.readUTF();
            
            m_strLastDirName = fileRead.readUTF();
            m_strLastFilesDir = fileRead.readUTF();
            m_strLastCopyDirName = fileRead.readUTF();
            
            // Number of MRU strings that follow; the loop reads exactly that many, and a count of
            // 0 reads none.
            nTemp = fileRead.readInt();
            
            for (int i=0; i<nTemp; i++)
            {
                String strTemp = new String();
                strTemp = fileRead.readUTF();
                // Entries keep file order, so index 0 stays the newest link.
                m_vMRU.add(strTemp);                
            }

            // Fields that older options files may not contain
            try
            {
                // These four trailing fields come after the MRU list. If the file ends before
                // them, the exception is swallowed, any field not yet read keeps its prior value,
                // and the load still counts as a success.
                m_bUseInternalWebBrowser = fileRead.readBoolean();
                // Same restriction as for m_bFirstPage above.
                if (WCClass.s_bAllowInternalWebBrowser == false)
                    m_bUseInternalWebBrowser = false;
                m_bCheckForUpdates = fileRead.readBoolean();
                m_nUpdatesCheckInterval = fileRead.readInt();
                // Milliseconds since the epoch, matching the getTime value written by saveData.
                m_cUpdateTime = new Date(fileRead.readLong());
            }
            catch (Exception e) {}

            fileRead.close();
            verifyData();
        }
        catch (FileNotFoundException e)
            { bReturn = false; }
        catch (IOException e)
            { bReturn = false; }
        finally
        {
            // Closes the file on the error paths; after the normal close above, closing an already
            // closed file has no effect.
            if (fileRead != null)
                try { fileRead.close(); } catch (IOException e) {}
        }

        return bReturn;
    }

    //**************************************************

    public boolean saveData() //------------------------------------------------
    {
        // Writes every persisted field in the exact order loadData reads them and returns false if
        // opening or any write fails; a failure partway leaves a partly written file.
        boolean bReturn = true;
        File fileTemp;
        RandomAccessFile fileWrite = null;

        try
        {
            fileTemp = new File(m_strOptionsDirName, m_strOptionsFileName);
            // Mode rw creates the file when it is absent; if it cannot be created, for example
            // because the directory does not exist, opening throws FileNotFoundException and the
            // method returns false.
            fileWrite = new RandomAccessFile(fileTemp,"rw");

            fileWrite.writeInt(m_nFrameLeft);
            fileWrite.writeInt(m_nFrameTop);
            fileWrite.writeInt(m_nFrameWidth);
            fileWrite.writeInt(m_nFrameHeight);

            fileWrite.writeInt(m_nSplitLocation);
            fileWrite.writeBoolean(m_bShowContents);

            fileWrite.writeBoolean(m_bUseProxy);
            // writeUTF throws UTFDataFormatException, an IOException, for a string whose encoding
            // exceeds 65535 bytes, which ends the save with false.
            fileWrite.writeUTF(m_strProxyAddress);
            fileWrite.writeInt(m_nProxyPort);
            fileWrite.writeUTF(m_strFtpProxyAddress);
            fileWrite.writeInt(m_nFtpProxyPort);
            fileWrite.writeUTF(m_strProxyUserID);            
            fileWrite.writeUTF(m_strProxyPassword);
            fileWrite.writeBoolean(m_bUseCache);
            fileWrite.writeBoolean(m_bRedirect);
            
            fileWrite.writeBoolean(m_bAutoLoad);
            fileWrite.writeBoolean(m_bAutoSave);
            
            fileWrite.writeBoolean(m_bAutoSaveTimer);
            fileWrite.writeInt(m_nAutoSaveValue);
              
            fileWrite.writeLong(m_lHideWarnings);
            fileWrite.writeLong(m_lWizards);

            fileWrite.writeBoolean(m_bRememberFind);
            fileWrite.writeBoolean(m_bRememberURL);
            
            fileWrite.writeBoolean(m_bUseLngFile);
            fileWrite.writeUTF(m_strLngFile);
            
            fileWrite.writeBoolean(m_bUseTemplFile);
            fileWrite.writeUTF(m_strTemplFile);
            
            fileWrite.writeInt(m_nConnType);
            fileWrite.writeUTF(m_strRasEntry);
            fileWrite.writeUTF(m_strRasUserID);            
            fileWrite.writeUTF(m_strRasPassword);
            fileWrite.writeBoolean(m_bAutoDisconnect);
            fileWrite.writeBoolean(m_bAutoShutdown);
            
            fileWrite.writeBoolean(m_bUseTray);
            fileWrite.writeBoolean(m_bShowWelcome);
            fileWrite.writeBoolean(m_bFirstPage);
            
            fileWrite.writeBoolean(m_bUseSkinFile);
            fileWrite.writeUTF(m_strSkinFile);
            
            fileWrite.writeUTF(m_strLastDirName);
            fileWrite.writeUTF(m_strLastFilesDir);
            fileWrite.writeUTF(m_strLastCopyDirName);
            
            // The count goes first so loadData knows how many strings to read back.
            fileWrite.writeInt(m_vMRU.size());
            
            for (int i=0; i<m_vMRU.size(); i++)
                fileWrite.writeUTF(m_vMRU.get(i));

            // These four go last, which is where loadData reads them inside its tolerant inner
            // block.
            fileWrite.writeBoolean(m_bUseInternalWebBrowser);
            fileWrite.writeBoolean(m_bCheckForUpdates);
            fileWrite.writeInt(m_nUpdatesCheckInterval);
            // m_cUpdateTime must be non-null here, since its time is taken directly.
            fileWrite.writeLong(m_cUpdateTime.getTime());
            
            fileWrite.close();
        }
        catch (FileNotFoundException e)
            { bReturn = false; }
        catch (IOException e)
            { bReturn = false; }
        finally
        {
            if (fileWrite != null)
                try { fileWrite.close(); } catch (IOException e) {}
        }

        return bReturn;
    }

    //**************************************************

    public void overrideData(String[] args) //----------------------------------
    {
        // Meant to run after loadData, because loadData reassigns m_bUseInternalWebBrowser and
        // would undo the switch. A null array changes nothing.
        if (args == null)
            return;
        
        for (int i=0; i<args.length; i++)
        {
            // Only -nobrowser is recognised, matched ignoring case; every other argument is
            // skipped.
            String strArg = args[i];
            
            // Command-line options
            if (strArg.compareToIgnoreCase("-nobrowser") == 0)
            {
                m_bUseInternalWebBrowser = false;
            }
        }
    }        
    
    //**************************************************

    public Rectangle getFrameRect() //------------------------------------------
    {
        // Builds a new Rectangle on each call, so changing the result does not change the stored
        // bounds.
        return new Rectangle(m_nFrameLeft, m_nFrameTop, m_nFrameWidth, m_nFrameHeight);
    }

    //**************************************************

    public void setFrameRect(Rectangle rectFrame) //----------------------------
    {
        // Copies the four values out, so later changes to rectFrame do not reach these fields.
        m_nFrameLeft = rectFrame.x;
        m_nFrameTop = rectFrame.y;
        m_nFrameWidth = rectFrame.width;
        m_nFrameHeight = rectFrame.height;
    }

    //**************************************************

    public int getSplitLocation() //--------------------------------------------
    {
        return m_nSplitLocation;
    }

    //**************************************************

    public void setSplitLocation(int nLoc) //-----------------------------------
    {
        m_nSplitLocation = nLoc; 
    }

    //**************************************************

    public boolean getShowContents() //-----------------------------------------
    {
        return m_bShowContents; 
    }

    //**************************************************

    public void setShowContents(boolean bShow) //-------------------------------
    {
        m_bShowContents = bShow;
    }

    //**************************************************

    private void verifyData() //------------------------------------------------
    {
        // Here should be the code to check if the data are valid.
    }
    
    //**************************************************

    public boolean useProxy() //------------------------------------------------
    {
        return m_bUseProxy;
    }

    //**************************************************

    public String getProxyAddress() //------------------------------------------
    {
        return m_strProxyAddress;
    }

    //**************************************************

    public String getProxyPort() //---------------------------------------------
    {
        // Decimal text of the port, e.g. 8080 gives the text 8080; the empty initial value is
        // always replaced.
        String strProxyPort = "";
        strProxyPort = Integer.toString(m_nProxyPort);

        return strProxyPort;
    }

    //**************************************************

    public String getProxyUserID() //-------------------------------------------
    {
        return m_strProxyUserID;
    }

    //**************************************************

    public String getProxyPassword() //-----------------------------------------
    {
        return m_strProxyPassword;
    }
     
    //**************************************************

    public String getFtpProxyAddress() //---------------------------------------
    {
        return m_strFtpProxyAddress;
    }

    //**************************************************

    public String getFtpProxyPort() //------------------------------------------
    {
        String strFtpProxyPort = "";
        // Same conversion for the FTP proxy port, e.g. the default 21 gives the text 21.
        strFtpProxyPort = Integer.toString(m_nFtpProxyPort);

        return strFtpProxyPort;
    }

    //**************************************************

    public boolean getUseCache() //---------------------------------------------
    {
        return m_bUseCache;
    }
  
    //**************************************************

    public boolean getAllowRedirect() //----------------------------------------
    {
        return m_bRedirect;
    }
   
    //**************************************************

    public boolean getNewProjectWizard() //-------------------------------------
    {
        boolean bWizard = true;
        // Tests only the WIZARD_NEW_PROJECT bit: m_lWizards of 3 gives true and 2 gives false; the
        // initial true is always overwritten.
        bWizard = ( (m_lWizards & WIZARD_NEW_PROJECT) == WIZARD_NEW_PROJECT );

        return bWizard;
    }    

    //**************************************************

    public boolean getShowWelcome() //------------------------------------------
    {
        return m_bShowWelcome;
    }

    //**************************************************

    public boolean getShowFirstPage() //----------------------------------------
    {
        return m_bFirstPage;
    }

    //**************************************************

    public boolean getUseInternalWebBrowser() //--------------------------------
    {
        return m_bUseInternalWebBrowser;
    }    
    
    //**************************************************

    public boolean getCheckForUpdates() //--------------------------------------
    {
        return m_bCheckForUpdates;
    }
    
    //**************************************************

    public int getUpdatesCheckInterval() //-------------------------------------
    {
        return m_nUpdatesCheckInterval;
    }
    
    //**************************************************

    public Date getUpdateTime() //----------------------------------------------
    {
        // Returns the stored Date object itself, so a caller that modifies it changes this option.
        return m_cUpdateTime;
    }

    //**************************************************

    public boolean isAutoDownloadOption() //------------------------------------
    {
        return false;
    }

    //**************************************************

    public boolean isScheduledDownload() //-------------------------------------
    {
        return false;
    }

    //**************************************************

    public void copyOptions(WCOptions dataExt) //-------------------------------
    {
        // Assigns each field from dataExt, including the options file location, so a later
        // saveData here writes to dataExt's path; strings and the Date are shared by reference,
        // not cloned.
        m_strOptionsDirName = dataExt.m_strOptionsDirName;
        m_strOptionsFileName = dataExt.m_strOptionsFileName;
        
        m_nFrameLeft = dataExt.m_nFrameLeft;
        m_nFrameTop = dataExt.m_nFrameTop;
        m_nFrameWidth = dataExt.m_nFrameWidth;
        m_nFrameHeight = dataExt.m_nFrameHeight;

        m_nSplitLocation = dataExt.m_nSplitLocation;
        m_bShowContents = dataExt.m_bShowContents;
        
        m_bFirstRun = dataExt.m_bFirstRun;
        m_bUseProxy = dataExt.m_bUseProxy;
        m_strProxyAddress = dataExt.m_strProxyAddress;
        m_nProxyPort = dataExt.m_nProxyPort;
        m_strFtpProxyAddress = dataExt.m_strFtpProxyAddress;
        m_nFtpProxyPort = dataExt.m_nFtpProxyPort;
        m_strProxyUserID = dataExt.m_strProxyUserID;
        m_strProxyPassword = dataExt.m_strProxyPassword;
        m_bUseCache = dataExt.m_bUseCache;
        m_bRedirect = dataExt.m_bRedirect;
        
        m_bAutoLoad = dataExt.m_bAutoLoad;
        m_bAutoSave = dataExt.m_bAutoSave;
        
        m_bAutoSaveTimer = dataExt.m_bAutoSaveTimer;
        m_nAutoSaveValue = dataExt.m_nAutoSaveValue;
        
        m_lHideWarnings = dataExt.m_lHideWarnings;
        m_lWizards = dataExt.m_lWizards;

        m_bRememberFind = dataExt.m_bRememberFind;
        m_bRememberURL = dataExt.m_bRememberURL;
        
        m_bUseLngFile = dataExt.m_bUseLngFile;
        m_strLngFile = dataExt.m_strLngFile;
        
        m_bUseTemplFile = dataExt.m_bUseTemplFile;
        m_strTemplFile = dataExt.m_strTemplFile;
        
        m_nConnType = dataExt.m_nConnType;
        m_strRasEntry = dataExt.m_strRasEntry;
        m_strRasUserID = dataExt.m_strRasUserID;
        m_strRasPassword = dataExt.m_strRasPassword;
        m_bAutoDisconnect = dataExt.m_bAutoDisconnect;
        m_bAutoShutdown = dataExt.m_bAutoShutdown;
        
        m_bUseTray = dataExt.m_bUseTray;
        m_bShowWelcome = dataExt.m_bShowWelcome;
        m_bFirstPage = dataExt.m_bFirstPage;
        
        m_bUseSkinFile = dataExt.m_bUseSkinFile;
        m_strSkinFile = dataExt.m_strSkinFile;
        
        m_strLastDirName = dataExt.m_strLastDirName;
        m_strLastFilesDir = dataExt.m_strLastFilesDir;
        m_strLastCopyDirName = dataExt.m_strLastCopyDirName;
        
        m_bUseInternalWebBrowser = dataExt.m_bUseInternalWebBrowser;
        m_bCheckForUpdates = dataExt.m_bCheckForUpdates;
        m_nUpdatesCheckInterval = dataExt.m_nUpdatesCheckInterval;
        m_cUpdateTime = dataExt.m_cUpdateTime;
    }
    
    //**************************************************

    public int getMRUquant() //-------------------------------------------------
    {
        return m_vMRU.size();
    }

    //**************************************************

    public String getMRUlink(int nLinkIndex) //---------------------------------
    {
        // Any index outside 0 to size - 1, including every index on an empty list, gives an empty
        // string instead of throwing.
        if (nLinkIndex < 0 || nLinkIndex > getMRUquant()-1)
        {
            return "";
        }

        return m_vMRU.get(nLinkIndex);
    }

    //**************************************************

    public void addMRUlink(String strLink) //-----------------------------------
    {        
        // Puts strLink at index 0 and moves older links down one place. A link already present,
        // matched ignoring case, is removed first, so re-adding B to [A,B,C] gives [B,A,C]. With
        // [A,B,C,D] plus E, shifting starts at index 2 and gives [A,A,B,C], then E lands at 0 for
        // [E,A,B,C], so D falls off.
        int nIndex;

        // delete link if it already exists
        if ((nIndex = findMRUlink(strLink)) != -1)
            deleteMRUlink(nIndex);

        // right shift other links
        int nQuant = getMRUquant();
        // Starts from the last index that may move right. For [A,B], min(1, 2) is 1; index 2 does
        // not exist yet, so the vector grows with add to [A,B,B], then becomes [A,A,B] before the
        // new link goes in front.
        for (nIndex = java.lang.Math.min(nQuant - 1, MAX_MRU_QUANT - 2); nIndex >= 0; nIndex--)
        {
            String strTemp = m_vMRU.get(nIndex);
            
            if ((nIndex + 1) <= (nQuant - 1))
                m_vMRU.set(nIndex + 1, strTemp);
            else // (nIndex + 1 > nQuant - 1)
                m_vMRU.add(strTemp);
        }
        
        // An empty list has no index 0 to overwrite, so the link is appended instead.
        if (nQuant > 0)
            m_vMRU.set(0, strLink);
        else  // == 0
            m_vMRU.add(strLink);
    }

    //**************************************************

    public void deleteMRUlink(int nLinkIndex) //--------------------------------
    {      
        // Invalid indexes are ignored without any change.
        if (nLinkIndex < 0 || nLinkIndex > getMRUquant()-1)
        {
            return;
        }

        // left shift other links
        int nQuant = getMRUquant();
        // Moves every later entry one place left, then drops the duplicated last slot: deleting
        // index 0 of [A,B,C] gives [B,C,C] and then [B,C].
        for (int nIndex = nLinkIndex + 1; nIndex < nQuant; nIndex++)
        {
            String strTemp = m_vMRU.get(nIndex);
            m_vMRU.set(nIndex - 1, strTemp);
        }

        if (nQuant > 0)
            m_vMRU.remove(nQuant - 1);
    }

    //**************************************************
    
    public int findMRUlink(String strLink) //-----------------------------------
    {
        // Linear search ignoring case that returns the first matching index or -1; addMRUlink uses
        // it to avoid storing the same link twice.
        int nQuant = getMRUquant();

        for (int nIndex=0; nIndex < nQuant; nIndex++)
        {
            String strTemp = m_vMRU.get(nIndex);
            
            if (strLink.compareToIgnoreCase(strTemp) == 0)
                return nIndex;
        }
        
        return -1;
    }

    //**************************************************

    public void deleteAllMRUlinks() //------------------------------------------
    {
        // Empties the list in memory only; the file changes on the next saveData.
        m_vMRU.removeAllElements();
    }
    
    //**************************************************

    public boolean getAutoLoad() //---------------------------------------------
    {
        return m_bAutoLoad;
    }

    //**************************************************

    public boolean getAutoSave() //---------------------------------------------
    {
        return m_bAutoSave;
    }

    //**************************************************

    public String getLastDirName() //-------------------------------------------
    {
        return m_strLastDirName;
    }
    
    //**************************************************

    public void setLastDirName(String strLastDirName) //------------------------
    {
        m_strLastDirName = strLastDirName;
    }

    //**************************************************
    
}
