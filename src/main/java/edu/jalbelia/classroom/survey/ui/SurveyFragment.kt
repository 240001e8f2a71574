/*
 * Hosts a survey screen whose subclasses supply the view model and a playback flag. onCreate reads
 * the room id from the arguments, and onCreateView builds the layout and hands the logger to the
 * SurveyView. Then init connects the view's submit and skip callbacks to the view model and copies
 * its action-enabled state onto the view.
 */
package edu.jalbelia.classroom.survey.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.edu.android.daliketang.R
import edu.jalbelia.classroom.base.log.AppLog
import edu.drariza.survey.SurveyType
import javax.inject.Inject

abstract class SurveyFragment : Fragment() {
    companion object {
        private val TAG = "VoteFragment"
    }

    @Inject
    lateinit var logger: AppLog
    lateinit var rootView: View
    lateinit var surveyView: SurveyView
    var roomId: String = ""

    lateinit var viewModel: SurveyViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the arguments or the key are missing, roomId becomes an empty string rather than
        // null.
        roomId = arguments?.getString("roomId") ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view model must exist before init runs, because init both calls it and observes it.
        viewModel = createViewModel()
        rootView = inflater.inflate(R.layout.classroom_classroom_survey_fragment, container, false)

        surveyView = rootView.findViewById(R.id.surveyView)
        surveyView.setLogger(logger)

        init()
        return rootView
    }

    /**
     * Submit sends action 1 and skip sends action 2, using the ids the view passes rather than
     * this fragment's roomId; overrides that skip super lose this wiring.
     */
    open fun init() {
        surveyView.setSurveyListener(object :
            SurveyView.SurveyListener {
            override fun onSubmit(type: SurveyType, surveyId: String, roomId: String) {
                viewModel.submitSurvey(roomId, surveyId, type, 1)
            }

            override fun onSkip(type: SurveyType, surveyId: String, roomId: String) {
                viewModel.submitSurvey(roomId, surveyId, type, 2)
            }
        })
        // Binding to viewLifecycleOwner stops updates once the view is destroyed, even if the
        // fragment lives on.
        viewModel.actionEnabledLiveData.observe(viewLifecycleOwner, Observer {
            surveyView.setActionViewEnable(it)
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    abstract fun createViewModel(): SurveyViewModel

    abstract fun getPlaybackMode(): Boolean
}
