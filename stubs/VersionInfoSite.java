// Stand-in for the program maker's version-info site, reached as an HTTP proxy: point the program's
// proxy option (Edit > Options > Connection) at it, and every proxied GET (Help > Check for new
// version asks http://<maker's host>/downloads/...) is answered with a version-info file in the
// format WCXml reads, built from the command line. Each request is logged to standard output.
//
//   java stubs/VersionInfoSite.java PORT VERSION FEATURES DOWNLOAD_URL     (PORT 0: any free port)
package stubs;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpServer;

public class VersionInfoSite {

    public static void main(String[] args) throws IOException {
        if (args.length != 4) {
            System.err.println("usage: java stubs/VersionInfoSite.java PORT VERSION FEATURES DOWNLOAD_URL");
            System.exit(2);
        }
        HttpServer server = start(Integer.parseInt(args[0]), args[1], args[2], args[3]);
        System.out.println("version-info site (proxy) on 127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts serving on 127.0.0.1; stop it with server.stop(0). */
    public static HttpServer start(int nPort, String strVersion, String strFeatures, String strDownloadUrl) throws IOException {
        byte[] data = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<version_info>\n  <version>" + escape(strVersion)
                + "</version>\n  <features>" + escape(strFeatures) + "</features>\n  <download_url>"
                + escape(strDownloadUrl) + "</download_url>\n</version_info>\n").getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", nPort), 0);
        server.createContext("/", ex -> {
            System.out.println("version-info site: " + ex.getRequestMethod() + " " + ex.getRequestURI());
            ex.getResponseHeaders().set("Content-Type", "text/xml");
            ex.sendResponseHeaders(200, data.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        });
        server.start();
        return server;
    }

    static String escape(String str) {
        return str.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
