package fxserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the fx server that ThirdProxyManager talks to through ProxyHttpHelp: a small HTTP
 * server on this machine answering /fxserver/unify.ashx?action=login|create_order|uprole with JSON
 * computed from the posted body. Start it with a port (0: any free one):
 * mvn -q compile exec:java -Dexec.mainClass=fxserver.FxServer -Dexec.args=8090
 */
public class FxServer {

    private final HttpServer server;
    private final AtomicLong orders = new AtomicLong();

    public FxServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/fxserver/unify.ashx", this::handle);
        server.start();
    }

    /**
     * The address to put in fx_domain.
     */
    public String getDomain() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String action = query != null && query.startsWith("action=") ? query.substring(7) : "";
        JsonObject request;
        try (InputStream in = exchange.getRequestBody()) {
            request = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            request = new JsonObject();
        }
        JsonObject answer;
        switch (action) {
            case "login":
                answer = login(request);
                break;
            case "create_order":
                answer = createOrder(request);
                break;
            case "uprole":
                answer = upRole(request);
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Status 1 with a fid and userId made from the channel's user; status 0 when the channel gave
     * no user; status 2 when the game is not named.
     */
    private JsonObject login(JsonObject request) {
        String gameId = text(request, "fx_game_id");
        String user = text(request, "subuid").isEmpty() ? text(request, "subextra") : text(request, "subuid");
        if (gameId.isEmpty()) {
            return status(2, "unknown game");
        }
        if (user.isEmpty()) {
            return status(0, "渠道用户为空");
        }
        JsonObject answer = status(1, "ok");
        answer.addProperty("userId", user);
        answer.addProperty("fid", md5(gameId + ":" + user).substring(0, 16));
        return answer;
    }

    /**
     * Status 1 with a new fx_order_id, timestamp and sign for an order with a cp_order_id and a
     * positive amount; status 2 otherwise.
     */
    private JsonObject createOrder(JsonObject request) {
        JsonObject order = request.has("orderinfo") ? request.getAsJsonObject("orderinfo") : new JsonObject();
        String cpOrderId = text(order, "cp_order_id");
        double amount = order.has("order_amount") ? order.get("order_amount").getAsDouble() : 0;
        if (cpOrderId.isEmpty() || amount <= 0) {
            return status(2, "订单参数错误");
        }
        String fxOrderId = "FX" + text(request, "fx_game_id") + "-" + orders.incrementAndGet();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        JsonObject answer = status(1, "ok");
        answer.addProperty("fx_order_id", fxOrderId);
        answer.addProperty("timestamp", timestamp);
        answer.addProperty("sign", md5(fxOrderId + cpOrderId + amount + timestamp + text(request, "fid")));
        return answer;
    }

    /**
     * Status 1 when the role has a roleid, 0 otherwise.
     */
    private JsonObject upRole(JsonObject request) {
        JsonObject role = request.has("gamerole") ? request.getAsJsonObject("gamerole") : new JsonObject();
        return text(role, "roleid").isEmpty() ? status(0, "角色为空") : status(1, "ok");
    }

    private static JsonObject status(int status, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("msg", msg);
        return answer;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        FxServer server = new FxServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("fx server stand-in at " + server.getDomain());
    }
}
