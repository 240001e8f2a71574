package com.edu.android.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.common.util.json.CacheMember;
import com.ss.android.common.util.json.KeyName;
import com.ss.android.common.util.json.KeyType;
import com.ss.android.common.util.json.ListItemType;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static HashMap<Class<?>, MemberCache> classCache = new HashMap<>();

    private static boolean isAssignableTo(Class<?> cls, Class<?> cls2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{cls, cls2}, null, changeQuickRedirect, true, 20431);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return (cls == null || cls2 == null || !(cls == cls2 || inheritsFrom(cls, cls2))) ? false : true;
    }

    /**
     * Checks the direct interfaces of cls, then each superclass and its direct interfaces, up to
     * the null past Object. Interfaces extended by those interfaces are not followed.
     */
    private static boolean inheritsFrom(Class<?> cls, Class<?> cls2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{cls, cls2}, null, changeQuickRedirect, true, 20432);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        Class<?> cls3 = null;
        if (cls == null || cls2 == null) {
            return false;
        }
        Class<?>[] interfaces = cls.getInterfaces();
        if (interfaces != null && interfaces.length > 0) {
            for (Class<?> cls4 : interfaces) {
                if (cls4 == cls2) {
                    return true;
                }
            }
        }
        for (Class<?> superclass = cls.getSuperclass(); superclass != cls3; superclass = superclass.getSuperclass()) {
            if (superclass == cls2) {
                return true;
            }
            Class<?>[] interfaces2 = superclass.getInterfaces();
            if (interfaces2 != null && interfaces2.length > 0) {
                for (Class<?> cls5 : interfaces2) {
                    if (cls5 == cls2) {
                        return true;
                    }
                }
                continue;
            }
        }
        return false;
    }

    /**
     * Covers primitives and their boxed types. String is handled earlier as a CharSequence.
     */
    private static boolean isPrimitiveLike(Class<?> cls) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{cls}, null, changeQuickRedirect, true, 20433);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        } else if (cls == null) {
            return false;
        } else {
            if (cls.isPrimitive() || cls == Long.class || cls == Integer.class || cls == Float.class || cls == Double.class || cls == Character.class || cls == Boolean.class || cls == Short.class || cls == Byte.class) {
                return true;
            }
            return false;
        }
    }

    public static Object toJson(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, null, changeQuickRedirect, true, 20434);
        if (proxy.isSupported) {
            return proxy.result;
        } else if (obj == null) {
            return "";
        } else {
            Class cls = obj.getClass();
            if (isAssignableTo(cls, CharSequence.class)) {
                return obj.toString();
            }
            if (isPrimitiveLike(cls)) {
                return obj;
            }
            if (cls.isArray()) {
                JSONArray jSONArray = new JSONArray();
                int length = Array.getLength(obj);
                cls.getComponentType();
                // toJson(null) returns "", so a null element is kept as an empty string rather
                // than skipped.
                for (int i = 0; i < length; i++) {
                    Object json = toJson(Array.get(obj, i));
                    if (json != null) {
                        jSONArray.put(json);
                    }
                }
                obj = jSONArray;
            } else if (isAssignableTo(cls, List.class)) {
                JSONArray jSONArray = new JSONArray();
                List list = (List) obj;
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    Object json = toJson(list.get(i));
                    if (json != null) {
                        jSONArray.put(json);
                    }
                }
                obj = jSONArray;
            } else if (cls == JSONObject.class || cls == JSONArray.class) {
                return obj;
            } else {
                try {
                    List<FieldInfo> fieldInfos = getFieldInfos(cls);
                    com.ss.android.common.util.json.a_2 fieldHandler = null;
                    if (isAssignableTo(cls, com.ss.android.common.util.json.a_2.class)) {
                        fieldHandler = (com.ss.android.common.util.json.a_2) obj;
                    }
                    JSONObject jSONObject = new JSONObject();
                    if (!(fieldInfos == null || fieldInfos.size() == 0)) {
                        for (FieldInfo fieldInfo : fieldInfos) {
                            Field field = fieldInfo.field;
                            String keyName = fieldInfo.keyName;
                            // the object may write a field itself; otherwise it is serialized reflectively
                            if (fieldHandler == null || !fieldHandler.a(keyName, field, jSONObject)) {
                                // Null field values are left out of the object rather than written
                                // as empty strings.
                                Object fieldValue = field.get(obj);
                                if (fieldValue != null) {
                                    jSONObject.put(keyName, toJson(fieldValue));
                                }
                            } else {
                                continue;
                            }
                        }
                    }
                    obj = jSONObject;
                } catch (Exception e) {
                    // Reflection or JSON errors reach the caller unchecked, wrapped in a
                    // RuntimeException.
                    throw new RuntimeException(e);
                }
            }
            return obj;
        }
    }

    /**
     * An entry is created once per class and never removed.
     */
    private static MemberCache getMemberCache(Class<?> cls) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{cls}, null, changeQuickRedirect, true, 20435);
        if (proxy.isSupported) {
            return (MemberCache) proxy.result;
        }
        MemberCache memberCache;
        synchronized (classCache) {
            memberCache = (MemberCache) classCache.get(cls);
            if (memberCache != null) {
                return memberCache;
            }
            if (!cls.isAnnotationPresent(CacheMember.class)) {
                memberCache = MemberCache.EMPTY;
            } else {
                memberCache = new MemberCache();
            }
            classCache.put(cls, memberCache);
        }
        return memberCache;
    }

    private static List<FieldInfo> getFieldInfos(Class<?> cls) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{cls}, null, changeQuickRedirect, true, 20437);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        MemberCache memberCache = getMemberCache(cls);
        if (memberCache == MemberCache.EMPTY) {
            return collectFields(cls, true);
        }
        List<FieldInfo> list = memberCache.fields;
        if ((memberCache.flags & 1) > 0) {
            return list;
        }
        List<FieldInfo> collectFields = collectFields(cls, true);
        synchronized (memberCache) {
            memberCache.fields = collectFields;
            memberCache.flags |= 1;
        }
        return collectFields;
    }

    private static List<FieldInfo> collectFields(Class<?> cls, boolean z) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{cls, new Byte(z ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 20438);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        ArrayList arrayList = new ArrayList();
        while (cls != null && cls != Object.class) {
            Field[] declaredFields = cls.getDeclaredFields();
            if (!(declaredFields == null || declaredFields.length <= 0)) {
                for (Field field : declaredFields) {
                    if (!z || (field.isAnnotationPresent(KeyName.class) && !Modifier.isStatic(field.getModifiers()) && !field.isEnumConstant())) {
                        // Makes private fields readable by field.get during serialization.
                        field.setAccessible(true);
                        FieldInfo fieldInfo = new FieldInfo();
                        fieldInfo.field = field;
                        if (field.isAnnotationPresent(KeyName.class)) {
                            fieldInfo.keyName = ((KeyName) field.getAnnotation(KeyName.class)).a();
                        }
                        // @KeyType overrides the declared field type when present.
                        if (field.isAnnotationPresent(KeyType.class)) {
                            fieldInfo.type = ((KeyType) field.getAnnotation(KeyType.class)).a();
                        } else {
                            fieldInfo.type = field.getType();
                        }
                        if (field.isAnnotationPresent(ListItemType.class)) {
                            fieldInfo.listItemType = ((ListItemType) field.getAnnotation(ListItemType.class)).a();
                        }
                        arrayList.add(fieldInfo);
                    }
                }
            }
            cls = cls.getSuperclass();
        }
        return arrayList;
    }

    /**
     * Arguments alternate key and value. An empty or odd-length list adds nothing, and a null
     * object is replaced by a new one. Example: putPairs(null, "a", "1") gives {"a":"1"}.
     */
    public static JSONObject putPairs(JSONObject jSONObject, String... strArr) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{jSONObject, strArr}, null, changeQuickRedirect, true, 20446);
        if (proxy.isSupported) {
            return (JSONObject) proxy.result;
        }
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        // If a put throws, e.g. for a null key, the pairs added before it remain and the object is
        // still returned.
        try {
            if (!(strArr == null || strArr.length <= 0 || strArr.length % 2 != 0)) {
                for (int i = 0; i < strArr.length; i += 2) {
                    jSONObject.put(strArr[i], strArr[i + 1]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jSONObject;
    }

    /**
     * True for null or for an object with no keys.
     */
    public static boolean isEmptyJson(JSONObject jSONObject) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{jSONObject}, null, changeQuickRedirect, true, 20449);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : jSONObject == null || jSONObject.length() <= 0;
    }

    private static class FieldInfo {
        public Field field;
        public String keyName;
        public Class<?> listItemType;
        public Class<?> type;

        private FieldInfo() {
        }
    }

    /**
     * A set bit 1 in flags means fields holds the collected list. EMPTY is a shared sentinel and
     * is never filled.
     */
    private static class MemberCache {
        public static final MemberCache EMPTY = new MemberCache();
        List<FieldInfo> fields;
        int flags;

        private MemberCache() {
        }
    }
}
