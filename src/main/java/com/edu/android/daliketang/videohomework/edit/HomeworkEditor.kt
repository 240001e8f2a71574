package com.edu.android.daliketang.videohomework.edit

import com.ss.android.ugc.aweme.filter.FilterBean
import com.ss.android.ugc.aweme.filter.repository.internal.main.FilterSourceFactory

/**
 * The edit page's editor as the compile step uses it: the filter source and the filter the video is compiled with.
 */
interface HomeworkEditor {
    fun setVideoFilter(source: FilterSourceFactory.Source)

    fun addVideoFilterByPath(filter: FilterBean?, immediately: Boolean)
}
