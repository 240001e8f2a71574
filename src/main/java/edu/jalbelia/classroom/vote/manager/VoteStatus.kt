/*
 * Three commit states; Unspecified is the fallback value.
 */
package edu.jalbelia.classroom.vote.manager

enum class VoteStatus {
    Committed,
    UnCommitted,
    Unspecified
}
