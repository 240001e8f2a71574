/*
 * Turns a parsed scheme into the object that h.a returns, filled through chained a(key, value)
 * calls, for the class, preview, tag and study modules. Query values are read per action and
 * copied under the target's own keys. Required ids are checked only on class routes; elsewhere
 * missing values are defaulted or passed as read. Playback also logs entrance and enter events
 * using a start time taken on entry. Unknown modules or actions and failed checks yield null.
 */
package com.edu.android.daliketang.mycourse;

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

public class MyCourseSchemeHandler implements SchemeHandler {
  /**
   * Both methods pass this to PatchProxy.proxy, each with its own numeric id.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public g route(Uri uri, String module, String action, JSONObject data) {
    // When the proxy result is supported, its value replaces all the routing logic below.
    PatchProxyResult result = PatchProxy.proxy(new Object[]{uri, module, action, data}, this, changeQuickRedirect, false, 10700);
    if (result.isSupported) {
      return (g) result.result;
    }
    // Taken before any parsing so the playback logs can report the time since routing began.
    Long enterclassTimeStart = SystemClock.uptimeMillis();
    g builder = null;
    if ("class".equals(module)) { //班课相关
      if (TextUtils.equals(action, "/detail")) { //跳转课时详情
        // The /detail action reads compact names such as bankeid, while /keci_detail reads
        // underscored ones such as banke_id.
        String bankeid = uri.getQueryParameter("bankeid");
        String keshiid = uri.getQueryParameter("keshiid");
        String keciid = uri.getQueryParameter("keciid");
        String lessonid = uri.getQueryParameter("lessonid");

        // lessonid is optional; if any of the other three is missing or empty, n.a is called with
        // the error text and null is returned.
        if (TextUtils.isEmpty(bankeid) || TextUtils.isEmpty(keshiid) || TextUtils.isEmpty(keciid)) {
          n.a(BaseApplication.getInstance(), "参数配置错误");
          return null;
        }

        builder = h.a(BaseApplication.getInstance(), "mycourse/keshi/detail");
        builder.a("banke_id", bankeid);
        builder.a("keshi_id", keshiid);
        builder.a("keci_id", keciid);
        // xiaoban_id is always empty, and is_qaclass is true exactly when lessonid is non-empty:
        // lessonid=7 gives lesson_id 7 and is_qaclass true.
        builder.a("xiaoban_id", "");
        builder.a("lesson_id", TextUtils.isEmpty(lessonid) ? "" : lessonid);
        builder.a("is_qaclass", !TextUtils.isEmpty(lessonid));
      } else if (TextUtils.equals(action, "/keci_detail")) { //跳转课次详情
        String bankeid = uri.getQueryParameter("banke_id");
        String keciid = uri.getQueryParameter("keci_id");

        if (TextUtils.isEmpty(bankeid) || TextUtils.isEmpty(keciid)) {
          n.a(BaseApplication.getInstance(), "参数配置错误");
          return null;
        }

        builder = h.a(BaseApplication.getInstance(), "mycourse/keci/detail");
        builder.a("banke_id", bankeid);
        builder.a("keci_id", keciid);
        // Besides the two checked ids, fixed defaults are sent: an empty period_exam_id,
        // enter_from app, is_qaclass false and out_count -1.
        builder.a("period_exam_id", "");
        builder.a("enter_from", "app");
        builder.a("is_qaclass", false);
        builder.a("out_count", -1);
      } else if (TextUtils.equals(action, "/playback")) { //进入课堂回放
        String bankeid = uri.getQueryParameter("bankeid");
        String keshiid = uri.getQueryParameter("keshiid");
        String keciid = uri.getQueryParameter("keciid");
        String lessonid = uri.getQueryParameter("lessonid");
        String roomId = uri.getQueryParameter("room_id");
        // room_id is not validated; when it is null, JSONObject.put leaves the key out of the log
        // params.
        JSONObject eventParams = buildReplayParams(roomId, "replay");
        String keshiType = "unknown";
        try {
          // For example, keshitype=2 gives tutor and 3 stays unknown; a missing or non-numeric
          // value makes parseInt throw, which logs a failed entrance and continues with unknown.
          int type = Integer.parseInt(uri.getQueryParameter("keshitype"));
          if (type == 1) {
            keshiType = "core";
          } else if (type == 2) {
            keshiType = "tutor";
          } else if (type == 5) {
            keshiType = "literacy";
          } else if (type == 4) {
            keshiType = "answer";
          }
        } catch (Exception ex) {
          EventLogger.INSTANCE.logShowClassroomEntrance(1, enterclassTimeStart, eventParams,
                  ex.getMessage(), 1);
          ex.printStackTrace();
        }
        // The same three ids as /detail are required, and a missing one logs a failed entrance
        // before null is returned.
        if (TextUtils.isEmpty(bankeid) || TextUtils.isEmpty(keshiid) || TextUtils.isEmpty(keciid)) {
          EventLogger.INSTANCE.logShowClassroomEntrance(1, enterclassTimeStart, eventParams,
                  "参数配置错误", 1);
          n.a(BaseApplication.getInstance(), "参数配置错误");
          return null;
        }

        // Logged only after validation passes, just before the target is built.
        EventLogger.INSTANCE.logShowClassroomEntrance(0, enterclassTimeStart, eventParams,
                "", 0);

        builder = h.a(BaseApplication.getInstance(), "mycourse/playback");
        builder.a("banke_id", bankeid);
        builder.a("keshi_id", keshiid);
        builder.a("keci_id", keciid);
        builder.a("room_id", roomId);
        builder.a("lesson_id", TextUtils.isEmpty(lessonid) ? "" : lessonid);
        builder.a("keshi_type", keshiType);

        // A separate params object with the same fields serves the enter log, whose duration is
        // the uptime now minus the start taken on entry.
        JSONObject enterParams = buildReplayParams(roomId, "replay");
        EventLogger.INSTANCE.logEnterClassroom(0, enterclassTimeStart,
                SystemClock.uptimeMillis() - enterclassTimeStart, enterParams, "",0);

      } else if (TextUtils.equals(action, "/activity")) { //跳转活动页
        // The full scheme URI goes to h.a unchanged, and no parameters are checked.
        builder = h.a(BaseApplication.getInstance(), uri.toString());
      }
    } else if ("preview".equals(module)) {//课次预览
      if (TextUtils.equals(action, "/info")) { //跳转预习信息页
        builder = h.a(BaseApplication.getInstance(), "//mycourse/keci/previewinfo").a("preview_template_id", "");
      } else if (TextUtils.equals(action, "/result")) { //跳转预习结果页
        builder = h.a(BaseApplication.getInstance(), "//mycourse/keci/previewresult");
      }

      // builder is still null for an unknown preview action, which skips the parameters and ends
      // in a null result.
      if (builder != null) {
        try {
          // preview_id and keci_id are copied without checks and may be null.
          builder.a("preview_id", uri.getQueryParameter("preview_id"))
                  .a("keci_id", uri.getQueryParameter("keci_id"))
                  .a("need_refresh", true);
        } catch (Exception e) {
          // On an exception only the message is shown; the partly filled builder is still
          // returned.
          n.a(BaseApplication.getInstance(), "参数配置错误");
        }
      }
    } else if ("tag".equals(module)) { //跳转标签详情页
      if (TextUtils.equals(action, "/detail")) {
        builder = h.a(BaseApplication.getInstance(), "//mycourse/tag/detail");
      }
      if (builder != null) {
        try {
          // keshi_type and lesson_id default to empty strings, while keci_id, keshi_id and
          // banke_id pass through as read, possibly null.
          String keshi_type = uri.getQueryParameter("keshi_type");
          if (keshi_type == null) {
            keshi_type = "";
          }
          String lesson_id = uri.getQueryParameter("lesson_id");
          if (lesson_id == null) {
            lesson_id = "";
          }

          builder.a("keci_id", uri.getQueryParameter("keci_id"))
                  .a("keshi_id", uri.getQueryParameter("keshi_id"))
                  .a("keshi_type", keshi_type)
                  .a("lesson_id", lesson_id)
                  .a("banke_id", uri.getQueryParameter("banke_id"))
                  .a("out_count", -1);
        } catch (Exception e) {
          n.a(BaseApplication.getInstance(), "参数配置错误");
        }
      }
    } else if ("study".equals(module)) { //跳转班课详情
      if (TextUtils.equals(action, "/banke")) {
        builder = h.a(BaseApplication.getInstance(), "//mine/course/detail");
      }
      if (builder != null) {
        try {
          // Both values default to empty when absent, and out_count is fixed at -1, as on the tag
          // and keci routes.
          String bankeId = uri.getQueryParameter("banke_id");
          bankeId = bankeId == null ? "" : bankeId;

          String enterFrom = uri.getQueryParameter("enter_from");
          enterFrom = enterFrom == null ? "" : enterFrom;

          builder.a("banke_id", bankeId)
                  .a("enter_from", enterFrom)
                  .a("out_count", -1);
        } catch (Exception e) {
          n.a(BaseApplication.getInstance(), "参数配置错误");
        }
      }
    }

    // Every non-null result, from any module, gets forcelogin set to true here.
    if (builder != null) {
      builder.a("forcelogin", true);
    }
    return builder;
  }

  /**
   * Builds the playback log params from the room id, a fixed enter_from and the given scene.
   */
  private JSONObject buildReplayParams(String roomId, String scene) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{roomId, scene}, this, changeQuickRedirect, false, 10701);
    if (result.isSupported) {
      return (JSONObject) result.result;
    }
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("room_id", roomId);
      jsonObject.put("enter_from", "MyCoursesScheme");
      jsonObject.put("scene", scene);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return jsonObject;
  }
}
