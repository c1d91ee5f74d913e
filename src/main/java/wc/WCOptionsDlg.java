/*
 * Builds an options dialog that edits a WCOptions object in place through three page panels:
 * general, connection and advanced. A column of icon buttons on the left sends action commands to
 * actionPerformed, which calls switchPages. switchPages writes the visible page's controls back
 * into the shared m_wcOptions, loads the new page from it, sets which controls are enabled and
 * swaps the page into the central panel. OK saves the page on screen, sets the finished flag and
 * disposes the dialog; Cancel only disposes it. Layout sizes come from setInitParams, which runs
 * while the page fields are being initialized, before the constructor body builds the window.
 */
package wc;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

/**
 *  Диалог с настройками программы
 */
public class WCOptionsDlg
    extends WCDialogs.JWCDialog
    implements ActionListener
{
    /**
     * Action commands set on the three page buttons in jbInit; actionPerformed maps them back to
     * page indices 0, 1 and 2.
     */
    static final String ACTION_PAGE_GENERAL = "general";
    static final String ACTION_PAGE_CONNECTION = "connection";
    static final String ACTION_PAGE_ADVANCED = "advanced";
    /**
     * Layout sizes in pixels, filled once by setInitParams according to WCClass.getOsType(); both
     * the page constructors and jbInit read them, so they must be set before either runs.
     */
    private int m_nDIALOG_WIDTH;
    private int m_nDIALOG_HEIGHT;
    private int m_nICON_PANEL_WIDTH;
    private int m_nICON_PANEL_HEIGHT;
    private int m_nBUTTONS_PANEL_WIDTH;
    private int m_nBUTTONS_PANEL_HEIGHT;
    private int m_nMARGIN_PANEL_WIDTH;
    private int m_nMARGIN_PANEL_HEIGHT;
    private int m_nBUTTONS_SPACE;
    /**
     * Lets setInitParams run only for the first page panel created. Field initializers run in
     * declaration order, so this declaration with its false initializer must stay above the page
     * fields; placed below them, it would reset the flag after the first page has set it.
     */
    private boolean m_bInitParamsAreSet = false;
    private boolean m_bModal = true;

    /**
     * The caller's options object; the pages read from and write to it directly, so every saved
     * change lands in the caller's object.
     */
    private WCOptions m_wcOptions;
    private boolean m_bDownloading;

    /**
     * Number of pages; switchPages accepts only indices 0 to m_nPageQuant - 1, that is 0 to 2.
     */
    protected int m_nPageQuant = 3;
    /**
     * Index of the page on screen; it starts at 0, which is the page the constructor shows.
     */
    protected int m_nCurPageIndex = 0;
    /**
     * Set only by finishedOK, after the current page has been saved; read by getFinishedOK.
     */
    private boolean m_bFinishedOK;

    private JPanel jPanelIcons = new JPanel();
    private JPanel jPanelButtons = new JPanel();
    /**
     * Center area: a title strip above m_jPanelPage, whose single child is replaced on every page
     * switch.
     */
    private JPanel jPanelCenter = new JPanel();
    private JPanel jPanelMargin = new JPanel();
    private JLabel m_jPageTitle = new JLabel();
    private JPanel m_jPanelPage = new JPanel();
    private JButton buttonGeneral = new JButton();
    private JButton buttonConnection = new JButton();
    private JButton buttonAdvanced = new JButton();
    private JButton buttonOK = new JButton();
    private JButton buttonCancel = new JButton();
    private Border m_borderEtched;
    /**
     * Two-pixel etched line placed above the OK and Cancel buttons.
     */
    private JLabel labelDivider = new JLabel();

    /**
     * These panels are built during field initialization, before any constructor body runs; the
     * first of them calls setInitParams, so the size fields are ready both for the page layouts
     * and for jbInit.
     */
    private GeneralPagePanel pageGeneral = new GeneralPagePanel();
    private ConnectionPagePanel pageConnection = new ConnectionPagePanel();
    private AdvancedPagePanel pageAdvanced = new AdvancedPagePanel();

    /** Создает экземпляр класса */
    public WCOptionsDlg() {
        // Builds only the field-initialized parts: initialize and switchPages are not called and
        // m_wcOptions stays null, so no page is loaded or shown.
        super();
    }

    /**
        Создает экземпляр класса
        @param aFrame  frame-владелец диалогового окна
        @param bModal  признак того, что диалоговое окно модально
        @param wcExtOptions  опции загруженного проекта
        @param bDownloading  признак того, что в данный момент проект загружается из интернета
    */
    public WCOptionsDlg(Frame aFrame, boolean bModal, WCOptions wcExtOptions, boolean bDownloading) {
        super(aFrame, bModal);
        m_wcOptions = wcExtOptions;
        m_bDownloading = bDownloading;
        // initialize builds the window, then switchPages(0, true) loads the general page from
        // m_wcOptions. The true flag is needed: m_nCurPageIndex already equals 0, and without it
        // switchPages would return early and leave the page area empty.
        initialize(aFrame, bModal);
        switchPages(0, true);
    }

    /**
     * Picks pixel sizes by the value of WCClass.getOsType(); the four branches share most sizes
     * and differ only in dialog width, dialog height and button spacing. Example: case 0 gives the
     * pages a width of 460 - (120 + 3 * 10) - 10 = 300 pixels, while case 1 gives 520 - 150 - 10 =
     * 360.
     */
    private void setInitParams() {
        switch ( WCClass.getOsType() ) {
            case 0:
                m_nDIALOG_WIDTH = 460;
                m_nDIALOG_HEIGHT = 560;
                m_nICON_PANEL_WIDTH = 120;
                m_nICON_PANEL_HEIGHT = 320;
                m_nBUTTONS_PANEL_WIDTH = 400;
                m_nBUTTONS_PANEL_HEIGHT = 50;
                m_nMARGIN_PANEL_WIDTH = 10;
                // The side margin is as tall as the icon column, 320 pixels in every branch.
                m_nMARGIN_PANEL_HEIGHT = m_nICON_PANEL_HEIGHT;
                m_nBUTTONS_SPACE = 10;
                break;


            case 1:
                m_nDIALOG_WIDTH = 520;
                m_nDIALOG_HEIGHT = 640;
                m_nICON_PANEL_WIDTH = 120;
                m_nICON_PANEL_HEIGHT = 320;
                m_nBUTTONS_PANEL_WIDTH = 400;
                m_nBUTTONS_PANEL_HEIGHT = 50;
                m_nMARGIN_PANEL_WIDTH = 10;
                m_nMARGIN_PANEL_HEIGHT = m_nICON_PANEL_HEIGHT;
                m_nBUTTONS_SPACE = 15;
                break;

            case 2:
                m_nDIALOG_WIDTH = 460;
                m_nDIALOG_HEIGHT = 640;
                m_nICON_PANEL_WIDTH = 120;
                m_nICON_PANEL_HEIGHT = 320;
                m_nBUTTONS_PANEL_WIDTH = 400;
                m_nBUTTONS_PANEL_HEIGHT = 50;
                m_nMARGIN_PANEL_WIDTH = 10;
                m_nMARGIN_PANEL_HEIGHT = m_nICON_PANEL_HEIGHT;
                m_nBUTTONS_SPACE = 15;
                break;

            // Any other value gets the default sizes, which have the shortest dialog height, 400
            // pixels.
            default:
                m_nDIALOG_WIDTH = 460;
                m_nDIALOG_HEIGHT = 400;
                m_nICON_PANEL_WIDTH = 120;
                m_nICON_PANEL_HEIGHT = 320;
                m_nBUTTONS_PANEL_WIDTH = 400;
                m_nBUTTONS_PANEL_HEIGHT = 50;
                m_nMARGIN_PANEL_WIDTH = 10;
                m_nMARGIN_PANEL_HEIGHT = m_nICON_PANEL_HEIGHT;
                m_nBUTTONS_SPACE = 10;
                break;
        }

        // Border for the divider above the buttons; created here so it exists before jbInit
        // assigns it to labelDivider.
        m_borderEtched = new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(148, 145, 140));
        m_bInitParamsAreSet = true;
    }

    /**
     * Runs jbInit; an exception there is printed and swallowed, so the constructor still goes on
     * to switchPages with a partly built window.
     */
    private void initialize(Frame aFrame, boolean bModal) {
        try {
            m_bModal = bModal;
            m_bFinishedOK = false;
            //пытаемся создать графический интерфейс диалогового окна
            jbInit(aFrame);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //пытаемся создать графический интерфейс диалогового окна
    private void jbInit(Frame aFrame) throws Exception {
        // m_bModal was set by initialize just before this call.
        setModal(m_bModal);
        setResizable(false);
        if (WCClass.getOsType() != WCClass.OS_MAC) {
            setTitle("WebCopier Options");
        } else {
            setTitle("Preferences");
        }
        // The size is set before setLocationRelativeTo, which places the window using its current
        // size; in the reverse order the dialog would be placed using its default size.
        setBounds(0, 0, m_nDIALOG_WIDTH, m_nDIALOG_HEIGHT);
        getContentPane().setLayout(new BorderLayout());
        setLocationRelativeTo(getParent());

        //Выбор страницы диалога
        jPanelIcons.setMaximumSize(new Dimension(m_nICON_PANEL_WIDTH, m_nICON_PANEL_HEIGHT));
        jPanelIcons.setMinimumSize(new Dimension(m_nICON_PANEL_WIDTH, m_nICON_PANEL_HEIGHT));
        jPanelIcons.setPreferredSize(new Dimension(m_nICON_PANEL_WIDTH, m_nICON_PANEL_HEIGHT));
        jPanelIcons.setLayout(new BorderLayout());

        // Narrow spacer panels, m_nMARGIN_PANEL_WIDTH wide, pad the button column on its west and
        // east sides.
        JPanel jMarginW = new JPanel();
        jMarginW.setPreferredSize(new Dimension(m_nMARGIN_PANEL_WIDTH, m_nMARGIN_PANEL_WIDTH));
        jMarginW.setLayout(new FlowLayout() );
        jPanelIcons.add(jMarginW, BorderLayout.WEST);
        JPanel jMarginE = new JPanel();
        jMarginE.setPreferredSize(new Dimension(m_nMARGIN_PANEL_WIDTH, m_nMARGIN_PANEL_WIDTH));
        jMarginE.setLayout(new FlowLayout() );
        jPanelIcons.add(jMarginE, BorderLayout.EAST);

        JPanel jButtonsPanel = new JPanel();
        jButtonsPanel.setLayout(new BoxLayout(jButtonsPanel, BoxLayout.Y_AXIS));
        jButtonsPanel.setBorder(BorderFactory.createLoweredBevelBorder());

        //слушатель изменений состояния кнопок в панели
        WCFrame.WCButtonMouseListener cMouseListener = new WCFrame.WCButtonMouseListener();

        // Each page button shows its icon above its label, paints no border and sends its page
        // command to this dialog's actionPerformed.
        buttonGeneral.setText("General");
        buttonGeneral.setIcon(new ImageIcon( WCClass.getImageResource("dlg/options_general.png") ));
        buttonGeneral.setAlignmentX(Component.CENTER_ALIGNMENT);
        buttonGeneral.setVerticalTextPosition(AbstractButton.BOTTOM);
        buttonGeneral.setHorizontalTextPosition(AbstractButton.CENTER);
        buttonGeneral.setBorderPainted(false);
        buttonGeneral.setActionCommand(ACTION_PAGE_GENERAL);
        buttonGeneral.addActionListener(this);
        buttonGeneral.addMouseListener(cMouseListener);
        buttonConnection.setText("Connection");
        buttonConnection.setIcon(new ImageIcon( WCClass.getImageResource("dlg/options_connection.png") ));
        buttonConnection.setAlignmentX(Component.CENTER_ALIGNMENT);
        buttonConnection.setVerticalTextPosition(AbstractButton.BOTTOM);
        buttonConnection.setHorizontalTextPosition(AbstractButton.CENTER);
        buttonConnection.setBorderPainted(false);
        buttonConnection.setActionCommand(ACTION_PAGE_CONNECTION);
        buttonConnection.addActionListener(this);
        buttonConnection.addMouseListener(cMouseListener);
        buttonAdvanced.setText("Advanced");
        buttonAdvanced.setIcon(new ImageIcon( WCClass.getImageResource("dlg/options_advanced.png") ));
        buttonAdvanced.setAlignmentX(Component.CENTER_ALIGNMENT);
        buttonAdvanced.setVerticalTextPosition(AbstractButton.BOTTOM);
        buttonAdvanced.setHorizontalTextPosition(AbstractButton.CENTER);
        buttonAdvanced.setBorderPainted(false);
        buttonAdvanced.setActionCommand(ACTION_PAGE_ADVANCED);
        buttonAdvanced.addActionListener(this);
        buttonAdvanced.addMouseListener(cMouseListener);

        // Rigid areas of m_nBUTTONS_SPACE pixels, 10 or 15 depending on the branch, put a gap
        // above each of the three buttons in the vertical box.
        jButtonsPanel.add(Box.createRigidArea(new Dimension(0, m_nBUTTONS_SPACE)), null);
        jButtonsPanel.add(buttonGeneral);
        jButtonsPanel.add(Box.createRigidArea(new Dimension(0, m_nBUTTONS_SPACE)), null);
        jButtonsPanel.add(buttonConnection);
        jButtonsPanel.add(Box.createRigidArea(new Dimension(0, m_nBUTTONS_SPACE)), null);
        jButtonsPanel.add(buttonAdvanced);

        jPanelIcons.add(jButtonsPanel, BorderLayout.CENTER);


        //Панель с кнопками Ok, Cancel
        jPanelButtons.setPreferredSize(new Dimension(m_nBUTTONS_PANEL_WIDTH, m_nBUTTONS_PANEL_HEIGHT));
        FlowLayout flowLayoutPanelButtons = new FlowLayout();
        jPanelButtons.setLayout(flowLayoutPanelButtons);
        // 15 pixels between the buttons and 5 pixels above and below each row.
        flowLayoutPanelButtons.setHgap(15);
        flowLayoutPanelButtons.setVgap(5);

        getContentPane().add(jPanelButtons, BorderLayout.SOUTH);
        //divider
        labelDivider.setMaximumSize(new Dimension(m_nDIALOG_WIDTH - 20, 2));
        labelDivider.setMinimumSize(new Dimension(m_nDIALOG_WIDTH - 20, 2));
        labelDivider.setPreferredSize(new Dimension(m_nDIALOG_WIDTH - 20, 2));
        labelDivider.setToolTipText("");
        labelDivider.setBorder(m_borderEtched);
        getContentPane().add(jPanelIcons, BorderLayout.WEST);

        buttonOK.setText("OK");
        // OK and Cancel use their own anonymous listeners, because this dialog's actionPerformed
        // only handles page commands.
        buttonOK.addActionListener(new ActionListener(){
                public void actionPerformed( ActionEvent e ) {
		            buttonOK_actionPerformed(e);
                }
            });
        buttonCancel.setText("Cancel");
        buttonCancel.addActionListener(new ActionListener() {
                 public void actionPerformed(ActionEvent e) {
                            buttonCancel_actionPerformed(e);
                        }
              });

        // The divider is added first so that it takes the top row, above the buttons.
        jPanelButtons.add(labelDivider);
        // On Windows OK comes first and the row is centred; on other systems Cancel precedes OK
        // and the row is right-aligned.
        if (WCClass.getOsType() == WCClass.OS_WINDOWS) {
            jPanelButtons.add(buttonOK);
		    jPanelButtons.add(buttonCancel);
            ( (FlowLayout) jPanelButtons.getLayout()).setAlignment(FlowLayout.CENTER);
        } else {
            jPanelButtons.add(buttonCancel);
		    jPanelButtons.add(buttonOK);
            ( (FlowLayout) jPanelButtons.getLayout()).setAlignment(FlowLayout.RIGHT);
        }
        // Pressing Enter in the dialog triggers OK, which saves the current page before closing.
        getRootPane().setDefaultButton(buttonOK);

        //отступ от края
        jPanelMargin.setMaximumSize(new Dimension(m_nMARGIN_PANEL_WIDTH, m_nMARGIN_PANEL_HEIGHT));
        jPanelMargin.setMinimumSize(new Dimension(m_nMARGIN_PANEL_WIDTH, m_nMARGIN_PANEL_HEIGHT));
        jPanelMargin.setPreferredSize(new Dimension(m_nMARGIN_PANEL_WIDTH, m_nMARGIN_PANEL_HEIGHT));
        jPanelMargin.setLayout(new FlowLayout() );
        getContentPane().add(jPanelMargin, BorderLayout.EAST);

        JPanel jPanelMarginN = new JPanel();
        jPanelMarginN.setMaximumSize(new Dimension(m_nMARGIN_PANEL_WIDTH, m_nMARGIN_PANEL_WIDTH));
        jPanelMarginN.setMinimumSize(new Dimension(m_nMARGIN_PANEL_WIDTH, m_nMARGIN_PANEL_WIDTH));
        jPanelMarginN.setPreferredSize(new Dimension(m_nMARGIN_PANEL_WIDTH, m_nMARGIN_PANEL_WIDTH));
        jPanelMarginN.setLayout(new FlowLayout() );
        getContentPane().add(jPanelMarginN, BorderLayout.NORTH);

        // Title strip 3 * 10 = 30 pixels high; its width follows the center area, since NORTH in
        // BorderLayout stretches across it.
        JPanel jPanelTitle = new JPanel();
        jPanelTitle.setPreferredSize(new Dimension(m_nMARGIN_PANEL_WIDTH,
                    3 * m_nMARGIN_PANEL_WIDTH));
        jPanelTitle.setLayout(new FlowLayout() );
        jPanelTitle.setBorder( BorderFactory.createEtchedBorder() );
        jPanelTitle.add(m_jPageTitle);
        // Left empty until switchPages sets the page name.
        m_jPageTitle.setText("");
        // FlowLayout centres the single page panel inside the raised-bevel frame.
        m_jPanelPage.setLayout(new FlowLayout() );
        m_jPanelPage.setBorder( BorderFactory.createRaisedBevelBorder() );

        jPanelCenter.setLayout(new BorderLayout());
        jPanelCenter.add(jPanelTitle, BorderLayout.NORTH);
        jPanelCenter.add(m_jPanelPage, BorderLayout.CENTER);
        getContentPane().add(jPanelCenter, BorderLayout.CENTER);

        // Each page keeps the owner frame in its m_Frame field.
        pageGeneral.m_Frame = aFrame;
        pageConnection.m_Frame = aFrame;
        pageAdvanced.m_Frame = aFrame;

        // On Mac, the button column, the three page buttons and the title strip get the colour
        // from WCClass.getNewBackgroundColor().
        if ( WCClass.getOsType() == WCClass.OS_MAC ) {
            Color colorBackground = WCClass.getNewBackgroundColor();

            jButtonsPanel.setBackground(colorBackground);
            buttonGeneral.setBackground(colorBackground);
            buttonConnection.setBackground(colorBackground);
            buttonAdvanced.setBackground(colorBackground);
            jPanelTitle.setBackground(colorBackground);

        }
    }


    /**
     * Returns false for an index outside 0..2 without changing anything, and true after switching
     * or when the index is already shown. bInit skips both the same-index shortcut and saving the
     * old page; the constructor uses it because nothing is on screen yet.
     */
    private boolean switchPages(int nPageIndex, boolean bInit) {
        if ( (nPageIndex < 0) || (nPageIndex > (m_nPageQuant - 1) ) ) {
            return false;
        }

        AbstractPagePanel pagePanel = null;
        String strTitle;

        if (!bInit) {
            if (nPageIndex == m_nCurPageIndex) {
                //ничего делать не надо
                return true;
            }

            //обновляем данные текущей страницы
            switch (m_nCurPageIndex) {
                case 0:
                    pagePanel = pageGeneral;
                    break;

                case 1:
                    pagePanel = pageConnection;
                    break;

                case 2:
                    pagePanel = pageAdvanced;
                    break;

                default:
                    return false; //ничего не делаем, если страница не обрабатывается
            }
            pagePanel.updateData(true);

        }

        // Chooses the title text and the panel for the requested page.
        switch (nPageIndex) {
            case 0:
                strTitle = "General";
                pagePanel = pageGeneral;
                break;

            case 1:
                strTitle = "Connection";
                pagePanel = pageConnection;
                break;

            case 2:
                strTitle = "Advanced";
                pagePanel = pageAdvanced;
                break;

            default:
                return false; //ничего не делаем, если страница не обрабатывается
        }

        //обновляем данные новой страницы
        pagePanel.updateData(false);

        //дизаблим, если требуется
        pagePanel.enableControls();

        m_jPageTitle.setText(strTitle);
        // The page area holds one page at a time; the same three page objects are reused on every
        // switch, never recreated.
        m_jPanelPage.removeAll();
        m_jPanelPage.add(pagePanel);
        pagePanel.repaint();

        // On the event thread the page is queued with RepaintManager for validation, so it is laid
        // out inside its new parent; off that thread only repaint requests are made.
        if ( SwingUtilities.isEventDispatchThread() ) {
            RepaintManager.currentManager(pagePanel).addInvalidComponent(pagePanel);
        }
        m_jPanelPage.repaint(m_jPanelPage.getBounds() );

        //запоминаем индекс новой страницы
        m_nCurPageIndex = nPageIndex;
        return true;
    }

    /**
     * Maps the page buttons' commands to indices 0, 1 and 2; any other command gives -1 and is
     * ignored.
     */
    public void actionPerformed(ActionEvent e) {
        int nPageIndex = -1;

        if (e.getActionCommand() == ACTION_PAGE_GENERAL) {
            nPageIndex = 0;
        } else if (e.getActionCommand() == ACTION_PAGE_CONNECTION) {
            nPageIndex = 1;
        } else if (e.getActionCommand() == ACTION_PAGE_ADVANCED) {
            nPageIndex = 2;
        } else {
            nPageIndex = -1;
        }

        if (nPageIndex != -1) {
            switchPages(nPageIndex, false);
        }
    }

    /**
     * The current page is saved and the flag set before the window is disposed.
     */
    private void buttonOK_actionPerformed(ActionEvent e) {
        finishedOK();
        dispose();
    }

    /**
     * Closes without saving the page on screen; values that earlier page switches wrote into
     * m_wcOptions stay there, and m_bFinishedOK stays false.
     */
    private void buttonCancel_actionPerformed(ActionEvent e) {
        dispose();
    }

    /**
        Вызывается при нажатии в диалоге кнопки OK
    */
    protected void finishedOK() {
        // Only the page on screen needs saving here: every page left earlier was already saved by
        // switchPages.
        AbstractPagePanel pagePanel = null;

        //обновляем данные текущей страницы
        switch (m_nCurPageIndex) {
            case 0:
                pagePanel = pageGeneral;
                break;

            case 1:
                pagePanel = pageConnection;
                break;

            case 2:
                pagePanel = pageAdvanced;
                break;

            default:
                return; //ничего не делаем, если страница не обрабатывается
        }
        pagePanel.updateData(true);
        // Set only after the save, so a true result means m_wcOptions holds the visible page's
        // values.
        m_bFinishedOK = true;

    }

    /**
        Возвращает признак того, что в диалоге была нажата кнопка OK
        @return признак того, что в диалоге была нажата кнопка OK
    */
    public boolean getFinishedOK() {
        // Callers read this after the modal dialog returns to learn whether it was closed with OK.
        return m_bFinishedOK;
    }

    /**
     * Contract for the three pages: createControls builds the widgets once in the constructor,
     * updateData(false) fills them from m_wcOptions, updateData(true) writes them back, and
     * enableControls sets which controls accept input. As inner classes, the pages read the
     * dialog's size fields and m_wcOptions directly.
     */
    private abstract class AbstractPagePanel
        extends JPanel
        implements ItemListener
    {
        /**
         * Owner frame, assigned by jbInit.
         */
        Frame m_Frame;

        protected abstract void createControls();

        protected abstract void enableControls();

        protected abstract boolean updateData(boolean bSaveData);
    }


    /**
     * General page: project auto-load and auto-save, the new-project wizard, which pages are
     * shown, the version check with its interval, and the internal web browser.
     */
    private class GeneralPagePanel
        extends AbstractPagePanel
    {
        JCheckBox m_cbAutoLoad;
        JCheckBox m_cbAutoSave;
        JCheckBox m_cbNewProjectWiz;
        JCheckBox m_cbShowWelcome;
        JCheckBox m_cbShowFirstPage;
        JCheckBox m_cbCheckNewVersion;
        JComboBox m_cbNewVersionInterval;
        JCheckBox m_cbUseInternalWebBrowser;

        public GeneralPagePanel() {
            super();
            // Only the first page constructed finds the flag false; declaration order makes that
            // the general page.
            if (!m_bInitParamsAreSet) {
                setInitParams();
            }

            createControls();
        }

        /**
         * When registered for item events, a change of the version-check box re-runs
         * enableControls; other sources are ignored.
         */
        public void itemStateChanged(ItemEvent e) {
            Object source = e.getItemSelectable();
            if (source == m_cbCheckNewVersion) {
                enableControls();
            }
        }


        protected void createControls() {
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

            // A throwaway check box only measures a row height; each group's preferred height is a
            // multiple of it, such as four rows for two check boxes plus the titled border.
            JCheckBox jCheckBox = new JCheckBox();
            Dimension dim = jCheckBox.getPreferredSize();
            // Page width: the dialog width minus the icon column, three margins and one more
            // margin, which is 460 - 150 - 10 = 300 pixels in the default branch.
            int nWidth =
                m_nDIALOG_WIDTH -
                (m_nICON_PANEL_WIDTH + 3 * m_nMARGIN_PANEL_WIDTH) -
                m_nMARGIN_PANEL_WIDTH;
            int nRowHeight = dim.height;

            JPanel jPanel = null;
            JPanel jRowPanel;

            //Convenience
            jPanel = new JPanel();
            jPanel.setBorder(BorderFactory.createTitledBorder("Convenience"));
            jPanel.setPreferredSize(new Dimension(nWidth, 4 * nRowHeight));
            jPanel.setLayout(new BoxLayout(jPanel, BoxLayout.Y_AXIS));
            jPanel.setAlignmentX(LEFT_ALIGNMENT);

            jRowPanel = new JPanel();
            // A 10-pixel left inset indents the check boxes inside each titled group; the same
            // inset is used in every group below.
            jRowPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
            jRowPanel.setLayout(new BoxLayout(jRowPanel, BoxLayout.Y_AXIS));
            m_cbAutoLoad = new JCheckBox("Load latest Project when starting");
            jRowPanel.add(m_cbAutoLoad);
            m_cbAutoSave = new JCheckBox("Save Project changes automatically");
            jRowPanel.add(m_cbAutoSave);
            jPanel.add(jRowPanel);

            jPanel.add(Box.createVerticalStrut(100));
            add(jPanel);
            add(Box.createRigidArea(new Dimension(0, 10)));


            //Wizards
            jPanel = new JPanel();
            jPanel.setBorder(BorderFactory.createTitledBorder("Wizards"));
            jPanel.setPreferredSize(new Dimension(nWidth, 3 * nRowHeight));
            jPanel.setLayout(new BoxLayout(jPanel, BoxLayout.Y_AXIS));

            jRowPanel = new JPanel();
            jRowPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
            jRowPanel.setLayout(new BoxLayout(jRowPanel, BoxLayout.Y_AXIS));
            m_cbNewProjectWiz = new JCheckBox("Use Wizard to create a New Project");
            jRowPanel.add(m_cbNewProjectWiz);
            jPanel.add(jRowPanel);

            jPanel.add(Box.createVerticalStrut(100));
            add(jPanel);
            add(Box.createRigidArea(new Dimension(0, 10)));


            //Show Pages
            jPanel = new JPanel();
            jPanel.setBorder(BorderFactory.createTitledBorder("Show pages"));
            jPanel.setPreferredSize(new Dimension(nWidth, 4 * nRowHeight));
            jPanel.setLayout(new BoxLayout(jPanel, BoxLayout.Y_AXIS));

            jRowPanel = new JPanel();
            jRowPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
            jRowPanel.setLayout(new BoxLayout(jRowPanel, BoxLayout.Y_AXIS));
            m_cbShowWelcome = new JCheckBox("Show Welcome page");
            jRowPanel.add(m_cbShowWelcome);
            m_cbShowFirstPage = new JCheckBox("Show First project page");
            jRowPanel.add(m_cbShowFirstPage);
            jPanel.add(jRowPanel);

            jPanel.add(Box.createVerticalStrut(100));
            add(jPanel);
            dim = jPanel.getPreferredSize();
            add(Box.createRigidArea(new Dimension(0, 10)));


            //New version
            jPanel = new JPanel();
            jPanel.setBorder(BorderFactory.createTitledBorder("Version check"));
            // Equal minimum, maximum and preferred sizes hold the version group at exactly four
            // rows.
            jPanel.setPreferredSize(new Dimension(nWidth, 4 * nRowHeight));
            jPanel.setMaximumSize(jPanel.getPreferredSize());
            jPanel.setMinimumSize(jPanel.getPreferredSize());
            jPanel.setLayout(new BoxLayout(jPanel, BoxLayout.Y_AXIS));

            jRowPanel = new JPanel();
            jRowPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
            jRowPanel.setLayout(new BoxLayout(jRowPanel, BoxLayout.Y_AXIS));
            m_cbCheckNewVersion = new JCheckBox("Check for new version when starting");
            jRowPanel.add(m_cbCheckNewVersion);
            // The check box reruns enableControls on every click, so the interval list is enabled
            // or disabled at once.
            m_cbCheckNewVersion.addActionListener( new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        enableControls();
                    }
                });
            // The list order matters: the selected index, 0 to 2, is what updateData stores in
            // m_nUpdatesCheckInterval.
            String[] intervalStrings = {"Once a day", "Once a week", "Once a month"};
            m_cbNewVersionInterval = new JComboBox(intervalStrings);
            Dimension d = m_cbNewVersionInterval.getPreferredSize();
            // The list takes half the page width, 150 pixels when nWidth is 300, with its own
            // height kept.
            m_cbNewVersionInterval.setPreferredSize(new Dimension(nWidth / 2, d.height));
            m_cbNewVersionInterval.setMinimumSize(m_cbNewVersionInterval.getPreferredSize());
            m_cbNewVersionInterval.setMaximumSize(m_cbNewVersionInterval.getPreferredSize());
            m_cbNewVersionInterval.setAlignmentX(Component.LEFT_ALIGNMENT);
            jRowPanel.add(m_cbNewVersionInterval);
            jPanel.add(jRowPanel);

            jPanel.add(Box.createVerticalStrut(100));
            add(jPanel);
            add(Box.createRigidArea(new Dimension(0, 10)));


            //Other
            jPanel = new JPanel();
            jPanel.setBorder(BorderFactory.createTitledBorder("Other"));
            jPanel.setPreferredSize(new Dimension(nWidth, 3 * nRowHeight));
            jPanel.setLayout(new BoxLayout(jPanel, BoxLayout.Y_AXIS));

            jRowPanel = new JPanel();
            jRowPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
            jRowPanel.setLayout(new BoxLayout(jRowPanel, BoxLayout.Y_AXIS));
            m_cbUseInternalWebBrowser = new JCheckBox("Use Internal Web Browser");
            jRowPanel.add(m_cbUseInternalWebBrowser);
            jPanel.add(jRowPanel);

            jPanel.add(Box.createVerticalStrut(100));
            add(jPanel);
            add(Box.createRigidArea(new Dimension(0, 10)));
        }


        /**
         * The interval list is enabled only while the version-check box is selected. When
         * WCClass.s_bAllowInternalWebBrowser is false the two browser-related check boxes are
         * disabled, and nothing here enables them again.
         */
        protected void enableControls() {
            boolean bEnable = m_cbCheckNewVersion.isSelected();
            m_cbNewVersionInterval.setEnabled(bEnable);

            if ( !WCClass.s_bAllowInternalWebBrowser ) {
                m_cbShowFirstPage.setEnabled(false);
                m_cbUseInternalWebBrowser.setEnabled(false);
            }
        }


        /**
         * With bSaveData false it copies m_wcOptions into the controls; with true it copies the
         * controls back. It returns true in both cases.
         */
        protected boolean updateData(boolean bSaveData) {
            if (!bSaveData) {
                m_cbAutoLoad.setSelected(m_wcOptions.m_bAutoLoad);
                m_cbAutoSave.setSelected(m_wcOptions.m_bAutoSave);
                // The wizard box reflects only the WIZARD_NEW_PROJECT bit of the m_lWizards mask;
                // any other bits are ignored when loading.
                m_cbNewProjectWiz.setSelected( (m_wcOptions.m_lWizards & WCOptions.WIZARD_NEW_PROJECT) == WCOptions.WIZARD_NEW_PROJECT);
                m_cbShowWelcome.setSelected(m_wcOptions.m_bShowWelcome);
                m_cbShowFirstPage.setSelected(m_wcOptions.m_bFirstPage);
                m_cbCheckNewVersion.setSelected(m_wcOptions.m_bCheckForUpdates);
                // JComboBox.setSelectedIndex throws IllegalArgumentException for an index outside
                // -1..2 here, so the stored interval must match one of the three list entries.
                m_cbNewVersionInterval.setSelectedIndex(m_wcOptions.m_nUpdatesCheckInterval);
                m_cbUseInternalWebBrowser.setSelected(m_wcOptions.m_bUseInternalWebBrowser);
            } else {
                m_wcOptions.m_bAutoLoad = m_cbAutoLoad.isSelected();
                m_wcOptions.m_bAutoSave = m_cbAutoSave.isSelected();

                // The mask is rebuilt from WIZARD_NONE, so on save it holds at most the
                // WIZARD_NEW_PROJECT bit.
                m_wcOptions.m_lWizards = WCOptions.WIZARD_NONE;
                if ( m_cbNewProjectWiz.isSelected() ) {
                    m_wcOptions.m_lWizards |= WCOptions.WIZARD_NEW_PROJECT;
                }

                m_wcOptions.m_bShowWelcome = m_cbShowWelcome.isSelected();
                m_wcOptions.m_bFirstPage = m_cbShowFirstPage.isSelected();
                m_wcOptions.m_bCheckForUpdates = m_cbCheckNewVersion.isSelected();
                // The interval is written only while checking is on; with it off the stored value
                // is kept, so a stored 1 stays 1 even if the disabled list shows index 2.
                if ( m_wcOptions.m_bCheckForUpdates ) {
                    m_wcOptions.m_nUpdatesCheckInterval = m_cbNewVersionInterval.getSelectedIndex();
                }

                m_wcOptions.m_bUseInternalWebBrowser = m_cbUseInternalWebBrowser.isSelected();
            }

            return true;
        }

    } //General page


    /**
     * Connection page: whether to use a proxy, HTTP and FTP proxy addresses and ports, and the
     * proxy user ID and password.
     */
    private class ConnectionPagePanel
        extends AbstractPagePanel
    {
        JCheckBox m_cbUseProxy;
        JTextField m_pfHttpProxyUrl;
        JTextField m_pfHttpProxyPort;
        JTextField m_pfFtpProxyUrl;
        JTextField m_pfFtpProxyPort;
        JTextField m_tfUserID;
        JPasswordField m_pfPassword;

        public ConnectionPagePanel() {
            super();
            if (!m_bInitParamsAreSet) {
                setInitParams();
            }

            createControls();
        }

        public void itemStateChanged(ItemEvent e) {
            Object source = e.getItemSelectable();
            if (source == m_cbUseProxy) {
                enableControls();
            }
        }

        protected void createControls() {
            //пропорции колонок
            double[] dColWeight = {0.1, 0.5, 0.2}; //address, port
            double[] dColWeight2 = {0.1, 0.3, 0.5, 0.1}; //user id, password

            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

            JCheckBox jCheckBox = new JCheckBox();
            Dimension dim = jCheckBox.getPreferredSize();
            int nWidth =
                m_nDIALOG_WIDTH -
                (m_nICON_PANEL_WIDTH + 3 * m_nMARGIN_PANEL_WIDTH) -
                m_nMARGIN_PANEL_WIDTH;
            int nRowHeight = dim.height;


            JPanel jPanel = null;
            JPanel jSubPanel = null;
            JPanel jRowPanel = null;
            GridBagLayout gbLayout = null;
            GridBagConstraints c = null;
            JLabel jLabel = null;
            int nColIndex;
            int nRowIndex;

            //Proxy Server
            jPanel = new JPanel();
            jPanel.setBorder(BorderFactory.createTitledBorder("Proxy Server"));
            // The proxy group is given twelve rows of height so the address grid and the
            // authentication block both fit.
            jPanel.setPreferredSize(new Dimension(nWidth, 12 * nRowHeight));
            jPanel.setLayout(new BoxLayout(jPanel, BoxLayout.Y_AXIS));
            jPanel.setAlignmentX(LEFT_ALIGNMENT);

            jRowPanel = new JPanel();
            gbLayout = new GridBagLayout();
            jRowPanel.setLayout(gbLayout);
            // GridBagLayout.setConstraints stores a copy, so one constraints object can be changed
            // and reused for every cell that follows.
            c = new GridBagConstraints();
            c.fill = GridBagConstraints.HORIZONTAL;
            c.insets = new Insets(0, 10, 0, 0);
            m_cbUseProxy = new JCheckBox("Access Internet using Proxy server");
            c.weightx = 1.0;
            c.gridx = 0;
            c.gridy = 0;
            gbLayout.setConstraints(m_cbUseProxy, c);
            jRowPanel.add(m_cbUseProxy);
            m_cbUseProxy.addActionListener( new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        enableControls();
                    }
                });
            jPanel.add(jRowPanel);

            jPanel.add(Box.createRigidArea(new Dimension(0, 20)));


            jSubPanel = new JPanel();
            jSubPanel.setBorder(BorderFactory.createEmptyBorder() );
            jSubPanel.setPreferredSize(new Dimension(nWidth, 4 * nRowHeight));
            jSubPanel.setLayout(new BoxLayout(jSubPanel, BoxLayout.Y_AXIS));

            nRowIndex = 0;
            nColIndex = 0;
            jRowPanel = new JPanel();
            gbLayout = new GridBagLayout();
            jRowPanel.setLayout(gbLayout);
            c = new GridBagConstraints();
            c.fill = GridBagConstraints.HORIZONTAL;
            c.insets = new Insets(0, 10, 0, 0);
            // An empty label fills the protocol column in the header row so that the address and
            // port captions line up above their fields.
            jLabel = new JLabel("");
            c.weightx = dColWeight[nColIndex];
            // Post-incrementing nColIndex assigns this column and moves to the next, so each
            // weight index matches its column in every row.
            c.gridx = nColIndex++;
            c.gridy = nRowIndex;
            gbLayout.setConstraints(jLabel, c);
            jRowPanel.add(jLabel);
            jLabel = new JLabel("Address of proxy server:");
            c.weightx = dColWeight[nColIndex];
            c.gridx = nColIndex++;
            c.gridy = nRowIndex;
            gbLayout.setConstraints(jLabel, c);
            jRowPanel.add(jLabel);
            jLabel = new JLabel("Port");
            c.weightx = dColWeight[nColIndex];
            c.gridx = nColIndex++;
            c.gridy = nRowIndex;
            gbLayout.setConstraints(jLabel, c);
            jRowPanel.add(jLabel);

            // Row 1 holds the HTTP proxy address and port.
            nRowIndex++;
            nColIndex = 0;
            jLabel = new JLabel("HTTP");
            c.weightx = dColWeight[nColIndex];
            c.gridx = nColIndex++;
            c.gridy = nRowIndex;
            gbLayout.setConstraints(jLabel, c);
            jRowPanel.add(jLabel);
            m_pfHttpProxyUrl = new JTextField();
            c.weightx = dColWeight[nColIndex];
            c.gridx = nColIndex++;
            c.gridy = nRowIndex;
            gbLayout.setConstraints(m_pfHttpProxyUrl, c);
            jRowPanel.add(m_pfHttpProxyUrl);
            m_pfHttpProxyPort = new JTextField();
            c.weightx = dColWeight[nColIndex];
            c.gridx = nColIndex++;
            c.gridy = nRowIndex;
            gbLayout.setConstraints(m_pfHttpProxyPort, c);
            jRowPanel.add(m_pfHttpProxyPort);

            // Row 2 holds the FTP proxy address and port.
            nRowIndex++;
            nColIndex = 0;
            jLabel = new JLabel("FTP");
            c.weightx = dColWeight[nColIndex];
            c.gridx = nColIndex++;
            c.gridy = nRowIndex;
            gbLayout.setConstraints(jLabel, c);
            jRowPanel.add(jLabel);
            m_pfFtpProxyUrl = new JTextField();
            c.weightx = dColWeight[nColIndex];
            c.gridx = nColIndex++;
            c.gridy = nRowIndex;
            gbLayout.setConstraints(m_pfFtpProxyUrl, c);
            jRowPanel.add(m_pfFtpProxyUrl);
            m_pfFtpProxyPort = new JTextField();
            c.weightx = dColWeight[nColIndex];
            c.gridx = nColIndex++;
            c.gridy = nRowIndex;
            gbLayout.setConstraints(m_pfFtpProxyPort, c);
            jRowPanel.add(m_pfFtpProxyPort);
            jSubPanel.add(jRowPanel);
            jPanel.add(jSubPanel);
            jPanel.add(Box.createRigidArea(new Dimension(0, 20)));


            // Authentication block with a minimum height of four rows, so it does not shrink below
            // its two fields.
            jSubPanel = new JPanel();
            jSubPanel.setBorder(BorderFactory.createTitledBorder("Proxy Authentication (if needed)") );
            jSubPanel.setPreferredSize(new Dimension(nWidth, 4 * nRowHeight));
            jSubPanel.setMinimumSize(new Dimension(nWidth, 4 * nRowHeight));
            jSubPanel.setLayout(new BoxLayout(jSubPanel, BoxLayout.Y_AXIS));

            nRowIndex = 0;
            nColIndex = 0;
            jRowPanel = new JPanel();
            gbLayout = new GridBagLayout();
            jRowPanel.setLayout(gbLayout);
            c = new GridBagConstraints();
            c.fill = GridBagConstraints.HORIZONTAL;
            c.insets = new Insets(0, 10, 0, 0);
            // Empty labels at both ends of each row, weighted 0.1, pad the user ID and password
            // rows inside the block.
            jLabel = new JLabel("");
            c.weightx = dColWeight2[0];
            c.gridx = nColIndex++;
            c.gridy = nRowIndex;
            gbLayout.setConstraints(jLabel, c);
            jRowPanel.add(jLabel);
            jLabel = new JLabel("User ID:");
            c.weightx = dColWeight2[1];
            c.gridx = nColIndex++;
            c.gridy = nRowIndex;
            gbLayout.setConstraints(jLabel, c);
            jRowPanel.add(jLabel);
            m_tfUserID = new JTextField();
            c.weightx = dColWeight2[2];
            c.gridx = nColIndex++;
            c.gridy = nRowIndex;
            gbLayout.setConstraints(m_tfUserID, c);
            jRowPanel.add(m_tfUserID);
            jLabel = new JLabel("");
            c.weightx = dColWeight2[3];
            c.gridx = nColIndex++;
            c.gridy = nRowIndex;
            gbLayout.setConstraints(jLabel, c);
            jRowPanel.add(jLabel);

            nRowIndex++;
            nColIndex = 0;
            jLabel = new JLabel("");
            c.weightx = dColWeight2[0];
            c.gridx = nColIndex++;
            c.gridy = nRowIndex;
            gbLayout.setConstraints(jLabel, c);
            jRowPanel.add(jLabel);
            jLabel = new JLabel("Password:");
            c.weightx = dColWeight2[1];
            c.gridx = nColIndex++;
            c.gridy = nRowIndex;
            gbLayout.setConstraints(jLabel, c);
            jRowPanel.add(jLabel);
            m_pfPassword = new JPasswordField();
            c.weightx = dColWeight2[2];
            c.gridx = nColIndex++;
            c.gridy = nRowIndex;
            gbLayout.setConstraints(m_pfPassword, c);
            jRowPanel.add(m_pfPassword);
            jLabel = new JLabel("");
            c.weightx = dColWeight2[3];
            c.gridx = nColIndex++;
            c.gridy = nRowIndex;
            gbLayout.setConstraints(jLabel, c);
            jRowPanel.add(jLabel);
            jSubPanel.add(jRowPanel);

            jPanel.add(jSubPanel);

            jPanel.add(Box.createVerticalStrut(100));
            add(jPanel);
        }


        /**
         * All six fields follow the proxy check box; the check box itself is never disabled.
         */
        protected void enableControls() {
            boolean bEnable = m_cbUseProxy.isSelected();
            m_pfHttpProxyUrl.setEnabled(bEnable);
            m_pfHttpProxyPort.setEnabled(bEnable);
            m_pfFtpProxyUrl.setEnabled(bEnable);
            m_pfFtpProxyPort.setEnabled(bEnable);
            m_tfUserID.setEnabled(bEnable);
            m_pfPassword.setEnabled(bEnable);
        }


        protected boolean updateData(boolean bSaveData) {
            if (!bSaveData) {
                // Ports are shown as decimal text, so the save branch must parse them back.
                m_cbUseProxy.setSelected(m_wcOptions.m_bUseProxy);
                m_pfHttpProxyUrl.setText(m_wcOptions.m_strProxyAddress);
                m_pfHttpProxyPort.setText(Integer.toString(m_wcOptions.m_nProxyPort) );
                m_pfFtpProxyUrl.setText(m_wcOptions.m_strFtpProxyAddress);
                m_pfFtpProxyPort.setText(Integer.toString(m_wcOptions.m_nFtpProxyPort) );
                m_tfUserID.setText(m_wcOptions.m_strProxyUserID);
                m_pfPassword.setText(m_wcOptions.m_strProxyPassword);

                // Called here as well as by switchPages so the fields match the check box just
                // loaded.
                enableControls();
            } else {
                m_wcOptions.m_bUseProxy = m_cbUseProxy.isSelected();
                m_wcOptions.m_strProxyAddress = m_pfHttpProxyUrl.getText();
                // Text that is not a whole number, such as an empty field or "80a", stores 80; the
                // FTP port below falls back to 21 the same way.
                try {
                    m_wcOptions.m_nProxyPort = Integer.parseInt(m_pfHttpProxyPort.getText() );
                } catch (NumberFormatException e) {
                    m_wcOptions.m_nProxyPort = 80; //default HTTP port
                }
                m_wcOptions.m_strFtpProxyAddress = m_pfFtpProxyUrl.getText();
                try {
                    m_wcOptions.m_nFtpProxyPort = Integer.parseInt(m_pfFtpProxyPort.getText() );
                } catch (NumberFormatException e) {
                    m_wcOptions.m_nFtpProxyPort = 21; //default FTP port
                }
                m_wcOptions.m_strProxyUserID = m_tfUserID.getText();
                // getPassword returns a char array, which is turned into a String for the options
                // object.
                char[] password = m_pfPassword.getPassword();
                m_wcOptions.m_strProxyPassword = new String(password);
            }

            return true;
        }
    } //Connection page


    /**
     * Advanced page: two download check boxes, for the cache and for redirects, with no controls
     * that depend on each other.
     */
    private class AdvancedPagePanel
        extends AbstractPagePanel
    {
        JCheckBox m_cbUseCache;
        JCheckBox m_cbRedirect;

        public AdvancedPagePanel() {
            super();
            if (!m_bInitParamsAreSet) {
                setInitParams();
            }

            createControls();
        }

        /**
         * No control on this page depends on another, so item changes need no handling.
         */
        public void itemStateChanged(ItemEvent e) {
        }


        protected void createControls() {
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

            JCheckBox jCheckBox = new JCheckBox();
            Dimension dim = jCheckBox.getPreferredSize();
            int nWidth =
                m_nDIALOG_WIDTH -
                (m_nICON_PANEL_WIDTH + 3 * m_nMARGIN_PANEL_WIDTH) -
                m_nMARGIN_PANEL_WIDTH;
            int nRowHeight = dim.height;

            JPanel jPanel = null;
            JPanel jRowPanel;

            //Download Options
            jPanel = new JPanel();
            jPanel.setBorder(BorderFactory.createTitledBorder("Download Options"));
            jPanel.setPreferredSize(new Dimension(nWidth, 4 * nRowHeight));
            jPanel.setLayout(new BoxLayout(jPanel, BoxLayout.Y_AXIS));
            jPanel.setAlignmentX(LEFT_ALIGNMENT);

            jRowPanel = new JPanel();
            jRowPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
            jRowPanel.setLayout(new BoxLayout(jRowPanel, BoxLayout.Y_AXIS));
            m_cbUseCache = new JCheckBox("Use download Cache");
            jRowPanel.add(m_cbUseCache);
            m_cbRedirect = new JCheckBox("Allow to redirect");
            jRowPanel.add(m_cbRedirect);
            jPanel.add(jRowPanel);

            jPanel.add(Box.createVerticalStrut(100));
            add(jPanel);
            add(Box.createRigidArea(new Dimension(0, 10)));
        }


        /**
         * Nothing to enable or disable: both check boxes stay editable at all times.
         */
        protected void enableControls() {
        }


        /**
         * Loads or saves the two flags in the same way as the other pages, always returning true.
         */
        protected boolean updateData(boolean bSaveData) {
            if (!bSaveData) {
                m_cbUseCache.setSelected(m_wcOptions.m_bUseCache);
                m_cbRedirect.setSelected(m_wcOptions.m_bRedirect);
            } else {
                m_wcOptions.m_bUseCache = m_cbUseCache.isSelected();
                m_wcOptions.m_bRedirect = m_cbRedirect.isSelected();
            }

            return true;
        }

    } //Advanced page


}
