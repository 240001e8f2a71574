package edu.jalbelia.classroom.stimulate.common.base.ui

import androidx.fragment.app.Fragment
import com.android.clivia.ViewItemAdapter
import edu.jalbelia.classroom.base.ui.viewmodel.ViewModelFactory
import edu.jalbelia.classroom.base.utils.FragmentUtils
import edu.jalbelia.classroom.stimulate.common.viewmodule.GoldRankListViewModel
import javax.inject.Inject

/**
 * Base fragment for the gold rank list.
 */
abstract class EVBaseGoldRankListFragment : Fragment() {

    @Inject
    lateinit var adapter: ViewItemAdapter

    @Inject
    lateinit var viewModeFactory: ViewModelFactory<GoldRankListViewModel>

    /**
     * Not injected: subclasses must assign viewMode before reading it, or access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewMode: GoldRankListViewModel

    private var mOnClose: (() -> Unit)? = null

    /**
     * Only the most recent callback is kept.
     */
    fun setOnClose(onClose: () -> Unit) {
        mOnClose = onClose
    }

    // Falls back to closing the fragment itself when no close callback was set
    fun handleClose() {
        mOnClose?.invoke() ?: FragmentUtils.close(this@EVBaseGoldRankListFragment)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
