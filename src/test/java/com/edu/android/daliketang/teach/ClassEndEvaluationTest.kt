package com.edu.android.daliketang.teach

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.bytedance.sdk.account.impl.LocalAccountService
import com.edu.android.base.comment.widget.ClassFinishCommentDialog
import com.edu.android.daliketang.app.EduApplication
import com.edu.android.daliketang.awaitShown
import com.edu.android.daliketang.startWithPrivacyAccepted
import com.edu.classroom.teach.StudentHalfLiveViewModel
import com.edu.stubserver.BackendServer
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.TimeUnit

/**
 * Join a live class, its end: once the class has ended, the classroom fetches the lesson's end-of-class
 * evaluation, and leaving the room (back twice) shows it instead of closing the screen. The app's start sets the
 * classroom up once per process, so this runs in a process of its own. The fetches wait a random spread first (0 with
 * the default settings); a thread that sets off a wait of 0 is slow here to get its task back, as on a loaded machine,
 * which must not cut off the fetch that the wait's end runs.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = EduApplication::class)
class ClassEndEvaluationTest {
    @After
    fun tearDown() {
        RxJavaPlugins.setComputationSchedulerHandler(null)
        BackendServer.stop()
    }

    @Test
    fun leavingAnEndedClassShowsItsEvaluation() {
        RxJavaPlugins.setComputationSchedulerHandler { SlowHandBack(it) }
        startWithPrivacyAccepted("/classend/backend")
        LocalAccountService.get().signInByCarrier("13800000000")
        val classroom = Robolectric.buildActivity(ClassRoomActivity::class.java,
            Intent(ApplicationProvider.getApplicationContext(), ClassRoomActivity::class.java)
                .putExtra("room_id", "49").putExtra("keci_id", "k-2").putExtra("keshi_id", "s-1")).setup().get()
        val room = { classroom.supportFragmentManager.findFragmentByTag("classroom_fragment") }
        awaitShown { BackendServer.requests("classroom/room/v1/enter_room").isNotEmpty() && room()?.isResumed == true }

        // the class ends (the room's complete-room award sets its flag): the classroom fetches the evaluation, which
        // it then offers to show on leaving
        ViewModelProvider(room()!!).get(StudentHalfLiveViewModel::class.java).completeRoomFlag.value = true
        awaitShown { classroom.canShowEvaluationPopup(true) }
        classroom.onBackPressed()
        classroom.onBackPressed()

        awaitShown { (ShadowDialog.getLatestDialog() as? ClassFinishCommentDialog)?.isShowing == true }
        assertFalse(classroom.isFinishing)
    }
}

private class SlowHandBack(private val scheduler: Scheduler) : Scheduler() {
    override fun createWorker() = scheduler.createWorker()

    override fun scheduleDirect(run: Runnable, delay: Long, unit: TimeUnit): Disposable =
        scheduler.scheduleDirect(run, delay, unit).also { if (delay == 0L) Thread.sleep(3) }
}
