// Stand-in for the app's HTTP back end, which can't be had here: a small working server on this
// machine's loopback that serves the endpoints the app's jobs call, keeps real state (accounts,
// sessions, devices, messages) and computes each answer from the request.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.codehaus.jackson.map.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class TruckServer {

    /** The port of the app's setting config_server_host. */
    public static final int DEFAULT_PORT = 18765;

    /** One endpoint: gets the request, returns the reply object (written as JSON). */
    public interface Endpoint {
        Object handle(Call call) throws Exception;
    }

    /** A request as the endpoints see it. */
    public static class Call {
        public final String path;
        public final String method;
        public final Map<String, String> params;
        public final String host;
        /** The raw request body, for the endpoints that take a JSON list or object. */
        public final String body;
        /** The request headers (names in any case), for the endpoints whose user comes in a header. */
        public final com.sun.net.httpserver.Headers headers;
        /** The HTTP status of the reply: 200 unless the endpoint chose another one. */
        private volatile int status = 200;

        Call(String path, String method, Map<String, String> params, String host, String body,
                com.sun.net.httpserver.Headers headers) {
            this.path = path;
            this.method = method;
            this.params = params;
            this.host = host;
            this.body = body;
            this.headers = headers;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String header(String name) {
            return headers.getFirst(name);
        }

        /** Answers with the given HTTP status (e.g. a 4xx refusal) and returns the reply body for the endpoint to return. */
        public Object status(int status, Object reply) {
            this.status = status;
            return reply;
        }

        /** The base URL this request came in on, e.g. http://localhost:18765. */
        public String baseUrl() {
            return "http://" + host;
        }
    }

    private static TruckServer running;

    private final HttpServer http;
    private final Map<String, Endpoint> endpoints = new LinkedHashMap<>();
    private final ObjectMapper mapper = new ObjectMapper();
    public final Store store = new Store();

    private TruckServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::serve);
        Endpoints.register(this);
        AccountEndpoints.register(this);
        HomeEndpoints.register(this);
        MessageEndpoints.register(this);
        ReportEndpoints.register(this);
        FuelEndpoints.register(this);
        PayEndpoints.register(this);
        DeviceEndpoints.register(this);
        CollectorEndpoints.register(this);
    }

    /** Starts the server on the app's port once per JVM, and returns it. */
    public static synchronized TruckServer start() {
        // the previous test JVM on this loopback address may still be ending: wait for its port
        long end = System.currentTimeMillis() + 60_000;
        while (running == null) {
            try {
                running = new TruckServer(DEFAULT_PORT);
                running.http.start();
            } catch (IOException e) {
                if (!(e instanceof java.net.BindException) || System.currentTimeMillis() > end) {
                    throw new IllegalStateException("server stand-in can't listen on " + DEFAULT_PORT, e);
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException interrupted) {
                    throw new IllegalStateException(interrupted);
                }
            }
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
    }

    /** Registers an endpoint by method name (router/app.php calls) or by path (/api/...). */
    public void on(String name, Endpoint endpoint) {
        endpoints.put(name, endpoint);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String body = read(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("json") && !body.isEmpty()) {
            @SuppressWarnings("unchecked")
            Map<String, Object> json = mapper.readValue(body, Map.class);
            json.forEach((k, v) -> params.put(k, v == null ? null : String.valueOf(v)));
        } else if (type == null || type.contains("form")) {
            parseForm(body, params);
        }
        String method = params.get("method");
        Endpoint endpoint = method != null ? endpoints.get(method) : null;
        if (endpoint == null) {
            endpoint = endpoints.get(path);
        }
        if (endpoint == null && path.startsWith("/vega/")) {
            endpoint = endpoints.get(path.substring("/vega/".length()));
        }
        if (endpoint == null) {
            endpoint = templated(path);
        }
        int status = 200;
        Object reply;
        if (endpoint == null) {
            status = 404;
            String message = "no such endpoint: " + (method != null ? method : path);
            System.err.println("server stand-in: " + message);
            reply = Replies.error(404, message);
        } else {
            try {
                Call call = new Call(path, method, params,
                        exchange.getRequestHeaders().getFirst("Host"), body, exchange.getRequestHeaders());
                reply = endpoint.handle(call);
                status = call.status;
            } catch (Exception e) {
                status = 500;
                reply = Replies.error(500, String.valueOf(e));
            }
        }
        byte[] out = reply instanceof byte[] ? (byte[]) reply
                : mapper.writeValueAsString(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                reply instanceof byte[] ? "application/octet-stream" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    /** The endpoint registered under a path with {name} segments (e.g. /trans/{id}/payChannel) that fits the path, or null. */
    private Endpoint templated(String path) {
        for (Map.Entry<String, Endpoint> entry : endpoints.entrySet()) {
            if (entry.getKey().contains("{") && path.matches(entry.getKey().replaceAll("\\{[^/]+}", "[^/]+"))) {
                return entry.getValue();
            }
        }
        return null;
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        in.transferTo(buffer);
        return buffer.toString(StandardCharsets.UTF_8);
    }

    /** Runs the server alone, for trying the app's endpoints by hand. */
    public static void main(String[] args) throws Exception {
        start();
        System.out.println("server stand-in on http://localhost:" + DEFAULT_PORT);
        Thread.currentThread().join();
    }
}
