/*
 * Stand-in for the chat service, for the tests and the README's example only. A small HTTP server
 * on the JDK's com.sun.net.httpserver, on a free localhost port, answering from its own state the
 * two calls the chat library makes:
 *   GET /visitor/v2/{screen}/apps/{app}/presence  ->  {"data":{"departments":[{"id":..,"status":..}]}}
 *       with the departments given by setDepartments for that app (404 for an app it holds none for);
 *   GET /{screen}/sendmessage.ls?avuid=..&msg=..[&meta=..]  ->  [{"objString": next question}],
 *       stepping each avuid through the questions given by setForm, then
 *       [{"objString":"context_completed"}].
 */
package servicestub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatServiceStub {

    private static final Pattern PRESENCE = Pattern.compile("/visitor/v2/[^/]+/apps/([^/]+)/presence");

    private final HttpServer server;
    private final Map<String, List<Map<String, Object>>> departments = new ConcurrentHashMap<>();
    private final Map<String, Integer> steps = new ConcurrentHashMap<>();
    private volatile List<Map<String, Object>> form = new ArrayList<>();

    public ChatServiceStub() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The service address to hand to ZohoLiveChat.init. */
    public String getUrl() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    /** The departments (tables with id and status) the presence call reports for an app. */
    public void setDepartments(String appId, List<Map<String, Object>> list) {
        departments.put(appId, list);
    }

    /** The form's questions (tables with msg, dname, mtime, meta); every visitor starts again. */
    public void setForm(List<Map<String, Object>> questions) {
        form = questions;
        steps.clear();
    }

    public void stop() {
        server.stop(0);
    }

    /** A table from keys and values in turn. */
    public static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new LinkedHashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        Object reply = null;
        Matcher presence = PRESENCE.matcher(path);
        if (presence.matches() && departments.containsKey(presence.group(1))) {
            reply = map("data", map("departments", departments.get(presence.group(1))));
        } else if (path.endsWith("/sendmessage.ls") && query.containsKey("avuid")) {
            int step = steps.merge(query.get("avuid"), 1, Integer::sum) - 1;
            List<Map<String, Object>> questions = form;
            reply = Collections.singletonList(map("objString", step < questions.size() ? questions.get(step) : "context_completed"));
        }
        byte[] body = reply == null ? new byte[0] : toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(reply == null ? 404 : 200, reply == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String toJson(Object value) {
        if (value instanceof Map) {
            StringBuilder sb = new StringBuilder("{");
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                sb.append(sb.length() > 1 ? "," : "").append(toJson(String.valueOf(entry.getKey()))).append(':').append(toJson(entry.getValue()));
            }
            return sb.append('}').toString();
        }
        if (value instanceof List) {
            StringBuilder sb = new StringBuilder("[");
            for (Object item : (List<?>) value) {
                sb.append(sb.length() > 1 ? "," : "").append(toJson(item));
            }
            return sb.append(']').toString();
        }
        if (value instanceof String) {
            return "\"" + ((String) value).replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
        }
        return String.valueOf(value);
    }
}
