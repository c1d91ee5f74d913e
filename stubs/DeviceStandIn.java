// Stand-in for the file-receiving app on a mobile device that Export (WCExportWizard, WCiSaveWeb)
// talks to, on 127.0.0.1. GET /wc_capabilities answers "project_upload=1" and "intermediate_zip=1";
// POST /wc_upload?project=ID&title=T&start=0|1&zip=0|1 takes the multipart item "file", named by
// its path relative to the project, and stores it as FOLDER/ID/<that path>, or unpacks it there
// when zip=1. The upload with start=1 is recorded in FOLDER/ID.start as two lines: the start
// page's relative path and the project title. Each request is logged to standard output.
//
//   java stubs/DeviceStandIn.java PORT FOLDER     (PORT 0: any free port; the device URL is printed)
package stubs;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class DeviceStandIn {

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: java stubs/DeviceStandIn.java PORT FOLDER");
            System.exit(2);
        }
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("device URL: http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** Starts serving on 127.0.0.1, storing into dirRoot; stop it with server.stop(0). */
    public static HttpServer start(int nPort, File dirRoot) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", nPort), 0);
        server.createContext("/", ex -> {
            System.out.println("device: " + ex.getRequestMethod() + " " + ex.getRequestURI());
            try {
                String strPath = ex.getRequestURI().getPath();
                if (strPath.equals("/wc_capabilities"))
                    reply(ex, 200, "project_upload=1\nintermediate_zip=1\n");
                else if (strPath.equals("/wc_upload") && ex.getRequestMethod().equals("POST"))
                    upload(ex, dirRoot);
                else
                    reply(ex, 404, "not found\n");
            } catch (Exception e) {
                e.printStackTrace();
                reply(ex, 500, e + "\n");
            }
        });
        server.start();
        return server;
    }

    static void upload(HttpExchange ex, File dirRoot) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String strPair : ex.getRequestURI().getRawQuery().split("&")) {
            int n = strPair.indexOf('=');
            query.put(strPair.substring(0, n), URLDecoder.decode(strPair.substring(n + 1), StandardCharsets.UTF_8));
        }
        // The multipart body: --boundary CRLF headers CRLF CRLF data CRLF --boundary-- CRLF
        String strType = ex.getRequestHeaders().getFirst("Content-Type");
        String strBoundary = "--" + strType.substring(strType.indexOf("boundary=") + 9);
        byte[] body = ex.getRequestBody().readAllBytes();
        String strBody = new String(body, StandardCharsets.ISO_8859_1);
        int nHeadersEnd = strBody.indexOf("\r\n\r\n");
        String strHeaders = strBody.substring(0, nHeadersEnd);
        int nName = strHeaders.indexOf("filename=\"") + 10;
        String strName = strHeaders.substring(nName, strHeaders.indexOf('"', nName));
        int nDataEnd = strBody.lastIndexOf("\r\n" + strBoundary);
        byte[] data = Arrays.copyOfRange(body, nHeadersEnd + 4, nDataEnd);

        File dirProject = new File(dirRoot, query.get("project"));
        if (query.get("zip").equals("1")) {
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data))) {
                ZipEntry entry;
                while ((entry = zip.getNextEntry()) != null)
                    if (!entry.isDirectory())
                        store(new File(dirProject, entry.getName()), zip.readAllBytes());
            }
        } else {
            store(new File(dirProject, strName), data);
        }
        if (query.get("start").equals("1"))
            Files.writeString(new File(dirRoot, query.get("project") + ".start").toPath(), strName + "\n" + query.get("title") + "\n");
        reply(ex, 200, "stored\n");
    }

    static void store(File file, byte[] data) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
    }

    static void reply(HttpExchange ex, int nStatus, String strText) throws IOException {
        byte[] data = strText.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(nStatus, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
