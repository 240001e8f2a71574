/*
 * Inflates the envelope layout into this frame, caches its child views and runs the tap-count game
 * on them. Every animation is an AnimatorGroup builder held in a field. To restart one, the code
 * cancels the running builder, builds a new one from its setup class and starts it. An enabled
 * button click replays the press animation and calls the callback's stop(). setMultiClickCount
 * plays throttled splash Lottie views and updates a three-digit counter, and showResult fills the
 * result texts. startShowAnimations registers a one-shot layout listener so padding is adjusted
 * after the next layout pass, and the close button hides the result and calls the callback's
 * reset().
 */
package com.edu.classroom.envelope.batter.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.utils.AnimatorGroup
import com.edu.classroom.base.ui.utils.animatorGroup
import com.edu.classroom.envelope.api.EnvelopeLogger
import com.edu.classroom.envelope.downgrade.EnvelopeDowngradeChecker
import com.facebook.drawee.view.SimpleDraweeView
import java.util.Random

/**
 * Implements OnLayoutChangeListener on itself so startShowAnimations can ask for exactly one
 * padding adjustment after layout.
 */
class BatterEnvelopeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr),
    View.OnLayoutChangeListener {
  /**
   * Gets stop() on each enabled button click and reset() on each close click. When null, both
   * calls are skipped by the safe call.
   */
  internal var batterViewListener: EnvelopeViewCallback? = null

  /**
   * False at creation, so button clicks do nothing until setClickEnable(true). startShowAnimations
   * and resetResultAnimations both set it back to false.
   */
  internal var clickEnabled: Boolean = false

  /**
   * reset() sets this to 0. setMultiClickCount uses its own parameter and does not write this
   * field.
   */
  internal var clickCount = 0

  /**
   * Main-looper handler that carries only the delayed clicker-hide task.
   * removeCallbacksAndMessages(null) in updateClickCount and cancelAllAnimations drops that task.
   */
  internal val splashHandler = Handler(Looper.getMainLooper())

  /**
   * Starts at construction time, so a splash requested within 150 ms of creating the view is
   * skipped.
   */
  internal var lastSplashTime = System.currentTimeMillis()

  /**
   * A new splash view gets one of these raw animations at random. A pooled view keeps whatever
   * animation it was first given.
   */
  internal var splashIds = arrayListOf(R.raw.splash1, R.raw.splash2, R.raw.splash3, R.raw.splash4)

  internal val random = Random()

  internal var avatarUrl = ""

  /**
   * Pool of splash Lottie views ready for reuse, taken from the front. This class never adds to
   * it; each new splash gets a HideAnimatorListener that is handed this view.
   */
  internal val splashViews = arrayListOf<LottieAnimationView>()

  /**
   * The index equals the digit, so numberDrawables[d] is the image for digit d, 0 through 9.
   */
  internal val numberDrawables = arrayListOf(
      R.drawable.hb_click_0,
      R.drawable.hb_click_1,
      R.drawable.hb_click_2,
      R.drawable.hb_click_3,
      R.drawable.hb_click_4,
      R.drawable.hb_click_5,
      R.drawable.hb_click_6,
      R.drawable.hb_click_7,
      R.drawable.hb_click_8,
      R.drawable.hb_click_9
  )

  internal val clockLayout: ConstraintLayout

  internal val envelopeLayout: ConstraintLayout

  internal val envelopeDecorationLayout: ConstraintLayout

  internal val buttonView: ImageView

  internal val toastView: ImageView

  internal val hbMaskView: View

  internal val hbMaskTopLayer: View

  // 多次点击触发的红包动画
  internal val splashView: FrameLayout

  internal val lottieCounter: LottieAnimationView

  internal val tapView: LottieAnimationView

  internal val clickEffectView: LottieAnimationView

  // 3位数计数器
  internal val clickerWrapper: LinearLayout

  internal val clickerIv: ImageView

  // 百位
  internal val hundredsDigit: ImageView

  // 十位
  internal val tensDigit: ImageView

  // 个位
  internal val onesDigit: ImageView

  internal val bgHead: ImageView

  internal val bgBody: ImageView

  internal val ballView: LottieAnimationView

  internal val ballMask: View

  // 遮罩
  internal val buttonMask: ImageView

  internal val clockView: ImageView

  internal val clockViewRect: ImageView

  internal val clockText: TextView

  internal val starView: LottieAnimationView

  // 结果页面 整体内容
  internal val resultWrapper: BatterEnvelopeResultView

  internal val envelopeResult: ConstraintLayout

  internal val resultBody: ConstraintLayout

  // 结果页面背景
  internal val resultBg: ImageView

  // 用户头像
  internal val avatarView: SimpleDraweeView

  // 信息第一行
  internal val resultLine1: TextView

  // 信息第二行
  internal val resultLine2: TextView

  // 金币icon
  internal val resultGoldIcon: ImageView

  // 金币阴影
  internal val goldShadow: ImageView

  // 金币数量
  internal val resultGoldNum: TextView

  // 关闭按钮
  internal val closeButton: ImageView

  // 荣誉视图
  internal val honorView: SimpleDraweeView

  /**
   * Built once in init from the cached views; clickTargets, maskViews and ballViews are never read
   * within this class.
   */
  internal var clickTargets: List<View>

  internal var maskViews: List<View>

  internal var ballViews: List<View>

  /**
   * Builders are never restarted in place. Each restart creates a fresh builder through its getter
   * and stores it back in the field.
   */
  private var showAnimation1: AnimatorGroup.AnimatorGroupBuilder

  private var showAnimation2: AnimatorGroup.AnimatorGroupBuilder

  private var showAnimation3: AnimatorGroup.AnimatorGroupBuilder

  // 按钮弹起
  internal var buttonUpAnimation: AnimatorGroup.AnimatorGroupBuilder

  // 按钮按下
  private var buttonDownAnimation: AnimatorGroup.AnimatorGroupBuilder

  // 结果页动画
  private var resultAnimationPart1: AnimatorGroup.AnimatorGroupBuilder
  private var resultAnimationPart2: AnimatorGroup.AnimatorGroupBuilder
  private var resultAnimationPart3: AnimatorGroup.AnimatorGroupBuilder
  private var resultAnimationPart4: AnimatorGroup.AnimatorGroupBuilder

  private var showBarrageAnimation: AnimatorGroup.AnimatorGroupBuilder

  private var showHonorAnimation: AnimatorGroup.AnimatorGroupBuilder

  // 计数器
  internal var hideClickerAnimation: AnimatorGroup.AnimatorGroupBuilder
  private var showClickerAnimation: AnimatorGroup.AnimatorGroupBuilder

  // 引导动画消失
  private var guideDismissAnimation: AnimatorGroup.AnimatorGroupBuilder

  // 是否启用轻量模式
  internal var useLightAnimation: Boolean

  /**
   * The layout must be inflated before any findViewById call. All views are bound before any
   * animation builder is created, because each setup class is constructed with this view.
   */
  init {
    LayoutInflater.from(context).inflate(R.layout.batter_envelope_layout, this)
    clockLayout = findViewById(R.id.clock)
    envelopeLayout = findViewById(R.id.envelope)
    envelopeDecorationLayout = findViewById(R.id.envelope_decoration)
    buttonView = findViewById(R.id.button)
    toastView = findViewById(R.id.hb_toast_view)
    hbMaskView = findViewById(R.id.hb_mask)
    hbMaskTopLayer = findViewById(R.id.hb_mask_top_layer)
    splashView = findViewById(R.id.splash_view)
    lottieCounter = findViewById(R.id.lottie_counter)
    tapView = findViewById(R.id.tap_view)
    clickEffectView = findViewById(R.id.click_effect_view)
    clickerWrapper = findViewById(R.id.hb_clicker_wrapper)
    clickerIv = findViewById(R.id.hb_clicker_iv)
    hundredsDigit = findViewById(R.id.hb_clicker_1)
    tensDigit = findViewById(R.id.hb_clicker_2)
    onesDigit = findViewById(R.id.hb_clicker_3)
    bgHead = findViewById(R.id.hb_bg_head)
    bgBody = findViewById(R.id.hb_bg_body)
    ballView = findViewById(R.id.ball)
    ballMask = findViewById(R.id.ball_mask)
    buttonMask = findViewById(R.id.button_mask)
    clockView = findViewById(R.id.clock_view)
    clockViewRect = findViewById(R.id.clock_view_rect)
    clockText = findViewById(R.id.clock_text)
    starView = findViewById(R.id.star)
    resultWrapper = findViewById(R.id.hb_result_wrapper)
    envelopeResult = findViewById(R.id.envelope_result)
    resultBody = findViewById(R.id.hb_result_body)
    resultBg = findViewById(R.id.hb_result_bg)
    avatarView = findViewById(R.id.avatar)
    resultLine1 = findViewById(R.id.hb_result_text_line1)
    resultLine2 = findViewById(R.id.hb_result_text_line2)
    resultGoldIcon = findViewById(R.id.hb_result_gold_icon)
    goldShadow = findViewById(R.id.gold_shadow)
    resultGoldNum = findViewById(R.id.hb_result_gold_num)
    closeButton = findViewById(R.id.hb_close_btn)
    honorView = findViewById(R.id.honor)

    clickTargets = listOf(
        buttonView, clickEffectView
    )

    maskViews = listOf(
        bgHead, bgBody, ballMask, buttonMask
    )

    ballViews = listOf(
        ballView
    )

    // When clicks are disabled, only the log line runs. Otherwise the press animation is replayed
    // before the callback is told to stop.
    buttonView.setOnClickListener {
      EnvelopeLogger.i("batter_envelope_view: click button click ${batterViewListener == null} $clickEnabled")
      if (!clickEnabled)
        return@setOnClickListener
      restartButtonDown()
      batterViewListener?.stop()
    }

    // Hides the result wrapper first, then notifies the callback, whether or not a callback is
    // set.
    closeButton.setOnClickListener {
      resultWrapper.visibility = View.INVISIBLE
      EnvelopeLogger.i("batter_envelope_view: close button click ${batterViewListener == null}")
      batterViewListener?.reset()
    }
    showAnimation1 = getShowAnimation1()
    showAnimation2 = getShowAnimation2()
    showAnimation3 = getShowAnimation3()
    buttonUpAnimation = getButtonUpAnimation()
    buttonDownAnimation = getButtonDownAnimation()
    // These are created in 4-to-1 order, but resetResultAnimations starts them in 1-to-4 order.
    resultAnimationPart4 = getShowResultAnimationPart4()
    resultAnimationPart3 = getShowResultAnimationPart3()
    resultAnimationPart2 = getShowResultAnimationPart2()
    resultAnimationPart1 = getShowResultAnimationPart1()
    showBarrageAnimation = getShowBarrage()
    showHonorAnimation = getShowHonor()
    hideClickerAnimation = getHideClicker()
    showClickerAnimation = getShowClicker()
    guideDismissAnimation = getGuideDismissAnimation()
    // Set last. When true, setMultiClickCount skips splashes but still updates the counter.
    useLightAnimation = EnvelopeDowngradeChecker().shouldDowngrade()
  }

  override fun onLayoutChange(
      v: View?,
      left: Int,
      top: Int,
      right: Int,
      bottom: Int,
      oldLeft: Int,
      oldTop: Int,
      oldRight: Int,
      oldBottom: Int
  ) {
    EnvelopeLogger.i("batter_envelope: layout change: $left $top $right $bottom $oldLeft $oldTop $oldRight $oldBottom")
    // Removes itself on the first layout change, so padding is adjusted once per
    // startShowAnimations call rather than on every layout.
    removeOnLayoutChangeListener(this)
    adjustLayoutPadding()
  }

  private fun getShowAnimation1() = animatorGroup(ClickerAnimationGroupSetup(this))

  private fun getShowAnimation2() = animatorGroup(ButtonPressAnimationSetup(this))

  private fun getShowAnimation3() = animatorGroup(ResultAnimationSetup(this))

  private fun getButtonUpAnimation() = animatorGroup(ThreeStepSlideStep(this))

  private fun getButtonDownAnimation() = animatorGroup(AnimationSequenceConfig(this))

  private fun getShowResultAnimationPart4() = animatorGroup(FinalFadeStep(this))

  private fun getShowResultAnimationPart3() = animatorGroup(DelayedShowStep(this))

  private fun getShowResultAnimationPart2() = animatorGroup(OpenEnvelopeStep(this))

  private fun getShowResultAnimationPart1() = animatorGroup(HideConfig(this))

  private fun getShowBarrage() = animatorGroup(BarrageAnimationBuilder(this))

  private fun getShowHonor() = animatorGroup(FinalRevealConfig(this))

  internal fun getHideClicker() = animatorGroup(BounceAnimationGroupSetup(this))

  private fun getShowClicker() = animatorGroup(ResultAnimationBuilder(this))

  private fun getGuideDismissAnimation() = animatorGroup(FadeAndHideStep(this))

  /**
   * The guide-dismiss animation starts only while the tap guide is still visible (alpha above 0)
   * and not already fading, so repeated clicks don't restart the fade. The press animation is
   * cancelled and rebuilt on every click so it always plays from the beginning.
   */
  private fun restartButtonDown() {
    if (tapView.alpha > 0f && !guideDismissAnimation.isRunning()) {
      guideDismissAnimation = getGuideDismissAnimation()
      guideDismissAnimation.start()
    }
    if (buttonDownAnimation.isRunning()) {
      buttonDownAnimation.cancel()
    }
    buttonDownAnimation = getButtonDownAnimation()
    buttonDownAnimation.start()
  }

  fun setBatterViewListener(callback: EnvelopeViewCallback?) {
    EnvelopeLogger.i("batter_envelope_view: setBatterViewListener to ui ${callback == null}")
    batterViewListener = callback
  }

  fun setMultiClickCount(clickCount: Int) {
    if (splashView.visibility != View.VISIBLE) {
      splashView.visibility = View.VISIBLE
    }
    // Throttles splashes to one per 150 ms. Example: lastSplashTime is 1000; a call at 1100 gives
    // 100, which is not above 150, so no splash; a call at 1200 gives 200, so a splash plays and
    // lastSplashTime becomes 1200. The counter is updated on every call either way.
    if (!useLightAnimation && System.currentTimeMillis() - lastSplashTime > 150) {
      val lottie = if (splashViews.isNotEmpty()) {
        // A pooled view is still a child of splashView, so it only needs its progress rewound to 0
        // to play again from the start.
        splashViews.removeAt(0).apply {
          this.progress = 0f
        }
      } else {
        // A new view is created only when the pool is empty. It is added to splashView once and
        // later reused from the pool.
        LottieAnimationView(context).apply {
          this.progress = 0f
          imageAssetsFolder = "batterEnvelope"
          this.setAnimation(splashIds[random.nextInt(splashIds.size)])
          this.removeAllAnimatorListeners()
          // Each splash fills splashView.
          this.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
          this.addAnimatorListener(HideAnimatorListener(this, this@BatterEnvelopeView))
          splashView.addView(this)
        }
      }
      lottie.visibility = View.VISIBLE
      lottie.playAnimation()
      lastSplashTime = System.currentTimeMillis()
    }
    updateClickCount(clickCount)
  }

  /**
   * Shows clickCount modulo 1000 as up to three digit images, hiding leading zeros. Example: 1234
   * becomes 234, shown as 2, 3, 4. 307 shows 3, 0, 7, because the tens digit stays visible when
   * the hundreds digit is nonzero. 1005 shows only 5. 1000 hides all three digits, just as 0 or a
   * negative count does.
   */
  private fun updateClickCount(clickCount: Int) {
    run {
      if (clickCount <= 0) {
        hundredsDigit.visibility = View.GONE
        tensDigit.visibility = View.GONE
        onesDigit.visibility = View.GONE
      } else {
        val digit1 = (clickCount % 1000) / 100
        if (digit1 <= 0) {
          hundredsDigit.visibility = View.GONE
        } else {
          hundredsDigit.visibility = View.VISIBLE
          hundredsDigit.setImageResource(numberDrawables[digit1])
        }
        val digit2 = ((clickCount % 1000) % 100) / 10
        if (digit1 == 0 && digit2 == 0) {
          tensDigit.visibility = View.GONE
        } else {
          tensDigit.visibility = View.VISIBLE
          tensDigit.setImageResource(numberDrawables[digit2])
        }
        val digit3 = (((clickCount % 1000) % 100) % 10)
        if (digit1 == 0 && digit2 == 0 && digit3 == 0) {
          onesDigit.visibility = View.GONE
        } else {
          onesDigit.visibility = View.VISIBLE
          onesDigit.setImageResource(numberDrawables[digit3])
        }
      }

    }
    when {
      hideClickerAnimation.isRunning() -> {
        hideClickerAnimation.cancel()
        if (showClickerAnimation.isRunning()) {
          showClickerAnimation.cancel()
        }
        showClickerAnimation = getShowClicker()
        showClickerAnimation.start()
      }
      showClickerAnimation.isRunning() -> {}
      clickerWrapper.visibility == View.INVISIBLE -> {
        if (showClickerAnimation.isRunning()) {
          showClickerAnimation.cancel()
        }
        showClickerAnimation = getShowClicker()
        showClickerAnimation.start()
      }
      else -> {
        // Each idle call drops the pending hide and posts a new one, so the clicker hides 1500 ms
        // after the last update rather than the first.
        splashHandler.removeCallbacksAndMessages(null)
        splashHandler.postDelayed({
          if (hideClickerAnimation.isRunning()) {
            hideClickerAnimation.cancel()
          }
          hideClickerAnimation = getHideClicker()
          hideClickerAnimation.start()
        }, 1500)
      }
    }
  }

  fun setCountDown(leftTime: String) {
    // The text is shown exactly as given; no formatting is applied here.
    clockText.text = leftTime
  }

  fun showHonor(url: String) {
    // The URL is stored before the honor animation is rebuilt and started.
    avatarUrl = url
    if (showHonorAnimation.isRunning()) {
      showHonorAnimation.cancel()
    }
    showHonorAnimation = getShowHonor()
    showHonorAnimation.start()
  }

  /**
   * Clicks are disabled first. The layout listener is registered before the three show animations
   * are cancelled, rebuilt and started together in one call.
   */
  fun startShowAnimations() {
    setClickEnable(false)
    addOnLayoutChangeListener(this)
    if (showAnimation1.isRunning()) {
      showAnimation1.cancel()
    }
    if (showAnimation2.isRunning()) {
      showAnimation2.cancel()
    }
    if (showAnimation3.isRunning()) {
      showAnimation3.cancel()
    }
    showAnimation1 = getShowAnimation1()
    showAnimation2 = getShowAnimation2()
    showAnimation3 = getShowAnimation3()
    showAnimation1.start()
    showAnimation2.start()
    showAnimation3.start()
  }

  /**
   * Top space is bgHead.y. Bottom space is the display height minus the bottom of buttonMask,
   * taken as 95 dp tall. Example: density 2, height 1600, bgHead.y 330, buttonMask.y 1110 gives
   * bottom 1600 - (1110 + 190) = 300. The average is 315, which is above 154, so both envelope
   * layouts get padded.
   */
  private fun adjustLayoutPadding() {
    // Uses the full display height in pixels, not this view's height. If there is no context, no
    // padding is changed.
    val displayMetrics = context?.resources?.displayMetrics ?: return
    val height = displayMetrics.heightPixels
    val density = displayMetrics.density
    val envelopeTopHeight = bgHead.y
    val envelopeBottomHeight = height - (buttonMask.y + 95 * density)

    if (envelopeBottomHeight > 0f && envelopeTopHeight > 0f && (envelopeTopHeight + envelopeBottomHeight) / 2f > 77f * density) {
      adjustViewPadding(envelopeTopHeight, envelopeBottomHeight, density, envelopeLayout)
      adjustViewPadding(envelopeTopHeight, envelopeBottomHeight, density, envelopeDecorationLayout)
    }

    val resultTopHeight = resultBg.y
    // The result panel's height is taken as 318 dp. No minimum-average check applies here, only
    // that both gaps are positive.
    val resultBottomHeight = height - (resultBg.y + 318 * density)
    if (resultBottomHeight > 0f && resultTopHeight > 0f) {
      adjustViewPadding(resultTopHeight, resultBottomHeight, density, envelopeResult)
    }
  }

  /**
   * @param top 顶部间距, px
   * @param bottom 底部间距, px
   * @param density 当前屏幕密度
   * @param paddingView: GroupView
   */
  private fun adjustViewPadding(top: Float, bottom: Float, density: Float, paddingView: View) {
    // Only bottom padding is changed; left, top and right are kept. Example: top 330 and bottom
    // 300 give real 315, so the bottom padding becomes 15 px. Padding is skipped when real and
    // bottom have the same integer part.
    if (top < 0 || bottom < 0) {
      return
    }

    val real = (top + bottom) / 2f
    if (real.toInt() != bottom.toInt()) {
      paddingView.setPadding(paddingView.paddingLeft, paddingView.paddingTop, paddingView.paddingRight, (real - bottom).toInt())
    }
  }

  // 设置结果界面ui
  fun showResult(isSuccess: Boolean, count: Long, multiClickCount: Int, avatar: String) {
    // An empty avatar string leaves the image already shown.
    if (avatar.isNotEmpty()) {
      avatarView.setImageURI(avatar)
    }
    // There are three result cases. Success with a positive count shows the click count and gold
    // amount. Success with zero or less shows the no-coins message. Failure shows the
    // service-error message. The last two hide the gold icon, shadow and number.
    if (isSuccess) {
      if (count > 0) {
        resultLine1.text = "恭喜你「连击${multiClickCount}次」获得"
        resultLine2.visibility = View.INVISIBLE
        resultGoldIcon.visibility = View.VISIBLE
        goldShadow.visibility = View.VISIBLE
        resultGoldNum.visibility = View.VISIBLE
        resultGoldNum.text = count.toString()
      } else {
        resultLine1.text = "没有领到金币"
        resultLine2.visibility = View.VISIBLE
        resultLine2.text = "下次记得点击红包哦～"
        resultGoldIcon.visibility = View.INVISIBLE
        goldShadow.visibility = View.INVISIBLE
        resultGoldNum.visibility = View.INVISIBLE
      }
    } else {
      resultLine1.text = "服务异常"
      resultLine2.visibility = View.VISIBLE
      resultLine2.text = "金币领取失败"
      resultGoldIcon.visibility = View.INVISIBLE
      goldShadow.visibility = View.INVISIBLE
      resultGoldNum.visibility = View.INVISIBLE
    }
  }

  /**
   * Clears the result texts and hides the gold icon and shadow, but leaves resultGoldNum's
   * visibility unchanged. Then parts 1 to 4 and the barrage are each cancelled if running, rebuilt
   * and started within this single call.
   */
  fun resetResultAnimations() {
    setClickEnable(false)
    resultLine1.text = ""
    resultLine2.text = ""
    resultGoldNum.text = ""
    resultGoldIcon.visibility = View.INVISIBLE
    goldShadow.visibility = View.INVISIBLE
    if (resultAnimationPart1.isRunning()) {
      resultAnimationPart1.cancel()
    }
    resultAnimationPart1 = getShowResultAnimationPart1()
    resultAnimationPart1.start()
    if (resultAnimationPart2.isRunning()) {
      resultAnimationPart2.cancel()
    }
    resultAnimationPart2 = getShowResultAnimationPart2()
    resultAnimationPart2.start()
    if (resultAnimationPart3.isRunning()) {
      resultAnimationPart3.cancel()
    }
    resultAnimationPart3 = getShowResultAnimationPart3()
    resultAnimationPart3.start()
    if (resultAnimationPart4.isRunning()) {
      resultAnimationPart4.cancel()
    }
    resultAnimationPart4 = getShowResultAnimationPart4()
    resultAnimationPart4.start()
    if (showBarrageAnimation.isRunning()) {
      showBarrageAnimation.cancel()
    }
    showBarrageAnimation = getShowBarrage()
    showBarrageAnimation.start()
  }

  /**
   * Resets only animations and clickCount. View visibility and clickEnabled are left as they are.
   */
  fun reset() {
    cancelAllAnimations()
    clickCount = 0
  }

  private fun cancelAllAnimations() {
    showAnimation1.cancel()
    showAnimation2.cancel()
    showAnimation3.cancel()
    buttonDownAnimation.cancel()
    buttonUpAnimation.cancel()
    resultAnimationPart1.cancel()
    resultAnimationPart2.cancel()
    resultAnimationPart3.cancel()
    resultAnimationPart4.cancel()
    guideDismissAnimation.cancel()
    showBarrageAnimation.cancel()
    showHonorAnimation.cancel()
    showClickerAnimation.cancel()
    hideClickerAnimation.cancel()
    // Clearing the handler stops a pending clicker hide from firing after reset. The three Lottie
    // views are cancelled directly, but splash views inside splashView are not touched here.
    splashHandler.removeCallbacksAndMessages(null)
    lottieCounter.cancelAnimation()
    tapView.cancelAnimation()
    clickEffectView.cancelAnimation()
  }

  /**
   * The clock text, clock view and clock rectangle are made visible for both true and false.
   */
  fun setClickEnable(enable: Boolean) {
    this.clickEnabled = enable
    clockText.visibility = View.VISIBLE
    clockView.visibility = View.VISIBLE
    clockViewRect.visibility = View.VISIBLE
  }
}
