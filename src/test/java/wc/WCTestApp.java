package wc;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.nio.file.Files;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import wc.os.linux.WCOs;

/** Starts the program as WCClass.main does, in a fresh home folder, and answers its dialogs. */
public class WCTestApp {

    static WCFrame frame;

    /** The program's main window; the first call starts the program and passes the licence warning. */
    public static synchronized WCFrame start() throws Exception {
        if (frame == null) {
            System.setProperty("user.home", Files.createTempDirectory("wchome").toString());
            // Options with the automatic new-version check off: it would ask the maker's host
            WCClass.m_os = new WCOs(null);
            WCOptions options = new WCOptions();
            options.m_bCheckForUpdates = false;
            options.saveData();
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
        JDialog dlg = whenShown(d -> findButton(d, strButton) != null, lTimeoutMillis);
        if (dlg != null)
            click(dlg, strButton);
        return dlg != null;
    }

    /** Waits for a shown dialog that passes the test; null if none comes. */
    public static JDialog whenShown(Predicate<JDialog> test, long lTimeoutMillis) throws InterruptedException {
        long lEnd = System.currentTimeMillis() + lTimeoutMillis;
        while (System.currentTimeMillis() < lEnd) {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && test.test((JDialog) w))
                    return (JDialog) w;
            Thread.sleep(50);
        }
        return null;
    }

    /** Waits for a shown dialog with a label of that text; null if none comes. */
    public static JDialog whenShownWithLabel(String strText, long lTimeoutMillis) throws InterruptedException {
        return whenShown(d -> find(d, JLabel.class, strText) != null, lTimeoutMillis);
    }

    /** Clicks the button of that text in the window, on the event thread. */
    public static void click(Container c, String strButton) throws Exception {
        SwingUtilities.invokeAndWait(findButton(c, strButton)::doClick);
    }

    static AbstractButton findButton(Container c, String strText) {
        return find(c, AbstractButton.class, strText);
    }

    /** The first component of that type in c, or in c's children, with that text (a button's or a label's). */
    static <T extends Component> T find(Container c, Class<T> type, String strText) {
        for (Component child : c.getComponents()) {
            String strChildText = child instanceof AbstractButton ? ((AbstractButton) child).getText()
                    : child instanceof JLabel ? ((JLabel) child).getText() : null;
            if (type.isInstance(child) && strText.equals(strChildText))
                return type.cast(child);
            if (child instanceof Container) {
                T found = find((Container) child, type, strText);
                if (found != null)
                    return found;
            }
        }
        return null;
    }
}
