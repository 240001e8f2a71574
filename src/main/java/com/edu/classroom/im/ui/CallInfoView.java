package com.edu.classroom.im.ui;

import android.content.Context;
import android.widget.FrameLayout;

import com.edu.classroom.im.api.entity.CallInfo;
import com.edu.classroom.im.ui.view.widget.CallOneData;
import com.edu.classroom.im.ui.view.widget.CallOneView;

/**
 * One "call one" badge of the chat section: the called number and its count, drawn by the chat's
 * CallOneView. It fades in on show and out on hide.
 */
public class CallInfoView extends FrameLayout {

    private final CallOneView callOneView;
    private CallInfo callInfo;

    public CallInfoView(Context context) {
        super(context);
        callOneView = new CallOneView(context);
        callOneView.setAlpha(1.0f);
        addView(callOneView);
        setAlpha(0.0f);
    }

    public void setCall1Data(CallInfo callInfo) {
        this.callInfo = callInfo;
        refreshCount();
    }

    public CallInfo getCall1Data() {
        return callInfo;
    }

    public void refreshCount() {
        callOneView.showData(new CallOneData(String.valueOf(callInfo.number), callInfo.count), false);
    }

    public void show() {
        animate().alpha(1.0f).setDuration(300).start();
    }

    public void hide() {
        animate().alpha(0.0f).setDuration(300).start();
    }

    public void hideWithEndAction(Runnable endAction) {
        animate().alpha(0.0f).setDuration(300).withEndAction(endAction).start();
    }

    public void release() {
        animate().cancel();
    }
}
