// Stand-in for the cashier SDK's (CJPay) switch button: the platform's switch, with its checked state and
// listener.
package com.android.ttcjpaysdk.base.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.Switch

class CJPaySwitchButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Switch(context, attrs)
