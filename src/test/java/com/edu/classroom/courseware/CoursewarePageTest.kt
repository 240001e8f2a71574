package com.edu.classroom.courseware

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.edu.android.daliketang.R
import com.edu.android.pdf.BasePdfRenderer
import com.edu.classroom.authorize.AuthorizeManager
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.core.Scene
import com.edu.classroom.courseware.api.provider.combine.controller.quiz.LegoQuizV1Controller
import com.edu.classroom.courseware.api.provider.combine.protocol.LegoWebPageType
import com.edu.classroom.courseware.api.provider.keynote.KeynotePageMapper
import com.edu.classroom.courseware.api.provider.keynote.KeynoteView
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoInteractiveProvider
import com.edu.classroom.courseware.api.provider.keynote.lego.quiz.QuizListener
import com.edu.classroom.courseware.api.provider.keynote.normal.KeynoteRenderManager
import com.edu.classroom.courseware.repo.CoursewareRepositoryImpl
import com.edu.classroom.courseware.ui.CourseWareFragment
import com.edu.classroom.courseware.ui.CourseWareFragmentMembersInjector
import com.edu.classroom.courseware.ui.CourseWareViewModelFactory
import com.edu.classroom.courseware.ui.injector.CourseWareFragmentInjector
import com.edu.classroom.fsmField
import com.edu.classroom.fsmMessage
import com.edu.classroom.initTestClassroomConfig
import com.edu.classroom.message.MessageDispatcher2
import com.edu.classroom.message.decoder.FsmDecoder
import com.edu.classroom.message.fsm.DecodedField
import com.edu.classroom.message.fsm.FieldDecoder
import com.edu.classroom.message.fsm.FsmManager
import com.edu.classroom.page.PageManagerImpl
import com.edu.classroom.page.decoder.PageFsmFieldDecoder
import com.edu.classroom.playback.dispatch.EmptyWrapperListener
import com.edu.classroom.room.EmptyRoomStore
import com.edu.classroom.teachingFsm
import com.edu.classroom.user.api.UserController
import com.edu.classroom.user.api.UserViewModel
import com.edu.classroom.waitFor
import com.edu.classroom.assertApart
import com.edu.classroom.textContrast
import com.edu.stubserver.BackendServer
import edu.drariza.common.FsmField
import edu.drariza.page.FileData
import edu.drariza.page.FileSource
import edu.drariza.page.FileType
import edu.drariza.page.Page
import edu.drariza.page.QuizPageInfo
import edu.drariza.page.QuizScene
import edu.drariza.page.PageData
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * Courseware pages: the room's page message names a page of the room's courseware; the courseware
 * manager fetches the room's courseware from the backend, finds the page and the courseware screen's keynote
 * view is handed that page with its image addresses.
 */
@RunWith(RobolectricTestRunner::class)
class CoursewarePageTest {
    @get:Rule
    val folder = TemporaryFolder()

    /** The live screen's part of the classroom graph: it hands the courseware screen its view model. */
    class CoursewareHost : Fragment(), CourseWareFragmentInjector {
        lateinit var manager: CoursewareRoomManager

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            FrameLayout(inflater.context).apply { id = View.generateViewId() }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            childFragmentManager.beginTransaction().add(view.id, CourseWareFragment()).commitNow()
        }

        override fun inject(courseWareFragment: CourseWareFragment) {
            val viewModels = CourseWareViewModelFactory.create({ "room1" }, { Scene.Live }, { manager }, { EmptyRoomStore() })
            CourseWareFragmentMembersInjector.injectViewModelFactory(courseWareFragment, ViewModelFactory(dagger.Lazy { viewModels.createViewModel() }))
            CourseWareFragmentMembersInjector.injectScene(courseWareFragment, Scene.Live)
            CourseWareFragmentMembersInjector.injectPlayStatusHandler(courseWareFragment, EmptyWrapperListener())
        }
    }

    @Before
    fun setUp() {
        val data = folder.newFolder("backend")
        val dir = File(data, "classroom/courseware/page/v1").apply { mkdirs() }
        File(dir, "get_room_courseware.json").writeText("""{"err_no": "SUCCESS", "default_courseware_id": "cw1",
            "courseware_list": [{"courseware_id": "cw1", "courseware_name": "Fractions", "page_list": [{"page_id": "p2", "file": {"file_id": "f2",
            "file_type": "FileTypeStatic", "file_index": 2, "file_content": "ContentOrigin", "interactive_index": 0,
            "cocos_index": 0, "url_info": {"img_urls": ["https://cdn.example/p2.webp", "https://cdn.example/p2b.webp"]}}}]}]}""")
        BackendServer.start(data)
        initTestClassroomConfig()
        CoreSettingsManager.initialize()
    }

    @After
    fun tearDown() = BackendServer.stop()

    /** the room's courseware screen on a screen of its own, then the room's page message naming page p2 */
    @Suppress("UNCHECKED_CAST")
    private fun openOnPageP2(): FragmentActivity {
        val dispatcher = MessageDispatcher2(mapOf("fsm" to FsmDecoder()))
        val fsm = FsmManager(dispatcher, mapOf("page" to PageFsmFieldDecoder() as FieldDecoder<DecodedField, *>))
        // the room's user controller only answers the student's own user, whose audio tips the page screen reads
        val users = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(UserController::class.java)) { _, _, args ->
            UserViewModel(args[0] as String)
        } as UserController
        val manager = CoursewareFactory.create({ "room1" }, { CoursewareRepositoryImpl(ClassroomConfig2.get().networkExecutor) },
            { PageManagerImpl(fsm) }, { fsm }, { dispatcher }, { users },
            { AuthorizeManager("room1", fsm) }).get()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = CoursewareHost().apply { this.manager = manager }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()

        sendPageP2 = { seq -> dispatcher.dispatchMessage(fsmMessage(teachingFsm(seq).page(fsmField(FsmField.FieldStatus.FieldStatusUnknown, seq, page.encodeByteString())))) }
        sendPageP2(1L)
        return activity
    }

    private val page = PageData.Builder().courseware_id("cw1").page_id("p2").version(1)
        .file_data(FileData.Builder().file_id("f2").file_type(FileType.FileTypeStatic).file_source(FileSource.SourceUnknown)
            .interactive_index(0).interactive_status_seq_id(0L).cocos_index(0).cocos_status_seq_id(0L).build()).build()

    /** the room's page message naming page p2, with the given sequence number */
    private lateinit var sendPageP2: (Long) -> Unit

    @Test
    fun pageMessageShowsItsCoursewarePage() {
        val activity = openOnPageP2()
        val host = activity.supportFragmentManager.fragments.single()
        val keynote = activity.findViewById<KeynoteView>(com.edu.android.daliketang.R.id.keynoteView)
        waitFor { keynote.getKeynotePage() != null }

        val shown = keynote.getKeynotePage()!!
        assertEquals("p2", shown.pageId)
        assertEquals("https://cdn.example/p2.webp", shown.pageWebpAddr)
        assertEquals(2, shown.pageNum)
        assertEquals("room1", BackendServer.requests("classroom/courseware/page/v1/get_room_courseware").first().fields["room_id"])
        // the page is drawn over the whole courseware screen: the keynote view and its page image take the screen's size
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        val screen = host.requireView()
        val image = keynote.findViewById<View>(com.edu.android.daliketang.R.id.keynote_image)
        assertEquals(listOf(screen.width, screen.height), listOf(keynote.width, keynote.height))
        assertEquals(listOf(screen.width, screen.height), listOf(image.width, image.height))
        // the keynote's debug panel (its cache counts and web view rebuild button) stays off the page outside debug
        assertFalse(keynote.findViewById<View>(R.id.webView_on_exception).isShown)
    }

    /**
     * A courseware list that fails to load leaves the page unknown: the courseware screen shows its own failure view
     * over the hidden keynote (the failed image, the tip and the retry); its retry fetches the list again and the page shows.
     * The screen looked up its own views inside the keynote view, which holds views of the same ids, and so showed them hidden.
     */
    @Test
    fun aFailedCoursewareListShowsTheErrorViewAndItsRetryReloads() {
        val list = File(folder.root, "backend/classroom/courseware/page/v1/get_room_courseware.json")
        val answer = list.readText().also { list.delete() }
        val activity = openOnPageP2()
        val screen = activity.supportFragmentManager.fragments.single().requireView()
        val (fail, tip, retry) = listOf(R.id.keynote_load_fail, R.id.keynote_load_tip, R.id.keynote_retry).map { screen.findViewById<View>(it) }
        // each later page message fetches the list again; once three fetches have failed, the page is given up
        var seq = 1L
        waitFor { sendPageP2(++seq); retry.isShown }

        assertTrue(fail.isShown && (fail as ImageView).drawable != null && tip.isShown)
        assertEquals("课件加载失败，请重试", (tip as TextView).text.toString())
        assertEquals(activity.getString(R.string.retry), (retry as TextView).text.toString())
        // the retry is a button: its word reads on its own ground, apart from the tip and the failed image
        assertTrue(textContrast(retry) > 3)
        assertApart(fail, tip, retry)
        list.writeText(answer)
        retry.performClick()
        val keynote = activity.findViewById<KeynoteView>(R.id.keynoteView)
        waitFor { keynote.getKeynotePage() != null }
        assertEquals("p2", keynote.getKeynotePage()!!.pageId)
        assertTrue(BackendServer.requests("classroom/courseware/page/v1/get_room_courseware").size >= 2)
    }

    /**
     * A courseware's experiment quiz page carries no file; the courseware preload takes such pages too and maps each
     * to a keynote page. The mapping read the page's file type before its check for a missing file, and so threw.
     */
    @Test
    fun aQuizPageWithoutAFileMapsToAKeynotePage() {
        val quizPage = Page.Builder().page_id("q1")
            .quiz(QuizPageInfo.Builder().quiz_scene(QuizScene.QuizSceneNbExperiment).build()).build()
        val mapped = KeynotePageMapper.toKeynotePage("cw1", quizPage, null)
        assertEquals("q1", mapped.pageId)
        assertEquals("cw1", mapped.coursewareId)
        assertEquals(FileType.FileTypeStatic, mapped.pageType)
    }

    /**
     * The courseware's PDF renderer, as the keynote renders a page again once its missing file is fetched: the open
     * that found no file had closed the last document but kept its page count, so the retry drew from no document.
     */
    @Test
    fun aPdfMissingAfterAnotherRendersOnceItsFileIsThere() {
        val pdf = { file: File -> PDDocument().use { it.addPage(PDPage(PDRectangle(100f, 100f))); it.save(file) }; file.path }
        val results = LinkedBlockingQueue<Any>()
        val callback = object : BasePdfRenderer.PageCallback {
            override fun onPageRendered(pageIndex: Int) = results.put(pageIndex)
            override fun onRenderError(error: Throwable) = results.put(error)
        }
        val renderer = KeynoteRenderManager.getPdfRenderer()
        val bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
        renderer.renderPage(pdf(folder.newFile("p1.pdf")), 0, bitmap, callback)
        assertEquals(0, results.poll(5, TimeUnit.SECONDS))
        val fetched = File(folder.root, "p2.pdf")
        renderer.renderPage(fetched.path, 0, bitmap, callback)
        assertTrue(results.poll(5, TimeUnit.SECONDS) is java.io.FileNotFoundException)
        renderer.renderPage(pdf(fetched), 0, bitmap, callback)
        assertEquals(0, results.poll(5, TimeUnit.SECONDS))
        KeynoteRenderManager.release()
    }

    /**
     * A quiz page's swipe that times out before the page is ready tells the quiz listener of the page once: the
     * timeout told it, and its not-ready branch told it again.
     */
    @Test
    fun aQuizSwipeTimingOutBeforeThePageIsReadyTellsThePageOnce() {
        val changes = mutableListOf<Any?>()
        val controller = LegoQuizV1Controller(object : LegoInteractiveProvider {})
        controller.listener = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(QuizListener::class.java)) { _, m, args ->
            if (m.name == "onPageChanged") changes.add(args[0]); null
        } as QuizListener
        controller.swipeToIndex(2, false, LegoWebPageType.Normal)
        ShadowLooper.idleMainLooper(controller.delaySeconds() + 1, TimeUnit.SECONDS)
        assertEquals(listOf<Any?>(2), changes)
    }
}
