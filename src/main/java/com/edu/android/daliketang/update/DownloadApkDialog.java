/*
 * Shows download progress for an update APK and follows the download through UpdateListener
 * callbacks from the UpdateHelper singleton, which the constructor registers it with. When the
 * body is built at first show, checkDownloadState either installs an already downloaded APK or
 * starts a download unless one is running. onProgress, onDownloaded, onError and onCancel then
 * move the view between the downloading and failed states. Cancelling ends the process when the
 * update is forced and otherwise only dismisses the dialog. User actions and outcomes are recorded
 * as JSON tap reports under app_upgrade.
 */
package com.edu.android.daliketang.update;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.n;
import com.bytedance.framwork.core.monitor.c;
import com.edu.android.common.app.BaseApplication;
import com.edu.android.daliketang.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadApkDialog extends CommonPopupWindow implements UpdateListener {
    public static ChangeQuickRedirect redirect3;
    private TextView cancelButton;
    private ProgressBar progressBar;
    private TextView progressText;
    private TextView progressDesc;
    /**
     * True after onError; it makes a tap on the description restart the download, and only
     * onCancel clears it.
     */
    private boolean downloadFailed;
    DecimalFormat decimalFormat = new DecimalFormat("##0.00");
    /**
     * Shadows the base context. It is set after super(), which works only because createView runs
     * at the first show, not in the base constructor.
     */
    private Context context;
    private LinearLayout buttonContainer;
    private TextView failCloseButton;
    private TextView retryButton;

    public DownloadApkDialog(Context context) {
        super(context);
        this.context = context;
        UpdateHelper.getInstance().setListener(this);
    }

    @Override
    public View createView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect3, false, 15663);
        if (result.isSupported) {
            return (View) result.result;
        }
        View contentView = LayoutInflater.from(context).inflate(R.layout.update_dowloading_dialog, null);
        cancelButton = (TextView) contentView.findViewById(R.id.dialog_cancel);
        cancelButton.setOnClickListener(v -> onCancelClick(v));
        progressBar = (ProgressBar) contentView.findViewById(R.id.progress_bar);
        progressText = (TextView) contentView.findViewById(R.id.download_progress_text);
        progressDesc = (TextView) contentView.findViewById(R.id.download_progress_desc);
        progressDesc.setOnClickListener(v -> onDescClick(v));
        // Holds the retry and close buttons, which are visible only in the failed state, while
        // cancelButton is hidden.
        buttonContainer = (LinearLayout) contentView.findViewById(R.id.update_buttom_container);
        failCloseButton = (TextView) contentView.findViewById(R.id.dialog_fail_close);
        retryButton = (TextView) contentView.findViewById(R.id.dialog_button_retry);
        failCloseButton.setOnClickListener(v -> onFailCloseClick(v));
        retryButton.setOnClickListener(v -> onRetryClick(v));
        // Called after all views are bound, because its install branch posts on progressDesc.
        checkDownloadState();
        return contentView;
    }


    private void onCancelClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, redirect3, false, 15674).isSupported) {
            return;
        }
        cancelDownload();
    }

    private void onDescClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, redirect3, false, 15673).isSupported) {
            return;
        }
        // Acts only in the failed state, where the description reads as a retry prompt; button
        // visibility is restored only by onCancel or onRetryClick.
        if (downloadFailed) {
            checkDownloadState();
        }
    }

    private void onFailCloseClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, redirect3, false, 15672).isSupported) {
            return;
        }
        cancelDownload();
    }

    private void onRetryClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, redirect3, false, 15671).isSupported) {
            return;
        }
        // Switches back to the downloading layout before the new download starts; downloadFailed
        // and the failure text stay as they are until onCancel.
        buttonContainer.setVisibility(View.GONE);
        cancelButton.setVisibility(View.VISIBLE);

        JSONObject tapReport = new JSONObject();
        try {
            tapReport.put("action", "UpdateDownloadApkDialog retry click");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        c.a("app_upgrade", tapReport, true);

        UpdateHelper.getInstance().startDownload();
    }

    private void checkDownloadState() {
        if (PatchProxy.proxy(new Object[0], this, redirect3, false, 15664).isSupported) {
            return;
        }
        // When installDownloadedApkIfExists returns true, no download starts and the dialog closes
        // after 1000 ms; otherwise a download starts unless one is already running, and its
        // progress then arrives through the callbacks.
        if (UpdateHelper.getInstance().installDownloadedApkIfExists()) {
            progressDesc.postDelayed(new Runnable() {
                public static ChangeQuickRedirect redirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, redirect, false, 15675).isSupported) {
                        return;
                    }
                    dismiss();
                }
            }, 1000);
        } else if (!UpdateHelper.getInstance().isDownloading()) {
            UpdateHelper.getInstance().startDownload();
        }
    }


    @Override
    public boolean isCancelable() {
        return false;
    }

    @Override
    public int getIconRes() {
        return R.drawable.update_download_popup_dowload;
    }

    private void cancelDownload() {
        if (PatchProxy.proxy(new Object[0], this, redirect3, false, 15665).isSupported) {
            return;
        }
        // A forced update cannot be skipped: after the notice, the whole process is killed 200 ms
        // later on the main handler, and any exception from killProcess is ignored.
        if (UpdateHelper.getInstance().isForceUpdate()) {
            n.a(getContext(), "更新应用后才可以使用哦");
            BaseApplication.getInstance().getMainHandler().postDelayed(new Runnable() {
                public static ChangeQuickRedirect redirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, redirect, false, 15676).isSupported) {
                        return;
                    }
                    try {
                        android.os.Process.killProcess(android.os.Process.myPid());
                    } catch (Exception e) {
                    }
                }
            }, 200);
        } else {
            dismiss();
        }

        JSONObject tapReport = new JSONObject();
        try {
            tapReport.put("action", "UpdateDownloadApkDialog Cancel click");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // These reports run at once, before the delayed kill; action code 2 marks a cancel,
        // matching 0 in onDownloaded and 1 in onError, and each sends the force-update flag.
        UpdateReporter.INSTANCE.reportWidgetAction("app_upgrade", 2, UpdateHelper.getInstance().isForceUpdate());
        c.a("app_upgrade", tapReport, true);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onCancel() {
        if (PatchProxy.proxy(new Object[0], this, redirect3, false, 15666).isSupported) {
            return;
        }
        downloadFailed = false;
        progressDesc.setText("下载中");
        Logger.d("UpdateDownloadApkDialog", "onDownloadInit");
        buttonContainer.setVisibility(View.GONE);
        cancelButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProgress(int progress, int total) {
        if (PatchProxy.proxy(new Object[]{new Integer(progress), new Integer(total)}, this, redirect3, false, 15667).isSupported) {
            return;
        }
        progressBar.setProgress(progress);
        float size = total * 1.0f / (1024 * 1024);
        String sizeString = decimalFormat.format(size);
        String progressSize = decimalFormat.format(progress * size / 100.0f);
        progressText.setText(progressSize + "MB/" + sizeString + "MB");
    }

    @Override
    public void onDownloaded(File file) {
        if (PatchProxy.proxy(new Object[]{file}, this, redirect3, false, 15668).isSupported) {
            return;
        }
        progressBar.setProgress(100);
        dismiss();
        UpdateHelper.getInstance().installApk();
        JSONObject tapReport = new JSONObject();
        try {
            tapReport.put("action", "UpdateDownloadApkDialog onDownloadSuccess");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UpdateReporter.INSTANCE.reportWidgetAction("app_upgrade", 0, UpdateHelper.getInstance().isForceUpdate());
        c.a("app_upgrade", tapReport, true);
    }

    @Override
    public void onError() {
        if (PatchProxy.proxy(new Object[0], this, redirect3, false, 15669).isSupported) {
            return;
        }
        // Enters the failed state: the description becomes a retry prompt handled by onDescClick,
        // and the retry and close buttons replace cancel.
        downloadFailed = true;
        progressDesc.setText("下载失败，点击重试...");
        Logger.d("UpdateDownloadApkDialog", "onDownloadFail");
        buttonContainer.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.GONE);
        JSONObject tapReport = new JSONObject();
        try {
            tapReport.put("action", "onDownloadFail");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UpdateReporter.INSTANCE.reportWidgetAction("app_upgrade", 1, UpdateHelper.getInstance().isForceUpdate());
        c.a("app_upgrade", tapReport, true);
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, redirect3, false, 15670).isSupported) {
            return;
        }
        // Makes the base show() call forceShow, unlike NormalUpdateDialog, which is queued at
        // priority 88.
        this.priority = Integer.MAX_VALUE;// 强制显示
        super.show();
    }
}
