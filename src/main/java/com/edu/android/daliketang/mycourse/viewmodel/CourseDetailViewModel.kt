/*
 * Loads one course detail for bankeId from MyCourseRepository through BaseViewModel.load. Each
 * time data changes, the detail is split into two flat row lists, one for unfinished and one for
 * finished, both built by buildItems. For lessons whose enter time is at most ten minutes away,
 * doLoad adds further repository fetches, one for each such delay. The constructor starts the
 * first load and adds this object to the MyCourseApi service's handles. The reload callback from
 * that listener runs a soft load, and onCleared removes the object again.
 */
package com.edu.android.daliketang.mycourse.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import com.edu.android.common.service.ServiceLocator
import com.edu.android.daliketang.mycourse.repository.MyCourseRepository
import com.edu.android.daliketang.mycourse.repository.model.Keci
import com.edu.android.daliketang.mycourse.repository.model.MyBankeDetail
import com.edu.android.mycourse.api.MyCourseApi
import com.edu.android.mycourse.api.model.Keshi
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.functions.Function
import io.reactivex.h_2
import java.util.concurrent.TimeUnit

class CourseDetailViewModel(private val bankeId: String, private val repo: MyCourseRepository) : BaseViewModel<MyBankeDetail>(), MyCourseApi.Listener {
    private val detailData = MutableLiveData<MyBankeDetail>()
    private val unfinishedData: LiveData<List<ListItem>>
    private val finishedData: LiveData<List<ListItem>>


    /**
     * BaseViewModel.load writes fetched details into detailData through this override, which
     * drives both mapped lists.
     */
    override val data: MutableLiveData<MyBankeDetail>
        get() = detailData

    fun getUnfinishedData(): LiveData<List<ListItem>> {
        return unfinishedData
    }

    fun getFinishedData(): LiveData<List<ListItem>> {
        return finishedData
    }

    /**
     * After the first fetch, getReminderDelays selects the lessons that start soon. Each delay is
     * turned by h_2.a(delay, TimeUnit.MILLISECONDS) into a new repo.getMyCourseDetail(bankeId)
     * call. These calls are gathered with h_2.a and joined to the first detail with .c(it). With
     * no delays, only the first detail is returned, wrapped by h_2.b.
     */
    override fun doLoad(): h_2<MyBankeDetail> {
        return if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 2338, arrayOf<Class<*>>(), h_2::class.java)) {
            PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 2338, arrayOf<Class<*>>(), h_2::class.java) as h_2<MyBankeDetail>
        } else repo.getMyCourseDetail(bankeId)
                .b(Function<MyBankeDetail, h_2<MyBankeDetail>> {
                    if (PatchProxy.isSupport(arrayOf<Any>(it), this, changeQuickRedirect, false, 2346, arrayOf<Class<*>>(MyBankeDetail::class.java), h_2::class.java)) {
                        return@Function PatchProxy.accessDispatch(arrayOf<Any>(it), this, changeQuickRedirect, false, 2346, arrayOf<Class<*>>(MyBankeDetail::class.java), h_2::class.java) as h_2<MyBankeDetail>
                    }
                    val delays = getReminderDelays(it)
                    if (!delays.isEmpty()) {
                        return@Function h_2.a(delays.map { delay ->
                            h_2.a(delay, TimeUnit.MILLISECONDS).a(Function<Long, h_2<MyBankeDetail>> {
                                if (PatchProxy.isSupport(arrayOf<Any>(it), this, changeQuickRedirect, false, 2347, arrayOf<Class<*>>(Long::class.javaObjectType), h_2::class.java)) {
                                    return@Function PatchProxy.accessDispatch(arrayOf<Any>(it), this, changeQuickRedirect, false, 2347, arrayOf<Class<*>>(Long::class.javaObjectType), h_2::class.java) as h_2<MyBankeDetail>
                                }
                                repo.getMyCourseDetail(bankeId)
                                        .d()
                            })
                        }).c(it)
                    } else {
                        return@Function h_2.b(it)
                    }
                })
    }

    /**
     * Only the first keshi of each unfinished keci is checked, and its enterTime is treated as
     * seconds by the multiplication by 1000. For example, an enter time 300000 ms from now yields
     * 300000, which is kept. One 900000 ms ahead is dropped, and so is one already past, whose
     * delay is 0 or below.
     */
    private fun getReminderDelays(detail: MyBankeDetail): List<Long> {
        if (PatchProxy.isSupport(arrayOf<Any>(detail), this, changeQuickRedirect, false, 2339, arrayOf<Class<*>>(MyBankeDetail::class.java), List::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(detail), this, changeQuickRedirect, false, 2339, arrayOf<Class<*>>(MyBankeDetail::class.java), List::class.java) as List<Long>
        }
        val ret = ArrayList<Long>()
        if (detail.unfinishedKecis.isEmpty()) {
            return ret
        }
        for (ci in detail.unfinishedKecis) {
            if (!ci.keshiList.isEmpty()) {
                val delay = ci.keshiList[0].enterTime * 1000 - System.currentTimeMillis()
                // only lessons entering within the next ten minutes
                if (1L <= delay && delay <= 600000L) {
                    ret.add(delay)
                }
            }
        }
        return ret
    }

    /**
     * A null list gives no rows. Each keci becomes KeciHeaderItem, KeciItem, then its keshi rows,
     * then KeciFooterItem. For example, a keci with two unfinished keshis yields nine rows:
     * header, keci, then for each keshi a header, the keshi and a spacer of 20 for the first or 8
     * for the last, and finally the footer.
     */
    private fun buildItems(list: List<Keci>?): List<ListItem> {
        if (PatchProxy.isSupport(arrayOf<Any?>(list), this, changeQuickRedirect, false, 2340, arrayOf<Class<*>>(List::class.java), List::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(list), this, changeQuickRedirect, false, 2340, arrayOf<Class<*>>(List::class.java), List::class.java) as List<ListItem>
        }
        val ret = ArrayList<ListItem>()
        if (list == null) {
            return ret
        }
        for (ci in list) {
            ret.add(KeciHeaderItem)
            ret.add(KeciItem(ci))
            var i = 0
            for (it in ci.keshiList) {
                ret.add(KeshiHeaderItem)
                // Each KeshiItem is told whether its keci is withdrawn, together with the keci id
                // and bankeId.
                ret.add(KeshiItem(it, bankeId, ci.keciStatus == Keci.Status.WITHDRAW, ci.keciId))
                // The check depends on the order of the Keshi.State values, since every state at
                // or above FINISHED counts. A withdrawn keci never gets the finished row.
                if (it.keshiState >= Keshi.State.FINISHED && ci.keciStatus != Keci.Status.WITHDRAW) {
                    ret.add(KeshiFinishedItem(it, bankeId, ci.keciStatus == Keci.Status.WITHDRAW, ci.keciId))
                }
                // The comparison with size - 1 gives the last keshi of a keci the smaller spacer
                // of 8, while every earlier keshi gets 20.
                if (i != ci.keshiList.size - 1) {
                    ret.add(SpacerItem(20))
                } else {
                    ret.add(SpacerItem(8))
                }
                i++
            }
            ret.add(KeciFooterItem)
        }
        return ret
    }

    /**
     * A listener-triggered refresh runs as a soft load, so a failed refresh does not replace a
     * detail that is already shown with an error.
     */
    override fun reload() {
        if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 2341, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 2341, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        load(true)
    }

    override fun onCleared() {
        if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 2342, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 2342, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        super.onCleared()
        // This undoes the registration made in init, so the service's handles no longer hold or
        // call this view model.
        ServiceLocator.getService(MyCourseApi::class.java).handles.remove(this)
    }

    enum class CompletionState {
        UNCOMPLETED,
        COMPLETED;

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * This block runs after detailData is initialised, so data already returns a live object when
     * it is mapped and loaded.
     */
    init {

        // Each mapped list is recomputed from the latest detail whenever data changes while it is
        // observed.
        unfinishedData = Transformations.map(data) {
            if (PatchProxy.isSupport(arrayOf<Any?>(it), this, changeQuickRedirect, false, 2348, arrayOf<Class<*>>(MyBankeDetail::class.java), List::class.java)) {
                PatchProxy.accessDispatch(arrayOf<Any?>(it), this, changeQuickRedirect, false, 2348, arrayOf<Class<*>>(MyBankeDetail::class.java), List::class.java) as List<ListItem>
            } else buildItems(it.unfinishedKecis)
        }
        finishedData = Transformations.map(data) {
            if (PatchProxy.isSupport(arrayOf<Any?>(it), this, changeQuickRedirect, false, 2345, arrayOf<Class<*>>(MyBankeDetail::class.java), List::class.java)) {
                PatchProxy.accessDispatch(arrayOf<Any?>(it), this, changeQuickRedirect, false, 2345, arrayOf<Class<*>>(MyBankeDetail::class.java), List::class.java) as List<ListItem>
            } else buildItems(it.finishedKecis)
        }

        // The first load starts here, rather than in BaseViewModel's constructor, because data
        // depends on detailData, which exists only once this class's initialisers have run.
        load()
        ServiceLocator.getService(MyCourseApi::class.java).handles.add(this)

    }

}
