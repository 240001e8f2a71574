/*
 * Contract for supplying dependencies into a GoldAnimFragment instance.
 */
package com.edu.classroom.stimulate.common.inject

import com.edu.classroom.stimulate.common.ui.GoldAnimFragment

interface GoldAnimFragmentInjector {
    fun inject(fragment: GoldAnimFragment)
}
