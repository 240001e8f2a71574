/*
 * Decides whether a URL opened under the name "customer_service" must be stopped because its host
 * is off the allowlist supplied by BrowserAllowlistSettings. Unless a patch answers, matches
 * returns true only when name and url are non-empty, the bridge check passes, the URL has a host,
 * and that host neither equals any allowlisted domain nor ends with "." plus one.
 */
package com.edu.android.daliketang.mine.servicecenter

import android.net.Uri
import android.text.TextUtils
import com.bytedance.common.utility.n
import com.edu.android.common.app.BaseApplication
import com.edu.android.common.interceptor.UrlMatcher
import com.edu.android.settings.SettingsManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

class BrowserAllowlistInterceptor: UrlMatcher {

  companion object {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

  /**
   * Returns true, after showing a toast, for a "customer_service" url whose host is not on the allowlist.
   */
  override fun matches(name: String?, url: String?):Boolean {

    val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(name, url), this, changeQuickRedirect, false, 10145)
    if (proxyResult.isSupported) {
      return proxyResult.result as Boolean
    }

    if (url.isNullOrEmpty() || name.isNullOrEmpty()) {
      return false;
    }

    if (!com.bytedance.sdk.bridge.js.c.a_2.b(url)) {
      return false;
    }
    if (name == "customer_service") {
      try {
        val uri = Uri.parse(url)
        val host : String? = uri.host
        if(host != null){
          // Inline forEach lets return false leave matches at the first hit; with "feishu.cn",
          // hosts "feishu.cn" and "help.feishu.cn" pass, but "otherfeishu.cn" does not, since the
          // suffix test needs the dot.
          SettingsManager.getService(BrowserAllowlistSettings::class.java).getEvBrowserAllowlistSettings().domains.forEach {
              item->
            if (TextUtils.equals(host, item)) return  false
            else if (host.endsWith(".${item}")) return false
          }
        }else{
          return false
        }
        n.a(BaseApplication.appContext, "该网站无法访问");
      } catch (e: RuntimeException) {
        e.printStackTrace();
        return false
      }
      return true;
    }
    return false;
  }
}
