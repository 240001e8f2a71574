/*
 * Sizes, positions and fills the icon, title, recommend label and subtitle views of a
 * payment-method row, using stateless helpers on the companion object. The layout helpers cast
 * each view's current layout params to RelativeLayout or FrameLayout params and change them in
 * place, with sizes converted from dip to pixels. Icon binding writes the url as the tag of both
 * the icon and its mask before an asynchronous load starts. The private listener checks that tag
 * when the load finishes, so a late result for an earlier url is dropped. bindTitle always returns
 * false, while bindSubTitle returns true only when it has nothing to show.
 */
package com.android.ttcjpaysdk.integrated.counter.paymethod

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.ttcjpaysdk.base.imageloader.ImageLoader
import com.android.ttcjpaysdk.base.widget.DensityUtils
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.edu.android.daliketang.R

class PaymentMethodIcons {
    companion object {
        /**
         * Gives the container, icon and mask the same square size in pixels, so the mask covers
         * the icon exactly; a size of zero or below leaves all three untouched.
         */
        fun setIconSize(layout: ViewGroup, icon: View, mask: View, size: Int) {
            if (size <= 0) {
                return
            }
            layout.layoutParams.also { params ->
                params.height = size
                params.width = size
            }
            icon.layoutParams.also { params ->
                params.height = size
                params.width = size
            }
            mask.layoutParams.also { params ->
                params.height = size
                params.width = size
            }
        }

        fun setIconMargins(
            context: Context,
            data: PaymentMethodInfo,
            layout: ViewGroup
        ) {
            (layout.layoutParams as RelativeLayout.LayoutParams).apply {
                // Margins are 16dp on every side when the row has neither title nor mark, or has
                // neither subtitle nor subtitle icon. For example, a title of "Card" with both
                // subtitle fields empty still gets 16dp on every side. Otherwise the top and
                // bottom margins grow to 18dp.
                if (
                    (TextUtils.isEmpty(data.title) && TextUtils.isEmpty(data.mark)) ||
                    (TextUtils.isEmpty(data.sub_title) && TextUtils.isEmpty(data.sub_title_icon))
                ) {
                    setMargins(
                        DensityUtils.dipToPx(context, 16f),
                        DensityUtils.dipToPx(context, 16f),
                        DensityUtils.dipToPx(context, 16f),
                        DensityUtils.dipToPx(context, 16f)
                    )
                }  else {
                    setMargins(
                        DensityUtils.dipToPx(context, 16f),
                        DensityUtils.dipToPx(context, 18f),
                        DensityUtils.dipToPx(context, 16f),
                        DensityUtils.dipToPx(context, 18f)
                    )
                }
            }
        }

        fun setIconLayout(
            context: Context,
            data: PaymentMethodInfo,
            layout: ViewGroup,
            icon: View,
            mask: View,
            subTitle: View
        ) {
            // All three casts run before the branch, so the icon and mask must sit in FrameLayout
            // parents even when sub_title is empty and their params go unused; a different parent
            // type throws ClassCastException.
            val layoutParams = layout.layoutParams as RelativeLayout.LayoutParams
            val iconParams = icon.layoutParams as FrameLayout.LayoutParams
            val maskParams = mask.layoutParams as FrameLayout.LayoutParams
            // Without a subtitle only the margins change (16/14/8/14 dp). With a subtitle the
            // subtitle moves 6dp down, the icon and mask are centred vertically, and the container
            // is fixed at 40dp tall with 12dp top and bottom margins.
            if (TextUtils.isEmpty(data.sub_title)) {
                layoutParams.setMargins(
                    DensityUtils.dipToPx(context, 16f),
                    DensityUtils.dipToPx(context, 14f),
                    DensityUtils.dipToPx(context, 8f),
                    DensityUtils.dipToPx(context, 14f)
                )
            } else {
                (subTitle.layoutParams as FrameLayout.LayoutParams).apply {
                    topMargin = DensityUtils.dipToPx(context, 6f)
                }
                iconParams.gravity = Gravity.CENTER_VERTICAL
                maskParams.gravity = Gravity.CENTER_VERTICAL
                layoutParams.height = DensityUtils.dipToPx(context, 40f)
                layoutParams.setMargins(
                    DensityUtils.dipToPx(context, 16f),
                    DensityUtils.dipToPx(context, 12f),
                    DensityUtils.dipToPx(context, 8f),
                    DensityUtils.dipToPx(context, 12f)
                )
            }
        }

        /**
         * Applies fixed margins of 16/12/4/12 dp whatever the row's data holds.
         */
        fun setIconLayoutMargins(context: Context, layout: ViewGroup) {
            (layout.layoutParams as RelativeLayout.LayoutParams).apply {
                setMargins(
                    DensityUtils.dipToPx(context, 16f),
                    DensityUtils.dipToPx(context, 12f),
                    DensityUtils.dipToPx(context, 4f),
                    DensityUtils.dipToPx(context, 12f)
                )
            }
        }

        /**
         * The tags set here are the values the load listener compares against. Clearing them for
         * an empty or null url makes any pending callback for an older url mismatch and do
         * nothing.
         */
        fun bindIcon(icon: ImageView, mask: ImageView, url: String?, disableChanged: Boolean) {
            if (!TextUtils.isEmpty(url)) {
                icon.tag = url
                mask.tag = url
                loadIcon(url, icon, mask, disableChanged)
            } else {
                icon.tag = null
                mask.tag = null
                icon.setImageBitmap(null)
                mask.visibility = View.GONE
            }
        }

        fun loadIcon(url: String?, icon: ImageView, mask: ImageView, disableChanged: Boolean) {
            icon.setImageBitmap(null)
            // The placeholder stays until a load callback replaces it; if the load fails, the icon
            // is hidden instead.
            icon.setImageResource(R.drawable.cj_pay_bg_payment_icon_unable)
            ImageLoader.instance.loadImageWithListener(
                url,
                PaymentIconLoadListener(url, icon, mask, disableChanged)
            )
        }

        fun bindTitle(
            context: Context,
            title: TextView,
            recommend: TextView,
            titleText: String?,
            recommendText: String?,
            paddingStart: Float,
            maxSize: Boolean
        ): Boolean {
            // The title's max width is the screen width minus the space kept for the recommend
            // label and minus paddingStart. For example, take a 1080px screen at density 3 with a
            // recommend text measuring 450px. The text is capped to 360px and the 24px gap is
            // added, giving 384px, and a paddingStart of 60dp gives 180px. That leaves 1080 - 384
            // - 180 = 516px.
            if (!TextUtils.isEmpty(titleText)) {
                var recommendWidth = 0
                if (!TextUtils.isEmpty(recommendText)) {
                    recommendWidth = (
                            recommend.paint.measureText(recommendText)
                        ).toInt().let {
                            // The 120dp cap matches the maxWidth that bindRecommend gives the
                            // label, so the space kept here equals the most the label can take up.
                            if (it > DensityUtils.dipToPx(context, 120f)) {
                                DensityUtils.dipToPx(context, 120f)
                            } else {
                                it
                            }
                        } + DensityUtils.dipToPx(context, 8f)
                }
                val max = DensityUtils.getScreenWidth(context) - recommendWidth -
                        DensityUtils.dipToPx(context, paddingStart)
                title.text = titleText
                title.visibility = View.VISIBLE
                title.maxWidth = max
                // maxSize chooses middle ellipsis, which keeps both ends of a long title visible;
                // otherwise the title is cut at the end.
                if (maxSize) {
                    title.ellipsize = TextUtils.TruncateAt.MIDDLE
                } else {
                    title.ellipsize = TextUtils.TruncateAt.END
                }
                title.isSingleLine = true
            } else {
                title.visibility = View.GONE
            }
            // Returns false whether or not the title is shown.
            return false
        }

        fun bindRecommend(
            context: Context,
            recommend: TextView,
            recommendText: String?,
        ) {
            // Shows a single-line label at most 120dp wide with middle ellipsis; an empty or null
            // text hides it.
            if (!TextUtils.isEmpty(recommendText)) {
                recommend.maxWidth = DensityUtils.dipToPx(context, 120f)
                recommend.ellipsize = TextUtils.TruncateAt.MIDDLE
                recommend.isSingleLine = true
                recommend.visibility = View.VISIBLE
                recommend.text = recommendText
            } else {
                recommend.visibility = View.GONE
            }
        }

        fun bindSubTitle(
            context: Context,
            subTitle: TextView,
            subTitleIcon: TextView,
            subTitleIconText: String?,
            mark: String?,
            widthSize: Int,
            insufficient: Boolean,
            subTitleText: String?
        ): Boolean {
            // Sources are tried in order: the insufficient flag, then subTitleText, then
            // subTitleIconText, then mark. Only the first match is shown. For example, with
            // subTitleText empty, subTitleIconText "x" and mark "y", only the icon view shows "x".
            if (insufficient) {
                subTitleIcon.visibility = View.GONE
                subTitle.apply {
                    visibility = View.VISIBLE
                    maxWidth = widthSize
                    ellipsize = TextUtils.TruncateAt.END
                    isSingleLine = true
                    text = context.resources.getString(R.string.cj_pay_card_insufficient)
                }
            } else {
                if (!TextUtils.isEmpty(subTitleText)) {
                    subTitleIcon.visibility = View.GONE
                    subTitle.apply {
                        visibility = View.VISIBLE
                        maxWidth = widthSize
                        ellipsize = TextUtils.TruncateAt.END
                        isSingleLine = true
                        text = subTitleText
                    }
                } else if (!TextUtils.isEmpty(subTitleIconText)) {
                    subTitle.visibility = View.GONE
                    subTitleIcon.apply {
                        visibility = View.VISIBLE
                        maxWidth = widthSize
                        ellipsize = TextUtils.TruncateAt.MIDDLE
                        isSingleLine = true
                        text = subTitleIconText
                    }
                } else if (!TextUtils.isEmpty(mark)) {
                    subTitleIcon.visibility = View.GONE
                    subTitle.apply {
                        visibility = View.VISIBLE
                        maxWidth = widthSize
                        ellipsize = TextUtils.TruncateAt.END
                        isSingleLine = true
                        text = mark
                    }
                } else {
                    // Nothing to show, so both views are hidden and true is returned; every other
                    // path returns false.
                    subTitle.visibility = View.GONE
                    subTitleIcon.visibility = View.GONE
                    return true
                }
            }
            return false
        }
    }

    /**
     * Remembers the url it was created for, so each callback can tell whether the views have since
     * been bound to another url.
     */
    private class PaymentIconLoadListener(
        private val iconUrl: String?,
        private val icon: ImageView,
        private val mask: ImageView,
        private val disableChanged: Boolean
    ) : ImageLoader.BitmapListener {
        override fun onBitmapLoaded(bitmap: Bitmap?) {
            // The view may have been rebound to another url while loading.
            if (iconUrl != icon.tag) return
            icon.setImageBitmap(bitmap)
            icon.visibility = View.VISIBLE
            // The mask is updated only when its own tag also still matches. disableChanged true
            // hides the mask and false shows it over the icon.
            if (iconUrl != mask.tag) {
                return
            }
            mask.visibility = if (disableChanged) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }

        /**
         * On failure the icon is hidden and its bitmap cleared instead of keeping the placeholder;
         * the mask is left as it was.
         */
        override fun onBitmapFailed(bitmap: Bitmap?) {
            if (iconUrl != icon.tag) return
            icon.visibility = View.GONE
            icon.setImageBitmap(null)
        }
    }
}
