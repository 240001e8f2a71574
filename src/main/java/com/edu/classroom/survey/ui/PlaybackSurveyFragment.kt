/*
 * Drives the survey view in a playback screen by observing the view model's surveyResult stream.
 * onAttach injects the factory from the playback component, createViewModel builds a
 * LiveSurveyViewModel with it, and init maps each result to a hide or show.
 */
package com.edu.classroom.survey.ui

import android.content.Context
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.survey.ui.di.PlaybackSurveyFragmentInjector
import edu.drariza.survey.SurveyData
import javax.inject.Inject

class PlaybackSurveyFragment : SurveyFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<LiveSurveyViewModel>

    /**
     * Uses the same view model class as the live fragment, scoped to this fragment instance.
     */
    override fun createViewModel(): SurveyViewModel {
        return ViewModelProviders.of(this, viewModelFactory).get(LiveSurveyViewModel::class.java)
    }

    override fun init() {
        super.init()
        // Observing through viewLifecycleOwner stops updates after onDestroyView, so surveyView is
        // never touched once it is gone.
        viewModel.surveyResult.observe(viewLifecycleOwner, object : Observer<Triple<Boolean, SurveyData?, String>> {
            override fun onChanged(it: Triple<Boolean, SurveyData?, String>) {
                // Example: (false, data, s) hides the view, (true, null, s) does nothing, and
                // (true, data, s) shows data's survey together with s.
                if (!it.first) {
                    // hide
                    surveyView.hide()
                } else {
                    // show the survey carried by the event, if any
                    it.second?.let { survey_data ->
                        surveyView.showSurvey(survey_data.survey_type,survey_data.survey_id, it.third)
                    }
                }
            }
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Must run before createViewModel reads the lateinit factory.
        ComponentFinder.findComponent(PlaybackSurveyFragmentInjector::class.java, this).inject(this)
    }

    override fun getPlaybackMode(): Boolean {
        return false
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
