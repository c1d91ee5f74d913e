package wc;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

//-----------------------------------------------------------------
//	class WCWizard
//
//	Base of the wizards: a side image, one page panel at a time,
//	and Back, Next, Finish and Cancel buttons
//-----------------------------------------------------------------
public abstract class WCWizard extends WCDialogs.JWCDialog {

    //Page width the subclasses lay their pages out with
    static final int PAGE_PANEL_WIDTH = 400;
    static final int PAGE_PANEL_HEIGHT = 300;

    //Index of the page shown; the subclasses move it in changeCurPageIndex
    int m_nCurPageIndex = 0;
    int m_nPageQuant = 0;

    JLabel labelImage = new JLabel();
    CardLayout cardLayout = new CardLayout();
    JPanel jPanelPages = new JPanel(cardLayout);
    JPanel[] m_pagePanels = new JPanel[0];
    int m_nAddedPages = 0;

    JButton buttonBack = new JButton("< Back");
    JButton buttonNext = new JButton("Next >");
    JButton buttonFinish = new JButton("Finish");
    JButton buttonCancel = new JButton("Cancel");

    //Constructor
    public WCWizard(Frame parent, boolean bModal) {
        super(parent, bModal);

        JPanel jPanelButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        jPanelButtons.add(buttonBack);
        jPanelButtons.add(buttonNext);
        jPanelButtons.add(buttonFinish);
        jPanelButtons.add(buttonCancel);
        jPanelPages.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        jPanelPages.setPreferredSize(new Dimension(PAGE_PANEL_WIDTH + 20, PAGE_PANEL_HEIGHT));
        getContentPane().add(labelImage, BorderLayout.WEST);
        getContentPane().add(jPanelPages, BorderLayout.CENTER);
        getContentPane().add(jPanelButtons, BorderLayout.SOUTH);

        buttonBack.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (changeCurPageIndex(false)) {
                    updatePageContent();
                    setCurPageData();
                }
            }
        });
        buttonNext.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                //Next finishes on the last page, where it is the default button
                if (m_nCurPageIndex >= m_nPageQuant - 1) {
                    finish();
                    return;
                }
                getCurPageData();
                if (changeCurPageIndex(true)) {
                    updatePageContent();
                    setCurPageData();
                }
            }
        });
        buttonFinish.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                finish();
            }
        });
        buttonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setModal(true);
    }

    //Shows the dialog sized to its pages and centred on its parent
    public void showDialog() {
        pack();
        setLocationRelativeTo(m_parentFrame);
        super.showDialog();
    }

    //Sets the side image
    public void setImageIcon(ImageIcon icon) {
        labelImage.setIcon(icon);
    }

    //Sets the page quantity
    public void setPageQuant(int nPageQuant) {
        m_nPageQuant = nPageQuant;
        m_pagePanels = new JPanel[nPageQuant];
    }

    //The i-th call adds page i
    public void addPagePanel(JPanel jPanelPage) {
        m_pagePanels[m_nAddedPages] = jPanelPage;
        jPanelPages.add(jPanelPage, Integer.toString(m_nAddedPages++));
    }

    public JPanel getCurPagePanel() {
        return m_pagePanels[m_nCurPageIndex];
    }

    public int getPagePanelWidth() {
        return PAGE_PANEL_WIDTH;
    }

    //Index the next component added to the panel gets
    public int getNextComponentIndex(JPanel jPanel) {
        return jPanel.getComponentCount();
    }

    //Shows the current page and sets the buttons
    public void updatePageContent() {
        cardLayout.show(jPanelPages, Integer.toString(m_nCurPageIndex));
        boolean bLastPage = (m_nCurPageIndex >= m_nPageQuant - 1);
        buttonBack.setEnabled(m_nCurPageIndex > 0);
        buttonNext.setEnabled(true);
        buttonFinish.setEnabled(bLastPage);
        getRootPane().setDefaultButton(buttonNext);
    }

    private void finish() {
        getCurPageData();
        finishedOK();
        dispose();
    }

    protected abstract boolean changeCurPageIndex(boolean bForward);

    protected abstract boolean setCurPageData();

    protected abstract boolean getCurPageData();

    protected abstract void finishedOK();
}
