package wc;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JMenuBar;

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
}
