/*
 * Handles operateUploadTask: for "abort" it asks the file load manager to stop that upload id, and
 * ignores other operation types.
 */
package com.tt.xs.miniapp.net;

import android.text.TextUtils;

import com.tt.xs.miniapp.MiniAppContext;
import com.tt.xs.miniapphost.NativeModule;

import org.json.JSONObject;

public class OperateUploadTaskApi extends NativeModule {
	public OperateUploadTaskApi(MiniAppContext apiContext) {
		super(apiContext);
	}

	@Override
	public <T> String handle(String params, NativeModule.ApiCallback<T> callback) throws Exception {
		JSONObject jsonObject = new JSONObject(params);
		// A missing uploadTaskId becomes 0.
		int uploadTaskId = jsonObject.optInt("uploadTaskId");
		String operationType = jsonObject.optString("operationType");
		if (TextUtils.equals(operationType, "abort")) {
			miniAppContext.getFileLoadManager().abortUploadTask(uploadTaskId);
		}
		// Returns an empty string rather than null whether or not an abort happened.
		return "";
	}

	@Override
	public String getApiName() {
		return "operateUploadTask";
	}
}
