/*
 * A shared click listener whose onClick ignores every click.
 */
package com.edu.android.daliketang.exam.fragment

import android.view.View

object NoOpClickListener : View.OnClickListener {

    override fun onClick(v: View?) {

    }

}
