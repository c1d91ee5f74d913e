/*
 * Disposes the WCPropRootDlg dialog when its close button fires, with no finishing step called
 * first.
 */
package wc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WCPropRootDlgCloseListener implements ActionListener 
{
  final WCDialogs.WCPropRootDlg dialog;

  WCPropRootDlgCloseListener(WCDialogs.WCPropRootDlg dlg) 
  {
    dialog = dlg;
  }

  @Override
  public void actionPerformed(ActionEvent e) 
  {
    dialog.dispose();
  }
}
