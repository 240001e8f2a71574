package com.edu.android.daliketang.share

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.edu.android.course.api.bean.ShareItem
import com.edu.android.daliketang.di.RetrofitProviderTest
import com.edu.android.daliketang.share.activity.ShareWaitActivity
import com.edu.android.daliketang.share.bean.WebPageMessage
import com.edu.android.daliketang.share.bitmap.ShareDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Job 20 (share): sharing a page to the clipboard goes through the share wait screen, which copies the page's link,
 * tells the caller's listener of the success and closes; a share type that no handler serves fails at once.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RetrofitProviderTest.AttachedApplication::class)
class ShareTest {

    @Test
    fun clipboardShareCopiesTheLinkThroughTheWaitScreen() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val heard = mutableListOf<String>()
        val listener = object : ShareListener {
            override fun onSuccess(socializeType: Int) { heard += "success $socializeType" }
            override fun onStart(socializeType: Int, pageUrl: String?) {}
            override fun onFail(socializeType: Int, code: Int, errorMsg: String) { heard += "fail $socializeType" }
            override fun onCancel(socializeType: Int) { heard += "cancel $socializeType" }
        }
        val link = WebPageMessage(ShareItem(5, "Maths", "Lesson 3", "", "https://edu.example/lesson/3"))

        ShareDispatcher.startShare(page, 9, link, listener)
        assertEquals(listOf("fail 9"), heard)

        ShareDispatcher.startShare(page, 5, link, listener)
        val wait = shadowOf(page).nextStartedActivity
        assertEquals(ShareWaitActivity::class.java.name, wait.component!!.className)
        val screen = Robolectric.buildActivity(ShareWaitActivity::class.java, wait).setup().get()

        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("https://edu.example/lesson/3", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals(listOf("fail 9", "success 5"), heard)
        assertTrue(screen.isFinishing)
    }
}
