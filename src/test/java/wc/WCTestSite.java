package wc;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.SwingUtilities;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/** A small site on 127.0.0.1 served by the JDK's HTTP server, and a download of it through WCDoc. */
public class WCTestSite {

    public final HttpServer server;
    public final Map<String, String> pages = new ConcurrentHashMap<>();
    public final Map<String, Integer> hits = new ConcurrentHashMap<>();

    public WCTestSite() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 50);
        server.createContext("/", this::serve);
        server.start();
    }

    public String url(String strPath) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + strPath;
    }

    void serve(HttpExchange ex) throws IOException {
        String strPath = ex.getRequestURI().getPath();
        hits.merge(strPath, 1, Integer::sum);
        String strBody = pages.get(strPath);
        if (strBody == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            byte[] data = strBody.getBytes(StandardCharsets.ISO_8859_1);
            ex.getResponseHeaders().set("Content-Type", strPath.endsWith("/") || strPath.endsWith(".html") ? "text/html" : "application/octet-stream");
            ex.sendResponseHeaders(200, data.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        }
        ex.close();
    }

    public void stop() {
        server.stop(0);
    }

    /** A new project for strStartUrl in the main window's document and contents tree, saving into a new folder. */
    public static WCDoc newProject(String strStartUrl, int nThreads) throws Exception {
        WCFrame frame = WCTestApp.start();
        WCDoc wcDoc = frame.m_wcDoc;
        wcDoc.initProjectData();
        WCProject p = wcDoc.m_wcProjectData;
        p.m_strProjectTitle = "test";
        p.m_strStartURL[0] = strStartUrl;
        p.m_nUrlQuant = 1;
        p.m_nThreadsQuant = nThreads;
        p.m_strProjectDir = Files.createTempDirectory("wcsite").toString();
        wcDoc.createNewProject();
        SwingUtilities.invokeAndWait(frame::initTreeControl);
        wcDoc.setProjectFileName(new File(p.m_strProjectDir, "test.wcj").getPath());
        return wcDoc;
    }

    /** Runs Project > Start Download on the document and waits for its end. */
    public static void download(WCDoc wcDoc, long lTimeoutMillis) throws Exception {
        wcDoc.downloadStart();
        long lEnd = System.currentTimeMillis() + lTimeoutMillis;
        Thread.sleep(200);
        while (wcDoc.isDownloading() && System.currentTimeMillis() < lEnd)
            Thread.sleep(50);
        if (wcDoc.isDownloading())
            throw new AssertionError("download did not end");
    }

    public static File file(WCDoc wcDoc, String strRelative) {
        return new File(wcDoc.m_wcProjectData.m_strProjectDir, strRelative);
    }
}
