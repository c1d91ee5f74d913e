package wc;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

//-----------------------------------------------------------------
//	class WCZipArchive
//
//	Writes the intermediate zips of a project export
//-----------------------------------------------------------------
public class WCZipArchive {

    ZipOutputStream m_zipStream = null;

    //Starts a new archive, overwriting the file
    public void create(String strZipFileName) throws IOException {
        close();
        m_zipStream = new ZipOutputStream(new FileOutputStream(strZipFileName));
    }

    //Adds a file under its relative name, with '/' separators
    public void addNewFile(String strFileName, String strEntryName) throws IOException {
        m_zipStream.putNextEntry(new ZipEntry(strEntryName.replace('\\', '/')));
        FileInputStream in = new FileInputStream(strFileName);
        try {
            in.transferTo(m_zipStream);
        } finally {
            in.close();
        }
        m_zipStream.closeEntry();
    }

    //Closes the archive; a second call does nothing
    public void close() throws IOException {
        if (m_zipStream != null) {
            m_zipStream.close();
            m_zipStream = null;
        }
    }
}
