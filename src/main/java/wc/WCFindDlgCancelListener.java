/*
 * Closes the WCFindDlg dialog on cancel by disposing it, without running a search.
 */
package wc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WCFindDlgCancelListener implements ActionListener 
{
  final WCDialogs.WCFindDlg dialog;

  WCFindDlgCancelListener(WCDialogs.WCFindDlg dlg) 
  {
    dialog = dlg;
  }

  @Override
  public void actionPerformed(ActionEvent e) 
  {
    dialog.dispose();
  }
}
