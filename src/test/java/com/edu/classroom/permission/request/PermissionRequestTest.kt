package com.edu.classroom.permission.request

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.os.Process
import android.content.pm.PackageManager
import com.edu.classroom.permission.PermissionRequester
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The check before class: of camera and microphone, only the one not yet granted is asked of the user, and a
 * refusal reaches the caller's callback as denied.
 */
@RunWith(RobolectricTestRunner::class)
class PermissionRequestTest {
    private val granted = mutableListOf<String>()
    private val denied = mutableListOf<String>()
    private val callback = object : PermissionResultCallback {
        override fun onGranted(vararg permission: String) {
            granted += permission
        }

        override fun onDenied(vararg permission: String) {
            denied += permission
        }
    }

    @Test
    fun asksOnlyForTheMissingPermissionAndReportsTheRefusal() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)

        askCameraAndMicrophoneAndAnswer(activity, PackageManager.PERMISSION_DENIED)

        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), denied)
        assertEquals(emptyList<String>(), granted)
    }

    @Test
    fun aMicrophoneSwitchedOffInAppOpsCountsAsMissing() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        shadowOf(activity.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_RECORD_AUDIO, Process.myUid(), activity.packageName, AppOpsManager.MODE_IGNORED
        )

        askCameraAndMicrophoneAndAnswer(activity, PackageManager.PERMISSION_GRANTED)

        // the grant the screen reports is checked again against app ops, which still refuse
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), denied)
    }

    @Test
    fun anInterruptedRequestStillReportsTheRefusal() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        PermissionRequester.create(activity)!!
            .requestPermissions(callback, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val fragment = activity.fragmentManager.findFragmentByTag("a") as PermissionFragment

        // an interrupted request comes back with empty arrays
        fragment.onRequestPermissionsResult(fragment.pendingCallbacks.keyAt(0), emptyArray(), IntArray(0))

        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), denied)
        assertEquals(emptyList<String>(), granted)
    }

    /** asks for camera and microphone; the system screen must ask for the microphone alone, and gets [answer] */
    private fun askCameraAndMicrophoneAndAnswer(activity: Activity, answer: Int) {
        PermissionRequester.create(activity)!!
            .requestPermissions(callback, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)

        // a fragment's request goes out as the system's permission screen
        val asked = shadowOf(activity).nextStartedActivityForResult.intent
            .getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")
        assertArrayEquals(arrayOf(Manifest.permission.RECORD_AUDIO), asked)
        val fragment = activity.fragmentManager.findFragmentByTag("a") as PermissionFragment
        fragment.onRequestPermissionsResult(fragment.pendingCallbacks.keyAt(0), asked!!, intArrayOf(answer))
    }
}
