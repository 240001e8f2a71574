/*
 * Concrete toolbar scene that passes its container and nullable exam argument unchanged to
 * AbsCustomToolbarScene.
 */
package com.edu.android.daliketang.videohomework.ui.customtoolbar

import com.bytedance.objectcontainer.e
import com.edu.android.exam.api.UserExamination

class CustomToolbarScene(
    diContainer: e,
    homeworkParams: UserExamination?
) : AbsCustomToolbarScene(diContainer, homeworkParams)
