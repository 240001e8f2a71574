// Stand-in for the Helium engine's script object (com.lanrotec.jsbinding.JsObject): its properties are kept;
// a method call takes the arguments pushed before it and is recorded, as no script runs.
package com.lanrotec.jsbinding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JsObject {
    private final JsScopedContext ctx;
    public final Map<String, Object> properties = new LinkedHashMap<>();
    public final List<List<Object>> calls = new ArrayList<>();

    JsObject(JsScopedContext ctx) {
        this.ctx = ctx;
    }

    public void set(String name, Object value) {
        properties.put(name, value);
    }

    public Object get(String name) {
        return properties.get(name);
    }

    public void callMethod(String name, int argCount) {
        int from = Math.max(0, ctx.stack.size() - argCount);
        List<Object> call = new ArrayList<>(Arrays.asList((Object) name));
        call.addAll(ctx.stack.subList(from, ctx.stack.size()));
        ctx.stack.subList(from, ctx.stack.size()).clear();
        calls.add(call);
    }
}
