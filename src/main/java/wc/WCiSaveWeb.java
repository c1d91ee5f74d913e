package wc;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

//-----------------------------------------------------------------
//	class WCiSaveWeb
//
//	Client of the file-receiving app on a mobile device, at serverUrl:
//	GET  serverUrl/wc_capabilities  answers lines "project_upload=1" and
//	     "intermediate_zip=1" for what the device supports;
//	POST serverUrl/wc_upload?project=ID&title=T&start=0|1&zip=0|1 sends one
//	     file as the multipart item "file", named by its relative name
//-----------------------------------------------------------------
public class WCiSaveWeb {

    //Short timeouts: the question is asked on the event thread
    static final int CONNECT_TIMEOUT = 3000;

    //Asks the device what it supports
    public boolean isConnected(WCDoc wcDoc, String strServerUrl, WCMisc.WCBool bSupportsProjectUpload,
            WCMisc.WCBool bSupportsIntermediateZip) {
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(getBaseUrl(strServerUrl) + "wc_capabilities").openConnection();
            con.setConnectTimeout(CONNECT_TIMEOUT);
            con.setReadTimeout(CONNECT_TIMEOUT);
            if (con.getResponseCode() != HttpURLConnection.HTTP_OK)
                return false;
            BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
            String strLine;
            while ((strLine = in.readLine()) != null) {
                if (strLine.trim().equals("project_upload=1"))
                    bSupportsProjectUpload.m_bData = true;
                else if (strLine.trim().equals("intermediate_zip=1"))
                    bSupportsIntermediateZip.m_bData = true;
            }
            in.close();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (con != null)
                con.disconnect();
        }
    }

    //Sends one file, or a zip the device is to unpack into the project
    public boolean uploadFile(WCDoc wcDoc, String strServerUrl, String strFileName, String strRelativeName,
            String strProjectSyncId, String strProjectTitle, boolean bStartingHtmlFile, WCMisc.WCString strError,
            boolean bIntermediateZip) {
        try {
            String strUrl = getBaseUrl(strServerUrl) + "wc_upload?project=" + URLEncoder.encode(strProjectSyncId, "UTF-8")
                    + "&title=" + URLEncoder.encode(strProjectTitle, "UTF-8")
                    + "&start=" + (bStartingHtmlFile ? 1 : 0) + "&zip=" + (bIntermediateZip ? 1 : 0);
            WCInet wcInet = new WCInet();
            if (wcInet.uploadFileViaHttp(strUrl, "file", strFileName, strRelativeName.replace('\\', '/'),
                    "X-Project-Sync-Id", strProjectSyncId, wcDoc))
                return true;
            strError.m_strData = "HTTP status " + wcInet.m_nHttpStatus;
        } catch (Exception e) {
            strError.m_strData = e.toString();
        }
        return false;
    }

    private String getBaseUrl(String strServerUrl) {
        String strUrl = strServerUrl.trim();
        if (strUrl.indexOf("://") == -1)
            strUrl = "http://" + strUrl;
        return strUrl.endsWith("/") ? strUrl : strUrl + "/";
    }
}
