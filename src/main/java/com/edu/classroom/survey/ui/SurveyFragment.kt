/*
 * Abstract fragment that hosts a SurveyView and forwards its actions to a SurveyViewModel supplied
 * by the subclass. onCreate reads the room id, and onCreateView creates the view model, inflates
 * the layout, hands the injected logger to the view and then runs init(). init() maps the primary
 * action to vote 1 and the secondary action to vote 2. It also mirrors the view model's
 * actionEnable state onto the view.
 */
package com.edu.classroom.survey.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.edu.android.daliketang.R
import com.edu.classroom.base.applog.EventSink
import edu.drariza.survey.SurveyType
import javax.inject.Inject

abstract class SurveyFragment : Fragment() {
    companion object {
        private const val TAG = "VoteFragment"
    }

    lateinit var rootView: View
    lateinit var surveyView: SurveyView

    lateinit var viewModel: SurveyViewModel
    var roomId: String = ""

    @Inject
    lateinit var logger: EventSink

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument bundle or key leaves roomId as an empty string.
        roomId = arguments?.getString("roomId") ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Must run before init(), because init() reads viewModel.
        viewModel = createViewModel()
        rootView = inflater.inflate(R.layout.classroom_survey_fragment, container, false)
        surveyView = rootView.findViewById(R.id.surveyView)
        // The injected logger must already be set here, or the lateinit access throws.
        surveyView.setLogger(logger)
        init()
        return rootView
    }

    /**
     * Subclasses that override this should call super to keep the action wiring and the
     * enable-state observation.
     */
    open fun init() {
        surveyView.surveyListener = object : SurveyView.SurveyListener {
            override fun onPrimaryAction(surveyType: SurveyType, surveyId: String, roomId: String) {
                // Uses the room id passed in by the view, not this fragment's roomId field.
                viewModel.submitSurvey(roomId, surveyId, surveyType, 1)
            }

            override fun onSecondaryAction(surveyType: SurveyType, surveyId: String, roomId: String) {
                viewModel.submitSurvey(roomId, surveyId, surveyType, 2)
            }

        }

        // Observing with viewLifecycleOwner ties the observer to the current view, so a re-created
        // view does not stack observers.
        viewModel.actionEnable.observe(viewLifecycleOwner, Observer {
            surveyView.setActionViewEnable(it)
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    abstract fun getPlaybackMode(): Boolean

    abstract fun createViewModel(): SurveyViewModel
}
