package wc;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.swing.SwingUtilities;

import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * A small site on 127.0.0.1 served by the JDK's HTTP (or HTTPS) server, and a download of it
 * through WCDoc. Requests with a full URL are answered as a proxy would.
 */
public class WCTestSite {

    public final HttpServer server;
    public final Map<String, String> pages = new ConcurrentHashMap<>();
    public final Map<String, Integer> hits = new ConcurrentHashMap<>();
    /** Paths answered once with 503, then served. */
    public final Set<String> failOnce = ConcurrentHashMap.newKeySet();
    /** Requests passed on as a proxy. */
    public final AtomicInteger proxied = new AtomicInteger();
    /** Paths of which a range "bytes=N-" is answered with 206 and the bytes from N on. */
    public final Set<String> ranges = ConcurrentHashMap.newKeySet();
    /** Paths answered with 302 and the URL to go to. */
    public final Map<String, String> redirects = new ConcurrentHashMap<>();
    /** Bodies of the POST requests, by path. */
    public final Map<String, String> posted = new ConcurrentHashMap<>();
    /** Milliseconds each request waits before it is answered. */
    public volatile int nDelayMillis;

    public WCTestSite() throws IOException {
        this(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 50));
    }

    WCTestSite(HttpServer httpServer) {
        server = httpServer;
        server.createContext("/", this::serve);
        server.start();
    }

    /**
     * A site served over HTTPS with a self-signed certificate for 127.0.0.1 made by keytool; this
     * JVM's HTTPS connections are set to trust it.
     */
    public static WCTestSite https() throws Exception {
        File fileStore = new File(Files.createTempDirectory("wccert").toFile(), "test.p12");
        Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keyalg", "RSA", "-alias", "test", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1",
                "-validity", "2", "-storetype", "PKCS12", "-keystore", fileStore.getPath(),
                "-storepass", "changeit", "-keypass", "changeit").redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        if (process.waitFor() != 0)
            throw new IOException("keytool failed");
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(fileStore)) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "changeit".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        SSLContext.setDefault(context);
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        HttpsServer httpsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 50);
        httpsServer.setHttpsConfigurator(new HttpsConfigurator(context));
        return new WCTestSite(httpsServer);
    }

    public String url(String strPath) {
        return (server instanceof HttpsServer ? "https" : "http") + "://127.0.0.1:" + server.getAddress().getPort() + strPath;
    }

    /** Puts a folder behind Basic authentication, the credentials read as UTF-8. */
    public void protect(String strFolder, String strUser, String strPassword) {
        server.createContext(strFolder, this::serve).setAuthenticator(new BasicAuthenticator("test", StandardCharsets.UTF_8) {
            @Override
            public boolean checkCredentials(String strU, String strP) {
                return strU.equals(strUser) && strP.equals(strPassword);
            }
        });
    }

    void serve(HttpExchange ex) throws IOException {
        if (ex.getRequestURI().isAbsolute()) {
            proxy(ex);
            return;
        }
        String strPath = ex.getRequestURI().getPath();
        hits.merge(strPath, 1, Integer::sum);
        if (ex.getRequestMethod().equals("POST"))
            posted.put(strPath, new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
        WCClass.sleep(nDelayMillis);
        String strBody = pages.get(strPath);
        String strRange = ex.getRequestHeaders().getFirst("Range");
        if (failOnce.remove(strPath))
            reply(ex, 503, null, null);
        else if (redirects.containsKey(strPath)) {
            ex.getResponseHeaders().set("Location", redirects.get(strPath));
            reply(ex, 302, null, null);
        } else if (strBody == null)
            reply(ex, 404, null, null);
        else if (strRange != null && ranges.contains(strPath))
            reply(ex, 206, "application/octet-stream",
                    strBody.substring(Integer.parseInt(strRange.replaceAll("\\D", ""))).getBytes(StandardCharsets.ISO_8859_1));
        else
            reply(ex, 200, strPath.endsWith("/") || strPath.endsWith(".html") ? "text/html" : "application/octet-stream",
                    strBody.getBytes(StandardCharsets.ISO_8859_1));
    }

    /** Fetches the full URL asked for, without a proxy, and passes the answer on. */
    void proxy(HttpExchange ex) throws IOException {
        proxied.incrementAndGet();
        HttpURLConnection con = (HttpURLConnection) ex.getRequestURI().toURL().openConnection(Proxy.NO_PROXY);
        int nCode = con.getResponseCode();
        reply(ex, nCode, con.getContentType(), nCode == 200 ? con.getInputStream().readAllBytes() : null);
    }

    static void reply(HttpExchange ex, int nCode, String strType, byte[] data) throws IOException {
        if (strType != null)
            ex.getResponseHeaders().set("Content-Type", strType);
        ex.sendResponseHeaders(nCode, data == null ? -1 : data.length);
        if (data != null)
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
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
        waitForDownload(wcDoc, lTimeoutMillis);
    }

    /** Waits for the document's running download to end. */
    public static void waitForDownload(WCDoc wcDoc, long lTimeoutMillis) throws Exception {
        long lEnd = System.currentTimeMillis() + lTimeoutMillis;
        Thread.sleep(200);
        while (wcDoc.isDownloading() && System.currentTimeMillis() < lEnd)
            Thread.sleep(50);
        if (wcDoc.isDownloading()) {
            wcDoc.downloadStop();
            throw new AssertionError("download did not end");
        }
    }

    public static File file(WCDoc wcDoc, String strRelative) {
        return new File(wcDoc.m_wcProjectData.m_strProjectDir, strRelative);
    }

    /** The download log of the document. */
    public static String log(WCDoc wcDoc) throws IOException {
        return Files.readString(new File(wcDoc.m_wcProjectData.m_strProjectDir, "test.log").toPath(), StandardCharsets.ISO_8859_1);
    }
}
