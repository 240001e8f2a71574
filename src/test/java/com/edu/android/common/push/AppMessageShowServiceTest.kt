/*
 * Runs the push-message service under Robolectric with a JSON message in its start Intent, then
 * reads the resulting notification back from the shadow NotificationManager by the "app_notify"
 * tag and the message's id. The first test checks the title, the text and the content
 * PendingIntent. The second sets up the image pipeline and a local PNG, then polls until the
 * notification with its picture has been posted.
 */
package com.edu.android.common.push

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import com.edu.android.common.activity.SchemeActivity
import com.edu.android.daliketang.di.RetrofitProviderTest
import com.edu.classroom.initFresco
import com.edu.classroom.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Push messages: a message the push service hands over as an Intent is shown as a notification that opens
 * the message's link through the deep-link entry.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RetrofitProviderTest.AttachedApplication::class)
class AppMessageShowServiceTest {
    @Test
    fun pushedMessageIsShownAndOpensItsLink() {
        val app = RuntimeEnvironment.getApplication()
        // The service reads message_type and a JSON string under message_obj; the message's id 7
        // becomes the notification id looked up below.
        val intent = Intent(app, AppMessageShowService::class.java).putExtra("message_type", 1).putExtra("message_obj",
            """{"id": 7, "title": "New lesson", "text": "Your class starts at 8", "open_url": "sslocal://mine/about"}""")
        // create() must come before startCommand; the arguments are the start flags (0) and the
        // start id (1).
        Robolectric.buildService(AppMessageShowService::class.java, intent).create().startCommand(0, 1)
        // Runs the work the service posted to the main looper, so the notification is posted
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle()

        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification = shadowOf(manager).getNotification("app_notify", 7)
        assertEquals("New lesson", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Your class starts at 8", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // The PendingIntent's saved Intent is what a tap would start: the deep-link activity, with
        // open_url as its data.
        val opened = shadowOf(notification.contentIntent).savedIntent
        assertEquals(SchemeActivity::class.java.name, opened.component!!.className)
        assertEquals("sslocal://mine/about", opened.dataString)
    }

    /** A message with a picture (image type 1) shows it as the big picture, once the image pipeline has decoded it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun pushedMessageShowsItsPicture() {
        val app = RuntimeEnvironment.getApplication()
        // The image pipeline must be set up before the service starts, or the picture cannot be
        // fetched.
        initFresco()
        // A 300 by 100 PNG in the cache folder gives image_url a local file to decode, with no
        // network.
        val picture = File(app.cacheDir, "banner.png").apply {
            outputStream().use { Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val intent = Intent(app, AppMessageShowService::class.java).putExtra("message_type", 1).putExtra("message_obj",
            """{"id": 8, "title": "New lesson", "text": "Your class starts at 8", "image_type": 1, "image_url": "${Uri.fromFile(picture)}"}""")
        Robolectric.buildService(AppMessageShowService::class.java, intent).create().startCommand(0, 1)

        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Decoding runs off the main thread, so the notification is polled for rather than awaited
        // with one looper idle.
        waitFor { shadowOf(manager).getNotification("app_notify", 8) != null }
        assertEquals(Notification.BigPictureStyle::class.java.name,
            shadowOf(manager).getNotification("app_notify", 8)?.extras?.getString(Notification.EXTRA_TEMPLATE))
    }
}
