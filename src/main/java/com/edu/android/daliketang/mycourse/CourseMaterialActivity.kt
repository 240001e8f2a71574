/*
 * Shows the course-material list for one course node and can open a single requested material
 * automatically. Route extras are read lazily, and shouldLoadData uses them to send an entry
 * event, get the view model and attach observers. The data observer fills the adapter that
 * initViews attached to the RecyclerView, and the loading and error observers switch the empty,
 * error and progress views. The materialHandled flag, saved and restored with the instance state,
 * limits the auto-open and the not-found message to the first non-empty result.
 */
package com.edu.android.daliketang.mycourse

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.android.clivia.ViewItemAdapter
import com.bytedance.common.utility.n
import com.bytedance.router.annotation.RouteUri
import com.edu.android.common.depends.DiActivity
import com.edu.android.common.depends.ViewModelFactory
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.mycourse.viewholder.KeshiMaterialViewHolder
import com.edu.android.daliketang.mycourse.viewmodel.CourseMaterialViewModel
import com.edu.android.daliketang.mycourse.viewmodel.KeshiMaterialViewItem
import com.edu.android.utils.requireAllNonNull
import com.edu.android.widget.LoadingView
import javax.inject.Inject

/**
 *
 * 课程资料界面
 *
 *
 */
@RouteUri("//app/{source}/keshi/materials", "//course/material")
class CourseMaterialActivity: DiActivity() {

    /**
     * Kept as a Lazy object so shouldLoadData can pass it to requireAllNonNull; a missing or
     * non-String extra gives "".
     */
    private val nodeIdLazy = lazy {
        intent?.extras?.get("nodeid") as? String ?: ""
    }

    private val nodeId: String by nodeIdLazy

    private val bankIdLazy = lazy {
        intent?.extras?.get("bankeid") as? String ?: ""
    }

    private val bankId: String by bankIdLazy

    /**
     * When this is non-empty, the list item with the same id is opened once the first non-empty
     * data arrives.
     */
    private val materialId: String by lazy {
        intent?.extras?.get("materialid") as? String ?: ""
    }

    /**
     * Makes the auto-open and the not-found message happen at most once, including across activity
     * recreation.
     */
    private var materialHandled = false

    private val title: String by lazy {
        intent?.extras?.get("title") as? String ?: ""
    }

    private val enterFrom: String by lazy {
        intent?.extras?.get("enter_from") as? String ?: ""
    }

    override fun onPrepare() {
        setContentView(R.layout.activity_keshi_material)
    }

    override fun initViews() {
        findViewById<TextView>(R.id.textView3).text = title
        findViewById<ImageView>(R.id.backBtn).setOnClickListener {
            finish()
        }
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            adapter = this@CourseMaterialActivity.adapter
        }
        // Retry only calls load; the isLoading observer hides the error group once loading starts.
        findViewById<TextView>(R.id.errorBtn).setOnClickListener { viewModel.load() }

    }

    override fun shouldLoadData(savedInstanceState: Bundle?): Boolean {
        requireAllNonNull(nodeIdLazy, bankIdLazy)
        // Equal ids mark the course root: nodeid "12" and bankeid "12" send enter_material with
        // course_id only, while different ids send the folder event with enter_from defaulting to
        // "schema".
        if (TextUtils.equals(nodeId, bankId)) {
            TeaEventSender.sendEvent("enter_material", mapOf(
                "course_id" to bankId
            ))
        } else {
            TeaEventSender.sendEvent("enter_material_folder", mapOf(
                "course_id" to bankId,
                "folder_id" to nodeId,
                "enter_from" to if (!TextUtils.isEmpty(enterFrom)) {
                    enterFrom
                } else {
                    "schema"
                }
            ))
        }

        // Must be assigned before the observers below; the errorBtn lambda from initViews reads it
        // only when clicked.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(CourseMaterialViewModel::class.java)
        // After recreation this is restored as true, so the preview is not opened again.
        materialHandled = savedInstanceState?.getBoolean("material_handled") ?: false

        viewModel.data.observe(this, Observer {
            if (!it.isNullOrEmpty()) {
                adapter.submitList(it)
                var has = false
                // Every item is checked, so each KeshiMaterialViewItem whose id matches opens a
                // preview.
                it.forEach {
                    if (it is KeshiMaterialViewItem) {
                        if (!materialHandled && TextUtils.equals(it.id, materialId)) {
                            KeshiMaterialViewHolder.Navigator.openPreview(it.type, findViewById(R.id.textView3), it.name, it.url, it.id, bankId, nodeId, true)
                            has = true
                        }
                    }
                }
                // Only when a specific material was requested and none of the items matched it.
                if (!materialHandled && !TextUtils.isEmpty(materialId) && !has) {
                    n.a(this, "暂时无法查看该资料")
                }
                // Set after the first non-empty list, matched or not, so later updates only
                // refresh the list.
                materialHandled = true
            } else {
                // A null or empty list shows the empty group but leaves the adapter's previous
                // list in place.
                findViewById<Group>(R.id.emptyGroup).visibility = View.VISIBLE
            }
        })
        viewModel.isLoading.observe(this, Observer {
            // A null value emitted here throws.
            if (it!!) {
                findViewById<Group>(R.id.emptyGroup).visibility = View.GONE
                findViewById<Group>(R.id.errorGroup).visibility = View.GONE
                findViewById<LoadingView>(R.id.progressBar).visibility = View.VISIBLE
            } else {
                findViewById<LoadingView>(R.id.progressBar).visibility = View.GONE
            }
        })
        viewModel.error_.observe(this, Observer {
            findViewById<Group>(R.id.errorGroup).visibility = View.VISIBLE
        })
        return true
    }

    override fun clearPreviousActivity(): Boolean {
        return true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("material_handled", materialHandled)
    }

    /**
     * super.onStop is not called here; within this class it is reached only through
     * callSuperOnStop.
     */
    override fun onStop() {
        CourseMaterialActivityHook.fixEnterTransition(this)
    }

    fun callSuperOnStop() {
        super.onStop()
    }

    /**
     * The same adapter instance is attached to the RecyclerView in initViews and fed by the data
     * observer.
     */
    @Inject
    internal lateinit var adapter: ViewItemAdapter

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<CourseMaterialViewModel>

    private lateinit var viewModel: CourseMaterialViewModel
}
