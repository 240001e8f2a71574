package com.edu.classroom.teach.playback

import android.animation.ValueAnimator
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.edu.android.daliketang.R
import com.edu.classroom.base.BuilderProvider
import com.edu.classroom.base.ui.widget.ClassRoomLayout
import com.edu.classroom.base.ui.widget.CommonDialog
import com.edu.classroom.follow.api.FollowLog
import com.edu.classroom.follow.ui.AudioFollowFragment
import com.edu.classroom.follow.ui.di.FollowOwner
import com.edu.classroom.follow.ui.di.FollowerComponent
import com.edu.classroom.gold.ui.GoldAnimFragment
import com.edu.classroom.quiz.ui.widget.AbsQuizView
import com.edu.classroom.signin.di.SignInComponent
import com.edu.classroom.signin.di.SignInOwner
import com.edu.classroom.signin.ui.SignInFragment
import com.edu.classroom.teach.api.model.FollowData
import com.edu.classroom.teach.di.PlaybackComponent
import com.edu.classroom.teach.playback.viewmodel.ChatViewModel
import com.edu.classroom.teach.playback.viewmodel.ClassVideoViewModel
import com.edu.classroom.teach.playback.viewmodel.DoodleViewModel
import com.edu.classroom.teach.playback.viewmodel.PlaybackGameViewModel
import com.edu.classroom.teach.utils.DoubleBackPressChecker
import com.edu.classroom.teach.widget.LiveCoverView
import com.edu.classroom.teach.widget.VolumeBarView
import kotlin.Lazy

class PlaybackFragment : Fragment(), BuilderProvider, FollowOwner, SignInOwner {
    private lateinit var quizView: Lazy<AbsQuizView>

    private lateinit var showAnimator: ValueAnimator
    private lateinit var hideAnimator: ValueAnimator

    private var unfinishedDialog: CommonDialog

    internal var titleAnimateRunning = false

    /**
     * A missing argument yields an empty string instead of null.
     */
    private val keciId: String by lazy { requireArguments().getString("keci_id", "") }
    private val bankeId: String by lazy { requireArguments().getString("banke_id", "") }
    private val enterFrom: String by lazy { requireArguments().getString("enter_from", "") }
    private lateinit var playbackComponent: PlaybackComponent

    internal val gameViewModel: PlaybackGameViewModel by viewModels()
    private val chatViewModel: ChatViewModel by viewModels()
    private val doodleViewModel: DoodleViewModel by viewModels()
    private val classVideoModel: ClassVideoViewModel by viewModels()

    private val doubleBackPressChecker: DoubleBackPressChecker by lazy { DoubleBackPressChecker() }

    private val gestureListener: GestureDetector.OnGestureListener

    private val callback: AudioFollowFragment.Callback

    private val signinListener: SignInFragment.SignInListener

    private fun onKeyDown(keyCode: Int): Boolean {
        // 判断是否为音量调节键
        if (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_VOLUME_UP) {
            // Returning false lets every other key fall through to default handling. Only the two
            // volume keys are consumed.
            return false
        }
        //校正音量布局层级
        if (requireView().findViewById<ConstraintLayout>(R.id.floatingViewContainerTop).visibility == View.VISIBLE) {
            // Keep the volume bar drawn above the floating top container. With children [bar, A,
            // container], the bar is at 0 and the container at 2. Removing the bar shifts the
            // container to 1, so inserting at 1 + 1 gives [A, container, bar].
            if (requireView().findViewById<ClassRoomLayout>(R.id.rootView).indexOfChild(requireView().findViewById(R.id.volumeBarView))
                    < requireView().findViewById<ClassRoomLayout>(R.id.rootView).indexOfChild(requireView().findViewById(R.id.floatingViewContainerTop))) {
                requireView().findViewById<ClassRoomLayout>(R.id.rootView).removeView(requireView().findViewById(R.id.volumeBarView))
                requireView().findViewById<ClassRoomLayout>(R.id.rootView).addView(requireView().findViewById(R.id.volumeBarView), requireView().findViewById<ClassRoomLayout>(R.id.rootView).indexOfChild(requireView().findViewById(R.id.floatingViewContainerTop)) + 1)
            }
            //调节音量时标题栏半透明
            with(requireView().findViewById<ConstraintLayout>(R.id.titleContentTop)) {
                alpha = 0.5f
            }
        } else if (requireView().findViewById<ClassRoomLayout>(R.id.rootView).indexOfChild(requireView().findViewById(R.id.volumeBarView))
                > requireView().findViewById<ClassRoomLayout>(R.id.rootView).indexOfChild(requireView().findViewById(R.id.floatingViewContainerTop))) {
            requireView().findViewById<ClassRoomLayout>(R.id.rootView).removeView(requireView().findViewById(R.id.volumeBarView))
            requireView().findViewById<ClassRoomLayout>(R.id.rootView).addView(requireView().findViewById(R.id.volumeBarView), requireView().findViewById<ClassRoomLayout>(R.id.rootView).indexOfChild(requireView().findViewById(R.id.floatingViewContainerTop)) - 1)
        }
        with(requireView().findViewById<VolumeBarView>(R.id.volumeBarView)) {
            showVolume(keyCode)
        }
        return true
    }

    override fun getBuilder(): SignInComponent.Builder {
        // This throws if playbackComponent has not been assigned yet, because it is lateinit.
        return playbackComponent.getBuilder()
    }

    override fun get(): FollowerComponent.Builder {
        return playbackComponent.get()
    }

    private fun showTitleContainer() {
        // Skip when an animation is running or either floating container is already visible. This
        // keeps one show animation from starting on top of another.
        if (titleAnimateRunning || requireView().findViewById<ConstraintLayout>(R.id.floatingViewContainerTop).visibility == View.VISIBLE
                || requireView().findViewById<ConstraintLayout>(R.id.floatingViewContainerBottom).visibility == View.VISIBLE) return
        showAnimator.start()
    }

    private fun hideTitleContainer() {
        // Hide only when both containers are visible and no animation is running, so a half-shown
        // state is never animated away.
        if (titleAnimateRunning || requireView().findViewById<ConstraintLayout>(R.id.floatingViewContainerTop).visibility != View.VISIBLE
                || requireView().findViewById<ConstraintLayout>(R.id.floatingViewContainerBottom).visibility != View.VISIBLE) return
        hideAnimator.start()
    }

    private fun hideFollowAudioView() {
        val followFragment =
                childFragmentManager.findFragmentByTag("follow_fragment")
        if (followFragment != null) {
            // The removal runs synchronously, so a lookup by this tag right after returns null.
            childFragmentManager.beginTransaction().remove(followFragment)
                    .commitNowAllowingStateLoss()
        }
    }

    private fun endFollowAudio() {
        val followFragment =
                childFragmentManager.findFragmentByTag("follow_fragment")
        if (followFragment != null) {
            (followFragment as AudioFollowFragment).onReceiveFsmFollowMsg(1, null)
        }
    }

    private fun showFollowAudioView(
            keyCode: Int, followData: FollowData, pageId: String, coursewareId: String,
            roomId: String, showControl: Boolean
    ) {

        FollowLog.dClient("show follow view in Playback, pageId is $pageId , coursewareId is $coursewareId ,roomid is $roomId")
        val followFragment: AudioFollowFragment =
                AudioFollowFragment.newInstance(roomId, pageId, true, keshiId, "", coursewareId,
                        showControl = showControl)
        // The callback is set before the transaction, so it is in place once the fragment is
        // added.
        followFragment.setCallback(callback)
        childFragmentManager.beginTransaction()
                .replace(
                        R.id.audioFollowContainer,
                        followFragment,
                        "follow_fragment"
                )
                .commitNowAllowingStateLoss()
        // The commitNow above attaches the fragment synchronously, so it is in the manager before
        // it receives the first message.
        followFragment.onReceiveFsmFollowMsg(keyCode, followData)
    }

    private fun initGoldAnimFragment() {
        val fm = childFragmentManager
        var goldFragment = fm.findFragmentByTag("gold_anim_fragment")
        // 清理掉旧的fragment，在此创建新的fragment
        if (goldFragment != null) {
            // Both transactions are queued asynchronously and run in order, so the old fragment is
            // removed before the new one is added under the same tag.
            fm.beginTransaction()
                    .remove(goldFragment)
                    .commitAllowingStateLoss()
        }
        goldFragment = GoldAnimFragment()
        fm.beginTransaction()
                .add(R.id.goldAnimContainer, goldFragment, "gold_anim_fragment")
                .commitAllowingStateLoss()
    }

    private fun showSigninView(pageId: String) {
        val signinFragment =
                childFragmentManager.findFragmentByTag("signin_fragment")
        // Any previous sign-in fragment is dropped first, so only one listens at a time.
        if (signinFragment != null) {
            childFragmentManager
                    .beginTransaction()
                    .remove(signinFragment)
                    .commitNowAllowingStateLoss()
        }


        val fragment = SignInFragment.newInstance(pageId, true, "")
        // Both listeners are attached before the fragment is committed.
        fragment.setSignInListener(signinListener)
        fragment.setGestureListener(gestureListener)
        childFragmentManager
                .beginTransaction()
                .replace(R.id.signin_frame, fragment, "signin_fragment")
                .commitNowAllowingStateLoss()
    }

    private fun dismissUnfinishedDialog() {
        // The AllowingStateLoss variant still dismisses after the host's state has been saved.
        if (unfinishedDialog.isShowing) {
            unfinishedDialog.dismissAllowingStateLoss()
        }
    }

    private fun unfinishedQuizAlert() {
        // Returning early keeps a second click from rebuilding the dialog's texts and handlers
        // while it is on screen.
        if (unfinishedDialog.isShowing) {
            return
        }
        with(unfinishedDialog) {
            setTitle(this@PlaybackFragment.getString(R.string.quiz_unfinished_tips))
            setRightBtnText(this@PlaybackFragment.getString(R.string.quiz_unfinished_confirm))
            setLeftBtnText(this@PlaybackFragment.getString(R.string.quiz_unfinished_cancel))
            setOnClickAdapter(object : CommonDialog.OnClickAdapter() {
                override fun onLeftClick() {
                    unfinishedDialog.dismissAllowingStateLoss()
                }

                override fun onRightClick() {
                    unfinishedDialog.dismissAllowingStateLoss()
                    // The dismiss runs first, then the quiz is submitted. The first use of
                    // quizView here creates the lazy view.
                    quizView.value.autoSubmit()
                }
            })
        }

        // Showing a dialog fragment that is already added would fail, so show is called only when
        // it is detached.
        if (!unfinishedDialog.isAdded) {
            unfinishedDialog.show(childFragmentManager, "unfinishedDialog")
        }
    }

    private fun updateTeacherStatus(teacherOnline: Boolean, hasCover: Boolean) {
        // The cover is visible only when updateCoverStatus returns true, and GONE otherwise, so it
        // takes no layout space.
        if (requireView().findViewById<LiveCoverView>(R.id.status_container).updateCoverStatus(
                        teacherOnline,
                        hasCover
                )
        ) {
            requireView().findViewById<LiveCoverView>(R.id.status_container).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LiveCoverView>(R.id.status_container).visibility = View.GONE
        }
    }
}
