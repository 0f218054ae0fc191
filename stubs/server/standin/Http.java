/*
 * Stand-in for the app's own REST server, for runs and tests here only (not the real service).
 * This file: the small HTTP toolkit the stand-in is built from - request (Req), response (Resp),
 * error (Fail), a path-pattern router, a multipart reader and Gson JsonObject helpers.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Http {
    private Http() {
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** One request: method, decoded path segments, query, headers, body; path variables in p. */
    static final class Req {
        final String method;
        final List<String> segs;
        final Map<String, String> q;
        final Headers headers;
        final byte[] body;
        final Map<String, String> p = new HashMap<>();
        private JsonElement json;

        Req(String method, String rawPath, String rawQuery, Headers headers, byte[] body) {
            this.method = method;
            this.headers = headers;
            this.body = body;
            // Inner empty segments stay (the app sends "v3//posts/paged" for a missing user id);
            // the leading one and a trailing slash do not count.
            segs = new ArrayList<>();
            for (String s : rawPath.split("/", -1)) segs.add(decode(s));
            if (!segs.isEmpty() && segs.get(0).isEmpty()) segs.remove(0);
            if (!segs.isEmpty() && segs.get(segs.size() - 1).isEmpty()) segs.remove(segs.size() - 1);
            q = new HashMap<>();
            if (rawQuery != null) for (String kv : rawQuery.split("&")) {
                int i = kv.indexOf('=');
                if (!kv.isEmpty()) q.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
            }
        }

        /** The body as JSON, or JsonNull when it is empty or not JSON. */
        JsonElement json() {
            if (json == null) {
                try {
                    json = body.length == 0 ? JsonNull.INSTANCE : JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                } catch (RuntimeException e) {
                    json = JsonNull.INSTANCE;
                }
            }
            return json;
        }

        JsonObject obj() {
            return json().isJsonObject() ? json().getAsJsonObject() : new JsonObject();
        }

        JsonArray arr() {
            return json().isJsonArray() ? json().getAsJsonArray() : new JsonArray();
        }

        String header(String name) {
            return headers.getFirst(name);
        }

        /** The bearer token, or null when absent or literally "null" (the app sends "Bearer null"). */
        String bearer() {
            String h = header("Authorization");
            if (h == null) return null;
            String t = h.startsWith("Bearer ") ? h.substring(7).trim() : h.trim();
            return t.isEmpty() || t.equals("null") ? null : t;
        }

        String q(String name) {
            String v = q.get(name);
            return v == null || v.isEmpty() ? null : v;
        }

        int qi(String name, int def) {
            try {
                return Integer.parseInt(q.get(name));
            } catch (RuntimeException e) {
                return def;
            }
        }

        long ql(String name, long def) {
            try {
                return Long.parseLong(q.get(name));
            } catch (RuntimeException e) {
                return def;
            }
        }

        /** A numeric path variable, or null when it is missing or not a number (e.g. "null"). */
        Integer pi(String name) {
            try {
                return Integer.valueOf(p.get(name));
            } catch (RuntimeException e) {
                return null;
            }
        }

        /** Multipart parts (nested multipart bodies are flattened), or none for other bodies. */
        List<Part> parts() {
            String ct = header("Content-Type");
            return ct == null ? new ArrayList<>() : Multipart.parse(ct, body);
        }
    }

    /** A response: status, content type and bytes. */
    static final class Resp {
        final int status;
        final String type;
        final byte[] body;

        Resp(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Resp json(int status, JsonElement e) {
            return new Resp(status, "application/json; charset=utf-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
        }

        static Resp empty(int status) {
            return new Resp(status, null, new byte[0]);
        }
    }

    /** A failure sent as HTTP status with body {"message":"invalid","description":..,"code":..}. */
    static final class Fail extends RuntimeException {
        final int status;
        final int code;

        Fail(int status, int code, String description) {
            super(description);
            this.status = status;
            this.code = code;
        }

        Fail(int status, String description) {
            this(status, 0, description);
        }

        JsonObject body() {
            JsonObject o = obj("message", "invalid", "description", getMessage());
            if (code != 0) o.addProperty("code", code);
            return o;
        }
    }

    interface Handler {
        /** Returns a JsonElement (sent with 200) or a Resp. */
        Object on(Req r) throws Exception;
    }

    /** Matches "a/{x}/b" patterns segment by segment, in registration order. */
    static final class Router {
        private final List<String[]> patterns = new ArrayList<>();
        private final List<String> methods = new ArrayList<>();
        private final List<Handler> handlers = new ArrayList<>();

        void on(String method, String pattern, Handler h) {
            methods.add(method);
            patterns.add(pattern.split("/"));
            handlers.add(h);
        }

        /** Returns null when no route matches segs[from..]. */
        Object dispatch(Req r, int from) throws Exception {
            List<String> segs = r.segs.subList(from, r.segs.size());
            for (int i = 0; i < patterns.size(); i++) {
                if (!methods.get(i).equals(r.method)) continue;
                String[] pat = patterns.get(i);
                if (pat.length != segs.size()) continue;
                Map<String, String> vars = new HashMap<>();
                boolean ok = true;
                for (int k = 0; k < pat.length && ok; k++) {
                    if (pat[k].startsWith("{")) vars.put(pat[k].substring(1, pat[k].length() - 1), segs.get(k));
                    else ok = pat[k].equals(segs.get(k));
                }
                if (ok) {
                    r.p.putAll(vars);
                    return handlers.get(i).on(r);
                }
            }
            return null;
        }
    }

    /** One multipart part: its form name, file name (null for plain fields), type and bytes. */
    static final class Part {
        final String name;
        final String filename;
        final String type;
        final byte[] data;

        Part(String name, String filename, String type, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.type = type;
            this.data = data;
        }

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    /** Reads multipart/form-data and multipart/mixed bodies (RFC 2046), recursing into nested ones. */
    static final class Multipart {
        static List<Part> parse(String contentType, byte[] body) {
            List<Part> out = new ArrayList<>();
            String boundary = param(contentType, "boundary");
            if (!contentType.toLowerCase().startsWith("multipart/") || boundary == null) return out;
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                start = skipLine(body, start);
                int next = indexOf(body, delim, start);
                if (next < 0) break;
                int end = next;
                if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headersEnd >= 0 && headersEnd <= end) {
                    Map<String, String> hs = new LinkedHashMap<>();
                    for (String line : new String(body, start, headersEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                        int c = line.indexOf(':');
                        if (c > 0) hs.put(line.substring(0, c).trim().toLowerCase(), line.substring(c + 1).trim());
                    }
                    byte[] data = java.util.Arrays.copyOfRange(body, headersEnd + 4, end);
                    String type = hs.getOrDefault("content-type", "text/plain");
                    String disp = hs.getOrDefault("content-disposition", "");
                    String name = param(disp, "name");
                    if (type.toLowerCase().startsWith("multipart/")) {
                        out.addAll(parse(type, data));
                    } else {
                        out.add(new Part(name, param(disp, "filename"), type, data));
                    }
                }
                pos = next;
            }
            return out;
        }

        private static String param(String header, String key) {
            for (String piece : header.split(";")) {
                String s = piece.trim();
                if (s.toLowerCase().startsWith(key + "=")) {
                    String v = s.substring(key.length() + 1);
                    return v.startsWith("\"") && v.endsWith("\"") && v.length() > 1 ? v.substring(1, v.length() - 1) : v;
                }
            }
            return null;
        }

        private static int skipLine(byte[] b, int i) {
            while (i < b.length && b[i] != '\n') i++;
            return i + 1;
        }

        private static int indexOf(byte[] hay, byte[] needle, int from) {
            outer:
            for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
                for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
                return i;
            }
            return -1;
        }
    }

    // ---- JSON helpers ----

    /** Builds a JsonObject from key/value pairs; values go through Gson (null values are skipped). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    static JsonArray arr(Iterable<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    static boolean has(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull();
    }

    static String str(JsonObject o, String k) {
        if (!has(o, k)) return null;
        JsonElement e = o.get(k);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static Integer integer(JsonObject o, String k) {
        try {
            return has(o, k) ? Integer.valueOf(o.get(k).getAsNumber().intValue()) : null;
        } catch (RuntimeException e) {
            try {
                return Integer.valueOf(o.get(k).getAsString().trim());
            } catch (RuntimeException e2) {
                return null;
            }
        }
    }

    static long lng(JsonObject o, String k, long def) {
        try {
            return has(o, k) ? o.get(k).getAsLong() : def;
        } catch (RuntimeException e) {
            return def;
        }
    }

    static boolean bool(JsonObject o, String k) {
        try {
            return has(o, k) && o.get(k).getAsBoolean();
        } catch (RuntimeException e) {
            return false;
        }
    }

    static JsonArray array(JsonObject o, String k) {
        return has(o, k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** ResponseBean success of the old API: {"message":"valid","description":..} plus extra pairs. */
    static JsonObject valid(String description, Object... kv) {
        JsonObject o = obj(kv);
        o.addProperty("message", "valid");
        o.addProperty("description", description);
        return o;
    }

    /** ResponseBean failure of the old API (sent with HTTP 200): {"message":"invalid","description":..}. */
    static JsonObject invalid(String description) {
        return obj("message", "invalid", "description", description);
    }

    /** Page of a list, as ApiPagination: {"content":[..],"last":..,"first":..,"number":..,"size":..,...}. */
    static JsonObject page(List<? extends JsonElement> all, int page, int size) {
        int total = all.size();
        int sz = size <= 0 ? 20 : size;
        int pg = Math.max(0, page);
        long from = Math.min((long) pg * sz, total);
        long to = Math.min(from + sz, total);
        List<JsonElement> content = new ArrayList<>(all.subList((int) from, (int) to));
        JsonObject o = obj("content", arr(content));
        o.addProperty("last", to >= total);
        o.addProperty("first", pg == 0);
        o.addProperty("number", pg);
        o.addProperty("size", sz);
        o.addProperty("numberOfElements", content.size());
        o.addProperty("totalElements", total);
        o.addProperty("totalPages", (total + (long) sz - 1) / sz);
        o.addProperty("empty", content.isEmpty());
        return o;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            return s;
        }
    }

    static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
