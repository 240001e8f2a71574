// Stand-in for the push SDK (com.bytedance.push and its com.ss.android message classes): no push server is reached;
// the concrete push service receives a message as an Intent and the app shows it. Only the members the app calls.
package com.bytedance.push;

import android.os.Parcel;
import android.os.Parcelable;

/** A received push: b message id, d group id, f target user, h extra, p link to open, t where it came from. */
public class PushBody implements Parcelable {
    public long b;
    public String d;
    public String f;
    public String h;
    public String p;
    public int t;

    protected PushBody(Parcel in) {
        b = in.readLong();
        d = in.readString();
        f = in.readString();
        h = in.readString();
        p = in.readString();
        t = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(b);
        out.writeString(d);
        out.writeString(f);
        out.writeString(h);
        out.writeString(p);
        out.writeInt(t);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PushBody> CREATOR = new Creator<PushBody>() {
        @Override public PushBody createFromParcel(Parcel in) { return new PushBody(in); }
        @Override public PushBody[] newArray(int size) { return new PushBody[size]; }
    };
}
