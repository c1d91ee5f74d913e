package wc;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
* This class implements html parser - identifies links and other web objects in files.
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
											new CTagInfo( "<STYLE", "/STYLE", true, TAG_STYLE ),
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
	 */
	WCDoc m_wcDoc;
	
	/** Index of the current tag. */
	int m_nCurTagIndex = -1;
	
	/** Index in the line of the comments start. */
	int m_nCommStartIndex = -1;
	
	/** Index in the line of the link we got. */
	int m_nStrStartIndex = -1;
	
	/** Index in the line of the link we got. */
	int m_nStrEndIndex = -1;
	
	/** Index in the line of the beginning of the next link. */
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
			m_wcDoc.updateDownloadInfoTable( "", "", "Analyzing...", nThreadIndex, 4 );				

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
			m_wcDoc.updateDownloadInfoTable( "", "", "Analyzing...", nThreadIndex, 4 );				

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
			m_wcDoc.updateDownloadInfoTable( "", "", "Analyzing...", nThreadIndex, 4 );		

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
	        RandomAccessFile rafileSrc = new RandomAccessFile( fileSrc, "r" );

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
}
