// Stand-in for the Fresco fork's TTNet image fetcher (com.facebook.net.b): images are fetched by Fresco's
// HttpURLConnection fetcher; a failed fetch is tried again after the delays RetryInterceptManager gives, while it has any.
package com.facebook.net;

import android.os.Handler;
import android.os.Looper;

import com.facebook.imagepipeline.producers.HttpUrlConnectionNetworkFetcher;
import com.facebook.imagepipeline.producers.NetworkFetcher;

import java.io.IOException;
import java.io.InputStream;

public class b extends HttpUrlConnectionNetworkFetcher {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void fetch(HttpUrlConnectionNetworkFetchState fetchState, NetworkFetcher.Callback callback) {
        fetch(fetchState, callback, 0);
    }

    private void fetch(final HttpUrlConnectionNetworkFetchState fetchState, final NetworkFetcher.Callback callback,
                       final int retry) {
        super.fetch(fetchState, new NetworkFetcher.Callback() {
            @Override
            public void onResponse(InputStream response, int responseLength) throws IOException {
                callback.onResponse(response, responseLength);
            }

            @Override
            public void onFailure(Throwable throwable) {
                long delay = RetryInterceptManager.a().getRetryDelay(retry);
                if (delay < 0) {
                    callback.onFailure(throwable);
                } else {
                    handler.postDelayed(() -> fetch(fetchState, callback, retry + 1), delay);
                }
            }

            @Override
            public void onCancellation() {
                callback.onCancellation();
            }
        });
    }
}
