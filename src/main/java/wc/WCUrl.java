/*
 * Maps web links to local file names for a downloader and back again. constructURL resolves a link
 * found in a page against the current URL path. parseURL turns the full URL into a file path under
 * the project's download directory: it picks a naming case by comparing the URL with the
 * document's start URL path, then runs every result through the same cleanup chain. findURLlevel
 * and findLinkLevel compute a node's depth relative to the start path, and checkNodeFileURLandType
 * applies the project filters in a fixed order. Most helpers accept both '/' and '\\' and compare
 * case-insensitively by upper-casing. The only instance state is the separator characters set by
 * the constructor.
 */
package wc;

import java.io.File;

public class WCUrl
{
	/**
	 * Full scheme prefixes. Most helpers match them case-insensitively through strStrI, but
	 * findProtocol compares them case-sensitively with startsWith.
	 */
	final static String PROTOCOL_HTTP      = "http://",
											PROTOCOL_HTTPS     = "https://",
											PROTOCOL_FTP       = "ftp://",
											PROTOCOL_FILE      = "file://";
	
	final static String PROTOCOL_HTTP_SHORT      = "http",
											PROTOCOL_HTTPS_SHORT     = "https",
											PROTOCOL_FTP_SHORT       = "ftp",
											PROTOCOL_FILE_SHORT      = "file";

	/**
	 * Scheme forms without the "//". excludeTruncProtocolName strips them from links such as
	 * "http:/d/p.htm", leaving "/d/p.htm".
	 */
	final static String PROTOCOL_HTTP_TRUNC      = "http:",
											PROTOCOL_HTTPS_TRUNC     = "https:",
											PROTOCOL_FTP_TRUNC       = "ftp:",
											PROTOCOL_FILE_TRUNC      = "file:";
	
	/**
	 * One bit per scheme, so the values can be OR-ed together. PROTOCOL_TYPE_ALL is 0x000F, which
	 * constructUrl maps to an empty prefix.
	 */
	final static int PROTOCOL_TYPE_UNDEFINED = 0x0000,
									 PROTOCOL_TYPE_HTTP      = 0x0001,
									 PROTOCOL_TYPE_HTTPS     = 0x0002,
									 PROTOCOL_TYPE_FTP       = 0x0004,
									 PROTOCOL_TYPE_FILE      = 0x0008,
									 PROTOCOL_TYPE_ALL       = PROTOCOL_TYPE_HTTP | PROTOCOL_TYPE_HTTPS | PROTOCOL_TYPE_FTP | PROTOCOL_TYPE_FILE;
	
	/**
	 * checkFileNameLength starts considering a name once it is longer than MAX_PATH-20, that is
	 * 240 characters.
	 */
	final static int MAX_PATH = 260;
	
	
	/**
	 * The platform separator as a string, used for appending and for indexOf searches in
	 * findFileSlash.
	 */
	protected String m_strFileSeparator;
	/**
	 * The "bad" separators are the characters changeSlashes rewrites. In file mode that is the
	 * slash kind that is not the platform's; in URL mode it is always the backslash.
	 */
	protected char m_chFileSeparator, m_chBadFileSeparator,
								 m_chUrlSeparator, m_chBadUrlSeparator;
	
	
	public WCUrl()
	{
		m_strFileSeparator = new String(File.separator);
		m_chFileSeparator  = m_strFileSeparator.charAt(0);
		// With a '\\' platform separator the foreign slash is '/'; on every other platform it is
		// '\\'.
		m_chBadFileSeparator = m_chFileSeparator == '\\' ? '/' : '\\';
		m_chUrlSeparator    = '/';
		m_chBadUrlSeparator = '\\';
	}

	
	public boolean sameURL(String strURL1, String strURL2)
	{
		if (strURL1.compareToIgnoreCase(strURL2) == 0) return true;
		
		int nMark;
		if ((nMark = strStr(strURL1, strURL2)) != -1)
		{
			nMark += strURL2.length();
			
			// Equal only if the first URL is the second one plus a trailing slash
			if (nMark+1 == strURL1.length() && (strURL1.charAt(nMark) == '\\' || strURL1.charAt(nMark) == '/')) return true;
			return false;
		}
		
		return false;
	}
	
	
	public boolean hasProtocolName (String strURL)
	{
		if ((strStrI(strURL, PROTOCOL_HTTP) != -1)  ||
				(strStrI(strURL, PROTOCOL_HTTPS) != -1) ||
				(strStrI(strURL, PROTOCOL_FTP) != -1)   ||
				(strStrI(strURL, PROTOCOL_FILE) != -1)) return true;
		
		return false;
	}
	
	
	public String addProtocolName (String strURL)
	{
		String strNew;
		
		if ((strURL.length() < 2) || (strURL.charAt(1) != ':'))
		{
			strNew = new StringBuilder(PROTOCOL_HTTP).append(strURL).toString();
		}
		else
		{
			// Local drive path: "C:" becomes "C|" inside a file URL
			StringBuffer sbTemp  = new StringBuffer(strURL);
			sbTemp.setCharAt(1, '|');
			strNew    = new StringBuilder(PROTOCOL_FILE).append(sbTemp.toString()).toString();
		}

		return strNew;
	}
	
					
	public int findDomainEnd (String strURL)
	{
		int nPos;
		String strTemp = excludeProtocolName (strURL);
		
		nPos = WCMisc.max (strTemp.indexOf('\\'), strTemp.indexOf('/'));
		if (nPos == -1 && strTemp != strURL)
		{
			nPos = strTemp.length()-1;
		}
		// Shifts the index back into strURL coordinates. With no scheme and no separator, -1 + 0
		// stays -1.
		nPos += strURL.indexOf(strTemp);
		
		return (nPos);
	}
	
					
	/**
	 * Removes the scheme prefix and, for file URLs, undoes addProtocolName's drive form. Input
	 * without a known scheme comes back as the same object, which findDomainEnd relies on.
	 */
	public String excludeProtocolName (String strURL)
	{
		int nPos;
		String strNewURL = "";
		
		strNewURL = strURL;
		if ((nPos = strStrI (strNewURL, PROTOCOL_HTTP)) == 0)
		{
			strNewURL = strNewURL.substring(PROTOCOL_HTTP.length(), strNewURL.length());
		}
		else if ((nPos = strStrI (strNewURL, PROTOCOL_HTTPS)) != -1)
		{
			strNewURL = strNewURL.substring(PROTOCOL_HTTPS.length(), strNewURL.length());
		}
		else if ((nPos = strStrI (strNewURL, PROTOCOL_FTP)) != -1)
		{
			strNewURL = strNewURL.substring(PROTOCOL_FTP.length(), strNewURL.length());
		}
		else if ((nPos = strStrI (strNewURL, PROTOCOL_FILE)) != -1)
		{
			strNewURL = strNewURL.substring(PROTOCOL_FILE.length(), strNewURL.length());

			if (strNewURL.length() >= 2 && strNewURL.charAt(1) == '|')
			{
				StringBuffer sbTemp = new StringBuffer(strNewURL);
				sbTemp.setCharAt(1, ':');
				strNewURL = sbTemp.toString();
			}
		}
		
		return (strNewURL);
	}
	
					
	public String extractURLpath (String strURL)
	{
		String strURLpath = "", strTempURL;
		int nPos1, nPos2, nPos3, nPos;
		
		nPos1 = strURL.lastIndexOf('?');
		nPos2 = strURL.lastIndexOf('^');
		// If both query marks occur, the earlier one wins; otherwise whichever exists, or -1.
		if (nPos1 != -1 && nPos2 != -1)
		{
			nPos = WCMisc.min(nPos1, nPos2);
		}
		else
		{
			nPos = WCMisc.max(nPos1, nPos2);
		}
		
		if (nPos != -1)
		{
			strTempURL = strURL.substring(0, nPos);
			// Without this cut, a slash inside the query string could be taken as the directory
			// end.
			nPos = WCMisc.max (strTempURL.lastIndexOf('\\'), strTempURL.lastIndexOf('/'));
			if (nPos != -1) strTempURL = strTempURL.substring(0, nPos+1);
		}
		else
		{
			strTempURL = strURL;
		}
		
		strTempURL = removeSpaces(strTempURL);
		nPos1 = strTempURL.lastIndexOf('\\');
		nPos2 = strTempURL.lastIndexOf('/');

		nPos3  = findDomainEnd (strTempURL);
		if (nPos1 < nPos3) nPos1 = -1;
		if (nPos2 < nPos3) nPos2 = -1;
		
		if (nPos1 == -1 && nPos2 == -1)
		{
			strURLpath = strTempURL;
		}
		else
		{
			strURLpath = strTempURL.substring(0, WCMisc.max(nPos1, nPos2)+1);
		}
		
		if (strURLpath.length() != 0)
		{
			char chTemp;
			if ((chTemp = strURLpath.charAt(strURLpath.length()-1)) != '\\' && chTemp != '/')
			{
				strURLpath = new StringBuilder(strURLpath).append('/').toString();
			}
		}
		
		if (!hasProtocolName(strURLpath)) strURLpath = addProtocolName (strURLpath);
		
		return (strURLpath);
	}
	
					
	/**
	 * Maps a full URL to a local file path under the download directory, choosing the layout by
	 * the project's directory-structure mode and by how the URL relates to the start URL path.
	 * pString always receives a URL: the input, or the input with '/' appended when changing is
	 * allowed. lpbSetRelative (or, in the off-start branch when it is null, the document) is
	 * marked when relative links will need preparing.
	 */
	public String parseURL (String strURL, boolean bCanChangeURL, boolean bAssumeHTML, WCDoc wcDoc,
												  WCMisc.WCString pString, WCMisc.WCBool lpbSetRelative)
	{
		String strFileName = "";
		
		int nPos1 = strURL.lastIndexOf('\\'),  nPos2 = strURL.lastIndexOf('/');
		// Name used when the URL denotes a directory: the project's default file name for HTML,
		// else "default.".
		String strDefault = bAssumeHTML ? wcDoc.m_wcProjectData.getDefFileName() : "default.";
		pString.m_strData   = strURL;
		
		// A URL with a query must come back to the caller unchanged, so appending '/' is disabled.
		if (strURL.indexOf("?") != -1) bCanChangeURL = false;
		
		String strDownloadDir = wcDoc.getDownloadDir();
		String strStartURLpath = wcDoc.getStartURLpath();
		int nDirStructure = wcDoc.m_wcProjectData.getDirStructure();
		
		// No separator at all, for example a bare host, maps to the default file in the download
		// directory root.
		if (nPos1 == -1 && nPos2 == -1)
		{
			strFileName = new StringBuilder(strDownloadDir).append(strDefault).toString();
		}
		else if (strURL == strStartURLpath)
		{
			if (nDirStructure == WCProject.DIRSTRUCT_RELATIVE || nDirStructure == WCProject.DIRSTRUCT_ONE)
			{
				strFileName = new StringBuilder(strDownloadDir).append(strDefault).toString();
			}
			else
			{
				String strTemp = excludeProtocolName (strURL);
				strFileName = new StringBuilder(strDownloadDir).append(strTemp).append(strDefault).toString();
			}
		}
		else if (wcDoc.m_strStartURLpath.compareTo(new StringBuilder(strURL).append("/").toString()) == 0 ||
						 wcDoc.m_strStartURLpath.compareTo(new StringBuilder(strURL).append("\\").toString()) == 0)
		{
			if (bCanChangeURL) strURL = new StringBuilder(strURL).append("/").toString();
			if (nDirStructure == WCProject.DIRSTRUCT_RELATIVE || nDirStructure == WCProject.DIRSTRUCT_ONE)
			{
				strFileName = new StringBuilder(strDownloadDir).append(strDefault).toString();
			}
			else
			{
				String strTemp = excludeProtocolName (strURL);
				strFileName = new StringBuilder(strDownloadDir).append(strTemp).append(strDefault).toString();
			}
		}
		else if (strStrIslash(strURL, strStartURLpath) == 0)
		{
			if (nDirStructure == WCProject.DIRSTRUCT_RELATIVE || nDirStructure == WCProject.DIRSTRUCT_ONE)
			{
				String strTemp = strURL.substring(strStartURLpath.length(), strURL.length());
				if (nDirStructure == WCProject.DIRSTRUCT_ONE)
				{
					strTemp = prepareOneDirFileName (strTemp, lpbSetRelative);
				}
				strFileName = new StringBuilder(strDownloadDir).append(strTemp).toString();
			}
			else
			{
				String strTemp = excludeProtocolName (strURL);
				strFileName = new StringBuilder(strDownloadDir).append(strTemp).toString();
			}
		}
		else if (strStrIslash(strStartURLpath, strURL) == 0)
		{
			if (nDirStructure == WCProject.DIRSTRUCT_RELATIVE || nDirStructure == WCProject.DIRSTRUCT_ONE)
			{
				String strTemp = strStartURLpath.substring(strURL.length(), strStartURLpath.length());
				char chTemp = strTemp.charAt(0);
				if (chTemp != '\\' && chTemp != '/') strTemp = new StringBuilder("/").append(strTemp).toString();
				chTemp = strTemp.charAt(strTemp.length()-1);
				if (chTemp == '\\' || chTemp == '/') strTemp = strTemp.substring(0, strTemp.length()-1);
				
				// Count how many directories the URL lies above the start path
				int nStart = 0, nNext1 = -1, nNext2 = -1, nSubDirQuant = 0;
				// nNext2 is only evaluated when no '/' is found, because of short-circuit
				// evaluation, so both are reset at the end of every pass.
				while ((nNext1 = strTemp.indexOf('/', nStart)) != -1 || (nNext2 = strTemp.indexOf('\\', nStart)) != -1)
				{
					if (nNext1 != -1 && nNext2 != -1)
					{
						nStart = WCMisc.min (nNext1, nNext2);
					}
					else
					{
						nStart = nNext1 != -1 ? nNext1 : nNext2;
					}
						
					nStart++;
					nSubDirQuant++;
					nNext1 = nNext2 = -1;
				}
					
				strTemp = new StringBuilder("Upper").append(nSubDirQuant).toString();
				if (wcDoc.m_wcProjectData.m_nDirStructure == WCProject.DIRSTRUCT_ONE)
				{
					strTemp = prepareOneDirFileName (strTemp, lpbSetRelative);
				}
				strFileName = new StringBuilder(strDownloadDir).append(strTemp).toString();
			}
			else
			{
				String strTemp = excludeProtocolName (strURL);
				strFileName = new StringBuilder(strDownloadDir).append(strTemp).toString();
			}
		}
		else
		{
			String strTemp = excludeProtocolName (strURL);
			nPos1 = strTemp.lastIndexOf('\\');
			nPos2 = strTemp.lastIndexOf('/');
			
			int nPos3 = strTemp.lastIndexOf('.');
			// The last segment is a file when it contains a dot and at least one separator exists.
			// "a.com/d/p.htm" qualifies; "a.com/d" does not.
			if (nPos3 != -1 && nPos3 >= WCMisc.max(nPos1, nPos2) && (nPos1 != -1 || nPos2 != -1))
			{
				if (nDirStructure == WCProject.DIRSTRUCT_ONE)
				{
					strTemp = prepareOneDirFileName (strTemp, lpbSetRelative);
				}
				strFileName = new StringBuilder(strDownloadDir).append(strTemp).toString();
			}
			else
			{
				// Tests the original URL's end, not strTemp's, since strTemp may have been
				// flattened.
				char chLast = strURL.charAt(strURL.length()-1);
				
				if (nDirStructure == WCProject.DIRSTRUCT_ONE)
				{
					strTemp = prepareOneDirFileName (strTemp, lpbSetRelative);
				}
				
				if (chLast != '\\' && chLast != '/')
				{
					if (nDirStructure == WCProject.DIRSTRUCT_RELATIVE || nDirStructure == WCProject.DIRSTRUCT_URL)
					{
						strFileName = new StringBuilder(strDownloadDir).append(strTemp).append("/").append(strDefault).toString();
					}
					else
					{
						strFileName = new StringBuilder(strDownloadDir).append(strTemp).append("_").append(strDefault).toString();
					}
				}
				else
				{
					strFileName = new StringBuilder(strDownloadDir).append(strTemp).append(strDefault).toString();
				}
			}
			
			if (lpbSetRelative != null)
			{
				lpbSetRelative.m_bData = true;
			}
			else
			{
				wcDoc.setToPrepareRelativeLinks(true);
			}
		}
		
		// The order matters. Escapes are decoded first, so an encoded '/' or '?' is then treated
		// like a literal one by changeSlashes and replaceIllegalChars. checkFileName needs
		// platform separators to find the last segment. replaceParentDirs runs last, so no later
		// step can bring back a ".." segment.
		strFileName = changeFileSpecialChars(strFileName);
		strFileName = changeSlashes(strFileName, true);
		strFileName = checkFileName(strFileName, bAssumeHTML, wcDoc);
		strFileName = checkHtmlExtension(strFileName, bAssumeHTML, wcDoc);
		strFileName = checkFileNameLength(strFileName, strURL, wcDoc);
		strFileName = replaceParentDirs(strFileName, strDownloadDir);
		
		// When changing is disallowed, pString keeps the unmodified input stored at the start.
		if (bCanChangeURL)
		{
			pString.m_strData = strURL;
		}
		
		return (strFileName);
	}
								
	
	// Directory parts below the download dir that would lead upwards get their dots replaced by '_'
	private String replaceParentDirs (String strFileName, String strDownloadDir)
	{
		// The download directory is converted the same way as the file name already was, so the
		// startsWith test compares like with like. If the prefix does not match, scanning starts
		// at index 0.
		String strBase = changeSlashes(strDownloadDir, true);
		int nStart = strFileName.startsWith(strBase) ? strBase.length() : 0;
		StringBuffer sbFileName = new StringBuffer(strFileName);
		int nSegStart = nStart;
		
		// Runs to i == length so the final segment, which has no separator after it, is checked
		// too.
		for (int i = nStart; i <= sbFileName.length(); i++)
		{
			if (i == sbFileName.length() || sbFileName.charAt(i) == '/' || sbFileName.charAt(i) == '\\')
			{
				// A segment qualifies only if it starts with ".." and holds nothing but dots and
				// spaces. Example: "..", "..." and ".. " become "__", "___" and "__ ", while ". ."
				// and "..a" stay as they are.
				boolean bDots = i - nSegStart >= 2 && sbFileName.charAt(nSegStart) == '.' && sbFileName.charAt(nSegStart+1) == '.';
				for (int j = nSegStart; bDots && j < i; j++)
				{
					if (sbFileName.charAt(j) != '.' && sbFileName.charAt(j) != ' ') bDots = false;
				}
				
				if (bDots)
				{
					for (int j = nSegStart; j < i; j++)
					{
						if (sbFileName.charAt(j) == '.') sbFileName.setCharAt(j, '_');
					}
				}
				nSegStart = i+1;
			}
		}
		
		return sbFileName.toString();
	}
	
	
	/**
	 * Flattens a relative path into one name by replacing every '/' and '\\' with '_': "s/p.htm"
	 * gives "s_p.htm". Also marks that relative links must be prepared.
	 */
	public String prepareOneDirFileName (String strInFileName, WCMisc.WCBool lpbSetRelative)
	{
		String strOutFileName = "";
		
		strOutFileName = replaceFileSlashes(strInFileName, '_');
		if (lpbSetRelative != null) lpbSetRelative.m_bData = true;
		
		return (strOutFileName);
	}
	
					
	/**
	 * Resolves a link against strCurURLpath, which is expected to end in a separator. The result
	 * always has '/' separators, surrounding whitespace trimmed and spaces written as "%20".
	 * strOriginURL only supplies a file name for bare "#anchor" links.
	 */
	public String constructURL (String strShortURL, String strCurURLpath, String strOriginURL, WCDoc wcDoc)
	{
		String strURL = "";

		strURL = strShortURL;
		// An empty link or a lone "#" refers to the current directory.
		if (strURL.length() == 0 || strURL.equals("#"))
		{
			strURL = strCurURLpath;
			return (strURL);
		}
			
		// "http:page.htm" becomes "page.htm" here, then it is resolved like any relative link.
		strURL = excludeTruncProtocolName (strURL);
		int nPos1 = strURL.lastIndexOf('\\'), nPos2 = strURL.lastIndexOf('/');
		
		if (nPos1 == -1 && nPos2 == -1)
		{
			String strTemp = strURL;
			strURL = new StringBuilder(strCurURLpath).append(strTemp).toString();
		}
		else if ((strURL.charAt(0) == '/' || strURL.charAt(0) == '\\') && strStrI(strURL, "//") != 0 && strStrI(strURL, "\\\\") != 0)
		{
			// Absolute path on the current server
			String strDomain = getFullDomainName (strCurURLpath);
			String strTemp   = strURL;
			
			strURL = new StringBuilder(strDomain).append(strURL).toString();
			wcDoc.m_bRelativeLinks = true;
		}
		else if ((nPos1 = strStrI(strURL, "..\\")) == 0 || (nPos2 = strStrI(strURL, "../")) == 0)
		{
			String strTemp = nPos1 == 0 ? "..\\" : "../";
				
			int nSubDirQuant = 0, nStart = 0, nNext;
			// Counts every occurrence of the chosen form anywhere in the link; nStart ends just
			// after the last one.
			for (; (nNext = strURL.indexOf(strTemp, nStart)) != -1; nSubDirQuant++)
			{
				nStart = nNext + strTemp.length();
			}
				
			strTemp = strURL.substring(nStart);
			strURL  = strCurURLpath;
			int nPos3 = findDomainEnd (strURL);
			
			char chTemp;
			if ((chTemp = strURL.charAt(strURL.length()-1)) == '\\' || chTemp == '/')
			{
				strURL = strURL.substring(0, strURL.length()-1);
			}
					
			// Go up one directory per "../", but never above the domain
			for (int i = 0; i < nSubDirQuant; i++)
			{
				nPos1 = strURL.lastIndexOf('\\');
				nPos2	= strURL.lastIndexOf('/');
				if (nPos1 == -1 && nPos2 == -1 || WCMisc.max (nPos1, nPos2) < nPos3) break;
				strURL = strURL.substring(0, WCMisc.max (nPos1, nPos2));
			}
				
			strURL = new StringBuilder(strURL).append("/").toString();
			strURL = new StringBuilder(strURL).append(strTemp).toString();
		}
		else if ((nPos1 = strStrI(strURL, ".\\")) == 0 || (nPos2 = strStrI(strURL, "./")) == 0)
		{
			String strTemp = nPos1 == 0 ? ".\\" : "./";
			strTemp = strURL.substring(strTemp.length());
			strURL  = new StringBuilder(strCurURLpath).append(strTemp).toString();
		}
		else if (hasProtocol(strURL) && !isRootURL(strURL))
		{
			// A protocol further on, e.g. in the query, leaves the link relative
			if (getProtocolName(strURL).length() == 0)
			{
				strURL = new StringBuilder(strCurURLpath).append(strURL).toString();
			}
		}
		else if (isRootURL(strURL))
		{
			// Protocol-relative URL: take the protocol of the current path
			String strProtocol = getProtocolName (strCurURLpath);
			strURL = strURL.substring("\\\\".length());
			strURL = new StringBuilder(strProtocol).append(strURL).toString();
		}
		else
		{
			strURL = new StringBuilder(strCurURLpath).append(strURL).toString();
		}
		
		// Anchor directly after a slash: insert the origin file name or drop the slash
		if ((nPos1 = strURL.indexOf('#')) != -1 && (nPos1 == 0 || strURL.charAt(nPos1-1) == '\\' || strURL.charAt(nPos1-1) == '/'))
		{
			boolean bUseOriginURL = true;
			
			if (nPos1 != 0)
			{
				String strTemp = strURL.substring(0, nPos1-1);
				nPos2 = WCMisc.max (strTemp.lastIndexOf('/'), strTemp.lastIndexOf('\\'));
						
				// A dot in the last segment before the slash means that segment already names a
				// file.
				if (nPos2 != -1 && strTemp.indexOf('.', nPos2) != -1) 
				{
					bUseOriginURL = false;
				}
			}
			
			if (bUseOriginURL)
			{
				// Without a separator in the origin, nothing is inserted and the slash stays.
				nPos2 = WCMisc.max(strOriginURL.lastIndexOf('/'), strOriginURL.lastIndexOf('\\'));
				if (nPos2 != -1)
				{
					String strTemp = strOriginURL.substring(nPos2+1);
					StringBuffer sbTemp = new StringBuffer (strURL);
					sbTemp = sbTemp.insert(nPos1, strTemp);
					strURL = sbTemp.toString();
				}
			}
			else
			{
				StringBuffer sbTemp = new StringBuffer (strURL);
				// Drops the slash just before '#': "p.htm/#s" becomes "p.htm#s".
				sbTemp = sbTemp.delete(nPos1-1, nPos1);
				strURL = sbTemp.toString();
			}
		}
		
		strURL = removeSpaces(strURL);
		strURL = changeSlashes(strURL, false);
		strURL = changeUrlSpecialChars (strURL);
			
		return (strURL);
	}
	
	
	/**
	 * Returns a signed depth of the URL's directory relative to the start path. It is positive
	 * below it, negative above it or on a different branch of the same host, and LEVEL_OTHERSITE
	 * or less for another host.
	 */
	public int findURLlevel (String strURL, String strStartURLpath)
	{
		int nLevel = 0, nStart, nNext1, nNext2, nNext, nSubDirQuant, nPos1, nPos2;
		int nPos11, nPos12, nPos21, nPos22;
		String strURLpath = extractURLpath (strURL);
		
		if (strStrI(strURLpath, strStartURLpath) == 0)
		{
			String strTemp = strURLpath.substring(strStartURLpath.length());
			nSubDirQuant = 0;
			nStart = 0;
			nNext1 = nNext2 = -1;
			
			while ((nNext1 = strTemp.indexOf('/', nStart)) != -1 || (nNext2 = strTemp.indexOf('\\', nStart)) != -1)
			{
				if (nNext1 != -1 && nNext2 != -1)
				{
					nNext = WCMisc.min (nNext1, nNext2);
				}
				else
				{
					nNext = nNext1 != -1 ? nNext1 : nNext2;
				}
				
				nStart = nNext + 1;
				nSubDirQuant++;
				nNext1 = nNext2 = -1;
			}
			
			nLevel += nSubDirQuant;
			return (nLevel);
		}
		
		if (strStrI(strStartURLpath, strURLpath) == 0)
		{
			String strTemp = strStartURLpath.substring(strURLpath.length());
			nSubDirQuant = 0;
			nStart = 0;
			nNext1 = nNext2 = -1;
			
			while ((nNext1 = strTemp.indexOf('/', nStart)) != -1 || (nNext2 = strTemp.indexOf('\\', nStart)) != -1)
			{
				if (nNext1 != -1 && nNext2 != -1)
				{
					nNext = WCMisc.min (nNext1, nNext2);
				}
				else
				{
					nNext = nNext1 != -1 ? nNext1 : nNext2;
				}
				
				nStart = nNext + 1;
				nSubDirQuant++;
				nNext1 = nNext2 = -1;
			}
			
			nLevel += -nSubDirQuant;
			return (nLevel);
		}

		String strDomain1 = getFullDomainName (strURLpath);
		String strDomain2 = getFullDomainName (strStartURLpath);
		
		// A host without a separator after it yields an empty full domain.
		if (strDomain1.length() == 0 || strDomain2.length() == 0)
			return (WCDocNode.LEVEL_OTHERSITE);
		
		if (strDomain1.compareToIgnoreCase(strDomain2) != 0)
		{
			nPos1 = findDomainEnd (strURLpath)+1;
			String strTemp = strURLpath.substring(nPos1);
			nLevel = 0;
			nPos2 = nPos1 = 0;
			while ((nPos1 = WCMisc.max(strTemp.indexOf('\\', nPos2), strTemp.indexOf('/', nPos2))) != -1)
			{
				nPos2 = nPos1+1;
				nLevel++;
			}
			
			// Offsite links get levels below a large negative offset
			nLevel = WCDocNode.LEVEL_OTHERSITE - nLevel;
			return (nLevel);
		}
		
		// Same host, different branches. Example: "/d/x/" against "/d/e/f/". The loop below
		// matches the common "d", leaving "/x/" and "/e/f/". These hold 1 and 2 directory names,
		// so the result is -3. Only '/' is considered from here on.
		String strPart1 = strURLpath.substring(strDomain1.length());
		String strPart2 = strStartURLpath.substring(strDomain2.length());
		
		nPos1 = nPos2 = nPos11 = nPos21 = nPos12 = nPos22 = 0;
		
		// Skip the directories both paths have in common
		for (;;)
		{
			nPos11 = WCMisc.max(strPart1.indexOf("/", nPos12), strPart1.indexOf("/", nPos12));
			if (nPos11 == -1) break;
			nPos11++;
			nPos12 = WCMisc.max(strPart1.indexOf("/", nPos11), strPart1.indexOf("/", nPos11));
			if (nPos12 == -1) break;
			String strTemp1 = strPart1.substring(nPos11, nPos12);
					
			nPos21 = WCMisc.max(strPart2.indexOf("/", nPos22), strPart2.indexOf("/", nPos22));
			if (nPos21 == -1) break;
			nPos21++;
			nPos22 = WCMisc.max(strPart2.indexOf("/", nPos21), strPart2.indexOf("/", nPos21));
			if (nPos22 == -1) break;
			String strTemp2 = strPart2.substring(nPos21, nPos22);
					
			if (strTemp1.compareToIgnoreCase(strTemp2) != 0) break;
			
			nPos1 = nPos12;
			nPos2	= nPos22;
		}
		
		// If the very first directories differ, both remainders keep their leading '/'.
		if (nPos1 != 0 && nPos2 != 0)
		{
			strPart1 = strPart1.substring(nPos1);
			strPart2 = strPart2.substring(nPos2);
		}
		
		// Counts directory names closed by a '/', not the separators: "/x/" gives 1 and "/e/f/"
		// gives 2.
		nSubDirQuant = 0;
		nPos11 = WCMisc.max(strPart1.indexOf("/", 0), strPart1.indexOf("/", 0));
		while (nPos11 != -1)
		{
			nPos11++;
			nPos12 = WCMisc.max(strPart1.indexOf("/", nPos11), strPart1.indexOf("/", nPos11));
			if (nPos12 != -1)
				nPos11 = WCMisc.max(strPart1.indexOf("/", nPos12), strPart1.indexOf("/", nPos12));
			else
				nPos11 = -1;

			if (nPos11 != -1) nSubDirQuant++;
		}

		nPos21 = WCMisc.max(strPart2.indexOf("/", 0), strPart2.indexOf("/", 0));
		while (nPos21 != -1)
		{
			nPos21++;
			nPos22 = WCMisc.max(strPart2.indexOf("/", nPos21), strPart2.indexOf("/", nPos21));
			if (nPos22 != -1)
				nPos21 = WCMisc.max(strPart2.indexOf("/", nPos22), strPart2.indexOf("/", nPos22));
			else
				nPos21 = -1;

			if (nPos21 != -1) nSubDirQuant++;
		}
				
		nLevel += -nSubDirQuant;
		
		return (nLevel);
	}
	
					
	/**
	 * Offsite parents pass on their link level, plus one when bIncrement is set. A first offsite
	 * node reached from an onsite parent restarts at 0. Onsite parents pass on their level unless
	 * it is Integer.MAX_VALUE, which also yields 0.
	 */
	public int findLinkLevel(WCDocNode cParentNode, WCDocNode cNode, boolean bIncrement)
	{
		int nLinkLevel;
		
		if (cParentNode.m_nLevel <= WCDocNode.LEVEL_OTHERSITE)
		{
			nLinkLevel = bIncrement ? cParentNode.m_nLinkLevel+1 : cParentNode.m_nLinkLevel;
		}
		else if (cNode.m_nLevel <= WCDocNode.LEVEL_OTHERSITE)
		{
			nLinkLevel = 0;
		}
		else if (cParentNode.m_nLinkLevel != Integer.MAX_VALUE)
		{
			nLinkLevel = bIncrement ? cParentNode.m_nLinkLevel+1 : cParentNode.m_nLinkLevel;
		}
		else
		{
			nLinkLevel = 0;
		}
		
		return (nLinkLevel);
	}
	

	/**
	 * Text before the last separator, without it: "C:\\d\\a.htm" gives "C:\\d". Returns "" when
	 * there is no separator.
	 */
	public String getFileDir (String strFileName)
	{
		int nPos1 = strFileName.lastIndexOf('\\');
		int nPos2 = strFileName.lastIndexOf('/');
		if (nPos1 == -1 && nPos2 == -1) return "";
		
		String strDir = strFileName.substring(0, WCMisc.max(nPos1, nPos2));
		return (strDir);
	}
	
					
	/**
	 * Returns whether the node passes the project filters. Each rejection records its reason on
	 * the node through setSubStatusCode, except an empty domain, which rejects without a code.
	 */
	public boolean checkNodeFileURLandType (WCDocNode cNode, WCDoc wcDoc)
	{
		boolean bReturn = true;
		
		WCMisc wcMisc = new WCMisc();
		
		WCProject cProjectData = wcDoc.m_wcProjectData;
		
		// Downloads of selected files and of error files bypass every filter and return true.
		if (wcDoc.getDownloadType() != WCDoc.DOWNLOAD_TYPE_SELFILES &&
				wcDoc.getDownloadType() != WCDoc.DOWNLOAD_TYPE_ERRORFILES)
		{
			// A non-detailed preview only fetches HTML pages.
			if (wcDoc.isPreviewing() && !cProjectData.getDetailedPreview())
			{
				if (cNode.m_nFileType != WCDocNode.FT_HTML)
				{
					cNode.setSubStatusCode (WCDocNode.FILTERED_PREVIEW);
					bReturn = false;
					return (bReturn);
				}
			}
					
			// A matching URL filter decides on its own. m_pBool tells whether the filter includes
			// or excludes, and that value is returned.
			if (cProjectData.checkUrlFilters (cNode.getURL(), wcMisc.m_pBool))
			{
				if (wcMisc.m_pBool.m_bData)
					cNode.setSubStatus (WCDocNode.NSUBSTATUS_INCLUDE);
				else
					cNode.setSubStatusCode (WCDocNode.FILTERED_URLFILTER);

				bReturn = wcMisc.m_pBool.m_bData;
				return (bReturn);
			}

			// The "always download" options skip the domain and go-down checks, keeping only the
			// file-type and enabled test.
			if (downloadFromAnyLocation(cNode, wcDoc))
			{
				if ((cNode.m_nFileType & cProjectData.m_nFileTypes) != 0 && cNode.m_bEnabled)
					return (bReturn);
					
				cNode.setSubStatusCode (WCDocNode.FILTERED_FILEFILTER);
				bReturn = false;
				return (bReturn);
			}
			else if (!cProjectData.getOffsiteLinks())
			{
				String strDomain1 = getDomainName (cNode.getURL());
				if (strDomain1.length() == 0)
				{
					bReturn = false;
					return (bReturn);
				}
				
				String strDomain2 = getDomainName (wcDoc.m_strStartURLpath);
				if (strDomain2.length() == 0)
				{
					bReturn = false;
					return (bReturn);
				}

				if (!sameDomainName (strDomain1, strDomain2))
				{
					cNode.setSubStatusCode (WCDocNode.FILTERED_DOMAIN);
					bReturn = false;
					return (bReturn);
				}
			}
			
			// Negative levels lie above the start path or are offsite, as findURLlevel computes.
			if (cProjectData.goDownOnly() && cNode.m_nLevel < 0)
			{
				cNode.setSubStatusCode (WCDocNode.FILTERED_GODOWN);
				bReturn = false;
				return (bReturn);
			}
		
			// HTML pages only need to be enabled; other types must also be in the project's type
			// mask.
			if (cNode.m_nFileType == WCDocNode.FT_HTML)
			{
				if (!cNode.m_bEnabled)
				{
					cNode.setSubStatusCode (WCDocNode.FILTERED_FILEFILTER);
					bReturn = false;
					return (bReturn);
				}
			}
			else if ((cNode.m_nFileType & cProjectData.getFileTypes()) == 0 || !cNode.m_bEnabled)
			{
				cNode.setSubStatusCode (WCDocNode.FILTERED_FILEFILTER);
				bReturn = false;
				return (bReturn);
			}
		}
		
		return (bReturn);
	}
	
					
	/**
	 * Expects a non-empty URL. A URL ending in a separator loses it and gets its file name
	 * recomputed, with URL changes disabled.
	 */
	protected boolean tryToChangeURL (WCDocNode cNode, WCDoc wcDoc)
	{
		WCMisc wcMisc = new WCMisc();
		
		int nLength = cNode.m_strURL.length();
		char chLast = cNode.m_strURL.charAt(nLength-1);
		if (chLast == '/' || chLast == '\\')
		{
			cNode.m_strURL = cNode.m_strURL.substring(0, nLength-1);
			cNode.m_strFileName = parseURL (cNode.m_strURL, false, true, wcDoc, wcMisc.m_pString, new WCMisc().m_pBool);
			return (true);
		}
		
		return (false);
	}
	
					
	/**
	 * Classifies by the extension of the short file name, checking the project's lists in a fixed
	 * order, so an extension found in two lists takes the first: HTML, image, audio, video, Java,
	 * document, archive, other. cBool ends true when no extension was examined or when non-strict
	 * mode fell back to FT_OTHER; otherwise findFileExtensions decides its value.
	 */
	protected int findFileType (String strURL, boolean bStrict, WCDoc wcDoc, WCMisc.WCBool cBool)
	{
		int nFileType = WCDocNode.FT_UNKNOWN;
		
		String strShortFileName = findShortFileName (strURL);

		if (cBool != null) cBool.m_bData = true;

		// No dotted last segment: a query mark suggests a generated page, so the URL is treated as
		// HTML; otherwise the type is unknown.
		if (strShortFileName.length() == 0)
		{
			if (strURL.indexOf('?') == -1 && strURL.indexOf('^') == -1)
			{
				return (WCDocNode.FT_UNKNOWN);
			}
			
			return (WCDocNode.FT_HTML);
		}
		
		int nMark;
		
		if ((nMark = strShortFileName.lastIndexOf('.')) == -1)
		{
			return (WCDocNode.FT_UNKNOWN);
		}
		
		String strExt = strShortFileName.substring(nMark+1, strShortFileName.length());
		// Reset so findFileExtensions can report through cBool for the extension found.
		if (cBool != null) cBool.m_bData = false;
		
		WCProject cProjectData = wcDoc.m_wcProjectData;
		if (cProjectData.findFileExtensions (cProjectData.m_vHtmlExt, strExt, cBool))
		{
			nFileType = WCDocNode.FT_HTML;
		}
		else if (cProjectData.findFileExtensions (cProjectData.m_vImageExt, strExt, cBool))
		{
			nFileType = WCDocNode.FT_IMAGE;
		}
		else if (cProjectData.findFileExtensions (cProjectData.m_vAudioExt, strExt, cBool))
		{
			nFileType = WCDocNode.FT_AUDIO;
		}
		else if (cProjectData.findFileExtensions (cProjectData.m_vVideoExt, strExt, cBool))
		{
			nFileType = WCDocNode.FT_VIDEO;
		}
		else if (cProjectData.findFileExtensions (cProjectData.m_vJavaExt, strExt, cBool))
		{
			nFileType = WCDocNode.FT_JAVA;
		}
		else if (cProjectData.findFileExtensions (cProjectData.m_vDocumentExt, strExt, cBool))
		{
			nFileType = WCDocNode.FT_DOCUMENT;
		}
		else if (cProjectData.findFileExtensions (cProjectData.m_vArchiveExt, strExt, cBool))
		{
			nFileType = WCDocNode.FT_ARCHIVE;
		}
		else if (cProjectData.findFileExtensions (cProjectData.m_vOtherExt, strExt, cBool))
		{
			nFileType = WCDocNode.FT_OTHER;
		}
		else
		{
			// Non-strict mode accepts any unlisted extension as FT_OTHER.
			if (!bStrict)
			{
				nFileType = WCDocNode.FT_OTHER;
				if (cBool != null) cBool.m_bData = true;
			}
			else
			{ 
				nFileType = WCDocNode.FT_UNKNOWN;
			}
		}
		
		return (nFileType);
	}
	
					
	protected int findFileTypeEx (String strURL, boolean bStrict, WCDoc wcDoc, WCMisc.WCBool cBool)
	{
		int nFileType, nPos1, nPos2, nPos;
		String strShortFileName;
		String strTempURL;
		
		strShortFileName = findShortFileName (strURL);
		if (strShortFileName.length() == 0)
		{
			strTempURL = strURL;
			nPos1 = strTempURL.indexOf('?');
			nPos2 = strTempURL.indexOf('^');
			if (nPos1 != -1 || nPos2 != -1)
			{
				// Look for the file name in front of the query
				nPos = nPos1 != -1 ? nPos1 : nPos2;
				strTempURL = strTempURL.substring(0, nPos);
				strShortFileName = findShortFileName (strTempURL);
				if (strShortFileName.length() == 0)
				{
					return (WCDocNode.FT_UNKNOWN);
				}
			}
		}
		else
		{
			strTempURL = strURL;
		}
		
		nFileType = findFileType (strTempURL, bStrict, wcDoc, cBool);
		
		return (nFileType);
	}
	
					
	/**
	 * True when strFileExt occurs in the file's extension (case-insensitive) and is followed by
	 * the end or a separator character. "a.htm" with "htm" is true; "a.html" with "htm" is false,
	 * because 'L' follows the match.
	 */
	protected boolean isFileType (String strFileName, String strFileExt)
	{
		boolean bReturn;
		int nMark;
		
		strFileName = findShortFileName (strFileName);
		
		if ((nMark = strFileName.lastIndexOf('.')) == -1)
		{
			bReturn = false;
			return (bReturn);
		}
		
		String strExt = strFileName.substring(nMark+1, strFileName.length());
		if (strStrIsep(strExt, strFileExt) == -1)
		{
			bReturn = false;
		}
		else
		{
			bReturn = true;
		}
		
		return (bReturn);
	}
	
					
	/**
	 * Case-sensitive, -1 when absent.
	 */
	protected int strStr (String strData1, String strData2)
	{
		int nIndex = -1;
		
		nIndex = strData1.indexOf(strData2);
		
		return (nIndex);
	}
	
					
	protected int strStr (String strData1, String strData2, int nStartIndex)
	{
		int nIndex = -1;
		
		nIndex = strData1.indexOf(strData2, nStartIndex);
		
		return (nIndex);
	}
	
					
	/**
	 * Both strings are upper-cased before searching, making the match case-insensitive.
	 */
	protected int strStrI (String strData1, String strData2)
	{
		int nIndex = -1;
		
		String strTemp1 = strData1, strTemp2 = strData2;
		strTemp1 = strTemp1.toUpperCase();
		strTemp2 = strTemp2.toUpperCase();
		nIndex   = strTemp1.indexOf(strTemp2);
		
		return (nIndex);
	}
	
					
	protected int strStrI (String strData1, String strData2, int nStartIndex)
	{
		int nIndex = -1;
		
		String strTemp1 = strData1;
		String strTemp2 = strData2;
		strTemp1 = strTemp1.toUpperCase();
		strTemp2 = strTemp2.toUpperCase();
		nIndex = strTemp1.indexOf(strTemp2, nStartIndex);
		
		return (nIndex);
	}
	
					
	/**
	 * Case- and slash-insensitive: both strings are upper-cased and have '\\' turned into '/'
	 * before the search.
	 */
	protected int strStrIslash (String strData1, String strData2)
	{
		int nIndex = -1;
		
		String strTemp1 = strData1;
		String strTemp2 = strData2;
		strTemp1 = strTemp1.toUpperCase();
		strTemp2 = strTemp2.toUpperCase();
		strTemp1 = changeSlashes (strTemp1, false);
		strTemp2 = changeSlashes (strTemp2, false);
		nIndex = strTemp1.indexOf(strTemp2);
		
		return (nIndex);
	}
	
					
	/**
	 * Only the first case-insensitive occurrence is considered. It counts if it reaches the end of
	 * strData1 or is followed by a space, CR, LF, '?' or ';'. Example: "js?v=2" with "js" gives 0;
	 * "json" with "js" gives -1.
	 */
	protected int strStrIsep (String strData1, String strData2)
	{
		int nIndex;
		
		if ((nIndex = strStrI(strData1, strData2)) == -1)
			return (-1);
		
		if (nIndex + strData2.length() >= strData1.length())
			return (nIndex);

		// The match must be followed by a separator
		char chChar = strData1.charAt(nIndex+strData2.length());
		if (chChar != ' ' && chChar != '\r' && chChar != '\n' &&
				chChar != '?' && chChar != ';')
		{
			return (-1);
		}
		
		return (nIndex);
	}
	
	
	/**
	 * In file mode each foreign slash becomes the platform separator, and a space just before a
	 * separator becomes '_'. So "dir /a.htm" yields "dir_/a.htm". URL mode only turns '\\' into
	 * '/'.
	 */
	protected String changeSlashes (String strFileName, boolean bIsFile)
	{
		StringBuffer sbFileName = new StringBuffer(strFileName);
		
		for (int i = 0, nLength = sbFileName.length(); i < nLength; i++)
		{
			if (bIsFile)
			{
				if (sbFileName.charAt(i) == m_chBadFileSeparator) sbFileName.setCharAt(i, m_chFileSeparator);
				
				// The check sees the already converted character, so a foreign slash after a space
				// is handled too.
				if (i != 0 && sbFileName.charAt(i) == m_chFileSeparator && sbFileName.charAt(i-1) == ' ')
				{
					sbFileName.setCharAt(i-1, '_');
				}
			}
			else
			{
				if (sbFileName.charAt(i) == m_chBadUrlSeparator)  sbFileName.setCharAt(i, m_chUrlSeparator);
			}
		}
		
		return sbFileName.toString();
	}
	
					
	/**
	 * Replaces both slash kinds, regardless of platform.
	 */
	protected String replaceFileSlashes (String strFileName, char chNewChar)
	{
		StringBuffer sbFileName = new StringBuffer(strFileName);
		
		for (int i = 0, nLength = sbFileName.length(); i < nLength; i++)
		{
			if (sbFileName.charAt(i) == '\\' || sbFileName.charAt(i) == '/')
			{
				sbFileName.setCharAt(i, chNewChar);
			}
		}
		
		return sbFileName.toString();
	}
	
					
	/**
	 * Ensures the name ends in a file with an extension and has no fragment or invalid characters.
	 * A trailing separator gets the default name; a dotless last segment is treated as a directory
	 * and gets separator plus default name. Relative links are flagged when decoding changed the
	 * name.
	 */
	protected String checkFileName (String strOldFileName, boolean bAssumeHTML, WCDoc wcDoc)
	{
		String strFileName = strOldFileName;
		boolean bChanged = false;
		int nLast = strFileName.length()-1;

		int nMark1 = strFileName.lastIndexOf('\\');
		int nMark2 = strFileName.lastIndexOf('/');
		int nMark3 = strFileName.lastIndexOf('.');
		String strDefault = bAssumeHTML ? wcDoc.m_wcProjectData.getDefFileName() : "default.";
		
		int nStart;
		
		if (nMark1 == nLast || nMark2 == nLast)
		{
			strFileName = new StringBuilder(strFileName).append(strDefault).toString();
			bChanged = true;
		}
		else if (nMark3 == -1 || nMark3 < nMark1 || nMark3 < nMark2)
		{
			// Example: ".../a.com/x" becomes ".../a.com/x" + separator + default name, since "x"
			// has no dot.
			strFileName = new StringBuilder(strFileName).append(m_strFileSeparator).toString();
			strFileName = new StringBuilder(strFileName).append(strDefault).toString();
			bChanged    = true;
		}
		
		// The positions must be recomputed because text was appended.
		if (bChanged)
		{
			nLast = strFileName.length()-1;
			nMark1 = strFileName.lastIndexOf('\\');
			nMark2 = strFileName.lastIndexOf('/');
			nMark3 = strFileName.lastIndexOf('.');
		}
		
		if (nMark1 == -1 && nMark2 == -1)
		{
			nStart = 0;
		}
		else
		{
			nStart = WCMisc.max(nMark1, nMark2)+1;
		}
		
		String strTemp;
		// Only a '#' inside the last segment is removed, together with everything after it.
		if ((nMark1 = strFileName.indexOf('#', nStart)) != -1)
		{
			strFileName = strFileName.substring(0, nMark1);
		}
		
		// Decodes escapes again; "changed" means a case-insensitive difference.
		strTemp  = changeFileSpecialChars(strFileName);
		
		if (strFileName.compareToIgnoreCase(strTemp) != 0)
		{
			strFileName  = strTemp;
			if (wcDoc != null) wcDoc.setToPrepareRelativeLinks(true);
		}
		
		// Runs after decoding, so decoded '?' or '*' are replaced too.
		strFileName = replaceIllegalChars(strFileName);
		
		return (strFileName);
	}
	
					
	/**
	 * Decodes "%XX" escapes in one left-to-right pass. A decoded '%' is not decoded again, so
	 * "%2541" yields "%41". A '%' with fewer than two following characters, or followed by non-hex
	 * text such as "%zz", becomes '_'.
	 */
	protected String changeFileSpecialChars (String strOldFileName)
	{
		StringBuffer sbFileName = new StringBuffer(strOldFileName);
		String strNumber;
		
		// Decode "%XX" escapes; invalid ones become '_'
		for (int i = 0; i < sbFileName.length(); i++)
		{
			if (sbFileName.charAt(i) == '%')
			{
				// Requires two characters after the '%'.
				if (i+2 < sbFileName.length())
				{
					strNumber = sbFileName.substring(i+1, (i+1)+2);
					int nTemp;
					try
					{
						nTemp = Integer.parseInt(strNumber.trim(), 16);
					}
					catch (NumberFormatException e)
					{
						nTemp = -1;
					}
					if (nTemp < 0 || nTemp > 255)
					{
						sbFileName.setCharAt(i, '_');
					}
					else
					{
						// The two digits are removed, so the loop continues right after the
						// decoded character.
						sbFileName.setCharAt(i, (char)nTemp);
						sbFileName.delete(i+1,(i+1)+2);
					}
				}
				else
				{
					sbFileName.setCharAt(i, '_');
				}
			}
		}
		
		return sbFileName.toString();
	}
	
					
	/**
	 * chChar keeps the original character, so each replacement rule tests the input, not an
	 * earlier replacement.
	 */
	protected String replaceIllegalChars (String strOldFileName)
	{
		StringBuffer sbFileName = new StringBuffer(strOldFileName);
		char chChar;
		
		for (int i = 0; i < sbFileName.length(); i++)
		{
			chChar = sbFileName.charAt(i);
			
			// '?' becomes '^', which the query-mark checks elsewhere treat like '?'.
			if (chChar == '?')
			{
				sbFileName.setCharAt(i, '^');
			}
			
			if (chChar == '*' || chChar == '"' || chChar == '<' ||
					chChar == '>' || chChar == '|')
			{
				sbFileName.setCharAt(i, '_');
			}
			
			// A colon is allowed only as a drive separator
			if (chChar == ':' && i > 1)
			{
				sbFileName.setCharAt(i, '_');
			}
		}
		
		return sbFileName.toString();
	}
	
					
	/**
	 * Gives dotless names, and names whose HTML-like extension is not a pure HTML one, an ".htm"
	 * ending. Example: with renaming on and "php" in the HTML list but not pure, "page.php"
	 * becomes "page.php.htm".
	 */
	protected String checkHtmlExtension (String strOldFileName, boolean bAssumeHTML, WCDoc wcDoc)
	{
		String strFileName = strOldFileName;
		String strShortFileName = findShortFileName(strFileName);
		
		int nMark;
		// findShortFileName returns "" for names without a dot, so this also catches extensionless
		// names.
		if ((nMark = strShortFileName.indexOf('.')) == -1)
		{
			if (bAssumeHTML)
			{
				strFileName = new StringBuilder(strFileName).append(".htm").toString();
				if (wcDoc != null) wcDoc.setToPrepareRelativeLinks(true);
			}
			
			return (strFileName);
		}
		
		// Renaming applies only when the document exists and its project enables it.
		if (wcDoc == null || !wcDoc.m_wcProjectData.getRenameHTML()) return (strFileName);

		String strExt = strShortFileName.substring(nMark+1);
		
		int nMark2;
		if ((nMark2 = strFileName.lastIndexOf('.')) == -1) return (strFileName);
		
		String strExt2 = strFileName.substring(nMark2+1);
		
		// strExt is the text after the short name's first dot; strExt2 is after the whole name's
		// last dot. Either one can qualify.
		if (!wcDoc.m_wcProjectData.findFileExtensions(wcDoc.m_wcProjectData.m_vHtmlExt, strExt, null) && 
				!wcDoc.m_wcProjectData.findFileExtensions(wcDoc.m_wcProjectData.m_vHtmlExt, strExt2, null))
		{
			return (strFileName);
		}
		
		if (wcDoc.m_wcProjectData.isPureHtmlExtension(strExt)) return (strFileName);

		// An existing ".htm" ending in any case is not doubled.
		String strTemp = strFileName.substring(strFileName.length() - ".htm".length());
		if (strTemp.compareToIgnoreCase(".htm") != 0)
		{
			strFileName = new StringBuilder(strFileName).append(".htm").toString();
			if (wcDoc != null) wcDoc.setToPrepareRelativeLinks(true);
		}
		
		return (strFileName);
	}
	
					
	protected String checkFileNameLength (String strOldFileName, String strURL,
																		   WCDoc wcDoc)
	{
		String strFileName = strOldFileName;
		String strExt;
		int    nLength     = strFileName.length();
		// The check passes when the name is longer than 240 characters, or when it contains the
		// query mark '^' and the project does not keep queries.
		boolean bTruncate = nLength > MAX_PATH-20 || (!wcDoc.m_wcProjectData.m_bKeepQuery && strFileName.indexOf('^') != -1);
		
		if (!bTruncate) return (strFileName);

		int nPos;
		if ((nPos = strFileName.lastIndexOf('.')) != -1)
		{
			strExt = strFileName.substring(nPos+1);
			if ((nPos = strExt.indexOf('^')) != -1)
			{
				strExt = strExt.substring(0, nPos);
			}
		}
		else
		{
			strExt = "";
		}
		
		String strDirName = strFileName;

		while ((nPos = strDirName.lastIndexOf(m_chFileSeparator)) != -1)
		{
			strDirName = strDirName.substring(0,nPos);
			if (strDirName.length()  < MAX_PATH) break;
		}
		
		if (strDirName.length() == 0 || strDirName.indexOf(wcDoc.m_strDownloadDir) == -1)
		{
			strDirName = wcDoc.m_strDownloadDir;
		}
		
		if (!wcDoc.m_wcProjectData.isPureHtmlExtension(strExt))
		{
			strExt = "htm";
		}
		
		return (strFileName);
	}
	
					
	/**
	 * Only leading and trailing whitespace is removed; inner spaces stay.
	 */
	protected String removeSpaces (String strData)
	{
		String strNew = strData;
		strNew = strNew.trim();
		
		return (strNew);
	}
	
					
	protected String findShortFileName (String strFileName)
	{
		String strShortFileName = "";
		
		String strBuffer = strFileName;
		int nMark1, nMark2;
		
		// Cuts at the last '?' and then at the last '^'.
		if ((nMark1 = strBuffer.lastIndexOf('?')) != -1)
		{
			strBuffer = strBuffer.substring(0, nMark1);
		}
		
		if ((nMark1 = strBuffer.lastIndexOf('^')) != -1)
		{
			strBuffer = strBuffer.substring(0, nMark1);
		}
		
		nMark1 = strBuffer.lastIndexOf('\\');
		nMark2 = strBuffer.lastIndexOf('/');
		if (nMark1 != -1 && nMark2 != -1)
		{
			if (nMark1 > nMark2)
			{
				strShortFileName = strBuffer.substring(nMark1+1);
			}
			else
			{
				strShortFileName = strBuffer.substring(nMark2+1);
			}
		}
		else if (nMark1 != -1)
		{
			strShortFileName = strBuffer.substring(nMark1+1);
		}
		else if (nMark2 != -1)
		{
			strShortFileName = strBuffer.substring(nMark2+1);
		}
		else
		{
			strShortFileName = strBuffer;
		}
		
		if ((nMark1 = strShortFileName.lastIndexOf('.')) == -1)
		{
			strShortFileName = "";
		}
		else
		{
			nMark2 = strShortFileName.lastIndexOf('?');
			if (nMark1 != -1 && nMark2 != -1 && nMark2 > nMark1)
				strShortFileName = strShortFileName.substring(0, nMark2);
			
			// Drops trailing parameters after the dot: "a.jsp;jsessionid=1" gives "a.jsp".
			nMark2 = strShortFileName.lastIndexOf(';');
			if (nMark1 != -1 && nMark2 != -1 && nMark2 > nMark1)
				strShortFileName = strShortFileName.substring(0, nMark2);
		}
		
		return (strShortFileName);
	}
	
	
	/**
	 * Same result as the one-argument form, except that query marks are stripped first only when
	 * bCheckForQuestionMark is set.
	 */
	protected String findShortFileName (String strFileName, boolean bCheckForQuestionMark)
	{
		String strShortFileName = "";
		
		String strBuffer = strFileName;
		
		if (bCheckForQuestionMark)
		{
			int nMark1;
			if ((nMark1 = strBuffer.lastIndexOf('?')) != -1)
			{
				strBuffer = strBuffer.substring(0, nMark1);
			}
			
			if ((nMark1 = strBuffer.lastIndexOf('^')) != -1)
			{
				strBuffer = strBuffer.substring(0, nMark1);
			}
		}
		
		int nMark1 = strBuffer.lastIndexOf('\\');
		int nMark2 = strBuffer.lastIndexOf('/');
		if (nMark1 != -1 && nMark2 != -1)
		{
			if (nMark1 > nMark2)
			{
				strShortFileName = strBuffer.substring(nMark1+1);
			}
			else
			{
				strShortFileName = strBuffer.substring(nMark2+1);
			}
		}
		else if (nMark1 != -1)
		{
			strShortFileName = strBuffer.substring(nMark1+1);
		}
		else if (nMark2 != -1)
		{
			strShortFileName = strBuffer.substring(nMark2+1);
		}
		else
		{
			strShortFileName = strBuffer;
		}
		
		if ((nMark1 = strShortFileName.lastIndexOf('.')) == -1)
		{
			strShortFileName = "";
		}
		else
		{
			nMark2 = strShortFileName.lastIndexOf('?');
			if (nMark1 != -1 && nMark2 != -1 && nMark2 > nMark1)
				strShortFileName = strShortFileName.substring(0, nMark2);
			
			nMark2 = strShortFileName.lastIndexOf(';');
			if (nMark1 != -1 && nMark2 != -1 && nMark2 > nMark1)
				strShortFileName = strShortFileName.substring(0, nMark2);
		}
		
		return (strShortFileName);
	}
	
					
	protected String excludeTruncProtocolName (String strURL)
	{
		int nPos;
		String strNewURL = strURL;
		String strTruncProtocol, strProtocol;
		
		// Strip "http:" style prefixes that lack the "//"
		for (int i = 0; i < 4; i++)
		{
			switch (i)
			{
			case 0:
				strTruncProtocol = PROTOCOL_HTTP_TRUNC;
			strProtocol         = PROTOCOL_HTTP;
			break;
			case 1:
				strTruncProtocol = PROTOCOL_HTTPS_TRUNC;
			strProtocol = PROTOCOL_HTTPS;
			break;
			case 2:
				strTruncProtocol = PROTOCOL_FTP_TRUNC;
			strProtocol = PROTOCOL_FTP;
			break;
			case 3:
				strTruncProtocol = PROTOCOL_FILE_TRUNC;
			strProtocol         = PROTOCOL_FILE;
			break;
			default:
		    strTruncProtocol = strProtocol = "";
			}
			if ((nPos = strStrI (strNewURL, strTruncProtocol)) != -1 &&
					strStrI (strNewURL, strProtocol) == -1)
			{
				strNewURL = strNewURL.substring(strTruncProtocol.length());
			}
		}
		
		return (strNewURL);
	}
	
					
	protected boolean hasProtocol (String strURL)
	{
		if ((strStrI(strURL, PROTOCOL_HTTP) != -1) ||
				(strStrI(strURL, PROTOCOL_HTTPS) != -1) ||
				(strStrI(strURL, PROTOCOL_FTP) != -1) ||
				(strStrI(strURL, PROTOCOL_FILE) != -1)) return true;
		
		return false;
	}
	
					
	/**
	 * Protocol-relative links start with "//" or "\\\\".
	 */
	protected boolean isRootURL (String strURL)
	{
		if (strStrI(strURL, "//") == 0 ||
				strStrI(strURL, "\\\\") == 0)
		{
			return (true);
		}
		
		return (false);
	}
	
					
	protected String getProtocolName (String strURL)
	{
		String strProtocol, strReturn = "";
		
		for (int i = 0; i < 4; i++)
		{
			switch (i)
			{
			case 0: strProtocol = PROTOCOL_HTTP;
			break;
			case 1: strProtocol = PROTOCOL_HTTPS;
			break;
			case 2: strProtocol = PROTOCOL_FTP;
			break;
			case 3: strProtocol = PROTOCOL_FILE;
			break;
			default:
				strProtocol = "";
			}
			
			if (strStrI(strURL, strProtocol) == 0)
			{
				strReturn = strProtocol;
				break;
			}
		}
		
		return (strReturn);
	}
	
					
	private String getFullDomainName (String strURL)
	{
		String strDomain = "";
		
		String strTemp = strURL;
		String strProtocol = "";
		
		int nPos;
		if ((nPos = strStrI(strTemp, PROTOCOL_HTTP)) != -1)
		{
			strTemp = strTemp.substring(PROTOCOL_HTTP.length());
			strProtocol = PROTOCOL_HTTP;
		}
		else if ((nPos = strStrI (strTemp, PROTOCOL_HTTPS)) != -1)
		{
			strTemp = strTemp.substring(PROTOCOL_HTTPS.length());
			strProtocol = PROTOCOL_HTTPS;
		}
		else if ((nPos = strStrI (strTemp, PROTOCOL_FTP)) != -1)
		{
			strTemp = strTemp.substring(PROTOCOL_FTP.length());
			strProtocol = PROTOCOL_FTP;
		}
		else if ((nPos = strStrI (strTemp, PROTOCOL_FILE)) != -1)
		{
			strTemp = strTemp.substring(PROTOCOL_FILE.length());
			strProtocol = PROTOCOL_FILE;
		}
		
		// After the scheme is removed, the first separator ends the host.
		nPos = WCMisc.max (strTemp.indexOf('\\'), strTemp.indexOf('/'));
		if (nPos == -1)
		{
			return "";
		}

		strDomain = new StringBuilder(strProtocol).append(strTemp.substring(0, nPos)).toString();
		return (strDomain);
	}
	
					
	private String getDomainName (String strURL)
	{
		int nPos;
		String strDomain = "";
		
		String strTemp = strURL;
		boolean bProtocol = false;
		
		if ((nPos = strStrI (strTemp, PROTOCOL_HTTP)) != -1)
		{
			strTemp = strTemp.substring(PROTOCOL_HTTP.length());
			bProtocol = true;
		}
		else if ((nPos = strStrI(strTemp, PROTOCOL_HTTPS)) != -1)
		{
			strTemp = strTemp.substring(PROTOCOL_HTTPS.length());
			bProtocol = true;
		}
		else if ((nPos = strStrI(strTemp, PROTOCOL_FTP)) != -1)
		{
			strTemp = strTemp.substring(PROTOCOL_FTP.length());
			bProtocol = true;
		}
		else if ((nPos = strStrI(strTemp, PROTOCOL_FILE)) != -1)
		{
			strTemp = strTemp.substring(PROTOCOL_FILE.length());
			bProtocol = true;
		}
		
		nPos = WCMisc.max (strTemp.indexOf('\\'), strTemp.indexOf('/'));
		if (nPos == -1)
		{
			if (!bProtocol) return "";
			strDomain = strTemp;
			return (strDomain);
		}
		
		strDomain = strTemp.substring(0, nPos);
		return (strDomain);
	}
	
					
	public String getRelativeURL (String strSrcURL, String strURLpath)
	{
		String strURL = "";
		String strSubDirStr = "..";
		

		if (strStrI(strSrcURL, strSubDirStr) != -1 || strURLpath.length() == 0)
		{
			strURL = strSrcURL;
			return (strURL);
		}
		
		String strDomain1 = getDomainName (strURLpath);
		if (strDomain1.length() == 0)
		{
			strURL = strSrcURL;
			return (strURL);
		}
		
		String strDomain2 = getDomainName (strSrcURL);
		if (strDomain2.length() == 0)
		{
			strURL = strSrcURL;
			return (strURL);
		}
		else if (!sameDomainName (strDomain1, strDomain2))
		{
			strURL = strSrcURL;
			return (strURL);
		}

		// Both sides are upper-cased for the comparison, but the tail is later taken from the
		// original strSrcURL.
		String strSrcName = strSrcURL;
		strSrcName = strSrcName.toUpperCase();
		
		int nDiffIndex;
		String strHelpDirName = strURLpath;
		strHelpDirName = strHelpDirName.toUpperCase();
		if (strHelpDirName.charAt(strHelpDirName.length()-1) != '\\' &&
				strHelpDirName.charAt(strHelpDirName.length()-1) != '/')
		{
			strHelpDirName = new StringBuilder(strHelpDirName).append("/").toString();
		}
		
		// Find the common prefix, then back up to the last slash
		for (nDiffIndex = 0;
				 (nDiffIndex < strHelpDirName.length()) &&
				 (nDiffIndex < strSrcName.length()) &&
				 (strHelpDirName.charAt(nDiffIndex) == strSrcName.charAt(nDiffIndex)); nDiffIndex++);

		// Backs up to just after a separator, so a partly matching directory name such as "e"
		// against "ef" is not treated as shared.
		while (nDiffIndex > 0 && strHelpDirName.charAt(nDiffIndex-1) != '\\' &&
					 strHelpDirName.charAt(nDiffIndex-1) != '/') nDiffIndex--;
		
		
		int nPos, nSubDirQuant = 0;
		// Each separator left in the directory after the common prefix costs one "../".
		for (nPos = nDiffIndex; (nPos = findSlash (strHelpDirName, nPos)) != -1; nSubDirQuant++)
		  nPos++;

		strURL = "";
		int i;
		for (i = 0; i < nSubDirQuant; i++)
		{
			strURL = new StringBuilder(strURL).append(strSubDirStr).toString();
			strURL = new StringBuilder(strURL).append("/").toString();
		}
		
		nPos = nDiffIndex;
		// With no "../", a dot before the next '/', as in "a.b/c.htm", gets a "./" prefix.
		if (nSubDirQuant == 0)
		{
			int nPos1 = strSrcURL.indexOf('/', nPos);
			int nPos2 = strSrcURL.indexOf('.', nPos);
			if (nPos1 != -1 && nPos2 != -1 && nPos1 > nPos2)
			{
				strURL = new StringBuilder(strURL).append("./").toString();
			}
		}
		
		strURL = new StringBuilder(strURL).append(strSrcURL.substring(nPos)).toString();

		return (strURL);
	}
	
					
	/**
	 * File-system counterpart of getRelativeURL. Names on different drives, or with an empty
	 * drive, are returned unchanged. Example on a '/' platform: dir "/dl/a.com/d" and src
	 * "/dl/a.com/i/x.gif" give "../i/x.gif".
	 */
	public String getRelativeFileName (String strSrcFileName, String strDirName)
	{
		String strFileName = "";
				

		String strSubDirStr = "..";
		
		if (strStrI(strSrcFileName, strSubDirStr) != -1 || strDirName.length() == 0)
		{
			strFileName = strSrcFileName;
			return (strFileName);
		}
		
		// On '\\' platforms the drive is the upper-cased letter before ':'; elsewhere it is "/"
		// for absolute names.
		String strDrive1 = getFileDriveName (strDirName);
		if (strDrive1.length() == 0)
		{
			strFileName = strSrcFileName;
			return (strFileName);
		}
		
		String strDrive2 = getFileDriveName (strSrcFileName);
		if (strDrive2.length() == 0)
		{
			strFileName = strSrcFileName;
			return (strFileName);
		}
		else if (strDrive1.compareToIgnoreCase(strDrive2) != 0)
		{
			strFileName = strSrcFileName;
			return (strFileName);
		}

		String strSrcName = strSrcFileName;
		String strUpSrcName = strSrcFileName;
		strUpSrcName = strUpSrcName.toUpperCase();
		
		int nDiffIndex;
		String strHelpDirName = strDirName;
		strHelpDirName = strHelpDirName.toUpperCase();
		if (strHelpDirName.charAt(strHelpDirName.length()-1) != m_chFileSeparator)
		{
			strHelpDirName = new StringBuilder(strHelpDirName).append(m_strFileSeparator).toString();
		}
		
		// Separators are normalized after the append, so the comparison sees only the platform
		// separator.
		strHelpDirName = changeSlashes (strHelpDirName, true);
		strUpSrcName   = changeSlashes (strUpSrcName, true);
		
		int nMinLength = Math.min(strHelpDirName.length(), strUpSrcName.length());
		for (nDiffIndex = 0;
				 (nDiffIndex < nMinLength)
				 && (strHelpDirName.charAt(nDiffIndex) == strUpSrcName.charAt(nDiffIndex)); nDiffIndex++);

		while (nDiffIndex > 0 && strHelpDirName.charAt(nDiffIndex-1) != m_chFileSeparator) nDiffIndex--;
		
		
		int nPos, nSubDirQuant = 0;
		for (nPos = nDiffIndex; (nPos = findFileSlash (strHelpDirName, nPos)) != -1; nSubDirQuant++)
		  nPos++;

		strFileName = "";
		int i;
		for (i = 0; i < nSubDirQuant; i++)
		{
			strFileName = new StringBuilder(strFileName).append(strSubDirStr).toString();
			strFileName = new StringBuilder(strFileName).append(m_strFileSeparator).toString();
		}
		
		
		// nDiffIndex is valid in the original name because upper-casing and slash changes kept the
		// length.
		strFileName = new StringBuilder(strFileName).append(strSrcFileName.substring(nDiffIndex)).toString();

		return (strFileName);
	}
	
					
	/**
	 * Reverses getRelativeURL by joining a relative link onto strURLpath. A link without any
	 * separator is simply appended.
	 */
	public String getFullURL (String strSrcURL, String strURLpath)
	{
		String strURL = "";
		int    nPos1, nPos2, nSubDirQuant, nStart, nNext;

		strURL = strSrcURL;
		if (strURL == "")
		{
			strURL = strURLpath;
			return (strURL);
		}
			
		nPos1 = strURL.lastIndexOf('\\');
		nPos2 = strURL.lastIndexOf('/');
		if (nPos1 != -1 || nPos2 != -1)
		{
			if (strURL.charAt(0) == '/' || strURL.charAt(0) == '\\')
			{
				String strTemp = getFullDomainName (strURLpath);
				strURL = new StringBuilder(strTemp).append(strURL).toString();
			}
			else if ((nPos1 = strStrI(strURL, "..\\")) == 0 || (nPos2 = strStrI(strURL, "../")) == 0)
			{
				String strTemp = nPos1 == 0 ? "..\\" : "../";
					
				nSubDirQuant = nStart = 0;
				while ((nNext = strURL.indexOf(strTemp, nStart)) != -1)
				{
					nStart = nNext + strTemp.length();
					nSubDirQuant++;
				}
					
				strTemp = strURL.substring(nStart);
				strURL  = strURLpath;
				char chTemp;
				if ((chTemp = strURL.charAt(strURL.length()-1)) == '\\' || chTemp == '/')
				{
					strURL = strURL.substring(0, strURL.length()-1);
				}
						
				for (int i = 0; i < nSubDirQuant; i++)
				{
					nPos1 = strURL.lastIndexOf('\\');
					nPos2 = strURL.lastIndexOf('/');
					if (nPos1 == -1 && nPos2 == -1) break;
					strURL = strURL.substring(0, Math.max (nPos1, nPos2));
				}
					
				strURL = new StringBuilder(strURL).append(m_strFileSeparator).toString();
				strURL = new StringBuilder(strURL).append(strTemp).toString();
			}
			else if ((nPos1 = strStrI(strURL, ".\\")) == 0 || (nPos2 = strStrI(strURL, "./")) == 0)
			{
				String strTemp = nPos1 == 0 ? ".\\" : "./";
				strTemp = strURL.substring(strTemp.length());
				strURL  = new StringBuilder(strURLpath).append(strTemp).toString();
			}
			else
			{
				nPos1 = findDomainEnd(strURL);
				nPos2 = strURL.indexOf('.');
				if (strStrI(strURL, PROTOCOL_FILE) == -1 && (nPos2 == -1 || nPos2 > nPos1))
				{
					strURL = new StringBuilder(strURLpath).append(strURL).toString();
				}
			}
		}
		else
			strURL = new StringBuilder(strURLpath).append(strURL).toString();

		return (strURL);
	}
	
					
	/**
	 * Joins a relative file name onto a directory. Empty input, and on '\\' platforms
	 * drive-qualified names, come back unchanged. Names starting with '\\' take the directory's
	 * drive.
	 */
	public String getFullFileName (String strSrcFileName, String strDirName)
	{
		String strFileName = "";
		int    nSubDirQuant, nStart, nNext;

		String strSubDirStr = "..";
		
		if (strSrcFileName.length() == 0 || strDirName.length() == 0)
		{
			strFileName = strSrcFileName;
			return strFileName;
		}
		
		if (m_chFileSeparator == '\\' && strSrcFileName.charAt(1) == ':')
		{
			strFileName = strSrcFileName;
			return strFileName;
		}
		
		if (strSrcFileName.charAt(0) == '\\')
		{
			String strDrive = getFileDriveName (strDirName);
			if (strDrive.length() > 0)
			{
				strFileName = strDrive;
				if (m_chFileSeparator == '\\') strFileName = new StringBuilder(strFileName).append(":").append(m_chFileSeparator).toString();
				strFileName = new StringBuilder(strFileName).append(strSrcFileName.substring(1)).toString();
			}
			else
			{
				strFileName = strSrcFileName;
			}
			
			return strFileName;
		}
		
		// Counts ".." anywhere in the name; nStart ends after the last one. Example: dir
		// "/dl/a/b/" with "../../x.htm" counts 2 and leaves "/x.htm". The directory shrinks to
		// "/dl", giving "/dl/x.htm".
		for (nSubDirQuant = nStart = 0;
				 (nNext = strSrcFileName.indexOf(strSubDirStr, nStart)) != -1;
				 nSubDirQuant++)
		{
			nStart = nNext + strSubDirStr.length();
		}
		
		if (nSubDirQuant != 0)
		{
			String strTemp = strDirName;
			int nPos = strTemp.length()-1;
			if (strTemp.charAt(nPos) == m_chFileSeparator) strTemp = strTemp.substring(0, nPos);
			for (int i = 0; i < nSubDirQuant; i++)
			{
				if ((nPos = strTemp.lastIndexOf(m_chFileSeparator)) != -1) strTemp = strTemp.substring(0, nPos);
			}
			
			strFileName = strTemp;
			strFileName = new StringBuilder(strFileName).append(strSrcFileName.substring(nStart)).toString();
			return strFileName;
		}
		
		// A plain name is joined with exactly one separator.
		strFileName = strDirName;
		if (strFileName.charAt(strFileName.length()-1) != m_chFileSeparator)
		{
			strFileName = new StringBuilder(strFileName).append(m_chFileSeparator).toString();
		}
		strFileName = new StringBuilder(strFileName).append(strSrcFileName).toString();
		
		return (strFileName);
	}
	
					
	private boolean sameDomainName (String strDomain1, String strDomain2)
	{
		if (strDomain1.compareToIgnoreCase(strDomain2) == 0) return true;

		String strTemp1 = strDomain1;
		String strTemp2 = strDomain2;
		
		strTemp1 = strTemp1.toLowerCase();
		strTemp2 = strTemp2.toLowerCase();
		
		// Treat "host" and "www.host" as the same domain
		if (strTemp1.indexOf("www") != 0)
		{
			strTemp1 = new StringBuilder("www.").append(strTemp1).toString();
		}
		
		if (strTemp2.indexOf("www") != 0)
		{
			strTemp2 = new StringBuilder("www.").append(strTemp2).toString();
		}
		
		if (strTemp1.compareToIgnoreCase(strTemp2) == 0) return true;
		
		return false;
	}
	
					
	/**
	 * Earliest position of either slash kind at or after nStartPos, or -1.
	 */
	private int findSlash (String strStr, int nStartPos)
	{
		int nPos = 0, nPos1, nPos2;
		
		nPos1 = strStr.indexOf('\\', nStartPos);
		nPos2	= strStr.indexOf('/', nStartPos);
		if (nPos1 != -1 && nPos2 != -1)
		{
			nPos = Math.min (nPos1, nPos2);
		}
		else
		{
			nPos = Math.max (nPos1, nPos2);
		}
		
		return (nPos);
	}
	
					
	private int findFileSlash (String strStr, int nStartPos)
	{
		int nPos = 0;
		
		nPos = strStr.indexOf(m_strFileSeparator, nStartPos);
		
		return (nPos);
	}
	
					
	/**
	 * On '\\' platforms a one-character name also yields its own letter, since the ':' test needs
	 * length above 1.
	 */
	private String getFileDriveName (String strFileName)
	{
		String strDriveName = "";
		
		if (strFileName.length() == 0) return "";
		
		if (m_chFileSeparator == '\\')
		{
			if (strFileName.length() > 1 && strFileName.charAt(1) != ':') return "";
			strDriveName = strFileName.substring(0, 1);
			strDriveName = strDriveName.toUpperCase();
		}
		else
		{
			if (strFileName.charAt(0) == m_chFileSeparator)
			{
				strDriveName = m_strFileSeparator;
			}
			else
			{
				strDriveName = "";
			}
		}
		
		return (strDriveName);
	}
	
					
	/**
	 * Requires a non-empty name. Appends the platform separator unless it is already the last
	 * character.
	 */
	public String checkDownloadDir (String strExtDirName)
	{
		String strDirName = strExtDirName;
		
		if (strDirName.charAt(strDirName.length()-1) != m_chFileSeparator)
		{
			strDirName = new StringBuilder(strDirName).append(m_chFileSeparator).toString();
		}
		
		return (strDirName);
	}
	
					
	public String constructUrl (int nProtocol, String strServer, String strDir, String strFile)
	{
		String strURL = "", strProtocol;
		
		switch (nProtocol)
		{
		case PROTOCOL_TYPE_HTTP:
			strProtocol = PROTOCOL_HTTP;
		break;
		case PROTOCOL_TYPE_HTTPS:
			strProtocol = PROTOCOL_HTTPS;
		break;
		case PROTOCOL_TYPE_FTP:
			strProtocol = PROTOCOL_FTP;
		break;
		case PROTOCOL_TYPE_FILE:
			strProtocol = PROTOCOL_FILE;
		break;
		case PROTOCOL_TYPE_ALL:
			strProtocol = "";
		break;
		default:
			strProtocol = PROTOCOL_HTTP;
		}
		
		strURL = strProtocol;
		if (strServer.length() != 0)
		{
			strURL = new StringBuilder(strURL).append(strServer).append("/").toString();
		}
		
		if (strDir.length() != 0)
		{
			strURL = new StringBuilder(strURL).append(strDir).append("/").toString();
		}
		
		if (strFile.length() != 0)
		{
			strURL = new StringBuilder(strURL).append(strFile).toString();
		}
		
		return (strURL);
	}
	
					
	public int findProtocol (String strURL)
	{
		int nProtocol;
		
		if (strURL.startsWith(PROTOCOL_HTTP))
		{
			nProtocol = PROTOCOL_TYPE_HTTP;
		}
		else if (strURL.startsWith(PROTOCOL_HTTPS))
		{
			nProtocol = PROTOCOL_TYPE_HTTPS;
		}
		else if (strURL.startsWith(PROTOCOL_FTP))
		{
			nProtocol = PROTOCOL_TYPE_FTP;
		}
		else if (strURL.startsWith(PROTOCOL_FILE))
		{
			nProtocol = PROTOCOL_TYPE_FILE;
		}
		else
		{
			nProtocol = PROTOCOL_TYPE_UNDEFINED;
		}
		
		return (nProtocol);
	}
	
					
	/**
	 * Text after the scheme up to the separator chosen by Math.max of the first '\\' and first
	 * '/'. It is the whole remainder when no separator exists.
	 */
	public String findServerName (String strURL)
	{
		String strServer = "";
		int    nPos;
		
		strServer = excludeProtocolName (strURL);
		nPos = Math.max (strServer.indexOf('\\'), strServer.indexOf('/'));
		if (nPos != -1)
		{
			strServer = strServer.substring(0, nPos);
		}
		
		return (strServer);
	}
	
					
	public String findDirName (String strURL)
	{
		String strDir = "";
		String strTemp = excludeProtocolName (strURL);
		int    nPos1, nPos2;
		
		nPos1 = Math.max (strTemp.indexOf('\\'), strTemp.indexOf('/'));
		if (nPos1 == -1) return "";
		
		strTemp = strTemp.substring(nPos1+1);
		nPos1 = Math.max (strTemp.lastIndexOf('\\'), strTemp.lastIndexOf('/'));
		nPos2 = strTemp.lastIndexOf('.');
		
		if (nPos1 != -1)
		{
			if (nPos2 != -1 && nPos2 > nPos1)
			{
				strTemp = strTemp.substring(0, nPos1);
			}
		}
		else
		{
			if (nPos2 != -1) return "";
		}
		
		if (strTemp.endsWith("\\") || strTemp.endsWith("/"))
		{
			strTemp = strTemp.substring(0, strTemp.length()-1);
		}
		
		strDir = strTemp ;
		
		return (strDir);
	}
	
					
	public String findFileName (String strURL)
	{
		String strFile = "";
		String strTemp = excludeProtocolName (strURL);
		int    nPos1, nPos2;

		nPos1 = Math.max (strTemp.indexOf('\\'), strTemp.indexOf('/'));
		if (nPos1 == -1) return "";
		
		strTemp = strTemp.substring(nPos1+1);
		nPos1   = Math.max (strTemp.lastIndexOf('\\'), strTemp.lastIndexOf('/'));
		nPos2	  = strTemp.lastIndexOf('.');
		
		if (nPos2 == -1) return "";
			
		if (nPos1 != -1)
		{
			if (nPos2 <= nPos1) return "";
			strTemp = strTemp.substring(nPos1+1);
		}
		
		strFile = strTemp;
		
		return (strFile);
	}
	
					
	/**
	 * Without a '*' or '^' the pattern must equal the string, ignoring case. Otherwise each
	 * literal piece between wildcards is searched in the upper-cased string, and the wildcard
	 * following a piece decides how its position must relate to the end of the previous piece.
	 */
	public boolean findPatternString (String strPattern, String strString)
	{
		boolean bReturn;
		int     nPos1, nPos2;
		
		nPos1 = strPattern.indexOf('*');
		nPos2 = strPattern.indexOf('^');
		if (nPos1 == -1 && nPos2 == -1)
		{
			if (strString.compareToIgnoreCase(strPattern) == 0)
			{
				bReturn = true;
			}
			else
			{
				bReturn = false;
			}
			
			return (bReturn);
		}
		
		String strTemp;
		int    nIndex, nStart, nLength;
		int    nPrevEnd = -1;
		char   chChar;

		// '*' matches any run of characters, '^' requires adjacency
		strString = strString.toUpperCase();
		for (nIndex = nStart = 0, nLength = strPattern.length(); nIndex < nLength; nIndex++)
		{
			chChar = strPattern.charAt(nIndex);
			if (chChar == '*' || chChar == '^')
			{
				// No literal text before this wildcard, for example a leading or doubled wildcard.
				// A final '^' here decides the result directly from the previous piece's end.
				if (nStart >= nIndex)
				{
					if (nIndex == nLength-1 && chChar == '^')
					{
						bReturn = nPrevEnd+1 == (strString.length()-1);
						return (bReturn);
					}
					
					nStart = nIndex + 1;
					nPrevEnd++;
					continue;
				}

				strTemp = strPattern.substring(nStart, nIndex);
				strTemp = strTemp.toUpperCase();
				if ((nPos1 = strString.indexOf(strTemp, nStart)) == -1)
				{
					bReturn = false;
					return (bReturn);
				}
				
				if (nPrevEnd != -1)
				{
					if (chChar == '^')
					{
						if (nPos1 - nPrevEnd != 1)
						{
							bReturn = false;
							return (bReturn);
						}
					}
					else if (chChar == '*')
					{
						if (nPos1 - nPrevEnd < 1)
						{
							bReturn = false;
							return (bReturn);
						}
					}
				}

				nStart = nIndex + 1;

				if (nIndex == nLength-1)
				{
					nPos1 += strTemp.length();
					if (chChar == '^')
					{
						if (nPos1 != strString.length()-1)
						{
							bReturn = false;
							return (bReturn);
						}
					}
					else if (chChar == '*')
					{
						if (nPos1 > strString.length()-1)
						{
							bReturn = false;
							return (bReturn);
						}
					}
				}

				nPrevEnd = nPos1 + strTemp.length();
			}
			else if (nIndex == nLength-1)
			{
				strTemp = strPattern.substring(nStart, nIndex);
				strTemp = strTemp.toUpperCase();
				if ((nPos1 = strString.indexOf(strTemp, nStart)) == -1)
				{
					bReturn = false;
					return (bReturn);
				}
			}
		}
		
		bReturn = true;
		return (bReturn);
	}

	
	/**
	 * True when the extension starts with "js" followed by its end or a separator: "a.js" and
	 * "a.js?v=1" match, "a.json" does not.
	 */
	public boolean isJavaScriptFile (String strFileName)
	{
		boolean bReturn;
		int nMark;

		strFileName = findShortFileName (strFileName);
		if ((nMark = strFileName.lastIndexOf('.')) == -1)
		{
			bReturn = false;
			return (bReturn);
		}
		
		String strExt = strFileName.substring(nMark+1, strFileName.length());
		if (strStrIsep(strExt, "js") == 0)
		{
			bReturn = true;
			return (bReturn);
		}

		bReturn = false;
		return (bReturn);
	}
	
	
	/**
	 * Same test as isJavaScriptFile with "css": "s.css" matches, "s.cssx" does not.
	 */
	public boolean isCSSFile (String strFileName)
	{
		boolean bReturn;
		int nMark;

		strFileName = findShortFileName (strFileName);
		if ((nMark = strFileName.lastIndexOf('.')) == -1)
		{
			bReturn = false;
			return (bReturn);
		}
		
		String strExt = strFileName.substring(nMark+1, strFileName.length());
		if (strStrIsep(strExt, "css") == 0)
		{
			bReturn = true;
			return (bReturn);
		}

		bReturn = false;
		return (bReturn);
	}
	
	
	/**
	 * Computes the link text that replaces strURL in a saved page: the target's file path relative
	 * to the directory of strOriginFileName, with '/' separators, decoded escapes and the original
	 * fragment. Returns false, leaving pstrNewFileName untouched, for pure anchors or when the
	 * conversion mode rejects the link. Example: origin "/dl/a.com/d/index.htm" and target
	 * "/dl/a.com/i/x.gif" give "../i/x.gif".
	 */
	public boolean findRelativeFileName( String strURL, WCMisc.WCString pstrCurURLpath, String strOriginFileName, 
																			 WCMisc.WCString pstrNewFileName, boolean bAssumeHTML, WCDoc wcDoc, boolean bMustExist,
																			 int nLevel, WCDocNode cNode )
	{
		int nPos;
		String strFullURL, strFileName, strDir, strNewFileName;
		
		// In-page anchors keep their text.
		if (strURL.startsWith("#")) return (false);
		
		WCMisc mp = new WCMisc();
		strFullURL = constructURL (strURL, pstrCurURLpath.m_strData, strOriginFileName, wcDoc);

		// First pass only normalizes the URL
		parseURL (strFullURL, true, bAssumeHTML, wcDoc, mp.m_pString, new WCMisc().m_pBool);
		strFullURL = mp.m_pString.m_strData;
		
		strFileName = parseURL (strFullURL, true, bAssumeHTML, wcDoc, mp.m_pString, new WCMisc().m_pBool);
		
		// In conversion mode 1, a link must already exist on disk when bMustExist is set;
		// otherwise the document must agree to convert it.
		if (wcDoc.m_wcProjectData.getConvLinksMethod() == 1)
		{
			if (bMustExist)
			{
				File fileTemp = new File (strFileName);
				if (!fileTemp.exists()) return (false);
			}
			else if (!wcDoc.willConvertLink(strFullURL, nLevel, wcDoc, cNode))
			{
				return (false);
			}
		}
		
		// Without a separator the whole origin name serves as the directory.
		nPos = Math.max(strOriginFileName.lastIndexOf('\\'), strOriginFileName.lastIndexOf('/'));
		if (nPos != -1)
		{
			strDir = strOriginFileName.substring(0, nPos+1);
		}
		else
		{
			strDir = strOriginFileName;
		}

		strNewFileName = getRelativeFileName (strFileName, strDir);
		strNewFileName = changeSlashes (strNewFileName, false);
		strNewFileName = changeFileSpecialChars (strNewFileName);

		// The fragment is taken from the full URL because parseURL's cleanup removed it from the
		// file name.
		if ((nPos = strFullURL.indexOf('#')) != -1)
		{
			strNewFileName = new StringBuilder(strNewFileName).append(strFullURL.substring(nPos)).toString();
		}
		
		pstrNewFileName.m_strData = strNewFileName;

		return (true);
	}
	
			
	/**
	 * Same resolution as findRelativeFileName, but it hands back the absolute local file name. In
	 * conversion mode 1 the file must already exist.
	 */
	public boolean findAbsoluteFileName( String strURL, WCMisc.WCString pstrCurURLpath, String strOriginFileName, 
																			 WCMisc.WCString pstrNewFileName, boolean bAssumeHTML, WCDoc wcDoc )
	{
		String strFullURL, strFileName;
		
		WCMisc mp = new WCMisc();
		strFullURL = constructURL (strURL, pstrCurURLpath.m_strData, strOriginFileName, wcDoc);

		// First pass only normalizes the URL
		parseURL (strFullURL, true, bAssumeHTML, wcDoc, mp.m_pString, new WCMisc().m_pBool);
		strFullURL = mp.m_pString.m_strData;
		
		strFileName = parseURL (strFullURL, true, bAssumeHTML, wcDoc, mp.m_pString, new WCMisc().m_pBool);
		
		if (wcDoc.m_wcProjectData.getConvLinksMethod() == 1)
		{
			File fileTemp = new File (strFileName);
			if (!fileTemp.exists()) return (false);
		}
	
		pstrNewFileName.m_strData = strFileName;
		return (true);
	}
	

	/**
	 * Replaces occurrences of strOld that look like a whole link value, judged by the characters
	 * around them. Example: in href="a.htm", "a.htm" is enclosed by the same quote and is
	 * replaced; in "xa.htm" it is not. Nothing happens when strOld is empty or equals strNew
	 * ignoring case.
	 */
	public String replaceURL (String strString, String strOld, String strNew)
	{
		if (strOld.length() == 0 || strOld.compareToIgnoreCase(strNew) == 0)
		{
			return (strString);
		}
		
		int     nOldLength = strOld.length();
		int     nNewLength = strNew.length();
		char    chStart, chEnd;
		boolean bReplace;
		int     nPos = 0;
		// Replace only occurrences delimited like a link value
		while ((nPos = strString.indexOf(strOld, nPos)) != -1)
		{
			bReplace = false;
			chStart  = nPos > 0 ? strString.charAt(nPos-1) : 0; 
			String strOpen = nPos > 1 ? strString.substring(nPos-2, (nPos-2)+2) : "";
			chEnd    = nPos+nOldLength < strString.length() ? strString.charAt(nPos+nOldLength) : 0;
			String strClose = nPos+nOldLength < strString.length()-1 ? strString.substring(nPos+nOldLength, (nPos+nOldLength)+2) : "";

			// Quoted values need the same closing quote, or an escaped \" on either side.
			if (chStart == '"' || chStart == '\'')
			{
				bReplace = chStart == chEnd || strOpen.compareTo(new StringBuilder("\\").append('"').toString()) == 0 || 
				                               strClose.compareTo(new StringBuilder("\\").append('"').toString()) == 0;
			}
			else if (chStart == 0 || chStart == ' ' || chStart == '=' || chStart == '\t' || chStart == '>' || 
							 chStart == '\r' || chStart == '\n')
			{
				// Unquoted values must end at the string end, whitespace, a quote or '>'.
				bReplace = chEnd == 0 || chEnd == ' ' || chEnd == '\r' || chEnd == '\n' || chEnd == '\'' || 
				           chEnd == '"' || chEnd == '>';
			}
			else if (chStart == '(')
			{
				// CSS-style url(...) needs a closing parenthesis.
				bReplace = chEnd == ')';
			}
			
			if (bReplace)
			{
				StringBuffer sbTemp = new StringBuffer(strString);
				sbTemp.delete(nPos, nPos+nOldLength);
				sbTemp.insert(nPos, strNew);
				strString = sbTemp.toString();
				// Scanning resumes after the inserted text, so a strNew that contains strOld is
				// not replaced again.
				nPos += nNewLength;
			}
			else
			{
				nPos += nOldLength;
			}
		}
		
		return (strString);
	}
	
					
	/**
	 * Starts from the last used directory or, failing that, the user's downloads directory plus
	 * "My Downloads" on Windows or "Downloads" elsewhere. It then appends up to 20 title
	 * characters with path-unsafe characters and spaces turned into '_'. Example: title "My Site:
	 * Home" adds "My_Site__Home".
	 */
	public String getDefaultProjectDir (WCProject wcProjectData, WCOptions wcOptions)
	{
		String strProjectDir = "";
		char  chChar;
		
		String strLastDir = wcOptions.getLastDirName();
		if (strLastDir.length() != 0)
		{
			strProjectDir = strLastDir;
		}
		else
		{
			String strDir = WCClass.getDownloadsDirName();
			if (!strDir.endsWith(new StringBuilder().append(m_chFileSeparator).toString()))
			{
				strDir = new StringBuilder(strDir).append(m_chFileSeparator).toString();
			}
			
			if (WCClass.getOsType() == WCClass.OS_WINDOWS)
			{
				strDir = new StringBuilder(strDir).append("My Downloads").toString();
			}
			else
			{
				strDir = new StringBuilder(strDir).append("Downloads").toString();
			}
			
			strDir = new StringBuilder(strDir).append(m_chFileSeparator).toString();
			strProjectDir = strDir;
		}
		
		// An empty title leaves the directory as is, with its trailing separator.
		if (wcProjectData.getProjectTitle().length() != 0)
		{
			String strTemp = wcProjectData.getProjectTitle();
			if (strTemp.length() > 20)
				strTemp = strTemp.substring(0, 20);

			StringBuffer sbTemp = new StringBuffer(strTemp);

			for (int i = 0; i < sbTemp.length(); i++)
			{
				chChar = sbTemp.charAt(i);
				if (chChar == '*' || chChar == '"' || chChar == '<' || chChar == '>' || chChar == '|' ||
						chChar == ':' || chChar == ' ' || chChar == '/' || chChar == '\\')
				{
					sbTemp.setCharAt(i, '_');
				}
			}

			strTemp = sbTemp.toString();
			if (!strProjectDir.endsWith(new StringBuilder().append(m_chFileSeparator).toString()))
			{
				strProjectDir = new StringBuilder(strProjectDir).append(m_chFileSeparator).toString();
			}
			
			strProjectDir = new StringBuilder(strProjectDir).append(strTemp).toString();
		}
		
		return (strProjectDir);
	}
	
					
	/**
	 * Title plus ".wcj" without a doubled dot: "Site" and "Site." both give "Site.wcj".
	 */
	public String getDefaultProjectFileName (WCProject wcProjectData)
	{
		String strFileName;
		
		strFileName = wcProjectData.getProjectTitle();
		
		strFileName = replaceIllegalChars (strFileName);
		if (!strFileName.endsWith(".")) strFileName = new StringBuilder(strFileName).append(".").toString();
		strFileName = new StringBuilder(strFileName).append("wcj").toString();
		
		return (strFileName);
	}
	
					
	/**
	 * Shortens from the left at the first separator whose tail is shorter than nMaxLength,
	 * prefixing "..". Example: max 10 and "/a/bbbb/cc.txt" try the separators at 0 and 2, then
	 * stop at 7, giving "../cc.txt". If no separator qualifies, the name is returned unchanged.
	 */
	public String truncateFileName (String strExtFileName, int nMaxLength)
	{
		String strFileName = "";
		
		strFileName = strExtFileName;
		if (strFileName.length() > nMaxLength)
		{
			for (int nPos = 0; (nPos = strFileName.indexOf(m_chFileSeparator, nPos)) != -1; nPos++)
			{
				if (strFileName.length() - nPos < nMaxLength)
				{
					strFileName = new StringBuilder("..").append(strFileName.substring(nPos)).toString();
					break;
				}
			}
		}
		
		return (strFileName);
	}
	
					
	/**
	 * Each space becomes "%20". The inserted digits are not spaces, so the loop simply moves past
	 * them.
	 */
	protected String changeUrlSpecialChars (String strOldUrl)
	{
		StringBuffer sbURL = new StringBuffer(strOldUrl);
		
		for (int i = 0; i < sbURL.length(); i++)
		{
			if (sbURL.charAt(i) == ' ')
			{
				sbURL.setCharAt(i, '%');
				sbURL.insert(i+1, "20");
			}
		}
		
		return sbURL.toString();
	}
	
					
	/**
	 * True for images when the images-always option is on. With the non-HTML-always option it is
	 * true for every known non-image type, and for HTML-typed URLs whose extension looks like CSS.
	 */
	public boolean downloadFromAnyLocation(WCDocNode cNode, WCDoc wcDoc)
	{
		WCProject cProjectData = wcDoc.m_wcProjectData;
		
		if ((cProjectData.getImageAlways() && (cNode.m_nFileType == WCDocNode.FT_IMAGE)) ||
		    (cProjectData.getNonHtmlAlways() && 
				 ((cNode.m_nFileType != WCDocNode.FT_HTML || isCSSUrl(cNode.getURL())) && 
		    	cNode.m_nFileType != WCDocNode.FT_IMAGE && cNode.m_nFileType != WCDocNode.FT_UNKNOWN)))
		{
			return (true);
		}
		
		return (false);
	}
	
	
	/**
	 * Tests the text after the last dot, query included, as in "s.css?v=2", with
	 * WCParser.strStrIsepEx against "css".
	 */
	public boolean isCSSUrl (String strURL)
	{
		int nPos;
		boolean bReturn = false;
		
		if ((nPos = strURL.lastIndexOf('.')) != -1)
		{
			nPos++;
			if (WCParser.strStrIsepEx (strURL.substring(nPos), "css") != -1)
				bReturn = true;
		}

		return (bReturn);
	}
	
}
