// Stand-in for the IPTV service's API (a server that can't be had here): an HTTP server on loopback
// that answers ?password= with the JSON that CoreIpTv.onResponse reads, built from the accounts and
// catalog its caller adds. It starts with no account, so every password is unknown (code 0) until a
// caller adds one; its server_info names this server, so stream links point at this machine.
package iptvapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ApiServer {
    private final HttpServer server;
    private final Map<String, JSONObject> accounts = new HashMap<>();
    private final JSONArray channelsTree = new JSONArray();

    public ApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    private String host() {
        return server.getAddress().getAddress().getHostAddress();
    }

    /** The API address, with %s where the password goes. */
    public String getApiUrl() {
        return "http://" + host() + ":" + server.getAddress().getPort() + "/streams/api.php?password=%s";
    }

    /** expiresAt is in seconds since the epoch, or null for an account that never expires. */
    public synchronized void addAccount(String username, String password, boolean enabled, Long expiresAt) throws JSONException {
        accounts.put(password, new JSONObject().put("username", username).put("password", password)
                .put("created_at", System.currentTimeMillis() / 1000).put("enabled", enabled ? 1 : 0)
                .put("exp_date", expiresAt == null ? JSONObject.NULL : expiresAt).put("is_trial", 0));
    }

    public synchronized void addCategory(int id, String name, String type) throws JSONException {
        channelsTree.put(new JSONObject().put("id", id).put("category_name", name).put("category_type", type)
                .put("channels", new JSONArray()));
    }

    public synchronized void addChannel(int categoryId, int id, String name, boolean live) throws JSONException {
        for (int i = 0; i < channelsTree.length(); i++) {
            JSONObject category = channelsTree.getJSONObject(i);
            if (category.getInt("id") == categoryId)
                category.getJSONArray("channels").put(new JSONObject().put("id", id).put("stream_icon", "")
                        .put("stream_display_name", name).put("live", live ? 1 : 0));
        }
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void answer(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        int start = query == null ? -1 : query.indexOf("password=");
        JSONObject account = start < 0 ? null
                : accounts.get(URLDecoder.decode(query.substring(start + 9), StandardCharsets.UTF_8));
        JSONObject body = new JSONObject();
        try {
            if (account == null) {
                body.put("code", 0).put("message", "Invalid password");
            } else {
                JSONObject serverInfo = new JSONObject().put("domain_name", host())
                        .put("http_broadcast_port", server.getAddress().getPort());
                body.put("code", 1).put("data", new JSONObject().put("user_info", account)
                        .put("server_info", serverInfo).put("channels_tree", channelsTree));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
