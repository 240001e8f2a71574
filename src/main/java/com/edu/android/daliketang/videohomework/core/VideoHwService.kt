/*
 * Declares one form-encoded POST and one GET request. Each takes the full URL, query map, header
 * list and extra info at call time and returns b_2<g>.
 */
package com.edu.android.daliketang.videohomework.core

import com.bytedance.retrofit2.b_2
import com.bytedance.retrofit2.b.b
import com.bytedance.retrofit2.d.g
import com.bytedance.retrofit2.http.AddCommonParam
import com.bytedance.retrofit2.http.ExtraInfo
import com.bytedance.retrofit2.http.FieldMap
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.HeaderList
import com.bytedance.retrofit2.http.MaxLength
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.QueryMap
import com.bytedance.retrofit2.http.Url

internal interface VideoHwService {
    @FormUrlEncoded
    @POST
    fun doPost(@MaxLength maxLength: Int,
               @Url url: String,
               @QueryMap params: Map<String, String>,
               @FieldMap(a = true) data: Map<String, String>,
               @HeaderList headers: List<b>,
               @ExtraInfo sponsor: Any?): b_2<g>

    /**
     * Unlike doPost, the caller decides per request through addCommonParams, and the a flag sits
     * on the query map rather than on the form fields.
     */
    @GET
    fun doGet(
        @AddCommonParam addCommonParams: Boolean,
        @MaxLength maxLength: Int,
        @Url url: String,
        @QueryMap(a = true) params: Map<String, String>,
        @HeaderList headers: List<b>,
        @ExtraInfo sponsor: Any?
    ): b_2<g>
}
