/*
 * Wraps the mini-app host's default network layer so that all requests pass through to it
 * unchanged, except one kind of GET. In doGet, a request whose URL contains the meta API address
 * has its URL-encoded JSON token parameter rewritten to carry the version that NativePreload
 * returns for the request's appid and version. The edited request is then sent through the default
 * implementation.
 */
package com.edu.android.cocos.render.local.littlegame

import android.text.TextUtils
import com.edu.android.cocos.render.core.DomainEnvironment
import com.edu.android.cocos.render.local.NativePreload
import com.edu.android.cocos.render.local.Utils
import com.tt.miniapp.plugin.panga.annotation.Provider
import com.tt.miniapp.plugin.panga.annotation.Singleton
import com.tt.xs.miniapp.MiniAppContext
import com.tt.xs.miniapp.depend.DefaultNetworkDepend
import com.tt.xs.miniapp.settings.service.RequestService
import com.tt.xs.option.net.FileResponse
import com.tt.xs.option.net.GetRequest
import com.tt.xs.option.net.HttpRequest
import com.tt.xs.option.net.HttpResponse
import com.tt.xs.option.net.NetworkDepend
import java.net.URLDecoder
import java.net.URLEncoder
import org.json.JSONObject

@Provider
@Singleton
public class EvHostOptionNetDependImpl : NetworkDepend {

    /**
     * Every override forwards to this instance; only doGet changes the request before forwarding
     * it.
     */
    private val hostNetDefault = DefaultNetworkDepend()

    override fun createSettingsResponseService(): RequestService = hostNetDefault.createSettingsResponseService()

    fun postMultiPart(request: HttpRequest?): HttpResponse = hostNetDefault.postMultiPart(request)

    override fun convertMetaRequest(request: HttpRequest?): HttpRequest = hostNetDefault.convertMetaRequest(request)

    override fun doPostBody(request: HttpRequest?): HttpResponse = hostNetDefault.doPostBody(request)

    override fun doGet(request: HttpRequest?): HttpResponse {
        // A null request skips the token rewrite and goes straight to the default handler.
        if (request == null) {
            return hostNetDefault.doGet(request)
        }

        val url = request.url
        if (!TextUtils.isEmpty(url) && url.contains(DomainEnvironment.metaApi)) {
            // meta 请求：将本地预加载的版本写入 token 参数
            val params = request.params
            // as? gives null for a missing or non-string appid, so the lookup receives an empty
            // string instead.
            val appId = params["appid"] as? String ?: ""
            val version = params["version"]?.toString()
            val finalVersion = NativePreload.findVersionForAppId(Utils.changeToVersionType(version), appId)
            // With no version found, the request is sent with its token untouched.
            if (finalVersion != null) {
                // The token is URL-encoded JSON, so it is decoded before parsing; a missing token
                // yields null and becomes an empty object below.
                var tokenObject: JSONObject? =
                    params["token"]?.let { tokenString -> tokenString as String }
                        ?.run { URLDecoder.decode(this) }
                        ?.let { tokenJson -> JSONObject(tokenJson) }
                if (tokenObject == null) {
                    tokenObject = JSONObject()
                }
                // An empty version still causes the token to be re-encoded and re-added, just
                // without a version key; e.g. token {"a":1} and version "1.2" become
                // {"a":1,"version":"1.2"}.
                if (finalVersion.isNotEmpty()) {
                    tokenObject.put("version", finalVersion)
                }
                // The token is encoded again so it goes out in the same URL-encoded form it was
                // read in.
                request.addParam("token", URLEncoder.encode(tokenObject.toString()))
            }
        }

        return hostNetDefault.doGet(request)
    }

    override fun doRequest(request: HttpRequest?): HttpResponse = hostNetDefault.doRequest(request)

    fun doPostUrlEncoded(request: HttpRequest?): HttpResponse = hostNetDefault.doPostUrlEncoded(request)

    override fun downloadFile(context: MiniAppContext?, request: GetRequest?, callback: NetworkDepend.ProgressCallback?): FileResponse = hostNetDefault.downloadFile(context, request, callback)
}
