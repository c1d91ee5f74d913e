/*
 * Builds a project settings dialog that edits a WCProject in place, one page at a time, with four
 * pages, or five when product type is 1 (General, Download, Contents, Advanced, Pro). When a page
 * is shown, its controls are filled from the project with updateData(false). switchPages writes
 * the page being left back with updateData(true) through savePageData before loading the next one.
 * OK saves only the page on screen, because every other visited page was saved when the user left
 * it. savePageData snapshots the project and restores it when a number field fails to parse, so
 * the dialog stays on the same page. The page panels are created in field initializers, so the
 * first page built calls setInitParams to set the shared layout sizes that both the pages and
 * jbInit use.
 */
package wc;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.RepaintManager;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

//***************************************************************************

public class WCProjectSettings extends WCDialogs.JWCDialog
    implements ActionListener
{
    /**
     * Action commands of the five page icon buttons. actionPerformed matches an event's command
     * against these same constants to get a page index from 0 to 4.
     */
    final static String         ACTION_PAGE_GENERAL     = "general";
    final static String         ACTION_PAGE_DOWNLOAD    = "download";
    final static String         ACTION_PAGE_CONTENTS    = "contents";
    final static String         ACTION_PAGE_ADVANCED    = "advanced";
    final static String         ACTION_PAGE_PRO         = "pro";

    final static int            SUB_PANEL_ROWS_COUNT    = 15;

    /**
     * Layout sizes in pixels, all set by setInitParams from the OS type code and the product type.
     * The pages work out their content width from the dialog, icon panel and margin widths. jbInit
     * uses the remaining sizes for the outer panels.
     */
    private int                 m_nDIALOG_WIDTH;
    private int                 m_nDIALOG_HEIGHT;
    private int                 m_nICON_PANEL_WIDTH;
    private int                 m_nICON_PANEL_HEIGHT;
    private int                 m_nBUTTONS_PANEL_WIDTH;
    private int                 m_nBUTTONS_PANEL_HEIGHT;
    private int                 m_nMARGIN_PANEL_WIDTH;
    private int                 m_nMARGIN_PANEL_HEIGHT; // = m_nICON_PANEL_HEIGHT
    /**
     * Vertical gap placed before each icon button in the left column: 5 or 15 pixels, depending on
     * the OS type code.
     */
    private int                 m_nBUTTONS_SPACE;

    /**
     * Makes setInitParams run only once. The page fields below are created in field initializers,
     * which run in text order after this one is set to false. So the first page constructor
     * (General) finds it false and fills the sizes, and the later pages skip the call.
     */
    private boolean             m_bInitParamsAreSet = false;

    /**
     * Copied from the constructor argument by initialize and applied by jbInit through setModal.
     */
    private boolean             m_bModal = true;

    /**
     * The caller's project object. Pages read and write its fields directly, so saved values reach
     * the caller with no copy step. It is still null while the page panels are being constructed,
     * because the constructor body runs after the field initializers.
     */
    private WCProject           m_wcProjectData;
    /**
     * True when the dialog is opened during a running download. The General and Advanced pages
     * then disable the title, directory, URL, directory structure and default HTML file controls.
     */
    private boolean             m_bDownloading;

    /**
     * Number of reachable pages: 5 when product type is 1, else 4. switchPages rejects any index
     * outside 0 to m_nPageQuant - 1, so the Pro page (index 4) can only be shown when there are 5
     * pages.
     */
    protected int               m_nPageQuant;
    /**
     * Index of the page now in m_jPanelPage. It starts at 0 to match the page the constructor
     * shows. switchPages and finishedOK use it to choose which page to save.
     */
    protected int               m_nCurPageIndex = 0;
    /**
     * Set only by finishedOK, after the current page saved without a parse error. Callers read it
     * through getFinishedOK.
     */
    private boolean             m_bFinishedOK;

    /**
     * Outer panels, placed by jbInit in the content pane's BorderLayout: icons at the west, OK and
     * Cancel at the south, the page area in the center and an empty margin at the east.
     */
    private JPanel              jPanelIcons = new JPanel();
    private JPanel              jPanelButtons = new JPanel();
    private JPanel              jPanelCenter = new JPanel();
    private JPanel              jPanelMargin = new JPanel();
    /**
     * Caption above the page, set by switchPages to the page name.
     */
    private JLabel              m_jPageTitle = new JLabel();
    /**
     * Holder whose only child is the current page panel. switchPages removes its children and adds
     * the new page on each switch.
     */
    private JPanel              m_jPanelPage = new JPanel();
    /**
     * Icon buttons that select pages. Each one carries one ACTION_PAGE_ constant as its action
     * command. buttonPro is configured and placed only when product type is 1.
     */
    private JButton             buttonGeneral = new JButton();
    private JButton             buttonDownload = new JButton();
    private JButton             buttonContents = new JButton();
    private JButton             buttonAdvanced = new JButton();
    private JButton             buttonPro = new JButton();
    private JButton             buttonOK = new JButton();
    private JButton             buttonCancel = new JButton();
    /**
     * Raised etched border built in setInitParams and given to labelDivider, which draws it as the
     * thin line above the OK and Cancel buttons.
     */
    private Border              m_borderEtched;
    private JLabel              labelDivider = new JLabel();

    /**
     * One panel per page, each built once here and reused; switching pages only reloads their
     * controls from the project. Their constructors call setInitParams when needed, because
     * createControls sizes the group boxes from the dialog sizes.
     */
    private GeneralPagePanel    pageGeneral = new GeneralPagePanel();
    private DownloadPagePanel   pageDownload = new DownloadPagePanel();
    private ContentsPagePanel   pageContents = new ContentsPagePanel();
    private AdvancedPagePanel   pageAdvanced = new AdvancedPagePanel();
    private ProPagePanel        pagePro = new ProPagePanel();

    //***************************************************************************
    // Class for panel with common attributes and methods for
    // all pages

    private abstract class AbstractPagePanel extends JPanel
        implements ItemListener
    {
        /**
         * Owner frame for dialogs opened from a page. jbInit assigns it after construction; the
         * Advanced page passes it to the URL filter dialog.
         */
        Frame   m_Frame;

        /**
         * Builds the page's controls; called once, from the page constructor.
         */
        protected abstract void createControls();
        /**
         * Sets each control's enabled state from the current selections and, on some pages, from
         * m_bDownloading. switchPages calls it right after loading data, so states match the
         * loaded values.
         */
        protected abstract void enableControls();
        /**
         * With false, copies project fields into the controls; with true, copies the controls back
         * into the project. The save path can throw NumberFormatException on bad numeric text,
         * which savePageData catches. Each implementation here returns true.
         */
        protected abstract boolean updateData( boolean bSaveData );
    }

    //***************************************************************************

    private class GeneralPagePanel extends AbstractPagePanel
    {
        /**
         * Project title, save directory, first start URL and login fields of the project.
         */
        JTextField      m_tfTitle;
        JTextField      m_tfDirectory;
        JButton         m_buttonBrowse;
        JTextField      m_tfURL;
        JTextField      m_tfUserID;
        JPasswordField  m_pfPassword;

        /**
         * Sets the shared layout sizes when this is the first page built, then creates the
         * controls, which are sized from those values.
         */
        public GeneralPagePanel()
        {
            super();

            if ( !m_bInitParamsAreSet )
                setInitParams();

            createControls();
        }

        /**
         * This page registers no item listeners, so there is nothing to handle.
         */
        public void itemStateChanged( ItemEvent e )
        {
        }

        protected void createControls()
        {
            // Share of spare width for the four grid columns of the authentication rows: blank,
            // label, field, blank. With weights 0.1, 0.3, 0.5 and 0.1, the field column takes half
            // of any extra width and the blank columns act as side margins.
            double dColWeight[] = new double[] { 0.1, 0.3, 0.5, 0.1 };

            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

            // A temporary check box supplies the row height unit; its preferred height sets the
            // group box heights below.
            JCheckBox   jCheckBox = new JCheckBox();
            Dimension   dim = jCheckBox.getPreferredSize();

            // Content width is the dialog width minus the icon panel and four margins. For a 460
            // pixel dialog with a 120 pixel icon panel and 10 pixel margins, this is 460 - (120 +
            // 30) - 10 = 300.
            int         nWidth = m_nDIALOG_WIDTH -
                             ( m_nICON_PANEL_WIDTH
                             + 3 * m_nMARGIN_PANEL_WIDTH ) -
                             m_nMARGIN_PANEL_WIDTH;
            // Group boxes are sized in multiples of this row height. For example, with a 23 pixel
            // check box the Project box asks for 300 by 115 pixels.
            int         nRowIndex, nColIndex, nRowHeight = dim.height;


            //----------------- Project group box
            JPanel jPanel = new JPanel();
            // Project box: the title row, a label row, then the directory field with its browse
            // button, stacked vertically.
            jPanel.setBorder(
                BorderFactory.createTitledBorder( "Project" ) );
            jPanel.setPreferredSize( new Dimension(
                nWidth, 5 * nRowHeight ) );
            jPanel.setLayout( new BoxLayout(
                jPanel, BoxLayout.Y_AXIS ) );

            JPanel jRowPanel = new JPanel();
            jRowPanel.setLayout( new BoxLayout(
                jRowPanel, BoxLayout.X_AXIS ) );
            
            JLabel jLabel = new JLabel( "Title:" );
            m_tfTitle = new JTextField( );
            // 5 pixel rigid gaps keep the label and field off the box edges and apart from each
            // other.
            jRowPanel.add( Box.createRigidArea( new Dimension( 5, 0 ) ) );
            jRowPanel.add( jLabel );
            jRowPanel.add( Box.createRigidArea( new Dimension( 5, 0 ) ) );
            jRowPanel.add( m_tfTitle );
            jRowPanel.add( Box.createRigidArea( new Dimension( 5, 0 ) ) );
            jPanel.add( jRowPanel );

            jPanel.add( Box.createRigidArea( new Dimension( 0, 10 ) ) );

            jRowPanel = new JPanel();
            jRowPanel.setLayout( new BoxLayout(
                jRowPanel, BoxLayout.X_AXIS ) );
            jLabel = new JLabel( "Save in Directory:" );
            jRowPanel.add( Box.createRigidArea( new Dimension( 5, 0 ) ) );
            jRowPanel.add( jLabel );
            jRowPanel.add( Box.createHorizontalGlue() );
            jPanel.add( jRowPanel );

            jRowPanel = new JPanel();
            jRowPanel.setLayout( new BoxLayout(
                jRowPanel, BoxLayout.X_AXIS ) );
            m_tfDirectory = new JTextField();
            dim = m_tfDirectory.getPreferredSize();
            m_buttonBrowse = new JButton( "..." );
            // The browse button is 1.5 times as wide as the directory field is tall, for example
            // 30 by 20 for a 20 pixel field. Its minimum size is pinned to the same value so the
            // row's BoxLayout cannot shrink it.
            m_buttonBrowse.setPreferredSize( new Dimension(
                3 * dim.height / 2, dim.height ) );
            m_buttonBrowse.setMinimumSize(
                m_buttonBrowse.getPreferredSize() );
            // Opens a directory chooser through m_buttonBrowse_actionPerformed.
            m_buttonBrowse.addActionListener( 
                new ActionListener()
                {
                    public void
                        actionPerformed( ActionEvent e )
                    {
                        m_buttonBrowse_actionPerformed( e );
                    }
                } );

            jRowPanel.add( Box.createRigidArea( new Dimension( 5, 0 ) ) );
            jRowPanel.add( m_tfDirectory );
            jRowPanel.add( Box.createRigidArea( new Dimension( 2, 0 ) ) );
            jRowPanel.add( m_buttonBrowse );
            jRowPanel.add( Box.createRigidArea( new Dimension( 5, 0 ) ) );
            jPanel.add( jRowPanel );

            jPanel.add( Box.createVerticalStrut( 100 ) );

            add( jPanel );

            add( Box.createRigidArea( new Dimension( 0, 10 ) ) );

			//----------------- Site group box
            jPanel = new JPanel();
            // Website box holding the start URL field.
            jPanel.setBorder(
                BorderFactory.createTitledBorder( "Website" ) );
            jPanel.setPreferredSize( new Dimension(
                nWidth, 3 * nRowHeight ) );
            jPanel.setLayout( new BoxLayout(
                jPanel, BoxLayout.Y_AXIS ) );

            jRowPanel = new JPanel();
            jRowPanel.setLayout( new BoxLayout(
                jRowPanel, BoxLayout.X_AXIS ) );
            jLabel = new JLabel( "URL:" );
            m_tfURL = new JTextField();
            jRowPanel.add( Box.createRigidArea( new Dimension( 5, 0 ) ) );
            jRowPanel.add( jLabel );
            jRowPanel.add( Box.createRigidArea( new Dimension( 5, 0 ) ) );
            jRowPanel.add( m_tfURL );
            jRowPanel.add( Box.createRigidArea( new Dimension( 5, 0 ) ) );
            jPanel.add( jRowPanel );

            jPanel.add( Box.createVerticalStrut( 100 ) );

            add( jPanel );

            add( Box.createRigidArea( new Dimension( 0, 10 ) ) );

			//----------------- Auth. group box
            jPanel = new JPanel();
            // Authentication box laid out as a two-row grid, so the User ID and Password labels
            // and fields line up in columns.
            jPanel.setBorder(
                BorderFactory.createTitledBorder( "Authentication (if needed)" ) );
            jPanel.setPreferredSize( new Dimension(
                nWidth, 4 * nRowHeight ) );
            jPanel.setLayout( new BoxLayout(
                jPanel, BoxLayout.Y_AXIS ) );

			// Grid position counters. Each cell takes gridx from nColIndex and then increments it;
			// a new row resets the column to 0 and advances nRowIndex.
			nRowIndex = 0;
			nColIndex = 0;
			
            jRowPanel = new JPanel();
            GridBagLayout gbLayout = new GridBagLayout();
            jRowPanel.setLayout( gbLayout );
            GridBagConstraints c = new GridBagConstraints();

            c.fill = GridBagConstraints.HORIZONTAL;
            // Every cell fills its width and is indented 10 pixels on the left.
            c.insets = new Insets( 0, 10, 0, 0 );
            
            // An empty label in column 0 only takes up its 0.1 weight as a left margin. Another in
            // column 3 does the same on the right.
            jLabel = new JLabel( "" );
            c.weightx = dColWeight[ nColIndex ];
            c.gridx = nColIndex++; c.gridy = nRowIndex;
            gbLayout.setConstraints( jLabel, c );
            jRowPanel.add( jLabel );

            jLabel = new JLabel( "User ID:" );
            c.weightx = dColWeight[ nColIndex ];
            c.gridx = nColIndex++; c.gridy = nRowIndex;
            gbLayout.setConstraints( jLabel, c );
            jRowPanel.add( jLabel );

            m_tfUserID = new JTextField();
            c.weightx = dColWeight[ nColIndex ];
            c.gridx = nColIndex++; c.gridy = nRowIndex;
            gbLayout.setConstraints( m_tfUserID, c );
            jRowPanel.add( m_tfUserID );
            
            jLabel = new JLabel( "" );
            c.weightx = dColWeight[ nColIndex ];
            c.gridx = nColIndex++; c.gridy = nRowIndex;
            gbLayout.setConstraints( jLabel, c );
            jRowPanel.add( jLabel );
            
            nRowIndex ++;
            nColIndex = 0;
            
            jLabel = new JLabel( "" );
            c.weightx = dColWeight[ nColIndex ];
            c.gridx = nColIndex++; c.gridy = nRowIndex;
            gbLayout.setConstraints( jLabel, c );
            jRowPanel.add( jLabel );

            jLabel = new JLabel( "Password:" );
            c.weightx = dColWeight[ nColIndex ];
            c.gridx = nColIndex++; c.gridy = nRowIndex;
            gbLayout.setConstraints( jLabel, c );
            jRowPanel.add( jLabel );

            // Masked field; updateData reads it as a char array.
            m_pfPassword = new JPasswordField( );
            c.weightx = dColWeight[ nColIndex ];
            c.gridx = nColIndex++; c.gridy = nRowIndex;
            gbLayout.setConstraints( m_pfPassword, c );
            jRowPanel.add( m_pfPassword );
            
            jLabel = new JLabel( "" );
            c.weightx = dColWeight[ nColIndex ];
            c.gridx = nColIndex++; c.gridy = nRowIndex;
            gbLayout.setConstraints( jLabel, c );
            jRowPanel.add( jLabel );
            
            jPanel.add( jRowPanel );

            jPanel.add( Box.createVerticalStrut( 100 ) );

            add( jPanel );
        }

        /**
         * During a download the title, directory and URL are locked. The user ID, password and
         * browse button are not touched here.
         */
        protected void enableControls()
        {
            boolean bEnable = !m_bDownloading;

            m_tfTitle.setEnabled( bEnable );
            m_tfDirectory.setEnabled( bEnable );
            m_tfURL.setEnabled( bEnable );
        }

        /**
         * Only m_strStartURL[0] is shown and saved; any further start URLs in the project are left
         * as they are.
         */
        protected boolean updateData( boolean bSaveData )
        {
            if ( !bSaveData )
            {
                m_tfTitle.setText(
                    m_wcProjectData.m_strProjectTitle );
                m_tfDirectory.setText(
                    m_wcProjectData.m_strProjectDir );
                m_tfURL.setText(
                    m_wcProjectData.m_strStartURL[ 0 ] );
                m_tfUserID.setText(
                    m_wcProjectData.m_strUserID );
                m_pfPassword.setText(
                    m_wcProjectData.m_strPassword );
            }
            else
            {
                m_wcProjectData.m_strProjectTitle =
                    m_tfTitle.getText();
                m_wcProjectData.m_strProjectDir =
                    m_tfDirectory.getText();
                m_wcProjectData.m_strStartURL[ 0 ] =
                    m_tfURL.getText();
                m_wcProjectData.m_strUserID =
                    m_tfUserID.getText();
                // getPassword returns the masked text as a char array, which is turned into a
                // String for the project field.
                char password[] = m_pfPassword.getPassword();
                m_wcProjectData.m_strPassword =
                    new String( password );
            }

            return true;
        }

        /**
         * Lets the user pick a directory. The chooser opens in the path typed in the field only
         * when that path exists; otherwise it uses its own default. Cancelling or closing the
         * chooser leaves the field unchanged. Approving replaces the field text with the chosen
         * path.
         */
        private void m_buttonBrowse_actionPerformed( ActionEvent e )
        {
            JFileChooser jFileChooser = new JFileChooser();
            jFileChooser.setFileSelectionMode(
                JFileChooser.DIRECTORIES_ONLY );
            File fileDir = new File( m_tfDirectory.getText() );

            if ( fileDir != null &&
                 fileDir.exists() )
            {
                jFileChooser.setCurrentDirectory( fileDir );
            }
            if ( jFileChooser.showOpenDialog( this ) !=
                JFileChooser.APPROVE_OPTION )
            {
                return;
            }

            String strDirName =
                jFileChooser.getSelectedFile().getPath();
            m_tfDirectory.setText( strDirName );
        }
        
    } // class GeneralPagePanel

    //***************************************************************************

    private class DownloadPagePanel extends AbstractPagePanel
    {
        /**
         * Thread count plus five restriction check boxes. Each check box is paired with a text
         * field that is enabled only while the box is checked.
         */
        JTextField  m_tfThreads;
        JCheckBox   m_cbMaxDiskSpace;
        JTextField  m_tfMaxDiskSpace;
        JCheckBox   m_cbMaxFilesQuant;
        JTextField  m_tfMaxFilesQuant;
        JCheckBox   m_cbMaxFileSize;
        JTextField  m_tfMaxFileSize;
        JCheckBox   m_cbMinFileSize;
        JTextField  m_tfMinFileSize;
        JCheckBox   m_cbTotalTime;
        JTextField  m_tfTotalTime;
        
        public DownloadPagePanel()
        {
            super();

            if ( !m_bInitParamsAreSet )
                setInitParams();

            createControls();
        }

        /**
         * When any of the five restriction boxes changes state, whether the user clicked it or
         * setSelected ran during loading, the enabled state of the text fields is refreshed.
         */
        public void itemStateChanged( ItemEvent e )
        {
            Object source = e.getItemSelectable();

            if ( source == m_cbMaxDiskSpace  ||
                 source == m_cbMaxFilesQuant ||
                 source == m_cbMaxFileSize   ||
                 source == m_cbMinFileSize   ||
                 source == m_cbTotalTime )
            {
                enableControls();
            }
        }

        protected void createControls()
        {
            // Weights for the check box, value field and unit label columns of the restriction
            // rows.
            double dColWeight[] = new double[] { 0.3, 0.5, 0.1 };

            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

            JCheckBox   jCheckBox = new JCheckBox();
            Dimension   dim = jCheckBox.getPreferredSize();

            // Same content width as on the other pages; every group box below is sized from it.
            int         nWidth = m_nDIALOG_WIDTH -
                             ( m_nICON_PANEL_WIDTH
                             + 3 * m_nMARGIN_PANEL_WIDTH ) -
                             m_nMARGIN_PANEL_WIDTH;
            int         nRowIndex, nColIndex, nRowHeight = dim.height;

            //----------------- Speed group box
            JPanel jPanel = new JPanel();
            // Speed box holding the count of simultaneous downloads. Its label runs over two rows,
            // with the field on the first row.
            jPanel.setBorder(
                BorderFactory.createTitledBorder( "Speed" ) );
            jPanel.setPreferredSize( new Dimension(
                nWidth, 4 * nRowHeight ) );
            jPanel.setLayout( new BoxLayout(
                jPanel, BoxLayout.Y_AXIS ) );

            JPanel jRowPanel = new JPanel();
            jRowPanel.setLayout( new BoxLayout(
                jRowPanel, BoxLayout.X_AXIS ) );
            JLabel jLabel = new JLabel(
                "Number of files to download " );
            m_tfThreads = new JTextField();
            jRowPanel.add( Box.createRigidArea( new Dimension( 5, 0 ) ) );
            jRowPanel.add( jLabel );
            jRowPanel.add( Box.createRigidArea( new Dimension( 5, 0 ) ) );
            jRowPanel.add( m_tfThreads );
            jRowPanel.add( Box.createRigidArea( new Dimension( 5, 0 ) ) );
            jRowPanel.add( Box.createRigidArea( new Dimension( 50, 0 ) ) );
            jPanel.add( jRowPanel );

            jRowPanel = new JPanel();
            jRowPanel.setLayout( new BoxLayout(
                jRowPanel, BoxLayout.X_AXIS ) );
            jLabel = new JLabel( "simultaneously (1-100):" );
            jRowPanel.add( Box.createRigidArea( new Dimension( 5, 0 ) ) );
            jRowPanel.add( jLabel );
            jRowPanel.add( Box.createRigidArea( new Dimension( 500, 0 ) ) );
            jPanel.add( jRowPanel );

            jPanel.add( Box.createVerticalStrut( 100 ) );

            add( jPanel );

            add( Box.createRigidArea( new Dimension( 0, 10 ) ) );

			//----------------- Restrictions group box
            jPanel = new JPanel();
            // Restrictions box, eight row heights tall, holding five grid rows of check box, value
            // field and unit (MB, none, KB, KB, min).
            jPanel.setBorder(
                BorderFactory.createTitledBorder( "Restrictions" ) );
            jPanel.setPreferredSize( new Dimension(
                nWidth, 8 * nRowHeight ) );
            jPanel.setLayout( new BoxLayout(
                jPanel, BoxLayout.Y_AXIS ) );

			nRowIndex = 0;
			nColIndex = 0;
			
            jRowPanel = new JPanel();
            GridBagLayout gbLayout = new GridBagLayout();
            jRowPanel.setLayout( gbLayout );
            GridBagConstraints c = new GridBagConstraints();

            c.fill = GridBagConstraints.HORIZONTAL;
            c.insets = new Insets( 0, 10, 0, 0 );
            
            m_cbMaxDiskSpace = new JCheckBox("Max. Total Disk Space:");
            c.weightx = dColWeight[ nColIndex ];
            c.gridx = nColIndex++; c.gridy = nRowIndex;
            gbLayout.setConstraints( m_cbMaxDiskSpace, c );
            jRowPanel.add( m_cbMaxDiskSpace );
            // The page listens to its own check boxes, so itemStateChanged can enable the matching
            // field.
            m_cbMaxDiskSpace.addItemListener( this );
            m_tfMaxDiskSpace = new JTextField();
            c.weightx = dColWeight[ nColIndex ];
            c.gridx = nColIndex++; c.gridy = nRowIndex;
            gbLayout.setConstraints( m_tfMaxDiskSpace, c );
            jRowPanel.add( m_tfMaxDiskSpace );
            jLabel = new JLabel( "MB" );
            c.weightx = dColWeight[ nColIndex ];
            c.gridx = nColIndex++; c.gridy = nRowIndex;
            gbLayout.setConstraints( jLabel, c );
            jRowPanel.add( jLabel );
            
            // Each new row resets the column counter and advances the row, so cells land at
            // columns 0 to 2 of that row.
            nRowIndex ++;
            nColIndex = 0;
            
            m_cbMaxFilesQuant = new JCheckBox("Max. Number of Files:");
            c.weightx = dColWeight[ nColIndex ];
            c.gridx = nColIndex++; c.gridy = nRowIndex;
            gbLayout.setConstraints( m_cbMaxFilesQuant, c );
            jRowPanel.add( m_cbMaxFilesQuant );
            m_cbMaxFilesQuant.addItemListener( this );
            m_tfMaxFilesQuant = new JTextField();
            c.weightx = dColWeight[ nColIndex ];
            c.gridx = nColIndex++; c.gridy = nRowIndex;
            gbLayout.setConstraints( m_tfMaxFilesQuant, c );
            jRowPanel.add( m_tfMaxFilesQuant );
            jLabel = new JLabel( "" );
            c.weightx = dColWeight[ nColIndex ];
            c.gridx = nColIndex++; c.gridy = nRowIndex;
            gbLayout.setConstraints( jLabel, c );
            jRowPanel.add( jLabel );
            
            nRowIndex ++;
            nColIndex = 0;
            
            m_cbMaxFileSize = new JCheckBox("Max. File Size:");
            c.weightx = dColWeight[ nColIndex ];
            c.gridx = nColIndex++; c.gridy = nRowIndex;
            gbLayout.setConstraints( m_cbMaxFileSize, c );
            jRowPanel.add( m_cbMaxFileSize );
            m_cbMaxFileSize.addItemListener( this );
            m_tfMaxFileSize = new JTextField();
            c.weightx = dColWeight[ nColIndex ];
            c.gridx = nColIndex++; c.gridy = nRowIndex;
            gbLayout.setConstraints( m_tfMaxFileSize, c );
            jRowPanel.add( m_tfMaxFileSize );
            jLabel = new JLabel( "KB" );
            c.weightx = dColWeight[ nColIndex ];
            c.gridx = nColIndex++; c.gridy = nRowIndex;
            gbLayout.setConstraints( jLabel, c );
            jRowPanel.add( jLabel );
            
            nRowIndex ++;
            nColIndex = 0;
            
            m_cbMinFileSize = new JCheckBox("Min. File Size:");
            c.weightx = dColWeight[ nColIndex ];
            c.gridx = nColIndex++; c.gridy = nRowIndex;
            gbLayout.setConstraints( m_cbMinFileSize, c );
            jRowPanel.add( m_cbMinFileSize );
            m_cbMinFileSize.addItemListener( this );
            m_tfMinFileSize = new JTextField();
            c.weightx = dColWeight[ nColIndex ];
            c.gridx = nColIndex++; c.gridy = nRowIndex;
            gbLayout.setConstraints( m_tfMinFileSize, c );
            jRowPanel.add( m_tfMinFileSize );
            jLabel = new JLabel( "KB" );
            c.weightx = dColWeight[ nColIndex ];
            c.gridx = nColIndex++; c.gridy = nRowIndex;
            gbLayout.setConstraints( jLabel, c );
            jRowPanel.add( jLabel );
            
            nRowIndex ++;
            nColIndex = 0;
            m_cbTotalTime = new JCheckBox("Max. Total Time:");
            c.weightx = dColWeight[ nColIndex ];
            c.gridx = nColIndex++; c.gridy = nRowIndex;
            gbLayout.setConstraints( m_cbTotalTime, c );
            jRowPanel.add( m_cbTotalTime );
            m_cbTotalTime.addItemListener( this );
            m_tfTotalTime = new JTextField();
            c.weightx = dColWeight[ nColIndex ];
            c.gridx = nColIndex++; c.gridy = nRowIndex;
            gbLayout.setConstraints( m_tfTotalTime, c );
            jRowPanel.add( m_tfTotalTime );
            jLabel = new JLabel( "min" );
            c.weightx = dColWeight[ nColIndex ];
            c.gridx = nColIndex++; c.gridy = nRowIndex;
            gbLayout.setConstraints( jLabel, c );
            jRowPanel.add( jLabel );
            
            jPanel.add( jRowPanel );

            jPanel.add( Box.createVerticalStrut( 500 ) );

            add( jPanel );
        }

        /**
         * Each restriction field follows its check box. Unlike the General page, nothing here
         * depends on m_bDownloading.
         */
        protected void enableControls()
        {
            m_tfMaxDiskSpace.setEnabled(
                m_cbMaxDiskSpace.isSelected() );
            m_tfMaxFilesQuant.setEnabled(
                m_cbMaxFilesQuant.isSelected() );
            m_tfMaxFileSize.setEnabled(
                m_cbMaxFileSize.isSelected() );
            m_tfMinFileSize.setEnabled(
                m_cbMinFileSize.isSelected() );
            m_tfTotalTime.setEnabled(
                m_cbTotalTime.isSelected() );
        }

        /**
         * The project keeps sizes in bytes; the page shows disk space in MB (divided by 1024 *
         * 1024) and file sizes in KB (divided by 1024). For example, 10485760 bytes show as 10.0
         * MB, and 2048 bytes show as 2.0 KB.
         */
        protected boolean updateData( boolean bSaveData )
        {
            if ( !bSaveData )
            {
                // The thread count is shown as plain integer text.
                m_tfThreads.setText(
                    Integer.toString( m_wcProjectData.m_nThreadsQuant ) );
                m_cbMaxDiskSpace.setSelected(
                    m_wcProjectData.m_bMaxDiskSpace );
                m_tfMaxDiskSpace.setText(
                    Double.toString( m_wcProjectData.m_dMaxDiskSpace / ( 1024 * 1024 ) ) );
                m_cbMaxFilesQuant.setSelected(
                    m_wcProjectData.m_bMaxFilesQuant );
                m_tfMaxFilesQuant.setText(
                    Integer.toString( m_wcProjectData.m_nMaxFilesQuant ) );
                m_cbMaxFileSize.setSelected(
                    m_wcProjectData.m_bMaxFileSize );
                m_tfMaxFileSize.setText(
                    Double.toString( m_wcProjectData.m_dMaxFileSize / 1024 ) );
                m_cbMinFileSize.setSelected(
                    m_wcProjectData.m_bMinFileSize );
                m_tfMinFileSize.setText(
                    Double.toString( m_wcProjectData.m_dMinFileSize / 1024 ) );
                m_cbTotalTime.setSelected(
                    m_wcProjectData.m_bTotalTime );
                m_tfTotalTime.setText(
                    Integer.toString( m_wcProjectData.m_nTotalTime ) );
            }
            else
            {
                // Fields are parsed and assigned one at a time. Integer.parseInt and
                // Double.parseDouble throw NumberFormatException on empty or non-numeric text, and
                // savePageData then puts back the fields assigned before the failing one.
                m_wcProjectData.m_nThreadsQuant =
                    Integer.parseInt( m_tfThreads.getText() );
                m_wcProjectData.m_bMaxDiskSpace =
                    m_cbMaxDiskSpace.isSelected();
                // Text in MB is turned back into bytes; for example 1.5 becomes 1572864.0.
                m_wcProjectData.m_dMaxDiskSpace =
                    Double.parseDouble( m_tfMaxDiskSpace.getText() ) * ( 1024 * 1024 );
                m_wcProjectData.m_bMaxFilesQuant =
                    m_cbMaxFilesQuant.isSelected();
                m_wcProjectData.m_nMaxFilesQuant =
                    Integer.parseInt( m_tfMaxFilesQuant.getText() );
                m_wcProjectData.m_bMaxFileSize =
                    m_cbMaxFileSize.isSelected();
                // KB back to bytes: 2 becomes 2048.0. The field is parsed even when its check box
                // is off, so it must still hold a number for the save to succeed.
                m_wcProjectData.m_dMaxFileSize =
                    Double.parseDouble( m_tfMaxFileSize.getText() ) * 1024;
                m_wcProjectData.m_bMinFileSize =
                    m_cbMinFileSize.isSelected();
                m_wcProjectData.m_dMinFileSize =
                    Double.parseDouble( m_tfMinFileSize.getText() ) * 1024;
                m_wcProjectData.m_bTotalTime =
                    m_cbTotalTime.isSelected();
                m_wcProjectData.m_nTotalTime =
                    Integer.parseInt( m_tfTotalTime.getText() );
            }

            return true;
        }

    } // class DownloadPagePanel

    //***************************************************************************

    private class ContentsPagePanel extends AbstractPagePanel
    {
        /**
         * Tree update, tree file filter and browser options of the project.
         */
        JCheckBox   m_cbUpdate;
        JRadioButton m_rbShowAll;
        JRadioButton m_rbShowHTML;
        JCheckBox   m_cbExternalBrowser;
        JCheckBox   m_cbRename;

        public ContentsPagePanel()
        {
            super();

            if ( !m_bInitParamsAreSet )
                setInitParams();

            createControls();
        }

        /**
         * This page registers no item listeners.
         */
        public void itemStateChanged( ItemEvent e )
        {
        }

        protected void createControls()
        {
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

            JCheckBox   jCheckBox = new JCheckBox();
            Dimension   dim = jCheckBox.getPreferredSize();

            int         nWidth = m_nDIALOG_WIDTH -
                             ( m_nICON_PANEL_WIDTH
                             + 3 * m_nMARGIN_PANEL_WIDTH ) -
                             m_nMARGIN_PANEL_WIDTH;
            int         nRowHeight = dim.height;

            //----------------- Download group box
            JPanel jPanel = new JPanel();
            jPanel.setBorder(
                BorderFactory.createTitledBorder( "Download" ) );
            jPanel.setPreferredSize( new Dimension(
                nWidth, 3 * nRowHeight ) );
            jPanel.setLayout( new BoxLayout(
                jPanel, BoxLayout.Y_AXIS ) );
            jPanel.setAlignmentX( JComponent.LEFT_ALIGNMENT );

            JPanel jRowPanel = new JPanel();
            // Row panels are indented 10 pixels with an empty border, so their check boxes sit
            // clear of the group box edge.
            jRowPanel.setBorder( BorderFactory.createEmptyBorder(
                0, 10, 0, 0 ) );
            jRowPanel.setLayout( new BoxLayout(
                jRowPanel, BoxLayout.Y_AXIS ) );
            m_cbUpdate = new JCheckBox("Update the Tree during Download");
            jRowPanel.add( m_cbUpdate );
            jPanel.add( jRowPanel );

            jPanel.add( Box.createVerticalStrut( 100 ) );

            add( jPanel );

            add( Box.createRigidArea( new Dimension( 0, 10 ) ) );


			//----------------- Show group box
            jPanel = new JPanel();
            jPanel.setBorder(
                BorderFactory.createTitledBorder( "Show" ) );
            jPanel.setPreferredSize( new Dimension(
                nWidth, 4 * nRowHeight ) );
            jPanel.setLayout( new BoxLayout(
                jPanel, BoxLayout.Y_AXIS ) );

            jRowPanel = new JPanel();
            jRowPanel.setBorder( BorderFactory.createEmptyBorder(
                0, 10, 0, 0 ) );
            jRowPanel.setLayout( new BoxLayout(
                jRowPanel, BoxLayout.Y_AXIS ) );

            // The two radio buttons share a group, so selecting one clears the other.
            ButtonGroup groupButton = new ButtonGroup();
            m_rbShowAll = new JRadioButton("All Files");
            groupButton.add( m_rbShowAll );
            m_rbShowHTML = new JRadioButton("Only HTML Files");
            groupButton.add( m_rbShowHTML );
            jRowPanel.add( m_rbShowAll );
            jRowPanel.add( m_rbShowHTML );
            jPanel.add( jRowPanel );

            jPanel.add( Box.createVerticalStrut( 100 ) );

            add( jPanel );

            add( Box.createRigidArea( new Dimension( 0, 10 ) ) );

			//----------------- Other group box
            jPanel = new JPanel();
            jPanel.setBorder(
                BorderFactory.createTitledBorder( "Other" ) );
            jPanel.setPreferredSize( new Dimension(
                nWidth, 5 * nRowHeight ) );
            jPanel.setLayout( new BoxLayout(
                jPanel, BoxLayout.Y_AXIS ) );

            jRowPanel = new JPanel();
            jRowPanel.setBorder( BorderFactory.createEmptyBorder(
                0, 10, 0, 0 ) );
            jRowPanel.setLayout( new BoxLayout(
                jRowPanel, BoxLayout.Y_AXIS ) );

            m_cbExternalBrowser = new JCheckBox("Use External Browser to view the files");
            jRowPanel.add( m_cbExternalBrowser );
            m_cbRename = new JCheckBox("Rename non-standard HTML files");
            jRowPanel.add( m_cbRename );
            jPanel.add( jRowPanel );

            jPanel.add( Box.createVerticalStrut( 100 ) );

            add( jPanel );

            add( Box.createRigidArea( new Dimension( 0, 10 ) ) );
        }

        /**
         * Only ever disables the external browser box, when WCClass.s_bAllowInternalWebBrowser is
         * false; nothing in this method enables it again.
         */
        protected void enableControls()
        {
            if ( !WCClass.s_bAllowInternalWebBrowser )
                m_cbExternalBrowser.setEnabled( false );
        }

        /**
         * Maps between controls and coded project values. The update box shows checked for any
         * tree state except TREE_FREEZE, but is saved as TREE_EXPAND_ALL, so any other stored
         * state becomes TREE_EXPAND_ALL after a save with the box checked. Likewise, any file type
         * other than FT_HTML shows as All Files and is saved as FT_ALL.
         */
        protected boolean updateData( boolean bSaveData )
        {
            if ( !bSaveData )
            {
                m_cbUpdate.setSelected(
                    m_wcProjectData.m_nTreeUpdateState != WCProject.TREE_FREEZE );
                m_rbShowAll.setSelected(
                    m_wcProjectData.m_nTreeFileTypes != WCDocNode.FT_HTML );
                m_rbShowHTML.setSelected(
                    m_wcProjectData.m_nTreeFileTypes == WCDocNode.FT_HTML );
                m_cbExternalBrowser.setSelected(
                    m_wcProjectData.m_bUseExtBrowser );
                m_cbRename.setSelected(
                    m_wcProjectData.m_bRenameHTML );
            }
            else
            {
                m_wcProjectData.m_nTreeUpdateState =
                    m_cbUpdate.isSelected() ? WCProject.TREE_EXPAND_ALL : WCProject.TREE_FREEZE;
                m_wcProjectData.m_nTreeFileTypes =
                    m_rbShowAll.isSelected() ? WCDocNode.FT_ALL : WCDocNode.FT_HTML;
                m_wcProjectData.m_bUseExtBrowser =
                    m_cbExternalBrowser.isSelected();
                m_wcProjectData.m_bRenameHTML =
                    m_cbRename.isSelected();
            }

            return true;
        }

    } // class ContentsPagePanel

    //***************************************************************************

    public class AdvancedPagePanel extends AbstractPagePanel
    {
        /**
         * Tabbed page with four tabs (Download, File Filters, URL Filters, Other). Its fields are
         * grouped by the tab that creates and saves them.
         */
        JTabbedPane m_tabbedPane;
        JCheckBox       m_cbMainLinks;
        JTextField      m_tfMainLinks;
        JCheckBox       m_cbOffsiteLinks;
        JTextField      m_tfOffsiteLinks;
        JRadioButton    m_rbUpdateChanged;
        JRadioButton    m_rbUpdateNever;
        JRadioButton    m_rbUpdateAlways;
        JRadioButton    m_rbConvertNot;
        JRadioButton    m_rbConvertDownload;
        JRadioButton    m_rbConvertAll;
        JCheckBox       m_cbConvertWhenDwnld;
        JCheckBox       m_cbImages;
        JCheckBox       m_cbNonHtml;
        JCheckBox       m_cbDeleteOutdated;

        //----------------- Class for file type table item
        class CFileTypeTableItem
        {
            Boolean m_bChecked; // Checked for download
            String  m_strName;  // HTML / Image / Audio ...
            // File area type
            int     m_nFileType;

            /**
             * A blank row: unchecked, no name and type FT_UNKNOWN, so its icon cell stays empty
             * until a real type is assigned.
             */
            public CFileTypeTableItem()
            {
                m_bChecked = Boolean.FALSE;
                m_strName = "";
                m_nFileType = WCDocNode.FT_UNKNOWN;
            }

        } // CFileTypeTableItem class

        //----------------- Class for data model of the table of file types
        class CFileTypeTableModel extends AbstractTableModel
        {
            /**
             * The column names serve only as identifiers for getColumn in CFileTypeTable, because
             * the header is hidden. The columns are the check box, the type icon and the type
             * name.
             */
            final String[]  m_columnNames =
                { "1", "2", "3" };

            /**
             * One item per table row, in row order.
             */
            Vector<CFileTypeTableItem>  m_vData =
                new Vector<CFileTypeTableItem>();

            // Icons shown near the file types
            ImageIcon   iconHTML = new ImageIcon(
                WCClass.getImageResource("tree/node_folder1.gif") );
            ImageIcon   iconImage = new ImageIcon(
                WCClass.getImageResource("tree/node_image.gif") );
            ImageIcon   iconAudio = new ImageIcon(
                WCClass.getImageResource("tree/node_audio.gif") );
            ImageIcon   iconVideo = new ImageIcon(
                WCClass.getImageResource("tree/node_video.gif") );
            ImageIcon   iconJava = new ImageIcon(
                WCClass.getImageResource("tree/node_java.gif") );
            ImageIcon   iconDocument = new ImageIcon(
                WCClass.getImageResource("tree/node_folder2.gif") );
            ImageIcon   iconArchive = new ImageIcon(
                WCClass.getImageResource("tree/node_archive.gif") );
            ImageIcon   iconOther = new ImageIcon(
                WCClass.getImageResource("tree/node_link.gif") );

            public int getColumnCount()
            {
                return m_columnNames.length;
            }

            public int getRowCount()
            {
                return m_vData.size();
            }

            public String getColumnName(int col)
            {
                return m_columnNames[col];
            }

            /**
             * Column 0 gives the Boolean check state. Column 1 picks the icon from the item's file
             * type, or null for a type not listed. Column 2 gives the name. The icon is worked out
             * on each call rather than stored.
             */
            public Object getValueAt(int row, int col)
            {
                CFileTypeTableItem  item;

                if ( ( item =
                    m_vData.get( row ) ) == null )
                {
                    return null;
                }

                switch ( col )
                {
                    case 0: return( item.m_bChecked );
                    case 1:
                        switch ( item.m_nFileType )
                        {
                            case WCDocNode.FT_HTML  : return iconHTML;
                            case WCDocNode.FT_IMAGE  : return iconImage;
                            case WCDocNode.FT_AUDIO  : return iconAudio;
                            case WCDocNode.FT_VIDEO : return iconVideo;
                            case WCDocNode.FT_JAVA : return iconJava;
                            case WCDocNode.FT_OTHER : return iconOther;
                            case WCDocNode.FT_DOCUMENT: return iconDocument;
                            case WCDocNode.FT_ARCHIVE: return iconArchive;
                            default: return null;
                        }
                    case 2: return ( item.m_strName );
                }

                return null;
            }

            /**
             * Writes one cell, first appending blank items when the row is past the end; for
             * example, with 0 rows, setting row 2 adds three items (rows 0, 1 and 2). Column 1
             * cannot be set, because its icon follows the file type, but the update event still
             * fires. The value is cast to Boolean or String, so it must be of that type.
             */
            public void setValueAt(Object value, int row, int col)
            {
                int     i, nCount = m_vData.size();

                if ( row > nCount - 1 )
                {
                    for ( i = nCount; i <= row; i ++ )
                        m_vData.add( new CFileTypeTableItem() );
                }

                CFileTypeTableItem  item;
                if ( ( item =
                    m_vData.get( row ) ) == null )
                {
                    return;
                }

                switch ( col )
                {
                    case 0: item.m_bChecked = (Boolean)value; break;
                    case 1: break;
                    case 2: item.m_strName = (String)value; break;
                    default: return;
                }
                fireTableCellUpdated(row, col);
            }

            /**
             * Takes the column class from row 0's value. JTable uses the class to choose a
             * renderer: Boolean draws a check box and ImageIcon draws the icon.
             */
            public Class<? extends Object> getColumnClass(int c)
            {
                return getValueAt(0, c).getClass();
            }

            /**
             * Only the check box column is editable; names and icons are fixed.
             */
            public boolean isCellEditable(int row, int col)
            {
                if ( col == 0 )
                    return true;
                else
                    return false;
            }

            /**
             * Returns the row's item object itself, so callers can set fields such as m_nFileType
             * directly.
             */
            public CFileTypeTableItem getObject( int row )
            {
                return m_vData.get( row );
            }

        } // CFileTypeTableModel class

        //----------------- Class for table of file types
        class CFileTypeTable extends JTable
        {
            /**
             * Hides the header and grid lines and allows one selected row. That row decides which
             * extensions appear in the table beside it.
             */
            public CFileTypeTable()
            {
                setModel( new CFileTypeTableModel( ) );
                setTableHeader( null );

                // Grid lines are switched off through JTable's protected fields.
                showHorizontalLines = false;
                showVerticalLines = false;

                setSelectionMode( ListSelectionModel.SINGLE_SELECTION );

                customizeColumns();
            }

            /**
             * Fixes column 0 to the width of the text XXX in the table font, or 20 pixels if there
             * is no font. Column 1 gets the folder icon's width plus 4, so a 16 pixel icon gives a
             * 20 pixel column. The name column takes the rest of the width.
             */
            private void customizeColumns()
            {
                CFileTypeTableModel  tableModel;
                if ( ( tableModel = (CFileTypeTableModel)getModel() ) == null )
                    return;

                Font    font = getFont();
                int     nColWidth;

                if ( font != null )
                {
                    FontMetrics fontMetrics;
                    fontMetrics = getFontMetrics( font );
                    nColWidth = fontMetrics.stringWidth( "XXX" );
                }
                else
                    nColWidth = 20;

                TableColumn tableColumn;

                tableColumn = getColumn( "1" );
                tableColumn.setMinWidth( nColWidth );
                tableColumn.setMaxWidth( nColWidth );
                tableColumn.setPreferredWidth( nColWidth );

                ImageIcon   jImageIcon = new ImageIcon(
                    WCClass.getImageResource("tree/node_folder1.gif") );

                nColWidth = jImageIcon.getIconWidth() + 4;

                tableColumn = getColumn( "2" );
                tableColumn.setMinWidth( nColWidth );
                tableColumn.setMaxWidth( nColWidth );
                tableColumn.setPreferredWidth( nColWidth );
            }

        } // CFileTypeTable class
        
        //----------------- Class for extension table item
        class CFileExtTableItem
        {
            Boolean  m_bChecked; // Checked for download
            String   m_strName;

            /**
             * A blank row: unchecked, with an empty extension.
             */
            public CFileExtTableItem()
            {
                m_bChecked = Boolean.FALSE;
                m_strName = "";
            }

        } // CFileExtTableItem class
        
        //----------------- Class for data model of the table of extensions
        class CFileExtTableModel extends AbstractTableModel
        {
            /**
             * Two columns: the enabled check box and the extension text.
             */
            final String[]              m_columnNames = { "1", "2" };
            Vector<CFileExtTableItem>   m_vData = new Vector<CFileExtTableItem>();

            public int getColumnCount()
            {
                return m_columnNames.length;
            }

            public int getRowCount()
            {
                return m_vData.size();
            }

            public String getColumnName(int col)
            {
                return m_columnNames[col];
            }

            /**
             * Column 0 gives the Boolean state and column 1 the extension; any other column gives
             * null.
             */
            public Object getValueAt(int row, int col)
            {
                CFileExtTableItem   item;

                if ( ( item =
                    m_vData.get( row ) ) == null )
                {
                    return null;
                }

                switch ( col )
                {
                    case 0: return( item.m_bChecked );
                    case 1: return ( item.m_strName );
                    default: return null;
                }
            }

            /**
             * Same growth rule as the file type model: setting a row past the end first appends
             * blank items up to it. Both columns can be written here, although the user can edit
             * only column 0.
             */
            public void setValueAt(Object value, int row, int col)
            {
                int     i, nCount = m_vData.size();

                if ( row > nCount - 1 )
                {
                    for ( i = nCount; i <= row; i ++ )
                        m_vData.add( new CFileExtTableItem() );
                }

                CFileExtTableItem   item;
                if ( ( item =
                    m_vData.get( row ) ) == null )
                {
                    return;
                }

                switch ( col )
                {
                    case 0: item.m_bChecked = (Boolean)value; break;
                    case 1: item.m_strName = (String)value; break;
                    default: return;
                }
                fireTableCellUpdated(row, col);
            }

            public Class<? extends Object> getColumnClass(int c)
            {
                return getValueAt(0, c).getClass();
            }

            public boolean isCellEditable(int row, int col)
            {
                if ( col == 0 )
                    return true;
                else
                    return false;
            }

            public CFileExtTableItem getObject( int row )
            {
                return m_vData.get( row );
            }
            
            /**
             * Empties the model and fires a full data change, so the table redraws with no rows.
             * setFextTableData calls it before writing the rows of a newly selected type.
             */
            public void removeAllRows()
            {
            	m_vData.removeAllElements();
            	fireTableDataChanged();
            }

        } // CFileExtTableModel class

        //----------------- Class for table of file extensions
        class CFileExtTable extends JTable
        {
            public CFileExtTable()
            {
                setModel( new CFileExtTableModel( ) );
                setTableHeader( null );

                showHorizontalLines = false;
                showVerticalLines = false;

                setSelectionMode( ListSelectionModel.SINGLE_SELECTION );

                customizeColumns();
            }

            /**
             * Fixes column 0 to the width of XXX in the table font, or 20 pixels if there is no
             * font; the extension column takes the rest.
             */
            private void customizeColumns()
            {
                CFileExtTableModel  tableModel;
                if ( ( tableModel = (CFileExtTableModel)getModel() ) == null )
                    return;

                Font    font = getFont();
                int     nColWidth;

                if ( font != null )
                {
                    FontMetrics fontMetrics;
                    fontMetrics = getFontMetrics( font );
                    nColWidth = fontMetrics.stringWidth( "XXX" );
                }
                else
                    nColWidth = 20;

                TableColumn tableColumn;

                tableColumn = getColumn( "1" );
                tableColumn.setMinWidth( nColWidth );
                tableColumn.setMaxWidth( nColWidth );
                tableColumn.setPreferredWidth( nColWidth );
            }

        } // CFileExtTable class

        /**
         * The two linked tables of the File Filters tab: file types and the extensions of the
         * selected type.
         */
        CFileTypeTable  m_jFileTypeTable;
        CFileExtTable   m_jFileExtTable;
        /**
         * Row of the type table whose extensions and limits are now shown, or -1 before the first
         * load. setFextTableData and setFextLimits do nothing when asked for this same row;
         * starting at -1 makes sure the first load at row 0 is not skipped.
         */
        int             m_nCurExtIndex = -1;
        
        /**
         * Size limit controls of the File Filters tab. They show the limits stored on the first
         * extension of the selected file type.
         */
        JCheckBox       m_cbMaxFileSize;
        JTextField      m_tfMaxFileSize;
        JCheckBox       m_cbMinFileSize;
        JTextField      m_tfMinFileSize;
        JRadioButton    m_rbStartingServer;
        JRadioButton    m_rbAllServers;
        JRadioButton    m_rbStartingDir;
        JRadioButton    m_rbAllDirs;
        /**
         * List of URL filter objects. Its model holds the filter objects themselves, and
         * UrlFilterRenderer draws each one as an icon and a URL.
         */
        JList<WCProject.WCUrlFilter>    m_ltUrlFilters;
        JTextField      m_tfTimeout;
        JTextField      m_tfRetries;
        JTextField      m_tfPause;
        JRadioButton    m_rbDirRelative;
        JRadioButton    m_rbDirURL;
        JRadioButton    m_rbDirOne;
        /**
         * Agent choices. The combo's index order differs from the project's agent type codes;
         * updateOtherData converts between the two.
         */
        JComboBox<String>           m_cbAgent;
        JTextField      m_tfAgentVersion;
        JTextField      m_tfAgentID;
        JTextField      m_tfDefaultHTML;
        JTextField      m_tfReferrerURL;

        //----------------- Methods of the AdvancedPagePanel class

        public AdvancedPagePanel()
        {
            super();

            // The same one-time sizing as on the other pages; the tab bodies need the dialog
            // sizes.
            if ( !m_bInitParamsAreSet )
                setInitParams();

            createControls();
        }

        /**
         * The two level-limit boxes refresh their text fields. A new agent choice refreshes the
         * version and identification fields.
         */
        public void itemStateChanged( ItemEvent e )
        {
            Object  source;

            source = e.getItemSelectable();

            // Download tab
            if ( source == m_cbMainLinks ||
                 source == m_cbOffsiteLinks )
            {
                enableDownloadControls();
            }

            // Other tab
            if ( source == m_cbAgent )
            {
                enableOtherControls();
            }
        }

        /**
         * Tabs are added in creation order: Download, File Filters, URL Filters, Other.
         * enableControls runs while the page is still being built. At that point m_bDownloading is
         * still false and the agent combo sits at index 0, so the project, which is not yet
         * assigned, is not read.
         */
        protected void createControls()
        {
            m_tabbedPane = new JTabbedPane();

            createDownloadControls();
            createFileFiltersControls();
            createUrlFiltersControls();
            createOtherControls();

            enableControls();

            add( m_tabbedPane );
        }

        /**
         * Sets the enabled states of the Download and Other tabs. The File Filters limit fields
         * are handled separately by enableLimitsControls.
         */
        protected void enableControls()
        {
            enableDownloadControls();
            enableOtherControls();
        }


        //-------------- Download tab

        protected void createDownloadControls()
        {
            // Weights for the check box and field columns of the two level rows.
            double dColWeight[] = new double[] { 0.3, 1.0 };

            JCheckBox   jCheckBox = new JCheckBox();
            Dimension   dim = jCheckBox.getPreferredSize();

            int         nWidth = m_nDIALOG_WIDTH -
                             ( m_nICON_PANEL_WIDTH
                             + 3 * m_nMARGIN_PANEL_WIDTH ) -
                             m_nMARGIN_PANEL_WIDTH;
            int         nRowHeight = dim.height;
            int         nRowIndex, nColIndex;

            JPanel      jMainPanel = new JPanel();
            jMainPanel.setPreferredSize(
                new Dimension( nWidth, 15 * nRowHeight ) );
            GridBagLayout gbLayout = new GridBagLayout();
            jMainPanel.setLayout( gbLayout );
            GridBagConstraints c = new GridBagConstraints();
            c.fill = GridBagConstraints.HORIZONTAL;

            JPanel      jPanel = new JPanel();
            jPanel.setLayout( new BoxLayout(
                jPanel, BoxLayout.X_AXIS ) );

            JPanel      jLeftPanel = new JPanel();
            jLeftPanel.setBorder(
                BorderFactory.createTitledBorder( "Levels Limits" ) );
            // The left and right boxes are each half the content width and 5 row heights tall,
            // with the minimum size pinned to the same value so they do not shrink.
            jLeftPanel.setPreferredSize(
                new Dimension( nWidth/2, 5 * nRowHeight ) );
            jLeftPanel.setMinimumSize(
                new Dimension( nWidth/2, 5 * nRowHeight ) );
            jLeftPanel.setLayout( new BoxLayout(
                jLeftPanel, BoxLayout.Y_AXIS ) );

            c.gridx = 0; c.gridy = 0;
            gbLayout.setConstraints( jLeftPanel, c );

            jLeftPanel.setAlignmentX( JComponent.LEFT_ALIGNMENT );

            JPanel jRowPanel = new JPanel();
            GridBagLayout gbLayout2 = new GridBagLayout();
            jRowPanel.setLayout( gbLayout2 );
            GridBagConstraints c2 = new GridBagConstraints();
            c2.fill = GridBagConstraints.HORIZONTAL;
            c2.insets = new Insets( 0, 5, 0, 0 );
			
			nRowIndex = 0;
			nColIndex = 0;
			
            // Main Links and Offsite Links each pair a check box with a level count field. The
            // field is enabled only while its box is checked.
            m_cbMainLinks = new JCheckBox( "Main Links" );
            c2.weightx = dColWeight[ nColIndex ];
            c2.gridx = nColIndex++; c2.gridy = nRowIndex;
            gbLayout2.setConstraints( m_cbMainLinks, c2 );
            jRowPanel.add( m_cbMainLinks );
            m_cbMainLinks.addItemListener( this );
            m_tfMainLinks = new JTextField();
            c2.weightx = dColWeight[ nColIndex ];
            c2.gridx = nColIndex++; c2.gridy = nRowIndex;
            gbLayout2.setConstraints( m_tfMainLinks, c2 );
            jRowPanel.add( m_tfMainLinks );
			
			nRowIndex = 1;
			nColIndex = 0;
			
			m_cbOffsiteLinks = new JCheckBox( "Offsite Links" );
            c2.weightx = dColWeight[ nColIndex ];
            c2.gridx = nColIndex++; c2.gridy = nRowIndex;
            gbLayout2.setConstraints( m_cbOffsiteLinks, c2 );
            jRowPanel.add( m_cbOffsiteLinks );
            m_cbOffsiteLinks.addItemListener( this );
            m_tfOffsiteLinks = new JTextField();
            c2.weightx = dColWeight[ nColIndex ];
            c2.gridx = nColIndex++; c2.gridy = nRowIndex;
            gbLayout2.setConstraints( m_tfOffsiteLinks, c2 );
            jRowPanel.add( m_tfOffsiteLinks );
			
            jLeftPanel.add( jRowPanel );

            JPanel      jRightPanel = new JPanel();
            jRightPanel.setBorder(
                BorderFactory.createTitledBorder( "Update Files" ) );
            jRightPanel.setPreferredSize(
                new Dimension( nWidth/2, 5 * nRowHeight ) );
            jRightPanel.setMinimumSize(
                new Dimension( nWidth/2, 5 * nRowHeight ) );
            jRightPanel.setLayout( new BoxLayout(
                jRightPanel, BoxLayout.Y_AXIS ) );

            c.gridx = 1; c.gridy = 0;
            gbLayout.setConstraints( jRightPanel, c );

            jRowPanel = new JPanel();
            jRowPanel.setBorder( BorderFactory.createEmptyBorder(
                0, 5, 0, 0 ) );
            jRowPanel.setLayout( new BoxLayout(
                jRowPanel, BoxLayout.Y_AXIS ) );
            // Update Files choices, in one group so that at most one is on at a time.
            ButtonGroup groupButton = new ButtonGroup();
            m_rbUpdateChanged = new JRadioButton("When Changed");
            m_rbUpdateNever = new JRadioButton("Never");
            m_rbUpdateAlways = new JRadioButton("Always");
            groupButton.add( m_rbUpdateChanged );
            groupButton.add( m_rbUpdateNever );
            groupButton.add( m_rbUpdateAlways );
            jRowPanel.add( m_rbUpdateChanged );
            jRowPanel.add( m_rbUpdateNever );
            jRowPanel.add( m_rbUpdateAlways );
            jRightPanel.add( jRowPanel );

            jPanel.add( jLeftPanel );
            jPanel.add( jRightPanel );

			jMainPanel.add( jPanel );
            
            //----------------- Links Conversion group box
            jPanel = new JPanel();
            jPanel.setBorder(
                BorderFactory.createTitledBorder(
                "Links Conversion" ) );
            jPanel.setPreferredSize( new Dimension(
                nWidth, 7 * nRowHeight ) );
            jPanel.setLayout( new BoxLayout(
                jPanel, BoxLayout.Y_AXIS ) );

            c.weightx = 0.5;
            c.gridx = 0; c.gridy = 1;
            c.gridwidth = 2;
            gbLayout.setConstraints( jPanel, c );

            // Links conversion choices. The buttons join the group in a different order from the
            // display order, which does not change how the group behaves.
            groupButton = new ButtonGroup();
            m_rbConvertNot = new JRadioButton("Do NOT convert links");
            m_rbConvertDownload = new JRadioButton("Convert only DOWNLOADED links");
            m_rbConvertAll = new JRadioButton("Convert ALL links");
            groupButton.add( m_rbConvertDownload );
            groupButton.add( m_rbConvertNot );
            groupButton.add( m_rbConvertAll );

            jPanel.add( m_rbConvertNot );
            jPanel.add( m_rbConvertDownload );
            jPanel.add( m_rbConvertAll );

            // Saved only when a conversion method other than none is chosen; with Do NOT convert
            // it is saved as false.
            m_cbConvertWhenDwnld = new JCheckBox("Convert links during download");
            jPanel.add( m_cbConvertWhenDwnld );

            jMainPanel.add( jPanel );

            
            //----------------- Other group box
            jPanel = new JPanel();
            jPanel.setBorder(
                BorderFactory.createTitledBorder( "Other" ) );
            jPanel.setPreferredSize( new Dimension(
                nWidth, 4 * nRowHeight ) );
            jPanel.setLayout( new BoxLayout(
                jPanel, BoxLayout.Y_AXIS ) );

            c.weightx = 0.5;
            c.gridx = 0; c.gridy = 2;
            c.gridwidth = 2;
            gbLayout.setConstraints( jPanel, c );

            m_cbImages = new JCheckBox("Download images from any location");
            jPanel.add( m_cbImages );
            m_cbNonHtml = new JCheckBox("Download non-HTML files from any location");
            jPanel.add( m_cbNonHtml );
            m_cbDeleteOutdated = new JCheckBox("Delete outdated files");
            jPanel.add( m_cbDeleteOutdated );
            
            jMainPanel.add( jPanel );
            
            m_tabbedPane.add( "Download", jMainPanel );
        }

        //-------------- File Filters tab

        protected void createFileFiltersControls()
        {
            // Weights for the columns of the limit rows; only the first three are used: check box
            // 0.1, field 0.3, unit label 0.5.
            double dColWeight[] = new double[] { 0.1, 0.3, 0.5, 0.1 };

            JCheckBox   jCheckBox = new JCheckBox();
            Dimension   dim = jCheckBox.getPreferredSize();

            int         nWidth = m_nDIALOG_WIDTH -
                             ( m_nICON_PANEL_WIDTH
                             + 3 * m_nMARGIN_PANEL_WIDTH ) -
                             m_nMARGIN_PANEL_WIDTH;
            int         nRowHeight = dim.height;
            int         nRowIndex, nColIndex;


            JPanel      jMainPanel = new JPanel();
            jMainPanel.setPreferredSize(
                new Dimension( nWidth, 15 * nRowHeight ) );
            GridBagLayout gbLayout = new GridBagLayout();
            jMainPanel.setLayout( gbLayout );
            GridBagConstraints c = new GridBagConstraints();
            c.fill = GridBagConstraints.HORIZONTAL;

            JPanel      jPanel = new JPanel();
            jPanel.setLayout( new BoxLayout(
                jPanel, BoxLayout.X_AXIS ) );

            JPanel      jLeftPanel = new JPanel();
            jLeftPanel.setBorder(
                BorderFactory.createTitledBorder( "File Types" ) );
            // The type and extension boxes are half width each and 9 row heights tall, one more
            // than the type table's 8-row height.
            jLeftPanel.setPreferredSize(
                new Dimension( nWidth/2, 9 * nRowHeight ) );
            jLeftPanel.setMinimumSize(
                new Dimension( nWidth/2, 9 * nRowHeight ) );
            jLeftPanel.setLayout( new BoxLayout(
                jLeftPanel, BoxLayout.Y_AXIS ) );

            c.gridx = 0; c.gridy = 0;
            gbLayout.setConstraints( jLeftPanel, c );

            jLeftPanel.setAlignmentX( JComponent.LEFT_ALIGNMENT );

            JPanel jRowPanel = new JPanel();
            jRowPanel.setBorder( BorderFactory.createEmptyBorder(
                2, 2, 2, 2 ) );
            jRowPanel.setLayout( new BoxLayout(
                jRowPanel, BoxLayout.Y_AXIS ) );

            // Type table on the left, extension table on the right. Selecting a type swaps in its
            // extensions and size limits.
            m_jFileTypeTable = new CFileTypeTable();
            JScrollPane jScrollPane = new JScrollPane(
                m_jFileTypeTable );
            
            // The table takes the scroll pane's preferred width and a height of 8 rows, which
            // matches the 8 file types that updateFileFiltersData writes.
            dim = jScrollPane.getPreferredSize();
            dim.height = 8 * nRowHeight;
            m_jFileTypeTable.setPreferredSize( dim );
            m_jFileTypeTable.setMinimumSize( dim );
            
            ListSelectionModel rowSM = m_jFileTypeTable.getSelectionModel();
            // Keeps the extension table and limit fields in step with the selected type row.
            rowSM.addListSelectionListener( new ListSelectionListener()
            {
                public void valueChanged( ListSelectionEvent e )
                {
                    //Ignore extra messages.
                    if ( e.getValueIsAdjusting() )
                        return;

                    ListSelectionModel lsm =
                        (ListSelectionModel)e.getSource();
                    if ( lsm.isSelectionEmpty() )
                        return;

                    // The order matters. The previous type's check states and limits are written
                    // back first, because setFextTableData clears the extension table and
                    // setFextLimits overwrites the limit fields. m_nCurExtIndex is updated last,
                    // because both set methods compare against it.
                    int selectedRow = lsm.getMinSelectionIndex();
                    // Store the previous file extension states into the project
                    getFextTableData( m_nCurExtIndex );
                    // Store the previous size limits into the project
                    getFextLimits( m_nCurExtIndex );
                    // Get file extensions for selected file type to the file extensions table
                    setFextTableData( selectedRow );
                    // Get file extensions limits to the fields
                    setFextLimits( selectedRow );

                    m_nCurExtIndex = selectedRow;
                }
            } );
            
            jRowPanel.add( jScrollPane );
            jLeftPanel.add( jRowPanel );
            
            JPanel      jRightPanel = new JPanel();
            jRightPanel.setBorder(
                BorderFactory.createTitledBorder( "File Extensions" ) );
            jRightPanel.setPreferredSize(
                new Dimension( nWidth/2, 9 * nRowHeight ) );
            jRightPanel.setMinimumSize(
                new Dimension( nWidth/2, 9 * nRowHeight ) );
            jRightPanel.setLayout( new BoxLayout(
                jRightPanel, BoxLayout.Y_AXIS ) );

            c.gridx = 1; c.gridy = 0;
            gbLayout.setConstraints( jRightPanel, c );

            jRowPanel = new JPanel();
            jRowPanel.setBorder( BorderFactory.createEmptyBorder(
                2, 2, 2, 2 ) );
            jRowPanel.setLayout( new BoxLayout(
                jRowPanel, BoxLayout.Y_AXIS ) );
            
            // Extension table, filled by setFextTableData for the selected file type.
            m_jFileExtTable = new CFileExtTable();
            jScrollPane = new JScrollPane(
                m_jFileExtTable );
            
            jRowPanel.add( jScrollPane );
            jRightPanel.add( jRowPanel );

            jPanel.add( jLeftPanel );
            jPanel.add( jRightPanel );

			jMainPanel.add( jPanel );
            
            //----------------- Size limits
            jPanel = new JPanel();
            // Untitled box with the minimum and maximum size rows that apply to the selected file
            // type.
            jPanel.setBorder(
                BorderFactory.createTitledBorder( "" ) );
            jPanel.setPreferredSize( new Dimension(
                nWidth, 4 * nRowHeight ) );
            jPanel.setLayout( new BoxLayout(
                jPanel, BoxLayout.Y_AXIS ) );

            c.weightx = 0.5;
            c.gridx = 0; c.gridy = 2;
            c.gridwidth = 2;
            gbLayout.setConstraints( jPanel, c );

			nRowIndex = 0;
			nColIndex = 0;
			
            jRowPanel = new JPanel();
            GridBagLayout gbLayout2 = new GridBagLayout();
            jRowPanel.setLayout( gbLayout2 );
            GridBagConstraints c2 = new GridBagConstraints();
            c2.fill = GridBagConstraints.HORIZONTAL;
            c2.insets = new Insets( 0, 5, 0, 0 );
            
            m_cbMinFileSize = new JCheckBox("Min. File Size:");
            c2.weightx = dColWeight[ nColIndex ];
            c2.gridx = nColIndex++; c2.gridy = nRowIndex;
            gbLayout2.setConstraints( m_cbMinFileSize, c2 );
            jRowPanel.add( m_cbMinFileSize );
            // These boxes use action listeners, which fire on user clicks but not on setSelected.
            // So setFextLimits calls enableLimitsControls itself after loading the boxes.
            m_cbMinFileSize.addActionListener(
                new ActionListener()
                {
                    public void
                        actionPerformed( ActionEvent e )
                    {
                        enableLimitsControls( );
                    }
                } );
            m_tfMinFileSize = new JTextField();
            c2.weightx = dColWeight[ nColIndex ];
            c2.gridx = nColIndex++; c2.gridy = nRowIndex;
            gbLayout2.setConstraints( m_tfMinFileSize, c2 );
            jRowPanel.add( m_tfMinFileSize );
            JLabel jLabel = new JLabel( "KB" );
            c2.weightx = dColWeight[ nColIndex ];
            c2.gridx = nColIndex++; c2.gridy = nRowIndex;
            gbLayout2.setConstraints( jLabel, c2 );
            jRowPanel.add( jLabel );
            
            nRowIndex ++;
            nColIndex = 0;
            
            m_cbMaxFileSize = new JCheckBox("Max. File Size:");
            c2.weightx = dColWeight[ nColIndex ];
            c2.gridx = nColIndex++; c2.gridy = nRowIndex;
            gbLayout2.setConstraints( m_cbMaxFileSize, c2 );
            jRowPanel.add( m_cbMaxFileSize );
            m_cbMaxFileSize.addActionListener(
                new ActionListener()
                {
                    public void
                        actionPerformed( ActionEvent e )
                    {
                        enableLimitsControls( );
                    }
                } );
            m_tfMaxFileSize = new JTextField();
            c2.weightx = dColWeight[ nColIndex ];
            c2.gridx = nColIndex++; c2.gridy = nRowIndex;
            gbLayout2.setConstraints( m_tfMaxFileSize, c2 );
            jRowPanel.add( m_tfMaxFileSize );
            jLabel = new JLabel( "KB" );
            c2.weightx = dColWeight[ nColIndex ];
            c2.gridx = nColIndex++; c2.gridy = nRowIndex;
            gbLayout2.setConstraints( jLabel, c2 );
            jRowPanel.add( jLabel );
            
            nRowIndex ++;
            nColIndex = 0;
            
            jPanel.add( jRowPanel );

			jMainPanel.add( jPanel );

            m_tabbedPane.add( "File Filters", jMainPanel );
        }

        //-------------- URL Filters tab

        protected void createUrlFiltersControls()
        {
            JCheckBox   jCheckBox = new JCheckBox();
            Dimension   dim = jCheckBox.getPreferredSize();

            int         nWidth = m_nDIALOG_WIDTH -
                             ( m_nICON_PANEL_WIDTH
                             + 3 * m_nMARGIN_PANEL_WIDTH ) -
                             m_nMARGIN_PANEL_WIDTH;
            int         nRowHeight = dim.height;

            JPanel      jMainPanel = new JPanel();
            jMainPanel.setPreferredSize(
                new Dimension( nWidth, 15 * nRowHeight ) );
            GridBagLayout gbLayout = new GridBagLayout();
            jMainPanel.setLayout( gbLayout );
            GridBagConstraints c = new GridBagConstraints();
            c.fill = GridBagConstraints.HORIZONTAL;

            JPanel      jPanel = new JPanel();
            jPanel.setBorder(
                BorderFactory.createTitledBorder(
                "Load files from Server" ) );
            jPanel.setPreferredSize(
                new Dimension( nWidth, 4 * nRowHeight ) );
            jPanel.setMinimumSize(
                new Dimension( nWidth, 4 * nRowHeight ) );
            jPanel.setLayout( new BoxLayout(
                jPanel, BoxLayout.Y_AXIS ) );

            c.gridx = 0; c.gridy = 0;
            gbLayout.setConstraints( jPanel, c );

            // Server scope, saved as m_bOffsiteLinks: the starting server only, or all servers.
            ButtonGroup groupButton = new ButtonGroup();
            m_rbStartingServer = new JRadioButton("The starting Server only");
            m_rbAllServers = new JRadioButton("All Servers");
            groupButton.add( m_rbStartingServer );
            groupButton.add( m_rbAllServers );
            jPanel.add( m_rbStartingServer );
            jPanel.add( m_rbAllServers );

			jMainPanel.add( jPanel );

            jPanel = new JPanel();
            jPanel.setBorder( BorderFactory.createTitledBorder(
                "Load files from Directory" ) );
            jPanel.setPreferredSize(
                new Dimension( nWidth, 4 * nRowHeight ) );
            jPanel.setMinimumSize(
                new Dimension( nWidth, 4 * nRowHeight ) );
            jPanel.setLayout( new BoxLayout(
                jPanel, BoxLayout.Y_AXIS ) );

            c.gridx = 0; c.gridy = 1;
            gbLayout.setConstraints( jPanel, c );

            // Directory scope, saved as m_bGoDownOnly: the starting directory and below, or all
            // directories.
            groupButton = new ButtonGroup();
            m_rbStartingDir = new JRadioButton("Within the starting Dir. && below");
            m_rbAllDirs = new JRadioButton("All Directories");
            groupButton.add( m_rbStartingDir );
            groupButton.add( m_rbAllDirs );
            jPanel.add( m_rbStartingDir );
            jPanel.add( m_rbAllDirs );

			jMainPanel.add( jPanel );

            jPanel = new JPanel();
            jPanel.setBorder( BorderFactory.createTitledBorder(
                "URL Filters" ) );
            // The filter box lays out the tool button column and the list side by side.
            jPanel.setPreferredSize(
                new Dimension( nWidth, 6 * nRowHeight ) );
            jPanel.setMinimumSize(
                new Dimension( nWidth, 6 * nRowHeight ) );
            jPanel.setLayout( new BoxLayout(
                jPanel, BoxLayout.X_AXIS ) );

            c.gridx = 0; c.gridy = 2;
            gbLayout.setConstraints( jPanel, c );

            JPanel      jRowPanel = new JPanel();
            jRowPanel.setBorder( BorderFactory.createTitledBorder( "" ) );
            // Button column pinned to 2 by 6 row heights through its preferred, minimum and
            // maximum sizes, so the horizontal BoxLayout cannot widen it.
            jRowPanel.setPreferredSize(
                new Dimension( 2 * nRowHeight, 6 * nRowHeight ) );
            jRowPanel.setMinimumSize(
                new Dimension( 2 * nRowHeight, 6 * nRowHeight ) );
            jRowPanel.setMaximumSize(
                new Dimension( 2 * nRowHeight, 6 * nRowHeight ) );
            jRowPanel.setLayout( new BoxLayout(
                jRowPanel, BoxLayout.Y_AXIS ) );

            // One mouse listener shared by the three tool buttons.
            WCFrame.WCButtonMouseListener   cMouseListener =
                new WCFrame.WCButtonMouseListener();

            JButton     jButton;

            // Three icon buttons (create, show properties, delete), each calling the matching
            // method of this page.
            jButton = new JButton( "", new ImageIcon(
                WCClass.getImageResource("dlg/url_filters/new.gif") ) );
            jButton.setToolTipText( "Create URL Filter" );
            jButton.addActionListener(
                new ActionListener()
                {
                    public void actionPerformed( ActionEvent e )
                    {
                        addUrlFilter( );
                    }
                } );
            jButton.setBorderPainted( false );
            jButton.addMouseListener( cMouseListener );
            jRowPanel.add( jButton );

            jButton = new JButton( "", new ImageIcon(
                WCClass.getImageResource("dlg/url_filters/properties.gif") ) );
            jButton.setToolTipText( "Show URL Filter Properties" );
            jButton.addActionListener(
                new ActionListener()
                {
                    public void actionPerformed( ActionEvent e )
                    {
                        showUrlFilter( );
                    }
                } );
            jButton.setBorderPainted( false );
            jButton.addMouseListener( cMouseListener );
            jRowPanel.add( jButton );

            jButton = new JButton( "", new ImageIcon(
                WCClass.getImageResource("dlg/url_filters/delete.gif") ) );
            jButton.setToolTipText( "Delete URL Filter" );
            jButton.addActionListener(
                new ActionListener()
                {
                    public void actionPerformed( ActionEvent e )
                    {
                        deleteUrlFilter( );
                    }
                } );
            jButton.setBorderPainted( false );
            jButton.addMouseListener( cMouseListener );
            jRowPanel.add( jButton );

            jPanel.add( jRowPanel );

            // The list model holds the filter objects. updateUrlFiltersData fills it from the
            // project's filter vector and copies it back on save.
            DefaultListModel<WCProject.WCUrlFilter> listModel =
                new DefaultListModel<WCProject.WCUrlFilter>();
            m_ltUrlFilters = new JList<WCProject.WCUrlFilter>( listModel );
            m_ltUrlFilters.setCellRenderer( new UrlFilterRenderer() );
            m_ltUrlFilters.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            m_ltUrlFilters.setMinimumSize(
                new Dimension( nWidth, 6 * nRowHeight ) );
            m_ltUrlFilters.addMouseListener(
                new MouseListener()
                {
                    public void mousePressed( MouseEvent e )
                    {
                    }

                    public void mouseReleased( MouseEvent e )
                    {
                    }

                    public void mouseEntered( MouseEvent e )
                    {
                    }

                    public void mouseExited( MouseEvent e )
                    {
                    }

                    // A double click opens the selected filter's properties, the same as the
                    // properties button.
                    public void mouseClicked( MouseEvent e )
                    {
                        if ( e.getClickCount() == 2 )
                        {
                            showUrlFilter();
                        }
                    }
                } );
            JScrollPane listScrollPane = new JScrollPane( m_ltUrlFilters );

            jPanel.add( listScrollPane, BorderLayout.CENTER );

			jMainPanel.add( jPanel );

            m_tabbedPane.add( "URL Filters", jMainPanel );
        }

        //-------------- Other tab

        protected void createOtherControls()
        {
            double dColWeight[] = new double[] { 0.3, 1.0 };

            JCheckBox   jCheckBox = new JCheckBox();
            Dimension   dim = jCheckBox.getPreferredSize();

            int         nWidth = m_nDIALOG_WIDTH -
                             ( m_nICON_PANEL_WIDTH
                             + 3 * m_nMARGIN_PANEL_WIDTH ) -
                             m_nMARGIN_PANEL_WIDTH;
            int         nRowHeight = dim.height;
            int         nRowIndex, nColIndex;

            JPanel      jMainPanel = new JPanel();
            jMainPanel.setPreferredSize(
                new Dimension( nWidth, 15 * nRowHeight ) );
            GridBagLayout gbLayout = new GridBagLayout();
            jMainPanel.setLayout( gbLayout );
            GridBagConstraints c = new GridBagConstraints();
            c.fill = GridBagConstraints.HORIZONTAL;

            JPanel      jPanel = new JPanel();
            jPanel.setLayout( new BoxLayout(
                jPanel, BoxLayout.X_AXIS ) );

            JPanel      jLeftPanel = new JPanel();
            jLeftPanel.setBorder(
                BorderFactory.createTitledBorder( "Download" ) );
            // Download and directory structure boxes side by side, each half the content width.
            jLeftPanel.setPreferredSize(
                new Dimension( nWidth/2, 5 * nRowHeight ) );
            jLeftPanel.setMinimumSize(
                new Dimension( nWidth/2, 5 * nRowHeight ) );
            jLeftPanel.setLayout( new BoxLayout(
                jLeftPanel, BoxLayout.Y_AXIS ) );

            c.gridx = 0; c.gridy = 0;
            gbLayout.setConstraints( jLeftPanel, c );

            jLeftPanel.setAlignmentX( JComponent.LEFT_ALIGNMENT );

            JPanel jRowPanel = new JPanel();
            GridBagLayout gbLayout2 = new GridBagLayout();
            jRowPanel.setLayout( gbLayout2 );
            GridBagConstraints c2 = new GridBagConstraints();
            c2.fill = GridBagConstraints.HORIZONTAL;
            c2.insets = new Insets( 0, 5, 0, 0 );
			
			nRowIndex = 0;
			nColIndex = 0;
			
            // Timeout, retries and pause rows, each a label beside a text field that is parsed as
            // an integer on save.
            JLabel jLabel = new JLabel( "Timeout (sec)" );
            c2.weightx = dColWeight[ nColIndex ];
            c2.gridx = nColIndex++; c2.gridy = nRowIndex;
            gbLayout2.setConstraints( jLabel, c2 );
            jRowPanel.add( jLabel );
            m_tfTimeout = new JTextField();
            c2.weightx = dColWeight[ nColIndex ];
            c2.gridx = nColIndex++; c2.gridy = nRowIndex;
            gbLayout2.setConstraints( m_tfTimeout, c2 );
            jRowPanel.add( m_tfTimeout );
			
			nRowIndex = 1;
			nColIndex = 0;
			
			jLabel = new JLabel( "Retries" );
            c2.weightx = dColWeight[ nColIndex ];
            c2.gridx = nColIndex++; c2.gridy = nRowIndex;
            gbLayout2.setConstraints( jLabel, c2 );
            jRowPanel.add( jLabel );
            m_tfRetries = new JTextField();
            c2.weightx = dColWeight[ nColIndex ];
            c2.gridx = nColIndex++; c2.gridy = nRowIndex;
            gbLayout2.setConstraints( m_tfRetries, c2 );
            jRowPanel.add( m_tfRetries );
			
			nRowIndex = 2;
			nColIndex = 0;
			
			jLabel = new JLabel( "Pause (sec)" );
            c2.weightx = dColWeight[ nColIndex ];
            c2.gridx = nColIndex++; c2.gridy = nRowIndex;
            gbLayout2.setConstraints( jLabel, c2 );
            jRowPanel.add( jLabel );
            m_tfPause = new JTextField();
            c2.weightx = dColWeight[ nColIndex ];
            c2.gridx = nColIndex++; c2.gridy = nRowIndex;
            gbLayout2.setConstraints( m_tfPause, c2 );
            jRowPanel.add( m_tfPause );

            jLeftPanel.add( jRowPanel );

            JPanel      jRightPanel = new JPanel();
            jRightPanel.setBorder(
                BorderFactory.createTitledBorder( "Directory structure" ) );
            jRightPanel.setPreferredSize(
                new Dimension( nWidth/2, 5 * nRowHeight ) );
            jRightPanel.setMinimumSize(
                new Dimension( nWidth/2, 5 * nRowHeight ) );
            jRightPanel.setLayout( new BoxLayout(
                jRightPanel, BoxLayout.Y_AXIS ) );

            c.gridx = 1; c.gridy = 0;
            gbLayout.setConstraints( jRightPanel, c );

            jRowPanel = new JPanel();
            jRowPanel.setBorder( BorderFactory.createEmptyBorder(
                0, 5, 0, 0 ) );
            jRowPanel.setLayout( new BoxLayout(
                jRowPanel, BoxLayout.Y_AXIS ) );
            // Directory structure choices, disabled during a download by enableOtherControls.
            ButtonGroup groupButton = new ButtonGroup();
            m_rbDirRelative = new JRadioButton("Relative");
            m_rbDirURL = new JRadioButton("Based on URLs");
            m_rbDirOne = new JRadioButton("One directory");
            groupButton.add( m_rbDirRelative );
            groupButton.add( m_rbDirURL );
            groupButton.add( m_rbDirOne );
            jRowPanel.add( m_rbDirRelative );
            jRowPanel.add( m_rbDirURL );
            jRowPanel.add( m_rbDirOne );
            jRightPanel.add( jRowPanel );

            jPanel.add( jLeftPanel );
            jPanel.add( jRightPanel );

			jMainPanel.add( jPanel );
            
            //----------------- Agent Identification group box
            jPanel = new JPanel();
            // Agent box. Its rows use FlowLayout, so the version and identification fields keep
            // the preferred sizes set on them.
            jPanel.setBorder(
                BorderFactory.createTitledBorder( "Agent Identification" ) );
            jPanel.setPreferredSize( new Dimension(
                nWidth, 5 * nRowHeight ) );
            jPanel.setLayout( new BoxLayout(
                jPanel, BoxLayout.Y_AXIS ) );

            c.weightx = 0.5;
            c.gridx = 0; c.gridy = 1;
            c.gridwidth = 2;
            gbLayout.setConstraints( jPanel, c );

            jRowPanel = new JPanel();
            jRowPanel.setBorder( BorderFactory.createEmptyBorder(
                0, 5, 0, 0 ) );
            jRowPanel.setLayout( new FlowLayout() );
            // Display order of the agents. Index 8, the user-defined entry, takes its text from
            // m_tfAgentID; indexes 2 to 5 take a version number.
            String strAgents[] = new String[]{ "WebCopier",
                "Anonymous",
                "Microsoft Internet Explorer",
                "Netscape Communicator",
                "Opera",
                "Safari / Mac",
                "Safari / iPhone",
                "Safari / iPad",
                "User defined" };
            m_cbAgent = new JComboBox<String>( strAgents );
            jRowPanel.add( m_cbAgent );
            // Selection changes reach enableOtherControls through itemStateChanged.
            m_cbAgent.addItemListener( this );

            jLabel = new JLabel( " version" );
            jRowPanel.add( jLabel );
            
            m_tfAgentVersion = new JTextField();
            // Version field two row heights wide and one row high.
            m_tfAgentVersion.setPreferredSize(
                new Dimension( 2 * nRowHeight, nRowHeight ) );
            jRowPanel.add( m_tfAgentVersion );
            jPanel.add( jRowPanel );
            
            jRowPanel = new JPanel();
            jRowPanel.setBorder( BorderFactory.createEmptyBorder(
                0, 5, 0, 0 ) );
            jRowPanel.setLayout( new FlowLayout() );
            
            jLabel = new JLabel("Use this identification:");
            jRowPanel.add( jLabel );

            m_tfAgentID = new JTextField();
            // Identification field six row heights wide.
            m_tfAgentID.setPreferredSize(
                new Dimension( 6 * nRowHeight, nRowHeight ) );
            jRowPanel.add( m_tfAgentID );

            jPanel.add( jRowPanel );

			jMainPanel.add( jPanel );
            
            //----------------- Default file and referrer
            jPanel = new JPanel();
            jPanel.setBorder(
                BorderFactory.createTitledBorder( "" ) );
            jPanel.setPreferredSize( new Dimension(
                nWidth, 3 * nRowHeight ) );
            jPanel.setLayout( new BoxLayout(
                jPanel, BoxLayout.Y_AXIS ) );

            c.weightx = 0.5;
            c.gridx = 0; c.gridy = 2;
            c.gridwidth = 2;
            gbLayout.setConstraints( jPanel, c );

			nRowIndex = 0;
			nColIndex = 0;
			
            jRowPanel = new JPanel();
            gbLayout2 = new GridBagLayout();
            jRowPanel.setLayout( gbLayout2 );
            c2 = new GridBagConstraints();
            c2.fill = GridBagConstraints.HORIZONTAL;
            c2.insets = new Insets( 0, 5, 0, 0 );
            
            jLabel = new JLabel( "Default HTML File:" );
            // The label column gets 0.2 of the spare width and the field 1.0, so most extra width
            // goes to the text fields.
            c2.weightx = 0.2;
            c2.gridx = nColIndex++; c2.gridy = nRowIndex;
            gbLayout2.setConstraints( jLabel, c2 );
            jRowPanel.add( jLabel );
            m_tfDefaultHTML = new JTextField();
            c2.weightx = 1.0;
            c2.gridx = nColIndex++; c2.gridy = nRowIndex;
            gbLayout2.setConstraints( m_tfDefaultHTML, c2 );
            jRowPanel.add( m_tfDefaultHTML );
			
			nRowIndex = 1;
			nColIndex = 0;
			
			jLabel = new JLabel( "Referrer URL:" );
            c2.weightx = 0.2;
            c2.gridx = nColIndex++; c2.gridy = nRowIndex;
            gbLayout2.setConstraints( jLabel, c2 );
            jRowPanel.add( jLabel );

            m_tfReferrerURL = new JTextField();
            c2.weightx = 1.0;
            c2.gridx = nColIndex++; c2.gridy = nRowIndex;
            gbLayout2.setConstraints( m_tfReferrerURL, c2 );
            jRowPanel.add( m_tfReferrerURL );
			
            jPanel.add( jRowPanel );

			jMainPanel.add( jPanel );
            
            m_tabbedPane.add( "Other", jMainPanel );
        }

        /**
         * Each level count field is enabled only while its check box is checked; this does not
         * depend on m_bDownloading.
         */
        protected void enableDownloadControls()
        {
            m_tfMainLinks.setEnabled(
                m_cbMainLinks.isSelected() );
            m_tfOffsiteLinks.setEnabled(
                m_cbOffsiteLinks.isSelected() );
        }

        /**
         * Refreshes the agent fields from the combo selection and the project. Indexes 2 to 5
         * enable the version field and fill it with the stored version divided by 1000.0, so 5500
         * shows as 5.5; other indexes clear and disable it. Index 8 enables the identification
         * field and fills it with the stored text. The text is reloaded from the project on every
         * change, so a value typed before picking another agent is replaced.
         */
        protected void enableOtherControls()
        {
            boolean bEnable = !m_bDownloading;
            
            //-- m_cbAgent
            int nSelIndex = m_cbAgent.getSelectedIndex();
            boolean bShowVer =
                ( nSelIndex == 2 || nSelIndex == 3 ||
                nSelIndex == 4 || nSelIndex == 5 );

            m_tfAgentVersion.setEnabled( bShowVer );

            String strVer;

            if ( bShowVer )
            {
                double dVersion = m_wcProjectData.m_nAgentIDVersion / 1000.0;
                strVer = Double.toString( dVersion );
            }
            else
                strVer = "";

            m_tfAgentVersion.setText( strVer );

            boolean bShowAgentID = ( nSelIndex == 8 );
            m_tfAgentID.setEnabled( bShowAgentID );
            if ( bShowAgentID )
                m_tfAgentID.setText( m_wcProjectData.m_strAgentID );
            else
                m_tfAgentID.setText( "" );
            
            //-- Directory Structure
            m_rbDirRelative.setEnabled( bEnable );
            m_rbDirURL.setEnabled( bEnable );
            m_rbDirOne.setEnabled( bEnable );

            // The default HTML file, like the directory structure buttons above, is locked while a
            // download runs.
            m_tfDefaultHTML.setEnabled( bEnable );
        }

        /**
         * Loads or saves all four tabs in order, whichever tab is visible. On save, a parse error
         * in an earlier tab throws before the later tabs are written, and savePageData then
         * restores the project.
         */
        protected boolean updateData( boolean bSaveData )
        {
            updateDownloadData( bSaveData );
            updateFileFiltersData( bSaveData );
            updateUrlFiltersData( bSaveData );
            updateOtherData( bSaveData );

            return true;
        }

        //-------------- Download tab

        protected boolean updateDownloadData( boolean bSaveData )
        {
            if ( !bSaveData )
            {
                // Level-limit flags and counts; the counts are shown even when their limit is off.
                m_cbMainLinks.setSelected(
                    m_wcProjectData.m_bLimitLevels );
                m_tfMainLinks.setText(
                    Integer.toString( m_wcProjectData.m_nMaxLevels ) );
                m_cbOffsiteLinks.setSelected(
                    m_wcProjectData.m_bLimitOffsiteLevels );
                m_tfOffsiteLinks.setText(
                    Integer.toString( m_wcProjectData.m_nMaxOffsiteLevels ) );

                // Exactly one update button is on for a known method; an unknown value leaves all
                // three off.
                m_rbUpdateChanged.setSelected(
                    m_wcProjectData.m_nUpdateMethod == WCProject.UPDATE_CHANGED );
                m_rbUpdateNever.setSelected(
                    m_wcProjectData.m_nUpdateMethod == WCProject.UPDATE_NEVER );
                m_rbUpdateAlways.setSelected(
                    m_wcProjectData.m_nUpdateMethod == WCProject.UPDATE_ALWAYS );

                m_rbConvertNot.setSelected(
                    m_wcProjectData.m_nConvLinksMethod == WCProject.CONVERT_LINKS_NONE );
                m_rbConvertDownload.setSelected(
                    m_wcProjectData.m_nConvLinksMethod == WCProject.CONVERT_LINKS_DOWNLOAD );
                m_rbConvertAll.setSelected(
                    m_wcProjectData.m_nConvLinksMethod == WCProject.CONVERT_LINKS_ALL );

                // The convert-during-download box is shown off whenever conversion is none,
                // whatever the stored flag says.
                if ( m_wcProjectData.m_nConvLinksMethod != WCProject.CONVERT_LINKS_NONE )
                    m_cbConvertWhenDwnld.setSelected(
                        m_wcProjectData.m_bConvertWhenDwnld );
                else
                    m_cbConvertWhenDwnld.setSelected( false );

                m_cbImages.setSelected(
                    m_wcProjectData.m_bImageAlways );
                m_cbNonHtml.setSelected(
                    m_wcProjectData.m_bNonHtmlAlways );
                m_cbDeleteOutdated.setSelected(
                    m_wcProjectData.m_bDelOutdated );
            }
            else
            {
                m_wcProjectData.m_bLimitLevels =
                    m_cbMainLinks.isSelected();
                // Level counts are parsed even when their limit box is off, so both fields must
                // hold whole numbers.
                m_wcProjectData.m_nMaxLevels =
                    Integer.parseInt( m_tfMainLinks.getText() );
                m_wcProjectData.m_bLimitOffsiteLevels =
                    m_cbOffsiteLinks.isSelected();
                m_wcProjectData.m_nMaxOffsiteLevels =
                    Integer.parseInt( m_tfOffsiteLinks.getText() );

                // If no update button is on, for example after loading an unknown method,
                // UPDATE_ALWAYS is saved.
                if ( m_rbUpdateChanged.isSelected() )
                    m_wcProjectData.m_nUpdateMethod = WCProject.UPDATE_CHANGED;
                else if ( m_rbUpdateNever.isSelected() )
                    m_wcProjectData.m_nUpdateMethod = WCProject.UPDATE_NEVER;
                else
                    m_wcProjectData.m_nUpdateMethod = WCProject.UPDATE_ALWAYS;

                // With no conversion, the during-download flag is forced to false; otherwise it
                // follows its check box. If neither of the first two buttons is on,
                // CONVERT_LINKS_ALL is saved.
                if ( m_rbConvertNot.isSelected() )
                {
                    m_wcProjectData.m_nConvLinksMethod = WCProject.CONVERT_LINKS_NONE;
                    m_wcProjectData.m_bConvertWhenDwnld = false;
                }
                else
                {
                    if ( m_rbConvertDownload.isSelected() )
                        m_wcProjectData.m_nConvLinksMethod = WCProject.CONVERT_LINKS_DOWNLOAD;
                    else
                        m_wcProjectData.m_nConvLinksMethod = WCProject.CONVERT_LINKS_ALL;

                    m_wcProjectData.m_bConvertWhenDwnld =
                        m_cbConvertWhenDwnld.isSelected();
                }

                m_wcProjectData.m_bImageAlways = m_cbImages.isSelected();
                m_wcProjectData.m_bNonHtmlAlways = m_cbNonHtml.isSelected();
                m_wcProjectData.m_bDelOutdated = m_cbDeleteOutdated.isSelected();

            }

            return true;
        }

        //-------------- File Filters tab

        protected boolean updateFileFiltersData( boolean bSaveData )
        {
            // Returns false only when the type table has no model.
            CFileTypeTableModel tableModel;
            if ( ( tableModel = (CFileTypeTableModel)m_jFileTypeTable.getModel() ) == null )
                return false;

            int     nRowIndex, nColIndex;

            if ( !bSaveData )
            {
                // Fills the fixed 8 rows of the type table in this order: HTML, Image, Audio,
                // Video, Java, Document, Archive, Other. The first load creates the rows, because
                // setValueAt grows the model.
                for ( nRowIndex = 0; nRowIndex < 8; nRowIndex ++ )
                {
                    int     nFileType;
                    String  strName;

                    switch ( nRowIndex )
                    {
                        case 0:
                            nFileType = WCDocNode.FT_HTML;
                            strName = "HTML";
                            break;
                        case 1:
                            nFileType = WCDocNode.FT_IMAGE;
                            strName = "Image";
                            break;
                        case 2:
                            nFileType = WCDocNode.FT_AUDIO;
                            strName = "Audio";
                            break;
                        case 3:
                            nFileType = WCDocNode.FT_VIDEO;
                            strName = "Video";
                            break;
                        case 4:
                            nFileType = WCDocNode.FT_JAVA;
                            strName = "Java";
                            break;
                        case 5:
                            nFileType = WCDocNode.FT_DOCUMENT;
                            strName = "Document";
                            break;
                        case 6:
                            nFileType = WCDocNode.FT_ARCHIVE;
                            strName = "Archive";
                            break;
                        case 7:
                            nFileType = WCDocNode.FT_OTHER;
                            strName = "Other";
                            break;
                        // Never reached for rows 0 to 7. It keeps both variables assigned on every
                        // path, as Java requires.
                        default: return false;
                    }

                    nColIndex = 0;

                    Boolean    bChecked;
                    // A row is checked when all bits of its type are set in the project's
                    // m_nFileTypes mask.
                    bChecked = (m_wcProjectData.m_nFileTypes & nFileType) == nFileType ?
                        Boolean.TRUE : Boolean.FALSE;
                    tableModel.setValueAt( bChecked, nRowIndex, nColIndex ++ );
                    // Skips column 1, because the icon comes from m_nFileType, which is set on the
                    // item just below.
                    nColIndex ++;
                    tableModel.setValueAt( strName, nRowIndex, nColIndex ++ );
                    tableModel.getObject( nRowIndex ).m_nFileType = nFileType;
                }

                // Get file extensions for selected file type to the file extensions table
                setFextTableData( 0 );
                // Get file extensions limits to the fields
                setFextLimits( 0 );

                // If the tab was already showing row 0, the two calls above returned at once;
                // otherwise they switched the tab to row 0. Either way, the shown row is recorded
                // as 0.
                m_nCurExtIndex = 0;
            }
            else
            {
                // Rebuilds the type mask from zero. Each checked row ORs in its type bit, so with
                // only HTML and Image checked the mask becomes FT_HTML | FT_IMAGE.
                m_wcProjectData.m_nFileTypes = 0;

                for (nRowIndex = 0; nRowIndex < 8; nRowIndex ++)
                {
                    int     nFileType;

                    switch ( nRowIndex )
                    {
                        case 0:
                            nFileType = WCDocNode.FT_HTML;
                            break;
                        case 1:
                            nFileType = WCDocNode.FT_IMAGE;
                            break;
                        case 2:
                            nFileType = WCDocNode.FT_AUDIO;
                            break;
                        case 3:
                            nFileType = WCDocNode.FT_VIDEO;
                            break;
                        case 4:
                            nFileType = WCDocNode.FT_JAVA;
                            break;
                        case 5:
                            nFileType = WCDocNode.FT_DOCUMENT;
                            break;
                        case 6:
                            nFileType = WCDocNode.FT_ARCHIVE;
                            break;
                        case 7:
                            nFileType = WCDocNode.FT_OTHER;
                            break;
                        default: return false;
                    }

                    // A row counts as checked when its column 0 value is Boolean.TRUE.
                    if ( (Boolean)tableModel.getValueAt( nRowIndex, 0 ) == Boolean.TRUE)
                        m_wcProjectData.m_nFileTypes |= nFileType;
                }

                // Store the current file extension states into the project
                getFextTableData( m_nCurExtIndex );
                // Store the current size limits into the project
                getFextLimits( m_nCurExtIndex );
            }

            return true;
        }

        /**
         * Fills the extension table with the extensions of the type in the given row. Row i of the
         * table matches element i of the project vector: null entries are skipped, but a later row
         * write fills any gap with a blank item, so the indexes stay aligned for getFextTableData.
         * Nothing changes when asked for the row already shown, or when the row's type has no
         * vector.
         */
        protected void setFextTableData( int nSelRowIndex )
        {
            if ( nSelRowIndex == m_nCurExtIndex ) return;

            CFileTypeTableModel     tableFtModel;
            if ( ( tableFtModel = (CFileTypeTableModel)m_jFileTypeTable.getModel() ) == null )
                return;
                
            CFileTypeTableItem  item;
            if ( ( item = tableFtModel.getObject( nSelRowIndex ) ) == null )
                return;
            
            Vector<WCProject.WCFileExt> vExt;
            if ( ( vExt = FindExtVector( item.m_nFileType ) ) == null )
                return;
                
            CFileExtTableModel      tableFextModel;
            tableFextModel = (CFileExtTableModel)m_jFileExtTable.getModel();
            // The previous type's rows are dropped before the new ones are written, starting at
            // row 0.
            tableFextModel.removeAllRows();
            
            int                 nQuant = vExt.size();
            Boolean             bChecked;
            WCProject.WCFileExt cFileExt;
            for ( int nRowIndex = 0; nRowIndex < nQuant; nRowIndex ++ )
            {
                if ( ( cFileExt = vExt.get( nRowIndex ) ) == null )
                    continue;
                    
                int nColIndex = 0;
                // The check state comes from the extension's m_bEnabled.
                bChecked = cFileExt.m_bEnabled ? Boolean.TRUE : Boolean.FALSE;
                    
                tableFextModel.setValueAt( bChecked, nRowIndex, nColIndex ++ );
                tableFextModel.setValueAt( cFileExt.m_strExt, nRowIndex, nColIndex ++ );
            }
        }
        
        /**
         * Writes each extension row's enabled state back into the matching WCFileExt of the
         * project vector, so changes reach the project even before the page is saved. It works on
         * whatever row it is given and does not compare it with m_nCurExtIndex.
         */
        protected void getFextTableData( int nSelRowIndex )
        {
            CFileTypeTableModel     tableFtModel;
            if ( ( tableFtModel = (CFileTypeTableModel)m_jFileTypeTable.getModel() ) == null )
                return;
                
            CFileTypeTableItem  item;
            if ( ( item = tableFtModel.getObject( nSelRowIndex ) ) == null )
                return;
            
            Vector<WCProject.WCFileExt> vExt;
            if ( ( vExt = FindExtVector( item.m_nFileType ) ) == null )
                return;
                
            CFileExtTableModel      tableFextModel;
            tableFextModel = (CFileExtTableModel)m_jFileExtTable.getModel();
            
            int                 nQuant = vExt.size();
            Boolean             bChecked;
            WCProject.WCFileExt cFileExt;
            for ( int nRowIndex = 0; nRowIndex < nQuant; nRowIndex ++ )
            {
                if ( ( cFileExt = vExt.get( nRowIndex ) ) == null )
                    continue;
                    
                // The row index equals the vector index, as arranged by setFextTableData.
                bChecked = (Boolean)tableFextModel.getValueAt( nRowIndex, 0 );
                    
                cFileExt.m_bEnabled = bChecked;
            }
        }
        
        /**
         * Shows the size limits stored on the first extension of the selected type; the page edits
         * one shared limit per type. With no extensions, the fields keep their previous text.
         * Values are shown with Double.toString exactly as stored.
         */
        protected void setFextLimits( int nSelRowIndex )
        {
            if ( nSelRowIndex == m_nCurExtIndex ) return;

            CFileTypeTableModel     tableFtModel;
            if ( ( tableFtModel = (CFileTypeTableModel)m_jFileTypeTable.getModel() ) == null )
                return;
                
            CFileTypeTableItem  item;
            if ( ( item = tableFtModel.getObject( nSelRowIndex ) ) == null )
                return;
            
            Vector<WCProject.WCFileExt> vExt;
            if ( ( vExt = FindExtVector( item.m_nFileType ) ) == null )
                return;
                
            WCProject.WCFileExt cFileExt;
            int nQuant = vExt.size();
            if ( nQuant > 0 )
            {
                if ( ( cFileExt = vExt.get( 0 ) ) == null )
                    return;

                m_cbMinFileSize.setSelected( cFileExt.m_bMinFileSize );
                m_tfMinFileSize.setText( Double.toString( cFileExt.m_dMinFileSize ) );
                m_cbMaxFileSize.setSelected( cFileExt.m_bMaxFileSize );
                m_tfMaxFileSize.setText( Double.toString( cFileExt.m_dMaxFileSize ) );
            }
            
            // Refreshes the enabled states of the limit fields, which the setSelected calls above
            // do not trigger.
            enableLimitsControls();
        }

        /**
         * Copies the limit fields onto every extension of the selected type. Empty text counts as
         * 0, and text that is not a number makes Double.parseDouble throw. For example, a minimum
         * of 10 with its box checked sets m_bMinFileSize to true and m_dMinFileSize to 10.0 on
         * each extension.
         */
        protected void getFextLimits( int nSelRowIndex )
        {
            CFileTypeTableModel     tableFtModel;
            if ( ( tableFtModel = (CFileTypeTableModel)m_jFileTypeTable.getModel() ) == null )
                return;
                
            CFileTypeTableItem  item;
            if ( ( item = tableFtModel.getObject( nSelRowIndex ) ) == null )
                return;
            
            Vector<WCProject.WCFileExt> vExt;
            if ( ( vExt = FindExtVector( item.m_nFileType ) ) == null )
                return;
            
            CFileExtTableModel      tableFextModel;
            tableFextModel = (CFileExtTableModel)m_jFileExtTable.getModel();
            // Defaults (off and 0) used until the fields are read.
            boolean bMax = false, bMin = false;
            double dMax = 0, dMin = 0;

            int                 nQuant = vExt.size();
            WCProject.WCFileExt cFileExt;
            for ( int nRowIndex = 0; nRowIndex < nQuant; nRowIndex ++ )
            {
                if ( ( cFileExt = vExt.get( nRowIndex ) ) == null )
                    continue;
                
                // The limits are read from the fields once and applied to every extension
                if ( nRowIndex == 0 )
                {
                    bMin = m_cbMinFileSize.isSelected();
                    String strTemp = m_tfMinFileSize.getText();
                    dMin = strTemp.length() > 0 ? Double.parseDouble( strTemp ) : 0;
                    
                    bMax = m_cbMaxFileSize.isSelected();
                    strTemp = m_tfMaxFileSize.getText();
                    dMax = strTemp.length() > 0 ? Double.parseDouble( strTemp ) : 0;
                }

                cFileExt.m_bMinFileSize = bMin;
                cFileExt.m_dMinFileSize = dMin;
                cFileExt.m_bMaxFileSize = bMax;
                cFileExt.m_dMaxFileSize = dMax;
            }
        }

        /**
         * Each limit field is enabled only while its check box is checked.
         */
        protected void enableLimitsControls()
        {
            m_tfMinFileSize.setEnabled( m_cbMinFileSize.isSelected() );
            m_tfMaxFileSize.setEnabled( m_cbMaxFileSize.isSelected() );
        }

        /**
         * Maps a file type code to the project's own extension vector for that type, or to null
         * for any other code. Callers then read and write the WCFileExt objects of that vector in
         * place.
         */
        protected Vector FindExtVector( int nFileType )
        {
            Vector<WCProject.WCFileExt>  vExt = null;

            switch ( nFileType )
            {
                case WCDocNode.FT_HTML  : vExt = m_wcProjectData.m_vHtmlExt; break;
                case WCDocNode.FT_IMAGE  : vExt = m_wcProjectData.m_vImageExt;break;
                case WCDocNode.FT_AUDIO  : vExt = m_wcProjectData.m_vAudioExt;break;
                case WCDocNode.FT_VIDEO : vExt = m_wcProjectData.m_vVideoExt; break;
                case WCDocNode.FT_JAVA : vExt = m_wcProjectData.m_vJavaExt; break;
                case WCDocNode.FT_OTHER : vExt = m_wcProjectData.m_vOtherExt; break;
                case WCDocNode.FT_DOCUMENT: vExt = m_wcProjectData.m_vDocumentExt; break;
                case WCDocNode.FT_ARCHIVE: vExt = m_wcProjectData.m_vArchiveExt; break;
                default: vExt = null; break;
            }
            
            return vExt;
        }
        
        //-------------- URL Filters tab

        protected boolean updateUrlFiltersData( boolean bSaveData )
        {
            // Loading replaces the list contents with the project's filters, in order. Saving
            // clears the project vector and refills it from the list, so additions, deletions and
            // list order all carry over to the project.
            DefaultListModel<WCProject.WCUrlFilter> listModel =
                (DefaultListModel<WCProject.WCUrlFilter>)m_ltUrlFilters.getModel();

            if ( !bSaveData )
            {
                // Each radio pair is set from one boolean, so exactly one button of each pair is
                // on.
                m_rbStartingServer.setSelected(
                    !m_wcProjectData.m_bOffsiteLinks );
                m_rbAllServers.setSelected(
                    m_wcProjectData.m_bOffsiteLinks );

                m_rbStartingDir.setSelected(
                    m_wcProjectData.m_bGoDownOnly );
                m_rbAllDirs.setSelected(
                    !m_wcProjectData.m_bGoDownOnly );

                listModel.removeAllElements();
                for ( int nIndex = 0;
                      nIndex < m_wcProjectData.m_vUrlFilters.size();
                      nIndex ++ )
                {
                    listModel.addElement( m_wcProjectData.m_vUrlFilters.get( nIndex ) );
                }
            }
            else
            {
                m_wcProjectData.m_bOffsiteLinks =
                    m_rbAllServers.isSelected();
                m_wcProjectData.m_bGoDownOnly =
                    m_rbStartingDir.isSelected();

                // The project vector is cleared and refilled rather than replaced, so it stays the
                // same object.
                m_wcProjectData.m_vUrlFilters.removeAllElements();
                for ( int nIndex = 0;
                      nIndex < listModel.getSize();
                      nIndex ++ )
                {
                    m_wcProjectData.m_vUrlFilters.add( listModel.getElementAt( nIndex ) );
                }
            }

            return true;
        }

        //-------------- Other tab

        protected boolean updateOtherData( boolean bSaveData )
        {
            if ( !bSaveData )
            {
                //-- m_tfTimeout
                m_tfTimeout.setText(
                    Integer.toString( m_wcProjectData.m_nTimeout ) );

                //-- m_tfRetries
                m_tfRetries.setText(
                    Integer.toString( m_wcProjectData.m_nRetries ) );

                //-- m_tfPause
                m_tfPause.setText(
                    Integer.toString( m_wcProjectData.m_nDownldPause ) );

                //-- Directory Structure
                m_rbDirRelative.setSelected(
                    m_wcProjectData.m_nDirStructure == WCProject.DIRSTRUCT_RELATIVE );
                m_rbDirURL.setSelected(
                    m_wcProjectData.m_nDirStructure == WCProject.DIRSTRUCT_URL );
                m_rbDirOne.setSelected(
                    m_wcProjectData.m_nDirStructure == WCProject.DIRSTRUCT_ONE );

                //-- m_cbAgent (combo order differs from the stored agent types)
                int nSelIndex;

                // For example, AID_USER selects index 8, the last entry; any type not listed
                // selects index 0.
                switch ( m_wcProjectData.m_nAgentIDType )
                {
                    case WCProject.AID_WEBCOPIER:
                        nSelIndex = 0; break;

                    case WCProject.AID_ANON:
                        nSelIndex = 1; break;

                    case WCProject.AID_IE:
                        nSelIndex = 2; break;

                    case WCProject.AID_NETSCAPE:
                        nSelIndex = 3; break;
                        
                    case WCProject.AID_OPERA:
                        nSelIndex = 4; break;
                        
                    case WCProject.AID_USER:
                        nSelIndex = 8; break;
                        
                    case WCProject.AID_SAFARI_MAC:
                        nSelIndex = 5; break;
                        
                    case WCProject.AID_SAFARI_IPHONE:
                        nSelIndex = 6; break;
                        
                    case WCProject.AID_SAFARI_IPAD:
                        nSelIndex = 7; break;
                        
                    default:
                        nSelIndex = 0; break;
                }

                // setSelectedIndex fires an item event when the index changes, which runs
                // enableOtherControls and fills the version and identification fields. switchPages
                // also calls enableControls after loading.
                m_cbAgent.setSelectedIndex( nSelIndex );

                m_tfDefaultHTML.setText(
                    m_wcProjectData.m_strDefFileName );
                m_tfReferrerURL.setText(
                    m_wcProjectData.m_strRefererURL );
            }
            else
            {
                //-- m_tfTimeout
                m_wcProjectData.m_nTimeout =
                    Integer.parseInt( m_tfTimeout.getText() );

                //-- m_tfRetries
                m_wcProjectData.m_nRetries =
                    Integer.parseInt( m_tfRetries.getText() );

                //-- m_tfPause
                m_wcProjectData.m_nDownldPause =
                    Integer.parseInt( m_tfPause.getText() );

                //-- Directory Structure
                if ( m_rbDirRelative.isSelected() )
                    m_wcProjectData.m_nDirStructure = WCProject.DIRSTRUCT_RELATIVE;
                else if ( m_rbDirURL.isSelected() )
                    m_wcProjectData.m_nDirStructure = WCProject.DIRSTRUCT_URL;
                else
                    m_wcProjectData.m_nDirStructure = WCProject.DIRSTRUCT_ONE;

                //-- m_cbAgent
                int nSelIndex = m_cbAgent.getSelectedIndex();

                // Reverse of the load mapping, from combo index back to agent type code; anything
                // unexpected is saved as the index 0 type.
                switch ( nSelIndex )
                {
                    case 0:
                        m_wcProjectData.m_nAgentIDType = WCProject.AID_WEBCOPIER; break;

                    case 1:
                        m_wcProjectData.m_nAgentIDType = WCProject.AID_ANON; break;

                    case 2:
                        m_wcProjectData.m_nAgentIDType = WCProject.AID_IE; break;

                    case 3:
                        m_wcProjectData.m_nAgentIDType = WCProject.AID_NETSCAPE; break;

                    case 4:
                        m_wcProjectData.m_nAgentIDType = WCProject.AID_OPERA; break;
                    
                    case 5:
                        m_wcProjectData.m_nAgentIDType = WCProject.AID_SAFARI_MAC; break;

                    case 6:
                        m_wcProjectData.m_nAgentIDType = WCProject.AID_SAFARI_IPHONE; break;

                    case 7:
                        m_wcProjectData.m_nAgentIDType = WCProject.AID_SAFARI_IPAD; break;

                    case 8:
                        m_wcProjectData.m_nAgentIDType = WCProject.AID_USER; break;

                    default:
                        m_wcProjectData.m_nAgentIDType = WCProject.AID_WEBCOPIER; break;
                }

                // The version is parsed only for the four types at indexes 2 to 5, so the blank
                // version field of the other agents is never read. The parsed number is multiplied
                // by WCProject.AIDVER_MULT, and the int cast drops any fraction left.
                if ( m_wcProjectData.m_nAgentIDType == WCProject.AID_IE ||
                    m_wcProjectData.m_nAgentIDType == WCProject.AID_NETSCAPE ||
                    m_wcProjectData.m_nAgentIDType == WCProject.AID_OPERA ||
                    m_wcProjectData.m_nAgentIDType == WCProject.AID_SAFARI_MAC )
                {
                    double dVersion =
                        Double.parseDouble( m_tfAgentVersion.getText() ) * WCProject.AIDVER_MULT;
                    m_wcProjectData.m_nAgentIDVersion = (int)dVersion;
                }

                // The identification text is saved only for the user-defined agent; for any other
                // agent, the stored text is kept.
                if ( m_wcProjectData.m_nAgentIDType == WCProject.AID_USER )
                    m_wcProjectData.m_strAgentID = m_tfAgentID.getText();

                // Default file name and referrer are saved exactly as typed, including empty text.
                m_wcProjectData.m_strDefFileName =
                    m_tfDefaultHTML.getText();
                m_wcProjectData.m_strRefererURL =
                    m_tfReferrerURL.getText();
            }

            return true;
        }

        /////////////////////////

        protected boolean addUrlFilter()
        {
            // Opens the filter dialog on a new filter and appends it to the list only when the
            // dialog finished OK. The project vector picks it up later, when the page is saved.
            DefaultListModel<WCProject.WCUrlFilter> listModel =
                (DefaultListModel<WCProject.WCUrlFilter>)m_ltUrlFilters.getModel();

            WCProject.WCUrlFilter   urlFilter =
                new WCProject.WCUrlFilter();

            WCDialogs.WCUrlFilterDlg dlg = new WCDialogs.WCUrlFilterDlg(
                m_Frame, true, urlFilter );

            dlg.showDialog();
            if ( !dlg.getFinishedOK() )
                return false;

            listModel.addElement( urlFilter );

            return true;
        }

        /**
         * Opens the filter dialog on the selected list element itself; nothing is written back to
         * the list here. The return value only reports whether the dialog finished OK, and it is
         * false when nothing is selected.
         */
        protected boolean showUrlFilter()
        {
            int nID;

            if ( ( nID =
                m_ltUrlFilters.getSelectedIndex() ) == -1 )
            {
                return false;
            }

            DefaultListModel<WCProject.WCUrlFilter> listModel =
                (DefaultListModel<WCProject.WCUrlFilter>)m_ltUrlFilters.getModel();

            WCProject.WCUrlFilter   urlFilter;
            if ( ( urlFilter =
                listModel.getElementAt( nID ) ) == null )
            {
                return false;
            }

            WCDialogs.WCUrlFilterDlg dlg = new WCDialogs.WCUrlFilterDlg(
                m_Frame, true, urlFilter );

            dlg.showDialog();

            if ( !dlg.getFinishedOK() )
                return false;

            return true;
        }

        /**
         * Removes the selected filter, then selects the one now at the same index, or the previous
         * one when the last was removed. For example, with three filters, deleting index 2 selects
         * index 1; deleting the only filter leaves nothing selected.
         */
        protected boolean deleteUrlFilter()
        {
            int nID;

            if ( ( nID =
                m_ltUrlFilters.getSelectedIndex() ) == -1 )
            {
                return false;
            }

            DefaultListModel<WCProject.WCUrlFilter> listModel =
                (DefaultListModel<WCProject.WCUrlFilter>)m_ltUrlFilters.getModel();

            listModel.removeElementAt( nID );

            if ( nID >= listModel.getSize() )
                nID --;

            if ( nID >= 0 )
                m_ltUrlFilters.setSelectedIndex( nID );

            return true;
        }

        /////////////////////////

        class UrlFilterRenderer extends JLabel
            implements ListCellRenderer
        {
            /**
             * Include and exclude icons, loaded once for each renderer.
             */
            ImageIcon imageInclude = new ImageIcon(
                    WCClass.getImageResource("dlg/url_filters/include.gif") );
            ImageIcon imageExclude = new ImageIcon(
                    WCClass.getImageResource("dlg/url_filters/exclude.gif") );

            /**
             * Opaque, so the background colors set for each cell are painted.
             */
            public UrlFilterRenderer()
            {
                setOpaque( true );
                setHorizontalAlignment( LEFT );
                setVerticalAlignment( CENTER );
            }

            /**
             * One label is reused for every cell. Its colors follow the selection, its text is the
             * URL built by WCUrl.constructUrl from the filter's protocol, server, directory and
             * file, and its icon shows whether the filter includes or excludes.
             */
            public Component getListCellRendererComponent(
                                       JList list,
                                       Object value,
                                       int index,
                                       boolean isSelected,
                                       boolean cellHasFocus )
            {
                if( isSelected )
                {
                    setBackground( list.getSelectionBackground() );
                    setForeground( list.getSelectionForeground() );
                }
                else
                {
                    setBackground( list.getBackground() );
                    setForeground( list.getForeground() );
                }

                WCProject.WCUrlFilter   urlFilter = (WCProject.WCUrlFilter)value;

                WCUrl wcUrl = new WCUrl();

                String  strURL = wcUrl.constructUrl( urlFilter.m_nProtocol,
                    urlFilter.m_strServer,
                    urlFilter.m_strDir,
                    urlFilter.m_strFile );
                setText( strURL );

                setIcon( urlFilter.m_bInclude ? imageInclude : imageExclude );

                return this;
            }

        } // class UrlFilterRenderer

    } // class AdvancedPagePanel

    //***************************************************************************

    private class ProPagePanel extends AbstractPagePanel
    {
        /**
         * The only option on this page.
         */
        JCheckBox   m_cbDownloadImagesFirst;
        
        public ProPagePanel()
        {
            super();

            if ( !m_bInitParamsAreSet )
                setInitParams();

            createControls();
        }

        public void itemStateChanged( ItemEvent e )
        {
        }

        protected void createControls()
        {
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

            JCheckBox   jCheckBox = new JCheckBox();
            Dimension   dim = jCheckBox.getPreferredSize();

            int         nWidth = m_nDIALOG_WIDTH -
                             ( m_nICON_PANEL_WIDTH
                             + 3 * m_nMARGIN_PANEL_WIDTH ) -
                             m_nMARGIN_PANEL_WIDTH;
            int         nRowHeight = dim.height;

            //----------------- Download group box
            JPanel jPanel = new JPanel();
            jPanel.setBorder(
                BorderFactory.createTitledBorder( "Download" ) );
            jPanel.setPreferredSize( new Dimension(
                nWidth, 3 * nRowHeight ) );
            jPanel.setLayout( new BoxLayout(
                jPanel, BoxLayout.Y_AXIS ) );
            jPanel.setAlignmentX( JComponent.LEFT_ALIGNMENT );

            JPanel jRowPanel = new JPanel();
            jRowPanel.setBorder( BorderFactory.createEmptyBorder(
                0, 10, 0, 0 ) );
            jRowPanel.setLayout( new BoxLayout(
                jRowPanel, BoxLayout.Y_AXIS ) );
            m_cbDownloadImagesFirst = new JCheckBox("Download images first");
            jRowPanel.add( m_cbDownloadImagesFirst );
            jPanel.add( jRowPanel );

            jPanel.add( Box.createVerticalStrut( 100 ) );

            add( jPanel );

            add( Box.createRigidArea( new Dimension( 0, 10 ) ) );
        }

        /**
         * This page has no controls whose state depends on others.
         */
        protected void enableControls()
        {
        }

        protected boolean updateData( boolean bSaveData )
        {
            if ( !bSaveData )
            {
                // One check box, mapped to m_bDownloadImagesFirst.
                m_cbDownloadImagesFirst.setSelected(
                    m_wcProjectData.m_bDownloadImagesFirst );
            }
            else
            {
                m_wcProjectData.m_bDownloadImagesFirst =
                    m_cbDownloadImagesFirst.isSelected();
            }

            return true;
        }

    } // class ProPagePanel

    //***************************************************************************

    public WCProjectSettings()
    {
    }

    /**
     * Takes the caller's project to edit. The page panels already exist from the field
     * initializers; this sets the page count from the product type, builds the dialog frame
     * through initialize, then shows page 0.
     */
    public WCProjectSettings( Frame aFrame,
                              boolean bModal,
                              WCProject wcExtProjectData,
                              boolean bDownloading )
    {
        super( aFrame, bModal );

        // Stored as given; every page save writes into this object.
        m_wcProjectData = wcExtProjectData;
        m_bDownloading = bDownloading;

        if ( WCClass.getProductType() == 1 )
            m_nPageQuant = 5;
        else
            m_nPageQuant = 4;

        initialize( aFrame, bModal );

        // bInit is true because no page is on screen yet, so there is nothing to save before
        // loading page 0.
        switchPages( 0, true );
    }

    /**
     * Sets the layout sizes for the OS type code. Codes 1 and 2 get a 520 pixel wide dialog;
     * product type 1 adds 10 pixels of height for code 0 and 20 for codes 1 and 2. Any other code
     * uses the same sizes as code 0 with a product type other than 1.
     */
    private void setInitParams()
    {
        switch ( WCClass.getOsType() )
        {
            case 0 :
                m_nDIALOG_WIDTH = 460;
                if ( WCClass.getProductType() == 1 )
                {
                    m_nDIALOG_HEIGHT = 500;
                }
                else
                    m_nDIALOG_HEIGHT = 490;

                m_nICON_PANEL_WIDTH = 120;
                m_nICON_PANEL_HEIGHT = 380;

                m_nBUTTONS_PANEL_WIDTH = 400;
                m_nBUTTONS_PANEL_HEIGHT = 50;

                m_nMARGIN_PANEL_WIDTH = 10;
                m_nMARGIN_PANEL_HEIGHT = m_nICON_PANEL_HEIGHT;

                m_nBUTTONS_SPACE = 5;
                break;

            case 1 :
                m_nDIALOG_WIDTH = 520;
                if ( WCClass.getProductType() == 1 )
                {
                    m_nDIALOG_HEIGHT = 570;
                }
                else
                    m_nDIALOG_HEIGHT = 550;

                m_nICON_PANEL_WIDTH = 120;
                m_nICON_PANEL_HEIGHT = 420;

                m_nBUTTONS_PANEL_WIDTH = 460;
                m_nBUTTONS_PANEL_HEIGHT = 50;

                m_nMARGIN_PANEL_WIDTH = 10;
                m_nMARGIN_PANEL_HEIGHT = m_nICON_PANEL_HEIGHT;

                m_nBUTTONS_SPACE = 15;
                break;

            case 2 :
                m_nDIALOG_WIDTH = 520;
                if ( WCClass.getProductType() == 1 )
                {
                    m_nDIALOG_HEIGHT = 570;
                }
                else
                    m_nDIALOG_HEIGHT = 550;

                m_nICON_PANEL_WIDTH = 120;
                m_nICON_PANEL_HEIGHT = 380;

                m_nBUTTONS_PANEL_WIDTH = 400;
                m_nBUTTONS_PANEL_HEIGHT = 50;

                m_nMARGIN_PANEL_WIDTH = 10;
                m_nMARGIN_PANEL_HEIGHT = m_nICON_PANEL_HEIGHT;

                m_nBUTTONS_SPACE = 15;
                break;

            default:
                m_nDIALOG_WIDTH = 460;
                m_nDIALOG_HEIGHT = 490;

                m_nICON_PANEL_WIDTH = 120;
                m_nICON_PANEL_HEIGHT = 380;

                m_nBUTTONS_PANEL_WIDTH = 400;
                m_nBUTTONS_PANEL_HEIGHT = 50;

                m_nMARGIN_PANEL_WIDTH = 10;
                m_nMARGIN_PANEL_HEIGHT = m_nICON_PANEL_HEIGHT;

                m_nBUTTONS_SPACE = 5;
                break;
        }

        // Border for labelDivider, made here because jbInit needs it and this method runs before
        // jbInit.
        m_borderEtched = new EtchedBorder(
            EtchedBorder.RAISED, Color.white,
            new Color(148, 145, 140));

        m_bInitParamsAreSet = true;
    }

    /**
     * Stores the modal flag, clears the finished state and builds the dialog. Any exception from
     * jbInit is printed, and the dialog is left as far as the build got.
     */
    private void initialize( Frame aFrame, boolean bModal )
    {
        try
        {
            m_bModal = bModal;
            // Cleared here, so the dialog reports success only after OK has saved without error.
            m_bFinishedOK = false;

            jbInit( aFrame );
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
    }

    private void jbInit( Frame aFrame )
        throws Exception
    {
        // Modality comes from the constructor argument saved by initialize.
        setModal( m_bModal );

        setResizable( false );
        setTitle("Project Settings");
        // The size is fixed, and the dialog is not resizable, before it is positioned, so
        // setLocationRelativeTo centers a dialog of its final size over the parent.
        setBounds(0, 0, m_nDIALOG_WIDTH, m_nDIALOG_HEIGHT);
        getContentPane().setLayout( new BorderLayout( ) );

        //====================== Panel with icons
        setLocationRelativeTo( getParent() );

        // Icons panel
        jPanelIcons.setMaximumSize(
            new Dimension( m_nICON_PANEL_WIDTH, m_nICON_PANEL_HEIGHT ) );
        // The icon column is fixed in size through its minimum, preferred and maximum sizes.
        jPanelIcons.setMinimumSize(
            new Dimension( m_nICON_PANEL_WIDTH, m_nICON_PANEL_HEIGHT ) );
        jPanelIcons.setPreferredSize(
            new Dimension( m_nICON_PANEL_WIDTH, m_nICON_PANEL_HEIGHT ) );
        jPanelIcons.setLayout( new BorderLayout( ) );
        // Margin to the west of icon panel
        JPanel jMarginW = new JPanel();
        // Narrow margins to the west and east of the icon column.
        jMarginW.setPreferredSize(
            new Dimension( m_nMARGIN_PANEL_WIDTH, m_nMARGIN_PANEL_WIDTH ) );
        jMarginW.setLayout( new FlowLayout() );
        jPanelIcons.add( jMarginW, BorderLayout.WEST );
        // Margin to the east of icon panel
        JPanel jMarginE = new JPanel();
        jMarginE.setPreferredSize(
            new Dimension( m_nMARGIN_PANEL_WIDTH, m_nMARGIN_PANEL_WIDTH ) );
        jMarginE.setLayout( new FlowLayout() );
        jPanelIcons.add( jMarginE, BorderLayout.EAST );
        // Buttons box
        JPanel jButtonsPanel = new JPanel();
        jButtonsPanel.setLayout(
            new BoxLayout( jButtonsPanel, BoxLayout.Y_AXIS ) );
        // The icon buttons sit in a lowered bevel box, stacked vertically.
        jButtonsPanel.setBorder( BorderFactory.createLoweredBevelBorder() );

        // One mouse listener shared by all icon buttons.
        WCFrame.WCButtonMouseListener   cMouseListener =
            new WCFrame.WCButtonMouseListener();

        // General icon button
        buttonGeneral.setText("General");
        // Each icon button shows its label under the icon, paints no border, and reports its
        // ACTION_PAGE_ command to this dialog's actionPerformed.
        buttonGeneral.setIcon(new ImageIcon(
            WCClass.getImageResource("dlg/project_general.png")) );
        buttonGeneral.setAlignmentX( JButton.CENTER_ALIGNMENT );
        buttonGeneral.setVerticalTextPosition( SwingConstants.BOTTOM );
        buttonGeneral.setHorizontalTextPosition( SwingConstants.CENTER );
        buttonGeneral.setBorderPainted( false );
        buttonGeneral.setActionCommand( ACTION_PAGE_GENERAL );
        buttonGeneral.addActionListener( this );
        buttonGeneral.addMouseListener( cMouseListener );

        // Download icon button
        buttonDownload.setText("Download");
        buttonDownload.setIcon(new ImageIcon(
            WCClass.getImageResource("dlg/project_download.png")) );
        buttonDownload.setAlignmentX( JButton.CENTER_ALIGNMENT );
        buttonDownload.setVerticalTextPosition( SwingConstants.BOTTOM );
        buttonDownload.setHorizontalTextPosition( SwingConstants.CENTER );
        buttonDownload.setBorderPainted( false );
        buttonDownload.setActionCommand( ACTION_PAGE_DOWNLOAD );
        buttonDownload.addActionListener( this );
        buttonDownload.addMouseListener( cMouseListener );

        // Contents icon button
        buttonContents.setText("Contents");
        buttonContents.setIcon(new ImageIcon(
            WCClass.getImageResource("dlg/project_contents.png")) );
        buttonContents.setAlignmentX( JButton.CENTER_ALIGNMENT );
        buttonContents.setVerticalTextPosition( SwingConstants.BOTTOM );
        buttonContents.setHorizontalTextPosition( SwingConstants.CENTER );
        buttonContents.setBorderPainted( false );
        buttonContents.setActionCommand( ACTION_PAGE_CONTENTS );
        buttonContents.addActionListener( this );
        buttonContents.addMouseListener( cMouseListener );

        // Advanced icon button
        buttonAdvanced.setText("Advanced");
        buttonAdvanced.setIcon(new ImageIcon(
            WCClass.getImageResource("dlg/project_advanced.png")) );
        buttonAdvanced.setAlignmentX( JButton.CENTER_ALIGNMENT );
        buttonAdvanced.setVerticalTextPosition( SwingConstants.BOTTOM );
        buttonAdvanced.setHorizontalTextPosition( SwingConstants.CENTER );
        buttonAdvanced.setBorderPainted( false );
        buttonAdvanced.setActionCommand( ACTION_PAGE_ADVANCED );
        buttonAdvanced.addActionListener( this );
        buttonAdvanced.addMouseListener( cMouseListener );

        // Pro settings icon button
        if ( WCClass.getProductType() == 1 )
        {
            // The Pro button exists in all cases, but is configured and placed only when product
            // type is 1.
            buttonPro.setText("Pro Settings");
            buttonPro.setIcon(new ImageIcon(
                WCClass.getImageResource("dlg/project_pro.png")) );
            buttonPro.setAlignmentX( JButton.CENTER_ALIGNMENT );
            buttonPro.setVerticalTextPosition( SwingConstants.BOTTOM );
            buttonPro.setHorizontalTextPosition( SwingConstants.CENTER );
            buttonPro.setBorderPainted( false );
            buttonPro.setActionCommand( ACTION_PAGE_PRO );
            buttonPro.addActionListener( this );
            buttonPro.addMouseListener( cMouseListener );
        }

        // Place buttons
        jButtonsPanel.add( Box.createRigidArea(
            new Dimension( 0, m_nBUTTONS_SPACE ) ), null );
        // A gap of m_nBUTTONS_SPACE goes before each button, including the first.
        jButtonsPanel.add(buttonGeneral);

        jButtonsPanel.add( Box.createRigidArea(
            new Dimension( 0, m_nBUTTONS_SPACE ) ), null );
        jButtonsPanel.add(buttonDownload);

        jButtonsPanel.add( Box.createRigidArea(
            new Dimension( 0, m_nBUTTONS_SPACE ) ), null );
        jButtonsPanel.add(buttonContents);

        jButtonsPanel.add( Box.createRigidArea(
            new Dimension( 0, m_nBUTTONS_SPACE ) ), null );
        jButtonsPanel.add(buttonAdvanced);

        if ( WCClass.getProductType() == 1 )
        {
            jButtonsPanel.add( Box.createRigidArea(
                new Dimension( 0, m_nBUTTONS_SPACE ) ), null );
            jButtonsPanel.add(buttonPro);
        }

        jPanelIcons.add( jButtonsPanel, BorderLayout.CENTER );

        //====================== Panel with buttons (OK, Cancel, etc.)
        jPanelButtons.setPreferredSize(
            new Dimension( m_nBUTTONS_PANEL_WIDTH,
            m_nBUTTONS_PANEL_HEIGHT ) );
        // OK and Cancel row, with buttons 15 pixels apart.
        FlowLayout  flowLayoutPanelButtons = new FlowLayout( );
        jPanelButtons.setLayout( flowLayoutPanelButtons );
        flowLayoutPanelButtons.setHgap( 15 );
        flowLayoutPanelButtons.setVgap( 5 );
        getContentPane().add( jPanelButtons, BorderLayout.SOUTH );

        // The divider is a 2 pixel tall label, 20 pixels narrower than the dialog, drawn by its
        // etched border.
        labelDivider.setMaximumSize(
            new Dimension( m_nDIALOG_WIDTH - 20, 2 ) );
        labelDivider.setMinimumSize(
            new Dimension( m_nDIALOG_WIDTH - 20, 2 ) );
        labelDivider.setPreferredSize(
            new Dimension( m_nDIALOG_WIDTH - 20, 2 ) );
            
        labelDivider.setToolTipText("");
        labelDivider.setBorder( m_borderEtched );
        // The icon column goes at the west of the content pane.
        getContentPane().add( jPanelIcons, BorderLayout.WEST );

        // Add buttons
        buttonOK.setText( "OK" );
        buttonOK.addActionListener(
            new java.awt.event.ActionListener()
            {
                public void actionPerformed( ActionEvent e )
                {
                    buttonOK_actionPerformed( e );
                }
            } );
        buttonCancel.setText("Cancel");
        buttonCancel.addActionListener(
            new java.awt.event.ActionListener()
            {
                public void actionPerformed( ActionEvent e )
                {
                    buttonCancel_actionPerformed( e );
                }
            } );
        // Divider first, then the two buttons; FlowLayout places them in the order they are added.
        jPanelButtons.add( labelDivider );

        // On OS_WINDOWS, OK comes before Cancel and the row is centered. On other systems, Cancel
        // comes first and the row is right aligned.
        if ( WCClass.getOsType() == WCClass.OS_WINDOWS )
        {
            jPanelButtons.add( buttonOK, null );
            jPanelButtons.add( buttonCancel, null );

            ( (FlowLayout)jPanelButtons.getLayout() ).
                setAlignment( FlowLayout.CENTER );
        }
        else
        {
            jPanelButtons.add( buttonCancel, null );
            jPanelButtons.add( buttonOK, null );

            ( (FlowLayout)jPanelButtons.getLayout() ).
                setAlignment( FlowLayout.RIGHT );
        }

        // Pressing Enter in the dialog triggers OK.
        getRootPane().setDefaultButton( buttonOK );

        // East margin as tall as the icon column; a small square margin goes to the north.
        jPanelMargin.setMaximumSize(
            new Dimension( m_nMARGIN_PANEL_WIDTH, m_nMARGIN_PANEL_HEIGHT ) );
        jPanelMargin.setMinimumSize(
            new Dimension( m_nMARGIN_PANEL_WIDTH, m_nMARGIN_PANEL_HEIGHT ) );
        jPanelMargin.setPreferredSize(
            new Dimension( m_nMARGIN_PANEL_WIDTH, m_nMARGIN_PANEL_HEIGHT ) );
        jPanelMargin.setLayout( new FlowLayout() );
        getContentPane().add( jPanelMargin, BorderLayout.EAST );

        JPanel jPanelMarginN = new JPanel();
        jPanelMarginN.setMaximumSize(
            new Dimension( m_nMARGIN_PANEL_WIDTH, m_nMARGIN_PANEL_WIDTH ) );
        jPanelMarginN.setMinimumSize(
            new Dimension( m_nMARGIN_PANEL_WIDTH, m_nMARGIN_PANEL_WIDTH ) );
        jPanelMarginN.setPreferredSize(
            new Dimension( m_nMARGIN_PANEL_WIDTH, m_nMARGIN_PANEL_WIDTH ) );
        jPanelMarginN.setLayout( new FlowLayout() );
        getContentPane().add( jPanelMarginN, BorderLayout.NORTH );

        //====================== Central panel
        JPanel jPanelTitle = new JPanel();
        // Title strip above the page, three margins tall.
        jPanelTitle.setPreferredSize(
            new Dimension( m_nMARGIN_PANEL_WIDTH, 3 * m_nMARGIN_PANEL_WIDTH ) );
        jPanelTitle.setLayout( new FlowLayout() );
        jPanelTitle.setBorder( BorderFactory.createEtchedBorder() );
        jPanelTitle.add( m_jPageTitle );
        m_jPageTitle.setText( "" );

        // The page holder uses FlowLayout, so each page is shown at its preferred size.
        m_jPanelPage.setLayout( new FlowLayout() );
        m_jPanelPage.setBorder( BorderFactory.createRaisedBevelBorder() );

        jPanelCenter.setLayout( new BorderLayout( ) );
        jPanelCenter.add( jPanelTitle, BorderLayout.NORTH );
        jPanelCenter.add( m_jPanelPage, BorderLayout.CENTER );

        // The page area fills the center, between the icon column and the east margin.
        getContentPane().add( jPanelCenter, BorderLayout.CENTER );

        // Pages get the owner frame here, because they were built before it was known. The Pro
        // page gets it only when that page can be shown.
        pageGeneral.m_Frame = aFrame;
        pageDownload.m_Frame = aFrame;
        pageContents.m_Frame = aFrame;
        pageAdvanced.m_Frame = aFrame;
        if ( WCClass.getProductType() == 1 )
        {
            pagePro.m_Frame = aFrame;
        }

        // On OS_MAC, the icon column, its buttons and the title strip take the color from
        // WCClass.getNewBackgroundColor.
        if ( WCClass.getOsType() == WCClass.OS_MAC )
        {
            Color colorBackground = WCClass.getNewBackgroundColor();
            jButtonsPanel.setBackground( colorBackground );
            buttonGeneral.setBackground( colorBackground );
            buttonDownload.setBackground( colorBackground );
            buttonContents.setBackground( colorBackground );
            buttonAdvanced.setBackground( colorBackground );
            if ( WCClass.getProductType() == 1 )
            {
                buttonPro.setBackground( colorBackground );
            }
            jPanelTitle.setBackground( colorBackground );
        }

    } // jbInit()

    /**
     * Public way to change the page. It saves the page being left, and does nothing when the index
     * is out of range or the save fails.
     */
    public void setShownPage( int nPageIndex )
    {
        switchPages( nPageIndex, false );
    }

    /**
     * Saves the page being left, then loads and shows the new one. Returns false for an index
     * outside 0 to m_nPageQuant - 1 or a failed save, and true when the page is shown or is
     * already current. With bInit true, nothing is saved and the same-page check is skipped; that
     * is what lets the constructor load page 0 although m_nCurPageIndex already starts at 0.
     */
    private boolean switchPages( int nPageIndex,
                                 boolean bInit )
    {
        if ( nPageIndex < 0 ||
             nPageIndex > m_nPageQuant - 1 )
        {
            return false;
        }

        AbstractPagePanel pagePanel = null;

        if ( !bInit )
        {
            if ( nPageIndex == m_nCurPageIndex )
                return true;

            //-- Save data model
            switch ( m_nCurPageIndex )
            {
                // The panel of the page being left, so its edits are saved before anything
                // changes.
                case 0 : pagePanel = pageGeneral; break;
                case 1 : pagePanel = pageDownload; break;
                case 2 : pagePanel = pageContents; break;
                case 3 : pagePanel = pageAdvanced; break;
                case 4 : pagePanel = pagePro; break;
                default : return false;
            }
            // The write back goes straight into m_wcProjectData, the caller's own object. Cancel
            // does not undo values saved here. If parsing fails, this returns before the title,
            // the page or m_nCurPageIndex change.
            if ( !savePageData( pagePanel ) )
                return false;
        }

        //-- Change title and body
        String      strTitle;

        switch ( nPageIndex )
        {
            // Title text and panel of the page being entered.
            case 0 : 
                strTitle = "General";
                pagePanel = pageGeneral; 
                break;
            case 1 : 
                strTitle = "Download";
                pagePanel = pageDownload; 
                break;
            case 2 : 
                strTitle = "Contents";
                pagePanel = pageContents; 
                break;
            case 3 : 
                strTitle = "Advanced";
                pagePanel = pageAdvanced; 
                break;
            case 4 : 
                strTitle = "Pro Settings";
                pagePanel = pagePro; 
                break;
            default : return false;
        }

        // Loading runs before enabling, because enabled states depend on the loaded check boxes
        // and combo selection.
        pagePanel.updateData( false );
        pagePanel.enableControls();

        m_jPageTitle.setText( strTitle );
        // The holder keeps only the new page.
        m_jPanelPage.removeAll();
        m_jPanelPage.add( pagePanel );
        pagePanel.repaint();
        // On the event thread, the page is queued for revalidation so its layout is redone under
        // its new parent. Then the whole holder area is repainted.
        if( SwingUtilities.isEventDispatchThread() ) 
        { 
            RepaintManager.currentManager( pagePanel ).
                addInvalidComponent( pagePanel ); 
        } 
        m_jPanelPage.repaint( m_jPanelPage.getBounds() );

        //-- Save current page index
        m_nCurPageIndex = nPageIndex;

        return true;
    }

    /**
     * Maps an icon button's command to a page index. Commands are compared with ==, which matches
     * because each button's command was set to the very same constant. Any other command is
     * ignored.
     */
    public void actionPerformed( ActionEvent e )
    {
        int nPageIndex = -1;

        if ( e.getActionCommand() == ACTION_PAGE_GENERAL )
            nPageIndex = 0;
        else if ( e.getActionCommand() == ACTION_PAGE_DOWNLOAD )
            nPageIndex = 1;
        else if ( e.getActionCommand() == ACTION_PAGE_CONTENTS )
            nPageIndex = 2;
        else if ( e.getActionCommand() == ACTION_PAGE_ADVANCED )
            nPageIndex = 3;
        else if ( e.getActionCommand() == ACTION_PAGE_PRO )
            nPageIndex = 4;
        else
            nPageIndex = -1; // Wrong action

        // -1 means the command was not a page command.
        if ( nPageIndex != -1 )
            switchPages( nPageIndex, false );
    }

    ///////////////////////

    private void buttonOK_actionPerformed( ActionEvent e )
    {
        // The current page is saved before dispose. After a parse failure the dialog stays open
        // and getFinishedOK stays false.
        finishedOK();
        if ( m_bFinishedOK )
            this.dispose();
    }

    /**
     * Closes without writing the current page back, and m_bFinishedOK stays false.
     */
    private void buttonCancel_actionPerformed( ActionEvent e )
    {
        this.dispose();
    }

    /**
     * Saves only the page on screen, because switchPages saved every other visited page when it
     * was left. On a parse error, m_bFinishedOK stays false.
     */
    protected void finishedOK()
    {
        AbstractPagePanel pagePanel = null;

        //-- Save data model
        switch ( m_nCurPageIndex )
        {
            case 0 : pagePanel = pageGeneral; break;
            case 1 : pagePanel = pageDownload; break;
            case 2 : pagePanel = pageContents; break;
            case 3 : pagePanel = pageAdvanced; break;
            case 4 : pagePanel = pagePro; break;
            default : return;
        }
        if ( !savePageData( pagePanel ) )
            return;

        m_bFinishedOK = true;
    }

    /**
     * Writes the page back into the project. Text that is not a number in a number field puts
     * the project back as it was before and asks for a number; the page stays as typed.
     */
    private boolean savePageData( AbstractPagePanel pagePanel )
    {
        // Snapshot of the project taken before writing, because updateData(true) assigns fields
        // one at a time and may throw partway through.
        WCProject wcSavedData = new WCProject();
        wcSavedData.copyProjectData( m_wcProjectData );

        try
        {
            pagePanel.updateData( true );
        }
        catch ( NumberFormatException e )
        {
            // Only NumberFormatException is caught here. The snapshot is copied back over the
            // project, undoing fields the page wrote before the failure.
            m_wcProjectData.copyProjectData( wcSavedData );
            JOptionPane.showMessageDialog( this, "Please enter a number.",
                WCClass.getProgramTitle(), JOptionPane.WARNING_MESSAGE );
            return false;
        }

        return true;
    }

    /**
     * True only after OK has saved the current page without a parse error.
     */
    public boolean getFinishedOK()
    {
        return m_bFinishedOK;
    }

} // class WCProjectSettings
