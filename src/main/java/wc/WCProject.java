/*
 * Holds every setting of one download project: start URLs, size, time and level limits, tree-view
 * options, eight per-category file extension lists and a list of URL include/exclude filters, and
 * answers questions about them. initialize fills the defaults, and loadData then loadAddData read
 * back what saveData and saveAddData wrote, each pair using the same field order. The extension
 * lists are stored only as differences from the built-in default arrays, so loading applies the
 * saved records on top of the default lists that initialize builds. checkUrlFilters and
 * checkFileExtSize test one URL against the filters and the per-extension size limits.
 * identicalProjectData and copyProjectData compare or copy another instance field by field.
 */
package wc;

import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * Each boolean m_bX limit flag switches on the limit held in its paired m_dX or m_nX field. The
 * value keeps its setting while the flag is off, so switching the flag back on restores the
 * earlier limit.
 */
public class WCProject {

  /**
   * Count of reserved ints in m_nExpansion; saveData and loadData each write and read exactly this
   * many, so changing it shifts every field after them in a saved file.
   */
  static final int PROJECT_FUTURE_DATA = 10;
  /**
   * Capacity of m_strStartURL; loadData stores m_nUrlQuant URLs into it, so a saved count above
   * this value cannot be read back.
   */
  static final int PROJECT_MAX_URL_QUANT = 100;
  static final int PROJECT_MAX_THREAD_QUANT = 100;

  /**
   * Byte multipliers: MB is 1024 * 1024. The project-wide limits are stored in bytes (100.0 * MB
   * is 104857600), while the per-extension limits are in KB and are multiplied by KB in
   * checkFileExtSize.
   */
  static final int KB = 1024;
  static final int MB = 1048576;

  /**
   * Tree update modes for m_nTreeUpdateState; initialize picks TREE_EXPAND_LEVELS together with
   * DEFAULT_EXP_LEVELS as the level count.
   */
  static final int TREE_FREEZE = 0;
  static final int TREE_EXPAND_ALL = 1;
  static final int TREE_COLLAPSE_ALL = 2;
  static final int TREE_EXPAND_LEVELS = 3;

  static final int DEFAULT_EXP_LEVELS = 1;
  static final int DEFAULT_FILES_LIMIT = 10000;

  static final int TREE_CMD_EXPAND = 0;
  static final int TREE_CMD_COLLAPSE = 1;
  static final int TREE_CMD_ROOT = 2;

  /**
   * These code groups are kept as plain ints in m_nSearchMethod, m_nDirStructure, m_nUpdateMethod
   * and m_nConvLinksMethod and are written to the project file as ints, so their numeric values
   * are part of the saved format.
   */
  static final int SMETHOD_BALANCED = 0;
  static final int SMETHOD_RECURSIVE = 1;

  static final int DIRSTRUCT_RELATIVE = 0;
  static final int DIRSTRUCT_URL = 1;
  static final int DIRSTRUCT_ONE = 2;

  static final int UPDATE_CHANGED = 0;
  static final int UPDATE_ALWAYS = 1;
  static final int UPDATE_NEVER = 2;

  static final int CONVERT_LINKS_NONE = 0;
  static final int CONVERT_LINKS_DOWNLOAD = 1;
  static final int CONVERT_LINKS_ALL = 2;

  /**
   * setTimeout and loadData store the timeout as given, without checking it against these MIN and
   * MAX bounds.
   */
  static final int CONNECTION_TIMEOUT = 60;
  static final int CONNECTION_TIMEOUT_MIN = 10;
  static final int CONNECTION_TIMEOUT_MAX = 600;

  static final int CONNECTION_RETRIES = 1;
  static final int CONNECTION_RETRIES_MIN = 0;
  static final int CONNECTION_RETRIES_MAX = 100;

  /**
   * Bounds for the level limits; loadData and the shown setters do not apply them to m_nMaxLevels
   * or m_nMaxOffsiteLevels.
   */
  static final int LEVELS_LIMIT_MIN = 0;
  static final int LEVELS_LIMIT_MAX = 32000;

  /**
   * Defaults for m_nMaxLevels and m_nMaxOffsiteLevels, used only once the matching m_bLimit flag
   * is switched on.
   */
  static final int LEVELS_LIMIT_ONSITE_DEF = 3;
  static final int LEVELS_LIMIT_OFFSITE_DEF = 1;

  /**
   * Type codes for m_nAgentIDType; initialize picks the code 0, and the int is saved and compared
   * as it stands.
   */
  static final int AID_WEBCOPIER = 0;
  static final int AID_ANON = 1;
  static final int AID_IE = 2;
  static final int AID_NETSCAPE = 3;
  static final int AID_OPERA = 4;
  static final int AID_USER = 5;
  static final int AID_SAFARI_MAC = 6;
  static final int AID_SAFARI_IPHONE = 7;
  static final int AID_SAFARI_IPAD = 8;

  /**
   * m_nAgentIDVersion holds the version multiplied by AIDVER_MULT, so the default computed in
   * initialize is 6 * 1000 = 6000.
   */
  static final int AIDVER_DEFAULT = 6;

  static final int AIDVER_MULT = 1000;

  static final String DEFAULT_HTML_FILENAME = "default.htm";
  static final String DEFAULT_FILENAME = "default.";
  static final String DEFAULT_HTML_EXTENSION = ".htm";
  static final String DEFAULT_HTML_EXTENSION_NO_DOT = "htm";
  static final String DEFAULT_CSS_EXTENSION = ".css";
  static final String JAVA_EXT_TEXT = "js";
  static final String JAVA_EXT_BIN = "class";
  static final String SHOCKWAVE_EXT = "swf";
  static final String CSS_EXT_TEXT = "css";

  /**
   * Code byte written before each extension record by saveFileExtensions: EXCLUDE for a disabled
   * entry, INCLUDE for an enabled one, REMOVE for a default name that is missing from the
   * project's list.
   */
  static final byte FILE_EXT_EXCLUDE = 0;
  static final byte FILE_EXT_INCLUDE = 1;
  static final byte FILE_EXT_REMOVE = 2;

  static final String DEFAUL_PROJECT_EXT = "wcj";
  static final String DEFAUL_LOGFILE_EXT = "log";

  /**
   * Default extension names per category. initializeFileExtensions turns each array into enabled
   * entries, and a saved file stores only differences from these arrays, so editing one changes
   * the lists rebuilt from files already written.
   */
  String[] strHtmlDefExt = { "htm", "html", "shtm", "shtml", "htms",
      "htmlx", "asp", "pl", "stm", "stml", "idc", "htx", "xsp", "css",
      "xml", "rxml", "cfm", "cgi", "htmp", "php", "php3", "nsf", "jsp",
      "aspx", "htc" };
  String[] strImageDefExt = { "gif", "jpg", "jpeg", "png", "bmp", "tif",
      "tiff", "xbm", "fif" };
  String[] strAudioDefExt = { "au", "wav", "mid", "midi", "mp3", "m3u",
      "riff", "mp2" };
  String[] strVideoDefExt = { "mpg", "mpeg", "avi", "ani", "mov", "fli",
      "flc", "flv", "m4v", "mp4", "wmv" };
  String[] strJavaDefExt = { "js", "class" };
  String[] strDocumentDefExt = { "doc", "pdf", "txt", "text", "wrl", "xls",
      "xlw" };
  String[] strArchiveDefExt = { "zip", "arc", "gz", "z", "arj", "lha",
      "lay", "lei", "rar", "cab", "tar" };
  String[] strOtherDefExt = { "swf", "exe" };

  /**
   * Checked by isPureHtmlExtension with strStrIsepEx, so the given extension must begin with one
   * of these names and have nothing but a separator or its end after it.
   */
  String[] strPureHtmlExt = { "htm", "html", "shtm", "shtml", "css", "htc" };

  /**
   * Only slots 0 to m_nUrlQuant - 1 are saved, loaded and compared; initialize sets every slot to
   * "".
   */
  String m_strStartURL[];
  int m_nUrlQuant;

  boolean m_bSingleURL;

  String m_strUserID;
  String m_strPassword;

  String m_strProjectDir;
  String m_strProjectTitle;

  int m_nThreadsQuant;

  int m_nFileTypes;
  boolean m_bOffsiteLinks;

  boolean m_bMaxDiskSpace;
  double m_dMaxDiskSpace;

  boolean m_bMaxFilesQuant;
  int m_nMaxFilesQuant;

  boolean m_bMaxFileSize;
  double m_dMaxFileSize;

  boolean m_bMinFileSize;
  double m_dMinFileSize;

  boolean m_bTotalTime;
  int m_nTotalTime;

  int m_nTreeUpdateState;
  int m_nTreeExpLevels;
  int m_nTreeFileTypes;
  boolean m_bTreeInitialize;

  boolean m_bUseExtBrowser;
  boolean m_bTreeLimitFiles;
  int m_nTreeFilesLimit;

  int m_nSearchMethod;
  int m_nDirStructure;
  int m_nUpdateMethod;
  int m_nConvLinksMethod;

  int m_nTimeout;
  int m_nRetries;

  boolean m_bLimitLevels;
  int m_nMaxLevels;
  boolean m_bLimitOffsiteLevels;
  int m_nMaxOffsiteLevels;

  boolean m_bGoDownOnly;

  int m_nProtocol;
  boolean m_bDetailedPreview;
  boolean m_bKeepHtml;

  int m_nAgentIDType;
  int m_nAgentIDVersion;
  String m_strAgentID;

  /**
   * Starts as WCDoc.DOWNLOAD_UNDEFINED; it is saved with the project and is part of
   * identicalProjectData, so a status change alone makes two projects differ.
   */
  int m_nDownloadStatus;

  /**
   * Written, read and copied with the project, but not otherwise used here; identicalProjectData
   * does not compare it.
   */
  int m_nExpansion[];

  /**
   * The category order here is the search order of checkFileExtSize and the order of the save and
   * load calls.
   */
  Vector<WCFileExt> m_vHtmlExt;
  Vector<WCFileExt> m_vImageExt;
  Vector<WCFileExt> m_vAudioExt;
  Vector<WCFileExt> m_vVideoExt;
  Vector<WCFileExt> m_vJavaExt;
  Vector<WCFileExt> m_vDocumentExt;
  Vector<WCFileExt> m_vArchiveExt;
  Vector<WCFileExt> m_vOtherExt;

  /**
   * Evaluated together by checkUrlFilters; loadUrlFilters appends only filters not already present
   * by WCUrlFilter.compare.
   */
  Vector<WCUrlFilter> m_vUrlFilters;

  /**
   * loadData replaces the saved value with m_strProjectDir after reading it.
   */
  String m_strLastDownloadDir;

  String m_strDefFileName;
  boolean m_bReport;

  boolean m_bRenameHTML;
  boolean m_bPageBreak;

  boolean m_bHtmlLogin;
  boolean m_bHtmlForms;

  boolean m_bZipProject;
  boolean m_bZipFiles;
  /**
   * Not written by saveData or saveAddData; only initialize, identicalProjectData and
   * copyProjectData use it.
   */
  String m_strZipPassword;

  boolean m_bFastParsing;

  boolean m_bKeepQuery;

  int m_nDownldPause;
  boolean m_bImageAlways;
  boolean m_bNonHtmlAlways;
  String m_strRefererURL;

  boolean m_bDelOutdated; // true = delete possibly outdated files

  boolean m_bConvertWhenDwnld;
  /**
   * Left at the Java default 0; in this class only identicalProjectData reads it.
   */
  int m_nConvLinksStyle;
  String m_strISW_ServerUrl;
  /**
   * Empty after initialize; getProjectSyncId fills it the first time it is asked for.
   */
  String m_strProjectSyncId;

  boolean m_bUseIntermediateZip;
  /**
   * Default set by initialize is 20 * MB, which is 20971520.
   */
  int m_nUseIntermediateZipMaxSize;

  /**
   * The default depends on WCClass.getProductType(), and loadAddData forces it to false unless
   * that type is 1.
   */
  boolean m_bDownloadImagesFirst;

  /**
   * One entry of an extension list: the name without a dot, an enabled flag and optional minimum
   * and maximum sizes in KB. It is an inner class, so each instance needs an enclosing WCProject,
   * which is why the entries are created by WCProject's own methods.
   */
  public class WCFileExt {

    String m_strExt;
    boolean m_bEnabled;
    boolean m_bMaxFileSize;
    double m_dMaxFileSize;
    boolean m_bMinFileSize;
    double m_dMinFileSize;

    public WCFileExt() {
      initialize();
    }

    /**
     * Resets all fields; loadFileExtensions calls this on one scratch object before each record so
     * no values carry over from the previous record.
     */
    public void initialize() {
      m_strExt = "";
      m_bEnabled = false;
      m_bMaxFileSize = false;
      m_dMaxFileSize = 0;
      m_bMinFileSize = false;
      m_dMinFileSize = 0;
    }

    /**
     * Field-by-field copy; the extension string is shared, which is harmless because Java strings
     * cannot change.
     */
    public void copy(WCFileExt cFileExt) {
      m_strExt = cFileExt.m_strExt;
      m_bEnabled = cFileExt.m_bEnabled;
      m_bMaxFileSize = cFileExt.m_bMaxFileSize;
      m_dMaxFileSize = cFileExt.m_dMaxFileSize;
      m_bMinFileSize = cFileExt.m_bMinFileSize;
      m_dMinFileSize = cFileExt.m_dMinFileSize;
    }
  }

  /**
   * One include or exclude rule. Each of the server, directory and file patterns is tested only
   * when non-empty, and the most specific non-empty pattern sets the priority of a match.
   */
  public static class WCUrlFilter {

    boolean m_bInclude;
    int m_nProtocol;
    String m_strServer;
    String m_strDir;
    String m_strFile;

    /**
     * A fresh filter includes, tests only for HTTP and has all patterns empty, so it matches every
     * URL whose protocol WCUrl reports as HTTP.
     */
    public WCUrlFilter() {
      m_bInclude = true;
      m_nProtocol = WCUrl.PROTOCOL_TYPE_HTTP;
      m_strServer = "";
      m_strDir = "";
      m_strFile = "";
    }

    /**
     * Equality on all five fields, with the three patterns compared ignoring case; findUrlFilter
     * and compareUrlFilters rely on it to spot duplicates.
     */
    public boolean compare(WCUrlFilter cFilter) {
      if (m_bInclude != cFilter.m_bInclude
          || m_nProtocol != cFilter.m_nProtocol) {
        return false;
      }

      if (m_strServer.compareToIgnoreCase(cFilter.m_strServer) != 0
          || m_strDir.compareToIgnoreCase(cFilter.m_strDir) != 0
          || m_strFile.compareToIgnoreCase(cFilter.m_strFile) != 0) {
        return false;
      }

      return true;
    }

    public boolean copy(WCUrlFilter cFilter) {
      m_bInclude = cFilter.m_bInclude;
      m_nProtocol = cFilter.m_nProtocol;
      m_strServer = cFilter.m_strServer;
      m_strDir = cFilter.m_strDir;
      m_strFile = cFilter.m_strFile;

      return true;
    }

    /**
     * Matches strURL against this one filter. On a match the two holders receive this filter's
     * include flag and a priority for the level that matched (file, dir, server or protocol); with
     * no match they are left untouched and false is returned.
     */
    public boolean checkUrlFilters(String strURL,
        WCMisc.WCBool pbInclude, WCMisc.WCInt pnPriority) {

      boolean bFound = false;
      // This starting value is never reported, because every matching branch below sets its own
      // priority before bFound is read.
      int nPriority = WCDoc.URL_PRIORITY_FILE;
      WCUrl wcUrl = new WCUrl();
      String strFile = "";
      String strDir = "";
      String strServer = "";
      // The URL is split into protocol, server, directory and file by WCUrl so that each part can
      // be matched against its own pattern.
      int nProtocol = wcUrl.findProtocol(strURL);

      strServer = wcUrl.findServerName(strURL);
      strDir = wcUrl.findDirName(strURL);
      strFile = wcUrl.findFileName(strURL);

      // protocol 15 matches any protocol
      if (m_strFile.length() > 0) {
        // With a file pattern set, the directory and server patterns only narrow the match when
        // they are non-empty; an empty pattern accepts any value of that part.
        if (wcUrl.findPatternString(m_strFile, strFile)
            && (m_strDir.length() == 0 || wcUrl.findPatternString(
                m_strDir, strDir))
            && (m_strServer.length() == 0 || wcUrl
                .findPatternString(m_strServer, strServer))
            && (m_nProtocol == WCUrl.PROTOCOL_TYPE_ALL || m_nProtocol == nProtocol)) {

          bFound = true;
          nPriority = WCDoc.URL_PRIORITY_FILE;
        }
      } else if (m_strDir.length() > 0) {
        // No file pattern: the directory pattern is the most specific part, so a match ranks as
        // URL_PRIORITY_DIR. A filter with directory pattern "img" and nothing else matches
        // whenever findPatternString accepts the URL's directory and the protocol fits.
        if (wcUrl.findPatternString(m_strDir, strDir)
            && (m_strServer.length() == 0 || wcUrl
                .findPatternString(m_strServer, strServer))
            && (m_nProtocol == WCUrl.PROTOCOL_TYPE_ALL || m_nProtocol == nProtocol)) {

          bFound = true;
          nPriority = WCDoc.URL_PRIORITY_DIR;
        }
      } else if (m_strServer.length() > 0) {
        // Only a server pattern is set, so any file in any directory on a matching server counts,
        // ranked as URL_PRIORITY_SERVER.
        if (wcUrl.findPatternString(m_strServer, strServer)
            && (m_nProtocol == WCUrl.PROTOCOL_TYPE_ALL || m_nProtocol == nProtocol)) {

          bFound = true;
          nPriority = WCDoc.URL_PRIORITY_SERVER;
        }
      } else {
        // All three patterns are empty, so only the protocol is tested; this is the broadest match
        // and ranks as URL_PRIORITY_PROTOCOL.
        if (m_nProtocol == WCUrl.PROTOCOL_TYPE_ALL || m_nProtocol == nProtocol) {

          bFound = true;
          nPriority = WCDoc.URL_PRIORITY_PROTOCOL;
        }
      }

      // The holders are written only on a match, so a caller must not read them after a false
      // return.
      if (bFound) {
        pbInclude.m_bData = m_bInclude;
        pnPriority.m_nData = nPriority;
      }

      return bFound;
    }
  }

  public WCProject() {

    initialize();
  }

  /**
   * Resets every setting to its default. clean first empties the current lists in place, then new
   * arrays and vectors are allocated, so references to the old ones held elsewhere keep their
   * emptied contents and no longer follow this project.
   */
  public void initialize() {

    // On the first call from the constructor the vectors are still null; clean checks for null, so
    // calling it before they exist is fine.
    clean();

    m_strStartURL = new String[PROJECT_MAX_URL_QUANT];
    int i;
    for (i = 0; i < PROJECT_MAX_URL_QUANT; i++) {
      m_strStartURL[i] = "";
    }

    // One URL slot counts as used, so a new project saves exactly one (empty) start URL.
    m_nUrlQuant = 1;

    m_bSingleURL = true;

    m_strUserID = "";
    m_strPassword = "";

    m_strProjectDir = "";
    m_strProjectTitle = "";

    m_nThreadsQuant = 5;

    m_nFileTypes = WCDocNode.FT_ALL;
    m_bOffsiteLinks = false;

    m_bMaxDiskSpace = false;
    // 100.0 * MB is 104857600 bytes; checkTotalSize compares this directly with the document's
    // total size.
    m_dMaxDiskSpace = 100.0 * MB;

    m_bMaxFilesQuant = false;
    m_nMaxFilesQuant = 1000;

    m_bMaxFileSize = false;
    // 1.0 * MB is 1048576 bytes, the value checkMaxFileSize tests against once m_bMaxFileSize is
    // on.
    m_dMaxFileSize = 1.0 * MB;

    m_bMinFileSize = false;
    m_dMinFileSize = 0.0;

    m_bTotalTime = false;
    m_nTotalTime = 120;

    m_nTreeUpdateState = TREE_EXPAND_LEVELS;
    m_nTreeExpLevels = DEFAULT_EXP_LEVELS;
    m_nTreeFileTypes = WCDocNode.FT_ALL;
    m_bTreeInitialize = false;

    m_bUseExtBrowser = false;
    m_bTreeLimitFiles = true;
    m_nTreeFilesLimit = DEFAULT_FILES_LIMIT;

    m_nSearchMethod = SMETHOD_BALANCED;
    m_nDirStructure = DIRSTRUCT_RELATIVE;
    m_nUpdateMethod = UPDATE_CHANGED;
    m_nConvLinksMethod = CONVERT_LINKS_DOWNLOAD;

    m_nTimeout = CONNECTION_TIMEOUT;
    m_nRetries = CONNECTION_RETRIES;

    m_bLimitLevels = false;
    m_nMaxLevels = LEVELS_LIMIT_ONSITE_DEF;
    m_bLimitOffsiteLevels = false;
    m_nMaxOffsiteLevels = LEVELS_LIMIT_OFFSITE_DEF;

    m_bGoDownOnly = false;

    m_nProtocol = WCUrl.PROTOCOL_TYPE_ALL;
    m_bDetailedPreview = false;
    m_bKeepHtml = false;

    m_nDownloadStatus = WCDoc.DOWNLOAD_UNDEFINED;

    m_nAgentIDType = AID_WEBCOPIER;
    // Stored scaled by AIDVER_MULT, giving 6000.
    m_nAgentIDVersion = AIDVER_DEFAULT * AIDVER_MULT;
    m_strAgentID = "";

    m_strProjectDir = "";

    m_nExpansion = new int[PROJECT_FUTURE_DATA];
    for (i = 0; i < PROJECT_FUTURE_DATA; i++) {
      m_nExpansion[i] = 0;
    }

    // Each category list starts with one enabled entry per default name, in array order and
    // without size limits.
    m_vHtmlExt = new Vector<>();
    initializeFileExtensions(m_vHtmlExt, strHtmlDefExt);
    m_vImageExt = new Vector<>();
    initializeFileExtensions(m_vImageExt, strImageDefExt);
    m_vAudioExt = new Vector<>();
    initializeFileExtensions(m_vAudioExt, strAudioDefExt);
    m_vVideoExt = new Vector<>();
    initializeFileExtensions(m_vVideoExt, strVideoDefExt);
    m_vJavaExt = new Vector<>();
    initializeFileExtensions(m_vJavaExt, strJavaDefExt);
    m_vDocumentExt = new Vector<>();
    initializeFileExtensions(m_vDocumentExt, strDocumentDefExt);
    m_vArchiveExt = new Vector<>();
    initializeFileExtensions(m_vArchiveExt, strArchiveDefExt);
    m_vOtherExt = new Vector<>();
    initializeFileExtensions(m_vOtherExt, strOtherDefExt);

    m_vUrlFilters = new Vector<>();

    m_strLastDownloadDir = "";

    m_strDefFileName = DEFAULT_HTML_FILENAME;
    m_bReport = false;

    m_bHtmlLogin = false;
    m_bHtmlForms = false;

    m_bRenameHTML = true;
    m_bPageBreak = false;

    m_bZipProject = false;
    m_bZipFiles = false;
    m_strZipPassword = "";

    m_bFastParsing = false;

    // The default depends on WCClass.getProductType(); the same test chooses
    // m_bDownloadImagesFirst further down.
    if (WCClass.getProductType() == 1) {

      m_bKeepQuery = true;

    } else {

      m_bKeepQuery = false;
    }

    m_nDownldPause = 0;
    m_bImageAlways = true;
    m_bNonHtmlAlways = true;
    m_strRefererURL = "";

    m_bDelOutdated = true;

    m_bConvertWhenDwnld = true;
    m_strISW_ServerUrl = "";
    m_strProjectSyncId = "";

    m_bUseIntermediateZip = true;
    m_nUseIntermediateZipMaxSize = 20 * MB;

    if (WCClass.getProductType() == 1) {

      m_bDownloadImagesFirst = true;

    } else {

      m_bDownloadImagesFirst = false;
    }
  }

  /**
   * Empties the eight extension lists and the filter list in place and leaves every scalar setting
   * unchanged. Each list is checked for null first, so this works before initialize has allocated
   * them.
   */
  public void clean() {

    cleanFileExtensions(m_vHtmlExt);
    cleanFileExtensions(m_vImageExt);
    cleanFileExtensions(m_vAudioExt);
    cleanFileExtensions(m_vVideoExt);
    cleanFileExtensions(m_vJavaExt);
    cleanFileExtensions(m_vDocumentExt);
    cleanFileExtensions(m_vArchiveExt);
    cleanFileExtensions(m_vOtherExt);

    if (m_vUrlFilters != null) {
      m_vUrlFilters.removeAllElements();
    }
  }

  public String getDefFileName() {

    return m_strDefFileName;
  }

  /**
   * The index must be below PROJECT_MAX_URL_QUANT; slots from m_nUrlQuant up return whatever they
   * hold, which is "" after initialize.
   */
  public String getProjectURL(int nStartURLindex) {

    return m_strStartURL[nStartURLindex];
  }

  public int getTimeout() {

    return m_nTimeout;
  }

  public void setTimeout(int nTimeout) {

    m_nTimeout = nTimeout;
  }

  public int getRetriesNumber() {

    return m_nRetries;
  }

  public boolean getRenameHTML() {

    return m_bRenameHTML;
  }

  public boolean getDetailedPreview() {

    return m_bDetailedPreview;
  }

  public boolean getOffsiteLinks() {

    return m_bOffsiteLinks;
  }

  public int getFileTypes() {

    return m_nFileTypes;
  }

  public boolean limitLevels() {

    return m_bLimitLevels;
  }

  public int getMaxLevels() {

    return m_nMaxLevels;
  }

  public boolean limitOffsiteLevels() {

    return m_bLimitOffsiteLevels;
  }

  public int getMaxOffsiteLevels() {

    return m_nMaxOffsiteLevels;
  }

  public boolean goDownOnly() {

    return m_bGoDownOnly;
  }

  public int getSearchMethod() {

    return m_nSearchMethod;
  }

  public int getProjectUpdateMethod() {

    return m_nUpdateMethod;
  }

  public int getConvLinksMethod() {

    return m_nConvLinksMethod;
  }

  public void setConvLinksMethod(int nConvLinksMethod) {
    m_nConvLinksMethod = nConvLinksMethod;
  }

  public int getDirStructure() {

    return m_nDirStructure;
  }

  public boolean getKeepHtmlFiles() {

    return m_bKeepHtml;
  }

  public int getDownldPauseSetting() {

    return m_nDownldPause;
  }

  public boolean getHtmlForms() {

    return m_bHtmlForms;
  }

  public boolean getHtmlLogin() {

    return m_bHtmlLogin;
  }

  public boolean getUseExtBrowser() {
    return m_bUseExtBrowser;
  }

  /**
   * Replaces the contents of vExt with one enabled, unlimited entry per name, in array order.
   * initialize uses it for the real lists, and saveFileExtensions uses it to build the baseline it
   * compares against.
   */
  protected void initializeFileExtensions(
      Vector<WCFileExt> vExt, String[] strDefExt) {

    int i;

    vExt.removeAllElements();

    for (i = 0; i < strDefExt.length; i++) {

      WCFileExt cFileExt = new WCFileExt();

      cFileExt.m_strExt = strDefExt[i];
      cFileExt.m_bEnabled = true;

      vExt.add(cFileExt);
    }
  }

  /**
   * Tolerates a null vector, which clean relies on during the first initialize.
   */
  protected void cleanFileExtensions(Vector vExt) {

    if (vExt != null) {
      vExt.removeAllElements();
    }
  }

  /**
   * Entry-by-entry comparison in list order, so two lists with the same entries in a different
   * order count as different. Names are compared ignoring case; enabled flags and all four limit
   * fields must match exactly, and a null entry in either list gives false.
   */
  protected boolean compareFileExtensions(Vector vExt1,
      Vector vExt2) {

    int i;
    int nQuant;
    WCFileExt cFileExt1;
    WCFileExt cFileExt2;

    if ((nQuant = vExt1.size()) != vExt2.size()) {

      return false;
    }

    for (i = 0; i < nQuant; i++) {

      if ((cFileExt1 = (WCFileExt) vExt1.get(i)) == null) {
        return false;
      }
      if ((cFileExt2 = (WCFileExt) vExt2.get(i)) == null) {
        return false;
      }

      if (cFileExt1.m_strExt
          .compareToIgnoreCase(cFileExt2.m_strExt) != 0) {

        return false;
      }

      if (cFileExt1.m_bEnabled != cFileExt2.m_bEnabled) {
        return false;
      }

      if (cFileExt1.m_bMinFileSize != cFileExt2.m_bMinFileSize
          || cFileExt1.m_bMaxFileSize != cFileExt2.m_bMaxFileSize
          || cFileExt1.m_dMinFileSize != cFileExt2.m_dMinFileSize
          || cFileExt1.m_dMaxFileSize != cFileExt2.m_dMaxFileSize) {

        return false;
      }
    }

    return true;
  }

  /**
   * Returns true for the first entry whose name is found in strExt by strStrIsep and reports that
   * entry's enabled flag through cBool when it is non-null. The scan stops with false at the first
   * null entry.
   */
  protected boolean findFileExtensions(Vector vExt,
      String strExt, WCMisc.WCBool cBool) {

    int i;
    int nQuant;
    WCFileExt cFileExt;

    nQuant = vExt.size();

    for (i = 0; i < nQuant; i++) {

      if ((cFileExt = (WCFileExt) vExt.get(i)) == null) {

        return false;
      }

      // strStrIsep checks only the first occurrence: for "page.html?x=1" the entry "html" is found
      // at 5 followed by '?', a match, but the entry "htm" is found at 5 followed by 'L' and is
      // rejected.
      if (strStrIsep(strExt, cFileExt.m_strExt) == -1) {

        continue;
      }

      if (cBool != null) {
        cBool.m_bData = cFileExt.m_bEnabled;
      }

      return true;
    }

    return false;
  }

  /**
   * Returns the first entry whose name matches cExt.m_strExt under strStrIsepEx, that is at
   * position 0 and followed by the end of the string or a separator. With bCheckAll the enabled
   * flags must be equal too; a name that matches with a different flag does not stop the search. A
   * null entry ends it with null.
   */
  protected WCFileExt findFileExtension(Vector vExt,
      WCFileExt cExt, boolean bCheckAll) {

    int i;
    int nQuant;
    WCFileExt cFileExt;

    nQuant = vExt.size();

    for (i = 0; i < nQuant; i++) {

      if ((cFileExt = (WCFileExt) vExt.get(i)) == null) {

        return null;
      }

      // Examples: "JPG" matches the entry "jpg" (case is ignored, full length); "jpgx" does not,
      // because the character after the match is 'x'; "jpeg" does not contain "jpg" at all.
      if (strStrIsepEx(cExt.m_strExt, cFileExt.m_strExt) == -1) {

        continue;
      }

      if (!bCheckAll || cExt.m_bEnabled == cFileExt.m_bEnabled) {

        return cFileExt;
      }
    }

    return null;
  }

  /**
   * Same matching as above but without any flag test, and null entries are skipped rather than
   * ending the search, so a disabled entry still counts as a member of the list.
   */
  protected boolean findFileExtension(Vector vExt,
      String strExt) {

    int i;
    int nQuant;
    WCFileExt cFileExt;

    nQuant = vExt.size();

    for (i = 0; i < nQuant; i++) {

      if ((cFileExt = (WCFileExt) vExt.get(i)) == null) {
        continue;
      }

      if (strStrIsepEx(strExt, cFileExt.m_strExt) == -1) {

        continue;
      }

      return true;
    }

    return false;
  }

  /**
   * Deep copy: vExtDst is emptied and then gets a new WCFileExt per source entry, so later edits
   * to one list leave the other alone. A null source entry stops the copy and returns false with
   * vExtDst only partly filled.
   */
  protected boolean copyFileExtensions(Vector<WCFileExt> vExtDst,
      Vector vExtSrc) {

    int nQuant;
    int i;
    WCFileExt cFileExtDst;
    WCFileExt cFileExtSrc;

    vExtDst.removeAllElements();

    if ((nQuant = vExtSrc.size()) == 0) {
      return true;
    }

    for (i = 0; i < nQuant; i++) {

      if ((cFileExtDst = new WCFileExt()) == null) {
        return false;
      }

      if ((cFileExtSrc = (WCFileExt) vExtSrc.get(i)) == null) {
        return false;
      }

      cFileExtDst.copy(cFileExtSrc);

      vExtDst.add(cFileExtDst);
    }

    return true;
  }

  /**
   * Returns the first filter equal to cFindFilter by WCUrlFilter.compare; the search ends with
   * null at the first null entry.
   */
  protected WCUrlFilter findUrlFilter(Vector vUrlFilters,
      WCUrlFilter cFindFilter) {

    int i;
    int nQuant;
    WCUrlFilter cFilter;

    nQuant = vUrlFilters.size();

    for (i = 0; i < nQuant; i++) {

      if ((cFilter = (WCUrlFilter) vUrlFilters.get(i)) == null) {

        return null;
      }

      if (cFilter.compare(cFindFilter)) {
        return cFilter;
      }
    }

    return null;
  }

  /**
   * Position-by-position comparison, so the same filters in a different order count as different;
   * a null entry in either list gives false.
   */
  protected boolean compareUrlFilters(Vector vUrlFilters1,
      Vector vUrlFilters2) {

    int i = 0;
    int nQuant = 0;
    WCUrlFilter cFilter1;
    WCUrlFilter cFilter2;

    nQuant = vUrlFilters1.size();

    if (vUrlFilters2.size() != nQuant) {
      return false;
    }

    for (i = 0; i < nQuant; i++) {

      if ((cFilter1 = (WCUrlFilter) vUrlFilters1.get(i)) == null) {

        return false;
      }

      if ((cFilter2 = (WCUrlFilter) vUrlFilters2.get(i)) == null) {

        return false;
      }

      if (!cFilter1.compare(cFilter2)) {
        return false;
      }
    }

    return true;
  }

  /**
   * Deep copy into vUrlFiltersDst after emptying it; copying stops at the first null source entry,
   * keeping the filters copied so far.
   */
  protected void copyUrlFilters(Vector<WCUrlFilter> vUrlFiltersDst,
      Vector<WCUrlFilter> vUrlFiltersSrc) {

    int i = 0;
    int nQuant = 0;
    WCUrlFilter cFilterDst;
    WCUrlFilter cFilterSrc;

    vUrlFiltersDst.removeAllElements();

    nQuant = vUrlFiltersSrc.size();
    if (nQuant == 0) {
      return;
    }

    for (i = 0; i < nQuant; i++) {

      cFilterDst = new WCUrlFilter();

      if ((cFilterSrc = vUrlFiltersSrc.get(i)) == null) {

        return;
      }

      cFilterDst.copy(cFilterSrc);

      vUrlFiltersDst.add(cFilterDst);
    }
  }

  /**
   * Case-insensitive indexOf made by upper-casing both strings; strStrI("Page.HTML", "html")
   * returns 5, and -1 means not found.
   */
  protected int strStrI(String strData1, String strData2) {

    int nIndex = -1;

    String strTemp1 = strData1.toUpperCase();
    String strTemp2 = strData2.toUpperCase();

    nIndex = strTemp1.indexOf(strTemp2);

    return nIndex;
  }

  /**
   * Same as strStrI, but the search starts at nStartIndex of strData1.
   */
  protected int strStrI(String strData1, String strData2, int nStartIndex) {

    int nIndex = -1;

    String strTemp1 = strData1.toUpperCase();
    String strTemp2 = strData2.toUpperCase();

    nIndex = strTemp1.indexOf(strTemp2, nStartIndex);

    return nIndex;
  }

  /**
   * The match may start anywhere in strData1 but must end at the end of the string or be followed
   * by a space, CR, LF, '?' or ';'. Example: for "a.css" and "css", the match at 2 ends at 5, the
   * string length, so 2 is returned.
   */
  protected int strStrIsep(String strData1, String strData2) {

    int nIndex = -1;

    if ((nIndex = strStrI(strData1, strData2)) == -1) {
      return -1;
    }

    // The match reaches the end of strData1, so there is no following character to check.
    if (nIndex + strData2.length() >= strData1.length()) {
      return nIndex;
    }

    char chChar = strData1.charAt(nIndex + strData2.length());

    if (chChar != ' ' && chChar != '\r' && chChar != '\n'
        && chChar != '?' && chChar != ';') {

      return -1;
    }

    return nIndex;
  }

  /**
   * Like strStrIsep, but the match must also start at position 0 of strData1.
   */
  protected int strStrIsepEx(String strData1, String strData2) {

    int nIndex = -1;

    if ((nIndex = strStrI(strData1, strData2)) == -1) {
      return -1;
    }

    // A first occurrence after position 0 rejects the whole string; an occurrence at 0 would have
    // been found first, so no later one needs to be tried.
    if (nIndex > 0) {
      return -1;
    }

    if (nIndex + strData2.length() >= strData1.length()) {
      return nIndex;
    }

    char chChar = strData1.charAt(nIndex + strData2.length());

    if (chChar != ' ' && chChar != '\r' && chChar != '\n'
        && chChar != '?' && chChar != ';') {

      return -1;
    }

    return nIndex;
  }

  /**
   * Runs every project filter against strURL and returns true when at least one matches. pbInclude
   * then becomes true if only include filters matched, false if only exclude filters matched, and
   * with both the higher of the two best priorities decides, ties going to include. With no match,
   * or when a null filter aborts the scan, pbInclude is left unchanged.
   */
  public boolean checkUrlFilters(String strURL,
      WCMisc.WCBool pbInclude) {

    int nIndex = 0;
    int nQuant = 0;

    boolean bFound = false;

    boolean bInclude;
    boolean bExclude;

    int nExcllPriority;
    int nInclPriority;

    if (strURL.indexOf(".zip") != -1) {
      nIndex = 0;
    }

    nQuant = m_vUrlFilters.size();

    WCUrlFilter cUrlFilter;

    bInclude = bExclude = false;
    nInclPriority = nExcllPriority = 0;

    // Scratch holders reused for every filter; WCUrlFilter.checkUrlFilters writes them only on a
    // match, and the loop reads them only after a match, so no value from an earlier filter is
    // read by mistake.
    WCMisc cbTempInclude = new WCMisc();
    WCMisc cnTempPriority = new WCMisc();

    for (nIndex = 0; nIndex < nQuant; nIndex++) {

      if ((cUrlFilter = m_vUrlFilters.get(nIndex)) == null) {
        return false;
      }

      if (!cUrlFilter.checkUrlFilters(strURL, cbTempInclude.m_pBool,
          cnTempPriority.m_pInt)) {

        continue;
      }

      // The highest priority of the matching include filters, and of the matching exclude filters,
      // is kept. An exclude at 4 followed by an exclude at 2 leaves nExcllPriority at 4.
      if (cbTempInclude.m_pBool.m_bData) {

        bInclude = true;
        nInclPriority = Math.max(nInclPriority, cnTempPriority.m_pInt.m_nData);

      } else {

        bExclude = true;
        nExcllPriority = Math.max(nExcllPriority, cnTempPriority.m_pInt.m_nData);
      }

      bFound = true;
    }

    if (bFound) {
      if (bInclude && bExclude) {

        // A tie favours inclusion: an include and an exclude that both match at URL_PRIORITY_DIR
        // give nInclPriority >= nExcllPriority, so the URL is included.
        pbInclude.m_bData = nInclPriority >= nExcllPriority ? true
            : false;

      } else if (bInclude) {

        pbInclude.m_bData = true;

      } else {

        pbInclude.m_bData = false;
      }
    }

    return bFound;
  }

  /**
   * The limit is in bytes and is inclusive: with a 1 MB limit, 1048576 bytes passes and 1048577
   * fails. When the limit is off every size passes.
   */
  public boolean checkMaxFileSize(long dwFileSize) {

    if (m_bMaxFileSize) {
      if (dwFileSize > m_dMaxFileSize) {
        return false;
      }
    }

    return true;
  }

  /**
   * Inclusive lower bound in bytes; a file exactly at the minimum passes, and every size passes
   * when the limit is off.
   */
  public boolean checkMinFileSize(long dwFileSize) {

    if (m_bMinFileSize) {
      if (dwFileSize < m_dMinFileSize) {
        return false;
      }
    }

    return true;
  }

  /**
   * Checks the size against the limit of the extension entry of the URL's file, the minimum when
   * bCheckMin is set and the maximum otherwise; the limits are kept in KB. cBool is set true when
   * the entry has a size limit of its own, so the project-wide limits are then not checked.
   */
  public boolean checkFileExtSize(long dwFileSize, String strURL,
      boolean bCheckMin, WCMisc.WCBool cBool) {

    WCFileExt cExt = new WCFileExt();
    WCFileExt cFileExt = null;
    // The extension is the text after the last dot of the short file name: "archive.tar.gz" gives
    // "gz". Without a dot it is "", which no entry matches, so the method then returns true.
    String strFileName = new WCUrl().findShortFileName(strURL);
    int nMark = strFileName.lastIndexOf('.');

    cExt.m_strExt = (nMark != -1) ? strFileName.substring(nMark + 1) : "";

    // The lists are searched in this fixed order and the first one holding a matching name wins,
    // whether or not that entry is enabled, since bCheckAll is false.
    for (Vector<WCFileExt> vExt : List.of(m_vHtmlExt, m_vImageExt, m_vAudioExt,
        m_vVideoExt, m_vJavaExt, m_vDocumentExt, m_vArchiveExt, m_vOtherExt)) {
      if ((cFileExt = findFileExtension(vExt, cExt, false)) != null) {
        break;
      }
    }

    // cBool is set on every path, before the null check, so it never keeps a value from an earlier
    // call.
    cBool.m_bData = cFileExt != null
        && (cFileExt.m_bMinFileSize || cFileExt.m_bMaxFileSize);

    if (cFileExt == null) {
      return true;
    }

    if (bCheckMin) {
      // The limit is in KB: a minimum of 2 means 2048 bytes, so a 2047-byte file fails and a
      // 2048-byte file passes.
      return !cFileExt.m_bMinFileSize || dwFileSize >= cFileExt.m_dMinFileSize * KB;
    }

    return !cFileExt.m_bMaxFileSize || dwFileSize <= cFileExt.m_dMaxFileSize * KB;
  }

  /**
   * Inclusive comparison of the document's total size with the byte limit; with the limit off it
   * always returns true.
   */
  public boolean checkTotalSize(WCDoc wcDoc) {

    if (m_bMaxDiskSpace) {
      if (wcDoc.getTotalSize() > m_dMaxDiskSpace) {
        return false;
      }
    }

    return true;
  }

  public int getUrlQuant() {

    return m_nUrlQuant;
  }

  public int getThreadQuant() {

    return m_nThreadsQuant;
  }

  public boolean checkMaxFilesQuant() {

    return m_bMaxFilesQuant;
  }

  public int getMaxFilesQuant() {

    return m_nMaxFilesQuant;
  }

  public boolean checkTotalTime() {

    return m_bTotalTime;
  }

  public int getTotalTimeMin() {

    return m_nTotalTime;
  }

  public boolean checkMaxDiskSpace() {

    return m_bMaxDiskSpace;
  }

  public double getMaxDiskSpace() {

    return m_dMaxDiskSpace;
  }

  public int getTreeUpdateState() {

    return m_nTreeUpdateState;
  }

  public int getDownloadStatus() {

    return m_nDownloadStatus;
  }

  public void setDownloadStatus(int nDownloadStatus) {

    m_nDownloadStatus = nDownloadStatus;
  }

  public String getProjectTitle() {

    return m_strProjectTitle;
  }

  public String getUserID() {

    return m_strUserID;
  }

  public String getPassword() {

    return m_strPassword;
  }

  public boolean getTreeInitialize() {

    return m_bTreeInitialize;
  }

  public boolean getImageAlways() {

    return m_bImageAlways;
  }

  public boolean getNonHtmlAlways() {

    return m_bNonHtmlAlways;
  }

  public boolean getDelOutdatedFiles() {

    return m_bDelOutdated;
  }

  public int getTreeFileTypes() {

    return m_nTreeFileTypes;
  }

  public boolean getConvertWhenDwnld() {

    return m_bConvertWhenDwnld;
  }

  public String getISW_ServerUrl() {

    return m_strISW_ServerUrl;
  }

  /**
   * Generates the ID on first request when it is null or empty, then returns the same value on
   * every later call. saveAddData and identicalProjectData read the field directly, so they see a
   * generated ID only once this getter has run.
   */
  public String getProjectSyncId() {

    if (m_strProjectSyncId == null
        || m_strProjectSyncId.length() == 0) {

      Date dateCurrent = new Date();
      long lMillisecondsCount = dateCurrent.getTime();
      // The current time in milliseconds as plain decimal digits, with no padding or grouping.
      m_strProjectSyncId = String.format("%1$d",
          lMillisecondsCount);
    }

    return m_strProjectSyncId;
  }

  public boolean getUseIntermediateZip() {

    return m_bUseIntermediateZip;
  }

  public void setUseIntermediateZip(boolean bUseIntermediateZip) {

    m_bUseIntermediateZip = bUseIntermediateZip;
  }

  public int getUseIntermediateZipMaxSize() {

    return m_nUseIntermediateZipMaxSize;
  }

  public void setDownloadImagesFirst(boolean bDownloadImagesFirst) {

    this.m_bDownloadImagesFirst = bDownloadImagesFirst;
  }

  public boolean getDownloadImagesFirst() {

    return this.m_bDownloadImagesFirst;
  }

  /**
   * Uses strStrIsepEx, so the name must begin with a listed entry. "html" fails against "htm"
   * (next character 'l') but matches "html"; "shtml" is rejected by "htm" and "html", which occur
   * only at position 1, and matches "shtml"; "htm?x" matches "htm" through the '?' separator.
   */
  public boolean isPureHtmlExtension(String strExt) {

    int i = 0;

    for (i = 0; i < strPureHtmlExt.length; i++) {
      if (strStrIsepEx(strExt, strPureHtmlExt[i]) != -1) {
        return true;
      }
    }

    return false;
  }

  /**
   * Reports membership in the list whatever the entry's enabled flag is; the same holds for the
   * other is...Extension methods.
   */
  public boolean isHtmlExtension(String strExt) {

    return findFileExtension(m_vHtmlExt, strExt);
  }

  public boolean isImageExtension(String strExt) {

    return findFileExtension(m_vImageExt, strExt);
  }

  public boolean isAudioExtension(String strExt) {

    return findFileExtension(m_vAudioExt, strExt);
  }

  public boolean isVideoExtension(String strExt) {

    return findFileExtension(m_vVideoExt, strExt);
  }

  public boolean isDocumentExtension(String strExt) {

    return findFileExtension(m_vDocumentExt, strExt);
  }

  /**
   * Writes the main settings block. loadData reads the same fields with the same types in the same
   * order, so a field added here must be added at the same position there. The extension lists and
   * filters sit in the middle of the block, and the settings after m_bDelOutdated go through
   * saveAddData instead. An IOException makes it return false with the file holding only part of
   * the block.
   */
  public boolean saveData(java.io.RandomAccessFile fileWrite) {

    int i;

    boolean bReturn = true;

    try {
      fileWrite.writeBoolean(m_bSingleURL);

      fileWrite.writeInt(m_nUrlQuant);

      // Only the used slots are written; the count written just before tells loadData how many
      // strings follow.
      for (i = 0; i < m_nUrlQuant; i++) {
        fileWrite.writeUTF(m_strStartURL[i]);
      }

      fileWrite.writeUTF(m_strUserID);
      fileWrite.writeUTF(m_strPassword);

      fileWrite.writeUTF(m_strProjectDir);
      fileWrite.writeUTF(m_strProjectTitle);

      fileWrite.writeInt(m_nThreadsQuant);

      fileWrite.writeInt(m_nFileTypes);
      fileWrite.writeBoolean(m_bOffsiteLinks);

      fileWrite.writeBoolean(m_bMaxDiskSpace);
      fileWrite.writeDouble(m_dMaxDiskSpace);

      fileWrite.writeBoolean(m_bMaxFilesQuant);
      fileWrite.writeInt(m_nMaxFilesQuant);

      fileWrite.writeBoolean(m_bMaxFileSize);
      fileWrite.writeDouble(m_dMaxFileSize);

      fileWrite.writeBoolean(m_bMinFileSize);
      fileWrite.writeDouble(m_dMinFileSize);

      fileWrite.writeBoolean(m_bTotalTime);
      fileWrite.writeInt(m_nTotalTime);

      fileWrite.writeInt(m_nTreeUpdateState);
      fileWrite.writeInt(m_nTreeExpLevels);
      fileWrite.writeInt(m_nTreeFileTypes);
      fileWrite.writeBoolean(m_bTreeInitialize);

      fileWrite.writeBoolean(m_bUseExtBrowser);
      fileWrite.writeBoolean(m_bTreeLimitFiles);
      fileWrite.writeInt(m_nTreeFilesLimit);

      fileWrite.writeInt(m_nSearchMethod);
      fileWrite.writeInt(m_nDirStructure);
      fileWrite.writeInt(m_nUpdateMethod);
      fileWrite.writeInt(m_nConvLinksMethod);

      fileWrite.writeInt(m_nTimeout);
      fileWrite.writeInt(m_nRetries);

      fileWrite.writeBoolean(m_bLimitLevels);
      fileWrite.writeInt(m_nMaxLevels);
      fileWrite.writeBoolean(m_bLimitOffsiteLevels);
      fileWrite.writeInt(m_nMaxOffsiteLevels);

      fileWrite.writeBoolean(m_bGoDownOnly);

      fileWrite.writeInt(m_nProtocol);
      fileWrite.writeBoolean(m_bDetailedPreview);
      fileWrite.writeBoolean(m_bKeepHtml);

      fileWrite.writeInt(m_nAgentIDType);
      fileWrite.writeInt(m_nAgentIDVersion);
      fileWrite.writeUTF(m_strAgentID);

      fileWrite.writeInt(m_nDownloadStatus);

      // All reserved ints are written every time, whatever their values.
      for (i = 0; i < PROJECT_FUTURE_DATA; i++) {
        fileWrite.writeInt(m_nExpansion[i]);
      }

      // The int tag passed with each list must equal the one loadData passes for the same list,
      // because loadFileExtensions skips records whose tag differs.
      saveFileExtensions(fileWrite, m_vHtmlExt, strHtmlDefExt, 1);
      saveFileExtensions(fileWrite, m_vImageExt, strImageDefExt, 2);
      saveFileExtensions(fileWrite, m_vAudioExt, strAudioDefExt, 8);
      saveFileExtensions(fileWrite, m_vVideoExt, strVideoDefExt, 16);
      saveFileExtensions(fileWrite, m_vJavaExt, strJavaDefExt, 32);
      saveFileExtensions(fileWrite, m_vDocumentExt,
          strDocumentDefExt, 128);
      saveFileExtensions(fileWrite, m_vArchiveExt, strArchiveDefExt,
          256);
      saveFileExtensions(fileWrite, m_vOtherExt, strOtherDefExt, 64);

      saveUrlFilters(fileWrite, m_vUrlFilters);

      fileWrite.writeUTF(m_strLastDownloadDir);

      fileWrite.writeUTF(m_strDefFileName);
      fileWrite.writeBoolean(m_bReport);

      fileWrite.writeBoolean(m_bRenameHTML);
      fileWrite.writeBoolean(m_bPageBreak);

      fileWrite.writeBoolean(m_bHtmlLogin);
      fileWrite.writeBoolean(m_bHtmlForms);

      fileWrite.writeBoolean(m_bZipProject);
      fileWrite.writeBoolean(m_bZipFiles);

      fileWrite.writeBoolean(m_bFastParsing);

      fileWrite.writeBoolean(m_bKeepQuery);

      fileWrite.writeInt(m_nDownldPause);
      fileWrite.writeBoolean(m_bImageAlways);

      fileWrite.writeUTF(m_strRefererURL);

      fileWrite.writeBoolean(m_bDelOutdated);
    } catch (java.io.IOException e) {

      bReturn = false;
    }

    return bReturn;
  }

  /**
   * Writes the second settings block, which loadAddData reads back field for field in the same
   * order.
   */
  public boolean saveAddData(java.io.RandomAccessFile fileWrite) {

    boolean bReturn = true;

    try {
      fileWrite.writeBoolean(m_bConvertWhenDwnld);
      fileWrite.writeBoolean(m_bNonHtmlAlways);

      fileWrite.writeUTF(m_strISW_ServerUrl);
      fileWrite.writeUTF(m_strProjectSyncId);

      fileWrite.writeBoolean(m_bUseIntermediateZip);
      fileWrite.writeInt(m_nUseIntermediateZipMaxSize);

      fileWrite.writeBoolean(m_bDownloadImagesFirst);
    } catch (java.io.IOException e) {

      bReturn = false;
    }

    return bReturn;
  }

  // writes only the differences from the default extension list
  protected boolean saveFileExtensions(java.io.RandomAccessFile fileWrite,
      Vector vExt, String[] strDefExt, int nFileType) {

    int i = 0;
    int nQuant = 0;
    int nDefQuant = 0;
    int nSaveQuant = 0;
    boolean bReturn = true;
    Vector<WCFileExt> vDefExt;
    WCFileExt cFileExt;
    WCFileExt cFileExtDef;
    byte byTemp;

    try {
      // The baseline is rebuilt from the default names each time, so it holds exactly what
      // initialize would create for this category.
      initializeFileExtensions(vDefExt = new Vector<>(),
          strDefExt);

      nQuant = vExt.size();
      nDefQuant = vDefExt.size();

      // Two counting passes fix the record count written ahead of the records. The writing passes
      // below must skip exactly the same entries, or loadFileExtensions would read a count that
      // does not match the records that follow. Example: disabling "bmp" and adding "webp" to the
      // image list gives a count of 2.
      nSaveQuant = 0;

      for (i = 0; i < nQuant; i++) {
        if ((cFileExt = (WCFileExt) vExt.get(i)) == null) {
          continue;
        }
        // The lookup matches on name, enabled state and size limits, so an entry that differs
        // from its default only in its limits is written.
        if (matchesDefaultExt(vDefExt, cFileExt)) {
          continue;
        }

        nSaveQuant += 1;
      }
      // Each default name with no entry of that name in the project list counts as one REMOVE
      // record.
      for (i = 0; i < nDefQuant; i++) {
        if ((cFileExt = vDefExt.get(i)) == null) {
          continue;
        }
        // Matching is by name only, so a default that is present but disabled is not a REMOVE; the
        // first pass already counted it, because matchesDefaultExt also requires the enabled flag
        // to match.
        if (findFileExtension(vExt, cFileExt, false) != null) {
          continue;
        }

        nSaveQuant += 1;
      }

      fileWrite.writeInt(nSaveQuant);

      for (i = 0; i < nQuant; i++) {
        if ((cFileExt = (WCFileExt) vExt.get(i)) == null) {
          continue;
        }
        if (matchesDefaultExt(vDefExt, cFileExt)) {
          continue;
        }

        // Record layout: int category tag, code byte, UTF name, then the minimum flag and value
        // and the maximum flag and value; loadFileExtensions reads exactly this sequence.
        byTemp = cFileExt.m_bEnabled ? FILE_EXT_INCLUDE
            : FILE_EXT_EXCLUDE;
        fileWrite.writeInt(nFileType);
        fileWrite.writeByte(byTemp);

        fileWrite.writeUTF(cFileExt.m_strExt);

        fileWrite.writeBoolean(cFileExt.m_bMinFileSize);
        fileWrite.writeDouble(cFileExt.m_dMinFileSize);
        fileWrite.writeBoolean(cFileExt.m_bMaxFileSize);
        fileWrite.writeDouble(cFileExt.m_dMaxFileSize);
      }
      for (i = 0; i < nDefQuant; i++) {
        if ((cFileExtDef = vDefExt.get(i)) == null) {
          continue;
        }
        if (findFileExtension(vExt, cFileExtDef, false) != null) {
          continue;
        }

        // REMOVE records carry the default entry's own fields so that every record has the same
        // layout.
        byTemp = FILE_EXT_REMOVE;
        fileWrite.writeInt(nFileType);
        fileWrite.writeByte(byTemp);

        fileWrite.writeUTF(cFileExtDef.m_strExt);

        fileWrite.writeBoolean(cFileExtDef.m_bMinFileSize);
        fileWrite.writeDouble(cFileExtDef.m_dMinFileSize);
        fileWrite.writeBoolean(cFileExtDef.m_bMaxFileSize);
        fileWrite.writeDouble(cFileExtDef.m_dMaxFileSize);
      }

      cleanFileExtensions(vDefExt);
    } catch (java.io.IOException e) {

      bReturn = false;
    }

    return bReturn;
  }

  /**
   * True only when a default entry with the same name and enabled state also has equal limit flags
   * and values. Only the first such default entry is checked.
   */
  private boolean matchesDefaultExt(Vector<WCFileExt> vDefExt, WCFileExt cFileExt) {
    WCFileExt cDefExt = findFileExtension(vDefExt, cFileExt, true);

    return cDefExt != null
        && cDefExt.m_bMinFileSize == cFileExt.m_bMinFileSize
        && cDefExt.m_dMinFileSize == cFileExt.m_dMinFileSize
        && cDefExt.m_bMaxFileSize == cFileExt.m_bMaxFileSize
        && cDefExt.m_dMaxFileSize == cFileExt.m_dMaxFileSize;
  }

  /**
   * Writes the count of filters followed by each filter as a boolean, an int and three UTF
   * strings, the order loadUrlFilters reads. Every filter is written, not only ones that differ
   * from a default.
   */
  protected boolean saveUrlFilters(java.io.RandomAccessFile fileWrite,
      Vector vUrlFilters) {

    WCUrlFilter cUrlFilter;
    int i = 0;
    int nQuant = 0;
    boolean bReturn = true;

    try {
      nQuant = vUrlFilters.size();

      fileWrite.writeInt(nQuant);

      for (i = 0; i < nQuant; i++) {
        if ((cUrlFilter = (WCUrlFilter) vUrlFilters.get(i)) == null) {
          continue;
        }

        fileWrite.writeBoolean(cUrlFilter.m_bInclude);
        fileWrite.writeInt(cUrlFilter.m_nProtocol);
        fileWrite.writeUTF(cUrlFilter.m_strServer);
        fileWrite.writeUTF(cUrlFilter.m_strDir);
        fileWrite.writeUTF(cUrlFilter.m_strFile);
      }
    } catch (java.io.IOException e) {

      bReturn = false;
    }

    return bReturn;
  }

  /**
   * Reads the main block in saveData's order. It relies on initialize having run, which the
   * constructor ensures: the URL array must be allocated and the extension lists must hold their
   * defaults for the saved differences to apply. On IOException it returns false, with the fields
   * read so far already replaced and the rest unchanged.
   */
  public boolean loadData(java.io.RandomAccessFile fileRead) {

    int i;

    boolean bReturn = true;

    try {

      m_bSingleURL = fileRead.readBoolean();

      m_nUrlQuant = fileRead.readInt();

      // m_nUrlQuant comes straight from the file and must not exceed PROJECT_MAX_URL_QUANT, the
      // size of the array being filled.
      for (i = 0; i < m_nUrlQuant; i++) {

        m_strStartURL[i] = fileRead.readUTF();
      }

      m_strUserID = fileRead.readUTF();
      m_strPassword = fileRead.readUTF();

      m_strProjectDir = fileRead.readUTF();
      m_strProjectTitle = fileRead.readUTF();

      m_nThreadsQuant = fileRead.readInt();

      m_nFileTypes = fileRead.readInt();
      m_bOffsiteLinks = fileRead.readBoolean();

      m_bMaxDiskSpace = fileRead.readBoolean();
      m_dMaxDiskSpace = fileRead.readDouble();

      m_bMaxFilesQuant = fileRead.readBoolean();
      m_nMaxFilesQuant = fileRead.readInt();

      m_bMaxFileSize = fileRead.readBoolean();
      m_dMaxFileSize = fileRead.readDouble();

      m_bMinFileSize = fileRead.readBoolean();
      m_dMinFileSize = fileRead.readDouble();

      m_bTotalTime = fileRead.readBoolean();
      m_nTotalTime = fileRead.readInt();

      m_nTreeUpdateState = fileRead.readInt();
      m_nTreeExpLevels = fileRead.readInt();
      m_nTreeFileTypes = fileRead.readInt();
      m_bTreeInitialize = fileRead.readBoolean();

      m_bUseExtBrowser = fileRead.readBoolean();
      if (!WCClass.s_bAllowInternalWebBrowser) {

        // internal browser not allowed: force the external one
        m_bUseExtBrowser = true;
      }

      m_bTreeLimitFiles = fileRead.readBoolean();
      m_nTreeFilesLimit = fileRead.readInt();

      m_nSearchMethod = fileRead.readInt();
      m_nDirStructure = fileRead.readInt();
      m_nUpdateMethod = fileRead.readInt();
      m_nConvLinksMethod = fileRead.readInt();

      m_nTimeout = fileRead.readInt();
      m_nRetries = fileRead.readInt();

      m_bLimitLevels = fileRead.readBoolean();
      m_nMaxLevels = fileRead.readInt();
      m_bLimitOffsiteLevels = fileRead.readBoolean();
      m_nMaxOffsiteLevels = fileRead.readInt();

      m_bGoDownOnly = fileRead.readBoolean();

      m_nProtocol = fileRead.readInt();
      m_bDetailedPreview = fileRead.readBoolean();
      m_bKeepHtml = fileRead.readBoolean();

      m_nAgentIDType = fileRead.readInt();
      m_nAgentIDVersion = fileRead.readInt();
      m_strAgentID = fileRead.readUTF();

      m_nDownloadStatus = fileRead.readInt();

      for (i = 0; i < PROJECT_FUTURE_DATA; i++) {
        m_nExpansion[i] = fileRead.readInt();
      }

      // The lists are changed in place: records are applied on top of what each list already
      // holds, and the tags match those used in saveData.
      loadFileExtensions(fileRead, m_vHtmlExt, 1);
      loadFileExtensions(fileRead, m_vImageExt, 2);
      loadFileExtensions(fileRead, m_vAudioExt, 8);
      loadFileExtensions(fileRead, m_vVideoExt, 16);
      loadFileExtensions(fileRead, m_vJavaExt, 32);
      loadFileExtensions(fileRead, m_vDocumentExt, 128);
      loadFileExtensions(fileRead, m_vArchiveExt, 256);
      loadFileExtensions(fileRead, m_vOtherExt, 64);

      loadUrlFilters(fileRead, m_vUrlFilters);

      m_strLastDownloadDir = fileRead.readUTF();

      m_strDefFileName = fileRead.readUTF();
      m_bReport = fileRead.readBoolean();

      m_bRenameHTML = fileRead.readBoolean();
      m_bPageBreak = fileRead.readBoolean();

      m_bHtmlLogin = fileRead.readBoolean();
      m_bHtmlForms = fileRead.readBoolean();

      m_bZipProject = fileRead.readBoolean();
      m_bZipFiles = fileRead.readBoolean();

      m_bFastParsing = fileRead.readBoolean();

      m_bKeepQuery = fileRead.readBoolean();
      m_bKeepQuery = true; // always keep the query portion

      m_nDownldPause = fileRead.readInt();
      m_bImageAlways = fileRead.readBoolean();

      m_strRefererURL = fileRead.readUTF();

      m_bDelOutdated = fileRead.readBoolean();

      // The last download directory read above is replaced by the project directory.
      m_strLastDownloadDir = m_strProjectDir;

    } catch (java.io.IOException e) {

      bReturn = false;
    }

    return bReturn;
  }

  /**
   * Reads the second block written by saveAddData; on IOException the fields read so far keep
   * their new values.
   */
  public boolean loadAddData(java.io.RandomAccessFile fileRead) {

    boolean bReturn = true;

    try {
      m_bConvertWhenDwnld = fileRead.readBoolean();
      m_bNonHtmlAlways = fileRead.readBoolean();

      m_strISW_ServerUrl = fileRead.readUTF();
      m_strProjectSyncId = fileRead.readUTF();

      m_bUseIntermediateZip = fileRead.readBoolean();
      m_nUseIntermediateZipMaxSize = fileRead.readInt();

      m_bDownloadImagesFirst = fileRead.readBoolean();
      if (WCClass.getProductType() != 1) {

        m_bDownloadImagesFirst = false;
      }
    } catch (java.io.IOException e) {

      bReturn = false;
    }

    return bReturn;
  }

  /**
   * Reads a record count and that many records and applies to vExt only those tagged nExtFileType.
   * REMOVE drops the entry with the matching name, while INCLUDE or EXCLUDE either updates an
   * existing entry's flag and limits or appends a new entry. Example: an EXCLUDE record for "bmp"
   * with the image tag finds the default "bmp" entry and disables it.
   */
  protected boolean loadFileExtensions(java.io.RandomAccessFile fileRead,
      Vector<WCFileExt> vExt, int nExtFileType) {

    int i = 0;
    int nQuant = 0;
    byte byTemp;
    int nFileType;
    boolean bReturn = true;
    WCFileExt cFileExt;
    WCFileExt cFoundExt;

    try {
      nQuant = fileRead.readInt();

      cFileExt = new WCFileExt();

      for (i = 0; i < nQuant; i++) {

        // The scratch entry is reset before each record so no field carries over from the record
        // before.
        cFileExt.initialize();

        nFileType = fileRead.readInt();
        byTemp = fileRead.readByte();

        cFileExt.m_strExt = fileRead.readUTF();

        cFileExt.m_bMinFileSize = fileRead.readBoolean();
        cFileExt.m_dMinFileSize = fileRead.readDouble();
        cFileExt.m_bMaxFileSize = fileRead.readBoolean();
        cFileExt.m_dMaxFileSize = fileRead.readDouble();

        // The tag is tested only after the whole record has been read, so a skipped record still
        // moves the stream past its fields.
        if (nFileType != nExtFileType) {
          continue;
        }

        if (byTemp == FILE_EXT_REMOVE) {
          cFileExt.m_bEnabled = true;

          if ((cFoundExt = findFileExtension(vExt,
              cFileExt, false)) != null) {

            // Vector.remove(Object) relies on equals, which WCFileExt does not override, so
            // exactly the found entry object is removed.
            vExt.remove(cFoundExt);
          }
        } else {
          // For an entry that already exists, the enabled state and size limits are taken from the
          // record. A new entry gets a copy of the record, because cFileExt
          // is reused for the next record.
          cFileExt.m_bEnabled = (byTemp == FILE_EXT_INCLUDE);

          if ((cFoundExt = findFileExtension(vExt,
              cFileExt, false)) != null) {

            cFoundExt.m_bEnabled = cFileExt.m_bEnabled;
            cFoundExt.m_bMinFileSize = cFileExt.m_bMinFileSize;
            cFoundExt.m_dMinFileSize = cFileExt.m_dMinFileSize;
            cFoundExt.m_bMaxFileSize = cFileExt.m_bMaxFileSize;
            cFoundExt.m_dMaxFileSize = cFileExt.m_dMaxFileSize;
          } else {
            WCFileExt cNewExt = new WCFileExt();

            cNewExt.copy(cFileExt);

            if (!vExt.add(cNewExt)) {
              return false;
            }
          }
        }
      }
    } catch (java.io.IOException e) {

      bReturn = false;
    }

    return bReturn;
  }

  /**
   * Reads a filter count and that many filters and keeps only filters not already present by
   * WCUrlFilter.compare, so loading into a list that already has filters merges them without
   * duplicates.
   */
  protected boolean loadUrlFilters(java.io.RandomAccessFile fileRead,
      Vector vUrlFilters) {

    int i = 0;
    int nQuant = 0;
    boolean bReturn = true;

    WCUrlFilter cUrlFilter;

    try {

      nQuant = fileRead.readInt();

      // One scratch filter is refilled for every record; each kept filter is a separate copy, so
      // the next record cannot overwrite it.
      cUrlFilter = new WCUrlFilter();

      for (i = 0; i < nQuant; i++) {

        cUrlFilter.m_bInclude = fileRead.readBoolean();
        cUrlFilter.m_nProtocol = fileRead.readInt();
        cUrlFilter.m_strServer = fileRead.readUTF();
        cUrlFilter.m_strDir = fileRead.readUTF();
        cUrlFilter.m_strFile = fileRead.readUTF();

        if (findUrlFilter(vUrlFilters, cUrlFilter) == null) {

          WCUrlFilter cNewUrlFilter = new WCUrlFilter();

          cNewUrlFilter.copy(cUrlFilter);

          m_vUrlFilters.add(cNewUrlFilter);
        }
      }
    } catch (java.io.IOException e) {

      bReturn = false;
    }

    return bReturn;
  }

  /**
   * True only when every compared setting matches. URLs, project directory, agent ID, default file
   * name and referer are compared ignoring case; user ID, password, title, zip password, ISW
   * server URL and sync ID are compared exactly. m_nTreeExpLevels, m_nExpansion and
   * m_strLastDownloadDir are not compared, and only the first m_nUrlQuant URLs are checked.
   */
  public boolean identicalProjectData(WCProject dataExt) {

    int nIndex;

    if (m_bSingleURL != dataExt.m_bSingleURL)
      return false;
    if (m_nUrlQuant != dataExt.m_nUrlQuant)
      return false;

    for (nIndex = 0; nIndex < m_nUrlQuant; nIndex++) {
      if (m_strStartURL[nIndex].compareToIgnoreCase(
          dataExt.m_strStartURL[nIndex]) != 0) {
        return false;
      }
    }

    if (m_strUserID.compareTo(dataExt.m_strUserID) != 0)
      return false;
    if (m_strPassword.compareTo(dataExt.m_strPassword) != 0)
      return false;

    if (m_strProjectDir.compareToIgnoreCase(
        dataExt.m_strProjectDir) != 0)
      return false;
    if (m_strProjectTitle.compareTo(dataExt.m_strProjectTitle) != 0)
      return false;

    if (m_nThreadsQuant != dataExt.m_nThreadsQuant)
      return false;

    if (m_nFileTypes != dataExt.m_nFileTypes)
      return false;
    if (m_bOffsiteLinks != dataExt.m_bOffsiteLinks)
      return false;

    if (m_bMaxDiskSpace != dataExt.m_bMaxDiskSpace)
      return false;
    if (m_dMaxDiskSpace != dataExt.m_dMaxDiskSpace)
      return false;

    if (m_bMaxFilesQuant != dataExt.m_bMaxFilesQuant)
      return false;
    if (m_nMaxFilesQuant != dataExt.m_nMaxFilesQuant)
      return false;

    if (m_bMaxFileSize != dataExt.m_bMaxFileSize)
      return false;
    if (m_dMaxFileSize != dataExt.m_dMaxFileSize)
      return false;

    if (m_bMinFileSize != dataExt.m_bMinFileSize)
      return false;
    if (m_dMinFileSize != dataExt.m_dMinFileSize)
      return false;

    if (m_bTotalTime != dataExt.m_bTotalTime)
      return false;
    if (m_nTotalTime != dataExt.m_nTotalTime)
      return false;

    if (m_nTreeUpdateState != dataExt.m_nTreeUpdateState)
      return false;
    if (m_nTreeFileTypes != dataExt.m_nTreeFileTypes)
      return false;
    if (m_bTreeInitialize != dataExt.m_bTreeInitialize)
      return false;

    if (m_bUseExtBrowser != dataExt.m_bUseExtBrowser)
      return false;
    if (m_bTreeLimitFiles != dataExt.m_bTreeLimitFiles)
      return false;
    if (m_nTreeFilesLimit != dataExt.m_nTreeFilesLimit)
      return false;

    if (m_nSearchMethod != dataExt.m_nSearchMethod)
      return false;
    if (m_nDirStructure != dataExt.m_nDirStructure)
      return false;
    if (m_nUpdateMethod != dataExt.m_nUpdateMethod)
      return false;
    if (m_nConvLinksMethod != dataExt.m_nConvLinksMethod)
      return false;

    if (m_nTimeout != dataExt.m_nTimeout)
      return false;
    if (m_nRetries != dataExt.m_nRetries)
      return false;

    if (m_bLimitLevels != dataExt.m_bLimitLevels)
      return false;
    if (m_nMaxLevels != dataExt.m_nMaxLevels)
      return false;
    if (m_bLimitOffsiteLevels != dataExt.m_bLimitOffsiteLevels)
      return false;
    if (m_nMaxOffsiteLevels != dataExt.m_nMaxOffsiteLevels)
      return false;

    if (m_bGoDownOnly != dataExt.m_bGoDownOnly)
      return false;

    if (m_nProtocol != dataExt.m_nProtocol)
      return false;
    if (m_bDetailedPreview != dataExt.m_bDetailedPreview)
      return false;
    if (m_bKeepHtml != dataExt.m_bKeepHtml)
      return false;

    if (m_nDownloadStatus != dataExt.m_nDownloadStatus)
      return false;

    if (m_nAgentIDType != dataExt.m_nAgentIDType)
      return false;
    if (m_nAgentIDVersion != dataExt.m_nAgentIDVersion)
      return false;
    if (m_strAgentID.compareToIgnoreCase(
        dataExt.m_strAgentID) != 0)
      return false;

    if (m_strDefFileName.compareToIgnoreCase(
        dataExt.m_strDefFileName) != 0)
      return false;
    if (m_bReport != dataExt.m_bReport)
      return false;
    if (m_bRenameHTML != dataExt.m_bRenameHTML)
      return false;
    if (m_bPageBreak != dataExt.m_bPageBreak)
      return false;

    if (m_bHtmlLogin != dataExt.m_bHtmlLogin)
      return false;
    if (m_bHtmlForms != dataExt.m_bHtmlForms)
      return false;

    if (m_bZipProject != dataExt.m_bZipProject)
      return false;
    if (m_bZipFiles != dataExt.m_bZipFiles)
      return false;
    if (m_strZipPassword.compareTo(dataExt.m_strZipPassword) != 0)
      return false;

    if (m_bFastParsing != dataExt.m_bFastParsing)
      return false;

    if (m_bKeepQuery != dataExt.m_bKeepQuery)
      return false;

    if (m_nDownldPause != dataExt.m_nDownldPause)
      return false;
    if (m_bImageAlways != dataExt.m_bImageAlways)
      return false;
    if (m_bNonHtmlAlways != dataExt.m_bNonHtmlAlways)
      return false;

    if (m_strRefererURL.compareToIgnoreCase(
        dataExt.m_strRefererURL) != 0)
      return false;

    if (m_bDelOutdated != dataExt.m_bDelOutdated)
      return false;

    if (m_bConvertWhenDwnld != dataExt.m_bConvertWhenDwnld)
      return false;
    if (m_nConvLinksStyle != dataExt.m_nConvLinksStyle)
      return false;
    if (m_strISW_ServerUrl.compareTo(dataExt.m_strISW_ServerUrl) != 0)
      return false;
    if (m_strProjectSyncId.compareTo(dataExt.m_strProjectSyncId) != 0)
      return false;

    if (m_bUseIntermediateZip != dataExt.m_bUseIntermediateZip)
      return false;
    if (m_nUseIntermediateZipMaxSize != dataExt.m_nUseIntermediateZipMaxSize)
      return false;

    if (m_bDownloadImagesFirst != dataExt.m_bDownloadImagesFirst)
      return false;

    // The extension lists and filters are compared in order, so reordering them alone makes the
    // projects differ.
    if (!compareFileExtensions(m_vHtmlExt,
        dataExt.m_vHtmlExt)) {

      return false;
    }
    if (!compareFileExtensions(m_vImageExt,
        dataExt.m_vImageExt)) {

      return false;
    }
    if (!compareFileExtensions(m_vAudioExt,
        dataExt.m_vAudioExt)) {

      return false;
    }
    if (!compareFileExtensions(m_vVideoExt,
        dataExt.m_vVideoExt)) {

      return false;
    }
    if (!compareFileExtensions(m_vJavaExt,
        dataExt.m_vJavaExt)) {

      return false;
    }
    if (!compareFileExtensions(m_vDocumentExt,
        dataExt.m_vDocumentExt)) {

      return false;
    }
    if (!compareFileExtensions(m_vArchiveExt,
        dataExt.m_vArchiveExt)) {

      return false;
    }
    if (!compareFileExtensions(m_vOtherExt,
        dataExt.m_vOtherExt)) {

      return false;
    }

    if (!compareUrlFilters(m_vUrlFilters,
        dataExt.m_vUrlFilters)) {

      return false;
    }

    return true;
  }

  /**
   * True when any of the three tree display settings checked here differs; m_nTreeUpdateState and
   * m_nTreeExpLevels do not affect the result.
   */
  public boolean changeTreeControl(WCProject dataExt) {

    if (m_nTreeFileTypes != dataExt.m_nTreeFileTypes
        || m_bTreeLimitFiles != dataExt.m_bTreeLimitFiles
        || m_nTreeFilesLimit != dataExt.m_nTreeFilesLimit) {
      return true;
    }

    return false;
  }

  /**
   * A case-sensitive comparison, so a title that differs only in letter case counts as changed.
   */
  public boolean isProjectTitleChanged(WCProject dataExt) {

    if (m_strProjectTitle.compareTo(dataExt.m_strProjectTitle) != 0) {
      return true;
    }

    return false;
  }

  /**
   * Copies the settings of dataExt into this project, including all PROJECT_MAX_URL_QUANT URL
   * slots rather than only the used ones. Strings are shared, which is harmless because they
   * cannot change, while the lists are copied entry by entry.
   */
  public void copyProjectData(WCProject dataExt) {

    int i;

    for (i = 0; i < PROJECT_MAX_URL_QUANT; i++) {
      m_strStartURL[i] = dataExt.m_strStartURL[i];
    }

    m_nUrlQuant = dataExt.m_nUrlQuant;

    m_bSingleURL = dataExt.m_bSingleURL;

    m_strUserID = dataExt.m_strUserID;
    m_strPassword = dataExt.m_strPassword;

    m_strProjectDir = dataExt.m_strProjectDir;
    m_strProjectTitle = dataExt.m_strProjectTitle;

    m_nThreadsQuant = dataExt.m_nThreadsQuant;

    m_nFileTypes = dataExt.m_nFileTypes;
    m_bOffsiteLinks = dataExt.m_bOffsiteLinks;

    m_bMaxDiskSpace = dataExt.m_bMaxDiskSpace;
    m_dMaxDiskSpace = dataExt.m_dMaxDiskSpace;

    m_bMaxFilesQuant = dataExt.m_bMaxFilesQuant;
    m_nMaxFilesQuant = dataExt.m_nMaxFilesQuant;

    m_bMaxFileSize = dataExt.m_bMaxFileSize;
    m_dMaxFileSize = dataExt.m_dMaxFileSize;

    m_bMinFileSize = dataExt.m_bMinFileSize;
    m_dMinFileSize = dataExt.m_dMinFileSize;

    m_bTotalTime = dataExt.m_bTotalTime;
    m_nTotalTime = dataExt.m_nTotalTime;

    m_nTreeUpdateState = dataExt.m_nTreeUpdateState;
    m_nTreeExpLevels = dataExt.m_nTreeExpLevels;
    m_nTreeFileTypes = dataExt.m_nTreeFileTypes;
    m_bTreeInitialize = dataExt.m_bTreeInitialize;

    m_bUseExtBrowser = dataExt.m_bUseExtBrowser;
    m_bTreeLimitFiles = dataExt.m_bTreeLimitFiles;
    m_nTreeFilesLimit = dataExt.m_nTreeFilesLimit;

    m_nSearchMethod = dataExt.m_nSearchMethod;
    m_nDirStructure = dataExt.m_nDirStructure;
    m_nUpdateMethod = dataExt.m_nUpdateMethod;
    m_nConvLinksMethod = dataExt.m_nConvLinksMethod;

    m_nTimeout = dataExt.m_nTimeout;
    m_nRetries = dataExt.m_nRetries;

    m_bLimitLevels = dataExt.m_bLimitLevels;
    m_nMaxLevels = dataExt.m_nMaxLevels;
    m_bLimitOffsiteLevels = dataExt.m_bLimitOffsiteLevels;
    m_nMaxOffsiteLevels = dataExt.m_nMaxOffsiteLevels;

    m_bGoDownOnly = dataExt.m_bGoDownOnly;

    m_nProtocol = dataExt.m_nProtocol;
    m_bDetailedPreview = dataExt.m_bDetailedPreview;
    m_bKeepHtml = dataExt.m_bKeepHtml;

    m_nAgentIDType = dataExt.m_nAgentIDType;
    m_nAgentIDVersion = dataExt.m_nAgentIDVersion;
    m_strAgentID = dataExt.m_strAgentID;

    m_nDownloadStatus = dataExt.m_nDownloadStatus;

    for (i = 0; i < PROJECT_FUTURE_DATA; i++) {

      m_nExpansion[i] = dataExt.m_nExpansion[i];
    }

    // Each list keeps its own Vector object but is refilled with new entries, so this project
    // never shares WCFileExt objects with dataExt.
    copyFileExtensions(m_vHtmlExt, dataExt.m_vHtmlExt);
    copyFileExtensions(m_vImageExt, dataExt.m_vImageExt);
    copyFileExtensions(m_vAudioExt, dataExt.m_vAudioExt);
    copyFileExtensions(m_vVideoExt, dataExt.m_vVideoExt);
    copyFileExtensions(m_vJavaExt, dataExt.m_vJavaExt);
    copyFileExtensions(m_vDocumentExt, dataExt.m_vDocumentExt);
    copyFileExtensions(m_vArchiveExt, dataExt.m_vArchiveExt);
    copyFileExtensions(m_vOtherExt, dataExt.m_vOtherExt);

    // The filters are copied the same way, one new WCUrlFilter per source filter, so later edits
    // in either project do not reach the other.
    copyUrlFilters(m_vUrlFilters, dataExt.m_vUrlFilters);

    m_strLastDownloadDir = dataExt.m_strLastDownloadDir;

    m_strDefFileName = dataExt.m_strDefFileName;
    m_bReport = dataExt.m_bReport;
    m_bRenameHTML = dataExt.m_bRenameHTML;
    m_bPageBreak = dataExt.m_bPageBreak;

    m_bHtmlLogin = dataExt.m_bHtmlLogin;
    m_bHtmlForms = dataExt.m_bHtmlForms;

    m_bZipProject = dataExt.m_bZipProject;
    m_bZipFiles = dataExt.m_bZipFiles;
    m_strZipPassword = dataExt.m_strZipPassword;

    m_bFastParsing = dataExt.m_bFastParsing;

    m_bKeepQuery = dataExt.m_bKeepQuery;

    m_nDownldPause = dataExt.m_nDownldPause;
    m_bImageAlways = dataExt.m_bImageAlways;
    m_bNonHtmlAlways = dataExt.m_bNonHtmlAlways;
    m_strRefererURL = dataExt.m_strRefererURL;

    m_bDelOutdated = dataExt.m_bDelOutdated;

    m_bConvertWhenDwnld = dataExt.m_bConvertWhenDwnld;
    m_strISW_ServerUrl = dataExt.m_strISW_ServerUrl;
    m_strProjectSyncId = dataExt.m_strProjectSyncId;

    m_bUseIntermediateZip = dataExt.m_bUseIntermediateZip;
    m_nUseIntermediateZipMaxSize = dataExt.m_nUseIntermediateZipMaxSize;

    m_bDownloadImagesFirst = dataExt.m_bDownloadImagesFirst;
  }
}
