/*
 * Response of getBankeConflict: the BankeConflictModel found under the JSON key
 * banke_conflict_result, read through one getter and null when the key is absent.
 */
package com.edu.android.daliketang.course.provider.entity;

import com.edu.android.daliketang.course.entity.scheduleconflict.BankeConflictModel;
import com.edu.android.network.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class BankeConflictResponse extends BaseResponse {

    @SerializedName("banke_conflict_result")
    private BankeConflictModel bankeConflictResult;

    public BankeConflictModel getBankeConflictResult() {
        return bankeConflictResult;
    }
}
