// Stand-in for the app's backend: the HTTP server, its router, the answer envelope and the request helpers.
package com.pririvex.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class Backend {
    static final String TOKEN_HEADER = env("BIRU_TOKEN", "token");
    static final String DES_KEY = env("BIRU_DES_KEY", "loc4lKey");
    static final int SUCCESS = Integer.parseInt(env("BIRU_SUCCESS_CODE", "1000"));
    static final int REFUSED = 1001;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** One endpoint: returns the answer's data (or an {@link Ok} with its own message). */
    interface Handler {
        Object handle(Req r) throws Fail;
    }

    /** A refusal: answered with code 1001 (or the given one) and a message the screen shows. */
    static class Fail extends Exception {
        final int code;

        Fail(String msg) {
            this(REFUSED, msg);
        }

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static class Ok {
        final String msg;
        final Object data;

        Ok(String msg, Object data) {
            this.msg = msg;
            this.data = data;
        }
    }

    private final HttpServer server;
    private final Store store;
    private final Map<String, Handler> routes = new HashMap<>();

    private Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        store = Store.load("http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort());
        AccountApi.register(this);
        ShopApi.register(this);
        ContentApi.register(this);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public static Backend start(int port) {
        try {
            return new Backend(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend listening on port " + b.port());
    }

    void on(String path, Handler h) {
        routes.put(path, h);
    }

    static Ok ok(String msg, Object data) {
        return new Ok(msg, data);
    }

    /** Builds a JSON object from key/value pairs. */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** One page of a list: {totalPage, pageIndex, pageSize, list}. */
    static Map<String, Object> page(Req r, List<?> all) {
        int size = Math.max(1, r.i("pageSize", 20)), index = Math.max(1, r.i("pageIndex", 1));
        int from = Math.min(all.size(), (index - 1) * size);
        return map("totalPage", Math.max(1, (all.size() + size - 1) / size), "pageIndex", index, "pageSize", size,
                "list", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
    }

    /** DES/ECB/PKCS5 with the shared key, Base64 text outside; null when the text cannot be decoded. */
    public static String des(String text, boolean encrypt) {
        try {
            Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
            c.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(DES_KEY.getBytes(StandardCharsets.UTF_8))));
            if (encrypt) return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            return new String(c.doFinal(Base64.getDecoder().decode(text.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Req r = new Req(store, ex);
            Handler h = routes.get(path);
            if (h != null) {
                Map<String, Object> answer = map("code", SUCCESS, "msg", "操作成功", "data", null);
                try {
                    Object data;
                    synchronized (store) {
                        data = h.handle(r);
                    }
                    if (data instanceof Ok) {
                        answer.put("msg", ((Ok) data).msg);
                        data = ((Ok) data).data;
                    }
                    answer.put("data", data == null ? new HashMap<>() : data);
                } catch (Fail f) {
                    answer.put("code", f.code);
                    answer.put("msg", f.getMessage());
                    answer.put("data", new HashMap<>());
                }
                System.out.println("backend " + ex.getRequestMethod() + " " + path + " " + r.p + " -> " + answer.get("code") + " " + answer.get("msg"));
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/pages/") && store.page(path.substring(7)) != null) {
                send(ex, 200, "text/html; charset=utf-8", store.page(path.substring(7)).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/upload/") && store.uploads.containsKey(path.substring(8))) {
                byte[] photo = store.uploads.get(path.substring(8));
                send(ex, 200, photo.length > 0 && photo[0] == (byte) 0x89 ? "image/png" : "image/jpeg", photo);
            } else if (path.equals("/" + store.seed.version.get("apppath"))) {
                send(ex, 200, "application/vnd.android.package-archive", apk(store.seed.version));
            } else if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", store.placeholder);
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The package the version check offers: a zip naming its version and what is new in it. */
    private static byte[] apk(Map<String, String> version) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("version.txt"));
            zip.write((version.get("versioncode") + "\n" + version.get("appdescription")).getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String env(String name, String def) {
        String v = System.getenv(name);
        return v == null || v.isEmpty() ? def : v;
    }

    /** A parsed request: query and form fields (url-encoded or multipart), uploaded files, the caller's token. */
    static class Req {
        final Store store;
        final Map<String, String> p = new LinkedHashMap<>();
        final List<byte[]> files = new ArrayList<>();
        final String token;

        Req(Store store, HttpExchange ex) throws IOException {
            this.store = store;
            fields(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/form-data")) multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            else fields(new String(body, StandardCharsets.UTF_8));
            String t = ex.getRequestHeaders().getFirst(TOKEN_HEADER);
            token = t != null && !t.isEmpty() ? t : p.get("token");
        }

        /** A field's text ("" when absent; the app sends a null value as the text "null"). */
        String s(String k) {
            String v = p.get(k);
            return v == null || v.equals("null") ? "" : v.trim();
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The logged-in caller, or a refusal. */
        Store.User user() throws Fail {
            Store.User u = store.byToken(token);
            if (u == null) throw new Fail(REFUSED, "请先登录");
            return u;
        }

        private void fields(String s) throws IOException {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) p.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
            }
        }

        private void multipart(byte[] body, String boundary) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int cut = part.indexOf("\r\n\r\n");
                if (cut < 0) continue;
                String head = part.substring(0, cut), value = part.substring(cut + 4);
                if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
                java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                if (!name.find()) continue;
                if (head.contains("filename=")) files.add(value.getBytes(StandardCharsets.ISO_8859_1));
                else p.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
