package com.edu.classroom.pk.ui.trisplit.minigroup.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.pk.ui.trisplit.minigroup.entity.PKState
import com.edu.classroom.pk.ui.trisplit.minigroup.inject.TrisplitMiniGroupPKFragmentInjector
import com.edu.classroom.pk.ui.trisplit.minigroup.viewmodel.TrisplitMiniGroupPKViewModel
import com.edu.classroom.quiz.ui.callback.QuizPanelApi
import com.edu.classroom.tools.listener.ListenerRegistry
import javax.inject.Inject

// 三分屏小组 PK: shows its panel while a round runs (started or restored) and hides it when the round stops
class TrisplitMiniGroupPKFragment : Fragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<TrisplitMiniGroupPKViewModel>

    @Inject
    lateinit var quizUIManager: QuizPanelApi

    @Inject
    lateinit var pkUIManager: ListenerRegistry

    private val viewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(TrisplitMiniGroupPKViewModel::class.java)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ComponentFinder.findComponent(TrisplitMiniGroupPKFragmentInjector::class.java, this).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_trisplit_minigroup_pk, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val contentView = view.findViewById<ConstraintLayout>(R.id.content_view)
        viewModel.pkStateLiveData.observe(viewLifecycleOwner, Observer {
            contentView.visibility = if (it.second == PKState.PKStop) View.GONE else View.VISIBLE
        })
    }
}
