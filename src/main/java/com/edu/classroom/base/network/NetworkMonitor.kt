/*
 * Singleton that tracks connectivity: on first use it reads availability and network type, then
 * registers a receiver for connectivity broadcasts. Each broadcast refreshes both values and
 * schedules one listener notification on the main thread 100 ms later, replacing any pending one.
 */
package com.edu.classroom.base.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import com.bytedance.common.utility.NetworkUtils
import com.edu.classroom.base.config.ClassroomConfig2

object NetworkMonitor {

    private val appContext = ClassroomConfig2.get().context.applicationContext
    private val connectivityManager: ConnectivityManager =
        appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private val listeners = mutableListOf<NetworkChangeListener>()

    var networkType: NetworkUtils.NetworkType = NetworkUtils.e(appContext)
        private set

    private var available: Boolean

    private val networkReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == ConnectivityManager.CONNECTIVITY_ACTION) {
                refreshNetworkState()
            }
        }
    }

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Reads networkType when it runs, so listeners get the newest value rather than the value at
     * scheduling time.
     */
    private val refreshTask = Runnable {
        for (listener in listeners) {
            listener.onNetworkChanged(networkType)
        }
    }

    init {
        available = connectivityManager.activeNetworkInfo?.isAvailable ?: false
        try {
            val intentFilter = IntentFilter().apply {
                addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            }
            ReceiverRegistrar.registerReceiver(appContext, networkReceiver, intentFilter)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun refreshNetworkState() {
        try {
            available = connectivityManager.activeNetworkInfo?.isAvailable ?: false
            networkType = NetworkUtils.e(appContext)
            // Coalesce rapid changes into a single listener notification
            handler.removeCallbacks(refreshTask)
            // For example, three broadcasts 30 ms apart lead to one notification about 100 ms
            // after the last.
            handler.postDelayed(refreshTask, 100)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
