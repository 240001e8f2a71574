/*
 * Decides whether classroom requests are intercepted while a forced update is required, and what
 * happens in their place. The one-argument a returns UpdateDepend's haveToForceUpdate result for
 * matching requests and false for all others. The two-argument a chooses an action from
 * ActivityStack's top activity, passes a JSON record of it to c.a under "app_upgrade", and returns
 * true.
 */
package com.edu.android.common.interceptor

import android.content.Context
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.common.utility.n
import com.bytedance.framwork.core.monitor.c
import com.bytedance.router.a.a_2
import com.bytedance.router.c_2
import com.edu.android.common.activity.SchemeActivity
import com.edu.android.common.activitystack.ActivityStack
import com.edu.android.common.module.ModuleLocator
import com.edu.android.common.module.depend.UpdateDepend
import com.edu.android.daliketang.R
import com.edu.android.utils.ActivityUtils
import org.json.JSONObject

class ForceUpdateInterceptor : a_2 {

    override fun a(context: Context?, request: c_2?): Boolean {
        val topActivity = ActivityStack.getTopActivity()
        // SchemeActivity is excluded first, so only other AppCompatActivity instances get the
        // dialog. Any other top activity, including none, leads to the message passed to n.a.
        val action = if ((topActivity is AppCompatActivity)
                && (topActivity !is SchemeActivity)) {
            ModuleLocator.getInstance(UpdateDepend::class.java).showForceUpdateDialog(topActivity)
            "showDialog"
        } else if (topActivity is SchemeActivity) {
            // 栈中只剩当前页面时回到首页
            if (ActivityStack.getActivities().size <= 1) {
                ActivityUtils.startMainTab(context, 0)
            }
            "goHome"
        } else {
            n.a(context, "请下载更新新版本${context?.getString(R.string.app_name)}")
            "showToast"
        }
        val reporter = JSONObject()
        reporter.put("action", "ForceUpdate intercept classroom")
        reporter.put("interceptType", action)
        // With no top activity the value is null, and JSONObject.put with null leaves the key out.
        reporter.put("topActivity", topActivity?.javaClass?.name)
        c.a("app_upgrade", reporter, true)
        return true
    }

    override fun a(request: c_2?): Boolean {
        val host: CharSequence? = request?.c()
        val path: CharSequence? = request?.d()
        // Two forms match: the whole path teach/classroom, or host teach with path /classroom. A
        // null host or path simply fails to match.
        return if (TextUtils.equals(path, "teach/classroom")
                || (TextUtils.equals(host, "teach") && TextUtils.equals(path, "/classroom"))) {
            //上课环节，拦截
            ModuleLocator.getInstance(UpdateDepend::class.java).haveToForceUpdate()
        } else false
    }
}
