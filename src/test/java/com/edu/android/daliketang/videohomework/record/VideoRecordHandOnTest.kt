package com.edu.android.daliketang.videohomework.record

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import androidx.viewpager.widget.ViewPager
import com.bytedance.als.dsl.b
import com.edu.android.daliketang.R
import com.edu.android.daliketang.app.EduApplication
import com.edu.classroom.assertApart
import com.edu.android.daliketang.videohomework.VideoHomeworkContentActivity
import com.edu.android.daliketang.videohomework.VideoHomeworkEditActivity
import com.edu.android.daliketang.videohomework.VideoHomeworkRecordActivity
import com.edu.android.daliketang.videohomework.await
import com.edu.android.daliketang.videohomework.find
import com.edu.android.daliketang.videohomework.edit.EditPreviewInfo
import com.edu.android.daliketang.videohomework.openQuestionPageSignedIn
import com.edu.android.daliketang.videohomework.tap
import com.edu.android.daliketang.videohomework.record.data.MultiEditVideoStatusRecordData
import com.edu.android.daliketang.videohomework.ui.control.view.RecordProgressView
import com.edu.android.exam.support.ExamDataCache
import com.edu.ev.latex.android.LaTeXtView
import com.google.android.material.tabs.TabLayout
import com.edu.stubserver.BackendServer
import com.facebook.drawee.view.SimpleDraweeView
import com.bytedance.creativex.recorder.sticker.a.a_2
import com.edu.classroom.windowRect
import com.ss.android.ugc.aweme.shortvideo.record.CameraLogicComponent
import com.ss.android.ugc.aweme.sticker.presenter.handler.session.DismissSession
import com.ss.android.ugc.aweme.sticker.presenter.handler.session.StickerSession
import com.ss.android.ugc.aweme.sticker.view.internal.pager.pages.StickerCategoryFragment
import com.ss.android.ugc.effectmanager.EffectManager
import com.ss.android.ugc.effectmanager.common.model.UrlModel
import com.ss.android.ugc.effectmanager.effect.model.Effect
import com.ss.android.ugc.effectmanager.effect.model.EffectCategoryModel
import com.ss.android.ugc.tools.view.widget.FilterItemView
import com.ss.android.ugc.aweme.shortvideo.recordcontrol.RecordControlCoreComponent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.security.MessageDigest
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import java.time.Duration

/**
 * Video homework, record and edit: the question page's record button opens the record screen by its route
 * for the page's examination with the question's limits (8 s at most, 4 s at least); a recording shorter than 4 s is
 * refused, back asks whether to record again, and a recording held past 8 s stops at 8 s and is joined and handed to
 * the edit page's route with the examination, the recorded segment and the joined video. Each recording is started and
 * stopped by the record screen's own record button. Over the preview, the screen's tool bar shows the question's
 * recording tips (or the question) through the LaTeX view, switches the camera, and hides while a recording runs. The
 * route opens the edit page; its next button compiles the recording into the file that is uploaded and submitted as
 * the answer (a failed compile closes its loading dialog), and the page then goes back to the question page, which shows the user's own video. Before recording,
 * the screen's sticker entry opens its sticker panel with the stickers the effect platform serves on their category's
 * page, a click applies one and a second click takes it off; a sticker whose file is missing is not applied, and a
 * category without stickers says so. With no sticker on, the sticker entry shows its default icon, decoded by the image
 * pipeline (native graphics, as a phone decodes). The record button's progress ring spans the question's longest recording.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = EduApplication::class)
class VideoRecordHandOnTest {
    @After
    fun tearDown() {
        BackendServer.stop()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aLongEnoughRecordingIsJoinedEditedAndSubmitted() {
        // the effect platform serves the record panel one category with a sticker whose file is a local zip and one whose
        // file is missing, and one category without stickers
        val zip = File.createTempFile("crown", ".zip").apply {
            ZipOutputStream(outputStream()).use { it.putNextEntry(ZipEntry("content.json")); it.write("{}".toByteArray()) }
        }
        EffectManager.serve("record", EffectCategoryModel().apply { id = "c-1"; name = "Hats"; key = "hats" },
            listOf(Effect().apply { id = "s-1"; effectId = "s-1"; name = "Crown"
                fileUrl = UrlModel().apply { urlList = listOf(zip.toURI().toString()) } },
                Effect().apply { id = "s-2"; effectId = "s-2"; name = "Broken"
                    fileUrl = UrlModel().apply { urlList = listOf(File(zip.parent, "missing.zip").toURI().toString()) } }))
        EffectManager.serve("record", EffectCategoryModel().apply { id = "c-2"; name = "Bare"; key = "bare" }, emptyList())
        val record = openRecordScreen()
        val examDataId = record.intent.getStringExtra("exam_data_id")!!
        assertEquals("e-3", ExamDataCache.findExamination(examDataId)!!.examinationId)

        val container = b.b(record)!!
        // the sticker entry opens the sticker panel with the served category and its sticker; a click on the sticker
        // downloads and applies it (its files unpacked, the sticker API's session and current sticker), the panel
        // marks it, a second click takes it off, and a tap above the panel closes it
        await("the sticker entry") { record.findViewById<View>(R.id.stickerImage) != null }
        record.findViewById<View>(R.id.stickerImage)!!.performClick()
        val panel = record.findViewById<ViewGroup>(R.id.container_panel)!!
        await("the panel's sticker") { panel.find("Crown")?.isShown == true && panel.find("Hats") != null }
        val item = panel.find("Crown")!!.parent as FilterItemView
        // the sticker stands on its category's page (the panel's pager page of the served category)
        assertTrue(record.supportFragmentManager.fragments.any {
            it is StickerCategoryFragment && it.view?.find("Crown")?.parent === item
        })
        item.performClick()
        val stickerApi = container.a(a_2::class.java)
        await("the applied sticker") { (stickerApi.stickerSessionEvent().getValue() as? StickerSession)?.effect?.effectId == "s-1" }
        val applied = (stickerApi.stickerSessionEvent().getValue() as StickerSession).effect
        assertTrue(File(applied.unzipPath, "content.json").exists())
        assertEquals("s-1", stickerApi.dataManager.currentEffect?.effectId)
        await("the marked sticker") { item.isSelected }
        // a second click on the sticker in use takes it off (the panel's sticker list cancels it) and unmarks it
        item.performClick()
        await("the cleared sticker") {
            stickerApi.stickerSessionEvent().getValue() is DismissSession && stickerApi.dataManager.currentEffect == null &&
                !item.isSelected
        }
        // a sticker whose file can't be fetched is not applied, and its page says that the download failed
        (panel.find("Broken")!!.parent as View).performClick()
        await("the failed download's words") { ShadowToast.getTextOfLatestToast() == record.getString(R.string.effect_sticker_download_failed) }
        assertEquals(null, stickerApi.dataManager.currentEffect)
        // the category without stickers: its tab turns the pager to its page, which says that its list is empty
        fun <T> View.above(type: Class<T>) = generateSequence(this) { it.parent as? View }.filterIsInstance(type).first()
        panel.find("Bare")!!.above(TabLayout::class.java).getTabAt(1)!!.select()
        await("the empty category's page") {
            panel.find(record.getString(R.string.list_empty))?.let { it.isShown && it.above(ViewPager::class.java).currentItem == 1 } == true
        }
        // the panel's outside is the first view above the sticker's page that takes a tap
        generateSequence(item.parent as View) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        await("the closed panel") { !item.isShown && stickerApi.i().getValue() == false }
        EffectManager.clearServed()

        val control = container.a(RecordControlCoreComponent::class.java)
        val model = container.a(CameraLogicComponent::class.java).h()
        // the question's limits: 8 s at most, 4 s at least
        assertEquals(8_000L, model.maxDuration)
        assertEquals(4_000L, model.minDuration)

        // the record button of the screen's control scene: a tap starts a recording, the next tap stops it
        await("the record button") { record.findViewById<View>(R.id.rdl_record) != null }
        val button = record.findViewById<View>(R.id.rdl_record)!!
        // the sticker entry, the record button, delete-last and next stand side by side along the bottom
        val row = listOf(R.id.stickerImage, R.id.rdl_record, R.id.iv_deleteLast, R.id.btn_next).map { record.findViewById<View>(it)!! }
        assertApart(*row.toTypedArray())
        assertTrue(row.map { windowRect(it).left }.zipWithNext().all { (a, b) -> a < b })

        // the tool bar: its hint panel shows the question's tips, one a line, and its other tab the question
        val toolbar = record.findViewById<ViewGroup>(R.id.toolbar)!!.getChildAt(0)
        assertEquals(View.VISIBLE, toolbar.visibility)
        val hint = record.findViewById<LaTeXtView>(R.id.hintContentView)!!
        assertEquals("Stand in the light\nRead slowly", hint.text.toString())
        val tabs = record.findViewById<TabLayout>(R.id.tabLayout)!!
        tabs.getTabAt(1)!!.select()
        assertTrue(hint.text.toString(), hint.text.startsWith("Read the poem aloud"))
        tabs.getTabAt(0)!!.select()
        assertEquals("Stand in the light\nRead slowly", hint.text.toString())
        // its camera switch turns to the other camera
        val camera = container.a(CameraLogicComponent::class.java)
        val facing = camera.getCameraFacing()
        record.findViewById<View>(R.id.cameraSwitchIcon)!!.performClick()
        assertEquals(1 - facing, camera.getCameraFacing())

        // 3 s is too short: the screen says so and hands nothing on; the tool bar hides while it records
        val short = recordByButton(control, button, Duration.ofSeconds(3)) { assertEquals(View.GONE, toolbar.visibility) }
        assertEquals(View.VISIBLE, toolbar.visibility)
        assertTrue(short in 3_000L..3_100L)
        // the sticker entry, shown again once the recording stopped, shows its default icon with no sticker on, decoded
        // by the image pipeline
        await("the default sticker icon") { record.findViewById<SimpleDraweeView>(R.id.stickerImage)!!.hierarchy.hasImage() }
        assertEquals(listOf(short), model.segments)
        // the button's progress ring spans the question's 8 s (the length the record speed allows), not the default
        val ring = record.findViewById<View>(R.id.circle_progress_segment_view)!!
        assertEquals(8_000L, RecordProgressView::class.java.getDeclaredField("maxDuration").apply { isAccessible = true }.getLong(ring))
        control.finishRecording()
        assertEquals("时间太短啦，再拍一段儿吧", ShadowToast.getTextOfLatestToast())
        assertTrue(startedEditPages(record).isEmpty())

        // the tool bar's quit (back) with a recording asks first; its re-record drops the recording
        record.findViewById<View>(R.id.quitRecord)!!.performClick()
        val quit = ShadowDialog.getLatestDialog()
        // its three choices say what they do
        assertEquals(listOf("Record again", "Quit", "Cancel"), listOf(R.id.retakeRecord, R.id.quitRecord, R.id.cancelQuit).map { quit.findViewById<TextView>(it).text.toString() })
        // they stand on the sheet that slides up from the bottom, and a finger's tap reaches re-record once it stands
        val sheet = quit.findViewById<View>(R.id.targetView)
        assertTrue(listOf(R.id.retakeRecord, R.id.quitRecord, R.id.cancelQuit).all { quit.findViewById<View>(it).parent === sheet })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        tap(quit.window!!.decorView, quit.findViewById(R.id.retakeRecord))
        assertEquals(emptyList<Long>(), model.segments)
        assertTrue(!record.isFinishing)

        // recorded again and held for 10 s, the recording stops at the 8 s limit (the second press records nothing
        // more); it is joined and the edit page's route gets it
        assertEquals(8_000L, recordByButton(control, button, Duration.ofSeconds(10)))
        assertEquals(listOf(8_000L), model.segments)
        // at the question's limit the control scene shows its next button, whose click finishes the recording
        val nextButton = record.findViewById<View>(R.id.btn_next)!!
        assertEquals(View.VISIBLE, nextButton.visibility)
        nextButton.performClick()
        val editPages = mutableListOf<Intent>()
        await("the edit page") { editPages.addAll(startedEditPages(record)); editPages.isNotEmpty() }

        val edit = editPages.single()
        assertEquals(examDataId, edit.getStringExtra("exam_data_id"))
        val segment = model.mWorkspace.segmentFile(0)
        val preview = edit.getParcelableExtra<EditPreviewInfo>("extra_template_edit_preview_info")!!
        assertEquals(listOf(segment.absolutePath), preview.videoList.map { it.videoPath })
        val recorded = edit.getParcelableExtra<MultiEditVideoStatusRecordData>("extra_template_multi_edit_video_data")!!
        val data = recorded.curMultiEditVideoRecordData
        assertTrue(data.isSingleVideo)
        assertEquals(8_000L, data.endTime)
        assertEquals(model.mWorkspace.concatVideoFile.absolutePath, data.concatVideo)
        // the metadata of the video the recorder joined: one segment
        assertEquals("{\"segments\":1}", recorded.videoMetaData)

        // the edit page previews the recording; its next button compiles it, and the compiled file is uploaded and
        // submitted as the question's answer (the uploader names the video after the file's content)
        val editPage = Robolectric.buildActivity(VideoHomeworkEditActivity::class.java, edit).setup().get()
        await("the edit page's preview") { editPage.findViewById<ViewGroup>(R.id.edit_preview_container).childCount > 0 }
        // its music panel is closed at first; a finger's tap on the music icon opens it at the page's foot (the page's
        // controls hidden), its music and volume tabs and its cancel in a row on top, and a tap above it closes it again
        val music = editPage.findViewById<View>(R.id.musicContainer)!!
        val (decor, controls) = editPage.window.decorView to editPage.findViewById<View>(R.id.externalLayout)!!
        assertTrue(!music.isShown && controls.isShown)
        tap(decor, editPage.findViewById(R.id.musicIcon))
        await("the open music panel") { music.isShown && music.translationY == 0f && !controls.isShown }
        val panelTabs = listOf(R.id.chooseMusicButton, R.id.chooseVolumeButton, R.id.musicCancel).map { editPage.findViewById<View>(it)!! }
        assertApart(*panelTabs.toTypedArray())
        assertEquals((music.parent as View).height, music.bottom)
        val outside = editPage.findViewById<View>(R.id.touchOutside)!!
        assertTrue(outside.bottom <= panelTabs.minOf { it.top })
        tap(decor, outside)
        await("the closed music panel") { !music.isShown && controls.isShown }
        // the page's music choice (its icon and name) and next share a row at its foot, the seek bar above them,
        // its bar spanning it between the played and the whole time
        val (icon, name, next) = listOf(R.id.musicIcon, R.id.musicText, R.id.btn_next).map { editPage.findViewById<View>(it)!! }
        val seek = editPage.findViewById<View>(R.id.videoPlayerSeekbar)!!
        assertApart(seek, icon, name, next)
        assertTrue(icon.right <= name.left && name.right <= next.left && seek.bottom <= minOf(icon.top, name.top, next.top))
        val (played, track, whole) = listOf(R.id.currentPlayTime, R.id.seekbar, R.id.TotalPlayTime).map { seek.findViewById<View>(it)!! }
        assertTrue(played.right <= track.left && track.right <= whole.left && track.width > seek.width / 2)
        // a compile that fails (the recorded segment gone) closes the page's loading dialog, so the next click can
        // compile again
        val kept = File(segment.path + ".kept").also { segment.renameTo(it) }
        // (a finger's tap on next reaches it once the panel is closed)
        tap(decor, editPage.findViewById(R.id.btn_next))
        val loading = ShadowDialog.getLatestDialog()
        await("the failed compile's dialog closed") { !loading.isShowing }
        // the dialog's words, its progress bar (the fill grown from the track's start) and its percent stood one below the other
        val bar = loading.findViewById<View>(R.id.progressLottie)!!
        assertTrue(loading.findViewById<View>(R.id.dialogText)!!.bottom <= bar.top && bar.bottom <= loading.findViewById<View>(R.id.progressPercentText)!!.top)
        loading.findViewById<View>(R.id.progress)!!.let { assertEquals(bar.left to bar.top, it.left to it.top) }
        kept.renameTo(segment)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        editPage.findViewById<View>(R.id.btn_next).performClick()
        await("the submitted answer") { BackendServer.requests("ev/exam/v1/submit_exam_paper").isNotEmpty() }
        val sha1 = MessageDigest.getInstance("SHA-1").digest(segment.readBytes()).joinToString("") { "%02x".format(it) }
        val submitted = BackendServer.requests("ev/exam/v1/submit_exam_paper").single().fields.toString()
        assertTrue(submitted, submitted.contains("v" + sha1.substring(0, 20)))
        // no coins in the answer: the page goes back to the question page, to be refreshed
        val started = mutableListOf<Intent>()
        await("the question page refreshed") {
            started.addAll(generateSequence { shadowOf(editPage).nextStartedActivity })
            started.any { it.component?.className == VideoHomeworkContentActivity::class.java.name && it.getIntExtra("refresh_type", 0) == 1 }
        }
        // the question page stands once in its task (singleTask): the system closes the screens above it and hands it
        // the route's intent, and it reloads as the submitted exam's page, with the user's own video
        val info = questionPage.packageManager.getActivityInfo(ComponentName(questionPage, VideoHomeworkContentActivity::class.java), 0)
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode)
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(questionPage,
            started.first { it.component?.className == VideoHomeworkContentActivity::class.java.name })
        await("the own card") { questionPage.window.decorView.find("Ms Lee") != null }
    }

    private lateinit var questionPage: VideoHomeworkContentActivity

    /** The question page's own record button opens the record screen by its route; the screen opened by that route. */
    private fun openRecordScreen(): VideoHomeworkRecordActivity {
        val content = openQuestionPageSignedIn(0).also { questionPage = it }
        shadowOf(content.application).grantPermissions(
            Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        await("the question page") { content.window.decorView.find("Ben") != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // the page's own record button, in its bottom bar (the list's question row holds another)
        content.findViewById<View>(R.id.bottomStartRecordLayout).findViewById<View>(R.id.startRecordBtn).performClick()
        // the screens started so far (the app's start opened its splash) up to the record screen
        var recordIntent: Intent? = null
        await("the record screen") {
            generateSequence { shadowOf(content).nextStartedActivity }
                .firstOrNull { it.component?.className == VideoHomeworkRecordActivity::class.java.name }
                ?.let { recordIntent = it }
            recordIntent != null
        }
        return Robolectric.buildActivity(VideoHomeworkRecordActivity::class.java, recordIntent).setup().get()
    }

    /** the edit pages started so far (the screens the app's routes opened) */
    private fun startedEditPages(record: VideoHomeworkRecordActivity): List<Intent> =
        generateSequence { shadowOf(record).nextStartedActivity }
            .filter { it.component?.className == VideoHomeworkEditActivity::class.java.name }.toList()

    /**
     * Once the record button has settled, taps it (its press starts the recording), records for the given time and
     * taps it again (its press stops it), the button drawn as a screen draws it; whileRecording runs just before the
     * second tap. Gives the time from the record control's start to its stop (the press may start it on the frame
     * after, so the length is counted from there; a recording may stop at its limit before the second press).
     */
    private fun recordByButton(control: RecordControlCoreComponent, button: View, length: Duration, whileRecording: () -> Unit = {}): Long {
        var started = 0L
        var stopped = 0L
        // the record control's state: recording (not stopped) from the recorder's start to its stop
        val recording = androidx.lifecycle.Observer<Boolean> { hasStopped ->
            if (!hasStopped) started = SystemClock.uptimeMillis() else if (started > 0) stopped = SystemClock.uptimeMillis()
        }
        control.hasStopped.observe(button.context as androidx.lifecycle.LifecycleOwner, recording)
        drawUntil(button, SystemClock.uptimeMillis() + 500)
        val start = SystemClock.uptimeMillis()
        tap(button)
        drawUntil(button, start + length.toMillis())
        whileRecording()
        tap(button)
        drawUntil(button, SystemClock.uptimeMillis() + 1_000)
        control.hasStopped.removeObserver(recording)
        // the button started the recording on its press (or the frame after)
        assertTrue(started in start..start + 100)
        return stopped - started
    }

    private fun tap(button: View) {
        val down = SystemClock.uptimeMillis()
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        drawUntil(button, down + 100)
        button.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10f, 10f, 0))
    }

    /** the button's state moves on as it is drawn, frame by frame */
    private fun drawUntil(button: View, time: Long) {
        val canvas = Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888))
        while (SystemClock.uptimeMillis() < time) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(minOf(50L, time - SystemClock.uptimeMillis())))
            button.draw(canvas)
        }
    }
}
