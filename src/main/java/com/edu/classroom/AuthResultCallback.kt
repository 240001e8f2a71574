/*
 * Contract for receiving a GroupAuth result, which may be null.
 */
package com.edu.classroom

import edu.drariza.common.GroupAuth

interface AuthResultCallback {
    fun onAuthResult(groupAuth: GroupAuth?)
}
