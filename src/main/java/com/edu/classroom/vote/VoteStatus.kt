/*
 * Whether the user has committed a vote, has not, or neither is specified.
 */
package com.edu.classroom.vote

enum class VoteStatus {
    Committed, UnCommitted, Unspecified
}
