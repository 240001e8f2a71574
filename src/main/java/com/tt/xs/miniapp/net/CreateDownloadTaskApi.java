/*
 * Handles the createDownloadTask call: it parses the JSON params, takes a new task id, checks the
 * url domain and the target path, then either reports a fail state through the callback or queues
 * a DownloadRequest with the file load manager. Each path returns JSON holding only
 * downloadTaskId.
 */
package com.tt.xs.miniapp.net;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.tt.xs.miniapp.MiniAppContext;
import com.tt.xs.miniapp.util.NetUtil;
import com.tt.xs.miniapphost.NativeModule;
import com.tt.xs.miniapphost.AppBrandLogger;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建下载任务
 */
public class CreateDownloadTaskApi extends NativeModule {
	/**
	 * Hold the values parsed by the latest handle call; each call overwrites them.
	 */
	private String url;
	private String header;
	private String filePath;

	public CreateDownloadTaskApi(MiniAppContext apiContext) {
		super(apiContext);
	}

	@Override
	public String handle(String params, NativeModule.ApiCallback callback) throws Exception {
		JSONObject paramsObj = new JSONObject(params);
		url = paramsObj.optString("url");
		header = paramsObj.optString("header");
		filePath = paramsObj.optString("filePath");
		// The id is taken before any check, so a rejected call still uses one up: if a call fails
		// with id 5, the next call gets 6.
		int downloadTaskId = TaskIdGenerator.nextId();
		// An empty url skips the domain check and is queued as it is.
		if (!TextUtils.isEmpty(url) && !NetUtil.isSafeDomain(miniAppContext.getAppInfo(), "download", url)) {
			try {
				if (callback != null) {
					JSONObject error = new JSONObject();
					error.put("downloadTaskId", downloadTaskId);
					error.put("errMsg", "url is not valid domain, url == " + url);
					error.put("state", "fail");
					callback.onResult(error.toString());
				}
			} catch (Exception e) {
				AppBrandLogger.stacktrace(Log.ERROR, "DownloadRequestImpl", e.getStackTrace());
			}
			return buildTaskIdResult(downloadTaskId);
		}
		// An empty path, "null" or "undefined" means there is no target file, so the request
		// carries a null filePath.
		if (TextUtils.isEmpty(filePath) || TextUtils.equals(filePath, "null") || TextUtils.equals(filePath, "undefined")) {
			filePath = null;
		} else {
			// The write and parent-directory checks run on the resolved real path, not on the path
			// the script passed in.
			File f = new File(miniAppContext.getFileManager().getRealFilePath(filePath));
			if (!miniAppContext.getFileManager().canWrite(f)) {
				JSONObject error = new JSONObject();
				error.put("downloadTaskId", downloadTaskId);
				error.put("errMsg", "permission denied, open \"" + filePath + "\"");
				error.put("state", "fail");
				callback.onResult(error.toString());
				return buildTaskIdResult(downloadTaskId);
			}
			if (!parentDirExists(f)) {
				JSONObject error = new JSONObject();
				error.put("downloadTaskId", downloadTaskId);
				error.put("errMsg", "no such file or directory \"" + filePath + "\"");
				error.put("state", "fail");
				callback.onResult(error.toString());
				return buildTaskIdResult(downloadTaskId);
			}
		}
		DownloadTasks.DownloadRequest request = new DownloadTasks.DownloadRequest(downloadTaskId, url, header, filePath);
		miniAppContext.getFileLoadManager().addDownloadTask(request, callback);
		return buildTaskIdResult(downloadTaskId);
	}

	// 构造返回值
	private String buildTaskIdResult(int downloadTaskId) throws JSONException {
		JSONObject downloadTaskIdJSON = new JSONObject();
		downloadTaskIdJSON.put("downloadTaskId", downloadTaskId);
		return downloadTaskIdJSON.toString();
	}

	/**
	 * Returns false for null or for a file with no parent, such as a bare "a.txt"; otherwise it
	 * reports whether the parent directory exists.
	 */
	public boolean parentDirExists(@Nullable File file) {
		if (file == null) {
			return false;
		}
		File parentFile = file.getParentFile();
		if (parentFile == null) {
			return false;
		}
		return parentFile.exists();
	}

	@Override
	public String getApiName() {
		return "createDownloadTask";
	}

}
