package wc;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

/**
* This class implements html parser - identifies links and other web objects in files.
*
* WCParser keeps the entry of the last found tag in m_nCurTagIndex. findStartTag sets it, and
* findEndTag, parseString, callTagMethod and replaceStringLinks read it. These calls must run in
* that order on one instance, with no other search in between.
*
* Extracts link targets, form login URLs and FTP listing entries from tag text and files, adding
* each one found to the caller's vector.
*/
public class WCParser { 
	/** Constant which means link tag. */
	static final String SUBTAG_SRC = "SRC";				
	/** Constant which means link tag. */
	static final String SUBTAG_LOWSRC = "LOWSRC";
	/** Constant which means link tag. */
	static final String SUBTAG_HREF = "HREF";			
	/** Constant which means "=". */
	static final String SUBTAG_EQUAL = "=";			

	/** Constant which means quatation mark. */
	static final String SUBTAG_QUATATION = "\"";
	/** Constant which means quatation mark in the exclusive JS string. */
	static final String SUBTAG_QUATATION_EX = "&quot;";
	/** Constant which means quatation mark. */
	static final String SUBTAG_QUATATION2 = "'";
	/** Constant which means quatation mark. */
	static final String SUBTAG_QUATATION3 = "\\\"";

	/**
	 * This is the start of an applet parameter element. Its value is read from the VALUE attribute
	 * below.
	 */
	static final String SUBTAG_PARAM = "<PARAM";		
	static final String SUBTAG_VALUE = "VALUE";			// VALUE - value of the parameter in applet.
	static final String SUBTAG_IMAGE = "<IMG";			
	/** Constant which means link tag. */
	static final String SUBTAG_BACKGROUND = "BACKGROUND";	
	/** Constant which means link tag. */
	static final String SUBTAG_CODE = "CODE";			
	/** Constant which means link tag. */
	static final String SUBTAG_URL = "URL";				
	/** Constant which means link tag. */
	static final String SUBTAG_ACTION = "ACTION";			
	/**
	 * These are the same texts the m_tagInfo entry for TAG_COMMENTS uses.
	 */
	static final String SUBTAG_COMMENT_START = "<!--";	
	static final String SUBTAG_COMMENT_END = "-->";	
	/**
	 * Like the table's end texts, the TD end omits the leading '<'.
	 */
	static final String SUBTAG_TD_START = "<TD";	
	static final String SUBTAG_TD_END = "/TD>";	
	/**
	 * ONCLICK and the ON... event attributes below can hold script code that contains links.
	 */
	static final String SUBTAG_ONCLICK = "ONCLICK";		
	/** Constant which means link tag. */
	static final String SUBTAG_ONMOUSEOVER = "ONMOUSEOVER";	
	/** Constant which means link tag. */
	static final String SUBTAG_ONMOUSEENTER = "ONMOUSEENTER";
	/** Constant which means link tag. */
	static final String SUBTAG_ONMOUSEOUT = "ONMOUSEOUT";		
	/** Constant which means link tag. */
	static final String SUBTAG_ONMOUSEDOWN = "ONMOUSEDOWN";
	/** Constant which means link tag. */
	static final String SUBTAG_ONMOUSEUP = "ONMOUSEUP";
	/** Constant which means link tag. */
	static final String SUBTAG_ONMOUSELEAVE = "ONMOUSELEAVE";
	/** Constant which means link tag. */
	static final String SUBTAG_ONSUBMIT = "ONSUBMIT";
	/** Constant which means link tag. */
	static final String SUBTAG_ONBLUR = "ONBLUR";
	/** Constant which means link tag. */
	static final String SUBTAG_ONCHANGE = "ONCHANGE";
	/** Constant which means link tag. */
	static final String SUBTAG_ONFOCUS = "ONFOCUS";
	/** Constant which means link tag. */
	static final String SUBTAG_ONRESET = "ONRESET";
	/** Constant which means link tag. */
	static final String SUBTAG_ONSELECT = "ONSELECT";
	/** Constant which means link tag. */
	static final String SUBTAG_ONLOAD = "ONLOAD";
	static final String SUBTAG_ONUNLOAD = "ONUNLOAD";
	/**
	 * These match the m_tagInfo entry for TAG_SCRIPT. The end text omits the leading '<'.
	 */
	static final String SUBTAG_SCRIPT_START = "<SCRIPT";	
	static final String SUBTAG_SCRIPT_END = "/SCRIPT>";	
	/**
	 * This is the applet attribute giving the base location for CODE and ARCHIVE.
	 */
	static final String SUBTAG_CODEBASE = "CODEBASE";	
	/**
	 * The OPTION start text is the same as SUBTAG_OPTION below.
	 */
	static final String SUBTAG_OPTION_START = "<OPTION";	
	static final String SUBTAG_OPTION_END = "</OPTION>";
	/** Constant which means closing "greater than" symbol for tags. */
	static final String SUBTAG_END = ">";	
	/**
	 * Unlike "<BODY", this text includes the closing '>', so it matches only a tag with no
	 * attributes.
	 */
	static final String SUBTAG_HTML = "<HTML>";
	static final String SUBTAG_BODY = "<BODY";				// BODY tag ( will have method 'ONLOAD' in it sometimes ) 
	static final String SUBTAG_SELECT_START = "<SELECT";	// SELECT is in a form ( will have NAME and METHOD properties in it ). 
	static final String SUBTAG_SELECT_END = "/SELECT>";	// SELECT is in a form ( will have NAME and METHOD properties in it ). 
	static final String SUBTAG_OPTION = "<OPTION";	
	static final String SUBTAG_NAME= "NAME";				// NAME property of the form 
	static final String SUBTAG_METHOD = "METHOD";			// METHOD of the form 
	static final String SUBTAG_INPUT_START = "<INPUT";				// INPUT tag ( will have TYPE property which can be among button, submit, etc. ) 
	/**
	 * This is the same text as SUBTAG_END, since an INPUT tag closes at its first '>'.
	 */
	static final String SUBTAG_INPUT_END = ">";				// INPUT tag ( will have TYPE property which can be among button, submit, etc. ) 
	static final String SUBTAG_TYPE = "TYPE";				// TYPE property of the INPUT tag 
	static final String SUBTAG_META = "<META";				// META information. 
	static final String SUBTAG_WIDTH = "WIDTH";				// WIDTH parameter of the applet. 
	static final String SUBTAG_HEIGHT = "HEIGHT";			// HEIGHT parameter of the applet. 
	static final String SUBTAG_FRAMESET = "FRAMESET";		// Frame data.
	static final String SUBTAG_COLS = "COLS";				// COLS parameter of the frameset 
	static final String SUBTAG_ROWS = "ROWS";				// ROWS parameter of the frameset 
	static final String SUBTAG_ARCHIVE = "ARCHIVE";			// ARCHIVE parameter (containing jar or zip) of the applet 
	/**
	 * These are attributes of the META tag. Under the HTML standard, a refresh META can carry a
	 * "URL=" target inside its CONTENT value.
	 */
	static final String SUBTAG_HTTP_EQUIV = "HTTP-EQUIV";	
	static final String SUBTAG_CONTENT = "CONTENT";	
	/**
	 * The closing bracket ends the "URL(" entry of m_tagInfo.
	 */
	static final String SUBTAG_RND_BRACKET_S = "(";	
	static final String SUBTAG_RND_BRACKET_E = ")";	

	static final String SUBTAG_STYLE = "STYLE";				// STYLE property 
	/**
	 * Zero is not listed in m_tagInfo, so it can stand for text that matched no entry.
	 */
	static final int TAG_UNKNOWN = 0;						// Unknown tag. 
	static final int TAG_TITLE = 1;							// TITLE tag 
	static final int TAG_FRAME = 2;							// FRAME tag ( will have SRC property in it ) 
	static final int TAG_BODY = 3;							// BODY tag ( will have method 'ONLOAD' in it sometimes ) 
	static final int TAG_ANCHOR = 4;						// Anchor tag. May have many properties including "HREF" or "NAME", etc. 
	static final int TAG_IMAGE = 5;							// IMAGE tag. Have SRC inside it. 
	static final int TAG_APPLET = 6;						// APPLET tag. Will have WIDTH, HEIGHT, CODEBASE, ARCHIVE, CODE, NAME, etc. properties.
	/**
	 * This is the number of the "<BGSOUND" entry in m_tagInfo.
	 */
	static final int TAG_BGSOUND = 7;
	static final int TAG_AREA = 8;							// AREA tag inside the MAP. It can have SRC property of the file. 
	/**
	 * This is the number of the "<OBJECT" entry, the only empty-element-style media tag here with
	 * its own "/OBJECT>" end.
	 */
	static final int TAG_OBJECT = 9;
	static final int TAG_EMBED = 10;							// Embedded object.
	static final int TAG_SCRIPT = 11;						// JavaScript.
	static final int TAG_META = 12;							// Meta tag - all the info is usually there.
	static final int TAG_FORM = 13;							// Form tag - all the info is usually there.
	static final int TAG_INPUT = 14;						// Input tag for the form.
	static final int TAG_SELECT = 15;						// Select tag in the form - will have options.
	static final int TAG_COMMENTS = 16;						// Comments tag.
	static final int TAG_LINK = 17;							// Link tag - will have HREF property in it. 
	static final int TAG_TABLE = 18;						// Table tag.
	static final int TAG_TABLE_TH = 19;						// Table tag - th.
	static final int TAG_TABLE_TD = 20;						// Table tag - td.
	static final int TAG_BASE = 21;							// <BASE HREF="path"> tag.
	static final int TAG_STYLE = 22;						// STYLE information.
	static final int TAG_JS_URL = 23;						// URL information in the JS code.
	static final int TAG_DIV = 24;							// DIV information.
	static final int TAG_AUDIO = 25;						// AUDIO information.
	static final int TAG_VIDEO = 26;						// VIDEO information.
	static final int TAG_SOURCE = 27;						// SOURCE information.

	/**
	* Class which helps us manage the tags easier and provide easier access to tag names and relevant data.
	* @param m_strStart Tag's start text.
	* @param m_strEnd Tag end text.
	* @param m_bSeparator If tag has separators between elements (true - yes, false - no).
	* @param m_nNumber Number of the tag according to our tables.
	*/
	public class CTagInfo
	{
		/**
		 * This is the upper-case text that opens the tag. All start texts in m_tagInfo are upper
		 * case.
		 */
		String m_strStart;		
		/**
		 * Most end texts omit the leading '<', as in "/APPLET>". Tags closed by the first '>' use
		 * SUBTAG_END.
		 */
		String m_strEnd;
		/**
		 * This is false for TITLE, comments and "URL(", whose content is taken as a whole rather
		 * than split into attributes.
		 */
		boolean m_bSeparator;
		/**
		 * This holds one of the TAG_ constants. It is not unique per entry: "<FRAME" and "<IFRAME"
		 * share TAG_FRAME.
		 */
		int m_nNumber;
		
		/**
		* Constructor of the class.
		*/
		public CTagInfo( String strStart, String strEnd, boolean bSeparator, int nNumber )
		{
			// Values are stored as passed; the table entries supply non-null texts.
			m_strStart = strStart;
			m_strEnd = strEnd;
			m_bSeparator = bSeparator;
			m_nNumber = nNumber;
		}
	};

	/**
	* Table of the tags with relevant information with different data methods.
	* @param m_strStart Tag's start text.
	* @param m_strEnd Tag end text.
	* @param m_bSeparator If tag has separators between elements (TRUE - yes, FALSE - no).
	* @param m_nNumber Number of the tag according to our tables.
	*/
	CTagInfo[] m_tagInfo = new CTagInfo[] {
											new CTagInfo( "<TITLE>", "</TITLE>", false, TAG_TITLE ),
											new CTagInfo( "<FRAME", SUBTAG_END, true, TAG_FRAME ),
											new CTagInfo( "<IFRAME", SUBTAG_END, true, TAG_FRAME ),
											new CTagInfo( "<BODY", SUBTAG_END, true, TAG_BODY ),
											new CTagInfo( "<A", SUBTAG_END, true, TAG_ANCHOR ),
											new CTagInfo( "<IMG", SUBTAG_END, true, TAG_IMAGE ),
											new CTagInfo( "<APPLET", "/APPLET>", true, TAG_APPLET ),
											new CTagInfo( "<BGSOUND", SUBTAG_END, true, TAG_BGSOUND ),
											new CTagInfo( "<AREA", SUBTAG_END, true, TAG_AREA ),
											new CTagInfo( "<OBJECT", "/OBJECT>", true, TAG_OBJECT ),
											new CTagInfo( "<EMBED", SUBTAG_END, true, TAG_EMBED ),
											new CTagInfo( "<SCRIPT", SUBTAG_SCRIPT_END, true, TAG_SCRIPT ),
											new CTagInfo( "<META", SUBTAG_END, true, TAG_META ),
											new CTagInfo( "<FORM", "/FORM>", true, TAG_FORM ),
											new CTagInfo( "<INPUT", SUBTAG_END, true, TAG_INPUT ),
											new CTagInfo( "<SELECT", SUBTAG_SELECT_END, true, TAG_SELECT ),
											new CTagInfo( "<!--", SUBTAG_COMMENT_END, false, TAG_COMMENTS ),
											new CTagInfo( "<LINK", SUBTAG_END, true, TAG_LINK ),
											new CTagInfo( "<TABLE", SUBTAG_END, true, TAG_TABLE ),
											new CTagInfo( "<TH", SUBTAG_END, true, TAG_TABLE_TH ),
											new CTagInfo( "<TD", SUBTAG_END, true, TAG_TABLE_TD ),
											new CTagInfo( "<BASE", SUBTAG_END, true, TAG_BASE ),
											new CTagInfo( "<STYLE", "/STYLE>", true, TAG_STYLE ),
											new CTagInfo( "URL(", SUBTAG_RND_BRACKET_E, false, TAG_JS_URL ),
											new CTagInfo( "<DIV", SUBTAG_END, true, TAG_DIV ),
											new CTagInfo( "<AUDIO", SUBTAG_END, true, TAG_AUDIO ),
											new CTagInfo( "<VIDEO", SUBTAG_END, true, TAG_VIDEO ),
											new CTagInfo( "<SOURCE", ">", true, TAG_SOURCE )
											};

	/**
	* Class which helps us manage the inputs inside the forms.
	* @param m_strName Name of an input parameter.
	* @param m_strType Type of an input parameter.
	* @param m_strValue Standard value of an input parameter.
	* One form input. The name is never empty when it comes from findInputFormFields, but the type
	* and value may be "".
	*/
	public class CInputInfo
	{
		/**
		 * This is the NAME attribute of the INPUT element.
		 */
		String m_strName;
		/**
		 * This is the TYPE attribute, for example button or submit.
		 */
		String m_strType;
		/**
		 * This is the default VALUE the input carries in the form.
		 */
		String m_strValue;
		
		/**
		* Constructor of the class.
		*/
		public CInputInfo( String strName, String strType, String strValue )
		{
			m_strName = strName;
			m_strType = strType;
			m_strValue = strValue;
		}
	};

	/**
	* Class which helps us manage the special characters inside the files
	* @param m_strTag Represents Tag data.
	* @param m_chChar Represents relevant character for the tag.
	*/
	public class CSpecialChar
	{		
		/**
		 * This is the full entity text, including the leading '&' and, where present, the trailing
		 * ';'.
		 */
		String m_strTag;
		/**
		 * This is the single character that the entity in m_strTag stands for.
		 */
		char m_chChar;
		
		/**
		* Constructor of the class.
		*/
		public CSpecialChar( String strTag, char chChar )
		{
			m_strTag = strTag;
			m_chChar = chChar;
		}
	};

	/**
	* Table of special characters with relevant information with different data methods.
	* @param m_strTag Represents Tag data.
	* @param m_chChar Represents relevant character for the tag.
	*/
	CSpecialChar[] m_specialChar = new CSpecialChar[] {
	    new CSpecialChar( "&quot;", '"' ),                              /* quotation mark */
   		new CSpecialChar( "&amp;", '&' ),                               /* ampersand */
        new CSpecialChar( "&lt;", '<' ),                                /* < less than */
        new CSpecialChar( "&gt;", '>' ),                                /* > greater than */
        new CSpecialChar( "&nbsp;", (char) 0xA0 ),                      /* no-break space = non-breaking space */
        new CSpecialChar( "&iexcl;", (char) 0xA1 ),                     /* ¡ inverted exclamation mark */
        new CSpecialChar( "&cent;", (char) 0xA2 ),                      /* ¢ cent sign */
        new CSpecialChar( "&pound;", (char) 0xA3 ),                     /* £ pound sign */
        new CSpecialChar( "&curren;", (char) 0xA4 ),                    /* ¤ currency sign */
        new CSpecialChar( "&yen;", (char) 0xA5 ),                       /* ¥ yen sign = yuan sign */
        new CSpecialChar( "&brvbar;", (char) 0xA6 ),                    /* ¦ broken bar = broken vertical bar */
        new CSpecialChar( "&sect;", (char) 0xA7 ),                      /* § section sign */
        new CSpecialChar( "&uml;", (char) 0xA8 ),                       /* ¨ diaeresis = spacing diaeresis */
        new CSpecialChar( "&copy;", (char) 0xA9 ),                      /* © copyright sign */
        new CSpecialChar( "&ordf;", (char) 0xAA ),                      /* ª feminine ordinal indicator */
        new CSpecialChar( "&laquo;", (char) 0xAB ),                     /* « left-pointing double angle quotation mark = left pointing guillemet */
        new CSpecialChar( "&not;", (char) 0xAC ),                       /* ¬  not sign = angled dash */
        new CSpecialChar( "&shy;", (char) 0xAD ),                       /* soft hyphen = discretionary hyphen */
        new CSpecialChar( "&reg;", (char) 0xAE ),                       /* ® registered sign = registered trade mark sign */
        new CSpecialChar( "&macr;", (char) 0xAF ),                      /* ¯ macron = spacing macron = overline = APL overbar */
        new CSpecialChar( "&deg;", (char) 0xB0 ),                       /* ° degree sign */
        new CSpecialChar( "&plusmn;", (char) 0xB1 ),                    /* ± plus-minus sign = plus-or-minus sign */
        new CSpecialChar( "&sup2;", (char) 0xB2 ),                      /* ² superscript two = superscript digit two = squared */
        new CSpecialChar( "&sup3;", (char) 0xB3 ),                      /* ³ superscript three = superscript digit three = cubed */
        new CSpecialChar( "&acute;", (char) 0xB4 ),                     /* ´ acute accent = spacing acute */
        new CSpecialChar( "&micro;", (char) 0xB5 ),                     /* µ micro sign */
        new CSpecialChar( "&para;", (char) 0xB6 ),                      /* ¶ pilcrow sign = paragraph sign */
        new CSpecialChar( "&middot;", (char) 0xB7 ),                    /* · middle dot = Georgian comma = Greek middle dot */
        new CSpecialChar( "&cedil;", (char) 0xB8 ),                     /* ¸ cedilla = spacing cedilla */
        new CSpecialChar( "&sup1;", (char) 0xB9 ),                      /* ¹ superscript one = superscript digit one */
        new CSpecialChar( "&ordm;", (char) 0xBA ),                      /* º masculine ordinal indicator */
        new CSpecialChar( "&raquo;", (char) 0xBB ),                     /* » right-pointing double angle quotation mark = right pointing guillemet */
        new CSpecialChar( "&frac14;", (char) 0xBC ),                    /* ¼ vulgar fraction one quarter = fraction one quarter */
        new CSpecialChar( "&frac12;", (char) 0xBD ),                    /* ½ vulgar fraction one half = fraction one half */
        new CSpecialChar( "&frac34;", (char) 0xBE ),                    /* ¾ vulgar fraction three quarters = fraction three quarters */
        new CSpecialChar( "&iquest;", (char) 0xBF ),                    /* ¿ inverted question mark = turned question mark */
        new CSpecialChar( "&Agrave;", (char) 0xC0 ),                    /* À latin capital letter A with grave = latin capital letter A grave */
	    new CSpecialChar( "&Aacute;", (char) 0xC1 ),                    /* Á latin capital letter A with acute */
	    new CSpecialChar( "&circ;", (char) 0xC2 ),                      /*  latin capital letter A with circumflex */
        new CSpecialChar( "&Atilde;", (char) 0xC3 ),                    /* Ã latin capital letter A with tilde */
        new CSpecialChar( "&Auml", (char) 0xC4 ),                       /* Ä latin capital letter A with diaeresis */
        new CSpecialChar( "&ring;", (char) 0xC5 ),                      /* Å latin capital letter A with ring above = latin capital letter A ring */
        new CSpecialChar( "&AElig;", (char) 0xC6 ),                     /* Æ latin capital letter AE = latin capital ligature AE */
        new CSpecialChar( "&Ccedil;", (char) 0xC7 ),                    /* Ç latin capital letter C with cedilla */
        new CSpecialChar( "&Egrave;", (char) 0xC8 ),                    /* È latin capital letter E with grave */
        new CSpecialChar( "&Eacute;", (char) 0xC9 ),                    /* É latin capital letter E with acute */
        new CSpecialChar( "&Ecirc;", (char) 0xCA ),                     /* Ê latin capital letter E with circumflex */
        new CSpecialChar( "&Euml;", (char) 0xCB ),                      /* Ë latin capital letter E with diaeresis */
        new CSpecialChar( "&Igrave;", (char) 0xCC ),                    /* Ì latin capital letter I with grave */
        new CSpecialChar( "&Iacute;", (char) 0xCD ),                    /* Í latin capital letter I with acute */
        new CSpecialChar( "&Icirc;", (char) 0xCE ),                     /* Î latin capital letter I with circumflex */
        new CSpecialChar( "&Iuml;", (char) 0xCF ),                      /* Ï latin capital letter I with diaeresis */
        new CSpecialChar( "&ETH;", (char) 0xD0 ),                       /* Ð latin capital letter ETH */
        new CSpecialChar( "&Ntilde;", (char) 0xD1 ),                    /* Ñ latin capital letter N with tilde */
        new CSpecialChar( "&Ograve;", (char) 0xD2 ),                    /* Ò latin capital letter O with grave */
        new CSpecialChar( "&Oacute;", (char) 0xD3 ),                    /* Ó latin capital letter O with acute */
        new CSpecialChar( "&Ocirc;", (char) 0xD4 ),                     /* Ô latin capital letter O with circumflex */
        new CSpecialChar( "&Otilde;", (char) 0xD5 ),                    /* Õ latin capital letter O with tilde */
        new CSpecialChar( "&Ouml;", (char) 0xD6 ),                      /* Ö latin capital letter O with diaeresis */
        new CSpecialChar( "&times;", (char) 0xD7 ),                     /* × multiplication sign */
        new CSpecialChar( "&Oslash;", (char) 0xD8 ),                    /* Ø latin capital letter O with stroke = latin capital letter O slash */
	    new CSpecialChar( "&Ugrave;", (char) 0xD9 ),                    /* Ù latin capital letter U with grave */
	    new CSpecialChar( "&Uacute;", (char) 0xDA ),                    /* Ú latin capital letter U with acute */
	    new CSpecialChar( "&Ucirc;", (char) 0xDB ),                     /* Û latin capital letter U with circumflex */
	    new CSpecialChar( "&Uuml;", (char) 0xDC ),                      /* Ü latin capital letter U with diaeresis */
	    new CSpecialChar( "&Yacute;", (char) 0xDD ),                    /* Ý latin capital letter Y with acute */
	    new CSpecialChar( "&THORN;", (char) 0xDE ),                     /* Þ latin capital letter THORN */
	    new CSpecialChar( "&szlig;", (char) 0xDF ),                     /* ß latin small letter sharp s = ess-zed */
	    new CSpecialChar( "&agrave;", (char) 0xE0 ),                    /* à latin small letter a with grave = latin small letter a grave */	
	    new CSpecialChar( "&aacute;", (char) 0xE1 ),                    /* á latin small letter a with acute */
	    new CSpecialChar( "&acirc;", (char) 0xE2 ),                     /* â latin small letter a with circumflex */
	    new CSpecialChar( "&atilde;", (char) 0xE3 ),                    /* ã latin small letter a with tilde */
	    new CSpecialChar( "&auml;", (char) 0xE4 ),                      /* ä latin small letter a with diaeresis */
	    new CSpecialChar( "&aring;", (char) 0xE5 ),                     /* å latin small letter a with ring above = latin small letter a ring */
	    new CSpecialChar( "&aelig;", (char) 0xE6 ),                     /* æ latin small letter ae = latin small ligature ae */
	    new CSpecialChar( "&ccedil;", (char) 0xE7 ),                    /* ç latin small letter c with cedilla */
	    new CSpecialChar( "&egrave;", (char) 0xE8 ),                    /* è latin small letter e with grave */
	    new CSpecialChar( "&eacute;", (char) 0xE9 ),                    /* é latin small letter e with acute */
	    new CSpecialChar( "&ecirc;", (char) 0xEA ),                     /* ê latin small letter e with circumflex */
	    new CSpecialChar( "&euml;", (char) 0xEB ),                      /* ë latin small letter e with diaeresis */
	    new CSpecialChar( "&igrave;", (char) 0xEC ),                    /* ì latin small letter i with grave */
	    new CSpecialChar( "&iacute;", (char) 0xED ),                    /* í latin small letter i with acute */
	    new CSpecialChar( "&icirc;", (char) 0xEE ),                     /* î  latin small letter i with circumflex */
	    new CSpecialChar( "&iuml;", (char) 0xEF ),                      /* ï latin small letter i with diaeresis */
	    new CSpecialChar( "&ieth;", (char) 0xF0 ),                      /* ð latin small letter eth */
	    new CSpecialChar( "&ntilde;", (char) 0xF1 ),                    /* ñ latin small letter n with tilde */
	    new CSpecialChar( "&ograve;", (char) 0xF2 ),                    /* ò latin small letter o with grave */
	    new CSpecialChar( "&oacute;", (char) 0xF3 ),                    /* ó latin small letter o with acute */
	    new CSpecialChar( "&ocirc;", (char) 0xF4 ),                     /* ô latin small letter o with circumflex */
	    new CSpecialChar( "&otilde;", (char) 0xF5 ),                    /* õ latin small letter o with tilde */
	    new CSpecialChar( "&ouml;", (char) 0xF6 ),                      /* ö latin small letter o with diaeresis */
	    new CSpecialChar( "&divide;", (char) 0xF7 ),                    /* ÷ division sign */
	    new CSpecialChar( "&oslash;", (char) 0xF8 ),                    /* ø latin small letter o with stroke, = latin small letter o slash */
	    new CSpecialChar( "&ugrave;", (char) 0xF9 ),                    /* ù latin small letter u with grave */
	    new CSpecialChar( "&uacute;", (char) 0xFA ),                    /* ú latin small letter u with acute */
	    new CSpecialChar( "&ucirc;", (char) 0xFB ),                     /* û latin small letter u with circumflex */
	    new CSpecialChar( "&uuml;", (char) 0xFC ),                      /* ü latin small letter u with diaeresis */
	    new CSpecialChar( "&yacute;", (char) 0xFD ),                    /* ý latin small letter y with acute */
	    new CSpecialChar( "&thorn;", (char) 0xFE ),                     /* þ latin small letter thorn */
	    new CSpecialChar( "&yuml;", (char) 0xFF ),                      /* ÿ latin small letter y with diaeresis */
	};

	/** Contains part of URL which identifies that it has been downloaded by POST method. */
	static final String WC_POST_MACRO = "?wcpost.";
	
	/** Contains part of URL which identifies that it has been downloaded by LOGINPOST method. */
	static final String WC_LOGINPOST_MACRO = "?wclogin.";

	/**
	 * These are the start and end delimiters of a macro inside a URL. The two texts are used as a
	 * pair.
	 */
	final String WC_URL_MACRO_START = "{:";
	final String WC_URL_MACRO_END = "}";

	/** Suspend parsing threads for while getting too much lines to process. */
	final int PARSER_SUSPEND_LINES = 100;
	
	/** Recursion limit. */
	final int PARSER_RECURSION_LIMIT = 100;

	/**
	 * This is the document that receives progress updates, file deletions and tree updates. Its
	 * project data decides whether links are converted.
	 * Supplies the download speed used by suspend and the user ID and password used for form
	 * logins.
	 */
	WCDoc m_wcDoc;
	
	/** Index of the current tag. */
	// index of the tag found by findStartTag
	int m_nCurTagIndex = -1;
	
	/** Index in the line of the comments start. */
	// index of the start of an open comments tag;
	// -1 when comments tag isn't open;
	int m_nCommStartIndex = -1;
	
	/**
	 * Results of the extract methods. They stay -1 until one of them is first called.
	 * These are read right after extractFileName or extractFileNameEx returns true. The next
	 * extraction call on this instance overwrites them.
	 * Bounds of the last extracted value. Each use takes the substring right after extractFileName
	 * or extractString returns true, before any further extraction call.
	 * Start and end of the value found by the last extract call; read them right after that call,
	 * before the next one overwrites them.
	 */
	/** Index in the line of the link we got. */
	int m_nStrStartIndex = -1;
	
	/** Index in the line of the link we got. */
	int m_nStrEndIndex = -1;
	
	/** Index in the line of the beginning of the next link. */
	/**
	 * Where findInputFormFields left off, read by findLoginFormFields to find the next input.
	 */
	int m_nStrNextStartIndex = -1;

	/**
	* Constructor of the class.
	*/
	public WCParser( WCDoc wcDoc )
	{
		m_wcDoc = wcDoc;
	}

	/**
	* This method parses the file and calls subfunction to find all the links there.
	* @param strURL Url address of the file for which we looking for all the links.
	* @param strFileName Name of the file for which we looking for all the links.
	* @param cNode Node of the downloaded file.
	* @param nThreadIndex Index of the thread we are making requests from.
	* @param bUseParentPath true - if we use parent path for finding relative paths, false - if we use current path for the url.
	* @return true - success operation, false - otherwise.
	*/
	public boolean findAllLinks( String strURL, String strFileName, WCDocNode cNode, int nThreadIndex, boolean bUseParentPath )
	{
		// This stays true unless the parser returns false or an I/O exception is caught.
		boolean bReturn = true;
		try
		{
			WCUrl wcUrl = new WCUrl();
			WCMisc wcCurURLpath = new WCMisc();
			// The status shown while the file is analysed.
			m_wcDoc.updateDownloadInfoTable( "", "", "Analyzing...", nThreadIndex, WCDownloadPanel.UPDATE_FILESTATUS );				

			boolean bConvertLinks = m_wcDoc.m_wcProjectData.getConvertWhenDwnld();
			WCMisc wcConverted = new WCMisc();

			File fileTemp = new File( strFileName );
	        RandomAccessFile fileRead = new RandomAccessFile( fileTemp, "r" );
            // The base path chosen here resolves every relative link found in the file. With
            // bUseParentPath set, links resolve against the parent's directory instead of this
            // file's.
            if( !bUseParentPath )
            {
                // We have to find all the links on the page and download that links too.
                wcCurURLpath.m_pString.m_strData = wcUrl.extractURLpath( strURL );
            }
            else
            {
                // We have to find all the links on the page and download that links too, but only on the same level as parent.
                String strParentUrl;
                // A node without a parent is the root of the tree, so its own URL serves as the
                // base for relative links.
                if( cNode.m_cParentNode != null )
                {
                	strParentUrl = cNode.m_cParentNode.getURL();
                	if( strParentUrl == "" ) strParentUrl = strURL;
                }
                else strParentUrl = strURL;
                
                wcCurURLpath.m_pString.m_strData = wcUrl.extractURLpath( strParentUrl );
            }

			// wcConverted is filled by the parser but is saved only when bConvertLinks is true.
			bReturn = parseFile( fileRead, wcCurURLpath.m_pString, cNode, bConvertLinks, wcConverted.m_pString );
            // The read handle is closed before the file is deleted and written again under the
            // same name.
            fileRead.close();
            
            if( bConvertLinks )
            {
            	// Converted file has to be saved.
    			long lModified = fileTemp.lastModified();
    			
            	// The file is removed before it is written again because opening an existing file
            	// in "rw" mode does not truncate it. A converted text shorter than the original
            	// would otherwise keep the old file's trailing bytes.
            	m_wcDoc.deleteFile( strFileName );
            	
            	File fileDst = new File( strFileName );
                RandomAccessFile rafileDst = new RandomAccessFile( fileDst, "rw" );
                // writeBytes stores only the low eight bits of each char, so every character of
                // the converted text is written as a single byte.
                rafileDst.writeBytes( wcConverted.m_pString.m_strData );
                rafileDst.close();
                
                fileDst.setLastModified( lModified );
            }
            
			// Update tree in the main program.			
			m_wcDoc.updateTreeControl( true, cNode );

		} catch( FileNotFoundException e ) { bReturn = false;
		} catch( IOException e ) { bReturn = false; }

		// false means the file was missing, an I/O error occurred, or the parser reported failure.
		return( bReturn );
	}

	/**
	* This method parses a text or binary file and calls subfunction to find all the links there.
	* @param strURL Url address of the file for which we looking for all the links.
	* @param strFileName Name of the file for which we looking for all the links.
	* @param cNode Node of the downloaded file.
	* @param nThreadIndex Index of the thread we are making requests from.
	* @param bTextFile If this is a text-based file (CSS, code, text).
	* @param bUseParentPath true - if we use parent path for finding relative paths, false - if we use current path for the url.
	* @return true - success operation, false - otherwise.
	*/
	public boolean findAllLinksEx( String strURL, String strFileName, WCDocNode cNode, int nThreadIndex, boolean bTextFile, boolean bUseParentPath )
	{
		// This stays true unless the chosen parser returns false or an I/O exception is caught.
		boolean bReturn = true;
		try
		{
			WCUrl wcUrl = new WCUrl();
			WCMisc wcCurURLpath = new WCMisc();
			m_wcDoc.updateDownloadInfoTable( "", "", "Analyzing...", nThreadIndex, WCDownloadPanel.UPDATE_FILESTATUS );				

			// Conversion during download applies only to text files recognised as CSS, and only
			// when a conversion method is chosen (non-zero) and converting on download is enabled.
			// Binary files and other text files are never rewritten here.
			boolean bConvertLinks = bTextFile && wcUrl.isCSSFile( strFileName ) &&
									m_wcDoc.m_wcProjectData.getConvLinksMethod() != 0 &&
									m_wcDoc.m_wcProjectData.getConvertWhenDwnld();
			WCMisc wcConverted = new WCMisc();

			File fileTemp = new File( strFileName );
	        RandomAccessFile fileRead = new RandomAccessFile( fileTemp, "r" );
            if( bUseParentPath )
            {
                String strParentUrl;

                // We have to find all the links on the page and download that links too, but only on the same level as parent.
                if( cNode.m_cParentNode != null )
                {
                	strParentUrl = cNode.m_cParentNode.getURL();
                	if( strParentUrl == "" ) strParentUrl = strURL;
                }
                else strParentUrl = strURL;
                
                wcCurURLpath.m_pString.m_strData = wcUrl.extractURLpath( strParentUrl );
            }
            else
            {
                // We have to find all the links on the page and download that links too.
                wcCurURLpath.m_pString.m_strData = wcUrl.extractURLpath( strURL );
            }

            // Only the text parser receives the conversion buffer. The binary parser cannot
            // produce converted content, which matches bConvertLinks requiring bTextFile.
            if( bTextFile ) bReturn = parseTextFile( fileRead, wcCurURLpath.m_pString, cNode, bConvertLinks, wcConverted.m_pString );
            else bReturn = parseBinFile( fileRead, wcCurURLpath.m_pString, cNode );

            fileRead.close();
            
            if( bConvertLinks )
            {
            	// Converted file has to be saved.
    			long lModified = fileTemp.lastModified();
    			
            	// As in findAllLinks, the old file is deleted first because "rw" mode does not
            	// truncate, so leftover bytes past the new end would remain.
            	m_wcDoc.deleteFile( strFileName );
            	
            	File fileDst = new File( strFileName );
                RandomAccessFile rafileDst = new RandomAccessFile( fileDst, "rw" );
                // writeBytes keeps only the low byte of each char of the converted text.
                rafileDst.writeBytes( wcConverted.m_pString.m_strData );
                rafileDst.close();
                
                fileDst.setLastModified( lModified );
            }

			// Update tree in the main program.			
			m_wcDoc.updateTreeControl( true, cNode );

		} catch( FileNotFoundException e ) { bReturn = false;
		} catch( IOException e ) { bReturn = false; }

		return( bReturn );
	}

	/**
	* This method parses the file and calls subfunction to find all the links there.
	* @param strURL Url address of the file for which we looking for all the links.
	* @param strFileName Name of the file for which we looking for all the links.
	* @param cNode Node of the downloaded file.
	* @param nThreadIndex Index of the thread we are making requests from.
	* @return true - success operation, false - otherwise.
	*/
	public boolean findFtpLinks( String strURL, String strFileName, WCDocNode cNode, int nThreadIndex )
	{
		boolean bReturn = true;
		try
		{
			WCUrl wcUrl = new WCUrl();
			WCMisc wcCurURLpath = new WCMisc();
			m_wcDoc.updateDownloadInfoTable( "", "", "Analyzing...", nThreadIndex, WCDownloadPanel.UPDATE_FILESTATUS );		

			m_wcDoc.m_wcProjectData.getConvertWhenDwnld();
			new WCMisc();

			File fileTemp = new File( strFileName );
	        RandomAccessFile fileRead = new RandomAccessFile( fileTemp, "r" );
            // FTP listings always resolve against their own URL path. There is no parent-path
            // option here.
            wcCurURLpath.m_pString.m_strData = wcUrl.extractURLpath( strURL );

			bReturn = parseFtpDirectory( fileRead, wcCurURLpath.m_pString, cNode );
            fileRead.close();
            
			// Update tree in the main program.			
			m_wcDoc.updateTreeControl( true, cNode );

		} catch( FileNotFoundException e ) { bReturn = false;
		} catch( IOException e ) { bReturn = false; }

		return( bReturn );
	}

	/**
	* This method replaces all links in the file of the node.
	* @param strFileName Name of the file.
	* @param cNode Node of the downloaded file.
	* @param bUseParentPath true - if we use parent path for finding relative paths, false - if we use current path for the url.
	* @return true - success operation, false - otherwise.
	*/
	public boolean replaceAllLinks( String strFileName, WCDocNode cNode, boolean bUseParentPath )
	{
		// This stays true unless the file name is empty, replaceFileLinks fails, or an I/O
		// exception is caught.
		boolean bReturn = true;
		try
		{
			WCUrl wcUrl = new WCUrl();
			WCMisc wcMisc = new WCMisc();

			// A node without a local file name fails at once, before any temporary file is created
			// or any file is opened.
			if( cNode.m_strFileName.length() == 0 ) return false;

			// The temporary file is created in the default temporary directory with the "wcmac"
			// prefix. It lives there until it is renamed or deleted below.
			File fileTemp = File.createTempFile( "wcmac", ".tmp" );
	        RandomAccessFile rafileDst = new RandomAccessFile( fileTemp, "rw" );			
			File fileSrc = new File( cNode.m_strFileName );
			// The timestamp is read before the source is replaced, because the new file at this
			// path would otherwise carry the time of the rewrite.
			long lLastModified = fileSrc.lastModified();
	        RandomAccessFile rafileSrc = openSourceFile( fileSrc, rafileDst, fileTemp );

	        if( !bUseParentPath )
            {
                // Use the path of the current url.
                wcMisc.m_pString.m_strData = wcUrl.extractURLpath( cNode.getURL() );
            }
            else
            {
	        	String strParentUrl;
	        	
                // Use the path of the parent url.
                if( cNode.m_cParentNode != null )
                {
                	strParentUrl = cNode.m_cParentNode.getURL();
                	if( strParentUrl == "" ) strParentUrl = cNode.getURL();
                }
                else strParentUrl = cNode.getURL();
                
                wcMisc.m_pString.m_strData = wcUrl.extractURLpath( strParentUrl );
            }
                
            // The source is read and the rewritten content goes to the temporary file, so the
            // original stays untouched until the rewrite reports success.
            bReturn = replaceFileLinks( rafileSrc, rafileDst, wcMisc.m_pString, cNode, true );
            
            // Both handles are closed before the source is deleted and the temporary file is
            // renamed onto its path.
            rafileDst.close();
            rafileSrc.close();
            
            if( bReturn )
            {
            	// The source is removed first so that the temporary file can take its name.
            	fileSrc.delete();				
            	if( fileTemp.renameTo( fileSrc ) )
	        	{
		        	// The original modification time is restored only when the rename succeeded.
		        	// If replaceFileLinks failed, the temporary file is dropped and the source is
		        	// kept as it was.
		        	fileSrc.setLastModified( lLastModified );
	        	}
    		}
            else fileTemp.delete();
		} catch( FileNotFoundException e ) { bReturn = false;
		} catch( IOException e ) { bReturn = false; }

		return( bReturn );
	}


	/**
	 * Opens the node's file for reading. If it is missing, the temporary copy is closed and
	 * deleted before the exception goes on.
	 */
	private RandomAccessFile openSourceFile( File fileSrc, RandomAccessFile rafileDst, File fileTemp ) throws IOException
	{
		try
		{
			return new RandomAccessFile( fileSrc, "r" );
		} catch( FileNotFoundException e )
		{
			rafileDst.close();
			fileTemp.delete();
			throw e;
		}
	}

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
		RandomAccessFile rafileSrc = openSourceFile( fileSrc, rafileDst, fileTemp);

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
		if (vData.get( 0) == null)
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
			if ((nStartIndex = findStartTag( strTag, nStartIndex)) == -1)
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
				if (nEndIndex >= strLine.length())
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
			if (nEndIndex >= strLine.length())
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
                strTag = strTag.substring(0, nStartIndex) + strTempTag + strTag.substring(nEndIndex);
                nEndIndex = nStartIndex + strTempTag.length();

                // nEndIndex is where the end marker starts; adding its length moves past it.
                nEndIndex += m_tagInfo[m_nCurTagIndex].m_strEnd.length();

                nStartIndex = nEndIndex;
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
        case TAG_TITLE:
            bReturn = tag_TITLE_method(strTag, vData, cNode);
            break;
        case TAG_FRAME: // <FRAME
            bReturn = tag_FRAME_method(strTag, vData);
            break;
        case TAG_BODY:
            bReturn = tag_BODY_method(strTag, vData);
            break;
        case TAG_ANCHOR: // <A tag
            bReturn = tag_ANCHOR_method(strTag, vData);
            break; 
        case TAG_IMAGE: // <IMG
            bReturn = tag_IMAGE_method(strTag, vData);
            break;
        case TAG_APPLET: // <APPLET
            bReturn = tag_APPLET_method(strTag, vData);
            break;
        case TAG_BGSOUND: // <BGSOUND
            bReturn = tag_BGSOUND_method(strTag, vData);
            break;
        case TAG_AREA: // <AREA
            bReturn = tag_AREA_method(strTag, vData);
            break;
        case TAG_OBJECT: // <OBJECT
            bReturn = tag_OBJECT_method(strTag, vData);
            break;
        case TAG_EMBED: // <EMBED
            bReturn = tag_EMBED_method(strTag, vData);
            break;
        case TAG_SCRIPT:// <SCRIPT
            bReturn = tag_SCRIPT_method(strTag, vData);
            break;
        case TAG_META: // <META
            bReturn = tag_META_method(strTag, vData);
            break;
        case TAG_FORM: // <FORM
            bReturn = tag_FORM_method(strTag, vData);
            break;
        case TAG_INPUT: // <INPUT
            bReturn = tag_INPUT_method(strTag, vData);//// INPUT tag
            break;
        case TAG_SELECT: // <SELECT
            bReturn = tag_SELECT_method(strTag, vData);//// SELECT tag
            break;
        case TAG_COMMENTS: // <!-- 
            bReturn = tag_COMMENTS_method(strTag, vData);
            break;
        case TAG_LINK: // <LINK
            bReturn = tag_LINK_method(strTag, vData);
            break;
        case TAG_TABLE: // <TABLE
            bReturn = tag_TABLE_method(strTag, vData);
            break;
        case TAG_TABLE_TH: // <TH
            bReturn = tag_TABLE_TH_method(strTag, vData);
            break;
        case TAG_TABLE_TD: // <TD
            bReturn = tag_TABLE_TD_method(strTag, vData);
            break;
        case TAG_BASE: // <BASE
            bReturn = tag_BASE_method(strTag, vData);
            break;
        case TAG_STYLE: // <STYLE
            bReturn = tag_STYLE_method(strTag, vData);
            break;
        case TAG_JS_URL: // javascript "url"
            bReturn = tag_JS_URL_method(strTag, vData);
            break;
        case TAG_DIV: // <div tag
            bReturn = tag_DIV_method(strTag, vData);
            break;
        case TAG_AUDIO: // <AUDIO
            bReturn = tag_AUDIO_method(strTag, vData);
            break;
        case TAG_VIDEO: // <VIDEO
            bReturn = tag_VIDEO_method(strTag, vData);
            break;
        case TAG_SOURCE: // <SOURCE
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
        int nFileSubType = WCDocNode.FST_UNKNOWN;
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
            if (nTagNumber == TAG_BASE) { //// BASE tag
                // extract base url
                pstrCurURLpath.m_strData = wcUrl.extractURLpath(strURL);
                m_wcDoc.setToPrepareRelativeLinks(true);
                cNode.setSubStatus(WCDocNode.NSUBSTATUS_TO_CONVERT);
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

                if (nFileType == WCDocNode.FT_UNKNOWN) { // file type not found from the name
                    WCMisc wcFileSubType = new WCMisc();
                    nFileType = m_wcDoc.requestUrlFileType(strFullURL, wcMisc.m_pBool, wcFileSubType.m_pInt);
                    nFileSubType = wcFileSubType.m_pInt.m_nData;
                }
       
                String strTitle = wcUrl.findShortFileName(strURL);

                // The node is built under the document lock, so no download thread takes or filters it half-built.
                synchronized (m_wcDoc) {
                    if (nFileType == WCDocNode.FT_HTML) {
                        cNewNode = m_wcDoc.addFolder(cNode);
                    } else if (nFileType == WCDocNode.FT_JAVA) {
                        cNewNode = m_wcDoc.addFolder(cNode);
                    } else if (nFileType == WCDocNode.FT_OTHER) {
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
                                        (nTagNumber != TAG_FRAME && 
                                         !wcUrl.isCSSFile(strFullURL)));

                        if (strTitle.length() == 0) strTitle = strFullURL;
                        cNewNode.setTitle(strTitle);
                    }
                }
            } else { 
                // link exists in the structure
                if (cNewNode.m_nStatus == WCDocNode.NSTATUS_NEW) {
                    String strTitle = wcUrl.findShortFileName(strURL);
                    if (strTitle.length() == 0) strTitle = strFullURL;
                    cNewNode.setTitle(strTitle);
                }

                wcUrl.parseURL(strFullURL, true, true, m_wcDoc,
                                wcMisc.m_pString, wcSetRelative.m_pBool);
            }
            
            if (bConvertLinks && cNewNode != null) { // if need to convert link; replace link by local copy link
                // check setting of relative <-> absolute
                if (!wcSetRelative.m_pBool.m_bData && !m_wcDoc.m_wcProjectData.getConvertWhenDwnld()) {
                    if (wcSetRelative.m_pBool.m_bData && cNode.getSubStatus() != WCDocNode.NSUBSTATUS_TO_CONVERT) {
                        boolean bImage = nTagNumber == TAG_IMAGE;
                        if (m_wcDoc.willConvertLink(cNewNode.getURL(), cNewNode.m_nLevel, m_wcDoc, cNewNode)) {
                            m_wcDoc.setToPrepareRelativeLinks(true);
                            cNode.setSubStatus(WCDocNode.NSUBSTATUS_TO_CONVERT);
                        }
                    }
                } else { // convert link to relative
                    boolean bImage = nTagNumber == TAG_IMAGE;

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
                cNode.setSubStatus(WCDocNode.NSUBSTATUS_TO_CONVERT);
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
			// The node is built under the document lock and stays taken by the thread that loaded
			// its file, so no other download thread takes it and loads the start page again.
			synchronized( m_wcDoc ) {
				// File type 1 becomes a folder under the root. Any other type becomes a link.
				if( nFileType == WCDocNode.FT_HTML )
					cNode = m_wcDoc.addFolder( m_wcDoc.getRootNode() );
				else
					cNode = m_wcDoc.addLink( m_wcDoc.getRootNode() );
				if( cNode == null )
					return null;

				cNode.setTitle( wcUrl.findShortFileName( strFileName ) );
				cNode.setURL( strURL );
				cNode.m_nFileType = nFileType;
				cNode.setStatus( WCDocNode.NSTATUS_TAKEN );

				// The start node is the first level of linking.
				cNode.m_nLinkLevel = 0;
			}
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
			}else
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
						
						if( nStart < 0 || nStart >= strData1.length() || nEnd < 0 || nEnd > strData1.length() )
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
			if( strURL.equals( "/" ) || strURL.equals( "\\" ) ){ 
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
			if( strURL.equals( "/" ) || strURL.equals( "\\" ) ){ 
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
			if (nFileType == WCDocNode.FT_UNKNOWN) {
				return false;
			} else if (nFileType == WCDocNode.FT_OTHER && !bEnabled) {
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
				sbTemp.replace(nPos1, nPos1 + m_specialChar[i].m_strTag.length(), String.valueOf(m_specialChar[i].m_chChar));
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
			nStartIndex = m_nStrEndIndex + 1;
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
		// A bound with digits or a step that is not an integer throws NumberFormatException out of this method.
		nStart = strHasDigits(strStart) ? Integer.parseInt(strStart.trim()) : 0;
		String strEnd, strInc;
		if ((nPos2 = strStrI(strMacro, "|", nPos1)) != -1) {
			strEnd = strMacro.substring(nPos1 + 1, nPos2);
			nEnd = strHasDigits(strEnd) ? Integer.parseInt(strEnd.trim()) : 0;
			strInc = strMacro.substring(nPos2 + 1, strMacro.length());
			nInc = Integer.parseInt(strInc.trim());
		} else {
			strEnd = strMacro.substring(nPos1 + 1, strMacro.length());
			nEnd = strHasDigits(strEnd) ? Integer.parseInt(strEnd.trim()) : 0;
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
			String strTemp = bDigits ? Integer.toString(nNumber) : String.valueOf((char) nNumber);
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



	protected boolean tag_IMAGE_method(String strTag, Vector<String> vData) {
		boolean bReturn = false;

		// Obtain Normal Links
		String[] strTags = { "LOWSRC", "SRC" };
		String strBuffer = strTag;
		int nQuant = strTags.length;
		int nStartIndex = 0, nMark = 0;
		WCMisc wcStart = new WCMisc();
		WCMisc wcMark = new WCMisc();
		for (int i = 0; i < nQuant; i++) {
			// The ints travel to findOneTag through WCMisc holders so it can move them. They carry
			// the positions from the previous pass, so the second pass resumes after the first
			// match instead of rescanning from 0.
			wcStart.m_pInt.m_nData = nStartIndex;
			wcMark.m_pInt.m_nData = nMark;

			// LOWSRC, SRC
			if (findOneTag(strBuffer, strTags, nQuant, wcStart.m_pInt, wcMark.m_pInt)) {
				nStartIndex = wcStart.m_pInt.m_nData;
				nMark = wcMark.m_pInt.m_nData;

				// =
				if (connectedIndexes(strBuffer, nStartIndex, nMark)) {
					// findOneTag leaves nMark on the "=", so the value starts one character after
					// it.
					nStartIndex = nMark + "=".length();

					// "location"
					if (!extractFileName(strTag, nStartIndex, false)) {
						// A value that cannot be extracted ends the whole method with false, and
						// the script search below is skipped.
						return false;
					}

					String strURL = new String();
					strURL = strTag.substring(m_nStrStartIndex, m_nStrEndIndex);
					vData.add(strURL);

				}
			}
		}

		// Obtain Javascript Commands
		findAllScriptCommands(strTag, vData);

		return true;
	}

	protected boolean tag_APPLET_method(String strTag, Vector<String> vData) {
		// Handles the APPLET tag: ARCHIVE (or CODE when there is no ARCHIVE),
		// CODEBASE and the VALUE attributes of the PARAM tags

		String strURL;
		int nStartIndex = 0, nMark = 0;

		// Searching for ARCHIVE tag
		boolean bArchiveFound = false;

		if ((nMark = strStrI(strTag, "ARCHIVE", nStartIndex)) != -1) {
			nStartIndex = nMark + "ARCHIVE".length();
			if ((nMark = strStrI(strTag, "=", nStartIndex)) != -1) {
				if (connectedIndexes(strTag, nStartIndex, nMark)) {
					nStartIndex = nMark + "=".length();
					if (extractFileName(strTag, nStartIndex, false)) {
						strURL = new String();
						strURL = strTag.substring(m_nStrStartIndex, m_nStrEndIndex);
						vData.add(strURL);
						bArchiveFound = true;

					}
				}
			}
		}
		// Searching for "CODE" tag
		if (!bArchiveFound) {
			// CODE is searched only when no ARCHIVE value was stored. It restarts at 0 because the
			// ARCHIVE search moved nStartIndex.
			nStartIndex = 0;
			if ((nMark = strStrI(strTag, "CODE", nStartIndex)) != -1) {
				nStartIndex = nMark + "CODE".length();
				if ((nMark = strStrI(strTag, "=", nStartIndex)) != -1) {
					if (connectedIndexes(strTag, nStartIndex, nMark)) {
						nStartIndex = nMark + "=".length();
						if (extractFileName(strTag, nStartIndex, false)) {
							strURL = new String();
							strURL = strTag.substring(m_nStrStartIndex, m_nStrEndIndex);
							vData.add(strURL);
						}
					}
				}
			}
		}
		// Searching for "CODEBASE" tag
		nStartIndex = 0;
		String strCodeBase = "";
		if ((nMark = strStrI(strTag, "CODEBASE", nStartIndex)) != -1) {
			nStartIndex = nMark + "CODEBASE".length();
			if ((nMark = strStrI(strTag, "=", nStartIndex)) != -1) {
				nStartIndex = nMark + "=".length();
				if (extractFileName(strTag, nStartIndex, false)) {
					strCodeBase = strTag.substring(m_nStrStartIndex, m_nStrEndIndex);

					// Make sure the codebase ends with a separator
					char chLast;
					// Adds a trailing separator to the codebase. For example, "classes" becomes
					// "classes/", while "lib\" and "lib/" are kept as they are.
					chLast = strCodeBase.charAt(strCodeBase.length() - 1);
					if (chLast != '\\' && chLast != '/')
						strCodeBase += '/';

				}
			}

		}

		// The files found above are relative to the codebase,
		// so the codebase is put in front of each of them
		if (strCodeBase != "" && strCodeBase != "./") {
			String strData = "";

			// Every entry in vData gets the prefix, including entries the caller added before this
			// call. PARAM and script values are added after this step, so they never get it.
			int nQuant = vData.size();
			for (int i = 0; i < nQuant; i++) {
				strData = vData.get(i);

				strData = strCodeBase + strData;
				vData.set(i, strData);
			}
		}

		// Searching for <PARAM ... VALUE=...
		nStartIndex = 0;
		while ((nMark = strStrI(strTag, "<PARAM", nStartIndex)) != -1) {
			nStartIndex = nMark + "<PARAM".length();
			// VALUE
			if ((nMark = strStrI(strTag, "VALUE", nStartIndex)) != -1) {
				nStartIndex = nMark + "VALUE".length();
				// =
				if ((nMark = strStrI(strTag, "=", nStartIndex)) != -1) {
					// When the first "=" is not attached to VALUE, the next VALUE is tried. The
					// first "=" after that one is then taken without checking that it is attached.
					if (!connectedIndexes(strTag, nStartIndex, nMark)) {
						// VALUE
						if ((nMark = strStrI(strTag, "VALUE", nStartIndex)) != -1) {
							nStartIndex = nMark + "VALUE".length();
							// =
							if ((nMark = strStrI(strTag, "=", nStartIndex)) == -1) {
								break;
							}
						} else {
							// not found
							break;
						}
					}

					// nStartIndex always moves past the "=", so each pass consumes input and the
					// loop ends. It also stops at the first PARAM lacking VALUE or "=", or when
					// extraction fails.
					nStartIndex = nMark + "=".length();
					// "File.jar"
					if (!extractFileName(strTag, nStartIndex, false)) {
						break;
					}

					strURL = new String();
					strURL = strTag.substring(m_nStrStartIndex, m_nStrEndIndex);

					// Only values of at most 1040 characters that contain a dot are treated as
					// addresses. The value is read back from the wrapper after isValidURL, so
					// whatever the check leaves there is what gets stored.
					if (strURL.length() <= 1040 && strStr(strURL, ".") != -1) {
						WCMisc wcMisc = new WCMisc(strURL);

						if (isValidURL(wcMisc.m_pString)) {
							strURL = wcMisc.m_pString.m_strData;

							vData.add(strURL);
						}
					}
				} else {
					// not found =
					break;
				}
			} else {
				// not found VALUE
				break;
			}
		}

		// Searching for script commands
		findAllScriptCommands(strTag, vData);
		return true;
	}

	protected boolean tag_BGSOUND_method(String strTag, Vector<String> vData) {
		String strURL;
		int nStartIndex = 0, nMark;

		//Searching for SRC
		if ((nMark = strStrI(strTag, "SRC", nStartIndex)) != -1) {
			nStartIndex = nMark + "SRC".length();
			//=
			if ((nMark = strStrI(strTag, "=", nStartIndex)) != -1) {
				if (connectedIndexes(strTag, nStartIndex, nMark)) {
					nStartIndex = nMark + "=".length();
					//"URL"
					if (extractFileName(strTag, nStartIndex, false)) {
						strURL = new String();
						strURL = strTag.substring(m_nStrStartIndex, m_nStrEndIndex);
						vData.add(strURL);
					}
				}
			}
		}

		findAllScriptCommands(strTag, vData);
		return true;
	}

	protected boolean tag_AREA_method(String strTag, Vector<String> vData) {
		int nStartIndex = 0;

		//Searching for HREF
		int nMark;

		if ((nMark = strStrI(strTag, "HREF", nStartIndex)) != -1) {
			nStartIndex = nMark + "HREF".length();
			//=
			if ((nMark = strStrI(strTag, "=", nStartIndex)) != -1) {
				if (connectedIndexes(strTag, nStartIndex, nMark)) {
					nStartIndex = nMark + "=".length();
					//"URL"
					if (extractFileName(strTag, nStartIndex, false)) {

						// Add to vData
						String strURL = new String();
						strURL = strTag.substring(m_nStrStartIndex, m_nStrEndIndex);
						vData.add(strURL);
					}
				}
			}
		}
		findAllScriptCommands(strTag, vData);

		return true;
	}

	protected boolean tag_OBJECT_method(String strTag, Vector<String> vData) {
		// This function implements CODE, PARAM, EMBED families of tags

		// The URL in the "VALUE" attribute of each PARAM tag is taken
		// just like it's made in the tag_APPLET_method
		int nStartIndex = 0, nMark;

		// Searching code
		if ((nMark = strStrI(strTag, "CODE", nStartIndex)) != -1) {
			// Here the values from CODE and PARAM are collected before the CODEBASE step. Unlike
			// in tag_APPLET_method, the codebase is put in front of the PARAM values too.
			if (connectedIndexes(strTag, nStartIndex, nMark)) {
				nStartIndex = nMark + "CODE".length();
				//=
				if ((nMark = strStrI(strTag, "=", nStartIndex)) != -1) {
					if (connectedIndexes(strTag, nStartIndex, nMark)) {
						nStartIndex = nMark + "=".length();
						//"URL"
						if (extractFileName(strTag, nStartIndex, false)) {

							String strURL = new String();
							strURL = strTag.substring(m_nStrStartIndex, m_nStrEndIndex);
							vData.add(strURL);
						}
					}
				}
			}
		}
		// Searching for <PARAM ... VALUE=...
		nStartIndex = 0;
		while ((nMark = strStrI(strTag, "<PARAM", nStartIndex)) != -1) {
			nStartIndex = nMark + "<PARAM".length();
			//VALUE
			if ((nMark = strStrI(strTag, "VALUE", nStartIndex)) != -1) {
				nStartIndex = nMark + "VALUE".length();
				//=
				if ((nMark = strStrI(strTag, "=", nStartIndex)) != -1) {
					if (connectedIndexes(strTag, nStartIndex, nMark)) {
					} else {
						// VALUE
						if ((nMark = strStrI(strTag, "VALUE", nStartIndex)) != -1) {
							nStartIndex = nMark + "VALUE".length();
							// =
							if ((nMark = strStrI(strTag, "=", nStartIndex)) == -1) {
								break;
							}
						} else {
							// not found
							break;
						}
					}

					nStartIndex = nMark + "=".length();
					// "moo.gif"
					if (!extractFileName(strTag, nStartIndex, false))
						break;

					// Add to vData
					String strURL = new String();
					strURL = strTag.substring(m_nStrStartIndex, m_nStrEndIndex);

					if (strURL.length() <= 1040 && strStr(strURL, ".") != -1) {
						WCMisc wcMisc = new WCMisc(strURL);
						if (isValidURL(wcMisc.m_pString)) {
							strURL = wcMisc.m_pString.m_strData;
							vData.add(strURL);
						}
					}
				} else {
					// not found =
					break;
				}
			} else {
				// not found VALUE
				break;
			}
		}

		String strCodeBase, strData;

		// Searching for "CODEBASE" tag
		nStartIndex = 0;
		strCodeBase = "";

		if ((nMark = strStrI(strTag, "CODEBASE", nStartIndex)) != -1) {
			nStartIndex = nMark + "CODEBASE".length();
			if ((nMark = strStrI(strTag, "=", nStartIndex)) != -1) {
				nStartIndex = nMark + "=".length();
				if (extractFileName(strTag, nStartIndex, false)) {
					strCodeBase = strTag.substring(m_nStrStartIndex, m_nStrEndIndex);

					// Make sure the codebase ends with a separator
					char chLast;

					chLast = strCodeBase.charAt(strCodeBase.length() - 1);
					if (chLast != '\\' && chLast != '/')
						strCodeBase += '/';

				}
			} else {
				// parse the tag_EMBED
				tag_EMBED_method(strTag, vData);

				// Search for Javascript Commands
				findAllScriptCommands(strTag, vData);

				// CODEBASE without "=" returns here after the EMBED and script searches, so no
				// codebase prefix is applied.
				return true;
			}
		}
		if (strCodeBase != "" && strCodeBase != "./") {

			strData = "";
			int nQuant = vData.size();
			for (int i = 0; i < nQuant; i++) {
				strData = vData.get(i);

				strData = strCodeBase + strData;
				vData.set(i, strData);
			}
		}

		//Parsing EMBED
		tag_EMBED_method(strTag, vData);

		//Searching Javascript
		findAllScriptCommands(strTag, vData);

		return true;
	}

	protected boolean tag_EMBED_method(String strTag, Vector<String> vData) {
		//This function is called from the tag_OBJECT_method

		//The SRC,CODE tags are searched for and parsed
		boolean bReturn = false;

		// Normal Links
		String[] strTags = { "SRC", "CODE" };
		String strBuffer = strTag;
		int nQuant = strTags.length, nStartIndex = 0, nMark = 0;
		WCMisc wcStart = new WCMisc();
		WCMisc wcMark = new WCMisc();
		// The bound 2 equals strTags.length. Adding a name to strTags needs this bound changed
		// too.
		for (int i = 0; i < 2; i++) {
			wcStart.m_pInt.m_nData = nStartIndex;
			wcMark.m_pInt.m_nData = nMark;

			// SRC, CODE
			if (findOneTag(strBuffer, strTags, nQuant, wcStart.m_pInt, wcMark.m_pInt)) {
				nStartIndex = wcStart.m_pInt.m_nData;
				nMark = wcMark.m_pInt.m_nData;

				// =
				if (connectedIndexes(strBuffer, nStartIndex, nMark)) {
					nStartIndex = nMark + "=".length();

					// "URL"
					if (!extractFileName(strTag, nStartIndex, false)) {
						// tag_OBJECT_method ignores this false, and the script search for the tag
						// is then skipped.
						return false;
					}

					// Add to vData
					String strURL = new String();
					strURL = strTag.substring(m_nStrStartIndex, m_nStrEndIndex);
					vData.add(strURL);
				}
			}
		}
		//Search for Javascript Commands
		findAllScriptCommands(strTag, vData);
		return true;
	}

	protected boolean tag_SCRIPT_method(String strTag, Vector<String> vData) {
		// This function parses the script element by searching it for quoted strings
		boolean bReturn = false;

		// All three searches always run. The result is true if any one of them reports true.
		if (searchForQuatations(strTag, vData))
			bReturn = true;
		if (searchForQuatations2(strTag, vData))
			bReturn = true;
		if (searchForQuatations3(strTag, vData))
			bReturn = true;

		return bReturn;
	}

	protected boolean tag_META_method(String strTag, Vector<String> vData) {
		String strURL;
		int nStartIndex = 0, nMark;

		// Search for "URL", "=", and extract
		if ((nMark = strStrI(strTag, "URL", nStartIndex)) != -1) {
			nStartIndex = nMark + "URL".length();

			if ((nMark = strStrI(strTag, "=", nStartIndex)) != -1) {
				// Check if they are connected
				if (connectedIndexes(strTag, nStartIndex, nMark)) {
					nStartIndex = nMark + "=".length();

					if (extractFileName(strTag, nStartIndex, false)) {
						strURL = new String();
						strURL = strTag.substring(m_nStrStartIndex, m_nStrEndIndex);
						vData.add(strURL);
					}
				}
			}
		}

		return true;
	}

	protected boolean tag_FORM_method(String strTag, Vector<String> vData) {
		WCMisc wcMisc;
		boolean bPostMethod, bFoundItems;
		String strMethod, strActionURL, strOption, strURL, strName, strType;
		boolean bHasOnChange = false;
		bFoundItems = false;

		// Upper limit for the space skip in the option-text branch.
		int nLastIndex = strTag.length() - 1;
		int nStartIndex = 0, nMark;


		// Searching for the METHOD value, empty if not given
		strMethod = "";
		if ((nMark = strStrI(strTag, "METHOD", nStartIndex)) != -1) {
			nStartIndex = nMark + "METHOD".length();

			if ((nMark = strStrI(strTag, "=", nStartIndex)) != -1) {
				if (connectedIndexes(strTag, nStartIndex, nMark)) {
					nStartIndex = nMark + "=".length();

					if (extractString(strTag, nStartIndex)) {
						strMethod = strTag.substring(m_nStrStartIndex, m_nStrEndIndex);
					}
				}
			}
		}

		// checking what method is used in <form method="post">
		// a missing method is treated as POST
		bPostMethod = strMethod.length() == 0 || (strMethod.compareToIgnoreCase("POST") == 0);

		// Searching for action tag, define the URL address to be processed
		nStartIndex = 0;
		// A GET action URL is stored at once. A POST action URL is only stored as the base for the
		// option URLs and as the fallback at the end.
		strActionURL = "";

		if ((nMark = strStrI(strTag, "ACTION", nStartIndex)) != -1) {
			nStartIndex = nMark + "ACTION".length();

			if ((nMark = strStrI(strTag, "=", nStartIndex)) != -1) {
				if (connectedIndexes(strTag, nStartIndex, nMark)) {
					nStartIndex = nMark + "=".length();

					if (extractFileName(strTag, nStartIndex, false)) {

						strActionURL = strTag.substring(m_nStrStartIndex, m_nStrEndIndex);
						if (!bPostMethod) {
							strURL = new String(strActionURL);
							vData.add(strURL);
						}
					}
				}
			}
		}

		//Searching for onSubmit, onReset
		findScriptCommand(strTag, vData, "ONSUBMIT");
		findScriptCommand(strTag, vData, "ONRESET");

		// Parsing the form fields
		if (m_wcDoc.m_wcProjectData.getHtmlForms()) {
			nStartIndex = 0;
			boolean bContinue = true;
			// INPUT Tag. TYPE attribute = text
			nMark = nStartIndex;
			int nTemp1, nTemp2;
			// Any INPUT of type text stops the SELECT parsing below. Every continue resumes after
			// the current "<INPUT", so the loop always moves forward.
			while ((nTemp1 = strStrI(strTag, "<INPUT", nMark)) != -1) {
				nMark = nTemp1 + "<INPUT".length();

				//TYPE
				if ((nTemp1 = strStrI(strTag, "TYPE", nTemp1)) != -1) {
					// '='
					if ((nTemp1 = strStrI(strTag, "=", nTemp1)) != -1) {
						// check 'text'
						if (!extractString(strTag, nTemp1 + 1))
							continue;

						strType = strTag.substring(m_nStrStartIndex, m_nStrEndIndex);
						if (strType.compareToIgnoreCase("text") != 0)
							continue;
					} else {
						continue;
					}
				} else {
					continue;
				}

				// Found <INPUT TYPE = "text"
				// without parsing
				bContinue = false;
				break;
			}
			if (bContinue) {
				// Search <SELECT
				if ((nMark = strStrI(strTag, "<SELECT", nStartIndex)) != -1) {
					nStartIndex = nMark + "<SELECT".length();

					int nEndIndex;
					// /SELECT
					if ((nEndIndex = strStrI(strTag, "/SELECT>", nStartIndex)) != -1) {
						// ONCHANGE inside the select list
						bHasOnChange = ((nMark = strStrI(strTag, "ONCHANGE", nStartIndex)) != -1 && nMark < nEndIndex);

						int nAttrPos, nAttrEndPos;

						// Searching for "NAME"
						if ((nMark = strStrI(strTag, "NAME", nStartIndex)) != -1) {
							nAttrPos = nMark;

							// NAME must be inside the SELECT tag
							nAttrEndPos = strStrI(strTag, ">", nStartIndex);
							// NAME is accepted only when it comes before the first ">" after
							// "<SELECT".
							if (nAttrPos <= nAttrEndPos) {
								// =
								if ((nMark = strStrI(strTag, "=", nAttrPos)) != -1) {
									// "name"
									nTemp1 = nMark + 1;
									if (extractString(strTag, nTemp1)) {

										// select name
										strName = strTag.substring(m_nStrStartIndex, m_nStrEndIndex);
										strName = URLencode(replaceSpecialChars(strName));

										// Search the select list
										nMark = nStartIndex;
										// Options at or past "/SELECT>" end the loop. nMark moves
										// past each "<OPTION", so the search advances.
										while ((nMark = strStrI(strTag, "<OPTION", nMark)) != -1) {
											// end when "/SELECT>" found
											if (nMark >= nEndIndex)
												break;

											nMark += "<OPTION".length();

											// VALUE
											if ((nTemp1 = strStrI(strTag, "VALUE", nMark)) != -1 && nTemp1 < nEndIndex) {
												nTemp1 += "VALUE".length();

												// =
												if ((nTemp1 = strStrI(strTag, "=", nTemp1)) != -1 && nTemp1 < nEndIndex) {
													nTemp1 += "=".length();
												} else {
													continue;
												}

												if ((nTemp2 = strStrI(strTag, "</OPTION>", nTemp1)) == -1)
													nTemp2 = nEndIndex - 1;

												// "itemx"
												if (!extractString(strTag, nTemp1))
													continue;

												strOption = strTag.substring(m_nStrStartIndex, m_nStrEndIndex);

												if (bHasOnChange) {
													wcMisc = new WCMisc(strOption);
													if (isValidURL(wcMisc.m_pString)) {
														strURL = new String(wcMisc.m_pString.m_strData);
														vData.add(strURL);
													}
												}

												//encoding
												strOption = URLencode(replaceSpecialChars(strOption));

												strURL = new String();
												// For action "find.cgi", name "q" and option "x",
												// POST gives "find.cgi?wcpost.q=x" and GET gives
												// "find.cgi?q=x".
												strURL =
														strActionURL + (bPostMethod ? "?wcpost." : "?") + strName + "="
																+ strOption;

												vData.add(strURL);
												bFoundItems = true;
											} else if ((nTemp1 = strStrI(strTag, ">", nMark)) != -1) {
												nTemp1++;

												// skipping spaces
												while (nTemp1 <= nLastIndex && strTag.charAt(nTemp1) == ' ')
													nTemp1++;

												// An option without VALUE uses its text. The text
												// runs from after ">" and leading spaces to the next
												// "<OPTION" or "</OPTION>", whichever comes first,
												// or to just before "/SELECT>".
												nTemp2 = strStrI(strTag, "<OPTION", nTemp1);		// next option
												if (nTemp2 == -1)
													nTemp2 = nEndIndex - 1;

												// or the end of this option
												int nTemp3 = strStrI(strTag, "</OPTION>", nTemp1);
												if (nTemp3 != -1)
													nTemp2 = WCMisc.min(nTemp2, nTemp3);

												// option text
												strOption = strTag.substring(nTemp1, nTemp2);

												strOption = URLencode(replaceSpecialChars(strOption));

												strURL = new String();
												strURL = strActionURL + (bPostMethod ? "?wcpost." : "?") + strName + "=" + strOption;
												vData.add(strURL);
												bFoundItems = true;
											} else {
												continue;
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// Parsing login form fields
		if (m_wcDoc.m_wcProjectData.getHtmlLogin()) {
			findLoginFormFields(strTag, strActionURL, vData);
		}

		// If no items were found, then add to vector the action URL
		if (!bFoundItems) {
			// The action URL is stored here only when no option URL was built. For GET forms it
			// was already stored above, so it can appear twice.
			if (strActionURL.length() != 0) {
				strURL = new String(strActionURL);
				vData.add(strURL);
			}
		}

		// Search for Javascript Commands
		findAllScriptCommands(strTag, vData);

		return true;
	}

	protected boolean tag_INPUT_method(String strTag, Vector<String> vData) {
		String strURL;
		boolean bReturn = false;

		// Settings of the "button" form type may contain the script.
		// The button type "image" may contain the src
		if (searchForQuatations(strTag, vData))
			bReturn = true;

		if (searchForQuatations2(strTag, vData))
			bReturn = true;

		// Searching for SRC
		int nStartIndex = 0;
		int nMark;

		if ((nMark = strStrI(strTag, "SRC", nStartIndex)) != -1) {
			nStartIndex = nMark + "SRC".length();

			if ((nMark = strStrI(strTag, "=", nStartIndex)) != -1) {
				if (connectedIndexes(strTag, nStartIndex, nMark)) {
					nStartIndex = nMark + "=".length();

					if (extractFileName(strTag, nStartIndex, false)) {
						strURL = new String();
						strURL = strTag.substring(m_nStrStartIndex, m_nStrEndIndex);
						vData.add(strURL);
						bReturn = true;
					}
				}
			}
		}
		findAllScriptCommands(strTag, vData);

		return bReturn;
	}

	protected boolean tag_SELECT_method(String strTag, Vector<String> vData) {
		// Might be ONCLICK, ONFOCUS, ONCHANGE, ONBLUR inside the tag.
		// Also there are several <OPTION items can be hidden in this tag.
		// That should be also parsed.

		String strURL;
		int nStartIndex = 0, nMark;

		// Searching for the quoted strings
		boolean bReturn = false;
		if (searchForQuatations(strTag, vData))
			bReturn = true;
		if (searchForQuatations2(strTag, vData))
			bReturn = true;

		// Searching for the script commands
		findScriptCommand(strTag, vData, "ONBLUR");
		findScriptCommand(strTag, vData, "ONCHANGE");
		findScriptCommand(strTag, vData, "ONCLICK");
		findScriptCommand(strTag, vData, "ONFOCUS");

		// Looking for the addresses
		// placed in <OPTION VALUE=>
		// Correct syntax is like (doublequotes preferred)
		// <SELECT name=select2>
		// <OPTION value="item1">Netscape</OPTION>
		// <OPTION value="item2">Microsoft</OPTION
		// </SELECT>

		while ((nMark = strStrI(strTag, "<OPTION", nStartIndex)) != -1) {
			nStartIndex = nMark + "<OPTION".length();

			// Search VALUE
			if ((nMark = strStrI(strTag, "VALUE", nStartIndex)) != -1) {
				nStartIndex = nMark + "VALUE".length();

				if ((nMark = strStrI(strTag, "=", nStartIndex)) != -1) {
					// An "=" not attached to VALUE ends the whole option loop. tag_APPLET_method
					// retries the next VALUE in the same case.
					if (connectedIndexes(strTag, nStartIndex, nMark)) {
						nStartIndex = nMark + "=".length();
						if (!extractFileName(strTag, nStartIndex, false))
							break;

						strURL = new String();
						strURL = strTag.substring(m_nStrStartIndex, m_nStrEndIndex);

						if (strURL.length() <= 1040 && strStr(strURL, ".") != -1) {
							WCMisc wcMisc = new WCMisc(strURL);
							if (isValidURL(wcMisc.m_pString)) {
								strURL = wcMisc.m_pString.m_strData;
								vData.add(strURL);
							}
						}
					} else {
						// "=" does not belong to VALUE
						break;
					}
				} else {
					// not found =
					break;
				}
			} else {
				// not found VALUE
				break;
			}
		}

		//PARSE FOR SCRIPT COMMANDS
		findAllScriptCommands(strTag, vData);

		return bReturn;
	}

	/**
	 * Always true, and nothing is added to vData.
	 */
	protected boolean tag_COMMENTS_method(String strTag, Vector<String> vData) {

		// Comments are not parsed
		boolean bReturn = true;

		return bReturn;
	}

	protected boolean tag_LINK_method(String strTag, Vector<String> vData) {
		// Takes the address in HREF, like <link rel="STYLESHEET" href="globalStyle.css">
		String strURL;
		int nStartIndex = 0, nMark;

		// Searching for "HREF", "=", and extracting
		if ((nMark = strStrI(strTag, "HREF", nStartIndex)) != -1) {
			nStartIndex = nMark + "HREF".length();

			if ((nMark = strStrI(strTag, "=", nStartIndex)) != -1) {
				// Check if they are connected
				if (connectedIndexes(strTag, nStartIndex, nMark)) {
					nStartIndex = nMark + "=".length();

					if (extractFileName(strTag, nStartIndex, false)) {
						strURL = new String();
						strURL = strTag.substring(m_nStrStartIndex, m_nStrEndIndex);
						vData.add(strURL);
					}
				}
			}
		}

		findAllScriptCommands(strTag, vData);

		return true;
	}


    
    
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
            CInputInfo cInputInfo = vInputInfo.get(i);
            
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
                CInputInfo cInputInfo = vInputInfo.get(i);
                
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
                    
                    strParams += URLencode(replaceSpecialChars(cInputInfo.m_strName));
                    strParams += "=";
                    
                    if (i == nUserIndex) {
                        strParams += URLencode(m_wcDoc.m_wcProjectData.getUserID());
                    } else if (i == nPasswordIndex) {
                        strParams += URLencode(m_wcDoc.m_wcProjectData.getPassword());
                    } else {
                        strParams += URLencode(replaceSpecialChars(cInputInfo.m_strValue));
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
        
        String strTokens = "$-_.+!*'(),\n/:&= ";
        StringBuffer sbTemp = new StringBuffer(strStr);
        
        int nQuant = strTokens.length();
        
        for (int nIndex = 0; nIndex < nQuant; nIndex++) {
            
            char chToken = strTokens.charAt(nIndex);
            int nPos = 0;
            
            while ((nPos = sbTemp.indexOf(String.valueOf(chToken), nPos)) != -1) {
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
