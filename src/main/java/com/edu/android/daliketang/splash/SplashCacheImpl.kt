/*
 * Keeps splash info as Gson JSON in the "splash_info" shared preferences file, next to a show
 * counter under "current_show_times". Saving a splash with a different id resets the counter,
 * incrementShowTimes raises it, and canShow compares it with the splash's limit.
 */
package com.edu.android.daliketang.splash

import android.content.Context.MODE_PRIVATE
import com.bytedance.common.utility.Logger
import com.edu.android.common.app.BaseApplication
import com.edu.android.utils.GsonHolder

class SplashCacheImpl : SplashCache {
    private val prefsName = "splash_info"

    override fun saveSplashInfo(splashInfo: SplashInfo) {
        // Read before the new info is written, because afterwards the id check would compare the
        // new splash with itself; with no earlier info the counter is left unchanged.
        var oldInfo = getSplashInfo()
        if (oldInfo != null && oldInfo.id != splashInfo.id) {
            BaseApplication.getInstance().getSharedPreferences(prefsName, MODE_PRIVATE).edit()
                .putInt("current_show_times", 0).apply()
        }

        BaseApplication.getInstance().getSharedPreferences(prefsName, MODE_PRIVATE).edit()
            .putString(
                "splash_info",
                GsonHolder.gson.toJson(splashInfo)
            ).apply()
    }

    // true once the stored show count has reached the splash's show limit
    override fun canShow(splashInfo: SplashInfo): Boolean {
        val showTimes: Int = BaseApplication.getInstance()
            .getSharedPreferences(prefsName, MODE_PRIVATE)
            .getInt("current_show_times", 0)
        return showTimes >= splashInfo.showTimes
    }

    override fun incrementShowTimes(): Int {
        // Reads the count and then writes it back with an asynchronous apply; for example, a
        // stored 2 is written as 3 and 3 is returned.
        val showTimes: Int = BaseApplication.getInstance()
            .getSharedPreferences(prefsName, MODE_PRIVATE)
            .getInt("current_show_times", 0)
        BaseApplication.getInstance().getSharedPreferences(
            prefsName,
            MODE_PRIVATE
        ).edit().putInt("current_show_times", showTimes + 1).apply()
        return showTimes + 1
    }

    override fun getSplashInfo(): SplashInfo? {

        val json =  BaseApplication.getInstance().getSharedPreferences(prefsName, MODE_PRIVATE).getString("splash_info", "")
        // A missing key yields the default value, so a cache with nothing stored returns null
        // without parsing; a parse failure is logged and also returns null.
        if (json == ""){
            return null
        }
        try {
            return GsonHolder.gson.fromJson(
                json,
                SplashInfo::class.java
            )
        }catch (e: Throwable){
            Logger.e("SplashCashImpl", "", e)
            com.bytedance.article.common.monitor.stack.b.a("")
        }

        return null
    }
}
