/*
 * The school server's stand-in: a small HTTP server on 127.0.0.1 that answers the app's Retrofit
 * calls (services.ApiInterface) from an in-memory store seeded from stubs/school-data.json.
 * Each call is the path /<MethodName>; its parameters come from the query string (GET) or the
 * form-encoded or multipart body (POST). One handler a call, registered by a class per module (LoginCalls,
 * HomeCalls, ...). A handler answers a String (sent as text/plain, for Call<String>), a
 * JsonElement (sent as JSON) or an Html page (the payment gateway's). Every call is recorded so that tests can check what the app sent.
 * The store's file addresses start with SERVER, which the answers carry as this server's own address; a GET of
 * such an address that no call takes is answered with the file's bytes, made from the record that names it.
 */
package schoolserver;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class SchoolServer {

    public static final String DATA_FILE = "stubs/school-data.json";

    /** Where a file address in the store begins: answers carry url() in its place. */
    public static final String SERVER = "{server}";

    /** One call's answer, read from the store; a String goes out as text, a JsonElement as JSON. */
    public interface Handler {
        Object answer(JsonObject store, Map<String, String> params);
    }

    /** A web page (the payment gateway's), sent as text/html. */
    public static final class Html {
        public final String text;

        public Html(String text) {
            this.text = text;
        }
    }

    /** A call the app made: its path without the leading slash, and its parameters. */
    public static final class RecordedCall {
        public final String path;
        public final Map<String, String> params;

        RecordedCall(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }

        @Override
        public String toString() {
            return path + " " + params;
        }
    }

    private final HttpServer mServer;
    private final JsonObject mStore;
    private final Map<String, Handler> mRoutes = new HashMap<>();
    private final List<RecordedCall> mCalls = Collections.synchronizedList(new ArrayList<>());
    private volatile boolean mGatewayPays;

    private SchoolServer(JsonObject store) throws IOException {
        mStore = store;
        LoginCalls.register(mRoutes);
        HomeCalls.register(mRoutes);
        ProfileCalls.register(mRoutes);
        FeeCalls.register(mRoutes, this);
        MessageCalls.register(mRoutes);
        ConcernCalls.register(mRoutes);
        CampusCalls.register(mRoutes);
        CampusBCalls.register(mRoutes);
        StoreCalls.register(mRoutes);
        GatePassCalls.register(mRoutes);
        LearningCalls.register(mRoutes, this);
        ExamCalls.register(mRoutes);
        VideoCalls.register(mRoutes);
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", this::handle);
    }

    /** Loads stubs/school-data.json (relative to the working directory) and starts listening. */
    public static SchoolServer start() {
        try {
            String text = new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8);
            SchoolServer server = new SchoolServer(JsonParser.parseString(text).getAsJsonObject());
            server.mServer.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("school server stand-in did not start", e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public void stop() {
        mServer.stop(0);
    }

    /** The live store: handlers read and change it, tests may read it or set it up. */
    public JsonObject store() {
        return mStore;
    }

    /** Tests only: true makes the payment gateway stand-in pay every request it is shown (it answers not paid otherwise). */
    public void setGatewayPays(boolean pays) {
        mGatewayPays = pays;
    }

    public boolean gatewayPays() {
        return mGatewayPays;
    }

    public List<RecordedCall> calls() {
        synchronized (mCalls) {
            return new ArrayList<>(mCalls);
        }
    }

    /** The last call made to a path (e.g. "GetParentLogin"), or null. */
    public RecordedCall lastCall(String path) {
        synchronized (mCalls) {
            for (int i = mCalls.size() - 1; i >= 0; i--) {
                if (mCalls.get(i).path.equals(path)) {
                    return mCalls.get(i);
                }
            }
        }
        return null;
    }

    /** The account record (under "users") with this user name, or null. */
    public JsonObject user(String userName) {
        return findUser(mStore, userName);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        // a SOAP call names its method in SOAPAction and sends its parameters in the envelope
        String soapAction = exchange.getRequestHeaders().getFirst("SOAPAction");
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        try (InputStream body = exchange.getRequestBody()) {
            byte[] bytes = body.readAllBytes();
            String text = new String(bytes, StandardCharsets.UTF_8);
            if (soapAction != null) {
                path = soapAction.substring(soapAction.lastIndexOf('/') + 1).replace("\"", "");
                Soap.parse(text, path, params);
            } else if (contentType != null && contentType.startsWith("multipart/form-data")) {
                parseMultipart(new String(bytes, StandardCharsets.ISO_8859_1), contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", ""), params);
            } else {
                parse(text, params);
            }
        }
        mCalls.add(new RecordedCall(path, params));

        Handler handler = mRoutes.get(path);
        if (handler == null && "GET".equals(exchange.getRequestMethod())) {
            byte[] file;
            synchronized (mStore) {
                file = file(mStore, filePath(path), path);
            }
            if (file != null) {
                String fileType = URLConnection.guessContentTypeFromName(path);
                send(exchange, 200, fileType != null ? fileType : "application/octet-stream", file);
                return;
            }
        }
        int status = 200;
        String type = "application/json; charset=utf-8";
        String text;
        if (handler == null) {
            status = 404;
            type = "text/plain; charset=utf-8";
            text = "No such call on the school server: /" + path;
        } else {
            try {
                Object answer;
                synchronized (mStore) {
                    answer = handler.answer(mStore, params);
                }
                if (answer instanceof String) {
                    type = "text/plain; charset=utf-8";
                    text = (String) answer;
                } else if (answer instanceof Html) {
                    type = "text/html; charset=utf-8";
                    text = ((Html) answer).text;
                } else {
                    text = new GsonBuilder().serializeNulls().create().toJson((JsonElement) answer);
                }
            } catch (RuntimeException e) {
                status = 500;
                type = "text/plain; charset=utf-8";
                text = "/" + path + " failed: " + e;
            }
        }
        text = text.replace(SERVER, url());
        if (soapAction != null && status == 200) {
            type = "text/xml; charset=utf-8";
            text = Soap.envelope(path, text);
        }
        send(exchange, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The bytes of the file at this path, made from the first record with a field that holds its address
     * (alone, or after a name and a comma): an image in a colour of the record's own, any other file the record's
     * text; null when no record names it. `wanted` is the path as filePath gives it.
     */
    private byte[] file(JsonElement element, String wanted, String path) throws IOException {
        if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                byte[] file = file(item, wanted, path);
                if (file != null) {
                    return file;
                }
            }
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> field : element.getAsJsonObject().entrySet()) {
                JsonElement value = field.getValue();
                if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()) {
                    String address = value.getAsString().substring(value.getAsString().indexOf(',') + 1);
                    if (address.startsWith(SERVER) && filePath(address.substring(SERVER.length())).equals(wanted)) {
                        return fileBytes(path, element.getAsJsonObject());
                    }
                } else {
                    byte[] file = file(value, wanted, path);
                    if (file != null) {
                        return file;
                    }
                }
            }
        }
        return null;
    }

    /** A file's path as the app asks for it: '/' for '\\', no doubled slashes, %20 as a space. */
    private static String filePath(String address) {
        return address.replace('\\', '/').replace("%20", " ").replaceAll("/+", "/").replaceFirst("^/", "");
    }

    private byte[] fileBytes(String path, JsonObject record) throws IOException {
        String name = path.toLowerCase();
        if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
            BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            int colour = record.toString().hashCode() & 0xFFFFFF;
            for (int x = 0; x < 48; x++) {
                for (int y = 0; y < 48; y++) {
                    image.setRGB(x, y, colour);
                }
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ImageIO.write(image, name.endsWith(".png") ? "png" : "jpg", bytes);
            return bytes.toByteArray();
        }
        return record.toString().replace(SERVER, url()).getBytes(StandardCharsets.UTF_8);
    }

    private static void parse(String encoded, Map<String, String> params) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /**
     * A multipart/form-data body (read as ISO-8859-1, one char a byte): each text part under its name;
     * a file part under its name as the file's name, with its size in bytes under name + "Size" ("file", "fileSize");
     * several file parts of one name give their names (and sizes) one a line.
     */
    private static void parseMultipart(String body, String boundary, Map<String, String> params) {
        for (String part : body.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headersEnd);
            String content = part.substring(headersEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = headerValue(headers, "name");
            String fileName = headerValue(headers, "filename");
            if (name == null) {
                continue;
            }
            if (fileName != null) {
                // several file parts of one name (a List<MultipartBody.Part>) are kept in order, one a line
                String file = new String(fileName.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                String size = String.valueOf(content.length());
                params.merge(name, file, (before, added) -> before + "\n" + added);
                params.merge(name + "Size", size, (before, added) -> before + "\n" + added);
            } else {
                params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    /** A Content-Disposition parameter (name="x", filename="y") of a part's headers, or null. */
    private static String headerValue(String headers, String key) {
        java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return matcher.find() ? matcher.group(1) : null;
    }

    // lookups shared by the handlers

    /** The array under a top-level key (or "section.key"), created empty when missing. */
    public static JsonArray list(JsonObject store, String key) {
        JsonObject parent = store;
        int dot = key.indexOf('.');
        if (dot > 0) {
            String section = key.substring(0, dot);
            if (!store.has(section)) {
                store.add(section, new JsonObject());
            }
            parent = store.getAsJsonObject(section);
            key = key.substring(dot + 1);
        }
        if (!parent.has(key)) {
            parent.add(key, new JsonArray());
        }
        return parent.getAsJsonArray(key);
    }

    /** The records of a list whose field has this value (compared as text). */
    public static List<JsonObject> where(JsonArray list, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : list) {
            JsonObject record = element.getAsJsonObject();
            if (record.has(field) && !record.get(field).isJsonNull() && record.get(field).getAsString().equals(value)) {
                found.add(record);
            }
        }
        return found;
    }

    /** A copy of a record without the fields that only select it (owner ids and the like). */
    public static JsonObject without(JsonObject record, String... fields) {
        JsonObject copy = record.deepCopy();
        for (String field : fields) {
            copy.remove(field);
        }
        return copy;
    }

    public static JsonObject findUser(JsonObject store, String userName) {
        if (userName == null) {
            return null;
        }
        for (JsonElement element : list(store, "users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("UserName").getAsString().equalsIgnoreCase(userName.trim())) {
                return user;
            }
        }
        return null;
    }
}
