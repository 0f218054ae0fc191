/*
 * Stand-in for the app's own REST server, for runs and tests here only (not the real service).
 *
 * Public API (all static):
 *   String start()          starts once on 127.0.0.1 with an ephemeral port; returns the base URL
 *                           "http://127.0.0.1:<port>/service-api/" and sets the system property
 *                           zenbedor.baseUrl to it (the one setting the app reads). Later calls
 *                           return the same URL.
 *   String start(int port)  the same on a given port (0 = ephemeral).
 *   void stop()             stops it and forgets all state (accounts, posts, ...).
 *   String baseUrl()        the base URL, or null when stopped.
 *   void markPaid(int id)   for test code only: from now on store purchases and subscriptions of
 *                           account id validate as paid. Nothing else ever does this; without it
 *                           every purchase or subscription validation answers unpaid (HTTP 402).
 *   main(args)              starts it (args[0] = optional port) and prints the base URL.
 *
 * Served under the base URL:
 *   api/AutoSchedule/...    the old API [L] (LegacyApi) and the new API [R] (ReloadedApi)
 *   baremetrics/...         cancellation reasons and events [BM] (ReloadedApi)
 *   files/<name>, documents/profilePicture/<name>   files the stand-in stored or generated
 *   recover?user=&code=     the page a phone account recovery links to
 * State lives in memory only; verification codes are printed as "[stand-in] code for <to> : <code>".
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static standin.Http.*;

public final class StandIn {
    private StandIn() {
    }

    private static HttpServer server;
    private static ExecutorService pool;
    private static volatile String baseUrl;
    private static State state;
    private static Router api, baremetrics;

    public static synchronized String start() {
        return start(0);
    }

    public static synchronized String start(int port) {
        if (server != null) return baseUrl;
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server could not start", e);
        }
        state = new State();
        api = new Router();
        LegacyApi.register(api, state);
        ReloadedApi.register(api, state);
        baremetrics = new Router();
        ReloadedApi.registerBaremetrics(baremetrics, state);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-http");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", StandIn::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/service-api/";
        System.setProperty("zenbedor.baseUrl", baseUrl);
        return baseUrl;
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        pool.shutdownNow();
        server = null;
        state = null;
        if (baseUrl != null && baseUrl.equals(System.getProperty("zenbedor.baseUrl"))) System.clearProperty("zenbedor.baseUrl");
        baseUrl = null;
    }

    public static String baseUrl() {
        return baseUrl;
    }

    public static synchronized void markPaid(int userId) {
        if (state == null) throw new IllegalStateException("stand-in server is not running");
        synchronized (state) {
            state.paid.add(userId);
        }
    }

    public static void main(String[] args) {
        String url = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("[stand-in] serving " + url);
    }

    private static void handle(HttpExchange ex) throws IOException {
        Resp resp;
        State s = state;
        try {
            Req r = new Req(ex.getRequestMethod(), ex.getRequestURI().getRawPath(), ex.getRequestURI().getRawQuery(),
                    ex.getRequestHeaders(), readAll(ex.getRequestBody()));
            if (s == null) throw new Fail(503, "Stopped");
            synchronized (s) {
                resp = route(s, r);
            }
        } catch (Fail f) {
            resp = Resp.json(f.status, f.body());
        } catch (Exception e) {
            e.printStackTrace();
            resp = Resp.json(500, obj("message", "invalid", "description", "Stand-in error: " + e));
        }
        if (resp.type != null) ex.getResponseHeaders().set("Content-Type", resp.type);
        ex.sendResponseHeaders(resp.status, resp.body.length == 0 ? -1 : resp.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(resp.body);
        }
    }

    private static Resp route(State s, Req r) throws Exception {
        List<String> g = r.segs;
        String version = r.header("appVersion");
        if (version != null && (s.latestAppVersion == null || compareVersions(version, s.latestAppVersion) > 0))
            s.latestAppVersion = version;
        if (g.size() < 2 || !g.get(0).equals("service-api")) throw new Fail(404, "Not found");
        Object out = null;
        if (g.size() > 3 && g.get(1).equals("api") && g.get(2).equals("AutoSchedule")) {
            out = api.dispatch(r, 3);
        } else if (g.get(1).equals("baremetrics")) {
            out = baremetrics.dispatch(r, 2);
        } else if (r.method.equals("GET") && g.size() == 3 && g.get(1).equals("files")
                || g.size() == 4 && g.get(1).equals("documents") && g.get(2).equals("profilePicture")) {
            String name = g.get(g.size() - 1);
            byte[] data = s.files.get(name);
            if (data == null) throw new Fail(404, "No such file");
            out = new Resp(200, s.fileTypes.getOrDefault(name, "application/octet-stream"), data);
        } else if (r.method.equals("GET") && g.size() == 2 && g.get(1).equals("recover")) {
            Integer user = null;
            try {
                user = Integer.valueOf(r.q.get("user"));
            } catch (RuntimeException ignored) {
                // no user
            }
            boolean ok = user != null && s.checkCode("reset:" + user, r.q("code"));
            out = new Resp(ok ? 200 : 404, "text/plain; charset=utf-8",
                    (ok ? "Account " + user + " recovered." : "This recovery link is not valid.").getBytes(StandardCharsets.UTF_8));
        }
        if (out == null) throw new Fail(404, "No route for " + r.method + " /" + String.join("/", g));
        return out instanceof Resp ? (Resp) out : Resp.json(200, (com.google.gson.JsonElement) out);
    }

    /** Compares dotted versions numerically ("3.10" > "3.9"). */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Long.compare(num(i < x.length ? x[i] : "0"), num(i < y.length ? y[i] : "0"));
            if (d != 0) return d;
        }
        return 0;
    }

    private static long num(String s) {
        try {
            return Long.parseLong(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
