/*
 * Callback for a notification, delivered either with no content or with a message string.
 */
package com.tt.xs.miniapphost.callback;

import com.tt.xs.miniapphost.process.annotation.AnyProcess;

/**
 * 通知回调接口
 */
@AnyProcess
public interface NotifyListener {
    @AnyProcess
    void onNotify();
    @AnyProcess
    void onNotifyMessage(String message);

}
