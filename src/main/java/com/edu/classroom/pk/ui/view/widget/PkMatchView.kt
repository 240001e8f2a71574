/*
 * Plays the three stages of a two-group contest overlay inside one ConstraintLayout: a match-up
 * animation, a per-round score animation and a final win, lose or draw animation, each in its own
 * LottieAnimationView fetched through getCachedView. Each show method picks the caller's group by
 * xiaobanId and treats the first group with any other id as the opponent. It fills Lottie text
 * layers with their names and scores; the match and round stages may first edit the animation JSON
 * to zero the opacity of some layers. Animator listeners hide the views when an animation ends and
 * report back through OnAnimListener. Every method first asks the patch proxy whether it handles
 * the call and returns early if so, and cancelAnimations stops every stage, including the delayed
 * point sound.
 */
package com.edu.classroom.pk.ui.view.widget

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

import com.airbnb.lottie.FontAssetDelegate
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.TextDelegate
import com.edu.android.daliketang.R
import com.edu.classroom.base.player.SoundEffectPlayer
import com.edu.classroom.base.ui.FontLoader
import com.edu.classroom.base.utils.SoundPlayer
import com.edu.classroom.pk.core.PkLogger
import com.edu.classroom.pk.core.classmode.TeamRoundWrapper
import com.edu.classroom.pk.ui.utils.ResourceTextReader
import com.google.gson.JsonParseException
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import edu.drariza.pk.RoundType

import org.json.JSONObject

/**
 * Inflates its layout into itself at construction, so the child views exist before any show method
 * runs. Its only state is the view cache, the last team data, the listener and one reusable
 * bitmap.
 */
class PkMatchView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet) :
    ConstraintLayout(context, attributeSet) {

    /**
     * Receives the end of the match stage and of the final fade-out. Both callbacks get the same
     * TeamRoundWrapper the show method was called with, and fire only when that call asked for
     * notification.
     */
    interface OnAnimListener {
        fun onMatchAnimEnd(info: TeamRoundWrapper)
        fun onFadeOutEnd(info: TeamRoundWrapper)
    }

    /**
     * Stateless task that plays the add-point sound effect. showRoundResult posts it with a delay
     * and cancelAnimations removes it, which works because both use the single shared instance.
     */
    class AddPointRunnable internal constructor() : Runnable {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null

            /**
             * One instance for every PkMatchView, so removeCallbacks matches the Runnable that
             * postDelayed queued.
             */
            val instance = AddPointRunnable()
        }

        override fun run() {
            if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 36398).isSupported) {
                return
            }
            SoundEffectPlayer.getInstance().playSound(R.raw.pk_effect_add_point)
        }
    }

    /**
     * Maps view ids to findViewById results; created on first use by getCachedView.
     */
    private var viewCache: HashMap<Int, View>? = null

    /**
     * Last data passed to showMatchResult or showResultAnimation; it is stored before the early
     * returns for missing groups.
     */
    private var teamInfo: TeamRoundWrapper? = null

    private var animListener: OnAnimListener? = null

    /**
     * One 332 by 85 ARGB buffer allocated per view and reused for every round-end icon;
     * drawResourceBitmap draws into it and returns this same object, which Lottie then shows as an
     * image layer.
     */
    private var drawBuffer: Bitmap = Bitmap.createBitmap(332, 85, Bitmap.Config.ARGB_8888)


    private val addPointRunnable: Runnable = AddPointRunnable.instance

    /**
     * Attaches the layout to this view, so getCachedView can find pkMatchLottie,
     * pkRoundResultLottie, pkResultLottie, wholeBg and parentPanel among its children.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_pk_match_view, this, true)
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    fun setOnAnimListener(l: OnAnimListener) {
        if (PatchProxy.proxy(arrayOf(l), this, changeQuickRedirect, false, 36383).isSupported) {
            return
        }
        animListener = l
    }

    /**
     * Shows the match-up animation: the caller's group goes into the right-hand win-count text and
     * the opponent into the left-hand one. When notify is true, onMatchAnimEnd is sent after the
     * animation ends or is canceled; with notify false the view only hides itself.
     */
    fun showMatchResult(info: TeamRoundWrapper, xiaobanId: String, notify: Boolean) {
        if (PatchProxy.proxy(
                arrayOf(info, xiaobanId, (if (notify) 1 else 0).toByte()),
                this,
                changeQuickRedirect,
                false,
                36384
            ).isSupported
        ) {
            return
        }

        // Stored even when the caller's group is missing and the method returns below.
        teamInfo = info
        // The opponent is the first group whose id differs from xiaobanId; with three or more
        // groups the rest are ignored, and with a single group otherTeam is null.
        val myTeam = info.groupList?.firstOrNull { it.group_id == xiaobanId }
        val otherTeam = info.groupList?.firstOrNull { it.group_id != xiaobanId }
        // Without the caller's group nothing is shown and the view's visibility stays as it was.
        if (myTeam == null) {
            return
        }

        visibility = View.VISIBLE
        (getCachedView(R.id.pkMatchLottie) as LottieAnimationView).visibility = View.VISIBLE
        var animJson: JSONObject? = null
        context?.apply {
            // Reads the raw animation as text so it can be edited as a JSONObject before Lottie
            // parses it.
            val assetJson = ResourceTextReader.readRawResource(context, R.raw.pkmatchdata)
            try {
                animJson = JSONObject(assetJson)

                val winCount = myTeam.win_cnt
                // A win count of exactly 0 hides two layers of asset 49; a null count leaves them
                // visible. Each edit sets the static value k of the opacity property o inside the
                // layer transform ks to 0, so the layer draws fully transparent.
                if (winCount != null
                    && winCount == 0
                ) {
                    // hide 小伴方 5胜
                    animJson!!.getJSONArray("assets").getJSONObject(49).getJSONArray("layers").getJSONObject(0).getJSONObject("ks").getJSONObject("o").put("k", 0)
                    animJson!!.getJSONArray("assets").getJSONObject(49).getJSONArray("layers").getJSONObject(1).getJSONObject("ks").getJSONObject("o").put("k", 0)
                }
                if (otherTeam != null) {
                    val otherWinCount = otherTeam.win_cnt
                    if (otherWinCount != null
                        && otherWinCount == 0
                    ) {
                        // hide 大伴方 5胜
                        animJson!!.getJSONArray("assets").getJSONObject(44).getJSONArray("layers").getJSONObject(
                            0
                        ).getJSONObject("ks").getJSONObject("o").put("k", 0)
                        animJson!!.getJSONArray("assets").getJSONObject(44).getJSONArray("layers").getJSONObject(
                            1
                        ).getJSONObject("ks").getJSONObject("o").put("k", 0)
                    }
                } else {
                    // With no opponent, the same two layers of asset 44 are hidden as for an
                    // opponent win count of 0.
                    animJson!!.getJSONArray("assets").getJSONObject(44).getJSONArray("layers").getJSONObject(
                        0
                    ).getJSONObject("ks").getJSONObject("o").put("k", 0)
                    animJson!!.getJSONArray("assets").getJSONObject(44).getJSONArray("layers").getJSONObject(
                        1
                    ).getJSONObject("ks").getJSONObject("o").put("k", 0)
                }
            } catch (e: JsonParseException) {
                // Leaves animJson null, so the unedited raw resource is loaded below.
                animJson = null
            }
        }

        (getCachedView(R.id.pkMatchLottie) as LottieAnimationView).imageAssetsFolder = "pkmatch"
        // The edited JSON is passed as a string with a null cache key, so Lottie builds a fresh
        // composition from it; when animJson is null the untouched raw resource is loaded instead.
        if (animJson != null) {
            (getCachedView(R.id.pkMatchLottie) as LottieAnimationView).setAnimationFromJson(animJson.toString(), null)
        } else {
            (getCachedView(R.id.pkMatchLottie) as LottieAnimationView).setAnimation(R.raw.pkmatchdata)
        }
        // TextDelegate swaps any text in the animation equal to the first argument of setText for
        // the second, so the keys set below must match the strings stored in the animation file
        // exactly.
        val textDelegate = TextDelegate(getCachedView(R.id.pkMatchLottie) as LottieAnimationView)
        (getCachedView(R.id.pkMatchLottie) as LottieAnimationView).setTextDelegate(textDelegate)

        (getCachedView(R.id.pkMatchLottie) as LottieAnimationView).setFontAssetDelegate(object : FontAssetDelegate() {
            // Every font family the animation asks for gets the same DIN font resource; fontFamily
            // is not consulted.
            override fun fetchFont(fontFamily: String?): Typeface? {
                val result = PatchProxy.proxy(arrayOf(fontFamily), this, changeQuickRedirect, false, 36410)
                if (result.isSupported) {
                    return result.result as Typeface?
                }
                val typeface = FontLoader.loadFont(
                    context, R.font.din_font
                )
                return typeface
            }
        })

        // Opponent text is set only when an opponent exists; otherwise those text layers keep the
        // strings stored in the animation.
        otherTeam?.let {
            textDelegate.setText("5左", "${it.win_cnt}胜")
            textDelegate.setText("大班7班", it.group_name)
        }
        // Win counts render as the number followed by 胜, e.g. win_cnt 3 gives 3胜.
        textDelegate.setText("5右", "${myTeam.win_cnt}胜")
        textDelegate.setText("小班1班", myTeam.group_name)
        (getCachedView(R.id.pkMatchLottie) as LottieAnimationView).removeAllAnimatorListeners()
        (getCachedView(R.id.pkMatchLottie) as LottieAnimationView).addAnimatorListener(object : AnimatorListenerAdapter() {
            // Hides the Lottie and this view before notifying, so the listener sees the overlay
            // already gone.
            override fun onAnimationEnd(animation: Animator?) {
                if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 36411)
                        .isSupported
                ) {
                    return
                }

                val myTeamLottie = getCachedView(R.id.pkMatchLottie) as LottieAnimationView
                myTeamLottie.visibility = View.GONE
                visibility = View.GONE
                if (notify) {
                    animListener?.onMatchAnimEnd(info)
                }
            }

            override fun onAnimationStart(animation: Animator?) {
                if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 36412)
                        .isSupported
                ) {
                    return
                }
                super.onAnimationStart(animation)
                // The match sound plays when playback actually starts, not when showMatchResult is
                // called.
                SoundEffectPlayer.getInstance().playSound(R.raw.pk_match_effect)
            }

            // Cancellation finishes the stage just like a normal end, so a caller waiting on
            // onMatchAnimEnd is still told when cancelAnimations stops the match animation.
            override fun onAnimationCancel(animation: Animator?) {
                if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 36413)
                        .isSupported
                ) {
                    return
                }
                super.onAnimationCancel(animation)
                val myTeamLottie = getCachedView(R.id.pkMatchLottie) as LottieAnimationView
                myTeamLottie.visibility = View.GONE
                visibility = View.GONE
                if (notify) {
                    animListener?.onMatchAnimEnd(info)
                }
            }
        })
        (getCachedView(R.id.pkMatchLottie) as LottieAnimationView).playAnimation()
    }

    /**
     * Shows the round-end animation with each group's score before and after the round, using
     * winnerList for this round's gains. fadeIn darkens wholeBg over 250 ms first. No listener
     * callback is sent; on a normal end the view hides itself and leaves wholeBg visible.
     */
    fun showRoundResult(teamData: TeamRoundWrapper, xiaobanId: String, fadeIn: Boolean) {
        if (PatchProxy.proxy(
                arrayOf(teamData, xiaobanId, (if (fadeIn) 1 else 0).toByte()),
                this,
                changeQuickRedirect,
                false,
                36385
            ).isSupported
        ) {
            return
        }
        // wholeBg is hidden first so that, when fadeIn is false, the round animation plays without
        // the dark backdrop; fadeInBackground makes it visible again.
        getCachedView(R.id.wholeBg)?.visibility = View.GONE
        if (fadeIn) {
            fadeInBackground(250)
        }
        visibility = View.VISIBLE

        (getCachedView(R.id.pkResultLottie) as LottieAnimationView?)?.visibility = View.GONE
        (getCachedView(R.id.pkMatchLottie) as LottieAnimationView?)?.visibility = View.GONE
        // Both groups are required here, unlike the match stage; when either is missing the view
        // stays visible with all three Lotties hidden.
        val myTeam = teamData.groupList?.firstOrNull { it.group_id == xiaobanId }
        val otherTeam = teamData.groupList?.firstOrNull { it.group_id != xiaobanId }
        if (myTeam == null || otherTeam == null) {
            return
        }
        var effectSign = 0
        // A side counts as gaining points this round only if winnerList holds an entry with its
        // group_id.
        val myResult = teamData.winnerList?.firstOrNull { it.group_id == myTeam.group_id }
        val otherResult = teamData.winnerList?.firstOrNull { it.group_id == otherTeam.group_id }
        // Chooses the icon drawn into the image_1 layer at start; 0, for any other round type,
        // keeps the image stored in the animation.
        effectSign = when (teamData.roundType) {
            RoundType.RoundTypeSign -> R.drawable.pk_round_end_sign
            RoundType.RoundTypeFollow -> R.drawable.pk_round_end_follow
            RoundType.RoundTypeQuiz -> R.drawable.pk_round_end_quiz
            RoundType.RoundTypeCompleteRoom -> R.drawable.pk_round_end_completeroom
            else -> 0
        }
        // If either side gained points, the point sound is scheduled when the animation starts.
        val hasGain = (myResult != null || otherResult != null)

        var animJson: JSONObject? = null
        context?.apply {
            val assetJson = ResourceTextReader.readRawResource(context, R.raw.pkroundend)
            try {
                // For each side one of two layer variants stays visible: with no result entry,
                // layers 4 and 5 of asset 4 are hidden for the caller's group and layers 0 and 1
                // for the opponent; otherwise only layer 3 or layer 2 is hidden.
                animJson = JSONObject(assetJson)

                // hide the gain layers that do not apply to each side
                if (myResult == null) {
                    animJson!!.getJSONArray("assets").getJSONObject(4).getJSONArray("layers").getJSONObject(4).getJSONObject("ks").getJSONObject("o").put("k", 0)
                    animJson!!.getJSONArray("assets").getJSONObject(4).getJSONArray("layers").getJSONObject(5).getJSONObject("ks").getJSONObject("o").put("k", 0)
                } else {
                    animJson!!.getJSONArray("assets").getJSONObject(4).getJSONArray("layers").getJSONObject(3).getJSONObject("ks").getJSONObject("o").put("k", 0)
                }


                if (otherResult == null) {
                    animJson!!.getJSONArray("assets").getJSONObject(4).getJSONArray("layers").getJSONObject(0).getJSONObject("ks").getJSONObject("o").put("k", 0)
                    animJson!!.getJSONArray("assets").getJSONObject(4).getJSONArray("layers").getJSONObject(1).getJSONObject("ks").getJSONObject("o").put("k", 0)
                } else {
                    animJson!!.getJSONArray("assets").getJSONObject(4).getJSONArray("layers").getJSONObject(2).getJSONObject("ks").getJSONObject("o").put("k", 0)
                }
            } catch (e: JsonParseException) {
                // Leaves animJson null, so the unedited raw round-end animation is loaded below.
                animJson = null
            }
        }

        (getCachedView(R.id.pkRoundResultLottie) as LottieAnimationView).setImageAssetsFolder("pkroundend")
        if (animJson != null) {
            (getCachedView(R.id.pkRoundResultLottie) as LottieAnimationView).setAnimationFromJson(animJson.toString(), null)
        } else {
            (getCachedView(R.id.pkRoundResultLottie) as LottieAnimationView).setAnimation(R.raw.pkroundend)
        }
        (getCachedView(R.id.pkRoundResultLottie) as LottieAnimationView).visibility = View.VISIBLE
        // As in the match stage, the text keys set below must equal the strings stored in the
        // round-end animation.
        val textDelegate = TextDelegate(getCachedView(R.id.pkRoundResultLottie) as LottieAnimationView)
        (getCachedView(R.id.pkRoundResultLottie) as LottieAnimationView).setTextDelegate(textDelegate)

        (getCachedView(R.id.pkRoundResultLottie) as LottieAnimationView).setFontAssetDelegate(object : FontAssetDelegate() {
            override fun fetchFont(fontFamily: String?): Typeface? {
                val result = PatchProxy.proxy(arrayOf(fontFamily), this, changeQuickRedirect, false, 36406)
                if (result.isSupported) {
                    return result.result as Typeface?
                }
                val typeface = FontLoader.loadFont(
                    context, R.font.din_font
                )
                return typeface
            }
        })

        // The earlier score is game_point minus this round's gain, floored at 0. For example,
        // game_point 30 with gain_point 10 shows 20 then 30; game_point 5 with gain_point 10 shows
        // 0 then 5; a side without a winner entry shows the same value twice.
        textDelegate.apply {
            setText("4", (otherTeam.game_point - (otherResult?.gain_point ?: 0)).coerceAtLeast(0).toString())
            setText("5", "${otherTeam.game_point}")
            setText("张三2班", otherTeam.group_name)
            setText("7", (myTeam.game_point - (myResult?.gain_point ?: 0)).coerceAtLeast(0).toString())
            setText("8", "${myTeam.game_point}")
            setText("李四1班", myTeam.group_name)
        }
        (getCachedView(R.id.pkRoundResultLottie) as LottieAnimationView).removeAllAnimatorListeners()
        (getCachedView(R.id.pkRoundResultLottie) as LottieAnimationView).addAnimatorListener(object : AnimatorListenerAdapter() {
            // A normal end makes wholeBg visible again before hiding this view; the cancel handler
            // below skips that step.
            override fun onAnimationEnd(animation: Animator?) {
                if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 36407)
                        .isSupported
                ) {
                    return
                }
                (getCachedView(R.id.pkRoundResultLottie) as LottieAnimationView?)?.visibility = View.GONE
                getCachedView(R.id.wholeBg)?.visibility = View.VISIBLE
                visibility = View.GONE
            }

            override fun onAnimationStart(animation: Animator?) {
                if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 36408)
                        .isSupported
                ) {
                    return
                }
                super.onAnimationStart(animation)

                // Swaps the image_1 asset for the round-type icon scaled into drawBuffer; skipped
                // when effectSign is 0.
                if (context != null && effectSign != 0
                ) {
                    (getCachedView(R.id.pkRoundResultLottie) as LottieAnimationView).updateBitmap("image_1", drawResourceBitmap(effectSign))
                }

                // The round-end sound goes through SoundPlayer with the context, while the delayed
                // point sound goes through SoundEffectPlayer.
                SoundPlayer.play(context, R.raw.pk_effect_round_end)
                // The point sound is posted 1250 ms after start on the Lottie view's handler;
                // cancelAnimations removes it if it is still pending.
                if (hasGain) {
                    (getCachedView(R.id.pkRoundResultLottie) as LottieAnimationView).postDelayed(addPointRunnable, 1250)
                }
            }

            // Hides the round Lottie and this view but leaves wholeBg and any pending point sound
            // as they are.
            override fun onAnimationCancel(animation: Animator?) {
                if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 36409)
                        .isSupported
                ) {
                    return
                }
                val resultLottie =
                    getCachedView(R.id.pkRoundResultLottie) as LottieAnimationView?
                resultLottie?.visibility = View.GONE
                visibility = View.GONE
                super.onAnimationCancel(animation)
            }
        })
        (getCachedView(R.id.pkRoundResultLottie) as LottieAnimationView).visibility = View.VISIBLE
        (getCachedView(R.id.pkRoundResultLottie) as LottieAnimationView).playAnimation()
    }

    /**
     * Only forwards to animateBackgroundAlpha with the given duration.
     */
    private fun fadeInBackground(duration: Long) {
        if (PatchProxy.proxy(arrayOf(duration), this, changeQuickRedirect, false, 36387).isSupported) {
            return
        }
        animateBackgroundAlpha(duration)
    }

    private fun animateBackgroundAlpha(duration: Long) {
        if (PatchProxy.proxy(arrayOf(duration), this, changeQuickRedirect, false, 36388).isSupported) {
            return
        }
        // Animates wholeBg's background from transparent to black at alpha 179 of 255, about 70%
        // opacity, linearly over duration, e.g. 250 ms when called from showRoundResult.
        val alphaAnim = ValueAnimator.ofInt(0, 179)
        alphaAnim.interpolator = LinearInterpolator()
        alphaAnim.addUpdateListener {
            if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 36403)
                    .isSupported
            ) {
                return@addUpdateListener
            }
            getCachedView(R.id.wholeBg)?.apply {
                val alpha = it.animatedValue as Int
                setBackgroundColor(Color.argb(alpha, 0, 0, 0))
            }
        }
        alphaAnim.duration = duration
        alphaAnim.start()
        // The view becomes visible after the animator starts; its color is driven from alpha 0 by
        // the update listener above.
        getCachedView(R.id.wholeBg)?.visibility = View.VISIBLE
    }

    /**
     * Decodes the drawable, scales it to fill all 332 by 85 pixels of drawBuffer with dithering
     * and bitmap filtering on, and returns drawBuffer itself rather than a new bitmap.
     */
    private fun drawResourceBitmap(
        resId: Int
    ): Bitmap {
        val result = PatchProxy.proxy(arrayOf(resId), this, changeQuickRedirect, false, 36389)
        if (result.isSupported) {
            return result.result as Bitmap
        }
        val canvas = Canvas(drawBuffer)
        val pp = Paint()
        pp.isDither = true
        pp.isFilterBitmap = true
        val rect3 =
            Rect(0, 0, drawBuffer.width, drawBuffer.height)
        val bitmap = BitmapFactory.decodeResource(resources, resId)
        val rect2 =
            Rect(0, 0, bitmap.width, bitmap.height)
        canvas.drawBitmap(bitmap, rect2, rect3, pp)
        return drawBuffer
    }

    /**
     * Shows the final result stage: hides the backdrop and the other two Lotties, then plays the
     * win, lose or draw animation. animate does not turn the animation off; it only decides
     * whether onFadeOutEnd is sent after the closing fade.
     */
    fun showPkResult(teamRoundData: TeamRoundWrapper, mXiaobanId: String, animate: Boolean) {
        if (PatchProxy.proxy(
                arrayOf(teamRoundData, mXiaobanId, (if (animate) 1 else 0).toByte()),
                this, changeQuickRedirect, false, 36390
            ).isSupported
        ) {
            return
        }
        visibility = View.VISIBLE
        getCachedView(R.id.wholeBg)?.visibility = View.GONE
        (getCachedView(R.id.pkRoundResultLottie) as LottieAnimationView).visibility = View.GONE
        (getCachedView(R.id.pkMatchLottie) as LottieAnimationView).visibility = View.GONE
        showResultAnimation(teamRoundData, mXiaobanId, animate)
    }

    /**
     * Compares game_point: e.g. 13 for the caller's group against 9 picks the win animation, sound
     * and pkwin image folder, and equal points pick the draw set. Both groups must be present or
     * nothing plays. On end the Lottie hides and parentPanel fades out; on cancel it only hides,
     * so no fade or callback follows.
     */
    private fun showResultAnimation(
        teamRoundData: TeamRoundWrapper,
        xiaobanId: String,
        animate: Boolean
    ) {
        if (PatchProxy.proxy(
                arrayOf(teamRoundData, xiaobanId, (if (animate) 1 else 0).toByte()),
                this, changeQuickRedirect, false, 36391
            ).isSupported
        ) {
            return
        }
        teamInfo = teamRoundData

        val myTeam = teamRoundData.groupList?.firstOrNull { it.group_id == xiaobanId }
        val otherTeam = teamRoundData.groupList?.firstOrNull { it.group_id != xiaobanId }
        if (myTeam == null || otherTeam == null) {
            return
        }
        // Each branch sets the animation, its sound and its image folder together, so the image
        // folder always belongs to the chosen animation.
        val resultLottieRes: Int
        val resultSoundRes: Int
        val resultAssetFolder: String
        if (myTeam.game_point > otherTeam.game_point) {
            resultLottieRes = R.raw.pkresultwin
            resultSoundRes = R.raw.pk_settle_win_effect
            resultAssetFolder = "pkwin"
        } else if (myTeam.game_point < otherTeam.game_point) {
            resultLottieRes = R.raw.pkresultlose
            resultSoundRes = R.raw.pk_settle_lose_effect
            resultAssetFolder = "pklose"
        } else {
            resultLottieRes = R.raw.pkresultdraw
            resultSoundRes = R.raw.pk_settle_draw_effect
            resultAssetFolder = "pkdraw"
        }

        (getCachedView(R.id.pkResultLottie) as LottieAnimationView).setImageAssetsFolder(resultAssetFolder)
        (getCachedView(R.id.pkResultLottie) as LottieAnimationView).setAnimation(resultLottieRes)
        (getCachedView(R.id.pkResultLottie) as LottieAnimationView).visibility = View.VISIBLE

        val textDelegate = TextDelegate(getCachedView(R.id.pkResultLottie) as LottieAnimationView)
        (getCachedView(R.id.pkResultLottie) as LottieAnimationView).setTextDelegate(textDelegate)

        (getCachedView(R.id.pkResultLottie) as LottieAnimationView).setFontAssetDelegate(object : FontAssetDelegate() {
            override fun fetchFont(fontFamily: String?): Typeface? {
                val result = PatchProxy.proxy(arrayOf(fontFamily), this, changeQuickRedirect, false, 36399)
                if (result.isSupported) {
                    return result.result as Typeface?
                }
                val typeface = FontLoader.loadFont(
                    context, R.font.din_font
                )
                return typeface
            }
        })

        // Opponent points and name go to one pair of text keys and the caller's group to the
        // other; scores appear as plain integers.
        textDelegate.setText("09", "${otherTeam.game_point}")
        textDelegate.setText("王五2班", otherTeam.group_name)
        textDelegate.setText("13", "${myTeam.game_point}")
        textDelegate.setText("赵六1班", myTeam.group_name)
        (getCachedView(R.id.pkResultLottie) as LottieAnimationView).removeAllAnimatorListeners()
        (getCachedView(R.id.pkResultLottie) as LottieAnimationView).addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 36400)
                        .isSupported
                ) {
                    return
                }
                // When the view cannot be found, the fade-out is not started and no onFadeOutEnd
                // follows.
                if (getCachedView(R.id.pkResultLottie) != null) {
                    val resultLottie = getCachedView(R.id.pkResultLottie) as LottieAnimationView
                    resultLottie.visibility = View.GONE
                    fadeOutView(teamRoundData, animate)
                    PkLogger.i("PkMatchView:end Result anim")
                }

            }

            override fun onAnimationStart(animation: Animator?) {
                if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 36401)
                        .isSupported
                ) {
                    return
                }
                super.onAnimationStart(animation)
                // Plays the sound chosen for this result when playback starts.
                SoundEffectPlayer.getInstance().playSound(resultSoundRes)
                PkLogger.i("PkMatchView:start Result anim")
            }

            override fun onAnimationCancel(animation: Animator?) {
                if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 36402)
                        .isSupported
                ) {
                    return
                }
                val resultLottie =
                    getCachedView(R.id.pkResultLottie) as LottieAnimationView?
                resultLottie?.visibility = View.GONE
                super.onAnimationCancel(animation)
                PkLogger.i("PkMatchView:cancel Result anim")
            }
        })
        (getCachedView(R.id.pkResultLottie) as LottieAnimationView).playAnimation()
    }

    /**
     * Fades parentPanel from opaque to transparent over 200 ms with a linear legacy view
     * animation; onFadeOutEnd is sent at its end only when notify is true. cancelAnimations
     * detaches this listener before clearing the animation.
     */
    private fun fadeOutView(
        info: TeamRoundWrapper,
        notify: Boolean
    ) {
        if (PatchProxy.proxy(
                arrayOf(info, (if (notify) 1 else 0).toByte()),
                this, changeQuickRedirect, false, 36392
            ).isSupported
        ) {
            return
        }
        val fadeOutAnim = AlphaAnimation(1f, 0f)
        fadeOutAnim.duration = 200
        fadeOutAnim.interpolator = LinearInterpolator()
        fadeOutAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 36404)
                        .isSupported
                ) {
                    return
                }
                if (notify) {
                    animListener?.onFadeOutEnd(info)
                }
                PkLogger.i("PkMatchView:end fadeOutView anim")
            }

            override fun onAnimationStart(animation: Animation?) {
                if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 36405)
                        .isSupported
                ) {
                    return
                }
                PkLogger.i("PkMatchView:start fadeOutView anim")
            }

        })
        (getCachedView(R.id.parentPanel) as ConstraintLayout).startAnimation(fadeOutAnim)
    }

    /**
     * Stops every stage. The parentPanel animation's listener is set to null before
     * clearAnimation, so no onFadeOutEnd follows. Canceling the three Lotties runs their cancel
     * handlers, which hide the views and, for a match shown with notify true, still send
     * onMatchAnimEnd. Last, any pending point sound is removed.
     */
    fun cancelAnimations() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 36393).isSupported) {
            return
        }
        (getCachedView(R.id.parentPanel) as ConstraintLayout?)?.animate()?.cancel()
        (getCachedView(R.id.parentPanel) as ConstraintLayout?)?.animation?.setAnimationListener(null)
        (getCachedView(R.id.parentPanel) as ConstraintLayout?)?.clearAnimation()
        (getCachedView(R.id.pkResultLottie) as LottieAnimationView?)?.cancelAnimation()
        (getCachedView(R.id.pkMatchLottie) as LottieAnimationView?)?.cancelAnimation()
        (getCachedView(R.id.pkRoundResultLottie) as LottieAnimationView?)?.cancelAnimation()
        (getCachedView(R.id.pkRoundResultLottie) as LottieAnimationView?)?.removeCallbacks(addPointRunnable)
    }

    /**
     * Returns the child with this id, looking it up once and then serving it from viewCache. A
     * null lookup is stored too, but the null check makes the next call search again. Callers that
     * cast to a non-null type throw if the id is absent.
     */
    fun getCachedView(id: Int): View? {
        val result = PatchProxy.proxy(arrayOf(id), this, changeQuickRedirect, false, 36396)
        if (result.isSupported) {
            return result.result as View?
        }
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * Shared hook passed to every PatchProxy call in PkMatchView and its listeners.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
