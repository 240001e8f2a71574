/*
 * Maps an app scheme Uri to a router target for exam, homework, reading-writing and phased-test
 * pages. route chooses a branch by host and then by exact path, and builds a g from h.a with query
 * parameters copied across. If building throws, route calls n.a with an error text and keeps the
 * result null. Every built result in these branches gets forcelogin set to true. An unknown host
 * or path, or a failure while building, makes route return null.
 */
package com.edu.android.daliketang.exam;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.common.utility.n;
import com.bytedance.router.g;
import com.bytedance.router.h;
import com.edu.android.common.activity.SchemeHandler;
import com.edu.android.common.app.BaseApplication;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONObject;

public class ExamRouteHandler implements SchemeHandler {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public g route(Uri scheme, String host, String path, JSONObject extraJson) {
        // When the redirect reports support for this method, the redirected result is returned as
        // a g and no routing happens here.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{scheme, host, path, extraJson}, this, changeQuickRedirect, false, 6178);
        if (proxyResult.isSupported) {
            return (g) proxyResult.result;
        }
        g builder = null;
        // Comparing against the literal keeps a null host from throwing; a null host matches no
        // branch and route returns null.
        if ("exam".equals(host)) { // 测验
            // TextUtils.equals tolerates a null path, but the match is exact, so "/info/" or
            // "info" matches nothing.
            if (TextUtils.equals(path, "/info")) { // 测验开始页
                try {
                    builder = buildExamDetail(scheme);
                } catch (Exception e) {
                    // Any exception from the helper lands here, for example a missing exam_status
                    // that makes Integer.valueOf throw. builder then stays null and route returns
                    // null.
                    n.a(BaseApplication.getInstance(), "参数配置错误");
                }
            } else if (TextUtils.equals(path, "/report")) {  // 测验成绩单
                try {
                    builder = buildExamReport(scheme);
                } catch (Exception e) {
                    n.a(BaseApplication.getInstance(), "参数配置错误");
                }
            } else if (TextUtils.equals(path, "/quiz_review")) { // 测验复习答疑
                try {
                    builder = buildQuizReview(scheme);
                } catch (Exception e) {
                    n.a(BaseApplication.getInstance(), "参数配置错误");
                }
            }

            // forcelogin is set only on a result that was built; a failed or unmatched path skips
            // it.
            if (builder != null) {
                builder.a("forcelogin", true);
            }
        } else if ("homework".equals(host)) { // 作业
            if (TextUtils.equals(path, "/info")) { // 作业
                try {
                    builder = buildHomeworkDetail(scheme);
                } catch (Exception e) {
                    n.a(BaseApplication.getInstance(), "参数配置错误");
                }
            } else if (TextUtils.equals(path, "/report")) {  // 作业
                try {
                    builder = buildHomeworkReport(scheme);
                } catch (Exception e) {
                    n.a(BaseApplication.getInstance(), "参数配置错误");
                }
            }

            if (builder != null) {
                builder.a("forcelogin", true);
            }
        } else if ("subjective".equals(host)) { // 读写作业
            if (TextUtils.equals(path, "/info")) { // 作业
                try {
                    builder = subjectiveNotice(scheme);
                } catch (Exception e) {
                    n.a(BaseApplication.getInstance(), "参数配置错误");
                }
            } else if (TextUtils.equals(path, "/report")) {  // 作业
                try {
                    builder = subjectiveReport(scheme);
                } catch (Exception e) {
                    n.a(BaseApplication.getInstance(), "参数配置错误");
                }
            }

            if (builder != null) {
                builder.a("forcelogin", true);
            }
        } else if ("phased_test".equals(host)) { // 测验(分段)
            if (TextUtils.equals(path, "/info")) { // 测验
                try {
                    builder =
                            h.a(BaseApplication.getInstance(), "//exam/exam_notice")
                                    .a("examination_id", scheme.getQueryParameter("examination_id"))
                                    .a("banke_id", scheme.getQueryParameter("banke_id"))
                                    .a("enter_from", scheme.getQueryParameter("enter_from"))
                                    .a("exam_type", 14);
                } catch (Exception e) {
                    n.a(BaseApplication.getInstance(), "参数配置错误");
                }
            } else if (TextUtils.equals(path, "/report")) {  // 测验成绩
                try {
                    builder =
                            h.a(BaseApplication.getInstance(), "//exam/homework/report")
                                    .a("examination_id", scheme.getQueryParameter("examination_id"))
                                    .a("banke_id", scheme.getQueryParameter("banke_id"))
                                    .a("enter_from", scheme.getQueryParameter("enter_from"))
                                    .a("exam_type", 14);
                } catch (Exception e) {
                    n.a(BaseApplication.getInstance(), "参数配置错误");
                }
            }

            if (builder != null) {
                builder.a("forcelogin", true);
            }
        }
        // builder is null here whenever no branch built a result.
        return builder;
    }

    /**
     * exam_status must be a valid integer: a missing or non-numeric value makes Integer.valueOf
     * throw, which route catches. The two flags are true only for the exact lowercase "true", so
     * "TRUE" or a missing value gives false.
     */
    private g buildExamDetail(Uri scheme) {
        g builder =
                h.a(BaseApplication.getInstance(), "exam/exam_wait")
                        .a("examination_id", scheme.getQueryParameter("examination_id"))
                        .a("banke_id", scheme.getQueryParameter("banke_id"))
                        .a("keci_id", scheme.getQueryParameter("keci_id"))
                        .a("keshi_id", scheme.getQueryParameter("keshi_id"))
                        .a("exam_status", Integer.valueOf(scheme.getQueryParameter("exam_status")))
                        .a("exam_entered", "true".equals(scheme.getQueryParameter("exam_entered")))
                        .a("exam_submited", "true".equals(scheme.getQueryParameter("exam_submited")));
        return builder;
    }

    /**
     * Only the examination and banke ids are passed to the exam report page.
     */
    private g buildExamReport(Uri scheme) {
        g builder =
                h.a(BaseApplication.getInstance(), "exam/exam_report")
                        .a("examination_id", scheme.getQueryParameter("examination_id"))
                        .a("banke_id", scheme.getQueryParameter("banke_id"));
        return builder;
    }

    private g buildQuizReview(Uri scheme) {
        // Concatenating a missing type yields the text "null", so parseInt throws and route
        // catches it rather than receiving a null.
        int type = Integer.parseInt("" + scheme.getQueryParameter("type"));
        // The type chooses which id is kept: type 0 keeps keshi_id and blanks keci_id, type 1 does
        // the reverse, and any other number blanks both.
        g builder = h.a(BaseApplication.getInstance(), "//exam/quiz_review")
                .a("keshi_id", type == 0 ? scheme.getQueryParameter("keshi_id") : "")
                .a("keci_id", type == 1 ? scheme.getQueryParameter("keci_id") : "")
                .a("type", type)
                .a("xiaoban_id", scheme.getQueryParameter("xiaoban_id"))
                .a("out_count", -1);
        return builder;
    }

    private g buildHomeworkDetail(Uri scheme) {
        g builder =
                h.a(BaseApplication.getInstance(), "exam/homework/notice")
                        .a("examination_id", scheme.getQueryParameter("examination_id"))
                        .a("banke_id", scheme.getQueryParameter("banke_id"))
                        .a("keci_id", scheme.getQueryParameter("keci_id"))
                        .a("keshi_id", scheme.getQueryParameter("keshi_id"));
        return builder;
    }

    /**
     * enter_from is fixed to "msg" here, while the other three ids come from the query as in
     * buildHomeworkDetail.
     */
    private g buildHomeworkReport(Uri scheme) {
        g builder =
                h.a(BaseApplication.getInstance(), "exam/homework/report")
                        .a("examination_id", scheme.getQueryParameter("examination_id"))
                        .a("banke_id", scheme.getQueryParameter("banke_id"))
                        .a("keci_id", scheme.getQueryParameter("keci_id"))
                        .a("keshi_id", scheme.getQueryParameter("keshi_id"))
                        .a("enter_from", "msg");
        return builder;
    }


    /**
     * 读写作业-路由 -- 通知页
     */
    private g subjectiveNotice(Uri scheme) {
        // Copies the same four ids as buildHomeworkDetail but targets the reading-writing notice
        // route.
        return h.a(BaseApplication.getInstance(), "subjective/notice")
                .a("examination_id", scheme.getQueryParameter("examination_id"))
                .a("banke_id", scheme.getQueryParameter("banke_id"))
                .a("keci_id", scheme.getQueryParameter("keci_id"))
                .a("keshi_id", scheme.getQueryParameter("keshi_id"));
    }

    /**
     * 读写作业-路由 -- 报告页
     */
    private g subjectiveReport(Uri scheme) {
        // Copies the same four ids as subjectiveNotice and adds no enter_from, unlike
        // buildHomeworkReport.
        return h.a(BaseApplication.getInstance(), "subjective/report")
                .a("examination_id", scheme.getQueryParameter("examination_id"))
                .a("banke_id", scheme.getQueryParameter("banke_id"))
                .a("keci_id", scheme.getQueryParameter("keci_id"))
                .a("keshi_id", scheme.getQueryParameter("keshi_id"));
    }
}
