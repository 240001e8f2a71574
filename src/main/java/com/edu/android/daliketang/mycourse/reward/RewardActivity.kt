/*
 * Shows a student's rewards for one class, identified by the "banke_id" extra, and plays a coin
 * animation whenever a reward is fetched. ListManager loads the list into RewardAdapter through
 * RewardListRequest, and the adapter calls back onRewardFetched. That callback maps the reward
 * type to an image and analytics source, then chains the Lottie animation and coin text fades as
 * RxJava Completables. All these subscriptions share one CompositeDisposable, and onDestroy
 * disposes it and cancels running view animations.
 */
package com.edu.android.daliketang.mycourse.reward

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RawRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.router.annotation.RouteUri
import com.bytedance.router.h
import com.edu.android.common.depends.DiActivity
import com.edu.android.common.manager.ListManager
import com.edu.android.common.rxjava.subscribeCompletable
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.common.utils.TextBitmapUtils.createTextBitmap
import com.edu.android.daliketang.mycourse.R
import com.edu.android.daliketang.mycourse.reward.repository.model.BankeRewardFetchResponse
import com.edu.android.utils.anim.fadeIn
import com.edu.android.utils.anim.fadeOut
import com.edu.android.widget.RefreshRecyclerView
import com.edu.android.widget.animateDialog
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * 奖励页面
 */
@RouteUri
class RewardActivity : DiActivity(), RewardFetchListener {
    /**
     * Given to ListManager as its data request in shouldLoadData.
     */
    @Inject
    lateinit var interceptor: RewardListRequest
    /**
     * Gets its listManager and listener (this activity) in shouldLoadData, before the first load
     * starts.
     */
    @Inject
    lateinit var adapter: RewardAdapter
    /**
     * Assigned only in shouldLoadData and released in onDestroy.
     */
    private lateinit var listManager: ListManager
    /**
     * Holds every reward animation subscription so that onDestroy can stop them in one call.
     */
    private val disposables = CompositeDisposable()
    /**
     * Resolved on first access, which is the page-show event in initViews; a missing or non-String
     * extra throws IllegalArgumentException with the message "banke_id".
     */
    private val bankeId: String by lazy {
        requireNotNull(intent?.extras?.get("banke_id") as? String) { "banke_id" }
    }

    override fun onPrepare() {
        setContentView(R.layout.activity_reward)
    }

    override fun onStop() {
        // Hands the stop to RewardPreDrawFix; super.onStop runs only when something calls
        // stopActivity.
        RewardPreDrawFix.fixPreDraw(this)
    }

    // Gives outside helpers access to super.onStop()
    fun stopActivity() {
        super.onStop()
    }

    override fun initViews() {
        // Turns the title bar's right text into a plain gray link with no padding or background.
        titleBar.setTitle("奖励")
        titleBar.setRightTextVisibility(View.VISIBLE)
        titleBar.rightText.text = "获取方法"
        titleBar.rightText.setPadding(0,0,0,0)
        titleBar.rightText.setBackgroundResource(0)
        titleBar.rightText.setTextColor(Color.parseColor("#FF505050"))
        titleBar.rightText.setOnClickListener {
            // Opens the in-app browser route with a fixed guide page and title, then logs that the
            // guide was shown.
            h.a(this, "//browser/webview")
                .a("url", "https://www.edu-app.example/magic/page/ejs/5e0334b154c8b002583c08a9?appType=eduapp")
                .a("title", "获取方法")
                .a()
            TeaEventSender.sendEvent("reward_direction_show", mapOf("enter_from" to "guide"))
        }
        findViewById<RefreshRecyclerView>(R.id.reward_recycler)
            .recyclerView?.addItemDecoration(object : RecyclerView.ItemDecoration() {})
        TeaEventSender.sendEvent("reward_page_show", mapOf("banke_id" to bankeId))
    }

    override fun shouldLoadData(savedInstanceState: Bundle?): Boolean {
        // Built here rather than in initViews so the adapter, request and empty or error states
        // are all wired before loadRefresh starts the first fetch.
        listManager = ListManager.with(this, findViewById<RefreshRecyclerView>(R.id.reward_recycler))
        adapter.listManager = listManager
        adapter.listener = this
        listManager.adapter(adapter)
            .dataRequest(interceptor)
            .emptyImage(R.drawable.ic_empty_course)
            .emptyTip("暂无数据，敬请期待")
            .errorImage(R.drawable.ic_network_error)
            .errorTip("网络异常")
            .loadRefresh()
        return false
    }

    override fun onDestroy() {
        // Cancels the ViewPropertyAnimator of each view used by the reward animation.
        findViewById<ConstraintLayout>(R.id.rewardAnimLayout)?.animate()?.cancel()
        findViewById<TextView>(R.id.rewardGoldCount)?.animate()?.cancel()
        findViewById<TextView>(R.id.rewardAnimDesc)?.animate()?.cancel()
        findViewById<RelativeLayout>(R.id.content_layout)?.animate()?.cancel()
        findViewById<LottieAnimationView>(R.id.rewardAnimView)?.animate()?.cancel()
        // Disposed before super.onDestroy, so no Completable callback touches views of a destroyed
        // activity.
        disposables.dispose()
        super.onDestroy()
        listManager.release()
    }

    override fun onRewardFetched(data: BankeRewardFetchResponse) {
        // Rewards can arrive after the activity is destroyed; the views would no longer be usable
        // then.
        if (isDestroyed) return
        // Zero or negative coins produce neither the analytics event nor the animation.
        if (data.coin_count <= 0) {
            return
        }

        // Maps the reward type to the animation type used below
        val rewardTypeValue = when(data.rewardDetail.rewardType) {
            // Server types 0, 1 and 3 all become 3, which plays the sign-in image and sends
            // "sign_in".
            0, 1, 3 -> {
                3
            }
            // Type 5 becomes 2, giving the task_finish_practice image and the "homework_milestone"
            // source.
            5 -> {
                2
            }
            6 -> {
                4
            }
            else -> 0
        }
        val eventValueSource: String? = when (rewardTypeValue) {
            0 -> {
                "finish_class"
            }
            3 -> {
                "sign_in"
            }
            2 -> {
                "homework_milestone"
            }
            4 -> {
                "preview"
            }
            else -> null
        }
        TeaEventSender.sendEvent("get_gold_success", mapOf("gold_source" to eventValueSource))
        playRewardAnim(data.coin_count, data.rewardContent, rewardTypeValue)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnTerminate(Action {
                // Hides the overlay again whether the animation completed or failed.
                findViewById<ConstraintLayout>(R.id.rewardAnimLayout).visibility = View.INVISIBLE
            }).subscribeCompletable(disposables)
    }

    /**
     * Both branches run at once through mergeWith; the result completes only after the Lottie
     * animation ends and the coin sequence finishes.
     */
    private fun playRewardAnim(coinCount: Int, content: String?, rewardType: Int): Completable {
        val imageResId = when (rewardType) {
            0 -> R.drawable.task_finish_class
            1 -> R.drawable.task_finish_homework
            2 -> R.drawable.task_finish_practice
            3 -> R.drawable.task_signin_reward
            4 -> R.drawable.task_finish_preview
            else -> 0
        }

        return playRewardLottieView(R.raw.teach_task_reward, "examrewardimg", imageResId)
            .mergeWith(playGoldCountAnim(coinCount, content))
            .observeOn(AndroidSchedulers.mainThread())
            .doOnTerminate(Action {
                findViewById<ConstraintLayout>(R.id.rewardAnimLayout).visibility = View.INVISIBLE
            })
            .doOnSubscribe {
                // The overlay becomes visible at subscription, before either inner animation
                // starts.
                findViewById<ConstraintLayout>(R.id.rewardAnimLayout).visibility = View.VISIBLE
            }
    }

    private fun playRewardLottieView(@RawRes animId: Int, folder: String?, imageResId: Int): Completable {
        // The image folder is changed only for a non-empty name; the animation itself is set right
        // away, at call time rather than at subscription.
        if (!TextUtils.isEmpty(folder)) {
            findViewById<LottieAnimationView>(R.id.rewardAnimView)
                .imageAssetsFolder = folder
        }
        findViewById<LottieAnimationView>(R.id.rewardAnimView)
            .setAnimation(animId)
        return Completable.create { emitter ->
            findViewById<LottieAnimationView>(R.id.rewardAnimView).removeAllAnimatorListeners()
            findViewById<LottieAnimationView>(R.id.rewardAnimView)
                .addAnimatorListener(object: AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator?) {
                        super.onAnimationStart(animation)
                        // Swaps the "image_0" asset for a bitmap made from the chosen drawable
                        // with empty text, once playback begins.
                        findViewById<LottieAnimationView>(R.id.rewardAnimView).updateBitmap("image_0",
                            createTextBitmap(applicationContext, imageResId, "", 0f)
                            )
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        emitter.onComplete()
                    }
                    // A cancel, for example from onDestroy, also completes the stream, so
                    // doOnTerminate still hides the overlay.
                    override fun onAnimationCancel(animation: Animator?) {
                        super.onAnimationCancel(animation)
                        emitter.onComplete()
                    }
                })
            findViewById<LottieAnimationView>(R.id.rewardAnimView).playAnimation()
        }
    }

    private fun playGoldCountAnim(coinCount: Int, info: String?): Completable {
        // The color and description are set at call time; with null or empty info the description
        // is gone for this play.
        findViewById<TextView>(R.id.rewardGoldCount).setTextColor(ResourcesCompat.getColor(resources, R.color.color_ff7800, null))
        if (info.isNullOrEmpty()) {
            findViewById<TextView>(R.id.rewardAnimDesc).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.rewardAnimDesc).visibility = View.VISIBLE
            findViewById<TextView>(R.id.rewardAnimDesc).text = info
        }

        // The five sources run in parallel: an immediate pop-in, three 180 ms fade-ins and a 3200
        // ms wait followed by the 150 ms fade-outs. Completion therefore comes at least 3200 ms
        // after subscription.
        return Completable.mergeArray(
            Completable.create {
                animateDialog(findViewById<RelativeLayout>(R.id.content_layout), null)
                animateDialog(findViewById<LottieAnimationView>(R.id.rewardAnimView), null)
                it.onComplete()
            },
            findViewById<TextView>(R.id.rewardGoldCount).fadeIn(180),
            findViewById<ConstraintLayout>(R.id.rewardAnimLayout).fadeIn(180),
            findViewById<TextView>(R.id.rewardAnimDesc).fadeIn(180),
            Completable.timer(3200, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .andThen(fadeOutRewardViews())
        )
            .doOnSubscribe {
                // The coin count is written at subscription, so the text is ready before the
                // fade-in shows it.
                findViewById<TextView>(R.id.rewardGoldCount).text =
                        getString(R.string.reward_gold_count, coinCount)
            }
            .doOnComplete(Action {
                // Resets the four views to transparent so the next reward starts its fade-in from
                // zero.
                findViewById<TextView>(R.id.rewardGoldCount).alpha = 0f
                findViewById<ConstraintLayout>(R.id.rewardAnimLayout).alpha = 0f
                findViewById<RelativeLayout>(R.id.content_layout).alpha = 0f
                findViewById<TextView>(R.id.rewardAnimDesc).alpha = 0f
            })
    }

    /**
     * The Lottie view is not in this list; it is hidden only when the whole overlay is made
     * invisible.
     */
    private fun fadeOutRewardViews() = Completable.mergeArray(
        findViewById<TextView>(R.id.rewardGoldCount).fadeOut(150),
        findViewById<RelativeLayout>(R.id.content_layout).fadeOut(150),
        findViewById<ConstraintLayout>(R.id.rewardAnimLayout).fadeOut(150),
        findViewById<TextView>(R.id.rewardAnimDesc).fadeOut(150)
    )


}
