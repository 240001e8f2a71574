/*
 * Gives the host's stock Android UI for mini-game dialogs: toasts, one progress dialog and an
 * action menu built from up to four entries. Each dialog shown goes through show, which records it
 * with the activity it belongs to and removes it again when it is dismissed. That record lets
 * dismissAll close every open dialog, and dismiss close only those of one activity. The loading
 * dialog is also kept apart, so hideLoading can close it on its own and showLoadingDialog can
 * replace it.
 */
package com.tt.xs.miniapp.depend;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tt.xs.miniapp.MiniAppContext;
import com.tt.xs.miniapphost.Callbacks;
import com.tt.xs.miniapphost.callback.NotifyListener;
import com.tt.xs.miniapphost.callback.ResultListener;
import com.tt.xs.option.ui2.HostOptionUiDepend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The host UI when the host app gives none: plain Android toasts, a progress dialog for loading and an alert list
 * for the action menu (the chosen entry's number, 0 to 3, or -1 when the menu is cancelled). The host app has no text
 * input or picker dialogs of its own, so none is shown (null). The dialogs shown are kept until dismissed.
 */
public class HostOptionUiDependImpl implements HostOptionUiDepend {
    /**
     * Open dialogs mapped to the activity each was shown on, in the order shown. Every access
     * synchronizes on the map itself, because the dismiss listener also removes entries from it.
     */
    private final Map<Dialog, Context> mDialogs = new LinkedHashMap<>();
    /**
     * The one loading dialog, or null when none is shown. showLoadingDialog hides any earlier one
     * first, so there is never more than one.
     */
    private Dialog mLoadingDialog;

    @Override
    public void showToast(@NonNull Context context, @Nullable String title, @Nullable String icon, long duration,
                          @Nullable String mask) {
        // A null or empty title shows nothing; the icon and mask are not used for a plain toast.
        if (!TextUtils.isEmpty(title)) {
            // Any duration above 2000 gives the long toast, so 3000 shows long while 2000 or 1500
            // show short.
            Toast.makeText(context, title, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void hideLoading() {
        if (mLoadingDialog != null) {
            dismissDialog(mLoadingDialog);
            mLoadingDialog = null;
        }
    }

    @Override
    public void showActionMenu(@NonNull Activity activity, @Nullable String title, @Nullable String content,
                               @Nullable String confirmText, boolean notFullWind, @Nullable String itme1,
                               @Nullable String itme2, @Nullable String itme3, @Nullable String itme4,
                               @NonNull final Callbacks.ValueCallback<Integer> listener) {
        // Null entries are left out of the list, but numbers keeps each shown row's slot. For
        // example, with itme1 null and itme2 "Share", the list is ["Share"] and numbers is [1], so
        // tapping row 0 reports 1.
        String[] given = {itme1, itme2, itme3, itme4};
        final List<Integer> numbers = new ArrayList<>();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < given.length; i++) {
            if (given[i] != null) {
                numbers.add(i);
                items.add(given[i]);
            }
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onValue(numbers.get(which));
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling the menu (back key or a tap outside it) reports -1 instead of
                        // an entry number.
                        listener.onValue(-1);
                    }
                })
                .create();
        show(activity, dialog);
    }

    @Nullable
    @Override
    public Dialog showLoadingDialog(@NonNull Activity activity, String loadingInfo) {
        // Closes the earlier loading dialog before the new one replaces it in mLoadingDialog.
        hideLoading();
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(loadingInfo);
        dialog.setIndeterminate(true);
        mLoadingDialog = dialog;
        show(activity, dialog);
        return dialog;
    }

    @Nullable
    @Override
    public Dialog showRequestDialog(@NonNull Activity activity, @NonNull MiniAppContext mini, int requestType,
                                    @NonNull String title, @NonNull NotifyListener listener) {
        return null;
    }

    @Nullable
    @Override
    public Dialog showPickerDialog(@NonNull Activity activity, @NonNull MiniAppContext mini,
                                   @NonNull Set<Integer> requestTypeSet, @NonNull LinkedHashMap<Integer, String> titleMap,
                                   @NonNull ResultListener listener, @NonNull HashMap<String, String> optionMap) {
        return null;
    }

    @Override
    public void dismissAll() {
        List<Dialog> dialogs;
        synchronized (mDialogs) {
            // Copies and clears the map under the lock, then dismisses the dialogs outside it, so
            // the listener's removals don't change the set being walked.
            dialogs = new ArrayList<>(mDialogs.keySet());
            mDialogs.clear();
        }
        for (Dialog dialog : dialogs) {
            dialog.dismiss();
        }
        // The loading dialog was one of the dialogs just dismissed, so only the field is cleared
        // here.
        mLoadingDialog = null;
    }

    /**
     * Dismisses the dialogs shown on the given context (a game's activity).
     */
    @Override
    public void dismiss(Context context) {
        synchronized (mDialogs) {
            Iterator<Map.Entry<Dialog, Context>> it = mDialogs.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Dialog, Context> shown = it.next();
                // Matches by identity, so only dialogs shown on this exact activity object are
                // closed.
                if (shown.getValue() == context) {
                    shown.getKey().dismiss();
                    // Removing through the iterator keeps the walk valid while entries are
                    // dropped.
                    it.remove();
                }
            }
        }
    }

    private void show(Activity activity, Dialog dialog) {
        // Drops the dialog from the map however it closes, including the back key or a tap on a
        // menu entry.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                synchronized (mDialogs) {
                    mDialogs.remove(d);
                }
            }
        });
        dialog.show();
        synchronized (mDialogs) {
            mDialogs.put(dialog, activity);
        }
    }

    /**
     * Removes the dialog at once as well as through the listener. Removing a dialog that is
     * already gone does nothing.
     */
    private void dismissDialog(Dialog dialog) {
        dialog.dismiss();
        synchronized (mDialogs) {
            mDialogs.remove(dialog);
        }
    }
}
