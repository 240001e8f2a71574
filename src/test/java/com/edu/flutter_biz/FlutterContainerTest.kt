package com.edu.flutter_biz

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Looper
import android.view.View
import android.view.WindowManager
import androidx.test.core.app.ApplicationProvider
import com.bytedance.image.resource.ImagePlugin
import com.edu.android.daliketang.R
import com.edu.android.daliketang.activity.MainActivity
import com.edu.android.daliketang.app.EduApplication
import com.edu.evcommon.EvCommonPlugin
import com.edu.monitor.MonitorPlugin
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * Flutter pages: once the privacy notice is accepted and the app has set up Flutter, //flutter/container with the classroom guide's route pushes the guide page on the shared
 * engine, turns the screen landscape and full screen, and answers the page's request for its parameters with the
 * class and intro ids of the intent, as the Dart side asks through the common plugin once the engine says it is ready.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = EduApplication::class)
class FlutterContainerTest {
    @Test
    fun classroomGuidePageGetsItsIdsOnTheSharedEngine() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.okBtnTextView).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val intent = Intent(ApplicationProvider.getApplicationContext(), ContainerActivity::class.java)
            .putExtra("flutter_route", "classroom_guide").putExtra("banke_id", "b-4").putExtra("class_intro_id", "ci-2")
        val activity = Robolectric.buildActivity(ContainerActivity::class.java, intent).setup().get()
        // the engine's Dart side, which does not run here, says it is ready, as it does once started
        EvCommonPlugin.getInstance().onMethodCall(MethodCall("flutterReady", null), result { })

        val engine = FlutterEngineCache.getInstance().get("flutter_cache_id")!!
        assertEquals("classroom_guide", engine.navigationChannel.currentRoute())
        // the Flutter module's monitor and image plugins are attached to the engine with the common one
        assertTrue(engine.plugins.has(MonitorPlugin::class.java) && engine.plugins.has(ImagePlugin::class.java))
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0)
        val answers = mutableListOf<Any?>()
        EvCommonPlugin.getInstance().onMethodCall(MethodCall("getRequestParams", null), result { answers.add(it) })
        assertEquals(listOf(mapOf("banke_id" to "b-4", "class_intro_id" to "ci-2")), answers)
    }

    private fun result(onSuccess: (Any?) -> Unit) = object : MethodChannel.Result {
        override fun success(result: Any?) = onSuccess(result)
        override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {}
        override fun notImplemented() {}
    }
}
