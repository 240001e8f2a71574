package com.edu.android.widget;

import android.content.Context;

/**
 * The loading spinner alone, with no message, as lists and fragments show it while a request
 * runs.
 */
public class PureLoadingDialog extends LoadingDialog {

    public PureLoadingDialog(Context context) {
        super(context);
    }
}
