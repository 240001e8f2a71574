/*
 * Decides whether to show the five-star praise dialog. On the UI thread it first skips if the
 * activity is ending, or if this user's "shown" flag is already set in user prefs. Otherwise it
 * asks the activity-scoped FivePraiseViewModel for the server's scene list and shows
 * FivePraiseDialog through DialogPopFactory only when the caller's `from` maps to a listed scene.
 * PraiseDialogCallback sets that flag once the popup is added, so later calls return early.
 */
package com.edu.android.daliketang.praise

import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.edu.android.common.module.ModuleLocator
import com.edu.android.common.module.depend.AccountDepend
import com.edu.android.common.module.depend.PraiseDepend
import com.edu.android.common.prefs.PreferenceStore
import com.edu.android.daliketang.praise.net.FivePraiseViewModel
import com.edu.android.daliketang.praise.net.entity.FivePraiseResponse
import com.edu.android.manager.pop.DialogPopFactory

@Keep
class FivePraiseDependImpl : PraiseDepend {
    companion object {
        const val prefix_for_user = "five_praise"
    }

    override fun tryShowPraiseDialog(activityContext: AppCompatActivity, from: String) {
        activityContext.runOnUiThread {
            // Guards against attaching an observer or building a dialog for an activity that is
            // going away, since the runnable may run after the activity started finishing.
            if (!activityContext.isFinishing && !activityContext.isDestroyed) {
                //如果已经弹过
                val userId = ModuleLocator.getInstance(AccountDepend::class.java)?.userId
                // The key is the prefix plus the user id, so each account has its own flag,
                // matching the key PraiseDialogCallback writes.
                if (PreferenceStore.getUserPrefs(activityContext).getBoolean(prefix_for_user + userId, false)) return@runOnUiThread
                val viewModel = ViewModelProviders.of(activityContext).get(FivePraiseViewModel::class.java)
                // Clears any observer left by an earlier call on the same activity, so repeated
                // calls do not stack observers that would each try to show a dialog.
                viewModel.scenesResult.removeObservers(activityContext)
                viewModel.scenesResult.observe(activityContext,
                        Observer<FivePraiseResponse> { response ->
                            if (!containScene(from, response?.scenes)) return@Observer
                            showFivePraiseDialog(activityContext, from)
                        })
                // The response arrives later on the main thread through scenesResult; a failed or
                // unsuccessful request sets nothing, so no dialog appears.
                viewModel.fetchScenes()
            }
        }
    }

    private fun showFivePraiseDialog(activity: AppCompatActivity, from: String) {
        val dialog = FivePraiseDialog(activity, from)
        dialog.setCanceledOnTouchOutside(false)
        val listener = PraiseDialogCallback(activity)
        // Priority 2, interruptible and the "five_praise" tag are passed to the pop manager; the
        // listener records the show when the node is added.
        DialogPopFactory.createDialogBuilder(dialog)
                .setPriority(2)
                .setInterruptible(true)
                .setTag("five_praise")
                .setListener(listener)
                .build()
                .show()
    }

    /**
     * Each known source needs its own scene id, e.g. from = "home" with scenes [1, 2] gives false,
     * with [3] gives true; null, empty or unknown sources give false.
     */
    private fun containScene(from: String?, scenes: List<Int>?): Boolean {
        if (from == null || scenes.isNullOrEmpty()) return false
        when (from) {
            "home" -> return scenes.contains(3)
            "keci_report" -> return scenes.contains(1)
            "gold_exchange" -> return scenes.contains(2)
            else -> return false
        }
    }
}
