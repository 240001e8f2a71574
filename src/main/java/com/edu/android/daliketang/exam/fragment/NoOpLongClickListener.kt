/*
 * Long-click listener whose onLongClick always returns false, leaving the event unconsumed.
 */
package com.edu.android.daliketang.exam.fragment

import android.view.View

object NoOpLongClickListener:View.OnLongClickListener {
    override fun onLongClick(v: View?) = false
}
