package com.edu.android.daliketang.mycourse

import com.edu.android.common.api.TestNetworkProvider
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.edu.android.daliketang.mycourse.repository.model.RoomScreenType
import com.edu.android.daliketang.mycourse.repository.model.TagData
import com.edu.android.daliketang.mycourse.widget.TagImageDialog
import com.edu.android.common.widget.CommonTitleBar
import com.edu.android.daliketang.di.RetrofitProviderTest
import com.edu.android.utils.ClickIntervalChecker
import com.edu.stubserver.BackendServer
import com.edu.classroom.assertApart
import com.edu.classroom.textContrast
import com.edu.classroom.windowRect
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

/**
 * Tags: the lesson's tag index asks the backend for the marks of each class and lists one row a class with
 * its count; a class with no marks reads as unmarked. A marked class opens the list of its marks, whose delete button
 * shows on its ground in manage mode only, under the marks that start right under the title bar, a tapped mark's check laying the mask over its picture, and which a pull down reloads. A mark's picture
 * opens at the room's ratio, and a tap beside it closes it. A failed answer offers a retry; an empty one shows the
 * empty mark.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RetrofitProviderTest.AttachedApplication::class)
class TagIndexTest {
    @get:Rule
    val folder = TemporaryFolder()

    @After
    fun tearDown() {
        BackendServer.stop()
    }

    @Test
    fun classesAreListedWithTheirMarkCounts() {
        TestNetworkProvider.startBackend(MyCourseBackend.data())
        val intent = Intent().putExtra("keci_id", "k-2").putExtra("banke_id", "b-3").putExtra("out_count", 2)
        val activity = Robolectric.buildActivity(TagIndexActivity::class.java, intent).setup().get()
        val rows = activity.findViewById<ViewGroup>(R.id.keci_tag_info)
        TestNetworkProvider.idleUntil { rows.childCount > 0 }

        assertEquals("课堂标记", activity.findViewById<CommonTitleBar>(R.id.title_bar).titleText.text.toString())
        assertEquals(2, rows.childCount)
        assertEquals("2个", rows.getChildAt(0).findViewById<TextView>(R.id.countTextCore).text.toString())
        assertEquals("未标记", rows.getChildAt(1).findViewById<TextView>(R.id.countTextCore).text.toString())
        // a class's row shows its name at its start and its count beside it, in one row
        val (name, count) = listOf(R.id.index_core, R.id.countTextCore).map { rows.getChildAt(0).findViewById<View>(it) }
        assertApart(name, count)
        assertTrue(count.left > name.right && count.top < name.bottom && name.top < count.bottom)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tagEmpty).visibility)
        assertEquals("k-2", BackendServer.requests("/ev/mark/v1/keci_mark_info/").single().fields["keci_id"])

        // the marked class opens its marks by their route (//mycourse/tag/detail), which lists them, numbered
        ClickIntervalChecker.isIntervalElapsed()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        rows.getChildAt(0).performClick()
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(TagDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(listOf("s-1", "core"), listOf(detail.getStringExtra("keshi_id"), detail.getStringExtra("keshi_type")))
        val marks = Robolectric.buildActivity(TagDetailActivity::class.java, detail).setup().get()
            .findViewById<RecyclerView>(R.id.tagRecyclerView)
        TestNetworkProvider.idleUntil { marks.childCount > 0 }
        assertEquals("1/1", marks.getChildAt(0).findViewById<TextView>(R.id.tagNoView).text.toString())
        assertEquals("h,4:3", (marks.getChildAt(0).findViewById<View>(R.id.tagImgView).layoutParams as ConstraintLayout.LayoutParams).dimensionRatio)
        assertEquals("k-2", BackendServer.requests("/ev/mark/v1/list/").single().fields["keci_id"])

        // the delete button shows only in manage mode, which the title bar's right button turns on; a pull down on
        // the marks reloads them
        val screen = marks.context as TagDetailActivity
        assertFalse(screen.findViewById<View>(R.id.deleteBtn).isShown)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        screen.findViewById<CommonTitleBar>(R.id.title_bar).rightText.performClick()
        assertTrue(screen.findViewById<View>(R.id.deleteBtn).isShown)
        // the marks start right under the title bar, and the delete button's word reads on its own ground
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(windowRect(screen.findViewById(R.id.title_bar)).bottom, windowRect(screen.findViewById(R.id.tagRefreshLayout)).top)
        assertTrue(textContrast(screen.findViewById(R.id.deleteBtn)) > 4.5)
        // a mark's check stands on its picture, and, tapped, lays the mask over the picture
        val mark = marks.getChildAt(0)
        mark.findViewById<View>(R.id.tagManageView).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val (picture, mask, check) = listOf(R.id.tagImgView, R.id.maskView, R.id.tagManageView).map { windowRect(mark.findViewById(it)) }
        assertTrue(listOf(picture, mask, check).toString(), mask == picture && picture.contains(check) && !picture.isEmpty)
        val refresh = screen.findViewById<ViewGroup>(R.id.tagRefreshLayout)
        refresh.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        refresh.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10f, 400f, 0))
        TestNetworkProvider.idleUntil { BackendServer.requests("/ev/mark/v1/list/").size == 2 }
        assertEquals(2, BackendServer.requests("/ev/mark/v1/list/").size)
    }

    @Test
    fun aFailedAnswerOffersARetryAndAnEmptyOneShowsTheEmptyMark() {
        val data = folder.newFolder("backend")
        TestNetworkProvider.startBackend(data)
        val intent = Intent().putExtra("keci_id", "k-2").putExtra("banke_id", "b-3").putExtra("out_count", 0)
        val index = Robolectric.buildActivity(TagIndexActivity::class.java, intent).setup().get()
        val retry = index.findViewById<View>(R.id.errorBtn)
        TestNetworkProvider.idleUntil { retry.isShown }
        assertTrue(retry.isShown)

        // the retry, answered with no marks, shows the empty mark, as the marks of a class with none do
        File(data, "ev/mark/v1").mkdirs()
        File(data, "ev/mark/v1/keci_mark_info.json").writeText("""{"err_no": 0, "keshi_mark_info_list": []}""")
        File(data, "ev/mark/v1/list.json").writeText("""{"err_no": 0, "has_more": false, "total_count": 0, "list": []}""")
        ClickIntervalChecker.isIntervalElapsed()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        retry.performClick()
        val empty = index.findViewById<View>(R.id.tagEmpty)
        TestNetworkProvider.idleUntil { empty.isShown }
        assertFalse(retry.isShown)
        assertNotNull(empty.background)
        val detail = Intent().putExtra("keshi_id", "s-1").putExtra("keci_id", "k-2").putExtra("out_count", 0)
            .putExtra("banke_id", "b-3").putExtra("lesson_id", "l-1").putExtra("keshi_type", "core")
        val marks = Robolectric.buildActivity(TagDetailActivity::class.java, detail).setup().get()
        TestNetworkProvider.idleUntil { marks.findViewById<View>(R.id.emptyIv).isShown }
        assertNotNull(marks.findViewById<View>(R.id.emptyIv).background)
    }

    @Test
    fun markPictureShowsAtTheRoomsRatioAndATapBesideItCloses() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = TagImageDialog(host, "https://img.example/mark.png", RoomScreenType.Half, R.style.tag_img_dialog)
        dialog.show()
        val page = dialog.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        page.measure(View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY))
        page.layout(0, 0, 1600, 1200)
        val root = dialog.findViewById<View>(R.id.tagRootView)
        assertEquals(900, dialog.findViewById<View>(R.id.tagImgView).height)
        // the picture leaves room beside it, where a tap lands on the dialog's root, which closes it
        assertEquals(1200, root.height)
        root.performClick()
        assertFalse(dialog.isShowing)
    }

    /** in manage mode, a tap on the picture place of a mark without a picture, in a row that showed a mark with one, selects no mark */
    @Test
    fun aReusedRowOfAMarkWithoutPictureSelectsNoOtherMark() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val marks = listOf(TagData("t-1", "A", "https://img.example/mark.png", 0, 0), TagData("t-2", "B", "", 0, 0))
        val adapter = TagDetailAdapter(host).apply { setTags(marks); setManageMode(true) }
        val holder = adapter.createItemViewHolder(FrameLayout(host), 0)
        adapter.bindItem(holder, 0)
        adapter.bindItem(holder, 1)
        holder.rootView.findViewById<View>(R.id.tagImgView).performClick()
        assertFalse(marks[0].isSelected)
    }
}
