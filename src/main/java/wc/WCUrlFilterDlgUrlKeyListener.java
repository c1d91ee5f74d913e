/*
 * Works in the opposite direction to the component key listeners: each key release calls
 * convertUrlToComponents, but only while the dialog's m_bProcessAction flag is true.
 */
package wc;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class WCUrlFilterDlgUrlKeyListener implements KeyListener 
{
  final WCDialogs.WCUrlFilterDlg dialog;

  WCUrlFilterDlgUrlKeyListener(WCDialogs.WCUrlFilterDlg dlg) 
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
    if( dialog.m_bProcessAction ==true ) dialog.convertUrlToComponents();
  }

}
