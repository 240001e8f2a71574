/*
 * A list of barrages that wraps another mutable list and reports every barrage put in or taken out
 * through it: each one has its state set to VISIBLE or HIDDEN and is then passed to a
 * BarrageChangeListener. Reads such as get, contains and indexOf go straight to the wrapped list.
 * Iterators are wrapped too, so add, remove and set made through them notify as well. Operations
 * that could read or change the list outside these paths throw UnsupportedOperationException. The
 * add and remove methods check, through MainThreadHelper, that they run on the main thread before
 * touching the list.
 */
package com.edu.classroom.envelope.barrage.util

import com.edu.classroom.envelope.barrage.view.AbsBarrage
import java.util.Spliterator
import java.util.function.Predicate
import java.util.function.UnaryOperator
import java.util.stream.Stream

/**
 * 只应该在主线程访问
 */
internal class ObservableBarrageList(
    private val onChangeListener: BarrageChangeListener,
    private val delegate: MutableList<AbsBarrage>
) : MutableList<AbsBarrage> by delegate {

    /**
     * Receives a barrage just after its state field has been set: onBarrageVisible for one put
     * into the list, onBarrageHidden for one taken out or replaced.
     */
    interface BarrageChangeListener {
        fun onBarrageVisible(barrage: AbsBarrage)
        fun onBarrageHidden(barrage: AbsBarrage)
    }

    /**
     * Read from the wrapped list on each call, so it always matches the current contents.
     */
    override val size: Int get() = delegate.size

    override fun add(index: Int, element: AbsBarrage) {
        MainThreadHelper.assertMainThread()
        delegate.add(index, element)
        element.state = AbsBarrage.State.VISIBLE
        onChangeListener.onBarrageVisible(element)
    }

    override fun add(element: AbsBarrage): Boolean {
        MainThreadHelper.assertMainThread()
        val isSuccess = delegate.add(element)
        element.state = AbsBarrage.State.VISIBLE
        onChangeListener.onBarrageVisible(element)
        return isSuccess
    }

    override fun addAll(elements: Collection<AbsBarrage>): Boolean {
        MainThreadHelper.assertMainThread()
        val isSuccess = delegate.addAll(elements)
        // Each element passed in is marked and reported, one call per element in collection order,
        // after the whole batch is already in the list.
        elements.forEach {
            it.state = AbsBarrage.State.VISIBLE
            onChangeListener.onBarrageVisible(it)
        }
        return isSuccess
    }

    override fun addAll(index: Int, elements: Collection<AbsBarrage>): Boolean {
        MainThreadHelper.assertMainThread()
        val isSuccess = delegate.addAll(index, elements)
        elements.forEach {
            it.state = AbsBarrage.State.VISIBLE
            onChangeListener.onBarrageVisible(it)
        }
        return isSuccess
    }

    /**
     * The new element is marked VISIBLE and reported before the slot is written. Then the barrage
     * that set returns, the one it displaced, is marked HIDDEN and reported.
     */
    override fun set(index: Int, element: AbsBarrage): AbsBarrage {
        return delegate.apply {
            element.state = AbsBarrage.State.VISIBLE
            onChangeListener.onBarrageVisible(element)
        }.set(index, element).apply {
            state = AbsBarrage.State.HIDDEN
            onChangeListener.onBarrageHidden(this)
        }
    }

    override fun remove(element: AbsBarrage): Boolean {
        MainThreadHelper.assertMainThread()
        val isSuccess = delegate.remove(element)
        element.state = AbsBarrage.State.HIDDEN
        onChangeListener.onBarrageHidden(element)
        return isSuccess
    }

    override fun removeAll(elements: Collection<AbsBarrage>): Boolean {
        MainThreadHelper.assertMainThread()
        val isSuccess = delegate.removeAll(elements)
        // Each element of the argument is marked and reported in argument order, after the wrapped
        // list has removed them.
        elements.forEach {
            it.state = AbsBarrage.State.HIDDEN
            onChangeListener.onBarrageHidden(it)
        }
        return isSuccess
    }

    /**
     * The removed barrage is marked HIDDEN and reported before it is returned to the caller.
     */
    override fun removeAt(index: Int): AbsBarrage {
        MainThreadHelper.assertMainThread()
        return delegate.removeAt(index).apply {
            state = AbsBarrage.State.HIDDEN
            onChangeListener.onBarrageHidden(this)
        }
    }

    override fun clear() {
        // The hidden notices go out in list order while the barrages are still in the list; the
        // wrapped list is emptied only afterwards.
        delegate.forEach { barrage ->
            barrage.state = AbsBarrage.State.HIDDEN
            onChangeListener.onBarrageHidden(barrage)
        }
        delegate.clear()
    }

    /**
     * All three iterator methods return the same wrapper, so removing through an iterator during a
     * loop still notifies.
     */
    override fun iterator(): MutableIterator<AbsBarrage> =
        NotifyingListIterator(delegate.listIterator(), onChangeListener)

    override fun listIterator(): MutableListIterator<AbsBarrage> =
        NotifyingListIterator(delegate.listIterator(), onChangeListener)

    override fun listIterator(index: Int): MutableListIterator<AbsBarrage> =
        NotifyingListIterator(delegate.listIterator(index), onChangeListener)

    /**
     * Streams, sublists and the predicate-based or bulk edits below could read or change elements
     * without passing through the notifying methods, so each of them throws.
     */
    override fun stream(): Stream<AbsBarrage> =
        throw UnsupportedOperationException()

    override fun subList(fromIndex: Int, toIndex: Int): MutableList<AbsBarrage> =
        throw UnsupportedOperationException()

    override fun spliterator(): Spliterator<AbsBarrage> =
        throw UnsupportedOperationException()

    override fun parallelStream(): Stream<AbsBarrage> =
        throw UnsupportedOperationException()

    override fun removeIf(filter: Predicate<in AbsBarrage>): Boolean =
        throw UnsupportedOperationException()

    override fun replaceAll(operator: UnaryOperator<AbsBarrage>) {
        throw UnsupportedOperationException()
    }

    override fun retainAll(elements: Collection<AbsBarrage>): Boolean =
        throw UnsupportedOperationException()

    override fun get(index: Int): AbsBarrage = delegate.get(index)

    override fun contains(element: AbsBarrage): Boolean = delegate.contains(element)

    override fun containsAll(elements: Collection<AbsBarrage>): Boolean = delegate.containsAll(elements)

    override fun indexOf(element: AbsBarrage): Int = delegate.indexOf(element)

    override fun lastIndexOf(element: AbsBarrage): Int = delegate.lastIndexOf(element)

    override fun isEmpty(): Boolean = delegate.isEmpty()

    private class NotifyingListIterator(
        private val origin: MutableListIterator<AbsBarrage>,
        private val onChangeListener: BarrageChangeListener
    ) : MutableListIterator<AbsBarrage> by origin {
        // The element last returned by next or previous. remove and set report it as hidden. While
        // it is still null, those reports are skipped.
        private var current: AbsBarrage? = null

        override fun next(): AbsBarrage = origin.next().apply {
            current = this
        }

        override fun previous(): AbsBarrage = origin.previous().apply {
            current = this
        }

        // The new element is marked and reported before the wrapped iterator inserts it.
        override fun add(element: AbsBarrage) {
            element.state = AbsBarrage.State.VISIBLE
            onChangeListener.onBarrageVisible(element)
            origin.add(element)
        }

        override fun remove() {
            // The wrapped iterator removes first. If it throws, for example because next or
            // previous has not been called, no notice is sent.
            origin.remove()
            current?.apply {
                state = AbsBarrage.State.HIDDEN
                onChangeListener.onBarrageHidden(this)
            }
        }

        override fun set(element: AbsBarrage) {
            element.state = AbsBarrage.State.VISIBLE
            onChangeListener.onBarrageVisible(element)
            // The replacement has already been reported visible. After the slot is written, the
            // element it replaced, taken from current, is reported hidden.
            origin.set(element)
            current?.apply {
                state = AbsBarrage.State.HIDDEN
                onChangeListener.onBarrageHidden(this)
            }
        }
    }
}
