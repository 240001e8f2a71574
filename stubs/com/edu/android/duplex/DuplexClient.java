// Stand-in for the duplex messaging SDK's client (its core is not in the tree): a room's messages are polled over
// HTTP through the app's PollApiService (so, like every request, they go to the stand-in backend that the system
// property "stub.backend" names), each poll sending the cursor of the last answer and waiting the interval it gives,
// and a WebSocket is opened beside it through the network SDK's connection. The socket goes to the server that the
// system property "stub.channel" names, whatever host the url gives; with none set no socket is opened, so no run
// calls a host written in the code.
package com.edu.android.duplex;

import android.util.Log;

import com.bytedance.retrofit2.w;
import com.edu.android.common.api.ApiServiceHolder;
import com.edu.android.duplex.net.PollApiService;
import com.edu.android.duplex.net.model.PollResponse;
import com.edu.classroom.wschannel.connection.ChannelConnection;
import com.edu.classroom.wschannel.connection.ConnectionCallback;
import com.edu.classroom.wschannel.connection.WebSocketConnection;

import org.json.JSONObject;

import java.util.Collections;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class DuplexClient {
    private static final String TAG = "DuplexClient";
    private static final String CHANNEL_PROPERTY = "stub.channel";
    private static final long DEFAULT_INTERVAL_MS = 1000L;
    private static final DuplexClient INSTANCE = new DuplexClient();

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> nextPoll;
    private int session;
    private ChannelConnection socket;
    private String cursor = "";

    public static DuplexClient getInstance() {
        return INSTANCE;
    }

    /** starts polling pollUrl and opens the socket on wsUrl; a connected client is disconnected first */
    public synchronized void connect(String pollUrl, String wsUrl) {
        disconnect();
        cursor = "";
        schedulePoll(pollUrl, session, 0);
        if (System.getProperty(CHANNEL_PROPERTY) != null) {
            socket = new WebSocketConnection(0, new ConnectionCallback() {
                @Override
                public void onMessage(int channelId, byte[] data) {
                    Log.d(TAG, "socket message of " + data.length + " bytes");
                }

                @Override
                public void onReceiveConnection(ChannelConnection connection, int channelId, JSONObject info) {
                    Log.d(TAG, "socket " + info);
                }
            });
            socket.connect(Collections.emptyMap(), Collections.singletonList(wsUrl));
        }
    }

    /** stops polling and closes the socket */
    public synchronized void disconnect() {
        session++;
        if (nextPoll != null) {
            nextPoll.cancel(false);
            nextPoll = null;
        }
        if (socket != null) {
            socket.release();
            socket = null;
        }
    }

    private synchronized void schedulePoll(String pollUrl, int pollSession, long delayMs) {
        if (pollSession == session) {
            nextPoll = executor.schedule(() -> poll(pollUrl, pollSession), delayMs, TimeUnit.MILLISECONDS);
        }
    }

    private void poll(String pollUrl, int pollSession) {
        long interval = DEFAULT_INTERVAL_MS;
        try {
            w<PollResponse> response = ApiServiceHolder.getInstance().getService(PollApiService.class)
                    .pollGeneralMessages(pollUrl, cursor, "", System.currentTimeMillis()).a();
            PollResponse body = response.e();
            if (body != null) {
                if (body.getCursor() != null) {
                    cursor = body.getCursor();
                }
                if (body.getFetchInterval() > 0) {
                    interval = body.getFetchInterval();
                }
                Log.d(TAG, "polled " + (body.getMessages() == null ? 0 : body.getMessages().size()) + " messages");
            }
        } catch (Exception e) {
            Log.w(TAG, "poll failed", e);
        }
        schedulePoll(pollUrl, pollSession, interval);
    }
}
