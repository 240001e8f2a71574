/*
 * Enumerates the eight classroom kinds, from OneToOne to HalfGroup.
 */
package com.edu.classroom.base

enum class ClassroomType {
    OneToOne, Mini, Large, TriSplit, Half, TriSplitGroup, Accompany, HalfGroup
}
