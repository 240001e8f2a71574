/*
 * Response that adds the img_key value to the BaseResponse fields parsed by Gson.
 */
package com.edu.android.exam.provider

import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName

data class UploadAnswerImageResponse(
  @SerializedName("img_key") var imageKey: String
): BaseResponse()
