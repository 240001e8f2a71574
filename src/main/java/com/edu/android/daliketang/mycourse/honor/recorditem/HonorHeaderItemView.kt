/*
 * Builds the header row of the honor record list: the user's avatar and name, plus an HTML-styled
 * line saying how many honors were earned in this course. The honorName constructor argument picks
 * the label used for entities that are not gold. getItemViewType returns a fixed 0 instead of a
 * value from HonorItemTypes, so the adapter must map header entities to type 0.
 */
package com.edu.android.daliketang.mycourse.honor.recorditem

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.edu.android.common.manager.adapter.BaseItemView
import com.edu.android.common.manager.adapter.BaseMultiAdapter
import com.edu.android.common.manager.adapter.BaseViewHolder
import com.edu.android.common.manager.adapter.entity.MultiItemEntity
import com.edu.android.daliketang.mycourse.R
import com.edu.android.daliketang.mycourse.honor.HonorRecordAdapter
import com.edu.android.daliketang.mycourse.honor.repository.model.BankeHonorRankDetail
import com.facebook.drawee.view.SimpleDraweeView

/**
 * When honorName is left empty, non-gold headers fall back to the built-in 王者 label.
 */
class HonorHeaderItemView(
    private val honorName: String = ""
) : BaseItemView<BaseMultiAdapter<*, *>, BaseViewHolder, MultiItemEntity> {


    override fun createView(context: Context?, parent: ViewGroup?): View {
        return LayoutInflater.from(context).inflate(
            R.layout.item_honor_record_header,
            parent, false
        )
    }

    override fun getItemViewType(): Int {
        return 0;
    }

    override fun bindData(
        adapter: BaseMultiAdapter<*, *>,
        holder: BaseViewHolder,
        entity: MultiItemEntity
    ) {
        bindHeader(adapter as HonorRecordAdapter, holder, entity as BankeHonorRankDetail)
    }

    fun bindHeader(
        adapter: HonorRecordAdapter, holder: BaseViewHolder,
        detail: BankeHonorRankDetail
    ) {
        // SimpleDraweeView loads the avatar from the URL string through Fresco.
        holder.getView<SimpleDraweeView>(R.id.avatar).apply {
            setImageURI(detail.avatarUrl)
        }

        holder.getView<TextView>(R.id.name).apply {
            text = detail.userName
        }

        // The font tag opened in the template below is closed inside medalName, so each branch
        // must begin with its unit and then "</font>". With honorType 1 only the count is colored
        // and no 次 is added. With any other type, a count of 3 shows a colored "3次" followed by
        // the label.
        var medalName = "";
        if (detail.honorType == 1) medalName = "</font> 金币"
        else if (honorName.isEmpty()) medalName = "次</font> 王者"
        else medalName = "次</font> $honorName"

        holder.getView<TextView>(R.id.content).apply {
            // COMPACT mode parses the font color, so the count and any 次 are drawn in that color.
            text = HtmlCompat.fromHtml(
                "本课程共获得 <font color='#FF5064'>${detail.honorCount}$medalName",
                HtmlCompat.FROM_HTML_MODE_COMPACT
            )
        }
    }
}
