// Stub server: stands in for the app's servers appbook.example, books.example,
// sermon-books.example, sermonapp.example and server.example, which do not exist.
// It serves stubs/data/<host><path> over TLS on 127.0.0.1:443 (key stubs/stub.p12),
// zips a folder on request as <folder>.zip, and logs each request to
// target/stub-server.log. Run from the repo root: java stubs/StubServer.java
// (bash stubs/server.sh start makes the key and starts it).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * main loads the key from stubs/stub.p12 and hands every exchange to handle on a pool of eight
 * threads; handle writes the request to the log through the synchronized log, so lines from
 * concurrent requests don't mix, and only then answers. The Host header, without its port and in
 * lower case, picks a folder under DATA, and the path picks a file inside it; a request with no
 * host, or whose host or path leads outside that folder, gets 404. A file is sent as it is;
 * otherwise a .zip path whose folder exists is zipped by zip, and anything else gets 404.
 */
public class StubServer {

    static final Path DATA = Paths.get("stubs", "data").toAbsolutePath().normalize();
    static final Path LOG = Paths.get("target", "stub-server.log");

    public static void main(String[] args) throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/stub.p12")) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        Files.createDirectories(LOG.toAbsolutePath().getParent());
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.createContext("/", StubServer::handle);
        server.start();
        System.out.println("Stub server listening on https://127.0.0.1:443, serving " + DATA);
    }

    static void handle(HttpExchange exchange) throws IOException {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            byte[] body = exchange.getRequestBody().readAllBytes();
            log(exchange.getRequestMethod() + " " + host + " " + path
                    + (query == null || query.isEmpty() ? "" : " ?" + query)
                    + (body.length == 0 ? "" : " " + new String(body, StandardCharsets.UTF_8)));

            byte[] answer = null;
            Path root = DATA.resolve(host).normalize();
            Path file = root.resolve(path.replaceFirst("^/+", "")).normalize();
            if (!host.isEmpty() && root.startsWith(DATA) && !root.equals(DATA) && file.startsWith(root)) {
                Path folder = path.endsWith(".zip")
                        ? file.resolveSibling(file.getFileName().toString().replaceFirst("\\.zip$", "")) : null;
                if (Files.isRegularFile(file)) {
                    answer = Files.readAllBytes(file);
                } else if (folder != null && folder.startsWith(root) && Files.isDirectory(folder)) {
                    answer = zip(folder);
                }
            }
            if (answer == null) {
                send(exchange, 404, "Not found\n".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, answer);
            }
        } finally {
            exchange.close();
        }
    }

    static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // Zips a folder in memory: entries relative to it, sub-folders included, in sorted order.
    static byte[] zip(Path folder) throws IOException {
        List<Path> paths;
        try (Stream<Path> walk = Files.walk(folder)) {
            paths = walk.filter(p -> !p.equals(folder)).sorted().collect(Collectors.toList());
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Path p : paths) {
                String name = folder.relativize(p).toString().replace('\\', '/');
                if (Files.isDirectory(p)) {
                    zip.putNextEntry(new ZipEntry(name + "/"));
                } else {
                    zip.putNextEntry(new ZipEntry(name));
                    zip.write(Files.readAllBytes(p));
                }
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    static synchronized void log(String line) throws IOException {
        try (Writer out = Files.newBufferedWriter(LOG, StandardCharsets.UTF_8,
                StandardOpenOption.CREATE, StandardOpenOption.APPEND)) {
            out.write(line.replace('\n', ' ').replace('\r', ' ') + "\n");
        }
    }
}
