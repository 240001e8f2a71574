// Stand-in for the Helium engine's scoped script context (com.lanrotec.jsbinding.JsScopedContext): the script
// context inside one scope. Nothing is evaluated: scripts are recorded, pushed arguments go to the next method call
// on an object, which records the call.
package com.lanrotec.jsbinding;

import java.util.ArrayList;
import java.util.List;

public class JsScopedContext {
    public final List<String> evaluated = new ArrayList<>();
    final List<Object> stack = new ArrayList<>();
    private final JsObject global = new JsObject(this);

    public Object eval(String script, String name) {
        evaluated.add(script);
        return null;
    }

    public JsObject createObject() {
        return new JsObject(this);
    }

    public JsObject global() {
        return global;
    }

    public void push(Object value) {
        stack.add(value);
    }
}
