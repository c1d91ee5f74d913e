/*
 * Drives the started application through its Swing UI. The first test checks that startup shows
 * the main window with its File menu, projects tree and welcome page. The second checks that Edit
 * > Copy copies the selected log text. Component changes run on the event thread through
 * invokeAndWait, and waitUntil polls for focus changes that Swing applies later.
 */
package wc;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.util.function.BooleanSupplier;

import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

public class WCClassTest {

    @Test
    void mainOpensTheMainWindowWithMenusAndProjectsTree() throws Exception {
        WCFrame frame = WCTestApp.start();
        assertNotNull(frame, "main window");
        assertTrue(frame.isShowing());
        JMenuBar menuBar = frame.getJMenuBar();
        assertNotNull(menuBar, "menu bar");
        assertEquals("File", menuBar.getMenu(0).getText());
        assertNotNull(frame.m_wcProjectTree);
        assertTrue(frame.getWelcomeFileUrl().endsWith("html/welcome.html"));
    }

    @Test
    void editCopyChosenFromTheMenuCopiesTheSelectedLogText() throws Exception {
        WCFrame frame = WCTestApp.start();
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        // The clipboard is first given other text, so the final assertion can pass only if the
        // copy really replaced it.
        clipboard.setContents(new StringSelection("old"), null);
        SwingUtilities.invokeAndWait(() -> {
            frame.jTabbedPane1Left.setSelectedIndex(WCFrame.TAB_LOGFILE);
            frame.m_jLogFilePanel.setText("log text");
            frame.m_jLogFilePanel.selectAll();
            frame.m_jLogFilePanel.requestFocus();
        });
        // requestFocus does not take effect at once, so the test waits until the log panel owns
        // the focus before it opens the menu.
        waitUntil(frame.m_jLogFilePanel::isFocusOwner);
        // the open menu takes the focus for the moment
        SwingUtilities.invokeAndWait(frame.jMenuEdit::doClick);
        waitUntil(() -> !frame.m_jLogFilePanel.isFocusOwner());
        SwingUtilities.invokeAndWait(frame.jMenuEditCopy::doClick);
        assertEquals("log text", clipboard.getData(DataFlavor.stringFlavor));
    }

    /**
     * Polls every 50 ms for up to 5 seconds, then checks once more, so a condition that is never
     * met fails with the message "focus".
     */
    static void waitUntil(BooleanSupplier condition) throws Exception {
        for (long lEnd = System.currentTimeMillis() + 5000; !condition.getAsBoolean() && System.currentTimeMillis() < lEnd;)
            Thread.sleep(50);
        assertTrue(condition.getAsBoolean(), "focus");
    }
}
