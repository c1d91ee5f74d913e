/*
 * Linux helpers for platform paths and browser launching. The home directory serves as the
 * downloads, options and registration directory, the registration file names are fixed, and web
 * and help pages are opened by running firefox.
 */
package wc.os.linux;

import java.io.IOException;
import java.net.URL;
import java.util.Vector;

import wc.WCClass;

public class WCOs
{
	WCClass m_wcClass;
	final static char STR_CACHE_CHARS_PRO[] = {'.', 'c', 'a', 'c', 'h', 'e', '2'};
	final static char STR_CACHE_CHARS_MOBILE[] = {'.', 'c', 'a', 'c', 'h', 'e', '3'};

	public WCOs(WCClass wcClass)
	{
		m_wcClass = wcClass;
	};

	public void initialize(){};

	public String getDownloadsDirName()
	{
		return System.getProperty("user.home");
	}

	public String getOptionsDirName()
	{
		return System.getProperty("user.home");
	}

	public void showUrlInBrowser(String strURL)
	{
		try
		{
			// First tries to hand the URL to an already running firefox; a non-zero exit status
			// from that attempt starts a new firefox with the URL instead.
			String[] strCommand = {"firefox", "-remote", "openURL(" + strURL + ")"};
			Process process = Runtime.getRuntime().exec(strCommand);
			try
			{
				// waitFor blocks until the first process exits; any exception here, including
				// interruption, is ignored.
				if(process.waitFor() != 0)
				{
					strCommand = new String[] {"firefox", strURL};
					Runtime.getRuntime().exec(strCommand);
				}
			}
			catch(Exception e){}
		}
		catch (IOException e)
		{
		}
	}

	public Vector<String> getRegDir()
	{
		Vector<String> vDir = new Vector<String>();
		vDir.add(new String(System.getProperty("user.home")));
		return vDir;
	}

	public String getRegFileName()
	{
		return ".cache";
	}
	public String getRegFileNamePro()    { return String.valueOf(STR_CACHE_CHARS_PRO);    }
	public String getRegFileNameMobile() { return String.valueOf(STR_CACHE_CHARS_MOBILE); }

	/**
	 * Returns false when no jar is involved and help/index.html is missing next to WCClass, or
	 * when an exception occurs.
	 */
	public boolean showHelpIndex()
	{
		try
		{
			String strEmpty = "";
			String strJarPrefix = "jar:";
			String strFilePrefix = "file:";
			String strPath = strEmpty;
			int indexOf, lastIndexOf, lastIndexOfPrev;
			strPath = WCClass.getImageResource("main/icon.gif").toString();
			if (strPath.startsWith(strJarPrefix))
				strPath = strPath.substring(strJarPrefix.length());
			if (strPath.startsWith(strFilePrefix))
				strPath = strPath.substring(strFilePrefix.length());
			// Example: jar:file:/opt/app/lib/wc.jar!/main/icon.gif is stripped to
			// /opt/app/lib/wc.jar!/main/icon.gif, the two slashes before the jar name are found,
			// and the result is /opt/app/help/index.html. If either slash is missing, the stripped
			// icon path itself is opened.
			if ((indexOf = strPath.indexOf(".jar!/")) != -1)
			{
				// help folder lies beside the directory holding the jar
				if(   (lastIndexOf = strPath.lastIndexOf('/', indexOf)) != -1
					&&  (lastIndexOfPrev = strPath.lastIndexOf('/', lastIndexOf-1)) != -1)
				{
					String strDirPath = strPath.substring(0, lastIndexOfPrev+1);
					strPath = strDirPath + "help/index.html";
				}
			}
			else
			{
				URL resource = WCClass.class.getResource("help/index.html");
				if(resource == null)
					return false;
				strPath = resource.toString();
			}
			showUrlInBrowser(strPath);
		}
		catch(Exception e){ return false; }
		return true;
	}
}
