/*
 * Forwards activity result hooks to the ActivityResultDepend built by createDepend, a
 * DefaultActivityResultDepend unless overridden. Each method calls inject() first; if that returns
 * false the enter and exit hooks do nothing and the result methods return new default objects, so
 * their @NonNull return types still hold.
 */
package com.tt.xs.option.result;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tt.xs.miniapp.depend.DefaultActivityResultDepend;
import com.tt.xs.miniapphost.entity.ActivityResultEntity;
import com.tt.xs.miniapphost.entity.ActivityResultHandled;
import com.tt.xs.miniapphost.process.annotation.AnyProcess;
import com.tt.xs.option.BaseOption;

@AnyProcess
public class ActivityResultOption extends BaseOption implements ActivityResultDepend {
    @Override
    protected Object init() {
        return createDepend();
    }

    /**
     * Called from init; its result is the dependency that the methods below cast
     * defaultOptionDepend to.
     */
    protected ActivityResultDepend createDepend() {
        return new DefaultActivityResultDepend();
    }

    /**
     * The interface's assistInfo parameter is named path here and is passed through unchanged.
     */
    @AnyProcess
    @Override
    public void onPageEnter(@NonNull Activity activity, int requestCode, boolean isFailGoBack, boolean canStack, @Nullable String path) {
        if (!inject()) {
            return;
        }
        ((ActivityResultDepend) defaultOptionDepend).onPageEnter(activity, requestCode, isFailGoBack, canStack, path);
    }

    @AnyProcess
    @NonNull
    @Override
    public ActivityResultEntity handleActivityResult(int requestCode,
                                                         int resultCode, Intent data) {
        if (inject()) {
            return ((ActivityResultDepend) defaultOptionDepend).handleActivityResult(requestCode, resultCode, data);
        }
        // A fresh default entity on each call, so callers can read it without a null check.
        return new ActivityResultEntity();
    }

    @AnyProcess
    @Override
    public void onPageExit(@NonNull Activity activity, int requestCode, boolean isFailGoBack, boolean canStack, @Nullable String path) {
        if (!inject()) {
            return;
        }
        ((ActivityResultDepend) defaultOptionDepend).onPageExit(activity, requestCode, isFailGoBack, canStack, path);
    }

    @AnyProcess
    @NonNull
    @Override
    public ActivityResultHandled consumeActivityResult(int requestCode, int resultCode, Intent data) {
        if (inject()) {
            return ((ActivityResultDepend) defaultOptionDepend).consumeActivityResult(requestCode, resultCode, data);
        }
        // Likewise a new default instance per call when injection fails, never null.
        return new ActivityResultHandled();
    }

}
