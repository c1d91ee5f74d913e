/*
 * Checks link finding and link conversion in two ways. One is a full download of a local test site
 * whose index page holds every kind of link in PAGE; the other is direct calls to single WCParser
 * methods on a bare WCDoc. The download tests build the site with site(), fetch it with download()
 * and compare saved files with LINKED or with a converted copy of PAGE. The direct tests pair
 * doc() with page() for a page node at the site root, and use file() and text() for
 * RandomAccessFile input and output.
 */
package wc;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/** Link finding and link conversion (WCParser): a download of a local site, then WCParser's own methods. */
public class WCParserTest {

    /** A page with LF line ends: an entity in a link and a title, a tag over three lines, forms, script links. */
    static final String PAGE = "<html><head><title>Fish &amp; Chips</title>\n"
            + "<style>@import url(/styles/main.css);</style>\n"
            + "</head><body>\n"
            + "<a href=\"p.html?a=1&amp;b=2\">p</a>\n"
            + "<img\nsrc=a.gif\nalt=b>\n"
            + "<form action=\"/f/go.html\"><input type=\"image\" src=\"/a/go.gif\"><img src=\"/a/x.gif\"><a href=\"/a/y.html\">y</a></form>\n"
            + "<form action=\"/f/t.html\"><form></form>\n"
            + "<input type=\"image\" src=btn.gif>\n"
            + "<a href=\"#\" onclick=\"a('s1.html'); b('s2.html')\">s</a>\n"
            + "</body></html>\n";

    /** Local files of the files PAGE links to, relative to the project folder. */
    static final String[] LINKED = { "styles/main.css", "p.html^a=1&b=2", "a.gif", "f/go.html", "a/go.gif", "a/x.gif",
            "a/y.html", "f/t.html", "btn.gif", "s1.html", "s2.html" };

    /**
     * Serves PAGE as /index.html and every file it links to, so each entry in LINKED can be
     * fetched and saved. Images and the stylesheet get a one-byte body and pages a short HTML
     * body.
     */
    static WCTestSite site() throws Exception {
        WCTestSite site = new WCTestSite();
        site.pages.put("/index.html", PAGE);
        for (String s : new String[] { "/styles/main.css", "/a.gif", "/a/go.gif", "/a/x.gif", "/btn.gif" })
            site.pages.put(s, "x");
        for (String s : new String[] { "/p.html", "/f/go.html", "/a/y.html", "/f/t.html", "/s1.html", "/s2.html" })
            site.pages.put(s, "<html>ok</html>\n");
        return site;
    }

    /** Downloads the site's index.html into a new project, converting links while downloading or not at all. */
    static WCDoc download(WCTestSite site, boolean bConvertWhenDwnld) throws Exception {
        WCDoc doc = WCTestSite.newProject(site.url("/index.html"), 2);
        doc.m_wcProjectData.m_bConvertWhenDwnld = bConvertWhenDwnld;
        // Without conversion during the download, the project's convert method is set to none as
        // well, so the saved pages keep their links as served.
        if (!bConvertWhenDwnld)
            doc.m_wcProjectData.setConvLinksMethod(WCProject.CONVERT_LINKS_NONE);
        WCTestSite.download(doc, 20000);
        return doc;
    }

    /**
     * ISO-8859-1 maps each byte to one char, so a saved file compares with PAGE exactly and no
     * byte can fail to decode.
     */
    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
    }

    @Test
    void downloadFindsAndSavesEveryLinkedFile() throws Exception {
        WCTestSite site = site();
        try {
            // Every linked file must land in the project folder. The query link is expected as
            // p.html^a=1&b=2, with ^ in place of ? and the entity decoded.
            WCDoc doc = download(site, false);
            for (String s : LINKED)
                assertTrue(WCTestSite.file(doc, s).isFile(), s);
        } finally {
            site.stop();
        }
    }

    @Test
    void savedPagesPointAtLocalFilesWithLinesAndEntitiesKept() throws Exception {
        // The expected page: the root-relative CSS URL loses its slash, the query link becomes its
        // local name p.html^a=1&b=2, and each quoted value starting with a slash, such as
        // "/f/go.html", becomes "f/go.html". The title entity, the three-line img tag and every LF
        // stay as they were.
        String strConverted = PAGE.replace("url(/styles/", "url(styles/").replace("p.html?a=1&amp;b=2", "p.html^a=1&b=2")
                .replace("\"/", "\"");
        WCTestSite site = site();
        try {
            WCDoc doc = download(site, true);
            assertEquals(strConverted, read(WCTestSite.file(doc, "index.html")), "converted while downloading");

            // A second download without conversion, followed by Project > Convert Links run
            // directly on this thread, must write the same page as converting during the download.
            doc = download(site, false);
            new WCDocThread(doc, WCDocThread.ACTION_CONVERT_LINKS).run();
            assertEquals(strConverted, read(WCTestSite.file(doc, "index.html")), "Project > Convert Links");
        } finally {
            site.stop();
        }
    }

    /** A document of its own for calling the parser directly, saving under a new folder for http://127.0.0.1:1/. */
    static WCDoc doc() throws Exception {
        WCDoc doc = new WCDoc();
        // The download folder ends with a separator because page() appends file names to it
        // directly. Nothing is fetched from port 1, since these tests call the parser directly.
        doc.m_strDownloadDir = Files.createTempDirectory("wcparser") + File.separator;
        doc.m_strStartURLpath = "http://127.0.0.1:1/";
        return doc;
    }

    static WCDocNode page(WCDoc doc) {
        // Adds one node under the root for index.html at the start URL, with its file name in the
        // download folder, to act as the page whose links are parsed.
        WCDocNode cNode = doc.addLink(doc.getRootNode());
        cNode.setURL(doc.m_strStartURLpath + "index.html");
        cNode.m_strFileName = doc.m_strDownloadDir + "index.html";
        return cNode;
    }

    static RandomAccessFile file(String strText) throws Exception {
        // Writes the text as ISO-8859-1 bytes to a temp file removed at exit, then opens it for
        // reading and writing, since the parser's methods take a RandomAccessFile.
        File file = File.createTempFile("wcparser", ".html");
        file.deleteOnExit();
        Files.write(file.toPath(), strText.getBytes(StandardCharsets.ISO_8859_1));
        return new RandomAccessFile(file, "rw");
    }

    static String text(RandomAccessFile raf) throws Exception {
        // Reads the whole file from its start and then closes it, so each RandomAccessFile passed
        // here cannot be used again.
        byte[] data = new byte[(int) raf.length()];
        raf.seek(0);
        raf.readFully(data);
        raf.close();
        return new String(data, StandardCharsets.ISO_8859_1);
    }

    @Test
    void tagsAndTheirEndsAreFound() throws Exception {
        WCDoc doc = doc();
        WCParser p = new WCParser(doc);
        // The match starts at index 3 because ß counts as one character before it.
        assertEquals(3, WCParser.strStrI("xxßab", "ab"));
        // Two comments in a row are both removed.
        assertEquals("xy", p.removeComments("x<!--a--><!--b-->y"));

        String strStyle = "<style>@import url(/styles/main.css);</style>";
        // findStartTag is given the tag before callTagMethod. The text passed then runs from the
        // '>' at index 6 up to the end of the style element found by findEndTag, and the @import
        // URL is its one link.
        p.findStartTag(strStyle);
        Vector<String> vData = new Vector<String>();
        p.callTagMethod(strStyle.substring(6, p.findEndTag(strStyle, 6)), vData, null);
        assertEquals(List.of("/styles/main.css"), vData);

        WCDocNode cNode = page(doc);
        p.findStartTag("<form");
        // The form holds an unclosed second form. There is no result to check here, only that the
        // call returns within 10 seconds.
        assertTimeoutPreemptively(Duration.ofSeconds(10), () -> p.parseNestedTags(" action=\"t.html\"><form>",
                new WCMisc(doc.m_strStartURLpath).m_pString, cNode, new WCMisc().m_pInt, false, new WCMisc().m_pString));
    }

    @Test
    void linksAreTakenWholeFromTags() throws Exception {
        WCDoc doc = doc();
        doc.m_wcProjectData.m_bHtmlForms = true;
        WCParser p = new WCParser(doc);
        // &amp; is decoded. In URLencode a space becomes +, while / and : are percent-encoded.
        assertEquals("p.php?a=1&b=2", p.replaceSpecialChars("p.php?a=1&amp;b=2"));
        assertEquals("a+b%2Fc%3Ad", p.URLencode("a b/c:d"));

        Vector<String> vData = new Vector<String>();
        // A GET form yields its action plus the action with a query built from its fields; the
        // select's only option gives q=x.
        p.tag_FORM_method(" action=\"find.cgi\" method=\"get\"><select name=\"q\"><option>x</option></select><", vData);
        assertEquals(List.of("find.cgi", "find.cgi?q=x"), vData);

        vData.clear();
        // Both quoted URLs in the ONCLICK handler are found, in the order they appear.
        p.findScriptCommand(" href=\"#\" onclick=\"a('x.html'); b('y.html')\"", vData, "ONCLICK");
        assertEquals(List.of("x.html", "y.html"), vData);

        vData.clear();
        // An image input with an unquoted src counts as a link, and the method returns true.
        assertTrue(p.tag_INPUT_method(" type=\"image\" src=btn.gif", vData));
        assertEquals(List.of("btn.gif"), vData);

        WCDocNode cNode = page(doc);
        // The img tag spans three lines, and parsing the file must still add a node for a.gif at
        // the start URL.
        assertTrue(p.parseFile(file("<img\nsrc=a.gif\nalt=b>\n"), new WCMisc(doc.m_strStartURLpath).m_pString, cNode, false,
                new WCMisc().m_pString));
        assertNotNull(doc.nodeExist(doc.m_strStartURLpath + "a.gif", true));
    }

    @Test
    void convertedTagsKeepLinesAndNestedLinks() throws Exception {
        WCDoc doc = doc();
        // Converts all links and marks the document as converting, so the replace methods rewrite
        // links rather than only find them.
        doc.m_wcProjectData.setConvLinksMethod(WCProject.CONVERT_LINKS_ALL);
        doc.m_bConvertingLinks = true;
        WCParser p = new WCParser(doc);
        WCDocNode cNode = page(doc);

        p.findStartTag("<form");
        // Inside the form, the root-relative /a/x.gif and /a/z.gif become relative to the page at
        // the site root, while the action go.html stays as written.
        assertEquals(" action=\"go.html\"><img src=\"a/x.gif\"><img src=\"a/z.gif\"><",
                p.replaceNestedFileLinks(" action=\"go.html\"><img src=\"/a/x.gif\"><img src=\"/a/z.gif\"><",
                        new WCMisc(doc.m_strStartURLpath).m_pString, cNode, true, new WCMisc().m_pInt));

        // Text with LF line ends and tags that hold no links must pass through each of the two
        // replace methods byte for byte. raf is an empty file that receives the output.
        String strLines = "x<td>\ny<td>\n";
        RandomAccessFile raf = file("");
        p.replaceFileLinks(file(strLines), raf, new WCMisc(doc.m_strStartURLpath).m_pString, cNode, true);
        assertEquals(strLines, text(raf));
        raf = file("");
        p.replaceFileLinks_Old(file(strLines), raf, new WCMisc(doc.m_strStartURLpath).m_pString, cNode, true);
        assertEquals(strLines, text(raf));
    }

    @Test
    void formValuesWithAmpersandsStayOneParameter() throws Exception {
        WCDoc doc = doc();
        doc.m_wcProjectData.m_bHtmlForms = true;
        doc.m_wcProjectData.m_bHtmlLogin = true;
        doc.m_wcProjectData.m_strUserID = "u";
        // A password holding & and = must be percent-encoded so that it stays one parameter.
        doc.m_wcProjectData.m_strPassword = "a&b=c";
        WCParser p = new WCParser(doc);
        Vector<String> vData = new Vector<String>();
        // The option text's &amp; is decoded and then encoded as %26, so q stays a single value
        // and no second parameter appears.
        p.tag_FORM_method(" action=\"find.cgi\" method=\"get\"><select name=\"q\"><option>Fish &amp; Chips</option></select><", vData);
        assertEquals(List.of("find.cgi", "find.cgi?q=Fish+%26+Chips"), vData);

        vData.clear();
        p.tag_FORM_method(" action=\"login.cgi\" method=\"post\"><input type=\"text\" name=\"user\"><input type=\"password\" name=\"pw\"><", vData);
        // The login fields are filled from the project's user and password. Only this one query
        // string is checked, among whatever else the form yields.
        assertTrue(vData.contains("login.cgi?wclogin.user=u&pw=a%26b%3Dc"), vData.toString());
    }

    @Test
    void macroLetterRangesAndRelativeLinksWithUrlsInTheirQuery() throws Exception {
        WCDoc doc = doc();
        Vector<String> vData = new Vector<String>();
        // The {:a-c} macro expands to one URL per letter, from a to c.
        assertTrue(doc.decodeURL("http://h/p{:a-c}.htm", vData));
        assertEquals(List.of("http://h/pa.htm", "http://h/pb.htm", "http://h/pc.htm"), vData);

        // The second link's URL ends the first one's.
        WCDocNode cNode = page(doc);
        // Both links are parsed from one file. Each must become its own node, with the first
        // keeping its whole query, full URL included.
        new WCParser(doc).parseFile(file("<a href=\"go.php?to=http://127.0.0.1:1/a.html\">g</a><a href=\"a.html\">a</a>\n"),
                new WCMisc(doc.m_strStartURLpath).m_pString, cNode, false, new WCMisc().m_pString);
        assertNotNull(doc.nodeExist(doc.m_strStartURLpath + "go.php?to=http://127.0.0.1:1/a.html", true));
        assertNotNull(doc.nodeExist(doc.m_strStartURLpath + "a.html", true));
    }
}
