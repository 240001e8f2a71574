/*
 * Bottom-anchored dialog where the user types a chat message, showing how many of 40 characters
 * remain and enabling the send button once any text is entered. On send and on dismiss the text is
 * trimmed and each run of spaces, newlines and tabs is collapsed to one space before it goes to
 * the SendClickListener, so the host receives both sent messages and any unsent draft. The custom
 * Dialog sizes its window full width at the bottom and hides the system bars on some devices. show
 * avoids adding the fragment twice, and show and dismiss log and report errors instead of
 * throwing.
 */
package com.edu.classroom.im.ui;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.common.utility.Logger;
import com.edu.android.daliketang.R;
import com.edu.android.utils.NotchUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ImEditDialogFragment extends DialogFragment {


    /**
     * Prefix of the context strings reported with exceptions from show and dismiss.
     */
    public static final String TAG = ImEditDialogFragment.class.getSimpleName();
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Base for the remaining-character counter and the send-button rule.
     */
    private static final int INPUT_LIMIT = 40;
    private EditText mEditTalkEt;
    private TextView mSendTv;
    private TextView mTextCountTv;

    private View mRootView;

    /**
     * Optional: every use checks for null, so events are simply dropped while no listener is set.
     */
    private SendClickListener onSendClickListener;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 14463, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 14463, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        mRootView = inflater.inflate(R.layout.im_send_view_dialog, container, false);
        mEditTalkEt = mRootView.findViewById(R.id.talk_true_edit_et);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mEditTalkEt.getLayoutParams();
        // The field's left margin becomes the larger of the notch height and the layout margin, so
        // a display cutout does not cover it while a bigger layout margin is kept.
        layoutParams.leftMargin = Math.max(NotchUtils.getNotchHeight(getContext()), layoutParams.leftMargin);
        mTextCountTv = mRootView.findViewById(R.id.text_count_tv);
        mSendTv = mRootView.findViewById(R.id.talk_send_tv);


        mEditTalkEt.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 14469, new Class[]{Editable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 14469, new Class[]{Editable.class}, Void.TYPE);
                    return;
                }
                // Remaining characters: with 12 typed, 40 - 12 = 28 is shown. Send is disabled
                // only when this is 40 or more, i.e. the field is empty; whitespace-only text
                // still enables it.
                int content = INPUT_LIMIT - s.length();
                mTextCountTv.setText(String.valueOf(content));
                mSendTv.setEnabled(content >= INPUT_LIMIT ? false : true);
                // The counter switches to the f11 color only when exactly 0 remain, that is at 40
                // characters; any other value uses f2.
                mTextCountTv.setTextColor(content == 0 ?
                        mTextCountTv.getResources().getColor(R.color.font_color_f11) : mTextCountTv.getResources().getColor(R.color.font_color_f2));
            }
        });


        mSendTv.setOnClickListener(v -> {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14468, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14468, new Class[]{View.class}, Void.TYPE);
                return;
            }
            // For example '  hi \n\t there ' becomes 'hi there'; whitespace-only input reaches
            // onSend as an empty string.
            String str = mEditTalkEt.getText().toString().trim();
            String content = str.replaceAll("[ \n\t]+", " ");//去掉两端空格和多个空格&换行&tab等空白字符，把它们替换成一个空格
            if (onSendClickListener != null) {
                onSendClickListener.onSend(content);
            }
        });


        return mRootView;
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {


        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14464, new Class[]{Bundle.class}, Dialog.class)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14464, new Class[]{Bundle.class}, Dialog.class);
        }
        FragmentActivity activity = getActivity();

        // Overrides show so the window can be sized and its system UI changed around the actual
        // show call.
        return new Dialog(activity, R.style.ImEditDialogTheme) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void show() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14470, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14470, new Class[0], Void.TYPE);
                    return;
                }
                Window window = getWindow();
                if (window != null) {
                    // Set before the window is shown and cleared after the system UI flags are
                    // applied, so the window does not take input focus during that step.
                    window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                    // Full width and only as tall as its content, anchored to the bottom of the
                    // screen.
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    window.setGravity(Gravity.BOTTOM);
                    super.show();
                    // vivo、oppo 以外的机型隐藏状态栏和导航栏（沉浸模式）
                    if (!Build.MANUFACTURER.equalsIgnoreCase("vivo") && !Build.MANUFACTURER.equalsIgnoreCase("oppo")) {
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                    }
                    // Focus is restored last; while the flag stays set the edit field cannot
                    // receive input focus or the keyboard.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                } else {
                    // With no window there is nothing to size or flag, so the dialog is shown
                    // unchanged.
                    super.show();
                }
            }
        };
    }

    public void setOnSendClickListener(SendClickListener onSendClickListener) {
        this.onSendClickListener = onSendClickListener;
    }

    public void setEditTextContent(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 14465, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 14465, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Does nothing before onCreateView has created the field; once set, the text watcher
        // updates the counter and send button as for typed text.
        if (mEditTalkEt != null) {
            mEditTalkEt.setText(text);
        }
    }

    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        if (PatchProxy.isSupport(new Object[]{manager, tag}, this, changeQuickRedirect, false, 14466, new Class[]{FragmentManager.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{manager, tag}, this, changeQuickRedirect, false, 14466, new Class[]{FragmentManager.class, String.class}, Void.TYPE);
            return;
        }
        try {
            Fragment fragment = manager.findFragmentByTag(tag);
            // showNow adds the fragment synchronously, and only if no added fragment already has
            // this tag, so repeated calls do not stack dialogs; onShow is reported in both cases.
            if (fragment == null || !fragment.isAdded()) {
                showNow(manager, tag);


            }
            if (onSendClickListener != null) {
                onSendClickListener.onShow();
            }
        } catch (Throwable e) {
            Logger.e("im", "ImEditDialogFragment show error", e);
            ExceptionMonitor.report(e, TAG + " show");
        }
    }

    @Override
    public void dismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14467, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14467, new Class[0], Void.TYPE);
            return;
        }
        try {
            // A failure here is reported, and the draft is still read and passed to onDismiss
            // below.
            super.dismiss();
        } catch (Throwable e) {
            Logger.e("im", "ImEditDialogFragment dismiss error", e);
            ExceptionMonitor.report(e, TAG + " dismiss");
        }
        // Empty when the view was never created; otherwise the draft is normalised exactly as on
        // send.
        String text = "";
        if (mEditTalkEt != null) {
            String str = mEditTalkEt.getText().toString().trim();
            text = str.replaceAll("[ \n\t]+", " ");//去掉两端空格和多个空格&换行&tab等空白字符，把它们替换成一个空格

        }
        if (onSendClickListener != null) {
            onSendClickListener.onDismiss(text);
        }
    }

    /**
     * Host callbacks: onShow after a show call, onSend with the normalised text on each send
     * click, onDismiss with the normalised draft on each dismiss call.
     */
    public interface SendClickListener {
        void onShow();

        void onDismiss(String content);

        void onSend(String content);
    }
}
