/*
 * Static helpers that connect network calls to the UI and to monitoring. They check connectivity,
 * inspect a finished response `w` for a failed BaseResponse, react to an expired session, and send
 * failing responses to MonitorReporter. checkApiResponse feeds toastError and
 * handleSessionExpired. reportMonitorInfo gathers a log id, a request body string and a response
 * body preview through the three getters before it reports. Each public method first asks
 * PatchProxy whether patchRedirect supplies a result and, if so, returns that instead of running
 * its own body; the static patchRedirect is the only shared state.
 */
package com.edu.android.common.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.retrofit2.w;
import com.bytedance.retrofit2.b.b;
import com.bytedance.retrofit2.b.c;
import com.bytedance.retrofit2.b.d;
import com.bytedance.retrofit2.d.e;
import com.bytedance.retrofit2.d.h;
import com.edu.android.common.activitystack.ActivityStack;
import com.edu.android.common.module.ModuleLocator;
import com.edu.android.common.module.depend.AccountDepend;
import com.edu.android.common.network.NetworkMonitor;
import com.edu.android.daliketang.R;
import com.edu.android.network.BaseResponse;
import com.edu.android.network.exception.ApiServerException;
import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONObject;

public class NetHelper {
    /**
     * Static hook read by every PatchProxy.proxy call in this class; each call passes it together
     * with its own integer.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Does nothing unless the response is non-null, has a non-empty message and ActivityStack has
     * a top activity; then that activity and the message are passed to n.a.
     */
    public static void toastError(BaseResponse response) {
        if (PatchProxy.proxy(new Object[]{response}, null, patchRedirect, true, 1219).isSupported) {
            return;
        }
        if (response != null && !TextUtils.isEmpty(response.message) && ActivityStack.getTopActivity() != null) {
            com.bytedance.common.utility.n.a(ActivityStack.getTopActivity(), response.message);
        }
    }

    /**
     * Returns true as soon as NetworkMonitor reports a connection and shows nothing. Otherwise it
     * returns false, and R.string.no_net_error goes to n.a only when showErrorToast is set and a
     * top activity exists.
     */
    public static boolean checkNetwork(boolean showErrorToast) {
        // The flag reaches PatchProxy as a Byte, 1 for true and 0 for false, inside the Object
        // array.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(showErrorToast ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 1222);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (NetworkMonitor.isConnected()) {
            return true;
        }
        if (showErrorToast) {
            Activity activity = ActivityStack.getTopActivity();
            if (activity != null) {
                com.bytedance.common.utility.n.a(activity, R.string.no_net_error);
            }
        }
        return false;
    }

    /**
     * Only responses where d() is true and e() is non-null are examined; a null response or a
     * failing check returns silently. Two shapes of e() are handled: an instance of e, whose
     * content is parsed into BaseResponse, and a BaseResponse itself. Both call toastError and
     * then handleSessionExpired on failure, but only the BaseResponse shape throws
     * ApiServerException.
     */
    public static void checkApiResponse(w response) throws ApiServerException {
        if (!PatchProxy.proxy(new Object[]{response}, null, patchRedirect, true, 1223).isSupported && response != null && response.d() && response.e() != null) {
            if (response.e() instanceof e) {
                try {
                    // The byte array from the e instance's e() is decoded as UTF-8 before Gson
                    // maps it onto BaseResponse.
                    String content = new String(((e) response.e()).e(), "UTF-8");
                    BaseResponse result = new Gson().fromJson(content, BaseResponse.class);
                    // Gson returns null for empty content, so this check keeps an empty body from
                    // reaching isSuccess; a parsed failure never throws here.
                    if (result != null && !result.isSuccess()) {
                        toastError(result);
                        handleSessionExpired(response);
                    }
                    return;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return;
                }
            }
            if (response.e() instanceof BaseResponse) {
                BaseResponse result = (BaseResponse) response.e();
                if (!result.isSuccess()) {
                    toastError(result);
                    handleSessionExpired(response);
                    // Thrown only after the message and session handling above have run.
                    throw new ApiServerException(result);
                }
            }
        }
    }

    /**
     * Returns false only when AccountDepend reports a login, e() is a BaseResponse and
     * isSessionExceed() is true; every other path returns true with no side effects. On that path
     * onSessionExpired() runs first. Then token.c.a receives the string from a().a() (empty when
     * a() is null), the list from c() and false.
     */
    public static boolean handleSessionExpired(w response) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{response}, null, patchRedirect, true, 1224);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        if (!ModuleLocator.getInstance(AccountDepend.class).isLogin()) {
            return true;
        }
        if (response == null || response.e() == null || !(response.e() instanceof BaseResponse)) {
            return true;
        }
        if (!((BaseResponse) response.e()).isSessionExceed()) {
            return true;
        }
        ModuleLocator.getInstance(AccountDepend.class).onSessionExpired();
        com.ss.android.token.c.a(response.a() != null ? response.a().a() : "", response.c(), false, null);
        return false;
    }

    /**
     * Walks the List<b> from c() in order and returns b() of the first entry whose a() matches
     * x-tt-logid ignoring case, so "X-TT-LOGID" also matches. A null response, a null list or no
     * match gives an empty string.
     */
    public static String getLogId(w response) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{response}, null, patchRedirect, true, 1225);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        if (response == null) {
            return "";
        }
        List<b> headers = response.c();
        if (headers != null) {
            int N = headers.size();
            for (int i = 0; i < N; i++) {
                b header = headers.get(i);
                if (header.a().equalsIgnoreCase("x-tt-logid")) {
                    return header.b();
                }
            }
        }
        return "";
    }

    /**
     * Returns an empty string for a null request, a null d() result, or when that object's b() is
     * 2000 or more. Otherwise it hands a ByteArrayOutputStream to a() and returns the stream's
     * contents decoded with the platform default charset.
     */
    public static String getRequestBodyString(c request) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{request}, null, patchRedirect, true, 1226);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        if (request == null) {
            return "";
        }
        h body = request.d();
        if (body == null) {
            return "";
        }
        // Only small bodies are captured for the report
        if (body.b() >= 2000L) {
            return "";
        }
        // Any Exception while a() runs turns into an empty string; every exit closes the stream
        // and ignores close failures.
        ByteArrayOutputStream bao = null;
        try {
            bao = new ByteArrayOutputStream();
            body.a(bao);
            String byteArrayOutputStream = bao.toString();
            if (bao != null) {
                try {
                    bao.close();
                } catch (Exception e) {
                }
            }
            return byteArrayOutputStream;
        } catch (Exception e2) {
            if (bao != null) {
                try {
                    bao.close();
                } catch (Exception e3) {
                }
            }
            return "";
        } catch (Throwable th) {
            if (bao != null) {
                try {
                    bao.close();
                } catch (Exception e4) {
                }
            }
            // Throwables that are not Exceptions, such as Errors, are rethrown after the close
            // attempt.
            throw th;
        }
    }

    /**
     * Takes the stream from e().i_() of the object a() returns. It reads that stream only when it
     * is a ByteArrayInputStream with fewer than 2000 available bytes, and decodes those bytes with
     * the default charset. A null stream, another stream type, a larger buffer or an Exception all
     * give an empty string, and the stream is closed where one exists.
     */
    public static String getResponseBodyPreview(w response) {
        InputStream inputStream = null;
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{response}, null, patchRedirect, true, 1227);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        if (response == null) {
            return "";
        }
        d httpResponse = response.a();
        if (httpResponse == null || httpResponse.e() == null) {
            return "";
        }
        try {
            inputStream = httpResponse.e().i_();
            // Only small in-memory bodies are read for the report
            if (inputStream instanceof ByteArrayInputStream) {
                ByteArrayInputStream byteIn = (ByteArrayInputStream) inputStream;
                // For a ByteArrayInputStream, available() is the exact unread count, so one read
                // fills the buffer; 1999 bytes are returned, 2000 are not.
                if (byteIn.available() < 2000) {
                    byte[] buffer = new byte[byteIn.available()];
                    byteIn.read(buffer);
                    String str = new String(buffer);
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                        }
                    }
                    return str;
                }
            }
            if (inputStream == null) {
                return "";
            }
            try {
                inputStream.close();
                return "";
            } catch (Exception e2) {
                return "";
            }
        } catch (Exception e3) {
            if (inputStream == null) {
                return "";
            }
            try {
                inputStream.close();
                return "";
            } catch (Exception e4) {
                return "";
            }
        } catch (Throwable th) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e5) {
                }
            }
            throw th;
        }
    }

    /**
     * Runs only when d() is true and e() is non-null. A BaseResponse with errNo above zero is
     * reported unless the URL from a().a() is empty or isIgnorableErrorCode matches. A String is
     * parsed as JSON and reported when its message is non-empty, not "success" and err_no is above
     * zero, with the exceptions filtered below. Any Throwable, including a JSON parse failure,
     * goes to b.a with a fixed tag instead of propagating.
     */
    public static void reportMonitorInfo(c request, w response, boolean networkError) {
        if (!PatchProxy.proxy(new Object[]{request, response, new Byte(networkError ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 1228).isSupported && response != null && response.d() && response.e() != null) {
            try {
                Object result = response.e();
                d httpResponse = response.a();
                String logId = getLogId(response);
                if ((result instanceof BaseResponse) && ((BaseResponse) result).errNo > 0) {
                    String url = httpResponse != null ? httpResponse.a() : "";
                    int errCode = ((BaseResponse) result).errNo;
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    if (isIgnorableErrorCode(errCode)) {
                        return;
                    }
                    // The request and response body strings are built only at the point of
                    // reporting, so ignored errors never run getRequestBodyString or
                    // getResponseBodyPreview.
                    MonitorReporter.reportNetError(httpResponse != null ? httpResponse.a() : "", ((BaseResponse) result).message, ((BaseResponse) result).errNo, logId, getRequestBodyString(request), getResponseBodyPreview(response), networkError);
                } else if (result instanceof String) {
                    JSONObject json = new JSONObject((String) result);
                    String message = json.optString("message");
                    // A missing or non-numeric err_no becomes -1 and fails the errno > 0 test, so
                    // {"message":"fail"} alone is never reported.
                    int errno = json.optInt("err_no", -1);
                    if (!TextUtils.isEmpty(message) && !"success".equals(message) && errno > 0) {
                        String url2 = httpResponse != null ? httpResponse.a() : "";
                        // An empty URL and the sms_login and app_notice_status paths return
                        // without reporting.
                        if (TextUtils.isEmpty(url2) || url2.contains("passport/mobile/sms_login/")) {
                            return;
                        }
                        if (url2.contains("service/1/app_notice_status/")) {
                            return;
                        }
                        // The URL is already known to be non-empty here, so the send_code path and
                        // isPassportError together decide whether to skip.
                        if (!TextUtils.isEmpty(url2) && url2.contains("passport/mobile/send_code/") && isPassportError(json)) {
                            return;
                        }
                        MonitorReporter.reportNetError(url2, message, errno, logId, getRequestBodyString(request), getResponseBodyPreview(response), networkError);
                    }
                }
            } catch (Throwable th) {
                com.bytedance.article.common.monitor.stack.b.a(th, "NetHelper monitorInfo");
            }
        }
    }

    /**
     * Reads error_code from the data object. A missing data object leaves -1 and a missing
     * error_code gives optInt's 0; neither is in the switch. Only the five listed codes return
     * true, e.g. {"data":{"error_code":1206}}.
     */
    private static boolean isPassportError(JSONObject response) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{response}, null, patchRedirect, true, 1229);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        int errCode = -1;
        JSONObject jsonObject = response.optJSONObject("data");
        if (jsonObject != null) {
            errCode = jsonObject.optInt("error_code");
        }
        switch (errCode) {
            case 1101:
            case 1102:
            case 1103:
            case 1206:
            case 1304:
                return true;
            default:
                return false;
        }
    }

    // Error codes that are expected and not reported to the monitor
    private static boolean isIgnorableErrorCode(int errCode) {
        // Example: errNo 2001 returns true, so reportMonitorInfo returns before MonitorReporter is
        // called, while errNo 2005 falls to default and is reported.
        switch (errCode) {
            case 2001:
            case 2002:
            case 2003:
            case 2004:
            case 2008:
            case 8001:
            case 8118:
            case 9002:
            case 9004:
            case 10002:
            case 10201:
            case 10500:
            case 13002:
            case 20003:
            case 31008:
                return true;
            default:
                return false;
        }
    }
}
