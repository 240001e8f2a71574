/*
 * Bitmap helpers. compressBitmap lowers JPEG quality until the output fits a byte budget.
 * decodeSampledBitmap loads a file downscaled: getSampleSize reads only the file's bounds, and
 * computeScaleRatio turns those bounds and the target size into a sample factor. Each method first
 * asks PatchProxy and returns a Robust patch's result when one is supported.
 */
package com.edu.android.daliketang.share.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bytedance.common.utility.io.IoUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns JPEG bytes of at most maxSize if quality 0 reaches it, or null for a null bitmap. With isNeedRecycle set,
     * the bitmap is recycled and must not be drawn afterwards.
     */
    public static byte[] compressBitmap(Bitmap bitmap, int maxSize, boolean isNeedRecycle) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bitmap, maxSize, isNeedRecycle ? (byte) 1 : 0}, null, changeQuickRedirect, true, 15171);
        if (proxy.isSupported) {
            return (byte[]) proxy.result;
        } else if (bitmap == null) {
            return null;
        } else {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Quality starts at 100, the top of the JPEG range, so an image that already fits is
            // encoded only once.
            int i = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, i, stream);
            // Lower the JPEG quality step by step until the output fits into maxSize or quality is 0.
            for (int size = stream.size(); size > maxSize && i > 0; size = stream.size()) {
                // Larger overshoots take bigger steps: with maxSize 100000 and a first output of
                // 1200000 bytes, quality drops by 30 to 70; at 600000 bytes it drops by 20; within
                // five times maxSize it drops by 10.
                if (size > maxSize * 10) {
                    i -= 30;
                } else if (size > maxSize * 5) {
                    i -= 20;
                } else {
                    i -= 10;
                }

                // Clamping lets the last pass encode at quality 0 rather than a negative value;
                // after that pass the loop stops even if the output is still above maxSize, so a
                // maxSize of 0 or less runs all the way down to quality 0.
                i = Math.max(i, 0);
                // Reset drops the previous attempt, so the stream holds only the latest encoding.
                stream.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, i, stream);
            }

            // Recycling comes after the last compress, when the bytes already sit in the stream.
            if (isNeedRecycle) {
                bitmap.recycle();
            }

            byte[] bytes = stream.toByteArray();
            IoUtils.close(stream);
            return bytes;
        }
    }

    public static Bitmap decodeSampledBitmap(String path, int width, int height) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{path, width, height}, null, changeQuickRedirect, true, 15172);
        if (proxy.isSupported) {
            return (Bitmap) proxy.result;
        } else {
            int scaleRatio = getSampleSize(path, (float) width, (float) height);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = scaleRatio;
            options.inJustDecodeBounds = false;
            // RGB_565 stores two bytes per pixel and no alpha.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            return BitmapFactory.decodeFile(path, options);
        }
    }

    private static int getSampleSize(String filePath, float dstWidth, float dstHeight) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{filePath, dstWidth, dstHeight}, null, changeQuickRedirect, true, 15173);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            // The int cast truncates the ratio, so 13.33 becomes a sample size of 13.
            return (int) computeScaleRatio(dstWidth, dstHeight, (float) options.outWidth, (float) options.outHeight);
        }
    }

    public static double computeScaleRatio(float dstWidth, float dstHeight, float width, float height) {
        PatchProxyResult proxy = PatchProxy
                .proxy(new Object[]{dstWidth, dstHeight, width, height}, null, changeQuickRedirect, true, 15174);
        if (proxy.isSupported) {
            return (Double) proxy.result;
        } else {
            double ratio;
            float widthRatio;
            float heightRatio;
            // Landscape sources set width against dstHeight and round with rint: a 4000x3000 image
            // for a 400x300 target gives 13.33 and 7.5, and the result is 13. Portrait sources
            // compare matching sides without rounding: 3000x4000 for the same target returns
            // 13.33.
            if (width >= height) {
                widthRatio = width / dstHeight;
                heightRatio = height / dstWidth;
                if (widthRatio >= heightRatio) {
                    ratio = Math.rint((double) widthRatio);
                } else {
                    ratio = Math.rint((double) heightRatio);
                }
            } else {
                widthRatio = width / dstWidth;
                heightRatio = height / dstHeight;
                if (widthRatio >= heightRatio) {
                    ratio = (double) widthRatio;
                } else {
                    ratio = (double) heightRatio;
                }
            }

            // A ratio of 0 or less, as from rint of 0.4 or from zero bounds, falls back to 1.
            return ratio <= 0.0D ? 1.0D : ratio;
        }
    }
}
