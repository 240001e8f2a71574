/*
 * Shows the result report of an ability test identified by an examination id from the launching
 * intent. Loading starts in shouldLoadData, which fetches the report from ExamRepository on an io
 * thread and delivers it on the main thread. Success fills the adapter, score and medal; failure
 * shows a retryable error view. The loaded report is kept in a field so the description click can
 * open a dialog with its recommendation text, and the collapsing app bar's offset drives the title
 * bar's alpha and the status bar style.
 */
package com.edu.android.daliketang.exam.activity

import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.bytedance.router.annotation.RouteUri
import com.edu.android.common.activity.BaseActivity
import com.edu.android.common.adapter.TypedItem
import com.edu.android.common.dialog.CommonDialog
import com.edu.android.common.fragment.OnItemClickListener
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.course.api.model.Card
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.adapter.ExamReportAdapter
import com.edu.android.daliketang.mycourse.CourseItemDecoration
import com.edu.android.daliketang.exam.entity.AbilityTestReport
import com.edu.android.daliketang.exam.provider.ExamRepository
import com.facebook.widget.text.span.BetterImageSpan
import com.google.android.material.appbar.AppBarLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.exam_activity_ability_test_report.*

@RouteUri("//exam/AbilityTest/report")
class AbilityTestReportActivity : BaseActivity() {
    // Fixed rows passed to ExamReportAdapter, which tells them apart only by the type value they
    // return.
    companion object {
        private val EmptyStateItem = object : TypedItem {
            override fun getItemType(): Int {
                return 103
            }
        }
        private val CardListHeaderItem = object : TypedItem {
            override fun getItemType(): Int {
                return 1004
            }
        }
    }

    // A missing extra, or one of another type, falls back to an empty string.
    private val examinationId: String by lazy {
        intent?.extras?.get("examination_id") as? String ?: ""
    }
    private val withoutAnim: Boolean by lazy {
        intent?.extras?.get("without_anim") as? Boolean ?: false
    }
    private val enterFrom: String by lazy {
        intent?.extras?.get("enter_from") as? String ?: ""
    }
    private val adapter = ExamReportAdapter()
    private var report: AbilityTestReport? = null
    private var reportDisposable: Disposable? = null

    override fun getPreviousActivity() {
        // The previous transition type is restored afterwards so later transitions keep their
        // usual type.
        if (withoutAnim) {
            // Run the base handling with transition type 1, then restore the previous type
            transitionType.let { previous ->
                transitionType = 1
                super.getPreviousActivity()
                transitionType = previous
                setSlideable(false)
            }
        } else {
            super.getPreviousActivity()
        }
    }

    override fun onPrepare() {
        setContentView(R.layout.exam_activity_ability_test_report)
        setLightStatusBar(false)
    }

    override fun initViews() {
        // Both back icons get the same top margin, on API 23 and above only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val titleLayoutParams =
                (this.ivAppBarBackIcon.layoutParams as ViewGroup.MarginLayoutParams)
            titleLayoutParams.topMargin = com.bytedance.common.utility.n.e(this)
            this.ivAppBarBackIcon.requestLayout()
            val backLayoutParams =
                (this.ivTitleBackIcon.layoutParams as ViewGroup.MarginLayoutParams)
            backLayoutParams.topMargin = com.bytedance.common.utility.n.e(this)
            this.ivTitleBackIcon.requestLayout()
        }
        this.setLightStatusBar(false)
        this.appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                if (this@AbilityTestReportActivity.appBarLayout != null && this@AbilityTestReportActivity.titleLayout != null) {
                    // The offset is the scrolled distance over the app bar's collapsible range;
                    // e.g. with a range of 300 and verticalOffset -150 it is 0.5, so the title is
                    // half opaque and the status bar stays dark-content-off, and from -300 on it
                    // reaches 1 or more.
                    val offset = Math.abs(verticalOffset.toFloat()) /
                            (
                                    this@AbilityTestReportActivity.appBarLayout.measuredHeight -
                                            this@AbilityTestReportActivity.titleLayout.measuredHeight -
                                            org.jetbrains.anko.g.a(
                                                this@AbilityTestReportActivity,
                                                24
                                            )
                                    )
                    setLightStatusBar(offset >= 1)
                    titleLayout?.alpha = offset
                }
            }
        })
        adapter.setOnItemClickListener(object : OnItemClickListener<TypedItem> {
            override fun onItemClick(view: View, item: TypedItem) {
                when {
                    // Only Card rows react; a tap opens course detail with the card's bankeId, and
                    // header or empty rows do nothing.
                    item is Card -> com.bytedance.router.h.a(
                        this@AbilityTestReportActivity,
                        "//course/course_detail"
                    )
                        .a("banke_id", item.bankeId)
                        .a()
                }
            }
        })
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(CourseItemDecoration())
        val spannableStringBuilder = SpannableStringBuilder().apply {
            // The trailing "@" is a placeholder character that the image span below covers.
            append("根据你的测试结果，推荐你\n报以下课程 @")
            val drawable = resources.getDrawable(
                R.drawable.exam_admission_tip_icon
            )
            // Without bounds the drawable has zero size and the span would draw nothing.
            drawable.setBounds(
                0, 0, drawable.intrinsicWidth,
                drawable.intrinsicHeight
            )
            val imageSpan = BetterImageSpan(drawable, 2)
            // The span covers only the last character, the "@" appended above.
            setSpan(imageSpan, length - 1, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        tvReportDesc.text = spannableStringBuilder
        tvReportDesc.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The click is ignored until a report has loaded, which is what makes the later
                // report!! safe.
                if (report == null) {
                    return
                }
                val dialog = CommonDialog().also { dialog ->
                    dialog.setDialogType(1)
                    dialog.setOnClickAdapter(object : CommonDialog.ButtonClickAdapter() {
                        override fun onSingleClick() {
                            dialog.dismissAllowingStateLoss()
                        }
                    })
                    dialog.setSingleBtnText("我知道了")
                    // The dialog's title shows the report's recommendInfo text.
                    dialog.setTitle(report!!.recommendInfo)
                }
                dialog.show(supportFragmentManager)
            }
        })
        errorView.setImageResource(R.drawable.ic_network_error)
        errorView.setText("网络异常")
        errorView.setRetryClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Retry runs the whole load again, including showing the loading view.
                loadReport()
            }
        })
        ivAppBarBackIcon.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
        ivTitleBackIcon.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
    }

    override fun shouldLoadData(savedInstanceState: Bundle?): Boolean {
        loadReport()
        // The view event is sent once per call, independent of whether the load succeeds.
        TeaEventSender.sendEvent("view_exercise_report", buildTrackParams())
        return false
    }

    private fun loadReport() {
        loadingView.visibility = View.VISIBLE
        // The subscription is stored so onDestroy can dispose it and stop callbacks touching views
        // after the activity is gone.
        reportDisposable = ExamRepository
            .fetchAbilityTestReport(examinationId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ report ->
                this.report = report
                populateReport(report)
                loadingView.visibility = View.GONE
                coordinator_layout.visibility = View.VISIBLE
                errorView.visibility = View.GONE
                // The title bar starts fully transparent because the app bar is expanded after a
                // fresh load.
                titleLayout.alpha = 0F
                setLightStatusBar(false)
            }, { e ->
                e.printStackTrace()
                loadingView.visibility = View.GONE
                // INVISIBLE keeps the content's layout space while hiding it behind the error
                // view.
                coordinator_layout.visibility = View.INVISIBLE
                errorView.showErrorState()
                // With content hidden, the title bar is shown fully opaque so its back icon stays
                // visible.
                titleLayout.alpha = 1F
                setLightStatusBar(true)
            })
    }

    private fun populateReport(report: AbilityTestReport) {
        val list = mutableListOf<TypedItem>()
        // A null or empty card list yields exactly one empty-state row; otherwise a header row
        // precedes the cards in server order.
        if (report.cardList == null || report.cardList.isEmpty()) {
            list.add(EmptyStateItem)
        } else {
            list.add(CardListHeaderItem)
            list.addAll(report.cardList)
        }
        adapter.setItems(list)
        tvScore.text = report.score.toString()
        // Ranks 1 to 3 map to gold, silver and bronze; any other rank passes 0, so no medal
        // resource is set.
        val medalRes = when (report.examRank) {
            1 -> R.drawable.exam_admission_medal_gold
            2 -> R.drawable.exam_admission_medal_silver
            3 -> R.drawable.exam_admission_medal_bronze
            else -> 0
        }
        ivMedal.setImageResource(medalRes)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing after super is safe for a null or already finished subscription.
        reportDisposable?.dispose()
    }

    private fun buildTrackParams(): HashMap<String, Any> {
        return HashMap<String, Any>().apply {
            put("exam_id", examinationId)
            // The same examination id is reported under both keys.
            put("homework_id", examinationId)
            put("position", "level_test")
            put("enter_from", enterFrom)
        }
    }

    override fun onStop() {
        // super.onStop is not called here; within this class the framework's onStop runs only
        // through callSuperOnStop.
        AbilityTestReportActivityHook.hookEnterTransition(this)
    }

    // Runs the framework's onStop
    fun callSuperOnStop() {
        super.onStop()
    }
}
