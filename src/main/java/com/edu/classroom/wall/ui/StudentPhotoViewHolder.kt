/*
 * Shows one PhotoItem in a RecyclerView row through a UserPhotoWallView and sends clicks on it to
 * the view model's onPhotoClick. On bind, a row that already holds the same photoId is left alone.
 * Otherwise the row is redrawn and any earlier observer on photoWallState is swapped for a new
 * one. Once a PhotoPageState arrives, that observer makes the photo view unclickable.
 */
package com.edu.classroom.wall.ui

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.edu.android.daliketang.R
import com.edu.classroom.base.utils.LifecycleUtils
import com.edu.classroom.wall.data.state.PhotoItem
import com.edu.classroom.wall.data.state.PhotoPageState
import kotlinx.android.extensions.LayoutContainer

class StudentPhotoViewHolder(override val containerView: View)
    : RecyclerView.ViewHolder(containerView), LayoutContainer  {

    private var photoItem: PhotoItem? = null

    /**
     * Detaches the observer added by the previous bind; it stays null when no observer was
     * registered.
     */
    private var removeStateObserver: (() -> Unit)? = null

    fun bind(photoItem: PhotoItem, viewModel: StudentPhotoWallViewModel) {
        // A recycled holder with a different photoId is redrawn. A matching photoId returns early,
        // so its observer and click listener stay in place.
        val lastPhotoItem = this.photoItem
        if (lastPhotoItem == null) {
            this.photoItem = photoItem
            showPhoto(photoItem, viewModel)
        } else if (lastPhotoItem.photoId != photoItem.photoId) {
            this.photoItem = photoItem
            showPhoto(photoItem, viewModel)
        } else {
            // Same photo already bound, nothing to refresh
            return
        }

        // Without this step, each rebind would add another observer to the same state source.
        removeStateObserver?.invoke()
        removeStateObserver = null
        // If no lifecycle owner is found for the view, no observer is registered and clickability
        // is not changed here.
        val lifecycleOwner = LifecycleUtils.findLifecycleOwner(containerView)
        if(lifecycleOwner != null) {
            val stateData = viewModel.photoWallState
            val observer = Observer<Any?> { state ->
                state ?: return@Observer
                when(state) {
                    is PhotoPageState -> {
                        // Nothing here sets clickable back to true. A later showPhoto call does
                        // re-enable it, because setOnClickListener makes the view clickable.
                        containerView.findViewById<UserPhotoWallView>(R.id.user_photo_view).isClickable = false
                    }
                    else -> Unit
                }
            }
            stateData?.observe(lifecycleOwner, observer)
            removeStateObserver = { stateData?.removeObserver(observer) }
        }
    }

    fun showPhoto(photoItem: PhotoItem, viewModel: StudentPhotoWallViewModel) {
        containerView.findViewById<UserPhotoWallView>(R.id.user_photo_view).bindMiniPhoto(photoItem)
        containerView.findViewById<UserPhotoWallView>(R.id.user_photo_view).setOnClickListener(PhotoClickListener(viewModel, photoItem))
    }

    /**
     * Holds the item captured at bind time, so each new photo needs a new listener, which
     * showPhoto installs.
     */
    class PhotoClickListener(private val viewModel: StudentPhotoWallViewModel,
                             private val photoItem: PhotoItem): View.OnClickListener {
        override fun onClick(view: View) {
            viewModel.onPhotoClick(photoItem)
        }
    }
}
