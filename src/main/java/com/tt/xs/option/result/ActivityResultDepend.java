/*
 * Hooks around pages opened for an activity result: called when such a page is entered and exited,
 * and when a result comes back, either to turn it into an ActivityResultEntity or to report
 * through ActivityResultHandled whether it was consumed.
 */
package com.tt.xs.option.result;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tt.xs.miniapphost.entity.ActivityResultEntity;
import com.tt.xs.miniapphost.entity.ActivityResultHandled;
import com.tt.xs.miniapphost.process.annotation.AnyProcess;

@AnyProcess
public interface ActivityResultDepend {

    @AnyProcess
    void onPageEnter(@NonNull Activity activity, int requestCode, boolean isFailGoBack, boolean canStack, @Nullable String assistInfo);

    @AnyProcess
    @NonNull
    ActivityResultEntity handleActivityResult(int requestCode, int resultCode, Intent data);

    @AnyProcess
    void onPageExit(@NonNull Activity activity, int requestCode, boolean isFailGoBack, boolean canStack, @Nullable String assistInfo);

    @AnyProcess
    @NonNull
    ActivityResultHandled consumeActivityResult(int requestCode, int resultCode, Intent data);

}
