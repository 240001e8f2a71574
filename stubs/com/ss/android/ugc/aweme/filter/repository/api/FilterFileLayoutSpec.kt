// Stand-in for the filter SDK's file layout (com.ss.android.ugc.aweme.filter.repository.api), outside code that can't
// be had: where a filter's zip lies and the folder it is unpacked into, by the filter's index.
package com.ss.android.ugc.aweme.filter.repository.api

interface FilterFileLayoutSpec {
    fun getZipName(index: Int): String

    fun getDirectory(index: Int): String

    fun getFilterFolder(index: Int): String
}
