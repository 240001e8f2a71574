// Stand-in for the account SDK (com.bytedance.sdk.account, sign-in): no sign-in service is rebuilt; a plain local
// service answers through the callbacks as the real one would for the given input. Only the members the app calls.
// The local service keeps its accounts in memory: a number signs up on its first sign-in. Codes are random, last
// 10 minutes, and one number gets at most one code a minute. The code "sent by SMS" is written to the log (tag SMS),
// and lastCodeSentTo lets a test read it as the user reads the phone.
package com.bytedance.sdk.account.impl;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import com.bytedance.sdk.account.api.AccountApi;
import com.bytedance.sdk.account.api.call.ApiResponse;
import com.bytedance.sdk.account.j.a_2;
import com.bytedance.sdk.account.mobile.call.callback.QuickLoginCallback;
import com.bytedance.sdk.account.mobile.call.callback.SendCodeCallback;
import com.bytedance.sdk.account.mobile.query.QuickLoginResult;
import com.bytedance.sdk.account.mobile.query.SendCodeResult;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class LocalAccountService implements AccountApi {
    public static final int ERROR_MOBILE_INVALID = 1001;
    public static final int ERROR_CODE_WRONG = 1202;
    public static final int ERROR_CODE_EXPIRED = 1203;
    public static final int ERROR_TOO_FREQUENT = 1206;
    static final long CODE_LIFETIME_MS = 10 * 60 * 1000L;
    static final long RESEND_INTERVAL_MS = 60 * 1000L;

    private static final LocalAccountService INSTANCE = new LocalAccountService();
    private final SecureRandom random = new SecureRandom();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Long> codeSentAt = new HashMap<>();
    private final Map<String, a_2> users = new HashMap<>();
    private long nextUserId = 1000001L;

    public static LocalAccountService get() {
        return INSTANCE;
    }

    static boolean isMobile(String mobile) {
        return mobile != null && mobile.replace(" ", "").matches("1\\d{10}");
    }

    static String clean(String mobile) {
        return mobile.replace(" ", "");
    }

    /** The last code sent to the number, or null. */
    public synchronized String lastCodeSentTo(String mobile) {
        return mobile == null ? null : codes.get(clean(mobile));
    }

    @Override
    public void sendCode(String mobile, SendCodeCallback callback) {
        SendCodeResult result = new SendCodeResult();
        result.mobile = mobile;
        if (!isMobile(mobile)) {
            result.errorDescription = "手机号格式错误";
            post(() -> callback.onError(new ApiResponse<>(false, ERROR_MOBILE_INVALID, result.errorDescription, result), ERROR_MOBILE_INVALID));
            return;
        }
        String number = clean(mobile);
        long now = System.currentTimeMillis();
        synchronized (this) {
            Long last = codeSentAt.get(number);
            if (last != null && now - last < RESEND_INTERVAL_MS) {
                result.retryTime = (int) ((RESEND_INTERVAL_MS - (now - last) + 999) / 1000);
                result.errorDescription = "验证码发送太频繁，请稍后再试";
                post(() -> callback.onError(new ApiResponse<>(false, ERROR_TOO_FREQUENT, result.errorDescription, result), ERROR_TOO_FREQUENT));
                return;
            }
            String code = String.format(Locale.US, "%04d", random.nextInt(10000));
            codes.put(number, code);
            codeSentAt.put(number, now);
            Log.i("SMS", "code for " + number + ": " + code);
        }
        result.retryTime = (int) (RESEND_INTERVAL_MS / 1000);
        post(() -> callback.onSuccess(new ApiResponse<>(true, 0, null, result)));
    }

    @Override
    public void quickLogin(String mobile, String code, String captcha, QuickLoginCallback callback) {
        QuickLoginResult result = new QuickLoginResult();
        result.mobile = mobile;
        int error;
        synchronized (this) {
            String number = isMobile(mobile) ? clean(mobile) : null;
            String sent = number == null ? null : codes.get(number);
            Long at = number == null ? null : codeSentAt.get(number);
            if (number == null) {
                error = ERROR_MOBILE_INVALID;
                result.errorDescription = "手机号格式错误";
            } else if (sent == null || !sent.equals(code)) {
                error = ERROR_CODE_WRONG;
                result.errorDescription = "验证码错误";
            } else if (System.currentTimeMillis() - at > CODE_LIFETIME_MS) {
                error = ERROR_CODE_EXPIRED;
                result.errorDescription = "验证码已过期";
            } else {
                error = 0;
                codes.remove(number);
                result.userInfo = signIn(number);
            }
        }
        if (error == 0) post(() -> callback.onSuccess(new ApiResponse<>(true, 0, null, result)));
        else post(() -> callback.onError(new ApiResponse<>(false, error, result.errorDescription, result), error));
    }

    /** Signs the number in, signing it up first if it is new; every sign-in gets a new session key. */
    private a_2 signIn(String number) {
        a_2 user = users.get(number);
        if (user == null) {
            user = new a_2();
            user.a = nextUserId++;
            user.h = number.substring(0, 3) + "****" + number.substring(7);
            users.put(number, user);
        }
        user.g = UUID.randomUUID().toString().replace("-", "");
        return user;
    }

    private void post(Runnable r) {
        main.post(r);
    }
}
