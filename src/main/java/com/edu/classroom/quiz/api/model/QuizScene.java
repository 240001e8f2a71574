/*
 * Declares QuizScene as an empty annotation type with no members.
 */
package com.edu.classroom.quiz.api.model;

public @interface QuizScene {
}
