/*
 * Decides when to look for a newer program release and performs that check. needToCheckVersion
 * compares the days since the options' update time with the chosen interval.
 * processNewVersionCheck downloads a version description file named by getVersionFileName into a
 * temp file and parses it with WCXml. It then uses isNewerVersion to choose between a centred
 * new-version dialog and reporting that nothing is newer. The update time is the shared state: it
 * is stamped after the dialog or after a silent check that finds nothing newer, and
 * needToCheckVersion measures from it.
 */
package wc;

import java.awt.Dimension;
import java.awt.Point;
import java.io.File;
import java.util.Date;

import javax.swing.JOptionPane;

public class WCCheckVersion
{
    //===================== Method needToCheckVersion of WCCheckVersion =====================
    public boolean needToCheckVersion ( WCOptions wcOptions )
    {
        boolean bReturn = false;
        Date cCurrentTime = new Date ( );
        // Whole days since the last stamped check, truncated: 36 hours gives 1. An update time in
        // the future gives zero or less, so no interval is reached.
        long lTimeDiff = cCurrentTime.getTime ( ) - wcOptions.getUpdateTime ( ).getTime ( );
        int nDays = ( int ) ( lTimeDiff / ( 24 * 60 * 60 * 1000L ) );

        // Interval code 0 waits 1 day, code 1 waits 7 and code 2 waits 30; any other code never
        // asks for a check.
        switch ( wcOptions.getUpdatesCheckInterval ( ) )
        {
            case 0:
            {
                bReturn = ( nDays >= 1 );
                break;
            }
            case 1:
            {
                bReturn = ( nDays >= 7 );
                break;
            }
            case 2:
            {
                bReturn = ( nDays >= 30);
                break;
            }
        }

        return bReturn;
    }

    //===================== Method processNewVersionCheck of WCCheckVersion =====================
    public void processNewVersionCheck ( WCDoc wcDoc , WCOptions wcOptions , WCFrame parentFrame , boolean bRunSilently )
    {
        File fileTemp = null;

        try
        {
            String strTempFileName;
            String strURL = "http://www.vendor.example/downloads/" + this.getVersionFileName ( );
            fileTemp = File.createTempFile ( "wcversion" , ".xml" );
            strTempFileName = fileTemp.getPath ( );
            WCInet wcInet = new WCInet ( );
            boolean bResult = wcInet.downloadFileSilently ( strURL , strTempFileName , wcDoc , wcOptions );

            // A failed download returns without stamping the update time, so the next interval
            // test still asks for a check.
            if ( bResult == false )
            {
                if ( bRunSilently == false )
                {
                    parentFrame.showMessage ( "Can't find information about new version." );
                }

                return;
            }

            WCMisc cstrVersion = new WCMisc ( );
            WCMisc cstrFeatures = new WCMisc ( );
            WCMisc cstrDownloadUrl = new WCMisc ( );
            //Parse file
            WCXml xmlParser = new WCXml ( );
            // On success the parser fills the three holders' m_pString values with the version,
            // feature text and download link.
            bResult = xmlParser.parseVersionInfoFile ( strTempFileName , cstrVersion.m_pString , cstrFeatures.m_pString , cstrDownloadUrl.m_pString );

            if ( bResult )
            {
                if ( this.isNewerVersion ( "6.0" , cstrVersion.m_pString.m_strData ) )
                {
                    WCDialogs.WCNewVersionDlg dlg = new WCDialogs.WCNewVersionDlg ( parentFrame , cstrVersion.m_pString.m_strData , cstrFeatures.m_pString.m_strData , cstrDownloadUrl.m_pString.m_strData );
                    Dimension dlgSize = dlg.getPreferredSize ( );
                    Dimension frmSize = parentFrame.getSize ( );
                    Point loc = parentFrame.getLocation ( );
                    // Centres the dialog over the frame: a 400x300 dialog over an 800x600 frame at
                    // (100, 50) goes to (300, 200).
                    dlg.setLocation ( ( frmSize.width - dlgSize.width ) / 2 + loc.x , ( frmSize.height - dlgSize.height ) / 2 + loc.y );
                    dlg.setModal ( true );
                    dlg.showDialog ( );
                    // Stamping here restarts the interval once the newer version has been shown.
                    wcOptions.m_cUpdateTime = new Date ( );
                }
                else
                {
                    // An interactive check that finds nothing newer only reports it and leaves the
                    // update time alone; a silent one stamps it instead.
                    if ( bRunSilently == false )
                    {
                        parentFrame.showMessage ( "You are running the latest program version." , JOptionPane.INFORMATION_MESSAGE );
                    }
                    else
                    {
                        wcOptions.m_cUpdateTime = new Date ( );
                    }
                }
            }
            else
            {
                if ( bRunSilently == false )
                {
                    parentFrame.showMessage ( "Can't find information about new version." );
                }
            }
        }
        catch ( Exception e )
        {
        }
        finally
        {
            if ( fileTemp != null )
            {
                fileTemp.delete ( );
            }
        }
    }

    //===================== Method getVersionFileName of WCCheckVersion =====================
    private String getVersionFileName ( )
    {
        String strFileName = "";

        switch ( WCClass.getOsType ( ) )
        {
            case 0:
            {
                if ( WCClass.getReg().isTrv ( ) )
                {
                    strFileName = "wc_mac_version.xml";
                }
                else
                {
                    strFileName = "wc_mac_version_reg.xml";
                }

                break;
            }
            case 1:
            {
                if ( WCClass.getProductType ( ) == 1 )
                {
                    if ( WCClass.getReg().isTrv ( ) )
                    {
                        strFileName = "wc_pro_mac_version.xml";
                    }
                    else
                    {
                        strFileName = "wc_pro_mac_version_reg.xml";
                    }
                }
                else
                {
                    if ( WCClass.getReg().isTrv ( ) )
                    {
                        strFileName = "wc_mac_version.xml";
                    }
                    else
                    {
                        strFileName = "wc_mac_version_reg.xml";
                    }
                }

                break;
            }
            case 2:
            {
                break;
            }
        }

        return strFileName;
    }

    //===================== Method isNewerVersion of WCCheckVersion =====================
    private boolean isNewerVersion ( String strProgramVersion , String strDownloadedVersion )
    {
        boolean bReturn = false;

        try
        {
            String strTemp;
            String strTempSub;
            float fProgramVersion = (float) 0.0;
            float fDownloadedVersion = (float) 0.0;
            float fProgramSubVersion = (float) 0.0;
            float fDownloadedSubVersion = (float) 0.0;
            //Obtain program version numbers
            int nIndex, nPos;

            for ( nIndex = 0 ; nIndex < 2 ; nIndex++ )
            {
                if ( nIndex == 0 )
                {
                    strTemp = strProgramVersion;
                }
                else
                {
                    strTemp = strDownloadedVersion;
                }

                //Strip white spaces
                strTemp = strTemp.trim ( );
                strTempSub = "";

                //Cut off everything after the first space
                if ( ( nPos = strTemp.indexOf ( " " ) ) != -1 )
                {
                    strTemp = strTemp.substring ( 0 , nPos );
                }

                //Split off the part after the second dot as sub version
                if ( ( ( nPos = strTemp.indexOf ( "." ) ) != -1 ) && ( ( nPos = strTemp.indexOf ( "." , nPos + 1 ) ) != -1 ) )
                {
                    strTempSub = strTemp.substring ( nPos + 1 );
                    strTemp = strTemp.substring ( 0 , nPos );
                }

                if ( nIndex == 0 )
                {
                    fProgramVersion = Float.parseFloat ( strTemp );

                    if ( strTempSub.length ( ) > 0 )
                    {
                        fProgramSubVersion = Float.parseFloat ( strTempSub );
                    }
                }
                else
                {
                    fDownloadedVersion = Float.parseFloat ( strTemp );

                    if ( strTempSub.length ( ) > 0 )
                    {
                        fDownloadedSubVersion = Float.parseFloat ( strTempSub );
                    }
                }
            }

            //Compare versions
            if ( fDownloadedVersion > fProgramVersion )
            {
                bReturn = true;
                return bReturn;
            }

            if ( fDownloadedVersion < fProgramVersion )
            {
                bReturn = false;
                return bReturn;
            }

            // Equal main numbers with an equal or smaller downloaded sub number fall through to
            // false.
            if ( fDownloadedSubVersion > fProgramSubVersion )
            {
                bReturn = true;
                return bReturn;
            }

            bReturn = false;
        }
        catch ( Exception e )
        {
            bReturn = false;
        }

        return bReturn;
    }

}
