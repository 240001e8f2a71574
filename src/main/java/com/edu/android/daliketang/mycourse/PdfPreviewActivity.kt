/*
 * Shows a PDF as a scrolling list of page items from PdfPreviewViewModel and lets the user share
 * the file through a chooser. Route extras are read lazily. shouldLoadData checks url and title,
 * creates the view model and binds its data, loading and error LiveData to the views. The share
 * and retry clicks use viewModel, which is only assigned there. Scrolling updates a page counter
 * and toggles the top bar, and analytics events go out on open, share and destroy.
 */
package com.edu.android.daliketang.mycourse

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.android.clivia.ViewItemAdapter
import com.bytedance.common.utility.ToastUtils
import com.bytedance.router.annotation.RouteUri
import com.edu.android.common.depends.DiActivity
import com.edu.android.common.depends.ViewModelFactory
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.mycourse.viewmodel.PdfPreviewViewModel
import com.edu.android.utils.EnvironmentUtils
import com.edu.android.utils.requireAllNonNull
import com.edu.android.utils.UriFileUtils
import com.edu.android.widget.LoadingDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File
import javax.inject.Inject
import kotlin.Lazy
import kotlin.collections.mapOf
import kotlin.math.abs
import kotlinx.android.synthetic.main.activity_pdf_preview.*
import org.jetbrains.anko.AnkoLogger

@RouteUri("//pdf/preview/")
class PdfPreviewActivity : DiActivity(), AnkoLogger {

    /**
     * Throttle stamp for the scroll listener; it starts at construction time, so scroll events in
     * the first 40 ms are ignored.
     */
    private var lastScrollTime = System.currentTimeMillis()
    @Inject
    lateinit var viewModelFactory: ViewModelFactory<PdfPreviewViewModel>
    @Inject
    internal lateinit var adapter: ViewItemAdapter

    private lateinit var viewModel: PdfPreviewViewModel
    /**
     * Optional extra: a missing or non-String value becomes an empty string, which the events
     * report as is_coursefile "no".
     */
    private val courseWareId by lazy {
        intent?.extras?.get("course_ware_id") as? String ?: ""
    }
    /**
     * Held as Lazy objects rather than delegates so the instances can be passed to
     * requireAllNonNull; reading value throws IllegalArgumentException when the extra is absent or
     * not a String.
     */
    private val pdfUrl: Lazy<String> = lazy {
        intent?.extras?.get("url") as? String ?: throw IllegalArgumentException("url is null")
    }
    private val title: Lazy<String> = lazy {
        intent?.extras?.get("title") as? String ?: throw IllegalArgumentException("title is null")
    }
    /**
     * Like the extras below, this throws on first access if missing; that first access is the
     * open_pdf event in shouldLoadData.
     */
    private val bankId by lazy {
        intent?.extras?.get("bankeId") as? String ?: throw IllegalArgumentException("bankeId is null")
    }
    private val nodeId by lazy {
        intent?.extras?.get("nodeId") as? String ?: throw IllegalArgumentException("nodeId is null")
    }
    private val enterFrom by lazy {
        intent?.extras?.get("enter_from") as? String ?: throw IllegalArgumentException("enter_from is null")
    }
    /**
     * Set each time data arrives and used for the close_pdf duration; adapter items only come from
     * that same observer.
     */
    private var loadedTime: Long = 0L
    private var loadingDialog: LoadingDialog? = null
    private val disposables = CompositeDisposable()

    override fun onPrepare() {
        setContentView(R.layout.activity_pdf_preview)
    }

    override fun initViews() {
        backBtn.setOnClickListener {
            finish()
        }
        shareBtn.setOnClickListener {
            showLoading()
            // The copy and getFileUri run on an IO thread, and the result is handled on the main
            // thread. Both outcomes dismiss the dialog shown just before. The subscription is kept
            // so onDestroy can dispose it.
            disposables.add(viewModel.copyPdfTo(cacheDir.absolutePath, title.value)
                    .map { file -> getFileUri(file) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer { uri ->
                        hideLoading()
                        val intent = Intent()
                        intent.action = Intent.ACTION_SEND
                        intent.type = "application/pdf"
                        intent.putExtra(Intent.EXTRA_STREAM, uri)
                        startActivity(Intent.createChooser(intent, getString(R.string.open)))
                    }, Consumer {
                        hideLoading()
                        ToastUtils.showToast(this@PdfPreviewActivity, R.string.share_fail)
                    }))
            // Sent at click time, whether or not the copy later succeeds.
            TeaEventSender.sendEvent("share_pdf", mapOf(
                    "is_coursefile" to if (!TextUtils.isEmpty(courseWareId)) "yes" else "no",
                    "course_id" to bankId,
                    "folder_id" to nodeId,
                    "pdf_type" to "material"
            ))
            if (!TextUtils.isEmpty(courseWareId)) {
                TeaEventSender.sendEvent("share_material", mapOf(
                        "material_id" to courseWareId
                ))
            }
        }
        errorBtn.setOnClickListener {
            viewModel.load()
        }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Updates at most once per 40 ms and only for moves of at least 3 px, so dy = 2 is
                // ignored.
                if (System.currentTimeMillis() - lastScrollTime >= 40 &&
                        abs(dy) >= 3) {
                    lastScrollTime = System.currentTimeMillis()
                    // Within the first 100 px the bar keeps its state; further down, scrolling up
                    // (dy < 0) shows it and scrolling down hides it.
                    if (recyclerView.computeVerticalScrollOffset() > 100) {
                        setControlsVisible(dy < 0)
                    }
                    // Adapter position of the first attached child, e.g. position 4 of 12 items
                    // shows "5/12".
                    val firstPosition = (recyclerView.getChildAt(0).layoutParams as RecyclerView.LayoutParams).viewAdapterPosition
                    pageTv.text = "${firstPosition + 1}/${adapter.itemCount}"
                }
            }

        })
        recyclerView.adapter = adapter
    }

    /**
     * Shows or hides the top bar controls.
     * @param visible Boolean
     */
    private fun setControlsVisible(visible: Boolean) {
        backBtn.visibility = if (visible) View.VISIBLE else View.GONE
        titleTv.visibility = if (visible) View.VISIBLE else View.GONE
        shareBtn.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun shouldLoadData(bundle: Bundle?): Boolean {
        requireAllNonNull(
                pdfUrl,
                title
        )
        TeaEventSender.sendEvent("open_pdf", mapOf(
                "is_coursefile" to if (!TextUtils.isEmpty(courseWareId)) "yes" else "no",
                "course_id" to bankId,
                "folder_id" to nodeId,
                "enter_from" to enterFrom,
                "file_name" to title.value
        ))

        if (!TextUtils.isEmpty(courseWareId)) {
            TeaEventSender.sendEvent("view_material", mapOf(
                    "material_id" to courseWareId
            ))
        }
        titleTv.text = title.value
        // ViewModelProviders returns the same instance across configuration changes; the observers
        // below follow this activity's lifecycle.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(PdfPreviewViewModel::class.java)
        viewModel.data.observe(this, Observer { state ->
            loadedTime = System.currentTimeMillis()
            shareBtn.visibility = View.VISIBLE
            adapter.submitList(state.viewItems)
            pageTv.visibility = View.VISIBLE
            // The counter restarts at 1 whenever a new list arrives.
            pageTv.text = "1/${adapter.itemCount}"
        })
        viewModel.isLoading.observe(this, Observer {
            loadingView.visibility = if (it) View.VISIBLE else View.GONE
            // A new load, such as a retry from errorBtn, hides the error group; only error_ shows
            // it again.
            if (it) {
                errorGroup.visibility = View.GONE
            }
        })
        viewModel.error_.observe(this, Observer {
            errorGroup.visibility = View.VISIBLE
        })

        return true
    }

    override fun onDestroy() {
        // Disposing first stops pending share callbacks from touching the views or dialog after
        // destruction.
        disposables.dispose()
        super.onDestroy()
        // Only sent if a page was shown. The percentage uses integer division, e.g. first visible
        // position 2 of 8 gives (3 * 100) / 8 = 37, and duration is in whole seconds since the
        // last data load.
        if (adapter.itemCount > 0 &&
                recyclerView.getChildAt(0) != null) {
            TeaEventSender.sendEvent("close_pdf", mapOf(
                    "is_coursefile" to if (!TextUtils.isEmpty(courseWareId)) "yes" else "no",
                    "course_id" to bankId,
                    "folder_id" to nodeId,
                    "page_num" to adapter.itemCount,
                    "view_pagepercent" to (((recyclerView.getChildAt(0).layoutParams as RecyclerView.LayoutParams).viewAdapterPosition + 1) * 100) / adapter.itemCount,
                    "duration" to (System.currentTimeMillis() - loadedTime) / 1000,
                    "file_name" to title.value
            ))
        }
    }

    private fun getFileUri(file: File): Uri {
        var destFile = file
        // The file is copied into the qbPdf directory; if the copy fails, the original cache file
        // is shared instead.
        val destFile2 = File(EnvironmentUtils.getOrCreateDirPath("qbPdf"), file.name)
        if (EnvironmentUtils.copyFileSafely(file.absolutePath, destFile2.absolutePath)) {
            destFile = destFile2
        }
        val pdfUri = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Uri.fromFile(destFile)
        } else {
            UriFileUtils.getUriFromFile(destFile) ?: FileProvider.getUriForFile(
                    this@PdfPreviewActivity,
                    packageName+".key", destFile
            )
        }
        return pdfUri
    }

    fun showLoading() {
        // No dialog is shown on an activity that is already finishing.
        if (isFinishing) {
            return
        }
        if (loadingDialog == null) {
            // Created once and reused by later shares.
            loadingDialog = LoadingDialog(this)
        }
        loadingDialog?.show()
    }

    fun hideLoading() {
        loadingDialog?.dismiss()
    }

    /**
     * The framework's onStop is not called here directly; it runs through callSuperOnStop, which
     * PdfPreviewPatch.flushPreDraw receives this activity to reach.
     */
    override fun onStop() {
        PdfPreviewPatch.flushPreDraw(this)
    }

    /**
     * Runs the framework's onStop.
     */
    fun callSuperOnStop() {
        super.onStop()
    }
}
