/*
 * Shows the result report after an interactive exercise. It fetches the result for the IDs read
 * lazily from the launching intent, then shows rank, question count and duration. Loading starts
 * in shouldLoadData and a success goes to renderResult, which stores the response in
 * interactiveResult. After 300 ms it either shows a gold reward dialog or plays the entrance
 * animations straight away. The redo and next buttons both read that stored response, every log
 * call uses the map from buildLogParams, and cleanup runs in onPause only when the activity is
 * finishing.
 */
package com.edu.android.daliketang.exam.activity

import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import androidx.core.view.animation.PathInterpolatorCompat

import com.airbnb.lottie.LottieAnimationView
import com.bytedance.router.annotation.RouteUri
import com.bytedance.router.h
import com.edu.android.common.activity.BaseActivity
import com.edu.android.common.depends.GraphHolder
import com.edu.android.common.rxjava.io2Main
import com.edu.android.common.rxjava.subscribeSuccessError
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.exam.entity.InteractiveResultResponse
import com.edu.android.daliketang.exam.provider.InteractiveExamProvider
import com.edu.android.daliketang.exam.util.ExamReportLogger
import com.edu.android.daliketang.exam.util.SoundPlayer
import com.edu.android.exam.api.ExamType
import com.edu.android.exam.dialog.GoldRewardDialog
import com.edu.android.exam.exception.PaperParseException
import com.edu.android.exam.support.ExamDataCache
import com.edu.android.mycourse.api.CourseProvider2
import com.edu.android.mycourse.api.model.StudyTaskType
import com.edu.android.network.exception.ApiServerException
import com.edu.android.utils.ClickIntervalChecker
import com.edu.android.widget.ElasticInterpolator
import com.edu.android.daliketang.exam.interactive.R

import io.reactivex.disposables.CompositeDisposable

import org.jetbrains.anko.g
import org.json.JSONObject

/**
 * 练习报告页
 */
@RouteUri("//interactive/report")
class InteractiveReportActivity : BaseActivity() {

  /**
   * Set only by renderResult, so it stays uninitialized until the first successful load; btnNext
   * checks isInitialized for that reason.
   */
  private lateinit var interactiveResult: InteractiveResultResponse

  /**
   * Any missing or non-String extra becomes an empty string; the same applies to bankeId, keshiId
   * and enterFrom.
   */
  private val examinationId: String by lazy {
    intent?.extras?.get("examination_id") as? String ?: ""
  }

  private val bankeId: String by lazy {
    intent?.extras?.get("banke_id") as? String ?: ""
  }

  /**
   * Unlike the other IDs this has no default. It is first read inside loadData, so a missing extra
   * throws synchronously from shouldLoadData, not through the Rx error callback.
   */
  private val keciId: String by lazy {
    intent?.extras?.get("keci_id") as? String
        ?: throw IllegalArgumentException("keci_id is null")
  }

  private val keshiId: String by lazy {
    intent?.extras?.get("keshi_id") as? String ?: ""
  }

  private val enterFrom: String by lazy {
    intent?.extras?.get("enter_from") as? String ?: ""
  }

  private val disposables = CompositeDisposable()

  /**
   * Stays null when the extra is absent or is not an Int (for example a Long); callers treat null
   * as 0 coins.
   */
  private val goldCoinCount by lazy {
    intent?.extras?.get("gold_coin_cnt") as? Int
  }

  private val isFirstTime by lazy {
    intent?.extras?.get("is_first_time") as? Int ?: 0
  }

  /**
   * Created on the main thread with the activity, so its delayed block in renderResult runs on the
   * UI thread.
   */
  private val handler = Handler()

  override fun onPrepare() {
    setContentView(R.layout.exam_activity_interactive_report)
  }

  /**
   * Starts the first load here and turns off slide-to-close; the return value is always false.
   */
  override fun shouldLoadData(bundle: Bundle?): Boolean {
    setSlideable(false)
    loadData()
    return false
  }

  override fun initViews() {

    findViewById<ImageView>(R.id.btnClose).setOnClickListener { finish() }
    // Hides the error group before retrying, so a second failure shows it again through loadData's
    // error branch.
    findViewById<TextView>(R.id.btnRetry).setOnClickListener {
      findViewById<Group>(R.id.errorGroup).visibility = View.GONE
      loadData()
    }
    findViewById<ImageView>(R.id.btnRedo).setOnClickListener {
      // Drops taps that come too soon after a previous one, so a fast double tap does not open the
      // paper twice.
      if (!ClickIntervalChecker.isIntervalElapsed()) {
        return@setOnClickListener
      }
      // True if any question in any section has compat type 2.
      var has3d = false
      // Walks every question, so one compat type of 2 anywhere is enough to set has_cocos on the
      // route.
      interactiveResult.examination.sections.forEach { section ->
        section.questions.forEach { questionEntity ->
          if (questionEntity.quesTree.resultItem.compatType != null) {
            if (questionEntity.quesTree.resultItem.compatType == 2) {
              has3d = true
            }
          }
        }
      }
      // The examination object goes through ExamDataCache, and only the id that saveExamination
      // returns is put on the route.
      h.a(this@InteractiveReportActivity, "//interactive/paper")
          .a("is_redo", true)
          .a("keshi_id", readKeshiId())
          .a("banke_id", readBankeId())
          .a("keci_id", readKeciId())
          .a("has_cocos", has3d)
          .a("examination_id", readExaminationId())
          .a(
              "exam_data_id",
              ExamDataCache.saveExamination(interactiveResult.examination)
          )
          .a()
      // On API levels below M with 3D content the report stays open under the paper; in every
      // other case it closes.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || !has3d) {
        finish()
      }
      TeaEventSender.sendEvent("restart_exercise_click", buildLogParams())
    }
    findViewById<ImageView>(R.id.btnNext).setOnClickListener {
      // Needed because the tap can come before a load has succeeded.
      if (!::interactiveResult.isInitialized) {
        return@setOnClickListener
      }
      // The same membership test picks the next or finish icon in renderResult, so the icon
      // matches the branch taken here.
      if (StudyTaskType.studyTasks.contains(interactiveResult.studyTaskType)) {
        val courseHost = GraphHolder
            .getGraph<CourseProvider2>()
            .getCourseHost()
        courseHost.openTask(this@InteractiveReportActivity, interactiveResult.studyTask!!)
        TeaEventSender.sendEvent("finish_exercise_click", buildLogParams())
      } else {
        finish()
        TeaEventSender.sendEvent("exercise_report_quit_click", buildLogParams())
      }
    }
  }

  private fun loadData() {
    val loadingView = findViewById<LinearLayout>(R.id.loadingView)
    loadingView.visibility = View.VISIBLE
    // uptimeMillis does not move during deep sleep; the elapsed time covers the request up to
    // doOnSuccess.
    val start = SystemClock.uptimeMillis()
    InteractiveExamProvider
        .getInteractiveResult(readExaminationId(), readBankeId(), readKeciId())
        .doOnSuccess {
          // doOnSuccess comes before io2Main, so this log runs on the source thread before the UI
          // is touched. Status 0 marks success here.
          ExamReportLogger.sendExamReport(
              0,
              SystemClock.uptimeMillis() - start,
              buildLogJson()
          )
        }
        .io2Main()
        .subscribeSuccessError(disposables, {
          loadingView.visibility = View.GONE
          renderResult(it)
        }, {
          loadingView.visibility = View.GONE
          // Shows the error group, whose retry button calls loadData again.
          findViewById<Group>(R.id.errorGroup).isVisible = true
          it.printStackTrace()
          // Parse failures are logged with a duration of 0; other errors get the elapsed time and
          // the server errNo, or 0 when the error is not an ApiServerException.
          if (it is PaperParseException) {
            ExamReportLogger.sendPaperParse(
                1,
                0L,
                buildLogJson(),
                it.message ?: "",
                0
            )
          } else {
            ExamReportLogger.sendExamReport(
                1,
                SystemClock.uptimeMillis() - start,
                buildLogJson(),
                it.message ?: "",
                (it as? ApiServerException)?.errNo ?: 0
            )
          }
        })
  }

  private fun renderResult(l: InteractiveResultResponse) {
    interactiveResult = l
    // For example submitRate 85 gives "85%". The spans below expect this text to start at
    // character 4 of the formatted string resource.
    val rank = l.submitRate.toString() + "%"
    val ss = SpannableString(getString(R.string.exam_interactive_rank, rank))
    // With "85%" the colour and bold spans cover characters 4 to 7, while the size span ends at 4
    // + lastIndex = 6, so the percent sign keeps the normal size.
    ss.setSpan(
        ForegroundColorSpan(Color.parseColor("#FFF068")),
        4,
        4 + rank.length,
        Spanned.SPAN_INCLUSIVE_INCLUSIVE
    )
    ss.setSpan(
        AbsoluteSizeSpan(g.b(this, 24)),
        4,
        4 + rank.lastIndex,
        Spanned.SPAN_INCLUSIVE_INCLUSIVE
    )
    ss.setSpan(
        StyleSpan(Typeface.BOLD),
        4,
        4 + rank.length,
        Spanned.SPAN_INCLUSIVE_INCLUSIVE
    )
    findViewById<TextView>(R.id.tvRank).text = ss
    findViewById<TextView>(R.id.tvQuestionCount).text = getString(
        R.string.exam_interactive_question_count,
        l.examination.totalQues
    )
    findViewById<TextView>(R.id.tvDuration).text = getString(
        R.string.exam_interactive_duration,
        l.costTime
    )
    if (StudyTaskType.studyTasks.contains(interactiveResult.studyTaskType)) {
      findViewById<ImageView>(R.id.btnNext).setImageResource(R.drawable.exam_interactive_next)
    } else {
      findViewById<ImageView>(R.id.btnNext).setImageResource(R.drawable.exam_interactive_finish)
    }
    // The report sound plays at once only when no coins were awarded; with coins the gold sound
    // plays later, when the dialog opens.
    if (!isFinishing && (readGoldCoinCount() ?: 0) <= 0) {
      SoundPlayer.playSound(this, R.raw.interactive_report)
    }
    // The isFinishing check is needed because this callback is not removed in onPause and can fire
    // after the user has closed the page.
    handler.postDelayed({
      if (!isFinishing) {
        val coinCnt = readGoldCoinCount() ?: 0
        if (coinCnt > 0) {
          // playResultAnimations is passed to the dialog as a callback, so with coins the
          // animations wait for the dialog, not for this delay.
          GoldRewardDialog(
              this, // activity
              coinCnt, // 金币个数
              GoldRewardDialog.Type.SUBMITTED, // 弹框样式
              R.style.exam_full_screen_dialog,
              { playResultAnimations() }
          ).show()
          SoundPlayer.playSound(this, R.raw.interactive_gold_reward)
          TeaEventSender.sendEvent("exercise_finish_window_show", buildLogParams())
        } else {
          // With zero or missing coins the animations start right after the 300 ms delay.
          playResultAnimations()
        }
      }
    }, 300)

  }

  private fun playResultAnimations() {
    // Background, starlight and badge start together; the title follows 160 ms later.
    findViewById<LottieAnimationView>(R.id.resultBgLottie).isVisible = true
    findViewById<LottieAnimationView>(R.id.resultBgLottie).playAnimation()
    findViewById<LottieAnimationView>(R.id.starlightLottie).isVisible = true
    findViewById<LottieAnimationView>(R.id.starlightLottie).playAnimation()
    findViewById<LottieAnimationView>(R.id.badgeLottie).isVisible = true
    findViewById<LottieAnimationView>(R.id.badgeLottie).playAnimation()
    findViewById<LottieAnimationView>(R.id.titleLottie).postDelayed({
      // Safe calls because this runs after a delay, when the view lookup may no longer find it.
      findViewById<LottieAnimationView>(R.id.titleLottie)?.isVisible = true
      findViewById<LottieAnimationView>(R.id.titleLottie)?.playAnimation()
    }, 160)

    // Moves the content 50 units to the right so the animation below can slide it back to 0 while
    // fading it in from 660 ms to 1160 ms.
    findViewById<LinearLayout>(R.id.contentLayout).translationX = g.a(this, 50).toFloat()
    findViewById<LinearLayout>(R.id.contentLayout)
        .animate()
        .alpha(1f)
        .translationX(0f)
        .setStartDelay(660)
        .setDuration(500)
        .setInterpolator(
            PathInterpolatorCompat.create(
                0.34f,
                0.69f,
                0.1f,
                1f
            )
        )
        .start()
    // Both buttons scale up together from 1500 ms to 2227 ms, after the content has arrived.
    findViewById<ImageView>(R.id.btnRedo).animate()
        .scaleX(1f)
        .scaleY(1f)
        .setStartDelay(1500)
        .setInterpolator(ElasticInterpolator(0.808f))
        .setDuration(727)
        .start()
    findViewById<ImageView>(R.id.btnNext).animate()
        .scaleX(1f)
        .scaleY(1f)
        .setStartDelay(1500)
        .setInterpolator(ElasticInterpolator(0.808f))
        .setDuration(727)
        .start()
  }


  override fun onPause() {
    super.onPause()
    // Cleanup runs only when finishing, so a pause that is followed by a resume keeps the
    // subscription and animations.
    if (isFinishing) {
      // Once disposed the CompositeDisposable drops any later subscription, so loadData cannot be
      // used after this.
      disposables.dispose()
      findViewById<LinearLayout>(R.id.contentLayout).animate().cancel()
      findViewById<ImageView>(R.id.btnRedo).animate().cancel()
      findViewById<ImageView>(R.id.btnNext).animate().cancel()
      SoundPlayer.release()
    }
  }

  private fun buildLogParams(): HashMap<String, Any?> {
    // The same map goes to click events and, through buildLogJson, to the report logs; position is
    // always typeName(9).
    return hashMapOf(
        "exam_id" to readExaminationId(),
        "keshi_id" to readKeshiId(),
        "banke_id" to readBankeId(),
        "keci_id" to readKeciId(),
        "position" to ExamType.typeName(9),
        "enter_from" to readEnterFrom(),
        "is_first_time" to readIsFirstTime()
    )
  }

  private fun buildLogJson(): JSONObject {
    // Converts the map so ExamReportLogger gets the same fields as the click events.
    return JSONObject(buildLogParams())
  }

  private fun readExaminationId(): String = examinationId

  private fun readBankeId(): String = bankeId

  private fun readKeciId(): String = keciId

  private fun readKeshiId(): String = keshiId

  private fun readEnterFrom(): String = enterFrom

  private fun readGoldCoinCount(): Int? = goldCoinCount

  private fun readIsFirstTime(): Int = isFirstTime

  override fun onStop() {
    // super.onStop runs only through superOnStop.
    InteractiveReportActivityPatch.finishAndDispatchPreDraw(this)
  }

  /**
   * Public because onStop does not call super.onStop itself.
   */
  fun superOnStop() {
    super.onStop()
  }
}
