/*
 * A singleton Runnable that calls EyeProtectController.setMode with true for both arguments.
 */
package com.edu.classroom.teach.component.mask

import com.edu.classroom.base.ui.eyeprotect.EyeProtectController

object MaskEndRunnable : Runnable {

    override fun run() {
        EyeProtectController.setMode(true, true)
    }
}
