/*
 * Drives the main window's contents tree and download panel in the program started by WCTestApp,
 * with all tests sharing that one frame and document. Two tests download a small local site from
 * WCTestSite, then run the tree's Add Link and Delete Link actions, answer their dialogs, and
 * check that the document's linked nodes and the Swing tree agree. The others set the document's
 * download flags, or feed it speed and counter updates, then read the download panel's text fields
 * by reflection once its timer has changed them. Tests that change download state put it back in a
 * finally block.
 */
package wc;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.lang.reflect.Field;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

public class WCTreeAndDownloadInfoTest {

    @Test
    void addLinkOnAnImageNodeShowsTheNewLinkBesideIt() throws Exception {
        WCFrame frame = WCTestApp.start();
        WCTestSite site = new WCTestSite();
        try {
            site.pages.put("/", "<html><body><img src=\"pic.gif\"></body></html>");
            site.pages.put("/pic.gif", "GIF89a");
            WCDoc wcDoc = WCTestSite.newProject(site.url("/"), 1);
            WCTestSite.download(wcDoc, 20000);
            // Flushes events queued during the download, so tree work done on the event thread has
            // finished before the nodes are walked.
            SwingUtilities.invokeAndWait(() -> { });
            WCDocNode cImage = wcDoc.getRootNode();
            // The walk ends on null if no node's URL ends in pic.gif, and the assertion below
            // reports that.
            while (cImage != null && (cImage.getURL() == null || !cImage.getURL().endsWith("pic.gif")))
                cImage = wcDoc.m_wcDocTree.findNextNode(cImage, wcDoc.getRootNode());
            assertNotNull(cImage, "image node");
            WCDocNode cImageNode = cImage;

            SwingUtilities.invokeAndWait(() -> frame.m_wcTree.setSelectionPath(new TreePath(cImageNode.m_treeNode.getPath())));
            // Queued without waiting because the action opens a dialog the test must find and
            // close; waiting here could block until that dialog closes.
            SwingUtilities.invokeLater(() -> frame.m_wcTree.addLink_actionPerformed(null));
            WCDialogs.WCPropDlg dlg = null;
            // Polls every 50 ms, for up to 10 seconds, for a showing link properties dialog.
            for (long lEnd = System.currentTimeMillis() + 10000; dlg == null && System.currentTimeMillis() < lEnd; Thread.sleep(50))
                for (Window w : Window.getWindows())
                    if (w instanceof WCDialogs.WCPropDlg && w.isShowing())
                        dlg = (WCDialogs.WCPropDlg) w;
            assertNotNull(dlg, "link properties dialog");
            WCDialogs.WCPropDlg dlgShown = dlg;
            // The URL is typed on the event thread before Close is clicked in the same dialog.
            SwingUtilities.invokeAndWait(() -> dlgShown.m_tfURL.setText(site.url("/added.html")));
            assertTrue(WCTestApp.clickWhenShown("Close", 5000));
            SwingUtilities.invokeAndWait(() -> { });

            // The new link must follow the image in the document's node chain and share its
            // parent, both in the nodes and in the Swing tree model.
            WCDocNode cAdded = cImage.m_cNextNode;
            assertNotNull(cAdded, "added link");
            assertSame(cImage.m_cParentNode, cAdded.m_cParentNode);
            assertSame(cImage.m_treeNode.getParent(), cAdded.m_treeNode.getParent());
            // A row of -1 would mean the new node's path is not visible in the tree.
            assertTrue(frame.m_wcTree.getRowForPath(new TreePath(cAdded.m_treeNode.getPath())) >= 0, "shown in the tree");
        } finally {
            site.stop();
        }
    }

    @Test
    void contentsPopupOffersStartWhenIdleOrPausedAndPauseOnlyWhileDownloading() throws Exception {
        WCFrame frame = WCTestApp.start();
        // This project is never downloaded; the test only needs a document for the popup to
        // reflect.
        WCDoc wcDoc = WCTestSite.newProject("http://127.0.0.1:1/", 1);
        assertEquals("start", popupDownloadItems(frame));
        try {
            // The flags are set directly, so the popup is checked without a real download.
            wcDoc.m_bDownloading = true;
            assertEquals("pause stop", popupDownloadItems(frame));
            wcDoc.m_bPauseDownload = true;
            assertEquals("start stop", popupDownloadItems(frame));
        } finally {
            // Both flags are cleared and the menus refreshed, so later tests start from an idle
            // program.
            wcDoc.m_bDownloading = wcDoc.m_bPauseDownload = false;
            SwingUtilities.invokeAndWait(frame::updateMenuToolbarItems);
        }
    }

    /** The enabled Start, Pause and Stop items of the contents tree's popup. */
    static String popupDownloadItems(WCFrame frame) throws Exception {
        // The one-element array carries the result out of the event-thread lambda.
        String[] strItems = new String[1];
        SwingUtilities.invokeAndWait(() -> {
            WCTree tree = frame.m_wcTree;
            tree.enablePopupMenuItems();
            // trim drops the trailing space, so Start alone gives "start".
            strItems[0] = ((tree.m_popupMenuStartDownload.isEnabled() ? "start " : "") + (tree.m_popupMenuPauseDownload.isEnabled() ? "pause " : "")
                    + (tree.m_popupMenuStopDownload.isEnabled() ? "stop" : "")).trim();
        });
        return strItems[0];
    }

    @Test
    void aLaterThreadRowFillsAndAnnouncesTheRowsBeforeIt() throws Exception {
        WCTestApp.start();
        SwingUtilities.invokeAndWait(() -> {
            WCDownloadTable table = new WCDownloadTable();
            int[] nInserted = {-1, -1};
            table.getModel().addTableModelListener(e -> {
                if (e.getType() == javax.swing.event.TableModelEvent.INSERT) { nInserted[0] = e.getFirstRow(); nInserted[1] = e.getLastRow(); }
            });
            // Adding thread row 7 to the new table must raise one insert event for rows 5 to 7,
            // covering the gap rows as well as row 7.
            table.updateRow("http://127.0.0.1:1/a.html", "1 KB", "Done", 7, 7);
            assertArrayEquals(new int[] {5, 7}, nInserted);
            // Rendering every cell of rows 5 to 7 must not throw, so the gap rows need values
            // their renderers can draw.
            for (int nRow = 5; nRow <= 7; nRow++)
                for (int nCol = 0; nCol < table.getColumnCount(); nCol++)
                    table.prepareRenderer(table.getCellRenderer(nRow, nCol), nRow, nCol);
        });
    }

    @Test
    void remainingTimeIsElapsedTimesUndoneOverDone() throws Exception {
        WCFrame frame = WCTestApp.start();
        WCDoc wcDoc = frame.m_wcDoc;
        // INIT starts the panel timer; with 4 files found and 1 done, a quarter of the work is
        // complete.
        wcDoc.updateDownloadSpeed(WCDownloadPanel.DOWNLOAD_SPEED_INIT);
        wcDoc.updateDownloadInfo("4", WCDownloadPanel.UPDATE_FILESFOUND);
        wcDoc.updateDownloadInfo("1", WCDownloadPanel.UPDATE_FILESQUANT);
        wcDoc.updateDownloadInfo("0", WCDownloadPanel.UPDATE_FILTERED);
        wcDoc.updateDownloadInfo("0", WCDownloadPanel.UPDATE_ERRORS);
        try {
            // a quarter done after a second or two: three times the elapsed time remains
            String[] strTimes = waitForTick(frame, "m_tfElapsed", " 0:00:00", "m_tfRemaining");
            long lElapsed = seconds(strTimes[0]);
            long lRemaining = seconds(strTimes[1]);
            // Example: 2 s elapsed at a quarter done gives 2 × 3 = 6 s remaining; the elapsed
            // field rounds down, so up to 3 × (2 + 1) = 9 is allowed.
            assertTrue(lRemaining >= 3 * lElapsed && lRemaining <= 3 * (lElapsed + 1), strTimes[0] + " / " + strTimes[1]);
        } finally {
            wcDoc.updateDownloadSpeed(WCDownloadPanel.DOWNLOAD_SPEED_CLEAN);
        }
    }

    @Test
    void averageSpeedCountsTheCurrentDownloadOnly() throws Exception {
        WCFrame frame = WCTestApp.start();
        WCDoc wcDoc = frame.m_wcDoc;
        wcDoc.updateDownloadSpeed(WCDownloadPanel.DOWNLOAD_SPEED_INIT);
        // The 1000000 bytes belong to a download that CLEAN ends; after the new INIT, only 10240
        // bytes (10 KB) count.
        wcDoc.updateDownloadSpeed(1000000);
        wcDoc.updateDownloadSpeed(WCDownloadPanel.DOWNLOAD_SPEED_CLEAN);
        wcDoc.updateDownloadSpeed(WCDownloadPanel.DOWNLOAD_SPEED_INIT);
        wcDoc.updateDownloadSpeed(10240);
        try {
            String strAvg = waitForTick(frame, "m_tfAvgSpeed", "0.0 KB/sec", "m_tfAvgSpeed")[1];
            // Counting the earlier megabyte as well would push the average far above 10.0 KB/sec.
            assertTrue(Double.parseDouble(strAvg.replace(" KB/sec", "")) <= 10.0, strAvg);
        } finally {
            wcDoc.updateDownloadSpeed(WCDownloadPanel.DOWNLOAD_SPEED_CLEAN);
        }
    }

    @Test
    void stalledDownloadShowsANearZeroSpeedAsZero() throws Exception {
        WCFrame frame = WCTestApp.start();
        WCDoc wcDoc = frame.m_wcDoc;
        wcDoc.updateDownloadSpeed(WCDownloadPanel.DOWNLOAD_SPEED_INIT);
        wcDoc.updateDownloadSpeed(1);  // 1/1024 KB, then halved on each tick without data
        try {
            // After the first tick, the shown speed must read exactly 0.0 rather than a tiny
            // non-zero value.
            assertEquals("0.0 KB/sec", waitForTick(frame, "m_tfElapsed", " 0:00:00", "m_tfSpeed")[1]);
        } finally {
            wcDoc.updateDownloadSpeed(WCDownloadPanel.DOWNLOAD_SPEED_CLEAN);
        }
    }

    @Test
    void deletingLinksSelectedWithTheRootDeletesTheOthers() throws Exception {
        WCFrame frame = WCTestApp.start();
        WCTestSite site = new WCTestSite();
        try {
            site.pages.put("/", "<html><body><a href=\"a.html\">a</a></body></html>");
            site.pages.put("/a.html", "<html><body>a</body></html>");
            WCDoc wcDoc = WCTestSite.newProject(site.url("/"), 1);
            WCTestSite.download(wcDoc, 20000);
            WCDocNode cPage = wcDoc.nodeExist(site.url("/a.html"), false);
            assertNotNull(cPage, "page node");
            // The root and the page are selected together, so deletion must go ahead despite the
            // root being in the selection.
            SwingUtilities.invokeAndWait(() -> frame.m_wcTree.setSelectionPaths(new TreePath[] {
                    new TreePath(wcDoc.getRootNode().m_treeNode.getPath()), new TreePath(cPage.m_treeNode.getPath())}));
            // Queued without waiting, since the delete action asks two questions that the next
            // lines answer.
            SwingUtilities.invokeLater(() -> frame.m_wcTree.deleteLink_actionPerformed(null));
            assertTrue(WCTestApp.clickWhenShown("Yes", 5000), "delete question");
            assertTrue(WCTestApp.clickWhenShown("No", 5000), "delete files question");
            SwingUtilities.invokeAndWait(() -> { });
            // The page must be gone both from the document's URL lookup and from the Swing tree
            // model.
            assertNull(wcDoc.nodeExist(site.url("/a.html"), false));
            assertNull(cPage.m_treeNode.getParent());
        } finally {
            site.stop();
        }
    }

    /** Waits (bounded) until the panel field strWatch leaves strStart; returns it and field strRead. */
    static String[] waitForTick(WCFrame frame, String strWatch, String strStart, String strRead) throws Exception {
        String[] strTexts = new String[2];
        long lEnd = System.currentTimeMillis() + 5000;
        // The loop sleeps before each read, then reads both fields in one event-thread step so
        // they come from the same moment.
        do {
            Thread.sleep(50);
            SwingUtilities.invokeAndWait(() -> {
                strTexts[0] = text(frame.m_wcDownloadPanel, strWatch);
                strTexts[1] = text(frame.m_wcDownloadPanel, strRead);
            });
        } while (strTexts[0].equals(strStart) && System.currentTimeMillis() < lEnd);
        // Fails the test if the watched field never left its start text within the 5-second bound.
        assertNotEquals(strStart, strTexts[0], "timer tick");
        return strTexts;
    }

    static String text(WCDownloadPanel panel, String strField) {
        try {
            // A wrong field name surfaces as an AssertionError rather than a checked exception.
            Field f = WCDownloadPanel.class.getDeclaredField(strField);
            f.setAccessible(true);
            return ((JTextField) f.get(panel)).getText();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static long seconds(String strTime) {
        // Example: " 0:01:05" is trimmed and split into 0, 1 and 5, giving 0 × 3600 + 1 × 60 + 5 =
        // 65 seconds.
        String[] parts = strTime.trim().split(":");
        return Long.parseLong(parts[0]) * 3600 + Long.parseLong(parts[1]) * 60 + Long.parseLong(parts[2]);
    }
}
