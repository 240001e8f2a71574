/*
 * Declares an empty annotation type with no elements and default class-file retention.
 */
package edu.jalbelia.classroom.quiz.ui.normal;

public @interface AudioPlayState {
}
