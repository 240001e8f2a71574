/*
 * Builds the share title text and a share thumbnail for a video homework. The title is a resource
 * string. For a student with clock-in status 2, it also gets a coin icon, a plus sign and the coin
 * count, each with its own spans. The thumbnail is a Single chain: an avatar bitmap comes either
 * from a bundled placeholder (empty URL) or from a download, and SharePosterComposer draws on it
 * and emits the saved file path.
 */
package com.edu.android.daliketang.videohomework.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import androidx.core.content.res.ResourcesCompat
import com.edu.android.common.app.BaseApplication
import android.text.style.TypefaceSpan
import com.edu.android.daliketang.exam.video_homework.R
import com.edu.android.daliketang.share.bitmap.ShareImageHelper
import com.edu.android.exam.api.StudentInfo
import com.edu.android.utils.ImageUtils2
import com.edu.android.utils.external.ImageUtils
import com.facebook.widget.text.span.BetterImageSpan
import io.reactivex.Single
import io.reactivex.functions.Function
import org.jetbrains.anko.dip
import org.jetbrains.anko.sp

fun buildShareTitle(coinAble: Boolean, student: StudentInfo?): SpannableStringBuilder {
    // Falls back to the default typeface if loading the bundled font throws, so the coin count
    // still renders.
    var typeface = Typeface.DEFAULT
    try {
        typeface = ResourcesCompat.getFont(BaseApplication.getInst(), R.font.din_font)
    } catch (e: Exception) {
        e.printStackTrace()
    }

    val context = BaseApplication.getInst()
    val res = context!!.resources
    val ssBuilder = SpannableStringBuilder(res.getString(R.string.video_hw_share_wechat))

    if (student != null && student.clockInStatus == 2) {
        // The '#' is a placeholder character that the image span below replaces with the coin
        // icon, which is why the span covers exactly the last character.
        ssBuilder.append("  #")
        val drawable = res.getDrawable(if (coinAble) R.drawable.ic_coin_able else R.drawable.ic_coin_unable)
        drawable.setBounds(0, 0, context.dip(14), context.dip(14))
        ssBuilder.setSpan(BetterImageSpan(drawable, 2), ssBuilder.length - 1, ssBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        ssBuilder.append(" +")
        // These style and size spans cover only the '+' just appended.
        ssBuilder.setSpan(StyleSpan(Typeface.NORMAL), ssBuilder.length - 1, ssBuilder.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        ssBuilder.setSpan(AbsoluteSizeSpan(context.sp(12)), ssBuilder.length - 1, ssBuilder.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        val coins = student.coinCount
        // The leading space stays outside the font and size spans, which start coins.length
        // characters from the end; e.g. coins "15" ending a 20-character builder gets spans from
        // 18 to 20.
        ssBuilder.append(" $coins")
        ssBuilder.setSpan(TypefaceSpan(typeface), ssBuilder.length - coins.length, ssBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        ssBuilder.setSpan(AbsoluteSizeSpan(context.sp(12)), ssBuilder.length - coins.length, ssBuilder.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
    }
    return ssBuilder
}

fun prepareShareImage(url: String): Single<String> {
    // Both branches decode with a 48dp by 48dp target, then share one composing step.
    return (if(url.isEmpty()) {
        Single.just(
            ImageUtils.decodeResource(
                R.drawable.default_head_placeholder,
                BaseApplication.applicationContext.dip(48),
                BaseApplication.applicationContext.dip(48)
            )
        )
    } else {
        ShareImageHelper.downloadImage(url).
            map(UrlBitmapLoader)
    }).map(SharePosterComposer)
}

private object UrlBitmapLoader: Function<String, Bitmap> {
    /**
     * Decodes the value emitted by downloadImage with a 48dp by 48dp target, keeping the bitmap
     * small before it is copied and drawn on.
     */
    override fun apply(url: String): Bitmap {
        return ImageUtils2.decodeSampledBitmap(
            url,
            BaseApplication.applicationContext.dip(48),
            BaseApplication.applicationContext.dip(48)
        )
    }
}

// Copies the avatar and draws the play icon over its middle half.
private object SharePosterComposer: Function<Bitmap, String> {
    override fun apply(avatarBitmap: Bitmap): String {
        val bitmap = Bitmap.createBitmap(avatarBitmap.width,
            avatarBitmap.height,
            Bitmap.Config.ARGB_8888)
        val c = Canvas(bitmap)
        // Clears to fully transparent, so transparent avatar pixels stay transparent in the
        // ARGB_8888 copy.
        c.drawColor(0)
        c.drawBitmap(avatarBitmap, 0f, 0f, Paint(Paint.ANTI_ALIAS_FLAG))

        // The icon rectangle spans the 25% to 75% band on both axes; for a 96x96 avatar it runs
        // from (24, 24) to (72, 72), and the icon is scaled to fill it.
        val startX = bitmap.width * 0.25f
        val startY = bitmap.height * 0.25f
        val endX = bitmap.width * 0.75f
        val endY = bitmap.height * 0.75f
        val iconRect = RectF(startX, startY, endX, endY)
        val iconBitmap = BitmapFactory.decodeResource(BaseApplication.applicationContext.resources,
            R.drawable.share_play_cover_icon)
        c.drawBitmap(iconBitmap, null, iconRect, Paint(Paint.ANTI_ALIAS_FLAG))
        return ShareImageHelper.saveThumbnail(bitmap)
    }

}
