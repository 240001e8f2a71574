/*
 * Opens a route by calling open(Context, builder) on the com.bytedance.router.RouteManager
 * singleton through reflection. The class, its getInstance method, the instance and the open
 * method live in static fields. Each is looked up lazily on first need and reused on later calls,
 * and one try block guards the whole sequence.
 */
package com.edu.android.daliketang.account.activity;

import android.content.Context;

import com.bytedance.common.utility.Logger;
import com.bytedance.router.c_2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Method;

public class RouteOpener {
  static Class<?> routeManagerClass;
  static Method getInstanceMethod;
  static Object routeManagerInstance;
  static Method openMethod;
  public static ChangeQuickRedirect changeQuickRedirect;

  public RouteOpener() {
  }

  // Resolves RouteManager reflectively, caching each lookup for later calls.
  public static void openRoute(Context context, c_2 builder) {
    if (!PatchProxy.proxy(new Object[]{context, builder}, (Object)null, changeQuickRedirect, true, 2848).isSupported) {
      try {
        // Each cache is filled once and then reused. A null result from getInstance leaves
        // routeManagerInstance unset, so the next call tries again and nothing opens this time.
        if (routeManagerClass == null) {
          routeManagerClass = Class.forName("com.bytedance.router.RouteManager");
        }

        if (getInstanceMethod == null) {
          getInstanceMethod = routeManagerClass.getDeclaredMethod("getInstance");
          getInstanceMethod.setAccessible(true);
        }

        if (getInstanceMethod != null) {
          if (routeManagerInstance == null) {
            routeManagerInstance = getInstanceMethod.invoke((Object)null);
          }

          if (routeManagerInstance != null) {
            if (openMethod == null) {
              // open is found with getMethod, so it must be public. getInstance uses
              // getDeclaredMethod plus setAccessible.
              openMethod = routeManagerClass.getMethod("open", Context.class, c_2.class);
            }

            if (openMethod != null) {
              openMethod.invoke(routeManagerInstance, context, builder);
            }
          }
        }
      } catch (Exception e) {
        // Any reflection failure, such as a missing class or method, is logged under InterceptPage
        // and the route is not opened.
        Logger.e("InterceptPage", "", e);
      }

    }
  }
}
