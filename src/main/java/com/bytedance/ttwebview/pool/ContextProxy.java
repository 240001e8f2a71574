package com.bytedance.ttwebview.pool;

import android.content.Context;
import android.content.MutableContextWrapper;

public class ContextProxy extends MutableContextWrapper {

    public ContextProxy(Context base) {
        super(base);
    }

    // System services are always resolved through the application context
    @Override
    public Object getSystemService(String name) {
        return getBaseContext().getApplicationContext().getSystemService(name);
    }
}
