/*
 * Keeps one process-wide banner and fans it out to registered listeners. fetchBanner throttles
 * requests against an interval read from settings and posts the grade stored in app preferences.
 * The call runs on the IO scheduler and delivers on the main thread to BannerDispatcher, which
 * caches the result and notifies every listener. Errors go to BannerErrorHandler, which ignores
 * them. addListener replays the cached banner at once, so a listener added before the first
 * response receives null. Most methods first ask PatchProxy and return early when a patch handles
 * the call.
 */
package com.edu.android.daliketang.mine.banner

import android.os.SystemClock
import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.common.app.BaseApplication
import com.edu.android.common.banner.BannerInfo
import com.edu.android.common.prefs.PreferenceStore
import com.edu.android.settings.SettingsConfig
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

object BannerLoader {
    /**
     * Zero means no fetch has started yet, which lets the first unforced call through. The value
     * comes from elapsedRealtime, so wall-clock changes do not affect it.
     */
    private var lastFetchTime: Long = 0
    private var banner: BannerInfo? = null
    private val listeners = mutableListOf<BannerListener>()
    /**
     * Overwritten from SettingsConfig at the start of every fetchBanner call.
     */
    private var refreshInterval = 15 * 60 * 1000L

    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null

    fun addListener(listener: BannerListener) {
        if (PatchProxy.proxy(arrayOf<Any?>(listener), this, patchRedirect, false, 10010).isSupported) {
            return
        }
        listeners.add(listener)
        // Replays the cached banner immediately, which is null until a response has arrived.
        listener.onBannerArrive(banner)
    }

    fun removeListener(listener: BannerListener) {
        if (PatchProxy.proxy(arrayOf<Any?>(listener), this, patchRedirect, false, 10011).isSupported) {
            return
        }
        listeners.remove(listener)
    }

    fun fetchBanner(force: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(if (force) (1).toByte() else (0).toByte()), this, patchRedirect, false, 10012).isSupported) {
            return
        }
        refreshInterval = SettingsConfig.getMineBannerRequestInterval()

        // Example: interval 900000 and last fetch at 1000000. An unforced call at 1500000 returns
        // early, and one at 1900000 proceeds. An interval of zero or less turns throttling off.
        val nowTime = SystemClock.elapsedRealtime()
        // Unless forced, skip the request while the last one is younger than the interval.
        if (!force && refreshInterval > 0 && (lastFetchTime != 0L) && (nowTime - lastFetchTime < refreshInterval)) return

        // Recorded before the request starts, so a failing call still throttles the next unforced
        // fetch.
        lastFetchTime = nowTime

        val sp = PreferenceStore.getAppPrefs(BaseApplication.getInstance())
        val gradeId = sp.getString("grade_id", "")

        ApiServiceHolder.getInstance().getService(IBannerApi::class.java)
                .getBanner(
                        gradeId,
                        "51"
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BannerDispatcher.INSTANCE, BannerErrorHandler.INSTANCE)
    }

    /**
     * Shared success consumer. The cast in accept assumes the Single emits a BannerInfo or null.
     */
    class BannerDispatcher : Consumer<Any?> {
        override fun accept(bannerInfo: Any?) {
            dispatchBanner(bannerInfo as BannerInfo?)
        }

        fun dispatchBanner(bannerInfo: BannerInfo?) {
            if (PatchProxy.proxy(arrayOf<Any?>(bannerInfo), this, patchRedirect, false, 10013).isSupported) {
                return
            }
            // Cached before notifying, so listeners added later get this value through
            // addListener.
            banner = bannerInfo
            listeners.forEach {
                it.onBannerArrive(bannerInfo)
            }
        }

        companion object {

            @JvmField
            var patchRedirect: ChangeQuickRedirect? = null

            @JvmField
            val INSTANCE = BannerDispatcher()
        }
    }

    class BannerErrorHandler : Consumer<Any?> {
        override fun accept(e: Any?) {
            onBannerError(e as Throwable?)
        }

        /**
         * Failures end here and leave the cached banner and listeners untouched.
         */
        fun onBannerError(e: Throwable?) {}

        companion object {
            @JvmField
            val INSTANCE = BannerErrorHandler()
        }
    }

}
