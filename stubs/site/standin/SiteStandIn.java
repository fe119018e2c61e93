// Stand-in for the site (www.tumblr.com, <blog>.tumblr.com, tmblr.co, *.media.tumblr.com), which the
// tests and runs cannot reach. It is an HTTPS proxy on 127.0.0.1 (OkHttp's mockwebserver) that
// answers for those hosts from a folder: <folder>/<host>/<path>. A file at the exact path is served
// as it is (byte ranges and HEAD too); else the longest path prefix P that has P.html (a post page),
// P.signin.html (a post page only for a request with SESSION_COOKIE, else a redirect to the sign-in
// page) or P.link (a short link: a redirect to the URL the file holds).
package standin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

public final class SiteStandIn extends Dispatcher {

    /** The cookie (name=value) that opens sign-in-gated posts; set it for https://www.tumblr.com. */
    public static final String SESSION_COOKIE = "sid=stand-in-session";

    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    // The port and the root certificate stay the same for the whole JVM (kept in system properties, which
    // every class loader sees), so that a client built for one stand-in works with the next.
    private static final String PORT = "site.standin.port";
    private static final String ROOT = "site.standin.root";

    private final File folder;
    private final MockWebServer server = new MockWebServer();

    private SiteStandIn(File folder) {
        this.folder = folder;
    }

    /**
     * Serves the given folder and points this JVM at it: the app's proxy setting (tumblr.proxy),
     * the JVM's http(s).proxyHost/Port, and a trust store that holds the stand-in's certificate.
     */
    public static SiteStandIn start(File folder) throws IOException, GeneralSecurityException {
        SiteStandIn site = new SiteStandIn(folder);
        if (System.getProperty(ROOT) == null) {
            HeldCertificate created = new HeldCertificate.Builder().certificateAuthority(0).commonName("site stand-in").build();
            System.setProperty(ROOT, created.certificatePem() + created.privateKeyPkcs8Pem());
        }
        HeldCertificate root = HeldCertificate.decode(System.getProperty(ROOT));
        HeldCertificate host = new HeldCertificate.Builder().signedBy(root).commonName("www.tumblr.com")
                .addSubjectAlternativeName("tumblr.com").addSubjectAlternativeName("*.tumblr.com")
                .addSubjectAlternativeName("*.media.tumblr.com").addSubjectAlternativeName("tmblr.co").build();
        site.server.useHttps(new HandshakeCertificates.Builder().heldCertificate(host, root.certificate())
                .build().sslSocketFactory(), true);
        site.server.setDispatcher(site);
        InetAddress local = InetAddress.getByName("127.0.0.1");
        if (System.getProperty(PORT) == null) {
            try (ServerSocket free = new ServerSocket(0, 1, local)) {
                System.setProperty(PORT, String.valueOf(free.getLocalPort()));
            }
        }
        // On a given port, mockwebserver lets the port be bound again after a stop.
        site.server.start(local, Integer.getInteger(PORT));

        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("site-stand-in", root.certificate());
        File trustFile = File.createTempFile("site-stand-in", ".p12");
        trustFile.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(trustFile)) {
            trust.store(out, "stand-in".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", trustFile.getPath());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", "stand-in");
        String port = System.getProperty(PORT);
        System.setProperty("tumblr.proxy", site.proxy());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        return site;
    }

    /** The proxy address, http://127.0.0.1:<port>, the value of tumblr.proxy. */
    public String proxy() {
        return "http://127.0.0.1:" + server.getPort();
    }

    public void stop() throws IOException {
        server.shutdown();
        for (String key : new String[]{"tumblr.proxy", "http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"}) {
            System.clearProperty(key);
        }
    }

    // Every connection through the proxy is a CONNECT tunnel, then TLS.
    @Override
    public MockResponse peek() {
        return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        if ("CONNECT".equals(request.getMethod())) {
            return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
        }
        String host = request.getHeader(":authority") != null ? request.getHeader(":authority") : request.getHeader("Host");
        HttpUrl url = HttpUrl.get("https://" + host + request.getPath());
        File site = new File(folder, url.host());
        String path = url.encodedPath();
        try {
            File file = new File(site, url.pathSegments().isEmpty() ? "" : String.join("/", url.pathSegments()));
            if (file.isFile()) {
                return media(file, request);
            }
            for (String prefix = path; prefix.length() > 1; prefix = prefix.substring(0, prefix.lastIndexOf('/'))) {
                File page = new File(site, prefix + ".html");
                File gated = new File(site, prefix + ".signin.html");
                File link = new File(site, prefix + ".link");
                if (page.isFile()) {
                    return page(page);
                }
                if (gated.isFile()) {
                    String cookies = request.getHeader("Cookie");
                    return cookies != null && cookies.contains(SESSION_COOKIE) ? page(gated)
                            : new MockResponse().setResponseCode(302).setHeader("Location", "https://www.tumblr.com/login?redirect_to=" + url);
                }
                if (link.isFile()) {
                    return new MockResponse().setResponseCode(301).setHeader("Location", Files.readString(link.toPath()).trim());
                }
            }
        } catch (IOException e) {
            return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
        }
        if (path.equals("/") || path.equals("/login")) {
            return new MockResponse().setHeader("Content-Type", "text/html").setBody("<html><body>Log in</body></html>");
        }
        return new MockResponse().setResponseCode(404);
    }

    private static MockResponse page(File page) throws IOException {
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody(new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8));
    }

    // A media file, whole or the byte range asked for; HEAD gives the headers alone.
    private static MockResponse media(File file, RecordedRequest request) throws IOException {
        byte[] bytes = Files.readAllBytes(file.toPath());
        String name = file.getName().toLowerCase();
        String type = name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".png") ? "image/png"
                : name.endsWith(".gif") ? "image/gif" : name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
        MockResponse response = new MockResponse().setHeader("Content-Type", type).setHeader("Accept-Ranges", "bytes");
        int from = 0;
        int to = bytes.length - 1;
        String range = request.getHeader("Range");
        Matcher matcher = range == null ? null : RANGE.matcher(range);
        if (matcher != null && matcher.matches()) {
            from = Integer.parseInt(matcher.group(1));
            if (!matcher.group(2).isEmpty()) {
                to = Math.min(to, Integer.parseInt(matcher.group(2)));
            }
            if (from > to) {
                return response.setResponseCode(416).setHeader("Content-Range", "bytes */" + bytes.length);
            }
            response.setResponseCode(206).setHeader("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
        }
        if ("HEAD".equals(request.getMethod())) {
            return response.setHeader("Content-Length", to - from + 1);
        }
        return response.setBody(new Buffer().write(bytes, from, to - from + 1));
    }
}
