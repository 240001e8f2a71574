/*
 * Shows a score of up to two digits over a background image and animates it going up by one.
 * setPoints writes the tens and ones TextViews and falls back to a single digit, shown in tens,
 * below 10. increment picks one of four runnables by the current value and posts it to the view's
 * queue. Each runnable slides the current and next digit TextViews up by the height of ones_parent
 * while a shared badge animator fades plus_one in and out, optionally with a sound. Every child
 * lookup goes through findView, which caches views by id.
 */
package com.edu.classroom.pk.ui.trisplit.minigroup.view.transition

import android.animation.Animator
import android.animation.AnimatorSet
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.common.utility.n
import com.edu.android.daliketang.R
import com.edu.classroom.base.player.SoundEffectPlayer
import com.edu.classroom.pk.ui.utils.AnimatorCallbacks
import com.edu.classroom.pk.ui.utils.createFadeAnimator
import com.edu.classroom.pk.ui.utils.createFloatAnimator
import io.reactivex.Completable
import io.reactivex.functions.Action
import java.util.concurrent.TimeUnit

/**
 *
 * 积分控件
 *
 * 含背景图和数字动画
 */
class PointsView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

  /**
   * Value last passed to setPoints; increment reads it to choose the animation and lowers it by
   * one when it is above zero.
   */
  private var points = 0
  /**
   * Created on the first findView call; maps view ids to what findViewById returned.
   */
  private var viewCache: HashMap<Int, View>? = null

  init {
    inflate(context, R.layout.trisplit_minigroup_pk_points, this)
  }


  /**
   * 将 [original] 拆分为十位和个位数字, 不小于 99 时按 99 处理
   */
  private fun splitDigits(original: Int): Pair<Int, Int> {

    // Caps at 99: 120 yields 9 and 9 rather than 12 and 0, while 47 yields 4 and 7 and 5 yields 0
    // and 5.
    if (original >= 99) return 9 to 9
    return original / 10 to original % 10
  }

  fun setPoints(points: Int) {
    this.points = points
    val digit = splitDigits(points)

    // 特殊情况，只有一位数
    if (digit.first == 0) {
      findView<TextView>(R.id.tens)?.text = digit.second.toString()
      findView<TextView>(R.id.ones)?.visibility = View.GONE
      findView<TextView>(R.id.ones_next)?.visibility = View.GONE
    } else {
      // A two-digit value restores ones and ones_next, which an earlier single-digit call may have
      // hidden.
      findView<TextView>(R.id.ones)?.visibility = View.VISIBLE
      findView<TextView>(R.id.ones_next)?.visibility = View.VISIBLE

      findView<TextView>(R.id.tens)?.text = digit.first.toString()
      findView<TextView>(R.id.ones)?.text = digit.second.toString()
    }
  }

  /**
   * 设置积分背景
   */
  fun setBackgroundRes(@DrawableRes resId: Int) {
    findView<ImageView>(R.id.points_holder)?.setImageResource(resId)
  }

  fun setTextShadowColor(color: Int) {
    // All seven digit TextViews get the same shadow: radius 3, no horizontal offset, 1 down, in
    // the given color.
    findView<TextView>(R.id.times)?.setShadowLayer(3f, 0f, 1f, color)
    findView<TextView>(R.id.tens)?.setShadowLayer(3f, 0f, 1f, color)
    findView<TextView>(R.id.ones)?.setShadowLayer(3f, 0f, 1f, color)
    findView<TextView>(R.id.ones_next)?.setShadowLayer(3f, 0f, 1f, color)

    findView<TextView>(R.id.tens_next)?.setShadowLayer(3f, 0f, 1f, color)
    findView<TextView>(R.id.ten_tens_next)?.setShadowLayer(3f, 0f, 1f, color)
    findView<TextView>(R.id.ten_ones_next)?.setShadowLayer(3f, 0f, 1f, color)
  }

  /**
   * 增加积分
   */
  fun increment(playSound: Boolean = false) {
    // The shown value drops one below the stored value, and the animation then rolls up to the
    // value held before the call. At zero nothing is lowered, so 0 animates to 1. The stored
    // points stay one lower afterwards.
    if (points > 0) {
      setPoints(points - 1)
    }

    val digit = splitDigits(points)
    var tens = digit.first
    var ones = digit.second

    // The badge is made visible but transparent so its fade-in can bring it up; on the early
    // return below it stays invisible.
    findView<FrameLayout>(R.id.plus_one)?.visibility = View.VISIBLE
    findView<FrameLayout>(R.id.plus_one)?.alpha = 0f

    // 只有一位数, 该数字显示在 tens 上
    if (points < 9) {
      // Example: stored 5 is lowered to 4, so tens shows 4 and tens_next gets 5.
      findView<TextView>(R.id.tens_next)?.text = (ones + 1).toString()
      postTensSlide(playSound)
    }
    // 从 9 增加到 10, 由一位数变为两位数
    else if (points == 9) {
      postHundredsCarry(playSound)
    } else {
      // ones 增加, 无进位
      var carry = false
      // Example: 23 lowered to 22 gives ones 3, tens 2 and a ones-only slide; 20 lowered to 19
      // gives ones 0, tens 2 and a carry.
      if (ones < 9) {
        ones++
      } else if (ones == 9) {
        // 进位
        if (tens == 9) { // 满分
          // A stored value of 100 or more still splits to 9 and 9 after lowering, so no next
          // digits are set and no animation is posted.
          return
        }
        ones = 0
        tens++
        carry = true
      }

      findView<TextView>(R.id.ones_next)?.text = ones.toString()
      findView<TextView>(R.id.tens_next)?.text = tens.toString()

      if (carry) {
        postCarry(playSound)
      } else {
        postOnesSlide(playSound)
      }
    }
  }

  private fun postTensSlide(playSound: Boolean) {
    // Defers the animation to a later pass of the view's message queue instead of running it
    // inside increment.
    post(TensSlideRunnable(this, playSound))
  }

  private fun postHundredsCarry(playSound: Boolean) {
    post(HundredsCarryRunnable(this, playSound))
  }

  private fun postCarry(playSound: Boolean) {
    post(CarryRunnable(this, playSound))
  }

  private fun postOnesSlide(playSound: Boolean) {
    post(OnesSlideRunnable(this, playSound))
  }

  /**
   * A null lookup is stored but reads back as null, so it is searched again on the next call. The
   * cast is unchecked, so a wrong T fails where the caller uses the view.
   */
  @Suppress("UNCHECKED_CAST")
  fun <T : View> findView(@IdRes id: Int): T? {
    if (viewCache == null) {
      viewCache = HashMap()
    }
    var view = viewCache!![id]
    if (view == null) {
      view = findViewById(id)
      viewCache!![id] = view
    }
    return view as T?
  }

  private class TensSlideRunnable(
    private val pointsView: PointsView,
    private val playSound: Boolean
  ) : Runnable {
    /**
     * Slide distance is the layout height of ones_parent; the !! throws if that view or its layout
     * params are missing.
     */
    override fun run() {
      // 只有一位数, 该数字显示在 tens 上, 向上滑动
      val height = pointsView.findView<RelativeLayout>(R.id.ones_parent)?.layoutParams?.height
        ?.toFloat()!!

      // tens and tens_next share one translation, so both move up together by the full ones_parent
      // height.
      val onesAnimator = createFloatAnimator(
        0f,
        -height,
        750,
        DecelerateInterpolator(2f),
        1500,
        { f: Float ->
          pointsView.findView<TextView>(R.id.tens)?.translationY = f
          pointsView.findView<TextView>(R.id.tens_next)?.translationY = f
        }
      )

      val animatorSet = AnimatorSet()

      // The badge animator and the digit slide start at once; each animator's own delay sets when
      // it moves.
      animatorSet.playTogether(pointsView.createPlusOneAnimator(playSound), onesAnimator)
      animatorSet.start()
    }
  }

  /**
   * 个位向上滑动
   */
  private class OnesSlideRunnable(
    private val pointsView: PointsView,
    private val playSound: Boolean
  ) : Runnable {
    override fun run() {
      // tens 不变
      // ones 个位数向上滑动
      val height = pointsView.findView<RelativeLayout>(R.id.ones_parent)?.layoutParams?.height
        ?.toFloat()!!

      // Same slide as TensSlideRunnable, but on the ones pair; tens is left in place.
      val onesAnimator = createFloatAnimator(
        0f,
        -height,
        750,
        DecelerateInterpolator(2f),
        1500,
        { f: Float ->
          pointsView.findView<TextView>(R.id.ones)?.translationY = f
          pointsView.findView<TextView>(R.id.ones_next)?.translationY = f
        }
      )

      val animatorSet = AnimatorSet()

      animatorSet.playTogether(pointsView.createPlusOneAnimator(playSound), onesAnimator)
      animatorSet.start()
    }
  }

  /**
   * ones 到达 9 后的进位动画
   */
  private class CarryRunnable(
    private val pointsView: PointsView,
    private val playSound: Boolean
  ) : Runnable {
    override fun run() {
      // tens 向上滑动
      // ones 个位数向上滑动
      val height = pointsView.findView<RelativeLayout>(R.id.ones_parent)?.layoutParams?.height
        ?.toFloat()!!

      // tens moves with 1500 in this argument slot and ones with 1700, so the ones roll trails the
      // tens roll by 200 ms.
      val tensAnimator = createFloatAnimator(
        0f,
        -height,
        750,
        DecelerateInterpolator(2f),
        1500,
        { f: Float ->
          pointsView.findView<TextView>(R.id.tens)?.translationY = f
          pointsView.findView<TextView>(R.id.tens_next)?.translationY = f
        }
      )

      val onesAnimator = createFloatAnimator(
        0f,
        -height,
        750,
        DecelerateInterpolator(2f),
        1700,
        { f: Float ->
          pointsView.findView<TextView>(R.id.ones)?.translationY = f
          pointsView.findView<TextView>(R.id.ones_next)?.translationY = f
        }
      )

      val animatorSet = AnimatorSet()

      animatorSet.playTogether(pointsView.createPlusOneAnimator(playSound), tensAnimator, onesAnimator)
      animatorSet.start()
    }

  }

  /**
   * 积分从 9 增加到 10 时的动画, 由一位数变为两位数
   */
  private class HundredsCarryRunnable(
    private val pointsView: PointsView,
    private val playSound: Boolean
  ) : Runnable {

    override fun run() {
      // tens 向上滑动
      // ones 个位数向上滑动
      val height = pointsView.findView<RelativeLayout>(R.id.ones_parent)?.layoutParams?.height
        ?.toFloat()

      // Fraction of the ones_parent height used as the sideways spread in timesAnimator.
      val multiplier = 0.225f

      // The two-digit target views are shown only here; their text is not set anywhere in this
      // class.
      pointsView.findView<TextView>(R.id.ten_ones_next)?.visibility = View.VISIBLE
      pointsView.findView<TextView>(R.id.ten_tens_next)?.visibility = View.VISIBLE

      // tens 变成两位数向上滑动
      val tensAnimator = createFloatAnimator(
        0f,
        -height!!,
        750,
        DecelerateInterpolator(2f),
        1500,
        { f: Float ->
          pointsView.findView<TextView>(R.id.tens)?.translationY = f
          // ten_tens_next also gets a translationX from timesAnimator, so it moves up and left at
          // once.
          pointsView.findView<TextView>(R.id.ten_tens_next)?.translationY = f
        }
      )

      // ones 计入十位
      val tenOnesAnimator = createFloatAnimator(
        0f,
        -height,
        750,
        DecelerateInterpolator(2f),
        1700,
        { f: Float ->
          pointsView.findView<TextView>(R.id.ten_ones_next)?.translationY = f
        }
      )

      // With a height of 100 px, times and ten_tens_next shift 22.5 px left and ten_ones_next 22.5
      // px right.
      val timesAnimator = createFloatAnimator(
        0f,
        height * multiplier,
        750,
        DecelerateInterpolator(2f),
        1500,
        { f: Float ->
          pointsView.findView<TextView>(R.id.times)?.translationX = -f
          (pointsView.findView<TextView>(R.id.ten_tens_next))?.translationX = -f
          (pointsView.findView<TextView>(R.id.ten_ones_next))?.translationX = f
        }
      )

      val animatorSet = AnimatorSet()

      animatorSet.playTogether(
        pointsView.createPlusOneAnimator(playSound),
        tensAnimator,
        timesAnimator,
        tenOnesAnimator
      )
      animatorSet.start()
    }
  }


  /**
   * Plays the plus_one raw sound through the shared SoundEffectPlayer; createSoundDelay runs it
   * when its timer completes.
   */
  private object PlusOneSoundAction : Action {
    override fun run() {
      SoundEffectPlayer.getInstance().playSound(R.raw.plus_one)
    }
  }

  companion object {

    /**
     * Shared by all four runnables: plus_one fades in over 260 ms after 900 ms and fades out over
     * 260 ms after 1400 ms. It also moves on Y from the value n.b returns for 150f down to 0 over
     * 300 ms, starting at 900 ms. Being a private companion member, only code inside PointsView
     * can call it.
     */
    private fun PointsView.createPlusOneAnimator(playSound: Boolean): AnimatorSet {
      val plusOneAnimatorSet = AnimatorSet()

      plusOneAnimatorSet.playTogether(
        createFadeAnimator(findView<FrameLayout>(R.id.plus_one)!!, 0f, 1f, 260, delay = 900),
        createFadeAnimator(findView<FrameLayout>(R.id.plus_one)!!, 1f, 0f, 260, delay = 1400),
        createFloatAnimator(
          n.b(context, 150f),
          0f,
          300,
          DecelerateInterpolator(2f),
          delay = 900,
          onUpdate = { f: Float ->
            findView<FrameLayout>(R.id.plus_one)?.translationY = f
          })
      )

      plusOneAnimatorSet.addListener(object : AnimatorCallbacks {
        override fun onAnimationStart(animation: Animator?) {
          // The sound is timed from the start of the set, so its 900 ms wait lines up with the
          // badge fade-in delay.
          if (playSound) {
            createSoundDelay().subscribe()
          }
        }
      })

      return plusOneAnimatorSet
    }

    private fun PointsView.createSoundDelay(): Completable {
      // Completable.timer runs on RxJava's computation scheduler by default, so the sound call
      // happens off the main thread.
      return Completable.timer(900, TimeUnit.MILLISECONDS)
        .doOnComplete(PlusOneSoundAction)
    }
  }
}
