/*
 * Turns a settings JSON string into a BrowserAllowlist by appending each entry of its
 * "customer_service_jumpout_white_list" array to the default domains.
 */
package com.edu.android.daliketang.mine.servicecenter

import com.google.gson.Gson
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import org.json.JSONObject

class BrowserAllowlistParser {

  companion object {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

  private val gson = Gson()

  fun parseAllowlist(json: String?): BrowserAllowlist {
    val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(json), this, changeQuickRedirect, false, 10147)
    if (proxyResult.isSupported) {
      return proxyResult.result as BrowserAllowlist
    }

    // Starting from a fresh allowlist keeps the defaults even when the key is absent or parsing
    // fails.
    val allowlist = BrowserAllowlist()
    try {
      /**
       * {
       *     "customer_service_jumpout_white_list": [
       *         "www.xxx.com",
       *         "www.xxx.com",
       *         ...
       *     ]
       * }
       */
      val jsonObject = JSONObject(json)
      val jumpOutWhiteListArray = jsonObject.optJSONArray("customer_service_jumpout_white_list")
      if (jumpOutWhiteListArray != null) {
        // Entries are appended in array order with no de-duplication.
        for (i in 0 until jumpOutWhiteListArray.length()) {
          allowlist.domains.add(jumpOutWhiteListArray.optString(i))
        }
      }
    } catch (e: Exception) {
      // Errors are printed and swallowed; entries added before the failure remain in the list.
      e.printStackTrace()
    }
    return allowlist
  }
}
