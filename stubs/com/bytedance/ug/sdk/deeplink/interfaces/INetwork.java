// Stand-in for the UG deep-link SDK (com.bytedance.ug.sdk.deeplink); its link-resolving server is not reached.
// The host's HTTP client, when it registers one; the SDK asks it for the link server's answer.
package com.bytedance.ug.sdk.deeplink.interfaces;

import java.util.Map;

public interface INetwork {
    String get(String url, Map<String, String> headers, boolean addCommonParams, long timeoutMillis) throws Exception;
}
