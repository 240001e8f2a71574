/*
 * Shows one page of a student photo wall as a 4-column grid holding up to 12 photos, taken from
 * the view model's photo list by the page "index" argument. Injection in onAttach must come before
 * onViewCreated, which uses the injected adapter and gesture dispatcher, builds the grid, then
 * starts observing the list. Each list emission is checked against the photos this page already
 * shows, and the page's items are rebuilt only when its slice changed. The same currentPhotos list
 * handed to the adapter is cleared and refilled, then notifyDataSetChanged is called.
 */
package com.edu.classroom.wall.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.os.Looper
import android.os.MessageQueue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.clivia.ViewItemAdapter
import com.android.clivia.ViewItem
import com.bytedance.common.utility.n
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.TouchGestureDispatcher
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.wall.adapter.WallLogger
import com.edu.classroom.wall.data.state.PhotoItem
import com.edu.classroom.wall.ui.injection.StudentPhotoFragmentInjector
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class StudentPhotoFragment : Fragment() {

    lateinit var rootView: View
    @Inject
    lateinit var gestureDetectHelper: TouchGestureDispatcher

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<StudentPhotoWallViewModel>

    @Inject
    internal lateinit var adapter: ViewItemAdapter

    /**
     * Lazy, so the factory is read on first use, after onAttach has injected it; touching
     * viewModel earlier would hit an uninitialized lateinit.
     */
    private val viewModel: StudentPhotoWallViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(
            StudentPhotoWallViewModel::class.java
        )
    }

    /**
     * Stays -1 when there are no arguments, and then the observer shows nothing; a Bundle without
     * the key gives 0.
     */
    private var index: Int = -1

    private var recyclerPhotos: RecyclerView? = null
    private val disposables = CompositeDisposable()

    private val currentPhotos = ArrayList<ViewItem>()
    /**
     * Holds the same photos as currentPhotos in the same order, as PhotoItems, so a new emission
     * can be compared by photoId.
     */
    private var currentPhotoItems = ArrayList<PhotoItem>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ComponentFinder.findComponent(StudentPhotoFragmentInjector::class.java, this).inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(R.layout.photo_fragment, container, false)
        return rootView
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            index = it.getInt("index")
        }
        recyclerPhotos = rootView.findViewById(R.id.photo_recycler)
        recyclerPhotos?.layoutManager = GridLayoutManager(activity, 4, RecyclerView.VERTICAL, false)
        recyclerPhotos?.addItemDecoration(object: RecyclerView.ItemDecoration() {
            var lastWidth = 0
            val margin = n.b(activity, 3f).toInt()
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                if (parent.getChildAdapterPosition(view) != RecyclerView.NO_POSITION) {
                    val recyclerView = recyclerPhotos ?: return
                    // lastWidth keeps the widest width seen, so a narrower measure keeps the old
                    // offsets and sizes. Example: width 800, margin 6 gives itemWidth 800/4-12=188
                    // and itemHeight 188*3/4=141 (integer division).
                    if (recyclerView.measuredWidth < lastWidth) {
                        return
                    }
                    lastWidth = recyclerView.measuredWidth
                    val itemWidth = recyclerView.measuredWidth / 4 - margin * 2
                    val itemHeight = itemWidth * 3 / 4
                    outRect.set(margin, margin, margin, margin)
                    val params = view.layoutParams as? GridLayoutManager.LayoutParams
                    params?.width = itemWidth
                    params?.height = itemHeight
                    view.layoutParams = params
                }
            }
        })
        recyclerPhotos?.setOnTouchListener(object: View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // Returning false lets the RecyclerView still handle the event, such as scrolling,
                // after it is forwarded.
                gestureDetectHelper.dispatchTouchEvent(event)
                return false
            }
        })
        // Without an injected adapter the grid stays unbound and the list is never observed.
        if (!::adapter.isInitialized) {
            return
        }
        recyclerPhotos?.adapter = adapter
        adapter.submitList(currentPhotos)
        initLiveData()
    }

    private fun initLiveData() {
        viewModel.getPhotoList()?.observe(viewLifecycleOwner, Observer {
            WallLogger.i("index:${index}, list:${it}")
            if (it == null) {
                return@Observer
            }
            if (index < 0) {
                // pages without a valid index show nothing
            } else {
                // each page holds 12 photos
                val start = index * 12
                // end is exclusive: index 1 takes list positions 12 to 23.
                val end = (index + 1) * 12
                // Number of photos from start to the list end; it can exceed 12 or be negative.
                val maxCount = it.size - start
                if (currentPhotoItems.size == 0) {
                    updateCurrentPhotoViewItems(it, start, end)
                } else if (currentPhotoItems.size <= 12 && currentPhotoItems.size != maxCount) {
                    updateCurrentPhotoViewItems(it, start, end)
                } else {
                    // Compares the held photos with the list at the same offsets, by photoId only.
                    var isSame = true
                    for (item in currentPhotoItems) {
                        val indexOf = currentPhotoItems.indexOf(item)
                        if (item.photoId != it[indexOf + start].photoId) {
                            isSame = false
                            break
                        }
                    }
                    if (!isSame) {
                        updateCurrentPhotoViewItems(it, start, end)
                    } else {
                        WallLogger.i("index:${index},no change")
                    }
                }
            }
        })
    }

    private fun updateCurrentPhotoViewItems(it: List<PhotoItem>, startPhoto: Int, endPhoto: Int) {
        // Both lists are cleared and filled together so they stay parallel.
        currentPhotos.clear()
        currentPhotoItems.clear()
        var realIndex = startPhoto
        // Stops at the page end or the list end, so the last page can hold fewer than 12 and a
        // start past the list leaves the page empty.
        while (realIndex < endPhoto && realIndex < it.size) {
            val photo = it[realIndex]
            currentPhotoItems.add(photo)
            currentPhotos.add(StudentPhotoViewItem(photo, viewModel))
            realIndex++
        }
        adapter.notifyDataSetChanged()
    }

    private fun refreshRecyclerView() {
        // Waits until the calling thread's message queue is idle, then posts the refresh to the
        // RecyclerView; returning false removes the idle handler after one run.
        Looper.myQueue().addIdleHandler(object: MessageQueue.IdleHandler {
            override fun queueIdle(): Boolean {
                recyclerPhotos?.post(object: Runnable {
                    override fun run() {
                        adapter.notifyDataSetChanged()
                    }
                })
                return false
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear disposes what was added but keeps the container usable if the view is created
        // again.
        disposables.clear()
    }
}
