/*
 * Declares six callbacks with no result, one of which takes a page position, for a listener to
 * implement.
 */
package com.edu.android.daliketang.exam.widget

interface ReadingActionListener {
    fun onClickPage(position: Int)
    fun onClickStandardAudio()
    fun onClickMineAudio()
    fun onClickRecord()
    fun onClickNext()
    fun onClickFinish()
}
