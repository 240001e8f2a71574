/*
 * Tracks the device's battery level, scale and charging state from system battery and power
 * broadcasts, and calls one EventCallback after each handled broadcast. register installs a single
 * receiver on the application context and stores the callback. unregister removes the receiver and
 * drops the callback. The registered flag turns repeated calls of either method into no-ops. The
 * public fields hold the last values seen, and they keep their defaults until an
 * ACTION_BATTERY_CHANGED broadcast updates them.
 */
package com.edu.classroom.teach.component.widget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import com.bytedance.common.utility.Logger
import com.edu.classroom.base.sdkmonitor.ExceptionMonitor

object BatteryMonitor {

    /**
     * Set only after registration returns without throwing, so a failed register can be tried
     * again and unregister skips a receiver that was never added.
     */
    private var registered = false

    private val batteryReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // Any broadcast without extras is dropped here before its action is checked, so power
            // connect and disconnect intents also need extras to change charging.
            if (intent == null || intent.extras == null) {
                return
            }
            when (intent.action) {
                Intent.ACTION_BATTERY_CHANGED -> {
                    Logger.d("lll", "ACTION_BATTERY_CHANGED")
                    try {
                        // Bundle.getInt returns 0 for a missing key, so the 100 fallback applies
                        // only when extras is null; a missing level reads as 0.
                        batteryLevel = intent.extras?.getInt(BatteryManager.EXTRA_LEVEL) ?: 100
                        batteryScale = intent.extras?.getInt(BatteryManager.EXTRA_SCALE) ?: 100
                        // A non-positive scale falls back to the default of 100
                        if (batteryScale <= 0) {
                            batteryScale = 100
                        }
                        val extras = intent.extras
                        // Charging is true when extras is null or the plugged value is nonzero; a
                        // plugged value of 0 gives false.
                        charging = extras == null || extras.getInt(BatteryManager.EXTRA_PLUGGED) != 0
                        // In this branch the callback runs after all three fields are updated, and
                        // anything it throws is reported instead of escaping the receiver.
                        callback?.onEvent()
                    } catch (t: Throwable) {
                        ExceptionMonitor.report(t)
                    }
                }
                Intent.ACTION_BATTERY_OKAY -> {
                    Logger.d("lll", "ACTION_BATTERY_OKAY")
                    callback?.onEvent()
                }
                Intent.ACTION_BATTERY_LOW -> {
                    Logger.d("lll", "ACTION_BATTERY_LOW")
                    callback?.onEvent()
                }
                Intent.ACTION_POWER_CONNECTED -> {
                    // Connect and disconnect set charging directly and leave level and scale as
                    // they were.
                    charging = true
                    Logger.d("lll", "ACTION_POWER_CONNECTED")
                    callback?.onEvent()
                }
                Intent.ACTION_POWER_DISCONNECTED -> {
                    charging = false
                    Logger.d("lll", "ACTION_POWER_DISCONNECTED")
                    callback?.onEvent()
                }
            }
        }
    }

    var batteryScale = 100
    var batteryLevel = 100
    var charging = false

    private var callback: EventCallback? = null

    fun register(context: Context, callback: EventCallback?) {
        if (registered) {
            return
        }
        try {
            // The callback is stored before registering, so it stays set even if registration
            // throws.
            this.callback = callback
            val batteryFilter = IntentFilter()
            batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED)
            batteryFilter.addAction(Intent.ACTION_BATTERY_LOW)
            batteryFilter.addAction(Intent.ACTION_BATTERY_OKAY)
            batteryFilter.addAction(Intent.ACTION_POWER_CONNECTED)
            batteryFilter.addAction(Intent.ACTION_POWER_DISCONNECTED)
            // Uses the application context, and unregister removes the receiver from that same
            // application context.
            ContextReceiverRegistrar.registerReceiverSafely(context.applicationContext, batteryReceiver, batteryFilter)
            registered = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun unregister(context: Context) {
        if (!registered) {
            return
        }
        try {
            context.applicationContext.unregisterReceiver(batteryReceiver)
            // The callback and the flag are cleared only if unregisterReceiver succeeds.
            callback = null
            registered = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
