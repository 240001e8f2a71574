// Stand-in for the effect SDK's message center (com.bef.effectsdk.message.MessageCenter): the listener through which
// the effect engine tells its host what it sees (message type, id, two arguments).
package com.bef.effectsdk.message;

public final class MessageCenter {
    private MessageCenter() {
    }

    public interface Listener {
        void onMessageReceived(int type, int msgId, int arg2, String arg3);
    }
}
