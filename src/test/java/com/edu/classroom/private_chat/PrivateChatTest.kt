package com.edu.classroom.private_chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.edu.android.daliketang.R
import com.edu.classroom.initFresco
import com.edu.aperture.private_chat.dispatcher.MessageDispatcherFactory
import com.edu.aperture.private_chat.dispatcher.PrivateChatFieldDecoder
import com.edu.aperture.private_chat.manager.ManagerFactory
import com.edu.aperture.private_chat.provider.ProviderFactory
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.fsmField
import com.edu.classroom.fsmMessage
import com.edu.classroom.initTestClassroomConfig
import com.edu.classroom.message.MessageDispatcher2
import com.edu.classroom.message.decoder.FsmDecoder
import com.edu.classroom.message.fsm.DecodedField
import com.edu.classroom.message.fsm.FieldDecoder
import com.edu.classroom.message.fsm.FsmManager
import com.edu.classroom.private_chat.live.LivePrivateChatComponent
import com.edu.classroom.private_chat.live.LivePrivateChatFragment
import com.edu.classroom.private_chat.live.LivePrivateChatFragmentInjector
import com.edu.classroom.private_chat.live.LivePrivateChatViewModel
import com.edu.classroom.room.EmptyRoomStore
import com.edu.classroom.rtc.KnownUsers
import com.edu.classroom.rtc.quiet
import com.edu.classroom.teachingFsm
import com.edu.classroom.texture_manager.VideoTextureManager
import com.edu.classroom.waitFor
import com.edu.classroom.windowRect
import edu.drariza.common.FsmField
import edu.drariza.common.Position
import edu.drariza.stage.StagePoint
import edu.drariza.stage.PrivateChatData
import edu.drariza.stage.PrivateChatUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Private talk: the teacher inviting the student to a private talk (the room's private_chat state, the
 * student as its target) shows the live room's private chat panel's invite, faded in; once the talk is in progress
 * the invite closes and the student's own window opens where the teacher places it.
 */
@RunWith(RobolectricTestRunner::class)
class PrivateChatTest {

    /** The room screen that holds the private chat panel hands it its view model, as the self-study room does. */
    class ChatHost : Fragment(), LivePrivateChatComponent {
        lateinit var viewModel: LivePrivateChatViewModel

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            FrameLayout(inflater.context).apply { id = View.generateViewId() }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            childFragmentManager.beginTransaction().add(view.id, LivePrivateChatFragment()).commitNow()
        }

        override fun inject(f: LivePrivateChatFragment) =
            LivePrivateChatFragmentInjector.injectViewModelFactory(f, ViewModelFactory(dagger.Lazy { viewModel }))
    }

    @Suppress("UNCHECKED_CAST")
    @Test
    fun theTeachersInviteIsShownAndTheTalkOpensTheStudentsWindow() {
        initTestClassroomConfig()
        if (runCatching { UiConfig.getInstance() }.isFailure) UiConfig.init(UiConfig.Builder().build())
        val dispatcher = MessageDispatcher2(mapOf("fsm" to FsmDecoder()))
        val fsm = FsmManager(dispatcher, mapOf("private_chat" to PrivateChatFieldDecoder() as FieldDecoder<DecodedField, *>))
        // the room graph's private chat chain: the FSM's dispatcher, the live provider and the manager over it
        // the room's textures: none to hand the window yet
        val textures = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(VideoTextureManager::class.java)) { _, m, _ ->
            if (m.returnType == java.lang.Boolean.TYPE) false else null
        } as VideoTextureManager
        val provider = ProviderFactory.newInstance("room1", quiet(), EmptyRoomStore(), KnownUsers(),
            MessageDispatcherFactory.newInstance(fsm), quiet(), textures)
        val host = ChatHost().apply {
            viewModel = LivePrivateChatViewModel(ManagerFactory.newInstance("room1", provider), KnownUsers(), quiet())
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        initFresco()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        val panel = host.childFragmentManager.fragments.single() as LivePrivateChatFragment
        val window = activity.findViewById<View>(R.id.private_chat_view)
        assertEquals(View.GONE, window.visibility)

        dispatcher.dispatchMessage(privateChat(1L, FsmField.FieldStatus.PrivateChatOpen))
        waitFor { panel.childFragmentManager.findFragmentByTag("invite_dialog") != null }
        val invite = panel.childFragmentManager.findFragmentByTag("invite_dialog") as DialogFragment
        // the dialog's opening animation (the controller's hide(), as CommonDialogFragment calls it) ends with it shown
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(1f, invite.requireView().findViewById<View>(R.id.content).alpha)
        assertEquals(1f, invite.requireView().findViewById<View>(R.id.mask).alpha)

        // the teacher puts the student's window at the top end quarter of the panel (in ten-thousandths of its size)
        val place = Position.Builder().top_left(StagePoint.Builder().x(5000).y(0).build()).bottom_right(StagePoint.Builder().x(10000).y(5000).build()).build()
        dispatcher.dispatchMessage(privateChat(2L, FsmField.FieldStatus.PrivateChatInProcess, place))
        waitFor { window.visibility == View.VISIBLE && !window.isLayoutRequested }
        assertEquals(View.VISIBLE, window.visibility)
        val panelView = panel.requireView()
        assertEquals(listOf(panelView.width / 2, 0, panelView.width / 2, panelView.height / 2), listOf(window.left, window.top, window.width, window.height))
        // with the camera on and no video yet the window shows the loading dots in its middle
        (window as PrivateChatView).cameraOpen = true
        waitFor { !window.isLayoutRequested }
        val centre = { v: View -> windowRect(v).let { listOf(it.centerX(), it.centerY()) } }
        assertEquals(centre(window), centre(window.findViewById(R.id.loading)))
        // with the student's camera off (as the panel sets it from the camera's state) the window shows the avatar, not the
        // loading dots or the video
        window.cameraOpen = false
        val shown = { id: Int -> generateSequence(window.findViewById<View>(id)) { it.parent as? View }
            .takeWhile { it !== window }.all { it.visibility == View.VISIBLE } }
        assertEquals(listOf(R.id.avatar), listOf(R.id.loading, R.id.avatar, R.id.texture_container).filter(shown))
        // the talk in progress closes the invite once its closing animation (the controller's show) has run
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertNull(panel.childFragmentManager.findFragmentByTag("invite_dialog"))
    }

    /** the room's private talk "talk1" of the teacher (t1) with the student (42) in the given state */
    private fun privateChat(seq: Long, status: FsmField.FieldStatus, place: Position? = null) = fsmMessage(teachingFsm(seq).private_chat(fsmField(status, seq,
        PrivateChatData.Builder().uniq_id("talk1").initiator(PrivateChatUser.Builder().user_id("t1").build())
            .target(PrivateChatUser.Builder().user_id("42").position(place).build()).build().encodeByteString())))
}
