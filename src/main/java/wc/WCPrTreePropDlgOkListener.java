/*
 * Handles OK on the WCPrTreePropDlg dialog: finishedOK runs first, while the dialog still exists,
 * and then the dialog is disposed.
 */
package wc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WCPrTreePropDlgOkListener implements ActionListener 
{
  final WCDialogs.WCPrTreePropDlg dialog;

  WCPrTreePropDlgOkListener(WCDialogs.WCPrTreePropDlg dlg) 
  {
    dialog = dlg;
  }

  @Override
  public void actionPerformed(ActionEvent e) 
  {
    dialog.finishedOK();
    dialog.dispose();
  }
}
