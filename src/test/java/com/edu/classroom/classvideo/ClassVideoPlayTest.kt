/*
 * Assembles the class video feature from its factories. A dispatcher with fsm and player decoders
 * feeds an FsmManager, from which the room video view model is made. That view model, the video
 * controller and a playback registry make the VideoViewState, which VideoHost passes to
 * CoursewareVideoFragment through inject. setUp writes a media-list JSON file under a temporary
 * backend folder and starts BackendServer on it before the screen opens. Tests then dispatch
 * player state messages and check three things as they advance the main looper: the container's
 * TextureView, the controller's status and the collected PlayResult list.
 */
package com.edu.classroom.classvideo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.edu.aperture.ApertureBinder
import com.edu.classroom.UserStreamController
import com.edu.classroom.base.ClassroomType
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.classvideo.api.LifeObserver
import com.edu.classroom.classvideo.api.VideoViewState
import com.edu.classroom.classvideo.decoder.PlayerFsmFieldDecoder
import com.edu.classroom.classvideo.decoder.PlayerMessageDecoder
import com.edu.classroom.classvideo.di.ClassVideoComponent
import com.edu.classroom.classvideo.ui.CoursewareVideoFragment
import com.edu.classroom.classvideo.ui.viewmodel.VideoViewModel
import com.edu.classroom.classvideo.ui.viewmodel.VideoViewModelFactory
import com.edu.classroom.core.Scene
import com.edu.classroom.fsmField
import com.edu.classroom.fsmMessage
import com.edu.classroom.initTestClassroomConfig
import com.edu.classroom.message.MessageDispatcher2
import com.edu.classroom.message.decoder.FsmDecoder
import com.edu.classroom.message.fsm.DecodedField
import com.edu.classroom.message.fsm.FieldDecoder
import com.edu.classroom.message.fsm.FsmManager
import com.edu.classroom.context.PlaybackWrapperRegistry
import com.edu.classroom.playback.dispatch.EmptyWrapperListener
import com.edu.classroom.playback.dispatch.WrapperDispatcher
import com.edu.classroom.preparedRecording
import com.edu.classroom.room.EmptyRoomStore
import com.edu.classroom.teachingFsm
import com.edu.classroom.waitFor
import com.edu.stubserver.BackendServer
import edu.drariza.classvideo.MediaBindType
import edu.drariza.classvideo.MediaStatus
import edu.drariza.classvideo.MediaType
import edu.drariza.classvideo.PlayerData
import edu.drariza.common.FsmField
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Class video: the room's state turns the class video player on and names a playing video; the class
 * video screen shows the video engine's picture while the engine plays that video, then stops at the position the
 * room's state pauses it at, and the player turned off releases it. The room's media list (fetched from the backend)
 * gives the video's cover images.
 */
@RunWith(RobolectricTestRunner::class)
class ClassVideoPlayTest {
    /**
     * A fresh directory per test holds the backend data. The played-back test also reads its
     * recording from the "backend" subfolder.
     */
    @get:Rule
    val folder = TemporaryFolder()

    /** The three-part live screen's part of the classroom graph: it injects the class video screen. */
    class VideoHost : Fragment(), ClassVideoComponent {
        // openScreen sets these before the host is committed, because inject reads them when the
        // child fragment is injected.
        lateinit var videoState: VideoViewState
        lateinit var factory: VideoViewModelFactory
        lateinit var streams: UserStreamController

        // The container gets a generated id so onViewCreated can add the child fragment into it by
        // that id.
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            FrameLayout(inflater.context).apply { id = View.generateViewId() }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            // commitNow creates the child fragment's view along with the host's view. Tests can
            // then find videoContainer right after the outer commitNow.
            childFragmentManager.beginTransaction().add(view.id, CoursewareVideoFragment()).commitNow()
        }

        override fun inject(coursewareVideoFragment: CoursewareVideoFragment) = with(coursewareVideoFragment) {
            // dagger.Lazy delays factory.get() until the fragment first asks for a view model.
            viewModelFactory = ViewModelFactory(dagger.Lazy { factory.get() as VideoViewModel })
            roomId = "room1"
            validStreamManager = streams
            type = ClassroomType.TriSplit
            scene = Scene.Live
            lifeObserver = LifeObserver(videoState)
        }
    }

    @Before
    fun setUp() {
        val data = folder.newFolder("backend")
        // Directory plus file name mirror the request path
        // "classroom/courseware/player/v1/get_media_list_by_type" with ".json" added. Its media_id
        // "v1" and identifier "lesson-video" match what playerFsm sends. Its cover_urls are the
        // value subtitles is later expected to hold.
        val dir = File(data, "classroom/courseware/player/v1").apply { mkdirs() }
        File(dir, "get_media_list_by_type.json").writeText("""{"err_no": "SUCCESS", "media_map": {"2": {"media_list": [
            {"identifier": "lesson-video", "media_id": "v1", "media_status": "Status_Playing", "media_type": "MediaType_Video",
            "cover_urls": ["https://cdn.example/v1.png"]}]}}}""")
        BackendServer.start(data)
        initTestClassroomConfig()
        CoreSettingsManager.initialize()
    }

    @After
    fun tearDown() = BackendServer.stop()

    /**
     * Every message built here has PlayerOn status and names "lesson-video" and "v1". Only seq,
     * media status and progress vary, for example seq 2, Status_Pausing, progress 5000.
     */
    private fun playerFsm(seq: Long, status: MediaStatus, progress: Long) = fsmMessage(teachingFsm(seq).player(fsmField(
        FsmField.FieldStatus.PlayerOn, seq, PlayerData(MediaType.MediaType_Video, status, "lesson-video", progress, "", "v1",
            MediaBindType.MediaBindType_Unknown).encodeByteString())))

    private lateinit var dispatcher: MessageDispatcher2
    private lateinit var player: VideoHelperImpl
    private lateinit var videoState: VideoViewState
    /**
     * Filled from the controller's progress subject, which is subscribed in openScreen before the
     * screen opens, so the first play result is captured.
     */
    private val played = mutableListOf<VideoHelperImpl.PlayResult>()

    /** The class video screen of the room "room1", its playback events (none in a live room) from [recording]. */
    @Suppress("UNCHECKED_CAST")
    private fun openScreen(recording: PlaybackWrapperRegistry): FragmentActivity {
        dispatcher = MessageDispatcher2(mapOf("fsm" to FsmDecoder(), "player" to PlayerMessageDecoder()))
        val fsm = FsmManager(dispatcher, mapOf("player" to PlayerFsmFieldDecoder() as FieldDecoder<DecodedField, *>))
        // Every method called on this proxy returns false.
        val streams = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(UserStreamController::class.java)) { _, _, _ ->
            false
        } as UserStreamController
        // Each lambda supplies one dependency. "room1" is the room id later asserted as the
        // media-list request's room_id field.
        val roomVideo = VideoSessionFactory.create({ "room1" }, { dispatcher }, { fsm },
            { VideoServiceFactory.newInstance(ClassroomConfig2.get().networkExecutor) }).get() as ClassVideoViewModel
        player = VideoControllerFactory.newInstance(VideoModelProvider.newInstance())
        player.getProgressSubject().subscribe { played.add(it) }
        // recording is EmptyWrapperListener in the live test and a WrapperDispatcher over a
        // prepared recording in the played-back test.
        videoState = VideoPlayerFactory.create({ roomVideo }, { player }, { recording }).get() as VideoViewState
        val host = VideoHost().apply {
            this.videoState = this@ClassVideoPlayTest.videoState
            this.streams = streams
            factory = VideoViewModelFactory.create({ ApertureBinder.create({ fsm }, { streams }).get() }, { videoState }, { EmptyRoomStore() })
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow attaches the host right away, creating its child fragment and the video views.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        // Returns only after the screen has requested the media list, so each test starts with
        // that fetch already issued.
        waitFor { BackendServer.requests("classroom/courseware/player/v1/get_media_list_by_type").isNotEmpty() }
        return activity
    }

    @Test
    fun roomStatePlaysAndPausesTheClassVideo() {
        val activity = openScreen(EmptyWrapperListener())
        val host = activity.supportFragmentManager.fragments.single() as VideoHost

        dispatcher.dispatchMessage(playerFsm(1L, MediaStatus.Status_Playing, 0L))
        // The container id comes from the app's R class. The !! fails at once if the layout has no
        // such view.
        val container = activity.findViewById<RelativeLayout>(com.edu.android.daliketang.R.id.videoContainer)!!
        // Waits for both the picture view added to the container and a PlayResult from the
        // controller.
        waitFor { container.childCount == 1 && played.isNotEmpty() }
        assertTrue(container.getChildAt(0) is TextureView)
        assertEquals(View.VISIBLE, host.childFragmentManager.fragments.single().requireView().visibility)
        assertEquals("v1", played.single().vid)
        assertEquals(true, played.single().success)
        // the engine's clock runs while the video plays
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertTrue(player.status >= 2000)

        dispatcher.dispatchMessage(playerFsm(2L, MediaStatus.Status_Pausing, 5000L))
        // A pause at progress 5000 should leave status at 5000. The covers from the fetched media
        // list should reach subtitles.
        waitFor { player.status == 5000 && videoState.subtitles.value == listOf("https://cdn.example/v1.png") }
        // Two more seconds of clock while paused must leave status at 5000.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals(5000, player.status)
        assertEquals(listOf("https://cdn.example/v1.png"), videoState.subtitles.value)
        assertEquals("room1", BackendServer.requests("classroom/courseware/player/v1/get_media_list_by_type").first().fields["room_id"])

        // the player turned off releases the video: the screen's picture goes and the engine stops
        dispatcher.dispatchMessage(fsmMessage(teachingFsm(3L).player(fsmField(FsmField.FieldStatus.PlayerOff, 3L))))
        // A PlayerOff field carries no player data. The picture view leaves the container and
        // status drops to 0.
        waitFor { container.childCount == 0 }
        assertEquals(0, player.status)
    }

    /**
     * Played back: the class video that the replayed room state plays holds while the recording is paused
     * and goes on, still shown, once it plays again (the recording's player tells its listeners it plays through
     * onStop and that it is paused through onResume).
     */
    @Test
    fun aPlayedBackClassVideoHoldsWhileTheRecordingIsPaused() {
        // The recording is read from the backend folder setUp wrote. Calling stop() before the
        // screen opens makes the recording count as playing when the class video starts.
        val recording = preparedRecording(File(folder.root, "backend"), "room1")
        recording.stop()
        val activity = openScreen(WrapperDispatcher(recording))
        dispatcher.dispatchMessage(playerFsm(1L, MediaStatus.Status_Playing, 0L))
        val container = activity.findViewById<RelativeLayout>(com.edu.android.daliketang.R.id.videoContainer)!!
        waitFor { container.childCount == 1 && played.isNotEmpty() }

        // One second lets the pause take effect. The status read then must not change over the
        // next two seconds.
        recording.pause()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val held = player.status
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals(held, player.status)

        // Playing again keeps the picture in the container and moves the position at least 1000
        // past the held value within 2 s.
        recording.stop()
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals(1, container.childCount)
        assertTrue(player.status >= held + 1000)
    }
}
