/*
 * Implements SellApi with one object that, when first used, tries to load two implementations by
 * class name. initCJPay logs an error when either one is absent, then delegates only to the
 * second. If the second is missing, the call does nothing beyond the log.
 */
package com.edu.android.daliketang.sell.api

import android.content.Context
import com.bytedance.common.utility.Logger

object SellApiManager : SellApi {

    // Both implementations are loaded reflectively and may be missing from the build.
    private var courseApi: SellApi? = null
    private var fallbackApi: SellApi? = null

    init {
        // Any Exception, such as ClassNotFoundException or a failed cast, leaves the field null
        // instead of failing object initialization.
        courseApi = try {
            Class.forName("com.edu.android.daliketang.course.api.SellApiImpl").newInstance() as SellApi
        } catch (e: Exception) {
            null
        }
        fallbackApi = try {
            Class.forName("com.edu.android.daliketang.api.SellApiImpl2").newInstance() as SellApi
        } catch (e: Exception) {
            null
        }
    }


    override fun initCJPay(context: Context) {
        warnIfMissing()
        fallbackApi?.initCJPay(context)
    }

    private fun warnIfMissing() {
        if (courseApi == null || fallbackApi == null) {
            Logger.e("售卖相关服务未打进apk")
        }
    }
}
