/*
 * Builds a ten-page Swing wizard that collects the settings for a new download project into a
 * WCProject, plus three choices the caller reads afterward through the getters. createPages lays
 * out every page panel once and stores the container index of each input control in an int field,
 * so later code can find that control again with getComponent. changeCurPageIndex moves between
 * pages and skips some of them based on two choices: whether the start address is typed or picked
 * from a local file, and whether default or custom options are used. setCurPageData copies values
 * into the controls of the current page, and getCurPageData copies them back into the project and
 * the wizard fields. getCurPageData must run before changeCurPageIndex, or the branch uses a stale
 * choice. enableNextButton keeps Next disabled while the title, typed URL or directory field is
 * empty, and it runs on each key release in those fields.
 */
package wc;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

//-----------------------------------------------------------------
//	class WCProjectWizard
//
//	A wizard to help the user to create a new project
//-----------------------------------------------------------------
public class WCProjectWizard extends WCWizard {

    //---------------------------------------------------
    // Fields

    //Project Data
    WCProject m_wcProjectData = null;
    /**
     * Options object used to compute a default save directory and updated with the last directory
     * picked in the directory Browse dialog.
     */
    WCOptions m_wcOptions = null;
    /**
     * Owner frame passed to the project settings dialog that the custom-options page opens.
     */
    WCFrame   m_wcFrame = null;

    //---------------------------------------------------
    // Object members

    /**** Wizard structure ******************************
     *
     *  - Start
     *  - Project title
     *  - Use URL or Local File
     *  * - URL
     *  * - Local File
     *  - User ID, Password
     *  - Save directory
     *  - Use default options or custom ones
     *  * - Default options
     *  * - Custom options
     *  - Finish
     *
     ***************************************************/

    //---------------------------------------------------
    // Pages
    //---------------------------------------------------

    //Page quantity
    int m_nPageQuant = 10;

    //Pages for all types of URLs
    static final int PRJWIZ_START = 0;
    /**
     * Each page constant is also the panel's position in the page list, because createPages adds
     * panels in loop order 0 to 9. The constants must stay contiguous, and m_nPageQuant must equal
     * the highest constant plus one.
     */
    static final int PRJWIZ_TITLE = 1;
    /**
     * The URL page leads forward to exactly one of TYPEURL or IMPORTURL, chosen by m_nDefineURL.
     */
    static final int PRJWIZ_URL = 2;
    static final int PRJWIZ_TYPEURL = 3;
    /**
     * TYPEURL and IMPORTURL are alternatives, and both lead forward to SECURITY.
     */
    static final int PRJWIZ_IMPORTURL = 4;
    static final int PRJWIZ_SECURITY = 5;
    static final int PRJWIZ_DIRECTORY = 6;
    /**
     * OPTIONS leads forward to FINISH when m_bUseDefaults is set and to ADVANCED otherwise.
     * ADVANCED then reaches FINISH through the plain increment in changeCurPageIndex.
     */
    static final int PRJWIZ_OPTIONS = 7;
    static final int PRJWIZ_ADVANCED = 8;
    /**
     * This is the last index, so a forward move from here fails the guard in changeCurPageIndex
     * (index < m_nPageQuant - 1, that is index < 9).
     */
    static final int PRJWIZ_FINISH = 9;

    //---------------------------------------------------
    // Controls

    //Page 1 - PRJWIZ_TITLE
    int m_nPRJWIZ_TITLE_Edit = 0;

    //Page 2 - PRJWIZ_URL
    int m_nPRJWIZ_URL_Enter_URL = 0;
    /**
     * The two radio buttons of the URL page get separate indices. These fields stay 0 until
     * createPages runs, so the page data methods are only meaningful after the pages exist.
     */
    int m_nPRJWIZ_URL_Select_File = 0;

    //Page 3 - PRJWIZ_TYPEURL
    int m_nPRJWIZ_TYPEURL_Url = 0;

    //Page 4 - PRJWIZ_IMPORTURL
    int m_nPRJWIZ_IMPORTURL_FileName = 0;

    //Page 5 - PRJWIZ_SECURITY
    int m_nPRJWIZ_SECURITY_UserID = 0;
    /**
     * This index points at a JPasswordField. The readers cast it to JTextField, which works
     * because JPasswordField extends JTextField.
     */
    int m_nPRJWIZ_SECURITY_Password = 0;

    //Page 6 - PRJWIZ_DIRECTORY
    int m_nPRJWIZ_DIRECTORY_DirName = 0;

    //Page 7 - PRJWIZ_OPTIONS
    int m_nPRJWIZ_OPTIONS_Default = 0;
    /**
     * getCurPageData tests only the Default button, so any state in which Default is not selected
     * is taken as a request for custom options.
     */
    int m_nPRJWIZ_OPTIONS_Custom = 0;

    //Page 9 - PRJWIZ_FINISH
    int m_nPRJWIZ_FINISH_Download = 0;
    /**
     * The check box values are kept in m_bStartDownload and m_bDontShowAgain, not in the project
     * object.
     */
    int m_nPRJWIZ_FINISH_DontShow = 0;

    //---------------------------------------------------
    // Data

    //Types of URL to define
    static final int DEF_URL_TYPE = 0;
    /**
     * These are the two values of m_nDefineURL. DEF_URL_TYPE is 0, the same as the initial
     * m_nDefineURL, so the typed-URL path is the starting choice.
     */
    static final int DEF_URL_FILE = 1;

    //Finished OK
    private boolean m_bFinishedOK;

    //How to define URL
    private int m_nDefineURL;

    //URL of the page opened in browser
    private String m_strBrowserURL;

    //Use default options
    private boolean m_bUseDefaults;

    //Start download now
    private boolean m_bStartDownload;

    //Don't show dialog again
    private boolean m_bDontShowAgain;

    //---------------------------------------------------
    // Constructor

    //Constructor
    public WCProjectWizard(
            Frame aFrame,
            boolean bModal,
            WCProject wcProjectData,
            WCOptions wcOptions,
            WCFrame wcFrame) {
        // The base dialog is built first, because the calls below set its title, icon, page count
        // and page panels.
        super(aFrame, bModal);
        try {
            // These start values also seed the controls, because setCurPageData reads them when it
            // fills the URL, options and finish pages.
            m_bFinishedOK = false;
            m_nDefineURL = 0;
            m_strBrowserURL = "";
            // Starting with defaults means the options page first shows Default selected, and Next
            // from there goes straight to the finish page.
            m_bUseDefaults = true;
            m_bStartDownload = false;
            m_bDontShowAgain = false;
            // Only the reference is stored, so getCurPageData writes user input directly into the
            // caller's WCProject object.
            m_wcProjectData = wcProjectData;
            m_wcOptions = wcOptions;
            m_wcFrame = wcFrame;

            //Set parameters
            setTitle("New Project Wizard");
            setImageIcon(new ImageIcon(WCClass.getImageResource("wizards/project.gif")));

            //Set other parameters
            setPageQuant(m_nPageQuant);

            //Create pages
            createPages();

            //Update page content
            updatePageContent();

            //Update page data
            setCurPageData();
        } catch (Exception e) {
        }
    }

    //---------------------------------------------------
    // Operations

    //Create Wizard pages
    private void createPages() {
        //Create pages
        for (int i = 0; i < m_nPageQuant; i++) {
            //Create page panel
            JPanel jPanelPage = new JPanel();
            // A Y_AXIS BoxLayout stacks components top to bottom in the order they are added, so
            // the order of the add calls below is the order shown on the page.
            BoxLayout boxLayout = new BoxLayout(jPanelPage, BoxLayout.Y_AXIS);
            jPanelPage.setLayout(boxLayout);

            //Border
            Border borderEtched = new EtchedBorder(EtchedBorder.LOWERED, Color.white, new Color(148, 145, 140));

            //Divider
            JLabel labelDivider = new JLabel("");
            // The divider and its border are created anew for each page. A Swing component can
            // belong to only one container, so a single shared divider would end up only on the
            // last page.
            labelDivider.setBorder(borderEtched);
            // Giving the divider the same maximum, minimum and preferred size stops BoxLayout from
            // stretching it. It is 20 pixels narrower than the page panel and 2 pixels tall, so
            // only the etched border shows as a line.
            labelDivider.setMaximumSize(new Dimension(getPagePanelWidth() - 20, 2));
            labelDivider.setMinimumSize(new Dimension(getPagePanelWidth() - 20, 2));
            labelDivider.setPreferredSize(new Dimension(getPagePanelWidth() - 20, 2));
            labelDivider.setHorizontalAlignment(SwingConstants.CENTER);

            //Create page content
            jPanelPage.add(Box.createVerticalStrut(10), null);
            // Because the page constants run 0 to 9 like the loop counter, each case below runs
            // exactly once, and its panel is added at the position matching its constant.
            switch (i) {
                //-----------------------------------
                //Start page
                //-----------------------------------
                case PRJWIZ_START: {
                    // The welcome page has no input controls, so setCurPageData and getCurPageData
                    // have no case for it. Next stays enabled there.
                    JLabel labelTemp = new JLabel("Welcome to New Project Wizard.");
                    jPanelPage.add(labelTemp, null);
                    jPanelPage.add(Box.createVerticalStrut(15), null);
                    jPanelPage.add(labelDivider, null);
                    jPanelPage.add(Box.createVerticalStrut(30), null);
                    labelTemp = new JLabel("It will guide you through the process of creation");
                    jPanelPage.add(labelTemp, null);
                    labelTemp = new JLabel("of a new project and making it ready to start");
                    jPanelPage.add(labelTemp, null);
                    labelTemp = new JLabel("the download.");
                    jPanelPage.add(labelTemp, null);
                }
                break;

                //-----------------------------------
                //Project Title
                //-----------------------------------
                case PRJWIZ_TITLE: {
                    JLabel labelTemp = new JLabel("Please specify the Project Title.");
                    jPanelPage.add(labelTemp, null);
                    jPanelPage.add(Box.createVerticalStrut(15), null);
                    jPanelPage.add(labelDivider, null);
                    jPanelPage.add(Box.createVerticalStrut(30), null);
                    labelTemp = new JLabel("It will help you later to separate this project");
                    jPanelPage.add(labelTemp, null);
                    labelTemp = new JLabel("from other ones.");
                    jPanelPage.add(labelTemp, null);

                    jPanelPage.add(Box.createVerticalStrut(20), null);
                    labelTemp = new JLabel("Project Title:");
                    jPanelPage.add(labelTemp, null);
                    // The index is taken before the field is added and then passed to add(comp,
                    // null, index), so the field sits at the recorded position. Later components
                    // are appended with add(c, null) and land after it, which keeps
                    // getComponent(m_nPRJWIZ_TITLE_Edit) pointing at this field.
                    m_nPRJWIZ_TITLE_Edit = getNextComponentIndex(jPanelPage);
                    JTextField textTemp = new JTextField();
                    textTemp.setBorder(borderEtched);
                    jPanelPage.add(textTemp, null, m_nPRJWIZ_TITLE_Edit);
                    // The key-released event is used because by then the field's text includes the
                    // keystroke. For example, deleting the last character leaves a length of 0,
                    // and Next is disabled at once.
                    textTemp.addKeyListener(new KeyListener() {
                        public void keyPressed(KeyEvent e) {
                        }

                        public void keyReleased(KeyEvent e) {
                            //Enable/disable the Next button
                            enableNextButton();
                        }

                        public void keyTyped(KeyEvent e) {
                        }
                    });
                    // A tall fixed strut fills the space below the field so the page content stays
                    // near the top.
                    jPanelPage.add(Box.createVerticalStrut(200), null);
                }
                break;

                //-----------------------------------
                //Enter URL or select file
                //-----------------------------------
                case PRJWIZ_URL: {
                    JLabel labelTemp = new JLabel("Please enter the Website Address.");
                    jPanelPage.add(labelTemp, null);
                    jPanelPage.add(Box.createVerticalStrut(15), null);
                    jPanelPage.add(labelDivider, null);
                    jPanelPage.add(Box.createVerticalStrut(30), null);
                    labelTemp = new JLabel("You can add it in one of two ways.");
                    jPanelPage.add(labelTemp, null);
                    labelTemp = new JLabel("Please select the method you wish to use.");
                    jPanelPage.add(labelTemp, null);

                    jPanelPage.add(Box.createVerticalStrut(20), null);
                    // The group makes the two radio buttons mutually exclusive. Neither starts
                    // selected; setCurPageData selects one from m_nDefineURL when this page is
                    // filled.
                    ButtonGroup groupButton = new ButtonGroup();
                    m_nPRJWIZ_URL_Enter_URL = getNextComponentIndex(jPanelPage);
                    JRadioButton tempRadioButton = new JRadioButton("Add the address by entering its URL");
                    groupButton.add(tempRadioButton);
                    // getCurPageData reads only this button to decide between typed URL and local
                    // file.
                    jPanelPage.add(tempRadioButton, null, m_nPRJWIZ_URL_Enter_URL);
                    m_nPRJWIZ_URL_Select_File = getNextComponentIndex(jPanelPage);
                    tempRadioButton = new JRadioButton("Select a local file");
                    groupButton.add(tempRadioButton);
                    // This button's index is used only by setCurPageData, to preselect it when
                    // m_nDefineURL is DEF_URL_FILE.
                    jPanelPage.add(tempRadioButton, null, m_nPRJWIZ_URL_Select_File);
                }
                break;

                //-----------------------------------
                //Type URL
                //-----------------------------------
                case PRJWIZ_TYPEURL: {
                    JLabel labelTemp = new JLabel("The first page of a website is called the Start Page.");
                    jPanelPage.add(labelTemp, null);
                    jPanelPage.add(Box.createVerticalStrut(15), null);
                    jPanelPage.add(labelDivider, null);
                    jPanelPage.add(Box.createVerticalStrut(30), null);
                    labelTemp = new JLabel("Please enter the URL of the Start Page");
                    jPanelPage.add(labelTemp, null);
                    labelTemp = new JLabel("for this site.");
                    jPanelPage.add(labelTemp, null);

                    jPanelPage.add(Box.createVerticalStrut(20), null);
                    labelTemp = new JLabel("URL:");
                    jPanelPage.add(labelTemp, null);
                    // The field is placed with the same reserve-then-insert pattern as the title
                    // field, so getComponent can find it later.
                    m_nPRJWIZ_TYPEURL_Url = getNextComponentIndex(jPanelPage);
                    JTextField textTemp = new JTextField();
                    textTemp.setBorder(borderEtched);
                    jPanelPage.add(textTemp, null, m_nPRJWIZ_TYPEURL_Url);
                    // As on the title page, each key release rechecks the field, so Next stays
                    // disabled while the typed URL is empty.
                    textTemp.addKeyListener(new KeyListener() {
                        public void keyPressed(KeyEvent e) {
                        }

                        public void keyReleased(KeyEvent e) {
                            //Enable/disable the Next button
                            enableNextButton();
                        }

                        public void keyTyped(KeyEvent e) {
                        }
                    });
                    jPanelPage.add(Box.createVerticalStrut(200), null);
                }
                break;

                //-----------------------------------
                //Import URL
                //-----------------------------------
                case PRJWIZ_IMPORTURL: {
                    JLabel labelTemp = new JLabel("The first page of a website is called the Start Page.");
                    jPanelPage.add(labelTemp, null);
                    jPanelPage.add(Box.createVerticalStrut(15), null);
                    jPanelPage.add(labelDivider, null);
                    jPanelPage.add(Box.createVerticalStrut(30), null);
                    labelTemp = new JLabel("Please enter the file name or press the 'Browse'");
                    jPanelPage.add(labelTemp, null);
                    labelTemp = new JLabel("button to find it.");
                    jPanelPage.add(labelTemp, null);

                    jPanelPage.add(Box.createVerticalStrut(20), null);
                    labelTemp = new JLabel("File name:");
                    jPanelPage.add(labelTemp, null);
                    // The file name field has no key listener, and enableNextButton has no case
                    // for this page, so Next is enabled here whatever the field holds.
                    m_nPRJWIZ_IMPORTURL_FileName = getNextComponentIndex(jPanelPage);
                    JTextField textTemp = new JTextField();
                    textTemp.setBorder(borderEtched);
                    jPanelPage.add(textTemp, null, m_nPRJWIZ_IMPORTURL_FileName);
                    jPanelPage.add(Box.createVerticalStrut(10), null);

                    JButton buttonTemp = new JButton();
                    buttonTemp.setText("Browse");
                    // All three Browse and Project Settings buttons share one handler. It picks
                    // the action from m_nCurPageIndex, not from the event source, which works
                    // because each page holds at most one such button.
                    buttonTemp.addActionListener(new java.awt.event.ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            buttonTemp_actionPerformed(e);
                        }
                    });
                    jPanelPage.add(buttonTemp, null);
                    jPanelPage.add(Box.createVerticalStrut(200), null);
                }
                break;

                //-----------------------------------
                //Security
                //-----------------------------------
                case PRJWIZ_SECURITY: {
                    JLabel labelTemp = new JLabel("Some web sites only allow access to registered users.");
                    jPanelPage.add(labelTemp, null);
                    jPanelPage.add(Box.createVerticalStrut(15), null);
                    jPanelPage.add(labelDivider, null);
                    jPanelPage.add(Box.createVerticalStrut(20), null);
                    labelTemp = new JLabel("If this site requires user authentication, enter");
                    jPanelPage.add(labelTemp, null);
                    labelTemp = new JLabel("the following information.");
                    jPanelPage.add(labelTemp, null);

                    jPanelPage.add(Box.createVerticalStrut(16), null);
                    labelTemp = new JLabel("If this site does not require user authentication, ");
                    jPanelPage.add(labelTemp, null);
                    labelTemp = new JLabel("you can leave these fields blank and proceed ");
                    jPanelPage.add(labelTemp, null);
                    labelTemp = new JLabel("to the next page.");
                    jPanelPage.add(labelTemp, null);

                    jPanelPage.add(Box.createVerticalStrut(16), null);
                    labelTemp = new JLabel("UserID:");
                    jPanelPage.add(labelTemp, null);
                    // The user ID and password have no checks attached, so both may be left blank,
                    // as the page text invites.
                    m_nPRJWIZ_SECURITY_UserID = getNextComponentIndex(jPanelPage);
                    JTextField textTemp = new JTextField();
                    textTemp.setBorder(borderEtched);
                    jPanelPage.add(textTemp, null, m_nPRJWIZ_SECURITY_UserID);
                    labelTemp = new JLabel("Password:");
                    jPanelPage.add(labelTemp, null);
                    m_nPRJWIZ_SECURITY_Password = getNextComponentIndex(jPanelPage);
                    // The password field masks the typed characters. The readers still reach it
                    // through the index and a JTextField cast.
                    JPasswordField textPassword = new JPasswordField();
                    textPassword.setBorder(borderEtched);
                    jPanelPage.add(textPassword, null, m_nPRJWIZ_SECURITY_Password);
                    jPanelPage.add(Box.createVerticalStrut(100), null);
                }
                break;

                //-----------------------------------
                //Save to directory
                //-----------------------------------
                case PRJWIZ_DIRECTORY: {
                    JLabel labelTemp = new JLabel("Please specify a directory name you want ");
                    jPanelPage.add(labelTemp, null);
                    labelTemp = new JLabel("the downloaded files to be saved in.");
                    jPanelPage.add(labelTemp, null);
                    jPanelPage.add(Box.createVerticalStrut(15), null);
                    jPanelPage.add(labelDivider, null);
                    jPanelPage.add(Box.createVerticalStrut(20), null);
                    labelTemp = new JLabel("Save in Directory:");
                    jPanelPage.add(labelTemp, null);
                    // The directory field is placed with the reserved index so that
                    // setCurPageData, getCurPageData, enableNextButton and the Browse handler can
                    // all reach it.
                    m_nPRJWIZ_DIRECTORY_DirName = getNextComponentIndex(jPanelPage);
                    JTextField textTemp = new JTextField();
                    textTemp.setBorder(borderEtched);
                    jPanelPage.add(textTemp, null, m_nPRJWIZ_DIRECTORY_DirName);
                    // Each key release rechecks the directory field, so Next is disabled while the
                    // directory name is empty.
                    textTemp.addKeyListener(new KeyListener() {
                        public void keyPressed(KeyEvent e) {
                        }

                        public void keyReleased(KeyEvent e) {
                            //Enable/disable the Next button
                            enableNextButton();
                        }

                        public void keyTyped(KeyEvent e) {
                        }
                    });
                    jPanelPage.add(Box.createVerticalStrut(10), null);

                    // This Browse button fills the directory field from a directory chooser. The
                    // shared handler recognises it by the current page index, PRJWIZ_DIRECTORY.
                    JButton buttonTemp = new JButton();
                    buttonTemp.setText("Browse");
                    buttonTemp.addActionListener(new java.awt.event.ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            buttonTemp_actionPerformed(e);
                        }
                    });
                    jPanelPage.add(buttonTemp, null);
                    jPanelPage.add(Box.createVerticalStrut(10), null);
                    labelTemp = new JLabel("Notes:");
                    jPanelPage.add(labelTemp, null);
                    labelTemp = new JLabel("- It is recommended to save each project in ");
                    jPanelPage.add(labelTemp, null);
                    labelTemp = new JLabel("a separate directory.");
                    jPanelPage.add(labelTemp, null);
                    labelTemp = new JLabel("- If the directory does not exist yet, it will");
                    jPanelPage.add(labelTemp, null);
                    labelTemp = new JLabel("be created automatically.");
                    jPanelPage.add(labelTemp, null);
                    jPanelPage.add(Box.createVerticalStrut(200), null);
                }
                break;

                //-----------------------------------
                //Use default options
                //-----------------------------------
                case PRJWIZ_OPTIONS: {
                    JLabel labelTemp = new JLabel("You can set the download options for this site,");
                    jPanelPage.add(labelTemp, null);
                    labelTemp = new JLabel("or just use the default options.");
                    jPanelPage.add(labelTemp, null);
                    jPanelPage.add(Box.createVerticalStrut(15), null);
                    jPanelPage.add(labelDivider, null);

                    jPanelPage.add(Box.createVerticalStrut(30), null);
                    labelTemp = new JLabel("If you are new to WebCopier it is recommended ");
                    jPanelPage.add(labelTemp, null);
                    labelTemp = new JLabel("that you accept the default values.");
                    jPanelPage.add(labelTemp, null);

                    jPanelPage.add(Box.createVerticalStrut(20), null);
                    ButtonGroup groupButton = new ButtonGroup();
                    // getCurPageData reads only this button. m_bUseDefaults becomes true exactly
                    // when it is selected.
                    m_nPRJWIZ_OPTIONS_Default = getNextComponentIndex(jPanelPage);
                    JRadioButton tempRadioButton = new JRadioButton("Use the default download options");
                    groupButton.add(tempRadioButton);
                    jPanelPage.add(tempRadioButton, null, m_nPRJWIZ_OPTIONS_Default);
                    // This button's index is used only by setCurPageData, to preselect it when
                    // m_bUseDefaults is false.
                    m_nPRJWIZ_OPTIONS_Custom = getNextComponentIndex(jPanelPage);
                    tempRadioButton = new JRadioButton("Let me specify custom download options");
                    groupButton.add(tempRadioButton);
                    jPanelPage.add(tempRadioButton, null, m_nPRJWIZ_OPTIONS_Custom);
                    jPanelPage.add(Box.createVerticalStrut(10), null);
                    labelTemp = new JLabel("Notes:");
                    jPanelPage.add(labelTemp, null);
                    labelTemp = new JLabel("- You can edit the settings later by pressing ");
                    jPanelPage.add(labelTemp, null);
                    labelTemp = new JLabel("'Project Settings' button on the toolbar.");
                    jPanelPage.add(labelTemp, null);
                }
                break;

                //-----------------------------------
                //Set advanced options
                //-----------------------------------
                case PRJWIZ_ADVANCED: {
                    JLabel labelTemp = new JLabel("Here you can specify custom download options");
                    jPanelPage.add(labelTemp, null);
                    jPanelPage.add(Box.createVerticalStrut(15), null);
                    jPanelPage.add(labelDivider, null);

                    jPanelPage.add(Box.createVerticalStrut(30), null);
                    labelTemp = new JLabel("Please press 'Project Settings' button to specify");
                    jPanelPage.add(labelTemp, null);
                    labelTemp = new JLabel("the custom download options.");
                    jPanelPage.add(labelTemp, null);
                    jPanelPage.add(Box.createVerticalStrut(10), null);
                    // The shared handler opens the project settings dialog when the current page
                    // is PRJWIZ_ADVANCED.
                    JButton buttonTemp = new JButton();
                    buttonTemp.setText("Project Settings");
                    buttonTemp.addActionListener(new java.awt.event.ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            buttonTemp_actionPerformed(e);
                        }
                    });
                    jPanelPage.add(buttonTemp, null);
                }
                break;

                //-----------------------------------
                //Finish
                //-----------------------------------
                case PRJWIZ_FINISH: {
                    JLabel labelTemp = new JLabel("Congratulations!");
                    jPanelPage.add(labelTemp, null);
                    labelTemp = new JLabel("That's it, just press the Finish now to complete");
                    jPanelPage.add(labelTemp, null);
                    labelTemp = new JLabel("creation of the project.");
                    jPanelPage.add(labelTemp, null);
                    jPanelPage.add(Box.createVerticalStrut(15), null);
                    jPanelPage.add(labelDivider, null);
                    jPanelPage.add(Box.createVerticalStrut(10), null);
                    labelTemp = new JLabel("You also have the option to save the project and ");
                    jPanelPage.add(labelTemp, null);
                    labelTemp = new JLabel("start the download when you press ");
                    jPanelPage.add(labelTemp, null);
                    labelTemp = new JLabel("the 'Finish' button.");
                    jPanelPage.add(labelTemp, null);

                    jPanelPage.add(Box.createVerticalStrut(10), null);
                    // The check box sits at its reserved index, and its state is saved into
                    // m_bStartDownload by getCurPageData.
                    m_nPRJWIZ_FINISH_Download = getNextComponentIndex(jPanelPage);
                    JCheckBox tempCheckBox = new JCheckBox("Save the project and start the download now");
                    jPanelPage.add(tempCheckBox, null, m_nPRJWIZ_FINISH_Download);

                    jPanelPage.add(Box.createVerticalStrut(10), null);
                    labelTemp = new JLabel("You can also start the download later by pressing ");
                    jPanelPage.add(labelTemp, null);
                    labelTemp = new JLabel("the 'Start Download' button on the toolbar.");
                    jPanelPage.add(labelTemp, null);

                    jPanelPage.add(Box.createVerticalStrut(10), null);
                    // This second check box on the finish page is saved into m_bDontShowAgain.
                    m_nPRJWIZ_FINISH_DontShow = getNextComponentIndex(jPanelPage);
                    tempCheckBox = new JCheckBox("Don't show this wizard again");
                    jPanelPage.add(tempCheckBox, null, m_nPRJWIZ_FINISH_DontShow);
                }
                break;

            }
            // Panels are added in loop order, so the i-th panel added is the page whose constant
            // is i.
            addPagePanel(jPanelPage);
        }
    }

    //Switches to next or previous page
    protected boolean changeCurPageIndex(boolean bForward) {
        //If not first or last page
        if ((bForward && m_nCurPageIndex < m_nPageQuant - 1)
                || (!bForward && m_nCurPageIndex > 0)) {
            // The method returns true when the index moved and false at either end. The guard
            // above allows a forward move only from indices 0 to 8 and a backward move only from 1
            // to 9. Each case then picks the target page, skipping the alternative page that was
            // not chosen.
            switch (m_nCurPageIndex) {
                // The start page only ever moves forward, to the title page (0 to 1).
                case PRJWIZ_START: {
                    if (bForward) {
                        m_nCurPageIndex++;
                    } else {
                        return false;
                    }
                }
                break;

                // The forward target depends on m_nDefineURL, which getCurPageData sets from this
                // page's radio buttons. For example, with "Select a local file" chosen,
                // m_nDefineURL is 1 and the move is 2 to 4, skipping the typed-URL page. Back goes
                // 2 to 1.
                case PRJWIZ_URL: {
                    if (bForward) {
                        if (m_nDefineURL == DEF_URL_TYPE) {
                            m_nCurPageIndex = PRJWIZ_TYPEURL;
                        } else {
                            m_nCurPageIndex = PRJWIZ_IMPORTURL;
                        }
                    } else {
                        m_nCurPageIndex--;
                    }
                }
                break;

                // Both alternatives rejoin at SECURITY going forward, and both return to the URL
                // page going back. The unused alternative is never passed through when stepping
                // back.
                case PRJWIZ_TYPEURL:
                case PRJWIZ_IMPORTURL: {
                    if (bForward) {
                        m_nCurPageIndex = PRJWIZ_SECURITY;
                    } else {
                        m_nCurPageIndex = PRJWIZ_URL;
                    }
                }
                break;

                // Going back from security must return to the alternative actually used: 5 to 3
                // when m_nDefineURL is DEF_URL_TYPE, otherwise 5 to 4. A plain decrement would
                // always land on the import page.
                case PRJWIZ_SECURITY: {
                    if (bForward) {
                        m_nCurPageIndex++;
                    } else {
                        if (m_nDefineURL == DEF_URL_TYPE) {
                            m_nCurPageIndex = PRJWIZ_TYPEURL;
                        } else {
                            m_nCurPageIndex = PRJWIZ_IMPORTURL;
                        }
                    }
                }
                break;

                // The directory page steps by one in either direction, 6 to 7 or 6 to 5.
                case PRJWIZ_DIRECTORY: {
                    if (bForward) {
                        m_nCurPageIndex++;
                    } else {
                        m_nCurPageIndex--;
                    }
                }
                break;

                // m_bUseDefaults comes from getCurPageData on this page. With defaults the move is
                // 7 to 9, skipping ADVANCED; with custom options it is 7 to 8.
                case PRJWIZ_OPTIONS: {
                    if (bForward) {
                        if (m_bUseDefaults) {
                            m_nCurPageIndex = PRJWIZ_FINISH;
                        } else {
                            m_nCurPageIndex = PRJWIZ_ADVANCED;
                        }
                    } else {
                        m_nCurPageIndex--;
                    }
                }
                break;

                // Going back mirrors the forward branch from OPTIONS: 9 to 7 with defaults and 9
                // to 8 with custom options, so the user returns to the page they came from.
                case PRJWIZ_FINISH: {
                    if (bForward) {
                        return false;
                    } else {
                        if (m_bUseDefaults) {
                            m_nCurPageIndex = PRJWIZ_OPTIONS;
                        } else {
                            m_nCurPageIndex = PRJWIZ_ADVANCED;
                        }
                    }
                }
                break;

                // The remaining pages, TITLE and ADVANCED, step by one. For example, ADVANCED goes
                // 8 to 9 forward and 8 to 7 back.
                default: {
                    if (bForward) {
                        m_nCurPageIndex++;
                    } else {
                        m_nCurPageIndex--;
                    }
                }
                break;

            }
            // true tells the caller the index now names a different page.
            return true;
        }
        return false;
    }

    //Sets current page data
    protected boolean setCurPageData() {
        //Get current page panel
        JPanel jPanelPage = getCurPagePanel();

        //Process page data
        switch (m_nCurPageIndex) {
            // m_strProjectTitle must be non-null for the length check. An empty title is replaced
            // by "New Project" in the project object itself, not only in the field.
            case PRJWIZ_TITLE: {
                JTextField tempText =
                        (JTextField) jPanelPage.getComponent(m_nPRJWIZ_TITLE_Edit);

                //Update data
                if (m_wcProjectData.m_strProjectTitle.length() == 0) {
                    m_wcProjectData.m_strProjectTitle = "New Project";
                }
                tempText.setText(m_wcProjectData.m_strProjectTitle);
                // Focus goes to the field so the user can type the title at once.
                tempText.requestFocus();
            }
            break;

            case PRJWIZ_URL: {
                //Set initial state
                int nButtonIndex = 0;
                // The wizard's URL choice is mapped to the matching radio button. Any unknown
                // value falls back to the typed-URL button.
                switch (m_nDefineURL) {
                    case DEF_URL_TYPE:
                        nButtonIndex = m_nPRJWIZ_URL_Enter_URL;
                        break;
                    case DEF_URL_FILE:
                        nButtonIndex = m_nPRJWIZ_URL_Select_File;
                        break;
                    default:
                        nButtonIndex = m_nPRJWIZ_URL_Enter_URL;
                        break;
                }
                JRadioButton tempRadioButton = (JRadioButton) jPanelPage.
                        getComponent(nButtonIndex);
                // Selecting one button in the group clears the other, so the page always shows
                // exactly one choice after this call.
                tempRadioButton.setSelected(true);
                tempRadioButton.requestFocus();
            }
            break;

            case PRJWIZ_TYPEURL: {
                JTextField tempText =
                        (JTextField) jPanelPage.getComponent(m_nPRJWIZ_TYPEURL_Url);
                // The typed-URL and file pages both show and store m_strStartURL[0], so a value
                // entered on one path appears on the other. The array must have at least one
                // element.
                tempText.setText(m_wcProjectData.m_strStartURL[0]);
                tempText.requestFocus();
            }
            break;

            case PRJWIZ_IMPORTURL: {
                JTextField tempText =
                        (JTextField) jPanelPage.getComponent(m_nPRJWIZ_IMPORTURL_FileName);
                // This is the same slot the typed-URL page shows, so a URL entered earlier appears
                // here as the file name.
                tempText.setText(m_wcProjectData.m_strStartURL[0]);
                tempText.requestFocus();
            }
            break;

            case PRJWIZ_SECURITY: {
                JTextField tempText =
                        (JTextField) jPanelPage.getComponent(m_nPRJWIZ_SECURITY_UserID);
                // Both user ID and password are loaded from the project, so returning to this page
                // shows what was entered before.
                tempText.setText(m_wcProjectData.m_strUserID);
                tempText.requestFocus();
                tempText =
                        (JTextField) jPanelPage.getComponent(m_nPRJWIZ_SECURITY_Password);
                tempText.setText(m_wcProjectData.m_strPassword);
            }
            break;

            case PRJWIZ_DIRECTORY: {
                JTextField tempText =
                        (JTextField) jPanelPage.getComponent(m_nPRJWIZ_DIRECTORY_DirName);

                //Update data
                String strProjectDir = m_wcProjectData.m_strProjectDir;
                // An empty project directory is replaced by a default computed from the project
                // and options. The default is shown only in the field; m_strProjectDir stays empty
                // until getCurPageData copies the field back.
                if (strProjectDir.length() == 0) {
                    WCUrl wcUrl = new WCUrl();
                    strProjectDir = wcUrl.getDefaultProjectDir(m_wcProjectData, m_wcOptions);
                }
                tempText.setText(strProjectDir);
                tempText.requestFocus();
            }
            break;

            // The stored choice picks the button: true selects Default and false selects Custom,
            // so moving back to this page shows the last choice.
            case PRJWIZ_OPTIONS: {
                //Set initial state
                int nButtonIndex = m_bUseDefaults ?
                        m_nPRJWIZ_OPTIONS_Default : m_nPRJWIZ_OPTIONS_Custom;
                JRadioButton tempRadioButton = (JRadioButton) jPanelPage.
                        getComponent(nButtonIndex);
                tempRadioButton.setSelected(true);
                tempRadioButton.requestFocus();
            }
            break;

            // Both check boxes are restored from the wizard fields, so moving back and forth keeps
            // the user's choices.
            case PRJWIZ_FINISH: {
                JCheckBox tempCheckBox = (JCheckBox) jPanelPage.
                        getComponent(m_nPRJWIZ_FINISH_Download);
                tempCheckBox.setSelected(m_bStartDownload);
                tempCheckBox = (JCheckBox) jPanelPage.
                        getComponent(m_nPRJWIZ_FINISH_DontShow);
                tempCheckBox.setSelected(m_bDontShowAgain);
            }
            break;

        }
        //Enable/disable the Next button
        enableNextButton();
        // The Next button was just recomputed for the newly filled page. The method reports
        // success in every case.
        return true;
    }

    //Gets current page data
    protected boolean getCurPageData() {
        //Get current page panel
        JPanel jPanelPage = getCurPagePanel();

        //Process page data
        switch (m_nCurPageIndex) {
            // The title is copied as typed. An empty value can only be stored if the page is left
            // without using Next, since enableNextButton blocks Next on empty text.
            case PRJWIZ_TITLE: {
                JTextField tempText =
                        (JTextField) jPanelPage.getComponent(m_nPRJWIZ_TITLE_Edit);

                //Update data
                m_wcProjectData.m_strProjectTitle = tempText.getText();
            }
            break;

            // Only the Enter URL button is tested, so if neither button is selected the choice
            // counts as DEF_URL_FILE. changeCurPageIndex reads the result to choose the next page.
            case PRJWIZ_URL: {
                JRadioButton tempRadioButton =
                        (JRadioButton) jPanelPage.getComponent(m_nPRJWIZ_URL_Enter_URL);
                if (tempRadioButton.isSelected()) {
                    m_nDefineURL = DEF_URL_TYPE;
                } else {
                    m_nDefineURL = DEF_URL_FILE;
                }
            }
            break;

            case PRJWIZ_TYPEURL: {
                JTextField tempText =
                        (JTextField) jPanelPage.getComponent(m_nPRJWIZ_TYPEURL_Url);
                // The typed URL overwrites the shared first start-URL slot. Whichever of the two
                // pages was left last decides its value.
                m_wcProjectData.m_strStartURL[0] = tempText.getText();
            }
            break;

            case PRJWIZ_IMPORTURL: {
                JTextField tempText =
                        (JTextField) jPanelPage.getComponent(m_nPRJWIZ_IMPORTURL_FileName);
                // The file name is stored in the same slot as a typed URL, unchanged, as a plain
                // path string.
                m_wcProjectData.m_strStartURL[0] = tempText.getText();
            }
            break;

            case PRJWIZ_SECURITY: {
                JTextField tempText =
                        (JTextField) jPanelPage.getComponent(m_nPRJWIZ_SECURITY_UserID);
                m_wcProjectData.m_strUserID = tempText.getText();
                tempText =
                        (JTextField) jPanelPage.getComponent(m_nPRJWIZ_SECURITY_Password);
                // The password is read through getText on the JTextField cast, and the result is
                // stored as a String in the project.
                m_wcProjectData.m_strPassword = tempText.getText();
            }
            break;

            case PRJWIZ_DIRECTORY: {
                JTextField tempText =
                        (JTextField) jPanelPage.getComponent(m_nPRJWIZ_DIRECTORY_DirName);
                // The field text is copied even when it is the computed default, so accepting the
                // default stores it in the project.
                m_wcProjectData.m_strProjectDir = tempText.getText();
            }
            break;

            case PRJWIZ_OPTIONS: {
                JRadioButton tempRadioButton = (JRadioButton) jPanelPage.
                        getComponent(m_nPRJWIZ_OPTIONS_Default);
                // The result drives both directions of navigation around the ADVANCED page.
                m_bUseDefaults = tempRadioButton.isSelected();
            }
            break;

            case PRJWIZ_FINISH: {
                JCheckBox tempRadioButton = (JCheckBox) jPanelPage.
                        getComponent(m_nPRJWIZ_FINISH_Download);
                // These flags are not stored in the project. The caller reads them through
                // getStartDownload and getDontShowAgain.
                m_bStartDownload = tempRadioButton.isSelected();
                tempRadioButton = (JCheckBox) jPanelPage.
                        getComponent(m_nPRJWIZ_FINISH_DontShow);
                m_bDontShowAgain = tempRadioButton.isSelected();
            }
            break;

        }
        return true;
    }

    //Enable or disable Next button if parameters are in the correct state
    private boolean enableNextButton() {
        // The flag starts true, so every page without a case below leaves Next enabled.
        boolean bEnable = true;
        JPanel jPanelPage = getCurPagePanel();
        switch (m_nCurPageIndex) {
            case PRJWIZ_TITLE: {
                JTextField tempText =
                        (JTextField) jPanelPage.getComponent(m_nPRJWIZ_TITLE_Edit);
                String strTemp = tempText.getText();
                // Any non-empty text enables Next, even spaces only. For example, "" gives length
                // 0 and disables Next, while "A" enables it.
                bEnable = (strTemp.length() > 0);
            }
            break;

            case PRJWIZ_TYPEURL: {
                JTextField tempText =
                        (JTextField) jPanelPage.getComponent(m_nPRJWIZ_TYPEURL_Url);
                String strTemp = tempText.getText();
                bEnable = (strTemp.length() > 0);
            }
            break;

            case PRJWIZ_DIRECTORY: {
                JTextField tempText =
                        (JTextField) jPanelPage.getComponent(m_nPRJWIZ_DIRECTORY_DirName);
                String strTemp = tempText.getText();
                bEnable = (strTemp.length() > 0);
            }
            break;

            default: {
            }
            break;

        }
        // buttonNext comes from the base wizard. It is enabled or disabled on every call, so
        // leaving a page with empty text does not keep Next disabled on the next page.
        buttonNext.setEnabled(bEnable);
        if (bEnable) {
            // When enabled, Next becomes the root pane's default button, so Enter triggers it. A
            // disabled Next leaves the default button as it was.
            getRootPane().setDefaultButton(buttonNext);
        }
        // The returned flag mirrors the Next button's new enabled state.
        return bEnable;
    }

    //Custom button pressed
    private void buttonTemp_actionPerformed(ActionEvent e) {
        //Get current page panel
        JPanel jPanelPage = getCurPagePanel();

        //Process page data
        switch (m_nCurPageIndex) {
            //Import URL - Browse button
            case PRJWIZ_IMPORTURL: {
                //Create a fileChooser
                JFileChooser jFileChooser = new JFileChooser();

                //Create a file filter
                WCFileFilter filter = new WCFileFilter();
                // The filter lists files with the htm and html extensions under the "Web Files"
                // description.
                filter.addExtension("htm");
                filter.addExtension("html");
                filter.setDescription("Web Files");
                jFileChooser.setFileFilter(filter);

                //Show the dialog
                if (jFileChooser.showOpenDialog(this) !=
                        JFileChooser.APPROVE_OPTION) {
                    // On cancel or any result other than approve, the field keeps its old text.
                    return;
                }

                //Get file name
                String strFileName = jFileChooser.getSelectedFile().getPath();

                //Retrieve text control
                JTextField tempText =
                        (JTextField) jPanelPage.getComponent(m_nPRJWIZ_IMPORTURL_FileName);

                //Set file name
                tempText.setText(strFileName);
            }
            break;

            //Save to Directory - Browse button
            case PRJWIZ_DIRECTORY: {
                //Get current text
                JTextField tempText =
                        (JTextField) jPanelPage.getComponent(m_nPRJWIZ_DIRECTORY_DirName);

                //Create a fileChooser
                JFileChooser jFileChooser = new JFileChooser();
                // The chooser is limited to directories, so the selected File is a directory path.
                jFileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

                //Set current directory
                File fileDir = new File(tempText.getText());
                // The chooser opens at the typed directory only when it exists; otherwise it keeps
                // its own starting directory.
                if (fileDir != null && fileDir.exists()) {
                    jFileChooser.setCurrentDirectory(fileDir);
                }

                //Show the dialog
                if (jFileChooser.showOpenDialog(this) !=
                        JFileChooser.APPROVE_OPTION) {
                    // On cancel, neither the field nor the stored last directory changes.
                    return;
                }

                //Get file name
                String strDirName = jFileChooser.getSelectedFile().getPath();

                //Set file name
                tempText.setText(strDirName);

                //Save last directory
                m_wcOptions.setLastDirName(strDirName);
            }
            break;

            //Advanced options - Project Settings button
            case PRJWIZ_ADVANCED: {
                // The wizard's own project object is passed in, so settings changed in that dialog
                // go into the same WCProject the wizard fills.
                WCProjectSettings dlgSettings = new WCProjectSettings(m_wcFrame,
                        true, m_wcProjectData, false);

                dlgSettings.setShownPage(1);

                //Show dialog
                dlgSettings.showDialog();
            }
            break;

        }
    }

    //Operation finished OK
    protected void finishedOK() {
        //Set Wizard Operation OK
        m_bFinishedOK = true;
    }

    //Finished OK
    public boolean getFinishedOK() {
        // The flag starts false in the constructor and is set only by finishedOK, so it stays
        // false unless that method ran.
        return m_bFinishedOK;
    }

    //Gets if start the download now
    public boolean getStartDownload() {
        // The value is the Finish page check box as last read by getCurPageData, and false if that
        // page was never read.
        return m_bStartDownload;
    }

    //Gets if don't show Wizard again
    public boolean getDontShowAgain() {
        // The value is the "Don't show this wizard again" check box as last read by
        // getCurPageData, and false by default.
        return m_bDontShowAgain;
    }

}
