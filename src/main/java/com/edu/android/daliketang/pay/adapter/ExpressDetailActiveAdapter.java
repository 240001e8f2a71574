/*
 * Binds one express route entry into a list row inflated from pay_layout_express_detail, and marks
 * it with the active route icon and a hidden fixed divider. bind passes the model's ExpressRoute
 * to bindRoute, which fills the date, time and description. When the phone number occurs in the
 * description, bindPhoneLink colors it and makes the whole row open a call dialog. The Activity
 * supplies resources, strings and the package manager, and the FragmentManager hosts the dialog.
 * Each method first offers the call to Robust's PatchProxy and returns early when a patch handles
 * it.
 */
package com.edu.android.daliketang.pay.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.bytedance.common.utility.m;
import com.edu.android.common.dialog.CommonDialog;
import com.edu.android.common.recylcerview.ViewBinder;
import com.edu.android.common.recylcerview.ViewHolder;
import com.edu.android.daliketang.pay.R;
import com.edu.android.daliketang.pay.bean.ExpressRoute;
import com.edu.android.daliketang.pay.order.model.ExpressDetailActiveModel;
import com.edu.android.daliketang.pay.util.DateFormatter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ExpressDetailActiveAdapter extends ViewBinder<ExpressDetailActiveModel> {

    /**
     * Robust patch hook that every PatchProxy.proxy call in this class passes along.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "a";

    /**
     * Source of colors and strings, and the context that starts the dial activity.
     */
    private Activity activity;
    /**
     * Hosts the call confirmation dialog shown when the row is tapped.
     */
    private FragmentManager fragmentManager;

    public ExpressDetailActiveAdapter(Activity activity, int itemId, FragmentManager fragmentManager) {
        super(itemId);
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void bind(@NonNull ExpressDetailActiveModel model, @NonNull ViewHolder holder) {
        if (PatchProxy.proxy(new Object[]{model, holder}, this, changeQuickRedirect, false, 13270).isSupported) {
            return;
        }

        bindRoute(holder, model.getExpressRoute());
    }

    private void bindRoute(ViewHolder holder, ExpressRoute route) {
        if (PatchProxy.proxy(new Object[]{holder, route}, this, changeQuickRedirect, false, 13271).isSupported) {
            return;
        }

        // A null route returns without touching any view, so a recycled row keeps whatever its
        // previous binding showed.
        if (route == null) {
            return;
        }

        TextView tvDate = holder.itemView.findViewById(R.id.tvDate);
        TextView tvTime = holder.itemView.findViewById(R.id.tvTime);
        ImageView ivRoute = holder.itemView.findViewById(R.id.ivRoute);
        TextView tvRouteDesc = holder.itemView.findViewById(R.id.tvRouteDesc);

        // Both labels come from the same acceptTime, which DateFormatter splits into a month-day
        // part and an hour-minute part.
        tvDate.setText(DateFormatter.formatMonthDay(route.getAcceptTime()));
        tvTime.setText(DateFormatter.formatHourMinute(route.getAcceptTime()));

        // The address is wrapped in 【】 only when it is non-empty, and the remark follows it. For
        // example, address Hub and remark arrived give 【Hub】arrived, while an empty address gives
        // just arrived.
        String content = (TextUtils.isEmpty(route.getAcceptAddress()) ? "" : "【" + route.getAcceptAddress() + "】") + route.getRemark();
        // The link is built only when m.a returns false for both the phone and the content and the
        // content contains the phone. This guarantees that bindPhoneLink finds a non-negative
        // index. Otherwise plain text is set and the row listener is cleared, so a recycled row
        // does not keep an earlier call action.
        if (!m.a(route.getPhone()) && !m.a(content) && content.contains(route.getPhone())) {
            bindPhoneLink(holder, route, tvRouteDesc, content);
        } else {
            tvRouteDesc.setText(content);
            holder.itemView.setOnClickListener(null);
        }

        // This binder hides the fixed divider and uses the active icon on every bind, whatever the
        // row's position.
        holder.itemView.findViewById(R.id.ivFixedVerticalDivider).setVisibility(View.INVISIBLE);

        ivRoute.setImageResource(R.drawable.ic_route_active);
    }

    private void bindPhoneLink(ViewHolder holder, ExpressRoute route, TextView textView, String content) {
        if (PatchProxy.proxy(new Object[]{holder, route, textView, content}, this,
            changeQuickRedirect, false, 13272).isSupported) {
            return;
        }
        // The caller has already checked that the phone occurs in the content, so indexOf is at
        // least 0, and only the first occurrence is colored. For example, content 【Hub】call 555
        // with phone 555 gives start 10 and an exclusive end of 13.
        int phoneFirstIndex = content.indexOf(route.getPhone());
        SpannableString styledText = new SpannableString(content);
        // With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at either edge of the span is not colored.
        styledText.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.pay_common_action_text_color)), phoneFirstIndex, phoneFirstIndex + route.getPhone().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(styledText);

        // The listener covers the whole row, not just the colored span, and it captures this
        // bind's route.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13274).isSupported) {
                    return;
                }

                // A new dialog is built on each tap. The phone number becomes its title, the left
                // button reads cancel and the right button reads call.
                CommonDialog dialog = new CommonDialog();
                dialog.setDialogType(2)
                    .setLeftBtnText(activity.getString(R.string.cancel))
                    .setRightBtnText(activity.getString(R.string.call))
                    .setOnClickAdapter(new CommonDialog.ButtonClickAdapter() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onLeftClick() {
                            if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 13275).isSupported) {
                                return;
                            }
                            // Cancel only closes the dialog and dials nothing.
                            dialog.dismiss();
                        }

                        @Override
                        public void onRightClick() {
                            if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 13276).isSupported) {
                                return;
                            }
                            // The bare ACTION_DIAL intent is resolved before its tel: data is
                            // added. If nothing resolves, no activity starts, but the dialog is
                            // still dismissed. ACTION_DIAL opens the dialer with the number filled
                            // in and does not place the call.
                            Intent intentDial = new Intent(Intent.ACTION_DIAL);
                            if (intentDial.resolveActivity(activity.getPackageManager()) != null) {
                                intentDial.setData(Uri.parse("tel:" + route.getPhone()));
                                try {
                                    // An ActivityNotFoundException is printed and not rethrown, so
                                    // the dismiss below still runs.
                                    activity.startActivity(intentDial);
                                } catch (ActivityNotFoundException ex) {
                                    ex.printStackTrace();
                                }
                            }
                            dialog.dismiss();
                        }
                    })
                    .setTitle(route.getPhone())
                    .show(fragmentManager);
            }
        });
    }

    @Override
    public View createItemView(ViewGroup parent) {
        // Unlike the void methods, this one returns the item view that a patch supplies as its
        // result.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent}, this, changeQuickRedirect, false, 13273);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing the parent with attachToRoot false gives the row layout params from the parent
        // without adding the row to it.
        View itemView = inflater.inflate(R.layout.pay_layout_express_detail, parent, false);
        return itemView;
    }
}
