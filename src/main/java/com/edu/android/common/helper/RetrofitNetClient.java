/*
 * Serves TTVNetClient's requests by sending a GET through the ByteDance Retrofit wrapper and
 * handing the body to the caller's CompletionListener as a JSONObject. Each startTask passes the
 * URL to i.a with an empty map. It uses the returned pair's first value as the base URI for
 * RetrofitUtils.a, and rebuilds a path-plus-query string from the pair's second value and the
 * entries left in the map. The response callback either parses the body or builds an Error, and an
 * exception thrown while setting up the call also reaches the listener with code -9994.
 */
package com.edu.android.common.helper;

import android.util.Pair;

import com.edu.android.common.thirdsdk.helper.ICommonApi;
import com.bytedance.common.utility.Logger;
import com.bytedance.frameworks.baselib.network.http.util.i;
import com.bytedance.retrofit2.b.b;
import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.e;
import com.bytedance.retrofit2.w;
import com.bytedance.ttnet.utils.RetrofitUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.ttvideoengine.net.TTVNetClient;
import com.ss.ttvideoengine.utils.Error;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RetrofitNetClient extends TTVNetClient {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "o";

    @Override
    public void startTask(String url, Map<String, String> headers, final CompletionListener listener) {
        // Robust hot-patch hook: when a patch reports isSupported it has run in place of this
        // method, so nothing is sent here.
        if (PatchProxy.proxy(new Object[]{url, headers, listener}, this, changeQuickRedirect, false, 1241).isSupported) {
            return;
        }
        String urlString = url;
        Logger.e(TAG, "urlString=" + urlString);
        try {
            // Starts empty and is read right after i.a returns, so whatever entries i.a leaves in
            // it become the query string of the rebuilt path.
            Map<String, String> queryMap = new HashMap<>();
            Pair<String, String> baseUriPair = i.a(urlString, queryMap);
            String baseUri = baseUriPair.first;
            StringBuilder newUriBuilder = new StringBuilder(baseUriPair.second);
            // The query is rebuilt in HashMap iteration order, which need not match the incoming
            // URL. For entries a=1 and b=2 the builder goes from path to path?a=1&b=2&. With no
            // entries, no question mark is added.
            if (queryMap.keySet().size() > 0) {
                newUriBuilder.append("?");
            }
            for (String key :queryMap.keySet()) {
                Logger.e(TAG, "startTask queryMap=" + key + "," + queryMap.get(key));
                newUriBuilder.append(key);
                newUriBuilder.append("=");
                newUriBuilder.append(queryMap.get(key));
                newUriBuilder.append("&");
            }
            // Removes the ampersand left by the last loop pass; the size guard stops this from
            // cutting the path's own last character when the map is empty.
            if (queryMap.keySet().size() > 0) {
                newUriBuilder.deleteCharAt(newUriBuilder.length() - 1);
            }

            Logger.e(TAG, "startTask..." + baseUri +"," + newUriBuilder);
            ICommonApi commonApi = RetrofitUtils
                    .a(baseUri, ICommonApi.class);
            List<b> headerList = new ArrayList<>();
            // A null header map gives an empty list here, while the two-argument overload passes
            // null for the headers.
            if (headers != null) {
                for (String key : headers.keySet()) {
                    String value = headers.get(key);
                    headerList.add(new b(key, value));
                }
            }
            // Both overloads pass -1 as the first argument to get. This one passes the built
            // headers and false; the other passes null and true.
            commonApi.get(-1, newUriBuilder.toString(), headerList, false).a(new e<String>() {
                @Override
                public void a(b_2<String> call, Throwable t) {
                    if (PatchProxy.proxy(new Object[]{call, t}, this, changeQuickRedirect, false, 1244).isSupported) {
                        return;
                    }
                    listener.onCompletion(null, new Error("", -9994, t.toString()));
                }

                @Override
                public void a(b_2<String> call, w<String> response) {
                    if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 1243).isSupported) {
                        return;
                    }
                    JSONObject json = null;
                    Exception ex = null;
                    // Reaches the listener only when it has been replaced: a false response.d()
                    // sets it to response.b(), and a body that fails to parse as JSON sets it to
                    // -9994.
                    int code = -1;
                    if (!response.d()) {
                        ex = new Exception("http fail");
                        code = response.b();
                    } else {
                        try {
                            json = new JSONObject(response.e());
                        } catch (Exception e) {
                            ex = e;
                            ex.printStackTrace();
                            code = -9994;
                        }
                    }
                    // Exactly one of json and ex is non-null at this point, so the listener gets
                    // either the parsed object or an Error, never both.
                    if (ex == null) {
                        listener.onCompletion(json, null);
                    } else {
                        listener.onCompletion(null, new Error("", code, ex.toString()));
                    }
                }
            });

        } catch (Exception e) {
            // Catches exceptions thrown while preparing or enqueueing the call, for example from
            // i.a, RetrofitUtils.a or get. They are reported with the same -9994 code used for
            // transport and parse failures.
            e.printStackTrace();
            Logger.e(TAG, "startTask error " + e.toString());
            listener.onCompletion(null, new Error("", -9994, e.toString()));
        }
    }

    @Override
    public void startTask(String url, final CompletionListener listener) {
        if (PatchProxy.proxy(new Object[]{url, listener}, this, changeQuickRedirect, false, 1242).isSupported) {
            return;
        }
        String urlString = url;
        Logger.e(TAG, "startTask 2 args urlString=" + urlString);
        try {
            Map<String, String> queryMap = new HashMap<>();
            Pair<String, String> baseUriPair = i.a(urlString, queryMap);
            String baseUri = baseUriPair.first;
            StringBuilder newUriBuilder = new StringBuilder(baseUriPair.second);
            if (queryMap.keySet().size() > 0) {
                newUriBuilder.append("?");
            }
            for (String key :queryMap.keySet()) {
                Logger.e(TAG, "startTask queryMap=" + key + "," + queryMap.get(key));
                newUriBuilder.append(key);
                newUriBuilder.append("=");
                newUriBuilder.append(queryMap.get(key));
                newUriBuilder.append("&");
            }
            if (queryMap.keySet().size() > 0) {
                newUriBuilder.deleteCharAt(newUriBuilder.length() - 1);
            }

            Logger.e(TAG, "startTask..." + baseUri +"," + newUriBuilder);
            ICommonApi commonApi = RetrofitUtils
                    .a(baseUri, ICommonApi.class);
            // No header list is supplied here, so only the query rebuilt from the URL varies
            // between requests from this overload.
            commonApi.get(-1, newUriBuilder.toString(), null, true).a(new e<String>() {
                @Override
                public void a(b_2<String> call, Throwable t) {
                    if (PatchProxy.proxy(new Object[]{call, t}, this, changeQuickRedirect, false, 1246).isSupported) {
                        return;
                    }
                    listener.onCompletion(null, new Error("", -9994, t.toString()));
                }

                @Override
                public void a(b_2<String> call, w<String> response) {
                    // Same handling as the four-argument overload's callback: a false response.d()
                    // yields code response.b(), and a body that is not valid JSON yields -9994.
                    if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 1245).isSupported) {
                        return;
                    }
                    JSONObject json = null;
                    Exception ex = null;
                    int code = -1;
                    if (!response.d()) {
                        ex = new Exception("http fail");
                        code = response.b();
                    } else {
                        try {
                            json = new JSONObject(response.e());
                        } catch (Exception e) {
                            ex = e;
                            ex.printStackTrace();
                            code = -9994;
                        }
                    }
                    if (ex == null) {
                        listener.onCompletion(json, null);
                    } else {
                        listener.onCompletion(null, new Error("", code, ex.toString()));
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(TAG, "startTask error " + e.toString());
            listener.onCompletion(null, new Error("", -9994, e.toString()));
        }
    }

    @Override
    public void cancel() {
    }
}
