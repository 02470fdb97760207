/*
 * Stand-in for the spreadsheet list-feed and photo-album server that the app keeps its data on
 * (the real one can't be had here). An HTTP server on 127.0.0.1 that keeps everything in memory:
 * - a feed is any other path: GET ?sq=QUERY answers the matching rows, PUT ?sq=QUERY with
 *   name=value pairs changes them and answers how many, POST with pairs adds a row;
 * - /albums/NAME: POST ?tag=TAG with the file's bytes keeps them and answers the photo's
 *   address.
 * QUERY is column=value conditions joined by " AND ", a value plain or in double quotes; an
 * empty query matches every row. Rows and pairs travel form-encoded, a row a line.
 */
package sheetserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SheetServer implements HttpHandler {

    /** Rows by feed path, e.g. /feeds/list/hrdocuments/data/private/full. */
    public final Map<String, List<Map<String, String>>> feeds = new HashMap<>();
    /** Photos' bytes and tags by the photo's address. */
    public final Map<String, byte[]> photos = new LinkedHashMap<>();
    public final Map<String, String> tags = new HashMap<>();
    private final HttpServer server;

    /**
     * Starts on a free port of 127.0.0.1. The data file, if given, holds starting rows, one a
     * line: the feed path, a space, the row's pairs.
     */
    public SheetServer(File data) throws IOException {
        if (data != null) {
            for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
                int space = line.indexOf(' ');
                if (space > 0 && !line.startsWith("#")) rows(line.substring(0, space)).add(decode(line.substring(space + 1)));
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized List<Map<String, String>> rows(String feed) {
        return feeds.computeIfAbsent(feed, f -> new ArrayList<>());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        Map<String, String> params = decode(exchange.getRequestURI().getRawQuery());
        byte[] body = exchange.getRequestBody().readAllBytes();
        byte[] answer;
        synchronized (this) {
            if (path.startsWith("/albums/") && method.equals("POST")) {
                String photo = address() + path + "/" + photos.size();
                photos.put(photo, body);
                tags.put(photo, params.getOrDefault("tag", ""));
                answer = photo.getBytes(StandardCharsets.UTF_8);
            } else {
                answer = feed(method, rows(path), params.getOrDefault("sq", ""), decode(new String(body, StandardCharsets.UTF_8)));
            }
        }
        exchange.sendResponseHeaders(200, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static byte[] feed(String method, List<Map<String, String>> rows, String query, Map<String, String> pairs) {
        StringBuilder answer = new StringBuilder();
        if (method.equals("POST")) {
            rows.add(pairs);
            answer.append(1);
        } else {
            int count = 0;
            for (Map<String, String> row : rows) {
                if (!matches(row, query)) continue;
                count++;
                if (method.equals("PUT")) row.putAll(pairs);
                else answer.append(encode(row)).append('\n');
            }
            if (method.equals("PUT")) answer.append(count);
        }
        return answer.toString().getBytes(StandardCharsets.UTF_8);
    }

    static boolean matches(Map<String, String> row, String query) {
        for (String condition : query.split(" AND ")) {
            int equals = condition.indexOf('=');
            if (equals < 0) continue;
            String value = condition.substring(equals + 1).trim();
            if (value.length() > 1 && value.startsWith("\"") && value.endsWith("\"")) value = value.substring(1, value.length() - 1);
            if (!value.equals(row.get(condition.substring(0, equals).trim()))) return false;
        }
        return true;
    }

    static Map<String, String> decode(String pairs) {
        Map<String, String> row = new LinkedHashMap<>();
        if (pairs == null || pairs.isEmpty()) return row;
        for (String pair : pairs.split("&")) {
            String[] nameValue = pair.split("=", 2);
            row.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                    nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
        }
        return row;
    }

    static String encode(Map<String, String> row) {
        StringBuilder pairs = new StringBuilder();
        for (Map.Entry<String, String> entry : row.entrySet()) {
            if (pairs.length() > 0) pairs.append('&');
            pairs.append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8)).append('=')
                 .append(URLEncoder.encode(String.valueOf(entry.getValue()), StandardCharsets.UTF_8));
        }
        return pairs.toString();
    }
}
