/*
 * Tests the image picker's crop and choose-dialog paths and the camera-to-preview hand-back, each
 * on a real host activity built by Robolectric. Each test starts a screen, reads the intent it
 * launched with the shadow's recorded starts, and builds the next screen from that intent. Results
 * travel back either through the shadow's recorded result code or through receiveResult. Work that
 * runs off the main thread is awaited by waitFor, which advances the looper's fake clock while
 * real time passes.
 */
package com.edu.android.daliketang.media

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.edu.android.common.module.depend.ImagePickerDepend
import com.edu.android.daliketang.di.RetrofitProviderTest
import com.edu.android.daliketang.media.R
import com.edu.android.daliketang.media.activity.ImageCropActivity
import com.edu.android.daliketang.media.crop.CropImageView
import com.edu.daliketang.camera.CameraActivity
import com.edu.daliketang.camera.PhotoPreviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.time.Duration

/**
 * Pick and crop an image: a taken photo is handed to the crop screen as the image picker opens it; confirm
 * saves the crop to the picker's avatar file and hands RESULT_OK back to the caller; the image fills the screen's width.
 * The picker's choose dialog offers its rows by their words in the sheet that slides in, and its cancel row tells the
 * caller.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RetrofitProviderTest.AttachedApplication::class)
class ImageCropTest {
    @Test
    fun takenPhotoIsCroppedIntoTheAvatarFile() {
        // Marks external storage as mounted before the crop starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = Fragment()
        // commitNow attaches the fragment at once, so startCrop can start an activity for a result
        // from it right away.
        host.supportFragmentManager.beginTransaction().add(fragment, "caller").commitNow()
        val photo = File(host.cacheDir, "photo.jpg")
        photo.outputStream().use {
            // The 200x120 bitmap is wider than it is tall, so the crop has a real image to decode,
            // scale and save.
            Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
                .compress(Bitmap.CompressFormat.JPEG, 90, it)
        }

        val picker = MediaDependImpl()
        // The avatar's path is returned here, and its file is checked only after the crop is
        // confirmed.
        val avatarPath = picker.startCrop(fragment, Uri.fromFile(photo), true)
        val cropIntent = shadowOf(host).nextStartedActivityForResult
        // A request started from a fragment carries the fragment's index in its upper 16 bits, so
        // only the low 16 bits hold the code the picker used.
        assertEquals(10002, cropIntent.requestCode and 0xffff)

        val crop = Robolectric.buildActivity(ImageCropActivity::class.java, cropIntent.intent).setup().get()
        // The crop view loads its image asynchronously, so its width is compared only after a
        // drawable is set.
        waitFor { crop.findViewById<CropImageView>(R.id.crop_imageView).drawable != null }
        assertEquals(crop.window.decorView.width, crop.findViewById<View>(R.id.crop_imageView).width)
        // Lets pending layout and animation messages run before confirm is tapped.
        idle(600)
        crop.findViewById<View>(R.id.confirm).performClick()
        // Saving the crop may finish off the main thread, so the test waits until the activity
        // finishes itself.
        waitFor { crop.isFinishing }
        assertTrue(crop.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(crop).resultCode)
        assertTrue(File(avatarPath).length() > 0)
    }

    @Test
    fun chooseDialogOffersItsRowsInItsSheet() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = Fragment()
        host.supportFragmentManager.beginTransaction().add(fragment, "caller").commitNow()
        var cancelled = false
        MediaDependImpl().showChooseDialog(fragment, object : ImagePickerDepend.ImageChooseCallback() {
            override fun onAlbumChosen() { cancelled = true }
        })
        val sheet = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(R.id.targetView)
        // The rows are the sheet's TextView children in layout order; any child that is not a
        // TextView is filtered out.
        assertEquals(listOf("Take a photo", "Choose from the album", "Cancel"),
            (0 until sheet.childCount).map { sheet.getChildAt(it) }.filterIsInstance<TextView>().map { it.text.toString() })
        sheet.findViewById<View>(R.id.image_cancel).performClick()
        assertTrue(cancelled)
    }

    /** The camera screen as the written-answer paper opens it: a photo taken and kept in the preview goes back to the caller. */
    @Test
    fun photoTakenAndKeptInThePreviewIsHandedBack() {
        val intent = Intent().setClassName(RuntimeEnvironment.getApplication(), "com.edu.daliketang.camera.CameraActivity")
            .putExtra("tea_keys", arrayListOf("question_id")).putExtra("tea_values", arrayListOf("q1"))
        // With both permissions granted up front, the camera screen opens straight to its preview.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val camera = Robolectric.buildActivity(CameraActivity::class.java, intent).setup().get()
        // the preview takes the screen's width
        assertEquals(camera.window.decorView.width, camera.findViewById<View>(com.edu.android.daliketang.R.id.cameraView).width)
        camera.findViewById<View>(com.edu.android.daliketang.R.id.takePhotoButton).performClick()
        waitFor { shadowOf(camera).peekNextStartedActivityForResult() != null }
        val previewIntent = shadowOf(camera).nextStartedActivityForResult
        // The camera is an activity, not a fragment, so its request code is compared whole.
        assertEquals(10002, previewIntent.requestCode)
        assertTrue(File(previewIntent.intent.data!!.path!!).length() > 0)

        val preview = Robolectric.buildActivity(PhotoPreviewActivity::class.java, previewIntent.intent).setup().get()
        preview.findViewById<View>(com.edu.android.daliketang.R.id.confirmButton).performClick()
        // Feeds the preview's own result code and intent back into the camera, as the system would
        // when the preview closes.
        shadowOf(camera).receiveResult(previewIntent.intent, shadowOf(preview).resultCode, shadowOf(preview).resultIntent)
        assertEquals(Activity.RESULT_OK, shadowOf(camera).resultCode)
        assertTrue(shadowOf(camera).resultIntent.getBooleanExtra("is_camera", false))
        // The camera passes on the same photo uri the preview was given, now flagged as coming
        // from the camera.
        assertEquals(previewIntent.intent.data, shadowOf(camera).resultIntent.data)
    }

    /**
     * Polls for at most 10 s of real time, sleeping 20 ms and advancing the fake clock 100 ms each
     * round, so that background threads get time to run and main-thread callbacks get due. After
     * the deadline it simply returns, and the assertion that follows reports the failure.
     */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            idle(100)
        }
    }

    /**
     * Advances the main looper's fake clock by ms and runs every message that falls due.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
}
