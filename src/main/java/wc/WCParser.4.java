package wc;
import java.util.Vector;

public class WCParser {

	WCDoc   m_wcDoc;
	int		m_nCommStartIndex = -1;

	/**
	 * Results of the extract methods. They stay -1 until one of them is first called.
	 */
	int  m_nStrStartIndex = -1;
	int  m_nStrEndIndex = -1;
	int  m_nStrNextStartIndex = -1;
	protected	WCDocNode addStartNode( String strURL, String strFileName )
	{
		WCDocNode   cNode = null;
		WCUrl		wcUrl = new WCUrl();

		// Returns null for a URL name that is refused here, or when the node cannot be added.
		if( isRealULRname( strURL ) == false )
			return null;

		WCDocNode   cStartNode = m_wcDoc.getStartNode();
		// An existing start node with the same URL is reused and not changed.
		if( cStartNode != null && 
			wcUrl.sameURL( cStartNode.m_strURL, strURL ) == true )
		{
			/* the start node already exists */
			cNode = cStartNode;
		}else{
			int		nFileType;

			nFileType = wcUrl.findFileType( strFileName,
											false,
											m_wcDoc,
											null );
			// File type 1 becomes a folder under the root. Any other type becomes a link.
			if( nFileType == 1 )
				cNode = m_wcDoc.addFolder( m_wcDoc.getRootNode() );
			else
				cNode = m_wcDoc.addLink( m_wcDoc.getRootNode() );
			if( cNode == null )
				return null;

			cNode.setTitle( wcUrl.findShortFileName( strFileName ) );
			cNode.setURL( strURL );
			cNode.m_nFileType = nFileType;
			
			// The start node is the first level of linking.
			cNode.m_nLinkLevel = 0;
		}

		return cNode;
	}
	protected	boolean hasOpenedComments( String strLine )
	{
		// Reset first so that every false return leaves -1 here.
		m_nCommStartIndex = -1;
		
		int		nIndex;

		nIndex = strStrI( strLine, "<!--" );
        
		if( nIndex == -1 )
			return false;
		/* the comment is closed on the same line */
		if( strStrI( strLine, "-->" ) != -1 )
			return false;	/* has been closed */

		/* remember the open tag */
		m_nCommStartIndex = nIndex;
        
		return true;
	}
	
	protected String removeComments( String strTag )
	{
		String  strData = strTag;
			
		int nPos1 = 0;
		int nPos2;

		while( ( nPos1 = strStrI( strData,"<!--" ,nPos1 ) ) != -1 ){
			// An unclosed "<!--" ends the scan and leaves the rest of the text as it is.
			if( ( nPos2 = strStrI( strData,"-->" ,nPos1 ) ) == -1 )
				break;
			boolean bDelete = true;
			int nScriptPos1 = 0;
			int nScriptPos2;
			/* keep the comments that lie inside a <SCRIPT> block */
			while( ( nScriptPos1 = strStrI( strData ,"<SCRIPT" ,nScriptPos1 ) ) != -1 ){
				if( ( nScriptPos2 = strStrI( strData ,"/SCRIPT>" ,nScriptPos1 ) ) == -1 )
					break;
				// The comment is kept only when it lies strictly inside one "<SCRIPT" ...
				// "/SCRIPT>" pair.
				if( nPos1 > nScriptPos1 && nPos2 < nScriptPos2 ){
					bDelete = false;
					break;
				}
				nScriptPos1 = nScriptPos2;
			}
			if( bDelete ){	
				StringBuffer  sbTemp = new StringBuffer( strData );
				// The deleted range includes the three chars of "-->".
				sbTemp.delete( nPos1,nPos2 +"-->".length() );
				strData = sbTemp.toString();
			}
			nPos1 = nPos2;
		}
		
		return strData;
	}
//	String functions
	protected		int strStr(  String strData1,String strData2 )
	{
		int nIndex = -1;
		
		nIndex =  strData1.indexOf( strData2 );			
		
		return nIndex;
	}
	
	
	protected		int strStr(  String strData1,String strData2,int nStartIndex )
	{
		int nIndex = -1;
		
		nIndex =  strData1.indexOf( strData2,nStartIndex );			
		
		return nIndex;
	}
	
	
// ignore case compare strDataX
	protected static	int strStrI( String strData1,String strData2 )
	{
		return strStrI( strData1,strData2,0 );
	}
	protected static	int strStrI( String strData1,String strData2,int nStartIndex )
	{
		int nIndex = -1;
		
		try{		
			String  strTemp1 = strData1.toUpperCase();
			String	strTemp2 = strData2.toUpperCase();
			int		i;
		
			nIndex = strTemp1.indexOf( strTemp2,nStartIndex );
			// toUpperCase() can make the text longer, for example "ß" becomes "SS", so an index
			// found in strTemp1 can sit up to nLengthDiff places past the same text in strData1.
			// Each offset is tried until the original substring matches ignoring case. Example:
			// "ßabc" searched for "ab" is found at 2 in "SSABC", and offset -1 gives the true
			// index 1.
			if( nIndex != -1 ){
				/* toUpperCase() may change the length of the string for some letters, */
				/* so the index found may be shifted against the original string */
				int		nLengthDiff = strTemp1.length() -strData1.length();
	            
				if( nLengthDiff != 0 ){
					for( i=0;i<=Math.abs( nLengthDiff );i++ )
					{
						int  nOffset = 0;
						if( nLengthDiff > 0 ){
							nOffset = -i;
						}else{
							nOffset = i;
						}

						int nStart = nIndex +nOffset;
						int nEnd   = nIndex +nOffset +strData2.length();
						
						if( nStart < 0 || nStart >= strData1.length() || nEnd < 0 || nEnd >= strData1.length() )
							continue;

							String strData1SubString = strData1.substring( nIndex +nOffset, nIndex +nOffset +strData2.length() );

							if( strData1SubString.compareToIgnoreCase( strData2 ) == 0 )
							{
								nIndex += nOffset;
								return nIndex;
                            }
                    } // end for
					// When no offset matches, the index from the upper-cased text is returned
					// unadjusted.
					return nIndex;
                } // end if
			}
			
		}catch( Exception ex  ){
			nIndex = -1;
		}

		return nIndex;
	}	
// Search string in separated mode ( the match must be followed by a separator or the end of the string )	
	protected	int strStrIsep( String strData1,String strData2 )
	{
		int nIndex = -1;
		if( ( nIndex = strStrI( strData1,strData2 ) ) == -1 )
			return -1;
		
		/* avoid met: SRC = PlaySound("italk.wav") */
		{
			// A match at the very end of the text counts as separated. Only the first match is
			// checked, and a later separated one is not searched for.
			if( nIndex+strData2.length() >= strData1.length() )
				return nIndex;

			char chChar = strData1.charAt( nIndex +strData2.length() );
			// Example: "a.wav?x" searched for "a.wav" is accepted because '?' follows. "a.wavx"
			// gives -1.
			if( chChar != ' ' && chChar != '\r' && chChar != '\n' && chChar != '?' && chChar != ';' )
				return -1;
            
		}
		
		return nIndex;	
	}
	
	public static int strStrIsepEx( String strData1,String strData2 )
	{
		int nIndex = -1;
		if( ( nIndex = strStrI( strData1,strData2 ) ) == -1 )
			return -1;
		
		/* avoid met: SRC = PlaySound("italk.wav") */
		{
			if( nIndex +strData2.length()>= strData1.length() )
				return nIndex;
		
			char chChar = strData1.charAt( nIndex + strData2.length() );
			if( chChar != ' ' && chChar != '\r' && chChar != '\n' && chChar != '?' && chChar != ';'  )
				return -1;
		}
	
		return nIndex;	
	}	
	
	protected	String strReplace( String strData,String strOld,String strNew )
	{
		String strNewData = "";
		
		int nStart = strData.indexOf( strOld );
		// When strOld is absent the result is the empty string, not strData.
		if( nStart == -1 )
			return strNewData;
		int nEnd = nStart + strOld.length();
		strNewData = strData.substring( 0,nStart );
		strNewData =strNewData + strNew;
		strNewData = strNewData +strData.substring( nEnd );
		
		return strNewData;
	}
	
// true when only blanks lie between the two indexes
	protected	boolean   connectedIndexes( String strData,int nIndex1,int nIndex2 )
	{
		char	chTemp;
		
		// The argument order does not matter. Equal indexes give true. Tabs count as non-blank.
		int nStartIndex = WCMisc.min( nIndex1,nIndex2 );
		int nEndIndex   = WCMisc.max( nIndex1,nIndex2 );
		
		for( int nIndex=nStartIndex;nIndex<nEndIndex; nIndex++){
			chTemp = strData.charAt( nIndex );
			if( chTemp != ' ' && chTemp != '\r' && chTemp != '\n' )
				return false;
		}
		
		return true;
	}
	
	protected	boolean findOneTag( String strBuffer,String []strTags,int nQuant,
								WCMisc.WCInt pintStart, WCMisc.WCInt pintMark )
	{
		boolean bReturn = false;
		
		int i,nTemp,nStartIndex = pintStart.m_nData,nMark = -1;
		for( i = 0;i<nQuant;i++ ){
			if( ( nTemp = strStrI( strBuffer,strTags[i],nStartIndex ) ) != -1 ){ 
				if( nMark == -1 ){
					nMark = nTemp;
				}else{
					if( nMark >= nTemp ){
						nMark = nTemp;
					}else
						continue;
				}
				// The next tag is searched only after this tag. After a hit nMark holds the index
				// of the following "=", or -1, and the next tag's hit is compared against that.
				nStartIndex = nMark +strTags[i].length();
				if( ( nMark = strStrI( strBuffer,"=",nStartIndex ) ) != -1 )
					bReturn = true;
			}
		}
		
		// The out-params change only on success. pintStart is then just past the tag and pintMark
		// is at the "=".
		if( bReturn ){
			pintStart.m_nData = nStartIndex;
			pintMark.m_nData  = nMark;
		}
		return bReturn;
	}
	
//  extract the file anme from strData,and return the start index,stop index 
// m_nStrStartIndex,m_nStrEndIndex
// nStartIndex is the start index of the String in strData 
// The paramter "bNeedQuat" supports the URL such as "=(kuku)":
//         for example href = (POSTM.HTML) 
//                 href = ("POSTM.HTML")
// When bNeedQuat is false,the following format of the filename can be
//         accepted:
//         POSTM.HTML > or " or ' or ... (not with out () )
// When bNeedQuat is true, the possible following format of the filename can be
//         accepted:
//         POSTM.HTML" > or POSTM.HTML' (NOT the "")
	protected	boolean extractFileName( String strData,int nStartIndex,boolean bNeedQuat )
	{
		int nMark = nStartIndex,nMark2;
		int nLastIndex = strData.length()-1;
		char chTemp;
	
		// Results use substring-style bounds: start is inclusive and end is exclusive. For a
		// quoted value they are the chars between the quotes.
		m_nStrEndIndex 	 = nStartIndex;
		m_nStrStartIndex = nStartIndex;
   	
		/* skip the set blank */
		for( ;nMark<=nLastIndex;nMark++ ){
			chTemp= strData.charAt( nMark );
			if( chTemp != ' ' && chTemp != '\n' && chTemp != '\r' )
				break;
		}
		if( nMark > nLastIndex )
			return false;
   	
		// The comparison holds only when the quote sits exactly at nMark.
		if( nMark == strStrI( strData,"\"",nMark ) ){
			
			m_nStrStartIndex = nMark+"\"".length();
			m_nStrEndIndex	 = m_nStrStartIndex;
			
			if( ( nMark = strStrI( strData,"\"",m_nStrEndIndex ) ) == -1 )
				return false;

			m_nStrEndIndex = nMark;
		}else if( nMark == strStrI( strData,"&quot;",nMark ) ){
			
			m_nStrStartIndex = nMark+"&quot;".length();
			m_nStrEndIndex   = m_nStrStartIndex;

			if( ( nMark = strStrI( strData,"&quot;",m_nStrEndIndex ) ) == -1 )
				return false;

			m_nStrEndIndex = nMark;
		}else	
			if( nMark == strStrI( strData,"'",nMark ) ){
			
			m_nStrStartIndex = nMark+"'".length();
			m_nStrEndIndex	 = m_nStrStartIndex;
			/* maybe "'" has no close symbol */
			if( ( nMark = strStrI( strData,"'",m_nStrEndIndex ) ) == -1 ){
				return false;
			}
			m_nStrEndIndex = nMark;
		}else{
            
        /* point to the url file name */
			if( bNeedQuat ){
				// An unquoted value is refused when a quote is required.
				return false;
			}
       	
			m_nStrStartIndex = nMark;
       	
			/* searching the SEPARATOR of the file cleared */
			for( ;nMark<=nLastIndex;nMark ++ ){
				chTemp= strData.charAt( nMark );
				if( chTemp == ' ' || chTemp == '\n' || chTemp == '\r' ||
	        	chTemp == '>' || chTemp == '\'' || chTemp == '"' )
				break;       	
			}
       	
        /* values such as an IP address sometimes end with a stray quote */
			if( nMark > m_nStrStartIndex ){
				/* check the end with quat? */
				if( strData.charAt( nMark-1 ) == '"' )
					m_nStrEndIndex = nMark-1; 
				else           
					m_nStrEndIndex = nMark;
			}else{
               // Nothing before the separator gives an empty value with start equal to end, and
               // true is still returned.
               m_nStrEndIndex = nMark;
			}
		}
   	
		/* there is possible (kuku) symbols found */
		if((( nMark = strStrI( strData,"(",m_nStrStartIndex ) ) != -1) 
	    && nMark <= m_nStrEndIndex )
		{
			/* check if there is ) after ( */
			if( ( nMark2 = strStrI( strData,")",nMark ) ) == -1 || nMark2 > m_nStrEndIndex )
				return true;
            
			/* backup current index */
			int	nTempStart = nMark +1;
			String	strTempData = strData.substring( 0,nMark2 );
			int		nOldStart = m_nStrStartIndex;
			int		nOldEnd = m_nStrEndIndex;
			int		nOldNextStart = m_nStrNextStartIndex;
        	
			// The text is cut at ")" and a quote is required, so the inner value must be quoted
			// and closed before ")". On success the inner indexes replace the outer ones. On
			// failure the outer ones are restored.
			if( extractFileName( strTempData,nTempStart,true ) == false ){
				m_nStrStartIndex = nOldStart;
				m_nStrEndIndex = nOldEnd;
				m_nStrNextStartIndex = nOldNextStart;
			}
		}   	
		return true;
	}
	
	protected	boolean extractFileNameEx( String strData,int nStartIndex,boolean bNeedQuat )
	{
		int	nMark = nStartIndex,nMark2;
		int nLastIndex = strData.length()-1;
		char	chTemp;
   	
		// Like extractFileName, but it also sets m_nStrNextStartIndex, the index where the caller
		// should resume.
		m_nStrNextStartIndex = nStartIndex;
		m_nStrEndIndex		 = nStartIndex;
		m_nStrStartIndex	 = nStartIndex;
   	
		/* skip the set blank */
		for( ;nMark<=nLastIndex;nMark++ ){
			chTemp= strData.charAt( nMark );
			if( chTemp != ' ' && chTemp != '\n' && chTemp != '\r' )
				break;
		}
		if( nMark > nLastIndex )
			return false;
   	
	/* find the first quote of any kind */
		boolean bFound = false;
		// Each kind of quote is located from the first non-blank char. These positions also set
		// m_nStrNextStartIndex below.
		boolean	bQuatEx = false;
		boolean bQuat2 = false;
		boolean	bQuat = false;
		
		int nMark1 = strStrI( strData,"\"",nMark );
		int nMark3 = strStrI( strData,"'",nMark );
		
		int nMark4 = strStrI( strData,"&quot;",nMark );
		
		bQuat = ( nMark1 != -1 );
		bQuat2= ( nMark3 != -1 );
		bQuatEx=( nMark4 != -1 );
   	
		// When both positions are found the smaller one wins. Otherwise max() picks the one that
		// is not -1, or gives -1 when neither is found.
		if( nMark1 != -1 && nMark3 != -1 )
			nMark = WCMisc.min( nMark1,nMark3 );
		else
			nMark = WCMisc.max( nMark1,nMark3 );
	
		if( nMark != -1 && nMark4 != -1 )
			nMark = WCMisc.min( nMark,nMark4 );
		else
			nMark = WCMisc.max( nMark,nMark4 );
   	
		if( nMark == -1 && bNeedQuat )
			return false;
   	   	
		/* the quote counts only if it is the first non-blank char after nStartIndex */
		if( nMark != -1 ){
			int nFirstChar = nStartIndex;
			for( ;nFirstChar<=nLastIndex;nFirstChar++ ){
				char chFirst = strData.charAt( nFirstChar );
				if( chFirst != ' ' && chFirst != '\n' && chFirst != '\r' )
					break;
			}
			// A quote further on does not start the value. The value is then read unquoted from
			// the first non-blank char.
			if( nMark > nFirstChar )
				nMark = -1;
		}
		
		if( nMark != -1 && nMark == strStrI( strData,"\"",nMark ) ){
			
			m_nStrStartIndex = nMark+"\"".length();
			m_nStrEndIndex	= m_nStrStartIndex;
			
			/* searching the "\"" again */
			if( ( nMark = strStrI( strData,"\"",m_nStrEndIndex ) ) == -1 ){
				return false;
			}
			m_nStrEndIndex = nMark;
			
			// The caller resumes at the earliest quote of another kind, or at the closing quote if
			// there is none. That earliest quote may lie before the closing quote.
			if( bQuat2 == false && bQuatEx == false )
				m_nStrNextStartIndex = m_nStrEndIndex;
			else if( bQuat2 && bQuatEx )
				m_nStrNextStartIndex = WCMisc.min( nMark3,nMark4 );
			else
				m_nStrNextStartIndex = WCMisc.max( nMark3,nMark4 );

			bFound = true;

		}else
			if( nMark!= -1 && nMark == strStrI( strData,"&quot;",nMark ) ){
			
			m_nStrStartIndex = nMark+"&quot;".length();
			m_nStrEndIndex	= m_nStrStartIndex;
			
			/* maybe "&quot;" has no close symbol */
			if( ( nMark = strStrI( strData,"&quot;",m_nStrEndIndex ) ) == -1 ){
				return false;
			}
			m_nStrEndIndex = nMark;

			if( bQuat == false && bQuat2 == false )
				m_nStrNextStartIndex = m_nStrEndIndex;
			else if( bQuat && bQuat2 )
				m_nStrNextStartIndex = WCMisc.min( nMark1,nMark3 );
			else
				m_nStrNextStartIndex = WCMisc.max( nMark1,nMark3 );

			bFound = true;

		}else
			if( nMark!= -1 && nMark == strStrI( strData,"'",nMark ) ){
			
			m_nStrStartIndex = nMark+"'".length();
			m_nStrEndIndex	= m_nStrStartIndex;
			
			/* maybe "'" has no close symbol */
			if( ( nMark = strStrI( strData,"'",m_nStrEndIndex ) ) == -1 ){
				return false;
			}
			m_nStrEndIndex = nMark;
			if( bQuat == false && bQuatEx == false )
				m_nStrNextStartIndex = m_nStrEndIndex;
			else if( bQuat && bQuatEx )
				m_nStrNextStartIndex = WCMisc.min( nMark1,nMark4 );
			else
				m_nStrNextStartIndex = WCMisc.max( nMark1,nMark4 );

			bFound = true;

		}else{
        /* point to the url file name */
			if( bNeedQuat )
				return false;

			if( nMark == -1 )
				nMark = m_nStrStartIndex;
			else
				m_nStrStartIndex = nMark;
       	
        /* searching the SEPARATOR of the file cleared */
			for( ;nMark<=nLastIndex;nMark ++ ){
				chTemp= strData.charAt( nMark );
				if( chTemp == ' ' || chTemp == '\n' || chTemp == '\r' ||
					chTemp == '>' )
					break;       	
			}
       	   	
        /* values such as an IP address sometimes end with a stray quote */
			if( nMark > m_nStrStartIndex ){
            /* check the end with quat? */
				if( strData.charAt( nMark-1 ) == '"' )
					m_nStrEndIndex = nMark-1; 
				else           
					m_nStrEndIndex = nMark;
			}else
				m_nStrEndIndex = nMark;

			m_nStrNextStartIndex = m_nStrEndIndex;
		}
   	
	/* check for JS format: <A href = "bargent()">First</A> */
		if( ( ( nMark = strStrI( strData,"(",m_nStrStartIndex ) ) != -1 )
			&& nMark <= m_nStrEndIndex )
		{
        /* check if there is ) after ( */
			if( ( nMark2 = strStrI( strData,")",nMark ) ) == -1 || nMark2 > m_nStrEndIndex )
				return true;
        	
        /* backup current index */
			int	nTempStart = nMark +1;
			String	strTempData = strData.substring( 0,nMark2 );
			int		nOldStart = m_nStrStartIndex;
			int		nOldEnd = m_nStrEndIndex;
			int		nOldNextStart = m_nStrNextStartIndex;
        	
			if( !extractFileName( strTempData,nTempStart,true ) ){
				m_nStrStartIndex = nOldStart;
				m_nStrEndIndex = nOldEnd;
				m_nStrNextStartIndex = nOldNextStart;
			}
		}
   	
		return true;
	}
	
	/**
	 * Same quoting rules as extractFileName, without the "(...)" step. An unquoted value stops at
	 * a blank or '>'.
	 */
	protected	boolean extractString( String strData,int nStartIndex )
	{
		int	nMark = nStartIndex;
		int nLastIndex = strData.length()-1;
		char	chTemp;
   	
		/* skip the set blank */
		for( ;nMark<=nLastIndex;nMark++ ){
			chTemp= strData.charAt( nMark );
			if( chTemp != ' ' && chTemp != '\n' && chTemp != '\r' )
				break;
		}
		// An all-blank remainder returns false and leaves the indexes unchanged.
		if( nMark > nLastIndex )
			return false;
   	
		if( nMark == strStrI( strData,"\"",nMark ) ){
			
			m_nStrStartIndex = nMark+"\"".length();
			m_nStrEndIndex	= m_nStrStartIndex;
			
			/* searching the "\"" again */
			if( ( nMark = strStrI( strData,"\"",m_nStrStartIndex ) ) == -1 ){
				return false;
			}
			m_nStrEndIndex = nMark;
		}else
			if( nMark == strStrI( strData,"&quot;",nMark ) ){
			
			m_nStrStartIndex = nMark+"&quot;".length();
			m_nStrEndIndex	= m_nStrStartIndex;
			
			/* maybe "&quot;" has no close symbol */
			if( ( nMark = strStrI( strData,"&quot;",m_nStrStartIndex ) ) == -1 ){
				return false;
			}
			m_nStrEndIndex = nMark;
		}else
			if( nMark == strStrI( strData,"'",nMark ) ){
			
			m_nStrStartIndex = nMark+"'".length();
			m_nStrEndIndex	= m_nStrStartIndex;
			
			/* maybe "'" has no close symbol */
			if( ( nMark = strStrI( strData,"'",m_nStrStartIndex ) ) == -1 ){
				return false;
			}
			m_nStrEndIndex = nMark;
		}else{
			m_nStrStartIndex = nMark;
			
			for( ;nMark<=nLastIndex;nMark ++ ){
				chTemp= strData.charAt( nMark );
				if( chTemp == ' ' || chTemp == '\n' || chTemp == '\r' ||
					chTemp == '>' )
					break;       	
			}
			
			/* values such as an IP address sometimes end with a stray quote */
			if( nMark > m_nStrStartIndex ){
				/* check the end with quat? */
				if( strData.charAt( nMark-1 ) == '"' )
					m_nStrEndIndex = nMark-1; 
				else           
					m_nStrEndIndex = nMark;
			}else
				m_nStrEndIndex = nMark;
		}
   	
		return true;
	}
// Check the url between the quatatiions
// Usually the above url are such like these: 
//    - Java content: document.write( "" );
//    - Visual Basic Script: a = "Hello" 
	protected	boolean searchForQuatations( String strData,Vector<String> vData )
	{
		boolean bReturn = false;
        
		int nStartIndex = 0;
		int nEndIndex,nMark,nMark2;
		int nMark1;
		String	strURL = new String();
        
		int nLastIndex = strData.length()-1;
        
// Finding all url name appeared in the String,and they
// are considered as ojb tags
		while( nStartIndex <= nLastIndex ){
	/* finding the "\"" */
			nMark1 = strStrI( strData,"\"",nStartIndex );
			nMark2 = strStrI( strData,"&quot;",nStartIndex );
     	
     	
			// Either "\"" or "&quot;" may open the value, and either kind may close it.
			if( nMark1 != -1 && nMark2 != -1 )
				nMark = WCMisc.min( nMark1,nMark2 );
			else
				nMark = WCMisc.max( nMark1,nMark2 );
     	
			if( nMark== -1 )
				break;
     	
			if( nMark == nMark1 )
				nStartIndex = nMark + "\"".length();
			else
				nStartIndex = nMark + "&quot;".length();
            
			nEndIndex = nStartIndex;
     	
			nMark1 = strStrI( strData,"\"",nEndIndex );
			nMark2 = strStrI( strData,"&quot;",nEndIndex );
		
			if( nMark1 != -1 && nMark2 != -1 )
				nMark = WCMisc.min( nMark1,nMark2 );
			else
				nMark = WCMisc.max( nMark1,nMark2 );
            
			if( nMark == -1 )
				break;

			// A backslash just before the closing quote is left out of the value. Example: "abc\"
			// gives abc.
			if( nMark > nStartIndex && strData.charAt( nMark-1 ) == '\\' )
				--nMark;
			
			nEndIndex = nMark;
            
			/* user the above info to append the buffer */
			strURL = strData.substring( nStartIndex,nEndIndex );
    	
			/* check if the url is built from pieces joined with "+" in javascript */
			if( strURL == "/" || strURL == "\\" ){ 
				String strNextWord = findNextWord( strData,nEndIndex,nLastIndex );
				if( strNextWord.indexOf( "+" ) == 0 ){
					nStartIndex = nEndIndex + 0; 
					continue;
				}
			}
    	
			WCMisc wcMisc = new WCMisc( strURL );
			// The processed text from wcMisc is stored, not the raw substring. Values that fail
			// the check go to searchForSpecialCases, which may add its own entries.
			if( isValidURL( wcMisc.m_pString ) ){
				strURL = wcMisc.m_pString.m_strData;
				vData.add( strURL ); 
				bReturn = true;
			}else{
				if( searchForSpecialCases( strURL,vData ) ){
					bReturn = true;
				}
			}
    	
			// The closing quote becomes the next opening one, so the text between two strings is
			// also tried as a value.
			nStartIndex = nEndIndex + 0;
		}
    	
		return bReturn;
	}
	
	protected	boolean searchForQuatations2( String strData,Vector<String> vData )
	{
		boolean	bReturn = false;
		
		int		nStartIndex = 0;
		int		nEndIndex,nMark;
		String	strURL = new String();
		
		int nLastIndex = strData.length()-1;
		
// find all url names appeared in the String,and they
// are considered as ojb tags
		while( nStartIndex <= nLastIndex ){
	/* finding the "'" */
			if( ( nMark = strStrI( strData,"'",nStartIndex ) ) == -1 )
				break;
			nStartIndex = nMark + "'".length();
			nEndIndex = nStartIndex;
     	
			if( ( nMark = strStrI( strData,"'",nEndIndex ) ) == -1 )
				break;
		
			if( nMark > nStartIndex && strData.charAt( nMark-1 ) == '\\' )
				--nMark;
			
			nEndIndex = nMark;
			/* user the above info to append the buffer */
			strURL = strData.substring( nStartIndex,nEndIndex );
    	
			/* check if the url is built from pieces joined with "+" in javascript */
			if( strURL == "/" || strURL == "\\" ){ 
				String strNextWord = findNextWord( strData,nEndIndex,nLastIndex );
				if( strNextWord.indexOf( "+" ) == 0 ){
					nStartIndex = nEndIndex;
					continue;
				}
			}
    	
			WCMisc wcMisc = new WCMisc( strURL );
			if( isValidURL( wcMisc.m_pString ) ){
				strURL = wcMisc.m_pString.m_strData;
				vData.add( strURL );
				bReturn = true;
			}else{
				if( searchForSpecialCases( strURL,vData ) ){
					bReturn = true;
				}
			}
			
			nStartIndex = nEndIndex;
		}
		
		return bReturn;
	}	
	
} // class WCParser
