// Stand-in for the account SDK's open auth (com.bytedance.sdk.account.a and .b, sign-in): another app asks, by the extras
// of an intent, that this app's signed-in user authorise it; no sign-in service is rebuilt. Only the members the app calls.
package com.bytedance.sdk.account.a.a;

import java.util.Map;
import org.json.JSONObject;

/** The network the app hands the open-auth calls. */
public interface a_2 {
    /** whether a network is up */
    boolean a();

    String a(String url) throws Exception;

    /** POSTs the form */
    String a(String url, Map<String, String> form) throws Exception;

    /** runs off the main thread */
    void a(Runnable runnable);

    String b();

    /** the API host */
    String c();

    void a(String event, JSONObject extra);

    /** the error code of a failed call */
    int a(Throwable error);
}
