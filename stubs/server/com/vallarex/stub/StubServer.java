// Stand-in for the app's content server (not available here): serves stubs/data over HTTP.
package com.vallarex.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    public static HttpServer start(int port, File dataDir) throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress(port), 0);
        s.createContext("/", ex -> {
            try {
                handle(ex, dataDir);
            } finally {
                ex.close();
            }
        });
        s.setExecutor(Executors.newCachedThreadPool());
        s.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        HttpServer s = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("stand-in server on port " + s.getAddress().getPort() + " serving " + args[1]);
    }

    static void handle(HttpExchange ex, File dir) throws IOException {
        String path = ex.getRequestURI().getPath();
        String host = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        if (path.equals("/search")) {
            String w = param(ex, "word");
            List<String> hits = new ArrayList<>();
            for (String v : videos(dir)) if (field(v, "title").contains(w)) hits.add(v);
            send(ex, 200, "application/json; charset=utf-8", ("[" + String.join(",\n", hits) + "]").replace("{server}", host).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.equals("/favorite")) {
            String id = param(ex, "itemId");
            boolean ok = videos(dir).stream().anyMatch(v -> field(v, "itemId").equals(id));
            send(ex, ok ? 200 : 404, "application/json; charset=utf-8", ok ? "{}".getBytes() : new byte[0]);
            return;
        }
        File f = new File(dir, path);
        if (path.contains("..") || !f.isFile()) {
            send(ex, 404, "text/plain", new byte[0]);
        } else if (path.endsWith(".json")) {
            String t = Files.readString(f.toPath()).replace("{server}", host);
            send(ex, 200, "application/json; charset=utf-8", t.getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "application/octet-stream", Files.readAllBytes(f.toPath()));
        }
    }

    static String param(HttpExchange ex, String name) {
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) for (String kv : q.split("&")) {
            String[] p = kv.split("=", 2);
            if (p[0].equals(name)) return URLDecoder.decode(p.length > 1 ? p[1] : "", StandardCharsets.UTF_8);
        }
        return "";
    }

    static List<String> videos(File dir) throws IOException {
        List<String> out = new ArrayList<>();
        File[] fs = new File(dir, "channel").listFiles((d, n) -> n.endsWith(".json"));
        if (fs == null) return out;
        Arrays.sort(fs);
        for (File f : fs) for (String l : Files.readAllLines(f.toPath())) {
            l = l.trim();
            if (l.startsWith("{")) out.add(l.endsWith(",") ? l.substring(0, l.length() - 1) : l);
        }
        return out;
    }

    static String field(String obj, String name) {
        Matcher m = Pattern.compile("\"" + name + "\":\"([^\"]*)\"").matcher(obj);
        return m.find() ? m.group(1) : "";
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }
}
