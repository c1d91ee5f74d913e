/*
 * Swing panel that shows pages in a read-only text pane rather than an embedded browser. The
 * constructor and reCreate both run createComponents, which marks the browser as absent and adds a
 * scrolling text pane to the centre of the panel. showText then loads a URL into that pane as
 * HTML. showBrowserErrorMessage asks whether to keep warning and stores a negative answer in the
 * frame's shared options.
 */
package wc;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JToolBar;

//=============================== Declaration of WCBrowserPanel ===============================
public class WCBrowserPanel extends JPanel
{
	//=============================== Data members of WCBrowserPanel ===============================
	private boolean m_bHasBrowser;
	/**
	 * Frame whose options and question dialog showBrowserErrorMessage uses.
	 */
	private WCFrame m_wcFrame;
	/**
	 * Null when createTextPanel failed; showText then returns false.
	 */
	private JTextPane m_cTextPanel;

	//Browser toolbar
	private JToolBar m_jBrowserToolBar;

	//Controls for browser toolbar
	JButton m_buttonBrowserHome;
	JButton m_buttonBrowserBack;
	JButton m_buttonBrowserForward;
	JButton m_buttonBrowserStop;
	JButton m_buttonBrowserRefresh;
	JButton m_buttonBrowserGo;
	JComboBox m_cbxUrl;

	//Images for controls on browser toolbar
	ImageIcon m_imageBrowserHome;
	ImageIcon m_imageBrowserBack;
	ImageIcon m_imageBrowserForward;
	ImageIcon m_imageBrowserStop;
	ImageIcon m_imageBrowserRefresh;
	ImageIcon m_imageBrowserGo;

	private boolean m_bProcessAction;
	private boolean m_bDownloading;

	//================================= Constructor of WCBrowserPanel =================================
	public WCBrowserPanel ( WCFrame wcFrame )
	{
		this.m_wcFrame = wcFrame;
		this.m_bProcessAction = true;
		this.m_bDownloading = false;
		this.createComponents ( );
	}

	//================================= Method createComponents of WCBrowserPanel =================================
	private void createComponents ( )
	{
		try
		{
			this.m_bHasBrowser = false;
			this.m_cTextPanel = createTextPanel ( );
		}
		catch ( Exception e )
		{
		}
	}

	//================================= Method reCreate of WCBrowserPanel =================================
	public void reCreate ( )
	{
		try
		{
			// Removes the old scroll pane first, so the panel does not hold two after
			// createComponents adds a new one.
			this.removeAll ( );
			this.createComponents ( );
		}
		catch ( Exception e )
		{
		}
	}

	//================================= Method createTextPanel of WCBrowserPanel =================================
	private JTextPane createTextPanel ( )
	{
		JTextPane cTextPanel = null;

		try
		{
			cTextPanel = new JTextPane ( );
			JScrollPane cScrollPane = new JScrollPane ( cTextPanel );
			this.setLayout ( new BorderLayout ( ) );
			this.add ( cScrollPane , BorderLayout.CENTER );
		}
		catch ( Exception e )
		{
			cTextPanel = null;
		}

		return cTextPanel;
	}

	//================================= Method hasBrowser of WCBrowserPanel =================================
	public boolean hasBrowser ( )
	{
		return this.m_bHasBrowser;
	}

	//================================= Method loadURL of WCBrowserPanel =================================
	public boolean loadURL ( String strURL )
	{
		//Do nothing
		return false;
	}

	//================================= Method showText of WCBrowserPanel =================================
	public boolean showText ( String strURL )
	{
		boolean bReturn = true;

		if ( this.m_cTextPanel == null )
		{
			return false;
		}

		try
		{
			// Read-only and HTML content type are set before setPage so the page is shown
			// rendered; a setPage that throws, for example on an unreachable URL, makes the method
			// return false.
			this.m_cTextPanel.setEditable ( false );
			this.m_cTextPanel.setContentType ( "text/html" );
			this.m_cTextPanel.setPage ( strURL );
		}
		catch ( Exception e )
		{
			bReturn = false;
		}

		return bReturn;
	}

	//================================= Method enableToolBarControls of WCBrowserPanel =================================
	private void enableToolBarControls ( )
	{
	}

	//================================= Method showBrowserErrorMessage of WCBrowserPanel =================================
	private boolean showBrowserErrorMessage ( )
	{
		boolean bShowAgsain = true;

		try
		{
			if ( ( this.m_wcFrame.m_wcOptions.m_lHideWarnings & 1L ) == 1L )
			{
				return false;
			}

			String strError = "WebCopier's Integrated browser can't be created.\n\n";

			switch ( WCClass.getOsType ( ) )
			{
				case 0:
				{
					strError += "It requires Internet Explorer 5.0 (or higher) or Mozilla (not FireFox) 1.4 (or higher)\nto be installed on your computer.\n\n";
					break;
				}
				case 1:
				{
					strError += "It requires Safari to be installed on your computer.\n\n";
					break;
				}
				case 2:
				{
					strError += "It requires Mozilla (not FireFox) 1.4 (or higher)\nto be installed on your computer.\n\n";
					break;
				}
			}

			strError += "Do you want to see this message again next time you run the program?\n\n";
			bShowAgsain = this.m_wcFrame.askQuestion ( strError );

			if ( bShowAgsain == false )
			{
				this.m_wcFrame.m_wcOptions.m_lHideWarnings |= 1L;
			}
		}
		catch ( Exception e )
		{
		}

		return bShowAgsain;
	}
}

//=============================== End of WCBrowserPanel ===============================
