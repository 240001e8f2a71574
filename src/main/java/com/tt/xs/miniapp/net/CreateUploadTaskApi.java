package com.tt.xs.miniapp.net;

import android.text.TextUtils;

import com.tt.xs.miniapp.MiniAppContext;
import com.tt.xs.miniapp.util.NetUtil;
import com.tt.xs.miniapphost.NativeModule;

import org.json.JSONObject;

/**
 * createUploadTask: uploads a game's file (filePath, as the game knows it) to url as the multipart part called name,
 * with the formData fields beside it; its answers come to the callback, and the call returns the task's id at once.
 * The url must be on a domain the game's meta allows for uploads.
 */
public class CreateUploadTaskApi extends NativeModule {

    public CreateUploadTaskApi(MiniAppContext miniAppContext) {
        super(miniAppContext);
    }

    @Override
    public String getApiName() {
        return "createUploadTask";
    }

    @Override
    public <T> String handle(String params, ApiCallback<T> callback) throws Exception {
        JSONObject paramsObj = new JSONObject(params);
        String url = paramsObj.optString("url");
        int uploadTaskId = TaskIdGenerator.nextId();
        if (TextUtils.isEmpty(url) || !NetUtil.isSafeDomain(miniAppContext.getAppInfo(), "upload", url)) {
            if (callback != null) {
                callback.onResult(new JSONObject().put("uploadTaskId", uploadTaskId).put("state", "fail")
                        .put("errMsg", "url is not valid domain, url == " + url).toString());
            }
        } else {
            miniAppContext.getFileLoadManager().addUploadTask(new DownloadTasks.UploadRequest(uploadTaskId, url,
                    paramsObj.optString("filePath"), paramsObj.optString("name"), paramsObj.optJSONObject("formData")), callback);
        }
        return new JSONObject().put("uploadTaskId", uploadTaskId).toString();
    }
}
