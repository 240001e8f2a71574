package com.edu.android.daliketang.videohomework.record

import com.ss.android.ugc.aweme.shortvideo.record.l

class IntValueHolder : l {

    private var value: Int = 0

    override fun a(value: Int) {
        this.value = value
    }

    /**
     * Never returns null; reads 0 until a value has been set.
     */
    override fun a(): Int? = value
}
