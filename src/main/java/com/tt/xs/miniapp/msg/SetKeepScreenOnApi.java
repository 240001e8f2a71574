/*
 * Sets or clears window flag 128 on the current activity and on a visible dialog fragment,
 * according to the keepScreenOn param. The params are parsed on the calling thread, while the
 * window changes are posted to the main handler. As a result, onSuccess is sent before those
 * changes are applied.
 */
package com.tt.xs.miniapp.msg;

import android.app.Activity;
import android.app.DialogFragment;

import androidx.annotation.RequiresApi;

import com.tt.xs.frontendapiinterface.ApiHandler;
import com.tt.xs.miniapphost.AppBrandLogger;
import com.tt.xs.miniapphost.MiniAppManager;
import com.tt.xs.option.callback.ApiHandlerCallback;

import org.json.JSONObject;

public class SetKeepScreenOnApi extends ApiHandler {
    public SetKeepScreenOnApi(String str, int i, ApiHandlerCallback callback) {
        super(str, i, callback);
    }

    @Override
    @RequiresApi(api = 11)
    public void invoke() {
        Activity currentActivity = this.host.getCurrentActivity();
        // Without a current activity there is no window to change, so the call fails at once.
        if (currentActivity == null) {
            onFail("illegal call");
            return;
        }
        // The fragment is looked up now, but its visibility is checked only when the posted task
        // runs.
        DialogFragment dialogFragment = (DialogFragment) currentActivity.getFragmentManager().findFragmentByTag("");
        try {
            // A missing or non-boolean keepScreenOn reads as false, which clears the flag.
            final boolean keepScreenOn = new JSONObject(this.params).optBoolean("keepScreenOn", false);
            final DialogFragment dialogFragment2 = dialogFragment;
            final Activity activity = currentActivity;
            MiniAppManager.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    DialogFragment dialogFragment = dialogFragment2;
                    boolean visible = false;
                    // A null fragment counts as not visible, so only the activity window is
                    // changed.
                    if (dialogFragment != null) {
                        visible = dialogFragment.isVisible();
                    }
                    // When setting, the activity window is changed before the dialog window; when
                    // clearing, the dialog window is cleared first.
                    if (keepScreenOn) {
                        activity.getWindow().addFlags(128);
                        if (visible) {
                            dialogFragment2.getDialog().getWindow().addFlags(128);
                        }
                        return;
                    }
                    if (visible) {
                        dialogFragment2.getDialog().getWindow().clearFlags(128);
                    }
                    activity.getWindow().clearFlags(128);
                }
            });
        } catch (Exception e) {
            AppBrandLogger.eWithThrowable("ApiHandler", "setKeepScreenOn fail ", e);
            onFail(e);
            return;
        }
        onSuccess();
    }

    @Override
    public String getApiName() {
        return "setKeepScreenOn";
    }
}
