// Stand-in for the ByteDance baselib Reflect (jOOR style): on(class or name), then call(method, args) and set(field, value).
package com.bytedance.common.utility.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class Reflect {
    private final Object mObject;
    private final Class<?> mType;

    private Reflect(Class<?> type, Object object) {
        mType = type;
        mObject = object;
    }

    public static Reflect on(String className) throws ReflectException {
        try {
            return new Reflect(Class.forName(className), null);
        } catch (ClassNotFoundException e) {
            throw new ReflectException(e);
        }
    }

    public static Reflect on(Class<?> type) { return new Reflect(type, null); }

    public static Reflect on(Object object) { return new Reflect(object.getClass(), object); }

    public Reflect call(String name, Object... args) throws ReflectException {
        for (Class<?> t = mType; t != null; t = t.getSuperclass()) {
            for (Method m : t.getDeclaredMethods()) {
                // This stub matches only the name and the argument count, without checking
                // argument types. Of same-count overloads, the first one getDeclaredMethods lists,
                // starting from mType and going up, is invoked.
                if (!m.getName().equals(name) || m.getParameterTypes().length != args.length) continue;
                try {
                    m.setAccessible(true);
                    Object result = m.invoke(Modifier.isStatic(m.getModifiers()) ? null : mObject, args);
                    return result == null ? new Reflect(m.getReturnType(), null) : on(result);
                } catch (Exception e) {
                    throw new ReflectException(e);
                }
            }
        }
        throw new ReflectException(new NoSuchMethodException(mType.getName() + "." + name));
    }

    public Reflect set(String name, Object value) throws ReflectException {
        try {
            Field f = null;
            for (Class<?> t = mType; t != null && f == null; t = t.getSuperclass()) {
                try { f = t.getDeclaredField(name); } catch (NoSuchFieldException ignored) { }
            }
            if (f == null) throw new NoSuchFieldException(name);
            f.setAccessible(true);
            if (Modifier.isFinal(f.getModifiers())) {
                Field modifiers = Field.class.getDeclaredField("modifiers");
                modifiers.setAccessible(true);
                modifiers.setInt(f, f.getModifiers() & ~Modifier.FINAL);
            }
            f.set(Modifier.isStatic(f.getModifiers()) ? null : mObject, value);
            return this;
        } catch (Exception e) {
            throw new ReflectException(e);
        }
    }
}
