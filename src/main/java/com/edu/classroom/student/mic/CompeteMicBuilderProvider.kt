/*
 * Exposes a builder for the subcomponent that injects CompeteMicFragment.
 */
package com.edu.classroom.student.mic

interface CompeteMicBuilderProvider {
    val competeMicBuilder: CompeteMicSubcomponent.Builder
}
