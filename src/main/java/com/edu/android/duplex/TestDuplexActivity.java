/*
 * Provides a test screen whose single button toggles a DuplexClient connection. The first press
 * connects using the poll and websocket URLs, the next press disconnects, and later presses keep
 * alternating.
 */
package com.edu.android.duplex;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.edu.android.daliketang.R;

import java.util.concurrent.atomic.AtomicInteger;

public class TestDuplexActivity extends Activity {

    private static final String TAG = "TestDuplexActivity";

    private EditText inputEditText;
    private Button sendButton;

    private final int liveId = 1;
    private final String pollUrl = "https://poll.example/hotsoon/room/6635799624911162125/_fetch_message_polling/?live_id=51";
    private final String wsUrl = "ws://203.0.113.10:5998/ws/v2";
    private final String gapPollUrl = "https://poll.example/hotsoon/room/6635799624592395022/_fetch_message_polling/?live_id=51";

    private AtomicInteger cursorCounter = new AtomicInteger(1024);
    private AtomicInteger fetchCounter = new AtomicInteger(1);
    /**
     * Starts false, so the first click connects.
     */
    private boolean polling;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_duplex);
        bindViews();
    }

    private void bindViews() {
        inputEditText = (EditText) findViewById(R.id.etContent);
        sendButton = (Button) findViewById(R.id.btnSend);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared DuplexClient instance is used, so the connection can outlive this
                // activity.
                if (!polling) {
                    DuplexClient.getInstance().connect(pollUrl, wsUrl);
                } else {
                    DuplexClient.getInstance().disconnect();
                }
                // The flag is flipped after every click, whatever the connect or disconnect call
                // did.
                polling = !polling;
            }
        });
    }

}
