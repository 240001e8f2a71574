/*
 * Drives the mini-group three-part live mask under Robolectric. A host fragment implements the
 * mask's injector and hands it view models built around reflective do-nothing doubles. The tests
 * then click the mask's buttons and check the shared teacher-only flag model and the views that
 * change. openMask fills the host's view model fields before adding it, then idles the main looper
 * so that the child mask fragment is created and injected. The RoomFlagModel a test passes in is
 * the same object the student chat view model receives, so a click on the mask shows up in that
 * flag.
 */
package com.edu.classroom.teach

import android.os.Bundle
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.android.daliketang.R
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.base.ui.TouchGestureDispatcher
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.im.ui.group.half.model.HalfGroupChatViewModel
import com.edu.classroom.im.ui.group.half.viewmodel.HalfGroupStudentChatViewModel
import com.edu.classroom.im.ui.group.model.RoomFlagModel
import com.edu.classroom.initTestClassroomConfig
import com.edu.classroom.room.EmptyRoomStore
import com.edu.classroom.teach.component.mask.BaseMaskInjector
import com.edu.classroom.teach.component.mask.trisplit.minigroup.di.MiniGroupLiveMaskInjector
import com.edu.classroom.teach.component.mask.trisplit.minigroup.view.EVTrisplitMiniGroupLiveMaskFragment
import com.edu.classroom.teach.component.mask.trisplit.minigroup.view.EVTrisplitMiniGroupLiveMaskFragmentInjector
import com.edu.classroom.teach.component.mask.trisplit.minigroup.viewmodel.EVTrisplitMiniGroupLiveMaskViewModel
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The mini-group classroom's mask: its "only the teacher" switch sets the group chat's teacher-only flag, which the
 * group chat reads to hide the teammates' messages, and shows the switch's state.
 */
@RunWith(RobolectricTestRunner::class)
class MiniGroupLiveMaskTest {

    /**
     * Runs before each test, because the config, the settings and UiConfig must exist before any
     * fragment inflates.
     */
    @Before
    fun setUp() {
        initTestClassroomConfig()
        CoreSettingsManager.initialize()
        // UiConfig.init is called only when getInstance throws, so a UiConfig already set earlier
        // in the same process is kept.
        if (runCatching { UiConfig.getInstance() }.isFailure) UiConfig.init(UiConfig.Builder().build())
    }

    /** The room, stimulate, user, game and mic sides the mask hears, with nothing going on. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> idle(type: Class<T>): T = java.lang.reflect.Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, _ ->
        when {
            // Every call to a LiveData-returning method gets a new MutableLiveData with no value,
            // so observers can register but nothing is delivered to them.
            LiveData::class.java.isAssignableFrom(m.returnType) -> MutableLiveData<Any>()
            // A primitive boolean result needs a real value, because a proxy returning null for a
            // primitive return type throws NullPointerException.
            m.returnType == Boolean::class.javaPrimitiveType -> false
            // Results typed as interfaces are proxied recursively, so chained calls on a double
            // get further doubles instead of null.
            m.returnType.isInterface -> idle(m.returnType)
            else -> null
        }
    } as T

    /** The mini-group live screen that holds the mask hands it its graph, as the room's component does. */
    class MaskHost : Fragment(), MiniGroupLiveMaskInjector {
        /**
         * These fields are lateinit and are read through the view model factories once the mask
         * fragment is injected during onViewCreated's commitNow, so openMask sets them before
         * adding the host.
         */
        lateinit var maskViewModel: EVTrisplitMiniGroupLiveMaskViewModel
        lateinit var chatViewModel: HalfGroupStudentChatViewModel
        lateinit var doubles: (Class<*>) -> Any

        /**
         * The container gets a generated id because the child fragment transaction needs a view id
         * to add the mask into.
         */
        override fun onCreateView(inflater: android.view.LayoutInflater, container: android.view.ViewGroup?,
                                  savedInstanceState: Bundle?) =
                android.widget.FrameLayout(inflater.context).apply { id = android.view.View.generateViewId() }

        override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
            // commitNow makes the mask present synchronously, so it exists by the time the host's
            // own commitNow returns.
            childFragmentManager.beginTransaction().add(view.id, EVTrisplitMiniGroupLiveMaskFragment()).commitNow()
        }

        /**
         * Supplies the room id "room1", an event sink that drops every event, a gesture
         * dispatcher, a quiz service double and both view model factories.
         */
        override fun inject(fragment: EVTrisplitMiniGroupLiveMaskFragment) {
            BaseMaskInjector.injectRoomId(fragment, "room1")
            BaseMaskInjector.injectAppLog(fragment, object : EventSink {
                override fun onEvent(event: String, bundle: Bundle?) {}
            })
            BaseMaskInjector.injectGestureDetectHelper(fragment, TouchGestureDispatcher())
            // The factories wrap the host's fields in dagger.Lazy, so each field is read only when
            // the view model is first requested.
            EVTrisplitMiniGroupLiveMaskFragmentInjector.injectViewModelFactory(fragment, ViewModelFactory(dagger.Lazy { maskViewModel }))
            EVTrisplitMiniGroupLiveMaskFragmentInjector.injectQuizManager(fragment,
                    doubles(com.edu.classroom.quiz.api.QuizService2::class.java) as com.edu.classroom.quiz.api.QuizService2)
            EVTrisplitMiniGroupLiveMaskFragmentInjector.injectImViewModelFactory(fragment, ViewModelFactory(dagger.Lazy { chatViewModel }))
        }
    }

    /** Opens the mask in its host; the room's teacher-only flag is [teacherOnly]. */
    private fun openMask(teacherOnly: RoomFlagModel): FragmentActivity {
        // setup() moves the activity through create, start and resume, so fragment transactions
        // can commit on it.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The mask and the group chat view model share one empty room store.
        val rooms = EmptyRoomStore()
        // A single chat service double is handed to both HalfGroupChatViewModel and the student
        // chat view model.
        val chat = idle(com.edu.classroom.im.api.ChatService::class.java)
        val host = MaskHost().apply {
            doubles = { type -> idle(type) }
            maskViewModel = EVTrisplitMiniGroupLiveMaskViewModel(rooms, idle(com.edu.classroom.stimulate.common.inject.StimulateGoldStore::class.java),
                    idle(com.edu.classroom.user.api.UserController::class.java), idle(com.edu.classroom.classgame.api.ClassGameService::class.java),
                    idle(com.edu.classroom.base.ui.di.UiReleasable::class.java), idle(com.edu.classroom.MicFsmManager::class.java))
            // teacherOnly is passed as the student chat's flag model, while HalfGroupChatViewModel
            // gets a separate RoomFlagModel("room1"); the tests read only teacherOnly.
            chatViewModel = HalfGroupStudentChatViewModel(idle(com.edu.classroom.im.ui.group.viewmodel.GroupToolController::class.java),
                    idle(com.edu.classroom.im.ui.state.ImStateSource::class.java), HalfGroupChatViewModel(chat, RoomFlagModel("room1"), rooms),
                    idle(com.edu.classroom.im.ui.group.model.GroupMemberSource::class.java), chat,
                    idle(com.edu.classroom.im.ui.group.half.model.CacheSource::class.java), teacherOnly,
                    idle(com.edu.classroom.asr.AsrController2::class.java),
                    idle(com.edu.classroom.im.ui.group.model.GroupPanelController::class.java),
                    idle(com.edu.classroom.tools.message.NoticeRegistry::class.java), idle(com.edu.classroom.quiz.api.QuizService2::class.java))
        }
        // Adding the host runs onCreateView and onViewCreated, which in turn add the mask
        // fragment.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        // Idling runs the work posted to the main looper during setup, so the mask's first icon is
        // set before the test reads it.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun onlyTeacherSwitchSetsTheGroupChatsTeacherOnlyFlag() {
        val teacherOnly = RoomFlagModel("room1")
        val activity = openMask(teacherOnly)
        val switch = activity.findViewById<ImageView>(R.id.iv_onlyteacher)
        fun icon() = shadowOf(switch.drawable).createdFromResId
        // The flag starts from the room's saved choice, off at first.
        assertEquals(R.drawable.icon_trisplit_minigroup_mask_onlyteacher_off, icon())

        // Each click flips the flag, and the looper is idled so that the posted update reaches
        // both the flag and the icon.
        switch.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(true, teacherOnly.getVisibleFlag().value)
        assertEquals(R.drawable.icon_trisplit_minigroup_mask_onlyteacher_on, icon())

        // A second click turns the flag back to false.
        switch.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(false, teacherOnly.getVisibleFlag().value)
    }

    @Test
    fun settingsButtonOpensTheSettingsPanel() {
        val activity = openMask(RoomFlagModel("room1"))
        activity.findViewById<ImageView>(R.id.iv_settings).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The panel shows its title and report entry once its view is set up.
        assertEquals(android.view.View.VISIBLE, activity.findViewById<android.view.View>(R.id.title_setting).visibility)
        assertEquals(android.view.View.VISIBLE,
                activity.findViewById<android.view.View>(R.id.illegalinfo_report_container).visibility)
        // its report entry opens the report page: the page's spinner shows while it loads, its retry button once
        // the load has timed out (20 s)
        activity.findViewById<android.view.View>(R.id.illegalinfo_report_container).performClick()
        val retry = activity.findViewById<android.widget.TextView>(R.id.webrequest_retry_button)
        assertEquals(false, retry.isShown)
        // idleFor moves the paused main looper's clock on 20 s, so the timeout fires without any
        // real waiting.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(20))
        assertEquals(true, retry.isShown)
        assertEquals(activity.getString(R.string.retry), retry.text.toString())
    }
}
