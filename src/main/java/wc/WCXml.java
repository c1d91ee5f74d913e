package wc;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

//-----------------------------------------------------------------
//	class WCXml
//
//	Reads the version-info file of the new version check:
//	<version_info><version>6.1</version><features>...</features>
//	<download_url>...</download_url></version_info>
//-----------------------------------------------------------------
public class WCXml {

    //Fills the version (digits and dots only), features and download URL;
    //false when the file can't be read or lacks one of them
    public boolean parseVersionInfoFile(String strFileName, WCMisc.WCString strVersion,
            WCMisc.WCString strFeatures, WCMisc.WCString strDownloadUrl) {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(strFileName));
            String strVersionText = getElementText(doc, "version");
            String strFeaturesText = getElementText(doc, "features");
            String strUrlText = getElementText(doc, "download_url");
            if (strVersionText == null || strFeaturesText == null || strUrlText == null)
                return false;
            strVersionText = strVersionText.replaceAll("[^0-9.]", "");
            if (strVersionText.length() == 0)
                return false;
            strVersion.m_strData = strVersionText;
            strFeatures.m_strData = strFeaturesText;
            strDownloadUrl.m_strData = strUrlText;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private String getElementText(Document doc, String strName) {
        NodeList nodes = doc.getElementsByTagName(strName);
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
    }
}
