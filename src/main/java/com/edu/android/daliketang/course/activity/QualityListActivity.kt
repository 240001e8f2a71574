/*
 * Hosts CourseListFragment under the title set in initViews, passing the launching intent's extras
 * on as the fragment's arguments. shouldLoadData returns false and initData2 is empty, so the
 * activity itself loads nothing. onStop goes to QualityListActivityPreDrawHook.dispatchPreDraw,
 * and super.onStop() runs only via onStopSuper.
 */
package com.edu.android.daliketang.course.activity

import android.os.Bundle
import com.bytedance.router.annotation.RouteUri
import com.edu.android.common.activity.BaseActivity
import com.edu.android.daliketang.course.R
import com.edu.android.daliketang.course.fragment.CourseListFragment
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

@RouteUri("//course/quality/list")
class QualityListActivity : BaseActivity() {

    override fun onPrepare() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 3964).isSupported) {
            return
        }
        setContentView(R.layout.fragment_activity)

        val fragment = CourseListFragment()
        // When the intent has no extras, this sets null arguments and the fragment starts with
        // none.
        fragment.arguments = intent.extras
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        // The tag lets the fragment be found again with findFragmentByTag; replace drops any
        // fragment already in the container.
        ft.replace(R.id.fragment_container, fragment, "course_list_fragment")
        ft.commitAllowingStateLoss()
    }

    override fun initViews() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 3965).isSupported) {
            return
        }
        setTitleText("素养课")
    }


    override fun shouldLoadData(bundle: Bundle?): Boolean {
        return false
    }

    override
    fun initData2() {}


    override fun onStop() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 3968).isSupported) {
            return
        }
        QualityListActivityPreDrawHook.dispatchPreDraw(this)
    }

    fun onStopSuper(){
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 3969).isSupported) {
            return
        }
        super.onStop()
    }

    companion object{
        @JvmField
        var changeQuickRedirect : ChangeQuickRedirect? = null
    }
}
