/*
 * Applies native crash workarounds and optional thread stack leak detection based on stored
 * preferences. init always applies the receiver crash fix and enables further optimizers when
 * their flag is 1. When detection is enabled, it registers LeakReportListener before configuring
 * and starting the checker. Each reported leak is sent as a ThreadLeak custom report with the
 * current process status.
 */
package com.edu.android.common.thirdsdk.helper

import android.app.Application
import android.content.Context
import com.bytedance.sysoptimizer.ArtOptimizer
import com.bytedance.sysoptimizer.HWReceiverCrashOptimizer
import com.bytedance.sysoptimizer.MTK_PVR_Optimizer
import com.bytedance.sysoptimizer.StackLeakChecker
import com.bytedance.sysoptimizer.StackLeakItem
import com.bytedance.sysoptimizer.SysOptimizer
import com.edu.android.common.prefs.PreferenceStore
import com.edu.android.utils.MemoryUtils

object StackLeakMonitor {

    fun init(application: Application) {
        val context = application as Context
        //初始化其他优化项
        var enableOtherOpt = PreferenceStore.getNativeCrashOptEnable(context) == 1
        //初始化栈泄漏检测器
        var enableCheckStackLeak = PreferenceStore.getStackLeakDetectEnable(context) == 1
        var checkInterval = PreferenceStore.getStackLeakDetectInterval(context).toLong()
        var stackLocalThreshold = PreferenceStore.getStackLeakDetectThreshold(context)
        var fixThreadItem = PreferenceStore.getStackLeakAutoFixList(context)

        HWReceiverCrashOptimizer.fix(application)
        if (enableOtherOpt){
            ArtOptimizer.optSuspendTimeout(application)
            MTK_PVR_Optimizer.setAlwaysCatchSIGSEGV(true)
            MTK_PVR_Optimizer.enable(application)
            SysOptimizer.hookOptimizerEnable()
        }

        if (enableCheckStackLeak) {
            StackLeakChecker.registerStackLeakListener(LeakReportListener)
            StackLeakChecker.setInterval(stackLocalThreshold, checkInterval)
            // The auto-fix list is colon-separated; for example " x : y::" becomes ["x", "y"]
            // after trimming and dropping blanks, and an empty value yields an empty array.
            StackLeakChecker.enableChecker(application, fixThreadItem.split(":").
                map { it.trim() }.filter { it != "" }.toTypedArray())
        }
    }

    private fun reportLeaks(leakItems: List<StackLeakItem>) {
        // Process status is read once per callback and shared by every item in the batch.
        val status = MemoryUtils.getProcessStatus()
        leakItems.forEach { item ->
            CustomReport.report("ThreadLeak",
                item.soName, item.leakItem, status)
        }
    }

    object LeakReportListener : StackLeakChecker.StackLeakListener {
        override fun onLeakReport(leakItems: ArrayList<StackLeakItem>) {
            reportLeaks(leakItems)
        }
    }
}
