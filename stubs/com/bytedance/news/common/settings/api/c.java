// Stand-in for the settings SDK's fetch response (com.bytedance.news.common.settings.api.c): a success flag, the settings
// data, the experiment (vid) info and the context infos the server hands back for the next request.
package com.bytedance.news.common.settings.api;

import org.json.JSONObject;

public class c {
    public boolean a;
    public e b;
    public JSONObject c;
    public String d;
}
