/*
 * Exposes a builder for the subcomponent that injects CompeteMicHalfFragment.
 */
package com.edu.classroom.student.mic

interface CompeteMicHalfBuilderProvider {
    val competeMicBuilder: CompeteMicHalfSubcomponent.Builder
}
