/*
 * Builds the program's Swing dialogs: read-only website properties, editable file and project-tree
 * properties, a find form, a download-type chooser, a self-closing countdown, a new-version
 * prompt, an about box and a URL filter editor. Most form dialogs follow one pattern. The
 * constructor calls initialize, which stores its arguments and calls jbInit to build the controls,
 * and jbInit ends with updateData(false), which copies the public fields into the controls.
 * Buttons call updateData(true) to copy the controls back, and finishedOK sets the flag that
 * callers read through getFinishedOK after the dialog closes. JWCDialog is the shared base, and
 * its showDialog turns off the parent frame's edit-menu accelerators on Mac while the dialog is
 * visible.
 */
package wc;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

/**
 * Dialog classes container.
 */
public class WCDialogs
{
	/**
	 * Base dialog class. On Mac the parent frame's edit menu accelerators
	 * are switched off while the dialog is shown.
	 */
	public static class JWCDialog extends JDialog
	{
		/**
		 * Parent frame kept so showDialog can reach its edit-menu accelerators; it stays null when
		 * the no-argument constructor is used.
		 */
		Frame m_parentFrame = null;
		// ===========================================================
		// constructor
		public JWCDialog()
		{
		}
		// ===========================================================
		// constructor
		public JWCDialog(Frame parent)
		{
			// JDialog(Frame) creates a non-modal dialog; subclasses that need to choose modality
			// go through the two-argument constructor below.
			super(parent);
			m_parentFrame = parent;
		}
		// ===========================================================
		// constructor
		public JWCDialog(Frame parent, boolean bModal)
		{
			super(parent, bModal);
			m_parentFrame = parent;
		}
		// ===========================================================
		/**
		 * Shows the dialog.
		 */
		public void showDialog()
		{
			// Stays null unless the OS is Mac and the parent really is a WCFrame; null means there
			// are no accelerators to restore afterwards.
			WCFrame wcFrame = null;
			if (WCClass.getOsType() == WCClass.OS_MAC)
			{
				try
				{
					// A parent that is not a WCFrame makes the cast throw ClassCastException. A
					// null parent passes the cast but makes the next call throw
					// NullPointerException. The catch handles both cases.
					wcFrame = (WCFrame) m_parentFrame;
					wcFrame.setEditMenuAccelerators(false);
				}
				catch (Exception e)
				{
					// Clearing the reference makes the restore step after setVisible skip, since
					// the accelerators were never switched off.
					wcFrame = null;
				}
			}
			// For a modal dialog setVisible(true) blocks until the dialog is hidden or disposed,
			// so the accelerators come back only after the user closes it; for a non-modal dialog
			// the call returns at once and they are restored immediately.
			setVisible(true);
			if (WCClass.getOsType() == WCClass.OS_MAC && wcFrame != null)
				wcFrame.setEditMenuAccelerators(true);
		}
	}
	// ===========================================================
	// ===========================================================
	// ===========================================================
	/**
	 * Website Properties dialog
	 */
	public static class WCPropRootDlg extends JWCDialog
	{
        // ===========================================================
		// data
		public String m_strTitle;
		/**
		 * These display strings, together with m_strTitle above, are copied into the text fields
		 * by updateData(false); nothing copies them back, because updateData(true) has no save
		 * branch in this class.
		 */
		public String m_strURL;
		public String m_strFoundLinks;
		public String m_strDownlLinks;
		public String m_strErrors;
		public String m_strFilteredLinks;
		public String m_strTotalSize;
        // ===========================================================
		// dialog layout
		final static int DIALOG_WIDTH = 420;
		final static int MARGIN_WIDTH = 10;
		// ===========================================================
		// class data
		private boolean m_bModal = true;
		/**
		 * Becomes true only through finishedOK, which only the Close button calls; closing with
		 * the title-bar button leaves it false.
		 */
		private boolean m_bFinishedOK = false;
        // ===========================================================
		// controls
		JTextField m_tfTitle;
		JTextField m_tfURL;
		JTextField m_tfFoundLinks;
		JTextField m_tfDownlLinks;
		JTextField m_tfErrors;
		JTextField m_tfFilteredLinks;
		JTextField m_tfTotalSize;
        // ===========================================================
		// constructor
		public WCPropRootDlg()
		{
		}
		// ===========================================================
		// constructor
		public WCPropRootDlg(Frame aFrame, boolean bModal)
		{
			super(aFrame, bModal);
			// Exceptions thrown while building the controls are caught and printed in initialize
			// rather than passed to the caller, so a failure can leave a partly built dialog.
			initialize(aFrame, bModal);
		}
		// ===========================================================
		private void initialize(Frame aFrame, boolean bModal)
		{
			try 
			{
				m_bModal = bModal;
				m_bFinishedOK = false;
				jbInit();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		// ===========================================================
		/**
		 * Component initialization.
		* @throws java.lang.Exception throws
		* @see java.lang.Exception 
		*/
		private void jbInit() throws Exception
		{
			// Weights for the four-cell rows, indexed by column: label 0.2, field 0.4, label 0.2,
			// field 0.4. The single-field rows use only entry 0 for the label and 1.0 for the
			// spanning field.
			double[] dColWeight = { 0.2, 0.4, 0.2, 0.4 };

			// calculate dialog size
			JCheckBox jCheckBox = new JCheckBox();
			// A checkbox's preferred height serves as the unit for every height in the dialog.
			// Example: at 23 px the dialog is 420 x 253, the property panel is 400 x 161 and the
			// button panel is 400 x 46.
			Dimension dim = jCheckBox.getPreferredSize();

			int nWidth = DIALOG_WIDTH - 20;
			int nRowHeight = dim.height;

			setModal(m_bModal);
			setResizable(false);
			setTitle("Website Properties");
			// The origin passed here is only a placeholder; the next call moves the window. The
			// size has to be set first so the centering can use it.
			setBounds(0, 0, DIALOG_WIDTH, nRowHeight*11);
			// Centers over the parent window; when the parent is null, Swing centers the dialog on
			// the screen instead.
			setLocationRelativeTo(getParent());

			GridBagLayout gbLayout = new GridBagLayout();
			getContentPane().setLayout(gbLayout);
	
			GridBagConstraints c = new GridBagConstraints();
			c.fill = GridBagConstraints.HORIZONTAL;

			// ==========================================================
			JPanel jPanel = new JPanel();
			jPanel.setBorder(BorderFactory.createRaisedBevelBorder());
			// Preferred and minimum sizes are both pinned to seven row units, so the outer
			// GridBagLayout cannot shrink the bevelled panel below that height.
			jPanel.setPreferredSize(new Dimension(nWidth, 7*nRowHeight));
			jPanel.setMinimumSize(new Dimension(nWidth, 7*nRowHeight));
			jPanel.setLayout(new BoxLayout(jPanel, BoxLayout.Y_AXIS));
			c.gridx = 0;
			c.gridy = 0;
			// GridBagLayout stores a copy of the constraints, so the same object c can be changed
			// and reused later for the button panel without moving this panel.
			gbLayout.setConstraints(jPanel, c);
	
			JPanel jRowPanel = new JPanel();
			GridBagLayout gbLayout2 = new GridBagLayout();
			jRowPanel.setLayout(gbLayout2);
			GridBagConstraints c2 = new GridBagConstraints();
			c2.fill = GridBagConstraints.HORIZONTAL;
			// Because c2 is reused for every cell in this grid, these 2/5-pixel insets apply to
			// all labels and fields below.
			c2.insets = new Insets(2, 5, 2, 5);
	
			{ // 1st row
				int nRowIndex = 0;
				int nColIndex = 0;

				JLabel jLabel = new JLabel("Title:");
				c2.weightx = dColWeight[0];
				c2.gridx = nColIndex++;
				c2.gridy = nRowIndex;
				// Later cells set gridwidth again, so a value left over from an earlier cell never
				// spills into the next one.
				c2.gridwidth = 1;  // colspan
				gbLayout2.setConstraints(jLabel, c2);
				jRowPanel.add(jLabel);

				m_tfTitle = new JTextField();
				c2.weightx = 1.0;
				c2.gridx = nColIndex++;
				c2.gridy = nRowIndex;
				// Spanning three columns makes the field end where the fourth column of the
				// two-pair rows below ends, so the right edges line up.
				c2.gridwidth = 3;  // colspan
				gbLayout2.setConstraints(m_tfTitle, c2);
				jRowPanel.add(m_tfTitle);
			}
			
			{ // 2nd row
				int nRowIndex = 1;
				int nColIndex = 0;

				JLabel jLabel = new JLabel("URL:");
				c2.weightx = dColWeight[0];
				c2.gridx = nColIndex++;
				c2.gridy = nRowIndex;
				c2.gridwidth = 1;  // colspan
				gbLayout2.setConstraints(jLabel, c2);
				jRowPanel.add(jLabel);
	
				m_tfURL = new JTextField();
				c2.weightx = 1.0;
				c2.gridx = nColIndex++;
				c2.gridy = nRowIndex;
				c2.gridwidth = 3;  // colspan
				gbLayout2.setConstraints(m_tfURL, c2);
				jRowPanel.add(m_tfURL);
			}
	
			{ // 3rd row
				int nRowIndex = 2;
				int nColIndex = 0;

				JLabel jLabel = new JLabel("Found Links:");
				// The weight is read before nColIndex is incremented, so each cell takes the
				// weight of its own column: 0 gives 0.2, 1 gives 0.4, 2 gives 0.2 and 3 gives 0.4.
				c2.weightx = dColWeight[nColIndex];
				c2.gridx = nColIndex++;
				c2.gridy = nRowIndex;
				c2.gridwidth = 1;  // colspan
				gbLayout2.setConstraints(jLabel, c2);
				jRowPanel.add(jLabel);
	
				m_tfFoundLinks = new JTextField();
				// gridwidth is not set here; it is still 1 from the label just above, so the field
				// takes one column.
				c2.weightx = dColWeight[nColIndex];
				c2.gridx = nColIndex++;
				c2.gridy = nRowIndex;
				gbLayout2.setConstraints(m_tfFoundLinks, c2);
				jRowPanel.add(m_tfFoundLinks);

				jLabel = new JLabel("");

				jLabel = new JLabel("Downloaded Links:");
				c2.weightx = dColWeight[nColIndex];
				c2.gridx = nColIndex++;
				c2.gridy = nRowIndex;
				c2.gridwidth = 1;  // colspan
				gbLayout2.setConstraints(jLabel, c2);
				jRowPanel.add(jLabel);

				m_tfDownlLinks = new JTextField();
				c2.weightx = dColWeight[nColIndex];
				c2.gridx = nColIndex++;
				c2.gridy = nRowIndex;
				gbLayout2.setConstraints(m_tfDownlLinks, c2);
				jRowPanel.add(m_tfDownlLinks);
			}

			{ // 4th row
				int nRowIndex = 3;
				int nColIndex = 0;

				JLabel jLabel = new JLabel("Errors:");
				c2.weightx = dColWeight[nColIndex];
				c2.gridx = nColIndex++;
				c2.gridy = nRowIndex;
				c2.gridwidth = 1;  // colspan
				gbLayout2.setConstraints(jLabel, c2);
				jRowPanel.add(jLabel);
	
				m_tfErrors = new JTextField();
				c2.weightx = dColWeight[nColIndex];
				c2.gridx = nColIndex++;
				c2.gridy = nRowIndex;
				gbLayout2.setConstraints(m_tfErrors, c2);
				jRowPanel.add(m_tfErrors);

				jLabel = new JLabel("");

				jLabel = new JLabel("Filtered Links:");
				c2.weightx = dColWeight[nColIndex];
				c2.gridx = nColIndex++;
				c2.gridy = nRowIndex;
				c2.gridwidth = 1;  // colspan
				gbLayout2.setConstraints(jLabel, c2);
				jRowPanel.add(jLabel);
	
				m_tfFilteredLinks = new JTextField();
				c2.weightx = dColWeight[nColIndex];
				c2.gridx = nColIndex++;
				c2.gridy = nRowIndex;
				gbLayout2.setConstraints(m_tfFilteredLinks, c2);
				jRowPanel.add(m_tfFilteredLinks);
			}

			{ // 5th row
				int nRowIndex = 4;
				int nColIndex = 0;

				JLabel jLabel = new JLabel("Total Size:");
				c2.weightx = dColWeight[nColIndex];
				c2.gridx = nColIndex++;
				c2.gridy = nRowIndex;
				c2.gridwidth = 1;  // colspan
				gbLayout2.setConstraints(jLabel, c2);
				jRowPanel.add(jLabel);
	
				m_tfTotalSize = new JTextField();
				// Only columns 0 and 1 are filled in this last row; columns 2 and 3 stay empty,
				// and no extra cell is needed.
				c2.weightx = dColWeight[nColIndex];
				c2.gridx = nColIndex++;
				c2.gridy = nRowIndex;
				c2.gridwidth = 1;  // colspan
				gbLayout2.setConstraints(m_tfTotalSize, c2);
				jRowPanel.add(m_tfTotalSize);
			}

			// The vertical BoxLayout of jPanel stacks the finished grid inside the bevelled
			// border.
			jPanel.add(jRowPanel);

			getContentPane().add(jPanel);
			
			// ==========================================================
			
			jPanel = new JPanel();
			jPanel.setBorder(BorderFactory.createEmptyBorder());
			jPanel.setPreferredSize(new Dimension(nWidth, 2*nRowHeight));
			jPanel.setMinimumSize(new Dimension(nWidth, 2*nRowHeight));
			jPanel.setLayout(new FlowLayout());
			((FlowLayout)jPanel.getLayout()).setVgap(10);
			c.gridx = 0;
			// Grid rows 1 and 2 hold no component, so they get no height and the button panel sits
			// directly under the property panel.
			c.gridy = 3;
			gbLayout.setConstraints(jPanel, c);
	
			JButton jButton = new JButton();
			jButton.setText("Close");
			jButton.addActionListener(
				new ActionListener()
				{
						@Override
						public void actionPerformed(ActionEvent e)
						{
							// updateData(true) saves nothing in this class, so pressing Close only
							// marks the dialog as finished before disposing it.
							finishedOK();
							WCPropRootDlg.this.dispose();
						}
				}
			);

			// Windows centers the button row; every other OS right-aligns it.
			if (WCClass.getOsType() == WCClass.OS_WINDOWS)
				((FlowLayout)jPanel.getLayout()).setAlignment(FlowLayout.CENTER);
			else
				((FlowLayout)jPanel.getLayout()).setAlignment(FlowLayout.RIGHT);
			// Pressing Enter anywhere in the dialog triggers Close.
			getRootPane().setDefaultButton(jButton);
			jPanel.add(jButton);
			
			getContentPane().add(jPanel);

			// This runs inside the constructor, before any caller can assign the public strings,
			// so every field starts empty (setText(null) clears the text). To show values, assign
			// the strings after construction and call updateData(false) again.
			updateData(false);
		}
		// ===========================================================
		/**
		 * Is dialog finished successfully?.
		* @return <code>true</code> if is finished successfully; otherwise - <code>false</code>.
		*/
		public boolean getFinishedOK()
		{
			return m_bFinishedOK;
		}
		// ===========================================================
		/**
		 * Finish dialog successfully.
		*/
		protected void finishedOK()
		{
			updateData(true);
			m_bFinishedOK = true;
		}
		// ===========================================================
		/**
		 * Updates dialog data for input/output.
		 * @param bSaveData If dialog data must be saved, call it with true argument; if only need to update dialog, call the routine with false argument.
		 * @return <code>true</code> if routine execution is successful; otherwise - <code>false</code>.
		 */
		public boolean updateData(boolean bSaveData)
		{
			// Only the load direction does anything here; with true the method changes nothing and
			// still returns true.
			if (!bSaveData)
			{
				m_tfTitle.setText(m_strTitle);
				m_tfURL.setText(m_strURL);
				m_tfFoundLinks.setText(m_strFoundLinks);
				m_tfDownlLinks.setText(m_strDownlLinks);
				m_tfErrors.setText(m_strErrors);
				m_tfFilteredLinks.setText(m_strFilteredLinks);
				m_tfTotalSize.setText(m_strTotalSize);

				enableControls(false);
			}
			return (true);
		}
		// ===========================================================
		/**
		 * Disables all controls; the dialog is read-only.
		 */
		protected void enableControls(boolean bEnable)
		{
			m_tfTitle.setEnabled(false);
			m_tfURL.setEnabled(false);
			m_tfFoundLinks.setEnabled(false);
			m_tfDownlLinks.setEnabled(false);
			m_tfErrors.setEnabled(false);
			m_tfFilteredLinks.setEnabled(false);
			m_tfTotalSize.setEnabled(false);			
		}    
	}
	// ===========================================================
	// ===========================================================
	// ===========================================================
	/**
	 * File Properties dialog
	 */
	public static class WCPropDlg extends JWCDialog implements ActionListener
	{
        // ===========================================================
		// data
		public String m_strTitle;
		/**
		 * Public input and output fields. updateData(false) shows them; after a save, title, URL
		 * and file name hold the edited text, but only when the Change properties box was ticked.
		 */
		public String m_strURL;
		public String m_strFileName;
		public String m_strStatus;
		public String m_strFileSize;
		public String m_strLevel;
		/**
		 * Gives both the starting tick state of the Change properties box and the starting enabled
		 * state of the editable fields.
		 */
		public boolean m_bInitChange;
		/**
		 * Serves as input and output. Before loading it decides whether the checkbox can be
		 * clicked at all; after a save it holds whether the box was ticked.
		 */
		public boolean m_bAllowChange;
        // ===========================================================
		// dialog layout
		final static int DIALOG_WIDTH = 460;
		final static int MARGIN_WIDTH = 10;
		// ===========================================================
		// class data
		private boolean m_bModal = true;
		/**
		 * Set only by finishedOK through the Close button; the Change button saves data but leaves
		 * this false.
		 */
		private boolean m_bFinishedOK = false;
        // ===========================================================
		// controls
		javax.swing.JTextField m_tfTitle;
		javax.swing.JTextField m_tfURL;
		javax.swing.JTextField m_tfFileName;
		javax.swing.JTextField m_tfStatus;
		javax.swing.JTextField m_tfFileSize;
		javax.swing.JTextField m_tfLevel;
		javax.swing.JCheckBox m_cbChange;
		javax.swing.JButton m_jChangeButton;
        // ===========================================================
		// constructor
		public WCPropDlg()
		{
		}
		// ===========================================================
		// constructor
		public WCPropDlg(Frame aFrame, boolean bModal)
		{
			super(aFrame, bModal);
			initialize(aFrame, bModal);
		}
		// ===========================================================
		private void initialize(Frame aFrame, boolean bModal)
		{
			try 
			{
				m_bModal = bModal;
				m_bFinishedOK = false;
				jbInit();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		// ===========================================================
		/**
		 * Component initialization.
		* @throws java.lang.Exception throws
		* @see java.lang.Exception 
		*/
		private void jbInit() throws Exception
		{
			// Five column weights for the File Size and Level row: label 0.2, field 0.4, spacer
			// 0.1, label 0.2, field 0.4.
			double[] dColWeight = { 0.2, 0.4, 0.1, 0.2, 0.4 };

			// calculate dialog size
			JCheckBox jCheckBox = new JCheckBox();
			Dimension dim = jCheckBox.getPreferredSize();

			int nWidth = DIALOG_WIDTH - 20;
			int nRowHeight = dim.height;

			setModal(m_bModal);
			setResizable(false);
			setTitle("Properties");
			// Twelve row units tall, one more than the website dialog, to fit the extra checkbox
			// row.
			setBounds(0, 0, DIALOG_WIDTH, nRowHeight*12);
			setLocationRelativeTo(getParent());

			GridBagLayout gbLayout = new GridBagLayout();
			getContentPane().setLayout(gbLayout);
	
			GridBagConstraints c = new GridBagConstraints();
			c.fill = GridBagConstraints.HORIZONTAL;

			// ==========================================================
			JPanel jPanel = new JPanel();
			jPanel.setBorder(BorderFactory.createRaisedBevelBorder());
			// Eight row units: the property rows plus the checkbox row stacked below them.
			jPanel.setPreferredSize(new Dimension(nWidth, 8*nRowHeight));
			jPanel.setMinimumSize(new Dimension(nWidth, 8*nRowHeight));
			jPanel.setLayout(new BoxLayout(jPanel, BoxLayout.Y_AXIS));
			c.gridx = 0;
			c.gridy = 0;
			gbLayout.setConstraints(jPanel, c);
	
			JPanel jRowPanel = new JPanel();
			GridBagLayout gbLayout2 = new GridBagLayout();
			jRowPanel.setLayout(gbLayout2);
			GridBagConstraints c2 = new GridBagConstraints();
			c2.fill = GridBagConstraints.HORIZONTAL;
			c2.insets = new Insets(2, 5, 2, 5);
	
			{ // 1st row
				int nRowIndex = 0;
				int nColIndex = 0;

				JLabel jLabel = new JLabel("Title:");
				c2.weightx = dColWeight[0];
				c2.gridx = nColIndex++;
				c2.gridy = nRowIndex;
				c2.gridwidth = 1;  // colspan
				gbLayout2.setConstraints(jLabel, c2);
				jRowPanel.add(jLabel);

				m_tfTitle = new JTextField();
				c2.weightx = 1.0;
				c2.gridx = nColIndex++;
				c2.gridy = nRowIndex;
				// A span of four reaches the last column of the five-column File Size and Level
				// row, so the single-field rows end at the same right edge.
				c2.gridwidth = 4;  // colspan
				gbLayout2.setConstraints(m_tfTitle, c2);
				jRowPanel.add(m_tfTitle);
			}
			
			{ // 2nd row
				int nRowIndex = 1;
				int nColIndex = 0;

				JLabel jLabel = new JLabel("URL:");
				c2.weightx = dColWeight[0];
				c2.gridx = nColIndex++;
				c2.gridy = nRowIndex;
				c2.gridwidth = 1;  // colspan
				gbLayout2.setConstraints(jLabel, c2);
				jRowPanel.add(jLabel);
	
				m_tfURL = new JTextField();
				c2.weightx = 1.0;
				c2.gridx = nColIndex++;
				c2.gridy = nRowIndex;
				c2.gridwidth = 4;  // colspan
				gbLayout2.setConstraints(m_tfURL, c2);
				jRowPanel.add(m_tfURL);
			}
	
			{ // 3rd row
				int nRowIndex = 2;
				int nColIndex = 0;

				JLabel jLabel = new JLabel("File Name:");
				c2.weightx = dColWeight[0];
				c2.gridx = nColIndex++;
				c2.gridy = nRowIndex;
				c2.gridwidth = 1;  // colspan
				gbLayout2.setConstraints(jLabel, c2);
				jRowPanel.add(jLabel);
	
				m_tfFileName = new JTextField();
				c2.weightx = 1.0;
				c2.gridx = nColIndex++;
				c2.gridy = nRowIndex;
				c2.gridwidth = 4;  // colspan
				gbLayout2.setConstraints(m_tfFileName, c2);
				jRowPanel.add(m_tfFileName);
			}
	
			{ // 4th row
				int nRowIndex = 3;
				int nColIndex = 0;

				JLabel jLabel = new JLabel("Status:");
				c2.weightx = dColWeight[0];
				c2.gridx = nColIndex++;
				c2.gridy = nRowIndex;
				c2.gridwidth = 1;  // colspan
				gbLayout2.setConstraints(jLabel, c2);
				jRowPanel.add(jLabel);
	
				m_tfStatus = new JTextField();
				c2.weightx = 1.0;
				c2.gridx = nColIndex++;
				c2.gridy = nRowIndex;
				c2.gridwidth = 4;  // colspan
				gbLayout2.setConstraints(m_tfStatus, c2);
				jRowPanel.add(m_tfStatus);
			}

			{ // 5th row
				int nRowIndex = 4;
				int nColIndex = 0;

				JLabel jLabel = new JLabel("File Size:");
				c2.weightx = dColWeight[nColIndex];
				c2.gridx = nColIndex++;
				c2.gridy = nRowIndex;
				c2.gridwidth = 1;  // colspan
				gbLayout2.setConstraints(jLabel, c2);
				jRowPanel.add(jLabel);
	
				m_tfFileSize = new JTextField();
				c2.weightx = dColWeight[nColIndex];
				c2.gridx = nColIndex++;
				c2.gridy = nRowIndex;
				c2.gridwidth = 1;  // colspan
				gbLayout2.setConstraints(m_tfFileSize, c2);
				jRowPanel.add(m_tfFileSize);

				// An empty label fills column 2 as a narrow spacer, weight 0.1, between the File
				// Size pair and the Level pair.
				jLabel = new JLabel("");
				c2.weightx = dColWeight[nColIndex];
				c2.gridx = nColIndex++;
				c2.gridy = nRowIndex;
				c2.gridwidth = 1; // colspan
				gbLayout2.setConstraints(jLabel, c2);
				jRowPanel.add(jLabel);

				jLabel = new JLabel("Level:");
				c2.weightx = dColWeight[nColIndex];
				c2.gridx = nColIndex++;
				c2.gridy = nRowIndex;
				c2.gridwidth = 1;  // colspan
				gbLayout2.setConstraints(jLabel, c2);
				jRowPanel.add(jLabel);

				m_tfLevel = new JTextField();
				c2.weightx = dColWeight[nColIndex];
				c2.gridx = nColIndex++;
				c2.gridy = nRowIndex;
				c2.gridwidth = 1; // colspan
				gbLayout2.setConstraints(m_tfLevel, c2);
				jRowPanel.add(m_tfLevel);
			}

			jPanel.add(jRowPanel);
			
			// ==========================================================
			jRowPanel = new JPanel();
			// The checkbox gets its own FlowLayout row, which the panel's vertical BoxLayout
			// stacks under the property grid.
			jRowPanel.setLayout(new FlowLayout());

			m_cbChange = new JCheckBox("Change properties");
			// Ticking or unticking the box reaches this class's actionPerformed, which switches
			// the editable controls on or off.
			m_cbChange.addActionListener(this);
			jRowPanel.add(m_cbChange);
			
			jPanel.add(jRowPanel);
			
			getContentPane().add(jPanel);
			
			// ==========================================================
			
			jPanel = new JPanel();
			jPanel.setBorder(BorderFactory.createEmptyBorder());
			jPanel.setPreferredSize(new Dimension(nWidth, 2*nRowHeight));
			jPanel.setMinimumSize(new Dimension(nWidth, 2*nRowHeight));
			jPanel.setLayout(new FlowLayout());
			((FlowLayout)jPanel.getLayout()).setVgap(10);
			c.gridx = 0;
			c.gridy = 3;
			gbLayout.setConstraints(jPanel, c);
	
			m_jChangeButton = new JButton();
			m_jChangeButton.setText("Change");
			m_jChangeButton.addActionListener(
				new ActionListener()
				{
						@Override
						public void actionPerformed(ActionEvent e)
						{
							// Saves into the public fields without closing the dialog and without
							// setting the finished flag.
							updateData(true);
						}
				}
			);
			jPanel.add(m_jChangeButton);
			// Fixed 20-pixel gap between Change and Close.
			jPanel.add(Box.createRigidArea(new Dimension(20, 0)), null);
	
			JButton jButton = new JButton();
			jButton.setText("Close");
			jButton.addActionListener(
				new ActionListener()
				{
						@Override
						public void actionPerformed(ActionEvent e)
						{
							// Close also saves, so edits made after the last Change press are kept
							// when the dialog is closed with this button.
							finishedOK();
							WCPropDlg.this.dispose();
						}
				}
			);

			if (WCClass.getOsType() == WCClass.OS_WINDOWS)
				((FlowLayout)jPanel.getLayout()).setAlignment(FlowLayout.CENTER);
			else
				((FlowLayout)jPanel.getLayout()).setAlignment(FlowLayout.RIGHT);
			getRootPane().setDefaultButton(jButton);
			jPanel.add(jButton);

			getContentPane().add(jPanel);

			// At construction time m_bInitChange and m_bAllowChange are still false, so the box
			// starts unticked and disabled, and so do the edit fields and the Change button.
			// Assign the public fields and call updateData(false) again to apply real values.
			updateData(false);
		}
		// ===========================================================
		/**
		 * Is dialog finished successfully?.
		* @return <code>true</code> if is finished successfully; otherwise - <code>false</code>.
		*/
		public boolean getFinishedOK()
		{
			return m_bFinishedOK;
		}
		// ===========================================================
		/**
		 * Finish dialog successfully.
		*/
		protected void finishedOK()
		{
			updateData(true);
			m_bFinishedOK = true;
		}
		// ===========================================================
		/**
		 * Updates dialog data for input/output.
		 * @param bSaveData If dialog data must be saved, call it with true argument; if only need to update dialog, call the routine with false argument.
		 * @return <code>true</code> if routine execution is successful; otherwise - <code>false</code>.
		 */
		public boolean updateData(boolean bSaveData)
		{
			if (!bSaveData)
			{
				m_tfTitle.setText(m_strTitle);
				m_tfURL.setText(m_strURL);
				m_tfFileName.setText(m_strFileName);
				m_tfStatus.setText(m_strStatus);
				m_tfFileSize.setText(m_strFileSize);
				m_tfLevel.setText(m_strLevel);
				
				// Setting the selection from code fires no ActionEvent, so actionPerformed does
				// not run here; the next line applies the enabled state directly.
				m_cbChange.setSelected(m_bInitChange);

				enableControls(m_bInitChange);
			}
			else // save data
			{
				// Overwrites the caller's permission with the box's current state, so after a save
				// the field reports whether the user had editing on.
				m_bAllowChange = m_cbChange.isSelected();
				if (m_bAllowChange)
				{
					// Only title, URL and file name are read back; status, size and level are
					// display-only and never copied. With the box unticked, none of the public
					// strings change.
					m_strTitle = m_tfTitle.getText();
					m_strURL = m_tfURL.getText();
					m_strFileName = m_tfFileName.getText();
				}
			}
			return (true);
		}
		// ===========================================================
		/**
		 * Enable/disable the editable controls; status, size and level stay read-only.
		 */
		protected void enableControls(boolean bEnable)
		{
			// Only these three fields follow the argument; the three below stay disabled in every
			// case.
			m_tfTitle.setEnabled(bEnable);
			m_tfURL.setEnabled(bEnable);
			m_tfFileName.setEnabled(bEnable);
			m_tfStatus.setEnabled(false);
			m_tfFileSize.setEnabled(false);
			m_tfLevel.setEnabled(false);			
			
			// The box's own enabled state comes from m_bAllowChange, not from bEnable, so a caller
			// that sets it false locks the dialog into read-only mode.
			m_cbChange.setEnabled(m_bAllowChange);
			// Change is clickable only while editing is on, so a save through this button always
			// finds the box ticked.
			m_jChangeButton.setEnabled(bEnable);
		}    
		// ===========================================================
		@Override
		public void actionPerformed(final ActionEvent e)
		{
			// Only the checkbox is routed here; the Change and Close buttons have their own
			// anonymous listeners.
			if (e.getSource() == m_cbChange)
				enableControls(m_cbChange.isSelected());
		}
	}
	// ===========================================================
	// ===========================================================
	// ===========================================================
    /**
	 * Properties Tree dialog
	 */
	public static class WCPrTreePropDlg extends JWCDialog implements ActionListener
	{
        // ===========================================================
		// data
		public String m_strTitle;
		public String m_strFileName;
		/**
		 * When true, the file-name field stays disabled even while editing is on. It is reset to
		 * false in initialize, so a caller must set it after construction and reload with
		 * updateData(false) for it to take effect.
		 */
		public boolean m_bFolder; // parameter
		public boolean m_bInitChange;
		public boolean m_bAllowChange;
        // ===========================================================
		// dialog layout
		final static int DIALOG_WIDTH = 460;
		final static int MARGIN_WIDTH = 10;
		// ===========================================================
		// class data
		private boolean m_bModal = true;
		private boolean m_bFinishedOK = false;
        // ===========================================================
		// controls
		javax.swing.JTextField m_tfTitle;
		javax.swing.JTextField m_tfFileName;
		javax.swing.JCheckBox m_cbChange;
		javax.swing.JButton m_jChangeButton;
        // ===========================================================
		// constructor
		public WCPrTreePropDlg()
		{
		}
		// ===========================================================
		// constructor
		public WCPrTreePropDlg(Frame aFrame, boolean bModal)
		{
			super(aFrame, bModal);
			initialize(aFrame, bModal);
		}
		// ===========================================================
		private void initialize(Frame aFrame, boolean bModal)
		{
			try 
			{
				m_bModal = bModal;
				m_bFinishedOK = false;
				// Reset before jbInit because jbInit's final updateData(false) calls
				// enableControls, which reads this flag.
				m_bFolder = false;
				jbInit();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		// ===========================================================
		/**
		 * Component initialization.
		* @throws java.lang.Exception throws
		* @see java.lang.Exception 
		*/
		private void jbInit() throws Exception
		{
			// Labels here take entry 0 and fields use a weight of 1.0 across a span of four
			// columns.
			double[] dColWeight = { 0.2, 0.4, 0.1, 0.2, 0.4 };

			// calculate dialog size
			JCheckBox jCheckBox = new JCheckBox();
			Dimension dim = jCheckBox.getPreferredSize();

			int nWidth = DIALOG_WIDTH - 20;
			int nRowHeight = dim.height;

			setModal(m_bModal);
			setResizable(false);
			setTitle("Properties");
			// Nine row units tall: two property rows, the checkbox row and the button panel.
			setBounds(0, 0, DIALOG_WIDTH, nRowHeight*9);
			setLocationRelativeTo(getParent());

			GridBagLayout gbLayout = new GridBagLayout();
			getContentPane().setLayout(gbLayout);
	
			GridBagConstraints c = new GridBagConstraints();
			c.fill = GridBagConstraints.HORIZONTAL;

			// ==========================================================
			JPanel jPanel = new JPanel();
			jPanel.setBorder(BorderFactory.createRaisedBevelBorder());
			// Five row units: two property rows plus the checkbox row.
			jPanel.setPreferredSize(new Dimension(nWidth, 5*nRowHeight));
			jPanel.setMinimumSize(new Dimension(nWidth, 5*nRowHeight));
			jPanel.setLayout(new BoxLayout(jPanel, BoxLayout.Y_AXIS));
			c.gridx = 0;
			c.gridy = 0;
			gbLayout.setConstraints(jPanel, c);
	
			JPanel jRowPanel = new JPanel();
			GridBagLayout gbLayout2 = new GridBagLayout();
			jRowPanel.setLayout(gbLayout2);
			GridBagConstraints c2 = new GridBagConstraints();
			c2.fill = GridBagConstraints.HORIZONTAL;
			c2.insets = new Insets(2, 5, 2, 5);
	
			{ // 1st row
				int nRowIndex = 0;
				int nColIndex = 0;

				JLabel jLabel = new JLabel("Title:");
				c2.weightx = dColWeight[0];
				c2.gridx = nColIndex++;
				c2.gridy = nRowIndex;
				c2.gridwidth = 1;  // colspan
				gbLayout2.setConstraints(jLabel, c2);
				jRowPanel.add(jLabel);

				m_tfTitle = new JTextField();
				c2.weightx = 1.0;
				c2.gridx = nColIndex++;
				c2.gridy = nRowIndex;
				c2.gridwidth = 4;  // colspan
				gbLayout2.setConstraints(m_tfTitle, c2);
				jRowPanel.add(m_tfTitle);
			}
			
			{ // 2nd row
				int nRowIndex = 1;
				int nColIndex = 0;

				// This label names the second field, which is loaded from and saved to
				// m_strFileName.
				JLabel jLabel = new JLabel("Project File:");
				c2.weightx = dColWeight[0];
				c2.gridx = nColIndex++;
				c2.gridy = nRowIndex;
				c2.gridwidth = 1;  // colspan
				gbLayout2.setConstraints(jLabel, c2);
				jRowPanel.add(jLabel);
	
				m_tfFileName = new JTextField();
				c2.weightx = 1.0;
				c2.gridx = nColIndex++;
				c2.gridy = nRowIndex;
				c2.gridwidth = 4;  // colspan
				gbLayout2.setConstraints(m_tfFileName, c2);
				jRowPanel.add(m_tfFileName);
			}
	
			jPanel.add(jRowPanel);
			
			// ==========================================================
			jRowPanel = new JPanel();
			jRowPanel.setLayout(new FlowLayout());

			m_cbChange = new JCheckBox("Change properties");
			m_cbChange.addActionListener(this);
			jRowPanel.add(m_cbChange);
			
			jPanel.add(jRowPanel);
			
			getContentPane().add(jPanel);
			
			// ==========================================================
			
			jPanel = new JPanel();
			jPanel.setBorder(BorderFactory.createEmptyBorder());
			jPanel.setPreferredSize(new Dimension(nWidth, 2*nRowHeight));
			jPanel.setMinimumSize(new Dimension(nWidth, 2*nRowHeight));
			jPanel.setLayout(new FlowLayout());
			((FlowLayout)jPanel.getLayout()).setVgap(10);
			c.gridx = 0;
			c.gridy = 3;
			gbLayout.setConstraints(jPanel, c);
	
			m_jChangeButton = new JButton();
			m_jChangeButton.setText("Change");
			m_jChangeButton.addActionListener(
				new ActionListener()
				{
						@Override
						public void actionPerformed(ActionEvent e)
						{
							updateData(true);
						}
				}
			);
			jPanel.add(m_jChangeButton);
			jPanel.add(Box.createRigidArea(new Dimension(20, 0)), null);
	
			JButton jButton = new JButton();
			jButton.setText("Close");
			jButton.addActionListener(
				new ActionListener()
				{
						@Override
						public void actionPerformed(ActionEvent e)
						{
							finishedOK();
							WCPrTreePropDlg.this.dispose();
						}
				}
			);

			if (WCClass.getOsType() == WCClass.OS_WINDOWS)
				((FlowLayout)jPanel.getLayout()).setAlignment(FlowLayout.CENTER);
			else
				((FlowLayout)jPanel.getLayout()).setAlignment(FlowLayout.RIGHT);
			getRootPane().setDefaultButton(jButton);
			jPanel.add(jButton);

			getContentPane().add(jPanel);

			updateData(false);
		}
		// ===========================================================
		/**
		 * Is dialog finished successfully?.
		* @return <code>true</code> if is finished successfully; otherwise - <code>false</code>.
		*/
		public boolean getFinishedOK()
		{
			return m_bFinishedOK;
		}
		// ===========================================================
		/**
		 * Finish dialog successfully.
		*/
		protected void finishedOK()
		{
			updateData(true);
			m_bFinishedOK = true;
		}
		// ===========================================================
		/**
		 * Updates dialog data for input/output.
		 * @param bSaveData If dialog data must be saved, call it with true argument; if only need to update dialog, call the routine with false argument.
		 * @return <code>true</code> if routine execution is successful; otherwise - <code>false</code>.
		 */
		public boolean updateData(boolean bSaveData)
		{
			if (!bSaveData)
			{
				// Like the file dialog, this starts with empty fields when called from the
				// constructor; values must be assigned before a later updateData(false).
				m_tfTitle.setText(m_strTitle);
				m_tfFileName.setText(m_strFileName);
				
				m_cbChange.setSelected(m_bInitChange);

				enableControls(m_bInitChange);
			}
			else // save data
			{
				// Overwrites m_bAllowChange with the checkbox state, the same dual use as in the
				// file properties dialog.
				m_bAllowChange = m_cbChange.isSelected();
				if (m_bAllowChange)
				{
					// The file name is copied back even for a folder. The field is disabled in
					// that case, so the saved text is the same as the loaded one.
					m_strTitle = m_tfTitle.getText();
					m_strFileName = m_tfFileName.getText();
				}
			}
			return (true);
		}
		// ===========================================================
		/**
		 * Enable/disable the editable controls; the file name of a folder stays read-only.
		 */
		protected void enableControls(boolean bEnable)
		{
			m_tfTitle.setEnabled(bEnable);
			// For a folder the file-name field is disabled whatever bEnable says, while the title
			// still follows the checkbox.
			if (m_bFolder)
				m_tfFileName.setEnabled(false);
			else
				m_tfFileName.setEnabled(bEnable);
			
			m_cbChange.setEnabled(m_bAllowChange);
			m_jChangeButton.setEnabled(bEnable);
		}    
		// ===========================================================
		@Override
		public void actionPerformed(final ActionEvent e)
		{
			if (e.getSource() == m_cbChange)
				enableControls(m_cbChange.isSelected());
		}
	}
	// ===========================================================
	// ===========================================================
	// ===========================================================
	/**
	 * Find dialog
	 */
	public static class WCFindDlg extends JWCDialog implements ActionListener
	{
        // ===========================================================
        // data
		public String m_strFindStr;
		/**
		 * Bit set built from the WCDoc.FIND_* constants. Each checkbox adds one bit, and the bits
		 * are tested with a mask-and-compare.
		 */
		public int m_nFindOptions;
		/**
		 * True searches downward and false searches upward; it maps to the Down and Up radio
		 * buttons.
		 */
		public boolean m_bFindDown; // parameter
        // ===========================================================
		public WCTree m_cTree;
		// ===========================================================
		// dialog layout
		final static int DIALOG_WIDTH = 460;
		final static int MARGIN_WIDTH = 10;
        // ===========================================================
		// class data
		private boolean m_bModal = true;
		private boolean m_bFinishedOK = false;
        // ===========================================================
		// controls
		javax.swing.JComboBox m_cbxFindCombo;
		javax.swing.JCheckBox m_cbTitles;
		javax.swing.JCheckBox m_cbURLs;
		javax.swing.JCheckBox m_cbFileNames;
		javax.swing.JCheckBox m_cbWholeWord;
		javax.swing.JCheckBox m_cbMatchCase;
		javax.swing.JRadioButton m_rbUp;
		javax.swing.JRadioButton m_rbDown;
		javax.swing.JButton m_jFindButton;
		javax.swing.JButton m_jCloseButton;
        // ===========================================================
		// constructor
		public WCFindDlg()
		{
		}
		// ===========================================================
		// constructor
		public WCFindDlg(Frame aFrame, boolean bModal)
		{
			super(aFrame, bModal);
			initialize(aFrame, bModal);
		}
		// ===========================================================
		private void initialize(Frame aFrame, boolean bModal)
		{
			try 
			{
				m_bModal = bModal;
				// Defaults are set before jbInit because jbInit's final updateData(false) reads
				// them to set up the combo box, checkboxes and direction.
				m_strFindStr = "";
				m_nFindOptions = 7; // titles, URLs and file names
				m_bFindDown = true;
				// While this is null, Find Next still saves the options into the public fields but
				// starts no search; a caller has to assign the tree after construction.
				m_cTree = null;
				jbInit();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		// ===========================================================
		/**
		 * Component initialization.
		* @throws java.lang.Exception throws
		* @see java.lang.Exception 
		*/
		private void jbInit() throws Exception
		{
			// Only entry 0 is read below; fields that should stretch use 1.0 instead.
			double[] dColWeight = { 0.1, 0.4, 0.1, 0.1, 0.4 };

			// calculate dialog size
			JCheckBox jCheckBox = new JCheckBox();
			Dimension dim = jCheckBox.getPreferredSize();

			int nWidth = DIALOG_WIDTH - 20;
			int nRowHeight = dim.height;

			setModal(m_bModal);
			setResizable(false);
			setTitle("Find");
			// Twelve row units tall: the search row, the two option groups, the option checkboxes
			// and the button panel.
			setBounds(0, 0, DIALOG_WIDTH, nRowHeight*12);
			setLocationRelativeTo(getParent());

			GridBagLayout gbLayout = new GridBagLayout();
			getContentPane().setLayout(gbLayout);
	
			GridBagConstraints c = new GridBagConstraints();
			c.fill = GridBagConstraints.HORIZONTAL;

			// ==========================================================
			JPanel jPanel = new JPanel();
			jPanel.setBorder(BorderFactory.createRaisedBevelBorder());
			jPanel.setPreferredSize(new Dimension(nWidth, 8*nRowHeight));
			jPanel.setMinimumSize(new Dimension(nWidth, 8*nRowHeight));
			jPanel.setLayout(new BoxLayout(jPanel, BoxLayout.Y_AXIS));
			c.gridx = 0;
			c.gridy = 0;
			gbLayout.setConstraints(jPanel, c);
			// Here the panel is added to the content pane before its children are added. The order
			// makes no difference, because the whole tree is laid out when the dialog is shown.
			getContentPane().add(jPanel);
	
			JPanel jRowPanel = new JPanel();
			GridBagLayout gbLayout2 = new GridBagLayout();
			jRowPanel.setLayout(gbLayout2);
			GridBagConstraints c2 = new GridBagConstraints();
			c2.fill = GridBagConstraints.HORIZONTAL;
			// Smaller vertical insets (1 px) than in the second grid below.
			c2.insets = new Insets(1, 5, 1, 5);

			jPanel.add(jRowPanel);

			{ // 1st row
				int nRowIndex = 0;
				// Starting at column 1 leaves column 0 of this grid empty, so the label and combo
				// box begin one cell in.
				int nColIndex = 1;

				JLabel jLabel = new JLabel("Find:");
				c2.weightx = dColWeight[0];
				c2.gridx = nColIndex++;
				c2.gridy = nRowIndex;
				c2.gridwidth = 1;  // colspan
				gbLayout2.setConstraints(jLabel, c2);
				jLabel.setHorizontalAlignment(SwingConstants.CENTER);
				jRowPanel.add(jLabel);

				m_cbxFindCombo = new JComboBox();
				c2.weightx = 1.0;
				c2.gridx = nColIndex++;
				c2.gridy = nRowIndex;
				c2.gridwidth = 1;  // colspan
				gbLayout2.setConstraints(m_cbxFindCombo, c2);
				// An editable combo lets the user type a new search term. On save the term is read
				// from the combo's editor, not from the list selection.
				m_cbxFindCombo.setEditable(true);
				jRowPanel.add(m_cbxFindCombo);
			}
			
			// A second grid panel with new layout and constraints objects, so the insets and
			// weights of the search row do not carry over to the option area.
			jRowPanel = new JPanel();
			gbLayout2 = new GridBagLayout();
			jRowPanel.setLayout(gbLayout2);
			c2 = new GridBagConstraints();
			c2.fill = GridBagConstraints.HORIZONTAL;
			c2.insets = new Insets(2, 5, 2, 5);
			
			jPanel.add(jRowPanel);

			{ // 1st column
				int nRowIndex = 0;
				int nColIndex = 0;

				JPanel jSubPanel = new JPanel();
				jSubPanel.setBorder(BorderFactory.createTitledBorder("Search in"));
				// Each group panel is half the inner width. Search in is five row units tall for
				// three checkboxes; Direction is four for two radio buttons.
				jSubPanel.setPreferredSize(new Dimension(nWidth/2, 5*nRowHeight));
				jSubPanel.setMinimumSize(new Dimension(nWidth/2, 5*nRowHeight));
				jSubPanel.setLayout(new BoxLayout(jSubPanel, BoxLayout.Y_AXIS));
				c2.weightx = dColWeight[0];
				c2.gridx = nColIndex++;
				c2.gridy = nRowIndex;
				c2.gridwidth = 1;  // colspan
				gbLayout2.setConstraints(jSubPanel, c2);
				jRowPanel.add(jSubPanel);
				
				int nSubRowIndex = 0;

				m_cbTitles = new JCheckBox("Titles");
				c2.weightx = dColWeight[0];
				c2.gridx = 0;
				c2.gridy = nSubRowIndex++;
				c2.gridwidth = 1;  // colspan
				gbLayout2.setConstraints(m_cbTitles, c2);
				jSubPanel.add(m_cbTitles);
				
				m_cbURLs = new JCheckBox("URLs");
				c2.weightx = dColWeight[0];
				c2.gridx = 0;
				c2.gridy = nSubRowIndex++;
				c2.gridwidth = 1;  // colspan
				gbLayout2.setConstraints(m_cbURLs, c2);
				jSubPanel.add(m_cbURLs);
				
				m_cbFileNames = new JCheckBox("File Names");
				c2.weightx = dColWeight[0];
				c2.gridx = 0;
				c2.gridy = nSubRowIndex++;
				c2.gridwidth = 1;  // colspan
				gbLayout2.setConstraints(m_cbFileNames, c2);
				jSubPanel.add(m_cbFileNames);
			}

			{ // 2nd column
				int nRowIndex = 0;
				int nColIndex = 1;

				JPanel jSubPanel = new JPanel();
				jSubPanel.setBorder(BorderFactory.createTitledBorder("Direction"));
				jSubPanel.setPreferredSize(new Dimension(nWidth/2, 4*nRowHeight));
				jSubPanel.setMinimumSize(new Dimension(nWidth/2, 4*nRowHeight));
				jSubPanel.setLayout(new BoxLayout(jSubPanel, BoxLayout.Y_AXIS));
				c2.weightx = dColWeight[0];
				c2.gridx = nColIndex++;
				c2.gridy = nRowIndex;
				c2.gridwidth = 1;  // colspan
				gbLayout2.setConstraints(jSubPanel, c2);
				jRowPanel.add(jSubPanel);
				
				int nSubRowIndex = 0;

				m_rbUp = new JRadioButton("Up");
				c2.weightx = dColWeight[0];
				c2.gridx = 0;
				c2.gridy = nSubRowIndex++;
				c2.gridwidth = 1;  // colspan
				gbLayout2.setConstraints(m_rbUp, c2);
				jSubPanel.add(m_rbUp);
				
				m_rbDown = new JRadioButton("Down");
				c2.weightx = dColWeight[0];
				c2.gridx = 0;
				c2.gridy = nSubRowIndex++;
				c2.gridwidth = 1;  // colspan
				gbLayout2.setConstraints(m_rbDown, c2);
				jSubPanel.add(m_rbDown);

				// Grouping makes Up and Down mutually exclusive. The save step relies on this and
				// derives the direction from the Down button alone.
				ButtonGroup groupButton = new ButtonGroup();
				groupButton.add(m_rbUp);
				groupButton.add(m_rbDown);
			}
			
			{ // 3rd row
				// Grid row 1 of the second panel, under both group panels, with the two match
				// options side by side.
				int nRowIndex = 1;
				int nColIndex = 0;

				m_cbWholeWord = new JCheckBox("Match whole word only");
				c2.weightx = dColWeight[0];
				c2.gridx = nColIndex++;
				c2.gridy = nRowIndex;
				c2.gridwidth = 1;  // colspan
				gbLayout2.setConstraints(m_cbWholeWord, c2);
				jRowPanel.add(m_cbWholeWord);

				m_cbMatchCase = new JCheckBox("Match case");
				c2.weightx = dColWeight[0];
				c2.gridx = nColIndex++;
				c2.gridy = nRowIndex;
				c2.gridwidth = 1;  // colspan
				gbLayout2.setConstraints(m_cbMatchCase, c2);
				jRowPanel.add(m_cbMatchCase);
			}
			
			// ==========================================================
			
			jPanel = new JPanel();
			jPanel.setBorder(BorderFactory.createEmptyBorder());
			jPanel.setPreferredSize(new Dimension(nWidth, 2*nRowHeight));
			jPanel.setMinimumSize(new Dimension(nWidth, 2*nRowHeight));
			jPanel.setLayout(new FlowLayout());
			((FlowLayout)jPanel.getLayout()).setVgap(10);
			c.gridx = 0;
			c.gridy = 3;
			gbLayout.setConstraints(jPanel, c);
	
			m_jFindButton = new JButton();
			m_jFindButton.setText("Find Next");
			m_jFindButton.addActionListener(
				new ActionListener()
				{
						@Override
						public void actionPerformed(ActionEvent e)
						{
							// Each click saves the current options into the public fields before
							// searching, so the fields always hold the last options used.
							performFind();
						}
				}
			);
			jPanel.add(m_jFindButton);
			jPanel.add(Box.createRigidArea(new Dimension(20, 0)), null);
	
			JButton jButton = new JButton();
			jButton.setText("Close");
			jButton.addActionListener(
				new ActionListener()
				{
						@Override
						public void actionPerformed(ActionEvent e)
						{
							// Closing does not save, so edits made since the last Find Next are
							// dropped, and the public fields keep the values of that last search.
							WCFindDlg.this.dispose();
						}
				}
			);

			if (WCClass.getOsType() == WCClass.OS_WINDOWS)
				((FlowLayout)jPanel.getLayout()).setAlignment(FlowLayout.CENTER);
			else
				((FlowLayout)jPanel.getLayout()).setAlignment(FlowLayout.RIGHT);
			jPanel.add(jButton);

			m_cbxFindCombo.requestFocus();
			// Enter triggers Find Next rather than Close.
			getRootPane().setDefaultButton(m_jFindButton);

			getContentPane().add(jPanel);

			// Loads the defaults from initialize: an empty search item, the default option bits
			// and Down selected.
			updateData(false);
		}
		// ===========================================================
		/**
		 * Perform find.
		*/
		protected void performFind()
		{
			// A false result, from a missing combo editor, stops the search before the tree is
			// called.
			if (!updateData(true))
				return;
			// Passes the values that updateData(true) has just stored, so the tree gets exactly
			// what the controls showed at the click.
			if (m_cTree != null)
				m_cTree.callback_Find(m_strFindStr, m_nFindOptions, m_bFindDown); // called with currently selected parameters
		}
		// ===========================================================
		/**
		 * Updates dialog data for input/output.
		 * @param bSaveData If dialog data must be saved, call it with true argument; if only need to update dialog, call the routine with false argument.
		 * @return <code>true</code> if routine execution is successful; otherwise - <code>false</code>.
		 */
		public boolean updateData(boolean bSaveData)
		{
			if (!bSaveData)
			{
				// addItem appends the string to the list and index 0 is selected. In the
				// constructor's call the list is empty, so the added string is the one selected.
				m_cbxFindCombo.addItem(m_strFindStr);
				m_cbxFindCombo.setSelectedIndex(0);

				// A box is ticked only when every bit of its flag is set in m_nFindOptions.
				m_cbTitles.setSelected((m_nFindOptions & WCDoc.FIND_TITLE) == WCDoc.FIND_TITLE);
				m_cbURLs.setSelected((m_nFindOptions & WCDoc.FIND_URL) == WCDoc.FIND_URL);
				m_cbFileNames.setSelected((m_nFindOptions & WCDoc.FIND_FILENAME) == WCDoc.FIND_FILENAME);
				
				m_cbWholeWord.setSelected((m_nFindOptions & WCDoc.FIND_MATCH_WORD) == WCDoc.FIND_MATCH_WORD);
				m_cbMatchCase.setSelected((m_nFindOptions & WCDoc.FIND_MATCH_CASE) == WCDoc.FIND_MATCH_CASE);
				
				// Setting both buttons keeps the pair consistent with the boolean; inside the
				// group only the button set true stays selected.
				m_rbUp.setSelected(!m_bFindDown);
				m_rbDown.setSelected(m_bFindDown);
			}
			else // save data
			{
				// Without an editor the typed text cannot be read, so the save fails and leaves
				// every public field unchanged.
				if (m_cbxFindCombo.getEditor() == null)
					return false;
					
				// The editor item is what the user typed or picked, and the cast assumes it is a
				// String.
				m_strFindStr = (String)m_cbxFindCombo.getEditor().getItem();
				
				// The bit set is rebuilt from nothing, so a box the user has unticked clears its
				// bit. Example: with only Titles and Match case ticked, the result is FIND_NONE |
				// FIND_TITLE | FIND_MATCH_CASE.
				m_nFindOptions = WCDoc.FIND_NONE;
				
				if (m_cbTitles.isSelected())
					m_nFindOptions |= WCDoc.FIND_TITLE;
				if (m_cbURLs.isSelected())
					m_nFindOptions |= WCDoc.FIND_URL;
				if (m_cbFileNames.isSelected())
					m_nFindOptions |= WCDoc.FIND_FILENAME;
				
				if (m_cbWholeWord.isSelected())
					m_nFindOptions |= WCDoc.FIND_MATCH_WORD;
				if (m_cbMatchCase.isSelected())
					m_nFindOptions |= WCDoc.FIND_MATCH_CASE;
				
				// Down selected gives true; Up selected leaves Down unselected, which gives false.
				m_bFindDown = m_rbDown.isSelected();
			}
			return (true);
		}
		// ===========================================================
		@Override
		public void actionPerformed(final ActionEvent e)
		{
		}
	}
	// ===========================================================
	// ===========================================================
	// ===========================================================
	/**
	 * Download Type dialog
	 */
	public static class WCDldTypeDlg extends JWCDialog
	{
        // ===========================================================
		// data
		public int m_nDownloadType;
        // ===========================================================
		// dialog layout
		final static int DIALOG_WIDTH = 300;
		final static int MARGIN_WIDTH = 10;
		// ===========================================================
		// class data
		private boolean m_bModal = true;
		private boolean m_bFinishedOK = false;
        /**
         * Bit set of the WCDoc.DOWNLOAD_TYPE_* values the user may pick; each choice whose bit is
         * missing is disabled when the dialog loads.
         */
        private int m_nAllowedType = 0;
        // ===========================================================
		// controls
		javax.swing.JRadioButton m_rbNew;
		javax.swing.JRadioButton m_rbContinue;
		javax.swing.JRadioButton m_rbSelected;
		javax.swing.JRadioButton m_rbErrors;
        // ===========================================================
		// constructor
		public WCDldTypeDlg()
		{
		}
		// ===========================================================
		// constructor
		public WCDldTypeDlg(Frame aFrame, boolean bModal, int nAllowedType, int nDownloadType)
		{
			super(aFrame, bModal);
			initialize(aFrame, bModal, nAllowedType, nDownloadType);
		}
		// ===========================================================
		private void initialize(Frame aFrame, boolean bModal, int nAllowedType, int nDownloadType)
		{
			try 
			{
				m_bModal = bModal;
				m_bFinishedOK = false;
				m_nAllowedType = nAllowedType;
                // Both values are stored before jbInit because jbInit's final updateData(false)
                // uses them to choose and enable the radio buttons.
                m_nDownloadType = nDownloadType;
				jbInit();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		// ===========================================================
		/**
		 * Component initialization.
		* @throws java.lang.Exception throws
		* @see java.lang.Exception 
		*/
		private void jbInit() throws Exception
		{
			// calculate dialog size
			JCheckBox jCheckBox = new JCheckBox();
			Dimension dim = jCheckBox.getPreferredSize();

			int nWidth = DIALOG_WIDTH - 20;
			int nRowHeight = dim.height;

			setModal(m_bModal);
			setResizable(false);
			setTitle("Download Type");
			// Eleven row units tall: the titled choice panel, a spacer and the button row.
			setBounds(0, 0, DIALOG_WIDTH, nRowHeight*11);
			setLocationRelativeTo(getParent());

			GridBagLayout gbLayout = new GridBagLayout();
			getContentPane().setLayout(gbLayout);
	
			GridBagConstraints c = new GridBagConstraints();
			c.fill = GridBagConstraints.HORIZONTAL;

			// ==========================================================
			JPanel jPanel = new JPanel();
			jPanel.setBorder(BorderFactory.createTitledBorder("Choose the Download Type"));
			jPanel.setPreferredSize(new Dimension(nWidth, 7*nRowHeight));
			jPanel.setMinimumSize(new Dimension(nWidth, 7*nRowHeight));
			jPanel.setLayout(new BoxLayout(jPanel, BoxLayout.Y_AXIS));
			c.gridx = 0;
			c.gridy = 0;
			gbLayout.setConstraints(jPanel, c);
	
			JPanel jRowPanel = new JPanel();
			// A 5-pixel empty border keeps the radio buttons away from the titled border's line.
			jRowPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			jRowPanel.setLayout(new BoxLayout(jRowPanel, BoxLayout.Y_AXIS));
	
			{ // 1st row
				m_rbNew = new JRadioButton("Start new download");
				jRowPanel.add(m_rbNew);
			}
			
			{ // 2nd row
				m_rbContinue = new JRadioButton("Continue previous download");
				jRowPanel.add(m_rbContinue);
			}
	
			{ // 3rd row
				m_rbSelected = new JRadioButton("Download only selected files");
				jRowPanel.add(m_rbSelected);
			}
	
			{ // 4th row
				m_rbErrors = new JRadioButton("Download only files failed before");
				jRowPanel.add(m_rbErrors);
			}

			// One group for all four options, so exactly one download type is selected at a time.
			ButtonGroup groupButton = new ButtonGroup();
			groupButton.add(m_rbNew);
			groupButton.add(m_rbContinue);
			groupButton.add(m_rbSelected);
			groupButton.add(m_rbErrors);
			
			jPanel.add(jRowPanel);
			
			getContentPane().add(jPanel);
			// This rigid area is added to the GridBagLayout content pane with default constraints,
			// while the spacer panel at grid row 1 provides the set vertical gap.
			getContentPane().add(Box.createRigidArea(new Dimension(0, 10)), null);
			
			// ==========================================================
			
			jPanel = new JPanel();
			jPanel.setBorder(BorderFactory.createEmptyBorder());
			// Ten-pixel-high spacer panel at grid row 1, between the choices and the buttons.
			jPanel.setPreferredSize(new Dimension(nWidth, 10));
			jPanel.setMinimumSize(new Dimension(nWidth, 10));
			jPanel.setLayout(new FlowLayout());
			c.gridx = 0;
			c.gridy = 1;
			gbLayout.setConstraints(jPanel, c);

			getContentPane().add(jPanel);
			
			// ==========================================================
			
			jPanel = new JPanel();
			jPanel.setBorder(BorderFactory.createEmptyBorder());
			jPanel.setPreferredSize(new Dimension(nWidth, 2*nRowHeight));
			jPanel.setMinimumSize(new Dimension(nWidth, 2*nRowHeight));
			jPanel.setLayout(new FlowLayout());
			c.gridx = 0;
			c.gridy = 2;
			gbLayout.setConstraints(jPanel, c);
	
			JButton jButton = new JButton();
			jButton.setText("Start Download");
			jButton.addActionListener(
				new ActionListener()
				{
						@Override
						public void actionPerformed(ActionEvent e)
						{
							// Saves the selected radio button into m_nDownloadType and marks the
							// dialog finished before closing.
							finishedOK();
							WCDldTypeDlg.this.dispose();
						}
				}
			);

			JButton jButton2 = new JButton();
			jButton2.setText("Cancel");
			jButton2.addActionListener(
				new ActionListener()
				{
						@Override
						public void actionPerformed(ActionEvent e)
						{
							// Cancel leaves the flag false and m_nDownloadType at the value passed
							// to the constructor.
							WCDldTypeDlg.this.dispose();
						}
				}
			);
			
			// On Windows the order is Start Download, a gap, then Cancel, centered. Elsewhere it
			// is Cancel then Start Download, right-aligned.
			if (WCClass.getOsType() == WCClass.OS_WINDOWS)
			{
				jPanel.add(jButton);
				jPanel.add(Box.createRigidArea(new Dimension(20, 0)), null);
				jPanel.add(jButton2);
				((FlowLayout)jPanel.getLayout()).setAlignment(FlowLayout.CENTER);
			}
			else
			{
				jPanel.add(jButton2);
				jPanel.add(jButton);
				((FlowLayout)jPanel.getLayout()).setAlignment(FlowLayout.RIGHT);
			}
			
			// Enter starts the download, whatever the button order.
			getRootPane().setDefaultButton(jButton);
			getContentPane().add(jPanel);

			// Selects the initial download type and disables the choices that are not allowed.
			updateData(false);
		}
		// ===========================================================
		/**
		 * Is dialog finished successfully?.
		* @return <code>true</code> if is finished successfully; otherwise - <code>false</code>.
		*/
		public boolean getFinishedOK()
		{
			return m_bFinishedOK;
		}
		// ===========================================================
		/**
		 * Finish dialog successfully.
		*/
		protected void finishedOK()
		{
			updateData(true);
			m_bFinishedOK = true;
		}
		// ===========================================================
		/**
		 * Updates dialog data for input/output.
		 * @param bSaveData If dialog data must be saved, call it with true argument; if only need to update dialog, call the routine with false argument.
		 * @return <code>true</code> if routine execution is successful; otherwise - <code>false</code>.
		 */
		protected boolean updateData(boolean bSaveData)
		{
			if (!bSaveData)
			{
				// download types: 1 - new, 2 - continue, 4 - selected, 8 - errors
				switch (m_nDownloadType)
				{
					// The switch matches exact values, so a combined or unknown download type
					// falls through to the default case and selects Start new download.
					case WCDoc.DOWNLOAD_TYPE_NEW:
						m_rbNew.setSelected(true);
						break;
					case WCDoc.DOWNLOAD_TYPE_CONTINUE:
						m_rbContinue.setSelected(true);
						break;
					case WCDoc.DOWNLOAD_TYPE_SELFILES:
						m_rbSelected.setSelected(true);
						break;
					case WCDoc.DOWNLOAD_TYPE_ERRORFILES:
						m_rbErrors.setSelected(true);
						break;
					default:
						m_rbNew.setSelected(true);
						break;
				}
				// Example: with allowed types NEW | SELFILES, Continue and Errors are disabled and
				// Selected stays enabled. Start new download is never tested, so it is always
				// available.
				if ((m_nAllowedType & WCDoc.DOWNLOAD_TYPE_CONTINUE) != WCDoc.DOWNLOAD_TYPE_CONTINUE)
					m_rbContinue.setEnabled(false);
				if ((m_nAllowedType & WCDoc.DOWNLOAD_TYPE_SELFILES) != WCDoc.DOWNLOAD_TYPE_SELFILES)
					m_rbSelected.setEnabled(false);
				if ((m_nAllowedType & WCDoc.DOWNLOAD_TYPE_ERRORFILES) != WCDoc.DOWNLOAD_TYPE_ERRORFILES)
					m_rbErrors.setEnabled(false);
			}
			else // read dialog data
			{
				// The group guarantees one selected button; the final else returns NEW if none is
				// selected.
				if (m_rbNew.isSelected())
					m_nDownloadType = WCDoc.DOWNLOAD_TYPE_NEW;
				else if (m_rbContinue.isSelected())
					m_nDownloadType = WCDoc.DOWNLOAD_TYPE_CONTINUE;
				else if (m_rbSelected.isSelected())
					m_nDownloadType = WCDoc.DOWNLOAD_TYPE_SELFILES;
				else if (m_rbErrors.isSelected())
					m_nDownloadType = WCDoc.DOWNLOAD_TYPE_ERRORFILES;
				else
					m_nDownloadType = WCDoc.DOWNLOAD_TYPE_NEW;
			}
			return (true);
		}
	}
	// ===========================================================
	// ===========================================================
	// ===========================================================
	/**
	 * Countdown dialog that finishes by itself when the timer runs out.
	 */
	public static class WCProgressTDlg extends JWCDialog implements ActionListener
	{
        // ===========================================================
		// dialog layout
		final static int DIALOG_WIDTH = 360;
		final static int MARGIN_WIDTH = 10;
        // ===========================================================
		// class data
		private boolean m_bModal = true;
		private boolean m_bFinishedOK = false;
		private JLabel m_jTitleLabel;
		private JProgressBar m_progressBar;
		
		/**
		 * Placeholder in m_strTextPattern that getTitleText replaces with the number of seconds
		 * left; only its first occurrence is replaced.
		 */
		public static String SECONDS_PATTERN = "@@"; 
		/**
		 * With the default empty pattern, or any pattern without the placeholder, the title label
		 * shows an empty string.
		 */
		public String m_strTextPattern = "";
		
		/**
		 * These bounds drive both the tick test and the seconds arithmetic. With the defaults 0, 5
		 * and 1 the countdown shows 5 down to 0.
		 */
		public int m_nMin = 0;
		public int m_nMax = 5;
		public int m_nStep = 1;
        
		/**
		 * Fires once a second on the event thread and delivers each tick to this class's
		 * actionPerformed.
		 */
		private Timer m_Timer;
        // ===========================================================
		// constructor
		public WCProgressTDlg()
		{
		}
		// ===========================================================
		// constructor
		public WCProgressTDlg(Frame aFrame)
		{
			// The dialog is always modal; the m_bModal field is never changed from its default
			// here.
			super(aFrame, true);
			initialize(aFrame);
		}
		// ===========================================================
		private void initialize(Frame aFrame)
		{
			try 
			{
				m_bFinishedOK = false;
				// The timer must exist before jbInit, because jbInit's final updateData(false)
				// starts it.
				m_Timer = new Timer(1000, this);
				jbInit();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		// ===========================================================
		/**
		 * Component initialization.
		* @throws java.lang.Exception throws
		* @see java.lang.Exception 
		*/
		private void jbInit() throws Exception
		{
			// calculate dialog size
			JCheckBox jCheckBox = new JCheckBox();
			Dimension dim = jCheckBox.getPreferredSize();

			int nWidth = DIALOG_WIDTH - 20;
			int nRowHeight = dim.height;

			setModal(m_bModal);
			setResizable(false);
			setTitle(WCClass.getProgramTitle());
			setBounds(0, 0, DIALOG_WIDTH, nRowHeight*6);
			setLocationRelativeTo(getParent());
	
			GridBagLayout gbLayout =new GridBagLayout();
			getContentPane().setLayout(gbLayout);
	
			GridBagConstraints c = new GridBagConstraints();
			c.fill = GridBagConstraints.HORIZONTAL;

			// ==========================================================
	
			JPanel jPanel = new JPanel();
			jPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			// Integer arithmetic: a row height of 23 gives 3*23/2 = 34 pixels.
			jPanel.setPreferredSize(new Dimension(nWidth, 3*nRowHeight/2));
			jPanel.setMinimumSize(new Dimension(nWidth, 3*nRowHeight/2));
			jPanel.setLayout(new FlowLayout());
			c.gridx = 0;
			c.gridy = 0;
			gbLayout.setConstraints(jPanel, c);

			m_jTitleLabel = new JLabel(" ");
			m_jTitleLabel.setHorizontalAlignment(SwingConstants.CENTER);
			jPanel.add(m_jTitleLabel);

			getContentPane().add(jPanel);

			// ==========================================================

			jPanel = new JPanel();
			jPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			jPanel.setPreferredSize(new Dimension(nWidth, 3*nRowHeight/2));
			jPanel.setMinimumSize(new Dimension(nWidth, 3*nRowHeight/2));
			jPanel.setLayout(new BoxLayout(jPanel, BoxLayout.Y_AXIS));
			c.gridx = 0;
			c.gridy = 1;
			gbLayout.setConstraints(jPanel, c);
	
			// The bar's range is read once, here in the constructor, so it uses the field defaults
			// of 0 and 5. Later assignments change the tick test and the displayed number but not
			// the bar's own range.
			m_progressBar = new JProgressBar(m_nMin, m_nMax);
			m_progressBar.setValue(m_nMin);
			// No text is drawn on the bar; the remaining seconds appear only in the label above
			// it.
			m_progressBar.setStringPainted(false);
			jPanel.add(m_progressBar);
	
			getContentPane().add(jPanel);
	
			// ==========================================================
			
			jPanel = new JPanel();
			jPanel.setBorder(BorderFactory.createEmptyBorder());
			jPanel.setPreferredSize(new Dimension(nWidth, 2*nRowHeight));
			jPanel.setMinimumSize(new Dimension(nWidth, 2*nRowHeight));
			jPanel.setLayout(new FlowLayout());
			c.gridx = 0;
			c.gridy = 2;
			gbLayout.setConstraints(jPanel, c);
	
			JButton buttonOK = new JButton();
			buttonOK.setText("Start now");
			buttonOK.addActionListener(
				new ActionListener()
				{
						@Override
						public void actionPerformed(ActionEvent e)
						{
							// The timer is stopped first so that no tick still in the queue can
							// finish or dispose the dialog a second time.
							m_Timer.stop();
							finishedOK();
							WCProgressTDlg.this.dispose();
						}
				}
			);
	
			JButton buttonCancel = new JButton();
			buttonCancel.setText("Cancel");
			buttonCancel.addActionListener(
				new ActionListener()
				{
						@Override
						public void actionPerformed(ActionEvent e)
						{
							// Cancel stops the countdown without calling finishedOK, so
							// getFinishedOK reports false.
							m_Timer.stop();
							WCProgressTDlg.this.dispose();
						}
				}
			);

			if (WCClass.getOsType() == WCClass.OS_WINDOWS)
			{
				jPanel.add(buttonOK);
				jPanel.add(Box.createRigidArea(new Dimension(20, 0)), null);
				jPanel.add(buttonCancel);
				((FlowLayout)jPanel.getLayout()).setAlignment(FlowLayout.CENTER);
			}
			else
			{
				jPanel.add(buttonCancel);
				jPanel.add(Box.createRigidArea(new Dimension(20, 0)), null);
				jPanel.add(buttonOK);
				((FlowLayout)jPanel.getLayout()).setAlignment(FlowLayout.RIGHT);
			}
			
			getRootPane().setDefaultButton(buttonOK);
			getContentPane().add(jPanel);

			// The timer starts here, during construction, so the countdown runs from the moment
			// the dialog is created, not from when it is shown. The label also starts with the
			// text of the still-empty pattern.
			updateData(false);
		}
		// ===========================================================
		/**
		 * Is dialog finished successfully?.
		* @return <code>true</code> if is finished successfully; otherwise - <code>false</code>.
		*/
		public boolean getFinishedOK()
		{
			return m_bFinishedOK;
		}
		// ===========================================================
		/**
		 * Finished dialog successfully.
		*/
		protected void finishedOK()
		{
			// Unlike the form dialogs there is no data to save, so only the flag is set.
			m_bFinishedOK = true;
		}
		// ===========================================================
		/**
		 * Updates dialog data for input/output.
		 * @param bSaveData If dialog data must be saved, call it with true argument; if only need to update dialog, call the routine with false argument.
		 * @return <code>true</code> if routine execution is successful; otherwise - <code>false</code>.
		 */
		public boolean updateData(boolean bSaveData)
		{
			if (!bSaveData)
			{
				// Resets the bar to the start so the title shows the full count.
				m_progressBar.setValue(m_nMin);
				m_jTitleLabel.setText(getTitleText());
				
				// The first tick comes one second after the start, as do all later ones.
				m_Timer.setInitialDelay(1000);
				m_Timer.start();
			}
			return (true);
		}
		// ===========================================================
		/**
		 * Gets dialog title text, with the seconds pattern replaced by the remaining count.
		* @return Title text.
		*/
		public String getTitleText()
		{
			String strTitle = "";
			int nPos;
			// Without the placeholder the empty string is returned, whatever the pattern says.
			if ((nPos = m_strTextPattern.indexOf(SECONDS_PATTERN)) != -1)
			{
				// Seconds left = max - min - current value. With min 0 and max 5: value 0 gives 5,
				// value 3 gives 2, value 5 gives 0.
				int nValue = m_nMax - m_nMin - m_progressBar.getValue();
				strTitle = m_strTextPattern.substring(0, nPos)
					+ Integer.toString(nValue)
					+ m_strTextPattern.substring(nPos + SECONDS_PATTERN.length())
					;
			}
			return (strTitle);
		}
		// ===========================================================
		@Override
		public void actionPerformed(final ActionEvent e)
		{
			Object source = e.getSource();
			if (source == m_Timer)
			{
				int nValue = m_progressBar.getValue();
				
				// Trace with the defaults: ticks one to five move the bar from 0 to 5 and the
				// label from 4 to 0; the sixth tick finds 5 >= 5 and finishes. A timeout therefore
				// counts as success, exactly like Start now.
				if (nValue < m_nMax)
				{
					// JProgressBar clamps values above its maximum. With a step of 2 the bar goes
					// 0, 2, 4, then 5 instead of 6, showing 3, 1 and 0.
					m_progressBar.setValue(nValue + m_nStep);
					m_jTitleLabel.setText(getTitleText());
				}
				else // nValue >= maxValue
				{
					m_Timer.stop();
					finishedOK();
					WCProgressTDlg.this.dispose();
				}
			}
		}
	}
	// ===========================================================
	// ===========================================================
	// ===========================================================
	/**
	 * New Version dialog
	 */
	public static class WCNewVersionDlg extends JWCDialog implements ActionListener
	{
		/**
		 * Every control is created when the object is built, so jbInit only configures and
		 * arranges them.
		 */
		JPanel panel1 = new JPanel();
		JPanel panel2 = new JPanel();
		JPanel insetsPanel1 = new JPanel();
		JPanel insetsPanel2 = new JPanel();
		JPanel insetsPanel3 = new JPanel();
		JButton buttonYes = new JButton();
		JButton buttonNo = new JButton();
		JLabel imageLabel = new JLabel();
		JLabel labelProduct = new JLabel();
		JLabel labelVersion = new JLabel();
		JLabel labelAction = new JLabel();
		GridLayout gridLayout = new GridLayout();
		// strings
		String
			m_strVersion = "",
			m_strFeatures = "",
			m_strDownloadUrl = "";

		/**
		 * Calls super(parent), so the prompt is non-modal and the constructor returns without
		 * waiting for an answer.
		 */
		public WCNewVersionDlg(Frame parent, String strVersion, String strFeatures, String strDownloadUrl)
		{
			super(parent);
			// Turning on window events lets processWindowEvent below see the closing event even
			// though no window listener is registered.
			enableEvents(AWTEvent.WINDOW_EVENT_MASK);
			m_strVersion = strVersion;
			m_strFeatures = strFeatures;
			m_strDownloadUrl = strDownloadUrl;
			try
			{
				jbInit();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			// pack sizes the dialog to its content's preferred size, so no fixed bounds are set as
			// in the form dialogs.
			pack();
		}

		// Component initialization.
		private void jbInit() throws Exception
		{
			setTitle("New Version");
            setResizable(false); 
			// Any failure to load the logo is swallowed, and the dialog then shows without an
			// image.
			try 
			{
				String strAboutLogoResource;
				// Product type 1 and type 2 each pick their own logo; every other value uses the
				// standard one.
				if (WCClass.getProductType() == 1)
					strAboutLogoResource = "dlg/about_logo_pro.png";
				else if (WCClass.getProductType() == 2)
					strAboutLogoResource = "dlg/about_logo_mobile.png";
				else
					strAboutLogoResource = "dlg/about_logo.png";
				imageLabel.setIcon(new ImageIcon(WCClass.getImageResource(strAboutLogoResource)));  
			}
			catch (Exception e)
			{
			}
			panel1.setLayout(new BorderLayout());
			panel2.setLayout(new BorderLayout());
			insetsPanel1.setLayout(new FlowLayout());
			insetsPanel2.setLayout(new FlowLayout());
			insetsPanel2.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			insetsPanel3.setLayout(gridLayout);
			insetsPanel3.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			// Seven grid rows for six components, so the last row stays empty. GridLayout gives
			// every row the same height.
			gridLayout.setRows(7);
			gridLayout.setColumns(1);
			labelProduct.setText("New program version is available.");
			labelVersion.setText("Verion Number: " + m_strVersion);
			labelAction.setText("Do you want to download the new version?");

			labelProduct.setHorizontalAlignment(SwingConstants.CENTER);
			labelVersion.setHorizontalAlignment(SwingConstants.CENTER);
			labelAction.setHorizontalAlignment(SwingConstants.CENTER);

			buttonYes.setText("Yes");
			buttonYes.addActionListener(this);
			buttonNo.setText("No");
			buttonNo.addActionListener(this);

			insetsPanel1.add(buttonYes, null);
			insetsPanel1.add(buttonNo, null);

			insetsPanel2.add(imageLabel, null);
			panel2.add(insetsPanel2, BorderLayout.NORTH);

			insetsPanel3.add(labelProduct, null);
			// Empty labels act as blank spacer rows between the text lines.
			insetsPanel3.add(new JLabel(""), null);
			insetsPanel3.add(labelVersion, null);
			insetsPanel3.add(new JLabel(""), null);
			insetsPanel3.add(new JLabel(""), null);
			insetsPanel3.add(labelAction, null);
			panel2.add(insetsPanel3, BorderLayout.CENTER);

			// The buttons go at the bottom and the logo and text at the top.
			panel1.add(insetsPanel1, BorderLayout.SOUTH);
			panel1.add(panel2, BorderLayout.NORTH);
			getContentPane().add(panel1, null);
		}

		// Overridden to close the dialog when the window is closed
		@Override
		protected void processWindowEvent(final WindowEvent e)
		{
			// The closing event disposes the dialog, and the event is then handed to the default
			// handling.
			if (e.getID() == WindowEvent.WINDOW_CLOSING)
				cancel();
			super.processWindowEvent(e);
		}

		void cancel()
		{
			dispose();
		}

		@Override
		public void actionPerformed(final ActionEvent e)
		{
			if (e.getSource() == buttonYes)
			{
				// Yes opens the download URL in a browser and then closes the dialog; No only
				// closes it. No result is stored for the caller.
				WCClass.showUrlInBrowser(m_strDownloadUrl);
				cancel();
			}
			else if (e.getSource() == buttonNo)
				cancel();
		}
	}
	// ===========================================================
	// ===========================================================
	// ===========================================================
    /**
	 * About dialog
	 */
	public static class WCAboutDlg extends JWCDialog implements ActionListener
	{
		/**
		 * Built when the object is created; jbInit fills in the texts and arranges the panels.
		 */
		JPanel panel1 = new JPanel();
		JPanel panel2 = new JPanel();
		JPanel insetsPanel1 = new JPanel();
		JPanel insetsPanel2 = new JPanel();
		JPanel insetsPanel3 = new JPanel();
		JButton buttonOK = new JButton();
		JLabel imageLabel = new JLabel();
		JLabel labelProduct = new JLabel();
		JLabel labelVersion = new JLabel();
		JLabel labelCopyright = new JLabel();
		JLabel labelCompany = new JLabel();
		JLabel labelURL = new JLabel();
		GridLayout gridLayout = new GridLayout();
		// strings
		String
			strProduct = "",
			strVersion = "6.0",
			strCopyright = "Copyright (c) 1999-2020",
			strCompany = "Sample Vendor Ltd.",
			strURL = "www.vendor.example";

        // ===========================================================
		public WCAboutDlg(Frame parent)
		{
			super(parent);
			enableEvents(AWTEvent.WINDOW_EVENT_MASK);
			try
			{
				jbInit();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			pack();
		}
		// ===========================================================
		// Component initialization.
		private void jbInit() throws Exception
		{
			setTitle("About WebCopier");
			setResizable(false); 
			// OS types: 0 - Windows, 1 - Mac, 2 - Linux; product types: 1 - Pro, 2 - Mobile
			if (WCClass.getOsType() == WCClass.OS_WINDOWS)
			{
				// The product name depends on both the OS and the product type. An OS that matches
				// none of the three branches leaves the name empty.
				if (WCClass.getProductType() == 1)
					strProduct = "WebCopier Pro";
				else if (WCClass.getProductType() == 2)
					strProduct = "WebCopier Mobile";
				else
					strProduct = "WebCopier";
			}
			else if (WCClass.getOsType() == WCClass.OS_MAC)
			{
				if (WCClass.getProductType() == 1)
					strProduct = "WebCopier Pro for Mac";
				else if (WCClass.getProductType() == 2)
					strProduct = "WebCopier Mobile for Mac";
				else
					strProduct = "WebCopier for Mac";
			}
			else if (WCClass.getOsType() == WCClass.OS_LINUX)
			{
				if (WCClass.getProductType() == 1)
					strProduct = "WebCopier Pro for Linux";
				else if (WCClass.getProductType() == 2)
					strProduct = "WebCopier Mobile for Linux";
				else
					strProduct = "WebCopier for Linux";
			}
				
			// Uses the same logo choice as the new-version dialog, and a load failure is again
			// ignored.
			try 
			{
				String strAboutLogoResource;
				if (WCClass.getProductType() == 1)
					strAboutLogoResource = "dlg/about_logo_pro.png";
				else if (WCClass.getProductType() == 2)
					strAboutLogoResource = "dlg/about_logo_mobile.png";
				else
					strAboutLogoResource = "dlg/about_logo.png";
				imageLabel.setIcon(new ImageIcon(WCClass.getImageResource(strAboutLogoResource)));  
			}
			catch (Exception e)
			{
			}
			panel1.setLayout(new BorderLayout());
			panel2.setLayout(new BorderLayout());
			insetsPanel1.setLayout(new FlowLayout());
			insetsPanel2.setLayout(new FlowLayout());
			insetsPanel2.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			insetsPanel3.setLayout(gridLayout);
			insetsPanel3.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			// Seven rows hold exactly the seven components added below, two of them blank spacers.
			gridLayout.setRows(7);
			gridLayout.setColumns(1);
			labelProduct.setText(strProduct);
			labelVersion.setText(strVersion);
			labelCopyright.setText(strCopyright);
			labelCompany.setText(strCompany);
			labelURL.setText(strURL);

			labelProduct.setHorizontalAlignment(SwingConstants.CENTER);
			labelVersion.setHorizontalAlignment(SwingConstants.CENTER);
			labelCopyright.setHorizontalAlignment(SwingConstants.CENTER);
			labelCompany.setHorizontalAlignment(SwingConstants.CENTER);
			labelURL.setHorizontalAlignment(SwingConstants.CENTER);

			// On Mac no OK button is added and the button row stays empty, so the box is closed
			// from the title bar, which processWindowEvent handles.
			if (WCClass.getOsType() != WCClass.OS_MAC)
			{
				buttonOK.setText("OK");
				buttonOK.addActionListener(this);
				insetsPanel1.add(buttonOK, null);
			}

			insetsPanel2.add(imageLabel, null);
			panel2.add(insetsPanel2, BorderLayout.NORTH);

			insetsPanel3.add(labelProduct, null);
			insetsPanel3.add(labelVersion, null);
			insetsPanel3.add(new JLabel(""), null);
			insetsPanel3.add(labelCopyright, null);
			insetsPanel3.add(labelCompany, null);
			insetsPanel3.add(new JLabel(""), null);
			insetsPanel3.add(labelURL, null);
			panel2.add(insetsPanel3, BorderLayout.CENTER);
			
			panel1.add(insetsPanel1, BorderLayout.SOUTH);
			panel1.add(panel2, BorderLayout.NORTH);
			getContentPane().add(panel1, null);
		}
		// ===========================================================
		/**
		 * Overridden to close after press 'X' in the title bar.
		*/
		@Override
		protected void processWindowEvent(final WindowEvent e)
		{
			// Closing from the title bar disposes the dialog, the only way to close it on Mac.
			if (e.getID() == WindowEvent.WINDOW_CLOSING)
				cancel();
			super.processWindowEvent(e);
		}
		// ===========================================================
		/**
		 * Finish dialog.
		*/
		void cancel()
		{
			dispose();
		}
		// ===========================================================
		@Override
		public void actionPerformed(final ActionEvent e)
		{
			// Only the OK button is registered with this listener, so this is the only source that
			// can arrive here.
			if (e.getSource() == buttonOK)
				cancel();
		}
	}
	// ===========================================================
	// ===========================================================
	// ===========================================================
	/**
	 * URL Filter dialog
	 */
	public static class WCUrlFilterDlg extends JWCDialog implements ActionListener
	{
        // ===========================================================
		// dialog layout
		final static int DIALOG_WIDTH = 360;
		final static int MARGIN_WIDTH = 10;
		// ===========================================================
		// class data
		private boolean m_bModal = true;
		private boolean m_bFinishedOK = false;
		/**
		 * Cleared while the code itself writes to the controls, so that a protocol change made
		 * from code does not trigger a URL rebuild from half-updated fields.
		 */
		boolean m_bProcessAction = true;
		/**
		 * The filter object passed by the caller. OK writes into its fields directly; Cancel
		 * leaves it untouched. It must not be null, because loading reads its fields during
		 * construction.
		 */
		private WCProject.WCUrlFilter m_urlFilter;
		// ===========================================================
		// controls
		JRadioButton m_rbExclude;
		JRadioButton m_rbInclude;
		JTextField m_tfURL;
		JComboBox m_cbProtocol;
		JTextField m_tfServer;
		JTextField m_tfDir;
		JTextField m_tfFile;
        // ===========================================================
        // constructor
		public WCUrlFilterDlg()
		{
		}
		// ===========================================================
		// constructor
		public WCUrlFilterDlg(Frame aFrame, boolean bModal, WCProject.WCUrlFilter urlFilter)
		{
			super(aFrame, bModal);
			// A null filter makes jbInit's updateData(false) throw; initialize catches and prints
			// the exception, leaving the dialog partly set up.
			initialize(aFrame, bModal, urlFilter);
		}
		// ===========================================================
		private void initialize(Frame aFrame, boolean bModal, WCProject.WCUrlFilter urlFilter)
		{
			try 
			{
				m_bModal = bModal;
				m_bFinishedOK = false;
				m_urlFilter = urlFilter;
				jbInit();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		// ===========================================================
		/**
		 * Component initialization.
		* @throws java.lang.Exception throws
		* @see java.lang.Exception 
		*/
		private void jbInit() throws Exception
		{
			// Weights for the two columns: labels 0.5, input controls 1.0.
			double[] dColWeight = { 0.5, 1.0 };

			// calculate dialog size
			JCheckBox jCheckBox = new JCheckBox();
			Dimension dim = jCheckBox.getPreferredSize();

			int nWidth = DIALOG_WIDTH - 20;
			int nRowHeight = dim.height;

			setModal(m_bModal);
			setResizable(false);
			setTitle("URL Filter");
			// Seventeen row units tall: the action panel, a spacer, the URL grid and the button
			// row.
			setBounds(0, 0, DIALOG_WIDTH, nRowHeight*17);
			setLocationRelativeTo(getParent());

			GridBagLayout gbLayout = new GridBagLayout();
			getContentPane().setLayout(gbLayout);
	
			GridBagConstraints c = new GridBagConstraints();
			c.fill = GridBagConstraints.HORIZONTAL;

			// ==========================================================
			JPanel jPanel = new JPanel();
			jPanel.setBorder(BorderFactory.createTitledBorder("Filter Action"));
			jPanel.setPreferredSize(new Dimension(nWidth, 3*nRowHeight));
			jPanel.setMinimumSize(new Dimension(nWidth, 3*nRowHeight));
			// Horizontal BoxLayout, holding one centered FlowLayout row with the two radio
			// buttons.
			jPanel.setLayout(new BoxLayout(jPanel, BoxLayout.X_AXIS));
			c.gridx = 0;
			c.gridy = 0;
			gbLayout.setConstraints(jPanel, c);

			JPanel jRowPanel = new JPanel();
			jRowPanel.setLayout(new FlowLayout());
			
			// ButtonGroup for JRadioButtons
			ButtonGroup groupButton = new ButtonGroup();
			
			m_rbExclude = new JRadioButton("Exclude");
			m_rbInclude = new JRadioButton("Include");

			groupButton.add(m_rbExclude);
			groupButton.add(m_rbInclude);
			
			jRowPanel.add(m_rbExclude);
			// A 40-pixel gap separates Exclude from Include.
			jRowPanel.add(Box.createRigidArea(new Dimension(40, 0)), null);
			jRowPanel.add(m_rbInclude);
			
			jPanel.add(jRowPanel);
			
			getContentPane().add(jPanel);
			
			// ==========================================================
			jPanel = new JPanel();
			jPanel.setBorder(BorderFactory.createEmptyBorder());
			// Ten-pixel spacer panel at grid row 1.
			jPanel.setPreferredSize(new Dimension(nWidth, 10));
			jPanel.setMinimumSize(new Dimension(nWidth, 10));
			jPanel.setLayout(new BoxLayout(jPanel, BoxLayout.X_AXIS));
			c.gridx = 0;
			c.gridy = 1;
			gbLayout.setConstraints(jPanel, c);
			
			getContentPane().add(jPanel);
			
			jPanel = new JPanel();
			// A titled border with no title draws only the frame line around the URL grid.
			jPanel.setBorder(BorderFactory.createTitledBorder(""));
			jPanel.setPreferredSize(new Dimension(nWidth, 10*nRowHeight));
			jPanel.setMinimumSize(new Dimension(nWidth, 10*nRowHeight));
			jPanel.setLayout(new BoxLayout(jPanel, BoxLayout.Y_AXIS));
			c.gridx = 0;
			c.gridy = 2;
			gbLayout.setConstraints(jPanel, c);
	
			jRowPanel = new JPanel();
			GridBagLayout gbLayout2 = new GridBagLayout();
			jRowPanel.setLayout(gbLayout2);
			GridBagConstraints c2 = new GridBagConstraints();
			// The insets start at zero; the divider row sets new ones later.
			c2.fill = GridBagConstraints.HORIZONTAL;
	
			{ // 1st row - URL
				int nRowIndex = 0;
				int nColIndex = 0;

				JLabel jLabel = new JLabel("URL:");
				c2.weightx = dColWeight[0];
				c2.gridx = nColIndex++;
				c2.gridy = nRowIndex;
				gbLayout2.setConstraints(jLabel, c2);
				jRowPanel.add(jLabel);

				m_tfURL = new JTextField();
				m_tfURL.addKeyListener(new KeyListener() {
					public void keyPressed(KeyEvent e) { }
					public void keyTyped(KeyEvent e) { }
					public void keyReleased(KeyEvent e)
					{
						// Each key release re-parses the whole URL field and refills protocol,
						// server, directory and file name, so the parts always follow the typed
						// URL.
						convertUrlToComponents();
					}
				});
				c2.weightx = dColWeight[1];
				c2.gridx = nColIndex++;
				c2.gridy = nRowIndex;
				gbLayout2.setConstraints(m_tfURL, c2);
				jRowPanel.add(m_tfURL);
			}
			
			// row(2) - divider
			{
				int nRowIndex = 1;
				int nColIndex = 0;

				// An etched label two pixels high is used as a horizontal divider between the URL
				// and its parts.
				Border borderEtched = new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(148, 145, 140));
				JLabel labelDivider = new JLabel("");
				labelDivider.setBorder(borderEtched);
				// The divider is nWidth - 2*MARGIN_WIDTH = 340 - 20 = 320 pixels wide.
				labelDivider.setMaximumSize(new Dimension(nWidth - 2* MARGIN_WIDTH, 2));
				labelDivider.setMinimumSize(new Dimension(nWidth - 2* MARGIN_WIDTH, 2));
				labelDivider.setPreferredSize(new Dimension(nWidth - 2* MARGIN_WIDTH, 2));
				labelDivider.setHorizontalAlignment(SwingConstants.CENTER);
				c2.weightx = dColWeight[0];
				c2.gridx = nColIndex++;
				c2.gridy = nRowIndex;
				c2.gridwidth = 2;  // colspan
				// c2 is shared, so these insets stay in effect for every later row, which never
				// resets them. The gridwidth goes back to 1 after the divider.
				c2.insets = new Insets(10, 0, 5, 0);
				gbLayout2.setConstraints(labelDivider, c2);
				c2.gridwidth = 1;  // colspan
				jRowPanel.add(labelDivider);
			}

			// row(3) - Protocol
			{
				int nRowIndex = 2;
				int nColIndex = 0;

				JLabel jLabel = new JLabel("Protocol:");
				c2.weightx = dColWeight[0];
				c2.gridx = nColIndex++;
				c2.gridy = nRowIndex;
				gbLayout2.setConstraints(jLabel, c2);
				jRowPanel.add(jLabel);

				// The order of these entries is the index mapping used in updateData,
				// convertUrlToComponents and convertComponentsToUrl: 0 http, 1 https, 2 ftp, 3
				// file, 4 All.
				final String[] strProtocols = { "http", "https", "ftp", "file", "All"};
				m_cbProtocol = new JComboBox(strProtocols);
				c2.weightx = dColWeight[1];
				c2.gridx = nColIndex++;
				c2.gridy = nRowIndex;
				gbLayout2.setConstraints(m_cbProtocol, c2);
				// A user's protocol change reaches actionPerformed, which rebuilds the URL field
				// unless the code has cleared m_bProcessAction.
				m_cbProtocol.addActionListener(this);
				jRowPanel.add(m_cbProtocol);
			}

			// row(4) - Server
			{
				int nRowIndex = 3;
				int nColIndex = 0;  

				JLabel jLabel = new JLabel("Server:");
				c2.weightx = dColWeight[0];
				c2.gridx = nColIndex++;
				c2.gridy = nRowIndex;
				gbLayout2.setConstraints(jLabel, c2);
				jRowPanel.add(jLabel);

				m_tfServer = new JTextField();
				m_tfServer.addKeyListener(new KeyListener() {
					public void keyPressed(KeyEvent e) { }
					public void keyTyped(KeyEvent e) { }
					public void keyReleased(KeyEvent e)
					{
						// Editing any part rebuilds the URL field from all four parts, the
						// opposite direction to the URL field's listener.
						convertComponentsToUrl();
					}
				});
				c2.weightx = dColWeight[1];
				c2.gridx = nColIndex++;
				c2.gridy = nRowIndex;
				gbLayout2.setConstraints(m_tfServer, c2);
				jRowPanel.add(m_tfServer);
			}

			// row(5) - Directory
			{
				int nRowIndex = 4;
				int nColIndex = 0;  

				JLabel jLabel = new JLabel("Directory:");
				c2.weightx = dColWeight[0];
				c2.gridx = nColIndex++;
				c2.gridy = nRowIndex;
				gbLayout2.setConstraints(jLabel, c2);
				jRowPanel.add(jLabel);

				m_tfDir = new JTextField();
				m_tfDir.addKeyListener(new KeyListener() {
					public void keyPressed(KeyEvent e) { }
					public void keyTyped(KeyEvent e) { }
					public void keyReleased(KeyEvent e)
					{
						convertComponentsToUrl();
					}
				});
				c2.weightx = dColWeight[1];
				c2.gridx = nColIndex++;
				c2.gridy = nRowIndex;
				gbLayout2.setConstraints(m_tfDir, c2);
				jRowPanel.add(m_tfDir);
			}

			// row(6) - File name
			{
				int nRowIndex = 5;
				int nColIndex = 0;  

				JLabel jLabel = new JLabel("File name:");
				c2.weightx = dColWeight[0];
				c2.gridx = nColIndex++;
				c2.gridy = nRowIndex;
				gbLayout2.setConstraints(jLabel, c2);
				jRowPanel.add(jLabel);

				m_tfFile = new JTextField();
				m_tfFile.addKeyListener(new KeyListener() {
					public void keyPressed(KeyEvent e) { }
					public void keyTyped(KeyEvent e) { }
					public void keyReleased(KeyEvent e)
					{
						convertComponentsToUrl();
					}
				});
				c2.weightx = dColWeight[1];
				c2.gridx = nColIndex++;
				c2.gridy = nRowIndex;
				gbLayout2.setConstraints(m_tfFile, c2);
				jRowPanel.add(m_tfFile);
			}

			jPanel.add(jRowPanel);
			
			getContentPane().add(jPanel);
			
			// ==========================================================
			
			jPanel = new JPanel();
			jPanel.setBorder(BorderFactory.createEmptyBorder());
			jPanel.setPreferredSize(new Dimension(nWidth, 2*nRowHeight));
			jPanel.setMinimumSize(new Dimension(nWidth, 2*nRowHeight));
			jPanel.setLayout(new FlowLayout());
			c.gridx = 0;
			c.gridy = 3;
			gbLayout.setConstraints(jPanel, c);
	
			JButton buttonOK = new JButton();
			buttonOK.setText("OK");
			buttonOK.addActionListener(
					new java.awt.event.ActionListener()
					{
							public void actionPerformed(java.awt.event.ActionEvent e)
							{
								// Writes the dialog's values into the shared filter object and
								// marks the dialog finished before closing.
								finishedOK();
								WCUrlFilterDlg.this.dispose();
							}
					}
			);
			getRootPane().setDefaultButton(buttonOK);
			
			JButton buttonCancel = new JButton();
			buttonCancel.setText("Cancel");
			buttonCancel.addActionListener(
					new java.awt.event.ActionListener()
					{
							public void actionPerformed(java.awt.event.ActionEvent e)
							{
								// Cancel closes without saving, so the filter object keeps its
								// original values.
								WCUrlFilterDlg.this.dispose();
							}
					}
			);
			// On Windows the order is OK, a gap, then Cancel, centered. Elsewhere it is Cancel
			// then OK, right-aligned.
			if (WCClass.getOsType() == WCClass.OS_WINDOWS)
			{
				jPanel.add(buttonOK);
				jPanel.add(Box.createRigidArea(new Dimension(20, 0)), null);
				jPanel.add(buttonCancel);
				((FlowLayout)jPanel.getLayout()).setAlignment(FlowLayout.CENTER);
			}
			else
			{
				jPanel.add(buttonCancel);
				jPanel.add(buttonOK);
				((FlowLayout)jPanel.getLayout()).setAlignment(FlowLayout.RIGHT);
			}

			getRootPane().setDefaultButton(buttonOK);
			getContentPane().add(jPanel);

			// Fills the controls from the filter passed to the constructor.
			updateData(false);
		}
		// ===========================================================
		/**
		 * Is dialog finished successfully?.
		* @return <code>true</code> if is finished successfully; otherwise - <code>false</code>.
		*/
		public boolean getFinishedOK()
		{
			return m_bFinishedOK;
		}
		// ===========================================================
		/**
		 * Finish dialog successfully.
		*/
		protected void finishedOK()
		{
			updateData(true);
			m_bFinishedOK = true;
		}
		// ===========================================================
		/**
		 * Updates dialog data for input/output.
		 * @param bSaveData If dialog data must be saved, call it with true argument; if only need to update dialog, call the routine with false argument.
		 * @return <code>true</code> if routine execution is successful; otherwise - <code>false</code>.
		 */
		protected boolean updateData(boolean bSaveData)
		{
			if (!bSaveData)
			{
				// Exclude is selected exactly when the filter does not include.
				m_rbExclude.setSelected(!m_urlFilter.m_bInclude);
				m_rbInclude.setSelected(m_urlFilter.m_bInclude);

				// Cleared before the protocol combo is set, because that call fires
				// actionPerformed; without the guard the URL would be rebuilt while server,
				// directory and file fields are still empty.
				m_bProcessAction = false;
				WCUrl wcUrl = new WCUrl();
				// The URL field is built from the filter's parts, not stored separately.
				String strURL = wcUrl.constructUrl(m_urlFilter.m_nProtocol, m_urlFilter.m_strServer, m_urlFilter.m_strDir, m_urlFilter.m_strFile);
				m_tfURL.setText(strURL);

				// protocols: 1 - http, 2 - https, 4 - ftp, 8 - file, 15 - all
				int nID;
				// Maps the stored protocol to a combo index. Example: FTP gives index 2. A value
				// that is none of the four single protocols gives index 4 (All), and saving then
				// writes PROTOCOL_TYPE_ALL.
				if (m_urlFilter.m_nProtocol == WCUrl.PROTOCOL_TYPE_HTTP)
					nID = 0;
				else if (m_urlFilter.m_nProtocol == WCUrl.PROTOCOL_TYPE_HTTPS)
					nID = 1;
				else if (m_urlFilter.m_nProtocol == WCUrl.PROTOCOL_TYPE_FTP)
					nID = 2;
				else if (m_urlFilter.m_nProtocol == WCUrl.PROTOCOL_TYPE_FILE)
					nID = 3;
				else
					nID = 4; // all protocols
				m_cbProtocol.setSelectedIndex(nID);

				m_tfServer.setText(m_urlFilter.m_strServer);

				m_tfDir.setText(m_urlFilter.m_strDir);

				m_tfFile.setText(m_urlFilter.m_strFile);
				// Re-armed only after every field is filled, so later user changes to the protocol
				// rebuild the URL again.
				m_bProcessAction = true;
			}
			else // save data
			{
				// Include selected gives true; Exclude selected gives false.
				m_urlFilter.m_bInclude = m_rbInclude.isSelected();

				// Index 4 and any unexpected index both map to PROTOCOL_TYPE_ALL.
				int nID = m_cbProtocol.getSelectedIndex();
				switch (nID)
				{
					case 0: m_urlFilter.m_nProtocol = WCUrl.PROTOCOL_TYPE_HTTP; break;
					case 1: m_urlFilter.m_nProtocol = WCUrl.PROTOCOL_TYPE_HTTPS; break;
					case 2: m_urlFilter.m_nProtocol = WCUrl.PROTOCOL_TYPE_FTP; break;
					case 3: m_urlFilter.m_nProtocol = WCUrl.PROTOCOL_TYPE_FILE; break;
					default: m_urlFilter.m_nProtocol = WCUrl.PROTOCOL_TYPE_ALL; break;
				}

				// Only the parts are saved; the URL field's own text is never stored, since it can
				// always be rebuilt from them.
				m_urlFilter.m_strServer = m_tfServer.getText();

				m_urlFilter.m_strDir = m_tfDir.getText();

				m_urlFilter.m_strFile = m_tfFile.getText();
			}
			return (true);
		}
        // ==========================================================
		/**
		 * Perform action after changing the protocol.
		* @param e Action Performed Event.
		*/
		@Override
		public void actionPerformed(final ActionEvent e)
		{
			// Other sources do not reach this handler, and a combo change made from code is
			// ignored while the flag is false.
			if (e.getSource() == m_cbProtocol)
			{
				if (m_bProcessAction)
					convertComponentsToUrl();
			}
		}
		/**
		 * Split the URL string into its components.
		 */
		final void convertUrlToComponents()
		{
			// The URL is parsed as it stands, even if incomplete, since this runs on every key
			// release.
			String strURL = m_tfURL.getText();
			
			// Cleared before the combo index is set, so the action event that follows does not
			// rebuild the URL field the user is typing in.
			m_bProcessAction = false;

			WCUrl wcUrl = new WCUrl();
			
			// protocol
			int nProtocol = wcUrl.findProtocol(strURL);
			int nID;
			if (nProtocol == WCUrl.PROTOCOL_TYPE_HTTP)
				nID = 0;
			else if (nProtocol == WCUrl.PROTOCOL_TYPE_HTTPS)
				nID = 1;
			else if (nProtocol == WCUrl.PROTOCOL_TYPE_FTP)
				nID = 2;
			else if (nProtocol == WCUrl.PROTOCOL_TYPE_FILE)
				nID = 3;
			else
				nID = 4; // all protocols
			// Example: a URL that findProtocol reports as https selects index 1. An unrecognised
			// protocol selects All.
			m_cbProtocol.setSelectedIndex(nID);
			
			// server
			m_tfServer.setText(wcUrl.findServerName(strURL));

			// dir
			m_tfDir.setText(wcUrl.findDirName(strURL));

			// file
			m_tfFile.setText(wcUrl.findFileName(strURL));
			
			m_bProcessAction = true;
		}
		/**
		 * Convert text data in components to URL string.
		 */
		final void convertComponentsToUrl()
		{
			// Reverse of convertUrlToComponents: the combo index and the three text fields are
			// combined into one URL string.
			WCUrl wcUrl = new WCUrl();
			
			int nProtocol;
			// Uses the same index-to-protocol mapping as the save branch of updateData.
			int nID = m_cbProtocol.getSelectedIndex();
			switch (nID)
			{
				case 0: nProtocol = WCUrl.PROTOCOL_TYPE_HTTP; break;
				case 1: nProtocol = WCUrl.PROTOCOL_TYPE_HTTPS; break;
				case 2: nProtocol = WCUrl.PROTOCOL_TYPE_FTP; break;
				case 3: nProtocol = WCUrl.PROTOCOL_TYPE_FILE; break;
				default: nProtocol = WCUrl.PROTOCOL_TYPE_ALL; break;
			}
			String strServer = m_tfServer.getText();
			String strDir = m_tfDir.getText();
			String strFile = m_tfFile.getText();
			
			// The protocol, server, directory and file name are combined by WCUrl; this dialog
			// does no URL syntax checks of its own.
			String strURL = wcUrl.constructUrl(nProtocol, strServer, strDir, strFile);

			// The flag stays cleared while the URL field is written, so any protocol action fired
			// meanwhile does not start a second rebuild.
			m_bProcessAction = false;
			m_tfURL.setText(strURL);
			m_bProcessAction = true;
		}
	}
}
