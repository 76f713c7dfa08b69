package com.obrevia.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

/**
 * Stand-in for the Obrevia app's own backend, which can't be had: a small HTTP server (JDK
 * com.sun.net.httpserver + Gson) that answers the paths the app's API classes call. State lives in
 * memory, starting from the JSON seed files in the seed folder; every reply is computed from what
 * was sent and what is stored. Each area registers its paths in a XxxRoutes class.
 */
public class StubServer {

    /** Handles one request; returns the reply. */
    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    /** One area's paths and state. */
    public interface Routes {
        void register(StubServer server);
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.segments = split(path);
            this.handler = handler;
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final Path seedDir;
    private final List<Route> routes = new ArrayList<>();
    private HttpServer http;

    public StubServer(Path seedDir) {
        this.seedDir = seedDir;
        for (Class<?> type : routesClasses()) {
            try {
                ((Routes) type.getDeclaredConstructor().newInstance()).register(this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot register " + type.getName(), e);
            }
        }
    }

    /**
     * Every area: each class of this package whose name ends in "Routes" and that implements
     * Routes, in name order, so that an area joins by being written.
     */
    private static List<Class<?>> routesClasses() {
        List<String> names = new ArrayList<>();
        String folder = StubServer.class.getPackage().getName().replace('.', '/');
        try {
            URL self = StubServer.class.getResource("StubServer.class");
            if ("jar".equals(self.getProtocol())) {
                try (JarFile jar = ((JarURLConnection) self.openConnection()).getJarFile()) {
                    jar.stream().map(JarEntry::getName)
                            .filter(n -> n.startsWith(folder + "/") && n.indexOf('/', folder.length() + 1) < 0)
                            .forEach(n -> names.add(n.substring(folder.length() + 1)));
                }
            } else {
                try (Stream<Path> files = Files.list(Paths.get(self.toURI()).getParent())) {
                    files.forEach(f -> names.add(f.getFileName().toString()));
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("cannot list the server's routes", e);
        }
        List<Class<?>> found = new ArrayList<>();
        names.stream().filter(n -> n.endsWith("Routes.class")).sorted().forEach(n -> {
            try {
                Class<?> type = Class.forName(StubServer.class.getPackage().getName() + "."
                        + n.substring(0, n.length() - ".class".length()));
                if (Routes.class.isAssignableFrom(type) && !type.isInterface()) found.add(type);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        return found;
    }

    /**
     * Adds a path. A segment written {name} matches any one segment and is handed to the handler
     * as a path parameter of that name.
     */
    public synchronized void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    /** Parses a seed file of the seed folder. */
    public JsonElement seed(String fileName) {
        try (Reader reader = Files.newBufferedReader(seedDir.resolve(fileName), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        } catch (IOException e) {
            throw new IllegalStateException("seed file " + seedDir.resolve(fileName) + " unreadable", e);
        }
    }

    public <T> T seed(String fileName, Class<T> type) {
        return GSON.fromJson(seed(fileName), type);
    }

    public StubServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", this::dispatch);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return this;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String[] path = split(exchange.getRequestURI().getPath());
            Request request = new Request(exchange);
            Route found = null;
            boolean pathKnown = false;
            synchronized (this) {
                // Of the routes that fit, the one with the fewest {name} segments wins, so
                // "push/active" goes before "push/{pushId}" whatever the order they were added in.
                for (Route route : routes) {
                    Map<String, String> params = match(route, path);
                    if (params == null) continue;
                    pathKnown = true;
                    if (route.method.equalsIgnoreCase(exchange.getRequestMethod())
                            && (found == null || params.size() < request.pathParamCount())) {
                        found = route;
                        request.setPathParams(params);
                    }
                }
            }
            if (found == null) {
                reply = Reply.error(pathKnown ? 405 : 404, (pathKnown ? "method not allowed: " : "no such path: ")
                        + exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
            } else {
                reply = found.handler.handle(request);
            }
        } catch (Request.BadRequest e) {
            reply = Reply.error(400, e.getMessage());
        } catch (Exception e) {
            reply = Reply.error(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        byte[] body = reply.body;
        exchange.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** The path parameters when the path fits the route, else null. */
    private static Map<String, String> match(Route route, String[] path) {
        if (route.segments.length != path.length) return null;
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < path.length; i++) {
            String want = route.segments[i];
            if (want.startsWith("{") && want.endsWith("}")) {
                params.put(want.substring(1, want.length() - 1), path[i]);
            } else if (!want.equals(path[i])) {
                return null;
            }
        }
        return params;
    }

    private static String[] split(String path) {
        String trimmed = path.replaceAll("^/+|/+$", "");
        return trimmed.isEmpty() ? new String[0] : trimmed.split("/+");
    }

    /** Starts the stand-in on the port given as first argument (default 8080), seed folder stubs/server/seed. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer server = new StubServer(Paths.get("stubs", "server", "seed")).start(port);
        System.out.println("Obrevia server stand-in on http://localhost:" + server.getPort() + "/");
    }
}
