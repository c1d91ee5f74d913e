/*
 * Handles OK on the WCProgressTDlg dialog by calling finishedOK and then disposing it, in that
 * order.
 */
package wc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WCProgressTDlgOkListener implements ActionListener 
{
  final WCDialogs.WCProgressTDlg dialog;

  WCProgressTDlgOkListener(WCDialogs.WCProgressTDlg dlg) 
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
