// Stand-in for the tour search backend: a JDK HTTP server on 127.0.0.1 answering from catalogue.json.
package searchserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each endpoint is served at "/" + its RequestUrlsEnum name (POST, JSON body); the older
 * GetEnvURL("index_searchV2") at "/index_searchV2". Images and videos named in replies point at
 * /img/ and /video/ here and answer 404. Run alone (after the build copied catalogue.json into
 * target/classes): java -cp target/classes:<fastjson jar> searchserver.SearchServer [port], default 8080.
 */
public final class SearchServer {

    private final HttpServer server;
    private final ExecutorService pool;

    private SearchServer(HttpServer server, ExecutorService pool) {
        this.server = server;
        this.pool = pool;
    }

    /** Starts on 127.0.0.1:port (0 picks a free port). */
    public static SearchServer start(int port) throws IOException {
        Catalogue catalogue = new Catalogue();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "searchserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", exchange -> handle(catalogue, exchange));
        http.start();
        return new SearchServer(http, pool);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        SearchServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.baseUrl());
    }

    private static void handle(Catalogue c, HttpExchange ex) throws IOException {
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
            JSONObject req = Endpoints.parse(body);
            JSONObject reply;
            switch (ex.getRequestURI().getPath()) {
                case "/IndexSearchV2":
                case "/index_searchV2": reply = IndexSearch.search(c, req); break;
                case "/SearchRecommendProduct": reply = Endpoints.recommend(c, req); break;
                case "/AlternationSearch": reply = Endpoints.alternation(c, req, base); break;
                case "/GetSceneV2": reply = Endpoints.scene(c, req, base); break;
                case "/IsMyFavorites": reply = Endpoints.favorites(c, req); break;
                case "/ProInfo4Static": reply = Endpoints.staticInfo(c, req, base); break;
                case "/ProInfo4Dynamic": reply = Endpoints.dynamicInfo(c, req); break;
                case "/AdvancedSearchCalendar": reply = Endpoints.calendar(c); break;
                case "/LocationCity": reply = Endpoints.locationCity(c, req); break;
                default: send(ex, 404, "{\"error\":\"not found\"}"); return;
            }
            send(ex, 200, JSON.toJSONString(reply));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "{\"error\":" + JSON.toJSONString(String.valueOf(e)) + "}");
        }
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
