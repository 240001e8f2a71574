/*
 * Paging parameters that Gson writes as offset, count and load_more, with isLoadMore sent under
 * the load_more key.
 */
package com.edu.android.daliketang.mycourse.repository.model

import com.google.gson.annotations.SerializedName

data class MyBankeListRequest(
    @SerializedName("offset")
    val offset: Int,

    @SerializedName("count")
    val count: Int,

    @SerializedName("load_more")
    val isLoadMore: Boolean
)
