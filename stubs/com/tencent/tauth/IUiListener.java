// Stand-in for the QQ Open SDK (com.tencent.tauth): hands a share to the QQ app by an intent when QQ is installed, and
// reads its answer; only the members the app calls.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);
    void onError(UiError error);
    void onCancel();
    void onWarning(int code);
}
