/*
 * Fetches the game's load sources from the version API on a worker thread, turns them into
 * LoadSource objects, caches them under the request's business data, and reports the result
 * through the callback. requestAndCache only hands the work to SubThreadExecutor, so the callback
 * runs on that worker thread, not on the caller's thread. Inside requestVersion, each failing
 * stage reports through onFailure and returns at once: the HTTP call, JSON decoding, the server's
 * success flag, null data, and parsing into LoadSource. onSuccess is reached only after the cache
 * has been written.
 */
package com.edu.android.cocos.render.net;

import com.edu.android.cocos.render.GameResponseParser;
import com.edu.android.cocos.render.cache.GameCache;
import com.edu.android.cocos.render.core.DomainEnvironment;
import com.edu.android.cocos.render.core.LoadSource;
import com.edu.android.cocos.render.core.SubThreadExecutor;
import com.edu.android.cocos.render.core.net.HttpRequestExecutor;
import com.edu.android.cocos.render.core.net.JsonCocosException;
import com.edu.android.cocos.render.core.net.Request;
import com.edu.android.cocos.render.core.net.Response;
import com.edu.android.cocos.render.core.net.ServerCocosException;
import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 客户端网络请求
 */
public class GameRequest {
    /**
     * Hot-patch redirect checked at the start of each method; when a patch reports the call as
     * supported, the original body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    GameRequest() {}

    static void requestAndCache(RequestData requestData, final Callback<List<LoadSource>> callback) {
        if (PatchProxy.proxy(new Object[]{requestData, callback}, null, changeQuickRedirect, true, 679).isSupported) {
            return;
        }
        SubThreadExecutor.INSTANCE.execute(() -> {
            if (PatchProxy.proxy(new Object[]{requestData, callback}, null, changeQuickRedirect, true, 681).isSupported) {
                return;
            }
            requestVersion(requestData, callback);
        });
    }

    private static void requestVersion(RequestData requestData, Callback<List<LoadSource>> callback) {
        if (PatchProxy.proxy(new Object[]{requestData, callback}, null, changeQuickRedirect, true, 680).isSupported) {
            return;
        }
        final HttpRequestExecutor executor = new HttpRequestExecutor();
        // The URL is the base URL followed by the version API path, both read from
        // DomainEnvironment when the request runs.
        String url = DomainEnvironment.INSTANCE.getBaseUrl() + DomainEnvironment.INSTANCE.getVersionApi();
        Request request = new Request.Builder(url).paramsBody(requestData).build();

        final Response response = executor.loadResponse(request);
        if (!response.isSuccess()) {
            callback.onFailure(response.getException());//异常分为业务异常，跟网络异常，跟反序列化异常三类
            return;
        }
        String versionResult = response.getResponseString();
        Gson gson = executor.gson();
        VersionResultResponse models;
        try {
            // Any decoding exception is reported as a JsonCocosException that carries the raw
            // response text.
            models = gson.fromJson(versionResult, VersionResultResponse.class);
        } catch (Exception e) {
            callback.onFailure(new JsonCocosException("json 解析至实体类出错：" + versionResult));
            return;
        }
        // A body that decodes but has its success flag unset passes the server's errNo and errMsg
        // into ServerCocosException.
        if (!models.isSuccessful()) {
            callback.onFailure(new ServerCocosException(models.getErrNo(), models.getErrMsg()));
            return;
        }

        List<LoadSource> loadSources;
        try {
            RenderResponse renderResponse = models.getRenderResponse();
            if (renderResponse != null) {
                loadSources = GameResponseParser.INSTANCE.parse(renderResponse);
            } else {
                callback.onFailure(new JsonCocosException("data 为null"));
                return;
            }
        } catch (Exception e) {
            callback.onFailure(new JsonCocosException("实体类数据parse至LoadSource出错" + e.getMessage()));
            return;
        }
        // The array is sized to the list, so toArray fills it in place; the cache is written
        // before onSuccess is called.
        LoadSource[] a = new LoadSource[loadSources.size()];
        //缓存已下载的数据
        GameCache.INSTANCE.cache(requestData.getBusinessData(), loadSources.toArray(a));
        callback.onSuccess(loadSources);
    }

}
