/*
 * Base mask for the half-screen classroom views. Once the view exists, it builds a
 * ClassStateObserver over the room, follow, quiz and game services, and routes that observer's
 * finish callback to checkHideFragment. Classroom panels slide in from the right into the right
 * menu container: a fragment already added under the same tag is reused, otherwise one is built
 * from classroomFragmentMap. The settings panel shows the title again on close only when
 * checkHideFragment returns true. onStop reports how long eye protection was on.
 */
package com.edu.classroom.teach.component.mask.half.base

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.eyeprotect.EyeProtectController
import com.edu.classroom.base.utils.LifecycleUtils
import com.edu.classroom.classgame.api.ClassGameService
import com.edu.classroom.follow.control.FollowController
import com.edu.classroom.quiz.api.QuizService2
import com.edu.classroom.room.RoomStore
import com.edu.classroom.teach.component.mask.BaseMaskFragment
import com.edu.classroom.teach.component.mask.ClassStateObserver
import com.edu.classroom.teach.component.settings.half.ui.EVTransparentSettingsFragment
import javax.inject.Inject

abstract class EVHalfBaseMaskFragment : BaseMaskFragment() {

  @Inject
  lateinit var followManager: FollowController

  @Inject
  lateinit var gameManager: ClassGameService

  @Inject
  lateinit var quizManager: QuizService2

  @Inject
  lateinit var roomManager: RoomStore

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The four injected managers are lateinit, so injection must finish before this runs or
    // reading them throws.
    initRightBoardHideController()
  }

  private fun initRightBoardHideController() {
    rightBoardHideController = (
      ClassStateObserver(
        roomManager,
        followManager,
        quizManager,
        gameManager
      ).apply {
        // The finish callback is attached before register is called.
        setOnFinish {
          checkHideFragment()
        }
        register()
      }
    )
  }

  override val alphaShowTarget: List<View>?
    get() = addAlphaShowTarget().buildTargets(ivTagPpt, ivScreenshot)

  override val alphaHideTarget: List<View>?
    get() = addAlphaHideTarget().buildTargets(ivTagPpt, ivScreenshot)

  override fun showClassroomFragment(type: String) {
    val fragmentManager = LifecycleUtils.getChildFragmentManagerSafe(this) ?: return
    // The tag is recorded even when no fragment is then found or built for this type.
    mCurFragmentTag = type
    // Reusing the fragment already added under this tag and returning keeps a second copy from
    // being added.
    fragmentManager.findFragmentByTag(mCurFragmentTag)?.let {
      fragmentManager.beginTransaction()
        .setCustomAnimations(
          R.anim.slide_in_right,
          R.anim.slide_out_right
        )
        .show(it)
        .commitAllowingStateLoss()
      hideTitleContainerWithoutCheck()
      return
    }
    // A type with no factory in classroomFragmentMap shows nothing.
    classroomFragmentMap[type]?.invoke()?.let {
      showRightMenuFragment(fragmentManager, it, type)
    }
  }

  private fun showRightMenuFragment(
    fragmentManager: FragmentManager,
    fragment: Fragment,
    fragmentTag: String
  ) {
    // Chat is hidden only when a new panel is added, not on the reuse path above.
    hideChat()
    fragmentManager.beginTransaction()
      .setCustomAnimations(
        R.anim.slide_in_right,
        R.anim.slide_out_right
      )
      .add(R.id.right_menu_container, fragment, fragmentTag)
      .commitAllowingStateLoss()
    hideTitleContainerWithoutCheck()
  }

  override fun buildSettingFragment(): Fragment {
    return EVTransparentSettingsFragment.newInstance().apply {
      mOnClose = {
        if (checkHideFragment()) {
          showTitleContainerWithoutCheck()
        }
      }
    }
  }

  override fun onStop() {
    super.onStop()

    // A zero mEyesOpenTime means no start is recorded. Example: opened at 10,000 ms and stopped at
    // 75,500 ms gives 65 seconds, after integer division.
    if (EyeProtectController.isEnabled && mEyesOpenTime > 0) {
      val shieldTime = (SystemClock.elapsedRealtime() - mEyesOpenTime) / 1000

      // Clearing the start time first means a later onStop does not report the same span again.
      mEyesOpenTime = 0L
      onEyeShieldChangeEvent(true, shieldTime)
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
