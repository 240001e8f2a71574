// Stand-in for the Kongming camera SDK (a device): no camera is opened; the view shows a plain preview and a photo is
// that preview drawn to a JPEG; only the members the app calls.
package com.kongming.common.camera.sdk;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CapturedPhoto {
    private final byte[] jpeg;

    public CapturedPhoto(byte[] jpeg) {
        this.jpeg = jpeg;
    }

    /** Writes the JPEG on a background thread; the callback runs on the main thread with the file, or null on failure. */
    public void toFile(File file, PhotoSaveCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            File saved = file;
            File dir = file.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(jpeg);
            } catch (IOException e) {
                saved = null;
            }
            File result = saved;
            main.post(() -> callback.onFileSaved(result));
        }, "camera-save").start();
    }
}
