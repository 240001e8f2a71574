/*
 * Hosts an interactive paper in a title-less activity. When data loading starts, it either shows a
 * blocking dialog that finishes the activity, if the device is below Android 6.0 and the has_cocos
 * extra is true, or it picks a multi-page or single-page fragment from total memory and a settings
 * switch. The chosen fragment gets a copy of all intent extras. Back presses go to that fragment
 * first, and onStop hands off to a helper that reaches the base onStop through onStopSuper.
 */
package com.edu.android.daliketang.exam.activity

import android.os.Build
import android.os.Bundle
import com.bytedance.router.annotation.RouteUri
import com.edu.android.common.activity.BaseActivity
import com.edu.android.common.dialog.CommonDialog
import com.edu.android.daliketang.exam.fragment.AbsInteractiveFragment
import com.edu.android.daliketang.exam.fragment.InteractivePaperFragment
import com.edu.android.daliketang.exam.fragment.InteractiveSinglePageFragment
import com.edu.android.daliketang.exam.interactive.R
import com.edu.android.settings.SettingsConfig
import com.edu.android.utils.MemoryUtils
import com.ss.android.ugc.aweme.scene.a_2

@RouteUri("//interactive/paper")
class InteractivePaperActivity : BaseActivity() {

    /**
     * This flag and hasCocos are read from the extras once, on first use, and a missing or
     * non-Boolean value gives false.
     */
    private val withoutAnim: Boolean by lazy {
        intent?.extras?.get("without_anim") as? Boolean ?: false
    }

    private val hasCocos: Boolean by lazy {
        intent?.extras?.get("has_cocos") as? Boolean ?: false
    }

    /**
     * Kept so that repeated calls to showLowVersionDialog reuse one dialog instead of building a
     * new one each time.
     */
    private var dialog: CommonDialog? = null

    private lateinit var fragment: AbsInteractiveFragment

    override fun onPrepare() {
        isTitleBarVisible = false
        setContentView(R.layout.exam_activity_interactive_paper)
    }

    /**
     * Returns false on both paths, and in the pre-M has_cocos case it stops at the dialog without
     * creating a fragment.
     */
    override fun shouldLoadData(savedInstanceState: Bundle?): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && hasCocos) {
            showLowVersionDialog()
            return false
        }

        initFragment()
        return false
    }

    private fun initFragment() {
        // A failing memory query counts as 0, which always falls back to the single-page fragment.
        // For example, 1.5 gives single-page, while 3.0 with the multi-page setting on gives
        // InteractivePaperFragment.
        val totalMemory = runCatching { MemoryUtils.getTotalMemory().toFloat() }.getOrNull() ?: 0f
        fragment = if ((totalMemory >= 2.0f) && SettingsConfig.isInteractiveMultiPage()) {
            InteractivePaperFragment()
        } else {
            InteractiveSinglePageFragment()
        }

        // The fragment sees the same keys as the intent, and commitAllowingStateLoss lets the
        // replace go ahead even after state was saved.
        val bundle = Bundle(intent.extras)
        fragment.arguments = bundle
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment, "subjective_paper_fragment")
            .commitAllowingStateLoss()
    }

    override fun clearPreviousActivity(): Boolean {
        return true
    }

    override fun getPreviousActivity() {
        if (withoutAnim) {
            // use transition type 1 for this call only
            val transitionType = this.transitionType
            this.transitionType = 1
            super.getPreviousActivity()
            // Putting the old value back keeps later transitions on the activity's usual type.
            this.transitionType = transitionType
        } else {
            super.getPreviousActivity()
        }
    }

    override fun onBackPressed() {
        // If the fragment reports that it consumed the press, the activity stays open.
        if (fragment.onFragmentBackPressed()) {
            return
        }
        super.onBackPressed()
    }

    private fun showLowVersionDialog() {
        // A dialog that is already visible is left as it is.
        if (dialog?.isShowing == true) {
            return
        }

        if (dialog == null) {
            dialog = CommonDialog().apply {
                setCancelable(false)
                setTitle("设备系统版本过低 ，为保证学习体验，请使用Android6.0或iOS11.0以上设备")
                setDialogType(1)
                setSingleBtnText("我知道了")
                setOnClickAdapter(object : CommonDialog.ButtonClickAdapter() {
                    // With cancel disabled, this single button is what dismisses the dialog, and
                    // it does so by finishing the activity.
                    override fun onSingleClick() {
                        finish()
                    }
                })
            }
        }

        // Showing is skipped when the value looked up for this activity is non-null and finishing.
        if (a_2.a(this) != null && a_2.a(this)!!.isFinishing) {
            return
        }

        dialog!!.show(supportFragmentManager)
    }

    override fun onStop() {
        // super.onStop runs only through onStopSuper.
        InteractivePaperActivityPatch.finishAndDispatchPreDraw(this)
    }

    /**
     * Public entry to the base onStop for the helper called from onStop.
     */
    fun onStopSuper() {
        super.onStop()
    }
}
