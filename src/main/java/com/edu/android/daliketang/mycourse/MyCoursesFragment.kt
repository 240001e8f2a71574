/*
 * Shows a course list in a pull-to-refresh list driven by LiveData streams from
 * MyCoursesViewModel. Listeners set in onViewCreated start loads on the view model. Observers
 * registered in onActivityCreated switch the progress, error, empty and login views and hand list
 * contents to the adapter. EventLogger.pageName and pageStartTime are shared between them: a
 * listener stamps both before a load, and the data or error observer logs the elapsed time and
 * then clears them. onResume asks for a refresh once the last load is older than the configured
 * interval.
 */
package com.edu.android.daliketang.mycourse

import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.android.clivia.ViewItemAdapter
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.common.utility.ToastUtils
import com.edu.android.common.depends.Marker
import com.edu.android.common.depends.ViewModelFactory
import com.edu.android.common.dialog.PushNoticeDialog
import com.edu.android.common.module.ModuleLocator
import com.edu.android.common.module.depend.AccountDepend
import com.edu.android.common.prefs.PreferenceStore
import com.edu.android.common.utils.EventLogger
import com.edu.android.common.utils.dispatchWindowInsets
import com.edu.android.daliketang.mycourse.viewmodel.MyCoursesViewModel
import com.edu.android.network.exception.ApiServerException
import com.edu.android.settings.SettingsConfig
import com.edu.android.utils.ClickIntervalChecker
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_mycourse.*
import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.i
import org.json.JSONObject

/**
 * viewModelFactory and adapter are lateinit and are read in onActivityCreated, so injection must
 * have filled them by then.
 */
class MyCoursesFragment : Fragment(), Marker, AnkoLogger {

    /**
     * Assigned only in onActivityCreated; the button and refresh listeners and onResume all read
     * it and rely on that having run first.
     */
    private lateinit var viewModel: MyCoursesViewModel
    @Inject
    lateinit var viewModelFactory: ViewModelFactory<MyCoursesViewModel>
    @Inject
    internal lateinit var adapter: ViewItemAdapter

    /**
     * Mirrors the last hasMore value passed to refreshLayout.b; it starts false, so load-more is
     * off until hasMore emits true.
     */
    private var enableLoadMore = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_mycourse, container, false)
        view.dispatchWindowInsets()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        loginBtn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (ClickIntervalChecker.isIntervalElapsed()) {
                    ModuleLocator.getInstance(AccountDepend::class.java).gotoLogin(activity, "mycourse", "")
                }
            }
        })

        errorBtn.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                // The stamped scene and start time are read by the data and error observers, which
                // log the load duration under "retry" and then clear both fields.
                EventLogger.pageName = "retry"
                EventLogger.pageStartTime = SystemClock.uptimeMillis()
                viewModel.load()
            }
        })

        refreshLayout.b(enableLoadMore)
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(layout: RefreshLayout) {
                // Without a network no load is started, so only the toast is shown and nothing is
                // stamped for logging.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtils.showToast(context, R.string.network_unavailable)
                    refreshLayout.l()
                } else {
                    EventLogger.pageName = "refresh"
                    EventLogger.pageStartTime = SystemClock.uptimeMillis()
                    viewModel.load()
                }
            }
        })

        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(layout: RefreshLayout) {
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtils.showToast(context, R.string.network_unavailable)
                    refreshLayout.m()
                } else {
                    EventLogger.pageName = "loadmore"
                    EventLogger.pageStartTime = SystemClock.uptimeMillis()
                    // Load-more calls reload(), not load() as pull-to-refresh and retry do.
                    viewModel.reload()
                }
            }
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        listView.adapter = adapter
        listView.addItemDecoration(CourseItemDecoration())
        listView.itemAnimator = null
        // The view model is scoped to the fragment, while every observer below is bound to
        // viewLifecycleOwner, so observers are dropped with the view and re-added when the view is
        // recreated.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(MyCoursesViewModel::class.java)
        //观察数据改变
        viewModel.isLoading.observe(this.viewLifecycleOwner, Observer {
            // When loading ends, the progress bar is hidden; when loading starts, it is shown only
            // if the list is empty, so a refresh over existing items leaves them visible.
            if (!it) {
                progressBar.visibility = View.INVISIBLE
                refreshLayout.l()
            }
            if (it && adapter.itemCount == 0) {
                progressBar.visibility = View.VISIBLE
                errorGroup.visibility = View.GONE
                emptyIv.visibility = View.GONE
            }
        })
        viewModel.error_.observe(this.viewLifecycleOwner, Observer {
            //请求错误
            viewModel.resetState()
            refreshLayout.m()
            // Logged only when a listener stamped a scene, with status 1; for example, a start of
            // 1000 and a current uptime of 1450 gives a duration of 450 ms, plus errNo for an
            // ApiServerException and 0 otherwise.
            if (EventLogger.pageStartTime > 0 && EventLogger.pageName != null) {
                EventLogger.logStudyTabEnter(
                    1,
                    EventLogger.pageStartTime,
                    SystemClock.uptimeMillis() - EventLogger.pageStartTime,
                    getMonitorExtra(),
                    it.message,
                    if (it is ApiServerException) it.errNo else 0
                )
            }
            // Clearing both fields stops a later emission from logging the same load twice.
            EventLogger.pageStartTime = 0
            EventLogger.pageName = null
            i.b(this, "my course request failed", it)
            // While the login prompt is showing, the error group stays hidden; otherwise it
            // appears only for an empty list, so a failed refresh keeps the items already shown.
            if (loginGroup.visibility == View.VISIBLE) {
                emptyIv.visibility = View.GONE
            } else {
                if (adapter.itemCount == 0) {
                    errorGroup.visibility = View.VISIBLE
                    emptyIv.visibility = View.GONE
                }
            }
        })
        // it.first tells whether to scroll to the top and it.second is the list to show; success
        // is logged with status 0 in the same way as errors.
        viewModel.data.observe(this.viewLifecycleOwner, Observer {
            viewModel.resetState()
            refreshLayout.m()
            //进入课程列表成功
            if (EventLogger.pageStartTime > 0 && EventLogger.pageName != null) {
                EventLogger.logStudyTabEnter(
                    0,
                    EventLogger.pageStartTime,
                    SystemClock.uptimeMillis() - EventLogger.pageStartTime,
                    getMonitorExtra()
                )
            }
            EventLogger.pageStartTime = 0
            EventLogger.pageName = null

            rootView.background = requireContext().resources.getDrawable(R.drawable.course_layout_bg)
            refreshLayout.visibility = View.VISIBLE
            // The callback runs after the adapter applies the new list, so the scroll to position
            // 0 sees the new items; listView is read with ?. because this happens later.
            adapter.submitList(it.second, object : Runnable {
                override fun run() {
                    if (it.first) {
                        listView?.scrollToPosition(0)
                    }
                }
            })
            // The notification prompt is considered only after a non-empty list arrives.
            if (it.second.isNotEmpty()) {
                checkNotification()
            }
        })
        viewModel.showEmpty.observe(this.viewLifecycleOwner, Observer {
            viewModel.resetState()
            refreshLayout.m()
            emptyIv.visibility = if (it) View.VISIBLE else View.GONE
        })
        viewModel.notLoggedIn.observe(this.viewLifecycleOwner, Observer {
            // A logged-out state empties the adapter, so no old courses stay visible behind the
            // login prompt.
            if (it) {
                //未登录
                if (adapter.itemCount > 0) {
                    adapter.submitList(null)
                }
            }
            loginGroup.visibility = if (it) View.VISIBLE else View.GONE
            loginGroup.updatePreLayout(container)
            // The error group is hidden on every emission, whether logged in or not.
            errorGroup.visibility = View.GONE
            errorGroup.updatePostLayout(container)
            refreshLayout.c(!it)
            if (it) {
                refreshLayout.visibility = View.GONE
                emptyIv.visibility = View.GONE
            }
        })
        viewModel.hasMore.observe(this.viewLifecycleOwner, Observer {
            // Reconfigure only when hasMore differs from the current load-more setting.
            if (it != enableLoadMore) {
                // For example, with enableLoadMore true and hasMore false, m() is called first,
                // then the flag becomes false and is passed to b().
                if (enableLoadMore) {
                    refreshLayout?.m()
                }
                enableLoadMore = it
                refreshLayout?.b(enableLoadMore)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        val extraLogger = JSONObject().put("bankelist_refresh", "before").put("refresh_scene", "study_tab")
        // A load time of zero or less skips the interval check; elapsed time is measured with
        // elapsedRealtime, so getLoadTime must use the same clock.
        if (viewModel.getLoadTime() > 0) {
            //有效配置
            if (SettingsConfig.getRefreshInterval() > 0) {
                val currentTime = SystemClock.elapsedRealtime()
                // For example, an interval of 300 seconds and a last load 400,000 ms ago exceeds
                // 300,000 ms, so status 0 is logged and refresh(true) runs; every other path only
                // logs status 1.
                if (currentTime - viewModel.getLoadTime() > SettingsConfig.getRefreshInterval() * 1000) {
                    EventLogger.logBankeListRefresh(0, viewModel.getLoadTime(), SystemClock.elapsedRealtime() - viewModel.getLoadTime(), extraLogger)
                    viewModel.refresh(true)
                } else {
                    EventLogger.logBankeListRefresh(1, viewModel.getLoadTime(), SystemClock.elapsedRealtime() - viewModel.getLoadTime(), extraLogger)
                }
            } else {
                EventLogger.logBankeListRefresh(1, viewModel.getLoadTime(), SystemClock.elapsedRealtime() - viewModel.getLoadTime(), extraLogger)
            }
        } else {
            EventLogger.logBankeListRefresh(1, viewModel.getLoadTime(), SystemClock.elapsedRealtime() - viewModel.getLoadTime(), extraLogger)
        }
    }

    /**
     * Reads pageName before the observers clear it, so the scene matches the load being reported.
     */
    private fun getMonitorExtra(): JSONObject {
        val jo = JSONObject()
        jo.put("scene", EventLogger.pageName)
        return jo
    }

    override fun onDestroyView() {
        // Any Throwable from removing observers is printed and swallowed, so super.onDestroyView()
        // still runs.
        try {
            viewModel.data.removeObservers(this)
            viewModel.error_.removeObservers(this)
            viewModel.isLoading.removeObservers(this)
            viewModel.notLoggedIn.removeObservers(this)
            viewModel.showEmpty.removeObservers(this)
            viewModel.hasMore.removeObservers(this)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        super.onDestroyView()
    }

    private fun checkNotification() {
        // The flag defaults to true, so the popup can appear only until the flag is written false
        // on the next line; that write happens even when activity is null.
        if (PreferenceStore.getGuidePrefs(activity).getBoolean("my_course_notify_guide", true)) {
            activity?.let {
                PushNoticeDialog.showPermissionPopup(it, "learn")
            }
        }
        PreferenceStore.getGuideEditor(activity).putBoolean("my_course_notify_guide", false).apply()
    }
}
