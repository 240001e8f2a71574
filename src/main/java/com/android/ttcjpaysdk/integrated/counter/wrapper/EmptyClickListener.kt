/*
 * A click listener whose onClick does nothing, so a view it is set on consumes taps with no
 * effect.
 */
package com.android.ttcjpaysdk.integrated.counter.wrapper

import android.view.View

class EmptyClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
