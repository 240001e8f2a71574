// Stand-in for TTNet's record of one request (not served): its timings, the remote address and the caller's extra
// info. The client com.bytedance.ttnet.f fills it and hands it to the monitor callback registered through TTNetInit.
package com.bytedance.ttnet.d;

public class b {
    /** remote address */
    public String a;
    /** the request's extra info (a com.bytedance.ttnet.d.e), or null */
    public Object b;
    /** when the app asked for the request, ms */
    public long c;
    /** before the interceptors, ms */
    public long d;
    /** when the request was sent, ms */
    public long e;
    /** when the response headers came back, ms */
    public long f;
    /** when the body was read, ms */
    public long g;
    /** when the request ended, ms */
    public long h;
    /** how often the connection was reused */
    public int i;
    public long j;
    public long k;
    public long l;
    public long m;
    public long o;
    public boolean p;
    public long q;
    public long r;
    /** bytes sent */
    public long s;
    /** bytes received */
    public long t;
    /** 0 when the detailed timings are set */
    public int v;
    public String y;
    public org.json.JSONObject z;
    /** a download */
    public boolean A;
}
