/*
 * Shows StudentChatViewModel's notice text in a plain TextView. onAttach builds this fragment's
 * graph from the parent fragment's builder, which fills viewModelFactory before the lazy view
 * model is first read in onViewCreated.
 */
package com.edu.classroom.im.ui.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.im.ui.info.StudentChatNoticeBuilderProvider
import com.edu.classroom.im.ui.viewmodel.StudentChatViewModel
import javax.inject.Inject

/**
 * The chat's notice line: shows the chat view model's notice text. Its graph comes from the parent fragment, as the
 * chat panel's does.
 */
class StudentChatNoticeFragment : Fragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<StudentChatViewModel>

    /**
     * Scoped to this fragment, so this view model is separate from any the parent holds.
     */
    private val viewModel: StudentChatViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(StudentChatViewModel::class.java)
    }

    /**
     * Injection runs before super.onAttach and before any use of viewModel. The cast throws if the
     * parent fragment is not a StudentChatNoticeBuilderProvider.
     */
    override fun onAttach(context: Context) {
        (requireParentFragment() as StudentChatNoticeBuilderProvider).getStudentChatNoticeBuilder()
            .setFragment(this).build().inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Observing with viewLifecycleOwner stops the updates when the view is destroyed. The
        // TextView cast holds because onCreateView returns one.
        viewModel.getNoticeText().observe(viewLifecycleOwner) { (view as TextView).text = it }
    }
}
