/*
 * Fetches settings from a configured URL over HTTPS and reports the outcome both as a return value
 * and as messages on a Handler supplied by the caller. a() upgrades the URL and issues a GET
 * through an ICommonApi Retrofit service. It checks that the JSON body's message is "success",
 * then wraps data.app and data.default into an e and posts it with what 10000. An empty body, a
 * non-success reply or any thrown error instead posts what 10001 with an error code in arg1;
 * SettingsManager's handleMsg reads both message kinds.
 */
package com.edu.android.settings;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;

import com.edu.android.common.thirdsdk.helper.ICommonApi;
import com.bytedance.common.utility.m;
import com.bytedance.frameworks.baselib.network.http.util.i;
import com.bytedance.news.common.settings.api.b_2;
import com.bytedance.news.common.settings.api.e;
import com.bytedance.ttnet.utils.RetrofitUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.common.util.d;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsLoader implements b_2 {
    public static ChangeQuickRedirect redirect;
    private final Context context;
    private final String url;
    private final Handler handler;

    public SettingsLoader(Context context, String url, Handler handler) {
        // Keeps the application context, so this loader does not hold on to an Activity.
        this.context = context.getApplicationContext();
        this.url = url;
        this.handler = handler;
    }

    @Override
    public com.bytedance.news.common.settings.api.c a() {
        PatchProxyResult proxyResult =
                com.meituan.robust.PatchProxy.proxy(new Object[0], this, redirect, false, 20194);
        if (proxyResult.isSupported) {
            return (com.bytedance.news.common.settings.api.c) proxyResult.result;
        }
        com.bytedance.news.common.settings.api.c response = new com.bytedance.news.common.settings.api.c();
        try {
            String urlToUse = url + "";
            if (!m.a(urlToUse) && !urlToUse.startsWith("https")
                    && urlToUse.startsWith("http")) {
                urlToUse = urlToUse.replaceFirst("http", "https");
            }
            Pair<String, String> hostAndPath = i.a(urlToUse, (Map) null);
            String host = hostAndPath.first;
            String path = hostAndPath.second;
            ICommonApi api =
                    RetrofitUtils.a(host, ICommonApi.class);
            ArrayList headerList = new ArrayList<>();
            // The fixed query app=1 is appended to the path, and the header list is sent empty.
            String ret = (String) api.get(-1,
                    path + "?app=1",
                    headerList, true).a().e();
            // Error code 17 is used for both an empty body and a non-success reply, so the
            // listener cannot tell the two apart.
            if (m.a(ret)) {
                notifyError(17);
                return response;
            }
            JSONObject jsonObject = new JSONObject(ret);
            if (!isSuccess(jsonObject)) {
                notifyError(17);
                return response;
            }
            // If data is absent, jsonObject becomes null and the next line throws; the catch then
            // turns this into an error message.
            jsonObject = jsonObject.optJSONObject("data");
            response.b = new e(jsonObject.optJSONObject("app"),
                    jsonObject.optJSONObject("default"));
            // Only this path sets a to true; every early return leaves it as constructed.
            response.a = true;
            Message msg = handler.obtainMessage(10000);
            msg.obj = response.b;
            handler.sendMessage(msg);
        } catch (Throwable e) {
            // Catches Throwable, so network, JSON and runtime failures all become what 10001,
            // carrying the code from d.a.
            notifyError(d.a(context, e));
        }
        return response;
    }

    private void notifyError(int errorCode) {
        PatchProxyResult proxyResult =
                com.meituan.robust.PatchProxy.proxy(new Object[]{errorCode}, this, redirect, false, 20195);
        if (proxyResult.isSupported) {
            return;
        }
        Message msg = handler.obtainMessage(10001);
        msg.arg1 = errorCode;
        handler.sendMessage(msg);
    }

    private boolean isSuccess(JSONObject result) throws JSONException {
        PatchProxyResult proxyResult =
                com.meituan.robust.PatchProxy.proxy(new Object[]{result}, this, redirect, false, 20196);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // A null object, or any message other than exactly "success", fails.
        if (result == null || !"success".equals(result.optString("message"))) {
            return false;
        }
        return true;
    }
}
