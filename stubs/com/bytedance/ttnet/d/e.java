// Stand-in for TTNet's per-request timeouts (not served), handed to a service method as its @ExtraInfo; the
// client f.c() applies them.
package com.bytedance.ttnet.d;

public class e {
    /** connect timeout, ms; 0 keeps the client's */
    public long c;
    /** read timeout, ms; 0 keeps the client's */
    public long d;
    /** write timeout, ms; 0 keeps the client's */
    public long e;
    /** the index of the request among its tries */
    public int r;
    /** the index of the HTTP attempt */
    public int q;
}
