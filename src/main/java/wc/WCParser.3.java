package wc;
import java.io.RandomAccessFile;
import java.util.Vector;

/**
 * WCParser keeps the entry of the last found tag in m_nCurTagIndex. findStartTag sets it, and
 * findEndTag, parseString, callTagMethod and replaceStringLinks read it. These calls must run in
 * that order on one instance, with no other search in between.
 */
public class WCParser {
    WCDoc m_wcDoc;
    // index of the tag found by findStartTag
    int m_nCurTagIndex = -1;
   
    // index of the start of an open comments tag;
    // -1 when comments tag isn't open;
    int m_nCommStartIndex = -1;

    // for replaceNestedFileLinks only
    private static final int MAX_NESTING_LEVEL = 100;

    /**
     * replaces links for file represented by strOriginalTag;
     * returns the links converted tag.
     */
    protected String replaceNestedFileLinks(String strOriginalTag, WCMisc.WCString pstrCurURLpath, WCDocNode cNode,
                                        boolean bRelative, WCMisc.WCInt pnRecursionIndex) {
        boolean bReturn = true;

        // pnRecursionIndex is shared by every nested call and is never decremented. It therefore
        // limits the total number of expansions made with one holder, not just the depth. Past
        // MAX_NESTING_LEVEL the tag comes back unchanged.
        if (pnRecursionIndex.m_nData > MAX_NESTING_LEVEL)
            return strOriginalTag;

        ++pnRecursionIndex.m_nData;
        int nStartIndex;
        int nEndIndex;
        WCUrl wcUrl = new WCUrl();

        int nLineIndex = 0;

        String strTag;
        // findStartTag overwrites m_nCurTagIndex, so the caller's value is saved here and restored
        // before returning. That restore is also what keeps m_nCurTagIndex pointing at this tag
        // after the recursive call below.
        int nSavedCurTagIndex = m_nCurTagIndex;
        strTag = strOriginalTag;
        nStartIndex = 0;
        int nLastIndex = strTag.length() - 1;
        String strTempTag;
        String strNewTag;

        try {

            while (nStartIndex != -1 && nStartIndex <= nLastIndex) { // until the tag ends
                nStartIndex = findStartTag(strTag, nStartIndex);

                if (nStartIndex == -1) {
                    continue;
                }

                // A tag of the same kind as the one being expanded is not parsed again; only its
                // start marker is skipped. So an <A inside the content of an <A does not recurse
                // again.
                if (m_nCurTagIndex == nSavedCurTagIndex) {
                    nStartIndex += m_tagInfo[m_nCurTagIndex].m_strStart.length();
                    continue;
                }

                // strTempTag - tag with start and end
                nStartIndex += m_tagInfo[m_nCurTagIndex].m_strStart.length();
                if ((nEndIndex = findEndTag(strTag, nStartIndex)) == -1) {
                    nStartIndex = -1;
                    continue;
                }
                strTempTag = strTag.substring(nStartIndex, nEndIndex);

                // The unconverted text is kept because replaceURL has to find it verbatim in
                // strTag.
                String strTempOldTag = strTempTag;
                strNewTag = replaceStringLinks(strTempTag, pstrCurURLpath, cNode, bRelative);
                // replace old links with converted links,
                // that are given to replaceStringLinks in strTempTag
                if (strNewTag.length() > 0)
                    strTempTag = strNewTag;

                if (nLineIndex++ % 100 == 0) {
                    suspend(); // reduce CPU utilization
                }

                // Numbers 4, 19, 20 and 13 (A, TH, TD and FORM in callTagMethod) can enclose
                // further tags, so their content is scanned again.
                if (m_tagInfo[m_nCurTagIndex].m_nNumber == 4 ||
                    m_tagInfo[m_nCurTagIndex].m_nNumber == 19 ||
                    m_tagInfo[m_nCurTagIndex].m_nNumber == 20 ||
                    m_tagInfo[m_nCurTagIndex].m_nNumber == 13) {
                    strTempTag = replaceNestedFileLinks(strTempTag, pstrCurURLpath, cNode, bRelative, pnRecursionIndex);
                }

                // add the changed tag to the strTag 
                // (previous gotten tags are also included)
                strTag = wcUrl.replaceURL(strTag, strTempOldTag, strTempTag);

                // nEndIndex is where the end marker starts; adding its length moves past it.
                nEndIndex += m_tagInfo[m_nCurTagIndex].m_strEnd.length();

                nStartIndex = nEndIndex + 1;
                // The replacement may have changed the length of strTag, so the loop bound is
                // recomputed.
                nLastIndex = strTag.length() - 1;
            }
        } catch (IndexOutOfBoundsException e) {
            // On an index error the scan stops and the text converted so far is returned.
            bReturn = false;
        }

        m_nCurTagIndex = nSavedCurTagIndex;
        return strTag;
    }

    /**
     * for JS and CSS files
     */
    protected boolean replaceJS_CSSFileLinks(RandomAccessFile rafileSrc, RandomAccessFile rafileDst,
                                            WCMisc.WCString pstrCurURLpath, WCDocNode cNode, boolean bRelative) {
        boolean bReturn = true;
        try {
            String strLine = "";
            String strOutLine;
            Vector<String> vData = new Vector<String>();
            int nLineIndex = 0;
            long lSeekPos;
            long lPrevSeekPos = -1;

            // for each line of the file
            while ((lSeekPos = rafileSrc.getFilePointer()) != -1 && (strLine = rafileSrc.readLine()) != null) {
                // stop if the file pointer didn't move
                if (lSeekPos == lPrevSeekPos) {
                    // A repeated file position means readLine did not advance, so the loop ends
                    // instead of repeating.
                    break; // from loop
                }
                lPrevSeekPos = lSeekPos;

                strOutLine = strLine;
                // readLine drops the terminator, so the string from WCClass.getNewLineString is
                // written instead. Output line endings need not match the source.
                strOutLine += WCClass.getNewLineString(); // line separation is necessary

                // replace links in the line of the file
                if (searchForQuatations(strLine, vData)) 
                    strOutLine = replaceStringLinksEx(strOutLine, pstrCurURLpath, cNode, bRelative, vData);

                // The searches run on the unmodified strLine while replacements accumulate in
                // strOutLine. Each replaceStringLinksEx call empties vData before the next search.
                if (searchForQuatations2(strLine, vData)) 
                    strOutLine = replaceStringLinksEx(strOutLine, pstrCurURLpath, cNode, bRelative, vData);

                if (searchForCSSTags(strLine, vData))
                    strOutLine = replaceStringLinksEx(strOutLine, pstrCurURLpath, cNode, bRelative, vData);

                rafileDst.writeBytes(strOutLine);

                // The stop flag is checked after the line is written, so the destination always
                // ends on a whole line.
                if (m_wcDoc.isStopped()) {
                    break;
                }

                // suspend runs on line 0 and then every 100 lines.
                if (nLineIndex++ % 100 == 0) {
                    suspend(); // reduce CPU utilization
                }
            }
        } catch (Exception e) {
            // Any exception ends copying and returns false; the destination keeps whatever was
            // already written.
            bReturn = false;
        }

        return bReturn;
    }

    // searches for next tag
    protected int findStartTag(String strLine, int nStartIndex) {
        // Returns the strLine position of the earliest start marker of any m_tagInfo entry at or
        // after nStartIndex, and sets m_nCurTagIndex to that entry. If none is found it returns -1
        // and leaves m_nCurTagIndex at -1. On equal positions the lower array index wins.
        // nStartIndex must not exceed strLine.length().
        int nMinIndex = -1; // min from a set of input positions
        int nIndex = 0;
        m_nCurTagIndex = -1;
        String strBuffer = strLine.substring(nStartIndex);
        // for each tag
        for (int i = 0; i < m_tagInfo.length; ++i) {
            nIndex = 0;
            boolean bFound = false;

            do {
                nIndex = strStrI(strBuffer, m_tagInfo[i].m_strStart, nIndex);
                if (nIndex == -1) {
                    break;
                }
                // For separator tags the marker must be followed by a space, tab, newline, CR, '>'
                // or the end of the text. For example, "<A" matches "<A href" but not "<ABBR", and
                // the search resumes after a rejected match.
                if (m_tagInfo[i].m_bSeparator) {
                    int nTempIndex = nIndex + m_tagInfo[i].m_strStart.length();
                    if (nTempIndex < strBuffer.length() &&
                       (strBuffer.charAt(nTempIndex) != ' ' &&
                        strBuffer.charAt(nTempIndex) != '\n' &&
                        strBuffer.charAt(nTempIndex) != '\r' &&
                        strBuffer.charAt(nTempIndex) != '>' &&
                        strBuffer.charAt(nTempIndex) != '\t'))
                    {
                        nIndex = nTempIndex;
                        continue;
                    } else {
                        bFound = true;
                    }
                } else {
                    bFound = true;
                }                
            } while (!bFound);

            // Entry number 23 is kept only when its match is at the buffer start or preceded by
            // whitespace, '>', '=' or '('. Only the first match found above is tested, so if it
            // fails, this entry is not tried further along the buffer.
            if (bFound && m_tagInfo[i].m_nNumber == 23 && nIndex > 0) { // javascript "url"
                int nTempIndex = nIndex - 1;
                if (nTempIndex < strBuffer.length() &&
                    (strBuffer.charAt(nTempIndex) != ' ' &&
                     strBuffer.charAt(nTempIndex) != '\n' &&
                     strBuffer.charAt(nTempIndex) != '\r' &&
                     strBuffer.charAt(nTempIndex) != '>' &&
                     strBuffer.charAt(nTempIndex) != '\t' &&
                     strBuffer.charAt(nTempIndex) != '=' &&
                     strBuffer.charAt(nTempIndex) != '('))
                {
                    bFound = false;
                }
            }

            if (bFound) {
                if (nMinIndex == -1 || nIndex < nMinIndex) {
                    nMinIndex = nIndex;
                    m_nCurTagIndex = i; // marks what tag found
                }
            }
        }
        if (nMinIndex != -1) {
            // strStrI searched the substring, so the offset is shifted back to a strLine position.
            nMinIndex += nStartIndex;
        }

        return nMinIndex;
    }//// findStartTag

    // searches for next tag
    protected int findStartTag(String strLine) {
        return findStartTag(strLine, 0);
    }

    // returns end of a tag that begin and end is found previously
    protected int findEndTag(String strLine, int nStartIndex) { // if -1 is returned - there is no end of tag 
        // Returns the strLine position where the end marker starts, or -1. The marker comes from
        // the entry in m_nCurTagIndex.
        int nIndex = -1;

        if (m_nCurTagIndex < 0 || m_nCurTagIndex > m_tagInfo.length - 1) {
            // Without a current tag the search is for '>' over the whole strLine, starting at 0
            // rather than nStartIndex.
            return strStrI(strLine, ">");
        }

        String strBuffer = strLine.substring(nStartIndex, strLine.length());

        // if comments are open and are not closed, search end tag only before the comments
        if (hasOpenedComments(strBuffer)) {
            // calculate length of string to search for end of tag
            int nLength = 0;
            // m_nCommStartIndex is used as a length within strBuffer, so it must be an offset from
            // nStartIndex.
            nLength = m_nCommStartIndex;
            
            strBuffer = strBuffer.substring(0, nLength);
            // comments are open and are not closed, so don't search end tag in comments
            nIndex = strStrI(strBuffer, m_tagInfo[m_nCurTagIndex].m_strEnd);
            if (nIndex == -1) {
                return -1;
            } else {
                nIndex += nStartIndex;
                return nIndex;
            }
        } else { 
            nIndex = strStrI(strBuffer, m_tagInfo[m_nCurTagIndex].m_strEnd);
            if (nIndex == -1) {
                if (m_tagInfo[m_nCurTagIndex].m_strEnd.compareTo(">") == 0) {
                    nIndex = -1;
                } else {
                    // If the full end marker is missing, a version without its final '>' is
                    // accepted only when nothing but spaces, newlines or CRs follows it. For
                    // example, end "</A>" with text ending "</A  \n" gives the position of "</A".
                    // Tabs count as other characters here.
                    String strTempTag = m_tagInfo[m_nCurTagIndex].m_strEnd;
                    if (strTempTag.charAt(strTempTag.length() - 1) == '>') {
                        strTempTag = strTempTag.substring(0, strTempTag.length() - 1);
                    }

                    nIndex = strStrI(strBuffer, strTempTag);

                    if (nIndex != -1) {
                        boolean bNoChars = true;
                        for (int nTempPos = nIndex + strTempTag.length(); nTempPos < strBuffer.length(); ++nTempPos) {
                            char chTemp = strBuffer.charAt(nTempPos);
                            if (chTemp != ' ' && chTemp != '\n' && chTemp != '\r') {
                                bNoChars = false;
                                break;
                            }
                        }
                        if (bNoChars) {
                            nIndex += nStartIndex;
                            return nIndex;
                        } else {
                            nIndex = -1;
                            return nIndex;
                        }
                    }
                }
            } else {
                nIndex += nStartIndex;
            }

            return nIndex;
        }
    }//// findEndTag

    /**
     * Parses the current tag and adds its links;
     * returns the tag method's return value;
     */
    protected boolean parseString(String strTag, WCMisc.WCString pstrCurURLpath, WCDocNode cNode,
                                  boolean bConvertLinks, WCMisc.WCString pstrWrite) {
        boolean bReturn = false;
        if (m_nCurTagIndex < 0 || m_nCurTagIndex > m_tagInfo.length - 1) {
            return false; // wrong tag number
        }
        Vector<String> vData = new Vector<String>();
        
        // SCRIPT (11) and STYLE (22) keep their comment markers; every other tag has them removed
        // before parsing.
        if (m_tagInfo[m_nCurTagIndex].m_nNumber != 11 && 22 != m_tagInfo[m_nCurTagIndex].m_nNumber) {
                strTag = removeComments(strTag); // removes comments in current tag
        }

        // callTagMethod fills vData, and links are added only when it returns true.
        bReturn = callTagMethod(strTag, vData, cNode);
        
        if (bReturn) { 
            addLink(vData, pstrCurURLpath, m_tagInfo[m_nCurTagIndex].m_nNumber, cNode, bConvertLinks, pstrWrite);
        }

        vData.removeAllElements();
        return bReturn;
    } ////// parseString

    /**
     * Calls the parse method for current tag;
     * returns parse method's return value;
     */
    protected boolean callTagMethod(String strTag, Vector<String> vData, WCDocNode cNode) {
        boolean bReturn = false;

        if (m_nCurTagIndex < 0 || m_nCurTagIndex > m_tagInfo.length - 1) {
            return false; // bad tag number
        }
        
        // Dispatch is on the entry's m_nNumber, not on its position in m_tagInfo. Numbers without
        // a case return false.
        switch (m_tagInfo[m_nCurTagIndex].m_nNumber) {
        case 1:
            bReturn = tag_TITLE_method(strTag, vData, cNode);
            break;
        case 2: // <FRAME
            bReturn = tag_FRAME_method(strTag, vData);
            break;
        case 3:
            bReturn = tag_BODY_method(strTag, vData);
            break;
        case 4: // <A tag
            bReturn = tag_ANCHOR_method(strTag, vData);
            break; 
        case 5: // <IMG
            bReturn = tag_IMAGE_method(strTag, vData);
            break;
        case 6: // <APPLET
            bReturn = tag_APPLET_method(strTag, vData);
            break;
        case 7: // <BGSOUND
            bReturn = tag_BGSOUND_method(strTag, vData);
            break;
        case 8: // <AREA
            bReturn = tag_AREA_method(strTag, vData);
            break;
        case 9: // <OBJECT
            bReturn = tag_OBJECT_method(strTag, vData);
            break;
        case 10: // <EMBED
            bReturn = tag_EMBED_method(strTag, vData);
            break;
        case 11:// <SCRIPT
            bReturn = tag_SCRIPT_method(strTag, vData);
            break;
        case 12: // <META
            bReturn = tag_META_method(strTag, vData);
            break;
        case 13: // <FORM
            bReturn = tag_FORM_method(strTag, vData);
            break;
        case 14: // <INPUT
            bReturn = tag_INPUT_method(strTag, vData);//// INPUT tag
            break;
        case 15: // <SELECT
            bReturn = tag_SELECT_method(strTag, vData);//// SELECT tag
            break;
        case 16: // <!-- 
            bReturn = tag_COMMENTS_method(strTag, vData);
            break;
        case 17: // <LINK
            bReturn = tag_LINK_method(strTag, vData);
            break;
        case 18: // <TABLE
            bReturn = tag_TABLE_method(strTag, vData);
            break;
        case 19: // <TH
            bReturn = tag_TABLE_TH_method(strTag, vData);
            break;
        case 20: // <TD
            bReturn = tag_TABLE_TD_method(strTag, vData);
            break;
        case 21: // <BASE
            bReturn = tag_BASE_method(strTag, vData);
            break;
        case 22: // <STYLE
            bReturn = tag_STYLE_method(strTag, vData);
            break;
        case 23: // javascript "url"
            bReturn = tag_JS_URL_method(strTag, vData);
            break;
        case 24: // <div tag
            bReturn = tag_DIV_method(strTag, vData);
            break;
        case 25: // <AUDIO
            bReturn = tag_AUDIO_method(strTag, vData);
            break;
        case 26: // <VIDEO
            bReturn = tag_VIDEO_method(strTag, vData);
            break;
        case 27: // <SOURCE
            bReturn = tag_SOURCE_method(strTag, vData);
            break;
        default:
            return false;
        }

        return bReturn;
    }

    /**
     * adds links contained in vData to WCDoc structure;
     * makes links relative, if bConvertLinks is 'true' 
     */
    protected boolean addLink(Vector<String> vData, WCMisc.WCString pstrCurURLpath, int nTagNumber, WCDocNode cNode,
                            boolean bConvertLinks, WCMisc.WCString pstrWrite) {
        String strURL = "";

        int nFileType;
        int nFileSubType = 0;
        WCUrl wcUrl = new WCUrl();
        int i;
        WCMisc wcMisc = new WCMisc();
        WCMisc wcSetRelative = new WCMisc();
        int nLinkQuant = vData.size();
        String strOldURL = "";

        String strFullURL;
        // for each link contained in the tag
        for (i = 0; i < nLinkQuant; ++i) {
            strURL = vData.get(i);
            if (bConvertLinks) {
                // The raw text is kept because replaceURL must match the link as written in the
                // tag, not the cleaned form; it is only needed when converting.
                strOldURL = strURL; // used for relative links
            }
            strURL = replaceSpecialChars(strURL);
            strURL = deleteSpecialChars(strURL);
            strURL = strURL.trim();

            // BASE links get no node. They replace the base path in the caller's pstrCurURLpath,
            // so links resolved afterwards with that holder use it, and they mark this node with
            // sub status 4.
            if (nTagNumber == 21) { //// BASE tag
                // extract base url
                pstrCurURLpath.m_strData = wcUrl.extractURLpath(strURL);
                m_wcDoc.setToPrepareRelativeLinks(true);
                cNode.setSubStatus(4);
                if (bConvertLinks &&
                    pstrWrite != null && pstrWrite.m_strData.length() > 0)
                {
                    // Inserts "!--" after the first character and appends "--", so "<BASE href=x>"
                    // becomes "<!--BASE href=x>--".
                    StringBuffer sb = new StringBuffer(pstrWrite.m_strData);
                    // comment out the BASE tag
                    sb.insert(1, "!--");
                    sb.append("--");
                    pstrWrite.m_strData = sb.toString();
                }
                continue;
            }

            // parseURL sets this flag, so it is cleared for each link.
            wcSetRelative.m_pBool.m_bData = false;
            strFullURL = wcUrl.constructURL(strURL, pstrCurURLpath.m_strData, cNode.m_strURL, m_wcDoc);
            
            if (!isRealULRname(strURL)) {
                continue; // if it isn't a link
            }
            // A URL already in the document gets no second node. Its title is refreshed only while
            // its status is 0, and it is parsed again only to set the relative flag.
            WCDocNode cNewNode = null;

            // check, if file(URL) of the link exists in the structure
            if ((cNewNode = m_wcDoc.nodeExist(strFullURL, true)) == null) {
                // parseURL returns the file name and writes a URL into wcMisc.m_pString, which
                // replaces strFullURL from here on.
                String strFileName = wcUrl.parseURL(strFullURL, true, true, m_wcDoc, wcMisc.m_pString, wcSetRelative.m_pBool);
                strFullURL = wcMisc.m_pString.m_strData;

                // findFileType also writes the flag later copied to m_bEnabled. When the type is
                // 0, requestUrlFileType overwrites that flag and supplies the sub type.
                nFileType = wcUrl.findFileType(strFileName, true, m_wcDoc, wcMisc.m_pBool);

                if (nFileType == 0) { // file type not found from the name
                    WCMisc wcFileSubType = new WCMisc();
                    nFileType = m_wcDoc.requestUrlFileType(strFullURL, wcMisc.m_pBool, wcFileSubType.m_pInt);
                    nFileSubType = wcFileSubType.m_pInt.m_nData;
                }
       
                String strTitle = wcUrl.findShortFileName(strURL);

                if (nFileType == 1) {
                    cNewNode = m_wcDoc.addFolder(cNode);
                } else if (nFileType == 32) {
                    cNewNode = m_wcDoc.addFolder(cNode);
                } else if (nFileType == 64) {
                    // Type 64 links whose extension matches "swf" in strStrIsep become folder
                    // nodes; other type 64 links are plain links.
                    boolean bFolder = false;
                    // check for extensions of dynamic links as swf files;
                    int nMark;
                    if ((nMark = strTitle.lastIndexOf('.')) != -1) {
                        String strExt = strTitle.substring(nMark + 1);
                        if (strStrIsep(strExt, "swf") != -1)
                            bFolder = true;
                    }
                    if (bFolder) {
                        cNewNode = m_wcDoc.addFolder(cNode);
                    } else {
                        cNewNode = m_wcDoc.addLink(cNode);
                    }
                } else
                    cNewNode = m_wcDoc.addLink(cNode);

                if (cNewNode != null) { // additional settings if the node added
                    cNewNode.setURL(strFullURL);
                    cNewNode.m_nFileType = nFileType;
                    cNewNode.m_nFileSubType = nFileSubType;

                    cNewNode.m_bEnabled = wcMisc.m_pBool.m_bData;

                    cNewNode.m_nLevel = wcUrl.findURLlevel(strFullURL, m_wcDoc.m_strStartURLpath);

                    // The last argument is false for FRAME tags (2) and for CSS files.
                    cNewNode.m_nLinkLevel = wcUrl.findLinkLevel(cNode, cNewNode, 
                                    (nTagNumber != 2 && 
                                     !wcUrl.isCSSFile(strFullURL)));

                    if (strTitle.length() == 0) strTitle = strFullURL;
                    cNewNode.setTitle(strTitle);
                }
            } else { 
                // link exists in the structure
                if (cNewNode.m_nStatus == 0) {
                    String strTitle = wcUrl.findShortFileName(strURL);
                    if (strTitle.length() == 0) strTitle = strFullURL;
                    cNewNode.setTitle(strTitle);
                }

                wcUrl.parseURL(strFullURL, true, true, m_wcDoc,
                                wcMisc.m_pString, wcSetRelative.m_pBool);
            }
            
            if (bConvertLinks) { // if need to convert link; replace link by local copy link
                // check setting of relative <-> absolute
                if (!wcSetRelative.m_pBool.m_bData && !m_wcDoc.m_wcProjectData.getConvertWhenDwnld()) {
                    if (wcSetRelative.m_pBool.m_bData && cNode.getSubStatus() != 4) {
                        boolean bImage = nTagNumber == 5;
                        if (m_wcDoc.willConvertLink(cNewNode.getURL(), cNewNode.m_nLevel, m_wcDoc, cNewNode)) {
                            m_wcDoc.setToPrepareRelativeLinks(true);
                            cNode.setSubStatus(4);
                        }
                    }
                } else { // convert link to relative
                    boolean bImage = nTagNumber == 5;

                    boolean bCopyFile = false;

                    WCMisc cNewFileName = new WCMisc();
                    if (wcUrl.findRelativeFileName(strURL, pstrCurURLpath, cNode.m_strFileName , 
                                                   cNewFileName.m_pString, !bImage, m_wcDoc, bCopyFile, cNewNode.m_nLevel, cNewNode)
                                                  )
                    {
                        if (pstrWrite != null) {
                            // Replaces the link as originally written in the tag text held by
                            // pstrWrite.
                            pstrWrite.m_strData = wcUrl.replaceURL(pstrWrite.m_strData, strOldURL, cNewFileName.m_pString.m_strData);
                        }
                    }
                }
            }//(bConvertLinks) // if need to convert link to local link
        }//// each link

        // Always returns true, and vData is left empty for the caller.
        vData.removeAllElements();
        return true;
    }

    /**
     * Returns modified strTag (according to bRelative) string
     * with the link(s) of the current tag;
     * returns an empty string if the tag method fails;
     */
    protected String replaceStringLinks(String strTag, WCMisc.WCString pstrCurURLpath, WCDocNode cNode, boolean bRelative) {
        // Needs m_nCurTagIndex from findStartTag. An empty result means no current tag or a failed
        // tag method.
        if (m_nCurTagIndex < 0 || m_nCurTagIndex > m_tagInfo.length - 1) {
            return "";
        }
        Vector<String> vData = new Vector<String>();

        boolean bReturn = callTagMethod(strTag, vData, cNode);
        
        if (!bReturn) {
            return "";
        }
        WCUrl wcUrl = new WCUrl();

        WCMisc cNewFileName = new WCMisc();
        int nLinkQuant = vData.size();
        
        String strURL;
        for (int i = 0; i < nLinkQuant; ++i) {
            strURL = vData.get(i);
            String strOldURL = strURL; // used for relative links
            strURL = replaceSpecialChars(strURL);
            strURL = deleteSpecialChars(strURL);

            // if tag BASE
            if (m_tagInfo[m_nCurTagIndex].m_nNumber == 21) {
                // The BASE tag is commented out in the returned text, e.g. "<BASE href=x>" becomes
                // "<!--BASE href=x>--".
                if (strTag.length() > 0) {
                    StringBuffer sbTemp = new StringBuffer(strTag);
                    sbTemp = sbTemp.insert(1, "!--");
                    sbTemp.append("--");
                    strTag = sbTemp.toString();
                }

                // extract base url
                pstrCurURLpath.m_strData = wcUrl.extractURLpath(strURL);
                m_wcDoc.setToPrepareRelativeLinks(true);
                cNode.setSubStatus(4);
                continue;
            }

            if (!isRealULRname(strURL))
                continue; // if it isn't a link

            boolean bImage = m_tagInfo[m_nCurTagIndex].m_nNumber == 5;
            if (bRelative) {
                if (wcUrl.findRelativeFileName(strURL, pstrCurURLpath, cNode.m_strFileName, 
                                               cNewFileName.m_pString, !bImage, m_wcDoc, true, 0,
                                               null))
                {
                    strTag = wcUrl.replaceURL(strTag, strOldURL, cNewFileName.m_pString.m_strData);
                }
            } else { // absolute
                if (wcUrl.findAbsoluteFileName(strURL, pstrCurURLpath, cNode.m_strFileName, 
                                               cNewFileName.m_pString, !bImage, m_wcDoc))
                {
                    cNewFileName.m_pString.m_strData = new StringBuilder("file://")
                                            .append(cNewFileName.m_pString.m_strData)
                                            .toString();
                    cNewFileName.m_pString.m_strData = 
                        wcUrl.changeSlashes(cNewFileName.m_pString.m_strData, false);
                    strTag = wcUrl.replaceURL(strTag, strOldURL, cNewFileName.m_pString.m_strData);
                }
            }
        }//// cycle through links

        vData.removeAllElements();
        return strTag;
    }

    /**
     * Returns modified strTag (according to bRelative) string
     * with link(s) given as vData of Strings
     */
    protected String replaceStringLinksEx(String strTag, WCMisc.WCString pstrCurURLpath, WCDocNode cNode,
                                boolean bRelative, Vector<String> vData) {
        // vData comes from the caller and is emptied on return. Links here are never treated as
        // images, so the file name lookups always get true for that argument.
        WCUrl wcUrl = new WCUrl();

        WCMisc cNewFileName = new WCMisc();
        int nLinkQuant = vData.size();
        String strURL;

        for (int i = 0; i < nLinkQuant; ++i) {
            strURL = vData.get(i);
            String strOldURL = strURL; // used for relative links
            strURL = replaceSpecialChars(strURL);
            strURL = deleteSpecialChars(strURL);

            if (!isRealULRname(strURL))
                continue; // if it isn't a link

            boolean bImage = false; // because is css or JS
            if (bRelative) {
                if (wcUrl.findRelativeFileName(strURL, pstrCurURLpath, cNode.m_strFileName, 
                                cNewFileName.m_pString, !bImage, m_wcDoc, true, 0, null))
                {
                    strTag = wcUrl.replaceURL(strTag, strOldURL, cNewFileName.m_pString.m_strData);
                }
            } else { // absolute
                if (wcUrl.findAbsoluteFileName(strURL, pstrCurURLpath, cNode.m_strFileName, 
                                               cNewFileName.m_pString, !bImage, m_wcDoc))
                {
                    cNewFileName.m_pString.m_strData = new StringBuilder("file://").append(cNewFileName.m_pString.m_strData).toString();
                    cNewFileName.m_pString.m_strData = wcUrl.changeSlashes(cNewFileName.m_pString.m_strData, false);
                    strTag = wcUrl.replaceURL(strTag, strOldURL, cNewFileName.m_pString.m_strData);
                } 
            }
        }//// cycle through links

        vData.removeAllElements();
        return strTag;
    } 
}
