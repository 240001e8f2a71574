/*
 * Response of getBankeDetail, pairing the course detail under banke_detail with the promotion list
 * under promotions.
 */
package com.edu.android.daliketang.course.provider.entity;

import com.edu.android.daliketang.course.entity.detail.CourseDetailInfo;
import com.edu.android.daliketang.pay.bean.PromotionInfo;
import com.edu.android.network.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BankeDetailResponse extends BaseResponse {
    /**
     * Package-private, unlike bankeDetail, so classes in this package can set it directly. It is
     * null, not empty, when the JSON lacks the key.
     */
    @SerializedName("promotions")
    List<PromotionInfo> promotions;

    @SerializedName("banke_detail")
    private CourseDetailInfo bankeDetail;


    public List<PromotionInfo> getPromotions() {
        return promotions;
    }

    public CourseDetailInfo getBankeDetail() {
        return bankeDetail;
    }
}
