// Stand-in for the cashier SDK's (CJPay) round-corner image view: the QR code panel's tip image, drawn here as a
// plain image view (square corners).
package com.android.ttcjpaysdk.base.theme.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class CJPayFlexibleRoundCornerImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs)
