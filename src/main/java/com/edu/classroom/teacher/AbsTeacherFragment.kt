/*
 * Mirrors a TeacherRtcViewModel's teacher state into plain fields and calls overridable hooks when
 * it changes. Subclasses supply viewModelFactory in inJect, which runs from onAttach.
 * initLiveData, which runs from onViewCreated, needs that factory. Each observer sets a field such
 * as isBigRtc, isTeacherCameraOpen or isTeacherInClassroom and then calls updateVideoStatus. Video
 * mode is re-published through videoMode, whose observer calls checkTexture. offlineObs is
 * attached with observeForever to the stream-enabled LiveData of the current teacher id: it moves
 * when the id changes, is re-added in onStart and is removed in onStop.
 */
package com.edu.classroom.teacher

import android.content.Context
import android.os.Bundle
import android.view.TextureView
import android.view.View
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.report.ApertureLogger
import com.edu.classroom.texture_manager.TextureCallback
import edu.drariza.common.TeacherState
import edu.drariza.common.UserVideoMode
import javax.inject.Inject

abstract class AbsTeacherFragment : Fragment() {


    abstract var textureObs: TextureCallback
    private val mutableVideoMode = MutableLiveData<UserVideoMode>()
    open var isTeacherInClassroom = true
    val videoMode: LiveData<UserVideoMode> = mutableVideoMode
    var offlineObs: Observer<Boolean>? = null
    var teacherView: TextureView? = null
    var isBigRtc: Boolean = false
    var isTeacherCameraOpen: Boolean = false

    var teacherId: String = ""
    private var observedTeacherId: String? = null

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<TeacherRtcViewModel>
    protected lateinit var viewModel: TeacherRtcViewModel


    override fun onAttach(context: Context) {
        // This runs before super.onAttach, so the factory is in place long before initLiveData
        // reads it.
        inJect()
        super.onAttach(context)
    }

    open fun inJect() {

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initLiveData()
    }

    abstract fun checkTexture()


    @CallSuper
    open fun initLiveData() {
        // The ViewModel is scoped to this fragment, so repeated calls return the same instance.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(TeacherRtcViewModel::class.java)

        viewModel.userVideoMode.observe(viewLifecycleOwner) { videoMode ->
            isBigRtc = when (videoMode) {
                UserVideoMode.UserVideoModeHuman -> true
                else -> false
            }
            ApertureLogger.i("isBigRtc ${isBigRtc} teacherView ${teacherView}")
            // postValue delivers on a later main-thread pass, so checkTexture runs after
            // addTexture and updateVideoStatus in this callback.
            mutableVideoMode.postValue(videoMode)
            addTexture(teacherView)
            updateVideoStatus()
        }

        viewModel.teacherId.observe(viewLifecycleOwner) {
            // A null id is ignored, so the previous teacherId and stream observer stay in place.
            teacherId = it ?: return@observe
            handleTeacherId(it)
        }

        viewModel.teacherFlag.observe(viewLifecycleOwner) {
            isTeacherCameraOpen = it
            ApertureLogger.i("isTeacherCameraOpen ${isTeacherCameraOpen}")
            updateVideoStatus()
        }

        viewModel.teacherState.observe(viewLifecycleOwner) {
            // Any state other than inside-room, including null, counts as absent.
            isTeacherInClassroom = it == TeacherState.TeacherStateInsideRoom
            ApertureLogger.i("isTeacherInClassroom $isTeacherInClassroom ")
            updateVideoStatus()
        }
        videoMode.observe(viewLifecycleOwner) {
            checkTexture()
        }
        // This renders the default field values before any observer has delivered data.
        updateVideoStatus()
    }


    open fun addTexture(videoView: TextureView?) {
    }

    /**
     * With teacherView cleared, a later updateVideoStatus in a subclass can treat the teacher as
     * having no video.
     */
    open fun removeTexture() {
        teacherView = null
    }

    open fun textureInit(teacherId: String) {
        checkTexture()
    }


    open fun updateVideoStatus() {
    }

    private fun handleTeacherId(teacherId: String) {
        // The observer is detached from the old id's stream first, so it is never registered on
        // two teachers' streams at once.
        offlineObs?.let { obs ->
            observedTeacherId?.let { viewModel.apertureProvider.getStreamEnabled(it)?.removeObserver(obs) }
        }
        textureInit(teacherId)
        // The id is recorded so onStart can re-attach the observer after a stop.
        observedTeacherId = teacherId
        // Watch the teacher's offline state for the new id
        offlineObs?.let {
            viewModel.apertureProvider.getStreamEnabled(teacherId)?.observeForever(it)
        }
    }

    open fun showLoading() {

    }

    open fun goneLoading() {

    }

    open fun showTeacherNotInRoom() {

    }

    open fun updataFragmentVisiable() {

    }

    override fun onStart() {
        super.onStart()
        // observeForever ignores lifecycle, so registration is paired by hand: it is added here
        // and removed in onStop.
        offlineObs?.let { obs ->
            observedTeacherId?.let { viewModel.apertureProvider.getStreamEnabled(it)?.observeForever(obs) }
        }
    }

    override fun onStop() {
        super.onStop()
        goneLoading()
        offlineObs?.let {
            // This keeps offline updates from reaching the fragment while it is stopped.
            viewModel.apertureProvider.getStreamEnabled(teacherId)?.removeObserver(it)
        }
    }
}
