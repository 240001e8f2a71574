// Part of the stand-in for the client fork com.bytedance.retrofit2 (not served): what one service method's
// annotations say, and how its arguments make a request.
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.b.b;
import com.bytedance.retrofit2.b.c;
import com.bytedance.retrofit2.d.g;
import com.bytedance.retrofit2.d.h;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.ExtraInfo;
import com.bytedance.retrofit2.http.Field;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.Header;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.Headers;
import com.bytedance.retrofit2.http.MaxLength;
import com.bytedance.retrofit2.http.Multipart;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Part;
import com.bytedance.retrofit2.http.PartMap;
import com.bytedance.retrofit2.http.Path;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Streaming;
import com.bytedance.retrofit2.http.Url;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class ServiceMethod {
    private final r retrofit;
    private final Method method;
    private final String httpMethod;
    private final String relativeUrl;
    private final boolean formEncoded;
    private final boolean multipart;
    private final boolean streaming;
    private final List<b> headers = new ArrayList<>();
    private final Annotation[][] parameterAnnotations;
    private final Type[] parameterTypes;
    private final CallAdapter<Object, Object> callAdapter;
    private final Type responseType;
    private final Converter<g, ?> responseConverter;

    @SuppressWarnings("unchecked")
    ServiceMethod(r retrofit, Method method) {
        this.retrofit = retrofit;
        this.method = method;
        String verb = null;
        String url = "";
        boolean form = false;
        boolean parts = false;
        boolean stream = false;
        // When more than one of @GET and @POST is present, the last one read wins, and
        // @FormUrlEncoded together with @Multipart gives a form body; Retrofit rejects both cases
        // when it parses the method.
        for (Annotation annotation : method.getAnnotations()) {
            if (annotation instanceof GET) {
                verb = "GET";
                url = ((GET) annotation).value();
            } else if (annotation instanceof POST) {
                verb = "POST";
                url = ((POST) annotation).value();
            } else if (annotation instanceof FormUrlEncoded) {
                form = true;
            } else if (annotation instanceof Multipart) {
                parts = true;
            } else if (annotation instanceof Streaming) {
                stream = true;
            } else if (annotation instanceof Headers) {
                for (String line : ((Headers) annotation).value()) {
                    int colon = line.indexOf(':');
                    if (colon <= 0) {
                        throw error("@Headers value must be in the form \"Name: Value\": " + line);
                    }
                    headers.add(new b(line.substring(0, colon).trim(), line.substring(colon + 1).trim()));
                }
            }
        }
        if (verb == null) {
            throw error("HTTP method annotation is required (@GET, @POST)");
        }
        httpMethod = verb;
        relativeUrl = url;
        formEncoded = form;
        multipart = parts;
        streaming = stream;
        parameterAnnotations = method.getParameterAnnotations();
        parameterTypes = method.getGenericParameterTypes();

        Type returnType = method.getGenericReturnType();
        CallAdapter<?, ?> adapter = retrofit.callAdapter(returnType, method.getAnnotations());
        if (adapter == null) {
            if (Types.rawType(returnType) != b_2.class || !(returnType instanceof ParameterizedType)) {
                throw error("no call adapter for " + returnType);
            }
            final Type bodyType = Types.parameterUpperBound(0, (ParameterizedType) returnType);
            adapter = new CallAdapter<Object, Object>() {
                @Override
                public Type responseType() {
                    return bodyType;
                }

                @Override
                public Object adapt(b_2<Object> call) {
                    return call;
                }
            };
        }
        callAdapter = (CallAdapter<Object, Object>) adapter;
        responseType = callAdapter.responseType();
        responseConverter = builtInConverter(responseType);
    }

    private Converter<g, ?> builtInConverter(Type type) {
        if (type == g.class) {
            return null;
        }
        if (type == String.class) {
            return new Converter<g, String>() {
                @Override
                public String convert(g value) throws IOException {
                    return new String(readAll(value), StandardCharsets.UTF_8);
                }
            };
        }
        if (type == okhttp3.ResponseBody.class) {
            return new Converter<g, okhttp3.ResponseBody>() {
                @Override
                public okhttp3.ResponseBody convert(g value) throws IOException {
                    okhttp3.MediaType mediaType = value.a() == null ? null : okhttp3.MediaType.parse(value.a());
                    return okhttp3.ResponseBody.create(mediaType, readAll(value));
                }
            };
        }
        return retrofit.responseBodyConverter(type, method.getAnnotations());
    }

    Object invoke(Object[] args) {
        return callAdapter.adapt(new RealCall<>(retrofit, this, args));
    }

    /** converts a body of a 2xx response */
    Object convert(g body) throws IOException {
        if (responseConverter == null) {
            return body;
        }
        if (body == null) {
            return null;
        }
        return responseConverter.convert(body);
    }

    /** the request for these arguments */
    @SuppressWarnings("unchecked")
    c toRequest(Object[] args) throws IOException {
        String url = relativeUrl;
        List<b> requestHeaders = new ArrayList<>(headers);
        StringBuilder query = new StringBuilder();
        StringBuilder form = new StringBuilder();
        List<Object[]> parts = new ArrayList<>();
        h body = null;
        int maxLength = -1;
        boolean addCommonParam = false;
        Object extraInfo = null;

        for (int i = 0; i < args.length; i++) {
            Object value = args[i];
            // A parameter with no known annotation is skipped here, whereas Retrofit rejects the
            // method when it parses it.
            for (Annotation annotation : parameterAnnotations[i]) {
                if (annotation instanceof Url) {
                    // A null @Url becomes an empty string, so the request goes to the base URL;
                    // Retrofit throws on a null @Url instead.
                    url = value == null ? "" : value.toString();
                } else if (annotation instanceof Path) {
                    String name = ((Path) annotation).value();
                    if (value == null) {
                        throw new IllegalArgumentException("@Path \"" + name + "\" value must not be null.");
                    }
                    // Path values go through URLEncoder, which turns a space into a plus sign,
                    // where Retrofit encodes a path value with %20. A @Path name with no matching
                    // placeholder here just leaves the URL unchanged; Retrofit rejects that when
                    // it parses the method.
                    url = url.replace("{" + name + "}", encode(string(value, i, annotation)));
                } else if (annotation instanceof Query) {
                    addPairs(query, ((Query) annotation).value(), value, i, annotation, false);
                } else if (annotation instanceof QueryMap) {
                    // A null map and any null entry value are skipped here; Retrofit throws for a
                    // null @QueryMap or @FieldMap and for a null value inside one.
                    addMap(query, (Map<String, ?>) value, i, annotation, ((QueryMap) annotation).a());
                } else if (annotation instanceof Field) {
                    addPairs(form, ((Field) annotation).value(), value, i, annotation, false);
                } else if (annotation instanceof FieldMap) {
                    addMap(form, (Map<String, ?>) value, i, annotation, ((FieldMap) annotation).a());
                } else if (annotation instanceof Part) {
                    if (value != null) {
                        parts.add(new Object[]{((Part) annotation).value(), partBody(value, i)});
                    }
                } else if (annotation instanceof PartMap) {
                    if (value != null) {
                        for (Map.Entry<String, ?> entry : ((Map<String, ?>) value).entrySet()) {
                            if (entry.getValue() != null) {
                                parts.add(new Object[]{entry.getKey(), partBody(entry.getValue(), i)});
                            }
                        }
                    }
                } else if (annotation instanceof Body) {
                    if (value == null) {
                        throw new IllegalArgumentException("@Body parameter value must not be null.");
                    }
                    body = value instanceof h ? (h) value
                            : retrofit.<Object>requestBodyConverter(parameterTypes[i], parameterAnnotations[i],
                            method.getAnnotations()).convert(value);
                } else if (annotation instanceof Header) {
                    if (value != null) {
                        requestHeaders.add(new b(((Header) annotation).value(), value.toString()));
                    }
                } else if (annotation instanceof HeaderList) {
                    if (value != null) {
                        requestHeaders.addAll((List<b>) value);
                    }
                } else if (annotation instanceof MaxLength) {
                    maxLength = ((Number) value).intValue();
                } else if (annotation instanceof AddCommonParam) {
                    addCommonParam = Boolean.TRUE.equals(value);
                } else if (annotation instanceof ExtraInfo) {
                    extraInfo = value;
                }
            }
        }

        if (formEncoded) {
            body = new com.bytedance.retrofit2.d.e("application/x-www-form-urlencoded; charset=UTF-8",
                    form.toString().getBytes(StandardCharsets.UTF_8));
        } else if (multipart) {
            body = new MultipartBody(parts);
        }
        if (body == null && "POST".equals(httpMethod)) {
            body = new com.bytedance.retrofit2.d.e("application/octet-stream", new byte[0]);
        }

        String full = resolve(retrofit.baseUrl, url);
        if (query.length() > 0) {
            full = full + (full.indexOf('?') < 0 ? "?" : "&") + query;
        }
        return new c.Builder()
                .a(full)
                .a(requestHeaders)
                .a(httpMethod, body)
                .c(maxLength)
                .d(addCommonParam)
                .b(streaming)
                .e(extraInfo)
                .a();
    }

    private h partBody(Object value, int index) throws IOException {
        if (value instanceof h) {
            return (h) value;
        }
        if (value instanceof String) {
            return new com.bytedance.retrofit2.d.i((String) value);
        }
        return retrofit.<Object>requestBodyConverter(value.getClass(), parameterAnnotations[index],
                method.getAnnotations()).convert(value);
    }

    private void addPairs(StringBuilder out, String name, Object value, int index, Annotation annotation,
                          boolean encoded) throws IOException {
        if (value == null) {
            return;
        }
        if (value instanceof Iterable) {
            for (Object item : (Iterable<?>) value) {
                addPairs(out, name, item, index, annotation, encoded);
            }
            return;
        }
        if (value.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(value); i++) {
                addPairs(out, name, Array.get(value, i), index, annotation, encoded);
            }
            return;
        }
        if (out.length() > 0) {
            out.append('&');
        }
        String text = string(value, index, annotation);
        out.append(encoded ? name : encode(name)).append('=').append(encoded ? text : encode(text));
    }

    private void addMap(StringBuilder out, Map<String, ?> map, int index, Annotation annotation, boolean encoded)
            throws IOException {
        if (map == null) {
            return;
        }
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            addPairs(out, entry.getKey(), entry.getValue(), index, annotation, encoded);
        }
    }

    private String string(Object value, int index, Annotation annotation) throws IOException {
        Converter<Object, String> converter = retrofit.stringConverter(value.getClass(), new Annotation[]{annotation});
        return converter != null ? converter.convert(value) : value.toString();
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    /** url against base: an absolute url stays, a relative one is put after the base's path */
    static String resolve(String base, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        if (url.isEmpty()) {
            return base;
        }
        if (base.endsWith("/") && url.startsWith("/")) {
            return base + url.substring(1);
        }
        if (!base.endsWith("/") && !url.startsWith("/")) {
            return base + "/" + url;
        }
        return base + url;
    }

    static byte[] readAll(g body) throws IOException {
        try (InputStream in = body.i_()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private RuntimeException error(String message) {
        return new IllegalArgumentException(message + "\n    for method "
                + method.getDeclaringClass().getSimpleName() + "." + method.getName());
    }

}
