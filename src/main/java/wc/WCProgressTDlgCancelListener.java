/*
 * Closes the WCProgressTDlg dialog on cancel by disposing it; finishedOK is not called on this
 * path.
 */
package wc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WCProgressTDlgCancelListener implements ActionListener 
{
  final WCDialogs.WCProgressTDlg dialog;

  WCProgressTDlgCancelListener(WCDialogs.WCProgressTDlg dlg) 
  {
    dialog = dlg;
  }

  @Override
  public void actionPerformed(ActionEvent e) 
  {
    dialog.dispose();
  }
}
