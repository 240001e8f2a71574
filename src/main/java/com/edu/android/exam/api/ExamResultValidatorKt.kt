/*
 * Extension checks that decide whether a score result or a comment has nothing to show.
 */
package com.edu.android.exam.api

fun ScoreInfo?.isResultEmpty(): Boolean {
    // 检查非空状态
    if (this == null) return true

    // 检查图片集合状态
    val hasValidImages = correctedImages?.isNotEmpty() == true

    // 只有当图片和评论都不存在时才认为是空结果
    return !hasValidImages && commentInfo.isCommentEmpty()
}

fun CommentInfo?.isCommentEmpty(): Boolean {
    if (this == null) return true
    // Any one source is enough: a null comment with audioDuration 5 still counts as not empty.
    val hasValidComment = comment?.isNotEmpty() == true
            || audioComment?.audioId?.isNotEmpty() == true
            || audioDuration > 0
    return !hasValidComment
}
