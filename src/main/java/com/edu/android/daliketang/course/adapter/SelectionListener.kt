/*
 * Callback for a card's selected state changing, with its list position and item.
 */
package com.edu.android.daliketang.course.adapter

import com.edu.android.daliketang.course.entity.SelectableCardCollection

interface SelectionListener {
    fun onSelectionChanged(selected:Boolean,position:Int,item: SelectableCardCollection?)
}
