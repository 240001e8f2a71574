/*
 * Builds a popup that cannot be cancelled, showing the release notes for a given version name and
 * a single update button. createView inflates the layout, fills the title and a scrollable body,
 * and wires the button to onCancel, which opens a DownloadApkDialog and records events. show
 * raises the inherited priority to the largest int before displaying and records a show event.
 */
package com.edu.android.daliketang.update;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.edu.android.common.utils.TeaEventSender;

import org.json.JSONException;
import org.json.JSONObject;

public class ForceUpdateDialog extends CommonPopupWindow {
    private TextView updateButton;
    private String content;
    private String versionName;
    private String tag = "ForceUpdateDialog";

    public ForceUpdateDialog(Context context, String content, String versionName) {
        super(context);
        this.content = content;
        this.versionName = versionName;
    }

    @Override
    public View createView() {
        View customView = LayoutInflater.from(getContext()).inflate(R.layout.update_force_dialog, null);
        TextView title = customView.findViewById(R.id.update_title);

        // The version name fills the %s placeholder, so a version name of 2.3.0 appears right
        // after the letter V in the Chinese title.
        title.setText(String.format("豆豆狐V%s版本更新了以下内容:", versionName));
        updateButton = customView.findViewById(R.id.dialog_button_force_update);
        TextView contentView = customView.findViewById(R.id.update_content);
        // The scrolling movement method lets long release notes scroll inside the TextView instead
        // of being clipped.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        contentView.setText(content);

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onCancel opens a DownloadApkDialog; no dismiss call is made here.
                onCancel();
            }
        });
        updateButton.setVisibility(View.VISIBLE);
        return customView;
    }

    private void onCancel() {
        new DownloadApkDialog(getContext()).show();
        TeaEventSender.sendEvent("update_version");

        JSONObject eventData = new JSONObject();
        // A JSONException is only printed, and the event below is still sent with whatever fields
        // were put.
        try {
            eventData.put("action", "ForceUpdateDialog  update click");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        com.bytedance.framwork.core.monitor.c.a("app_upgrade", eventData, true);
    }

    @Override
    public void show() {
        // This is assigned before super.show(), so the maximum int is already in place when the
        // inherited show logic runs.
        priority = Integer.MAX_VALUE;
        super.show();

        JSONObject eventData = new JSONObject();
        try {
            eventData.put("action", "ForceUpdateDialog  show");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        com.bytedance.framwork.core.monitor.c.a("app_upgrade", eventData, true);
    }

    @Override
    public int getIconRes() {
        return R.drawable.update_popup_update;
    }

    @Override
    public boolean isCancelable() {
        // Returning false tells the base popup class that this dialog is not cancelable.
        return false;
    }

}
