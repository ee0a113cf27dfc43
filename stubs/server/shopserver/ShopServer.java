package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the shop API server (appapi/index.php), which can't be had: one path
 * /appapi/index.php?act=..&op=.. on 127.0.0.1 and a free port, answered from an in-memory copy of
 * stubs/server/seed.json. Each area registers its ops in its own class named shopserver.*Ops with a
 * {@code static void register(ShopServer)} (see {@link LoginOps}); such classes are found on start.
 * On /pic/<name> it serves the pictures it answers by URL: each kept upload, and for any other name
 * (the seed names its pictures, e.g. "goods_1.jpg") a placeholder of one colour made from the name.
 */
public class ShopServer {

    public static final String PATH = "/appapi/index.php";
    public static final String PICS = "/pic/";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();   // key -> member_id
    private final Map<String, Upload> uploads = new HashMap<>();    // URL -> file
    private final JsonObject state;
    private JsonObject device;                                      // member of the app's latest keyed request
    private HttpServer http;
    private ExecutorService executor;
    private int uploadCount;

    private ShopServer(JsonObject state) {
        this.state = state;
        for (String area : areas()) {
            try {
                Class.forName("shopserver." + area).getMethod("register", ShopServer.class).invoke(null, this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot register " + area, e);
            }
        }
    }

    /** The names of the area classes (shopserver.*Ops), found next to this class, so areas register themselves. */
    private static List<String> areas() {
        List<String> names = new ArrayList<>();
        try {
            URL dir = ShopServer.class.getResource("");
            if ("jar".equals(dir.getProtocol())) {
                JarURLConnection connection = (JarURLConnection) dir.openConnection();
                connection.setUseCaches(false);                           // a private copy, closed below
                try (JarFile jar = connection.getJarFile()) {
                    jar.stream().map(JarEntry::getName).filter(n -> n.startsWith("shopserver/"))
                            .forEach(n -> names.add(n.substring("shopserver/".length())));
                }
            } else {
                String[] files = new File(dir.toURI()).list();
                names.addAll(Arrays.asList(files));
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("cannot list the areas", e);
        }
        names.removeIf(n -> !n.matches("[A-Za-z0-9_]+Ops\\.class"));
        names.replaceAll(n -> n.substring(0, n.length() - ".class".length()));
        Collections.sort(names);
        return names;
    }

    public static ShopServer start() {
        return start("stubs/server/seed.json");
    }

    /** Loads a fresh copy of the seed at seedPath and starts listening. */
    public static ShopServer start(String seedPath) {
        try (Reader reader = Files.newBufferedReader(Path.of(seedPath), StandardCharsets.UTF_8)) {
            ShopServer server = new ShopServer(JsonParser.parseReader(reader).getAsJsonObject());
            server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.executor = Executors.newCachedThreadPool();
            server.http.setExecutor(server.executor);
            server.http.createContext(PATH, server::serve);
            server.http.createContext(PICS, server::picture);
            server.pictures(server.state);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the shop server", e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + PATH;
    }

    /** The URL of the picture of that name, as this server serves it. */
    public String pic(String name) {
        return "http://127.0.0.1:" + http.getAddress().getPort() + PICS + name;
    }

    /** Turns each picture name in the seed state ("goods_1.jpg") into its URL. */
    private JsonElement pictures(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) field.setValue(pictures(field.getValue()));
        } else if (e.isJsonArray()) {
            for (int i = 0; i < e.getAsJsonArray().size(); i++) e.getAsJsonArray().set(i, pictures(e.getAsJsonArray().get(i)));
        } else if (e.isJsonPrimitive() && e.getAsString().matches("[\\w.-]+\\.(jpg|png)")) {
            return new JsonPrimitive(pic(e.getAsString()));
        }
        return e;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Registers an op anyone may call. */
    public void on(String act, String op, Handler handler) {
        handlers.put(act + "/" + op, handler);
    }

    /** The handler of an op, which a test may wrap and register again with {@link #on}. */
    public Handler handler(String act, String op) {
        return handlers.get(act + "/" + op);
    }

    /** Registers an op that needs a logged-in member; without a valid "key" it answers "请登录". */
    public void memberOn(String act, String op, Handler handler) {
        on(act, op, request -> {
            if (request.member() == null) {
                throw new Fail("请登录");
            }
            return handler.handle(request);
        });
    }

    // ---- state, for the handlers (they run one at a time) ----

    /** The whole in-memory state: top-level keys per kind ("members", ...). */
    public JsonObject state() {
        return state;
    }

    /** The list of one kind, created empty when the seed has none. */
    public JsonArray list(String kind) {
        if (!state.has(kind)) {
            state.add(kind, new JsonArray());
        }
        return state.getAsJsonArray(kind);
    }

    /** The first object of the kind whose field equals value, or null. */
    public JsonObject find(String kind, String field, String value) {
        for (JsonElement e : list(kind)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** One more than the largest numeric id in the field of the kind. */
    public String nextId(String kind, String field) {
        long max = 0;
        for (JsonElement e : list(kind)) {
            JsonObject o = e.getAsJsonObject();
            try {
                max = Math.max(max, Long.parseLong(o.get(field).getAsString()));
            } catch (RuntimeException ignored) {
                // not numeric
            }
        }
        return String.valueOf(max + 1);
    }

    /** The member of the app's latest keyed request, for ops whose own "key" parameter replaces the session key (goods_list keeps its search history). */
    public JsonObject deviceMember() {
        return device;
    }

    /** Opens a session for the member and returns its new key. */
    public String login(JsonObject member) {
        String key = UUID.randomUUID().toString().replace("-", "");
        sessions.put(key, member.get("member_id").getAsString());
        return key;
    }

    /** Keeps an uploaded file and returns the URL it is served at, which names it from then on. */
    public String saveUpload(Upload file) {
        String url = pic("upload_" + (++uploadCount) + "_" + file.fileName());
        uploads.put(url, file);
        return url;
    }

    public Upload upload(String url) {
        return uploads.get(url);
    }

    // ---- HTTP ----

    private void serve(HttpExchange exchange) throws IOException {
        JsonObject answer;
        int status = 200;
        try {
            Map<String, String> query = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), query);
            Request request = new Request(this, query.getOrDefault("act", ""), query.getOrDefault("op", ""));
            request.params.putAll(query);
            request.query.putAll(query);
            byte[] body = exchange.getRequestBody().readAllBytes();
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (type.toLowerCase().startsWith("multipart/form-data")) {
                parseMultipart(body, type, request);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), request.params);
            }
            answer = answer(request);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            answer = error(String.valueOf(e));
        }
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A kept upload's bytes, or for any other name a PNG of one colour made from the name. */
    private void picture(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(PICS.length());
        Upload upload;
        synchronized (state) {
            upload = uploads.get(pic(name));
        }
        byte[] bytes;
        if (upload != null) {
            bytes = upload.bytes();
        } else {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.35f, 0.9f));
            g.fillRect(0, 0, 64, 64);
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            bytes = png.toByteArray();
        }
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject answer(Request request) {
        synchronized (state) {
            Handler handler = handlers.get(request.act + "/" + request.op);
            if (handler == null) {
                return error("未知操作 " + request.act + "/" + request.op);
            }
            String memberId = sessions.get(request.param("key"));
            request.member = memberId == null ? null : find("members", "member_id", memberId);
            if (request.member != null) device = request.member;
            try {
                JsonElement datas = handler.handle(request);
                JsonObject answer = new JsonObject();
                answer.addProperty("code", 200);
                answer.add("datas", datas);
                answer.addProperty("hasmore", request.hasmore);
                answer.addProperty("page_total", request.pageTotal);
                return answer;
            } catch (Fail fail) {
                return error(fail.getMessage());
            }
        }
    }

    private static JsonObject error(String text) {
        JsonObject datas = new JsonObject();
        datas.addProperty("error", text);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 400);
        answer.add("datas", datas);
        return answer;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            if (!name.isEmpty()) {
                into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** Text parts become parameters, file parts uploaded files. */
    private static void parseMultipart(byte[] body, String type, Request request) {
        Matcher m = BOUNDARY.matcher(type);
        if (!m.find()) {
            return;
        }
        byte[] delimiter = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 2 > body.length || (body[start] == '-' && body[start + 1] == '-')) {
                break;                                                  // closing delimiter
            }
            int headersEnd = indexOf(body, headerEnd, start);
            int next = indexOf(body, delimiter, start);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, next - 2));  // minus CRLF
            Matcher name = NAME.matcher(headers);
            Matcher fileName = FILE_NAME.matcher(headers);
            if (name.find()) {
                if (fileName.find()) {
                    request.files.put(name.group(1), new Upload(name.group(1), fileName.group(1), content));
                } else {
                    request.params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] target, int from) {
        outer:
        for (int i = from; i <= data.length - target.length; i++) {
            for (int j = 0; j < target.length; j++) {
                if (data[i + j] != target[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
