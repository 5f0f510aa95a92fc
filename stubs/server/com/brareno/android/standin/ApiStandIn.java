// Stands in for the app's API server, which cannot be had here: a small HTTP server (JDK
// HttpServer, Gson) with in-memory state loaded from seed.json, serving the endpoints the app calls.
package com.brareno.android.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiStandIn {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    interface Handler {
        Object handle(Req req);
    }

    private static final class Route {
        final String method;
        final int apiVersion;
        final Pattern path;
        final Handler handler;

        Route(String method, int apiVersion, Pattern path, Handler handler) {
            this.method = method;
            this.apiVersion = apiVersion;
            this.path = path;
            this.handler = handler;
        }
    }

    private final HttpServer mServer;
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "api-stand-in");
        t.setDaemon(true);
        return t;
    });
    private final Store mStore = new Store();
    private final List<Route> mRoutes = new ArrayList<>();

    private ApiStandIn(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::handle);
        mServer.setExecutor(mExecutor);
        AccountRoutes.register(this);
        TeamRoutes.register(this);
        RosterRoutes.register(this);
        EventRoutes.register(this);
    }

    /** Starts a stand-in on the port, or on a free port when it is 0. */
    public static ApiStandIn start(int port) {
        try {
            ApiStandIn standIn = new ApiStandIn(port);
            standIn.mServer.start();
            return standIn;
        } catch (IOException e) {
            throw new IllegalStateException("The API stand-in cannot listen on port " + port, e);
        }
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    /** Puts the state back to the seed and forgets every token and upload. */
    public void reset() {
        synchronized (mStore) {
            mStore.load();
        }
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    public static void main(String[] args) {
        ApiStandIn standIn = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("API stand-in listening on http://localhost:" + standIn.getPort());
    }

    /** Adds a route; apiVersion 0 takes any API-Version header. The first matching route answers. */
    void on(String method, int apiVersion, String path, Handler handler) {
        mRoutes.add(new Route(method, apiVersion, Pattern.compile(path), handler));
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status;
        Object out;
        try {
            Req req = new Req(exchange, mStore);
            Route route = null;
            for (Route r : mRoutes) {
                Matcher m = r.path.matcher(req.path);
                if (r.method.equals(req.method) && (r.apiVersion == 0 || r.apiVersion == req.apiVersion) && m.matches()) {
                    route = r;
                    req.match = m;
                    break;
                }
            }
            if (route == null) {
                throw new ApiError(404, "not_found", "No route for " + req.method + " " + req.path + " (API " + req.apiVersion + ").");
            }
            synchronized (mStore) {
                out = route.handler.handle(req);
            }
            status = req.status;
        } catch (ApiError e) {
            status = e.status;
            out = e.toJson();
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException | NumberFormatException e) {
            status = 400;
            out = new ApiError(400, "bad_request", "The request could not be read: " + e.getMessage()).toJson();
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = new ApiError(500, "server_error", "Something went wrong: " + e).toJson();
        }
        byte[] bytes;
        if (out instanceof Store.Upload) {
            exchange.getResponseHeaders().set("Content-Type", ((Store.Upload) out).type);
            bytes = ((Store.Upload) out).data;
        } else {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            bytes = GSON.toJson((JsonElement) out).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(bytes);
        }
    }
}
