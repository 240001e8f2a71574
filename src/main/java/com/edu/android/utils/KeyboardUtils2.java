/*
 * Shows or hides the soft keyboard through the InputMethodManager system service. Nothing happens
 * for a null context or activity, or when the patch proxy reports the call as supported.
 */
package com.edu.android.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class KeyboardUtils2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void showKeyboard(Context context, EditText editText) {
        if (!PatchProxy.proxy(new Object[]{context, editText}, null, changeQuickRedirect, true, 20454).isSupported && context != null) {
            // "input_method" is the INPUT_METHOD_SERVICE name; flags 0 requests the keyboard
            // without forcing it.
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService("input_method");
            if (inputMethodManager != null) {
                inputMethodManager.showSoftInput(editText, 0);
            }
        }
    }

    public static void hideKeyboard(Activity activity) {
        if (!PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 20456).isSupported && activity != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService("input_method");
            // Hides using the focused view's window token, so nothing happens when no view has
            // focus.
            if (inputMethodManager.isActive() && activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
                // HIDE_NOT_ALWAYS leaves open a keyboard that was shown with SHOW_FORCED.
                inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
