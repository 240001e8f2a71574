// Stand-in for the common utilities' NetworkUtils (com.ss.android.common.util.NetworkUtils), which adds requests to the
// baselib's NetworkUtils: executePost posts bytes (compressed as asked) with a content type and returns the answer's
// text, at most maxLength characters; a non-2xx answer throws.
package com.ss.android.common.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPOutputStream;

public class NetworkUtils extends com.bytedance.common.utility.NetworkUtils {
    public static String executePost(int maxLength, String url, byte[] data, CompressType compressType,
                                     String contentType) throws IOException {
        byte[] body = data != null ? data : new byte[0];
        String encoding = null;
        if (compressType == CompressType.GZIP || compressType == CompressType.DEFLATER) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            try (OutputStream out = compressType == CompressType.GZIP
                    ? new GZIPOutputStream(buffer) : new DeflaterOutputStream(buffer)) {
                out.write(body);
            }
            body = buffer.toByteArray();
            encoding = compressType == CompressType.GZIP ? "gzip" : "deflate";
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (contentType != null) connection.setRequestProperty("Content-Type", contentType);
            if (encoding != null) connection.setRequestProperty("Content-Encoding", encoding);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) throw new IOException("HTTP " + code + " for " + url);
            StringBuilder text = new StringBuilder();
            try (InputStream in = connection.getInputStream();
                 Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                char[] chunk = new char[4096];
                int read;
                while ((read = reader.read(chunk)) != -1 && (maxLength <= 0 || text.length() < maxLength)) {
                    text.append(chunk, 0, read);
                }
            }
            return maxLength > 0 && text.length() > maxLength ? text.substring(0, maxLength) : text.toString();
        } finally {
            connection.disconnect();
        }
    }
}
