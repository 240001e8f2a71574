/*
 * Holds sign-in extra fields read by Gson from snake_case JSON keys, all nullable, with a missing
 * scene mapped through SignScene value 0.
 */
package com.edu.classroom.entity

import com.google.gson.annotations.SerializedName

data class SignStimulateExtra(
    @SerializedName("is_first") var isFirst: Boolean? = null,
    @SerializedName("scene") var scene: Int? = null,
    @SerializedName("sign_content") var signContent: String? = null,
    @SerializedName("sign_type") var signType: Int? = null,
    @SerializedName("photo_url") var photoUrl: String? = null
) {
    val signScene: SignScene
        get() = SignScene.fromValue(scene ?: 0)
}
