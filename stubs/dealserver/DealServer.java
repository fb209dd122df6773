/*
 * Stand-in for the deals site's server, which can't be had here: a small HTTP server on this
 * machine, JDK only, that answers the app's three form posts from the deals in deals.properties
 * beside it and serves a plain PNG for each deal's image.
 */
package dealserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.function.BiPredicate;
import javax.imageio.ImageIO;

public class DealServer {
    static final int PAGE = 20;

    private final HttpServer http;
    /** Deal ids, newest (highest) first. */
    private final List<Integer> ids = new ArrayList<>();
    private final Properties deals = new Properties();

    /** Starts the server on 127.0.0.1 at the given port (0: any free port). */
    public DealServer(int port) throws IOException {
        try (InputStream in = DealServer.class.getResourceAsStream("deals.properties")) {
            deals.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
        }
        for (String key : deals.stringPropertyNames()) {
            if (key.endsWith(".category")) {
                ids.add(Integer.valueOf(key.substring(0, key.indexOf('.'))));
            }
        }
        ids.sort((a, b) -> b - a);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/fethpostsjson.php", ex -> page(ex, (id, form) -> true));
        http.createContext("/fetchcatposts.php", ex -> page(ex,
                (id, form) -> field(id, "category").equals(form.get("category"))));
        http.createContext("/fetchsearch.php", ex -> page(ex, (id, form) -> {
            String query = form.getOrDefault("search", "").toLowerCase(Locale.ROOT);
            return (field(id, "title") + "\n" + field(id, "description")).toLowerCase(Locale.ROOT).contains(query);
        }));
        http.createContext("/img/", this::image);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    private String field(int id, String name) {
        return deals.getProperty(id + "." + name, "");
    }

    /** Answers the matching deals from the posted position on, at most one page of them. */
    private void page(HttpExchange ex, BiPredicate<Integer, Map<String, String>> matches) throws IOException {
        Map<String, String> form = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        int position = Integer.parseInt(form.getOrDefault("position", "0"));
        String base = "http://" + ex.getRequestHeaders().getFirst("Host");
        StringBuilder json = new StringBuilder("[");
        int skipped = 0, sent = 0;
        for (int id : ids) {
            if (sent == PAGE || !matches.test(id, form) || skipped++ < position) {
                continue;
            }
            json.append(sent++ == 0 ? "" : ",")
                    .append("{\"id\":\"").append(id)
                    .append("\",\"title\":").append(quote(deals.getProperty(id + ".title")))
                    .append(",\"description\":").append(quote(field(id, "description")))
                    .append(",\"img\":").append(quote(base + "/img/" + id + ".png"))
                    .append(",\"ago\":").append(quote(field(id, "ago"))).append('}');
        }
        send(ex, "application/json", json.append(']').toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A square PNG in one colour, picked from the file name. */
    private void image(HttpExchange ex) throws IOException {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        float hue = (ex.getRequestURI().getPath().hashCode() & 0xff) / 255f;
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor(hue, 0.6f, 0.85f));
        g.fillRect(0, 0, 48, 48);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        send(ex, "image/png", png.toByteArray());
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String quote(String s) {
        if (s == null) {
            return "null";
        }
        StringBuilder out = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"': out.append("\\\""); break;
                case '\\': out.append("\\\\"); break;
                case '\n': out.append("\\n"); break;
                case '\r': out.append("\\r"); break;
                case '\t': out.append("\\t"); break;
                default:
                    out.append(c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            }
        }
        return out.append('"').toString();
    }

    /** Runs the server alone: java -cp target/test-classes dealserver.DealServer [port] */
    public static void main(String[] args) throws IOException {
        DealServer server = new DealServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Deal server at " + server.url());
    }
}
