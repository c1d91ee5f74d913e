package wc;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import com.sun.net.httpserver.HttpServer;

import stubs.DeviceStandIn;
import stubs.VersionInfoSite;

/** The jobs that end in programs outside the project, run against the stand-ins in stubs/. */
@Timeout(60)
public class WCOutsideProgramsTest {

    @Test
    void checkForNewVersionReadsTheVersionSiteThroughTheProxyOption() throws Exception {
        WCFrame frame = WCTestApp.start();
        WCOptions options = frame.m_wcOptions;
        HttpServer newer = VersionInfoSite.start(0, "6.1", "Faster downloads", "http://127.0.0.1/download");
        HttpServer same = VersionInfoSite.start(0, "6.0", "Nothing new", "http://127.0.0.1/download");
        options.m_bUseProxy = true;
        options.m_strProxyAddress = "127.0.0.1";
        try {
            options.m_nProxyPort = newer.getAddress().getPort();
            SwingUtilities.invokeLater(frame.jMenuHelpNewVersion::doClick);
            JDialog dlg = WCTestApp.whenShownWithLabel("Verion Number: 6.1", 10000);
            assertTrue(dlg instanceof WCDialogs.WCNewVersionDlg, "new-version dialog for 6.1");
            WCTestApp.click(dlg, "No");

            options.m_nProxyPort = same.getAddress().getPort();
            SwingUtilities.invokeLater(frame.jMenuHelpNewVersion::doClick);
            dlg = WCTestApp.whenShownWithLabel(WCClass.MSG_NO_NEW_VERSION, 10000);
            assertNotNull(dlg, "latest-version message for 6.0");
            WCTestApp.click(dlg, "OK");
        } finally {
            options.m_bUseProxy = false;
            newer.stop(0);
            same.stop(0);
        }
    }

    @Test
    void exportPutsTheDownloadedFilesOnTheDeviceWithTheStartPageMarked() throws Exception {
        WCTestSite site = new WCTestSite();
        site.pages.put("/", "<html><body><a href=\"sub/page.html\">page</a><img src=\"pic.gif\"></body></html>");
        site.pages.put("/sub/page.html", "<html><body><a href=\"../\">home</a></body></html>");
        site.pages.put("/pic.gif", "GIF89a\u0001\u0000\u0001\u0000\u00ff");
        File dirDevice = Files.createTempDirectory("wcdevice").toFile();
        HttpServer device = DeviceStandIn.start(0, dirDevice);
        try {
            WCDoc wcDoc = WCTestSite.newProject(site.url("/"), 2);
            WCTestSite.download(wcDoc, 20000);

            // Export as the program joins it: the wizard, then WCDoc.exportProject
            SwingUtilities.invokeLater(WCTestApp.start()::copyProjectToIphone);
            WCExportWizard wizard = WCTestApp.findWhenShown(WCExportWizard.class, x -> true, 10000);
            WCTestApp.click(wizard, "Next >");
            JTextField field = (JTextField) wizard.getCurPagePanel().getComponent(wizard.m_nEXPORTWIZ_ISWURL_Edit);
            SwingUtilities.invokeAndWait(() -> {
                field.setText("http://127.0.0.1:" + device.getAddress().getPort() + "/");
                field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_SLASH, '/'));
            });
            WCTestApp.click(wizard, "Next >");
            WCTestApp.click(wizard, "Next >");
            WCTestApp.click(wizard, "Finish");

            WCProject p = wcDoc.m_wcProjectData;
            long lEnd = System.currentTimeMillis() + 20000;
            // the start page is sent first, so once it is there the export has begun
            while (!(new File(dirDevice, p.m_strProjectSyncId + ".start").exists() && !wcDoc.isExportingProject())
                    && System.currentTimeMillis() < lEnd)
                Thread.sleep(50);
            File fileStart = new File(dirDevice, p.m_strProjectSyncId + ".start");
            assertTrue(fileStart.exists() && !wcDoc.isExportingProject(), "export ended with the start page sent");
            assertEquals(List.of("default.htm", "test"), Files.readAllLines(fileStart.toPath()), "start page and title");
            // the start page went alone, the rest in an intermediate zip; all land in their places
            for (String strRelative : List.of("default.htm", "sub/page.html", "pic.gif"))
                assertArrayEquals(Files.readAllBytes(WCTestSite.file(wcDoc, strRelative).toPath()),
                        Files.readAllBytes(new File(dirDevice, p.m_strProjectSyncId + "/" + strRelative).toPath()), strRelative);
        } finally {
            device.stop(0);
            site.stop();
        }
    }
}
