/*
 * Handles the shareVideo bridge call. It first checks that params carry an extra object with a
 * videoPath. It then builds a fresh share parameter object and hands it to a process-wide
 * ShareLauncher. The video path is resolved to a real file path through the host's file manager,
 * while extra, title, query and videoTopics are copied through unchanged. The call fails if no
 * launcher is stored in the static field or if a JSON step throws.
 */
package com.tt.xs.miniapp.msg.gameRecord;

import android.content.Intent;
import android.util.Log;

import com.tt.xs.frontendapiinterface.ApiErrors;
import com.tt.xs.frontendapiinterface.ApiHandler;
import com.tt.xs.miniapphost.AppBrandLogger;
import com.tt.xs.option.callback.ApiHandlerCallback;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiShareVideoCtrl extends ApiHandler {
    public ApiShareVideoCtrl(String params, int callbackId, ApiHandlerCallback apiOption) {
        super(params, callbackId, apiOption);
    }
    boolean launched=false;
    /**
     * Static, so one launcher serves every instance; while it is null, invoke fails with "share
     * launcher not set".
     */
    private static ShareLauncher shareLauncher;



    static public enum ShareState{
        IDLE,
        UNEDITED,
        SUCCESS,
        FAILED
    }

    /**
     * 分享视频 视图回调
     */
    public interface ShareCallback {

    }
    public interface ShareLauncher {
        void launch(JSONObject shareParamString,ShareCallback shareCallback);
    }

    @Override
    protected void invoke() {
        JSONObject data;
        try {
            // Unparseable params end the call with invalidJson before any other check.
            data = new JSONObject(this.params);
        } catch (JSONException e) {
            onFail(ApiErrors.invalidJson(this.params));
            return;
        }
        JSONObject extra=data.optJSONObject("extra");
        String query=data.optString("query");
        Log.d("minigamelite:","query"+query);
        // extra must be present and contain videoPath; anything else fails immediately.
        if(extra!=null&&extra.has("videoPath")){
            try {
                Log.d("minigamelite:","videoPath:"+extra.optString("videoPath"));
                data.put("extra", extra);
                data.put("channel", "video");
                if (query !=null) {
                    data.put("query", query);
                }
            } catch (JSONException e) {
                AppBrandLogger.e("ApiShareVideoCtrl", "act", e);
            }
        }else{
            onFail("extra不存在，或未包含videoPath");
            return;
        }
        try {
            JSONObject shareParamString=new JSONObject();
            // A new random creation_id is generated for every share request.
            shareParamString.put("creation_id", UUID.randomUUID().toString());
            shareParamString.put("shoot_way", "record_screen");
            // Carries Intent.FLAG_ACTIVITY_NEW_TASK as a number for the launcher to use.
            shareParamString.put("launch_flag", Intent.FLAG_ACTIVITY_NEW_TASK);
            shareParamString.put("request_code", 1);
            // The caller's videoPath is virtual; the launcher receives the real file path instead.
            shareParamString.put("video_path",host.getFileManager().getRealFilePath(data.optJSONObject("extra").optString("videoPath")));

            shareParamString.put("videoTopics",data.optJSONObject("extra").opt("videoTopics"));
            shareParamString.put("title",data.opt("title"));
            shareParamString.put("extra",data.optJSONObject("extra"));
            shareParamString.put("query",data.optString("query"));
            Log.d("minigamelite","shareParams"+shareParamString.toString());


            if (shareLauncher != null ) {
                shareLauncher.launch(shareParamString, new ShareCallback() {
                });
            } else {
                onFail("share launcher not set");
            }
        } catch (JSONException e) {
            AppBrandLogger.eWithThrowable("ApiShareVideoCtrl", "create share json fail",e);
            onFail("create share json fail");
        }

    }

    @Override
    public String getApiName() {
        return "shareVideo";
    }
}
