/*
 * Turns eye protection back on, with both arguments true.
 */
package edu.jalbelia.classroom.teach.component.mask

import edu.jalbelia.classroom.base.ui.eyeprotection.EyeProtectionHelper

object RestoreStateRunnable : Runnable {
    override fun run() {
        EyeProtectionHelper.setEnabled(true, true)
    }
}
