/*
 * Chooses which course-transfer fragment to show from the intent's "is_bundle_transfer" extra:
 * TransferBundleCourseFragment when it is true, TransferCourseV2Fragment otherwise, both under the
 * same tag. The flag is read lazily on first use in onPrepare. As in the other course activities
 * here, onStop goes to a pre-draw hook and super.onStop() runs only through onStopSuper.
 */
package com.edu.android.daliketang.course.activity

import android.os.Bundle
import com.bytedance.router.annotation.RouteUri
import com.edu.android.common.activity.BaseActivity
import com.edu.android.daliketang.course.R
import com.edu.android.daliketang.course.fragment.TransferBundleCourseFragment
import com.edu.android.daliketang.course.fragment.TransferCourseV2Fragment
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

@RouteUri("//course/transfer_course_v2")
class TransferCourseV2Activity : BaseActivity() {

    /**
     * Computed once on first access and then cached. A missing extra, a null intent or a
     * non-Boolean value such as the string "true" gives false. It is typed Boolean? because a
     * patched result may be null.
     */
    private val bundleTransferFlag by lazy {
        val result = PatchProxy.proxy(arrayOf(), this@TransferCourseV2Activity, changeQuickRedirect, false, 4001)
        if (result.isSupported) {
            result.result as Boolean?
        } else {
            (intent?.extras?.get("is_bundle_transfer") as? Boolean) ?: false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 3994).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        setLightStatusBar(true)
    }

    override fun onPrepare() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 3995).isSupported) {
            return
        }
        setContentView(R.layout.fragment_activity)
        // Comparing with == true treats a null flag as false.
        val fragment = if(bundleTransferFlag == true){
            TransferBundleCourseFragment()
        }else {
            TransferCourseV2Fragment()
        }
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        // Both fragments use the tag "transfer_course_v2", so a lookup by tag finds whichever one
        // was chosen.
        ft.replace(R.id.fragment_container, fragment, "transfer_course_v2")
        ft.commitAllowingStateLoss()
    }

    override fun initViews() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 3996).isSupported) {
            return
        }
        setTitleText("选择新课程")
    }


    override fun shouldLoadData(bundle: Bundle?): Boolean {
        return false
    }

    override fun onStop() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 3999).isSupported) {
            return
        }
        TransferCourseV2ActivityPreDrawHook.dispatchPreDraw(this)
    }

    fun onStopSuper(){
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 4000).isSupported) {
            return
        }
        super.onStop()
    }

    companion object{
        @JvmField
        var changeQuickRedirect : ChangeQuickRedirect? = null
    }
}
