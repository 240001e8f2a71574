/*
 * Shows the class chat on a ChatWallContainer that is this fragment's whole view. onAttach builds
 * the graph from the parent fragment's builder and injects the view model factory and logger.
 * onViewCreated then feeds each chat list from the fragment-scoped view model into the container.
 */
package com.edu.classroom.im.ui.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.im.ui.chatwall.ChatWallContainer
import com.edu.classroom.im.ui.info.StudentChatWallBuilderProvider
import com.edu.classroom.im.ui.viewmodel.StudentChatViewModel
import javax.inject.Inject

/**
 * The chat wall: the class chat as a grid of cards over the classroom, for display only. Its graph comes from the
 * parent fragment, as the chat panel's does.
 */
class StudentChatWallFragment : Fragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<StudentChatViewModel>

    @Inject
    lateinit var logger: EventSink

    /**
     * ViewModelProviders.of(this) ties this view model to this fragment, and the lazy getter needs
     * viewModelFactory to be injected first.
     */
    private val viewModel: StudentChatViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(StudentChatViewModel::class.java)
    }

    /**
     * The cast throws if the parent fragment is not a StudentChatWallBuilderProvider, and
     * injection must finish before super.onAttach.
     */
    override fun onAttach(context: Context) {
        (requireParentFragment() as StudentChatWallBuilderProvider).getStudentChatWallBuilder()
            .setFragment(this).build().inject(this)
        super.onAttach(context)
    }

    /**
     * The container is the root view, and the cast in onViewCreated relies on that.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ChatWallContainer(inflater.context)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each emitted chat list replaces the wall's items, and only while the view lifecycle is
        // active.
        viewModel.getChatList().observe(viewLifecycleOwner) { (view as ChatWallContainer).setItems(it) }
    }
}
