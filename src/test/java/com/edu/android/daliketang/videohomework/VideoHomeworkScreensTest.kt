package com.edu.android.daliketang.videohomework

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.airbnb.lottie.LottieAnimationView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.edu.android.daliketang.R
import com.edu.android.daliketang.app.EduApplication
import com.edu.android.daliketang.videohomework.question.viewmodel.VideoFeedsViewModel
import com.edu.android.daliketang.videohomework.widget.VideoFeedPlayView
import com.edu.android.daliketang.videoplayer.entity.PlayState
import com.edu.android.exam.api.VideoHwInfo
import com.edu.stubserver.BackendServer
import com.facebook.drawee.view.SimpleDraweeView
import org.junit.After
import com.edu.classroom.assertApart
import com.edu.classroom.views
import com.edu.classroom.windowRect
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Video homework, browse and like, as the program joins it: the question page (injected by the app graph)
 * lists the class's videos from the backend; a like on a video's card posts the like and counts it, and a tap on the
 * video opens the feed at it, whose current page shows his liked video and takes the like back, and plays the video
 * as it shows (a tap pauses it, the play icon plays it again); a like again is posted and counted, plays its
 * animation, and the feed plays at the speed chosen. Back on the page, the question row's record button opens the
 * record screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = EduApplication::class)
class VideoHomeworkScreensTest {
    @After
    fun tearDown() {
        BackendServer.stop()
    }

    @Test
    fun questionPageListsLikesAndOpensTheFeed() {
        val content = openQuestionPageSignedIn(0)
        await("the album") { content.window.decorView.find("Ben") != null }
        // the title bar (back, the title, the recording's tips) stands over the list; the bottom record bar stays hidden
        // while the list's question row shows its own record button
        val title = content.findViewById<View>(R.id.tvTitle)
        assertApart(content.findViewById(R.id.btnBack), title, content.findViewById(R.id.btnRight))
        assertTrue(content.findViewById<View>(R.id.refreshLayout).top >= title.bottom)
        assertFalse(content.findViewById<View>(R.id.bottomStartRecordLayout).isShown)
        assertEquals(listOf(content.getString(R.string.video_hw_start_record)), views(content.findViewById(R.id.refreshLayout), TextView::class.java)
            .filter { it.id == R.id.tvStartRecord }.map { it.text.toString() })
        // the question's title and words stand in from the list's edge
        val listLeft = windowRect(content.findViewById(R.id.refreshLayout)).left
        assertTrue(listOf(R.id.tvQuestionTitle, R.id.questionContent).all { windowRect(content.findViewById(it)).left > listLeft })
        // the loaded page shows no error, so no retry button either
        assertFalse(content.findViewById<View>(R.id.errorBtn).isShown)
        // the album ends with its footer: no more videos
        val list = content.findViewById<RecyclerView>(R.id.recyclerView)
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        shadowOf(Looper.getMainLooper()).idle()
        val noMore = content.window.decorView.find("No more videos")
        assertTrue(noMore?.isShown == true)
        // it stands amid the list's width
        assertTrue(Math.abs(windowRect(noMore!!).centerX() - windowRect(list).centerX()) <= 1)
        list.scrollToPosition(0)
        shadowOf(Looper.getMainLooper()).idle()

        // a like on Ben's card posts his video work's like and counts it on the card at once
        val ben = content.window.decorView.find("Ben")!!.parent as View
        // the album's row holds the two cards side by side, each its cover with its author below
        val row = (ben.parent as ViewGroup).let { r -> (0 until r.childCount).map { r.getChildAt(it) } }
        assertApart(*row.toTypedArray())
        assertEquals(1, row.map { it.top }.distinct().size)
        assertApart(ben.findViewById(R.id.videoCover), ben.findViewById(R.id.userAvatar))
        // his picture not given, his place shows the avatar placeholder
        assertTrue(ben.findViewById<SimpleDraweeView>(R.id.userAvatar).hierarchy.hasPlaceholderImage())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // past the click interval of earlier taps
        val cardHeight = ben.height
        ben.findViewById<View>(R.id.likeImg).performClick()
        await("the like") { BackendServer.requests("/ev/mine/v1/like_video_work/").isNotEmpty() }
        assertEquals("vw-2", BackendServer.requests("/ev/mine/v1/like_video_work/").single().fields["v_work_id"])
        assertEquals("1", ben.findViewById<TextView>(R.id.likeCount).text.toString())

        // a finger's tap on his video's cover (on his card, below the screen's fold) opens the feed at it, over the same two videos
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // the like's big heart shows only while it plays: once it has played, the card stands as it stood
        assertEquals(cardHeight, ben.height)
        tap(ben, ben.findViewById(R.id.videoCover))
        val feedIntent = shadowOf(content).nextStartedActivity
        assertEquals("v-2", feedIntent.getStringExtra("video_id"))
        val feeds = Robolectric.buildActivity(VideoHomeworkFeedsActivity::class.java, feedIntent).setup().get()
        val pager = feeds.findViewById<ViewPager>(R.id.viewPager)
        await("the feed") { pager.adapter?.count == 2 }
        assertEquals(1, pager.currentItem)
        // the close and more buttons stand at the feed's top corners
        val close = feeds.findViewById<View>(R.id.closeBtn)
        val more = feeds.findViewById<View>(R.id.moreBtn)
        assertTrue(close.top == more.top && close.right < more.left)

        // its current page is Ben's video, liked from his card: a finger's tap on the feed's like, over the video, takes
        // the like back
        await("the page") { feeds.supportFragmentManager.fragments.any { it is VideoPlayFragment && it.isMenuVisible } }
        val page = feeds.supportFragmentManager.fragments.filterIsInstance<VideoPlayFragment>().single { it.isMenuVisible }
        assertEquals("v-2", page.requireArguments().getParcelable<VideoHwInfo>("data")!!.videoId)
        assertEquals("Ben", page.requireView().findViewById<TextView>(R.id.userName).text.toString())
        assertEquals("1", page.requireView().findViewById<TextView>(R.id.likeCount).text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // the like's heart and burst play in the like's own frame, over it, apart from the count
        val like = page.requireView().findViewById<View>(R.id.likeImg)
        assertTrue(listOf(R.id.fakeLikeImg, R.id.likeLottie).all { page.requireView().findViewById<View>(it).parent === like.parent })
        assertApart(like.parent as View, page.requireView().findViewById(R.id.likeCount))
        tap(feeds.window.decorView, like)
        await("the feed's cancel") { BackendServer.requests("/ev/mine/v1/cancel_like_video_work/").isNotEmpty() }
        assertEquals("vw-2", BackendServer.requests("/ev/mine/v1/cancel_like_video_work/").single().fields["v_work_id"])

        // the current page's video plays as it shows, with its sound (the player's isMuted reads the engine's mute);
        // a tap on the video pauses it and shows the play icon, which plays it again
        val player = page.requireView().findViewById<VideoFeedPlayView>(R.id.feedPlayer)
        val playIcon = page.requireView().findViewById<View>(R.id.playIcon)
        await("the video playing") { player.playState == PlayState.PLAYING }
        assertEquals(listOf(View.GONE, false), listOf(playIcon.visibility, player.isMuted))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        player.performClick()
        await("the video paused") { player.playState == PlayState.PAUSE }
        assertTrue(playIcon.isShown && (playIcon as ImageView).drawable != null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        tap(feeds.window.decorView, playIcon)
        await("the video playing again") { player.playState == PlayState.PLAYING }
        assertEquals(View.GONE, playIcon.visibility)

        // a like again on the feed posts the like, counts it and plays the like's animation, which then goes
        val likeAnimation = page.requireView().findViewById<LottieAnimationView>(R.id.likeLottie)
        assertEquals(View.GONE, likeAnimation.visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        page.requireView().findViewById<View>(R.id.likeImg).performClick()
        assertTrue(likeAnimation.isShown && likeAnimation.isAnimating)
        await("the like's animation gone") { likeAnimation.visibility == View.GONE }
        await("the feed's like") { BackendServer.requests("/ev/mine/v1/like_video_work/").size == 2 }
        assertEquals("vw-2", BackendServer.requests("/ev/mine/v1/like_video_work/").last().fields["v_work_id"])
        assertEquals("1", page.requireView().findViewById<TextView>(R.id.likeCount).text.toString())

        // the page's speed button opens the speed choice at the normal speed; 1.5x plays the feed at 1.5
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        page.requireView().findViewById<View>(R.id.speed).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val speeds = ShadowDialog.getLatestDialog().findViewById<RadioGroup>(R.id.statusRadioGroup)
        assertEquals(R.id.speed4, speeds.checkedRadioButtonId)
        speeds.findViewById<View>(R.id.speed2).performClick()
        assertEquals(1.5f, ViewModelProviders.of(feeds).get(VideoFeedsViewModel::class.java).progress.value)

        // the card over the video, the question's title and the class's submissions, leads back to the question
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val card = page.requireView().findViewById<View>(R.id.videoInfoCard)
        // it stands at the video's foot, apart from the feed's buttons at its top: its panel, the title over the avatars
        // and count, with the record button beside it
        assertEquals(page.requireView().height, card.bottom)
        assertApart(card.findViewById(R.id.tvTitle), card.findViewById(R.id.userAvatar1), card.findViewById(R.id.tvSubmitCount))
        // the submitters' pictures, none loaded, show the avatar placeholder
        assertTrue(card.findViewById<SimpleDraweeView>(R.id.userAvatar1).hierarchy.hasPlaceholderImage())
        val record = card.findViewById<View>(R.id.btnStartRecord)
        assertTrue(record.isShown && record.left >= card.findViewById<View>(R.id.wholePanel).right)
        tap(feeds.window.decorView, card.findViewById(R.id.tvTitle))
        assertTrue(feeds.isFinishing)

        // the question row's record button (camera and microphone allowed) enters the exam and opens the record screen
        shadowOf(content.application).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        content.findViewById<RecyclerView>(R.id.recyclerView).findViewById<View>(R.id.startRecordBtn).performClick()
        val started = mutableListOf<Intent>()
        await("the record screen") {
            started.addAll(generateSequence { shadowOf(content).nextStartedActivity })
            started.any { it.component?.className == VideoHomeworkRecordActivity::class.java.name && it.getStringExtra("exam_data_id") != null }
        }
    }
}
