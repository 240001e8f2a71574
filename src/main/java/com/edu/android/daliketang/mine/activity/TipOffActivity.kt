/*
 * Shows the service telephone number from SettingsConfig and, on tap, opens the system dialer with
 * that number filled in without placing the call.
 */
package com.edu.android.daliketang.mine.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.bytedance.router.annotation.RouteUri
import com.edu.android.common.activity.BaseActivity
import com.edu.android.daliketang.mine.R
import com.edu.android.settings.SettingsConfig
import kotlinx.android.synthetic.main.mine_tip_off_activity.*

/**
 * 举报页：展示电话号码，点击后打开拨号界面
 */
@RouteUri("//mine/TipOffActivity")
class TipOffActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate so the base activity's setup comes first.
        setLightStatusBar(false)
    }

    override fun onPrepare() {
        setContentView(R.layout.mine_tip_off_activity)
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        val phone = SettingsConfig.getServiceTel()
        phone_call.text = phone.toString()
        phone_call.setOnClickListener {
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:$phone")
            // If no app handles ACTION_DIAL, the tap does nothing, which avoids
            // ActivityNotFoundException from startActivity.
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent)
            }
        }
    }

    // Passes this instance to TipOffActivityHook rather than calling super.onStop here.
    override fun onStop() {
        TipOffActivityHook.dispatchPreDraw(this)
    }

    /**
     * The stop hook (TipOffActivityHook) calls this for the base class's onStop.
     */
    fun callSuperOnStop() {
        super.onStop()
    }
}
