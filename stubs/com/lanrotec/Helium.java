// Stand-in for the Helium mini-game engine's native entry points (com.lanrotec.Helium): the engine (a JS runtime
// and GL renderer in native code) is a host that can't run here. setup and addView hand out pointers to engine
// objects that exist only as numbers, so the app's own HeliumApp keeps its bookkeeping; nothing is run or drawn, so
// no view has content and a screenshot is blank.
package com.lanrotec;

import android.content.res.AssetManager;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicLong;

public final class Helium {
    private static final AtomicLong nextPtr = new AtomicLong(1);
    public static volatile Class<? extends IHeliumPlayer> playerClass;

    /** How a game's audio is played: the default output, or mixed into a live stream. */
    public enum AudioInterfaceType {
        Default, LiveStream
    }

    /** The player class the engine makes a game's video players of. */
    public static void setPlayerClass(Class<? extends IHeliumPlayer> cls) {
        playerClass = cls;
    }

    /** Binds the game's script bindings into the engine app; nothing runs here. */
    public static void setupGame(Object app, AudioInterfaceType audioType) {
    }

    private Helium() {
    }

    public static long setup(float density, Object app, long eglContextPtr, boolean debug, boolean useEffectRender,
                             AssetManager assets, String cacheDir) {
        return nextPtr.getAndIncrement();
    }

    public static long addView(long appPtr, Surface surface) {
        return appPtr == 0 ? 0 : nextPtr.getAndIncrement();
    }

    public static void onSurfaceCreated(long appPtr, long surfacePtr, Surface surface) {
    }

    public static void onSurfaceChanged(long appPtr, long surfacePtr, int width, int height) {
    }

    public static void onSurfaceDestroyed(long appPtr, long surfacePtr) {
    }

    public static void doFrame(long appPtr) {
    }

    public static boolean hasContent(long surfacePtr) {
        return false;
    }

    public static void dispatch(long appPtr, ByteBuffer event) {
    }

    public static void onPause(long appPtr) {
    }

    public static void onResume(long appPtr) {
    }

    public static void cleanup(long appPtr) {
    }

    public static void setDebugContextOpenState(long appPtr, boolean open) {
    }

    public static String getDebugContextProfile(long appPtr) {
        return "{}";
    }

    /** Starts recording the game's frames into the surface; a handle, as nothing is drawn into it. */
    public static long startRecord(long appPtr, long presentationTimeUs, Surface surface, int flags,
                                   android.graphics.Bitmap watermark, android.graphics.RectF rect) {
        return appPtr == 0 ? 0 : nextPtr.getAndIncrement();
    }

    /** Starts capturing the game's audio into the sampler; a handle, as no audio is captured. */
    public static long startAudioCapture(long appPtr, com.lanrotec.aurum.AudioSampler sampler) {
        return appPtr == 0 ? 0 : nextPtr.getAndIncrement();
    }

    public static void flushRecord(long recordPtr, long audioCapturePtr) {
    }

    public static void stopRecord(long appPtr, long recordPtr) {
    }

    public static void stopAudioCapture(long audioCapturePtr) {
    }

    /** Leaves the buffer as it is: nothing was drawn. */
    public static void _screenshot(long surfacePtr, int width, int height, ByteBuffer data) {
    }
}
