/*
 * Lays out a submitted answer's images in a grid whose layout depends on the number of images, and
 * reports image clicks to a listener. bindImages stores the scene, image list and listener first.
 * It then calls setColumnCount, which inflates a layout for one, two, three, or four or more
 * images and collects that layout's SubjectiveImageView children in order. Each collected view
 * gets a click listener that holds its index. Each view is then given the image at the same index.
 * On a click, the listener reads the grid's current images, scene and callback, so these fields
 * must be set before any click.
 */
package com.edu.android.daliketang.exam.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.edu.android.daliketang.exam.entity.ImageScene
import com.edu.android.daliketang.exam.fragment.SubjectiveQuestionListener
import com.edu.android.daliketang.exam.subjective.R
import com.edu.android.exam.api.UploadImage
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class SubjectiveGridImageView(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * 该表格的布局列数，该值由当前图片个数决定
     */
    private var columnCount: Int = 0

    /**
     * 图片控件列表
     */
    private val imageViews = arrayListOf<SubjectiveImageView>()

    /**
     * 图片列表
     */
    private lateinit var images: List<UploadImage>
    /**
     * 图片展示场景
     */
    private lateinit var imageScene: ImageScene
    /**
     * 点击图片时回调的接口
     */
    private lateinit var paperListener: SubjectiveQuestionListener

    init {
        if (isInEditMode) {
            // In the layout editor, shows the two-image layout as a preview.
            setColumnCount(2)
        }
    }

    private fun setColumnCount(columnCount: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(Integer.valueOf(columnCount)), this, patchRedirect, false, 8810).isSupported) {
            return
        }

        // 列数不变时，不进行重新绘制
        if (this.columnCount == columnCount) return
        // Clears the children and the cached list together, so no stale view keeps an index.
        removeAllViews()
        imageViews.clear()
        this.columnCount = columnCount
        // 每次布局都需要根据列数重新绘制
        when(columnCount) {
            0 -> {
                // No images: the grid is left empty.
            }
            1 -> {
                inflate(context, R.layout.exam_subjective_images_1, this)
            }
            2 -> {
                inflate(context, R.layout.exam_subjective_images_2, this)
            }
            3 -> {
                inflate(context, R.layout.exam_subjective_images_3, this)
            }
            else -> {
                // Four or more images all use this layout. Images beyond the number of image views
                // in it are not shown.
                inflate(context, R.layout.exam_subjective_images_4, this)
            }
        }
        // 获取图片列表并添加
        (0 until childCount).forEach {
            val child = getChildAt(it)
            if (child is SubjectiveImageView) {
                child.setOnClickListener(ImageClickListener(imageViews.size, child, this))
                imageViews.add(child)
            }
        }
    }

    fun bindImages(imageScene: ImageScene, images: List<UploadImage>, paperListener: SubjectiveQuestionListener) {
        if (PatchProxy.proxy(arrayOf<Any?>(imageScene, images, paperListener), this, patchRedirect, false, 8811).isSupported) {
            return
        }

        // These fields are set before setColumnCount, so any click listener it creates finds them
        // initialized.
        this.imageScene = imageScene
        this.images = images
        this.paperListener = paperListener

        setColumnCount(images.size)
        // Each image view takes the image with its own index, in the same order the click
        // positions were assigned.
        imageViews.forEachIndexed { index, subjectiveImageView ->
            subjectiveImageView.setImageURI(images[index].imageUri)
        }
    }


    /**
     * 图片点击事件监听
     */
     class ImageClickListener(
         private val position: Int,
         private val childView: View,
         private val gridView: SubjectiveGridImageView
     ) : View.OnClickListener {

        companion object {
            @JvmField
            var patchRedirect: ChangeQuickRedirect? = null
        }

        override fun onClick(v: View?) {
            if (PatchProxy.proxy(arrayOf<Any?>(v), this, patchRedirect, false, 8817).isSupported) {
                return
            }

            // Reads images, scene and listener from the grid at click time, so a click after a
            // rebind reports the latest data along with this view's fixed position.
            gridView.paperListener.onClickImage(gridView.images, position, childView, gridView.imageScene)
        }

    }
}
