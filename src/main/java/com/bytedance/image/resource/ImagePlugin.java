/*
 * Serves the Flutter method channel "tt_image" with three calls. fetchImage builds an Image from
 * "url" and "url_list" and prefetches its requests into Fresco's disk cache, using the first that
 * succeeds. It answers with the cached file's path, or parks the reply in pendingFetches until
 * DiskCacheWriteNotifier reports a write for the same cache key. loadImage returns a drawable's
 * raw bytes and getScale returns its density scale; both resolve the name through app resources
 * and then DrawableIdResolver. Subscriber callbacks and listener work are posted to the main
 * looper, so pendingFetches is only touched there.
 */
package com.bytedance.image.resource;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.disk.FileCache;
import com.facebook.common.internal.Supplier;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.datasource.FirstAvailableDataSourceSupplier;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.ss.android.image.DiskCacheWriteNotifier;
import com.ss.android.image.Image;
import com.ss.android.image.ImageRequestHelper;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public class ImagePlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    /**
     * Posts every Fresco subscriber callback to the main thread, where channel replies are sent
     * and pendingFetches is read and changed.
     */
    private static final MainThreadExecutor2 executor = new MainThreadExecutor2();

    // Forwards the callbacks of one data source to a subscriber of another.
    private static class ForwardingSubscriber<R, D> implements
    DataSubscriber<D> {

        /**
         * The consumer always receives this stored source instead of the one passed to each
         * callback, so it reads the wrapper's fixed result.
         */
        private DataSubscriber<R> consumer;
        private DataSource<R> source;

        ForwardingSubscriber(DataSubscriber<R> consumer, DataSource<R> source) {
            this.consumer = consumer;
            this.source = source;
        }

        @Override
        public void onFailure(DataSource<D> da) {this.consumer.onFailure(this.source); }

        @Override
        public void onCancellation(DataSource<D> da) {this.consumer.onCancellation(this.source); }

        @Override
        public void onProgressUpdate(DataSource<D> da) {this.consumer.onProgressUpdate(this.source); }

        @Override
        public void onNewResult(DataSource<D> da) {this.consumer.onNewResult(this.source); }
    }

    // Wraps a data source and reports a fixed value as its result.
    private static class ValueDataSource<R, D> implements DataSource<R> {

        private DataSource<D> source;
        /**
         * Returned by getResult whatever the wrapped source produced; every other state query is
         * delegated to the wrapped source.
         */
        private R result;

        ValueDataSource(DataSource<D> source, R result) {
            this.source = source;
            this.result = result;
        }

        @Override
        public R getResult() {
            return result;
        }

        @Override
        public boolean hasResult() {
            return source.hasResult();
        }

        @Override
        public boolean isClosed() {
            return source.isClosed();
        }

        @Override
        public boolean isFinished() {
            return source.isFinished();
        }

        @Override
        public Throwable getFailureCause() {
            return source.getFailureCause();
        }

        @Override
        public float getProgress() {
            return source.getProgress();
        }

        @Override
        public boolean close() {
            return source.close();
        }

        @Override
        public Map<String, Object> getExtras() {
            return source.getExtras();
        }

        @Override
        public boolean hasMultipleResults() {
            return source.hasMultipleResults();
        }

        @Override
        public boolean hasFailed() {
            return source.hasFailed();
        }

        @Override
        public void subscribe(DataSubscriber<R> subscriber, Executor executor) {
            // Going through ForwardingSubscriber makes the wrapped source's callbacks arrive with
            // this wrapper as their data source, so subscribers see result instead of the wrapped
            // value.
            source.subscribe(
                    new ForwardingSubscriber<>(subscriber, this),
                    executor);
        }
    }

    /**
     * Package whose R class DrawableIdResolver searches when the app's own resources lack a name;
     * while it is null, that R lookup is skipped and only the other fallbacks run.
     */
    public static String resourcePackage = null;

    /**
     * Pairs a channel reply with the encoded cache key whose disk write will complete it.
     */
    private static class PendingFetch {
        CacheKey cacheKey;
        MethodChannel.Result result;

        PendingFetch(CacheKey cacheKey, MethodChannel.Result result) {
            this.cacheKey = cacheKey;
            this.result = result;
        }
    }

    private Context context;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private LinkedList<PendingFetch> pendingFetches = new LinkedList<>();

    public ImagePlugin() {}

    public ImagePlugin(Context context) {
        // Only the application context is kept, so the plugin holds no reference to an activity.
        this.context = context.getApplicationContext();
        DiskCacheWriteNotifier.getInstance().addListener(imageListener);
    }

    // Answers fetches that were waiting for their image to be written to the disk cache.
    private DiskCacheWriteNotifier.WriteListener imageListener = new DiskCacheWriteNotifier.WriteListener() {
        @Override
        public void onWriteSuccess(final CacheKey cacheKey) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (pendingFetches.isEmpty()) {
                        return;
                    }
                    List<PendingFetch> results = new LinkedList<>();
                    for (PendingFetch fetch: pendingFetches) {
                        // Every waiting fetch with an equal key is answered, so repeated requests
                        // for one image all get the path; matches are collected and removed after
                        // the loop, because removing during a for-each over the LinkedList would
                        // throw ConcurrentModificationException.
                        if (fetch.cacheKey.equals(cacheKey)) {
                            // The file is looked up again here because the notification carries
                            // only the key.
                            File f = getCachedFileForKey(cacheKey);
                            if (f != null) {
                                fetch.result.success(f.getAbsolutePath());
                            } else {
                                fetch.result.error("fileIsNullException", null, null);
                            }
                            results.add(fetch);
                        }
                    }
                    pendingFetches.removeAll(results);
                }
            });
        }

        @Override
        public void onWriteFailure(final CacheKey cacheKey) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (pendingFetches.isEmpty()) {
                        return;
                    }
                    List<PendingFetch> results = new LinkedList<>();
                    for (PendingFetch fetch: pendingFetches) {
                        if (fetch.cacheKey.equals(cacheKey)) {
                            fetch.result.error("writeToCacheExeption", null, null);
                            results.add(fetch);
                        }
                    }
                    pendingFetches.removeAll(results);
                }
            });
        }
    };


    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
        this.context = binding.getApplicationContext();
        DiskCacheWriteNotifier.getInstance().addListener(imageListener);
        MethodChannel channel = new MethodChannel(binding.getBinaryMessenger(), "tt_image");
        // Calls are handled by a separate instance built from the application context; its
        // constructor registers that instance's own listener, which works on that instance's
        // pendingFetches.
        channel.setMethodCallHandler(new ImagePlugin(binding.getApplicationContext()));
    }

    @Override
    public void onMethodCall(MethodCall call, final MethodChannel.Result result) {
        if (call.method.equals("fetchImage")) {
            String url = (String) call.argument("url");
            // Unchecked cast that expects a list of strings; each entry becomes a UrlItem in
            // order, and a missing list leaves url_list unset.
            List<String> urlList = (List<String>) call.argument("url_list");

            Image image = new Image();
            image.url = url;
            if (urlList != null) {
                List<Image.UrlItem> items = new LinkedList<>();
                for (String item: urlList) {
                    Image.UrlItem urlItem = new Image.UrlItem();
                    urlItem.url = item;
                    items.add(urlItem);
                }
                image.url_list = items;
            }

            prefetchImage(image, new BaseDataSubscriber<ImageRequest>() {
                @Override
                protected void onNewResultImpl(DataSource<ImageRequest> da) {
                    // A prefetch yields no image value, so the result here is the ImageRequest
                    // supplied by ValueDataSource; an unfinished source or a missing request is
                    // reported as an error.
                    if (!da.isFinished() || da.getResult() == null) {
                        result.error("fetchImageError", "data source is not finished or can not fetch result",
                                da.getFailureCause() != null ? da.getFailureCause().getMessage() : "unknown failure");
                        return;
                    }
                    File f = null;
                    ImageRequest request = da.getResult();
                    // When no cached file is found, the reply waits in pendingFetches under the
                    // request's encoded cache key until imageListener hears of a write for that
                    // key.
                    f = getCachedFile(request);
                    if (f != null) {
                        result.success(f.getAbsolutePath());
                    } else {
                        pendingFetches.add(
                                new PendingFetch(
                                        Fresco.getImagePipeline().getCacheKeyFactory().getEncodedCacheKey(request, null),
                                        result));
                    }
                }

                @Override
                protected void onFailureImpl(DataSource<ImageRequest> da) {
                    result.error("fetchImageFailed", "fetch encoded image fail",
                            da.getFailureCause() != null ? da.getFailureCause().getMessage() : "unknown failure");
                }
            });
        } else if ("loadImage".equals(call.method)) {
            String drawableName = (String) call.argument("name");
            if (TextUtils.isEmpty(drawableName)) {
                result.error("loadImageError", "name is empty", null);
                return;
            }
            int id = getDrawableIdByName(drawableName);
            // Ids of zero or below cover the -1 from DrawableIdResolver and the 0 returned for an
            // empty name.
            if (id <= 0) {
                Log.d("ImagePlugin", "drawableName: " + drawableName + "'s id is invalid!");
                result.error("drawable id invalid", drawableName + "'s id is invalid!", null);
                return;
            }
            try {
                // openRawResource reads the drawable's file bytes as stored in the package, not a
                // decoded bitmap.
                InputStream is = context.getResources().openRawResource(id);
                result.success(readStreamBytes(is));
            } catch (Exception e) {
                result.error("loadImageError", "open drawable error", null);
            }
        } else if ("getScale".equals(call.method)) {
            String drawableName = (String) call.argument("name");
            if (TextUtils.isEmpty(drawableName)) {
                result.error("getScaleError", "name is empty", null);
                return;
            }
            int id = getDrawableIdByName(drawableName);
            if (id <= 0) {
                Log.d("ImagePlugin", "drawableName: " + drawableName + "'s id is invalid!");
                result.error("drawable id invalid", drawableName + "'s id is invalid!", null);
                return;
            }
            try {
                TypedValue value = new TypedValue();
                // Density 0 requests the value for the device's current density; with resolveRefs
                // true, the TypedValue carries the density of the resource file that was chosen.
                context.getResources().getValueForDensity(id, 0, value, true);
                // DENSITY_DEFAULT marks a resource with no density qualifier and is treated as the
                // 160 dpi baseline; an xxhdpi file reports 480, giving 480 / 160.0 = 3.0, while a
                // nodpi resource (DENSITY_NONE) always gets 1.0.
                int density = value.density == TypedValue.DENSITY_DEFAULT ? 160 : value.density;
                result.success(value.density == TypedValue.DENSITY_NONE ? 1.0 : density / 160.0);
            } catch (Exception e) {
                result.error("getScaleError", "failed to calculate scale", null);
            }
        } else {
            result.notImplemented();
        }
    }

    private int getDrawableIdByName(String drawableName) {
        if(TextUtils.isEmpty(drawableName)) {
            Log.d("ImagePlugin", "drawableName: " + drawableName + " is empty!");
            return 0;
        }

        // Looks the name up in the app's own package first; getIdentifier returns 0 when nothing
        // matches, which triggers the reflection fallback.
        int id = context.getResources()
                .getIdentifier(drawableName, "drawable", context.getPackageName());
        if(id == 0) {
            Log.d("ImagePlugin", "Native drawableName: " + drawableName + " may confuse.");
            id = DrawableIdResolver.resolveDrawableId(resourcePackage,drawableName);
        }
        Log.d("ImagePlugin", "drawableName: " + drawableName + "'s id: " + id);
        return id;
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) { }

    // Prefetches the image's requests to disk, using the first one that succeeds.
    private static void prefetchImage(final Image image,
                                      final DataSubscriber<ImageRequest> onPrefetchListener) {
        // ImageRequestHelper builds the candidate requests, and each supplier creates its prefetch
        // only when FirstAvailableDataSourceSupplier asks for it; that supplier tries them in
        // order and moves to the next one after a failure.
        final ImageRequest[] requests = ImageRequestHelper.createImageRequests(image);
        List<Supplier<DataSource<ImageRequest>>> dataSourceSuppliers = new LinkedList<>();
        for (int i = 0; i < requests.length; ++i) {
            // Copied into a final local so each anonymous supplier captures its own index, not the
            // changing loop variable.
            final int index = i;
            dataSourceSuppliers.add(new Supplier<DataSource<ImageRequest>>() {
                @Override
                public DataSource<ImageRequest> get() {
                    return new ValueDataSource<ImageRequest, Void>(
                            Fresco.getImagePipeline().prefetchToDiskCache(requests[index], null, Priority.HIGH),
                            requests[index]) {
                        @Override
                        public boolean hasResult() {
                            // Reports whether the request is in the disk cache right now, because
                            // prefetchToDiskCache returns a Void source that carries no value of
                            // its own.
                            return Fresco.getImagePipeline().isInDiskCacheSync(requests[index]);
                        }
                    };
                }
            });
        }

        FirstAvailableDataSourceSupplier
                .create(dataSourceSuppliers)
                .get()
                .subscribe(onPrefetchListener, executor);
    }

    private static File getCachedFile(ImageRequest request) {
        // The encoded key is the one under which the undecoded bytes are stored on disk; a null
        // request yields null.
        return request != null ? getCachedFileForKey(Fresco.getImagePipeline().getCacheKeyFactory().getEncodedCacheKey(request, null)) : null;
    }

    private static File getCachedFileForKey(CacheKey cacheKey) {
        if (cacheKey != null) {
            ImagePipelineFactory factory = ImagePipelineFactory.getInstance();
            FileCache mainDiskCache = factory.getMainFileCache();
            FileCache smallImageDiskCache = factory.getSmallImageFileCache();
            BinaryResource cacheResource = null;
            // The main disk cache is checked before the small-image cache; a key found in neither,
            // or a resource that is not backed by a file, yields null.
            if (mainDiskCache != null && mainDiskCache.hasKey(cacheKey)) {
                cacheResource = mainDiskCache.getResource(cacheKey);
            } else if (smallImageDiskCache != null && smallImageDiskCache.hasKey(cacheKey)) {
                cacheResource = smallImageDiskCache.getResource(cacheKey);
            }
            if (cacheResource instanceof FileBinaryResource) {
                return ((FileBinaryResource) cacheResource).getFile();
            }
        }
        return null;
    }

    static class MainThreadExecutor2 implements Executor {

        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute (Runnable r) {
            if (r != null) {
                handler.post(r);
            }
        }
    }

    private static byte[] readStreamBytes(InputStream stream) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Copies in 1 KB chunks until read returns -1; a 2500-byte stream takes reads of 1024,
        // 1024 and 452 bytes.
        byte[] cache = new byte[1024];
        int len;
        while ((len = stream.read(cache)) != -1) {
            out.write(cache, 0, len);
        }
        out.close();
        stream.close();
        return out.toByteArray();
    }
}
