/*
 * Declares a marker annotation with no elements and no meta-annotations, so Java's default
 * retention and targets apply.
 */
package edu.jalbelia.classroom.quiz.ui.widget;

public @interface AudioPlayState {
}
