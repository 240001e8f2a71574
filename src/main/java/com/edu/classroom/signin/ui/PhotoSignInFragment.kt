/*
 * Runs the group-photo sign-in overlay. The view model's callbacks for the group-photo sign type
 * drive it: an uncommitted state requests the user's camera texture, shows the alert and schedules
 * a photo on a main-thread handler. The photo grabs the texture's bitmap, submits it through the
 * view model and releases the texture. A submit response, an error or any other sign state hides
 * the alert. The pending photo message, the texture request and the float animation are the state
 * shared across these paths, and onDestroyView clears them.
 */
package com.edu.classroom.signin.ui

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.edu.android.daliketang.R
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.ui.TouchGestureDispatcher
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.base.ui.utils.AnimatorGroup
import com.edu.classroom.base.ui.utils.animatorGroup
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.rtc.api.RtcEngineApi
import com.edu.classroom.signin.di.PhotoSignInInjector
import com.edu.classroom.signin.state.SignState
import com.edu.classroom.signin.viewmodel.LiveSignInViewModel
import com.edu.classroom.texture_manager.Priority
import com.edu.classroom.texture_manager.TextureCallback
import com.edu.classroom.texture_manager.VideoTextureManager
import com.edu.classroom.texture_manager.VideoTextureObserver
import edu.drariza.signin.SignType
import javax.inject.Inject
import javax.inject.Named

/**
 * The group photo sign-in: when the teacher opens it, the student is told a photo is coming, the
 * student's own camera picture is taken after a short wait and sent as the sign-in, and the alert
 * then changes to say it was taken.
 */
class PhotoSignInFragment : Fragment() {

    @Inject
    @Named
    lateinit var roomId: String

    @Inject
    lateinit var rtcManager: RtcEngineApi

    @Inject
    lateinit var videoTextureManager: VideoTextureManager

    @Inject
    lateinit var appLog: EventSink

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<LiveSignInViewModel>

    @Inject
    lateinit var gestureDetectHelper: TouchGestureDispatcher

    private lateinit var viewModel: LiveSignInViewModel

    /**
     * Holds the camera texture between the texture manager's ready and release callbacks. If the
     * texture is not ready when the photo fires, the submitted bitmap is null.
     */
    private var cameraView: TextureView? = null

    /** Set once the photo is sent, so that hiding the alert shows it again with its second picture. */
    var playChange = false

    /**
     * Keeps the running float animation so that a new one and onDestroyView can cancel it.
     */
    var floatAnim: AnimatorGroup.AnimatorGroupBuilder? = null

    /**
     * Messages run on the main thread; returning true marks each message as handled.
     */
    val animHandler = Handler(Looper.getMainLooper()) { msg ->
        when (msg.what) {
            MSG_TAKE_PHOTO -> takePhoto()
            MSG_SHOW_TAKEN -> {
                playChange = false
                show()
            }
        }
        true
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the lateinit fields are set before later
        // lifecycle callbacks read them.
        ComponentFinder.findComponent(PhotoSignInInjector::class.java, this).inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The root holds only the centered alert image, hidden at first; hide() reads its
        // visibility to decide whether to animate.
        val root = FrameLayout(requireContext())
        root.addView(ImageView(requireContext()).apply {
            id = R.id.alertFrame
            setImageResource(R.drawable.photosign_alert_toast_one)
            visibility = View.GONE
        }, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity = android.view.Gravity.CENTER
        })
        return root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(LiveSignInViewModel::class.java)
        // Only SIGN_UNCOMMITTED starts the photo; every other state cancels any pending photo and
        // hides the alert.
        viewModel.addSignStateCallback(SignType.SignGroupPhoto) {
            if (it.signState == SignState.SIGN_UNCOMMITTED) {
                startPhotoSign()
            } else {
                cancelPhoto()
                hide()
            }
        }
        viewModel.addSubmitResponseCallback(SignType.SignGroupPhoto) {
            // playChange is set before hide, so the hide animation can see that the photo was
            // sent.
            playChange = true
            hide()
        }
        viewModel.addSignInExceptionCallback(SignType.SignGroupPhoto) { hide() }
    }

    private fun startPhotoSign() {
        // Requests the current user's video texture under TAG at group priority; the callback
        // stores or clears the view.
        videoTextureManager.requestVideoTexture(VideoTextureObserver(ClassroomConfig2.get().accountInfo.userId(), TAG,
            Priority.Group.value, object : TextureCallback {
                override fun onTextureReady(view: TextureView) {
                    cameraView = view
                }

                override fun onTextureRelease() {
                    cameraView = null
                }
            }))
        show()
        // The photo is taken PHOTO_DELAY (3000 ms) after the alert starts to show.
        animHandler.sendEmptyMessageDelayed(MSG_TAKE_PHOTO, PHOTO_DELAY)
    }

    private fun cancelPhoto() {
        // The texture is released only while the photo is still pending. After takePhoto has run,
        // the message is gone and the texture was already released there, so it is not released
        // twice.
        if (animHandler.hasMessages(MSG_TAKE_PHOTO)) {
            animHandler.removeMessages(MSG_TAKE_PHOTO)
            videoTextureManager.releaseVideoTexture(ClassroomConfig2.get().accountInfo.userId(), TAG)
        }
    }

    private fun takePhoto() {
        // TextureView.getBitmap copies the current frame; cameraView?.bitmap is null if the
        // texture never arrived.
        viewModel.submitSignWithBitmap(cameraView?.bitmap, SignType.SignGroupPhoto)
        videoTextureManager.releaseVideoTexture(ClassroomConfig2.get().accountInfo.userId(), TAG)
    }

    private fun show() {
        animatorGroup(ShowLambda(this)).start()
    }

    private fun hide() {
        // Also returns when the view is gone, since a null view gives a null visibility.
        if (view?.findViewById<View>(R.id.alertFrame)?.visibility != View.VISIBLE) {
            return
        }
        animatorGroup(HideLambda(this)).start()
    }

    /** The alert bobs up and down while it is shown. */
    fun floatAnimation() {
        // Cancelling first keeps at most one float animation running.
        floatAnim?.cancel()
        floatAnim = animatorGroup(FloatAnimationLambda(this)).start()
    }

    override fun onDestroyView() {
        // Cancels the pending photo and releases the texture, then drops every handler message and
        // the float animation, so nothing runs after the view is destroyed.
        cancelPhoto()
        animHandler.removeCallbacksAndMessages(null)
        floatAnim?.cancel()
        super.onDestroyView()
    }

    companion object {
        private const val TAG = "photo_sign_in"
        private const val MSG_TAKE_PHOTO = 1
        private const val MSG_SHOW_TAKEN = 2
        private const val PHOTO_DELAY = 3000L
    }
}
