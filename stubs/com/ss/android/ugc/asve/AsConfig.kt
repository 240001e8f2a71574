// Stand-in for the ASVE SDK's own config (com.ss.android.ugc.asve.AsConfig), outside code that can't be had: the
// SDK-wide settings an ASVE config hands on; no caller reads one.
package com.ss.android.ugc.asve

class AsConfig
