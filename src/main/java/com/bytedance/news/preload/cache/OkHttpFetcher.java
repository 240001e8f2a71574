/*
 * Fetches a URL with OkHttp and wraps a successful response as SourceData: the headers as a Gson
 * JSON object, the body as an okio Source, and the request URL as the cache key. The response
 * stays open inside the returned entry until that entry is closed.
 */
package com.bytedance.news.preload.cache;

import androidx.annotation.Nullable;

import com.google.gson.Gson;

import java.io.Closeable;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.Okio;
import okio.Source;

import com.bytedance.news.preload.cache.api.CacheKey;
import com.ss.logging.LogFacade;

/**
 * OkHttp方式请求网络
 */
public class OkHttpFetcher implements Fetcher {

    private OkHttpClient client;
    private Gson gson;

    OkHttpFetcher() {
        // Each connect, read and write step fails after three seconds, and redirects are not
        // followed, so a 3xx response counts as unsuccessful and yields null.
        client = new OkHttpClient.Builder()
                .connectTimeout(3, TimeUnit.SECONDS)
                .readTimeout(3, TimeUnit.SECONDS)
                .writeTimeout(3, TimeUnit.SECONDS)
                .followRedirects(false)
                .followSslRedirects(false)
                .build();
        gson = new Gson();
    }

    @Nullable
    @Override
    public SourceData fetch(Request request) {
        OkHttpEntry entry = null;
        try {
            Response response;
            response = client.newCall(request).execute();
            // isSuccessful covers codes 200 to 299; any other response is closed and null is
            // returned.
            if(response.isSuccessful()){
                Map<String, String> map = TemplateKeyBuilder.toMap(response.headers());
                String headerJson = gson.toJson(map);
                entry = new OkHttpEntry(headerJson,
                        Okio.source(response.body().byteStream()),
                        new PreloadUrl(request.url().toString()),
                        response);
            } else {
                TemplateKeyBuilder.closeQuietly(response);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (Config.debug) {
                LogFacade.logInfo("OkHttpFetcher", "fetch error " + e.getMessage());
            }
            TemplateKeyBuilder.closeQuietly((Closeable) null);
        }
        return entry;
    }

    /**
     * Keeps the Response so that closing the entry also closes the response, after SourceData's
     * own close.
     */
    static class OkHttpEntry extends SourceData {
        Response response;

        OkHttpEntry(String headerJson, Source source, CacheKey key, Response response) {
            super(headerJson, source, key);
            this.response = response;
        }

        @Override
        public void close() {
            super.close();
            TemplateKeyBuilder.closeQuietly(response);
        }
    }
}
