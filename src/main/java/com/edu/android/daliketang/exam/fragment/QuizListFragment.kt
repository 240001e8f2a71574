/*
 * Shows one list of quiz records as full-width pages in a horizontal RecyclerView that snaps one
 * item at a time. The list type from the arguments picks which LiveData of the activity-scoped
 * ClassQuizRecordViewModel is observed, so all tabs share one data source. Only the ALL tab also
 * follows typeSelection and scrolls to the chosen position.
 */
package com.edu.android.daliketang.exam.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.android.clivia.ViewItem
import com.android.clivia.ViewItemAdapter
import com.edu.android.common.activity.BaseFragment
import com.edu.android.common.depends.Marker
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.viewmodel.ClassQuizRecordViewModel
import javax.inject.Inject

/**
 * One tab of the class quiz history: the quizzes of the type in "quiz_list_type" (all, right, wrong, unfinished),
 * one page each, from the record screen's view model; the full list turns to the quiz the answer sheet selects.
 */
class QuizListFragment : BaseFragment(), Marker {

    /**
     * Injected from outside; it must be set before initView attaches it.
     */
    @Inject
    internal lateinit var adapter: ViewItemAdapter

    /**
     * Bundle.getInt gives 0 for a missing key, so the ALL default applies only when there are no
     * arguments at all.
     */
    private val listType by lazy { arguments?.getInt("quiz_list_type") ?: ClassQuizRecordViewModel.Type.ALL.v }

    /**
     * Scoped to the activity, so every tab and the record screen see the same records and
     * selection.
     */
    private val viewModel by lazy { ViewModelProviders.of(requireActivity()).get(ClassQuizRecordViewModel::class.java) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.exam_fragment_quiz_list, container, false)
    }

    override fun initView() {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        PagerSnapHelper().attachToRecyclerView(recyclerView)
        recyclerView.adapter = adapter
    }

    override fun initData(bundle: Bundle?) {
        // An unknown type falls through to the full record list.
        val records: LiveData<List<ViewItem>> = when (listType) {
            ClassQuizRecordViewModel.Type.RIGHT.v -> viewModel.rightRecords
            ClassQuizRecordViewModel.Type.WRONG.v -> viewModel.wrongRecords
            ClassQuizRecordViewModel.Type.UNFINISHED.v -> viewModel.unfinishedRecords
            else -> viewModel.quizRecords
        }
        // Tied to the view's lifecycle, so the observer stops when the view is destroyed and a new
        // one is added when it is recreated.
        records.observe(viewLifecycleOwner, Observer { adapter.submitList(it) })
        if (listType == ClassQuizRecordViewModel.Type.ALL.v) {
            // Jumps to the position without animation.
            viewModel.typeSelection.observe(viewLifecycleOwner, Observer { position ->
                view?.findViewById<RecyclerView>(R.id.recyclerView)?.scrollToPosition(position)
            })
        }
    }
}
