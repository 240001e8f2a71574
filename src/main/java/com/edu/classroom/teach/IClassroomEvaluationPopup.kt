package com.edu.classroom.teach

/**
 * An activity hosting a live classroom that offers the class evaluation: the live fragments tell it when the room's
 * evaluation becomes available and, when the student leaves, ask it whether to show the evaluation instead of closing.
 */
interface IClassroomEvaluationPopup {
    /** The room's evaluation became available. */
    fun prepareEvaluationPopup()

    /** Whether the evaluation is shown now; [onLeave] when the student is leaving the room. */
    fun canShowEvaluationPopup(onLeave: Boolean): Boolean

    fun showEvaluationPopup()
}
