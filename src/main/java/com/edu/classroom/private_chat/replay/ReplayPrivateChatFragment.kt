/*
 * Replay-mode private chat screen that reuses the base fragment, injects its view model factory on
 * attach, and hides the switch-camera button and audio status view. The view model is created
 * lazily from that factory, so it must not be read before onAttach has run injection.
 */
package com.edu.classroom.private_chat.replay

import android.content.Context
import androidx.lifecycle.ViewModelProviders
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.private_chat.BasePrivateChatFragment
import com.edu.classroom.private_chat.PrivateChatView
import javax.inject.Inject

class ReplayPrivateChatFragment : BasePrivateChatFragment() {
    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so viewModelFactory is already set when the base
        // class's attach logic runs.
        ComponentFinder.findComponent(ReplayPrivateChatComponent::class.java, this)
            .inject(this)
        super.onAttach(context)
    }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<ReplayPrivateChatViewModel>

    override fun initView() {
        super.initView()
        view?.findViewById<PrivateChatView>(R.id.private_chat_view)?.apply {
            canShowSwitchCameraBtn = false
            canShowAudioStatusView = false
        }
    }

    override val viewModel: ReplayPrivateChatViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)
            .get(ReplayPrivateChatViewModel::class.java)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
