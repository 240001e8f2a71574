/*
 * Keeps retry counts per course and per page, along with a current id and ready and locked flags
 * that callers set. Callers raise counts with the increment methods and ask the can-retry methods
 * before retrying.
 */
package com.edu.classroom.courseware

class CoursewareRetryCounter {
    private var currentId: String? = null
    private var ready = false
    /**
     * While set, canRetryPage refuses every page, whatever its count.
     */
    private var locked = false

    private val courseCounts: MutableMap<String, Int> by lazy {
        mutableMapOf<String, Int>()
    }

    private val pageCounts: MutableMap<String, Int> by lazy {
        mutableMapOf<String, Int>()
    }

    fun getCurrentId() = currentId
    fun setCurrentId(currentId: String?) {
        this.currentId = currentId
    }

    fun isReady(): Boolean = ready
    fun setReady(ready: Boolean) {
        this.ready = ready
    }

    fun setLocked(locked: Boolean) {
        this.locked = locked
    }

    fun canRetryCourseware(courseId: String): Boolean {
        val count = courseCounts[courseId]
        return (count ?: 0) >= 3
    }

    /**
     * Only a course that already has a count is set back to zero; an unknown id adds no entry.
     */
    fun resetRetryCount(courseId: String) {
        if (courseCounts.containsKey(courseId)) {
            courseCounts[courseId] = 0
        }
    }

    /**
     * Example: after three incrementPageRetry calls for course c1 and page p2, the key c1_p2 holds
     * 3, so this returns false. A page that was never counted counts as 0.
     */
    fun canRetryPage(courseId: String, pageId: String): Boolean {
        if (locked) {
            return false
        }
        val count = pageCounts[pageKey(courseId, pageId)]
        return (count ?: 0) < 3
    }

    fun incrementRetryCount(courseId: String) {
        val count = courseCounts[courseId]
        courseCounts[courseId] = (count ?: 0) + 1
    }

    fun incrementPageRetry(courseId: String, pageId: String) {
        val count = pageCounts[pageKey(courseId, pageId)]
        pageCounts[pageKey(courseId, pageId)] = (count ?: 0) + 1
    }

    private fun pageKey(courseId: String, pageId: String) = "${courseId}_$pageId"

    companion object
}
