package com.edu.classroom.wall

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.initTestClassroomConfig
import com.edu.classroom.message.MessageDispatcher2
import com.edu.classroom.message.decoder.FsmDecoder
import com.edu.classroom.message.fsm.DecodedField
import com.edu.classroom.message.fsm.FieldDecoder
import com.edu.classroom.message.fsm.FsmManager
import com.edu.classroom.waitFor
import com.edu.classroom.wall.data.state.PhotoItem
import com.edu.classroom.wall.data.state.PhotoPageState
import com.edu.classroom.wall.decode.OnWallPhotosMessageDecoder
import com.edu.classroom.wall.decode.PhotoWallFsmFieldDecoder
import com.edu.classroom.wall.repo.PhotoWallRepository
import com.edu.classroom.wall.ui.PhotoWallViewModelFactory
import com.edu.classroom.StageStateController
import com.edu.classroom.rtc.api.RtcEngineApi
import com.edu.classroom.user.api.UserController
import com.edu.classroom.base.applog.EventSink
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.fsmField
import com.edu.classroom.fsmMessage
import java.lang.reflect.Proxy
import com.edu.stubserver.BackendServer
import edu.drariza.common.Fsm
import edu.drariza.common.FsmField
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
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * Photo wall (job 64): when the teacher opens the wall, the like manager takes the wall's total; the student's taps
 * are added to the shown count each second and sent together in one like request; closing the wall zeroes it.
 * The wall's photos come from the channel and are shown on the wall.
 */
@RunWith(RobolectricTestRunner::class)
class PhotoWallLikeTest {

    @Before
    fun setUp() {
        BackendServer.start(File(javaClass.getResource("/social/backend")!!.toURI()))
        initTestClassroomConfig()
        CoreSettingsManager.initialize()
    }

    @After
    fun tearDown() = BackendServer.stop()

    private fun wall(status: FsmField.FieldStatus, seq: Long) = fsmMessage(Fsm.Builder().seq_id(seq).photo_wall(fsmField(status, seq,
        PhotoWallData.Builder().photo_wall_id("w1").total_like_cnt(10).build().encodeByteString())))

    @Suppress("UNCHECKED_CAST")
    @Test
    fun tapsAreShownEachSecondAndSentTogether() {
        val dispatcher = MessageDispatcher2(mapOf("fsm" to FsmDecoder()))
        val fsm = FsmManager(dispatcher, mapOf("photo_wall" to PhotoWallFsmFieldDecoder() as FieldDecoder<DecodedField, *>))
        val likes = WallPresenterFactory.create({ "room1" }, { fsm }, { PhotoWallRepository() }).get()
        likes.startLikes()

        dispatcher.dispatchMessage(wall(FsmField.FieldStatus.PhotoWallOpen, 1))
        repeat(3) { likes.syncLikes() }
        waitFor { likes.likeCount.value == 13 && BackendServer.requests("classroom/interact/photo_wall/v1/like").isNotEmpty() }
        assertEquals(13, likes.likeCount.value)
        val sent = BackendServer.requests("classroom/interact/photo_wall/v1/like").single().fields
        assertEquals("w1", sent["photo_wall_id"])
        assertEquals("3", sent["cnt"])

        dispatcher.dispatchMessage(wall(FsmField.FieldStatus.PhotoWallClose, 2))
        waitFor { likes.likeCount.value == 0 }
        assertEquals(0, likes.likeCount.value)
    }

    @Suppress("UNCHECKED_CAST")
    @Test
    fun wallPhotosFromTheChannelAreShown() {
        val dispatcher = MessageDispatcher2(mapOf("fsm" to FsmDecoder(), "on_wall_photos" to OnWallPhotosMessageDecoder()))
        val fsm = FsmManager(dispatcher, mapOf("photo_wall" to PhotoWallFsmFieldDecoder() as FieldDecoder<DecodedField, *>))
        val likes = WallPresenterFactory.create({ "room1" }, { fsm }, { PhotoWallRepository() }).get()
        val photoWall = WallInteractorFactory.create({ "room1" }, { fsm }, { dispatcher }, { likes }, { PhotoWallRepository() }).get()
        photoWall.startWatching()

        dispatcher.dispatchMessage(wall(FsmField.FieldStatus.PhotoWallStopCollect, 1))
        val student = UserBasicInfo.Builder().user_id("u1").user_name("Ann").build()
        dispatcher.dispatchMessage(ClassroomMessage().apply {
            msgType = "on_wall_photos"
            payloadBytes = OnWallPhotos.Builder().photo_wall_id("w1").photo_conf(PhotoConf("https://img/", ".jpg", "~thumb.jpg"))
                    .photos(listOf(Photo.Builder().photo_id("p1").user_basic_info(student).photo_uri("a1").build())).build().encode()
        })
        waitFor { photoWall.getPhotos().value?.isNotEmpty() == true && photoWall.getWallState().value is PhotoPageState }
        assertEquals(listOf(PhotoItem("p1", student, "https://img/a1~thumb.jpg", "https://img/a1.jpg")), photoWall.getPhotos().value)
        assertEquals(1, photoWall.getPhotoCount().value)
        assertTrue(photoWall.getWallState().value is PhotoPageState)
    }

    private inline fun <reified T> unused(): T =
            Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, _ ->
                if (m.name == "getTeacherState") MutableLiveData<Any>() else throw UnsupportedOperationException()
            } as T

    /** The student's wall view model shows the wall's photos, zooms the teacher's maximized one and counts the student's likes. */
    @Suppress("UNCHECKED_CAST")
    @Test
    fun studentWallShowsPhotosAndCountsLikes() {
        val dispatcher = MessageDispatcher2(mapOf("fsm" to FsmDecoder(), "on_wall_photos" to OnWallPhotosMessageDecoder()))
        val fsm = FsmManager(dispatcher, mapOf("photo_wall" to PhotoWallFsmFieldDecoder() as FieldDecoder<DecodedField, *>))
        val likes = WallPresenterFactory.create({ "room1" }, { fsm }, { PhotoWallRepository() }).get()
        val photoWall = WallInteractorFactory.create({ "room1" }, { fsm }, { dispatcher }, { likes }, { PhotoWallRepository() }).get()
        val viewModel = PhotoWallViewModelFactory.create({ photoWall }, { unused<StageStateController>() }, { unused<RtcEngineApi>() },
                { unused<UserController>() }, { unused<EventSink>() }).get()
        likes.startLikes()
        viewModel.loadPhotos()

        dispatcher.dispatchMessage(wall(FsmField.FieldStatus.PhotoWallStopCollect, 1))
        val student = UserBasicInfo.Builder().user_id("u2").user_name("Ben").build()
        dispatcher.dispatchMessage(ClassroomMessage().apply {
            msgType = "on_wall_photos"
            payloadBytes = OnWallPhotos.Builder().photo_wall_id("w1").photo_conf(PhotoConf("https://img/", ".jpg", "~thumb.jpg"))
                    .photos(listOf(Photo.Builder().photo_id("p2").user_basic_info(student).photo_uri("b2").build())).build().encode()
        })
        waitFor { viewModel.getPhotoList().value?.isNotEmpty() == true }
        viewModel.showZoomInPhoto("p2")
        assertEquals("https://img/b2.jpg", viewModel.zoomInPhoto.value?.url)

        viewModel.praise()
        viewModel.praise()
        waitFor { viewModel.praiseCount.value == 12 }
        assertEquals(12, viewModel.praiseCount.value)
    }
}
