/*
 * Base request that forwards list results or an error message into a registered ListDataViewModel.
 * registerViewModel must be called before results arrive, because each setListData overload checks
 * for a view model and drops its data when none is registered.
 */
package com.edu.android.common.manager;

import com.edu.android.common.manager.interdaces.OnListDataRequestListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public abstract class BaseListDataRequest implements OnListDataRequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private ListDataViewModel viewModel;

    /**
     * Registering again replaces the earlier view model, and only the latest one receives later
     * results.
     */
    public void registerViewModel(ListDataViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void setListData(List data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 1371).isSupported) {
            return;
        }
        if (viewModel != null) {
            viewModel.setList(data);
        }
    }

    public void setListData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1372).isSupported) {
            return;
        }
        if (viewModel != null) {
            // The no-argument form posts a null list, which clears the list observers last saw.
            viewModel.setList(null);
        }
    }

    public void setListData(String errMsg) {
        if (PatchProxy.proxy(new Object[]{errMsg}, this, changeQuickRedirect, false, 1373).isSupported) {
            return;
        }
        if (viewModel != null) {
            viewModel.setErrMsg(errMsg);
        }
    }
}
