/*
 * Tracks a teacher's video state from a TeacherRtcViewModel and leaves all display work to
 * subclasses through empty open hooks. onAttach calls inJect before super, so a subclass can fill
 * viewModelFactory. onViewCreated then builds the view model and observes the video mode, teacher
 * id, camera enabled flag and teacher presence, stores each in a field and calls
 * updateVideoStatus. A new teacher id moves textureObs and offlineObs from the old id's LiveData
 * to the new one, and onDestroy detaches them.
 */
package edu.jalbelia.classroom.teacher

import android.content.Context
import android.os.Bundle
import android.view.TextureView
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import edu.jalbelia.classroom.base.ui.viewmodel.ViewModelFactory
import edu.jalbelia.classroom.logging.ClassroomLog
import edu.drariza.common.TeacherState
import edu.drariza.common.VideoMode
import javax.inject.Inject

open class AbsTeacherFragment : Fragment() {

    var isTeacherCameraOpen = false
    var textureObs: Observer<TextureView>? = null
    var offlineObs: Observer<Boolean>? = null
    var teacherView: TextureView? = null
    /**
     * Stays true until the first teacher state arrives.
     */
    open var isTeacherInClassroom = true
    private var teacherId = ""
    private var observedTeacherId: String? = null
    var isBigRtc = false
    /**
     * Must be set inside inJect, or initLiveData throws when it reads this lateinit field.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory<TeacherRtcViewModel>
    private lateinit var viewModel: TeacherRtcViewModel

    override fun onAttach(context: Context) {
        inJect()
        super.onAttach(context)
    }

    open fun inJect() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initLiveData()
    }

    private fun initLiveData() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(TeacherRtcViewModel::class.java)
        viewModel.videoMode.observe(viewLifecycleOwner, Observer<VideoMode> { videoMode ->
            this@AbsTeacherFragment.isBigRtc = videoMode == VideoMode.VideoModeHuman
            ClassroomLog.log("isBigRtc ${this.isBigRtc} " + "teacherView $teacherView")
            // Runs on every mode change with the current teacherView, which may be null.
            addTexture(teacherView)
            updateVideoStatus()
        })
        viewModel.teacherId.observe(viewLifecycleOwner, Observer<String> { id ->
            this@AbsTeacherFragment.teacherId = id
            handleTeacherId(id)
            viewModel.addValidStream(teacherId)
        })

        viewModel.enabledState.observe(viewLifecycleOwner, Observer<Boolean> { isOpen ->
            this@AbsTeacherFragment.isTeacherCameraOpen = isOpen
            ClassroomLog.log("isTeacherCameraOpen ${this.isTeacherCameraOpen}")
            updateVideoStatus()
        })

        viewModel.teacherState.observe(viewLifecycleOwner, Observer<TeacherState> { state  ->
            this@AbsTeacherFragment.isTeacherInClassroom = state == TeacherState.TeacherStateInsideRoom
            ClassroomLog.log("isTeacherInClassroom ${this.isTeacherInClassroom} ")
            updateVideoStatus()
        })

        // Runs once with the default field values, because LiveData delivers values only after the
        // view lifecycle has started.
        updateVideoStatus()
    }

    open fun updataFragmentVisiable() {

    }

    open fun addTexture(view: TextureView?) {

    }

    /**
     * Only the reference is dropped; detaching the view is left to subclasses.
     */
    open fun removeTexture() {
        this.teacherView = null
    }

    open fun updateVideoStatus() {

    }

    open fun textureInit() {

    }

    /**
     * These observers use observeForever, so they ignore the view lifecycle and stay attached
     * until the next teacher id replaces them or onDestroy removes them.
     */
    private fun handleTeacherId(id: String) {
        // A null observedTeacherId means nothing has been registered yet, so nothing is removed.
        observedTeacherId?.let { oldId ->
            textureObs?.let {
                viewModel.apertureProvider.textureLiveData(oldId, true).removeObserver(it)
            }
            offlineObs?.let {
                viewModel.apertureProvider.offlineLiveData(oldId)?.removeObserver(it)
            }
        }
        observedTeacherId = id
        // Runs before registration so a subclass can create the observers here. Observers that are
        // still null are skipped.
        textureInit()
        textureObs?.let {
            viewModel.apertureProvider.textureLiveData(id, true).observeForever(it)
        }
        offlineObs?.let {
            viewModel.apertureProvider.offlineLiveData(id)?.observeForever(it)
        }
    }

    open fun showLoading() {

    }

    open fun goneLoading() {

    }

    open fun showTeacherNotInRoom() {

    }

    override fun onStop() {
        super.onStop()
        goneLoading()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Uses teacherId, which holds the most recent id from the view model.
        textureObs?.let {
            viewModel.apertureProvider.textureLiveData(teacherId, true).removeObserver(it)
        }
        offlineObs?.let {
            viewModel.apertureProvider.offlineLiveData(teacherId)?.removeObserver(it)
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
