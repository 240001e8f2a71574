/*
 * Asks every configured short-link host, in parallel, which RTC service a room should use, and
 * posts the first accepted answer as a provider-update event. httpRequestRtcService resets the
 * room's flags, cancels the room's earlier calls and sends one POST per host. The call lists and
 * both flag maps are keyed by room ID. All responses pass through the shared callback into
 * dealResponse, which is synchronized so that only one response per room can pass the "already
 * answered" check. The request, cancel and clear operations, and response handling, all run as
 * tasks posted to OnerThreadpool's HTTP executor.
 */
package com.ss.video.rtc.oner.signaling;

import android.os.Build;
import android.text.TextUtils;

import com.ss.video.rtc.oner.configure.OnerConfigureManager;
import com.ss.video.rtc.oner.data.OnerEngineData;
import com.ss.video.rtc.oner.event.OnUpdateProviderEvent;
import com.ss.video.rtc.oner.event.OnerEventDispatcher;
import com.ss.video.rtc.oner.report.OnerReport;
import com.ss.video.rtc.oner.utils.OnerLogUtil;
import com.ss.video.rtc.oner.utils.OnerThreadpool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequestController {

    private static final String TAG = "HttpRequestController";
    /**
     * Overwritten from OnerConfigureManager at the start of every request, so a value given to
     * setHost only lasts until the next httpRequestRtcService.
     */
    private static String[] mHost;
    /**
     * Host of the most recent response with HTTP 200; setHost resets it to empty.
     */
    private static String mSignalAddUsed = "";
    private static String mBusinessId = "";

    private static final int HTTP_TIMEOUT = 10;

    private static final MediaType JSON_MEDIA_TYPE =
            MediaType.parse("application/json; charset=utf-8");

    /**
     * 多个地址同时请求，Map（roomId,List<Call>）
     * */
    private static ConcurrentHashMap<String, List<Call>> mAllCallList = new ConcurrentHashMap<>();

    /**
     * 标记cancel状态 map（roomId，false）
     */
    private static ConcurrentHashMap<String, Boolean> mIsCancelList = new ConcurrentHashMap<>();

    /**
     * 重发请求，那么第一个通道先关闭
     * 记录每个状态
     * Map<roomId，是否收到了response>
     */
    private static ConcurrentHashMap<String, Boolean> mIsGetResponseList = new ConcurrentHashMap<>();

    /**
     * 只有第一个成功的response会被deal
     * 其他的response/error会被忽略
     */
    private static Callback mCallback = new Callback() {
        // With OkHttp, calls canceled through cancelByRoomId also end here, so a failure is only
        // logged and the remaining hosts are left to answer.
        @Override
        public void onFailure(Call call, IOException e) {
            synchronized (this) {
                OnerLogUtil.i(TAG, "http request fail: " + e.getMessage());
            }
        }

        @Override
        public void onResponse(Call call, Response response) {
            synchronized (this) {
                OnerLogUtil.i(TAG, " Response : " + response.toString());
                // Moves parsing off OkHttp's callback thread onto the HTTP executor, where the
                // request and cancel tasks also run.
                OnerThreadpool.postToHttp(() -> {
                    dealResponse(response);
                });
            }
        }
    };

    public static void setHost(String[] shortLinkHost) {
        if (shortLinkHost != null) {
            mSignalAddUsed = "";
            mHost = shortLinkHost;
        }
    }

    public static void setBusinessId(String businessId) {
        mBusinessId = businessId;
    }

    public static String getSignalAdds() {
        return mSignalAddUsed;
    }

    public static void httpRequestRtcService(String token, String serverUri,
                                             int level, String roomId, String userId) {
        OnerThreadpool.postToHttp(() -> {
            OnerLogUtil.i(TAG, "Http request rtc provider start");
            // An empty room ID returns before any flag or call is touched.
            if (TextUtils.isEmpty(roomId)) {
                return;
            }
            Boolean isCanceled = mIsCancelList.get(roomId);
            if (isCanceled != null && isCanceled) {
                return;
            }
            // Both flags are reset before the old calls are canceled, so a response to this new
            // round is accepted even if the previous round was already answered or canceled.
            mIsCancelList.put(roomId, false);
            mIsGetResponseList.put(roomId, false);
            cancelByRoomId(roomId);
            mHost = OnerConfigureManager.instance().getShortLinkHost();
            // With no hosts configured, nothing is sent and the flags just set stay false.
            if (mHost == null || mHost.length == 0) {
                return;
            }
            OnerReport.onerSignalingReport("call-httpGetRTCService", 0,
                    "{token:" + token + "}", roomId);
            sendHttpRequest(token, serverUri, level, roomId, userId);
        });
    }

    private static void sendHttpRequest(String token, String serverUri,
                                        int level, String roomId, String userId) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Every client built from this builder shares one pool that keeps up to 5 idle connections
        // for 3 seconds, and uses the 10-second connect timeout.
        builder.connectionPool(new ConnectionPool(5, 3, TimeUnit.SECONDS));
        builder.connectTimeout(HTTP_TIMEOUT, TimeUnit.SECONDS);
        try {
            List<Call> callList = new ArrayList<Call>(4);
            // For example, three hosts produce three calls for the same room, all enqueued at
            // once; the first accepted answer wins.
            for (String shortLinkHost : mHost) {
                Request request = buildConfigureRequest(token, serverUri,
                        level, roomId, userId, shortLinkHost);
                OnerLogUtil.i(TAG, "http request url:" + request.url().toString() +
                        " request :" + request.body().toString());
                Call call = builder.build().newCall(request);
                call.enqueue(mCallback);
                callList.add(call);
            }
            // Replaces the room's previous list, which cancelByRoomId has already canceled and
            // emptied.
            mAllCallList.put(roomId, callList);
        } catch (JSONException e) {
            OnerLogUtil.e(TAG, "build http request exception : " + e.getMessage());
        }
    }

    public static void cancelRtcHttpRequest(String roomId) {
        OnerThreadpool.postToHttp(() -> {
            OnerLogUtil.i(TAG, "Http request rtc provider cancel");
            // Marking the room as answered makes any response that still arrives stop at the
            // isGetResponse check in dealResponse.
            mIsGetResponseList.put(roomId, true);
            cancelByRoomId(roomId);
        });
    }

    public static void clear() {
        OnerThreadpool.postToHttp(() -> {
            OnerLogUtil.i(TAG, "Http request clear");
            // Once the flags are cleared, a late response finds null for its room and is dropped.
            mIsGetResponseList.clear();
            mIsCancelList.clear();
            for (List<Call> callList : mAllCallList.values()) {
                if (callList == null) {
                    continue;
                }
                for (Call call : callList) {
                    call.cancel();
                }
                callList.clear();
            }
            mAllCallList.clear();
        });
    }

    /**
     * The list stays in the map but is emptied, so a second cancel for the same room does nothing.
     */
    private static void cancelByRoomId(String roomId) {
        OnerLogUtil.i(TAG, "Http request cancel By RoomId" + roomId);
        List<Call> callList = mAllCallList.get(roomId);
        if (callList == null) {
            return;
        }
        for (Call call : callList) {
            call.cancel();
        }
        callList.clear();
    }

    private static Request buildConfigureRequest(String token, String serverUrl,
                                                 int level, String roomId, String userId, String host)
            throws JSONException {
        final JSONObject jsonInput = new JSONObject();
        jsonInput.put("token", token);
        jsonInput.put("roomID", roomId);
        jsonInput.put("userID", userId);
        // A null provider is sent as an empty string.
        jsonInput.put("provider", serverUrl != null ? serverUrl : "");
        jsonInput.put("deviceType", "android");
        jsonInput.put("businessID", mBusinessId);
        jsonInput.put("deviceApi", String.valueOf(Build.VERSION.SDK_INT));
        jsonInput.put("deviceModel", Build.MODEL);
        jsonInput.put("deviceManufacturer", Build.MANUFACTURER);
        jsonInput.put("channelProfile", OnerEngineData.instance().channelProfile.getStringNum());
        jsonInput.put("sdkVersion", "319.502.003-extra85-effect");
        jsonInput.put("enablePolicy", true);
        // A level of -1 means the serviceLevel key is left out of the body.
        if (level != -1) {
            jsonInput.put("serviceLevel", level);
        }
        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE,
                jsonInput.toString());
        return new Request.Builder()
                .url(String.format("https://%s/fusion/get_rtc_service", host))
                .post(body)
                .build();
    }

    /**
     * Static synchronized, so responses for all rooms are handled one at a time, which keeps the
     * check-then-set on mIsGetResponseList atomic.
     */
    public synchronized static void dealResponse(Response response) {
        if (response == null || response.code() != 200) {
            OnerLogUtil.i(TAG, "request config from decision center get no response " + "or error ");
            if (response != null) {
                response.close();
            }
            return;
        }
        OnerLogUtil.i(TAG, "get response form decision center success");
        // Recorded before the room checks, so a response that is later ignored as a duplicate
        // still updates the reported host.
        mSignalAddUsed = response.request().url().host();
        if (response.body() != null) {
            try {
                String body = response.body().string();
                OnerLogUtil.i(TAG, "responseStr : " + body);
                // response 反序列化为json 对象
                JSONObject jsonObject = new JSONObject(body);
                // A missing code is read as -1, which takes the else branch and is reported with
                // an empty room ID.
                int code = jsonObject.optInt("code", -1);
                if (code == 0) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    if (data == null) {
                        OnerLogUtil.e(TAG, "http request data is  null");
                        return;
                    }
                    String roomId = data.optString("roomID");
                    OnerReport.onerSignalingReport("httpGetRTCService", code, body, roomId);
                    if (TextUtils.isEmpty(roomId)) {
                        OnerLogUtil.e(TAG, "http request roomId is  null ");
                        return;
                    }
                    // 关掉所有正在使用的channel
                    cancelByRoomId(roomId);
                    Boolean isCanceled = mIsCancelList.get(roomId);
                    Boolean isGetResponse = mIsGetResponseList.get(roomId);
                    // 本地注销的不更新，重复response的不更新
                    if (isGetResponse == null || isGetResponse) {
                        OnerLogUtil.i(TAG, " this  room request already");
                        return;
                    }
                    mIsGetResponseList.put(roomId, true);
                    // The event is posted only when httpRequestRtcService set this room's cancel
                    // flag to false and clear has not wiped it since.
                    if (isCanceled == null || isCanceled) {
                        OnerLogUtil.i(TAG, "request  canceled");
                        return;
                    }
                    // The provider update is built from the response's data object.
                    OnerEventDispatcher.post(OnUpdateProviderEvent.fromHttpResponse(data));
                } else {
                    OnerReport.onerSignalingReport("httpGetRTCService", code, body, "");
                }
            } catch (IOException e) {
                OnerLogUtil.e(TAG, "http request callback exception : " + e.getMessage());
            } catch (JSONException e) {
                OnerLogUtil.e(TAG, "http request callback exception : " + e.getMessage());
            }
        } else {
            OnerLogUtil.i(TAG, "response body is empty !");
        }
    }
}
