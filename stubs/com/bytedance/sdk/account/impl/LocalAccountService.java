// Stand-in for the account SDK (com.bytedance.sdk.account, sign-in): no sign-in service is rebuilt; a plain local
// service answers through the callbacks as the real one would for the given input. Only the members the app calls.
// The local service keeps its accounts in memory: a number signs up on its first sign-in by code. Codes are random
// per number and scene, last 10 minutes, and one number gets at most one code a minute. The code "sent by SMS" is
// written to the log (tag SMS), and lastCodeSentTo (or lastCodeSent, the newest to any number) lets a test or the start
// runner read it as the user reads the phone.
package com.bytedance.sdk.account.impl;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import com.bytedance.sdk.account.api.AccountApi;
import com.bytedance.sdk.account.api.a.a_2;
import com.bytedance.sdk.account.api.a.c;
import com.bytedance.sdk.account.api.a.d;
import com.bytedance.sdk.account.api.call.ApiResponse;
import com.bytedance.sdk.account.api.f;
import com.bytedance.sdk.account.g.a.h;
import com.bytedance.sdk.account.g.a.i;
import com.bytedance.sdk.account.mobile.call.callback.QuickLoginCallback;
import com.bytedance.sdk.account.mobile.call.callback.SendCodeCallback;
import com.bytedance.sdk.account.mobile.query.QuickLoginResult;
import com.bytedance.sdk.account.mobile.query.SendCodeResult;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import org.json.JSONObject;

/**
 * One in-memory singleton answers both sign-in interfaces. Each call checks its input under the
 * instance lock, reads or changes the shared state (codes and their send times keyed by number and
 * scene joined with "#", accounts by number, tickets, the signed-in account), then posts its
 * callback to the main looper, so an answer arrives later on the main thread even when the input
 * is rejected at once. A code that send stores is used up by its first passing check. Password
 * reset accepts only a code sent for scene 4, and password change only one sent for scene 13 to
 * the signed-in number. changeMobile needs a ticket from a passing code check by the same
 * signed-in number, and removes that ticket once the change succeeds. Sign-out clears the session
 * key and the signed-in account.
 */
public class LocalAccountService implements AccountApi, f {
    public static final int SCENE_LOGIN = 24;
    public static final int ERROR_MOBILE_INVALID = 1001;
    public static final int ERROR_NOT_SIGNED_IN = 1002;
    public static final int ERROR_PASSWORD_INVALID = 1003;
    public static final int ERROR_WRONG_PASSWORD = 1009;
    public static final int ERROR_CODE_WRONG = 1202;
    public static final int ERROR_CODE_EXPIRED = 1203;
    public static final int ERROR_TOO_FREQUENT = 1206;
    public static final int ERROR_TOKEN_INVALID = 1076;
    public static final int ERROR_TICKET_INVALID = 1101;
    public static final int ERROR_MOBILE_TAKEN = 1057;
    static final long CODE_LIFETIME_MS = 10 * 60 * 1000L;
    static final long RESEND_INTERVAL_MS = 60 * 1000L;

    private static final LocalAccountService INSTANCE = new LocalAccountService();
    private final SecureRandom random = new SecureRandom();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Long> codeSentAt = new HashMap<>();
    private final Map<String, Long> lastSentToNumber = new HashMap<>();
    private final Map<String, Account> accounts = new HashMap<>();
    /** the tickets that a check of the signed-in user's code gave, each to the number it proves */
    private final Map<String, String> tickets = new HashMap<>();
    private long nextUserId = 1000001L;
    private Account current;
    private String lastCode;

    private static final class Account {
        final com.bytedance.sdk.account.j.a_2 user = new com.bytedance.sdk.account.j.a_2();
        String number;
        String password;

        Account(String number) {
            this.number = number;
        }
    }

    public static LocalAccountService get() {
        return INSTANCE;
    }

    static boolean isMobile(String mobile) {
        return mobile != null && mobile.replace(" ", "").matches("1\\d{10}");
    }

    static String clean(String mobile) {
        return mobile.replace(" ", "");
    }

    /** The last code sent to the number for a code sign-in, or null. */
    public synchronized String lastCodeSentTo(String mobile) {
        return lastCodeSentTo(mobile, SCENE_LOGIN);
    }

    /** The last code sent to the number for the scene, or null. */
    public synchronized String lastCodeSentTo(String mobile, int scene) {
        return mobile == null ? null : codes.get(clean(mobile) + "#" + scene);
    }

    /** The newest code sent, to any number for any scene, or null. */
    public synchronized String lastCodeSent() {
        return lastCode;
    }

    /** The signed-in user's session key, or null. */
    public synchronized String currentSessionKey() {
        return current == null ? null : current.user.g;
    }

    public synchronized long currentUserId() {
        return current == null ? 0L : current.user.a;
    }

    // codes

    /** Sends a code; gives the error code (0 when sent) and fills the result. */
    private synchronized int send(String number, int scene, h result) {
        long now = System.currentTimeMillis();
        Long last = lastSentToNumber.get(number);
        if (last != null && now - last < RESEND_INTERVAL_MS) {
            result.t = (int) ((RESEND_INTERVAL_MS - (now - last) + 999) / 1000);
            result.h = "验证码发送太频繁，请稍后再试";
            return ERROR_TOO_FREQUENT;
        }
        String code = String.format(Locale.US, "%04d", random.nextInt(10000));
        codes.put(number + "#" + scene, code);
        codeSentAt.put(number + "#" + scene, now);
        lastSentToNumber.put(number, now);
        lastCode = code;
        Log.i("SMS", "code for " + number + ": " + code);
        result.t = (int) (RESEND_INTERVAL_MS / 1000);
        return 0;
    }

    /** Checks and uses up a code; gives the error code, 0 when it is right. */
    private synchronized int check(String number, int scene, String code) {
        String key = number + "#" + scene;
        String sent = codes.get(key);
        if (sent == null || !sent.equals(code)) return ERROR_CODE_WRONG;
        if (System.currentTimeMillis() - codeSentAt.get(key) > CODE_LIFETIME_MS) return ERROR_CODE_EXPIRED;
        codes.remove(key);
        return 0;
    }

    private static String describe(int error) {
        switch (error) {
            case ERROR_MOBILE_INVALID: return "手机号格式错误";
            case ERROR_NOT_SIGNED_IN: return "请先登录";
            case ERROR_PASSWORD_INVALID: return "密码需为8-20位";
            case ERROR_WRONG_PASSWORD: return "账号或密码错误";
            case ERROR_CODE_WRONG: return "验证码错误";
            case ERROR_CODE_EXPIRED: return "验证码已过期";
            case ERROR_TOKEN_INVALID: return "账号无需重新启用";
            case ERROR_TICKET_INVALID: return "身份验证已失效，请重新验证";
            case ERROR_MOBILE_TAKEN: return "该手机号已绑定其他账号";
            default: return "请重试";
        }
    }

    private static boolean isPassword(String password) {
        return password != null && password.length() >= 8 && password.length() <= 20;
    }

    /** The number a call is about: the given one, or the signed-in user's when null. */
    private synchronized String numberOf(String mobile) {
        if (mobile == null || mobile.isEmpty()) return current == null ? null : current.number;
        return isMobile(mobile) ? clean(mobile) : null;
    }

    /** A carrier's one-key sign-in: the carrier vouches for the number, so no code is checked. */
    public com.bytedance.sdk.account.j.a_2 signInByCarrier(String mobile) {
        return isMobile(mobile) ? signIn(clean(mobile)) : null;
    }

    /** Signs the number in, signing it up first if it is new; every sign-in gets a new session key. */
    private synchronized com.bytedance.sdk.account.j.a_2 signIn(String number) {
        Account account = accounts.get(number);
        if (account == null) {
            account = new Account(number);
            account.user.a = nextUserId++;
            account.user.h = number.substring(0, 3) + "****" + number.substring(7);
            accounts.put(number, account);
        }
        account.user.g = UUID.randomUUID().toString().replace("-", "");
        account.user.k = account.password != null;
        current = account;
        return account.user;
    }

    private static <T> d<T> answer(int error, T result) {
        d<T> response = new d<>();
        response.c = error == 0;
        response.f = error;
        response.h = error == 0 ? null : describe(error);
        response.k = result;
        return response;
    }

    private void post(Runnable r) {
        main.post(r);
    }

    // AccountApi: SMS sign-in

    @Override
    public void sendCode(String mobile, SendCodeCallback callback) {
        SendCodeResult result = new SendCodeResult();
        result.mobile = mobile;
        int error;
        if (!isMobile(mobile)) {
            error = ERROR_MOBILE_INVALID;
        } else {
            h sent = new h();
            error = send(clean(mobile), SCENE_LOGIN, sent);
            result.retryTime = sent.t;
        }
        result.errorDescription = error == 0 ? null : describe(error);
        if (error == 0) post(() -> callback.onSuccess(new ApiResponse<>(true, 0, null, result)));
        else post(() -> callback.onError(new ApiResponse<>(false, error, result.errorDescription, result), error));
    }

    @Override
    public void quickLogin(String mobile, String code, String captcha, QuickLoginCallback callback) {
        QuickLoginResult result = new QuickLoginResult();
        result.mobile = mobile;
        int error = isMobile(mobile) ? check(clean(mobile), SCENE_LOGIN, code) : ERROR_MOBILE_INVALID;
        if (error == 0) result.userInfo = signIn(clean(mobile));
        else result.errorDescription = describe(error);
        if (error == 0) post(() -> callback.onSuccess(new ApiResponse<>(true, 0, null, result)));
        else post(() -> callback.onError(new ApiResponse<>(false, error, result.errorDescription, result), error));
    }

    // f: the other account calls

    @Override
    public void a(String mobile, int scene, com.bytedance.sdk.account.g.b.a.e callback) {
        a(mobile, null, scene, callback);
    }

    @Override
    public void a(String mobile, String captcha, int scene, com.bytedance.sdk.account.g.b.a.e callback) {
        String number = numberOf(mobile);
        h result = new h();
        int error = number == null ? (mobile == null || mobile.isEmpty() ? ERROR_NOT_SIGNED_IN : ERROR_MOBILE_INVALID) : send(number, scene, result);
        if (error != 0 && result.h == null) result.h = describe(error);
        d<h> response = answer(error, result);
        if (error == 0) post(() -> callback.e(response));
        else post(() -> callback.a(response, error));
    }

    @Override
    public void a(String code, int scene, boolean unbind, com.bytedance.sdk.account.g.b.a.h callback) {
        String number = numberOf(null);
        int error = number == null ? ERROR_NOT_SIGNED_IN : check(number, scene, code);
        com.bytedance.sdk.account.api.a.f response = new com.bytedance.sdk.account.api.a.f();
        response.c = error == 0;
        response.f = error;
        if (error == 0) {
            response.ticket = UUID.randomUUID().toString();
            synchronized (this) {
                tickets.put(response.ticket, number);
            }
        }
        else response.h = response.g = describe(error);
        if (error == 0) post(() -> callback.e(response));
        else post(() -> callback.a(response, error));
    }

    @Override
    public void a(String mobile, String password, String captcha, com.bytedance.sdk.account.g.b.a.g callback) {
        int error;
        i result = new i();
        synchronized (this) {
            Account account = isMobile(mobile) ? accounts.get(clean(mobile)) : null;
            if (!isMobile(mobile)) error = ERROR_MOBILE_INVALID;
            else if (account == null || account.password == null || !account.password.equals(password)) error = ERROR_WRONG_PASSWORD;
            else {
                error = 0;
                result.u = signIn(account.number);
            }
        }
        result.h = error == 0 ? null : describe(error);
        result.k = new JSONObject();
        try {
            result.k.put("message", error == 0 ? "success" : "error");
            result.k.put("data", new JSONObject().put("error_code", error).put("description", result.h == null ? "" : result.h));
        } catch (Exception ignored) {
        }
        d<i> response = answer(error, result);
        if (error == 0) post(() -> callback.d(response));
        else post(() -> callback.a(response, error));
    }

    @Override
    public void a(String mobile, String code, String password, String captcha, com.bytedance.sdk.account.g.b.a.d callback) {
        com.bytedance.sdk.account.g.a.g result = new com.bytedance.sdk.account.g.a.g();
        int error;
        synchronized (this) {
            if (!isMobile(mobile)) error = ERROR_MOBILE_INVALID;
            else if (!isPassword(password)) error = ERROR_PASSWORD_INVALID;
            else error = check(clean(mobile), 4, code);
            if (error == 0) {
                signIn(clean(mobile));
                current.password = password;
                current.user.k = true;
                result.e = current.user;
            }
        }
        result.h = error == 0 ? null : describe(error);
        d<com.bytedance.sdk.account.g.a.g> response = answer(error, result);
        if (error == 0) post(() -> callback.e(response));
        else post(() -> callback.a(response, error));
    }

    @Override
    public void a(String password, String captcha, com.bytedance.sdk.account.g.b.a.f callback) {
        int error;
        synchronized (this) {
            if (current == null) error = ERROR_NOT_SIGNED_IN;
            else if (!isPassword(password)) error = ERROR_PASSWORD_INVALID;
            else {
                error = 0;
                current.password = password;
                current.user.k = true;
            }
        }
        d<com.bytedance.sdk.account.g.b.f.a_2> response = answer(error, new com.bytedance.sdk.account.g.b.f.a_2());
        post(() -> callback.a(response));
    }

    @Override
    public void a(String code, String password, String captcha, com.bytedance.sdk.account.g.b.a.b callback) {
        com.bytedance.sdk.account.g.a.b result = new com.bytedance.sdk.account.g.a.b();
        int error;
        synchronized (this) {
            if (current == null) error = ERROR_NOT_SIGNED_IN;
            else if (!isPassword(password)) error = ERROR_PASSWORD_INVALID;
            else error = check(current.number, 13, code);
            if (error == 0) {
                current.password = password;
                current.user.k = true;
            }
        }
        result.h = error == 0 ? null : describe(error);
        d<com.bytedance.sdk.account.g.a.b> response = answer(error, result);
        if (error == 0) post(() -> callback.d(response));
        else post(() -> callback.a(response, error));
    }

    @Override
    public void changeMobile(String mobile, String code, String ticket, int scene,
            com.bytedance.sdk.account.api.b.a_2<d<com.bytedance.sdk.account.j.a_2>> callback) {
        int error;
        com.bytedance.sdk.account.j.a_2 user = null;
        synchronized (this) {
            if (current == null) error = ERROR_NOT_SIGNED_IN;
            else if (!isMobile(mobile)) error = ERROR_MOBILE_INVALID;
            else if (ticket == null || !current.number.equals(tickets.get(ticket))) error = ERROR_TICKET_INVALID;
            else if (accounts.containsKey(clean(mobile))) error = ERROR_MOBILE_TAKEN;
            else error = check(clean(mobile), scene, code);
            if (error == 0) {
                tickets.remove(ticket);
                accounts.remove(current.number);
                current.number = clean(mobile);
                current.user.h = current.number.substring(0, 3) + "****" + current.number.substring(7);
                accounts.put(current.number, current);
                user = current.user;
            }
        }
        d<com.bytedance.sdk.account.j.a_2> response = answer(error, user);
        if (error == 0) post(() -> callback.e(response));
        else post(() -> callback.a(response, error));
    }

    @Override
    public void a(String scene, Map extra, a_2<c> callback) {
        c response = new c();
        synchronized (this) {
            response.c = current != null;
            response.f = current != null ? 0 : ERROR_NOT_SIGNED_IN;
            if (current != null) current.user.g = null;
            current = null;
        }
        if (!response.c) response.h = describe(response.f);
        post(() -> callback.a(response));
    }

    @Override
    public void a(String token, com.bytedance.sdk.account.api.b.a_2<com.bytedance.sdk.account.api.d.a_2> callback) {
        // No account of this service is ever put into cooling-off, so no token re-enables one.
        com.bytedance.sdk.account.api.d.a_2 response = new com.bytedance.sdk.account.api.d.a_2();
        response.f = ERROR_TOKEN_INVALID;
        response.h = response.g = describe(ERROR_TOKEN_INVALID);
        post(() -> callback.a(response, ERROR_TOKEN_INVALID));
    }
}
