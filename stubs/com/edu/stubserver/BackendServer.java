// Stand-in for the app's backend (not available): a plain HTTP server on this machine (127.0.0.1, a free port).
//
// start(folder) serves the JSON data of folder, one file a path: a request for /ev/feed/v1/channel_feed/ is
// answered with folder/ev/feed/v1/channel_feed.json (leading and trailing slashes dropped), whatever the method and
// host. A file named as the path itself (a recorded message file, a game package) is answered with its bytes as they
// are. A path with no file is answered 404 with {"err_no":404,"message":"no data for <path>"}.
// A file named after the path and one request field, path@name=value (such as poll@cursor=2, or a/b@id=7.json),
// answers a request to that path whose field has that value, before the path's plain file: so a polled channel's
// answers can follow the cursor that the client sends back, each message handed on once, as a channel server does.
//
// Every request is kept: its method, path and fields (query parameters, form fields, the members of a JSON object
// body, the text parts of a multipart body). A later answer reads them through placeholders in the data files:
//   ${name}            the field "name" of this request
//   ${/some/path:name} the field "name" of the last request sent to /some/path
//   "${/some/path:*}"  (quoted, as a whole JSON value) a JSON array of all the field sets sent to /some/path, oldest
//                      first: so after POST /x with fields, a GET /y whose file reads {"items":"${/x:*}"} lists them
// A path with no file that was posted to before is answered with the fields of its last request as a JSON object.
//
// start also sets the system property "stub.backend" to the server's URL: the stand-in TTNet client
// (com.bytedance.ttnet.f) sends every request of the app there, whatever host the code names. stop() clears it.
package com.edu.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {
    /** the system property the stand-in client reads */
    public static final String BACKEND_PROPERTY = "stub.backend";

    private static final Pattern QUOTED_ALL = Pattern.compile("\"\\$\\{(/[^}:]*):\\*}\"");
    private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{(?:(/[^}:]*):)?([^}]+)}");
    private static final Gson GSON = new Gson();

    private static HttpServer server;
    private static File data;
    private static final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());

    private BackendServer() {
    }

    /** one request as the server kept it */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> fields;

        Request(String method, String path, Map<String, String> fields) {
            this.method = method;
            this.path = path;
            this.fields = Collections.unmodifiableMap(fields);
        }

        @Override
        public String toString() {
            return method + " " + path + " " + fields;
        }
    }

    /** serves folder's data; returns the base URL, http://127.0.0.1:port */
    public static synchronized String start(File folder) throws IOException {
        if (server != null) {
            stop();
        }
        data = folder;
        requests.clear();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", BackendServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty(BACKEND_PROPERTY, url);
        return url;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        System.clearProperty(BACKEND_PROPERTY);
    }

    /** the requests received so far, oldest first */
    public static List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** the requests received so far for path (slashes at either end do not count) */
    public static List<Request> requests(String path) {
        List<Request> matching = new ArrayList<>();
        for (Request request : requests()) {
            if (trim(request.path).equals(trim(path))) {
                matching.add(request);
            }
        }
        return matching;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            Map<String, String> fields = new LinkedHashMap<>();
            parsePairs(exchange.getRequestURI().getRawQuery(), fields);
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            parseBody(type, body, fields);
            Request request = new Request(exchange.getRequestMethod(), path, fields);

            File raw = dataFile(path, "", fields);
            if (raw.isFile()) {
                requests.add(request);
                byte[] bytes = Files.readAllBytes(raw.toPath());
                exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
                return;
            }
            File file = dataFile(path, ".json", fields);
            int status = 200;
            String answer;
            if (file.isFile()) {
                answer = fill(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), request);
            } else {
                Request last = last(path);
                if (last != null && !last.fields.isEmpty()) {
                    answer = GSON.toJson(last.fields);
                } else {
                    status = 404;
                    JsonObject error = new JsonObject();
                    error.addProperty("err_no", 404);
                    error.addProperty("message", "no data for " + path);
                    answer = error.toString();
                }
            }
            requests.add(request);

            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (RuntimeException e) {
            byte[] bytes = ("{\"err_no\":500,\"message\":" + GSON.toJson(String.valueOf(e)) + "}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } finally {
            exchange.close();
        }
    }

    /** path's data file, ending in suffix: path@name=value for one of the request's fields, else path's own */
    private static File dataFile(String path, String suffix, Map<String, String> fields) {
        for (Map.Entry<String, String> field : fields.entrySet()) {
            File file = new File(data, trim(path) + "@" + field.getKey() + "=" + field.getValue() + suffix);
            if (file.isFile()) {
                return file;
            }
        }
        return new File(data, trim(path) + suffix);
    }

    /** the data file's text with its placeholders filled in */
    private static String fill(String text, Request request) {
        Matcher all = QUOTED_ALL.matcher(text);
        StringBuffer out = new StringBuffer();
        while (all.find()) {
            List<Map<String, String>> sets = new ArrayList<>();
            for (Request earlier : requests(all.group(1))) {
                sets.add(earlier.fields);
            }
            all.appendReplacement(out, Matcher.quoteReplacement(GSON.toJson(sets)));
        }
        all.appendTail(out);

        Matcher one = PLACEHOLDER.matcher(out.toString());
        StringBuffer filled = new StringBuffer();
        while (one.find()) {
            Request source = one.group(1) == null ? request : last(one.group(1));
            String value = source == null ? null : source.fields.get(one.group(2));
            String json = GSON.toJson(value == null ? "" : value);
            one.appendReplacement(filled, Matcher.quoteReplacement(json.substring(1, json.length() - 1)));
        }
        one.appendTail(filled);
        return filled.toString();
    }

    private static Request last(String path) {
        List<Request> matching = requests(path);
        return matching.isEmpty() ? null : matching.get(matching.size() - 1);
    }

    private static void parseBody(String type, byte[] body, Map<String, String> fields) {
        if (body.length == 0 || type == null) {
            return;
        }
        String text = new String(body, StandardCharsets.UTF_8);
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parsePairs(text, fields);
        } else if (type.startsWith("application/json")) {
            JsonElement json = JsonParser.parseString(text);
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                    JsonElement value = entry.getValue();
                    fields.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
                }
            }
        } else if (type.startsWith("multipart/form-data")) {
            Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (!boundary.find()) {
                return;
            }
            for (String part : text.split(Pattern.quote("--" + boundary.group(1)))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                if (!name.find()) {
                    continue;
                }
                String value = part.substring(split + 4);
                if (value.endsWith("\r\n")) {
                    value = value.substring(0, value.length() - 2);
                }
                Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                fields.put(name.group(1), fileName.find() ? fileName.group(1) : value);
            }
        }
    }

    private static void parsePairs(String text, Map<String, String> fields) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            try {
                fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }

    private static String trim(String path) {
        String trimmed = path;
        while (trimmed.startsWith("/")) {
            trimmed = trimmed.substring(1);
        }
        while (trimmed.endsWith("/")) {
            trimmed = trimmed.substring(0, trimmed.length() - 1);
        }
        return trimmed;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
