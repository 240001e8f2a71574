/*
 * Binds one beauty option into a RecyclerView row. HolderFactory.create inflates the row layout,
 * builds a BeautyItemView from the ListConfig and inserts it into the icon container before the
 * constructor looks up child views by id. Each bind pushes the item's icon, label, selection,
 * dots, switch alpha, download indicator and edge margins into those views. It also wires a click
 * that forwards the beauty and position to the listener. One lazily built rotation animator per
 * holder is reused across rebinds.
 */
package com.ss.android.ugc.aweme.tools.beauty.adapter

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.edu.android.daliketang.R
import com.ss.android.ugc.effectmanager.common.model.UrlModel
import com.ss.android.ugc.aweme.beauty.ComposerBeauty
import com.ss.android.ugc.aweme.dependence.beauty.dimens.BeautyDimens
import com.ss.android.ugc.aweme.tools.beauty.api.config.ListConfig
import com.ss.android.ugc.aweme.tools.beauty.tips.BeautyTipsProvider
import com.ss.android.ugc.aweme.tools.beauty.isCollectBeauty
import com.ss.android.ugc.aweme.tools.beauty.views.BeautyItemView
import com.ss.android.ugc.tools.image.ImageLoader
import com.ss.android.ugc.tools.utils.toPx
import com.ss.android.ugc.tools.view.style.StyleBackgroundHolder
import androidx.recyclerview.widget.RecyclerView

class BeautyListViewHolder(val view: View, private val config: ListConfig) : RecyclerView.ViewHolder(view) {
    /**
     * Found only because create added the icon view under this id first; a row inflated another
     * way would throw here.
     */
    private val beautyItemView: BeautyItemView = itemView.findViewById(R.id.itv_beauty_list_item_icon)
    private val ivDownload: ImageView = itemView.findViewById(R.id.iv_beauty_list_item_download)
    private val itvRedDot: View = itemView.findViewById(R.id.itv_red_dot)
    private var listener: ((ComposerBeauty, Int) -> Unit)? = null
    private val context =  view.context

    /**
     * Copied from the bound beauty in bindDownloadState and read there; 1 holds only before the
     * first bind.
     */
    private var downloadState: Int = 1

    /**
     * 下载动画，旋转icon表示正在下载
     */
    private val downloadAnimator by lazy {
        // One full turn every 800 ms at constant speed, repeating until showDownloadIcon cancels
        // it. Since showDownloadIcon touches it, the animator is built on the first bind even for
        // items that never download.
        ObjectAnimator.ofFloat(ivDownload, "rotation", 0f, 360f).apply {
            duration = 800
            repeatMode = ObjectAnimator.RESTART
            repeatCount = ObjectAnimator.INFINITE
            interpolator = LinearInterpolator()
        }
    }

    companion object HolderFactory {

        /**
         * The icon view must be added with its id before BeautyListViewHolder is constructed, so
         * this order is required.
         */
        fun create(parent: ViewGroup, config: ListConfig): BeautyListViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.av_layout_beauty_list_item, parent, false)
            val beautyItemView = BeautyItemView.create(view.context) {
                this.isEnabled = config.enabled
                this.spacing = toPx(view.context, config.itemSpacing).toInt()
                this.height = toPx(view.context, config.itemHeight).toInt()
                this.width = toPx(view.context, config.itemWidth).toInt()
                this.defaultIcon = config.defaultIcon
                this.showLabel = config.showLabel
                this.showDivider = config.showDivider
                this.selectedColor = config.selectedColor
                this.indicatorColor = config.indicatorColor
                this.strokeColor = config.strokeColor
                this.strokeWidth = config.strokeWidth
                this.unselectedColor = config.unselectedColor
                this.textColor = config.textColor
            }

            beautyItemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            beautyItemView.id = R.id.itv_beauty_list_item_icon
            beautyItemView.imageView.background = createBackground(view.context, config.enabled, config.itemSpacing)
            beautyItemView.textView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, config.padding)
            // Index 0 puts the icon first in the FrameLayout, so any other children of the
            // container draw above it.
            view.findViewById<FrameLayout>(R.id.fl_icon_container).addView(beautyItemView, 0)
            view.findViewById<View>(R.id.itv_red_dot).setBackgroundResource(config.redPointIcon)
            return BeautyListViewHolder(view, config)
        }

        /**
         * Both branches fill and stroke with the disable color at zero stroke width. Enabled uses
         * shape 1 with no radius, and disabled uses shape 0 with corners from radius, which create
         * passes as itemSpacing.
         */
        private fun createBackground(context: Context, enabled: Boolean, radius: Float): Drawable {
            val colorDisable = context.resources.getColor(R.color.av_dmt_image_disable)
            return if (enabled) {
                StyleBackgroundHolder.builder()
                        .setShape(1)
                        .setSolidColor(colorDisable)
                        .setStroke(colorDisable, 0)
                        .build()
            } else {
                StyleBackgroundHolder.builder()
                        .setShape(0)
                        .setSolidColor(colorDisable)
                        .setRadius(toPx(context, radius))
                        .setStroke(colorDisable, 0)
                        .build()
            }
        }
    }
    
    fun getListener(): ((ComposerBeauty, Int) -> Unit)? = listener

    fun setListener(v: ((ComposerBeauty, Int) -> Unit)?) {
        listener = v
    }

    fun bind(beautyListItem: BeautyItem, isFirst: Boolean, isLast: Boolean) {
        val beauty = beautyListItem.composerBeauty
        // With no icon URL, an empty UrlModel is still passed to the loader below.
        val urlModel = UrlModel()
        if (beauty.effect.iconUrl != null) {
            urlModel.uri = beauty.effect.iconUrl.uri
            urlModel.urlList = beauty.effect.iconUrl.urlList
        }
        beautyItemView.setCustomSelected(beauty.selected)
        // Shows only when the config enables indicators and the beauty asks for one.
        beautyItemView.showDot = (config.showIndicator && beauty.showDot)
        bindBeautySwitch(beautyListItem)
        itvRedDot.visibility = if (beauty.showRedDot) View.VISIBLE else View.GONE
        // A local item with a positive resource id uses that resource; every other item, including
        // local ones with id 0, loads from urlModel.
        if (beauty.isLocalItem && beauty.localIconResId > 0) {
            beautyItemView.imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
            beautyItemView.imageView.setImageResource(beauty.localIconResId)
        } else {
            ImageLoader.loadImage(beautyItemView.imageView, urlModel)
        }
        val mEffect = beauty.effect
        beautyItemView.setText(mEffect.name)
        // Replaced on every bind. It reads the listener and layoutPosition at tap time, so a
        // listener set after bind still gets the row's current position.
        beautyItemView.setOnClickListener {
            if (beauty.enable) {
                getListener()?.invoke(beauty, layoutPosition)
            } else {
                // Disabled beauties show a toast through the tips handler instead, and nothing
                // happens if there is no handler.
                val resourceHandler = BeautyTipsProvider.getResourceHandler()
                resourceHandler?.handle(view.context, view.context.getString(R.string.shoot_Beauty_toast))
            }
        }
        bindDownloadState(beauty)
        updateMargins(isFirst, isLast)
    }

    private fun bindBeautySwitch(item: BeautyItem) {
        // Alpha is 1.0 when the switch is on and 0.34 when off; the enable state is refreshed only
        // while it is on.
        setItemAlpha(item.beautySwitch)
        if (item.beautySwitch) {
            beautyItemView.setEnableState(item.composerBeauty.enable, item.composerBeauty.selected)
        }
    }

    private fun updateMargins(first: Boolean, last: Boolean) {
        val layoutParams = itemView.layoutParams as ViewGroup.MarginLayoutParams
        // Every item gets the outer margin on the right, and the inner margin on the left only if
        // it is first. Last then swaps the right for the inner margin, so a single-item list has
        // inner margins on both sides.
        layoutParams.rightMargin = BeautyDimens.getOuterMargin(context).toInt()
        if (first) {
            layoutParams.leftMargin = BeautyDimens.getInnerMargin(context).toInt()
        } else {
            layoutParams.leftMargin = 0
        }
        // Start and end margins exist only from API 17, so they mirror left and right there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            layoutParams.marginEnd = BeautyDimens.getOuterMargin(context).toInt()

            if (first) {
                layoutParams.marginStart = BeautyDimens.getInnerMargin(context).toInt()
            } else {
                layoutParams.marginStart = 0
            }
        }
        if (last) {
            layoutParams.rightMargin = BeautyDimens.getInnerMargin(context).toInt()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                layoutParams.marginEnd = BeautyDimens.getInnerMargin(context).toInt()
            }
        }
        // Reassigning the params makes the view request a layout with the new margins.
        itemView.layoutParams = layoutParams
    }

    /**
     * 绑定item的下载状态
     */
    private fun bindDownloadState(beauty: ComposerBeauty) {
        downloadState = beauty.downloadState
        // Collect items return before the switch, so their indicator stays hidden whatever the
        // state.
        if (beauty.isCollectBeauty()){
            //收藏项无需展示下载图标
            ivDownload.visibility = View.GONE
            return
        }

        // Any state other than 4, 8 and 16, including the initial 1, shows the static download
        // icon.
        when (downloadState) {
            4, 16 -> {
                // 无需展示下载图标
                showDownloadIcon()
                ivDownload.visibility = View.GONE
            }
            8 -> {
                // 正在下载中
                showDownloading()
                ivDownload.visibility = View.VISIBLE
            }
            else -> {
                // 展示下载图标
                showDownloadIcon()
                ivDownload.visibility = View.VISIBLE

            }
        }
    }

    /**
     * 显示下载动画
     */
    private fun showDownloading() {
        ivDownload.visibility = View.VISIBLE
        ivDownload.setImageResource(R.drawable.av_ic_effects_loading)
        // Calling start on a running animator would restart the turn, so a rebind during download
        // keeps spinning smoothly.
        if (!downloadAnimator.isRunning) {
            downloadAnimator.start()
        }
    }

    /**
     * 显示下载图标
     */
    private fun showDownloadIcon() {
        // Rotation is reset after cancel so the static icon is not left tilted where the spin
        // stopped.
        downloadAnimator.takeIf { it.isRunning }?.cancel()
        ivDownload.rotation = 0f
        ivDownload.setImageResource(R.drawable.av_ic_effects_download)
    }

    fun setItemAlpha(enabled: Boolean) {
        view.alpha = if (enabled) 1.0f else 0.34f
    }
}
