package com.tt.xs.miniapp.depend;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tt.xs.miniapphost.entity.ActivityResultEntity;
import com.tt.xs.miniapphost.entity.ActivityResultHandled;
import com.tt.xs.option.result.ActivityResultDepend;

/**
 * The page results when the host app gives none: the host app opens no pages of its own for a game, so it takes no
 * part in a page's enter and exit, and a result is left to the game (an empty result, not handled).
 */
public class DefaultActivityResultDepend implements ActivityResultDepend {
    @Override
    public void onPageEnter(@NonNull Activity activity, int requestCode, boolean isFailGoBack, boolean canStack,
                            @Nullable String assistInfo) {
    }

    @NonNull
    @Override
    public ActivityResultEntity handleActivityResult(int requestCode, int resultCode, Intent data) {
        return new ActivityResultEntity();
    }

    @Override
    public void onPageExit(@NonNull Activity activity, int requestCode, boolean isFailGoBack, boolean canStack,
                           @Nullable String assistInfo) {
    }

    @NonNull
    @Override
    public ActivityResultHandled consumeActivityResult(int requestCode, int resultCode, Intent data) {
        return new ActivityResultHandled();
    }
}
