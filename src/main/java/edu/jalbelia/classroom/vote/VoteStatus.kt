/*
 * Three submission states for a vote, with Unspecified as the unknown fallback.
 */
package edu.jalbelia.classroom.vote

enum class VoteStatus {
    /**
     * 已提交
     */
    Committed,

    /**
     * 未提交
     */
    UnCommitted,
    /**
     * 未知
     */
    Unspecified
}
