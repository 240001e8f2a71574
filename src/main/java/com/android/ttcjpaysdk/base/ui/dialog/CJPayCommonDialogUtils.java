/*
 * Creates dialog descriptions with neutral defaults and turns them into dialogs, passing null
 * through for null input.
 */
package com.android.ttcjpaysdk.base.ui.dialog;

import android.app.Activity;

import androidx.core.content.ContextCompat;

import com.edu.android.daliketang.R;

public class CJPayCommonDialogUtils {

    /**
     * Returns null for a null info, and otherwise whatever info.createDialog returns, which is
     * also null once the activity is gone.
     */
    public static CJPayCommonDialog createDialog(CommonDialogInfo info) {
        if (info != null) {
            return info.createDialog();
        } else {
            return null;
        }
    }

    /**
     * Returns null for a null activity. Every button shares one blue color, and all texts are
     * empty, so the title and buttons start hidden. Width 0 keeps the dialog's own width, and
     * subtitle color -1 keeps the layout's color.
     */
    public static CommonDialogInfo createInfo(Activity activity) {
        if (activity == null) {
            return null;
        }
        CommonDialogInfo info = new CommonDialogInfo();
        info
                .setCancelText("")
                .setCancelColor(ContextCompat.getColor(activity, R.color.cj_pay_color_new_blue))
                .setCancelBold(false).setCancelClickListener(null)
                .setConfirmText("")
                .setConfirmColor(ContextCompat.getColor(activity, R.color.cj_pay_color_new_blue))
                .setConfirmBold(false).setConfirmClickListener(null)
                .setSingleText("").setSingleColor(ContextCompat.getColor(activity, R.color.cj_pay_color_new_blue))
                .setSingleBold(false).setSingleClickListener(null)
                .setWidth(0)
                .setExtraValue(0)
                .setDialogStyle(R.style.CJ_Pay_Dialog_With_Layer)
                .setTitle("")
                .setSubTitle("")
                .setSubTitleColor(-1)
                .setActivity(activity);

        return info;
    }
}
