/*
 * Builds a clock-in share card inside a non-cancelable dialog, captures that card as a bitmap,
 * passes it to ExamShareHelper and then closes the dialog. onCreate picks one of three layouts
 * from clockInType. Types 4 and 5 fetch the avatar and the QR code through the Fresco image
 * pipeline. Any other value lets a SimpleDraweeView load the avatar and uses a bundled QR
 * drawable. Pipeline callbacks post their view updates to rootView, and the shared
 * pendingCardImages counter holds the capture until both card images are set; the share layout
 * instead captures 300 ms after its avatar settles, whether it loaded or failed.
 */
package com.edu.android.daliketang.exam.dialog

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Animatable
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bytedance.article.common.monitor.stack.ExceptionMonitor
import com.bytedance.common.utility.ToastUtils
import com.edu.android.common.app.BaseApplication
import com.edu.android.common.dialog.BaseDialog
import com.edu.android.common.utils.EventLogger
import com.edu.android.daliketang.R
import com.edu.android.daliketang.share.ShareListener
import com.edu.android.exam.api.StudentInfo
import com.edu.android.utils.ImageUtils2
import com.edu.android.widget.LoadingView
import com.facebook.common.references.CloseableReference
import com.facebook.drawee.drawable.RoundedBitmapDrawable
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequest

import org.json.JSONObject

/**
 * clockInInfo chooses which layout is filled and supplies every text and image URL on the card,
 * while shareListener is only passed through to ExamShareHelper.
 */
class ReportClockInDialog(context: Context, private val shareListener: ShareListener, private val clockInInfo: StudentInfo) : BaseDialog(context, R.style.common_dialog_style) {

    @Volatile
    private var avatarLoading = false

    // Card images (avatar and QR code) still to be set; only touched from rootView posts.
    private var pendingCardImages = 2

    /**
     * The loading view is made visible here and no code in this class hides it again, so it stays
     * up until the dialog closes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.exam_dialog_report_clock_in)
        // With cancel disabled, back press and outside touch cannot close the dialog, so in this
        // class it closes only through dismissSafely, after a share or after a failed QR load.
        setCancelable(false)
        findViewById<LoadingView>(R.id.loadingView).visibility = View.VISIBLE
        loadImagesAndShow()
    }

    /**
     * Each branch ends in shareDialogImage with the same number (4, 5, or 0 for the default), so
     * the capture picks the layout that was actually filled.
     */
    private fun loadImagesAndShow() {
        when (clockInInfo.clockInType) {
            4 -> showPeriodContent()
            5 -> showPreviewContent()
            else -> showShareContent()
        }
    }

    private fun showPeriodContent() {
        // Tags this card's failure logs with exam_type period; the preview card sends no failure
        // log at all.
        var extraLog = JSONObject().put("exam_type", "period")

        // 头像加载

        val userAvatarUrl = if (clockInInfo.avatarUrl.isNotEmpty()) clockInInfo.avatarUrl
        else "res:///" + R.drawable.mine_head_placeholder

        com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline()
                .fetchDecodedImage(ImageRequest.fromUri(userAvatarUrl), null)
                .subscribe(object : com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber() {
                    override fun onNewResultImpl(bmp: Bitmap?) {
                        applyBitmap(bmp)
                    }

                    override fun onFailureImpl(dataSource: com.facebook.datasource.DataSource<CloseableReference<com.facebook.imagepipeline.image.CloseableImage>>) {
                        // The logged duration is uptime now minus EventLogger.noticeStartTime, for
                        // example 12500 - 10000 gives 2500 ms, sent with the failure cause message
                        // if there is one.
                        EventLogger.logEnterClassroom(
                                1,
                                EventLogger.noticeStartTime, SystemClock.uptimeMillis() - EventLogger.noticeStartTime, extraLog, dataSource.failureCause?.message
                        )
                        // A failed avatar still ends in applyBitmap with the placeholder, so it
                        // decrements the counter and does not block the share.
                        applyBitmap(null)

                    }

                    private fun applyBitmap(bitmap: Bitmap?) {
                        // Fresco releases the subscriber's bitmap once this callback returns, so
                        // only a copy can be handed to the posted runnable. Bitmap.copy returns
                        // null when it cannot convert, and both that case and a null result fall
                        // back to the placeholder resource.
                        var copyBitmap = bitmap?.copy(Bitmap.Config.RGB_565, true)
                        if (copyBitmap == null) {
                            copyBitmap = BitmapFactory.decodeResource(context.resources,R.drawable.mine_head_placeholder)

                        }
                        //圆形头像
                        val drawable = RoundedBitmapDrawable(context.resources, copyBitmap)
                        drawable.setCircle(true)
                        // With CallerThreadExecutor the callback runs on whatever thread delivers
                        // the result, so the view update is posted to rootView. If rootView is not
                        // found, nothing is posted and the counter is not decremented.
                        findViewById<FrameLayout>(R.id.rootView)?.post {
                            findViewById<ImageView>(R.id.periodUserAvatar)?.setImageDrawable(
                                    drawable)
                            // The counter goes 2 to 1 on the first image set and 1 to 0 on the
                            // second. Only the post that reaches 0 triggers the capture, whichever
                            // image that is.
                            if (--pendingCardImages == 0) shareDialogImage(4)
                        }
                    }
                }, com.facebook.common.executors.CallerThreadExecutor.getInstance())


        // 二维码加载
        val qrCodeUrl = if (clockInInfo.qrCode.isNotEmpty()) clockInInfo.qrCode
        else "res:///" + R.drawable.mine_head_placeholder

        com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline()
                .fetchDecodedImage(ImageRequest.fromUri(qrCodeUrl), null)
                .subscribe(object : com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber() {
                    override fun onNewResultImpl(bmp: Bitmap?) {
                        applyBitmap(bmp)
                    }

                    override fun onFailureImpl(dataSource: com.facebook.datasource.DataSource<CloseableReference<com.facebook.imagepipeline.image.CloseableImage>>) {
                        EventLogger.logEnterClassroom(
                                1,
                                EventLogger.noticeStartTime, SystemClock.uptimeMillis() - EventLogger.noticeStartTime, extraLog, dataSource.failureCause?.message
                        )
                        applyBitmap(null)

                    }

                    private fun applyBitmap(bitmap: Bitmap?) {
                        var copyBitmap = bitmap?.copy(Bitmap.Config.RGB_565, true)
                        if (copyBitmap == null) {
                            copyBitmap = BitmapFactory.decodeResource(context.resources,R.drawable.mine_head_placeholder)

                        }
                        //原图
                        val drawable = BitmapDrawable(context.resources,copyBitmap)
                        // The test is on the original result, not the copy, so a fetched QR bitmap
                        // whose copy fails still proceeds and shows the placeholder.
                        if (bitmap == null) {
                            // A failed QR code load ends here with a toast. Nothing is shared and
                            // the dialog is dismissed. The placeholder drawable built above
                            // goes unused on this path.
                            ToastUtils.show(BaseApplication.getInstance(), "打卡失败，请重试")
                            dismissSafely()
                            return
                        }
                        findViewById<FrameLayout>(R.id.rootView)?.post {
                            findViewById<ImageView>(R.id.periodQRCode)?.setImageDrawable(
                                    drawable)
                            // The share starts once both the avatar and the QR code are set.
                            if (--pendingCardImages == 0) shareDialogImage(4)
                        }
                    }
                }, com.facebook.common.executors.CallerThreadExecutor.getInstance())

        // These texts are set on the main thread during onCreate. Posted runnables run only after
        // onCreate returns, so the texts are already in place before any posted capture.
        val userName = findViewById<TextView>(R.id.tvPeriodUserName)
        userName.text = clockInInfo.studentName

        val completeContent = findViewById<TextView>(R.id.tvPeriodCompleteContent)
        completeContent.text =  clockInInfo.keciSortName

        val bankeName = findViewById<TextView>(R.id.tvPeriodBankeName)
        bankeName.text = clockInInfo.banxingName

        val shareNotice = findViewById<TextView>(R.id.tvshareNotice)
        shareNotice.text = clockInInfo.tips


    }

    /**
     * Follows the same two-fetch flow and counter as the period card, writing to the preview views
     * and also setting up the badge area.
     */
    private fun showPreviewContent() {
        val userAvatarUrl = if (clockInInfo.avatarUrl.isNotEmpty()) clockInInfo.avatarUrl
        else "res:///" + R.drawable.mine_head_placeholder

        com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline()
                .fetchDecodedImage(ImageRequest.fromUri(userAvatarUrl), null)
                .subscribe(object : com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber() {

                    override fun onNewResultImpl(bmp: Bitmap?) {
                        applyBitmap(bmp)
                    }

                    override fun onFailureImpl(dataSource: com.facebook.datasource.DataSource<CloseableReference<com.facebook.imagepipeline.image.CloseableImage>>) {
                        applyBitmap(null)
                    }

                    private fun applyBitmap(bitmap: Bitmap?) {
                        var copyBitmap = bitmap?.copy(Bitmap.Config.RGB_565, true)
                        if (copyBitmap == null) {
                            copyBitmap = BitmapFactory.decodeResource(context.resources,R.drawable.mine_head_placeholder)

                        }
                        //圆形头像
                        val drawable = RoundedBitmapDrawable(context.resources, copyBitmap)
                        drawable.setCircle(true)
                        findViewById<FrameLayout>(R.id.rootView)?.post {
                            findViewById<ImageView>(R.id.previewUserAvatar)?.setImageDrawable(
                                    drawable)
                            // Reaching 0 captures sharePreviewImageLayout through
                            // shareDialogImage(5).
                            if (--pendingCardImages == 0) shareDialogImage(5)
                        }
                    }
                }, com.facebook.common.executors.CallerThreadExecutor.getInstance())


        // 二维码加载
        val qrCodeUrl = if (clockInInfo.qrCode.isNotEmpty()) clockInInfo.qrCode
        else "res:///" + R.drawable.mine_head_placeholder

        com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline()
                .fetchDecodedImage(ImageRequest.fromUri(qrCodeUrl), null)
                .subscribe(object : com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber() {
                    override fun onNewResultImpl(bmp: Bitmap?) {
                        applyBitmap(bmp)
                    }

                    override fun onFailureImpl(dataSource: com.facebook.datasource.DataSource<CloseableReference<com.facebook.imagepipeline.image.CloseableImage>>) {
                        applyBitmap(null)

                    }

                    private fun applyBitmap(bitmap: Bitmap?) {
                        var copyBitmap = bitmap?.copy(Bitmap.Config.RGB_565, true)
                        if (copyBitmap == null) {
                            copyBitmap = BitmapFactory.decodeResource(context.resources,R.drawable.mine_head_placeholder)

                        }
                        //原图
                        val drawable = BitmapDrawable(context.resources,copyBitmap)
                        // After a failed QR load no post is made, so pendingCardImages stays at 1
                        // or 2 and the capture is never reached on this dialog.
                        if (bitmap == null) {
                            ToastUtils.show(BaseApplication.getInstance(), "打卡失败，请重试")
                            dismissSafely()
                            return
                        }
                        findViewById<FrameLayout>(R.id.rootView)?.post {
                            findViewById<ImageView>(R.id.previewQRCode)?.setImageDrawable(
                                    drawable)
                            // The share starts once both the avatar and the QR code are set.
                            if (--pendingCardImages == 0) shareDialogImage(5)
                        }
                    }
                }, com.facebook.common.executors.CallerThreadExecutor.getInstance())

        val userName = findViewById<TextView>(R.id.previewUserName)
        userName.text = clockInInfo.studentName

        val completeContent = findViewById<TextView>(R.id.previewUserInfo)
        completeContent.text =  clockInInfo.keciSortName

        val bankeName = findViewById<TextView>(R.id.previewUserBanxingName)
        bankeName.text = clockInInfo.banxingName

        val shareNotice = findViewById<TextView>(R.id.previewShareTips)
        shareNotice.text = clockInInfo.tips

        // Defaults come first: badge image, count and total shown, done badge hidden. The branch
        // below then overrides them.
        val badgeImg = findViewById<ImageView>(R.id.previewShareBadge)
        badgeImg.visibility=View.VISIBLE

        val badgeNum = findViewById<TextView>(R.id.previewShareBadgeNum)
        badgeNum.visibility=View.VISIBLE

        val badgeTotalDesc = findViewById<TextView>(R.id.previewShareTotalDesc)
        badgeTotalDesc.visibility=View.VISIBLE

        val badgeDone = findViewById<TextView>(R.id.previewShareBadgeDone)
        badgeDone.visibility=View.GONE

        // With showFinishedCount, finishedCount fills both the number and the formatted total, for
        // example 3 gives "3" and "累计完成3次". Otherwise both count views are hidden and the done
        // badge is shown in their place.
        if (clockInInfo.showFinishedCount) {
            val finshedCount = findViewById<TextView>(R.id.previewShareBadgeNum)
            finshedCount.text = clockInInfo.finishedCount.toString()
            val finshedCountDesc = findViewById<TextView>(R.id.previewShareTotalDesc)
            finshedCountDesc.text = String.format("累计完成%d次",clockInInfo.finishedCount)
        } else {
            val finshedCount = findViewById<TextView>(R.id.previewShareBadgeNum)
            finshedCount.visibility=View.GONE
            val finshedCountDesc = findViewById<TextView>(R.id.previewShareTotalDesc)
            finshedCountDesc.visibility=View.GONE

            val badge = findViewById<TextView>(R.id.previewShareBadgeDone)
            badge.visibility=View.VISIBLE
        }


    }

    /**
     * Here the avatar goes through a DraweeController on the userAvatar view instead of the
     * pipeline, and the QR image is a bundled drawable, so only the avatar gates the capture and
     * pendingCardImages is never used.
     */
    private fun showShareContent() {
        avatarLoading = false

        // avatarUrl is parsed as is, with no placeholder fallback in this method.
        var controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setUri(Uri.parse(clockInInfo.avatarUrl))
        var controllerListener = object : com.facebook.drawee.controller.BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo>() {
            override fun onFinalImageSet(id: String?, imageInfo: com.facebook.imagepipeline.image.ImageInfo?, animatable: Animatable?) {
                // The capture runs 300 ms after the final image is set, once the view has had a
                // chance to draw it.
                findViewById<FrameLayout>(R.id.rootView)?.postDelayed({
                    shareDialogImage(0)

                }, 300)
            }

            // Failure takes the same delayed path, so a card is still captured and shared without
            // the avatar.
            override fun onFailure(id: String?, throwable: Throwable?) {
                findViewById<FrameLayout>(R.id.rootView)?.postDelayed({
                    shareDialogImage(0)
                }, 300)
            }
        }
        // setOldController lets the builder reuse the view's current controller, and the listener
        // is attached before build so the callbacks above are delivered.
        val draweeController = controller.setOldController(findViewById<SimpleDraweeView>(R.id.userAvatar).controller).setControllerListener(
            controllerListener
        ).build()
        findViewById<SimpleDraweeView>(R.id.userAvatar).controller = draweeController

        // wechatPublicType values 1, 2 and 3 pick the primary, junior and senior QR drawables; any
        // other value uses the default one.
        when (clockInInfo.wechatPublicType) {
            1 -> findViewById<ImageView>(R.id.shareQRcode).setImageResource(R.drawable.share_qrcode_img_primary)
            2 -> findViewById<ImageView>(R.id.shareQRcode).setImageResource(R.drawable.share_qrcode_img_junior)
            3 -> findViewById<ImageView>(R.id.shareQRcode).setImageResource(R.drawable.share_qrcode_img_senior)
            else -> findViewById<ImageView>(R.id.shareQRcode).setImageResource(R.drawable.share_qrcode_img_default)
        }

        val shareWcPub = findViewById<TextView>(R.id.tvShareWcPub)
        // The notify text gets a fixed "<<<   " prefix, so "abc" is shown as "<<<   abc".
        shareWcPub.setText("<<<   "+clockInInfo.wechatNotifyText)

        val userName = findViewById<TextView>(R.id.tvUserName)
        userName.text = clockInInfo.studentName

        val shareDesc = findViewById<TextView>(R.id.tvShareDesc)

        shareDesc.text = clockInInfo.keciSortName

        val banxingType = findViewById<TextView>(R.id.tvBanxingType)
        banxingType.text = clockInInfo.banxingName
    }

    /**
     * Captures the layout that matches clockInType, with any value other than 4 or 5 using
     * shareImageLayout, and passes the bitmap, the student info and the listener to
     * ExamShareHelper.
     */
    private fun shareDialogImage(clockInType: Int?) {
        // A late posted or delayed call after the dialog has closed captures and shares nothing.
        if(!isShowing) return

        var shareBitmap = when (clockInType) {
            4 -> ImageUtils2.captureView(findViewById<ConstraintLayout>(R.id.sharePeriodImageLayout))
            5 -> ImageUtils2.captureView(findViewById<ConstraintLayout>(R.id.sharePreviewImageLayout))
            else -> ImageUtils2.captureView(findViewById<ConstraintLayout>(R.id.shareImageLayout))
        }

        ExamShareHelper.shareBitmap(
            context, shareBitmap, clockInInfo,
            shareListener
        )

        // Dismissal follows a share attempt. The QR-code failure path returns before this and
        // dismisses the dialog itself.
        dismissSafely()

    }

    /**
     * Any exception from dismiss is printed and reported instead of propagating. The isShowing
     * check makes repeated calls do nothing, so the failure path and the share path can both call
     * this safely.
     */
    private fun dismissSafely(){
        try {
            if (isShowing) {
                dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ExceptionMonitor.report(e, "ReportClockInDialog dismiss crash!")
        }
    }

}
