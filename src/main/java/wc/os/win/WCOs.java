/*
 * Supplies Windows-specific helpers for a WCClass instance: the user's home directory as the
 * downloads, options and registration location, opening URLs through rundll32's
 * FileProtocolHandler, and finding a help index page. showHelpIndex builds the help URL from where
 * the icon resource was loaded and passes it to showUrlInBrowser.
 */
package wc.os.win;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Vector;

import wc.WCClass;

public class WCOs {

  WCClass       m_wcClass;
  
  public WCOs(WCClass wcClass) {
    m_wcClass = wcClass;
  }

  public void initialize() {
  }

  public String getDownloadsDirName()
  {
    return System.getProperty("user.home");
  }

  public String getOptionsDirName()
  {
    return System.getProperty("user.home");
  }

  public void showUrlInBrowser(String url) {
    try {
      // exec splits this string on whitespace, and any IOException is swallowed, so the caller is
      // not told when the launch fails.
      String cmd = "rundll32 url.dll,FileProtocolHandler " + url;
      Runtime.getRuntime().exec(cmd);
    }
    catch(IOException ex) {}
  }

  public Vector getRegDir() {
    Vector dirs = new Vector();
    dirs.add(new String(System.getProperty("user.home")));
    return dirs;
  }

  public String getRegFileName() {
    return ".cache";
  }

  private Vector getUserDirs()
  {
    Vector users = new Vector();
    try {
      String home = System.getProperty("user.home");

      File cur_dir = new File(home);
      // The parent of the home directory is listed, so C:\Users\me yields every directory under
      // C:\Users.
      File users_dir = new File(cur_dir.getParent());

      File[] files =  users_dir.listFiles();
      if ( files == null )
        return users;
      for ( int i = 0; i < files.length; i++ )  {
        if (files[i].isDirectory()) {
          users.add(files[i].getAbsolutePath());
        }
      }
    }
    catch ( SecurityException e ) {}
    return users;
  }

  public boolean showHelpIndex()
  {
    try {
      String srcProtocol = "jar:";

      String codeUrl = WCClass.getImageResource("main/icon.gif").toString();
      if(codeUrl.startsWith(srcProtocol))
        codeUrl = codeUrl.substring(srcProtocol.length());

      int postfix = codeUrl.indexOf(".jar!/");
      if(postfix == -1) {
        // Not running from a jar, so the help page is looked up as a resource next to WCClass.
        URL index = WCClass.class.getResource("help/index.html");
        if(index == null)
          return false;
        codeUrl = index.toString();
      }
      else {
        // help directory sits one level above the directory holding the jar
        int slashToJar = codeUrl.lastIndexOf('/', postfix);
        // For jar:file:/C:/app/lib/wc.jar!/main/icon.gif, "jar:" is stripped, slashToJar finds the
        // slash before wc.jar and slashToLibDir the slash before lib, giving
        // file:/C:/app/help/index.html.
        if(slashToJar != -1) {
          int slashToLibDir = codeUrl.lastIndexOf('/', slashToJar-1);
          if(slashToLibDir != -1) {
            String dir = codeUrl.substring(0, slashToLibDir+1);
            codeUrl = dir + "help/index.html";
          }
        }
      }

      // If either slash is missing, codeUrl is still the icon URL without "jar:", and that is what
      // gets opened.
      showUrlInBrowser(codeUrl);

    } catch(Exception ex) { return false; }

    // False is returned when no jar was found and the resource is missing, or when an
    // exception occurs.
    return true;
  }

}
