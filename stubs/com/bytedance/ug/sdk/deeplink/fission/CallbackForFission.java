// Stand-in for the UG deep-link SDK (com.bytedance.ug.sdk.deeplink); its link-resolving server is not reached.
// The host's listener of invitation (fission) texts.
package com.bytedance.ug.sdk.deeplink.fission;

public interface CallbackForFission {
}
