/*
 * Handles OK on the WCPropDlg dialog: finishedOK runs before dispose, so the dialog is still live
 * during it.
 */
package wc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WCPropDlgOkListener implements ActionListener 
{
  final WCDialogs.WCPropDlg dialog;

  WCPropDlgOkListener(WCDialogs.WCPropDlg dlg) 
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
