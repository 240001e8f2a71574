/*
 * Reads the ntp_server setting as a JSON array of strings and passes any parsed addresses to the
 * NtpClock instance. It then calls sync with the app context, followed by initialize. As an RxJava
 * Action, it returns no result.
 */
package com.edu.android.common.ntp

import android.text.TextUtils

import com.bytedance.common.utility.Logger
import com.edu.android.common.app.BaseApplication
import com.edu.android.common.prefs.PreferenceStore
import com.edu.classroom.base.ntp.NtpClock

import io.reactivex.functions.Action

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONException

object NtpInitAction : Action {
    override fun run() {
        val context = BaseApplication.appContext

        val ntpServers: String =
            PreferenceStore.getSettingPrefs(context).getString("ntp_server", "")!!

        val urls: MutableList<String> = ArrayList()
        if (!TextUtils.isEmpty(ntpServers)) {
            // For example, ["a","b"] yields two addresses. If parsing fails partway, addresses
            // read before the failure stay in urls and are still used, and the error is only
            // logged.
            try {
                val jsonArray = JSONArray(ntpServers)
                val length = jsonArray.length()
                for (i in 0 until length) {
                    val url = jsonArray.getString(i)
                    urls.add(url)
                }
            } catch (e: JSONException) {
                Logger.e("NtpInitializer", "server address parse error", e)
            }
        }

        val client = NtpClock.instance()
        if (!urls.isEmpty()) {
            client.setServerAddresses(urls)
        }

        client.sync(context).initialize()
    }
}
