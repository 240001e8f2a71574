/*
 * Hosts a web page in a titled screen: it inflates its layout, sets up a title bar with a back
 * button and no right-hand text, and puts a BrowserFragment loaded with a fixed URL into the
 * fragment container. The title back view, the device back key and the in-page button all funnel
 * into onBackPressed, so every exit sends the same analytics event carrying the current
 * PhotoSearchConfig.enterFrom. Each method first asks PatchProxy whether a patch handles the call,
 * and if so returns early or returns the patched value.
 */
package com.edu.android.daliketang.photosearch

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.bytedance.router.annotation.RouteUri
import com.edu.android.common.activity.BaseActivity
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.browser.activity.BrowserFragment
import com.edu.android.photosearch.base.PhotoSearchConfig
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

@RouteUri("//study/photo/support")
class PhotoSupportTypeActivity : BaseActivity() {

    /**
     * Passed to every PatchProxy.proxy guard below; when a guard reports isSupported, that method
     * skips its own body.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onPrepare() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 14707).isSupported) {
            return;
        }
        setWindowOption(false)
        setContentView(R.layout.activity_photo_support_type)
    }

    override fun initTitleBar() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 14708).isSupported) {
            return;
        }
        super.initTitleBar()
        backView.setOnClickListener {
            onBackPressed()
        }
        rightTextView.visibility = View.GONE
        titleView.text = resources.getString(R.string.photo_support_type_activity_name)
    }

    override fun initViews() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 14709).isSupported) {
            return;
        }
        super.initViews()
        // Despite the button's id, nothing here opens a camera; the click goes through
        // onBackPressed, so it closes this screen and sends the same exit event as the back arrow.
        findViewById<TextView>(R.id.takePhotoButton).run {
            setOnClickListener {
                onBackPressed()
            }
        }
        val browserFragment = BrowserFragment()
        val extrasBundle = Bundle().apply {
            putString("url", "https://www.edu-app.example/magic/page/ejs/5fa0da006106ee04fb6b1f88?appType=eduapp")
        }
        browserFragment.arguments = extrasBundle
        // replace drops whatever already sits in fragment_container; commitAllowingStateLoss lets
        // the commit go through even after the activity's state was saved, at the cost that this
        // transaction can be lost if the activity is later restored.
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, browserFragment, "browser_fragment").commitAllowingStateLoss()
        TeaEventSender.sendEvent("enter_kousuan_grade_question_type")
    }

    override fun onBackPressed() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 14711).isSupported) {
            return;
        }
        // The exit event is sent only after super.onBackPressed has run, and its scene is always
        // question_type.
        super.onBackPressed()
        TeaEventSender.sendEvent(
            "enter_kousuan_grade_photopage", mapOf(
                Pair("enter_from", PhotoSearchConfig.enterFrom),
                Pair("scene", "question_type")
            )
        )
    }

    override fun shouldLoadData(bundle: Bundle?): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(bundle), this, changeQuickRedirect, false, 14710)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return super.shouldLoadData(bundle)
    }

    /**
     * Android throws SuperNotCalledException if onStop returns without super.onStop having run,
     * and in this class that call is reached only through callSuperOnStop.
     */
    override fun onStop() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 14714).isSupported) {
            return;
        }
        // Stop handling is delegated to a hook class
        PhotoSupportTypeActivityHook.insertPreDraw(this)
    }

    // Runs the framework's onStop
    fun callSuperOnStop() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 14715).isSupported) {
            return;
        }
        super.onStop()
    }

}
