/*
 * Registers, through Dagger, the remote fetcher for the course screens and the row types that
 * lists on those screens are built from. Each @IntoSet provider adds one pair of a layout resource
 * id and a ViewHolderFactory to a multibound Set<Pair<Int, ViewHolderFactory>>, so code that
 * injects that set receives every pairing at once. The static providers in the outer companion
 * object forward to one shared ItemProviders instance, which holds the code that builds each
 * value. Every provider first asks PatchProxy.proxy with its class's patchRedirect whether a
 * loaded patch supplies the result, and runs its own code only when isSupported is false. A call
 * can therefore pass two hooks before the default pair is built.
 */
package com.edu.android.daliketang.mycourse.di

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.android.clivia.ViewHolderFactory
import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.daliketang.mycourse.R
import com.edu.android.daliketang.mycourse.repository.fetcher.MyCoursesFetcher
import com.edu.android.daliketang.mycourse.viewholder.BankeReportTimelineViewHolderFactory
import com.edu.android.daliketang.mycourse.viewholder.BankeReportViewHolderFactory
import com.edu.android.daliketang.mycourse.viewholder.BeforeClassWorkTimelineViewHolderFactory
import com.edu.android.daliketang.mycourse.viewholder.BeforeClassWorkViewHolderFactory
import com.edu.android.daliketang.mycourse.viewholder.BlankViewHolderFactory
import com.edu.android.daliketang.mycourse.viewholder.CardBlank20ViewHolderFactory
import com.edu.android.daliketang.mycourse.viewholder.CardFooterViewHolderFactory
import com.edu.android.daliketang.mycourse.viewholder.CardHeaderViewHolderFactory
import com.edu.android.daliketang.mycourse.viewholder.CourseBaseViewHolderFactory
import com.edu.android.daliketang.mycourse.viewholder.CourseInfo2ViewHolderFactory
import com.edu.android.daliketang.mycourse.viewholder.CourseInfoViewHolderFactory
import com.edu.android.daliketang.mycourse.viewholder.CourseLabelViewHolderFactory
import com.edu.android.daliketang.mycourse.viewholder.CourseLiveViewHolderFactory
import com.edu.android.daliketang.mycourse.viewholder.CourseNextViewHolderFactory
import com.edu.android.daliketang.mycourse.viewholder.DirMaterialViewHolderFactory
import com.edu.android.daliketang.mycourse.viewholder.DividerViewHolderFactory
import com.edu.android.daliketang.mycourse.viewholder.EmptyViewHolderFactory
import com.edu.android.daliketang.mycourse.viewholder.KeciKeshiOperatorViewHolderFactory
import com.edu.android.daliketang.mycourse.viewholder.KeciKeshiViewHolderFactory
import com.edu.android.daliketang.mycourse.viewholder.KeciRecordViewHolderFactory
import com.edu.android.daliketang.mycourse.viewholder.KeciTaskFooterViewHolderFactory
import com.edu.android.daliketang.mycourse.viewholder.KeciTaskLabelViewHolderFactory
import com.edu.android.daliketang.mycourse.viewholder.KeciTaskViewHolderFactory
import com.edu.android.daliketang.mycourse.viewholder.KeciTitleViewHolderFactory
import com.edu.android.daliketang.mycourse.viewholder.KeshiMaterialViewHolderFactory
import com.edu.android.daliketang.mycourse.viewholder.NewKeciKeshi2ViewHolderFactory
import com.edu.android.daliketang.mycourse.viewholder.NewKeciKeshiViewHolderFactory
import com.edu.android.daliketang.mycourse.viewholder.NoMoreViewHolderFactory
import com.edu.android.daliketang.mycourse.viewholder.PdfViewHolderFactory
import com.edu.android.daliketang.mycourse.viewholder.PeriodExamTimelineViewHolderFactory
import com.edu.android.daliketang.mycourse.viewholder.PeriodExamViewHolderFactory
import com.edu.android.daliketang.mycourse.viewholder.PeriodReportTimelineViewHolderFactory
import com.edu.android.daliketang.mycourse.viewholder.RepurchaseHeaderViewHolderFactory
import com.edu.android.daliketang.mycourse.viewholder.TimelineLabelViewHolderFactory
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoSet

@Module
@Suppress("DaggerFunctionMayBeStatic")
abstract class MyCourseViewModule {

    /**
     * Holds the code that builds each binding, as instance methods. The outer companion reaches
     * them through its single companion instance. The suppression on the outer class silences the
     * lint hint that such methods could be static.
     */
    @Module
    class ItemProviders {

        /**
         * This field is separate from the outer companion's patchRedirect, so a patch can answer
         * at the forwarding layer, at this layer, or at both.
         */
        companion object {
            // Robust hotfix hook: a loaded patch may replace the result of these methods.
            @JvmField
            var patchRedirect: ChangeQuickRedirect? = null
        }

        /**
         * Unscoped binding: Dagger runs this again for each injection that asks for a
         * MyCoursesFetcher, so two consumers share one instance only if getService itself hands
         * back the same object.
         */
        @Provides
        fun provideMyCoursesFetcher(remoteRepository: ApiServiceHolder): MyCoursesFetcher {
            // The receiver is this and the static flag is false, matching an instance method. The
            // argument array carries remoteRepository, so a patch can build its fetcher from the
            // same holder.
            val result = PatchProxy.proxy(arrayOf(remoteRepository), this, patchRedirect, false, 11303)
            if (result.isSupported) {
                // The cast checks the concrete class, so a patch result that is not a
                // MyCoursesFetcher throws ClassCastException here rather than at the injection
                // site.
                return result.result as MyCoursesFetcher
            }
            // Reached only when the hook did not claim the call. The holder is asked, by Class
            // object, for an implementation of the MyCoursesFetcher interface.
            return remoteRepository.getService(MyCoursesFetcher::class.java)
        }

        @Provides
        @IntoSet
        fun blankItem(): Pair<Int, ViewHolderFactory> {
            // The method takes no parameters, so the argument array is empty; the hook is still
            // asked before any factory object is created.
            val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 11304)
            if (result.isSupported) {
                // Pair's type arguments are erased at runtime, so only the Pair class is checked
                // here. A patch returning a pair with other element types passes this cast and
                // fails later, where the elements are read.
                return result.result as Pair<Int, ViewHolderFactory>
            }
            // The layout id is the key half of the pair. A fresh BlankViewHolderFactory is created
            // on every call because nothing scopes this provider.
            return R.layout.item_blank to BlankViewHolderFactory()
        }

        @Provides
        @IntoSet
        fun dividerItem(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 11305)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            return R.layout.item_divider to DividerViewHolderFactory()
        }

        @Provides
        @IntoSet
        fun cardFooterItem(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 11306)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            return R.layout.item_card_footer to CardFooterViewHolderFactory()
        }

        @Provides
        @IntoSet
        fun cardHeaderItem(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 11307)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            return R.layout.item_card_header to CardHeaderViewHolderFactory()
        }

        @Provides
        @IntoSet
        fun courseInfoItem(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 11308)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            return R.layout.item_course_info to CourseInfoViewHolderFactory()
        }

        @Provides
        @IntoSet
        fun courseInfo2Item(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 11309)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            return R.layout.item_course_info2 to CourseInfo2ViewHolderFactory()
        }

        @Provides
        @IntoSet
        fun labelItem(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 11310)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            return R.layout.item_label to CourseLabelViewHolderFactory()
        }

        @Provides
        @IntoSet
        fun courseLivingItem(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 11311)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            return R.layout.item_course_living to CourseLiveViewHolderFactory()
        }

        @Provides
        @IntoSet
        fun courseNextItem(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 11312)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            return R.layout.item_course_next to CourseNextViewHolderFactory()
        }

        @Provides
        @IntoSet
        fun keciKeshiOperatorItem(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 11313)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            return R.layout.item_keci_keshi_operator to KeciKeshiOperatorViewHolderFactory()
        }

        @Provides
        @IntoSet
        fun keciKeshiItem(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 11314)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            return R.layout.item_keci_keshi to KeciKeshiViewHolderFactory()
        }

        @Provides
        @IntoSet
        fun keciKeshiNewItem(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 11315)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            return R.layout.item_keci_keshi_new to NewKeciKeshiViewHolderFactory()
        }

        @Provides
        @IntoSet
        fun keciKeshiNewTimelineItem(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 11316)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            return R.layout.item_keci_keshi_new_timeline to NewKeciKeshi2ViewHolderFactory()
        }

        @Provides
        @IntoSet
        fun periodExamItem(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 11317)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            return R.layout.item_period_exam to PeriodExamViewHolderFactory()
        }

        @Provides
        @IntoSet
        fun periodExamTimelineItem(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 11318)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            return R.layout.item_period_exam_timeline to PeriodExamTimelineViewHolderFactory()
        }

        @Provides
        @IntoSet
        fun periodReportTimelineItem(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 11319)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            return R.layout.item_period_report_timeline to PeriodReportTimelineViewHolderFactory()
        }

        @Provides
        @IntoSet
        fun bankeReportCardView(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 11320)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            return R.layout.mycourse_view_banke_report_card to BankeReportViewHolderFactory()
        }

        @Provides
        @IntoSet
        fun beforeClassWorkView(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 11321)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            return R.layout.mycourse_view_before_class_work to BeforeClassWorkViewHolderFactory()
        }

        @Provides
        @IntoSet
        fun bankeReportTimelineCardView(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 11322)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            return R.layout.mycourse_view_banke_report_timeline_card to BankeReportTimelineViewHolderFactory()
        }

        @Provides
        @IntoSet
        fun beforeClassWorkTimelineView(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 11323)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            return R.layout.mycourse_view_before_class_work_timeline to BeforeClassWorkTimelineViewHolderFactory()
        }

        @Provides
        @IntoSet
        fun timelineLabelView(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 11324)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            return R.layout.mycourse_view_timeline_label to TimelineLabelViewHolderFactory()
        }

        @Provides
        @IntoSet
        fun keciTitleItem(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 11325)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            return R.layout.item_keci_title to KeciTitleViewHolderFactory()
        }

        @Provides
        @IntoSet
        fun keshiMaterialItem(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 11326)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            return R.layout.item_keshi_material to KeshiMaterialViewHolderFactory()
        }

        @Provides
        @IntoSet
        fun dirMaterialItem(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 11327)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            return R.layout.item_dir_material to DirMaterialViewHolderFactory()
        }

        @Provides
        @IntoSet
        fun keshiMaterialEmptyItem(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 11328)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            // The factory is an anonymous ViewHolderFactory declared inline, so each run of this
            // provider creates a new factory object.
            return R.layout.item_keshi_material_empty to object : ViewHolderFactory {

                // Inside the anonymous object, patchRedirect resolves to the ItemProviders
                // companion field and this refers to the factory. So this hook is asked each time
                // a holder is created, not only when the pair is provided.
                override fun createViewHolder(view: View): RecyclerView.ViewHolder {
                    val result = PatchProxy.proxy(arrayOf(view), this, patchRedirect, false, 11339)
                    if (result.isSupported) {
                        return result.result as RecyclerView.ViewHolder
                    }
                    // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is
                    // needed to wrap the view as it stands.
                    return object : RecyclerView.ViewHolder(view) {}
                }
            }
        }

        @Provides
        @IntoSet
        fun pdfPreviewItem(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 11329)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            return R.layout.item_pdf_preview to PdfViewHolderFactory()
        }

        @Provides
        @IntoSet
        fun repurchaseHeaderItem(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 11330)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            return R.layout.item_repurchase_header to RepurchaseHeaderViewHolderFactory()
        }

        @Provides
        @IntoSet
        fun courseWithdrawItem(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 11331)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            return R.layout.item_course_withdraw to CourseBaseViewHolderFactory()
        }

        @Provides
        @IntoSet
        fun blankTransparent20Item(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 11332)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            return R.layout.item_blank_transparent_20 to CardBlank20ViewHolderFactory()
        }

        @Provides
        @IntoSet
        fun emptyItem(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 11333)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            return R.layout.item_empty to EmptyViewHolderFactory()
        }

        @Provides
        @IntoSet
        fun keciTaskLabelItem(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 11334)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            return R.layout.item_keci_task_label to KeciTaskLabelViewHolderFactory()
        }

        @Provides
        @IntoSet
        fun keciTaskFooterItem(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 11335)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            return R.layout.item_keci_task_footer to KeciTaskFooterViewHolderFactory()
        }

        @Provides
        @IntoSet
        fun keciTaskItem(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 11336)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            return R.layout.item_keci_task to KeciTaskViewHolderFactory()
        }

        @Provides
        @IntoSet
        fun studyRecordItem(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 11337)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            return R.layout.item_study_record to KeciRecordViewHolderFactory()
        }

        @Provides
        @IntoSet
        fun noMoreViewItem(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 11338)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            return R.layout.item_no_more_view to NoMoreViewHolderFactory()
        }
    }

    companion object {
        // Robust hotfix hook: a loaded patch may replace the result of these methods.
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null

        /**
         * Created once, when the companion object is initialized, and reused by every forwarding
         * call. ItemProviders holds no instance state, so one instance serves all of them.
         */
        val companion = ItemProviders()

        @Provides
        @JvmStatic
        fun provideMyCoursesFetcher(remoteRepository: ApiServiceHolder): MyCoursesFetcher {
            // A null receiver and a true static flag describe this static call to the hook. If a
            // patch answers here, neither the ItemProviders method nor its hook runs.
            val result = PatchProxy.proxy(arrayOf(remoteRepository), null, patchRedirect, true, 11267)
            if (result.isSupported) {
                return result.result as MyCoursesFetcher
            }
            // Falling through reaches ItemProviders.provideMyCoursesFetcher, which asks the inner
            // hook before it goes to the ApiServiceHolder.
            return companion.provideMyCoursesFetcher(remoteRepository)
        }

        @Provides
        @IntoSet
        @JvmStatic
        fun blankItem(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), null, patchRedirect, true, 11268)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            // The result is passed on unchanged, so the pair is the same whether it came from a
            // patch at the inner layer or from the default code.
            return companion.blankItem()
        }

        @Provides
        @IntoSet
        @JvmStatic
        fun dividerItem(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), null, patchRedirect, true, 11269)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            return companion.dividerItem()
        }

        @Provides
        @IntoSet
        @JvmStatic
        fun cardFooterItem(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), null, patchRedirect, true, 11270)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            return companion.cardFooterItem()
        }

        @Provides
        @IntoSet
        @JvmStatic
        fun cardHeaderItem(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), null, patchRedirect, true, 11271)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            return companion.cardHeaderItem()
        }

        @Provides
        @IntoSet
        @JvmStatic
        fun courseInfoItem(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), null, patchRedirect, true, 11272)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            return companion.courseInfoItem()
        }

        @Provides
        @IntoSet
        @JvmStatic
        fun courseInfo2Item(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), null, patchRedirect, true, 11273)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            return companion.courseInfo2Item()
        }

        @Provides
        @IntoSet
        @JvmStatic
        fun labelItem(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), null, patchRedirect, true, 11274)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            return companion.labelItem()
        }

        @Provides
        @IntoSet
        @JvmStatic
        fun courseLivingItem(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), null, patchRedirect, true, 11275)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            return companion.courseLivingItem()
        }

        @Provides
        @IntoSet
        @JvmStatic
        fun courseNextItem(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), null, patchRedirect, true, 11276)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            return companion.courseNextItem()
        }

        @Provides
        @IntoSet
        @JvmStatic
        fun keciKeshiOperatorItem(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), null, patchRedirect, true, 11277)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            return companion.keciKeshiOperatorItem()
        }

        @Provides
        @IntoSet
        @JvmStatic
        fun keciKeshiItem(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), null, patchRedirect, true, 11278)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            return companion.keciKeshiItem()
        }

        @Provides
        @IntoSet
        @JvmStatic
        fun keciKeshiNewItem(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), null, patchRedirect, true, 11279)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            return companion.keciKeshiNewItem()
        }

        @Provides
        @IntoSet
        @JvmStatic
        fun keciKeshiNewTimelineItem(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), null, patchRedirect, true, 11280)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            return companion.keciKeshiNewTimelineItem()
        }

        @Provides
        @IntoSet
        @JvmStatic
        fun periodExamItem(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), null, patchRedirect, true, 11281)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            return companion.periodExamItem()
        }

        @Provides
        @IntoSet
        @JvmStatic
        fun periodExamTimelineItem(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), null, patchRedirect, true, 11282)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            return companion.periodExamTimelineItem()
        }

        @Provides
        @IntoSet
        @JvmStatic
        fun periodReportTimelineItem(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), null, patchRedirect, true, 11283)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            return companion.periodReportTimelineItem()
        }

        @Provides
        @IntoSet
        @JvmStatic
        fun bankeReportCardView(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), null, patchRedirect, true, 11284)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            return companion.bankeReportCardView()
        }

        @Provides
        @IntoSet
        @JvmStatic
        fun beforeClassWorkView(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), null, patchRedirect, true, 11285)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            return companion.beforeClassWorkView()
        }

        @Provides
        @IntoSet
        @JvmStatic
        fun bankeReportTimelineCardView(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), null, patchRedirect, true, 11286)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            return companion.bankeReportTimelineCardView()
        }

        @Provides
        @IntoSet
        @JvmStatic
        fun beforeClassWorkTimelineView(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), null, patchRedirect, true, 11287)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            return companion.beforeClassWorkTimelineView()
        }

        @Provides
        @IntoSet
        @JvmStatic
        fun timelineLabelView(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), null, patchRedirect, true, 11288)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            return companion.timelineLabelView()
        }

        @Provides
        @IntoSet
        @JvmStatic
        fun keciTitleItem(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), null, patchRedirect, true, 11289)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            return companion.keciTitleItem()
        }

        @Provides
        @IntoSet
        @JvmStatic
        fun keshiMaterialItem(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), null, patchRedirect, true, 11290)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            return companion.keshiMaterialItem()
        }

        @Provides
        @IntoSet
        @JvmStatic
        fun dirMaterialItem(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), null, patchRedirect, true, 11291)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            return companion.dirMaterialItem()
        }

        @Provides
        @IntoSet
        @JvmStatic
        fun keshiMaterialEmptyItem(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), null, patchRedirect, true, 11292)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            return companion.keshiMaterialEmptyItem()
        }

        @Provides
        @IntoSet
        @JvmStatic
        fun pdfPreviewItem(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), null, patchRedirect, true, 11293)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            return companion.pdfPreviewItem()
        }

        @Provides
        @IntoSet
        @JvmStatic
        fun repurchaseHeaderItem(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), null, patchRedirect, true, 11294)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            return companion.repurchaseHeaderItem()
        }

        @Provides
        @IntoSet
        @JvmStatic
        fun courseWithdrawItem(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), null, patchRedirect, true, 11295)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            return companion.courseWithdrawItem()
        }

        @Provides
        @IntoSet
        @JvmStatic
        fun blankTransparent20Item(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), null, patchRedirect, true, 11296)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            return companion.blankTransparent20Item()
        }

        @Provides
        @IntoSet
        @JvmStatic
        fun emptyItem(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), null, patchRedirect, true, 11297)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            return companion.emptyItem()
        }

        @Provides
        @IntoSet
        @JvmStatic
        fun keciTaskLabelItem(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), null, patchRedirect, true, 11298)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            return companion.keciTaskLabelItem()
        }

        @Provides
        @IntoSet
        @JvmStatic
        fun keciTaskFooterItem(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), null, patchRedirect, true, 11299)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            return companion.keciTaskFooterItem()
        }

        @Provides
        @IntoSet
        @JvmStatic
        fun keciTaskItem(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), null, patchRedirect, true, 11300)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            return companion.keciTaskItem()
        }

        @Provides
        @IntoSet
        @JvmStatic
        fun studyRecordItem(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), null, patchRedirect, true, 11301)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            return companion.studyRecordItem()
        }

        @Provides
        @IntoSet
        @JvmStatic
        fun noMoreViewItem(): Pair<Int, ViewHolderFactory> {
            val result = PatchProxy.proxy(arrayOf(), null, patchRedirect, true, 11302)
            if (result.isSupported) {
                return result.result as Pair<Int, ViewHolderFactory>
            }
            return companion.noMoreViewItem()
        }
    }
}
