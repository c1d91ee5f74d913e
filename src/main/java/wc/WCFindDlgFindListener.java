/*
 * Runs the WCFindDlg dialog's search each time its button fires and leaves the dialog open for
 * further matches.
 */
package wc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WCFindDlgFindListener implements ActionListener 
{
  final WCDialogs.WCFindDlg dialog;

  WCFindDlgFindListener( WCDialogs.WCFindDlg dlg) 
  {
    dialog = dlg;
  }

  @Override
  public void actionPerformed(ActionEvent e) 
  {
    dialog.performFind();
  }
}
