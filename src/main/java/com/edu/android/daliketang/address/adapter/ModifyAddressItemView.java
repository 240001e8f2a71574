/*
 * Describes the view-type-1 row of a selectable address list. bindAddressItem fills the name,
 * phone, full address and default badge, and marks the row selected when it equals the listener's
 * selected address. Tapping the row reports the address through
 * AddressSelectListener.onAddressSelect and refreshes the whole adapter. The edit icon reports
 * through onAddressEdit after a click-interval check. The listener passed to the constructor is
 * the only state shared across rows and may be null, in which case nothing shows as selected and
 * clicks report nothing.
 */
package com.edu.android.daliketang.address.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.android.common.manager.adapter.BaseItemView;
import com.edu.android.common.manager.adapter.BaseMultiAdapter;
import com.edu.android.common.manager.adapter.BaseViewHolder;
import com.edu.android.common.manager.adapter.entity.MultiItemEntity;
import com.edu.android.common.utils.TouchAreaHelper;
import com.edu.android.daliketang.address.bean.AddressItem;
import com.edu.android.daliketang.address.listener.AddressSelectListener;
import com.edu.android.daliketang.pay.R;
import com.edu.android.daliketang.pay.bean.AddressInfo;
import com.edu.android.utils.ClickIntervalChecker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/*
 *
 * 地址选择
 */

public class ModifyAddressItemView implements BaseItemView {
    public static ChangeQuickRedirect patchRedirect;

    private AddressSelectListener addressListener;

    @Override
    public void bindData(BaseMultiAdapter adapter, BaseViewHolder holder, MultiItemEntity data) {
        ModifyAddressAdapter viewAdapter = (ModifyAddressAdapter) adapter;
        // bindData casts without checks, so only AddressItem rows and a ModifyAddressAdapter may
        // reach it.
        bindAddressItem(viewAdapter, holder, (AddressItem) data);
    }

    public ModifyAddressItemView(AddressSelectListener addressListener) {
        this.addressListener = addressListener;
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, parent}, this, patchRedirect, false, 3269);
        if (result.isSupported) {
            return (View) result.result;
        }
        return LayoutInflater.from(context)
                .inflate(R.layout.pay_layout_modify_address_item, parent, false);
    }

    @Override
    public int getItemViewType() {
        return 1;
    }


    public void bindAddressItem(ModifyAddressAdapter adapter, BaseViewHolder holder, AddressItem addressModel) {
        if (PatchProxy.proxy(new Object[]{adapter, holder, addressModel}, this, patchRedirect, false, 3270).isSupported) {
            return;
        }
        final AddressInfo addressInfo = addressModel.getAddressInfo();
        ImageView addressSelectIv = (ImageView) holder.getView(R.id.address_select);
        TextView nameTv = (TextView) holder.getView(R.id.address_name);
        nameTv.setText(shortenName(addressInfo.getName()));
        TextView phoneTv = (TextView) holder.getView(R.id.address_phone);
        phoneTv.setText(addressInfo.getPhone());
        TextView addressTv = (TextView) holder.getView(R.id.address);
        addressTv.setText(addressInfo.getFullAddress());
        if (addressInfo.isDefault()) {
            holder.getView(R.id.address_default).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.address_default).setVisibility(View.GONE);
        }
        // The selected mark comes from equals against getSelectAddress, not from the view's
        // previous state, so a reused view is reset on every bind.
        if (addressListener == null || addressListener.getSelectAddress() == null) {
            addressSelectIv.setSelected(false);
        } else {
            if (addressListener.getSelectAddress().equals(addressInfo)) {
                addressSelectIv.setSelected(true);
            } else {
                addressSelectIv.setSelected(false);
            }
        }
        TouchAreaHelper.expandTouchAreaUniform(holder.getView(R.id.address_edit), 100);
        holder.getView(R.id.address_edit).setOnClickListener(v -> onEditClick(addressInfo, v));
        // addressSelectIv is captured per bind, so the click toggles this row's own icon.
        holder.itemView.setOnClickListener(v -> onSelectClick(addressSelectIv, addressInfo, adapter, v));
    }

    private void onEditClick(AddressInfo addressInfo, View view) {
        if (PatchProxy.proxy(new Object[]{addressInfo, view}, this, patchRedirect, false, 3273).isSupported) {
            return;
        }
        // Edit taps that arrive before ClickIntervalChecker allows another click are ignored; row
        // taps have no such check.
        if (!ClickIntervalChecker.isIntervalElapsed()) {
            return;
        }
        if (addressListener != null) {
            addressListener.onAddressEdit(addressInfo);
        }
    }

    private void onSelectClick(ImageView addressSelectIv, AddressInfo addressInfo, ModifyAddressAdapter adapter, View view) {
        if (PatchProxy.proxy(new Object[]{addressSelectIv, addressInfo, adapter, view}, this, patchRedirect, false, 3272).isSupported) {
            return;
        }
        // The icon toggles immediately, but notifyDataSetChanged then has rows rebound, and each
        // icon's state is recomputed from getSelectAddress. The listener's stored selection
        // therefore decides the final look: tapping an already-selected row leaves it selected
        // unless onAddressSelect changes that selection.
        addressSelectIv.setSelected(!addressSelectIv.isSelected());
        if (addressListener != null) {
            addressListener.onAddressSelect(addressInfo);
        }
        adapter.notifyDataSetChanged();
    }

    private String shortenName(String name) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{name}, this, patchRedirect, false, 3271);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Null or empty names yield an empty string; for example, "abcdefgh" becomes "abcdef..."
        // while "abcdef" is returned as is.
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        if (name.length() <= 6) {
            return name;
        } else {
            String shortenName = name.substring(0, 6);
            shortenName += "...";
            return shortenName;
        }
    }


}
