// Stand-in for the Flutter protocol bridge's network protocol (defaultnetwork, a Flutter host library): the
// protocol the Dart side would send its requests through. No Dart runs on this host, so it only keeps the context.
package defaultnetwork;

import android.content.Context;

public class DefaultNetworkProtocol {
    private final Context context;

    public DefaultNetworkProtocol(Context context) {
        this.context = context.getApplicationContext();
    }
}
