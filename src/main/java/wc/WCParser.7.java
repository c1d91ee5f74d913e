package wc;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

/**
 * Extracts link targets, form login URLs and FTP listing entries from tag text and files, adding
 * each one found to the caller's vector.
 */
public class WCParser {

    /**
     * Supplies the download speed used by suspend and the user ID and password used for form
     * logins.
     */
    WCDoc m_wcDoc;
    
    
    /**
     * Start and end of the value found by the last extract call; read them right after that call,
     * before the next one overwrites them.
     */
    int m_nStrStartIndex = -1;
    int m_nStrEndIndex = -1;
    
    
    /**
     * Where findInputFormFields left off, read by findLoginFormFields to find the next input.
     */
    int m_nStrNextStartIndex = -1;
    
    
    protected boolean tag_TABLE_method(String strTag, Vector<String> vData) {
        
        
        int nStartIndex = 0;
        int nMark;
        
        if ((nMark = strStrI(strTag, "BACKGROUND", nStartIndex)) != -1) {
            
            nStartIndex = nMark + "BACKGROUND".length();
            
            if ((nMark = strStrI(strTag, "=", nStartIndex)) != -1
                    && connectedIndexes(strTag, nStartIndex, nMark)) {
                        
                nStartIndex = nMark + "=".length();
                
                if (extractFileName(strTag, nStartIndex, false)) {
                    String strURL = new String();
                    strURL = strTag.substring(m_nStrStartIndex,m_nStrEndIndex);
                    vData.add(strURL);
                }
            }
        }
        
        
        findAllScriptCommands(strTag, vData);
        
        return true;
    }
  
     
    protected boolean tag_TABLE_TH_method(String strTag, Vector<String> vData) {
        
        
        int nStartIndex = 0;
        int nMark;
        
        if ((nMark = strStrI(strTag, "BACKGROUND", nStartIndex)) != -1) {
            
            nStartIndex = nMark + "BACKGROUND".length();
            
            if ((nMark = strStrI(strTag, "=", nStartIndex)) != -1
                    && connectedIndexes(strTag, nStartIndex, nMark)) {
                        
                nStartIndex = nMark + "=".length();
                
                if (extractFileName(strTag, nStartIndex, false)) {
                    String strURL = new String();
                    strURL = strTag.substring(m_nStrStartIndex,m_nStrEndIndex);
                    vData.add(strURL);
                }
            }
        }
        
        
        // The general scan restarts at the beginning of the tag and runs independently of the
        // BACKGROUND pass above.
        nStartIndex = 0;
        
        
        int nLoopIndex = 0;
        while (nLoopIndex < 1000
                && (nMark = strStrI(strTag, "=", nStartIndex)) != -1
                && connectedIndexes(strTag, nStartIndex, nMark)) {
                        
            nStartIndex = nMark + "=".length();
            
            if (!extractFileName(strTag, nStartIndex, false))
                break;
            
            
            String strURL = new String();
            strURL = strTag.substring(m_nStrStartIndex, m_nStrEndIndex);
            
            // overlong values are skipped without counting against the loop limit
            if (strURL.length() > 1040)
                continue;
            
            
            // Values without a dot are not added, but they count toward the limit of 1000.
            if (strStr(strURL, ".") == -1) {
                nLoopIndex++;
                continue;
            }
            
            
            WCMisc wcMisc = new WCMisc(strURL);
            
            // The value is read back from the holder, because the check may rewrite it.
            if (isValidURL(wcMisc.m_pString)) {
                strURL = wcMisc.m_pString.m_strData;
                vData.add(strURL);
            }
            
            nLoopIndex++;
        }
        
        
        findAllScriptCommands(strTag, vData);
        
        return true;
    }
    
      
    protected boolean tag_TABLE_TD_method(String strTag, Vector<String> vData) {
        
        
        int nStartIndex = 0;
        int nMark;
        
        if ((nMark = strStrI(strTag, "BACKGROUND", nStartIndex)) != -1) {
            
            nStartIndex = nMark + "BACKGROUND".length();
            
            if ((nMark = strStrI(strTag, "=", nStartIndex)) != -1
                    && connectedIndexes(strTag, nStartIndex, nMark)) {
                        
                nStartIndex = nMark + "=".length();
                
                if (extractFileName(strTag, nStartIndex, false)) {
                    String strURL = new String();
                    strURL = strTag.substring(m_nStrStartIndex,m_nStrEndIndex);
                    vData.add(strURL);
                }
            }
        }
        
        
        // The general scan restarts at the beginning of the tag and runs independently of the
        // BACKGROUND pass above.
        nStartIndex = 0;
        
        
        int nLoopIndex = 0;
        while (nLoopIndex < 1000
                && (nMark = strStrI(strTag, "=", nStartIndex)) != -1
                && connectedIndexes(strTag, nStartIndex, nMark)) {
                        
            nStartIndex = nMark + "=".length();
            
            if (!extractFileName(strTag, nStartIndex, false))
                break;
            
            
            String strURL = new String();
            strURL = strTag.substring(m_nStrStartIndex, m_nStrEndIndex);
            
            // overlong values are skipped without counting against the loop limit
            if (strURL.length() > 1040)
                continue;
            
            
            // Values without a dot are not added, but they count toward the limit of 1000.
            if (strStr(strURL, ".") == -1) {
                nLoopIndex++;
                continue;
            }
            
            
            WCMisc wcMisc = new WCMisc(strURL);
            
            // The value is read back from the holder, because the check may rewrite it.
            if (isValidURL(wcMisc.m_pString)) {
                strURL = wcMisc.m_pString.m_strData;
                vData.add(strURL);
            }
            
            nLoopIndex++;
        }
        
        
        findAllScriptCommands(strTag, vData);
        
        return true;
    }
    
    
    protected boolean tag_BASE_method(String strTag, Vector<String> vData) {
        
        int nStartIndex = 0;
        int nMark;
        
        if ((nMark = strStrI(strTag, "HREF", nStartIndex)) != -1) {
            
            nStartIndex = nMark + "HREF".length();
            
            if ((nMark = strStrI(strTag, "=", nStartIndex)) != -1
                    && connectedIndexes(strTag, nStartIndex, nMark)) {
                        
                nStartIndex = nMark + "=".length();
                
                if (extractFileName(strTag, nStartIndex, false)) {
                    String strURL = new String();
                    strURL = strTag.substring(m_nStrStartIndex, m_nStrEndIndex);
                    vData.add(strURL);
                }
            }
        }
        
        
        findAllScriptCommands(strTag, vData);
        
        return true;
    }
    
    
    protected boolean tag_STYLE_method(String strTag, Vector<String> vData) {
        
        boolean bReturn, bReturnTemp;
        
        bReturn = false;
        
        // All three searches always run; the result is true if any of them found something.
        bReturnTemp = searchForQuatations(strTag, vData);
        if (bReturnTemp)
            bReturn = true;
        
        bReturnTemp = searchForQuatations2(strTag, vData);
        if (bReturnTemp)
            bReturn = true;
        
        
        bReturnTemp = searchForCSSTags(strTag, vData);
        if (bReturnTemp)
            bReturn = true;
        
        return bReturn;
    }
    
    
    protected boolean tag_JS_URL_method(String strTag, Vector<String> vData) {
        
        int nStartIndex = 0;
        
        // The whole tag is treated as the value, so extraction starts at index 0.
        if (!extractFileName(strTag, nStartIndex, false)) {
            return false;
        }
        
        String strURL = new String();
        strURL = strTag.substring(m_nStrStartIndex, m_nStrEndIndex);
        vData.add(strURL);
        
        return true;
    }
    
    
    protected boolean tag_DIV_method(String strTag, Vector<String> vData) {
        
        findAllScriptCommands(strTag, vData);
        
        return true;
    }
    
    
    protected boolean tag_AUDIO_method(String strTag, Vector<String> vData) {
        boolean bReturn = false;
        
        String strBuffer;
        String strTags[];
        int nStartIndex, nMark;
        int nQuant;
        WCMisc wcStart;
        WCMisc wcMark;
        
        strTags = new String[2];
        strTags[0] = "LOWSRC";
        strTags[1] = "SRC";
        
        strBuffer = strTag;
        
        
        nQuant = strTags.length;
        
        nStartIndex = 0;
        nMark = 0;
        
        wcStart = new WCMisc();
        wcMark = new WCMisc();
        
        // Runs once per attribute name; the holders carry the positions found so far into the next
        // findOneTag call.
        for (int i = 0; i < nQuant; i++) {
            
            
            wcStart.m_pInt.m_nData = nStartIndex;
            wcMark.m_pInt.m_nData = nMark;
            
            if (findOneTag(strBuffer, strTags, nQuant, wcStart.m_pInt, wcMark.m_pInt)) {
                
                nStartIndex = wcStart.m_pInt.m_nData;
                nMark = wcMark.m_pInt.m_nData;
                
                if (connectedIndexes(strBuffer, nStartIndex, nMark)) {
                    nStartIndex = nMark + "=".length();
                    
                    // A failed extraction returns at once, so the script-command scan below is
                    // skipped.
                    if (!extractFileName(strTag, nStartIndex, false)) {
                        return false;
                    }
                    String strURL = new String();
                    strURL = strTag.substring(m_nStrStartIndex, m_nStrEndIndex);
                    vData.add(strURL);
                }
            }
        }
        
        
        findAllScriptCommands(strTag, vData);
        
        return true;
    }
    
    
    protected boolean tag_VIDEO_method(String strTag, Vector<String> vData) {
        
        boolean bReturn = false;
        
        String strBuffer;
        String strTags[];
        int nStartIndex, nMark;
        int nQuant;
        WCMisc wcStart;
        WCMisc wcMark;
        
        strTags = new String[2];
        strTags[0] = "LOWSRC";
        strTags[1] = "SRC";
        
        strBuffer = strTag;
        
        
        nQuant = strTags.length;
        
        nStartIndex = 0;
        nMark = 0;
        
        wcStart = new WCMisc();
        wcMark = new WCMisc();
        
        // Runs once per attribute name; the holders carry the positions found so far into the next
        // findOneTag call.
        for (int i = 0; i < nQuant; i++) {
            
            
            wcStart.m_pInt.m_nData = nStartIndex;
            wcMark.m_pInt.m_nData = nMark;
            
            if (findOneTag(strBuffer, strTags, nQuant, wcStart.m_pInt, wcMark.m_pInt)) {
                
                nStartIndex = wcStart.m_pInt.m_nData;
                nMark = wcMark.m_pInt.m_nData;
                
                if (connectedIndexes(strBuffer, nStartIndex, nMark)) {
                    nStartIndex = nMark + "=".length();
                    
                    // A failed extraction returns at once, so the script-command scan below is
                    // skipped.
                    if (!extractFileName(strTag, nStartIndex, false)) {
                        return false;
                    }
                    String strURL = new String();
                    strURL = strTag.substring(m_nStrStartIndex, m_nStrEndIndex);
                    vData.add(strURL);
                }
            }
        }
        
        
        findAllScriptCommands(strTag, vData);
        
        return true;
    }
    
    
    protected boolean tag_SOURCE_method(String strTag, Vector<String> vData) {
        
        boolean bReturn = false;
        
        String strBuffer;
        String strTags[];
        int nStartIndex, nMark;
        int nQuant;
        WCMisc wcStart;
        WCMisc wcMark;
        
        strTags = new String[1];
        strTags[0] = "SRC";
        
        strBuffer = strTag;
        
        
        nQuant = strTags.length;
        
        nStartIndex = 0;
        nMark = 0;
        
        wcStart = new WCMisc();
        wcMark = new WCMisc();
        
        // Runs once for the single SRC name; a failed extraction below also skips the
        // script-command scan.
        for (int i = 0; i < nQuant; i++) {
            
            
            wcStart.m_pInt.m_nData = nStartIndex;
            wcMark.m_pInt.m_nData = nMark;
            
            if (findOneTag(strBuffer, strTags, nQuant, wcStart.m_pInt, wcMark.m_pInt)) {
                
                nStartIndex = wcStart.m_pInt.m_nData;
                nMark = wcMark.m_pInt.m_nData;
                
                if (connectedIndexes(strBuffer, nStartIndex, nMark)) {
                    nStartIndex = nMark + "=".length();
                    
                    if (!extractFileName(strTag, nStartIndex, false)) {
                        return false;
                    }
                    String strURL = new String();
                    strURL = strTag.substring(m_nStrStartIndex, m_nStrEndIndex);
                    vData.add(strURL);
                }
            }
        }
        
        
        findAllScriptCommands(strTag, vData);
        
        return true;
    }

    
    /**
     * One form input. The name is never empty when it comes from findInputFormFields, but the type
     * and value may be "".
     */
    public class CInputInfo {
        
        String m_strName;
        String m_strType;
        String m_strValue;
        
        public CInputInfo(String strName, String strType, String strValue) {
            m_strName = strName;
            m_strType = strType;
            m_strValue = strValue;
        }
    }
    
    /**
     * Finds the first "<INPUT" at or after nExtStartIndex and records its NAME, TYPE and VALUE.
     * Returns false if there is no input, no closing ">", or no name.
     */
    protected boolean findInputFormFields(String strTag, int nExtStartIndex, Vector<CInputInfo> vInputInfo) {
        
        int nStartIndex = nExtStartIndex;
        int nEndIndex;
        
        int nMark;
        if ((nMark = strStrI(strTag, "<INPUT", nStartIndex)) == -1)
        {
            return false;
        }
        
        nStartIndex = nMark + "<INPUT".length();
        
        if ((nEndIndex = strStrI(strTag, ">", nStartIndex)) == -1)
        {
            return false;
        }
        
        String strName = "";
        String strType = "";
        String strValue = "";
        
        if ((nMark = strStrI(strTag, "NAME", nStartIndex)) != -1
                && (nMark = strStrI(strTag, "=", nMark)) != -1) {
            
            // Skips the "=" so extraction starts at the value itself.
            nMark++;
            
            if (extractString(strTag, nMark)) {
                // A value is kept only if it lies inside this tag, before its closing ">";
                // otherwise the field stays empty.
                if (m_nStrStartIndex > nEndIndex || m_nStrEndIndex > nEndIndex) {
                } else {
                    strName = strTag.substring(m_nStrStartIndex, m_nStrEndIndex);
                }
            }
        }
        
        if ((nMark = strStrI(strTag, "TYPE", nStartIndex)) != -1
                && (nMark = strStrI(strTag, "=", nMark)) != -1) {
            
            nMark++;
            
            if (extractString(strTag, nMark)) {
                if (m_nStrStartIndex > nEndIndex || m_nStrEndIndex > nEndIndex) {
                } else {
                    strType = strTag.substring(m_nStrStartIndex, m_nStrEndIndex);
                }
            }
        }
        
        if ((nMark = strStrI(strTag, "VALUE", nStartIndex)) != -1
                && (nMark = strStrI(strTag, "=", nMark)) != -1) {
            
            nMark++;
            
            if (extractString(strTag, nMark)) {
                if (m_nStrStartIndex > nEndIndex || m_nStrEndIndex > nEndIndex) {
                } else {
                    strValue = strTag.substring(m_nStrStartIndex, m_nStrEndIndex);
                }
            }
        }
        
        if (strName.length() == 0)
        {
            return false;
        }
        
        
        CInputInfo cInputInfo = new CInputInfo(strName, strType, strValue);
        
        vInputInfo.add(cInputInfo);
        
        
        // The next search resumes just past this "<INPUT", so each call picks up the following
        // input field.
        m_nStrNextStartIndex = nStartIndex;
        
        return true;
    }
    
    
    /**
     * Builds a login URL from the first suitable password form in the tag, filling the user and
     * password fields from the project data.
     */
    protected boolean findLoginFormFields(String strTag, String strActionURL, Vector<String> vData) {
        
        boolean bFound = false;
        Vector<CInputInfo> vInputInfo;
        
        vInputInfo = new Vector<CInputInfo>();
        
        int nPasswordIndex = 0, nUserIndex = 0, nParamIndex = 0;
        int nStartIndex = 0;
        
        // Collection stops at the first input without a NAME, so inputs after a nameless one are
        // never seen.
        for (nStartIndex = 0; findInputFormFields(strTag, nStartIndex, vInputInfo); nStartIndex = m_nStrNextStartIndex) {
        }
        
        int nQuant = vInputInfo.size();
        
        
        bFound = false;
        
        for (int i = 0; i < nQuant; i++) {
            CInputInfo cInputInfo = (CInputInfo) vInputInfo.get(i);
            
            // Only the first password field that has a neighbouring input qualifies, so a form
            // needs at least two inputs for a login URL to be built.
            if (cInputInfo.m_strType.compareToIgnoreCase("password") == 0
                    &&
                    (
                    (i > 0)
                    ||
                    (i < (nQuant - 1)))
                    ) {
                        
                nPasswordIndex = i;
                
                
                bFound = true;
                
                break;
            }
        }
       
        if (bFound) {
            String strParams = "";
            
            // the user field is taken to be the input next to the password field
            if (nPasswordIndex > 0) {
                nUserIndex = nPasswordIndex - 1;
            } else {
                nUserIndex = nPasswordIndex + 1;
            }
            
            nParamIndex = 0;
            
            for (int i = 0; i < nQuant; i++) {
                CInputInfo cInputInfo = (CInputInfo) vInputInfo.get(i);
                
                // Only these input types become parameters; any other type is left out and adds no
                // "&" separator.
                if (cInputInfo.m_strType.length() == 0
                        || cInputInfo.m_strType.compareToIgnoreCase("checkbox") == 0
                        || cInputInfo.m_strType.compareToIgnoreCase("hidden") == 0
                        || cInputInfo.m_strType.compareToIgnoreCase("password") == 0
                        || cInputInfo.m_strType.compareToIgnoreCase("radio") == 0
                        || cInputInfo.m_strType.compareToIgnoreCase("text") == 0) {
                            
                    if (nParamIndex != 0) {
                        strParams += "&";
                    }
                    
                    strParams += URLencode(cInputInfo.m_strName);
                    strParams += "=";
                    
                    if (i == nUserIndex) {
                        strParams += URLencode(m_wcDoc.m_wcProjectData.getUserID());
                    } else if (i == nPasswordIndex) {
                        strParams += URLencode(m_wcDoc.m_wcProjectData.getPassword());
                    } else {
                        strParams += URLencode(cInputInfo.m_strValue);
                    }
                    
                    nParamIndex++;
                }
            }
            
            
            String strURL = new String();
            // Example: inputs "user" (text) and "pw" (password) posting to "login.cgi" give
            // "login.cgi?wclogin.user=<id>&pw=<password>", with both values taken from the project
            // data.
            strURL = strActionURL + "?wclogin." + strParams;
            vData.add(strURL);
        }
        
        vInputInfo.removeAllElements();
        
        return bFound;
    }
    
    
    protected String URLencode(String strStr) {
        
        String strEncoded = "";
        
        String strTokens = " $-_.+!*'(),\n/:";
        StringBuffer sbTemp = new StringBuffer(strStr);
        
        int nQuant = strTokens.length();
        
        for (int nIndex = 0; nIndex < nQuant; nIndex++) {
            
            char chToken = strTokens.charAt(nIndex);
            int nPos = 0;
            
            while ((nPos = strEncoded.indexOf(chToken, nPos)) != -1) {
                String strNew;
                
                if (chToken == ' ') {
                    strNew = "+";
                } else if (chToken == '\n') {
                    strNew = "%0D%0A";
                } else {
                    String strHex;
                    
                    try {
                        strHex = Integer.toHexString((int) chToken).toUpperCase();
                    } catch (Exception e) {
                        strHex = "";
                    }
                    strNew = "%" + strHex;
                }
                
                sbTemp.replace(nPos, nPos + 1, strNew);
                nPos += strNew.length();
            }
        }
        
        strEncoded = sbTemp.toString();
        
        return strEncoded;
    }
    
    
    protected void suspend() {
        int nDownloadSpeed = m_wcDoc.getDownloadSpeed();
        nDownloadSpeed = Math.min(Math.max(nDownloadSpeed, 1), 10);
        
        // The speed is clamped to 1..10, giving 190 at speed 1 and 10 at speed 10, so the sleep
        // time is never zero.
        int nSleepTime = ((10 - nDownloadSpeed) * 1000 / 50 + 10);
        
        if (nSleepTime != 0) {
            WCClass.sleep(nSleepTime);
        }
    }
    
    
    protected boolean strHasDigits(String strStr) {
        // Checks only the ASCII digits '0' to '9'.
        for (int nIndex = 0; nIndex < 10; nIndex++) {
            char chChar = (char) (0x30 + nIndex);
            if (strStr.indexOf(chChar) != -1) {
                return true;
            }
        }
        return false;
    }
    
    
    protected String findLineTerminators(RandomAccessFile rafileSrc, WCMisc.WCLong plPrevOffset) {
        String strTerminators = "";
        
        try {
            long lOffset = rafileSrc.getFilePointer();
            long lTemp = lOffset;
            
            // Walks back toward the previous call's offset, collecting only the CR/LF bytes just
            // before the current position. Example: a line ending in "\r\n" yields "\r\n".
            while ((--lTemp) >= plPrevOffset.m_lData) {
                rafileSrc.seek(lTemp);
                byte byTemp = rafileSrc.readByte();
                if (byTemp == 0x0A
                        || byTemp == 0x0D) {
                    // Prepending keeps the terminators in file order.
                    strTerminators = String.valueOf((char) byTemp) + strTerminators;
                } else {
                    break;
                }
            }
            
            
            // Restores the read position and records it as the starting limit for the next call.
            rafileSrc.seek(lOffset);
            plPrevOffset.m_lData = lOffset;
        } catch (IOException e) {
            strTerminators = "";
        }
        
        return strTerminators;
    }
    
    
    protected String findNextWord(String strData, int nFirstIndex, int nLastIndex) {
        String strWord = "";
        int nStart, nEnd;
        
        nStart = nFirstIndex;
        
        
        // nLastIndex is inclusive. Only spaces and newlines separate words, so tabs stay inside a
        // word.
        while (nStart <= nLastIndex
                && (strData.charAt(nStart) == ' '
                || strData.charAt(nStart) == '\n')) {
            nStart++;
        }
        
        nEnd = nStart;
        
        while (nEnd <= nLastIndex
                && strData.charAt(nEnd) != ' '
                && strData.charAt(nEnd) != '\n') {
            nEnd++;
        }
        
        // If only separators lie in the range, the result is "".
        if (nEnd > nStart) {
            strWord = strData.substring(nStart, nEnd);
        }
        
        return strWord;
    }
    
    
    protected String findLastWord(String strData) {
        String strWord = "";
        
        int nStart, nEnd;
        
        try {
            // An empty string gives -1 here and a one-character string gives 0, and both return
            // "".
            nStart = nEnd = strData.length() - 1;
            
            while (nStart > 0
                    && strData.charAt(nStart) != ' ') {
                nStart--;
            }
            if (nStart < nEnd) {
                strWord = strData.substring(nStart);
            }
        } catch (Exception e) {
            strWord = "";
        }
        
        return strWord;
    }
    
    
    /**
     * Collects URL-like values that follow "=" in strURL and returns true if at least one was
     * added.
     */
    protected boolean searchForSpecialCases(String strURL, Vector<String> vData) {
        boolean bReturn = false;
        int nPos1, nPos2;
        char[] chDelimeters = {' ', ';', '\r', '\n'};
        
        String strTemp;
        
        // Every "=" is tried in turn, so "x=y=z" yields the candidates "y=z" and then "z".
        for (nPos1 = 0; (nPos1 = strURL.indexOf("=", nPos1)) != -1; nPos1++) {
            
            strTemp = strURL.substring(nPos1 + 1);
            
            nPos2 = -1;
            
            for (int nTempPos = 0; nTempPos < strTemp.length(); nTempPos++) {
                char chTemp = strTemp.charAt(nTempPos);
                
                if (chTemp == chDelimeters[0]
                        || chTemp == chDelimeters[1]
                        || chTemp == chDelimeters[2]
                        || chTemp == chDelimeters[3]) {
                    nPos2 = nTempPos;
                    break;
                }
            }
            
            if (nPos2 != -1) {
                // The candidate ends at the first space, ';', CR or LF. Example: "a=b.html;c=/"
                // gives "b.html", and then the lone "/" is skipped.
                strTemp = strTemp.substring(0, nPos2);
            }
            
            if (strTemp.equals("/")) 
                continue;
            if (strTemp.indexOf("'") != -1) 
                continue;
            if (strTemp.indexOf("\"") != -1) 
                continue;
            
            
            WCMisc wcMisc = new WCMisc(strTemp);
            
            // The value is read back from the holder, because the check may rewrite it.
            if (isValidURL(wcMisc.m_pString)) {
                strTemp = wcMisc.m_pString.m_strData;
                vData.add(new String(strTemp));
                bReturn = true;
            }
        }
        
        return bReturn;
    }
    
    
    protected void changeNodeTitle(WCDocNode cNode, String strNewTitle) {
        String strTemp;
        
        if (cNode == null) 
            return;
        if ("".equals(cNode.getTitle())) 
            return;
        if (strNewTitle.length() == 0) {
            return;
        }
        
        
        // a title that already has a parenthesized part is left alone
        strTemp = cNode.getTitle();
        // The result below contains '(', so a title is rewritten at most once.
        if (strTemp.indexOf('(') != -1) {
            return;
        }
        
        strNewTitle = replaceSpecialChars(strNewTitle);
        
        // Example: new title "Index" and old title "Home" give "Index (Home)".
        strNewTitle += " (";
        strNewTitle += strTemp;
        strNewTitle += ")";
        
        cNode.setTitle(strNewTitle);
    }
    
    
    public boolean prepareLinksForPrinting(String strFileName, WCDocNode cNode, WCDoc wcDoc, int nHtmlNodeIndex, RandomAccessFile rafileDst) {
       
        boolean bReturn = true;
        
        try {
            // An empty file name or any exception, such as a missing file, makes the result false.
            if ("".equals(strFileName)) 
                return false;
            
            WCUrl wcUrl = new WCUrl();
            WCMisc wcMisc = new WCMisc();
            
            File fileSrc;
            RandomAccessFile rafileSrc;
           
            fileSrc = new File(strFileName);
            rafileSrc = new RandomAccessFile(fileSrc, "r");
            
            wcMisc.m_pString.m_strData = wcUrl.extractURLpath(cNode.getURL());
            // The destination file is written but not closed here, so the caller keeps ownership
            // of it.
            bReturn = replaceFileLinks(rafileSrc, rafileDst, wcMisc.m_pString, cNode, false);
            
            rafileSrc.close();
        } catch (Exception e) {
            bReturn = false;
        }
        
        return bReturn;
    }
    
    
    /**
     * Adds the name from one FTP listing line to vData and returns false only if an exception
     * occurred.
     */
    private boolean extractFtpDirectoryInfo(String strLine, WCMisc.WCString pstrCurURLpath, WCDocNode cNode, Vector<String> vData) {
        boolean bReturn = true;
        
        try {
            String strWord = "";
            boolean bDirectory;
            String strFileName;
            
            bDirectory = false;
            strFileName = "";
            
            
            // Strips one trailing LF and then one CR, which together remove a "\r\n" ending.
            if (strLine.endsWith("\n")) {
                strLine = strLine.substring(0, strLine.length() - 1);
            }
            
            if (strLine.endsWith("\r")) {
                strLine = strLine.substring(0, strLine.length() - 1);
            }
            
            
            strLine = strLine.trim();
            
            
            int nIndex = 0;
            int nLastIndex = strLine.length() - 1;
            
            // a listing line whose permissions start with "dr" is a directory
            strWord = findNextWord(strLine, nIndex, nLastIndex);
            bDirectory = strWord.startsWith("dr");
            
            
            strFileName = findLastWord(strLine);
            // Lines that have no last word add nothing.
            if (strFileName.length() > 0) {
                if (bDirectory) {
                    if (!strFileName.endsWith("/")) {
                        // Directory names always end in "/", even if the listing shows them
                        // without one.
                        strFileName += "/";
                    }
                }
                
                
                vData.add(strFileName);
            }
        } catch (Exception e) {
            bReturn = false;
        }
        
        return bReturn;
    }
}
