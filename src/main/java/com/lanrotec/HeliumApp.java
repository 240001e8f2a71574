/*
 * Hosts a native Helium instance on Android. setup creates the native handle ptr and starts a
 * Choreographer frame loop, after which addView and addSurfaceHolder register render targets as
 * Drawables. The inner Delegate forwards each target's surface lifecycle and touches to native
 * code. Touches are packed into a direct buffer and posted to handler, the JsRunLoop thread set by
 * start, so nothing is dispatched before start. The Delegate's monitor keeps native frame work
 * from overlapping pause, resume and cleanup, which releases the native instance.
 */
package com.lanrotec;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Choreographer;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;

import com.lanrotec.impl.HttpLoader;
import com.lanrotec.loader.Log;
import com.lanrotec.loader.TTAppLoader;
import com.lanrotec.v8_inspect.Inspect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class HeliumApp {
    public interface ScriptErrorHandler {
        void handle(String errorInfo);
    }

    /**
     * toString returns the key string given to each constant rather than the enum name, while
     * settingsProvider receives the enum itself as its id.
     */
    public enum Settings {
        SMASH_DOWNLOAD_BASE("smash_base"),
        RENDER_ENGINE_2D("render_engine_2d"),
        RTC_ENGINE("rtc_engine"),
        ANDROID_PBO_COUNT("android_pbo_count"),
        USE_EFFECT_RENDER("use_effect_render"),
        FRAME_BUFFER_NUM("minigamelite_present_textures_num");

        private final String name;
        Settings(String name) {
            this.name = name;
        }

        public String toString() {
            return name;
        }
    }

    /**
     * Static even though an instance method sets it, so the last HeliumApp to call the setter
     * replaces the callback for every instance in the process.
     */
    static LoadSoInHostCallback loadSoInHostCallback;
    public interface LoadSoCallback {
        void complete(boolean success, String soRealName);
    }

    public interface LoadSoInHostCallback {
        void loadSoInHost(String soName, LoadSoCallback callback);
    }


    public void setLoadSoInHostCallback(LoadSoInHostCallback loadSoInHostCallback) {
        HeliumApp.loadSoInHostCallback = loadSoInHostCallback;
    }

    /**
     * Static like the uncaught-exception handler below, so a single handler is shared by all
     * HeliumApp instances.
     */
    static ScriptErrorHandler fatalErrorHandler;

    public static void setFatalErrorHandler(ScriptErrorHandler handler) {
        fatalErrorHandler = handler;
    }

    static ScriptErrorHandler uncaughtExceptionHandler;

    public static void setUncaughtExceptionHandler(ScriptErrorHandler handler) {
        uncaughtExceptionHandler = handler;
    }

    /**
     * cleanup calls before just ahead of the native Helium.cleanup and after right behind it, then
     * drops the hook so it fires only once.
     */
    public interface CleanUpHook {
        void before();
        void after();
    }

    private CleanUpHook cleanUpHook = null;
    public void setCleanUpHook(CleanUpHook hook) {
        cleanUpHook = hook;
    }

    /**
     * One listener object is registered on every Drawable's holder and view and on the
     * Choreographer. Its monitor is the lock that keeps native frame work from overlapping pause,
     * resume and cleanup.
     */
    class Delegate implements Choreographer.FrameCallback, SurfaceHolder.Callback, View.OnTouchListener {
        private boolean paused = false;
        private boolean destroyed = false;
        /**
         * At 60, doFrame relies on the Choreographer; any other value switches it to handler-timed
         * frames. The value must be nonzero because doFrame divides 1000 by it.
         */
        private int preferredFPS = 60;
        /**
         * Runs after each native frame while set; setFirstPaintListener installs one that clears
         * itself.
         */
        private Runnable frameCallback = null;

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // A holder that findSurface cannot match, which gives 0, is ignored, so callbacks from
            // removed Drawables never reach native code.
            final long surfacePtr = findSurface(holder);
            if (surfacePtr != 0) {
                final Surface surface = holder.getSurface();
                Helium.onSurfaceCreated(ptr, surfacePtr, surface);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            final long surfacePtr = findSurface(holder);
            if (surfacePtr != 0) {
                Helium.onSurfaceChanged(ptr, surfacePtr, width, height);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            final long surfacePtr = findSurface(holder);
            if (surfacePtr != 0) {
                Helium.onSurfaceDestroyed(ptr, surfacePtr);
            }
        }

        /**
         * Linear search by holder identity; returns the first matching Drawable's native surface
         * pointer, or 0 when none matches.
         */
        private long findSurface(SurfaceHolder holder) {
            for (int i = 0; i < drawables.size(); i++) {
                final Drawable drawable = drawables.get(i);
                if (drawable.holder == holder) {
                    return drawable.ptr;
                }
            }
            return 0;
        }

        @Override
        public final void doFrame(long frameTimeNanos) {
            if (!destroyed && !paused) {
                enterFrameTimeMs = System.currentTimeMillis();
                if (preferredFPS == 60) {
                    HeliumApp.this.choreographer.postFrameCallback(this);
                } else {
                    // Integer steps align frames to wall-clock multiples of the period: at 30 fps
                    // miniFPS is 33, and at curTime 1000 nextTime is (30+1)*33 = 1023, a 23 ms
                    // delay. If handler is null the loop ends after this frame.
                    long miniFPS = 1000 / preferredFPS;
                    long curTime = System.currentTimeMillis();
                    long nextTime = (curTime / miniFPS + 1) * miniFPS;
                    if (handler != null) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                doFrame(0);
                            }
                        }, nextTime - curTime);
                    }
                }
                // Held so that cleanup cannot free the native instance and zero ptr while
                // Helium.doFrame is running; a frame that waits here sees ptr 0 afterwards and
                // skips native work.
                synchronized (this) {
                    if (ptr != 0) {
                        Helium.doFrame(ptr);
                        if (frameCallback != null) {
                            frameCallback.run();
                        }
                    }
                }
            } else {
                // Marks that no frame is in progress, for readers of the volatile field on other
                // threads.
                enterFrameTimeMs = -1;
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // On ACTION_DOWN the parent is asked not to intercept, so the rest of the gesture
            // reaches this view. The method returns true, consuming the event, and every Drawable
            // bound to this view receives it.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            }
            for (int i = 0; i < drawables.size(); i++) {
                final Drawable drawable = drawables.get(i);
                if (drawable.view == v) {
                    dispatch(drawable, event);
                }
            }
            return true;
        }
    }

    private final Delegate delegate = new Delegate();

    public final ContextWrapper context;

    private Choreographer choreographer = null;

    /**
     * Native instance handle from Helium.setup; it is 0 before setup, after a failed setup and
     * after cleanup.
     */
    public long ptr;

    /**
     * Passed to Helium.setup; it stays 0 unless the two-argument constructor supplies a value.
     */
    private long eglCtxPtr = 0;

    public String title = "helium";
    public String uuid = "helium";

    public String remote_debug_url = null;

    private JsRunLoop mJsRunLoop;

    /**
     * Handler of the JsRunLoop that start creates; dispatch drops touches while it is null, and
     * destroy clears it.
     */
    public Handler handler = null;

    private BroadcastReceiver screenReceiver;

    /**
     * Each entry pairs a native surface pointer with its holder and optional view. screenshot and
     * the first-paint check look only at entry 0.
     */
    public final List<Drawable> drawables = new ArrayList<>(1);

    /**
     * Wall-clock time at the start of the latest frame, or -1 while paused or stopped; volatile so
     * other threads can read it.
     */
    public volatile long enterFrameTimeMs = -1;

    public TTAppLoader loader;

    public boolean enable_inspect;

    /**
     * By default every media request is granted at once with a true response.
     */
    public MediaLoader mediaLoader = new MediaLoader() {
        @Override
        public void onRequest(
                boolean audio,
                boolean video,
                MediaLoader.FacingMode facingMode,
                final MediaLoader.Responder callback
        ) {
            callback.onResponse(true);
        }
    };

    private SetupErrorHandler setupErrorCallback = null;

    public HeliumApp(ContextWrapper ctx) {
        context = ctx;
    }

    public HeliumApp(ContextWrapper ctx, long eglCtxPtr) {
        context = ctx;
        this.eglCtxPtr = eglCtxPtr;
    }

    public interface SetupErrorHandler {
        void onSetupError();
    }

    public interface StateCallback {
        enum CallType {
            SystemCall,
            JSBridge
        };
        void pause(CallType type);
        void resume(CallType type);
    }

    /**
     * Copy-on-write, so pause and resume can iterate while callbacks are added or removed; adding
     * the same callback twice keeps one entry.
     */
    public Set<StateCallback> resumables = new CopyOnWriteArraySet<>();

    /**
     * The wrapper runs on the frame thread inside the Delegate lock. It does nothing until the
     * first Drawable reports content, then calls listener once and uninstalls itself, so the check
     * repeats every frame until then.
     */
    public final void setFirstPaintListener(final Runnable listener) {
        delegate.frameCallback = new Runnable() {
            @Override
            public void run() {
                if (drawables.size() == 0) { return; }
                if (!Helium.hasContent(drawables.get(0).ptr)) { return; }
                listener.run();
                Log.i("helium", "draw started");
                delegate.frameCallback = null;
            }
        };
    }

    public final Drawable addView(SurfaceView view) {
        return addView(view, view.getHolder());
    }

    public final Drawable addView(TextureView textureView) {
        // Only one receiver is created per app, however many TextureViews are added. It goes
        // through the lancet wrapper so a failing registration can be absorbed, and cleanup
        // unregisters it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && screenReceiver == null) {
            // 屏幕关闭时重置可见 TextureView 的 visibility 并 invalidate，强制其重绘
            screenReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    for (Drawable drawable : drawables) {
                        View view = drawable.view;
                        if (view instanceof TextureView && view.getVisibility() == View.VISIBLE) {
                            view.setVisibility(View.INVISIBLE);
                            view.setVisibility(View.VISIBLE);
                            view.invalidate();
                        }
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            HeliumApp$_lancet.com_bytedance_sysoptimizer_ReceiverRegisterLancet_registerReceiver(context, screenReceiver, filter);
        }
        // TextureViewHolder is passed as the SurfaceHolder, so the same lifecycle path serves
        // SurfaceView and TextureView.
        return addView(textureView, new TextureViewHolder(textureView));
    }

    /**
     * Blocks the caller with no timeout, polling every 17 ms until a surface appears; an interrupt
     * is swallowed and polling goes on.
     */
    private Surface getSurface(SurfaceHolder holder) {
        Surface surface = holder.getSurface();
        // addView 调用时，如果此时外部的 surfaceView 还没 ready，则 surface 可能为 null，需等待。
        while (surface == null) {
            try {
                Thread.sleep(17);
            } catch (InterruptedException e) { }
            surface = holder.getSurface();
        }
        return surface;
    }

    /**
     * A null holder gives null. Any other holder waits for its surface before ptr is checked, so a
     * call before setup can block and then throw. The Drawable has no view and gets no touch
     * listener.
     */
    public final Drawable addSurfaceHolder(SurfaceHolder holder) {
        if (holder == null) {
            return null;
        }

        final Surface surface = getSurface(holder);
        if (ptr == 0) {
            throw new RuntimeException("heliumAppPtr is null");
        }
        // A result of 0 means the native side could not create the surface; the failure is
        // reported to Monitor and then thrown.
        final long surfacePtr = Helium.addView(ptr, surface);
        if (surfacePtr == 0) {
            Monitor.impl.onHeliumAddViewFail();
            throw new RuntimeException("failed to create EGLSurface");
        }
        return createDrawable(surfacePtr, null, holder);
    }

    /**
     * Moves an existing Drawable onto another view without creating a new native surface. A view
     * that is neither SurfaceView nor TextureView, or a SurfaceView with a different holder,
     * leaves the Drawable unchanged. Otherwise the list entry is replaced by a new Drawable with
     * the same ptr and holder, which the caller should keep from then on.
     */
    public final Drawable bindView(View view, Drawable drawable) {
        if (!(view instanceof SurfaceView) && !(view instanceof TextureView)) {
            return drawable;
        }
        if (view instanceof SurfaceView) {
            SurfaceView surfaceView = (SurfaceView) view;
            if (surfaceView.getHolder() != drawable.holder) {
                return drawable;
            }
        }
        drawables.remove(drawable);
        view.setOnTouchListener(delegate);
        Drawable newDrawable = new Drawable(drawable.ptr, view, drawable.holder);
        drawables.add(newDrawable);
        return newDrawable;
    }

    private Drawable addView(View view, SurfaceHolder holder) {
        final Surface surface = getSurface(holder);
        if (ptr == 0) {
            throw new RuntimeException("heliumAppPtr is null");
        }
        final long surfacePtr = Helium.addView(ptr, surface);
        if (surfacePtr == 0) {
            Monitor.impl.onHeliumAddViewFail();
            throw new RuntimeException("failed to create EGLSurface");
        }
        return createDrawable(surfacePtr, view, holder);
    }

    /**
     * Registering the delegate on the holder is what routes surfaceCreated, surfaceChanged and
     * surfaceDestroyed to native code; touches are wired only when a view exists.
     */
    private Drawable createDrawable(long ptr, View view, SurfaceHolder holder) {
        final Drawable drawable = new Drawable(ptr, view, holder);
        drawables.add(drawable);
        if (view != null) {
            view.setOnTouchListener(delegate);
        }
        holder.addCallback(delegate);
        return drawable;
    }

    /**
     * Removing the entry first means later holder callbacks find no match in findSurface and are
     * ignored. A TextureView-backed surface is reported destroyed right here instead.
     */
    public final void removeView(Drawable drawable) {
        drawables.remove(drawable);
        if (drawable.view instanceof TextureView) {
            Helium.onSurfaceDestroyed(ptr, drawable.ptr);
        }
        if (drawable.holder != null) {
            drawable.holder.removeCallback(delegate);
        }
        if (drawable.view != null) {
            drawable.view.setOnTouchListener(null);
        }
    }

    public final void setSetupErrorHandler(SetupErrorHandler handler) {
        setupErrorCallback = handler;
    }

    /**
     * Before setup, with a handler present, the call is deferred to the JS thread, and the posted
     * task reads ptr only when it runs. With neither ptr nor handler, nothing happens.
     */
    public void openMonitor() {
        if (ptr != 0) {
            Helium.setDebugContextOpenState(ptr, true);
        } else if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Helium.setDebugContextOpenState(ptr, true);
                }
            });
        }
    }

    public void closeMonitor() {
        if (ptr != 0) {
            Helium.setDebugContextOpenState(ptr, false);
        }
    }

    /**
     * Returns null while there is no native instance.
     */
    public String getMonitorData() {
        return (ptr == 0) ? null : Helium.getDebugContextProfile(ptr);
    }

    /**
     * Must run before any addView. A failed native setup reports to Monitor and calls the error
     * handler. A successful one takes this thread's Choreographer, which throws on a thread
     * without a Looper. The error handler is cleared either way, so it fires at most once per
     * registration.
     */
    public final void setup() {
        // Resolves to false when no settingsProvider is set.
        boolean use_effect_render = getSetting(Settings.USE_EFFECT_RENDER, false);

        if (enable_inspect) {
            Inspect.setRemoteDebugURL(remote_debug_url);
            Inspect.start();
            Inspect.onNewIsolate(title, uuid);
            Inspect.setDevToolConnectCallback(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        ptr = Helium.setup(dm.density, HeliumApp.this, eglCtxPtr, false, use_effect_render, context.getAssets(), context.getCacheDir().getAbsolutePath());
        if (ptr == 0) {
            Monitor.impl.onHeliumSetupFail();
            if (setupErrorCallback != null) {
                setupErrorCallback.onSetupError();
            }
        } else {
            choreographer = Choreographer.getInstance();
            choreographer.postFrameCallback(delegate);
        }
        setupErrorCallback = null;
    }

    /**
     * Stops the frame loop and quits the JsRunLoop only if handler still belongs to it; handler is
     * cleared either way. The native instance stays alive until cleanup.
     */
    public void destroy() {
        delegate.destroyed = true;
        if (handler != null && mJsRunLoop != null && mJsRunLoop.getHandler() == handler) {
            mJsRunLoop.quit();
            mJsRunLoop = null;
            handler = null;
        }
        handler = null;
    }

    public Delegate getDelegate() {
        return delegate;
    }

    /**
     * Order matters here. Marking destroyed first stops doFrame rescheduling. Listeners are
     * detached so no new surface or touch events arrive. Native cleanup then runs under the
     * Delegate lock, so any frame in progress finishes first.
     */
    public final void cleanup() {
        delegate.destroyed = true;
        if (screenReceiver != null) {
            context.unregisterReceiver(screenReceiver);
        }
        for (Drawable drawable : drawables) {
            if (drawable.view != null) {
                drawable.view.setOnTouchListener(null);
            }
            drawable.holder.removeCallback(delegate);
        }
        drawables.clear();
        resumables.clear();
        if (cleanUpHook != null) {
            cleanUpHook.before();
        }
        synchronized (delegate) {
            if (ptr != 0) {
                Helium.cleanup(ptr);
                ptr = 0;
            }
        }
        if (cleanUpHook != null) {
            cleanUpHook.after();
            cleanUpHook = null;
        }
        if (enable_inspect) {
            Inspect.onDispose(uuid);
        }
    }

    /**
     * destroyed is checked once without the lock and again under it. A second pause returns early
     * without notifying callbacks, and callbacks run outside the lock.
     */
    public void pause() {
        if (delegate.destroyed) { return; }
        synchronized (delegate) {
            if (delegate.destroyed) { return; }
            if (delegate.paused) { return; }
            enterFrameTimeMs = -1;
            delegate.paused = true;
            // choreographer is set only by a successful setup, so onPause is never sent without a
            // native instance.
            if (choreographer != null) {
                HeliumApp.this.choreographer.removeFrameCallback(delegate);
                Helium.onPause(ptr);
            }
        }
        for (StateCallback callback : resumables) {
            callback.pause(StateCallback.CallType.SystemCall);
        }
    }

    /**
     * Mirrors pause. Re-posting the delegate restarts the frame loop that doFrame stopped while
     * paused, and a resume that is not preceded by a pause does nothing.
     */
    public void resume() {
        if (delegate.destroyed) { return; }
        synchronized (delegate) {
            if (delegate.destroyed) { return; }
            if (!delegate.paused) { return; }
            delegate.paused = false;
            if (choreographer != null) {
                HeliumApp.this.choreographer.postFrameCallback(delegate);
                Helium.onResume(ptr);
            }
        }
        for (StateCallback callback : resumables) {
            callback.resume(StateCallback.CallType.SystemCall);
        }
    }

    /**
     * One reusable direct buffer. sendTouch takes it and the posted task returns it after
     * dispatch, so a touch arriving while another is still queued gets a fresh buffer instead of
     * overwriting the queued one.
     */
    private ByteBuffer event_buffer = null;

    /**
     * Touches are dropped when there is no handler or when the acting pointer's index is 5 or
     * more, and pointers past the fifth are ignored, to fit the buffer's five slots. With six
     * fingers, for example, the count is clamped to 5 and the sixth finger's own down event is
     * discarded.
     */
    public void dispatch(final Drawable drawable, final MotionEvent event) {
        if (handler == null) { return; }
        int actionIndex = event.getActionIndex();
        if (actionIndex >= 5) { return; }
        int typePointerCount = event.getPointerCount();
        if (typePointerCount > 5) {
            typePointerCount = 5;
        }
        final int pointerCount = typePointerCount;
        int action = event.getActionMasked();
        sendTouch(drawable, action, pointerCount, actionIndex, event);
    }

    private void sendTouch(final Drawable drawable, final int action, final int pointerCount, final int actionIndex, final MotionEvent event) {
        // 4-byte header, up to 5 pointers of (id, x, y), then the drawable pointer at offset 64
        ByteBuffer event_data = event_buffer == null ? ByteBuffer.allocateDirect(72) : event_buffer;
        event_buffer = null;
        event_data.order(ByteOrder.LITTLE_ENDIAN);
        event_data.clear();
        // Pointer records are 12 bytes each, so five of them fill offsets 4 to 64, and the 8-byte
        // pointer ends the buffer at 72.
        event_data.position(4);
        for (int i = 0; i < pointerCount; i++) {
            event_data.
                    putInt(event.getPointerId(i)).
                    putFloat(event.getX(i)).
                    putFloat(event.getY(i));
        }
        // An absolute put that leaves the position where the pointer loop ended.
        event_data.putLong(64, drawable.ptr);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Headers are written on the JS thread: the action index shifted by 24, the
                // pointer count by 16, the action by 8, and 1 in the low byte. For CANCEL with 3
                // pointers, three calls go out with index and count (2,3), (1,2) and (0,1) over
                // the same pointer records. POINTER_DOWN with index 1 and 2 pointers gives
                // 0x01020501.
                if (action == MotionEvent.ACTION_CANCEL) {
                    for (int i = pointerCount; i > 0; i--) {
                        event_data.putInt(
                                0,
                                (i-1) << 24 |
                                        i << 16 |
                                        action << 8 |
                                        1
                        );
                        Helium.dispatch(ptr, event_data);
                    }
                } else {
                    event_data.putInt(
                            0,
                            actionIndex << 24 |
                                    pointerCount << 16 |
                                    action << 8 |
                                    1
                    );
                    Helium.dispatch(ptr, event_data);
                }
                // Hands the buffer back for the next sendTouch.
                event_buffer = event_data;
            }
        });
    }

    /**
     * scale is a right shift, so scale 1 turns a 1080×1920 view into 540×960 and a buffer of
     * 2,073,600 bytes. It needs at least one Drawable, and the first must have a view.
     */
    public final Bitmap screenshot(int scale) {
        Drawable drawable = drawables.get(0);
        int width = drawable.view.getWidth() >> scale;
        int height = drawable.view.getHeight() >> scale;
        ByteBuffer data = ByteBuffer.allocateDirect(width * height * 4);
        Helium._screenshot(drawable.ptr, width, height, data);
        data.order(ByteOrder.LITTLE_ENDIAN);
        data.rewind();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.copyPixelsFromBuffer(data);
        return result;
    }

    /**
     * Read when doFrame next schedules; 60 selects the Choreographer path, any other nonzero value
     * the handler path.
     */
    public void setPreferredFPS(int fps) {
        delegate.preferredFPS = fps;
    }

    /**
     * Only builds the app and its loader; the caller still has to run start and setup.
     */
    public static HeliumApp createHTTPApp(ContextWrapper ctx, String url) {
        HeliumApp app = new HeliumApp(ctx);
        app.loader = new TTAppLoader(new HttpLoader(url));
        return app;
    }

    /**
     * handler exists only after this returns; dispatch and the deferred openMonitor path depend on
     * it, and destroy quits this loop only while handler still matches it.
     */
    public void start(JsRunLoop.SetupCallback setupCallback) {
        mJsRunLoop = new JsRunLoop();
        mJsRunLoop.setup(setupCallback);
        mJsRunLoop.start();
        handler = mJsRunLoop.getHandler();
    }

    /**
     * The default provider returns the caller's default for every setting; replace it to supply
     * real values.
     */
    public SettingsProvider settingsProvider = new SettingsProvider() {
        @Override
        public int getSetting(Context context, Enum<?> id, int defaultValue) {
            return defaultValue;
        }

        @Override
        public boolean getSetting(Context context, Enum<?> id, boolean defaultValue) {
            return defaultValue;
        }

        @Override
        public String getSetting(Context context, Enum<?> id, String defaultValue) {
            return defaultValue;
        }
    };

    /**
     * With no provider this gives null rather than defaultValue; the boolean overload likewise
     * gives false, so getSetting(USE_EFFECT_RENDER, true) would return false.
     */
    public String getSetting(Settings id, String defaultValue) {
        if (settingsProvider == null) {
            return null;
        }
        return settingsProvider.getSetting(context, id, defaultValue);
    }

    public boolean getSetting(Settings id, boolean defaultValue) {
        if (settingsProvider == null) {
            return false;
        }
        return settingsProvider.getSetting(context, id, defaultValue);
    }
}
