/*
 * Shows a shared, externally supplied KeyboardLayout inside a full-screen dialog and manages
 * soft-keyboard focus for the KeyboardInputView nested in it. Callers set the layout and an
 * optional dismiss callback through the static setters, get the fragment from getInstance, then
 * call show. show wires touch and focus listeners and schedules the focus request. onCreateView
 * detaches the layout from its old parent and returns it as the dialog content. All state is
 * static: a flag blocks repeat shows until onStop clears it, drops the instance, disarms the focus
 * listener and fires the callback.
 */
package com.tt.xs.miniapp.view.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.edu.android.daliketang.R;
import com.tt.xs.miniapp.view.keyboard.KeyboardInputView;
import com.tt.xs.miniapp.view.keyboard.KeyboardLayout;

public class KeyboardDialog extends DialogFragment {
    /**
     * Set by show and cleared only in onStop or never otherwise; while true, every further show
     * call returns without doing anything.
     */
    private static boolean shown;
    private static KeyboardLayout keyboardLayout;
    private static DismissCallback dismissCallback;
    private static KeyboardDialog instance;

    public static KeyboardLayout getKeyboardLayout() {
        return keyboardLayout;
    }

    public static void setDismissCallback(DismissCallback dismissCallback) {
        KeyboardDialog.dismissCallback = dismissCallback;
    }

    /**
     * Builds a fragment lazily; onStop and reset null the field, so the next call after a
     * dismissal creates a new one.
     */
    public static KeyboardDialog getInstance() {
        if(instance == null) {
            instance = new KeyboardDialog();
        }
        instance.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_FullScreen);
        instance.setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent);
        return instance;
    }

    public static void setKeyboardLayout(KeyboardLayout keyboardLayout) {
        KeyboardDialog.keyboardLayout = keyboardLayout;
    }

    public KeyboardDialog() {
        super();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if(shown) {
            return;
        }
        shown = true;
        if (keyboardLayout != null) {
            // A touch anywhere on the layout moves focus to the layout itself. This takes focus
            // from the edit text, so its listener below hides the keyboard, and then the dialog is
            // dismissed. Returning false lets the touch reach other handlers.
            keyboardLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    keyboardLayout.setFocusable(true);
                    keyboardLayout.setFocusableInTouchMode(true);
                    keyboardLayout.requestFocus();
                    dismiss();
                    return false;
                }
            });
            final KeyboardInputView input = (KeyboardInputView) findChildByClass(keyboardLayout, KeyboardInputView.class);
            if(input != null) {
                input.setVisibility(View.VISIBLE);
                // Whenever the edit text loses focus, the soft keyboard is hidden for its window.
                input.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if(!hasFocus) {
                            InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            if(imm != null) {
                                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            }
                        }
                    }
                });
                // Posted with a 200 ms delay, so focus and the forced keyboard are requested after
                // super.show below has returned, not before the dialog is added.
                input.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        input.editText.requestFocus();
                        InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if(imm != null) {
                            imm.showSoftInput(input.editText, InputMethodManager.SHOW_FORCED);
                        }
                    }
                }, 200);
            }
        }
        // Runs even when no layout was set; onCreateView then supplies an empty KeyboardLayout.
        super.show(manager, tag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(keyboardLayout == null) {
            return new KeyboardLayout(inflater.getContext());
        }
        // A view can have only one parent, and a shared layout may still be attached from a
        // previous dialog, so it is removed before being returned as content.
        if(keyboardLayout.getParent() != null) {
            ViewGroup viewGroup = (ViewGroup) keyboardLayout.getParent();
            viewGroup.removeView(keyboardLayout);
        }
        return keyboardLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStop() {
        // Clearing the flag lets the next show proceed, and nulling the instance makes getInstance
        // build a fresh fragment.
        shown = false;
        instance = null;
        if(keyboardLayout != null) {
            final KeyboardInputView input = (KeyboardInputView) findChildByClass(keyboardLayout, KeyboardInputView.class);
            if(input != null) {
                // The layout outlives this dialog, so without this swap the hide-keyboard listener
                // from show would keep firing on later focus changes.
                input.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // replaces the listener set in show() with a no-op
                    }
                });
            }
        }
        if(dismissCallback != null) {
            dismissCallback.onDismiss();
        }
        super.onStop();
    }

    /**
     * Depth-first, pre-order search that returns the first view whose class name matches exactly,
     * so subclasses do not match. It returns null for a null view or when nothing matches.
     */
    private View findChildByClass(View view, Class clz) {
        if(view == null) {
            return null;
        }
        if(TextUtils.equals(view.getClass().getName(), clz.getName())) {
            return view;
        }
        if(view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                View child = vg.getChildAt(i);
                View searchResult = findChildByClass(child, clz);
                if(searchResult != null) {
                    return searchResult;
                }
            }
        }
        return null;
    }

    /**
     * Clears the static references but leaves the shown flag as it is.
     */
    public static void reset() {
        instance = null;
        keyboardLayout = null;
        dismissCallback = null;
    }

    /**
     * Invoked from onStop each time a shown dialog stops.
     */
    public interface DismissCallback {
        void onDismiss();
    }
}
