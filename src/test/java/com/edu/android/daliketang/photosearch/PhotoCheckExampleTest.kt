package com.edu.android.daliketang.photosearch

import android.content.Intent
import android.graphics.RectF
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.edu.android.common.prefs.PreferenceStore
import com.edu.android.daliketang.R
import com.edu.android.daliketang.app.EduApplication
import com.edu.android.daliketang.awaitShown
import com.edu.android.daliketang.photosearch.util.getExampleFile
import com.edu.android.daliketang.startWithPrivacyAccepted
import com.edu.classroom.assertApart
import com.edu.classroom.windowRect
import com.edu.android.daliketang.photosearch.widget.NoResultDialog
import com.edu.android.utils.ClickIntervalChecker
import com.edu.stubserver.BackendServer
import com.edu.android.daliketang.photosearch.widget.MarkCoverView
import com.edu.android.questioncard.cardcontainer.MyQuestionCardContainerFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * Photo check: on the camera screen the user takes the example page; it is uploaded with the token the
 * screen fetched, sent for marking as the example, and the result screen counts the right and the wrong items; a tap on
 * a marked item opens the question card, unless the settings switch it off. The result's share page captures its share card into the picture it shares; a page on which nothing is found offers a retake and the supported types.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = EduApplication::class)
class PhotoCheckExampleTest {
    @After
    fun tearDown() = BackendServer.stop()

    @Test
    fun examplePageIsMarkedAndCounted() {
        val main = startWithPrivacyAccepted("/photosearch/example")
        shadowOf(main.application).grantPermissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")

        com.bytedance.router.h.a(main, "//study/photo/submit").a("enter_from", "diamond").a()
        val camera = Robolectric.buildActivity(PhotoSubmitActivity::class.java,
            shadowOf(main).nextStartedActivity).setup().visible().get()
        awaitShown { BackendServer.requests("/ev/mine/v1/get_upload_auth/").isNotEmpty() && getExampleFile().length() > 0 }

        // the live camera shows its own controls (cameraViewGroup) and not the example's (exampleGroup), and the example the reverse
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(R.id.albumButton, R.id.skipExampleButton).map { camera.findViewById<View>(it).visibility })
        // the camera's picture spans the screen above the bar that holds the album, the shutter and the example
        val preview = camera.findViewById<View>(R.id.cameraView)
        assertEquals(preview.rootView.width, preview.width)
        assertApart(preview, *listOf(R.id.albumButton, R.id.takePhotoButton, R.id.exampleButton).map { camera.findViewById<View>(it) }.toTypedArray())
        tap(camera.findViewById(R.id.exampleButton))
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(R.id.albumButton, R.id.skipExampleButton).map { camera.findViewById<View>(it).visibility })
        // beside the shutter a hint tells the user to take the example
        assertEquals(listOf(true, "Tap to take the example"), camera.findViewById<TextView>(R.id.exampleTakePhotoHint).let { listOf(it.isShown, it.text.toString()) })
        // the example's skip, a button of its word, goes back to the live camera; the example is then taken again
        assertEquals("Skip example", camera.findViewById<TextView>(R.id.skipExampleButton).text.toString())
        tap(camera.findViewById(R.id.skipExampleButton))
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(R.id.albumButton, R.id.skipExampleButton).map { camera.findViewById<View>(it).visibility })
        tap(camera.findViewById(R.id.exampleButton))
        tap(camera.findViewById(R.id.takePhotoButton))
        var result: Intent? = null
        awaitShown {
            result = generateSequence { shadowOf(camera).nextStartedActivity }
                .firstOrNull { it.component?.className == PhotoMarkResultActivity::class.java.name } ?: result
            result != null
        }
        val sent = BackendServer.requests("/ev/mine/v1/image_search_question/").single().fields
        assertEquals("true", sent["is_example"])
        assertTrue(sent["image_uri"]!!.startsWith("tos-imagex/"))
        assertTrue(result!!.getBooleanExtra("inMockMode", false))

        val screen = Robolectric.buildActivity(PhotoMarkResultActivity::class.java, result).setup().get()
        assertEquals("2", screen.findViewById<TextView>(R.id.correctCount).text.toString())
        assertEquals("1", screen.findViewById<TextView>(R.id.wrongCount).text.toString())
        // the example's result offers its own retake in place of the retake and share (takePhotoAndShareGroup)
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE),
            listOf(R.id.shareButton, R.id.takePhotoRetry, R.id.takePhotoRetryMock).map { screen.findViewById<View>(it).visibility })
        // the marks are drawn over the photo, which takes the screen's width
        shadowOf(Looper.getMainLooper()).idle()
        val photo = screen.findViewById<View>(R.id.photo)
        val marks = screen.findViewById<View>(R.id.markCoverView)
        assertEquals(screen.findViewById<View>(android.R.id.content).width, photo.width)
        assertEquals(listOf(photo.left, photo.top, photo.width, photo.height), listOf(marks.left, marks.top, marks.width, marks.height))
        // each item's frame is its cut frame's corners scaled to the marks' size (the second: 0.1 to 0.9 across, 0.3 to 0.4 down)
        assertEquals(RectF(marks.width * 0.1f, marks.height * 0.3f, marks.width * 0.9f, marks.height * 0.4f),
            (marks as MarkCoverView).getDisplayItem(1).getFrameRect())
        // the counts stand between the scrolled photo and the example's retake at the bottom
        assertApart(*listOf(R.id.scrollView, R.id.correctCount, R.id.takePhotoRetryMock).map { screen.findViewById<View>(it) }.toTypedArray())
        // the example's hint stands over its first checked item until the first tap on an item
        val hint = screen.findViewById<TextView>(R.id.showCorrectResultHint)
        assertEquals(listOf(true, "Tap to see how it was checked"), listOf(hint.isShown, hint.text.toString()))
        // a tap on a marked item opens the question card on it
        screen.findViewById<MarkCoverView>(R.id.markCoverView).onMarkCoverViewClickListener!!.onItemClick(0)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.supportFragmentManager.fragments.any { it is MyQuestionCardContainerFragment && it.isAdded })
        assertEquals(false, hint.isShown)
        // the settings server's question card switch off (question_card_show 0, as the settings fetch stores it): a tap
        // keeps the card shut and says so in the app's toast
        PreferenceStore.getSettingPrefs(main).edit().putInt("question_card_show", 0).commit()
        val cardOff = Robolectric.buildActivity(PhotoMarkResultActivity::class.java, result).setup().get()
        cardOff.findViewById<MarkCoverView>(R.id.markCoverView).onMarkCoverViewClickListener!!.onItemClick(0)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(cardOff.supportFragmentManager.fragments.none { it is MyQuestionCardContainerFragment })
        val said = shadowOf(cardOff.application).latestPopupWindow!!.contentView.findViewById<TextView>(R.id.toast_content)
        assertEquals("手机系统版本低，不支持题目详情查看", said.text.toString())

        // the result's share page: a share to WeChat captures the share card into the picture it hands to the share
        val share = Robolectric.buildActivity(PhotoShareActivity::class.java, Intent().putExtra("shareContent", "9 of 10 right"))
            .setup().visible().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("9 of 10 right", share.findViewById<TextView>(R.id.realshareText).text.toString())
        // the card's name and words stand beside the avatar, under the photo
        val (icon, name, cardPhoto) = listOf(R.id.shareIcon, R.id.shareName, R.id.photoResultView).map { windowRect(share.findViewById(it)) }
        assertTrue(name.left >= icon.right && name.top < icon.bottom && cardPhoto.bottom <= icon.top)
        // the share panel's cancel, whose words the code never sets, says what it does
        assertEquals("Cancel", share.findViewById<TextView>(R.id.shareCancelButton).text.toString())
        share.findViewById<View>(R.id.share_wechat).performClick()
        val picture = PhotoShareActivity::class.java.getDeclaredField("imageFile").apply { isAccessible = true }
        awaitShown { (picture.get(share) as File?)?.let { it.length() > 0 } == true }

        // a page on which the backend finds nothing: the no-result dialog offers a retake, a button, above the link to
        // the supported types, whose page has its take-photo button at the foot
        BackendServer.start(File(javaClass.getResource("/photosearch/none")!!.toURI()))
        val again = Robolectric.buildActivity(PhotoSubmitActivity::class.java, Intent().putExtra("enter_from", "diamond")).setup().visible().get()
        awaitShown { BackendServer.requests("/ev/mine/v1/get_upload_auth/").isNotEmpty() }
        tap(again.findViewById(R.id.exampleButton))
        tap(again.findViewById(R.id.takePhotoButton))
        awaitShown { ShadowDialog.getLatestDialog() is NoResultDialog }
        val (retake, types) = listOf(R.id.photoRetry, R.id.showSupportType).map { ShadowDialog.getLatestDialog().findViewById<View>(it) }
        assertTrue(retake.background != null && windowRect(retake).bottom <= windowRect(types).top)
        types.performClick()
        val page = Robolectric.buildActivity(PhotoSupportTypeActivity::class.java, shadowOf(again).nextStartedActivity).setup().visible().get()
        val button = page.findViewById<View>(R.id.takePhotoButton)
        assertTrue(button.background != null && button.width > page.window.decorView.width / 2)
    }

    /** a tap within 500 ms of the last one is dropped (ClickIntervalChecker): the user taps a second later */
    private fun tap(view: View?) {
        ClickIntervalChecker.isIntervalElapsed()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view!!.performClick()
    }
}
