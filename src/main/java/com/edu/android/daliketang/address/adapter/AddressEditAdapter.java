/*
 * Binds one saved address per list row: a shortened name, the phone and the full address, with a
 * default-address icon drawn in front of the default address. The row's edit icon opens
 * AddOrEditAddressActivity for that address. In select mode, tapping the row returns the address
 * and order id as the current activity's result, optionally after AddressConfirmDialog. Mode flags
 * are read from the intent of LifeCycleMonitor's current activity, not from hostActivity. Each
 * method except the constructor first asks PatchProxy, and when it reports the call as supported,
 * the method returns without running its body.
 */
package com.edu.android.daliketang.address.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.n;
import com.edu.android.common.network.NetworkMonitor;
import com.edu.android.common.recylcerview.ViewHolder;
import com.edu.android.common.recylcerview.ViewBinder;
import com.edu.android.daliketang.address.activity.AddOrEditAddressActivity;
import com.edu.android.daliketang.address.widget.AddressConfirmDialog;
import com.edu.android.daliketang.address.widget.DefaultAddressIconSpan;
import com.edu.android.daliketang.pay.R;
import com.edu.android.daliketang.pay.bean.AddressInfo;
import com.edu.android.daliketang.pay.order.model.AddressModel;
import com.edu.android.utils.ClickIntervalChecker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ttnet.org.chromium.base.LifeCycleMonitor;

public class AddressEditAdapter extends ViewBinder<AddressModel> {
    public static ChangeQuickRedirect patchRedirect;

    private static final String TAG = "a";

    /**
     * Used to launch the editor and for the dialog and error text; the row-click result goes to
     * LifeCycleMonitor's activity instead.
     */
    private Activity hostActivity;

    /**
     * Passed along unchanged in both the edit intent and the selection result.
     */
    private String orderId;

    /**
     * Names longer than this many characters are cut by shortenName.
     */
    private final int maxLength = 6;


    public AddressEditAdapter(Activity activity, int layoutId, String orderId) {
        super(layoutId);
        hostActivity = activity;
        this.orderId = orderId;
    }

    @Override
    public void bind(
            @NonNull AddressModel data, @NonNull ViewHolder holder) {
        if (PatchProxy.proxy(new Object[]{data, holder}, this, patchRedirect, false, 3258).isSupported) {
            return;
        }
        Logger.d(TAG, "model" + data + " holder : " + holder);
        bindAddressItem(holder, data);
    }


    private void bindAddressItem(ViewHolder holder, final AddressModel addressModel) {

        if (PatchProxy.proxy(new Object[]{holder, addressModel}, this, patchRedirect, false, 3259).isSupported) {
            return;
        }
        if (addressModel == null) {
            return;
        }
        boolean isSelectMode = false;
        // currentIntent() is evaluated again for each read; both flags default to false when there
        // is no current activity or intent.
        if (currentIntent() != null) {
            isSelectMode = currentIntent().getBooleanExtra("address_param_mode_key", false);
        }
        final boolean isCanModifier = currentIntent() != null
                && currentIntent().getBooleanExtra("address_param_can_modify_only_once_mode_key", false);
        TextView nameTv = (TextView) holder.findView(R.id.tvName);
        TextView phoneTv = (TextView) holder.findView(R.id.tvPhone);
        TextView addressTv = (TextView) holder.findView(R.id.tvAddress);
        AddressInfo addressInfo = addressModel.getAddressInfo();
        nameTv.setText(shortenName(addressInfo));
        phoneTv.setText(addressInfo.getPhone());
        if (addressInfo.isDefault()) {
            // The prefix is two characters plus a space; the span over indices 0 to 2 replaces the
            // two characters with the icon and leaves the space as a gap before the address.
            String firstPartText = "默认 ";
            String secondPartText = addressInfo.getFullAddress();
            SpannableString source = new SpannableString(firstPartText + secondPartText);
            Drawable drawable = addressTv.getContext().getResources().getDrawable(R.drawable.pay_default_address_icon);
            // Bounds are set to the drawable's intrinsic size, since a drawable without bounds has
            // zero size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            source.setSpan(new DefaultAddressIconSpan(drawable), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            addressTv.setText(source);
        } else {
            addressTv.setText(addressInfo.getFullAddress());
        }
        holder.findView(R.id.ivEdit).setOnClickListener(v -> startEdit(addressModel, v));
        // Rows only get a click listener in select mode; outside it, only the edit icon reacts.
        if (isSelectMode) {
            holder.itemView.setOnClickListener(v -> onItemClick(isCanModifier, addressModel, v));
        }
    }

    /**
     * Request code 1024 lets hostActivity tell edit results apart. No address_param_mode_key is
     * put, so the editor shows its done button, and the address extra gives it the edit title.
     */
    private void startEdit(AddressModel addressModel, View view) {
        if (PatchProxy.proxy(new Object[]{addressModel, view}, this, patchRedirect, false, 3266).isSupported) {
            return;
        }
        Intent intent = new Intent(hostActivity, AddOrEditAddressActivity.class);
        intent.putExtra("address_param_key", addressModel.getAddressInfo());
        intent.putExtra("address_param_order_list_order_id", orderId);
        intent.putExtra("enter_from", hostActivity.getIntent().getStringExtra("enter_from"));
        hostActivity.startActivityForResult(intent, 1024);
    }

    private void onItemClick(boolean isCanModifier, AddressModel addressModel, View view) {
        if (PatchProxy.proxy(new Object[]{new Byte(isCanModifier ? (byte) 1 : (byte) 0), addressModel, view}, this, patchRedirect, false, 3265).isSupported) {
            return;
        }
        // Clicks are dropped until ClickIntervalChecker allows another one. The network is checked
        // next, and only then does isCanModifier choose between the confirm dialog and returning
        // at once.
        if (!ClickIntervalChecker.isIntervalElapsed()) {
            return;
        }
        if (!NetworkMonitor.isConnected()) {
            // n.a gets the network-error text, and the click ends without selecting.
            n.a(hostActivity, "网络异常");
            return;
        }
        if (isCanModifier) {
            showConfirmDialog(addressModel);
        } else {
            selectAndReturn(addressModel);
        }
    }

    private void showConfirmDialog(AddressModel addressModel) {
        if (PatchProxy.proxy(new Object[]{addressModel}, this, patchRedirect, false, 3260).isSupported) {
            return;
        }
        AddressConfirmDialog dialog = new AddressConfirmDialog(hostActivity, addressModel.getAddressInfo(), new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 3268).isSupported) {
                    return;
                }
                // Connectivity is checked again on confirm, since it may have changed while the
                // dialog was open.
                if (!NetworkMonitor.isConnected()) {
                    n.a(hostActivity, "网络异常");
                    return;
                }
                selectAndReturn(addressModel);
            }
        });
        dialog.show();
    }

    private void selectAndReturn(AddressModel addressModel) {
        if (PatchProxy.proxy(new Object[]{addressModel}, this, patchRedirect, false, 3261).isSupported) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("address_param_key", addressModel.getAddressInfo());
        intent.putExtra("address_param_order_list_order_id", orderId);
        // The result goes to whichever activity LifeCycleMonitor reports; if it reports none,
        // nothing is set and nothing finishes.
        Activity activity = LifeCycleMonitor.getActivity();
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    private String shortenName(@NonNull AddressInfo addressInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{addressInfo}, this, patchRedirect, false, 3262);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Example: a seven-character name keeps its first six characters followed by "..."; a name
        // of six or fewer characters is returned unchanged.
        if (addressInfo.getName().length() <= maxLength) {
            return addressInfo.getName();
        } else {
            return addressInfo.getName().substring(0, maxLength) + "...";
        }

    }


    private Intent currentIntent() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3263);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        // Returns null when there is no current activity or it has no intent; bindAddressItem then
        // treats both flags as false.
        if (LifeCycleMonitor.getActivity() != null && LifeCycleMonitor.getActivity().getIntent() != null) {
            return LifeCycleMonitor.getActivity().getIntent();
        } else {
            return null;
        }

    }


    @Override
    public View createItemView(ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent}, this, patchRedirect, false, 3264);
        if (result.isSupported) {
            return (View) result.result;
        }
        // attachToRoot is false, so the list itself adds the row view to parent.
        return LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pay_layout_address_with_edit, parent, false);
    }
}
