/*
 * Device panel: setData clears the inherited container and adds one row per DetailTag, with the
 * tag's checked flag choosing the check icon and, when unchecked, grey text.
 */
package com.edu.android.daliketang.course.widget;

import android.content.Context;

import com.edu.android.daliketang.course.entity.detail.DeviceTagItem;
import com.edu.android.daliketang.course.entity.detail.DetailTag;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/** desc   : 标签View
 */
public class TagListView extends DetailScrollView {
    public static ChangeQuickRedirect redirector;

    public TagListView(Context context) {
        super(context);
    }

    public void setData(DeviceTagItem ruleTagItem) {
        if (PatchProxy.proxy(new Object[]{ruleTagItem}, this, redirector, false, 5704).isSupported) {
            return;
        }
        // A null item returns before clearing, so the rows already shown stay.
        if (ruleTagItem == null) {
            return;
        }

        container.removeAllViews();
        List<DetailTag> devices = ruleTagItem.getDevices();
        for (DetailTag device : devices) {
            // PairListView always adds checked rows, but here each row takes its state from its
            // tag.
            addDetailRowWithState(device.isChecked(), device.getTitle(), device.getSubtitle());
        }
    }
}
