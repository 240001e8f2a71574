/*
 * Listener for named events with string extras and for a payment callback carrying a CJPayResult.
 */
package com.android.ttcjpaysdk.base;

import java.util.Map;

public interface PayEventListener {
    void onEvent(String event, Map<String, String> extraInfo);

    void onPayCallback(CJPayResult data);
}
