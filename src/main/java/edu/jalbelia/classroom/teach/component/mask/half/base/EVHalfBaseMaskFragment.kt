/*
 * Half-screen mask fragment that wires injected classroom managers into a RightBoardHideController
 * and slides right-menu fragments in and out. After the view is created, the controller is started
 * with a callback to checkHideFragment. A requested menu type is first looked up by tag and shown
 * again, and only otherwise built from getClassroomFragmentMap and added. In both cases the title
 * container is hidden. onStop reports eye-shield time in whole seconds when eye protection is on.
 */
package edu.jalbelia.classroom.teach.component.mask.half.base

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.edu.android.daliketang.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.jalbelia.classroom.base.ui.eye.protection.EyeProtectionHelper
import edu.jalbelia.classroom.base.utils.FragmentUtils
import edu.jalbelia.classroom.classgame.api.ClassGameManager
import edu.jalbelia.classroom.follow.manager.FollowManager
import edu.jalbelia.classroom.quiz.api.QuizManager
import edu.jalbelia.classroom.room.RoomManager
import edu.jalbelia.classroom.teach.component.mask.BaseMaskFragment
import edu.jalbelia.classroom.teach.component.mask.RightBoardHideController
import javax.inject.Inject

abstract class EVHalfBaseMaskFragment : BaseMaskFragment() {

    /**
     * These lateinit managers must be injected before onViewCreated, because
     * initRightBoardHideController reads them and would throw if they were unset.
     */
    @Inject
    lateinit var followManager: FollowManager
    @Inject
    lateinit var gameManager: ClassGameManager
    @Inject
    lateinit var quizManager: QuizManager
    @Inject
    lateinit var roomManager: RoomManager

    override fun onViewCreated(view: View, bundle: Bundle?) {
        if (PatchProxy.proxy(arrayOf(view, bundle), this, changeQuickRedirect, false, 31563).isSupported) {
            return
        }
        super.onViewCreated(view, bundle)

        initRightBoardHideController()
    }

    private fun initRightBoardHideController() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 31564).isSupported) {
            return
        }
        // The hide callback is set before start(), so it is already registered when the controller
        // begins.
        rightBoardHideController = RightBoardHideController(roomManager,
                followManager, quizManager,
                gameManager).apply {
            setOnHideCallback {
                if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 31572).isSupported) {
                    return@setOnHideCallback
                }
                checkHideFragment()
            }
            start()
        }
    }


    /**
     * mCurFragmentTag is updated even when no fragment exists for the type and nothing is shown.
     * If the manager lookup returns null, nothing happens. An unknown type returns a null factory,
     * so nothing is added.
     */
    override fun showClassroomFragment(type: String) {
        if (PatchProxy.proxy(arrayOf(type), this, changeQuickRedirect, false, 31565).isSupported) {
            return
        }

        FragmentUtils.fragmentManager(this)?.let { manager ->
            mCurFragmentTag = type
            // Reusing a fragment already found by tag avoids adding a second copy to the
            // container. The early return skips the factory path.
            manager.findFragmentByTag(mCurFragmentTag)?.let {
                manager.beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right)
                    .show(it)
                    .commitAllowingStateLoss()
                hideTitleContainerWithoutCheck()
                return
            }
            getClassroomFragmentMap()[type]?.invoke()?.let {
                showRightMenuFragment(manager, it, type)
            }
        }
    }

    /**
     * Chat is hidden before the transaction. commitAllowingStateLoss still commits after state has
     * been saved, but the change may then be lost on restore.
     */
    private fun showRightMenuFragment(manager: FragmentManager, fragment: Fragment, tag: String) {
        if (PatchProxy.proxy(arrayOf(manager, fragment, tag), this, changeQuickRedirect, false, 31566).isSupported) {
            return
        }

        hideChat()
        manager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right)
                .add(R.id.right_menu_container, fragment, tag)
                .commitAllowingStateLoss()
        hideTitleContainerWithoutCheck()
    }

    override fun onStop() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 31567).isSupported) {
            return
        }

        super.onStop()
        // The duration uses integer division, so 2500 ms becomes 2 s. Setting mEyesOpenTime to 0
        // keeps a later onStop from reporting the same span again.
        if(EyeProtectionHelper.isEyeProtectionOn() && mEyesOpenTime > 0){
            val now = SystemClock.elapsedRealtime()
            val duration = (now - mEyesOpenTime) / 1000
            mEyesOpenTime = 0
            onEyeShieldChangeEvent(true, duration)
        }
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 31571).isSupported) {
            return
        }
        super.onDestroyView()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
