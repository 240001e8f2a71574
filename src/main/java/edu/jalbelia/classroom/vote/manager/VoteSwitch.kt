/*
 * Vote events; LiveVoteFragment acts only on VoteBegin and VoteClose.
 */
package edu.jalbelia.classroom.vote.manager

enum class VoteSwitch {
    VoteBegin,VoteEnd,VoteClose,Unspecified
}
