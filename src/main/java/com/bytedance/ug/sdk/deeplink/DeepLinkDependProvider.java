/*
 * Static accessors that fetch the dependency ability from DeepLinkApi and return one of its
 * members: the IDeepLinkDepend, the clipboard check callback, the AppLink callback or the fission
 * callback. Each returns null when DeepLinkApi has no ability set. Otherwise it returns the
 * ability's own value, which may also be null, so callers need a null check.
 */
package com.bytedance.ug.sdk.deeplink;

import com.bytedance.ug.sdk.deeplink.fission.CallbackForFission;

public class DeepLinkDependProvider {

    public static IDeepLinkDepend getDeepLinkDepend() {
        DeepLinkDependAbility ability = DeepLinkApi.getDeepLinkDependAbility();
        if (ability == null) {
            return null;
        }
        // The ability is looked up on every call, so a change in DeepLinkApi shows up on the next
        // call.
        IDeepLinkDepend deepLinkDepend = ability.getDeepLinkDepend();
        return deepLinkDepend;
    }

    /**
     * 获取剪贴板验证回调
     *
     * @return 剪贴板验证回调
     */
    public static CallBackForCheckClipboard getClipboardCallback() {
        DeepLinkDependAbility depend = DeepLinkApi.getDeepLinkDependAbility();
        if (depend == null) {
            return null;
        }
        return depend.getCallBackForCheckClipboard();
    }

    /**
     * 获取AppLink验证回调
     *
     * @return AppLink验证回调
     */
    public static CallBackForAppLink getAppLinkCallback() {
        DeepLinkDependAbility depend = DeepLinkApi.getDeepLinkDependAbility();
        if (depend == null) {
            return null;
        }
        return depend.getCallBackForAppLink();
    }

    /**
     * 获取裂变服务回调
     *
     * @return 裂变服务回调
     */
    public static CallbackForFission getFissionCallback() {
        DeepLinkDependAbility depend = DeepLinkApi.getDeepLinkDependAbility();
        if (depend == null) {
            return null;
        }
        return depend.getCallbackForFission();
    }


}
