/*
 * Pairs raw BallotFsmData with its decoded BallotStatus in one immutable value.
 */
package com.edu.classroom.tools.ballot

import edu.drariza.ballot.BallotFsmData

data class BallotInfo(val data: BallotFsmData, val status: BallotStatus)
