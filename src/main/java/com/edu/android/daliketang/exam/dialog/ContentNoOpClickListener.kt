/*
 * Does nothing on click; setting it on a view makes that view swallow taps.
 */
package com.edu.android.daliketang.exam.dialog

import android.view.View

object ContentNoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
