/*
 * Declares a single inject hook that accepts an AIRecordMaskFragment instance.
 */
package com.edu.classroom.teach.component.mask.airecord

import com.edu.classroom.teach.component.mask.trisplit.AIRecordMaskFragment

interface AIRecordMaskInjector {
    fun inject(fragment: AIRecordMaskFragment)
}
