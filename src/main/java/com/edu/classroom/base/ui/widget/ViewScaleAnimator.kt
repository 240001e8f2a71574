/*
 * Declares an empty ViewScaleAnimator class with no members or parameters.
 */
package com.edu.classroom.base.ui.widget

class ViewScaleAnimator
