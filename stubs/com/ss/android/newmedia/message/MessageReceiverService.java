// Stand-in for the push SDK (com.bytedance.push and its com.ss.android message classes): no push server is reached;
// the concrete push service receives a message as an Intent and the app shows it. Only the members the app calls.
package com.ss.android.newmedia.message;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Receives push messages. A message arrives as an Intent with "message_type" (int), "message_obj" (the JSON text),
 * "message_from" (int) and "message_extra"; each is handed to a().
 */
public abstract class MessageReceiverService extends Service {
    public static final String EXTRA_TYPE = "message_type";
    public static final String EXTRA_OBJ = "message_obj";
    public static final String EXTRA_FROM = "message_from";
    public static final String EXTRA_EXTRA = "message_extra";

    public abstract void a(Context context, int type, String obj, int from, String extra);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra(EXTRA_OBJ)) {
            a(this, intent.getIntExtra(EXTRA_TYPE, 0), intent.getStringExtra(EXTRA_OBJ),
                    intent.getIntExtra(EXTRA_FROM, 0), intent.getStringExtra(EXTRA_EXTRA));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
