package wc;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.Timer;

/**
 * Download Panel. The panel includes all
 * dynamic GUI elements to shown the download
 * progress.
 *
 */
public class WCDownloadPanel extends JPanel implements ActionListener {

    // Constants defining that GUI should be updated.
    static final int UPDATE_NOTHING = 0;
    /**
     * Each flag is a distinct power of two, so flags can be OR'ed together for
     * updateDownloadInfoTable. updateDownloadInfo accepts only a single flag.
     */
    static final int UPDATE_FILENAME = 0x0001;
    static final int UPDATE_FILESIZE = 0x0002;
    static final int UPDATE_FILESTATUS = 0x0004;
    static final int UPDATE_FILESQUANT = 0x0008;
    static final int UPDATE_TOTALSIZE = 0x0010;
    static final int UPDATE_DOWNLDSTATUS = 0x0020;
    static final int UPDATE_SPEED = 0x0040;
    static final int UPDATE_FILESFOUND = 0x0080;
    static final int UPDATE_FILTERED = 0x0100;
    static final int UPDATE_ERRORS = 0x0200;
    static final int UPDATE_DOWNLDSIZE = 0x0400;
    static final int UPDATE_ELAPSED = 0x0800;
    static final int UPDATE_REMAINIG = 0x1000;

    // Special values for updateDownloadSpeed().
    static final int DOWNLOAD_SPEED_INIT = -1;
    static final int DOWNLOAD_SPEED_CLEAN = -2;

    // Default margins.
    static final int MARGIN_PANEL_WIDTH = 10;
    static final int MARGIN_PANEL_HEIGHT = 10;

    // GUI elements.
    // Download info table.
    public WCDownloadTable m_wcDownloadTable;
    // Time elements.
    private JTextField m_tfElapsed;
    private JTextField m_tfRemaining;
    // Download elems.
    private JTextField m_tfStatus;
    // Download stat elems.
    private JTextField m_tfFound;
    private JTextField m_tfProcessed;
    private JTextField m_tfFiltered;
    private JTextField m_tfErrors;
    private JTextField m_tfSpeed;
    private JTextField m_tfAvgSpeed;
    private JTextField m_tfDownloaded;
    private JTextField m_tfTotalSize;

    // Other members.
    // Download speed.
    private int m_nBytesRead;     // Read bytes downloaded during the time interval.
    private long m_lTotalBytes;   // Total downloaded bytes.
    private double m_dSpeed;      // Current speed (in KB).
    private int m_nFound;
    private int m_nProcessed;
    private int m_nFiltered;
    private int m_nErrors;
    private Timer m_Timer;
    private Date m_cStartTime;

    private WCPlotCtrl m_cPlotCtrl;


    /** Constructor. */
    public WCDownloadPanel() {
        // The timer is created here but not started. Only updateDownloadSpeed(DOWNLOAD_SPEED_INIT)
        // starts it, and only DOWNLOAD_SPEED_CLEAN stops it.
        super();

        createComponents();

        m_nBytesRead = 0;
        m_lTotalBytes = 0;
        m_dSpeed = 0.0;
        m_nFound = 0;
        m_nProcessed = 0;
        m_nFiltered = 0;
        m_nErrors = 0;

        // Create timer to update speed and elapsed time every second.
        m_Timer = new Timer(1000, this);
    }


    /** Add all elements to the dialog. */
    private void createComponents() {
        setLayout( new BorderLayout() );
        setBorder( BorderFactory.createEmptyBorder() );

        Color colorBackground = WCClass.getNewBackgroundColor();


        // Margins around the panel.
        for (int i = 0; i < 4; ++i) {
          // Four fixed 10x10 panels fill the north, west, east and south border slots and act as
          // margins around the center panel. The default case is never reached.
          JPanel jPanelMargin = new JPanel();
          jPanelMargin.setMaximumSize( new Dimension(MARGIN_PANEL_WIDTH,MARGIN_PANEL_HEIGHT) );
          jPanelMargin.setMinimumSize(new Dimension(MARGIN_PANEL_WIDTH,MARGIN_PANEL_HEIGHT));
          jPanelMargin.setPreferredSize( new Dimension(MARGIN_PANEL_WIDTH,MARGIN_PANEL_HEIGHT) );
          jPanelMargin.setLayout( new FlowLayout() );

          String strLocation;
          switch (i) {
              case 0: strLocation = BorderLayout.NORTH; break;
              case 1: strLocation = BorderLayout.WEST; break;
              case 2: strLocation = BorderLayout.EAST; break;
              case 3: strLocation = BorderLayout.SOUTH; break;
              default: strLocation = BorderLayout.NORTH; break;
          }

          // The new background color is used only for OS type 1.
          if ( WCClass.getOsType() == WCClass.OS_MAC ) {
              jPanelMargin.setBackground( colorBackground );
          }

          add(jPanelMargin, strLocation);
        }


        JPanel jPanel;
        Dimension dim;

        // Create central panel.
        JPanel jPanelCenter = new JPanel();
        jPanelCenter.setLayout(new BoxLayout(jPanelCenter, BoxLayout.Y_AXIS));
        jPanelCenter.setBorder( BorderFactory.createEmptyBorder() );

        if ( WCClass.getOsType() == WCClass.OS_MAC ) {
            jPanelCenter.setBackground( colorBackground );
        }

        add(jPanelCenter, BorderLayout.CENTER);


        // Add all panels in the order from top to bottom.

        /***** PLOT PANEL *****/
        JPanel jPlotPanel = new JPanel();
        jPlotPanel.setBorder( BorderFactory.createLoweredBevelBorder() );
        jPlotPanel.setLayout(new BoxLayout(jPlotPanel, BoxLayout.Y_AXIS));


        jPanel = new JPanel();
        jPanel.setBorder(BorderFactory.createEmptyBorder( 0, 0, 0, 0) );
        jPanel.setLayout( new BoxLayout( jPanel, BoxLayout.Y_AXIS) );

        m_cPlotCtrl = new WCPlotCtrl();
        jPanel.add(m_cPlotCtrl);

        dim = m_cPlotCtrl.getPreferredSize();
        // The plot gets a fixed height of 100. The maximum width of Short.MAX_VALUE lets the
        // Y-axis BoxLayout stretch it across but never taller.
        dim.height = 100;
        jPanel.setPreferredSize( dim );
        jPanel.setMinimumSize(dim);
        jPanel.setMaximumSize(   new Dimension( Short.MAX_VALUE, dim.height) );
        jPlotPanel.add( jPanel);

        jPanelCenter.add(jPlotPanel);

        jPanelCenter.add( Box.createRigidArea(new Dimension(0,MARGIN_PANEL_HEIGHT)) );


        /***** TIME ELEMENTS *****/
        JLabel jLabel;
        JPanel jTimePanel = new JPanel();
        jTimePanel.setBorder( BorderFactory.createRaisedBevelBorder() );
        jTimePanel.setLayout(new BoxLayout(jTimePanel, BoxLayout.Y_AXIS));

        jPanel = new JPanel();
        jPanel.setBorder(BorderFactory.createEmptyBorder( 5, 5, 5, 5) );
        // Five columns, each row laid out as label, field, empty spacer, label, field. Zero rows
        // lets the grid add rows as needed.
        jPanel.setLayout( new GridLayout(0,5,5,5) );

        if ( WCClass.getOsType() == WCClass.OS_MAC ) {
            jPanel.setBackground( colorBackground );
        }

        jLabel = new JLabel("Elapsed time");
        jLabel.setHorizontalAlignment( SwingConstants.RIGHT );
        jPanel.add(jLabel);
        m_tfElapsed = new JTextField();
        // Fields are disabled so the user cannot edit them. The disabled text color sets how the
        // time values look.
        m_tfElapsed.setEnabled(false);
        m_tfElapsed.setDisabledTextColor( new Color(128, 91, 170) );
        m_tfElapsed.setFont (new Font ("Courier",Font.BOLD,16));
        jPanel.add(m_tfElapsed);
        // Empty label that fills the spacer column.
        jLabel = new JLabel("");
        jPanel.add(jLabel);

        jLabel = new JLabel("Remaining time");
        jLabel.setHorizontalAlignment( SwingConstants.RIGHT );
        jPanel.add(jLabel);
        m_tfRemaining = new JTextField();
        m_tfRemaining.setEnabled(false);
        m_tfRemaining.setDisabledTextColor( new Color(52, 149, 55) );
        m_tfRemaining.setFont (new Font ("Courier",Font.BOLD,16));
        jPanel.add(m_tfRemaining);

        dim = m_tfElapsed.getPreferredSize();
        // Row height is the field height plus 10 for the 5-pixel border on top and bottom.
        dim.height += 10;
        jPanel.setPreferredSize( dim );
        jPanel.setMinimumSize(dim);
        jPanel.setMaximumSize(   new Dimension( Short.MAX_VALUE, dim.height) );
        jTimePanel.add( jPanel);

        jPanelCenter.add(jTimePanel);

        jPanelCenter.add( Box.createRigidArea(new Dimension(0,MARGIN_PANEL_HEIGHT)) );

        /***** STATUS MESSAGE *****/
        JPanel jDownloadPanel = new JPanel();
        jDownloadPanel.setBorder( BorderFactory.createRaisedBevelBorder() );
        jDownloadPanel.setLayout(new BoxLayout(jDownloadPanel, BoxLayout.Y_AXIS));

        jPanel = new JPanel();
        jPanel.setBorder(BorderFactory.createEmptyBorder( 5, 5, 5, 5) );
        jPanel.setLayout( new BoxLayout(jPanel, BoxLayout.X_AXIS) );

        if ( WCClass.getOsType() == WCClass.OS_MAC ) {
            jPanel.setBackground( colorBackground );
        }

        jLabel = new JLabel("Status");
        jPanel.add( jLabel );
        jPanel.add( Box.createRigidArea( new Dimension(5,0) ));
        m_tfStatus = new JTextField();
        m_tfStatus.setEnabled(false);
        // The size is taken from the field before it is added. The panel gets that height plus 10,
        // and its maximum width lets the field stretch across.
        dim = m_tfStatus.getPreferredSize();
        dim.height += 10;
        jPanel.add(m_tfStatus);
        jPanel.setPreferredSize( dim );
        jPanel.setMinimumSize(dim);
        jPanel.setMaximumSize(   new Dimension( Short.MAX_VALUE, dim.height) );
        jDownloadPanel.add( jPanel);

        jPanelCenter.add(jDownloadPanel);

        jPanelCenter.add( Box.createRigidArea(new Dimension(0,MARGIN_PANEL_HEIGHT)) );

        /***** DOWNLOAD INFO *****/
        // Add table with download progress info.
        m_wcDownloadTable = new WCDownloadTable();
        JScrollPane jScrollPane = new JScrollPane( m_wcDownloadTable );
        dim = m_wcDownloadTable.getPreferredSize();
        // Leaves 20 extra pixels of height beyond the table's own preferred size.
        dim.height += 20;
        jScrollPane.setPreferredSize( dim );

        jScrollPane.setBorder( BorderFactory.createEmptyBorder() );

        if ( WCClass.getOsType() == WCClass.OS_MAC ) {
            m_wcDownloadTable.setBorder( BorderFactory.createEmptyBorder() );
            jScrollPane.setBorder( BorderFactory.createLoweredBevelBorder() );
        }
        else {
            m_wcDownloadTable.setBorder( BorderFactory.createEtchedBorder() );
            jScrollPane.setBorder( BorderFactory.createEmptyBorder() );
        }

        jPanelCenter.add(jScrollPane);

        jPanelCenter.add( Box.createRigidArea(new Dimension(0,MARGIN_PANEL_HEIGHT)) );

        /***** ANOTHER DOWNLOAD STAT *****/
        JPanel jStatPanel = new JPanel();
        jStatPanel.setBorder( BorderFactory.createRaisedBevelBorder() );
        jStatPanel.setLayout( new BoxLayout( jStatPanel, BoxLayout.Y_AXIS) );

        if ( WCClass.getOsType() == WCClass.OS_MAC ) {
            jStatPanel.setBackground( colorBackground );
        }

        jPanel = new JPanel();
        jPanel.setBorder(BorderFactory.createEmptyBorder( 5, 5, 5, 5) );
        jPanel.setLayout( new GridLayout(0,5,5,5) );

        if ( WCClass.getOsType() == WCClass.OS_MAC ) {
            jPanel.setBackground( colorBackground );
        }

        jLabel = new JLabel("Found");
        jLabel.setHorizontalAlignment( SwingConstants.RIGHT );
        jPanel.add(jLabel);
        m_tfFound = new JTextField();
        m_tfFound.setEnabled(false);
        jPanel.add(m_tfFound);

        jLabel = new JLabel("");
        jPanel.add(jLabel);

        jLabel = new JLabel("Speed");
        jLabel.setHorizontalAlignment( SwingConstants.RIGHT );
        jPanel.add(jLabel);
        m_tfSpeed = new JTextField();
        m_tfSpeed.setEnabled(false);
        jPanel.add(m_tfSpeed);

        jLabel = new JLabel("Processed");
        jLabel.setHorizontalAlignment( SwingConstants.RIGHT );
        jPanel.add(jLabel);
        m_tfProcessed = new JTextField();
        m_tfProcessed.setEnabled(false);
        jPanel.add(m_tfProcessed);

        jLabel = new JLabel("");
        jPanel.add(jLabel);

        jLabel = new JLabel("Avg Speed");
        jLabel.setHorizontalAlignment( SwingConstants.RIGHT );
        jPanel.add(jLabel);
        m_tfAvgSpeed = new JTextField();
        m_tfAvgSpeed.setEnabled(false);
        jPanel.add(m_tfAvgSpeed);

        jLabel = new JLabel("Filtered");
        jLabel.setHorizontalAlignment( SwingConstants.RIGHT );
        jPanel.add(jLabel);
        m_tfFiltered = new JTextField();
        m_tfFiltered.setEnabled(false);
        jPanel.add(m_tfFiltered);

        jLabel = new JLabel("");
        jPanel.add(jLabel);

        jLabel = new JLabel("Downloaded");
        jLabel.setHorizontalAlignment( SwingConstants.RIGHT );
        jPanel.add(jLabel);
        m_tfDownloaded = new JTextField();
        m_tfDownloaded.setEnabled(false);
        jPanel.add(m_tfDownloaded);

        jLabel = new JLabel("Errors");
        jLabel.setHorizontalAlignment( SwingConstants.RIGHT );
        jPanel.add(jLabel);
        m_tfErrors = new JTextField();
        m_tfErrors.setEnabled(false);
        jPanel.add(m_tfErrors);

        jLabel = new JLabel("");
        jPanel.add(jLabel);

        jLabel = new JLabel("Total Size");
        jLabel.setHorizontalAlignment( SwingConstants.RIGHT );
        jPanel.add(jLabel);
        m_tfTotalSize = new JTextField();
        m_tfTotalSize.setEnabled(false);
        jPanel.add(m_tfTotalSize);

        dim = m_tfSpeed.getPreferredSize();
        dim.height += 5;
        // The stat grid has four rows. Each row takes the field height plus 5 for the grid gap, so
        // the panel height is four times that.
        dim.height *= 4;
        jPanel.setPreferredSize( dim );
        jPanel.setMinimumSize(dim);
        jPanel.setMaximumSize(   new Dimension( Short.MAX_VALUE, dim.height) );
        jStatPanel.add( jPanel);

        jPanelCenter.add(jStatPanel);
    }

    /**
     * Update download info table.
     * @param strURL Row ID / URL.
     * @param strFileSize File info: total file size to be downloaded.
     * @param strFileStatus File info: downloaded size.
     * @param nThreadIndex Thread index.
     * @param nUpdateFlag Combination of flags indicating which fields should be updated.
     *        Flags can be cumulated together to update several fields simultaneously.
     * @return false if row with specified URL does not found
     *         or something went wrong.
     */
    public boolean updateDownloadInfoTable( String strURL, String strFileSize, String strFileStatus, int nThreadIndex, int nUpdateFlag ) {
        // NOTE: URL is row ID.
        // Update for specified row.
        return m_wcDownloadTable.updateRow( strURL, strFileSize, strFileStatus, nThreadIndex, nUpdateFlag );
    }

    /**
     * Clean download info table.
     * @return false if something went wrong.
     */
    public boolean cleanDownloadInfoTable() {
        return m_wcDownloadTable.cleanAllRows();
    }

    /**
     * Update one of specified download info. Following entities can be updated:
     * <ul>
     *      <li> {@link #UPDATE_FILESQUANT},
     *      <li> {@link #UPDATE_TOTALSIZE},
     *      <li> {@link #UPDATE_DOWNLDSTATUS},
     *      <li> {@link #UPDATE_SPEED},
     *      <li> {@link #UPDATE_FILESFOUND},
     *      <li> {@link #UPDATE_FILTERED},
     *      <li> {@link #UPDATE_ERRORS},
     *      <li> {@link #UPDATE_DOWNLDSIZE},
     *      <li> {@link #UPDATE_ELAPSED},
     *      <li> {@link #UPDATE_REMAINIG}
     * </ul>.
     * @param strData New data that should be set for specified element.
     * @param nUpdateFlag Flag indicating which field should be updated.
                Only one field can be updated.
     * @return false if something went wrong.
    */
    public boolean updateDownloadInfo(String strData, int nUpdateFlag){
        // Get specified element.
        JTextField jTextField;
        // A combined flag, or UPDATE_NOTHING and the table-only flags, falls to default and
        // returns false.
        switch (nUpdateFlag)
        {
            case UPDATE_FILESQUANT:
                 jTextField = m_tfProcessed;
                 // For the count flags, strData must parse as an int. Otherwise
                 // NumberFormatException is thrown before any text is set. These counts drive the
                 // remaining-time estimate.
                 m_nProcessed = Integer.parseInt(strData);
                 break;
            case UPDATE_TOTALSIZE:
                jTextField = m_tfTotalSize;
                break;
            case UPDATE_DOWNLDSTATUS:
                jTextField = m_tfStatus;
                break;
            case UPDATE_SPEED:
                jTextField = m_tfSpeed;
                break;
            case UPDATE_FILESFOUND:
                jTextField = m_tfFound;
                m_nFound = Integer.parseInt(strData);
                break;
            case UPDATE_FILTERED:
                jTextField = m_tfFiltered;
                m_nFiltered = Integer.parseInt(strData);
                break;
            case UPDATE_ERRORS:
                jTextField = m_tfErrors;
                m_nErrors = Integer.parseInt(strData);
                break;
            case UPDATE_DOWNLDSIZE:
                jTextField = m_tfDownloaded;
                break;
            case UPDATE_ELAPSED:
                jTextField = m_tfElapsed;
                break;
            case UPDATE_REMAINIG:
                jTextField = m_tfRemaining;
                break;
            default:
                return false;
        }
        jTextField.setText( strData );
        return true;
    }

    /**
    * Set new bytes if input parameter is positive, or update speed if negative.
    * @param nBytesRead Quantity of read bytes.
    * @return False if something went wrong.
    */
    public boolean updateDownloadSpeed(int nBytesRead) {
        // The two negative codes are checked first. Any other value is treated as a byte count and
        // added. INIT records the start time and starts the timer with no initial delay, so the
        // first tick fires at once. It also fills every field right away.
        if (nBytesRead == DOWNLOAD_SPEED_INIT) {
            // Initialize speed.
            m_cStartTime = new Date();
            m_lTotalBytes = 0;
            m_Timer.setInitialDelay(0);
            m_Timer.start();

            setSpeed(true);
            setAvgSpeed();
            setElapsedTime();
            setRemainingTime(false);
        }
        else if (nBytesRead == DOWNLOAD_SPEED_CLEAN) {
            // Cleanup after downloading operation.
            m_Timer.stop();

            setRemainingTime(true);
        }
        else {
          // It's a part of usual downloading operation.
          // Update overall parameters.
          m_nBytesRead += nBytesRead;
          m_lTotalBytes += nBytesRead;
        }
    return true;
    }

    /** Clean all download info fields. */
    public boolean cleaAllnDownloadInfo() {
        // Clean all text fields.
        m_tfElapsed.setText("");
        // Clears fields, the plot and the table. It does not stop the timer or reset the file
        // counters; the byte total is reset when a download starts. The result of
        // cleanDownloadInfoTable is not passed on, so this always returns true.
        m_tfRemaining.setText("");
        m_tfStatus.setText("");
        m_tfFound.setText("");
        m_tfProcessed.setText("");
        m_tfFiltered.setText("");
        m_tfErrors.setText("");
        m_tfSpeed.setText("");
        m_tfAvgSpeed.setText("");
        m_tfDownloaded.setText("");
        m_tfTotalSize.setText("");

        m_cPlotCtrl.removeData();

        // Clean download info table info.
        cleanDownloadInfoTable();

        return true;
    }


  /**
   * Process action event.
   * @param e Action event.
   */
   @Override
   public void actionPerformed( ActionEvent e ) {

      // javax.swing.Timer fires on the event dispatch thread. Only events from m_Timer are handled
      // here.
      Object source = e.getSource();

      // Process timer.
      if( source == m_Timer ) {
        // Update speed, remaining and elapsed time.
        setSpeed(false);
        setAvgSpeed();
        setElapsedTime();
        setRemainingTime(false);
      }
   }


   /**
    * Get speed info and show it in string in KB.
    * @param bInit True if it's initialization call.
   */
   private void setSpeed(boolean bInit) {
     String strSpeed;

     // If it's init call than just clean speed.
     if (bInit) {
       m_dSpeed = 0;
     }
     else if (m_nBytesRead != 0) {
       // Update current speed.
       m_dSpeed = (double)m_nBytesRead / 1024.0;
     }
     else
     {
       // Gradually decrease speed.
       m_dSpeed /= 2;
     }

     // Clean old bytes value.
     m_nBytesRead = 0;

     // Create speed string.
     strSpeed = createSpeedString( m_dSpeed );

     // Set speed to GUI.
     m_tfSpeed.setText(strSpeed);

     // Every value goes to the plot, including the 0 from the init call.
     m_cPlotCtrl.addData( m_dSpeed );
   }


  /**
   * Get average speed info and show it in string in KB.
   */
   private void setAvgSpeed() {
     String strAvgSpeed;
     double dAvgSpeed;
     Date cCurTime;
     long lTimeDiff;
     long lSeconds;

      // Get total active elapsed time.
      cCurTime = new Date();
      // m_cStartTime is set only by updateDownloadSpeed(DOWNLOAD_SPEED_INIT). This method and the
      // other time setters need that call first.
      lTimeDiff = (cCurTime.getTime() - m_cStartTime.getTime() );
      // Convert it to seconds.
      lSeconds = lTimeDiff / 1000;

      if (lSeconds == 0) {
       dAvgSpeed = 0;
      }
      else {
       dAvgSpeed = ( (double)m_lTotalBytes / lSeconds) / 1024.0;
      }

     strAvgSpeed = createSpeedString( dAvgSpeed );

     // Set average speed to GUI.
     m_tfAvgSpeed.setText(strAvgSpeed);
   }

   /**
    * Get spent existing time and set it to GUI.
    */
   private void setElapsedTime() {
     String strElapsed = "";
     Date cCurTime;
     long lTimeDiff;

     // Get elapsed time.
     cCurTime = new Date();
     lTimeDiff = (cCurTime.getTime() - m_cStartTime.getTime() );
     strElapsed = createTimeString( lTimeDiff );

     // Add some spaces to visually center string.
     strElapsed = " " + strElapsed;

     // Set elapsed time to GUI.
     m_tfElapsed.setText(strElapsed);
   }

   /**
   * Get remaining time and set it to GUI.
    * @param bSetZero If true sets remaining time to zero.
   */
   private void setRemainingTime(boolean bSetZero) {
   String strRemaining = "";
   long lTimeDiff;
   Date cCurTime;
   double dRatio;

     // Get remaining time.
     if (bSetZero) {
       lTimeDiff = 0;
     }
     else if (m_nProcessed + m_nFiltered + m_nErrors != 0) {
       // Get elapsed time.
       cCurTime = new Date();
       lTimeDiff = (cCurTime.getTime() - m_cStartTime.getTime() );

       // The found files not yet accounted for, per file done. Processed, filtered and errors all
       // count as done. The elapsed time is scaled by it. For example, 60000 ms elapsed with 100
       // found and 25 done gives a ratio of 3, so 180000 ms, shown as "0:03:00".
       dRatio = (double) m_nFound / (m_nProcessed + m_nFiltered + m_nErrors) - 1;

       lTimeDiff = (long) (lTimeDiff * dRatio);
     }
     else
     {
       // Don't have data yet, but want something to show.
       lTimeDiff = 1000;
     }

     strRemaining = createTimeString( lTimeDiff );

     // Add some spaces to visually center string.
     strRemaining = " " + strRemaining;


     // Set remaining time to GUI
     m_tfRemaining.setText( strRemaining );

   }


   /**
    * Create speed string shown in text field.
    * @param dSpeed Numeric source value.
    * @return Created string.
   */
   private String createSpeedString( double dSpeed ) {
    String strSpeed = "";
    int nPos;

     // Create speed string.
     // Converted speed to string.
     strSpeed = BigDecimal.valueOf( dSpeed ).toPlainString();
     // Leave only one digit after dot.
     if ( ( (nPos = strSpeed.indexOf(".")) != -1) && (strSpeed.length() > (nPos+1+1)) ) {
      strSpeed = strSpeed.substring( 0, nPos+1+1 );
     }

     // Append unit.
     strSpeed += " KB/sec";

   return strSpeed;
   }


  /**
   * Create time string shown in text field.
   * Format of created string is following: h:mm:ss.
   * @param lTimeInMsec Time in milliseconds. It is also a source value.
   * @return Created string.
  */
   private String createTimeString( long lTimeInMsec ) {
    String strTime = "";
    int nMinutes,nSeconds,nHours;
    String strHours,strMinutes,strSeconds;

      // Convert time to hours, minutes and seconds.
      nHours = (int)(lTimeInMsec / 3600000);
      // Minutes and seconds are what remains after whole hours and whole minutes are taken out.
      // For example, 3725000 ms gives 1 hour, 62 - 60 = 2 minutes and 3725 - 120 - 3600 = 5
      // seconds, shown as "1:02:05". Hours are not padded and may go past two digits.
      nMinutes = (int)((lTimeInMsec / 60000) - nHours * 60);
      nSeconds = (int)(lTimeInMsec / 1000) - nMinutes * 60 - nHours * 60 * 60;

      // Create text string.
      strHours = Integer.toString( nHours );

      strMinutes = Integer.toString( nMinutes );
      // Pad to two digits.
      if (strMinutes.length() < 2)
        strMinutes = "0" + strMinutes;

      strSeconds = Integer.toString( nSeconds );
      // Pad to two digits.
      if (strSeconds.length() < 2)
        strSeconds = "0" + strSeconds;

      // Combine all parts together.
      strTime = strHours + ":" + strMinutes + ":" + strSeconds;

    return strTime;
   }


}
