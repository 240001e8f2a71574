/*
 * Handles scheme calls whose first string is "class" and second is "/room". It reads the keciid,
 * keshiid and room_id query parameters and logs entrance and enter events with a JSON object from
 * buildTeachSchemeParams. It then returns the g obtained from h.a for "teach/classroom", filled
 * with those values and forcelogin true. Any other scheme returns null, and so does an empty
 * keciid, which also triggers a call to n.a.
 */
package com.edu.android.daliketang.teach;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.common.utility.n;
import com.bytedance.router.g;
import com.bytedance.router.h;
import com.edu.android.common.activity.SchemeHandler;
import com.edu.android.common.app.BaseApplication;
import com.edu.android.common.utils.EventLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassRoomRouteHandler implements SchemeHandler {
  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public g route(Uri paramUri, String paramString1, String paramString2, JSONObject paramJSONObject) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{paramUri, paramString1, paramString2, paramJSONObject}, this, changeQuickRedirect, false, 15429);
    if (proxy.isSupported) {
      return (g) proxy.result;
    } else {
      // Both log calls measure from this uptime stamp, which ignores deep sleep.
      Long startTime = SystemClock.uptimeMillis();
      g localRouteBuilder = null;

      // Both comparisons tolerate null arguments, so a null path or host just returns null.
      if ("class".equals(paramString1) && TextUtils.equals(paramString2, "/room")) {
        String type = paramUri.getQueryParameter("keciid");
        String trainingType = paramUri.getQueryParameter("keshiid");
        // Only keciid is required; keshiid and room_id may be null and are passed on as they are.
        if (!TextUtils.isEmpty(type)) {
          String classId = paramUri.getQueryParameter("room_id");
          EventLogger.INSTANCE
              .logShowClassroomEntrance(0, startTime, buildTeachSchemeParams(classId, "live"), "", 0);
          localRouteBuilder = h.a(BaseApplication.getInstance(), "teach/classroom");
          localRouteBuilder.a("keci_id", type).a("keshi_id", trainingType);
          localRouteBuilder.a("room_id", classId);
          // The reported duration spans only the setup above, e.g. 3 ms if the builder took 3 ms.
          EventLogger.INSTANCE.logEnterClassroom(0, startTime,
              SystemClock.uptimeMillis() - startTime, buildTeachSchemeParams(classId, "live"), "",
              0);
        } else {
          n.a(BaseApplication.getInstance(), "参数配置错误");
        }
      }

      if (localRouteBuilder != null) {
        localRouteBuilder.a("forcelogin", true);
      }

      return localRouteBuilder;
    }
  }

  /**
   * Builds the log payload. A null room id leaves the room_id key out, because org.json's put
   * removes a key set to null. On a JSONException the partly filled object is still returned.
   */
  private JSONObject buildTeachSchemeParams(String paramString1, String paramString2) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{paramString1, paramString2}, this, changeQuickRedirect, false, 15430);
    if (proxy.isSupported) {
      return (JSONObject) proxy.result;
    } else {
      JSONObject localJSONObject = new JSONObject();

      try {
        localJSONObject.put("room_id", paramString1);
        localJSONObject.put("enter_from", "TeachScheme");
        localJSONObject.put("scene", paramString2);
      } catch (JSONException e) {
        e.printStackTrace();
      }

      return localJSONObject;
    }
  }

}
