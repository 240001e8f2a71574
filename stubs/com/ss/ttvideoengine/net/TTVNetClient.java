// Stand-in for TTVideoEngine's network client type (com.ss.ttvideoengine.net.TTVNetClient), an SDK that can't be
// had: the classroom config only carries a factory of it, and no member of it is called.
package com.ss.ttvideoengine.net;

public abstract class TTVNetClient {
}
