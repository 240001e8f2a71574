/*
 * Callback through which chat list changes arrive as Operator values.
 */
package com.edu.classroom.im.api

interface OperatorListener {

    fun onOperator(operator: Operator)

}
