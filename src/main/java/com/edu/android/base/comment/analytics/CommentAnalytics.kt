/*
 * Reports user actions on the rating window as TeaEventSender events. Each method builds a map of
 * event-specific fields and turns booleans into strings such as yes/no, open/close or
 * choose/cancel. It then copies commonParms in and sends the map under a fixed event name. Because
 * putAll runs after the fields are set, a common parameter with the same key replaces the event's
 * own value.
 */
package com.edu.android.base.comment.analytics

import com.edu.android.common.utils.TeaEventSender

object CommentAnalytics {

    /**
     * 评价页展示
     */
    fun reportCommentWindowShow(
        commonParms: Map<String, Any>,
        dimension: Int,
        isOpen: Boolean,
        isComment: Boolean
    ) {
        // Example: dimension 2, isOpen true and isComment false give comment_dimension=2,
        // status=open and is_comment=no before the common parameters are merged.
        mutableMapOf<String, Any>(
            "comment_dimension" to dimension,
            "status" to if (isOpen) "open" else "close",
            "is_comment" to if (isComment) "yes" else "no"
        ).apply {
            putAll(commonParms)
        }.let {
            TeaEventSender.sendEvent("comment_windows_show", it)
        }
    }

    /**
     * 关闭评价页
     */
    fun reportCloseCommentWindows(
        commonParms: Map<String, Any>,
        dimension: Int,
        isOpen: Boolean
    ) {
        mutableMapOf<String, Any>(
            "comment_dimension" to dimension,
            "status" to if (isOpen) "open" else "close"
        ).apply {
            putAll(commonParms)
        }.let {
            TeaEventSender.sendEvent("close_comment_windows", it)
        }
    }

    /**
     * 评分点击
     */
    fun reportCommentScoreClick(
        commonParms: Map<String, Any>,
        text: String,
        order: Int,
        score: String
    ) {
        mutableMapOf<String, Any>(
            "text" to text,
            "order" to order,
            "score" to score
        ).apply {
            putAll(commonParms)
        }.let {
            TeaEventSender.sendEvent("comment_score_click", it)
        }
    }

    /**
     * 评价标签点击
     */
    fun reportCommentLabelClick(
        commonParms: Map<String, Any>,
        text: String,
        order: Int,
        isChoose: Boolean
    ) {
        // status is "choose" when isChoose is true and "cancel" otherwise.
        mutableMapOf<String, Any>(
            "text" to text,
            "order" to order,
            "status" to if (isChoose) "choose" else "cancel"
        ).apply {
            putAll(commonParms)
        }.let {
            TeaEventSender.sendEvent("comment_label_click", it)
        }
    }

    /**
     * 提交评价
     */
    fun reportSubmitComment(
        commonParms: Map<String, Any>,
        dimension: Int,
        isAnonymous: Boolean,
        isLabel: Boolean,
        hasLabel: Boolean
    ) {
        // isLabel and hasLabel are sent as separate yes/no fields, and nothing here checks that
        // they agree.
        mutableMapOf<String, Any>(
            "comment_dimension" to dimension,
            "is_anonymous" to if (isAnonymous) "yes" else "no",
            "is_label" to if (isLabel) "yes" else "no",
            "has_label" to if (hasLabel) "yes" else "no"
        ).apply {
            putAll(commonParms)
        }.let {
            TeaEventSender.sendEvent("submit_comment", it)
        }
    }
}
