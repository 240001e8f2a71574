/*
 * Configures the push SDK and routes notification taps into the app. init copies aid, version,
 * channel and app name from AppInfoProvider into a configuration and builds it with the API base
 * URL. It attaches a click handler and an event listener, registers the result, then passes the
 * account session key to the frontier component. A tap with a usable URI opens SchemeActivity
 * carrying the push metadata; otherwise the app's launcher activity starts. initAppLog makes three
 * AppLog calls in a fixed order.
 */
package com.edu.android.common.thirdsdk.helper

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import com.bytedance.common.utility.m
import com.bytedance.push.PushBody
import com.bytedance.push.b_2
import com.bytedance.push.c_2
import com.bytedance.push.d.r
import com.edu.android.common.activity.SchemeActivity
import com.edu.android.common.app.BaseApplication
import com.edu.android.common.module.ModuleLocator
import com.edu.android.common.module.depend.AccountDepend
import com.edu.android.common.config.ServerConfig
import com.edu.android.common.utils.UrlOpener
import com.ss.android.common.applog.AppLog
import org.json.JSONObject

object PushInitHelper {

    fun init(application: Application) {
        // App info comes from BaseApplication.getInstance(), not from the application parameter.
        val pushContext = AppInfoProvider.getInstance(BaseApplication.getInstance())
        val pushConfiguration = com.bytedance.push.a_2()
        pushConfiguration.a(pushContext.getAid())
        pushConfiguration.c(pushContext.getVersion())
        pushConfiguration.b(pushContext.getVersionCode())
        pushConfiguration.c(pushContext.getUpdateVersionCode())
        pushConfiguration.b(pushContext.getChannel())
        pushConfiguration.a(pushContext.getAppName())
        val builder = c_2.a_2(application, pushConfiguration, ServerConfig.getApiBaseUrl())
            .a(false).b(false)

        val defaultPushClickHandler = r { context: Context?, i: Int, pushBody: PushBody? ->
            var uri: Uri? = null
            var shouldOpen = false
            try {
                // If pushBody or its p field is null, or parsing throws, uri stays null and the
                // launcher branch runs.
                uri = Uri.parse(pushBody?.p)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (uri != null) {
                // An empty string parses to an empty URI, which also falls through to the launcher
                // branch.
                shouldOpen = uri.toString().isNotEmpty()
            }
            if (shouldOpen) {
                // sslocal links are rewritten by UrlOpener.normalizeScheme before being set as the
                // intent data.
                if ("sslocal" == uri!!.scheme) {
                    uri = Uri.parse(UrlOpener.normalizeScheme(uri.toString()))
                }
                val intent = Intent(context, SchemeActivity::class.java)
                intent.data = uri
                // NEW_TASK is required because the context handed to the handler need not be an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("from_notification", true)
                intent.putExtra("msg_from", 1)
                // pushBody is non-null here: a non-null uri means p was parsed, which needs a
                // non-null pushBody.
                intent.putExtra("msg_id", pushBody!!.b)
                intent.putExtra("groupId", pushBody.d)
                intent.putExtra("targetSecUid", pushBody.f)
                intent.putExtra("push_body", pushBody as Parcelable)
                intent.putExtra("message_from", pushBody.t)
                if (!m.a(pushBody.h)) {
                    intent.putExtra("message_extra", pushBody.h)
                }

                try {
                    context!!.startActivity(intent)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                // Both branches return null from the handler.
                null
            } else {
                val intent = context!!.packageManager.getLaunchIntentForPackage(context.packageName)
                try {
                    context.startActivity(intent)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                null
            }
        }

        builder.a(com.ss.android.common.util.k.c(application))
        // 设置点击推送后打开 Activity
        builder.a(defaultPushClickHandler);

        builder.a(PushEventListener())
        val configuration = builder.a();
        b_2.a().a(configuration)
        com.bytedance.push.frontier.b_2.a(application)
            .a(ModuleLocator.getInstance(AccountDepend::class.java).sessionKey)
    }

    fun initAppLog() {
        AppLog.k()
        AppLog.g()
        AppLog.j();
    }

    private class PushEventListener : com.bytedance.push.d.e {
        override fun a(tag: String?, obj: JSONObject?) {
            com.ss.android.common.b.a_2.a(tag, obj)
        }
    }

}
