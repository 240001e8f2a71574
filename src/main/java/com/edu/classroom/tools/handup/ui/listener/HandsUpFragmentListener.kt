/*
 * Callback contract through which a HandsUpFragment is handed to its listener.
 */
package com.edu.classroom.tools.handup.ui.listener

import com.edu.classroom.tools.handup.ui.HandsUpFragment

interface HandsUpFragmentListener {
    fun bindFragment(fragment: HandsUpFragment)
}
