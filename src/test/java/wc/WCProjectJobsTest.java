/*
 * Drives project jobs through the main window. Menu handlers run on the event thread through
 * WCTestApp.onEdt, and the test waits on the returned future only after answering any modal
 * dialog, file chooser or message from the test thread. Results are checked on the frame's
 * document and options, the recent-file list, the project file on disk and the Projects tree.
 * Shared helpers build projects through File > Save or the New Project wizard, open them, and find
 * tree nodes by file name. Tests that change the wizard flag or auto-save restore them in finally
 * blocks.
 */
package wc;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

/** File > New, Open, Open Recent, Save As, Project > Add URL Filter and the Projects tab popup through the main window. */
public class WCProjectJobsTest {

    /**
     * In milliseconds; used both for waiting until a dialog shows and for waiting on a handler's
     * future.
     */
    static final long TIMEOUT = 20000;

    @Test
    void fileNewThroughTheWizardCreatesSavesAndListsTheProject() throws Exception {
        WCFrame frame = WCTestApp.start();
        File file = newFile("wizard.wcj");
        // With Don't show unchecked, the wizard stays on. The new project must be saved, open,
        // first in the recent list and present in the tree.
        newThroughWizard(frame, "wizard", "http://127.0.0.1:1/", file, false, false);
        assertTrue(file.isFile(), "saved");
        assertEquals(file.getPath(), frame.m_wcDoc.getProjectFileName());
        assertEquals("wizard", frame.m_wcDoc.m_wcProjectData.getProjectTitle());
        assertEquals(file.getPath(), frame.m_wcOptions.getMRUlink(0));
        assertTrue(listed(frame, file.getPath()), "in the projects tree");
        assertTrue(frame.m_wcOptions.getNewProjectWizard());
    }

    @Test
    void wizardsDontShowAgainTurnsTheWizardOffInTheSavedOptions() throws Exception {
        WCFrame frame = WCTestApp.start();
        try {
            // Checking Don't show turns the wizard off, and a fresh WCOptions loaded from the
            // saved data must read it as off too.
            newThroughWizard(frame, "once", "http://127.0.0.1:1/", newFile("once.wcj"), true, false);
            assertFalse(frame.m_wcOptions.getNewProjectWizard());
            frame.m_wcOptions.saveData();
            WCOptions saved = new WCOptions();
            assertTrue(saved.loadData());
            assertFalse(saved.getNewProjectWizard());
        } finally {
            // Puts the wizard flag back in memory for the tests that follow.
            frame.m_wcOptions.m_lWizards |= WCOptions.WIZARD_NEW_PROJECT;
        }
    }

    @Test
    void openAndOpenRecentOpenProjectsAndKeepTheRecentListInOrder() throws Exception {
        WCFrame frame = WCTestApp.start();
        // Three saved projects. Clearing the recent list afterwards leaves only what the Open
        // steps below add.
        String a = savedProject(frame, "a"), b = savedProject(frame, "b"), c = savedProject(frame, "c");
        frame.m_wcOptions.deleteAllMRUlinks();
        // File > Open through the file chooser
        var open = WCTestApp.onEdt(() -> frame.jMenuFileOpen_actionPerformed(null));
        assertTrue(WCTestApp.chooseFileWhenShown(new File(a), TIMEOUT));
        open.get(TIMEOUT, MILLISECONDS);
        WCTestApp.waitForDocThreads(TIMEOUT);
        assertEquals(a, frame.m_wcDoc.getProjectFileName());
        assertEquals("a", frame.m_wcDoc.m_wcProjectData.getProjectTitle());
        open(frame, b);
        open(frame, c);
        // The most recently opened project comes first, so opening a, b and c in that order lists
        // them as c, b, a.
        assertEquals("[" + c + ", " + b + ", " + a + "]", frame.m_wcOptions.m_vMRU.toString());
        // a missing file is reported and dropped from the list, the others keep their order
        new File(c).delete();
        // Traced: [c, b, a] becomes [b, a] once c is dropped, and opening a afterwards moves it to
        // the front, giving [a, b].
        openRecent(frame, c);
        JDialog told = WCTestApp.whenShownWithLabel("Cannot open project file", TIMEOUT);
        assertNotNull(told, "cannot open message");
        WCTestApp.click(told, "OK");
        WCTestApp.waitForDocThreads(TIMEOUT);
        assertEquals("[" + b + ", " + a + "]", frame.m_wcOptions.m_vMRU.toString());
        openRecent(frame, a);
        WCTestApp.waitForDocThreads(TIMEOUT);
        assertEquals(a, frame.m_wcDoc.getProjectFileName());
        assertEquals("[" + a + ", " + b + "]", frame.m_wcOptions.m_vMRU.toString());
    }

    @Test
    void saveAsMovesTheProjectToTheNewFile() throws Exception {
        WCFrame frame = WCTestApp.start();
        savedProject(frame, "old");
        File file = newFile("moved.wcj");
        // In Save As through the chooser, the document takes the new file name and that file heads
        // the recent list.
        var saveAs = WCTestApp.onEdt(() -> frame.jMenuFileSaveAs_actionPerformed(null));
        assertTrue(WCTestApp.chooseFileWhenShown(file, TIMEOUT));
        saveAs.get(TIMEOUT, MILLISECONDS);
        assertTrue(file.isFile(), "saved");
        assertEquals(file.getPath(), frame.m_wcDoc.getProjectFileName());
        assertEquals(file.getPath(), frame.m_wcOptions.getMRUlink(0));
    }

    @Test
    void savingOverALargerProjectFileWritesWhatAFreshSaveWrites() throws Exception {
        WCFrame frame = WCTestApp.start();
        // The long title makes this file larger than the one saved for the fresh project below.
        String a = savedProject(frame, "a title long enough to make this project file the larger one");
        WCDoc wcDoc = WCTestSite.newProject("http://127.0.0.1:1/", 1);
        File fresh = newFile("fresh.wcj");
        // The same document is saved to a new file and then over the larger file. The bytes must
        // match, so no tail of the longer old content may remain after the second save.
        assertTrue(wcDoc.saveProject(fresh.getPath()));
        assertTrue(wcDoc.saveProject(a));
        assertArrayEquals(Files.readAllBytes(fresh.toPath()), Files.readAllBytes(new File(a).toPath()));
    }

    @Test
    void addedUrlFilterSurvivesCloseAndReopen() throws Exception {
        WCFrame frame = WCTestApp.start();
        String a = savedProject(frame, "filter");
        // The filter count before the add; accepting Add URL Filter with OK must leave exactly one
        // more after File > Close and reopening.
        int nFilters = frame.m_wcDoc.m_wcProjectData.m_vUrlFilters.size();
        var add = WCTestApp.onEdt(() -> frame.jMenuProjectAddUrlFilter_actionPerformed(null));
        assertTrue(WCTestApp.clickWhenShown("OK", TIMEOUT));
        add.get(TIMEOUT, MILLISECONDS);
        WCTestApp.onEdt(() -> frame.jMenuFileClose_actionPerformed(null)).get(TIMEOUT, MILLISECONDS);
        open(frame, a);
        assertEquals(a, frame.m_wcDoc.getProjectFileName());
        assertEquals(nFilters + 1, frame.m_wcDoc.m_wcProjectData.m_vUrlFilters.size());
    }

    @Test
    void reopenedProjectKeepsAnHttpsUrlWithAnHttpUrlInItsQuery() throws Exception {
        WCFrame frame = WCTestApp.start();
        WCDoc wcDoc = WCTestSite.newProject("http://127.0.0.1:1/", 1);
        // An https URL whose query holds an http URL must still be found under the same full URL
        // after a save and reopen.
        String strURL = "https://127.0.0.1:1/a?b=http://x";
        wcDoc.addLink(wcDoc.getRootNode()).setURL(strURL);
        assertTrue(wcDoc.saveProject(wcDoc.getProjectFileName()));
        open(frame, wcDoc.getProjectFileName());
        assertNotNull(frame.m_wcDoc.nodeExist(strURL, false));
    }

    @Test
    void sizeLimitOfADefaultExtensionSurvivesSaveAndReopen() throws Exception {
        WCFrame frame = WCTestApp.start();
        String a = savedProject(frame, "limits");
        // The gif entry among the image extensions gets a size limit of 5 KB. File > Save, Close
        // and reopen must keep both the flag and the value.
        gif(frame).m_bMaxFileSize = true;
        gif(frame).m_dMaxFileSize = 5;  // KB
        WCTestApp.onEdt(() -> frame.jMenuFileSave_actionPerformed(null)).get(TIMEOUT, MILLISECONDS);
        WCTestApp.onEdt(() -> frame.jMenuFileClose_actionPerformed(null)).get(TIMEOUT, MILLISECONDS);
        open(frame, a);
        assertTrue(gif(frame).m_bMaxFileSize);
        assertEquals(5, gif(frame).m_dMaxFileSize);
    }

    @Test
    void saveAsIntoAFolderWithADotAddsTheExtension() throws Exception {
        WCFrame frame = WCTestApp.start();
        savedProject(frame, "dotted");
        // The folder's name has a dot in it. Choosing the name site inside it must still add .wcj,
        // because the dot belongs to the folder and not the file.
        File dir = newFile("v1.0");
        assertTrue(dir.mkdir());
        var saveAs = WCTestApp.onEdt(() -> frame.jMenuFileSaveAs_actionPerformed(null));
        assertTrue(WCTestApp.chooseFileWhenShown(new File(dir, "site"), TIMEOUT));
        saveAs.get(TIMEOUT, MILLISECONDS);
        assertEquals(new File(dir, "site.wcj").getPath(), frame.m_wcDoc.getProjectFileName());
    }

    static WCProject.WCFileExt gif(WCFrame frame) {
        // Returns the first gif entry among the project's image extensions; get() throws if there
        // is none.
        return frame.m_wcDoc.m_wcProjectData.m_vImageExt.stream().filter(e -> e.m_strExt.equals("gif")).findFirst().get();
    }

    @Test
    void projectsTabPopupActsOnTheSelectedProjectNotTheOpenOne() throws Exception {
        WCFrame frame = WCTestApp.start();
        WCTestSite site = new WCTestSite();
        try {
            site.pages.put("/a.html", "<html><body>alpha</body></html>");
            // alpha is downloaded from the local site so it has a file on disk to delete later;
            // beta is saved and opened after it.
            WCDoc wcDoc = WCTestSite.newProject(site.url("/a.html"), 1);
            wcDoc.m_wcProjectData.m_strProjectTitle = "alpha";
            WCTestSite.download(wcDoc, TIMEOUT);
            WCTestApp.onEdt(() -> frame.jMenuFileSave_actionPerformed(null)).get(TIMEOUT, MILLISECONDS);
            String a = wcDoc.getProjectFileName();
            File page = WCDownloadTest.saved(wcDoc, "a.html");
            assertNotNull(page);
            open(frame, a);
            String b = savedProject(frame, "beta");
            open(frame, b);
            // Project Settings... on alpha shows alpha's settings
            popup(frame, a, frame.m_wcProjectTree.m_popupMenuProjectSettings);
            WCProjectSettings dlg = WCTestApp.findWhenShown(WCProjectSettings.class, x -> true, TIMEOUT);
            // Read before Cancel, so the dialog is closed even when the check fails.
            boolean bAlpha = WCTestApp.find(dlg, JTextField.class, x -> "alpha".equals(x.getText())) != null;
            WCTestApp.click(dlg, "Cancel");
            assertTrue(bAlpha, "alpha's title in the dialog");
            assertEquals(a, frame.m_wcDoc.getProjectFileName());
            // Delete Project File on alpha, with its downloaded files, while beta is open
            open(frame, b);
            var delete = popup(frame, a, frame.m_wcProjectTree.m_popupMenuDeleteProjectFile);
            // Two confirmations are answered Yes. After them the project file and the downloaded
            // page are gone, alpha is out of the tree, and beta is still open.
            assertTrue(WCTestApp.clickWhenShown("Yes", TIMEOUT));
            assertTrue(WCTestApp.clickWhenShown("Yes", TIMEOUT));
            delete.get(TIMEOUT, MILLISECONDS);
            WCTestApp.waitForDocThreads(TIMEOUT);
            assertFalse(new File(a).exists(), "project file");
            assertFalse(page.exists(), "downloaded file");
            assertFalse(listed(frame, a), "in the projects tree");
            assertEquals(b, frame.m_wcDoc.getProjectFileName());
        } finally {
            site.stop();
        }
    }

    @Test
    void saveAndStartSavesOnceAndNewOrOpenFirstSaveOrAskForTheDownloadedProject() throws Exception {
        WCFrame frame = WCTestApp.start();
        WCTestSite site = new WCTestSite();
        site.pages.put("/index.html", "<html><body><a href=\"a.html\">a</a></body></html>");
        site.pages.put("/a.html", "<html><body>a</body></html>");
        File file = newFile("started.wcj"), other = newFile("other.wcj");
        try {
            // bStart checks the wizard's download box, so the download starts on Finish, and
            // a.html must have been fetched exactly once.
            newThroughWizard(frame, "started", site.url("/index.html"), file, false, true);
            WCTestSite.waitForDownload(frame.m_wcDoc, TIMEOUT);
            assertEquals(1, site.hits.get("/a.html"));
            // auto-save on: File > New saves the downloaded project before making the new one
            newThroughWizard(frame, "other", "http://127.0.0.1:1/", other, false, false);
            // Reopening the first project must show a completed download, which it can only have
            // if File > New saved it.
            open(frame, file.getPath());
            assertEquals(WCDoc.DOWNLOAD_COMPLETED, frame.m_wcDoc.m_wcProjectData.getDownloadStatus());
            // auto-save off: File > Open asks first
            frame.m_wcOptions.m_bAutoSave = false;
            // The document is marked changed so there is something to save. Answering No discards
            // it and lets the open finish.
            frame.m_wcDoc.setDocIsChanged(true);
            var open = WCTestApp.onEdt(() -> frame.fileOpen(other.getPath()));
            JDialog ask = WCTestApp.whenShownWithLabel("Do you want to save it?", TIMEOUT);
            assertNotNull(ask, "save question");
            WCTestApp.click(ask, "No");
            open.get(TIMEOUT, MILLISECONDS);
            WCTestApp.waitForDocThreads(TIMEOUT);
        } finally {
            // Restores auto-save for the tests that follow.
            frame.m_wcOptions.m_bAutoSave = true;
            site.stop();
        }
    }

    /** Selects the project of that file in the Projects tab and clicks the popup item, on the event thread without waiting. */
    static FutureTask<Void> popup(WCFrame frame, String strFile, JMenuItem item) throws Exception {
        // The selection is set and awaited first so the click sees it. The click itself is
        // returned unawaited because it may open modal dialogs that the caller must answer.
        SwingUtilities.invokeAndWait(() -> frame.m_wcProjectTree.setSelectionPath(new TreePath(node(frame, strFile).getPath())));
        return WCTestApp.onEdt(item::doClick);
    }

    @Test
    void cancelInProjectSettingsOfFileNewLeavesNoProject() throws Exception {
        WCFrame frame = WCTestApp.start();
        savedProject(frame, "open");
        // With the wizard off, File > New opens Project Settings directly, and Cancel there must
        // leave no project open.
        frame.m_wcOptions.m_lWizards &= ~WCOptions.WIZARD_NEW_PROJECT;
        try {
            var fileNew = WCTestApp.onEdt(() -> frame.jMenuFileNew_actionPerformed(null));
            WCTestApp.click(WCTestApp.findWhenShown(WCProjectSettings.class, x -> true, TIMEOUT), "Cancel");
            fileNew.get(TIMEOUT, MILLISECONDS);
            assertFalse(frame.m_wcDoc.isOpened());
        } finally {
            frame.m_wcOptions.m_lWizards |= WCOptions.WIZARD_NEW_PROJECT;
        }
    }

    @Test
    void textInANumberFieldOfProjectSettingsAsksForANumberAndLeavesTheProjectAsItWas() throws Exception {
        WCFrame frame = WCTestApp.start();
        WCProject project = new WCProject();
        project.m_nThreadsQuant = 3;
        project.m_nTotalTime = 77;
        // As the wizard's Advanced button does: the dialog edits the project itself, on page 1
        var shown = WCTestApp.onEdt(() -> {
            // shown.get below waits until showDialog returns, which here is after the final OK.
            WCProjectSettings dlg = new WCProjectSettings(frame, true, project, false);
            dlg.setShownPage(1);
            dlg.showDialog();
        });
        WCProjectSettings dlg = WCTestApp.findWhenShown(WCProjectSettings.class, x -> true, TIMEOUT);
        // The fields are found by their starting values, 3 and 77.
        JTextField threads = WCTestApp.find(dlg, JTextField.class, x -> "3".equals(x.getText()));
        JTextField time = WCTestApp.find(dlg, JTextField.class, x -> "77".equals(x.getText()));
        SwingUtilities.invokeAndWait(() -> {
            threads.setText("7");
            time.setText("");
        });
        // OK is clicked without waiting, because the number message it brings up is modal.
        WCTestApp.onEdt(WCTestApp.find(dlg, AbstractButton.class, x -> "OK".equals(x.getText()))::doClick);
        JDialog ask = WCTestApp.whenShownWithLabel("Please enter a number.", 5000);
        assertNotNull(ask, "message");
        WCTestApp.click(ask, "OK");
        // The threads value was valid yet not applied: a failed check leaves the whole project as
        // it was and keeps the dialog open.
        assertEquals(3, project.m_nThreadsQuant);
        assertTrue(dlg.isShowing());
        SwingUtilities.invokeAndWait(() -> time.setText("9"));
        WCTestApp.click(dlg, "OK");
        shown.get(TIMEOUT, MILLISECONDS);
        // Once the time field holds 9, OK applies both fields.
        assertEquals(7, project.m_nThreadsQuant);
        assertEquals(9, project.m_nTotalTime);
    }

    /** File > New through the wizard for strUrl, answering the save dialog with file. */
    static void newThroughWizard(WCFrame frame, String strTitle, String strUrl, File file, boolean bDontShow, boolean bStart) throws Exception {
        // Sets the wizard flag so File > New shows the wizard whatever earlier tests left.
        frame.m_wcOptions.m_lWizards |= WCOptions.WIZARD_NEW_PROJECT;
        var fileNew = WCTestApp.onEdt(() -> frame.jMenuFileNew_actionPerformed(null));
        WCProjectWizard w = WCTestApp.findWhenShown(WCProjectWizard.class, x -> true, TIMEOUT);
        assertNotNull(w, "wizard");
        // Walks every page in one event-thread task. Next moves page by page, each field is found
        // by its component index on the current page, and Finish opens the save dialog that is
        // answered from the test thread.
        SwingUtilities.invokeAndWait(() -> {
            w.buttonNext.doClick();
            WCTestApp.type(field(w, w.m_nPRJWIZ_TITLE_Edit), strTitle);
            w.buttonNext.doClick(); // URL or local file: URL
            w.buttonNext.doClick();
            WCTestApp.type(field(w, w.m_nPRJWIZ_TYPEURL_Url), strUrl);
            w.buttonNext.doClick(); // user and password
            w.buttonNext.doClick();
            WCTestApp.type(field(w, w.m_nPRJWIZ_DIRECTORY_DirName), file.getParent());
            w.buttonNext.doClick(); // default options
            w.buttonNext.doClick();
            ((JCheckBox) w.getCurPagePanel().getComponent(w.m_nPRJWIZ_FINISH_DontShow)).setSelected(bDontShow);
            ((JCheckBox) w.getCurPagePanel().getComponent(w.m_nPRJWIZ_FINISH_Download)).setSelected(bStart);
            w.buttonFinish.doClick();
        });
        assertTrue(WCTestApp.chooseFileWhenShown(file, TIMEOUT), "save dialog");
        fileNew.get(TIMEOUT, MILLISECONDS);
    }

    static JTextField field(WCProjectWizard w, int nIndex) {
        // Returns the component at that index on the wizard's current page, cast to a text field.
        return (JTextField) w.getCurPagePanel().getComponent(nIndex);
    }

    static File newFile(String strName) throws Exception {
        // Makes a fresh temporary folder on each call so names never clash; the file itself is not
        // created.
        return new File(Files.createTempDirectory("wcjobs").toFile(), strName);
    }

    /** A new project of that title, saved by File > Save; returns its file. */
    static String savedProject(WCFrame frame, String strTitle) throws Exception {
        // File > Save on the frame is expected to save the document newProject returned, whose
        // file name is then read back.
        WCDoc wcDoc = WCTestSite.newProject("http://127.0.0.1:1/", 1);
        wcDoc.m_wcProjectData.m_strProjectTitle = strTitle;
        WCTestApp.onEdt(() -> frame.jMenuFileSave_actionPerformed(null)).get(TIMEOUT, MILLISECONDS);
        return wcDoc.getProjectFileName();
    }

    static void open(WCFrame frame, String strFile) throws Exception {
        // Waits for the handler and then for the document threads it started, so the project is
        // fully loaded before the caller checks it.
        WCTestApp.onEdt(() -> frame.fileOpen(strFile)).get(TIMEOUT, MILLISECONDS);
        WCTestApp.waitForDocThreads(TIMEOUT);
    }

    /** Opens the File menu and picks the Open Recent item of that file. */
    static void openRecent(WCFrame frame, String strFile) throws Exception {
        WCTestApp.onEdt(() -> {
            // The File menu is selected and deselected before the Open Recent item is read. The
            // item's index is the file's place in the recent list.
            frame.jMenuFile.setSelected(true);
            frame.jMenuFile.setSelected(false);
            JMenuItem item = frame.jMenuRecent.getItem(frame.m_wcOptions.findMRUlink(strFile));
            // A press time of 0 makes the click immediate.
            item.doClick(0);
        }).get(TIMEOUT, MILLISECONDS);
    }

    static boolean listed(WCFrame frame, String strFile) {
        return node(frame, strFile) != null;
    }

    static DefaultMutableTreeNode node(WCFrame frame, String strFile) {
        // Walks the whole Projects tree depth first and returns the first node whose project file
        // name matches, or null if none does.
        for (Enumeration<TreeNode> e = frame.m_wcProjectTree.getRoot().depthFirstEnumeration(); e.hasMoreElements();) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
            Object o = node.getUserObject();
            if (o instanceof WCProjectTree.WCProjectTreeNode && strFile.equals(((WCProjectTree.WCProjectTreeNode) o).m_strProjectFileName))
                return node;
        }
        return null;
    }
}
