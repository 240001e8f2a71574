/*
 * Shows the teacher's high camera stream inside rtcHighCameraRoot and rlRtcHighCameraContainer,
 * driven by LiveData from TeacherRtcViewModel. onAttach injects the factory before the lazy view
 * model is first read. onViewCreated observes highCameraState and highCameraIdLiveData, and a
 * change in either goes through handleScreenShareStatus once both values exist. While the camera
 * is open, the stream's TextureView is moved into the container; when it closes, or its stream's
 * enabled state changes while open, hideHighCameraView clears and hides it. Each method first asks
 * PatchProxy and skips its own body when that reports isSupported.
 */
package edu.jalbelia.classroom.teacher

import android.content.Context
import android.os.Bundle
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.edu.android.daliketang.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.jalbelia.classroom.base.ui.di.FragmentInjector
import edu.jalbelia.classroom.base.ui.viewmodel.ViewModelFactory
import edu.jalbelia.classroom.teacher.di.TeacherComponent
import edu.drariza.common.HighCameraState
import javax.inject.Inject
import kotlinx.android.synthetic.main.classroom_fragment_teacher_high_camera.*

// 老师高清摄像头
class TeacherHighCameraFragment : Fragment(R.layout.classroom_fragment_teacher_high_camera) {

    // Set by inject in onAttach; viewModelDelegate must not be read before then, or the lateinit
    // access throws.
    @Inject
    lateinit var viewModelFactory: ViewModelFactory<TeacherRtcViewModel>

    companion object {
        @JvmField
        var changeQuickRedirect : ChangeQuickRedirect? = null
    }
    // Evaluated once, on the first getViewModel call; a supported PatchProxy result is cast and
    // kept in place of the provider-created view model.
    private val viewModelDelegate by lazy {
        PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 32872).run {
            if (isSupported) {
                result as TeacherRtcViewModel
            } else {
                ViewModelProviders.of(this@TeacherHighCameraFragment,viewModelFactory).get(TeacherRtcViewModel::class.java)
            }
        }
    }

    // Overwritten with every view that screenShareView delivers, including null.
    private var teacherScreenShareView: TextureView? = null


    override fun onAttach(context: Context) {
        if (PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 32857).isSupported) {
            return
        }
        // Injection comes before super.onAttach so viewModelFactory is ready before any view
        // callback can reach the view model.
        FragmentInjector.instance.componentOf(TeacherComponent::class.java, this).inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        if (PatchProxy.proxy(arrayOf(view, bundle), this, changeQuickRedirect, false, 32858).isSupported) {
            return
        }
        super.onViewCreated(view, bundle)
        // A state that arrives before any camera id is dropped here, but the id observer below
        // replays the current state, so the order in which the two values arrive does not matter.
        getViewModel().highCameraState.observe(viewLifecycleOwner, Observer { state ->
            if (PatchProxy.proxy(arrayOf(state), this, changeQuickRedirect, false, 32869).isSupported) {
                return@Observer
            }
            if (state != null) {
                val highCameraId = getViewModel().highCameraIdLiveData.value ?: return@Observer
                handleScreenShareStatus(state, highCameraId)
            }
        })
        getViewModel().highCameraIdLiveData.observe(viewLifecycleOwner, Observer { s ->
            if (PatchProxy.proxy(arrayOf(s), this, changeQuickRedirect, false, 32870).isSupported) {
                return@Observer
            }
            if (s != null) {
                getViewModel().removeValidStream(s)
                // Any emission hides the view while the camera is flagged open, whatever the value
                // of b.
                getViewModel().apertureProvider.getStreamEnabledState(s)?.observe(viewLifecycleOwner, Observer { b ->
                    if (PatchProxy.proxy(arrayOf(b), this, changeQuickRedirect, false, 32871).isSupported) {
                        return@Observer
                    }
                    if (getViewModel().highCameraState.value?.high_camera_open == true) {
                        hideHighCameraView()
                    }
                })

                getViewModel().highCameraState.value?.run {
                    handleScreenShareStatus(this, s)
                }
            }
        })
    }

    private fun handleScreenShareStatus(state: HighCameraState, s: String) {
        if (PatchProxy.proxy(arrayOf(state, s), this, changeQuickRedirect, false, 32859).isSupported) {
            return
        }
        if (state.high_camera_open) {
            // Each call with an open state attaches another observer to this id's screenShareView
            // LiveData.
            getViewModel().apertureProvider.screenShareView(s)
                    .observe(viewLifecycleOwner, Observer { view ->
                        if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 32867).isSupported) {
                            return@Observer
                        }
                        teacherScreenShareView = view
                        rlRtcHighCameraContainer?.removeAllViews()
                        (view?.parent as? ViewGroup)?.removeAllViews()
                        // A null view leaves the container empty without hiding rtcHighCameraRoot.
                        if (view != null) {
                            rtcHighCameraRoot?.visibility = View.VISIBLE
                            rlRtcHighCameraContainer?.addView(view, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                        }
                    })
        } else {
            // 高清摄像头关闭
            hideHighCameraView()

        }
    }

    private fun hideHighCameraView() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 32860).isSupported) {
            return
        }
        // Child removal is posted to the container's queue, while the root becomes GONE at once.
        rlRtcHighCameraContainer?.post {
            if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 32868).isSupported) {
                return@post
            }
            rlRtcHighCameraContainer?.removeAllViews()

        }
        rtcHighCameraRoot?.visibility = View.GONE
    }

    // Returns the supported PatchProxy result if there is one, otherwise the lazily built view
    // model.
    private fun getViewModel() = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 32856).run {
        if (isSupported) {
            result as TeacherRtcViewModel
        } else {
            viewModelDelegate
        }
    }

    // Observers registered on viewLifecycleOwner are removed by LiveData when the view is
    // destroyed, so no manual cleanup happens here.
    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 32866).isSupported) {
            return
        }
        super.onDestroyView()
    }
}
