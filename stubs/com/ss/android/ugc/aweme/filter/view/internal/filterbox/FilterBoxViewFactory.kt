// Stand-in for the tools SDK's filter box view (com.ss.android.ugc.aweme.filter.view.internal.filterbox), outside code
// that can't be had: the box where a user adds filters to the panel from the platform's whole list. This one lists the
// box's filters in its container while shown; it reports its visibility and offers no adding or removing (no action).
// FilterBoxViewConfigure is the panel's box settings (none are read). Called members only.
package com.ss.android.ugc.aweme.filter.view.internal.filterbox

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.ss.android.ugc.aweme.filter.repository.api.FilterBoxRepository
import com.ss.android.ugc.aweme.filter.view.api.FilterBoxActionEvent
import com.ss.android.ugc.aweme.filter.view.api.IFilterBoxView
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class FilterBoxViewConfigure

object FilterBoxViewFactory {
    fun create(
        container: ViewGroup,
        lifecycleOwner: LifecycleOwner,
        source: FilterBoxRepository,
        configure: FilterBoxViewConfigure
    ): IFilterBoxView = object : IFilterBoxView {
        private val box = LinearLayout(container.context).apply {
            orientation = LinearLayout.VERTICAL
            visibility = View.GONE
            container.addView(this)
        }
        private val visible = BehaviorSubject.createDefault(false)
        private var loading: Disposable? = null

        override fun show() {
            box.visibility = View.VISIBLE
            visible.onNext(true)
            loading?.dispose()
            loading = source.fetchFilterBox().subscribe({ store ->
                box.removeAllViews()
                store.getData().filters.forEach { box.addView(TextView(container.context).apply { text = it.type.name }) }
            }, {})
        }

        override fun hide() {
            box.visibility = View.GONE
            visible.onNext(false)
        }

        override fun observeActions(): Observable<FilterBoxActionEvent> = PublishSubject.create()

        override fun observeVisibility(): Observable<Boolean> = visible

        override fun observeRetry(): Observable<Unit> = PublishSubject.create()
    }
}
