package com.edu.android.daliketang.praise

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import com.edu.android.common.module.ModuleLocator
import com.edu.android.common.module.depend.AccountDepend
import com.edu.android.common.prefs.PreferenceStore
import com.edu.android.daliketang.praise.net.FivePraiseViewModel
import com.edu.android.manager.pop.PopListener
import com.edu.android.manager.pop.PopupNode

/**
 * Marks the praise prompt as shown once the pop manager adds its node, both on the server and in
 * this user's local prefs, so tryShowPraiseDialog stops offering it.
 */
class PraiseDialogCallback(private val activity: AppCompatActivity) : PopListener {

    override fun onNodeAdded(node: PopupNode) {
        // Resolves to the same activity-scoped ViewModel instance that tryShowPraiseDialog used.
        val viewModel = ViewModelProviders.of(activity).get(FivePraiseViewModel::class.java)
        viewModel.saveHadShow()
        //标记已经弹过  key为UID隔离不同用户
        val userId = ModuleLocator.getInstance(AccountDepend::class.java)?.userId
        PreferenceStore.getUserEditor(activity).putBoolean(FivePraiseDependImpl.prefix_for_user + userId, true).apply()
    }

    /**
     * Dismissal needs no handling because the flag is already set.
     */
    override fun onNodeRemoved(node: PopupNode) {}
}
