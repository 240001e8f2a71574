/*
 * Wraps one cached response: a header JSON string, a body stream, a cache key and optional body
 * text. Headers are parsed lazily from the JSON and cached, and the media type is derived from
 * them and cached in turn. Each write method copies headers, body text or the stream into a
 * caller's sink and passes that sink to closeQuietly in a finally block. writeSource also drains
 * and closes the stream and reports a StatEvent through PreloadStats. copy buffers the stream in
 * memory so that both this instance and the copy can be read.
 */
package com.bytedance.news.preload.cache;

import android.text.TextUtils;

import com.bytedance.news.preload.cache.api.CacheKey;
import com.bytedance.news.preload.cache.api.Log2;
import com.bytedance.news.preload.cache.utils.NetworkUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ss.logging.LogFacade;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;

import okio.BufferedSink;
import okio.Okio;
import okio.Sink;
import okio.Source;

public class SourceData implements Log2, Cloneable {
    /**
     * Single-use stream: once writeSource or copy reads it, it is consumed, which is why copy
     * swaps in a fresh stream.
     */
    private Source source;
    private CacheKey key;
    private String headerJson;
    /**
     * Parsed from headerJson by getHeaders; null means not parsed yet, and setHeaderJson resets
     * it.
     */
    private HashMap<String, String> headers;
    private String bodyText;
    /**
     * Cached result of getMediaType, computed on first call.
     */
    private MediaType mediaType;

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to copy, so it returns null when the stream is empty or reading it fails.
        return copy();
    }

    public SourceData(String headerJson, Source source, CacheKey key) {
        this.headerJson = headerJson;
        this.source = source;
        this.key = key;
    }

    public SourceData(String headerJson, Source source, CacheKey key, String bodyText) {
        this.headerJson = headerJson;
        this.source = source;
        this.key = key;
        this.bodyText = bodyText;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Parses only while nothing is cached and the JSON is non-empty; a failed parse leaves
        // headers null and is only logged.
        if (headers == null && !TextUtils.isEmpty(headerJson)) {
            if (Config.debug) {
                LogFacade.logInfo("SourceData", "header str = " + headerJson);
            }
            try {
                Gson gson = new Gson();
                headers = gson.fromJson(headerJson, new TypeToken<HashMap<String, String>>() {
                }.getType());
            } catch (Exception e) {
                LogFacade.logInfo("SourceData", "parse header fail,  str = " + headerJson);
            }
            if (Config.debug) {
                LogFacade.logInfo("SourceData", "header size = " + (headers == null ? 0 : headers.size()));
            }
        }
        // Empty or unparsable JSON yields an empty map that is cached, so later calls skip parsing
        // and never return null.
        if (headers == null) {
            headers = new HashMap<>();
        }
        return headers;
    }

    public void setHeaderJson(String headerJson) {
        this.headerJson = headerJson;
        // Clearing the cache forces the next getHeaders call to parse the new JSON.
        this.headers = null;
    }

    public void setBodyText(String bodyText) {
        this.bodyText = bodyText;
    }

    public String getBodyText() {
        return bodyText;
    }

    @Override
    public String getContentType() {
        MediaType mediaType = getMediaType();
        return mediaType.type() + "/" + mediaType.subtype();
    }

    @Override
    public String getCharset() {
        // Null when the Content-Type carries no charset parameter.
        Charset cs = getMediaType().charset();
        return cs == null ? null : cs.toString();
    }

    public MediaType getMediaType() {
        if (mediaType == null) {
            // Fallback used when neither header spelling is present, for example with an empty
            // header map.
            String contentType = "text/html; charset=UTF-8";
            if (getHeaders() != null) {
                // Only these two spellings are checked; the capitalized one wins when both exist.
                if (getHeaders().containsKey("Content-Type")) {
                    contentType = getHeaders().get("Content-Type");
                } else if (getHeaders().containsKey("content-type")) {
                    contentType = getHeaders().get("content-type");
                }
            }
            mediaType = TemplateKeyBuilder.parseMediaType(contentType);
        }
        return mediaType;
    }

    @Override
    public Source getSource() {
        return source;
    }

    @Override
    public CacheKey getKey() {
        return key;
    }

    public boolean writeHeaders(Sink sink) {
        BufferedSink target = null;
        boolean result = false;
        try {
            target = Okio.buffer(sink);
            if (Config.debug) {
                LogFacade.logInfo("SourceData", "write sink = " + headerJson);
            }
            // headerJson is written as is; result becomes true only after the flush succeeds.
            target.writeUtf8(headerJson);
            target.flush();
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            TemplateKeyBuilder.closeQuietly(sink);
        }
        return result;
    }

    public boolean writeBody(Sink sink) {
        boolean result = false;
        // A null body is replaced, and kept, as a single space before writing.
        if (bodyText == null) {
            bodyText = " ";
        }
        BufferedSink target = null;
        try {
            target = Okio.buffer(sink);
            if (Config.debug) {
                LogFacade.logInfo("SourceData", "write sink = " + bodyText);
            }
            target.writeUtf8(bodyText);
            target.flush();
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            TemplateKeyBuilder.closeQuietly(sink);
        }
        return result;
    }

    public boolean writeSource(Sink sink) {
        boolean result = false;
        BufferedSink target = null;
        long length = 0;
        try {
            target = Okio.buffer(sink);
            // writeAll drains the whole stream and returns the byte count, which is logged and
            // then reported as the file size.
            length = target.writeAll(source);
            target.flush();
            if (Config.debug) {
                LogFacade.logInfo("SourceData", key.toString() + " write length = " + length);
            }
            result = true;
            // Reached only after a successful flush, so failed writes produce no event.
            reportFetch(getHeaders(), length);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            TemplateKeyBuilder.closeQuietly(sink);
            // The stream is closed as well, so this instance cannot serve its body again after
            // this call.
            TemplateKeyBuilder.closeQuietly(source);
        }
        return result;
    }

    private void reportFetch(Map<String, String> headers, long fileSize) {
        int netWorkType = NetworkUtils.getNetworkType(Config.getInstance().getContext()).getValue();
        // Both values come from the parsed headers and are null when those keys are absent.
        String fetchUrl = headers.get("fetch_url");
        String tag = headers.get("fetch_tag");
        StatEvent event = new StatEvent(netWorkType, fileSize, fetchUrl, tag);
        PreloadStats.dispatch(event);
    }

    @Override
    public void close() {
        TemplateKeyBuilder.closeQuietly(source);
    }

    // Reads the whole source into memory, replaces it with a fresh copy
    // and returns a new instance backed by another copy.
    public SourceData copy() {
        Source source1 = null;
        try {
            String content = Okio.buffer(source).readUtf8();
            // readUtf8 consumed the original stream, so it is closed and replaced by a new stream
            // over the same text.
            source.close();
            source = Okio.source(TemplateKeyBuilder.toInputStream(content));
            // An empty body yields null, though this instance still keeps its refreshed stream.
            if (TextUtils.isEmpty(content)) {
                return null;
            }
            source1 = Okio.source(TemplateKeyBuilder.toInputStream(content));
            return new SourceData(headerJson, source1, key, bodyText);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached when an IOException is thrown while reading or closing; copy then returns null.
        return null;
    }
}
