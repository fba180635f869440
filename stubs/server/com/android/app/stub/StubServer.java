package com.android.app.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the book mall's servers, which can't be had here. It listens on 127.0.0.1:80 (http)
 * and :443 (https) for every host the app names (the JVM's hosts file points them here). A request
 * for path P is answered with the file P under the data folder; a file "P#name=value" wins when the
 * request carries that parameter. The Content-Type follows the path's ending, as a web server's
 * does (.html: text/html, whatever the body); no file gives 404. Every request line is logged, with
 * "https://" before the host when it came over TLS. A test may set an answer of its own.
 */
public final class StubServer implements HttpHandler {

    private static StubServer instance;
    private final File data;
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, byte[]> answers = Collections.synchronizedMap(new HashMap<String, byte[]>());

    private StubServer(File data) {
        this.data = data;
    }

    /** Starts the server once per JVM; later calls return the running one. */
    public static synchronized StubServer start(File data) throws Exception {
        if (instance == null) {
            StubServer server = new StubServer(data);
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
            http.createContext("/", server);
            http.start();
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.createContext("/", server);
            https.start();
            instance = server;
        }
        return instance;
    }

    private static SSLContext sslContext() throws Exception {
        char[] pass = "stubpass".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        FileInputStream in = new FileInputStream(System.getProperty("stub.keystore"));
        try {
            keys.load(in, pass);
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }

    /** The request lines so far: "GET host/path?query", with "https://" before the host over TLS. */
    public List<String> requests() {
        synchronized (log) {
            return new ArrayList<String>(log);
        }
    }

    /** Answers path (as in the data folder) with body until clearAnswers. */
    public void answer(String path, String body) throws UnsupportedEncodingException {
        answers.put(path, body.getBytes("UTF-8"));
    }

    public void clearAnswers() {
        answers.clear();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/").substring(1);
        String query = exchange.getRequestURI().getRawQuery();
        String line = exchange.getRequestMethod() + " " + (exchange instanceof HttpsExchange ? "https://" : "")
                + exchange.getRequestHeaders().getFirst("Host") + "/" + path
                + (query == null ? "" : "?" + URLDecoder.decode(query, "UTF-8"));
        log.add(line);
        System.out.println("stub: " + line);
        byte[] body = answers.get(path);
        File file = null;
        if (query != null) {
            for (String pair : query.split("&")) {
                File candidate = new File(data, path + "#" + URLDecoder.decode(pair, "UTF-8"));
                if (body == null && file == null && candidate.isFile()) {
                    file = candidate;
                }
            }
        }
        if (file == null) {
            file = new File(data, path);
        }
        if (body == null && file.isFile()) {
            body = Files.readAllBytes(file.toPath());
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String type = URLConnection.guessContentTypeFromName(path);
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
