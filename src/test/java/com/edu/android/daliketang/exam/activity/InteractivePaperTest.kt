package com.edu.android.daliketang.exam.activity

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.bytedance.sdk.bridge.js.JsBridgeManager
import com.edu.android.common.api.TestNetworkProvider
import com.edu.android.daliketang.R
import com.edu.android.daliketang.app.EduApplication
import com.edu.android.daliketang.startWithPrivacyAccepted
import com.edu.android.widget.LoadingDialog
import com.edu.classroom.assertApart
import com.edu.classroom.views
import com.edu.classroom.windowRect
import com.edu.stubserver.BackendServer
import org.json.JSONArray
import org.json.JSONObject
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
import java.net.URLEncoder
import java.time.Duration

/**
 * Interactive homework: once the app has started and its privacy notice is accepted, the router fetches the
 * interactive examination, enters it and opens its paper; the paper loads the question's page, the page's answer is
 * checked right, and after the last page the homework is submitted (offline, once the user submits again from the
 * retry dialog) and the report opens with the coins the backend
 * gave, which shows the class's rate in the content it slides in (under the program's application, whose graph the
 * submission's course refresh reads).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = EduApplication::class)
class InteractivePaperTest {

    @After
    fun tearDown() {
        BackendServer.stop()
    }

    @Test
    fun pageIsLoadedAnsweredAndTheHomeworkSubmitted() {
        startWithPrivacyAccepted("/exam/interactive")
        val start = Intent().putExtra("examination_id", "e-9").putExtra("keci_id", "k-1")
        val router = Robolectric.buildActivity(InteractiveRouterActivity::class.java, start).setup().get()
        // while the examination is fetched, the router shows its loading view
        val loading = router.findViewById<Group>(R.id.loadingGroup).referencedIds.map { router.findViewById<View>(it) }
        assertTrue(loading.any { it.isShown })
        TestNetworkProvider.idleUntil { router.isFinishing }
        val opened = shadowOf(router).nextStartedActivity
        assertEquals(InteractivePaperActivity::class.java.name, opened.component!!.className)

        val paper = Robolectric.buildActivity(InteractivePaperActivity::class.java, opened).setup().get()
        val page = views(paper.window.decorView, WebView::class.java).first()
        assertTrue(shadowOf(page).lastLoadedUrl.startsWith("http://127.0.0.1/lego/homework"))

        val answers = JSONArray().put(JSONObject().put("answer_state", 1).put("step", 1))
        val params = JSONObject().put("submit_type", "submit").put("status", "done").put("page_index", 0)
            .put("user_answer", answers.toString()).put("questions", "[]").put("question_source", 3)
        val url = "bytedance://dispatch?func=lego.quizSubmit&params=" +
            URLEncoder.encode(params.toString(), "UTF-8") + "&callback_id=1"
        // offline, the last page's submission stops at its retry dialog, with no loading left showing
        val network = paper.getSystemService(ConnectivityManager::class.java)
        val online = network.activeNetworkInfo
        shadowOf(network).setActiveNetworkInfo(null)
        assertTrue(JsBridgeManager.delegateMessage(page, url))
        // the "right" toast plays its animation, then closes; the last page's close submits the homework
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // the refused submission comes back from the network's thread
        TestNetworkProvider.idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.right_btn_textview) != null }
        val retry = ShadowDialog.getLatestDialog()
        assertTrue(ShadowDialog.getShownDialogs().none { it is LoadingDialog && it.isShowing })
        // back online, the user submits again
        shadowOf(network).setActiveNetworkInfo(online)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        retry.findViewById<View>(R.id.right_btn_textview).performClick()
        TestNetworkProvider.idleUntil { paper.isFinishing }

        assertEquals("e-9", BackendServer.requests("/ev/exam/v1/submit_interactive/").single().fields["exam_id"])
        // the paper also hands back to the screen before it as it finishes; the report is among what it opened
        val report = generateSequence { shadowOf(paper).nextStartedActivity }
            .first { it.component?.className == InteractiveReportActivity::class.java.name }
        assertEquals(3, report.getIntExtra("gold_coin_cnt", 0))

        // the report shows the result the backend computed for the submission
        val screen = Robolectric.buildActivity(InteractiveReportActivity::class.java, report).setup().get()
        val rank = screen.findViewById<TextView>(R.id.tvRank)
        TestNetworkProvider.idleUntil { rank.text.isNotEmpty() }
        assertTrue(rank.text.toString(), rank.text.contains("85%"))
        // in the content that the report slides in
        assertEquals(R.id.contentLayout, (rank.parent as View).id)
        // which stands below the badge and the title, above the redo button
        val parts = listOf(R.id.badgeLottie, R.id.titleLottie, R.id.contentLayout, R.id.btnRedo).map { screen.findViewById<View>(it) }
        assertApart(*parts.toTypedArray())
        assertEquals(parts, parts.sortedBy { windowRect(it).top })
    }
}
