package com.edu.classroom.wall

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.ViewGroup
import com.edu.classroom.assertApart
import com.edu.classroom.waitFor
import com.edu.classroom.wall.ui.camera.CameraDialog
import com.edu.classroom.wall.ui.camera.toast.UploadToastView
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.android.clivia.Clivia
import com.android.clivia.MapFactory
import com.android.clivia.ViewItemAdapter
import com.edu.android.daliketang.R
import com.edu.classroom.StageStateController
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.di.AppComponent
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.base.ui.TouchGestureDispatcher
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.core.ClassroomComponent2
import com.edu.classroom.core.ClassroomComponentImpl
import com.edu.classroom.core.Scene
import com.edu.classroom.fsmField
import com.edu.classroom.fsmMessage
import com.edu.classroom.initTestClassroomConfig
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.rtc.api.RtcEngineApi
import com.edu.classroom.user.api.UserController
import com.edu.classroom.wall.ui.PhotoWallViewModelFactory
import com.edu.classroom.wall.ui.StudentPhotoFragment
import com.edu.classroom.wall.ui.StudentPhotoWallFragment
import com.edu.classroom.wall.ui.StudentPhotoWallViewModel
import com.edu.classroom.wall.ui.injection.PhotoUserViewModule
import com.edu.classroom.wall.ui.injection.StudentPhotoFragmentInjector
import com.edu.classroom.wall.ui.injection.StudentPhotoWallFragmentInjector
import com.edu.stubserver.BackendServer
import com.edu.classroom.initFresco
import edu.drariza.common.ClientType
import edu.drariza.common.Fsm
import edu.drariza.common.FsmField
import com.edu.classroom.wall.data.state.PhotoItem
import com.edu.classroom.wall.data.state.UploadedPhotosState
import edu.drariza.common.UserBasicInfo
import edu.drariza.wall.OnWallPhotos
import edu.drariza.wall.Photo
import edu.drariza.wall.PhotoConf
import edu.drariza.wall.PhotoWallData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.lang.reflect.Proxy

/**
 * Photo wall: when the teacher shows the wall, the student's wall screen shows its page of photos and the
 * wall's likes (each photo's thumb and picture made from the channel's photo conf, the teacher's maximized one zoomed); the
 * student's like tap is counted on the wall at once.
 */
@RunWith(RobolectricTestRunner::class)
class StudentPhotoWallTest {

    @Before
    fun setUp() {
        BackendServer.start(File(javaClass.getResource("/social/backend")!!.toURI()))
        initTestClassroomConfig()
        CoreSettingsManager.initialize()
        if (runCatching { UiConfig.getInstance() }.isFailure) UiConfig.init(UiConfig.Builder().build())
        if (runCatching { Clivia.getClivia() }.isFailure) Clivia.initialize(Clivia.Builder().build())
    }

    @After
    fun tearDown() = BackendServer.stop()

    private inline fun <reified T> unused(): T =
            Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, _ ->
                if (m.name == "getTeacherState") MutableLiveData<Any>() else throw UnsupportedOperationException()
            } as T

    /** The classroom screen that holds the wall hands it and its pages their graph, as the live classroom does. */
    class WallHost : Fragment(), StudentPhotoWallFragmentInjector, StudentPhotoFragmentInjector {
        lateinit var viewModel: StudentPhotoWallViewModel
        private val logger = object : EventSink {
            override fun onEvent(event: String, bundle: Bundle?) {}
        }

        override fun onCreateView(inflater: android.view.LayoutInflater, container: android.view.ViewGroup?, savedInstanceState: Bundle?) =
                FrameLayout(inflater.context).apply { id = View.generateViewId() }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            childFragmentManager.beginTransaction().add(view.id, StudentPhotoWallFragment()).commitNow()
        }

        override fun inject(fragment: StudentPhotoWallFragment) {
            fragment.viewModelFactory = ViewModelFactory(dagger.Lazy { viewModel })
            fragment.scene = Scene.Live
            fragment.logger = logger
        }

        override fun inject(fragment: StudentPhotoFragment) {
            fragment.viewModelFactory = ViewModelFactory(dagger.Lazy { viewModel })
            fragment.gestureDetectHelper = TouchGestureDispatcher()
            fragment.adapter = ViewItemAdapter(MapFactory.provideMap(setOf(PhotoUserViewModule().providePhotoUserViewHolderFactory())))
        }
    }

    /** The live room's wall and message channel as the live room's graph joins them, on a screen; rtc and user are the camera's room controls. */
    private fun openWall(rtc: RtcEngineApi = unused(), user: UserController = unused()): Triple<MessageDispatcher, WallHost, FragmentActivity> {
        val room = ClassroomComponentImpl.builder().setBaseModule(AppComponent.Component).setAppId("room1").setAppKey("live")
            .setClientType(ClientType.ClientTypeStudentNormal).setScene(Scene.Live).setToken("token").build()
        val dispatcher = room.messageCenter
        val host = WallHost().apply {
            viewModel = PhotoWallViewModelFactory.create({ room.wallManager }, { unused<StageStateController>() }, { rtc },
                    { user }, { unused<EventSink>() }).get()
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        initFresco()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return Triple(dispatcher, host, activity)
    }

    @Test
    fun shownWallListsItsPhotosAndCountsTheStudentsLike() {
        val (dispatcher, host, activity) = openWall()

        dispatcher.dispatchMessage(fsmMessage(Fsm.Builder().seq_id(1).photo_wall(fsmField(FsmField.FieldStatus.PhotoWallStopCollect, 1,
            PhotoWallData.Builder().photo_wall_id("w1").total_like_cnt(10).cur_page_no(1).build().encodeByteString()))))
        val photos = listOf("p1" to "Ben", "p2" to "Cai").map { (id, name) ->
            Photo.Builder().photo_id(id).photo_uri(id).user_basic_info(UserBasicInfo.Builder().user_id("u-$id").user_name(name).build()).build()
        }
        dispatcher.dispatchMessage(ClassroomMessage().apply {
            msgType = "on_wall_photos"
            payloadBytes = OnWallPhotos.Builder().photo_wall_id("w1").photo_conf(PhotoConf("https://img/", ".jpg", "~thumb.jpg"))
                    .photos(photos).build().encode()
        })
        val praise = activity.findViewById<TextView>(R.id.praise_cnt_tv)
        waitFor { activity.findViewById<RecyclerView>(R.id.photo_recycler)?.adapter?.itemCount == 2 && praise.text.toString() == "10" }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.photo_wall_cl).visibility)
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.photo_recycler).adapter!!.itemCount)
        assertEquals("10", praise.text.toString())
        // each photo of the grid fills its 4:3 card, with the student's name along the card's bottom
        val card = activity.findViewById<RecyclerView>(R.id.photo_recycler).getChildAt(0).findViewById<View>(R.id.user_photo_view)
        waitFor { card.height > 0 }
        assertEquals(listOf(card.width, card.height), card.findViewById<View>(R.id.photo_sdv).let { listOf(it.width, it.height) })
        assertEquals(card.height, card.findViewById<View>(R.id.mini_user_info_clyout).bottom)
        assertEquals("Ben", card.findViewById<TextView>(R.id.mini_user_name_tv).text.toString())
        val cai = UserBasicInfo.Builder().user_id("u-p2").user_name("Cai").build()
        assertEquals(PhotoItem("p2", cai, "https://img/p2~thumb.jpg", "https://img/p2.jpg"), host.viewModel.getPhotoList().value!![1])
        host.viewModel.showZoomInPhoto("p2")
        assertEquals("https://img/p2.jpg", host.viewModel.zoomInPhoto.value?.url)

        activity.findViewById<View>(R.id.praise_llayout).performClick()
        assertEquals("11", praise.text.toString())
        waitFor { host.viewModel.praiseCount.value == 11 }
        assertEquals(11, host.viewModel.praiseCount.value)
    }

    /** A student who joins a wall that has stopped collecting sees the photos of the server's answer, with no channel message. */
    @Test
    fun aLateJoinerSeesTheWallsPhotosFromTheServer() {
        BackendServer.start(File(javaClass.getResource("/social/wall")!!.toURI()))
        val (dispatcher, host, activity) = openWall()
        dispatcher.dispatchMessage(fsmMessage(Fsm.Builder().seq_id(1).photo_wall(fsmField(FsmField.FieldStatus.PhotoWallStopCollect, 1,
            PhotoWallData.Builder().photo_wall_id("w2").build().encodeByteString()))))
        waitFor { activity.findViewById<RecyclerView>(R.id.photo_recycler)?.adapter?.itemCount == 1 }
        assertEquals("https://img/d7.jpg", host.viewModel.getPhotoList().value!!.single().url)
    }

    /**
     * A played-back class replays the wall from its recording with the playback wall and its playback like
     * manager: the student's taps on a wall of the past are sent to no server.
     */
    @Test
    fun aPlayedBackWallSendsNoLikes() {
        val room = ClassroomComponent2.builder().setBaseModule(AppComponent.Component).setAppId("room1")
            .setClientType(ClientType.ClientTypeStudentNormal).setScene(Scene.Playback).setToken("token").setStartTime(0L).build()
        val wall = room.wallManager
        wall.startWatching()
        room.messageCenter.dispatchMessage(fsmMessage(Fsm.Builder().seq_id(1).photo_wall(fsmField(FsmField.FieldStatus.PhotoWallOpen, 1,
            PhotoWallData.Builder().photo_wall_id("w1").total_like_cnt(10).build().encodeByteString()))))
        waitFor { wall.getWallState().value is UploadedPhotosState }
        repeat(2) { wall.like() }
        // past the like manager's one-second round
        Thread.sleep(1500)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(wall.getWallState().value is UploadedPhotosState)
        assertEquals(0, wall.getLikeCount().value)
        assertEquals(0, BackendServer.requests("classroom/interact/photo_wall/v1/like").size)
    }

    /**
     * While the wall collects, the student's album photo goes up from the camera dialog, which shows its uploading
     * toast with the toast's spinning icon. Drawn for real (native graphics): the toast decodes its icons as bitmaps.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun anAlbumPhotoUploadShowsItsUploadingToast() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val controls = { type: Class<*> -> Proxy.newProxyInstance(javaClass.classLoader, arrayOf(type)) { _, _, _ -> null } }
        val (dispatcher, host, activity) = openWall(controls(RtcEngineApi::class.java) as RtcEngineApi,
                controls(UserController::class.java) as UserController)
        dispatcher.dispatchMessage(fsmMessage(Fsm.Builder().seq_id(1).photo_wall(fsmField(FsmField.FieldStatus.PhotoWallOpen, 1,
            PhotoWallData.Builder().photo_wall_id("w1").build().encodeByteString()))))
        waitFor { activity.findViewById<View>(R.id.photo_llayout)?.isShown == true }
        activity.findViewById<View>(R.id.photo_llayout).performClick()
        waitFor { host.childFragmentManager.findFragmentByTag("cameraDialog")?.view != null }
        val camera = host.childFragmentManager.findFragmentByTag("cameraDialog") as CameraDialog
        // the camera shows no edit panel until a photo comes, its shutter's word, and its torch's word in the torch button
        assertEquals(View.GONE, camera.requireView().findViewById<View>(R.id.edit_view).visibility)
        assertEquals(camera.getString(R.string.classroom_camera_take_photo), camera.requireView().findViewById<TextView>(R.id.btn_take_photo).text.toString())
        assertEquals(camera.requireView().findViewById<View>(R.id.btn_torch), camera.requireView().findViewById<TextView>(R.id.text_torch).parent)
        // the dialog's window is transparent, so the buttons stand on the camera's own card
        assertTrue((camera.requireView().findViewById<View>(R.id.btn_take_photo).parent as View).background != null)
        // the preview fills the camera, and the intro's mask, which cuts its 4:3 window out of its middle, lies over it
        val preview = camera.requireView().findViewById<View>(R.id.texture_view)
        val intro = camera.requireView().findViewById<View>(R.id.intro_view)
        waitFor { camera.requireView().width > 0 }
        assertEquals(listOf(camera.requireView().width, camera.requireView().height), listOf(preview.width, preview.height))
        assertEquals(listOf(preview.width, preview.height), listOf(intro.width, intro.height))

        // the album hands back a photo
        val photo = File.createTempFile("album", ".png").apply {
            outputStream().use { Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        camera.onActivityResult(1, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        waitFor { camera.requireView().findViewById<View>(R.id.edit_view).visibility == View.VISIBLE }
        val upload = camera.requireView().findViewById<ViewGroup>(R.id.btn_upload)
        assertEquals(camera.getString(R.string.classroom_camera_upload), (upload.getChildAt(0) as TextView).text.toString())
        // the photo fills the edit panel under the intro's mask, whose window the upload crops, and its buttons stand apart
        val edit = camera.requireView().findViewById<View>(R.id.edit_view)
        waitFor { edit.width > 0 }
        for (id in listOf(R.id.photo_view, R.id.intro_view)) assertEquals(listOf(edit.width, edit.height), edit.findViewById<View>(id).let { listOf(it.width, it.height) })
        assertApart(edit.findViewById(R.id.btn_retry), upload, edit.findViewById(R.id.btn_rotate))
        upload.performClick()
        val decor = camera.requireDialog().window!!.decorView as ViewGroup
        val toast = { (0 until decor.childCount).map { decor.getChildAt(it) }.firstOrNull { it is UploadToastView } }
        waitFor { toast() != null }
        val view = toast()!!
        view.measure(0, 0)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        val drawn = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        // each frame turns the icon on from the last; from the second it spins in its place under the toast's top inset
        repeat(2) { view.draw(Canvas(drawn)) }
        assertEquals(0xFF546E7A.toInt(), drawn.getPixel(view.width / 2, view.height / 2 - 15))
    }
}
