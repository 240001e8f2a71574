// Stand-in for the response (SsResponse) of the client fork com.bytedance.retrofit2 (not served): the raw response
// with the body converted for the service method.
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.b.b;
import com.bytedance.retrofit2.b.d;
import com.bytedance.retrofit2.d.g;

import java.util.List;

public final class w<T> {
    private final d raw;
    private final T body;
    private final g errorBody;

    private w(d raw, T body, g errorBody) {
        this.raw = raw;
        this.body = body;
        this.errorBody = errorBody;
    }

    public static <T> w<T> a(T body, d raw) {
        return new w<>(raw, body, null);
    }

    public static <T> w<T> a(g errorBody, d raw) {
        return new w<>(raw, null, errorBody);
    }

    /** the raw response */
    public d a() {
        return raw;
    }

    /** the HTTP status */
    public int b() {
        return raw.b();
    }

    /** the headers */
    public List<b> c() {
        return raw.d();
    }

    /** whether the status is 2xx */
    public boolean d() {
        return raw.b() >= 200 && raw.b() < 300;
    }

    /** the converted body, null when the status was not 2xx */
    public T e() {
        return body;
    }

    /** the unconverted body of a failed response */
    public g f() {
        return errorBody;
    }

    @Override
    public String toString() {
        return "w{" + raw.b() + " " + raw.a() + "}";
    }
}
