/*
 * Shows the notice page that comes before an ability test, and uses fetched metadata to decide
 * whether the page is needed at all. When data loads, loadMeta fetches AbilityTestMeta on an IO
 * thread and handles it on the main thread. It may close the page, open the report route, enter
 * the exam at once, or fill in the notice text. The start button opens a confirm dialog that leads
 * to enterAbilityTest or to the guide route. enterAbilityTest fetches the paper, logs timing,
 * stores the paper in ExamDataCache and opens the paper route. All subscriptions share one
 * CompositeDisposable, and views are found through a per-activity cache.
 */
package com.edu.android.daliketang.exam.activity

import android.os.Bundle
import android.os.Parcelable
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.bytedance.router.annotation.RouteUri
import com.bytedance.router.h
import com.edu.android.common.activity.BaseActivity
import com.edu.android.common.dialog.CommonDialog
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.entity.AbilityTestMeta
import com.edu.android.daliketang.exam.provider.ExamRepository
import com.edu.android.daliketang.exam.util.ExamReportLogger
import com.edu.android.exam.support.ExamDataCache
import com.edu.android.exam.exception.PaperParseException
import com.edu.android.network.exception.ApiServerException
import com.edu.android.widget.EmptyErrorView
import com.edu.android.widget.LoadingDialog
import com.edu.android.widget.LoadingView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

@RouteUri("//exam/AbilityTest/notice")
class AbilityTestNoticeActivity : BaseActivity() {

    /**
     * Falls back to an empty string when the extra is absent or is not a String, so the repository
     * call always gets a non-null id.
     */
    private val bankeId: String by lazy { intent?.extras?.get("banke_id") as? String ?: "" }
    private val channelId: String by lazy { intent?.extras?.get("channel_id") as? String ?: "" }
    /**
     * Holds both the metadata and the paper subscriptions so that onDestroy can cancel whichever
     * is still running.
     */
    private val disposables = CompositeDisposable()
    /**
     * Stays null until loadMeta succeeds, and is only set when the page actually shows the notice
     * or the report path.
     */
    private var meta: AbilityTestMeta? = null
    private var examFinished = 0

    override fun onPrepare() {
        setContentView(R.layout.exam_activity_ability_test_notice)
    }

    override fun initViews() {
        getView<TextView>(R.id.btnEnterExam).setOnClickListener {
            // Read at click time, so a tap before loading finishes sends the event with empty ids.
            val meta = this@AbilityTestNoticeActivity.meta
            TeaEventSender.sendEvent("click_start_exercise", buildExamParams(meta?.mathExaminationId))
            val dialog = CommonDialog()
            dialog.setOnClickAdapter(object : CommonDialog.ButtonClickAdapter() {
                override fun onLeftClick() {
                    dialog.dismissAllowingStateLoss()
                }
                override fun onRightClick() {
                    dialog.dismissAllowingStateLoss()
                    // Reads meta again when the button is pressed; if metadata never arrived, the
                    // dialog just closes and nothing starts.
                    val returnMeta = this@AbilityTestNoticeActivity.meta ?: return
                    // A non-empty math examination id takes priority; otherwise the English
                    // metadata is handed to the guide route and this page closes.
                    if (returnMeta.mathExaminationId.isNotEmpty()) {
                        enterAbilityTest(returnMeta.mathExaminationId)
                        return
                    }
                    h.a(this@AbilityTestNoticeActivity, "//exam/AbilityTest/guide")
                            .a("english_meta", returnMeta.englishMeta as Parcelable)
                            .a()
                    finish()
                }
            })
            dialog.setTitle("提示")
            dialog.setContent("测试开始后无法暂停，请准备好了再开始测试")
            dialog.setLeftBtnText("取消")
            dialog.setRightBtnText("开始测试")
            dialog.show(supportFragmentManager)
        }
        // The error view is set up once here and then only made visible by the error branch of
        // loadMeta; its retry button reruns the same fetch.
        getView<EmptyErrorView>(R.id.errorView).setImageResource(R.drawable.ic_network_error)
        getView<EmptyErrorView>(R.id.errorView).setText("网络异常")
        getView<EmptyErrorView>(R.id.errorView).setRetryClickListener {
            loadMeta()
        }
    }

    /**
     * Starts the fetch before deferring to the base decision, so metadata is requested whenever
     * the base class asks about loading data.
     */
    override fun shouldLoadData(bundle: Bundle?): Boolean {
        loadMeta()
        return super.shouldLoadData(bundle)
    }

    /**
     * Shows the spinner, then on success takes one of four paths in order: close the page, open
     * the report, enter the test, or render the notice.
     */
    private fun loadMeta() {
        getView<LoadingView>(R.id.loadingView).visibility = View.VISIBLE
        getView<LoadingView>(R.id.loadingView).startLoading()
        val disposable =
                ExamRepository.fetchAbilityTestMeta(bankeId, channelId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ meta ->
                            if (meta.metaType == 0 || meta.metaType == 5) {
                                // Meta types 0 and 5 close the page at once and never reach the
                                // code below that hides the loading view.
                                finish()
                                return@subscribe
                            }
                            this.meta = meta
                            getView<LoadingView>(R.id.loadingView).visibility = View.GONE
                            getView<LoadingView>(R.id.loadingView).stopLoading()
                            getView<EmptyErrorView>(R.id.errorView).visibility = View.GONE
                            if (meta.isExamed) {
                                h.a(this@AbilityTestNoticeActivity, "//exam/AbilityTest/report")
                                        .a("examination_id", meta.examinationId)
                                        .a("without_anim", true)
                                        .a()
                                examFinished = 1
                                finish()
                                return@subscribe
                            }
                            if (meta.examinationId.isNotEmpty()) {
                                TeaEventSender.sendEvent("enter_exercise", buildExamParams(meta.examinationId))
                                enterAbilityTest(meta.examinationId)
                                return@subscribe
                            }
                            TeaEventSender.sendEvent("enter_exercise", buildExamParams(meta.examinationId))
                            getView<Group>(R.id.noticeGroup).visibility = View.VISIBLE
                            getView<TextView>(R.id.tvNoticeTitle).text = meta.examInfo.examinationName
                            // Each notice string becomes its own TextView appended to
                            // noticeContainer; views already in the container are not removed
                            // first.
                            meta.examInfo.noticeList
                                    .forEachIndexed { index, msg ->
                                        TextView(this).apply {
                                            this.text = msg
                                            this.textSize = 14f
                                            this.setTextColor(resources.getColor(R.color.font_color_f1))
                                            val lp = ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT)
                                            // The first notice sits flush against the top and
                                            // every later one gets a gap, so a list of three has
                                            // two gaps.
                                            lp.topMargin = if (index == 0) 0 else org.jetbrains.anko.g.a(context, 16)
                                            this.layoutParams = lp
                                            this.setLineSpacing(org.jetbrains.anko.g.a(context, 10).toFloat(), 1f)
                                            getView<LinearLayout>(R.id.noticeContainer).addView(this)
                                        }
                                    }
                        }, { error ->
                            getView<LoadingView>(R.id.loadingView).visibility = View.GONE
                            // On failure the spinner is replaced by the error view, whose retry
                            // click calls loadMeta again.
                            getView<LoadingView>(R.id.loadingView).stopLoading()
                            getView<EmptyErrorView>(R.id.errorView).showErrorState()
                            getView<EmptyErrorView>(R.id.errorView).visibility = View.VISIBLE
                            error.printStackTrace()
                        })
        // Registering the subscription here lets onDestroy stop callbacks that would otherwise
        // touch views after the activity is gone.
        disposables.add(disposable)
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear() disposes the pending requests but leaves the container usable, unlike dispose().
        disposables.clear()
    }

    /**
     * Covers a modal loading dialog for the whole request; start is used to report how long
     * entering took, in both success and failure.
     */
    private fun enterAbilityTest(examinationId: String) {
        val loadingDialog = LoadingDialog(this)
        loadingDialog.show()
        val start = SystemClock.uptimeMillis()
        val disposable =
                ExamRepository.enterExamination(examinationId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ paper ->
                            loadingDialog.dismiss()
                            // Status 0 marks success; the enter time and the paper's own parse
                            // duration are logged as separate events.
                            ExamReportLogger.sendEnterExam(0, SystemClock.uptimeMillis() - start, buildLogJson())
                            ExamReportLogger.sendPaperParse(0, paper.parseDuration, buildLogJson())
                            // The paper object is not put in the extras;
                            // ExamDataCache.saveExamination returns a key that is passed as
                            // exam_data_id instead.
                            h.a(this, "//exam/exam_paper")
                                    .a("banke_id", bankeId)
                                    .a("exam_data_id", ExamDataCache.saveExamination(paper))
                                    .a("show_answer", false)
                                    .a("is_ability_test", true)
                                    .a("without_anim", true)
                                    .a("enter_from", "")
                                    .a("exam_type", 2)
                                    .a()
                            examFinished = 1
                            finish()
                        }, { error ->
                            loadingDialog.dismiss()
                            error.printStackTrace()
                            // Parse failures are logged with zero duration and stay on this page.
                            // Other errors log the elapsed time, and only ApiServerException
                            // supplies its errNo and leaves the page through onBackPressed.
                            when (error) {
                                is PaperParseException -> ExamReportLogger.sendPaperParse(1, 0L, buildLogJson(), error.message
                                        ?: "", 0)
                                else -> {
                                    ExamReportLogger.sendEnterExam(1, SystemClock.uptimeMillis() - start, buildLogJson(), error.message
                                            ?: "", if (error is ApiServerException) error.errNo else 0)
                                    if (error is ApiServerException) {
                                        onBackPressed()
                                    }
                                }
                            }
                        })
        disposables.add(disposable)
    }

    /**
     * The same id fills both exam_id and homework_id; null becomes an empty string.
     */
    private fun buildExamParams(examinationId: String?) = hashMapOf<String, Any>(
            "exam_id" to (examinationId ?: ""),
            "homework_id" to (examinationId ?: ""),
            "position" to "level_test"
    )

    /**
     * Always reports the math examination id, even when the test was entered through
     * meta.examinationId in loadMeta.
     */
    private fun buildLogJson() = JSONObject().apply {
        put("exam_id", meta?.mathExaminationId ?: "")
        put("position", "level_test")
    }

    private val viewCache by lazy { hashMapOf<Int, View>() }

    /**
     * The unchecked cast trusts the caller's type argument; asking for the wrong view type fails
     * when the result is used as that type.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> getView(id: Int): T {
        // The first lookup for an id goes through findViewById and is stored; later calls return
        // the cached view for that id.
        viewCache[id] ?: findViewById<T>(id).run { viewCache[id] = this }
        return viewCache[id] as T
    }

    /**
     * Does not call super.onStop directly; callSuperOnStop below is this class's only route to it.
     */
    override fun onStop() {
        AbilityTestNoticeActivityHook.hookEnterTransition(this)
    }

    fun callSuperOnStop() {
        super.onStop()
    }
}
