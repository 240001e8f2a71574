/*
 * An abstract fragment for a gold rank list. It holds an injected list adapter and builds its
 * GoldRankListViewModel on first use from the injected factory. Closing goes through an optional
 * callback set by the host. Each method first lets PatchProxy handle the call, and skips its own
 * body when a patch does.
 */
package com.edu.classroom.stimulate.common.base.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.android.clivia.ViewItemAdapter
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.base.utils.LifecycleUtils
import com.edu.classroom.stimulate.common.viewmodule.GoldRankListViewModel
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import javax.inject.Inject

abstract class EVBaseGoldRankListFragment : Fragment() {

    private var mOnClose: (() -> Unit)? = null

    @Inject
    internal lateinit var adapter: ViewItemAdapter
    @Inject
    lateinit var viewModeFactory: ViewModelFactory<GoldRankListViewModel>
    /**
     * Created on first access, so viewModeFactory must already be injected by then, or the
     * lateinit read throws. The provider is scoped to this fragment, so repeated reads return the
     * same instance.
     */
    val viewModel: GoldRankListViewModel by lazy {
        // When PatchProxy reports the call as supported, its result is used in place of the
        // provider lookup. The same check opens every method in these files.
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 39400)
        if (result.isSupported) {
            return@lazy result.result as GoldRankListViewModel
        }
        ViewModelProviders.of(this, viewModeFactory).get(GoldRankListViewModel::class.java)
    }

    /**
     * Only one callback is held, so a later call replaces the earlier one.
     */
    fun setOnClose(onClose: () -> Unit) {
        if (PatchProxy.proxy(arrayOf(onClose), this, changeQuickRedirect, false, 39395).isSupported) {
            return
        }
        mOnClose = onClose
    }

    fun handleClose() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 39396).isSupported) {
            return
        }
        // Without a close callback the fragment closes itself.
        mOnClose?.invoke() ?: run {
            LifecycleUtils.removeFromParent(this)
        }
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 39399).isSupported) {
            return
        }
        super.onDestroyView()
    }


companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
}

}
