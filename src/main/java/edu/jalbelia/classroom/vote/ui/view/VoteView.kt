/*
 * Shows a four-option classroom vote panel: the option the user taps is highlighted, one answer is
 * sent, and the result is shown as right, wrong or missed. startVote loads a vote and asks
 * VoteManager whether the user already answered, and only then makes the panel visible. submitVote
 * is reached from the submit button or, when the panel closes with an unsent choice, from
 * hideVote; it logs, calls the server (skipped in playback) and calls showResult. The fields
 * voteId, selectedOption, rightOption and submitted are shared by the click handlers, the async
 * callbacks and showResult, so callbacks compare voteId to detect a vote that has since been
 * replaced or reset.
 */
package edu.jalbelia.classroom.vote.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnticipateOvershootInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bytedance.common.utility.m
import com.edu.android.daliketang.R

import edu.jalbelia.classroom.base.audio.AudioPlayer
import edu.jalbelia.classroom.base.log.AppLog2
import edu.jalbelia.classroom.base.network.ApiServerException
import edu.jalbelia.classroom.base.ntp.NtpClock
import edu.jalbelia.classroom.base.report.EventReporter
import edu.jalbelia.classroom.base.ui.utils.ViewUtils
import edu.jalbelia.classroom.base.ui.widget.ButtonLoadingView
import edu.jalbelia.classroom.vote.api.VoteApi
import edu.jalbelia.classroom.vote.manager.VoteManager
import edu.drariza.common.InteractiveScene

import io.reactivex.disposables.CompositeDisposable

import org.json.JSONObject

class VoteView : RelativeLayout {

  /**
   * When true, slideAnimator has been started, moving the panel left by the animator's end offset;
   * when false it has been reversed back to translationX 0.
   */
  private var expanded = false
  /**
   * 0 means nothing chosen; 1..4 match the indexes of optionViews.
   */
  private var selectedOption = 0
  private var roomId: String? = null
  private var voteId: String? = null
  private var rightOption = 0
  /**
   * Set before the request returns; while true, option taps are ignored and hideVote does not
   * auto-submit.
   */
  private var submitted = false
  /**
   * 显示时候是否为回放
   */
  private var playbackMode = false
  private var voteListener: BatteryListener? = null
  private var voteManager: VoteManager? = null
  /**
   * 客户端日志
   */
  private var logger: AppLog2? = null
  /**
   * 答题开始的时间(ms)
   */
  private var startTime = 0L
  /**
   * 所有选项的view，下标0占位，使下标与选项编号一致
   */
  private val optionViews = ArrayList<TextView>()
  /**
   * 订阅列表
   */
  private var disposables = CompositeDisposable()
  /**
   * 提交答案的loading
   */
  private var submitLoadingView: ButtonLoadingView? = null
  /**
   * 收缩的动画
   */
  private var slideAnimator: ObjectAnimator? = null
  /**
   * 收缩按钮
   */
  private var shrinkButton: ImageView? = null
  /**
   * 提交按钮
   */
  private var submitButton: TextView? = null
  /**
   * 答题结果
   */
  private var answerStatusView: ImageView? = null

  constructor(context: Context?) : super(context)

  /**
   * Only this constructor inflates the layout and wires the views.
   */
  constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
    View.inflate(context, R.layout.classroom_courseware_view_vote, this)
    submitLoadingView = findViewById(R.id.vote_btn_submit_loading)
    optionViews.add(findViewById(R.id.vote_option_a))
    optionViews.add(findViewById(R.id.vote_option_a))
    optionViews.add(findViewById(R.id.vote_option_b))
    optionViews.add(findViewById(R.id.vote_option_c))
    optionViews.add(findViewById(R.id.vote_option_d))
    // Starts at 1 so the placeholder at index 0 gets no listener.
    for (i in 1 until optionViews.size) {
      ViewUtils.applyPressEffect(optionViews[i])
      optionViews[i].setOnClickListener { v ->
        if (submitted) {
          return@setOnClickListener
        }
        selectOption(i)
        // Shrinks the tapped option to 90% and animates it back over 200 ms as a tap bounce.
        v.scaleX = 0.9f
        v.scaleY = 0.9f
        v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200L).start()
      }
    }

    // start() plays 0 to the negative offset, sliding the panel left; reverse() plays it back to
    // 0.
    slideAnimator = ObjectAnimator.ofFloat(this, "translationX", 0.0f, -m.b(context, 350.0f))
    slideAnimator?.setInterpolator(AnticipateOvershootInterpolator(0.8f))
    slideAnimator?.setDuration(300L)
    slideAnimator?.addListener(object : AnimatorListenerAdapter() {
      // The shrink button was disabled in updateShrinkState; it is re-enabled only here so toggles
      // cannot overlap a running slide, and its arrow is picked from the state just reached.
      override fun onAnimationEnd(animation: Animator) {
        shrinkButton?.isEnabled = true
        shrinkButton?.setImageResource(
          if (expanded) R.drawable.classroom_teach_vote_triangle_right
          else R.drawable.classroom_teach_vote_triangle_left
        )
      }
    })
    shrinkButton = findViewById(R.id.vote_shrink_btn)
    ViewUtils.applyPressEffect(shrinkButton)
    shrinkButton?.setOnClickListener {
      expanded = !expanded
      updateShrinkState()
    }

    submitButton = findViewById(R.id.vote_btn_submit)
    submitButton?.setOnClickListener {
      val id = voteId
      if (id != null) {
        submitVote(true, id)
      }
    }

    answerStatusView = findViewById(R.id.vote_answer_status)
    // Posted so it runs after layout, when measured sizes are known; centring the pivots makes the
    // scale animations grow from the middle, e.g. width 120 gives pivotX 60.
    post {
      val statusView = answerStatusView
      if (statusView != null) {
        statusView.pivotX = (statusView.measuredWidth shr 1).toFloat()
        statusView.pivotY = (statusView.measuredHeight shr 1).toFloat()
      }
      for (i in 1 until optionViews.size) {
        optionViews[i].pivotX = (optionViews[i].measuredWidth shr 1).toFloat()
        optionViews[i].pivotY = (optionViews[i].measuredHeight shr 1).toFloat()
      }
    }
    // 拦截点击，避免穿透到下层
    setOnClickListener { }
    // Stays hidden until the vote-record lookup in startVote returns.
    visibility = View.INVISIBLE
  }

  constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

  /**
   * 设置log
   */
  fun setLogger(logger: AppLog2?) {
    this.logger = logger
  }

  /**
   * 开始答题器
   */
  fun startVote(roomId: String, voteId: String, rightOption: Int) {
    this.roomId = roomId
    this.voteId = voteId
    this.rightOption = rightOption
    // Clears every highlight; the submit button is disabled separately below because selectOption
    // only ever enables it.
    selectOption(0)
    submitButton?.visibility = View.VISIBLE
    answerStatusView?.visibility = View.INVISIBLE
    shrinkButton?.setImageResource(R.drawable.classroom_teach_vote_triangle_left)
    shrinkButton?.isEnabled = true
    submitButton?.visibility = View.VISIBLE
    submitButton?.isEnabled = false
    expanded = false
    // Stops any slide in progress and snaps the panel back on screen.
    if (slideAnimator != null) {
      slideAnimator?.cancel()
      translationX = 0.0f
    }
    submitted = false
    VoteApi.onVoteStart(voteId)
    val log = logger
    if (log != null) {
      val bundle = Bundle()
      bundle.putString("vote_id", voteId)
      bundle.putBoolean("is_replay", playbackMode)
      log.logEvent("show_vote", bundle)
    }
    // Start point for the whole-second duration sent in submitVote.
    startTime = NtpClock.currentTimeMillis()
    // If the user already answered, the first recorded option is restored and the result is shown
    // without animation; on success or error the panel becomes visible. With no voteManager set,
    // neither callback runs and the panel stays hidden.
    voteManager?.getUserVoteRecord(roomId, voteId, { response ->
      if (response.has_submitted) {
        submitted = true
        selectedOption = response.user_vote_record.select_options[0]
        showResult(false)
      }
      visibility = View.VISIBLE
    }, {
      visibility = View.VISIBLE
    }, playbackMode)
  }

  /**
   * 隐藏答题器
   *
   * @return 是否已经提交
   */
  fun hideVote(): Boolean {
    // An empty id is passed when no vote is loaded.
    VoteApi.onVoteEnd(voteId ?: "")
    visibility = View.GONE
    // A live vote closed with a choice but no submission is sent automatically, logged as
    // "passive".
    if (!submitted && selectedOption != 0 && !playbackMode) {
      val id = voteId
      if (id != null) {
        submitVote(false, id)
      }
    }
    // Clearing voteId here makes any later submit callback for this vote skip its UI updates.
    reset()
    // Can be true just from the auto-submit above, before the server has answered.
    return submitted
  }

  /**
   * 重置答题器，清除答题自己
   */
  fun reset() {
    voteId = null
    selectedOption = 0
    // Disposes the held subscriptions; the container stays usable afterwards.
    disposables.clear()
  }

  /**
   * 提交答案
   */
  private fun submitVote(byHand: Boolean, voteId: String) {
    if (TextUtils.isEmpty(voteId)) {
      return
    }
    // Integer division, so 4500 ms becomes 4.
    val duration = (NtpClock.currentTimeMillis() - startTime) / 1000
    val log = logger
    if (log != null) {
      val bundle = Bundle()
      bundle.putString("vote_id", voteId)
      bundle.putLong("duration", duration)
      bundle.putString("submit_way", if (byHand) "initiative" else "passive")
      bundle.putBoolean("is_replay", playbackMode)
      log.logEvent("submit_vote", bundle)
    }

    // Set up front so a second tap or hideVote cannot send again; the failure callback re-enables
    // the button but does not clear this flag.
    submitted = true
    submitButton?.isEnabled = false
    voteListener?.onSubmitStart(voteId)
    submitLoadingView?.visibility = View.VISIBLE
    submitLoadingView?.startLoading()

    val selectOptions = ArrayList<Int>()
    selectOptions.add(selectedOption)
    // The answer and right option are captured at send time so the report matches what was sent
    // even if startVote replaces the fields before the callback.
    val sentRight = rightOption
    val scene = if (playbackMode) InteractiveScene.InteractiveScenePlayback else InteractiveScene.InteractiveSceneLive
    // Playback never calls the server: the result is shown at once and reported with status 0.
    if (playbackMode) {
      voteListener?.onSubmitSuccess()
      submitLoadingView?.visibility = View.GONE
      submitLoadingView?.stopLoading()
      submitButton?.isEnabled = true
      showResult(true)
      reportSubmit(byHand, 0, voteId)
      return
    }
    val id = roomId
    if (id != null) {
      voteManager?.submitVote(id, voteId, selectOptions, scene, {
        voteListener?.onSubmitSuccess()
        submitLoadingView?.visibility = View.GONE
        submitLoadingView?.stopLoading()
        // UI changes apply only if the same vote is still loaded; the listener and report run
        // regardless.
        if (voteId == this.voteId) {
          submitButton?.isEnabled = true
          showResult(true)
        }
        reportSubmit(byHand, 0, voteId, selectOptions[0], sentRight)
      }, { e ->
        voteListener?.onSubmitFail(e)
        submitLoadingView?.visibility = View.GONE
        submitLoadingView?.stopLoading()
        if (voteId == this.voteId) submitButton?.isEnabled = true
        // 非服务端错误时上报的状态码
        var status = -123456
        // Failures other than ApiServerException get the no-network message and keep the fallback
        // status; server errors report their errNo.
        if (e !is ApiServerException) {
          m.a(context, R.string.classroom_vote_failed_no_network)
        } else {
          m.a(context, R.string.classroom_vote_submit_error)
          status = e.errNo
        }
        reportSubmit(byHand, status, voteId, selectOptions[0], sentRight)
      }, playbackMode)
    }
  }

  /**
   * 上报答题结果
   */
  private fun reportSubmit(byHand: Boolean, status: Int, voteId: String, option: Int = selectedOption, right: Int = rightOption) {
    // Reporting must not break the UI, so any JSON or reporter exception is dropped.
    try {
      val metric = JSONObject()
      metric.put("vote_submit_state", status)
      val category = JSONObject()
      category.put("scene", if (playbackMode) "playback" else "live")
      val extra = JSONObject()
      extra.put("room_id", roomId)
      extra.put("vote_id", voteId)
      extra.put("select_option", option)
      extra.put("right_option", right)
      extra.put("status", status)
      extra.put("submit_type", if (byHand) "user_submit" else "system_submit")
      EventReporter.report("vote", "vote_submit", metric, null, category, extra)
    } catch (e: Exception) {
      // 上报失败时忽略
    }
  }

  /**
   * 显示答题结果
   */
  private fun showResult(animate: Boolean) {
    submitButton?.visibility = View.GONE
    answerStatusView?.visibility = View.VISIBLE
    if (animate) {
      answerStatusView?.scaleX = 0.0f
      answerStatusView?.scaleY = 0.0f
      answerStatusView?.animate()
        ?.scaleX(1.0f)
        ?.scaleY(1.0f)
        ?.setDuration(300L)
        ?.setListener(object : AnimatorListenerAdapter() {
          override fun onAnimationEnd(animation: Animator) {
            // No sound plays for a missed vote (selectedOption 0).
            if (selectedOption > 0) {
              if (rightOption == selectedOption) {
                AudioPlayer.getInstance().play(R.raw.classroom_vote_right)
              } else {
                AudioPlayer.getInstance().play(R.raw.classroom_vote_error)
              }
            }
          }
        })
        ?.start()
    } else {
      answerStatusView?.scaleX = 1.0f
      answerStatusView?.scaleY = 1.0f
    }

    // The right option is always marked even if not chosen; a wrong choice gets the wrong
    // background. For rightOption 2 and selectedOption 3: option 2 right, option 3 wrong, options
    // 1 and 4 plain; -1 as a colour is opaque white.
    for (i in 1 until optionViews.size) {
      optionViews[i].isSelected = false
      if (i == rightOption) {
        optionViews[i].setBackgroundResource(R.drawable.classroom_courseware_option_right_bg)
        optionViews[i].setTextColor(-1)
      } else if (i == selectedOption) {
        optionViews[i].setBackgroundResource(R.drawable.classroom_courseware_option_wrong_bg)
        optionViews[i].setTextColor(-1)
      } else {
        optionViews[i].setBackgroundResource(R.drawable.classroom_courseware_option_bg)
        optionViews[i].setTextColor(resources.getColor(R.color.classroom_font_color_f0))
      }
    }

    if (selectedOption <= 0) {
      answerStatusView?.setImageResource(R.drawable.classroom_courseware_answer_miss_icon)
    } else if (rightOption == selectedOption) {
      answerStatusView?.setImageResource(R.drawable.classroom_courseware_answer_right_icon)
    } else {
      answerStatusView?.setImageResource(R.drawable.classroom_courseware_answer_wrong_icon)
    }
  }

  /**
   * 更新收起控件的状态
   */
  private fun updateShrinkState() {
    // Re-enabled by the animator's end listener.
    shrinkButton?.isEnabled = false
    if (expanded) {
      slideAnimator?.start()
    } else {
      slideAnimator?.reverse()
    }
  }

  /**
   * 选择答案
   */
  private fun selectOption(option: Int) {
    selectedOption = option
    for (i in 1 until optionViews.size) {
      optionViews[i].setBackgroundResource(R.drawable.classroom_courseware_option_bg)
      optionViews[i].isSelected = i == option
      optionViews[i].setTextColor(
        resources.getColor(if (i == option) R.color.classroom_font_color_f4 else R.color.classroom_font_color_f0)
      )
    }
    // Only enables; 0 or out-of-range values leave the button as it was.
    if (option in 1..4) {
      submitButton?.isEnabled = true
    }
    // In playback, real choices are forwarded to the listener; clearing to 0 sends nothing.
    if (playbackMode) {
      if (option != 0) {
        voteListener?.onOptionSelect(voteId, selectedOption, false)
      }
    }
  }

  fun getVoteId(): String? {
    return voteId
  }

  /**
   * Set before startVote, since it is logged there and passed to the record lookup and submit.
   */
  fun setPlaybackMode(playbackMode: Boolean) {
    this.playbackMode = playbackMode
  }

  /**
   * 设置监听
   */
  fun setVoteListener(voteListener: BatteryListener) {
    this.voteListener = voteListener
  }

  /**
   * Needed before startVote; without it the lookup is skipped and the panel never becomes visible.
   */
  fun setVoteManager(voteManager: VoteManager) {
    this.voteManager = voteManager
  }
}
