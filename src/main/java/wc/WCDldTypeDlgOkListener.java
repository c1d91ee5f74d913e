/*
 * Completes the WCDldTypeDlg dialog on OK by calling finishedOK while the dialog is still live,
 * then disposing it.
 */
package wc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WCDldTypeDlgOkListener implements ActionListener 
{
  final WCDialogs.WCDldTypeDlg dialog;

  WCDldTypeDlgOkListener( WCDialogs.WCDldTypeDlg dlg) 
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
