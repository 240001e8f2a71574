/*
 * Shows each reward of one banke as a list row with avatar, teacher name, reward name, progress
 * bar and a fetch button, and sends the reward request when the button is tapped. The button's
 * selected state holds the item's canFetch flag and decides what a tap does. An unselected tap
 * opens a guide page and logs an event. A selected tap shows a progress dialog and calls the
 * repository. A successful fetch goes to the optional listener and then reloads the optional
 * listManager.
 */
package com.edu.android.daliketang.mycourse.reward

import android.view.View
import android.widget.TextView
import com.bytedance.common.utility.ToastUtils
import com.bytedance.router.Router
import com.edu.android.common.manager.ListManager
import com.edu.android.common.manager.adapter.BaseAdapter
import com.edu.android.common.manager.adapter.BaseViewHolder
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.mycourse.R
import com.edu.android.daliketang.mycourse.reward.repository.BankeRewardFetchRepository
import com.edu.android.daliketang.mycourse.reward.repository.model.BankeRewardDetail
import com.edu.android.daliketang.mycourse.reward.repository.model.BankeRewardFetchResponse
import com.edu.android.daliketang.mycourse.reward.view.FetchProgressBar
import com.edu.android.network.exception.ApiServerException
import com.edu.android.network.provider.ResultCallback
import com.facebook.drawee.view.SimpleDraweeView
import javax.inject.Inject
import javax.inject.Named

class RewardAdapter @Inject constructor(
        @Named private val bankeId: String,
        private val repository: BankeRewardFetchRepository
) : BaseAdapter<Any, RewardAdapter.RewardViewHolder>(R.layout.item_reward_adapter) {

    /**
     * Assigned by the caller after construction; while null, a successful fetch does not refresh
     * the list.
     */
    var listManager: ListManager? = null
    /**
     * Receives each non-null fetch response; while null, fetch results are not passed on.
     */
    var listener: RewardFetchListener? = null

    /**
     * The data must be a BankeRewardDetail, otherwise the cast throws.
     */
    override fun bindData(holder: RewardViewHolder, data: Any?) {
        data as BankeRewardDetail
        bindRewardItem(holder, data)
    }

    /**
     * Holders are recycled, so every branch sets visibility and the click listener is replaced on
     * each bind; a tap always acts on the item last bound to this holder.
     */
    fun bindRewardItem(helper: RewardViewHolder, item: BankeRewardDetail) {
        // An empty avatarUrl hides the avatar with GONE, so the row keeps no blank space for it.
        if (item.avatarUrl.isNotEmpty()) {
            helper.avatar.visibility = View.VISIBLE
            helper.avatar.setImageURI(item.avatarUrl)
        } else {
            helper.avatar.visibility = View.GONE
        }
        helper.teacherName.text = item.teacherName
        helper.rewardName.text = item.rewardName
        // onClick reads this selected state back instead of item.canFetch, so both stay in step
        // only through this bind.
        helper.fetchButton.isSelected = item.canFetch
        helper.fetchProgress.setData(item)
        helper.fetchButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (!helper.fetchButton.isSelected) {
                    showRewardGuide()
                    return
                }

                showProgressDialog()
                // The bankeId comes from the constructor and the rewardType from the item captured
                // at bind time.
                repository.requestReward(bankeId, item.rewardType, object : ResultCallback<BankeRewardFetchResponse> {
                    override fun onSuccess(response: BankeRewardFetchResponse?) {
                        dismissProgressDialog()
                        if (response != null) {
                            listener?.onRewardFetched(response)
                        }
                        // The list reloads even when the response is null, so the rows are fetched
                        // again after any successful call.
                        listManager?.load()
                    }

                    override fun onError(e: Throwable?) {
                        dismissProgressDialog()
                        // The dialog is closed in every error case, but a toast appears only for
                        // non-null errors that are not ApiServerException, using the error's
                        // message.
                        if (e != null && e !is ApiServerException) {
                            ToastUtils.showToast(mContext, e.message)
                        }
                    }
                })
            }
        })


    }

    // Opens the page explaining how to earn rewards and reports that it was shown
    private fun showRewardGuide() {
        Router.buildRoute(mContext, "//browser/webview")
                .withParam("url", "https://www.edu-app.example/magic/page/ejs/5e0334b154c8b002583c08a9?appType=eduapp")
                .withParam("title", "获取方法")
                .open()
        val params = mapOf(
                Pair("enter_from", "box")
        )
        // The event is sent after the route is opened, each time the guide is shown.
        TeaEventSender.sendEvent("reward_direction_show", params)
    }

    /**
     * Looks up all row views once when the holder is created, so binding does no view lookups.
     */
    class RewardViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val avatar: SimpleDraweeView = itemView.findViewById(R.id.avatar_url)
        val teacherName: TextView = itemView.findViewById(R.id.teacher_name)
        val rewardName: TextView = itemView.findViewById(R.id.reward_name)
        val fetchProgress: FetchProgressBar = itemView.findViewById(R.id.fetch_progress)
        val fetchButton: TextView = itemView.findViewById(R.id.reward_fetch)
    }
}
