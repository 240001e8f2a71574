/*
 * Starts the shared NtpClock at most once per initialized state. initialize returns at once if the
 * clock reports itself initialized. Otherwise it wraps loadServerAddresses in a Completable, runs
 * it through ApiRxUtils.applySchedulers, and calls onComplete when it finishes.
 * loadServerAddresses parses a JSON array of server strings from settings and then syncs the
 * clock.
 */
package com.edu.classroom.base.ntp

import android.text.TextUtils
import com.bytedance.common.utility.Logger
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.ApiRxUtils
import io.reactivex.Completable
import org.json.JSONArray
import org.json.JSONException

object NtpInitializer {
    fun initialize(onComplete: () -> Unit = {}) {
        if (NtpClock.isInitialized()) return
        
        // fromAction runs nothing until subscribe. An exception thrown inside goes to the error
        // handler, which logs it and skips onComplete.
        val serverLoader = Completable.fromAction { loadServerAddresses() }
        ApiRxUtils.applySchedulers(serverLoader)
            .doOnComplete { onComplete() }
            .subscribe({}, { e -> Logger.e("NtpInitializer", "ntp init error", e) })
    }

    private fun loadServerAddresses() {
        val rawAddresses = ClassroomConfig2.get().settings.ntpServers()
        val addressList = mutableListOf<String>()
        
        if (!TextUtils.isEmpty(rawAddresses)) {
            try {
                val jsonArray = JSONArray(rawAddresses)
                val count = jsonArray.length()
                for (index in 0 until count) {
                    addressList.add(jsonArray.getString(index))
                }
            } catch (e: JSONException) {
                Logger.e("NtpInitializer", "server address parse error", e)
            }
        }
        
        val ntpClock = NtpClock.instance()
        // If the list is empty, the clock keeps whatever server addresses it already has.
        if (addressList.isNotEmpty()) {
            ntpClock.setServerAddresses(addressList)
        }
        ntpClock.sync(ClassroomConfig2.get().context).initialize()
    }
}
