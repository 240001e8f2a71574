// Stand-in for the common utilities' HTTP helper (com.ss.android.common.util.NetworkUtils): executePost sends the bytes
// (gzip-compressed when asked) to the url and returns the answer's body, read up to maxLength bytes. Like every request
// of the TTNet stand-in, it goes to the backend the system property "stub.backend" names (the url's path and query
// kept); without it nothing is sent.
package com.ss.android.common.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

public class NetworkUtils {

    public static String executePost(int maxLength, String url, byte[] data,
                                     com.bytedance.common.utility.NetworkUtils.CompressType compressType,
                                     String contentType) throws IOException {
        byte[] body = data != null ? data : new byte[0];
        boolean gzip = compressType == com.bytedance.common.utility.NetworkUtils.CompressType.GZIP;
        if (gzip) {
            ByteArrayOutputStream compressed = new ByteArrayOutputStream();
            try (GZIPOutputStream out = new GZIPOutputStream(compressed)) {
                out.write(body);
            }
            body = compressed.toByteArray();
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(com.bytedance.ttnet.f.redirect(url)).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            if (contentType != null) {
                connection.setRequestProperty("Content-Type", contentType);
            }
            if (gzip) {
                connection.setRequestProperty("Content-Encoding", "gzip");
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            try (InputStream in = connection.getInputStream()) {
                int n;
                while ((n = in.read(buffer)) > 0) {
                    if (maxLength > 0 && answer.size() + n > maxLength) {
                        throw new IOException("answer longer than " + maxLength + " bytes");
                    }
                    answer.write(buffer, 0, n);
                }
            }
            return new String(answer.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
