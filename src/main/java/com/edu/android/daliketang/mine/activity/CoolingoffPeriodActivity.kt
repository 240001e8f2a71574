/*
 * Reads a "token" extra and offers two buttons. Exit targets "launch" with FLAG_ACTIVITY_CLEAR_TOP
 * and hideSplash set. Restart passes the token and accountListener to the account API. onCreate
 * creates the API and reads the token before binding the listeners, so a click sees both already
 * read. The listener's e callback shows a fixed message, targets "//account/login" and finishes
 * the activity, and its a callback shows the response's g text when present.
 */
package com.edu.android.daliketang.mine.activity

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.bytedance.router.annotation.RouteUri
import com.bytedance.sdk.account.api.f
import com.edu.android.common.activity.BaseActivity
import com.edu.android.daliketang.mine.R

@RouteUri("//mine/coolingoff")
open class CoolingoffPeriodActivity : BaseActivity() {
    /**
     * Null when the intent has no "token" extra; restart then passes null to the API.
     */
    var token: String? = null
        private set
    private var accountApi: f? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cooling_off_period_layout)
        initAccountApi()
        readToken()
        bindClickListeners()
    }

    fun initAccountApi() {
        accountApi = com.bytedance.sdk.account.d.e.b(this)
    }

    private fun readToken() {
        token = intent?.getStringExtra("token")
    }

    private fun bindClickListeners() {
        findViewById<TextView>(R.id.exit).setOnClickListener {
            com.bytedance.router.h.a(this, "launch")
                .b(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .a("hideSplash", true)
                .a()
        }

        findViewById<TextView>(R.id.restart).setOnClickListener {
            accountApi?.a(token, accountListener)
        }
    }

    /**
     * As a property initializer this runs during construction, before onCreate, so the restart
     * click never sees it unset.
     */
    private val accountListener =
        object : com.bytedance.sdk.account.api.b.a_2<com.bytedance.sdk.account.api.d.a_2>() {
            override fun e(b: com.bytedance.sdk.account.api.d.a_2?) {
                enableSuccess(b)
            }

            private fun enableSuccess(b: com.bytedance.sdk.account.api.d.a_2?) {
                com.bytedance.common.utility.n.a(this@CoolingoffPeriodActivity, "账号重新启用成功,请重新登录")
                com.bytedance.router.h.a(this@CoolingoffPeriodActivity, "//account/login").a()
                finish()
            }

            override fun a(bind: com.bytedance.sdk.account.api.d.a_2?, errorCode: Int) {
                // Nothing is shown when the response or its g text is null.
                bind?.g?.let { msg -> com.bytedance.common.utility.n.a(this@CoolingoffPeriodActivity, msg) }

            }
        }

    override fun onStop() {
        CoolingoffPeriodActivityHook.dispatchPreDraw(this)
    }

    /**
     * The stop hook (CoolingoffPeriodActivityHook) calls this for the base class's onStop.
     */
    fun superOnStop() {
        super.onStop()
    }
}
