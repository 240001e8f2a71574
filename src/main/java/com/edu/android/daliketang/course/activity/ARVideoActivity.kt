/*
 * Shows ARVideoFragment in a full-screen, black, title-less window that keeps the screen on while
 * resumed. onCreate closes the activity when the intent carries no "vid_list" entries. onStop
 * hands off to ArVideoStopHelper.onStopActivity instead of calling super. super.onStop() is
 * reached only through onStopSuper, and the platform requires it to run during onStop.
 */
package com.edu.android.daliketang.course.activity

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.bytedance.router.annotation.RouteUri
import com.edu.android.common.activity.BaseActivity
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.course.R
import com.edu.android.daliketang.course.fragment.ARVideoFragment
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

@RouteUri
class ARVideoActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 3807).isSupported) {
            return
        }
        // Window features must be requested before any content is added, so this call stays ahead
        // of super.onCreate and of the setContentView in onPrepare.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)

        window.decorView.setBackgroundColor(Color.BLACK)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // navigationBarColor exists only from Lollipop, hence the check; the colour string is
        // fully transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.navigationBarColor = Color.parseColor("#00000000")
        }
        hideTitleBar2()
        applyFullScreenMode()
        // A null intent, a missing extra and an empty list all count as 0 and finish the activity.
        // finish does not end onCreate, so the show event below is still sent.
        if ((intent?.getStringArrayListExtra("vid_list")?.size ?: 0) <= 0) {
            finish()
        }
        TeaEventSender.sendEvent("argift_landingpage_show")
    }

    override fun onResume() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 3808).isSupported) {
            return
        }
        super.onResume()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onPause() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 3809).isSupported) {
            return
        }
        super.onPause()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onPrepare() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 3810).isSupported) {
            return
        }
        super.onPrepare()
        setContentView(R.layout.course_activity_ar_video)
        val fragment = ARVideoFragment()
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        ft.replace(R.id.fragment_container, fragment)
        // commitAllowingStateLoss commits even after the state has been saved, accepting that this
        // transaction may be missing if the activity is restored.
        ft.commitAllowingStateLoss()
    }

    override fun onStop() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 3813).isSupported) {
            return
        }
        ArVideoStopHelper.onStopActivity(this)
    }

    fun onStopSuper(){
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 3814).isSupported) {
            return
        }
        super.onStop()
    }

    companion object{
        @JvmField
        var changeQuickRedirect : ChangeQuickRedirect? = null
    }
}
