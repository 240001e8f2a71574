/*
 * Size categories of a classroom, from one-to-one up to large.
 */
package edu.jalbelia.classroom.teach

enum class ClassroomType {
    OneToOne, // 1v1
    Mini,
    Large
}
