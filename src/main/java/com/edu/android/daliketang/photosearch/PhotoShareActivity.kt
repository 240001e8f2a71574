/*
 * Shows a marked photo with the user's avatar, name and share text, then lets the user share an
 * image of that card to one of four channels. initViews fills two copies of the card: a visible
 * preview and a "real" layout that share captures as a bitmap. share writes that bitmap to a JPEG
 * file on an IO thread, then passes the file path to ShareDispatcher on the main thread.
 * shareDisposable and imageFile hold the latest share job and its file; each new share and
 * onDestroy disposes the job and deletes the file, so at most one temporary image is kept.
 */
package com.edu.android.daliketang.photosearch

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bytedance.router.annotation.RouteUri
import com.edu.android.common.activity.BaseActivity
import com.edu.android.common.module.ModuleManager
import com.edu.android.common.module.depend.AccountDepend
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.course.api.bean.SocializeType
import com.edu.android.daliketang.photosearch.util.createShareImageFile
import com.edu.android.daliketang.share.ShareEventReporter
import com.edu.android.daliketang.share.ShareListener
import com.edu.android.daliketang.share.bean.ImageMessage
import com.edu.android.daliketang.share.bean.ShareImage
import com.edu.android.daliketang.share.bitmap.ShareDispatcher
import com.edu.android.utils.ImageUtils2
import com.facebook.drawee.view.SimpleDraweeView

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream

@RouteUri("//study/photo/share")
class PhotoShareActivity : BaseActivity() {
    private lateinit var mAvatarUrl: String
    private lateinit var mUserName: String
    private var shareDisposable: Disposable? = null
    private var imageFile: File? = null

    /**
     * If the extra is missing or is not a Uri, this falls back to Uri.EMPTY, and both image views
     * then get that empty Uri.
     */
    private val photoMarked by lazy { intent?.extras?.get("photoMarked") as? Uri ?: Uri.EMPTY }
    /**
     * The safe cast means an extra stored as any type other than Float, such as a Double, also
     * falls back to 0.75.
     */
    private val ratio by lazy { intent?.extras?.get("ratio") as? Float ?: 0.75f }
    private val shareContent by lazy { intent?.extras?.get("shareContent") as? String ?: "" }

    /**
     * transitionType is set before delegating, so the base implementation already sees value 1.
     */
    override fun getPreviousActivity() {
        transitionType = 1
        super.getPreviousActivity()
    }

    override fun onPrepare() {
        setContentView(R.layout.activity_photo_share)
    }

    override fun initViews() {
        findViewById<ImageView>(R.id.quitButoon).setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.shareCancelButton).setOnClickListener {
            onBackPressed()
        }
        findViewById<SimpleDraweeView>(R.id.photoResultView).apply {
            setAspectRatio(ratio)
            setImageURI(photoMarked)
        }
        mAvatarUrl = ModuleManager.getModule(AccountDepend::class.java).userAvatar
        mUserName = ModuleManager.getModule(AccountDepend::class.java).userName
        // An account with an empty user name gets a fixed default nickname, so the card never
        // shows a blank name.
        if (mUserName.isEmpty()) {
            mUserName = "口算小达人"
        }

        findViewById<SimpleDraweeView>(R.id.shareIcon).setImageURI(mAvatarUrl)
        findViewById<TextView>(R.id.shareName).text = mUserName
        findViewById<TextView>(R.id.shareText).text = shareContent

        // The real card gets exactly the same data as the preview, because this layout, not the
        // preview, is what share turns into the shared image.
        findViewById<SimpleDraweeView>(R.id.realphotoResultView).apply {
            setAspectRatio(ratio)
            setImageURI(photoMarked)
        }
        findViewById<SimpleDraweeView>(R.id.realshareIcon).setImageURI(mAvatarUrl)
        findViewById<TextView>(R.id.realshareName).text = mUserName
        findViewById<TextView>(R.id.realshareText).text = shareContent
        bindShareButtons()

        // 底部升起动画
        val animator = ObjectAnimator.ofFloat(
            findViewById<ConstraintLayout>(R.id.sharePanel),
            "translationY",
            findViewById<ConstraintLayout>(R.id.sharePanel).translationY,
            0f
        )
        // The panel slides from the translationY it has when initViews runs up to 0 in 300 ms. The
        // start is posted 100 ms later rather than started immediately.
        animator.duration = 300
        findViewById<ConstraintLayout>(R.id.sharePanel).postDelayed(
            AnimatorStarter(animator),
            100
        )
    }

    private class AnimatorStarter(private val animator: ObjectAnimator) : Runnable {
        override fun run() {
            animator.start()
        }
    }

    /**
     * Each button passes its own type value (1 wechat, 2 pyq, 3 QQ, 4 Qzone, going by the event
     * labels) and sends an analytics event naming that channel.
     */
    private fun bindShareButtons() {
        findViewById<LinearLayout>(R.id.share_wechat).setOnClickListener {
            share(this@PhotoShareActivity, 1, shareListener)
            TeaEventSender.sendEvent(
                "kousuan_result_share",
                mapOf("channel" to "wechat", "position" to "kousuan_grade")
            )
        }
        findViewById<LinearLayout>(R.id.share_moment).setOnClickListener {
            share(this@PhotoShareActivity, 2, shareListener)
            TeaEventSender.sendEvent(
                "kousuan_result_share",
                mapOf("channel" to "pyq", "position" to "kousuan_grade")
            )
        }
        findViewById<LinearLayout>(R.id.share_qq).setOnClickListener {
            share(this@PhotoShareActivity, 3, shareListener)
            TeaEventSender.sendEvent(
                "kousuan_result_share",
                mapOf("channel" to "QQ", "position" to "kousuan_grade")
            )
        }
        findViewById<LinearLayout>(R.id.share_qzone).setOnClickListener {
            share(this@PhotoShareActivity, 4, shareListener)
            TeaEventSender.sendEvent(
                "kousuan_result_share",
                mapOf("channel" to "Qzone", "position" to "kousuan_grade")
            )
        }
    }

    override fun shouldLoadData(bundle: Bundle?): Boolean {
        return super.shouldLoadData(bundle)
    }

    /**
     * Both the quit button and the cancel button go through here, so each of them sends the cancel
     * event.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        TeaEventSender.sendEvent(
            "kousuan_result_share_cancel",
            mapOf("position" to "kousuan_grade")
        )
    }

    override fun onDestroy() {
        shareDisposable?.dispose()
        imageFile?.let {
            if (it.exists()) {
                it.delete()
            }
        }
        super.onDestroy()
    }

    private fun share(context: Context, @SocializeType type: Int, listener: ShareListener) {
        // Any unfinished earlier share is disposed and its file removed before a new one starts,
        // so repeated taps do not pile up image files.
        shareDisposable?.dispose()
        imageFile?.let {
            if (it.exists()) {
                it.delete()
            }
        }
        // The view is captured here on the main thread. Only the file write is moved to the IO
        // scheduler below.
        val bitmap = ImageUtils2.captureView(findViewById<ConstraintLayout>(R.id.realshareImage))

        val file = createShareImageFile(Bitmap.CompressFormat.JPEG)
        imageFile = file

        // Write the captured view to the image file off the main thread, then share it
        shareDisposable = Single.just(bitmap).map {
            // This runs inside map on Schedulers.io(). The bitmap is written as JPEG at quality
            // 90, and use closes the stream even if compress throws.
            FileOutputStream(file).use {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it)
            }
            // The bitmap is recycled once it is written, so it cannot be drawn again. The map step
            // returns Unit, which the Consumer<Unit> below expects.
            bitmap.recycle()
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<Unit> {
                // The file path is read only after the write has finished, because this consumer
                // runs after map, on the main thread.
                val imageMessage = ImageMessage(ShareImage(file.absolutePath, 1))
                ShareDispatcher.startShare(
                    context, type, imageMessage,
                    listener
                )
            }, ShareErrorHandler(listener, type))
    }

    // onStop is routed through PhotoShareActivityHook
    override fun onStop() {
        PhotoShareActivityHook.insertPreDraw(this@PhotoShareActivity)
    }

    // Runs BaseActivity.onStop()
    fun callSuperOnStop() {
        // The base onStop runs only through this method, because onStop in this class does not
        // call super itself.
        super.onStop()
    }

    /**
     * Errors raised while writing the file reach accept, which reports them to the listener as a
     * failure with code -1 for the same channel type.
     */
    private class ShareErrorHandler(
        private val listener: ShareListener, private val type: Int
    ) : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            e.printStackTrace()
            listener.onFail(type, -1, e.toString())
        }
    }

    /**
     * Every callback delegates to ShareEventReporter. Only onSuccess adds behaviour: it closes the
     * activity, and onDestroy then deletes the shared file.
     */
    private val shareListener = object : ShareEventReporter(this@PhotoShareActivity, null) {
        override fun onStart(shareType: Int, msg: String?) {
            super.onStart(shareType, msg)
        }

        override fun onCancel(shareType: Int) {
            super.onCancel(shareType)
        }

        override fun onFail(shareType: Int, errCode: Int, errorMsg: String) {
            super.onFail(shareType, errCode, errorMsg)
        }

        override fun onSuccess(shareType: Int) {
            super.onSuccess(shareType)
            finish()
        }
    }
}
