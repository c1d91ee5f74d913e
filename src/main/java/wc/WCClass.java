/*
 * Starts the desktop application and acts as its shared static hub. main sets the system look and
 * feel, then builds a WCClass on the Swing event thread. The constructor detects the operating
 * system, creates the OS helper, registration, version-check and document objects, and then sizes
 * and shows the main frame. The static fields m_os and m_reg set there back most of the static
 * accessors, so those accessors only work after the constructor has run; before that they
 * dereference null. The remaining static helpers choose titles, file names, image paths and line
 * endings from the detected OS type and the product type.
 */
package wc;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.net.URL;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import wc.objects.tr.WCReg;
import wc.os.linux.WCOs;

public class WCClass
{
// External Links
	final static String URL_WEBSITE			= "http://www.vendor.example";
	final static String URL_WEBSITE_SHORT			= "www.vendor.example";
	final static String URL_SUPPORT			= "http://www.vendor.example/support/index.html";
	final static String URL_REGISTER		= "http://www.vendor.example/buy/index.html";
	final static String URL_NEWVERRSION		= "http://www.vendor.example/downloads/";
	final static String URL_HELP			= "http://www.vendor.example/products/wc/help/mac/index.html";

// Program Data
	final static String PROGRAM_TITLE_STANDARD = "WebCopier";
	final static String PROGRAM_TITLE_PRO = "WebCopier Pro";
	final static String PROGRAM_TITLE_MOBILE = "WebCopier Mobile";
	final static String VERSION = "6.0";

	/**
	 * getProgramTitle joins these characters with String.valueOf and appends them after a space
	 * when the registration object reports trial state.
	 */
	final static char[] TRIAL_STRING_CHARS = new char[]{ '(', 'T', 'r', 'i', 'a', 'l', ' ', 'V', 'e', 'r', 's', 'i', 'o', 'n', ')'};
	public final static String HELP_BOOKNAME = "WebCopier Help";

// Create Internal WebBrowser window 
	public static boolean s_bAllowInternalWebBrowser = false;


// Values
	final static int OS_WINDOWS = 0;
	/**
	 * These OS codes are held in m_nOS_Type, and getImageResource and getNewLineStrring branch on
	 * them. The Windows value also serves as the fallback for unrecognised systems.
	 */
	final static int OS_MAC = 1;
	final static int OS_LINUX = 2;

	final static int SECURITY_DELAY = 5;
	final static int NEW_VERSION_DELAY = 2;

// Data
	static int m_nOS_Type = OS_WINDOWS;

	/**
	 * The constructor passes this instance to m_os, which then does the platform-specific work
	 * (directories, browser, help, registration paths) behind the static wrappers below.
	 */
	static WCOs	m_os;
	static WCReg m_reg;
	static WCCheckVersion m_verCheck;

//=====================================
// Text
//=====================================
	final static String STR_COMPANY	= "Sample Vendor Inc.";
	final static String STR_COPYRIGHT = "Copyright (c) 1999-2020";
	final static String STR_PRODUCT_WIN = "WebCopier";
	final static String STR_PRODUCT_MAC = "WebCopier for Mac";
	final static String STR_PRODUCT_LINUX = "WebCopier for Linux";
	final static String STR_PRODUCT_PRO_WIN = "WebCopier Pro";
	final static String STR_PRODUCT_PRO_MAC = "WebCopier Pro for Mac";
	final static String STR_PRODUCT_PRO_LINUX = "WebCopier Pro for Linux";
	final static String STR_PRODUCT_MOBILE_WIN = "WebCopier Mobile";
	final static String STR_PRODUCT_MOBILE_MAC = "WebCopier Mobile for Mac";
	final static String STR_PRODUCT_MOBILE_LINUX = "WebCopier Mobile for Linux";

	final static String MSG_SAVE_PROJECT = "The Project has been changed.\nDo you want to save it?\n";
	final static String MSG_OVERWRITE_FILE = "Do you want to overwrite existing file?\n"; 
	final static String MSG_DELETE_LINK1 = "Do you want to delete this link?\n"; 
	final static String MSG_DELETE_LINK2 = "Do you want to delete this link \n and all its child links?\n"; 
	final static String MSG_DELETE_LINK3 = "Do you want to delete these links?\n"; 
	final static String MSG_DELETE_DOWNLOADED_FILES = "Do you also want to delete downloaded files?"; 
	final static String MSG_CONTINUE_PRINTING = "Do you want to print what was prepared so far?"; 
	final static String MSG_PROJECTS_TREE_DELETE_FOLDER = "Do you want to delete this folder?\n\nOnly project links in this folder, if any, will be removed.\nThe projects themselve won't be deleted.\n"; 
	final static String MSG_PROJECTS_TREE_DELETE_PROJECT_REF = "Do you want to remove this project from the tree?\n\nThe project files won't be deleted.\n"; 
	final static String MSG_PROJECTS_TREE_DELETE_PROJECT_FILE = "Do you want to delete this project file and remove it from the tree?\n"; 
	final static String MSG_NO_NEW_VERSION = "You are running the latest program version."; 
	final static String MSG_CANNOT_CHECK_NEW_VERSION = "Can't find information about new version."; 
	final static String MSG_ERROR_FIND_FILE		= "Can't find more matches for this file\n";
	final static String MSG_ERROR_FIND_STR		= "Can't find more matches for this text\n";
	final static String MSG_ERROR_OPEN_PROJECT_FILE		= "Cannot open project file\n";

	final static String MSG_ERROR_INETGRATED_BROWSER_START	= "WebCopier's Integrated browser can't be created.\n\n";
	final static String MSG_ERROR_INETGRATED_BROWSER_WINDOWS = "It requires Internet Explorer 5.0 (or higher) or Mozilla (not FireFox) 1.4 (or higher)\nto be installed on your computer.\n\n";
	final static String MSG_ERROR_INETGRATED_BROWSER_MAC = "It requires Safari to be installed on your computer.\n\n";
	final static String MSG_ERROR_INETGRATED_BROWSER_LINUX = "It requires Mozilla (not FireFox) 1.4 (or higher)\nto be installed on your computer.\n\n";
	final static String MSG_ERROR_INETGRATED_BROWSER_END = "Do you want to see this message again next time you run the program?\n\n";


	
	final static String STATUS_EMPTY				= "";
	final static String STATUS_CONVERTING_LINKS		= "Converting Links...";
	final static String STATUS_PREPEARING_FOR_PRINTING	= "Preparing Files for Printing...";
	final static String STATUS_LOADING_PROJECT	= "Loading project, please wait...";
	final static String STATUS_EXPORTING_PROJECT	= "Exporting project...";
	final static String STATUS_EXPORT_PROJECT_DONE	= "Project Export is completed.";

//=====================================
// Resources
//=====================================

	final static String ARG_NO_BROWSER = "-nobrowser";

//=====================================
// Program Data
//=====================================
	public static final int WC_PRODUCT_STANDARD = 0;
	public static final int WC_PRODUCT_PRO = 1;
	public static final int WC_PRODUCT_MOBILE = 2;
	/**
	 * Private and read only through getProductType. It selects the program title, the registration
	 * file name and the background colour.
	 */
	private static int m_nWcProduct = WC_PRODUCT_STANDARD;

//=====================================
// Main Frame
//=====================================
	boolean packFrame = false;

	// data
	WCDoc m_wcDoc;
	
	/**
	 * The frame is public so other code can reach it; handleAbout, handleQuit and handlePrefs all
	 * forward to it, so they need the constructor to have run.
	 */
	public WCFrame m_Frame;

//=====================================
// Class Interface
//=====================================
	public WCClass( String[] args) 
	{
		// Runs first so that m_nOS_Type reflects the host before WCOs, or any later step, can call
		// getOsType.
		initVars();

		m_os = new WCOs( this );

		// initialize is called on the OS helper before the registration, version-check, document
		// and frame objects are created.
		m_os.initialize();

		m_reg = new WCReg();
		m_verCheck = new WCCheckVersion();
		m_wcDoc = new WCDoc();

		// The frame receives the shared document and the raw command-line arguments unchanged.
		m_Frame = new WCFrame( m_wcDoc, args);

		//Pack or Validate depending on packFrame flag
		if (packFrame)
			m_Frame.pack();
		else
			m_Frame.validate();

	    // The frame's own rectangle overrides whatever size validate left. Its width and height
	    // replace the current size and its x and y become the location; for example, a rectangle
	    // at 100,50 sized 800x600 puts the frame there at that size.
	    Rectangle rectFrame = m_Frame.getFrameRect();
		Dimension frameSize = m_Frame.getSize();

		frameSize.width = rectFrame.width;
		frameSize.height = rectFrame.height;
        
        m_Frame.setLocation(rectFrame.x, rectFrame.y);
		m_Frame.setSize(frameSize);
       
		// Called once the final size has been set and before the frame becomes visible.
		m_Frame.setSplitLocation();
        
		m_Frame.setVisible(true);
	}

//=====================================
//=====================================
public static void main(String[] args) 
{
	try 
	{
		// This must happen before any Swing component exists. If it fails, the stack trace is
		// printed and the default look and feel stays in place.
		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
	} 
	catch (Exception exeption) 
	{
		exeption.printStackTrace();
	}

	// The frame is made and shown on the Swing event thread, where the log pane's updates run.
	SwingUtilities.invokeLater(() -> new WCClass( args ));
}

//=====================================
//=====================================
	public static void sleep( int nMillis )
	{
		try 
		{
			// Blocks the calling thread. An interrupt ends the wait early and is dropped, so the
			// method returns without telling the caller whether the full delay passed.
			Thread.currentThread().sleep( nMillis );
		}
		catch( InterruptedException e ) { }
	}

//=====================================
//=====================================
	private void initVars()
	{
		// define os
		String strOSname = System.getProperty( "os.name" ).toLowerCase();
		// Checks substrings of the lower-cased os.name in this order. A name containing none of
		// windows, mac or linux falls back to OS_WINDOWS, so this method leaves only those three
		// values in m_nOS_Type.
		if( strOSname.indexOf( "windows" ) != -1 )
		{
			m_nOS_Type = OS_WINDOWS;
		}
		else if( strOSname.indexOf( "mac" ) != -1 )
		{
			m_nOS_Type = OS_MAC;
		}
		else if( strOSname.indexOf( "linux" ) != -1 )
		{
			m_nOS_Type = OS_LINUX;
		}
		else
		{
			m_nOS_Type = OS_WINDOWS;
		}
	}

//=====================================
//=====================================
	public static int getOsType()
	{
		return m_nOS_Type;
	}
 
//=====================================
//=====================================
	public static String getDownloadsDirName() 
	{
		// Delegates to the OS helper, so it throws NullPointerException if called before a WCClass
		// has been constructed.
		return m_os.getDownloadsDirName();
	}

//=====================================
//=====================================
	public static String getOptionsDirName() 
	{
		return m_os.getOptionsDirName();
	}

//=====================================
//=====================================
public static void showUrlInBrowser( String strURL )
{
	WCUrl wcUrl = new WCUrl();

	if( !wcUrl.hasProtocol( strURL ) )
	{
		strURL = "file://" + strURL;
	}

	m_os.showUrlInBrowser( strURL );
}

//=====================================
//=====================================
public static String getNewLineString()
{
	String strNewLine = "";

	// Takes the running JVM's separator, unlike getNewLineStrring, which derives the separator
	// from the detected OS type.
	strNewLine = System.getProperty( "line.separator" );

	return strNewLine;
}
//=====================================
//=====================================
	public void handleAbout() 
	{
		// These three handlers forward application menu events (about, quit, preferences) to the
		// main frame.
		m_Frame.helpAbout();
	}

//=====================================
//=====================================
	public void handleQuit() 
	{
		m_Frame.fileExit();
	}

//=====================================
//=====================================
	public void handlePrefs() 
	{
		m_Frame.programOptions();
	}

//=====================================
//=====================================
	public static Color getNewBackgroundColor()
	{
		// The PRO product gets RGB 0xDDE3EB; standard, mobile and any other value get 0xD9D9D9. A
		// new Color is created on every call.
		if( m_nWcProduct == WC_PRODUCT_PRO ) return new Color( 0xDDE3EB );
		else return new Color( 0xD9D9D9 );
	}

//=====================================
//=====================================
	public static WCReg getReg()
	{
		return m_reg;
	}

//=====================================
//=====================================
	public static Vector getRegDir()
	{
		return m_os.getRegDir();
	}

//=====================================
//=====================================
	public static String getRegFileName()
	{
		String strFileName;
		// The OS helper supplies a base name per product, and the version is then appended. For
		// example, the Pro base name gains the suffix .6.0, so each program version reads its own
		// registration file.
		if( getProductType() == WC_PRODUCT_PRO ) 
		{
			strFileName = m_os.getRegFileNamePro();
		}
		else if( getProductType() == WC_PRODUCT_MOBILE ) 
		{
			strFileName = m_os.getRegFileNameMobile();
		}
		else 
		{
			strFileName = m_os.getRegFileName();
		}

		String strVersion = VERSION;
		strFileName += "." + strVersion;

		return strFileName;
	}


//=====================================
//=====================================
public static URL getImageResource( String strName )
{
	String strURL = "images/";
	// Builds a path relative to this class's package. For example, on Linux the name logo.png
	// yields images/linux/logo.png under wc. getResource returns null when that resource is
	// absent.
	if( getOsType() == OS_WINDOWS ) strURL += "win/";
	else if( getOsType() == OS_MAC ) strURL += "mac/";
	else if( getOsType() == OS_LINUX ) strURL += "linux/";

	strURL += strName;

	return WCClass.class.getResource( strURL );
}





//=====================================
//=====================================
public static boolean showHelpIndex()
{
	return m_os.showHelpIndex();
}

//=====================================
//=====================================
public static int getProductType()
{
	return m_nWcProduct;
}

//=====================================
//=====================================
public static String getProgramTitle()
{
	String strTitle = "";
	// A product value that matches no case leaves the title empty before the trial check.
	switch( getProductType() )
	{
		case WC_PRODUCT_STANDARD:
			strTitle = PROGRAM_TITLE_STANDARD;
			break;

		case WC_PRODUCT_PRO:
			strTitle = PROGRAM_TITLE_PRO;
			break;

		case WC_PRODUCT_MOBILE:
			strTitle = PROGRAM_TITLE_MOBILE;
			break;
	}

	// Reads m_reg, so it throws if called before the constructor has created it. For example, a
	// Pro trial yields PROGRAM_TITLE_PRO, then a space, then the trial characters.
	if( m_reg.isTrv() ) strTitle += " " + String.valueOf( TRIAL_STRING_CHARS );
	
	return strTitle;
}

//=====================================
//=====================================
public static String getNewLineStrring()
{
	String strNewLine;
	// Windows gets CR LF; Mac, Linux and any other type get LF alone.
	if( getOsType() == OS_WINDOWS )	strNewLine = "\r\n";
	else if( getOsType() == OS_MAC )	strNewLine = "\n";
	else if( getOsType() == OS_LINUX )	strNewLine = "\n";
	else strNewLine = "\n";	

	return strNewLine;
}

}
