// Stand-in for TTNet's Gson converter factory (not served): JSON bodies in and out through Gson.
package com.bytedance.frameworks.baselib.network.http.b.a.a;

import com.bytedance.retrofit2.Converter;
import com.bytedance.retrofit2.d.g;
import com.bytedance.retrofit2.d.h;
import com.bytedance.retrofit2.r;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

public final class a_2 extends Converter.Factory {
    private final Gson gson;

    private a_2(Gson gson) {
        this.gson = gson;
    }

    /** a factory with a default Gson */
    public static a_2 a() {
        return a(new Gson());
    }

    public static a_2 a(Gson gson) {
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        return new a_2(gson);
    }

    @Override
    public Converter<g, ?> responseBodyConverter(Type type, Annotation[] annotations, r retrofit) {
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new Converter<g, Object>() {
            @Override
            public Object convert(g value) throws IOException {
                // Reads the body as UTF-8 whatever charset it declares, and reads only the first
                // JSON value; text after it is never checked.
                try (Reader reader = new InputStreamReader(value.i_(), StandardCharsets.UTF_8)) {
                    return adapter.fromJson(reader);
                }
            }
        };
    }

    @Override
    public Converter<?, h> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                Annotation[] methodAnnotations, r retrofit) {
        @SuppressWarnings("unchecked")
        final TypeAdapter<Object> adapter = (TypeAdapter<Object>) gson.getAdapter(TypeToken.get(type));
        return new Converter<Object, h>() {
            @Override
            public h convert(Object value) throws IOException {
                StringWriter out = new StringWriter();
                adapter.toJson(out, value);
                return new com.bytedance.retrofit2.d.e("application/json; charset=UTF-8",
                        out.toString().getBytes(StandardCharsets.UTF_8));
            }
        };
    }
}
