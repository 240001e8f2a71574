// Stand-in for the common utilities' JSON field writer (com.ss.android.common.util.json.a_2): an object that writes some of
// its fields itself; a() returns true when it wrote the field.
package com.ss.android.common.util.json;

import org.json.JSONObject;

import java.lang.reflect.Field;

public interface a_2 {
    boolean a(String keyName, Field field, JSONObject json);
}
