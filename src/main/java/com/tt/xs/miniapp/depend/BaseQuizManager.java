package com.tt.xs.miniapp.depend;

import com.tt.xs.option.login.LoginDepend;

/**
 * The game's sign-in when the host app gives none: there is no host account to sign a game in with, so every sign-in
 * answers failed.
 */
public class BaseQuizManager implements LoginDepend {
    @Override
    public void login(String code, LoginCallback callback) {
        if (callback != null) {
            callback.onResult(false, "host login not supported");
        }
    }
}
