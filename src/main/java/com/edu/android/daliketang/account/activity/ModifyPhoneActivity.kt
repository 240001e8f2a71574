/*
 * Activity reached through the RouteUri path that only sets the account_modify_phone_act layout in
 * onPrepare. shouldLoadData returns false and the init hooks are empty, so it loads no data
 * itself.
 */
package com.edu.android.daliketang.account.activity

import android.os.Bundle
import com.bytedance.router.annotation.RouteUri
import com.edu.android.common.activity.BaseActivity
import com.edu.android.daliketang.account.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

@RouteUri("//mine/motifyPhoneInput")
class ModifyPhoneActivity: BaseActivity() {

    override fun onPrepare() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 2910).isSupported) {
            return
        }
        setContentView(R.layout.account_modify_phone_act)
    }

    override fun shouldLoadData(bundle: Bundle?) = false

    override fun initViews() {}

    override fun initData2() {}

    override fun onStop() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 2913).isSupported) {
            return
        }
        // onStop hands control to ModifyPhoneActivityInjector.hookPreDraw instead of calling
        // super.onStop directly.
        ModifyPhoneActivityInjector.hookPreDraw(this)
    }

    /**
     * stopSuper is the one place here that reaches super.onStop, so outside code can use it to
     * finish the stop.
     */
    fun stopSuper() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 2914).isSupported) {
            return
        }
        super.onStop()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
