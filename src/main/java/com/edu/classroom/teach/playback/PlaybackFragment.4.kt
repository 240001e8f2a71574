package com.edu.classroom.teach.playback

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.SurfaceTexture
import android.os.Bundle
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.edu.android.daliketang.R
import com.edu.classroom.base.AppComponent
import com.edu.classroom.base.BuilderProvider
import com.edu.classroom.base.di.ComponentHolder
import com.edu.classroom.base.monitor.ClassroomMonitor
import com.edu.classroom.base.network.NetworkHelper
import com.edu.classroom.base.ui.TouchFeedback
import com.edu.classroom.base.ui.widget.CommonDialog
import com.edu.classroom.base.utils.EventReporter
import com.edu.classroom.courseware.ui.KeynoteListener
import com.edu.classroom.follow.ui.provider.FollowProvider
import com.edu.classroom.playback.model.TagData
import com.edu.classroom.signin.provider.SignInProvider
import com.edu.classroom.teach.di.PlaybackComponent
import com.edu.classroom.teach.di.PlaybackComponentFactory
import com.edu.classroom.teach.playback.userwatch.UserWatchMonitor
import com.edu.classroom.teach.provider.TagProvider
import com.edu.classroom.teach.widget.TagSeekBar
import javax.inject.Inject
import kotlinx.android.synthetic.main.teach_fragment_playback.view.*

class PlaybackFragment : Fragment(), BuilderProvider,
        SignInProvider, FollowProvider {
    private lateinit var playbackComponent: PlaybackComponent

    @Inject
    lateinit var monitor: ClassroomMonitor

    private var showAnimator: ValueAnimator? = null

    private var hideAnimator: ValueAnimator? = null

    @Inject
    lateinit var userWatchMonitor: UserWatchMonitor

    private var isNetworkChangedShow = false

    private val gestureListener = GestureListener()

    override fun onAttach(context: Context) {
        // The component is built and injected before super.onAttach, so monitor and
        // userWatchMonitor are already set when onCreateView and provideMonitor use them.
        playbackComponent = PlaybackComponentFactory.builder().fragment(this).baseComponent(ComponentHolder.instance.component()).build()
        playbackComponent.inject(this)
        super.onAttach(context)
        // Registered with this fragment as lifecycle owner, so the callback is removed with the
        // fragment. Because it starts enabled, every system back press goes to
        // doubleBackPressChecker instead of the default back handling.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                doubleBackPressChecker.onBackPressed()
            }
        })
    }

    override fun onDetach() {
        super.onDetach()
        doubleBackPressChecker.release()
    }

    override fun provideMonitor(): ClassroomMonitor = monitor

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // This runs each time the view is recreated; LifecycleRegistry ignores an observer that is
        // already added, so userWatchMonitor is registered once.
        lifecycle.addObserver(userWatchMonitor)
        val view = inflater.inflate(R.layout.teach_fragment_playback, container,
                false)
        view.backIv.setOnClickListener {
            activity!!.finish()
        }
        view.setOnClickListener {
            playbackViewModel.onRootViewClick()
        }
        view.chatContainer.setCallOneContainer(view.callOneContainer)
        view.chatContainer.setGestureListener(gestureListener)
        view.chatContainer.setIsPlayback(true)
        val account = AppComponent.contextProvider.get().getAccount()
        view.chatContainer.setCurrentIds(account.userId, account.roomId)
        view.linkMicVideoView.showSurfaceMask(true, object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int) {
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {
            }

            // Returning true lets the TextureView release the SurfaceTexture, so rtcViewModel is
            // cleared first and never keeps a released texture.
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
                rtcViewModel.setSurfaceTexture(null)
                return true
            }

            override fun onSurfaceTextureAvailable(surface: SurfaceTexture?, width: Int, height: Int) {
                rtcViewModel.setSurfaceTexture(surface!!)
            }
        })
        TouchFeedback.apply(view.playSpeedTv)
        //视频区域监听
        view.teacherView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int) {
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {
            }

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
                return true
            }

            override fun onSurfaceTextureAvailable(surface: SurfaceTexture?, width: Int, height: Int) {
                playbackViewModel.setSurfaceTexture(surface!!)
            }
        }
        view.tagSeekBar.setOnSeekBarChangeListener(PlaybackSeekBarListener(view, this@PlaybackFragment))
        // videoTypeView is only made visible when the flag is enabled; otherwise it keeps its
        // layout visibility.
        if (AppComponent.contextProvider.get().getFlag().isEnabled()) {
            view.videoTypeView.visibility = View.VISIBLE
        }

        val titleContentTop: ConstraintLayout = view.titleContentTop
        //显示动画
        val showAnimator = ValueAnimator.ofFloat(0f, 1f)
        // The title starts fully visible; the show animator runs alpha 0→1 and the hide animator
        // 1→0, each over 400 ms.
        titleContentTop.alpha = 1f
        showAnimator
                .apply {
                    addUpdateListener(TitleShowUpdateListener(view, this@PlaybackFragment))
                    addListener(TitleShowAnimatorListener(view, this@PlaybackFragment))
                    duration = 400
                }
        this@PlaybackFragment.showAnimator = showAnimator
        //隐藏动画
        val hideAnimator = ValueAnimator.ofFloat(1f, 0f)
        hideAnimator
                .apply {
                    addUpdateListener(TitleHideUpdateListener(view, this@PlaybackFragment))
                    addListener(TitleHideAnimatorListener(view, this@PlaybackFragment))
                    duration = 400
                }
        this@PlaybackFragment.hideAnimator = hideAnimator

        view.playSpeedTv.setOnClickListener(SpeedClickListener(view, this))
        view.screenshotIv.setOnClickListener(ScreenshotClickListener(view, this))
        view.tagPptIv.setOnClickListener(ProgressScreenshotClickListener(view, this))
        view.tagSeekBar.setTagSeekBarListener(object : TagSeekBar.TagSeekBarListener {
            override fun onTagDeleted(tag: TagData?) {
                // A null tag is ignored. Otherwise the tag is deleted by its id as a one-element
                // array.
                tag ?: return
                EventReporter.report("delete_mark", mapOf("type" to "replay"))
                TagProvider.deleteTags(keshiId, arrayOf(tag.tagId), null)
            }

            override fun onTagSelected(tag: TagData?) {
                // Selecting a tag only pauses playback; the seek happens on onTagPlayRequested.
                playbackViewModel.setPlaying(false)
            }

            override fun onTagPlayRequested(tag: TagData?) {
                tag ?: return
                // playbackStartTime is narrowed to Int for seekTo.
                playbackViewModel.seekTo(tag.playbackStartTime.toInt())
            }
        })
        // The title bar is hidden before the settings panel opens, so the two are not shown
        // together.
        view.playbackSetting.setOnClickListener { hideTitleContainer(); showSettingFragment() }
        view.hideFragmentView.setOnClickListener { hideSettingFragment() }



        view.eyeProtectionAnim.addAnimatorListener(EyeProtectionAnimListener(view))
        view.keynoteView.setKeynoteViewListener(object : KeynoteListener {
            override fun getExtraParams(): Map<String, String> {
                return mapOf("scene" to "playback", "room_id" to playbackViewModel.roomId())
            }

            override fun onFinished(code: String?, slideCount: Long, cacheTime: Long, pageId: Int) {
                super.onFinished(code, slideCount, cacheTime, pageId)
                // The loading view stays until the keynote reports that it has finished loading.
                hideLoadingView()
            }

        })
        initGoldAnimFragment()
        initSettingFragment()
        return view
    }

    fun network4GDialog(callback: NetworkHelper.Callback) {
        // The mobile-network prompt is shown at most once per fragment instance; this flag is
        // never reset here.
        if (isNetworkChangedShow) {
            return
        }
        isNetworkChangedShow = true
        // A null isPlaying value counts as not playing, so pause is only called when playback is
        // known to be running.
        if (playbackViewModel.isPlaying().value == true) {
            playbackViewModel.pause()
        }
        val dialog = CommonDialog()
        // The dialog cannot be cancelled, so the user must either leave or agree to play on mobile
        // data.
        dialog.setCancelable(false)
        dialog.setTitle("正在使用移动网络，是否继续播放？")
        dialog.setLeftBtnText("暂不播放")
        dialog.setRightBtnText("继续播放")
        dialog.setOnClickAdapter(object : CommonDialog.OnClickAdapter() {
            override fun onLeftBtnClick() {
                activity!!.finish()
            }

            override fun onRightBtnClick() {
                // Unregistering the callback before playing stops further network-change prompts.
                // dismissAllowingStateLoss avoids a crash if the fragment state was already saved.
                NetworkHelper.unregister(callback)
                playbackViewModel.play()
                dialog.dismissAllowingStateLoss()
            }
        })
        if (!dialog.isAdded) {
            dialog.show(childFragmentManager)
        }


    }

    class EyeProtectionAnimListener(private val view: View) : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) {
        }

        /**
         * Only the end of the animation hides the view; a cancel leaves it visible.
         */
        override fun onAnimationEnd(animation: Animator?) {
            view.eyeProtectionAnim.visibility = View.GONE
        }

        override fun onAnimationCancel(animation: Animator?) {
        }

        override fun onAnimationStart(animation: Animator?) {
        }
    }
}
