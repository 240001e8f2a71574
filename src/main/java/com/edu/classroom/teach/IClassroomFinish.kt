package com.edu.classroom.teach

/** An activity hosting a live classroom that closes the classroom itself when the student leaves it. */
interface IClassroomFinish {
    fun finishClassroom()
}
