/*
 * Five-value switch for the vote module's phase: begin, end, close, hide, or Unspecified.
 */
package edu.jalbelia.classroom.vote

/**
 * 投票模块当前状态
 */
enum class VoteSwitch {
    VoteBegin,
    VoteEnd,
    VoteClose,
    VoteHide,
    Unspecified
}
