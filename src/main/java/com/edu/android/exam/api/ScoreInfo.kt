/*
 * Score with uploaded and corrected images and a comment; isResultEmpty() checks only
 * correctedImages and commentInfo.
 */
package com.edu.android.exam.api

import com.google.gson.annotations.SerializedName

class ScoreInfo {
    @SerializedName("user_score") var userScore: Int = 0
    @SerializedName("images") var images: ArrayList<UploadImage>? = null
    @SerializedName("corrected_images") var correctedImages: List<UploadImage>? = null
    @SerializedName("comment_info") var commentInfo: CommentInfo? = null
}
