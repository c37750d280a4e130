package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * STAND-IN for the company server (upload.php): not the real server, only what the app needs of
 * it on this machine. It answers the app's API calls (form fields "module" and "json") from the
 * data file standin/server-data.json (devices, areas with their zones, events, users, cars) and
 * stores photo uploads (multipart, file field "file" plus parameters) in an uploads directory.
 * Run: {@code java -cp <classes and jackson> standin.CompanyServer [port]}.
 */
public class CompanyServer {

    public static final String URL_PROPERTY = "obchodzka.server.url";
    public static final String UPLOADS_PROPERTY = "obchodzka.server.uploads";

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final JsonNode data;
    private final File uploads;
    private final AtomicInteger ids = new AtomicInteger(100);

    private CompanyServer(File uploads) throws IOException {
        try (InputStream in = CompanyServer.class.getResourceAsStream("server-data.json")) {
            this.data = MAPPER.readTree(in);
        }
        this.uploads = uploads;
    }

    /** Starts the server on an ephemeral port unless the URL property already names one. */
    public static synchronized String ensureStarted() {
        if (System.getProperty(URL_PROPERTY) == null) {
            try {
                File uploads = Files.createTempDirectory("obchodzka-uploads").toFile();
                String url = start(0, uploads);
                System.setProperty(UPLOADS_PROPERTY, uploads.getAbsolutePath());
                System.setProperty(URL_PROPERTY, url);
            } catch (IOException e) {
                throw new IllegalStateException("server stand-in did not start", e);
            }
        }
        return System.getProperty(URL_PROPERTY);
    }

    public static void main(String[] args) throws IOException {
        File uploads = Files.createTempDirectory("obchodzka-uploads").toFile();
        String url = start(args.length > 0 ? Integer.parseInt(args[0]) : 8888, uploads);
        System.out.println(url);
        System.out.println("uploads: " + uploads.getAbsolutePath());
    }

    private static String start(int port, File uploads) throws IOException {
        final CompanyServer server = new CompanyServer(uploads);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/upload.php", server::handle);
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/upload.php";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        byte[] body = readAll(exchange.getRequestBody());
        byte[] answer;
        if (!"POST".equals(exchange.getRequestMethod())) {
            answer = "POST only".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(405, answer.length);
        } else if (contentType.startsWith("multipart/form-data")) {
            String name = storeUpload(body, contentType.substring(contentType.indexOf("boundary=") + 9));
            answer = ("stored " + name).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
        } else {
            Map<String, String> form = new LinkedHashMap<>();
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            answer = MAPPER.writeValueAsBytes(answer(MAPPER.readTree(form.get("json"))));
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
        }
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /** The envelope for one API call: status, error_msg, time and the function's response. */
    private ObjectNode answer(JsonNode request) {
        ObjectNode envelope = MAPPER.createObjectNode();
        String error = null;
        ObjectNode response = MAPPER.createObjectNode();
        String function = request.path("function").asText();
        JsonNode device = find(data.get("devices"), "deviceID", request.path("device").path("deviceID").asText());
        JsonNode requestData = request.path("data");
        String tag = requestData.path("zona").path("nfcTagText").asText();
        switch (function) {
            case "GetSettings":
                if (device == null) {
                    error = "Zariadenie nie je registrované";
                    break;
                }
                response.set("settings", device.get("settings"));
                ArrayNode zony = response.putArray("zony");
                for (JsonNode areaId : device.get("areas")) {
                    zony.addAll(zones(find(data.get("areas"), "id", areaId.asText())));
                }
                ArrayNode udalosti = response.putArray("udalosti");
                for (JsonNode udalostId : device.get("udalosti")) {
                    udalosti.add(find(data.get("udalosti"), "id", udalostId.asText()));
                }
                break;
            case "GetUserLoginNfc":
            case "SetUserLogout":
            case "SetUserLogoutNfc":
                JsonNode user = requestData.path("user");
                JsonNode known = "GetUserLoginNfc".equals(function)
                        ? find(data.get("users"), "nfcTagText", user.path("nfcTagText").asText())
                        : user.has("id") ? find(data.get("users"), "id", user.get("id").asText())
                        : find(data.get("users"), "nfcTagText", user.path("nfcTagText").asText());
                if (known == null) {
                    error = "Neznámy používateľ";
                } else {
                    response.set("user", known);
                }
                break;
            case "GetAreaByNfc":
            case "GetZoneByNfc":
                JsonNode area = null;
                for (JsonNode candidate : data.get("areas")) {
                    boolean holds = "GetAreaByNfc".equals(function)
                            ? tag.equals(candidate.get("nfcTagText").asText())
                            : find(candidate.get("zony"), "zonaNfcTagText", tag) != null;
                    if (holds) {
                        area = candidate;
                    }
                }
                if (area == null) {
                    error = "Neznámy NFC tag: " + tag;
                    break;
                }
                response.put("areaZonaActivityId", newId());
                ObjectNode areaNode = response.putObject("area");
                areaNode.set("id", area.get("id"));
                areaNode.set("nazov", area.get("nazov"));
                areaNode.set("zony", zones(area));
                break;
            case "SetZoneActivityByNfc":
            case "SetObchodzkaByNfc":
                JsonNode zona = requestData.path("zona");
                String zoneTag = "SetZoneActivityByNfc".equals(function) ? zona.path("zonaNfcTagText").asText() : tag;
                if (zoneWithTag(zoneTag) == null) {
                    error = "Neznámy NFC tag zóny: " + zoneTag;
                } else if ("SetZoneActivityByNfc".equals(function)) {
                    response.put("zonaActivityId", newId());
                    response.set("zona", zona);
                } else {
                    response.put("rowId", newId());
                }
                break;
            case "GetCarByVstupkaNfc":
                JsonNode car = find(data.get("cars"), "nfcTagText", requestData.path("car").path("nfcTagText").asText());
                if (car == null) {
                    error = "Neznáma vstupka";
                } else {
                    response.set("car", car);
                }
                break;
            case "GetUpdateApk":
            case "GetApkVersion":
                if (device == null) {
                    error = "Zariadenie nie je registrované";
                    break;
                }
                ObjectNode install = response.putObject("GetUpdateApk".equals(function) ? "update" : "upgrade");
                for (String field : Arrays.asList("objectId", "mobilId", "appRole")) {
                    install.set(field, device.get("settings").get(field));
                }
                install.setAll((ObjectNode) device.get("apk"));
                break;
            default:
                error = "Neznáma funkcia: " + function;
        }
        envelope.put("status", error == null ? "OK" : "Error");
        envelope.put("error_msg", error);
        envelope.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        if (error == null) {
            envelope.set("response", response);
        }
        return envelope;
    }

    /** The area's zones as the app's Zone objects carry them. */
    private ArrayNode zones(JsonNode area) {
        ArrayNode zones = MAPPER.createArrayNode();
        for (JsonNode zone : area.get("zony")) {
            ObjectNode flat = zones.addObject();
            flat.set("zonaAreaId", zone.get("zonaAreaId"));
            flat.set("zonaId", zone.get("zonaId"));
            flat.set("areaObjectId", area.get("objectId"));
            flat.set("areaId", area.get("id"));
            flat.set("zonaNazov", zone.get("zonaNazov"));
            flat.set("zonaNfcTagText", zone.get("zonaNfcTagText"));
            flat.set("areaNazov", area.get("nazov"));
            flat.set("areaNfcTagText", area.get("nfcTagText"));
        }
        return zones;
    }

    private JsonNode zoneWithTag(String tag) {
        for (JsonNode area : data.get("areas")) {
            JsonNode zone = find(area.get("zony"), "zonaNfcTagText", tag);
            if (zone != null) {
                return zone;
            }
        }
        return null;
    }

    private static JsonNode find(JsonNode list, String field, String value) {
        for (JsonNode item : list) {
            if (item.has(field) && item.get(field).asText().equals(value)) {
                return item;
            }
        }
        return null;
    }

    private String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    /**
     * Splits the multipart body on its boundary: the file part goes to "n-filename", the text
     * parameters to "n.json". Returns the stored file's name.
     */
    private String storeUpload(byte[] body, String boundary) throws IOException {
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        String number = newId();
        Map<String, String> parameters = new LinkedHashMap<>();
        String stored = null;
        // The body starts with "--boundary"; a leading CRLF makes every delimiter look alike.
        byte[] text = new byte[body.length + 2];
        text[0] = '\r';
        text[1] = '\n';
        System.arraycopy(body, 0, text, 2, body.length);
        int start = indexOf(text, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length + 2; // skips the CRLF (or "--" at the end)
            int next = indexOf(text, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(text, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            String headers = new String(text, partStart, headersEnd - partStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(text, headersEnd + 4, next);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName != null) {
                stored = number + "-" + new File(fileName).getName();
                Files.write(new File(uploads, stored).toPath(), content);
                parameters.put(name, stored);
            } else {
                parameters.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
        MAPPER.writerWithDefaultPrettyPrinter().writeValue(new File(uploads, number + ".json"), parameters);
        return stored;
    }

    private static String attribute(String headers, String attribute) {
        String key = " " + attribute + "=\"";
        int at = headers.indexOf(key);
        return at < 0 ? null : headers.substring(at + key.length(), headers.indexOf('"', at + key.length()));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
