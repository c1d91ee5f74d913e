/*
 * On each key release, calls the WCUrlFilterDlg dialog's convertComponentsToUrl, but only while
 * the dialog's m_bProcessAction flag is true; otherwise the keystroke is ignored.
 */
package wc;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class WCUrlFilterDlgComponentKeyListener implements KeyListener 
{
  final WCDialogs.WCUrlFilterDlg dialog;

  WCUrlFilterDlgComponentKeyListener(WCDialogs.WCUrlFilterDlg dlg) 
  {
    dialog = dlg;
  }

  @Override
  public void keyPressed(KeyEvent e) {}
  @Override
  public void keyTyped(KeyEvent e) {}

  @Override
  public void keyReleased(KeyEvent e) 
  {
    if( dialog.m_bProcessAction ==true ) dialog.convertComponentsToUrl();
  }

}
