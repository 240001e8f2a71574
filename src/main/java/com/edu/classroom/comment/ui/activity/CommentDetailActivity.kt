/*
 * Shows a comment panel that slides up over a fading background and hosts one of two comment
 * fragments, picked by the evaluation type in the launch extras. onPrepare picks and attaches the
 * fragment. initViews sets up one shared animator that drives both the slide-in and the slide-out.
 * shouldLoadData builds the analytics parameters that finish later reads again. Every close path
 * plays the animator in reverse and calls finish after a fixed delay.
 */
package com.edu.classroom.comment.ui.activity

import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.bytedance.router.annotation.RouteUri
import com.edu.android.base.comment.analytics.CommentAnalytics
import com.edu.android.base.comment.provider.UserEvaluationRecordResponse
import com.edu.android.common.activity.BaseActivity
import com.edu.android.daliketang.R
import com.edu.android.utils.external.ScreenUtils
import com.edu.android.widget.ElasticInterpolator
import com.edu.classroom.comment.ui.fragment.ComplexCommentDetailFragment
import com.edu.classroom.comment.ui.fragment.SimpleCommentDetailFragment
import org.jetbrains.anko.g

/**
 * 评价弹窗
 */
@RouteUri("//pages/comment")
class CommentDetailActivity : BaseActivity() {

    /**
     * 课次id
     */
    private val keciId: String by lazy {
        // Each id is read lazily on first access, and it throws if the extra is absent or is not a
        // String.
        intent?.extras?.get("keci_id") as? String ?: throw IllegalArgumentException("keci_id is null")
    }

    /**
     * 班课id
     */
    private val bankeId: String by lazy {
        intent?.extras?.get("banke_id") as? String ?: throw IllegalArgumentException("banke_id is null")
    }

    /**
     * 课时id
     */
    private val keshiId: String by lazy {
        intent?.extras?.get("keshi_id") as? String ?: throw IllegalArgumentException("keshi_id is null")
    }

    /**
     * room id
     */
    private val roomId: String by lazy {
        intent?.extras?.get("room_id") as? String ?: throw IllegalArgumentException("room_id is null")
    }

    /**
     * 评价信息
     */
    private val commentInfo: UserEvaluationRecordResponse by lazy {
        intent?.extras?.get("comment_info") as? UserEvaluationRecordResponse ?: throw IllegalArgumentException("comment_info is null")
    }

    /**
     * 课程评论时间阶段，1 上课时，其他 下课后
     */
    private val commentTimeStage: Int by lazy {
        // A missing extra falls back to 1, which shouldLoadData reports as the "inclass" scene.
        intent?.extras?.get("comment_time_stage") as? Int ?: 1
    }

    /**
     * Assigned only in shouldLoadData, and finish reads it, so calling finish before
     * shouldLoadData throws UninitializedPropertyAccessException.
     */
    private lateinit var commonParams: Map<String, Any>

    override fun getPreviousActivity() {
        transitionType = 1
        super.getPreviousActivity()
    }

    override fun onPrepare() {
        setSlideable(false)
        setContentView(R.layout.comment_detail_activity)
        // Evaluation type 3 gets the simple fragment, and any other value gets the complex one.
        val fragment: Fragment = if (commentInfo.evaluationConfig.evaluationType == 3) {
            // 极简评价
            SimpleCommentDetailFragment()
        } else {
            ComplexCommentDetailFragment()
        }
        // Copies every launch extra, so the fragment can read the same keys as this activity.
        fragment.arguments = Bundle(intent.extras)
        supportFragmentManager.beginTransaction()
                .replace(R.id.comment_fragment_container, fragment, "comment_detail_fragment")
                .commitAllowingStateLoss()
    }

    override fun initViews() {
        val contentView = findCachedView(R.id.commentPannel) as ConstraintLayout
        // Pushes the panel down before its first frame, so it does not flash at rest before the
        // animation starts.
        contentView.translationY = ScreenUtils.getScreenHeight().toFloat() - g.a(this, 116)
        // At progress p the background alpha is p and the panel offset is height*(1-p); for
        // example, p=0.5 on an 800px panel gives alpha 0.5 and a 400px offset.
        animatorLazy.addUpdateListener { animation ->
            val progress = animation.animatedValue as Float
            findCachedView(R.id.bgView)!!.alpha = progress
            (findCachedView(R.id.commentPannel) as ConstraintLayout).translationY = (findCachedView(R.id.commentPannel) as ConstraintLayout).height * (1 - progress)
        }
        (findCachedView(R.id.commentPannel) as ConstraintLayout).post {
            animator.start()
        }
        (findCachedView(R.id.commentPannel) as ConstraintLayout).setOnTouchListener(TouchBlocker)
        findCachedView(R.id.bgView)!!.setOnClickListener {
            animator.reverse()
            // The 420ms delay is slightly longer than the 407ms animator duration, so the reverse
            // slide finishes before the activity ends.
            Handler().postDelayed({
                finish()
            }, 420)
        }
        (findCachedView(R.id.btnClose) as ImageView).setOnClickListener {
            animator.reverse()
            Handler().postDelayed({
                finish()
            }, 420)
        }
    }

    /**
     * 消费面板上的所有触摸事件
     */
    object TouchBlocker : View.OnTouchListener {
        /**
         * Always reports the event as consumed.
         */
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            return true
        }
    }

    override fun shouldLoadData(bundle: Bundle?): Boolean {
        // Built here rather than at construction because the lazy extras need the intent, and
        // finish reuses these values for its close event.
        commonParams = mapOf(
            "banke_id" to bankeId,
            "keci_id" to keciId,
            "keshi_id" to keshiId,
            "comment_type" to "5",
            "scene" to if (commentTimeStage == 1) "inclass" else "afterclass",
            "enter_from" to "keci"
        )
        // Passes the number of evaluation dimensions along with the shared parameters.
        CommentAnalytics.reportCommentWindowShow(commonParams, commentInfo.evaluationConfig.dimensionList.size, true, true)
        return super.shouldLoadData(bundle)
    }

    override fun onBackPressed() {
        animator.reverse()
        Handler().postDelayed({
            finish()
        }, 420)
    }

    override fun finish() {
        CommentAnalytics.reportCloseCommentWindows(commonParams, commentInfo.evaluationConfig.dimensionList.size, true)
        super.finish()
    }

    /**
     * Lazy and shared, so the update listener, start and reverse all act on the same animator
     * instance.
     */
    private val animatorLazy by lazy {
        ValueAnimator.ofFloat(0f, 1f).apply {
            interpolator = ElasticInterpolator(4f)
            duration = 407
        }
    }

    private val animator: ValueAnimator
        get() = animatorLazy

    private var viewCache: HashMap<Int, View>? = null

    fun findCachedView(id: Int): View? {
        if (null == viewCache) {
            viewCache = HashMap()
        }
        // A lookup that returned null is stored as null, so it is looked up again on the next
        // call.
        var view = viewCache!![id]

        if (null == view) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    override fun onStop() {
        // super.onStop runs only through callSuperOnStop, which CommentDetailTransitionFix is
        // handed this activity to reach.
        CommentDetailTransitionFix.fixEnterTransition(this)
    }

    fun callSuperOnStop() {
        super.onStop()
    }
}
