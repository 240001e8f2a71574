/*
 * Tests camera access by opening the default camera and running a preview into an offscreen
 * holder, then reading the camera's hidden mHasPermission flag by reflection. The constructor
 * builds the holder, and check opens the camera, previews, reads the flag and tears everything
 * down in its finally block. Exceptions from opening or previewing are not caught here and reach
 * the caller after cleanup.
 */
package com.edu.classroom.permission.check;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.Field;

public class CameraPermissionProbe implements HardwareProbe {
    public static ChangeQuickRedirect redirect;
    /**
     * Shared by all probes; every callback is empty, since the surface only has to exist as a
     * preview target.
     */
    private static final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }
    };
    /**
     * Receives preview frames and does nothing with them; it only keeps a callback registered
     * while previewing.
     */
    private static final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (data != null && data.length == 0) {
            }
        }
    };
    private SurfaceHolder previewHolder;

    public CameraPermissionProbe(Context context) {
        // The SurfaceView is never put in a layout; only its holder is kept, as the target for
        // setPreviewDisplay.
        previewHolder = new SurfaceView(context).getHolder();
        previewHolder.addCallback(surfaceCallback);
    }

    @Override
    public boolean check() throws Throwable {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 34988);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Camera camera = null;
        try {
            camera = Camera.open();
            Camera.Parameters param = camera.getParameters();
            camera.setParameters(param);
            // The display must be set before startPreview, and the flag is read only once the
            // preview is running.
            camera.setPreviewDisplay(previewHolder);
            camera.setPreviewCallback(previewCallback);
            camera.startPreview();
            return readHasPermission(camera);
        } finally {
            // camera stays null when Camera.open throws, so only an opened camera is torn down, in
            // the reverse order of setup.
            if (camera != null) {
                camera.stopPreview();
                camera.setPreviewDisplay(null);
                camera.setPreviewCallback(null);
                camera.release();
            }
        }
    }

    // Reads the hidden mHasPermission flag of the camera; counts as granted when it can't be read.
    private boolean readHasPermission(Camera camera) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{camera}, this, redirect, false, 34989);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        try {
            // If the field is missing, inaccessible or null, the exception lands in the catch and
            // the result is true.
            Field declaredField = camera.getClass().getDeclaredField("mHasPermission");
            declaredField.setAccessible(true);
            return (Boolean) declaredField.get(camera);
        } catch (Exception e) {
            return true;
        }
    }
}
