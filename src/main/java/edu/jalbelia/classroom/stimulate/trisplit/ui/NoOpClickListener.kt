/*
 * A click listener whose onClick ignores every click it receives.
 */
package edu.jalbelia.classroom.stimulate.trisplit.ui

import android.view.View

internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        // Does nothing on purpose.
    }
}
