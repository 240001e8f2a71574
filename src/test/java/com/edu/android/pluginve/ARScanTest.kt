package com.edu.android.pluginve

import android.Manifest
import android.app.Application
import android.graphics.Color
import android.view.SurfaceView
import android.view.View
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.test.core.app.ApplicationProvider
import com.edu.android.daliketang.R
import com.edu.android.daliketang.app.EduApplication
import com.edu.android.daliketang.mine.activity.ARScanActivity
import com.edu.basecommon.plugincommon.ve.ARServicePlugin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.edu.classroom.waitFor
import com.edu.classroom.windowRect
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * AR scan of printed material: the AR plugin's entry opens the scan screen with the gift's bean; with the
 * camera allowed, the screen shows the plugin's scan fragment; once its surface is there the recorder starts the
 * preview, and the plugin's service loads the gift's effects for the fragment, which takes the answer (the effect
 * platform stand-in has none) and hides the failure background; its retry stays hidden, and its ways out and to the
 * card's page say what they do. A gift whose mask is set opens the mask in place of the camera, with a Back that
 * leaves.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = EduApplication::class)
class ARScanTest {

    @Test
    fun scanFragmentStartsThePreviewAndLoadsTheGiftsEffects() {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.CAMERA)
        val bean = """{"effect_ids": ["e-1"], "step_hints": {"2": "Hold the card still"}, "scan_show": true}"""
        ARServicePlugin.gotoARScan(bean)
        val intent = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
        assertEquals(ARScanActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(ARScanActivity::class.java, intent).setup().get()
        assertEquals(ARScanFragment::class.java, activity.supportFragmentManager.findFragmentById(R.id.fragment)!!.javaClass)
        val surface = activity.findViewById<SurfaceView>(R.id.ar_scan_surface)
        val failBackground = activity.findViewById<View>(R.id.ar_fail_bg)
        assertEquals(View.VISIBLE, failBackground.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ar_fail_hint_wrapper).visibility)
        assertEquals("About AR cards", activity.findViewById<TextView>(R.id.mine_show_ar_card).text.toString())
        assertEquals("Back", activity.findViewById<TextView>(R.id.ve_back).text.toString())

        val holder = shadowOf(surface).fakeSurfaceHolder
        holder.callbacks.forEach { it.surfaceCreated(holder) }
        // the platform answers on the main thread once its task has run
        waitFor { failBackground.visibility == View.GONE }

        assertEquals(View.GONE, failBackground.visibility)
        assertEquals(false, activity.isFinishing)
        // over the whole-screen preview, back stands at the top and the AR cards' entry at the bottom
        val (back, card) = listOf(R.id.ve_back, R.id.mine_show_ar_card).map { windowRect(activity.findViewById(it)).top }
        assertTrue(back < card && surface.height == (surface.parent as View).height)

        ARServicePlugin.gotoARScan("""{"mask_has_show": true, "mask_info": {"title": "Not yet", "hint": "Open it on the day"}}""")
        val maskIntent = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
        val masked = Robolectric.buildActivity(ARScanActivity::class.java, maskIntent).setup().get()
        assertEquals("Not yet", masked.findViewById<TextView>(R.id.ar_mask_title).text.toString())
        assertTrue(ColorUtils.calculateContrast(masked.findViewById<TextView>(R.id.ar_mask_title).currentTextColor, Color.BLACK) > 3)
        val maskBack = masked.findViewById<TextView>(R.id.ve_mask_back)
        assertEquals("Back", maskBack.text.toString())
        // back at the top, the mask's title and its hint below it in the middle
        waitFor { maskBack.height > 0 }
        val tops = listOf(R.id.ve_mask_back, R.id.ar_mask_title, R.id.ar_mask_hint).map { windowRect(masked.findViewById(it)).top }
        assertEquals(tops.sorted().distinct(), tops)
        maskBack.performClick()
        assertEquals(true, masked.isFinishing)
        // a mask with no words of its own shows none
        ARServicePlugin.gotoARScan("""{"mask_has_show": true}""")
        val bare = Robolectric.buildActivity(ARScanActivity::class.java, shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity).setup().get()
        assertEquals("", bare.findViewById<TextView>(R.id.ar_mask_title).text.toString())
    }
}
