/*
 * Base for view models that fetch one value of type T through the subclass's doLoad and publish it
 * to data, alongside read-only loading and error LiveData. load() wires the source returned by
 * doLoad. Its Consumer sets loading to true, and its Action and the success callback set it back
 * to false. A failure is published to error unless the load is soft and data already holds a
 * value. The subscription is handed to RxSubscribeHelper with disposables from RxViewModel. The
 * chain is given AndroidSchedulers.mainThread(), which matters because every flag is written with
 * LiveData's value setter, and that setter must run on the main thread.
 */
package com.edu.android.daliketang.mycourse.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import com.edu.android.common.rx.RxSubscribeHelper
import com.edu.android.common.viewmodel.RxViewModel
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.h_2
import org.a.d

abstract class BaseViewModel<T> : RxViewModel() {
    private val loading = MutableLiveData<Boolean>()
    private val error = MutableLiveData<Throwable>()

    fun getLoading(): LiveData<Boolean> {
        return loading
    }

    fun getError(): LiveData<Throwable> {
        return error
    }

    /**
     * Subclasses must return a non-null object here before load runs, because load writes straight
     * into it.
     */
    abstract val data: MutableLiveData<T>

    /**
     * Callers get the result through this read-only view, so only load and the subclass can change
     * it.
     */
    fun getLiveData(): LiveData<T> {
        return if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 2323, arrayOf<Class<*>>(), LiveData::class.java)) {
            PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 2323, arrayOf<Class<*>>(), LiveData::class.java) as LiveData<T>
        } else data

    }

    abstract fun doLoad(): h_2<T>

    @JvmOverloads
    open fun load(soft: Boolean = false) {
        // When PatchProxy.isSupport accepts the call, accessDispatch runs in place of the body and
        // the method returns at once. The other guards in this file follow the same pattern.
        if (PatchProxy.isSupport(arrayOf<Any>((if (soft) 1 else 0).toByte()), this, changeQuickRedirect, false, 2324, arrayOf(Boolean::class.javaPrimitiveType!!), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>((if (soft) 1 else 0).toByte()), this, changeQuickRedirect, false, 2324, arrayOf(Boolean::class.javaPrimitiveType!!), Void.TYPE)
            return
        }
        val source = doLoad()
                .a(AndroidSchedulers.mainThread())
                .a(object : Consumer<d> {
                    override fun accept(subscription: d) {
                        if (PatchProxy.isSupport(arrayOf<Any>(subscription), this, changeQuickRedirect, false, 2326, arrayOf<Class<*>>(d::class.java), Void.TYPE)) {
                            PatchProxy.accessDispatch(arrayOf<Any>(subscription), this, changeQuickRedirect, false, 2326, arrayOf<Class<*>>(d::class.java), Void.TYPE)
                            return
                        }
                        loading.value = true
                    }
                })
                .a(object : Action {
                    override fun run() {
                        if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 2327, arrayOf<Class<*>>(), Void.TYPE)) {
                            PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 2327, arrayOf<Class<*>>(), Void.TYPE)
                            return
                        }
                        loading.value = false
                    }
                })
        val onSuccess: (T) -> Unit = {
            if (PatchProxy.isSupport(arrayOf<Any?>(it), this, changeQuickRedirect, false, 2328, arrayOf<Class<*>>(Any::class.java), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf<Any?>(it), this, changeQuickRedirect, false, 2328, arrayOf<Class<*>>(Any::class.java), Void.TYPE)
            } else {
                data.value=it
                loading.value=false
            }
        }
        val onError: (Throwable) -> Unit = {
            if (PatchProxy.isSupport(arrayOf<Any>(it), this, changeQuickRedirect, false, 2329, arrayOf<Class<*>>(Throwable::class.java), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf<Any>(it), this, changeQuickRedirect, false, 2329, arrayOf<Class<*>>(Throwable::class.java), Void.TYPE)
            } else {
                // With soft set to false, every error is posted. A soft load posts one only when
                // nothing has loaded yet. For example, a soft reload that fails while an earlier
                // result is on screen leaves that result shown and error unchanged.
                if (!soft || data.value == null) {
                    error.value=it
                }
            }
        }
        // Passing disposables ties this subscription to the view model's lifetime as managed by
        // RxViewModel.
        RxSubscribeHelper.subscribe(source,disposables,onSuccess,onError)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
