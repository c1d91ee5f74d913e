/*
 * Closes the WCUrlFilterDlg dialog on cancel by disposing it, without calling finishedOK on the
 * dialog.
 */
package wc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WCUrlFilterDlgCancelListener implements ActionListener 
{
  final WCDialogs.WCUrlFilterDlg dialog;

  WCUrlFilterDlgCancelListener(WCDialogs.WCUrlFilterDlg dlg) 
  {
    dialog = dlg;
  }

  @Override
  public void actionPerformed(ActionEvent e) 
  {
    dialog.dispose();
  }
}
