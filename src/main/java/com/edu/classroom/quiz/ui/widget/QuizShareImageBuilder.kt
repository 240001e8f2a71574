/*
 * Builds a shareable answer image and uploads it. loadFaceBitmap stores the user and group names
 * and fetches an avatar bitmap. uploadAnswerImages then decodes the first base64 answer image and
 * draws a name badge and a round avatar over its top-left corner, scaled to the image width. It
 * saves the result to a file and uploads that file. The names and avatar are shared state, so
 * loadFaceBitmap must finish first for them to appear; on success the uploaded URIs replace the
 * record's answer image list.
 */
package com.edu.classroom.quiz.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.Base64
import androidx.core.content.ContextCompat
import com.bytedance.common.utility.n
import com.edu.android.daliketang.R
import com.edu.classroom.base.imagex.RoomImageUploader
import com.edu.classroom.base.utils.ScreenShotUtils
import com.edu.classroom.quiz.api.QuizLogger
import com.edu.classroom.quiz.api.model.QuestionRecord
import edu.drariza.common.RoomUserBaseInfo
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext

class QuizShareImageBuilder(private val context: Context) {
    /**
     * Set by loadFaceBitmap; stays null when the URL is empty or loading fails, and then no avatar
     * is drawn.
     */
    private var faceBitmap: Bitmap? = null

    private var userName = ""
    private var groupName = ""
    private var avatarLoader: AvatarStorage? = AvatarStorage(context)
    private var disposable: Disposable? = null

        /**
         * Null info returns at once, keeping earlier names and avatar. Missing names become empty
         * text. The avatar is fetched only while none is cached, so a failed load is retried on
         * the next call; exceptions are logged, not thrown.
         */
        suspend fun loadFaceBitmap(info: RoomUserBaseInfo?) {
        if (info == null) return
        userName = info.user_name ?: ""
        groupName = info.group?.group_name ?: ""
        if (faceBitmap == null && info.avatar_url.isNotEmpty()) {
            try {
                    faceBitmap = avatarLoader?.getAvatarUrl(info)?.a(2L)?.subscribeOn(Schedulers.io())
                        ?.await()
            } catch (e: Exception) {
                QuizLogger.logError("get user face pic wrong", e)
            }
        }


    }

    /**
     * Runs on the IO dispatcher and turns the callback uploader into a suspend call. Success
     * writes the URIs into the record and resumes with them. Failure resumes with null and leaves
     * the record as it was.
     */
    suspend fun uploadAnswerImages(userAnswerInfo: QuestionRecord): List<String>? {
        val imagePaths = ArrayList<String>()
        return withContext(Dispatchers.IO) {
            val s = renderShareImage(userAnswerInfo.answerImageUrl)//渲染分享图片
            suspendCoroutine<List<String>?> { cont ->
                RoomImageUploader().uploadImages(s,
                    success = { resultPics ->
                        resultPics.forEach {
                            imagePaths.add(it.uri)
                            // The record gets the same growing list each time, so after the loop
                            // it holds every uploaded URI.
                            userAnswerInfo.answerImageUrl = imagePaths
                        }
                        cont.resume(imagePaths)
                    }, fail = {
                        QuizLogger.logInfo(
                            "shotScreenImage upload fail $it"
                        )
                        cont.resume(null)
                    })
            }
        }
    }

    /**
     * Only the first entry is rendered. If the list is empty, decoding fails or drawing throws,
     * the one-entry result holds an empty string instead of a file path.
     */
    private suspend fun renderShareImage(list: List<String>): Array<String> {
        var shotScreenImage: File? = null
        try {
            if (list.isNotEmpty()) {
                // Copied as a mutable ARGB_8888 bitmap because a Canvas can only draw into a
                // mutable bitmap.
                decodeBase64Bitmap(list[0])?.copy(Bitmap.Config.ARGB_8888, true)?.let { it ->
                    // 对bitmap注释部分重新绘制并覆盖
                    Canvas(it).apply canvas@{
                        // Offsets and text size are scaled by image width over 1695; for a
                        // 3390-pixel-wide image printScale is 2, so every offset doubles.
                        val printScale = it.width / 1695.toFloat()
                        Paint().apply {
                            textSize = n.b(context, 14f) * printScale
                            color = Color.WHITE
                            isAntiAlias = true

                            // Names over five characters become their first five plus an ellipsis,
                            // and the cut value is written back to the field.
                            if (userName.length > 5) {
                                userName = userName.subSequence(0, 5).toString() + "..."
                            }
                            if (groupName.length > 5) {
                                groupName = groupName.subSequence(0, 5).toString() + "..."
                            }
                            val userNameWidth = measureText(userName)

                            val groupNameWidth = measureText(groupName)
                            // Badge width is the wider name plus 78 scaled units, so the
                            // background runs past the longer name; it starts at 14 scaled units
                            // and ends at 66 vertically.
                            val all =
                                (if (userNameWidth > groupNameWidth) userNameWidth else groupNameWidth) + printScale * n.b(context, 78f)

                            val userLocal =
                                ContextCompat.getDrawable(context, R.drawable.nobook_res_user_info_bg)?.apply {
                                    setBounds(
                                        (n.b(context, 14f).times(printScale)).toInt(),
                                        (n.b(context, 14f).times(printScale)).toInt(),
                                        all.toInt(),
                                        (n.b(context, 66f).times(printScale)).toInt()
                                    )
                                }
                            userLocal?.draw(this@canvas)
                            // Both lines start at x 68 scaled units, right of the avatar, with
                            // baselines at 36 for the user name and 55 for the group name.
                            drawText(
                                userName,
                                (n.b(context, 68f).times(printScale)),
                                (n.b(context, 36f).times(printScale)),
                                this
                            )
                            drawText(
                                groupName,
                                (n.b(context, 68f).times(printScale)),
                                (n.b(context, 55f).times(printScale)),
                                this
                            )

                            val mMatrix = Matrix()
                            faceBitmap?.let { faceMap ->
                                val faceRound = toCircleBitmap(faceMap)
                                // Scales the avatar so its width becomes 42 scaled units, then
                                // moves it 19 scaled units from the corner; one factor on both
                                // axes suits the square output of toCircleBitmap.
                                mMatrix.setScale(
                                    (n.b(context, 42f) / faceMap.width) * printScale,
                                    (n.b(context, 42f) / faceMap.width) * printScale,
                                    0.toFloat(),
                                    0.toFloat()
                                )
                                mMatrix.postTranslate(
                                    (n.b(context, 19f).times(printScale)),
                                    (n.b(context, 19f).times(printScale))
                                )

                                if (faceRound != null) {
                                    drawBitmap(faceRound, mMatrix, null)
                                }
                            }
                        }
                        // Saving sits inside the let, so no file is written when decoding returns
                        // null.
                        shotScreenImage = ScreenShotUtils.saveBitmapSuspend(context, it, false)
                    }
                }
            }
        } catch (e: Exception) {
            QuizLogger.logError("get shotScreenImage wrong", e)
        }
        val copyImages = shotScreenImage?.absolutePath
        return arrayOf(copyImages ?: "")
    }

        /**
         * Makes a width-by-width bitmap and fills it with an opaque circle, then draws the source
         * with SRC_IN so only pixels inside the circle remain. The source is not scaled, so a
         * taller source is cut off below its width. Null input returns null.
         */
        private fun toCircleBitmap(bitmap: Bitmap?): Bitmap? {
        if (bitmap == null) return bitmap
        val w = bitmap.width
        val radius = w / 2f
        val paint = Paint().apply {
            isAntiAlias = true
        }
        val circleBitmap = Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888)
        val c = Canvas(circleBitmap)
        c.drawCircle(radius, radius, radius, paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        c.drawBitmap(bitmap, 0f, 0f, paint)
        return circleBitmap
    }

        /**
         * Decodes only the segment after the first comma. Without a comma the index throws, which
         * is caught and gives null, as does data BitmapFactory cannot decode.
         */
        private fun decodeBase64Bitmap(base64: String): Bitmap? {
        return try {
            val decodedString: ByteArray =
                Base64.decode(base64.split(",")[1], Base64.NO_WRAP)
            BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
        } catch (e: Exception) {
            QuizLogger.logError("base64 Bitmap transfer wrong", e)
            e.printStackTrace()
            null
        }
    }

        fun dispose() {
        disposable?.dispose()
    }
}
