/*
 * Loads a PDF for preview and measures every page. When courseWareId is empty the file comes from
 * a plain download cached under the URL's MD5; otherwise it comes from the module downloader keyed
 * by courseWareId. Either Single is mapped to a State pairing the file with one PdfViewItem per
 * page, then awaited inside the coroutine. copyPdfTo reads the file from the current State, so a
 * State must already be posted.
 */
package com.edu.android.daliketang.mycourse.viewmodel

import androidx.lifecycle.MutableLiveData
import com.bytedance.common.utility.io.FileUtils
import com.edu.android.common.app.BaseApplication
import com.edu.android.common.module.ModuleManager
import com.edu.android.common.viewmodel.CoroutineViewModel
import com.edu.android.daliketang.mycourse.courseware.keynote.DownloaderProvider
import com.edu.android.utils.EnvironmentUtils
import com.edu.android.utils.Md5Utils
import com.pelveno.decode.PdfDocumentFactory
import com.ss.android.socialbase.downloader.c.b
import com.ss.android.socialbase.downloader.downloader.g
import com.ss.android.socialbase.downloader.downloader.t
import com.ss.android.socialbase.downloader.exception.BaseException
import com.ss.android.socialbase.downloader.model.DownloadInfo
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import kotlinx.coroutines.rx2.await
import java.io.File
import javax.inject.Inject
import javax.inject.Named
import kotlin.jvm.internal.Ref

class PdfPreviewViewModel @Inject constructor(
    @Named("url") private val url: String,
    @Named("courseware_id") private val courseWareId: String
) : CoroutineViewModel<PdfPreviewViewModel.State>() {
    override val liveData: MutableLiveData<State> = MutableLiveData()

    init {
        load()
    }

    override suspend fun loadData(): State {
        return if (courseWareId.isEmpty()) {
            // An empty courseWareId selects the generic cached download; any other value goes
            // through the provider's downloader.
            downloadCommonPdf(url).map { State(it, decodePdf(it)) }.await()
        } else {
            ModuleManager.getModule(DownloaderProvider::class.java).getDownloader()
                .download(url, courseWareId = courseWareId).map {
                    State(it, decodePdf(it))
                }.await()
        }
    }

    data class State(val file: File, val viewItems: List<PdfViewItem>)

    fun copyPdfTo(destDir: String, fileName: String): Single<File> {
        return Single.create {
            // liveData.value is force-unwrapped, so calling this before a State exists throws. A
            // true result emits the copied file as destDir/fileName, and false emits a bare
            // Exception.
            if (FileUtils.a(liveData.value!!.file.absolutePath, destDir, fileName)) {
                it.onSuccess(File(destDir, fileName))
            } else {
                it.onError(Exception())
            }
        }
    }

    private fun downloadCommonPdf(pdfUrl: String): Single<File> {
        // The directory travels in a holder that PdfDownloadOnSubscribe reads only when the Single
        // is subscribed.
        val cacheDir = Ref.ObjectRef<File>()
        val context = BaseApplication.getInst()
        val dir = EnvironmentUtils.getCacheDir(context.baseContext, true)
        // Under java.io.File rules the leading slash still resolves to a child of dir, and the
        // folder is created if missing.
        cacheDir.element = File(dir, "/material_pdf/")
        cacheDir.element?.let {
            if (!it.exists()) {
                it.mkdirs()
            }
        }

        return Single.create(PdfDownloadOnSubscribe(cacheDir, pdfUrl))
    }

    class PdfDownloadOnSubscribe(
        private val dirRef: Ref.ObjectRef<File>,
        private val downloadUrl: String
    ) : SingleOnSubscribe<File> {
        override fun subscribe(emitter: SingleEmitter<File>) {
            val listener = DownloadCallback(emitter)
            // The cache name is the MD5 of the URL, so a repeat request for the same URL finds
            // this file and emits it without downloading.
            val targetFile = File(dirRef.element, Md5Utils.md5(downloadUrl))
            if (targetFile.exists()) {
                emitter.onSuccess(targetFile)
            } else {
                val context = BaseApplication.getInst()
                g.b(context.baseContext)
                    .b(downloadUrl)
                    .a(2)
                    .d(true)
                    .a(DownloadRetryDelay)
                    .c(dirRef.element!!.absolutePath)
                    .a(targetFile.name)
                    .c(true)
                    .a(listener)
                    .b(listener)
                    .n()
            }
        }

        private class DownloadCallback(private val emitter: SingleEmitter<File>) : b() {

            /**
             * The BaseException is dropped and replaced by a generic message, and nothing is
             * emitted once the subscriber has disposed.
             */
            override fun onFailed(downloadInfo: DownloadInfo?, exception: BaseException?) {
                if (emitter.isDisposed) return
                emitter.onError(Exception("download err"))
            }

            override fun onSuccessed(downloadInfo: DownloadInfo?) {
                val path = downloadInfo!!.n()
                val file = File(path)
                emitter.onSuccess(file)
            }
        }

        /**
         * Returns 500 whatever the current or total retry counts are, so every retry waits the
         * same delay.
         */
        object DownloadRetryDelay : t {
            override fun calculateRetryDelayTime(
                currentRetryCount: Int,
                totalRetryCount: Int
            ): Long = 500
        }
    }

    private fun decodePdf(file: File): List<PdfViewItem> {
        // Both the document and each page are closed by use, even if measuring fails. For a
        // three-page file this yields pageIndex 0, 1 and 2 with each page's width and height, and
        // a zero page count gives an empty list.
        return PdfDocumentFactory.open2(file).use { doc ->
            val pageCount = doc.pageCount
            val viewItems = ArrayList<PdfViewItem>(pageCount)
            for (i in 0 until pageCount) {
                doc.openPage(i).use { renderPage ->
                    val viewItem = PdfViewItem(
                        file = file,
                        pageIndex = i,
                        width = renderPage.width,
                        height = renderPage.height
                    )
                    viewItems.add(viewItem)
                }
            }
            return@use viewItems
        }
    }
}
