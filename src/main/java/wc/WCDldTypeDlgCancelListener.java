/*
 * Closes the WCDldTypeDlg dialog when its cancel button fires, disposing it without calling
 * finishedOK.
 */
package wc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WCDldTypeDlgCancelListener implements ActionListener {
  final WCDialogs.WCDldTypeDlg dialog;

  WCDldTypeDlgCancelListener(WCDialogs.WCDldTypeDlg dlg) {
    dialog = dlg;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    dialog.dispose();
  }
}
