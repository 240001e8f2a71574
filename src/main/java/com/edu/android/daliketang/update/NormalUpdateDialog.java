/*
 * Presents the release notes for a new version with close and update buttons. The version and
 * notes passed to the constructor are read only when createView builds the body at the first show,
 * which puts the version in the title and makes the notes scrollable. Close cancels any running
 * download and dismisses the dialog. Update dismisses it and opens a DownloadApkDialog on the same
 * context. Both record a tap report under app_upgrade.
 */
package com.edu.android.daliketang.update;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bytedance.framwork.core.monitor.c;
import com.edu.android.common.utils.TeaEventSender;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

public class NormalUpdateDialog extends CommonPopupWindow {
    public static ChangeQuickRedirect redirect2;
    public String versionContent;

    private TextView updateButton;
    private String version;
    private TextView closeButton;
    private TextView contentText;

    public NormalUpdateDialog(Context context, String content, String version) {
        super(context);
        versionContent = content;
        this.version = version;
    }

    @Override
    public View createView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect2, false, 15637);
        if (result.isSupported) {
            return (View) result.result;
        }
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.update_normal_update_layout, null);
        TextView titleTv = (TextView) contentView.findViewById(R.id.update_title);
        // The version is placed right after the V, so it is expected without its own prefix:
        // passing 3.1 gives V3.1.
        titleTv.setText(String.format("豆豆狐V%s版本更新了以下内容:", version));
        closeButton = (TextView) contentView.findViewById(R.id.dialog_close);
        updateButton = (TextView) contentView.findViewById(R.id.dialog_button_update);
        contentText = (TextView) contentView.findViewById(R.id.update_content);
        // Lets notes longer than the view be scrolled by touch inside the TextView.
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        contentText.setText(versionContent);


        closeButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect redirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, redirect, false, 15641).isSupported) {
                    return;
                }
                onCancel();
            }
        });
        updateButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect redirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, redirect, false, 15642).isSupported) {
                    return;
                }
                onUpdateClick();
            }
        });

        return contentView;
    }

    @Override
    public boolean isCancelable() {
        return false;
    }

    void onCancel() {
        if (PatchProxy.proxy(new Object[0], this, redirect2, false, 15638).isSupported) {
            return;
        }
        // Stops a download only if UpdateHelper reports one in progress; the dialog is dismissed
        // and the tap reported either way.
        if (UpdateHelper.getInstance().isDownloading()) {
            UpdateHelper.getInstance().cancelDownload();
        }
        dismiss();

        JSONObject tapReport = new JSONObject();
        try {
            tapReport.put("action", "NormalUpdateDialog cancel click");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        c.a("app_upgrade", tapReport, true);
    }

    void onUpdateClick() {
        if (PatchProxy.proxy(new Object[0], this, redirect2, false, 15639).isSupported) {
            return;
        }
        // Dismisses first so this popup is gone before the download dialog, which force-shows
        // itself, is built and shown.
        dismiss();
        new DownloadApkDialog(getContext()).show();
        TeaEventSender.sendEvent("update_version");

        JSONObject tapReport = new JSONObject();
        try {
            tapReport.put("action", "NormalUpdateDialog  update click");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        c.a("app_upgrade", tapReport, true);
    }

    @Override
    public int getIconRes() {
        return R.drawable.update_popup_update;
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, redirect2, false, 15640).isSupported) {
            return;
        }
        // Priority 88 goes to the popup builder; unlike DownloadApkDialog, this dialog is not
        // force-shown.
        priority = 88;
        super.show();
    }
}
