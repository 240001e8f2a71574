/*
 * Contract for attaching an OperatorListener to whatever object implements this interface.
 */
package com.edu.classroom.im.ui.half.framework.callback

import com.edu.classroom.im.api.OperatorListener

interface ApiBinder {
    fun bind(listener: OperatorListener)
}
