// Stand-in for TTNet's dependency on the app (not served): what the app tells TTNet about itself; set through
// TTNetInit.setTTNetDepend.
package com.bytedance.ttnet;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

public interface d_2 {
    Context a();

    boolean b();

    boolean c();

    /** the config servers */
    String[] d();

    /** the domain of the API hosts */
    String e();

    String f();

    String g();

    void h();

    /** the share-cookie hosts, comma-separated */
    void a(String hosts);

    int j();

    /** special hosts by role */
    Map<String, String> k();

    ArrayList<String> i();

    /** a monitor event */
    void a(String event, JSONObject data);

    void a(Context context, JSONObject data);

    void a(Context context, String event, String label, JSONObject data);

    String a(Context context, String key, String def);

    int a(Context context, String key, int def);

    void a(Context context, Map<String, ?> values);
}
