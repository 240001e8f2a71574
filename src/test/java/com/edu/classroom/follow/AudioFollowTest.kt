package com.edu.classroom.follow

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.edu.android.daliketang.R
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.follow.ui.half.HalfAudioFollowFragment
import com.edu.classroom.follow.ui.half.HalfAudioFollowFragmentMembersInjector
import com.edu.classroom.follow.ui.half.di.HalfAudioFollowComponent
import com.edu.classroom.follow.ui.half.viewmodel.HalfFollowViewModel
import com.edu.classroom.initFresco
import com.facebook.drawee.view.SimpleDraweeView
import org.robolectric.Robolectric
import android.Manifest
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.follow.control.state.StopState
import com.edu.classroom.follow.decoder.FollowFsmFieldDecoder
import com.edu.classroom.follow.ui.viewmodel.AudioFollowViewModel
import com.edu.classroom.fsmField
import com.edu.classroom.fsmMessage
import com.edu.classroom.initTestClassroomConfig
import com.edu.classroom.preparedRecording
import com.edu.classroom.message.MessageDispatcher2
import com.edu.classroom.message.decoder.FsmDecoder
import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.CommonFieldRawData
import com.edu.classroom.message.fsm.DecodedField
import com.edu.classroom.message.fsm.FieldRawData
import com.edu.classroom.message.fsm.FieldDecoder
import com.edu.classroom.message.fsm.FsmManager
import com.edu.classroom.page.decoder.PageFsmFieldDecoder
import com.edu.classroom.playback.dispatch.EmptyWrapperListener
import com.edu.classroom.room.EmptyRoomStore
import com.edu.classroom.teachingFsm
import com.edu.classroom.waitFor
import edu.drariza.common.Fsm
import com.edu.stubserver.BackendServer
import edu.drariza.common.FsmField
import edu.drariza.follow.FollowData
import edu.drariza.follow.FollowLevel
import edu.drariza.page.FollowPageInfo
import edu.drariza.page.PageData
import edu.drariza.page.PageWidgetData
import javax.inject.Provider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowLooper
import java.io.File
import com.edu.classroom.follow.control.state.FollowProgress
import com.edu.classroom.playback.dispatch.WrapperDispatcher
import java.util.concurrent.TimeUnit

/**
 * Read aloud with scoring: the teacher's state message opens the page's read-aloud and turns it on; the
 * follow manager the classroom's factory builds loads the page's content, the student's recording is streamed to
 * the server, and the level the server scored reaches the read-aloud screen's state.
 */
@RunWith(RobolectricTestRunner::class)
class AudioFollowTest {
    @get:Rule
    val folder = TemporaryFolder()

    private val rooms = EmptyRoomStore()

    @Before
    fun setUp() {
        val data = folder.newFolder("backend")
        val dir = File(data, "classroom/courseware/follow/v1").apply { mkdirs() }
        File(dir, "full_follow_record.json").writeText("""{"err_no": "SUCCESS", "follow_record_map": {"c1":
            {"follow_state": "FollowStateUnknown", "follow_content": {"content_id": "c1", "content_type": 1, "text": "Good morning"}}}}""")
        File(dir, "init_stream.json").writeText("""{"err_no": "SUCCESS", "audio_id": "a1"}""")
        File(dir, "push_stream.json").writeText("""{"err_no": "SUCCESS", "need_continue": false, "level": "Excellent", "stimulate_content": "Well read"}""")
        BackendServer.start(data)
        initTestClassroomConfig()
        CoreSettingsManager.initialize()
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // The microphone hands over its audio in real time (16 kHz, 16-bit mono), as a phone's does. The shadow's
        // reads return at once, and could take all of the recorder's buffers before the manager listens to them.
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
                Thread.sleep(sizeInBytes * 1000L / 32000)
                return sizeInBytes
            }
        })
    }

    @After
    fun tearDown() = BackendServer.stop()

    @Suppress("UNCHECKED_CAST")
    @Test
    fun readAloudIsScoredByTheServer() {
        val dispatcher = MessageDispatcher2(mapOf("fsm" to FsmDecoder()))
        val fsm = FsmManager(dispatcher, mapOf(
            "page" to PageFsmFieldDecoder() as FieldDecoder<DecodedField, *>,
            "follow" to FollowFsmFieldDecoder() as FieldDecoder<DecodedField, *>))
        val manager = FollowFactory.create({ "room1" }, { LiveSceneProvider() }, { fsm }, { rooms },
            { ClassroomConfig2.get().threadConfig }, Provider { EmptyWrapperListener() }).get() as AudioFollowManager
        val screen = AudioFollowViewModel(manager)

        val page = PageData.Builder().page_id("p1").version(1)
            .widget_data(PageWidgetData.Builder().follow(listOf(FollowPageInfo.Builder().content_id("c1").build())).build()).build()
        val follow = FollowData.Builder().follow_start_ms(1L).FollowId("f1").ContentId("c1").build()
        dispatcher.dispatchMessage(fsmMessage(teachingFsm(1L)
            .page(fsmField(FsmField.FieldStatus.FieldStatusUnknown, 1L, page.encodeByteString()))
            .follow(fsmField(FsmField.FieldStatus.FollowOn, 1L, follow.encodeByteString()))))
        waitFor(screen) { BackendServer.requests("classroom/courseware/follow/v1/full_follow_record").isNotEmpty() && screen.showState.value != null }
        // the round has begun, so the screen starts the recording at once, as the read-aloud screen does
        screen.startFollowRecord()
        waitFor(screen) { screen.showState.value is StopState }

        assertEquals(FollowLevel.Excellent, (screen.showState.value as StopState).level)
        val pushed = BackendServer.requests("classroom/courseware/follow/v1/push_stream").first().fields
        assertEquals("a1", pushed["audio_id"])
        assertEquals("f1", pushed["follow_id"])
    }

    /**
     * Played back: a read-aloud that the recording turns on stays open as the recording plays. The
     * player tells its listeners it plays through onStop (and that it has played to its end through onPause).
     */
    @Suppress("UNCHECKED_CAST")
    @Test
    fun aPlayedBackReadAloudStaysOpenWhileTheRecordingPlays() {
        val player = preparedRecording(File(folder.root, "backend"), "room1")
        val dispatcher = MessageDispatcher2(mapOf("fsm" to FsmDecoder()))
        val fsm = FsmManager(dispatcher, mapOf(
            "page" to PageFsmFieldDecoder() as FieldDecoder<DecodedField, *>,
            "follow" to FollowFsmFieldDecoder() as FieldDecoder<DecodedField, *>))
        val manager = FollowFactory.create({ "room1" }, { PlaybackSceneProvider() }, { fsm }, { rooms },
            { ClassroomConfig2.get().threadConfig }, Provider { WrapperDispatcher(player) }).get() as AudioFollowManager
        val screen = HalfFollowViewModel(manager)

        val page = PageData.Builder().page_id("p1").version(1)
            .widget_data(PageWidgetData.Builder().follow(listOf(FollowPageInfo.Builder().content_id("c1").build())).build()).build()
        val follow = FollowData.Builder().follow_start_ms(1L).FollowId("f1").ContentId("c1").build()
        dispatcher.dispatchMessage(fsmMessage(teachingFsm(1L)
            .page(fsmField(FsmField.FieldStatus.FieldStatusUnknown, 1L, page.encodeByteString()))
            .follow(fsmField(FsmField.FieldStatus.FollowOn, 1L, follow.encodeByteString()))))
        com.edu.classroom.waitFor { screen.state.value is FollowProgress }

        // the player's SyncVideoManager.stop() plays the recording
        player.stop()
        repeat(10) { ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); Thread.sleep(30) }
        assertEquals(FollowProgress::class.java, screen.state.value?.javaClass)
        manager.release()
        player.release()
    }

    /** The half classroom's screen that holds the read-aloud panel hands it its graph, as the half live classroom does. */
    class HalfFollowHost : Fragment(), HalfAudioFollowComponent {
        lateinit var viewModel: HalfFollowViewModel

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            FrameLayout(inflater.context).apply { id = View.generateViewId() }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            childFragmentManager.beginTransaction().add(view.id, HalfAudioFollowFragment()).commitNow()
        }

        override fun inject(fragment: HalfAudioFollowFragment) {
            HalfAudioFollowFragmentMembersInjector.injectAudioViewModelFactory(fragment, ViewModelFactory(dagger.Lazy { viewModel }))
            HalfAudioFollowFragmentMembersInjector.injectLogger(fragment, object : EventSink {
                override fun onEvent(event: String, bundle: Bundle?) {}
            })
        }
    }

    /**
     * The half class: the teacher turning on a read-aloud that has begun opens the half panel, which records at once
     * (the stream opened at the server) and shows its voice waves.
     */
    @Suppress("UNCHECKED_CAST")
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theHalfPanelRecordsARoundThatHasBegun() {
        // the student says nothing: the microphone hands over no audio
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
                Thread.sleep(20)
                return 0
            }
        })
        val dispatcher = MessageDispatcher2(mapOf("fsm" to FsmDecoder()))
        val fsm = FsmManager(dispatcher, mapOf(
            "page" to PageFsmFieldDecoder() as FieldDecoder<DecodedField, *>,
            "follow" to FollowFsmFieldDecoder() as FieldDecoder<DecodedField, *>))
        val manager = FollowFactory.create({ "room1" }, { LiveSceneProvider() }, { fsm }, { rooms },
            { ClassroomConfig2.get().threadConfig }, Provider { EmptyWrapperListener() }).get() as AudioFollowManager
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        initFresco()
        val screen = HalfFollowViewModel(manager)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, HalfFollowHost().apply { viewModel = screen }).commitNow()

        // the page's read-aloud contents are loaded before the teacher turns the read-aloud on
        val page = PageData.Builder().page_id("p1").version(1)
            .widget_data(PageWidgetData.Builder().follow(listOf(FollowPageInfo.Builder().content_id("c1").build())).build()).build()
        val onPage = fsmField(FsmField.FieldStatus.FieldStatusUnknown, 1L, page.encodeByteString())
        dispatcher.dispatchMessage(fsmMessage(teachingFsm(1L).page(onPage)))
        com.edu.classroom.waitFor { BackendServer.requests("classroom/courseware/follow/v1/full_follow_record").isNotEmpty() && screen.state.value != null }
        val follow = FollowData.Builder().follow_start_ms(1L).FollowId("f1").ContentId("c1").build()
        dispatcher.dispatchMessage(fsmMessage(teachingFsm(2L).page(onPage)
            .follow(fsmField(FsmField.FieldStatus.FollowOn, 2L, follow.encodeByteString()))))
        val wave = activity.findViewById<View>(R.id.half_follow_left_voice_wave)
        com.edu.classroom.waitFor { BackendServer.requests("classroom/courseware/follow/v1/init_stream").isNotEmpty() && wave.visibility == View.VISIBLE }
        assertEquals("f1", BackendServer.requests("classroom/courseware/follow/v1/init_stream").first().fields["follow_id"])
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.half_follow_layout).visibility)
        assertEquals(View.VISIBLE, wave.visibility)
        // the record button stands between the two voice waves, under the text to read
        val row = listOf(R.id.half_follow_left_voice_wave, R.id.half_follow_center_button, R.id.half_follow_right_voice_wave).map { activity.findViewById<View>(it) }
        com.edu.classroom.waitFor { wave.width > 0 }
        com.edu.classroom.assertApart(activity.findViewById(R.id.half_follow_center_content), *row.toTypedArray())
        assertTrue(row.zipWithNext().all { (a, b) -> a.right <= b.left && a.parent == b.parent })
        // the text to read stands on the panel's picture, which the panel loads through the picture library, and reads on it
        val picture = activity.findViewById<SimpleDraweeView>(R.id.half_follow_bg_img)
        com.edu.classroom.waitFor { picture.hierarchy.hasImage() }
        val ground = BitmapFactory.decodeResource(activity.resources, R.drawable.half_follow_bg)
        assertTrue(picture.hierarchy.hasImage() && ColorUtils.calculateContrast(activity.findViewById<android.widget.TextView>(R.id.half_follow_center_content).currentTextColor, ground.getPixel(0, 0)) > 4.5)
        // the record button's frames run while the round records
        assertTrue((activity.findViewById<View>(R.id.half_follow_center_button_bg).background as AnimationDrawable).isRunning)

        // three seconds of silence reach the panel as low volume, which pops up the hint to read aloud; the hint goes
        // again a few seconds later
        val hint = activity.findViewById<View>(R.id.half_follow_center_pop_hnit)
        val end = System.currentTimeMillis() + 20000
        while (!(screen.lowVolume.value != null && hint.visibility == View.INVISIBLE) && System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(50)
        }
        assertEquals(Unit, screen.lowVolume.value)
        assertEquals(View.INVISIBLE, hint.visibility)
        manager.release()
    }

    /**
     * The half class without the microphone: the read-aloud turned on asks the student for the microphone; refused
     * (and not opened in the settings either), the half panel still opens and says the permission is refused.
     */
    @Suppress("UNCHECKED_CAST")
    @Test
    fun theHalfPanelSaysWhenTheMicrophoneIsRefused() {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).denyPermissions(Manifest.permission.RECORD_AUDIO)
        val dispatcher = MessageDispatcher2(mapOf("fsm" to FsmDecoder()))
        val fsm = FsmManager(dispatcher, mapOf(
            "page" to PageFsmFieldDecoder() as FieldDecoder<DecodedField, *>,
            "follow" to FollowFsmFieldDecoder() as FieldDecoder<DecodedField, *>))
        val manager = FollowFactory.create({ "room1" }, { LiveSceneProvider() }, { fsm }, { rooms },
            { ClassroomConfig2.get().threadConfig }, Provider { EmptyWrapperListener() }).get() as AudioFollowManager
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        initFresco()
        val host = HalfFollowHost().apply { viewModel = HalfFollowViewModel(manager) }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()

        val page = PageData.Builder().page_id("p1").version(1)
            .widget_data(PageWidgetData.Builder().follow(listOf(FollowPageInfo.Builder().content_id("c1").build())).build()).build()
        val follow = FollowData.Builder().follow_start_ms(1L).FollowId("f1").ContentId("c1").build()
        dispatcher.dispatchMessage(fsmMessage(teachingFsm(1L)
            .page(fsmField(FsmField.FieldStatus.FieldStatusUnknown, 1L, page.encodeByteString()))
            .follow(fsmField(FsmField.FieldStatus.FollowOn, 1L, follow.encodeByteString()))))
        val asked = { shadowOf(activity).lastRequestedPermission }
        com.edu.classroom.waitFor { asked() != null }
        host.childFragmentManager.fragments.single().onRequestPermissionsResult(asked()!!.requestCode,
            arrayOf(Manifest.permission.RECORD_AUDIO), intArrayOf(PackageManager.PERMISSION_DENIED))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.half_follow_layout).visibility)
        assertEquals(activity.getString(R.string.permission_deny), ShadowToast.getTextOfLatestToast())
        manager.release()
    }

    /**
     * Runs the main looper until [done], as long as the read-aloud round moves on: each step it takes (a new state on
     * the screen, a first request to one of the follow endpoints: the records, the stream opened, the recording pushed)
     * gives it another 30 s, and 30 s without one ends the wait.
     */
    private fun waitFor(screen: AudioFollowViewModel, done: () -> Boolean) {
        val step = {
            listOf("full_follow_record", "init_stream", "push_stream").map { BackendServer.requests("classroom/courseware/follow/v1/$it").isNotEmpty() } +
                screen.showState.value?.javaClass
        }
        var last = step()
        var end = System.currentTimeMillis() + 30000
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
            step().takeIf { it != last }?.let { last = it; end = System.currentTimeMillis() + 30000 }
        }
    }

    /**
     * The room's states are applied in the order they come, however long each one's fields take to decode
     * (a recorded page state and the read-aloud state after it, reached in one tick of the playback clock).
     */
    @Suppress("UNCHECKED_CAST")
    @Test
    fun aLaterStateStaysAppliedWhenAnEarlierOneDecodesSlower() {
        val dispatcher = MessageDispatcher2(mapOf("fsm" to FsmDecoder()))
        val pages = PageFsmFieldDecoder()
        val slowFirstPage = object : FieldDecoder<CommonFieldData<PageData>, CommonFieldRawData> {
            override fun decode(data: FieldRawData) = pages.decode(data).also { if (it.data.version == 1) Thread.sleep(300) }
            override fun toRawData(fsm: Fsm) = pages.toRawData(fsm)
        }
        val fsm = FsmManager(dispatcher, mapOf("page" to slowFirstPage as FieldDecoder<DecodedField, *>))
        val applied = mutableListOf<Int?>()
        fsm.subscribe<CommonFieldData<PageData>>("page_order", "page") { applied.add(it?.data?.version) }
        (1..2).forEach { v -> dispatcher.dispatchMessage(fsmMessage(teachingFsm(v.toLong()).page(fsmField(FsmField.FieldStatus.FieldStatusUnknown,
            v.toLong(), PageData.Builder().page_id("p1").version(v).build().encodeByteString())))) }
        waitFor { applied.isNotEmpty() }
        Thread.sleep(600)
        ShadowLooper.idleMainLooper()
        assertEquals(2, applied.last())
    }
}
