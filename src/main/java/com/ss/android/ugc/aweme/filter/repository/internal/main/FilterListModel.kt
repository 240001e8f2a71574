/*
 * Turns a list of filter beans into FilterInfo values with a download state and paths. Three
 * sources are checked in order: bundled local filters, downloads in progress, then files on disk.
 * The work runs lazily in fromCallable on subscription. Any exception thrown by a check is emitted
 * as onError, and an empty input emits an empty list.
 */
package com.ss.android.ugc.aweme.filter.repository.internal.main

import com.bytedance.jedi.model.fetcher.AbstractFetcher
import com.ss.android.ugc.aweme.filter.FilterBean
import com.ss.android.ugc.aweme.filter.repository.api.FilterInfo
import com.ss.android.ugc.aweme.filter.repository.api.FilterState
import com.ss.android.ugc.aweme.filter.repository.internal.FilterDownloadManager
import com.ss.android.ugc.aweme.filter.repository.internal.FilterLocalSource
import com.ss.android.ugc.aweme.filter.repository.internal.FilterRepositoryInternal
import com.ss.android.ugc.aweme.filter.repository.internal.isFilterDownloading
import io.reactivex.Observable
import java.util.concurrent.Callable

internal class FilterListModel(
    private val localFilterManager: FilterLocalSource,
    private val filterDownloader: FilterDownloadManager,
    private val filterFiler: FilterRepositoryInternal
) : AbstractFetcher<List<FilterBean>, List<FilterInfo>>(), com.ss.android.ugc.aweme.filter.repository.internal.FilterListModel {

    /**
     * One FilterInfo is produced per bean, in input order.
     */
    override fun execute(req: List<FilterBean>): Observable<List<FilterInfo>> = Observable.fromCallable(Callable<List<FilterInfo>> {
        req.map { f ->
            val state = when {
                // Local availability is checked before the download state, so a bundled filter
                // reports success even if a download is also running.
                localFilterManager.isAvailable(f) -> FilterState.FILTER_STATE_DOWNLOAD_SUCCESS
                // A filter that is downloading is reported as such before its files on disk are
                // checked, even if they already exist.
                filterDownloader.isFilterDownloading(f) -> FilterState.FILTER_STATE_DOWNLOADING
                filterFiler.isDownloaded(f) -> FilterState.FILTER_STATE_DOWNLOAD_SUCCESS
                else -> FilterState.FILTER_STATE_NOT_DOWNLOAD
            }
            val paths = when {
                // Local filters take their paths from the local source by id; downloaded ones from
                // the file store; every other filter gets empty paths.
                localFilterManager.isAvailable(f) -> localFilterManager.getPathsAt(f.id)
                state == FilterState.FILTER_STATE_DOWNLOAD_SUCCESS -> filterFiler.getFilterPaths(f.id)
                else -> com.ss.android.ugc.aweme.filter.repository.internal.utils.FilterPathUtils.emptyFilterPaths()
            }
            // The two path fields are passed separately from the FilterPaths they came from.
            FilterInfo(f.id, state, paths.filterFolder, paths.filterFilePath)
        }
    })

}
