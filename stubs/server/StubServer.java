// Stand-in for the app's backend server, for running the app here.
// Start: java -cp target/stub-server stubserver.StubServer [data.json or its folder]
// Listens on ports 80 (http) and 443 (https); -Dstubserver.dir (default target/stub-server)
// holds server.jks and trust.jks, made with keytool on first start (and again when the hosts
// file changes) for the names in -Dstubserver.hosts (default stubs/hosts).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class StubServer {
    static final String PASS = "changeit";

    /** One request: its parameters (query, form or multipart fields) and uploaded files. */
    static final class Req {
        String method, path;
        boolean loopback;
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        String p(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }
    }

    record Res(int code, String type, byte[] body) {
    }

    @SuppressWarnings("unchecked")
    public static void main(String[] args) throws Exception {
        Path data = Paths.get(args.length > 0 ? args[0] : "stubs/server");
        if (Files.isDirectory(data)) data = data.resolve("data.json");
        Path dir = Paths.get(System.getProperty("stubserver.dir", "target/stub-server"));
        Path hosts = Paths.get(System.getProperty("stubserver.hosts", "stubs/hosts"));
        Api api = new Api((Map<String, Object>) Json.parse(Files.readString(data, UTF_8)));
        HttpHandler h = ex -> handle(api, ex);
        HttpServer http = HttpServer.create(new InetSocketAddress(80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl(dir, hosts)));
        for (HttpServer s : new HttpServer[] {http, https}) {
            s.createContext("/", h);
            s.setExecutor(Executors.newCachedThreadPool());
            s.start();
        }
        System.out.println("stub server on :80 and :443");
    }

    static void handle(Api api, HttpExchange ex) throws IOException {
        Res res;
        try {
            res = api.serve(read(ex));
        } catch (Exception e) {
            e.printStackTrace();
            res = new Res(500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", res.type());
        ex.getResponseHeaders().set("X-Reqid", Long.toHexString(System.nanoTime()));
        boolean empty = res.body().length == 0 || ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(res.code(), empty ? -1 : res.body().length);
        if (!empty) ex.getResponseBody().write(res.body());
        ex.close();
    }

    static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath();
        r.loopback = ex.getRemoteAddress().getAddress().isLoopbackAddress();
        form(ex.getRequestURI().getRawQuery(), r.p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (ct.startsWith("multipart/")) {
            multipart(body, ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), r);
        } else if (ct.contains("json") && body.length > 0) {
            Object o = Json.parse(new String(body, UTF_8));
            if (o instanceof Map<?, ?> m) m.forEach((k, v) -> r.p.put(String.valueOf(k), v == null ? "" : String.valueOf(v)));
        } else if (body.length > 0) {
            form(new String(body, UTF_8), r.p);
        }
        return r;
    }

    static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int e = kv.indexOf('=');
            p.put(URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), UTF_8), e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), UTF_8));
        }
    }

    static final Pattern NAME = Pattern.compile("(?i);\\s*name=\"([^\"]*)\""), FILE = Pattern.compile("(?i);\\s*filename=\"");

    static void multipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("\r\n--" + boundary).getBytes(ISO_8859_1);
        byte[] b = new byte[body.length + 2];
        b[0] = '\r';
        b[1] = '\n';
        System.arraycopy(body, 0, b, 2, body.length);
        int pos = indexOf(b, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') break;
            int hdrEnd = indexOf(b, "\r\n\r\n".getBytes(ISO_8859_1), start);
            int next = hdrEnd < 0 ? -1 : indexOf(b, delim, hdrEnd + 4);
            if (next < 0) break;
            String headers = new String(b, start, hdrEnd - start, UTF_8);
            Matcher m = NAME.matcher(headers);
            if (m.find()) {
                byte[] content = Arrays.copyOfRange(b, hdrEnd + 4, next);
                if (FILE.matcher(headers).find()) r.files.put(m.group(1), content);
                else r.p.put(m.group(1), new String(content, UTF_8));
            }
            pos = next;
        }
    }

    static int indexOf(byte[] a, byte[] x, int from) {
        outer:
        for (int i = from; i <= a.length - x.length; i++) {
            for (int j = 0; j < x.length; j++) if (a[i + j] != x[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Key for https, made with keytool for every name in the hosts file (again when that file changes); its cert goes to trust.jks. */
    static SSLContext ssl(Path dir, Path hosts) throws Exception {
        Path ks = dir.resolve("server.jks"), trust = dir.resolve("trust.jks"), cer = dir.resolve("server.cer");
        if (!Files.exists(ks) || !Files.exists(trust) || Files.getLastModifiedTime(hosts).compareTo(Files.getLastModifiedTime(ks)) > 0) {
            Files.createDirectories(dir);
            Files.deleteIfExists(ks);
            Files.deleteIfExists(trust);
            List<String> san = new ArrayList<>();
            for (String line : Files.readAllLines(hosts, UTF_8)) {
                String[] w = line.replaceAll("#.*", "").trim().split("\\s+");
                for (int i = 1; i < w.length; i++) san.add("dns:" + w[i]);
            }
            keytool("-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=stub-server", "-ext", "SAN=" + String.join(",", san), "-keystore", ks.toString(),
                    "-storepass", PASS, "-keypass", PASS);
            keytool("-exportcert", "-alias", "stub", "-keystore", ks.toString(), "-storepass", PASS, "-file", cer.toString());
            keytool("-importcert", "-noprompt", "-alias", "stub", "-file", cer.toString(), "-keystore", trust.toString(),
                    "-storetype", "JKS", "-storepass", PASS); // JKS: its certs read without the password too
        }
        KeyStore k = KeyStore.getInstance(ks.toFile(), PASS.toCharArray());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(k, PASS.toCharArray());
        SSLContext c = SSLContext.getInstance("TLS");
        c.init(kmf.getKeyManagers(), null, null);
        return c;
    }

    static void keytool(String... a) throws Exception {
        List<String> cmd = new ArrayList<>(List.of(System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool"));
        cmd.addAll(List.of(a));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IOException("keytool failed: " + cmd);
    }
}
