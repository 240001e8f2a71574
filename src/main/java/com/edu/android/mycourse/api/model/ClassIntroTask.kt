/*
 * Gson model for a class intro task; as a data class it compares and copies by value.
 */
package com.edu.android.mycourse.api.model

import com.google.gson.annotations.SerializedName

data class ClassIntroTask(
        @SerializedName("class_intro_id")
        val classIntroId: String,
        @ClassIntroStatus
        @SerializedName("user_class_intro_status")
        val status: Int,
        // 班课id
        @SerializedName("banke_id")
        val bankeId: String
)
