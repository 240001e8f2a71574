/*
 * Filters incoming ClassroomMessage objects and delivers them one at a time, in priority order, to
 * a MessageListener on a dedicated background thread. enqueue() drops null or unaccepted messages,
 * stamps each kept one with a rising sequence number, adds it to a priority queue and posts a
 * handler message. For each post, the handler thread polls one message, reports it to
 * ChannelDataMonitor, and passes it to the listener unless the type check stops it. The queue is
 * the only state shared between callers of enqueue() and the handler thread.
 */
package com.edu.classroom.channel;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.m;
import com.edu.classroom.base.config.ClassroomConfig2;
import com.edu.classroom.channel.message.listener.MessageListener;
import com.edu.classroom.channel.message2.ClassroomMessage;
import com.edu.classroom.channel.monitor2.ChannelDataMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import edu.drariza.channel.ChannelMessage;

import java.util.Comparator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

public class ChannelDispatcher {
    // Robust hot-fix hook: PatchProxy reroutes the calls below when a patch is loaded.
    public static ChangeQuickRedirect patchRedirect;
    private static final String TAG = "f";
    /**
     * Source of the in-queue stamp: incrementAndGet gives unique, rising values across threads, so
     * ties in priority resolve in enqueue order.
     */
    private AtomicLong sequence = new AtomicLong();
    // Higher priority first, then earlier enqueue order.
    private BlockingQueue<ClassroomMessage> queue = new PriorityBlockingQueue<>(100, new Comparator<ClassroomMessage>() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public int compare(ClassroomMessage o1, ClassroomMessage o2) {
            return compareMessages(o1, o2);
        }

        int compareMessages(ClassroomMessage o1, ClassroomMessage o2) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{o1, o2}, this, patchRedirect, false, 26087);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
            if (o1.getPriority() > o2.getPriority()) {
                return -1;
            }
            if (o1.getPriority() < o2.getPriority()) {
                return 1;
            }
            // Example: two priority-5 messages stamped 3 and 4 compare as -1, so stamp 3 is taken
            // first; enqueue() never gives two messages the same stamp.
            return o1.getInQueueTime() < o2.getInQueueTime() ? -1 : 1;
        }
    });
    private final HandlerThread handlerThread;
    private final Handler handler;
    private MessageListener sender;

    public ChannelDispatcher(MessageListener sender) {
        this.sender = sender;
        // The thread is started here so that its Looper exists before the Handler is bound to it;
        // all deliveries then run in order on this one thread.
        handlerThread = new HandlerThread(ChannelDispatcher.class.getSimpleName());
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void handleMessage(Message msg) {
                if (PatchProxy.proxy(new Object[]{msg}, this, patchRedirect, false, 26088).isSupported) {
                    return;
                }
                // 1024: deliver one queued message, then reschedule while any remain.
                if (msg.what == 1024) {
                    deliverNext();
                    scheduleDispatch();
                }
            }
        };
    }

    private void scheduleDispatch() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 26081).isSupported) {
            return;
        }
        // One post per call: enqueue() and each delivery may both post, so spare posts can find
        // the queue empty, which deliverNext() handles by returning on null.
        if (queue.size() > 0) {
            Logger.d(TAG, "to de dispatched size: " + queue.size());
            handler.sendEmptyMessage(1024);
        }
    }

    public void enqueue(ClassroomMessage message) {
        if (PatchProxy.proxy(new Object[]{message}, this, patchRedirect, false, 26082).isSupported) {
            return;
        }
        if (null == message) {
            return;
        }
        if (!accepts(message)) {
            return;
        }
        // Stamped before add() so the comparator already sees the final ordering key when the
        // message enters the heap.
        message.setInQueueTime(sequence.incrementAndGet());
        queue.add(message);
        scheduleDispatch();
    }

    private boolean accepts(ClassroomMessage message) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{message}, this, patchRedirect, false, 26083);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        if (!String.valueOf(message.getRoomId()).equals(ClassroomConfig2.get().getAppName())) {
            return false;
        }
        // For user-targeted pushes, a message passes only when its target list is present and
        // contains the current user id; push types other than the two checked here are accepted.
        if (message.getPushType() == ChannelMessage.PushType.PushByUserId) {
            return null != message.getTargetUsers() && message.getTargetUsers().contains(ClassroomConfig2.get().getAccountInfo().getUserId().invoke());
        } else if (message.getPushType() == ChannelMessage.PushType.PushByDeviceId) {
            return null != message.getBlockedUsers() && message.getBlockedUsers().contains(ClassroomConfig2.get().getAppProperty().getDeviceId().invoke());
        }
        return true;
    }

    private void deliverNext() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 26084).isSupported) {
            return;
        }
        ClassroomMessage message = queue.poll();
        if (message == null) {
            return;
        }
        // Reported before the type check, so messages stopped below still reach the monitor.
        ChannelDataMonitor.reportFilteredMessage(message);
        if (m.a(message.getMsgType())) {
            return;
        }
        // This runs on the handler thread, not on the thread that called enqueue().
        sender.onMessage2(message);
    }


}
