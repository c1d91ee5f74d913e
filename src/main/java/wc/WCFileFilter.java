/*
 * Lets a Swing file chooser show every folder, plus only those files whose extension matches one
 * added through addExtension; the comparison ignores case. getDescription gives the chooser the
 * label for this filter.
 */
package wc;

import java.io.File;
import java.util.Vector;

import javax.swing.filechooser.FileFilter;

//-----------------------------------------------------------------
//	class WCFileFilter
//
//	File chooser filter: folders and files with one of the extensions
//-----------------------------------------------------------------
public class WCFileFilter extends FileFilter {

    Vector<String> m_vExtensions = new Vector<String>();
    String m_strDescription = "";

    public WCFileFilter() {
    }

    //Adds an extension, given without the dot
    public void addExtension(String strExtension) {
        // Stored lowercased so that accept, which lowercases the name's extension too, matches
        // "GIF" and "gif" alike.
        m_vExtensions.add(strExtension.toLowerCase());
    }

    public void setDescription(String strDescription) {
        m_strDescription = strDescription;
    }

    public String getDescription() {
        return m_strDescription;
    }

    public boolean accept(File file) {
        if (file.isDirectory())
            return true;
        String strName = file.getName();
        int nDot = strName.lastIndexOf('.');
        // Only the text after the last dot counts, so "a.tar.gz" is tested as "gz" and a name with
        // no dot is refused.
        return nDot != -1 && m_vExtensions.contains(strName.substring(nDot + 1).toLowerCase());
    }
}
