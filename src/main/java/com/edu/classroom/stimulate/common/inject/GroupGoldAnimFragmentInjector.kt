/*
 * Contract for supplying dependencies into a GroupGoldAnimFragment instance.
 */
package com.edu.classroom.stimulate.common.inject

import com.edu.classroom.stimulate.common.ui.GroupGoldAnimFragment

interface GroupGoldAnimFragmentInjector {
    fun inject(fragment: GroupGoldAnimFragment)
}
