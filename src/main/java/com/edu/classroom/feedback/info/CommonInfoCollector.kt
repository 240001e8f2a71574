/*
 * Collects device, network and RTC details into one CommonInfo message each time buildCommonInfo
 * runs, reading the application context from ClassroomConfig2 on every access. Each build stores
 * the current wall-clock time, which timestamp then exposes. Before the first build, timestamp
 * reads -1. A build blocks its thread for at least 360 ms while CPU usage is sampled.
 */
package com.edu.classroom.feedback.info

import android.content.Context
import android.os.Build
import com.bytedance.apm.util.b
import com.bytedance.common.utility.NetworkUtils as NetUtils
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.network.NetworkMonitor2
import com.edu.classroom.base.utils.CurrentValueHolder
import com.monitor.cloudmessage.utils.NetworkUtils
import edu.drariza.feedback.CommonInfo
import edu.drariza.feedback.DeviceInfo
import edu.drariza.feedback.NetworkInfo
import edu.drariza.feedback.NetworkType
import edu.drariza.feedback.RtcInfo
import org.json.JSONArray

object CommonInfoCollector {

    /**
     * Holds milliseconds, while the alog_timestamp that is sent holds the same instant in seconds.
     */
    private var lastTimestamp = -1L

    private val appContext: Context
        get() = ClassroomConfig2.get().context.applicationContext

    val timestamp: Long
        get() = lastTimestamp

    fun buildCommonInfo(): CommonInfo {
        return CommonInfo.Builder()
            .device_info(buildDeviceInfo())
            .network_info(buildNetworkInfo())
            .rtc_info(buildRtcInfo())
            .sdk_version("3.0.6.1")
            .alog_timestamp(currentTimeSeconds().toString())
            .build()
    }

    private fun buildDeviceInfo(): DeviceInfo {
        // Division binds before subtraction, so both readings are scaled by 1024 first: 8388608
        // and 4194304 give 8192 and 4096, so the used value is 4096.
        val systemTotalMemory = b.b(appContext) / 1024
        val appUsedMemory = systemTotalMemory - b.a(appContext) / 1024
        return DeviceInfo.Builder()
            .system_total_memory(systemTotalMemory.toString())
            .app_used_memory(appUsedMemory.toString())
            .disk_total_size((b.h() / 1024 / 1024).toInt())
            .used_disk_size((b.c(appContext) / 1024 / 1024).toInt())
            .cpu_info(getCpuUsage())
            .kernel_info(getOsVersion())
            .cpu_type(getCpuAbi())
            .build()
    }

    private fun buildNetworkInfo(): NetworkInfo {
        // Null or empty lists are sent as an empty string rather than "[]".
        val dnsList = NetworkUtils.c(appContext)
        val gatewayList = NetworkUtils.f(appContext)
        return NetworkInfo.Builder()
            .network_type(getNetworkType())
            .ip(NetworkMonitor2.currentIpAddress(appContext) ?: "")
            .dns(toJsonArray(dnsList))
            .gateway(toJsonArray(gatewayList)).build()
    }

    private fun buildRtcInfo(): RtcInfo {
        return RtcInfo.Builder()
            .oner_sdk_type("android")
            .oner_sdk_version(CurrentValueHolder.value ?: "")
            .rtc_uid(ClassroomConfig2.get().accountInfo.userId())
            .build()
    }

    private fun currentTimeSeconds(): Long {
        val timeStamp = System.currentTimeMillis()
        // A side effect that the timestamp property depends on, so it must run inside
        // buildCommonInfo.
        lastTimestamp = timeStamp
        val seconds = timeStamp / 1000
        return seconds
    }

    private fun getNetworkType(): NetworkType {
        // Every mobile generation maps to one mobile type, and any other value maps to unknown.
        return when (NetUtils.getNetworkType(appContext)) {
            NetUtils.NetworkType.WIFI -> NetworkType.NetworkTypeWifi
            NetUtils.NetworkType.MOBILE, NetUtils.NetworkType.MOBILE_4G,
            NetUtils.NetworkType.MOBILE_3G, NetUtils.NetworkType.MOBILE_2G -> NetworkType.NetworkTypeMobile
            else -> NetworkType.NetworkTypeUnknown
        }
    }

    private fun getCpuUsage(): Long {
        val appTime1 = b.c()
        // A -1 reading returns 0 at once, skipping the sleep.
        if (appTime1 == -1L) return 0L
        val totalTime1 = b.b()
        if (totalTime1 == -1L) return 0L
// We need to get two samples to be able to calculate cpu usage
        Thread.sleep(360L)
        val appTime2 = b.c()
        val totalTime2 = b.b()
        // The app's share of the change in total time, as a percent: 30 app units over 200 total
        // gives 15.
        return ((appTime2 - appTime1) * 100f / (totalTime2 - totalTime1)).toLong()
    }

    private fun toJsonArray(list: List<String>?): String {
        // Any failure while encoding also yields an empty string.
        if (list.isNullOrEmpty()) return ""
        return try {
            val jsonArray = JSONArray()
            for (value in list) {
                jsonArray.put(value)
            }
            jsonArray.toString()
        } catch (t: Throwable) {
            ""
        }
    }

    private fun getOsVersion(): String {
        return Build.VERSION.RELEASE
    }

    private fun getCpuAbi(): String {
        return Build.CPU_ABI
    }
}
