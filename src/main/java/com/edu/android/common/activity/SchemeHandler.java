/*
 * Implemented by each route source that SchemeActivity asks in turn.
 */
package com.edu.android.common.activity;

import android.net.Uri;

import com.bytedance.router.g;

import org.json.JSONObject;

/**
 * 根据scheme返回路由，不处理时返回null
 */
public interface SchemeHandler {

    g route(Uri uri, String host, String path, JSONObject process);
}
