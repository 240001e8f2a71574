/*
 * Supplies the current InteractiveScene on demand through one getter.
 */
package com.edu.classroom.follow.control

import edu.drariza.common.InteractiveScene

interface SceneProvider {
    fun getScene(): InteractiveScene
}
