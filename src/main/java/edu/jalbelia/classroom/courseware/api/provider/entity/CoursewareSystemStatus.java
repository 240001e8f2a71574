/*
 * Declares an empty marker annotation, which this code applies to the page status integer.
 */
package edu.jalbelia.classroom.courseware.api.provider.entity;

public @interface CoursewareSystemStatus {
}
