/*
 * Describes a list row of view type 2: createView inflates the description layout, and bindData
 * casts the adapter and item before calling bindDescItem. Because bindDescItem has an empty body,
 * the row shows the layout exactly as inflated.
 */
package com.edu.android.daliketang.address.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.edu.android.common.manager.adapter.BaseItemView;
import com.edu.android.common.manager.adapter.BaseMultiAdapter;
import com.edu.android.common.manager.adapter.BaseViewHolder;
import com.edu.android.common.manager.adapter.entity.MultiItemEntity;
import com.edu.android.daliketang.address.bean.AddressModifyDesc;
import com.edu.android.daliketang.pay.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ModifyAddressDescItemView implements BaseItemView {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void bindData(BaseMultiAdapter adapter, BaseViewHolder holder, MultiItemEntity data) {
        // These casts throw ClassCastException if the adapter is not a ModifyAddressAdapter or the
        // item is not an AddressModifyDesc.
        ModifyAddressAdapter viewAdapter = (ModifyAddressAdapter) adapter;
        bindDescItem(viewAdapter, holder, (AddressModifyDesc) data);
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, parent}, this, patchRedirect, false, 3274);
        if (result.isSupported) {
            return (View) result.result;
        }
        return LayoutInflater.from(context)
                .inflate(R.layout.pay_layout_modify_address_item_desc, parent, false);
    }

    @Override
    public int getItemViewType() {
        // Must differ from the 1 used by ModifyAddressItemView so the two row kinds are told
        // apart.
        return 2;
    }

    public void bindDescItem(ModifyAddressAdapter adapter, BaseViewHolder holder, AddressModifyDesc descModel) {
    }

}
