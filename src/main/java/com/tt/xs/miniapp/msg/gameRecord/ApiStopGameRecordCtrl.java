/*
 * Stops the current screen recording when delegated the stop operation, and answers from the stop
 * callback. On SUCCESS the recorded file's real path is converted to a virtual path and returned
 * with its duration from MediaEditor. Any other result type fails, using the path argument as the
 * message.
 */
package com.tt.xs.miniapp.msg.gameRecord;

import com.tt.xs.frontendapiinterface.ApiHandler;
import com.tt.xs.miniapp.gameRecord.GameRecordImpl;
import com.tt.xs.miniapp.gameRecord.GameRecordManager;
import com.tt.xs.miniapp.gameRecord.StartCallback;
import com.tt.xs.miniapp.gameRecord.StopCallback;
import com.tt.xs.miniapp.media.editor.MediaEditor;
import com.tt.xs.miniapphost.AppBrandLogger;
import com.tt.xs.option.callback.ApiHandlerCallback;

import org.json.JSONObject;

public class ApiStopGameRecordCtrl extends ApiHandler {
    private final String apiName;

    /**
     * apiName comes from the dispatching handler, so the reply carries that handler's name.
     */
    public ApiStopGameRecordCtrl(String apiName, String params, int callbackId, ApiHandlerCallback apiOption) {
        super(params, callbackId, apiOption);
        this.apiName = apiName;
    }

    @Override
    protected void invoke() {
        GameRecordManager.getInstance().stopRecord(new GameRecordImpl.RecordCallback() {
            @Override
            public void onStart(StartCallback.CallbackType type, String msg) {
               //not used
            }

            @Override
            public void onStop(StopCallback.CallbackType type, String path) {
                if (type == StopCallback.CallbackType.SUCCESS) {
                    try {
                        JSONObject jo = new JSONObject();
                        jo.put("videoPath", GameRecordManager.getInstance().getContext().getFileManager().toVirtualPath(path));
                        // If converting the path or reading the duration throws, the call fails
                        // even after a SUCCESS stop.
                        jo.put("videoDuration",MediaEditor.getVideoDuration(path));
                        onSuccess(jo);
                    } catch (Exception e) {
                        AppBrandLogger.e("", e);
                        onFail(e);
                    }
                } else {
                    // The path argument is reported as the failure message here.
                    onFail(path);
                }
            }

            @Override
            public void onError(Throwable e) {
                //not used
            }
        });
    }

    @Override
    public String getApiName() {
        return apiName;
    }

}
