package com.edu.classroom.follow.repo.model

import com.edu.classroom.follow.api.model.ReadContent
import com.google.gson.annotations.SerializedName

/**
 * The read-aloud contents of one courseware, each tied to the page that shows it.
 */
class FollowListResponse(
    @SerializedName("follow_list")
    val followList: List<ReadContent>?
)
