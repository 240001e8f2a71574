/*
 * Hosts TransferCourseV2SuccessFragment under a light status bar and the title set in initViews.
 * Unlike QualityListActivity, it does not hand the intent's extras to the fragment, so the
 * fragment gets no arguments from here. shouldLoadData returns false. onStop goes to
 * TransferCourseSuccessV2ActivityPreDrawHook.dispatchPreDraw, and super.onStop() is reached only
 * through onStopSuper, which the platform requires during onStop.
 */
package com.edu.android.daliketang.course.activity

import android.os.Bundle
import com.bytedance.router.annotation.RouteUri
import com.edu.android.common.activity.BaseActivity
import com.edu.android.daliketang.course.R
import com.edu.android.daliketang.course.fragment.TransferCourseV2SuccessFragment
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

@RouteUri("//course/transfer_course_success_v2")
class TransferCourseSuccessV2Activity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 3986).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        setLightStatusBar(true)
    }

    override fun onPrepare() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 3987).isSupported) {
            return
        }
        setContentView(R.layout.fragment_activity)

        val fragment = TransferCourseV2SuccessFragment()
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        // The tag serves findFragmentByTag lookups; any fragment already in fragment_container is
        // replaced.
        ft.replace(R.id.fragment_container, fragment, "transfer_course_success_v2")
        // commitAllowingStateLoss lets the transaction go through even after state is saved; it
        // can then be lost if the activity is restored.
        ft.commitAllowingStateLoss()
    }

    override fun initViews() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 3988).isSupported) {
            return
        }
        setTitleText("转班成功")
    }

    override fun shouldLoadData(bundle: Bundle?): Boolean {
        return false
    }

    override fun onStop() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 3991).isSupported) {
            return
        }
        TransferCourseSuccessV2ActivityPreDrawHook.dispatchPreDraw(this)
    }

    fun onStopSuper(){
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 3992).isSupported) {
            return
        }
        super.onStop()
    }

    companion object{
        @JvmField
        var changeQuickRedirect : ChangeQuickRedirect? = null
    }
}
