package wc;
import java.util.Vector;

public class WCParser {

	WCDoc m_wcDoc;

	/**
	 * These are read right after extractFileName or extractFileNameEx returns true. The next
	 * extraction call on this instance overwrites them.
	 */
	int m_nStrStartIndex = -1;
	int m_nStrEndIndex = -1;
	int m_nStrNextStartIndex = -1;

	protected boolean searchForQuatations3(String strData, Vector<String> vData) {
		boolean bReturn = false;
		int nStartIndex = 0;
		int nMark;
		int nLastIndex = strData.length() - 1;
		while (nStartIndex <= nLastIndex && (nMark = strStrI(strData, "\\\"", nStartIndex)) != -1) {
			nStartIndex = nMark + "\\\"".length();
			int nEndIndex = nStartIndex;
			nMark = strStrI(strData, "\\\"", nEndIndex);
			if (nMark == -1)
				break;
			// When the closing \" is preceded by another backslash, that one is excluded too, so
			// \"abc\\\" yields abc.
			if (nMark > nStartIndex && strData.charAt(nMark - 1) == '\\')
				nMark--;
			nEndIndex = nMark;
			String strURL = new String();
			strURL = strData.substring(nStartIndex, nEndIndex);
			// A lone "/" or "\" whose next word starts with '+' is skipped rather than taken as a
			// URL.
			if ("/".equals(strURL) || "\\".equals(strURL)) {
				String strNextWord = findNextWord(strData, nEndIndex, nLastIndex);
				if (strNextWord.indexOf("+") == 0) {
					nStartIndex = nEndIndex;
					continue;
				}
			}
			WCMisc wcMisc = new WCMisc(strURL);
			if (isValidURL(wcMisc.m_pString)) {
				strURL = wcMisc.m_pString.m_strData;
				vData.add(strURL);
				bReturn = true;
			} else if (searchForSpecialCases(strURL, vData)) {
				bReturn = true;
			}
			// The closing marker is found again as the next opening one, so text between two
			// quoted strings is tested as well.
			nStartIndex = nEndIndex;
		}
		return bReturn;
	}

	protected boolean searchForCSSTags(String strData, Vector<String> vData) {
		boolean bReturn = false;
		int nStartIndex = 0;
		int nMark;
		int nLastIndex = strData.length() - 1;
		while (nStartIndex <= nLastIndex && (nMark = strStrI(strData, "URL", nStartIndex)) != -1) {
			nStartIndex = nMark + "URL".length();
			if ((nMark = strStrI(strData, "(", nStartIndex)) == -1)
				break;
			// The scan resumes after "URL", so a later url( is still found.
			if (!connectedIndexes(strData, nStartIndex, nMark))
				continue;
			nStartIndex = nMark + "(".length();
			int nEndIndex = nStartIndex;
			nMark = strStrI(strData, ")", nEndIndex);
			if (nMark == -1)
				break;
			if (nMark > nStartIndex && strData.charAt(nMark - 1) == '\\')
				nMark--;
			nEndIndex = nMark;
			// One quote of either kind is stripped at each end, so url('a.png') yields a.png.
			if (strStrI(strData, "\"", nStartIndex) == nStartIndex) {
				nStartIndex += "\"".length();
			} else if (strStrI(strData, "'", nStartIndex) == nStartIndex) {
				nStartIndex += "'".length();
			}
			if (nEndIndex > 0) {
				if (strStrI(strData, "\"", nEndIndex - 1) == nEndIndex - 1) {
					nEndIndex -= "\"".length();
				} else if (strStrI(strData, "'", nEndIndex - 1) == nEndIndex - 1) {
					nEndIndex -= "'".length();
				}
			}
			String strURL = new String();
			strURL = strData.substring(nStartIndex, nEndIndex);
			WCMisc wcMisc = new WCMisc(strURL);
			if (isValidURL(wcMisc.m_pString)) {
				strURL = wcMisc.m_pString.m_strData;
				vData.add(strURL);
				bReturn = true;
			}
			nStartIndex = nEndIndex;
		}
		return bReturn;
	}

	protected boolean isValidURL(WCMisc.WCString pstrURL) {
		String strURL = pstrURL.m_strData;
		WCUrl wcUrl = new WCUrl();
		int nPos, nPos2;
		WCMisc wcMisc = new WCMisc();
		// Only the first 259 characters are checked, but the full string is what gets trimmed and
		// returned.
		int nLength = strURL.length();
		if (nLength >= 260)
			nLength = 259;
		String strTempURL = strURL.substring(0, nLength);
		if (strStrI(strTempURL, "http://") != -1 || strStrI(strTempURL, "https://") != -1 || strStrI(strTempURL, "ftp://") != -1 || strStrI(strTempURL, "file://") != -1) {
			for (int nIndex = 0; nIndex < 4; nIndex++) {
				String strProtocol;
				switch (nIndex) {
				case 0:
					strProtocol = "http://";
					break;
				case 1:
					strProtocol = "https://";
					break;
				case 2:
					strProtocol = "ftp://";
					break;
				case 3:
					strProtocol = "file://";
					break;
				default:
					strProtocol = "http://";
					break;
				}
				if ((nPos = strStrI(strURL, strProtocol)) != -1) {
					if (nPos > 0) {
						strURL = strURL.substring(nPos);
						if ((nPos2 = strURL.indexOf(" ")) != -1)
							strURL = strURL.substring(0, nPos2);
					}
				}
			}
		} else {
			// A value ending in '/' is accepted at once, skipping the character checks below.
			if (strTempURL.endsWith("/"))
				return true;
			int nFileType = wcUrl.findFileTypeEx(strTempURL, true, m_wcDoc, wcMisc.m_pBool);
			boolean bEnabled = wcMisc.m_pBool.m_bData;
			// Taken together, these branches accept only a nonzero type with the enabled flag set.
			if (nFileType == 0) {
				return false;
			} else if (nFileType == 64 && !bEnabled) {
				return false;
			} else if (!bEnabled)
				return false;
			// A lone '.' is rejected, as is a '.' whose next character isCharAlphaNumeric accepts.
			if (strTempURL.length() > 0 && strTempURL.charAt(0) == '.') {
				if (strTempURL.length() < 2 || m_wcDoc.isCharAlphaNumeric(strTempURL.charAt(1)))
					return false;
			}
		}
		// On success, the possibly trimmed string is written back to pstrURL. On failure, pstrURL
		// is left unchanged.
		if (strStrI(strTempURL, "\"") == -1 && strStrI(strTempURL, "'") == -1 && strStrI(strTempURL, "&quot;") == -1 && strStrI(strTempURL, "@") == -1 && strStrI(strTempURL, ";") == -1 && strStrI(strTempURL, "(") == -1 && strStrI(strTempURL, ")") == -1) {
			pstrURL.m_strData = strURL;
			return true;
		}
		return false;
	}

	/**
	 * Returns true when there is no colon, or when the colon is at index 1. Otherwise it returns
	 * true if the text before the colon contains http, https, ftp or file, or if a '?' precedes
	 * the colon, as in "a?b=c:d".
	 */
	protected boolean isRealULRname(String strURL) {
		boolean bReturn = false;
		int nQuest;
		int nMark = strURL.indexOf(':');
		if (nMark == -1)
			return true;
		if (nMark != 1) {
			String strTemp = strURL.substring(0, nMark);
			if (strStrI(strTemp, "http") == -1 && strStrI(strTemp, "https") == -1 && strStrI(strTemp, "ftp") == -1 && strStrI(strTemp, "file") == -1) {
				if ((nQuest = strURL.indexOf('?')) != -1)
					bReturn = (nQuest < nMark);
				else
					bReturn = false;
			} else
				bReturn = true;
			return bReturn;
		} else {
			if (nMark > 0 && !Character.isLetter(strURL.charAt(nMark - 1)))
				return false;
			return true;
		}
	}

	// replace named entities and &#xx; references with the characters they stand for
	protected String replaceSpecialChars(String strTag) {
		int nPos1;
		String strData = strTag;
		// named entities
		for (int i = 0; i < m_specialChar.length; i++) {
			while ((nPos1 = strStr(strData, m_specialChar[i].m_strTag)) != -1) {
				StringBuffer sbTemp = new StringBuffer(strData);
				sbTemp.replace(nPos1, nPos1 + m_specialChar[i].m_strTag.length(), new StringBuffer(m_specialChar[i].m_chChar).toString());
				strData = sbTemp.toString();
			}
		}
		// find for &#xx; characters
		nPos1 = 0;
		// Only decimal references are read. The first one that fails to parse, such as "&#x41;",
		// ends the scan, and later references stay as they are.
		while ((nPos1 = strData.indexOf("&#", nPos1)) != -1) {
			int nPos2;
			int nTempPos = nPos1;
			nPos1 += "&#".length();
			if ((nPos2 = strData.indexOf(";", nPos1)) != -1) {
				String strTemp = strData.substring(nPos1, nPos2);
				int nTemp;
				try {
					nTemp = Integer.parseInt(strTemp.trim());
				} catch (NumberFormatException e) {
					break;
				}
				// &#0; is left in the text and the scan moves past it. Codes below 32, including
				// negative ones, are deleted with nothing in their place.
				if (nTemp == 0) {
				} else if (nTemp < 32) {
					StringBuffer sbTemp = new StringBuffer(strData);
					sbTemp.delete(nTempPos, nPos2 + 1);
					strData = sbTemp.toString();
					nPos1 = nTempPos;
				} else {
					// Scanning resumes at the inserted character, so "&#38;#65;" becomes "&#65;"
					// and then "A".
					nPos1 = nTempPos;
					StringBuffer sbTemp = new StringBuffer(strData);
					// Values above 65535 are truncated by the char cast.
					sbTemp.replace(nPos1, nPos2 + 1, String.valueOf((char) nTemp));
					strData = sbTemp.toString();
				}
			}
		}
		return strData;
	}

	/**
	 * Removes every tab and keeps all other whitespace.
	 */
	protected String deleteSpecialChars(String strTag) {
		int nMark;
		String strData = strTag;
		while ((nMark = strStr(strData, "\t")) != -1) {
			StringBuffer sbTemp = new StringBuffer(strData);
			sbTemp.delete(nMark, nMark + "\t".length());
			strData = sbTemp.toString();
		}
		return strData;
	}

	/**
	 * Only the first occurrence of strCommand is examined. URLs go only into vData, and every path
	 * returns false.
	 */
	protected boolean findScriptCommand(String strData, Vector<String> vData, String strCommand) {
		boolean bReturn = false;
		int nMark, nStartIndex, nEndIndex, nMark1, nMark2;
		String strBuffer = strData;
		if ((nMark = strStrI(strData, strCommand)) == -1)
			return false;
		nStartIndex = nMark + strCommand.length();
		if ((nMark = strStrI(strBuffer, "=", nStartIndex)) == -1)
			return false;
		if (!connectedIndexes(strBuffer, nStartIndex, nMark))
			return false;
		nStartIndex = nMark + "=".length();
		nMark1 = strStrI(strBuffer, "\"", nStartIndex);
		nMark2 = strStrI(strBuffer, "&quot;", nStartIndex);
		// Whichever of " and &quot; comes first is used. When one of them is -1, max picks the
		// other.
		if (nMark1 != -1 && nMark2 != -1)
			nMark = WCMisc.min(nMark1, nMark2);
		else
			nMark = WCMisc.max(nMark1, nMark2);
		if (nMark == -1)
			return false;
		if (nMark == nMark1) {
			nStartIndex = nMark + "\"".length();
		} else {
			nStartIndex = nMark + "&quot;".length();
		}
		nMark1 = strStrI(strBuffer, "\"", nStartIndex);
		nMark2 = strStrI(strBuffer, "&quot;", nStartIndex);
		if (nMark1 != -1 && nMark2 != -1)
			nMark = WCMisc.min(nMark1, nMark2);
		else
			nMark = WCMisc.max(nMark1, nMark2);
		if (nMark == -1)
			return false;
		if (nMark == nMark1) {
			nEndIndex = nMark - "\"".length();
		} else {
			nEndIndex = nMark - "&quot;".length();
		}
		while ((nStartIndex = strStr(strBuffer, "'", nStartIndex)) != -1) {
			if (nStartIndex > nEndIndex)
				break;
			if (extractFileName(strBuffer, nStartIndex, true)) {
				String strURL = new String();
				strURL = strBuffer.substring(m_nStrStartIndex, m_nStrEndIndex);
				WCMisc wcMisc = new WCMisc(strURL);
				if (isValidURL(wcMisc.m_pString)) {
					strURL = wcMisc.m_pString.m_strData;
					vData.add(strURL);
				}
			} else {
				break;
			}
			if (nEndIndex >= strBuffer.length() - 1)
				break;
			nStartIndex = nEndIndex + 1;
		}
		return bReturn;
	}

	protected boolean findScriptCommandCSS(String strData, Vector<String> vData, String strCommand) {
		boolean bReturn = false;
		int nMark, nStartIndex;
		String strBuffer = strData;
		if ((nMark = strStrI(strData, strCommand)) == -1)
			return false;
		nStartIndex = nMark + strCommand.length();
		if ((nMark = strStrI(strBuffer, "=", nStartIndex)) == -1)
			return false;
		if (!connectedIndexes(strBuffer, nStartIndex, nMark))
			return false;
		nStartIndex = nMark + "=".length();
		// Everything after STYLE= to the end of the tag is scanned, not just the attribute value.
		String strTag = strBuffer.substring(nStartIndex);
		searchForCSSTags(strTag, vData);
		return bReturn;
	}

	/**
	 * Returns the text between the first quote mark after strCommand= and the next mark of any of
	 * the three kinds, so the close need not match the open. Returns "" when anything is missing
	 * or an exception is thrown.
	 */
	protected String findSubTagValue(String strData, String strCommand) {
		String strValue = "";
		try {
			String strBuffer = strData;
			int nStartIndex;
			int nMark1, nMark2, nMark3;
			int nMark;
			if ((nMark = strStrI(strData, strCommand)) == -1)
				return strValue;
			nStartIndex = nMark + strCommand.length();
			if ((nMark = strStrI(strBuffer, "=", nStartIndex)) == -1)
				return strValue;
			if (!connectedIndexes(strBuffer, nStartIndex, nMark))
				return strValue;
			nStartIndex = nMark + "=".length();
			nMark1 = strStrI(strBuffer, "\"", nStartIndex);
			nMark2 = strStrI(strBuffer, "&quot;", nStartIndex);
			nMark3 = strStrI(strBuffer, "\'", nStartIndex);
			if (nMark1 != -1 && nMark2 != -1)
				nMark = WCMisc.min(nMark1, nMark2);
			else
				nMark = WCMisc.max(nMark1, nMark2);
			if (nMark != -1 && nMark3 != -1)
				nMark = WCMisc.min(nMark, nMark3);
			else
				nMark = WCMisc.max(nMark, nMark3);
			if (nMark == -1)
				return strValue;
			if (nMark == nMark1) {
				nStartIndex = nMark + "\"".length();
			} else if (nMark == nMark2) {
				nStartIndex = nMark + "&quot;".length();
			} else {
				nStartIndex = nMark + "\'".length();
			}
			nMark1 = strStrI(strBuffer, "\"", nStartIndex);
			nMark2 = strStrI(strBuffer, "&quot;", nStartIndex);
			nMark3 = strStrI(strBuffer, "\'", nStartIndex);
			if (nMark1 != -1 && nMark2 != -1)
				nMark = WCMisc.min(nMark1, nMark2);
			else
				nMark = WCMisc.max(nMark1, nMark2);
			if (nMark != -1 && nMark3 != -1)
				nMark = WCMisc.min(nMark, nMark3);
			else
				nMark = WCMisc.max(nMark, nMark3);
			if (nMark == -1)
				return strValue;
			int nEndIndex = nMark;
			strValue = new String();
			strValue = strBuffer.substring(nStartIndex, nEndIndex);
		} catch (Exception e) {
			strValue = "";
		}
		return strValue;
	}

	/**
	 * Always returns true, and results go only into vData.
	 */
	protected boolean findAllScriptCommands(String strData, Vector<String> vData) {
		findScriptCommand(strData, vData, "ONCLICK");
		findScriptCommand(strData, vData, "ONMOUSEOVER");
		findScriptCommand(strData, vData, "ONMOUSEENTER");
		findScriptCommand(strData, vData, "ONMOUSEOUT");
		findScriptCommand(strData, vData, "ONSUBMIT");
		findScriptCommand(strData, vData, "ONBLUR");
		findScriptCommand(strData, vData, "ONCHANGE");
		findScriptCommand(strData, vData, "ONFOCUS");
		findScriptCommand(strData, vData, "ONRESET");
		findScriptCommand(strData, vData, "ONSELECT");
		findScriptCommand(strData, vData, "ONLOAD");
		findScriptCommand(strData, vData, "ONUNLOAD");
		findScriptCommand(strData, vData, "ONBLUR");
		findScriptCommand(strData, vData, "ONFOCUS");
		findScriptCommand(strData, vData, "ONMOUSEDOWN");
		findScriptCommand(strData, vData, "ONMOUSEUP");
		findScriptCommand(strData, vData, "ONMOUSELEAVE");
		findScriptCommandCSS(strData, vData, "STYLE");
		return true;
	}

	/**
	 * Expands a range macro "{:start-end}" or "{:start-end|step}" in strURL. For example,
	 * "p{:1-5|2}.htm" yields p1.htm, p3.htm and p5.htm. Returns false with vData untouched when
	 * there is no macro or no '-'.
	 */
	protected boolean decodeURLMacro(String strURL, Vector<String> vData, boolean bAddFirstItem, WCMisc.WCString pstrURL) {
		// pstrURL receives the first item (start item) of this sequence
		pstrURL.m_strData = strURL;
		String strStartURL = strURL;
		int nStart, nEnd, nInc;
		int nNumber;
		int nPos1, nPos2;
		if ((nPos1 = strStrI(strURL, "{:", 0)) == -1)
			return false;
		if ((nPos2 = strStrI(strURL, "}", nPos1)) == -1)
			return false;
		String strReplace = strURL.substring(nPos1, nPos2 + 1);
		nPos1 += "{:".length();
		nPos2 -= "}".length();
		String strMacro = strURL.substring(nPos1, nPos2 + 1);
		if ((nPos1 = strStrI(strMacro, "-", 0)) == -1)
			return false;
		String strStart = strMacro.substring(0, nPos1);
		// A bound or step that is not an integer throws NumberFormatException out of this method.
		nStart = Integer.parseInt(strStart.trim());
		String strEnd, strInc;
		if ((nPos2 = strStrI(strMacro, "|", nPos1)) != -1) {
			strEnd = strMacro.substring(nPos1 + 1, nPos2);
			nEnd = Integer.parseInt(strEnd.trim());
			strInc = strMacro.substring(nPos2 + 1, strMacro.length());
			nInc = Integer.parseInt(strInc.trim());
		} else {
			strEnd = strMacro.substring(nPos1 + 1, strMacro.length());
			nEnd = Integer.parseInt(strEnd.trim());
			strInc = "";
			nInc = 1;
		}
		// A zero or negative step would never reach nEnd, so it becomes 1.
		if (nInc <= 0)
			nInc = 1;
		// Padding applies only when both bounds have the same length and the start begins with
		// '0'. "08-12" gives 08, 09, 10, 11, 12, while "1-10" gives 1 to 10 unpadded.
		int nLeadZeros = 0;
		boolean bDigits = (strHasDigits(strStart) && strHasDigits(strEnd));
		if (bDigits) {
			if (strStart.length() == strEnd.length()) {
				if (strStart.charAt(0) == '0')
					nLeadZeros = strStart.length();
			}
		} else {
			nStart = strStart.charAt(0);
			nEnd = strEnd.charAt(0);
		}
		for (nNumber = nStart; nNumber <= nEnd; nNumber += nInc) {
			String strNextURL;
			String strTemp = Integer.toString(nNumber);
			if (nLeadZeros != 0) {
				while (strTemp.length() < nLeadZeros) {
					strTemp = "0" + strTemp;
				}
			}
			boolean bAddItem = (nNumber != nStart) || bAddFirstItem;
			if (bAddItem) {
				String strNewURL = new String(strStartURL);
				strNewURL = strReplace(strNewURL, strReplace, strTemp);
				if (nNumber == nStart)
					pstrURL.m_strData = strNewURL;
				vData.add(strNewURL);
				strNextURL = strNewURL;
			} else {
				strURL = strReplace(strURL, strReplace, strTemp);
				strNextURL = strURL;
			}
			// Each generated URL is fed back in so that a further {: } macro in it is expanded
			// too. Passing false keeps the recursion from adding its own start value a second
			// time.
			decodeURLMacro(strNextURL, vData, false, pstrURL);
			// The recursive call overwrites pstrURL, so the start item is written back after it
			// returns.
			if (nNumber == nStart)
				pstrURL.m_strData = strNextURL;
		}
		return true;
	}

	protected boolean tag_TITLE_method(String strTag, Vector<String> vData, WCDocNode cNode) {
		if (!"".equals(strTag)) {
			String strNewTitle = strTag;
			changeNodeTitle(cNode, strNewTitle);
		}
		return true;
	}

	protected boolean tag_FRAME_method(String strTag, Vector<String> vData) {
		int nMark;
		int nStartIndex = 0;
		if ((nMark = strStrI(strTag, "SRC", nStartIndex)) != -1) {
			nStartIndex = nMark + "SRC".length();
			if ((nMark = strStrI(strTag, "=", nStartIndex)) != -1 && connectedIndexes(strTag, nStartIndex, nMark)) {
				nStartIndex = nMark + "=".length();
				// The name is added without isValidURL.
				if (extractFileName(strTag, nStartIndex, false)) {
					String strURL = new String();
					strURL = strTag.substring(m_nStrStartIndex, m_nStrEndIndex);
					vData.add(strURL);
				}
			}
		}
		return true;
	}

	protected boolean tag_BODY_method(String strTag, Vector<String> vData) {
		int nMark;
		int nStartIndex = 0;
		if ((nMark = strStrI(strTag, "BACKGROUND", nStartIndex)) != -1) {
			nStartIndex = nMark + "BACKGROUND".length();
			if ((nMark = strStrI(strTag, "=", nStartIndex)) != -1 && connectedIndexes(strTag, nStartIndex, nMark)) {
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

	protected boolean tag_ANCHOR_method(String strTag, Vector<String> vData) {
		boolean bReturn = false;
		int nQuant = 2;
		int nStartIndex = 0;
		String strBuffer = strTag;
		// Pass 0 reads HREF=, and pass 1 reads SRC= of an <IMG. nStartIndex carries over, so the
		// <IMG is searched only past the HREF. A pass whose markers are missing skips extraction.
		for (int i = 0; i < nQuant; i++) {
			int nMark;
			switch (i) {
			case 0:
				if ((nMark = strStrI(strBuffer, "HREF", nStartIndex)) == -1)
					continue;
				nStartIndex = nMark + "HREF".length();
				if ((nMark = strStrI(strBuffer, "=", nStartIndex)) != -1 && connectedIndexes(strBuffer, nStartIndex, nMark)) {
					nStartIndex = nMark + "=".length();
				} else
					continue;
				break;
			case 1:
				if ((nMark = strStrI(strBuffer, "<IMG", nStartIndex)) == -1)
					continue;
				nStartIndex = nMark + "<IMG".length();
				if ((nMark = strStrI(strBuffer, "SRC", nStartIndex)) == -1)
					continue;
				nStartIndex = nMark + "SRC".length();
				if ((nMark = strStrI(strBuffer, "=", nStartIndex)) != -1 && connectedIndexes(strTag, nStartIndex, nMark)) {
					nStartIndex = nMark + "=".length();
				} else
					continue;
				break;
			default:
				break;
			}
			// The first name is added as found, while later ones must pass isValidURL. The loop
			// stops when the next start does not move, when it runs off the end, or after 1000
			// names.
			for (int nLoopIndex = 0; nLoopIndex < 1000; nLoopIndex++) {
				if (extractFileNameEx(strTag, nStartIndex, false)) {
					String strURL = new String();
					strURL = strTag.substring(m_nStrStartIndex, m_nStrEndIndex);
					if (nLoopIndex == 0) {
						vData.add(strURL);
					} else {
						WCMisc wcMisc = new WCMisc(strURL);
						if (isValidURL(wcMisc.m_pString)) {
							strURL = wcMisc.m_pString.m_strData;
							vData.add(strURL);
						}
					}
				} else {
					break;
				}
				if (m_nStrNextStartIndex == nStartIndex)
					break;
				nStartIndex = m_nStrNextStartIndex;
				if (nStartIndex >= strTag.length())
					break;
			}
			// Set once any pass reaches extraction, even if nothing was added.
			bReturn = true;
		}
		findAllScriptCommands(strTag, vData);
		return bReturn;
	}

}
