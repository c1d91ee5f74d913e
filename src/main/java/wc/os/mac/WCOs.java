/*
 * macOS helpers built on java.awt.Desktop, whose single instance is shared by every instance of
 * this class. When it is available, About, Quit and Preferences menu events are routed to WCClass,
 * and URLs and the help viewer are opened through it. Paths come from user.home, with options
 * under Library/Preferences and registration copies kept in two directories. The menu handlers are
 * installed only when initialize is called after construction.
 */
package wc.os.mac;

import java.awt.Desktop;
import java.awt.desktop.AboutEvent;
import java.awt.desktop.PreferencesEvent;
import java.awt.desktop.QuitEvent;
import java.awt.desktop.QuitResponse;
import java.io.File;
import java.net.URI;
import java.util.Vector;

import wc.WCClass;

public class WCOs
{
	final static char STR_PUBLIC_CHARS[] = {'P', 'u', 'b', 'l', 'i', 'c'};
	final static char STR_USERS_SHARED_CHARS[] = {'/', 'U', 's', 'e', 'r', 's', '/', 'S', 'h', 'a', 'r', 'e', 'd'};
	final static char STR_CACHE_CHARS[] = {'.', 'c', 'a', 'c', 'h', 'e'};
	final static char STR_CACHE_CHARS_PRO[] = {'.', 'c', 'a', 'c', 'h', 'e', '2'};
	final static char STR_CACHE_CHARS_MOBILE[] = {'.', 'c', 'a', 'c', 'h', 'e', '3'};

	WCClass m_wcClass;
	boolean m_bRegisteredHelp;

	/**
	 * Static, so the lookup happens at most once per class. It stays null where Desktop is
	 * unsupported, which makes browsing, help and menu handling do nothing.
	 */
	private static Desktop m_desktop;

	public WCOs(WCClass wcClass)
	{
		m_wcClass = wcClass;
		m_bRegisteredHelp = false;
		if(m_desktop == null)
			if(Desktop.isDesktopSupported())
				m_desktop = Desktop.getDesktop();
	};

	public void initialize()
	{
		if(m_desktop != null)
		{
			m_desktop.setAboutHandler((AboutEvent e) -> m_wcClass.handleAbout());
			m_desktop.setQuitHandler((QuitEvent e, QuitResponse r) -> { m_wcClass.handleQuit(); });
			m_desktop.setPreferencesHandler((PreferencesEvent e) -> m_wcClass.handlePrefs());
		}
	};

	public String getDownloadsDirName()
	{
		return System.getProperty("user.home");
	}

	/**
	 * Example: a home of /Users/u gives /Users/u/Library/Preferences; the separator check avoids a
	 * doubled slash when the home already ends in one.
	 */
	public String getOptionsDirName()
	{
		String strOptionsDirName = "";
		strOptionsDirName = System.getProperty("user.home");
		if(!strOptionsDirName.endsWith(File.separator))
			strOptionsDirName += File.separator;
		strOptionsDirName += "Library" + File.separator + "Preferences";
		return strOptionsDirName;
	}

	public void showUrlInBrowser(String strURL)
	{
		try
		{
			if(m_desktop != null)
				m_desktop.browse(new URI(strURL));
		}
		catch(Exception e)
		{
		}
	}

	/**
	 * Returns two directories in this order: the Public folder inside the home directory, then a
	 * fixed shared folder.
	 */
	public Vector<String> getRegDir()
	{
		Vector<String> vDir = new Vector<String>();
		String strDir = System.getProperty("user.home");
		if(!strDir.endsWith(File.separator))
			strDir = strDir + File.separator;
		strDir += String.valueOf(STR_PUBLIC_CHARS);
		vDir.add(strDir);
		vDir.add(String.valueOf(STR_USERS_SHARED_CHARS));
		return vDir;
	}

	public String getRegFileName() { return String.valueOf(STR_CACHE_CHARS); }
	public String getRegFileNamePro()    { return String.valueOf(STR_CACHE_CHARS_PRO);    }
	public String getRegFileNameMobile() { return String.valueOf(STR_CACHE_CHARS_MOBILE); }

	/**
	 * Lists every subdirectory of the home directory's parent as an absolute path; the list is
	 * empty if that parent cannot be listed or access is denied.
	 */
	private Vector<String> getUserDirs()
	{
		Vector<String> vNames = new Vector<String>();
		try
		{
			String strDir = System.getProperty("user.home");
			File dir = new File(strDir);
			File dirUsers = new File(dir.getParent());
			File[] filesUsers = dirUsers.listFiles();
			if(filesUsers == null)
				return vNames;
			for(int i=0; i<filesUsers.length; i++)
			{
				if(filesUsers[i].isDirectory())
					vNames.add(filesUsers[i].getAbsolutePath());
			}
			return vNames;
		}
		catch(SecurityException e)
		{
		}
		return vNames;
	}

	/**
	 * Always returns true, even without Desktop support or when opening the help viewer throws.
	 */
	public boolean showHelpIndex()
	{
		boolean bReturn = true;
		if(m_desktop != null)
		{
			try
			{
				m_desktop.openHelpViewer();
			}
			catch(Exception e){}
		}
		return bReturn;
	}
}
