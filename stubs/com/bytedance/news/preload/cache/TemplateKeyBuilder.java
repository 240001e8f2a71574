// Stand-in for the preload cache's key and stream helpers (com.bytedance.news.preload.cache.TemplateKeyBuilder),
// outside code that can't be had: the lower-case hex text of a digest (CacheKeyFactory's keys), a quiet close, a
// media type from a Content-Type value, a template record's cache key, a request's headers, a string as a UTF-8
// stream, response headers as a map, and the cache's debug log (a line to LogFacade while Config.debug is on).
package com.bytedance.news.preload.cache;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.ss.logging.LogFacade;

import okhttp3.Headers;
import okhttp3.MediaType;

public final class TemplateKeyBuilder {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private TemplateKeyBuilder() {
    }

    public static void log(String tag, String msg) {
        if (Config.debug) {
            LogFacade.logInfo(tag, msg);
        }
    }

    public static String toHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            chars[i * 2] = HEX[(bytes[i] >> 4) & 0xf];
            chars[i * 2 + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(chars);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /** The cache key text of a template record: its template id, tag and key, joined by '_'. */
    public static String build(String templateId, String tag, String key) {
        return templateId + "_" + tag + "_" + key;
    }

    /** A request's headers as OkHttp's. */
    public static Headers toHeaders(Map<String, String> headers) {
        return Headers.of(headers);
    }

    public static MediaType parseMediaType(String contentType) {
        return MediaType.parse(contentType);
    }

    public static InputStream toInputStream(String content) {
        return new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8));
    }

    /** One value a name (the last one given). */
    public static Map<String, String> toMap(Headers headers) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < headers.size(); i++) {
            map.put(headers.name(i), headers.value(i));
        }
        return map;
    }
}
