/*
 * Shows a two-level picker for an ability test. First it lists the exam types from the
 * "english_meta" intent extra. Tapping a type shows that type's entries, and tapping an entry
 * loads the examination and opens the exam paper screen. selectedType holds which level is shown:
 * null means the type list, non-null means that type's entries. refreshContent rebuilds the
 * GridLayout from that state, and a back press clears it before leaving. Loading runs through
 * ExamRepository on an IO thread, and loadDisposable keeps the subscription so onDestroy can
 * dispose it.
 */
package com.edu.android.daliketang.exam.activity

import android.os.Bundle
import android.view.View
import android.widget.GridLayout
import android.widget.TextView
import com.bytedance.router.Router
import com.bytedance.router.annotation.RouteUri
import com.edu.android.common.activity.BaseActivity
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.entity.EnglishEntranceExamMeta
import com.edu.android.daliketang.exam.entity.EntranceExamStateRel
import com.edu.android.daliketang.exam.entity.EntranceExamTypeRel
import com.edu.android.daliketang.exam.provider.ExamRepository
import com.edu.android.exam.support.ExamDataCache
import com.edu.android.widget.LoadingDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.jetbrains.anko.g

@RouteUri("//english/ability_test_guide", "//exam/AbilityTest/guide")
class AbilityTestGuideActivity : BaseActivity() {

    /**
     * Holds the latest enterExamination subscription; each new load overwrites it, and onDestroy
     * disposes it.
     */
    private var loadDisposable: Disposable? = null

    /**
     * Null means the top-level type list is shown. TypeItemClickListener sets it and onBackPressed
     * clears it.
     */
    private var selectedType: EntranceExamTypeRel? = null

    /**
     * Read once, on first access. It is null when the extra is missing or has another type.
     */
    private val englishMeta by lazy {
        val value = intent?.extras?.get("english_meta")
        if (value is EnglishEntranceExamMeta) value else null
    }

    private val loadingDialog by lazy {
        LoadingDialog(this@AbilityTestGuideActivity)
    }

    override fun onPrepare() {
        setContentView(R.layout.exam_activity_ability_test_guide)
    }

    /**
     * Draws the first screen before deferring to the base decision; selectedType is still null
     * here, so the meta list is shown.
     */
    override fun shouldLoadData(savedInstanceState: Bundle?): Boolean {
        refreshContent()
        return super.shouldLoadData(savedInstanceState)
    }

    private fun refreshContent() {
        // The local copy lets the smart cast to non-null hold inside the branch.
        val type = selectedType
        if (type != null) {
            findViewById<TextView>(R.id.tvGuideTip).visibility = View.GONE
            findViewById<TextView>(R.id.tvGuideTitle).text = type.title
            // Clearing first keeps repeated refreshes from stacking old items under new ones.
            findViewById<GridLayout>(R.id.itemContainer).removeAllViews()
            // Grade based types are laid out in two columns
            findViewById<GridLayout>(R.id.itemContainer).columnCount =
                if (type.title.contains("年级")) 2 else 1
            // columnCount is set above before this loop because createItemView reads it to pick
            // the layout params.
            type.relList.forEachIndexed { index, rel ->
                val textView = createItemView(index)
                textView.text = rel.name
                textView.setOnClickListener(GuideItemClickListener(textView, rel, this@AbilityTestGuideActivity))
            }
            // Returns so the top-level list is not drawn over the selected type's entries.
            return
        }

        // With neither a selected type nor meta, the container is left unchanged.
        if (englishMeta != null) {
            findViewById<TextView>(R.id.tvGuideTip).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvGuideTitle).text = englishMeta?.title
            findViewById<GridLayout>(R.id.itemContainer).removeAllViews()
            findViewById<GridLayout>(R.id.itemContainer).columnCount = 1
            englishMeta?.englishExamList?.forEachIndexed { index, rel ->
                val textView = createItemView(index)
                textView.text = rel.name
                textView.setOnClickListener(TypeItemClickListener(rel, textView, this@AbilityTestGuideActivity))
            }
        }
    }

    /**
     * Inflates against the container only to resolve params, attaches the view itself and returns
     * it for the caller to fill and wire.
     */
    private fun createItemView(index: Int): TextView {
        val itemRoot = layoutInflater.inflate(
            R.layout.exam_layout_ability_test_guide_item,
            findViewById<GridLayout>(R.id.itemContainer),
            false
        ) as TextView

        // In two columns, the width is the container's current width minus a 15 gap, halved. For
        // example, indexes 0 and 1 form row 0 and get the 137 top margin, index 1 gets the 15 left
        // gap, and index 2 starts row 1 at the left edge with a 24 top margin.
        itemRoot.layoutParams = if (findViewById<GridLayout>(R.id.itemContainer).columnCount == 2) {
            GridLayout.LayoutParams().apply {
                width = (findViewById<GridLayout>(R.id.itemContainer).width - g.a(this@AbilityTestGuideActivity, 15)) / 2
                height = g.a(this@AbilityTestGuideActivity, 56)
                topMargin = if (index / 2 == 0) g.a(this@AbilityTestGuideActivity, 137) else g.a(this@AbilityTestGuideActivity, 24)
                leftMargin = if (index % 2 == 0) 0 else g.a(this@AbilityTestGuideActivity, 15)
            }
        } else {
            GridLayout.LayoutParams().apply {
                width = GridLayout.LayoutParams.MATCH_PARENT
                height = g.a(this@AbilityTestGuideActivity, 80)
                // In one column, only the first item gets the larger top margin.
                topMargin = if (index == 0) g.a(this@AbilityTestGuideActivity, 137) else g.a(this@AbilityTestGuideActivity, 24)
            }
        }

        findViewById<GridLayout>(R.id.itemContainer).addView(itemRoot)
        return itemRoot
    }

    private fun openExamPaper(examinationId: String) {
        loadingDialog.show()
        // The dialog is dismissed on success, before the activity finishes, and on error.
        loadDisposable = ExamRepository.enterExamination(examinationId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Router.build(this@AbilityTestGuideActivity, "//exam/exam_paper")
                    .withParam("examination_id", examinationId)
                    .withParam("exam_data_id", ExamDataCache.saveExamination(it))
                    .withParam("show_answer", false)
                    .withParam("enter_from", "")
                    .withParam("exam_type", 2)
                    .open()
                loadingDialog.dismiss()
                // Finishing after opening removes this picker from the back stack.
                finish()
            }, {
                loadingDialog.dismiss()
                // On error the screen stays as it is, so the entry can be tapped again.
                it.printStackTrace()
            })
    }

    /**
     * Back from the entries level returns to the type list instead of closing.
     */
    override fun onBackPressed() {
        if (selectedType != null) {
            selectedType = null
            refreshContent()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        loadDisposable?.dispose()
        super.onDestroy()
    }

    override fun onStop() {
        // super.onStop is not called here; it is reached through callSuperOnStop.
        AbilityTestGuideActivityHook.hookEnterTransition(this)
    }

    // Called back by the onStop hook to run the framework's onStop
    fun callSuperOnStop() {
        super.onStop()
    }

    class TypeItemClickListener(
        private val rel: EntranceExamTypeRel,
        private val textView: TextView,
        private val activity: AbilityTestGuideActivity
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Records the type so the delayed refreshContent draws its entries.
            activity.selectedType = rel
            activity.findViewById<GridLayout>(R.id.itemContainer).run {
                // Marks only the tapped view as selected and clears all the others.
                for (i in 0 until childCount) {
                    getChildAt(i).isSelected = getChildAt(i) == textView
                }
            }

            // The 300 ms delay keeps the selected state visible before the list is replaced.
            textView.postDelayed({
                activity.refreshContent()
            }, 300)
        }
    }

    class GuideItemClickListener(
        private val textView: TextView,
        private val rel: EntranceExamStateRel,
        private val activity: AbilityTestGuideActivity
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            activity.findViewById<GridLayout>(R.id.itemContainer).run {
                for (i in 0 until childCount) {
                    getChildAt(i).isSelected = getChildAt(i) == textView
                }
            }
            textView.isSelected = true

            // Each tap starts a new load; loadDisposable keeps only the latest one.
            activity.openExamPaper(rel.examinationId)
        }
    }
}
