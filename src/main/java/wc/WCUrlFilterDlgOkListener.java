/*
 * Handles OK on the WCUrlFilterDlg dialog: finishedOK runs first, then the dialog is disposed.
 */
package wc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WCUrlFilterDlgOkListener implements ActionListener 
{
  final WCDialogs.WCUrlFilterDlg dialog;

  WCUrlFilterDlgOkListener(WCDialogs.WCUrlFilterDlg dlg) 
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
