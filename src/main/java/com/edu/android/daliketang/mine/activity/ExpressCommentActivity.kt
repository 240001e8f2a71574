/*
 * Hosts the express comment screen. onPrepare sets the layout and puts an ExpressCommentFragment
 * into fragment_container, unless a fragment tagged express_comment_fragment is already there.
 * shouldLoadData copies the four intent extras into an ExpressCommentViewModel scoped to this
 * activity, which its fragments can reach through activityViewModels. Back presses first hide the
 * keyboard and let each BaseFragment handle them, and fall back to the default behaviour only if
 * none does.
 */
package com.edu.android.daliketang.mine.activity

import android.content.Context
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.activity.viewModels
import com.bytedance.router.annotation.RouteUri
import com.edu.android.common.activity.BaseActivity
import com.edu.android.common.activity.BaseFragment
import com.edu.android.daliketang.mine.R
import com.edu.android.daliketang.mine.viewmdoel.ExpressCommentViewModel

@RouteUri("//express/expressComment")
class ExpressCommentActivity : BaseActivity() {
    private lateinit var model: ExpressCommentViewModel
    /**
     * Each extra is read once, on first access; a missing key or a value that is not a String
     * yields null.
     */
    private val bankeId by lazy {
        intent?.extras?.get("banke_id") as? String
    }
    private val orderId by lazy {
        intent?.extras?.get("order_id") as? String
    }
    private val launchSource by lazy {
        intent?.extras?.get("launch_source") as? String
    }
    private val subOrderId by lazy {
        intent?.extras?.get("sub_order_id") as? String
    }

    init {
        setFitsSystemWindowEnabled(false)
    }

    override fun onPrepare() {
        setContentView(R.layout.fragment_activity)
        // The tag lookup keeps a fragment restored after recreation instead of stacking a second
        // one into the container.
        if (
            supportFragmentManager.findFragmentByTag(
                "express_comment_fragment"
            ) == null
        ) {
            // 如果没有，创建一个 Fragment 并替换到布局中
            val expressCommentFragment = ExpressCommentFragment()
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.fragment_container,
                    expressCommentFragment,
                    "express_comment_fragment"
                )
                .commitAllowingStateLoss()
        }
    }

    override fun initViews() {
        hideTitleBar2()
    }

    override fun shouldLoadData(savedInstanceState: Bundle?): Boolean {
        // viewModels() scopes the model to this activity, so fragments that use activityViewModels
        // get this same instance with these ids set.
        model = viewModels<ExpressCommentViewModel>().value
        model.courseId = bankeId
        model.lessonId = orderId
        model.commentId = subOrderId
        model.userId = launchSource
        return true
    }

    override fun onBackPressed() {
        hideKeyboard()
        var consumed = false
        val fragmentList = supportFragmentManager.fragments
        if (fragmentList != null && fragmentList.isNotEmpty()) {
            // The loop does not stop at the first handler: every BaseFragment is asked, and a
            // single true result is enough to skip the default back handling.
            for (fragment in fragmentList) {
                if (fragment is BaseFragment && fragment.onFragmentBackPressed()) {
                    consumed = true
                }
            }
        }
        if (!consumed) {
            super.onBackPressed()
        }
    }

    private fun hideKeyboard() {

        val imm = getSystemService(Context.INPUT_METHOD_SERVICE)
        if (imm is InputMethodManager) {
            // Using the decor view's token targets the whole window, and flags 0 adds no extra
            // conditions on hiding.
            imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun clearPreviousActivity(): Boolean {
        return true
    }

    override fun onStop() {
        // Stop handling is delegated to a hook
        ExpressCommentActivityHook.dispatchPreDraw(this)
    }

    /**
     * Exposes super.onStop to callers outside the class, since onStop itself does not call it.
     */
    fun callSuperOnStop() {
        super.onStop()
    }
}
