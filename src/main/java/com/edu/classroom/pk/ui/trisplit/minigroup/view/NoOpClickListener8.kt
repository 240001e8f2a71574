/*
 * Ignores every click, yet setting it still makes a view clickable.
 */
package com.edu.classroom.pk.ui.trisplit.minigroup.view

import android.view.View

internal object NoOpClickListener8 : View.OnClickListener {
    override fun onClick(v: View?) {
        // no_op
    }
}
