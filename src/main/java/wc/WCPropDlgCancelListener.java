/*
 * Closes the WCPropDlg dialog on cancel by disposing it, without calling its finishedOK step.
 */
package wc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WCPropDlgCancelListener implements ActionListener 
{
  final WCDialogs.WCPropDlg dialog;

  WCPropDlgCancelListener(WCDialogs.WCPropDlg dlg) 
  {
    dialog = dlg;
  }

  @Override
  public void actionPerformed(ActionEvent e) 
  {
    dialog.dispose();
  }
}
