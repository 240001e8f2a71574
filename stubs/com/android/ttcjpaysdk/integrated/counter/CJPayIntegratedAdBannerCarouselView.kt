// Stand-in for the cashier SDK's (CJPay) ad banner carousel of the pay complete page (an ad service, not rebuilt):
// a plain frame that shows no ad.
package com.android.ttcjpaysdk.integrated.counter

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class CJPayIntegratedAdBannerCarouselView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
