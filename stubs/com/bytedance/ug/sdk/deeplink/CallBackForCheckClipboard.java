// Stand-in for the UG deep-link SDK (com.bytedance.ug.sdk.deeplink); its link-resolving server is not reached.
// The host's answer whether a clipboard text may be handled.
package com.bytedance.ug.sdk.deeplink;

public interface CallBackForCheckClipboard {
    boolean dealWithClipboard(String text);
}
