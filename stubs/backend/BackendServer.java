// Stand-in for the app's backend server: a small in-memory HTTP server (JDK HttpServer) answering the app's endpoints.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BackendServer {
    public interface Route {
        Object handle(Map<String, String> params) throws Exception;
    }

    public static class ApiError extends RuntimeException {
        final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final HttpServer server;
    private final Map<String, Route> routes = new HashMap<>();
    private final JsonObject balances = seed("users").getAsJsonObject("balances");
    public final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        route("log/error", this::report);
        route("socket/report", this::report);
        route("live/report", this::report);
        RadioApi.install(this);
        CallOrderApi.install(this);
        ClientApi.install(this);
        LiveApi.install(this);
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer(port);
        backend.server.start();
        return backend;
    }

    public static JsonObject seed(String area) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/backend/" + area + ".json").toPath()), "UTF-8")).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    synchronized String pay(String uid, String cost) {
        BigDecimal price = new BigDecimal(cost);
        JsonElement balance = balances.get(uid);
        if (balance == null || price.signum() <= 0 || balance.getAsBigDecimal().compareTo(price) < 0) {
            throw new ApiError(1, "果币余额不足");
        }
        String money = balance.getAsBigDecimal().subtract(price).toPlainString();
        balances.addProperty(uid, money);
        return money;
    }

    private Object report(Map<String, String> params) {
        reports.add(params);
        return null;
    }

    public void route(String path, Route route) {
        routes.put("/" + path, route);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json; charset=UTF-8";
        File page = new File("stubs/backend" + path);
        if (path.equals("/user/head")) {
            body = Files.readAllBytes(new File("stubs/backend/head.png").toPath());
            type = "image/png";
        } else if (path.startsWith("/html/") && page.isFile()) {
            body = Files.readAllBytes(page.toPath());
            type = "text/html; charset=UTF-8";
        } else {
            Map<String, Object> answer = new LinkedHashMap<>();
            Route route = routes.get(path);
            try {
                if (route == null) {
                    throw new ApiError(404, "no such endpoint " + path);
                }
                Object data = route.handle(params(exchange));
                answer.put("code", 0);
                answer.put("msg", "ok");
                answer.put("data", data);
            } catch (ApiError e) {
                answer.put("code", e.code);
                answer.put("msg", e.getMessage());
            } catch (Exception e) {
                answer.put("code", 500);
                answer.put("msg", String.valueOf(e));
            }
            body = new Gson().toJson(answer).getBytes("UTF-8");
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> params = new HashMap<>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }
}
