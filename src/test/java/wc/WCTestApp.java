package wc;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/** Starts the program as WCClass.main does, in a fresh home folder, and answers its dialogs. */
public class WCTestApp {

    static WCFrame frame;

    /** The program's main window; the first call starts the program and passes the licence warning. */
    public static synchronized WCFrame start() throws Exception {
        if (frame == null) {
            System.setProperty("user.home", Files.createTempDirectory("wchome").toString());
            WCClass.main(new String[0]);
            for (Frame f : Frame.getFrames())
                if (f instanceof WCFrame)
                    frame = (WCFrame) f;
            clickWhenShown("Continue", 20000);
        }
        return frame;
    }

    /** Waits for a shown dialog with a button of that text and clicks it; false if none comes. */
    public static boolean clickWhenShown(String strButton, long lTimeoutMillis) throws Exception {
        long lEnd = System.currentTimeMillis() + lTimeoutMillis;
        while (System.currentTimeMillis() < lEnd) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    AbstractButton b = findButton(w, strButton);
                    if (b != null) {
                        SwingUtilities.invokeAndWait(b::doClick);
                        return true;
                    }
                }
            }
            Thread.sleep(50);
        }
        return false;
    }

    static AbstractButton findButton(Container c, String strText) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && strText.equals(((AbstractButton) child).getText()))
                return (AbstractButton) child;
            if (child instanceof Container) {
                AbstractButton b = findButton((Container) child, strText);
                if (b != null)
                    return b;
            }
        }
        return null;
    }
}
