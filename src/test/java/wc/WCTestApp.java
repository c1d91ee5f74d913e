package wc;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.FutureTask;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;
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
            SwingUtilities.invokeAndWait(() -> {}); // main makes the frame on the event thread
            for (Frame f : Frame.getFrames())
                if (f instanceof WCFrame)
                    frame = (WCFrame) f;
            clickWhenShown("Continue", 20000);
        }
        return frame;
    }

    /** Waits for a shown dialog with a button of that text and clicks it; false if none comes. */
    public static boolean clickWhenShown(String strButton, long lTimeoutMillis) throws Exception {
        AbstractButton b = findWhenShown(AbstractButton.class, x -> strButton.equals(x.getText()), lTimeoutMillis);
        if (b == null)
            return false;
        SwingUtilities.invokeAndWait(b::doClick);
        return true;
    }

    /** Waits for a shown dialog with a label of that text; null if none comes. */
    public static JDialog whenShownWithLabel(String strText, long lTimeoutMillis) throws Exception {
        return findWhenShown(JDialog.class, d -> find(d, JLabel.class, x -> strText.equals(x.getText())) != null, lTimeoutMillis);
    }

    /** Clicks the button of that text in the window, on the event thread. */
    public static void click(Container c, String strButton) throws Exception {
        SwingUtilities.invokeAndWait(find(c, AbstractButton.class, x -> strButton.equals(x.getText()))::doClick);
    }

    /** Waits for a shown file chooser and approves it with that file; false if none comes. */
    public static boolean chooseFileWhenShown(File file, long lTimeoutMillis) throws Exception {
        JFileChooser chooser = findWhenShown(JFileChooser.class, x -> true, lTimeoutMillis);
        if (chooser == null)
            return false;
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        return true;
    }

    /** Waits for a shown dialog that is, or holds, a component of that type passing the test; null if none comes. */
    public static <T> T findWhenShown(Class<T> type, Predicate<T> test, long lTimeoutMillis) throws Exception {
        long lEnd = System.currentTimeMillis() + lTimeoutMillis;
        while (System.currentTimeMillis() < lEnd) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    T found = find(w, type, test);
                    if (found != null)
                        return found;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    static <T> T find(Component c, Class<T> type, Predicate<T> test) {
        if (type.isInstance(c) && test.test(type.cast(c)))
            return type.cast(c);
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                T found = find(child, type, test);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /** Runs r on the Swing event thread without waiting, e.g. a menu action that shows a modal dialog. */
    public static FutureTask<Void> onEdt(Runnable r) {
        FutureTask<Void> task = new FutureTask<>(r, null);
        SwingUtilities.invokeLater(task);
        return task;
    }

    /** Sets a field's text and releases a key in it, as typing does; call on the Swing event thread. */
    public static void type(JTextField field, String strText) {
        field.setText(strText);
        field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
                KeyEvent.VK_UNDEFINED, KeyEvent.CHAR_UNDEFINED));
    }

    /** Waits for the document's worker threads (a project load, e.g.) to end. */
    public static void waitForDocThreads(long lTimeoutMillis) throws Exception {
        long lEnd = System.currentTimeMillis() + lTimeoutMillis;
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t instanceof WCDocThread)
                t.join(Math.max(1, lEnd - System.currentTimeMillis()));
    }
}
