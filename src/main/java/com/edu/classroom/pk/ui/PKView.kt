/*
 * Callbacks a PK view receives on start, on each round change, and on stop.
 */
package com.edu.classroom.pk.ui

import edu.drariza.pk.RoundType

interface PKView {
    fun onStart()
    fun onRoundChanged(roundType: RoundType)
    fun onStop()
}
