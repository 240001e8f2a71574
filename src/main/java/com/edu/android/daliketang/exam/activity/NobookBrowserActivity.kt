/*
 * Wraps NobookBrowserFragment in a title-less activity and passes it the url and experiment_id
 * extras. Back presses reach the fragment and then always the default handling. Finishing resets
 * the orientation to portrait, and stopping goes through a helper that calls onStopSuper.
 */
package com.edu.android.daliketang.exam.activity

import android.content.pm.ActivityInfo
import android.content.res.AssetManager
import android.os.Bundle
import com.bytedance.router.annotation.RouteUri
import com.edu.android.common.activity.BaseActivity
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.fragment.NobookBrowserFragment

@RouteUri
class NobookBrowserActivity : BaseActivity() {

    private var browserFragment: NobookBrowserFragment? = null

    override fun onPrepare() {
        setContentView(R.layout.exam_fragment_activity)
        browserFragment = NobookBrowserFragment()
        val args = Bundle()
        // Without an intent, the fragment gets an empty bundle, so both keys read as absent.
        if (intent != null) {
            args.putString("url", intent.getStringExtra("url"))
            args.putString("experiment_id", intent.getStringExtra("experiment_id"))
        }
        browserFragment!!.arguments = args
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, browserFragment!!, "browser_fragment")
                .commitAllowingStateLoss()
    }

    override fun initViews() {
        isTitleBarVisible = false
    }

    override fun shouldLoadData(savedInstanceState: Bundle?): Boolean {
        return false
    }

    override fun onBackPressed() {
        // The fragment's return value is ignored, and the activity handles back normally in every
        // case.
        browserFragment!!.onFragmentBackPressed()
        super.onBackPressed()
    }

    /**
     * Returns the assets of this activity's own Resources object.
     */
    override fun getAssets(): AssetManager {
        return resources.assets
    }

    override fun finish() {
        // Portrait is requested on each finish, whatever orientation was in use before.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.finish()
    }

    override fun clearPreviousActivity(): Boolean {
        return true
    }

    override fun onStop() {
        NobookBrowserActivityPatch.finishAndDispatchPreDraw(this)
    }

    fun onStopSuper() {
        super.onStop()
    }
}
