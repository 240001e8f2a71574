/*
 * Builds the preview logic component by passing the container and the activity's params, read
 * through getParams at call time, to PreviewComponentFactory.createPreviewComponent.
 */
package com.edu.android.daliketang.videohomework

import com.bytedance.livedata.LogicComponent
import com.edu.android.daliketang.videohomework.edit.PreviewComponentFactory

class EditComponentFactory(
    private val dsl: com.bytedance.als.dsl.c,
    private val activity: AbsVideoHomeworkEditActivity
) : com.bytedance.objectcontainer.i<LogicComponent<*>>() {

    override fun a(container: com.bytedance.objectcontainer.e): LogicComponent<*> {
        return PreviewComponentFactory
            .createPreviewComponent(container, AbsVideoHomeworkEditActivity.getParams(activity))
    }

}
