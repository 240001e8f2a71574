package com.edu.android.daliketang.share

import android.app.Application
import android.content.ClipboardManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import com.edu.android.course.api.bean.ShareInfo
import com.edu.android.course.api.bean.ShareItem
import com.edu.android.daliketang.di.RetrofitProviderTest
import com.edu.android.daliketang.share.activity.ShareWaitActivity
import com.edu.android.daliketang.share.bean.WebPageMessage
import com.edu.android.daliketang.share.bitmap.ShareDispatcher
import com.edu.android.daliketang.share.dialog.ShareMenuDialog
import com.edu.android.daliketang.wxapi.WXEntryActivity
import com.edu.classroom.windowRect
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Share: the share menu lists its ways by name; its copy-link item shares the page to the clipboard through
 * the share wait screen, which copies the page's link, tells the caller's listener of the success and closes; a share
 * type that no handler serves fails at once.
 * WeChat callbacks: WeChat's answer to a share reaches the WeChat entry screen through the WeChat SDK, which
 * closes and broadcasts the result the share handlers listen for.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RetrofitProviderTest.AttachedApplication::class)
class ShareTest {

    @Test
    fun shareMenuListsItsWaysAndItsCopyLinkCopiesThroughTheWaitScreen() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val heard = mutableListOf<String>()
        val listener = object : ShareListener {
            override fun onSuccess(socializeType: Int) { heard += "success $socializeType" }
            override fun onStart(socializeType: Int, pageUrl: String?) { heard += "start $socializeType" }
            override fun onFail(socializeType: Int, code: Int, errorMsg: String) { heard += "fail $socializeType" }
            override fun onCancel(socializeType: Int) { heard += "cancel $socializeType" }
        }
        val items = listOf(1, 5).map { ShareItem(it, "Maths", "Lesson 3", "", "https://edu.example/lesson/3") }

        ShareDispatcher.startShare(page, 9, WebPageMessage(items[1]), listener)
        assertEquals(listOf("fail 9"), heard)

        ShareMenuDialog(ShareInfo(items), listener).show(page.supportFragmentManager, "share")
        shadowOf(Looper.getMainLooper()).idle()
        val panel = page.supportFragmentManager.findFragmentByTag("share")!!.requireView().findViewById<ViewGroup>(R.id.panelLayout)
        assertEquals(listOf("微信", "复制链接"), (0 until panel.childCount).map { panel.getChildAt(it).findViewById<TextView>(R.id.tvSocializeName).text.toString() })
        // the first way stands off the screen's edge, its name centred under its icon, above a Cancel bar of a tap's height
        val (icon, name) = listOf(R.id.ivSocializeIcon, R.id.tvSocializeName).map { windowRect(panel.getChildAt(0).findViewById(it)) }
        val cancel = (panel.parent.parent as View).findViewById<View>(R.id.cancelBtn)
        assertTrue(icon.left > 0 && Math.abs(icon.centerX() - name.centerX()) <= 1 && windowRect(cancel).top >= name.bottom && cancel.height >= 48 * cancel.resources.displayMetrics.density)
        panel.getChildAt(1).performClick()
        val wait = shadowOf(page).nextStartedActivity
        assertEquals(ShareWaitActivity::class.java.name, wait.component!!.className)
        val screen = Robolectric.buildActivity(ShareWaitActivity::class.java, wait).setup().get()

        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("https://edu.example/lesson/3", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals(listOf("fail 9", "start 5", "success 5"), heard)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun weChatAnswerToAShareClosesItsEntryAndTellsTheResult() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val results = mutableListOf<Pair<Int, Int>>()
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                results += intent.getIntExtra("status_code", -1) to intent.getIntExtra("error_code", 0)
            }
        }, IntentFilter("com.edu.android.daliketang.share.result"))
        // the answer as WeChat sends it: its token, its package and their checksum, the command and the response
        val content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID"
        val answer = Intent(app, WXEntryActivity::class.java)
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
            .putExtra("_mmessage_content", content)
            .putExtra("_mmessage_sdkVersion", 0x27000D00)
            .putExtra("_mmessage_appPackage", "com.tencent.mm")
            .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 0x27000D00, "com.tencent.mm"))
            .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX)
            .putExtras(Bundle().also { SendMessageToWX.Resp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL }.toBundle(it) })

        val entry = Robolectric.buildActivity(WXEntryActivity::class.java, answer).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(entry.isFinishing)
        assertEquals(listOf(2 to BaseResp.ErrCode.ERR_USER_CANCEL), results)
    }
}
