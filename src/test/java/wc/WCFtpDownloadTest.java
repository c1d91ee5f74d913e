/*
 * Serves a temporary folder through an embedded Apache FtpServer and downloads its "site" folder
 * through WCDoc. It then checks the saved contents, including a binary file byte for byte, and
 * checks that each entry becomes a downloaded tree node under its folder's node. It also checks
 * the log lines for the missing file and the completed download, and that no FTP session stays
 * open afterwards.
 */
package wc;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.Listener;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class WCFtpDownloadTest {

    @Test
    void downloadOfAnFtpFolderSavesItsFilesAndSubFolderFilesShowsThemInTheTreeAndLogsAMissingFile(@TempDir Path root) throws Exception {
        Files.createDirectories(root.resolve("site/sub"));
        Files.writeString(root.resolve("site/a.txt"), "file a");
        // The leading bytes 0xff 0xd8 are not valid UTF-8 text, so the byte-for-byte comparison
        // catches any text conversion during transfer.
        Files.write(root.resolve("site/b.jpg"), new byte[] { (byte) 0xff, (byte) 0xd8, 1, 2, 3 });
        Files.writeString(root.resolve("site/sub/c.txt"), "file c in sub");
        // A name of no known type: the parser asks the server for its type (WCInet.getFileType).
        Files.writeString(root.resolve("site/notes.dat"), "notes");
        // A link to a file the server does not have: an error in the log, and the download ends.
        Files.writeString(root.resolve("site/index.html"), "<html><body><a href=\"missing.txt\">m</a></body></html>");

        // Apache FtpServer on 127.0.0.1 and a free port, anonymous login with root as home.
        FtpServerFactory serverFactory = new FtpServerFactory();
        ListenerFactory listenerFactory = new ListenerFactory();
        listenerFactory.setServerAddress("127.0.0.1");
        // Port 0 lets the system choose a free port; listener.getPort is read only after
        // server.start, once the listener is bound.
        listenerFactory.setPort(0);
        Listener listener = listenerFactory.createListener();
        serverFactory.addListener("default", listener);
        UserManager users = new PropertiesUserManagerFactory().createUserManager();
        BaseUser user = new BaseUser();
        user.setName("anonymous");
        // The anonymous user's home is the temp root, so the URL path /site/ maps to root/site.
        user.setHomeDirectory(root.toString());
        users.save(user);
        serverFactory.setUserManager(users);
        FtpServer server = serverFactory.createServer();
        server.start();
        try {
            // The trailing slash makes the start URL a folder; each entry's URL is this prefix
            // plus its relative name.
            String strStart = "ftp://127.0.0.1:" + listener.getPort() + "/site/";
            WCDoc wcDoc = WCTestSite.newProject(strStart, 1);
            WCTestSite.download(wcDoc, 30000);

            assertEquals("file a", Files.readString(WCTestSite.file(wcDoc, "a.txt").toPath()));
            assertArrayEquals(Files.readAllBytes(root.resolve("site/b.jpg")), Files.readAllBytes(WCTestSite.file(wcDoc, "b.jpg").toPath()));
            assertEquals("file c in sub", Files.readString(WCTestSite.file(wcDoc, "sub/c.txt").toPath()));
            // The tree: each entry under the node of its folder's listing, downloaded.
            String[][] entries = { { "a.txt", "" }, { "b.jpg", "" }, { "sub/", "" }, { "sub/c.txt", "sub/" } };
            for (String[] entry : entries) {
                WCDocNode cNode = wcDoc.nodeExist(strStart + entry[0], false);
                assertNotNull(cNode, entry[0]);
                assertEquals(WCDocNode.NSTATUS_DOWNLOADED, cNode.getStatus(), entry[0]);
                assertSame(wcDoc.nodeExist(strStart + entry[1], false), cNode.m_cParentNode, entry[0]);
            }
            // notes.dat only has to appear in the tree; its contents are not checked.
            assertNotNull(wcDoc.nodeExist(strStart + "notes.dat", false));
            String strLog = WCTestSite.log(wcDoc);
            // A file missing on the FTP server is still logged with HTTP code 404.
            assertTrue(strLog.contains("Error (HTTP code 404) - '" + strStart + "missing.txt'"), strLog);
            assertTrue(strLog.contains("Download is Completed"), strLog);

            // Each file's FTP session is closed when its download ends.
            long lEnd = System.currentTimeMillis() + 5000;
            // Sessions may close shortly after the download returns, so the test polls for up to 5
            // seconds before counting them.
            while (!listener.getActiveSessions().isEmpty() && System.currentTimeMillis() < lEnd)
                Thread.sleep(50);
            assertEquals(0, listener.getActiveSessions().size(), "FTP sessions left open");
        } finally {
            server.stop();
        }
    }
}
