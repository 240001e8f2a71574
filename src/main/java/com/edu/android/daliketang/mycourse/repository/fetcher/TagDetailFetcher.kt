/*
 * Retrofit service for marks on a keci or keshi, using form-encoded POSTs that return RxJava
 * Singles. It pages through mark lists, reads keci mark info and deletes marks.
 */
package com.edu.android.daliketang.mycourse.repository.fetcher

import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.POST
import com.edu.android.daliketang.mycourse.repository.model.KeciTagInfo
import com.edu.android.daliketang.mycourse.repository.model.TagListData
import com.edu.android.network.BaseResponse
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry

import io.reactivex.Single

interface TagDetailFetcher {

  /**
   * offset and limit select one page, so callers advance offset to walk the whole list.
   */
  @FormUrlEncoded
  @POST("/ev/mark/v1/list/")
  @Retry(2)
  fun getTagInfoList(@Field("keshi_id") keshiId: String,
          @Field("keci_id") keciId: String,
          @Field("offset") offset: Int,
          @Field("limit") limit: Int): Single<TagListData>

  @FormUrlEncoded
  @POST("/ev/mark/v1/keci_mark_info/")
  @Retry(2)
  fun getKeciTagInfo(@Field("keci_id") keciId: String): Single<KeciTagInfo>

  /**
   * Each element of tagId becomes its own mark_id form field, so several marks can be deleted in
   * one request.
   */
  @FormUrlEncoded
  @POST("/ev/mark/v1/delete/")
  @Retry(2)
  fun deleteTagInfo(@Field("keshi_id") keshiId: String,
          @Field("mark_id") tagId: Array<String>): Single<BaseResponse>
}
