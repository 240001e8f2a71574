/*
 * Declares the form-encoded POST that fetches the banner list, retried according to its Retry
 * annotation, with grade and tab sent as form fields.
 */
package com.edu.android.daliketang.mine.banner

import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.POST
import com.edu.android.common.banner.BannerInfo
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import io.reactivex.Single

interface IBannerApi {

    @FormUrlEncoded
    @POST("/ev/feed/v1/banner_list/")
    @Retry(2)
    fun getBanner(
        @Field("grade_id") gradeId: String?,
        @Field("tab") subjectId: String?
    ): Single<BannerInfo?>

}
