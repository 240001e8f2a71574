/*
 * Binds one express route entry into a row from pay_layout_express_detail, greying all its texts
 * and using the plain route icon. bind forwards the route and the model's last-item flag to
 * bindRoute, which fills the date, time and description and shows or hides the connecting divider.
 * When m.a returns false for the phone, bindPhoneLink colors the phone's first occurrence in the
 * description. It then turns the row into a trigger for a call dialog hosted by the
 * FragmentManager. Each method first offers the call to Robust's PatchProxy and returns early when
 * a patch handles it.
 */
package com.edu.android.daliketang.pay.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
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
import com.edu.android.daliketang.pay.order.model.ExpressDetailModel;
import com.edu.android.daliketang.pay.util.DateFormatter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ExpressDetailAdapter extends ViewBinder<ExpressDetailModel> {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "d";

    /**
     * Supplies colors, strings, the package manager and the context that starts the dialer.
     */
    private Activity activity;
    /**
     * Hosts the call confirmation dialog.
     */
    private FragmentManager fragmentManager;

    public ExpressDetailAdapter(Activity activity, int itemId, FragmentManager fragmentManager) {
        super(itemId);
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void bind(@NonNull ExpressDetailModel model, @NonNull ViewHolder holder) {
        if (PatchProxy.proxy(new Object[]{model, holder}, this, changeQuickRedirect, false, 13284).isSupported) {
            return;
        }

        // The divider state depends only on the model's isLastItem flag, not on the row's adapter
        // position.
        bindRoute(holder, model.getExpressRoute(), model.isLastItem());
    }

    private void bindRoute(ViewHolder holder, ExpressRoute route, boolean isLastItem) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, so it fits PatchProxy's
        // Object[] arguments.
        if (PatchProxy.proxy(new Object[]{holder, route, new Byte(isLastItem ? (byte) 1 : (byte) 0)},
            this, changeQuickRedirect, false, 13285).isSupported) {
            return;
        }

        // A null route changes no view, so a recycled row keeps its earlier contents.
        if (route == null) {
            return;
        }

        TextView tvDate = holder.itemView.findViewById(R.id.tvDate);
        TextView tvTime = holder.itemView.findViewById(R.id.tvTime);
        ImageView ivRoute = holder.itemView.findViewById(R.id.ivRoute);
        View ivVerticalDivider = holder.itemView.findViewById(R.id.ivVerticalDivider);
        TextView tvRouteDesc = holder.itemView.findViewById(R.id.tvRouteDesc);

        tvDate.setText(DateFormatter.formatMonthDay(route.getAcceptTime()));
        tvTime.setText(DateFormatter.formatHourMinute(route.getAcceptTime()));

        // The address gets 【】 only when it is non-empty. For example, address Hub and remark left
        // hub give 【Hub】left hub.
        String content = (TextUtils.isEmpty(route.getAcceptAddress()) ? "" : "【" + route.getAcceptAddress() + "】") + route.getRemark();
        // The listener is cleared before the branch, so a recycled row never keeps an earlier
        // item's call action. Only bindPhoneLink sets a new one, and only when it finds the phone.
        holder.itemView.setOnClickListener(null);
        // Unlike the active binder, this one does not check here whether the content contains the
        // phone. bindPhoneLink handles that case itself.
        if (!m.a(route.getPhone())) {
            bindPhoneLink(holder, route, tvRouteDesc, content);
        } else {
            tvRouteDesc.setText(content);
        }

        // The divider is hidden on the last row only. The else branch restores visibility that a
        // recycled row may have lost.
        if (isLastItem) {
            ivVerticalDivider.setVisibility(View.INVISIBLE);
        } else {
            ivVerticalDivider.setVisibility(View.VISIBLE);
        }

        // Grey #A2A2A2 is applied to the date, time and description on every bind. The
        // ForegroundColorSpan still overrides it for the phone characters.
        int unhighlightTextColor = Color.parseColor("#A2A2A2");
        tvDate.setTextColor(unhighlightTextColor);
        tvTime.setTextColor(unhighlightTextColor);
        tvRouteDesc.setTextColor(unhighlightTextColor);

        ivRoute.setImageResource(R.drawable.ic_route);
    }

    private void bindPhoneLink(ViewHolder holder, ExpressRoute route, TextView textView, String content) {
        if (PatchProxy.proxy(new Object[]{holder, route, textView, content}, this,
            changeQuickRedirect, false, 13286).isSupported) {
            return;
        }

        // indexOf returns -1 when the phone is absent. In that case plain text is set and no
        // listener is added, which leaves the one cleared in bindRoute. For example, content
        // 【Hub】call 555 with phone 555 gives start 10 and an exclusive end of 13.
        int phoneFirstIndex = content.indexOf(route.getPhone());
        if (phoneFirstIndex == -1) {
            textView.setText(content);
            return;
        }
        SpannableString styledText = new SpannableString(content);
        // The span covers exactly the phone's length from its first occurrence. With
        // SPAN_EXCLUSIVE_EXCLUSIVE, text typed at the edges is not colored.
        styledText.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.pay_common_action_text_color)), phoneFirstIndex, phoneFirstIndex + route.getPhone().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(styledText);

        // The listener covers the whole row and captures this bind's route and the adapter's
        // Activity and FragmentManager.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13288).isSupported) {
                    return;
                }

                // A new dialog is built on each tap, with the phone as its title and cancel and
                // call as its buttons.
                CommonDialog dialog = new CommonDialog();
                dialog.setDialogType(2)
                    .setLeftBtnText(activity.getString(R.string.cancel))
                    .setRightBtnText(activity.getString(R.string.call))
                    .setOnClickAdapter(new CommonDialog.ButtonClickAdapter() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onLeftClick() {
                            if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 13289).isSupported) {
                                return;
                            }
                            // Cancel only closes the dialog.
                            dialog.dismiss();
                        }

                        @Override
                        public void onRightClick() {
                            if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 13290).isSupported) {
                                return;
                            }
                            // The intent is resolved before the tel: data is set. If nothing
                            // resolves, dialing is skipped, but the dialog still closes.
                            // ACTION_DIAL only prefills the dialer.
                            Intent intentDial = new Intent(Intent.ACTION_DIAL);
                            if (intentDial.resolveActivity(activity.getPackageManager()) != null) {
                                intentDial.setData(Uri.parse("tel:" + route.getPhone()));
                                try {
                                    // A failure to start is printed and swallowed, so the dismiss
                                    // below always runs.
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
        // A patch that handles this call supplies the row view as its result.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent}, this, changeQuickRedirect, false, 13287);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false, so the parent only provides layout params and the row is not
        // added to it.
        View itemView = inflater.inflate(R.layout.pay_layout_express_detail, parent, false);
        return itemView;
    }
}
