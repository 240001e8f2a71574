/*
 * Activity that shows one non-cancelable alert built from its launch intent, and closes when the
 * alert is confirmed. start() packs an event, title and message into a new-task intent. onCreate
 * finishes at once if AppManager reports dialogs disabled. onResume builds the dialog from the
 * intent whenever none is showing. onStop is routed through TransitionFixHelper, which calls
 * onStopBase to run the superclass onStop.
 */
package com.ss.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.edu.android.daliketang.R;
import com.ss.android.account.AppManager;

public class ShowDialogActivity extends Activity {
    private AlertDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_dialog);
        // Calling finish() inside onCreate makes the system skip onStart and onResume, so no
        // dialog is shown.
        if(!AppManager.getInstance().isDialogEnabled()){
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, but shows the dialog only if none is showing.
        if (mDialog == null || !mDialog.isShowing()) {
            showDialogFromIntent();
        }
    }

    private void showDialogFromIntent(){
        Intent intent = getIntent();
        String event = intent.getStringExtra("event");
        // Only "event_dialog" produces a dialog; any other event leaves just the layout on screen.
        switch(event){
            case "event_dialog":
                showDialog(intent.getStringExtra("title"), intent.getStringExtra("message"));
                break;
            default:
        }
    }

    private void showDialog(String title, String content){
        mDialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(content+"\nPlease confirm that account adk is initialized correctly.")
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK is the only way out, since the dialog cannot be cancelled with back
                        // or an outside touch.
                        finish();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * 显示提示信息弹框
     * @param title 即将显示的弹框标题
     * @param content 显示具体内容
     */
    public static void start(Context context, String title, String content){
        Intent intent = new Intent(context, ShowDialogActivity.class);
        // Required when the context is not an Activity, such as an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("event","event_dialog");
        intent.putExtra("title", title);
        intent.putExtra("message", content);
        context.startActivity(intent);
    }

    @Override
    protected void onStop() {
        // super.onStop is not called here; the helper calls onStopBase, and removing that call
        // would skip the super call Activity requires.
        TransitionFixHelper.fixEnterTransitionCrash(ShowDialogActivity.this);
    }

    /**
     * Exposes the superclass onStop to TransitionFixHelper.
     */
    public void onStopBase(){
        super.onStop();
    }

}
