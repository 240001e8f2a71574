/*
 * Holds whether the questionnaire entrance is shown and which entry it shows. Signed in, a fetch
 * waits the delay, calls the questionnaire service, keeps the first entry of entrance_list and
 * publishes on the main thread; login forces a fetch, while logout and a successful submit set the
 * flag false, and observers see only changes.
 */
package com.edu.android.daliketang.mine.datacenter

import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.common.module.ModuleManager
import com.edu.android.common.module.depend.AccountDepend
import com.edu.android.daliketang.mine.questionnaire.QuestionnaireApiService
import com.edu.android.daliketang.mine.questionnaire.QuestionnaireEntranceInfo
import com.edu.android.utils.logging.MonitorEvent
import com.edu.android.utils.logging.MonitorReporter
import com.google.gson.Gson
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.TimeUnit

class QuestionnaireCenter : AccountDepend.AccountListener, MineDataSource {

    companion object {

        private lateinit var sInstance: QuestionnaireCenter

        @MainThread
        fun get(): QuestionnaireCenter {
            sInstance = if (::sInstance.isInitialized) sInstance else QuestionnaireCenter()
            return sInstance
        }

    }

    /**
     * Null until a fetch, a successful submit or a logout; null is what lets an unforced fetch
     * proceed.
     */
    private val _questionnaireShow = MutableLiveData<Boolean>()
    val distinctQuestionnaireShow: LiveData<Boolean> =
        Transformations.distinctUntilChanged(_questionnaireShow)
    /**
     * Seeded from the account module; if that module is missing, this stays false until onLogin.
     */
    private var loggedIn: Boolean = false
    /**
     * The entry of the last answer, shown while distinctQuestionnaireShow is true.
     */
    var questionnaireInfo: QuestionnaireEntranceInfo? = null
        private set

    init {
        ModuleManager.getModule(AccountDepend::class.java)?.registerAccountListener(this)
        ModuleManager.getModule(AccountDepend::class.java)?.let { loggedIn = it.isLogin }
    }

    /**
     * Signed out, nothing is asked; unforced, only while nothing is known yet (a submit's hide
     * stays). The answer's first entry, if any, is shown; an error leaves the entry as it was.
     */
    override fun fetch(force: Boolean, delay: Long) {
        // Parsed as !loggedIn || (!force && value != null): signed in, unforced, with the value
        // still null, the call goes on.
        if (!loggedIn || !force && _questionnaireShow.value != null) {
            return
        }
        Single.timer(delay, TimeUnit.MILLISECONDS)
            .flatMap { ApiServiceHolder.getInstance().getService(QuestionnaireApiService::class.java).getQuestionnaireData() }
            .map { body ->
                val gson = Gson()
                // entrance_list is read from the body's JSON tree; a missing key gives null, hence
                // an empty array.
                gson.fromJson(gson.toJsonTree(body).asJsonObject.get("entrance_list"), Array<QuestionnaireEntranceInfo>::class.java)
                    ?: emptyArray()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ list ->
                questionnaireInfo = list.firstOrNull()
                // An empty list hides the entrance.
                _questionnaireShow.value = questionnaireInfo != null
            }, { })
    }

    fun reportSubmitStatus(result: Boolean) {
        // A false result changes nothing and reports nothing.
        if (result) {
            _questionnaireShow.value = false
            val jsonObject = JSONObject()

            try {
                jsonObject.put("result", 1)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // Reports the submit to the monitor with category result 1.
            MonitorReporter.report("sell",
                MonitorEvent.Builder.create("study_question_status")
                    .setCategory(jsonObject)
                    .build())
        }
    }

    override fun onLogin() {
        loggedIn = true
        // Forced so that a value kept from before login does not block the request.
        fetch(true)
    }

    override fun onLogout() {
        loggedIn = false
        // Only the flag changes; questionnaireInfo keeps its last entry.
        _questionnaireShow.value = false
    }
}
