/*
 * Keeps the signed-in user's account state in user-scoped SharedPreferences obtained from
 * PreferenceStore, refreshes that state from IAccountApi, and tells registered listeners about
 * login and logout. Getters read fixed keys with empty-string or false defaults, and several
 * one-time flags append getUserId() to their key so each user keeps separate flags.
 * getUserInfoDetail stores the fetched profile and login times before calling back; logout,
 * onSessionExpired and clearUserInfo blank stored fields, and logout events are posted to the main
 * handler. Most methods first ask Robust's PatchProxy whether a loaded patch handles the call and,
 * if so, return the patch's result instead of running the body.
 */
package com.edu.android.daliketang.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.router.g;
import com.bytedance.router.h;
import com.bytedance.sdk.account.d.e;
import com.edu.android.common.app.BaseApplication;
import com.edu.android.common.config.AppConstants;
import com.edu.android.common.dialog.CommonDialog;
import com.edu.android.common.api.ApiServiceHolder;
import com.edu.android.common.module.depend.AccountDepend;
import com.edu.android.common.module.depend.AccountInfoResponse;
import com.edu.android.common.prefs.PreferenceStore;
import com.edu.android.daliketang.account.api.IAccountApi;
import com.edu.android.daliketang.account.dialog.PrivacySafetyDialog;
import com.edu.android.manager.pop.DialogPopFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.common.applog.AppLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

@Keep
public class AccountDependImpl implements AccountDepend {
    /**
     * Robust sets this when a patch for the class is loaded; each PatchProxy.proxy call below
     * passes it with the method's own numeric id so the patch can pick which body to replace.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "AccountDependImpl";

    /**
     * A plain ArrayList with no locking: register and unregister touch it from the calling thread,
     * and the publish methods iterate it on the main handler. Duplicate registrations are kept, so
     * a listener added twice is notified twice.
     */
    private List<AccountDepend.AccountListener> accountListenerList = new ArrayList();

    @Override
    public boolean hasSetName() {
        // Arguments go in the Object array, false marks an instance call and 2667 identifies this
        // method; when isSupported is true the boxed result is unboxed and returned, skipping the
        // real lookup.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2667);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // The key is the prefix plus the current user id, so user "123" reads "has_set_name123"; a
        // user who has never saved a name gets the false default. getUserId may itself write
        // user_id while building the key.
        return PreferenceStore.getUserPrefs(BaseApplication.getInstance()).getBoolean("has_set_name" + getUserId(), false);
    }

    @Override
    public boolean hasLoginSetNameWindowHasShow() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2668);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        return PreferenceStore.getUserPrefs(BaseApplication.getInstance())
                .getBoolean("login_set_name_window_hasshow_prefix" + getUserId(), false);
    }

    @Override
    public boolean hasLoginSetPasswordWindowShow() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2669);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        return PreferenceStore.getUserPrefs(BaseApplication.getInstance())
                .getBoolean("login_set_password_window_show_prefix" + getUserId(), false);
    }

    public boolean hasOnekeyLoginHistory() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2670);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // Read side of the flag set by setOnekeyLoginHistory; false until that method has run for
        // the same user id.
        return PreferenceStore.getUserPrefs(BaseApplication.getInstance())
                .getBoolean("onekey_login_history_prefix" + getUserId(), false);
    }

    @Override
    public void setOnekeyLoginHistory() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2671).isSupported) {
            return;
        }

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following hasOnekeyLoginHistory call already sees true.
        PreferenceStore.getUserEditor(BaseApplication.getInstance()).putBoolean("onekey_login_history_prefix" + getUserId(), true).apply();
    }

    @Override
    public boolean hasClassroomSetNameWindowHasShow() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2672);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // Uses the same key string as setClassRoomSetNameWindowShow; the two must stay identical
        // or the flag will never read back as true.
        return PreferenceStore.getUserPrefs(BaseApplication.getInstance())
                .getBoolean("classromm_set_name_window_hasshow_prefix" + getUserId(), false);
    }

    @Override
    public void setLoginSetPasswordWindowShow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2673).isSupported) {
            return;
        }

        // Sets the per-user flag that hasLoginSetPasswordWindowShow reads, so the prompt counts as
        // shown only for this user id.
        PreferenceStore.getUserEditor(BaseApplication.getInstance()).putBoolean("login_set_password_window_show_prefix" + getUserId(), true).apply();
    }

    @Override
    public void showPrivacySafetyDialog(Context context, String source) {
        if (PatchProxy.proxy(new Object[]{context, source}, this, changeQuickRedirect, false, 2674).isSupported) {
            return;
        }

        PrivacySafetyDialog.Companion.showPrivacySafetyDialog(context, source);
    }

    @Override
    public boolean hasShowPrivacySafetyDialog(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 2675);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        return PrivacySafetyDialog.Companion.isPrivacySafetyShown(context);
    }

    @Override
    public void setNameOK() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2676).isSupported) {
            return;
        }

        // Only raises the per-user flag; unlike saveUserName, the stored name itself is left
        // unchanged.
        PreferenceStore.getUserEditor(BaseApplication.getInstance()).putBoolean("has_set_name" + getUserId(), true).apply();
    }

    @Override
    public void setLoginSetNameWindowShow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2677).isSupported) {
            return;
        }

        PreferenceStore.getUserEditor(BaseApplication.getInstance()).putBoolean("login_set_name_window_hasshow_prefix" + getUserId(), true).apply();
    }

    @Override
    public void setClassRoomSetNameWindowShow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2678).isSupported) {
            return;
        }

        PreferenceStore.getUserEditor(BaseApplication.getInstance()).putBoolean("classromm_set_name_window_hasshow_prefix" + getUserId(), true).apply();
    }

    @Override
    public void checkIsNeedClearLoginStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2679).isSupported) {
            return;
        }

        // Users who are not logged in are left alone, so no expiry check runs for them.
        if (!this.isLogin()) {
            return;
        }

        SharedPreferences prefs = PreferenceStore.getUserPrefs(BaseApplication.getInstance());
        // -1 means updateLoginTime has never stored a time, and then the session is kept whatever
        // its age.
        long lastLoginTime = prefs.getLong("key_user_last_login_time", -1L);
        // Drop the session once 60 days have passed since the last login
        if (lastLoginTime != -1L && System.currentTimeMillis() - lastLoginTime >= 5184000000L) {
            // 60 × 24 × 3600 × 1000 = 5,184,000,000 ms; a login 61 days ago exceeds it, and
            // exactly 60 days also clears because the test is >=. Only session_key is blanked,
            // other profile fields stay.
            PreferenceStore.getUserEditor(BaseApplication.getInstance()).putString("session_key", "").apply();
        }

    }

    @Override
    public void getUserInfoDetail(final AccountDepend.UserInfoCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 2644).isSupported) {
            return;
        }

        // The request runs on the io scheduler and both consumers run on the main thread; the
        // first consumer handles emitted responses and the second handles errors.
        ApiServiceHolder.getInstance().getService(IAccountApi.class).userInfoDetail().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handleUserInfo(AccountInfoResponse response) throws Exception {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 2690).isSupported) {
                    return;
                }

                // A null response, a non-success flag or a missing userInfo all go to
                // onUserInfoFailed. On success the profile is stored before the callback, so
                // getters called from onUserInfoLoaded already return the new values.
                if (response != null && response.isSuccess() && response.userInfo != null) {
                    AccountDependImpl.this.getUserInfoDetailSuccess(response);
                    // Refreshes the last-login time on every successful fetch, which restarts the
                    // 60-day window checked in checkIsNeedClearLoginStatus.
                    AccountDependImpl.this.updateLoginTime();
                    AccountDepend.UserInfoCallback loadedCallback = callback;
                    if (loadedCallback != null) {
                        loadedCallback.onUserInfoLoaded(response);
                    }
                } else {
                    AccountDepend.UserInfoCallback failedCallback = callback;
                    if (failedCallback != null) {
                        failedCallback.onUserInfoFailed();
                    }
                }
            }

            @Override
            public void accept(Object object) throws Exception {
                // The raw Consumer receives Object, so the value is cast back to
                // AccountInfoResponse before handling.
                this.handleUserInfo((AccountInfoResponse) object);
            }
        }, new Consumer() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handleError(Throwable throwable) throws Exception {
                if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 2691).isSupported) {
                    return;
                }

                // Network and parsing errors end in the same onUserInfoFailed call as an
                // unsuccessful response, with no retry and no change to stored data.
                AccountDepend.UserInfoCallback failedCallback = callback;
                if (failedCallback != null) {
                    failedCallback.onUserInfoFailed();
                }
            }

            @Override
            public void accept(Object object) throws Exception {
                this.handleError((Throwable) object);
            }
        });
    }

    @Override
    public String getUserName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2645);
        if (result.isSupported) {
            return (String) result.result;
        }

        return PreferenceStore.getUserPrefs(BaseApplication.getInstance()).getString("name", "");
    }

    @Override
    public String getUserPhone() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2646);
        if (result.isSupported) {
            return (String) result.result;
        }

        return PreferenceStore.getUserPrefs(BaseApplication.getInstance()).getString("phone_key", "");
    }

    @Override
    public String getSessionKey() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2647);
        if (result.isSupported) {
            return (String) result.result;
        }

        // Returns "" after logout, session expiry or the 60-day clear, since all of them store an
        // empty session_key.
        return PreferenceStore.getUserPrefs(BaseApplication.getInstance()).getString("session_key", "");
    }

    @Override
    public String getUserAvatar() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2666);
        if (result.isSupported) {
            return (String) result.result;
        }

        return PreferenceStore.getUserPrefs(BaseApplication.getInstance()).getString("avatar", "");
    }

    @Override
    public boolean isNew() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2662);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        return PreferenceStore.getUserPrefs(BaseApplication.getInstance()).getBoolean("is_new", false);
    }

    private void getUserInfoDetailSuccess(final AccountInfoResponse response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 2648).isSupported) {
            return;
        }

        final AccountInfoResponse.UserInfo2 userInfo = response.userInfo;
        SharedPreferences.Editor editor = PreferenceStore.getUserEditor(BaseApplication.getInstance());
        // The four fields are written in one apply. Android treats putString with null as a
        // removal, so a null name, avatar or phone from the server makes the getters return their
        // "" default. user_id and has_password are not touched here.
        editor.putString("name", userInfo.name).putString("avatar", userInfo.avatarUrl).putBoolean("is_new", userInfo.isNew).putString("phone_key", userInfo.phone).apply();
    }

    @Override
    public void saveUserAvatar(String avatar) {
        if (PatchProxy.proxy(new Object[]{avatar}, this, changeQuickRedirect, false, 2649).isSupported) {
            return;
        }

        // commit writes synchronously and blocks until the disk write finishes, unlike the apply
        // calls elsewhere.
        PreferenceStore.getUserEditor(BaseApplication.getInstance()).putString("avatar", avatar).commit();
    }

    @Override
    public boolean hasPassword() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2650);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // Stays false until userPasswordSet runs, and clearUserInfo resets it to false.
        return PreferenceStore.getUserPrefs(BaseApplication.getInstance()).getBoolean("has_password", false);
    }

    @Override
    public void userPasswordSet() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2651).isSupported) {
            return;
        }

        PreferenceStore.getUserEditor(BaseApplication.getInstance()).putBoolean("has_password", true).apply();
    }

    @Override
    public void gotoLogin(Context context, String enterFrom, String toPage) {
        if (PatchProxy.proxy(new Object[]{context, enterFrom, toPage}, this, changeQuickRedirect, false, 2652).isSupported) {
            return;
        }

        // enterFrom and toPage are passed on under "enter_from" and "to_page" only when
        // TextUtils.isEmpty is false, so null and "" both leave the key out.
        g route = h.a(context, "//account/login");
        if (!TextUtils.isEmpty(enterFrom)) {
            route.a("enter_from", enterFrom);
        }

        if (!TextUtils.isEmpty(toPage)) {
            route.a("to_page", toPage);
        }

        route.a();
    }

    @Override
    public void gotoLogout(final Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 2653).isSupported) {
            return;
        }

        // logout calls onSessionStart only when logout succeeds, so the cleanup and navigation
        // below run only then; on failure onSessionEnd does nothing.
        this.logout("user_logout", new AccountDepend.SessionCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSessionEnd() {
            }

            @Override
            public void onSessionStart() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2692).isSupported) {
                    return;
                }

                AccountDependImpl.this.clearUserRelatedData();
                AccountDependImpl.this.tryReportConfig();
                // FLAG_ACTIVITY_CLEAR_TOP with hideSplash true goes to the "launch" route so that
                // activities above it are dropped.
                h.a(activity, "launch").b(Intent.FLAG_ACTIVITY_CLEAR_TOP).a("hideSplash", true).a();
            }
        });
    }

    private void clearUserRelatedData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2654).isSupported) {
            return;
        }

        // Empties the whole tea preference file and resets the live request time to 0 and both
        // live flags to false; the user preference file is cleared separately by logout through
        // clearUserInfo.
        PreferenceStore.getTeaEditor(BaseApplication.getInstance()).clear().apply();
        PreferenceStore.setLiveKeciRequestTime(BaseApplication.getInstance(), 0L);
        PreferenceStore.setUserLiveStatus(BaseApplication.getInstance(), false);
        PreferenceStore.setShowLiveBubble(BaseApplication.getInstance(), false);
    }

    private void tryReportConfig() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2655).isSupported) {
            return;
        }

        com.bytedance.mobsec.metasec.ml.b securityReporter = com.bytedance.mobsec.metasec.ml.c.a(AppConstants.appId + "");
        // The token value is passed on only when it is non-null; the "logout" label is passed in
        // every case.
        if (com.ss.android.token.c.a() != null) {
            securityReporter.d(com.ss.android.token.c.a());
        }

        securityReporter.a("logout");
    }

    @Override
    public void saveOriginPhone(String phone) {
        if (PatchProxy.proxy(new Object[]{phone}, this, changeQuickRedirect, false, 2656).isSupported) {
            return;
        }

        // "complate_phone" is a separate key from "phone_key", and clearUserInfo does not clear
        // it, so the saved phone survives logout.
        PreferenceStore.getUserEditor(BaseApplication.getInstance()).putString("complate_phone", phone).commit();
    }

    @Override
    public String getOriginPhone() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2657);
        if (result.isSupported) {
            return (String) result.result;
        }

        return PreferenceStore.getUserPrefs(BaseApplication.getInstance()).getString("complate_phone", "");
    }

    @Override
    public String getUserId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2658);
        if (result.isSupported) {
            return (String) result.result;
        }

        // The cached id is read first. Only when it is null or empty is a fallback built by
        // concatenating "" with e.a(...).b(), and it is stored so later calls skip that step.
        // Every per-user flag key depends on this value.
        String userId = PreferenceStore.getUserPrefs(BaseApplication.getInstance()).getString("user_id", "");
        if (TextUtils.isEmpty(userId)) {
            userId = "" + e.a(BaseApplication.getInstance()).b();
            PreferenceStore.getUserEditor(BaseApplication.getInstance()).putString("user_id", userId).apply();
        }

        return userId;
    }

    @Override
    public void saveUserName(String name) {
        if (PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 2659).isSupported) {
            return;
        }

        SharedPreferences.Editor editor = PreferenceStore.getUserEditor(BaseApplication.getInstance());
        // The name and this user's has_set_name flag go out in one synchronous commit, so
        // hasSetName reads true once this returns.
        editor.putString("name", name).putBoolean("has_set_name" + this.getUserId(), true).commit();
    }

    public void saveUserPhone(String phone) {
        if (PatchProxy.proxy(new Object[]{phone}, this, changeQuickRedirect, false, 2660).isSupported) {
            return;
        }

        SharedPreferences.Editor editor = PreferenceStore.getUserEditor(BaseApplication.getInstance());
        editor.putString("phone_key", phone).commit();
    }

    public int updateUserInfo(String name, String avatar, String phone) {
        return 0;
    }

    @Override
    public boolean isLogin() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2661);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        return e.a(BaseApplication.getInstance()).a();
    }

    @Override
    public void onSessionExpired() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2663).isSupported) {
            return;
        }

        // Unlike clearUserInfo, only session_key is blanked here; name, phone, avatar and user_id
        // stay stored. Listeners are then told through the posted logout event.
        PreferenceStore.getUserEditor(BaseApplication.getInstance()).putString("session_key", "").apply();
        AppLog.a("");
        this.publishLogoutEvent();
    }

    @Override
    public void logout(String logoutScene, final AccountDepend.SessionCallback callback) {
        if (PatchProxy.proxy(new Object[]{logoutScene, callback}, this, changeQuickRedirect, false, 2664).isSupported) {
            return;
        }

        com.bytedance.sdk.account.api.a.a_2 logoutCallback = new com.bytedance.sdk.account.api.a.a_2<com.bytedance.sdk.account.api.a.c>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void a(com.bytedance.sdk.account.api.a.c response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 2693).isSupported) {
                    return;
                }

                // The boolean stored in success chooses between full local cleanup with
                // onSessionStart and a plain onSessionEnd.
                boolean success = response.c;
                AccountDepend.SessionCallback sessionCallback = callback;
                if (sessionCallback != null) {
                    if (success) {
                        // Stored fields are cleared before onSessionStart, so the callback sees an
                        // empty session. publishLogoutEvent only posts to the main handler, so
                        // listeners run in a later message, after the callback has returned.
                        AccountDependImpl.this.clearUserInfo();
                        AppLog.a(0L);
                        AppLog.a("");
                        callback.onSessionStart();
                        AccountDependImpl.this.publishLogoutEvent();
                    } else {
                        sessionCallback.onSessionEnd();
                    }

                }
            }
        };
        // An empty map is passed as extra parameters, together with the caller's scene string and
        // the callback.
        HashMap extraParams = new HashMap();
        e.b(BaseApplication.getInstance()).a(logoutScene, extraParams, logoutCallback);
    }

    public void clearUserInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2665).isSupported) {
            return;
        }

        SharedPreferences.Editor editor = PreferenceStore.getUserEditor(BaseApplication.getInstance());
        // Clears session, phone, id, name and avatar, and resets has_password, in one commit.
        // Per-user flags, is_new, complate_phone and login times stay, so the same user keeps them
        // on a later login.
        editor.putString("session_key", "").putString("phone_key", "").putString("user_id", "").putString("name", "").putString("avatar", "").putBoolean("has_password", false).commit();
    }

    @Override
    public void showErrorDialogShow(final Context context, final boolean keepCurrentPage) {
        // The boolean is boxed as Byte 1 or 0 to fit the Object array handed to the patch check.
        if (PatchProxy.proxy(new Object[]{context, new Byte(keepCurrentPage ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2680).isSupported) {
            return;
        }

        final CommonDialog dialog = new CommonDialog();
        // Type 1 with a single button: the title reports an abnormal login device and the body
        // asks the user to log in again.
        dialog.setDialogType(1);
        dialog.setTitle("登录设备异常");
        dialog.setContent("帐号异常，请重新登陆。");
        dialog.setSingleBtnText("好的");
        dialog.setOnClickAdapter(new CommonDialog.ButtonClickAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSingleClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2694).isSupported) {
                    return;
                }

                super.onSingleClick();
                // dismissAllowingStateLoss avoids an exception when the click arrives after the
                // activity saved its state. When keepCurrentPage is false, the app then goes to
                // "launch" with CLEAR_TOP.
                dialog.dismissAllowingStateLoss();
                if (!keepCurrentPage) {
                    h.a(context, "launch").b(Intent.FLAG_ACTIVITY_CLEAR_TOP).a("hideSplash", true).a();
                }

            }
        });
        // context must be an AppCompatActivity, or this cast throws ClassCastException. The tag
        // "multi_device_logout" and priority 1 are passed to DialogPopFactory with the dialog.
        DialogPopFactory.createDialogBuilder(dialog).setPriority(1).setTag("multi_device_logout").setActivity((AppCompatActivity) context).build().show();
    }

    private void updateLoginTime() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2681).isSupported) {
            return;
        }

        BaseApplication application = BaseApplication.getInstance();
        // The last-login time is overwritten on every call, while the first-login time is written
        // only once per user. For user "42", "key_user_first_login_time_prefix42" keeps the time
        // of the first successful fetch.
        PreferenceStore.getUserEditor(application).putLong("key_user_last_login_time", System.currentTimeMillis()).apply();
        String userId = this.getUserId();
        if (PreferenceStore.getUserPrefs(application).getLong("key_user_first_login_time_prefix" + userId, -1L) == -1L) {
            PreferenceStore.getUserEditor(application).putLong("key_user_first_login_time_prefix" + userId, System.currentTimeMillis()).apply();
        }

    }

    @Keep
    public void publishLoginEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2682).isSupported) {
            return;
        }

        // Posting to the main handler means listeners always run on the main thread, in
        // registration order, no matter which thread called this method.
        BaseApplication.getInstance().getMainHandler().post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2695).isSupported) {
                    return;
                }

                Iterator iterator = AccountDependImpl.this.accountListenerList.iterator();

                while (iterator.hasNext()) {
                    AccountDepend.AccountListener listener = (AccountDepend.AccountListener) iterator.next();
                    listener.onLogin();
                }

            }
        });
    }

    @Keep
    public void publishLogoutEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2683).isSupported) {
            return;
        }

        // Runs the same way as publishLoginEvent, but each listener gets onLogout; it is reached
        // from successful logout and from onSessionExpired.
        BaseApplication.getInstance().getMainHandler().post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2696).isSupported) {
                    return;
                }

                Iterator iterator = AccountDependImpl.this.accountListenerList.iterator();

                while (iterator.hasNext()) {
                    AccountDepend.AccountListener listener = (AccountDepend.AccountListener) iterator.next();
                    listener.onLogout();
                }

            }
        });
    }

    @Override
    public void registerAccountListener(AccountDepend.AccountListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 2684).isSupported) {
            return;
        }

        // null is ignored, so the publish loops never call a method on null.
        if (listener != null) {
            this.accountListenerList.add(listener);
        }
    }

    @Override
    public void unRegisterAccountListener(AccountDepend.AccountListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 2685).isSupported) {
            return;
        }

        // ArrayList.remove drops only the first match; a listener registered twice must be removed
        // twice, and an unknown or null listener changes nothing.
        this.accountListenerList.remove(listener);
    }
}
