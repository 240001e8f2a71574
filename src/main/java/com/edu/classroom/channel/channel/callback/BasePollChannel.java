/*
 * Runs a repeating HTTP poll on its own handler thread and passes the polled messages to a
 * subclass. startPollService creates the thread and handler and schedules the first tick. Each
 * tick calls the subclass's pull with the current PollSchedule and decodes the reply, and
 * handleMessage then dispatches each accepted message on that same handler thread.
 * handlePollResult and handlePollError both schedule the next tick, so the loop keeps going after
 * failures until stopPollService cancels the request and quits the thread. pollUrl, messageIds,
 * logId and pollLatency carry state from one reply into the next pull, and the subclasses send
 * them with the request.
 */
package com.edu.classroom.channel.channel.callback;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.edu.classroom.base.config.ClassroomConfig2;
import com.edu.classroom.base.utils.ToastUtils;
import com.edu.classroom.channel.ChannelLogger;
import com.edu.classroom.channel.channel.ChannelConfig2;
import com.edu.classroom.channel.message2.ClassroomMessage;
import com.edu.classroom.channel.net.model.PollSchedule;
import com.edu.classroom.channel.net.model.PollUrlInfo;
import com.edu.classroom.channel.net.model.VigoPollResponse;
import com.edu.classroom.channel.timing.ChannelCompat;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import io.reactivex.disposables.Disposable;

import java.util.List;

public abstract class BasePollChannel implements ChannelConnection {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Simple name of the concrete subclass, shown in the poll-failure toast.
     */
    protected final String logTag;
    /**
     * Target of the next pull. Subclass start methods set it, and a reply replaces it when its
     * evExtra has status 1 and a non-empty URL.
     */
    protected String pollUrl;
    /**
     * Ids of the last successful batch, each followed by a comma, e.g. ids 7 and 9 give "7,9,". A
     * poll error clears it to empty.
     */
    String messageIds;
    String logId;
    /**
     * Milliseconds from starting the last poll to finishing its result handling, or -1 after an
     * error. It is sent with the next pull.
     */
    long pollLatency;
    private HandlerThread pollThread;
    private Handler pollHandler;
    private Disposable pollDisposable;
    /**
     * Schedule from the latest successful reply that carried one. Its fetch interval sets the tick
     * delay, and its cursor goes to the server and into shouldSkipMessage.
     */
    private PollSchedule pollConfig;

    public BasePollChannel() {
        this.logTag = this.getClass().getSimpleName();
        this.pollConfig = new PollSchedule();
    }

    public void startPollService() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26157).isSupported) {
            return;
        }
        ChannelLogger.INSTANCE.debug("BaseChannelImpl.startPollService");
        // Each start creates a new thread and handler, so every tick and dispatch of one run
        // shares a single looper.
        this.pollThread = new HandlerThread(BasePollChannel.class.getSimpleName());
        this.pollThread.start();
        this.pollHandler = new Handler(this.pollThread.getLooper()) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handleMessage(Message msg) {
                if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 26167).isSupported) {
                    return;
                }
                // 1024: time for the next poll, 2046: hand a polled message to the channel
                if (msg.what == 1024) {
                    // Clears any other queued tick before polling, so a tick that was scheduled
                    // twice becomes this one poll.
                    BasePollChannel.this.pollHandler.removeMessages(1024);
                    BasePollChannel.this.pollMessage();
                } else if (msg.what == 2046) {
                    ClassroomMessage message = (ClassroomMessage)msg.obj;
                    BasePollChannel.this.dispatch(message);
                }

            }
        };
        // The first poll fires after the current schedule's fetch interval, not immediately.
        this.scheduleNextPoll();
    }

    public void stopPollService() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26158).isSupported) {
            return;
        }
        ChannelLogger.INSTANCE.debug("BaseChannelImpl.stopPollService");

        if (this.pollDisposable != null) {
            // Disposing stops the in-flight request's callbacks from running, so they cannot
            // schedule another tick after the stop.
            this.pollDisposable.dispose();
        }
        // A later start then uses a default schedule instead of the last server-supplied interval
        // and cursor.
        this.pollConfig = new PollSchedule();
        if (this.pollThread == null) {
            return;
        }
        // quitSafely lets messages that are already due, such as queued dispatches, finish before
        // the looper stops, while quit drops them all. quitSafely exists only from API 18.
        if (ChannelCompat.isApi18OrLater()) {
            this.pollThread.quitSafely();
        } else {
            this.pollThread.quit();
        }

    }

    /**
     * Hook called with the last message of a successful batch before any message is queued. It
     * does nothing by default.
     */
    public void onMessageAccepted(ClassroomMessage message) {
    }

    /**
     * Hook run on each message that passed the skip test, just before it is queued for dispatch.
     */
    public void prepareMessage(ClassroomMessage message) {
    }

    private void pollMessage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26159).isSupported) {
            return;
        }
        // Taken before the request, so pollLatency covers the network call, decoding and result
        // handling.
        long pollT = System.currentTimeMillis();
        BasePollChannel channel = this;
        // Decoding runs inside map, so a decoder exception reaches handlePollError the same way a
        // network failure does.
        this.pollDisposable = this.pull(this.pollConfig).map((response) -> {
                return parsePollResponse(response);
            }).subscribe((pollResult) -> {
                channel.handlePollResult(pollT, pollResult);
            }, (e) -> {
                channel.handlePollError(e);
            });
    }

    private static VigoPollResponse parsePollResponse(com.bytedance.retrofit2.d.g response) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{response}, null, changeQuickRedirect, true, 26165);
        if (result.isSupported) {
            return (VigoPollResponse) result.result;
        }
        // Subclasses request the decoder's own format in pull, so the reply is in the form this
        // decoder reads.
        return ChannelConfig2.getDecoder().decodeResponse(response);
    }

    private void handlePollResult(long pollT, VigoPollResponse result) throws Exception {
        if (PatchProxy.proxy(new Object[]{pollT, result}, this, changeQuickRedirect, false, 26164).isSupported) {
            return;
        }
        if (result.getEvExtra() != null) {
            PollUrlInfo evExtra = result.getEvExtra();
            if (evExtra != null && evExtra.getStatus() == 1 && !TextUtils.isEmpty(evExtra.getUrl())) {
                this.pollUrl = evExtra.getUrl();
            }
        }

        // A response that is not a success keeps the previous message ids and schedule, and the
        // next tick is still scheduled below.
        if (result.isSuccess()) {
            List<ClassroomMessage> messages = result.getMessages();
            if (!com.bytedance.common.utility.collection.b.a(messages)) {
                if (messages.size() > 0) {
                    // Only the last message goes to the hook, and before the loop, so the hook
                    // sees the end of the batch before any dispatch.
                    ClassroomMessage lastMessage = messages.get(messages.size() - 1);
                    this.onMessageAccepted(lastMessage);
                }

                for (ClassroomMessage message : messages) {
                    if (message != null && !this.shouldSkipMessage(message)) {
                        this.prepareMessage(message);
                        // Going through the handler rather than calling dispatch directly keeps
                        // every dispatch on the poll thread, in reply order.
                        this.pollHandler.sendMessage(Message.obtain(this.pollHandler, 2046, message));
                    }
                }
            }

            // Built from the full list, so skipped messages are included in the ids sent with the
            // next pull.
            this.messageIds = this.buildMessageIds(messages);
            if (result.getPollSchedule() != null) {
                this.pollConfig = result.getPollSchedule();
            }
        }

        // Successful and unsuccessful replies both reschedule here, using the schedule possibly
        // updated above.
        this.scheduleNextPoll();

        this.pollLatency = System.currentTimeMillis() - pollT;
        // The reply's internalExt becomes the logId of the next request.
        this.logId = result.getInternalExt();
    }

    private void handlePollError(Throwable e) throws Exception {
        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 26163).isSupported) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("pollUrl", this.pollUrl);
        ChannelLogger.INSTANCE.error("BaseChannelImpl.pollMessage failed", e, bundle);
        // Shows a toast containing this channel's logTag. Polling then continues at the unchanged
        // interval.
        ToastUtils.showToast(ClassroomConfig2.get().getContext(), "轮询通道接口请求失败[" + this.logTag + ']');
        this.scheduleNextPoll();
        // State sent with the next pull after an error: latency -1, no logId and no message ids.
        this.pollLatency = -1L;
        this.logId = null;
        this.messageIds = "";
    }

    private Boolean shouldSkipMessage(ClassroomMessage message) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 26160);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (this.pollConfig == null) {
            return false;
        } else if ("chat".equals(message.getMsgType())) {
            return false;
        } else if (!this.isConnected()) {
            return false;
        } else {
            return "1".equals(this.pollConfig.getCursor());
        }
    }

    private String buildMessageIds(List<ClassroomMessage> messageList) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{messageList}, this, changeQuickRedirect, false, 26161);
        if (result.isSupported) {
            return (String) result.result;
        } else if (com.bytedance.common.utility.collection.b.a(messageList)) {
            return "";
        } else {
            // Example: a list of 7, a null entry and 9 yields "7,9,". Null entries are skipped and
            // the trailing comma stays.
            StringBuilder messageIdsAll = new StringBuilder();

            for (ClassroomMessage message : messageList) {
                if (message == null) {
                    continue;
                }
                messageIdsAll.append(message.getMsgId());
                messageIdsAll.append(",");
            }

            return messageIdsAll.toString();
        }
    }

    private void scheduleNextPoll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26162).isSupported) {
            return;
        }

        // Needs pollHandler, so it is only valid after startPollService has created the handler.
        this.pollHandler.sendEmptyMessageDelayed(1024, this.pollConfig.getFetchInterval());
    }
}
