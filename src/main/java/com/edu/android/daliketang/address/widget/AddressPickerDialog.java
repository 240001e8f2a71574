/*
 * Hosts an AddressSelector view inside a bottom dialog and slides it in and out. The constructor
 * builds the layout at once, so the listener setters can be called before show(); they pass
 * straight through to the selector. show() posts the slide-in to run after the dialog window is
 * up. dismiss() only starts a slide-out, whose completion callback performs the real dismissal.
 */
package com.edu.android.daliketang.address.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.edu.android.common.dialog.BaseDialog;
import com.edu.android.daliketang.pay.R;
import com.edu.android.picker.framework.util.ScreenUtils;
import com.edu.android.widget.DialogAnimationsKt;

import kotlin.Unit;

/**
 * 地址选择器弹窗.
 * <pre>
 *  AddressPickerDialog dialog = new AddressPickerDialog(this);
 *  dialog.setAddressSelectListener(new AddressSelectListener() {
 *      public void onAddressSelected(Province province, City city, County county, Street street) {
 *          // 处理选择的结果
 *      }
 *  });
 *  dialog.show();
 * </pre>
 */
public class AddressPickerDialog extends BaseDialog {

    /**
     * The selector owns the address data and the listeners; this dialog only sizes and animates
     * the selector's view.
     */
    private AddressSelector picker;
    private View contentView;

    public AddressPickerDialog(Context context) {
        super(context, R.style.pay_bottom_dialog);

        initLayout(context);
    }

    private void initLayout(Context context) {
        picker = new AddressSelector(context);

        // the root layout
        RelativeLayout relativeLayout = new RelativeLayout(context);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(lp);

        contentView = picker.getView2();
        // The panel is full width and 75% of the screen height, truncated to int. For example, a
        // 1920 px screen gives 1440 px. The panel is pinned to the bottom of the full-size
        // RelativeLayout.
        RelativeLayout.LayoutParams rel = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (ScreenUtils.getScreenHeight(getContext())*0.75));
        rel.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        contentView.setLayoutParams(rel);
        relativeLayout.addView(contentView);

        setContentView(relativeLayout);
    }

    public void setAddressSelectListener(AddressSelectListener addressSelectedListener) {
        picker.setAddressSelectedListener(addressSelectedListener);
    }

    public void setDialogCloseListener(AddressSelector.DialogCloseListener listener){
        picker.setDialogCloseListener(listener);
    }

    @Override
    public void show() {
        super.show();
        // Posting to the view's queue delays the slide-in until after super.show() has finished
        // and the view is attached.
        contentView.post(this::showPicker);
    }

    private void showPicker(){
        DialogAnimationsKt.slideDialog(contentView, this);
    }

    /**
     * Calls the base dismiss directly, so the overridden dismiss does not start another slide-out.
     */
    private Unit dismissInternal() {
        super.dismiss();
        return null;
    }

    @Override
    public void dismiss() {
        // The window closes only when dismissInternal runs as the completion callback of this
        // slide-out.
        DialogAnimationsKt.slideDialog(contentView, this, true, this::dismissInternal);
    }
}
