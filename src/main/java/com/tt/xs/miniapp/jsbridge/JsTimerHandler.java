/*
 * Runs JavaScript timeouts and intervals on this handler's looper and delivers each firing by
 * calling the global nativeInvokeTimer function in the runtime. scheduleTimer records the id and
 * posts a message. cancelTimer only forgets the id, so the already queued message is ignored when
 * it arrives. Message 1 is a one-shot, 2 a repeating timer, 3 sets paused and 4 clears it. While
 * paused, firings wait in pendingCalls and are replayed in order on resume or at the next unpaused
 * firing. The runtime is held weakly, so firings are dropped once it is gone.
 */
package com.tt.xs.miniapp.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lanrotec.jsbinding.JsContext;
import com.lanrotec.jsbinding.JsScopedContext;
import com.tt.xs.miniapp.JsRuntime;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.LinkedBlockingQueue;

public class JsTimerHandler extends Handler {
    /**
     * Ids of live timers; a message whose id is missing here does nothing.
     */
    private CopyOnWriteArraySet<Integer> timerIds;
    private LinkedBlockingQueue<TimerEntry> pendingCalls;
    /**
     * Read and written only inside handleMessage, so only on the looper thread.
     */
    private boolean paused;
    private WeakReference<JsRuntime> runtimeRef;

    public JsTimerHandler(Looper looper, JsRuntime runtime) {
        super(looper);
        this.timerIds = new CopyOnWriteArraySet<>();
        this.pendingCalls = new LinkedBlockingQueue<>();
        runtimeRef = new WeakReference<>(runtime);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // Timeout ids travel boxed in obj, while interval messages pack the id and delay
                // into arg1 and arg2.
                final int timerId = (int) msg.obj;
                if (timerIds.contains(timerId)) {
                    dispatchOrQueue("Timeout", timerId);
                    // Removing the id after dispatch makes a timeout fire once.
                    timerIds.remove(timerId);
                }
                break;
            case 2:
                int timerId2 = msg.arg1;
                int delay = msg.arg2;
                // 当前定时器还没被cancel掉，则再次把Intervel消息到handler
                if (timerIds.contains(timerId2)) {
                    dispatchOrQueue("Interval", timerId2);
                    // Re-posts itself with the same delay, so an Interval of 500 ms fires at about
                    // 0, 500 and 1000 ms until it is cancelled.
                    sendMessageDelayed(obtainMessage(2, timerId2, delay), delay);
                }
                break;
            case 3:
                paused = true;
                break;
            case 4:
                paused = false;
                flushPending();
                break;
            default:
                break;
        }
    }

    private void dispatchOrQueue(String callbackName, int timerId) {
        if (paused) {
            pendingCalls.add(new TimerEntry(callbackName, timerId));
        } else {
            // Queued firings run first, so callbacks keep their original order.
            flushPending();
            invokeJsTimer(callbackName, timerId);
        }
    }

    private void flushPending() {
        TimerEntry timerCall = pendingCalls.poll();
        while (timerCall != null) {
            invokeJsTimer(timerCall.type, timerCall.timerId);
            timerCall = pendingCalls.poll();
        }
    }

    private void invokeJsTimer(final String callbackName, final int timerId) {
        JsRuntime runtime = runtimeRef.get();
        // If the runtime has been collected, the firing is silently dropped.
        if (runtime == null) {
            return;
        }
        runtime.runInContext(new JsContext.ScopeCallback() {
            @Override
            public void run(JsScopedContext ctx) {
                // The callback name and the id are pushed as the two arguments that callMethod is
                // told to take.
                ctx.push(callbackName);
                ctx.push(timerId);
                ctx.global().callMethod("nativeInvokeTimer", 2);
            }
        });
    }

    /**
     * Types other than "Timeout" and "Interval" are ignored.
     */
    public void scheduleTimer(String type, int timerId, long delay) {
        if(TextUtils.equals(type, "Timeout")) {
            timerIds.add(timerId);
            sendMessageDelayed(obtainMessage(1, Integer.valueOf(timerId)), delay);
        } else if(TextUtils.equals(type, "Interval")) {
            timerIds.add(timerId);
            // The first interval message has no delay, so the callback fires at once and then
            // repeats every delay.
            sendMessageDelayed(obtainMessage(2, timerId, (int)delay), 0);
        }
    }

    public void cancelTimer(String type, int timerId) {
        // Only the id matters; the same set tracks both kinds of timer.
        timerIds.remove(timerId);
    }

    public void resume() {
        // A pause message still waiting in the queue is dropped, so it cannot be handled after
        // this resume.
        if (hasMessages(3)) {
            removeMessages(3);
        }
        sendEmptyMessage(4);
    }

    public void pause() {}

    static class TimerEntry {
        String type;
        int timerId;

        public TimerEntry(String type, int timerId) {
            this.type = type;
            this.timerId = timerId;
        }
    }
}
