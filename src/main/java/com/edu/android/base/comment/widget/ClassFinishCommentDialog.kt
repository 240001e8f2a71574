/*
 * Shows an end-of-class rating dialog in one of two modes. When the config has no evaluation
 * dimension, it offers only an exit button whose three-second countdown dismisses the dialog.
 * Otherwise it builds a comment panel with three grade buttons, tag chips for each grade and a
 * free-text box. The panel slides up after 2.5 s over two intro Lottie views, and the shrink
 * button then toggles between the enter and exit animator sets. Grade, tag and text changes all
 * rerun validateInput, whose result drives the submit button's selected state; a successful submit
 * sends one UserEvaluationRecord and dismisses, and dismiss cancels every animation, timer,
 * runnable and request still pending.
 */
package com.edu.android.base.comment.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.animation.PathInterpolatorCompat

import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.n
import com.edu.android.base.comment.analytics.CommentAnalytics
import com.edu.android.base.comment.bean.EvaluationDimensionConfig
import com.edu.android.base.comment.bean.TagInfo
import com.edu.android.base.comment.bean.UserEvaluationDimension
import com.edu.android.base.comment.bean.UserEvaluationRecord
import com.edu.android.base.comment.provider.CommentRepository
import com.edu.android.base.comment.provider.KeciConfigResponseV3
import com.edu.android.common.app.BaseApplication
import com.edu.android.common.dialog.BaseDialog
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.R
import com.edu.android.utils.ClickIntervalChecker
import com.edu.android.widget.ButtonLoadingView
import com.google.android.flexbox.FlexboxLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.lang.ref.WeakReference

import kotlin.math.ceil

import org.jetbrains.anko.g

class ClassFinishCommentDialog(
    context: Context, private val keshiId: String,
    private val commentInfo: KeciConfigResponseV3?,
    private val params: Map<String, Any>
) : BaseDialog(context, R.style.teach_dialog_comment) {

  /**
   * These four are lateinit and created only in initCommentPanel, so dismiss checks isInitialized
   * because the exit-only path never sets them.
   */
  internal lateinit var popupAnimSet: AnimatorSet
  internal lateinit var dismissAnimSet: AnimatorSet
  internal lateinit var enterAlphaAnimSet: AnimatorSet
  /**
   * Marks the shrink button selected 2500 ms in, the same delay as the first pop-up, so the button
   * state follows the panel being up.
   */
  internal lateinit var autoSelectedRunnable: Runnable
  private var countDownTimer: CountDownTimer? = null
  private var submitDisposable: Disposable? = null
  /**
   * Values 1, 2 and 3 are the radio child index plus one and match the gradeValue of the good,
   * normal and bad grade configs.
   */
  private var selectedStatus = 0 // 选中的评价等级，0 表示未选择
  /**
   * Holds the input with spaces and newlines removed, so whitespace-only text counts as empty in
   * validateInput.
   */
  private var commentText: CharSequence? = null
  private lateinit var dimension: EvaluationDimensionConfig

  private var isShrunk = false // 收起状态
  private lateinit var commonParams: MutableMap<String, Any> // 默认参数
  private var startTime = 0L
  /**
   * A copy of params plus fixed type, status and position keys, used only for the TeaEventSender
   * events.
   */
  private val eventParams: HashMap<String, Any> = HashMap(params)
  private var goodTagViews = listOf<TextView>()
  private var normalTagViews = listOf<TextView>()
  private var badTagViews = listOf<TextView>()
  /**
   * Index i in both lists must match child i of statusRadioGroup; the checked-change loop indexes
   * them by child position.
   */
  private var statusIconViews = arrayListOf<ImageView>()
  private var statusLottieViews = arrayListOf<LottieAnimationView>()
  private var goodTags = listOf<TagInfo>()
  private var normalTags = listOf<TagInfo>()
  private var badTags = listOf<TagInfo>()
  /**
   * Replaced by commentInfo.abTest; when false, any selected grade passes validation and the
   * low-rating hint never appears.
   */
  private var showLowRatingHint = true
  /**
   * The message passed to n.a when submit is tapped while not selected; validateInput rewrites it
   * on each check.
   */
  private var statusText = "还没评价完哦"

  init {
    eventParams["type"] = "write"
    eventParams["status"] = "new"
    eventParams["position"] = "video"
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.teach_dialog_finish_class)
    // With cancel disabled, the dialog closes only through the back icon, the exit button or
    // countdown, or a successful submit.
    setCancelable(false)
    initViews()
    // Taken after the views are built; submitComment turns the elapsed time into whole seconds.
    startTime = System.currentTimeMillis()
    TeaEventSender.sendEvent("comment_windows_show", eventParams)
  }

  private fun initViews() {
    findViewById<ClassRoomLayout>(R.id.finishRootView).setOnClickListener { hideKeyboard() }
    findViewById<ScrollView>(R.id.container_panel).setOnClickListener { hideKeyboard() }
    findViewById<ImageView>(R.id.ivBackIcon).setOnClickListener {
      hideKeyboard();dismiss()
    }
    // Posting defers the intro Lottie playback until the root view has been attached and laid out.
    findViewById<ClassRoomLayout>(R.id.finishRootView).post {
      findViewById<LottieAnimationView>(R.id.lottieView1).playAnimation()
      findViewById<LottieAnimationView>(R.id.lottieView2).playAnimation()
    }

    // Exit-only mode applies when there is no config or the dimension list is null or empty.
    if (this.commentInfo == null || this.commentInfo.evaluationConfig?.dimensionList?.firstOrNull() == null) {
      findViewById<TextView>(R.id.btnExitClass).visibility = View.VISIBLE
      findViewById<TextView>(R.id.btnExitClass).setOnClickListener {
        dismiss()
      }
      // The countdown starts only when this 250 ms delay plus 120 ms fade ends, which is after
      // countDownTimer is assigned below.
      findViewById<TextView>(R.id.btnExitClass).animate().setDuration(120).setStartDelay(250)
        .setInterpolator(LinearInterpolator()).alpha(1f).setListener(object : Animator.AnimatorListener {
          override fun onAnimationRepeat(animation: Animator?) {
          }

          override fun onAnimationEnd(animation: Animator?) {
            countDownTimer?.start()
          }

          override fun onAnimationCancel(animation: Animator?) {
          }

          override fun onAnimationStart(animation: Animator?) {
          }

        }).start()
      countDownTimer = object : CountDownTimer(3000L, 500) {
        override fun onTick(millisUntilFinished: Long) {
          // Rounds the remaining time up to whole seconds, for example 2500 ms gives 3 and 1999 ms
          // gives 2.
          val countDownSeconds = ceil((millisUntilFinished / 1000f)).toInt()
          findViewById<TextView>(R.id.btnExitClass)?.let {
            it.text = it.context.getString(R.string.teach_class_finish_exit_btn, countDownSeconds)
          }
        }

        override fun onFinish() {
          dismiss()
        }
      }
    } else {
      // Only the first dimension is used, and it must have grade configs 1, 2 and 3, or the
      // non-null assertions throw.
      showLowRatingHint = this.commentInfo.abTest
      dimension = this.commentInfo.evaluationConfig!!.dimensionList[0]
      goodTags = dimension.evaluationGradeConfigs.find { it.gradeValue == 1 }!!.tagInfos
      normalTags = dimension.evaluationGradeConfigs.find { it.gradeValue == 2 }!!.tagInfos
      badTags = dimension.evaluationGradeConfigs.find { it.gradeValue == 3 }!!.tagInfos
      initCommentPanel()
    }
  }

  private fun initCommentPanel() {
    // Selected means the input is valid, not that the button is enabled; taps still arrive when it
    // is unselected and show statusText instead.
    findViewById<TextView>(R.id.btnSubmit).isSelected = false
    findViewById<TextView>(R.id.btnSubmit).setOnClickListener {
      // Drops taps that fall inside ClickIntervalChecker's interval, so a quick double tap cannot
      // submit twice.
      if (!ClickIntervalChecker.isIntervalElapsed())
        return@setOnClickListener
      if (findViewById<TextView>(R.id.btnSubmit).isSelected) {
        hideKeyboard();submitComment()
      } else {
        n.a(context, this.statusText)
      }
    }
    findViewById<ConstraintLayout>(R.id.commentContainer).visibility = View.VISIBLE
    enterAlphaAnimSet = AnimatorSet().apply { duration = 120;startDelay = 250;interpolator = LinearInterpolator() }
    enterAlphaAnimSet.play(
      ObjectAnimator.ofFloat(
        findViewById<ConstraintLayout>(R.id.commentContainer), "alpha", 0f,
        1f
      )
    )
    enterAlphaAnimSet.start()
    // The first pop-up waits 2500 ms after the container is laid out; the shrink handler later
    // clears this delay so that later pop-ups start at once.
    popupAnimSet = AnimatorSet().apply { startDelay = 2500 }
    autoSelectedRunnable = Runnable {
      findViewById<ImageView>(R.id.btnShrink).apply {
        isSelected = true
        isShrunk = true
        CommentAnalytics.reportCommentWindowShow(commonParams, 1, isShrunk, false)
      }
    }
    findViewById<ImageView>(R.id.btnShrink).postDelayed(autoSelectedRunnable, 2500)
    dismissAnimSet = AnimatorSet() // 下滑退场动画
    findViewById<ConstraintLayout>(R.id.commentContainer).post {
      // Moves the container down so its top edge sits g.a(context, 76) above the root's bottom;
      // with root height 1000, g.a giving 150 and top 200, the offset is 650 and the top lands at
      // 850.
      val translationYValue =
        findViewById<ClassRoomLayout>(R.id.finishRootView).height.toFloat() - g.a(
          context,
          76
        ) - findViewById<ConstraintLayout>(R.id.commentContainer).top
      findViewById<ConstraintLayout>(R.id.commentContainer).translationY = translationYValue
      // Centered pivots make the 0.8 scale in the enter and exit sets shrink each Lottie view
      // around its middle.
      findViewById<LottieAnimationView>(R.id.lottieView1).apply {
        setPivotX((right - left) / 2F)
        setPivotY((bottom - top) / 2F)
      }
      findViewById<LottieAnimationView>(R.id.lottieView2).apply {
        setPivotX((right - left) / 2F)
        setPivotY((bottom - top) / 2F)
      }
      // Both sets use the same offset, so sliding down returns the container exactly to where it
      // started.
      playEnterAnimation(popupAnimSet, translationYValue)
      playExitAnimation(dismissAnimSet, translationYValue)
      popupAnimSet.start()
    }
    findViewById<ImageView>(R.id.btnShrink).setOnClickListener {
      // Ignores taps while any set is running, so two translationY animators never fight over the
      // container.
      if (!enterAlphaAnimSet.isRunning && !popupAnimSet.isRunning && !dismissAnimSet.isRunning) {
        findViewById<ImageView>(R.id.btnShrink).removeCallbacks(autoSelectedRunnable)
        popupAnimSet.cancel()
        popupAnimSet.startDelay = 0
        // Selected means the panel is up, so the tap slides it down; otherwise the panel pops up.
        // isShrunk then mirrors the toggled state.
        if (findViewById<ImageView>(R.id.btnShrink).isSelected) {
          dismissAnimSet.start()
        } else {
          popupAnimSet.start()
        }
        findViewById<ImageView>(R.id.btnShrink).apply { isSelected = !isSelected }
        isShrunk = findViewById<ImageView>(R.id.btnShrink).isSelected
        CommentAnalytics.reportCommentWindowShow(commonParams, 1, isShrunk, false)
      }
    }

    // Added in good, normal, bad order to match the order of the radio group's children.
    statusIconViews.add(findViewById<ImageView>(R.id.ivStatusGood))
    statusIconViews.add(findViewById<ImageView>(R.id.ivStatusNormal))
    statusIconViews.add(findViewById<ImageView>(R.id.ivStatusBad))

    statusLottieViews.add(findViewById<LottieAnimationView>(R.id.lottieStatusGood))
    statusLottieViews.add(findViewById<LottieAnimationView>(R.id.lottieStatusNormal))
    statusLottieViews.add(findViewById<LottieAnimationView>(R.id.lottieStatusBad))

    (findViewById<RadioGroup>(R.id.statusRadioGroup).layoutParams as ViewGroup.MarginLayoutParams).topMargin =
      g.a(context, 4)
    findViewById<RadioGroup>(R.id.statusRadioGroup).requestLayout()

    findViewById<RadioButton>(R.id.radioStatusGood).setButtonDrawable(R.color.transparent)
    findViewById<RadioButton>(R.id.radioStatusNormal).setButtonDrawable(R.color.transparent)
    findViewById<RadioButton>(R.id.radioStatusBad).setButtonDrawable(R.color.transparent)
    findViewById<RadioGroup>(R.id.statusRadioGroup).setOnCheckedChangeListener { group, checkedId ->
      hideKeyboard()
      findViewById<TextView>(R.id.btnSubmit).isSelected = true // 点击状态后，按钮变为选中
      // Choosing a grade pops the panel up if it is down, going through the shrink handler, which
      // ignores the click while an animation runs.
      if (!findViewById<ImageView>(R.id.btnShrink).isSelected) {
        findViewById<ImageView>(R.id.btnShrink).performClick()
      }
      // Walks every child, bolding and animating the checked one and restoring the others; each
      // child is cast to RadioButton.
      for (i in 0 until group.childCount) {
        val radioBtn = group.getChildAt(i) as RadioButton
        radioBtn.isSelected = radioBtn.isChecked
        when (radioBtn.id) {
          checkedId -> {
            // The first child gives 1 and the third gives 3, matching the grade values used by the
            // tag lists and validateInput.
            selectedStatus = i + 1
            // Overrides the unconditional true set above, so a normal or bad grade with nothing
            // else entered may still leave submit unselected.
            findViewById<TextView>(R.id.btnSubmit).isSelected = validateInput()
            statusIconViews[i].visibility = View.INVISIBLE
            statusLottieViews[i].visibility = View.VISIBLE
            statusLottieViews[i].playAnimation()
            radioBtn.typeface = Typeface.DEFAULT_BOLD
            when (checkedId) {
              R.id.radioStatusGood -> {
                showGoodTags()
              }

              R.id.radioStatusNormal -> {
                showMiddleTags()
              }

              R.id.radioStatusBad -> {
                showBadTags()
              }
            }
          }

          else -> {
            statusIconViews[i].visibility = View.VISIBLE
            statusLottieViews[i].visibility = View.INVISIBLE
            statusLottieViews[i].cancelAnimation()
            radioBtn.typeface = Typeface.DEFAULT
          }
        }
      }
      // The show*Tags call above has just refilled the tag layout, so its child count reflects the
      // current grade; a grade with no tags hides the layout and sets the input's top margin
      // instead.
      if (findViewById<FlexboxLayout>(R.id.commentTagLayout).childCount > 0) {
        findViewById<FlexboxLayout>(R.id.commentTagLayout).visibility = View.VISIBLE
        findViewById<FlexboxLayout>(R.id.commentTagLayout).post {
          AnimatorSet().apply {
            play(
              ObjectAnimator.ofFloat(
                findViewById<FlexboxLayout>(R.id.commentTagLayout), "alpha", 0f,
                1f
              ).apply {
                duration = 240
                interpolator = PathInterpolatorCompat.create(0.15f, 0.12f, 0f, 1f)
              })
            start()
          }
        }
      } else {
        findViewById<FlexboxLayout>(R.id.commentTagLayout).visibility = View.GONE
        (findViewById<EditText>(R.id.etCommentInput).layoutParams as ViewGroup.MarginLayoutParams).topMargin =
          g.a(context, 12)
        findViewById<EditText>(R.id.etCommentInput).requestLayout()
      }
    }
    findViewById<EditText>(R.id.etCommentInput).addTextChangedListener(object : TextWatcher {
      @SuppressLint("SetTextI18n")
      override fun afterTextChanged(s: Editable?) {
        if (s == null) {
          commentText = null
          findViewById<TextView>(R.id.tvInputTextCount).text = "0/150"
          findViewById<TextView>(R.id.btnSubmit).isSelected = validateInput()
        } else {
          // The counter uses the raw length but commentText drops whitespace; for "a b\n" the
          // counter reads 4/150 and commentText is "ab".
          commentText = s.filterNot { (it == ' ' || it == '\n') }
          findViewById<TextView>(R.id.tvInputTextCount).text = "${s.length}/150"
          findViewById<TextView>(R.id.btnSubmit).isSelected = validateInput()
        }
      }

      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

      }
    })
    // One view list per grade is built once and reused each time the grade changes, so the views
    // keep their click listeners.
    goodTagViews = goodTags.map { createTagView(it) }
    normalTagViews = normalTags.map { createTagView(it) }
    badTagViews = badTags.map { createTagView(it) }

    // Built last in the panel setup; dismiss reports the close only after this is initialized.
    commonParams = mutableMapOf(
      "comment_type" to "3",
      "scene" to "afterclass",
      "enter_from" to "classroom"
    )
    commonParams.putAll(params)
    CommentAnalytics.reportCommentWindowShow(commonParams, 1, isShrunk, false)
  }

  /**
   * Builds a tag chip whose click toggles both the view and its TagInfo, keeping at most three
   * chips selected at once.
   */
  private fun createTagView(tagInfo: TagInfo): TextView {
    return CommentTagTextView(context).apply {
      setOnClickListener {
        val tagLayout = this@ClassFinishCommentDialog.findViewById<FlexboxLayout>(R.id.commentTagLayout)
        // Counts selected children of the layout, which only ever holds the current grade's views.
        val selectedCount = (0 until tagLayout.childCount).count { index ->
          tagLayout.getChildAt(index).isSelected
        }
        // A fourth selection is rejected with a message, while deselecting is always allowed.
        if (!it.isSelected && selectedCount >= 3) {
          n.a(this@ClassFinishCommentDialog.context, "最多可选择3个标签")
          return@setOnClickListener
        }
        it.isSelected = !isSelected
        // validateInput and submitComment read the TagInfo flags, not the views, so the two must
        // stay in step.
        tagInfo.isSelected = it.isSelected
        this@ClassFinishCommentDialog.findViewById<TextView>(R.id.btnSubmit).isSelected = validateInput()
        CommentAnalytics.reportCommentLabelClick(
          commonParams,
          dimension.dimensionName, 1, it.isSelected
        )
      }
      text = tagInfo.name
      // Every chip starts unselected, no matter what flag the config object carried.
      tagInfo.isSelected = false
      isSelected = tagInfo.isSelected
    }
  }

  /**
   * Resets both the view and the TagInfo flags, so switching grades never carries selections over;
   * the good grade always hides the low-rating hint.
   */
  private fun showGoodTags() {
    CommentAnalytics.reportCommentScoreClick(
      commonParams, dimension.dimensionName, 1,
      "good"
    )
    findViewById<TextView>(R.id.lowRatingHint).visibility = View.GONE
    findViewById<FlexboxLayout>(R.id.commentTagLayout).removeAllViews()
    goodTagViews.forEach {
      findViewById<FlexboxLayout>(R.id.commentTagLayout).addView(it)
      it.isSelected = false
    }
    goodTags.forEach {
      it.isSelected = false
    }
    findViewById<EditText>(R.id.etCommentInput).setHint(R.string.comment_input_good_hint)
  }

  /**
   * Shows the low-rating hint only when showLowRatingHint is on, then swaps in the normal grade's
   * tag views.
   */
  private fun showMiddleTags() {
    CommentAnalytics.reportCommentScoreClick(
      commonParams, dimension.dimensionName, 1,
      "middle"
    )
    if (showLowRatingHint) {
      findViewById<TextView>(R.id.lowRatingHint).visibility = View.VISIBLE
    }
    findViewById<FlexboxLayout>(R.id.commentTagLayout).removeAllViews()
    normalTagViews.forEach {
      findViewById<FlexboxLayout>(R.id.commentTagLayout).addView(it)
      it.isSelected = false
    }
    normalTags.forEach {
      it.isSelected = false
    }
    findViewById<EditText>(R.id.etCommentInput).setHint(R.string.comment_input_normal_hint)
  }

  /**
   * Mirrors showMiddleTags for grade 3, using the bad tag views.
   */
  private fun showBadTags() {
    CommentAnalytics.reportCommentScoreClick(
      commonParams, dimension.dimensionName, 1,
      "bad"
    )
    if (showLowRatingHint) {
      findViewById<TextView>(R.id.lowRatingHint).visibility = View.VISIBLE
    }
    findViewById<FlexboxLayout>(R.id.commentTagLayout).removeAllViews()
    badTagViews.forEach {
      findViewById<FlexboxLayout>(R.id.commentTagLayout).addView(it)
      it.isSelected = false
    }
    badTags.forEach {
      it.isSelected = false
    }
    findViewById<EditText>(R.id.etCommentInput).setHint(R.string.comment_input_normal_hint)
  }

  override fun show() {
    super.show()
    // Stores only a weak reference to the decor view, and dismiss clears it again.
    window?.let { window ->
      BaseApplication.getInstance().anchorView = WeakReference(window.decorView)
    }
  }

  override fun dismiss() {
    // Each lateinit is checked because exit-only mode never creates these; the missing enter set
    // also marks that mode, whose exit button animation is cancelled instead.
    if (::popupAnimSet.isInitialized) {
      popupAnimSet.cancel()
    }
    if (::dismissAnimSet.isInitialized) {
      dismissAnimSet.cancel()
    }
    if (::autoSelectedRunnable.isInitialized) {
      findViewById<ImageView>(R.id.btnShrink).removeCallbacks(autoSelectedRunnable)
    }
    if (::enterAlphaAnimSet.isInitialized) {
      enterAlphaAnimSet.cancel()
    } else {
      findViewById<TextView>(R.id.btnExitClass).animate().cancel()
    }
    countDownTimer?.cancel()
    // Disposing a pending submit means its success or error callback no longer runs once the
    // dialog is closed.
    submitDisposable?.dispose()
    findViewById<LottieAnimationView>(R.id.lottieView1).cancelAnimation()
    findViewById<LottieAnimationView>(R.id.lottieView2).cancelAnimation()
    BaseApplication.getInstance().clearAnchorView(window?.decorView)
    // Exceptions from the close report or from super.dismiss are printed rather than thrown.
    try {
      // 仅在评价面板初始化后上报关闭事件
      if (commentInfo != null && ::commonParams.isInitialized) {
        CommentAnalytics.reportCloseCommentWindows(commonParams, 1, isShrunk)
      }
      super.dismiss()
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  /**
   * Returns false with no grade. When showLowRatingHint is on, grades 2 and 3 also need text or at
   * least one tag. For grade 2 with empty text and no tags it returns false and sets a prompt
   * naming the dimension; grade 1 passes as soon as it is chosen.
   */
  private fun validateInput(): Boolean {
    if (this.selectedStatus == 0) {
      this.statusText = "还没评价完哦"
      return false
    }
    if (this.showLowRatingHint) {
      val selectedTags = when (selectedStatus) {
        1 -> goodTags.filter { it.isSelected }
        2 -> normalTags.filter { it.isSelected }
        3 -> badTags.filter { it.isSelected }
        else -> emptyList()
      }
      if (selectedStatus != 1) {
        if (this.commentText.isNullOrEmpty()) {
          if (selectedTags.isEmpty()) {
            this.statusText = "请选择" + this.dimension.dimensionName + "需要改进的点"
            return false
          }
        }
      }
    }
    this.statusText = "还没评价完哦"
    return true
  }

  private fun submitComment() {
    TeaEventSender.sendEvent("submit_comment", eventParams)
    // Reads the same TagInfo flags that validateInput checked for the current grade.
    val selectedTags = when (selectedStatus) {
      1 -> goodTags.filter { it.isSelected }
      2 -> normalTags.filter { it.isSelected }
      3 -> badTags.filter { it.isSelected }
      else -> emptyList()
    }
    // Disables submit and shows the loader until the request finishes; the error path restores
    // both.
    findViewById<TextView>(R.id.btnSubmit)?.isEnabled = false
    findViewById<ButtonLoadingView>(R.id.btnSubmitLoading).startAnimation()
    findViewById<ButtonLoadingView>(R.id.btnSubmitLoading)?.visibility = View.VISIBLE
    val hasTags = selectedTags.isNotEmpty()
    val hasText = !commentText.isNullOrEmpty()
    // The grade config lookup cannot fail here because initViews already found configs 1 to 3.
    val userDimension = UserEvaluationDimension(
      dimension.dimensionId,
      dimension.dimensionName, dimension.dimensionDesc, selectedStatus,
      dimension.evaluationGradeConfigs.find { it.gradeValue == selectedStatus }!!
        .gradeExplain,
      selectedTags, 0, dimension.imgUrl, commentText?.toString() ?: ""
    )
    // Whole seconds, truncated, so 12999 ms becomes 12.
    val duration = System.currentTimeMillis() - startTime
    submitDisposable = CommentRepository.submitComment(
      keshiId, UserEvaluationRecord(
        commentInfo!!.evaluationConfig!!.configId, listOf(userDimension), "",
        false, 3, 2,
        (duration / 1000L).toInt()
      )
    ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
      CommentAnalytics.reportSubmitComment(commonParams, 1, false, hasTags, hasText)
      dismiss()
      Handler().post {
        n.a(context, context.getString(R.string.comment_submit_success))
      }
    }, {
      // On failure the dialog stays open and the button and loader return to their idle state so
      // the user can retry.
      it.printStackTrace()
      n.a(context, context.getString(R.string.comment_submit_error))
      findViewById<TextView>(R.id.btnSubmit)?.isEnabled = true
      findViewById<ButtonLoadingView>(R.id.btnSubmitLoading).stopAnimation()
      findViewById<ButtonLoadingView>(R.id.btnSubmitLoading)?.visibility = View.GONE
    })
  }

  // # region hide keyboard
  private fun hideKeyboard() {
    val systemService = context.getSystemService(Context.INPUT_METHOD_SERVICE)
    if (systemService is InputMethodManager) {
      // With no window, the token passed is null.
      systemService.hideSoftInputFromWindow(window?.decorView?.windowToken, 0)
    }
  }
  // #endregion

  override fun dispatchKeyEvent(event: KeyEvent): Boolean {
    // Volume keys go to the activity so volume changes keep working while the dialog has focus.
    return if (event.keyCode == KeyEvent.KEYCODE_VOLUME_UP || event.keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
      getActivity().dispatchKeyEvent(event)
    else
      super.dispatchKeyEvent(event)
  }

  // #region animation
  private fun playEnterAnimation(set: AnimatorSet, translationYValue: Float) {
    // Over 380 ms both intro Lottie views shrink to 0.8 and fade out while the container slides
    // from the offset to 0.
    set.playTogether(
      // lottieView1: 缩小 透明
      ObjectAnimator.ofPropertyValuesHolder(
        findViewById<LottieAnimationView>(R.id.lottieView1),
        PropertyValuesHolder.ofFloat("scaleX", 1f, 0.8f),
        PropertyValuesHolder.ofFloat("scaleY", 1f, 0.8f),
        PropertyValuesHolder.ofFloat("alpha", 1f, 0F)
      ).apply {
        duration = 380
        interpolator = PathInterpolatorCompat.create(0.15f, 0.12f, 0f, 1f)
      },
      // lottieView2: 缩小 透明
      ObjectAnimator.ofPropertyValuesHolder(
        findViewById<LottieAnimationView>(R.id.lottieView2),
        PropertyValuesHolder.ofFloat("scaleX", 1f, 0.8f),
        PropertyValuesHolder.ofFloat("scaleY", 1f, 0.8f),
        PropertyValuesHolder.ofFloat("alpha", 1f, 0F)
      ).apply {
        duration = 380
        interpolator = PathInterpolatorCompat.create(0.15f, 0.12f, 0f, 1f)
      },
      ObjectAnimator.ofFloat(
        findViewById<ConstraintLayout>(R.id.commentContainer), "translationY",
        translationYValue,
        0f
      ).apply {
        duration = 380
        interpolator = PathInterpolatorCompat.create(0.15f, 0.12f, 0f, 1f)
      }
    )
  }

  private fun playExitAnimation(set: AnimatorSet, translationYValue: Float) {
    // Reverses the enter set in 320 ms, restoring the intro views and sliding the container back
    // to the offset.
    set.playTogether(
      // lottieView1: 恢复
      ObjectAnimator.ofPropertyValuesHolder(
        findViewById<LottieAnimationView>(R.id.lottieView1),
        PropertyValuesHolder.ofFloat("scaleX", 0.8f, 1f),
        PropertyValuesHolder.ofFloat("scaleY", 0.8f, 1f),
        PropertyValuesHolder.ofFloat("alpha", 0f, 1f)
      ).apply {
        duration = 320
        interpolator = PathInterpolatorCompat.create(0.15f, 0.12f, 0f, 1f)
      },
      // lottieView2: 恢复
      ObjectAnimator.ofPropertyValuesHolder(
        findViewById<LottieAnimationView>(R.id.lottieView2),
        PropertyValuesHolder.ofFloat("scaleX", 0.8f, 1f),
        PropertyValuesHolder.ofFloat("scaleY", 0.8f, 1f),
        PropertyValuesHolder.ofFloat("alpha", 0f, 1f)
      ).apply {
        duration = 320
        interpolator = PathInterpolatorCompat.create(0.15f, 0.12f, 0f, 1f)
      },
      ObjectAnimator.ofFloat(
        findViewById<ConstraintLayout>(R.id.commentContainer), "translationY", 0f,
        translationYValue
      ).apply {
        duration = 320
        interpolator = PathInterpolatorCompat.create(0.15f, 0.12f, 0f, 1f)
      }
    )
  }
  // #endregion
}
