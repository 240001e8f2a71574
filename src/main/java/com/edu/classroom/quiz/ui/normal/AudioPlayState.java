/*
 * Declares an annotation with no elements, kept at the default class-file retention.
 */
package com.edu.classroom.quiz.ui.normal;

public @interface AudioPlayState {
}
