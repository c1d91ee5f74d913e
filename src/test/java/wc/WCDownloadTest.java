/*
 * Runs whole downloads through WCDoc against a local test site that is set up before each test and
 * stopped after it. Each test first changes the site's pages or the project's settings, then waits
 * for the download with a time limit in milliseconds. It then checks the result in three places:
 * on the site (hits per path, posted data), in the project folder, and in the log. saved looks
 * files up by name anywhere under the project folder, so the tests do not depend on how the
 * folders are laid out.
 */
package wc;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.FutureTask;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class WCDownloadTest {

    WCTestSite site;

    @BeforeEach
    void startSite() throws Exception {
        site = new WCTestSite();
        // The default site is a start page linking one page and one image, so a full download
        // saves three files, matching the "Number of Files: 3" that the pause test expects.
        site.pages.put("/index.html", "<html><body><a href=\"a.html\">a</a> <img src=\"pic.gif\"></body></html>");
        site.pages.put("/a.html", "<html><body>page a</body></html>");
        site.pages.put("/pic.gif", "GIF89a");
    }

    @AfterEach
    void stopSite() {
        site.stop();
    }

    /** The saved file of that name anywhere in the project folder, or null. */
    static File saved(WCDoc wcDoc, String strName) throws IOException {
        // Files.walk holds the directory open until it is closed, hence try-with-resources; if two
        // folders hold the same name, whichever file the walk meets first is returned.
        try (Stream<Path> paths = Files.walk(new File(wcDoc.m_wcProjectData.m_strProjectDir).toPath())) {
            return paths.filter(p -> p.getFileName().toString().equals(strName)).map(Path::toFile).findFirst().orElse(null);
        }
    }

    @Test
    void downloadsTheSiteThroughWCDoc() throws Exception {
        WCDoc wcDoc = WCTestSite.newProject(site.url("/index.html"), 1);
        WCTestSite.download(wcDoc, 20000);
        assertNotNull(saved(wcDoc, "index.html"));
        assertNotNull(saved(wcDoc, "a.html"));
        assertNotNull(saved(wcDoc, "pic.gif"));
        // The log is passed as the failure message so that a failed run shows what the download
        // did.
        assertTrue(WCTestSite.log(wcDoc).contains("Download is Completed"), WCTestSite.log(wcDoc));
    }

    @Test
    void formPostSendsItsDataToTheActionUrl() throws Exception {
        // The form has only a select with one option, so the expected post body is exactly "q=x",
        // sent to find.cgi relative to the page.
        site.pages.put("/index.html", "<html><body><form action=\"find.cgi\" method=\"post\"><select name=\"q\"><option>x</option></select></form></body></html>");
        site.pages.put("/find.cgi", "found");
        WCDoc wcDoc = WCTestSite.newProject(site.url("/index.html"), 1);
        wcDoc.m_wcProjectData.m_bHtmlForms = true;
        WCTestSite.download(wcDoc, 20000);
        assertEquals("q=x", site.posted.get("/find.cgi"), WCTestSite.log(wcDoc));
    }

    @Test
    void httpsPageLinkedFromAnHttpPageIsDownloadedInTheSameThread() throws Exception {
        // A second site served over HTTPS; the link to it is absolute and points to another
        // server, which is why m_bOffsiteLinks is switched on.
        WCTestSite secure = WCTestSite.https();
        try {
            secure.pages.put("/secure.html", "<html><body>secure</body></html>");
            site.pages.put("/index.html", "<html><body><a href=\"a.html\">a</a> <a href=\"" + secure.url("/secure.html") + "\">s</a></body></html>");
            WCDoc wcDoc = WCTestSite.newProject(site.url("/index.html"), 1);
            wcDoc.m_wcProjectData.m_bOffsiteLinks = true;
            WCTestSite.download(wcDoc, 20000);
            assertNotNull(saved(wcDoc, "a.html"));
            assertNotNull(saved(wcDoc, "secure.html"), WCTestSite.log(wcDoc));
            // Any "Error" in the log fails the test, so fetching the HTTPS page from an HTTP
            // download must not log a failure.
            assertFalse(WCTestSite.log(wcDoc).contains("Error"), WCTestSite.log(wcDoc));
        } finally {
            secure.stop();
        }
    }

    @Test
    void basicAuthFolderWithRightAndWrongPassword() throws Exception {
        // The password holds a non-ASCII letter, so the credentials must be encoded from their
        // bytes, as the Base64 test below checks.
        site.protect("/private/", "u", "p\u00e9");
        site.pages.put("/private/p.html", "<html><body>private</body></html>");
        site.pages.put("/index.html", "<html><body><a href=\"a.html\">a</a> <a href=\"private/p.html\">p</a></body></html>");

        WCDoc wcDoc = WCTestSite.newProject(site.url("/index.html"), 2);
        wcDoc.m_wcProjectData.m_strUserID = "u";
        wcDoc.m_wcProjectData.m_strPassword = "p\u00e9";
        WCTestSite.download(wcDoc, 20000);
        assertNotNull(saved(wcDoc, "p.html"), WCTestSite.log(wcDoc));

        // A second project with the wrong password must log 401 for the protected page without
        // saving it, and must still save a.html and complete.
        wcDoc = WCTestSite.newProject(site.url("/index.html"), 4);
        wcDoc.m_wcProjectData.m_strUserID = "u";
        wcDoc.m_wcProjectData.m_strPassword = "wrong";
        WCTestSite.download(wcDoc, 10000);
        assertNull(saved(wcDoc, "p.html"));
        assertNotNull(saved(wcDoc, "a.html"));
        String strLog = WCTestSite.log(wcDoc);
        assertTrue(strLog.contains("Error (HTTP code 401) - '" + site.url("/private/p.html") + "'"), strLog);
        assertTrue(strLog.contains("Download is Completed"), strLog);
    }

    @Test
    void credentialsAreEncodedAsStandardBase64OfTheirBytes() {
        for (String strCredentials : new String[] { "a", "u:p", "u:p\u00e9", "\u00fc:\u00e4", "Aladdin:open sesame" })
            assertEquals(Base64.getEncoder().encodeToString(strCredentials.getBytes(StandardCharsets.UTF_8)),
                    new WCBase64().encode(strCredentials), strCredentials);
    }

    @Test
    void proxyIsUsedWhenOnAndNotAfterItIsSwitchedOff() throws Exception {
        // A second test site serves as the proxy; its proxied counter tells how many requests
        // passed through it.
        WCTestSite proxy = new WCTestSite();
        // These are the running application's shared options, so the finally block switches the
        // proxy off again to keep later tests off it.
        WCOptions options = WCTestApp.start().m_wcDoc.getOptions();
        System.setProperty("http.nonProxyHosts", "");  // the JDK by default never sends 127.* through a proxy
        try {
            options.m_bUseProxy = true;
            options.m_strProxyAddress = "127.0.0.1";
            options.m_nProxyPort = proxy.server.getAddress().getPort();
            WCDoc wcDoc = WCTestSite.newProject(site.url("/index.html"), 1);
            WCTestSite.download(wcDoc, 20000);
            assertNotNull(saved(wcDoc, "a.html"));
            int nProxied = proxy.proxied.get();
            // At least three requests are expected through the proxy: the start page, a.html and
            // pic.gif.
            assertTrue(nProxied >= 3, "requests through the proxy: " + nProxied);

            options.m_bUseProxy = false;
            wcDoc = WCTestSite.newProject(site.url("/index.html"), 1);
            WCTestSite.download(wcDoc, 20000);
            assertNotNull(saved(wcDoc, "a.html"));
            // An unchanged count shows that no request of the second download went through the
            // proxy.
            assertEquals(nProxied, proxy.proxied.get());
        } finally {
            options.m_bUseProxy = false;
            // Both properties apply to the whole JVM, so they are cleared for the tests that
            // follow.
            System.clearProperty("http.nonProxyHosts");
            System.clearProperty("http.proxyHost");
            proxy.stop();
        }
    }

    @Test
    void downloadsWithMoreThreadsThanTheThreadSlotsEachFileOnce() throws Exception {
        StringBuilder strIndex = new StringBuilder("<html><body>");
        // 200 linked pages; each must be saved, and each path must be served exactly once, so no
        // file is fetched twice by concurrent workers.
        for (int i = 0; i < 200; i++) {
            site.pages.put("/p" + i + ".html", "<html><body>" + i + "</body></html>");
            strIndex.append("<a href=\"p").append(i).append(".html\">").append(i).append("</a> ");
        }
        site.pages.put("/index.html", strIndex + "</body></html>");
        WCDoc wcDoc = WCTestSite.newProject(site.url("/index.html"), 150);
        WCTestSite.download(wcDoc, 20000);
        for (int i = 0; i < 200; i++)
            assertNotNull(saved(wcDoc, "p" + i + ".html"));
        assertTrue(WCTestSite.log(wcDoc).contains("Download is Completed"));
        site.hits.forEach((strPath, nHits) -> assertEquals(1, nHits, strPath));
    }

    @Test
    void pauseThenStartFetchesTheFilesInProgressOnce() throws Exception {
        // Each response is slowed by 300 ms so that the pause can land while a file is still being
        // served.
        site.nDelayMillis = 300;
        WCDoc wcDoc = WCTestSite.newProject(site.url("/index.html"), 1);
        wcDoc.downloadStart();
        // Pause while the file after the start page is being served.
        long lEnd = System.currentTimeMillis() + 10000;
        // Two distinct paths in hits means the start page and the next file have been requested.
        while (site.hits.size() < 2 && System.currentTimeMillis() < lEnd)
            Thread.sleep(20);
        wcDoc.downloadPause(true);
        Thread.sleep(1000);
        wcDoc.downloadPause(false);
        WCTestSite.waitForDownload(wcDoc, 20000);
        // After resuming, every path must still have been served only once, so a file in progress
        // when the download paused is not fetched a second time.
        site.hits.forEach((strPath, nHits) -> assertEquals(1, nHits, strPath));
        assertTrue(WCTestSite.log(wcDoc).contains("Number of Files: 3"), WCTestSite.log(wcDoc));
    }

    /** Project > Start Download: answers the download type dialog, if one is shown, with its preset choice. */
    static void startDownload(WCDoc wcDoc) throws Exception {
        // askForDownloadType runs on the event thread because it may open a modal dialog; the loop
        // keeps clicking "Start Download" until the task is done, and task.get rethrows anything
        // the task threw.
        FutureTask<Void> task = WCTestApp.onEdt(wcDoc::askForDownloadType);
        while (!task.isDone())
            WCTestApp.clickWhenShown("Start Download", 100);
        task.get();
        WCTestSite.download(wcDoc, 20000);
    }

    @Test
    void newProjectAfterASelectedFilesDownloadDownloadsItsSite() throws Exception {
        WCDoc wcDoc = WCTestSite.newProject(site.url("/index.html"), 1);
        WCTestSite.download(wcDoc, 20000);
        // Only a.html is selected, and the test expects it to be served a second time; the fresh
        // project after it must then download the site itself, not the old selection.
        wcDoc.selectForDownload(new Vector<>(List.of(wcDoc.nodeExist(site.url("/a.html"), false))));
        startDownload(wcDoc);
        assertEquals(2, site.hits.get("/a.html"));

        wcDoc = WCTestSite.newProject(site.url("/index.html"), 1);
        startDownload(wcDoc);
        assertNotNull(saved(wcDoc, "a.html"), WCTestSite.log(wcDoc));
    }

    @Test
    void startNodeOfAKeptTreeIsLoadedAsItIs() throws Exception {
        WCDoc wcDoc = WCTestSite.newProject(site.url("/index.html"), 1);
        WCTestSite.download(wcDoc, 20000);
        assertEquals(1, site.hits.get("/index.html"));

        // The start page is loaded again though a filter now leaves it out, as on the first download.
        WCProject.WCUrlFilter cFilter = new WCProject.WCUrlFilter();
        cFilter.m_bInclude = false;
        cFilter.m_strFile = "index.html";
        wcDoc.m_wcProjectData.m_vUrlFilters.add(cFilter);
        WCTestSite.download(wcDoc, 20000);
        assertEquals(2, site.hits.get("/index.html"), WCTestSite.log(wcDoc));
    }

    @Test
    void highestPriorityOfTheMatchingFiltersDecides() throws Exception {
        site.pages.put("/index.html", "<html><body><a href=\"d/a.html\">a</a> <a href=\"d/b.html\">b</a></body></html>");
        site.pages.put("/d/a.html", "<html><body>a</body></html>");
        site.pages.put("/d/b.html", "<html><body>b</body></html>");
        WCDoc wcDoc = WCTestSite.newProject(site.url("/index.html"), 1);
        // exclude by file (4), exclude by server (2), include by directory (3)
        String[][] strFilters = {{"", "", "a.html"}, {java.net.URI.create(site.url("/")).getAuthority(), "", ""}, {"", "d", ""}};
        for (String[] f : strFilters) {
            WCProject.WCUrlFilter cFilter = new WCProject.WCUrlFilter();
            // Only the filter with a directory includes; the other two exclude.
            cFilter.m_bInclude = f[1].length() > 0;
            cFilter.m_strServer = f[0];
            cFilter.m_strDir = f[1];
            cFilter.m_strFile = f[2];
            wcDoc.m_wcProjectData.m_vUrlFilters.add(cFilter);
        }
        WCTestSite.download(wcDoc, 20000);
        assertNull(site.hits.get("/d/a.html"), WCTestSite.log(wcDoc));
        assertEquals(1, site.hits.get("/d/b.html"), WCTestSite.log(wcDoc));
    }

    @Test
    void urlThatFailsOnceIsRetried() throws Exception {
        // The first request for a.html fails, so two hits and a saved file show that it was tried
        // again.
        site.failOnce.add("/a.html");
        WCDoc wcDoc = WCTestSite.newProject(site.url("/index.html"), 1);
        WCTestSite.download(wcDoc, 20000);
        assertEquals(2, site.hits.get("/a.html"));
        assertNotNull(saved(wcDoc, "a.html"), WCTestSite.log(wcDoc));
    }

    @Test
    void perTypeSizeLimitsSkipFilesAndReplaceTheProjectLimits() throws Exception {
        site.pages.put("/index.html", "<html><body><img src=\"small.gif\"><img src=\"big.gif\">"
                + "<img src=\"small.jpg\"><img src=\"big.jpg\"></body></html>");
        site.pages.put("/small.gif", "s".repeat(100));
        site.pages.put("/big.gif", "b".repeat(2000));
        site.pages.put("/small.jpg", "s".repeat(100));
        site.pages.put("/big.jpg", "b".repeat(2000));
        WCDoc wcDoc = WCTestSite.newProject(site.url("/index.html"), 1);
        WCProject p = wcDoc.m_wcProjectData;
        // With a maximum of 1 KB for gif, small.gif (100 bytes) is kept and big.gif (2000 bytes)
        // is refused; with a minimum of 1 KB for jpg, small.jpg is refused and big.jpg is kept.
        WCProject.WCFileExt cGif = p.m_vImageExt.stream().filter(e -> e.m_strExt.equals("gif")).findFirst().get();
        cGif.m_bMaxFileSize = true;
        cGif.m_dMaxFileSize = 1;  // KB
        WCProject.WCFileExt cJpg = p.m_vImageExt.stream().filter(e -> e.m_strExt.equals("jpg")).findFirst().get();
        cJpg.m_bMinFileSize = true;
        cJpg.m_dMinFileSize = 1;
        // The project-wide minimum would refuse all four; the per-type limits replace it.
        p.m_bMinFileSize = true;
        p.m_dMinFileSize = 64 * 1024;
        WCTestSite.download(wcDoc, 20000);
        String strLog = WCTestSite.log(wcDoc);
        assertNotNull(saved(wcDoc, "small.gif"), strLog);
        assertNull(saved(wcDoc, "big.gif"), strLog);
        assertNull(saved(wcDoc, "small.jpg"), strLog);
        assertNotNull(saved(wcDoc, "big.jpg"), strLog);
        // The refusal of big.gif must be logged with its URL followed by its size.
        assertTrue(strLog.contains(site.url("/big.gif") + "' (size"), strLog);
    }

    @Test
    void incompleteFileIsResumedFromItsLocalBytesOrRewrittenWhereTheServerSendsItWhole() throws Exception {
        site.pages.put("/index.html", "<html><body><img src=\"r.gif\"><img src=\"w.gif\"></body></html>");
        site.pages.put("/r.gif", "x".repeat(5000));
        site.pages.put("/w.gif", "x".repeat(5000));
        // Only r.gif is listed in site.ranges; the assertions expect r.gif to be continued from
        // its local bytes and w.gif to be sent whole.
        site.ranges.add("/r.gif");
        WCDoc wcDoc = WCTestSite.newProject(site.url("/index.html"), 1);
        WCTestSite.download(wcDoc, 20000);
        // As a project file keeps a stopped download: error, incomplete, with the size it has.
        for (String strName : List.of("r.gif", "w.gif")) {
            Files.writeString(saved(wcDoc, strName).toPath(), "y".repeat(1000));
            WCDocNode cNode = wcDoc.nodeExist(site.url("/" + strName), false);
            cNode.setStatus(3);
            cNode.setSubStatusCode(-1);
            cNode.m_dwFileSize = 1000;
        }
        startDownload(wcDoc);
        // r.gif keeps its 1000 local bytes, and the remaining 4000 of its 5000 are appended; w.gif
        // is rewritten as the server's full 5000 bytes.
        assertEquals("y".repeat(1000) + "x".repeat(4000), Files.readString(saved(wcDoc, "r.gif").toPath()), WCTestSite.log(wcDoc));
        assertEquals("x".repeat(5000), Files.readString(saved(wcDoc, "w.gif").toPath()), WCTestSite.log(wcDoc));
    }

    @Test
    void httpsPageRedirectedToHttpIsLoggedAndTheDownloadGoesOn() throws Exception {
        WCTestSite secure = WCTestSite.https();
        try {
            secure.pages.put("/index.html", "<html><body><a href=\"r.html\">r</a> <a href=\"b.html\">b</a></body></html>");
            secure.pages.put("/b.html", "<html><body>b</body></html>");
            // The HTTPS site redirects r.html to the plain-HTTP site; the log must name the HTTP
            // target, and b.html must still be saved.
            secure.redirects.put("/r.html", site.url("/a.html"));
            WCDoc wcDoc = WCTestSite.newProject(secure.url("/index.html"), 1);
            WCTestSite.download(wcDoc, 20000);
            assertNotNull(saved(wcDoc, "b.html"), WCTestSite.log(wcDoc));
            assertTrue(WCTestSite.log(wcDoc).contains(site.url("/a.html")), WCTestSite.log(wcDoc));
        } finally {
            secure.stop();
        }
    }
}
