// Stand-in for the cashier SDK's (CJPay) themed button: the platform's button.
package com.android.ttcjpaysdk.base.theme.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.Button

class CJPayCustomButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Button(context, attrs)
