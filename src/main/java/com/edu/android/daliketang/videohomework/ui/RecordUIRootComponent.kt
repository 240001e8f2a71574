/*
 * Concrete subclass that passes its container and optional examination straight to
 * AbsRecordUIRootComponent and adds nothing.
 */
package com.edu.android.daliketang.videohomework.ui

import com.bytedance.objectcontainer.e
import com.edu.android.exam.api.UserExamination

class RecordUIRootComponent(diContainer: e, userExamination: UserExamination?)
    : AbsRecordUIRootComponent(diContainer, userExamination) {
}
