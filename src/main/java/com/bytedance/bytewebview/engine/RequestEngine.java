/*
 * Runs requests through a singleton engine that deduplicates and caches them by request key.
 * dispatch sends prefetch requests straight to the network. Other requests first take a one-shot
 * cache entry, then try to join an in-flight request with the same key, and only then send their
 * own. sendRequest's callback notifies the sender, then any attached waiter, and keeps an
 * unclaimed successful prefetch result for ten seconds. Each finished request is passed to the
 * caller's ResultCallback and reported with its cache, network and total times.
 */
package com.bytedance.bytewebview.engine;

import android.os.SystemClock;
import android.util.LruCache;

import androidx.annotation.NonNull;

import com.bytedance.bytewebview.log.Logger2;
import com.bytedance.bytewebview.monitor.EventReporter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestEngine {
    // 用于缓存的队列
    private final LruCache<String, ResponseWrapper> cache = new LruCache<String, ResponseWrapper>(1024 * 1024) {
        @Override
        protected int sizeOf(String key, ResponseWrapper value) {
            return weigh(key, value);
        }

        /**
         * 计算大小
         */
        protected int weigh(String key, ResponseWrapper value) {
            // Weight is the key length plus the body length in chars, so a 40-char key with a
            // 1000-char body costs 1040 of the 1048576 units. A zero total falls back to
            // LruCache's default size of 1, so no entry weighs nothing.
            int width = key != null ? key.length() : 0;
            if (value != null) {
                String body = value.getBody();
                if (body != null) {
                    width += value.getBody().length();
                }
            }
            return width > 0 ? width : super.sizeOf(key, value);
        }
    };



    // 用于请求中的队列
    private final Map<String, PendingEntry> pending = new ConcurrentHashMap<>();


    private RequestEngine() {
    }

    /**
     * The instance is created when InstanceHolder is first loaded, on the first call here, and JVM
     * class initialisation makes that happen once.
     */
    public static RequestEngine getInstance() {
        return InstanceHolder.instance;
    }

    public <T extends BaseRequest, R extends Response2> void request(@NonNull T request, @NonNull final RequestService<T, R> requestService, @NonNull final ResultCallback<T, R> callback) {
        if (requestService == null) {
            throw new IllegalArgumentException("requestService is null");
        }

        if (callback == null) {
            throw new IllegalArgumentException("callBack is null");
        }

        if (request == null) {
            throw new IllegalArgumentException("request is null");
        }

        //转回调
        WrapperCallback<T, R> wrapperCallback = new WrapperCallback<T, R>() {
            // Success is forwarded to the three-argument onResponse, carrying whether the result
            // came from a prefetch.
            @Override
            public void onSuccess(RequestWrapper<T> requestWrapper, ResponseWrapper<R> responseWrapper) {
                callback.onResponse(requestWrapper.getRequest(), responseWrapper.getResponse(), responseWrapper.isPrefetch());
            }

            // Failure is forwarded to the two-argument onResponse, so callers tell the outcomes
            // apart by which overload fires.
            @Override
            public void onFail(RequestWrapper<T> requestWrapper, ResponseWrapper<R> responseWrapper) {
                callback.onResponse(requestWrapper.getRequest(), responseWrapper.getResponse());
            }
        };

        RequestWrapper<T> wrapper = new RequestWrapper<T>(request, wrapperCallback);
        wrapper.setRequestService(requestService);
        dispatch(wrapper);
    }


    /**
     * Succeeds only when an entry with an owner exists for the key and has no waiter yet. Each
     * in-flight request therefore carries at most one waiter, and a third identical call gets
     * false and sends its own request. It locks on the engine, like the block in sendRequest's
     * callback, so no waiter is attached after that block has read it.
     */
    private synchronized boolean attachPending(RequestWrapper wrapper) {
        String key = wrapper.getKey();
        PendingEntry entry = pending.get(key);

        if (entry == null) {
            return false;
        }

        if (entry.owner == null) {
            return false;
        }

        if (entry.waiter != null) {
            return false;
        }
        entry.waiter = wrapper;
        return true;
    }

    /**
     * 包裹器
     *
     * @param <T>
     */
    static class RequestWrapper<T extends BaseRequest> {
        private final T request;
        private final WrapperCallback callback;
        private final TimingInfo timing;
        private final String key;
        /**
         * Holds the RequestService that sendRequest invokes; request() sets it before dispatching.
         */
        private RequestService response;

        public T getRequest() {
            return request;
        }

        public void setRequestService(@NonNull RequestService response) {
            this.response = response;
        }

        /**
         * 是否预加载
         */
        public boolean isPrefetch() {
            return request.isPrefetch();
        }

        /**
         * Timing starts here, so total cost covers the cache lookup and any wait. The key is
         * computed once, so it stays the same for the lookup, the pending map and the cache.
         */
        public RequestWrapper(T request, WrapperCallback callback) {
            this.request = request;
            this.callback = callback;
            timing = new TimingInfo();
            timing.markStart();
            key = buildKey();
        }

        public String getKey() {
            return key;
        }

        public String getUrl() {
            return request.getUrl();
        }

        /**
         * Stops the clock, hands the response to the callback, then reports errorCode 0 with the
         * response's prefetch flag as the cache-hit value.
         */
        void onSuccess(ResponseWrapper wrapper) {
            timing.markEnd();
            Logger2.info("RequestEngine", " RequestWrapper onSuccess,response " +
                " is prefetch?:" + wrapper.isPrefetch() +
                ",request key:" + buildKey() + ",costInfo:" + timing.describe());
            callback.onSuccess(this, wrapper);

            reportEvent(0, wrapper.isPrefetch(),
                getCacheCost(), getNetCost(), getTotalCost(), getUrl());
        }

        /**
         * Reports the response's status code as the error code, and always reports a cache miss.
         */
        void onFail(ResponseWrapper wrapper) {
            timing.markEnd();
            Logger2.info("RequestEngine", "RequestWrapper onFail,response " +
                " is prefetch?:" + wrapper.isPrefetch() +
                " request key:" + buildKey() + ",costInfo:" + timing.describe());

            callback.onFail(this, wrapper);

            reportEvent(wrapper.response.getStatusCode(), false,
                getCacheCost(), getNetCost(), getTotalCost(), getUrl());
        }

        /**
         * Marks that were never set stay 0, so a skipped step reports 0 here, such as the cache
         * lookup for a prefetch.
         */
        private long getCacheCost() {
            return timing.cacheEnd - timing.cacheStart;

        }

        private long getNetCost() {
            return timing.netEnd - timing.netStart;
        }

        private long getTotalCost() {
            return timing.endTime - timing.startTime;
        }

        /**
         * 构建key
         */
        private String buildKey() {
            return request.key();
        }
    }

    public interface WrapperCallback<T extends BaseRequest, R extends Response2> {
        void onSuccess(RequestWrapper<T> request, ResponseWrapper<R> response);

        void onFail(RequestWrapper<T> request, ResponseWrapper<R> response);
    }


    /**
     * 是请求排队用于缓存的
     */
    static class PendingEntry {
        /**
         * 一直持有
         */
        RequestWrapper owner;
        /**
         * 等待
         */
        RequestWrapper waiter;
    }

    /**
     * 响应包裹器
     *
     * @param <R>
     */
    static class ResponseWrapper<R extends Response2> {
        /**
         * Wall-clock time, set only when a prefetch result is cached; takeCache compares it with
         * the current time.
         */
        private long timestamp;
        private boolean prefetch;
        private final R response;

        private ResponseWrapper(R response) {
            this.response = response;
        }

        String getBody() {
            return response.getBody();
        }

        public void setPrefetch(boolean prefetch) {
            this.prefetch = prefetch;
        }

        public boolean isPrefetch() {
            return prefetch;
        }

        public R getResponse() {
            return response;
        }
    }


    /**
     * Prefetch requests skip both the cache and joining, so they always go to the network and
     * never consume another request's cached result.
     */
    private void dispatch(RequestWrapper wrapper) {
        //预加载，立刻请求
        if (wrapper.isPrefetch()) {
            sendRequest(wrapper);
            return;
        }

        wrapper.timing.markCacheStart();
        ResponseWrapper responseWrapper = takeCache(wrapper);
        wrapper.timing.markCacheEnd();

        //如果命中预加载缓存，则直接抛出结果
        if (responseWrapper != null) {
            Logger2.info("RequestEngine", "fetch get cache success ," +
                "request key =" + wrapper.getKey());
            // Marks the cached wrapper as a prefetch hit so the callback and the report see a
            // cache hit.
            responseWrapper.setPrefetch(true);
            wrapper.onSuccess(responseWrapper);
            return;
        }

        //如果已经有一个相同的request在请求中，直接返回，回来结果的时候再回来
        if (attachPending(wrapper)) {
            Logger2.info("RequestEngine", " fetch isRequesting ," +
                "request key =" + wrapper.getKey());
            return;
        }
        Logger2.info("RequestEngine", "fetch real request " +
            "key =" + wrapper.getKey());
        //请求
        sendRequest(wrapper);
    }

    /**
     * The entry is removed before the age check, so a cached result serves at most one request and
     * a stale one is dropped. Example: stored at 1000 and taken at 12000 gives 11000 ms, over the
     * 10000 ms limit, so the result is null.
     */
    private ResponseWrapper takeCache(RequestWrapper wrapper) {
        //缓存自己消耗
        ResponseWrapper remove = cache.remove(wrapper.getKey());

        //超过10秒的缓存视为过期
        if (remove != null && System.currentTimeMillis() - remove.timestamp > 10000L) {
            return null;
        }
        return remove;
    }

    /**
     * The wrapper is registered as the owner of a fresh pending entry before the service is
     * called, so duplicates arriving during the call can attach to it.
     */
    private void sendRequest(RequestWrapper wrapper) {
        final PendingEntry entry = new PendingEntry();
        entry.owner = wrapper;
        // put replaces any entry already under this key, including one whose owner is still
        // waiting for its response.
        pending.put(wrapper.getKey(), entry);
        wrapper.timing.markNetStart();
        wrapper.response.request(wrapper.request, new RequestService.ResponseCallback() {
            @Override
            public void onResponse(Response2 response2) {
                wrapper.timing.markNetEnd();
                RequestWrapper waiter;
                synchronized (RequestEngine.this) {
                    // The two-argument remove deletes only this request's own entry and leaves a
                    // newer one from a later duplicate in place. Reading the waiter under the same
                    // lock stops attachPending from adding one afterwards.
                    pending.remove(wrapper.getKey(), entry);
                    waiter = entry.waiter;
                }
                // The response's cached flag alone decides between the success and failure paths.
                if (response2.isCached()) {
                    ResponseWrapper responseWrapper = new ResponseWrapper(response2);
                    wrapper.onSuccess(responseWrapper);
                    if (waiter != null) {
                        // This is set after the owner was notified, so the owner reports false,
                        // while a waiter behind a prefetch owner is told it hit the prefetch.
                        responseWrapper.setPrefetch(wrapper.isPrefetch());
                        waiter.onSuccess(responseWrapper);
                    } else if (wrapper.isPrefetch()) {
                        // Only an unclaimed successful prefetch is kept, stamped now for the
                        // ten-second expiry in takeCache.
                        responseWrapper.timestamp = System.currentTimeMillis();
                        cache.put(wrapper.getKey(), responseWrapper);
                    }
                } else {
                    ResponseWrapper responseWrapper = new ResponseWrapper(response2);
                    // Failures go to the owner and the waiter but are never cached.
                    wrapper.onFail(responseWrapper);
                    if (waiter != null) {
                        waiter.onFail(responseWrapper);
                    }
                }

            }
        });
    }

    /**
     * 单例持有者
     */
    static class InstanceHolder {
        static RequestEngine instance = new RequestEngine();
    }


    /**
     * Stage timestamps from uptimeMillis; costs are differences, so changes to the wall clock
     * don't affect them.
     */
    private static class TimingInfo {

        public long startTime;
        public long cacheStart;
        public long cacheEnd;
        public long netStart;
        public long netEnd;
        public long endTime;

        void markStart() {
            startTime = SystemClock.uptimeMillis();
        }

        void markCacheStart() {
            cacheStart = SystemClock.uptimeMillis();
        }

        void markCacheEnd() {
            cacheEnd = SystemClock.uptimeMillis();
        }

        void markNetStart() {
            netStart = SystemClock.uptimeMillis();
        }

        void markNetEnd() {
            netEnd = SystemClock.uptimeMillis();
        }

        void markEnd() {
            endTime = SystemClock.uptimeMillis();
        }

        String describe() {
            return "cache cost=" + (cacheEnd - cacheStart)
                + ",net cost=" + (netEnd - netStart)
                + ",total=" + (endTime - startTime);
        }

    }


    /**
     * Builds the category, metric and extra objects for the bw_event_fetch_jsb event. A
     * JSONException is printed and that event is not sent.
     */
    private static void reportEvent(int errorCode, boolean isHit, long cacheCost, long netCost, long totalCost, final String baseUrl) {
        JSONObject category = new JSONObject();
        JSONObject metric = new JSONObject();
        JSONObject extra = new JSONObject();
        try {
            category.put("errorCode", errorCode);
            category.put("cache", isHit ? 1 : 0);
            metric.put("cacheTime", cacheCost);
            metric.put("netTime", netCost);
            metric.put("total", totalCost);
            extra.put("baseUrl", baseUrl);
            EventReporter.report("bw_event_fetch_jsb", category, metric, extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
