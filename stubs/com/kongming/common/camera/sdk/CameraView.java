// Stand-in for the Kongming camera SDK (a device): no camera is opened; the view shows a plain preview and a photo is
// that preview drawn to a JPEG; only the members the app calls.
package com.kongming.common.camera.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.kongming.common.camera.sdk.option.Flash;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class CameraView extends FrameLayout {
    private final List<CameraResultListener> listeners = new ArrayList<>();
    private Flash flash = Flash.OFF;
    private boolean opened;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
    }

    /** The camera opens while the owner is resumed and closes when it pauses. */
    public void setLifecycleOwner(LifecycleOwner owner) {
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_RESUME) {
                opened = true;
            } else if (event == Lifecycle.Event.ON_PAUSE) {
                opened = false;
            }
        });
    }

    public void addCameraListener(CameraResultListener listener) {
        listeners.add(listener);
    }

    public void setGridColor(int color) {
    }

    public void setIsTouchable(boolean touchable) {
        setClickable(touchable);
    }

    public Flash getFlash() {
        return flash;
    }

    public void setFlash(Flash flash) {
        this.flash = flash;
    }

    /** The shutter sound before a photo; with no camera there is no sound to play. */
    public void playShutterSound() {
    }

    /** Takes the preview as the photo; with the camera closed, the listeners get an error. */
    public void takePhoto() {
        post(() -> {
            if (!opened) {
                for (CameraResultListener l : new ArrayList<>(listeners)) {
                    l.onCameraError(new CameraException("camera is not open"));
                }
                return;
            }
            Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
            draw(new Canvas(bitmap));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            CapturedPhoto photo = new CapturedPhoto(out.toByteArray());
            for (CameraResultListener l : new ArrayList<>(listeners)) {
                l.onPictureTaken(photo);
            }
        });
    }
}
