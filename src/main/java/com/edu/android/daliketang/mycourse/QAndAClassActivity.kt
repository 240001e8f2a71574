/*
 * Shows a Q&A class screen whose view model and adapter come from injection. shouldLoadData
 * creates the view model and subscribes the screen to its live data: rows go to the adapter, the
 * range value scrolls the list, loading and error states switch the progress bar and error group,
 * and a logged-out signal closes the screen. The error button reloads through the same view model.
 */
package com.edu.android.daliketang.mycourse

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.clivia.ViewItemAdapter
import com.bytedance.router.annotation.RouteUri
import com.edu.android.common.depends.DiActivity
import com.edu.android.common.depends.ViewModelFactory
import com.edu.android.daliketang.mycourse.viewmodel.QaKeshiListViewModel
import com.edu.android.widget.LoadingView
import javax.inject.Inject

/**
 * Q&A class: the lessons of a class group ("banke_id" extra, read by QAndAClassModule), listed by
 * QaKeshiListViewModel and scrolled to the lesson on air.
 */
@RouteUri("//mycourse/keshi/qaclass")
class QAndAClassActivity : DiActivity() {
    @Inject
    internal lateinit var viewItemAdapter: ViewItemAdapter

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<QaKeshiListViewModel>

    private lateinit var viewModel: QaKeshiListViewModel

    override fun onPrepare() {
        setContentView(R.layout.activity_qa_class)
    }

    override fun initViews() {
        findViewById<ImageView>(R.id.backBtn).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = viewItemAdapter
        // The lambda reads viewModel only at click time, so the lateinit field must have been set
        // by shouldLoadData before the first click.
        findViewById<TextView>(R.id.errorBtn).setOnClickListener { viewModel.load() }
    }

    override fun shouldLoadData(savedInstanceState: Bundle?): Boolean {
        // The provider keeps one view model per activity, so every observer below attaches to the
        // same instance.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(QaKeshiListViewModel::class.java)
        with(viewModel) {
            viewItems.observe(this@QAndAClassActivity, Observer { viewItemAdapter.submitList(it) })
            // The list opens at the first row of the lesson on air.
            range.observe(this@QAndAClassActivity, Observer {
                // Only a LinearLayoutManager can scroll with an offset; with any other layout
                // manager, or none, the position stays where it is.
                val layoutManager = findViewById<RecyclerView>(R.id.recyclerView).layoutManager
                (layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(it.first, 0)
            })
            loggedOut.observe(this@QAndAClassActivity, Observer { if (it == true) finish() })
            // Starting a load hides the error group, so a retry never shows it beside the progress
            // bar. When loading ends, only the progress bar is hidden, and the error group stays
            // as the error observer left it.
            getLoading().observe(this@QAndAClassActivity, Observer { loading ->
                if (loading == true) {
                    findViewById<Group>(R.id.errorGroup).visibility = View.GONE
                    findViewById<LoadingView>(R.id.progressBar).visibility = View.VISIBLE
                } else {
                    findViewById<LoadingView>(R.id.progressBar).visibility = View.GONE
                }
            })
            // Any error value shows the group, whatever it holds; only the next loading state
            // hides it again.
            getError().observe(this@QAndAClassActivity, Observer {
                findViewById<Group>(R.id.errorGroup).visibility = View.VISIBLE
            })
        }
        return true
    }

    /**
     * This override passes the activity to QAndAClassActivityHook.fixEnterTransition instead of
     * calling super.onStop() itself; superOnStop is the public way to reach the framework call.
     */
    override fun onStop() {
        QAndAClassActivityHook.fixEnterTransition(this)
    }

    /**
     * Runs the framework's onStop.
     */
    fun superOnStop() {
        super.onStop()
    }
}
