/*
 * Lets a caller run login with a code and learn the outcome through LoginCallback.onResult.
 */
package com.tt.xs.option.login;

import com.tt.xs.miniapphost.process.annotation.MiniAppProcess;

public interface LoginDepend {
    interface LoginCallback {
        void onResult(boolean isSuccess, String errMsg);
    }

    @MiniAppProcess
    void login(String code, LoginCallback callback);
}
