/*
 * Declares an empty marker annotation with no members, target or retention.
 */
package com.edu.classroom.quiz.ui.widget;

public @interface AudioPlayState {
}
