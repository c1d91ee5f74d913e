package wc;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

public class WCParser
{
	WCDoc	m_wcDoc;
	int		m_nCurTagIndex = -1;

	/**
	 * Rewrites the node's file in place with its script and stylesheet links replaced. The result
	 * goes to a temp file first, so the source is only touched when the conversion reports
	 * success.
	 */
	public boolean replaceJS_CSSLinks( String strFileName, WCDocNode cNode, boolean bUseParentPath)
	{
		boolean bReturn = true;

		try {

		WCUrl wcUrl = new WCUrl();
		WCMisc cInfo = new WCMisc();

		// A node without a local file is rejected before any temp file is created.
		if (cNode.m_strFileName.length() == 0)
			return false;

		File fileTemp = File.createTempFile( "wcmac", ".tmp");
		RandomAccessFile rafileDst = new RandomAccessFile( fileTemp, "rw");
		File fileSrc = new File( cNode.m_strFileName);
		long lLastModified = fileSrc.lastModified();
		RandomAccessFile rafileSrc = new RandomAccessFile( fileSrc, "r");

		if (bUseParentPath)
		{
			WCDocNode cParentNode;
			String strParentURL;
			if (cNode.m_cParentNode != null)
			{
				cParentNode = cNode.m_cParentNode;
				strParentURL = cParentNode.getURL();
				// A parent with an empty URL falls back to this node's own URL, so links are still
				// resolved against a path.
				if (strParentURL == "")
					strParentURL = cNode.getURL();
			} else
			{
				cParentNode = cNode;
				strParentURL = cNode.getURL();
			}
			cInfo.m_pString.m_strData = wcUrl.extractURLpath( strParentURL);
			bReturn = replaceJS_CSSFileLinks( rafileSrc, rafileDst, cInfo.m_pString, cParentNode, true);
		} else
		{
			cInfo.m_pString.m_strData = wcUrl.extractURLpath( cNode.getURL());
			bReturn = replaceJS_CSSFileLinks( rafileSrc, rafileDst, cInfo.m_pString, cNode, true);
		}

		// Both files are closed before the delete and rename, because open handles can block
		// either on some platforms.
		rafileDst.close();
		rafileSrc.close();

		// replace the source file with the converted copy, keeping its modification time
		if (bReturn)
		{
			// On failure the temp file is removed and the source stays as it was.
			fileSrc.delete();
			if (fileTemp.renameTo( fileSrc))
				fileSrc.setLastModified( lLastModified);
		} else
			fileTemp.delete();

		} catch( FileNotFoundException e) {
			bReturn = false;
		} catch( IOException e) {
			bReturn = false;
		}

		return bReturn;
	}

	/**
	 * pstrURL starts as the given URL, and decodeURLMacro may overwrite it. The decoded links are
	 * added under the root node.
	 */
	public boolean decodeStartURL( String strURL, WCMisc.WCString pstrURL)
	{
		pstrURL.m_strData = strURL;

		WCUrl wcUrl = new WCUrl();

		WCMisc cInfo = new WCMisc();
		cInfo.m_pString.m_strData = wcUrl.extractURLpath (strURL);
		Vector<String> vData = new Vector<String>();
		if (!decodeURLMacro( strURL, vData, true, pstrURL))
			return false;

		int nLinkQuant = vData.size();
		if (nLinkQuant == 0)
			return false;
		if ((String)vData.get( 0) == null)
			return false;

		addLink( vData, cInfo.m_pString, 0, m_wcDoc.getRootNode(), false, null);
		vData.removeAllElements();

		return true;
	}

	public boolean decodeURL( String strURL, Vector<String> vData)
	{
		WCMisc cInfo = new WCMisc();

		if (!decodeURLMacro( strURL, vData, true, cInfo.m_pString))
			return false;

		return true;
	}

	/**
	 * Scans tag by tag, and a tag may span lines. With bConvertLinks, pstrConverted is rebuilt
	 * from scratch from the untouched text plus each tag's rewritten text.
	 */
	protected boolean parseFile( RandomAccessFile parseFile, WCMisc.WCString pstrCurURLpath, WCDocNode cNode, boolean bConvertLinks, WCMisc.WCString pstrConverted)
	{
		boolean bReturn = true;

		try {

		int nStartIndex = -1, nEndIndex = 0;
		String strLine = "", strTag = "";
		int nLineIndex = 0;
		boolean bSameLine = true;
		int nAccEndIndex = 0;

		if (bConvertLinks)
			pstrConverted.m_strData = "";

		long  lPrevSeekPos = -1;
		WCMisc wcWrite = new WCMisc();
		String strWrite = "";

		while (true)
		{
			long lSeekPos = parseFile.getFilePointer();
			// Stops if the file pointer did not advance, so a read that consumes nothing cannot
			// loop forever.
			if (((strLine = parseFile.readLine()) == null) ||
				(lSeekPos == lPrevSeekPos))
				break;
			lPrevSeekPos = lSeekPos;
			if (bConvertLinks)
				strLine += WCClass.getNewLineString();

            if (m_wcDoc.isStopped())
            	break;

			// suspend runs at counts 0, 100, 200 and so on. The counter also advances once per
			// tag, so long tag-heavy lines yield sooner.
			if (nLineIndex++ % 100 == 0)
				suspend();

			String strBuffer;
			if (bConvertLinks)
			{
				strWrite = strLine;
				strBuffer = strLine;
			} else
			{
				strWrite = "";
				strBuffer = "";
			}

			// nAccEndIndex is the offset of the shrinking strLine within strBuffer, the untouched
			// line. For example, tags ending at 10 and then at 4 in the remainder give offset 14.
			nAccEndIndex = 0;
			if (bSameLine)
				nEndIndex = 0;
			while (true)
			{
				if (nStartIndex == -1)
				{
					nStartIndex = findStartTag( strLine);
					if (nStartIndex == -1)
					{
						if (bConvertLinks)
						{
							try
							{
								strWrite = strBuffer.substring( nAccEndIndex);
								pstrConverted.m_strData += strWrite;
								nEndIndex = 0;
								nAccEndIndex = 0;
							} catch( Exception e)
							{
							}
						}
						break;
					}
					// Moves past the start marker of the entry at m_nCurTagIndex. For example, a
					// 1-character marker found at 5 gives 6.
					nStartIndex += m_tagInfo[m_nCurTagIndex].m_strStart.length();
					strTag = strLine.substring( nStartIndex);
					bSameLine = true;
				} else
					bSameLine = false;

				if (bConvertLinks && bSameLine)
				{
					try
					{
						// Copies the untouched text before the tag. Out-of-range slices are
						// skipped without writing.
						strWrite = strBuffer.substring( nAccEndIndex, nStartIndex + nAccEndIndex);
						pstrConverted.m_strData += strWrite;
					} catch(Exception e) {}
				}

				// A tag continued from an earlier line is searched from 0. Otherwise strTag keeps
				// accumulating until an end is found.
				if ((nEndIndex = findEndTag( strLine, (bSameLine ? nStartIndex : 0))) == -1)
				{
					if (!bSameLine)
						strTag += strLine;
					break;
				}

				nAccEndIndex += nEndIndex;
				if (bSameLine)
					strTag = strLine.substring( nStartIndex, nEndIndex);
				else
					strTag = strTag + strLine.substring( 0, nEndIndex);

				if (bConvertLinks)
					strWrite = strTag;
				wcWrite.m_pString.m_strData = strWrite;

				parseString( strTag, pstrCurURLpath, cNode, bConvertLinks, wcWrite.m_pString);
				strWrite = wcWrite.m_pString.m_strData;

                if (nLineIndex++ % 100 == 0)
					suspend();

				// Tag numbers 4, 19, 20 and 13 get a second pass over their contents for tags
				// nested inside.
				if (m_tagInfo[m_nCurTagIndex].m_nNumber == 4 || m_tagInfo[m_nCurTagIndex].m_nNumber == 19 ||
					m_tagInfo[m_nCurTagIndex].m_nNumber == 20 || m_tagInfo[m_nCurTagIndex].m_nNumber == 13)
				{
					WCMisc cRecursionIndex = new WCMisc();
					cRecursionIndex.m_pInt.m_nData = 0;

					wcWrite.m_pString.m_strData = strWrite;
					parseNestedTags( strTag, pstrCurURLpath, cNode, cRecursionIndex.m_pInt, bConvertLinks, wcWrite.m_pString);
					strWrite = wcWrite.m_pString.m_strData;
				}

				if (bConvertLinks)
					pstrConverted.m_strData += strWrite;

				nStartIndex = -1;
				strTag = "";
				// When the end reaches the last character, or beyond it, the rest of the line is
				// dropped.
				if (nEndIndex >= strLine.length() - 1)
					break;
				strLine = strLine.substring( nEndIndex);
			}
		}

		if (!bConvertLinks || strLine == null)
			return bReturn;

		String strCompare = strWrite;
		if (strCompare.compareTo(strLine) == 0 ||
			strLine.indexOf('\n') != -1 || strLine.indexOf('\r') != -1)
			return bReturn;

		strWrite = strLine;

		pstrConverted.m_strData += strWrite;

		} catch( IOException e) {
			bReturn = false;
		} catch( IndexOutOfBoundsException e) {
			bReturn = false;
		} catch( Exception e) {
			bReturn = false;
		}

		return bReturn;
	}

	/**
	 * Depth is capped at 100 through the shared counter, and deeper calls return true without
	 * parsing. m_nCurTagIndex is saved here and restored at the end, because the caller reads it
	 * after this returns.
	 */
	protected boolean parseNestedTags( String strOriginalTag, WCMisc.WCString pstrCurURLpath, WCDocNode cNode, WCMisc.WCInt pnRecursionIndex, boolean bConvertLinks, WCMisc.WCString pstrWrite)
	{
		boolean bReturn = true;

		if (pnRecursionIndex.m_nData > 100)
			return true;
		pnRecursionIndex.m_nData++;

		int nLineIndex = 0;
		int nSavedCurTagIndex = m_nCurTagIndex;
		String strTag = strOriginalTag;
		int nStartIndex = 0, nEndIndex;
		int nLastIndex = strTag.length() - 1;

		try {

		while (nStartIndex != -1 && nStartIndex <= nLastIndex)
		{
			if ((nStartIndex = findStartTag( strTag)) == -1)
				continue;
			// A tag of the same kind as the enclosing one is not parsed again.
			if (m_nCurTagIndex == nSavedCurTagIndex)
			{
				nStartIndex += m_tagInfo[m_nCurTagIndex].m_strStart.length();
				continue;
			}

			nStartIndex += m_tagInfo[m_nCurTagIndex].m_strStart.length();
			if ((nEndIndex = findEndTag( strTag, nStartIndex)) == -1)
			{
				nStartIndex = -1;
				continue;
			}

			String strTempTag = strTag.substring( nStartIndex, nEndIndex);

			parseString( strTempTag, pstrCurURLpath, cNode, bConvertLinks, pstrWrite);

			if (nLineIndex++ % 100 == 0)
				suspend();

			if (m_tagInfo[m_nCurTagIndex].m_nNumber == 4 || m_tagInfo[m_nCurTagIndex].m_nNumber == 19 ||
				m_tagInfo[m_nCurTagIndex].m_nNumber == 20  || m_tagInfo[m_nCurTagIndex].m_nNumber == 13)
			{
				parseNestedTags( strTempTag, pstrCurURLpath, cNode, pnRecursionIndex, bConvertLinks, pstrWrite);
			}
			nStartIndex = nEndIndex;

			// The search restarts on the text after the inner tag's end.
			strTag = strTag.substring( nStartIndex);
			nStartIndex = 0;
			nLastIndex = strTag.length() - 1;
		}

		} catch( IndexOutOfBoundsException e) {
			bReturn = false;
		}

		m_nCurTagIndex = nSavedCurTagIndex;

		pnRecursionIndex.m_nData--;

		return bReturn;
	}

	/**
	 * Returns true even when reading fails, and links found before the failure are still added.
	 */
	protected boolean parseTextFile( RandomAccessFile parseFile, WCMisc.WCString pstrCurURLpath, WCDocNode cNode, boolean bConvertLinks, WCMisc.WCString pstrConverted)
	{
		Vector<String> vData = new Vector<String>();

		parseTextFileEx( parseFile, pstrCurURLpath, cNode, vData, bConvertLinks, pstrConverted);
		addLink( vData, pstrCurURLpath, 0, cNode, bConvertLinks, pstrConverted);
		vData.removeAllElements();

		return true;
	}

	protected boolean parseTextFileEx( RandomAccessFile parseFile, WCMisc.WCString pstrCurURLpath, WCDocNode cNode, Vector<String> vData, boolean bConvertLinks, WCMisc.WCString pstrConverted)
	{
		boolean bReturn = true;

		try {

		String strLine = "";
		int   nLineIndex = 0;

		if (bConvertLinks)
			pstrConverted.m_strData = "";

		long lPrevSeekPos = -1;

		while (true)
		{
			long lSeekPos = parseFile.getFilePointer();
			if (((strLine = parseFile.readLine()) == null) ||
				(lSeekPos == lPrevSeekPos))
				break;
			lPrevSeekPos = lSeekPos;

			if (bConvertLinks)
			{
				pstrConverted.m_strData += strLine;
				pstrConverted.m_strData += WCClass.getNewLineString();
			}

			// All three scanners run on every line, and all of them fill the same vData.
			searchForQuatations( strLine, vData);
			searchForQuatations2( strLine, vData);
			searchForCSSTags( strLine, vData);

			if (m_wcDoc.isStopped())
				break;

	        if (nLineIndex++ % 100 == 0)
				suspend();
		}

		} catch( Exception e) {
			bReturn = false;
		}

		return bReturn;
	}

	protected boolean parseBinFile( RandomAccessFile parseFile, WCMisc.WCString pstrCurURLpath, WCDocNode cNode)
	{
		return true;
	}

	protected boolean parseFtpDirectory( RandomAccessFile parseFile, WCMisc.WCString pstrCurURLpath, WCDocNode cNode)
	{
		Vector<String> vData = new Vector<String>();

		parseFtpDirectoryEx( parseFile, pstrCurURLpath, cNode, vData);
		addLink( vData, pstrCurURLpath, 0, cNode, false, null);
		vData.removeAllElements();

		return true;
	}

	protected boolean parseFtpDirectoryEx( RandomAccessFile parseFile, WCMisc.WCString pstrCurURLpath, WCDocNode cNode, Vector<String> vData)
	{
		boolean bReturn = true;

		try {

		String strLine = "";
		int	nLineIndex = 0;

		long lPrevSeekPos = -1;

		while (true)
		{
			long lSeekPos = parseFile.getFilePointer();
			if (((strLine = parseFile.readLine()) == null) ||
				(lSeekPos == lPrevSeekPos))
				break;
			lPrevSeekPos = lSeekPos;

			extractFtpDirectoryInfo( strLine, pstrCurURLpath, cNode, vData);

			if (m_wcDoc.isStopped())
				break;

			if (nLineIndex++ % 100 == 0)
				suspend();
		}

		} catch( Exception e) {
			bReturn = false;
		}

		return bReturn;
	}

	/**
	 * Copies source to destination, writing each tag through replaceStringLinks. Returns false
	 * when neither converting nor printing is active, or when a page cannot be printed.
	 */
	protected boolean replaceFileLinks( RandomAccessFile rafileSrc, RandomAccessFile rafileDst, WCMisc.WCString pstrCurURLpath, WCDocNode cNode, boolean bRelative)
	{
		boolean bReturn = true;

		try {

		int nStartIndex = -1;
		String strLine = "", strTag = "";
		int nLineIndex = 0;
		WCMisc cInfo = new WCMisc();
		cInfo.m_pLong.m_lData = 0;

		while ((strLine = rafileSrc.readLine()) != null)
		{
			if (!m_wcDoc.isConvertingLinks() && !m_wcDoc.isPrinting())
				return false;

			// readLine strips line endings, so the original terminators are restored and the
			// output keeps them byte for byte.
			String strTerminators = findLineTerminators( rafileSrc, cInfo.m_pLong);
			strLine += strTerminators;
			if (strLine.length() == 0)
				continue;

			if (nLineIndex++ % 100 == 0)
				suspend();

			boolean bSameLine;
			while (true)
			{
				if (nStartIndex == -1)
				{
					nStartIndex = findStartTag( strLine);
					if (nStartIndex == -1)
					{
						String strWrite = strLine;
						rafileDst.writeBytes( strWrite);
						break;
					}
					nStartIndex += m_tagInfo[m_nCurTagIndex].m_strStart.length();
					// Text up to and including the start marker is written unchanged.
					if (nStartIndex > 0)
					{
						String strWrite = strLine.substring( 0, nStartIndex);
						rafileDst.writeBytes( strWrite);
					}
					strTag = strLine.substring( nStartIndex);
					bSameLine = true;
				} else
					bSameLine = false;

				int nEndIndex;
				if ((nEndIndex = findEndTag( strLine, (bSameLine ? nStartIndex : 0))) == -1)
				{
					if (!bSameLine)
						strTag += strLine;
					break;
				}

				if (bSameLine)
					strTag = strLine.substring( nStartIndex, nEndIndex);
				else
					strTag = strTag + strLine.substring( 0, nEndIndex);

				// When printing, tag number 2 or a meta refresh whose CONTENT holds URL makes the
				// whole conversion fail.
				if (m_wcDoc.isPrinting())
				{
					if (m_tagInfo[m_nCurTagIndex].m_nNumber == 2)
						return false; // conversion failure
					if (m_tagInfo[m_nCurTagIndex].m_nNumber == 12)	// tag type meta
					{
						String strTempData1 = findSubTagValue( strTag, "HTTP-EQUIV");
						if ((strTempData1 != ""))
							if (strTempData1.compareToIgnoreCase("REFRESH") == 0)
							{
								String strTempData2 = findSubTagValue( strTag, "CONTENT");
								if (strTempData2 != "")
								{
									strTempData2 = strTempData2.toUpperCase();
									if (strTempData2.indexOf("URL") != -1)
										return false;
								}
							}
					}
				}

				String strNewTag = replaceStringLinks( strTag, pstrCurURLpath, cNode, bRelative);
				// An empty replacement keeps the original tag text.
				if (strNewTag.length() > 0)
					strTag = strNewTag;

				if (nLineIndex++ % 100 == 0)
					suspend();

				if (m_tagInfo[m_nCurTagIndex].m_nNumber == 4 || m_tagInfo[m_nCurTagIndex].m_nNumber == 19 ||
					m_tagInfo[m_nCurTagIndex].m_nNumber == 20  || m_tagInfo[m_nCurTagIndex].m_nNumber == 13)
				{
					WCMisc cRecursionIndex = new WCMisc();
					cRecursionIndex.m_pInt.m_nData = 0;
					strTag = replaceNestedFileLinks (strTag, pstrCurURLpath, cNode, bRelative, cRecursionIndex.m_pInt);
				}

				String strWrite = strTag;
				rafileDst.writeBytes( strWrite);

				nStartIndex = -1;
				int nPrevEndIndex = nEndIndex;
				// The end marker is copied from the source after the rewritten tag. For example,
				// an end at 20 with a 1-character marker copies 20..21.
				nEndIndex += m_tagInfo[m_nCurTagIndex].m_strEnd.length();
				strTag = "";
				strWrite = strLine.substring( nPrevEndIndex, nEndIndex);
				rafileDst.writeBytes( strWrite);
				if (nEndIndex >= strLine.length() - 1)
					break;
				strLine = strLine.substring( nEndIndex, strLine.length());
			}
		}

		} catch( IOException e) {
			bReturn = false;
		} catch( IndexOutOfBoundsException e) {
			bReturn = false;
		}

		return bReturn;
	}

	protected boolean replaceFileLinks_Old( RandomAccessFile rafileSrc, RandomAccessFile rafileDst, WCMisc.WCString pstrCurURLpath, WCDocNode cNode, boolean bRelative)
	{
		boolean bReturn = true;

		try {

		int nStartIndex = -1;
		String strLine = "", strTag = "";
		int	nLineIndex = 0;

		long lFileSize = rafileSrc.length();
		if (lFileSize == 0)
			return true;

		// The whole file is read into memory at once. Its size is cast to int.
		byte bufferRead[] = new byte[(int)lFileSize];
		rafileSrc.readFully( bufferRead);
		strLine = "";
		for (int i = 0; i < bufferRead.length; ++i)
		{
			// A negative byte widens to a char such as 0xFFE9. writeBytes keeps only the low byte,
			// so 0xE9 is written back unchanged.
			String strAdd = Character.toString( (char) bufferRead[i]);
			strLine += strAdd;
		}

		boolean bSameLine;
		if (strLine.length() == 0)
			return true;

		if (nLineIndex++ % 100 == 0)
			suspend();

		String strWrite = strLine;
		while (true)
		{
			if (nStartIndex == -1)
			{
				nStartIndex = findStartTag( strLine);
				if (nStartIndex == -1)
				{
					strWrite = strLine;
					rafileDst.writeBytes( strWrite);
					break;
				}
				nStartIndex += m_tagInfo[m_nCurTagIndex].m_strStart.length();
				if (nStartIndex > 0)
				{
					strWrite = strLine.substring( 0, nStartIndex);
					rafileDst.writeBytes( strWrite);
				}
				strTag = strLine.substring( nStartIndex);
				bSameLine = true;
			} else
				bSameLine = false;

			int nEndIndex;
			if ((nEndIndex = findEndTag( strLine, (bSameLine ? nStartIndex : 0))) == -1)
			{
				if (!bSameLine)
					strTag += strLine;
				break;
			}

			if (bSameLine)
				strTag = strLine.substring( nStartIndex, nEndIndex);
			else
				strTag = strTag + strLine.substring( 0, nEndIndex);

			String strNewTag = replaceStringLinks( strTag, pstrCurURLpath, cNode, bRelative);
			if (strNewTag.length() > 0)
				strTag = strNewTag;

			if (nLineIndex++ % 100 == 0)
				suspend();

			if (m_tagInfo[m_nCurTagIndex].m_nNumber == 4 || m_tagInfo[m_nCurTagIndex].m_nNumber == 19 ||
				m_tagInfo[m_nCurTagIndex].m_nNumber == 20  || m_tagInfo[m_nCurTagIndex].m_nNumber == 13)
			{
				WCMisc cRecursionIndex = new WCMisc();
				cRecursionIndex.m_pInt.m_nData = 0;
				strTag = replaceNestedFileLinks( strTag, pstrCurURLpath, cNode, bRelative, cRecursionIndex.m_pInt);
			}

			strWrite = strTag;
			rafileDst.writeBytes( strWrite);

			nStartIndex = -1;
			int nPrevEndIndex = nEndIndex;
			nEndIndex += m_tagInfo[m_nCurTagIndex].m_strEnd.length();
			strTag = "";
			strWrite = strLine.substring( nPrevEndIndex, nEndIndex);
			rafileDst.writeBytes( strWrite);
			if (nEndIndex >= strLine.length() - 1)
				break;
			strLine = strLine.substring( nEndIndex, strLine.length());
		}

		} catch( IOException e) {
			bReturn = false;
		} catch( IndexOutOfBoundsException e) {
			bReturn = false;
		}

		return bReturn;
	}
}
