// Stand-in for the cashier SDK's (CJPay) layout helper, with the members the confirm list calls: whether the
// screen is a pad (its smallest width at least 600dp) and whether the compact layout applies (a pad or a
// landscape screen; the given configuration wins over the context's), the cashier's events, handed to the host's
// observer through CJPayContext, and a pay result's callback info read from a tip message (a JSON object's fields).
package com.android.ttcjpaysdk.integrated.counter.paymethod

import android.content.Context
import android.content.res.Configuration
import com.android.ttcjpaysdk.base.CJPayContext
import com.android.ttcjpaysdk.base.widget.DensityUtils
import org.json.JSONObject

object CJPayLayoutUtils {
    @JvmStatic
    fun isPad(config: Configuration?, context: Context?): Boolean {
        val conf = config ?: context?.resources?.configuration ?: return false
        return conf.smallestScreenWidthDp >= 600
    }

    @JvmStatic
    fun checkLayout(config: Configuration?, context: Context?): Boolean {
        val conf = config ?: context?.resources?.configuration ?: return false
        return isPad(conf, context) || conf.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    @JvmStatic
    fun logEvent(event: String, params: JSONObject?) {
        CJPayContext.getInstance().logEvent(event, params)
    }

    @JvmStatic
    fun toResultMap(tipMessage: String?): Map<String, String>? {
        if (tipMessage.isNullOrEmpty()) return null
        return try {
            DensityUtils.jsonToMap(JSONObject(tipMessage))
        } catch (e: Exception) {
            null
        }
    }
}
