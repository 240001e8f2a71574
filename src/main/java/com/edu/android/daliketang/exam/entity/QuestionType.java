/*
 * Question kinds as string codes, not declared in numeric order; TRUE_OR_FALSE is "43".
 */
package com.edu.android.daliketang.exam.entity;

public @interface QuestionType {

    String UNKNOWN = "0";
    String SINGLE = "1";
    String FILL = "2";
    String SOLUTE = "3";
    String EXPERIMENT = "4";
    String CALCULATION = "6";
    String INFERENCE = "5";
    String MULTIPLE = "7";
    String TRUE_OR_FALSE = "43";

}
