/*
 * Forwards login to a LoginDepend, by default a BaseQuizManager from createDepend(). When inject()
 * fails the call is dropped and the callback is never invoked, so callers waiting on it get no
 * answer.
 */
package com.tt.xs.option.login;

import com.tt.xs.miniapp.depend.BaseQuizManager;
import com.tt.xs.option.BaseOption;

public class LoginOption extends BaseOption implements LoginDepend {
    @Override
    protected Object init() {
        return createDepend();
    }

    protected LoginDepend createDepend() {
        return new BaseQuizManager();
    }
    @Override
    public void login(String code, LoginCallback callback) {
        if (inject()) {
            ((LoginDepend) defaultOptionDepend).login(code, callback);
        }
    }
}
