/*
 * Survey fragment whose dependencies come from PlaybackSurveyComponent, although it reports
 * playbackMode as false and builds a LiveSurveyViewModel. onAttach must run the injection before
 * createViewModel reads viewModelFactory. init, after the base setup, observes resultLiveData to
 * show or hide surveyView. Each override first asks PatchProxy and returns early when the proxy
 * reports the call as supported.
 */
package edu.jalbelia.classroom.survey.ui

import android.content.Context
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.jalbelia.classroom.base.ui.di.FragmentInjector
import edu.jalbelia.classroom.base.ui.viewmodel.ViewModelFactory
import edu.jalbelia.classroom.survey.ui.di.PlaybackSurveyComponent
import edu.drariza.survey.SurveyData
import kotlin.Triple
import javax.inject.Inject

class PlaybackSurveyFragment : SurveyFragment() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    /**
     * Set by the PlaybackSurveyComponent injection in onAttach; reading it before then throws,
     * because it is lateinit.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory<LiveSurveyViewModel>
    override val playbackMode: Boolean
        get() = false

    override fun createViewModel(): SurveyViewModel {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 30433)
        if (result.isSupported){
            return result.result as SurveyViewModel
        }
        // The provider is scoped to this fragment, so repeated calls return the one
        // LiveSurveyViewModel instance held for it.
        return ViewModelProviders.of(this, viewModelFactory).get(LiveSurveyViewModel::class.java)
    }

    override fun init() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 30434).isSupported){
        return
     }
        super.init()
        // viewLifecycleOwner ties the observer to the view, not to the fragment itself, so it
        // detaches when the view is destroyed.
        viewModel.resultLiveData.observe(viewLifecycleOwner, object : Observer<Triple<Boolean, SurveyData?, String>> {
            override fun onChanged(triple: Triple<Boolean, SurveyData?, String>) {
                if (PatchProxy.proxy(arrayOf<Any?>(triple),this, changeQuickRedirect,false,30439).isSupported){
                    return
                }
                // first chooses between hiding and showing; when it is true but SurveyData is
                // null, the view is left as it was.
                if (!triple.first) {
                    surveyView.hide()
                } else {
                    triple.second?.let {
                        surveyView.show(
                                it.survey_type,
                                it.survey_id,
                                triple.third
                        )
                    }

                }
            }

        })
    }

    override fun onAttach(context: Context) {
        if (PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, 30435).isSupported){
        return
     }
        super.onAttach(context)
        // Runs only after super.onAttach, so the fragment is attached when the component is looked
        // up for it.
        FragmentInjector.findComponent(PlaybackSurveyComponent::class.java,this)
            .inject(this)
    }


    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 30438).isSupported){
        return
     }
        super.onDestroyView()
    }
}
