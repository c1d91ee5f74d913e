/*
 * Runs a four-page dialog that exports a project to a mobile device over the network: a welcome
 * page, a page for the device app's URL, a transfer-options page, and a confirmation page.
 * createPages builds each page once and stores, in int fields, the child index of every control
 * that is read later. setCurPageData, getCurPageData, enableNextButton and enablePageControls find
 * those controls with getComponent(index) on the current page panel. Moving forward from the URL
 * page probes the device through checkISWConnection. The device's reported batch support is kept
 * in m_bSupportsIntermediateZip and decides what the options page allows.
 */
package wc;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

public class WCExportWizard extends WCWizard  
{
	WCDoc					m_wcDoc;
	WCProject				m_wcProjectData;
	WCOptions				m_wcOptions;
	WCFrame					m_wcFrame;
	
	/**
	 * Number of pages built by createPages, and the upper bound checked by changeCurPageIndex; the
	 * PRJWIZ_ constants below are the page indices 0 to 3 in build order.
	 */
	int 					m_nPageQuant = 4;

	static final int 		PRJWIZ_START				= 0;
	static final int 		PRJWIZ_IPHONE				= 1;
	static final int 		PRJWIZ_IPHONE_2				= 2;
	static final int 		PRJWIZ_FINISH				= 3;

	/**
	 * Child index of the URL text field on its page, captured by createPages just before the
	 * insert; the other page code casts getComponent at this index to JTextField, so the order of
	 * adds must stay in step with it.
	 */
	int						m_nEXPORTWIZ_ISWURL_Edit	= 0;
	
	int 					m_nEXPORTWIZ_SINGLEFILE_Radio	= 0;
	int 					m_nEXPORTWIZ_BATCHES_Radio		= 0;
	/**
	 * The batch-size label and combo indices are relative to the row panel stored at
	 * m_nEXPORTWIZ_BATCHSIZE_Group, not to the page itself.
	 */
	int						m_nEXPORTWIZ_BATCHSIZE_Group	= 0;
	int						m_nEXPORTWIZ_BATCHSIZE_Label	= 0;
	int						m_nEXPORTWIZ_BATCHSIZE_Combo	= 0;
	int						m_nEXPORTWIZ_BATCHES_WARNING_Label	= 0;
	
	/**
	 * Set only by finishedOK and reported by getFinishedOK; false until then.
	 */
	private boolean			m_bFinishedOK = false;
	/**
	 * Whether the device app accepts batched uploads, as last reported by checkISWConnection; it
	 * starts true, and it decides whether the batch radio and size combo may be enabled.
	 */
	private	boolean			m_bSupportsIntermediateZip = true;
	/**
	 * Count of warning labels placed at consecutive indices from
	 * m_nEXPORTWIZ_BATCHES_WARNING_Label; createPages leaves it at 5, and enablePageControls loops
	 * over that many indices to show or hide them.
	 */
	private int				m_nBatchWarningLines = 0;
	
	/**
	 * Stores the shared document, project, options and frame references, builds the pages, then
	 * fills the first shown page from the project data. Any exception raised during setup is
	 * caught and dropped, so the constructor always returns.
	 */
	public WCExportWizard(Frame aFrame, boolean bModal, WCDoc wcDoc, WCProject wcProjectData, WCOptions wcOptions, WCFrame wcFrame)
	{
		super(aFrame, bModal);
		try
		{			
			m_wcDoc 				= wcDoc;
			m_wcProjectData			= wcProjectData;
			m_wcOptions				= wcOptions;
			m_wcFrame				= wcFrame;

			setTitle("Export Project Wizard");
			setImageIcon(new ImageIcon(WCClass.getImageResource("wizards/export_wizard.png")));
			
			//  Create pages
			setPageQuant(m_nPageQuant);
			// Pages must exist before setCurPageData runs, because it reads controls from the
			// current page panel.
			createPages();
			
			updatePageContent();
			setCurPageData();
		}
		catch(Exception e)
		{ }
	}

	/**
	 * Builds m_nPageQuant vertically stacked panels, one per PRJWIZ_ index, and registers them
	 * with addPagePanel in loop order, so panel i is page i. Each pass creates its own divider
	 * label, because a Swing component can have only one parent container.
	 */
	private void createPages()
	{
        for (int i = 0; i < m_nPageQuant; ++i)
        {
            JPanel jPanelPage = new JPanel();
    		BoxLayout boxLayout = new BoxLayout(jPanelPage, BoxLayout.Y_AXIS);
    		jPanelPage.setLayout(boxLayout);

    		Border borderEtched = new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(148, 145, 140));

    		JLabel labelDivider = new JLabel("");
    		labelDivider.setBorder(borderEtched);
    		// The divider is a 2-pixel-high etched strip, 20 pixels narrower than the page panel;
    		// maximum, minimum and preferred sizes are all set, so BoxLayout neither stretches nor
    		// shrinks it.
    		labelDivider.setMaximumSize(new Dimension(getPagePanelWidth()-20,2));
    		labelDivider.setMinimumSize(new Dimension(getPagePanelWidth()-20,2));
    		labelDivider.setPreferredSize(new Dimension(getPagePanelWidth()-20,2));
    		labelDivider.setHorizontalAlignment(SwingConstants.CENTER);
    	    
        	jPanelPage.add(Box.createVerticalStrut(10));
            switch (i)
            {
            	//  	Welcome  
            	case PRJWIZ_START:
					{
				 		JLabel	labelTemp = new JLabel("Welcome to Export Wizard");
						jPanelPage.add(labelTemp);
						
				    	jPanelPage.add(Box.createVerticalStrut(15));
				    	
						jPanelPage.add(labelDivider);

				    	jPanelPage.add(Box.createVerticalStrut(30));

				 		labelTemp = new JLabel("It will guide you through the process ");
						jPanelPage.add(labelTemp);

				 		labelTemp = new JLabel("of exporting downloaded files ");
						jPanelPage.add(labelTemp);

				 		labelTemp = new JLabel("to a mobile device, such as");
						jPanelPage.add(labelTemp);
						
				 		labelTemp = new JLabel("iPhone / iPod touch / iPad.");
						jPanelPage.add(labelTemp);
						
					}
                    break;
                    
            	//  	Export to iOS mobile device
            	case PRJWIZ_IPHONE:
					{
				 		JLabel	labelTemp = new JLabel("Exporting to iPhone / iPod touch / iPad");
						jPanelPage.add(labelTemp);
						
				    	jPanelPage.add(Box.createVerticalStrut(15));
				    	
						jPanelPage.add(labelDivider);
				    	jPanelPage.add(Box.createVerticalStrut(15));

				 		labelTemp = new JLabel("IMPORTANT");
						jPanelPage.add(labelTemp);
						

						labelTemp = new JLabel("To copy files to iPhone / iPod touch / iPad, ");
						jPanelPage.add(labelTemp);

						labelTemp = new JLabel("you need to use one of these apps, ");
						jPanelPage.add(labelTemp);

						labelTemp = new JLabel("that are available in iTunes App Store:");
						jPanelPage.add(labelTemp);

						labelTemp = new JLabel("iSaveWeb (paid) or iSaveWeb Lite (free)");
						jPanelPage.add(labelTemp);

				    	jPanelPage.add(Box.createVerticalStrut(20));

						labelTemp = new JLabel("Please follow these steps:");
						jPanelPage.add(labelTemp);

				    	jPanelPage.add(Box.createVerticalStrut(15));
				    	
						labelTemp = new JLabel("- Start iSaveWeb app on mobile device");
						jPanelPage.add(labelTemp);

						labelTemp = new JLabel("- Tap on \"Share\" toolbar ");
						jPanelPage.add(labelTemp);

						labelTemp = new JLabel("- Tap on \"Start Sharing files\" button ");
						jPanelPage.add(labelTemp);
						
						labelTemp = new JLabel("- Below, enter URL shown on iSaveWeb screen");
						jPanelPage.add(labelTemp);

						// The index is captured first and the field is inserted at exactly that
						// index, so getComponent(m_nEXPORTWIZ_ISWURL_Edit) later returns this text
						// field.
						m_nEXPORTWIZ_ISWURL_Edit	= getNextComponentIndex(jPanelPage);
						final JTextField textTemp	= new JTextField();
						textTemp.setBorder(borderEtched);
						jPanelPage.add(textTemp, null, m_nEXPORTWIZ_ISWURL_Edit);
						(textTemp).addKeyListener(new KeyListener()
				  	  	{
							public void keyPressed(KeyEvent e) 
							{ 
							}
							
							public void keyReleased(KeyEvent e) 
							{ 
								// Next is re-evaluated after every key release, so it turns on as
								// soon as the field is non-empty and off again once the field is
								// cleared.
								enableNextButton();
							}
							
							public void keyTyped(KeyEvent e) 
							{ 
							}
				  	  	});

				    	jPanelPage.add(Box.createVerticalStrut(200));
					}
                    break;
                    
            	//  	File transfer options
            	case PRJWIZ_IPHONE_2:
					{
				 		JLabel	labelTemp = new JLabel("File transfer options");
						jPanelPage.add(labelTemp);
						
				    	jPanelPage.add(Box.createVerticalStrut(15));
				    	
						jPanelPage.add(labelDivider);
				    	jPanelPage.add(Box.createVerticalStrut(15));
				    	
						// Putting both radios in one group makes them mutually exclusive;
						// selecting either one calls enablePageControls to toggle the batch-size
						// controls.
						ButtonGroup groupButton = new ButtonGroup();

						m_nEXPORTWIZ_SINGLEFILE_Radio	= getNextComponentIndex(jPanelPage);
				 		JRadioButton radioTemp = new JRadioButton("Transfer each file separately (Slower)");
						radioTemp.addActionListener(new ActionListener()
						{
					        public void actionPerformed(ActionEvent e) 
					        {
								enablePageControls();
					        }
						});
						groupButton.add(radioTemp);
						jPanelPage.add(radioTemp, null, m_nEXPORTWIZ_SINGLEFILE_Radio);

						m_nEXPORTWIZ_BATCHES_Radio	= getNextComponentIndex(jPanelPage);
				 		radioTemp = new JRadioButton("Transfer files in Batches (Faster)");
						radioTemp.addActionListener(new ActionListener()
						{
					        public void actionPerformed(ActionEvent e) 
					        {
								enablePageControls();
					        }
						});
						groupButton.add(radioTemp);
						jPanelPage.add(radioTemp, null, m_nEXPORTWIZ_BATCHES_Radio);

						// The batch-size label and combo sit in a FlowLayout row panel; the row is
						// stored at this page index, and its two children are looked up by indices
						// within the row.
						m_nEXPORTWIZ_BATCHSIZE_Group = getNextComponentIndex(jPanelPage);
						JPanel	jRowPanel = new JPanel();
						jRowPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
						jRowPanel.setLayout(new FlowLayout());
						// An X alignment of 0.0 left-aligns the row within the page's vertical
						// BoxLayout.
						jRowPanel.setAlignmentX((float)0.0);

						m_nEXPORTWIZ_BATCHSIZE_Label = getNextComponentIndex(jRowPanel);
				 		labelTemp = new JLabel("Batch size: ");
						jRowPanel.add(labelTemp, null, m_nEXPORTWIZ_BATCHSIZE_Label);
						
						m_nEXPORTWIZ_BATCHSIZE_Combo = getNextComponentIndex(jRowPanel);
						// Combo positions 0, 1 and 2 map to fixed size values in setCurPageData
						// and getCurPageData, so reordering this list changes which size is
						// stored.
						String[] strBatchSizes = { "Small", "Medium", "Large"};
						JComboBox comboboxTemp = new JComboBox<String>(strBatchSizes);
						comboboxTemp.setMaximumSize(new Dimension(getPagePanelWidth()/2, comboboxTemp.getHeight()));
						jRowPanel.add(comboboxTemp, null, m_nEXPORTWIZ_BATCHSIZE_Combo);
						jPanelPage.add(jRowPanel, null, m_nEXPORTWIZ_BATCHSIZE_Group);
				    	jPanelPage.add(Box.createVerticalStrut(15));
				    	
						// The five warning lines are inserted at base + 0 through base + 4 while
						// m_nBatchWarningLines counts up from 0 to 5, so enablePageControls can
						// address each one as base + i.
						m_nEXPORTWIZ_BATCHES_WARNING_Label = getNextComponentIndex(jPanelPage);
						m_nBatchWarningLines = 0;

				 		labelTemp = new JLabel("Your version of iSaveWeb app");
						jPanelPage.add(labelTemp, null, (m_nEXPORTWIZ_BATCHES_WARNING_Label + m_nBatchWarningLines++));

				 		labelTemp = new JLabel("doesn't support Batch uploads.");
						jPanelPage.add(labelTemp, null, (m_nEXPORTWIZ_BATCHES_WARNING_Label + m_nBatchWarningLines++));

				 		labelTemp = new JLabel(" ");
						jPanelPage.add(labelTemp, null, (m_nEXPORTWIZ_BATCHES_WARNING_Label + m_nBatchWarningLines++));

				 		labelTemp = new JLabel("Please get latest version of");
						jPanelPage.add(labelTemp, null, (m_nEXPORTWIZ_BATCHES_WARNING_Label + m_nBatchWarningLines++));

				 		labelTemp = new JLabel("iSaveWeb app from App Store.");
						jPanelPage.add(labelTemp, null, (m_nEXPORTWIZ_BATCHES_WARNING_Label + m_nBatchWarningLines++));

				    	jPanelPage.add(Box.createVerticalStrut(200));
					}
                    break;
                    
            	//  	Ready to Export
            	case PRJWIZ_FINISH:
					{
				 		JLabel	labelTemp = new JLabel("Ready to Export");
						jPanelPage.add(labelTemp);
						
				    	jPanelPage.add(Box.createVerticalStrut(15));
				    	
						jPanelPage.add(labelDivider);

				    	jPanelPage.add(Box.createVerticalStrut(30));

				 		labelTemp = new JLabel("Please press 'Finish' button to start ");
						jPanelPage.add(labelTemp);

				 		labelTemp = new JLabel("the project export.");
						jPanelPage.add(labelTemp);
						
					}
                    break;
                    
        		default:
        			break;
            }		

            addPagePanel(jPanelPage);
		}
	}

	/**
	 * Moves m_nCurPageIndex one step in the requested direction and returns true, or returns false
	 * and leaves the index unchanged when the move is refused. A move is refused going forward
	 * from the last page, going back from the first page, or going forward from the URL page when
	 * the device can't be reached or doesn't accept project uploads; in those last two cases an
	 * error message is shown first.
	 */
	protected boolean changeCurPageIndex(boolean bForward)
	{
		// With 4 pages, forward is refused at index 3 and back is refused at index 0, before any
		// page-specific logic runs.
		if ((bForward && ((m_nCurPageIndex) >= (m_nPageQuant-1))) || 
			(!bForward && (m_nCurPageIndex <= 0)))
		{
			return false;
		}

		switch(m_nCurPageIndex) 
		{
			//	Welcome
			case PRJWIZ_START:
			{
				if (bForward)
				{
					++m_nCurPageIndex;
				}
				else
				{
					return false;
				}
			}
			break;
			
			//  	Select iSaveWeb URL
			case PRJWIZ_IPHONE:
			{
				if (bForward)
				{
					boolean	bConnected = false;
					// Each WCMisc supplies a WCBool holder, starting false, that
					// checkISWConnection receives as an out-parameter.
					WCMisc	wcSupportsProjectUpload 		= new WCMisc();
					WCMisc	wcSupportsIntermediateZip 		= new WCMisc();

					// The URL comes from the project data, not from the text field, so typed text
					// reaches the probe only after getCurPageData has stored it.
					bConnected = checkISWConnection(m_wcProjectData.m_strISW_ServerUrl, wcSupportsProjectUpload.m_pBool, wcSupportsIntermediateZip.m_pBool);
					if (!bConnected)
					{
						showISWConnectionError();
						return false;
					}

					if (!wcSupportsProjectUpload.m_pBool.m_bData)
					{
						showISWProjectUploadError();
						return false;
					}
					
					// Kept for the options page; for example, a reply of upload true and zip false
					// still advances to that page, but it forces per-file transfer there.
					m_bSupportsIntermediateZip = wcSupportsIntermediateZip.m_pBool.m_bData;
					
					m_nCurPageIndex = PRJWIZ_IPHONE_2;
				}
				else
				{
					// Going back from the URL page returns to the welcome page.
					m_nCurPageIndex = 0;
				}
			}
			break;

			//  	File transfer options
			case PRJWIZ_IPHONE_2:
			{
				if (bForward)
				{
					m_nCurPageIndex = PRJWIZ_FINISH;
				}
				else
				{
					m_nCurPageIndex = PRJWIZ_IPHONE;
				}
			}
			break;

			//  	Ready to Export
			case PRJWIZ_FINISH:
			{
				if (bForward)
				{
					return false;
				}
				m_nCurPageIndex = PRJWIZ_IPHONE_2;
			}
			break;

			//	Go forth & back
			default:
			{
				// Indices outside the four known pages simply step by one.
				if (bForward)
				{
					++m_nCurPageIndex;
				}
				else
				{
					--m_nCurPageIndex;
				}
			}
			break;
		}
		
        return true;
	}
	
	/**
	 * Copies project settings into the current page's controls, then refreshes Next. Only the URL
	 * and options pages hold data; other pages just update Next. Exceptions, such as a failed cast
	 * if the stored indices no longer match the components, are swallowed, and true is always
	 * returned.
	 */
	protected boolean setCurPageData()
	{
		try
		{
			JPanel jPanelPage = getCurPagePanel();
			switch(m_nCurPageIndex) 
        	{
				case PRJWIZ_IPHONE:
        		{
					final JTextField tempText	= (JTextField) jPanelPage.getComponent(m_nEXPORTWIZ_ISWURL_Edit);
					tempText.setText(m_wcProjectData.m_strISW_ServerUrl);
					// Focus goes to the field so the user can type the URL at once.
					tempText.requestFocus();
        		}
        		break;
				
				case PRJWIZ_IPHONE_2:
        		{
					JRadioButton radioTemp = (JRadioButton) jPanelPage.getComponent(m_nEXPORTWIZ_SINGLEFILE_Radio);
					// Per-file is selected when the project doesn't use batching or the device
					// doesn't support it; for example, project true and device false selects
					// per-file, and the next line clears Batches, so exactly one radio ends up
					// set.
					radioTemp.setSelected(!m_wcProjectData.m_bUseIntermediateZip || !m_bSupportsIntermediateZip);
					
					radioTemp = (JRadioButton) jPanelPage.getComponent(m_nEXPORTWIZ_BATCHES_Radio);
					radioTemp.setSelected(m_wcProjectData.m_bUseIntermediateZip && m_bSupportsIntermediateZip);

					JPanel jRowPanel = (JPanel) jPanelPage.getComponent(m_nEXPORTWIZ_BATCHSIZE_Group);
					JComboBox comboboxTemp = (JComboBox) jRowPanel.getComponent(m_nEXPORTWIZ_BATCHSIZE_Combo);
	        		int	nSelIndex = 0;
	        		// Each of the three known stored sizes selects its combo entry; any other
	        		// value selects index 1, Medium.
	        		switch(m_wcProjectData.m_nUseIntermediateZipMaxSize)
	        		{
        	    		case 10485760:
	        				nSelIndex = 0;
        	    			break;

        	    		case 20971520:
	        				nSelIndex = 1;
        	    			break;

        	    		case 31457280:
	        				nSelIndex = 2;
        	    			break;

        	    		default:
	        				nSelIndex = 1;
        	    			break;
        	   		}
					// After the radios and combo are set, enablePageControls enables or disables
					// the batch controls and shows or hides the warning to match.
					comboboxTemp.setSelectedIndex(nSelIndex); 
					
					//  Enable correct radio
					enablePageControls();
        		}
				break;
				
        		default:
        			break;
            }		
	   		// Runs for every page, so Next is re-enabled on pages that have no URL check.
	   		enableNextButton();
			
		}
		catch(Exception e)
		{ }
		
		return true;
	}	
	
	/**
	 * Writes the current page's control values back into the project, the reverse of
	 * setCurPageData. Exceptions are swallowed, and true is always returned.
	 */
	protected boolean getCurPageData()
	{
		try
		{
			JPanel jPanelPage = getCurPagePanel();
			switch(m_nCurPageIndex) 
        	{
				case PRJWIZ_IPHONE:
        		{
					final JTextField tempText	= (JTextField) jPanelPage.getComponent(m_nEXPORTWIZ_ISWURL_Edit);
					m_wcProjectData.m_strISW_ServerUrl = tempText.getText();
        		}
        		break;
				
				case PRJWIZ_IPHONE_2:
        		{
					JRadioButton radioTemp = (JRadioButton) jPanelPage.getComponent(m_nEXPORTWIZ_SINGLEFILE_Radio);
					// Batching is stored as the opposite of the per-file radio; because the radios
					// share a group, this equals the Batches radio's state once either one is
					// selected.
					m_wcProjectData.m_bUseIntermediateZip = !radioTemp.isSelected();
					
					// The size is stored only when batching is chosen; otherwise the project keeps
					// its previous size.
					if (m_wcProjectData.m_bUseIntermediateZip)
					{
						JPanel jRowPanel = (JPanel) jPanelPage.getComponent(m_nEXPORTWIZ_BATCHSIZE_Group);
						JComboBox comboboxTemp = (JComboBox) jRowPanel.getComponent(m_nEXPORTWIZ_BATCHSIZE_Combo);
						int		nSelIndex = comboboxTemp.getSelectedIndex();
						// Positions 0, 1 and 2 map to the three sizes in ascending order. An
						// unexpected index, such as the -1 that JComboBox returns with no
						// selection, falls back to the smallest size, whereas setCurPageData maps
						// unknown sizes to the middle entry.
						switch(nSelIndex)
						{
    		        		case 0:
								m_wcProjectData.m_nUseIntermediateZipMaxSize = 10485760;
    		        			break;
            	    		
	    	        		case 1:
								m_wcProjectData.m_nUseIntermediateZipMaxSize = 20971520;
		    	        		break;
    	    	            
        		        	case 2:
								m_wcProjectData.m_nUseIntermediateZipMaxSize = 31457280;
	    	        			break;

	    	        		default:
								m_wcProjectData.m_nUseIntermediateZipMaxSize = 10485760;
		    	        		break;
    		       		}
					}
        		}
				break;
				
        		default:
        			break;
            }		
		}
		catch(Exception e)
		{ }
		
		return true;
	}	

	/**
	 * Enables Next and makes it the root pane's default button, which Enter activates, unless the
	 * current page is the URL page and its field is empty. For example, text "" disables Next, and
	 * any non-empty text enables it. Returns the state it set.
	 */
	private boolean enableNextButton()
	{
		boolean	bEnable = true;

		JPanel jPanelPage = getCurPagePanel();
		switch(m_nCurPageIndex) 
		{
			case PRJWIZ_IPHONE:
    		{
				final JTextField tempText	= (JTextField) jPanelPage.getComponent(m_nEXPORTWIZ_ISWURL_Edit);
				String 	strTemp = tempText.getText();
				bEnable = (strTemp.length() > 0) ? true : false;
    		}
    		break;
			
    		default:
    			break;
        }		
        buttonNext.setEnabled(bEnable);
    	if (bEnable)
    	{
			getRootPane().setDefaultButton(buttonNext);
    	}
        
        return	bEnable;
	}
	
	/**
	 * Hands the probe to a new WCiSaveWeb with the document and URL, passing the two WCBool
	 * holders through as out-parameters for isConnected to fill; isConnected's result is returned
	 * as the connection result.
	 */
	protected boolean checkISWConnection(String strISW_ServerUrl, WCMisc.WCBool	ppbSupportsProjectUpload, WCMisc.WCBool	pbbSupportsIntermediateZip)
	{
		boolean	bReturn = true;
		
		WCiSaveWeb	cWCiSaveWeb = new WCiSaveWeb();
		bReturn = cWCiSaveWeb.isConnected(m_wcDoc, strISW_ServerUrl, ppbSupportsProjectUpload, pbbSupportsIntermediateZip);
		return bReturn;
	}
	
	protected void showISWConnectionError()
	{
		m_wcFrame.showMessage("Can't connect to iSaveWeb on your iPhone/iPod/iPad.\n\nPlease make sure that iSaveWeb app is running,\nit is \"Sharing\" files, and you've entered its URL correctly.", 0);
	}
	
	protected void showISWProjectUploadError()
	{
		m_wcFrame.showMessage("Your version of iSaveWeb app doesn't support WebCopier project uploads.\n\nPlease get latest version of iSaveWeb app from App Store.", 0);
	}

	/**
	 * Syncs the options page with m_bSupportsIntermediateZip and the radio choice. With batching
	 * supported, both radios are enabled, the size label and combo are enabled only while per-file
	 * is not selected, and the warning is hidden. Otherwise Batches and the size controls are
	 * disabled and the warning is shown. Does nothing on other pages, and exceptions are
	 * swallowed.
	 */
	protected void enablePageControls()
	{
		try
		{
			JPanel jPanelPage = getCurPagePanel();
			switch(m_nCurPageIndex) 
			{
				case PRJWIZ_IPHONE_2:
				{
					boolean	bEnable = true;
					
					//  Do we have to disable page controls?
					if (m_bSupportsIntermediateZip)
					{
						//  Single file
						JRadioButton radioTemp = (JRadioButton) jPanelPage.getComponent(m_nEXPORTWIZ_SINGLEFILE_Radio);
						radioTemp.setEnabled(true);
						// The size controls follow the inverse of the per-file radio, so selecting
						// Batches enables them.
						bEnable = !radioTemp.isSelected();
						
						//  Batches
						radioTemp = (JRadioButton) jPanelPage.getComponent(m_nEXPORTWIZ_BATCHES_Radio);
						radioTemp.setEnabled(true);
						
						JPanel jRowPanel = (JPanel) jPanelPage.getComponent(m_nEXPORTWIZ_BATCHSIZE_Group);
						JLabel labelTemp = (JLabel) jRowPanel.getComponent(m_nEXPORTWIZ_BATCHSIZE_Label);
						labelTemp.setEnabled(bEnable);

						JComboBox comboboxTemp = (JComboBox) jRowPanel.getComponent(m_nEXPORTWIZ_BATCHSIZE_Combo);
						comboboxTemp.setEnabled(bEnable);
						
						//  Hide warning labels
				 		for (int i = 0; i < m_nBatchWarningLines; ++i)
				 		{
							labelTemp = (JLabel) jPanelPage.getComponent((m_nEXPORTWIZ_BATCHES_WARNING_Label + i));
							labelTemp.setVisible(false);
				 		}
					}
					else
					{
						//  Single file
						JRadioButton radioTemp = (JRadioButton) jPanelPage.getComponent(m_nEXPORTWIZ_SINGLEFILE_Radio);
						radioTemp.setEnabled(true);
						
						//  Batches
						radioTemp = (JRadioButton) jPanelPage.getComponent(m_nEXPORTWIZ_BATCHES_Radio);
						radioTemp.setEnabled(false);
						
						JPanel jRowPanel = (JPanel) jPanelPage.getComponent(m_nEXPORTWIZ_BATCHSIZE_Group);
						JLabel labelTemp = (JLabel) jRowPanel.getComponent(m_nEXPORTWIZ_BATCHSIZE_Label);
						labelTemp.setEnabled(false);

						JComboBox comboboxTemp = (JComboBox) jRowPanel.getComponent(m_nEXPORTWIZ_BATCHSIZE_Combo);
						comboboxTemp.setEnabled(false);
						
						//  Show warning labels
				 		for (int i = 0; i < m_nBatchWarningLines; ++i)
				 		{
							labelTemp = (JLabel) jPanelPage.getComponent((m_nEXPORTWIZ_BATCHES_WARNING_Label + i));
							labelTemp.setVisible(true);
				 		}
					}
				}
				break;

				default:
					break;
			}		
		}
		catch(Exception e)
		{ }
	}
	
	/**
	 * Sets the flag read by getFinishedOK; nothing here resets it to false.
	 */
	protected void finishedOK()
	{
		m_bFinishedOK = true;
	}
	
	public boolean getFinishedOK()
	{
		return m_bFinishedOK;
	}		
	
}
