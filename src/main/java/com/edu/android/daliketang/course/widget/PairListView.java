/*
 * Service panel: setData clears the inherited container and adds one always-checked row per
 * ServiceInfo, showing its title and description.
 */
package com.edu.android.daliketang.course.widget;

import android.content.Context;

import com.edu.android.daliketang.course.entity.detail.ServiceInfo;
import com.edu.android.daliketang.course.entity.detail.ServiceTagItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/** desc   : 服务列表View
 */
public class PairListView extends DetailScrollView {
    public static ChangeQuickRedirect redirector;

    public PairListView(Context context) {
        super(context);
    }

    public void setData(ServiceTagItem serviceTagItem) {
        if (PatchProxy.proxy(new Object[]{serviceTagItem}, this, redirector, false, 5705).isSupported) {
            return;
        }
        // A null item returns before clearing, so the rows already shown stay.
        if (serviceTagItem == null) {
            return;
        }

        // Clearing first lets setData be called again without duplicating rows.
        container.removeAllViews();
        List<ServiceInfo> services = serviceTagItem.getServices();
        for (ServiceInfo service : services) {
            addDetailRow(service.getTitle(), service.getDescription());
        }
    }
}
