/*
 * Shows a delivery evaluation screen: it loads state through an activity-scoped
 * ExpressCommentViewModel, rebuilds a container of product card, divider and star-rating views
 * from that state, and submits the ratings. initData registers LiveData observers and a
 * resultSubject subscription, then calls model.submit(). The submitting, failed and success flags
 * drive the loading overlay, the error view and updateUI. updateUI branches on the commented flag
 * and fills express_container. The submit click reads the ratings back out of that same container,
 * so its child order and view types form the link between rendering and submission.
 */
package com.edu.android.daliketang.mine.activity

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer

import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.ToastUtils
import com.edu.android.base.comment.bean.UserEvaluationDimension
import com.edu.android.common.activity.BaseFragment
import com.edu.android.common.dialog.CommonDialog
import com.edu.android.common.module.ModuleLocator
import com.edu.android.common.module.depend.OrderDepend
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.common.widget.CommonTitleBar
import com.edu.android.daliketang.mine.R
import com.edu.android.daliketang.mine.uiview.EvaluationItemView
import com.edu.android.daliketang.mine.uiview.ExpressProductCardView
import com.edu.android.daliketang.mine.viewmdoel.ExpressCommentViewModel
import com.edu.android.daliketang.pay.card.CardSelection
import com.edu.android.utils.ClickIntervalChecker
import com.edu.android.utils.ResourceUtils
import com.edu.android.widget.ErrorView
import com.edu.android.widget.LoadingView

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class ExpressCommentFragment : BaseFragment() {

    /**
     * Holds the resultSubject subscription made in initData, so onDestroy can release it with one
     * dispose call.
     */
    private val disposable = CompositeDisposable()
    /**
     * activityViewModels scopes the model to the host activity, so any fragment there using the
     * same delegate shares this instance, its ids and its LiveData.
     */
    private val model: ExpressCommentViewModel by activityViewModels()
    /**
     * Used as the onError handler of the resultSubject subscription; an error is only logged, with
     * no toast and no UI change.
     */
    private val errorConsumer = Consumer<Throwable> { it: Throwable -> logError(it) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with a null root, so the XML root's layout_ attributes are not resolved against
        // the container; the fragment manager attaches the view afterwards.
        return inflater.inflate(R.layout.mine_express_comment_layout, null, false)
    }

    /**
     * Looks up views through view and requireView, so it has to run after onCreateView has
     * returned a view, or requireView throws.
     */
    override fun initView() {
        view?.findViewById<CommonTitleBar>(R.id.title_bar)?.run {
            adjustForStatusBar()
            setTitle(resources.getString(R.string.mine_express_comment))

            rightText.text = resources.getString(R.string.mine_express_comment_submit)
            rightText.setTextColor(resources.getColor(R.color.font_color_f5))
            rightText.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            rightText.visibility = View.VISIBLE
            rightText.background = null
            rightText.textSize = 16f
            background = null
            setRightViewEnable(true)
            rightText.isEnabled = true
            // The handler is throttled, hides the keyboard, then walks express_container and
            // collects one UserEvaluationDimension per EvaluationItemView; the type check skips
            // the product card and the divider lines.
            rightText.setOnClickListener {
                if (!ClickIntervalChecker.isIntervalElapsed()) {
                    return@setOnClickListener
                }
                hideSoftInput()
                val data = mutableListOf<UserEvaluationDimension>()
                for (index in 0 until requireView().findViewById<LinearLayout>(R.id.express_container).childCount) {
                    val view = requireView().findViewById<LinearLayout>(R.id.express_container).getChildAt(index)
                    if (view is EvaluationItemView) {
                        if (view.hasStarRating()) {
                            data.add(view.getEvaluationData()!!)
                        } else {
                            ToastUtils.show(activity, "您还有满意度没有评分哦～")
                            return@setOnClickListener
                        }
                    }
                }
                // The try guards only the analytics event; if it throws, the trace is printed and
                // submission still goes on to submitDimensions.
                try {
                    // 按维度名称区分物流评分与礼盒评分
                    var expScore = 0
                    // Example: a logistics-named dimension graded 4 and a gift-box-named one
                    // graded 5 give expScore 4 and giftScore 5. Names that match neither word
                    // leave the score at 0, and when two names match the same word, the later one
                    // in container order wins.
                    var giftScore = 0
                    data.forEach {
                        if (it.dimensionName.contains("物流", false)) {
                            expScore = it.userGrade
                        } else if (it.dimensionName.contains("礼盒", false)) {
                            giftScore = it.userGrade
                        }
                    }
                    TeaEventSender.sendEvent("submit_delivery_comment_click",
                        mapOf(
                            "banke_id" to model.courseId,
                            "sub_order_id" to model.commentId,
                            "express_score" to expScore,
                            "gift_score" to giftScore,
                            "launch_source" to model.userId
                        ))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The list is in container order, which follows config.dimensionList because
                // updateUI adds the items in that order.
                model.submitDimensions(data)
            }

            setBackClickListener {
                activity?.onBackPressed()
            }
        }

        // Retry is throttled like submit and reruns model.submit(), the same call initData makes
        // on first load.
        requireView().findViewById<ErrorView>(R.id.error_view).retryTV.setOnClickListener {
            if (!ClickIntervalChecker.isIntervalElapsed()) {
                return@setOnClickListener
            }
            model.submit()
        }
    }

    /**
     * Uses the decor view's window token. When the fragment is detached, activity is null and the
     * safe calls skip hiding the keyboard.
     */
    private fun hideSoftInput() {
        (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(activity?.window?.decorView?.windowToken, 0)
    }

    /**
     * Returns true when every EvaluationItemView in the container has a rating, and also when the
     * container holds none. The check is the same as in the submit handler, minus collecting data.
     */
    private fun isAllEvaluated(): Boolean {
        for (index in 0 until requireView().findViewById<LinearLayout>(R.id.express_container).childCount) {
            val view = requireView().findViewById<LinearLayout>(R.id.express_container).getChildAt(index)
            if (view is EvaluationItemView) {
                if (!view.hasStarRating()) {
                    return false
                }
            }
        }
        return true
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The background and spinner views both follow the submitting flag, so they always show or
        // hide together.
        model.submitting.observe(this, Observer {
            requireView().findViewById<View>(R.id.loadingBgView).visibility = if (it) View.VISIBLE else View.GONE
            requireView().findViewById<LoadingView>(R.id.loadingView).visibility = if (it) View.VISIBLE else View.GONE
        })
        model.success.observe(this, Observer {
            // Only true triggers a rebuild; false leaves whatever the container currently shows.
            if (it) updateUI()
        })
        model.failed.observe(this, Observer {
            // Error and content swap: true shows only the error view, while false hides it and
            // shows both the tip and the container.
            requireView().findViewById<ErrorView>(R.id.error_view).visibility = if (it) View.VISIBLE else View.GONE
            requireView().findViewById<TextView>(R.id.tip_tv).visibility = if (!it) View.VISIBLE else View.GONE
            requireView().findViewById<LinearLayout>(R.id.express_container).visibility = if (it) View.GONE else View.VISIBLE
        })
        // On true, the order module is notified if one is registered, then fragment_container is
        // replaced by the success fragment. The tag lookup keeps a second emission from adding it
        // twice, and commitAllowingStateLoss lets the commit happen even after state has been
        // saved.
        disposable.add(model.resultSubject.subscribe({
            if (it) {
                ModuleLocator.getInstance(OrderDepend::class.java)?.onOrderChange()
                var f = activity?.supportFragmentManager?.findFragmentByTag("express_comment_success_fragment")
                if (f == null) {
                    f = ExpressCommentSuccessFragment()
                    activity?.supportFragmentManager?.beginTransaction()?.replace(R.id.fragment_container, f, "express_comment_success_fragment")?.commitAllowingStateLoss()
                }
            } else {
                ToastUtils.show(activity, "提交失败，请重试")
            }
        }, errorConsumer))
        // Runs only after every observer and the subscription are registered, so the fragment is
        // already listening for the outcome.
        model.submit()
        Logger.d("express_comment", "=====>>>>" + model.commentId + "-->" + model.lessonId + "==>" + model.courseId)
    }

    /**
     * Each call clears express_container and rebuilds it from the model. A null commented value
     * falls through both branches and leaves the views untouched.
     */
    private fun updateUI() {
        // Already-commented branch: the submit text and the tip are hidden, and the product card
        // and its divider are added only when a card is present.
        if (model.commented.value == true) {
            requireView().findViewById<CommonTitleBar>(R.id.title_bar).setRightTextVisibility(View.GONE)
            requireView().findViewById<TextView>(R.id.tip_tv).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.express_container).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.express_container).removeAllViews()

            if (model.card.value != null) {
                val product = ExpressProductCardView(activity)
                product.bind(CardSelection(model.card.value, false))
                requireView().findViewById<LinearLayout>(R.id.express_container).addView(product)
                val line = View(activity)
                // This makes a full-width, 1px-high divider inset 16dp on each side.
                line.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1).apply {
                    leftMargin = ResourceUtils.dpToPx(16f)
                    rightMargin = ResourceUtils.dpToPx(16f)
                }
                line.setBackgroundResource(R.color.line_color_l0)
                requireView().findViewById<LinearLayout>(R.id.express_container).addView(line)
            }

            val config = model.config.value
            val record = model.record.value
            if (config != null) {
                val maxGrade = config.maxGrade
                config.dimensionList?.forEachIndexed { index, dimensionConfig ->
                    val view = EvaluationItemView(activity)
                    // Matches the saved user grade to each configured dimension by dimensionId;
                    // with no match userDimension is null and the item is bound without a saved
                    // grade.
                    val userDimension = record?.userDimensions?.firstOrNull {
                        TextUtils.equals(it.dimensionId, dimensionConfig.dimensionId)
                    }
                    view.bindEvaluation(dimensionConfig, maxGrade, userDimension)
                    requireView().findViewById<LinearLayout>(R.id.express_container).addView(view)

                    // Dividers go only between items: with three dimensions, lines follow indices
                    // 0 and 1 but not 2.
                    if (index != config.dimensionList!!.size - 1) {
                        val line = View(activity)
                        // A width of -1 equals MATCH_PARENT, so this divider matches the one
                        // above.
                        line.layoutParams = LinearLayout.LayoutParams(-1, 1).apply {
                            leftMargin = ResourceUtils.dpToPx(16f)
                            rightMargin = ResourceUtils.dpToPx(16f)
                        }
                        line.setBackgroundResource(R.color.line_color_l0)
                        requireView().findViewById<LinearLayout>(R.id.express_container).addView(line)
                    }
                }
            }
        } else if (model.commented.value == false) {
            // Tip text is replaced and shown only when content is non-empty; otherwise the tip
            // keeps its previous text and visibility.
            if (!model.content.isNullOrEmpty()) {
                requireView().findViewById<TextView>(R.id.tip_tv).text = model.content
                requireView().findViewById<TextView>(R.id.tip_tv).visibility = View.VISIBLE
            }
            requireView().findViewById<LinearLayout>(R.id.express_container).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.express_container).removeAllViews()

            // Here the product card is added even when no card exists, in which case it stays
            // unbound, and the divider after it is always added.
            val product = ExpressProductCardView(activity)
            if (model.card.value != null) {
                product.bind(CardSelection(model.card.value, false))
            }
            requireView().findViewById<LinearLayout>(R.id.express_container).addView(product)
            val line = View(activity)
            line.layoutParams = LinearLayout.LayoutParams(-1, 1).apply {
                leftMargin = ResourceUtils.dpToPx(16f)
                rightMargin = ResourceUtils.dpToPx(16f)
            }
            line.setBackgroundResource(R.color.line_color_l0)
            requireView().findViewById<LinearLayout>(R.id.express_container).addView(line)


            val config = model.config.value
            if (config != null) {
                val maxGrade = config.maxGrade
                config.dimensionList?.forEachIndexed { index, it ->
                    val view = EvaluationItemView(activity)
                    // Bound from config alone, without a saved record, so a fresh form starts with
                    // no grades filled in.
                    view.bind(it, maxGrade)
                    requireView().findViewById<LinearLayout>(R.id.express_container).addView(view)

                    if (index != config.dimensionList!!.size - 1) {
                        val line = View(activity)
                        line.layoutParams = LinearLayout.LayoutParams(-1, 1).apply {
                            leftMargin = ResourceUtils.dpToPx(16f)
                            rightMargin = ResourceUtils.dpToPx(16f)
                        }
                        line.setBackgroundResource(R.color.line_color_l0)
                        requireView().findViewById<LinearLayout>(R.id.express_container).addView(line)
                    }
                }
            }
        }
    }

    /**
     * Consumes the back press by returning true only while commented is false, and shows a confirm
     * dialog instead. A true or null value returns false so default back handling runs.
     */
    override fun onFragmentBackPressed(): Boolean {
        if (model.commented.value == false) {
            val c = CommonDialog()
            c.isCancelable = true
            c.setTitle("退出评价")
            c.setContent("还差一点评价就完成了，确认\n要离开吗？")
            c.setLeftBtnText("残忍离开")
            c.setRightBtnText("继续评价")
            c.setOnClickAdapter(object : CommonDialog.ButtonClickAdapter() {
                // Leaving logs the event, dismisses with state loss allowed, and finishes the
                // whole activity rather than popping the fragment.
                override fun onLeftClick() {
                    try {
                        TeaEventSender.sendEvent("delivery_comment_quit_click",
                            mapOf(
                                "button_text" to "残忍离开",
                                "banke_id" to model.courseId,
                                "sub_order_id" to model.commentId,
                                "launch_source" to model.userId
                            ))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    c.dismissAllowingStateLoss()
                    activity?.finish()
                }

                // Staying dismisses the dialog first and then logs, leaving the form as it was.
                override fun onRightClick() {
                    c.dismiss()
                    try {
                        TeaEventSender.sendEvent("delivery_comment_quit_click",
                            mapOf(
                                "button_text" to "继续评价",
                                "banke_id" to model.courseId,
                                "sub_order_id" to model.commentId,
                                "launch_source" to model.userId
                            ))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
            c.show(activity?.supportFragmentManager)
            return true
        }
        return false
    }

    /**
     * Disposing ends the resultSubject subscription; the LiveData observers are bound to this
     * fragment's lifecycle through observe(this, ...).
     */
    override fun onDestroy() {
        super.onDestroy()
        disposable.dispose()
    }

    /**
     * Only writes to the log, under the same express_comment tag as the debug line in initData.
     */
    private fun logError(t: Throwable) {
        Logger.e("express_comment", "submitSuccessSubject error $t")
    }
}
