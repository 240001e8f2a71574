/*
 * One wall photo with its id, user info and two image URLs.
 */
package com.edu.classroom.wall.data.state

import edu.drariza.common.UserBasicInfo

data class PhotoItem(
        val photoId: String,
        val userInfo: UserBasicInfo,
        val thumbnailUrl: String,
        val url: String
)
