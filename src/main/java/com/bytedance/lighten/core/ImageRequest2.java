/*
 * Carries every setting of one image request: the source uri and context, cache and decode
 * options, sizes and quality, placeholder and error images, scale types, and optional rounding,
 * transformation, cache strategy, post-processors and priority. It also holds the target view, an
 * executor and the callbacks. Loaders receive it through display, download and loadBitmap. The
 * lifecycle listener is the only field with a setter, so it alone can be attached or replaced
 * after the request exists.
 */
package com.bytedance.lighten.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.bytedance.lighten.core.source.ImageSource;
import com.bytedance.lighten.core.listener.DownloadListener2;
import com.bytedance.lighten.core.listener.ImageLifecycleListener;
import com.bytedance.lighten.core.listener.IntArrayConsumer;
import com.bytedance.lighten.core.listener.ProgressBitmapListener;

import java.util.concurrent.Executor;

public class ImageRequest2 {
    // basic data source info
    private Uri uri;
    private Context context;
    private boolean cacheEnabled;
    private boolean autoRotate;
    private boolean progressiveRendering;
    private boolean gifEnabled;
    private int rotationAngle;
    private int decodeWidth; // 图片解码宽度
    private int width;
    private int height;
    /**
     * Stored apart from width and height; getMaxDimension returns it as is, with no clamping here.
     */
    private int maxDimension;
    private int quality;

    private CacheChoice cacheChoice;

    // placeholder and error
    @DrawableRes
    private int placeholderResId;
    @DrawableRes
    private int errorResId;
    private Drawable placeholder;
    private Drawable errorDrawable;

    // output config
    private Bitmap.Config bitmapConfig;
    private ScaleType actualScaleType; // 图片真实显示的ScaleType
    private ScaleType placeholderScaleType; // placeholder的ScaleType
    /**
     * The four scale types are stored independently, and none falls back to another inside this
     * class.
     */
    private ScaleType scaleType;
    private ScaleType errorScaleType;

    @Nullable
    private CircleOptions circleOptions; // 圆角/圆形图片配置
    @Nullable
    private BallotLog bitmapTransformation;
    @Nullable
    private ClassroomConfig cacheStrategy;
    @Nullable
    private ProcessorList processorList;
    @Nullable
    private ImagePiplinePriority priority;
    private String tag;

    /**
     * Keeps a strong ImageView reference for as long as this request object is reachable.
     */
    private ImageView targetView;
    /**
     * Handed back by getExecutor; nothing in this class runs work on it.
     */
    private Executor executor;
    private ImageLifecycleListener lifecycleListener;
    private DownloadListener2 downloadListener;
    private ProgressBitmapListener bitmapListener;
    /**
     * Receives one int and one int array through IntArrayConsumer.accept.
     */
    private IntArrayConsumer colorPaletteListener;
    private boolean fadeEnabled;
    private boolean resizeEnabled;
    /**
     * Typed as StorageUtils and returned unchanged by getRequestContext.
     */
    private StorageUtils requestContext;
    private ImageSource postprocessor;

    public Uri getUri() {
        return uri;
    }

    public Context getContext() {
        return context;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public boolean isAutoRotate() {
        return autoRotate;
    }

    public boolean isProgressiveRendering() {
        return progressiveRendering;
    }

    public int getRotationAngle() {
        return rotationAngle;
    }

    public boolean isGifEnabled() {
        return gifEnabled;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getQuality() {
        return quality;
    }

    public int getPlaceholderResId() {
        return placeholderResId;
    }

    public Drawable getPlaceholder() {
        return placeholder;
    }

    public int getErrorResId() {
        return errorResId;
    }

    public Drawable getErrorDrawable() {
        return errorDrawable;
    }

    public Bitmap.Config getBitmapConfig() {
        return bitmapConfig;
    }

    public ScaleType getActualScaleType() {
        return actualScaleType;
    }

    @Nullable
    public CircleOptions getCircleOptions() {
        return circleOptions;
    }

    @Nullable
    public BallotLog getBitmapTransformation() {
        return bitmapTransformation;
    }

    @Nullable
    public ClassroomConfig getCacheStrategy() {
        return cacheStrategy;
    }

    @Nullable
    public ImagePiplinePriority getPriority() {
        return priority;
    }

    @Nullable
    public ProcessorList getProcessorList() {
        return processorList;
    }

    public String getTag() {
        return tag;
    }

    public Executor getExecutor() {
        return executor;
    }

    public CacheChoice getCacheChoice() {
        return cacheChoice;
    }

    public StorageUtils getRequestContext() {
        return requestContext;
    }

    public ImageView getTargetView() {
        return targetView;
    }

    public ImageLifecycleListener getLifecycleListener() {
        return lifecycleListener;
    }

    /**
     * The only mutator here. It replaces any earlier listener, and passing null clears it, so
     * getLifecycleListener then returns null.
     */
    public void setLifecycleListener(ImageLifecycleListener lifecycleListener) {
        this.lifecycleListener = lifecycleListener;
    }

    public DownloadListener2 getDownloadListener() {
        return downloadListener;
    }

    public ProgressBitmapListener getBitmapListener() {
        return bitmapListener;
    }

    public boolean isFadeEnabled() {
        return fadeEnabled;
    }

    public boolean isResizeEnabled() {
        return resizeEnabled;
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    public ScaleType getErrorScaleType() {
        return errorScaleType;
    }

    public int getMaxDimension() {
        return maxDimension;
    }

    public ScaleType getPlaceholderScaleType() {
        return placeholderScaleType;
    }

    public ImageSource getPostprocessor() {
        return postprocessor;
    }

    public int getDecodeWidth() {
        return decodeWidth;
    }

    public IntArrayConsumer getColorPaletteListener() {
        return colorPaletteListener;
    }
}
