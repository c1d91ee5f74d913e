/*
 * After every key release, calls the WCUrlFilterDlg dialog's convertComponentsToUrl, gated on
 * m_bProcessAction being true; when the flag is false the key is ignored.
 */
package wc;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class WCUrlFilterDlgComponentKeyListener3 implements KeyListener 
{
  final WCDialogs.WCUrlFilterDlg dialog;

  WCUrlFilterDlgComponentKeyListener3(WCDialogs.WCUrlFilterDlg dlg) 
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
