package com.edu.classroom.wschannel.utils

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process

object NetworkUtils2 {

    /** The name of the process this code runs in. */
    @JvmStatic
    fun getProcessName(context: Context): String? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName()
        }
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        return manager?.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
    }

    /** The main process carries the package's own name; a process with an unknown name counts as main. */
    @JvmStatic
    fun isMainProcess(context: Context, processName: String?): Boolean =
        processName.isNullOrEmpty() || processName == context.packageName
}
