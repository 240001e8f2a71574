/*
 * Hosts the password-setting screen reached by the route "//account/set_password". It only
 * inflates its layout and skips data loading.
 */
package com.edu.android.daliketang.account.activity

import android.os.Bundle

import com.bytedance.router.annotation.RouteUri
import com.edu.android.common.activity.BaseActivity
import com.edu.android.daliketang.account.R

@RouteUri("//account/set_password")
class ModifyPasswordActivity : BaseActivity() {

    override fun onPrepare() {
        setContentView(R.layout.account_modify_password_act)
    }

    /**
     * Returns false for any bundle, so no data load is requested.
     */
    override fun shouldLoadData(bundle: Bundle?): Boolean = false

    override fun initViews() {
    }

    override fun initData2() {
    }

    /**
     * The stop hook (ModifyPasswordActivityInjector) calls this for the base class's onStop.
     */
    fun superOnStop() {
        super.onStop()
    }
}
