// Stand-in for the account SDK's open auth (com.bytedance.sdk.account.a and .b, sign-in): another app asks, by the extras
// of an intent, that this app's signed-in user authorise it; no sign-in service is rebuilt. Only the members the app calls.
// The server's open-auth paths are called through the network the app hands in; their answers are JSON with a message
// ("success" or not) and data (the client's app_name and app_icon, an authorisation's code, or error_code and description).
package com.bytedance.sdk.account.a.b.a;

import android.content.Context;
import android.net.Uri;
import com.bytedance.sdk.account.a.c.d;
import com.bytedance.sdk.account.a.c.e;
import com.bytedance.sdk.account.b.c.c;
import com.bytedance.sdk.account.impl.LocalAccountService;
import java.util.LinkedHashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class b {
    private final com.bytedance.sdk.account.a.a.a_2 network;

    public b(Context context, com.bytedance.sdk.account.a.a.a_2 network) {
        this.network = network;
    }

    /** The signed-in user's ticket (the session); a request is authorised once the user confirms it. */
    public e a(c.a_2 request) {
        e answer = new e();
        answer.a = LocalAccountService.get().currentSessionKey();
        answer.g = answer.a != null;
        if (!answer.g) {
            answer.h = LocalAccountService.ERROR_NOT_SIGNED_IN;
            answer.i = "请先登录";
        }
        return answer;
    }

    /** What the server says of the client asking. */
    public com.bytedance.sdk.account.a.c.c a(c.a_2 request, Map<String, String> params, String ticket, String host, String path,
            Map<String, String> extra) {
        com.bytedance.sdk.account.a.c.c answer = new com.bytedance.sdk.account.a.c.c();
        JSONObject data = call(answer, false, request, params, ticket, host, path, extra);
        if (data != null) {
            answer.a = data.optString("app_name");
            answer.b = data.optString("app_icon");
        }
        return answer;
    }

    /** Authorises the client for the signed-in user; the answer carries the code the client trades for a token. */
    public com.bytedance.sdk.account.a.c.b b(c.a_2 request, Map<String, String> params, String ticket, String host, String path,
            Map<String, String> extra) {
        com.bytedance.sdk.account.a.c.b answer = new com.bytedance.sdk.account.a.c.b();
        JSONObject data = call(answer, true, request, params, ticket, host, path, extra);
        if (data != null) {
            answer.a = data.optString("code");
        }
        return answer;
    }

    /** The request as the monitor reports it. */
    public JSONObject b(c.a_2 request) {
        JSONObject json = new JSONObject();
        try {
            json.put("client_key", request == null ? "" : request.clientKey);
            json.put("scope", request == null ? "" : request.scope);
        } catch (JSONException ignored) {
        }
        return json;
    }

    private JSONObject call(d answer, boolean post, c.a_2 request, Map<String, String> params, String ticket, String host,
            String path, Map<String, String> extra) {
        Map<String, String> form = new LinkedHashMap<>();
        form.put("client_key", request.clientKey);
        if (request.scope != null) form.put("scope", request.scope);
        if (request.e != null) form.put("state", request.e);
        if (ticket != null) form.put("ticket", ticket);
        if (params != null) form.putAll(params);
        if (extra != null) form.putAll(extra);
        String url = "https://" + host + path;
        try {
            String body;
            if (post) {
                body = network.a(url, form);
            } else {
                Uri.Builder builder = Uri.parse(url).buildUpon();
                for (Map.Entry<String, String> entry : form.entrySet()) {
                    builder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
                body = network.a(builder.build().toString());
            }
            JSONObject json = new JSONObject(body);
            JSONObject data = json.optJSONObject("data");
            if ("success".equals(json.optString("message")) && data != null) {
                answer.g = true;
                return data;
            }
            answer.h = data == null ? -1 : data.optInt("error_code", -1);
            answer.i = data == null ? null : data.optString("description");
        } catch (Exception error) {
            answer.h = network.a(error);
            answer.i = error.getMessage();
        }
        return null;
    }
}
