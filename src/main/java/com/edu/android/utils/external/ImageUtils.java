package com.edu.android.utils.external;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.edu.android.utils.ImageUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers for code outside the app's own packages: saving a bitmap to a file, decoding a resource of the
 * application no larger than needed.
 */
public class ImageUtils {

    public static boolean saveBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
        return saveBitmap(bitmap, file, format, 100);
    }

    /** Compresses bitmap into file (quality 0-100); false when it could not be written. */
    public static boolean saveBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null || file == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** Decodes the application's drawable resId, sampled down to about reqWidth x reqHeight. */
    public static Bitmap decodeResource(int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(ExternalContextHolder.getContext().getResources(), resId, options);
        options.inSampleSize = ImageUtils2.calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(ExternalContextHolder.getContext().getResources(), resId, options);
    }
}
