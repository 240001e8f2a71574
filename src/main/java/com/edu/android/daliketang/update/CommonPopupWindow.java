/*
 * Base class for the full-screen update popups. The constructor wraps a shared frame, holding a
 * title image and an empty container, in a Dialog. Subclasses supply the body through createView,
 * the icon through getIconRes and cancelability through isCancelable. The body is built on the
 * first show(). The dialog is then handed to a DialogPopup builder signed with the subclass name.
 * That builder either queues it at the priority field or force-shows it when priority is
 * Integer.MAX_VALUE. Listeners from addPopListener are attached at each show, and dismiss closes
 * the dialog directly.
 */
package com.edu.android.daliketang.update;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.common.utility.Logger;
import com.edu.android.daliketang.R;
import com.edu.android.manager.pop.DialogPopFactory;
import com.edu.android.manager.pop.DialogPopup;
import com.edu.android.manager.pop.PopListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonPopupWindow {
    public static ChangeQuickRedirect redirect;
    private Dialog dialog;
    private Context context;
    private View contentView;
    private ImageView titleImage;
    private FrameLayout container;
    /**
     * Set on the first show so createView runs once per instance; later shows reuse the same body.
     */
    volatile boolean attached;
    /**
     * The default -1 applies when a subclass's show() does not set it; Integer.MAX_VALUE is read
     * as force-show rather than as a priority.
     */
    int priority = -1;
    private List<PopListener> popListeners;

    /**
     * Returns early, leaving the dialog and views null, when context is null or inflation fails.
     * isCancelable and getIconRes are called here, before any subclass constructor body runs, so
     * overrides must not depend on subclass fields.
     */
    public CommonPopupWindow(Context context) {
        if (context == null) {
            return;
        }
        this.context = context;
        contentView = LayoutInflater.from(this.context).inflate(R.layout.common_popup_window, null);
        if (contentView == null) {
            return;
        }
        contentView.setFocusable(true);
        dialog = new Dialog(this.context, R.style.Common_Dialog_Fullscreen);
        dialog.setCancelable(isCancelable());
        dialog.setContentView(contentView);
        container = contentView.findViewById(R.id.common_popup_container);
        titleImage = contentView.findViewById(R.id.title_pop_image);
        titleImage.setImageResource(getIconRes());
        // 消费返回键事件
        contentView.setOnKeyListener(new View.OnKeyListener() {
            public static ChangeQuickRedirect redirect;

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v, new Integer(keyCode), event}, this, redirect, false, 15651);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                Logger.d("CommonPopupWindow", "onKey");
                // Returns true only for the back key, so other keys keep their normal handling.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }


    public Context getContext() {
        return context;
    }

    private void attachContentView() {
        // Most methods first offer the call to PatchProxy; when a patch reports isSupported, the
        // method returns without running its own body.
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 15645).isSupported) {
            return;
        }
        // The body spans the container's width and sizes its own height.
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.addView(createView(), layoutParams);
    }

    public void show() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 15646).isSupported) {
            return;
        }
        // createView runs here rather than in the constructor, so it can use fields that subclass
        // constructors assign after super().
        if (!attached) {
            attached = true;
            attachContentView();
        }
        if (dialog != null) {
            // The sign is the runtime subclass name, such as DownloadApkDialog, not
            // CommonPopupWindow.
            DialogPopup.PopupBuilder builder = DialogPopFactory.createDialogBuilder(dialog).setDialogSign(getClass().getSimpleName());
            if (priority == Integer.MAX_VALUE) {//max强制显示
                builder.forceShow();
            } else {
                builder.setPriority(priority);
            }
            // Only listeners added before this call are registered on this builder; later ones
            // take effect at the next show.
            if (popListeners != null) {
                for (PopListener item : popListeners) {
                    builder.addShowStateListener(item);
                }
            }
            builder.build().execute();
        }
    }

    public void addPopListener(PopListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, redirect, false, 15647).isSupported) {
            return;
        }
        if (popListeners == null) {
            popListeners = new ArrayList<>();
        }
        popListeners.add(listener);
    }


    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 15648).isSupported) {
            return;
        }
        // Failures while dismissing are logged and swallowed, so callers do not receive them.
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            Logger.e("CommonPopupWindow", "", e);
        }
    }

    /**
     * Called once, at the first show, and its result is added to the container.
     */
    public abstract View createView();

    public boolean isCancelable() {
        return true;
    }

    public abstract int getIconRes();
}
