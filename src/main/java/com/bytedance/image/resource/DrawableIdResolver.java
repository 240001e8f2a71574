/*
 * Maps a drawable name to a resource id by reflection and caches each step in static maps.
 * resolveDrawableId first tries a field of the given package's R.drawable class. If that gives no
 * positive id, it falls back to a cache keyed by name and then to a getDrawableId(String) method
 * on a class loaded once by name. A return of -1 means no id was found. The maps are plain
 * HashMaps with no locking.
 */
package com.bytedance.image.resource;

import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class DrawableIdResolver {

    private static HashMap<String, Integer> drawableIdCache = new HashMap<>();
    private static HashMap<String, Integer> fieldIdCache = new HashMap<>();

    private static HashMap<String, Class> holderClassCache = new HashMap<>();
    private static Class holderClass;
    private static Method getIdMethod;
    private static boolean initialized = false;

    public static int resolveDrawableId(String packageName, String drawableName) {
        int resourceId = findDrawableIdInR(packageName, drawableName);
        if(resourceId > 0) {
            return resourceId;
        }
        // This cache is keyed by drawable name alone, so the package passed in
        // plays no part in a hit.
        if(drawableIdCache.containsKey(drawableName)) {
            return drawableIdCache.get(drawableName);
        }
        if(!initialized) {
            try {
                // The flag is set before the lookup, so a failed Class.forName or getMethod is
                // never retried; holderClass or getIdMethod then stays null, and every later
                // fallback returns -1 below.
                initialized = true;
                holderClass = Class.forName("com.bytedance.c.a.a.a");
                getIdMethod = holderClass.getMethod("getDrawableId", String.class);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if(holderClass == null || getIdMethod == null) {
            return -1;
        }
        try {
            // The Class object is passed as the receiver, which is ignored for a static method;
            // positive results are cached, while zero or negative ones are returned but looked up
            // again next time.
            int result = (int)getIdMethod.invoke(holderClass, drawableName);
            if(result > 0) {
                drawableIdCache.put(drawableName, result);
            }
            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return -1;
    }

    // Looks the drawable up as a field of the package's generated R.drawable class.
    private static int findDrawableIdInR(String packageName, String drawableName) {
        // The key joins package and name, so "com.app" and "icon" give "com.app:icon"; only
        // successful lookups are stored, so a miss repeats the reflection on every call.
        String fieldKey = packageName + ":" + drawableName;
        if (fieldIdCache.containsKey(fieldKey)) {
            return fieldIdCache.get(fieldKey);
        }
        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(drawableName)) {
            packageName += ".R";
            Class drawableHolderClass = null;
            // A package whose R class has no inner drawable class, or fails to load, is never
            // cached, so it is scanned again on each call.
            if (!holderClassCache.containsKey(packageName)) {
                try {
                    Class[] rClasses = Class.forName(packageName).getDeclaredClasses();
                    for (Class rClass : rClasses) {
                        if (rClass != null && "drawable".equals(rClass.getSimpleName())) {
                            drawableHolderClass = rClass;
                            holderClassCache.put(packageName, rClass);
                            break;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            } else {
                drawableHolderClass = holderClassCache.get(packageName);
            }
            if (drawableHolderClass != null) {
                try {
                    int id = drawableHolderClass.getField(drawableName).getInt(drawableHolderClass);
                    fieldIdCache.put(fieldKey, id);
                    return id;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return -1;
    }
}
