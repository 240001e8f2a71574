package com.edu.android.daliketang.mycourse

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import com.edu.android.common.api.TestNetworkProvider
import com.edu.android.common.dialog.CommonDialog
import com.edu.android.daliketang.di.RetrofitProviderTest
import com.edu.android.daliketang.mycourse.adapter.QualityDetailAdapter
import com.edu.android.daliketang.mycourse.watchtrack.WatchTracker
import com.edu.android.daliketang.videoplayer.control.smallvideo.BottomControlView
import com.edu.android.daliketang.videoplayer.control.smallvideo.VideoPlayView
import com.edu.android.daliketang.videoplayer.entity.PlayState
import com.edu.android.daliketang.videoplayer.R as VR
import com.edu.android.daliketang.videoplayer.control.overlay.ControlLockOverlayView
import com.edu.android.daliketang.videoplayer.control.overlay.CompleteView
import com.edu.android.daliketang.videoplayer.facade.VideoControlLayout
import com.edu.android.exam.ExamPaperLoadTest
import com.edu.classroom.assertApart
import com.edu.classroom.views
import com.edu.classroom.windowRect
import com.edu.stubserver.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * Quality lesson player: the enrichment class screen loads the class's lessons from the backend, lists
 * them, and plays the chosen lesson's first class, opening its watch session with the backend. The lesson's
 * router opens that player. The lesson's video plays, and the player bar's button pauses it; the top bar's back button
 * hides with the bar, and the volume bar shows only while the volume changes; out of full screen the small player's bar
 * lays its controls out in a row along the player's foot.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RetrofitProviderTest.AttachedApplication::class)
class QualityDetailTest {
    @After
    fun tearDown() {
        BackendServer.stop()
        ExamPaperLoadTest.App.clearInstance()
    }

    @Test
    fun screenPlaysTheChosenLesson() {
        TestNetworkProvider.startBackend(MyCourseBackend.data())
        val intent = Intent().putExtra("banke_id", "b-7").putExtra("keci_id", "kc-1")
        val controller = Robolectric.buildActivity(QualityDetailActivity::class.java, intent).setup()
        val activity = controller.get()
        TestNetworkProvider.idleUntil { activity.supportFragmentManager.fragments.any { it is CommonDialog } }
        // on mobile data the screen asks first; playing on goes through the dialog's right button
        // (its two buttons shown, without the single button or the close button)
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<CommonDialog>().single().requireView()
        assertEquals(listOf(true, false, false), listOf(R.id.right_btn_textview, R.id.single_btn_textview, R.id.closeImage).map { dialog.findViewById<View>(it).isShown })
        // the prompt's title stands above its two buttons, which stand side by side
        val (title, left, right) = listOf(R.id.title_textview, R.id.left_btn_textview, R.id.right_btn_textview).map { windowRect(dialog.findViewById(it)) }
        assertTrue(title.top < left.top && left.top == right.top && left.left < right.left)
        dialog.findViewById<View>(R.id.right_btn_textview).performClick()
        TestNetworkProvider.idleUntil { BackendServer.requests("/ev/mine/v1/watch_data_report/").isNotEmpty() }

        assertEquals("Drawing club", activity.findViewById<TextView>(R.id.bankeTitleView).text.toString())
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.courseListView).adapter!!.itemCount)
        // the title, the like and share and the lesson list, which has a height of its own, stand below the player
        assertApart(activity.findViewById(R.id.videoPlayerView), activity.findViewById(R.id.bankeTitleView), activity.findViewById(R.id.zanImgView),
            activity.findViewById(R.id.shareView), activity.findViewById(R.id.courseListView))
        // a lesson's row shows its title beside its cover, not under it
        val list = activity.findViewById<RecyclerView>(R.id.courseListView)
        val row = (list.adapter as QualityDetailAdapter).let { it.createViewHolder(list, 0).also { holder -> it.bindViewHolder(holder, 0) } }.itemView
        row.measure(View.MeasureSpec.makeMeasureSpec(activity.window.decorView.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        row.layout(0, 0, row.measuredWidth, row.measuredHeight)
        val cover = row.findViewById<View>(R.id.imageView)
        assertTrue(row.findViewById<View>(R.id.titleView).left >= cover.right && cover.width > cover.height)
        val sent = BackendServer.requests("/ev/mine/v1/watch_data_report/").first().fields
        assertEquals(listOf("1", "b-7", "kc-1", "ks-1"), listOf(sent["event_type"], sent["banke_id"], sent["keci_id"], sent["keshi_id"]))
        assertEquals("b-7", BackendServer.requests("/ev/mine/v1/suyang_video_list/").first().fields["banke_id"])

        // the lesson's video plays (its bar shows the pause icon); the bar's button pauses it and shows the play icon
        val player = activity.findViewById<VideoPlayView>(R.id.videoPlayerView)
        val button = activity.window.decorView.findViewById<ImageView>(VR.id.play_icon)
        TestNetworkProvider.idleUntil { player.playState == PlayState.PLAYING && player.currentPosition > 0 }
        assertEquals(VR.drawable.course_ic_pause_24, shadowOf(button.drawable).createdFromResId)
        button.performClick()
        TestNetworkProvider.idleUntil { player.playState == PlayState.PAUSE }
        assertEquals(VR.drawable.course_ic_play, shadowOf(button.drawable).createdFromResId)
        // the lesson's end-of-video layers are given no title, so they show none
        assertTrue(views(activity.window.decorView, CompleteView::class.java).none { it.findViewById<View>(VR.id.title).visibility == View.VISIBLE })
        // the bar's play time reads on the player's black
        assertTrue(ColorUtils.calculateContrast(activity.window.decorView.findViewById<TextView>(VR.id.play_time).currentTextColor, Color.BLACK) > 3)
        // the top bar's back button and title show and hide with the bar; the volume bar shows only while the user
        // changes the volume
        val top = views(activity.window.decorView, ControlLockOverlayView::class.java).single()
        assertEquals(top.findViewById<View>(VR.id.top_container).isShown, top.findViewById<View>(VR.id.back).isShown)
        top.hideTopBar()
        assertFalse(top.findViewById<View>(VR.id.back).isShown)
        assertFalse(activity.window.decorView.findViewById<View>(VR.id.volume_progress).isShown)
        // out of the full screen the lesson opened in, the small player's bar, once shown, runs along the player's foot:
        // the play button, the play time, the seek bar, the length and the full-screen button in one row
        player.exitFullScreen()
        views(activity.window.decorView, VideoControlLayout::class.java).single().showControls()
        val bar = views(activity.window.decorView, BottomControlView::class.java).single()
        shadowOf(Looper.getMainLooper()).idle()
        val controls = listOf(VR.id.play_icon, VR.id.play_time, VR.id.seek, VR.id.total_time, VR.id.play_full).map { windowRect(bar.findViewById(it)) }
        assertTrue(controls.toString(), controls.zipWithNext().all { (a, b) -> a.right <= b.left && a.centerY() == b.centerY() } &&
            controls.all { windowRect(player).contains(it) } && windowRect(bar).bottom == windowRect(player).bottom)
        // the length is the one the lesson's video model gives (125 s)
        assertEquals("02:05", bar.findViewById<TextView>(VR.id.total_time).text.toString())
        // full screen turns the screen to landscape; the same screen takes the turn and hides its bottom bar
        player.enterFullScreen()
        controller.configurationChange(Configuration(activity.resources.configuration).apply { orientation = Configuration.ORIENTATION_LANDSCAPE })
        assertSame(activity, controller.get())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.bottomLayout).visibility)
    }

    /** Each watch record of a lesson played on counts only the time since the record before it */
    @Test
    fun watchRecordsCountEachStretchOnce() {
        WatchTracker.reset()
        WatchTracker.setPositionProvider(null)
        WatchTracker.setPlayState(PlayState.PLAYING)
        repeat(2) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            WatchTracker.playStateListener.onProgressChanged(0)
        }
        assertEquals(listOf(1000, 1000), WatchTracker.watchRecords.map { it.stay_duration })
        WatchTracker.reset()
    }

    /** The enrichment lesson's route (//course/quality/router) goes on, on mobile data, to the lesson's player in portrait and closes */
    @Test
    fun routerOpensThePlayerInPortraitOnMobileData() {
        TestNetworkProvider.startBackend(MyCourseBackend.data())
        val intent = Intent().putExtra("banke_id", "b-7").putExtra("keci_id", "kc-1")
        val router = Robolectric.buildActivity(SuyangRouterActivity::class.java, intent).setup().get()

        val player = shadowOf(router).nextStartedActivity
        assertEquals(QualityDetailActivity::class.java.name, player.component!!.className)
        assertEquals(listOf("b-7", "kc-1", "portrait"),
            listOf(player.getStringExtra("banke_id"), player.getStringExtra("keci_id"), player.getStringExtra("orientation")))
        assertTrue(router.isFinishing)
        assertTrue(BackendServer.requests("/ev/mine/v1/suyang_video_list/").isEmpty())
    }
}
