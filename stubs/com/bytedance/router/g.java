// Stand-in for SmartRouter's route builder under its obfuscated name (com.bytedance.router.g): parameters go into the
// Intent's extras (a(key, value) / withParam), a() or open() starts the activity the route maps to, a(requestCode)
// starts it for a result, b() gives the Intent, b(flags) adds Intent flags.
package com.bytedance.router;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class g {
    final Context mContext;
    final String mUrl;
    final Intent mIntent = new Intent();

    g(Context context, String url) {
        mContext = context;
        mUrl = url;
    }

    public g a(String key, String value) { mIntent.putExtra(key, value); return this; }
    public g a(String key, int value) { mIntent.putExtra(key, value); return this; }
    public g a(String key, long value) { mIntent.putExtra(key, value); return this; }
    public g a(String key, boolean value) { mIntent.putExtra(key, value); return this; }
    public g a(String key, float value) { mIntent.putExtra(key, value); return this; }
    public g a(String key, double value) { mIntent.putExtra(key, value); return this; }
    public g a(String key, Serializable value) { mIntent.putExtra(key, value); return this; }
    public g a(String key, Parcelable value) { mIntent.putExtra(key, value); return this; }
    public g a(String key, Bundle value) { mIntent.putExtra(key, value); return this; }
    public g a(String key, ArrayList<String> value) { mIntent.putStringArrayListExtra(key, value); return this; }

    /** takes the extras of another Intent */
    public g a(Intent intent) {
        if (intent != null && intent.getExtras() != null) mIntent.putExtras(intent.getExtras());
        return this;
    }

    public g a(Bundle extras) {
        if (extras != null) mIntent.putExtras(extras);
        return this;
    }

    public g b(int flags) { mIntent.addFlags(flags); return this; }

    /** opens the route */
    public void a() { h.open(this, -1); }

    /** opens the route for a result */
    public void a(int requestCode) { h.open(this, requestCode); }

    /** the Intent the route resolves to, or null when no activity answers it */
    public Intent b() { return h.resolve(this); }

    // plain names of the same builder
    public g withParam(String key, String value) { return a(key, value); }
    public g withParam(String key, int value) { return a(key, value); }
    public g withParam(String key, long value) { return a(key, value); }
    public g withParam(String key, boolean value) { return a(key, value); }
    public g withParam(String key, float value) { return a(key, value); }
    public g withParam(String key, double value) { return a(key, value); }
    public g withParam(String key, Serializable value) { return a(key, value); }
    public g withParam(String key, Parcelable value) { return a(key, value); }
    public g withParam(String key, Bundle value) { return a(key, value); }
    public g withParam(String key, ArrayList<String> value) { return a(key, value); }
    public g put(String key, String value) { return a(key, value); }
    public g put(String key, int value) { return a(key, value); }
    public g put(String key, long value) { return a(key, value); }
    public g put(String key, boolean value) { return a(key, value); }
    public g put(String key, Serializable value) { return a(key, value); }
    public g put(String key, Parcelable value) { return a(key, value); }
    public g withValue(String key, String value) { return a(key, value); }
    public g withValue(String key, int value) { return a(key, value); }
    public g withValue(String key, long value) { return a(key, value); }
    public g withValue(String key, boolean value) { return a(key, value); }
    public g withValue(String key, Serializable value) { return a(key, value); }
    public g putExtra(String key, String value) { return a(key, value); }
    public g putExtra(String key, int value) { return a(key, value); }
    public g putExtra(String key, long value) { return a(key, value); }
    public g putExtra(String key, boolean value) { return a(key, value); }
    public g putExtra(String key, Serializable value) { return a(key, value); }
    public g withString(String key, String value) { return a(key, value); }
    public g withSerializable(String key, Serializable value) { return a(key, value); }
    public g withExtras(Bundle extras) { return a(extras); }
    public g addFlags(int flags) { return b(flags); }
    public void open() { a(); }
    public void open(int requestCode) { a(requestCode); }
    public Intent buildIntent() { return b(); }
}
