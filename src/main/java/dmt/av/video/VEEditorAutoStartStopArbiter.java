/*
 * Pauses and resumes a NativeEditor preview to follow its host's lifecycle, screen-off broadcasts
 * and regained window focus. Automatic changes go through pausePlayback and resumePlayback, which
 * do nothing while the user has paused; applyUserPaused is the path that toggles that user pause.
 * The lock flags, hiddenByApp and autoResume gate the automatic paths. The screen-off receiver
 * registered in the constructor is released only in onDestroy.
 */
package dmt.av.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.ss.android.ugc.asve.editor.NativeEditor;
import com.ss.android.vesdk.VEEditor;
import com.ss.android.vesdk.VEException;

public final class VEEditorAutoStartStopArbiter implements LifecycleObserver {
    private BroadcastReceiver screenOffReceiver;
    private Context context;
    private NativeEditor editor;
    private boolean autoResume;

    public interface PlayCallback {
        void onStarted();
    }
    public interface PauseCallback {
        void onStopped();
    }

    public VEEditorAutoStartStopArbiter(final Context context,
                                        final LifecycleOwner owner,
                                        final NativeEditor editor,
                                        final SurfaceView surfaceView,
                                        boolean autoResume) {
        this.autoResume = autoResume;
        this.context = context;
        this.editor = editor;
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        screenOffReceiver =
                new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Screen-off pauses unless either lock is held. userPaused is checked inside
                // pausePlayback.
                if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    if (!lifecycleLocked && !externallyLocked) {
                        pausePlayback();
                    }
                }
            }
        };
        // The focus listener needs API 18, so older devices rely on lifecycle and screen-off
        // alone. The surface view must already have a ViewGroup parent, because the cast runs
        // here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            ((ViewGroup) surfaceView.getParent())
                    .getViewTreeObserver()
                    .addOnWindowFocusChangeListener(
                            new ViewTreeObserver.OnWindowFocusChangeListener() {
                                @Override
                                public void onWindowFocusChanged(final boolean hasFocus) {
                                    // Focus resumes playback only while the owner is at least
                                    // RESUMED; this path does not check externallyLocked or
                                    // hiddenByApp.
                                    if (hasFocus
                                            && owner.getLifecycle()
                                                    .getCurrentState()
                                                    .isAtLeast(Lifecycle.State.RESUMED)
                                            && !lifecycleLocked) {
                                        if (autoResume) {
                                            VEEditorAutoStartStopArbiter.this.resumePlayback();
                                        }
                                    }
                                }
                            });
        }
        ReceiverRegistrar.registerReceiverSafely(this.context, screenOffReceiver, filter);
        surfaceView.getHolder().addCallback(
                new SurfaceHolder.Callback2() {
                    @Override public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    }

                    @Override public void surfaceCreated(SurfaceHolder holder) {
                    }

                    @Override public void surfaceDestroyed(SurfaceHolder holder) {
                    }

                    @Override public void surfaceRedrawNeeded(SurfaceHolder holder) {

                    }
                }
        );
        // This is added last because the lifecycle registry replays missed events up to the
        // owner's current state. If the owner is already resumed, onResume can run inside this
        // call, and it needs the editor and receiver set first.
        owner.getLifecycle().addObserver(this);
    }

    /**
     * Acts only when the flag changes. Leaving a user pause plays the editor unless skip is set,
     * then notifies a context that implements PauseCallback. Entering one pauses the editor. For
     * example, with userPaused false, applyUserPaused(true, true) pauses and stores true.
     */
    public void applyUserPaused(boolean paused, boolean skip) {
        if (userPaused != paused) {
            if (userPaused) {
                if (!skip) {
                    editor.play();
                }
                if (context instanceof PauseCallback) {
                    ((PauseCallback) context).onStopped();
                }
            } else {
                editor.pause();
            }
            userPaused = paused;
        }
    }

    public void setUserPaused(boolean paused) {
        applyUserPaused(paused, false);
    }

    public boolean getUserPaused() {
        return this.userPaused;
    }

    /**
     * This is assigned only in applyUserPaused.
     */
    private boolean userPaused;
    private boolean active = true;

    /**
     * The editor is paused only if it is not already PAUSED. A VEException with code -105 is
     * swallowed, and any other is rethrown.
     */
    public void pausePlayback() {
        if (!this.userPaused) {
            try {
                if (editor.getState() != VEEditor.VEState.PAUSED) {
                    editor.pause();
                }
            } catch (VEException e) {
                if (e.getRetCd() != -105) {
                    throw e;
                }
            }
        }
    }

    /**
     * A context that implements PlayCallback is notified even when play was skipped because the
     * editor was already STARTED.
     */
    public void resumePlayback() {
        if (!this.userPaused) {
            try {
                if (editor.getState() != VEEditor.VEState.STARTED) {
                    editor.play();
                }
                if (context instanceof PlayCallback) {
                    ((PlayCallback) context).onStarted();
                }
            } catch (Exception e) {
                // Failures while resuming are ignored.
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        context.unregisterReceiver(screenOffReceiver);
        active = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        if (!lifecycleLocked && !externallyLocked) {
            pausePlayback();
        }
        active = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // Resuming also needs the app not to have hidden the view, and autoResume must be on.
        if (!lifecycleLocked && !externallyLocked && !hiddenByApp) {
            if (autoResume) {
                resumePlayback();
            }
        }
        active = true;
    }
    private boolean lifecycleLocked;
    private boolean externallyLocked;

    /**
     * While set, this blocks screen-off pausing and lifecycle pausing and resuming.
     */
    public void setExternallyLocked(boolean lock) {
        externallyLocked = lock;
    }

    private boolean hiddenByApp;

    public void setHiddenByApp(boolean hiddenByApp) {
        this.hiddenByApp = hiddenByApp;
    }
}
