/*
 * Declares an empty marker annotation, which this code applies to the question type string.
 */
package edu.jalbelia.classroom.quiz.api.model;

public @interface QuestionType {
}
