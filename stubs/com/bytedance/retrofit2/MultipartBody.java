// Part of the stand-in for the client fork com.bytedance.retrofit2 (not served): the multipart/form-data body of
// a @Multipart method, one part per @Part / @PartMap entry.
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.d.h;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

final class MultipartBody implements h {
    private final String boundary = UUID.randomUUID().toString();
    private final List<Object[]> parts;

    /** parts: {name, h} pairs */
    MultipartBody(List<Object[]> parts) {
        this.parts = parts;
    }

    @Override
    public String c() {
        return null;
    }

    @Override
    public String d() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public long b() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            a(out);
        } catch (IOException e) {
            return -1;
        }
        return out.size();
    }

    @Override
    public void a(OutputStream out) throws IOException {
        for (Object[] part : parts) {
            String name = (String) part[0];
            h body = (h) part[1];
            StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                    .append("Content-Disposition: form-data; name=\"").append(name).append('"');
            if (body.c() != null) {
                head.append("; filename=\"").append(body.c()).append('"');
            }
            head.append("\r\nContent-Type: ").append(body.d()).append("\r\n\r\n");
            out.write(head.toString().getBytes(StandardCharsets.UTF_8));
            body.a(out);
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
    }
}
