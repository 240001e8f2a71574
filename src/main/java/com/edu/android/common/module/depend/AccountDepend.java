/*
 * Contract that other modules use to reach the account module. It covers profile fields, each with
 * a getter and a saver, queries on login state, flags for which prompt windows were already shown,
 * navigation to login and logout, and listener registration. ModuleRegistry maps this interface to
 * an implementation class name, and ModuleLocator builds that class by reflection, so callers
 * depend only on this interface.
 */
package com.edu.android.common.module.depend;

import android.app.Activity;
import android.content.Context;

/**
 * 账号模块登陆返回处理
 */
public interface AccountDepend {

    String getUserName();
    void saveUserName(String userName);

    String getUserAvatar();
    void saveUserAvatar(String avatar);

    String getOriginPhone();
    void saveOriginPhone(String phone);

    String getSessionKey();

    boolean isNew();

    String getUserPhone();

    String getUserId();

    boolean isLogin();

    boolean hasSetName();

    void setNameOK();

    boolean hasPassword();

    boolean hasLoginSetNameWindowHasShow();

    boolean hasLoginSetPasswordWindowShow();

    boolean hasClassroomSetNameWindowHasShow();

    boolean hasShowPrivacySafetyDialog(Context context);
    void setOnekeyLoginHistory();
    void onSessionExpired();

    //设置登陆弹窗不再提示
    void setLoginSetNameWindowShow();

    //设置课堂改名不再提示
    void setClassRoomSetNameWindowShow();

    //设置密码弹窗不再提示
    void setLoginSetPasswordWindowShow();

    //登录
    void gotoLogin(Context context, String source, String referParams);

    void showPrivacySafetyDialog(Context context, String phoneNum);

    //登出
    void gotoLogout(Activity activity);

    void showErrorDialogShow(Context context, boolean show);

    //刷新用户信息
    void getUserInfoDetail(UserInfoCallback callback);

    void userPasswordSet();

    /**
     * 检查用户是否发生变化,发生变化就清除登录状态
     */
    void checkIsNeedClearLoginStatus();

    void registerAccountListener(AccountListener accountListener);
    void unRegisterAccountListener(AccountListener accountListener);

    /**
     * Receives the result of getUserInfoDetail: the parsed AccountInfoResponse on success, or a
     * failure call that carries no error detail.
     */
    interface UserInfoCallback {

        void onUserInfoLoaded(AccountInfoResponse response);

        void onUserInfoFailed();
    }

    void logout(String phone, SessionCallback callback);

    /**
     * Passed to logout together with the phone string.
     */
    interface SessionCallback{
        void onSessionStart();
        void onSessionEnd();
    }

    interface AccountListener {

        void onLogin();

        void onLogout();
    }

}
