/*
 * Describes how each sticker item is drawn: circle or rounded shape, border, image and item sizes,
 * banner container sizes, download and loading icons, scaling at the center, optional text with
 * marquee, the favorite dot and dynamic icons. Item and container sizes default to
 * ViewGroup.LayoutParams constants turned into Float, so they hold -2.0 for WRAP_CONTENT or -1.0
 * for MATCH_PARENT rather than DP lengths, while image sizes default to 54 DP.
 */
package com.ss.android.ugc.aweme.sticker.panel

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.Dimension
import androidx.annotation.DrawableRes
import com.edu.android.daliketang.R
import com.ss.android.ugc.tools.view.widget.FilterItemView

/**
 * The lint suppression covers stickerViewBuilder, the one var field, which can be reassigned after
 * construction and, as a data class property, takes part in equals, hashCode and copy. When set,
 * it receives the FilterItemView.Config of an item to customize it; text margins are Int DP
 * values, whereas the radius and sizes are Float.
 */
@SuppressLint("CI_Kotlin_Data_Class_No_Var")
data class StickerViewHolderConfigure(
          /**
           * 贴纸内容view是否展示为圆形banner
           */
          val isCircle: Boolean = false,//是否是圆

          /**
           * 贴纸border颜色
           */
          @ColorRes
          val borderColorRes: Int = R.color.sticker_selected_border,

          /**
           * 贴纸图片圆角
           */
          @Dimension(unit = Dimension.DP) val roundRadius: Float = 8f,

          /**
           * 贴纸边框宽度(如果存在边框的情况)
           */
          @Dimension(unit = Dimension.DP) val borderWidth: Int = 2,

          /**
           * 贴纸默认图片宽度
           */
          @Dimension(unit = Dimension.DP) val imageWidth: Float = 54f,

          /**
           * 贴纸默认图片高度
           */
          @Dimension(unit = Dimension.DP) val imageHeight: Float = 54f,

          /**
           * 整体贴纸item View宽度
           */
          @Dimension(unit = Dimension.DP) val stickerViewWidth: Float = ViewGroup.LayoutParams.WRAP_CONTENT.toFloat(),

          /**
           * 整体贴纸item View高度
           */
          @Dimension(unit = Dimension.DP) val stickerViewHeight: Float = ViewGroup.LayoutParams.WRAP_CONTENT.toFloat(),

          /**
           * 整体贴纸Banner宽度
           */
          @Dimension(unit = Dimension.DP) val containerWidth: Float = ViewGroup.LayoutParams.MATCH_PARENT.toFloat(),

          /**
           * 整体贴纸Banner高度
           */
          @Dimension(unit = Dimension.DP) val containerHeight: Float = ViewGroup.LayoutParams.WRAP_CONTENT.toFloat(),

          /**
           * 贴纸下载Icon
           */
          @DrawableRes val downloadIconRes: Int = R.drawable.sticker_download_icon,
          /**
           * 贴纸加载Icon
           */
          @DrawableRes val loadingIconRes: Int = R.drawable.sticker_loading_icon,

          /**
           * 贴纸滑动到中心是否外扩放大
           */
          val enableItemScale: Boolean = true,
          /**
           * 是否自定义贴纸View样式
           */
          var stickerViewBuilder: ((FilterItemView.Config) -> Unit)? = null,
          /**
           * 是否开放贴纸(中间)Text描述
           */
          val enableText: Boolean = false,
          /**
           * 是否开始跑马灯(默认关闭)
           */
          val isTextMarquee: Boolean = false,
          /**
           * 贴纸TextTopMargin
           */
          @Dimension(unit = Dimension.DP) val textMarinTop: Int = 4,
          /**
           * 贴纸TextBottomMargin
           */
          @Dimension(unit = Dimension.DP) val textMarinBottom: Int = 0,

          /**
           * 收藏icon红点view
           */
          val enableDotView: Boolean = true,
          /**
           * 开启StickerDynamicIcon渲染
           */
          val enableDynamicIcon: Boolean = false

)
