/*
 * Stand-in for the app's backend server, written from the app's callers. It serves on 127.0.0.1:
 *   POST|GET /gateway.action?command=<action>   form-urlencoded params (or query params), JSON reply
 *   POST /uploadAvatar.action, /uploadOnePic.action, /uploadPics.action, /uploadVideo.action,
 *        /uploadChatPic.action, /uploadChatVideo.action   multipart uploads
 *   GET  /files/<name>     uploaded files       GET /static/<name>.png   placeholder images
 *   GET  /page/<name>.html web pages (help, contact, protocol, privacy, share)
 *   GET  /test/smsCode?mobilePhone=...   the last SMS code sent to a phone (stands in for the SMS gateway)
 * and the chat websocket ws://127.0.0.1:<wsPort>/wsfront (ChatSocket).
 *
 * In-process: StubServer s = StubServer.start(0); s.port(); s.smsCode(phone); s.stop();
 * Alone:      java -cp <test classes and dependencies> stubserver.StubServer [port [wsPort]]
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    public static final String IM_SERVER_NAME = "wsfront";

    private static final String[] UPLOADS = {"uploadAvatar", "uploadOnePic", "uploadPics", "uploadVideo",
            "uploadChatPic", "uploadChatVideo"};

    private final Backend backend;
    private final HttpServer http;
    private final ExecutorService executor;
    private final ChatSocket chat;
    private final File fileDir;
    private final Map<String, byte[]> images = new HashMap<>();
    private int fileSeq;

    private StubServer(int port, int wsPort) throws IOException {
        backend = new Backend(loadData());
        fileDir = Files.createTempDirectory("stubserver-files").toFile();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stub-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        try {
            chat = new ChatSocket(backend, wsPort, "/" + IM_SERVER_NAME);
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        backend.socket = chat;
        backend.serve(baseUrl(), chat.port(), IM_SERVER_NAME);
        http.start();
    }

    /** Starts the server on the given port (0: a free port) and the chat socket on a free port. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port, 0);
    }

    public static StubServer start(int port, int wsPort) throws IOException {
        return new StubServer(port, wsPort);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public int wsPort() {
        return chat.port();
    }

    /** http://127.0.0.1:<port> */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** The last SMS code sent to the phone, or null. */
    public String smsCode(String mobilePhone) {
        return backend.smsCode(mobilePhone);
    }

    /** The contents of the error reports the app sent (log@reportAppLog), oldest first. */
    public java.util.List<String> appLogs() {
        return backend.appLogContents();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        chat.stop();
        File[] files = fileDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        fileDir.delete();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 10080;
        int wsPort = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        StubServer s = start(port, wsPort);
        System.out.println("stub server: " + s.baseUrl() + "  chat: ws://127.0.0.1:" + s.wsPort() + "/" + IM_SERVER_NAME);
        System.out.println("port " + s.port());
    }

    // ------------------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.equals("/gateway.action")) {
                Map<String, String> p = form(ex.getRequestURI().getRawQuery());
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                byte[] body = Media.readAll(ex.getRequestBody());
                if (type == null || !type.startsWith("multipart/")) {
                    p.putAll(form(new String(body, StandardCharsets.UTF_8)));
                }
                String command = p.remove("command");
                JSONObject reply = backend.call(command, p);
                System.out.println("[stub-server] " + command + " -> state " + reply.getIntValue("state"));
                send(ex, 200, "application/json; charset=utf-8", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith(".action") && isUpload(path.substring(1, path.length() - 7))) {
                String kind = path.substring(1, path.length() - 7);
                upload(ex, kind);
            } else if (path.startsWith("/files/") && ex.getRequestMethod().equals("GET")) {
                File f = new File(fileDir, path.substring(7));
                if (path.substring(7).contains("/") || !f.isFile()) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, mimeType(f.getName()), Files.readAllBytes(f.toPath()));
                }
            } else if (path.startsWith("/static/") && path.endsWith(".png")) {
                byte[] png;
                synchronized (images) {
                    png = images.computeIfAbsent(path, k -> Media.placeholderPng(k, 320, 180));
                }
                send(ex, 200, "image/png", png);
            } else if (path.startsWith("/page/") && path.endsWith(".html")) {
                String body = backend.page(path.substring(6, path.length() - 5));
                if (body == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>";
                    send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.equals("/test/smsCode")) {
                String phone = form(ex.getRequestURI().getRawQuery()).get("mobilePhone");
                String code = phone == null ? null : backend.smsCode(phone);
                JSONObject reply = code == null ? Backend.reply(0, Backend.msg("没有发给该手机号的验证码"))
                        : Backend.reply(1, Backend.obj("mobilePhone", phone, "code", code));
                send(ex, 200, "application/json; charset=utf-8", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            byte[] body = Backend.reply(0, Backend.msg("服务器错误: " + e)).toJSONString().getBytes(StandardCharsets.UTF_8);
            send(ex, 500, "application/json; charset=utf-8", body);
        }
    }

    /** Stores each file part under a new name and answers with the URLs this server serves. */
    private void upload(HttpExchange ex, String kind) throws IOException {
        byte[] body = Media.readAll(ex.getRequestBody());
        List<Media.Part> parts = Media.parseMultipart(ex.getRequestHeaders().getFirst("Content-Type"), body);
        List<String> urls = new ArrayList<>();
        List<Integer> durations = new ArrayList<>();
        if (backend.uploader(parts) == null) {
            parts = new ArrayList<>(); // nothing is stored without a session; upload() refuses it
        }
        for (Media.Part part : parts) {
            if (part.filename == null) {
                continue;
            }
            String safe = part.filename.replaceAll("[^A-Za-z0-9._-]", "_");
            String name;
            synchronized (this) {
                name = (++fileSeq) + "_" + safe;
            }
            Files.write(new File(fileDir, name).toPath(), part.data);
            urls.add(baseUrl() + "/files/" + name);
            durations.add(Media.mp4DurationSeconds(part.data));
        }
        JSONObject reply = backend.upload(kind, parts, urls, durations);
        System.out.println("[stub-server] " + kind + " (" + urls.size() + " files) -> state " + reply.getIntValue("state"));
        send(ex, 200, "application/json; charset=utf-8", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static boolean isUpload(String kind) {
        for (String u : UPLOADS) {
            if (u.equals(kind)) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, String> form(String raw) throws UnsupportedEncodingException {
        Map<String, String> p = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return p;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } else if (!pair.isEmpty()) {
                p.put(URLDecoder.decode(pair, "UTF-8"), "");
            }
        }
        return p;
    }

    private static String mimeType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".webp")) return "image/webp";
        if (n.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * data.json: from the system property stubserver.data (a path), else from the class path
     * (stubserver/data.json), else from stubs/server/stubserver/data.json under the working directory.
     */
    private static JSONObject loadData() throws IOException {
        String path = System.getProperty("stubserver.data");
        if (path == null) {
            try (InputStream in = StubServer.class.getResourceAsStream("data.json")) {
                if (in != null) {
                    return JSON.parseObject(new String(Media.readAll(in), StandardCharsets.UTF_8));
                }
            }
            path = "stubs/server/stubserver/data.json";
        }
        return JSON.parseObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
    }
}
