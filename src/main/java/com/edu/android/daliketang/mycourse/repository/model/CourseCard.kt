/*
 * Pairs an integer card kind, restricted by the CourseCardType annotation, with both a banke card
 * payload and an activity card payload.
 */
package com.edu.android.daliketang.mycourse.repository.model

import com.edu.android.mycourse.api.model.CourseCardType
import com.google.gson.annotations.SerializedName

data class CourseCard(
    @SerializedName("study_card_type") @CourseCardType val cardType: Int,
    @SerializedName("banke_card") val bankeCard: BankeCard,
    @SerializedName("activity_card") val activityCard: ActivityCard
)
