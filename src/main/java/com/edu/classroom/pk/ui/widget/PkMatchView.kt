/*
 * Plays three Lottie sequences in one overlay: a match result with each class's win count, a round
 * result with scores before and after extra points, and a final win, lose or draw screen that then
 * fades the panel out. Each show method takes the caller's class as the entry matching xiaobanId
 * and the opponent as the first entry with another id. It fills the animation's texts through a
 * TextDelegate and, for the first two sequences, hides layers in the bundled JSON before loading
 * it. Listeners on the reused Lottie views hide this view, and the match and final results report
 * through AnimListener. stopAnimations cancels whatever is running, including the delayed
 * add-point sound.
 */
package com.edu.classroom.pk.ui.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat

import com.airbnb.lottie.FontAssetDelegate
import com.airbnb.lottie.TextDelegate
import com.edu.android.daliketang.R
import com.edu.classroom.base.utils.SoundPlayer
import com.edu.classroom.pk.api.bean.PkMessage
import com.edu.classroom.pk.ui.utils.ResourceTextReader
import com.google.gson.JsonParseException

import kotlinx.android.synthetic.main.layout_pk_match_view.view.*

import org.json.JSONException
import org.json.JSONObject

/**
 * 团队PK胜负局面动效
 */
class PkMatchView @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet
): ConstraintLayout(context,attributeSet) {

    /**
     * Single receiver of completion events; setOnAnimListener replaces it, and while it is null
     * the events are dropped.
     */
    private var animListener: AnimListener? = null

    /**
     * Last message handed to showMatchResult or showPkResult, set even when the method then
     * returns early.
     */
    private var teamData: com.edu.classroom.pk.api.bean.PkMessage? = null

    /**
     * One 332x85 bitmap reused by every drawRoundBitmap call, so each round-result start draws
     * over and returns this same instance.
     */
    private val canvasBitmap = Bitmap.createBitmap(332, 85, Bitmap.Config.ARGB_8888)

    /**
     * onResultEnd follows the match animation, on end or cancel; onFadeEnd follows the panel fade
     * after the final result. Round results call neither.
     */
    interface AnimListener{
        fun onFadeEnd(team: PkMessage)
        fun onResultEnd(team: PkMessage)
    }

    /**
     * Kept as one shared instance so stopAnimations can remove the pending post by identity.
     */
    private val pointRunnable = AddPointRunner(context)

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_pk_match_view,this,true)
    }

    fun setOnAnimListener(l: AnimListener ) {
        this.animListener = l
    }

    /**
     * Aborts before anything becomes visible if the own class is missing; a missing opponent keeps
     * its layers hidden and leaves its texts unchanged.
     */
    fun showMatchResult(info: PkMessage, xiaobanId: String) {
        teamData = info
        val left = info.xiaobanList?.firstOrNull { it.xiaobanId == xiaobanId }
        val right = info.xiaobanList?.firstOrNull { it.xiaobanId != xiaobanId }
        if (left == null){
            return
        }
        this.visibility = View.VISIBLE
        pkMatchLottie.visibility = View.VISIBLE
        var inputJson: JSONObject? = null
        context?.let {
            // Reads the bundled animation as text so its layers can be edited before Lottie parses
            // it.
            val inputString = ResourceTextReader.readRawResource(context, R.raw.pkmatchdata)
            try {
                inputJson = JSONObject(inputString)
                // 胜场为0的一侧把对应图层透明度置0
                if (left.winCount==0) {
                    // In Lottie JSON ks.o.k is a layer's static opacity; layers 0 and 1 of asset
                    // 49 are both zeroed for the own-class side.
                    inputJson!!
                            .getJSONArray("assets")
                            .getJSONObject(49)
                            .getJSONArray("layers")
                            .getJSONObject(0)
                            .getJSONObject("ks")
                            .getJSONObject("o")
                            .put("k",0)
                    inputJson!!
                            .getJSONArray("assets")
                            .getJSONObject(49)
                            .getJSONArray("layers")
                            .getJSONObject(1)
                            .getJSONObject("ks")
                            .getJSONObject("o")
                            .put("k",0)
                }
                // A missing opponent is treated like zero wins, so both layers of asset 44 are
                // hidden too.
                if (right == null || right.winCount==0) {
                    inputJson!!
                            .getJSONArray("assets")
                            .getJSONObject(44)
                            .getJSONArray("layers")
                            .getJSONObject(0)
                            .getJSONObject("ks")
                            .getJSONObject("o")
                            .put("k",0)
                    inputJson!!
                            .getJSONArray("assets")
                            .getJSONObject(44)
                            .getJSONArray("layers")
                            .getJSONObject(1)
                            .getJSONObject("ks")
                            .getJSONObject("o")
                            .put("k",0)
                }
            } catch (e: JsonParseException) {
                inputJson = null
            }
        }
        pkMatchLottie.setImageAssetsFolder("pkmatch")
        // The edited JSON is loaded as a string; when inputJson is null the unmodified raw
        // animation is used and every layer keeps its opacity.
        if (inputJson != null) {
            pkMatchLottie.setAnimationFromJson(inputJson.toString(), null)
        } else {
            pkMatchLottie.setAnimation(R.raw.pkmatchdata)
        }
        val textDelegate =  TextDelegate(pkMatchLottie)
        pkMatchLottie.setTextDelegate(textDelegate)
        // Returns the DIN font for every font family the animation asks for.
        pkMatchLottie.setFontAssetDelegate(object :
            FontAssetDelegate() {
            override fun fetchFont(fontFamily: String?): Typeface {
                return ResourcesCompat.getFont(context!!, R.font.din_font)!!
            }
        })
        // TextDelegate swaps each text layer whose content equals the first argument for the
        // second; for example a winCount of 2 becomes "2胜". The opponent's texts are set only when
        // it exists.
        right?.let {
            textDelegate.setText("5左", "${right.winCount}胜")
            textDelegate.setText("大班7班",right.name)
        }
        textDelegate.setText("5右","${left.winCount}胜")
        textDelegate.setText("小班1班",left.name)
        // The Lottie view is reused across calls, so old listeners are cleared first; otherwise
        // handlers from earlier calls would also fire and report their older messages.
        pkMatchLottie.removeAllAnimatorListeners()
        pkMatchLottie.addAnimatorListener(object : AnimatorListenerAdapter(){
            // End and cancel both hide the overlay and hand this call's message to onResultEnd.
            override fun onAnimationEnd(animation: Animator?) {
                pkMatchLottie.visibility = View.GONE
                this@PkMatchView.visibility = View.GONE
                animListener?.onResultEnd(info)
            }

            override fun onAnimationStart(animation: Animator?) {
                super.onAnimationStart(animation)
                SoundPlayer.play(context,R.raw.pk_match_effect)
            }

            override fun onAnimationCancel(animation: Animator?) {
                super.onAnimationCancel(animation)
                pkMatchLottie.visibility = View.GONE
                this@PkMatchView.visibility = View.GONE
                animListener?.onResultEnd(info)
            }
        })
        pkMatchLottie.playAnimation()

    }

    /**
     * Fades the background in over show milliseconds.
     */
    private fun startBackgroundFade(show: Long, hide: Long, duration: Long){
        animateBackground(show)
    }

    private fun animateBackground(duration: Long) {
        // Alpha rises linearly from 0 to 179 of 255, ending at about 70% opaque black.
        val fadeIn = ValueAnimator.ofInt(0, 179)
        fadeIn.interpolator = LinearInterpolator()
        fadeIn.addUpdateListener { valueAnimator ->
            val animatedValue = valueAnimator.animatedValue as Int
            wholeBg?.setBackgroundColor(Color.argb(animatedValue, 0, 0, 0))
        }
        fadeIn.duration = duration
        fadeIn.start()
        // wholeBg is shown right after start; the first update sets alpha 0, so it appears from
        // transparent.
        wholeBg.visibility = View.VISIBLE
    }

    /**
     * Stretches the whole decoded resource onto the shared 332x85 bitmap without keeping its
     * aspect ratio; for example, a 664x170 image is halved on both axes. The shared bitmap itself
     * is returned.
     */
    private fun drawRoundBitmap(res: Int) : Bitmap {
        val canvas = Canvas(canvasBitmap)
        val paint = Paint()
        paint.isDither = true
        paint.isFilterBitmap = true
        val targetWidth = canvasBitmap.width
        val targetHeight = canvasBitmap.height
        val rectDst = Rect(0, 0, targetWidth, targetHeight)
        val bitmap = BitmapFactory.decodeResource(resources, res)
        val bitmapWidth = bitmap.width
        val bitmapHeight = bitmap.height
        val rectSrc = Rect(0, 0, bitmapWidth, bitmapHeight)

        canvas.drawBitmap(bitmap, rectSrc, rectDst, paint)

        return canvasBitmap
    }

    @Throws(JSONException::class)
    fun showRoundResult(teamData: PkMessage, xiaobanId: String, firstTime: Boolean = false){
        // The background starts hidden; it is shown by the fade or when the animation ends.
        wholeBg.visibility = View.GONE
        if (firstTime){
            startBackgroundFade(250, 150,4000)
        }
        this.visibility = View.VISIBLE
        pkResultLottie?.visibility = View.GONE
        pkMatchLottie?.visibility = View.GONE
        val home = teamData.xiaobanList?.firstOrNull { it.xiaobanId == xiaobanId }
        val away = teamData.xiaobanList?.firstOrNull { it.xiaobanId != xiaobanId }
        if (home == null|| away == null) return
        // Extra-point entries are matched by class id; a class with no entry got no extra points
        // this round.
        val homeExtra = teamData.roundUserResults?.firstOrNull { it.xiaobanId == home.xiaobanId }
        val awayExtra = teamData.roundUserResults?.firstOrNull { it.xiaobanId == away.xiaobanId }
        val extraPointType = teamData.extraPointType
        // extraPointType 1 to 4 selects the badge drawn into image_1; any other value gives 0,
        // which skips the image swap.
        val extraPointDrawable = when(extraPointType){
            1 -> R.drawable.pk_round_end_sign
            2 -> R.drawable.pk_round_end_quiz
            3 -> R.drawable.pk_round_end_follow
            4 -> R.drawable.pk_round_end_completeroom
            else -> 0
        }
        // Computed now and captured by the start listener to decide whether the add-point sound is
        // scheduled.
        val extraCondition = homeExtra != null || awayExtra != null
        var inputJson: JSONObject? = null
        context?.let {
            val inputString = ResourceTextReader.readRawResource(context, R.raw.pkroundend)
            try {
                inputJson = JSONObject(inputString)
                // 按是否有加分隐藏对应图层（透明度置0）
                if (homeExtra == null) {
                    // Home with no extra hides layers 4 and 5 of asset 4, and home with extra
                    // hides layer 3. The away side does the same with layers 0 and 1 against layer
                    // 2, so one variant per side stays visible.
                    inputJson!!
                            .getJSONArray("assets")
                            .getJSONObject(4)
                            .getJSONArray("layers")
                            .getJSONObject(4)
                            .getJSONObject("ks")
                            .getJSONObject("o")
                            .put("k",0)
                    inputJson!!
                            .getJSONArray("assets")
                            .getJSONObject(4)
                            .getJSONArray("layers")
                            .getJSONObject(5)
                            .getJSONObject("ks")
                            .getJSONObject("o")
                            .put("k",0)
                }else{
                    inputJson!!
                            .getJSONArray("assets")
                            .getJSONObject(4)
                            .getJSONArray("layers")
                            .getJSONObject(3)
                            .getJSONObject("ks")
                            .getJSONObject("o")
                            .put("k",0)
                }
                if (awayExtra == null) {
                    inputJson!!
                            .getJSONArray("assets")
                            .getJSONObject(4)
                            .getJSONArray("layers")
                            .getJSONObject(0)
                            .getJSONObject("ks")
                            .getJSONObject("o")
                            .put("k",0)
                    inputJson!!
                            .getJSONArray("assets")
                            .getJSONObject(4)
                            .getJSONArray("layers")
                            .getJSONObject(1)
                            .getJSONObject("ks")
                            .getJSONObject("o")
                            .put("k",0)
                }else{
                    inputJson!!
                            .getJSONArray("assets")
                            .getJSONObject(4)
                            .getJSONArray("layers")
                            .getJSONObject(2)
                            .getJSONObject("ks")
                            .getJSONObject("o")
                            .put("k",0)

                }
            } catch (e: JsonParseException) {
                inputJson = null
            }
        }
        pkRoundResultLottie.setImageAssetsFolder("pkroundend")
        // As in showMatchResult, a null inputJson loads the raw animation with no layers hidden.
        if (inputJson != null) {
            pkRoundResultLottie.setAnimationFromJson(inputJson.toString(), null)
        } else {
            pkRoundResultLottie.setAnimation(R.raw.pkroundend)
        }
        pkRoundResultLottie.visibility = View.VISIBLE
        val textDelegate =  TextDelegate(pkRoundResultLottie)
        pkRoundResultLottie.setTextDelegate(textDelegate)
        pkRoundResultLottie.setFontAssetDelegate(object :
            FontAssetDelegate() {
            override fun fetchFont(fontFamily: String?): Typeface {
                return ResourcesCompat.getFont(context!!, R.font.din_font)!!
            }
        })
        // The before-score is score minus extraScore, clamped at 0. Score 12 with extra 5 shows 7
        // then 12, and score 3 with extra 5 shows 0 then 3.
        textDelegate.setText("4",(away.score - (awayExtra?.extraScore ?: 0)).coerceAtLeast(0).toString())
        textDelegate.setText("5",away.score.toString())
        textDelegate.setText("周敏2班",away.name)
        textDelegate.setText("7",(home.score - (homeExtra?.extraScore ?: 0)).coerceAtLeast(0).toString())
        textDelegate.setText("8",home.score.toString())
        textDelegate.setText("文杰1班",home.name)

        pkRoundResultLottie.removeAllAnimatorListeners()
        pkRoundResultLottie.addAnimatorListener(object : AnimatorListenerAdapter(){
            override fun onAnimationEnd(animation: Animator?) {
                // End and cancel leave wholeBg marked visible while hiding this view, so the dark
                // background reappears when the view is next shown unless that call hides it;
                // showMatchResult does not hide it.
                pkRoundResultLottie?.visibility = View.GONE
                wholeBg?.visibility = View.VISIBLE
                this@PkMatchView.visibility = View.GONE
            }

            override fun onAnimationStart(animation: Animator?) {
                super.onAnimationStart(animation)
                // The badge replaces image asset image_1 when playback starts, after the
                // composition is loaded.
                if (context != null && extraPointDrawable !=0 ){
                    pkRoundResultLottie.updateBitmap("image_1",drawRoundBitmap(extraPointDrawable))
                }
                SoundPlayer.play(context,R.raw.pk_effect_round_end)
                if (extraCondition){
                    // The add-point sound plays 1250 ms into the animation when either side scored
                    // extra points; stopAnimations removes it if it is still pending.
                    pkRoundResultLottie.postDelayed(pointRunnable, 1250)
                }
            }

            override fun onAnimationCancel(animation: Animator?) {
                pkRoundResultLottie?.visibility = View.GONE
                wholeBg?.visibility = View.VISIBLE
                this@PkMatchView.visibility = View.GONE
                super.onAnimationCancel(animation)
            }
        })
        pkRoundResultLottie.visibility = View.VISIBLE
        pkRoundResultLottie.playAnimation()
    }

    /**
     * Hides the background and the other two animations before the final result.
     */
    fun showTeamRoundResult(teamRoundData: PkMessage,mXiaobanId: String){
        this.visibility = View.VISIBLE
        wholeBg.visibility = View.GONE
        pkRoundResultLottie.visibility = View.GONE
        pkMatchLottie.visibility = View.GONE
        showPkResult(teamRoundData,mXiaobanId)
    }

    /**
     * Fades the whole panel to transparent in 200 ms, then hands the message to onFadeEnd.
     */
    private fun fadeOutMatch(c: PkMessage){
        val animation: Animation = AlphaAnimation(1.0f, 0.0f)
        animation.duration = 200
        animation.interpolator =LinearInterpolator()
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                animListener?.onFadeEnd(c)
            }
            override fun onAnimationRepeat(animation: Animation?) {}
        })
        parentPanel.startAnimation(animation)
    }

    /**
     * The outcome comes from the own score against the first other class. 13 against 9 picks the
     * win animation, folder and sound, 9 against 13 the lose set, and equal scores the draw set.
     * Returns silently if either class is missing.
     */
    private fun showPkResult(c: PkMessage,s: String){
        teamData = c
        val left = c.xiaobanList?.firstOrNull { it.xiaobanId == s }
        val right = c.xiaobanList?.firstOrNull { it.xiaobanId != s }
        if (left == null|| right == null){
            return
        }
        var resourceId = 0
        var folderId = ""
        var soundId = 0
        when{
            left.score > right.score -> {
                resourceId = R.raw.pkresultwin
                soundId = R.raw.pk_settle_win_effect
                folderId = "pkwin"
            }
            left.score < right.score -> {
                resourceId = R.raw.pkresultlose
                soundId = R.raw.pk_settle_lose_effect
                folderId = "pklose"
            }
            else -> {
                resourceId = R.raw.pkresultdraw
                soundId = R.raw.pk_settle_draw_effect
                folderId = "pkdraw"
            }
        }
        // The image assets folder must match the chosen animation, since each outcome has its own
        // image folder.
        pkResultLottie.setImageAssetsFolder(folderId)
        pkResultLottie.setAnimation(resourceId)
        pkResultLottie.visibility = View.VISIBLE
        val textDelegate = TextDelegate(pkResultLottie)
        pkResultLottie.setTextDelegate(textDelegate)
        pkResultLottie.setFontAssetDelegate(object : FontAssetDelegate() {
            override fun fetchFont(fontFamily: String?): Typeface {
                return ResourcesCompat.getFont(context!!, R.font.din_font)!!
            }
        })
        textDelegate.setText("09", right.score.toString())
        textDelegate.setText("志强2班", right.name)
        textDelegate.setText("13", left.score.toString())
        textDelegate.setText("丽华1班", left.name)
        pkResultLottie.removeAllAnimatorListeners()
        pkResultLottie.addAnimatorListener(object : AnimatorListenerAdapter(){
            // Only a normal end starts the fade and so onFadeEnd; a cancel just hides the
            // animation.
            override fun onAnimationEnd(animation: Animator?) {
                if (pkResultLottie != null) {
                    pkResultLottie.visibility = View.GONE
                    fadeOutMatch(c)
                }
            }

            override fun onAnimationStart(animation: Animator?) {
                super.onAnimationStart(animation)
                SoundPlayer.play(context,soundId)
            }

            override fun onAnimationCancel(animation: Animator?) {
                pkResultLottie?.visibility = View.GONE
                super.onAnimationCancel(animation)
            }
        })
        pkResultLottie.playAnimation()
    }

    /**
     * Stops every running effect so the view can be dismissed mid-sequence.
     */
    fun stopAnimations(){
        parentPanel?.animate()?.cancel()
        // The listener is detached before clearing so the cleared fade does not report onFadeEnd.
        parentPanel?.animation?.setAnimationListener(null)
        parentPanel?.clearAnimation()
        pkResultLottie?.cancelAnimation()
        pkMatchLottie?.cancelAnimation()
        pkRoundResultLottie?.cancelAnimation()
        // Drops a pending add-point sound that would otherwise play after the round animation was
        // stopped.
        pkRoundResultLottie?.removeCallbacks(pointRunnable)
    }
}
