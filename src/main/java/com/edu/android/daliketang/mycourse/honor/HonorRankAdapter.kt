/*
 * Binds honor ranking rows into item_honor_rank views. The current account's user id is read once
 * when the adapter is built, and rows below the top three compare against it to colour the
 * signed-in user's rank differently. Items arrive typed as Any and are cast to
 * BankeHonorRankDetail before binding.
 */
package com.edu.android.daliketang.mycourse.honor

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.edu.android.common.manager.adapter.BaseAdapter
import com.edu.android.common.manager.adapter.BaseViewHolder
import com.edu.android.common.module.ModuleManager
import com.edu.android.common.module.depend.AccountDepend
import com.edu.android.daliketang.mycourse.R
import com.edu.android.daliketang.mycourse.honor.repository.model.BankeHonorRankDetail
import com.facebook.drawee.view.SimpleDraweeView
import javax.inject.Inject

class HonorRankAdapter @Inject constructor() : BaseAdapter<Any, HonorRankAdapter.HonorRankViewHolder>(R.layout.item_honor_rank) {


    private val userId: String

    init {
        val accountDepend = ModuleManager.getModule(AccountDepend::class.java)
        userId = accountDepend.userId
    }

    override fun bindData(holder: HonorRankViewHolder, data: Any) {
        // Throws ClassCastException unless the data is a BankeHonorRankDetail.
        bindRank(holder, data as BankeHonorRankDetail)
    }

    fun bindRank(helper: HonorRankViewHolder, item: BankeHonorRankDetail) {
        // The top three ranks are shown as an image, the rest as text
        if (item.rank < 4) {
            helper.rankText.visibility = View.GONE
            helper.rankImage.visibility = View.VISIBLE
            helper.rankImage.setImageLevel(item.rank)
        } else {
            helper.rankText.visibility = View.VISIBLE
            helper.rankImage.visibility = View.GONE
            // Rank 5 for the signed-in user shows in primary_color_c8, while other users' ranks
            // use font_color_f2.
            if (item.userId == userId) {
                helper.rankText.setTextColor(mContext.resources.getColor(R.color.primary_color_c8))
            } else {
                helper.rankText.setTextColor(mContext.resources.getColor(R.color.font_color_f2))
            }
            helper.rankText.text = item.rank.toString()
        }
        helper.avatar.setImageURI(item.avatarUrl)
        // A null or empty user name is shown as an empty string.
        helper.nameText.text = if (item.userName.isNullOrEmpty()) "" else item.userName
        helper.goldText.text = item.honorCount.toString()
    }

    /**
     * Looks up each row view once per holder so binding reuses the references.
     */
    class HonorRankViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val rankText: TextView = itemView.findViewById(R.id.tv_rank)
        val rankImage: ImageView = itemView.findViewById(R.id.iv_rank)
        val avatar: SimpleDraweeView = itemView.findViewById(R.id.avatar)
        val nameText: TextView = itemView.findViewById(R.id.name)
        val goldText: TextView = itemView.findViewById(R.id.gold)
    }
}
