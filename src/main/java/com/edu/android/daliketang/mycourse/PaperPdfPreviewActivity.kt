/*
 * Shows a PDF as a list of view items from PdfPreviewViewModel in a RecyclerView, with a page
 * counter, and lets the user share the file. shouldLoadData checks the url extra, creates the view
 * model and observes its data, loading and error LiveData. initViews wires the buttons, the scroll
 * listener and the adapter. The share and retry buttons use viewModel, which is assigned in
 * shouldLoadData. A share copies the PDF on the IO scheduler, turns the copy into a Uri and opens
 * a chooser; its subscription is kept in disposables until onDestroy.
 */
package com.edu.android.daliketang.mycourse

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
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
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_paper_pdf_preview.*
import org.jetbrains.anko.AnkoLogger
import java.io.File
import javax.inject.Inject

@RouteUri("//pdf/paper_preview/")
class PaperPdfPreviewActivity : DiActivity(), AnkoLogger {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<PdfPreviewViewModel>

    @Inject
    internal lateinit var adapter: ViewItemAdapter

    private lateinit var viewModel: PdfPreviewViewModel

    // Kept as the Lazy itself; its value is checked when loading starts.
    private val url = lazy {
        // A missing extra and a non-String extra both become null through the safe cast, and
        // either one throws on first access.
        val url = intent?.extras?.get("url") as? String
        url ?: throw IllegalArgumentException("url is null")
    }

    private val fileName: String by lazy {
        // This is only read when share is pressed, so a missing file_name surfaces then, not when
        // the screen opens.
        val fileName = intent?.extras?.get("file_name") as? String
        fileName ?: throw IllegalArgumentException("file_name is null")
    }

    /**
     * It is created on the first showLoading and reused afterwards.
     */
    private var progressDialog: LoadingDialog? = null
    /**
     * It holds the share subscriptions, and onDestroy disposes them so late results are dropped
     * instead of touching a destroyed activity.
     */
    private val disposables = CompositeDisposable()

    fun showLoading() {
        // This avoids showing a dialog on an activity that is already finishing.
        if (isFinishing) {
            return
        }
        if (progressDialog == null) {
            progressDialog = LoadingDialog(this)
        }
        progressDialog?.show()
    }

    fun hideLoading() {
        progressDialog?.dismiss()
    }

    // Stop handling is delegated; callSuperOnStop() exposes the superclass implementation.
    override fun onStop() {
        PaperPdfPreviewPatch.flushPreDraw(this)
    }

    fun callSuperOnStop() {
        super.onStop()
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    override fun onPrepare() {
        setContentView(R.layout.activity_paper_pdf_preview)
    }

    override fun initViews() {
        backBtn.setOnClickListener {
            finish()
        }
        shareBtn.setOnClickListener {
            showLoading()
            // The copy lands in cacheDir as fileName plus ".pdf", for example "notes" becomes
            // notes.pdf. The copy and the Uri mapping run on io, and both callbacks run on the
            // main thread.
            disposables.add(viewModel
                .copyPdfTo(cacheDir.absolutePath, fileName + ".pdf")
                .map { getFileUri(it) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        hideLoading()
                        startActivity(
                            Intent.createChooser(
                                Intent().apply {
                                    action = Intent.ACTION_SEND
                                    type = "application/pdf"
                                    putExtra(Intent.EXTRA_STREAM, it)
                                },
                                getString(R.string.open)
                            )

                        )
                    },
                    {
                        hideLoading()
                        ToastUtils.showToast(
                            this@PaperPdfPreviewActivity,
                            R.string.share_fail
                        )
                    }
                ))
            // The event is sent on every click, right after subscribing, whatever the share
            // outcome.
            TeaEventSender.sendEvent("share_pdf", mapOf("pdf_type" to "error_book"))
        }
        errorBtn.setOnClickListener {
            // Retrying reloads the data, and the isLoading observer hides the error group once
            // loading turns true.
            viewModel.load()
        }
        recyclerView.addOnScrollListener(
            object :
                RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // The first attached child is the topmost visible row. If there is no child,
                    // or its params are another type, the counter is left unchanged.
                    val position =
                        (recyclerView.getChildAt(0)?.layoutParams as? RecyclerView.LayoutParams)?.viewAdapterPosition ?: return
                    // The position is 0-based, so position 4 of 10 items shows "5/10".
                    pageTv.text = "${position + 1}/${adapter.itemCount}"
                }
            }
        )
        recyclerView.adapter = adapter
    }

    override fun shouldLoadData(bundle: Bundle?): Boolean {
        // Reading url.value forces the lazy here, so a missing url throws before the view model is
        // set up.
        requireAllNonNull(url.value, title)

        viewModel = ViewModelProviders.of(this, viewModelFactory)
            .get(PdfPreviewViewModel::class.java)

        viewModel.data.observe(
            this,
            Observer {
                // Sharing becomes possible only after data has arrived.
                shareBtn.isEnabled = true
                adapter.submitList(it.viewItems)
                pageTv.visibility = View.VISIBLE
                pageTv.text = "1/${adapter.itemCount}"
            }
        )
        viewModel.isLoading.observe(
            this,
            Observer {
                loadingView.visibility = if (it) View.VISIBLE else View.GONE
                if (it) {
                    errorGroup.visibility = View.GONE
                }
            }
        )
        viewModel.error_.observe(
            this,
            Observer {
                // The error group is hidden again only when a new load sets isLoading to true.
                errorGroup.visibility = View.VISIBLE
            }
        )
        return true
    }

    private fun getFileUri(file: File): Uri {
        val sharePath = File(EnvironmentUtils.getOrCreateDirPath("qbPdf"), file.name)

        // If copying into the shared directory fails, the cache copy is shared instead.
        val finalFile = if (EnvironmentUtils.copyFileSafely(file.absolutePath, sharePath.absolutePath)) {
            sharePath
        } else {
            file
        }

        val uri = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Uri.fromFile(finalFile)
        } else {
            UriFileUtils.getUriFromFile(finalFile)
                ?: FileProvider.getUriForFile(
                    this@PaperPdfPreviewActivity
                    , "$packageName.key", finalFile
                )
        }
        return uri
    }
}
