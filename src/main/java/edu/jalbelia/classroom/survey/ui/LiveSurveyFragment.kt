/*
 * Survey fragment for live mode, with playbackMode fixed to false. onAttach injects the view-model
 * factory from LiveSurveyComponent, and createViewModel then uses it to obtain a
 * LiveSurveyViewModel. init, after the base setup, observes resultLiveData and shows or hides
 * surveyView from each result. Every override first consults PatchProxy and skips its own body
 * when the proxy reports the call as handled.
 */
package edu.jalbelia.classroom.survey.ui

import android.content.Context
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.jalbelia.classroom.base.ui.di.FragmentInjector
import edu.jalbelia.classroom.base.ui.viewmodel.ViewModelFactory
import edu.jalbelia.classroom.survey.ui.di.LiveSurveyComponent
import edu.drariza.survey.SurveyData
import kotlin.Triple
import javax.inject.Inject

class LiveSurveyFragment : SurveyFragment() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    /**
     * Filled only by the inject call in onAttach; reading it earlier throws, because it is
     * lateinit.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory<LiveSurveyViewModel>
    override val playbackMode: Boolean
        get() = false

    override fun createViewModel(): SurveyViewModel {
        // When a patch handles the call, its result is cast to SurveyViewModel and returned in
        // place of a new view model.
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 30419)
        if (result.isSupported){
            return result.result as SurveyViewModel
        }
        // Scoped to this fragment, so later calls with the same owner get back the same
        // LiveSurveyViewModel instance.
        return ViewModelProviders.of(this, viewModelFactory).get(
                LiveSurveyViewModel::class.java
        )
    }

    override fun init() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 30420).isSupported){
        return
    }
        super.init()
        // Bound to viewLifecycleOwner, so updates stop once the fragment's view is destroyed.
        viewModel.resultLiveData.observe(viewLifecycleOwner,object : Observer<Triple<Boolean, SurveyData?, String>> {
            override fun onChanged(triple: Triple<Boolean, SurveyData?, String>) {
                if (PatchProxy.proxy(arrayOf<Any?>(triple), this, changeQuickRedirect, false, 30425).isSupported) {
                    return
                }
                // false hides the survey; true with null SurveyData changes nothing, and true with
                // data shows its type and id along with the third value.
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
        if (PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, 30421).isSupported) {
            return
        }
        super.onAttach(context)
        // Injection runs after super.onAttach, which supplies viewModelFactory before
        // createViewModel needs it.
        FragmentInjector.findComponent(LiveSurveyComponent::class.java,this).inject(this)
    }


    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 30424).isSupported) {
            return
        }
        super.onDestroyView()
    }
}
