/*
 * Sealed root of vote states, such as StartVoteState and EndVoteState.
 */
package com.edu.classroom.vote

sealed class VoteState
