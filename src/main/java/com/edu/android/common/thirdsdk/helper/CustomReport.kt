/*
 * Filters crash and ensure reports by regex rules and sampling rates read from the monitor
 * preferences. init must run first: it loads the settings once, parses a JSON array into ordered
 * ReportRule entries, and hands EnsureInjector on so that the IEnsure it obtains is wrapped in an
 * EnsureProxyHandler proxy. Both report and the proxy decide through matchRules, where the first
 * rule whose patterns all match settles the outcome by its own sampling rate. When no rule
 * matches, or rules are off or absent, defaultSampling decides instead.
 */
package com.edu.android.common.thirdsdk.helper

import android.content.Context
import android.text.TextUtils
import com.bytedance.common.utility.Logger
import com.bytedance.services.apm.api.IEnsure
import com.edu.android.common.prefs.PreferenceStore
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.concurrent.atomic.AtomicBoolean
import java.util.regex.Pattern
import kotlin.properties.Delegates
import kotlin.random.Random
import org.json.JSONArray

object CustomReport {

    /**
     * Delegates.notNull throws IllegalStateException if read before init assigns it, so report and
     * the proxy handler depend on init having run.
     */
    private var regexRulesEnable by Delegates.notNull<Boolean>()
    private var defaultSampling by Delegates.notNull<Float>()

    /**
     * Order is priority: matchRules stops at the first rule that matches, so the JSON array's
     * order decides which rule wins.
     */
    private val reportRules = mutableListOf<ReportRule>()
    private val initialized = AtomicBoolean(false)

    /**
     * Each pattern is a regex tested against one report field, and an empty pattern acts as a
     * wildcard.
     */
    internal class ReportRule(
        private val typePattern: String,
        private val msgPattern: String,
        private val desPattern: String,
        private val classPattern: String,
        private val methodPattern: String,
        private val throwablePattern: String,
        private val sampling: Float,
    ) {

        // Any failing pattern gives MISMATCH; only when all six match is the sampling roll made.
        fun match(
            type: String?, msg: String?, desc: String?,
            clazz: String?, method: String?, throwable: String?
        ): Ret {
            return if (matchPattern(typePattern, type)
                && matchPattern(msgPattern, msg)
                && matchPattern(desPattern, desc)
                && matchPattern(classPattern, clazz)
                && matchPattern(methodPattern, method)
                && matchPattern(throwablePattern, throwable)
            ) {
                // With sampling 0.25 the threshold is 2500, so 2500 of the 10000 possible values
                // give HIT; 1.0 always hits and 0 never does.
                val rand = Random.nextInt(10000)
                if (rand < sampling * 10000) {
                    Ret.HIT
                } else {
                    Ret.NO_HIT
                }
            } else {
                Ret.MISMATCH
            }
        }

        // Pattern.matches needs the whole text to match, so "NPE" does not match "NPE in foo". A
        // non-empty pattern never matches null or empty text, and an invalid regex throws
        // PatternSyntaxException here rather than at load time.
        private fun matchPattern(pattern: String, text: String?): Boolean {
            return when {
                TextUtils.isEmpty(pattern) -> true
                TextUtils.isEmpty(text) -> false
                else -> Pattern.matches(pattern, text)
            }
        }

        // NO_HIT means matched but sampled out and ends the search, while MISMATCH lets the next
        // rule try.
        internal enum class Ret {
            HIT,
            NO_HIT,
            MISMATCH
        }
    }

    /**
     * Loads the report settings and rules once, then installs the ensure proxy.
     */
    fun init(context: Context) {
        // Only the first caller loads anything; later calls do nothing, even with another context.
        if (initialized.compareAndSet(false, true)) {
            // A missing key means rules are enabled, and a missing rate of 1 means every report
            // passes.
            regexRulesEnable = PreferenceStore.getSettingMonitorPrefs(context)
                    .getInt("regex_rules_enable", 1) == 1
            defaultSampling = PreferenceStore.getSettingMonitorPrefs(context)
                    .getFloat("default_report_sampling_rate", 1f)

            // The default "[]" yields no rules, which sends every decision to defaultSampling.
            val regexRules = PreferenceStore.getSettingMonitorPrefs(context)
                .getString("regex_report_rules", "[]")

            Logger.d(
                "jdoe",
                "enable=$regexRulesEnable sampling=$defaultSampling " +
                        "rules=$regexRules rules=$regexRules"
            )
            // A bad entry stops parsing there, but rules added before it stay in the list.
            try {
                val array = JSONArray(regexRules)
                for (i in 0 until array.length()) {
                    Logger.d("jdoe", "regexRules -> ${array[i]}")

                    // Missing fields become empty patterns (wildcards) and a missing sampling
                    // becomes 1.0.
                    val obj = array.getJSONObject(i)
                    reportRules.add(
                        ReportRule(
                            obj.optString("type", ""),
                            obj.optString("msg", ""),
                            obj.optString("desc", ""),
                            obj.optString("clazz", ""),
                            obj.optString("method", ""),
                            obj.optString("throwable", ""),
                            obj.optDouble("sampling", 1.0).toFloat()
                        )
                    )
                }
            } catch (t: Throwable) {
                Logger.d("jdoe", "regexRules -> fail")
                t.printStackTrace()
            }

            com.bytedance.crash.runtime.m.b().a(EnsureInjector, 0L)
        }
    }

    /**
     * mainType is matched as type, subType as msg and stack as desc; clazz, method and throwable
     * are null here, so any rule with a non-empty pattern for them gives MISMATCH.
     */
    fun report(
        mainType: String,
        subType: String,
        stack: String?,
        map: Map<String, String>?
    ) {
        if (!matchRules(mainType, subType, stack, null, null, null)) {
            Logger.d("jdoe", "report filter [false]")
            return
        } else {
            Logger.d("jdoe", "report filter [true]")
        }

        // The single synthetic frame has subType as declaring class, an empty method name,
        // mainType as file name and line -1.
        val throwable = Throwable(stack)
        throwable.stackTrace = arrayOf(StackTraceElement(subType, "", mainType, -1))
        val data = com.bytedance.crash.entity.d.a(
            throwable.stackTrace[0],
            com.bytedance.crash.util.ac.a(throwable),
            subType,
            "",
            true,
            mainType,
            "core_exception_monitor"
        )

        // Every map entry is copied onto data; a null map adds nothing.
        map?.keys?.forEach {
            data.c(it, map[it])
        }

        com.bytedance.crash.upload.i.a(data)
    }

    private fun matchRules(
        type: String?, msg: String?, desc: String?,
        clazz: String?, method: String?, throwable: String?
    ): Boolean {
        Logger.d(
            "jdoe",
            "report filter -> type = $type, msg = $msg, desc = $desc, clazz = $clazz" +
                    ", method = $method, throwable=$throwable"
        )

        // With defaultSampling 0.1 the threshold is 1000, so roughly one call in ten returns true.
        if (!regexRulesEnable || reportRules.size == 0) {
            return when {
                Random.nextInt(10000) < defaultSampling * 10000 -> true
                else -> false
            }
        }

        // Rules [A sampling 0, B sampling 1] that both match return false, because A is reached
        // first.
        for (reportRule in reportRules) {
            when (reportRule.match(type, msg, desc, clazz, method, throwable)) {
                ReportRule.Ret.HIT -> return true
                ReportRule.Ret.NO_HIT -> return false
                else -> Unit // do nothing
            }
        }

        // Reached only when every rule gave MISMATCH.
        return when {
            Random.nextInt(10000) < defaultSampling * 10000 -> true
            else -> false
        }
    }

    /**
     * Passes ensure calls on to [delegate] only when the report rules let them through.
     */
    class EnsureProxyHandler(private val delegate: IEnsure) : InvocationHandler {
        override fun invoke(proxy: Any?, method: Method?, args: Array<out Any?>?): Any? {
            // A call with no method is answered with null and nothing is reported.
            if (method == null) {
                return null
            }
            try {
                val ensureMethod = method.name
                // checks that already hold are answered at once and never reported
                val allName = when (ensureMethod) {
                    "ensureNotReachHere", "reportLogException" -> "EnsureNotReachHere"
                    "ensureNotNull" -> {
                        if (args?.get(0) != null) {
                            return true
                        }
                        "EnsureNotNull"
                    }
                    "ensureTrue" -> {
                        // Returning args[0] hands back the same Boolean the caller passed in.
                        if (args != null && args[0] as Boolean) {
                            return args[0]
                        }
                        "EnsureTrue"
                    }
                    "ensureFalse" -> {
                        if (args != null && !(args[0] as Boolean)) {
                            return args[0]
                        }
                        "EnsureFalse"
                    }
                    "ensureNotEmpty" -> {
                        if ((args?.get(0) as Collection<*>).isNotEmpty()) {
                            return true
                        }
                        "EnsureNotEmpty"
                    }
                    else -> ""
                }

                // Methods outside the named checks keep an empty type, so only rules with an empty
                // type pattern can match them.
                var message = ""
                var throwable = ""
                var clazz = ""
                var mtd = ""
                var ex = ""

                // A later String or Throwable overwrites an earlier one; other argument types are
                // ignored.
                args?.forEach {
                    when {
                        it is String -> message = it
                        it is Throwable -> {
                            throwable = it.message ?: ""
                            // The Throwable's top frame supplies class and method, and ex gets its
                            // class name, e.g. java.lang.IllegalStateException.
                            val element = if (it.stackTrace.isNotEmpty()) {
                                it.stackTrace[0]
                            } else {
                                null
                            }

                            clazz = element?.className ?: ""
                            mtd = element?.methodName ?: ""
                            ex = it.javaClass.name
                        }
                    }
                }

                // Mapping: check name as type, string argument as msg, throwable message as desc,
                // then top frame class, method and exception class.
                if (CustomReport.matchRules(
                        allName,
                        message,
                        throwable,
                        clazz,
                        mtd,
                        ex
                    )
                ) {
                    Logger.d("jdoe", "report filter [true]")
                    // orEmpty lets the call go through when args is null.
                    return method.invoke(delegate, *args.orEmpty())
                }
                Logger.d("jdoe", "report filter [false]")

                // When filtered out, a check still returns its failed outcome: false for
                // ensureTrue, true for ensureFalse.
                if (allName == "EnsureTrue" && args != null) {
                    return args[0]
                }

                if (allName == "EnsureFalse" && args != null) {
                    return args[0]
                }

                // Reached only with a null first argument, so this gives false.
                if (allName == "EnsureNotNull") {
                    return args?.get(0) != null
                }

                if (allName == "EnsureNotEmpty") {
                    return (args?.get(0) as Collection<*>).isNotEmpty()
                }

            } catch (t: Throwable) {
                // Any Throwable from the filtering is passed to the delegate, and then the
                // original call goes through unfiltered.
                delegate.ensureNotReachHere(t)

                return method.invoke(delegate, *args.orEmpty())
            }
            // Filtered-out calls other than the four checks, such as ensureNotReachHere, return
            // null without reaching the delegate.
            return null
        }
    }

    /**
     * Wraps the IEnsure from the no-argument call in a proxy using that object's class loader and
     * passes the proxy back through the one-argument call; with none available it only logs.
     */
    internal object EnsureInjector : Runnable {

        override fun run() {
            val defaultEnsure = com.bytedance.services.apm.api.a_2.a()
            if (defaultEnsure == null) {
                Logger.d("jdoe", "default ensure null")
                return
            } else {
                Logger.d("jdoe", "default ensure inject")
                val proxyEnsure = Proxy.newProxyInstance(
                    defaultEnsure.javaClass.classLoader,
                    arrayOf(IEnsure::class.java), EnsureProxyHandler(defaultEnsure)
                ) as IEnsure
                com.bytedance.services.apm.api.a_2.a(proxyEnsure)
            }
        }
    }
}
