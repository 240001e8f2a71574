package com.tt.xs.miniapp.result;

import android.content.Intent;

import com.tt.xs.miniapp.MiniAppContext;
import com.tt.xs.miniapphost.dialog.DialogFactory;

/**
 * Offers an activity result to the host app first (its sign-in answer).
 */
public class ActivityResultHandler {
    private static final ActivityResultHandler sInstance = new ActivityResultHandler();

    public static ActivityResultHandler getInstance() {
        return sInstance;
    }

    public boolean handle(MiniAppContext context, int requestCode, int resultCode, Intent data) {
        return DialogFactory.getInst().handleActivityLoginResult(requestCode, resultCode, data);
    }
}
