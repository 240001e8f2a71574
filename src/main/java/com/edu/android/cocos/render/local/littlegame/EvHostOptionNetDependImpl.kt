package com.edu.android.cocos.render.local.littlegame

import android.text.TextUtils
import com.edu.android.cocos.render.core.DomainEnvironment
import com.edu.android.cocos.render.local.NativePreload
import com.edu.android.cocos.render.local.Utils
import com.tt.miniapp.plugin.panga.annotation.Provider
import com.tt.miniapp.plugin.panga.annotation.Singleton
import com.tt.xs.miniapp.MiniAppContext
import com.tt.xs.option.net.c
import com.tt.xs.option.net.e
import com.tt.xs.option.net.f
import com.tt.xs.option.net.h
import com.tt.xs.option.net.i
import java.net.URLDecoder
import java.net.URLEncoder
import org.json.JSONObject

@Provider
@Singleton
public class EvHostOptionNetDependImpl : c {

    /**
     * All calls except doGet go straight to this default implementation.
     */
    private val hostNetDefault = com.tt.xs.miniapp.f.c()

    override fun createSettingsResponseService(): com.tt.xs.miniapp.settings.b.a_2 = hostNetDefault.createSettingsResponseService()

    fun postMultiPart(request: h?): i = hostNetDefault.postMultiPart(request)

    override fun convertMetaRequest(request: h?): h = hostNetDefault.convertMetaRequest(request)

    override fun doPostBody(request: h?): i = hostNetDefault.doPostBody(request)

    /**
     * Only meta requests are rewritten; a null request or any other URL passes to the default
     * doGet unchanged.
     */
    override fun doGet(request: h?): i {
        if (request == null) {
            return hostNetDefault.doGet(request)
        }

        val url = request.l()
        if (!TextUtils.isEmpty(url) && url.contains(DomainEnvironment.getMetaApi())) {
            // meta 请求：将本地预加载的版本写入 token 参数
            val params = request.e()
            // A missing appid is looked up as an empty string.
            val appId = params["appid"] as? String ?: ""
            val version = params["version"]?.toString()
            val finalVersion = NativePreload.findVersionForAppId(Utils.changeToVersionType(version), appId)
            // With no preloaded version found, the token parameter stays untouched.
            if (finalVersion != null) {
                // A present token must be a string of URL-encoded JSON; without one, an empty
                // object is used.
                var tokenObject: JSONObject? =
                    params["token"]?.let { tokenString -> tokenString as String }
                        ?.run { URLDecoder.decode(this) }
                        ?.let { tokenJson -> JSONObject(tokenJson) }
                if (tokenObject == null) {
                    tokenObject = JSONObject()
                }
                // An empty version keeps the token's own version, but the token is still
                // re-encoded below.
                if (finalVersion.isNotEmpty()) {
                    tokenObject.put("version", finalVersion)
                }
                request.a("token", URLEncoder.encode(tokenObject.toString()))
            }
        }

        return hostNetDefault.doGet(request)
    }

    override fun doRequest(request: h?): i = hostNetDefault.doRequest(request)

    fun doPostUrlEncoded(request: h?): i = hostNetDefault.doPostUrlEncoded(request)

    override fun downloadFile(context: MiniAppContext?, request: e?, callback: c.a_2?): f = hostNetDefault.downloadFile(context, request, callback)
}
