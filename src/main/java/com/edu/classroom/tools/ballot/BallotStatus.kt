/*
 * Lists the ballot phases that BallotInfo attaches to raw state data.
 */
package com.edu.classroom.tools.ballot

enum class BallotStatus {
    Unknown,
    BallotBegin,
    BallotEnd,
    BallotClose,
}
