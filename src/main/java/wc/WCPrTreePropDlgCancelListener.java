/*
 * Closes the WCPrTreePropDlg dialog on cancel by disposing it and skipping its finishedOK step
 * entirely.
 */
package wc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WCPrTreePropDlgCancelListener implements ActionListener 
{
  final WCDialogs.WCPrTreePropDlg dialog;

  WCPrTreePropDlgCancelListener(WCDialogs.WCPrTreePropDlg dlg) 
  {
    dialog = dlg;
  }

  @Override
  public void actionPerformed(ActionEvent e) 
  {
    dialog.dispose();
  }
}
