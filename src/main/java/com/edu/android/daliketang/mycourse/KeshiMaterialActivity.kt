/*
 * Shows the list supplied by KeshiMaterialViewModel through LiveData and lets the user retry after
 * an error. onPrepare sets the layout, initViews wires the back button, list and retry button, and
 * shouldLoadData checks the two required intent extras, gets the view model from the injected
 * factory and binds its data, loading and error streams to the views. The injected adapter is
 * shared between the RecyclerView and the data observer. onStop passes the activity to a hook
 * instead of stopping directly.
 */
package com.edu.android.daliketang.mycourse

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.android.clivia.ViewItemAdapter
import com.bytedance.router.annotation.RouteUri
import com.edu.android.common.depends.DiActivity
import com.edu.android.common.depends.ViewModelFactory
import com.edu.android.daliketang.mycourse.viewmodel.KeshiMaterialViewModel
import com.edu.android.utils.requireAllNonNull
import com.edu.android.widget.LoadingView
import javax.inject.Inject

@RouteUri("//mycourse/keshi/material")
class KeshiMaterialActivity : DiActivity() {
    @Inject
    internal lateinit var adapter: ViewItemAdapter

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<KeshiMaterialViewModel>
    /**
     * Read on first access; a missing extra, or one that is not a String, throws
     * IllegalArgumentException instead of yielding null.
     */
    private val keshiId: String by lazy {
        intent?.extras?.get("keshi_id") as? String
            ?: throw IllegalArgumentException("keshi_id is null")
    }

    private val bankeId: String by lazy {
        intent?.extras?.get("banke_id") as? String
            ?: throw IllegalArgumentException("banke_id is null")
    }

    private lateinit var viewModel: KeshiMaterialViewModel

    override fun onPrepare() {
        setContentView(R.layout.activity_keshi_material)
    }

    override fun initViews() {
        findViewById<ImageView>(R.id.backBtn).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.recyclerView).run {
            adapter = this@KeshiMaterialActivity.adapter
        }
        // The lambda reads viewModel only on click, so this listener can be set before
        // shouldLoadData assigns it; a click retries through load.
        findViewById<TextView>(R.id.errorBtn).setOnClickListener { viewModel.load() }
    }

    override fun shouldLoadData(savedInstanceState: Bundle?): Boolean {
        // Reading both lazy properties forces their checks here, so a launch without keshi_id or
        // banke_id fails before the view model is created.
        requireAllNonNull(keshiId, bankeId)
        viewModel =
                ViewModelProviders.of(this, viewModelFactory).get(KeshiMaterialViewModel::class.java)
        with(viewModel) {
            data.observe(this@KeshiMaterialActivity, Observer { adapter.submitList(it) })
            isLoading.observe(this@KeshiMaterialActivity, Observer { loading ->
                if (loading!!) {
                    findViewById<Group>(R.id.errorGroup).visibility = View.GONE
                    findViewById<LoadingView>(R.id.progressBar).visibility = View.VISIBLE
                } else {
                    findViewById<LoadingView>(R.id.progressBar).visibility = View.GONE
                }
            })
            error_.observe(this@KeshiMaterialActivity, Observer {
                findViewById<Group>(R.id.errorGroup).visibility = View.VISIBLE
            })
        }
        return true
    }

    override fun onStop() {
        // super.onStop is not called here; it is reached through onStopSuper.
        KeshiMaterialActivityHook.fixEnterTransition(this)
    }

    /**
     * Runs the framework's onStop; the hook calls it before its pre-draw fix.
     */
    fun onStopSuper() {
        super.onStop()
    }
}
