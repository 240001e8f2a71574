/*
 * Returns a notch height only on vivo and OPPO devices below Android P whose vendor-specific check
 * reports a notch, and 0 on every other device. The vivo check loads a vendor class by reflection.
 * The OPPO check queries the package manager for a system feature.
 */
@file:JvmName("NotchUtils")

package com.edu.android.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import com.bytedance.common.utility.n
import java.lang.reflect.Method

/**
 * 获取刘海屏的高度
 */
fun getNotchHeight(context: Context): Int {
    // Each vendor check runs only when the manufacturer and SDK conditions hold, because &&
    // short-circuits.
    val hasNotchInVivo: Boolean = Build.MANUFACTURER.equals(
        "vivo",
        ignoreCase = true
    ) && Build.VERSION.SDK_INT < Build.VERSION_CODES.P && isVivoNotchSupported(context)
    val hasNotchInOppo: Boolean = Build.MANUFACTURER.equals(
        "oppo",
        ignoreCase = true
    ) && Build.VERSION.SDK_INT < Build.VERSION_CODES.P && isOppoNotchSupported(context)
    return if (hasNotchInVivo || hasNotchInOppo) n.e(context) else 0
}

/**
 * 判断vivo是否有刘海屏
 */
@SuppressLint("PrivateApi")
fun isVivoNotchSupported(context: Context): Boolean {
    var ret = false
    try {
        val loader: ClassLoader = context.getClassLoader()
        val ftFeature: Class<*> = loader.loadClass("android.util.FtFeature")
        val method: Method = ftFeature.getMethod("isFeatureSupport", Int::class.javaPrimitiveType)
        // Any exception here, such as a missing class, a missing method or a failed cast, leaves
        // ret false.
        ret = method.invoke(ftFeature, 0x00000020) as Boolean
    } catch (e: Exception) {
    }
    return ret
}

/**
 * 判断oppo是否有刘海屏
 */
fun isOppoNotchSupported(context: Context): Boolean {
    return context.packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism")
}
