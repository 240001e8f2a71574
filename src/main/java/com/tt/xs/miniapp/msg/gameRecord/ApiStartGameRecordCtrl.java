/*
 * Starts screen recording when the operateScreenRecorder handler delegates the start operation. It
 * needs a current activity from the GameRecordManager context and reads the recordable value from
 * params. It then calls startRecord with a callback whose onStart decides the outcome: SUCCESS
 * answers success, and any other type fails with the supplied message. The stop and error
 * callbacks and every RecordStateListener method are left empty, so only the start result reaches
 * the caller.
 */
package com.tt.xs.miniapp.msg.gameRecord;

import android.app.Activity;

import com.tt.xs.frontendapiinterface.ApiErrors;
import com.tt.xs.frontendapiinterface.ApiHandler;
import com.tt.xs.miniapp.gameRecord.GameRecordImpl;
import com.tt.xs.miniapp.gameRecord.GameRecordManager;
import com.tt.xs.miniapp.gameRecord.RecordStateListener;
import com.tt.xs.miniapp.gameRecord.StartCallback;
import com.tt.xs.miniapp.gameRecord.StopCallback;
import com.tt.xs.miniapphost.AppBrandLogger;
import com.tt.xs.option.callback.ApiHandlerCallback;

import org.json.JSONObject;

public class ApiStartGameRecordCtrl extends ApiHandler {
    /**
     * Supplied by the dispatching handler so results are reported under its API name.
     */
    private final String apiName;

    public ApiStartGameRecordCtrl(String apiName, String params, int callbackId, ApiHandlerCallback apiOption) {
        super(params, callbackId, apiOption);
        this.apiName = apiName;
    }

    @Override
    protected void invoke() {
        Activity activity = GameRecordManager.getInstance().getContext().getCurrentActivity();
        // Without a current activity, recording is not attempted.
        if (activity == null) {
            onFail("activity is null");
            return;
        }
        try {
            JSONObject data = new JSONObject(this.params);
            // optLong yields 0 for an absent or non-numeric field, so the zero check below rejects
            // both, as well as an explicit 0.
            long bitrate = data.optLong("recordable");
            if (bitrate == 0) {
                onFail(ApiErrors.missingParam("recordable"));
                return;
            }

            // The value read as bitrate is passed on with the fixed arguments 30 and null; the
            // reply is sent from onStart, not when startRecord returns.
            GameRecordManager.getInstance().startRecord(new GameRecordImpl.RecordCallback() {
                @Override
                public void onStart(StartCallback.CallbackType type, String msg) {
                    if (type == StartCallback.CallbackType.SUCCESS) {
                        onSuccess();
                    } else {
                        onFail(msg);
                    }
                }

                @Override
                public void onStop(StopCallback.CallbackType type, String path) {
                    //not used
                }

                @Override
                public void onError(Throwable e) {
                    //not used
                }
            }, bitrate, 30, null, new RecordStateListener() {
                @Override
                public void onStart(String msg) {
                }

                @Override
                public void onStop(String path, String filePath) {

                }

                @Override
                public void onPause(String msg) {

                }

                @Override
                public void onInterrupted(String type, String msg) {

                }

                @Override
                public void onResume(String msg) {

                }

                @Override
                public void onError(String path, String msg) {

                }
            });
        } catch (Exception e) {
            // Covers malformed params as well as exceptions thrown by startRecord.
            AppBrandLogger.e("ApiStartGameRecordCtrl", e);
            onFail(e);
        }
    }

    @Override
    public String getApiName() {
        return apiName;
    }

}
