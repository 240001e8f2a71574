/*
 * Hosts the ability test record screen by putting a record fragment into a container layout and
 * setting the title before the base class loads data. Every method first asks PatchProxy, with
 * patchRedirect, whether a patch handles the call, and skips its own body if so.
 */
package com.edu.android.daliketang.exam.activity

import android.os.Bundle
import com.bytedance.router.annotation.RouteUri
import com.edu.android.common.activity.BaseActivity
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.fragment.AbilityTestRecordFragment
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

@RouteUri
class AbilityTestRecordActivity : BaseActivity() {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun onPrepare() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 6227).isSupported) {
            return
        }

        setContentView(R.layout.fragment_activity)
        val fragment = AbilityTestRecordFragment()
        // commitAllowingStateLoss lets the replace go through even after state has been saved,
        // though the change may then be lost on restore.
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment, "exam_wait_fragment").commitAllowingStateLoss()

    }

    override fun shouldLoadData(bundle: Bundle?): Boolean {

        var patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(bundle), this, patchRedirect, false, 6228)
        if (patchProxyResult.isSupported) {
            // A patched result becomes the return value and must be a Boolean for this cast.
            return (patchProxyResult.result as Boolean)
        }

        setTitleText("入学测试记录")
        return super.shouldLoadData(bundle)
    }

    override fun onStop() {
        if (!PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 6231).isSupported) {
            // Stopping goes through the hook rather than calling super.onStop here.
            AbilityTestRecordActivityHook.hookEnterTransition(this)
            return
        }
    }

    // Lets the stop hook reach the base class's onStop.
    public final fun callSuperOnStop() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 6232).isSupported) {
            return
        }
        super.onStop()
    }
}
