/*
 * Plugs an image loader into a LottieAnimationView: each image asset is decoded from an inline
 * base64 data URI, from its file in the view's assets folder, or from a same-named file with
 * another image extension, then scaled to the asset's size. Folder lookups report an outcome to
 * one process-wide DelegateCallback as a JSON object, delivered on a lazily created background
 * executor. setDelegate is needed for each view, while setCallback applies to every view.
 */
package com.edu.assets.lottie.bitmap.delegate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Keep;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.edu.assets.lottie.bitmap.delegate.listener.DelegateCallback;
import com.edu.assets.lottie.bitmap.delegate.listener.State;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

@Keep
public class BitmapDelegate {

    /**
     * Fallback extensions, tried in this order when the named file is missing; the extension the
     * name already ends with is skipped.
     */
    private static final List<String> images = Arrays.asList(".png", ".webp", ".jpeg", ".jpg");

    /**
     * Shared by every view that uses this delegate; while it is null, no notices are sent and no
     * executor is created.
     */
    private static DelegateCallback callback;
    private static ThreadPoolExecutor executor;


    @Keep
    public static void setDelegate(LottieAnimationView lottieAnimationView) {
        lottieAnimationView.setImageAssetDelegate(new ImageAssetDelegate() {
            @Override
            @SuppressLint("RestrictedApi")
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                String imgName = asset.getFileName();
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // Decoded images are taken as 160 dpi and scaled by BitmapFactory to the device
                // density, before resize brings them to the asset's own size.
                opts.inScaled = true;
                opts.inDensity = 160;
                // Inline images skip the folder and the callback: for a name like
                // data:image/png;base64,<payload>, everything after the first comma is decoded,
                // and a malformed payload returns null.
                if (imgName.startsWith("data:") && imgName.indexOf("base64,") > 0) {
                    byte[] data;
                    try {
                        data = Base64.decode(imgName.substring(imgName.indexOf(',') + 1), Base64.DEFAULT);
                    } catch (IllegalArgumentException e) {
                        return null;
                    }
                    return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
                }
                String folder = lottieAnimationView.getImageAssetsFolder();
                // Adds the trailing separator, so a folder of images or images/ both lead to paths
                // like images/name.png.
                if (!TextUtils.isEmpty(folder) && folder.charAt(folder.length() - 1) != '/') {
                    folder = folder + '/';
                }
                State state = State.original;
                InputStream inputStream = null;
                try {
                    // An empty folder throws IllegalStateException, which the IOException catch
                    // below does not absorb; a missing file only leaves inputStream null.
                    if (!TextUtils.isEmpty(folder)) {
                        inputStream = lottieAnimationView.getContext().getAssets().open(folder + imgName);
                    } else {
                        throw new IllegalStateException("You must set an images folder before loading an image. Set it with LottieComposition#setImagesFolder or LottieDrawable#setImagesFolder");
                    }
                } catch (IOException e) {
                }
                // Example: if images/img_0.png is absent, findSameNameImage tries img_0.webp,
                // img_0.jpeg and img_0.jpg in turn, and a hit is reported as transformation.
                if (inputStream == null) {
                    state = State.transformation;
                    inputStream = findSameNameImage(folder, imgName, lottieAnimationView.getContext());
                }
                // The callback hears before decoding, so original or transformation means a stream
                // opened, not that decoding worked.
                if (inputStream == null) {
                    notice(State.failed, asset, lottieAnimationView);
                    return null;
                } else {
                    notice(state, asset, lottieAnimationView);
                }

                Bitmap b;
                try {
                    b = BitmapFactory.decodeStream(inputStream, null, opts);
                } finally {
                    try {
                        inputStream.close();
                    } catch (IOException ignored) {
                    }
                }
                return resize(b, asset.getWidth(), asset.getHeight());
            }

            // Returns the input untouched when it already matches; otherwise the scaled copy
            // replaces it and the source is recycled, so callers must not keep the original.
            public Bitmap resize(Bitmap bitmap, int reqWidth, int reqHeight) {
                if (bitmap.getWidth() == reqWidth && bitmap.getHeight() == reqHeight) {
                    return bitmap;
                }

                Bitmap dst = Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, true);
                bitmap.recycle();
                return dst;
            }

        });
    }

    /**
     * Returns the first stream that opens among the alternative extensions, or null when none
     * exists; callers reach this only after the exact name failed.
     */
    private static InputStream findSameNameImage(String folderName, String imageName, Context context) {
        if (TextUtils.isEmpty(folderName)) {
            throw new IllegalStateException("You must set an images folder before loading an image. Set it with LottieComposition#setImagesFolder or LottieDrawable#setImagesFolder");
        }
        int length = images.size();
        InputStream inputStream = null;
        for (int i = 0; i < length; i++) {
            String newType = images.get(i);
            if (!imageName.endsWith(newType)) {
                String newImageName = imageName.substring(0, imageName.lastIndexOf(".")) + newType;

                try {
                    inputStream = context.getAssets().open(folderName + newImageName);
                } catch (IOException e) {

                }
                if (inputStream != null) {
                    return inputStream;
                }
            }
        }
        return inputStream;
    }


    public static void setCallback(DelegateCallback callback) {
        BitmapDelegate.callback = callback;
    }


    /**
     * Does nothing without a callback; otherwise the JSON is built and delivered on the executor
     * thread, and any exception there is only printed.
     */
    private static void notice(State state, LottieImageAsset asset, LottieAnimationView lottieAnimationView) {
        if (callback == null) {
            return;
        }
        checkExecutor();
        if (executor == null) {
            return;
        }
        executor.execute(() -> {
            try {
                String imageAssetsFolder = lottieAnimationView.getImageAssetsFolder();
                JSONObject result = new JSONObject();
                result.put("height", asset.getHeight());
                result.put("width", asset.getWidth());
                result.put("id", asset.getId());
                result.put("dirName", asset.getDirName());
                result.put("fileName", asset.getFileName());
                result.put("imageAssetsFolder", imageAssetsFolder);
                callback.onStateChanged(state, result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Double-checked creation so that concurrent first notices share one pool; with zero core
     * threads and an unbounded queue, a single worker runs the tasks in order.
     */
    private static void checkExecutor() {
        if (executor == null) {
            synchronized (BitmapDelegate.class) {
                if (executor == null) {
                    executor = new ThreadPoolExecutor(0, 30, 30, TimeUnit.SECONDS, new LinkedBlockingDeque<>());
                }
            }
        }
    }
}
