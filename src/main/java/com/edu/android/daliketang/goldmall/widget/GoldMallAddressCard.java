/*
 * Shows a delivery address card whose whole layout depends on whether an address is set: a hint
 * layout when it is null, and otherwise a layout with name, phone, a default badge and the full
 * address. setData stores the address, rebuilds the layout and then binds the text.
 * getAddressEditIntent builds a router intent whose target also branches on whether an address is
 * present. Both calls pass the same mode and entry-source extras.
 */
package com.edu.android.daliketang.goldmall.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.router.h;
import com.edu.android.daliketang.goldmall.R;
import com.edu.android.daliketang.pay.bean.AddressInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class GoldMallAddressCard extends FrameLayout {

    public static ChangeQuickRedirect quickRedirect;
    /**
     * Null means no address is chosen; the layout choice, the binding and the intent target all
     * branch on it.
     */
    private AddressInfo address; //地址信息
    public GoldMallAddressCard(@NonNull Context context) {
        super(context);
    }

    public GoldMallAddressCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AddressInfo getData() {
        return address;
    }

    public void setData(AddressInfo address) {
        if (PatchProxy.proxy(new Object[]{address}, this, quickRedirect, false, 9231).isSupported) {
            return;
        }

        this.address = address;
        // The order matters: bindViews looks up views that refreshLayout has just inflated, so
        // binding first would miss the new views.
        refreshLayout();
        bindViews();
    }

    private void refreshLayout() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9232).isSupported) {
            return;
        }
        removeAllViews();
        int layoutResId = address == null ? R.layout.goldmall_widget_address_hint : R.layout.goldmall_widget_address_with_arrow;
        // Because the parent is null, the inflated root gets no layout params from its XML, so
        // addView gives it FrameLayout defaults.
        addView(LayoutInflater.from(getContext()).inflate(layoutResId, null, false));
    }

    private void bindViews() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9233).isSupported) {
            return;
        }
        // The hint layout has no fields to fill, so a null address binds nothing.
        if (address == null) return;
        TextView tvName = findViewById(R.id.tvName);
        TextView tvPhone = findViewById(R.id.tvPhone);
        TextView tvDefault = findViewById(R.id.tvDefault);
        TextView tvAddress = findViewById(R.id.tvAddress);

        tvName.setText(getShortName(address));
        tvPhone.setText(address.getPhone());
        tvDefault.setVisibility(address.isDefault() ? VISIBLE : GONE);
        tvAddress.setText(address.getFullAddress());
    }

    private String getShortName(@NonNull AddressInfo address) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{address}, this, quickRedirect, false, 9234);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Names longer than six characters are cut to their first six plus "...". A
        // seven-character name shows six characters then "...", while a six-character name is kept
        // whole.
        return address.getName().length() <= 6 ? address.getName() : (address.getName().substring(0, 6) + "...");
    }

    public Intent getAddressEditIntent() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9235);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        // With no address the route opens the add/edit page, otherwise the address chooser. Both
        // get address_param_mode_key set to true and enter_from set to "order".
        return h.a(getContext(), address == null ?
                "//pay/addoredit/address" : "//pay/choose/address").a("address_param_mode_key", true)
                .a("enter_from", "order").b();
    }
}
