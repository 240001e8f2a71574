// Stand-in for the common utilities' JSON field handler under its obfuscated name (com.ss.android.common.util.json.a_2):
// an object that writes some of its own fields; a(keyName, field, json) answers true when it wrote the field itself.
package com.ss.android.common.util.json;

import java.lang.reflect.Field;

import org.json.JSONObject;

public interface a_2 {
    boolean a(String keyName, Field field, JSONObject json);
}
