/*
 * Abstracts which InteractiveScene to use, so that live and playback bindings can be swapped.
 */
package com.edu.classroom.tools.ballot

import edu.drariza.common.InteractiveScene

interface SceneProvider {
    fun getScene(): InteractiveScene
}
