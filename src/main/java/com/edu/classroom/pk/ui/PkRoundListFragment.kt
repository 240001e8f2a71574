/*
 * Shows the PK round list for a class group and its rival, with the two groups' names and points,
 * the rounds, loading and error states, and a rotating line of bottom tips. onAttach must come
 * first: it builds the injector from the parent fragment's PkOwner, using the room and xiaoban
 * arguments, and that fills the adapter and the view model factory used later. onViewCreated wires
 * up the list, touch blocking, retry and tips. onActivityCreated gets the view model, starts a
 * load and observes four streams that drive the views. onDestroyView cancels the tip animation,
 * reports how long the view was shown and disposes the tip timer.
 */
package com.edu.classroom.pk.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.SystemClock
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.android.clivia.ViewItemAdapter
import com.edu.android.daliketang.R
import com.edu.classroom.base.rx.RxUtils
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.base.ui.widget.LoadingView
import com.edu.classroom.pk.di.PkOwner
import com.edu.classroom.pk.ui.viewmodel.PkRoundListViewModel
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import javax.inject.Inject

/**
 * Every lifecycle method and setShowCallback first asks PatchProxy.isSupport with its own number
 * and parameter types; when that is true, accessDispatch is called instead and the rest of the
 * body is skipped.
 */
class PkRoundListFragment : Fragment() {

    companion object {
        // Hot-fix hook checked by the PatchProxy calls below.
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Bundle keys read by the lazy properties below; a missing or non-String value makes the
         * first read throw.
         */
        private const val KEY_XIAOBAN_ID = "xiaoban_id"
        private const val KEY_ROOM_ID = "room_id"
        private const val KEY_TEA_PARAM = "tea_param"
    }

    /**
     * Filled by inject in onAttach, so it is ready before onViewCreated attaches it to the
     * RecyclerView.
     */
    @Inject
    internal lateinit var adapter: ViewItemAdapter

    @Inject
    lateinit var viewModeFactory: ViewModelFactory<PkRoundListViewModel>

    /**
     * Receives the time the view was on screen, in milliseconds as a decimal string, once per
     * onDestroyView.
     */
    interface RoundListShowCallback {
        fun onRoundListShowEnd(duration: String)
    }

    /**
     * Lazy, so the argument is first checked in onAttach, when the injector builder reads it.
     */
    private val xiaobanId by lazy {
        (arguments?.get(KEY_XIAOBAN_ID) as? String)
            ?: throw IllegalArgumentException("xiaoban_id is null")
    }

    private val roomId by lazy {
        (arguments?.get(KEY_ROOM_ID) as? String) ?: throw IllegalArgumentException("room_id is null")
    }

    private val teaParam by lazy {
        (arguments?.get(KEY_TEA_PARAM) as? String)
            ?: throw IllegalArgumentException("tea_param is null")
    }
    /**
     * Only the latest tip animator is kept; each new transAnim call overwrites it, and
     * onDestroyView cancels it.
     */
    private var lastExpandAnimator: ValueAnimator? = null
    private lateinit var viewModel: PkRoundListViewModel
    private var callback: RoundListShowCallback? = null
    /**
     * Set from elapsedRealtime in onViewCreated so that onDestroyView can compute the display
     * time, which deep sleep does not skew.
     */
    private var startTimeStamp: Long = 0
    /**
     * Holds the tip interval subscription so that onDestroyView can stop it.
     */
    private val disposable = CompositeDisposable()
    private var hintDis: Disposable? = null
    /**
     * Starts at 1 because onViewCreated already shows tip 0; with 3 tips the ticks show indices 1,
     * 2, 0, 1 and so on.
     */
    private var counter = 1

    private var tips: java.util.ArrayList<String>? = null

    override fun onAttach(context: Context) {
        if (PatchProxy.isSupport(
                arrayOf(context),
                this,
                changeQuickRedirect,
                false,
                14842,
                arrayOf(Context::class.java),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf(context),
                this,
                changeQuickRedirect,
                false,
                14842,
                arrayOf(Context::class.java),
                Void.TYPE
            )
            return
        }
        (requireParentFragment() as PkOwner).getPkRoundListBuilder()
            .roomId(roomId)
            .xiaobanId(xiaobanId)
            .build()
            .inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (PatchProxy.isSupport(
                arrayOf(inflater, container, savedInstanceState),
                this,
                changeQuickRedirect,
                false,
                14843,
                arrayOf(LayoutInflater::class.java, ViewGroup::class.java, Bundle::class.java),
                View::class.java
            )
        ) {
            return PatchProxy.accessDispatch(
                arrayOf(inflater, container, savedInstanceState),
                this,
                changeQuickRedirect,
                false,
                14843,
                arrayOf(LayoutInflater::class.java, ViewGroup::class.java, Bundle::class.java),
                View::class.java
            ) as View?
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_pk_round_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.isSupport(
                arrayOf(view, savedInstanceState),
                this,
                changeQuickRedirect,
                false,
                14844,
                arrayOf(View::class.java, Bundle::class.java),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf(view, savedInstanceState),
                this,
                changeQuickRedirect,
                false,
                14844,
                arrayOf(View::class.java, Bundle::class.java),
                Void.TYPE
            )
            return
        }
        super.onViewCreated(view, savedInstanceState)

        // onAttach has already required the arguments bundle, so this is not expected to be null
        // here.
        val args = arguments!!
        // Optional list; when it is null or empty the bottom hint keeps whatever text the layout
        // gives it.
        var tipsHint = args.getStringArrayList("scroll_tips")
        this.tips = tipsHint

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.listView)
        recyclerView.adapter = adapter

        val rootView =
            requireView().findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.rootView)
        // Consumes every touch on the root view.
        rootView.setOnTouchListener(TouchConsumer.instance)

        startTimeStamp = SystemClock.elapsedRealtime()

        // Tapping the error text retries the load; the loading observer hides the text again while
        // the request runs.
        requireView().findViewById<TextView>(R.id.errorTv).setOnClickListener {
            viewModel.loadRoundList()
        }

        // One tip is shown fixed; two or more also start the 3-second rotation.
        tipsHint?.let {

            if (it.isNotEmpty()) {
                val textView = requireView().findViewById<TextView>(R.id.bottomHints)
                textView.text = it[0]
                if (it.size > 1) {
                    startTipsHintScroll()
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        if (PatchProxy.isSupport(
                arrayOf(savedInstanceState),
                this,
                changeQuickRedirect,
                false,
                14845,
                arrayOf(Bundle::class.java),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf(savedInstanceState),
                this,
                changeQuickRedirect,
                false,
                14845,
                arrayOf(Bundle::class.java),
                Void.TYPE
            )
            return
        }
        super.onActivityCreated(savedInstanceState)

        // The view model is scoped to this fragment, and viewModeFactory must already be injected
        // by this point.
        viewModel = ViewModelProviders.of(this, viewModeFactory).get(
            PkRoundListViewModel::class.java
        )
        // The round list's view model loads on request, as pk.ui.view's round list asks it.
        viewModel.loadRoundList()

        // Header binding: group_list[0] is shown on the left in a red tint, and group_list[1], if
        // present, on the right in a blue tint; an empty or null list leaves the header unchanged.
        viewModel.getRoundListResponse().observe(this, Observer {
            val users = it.group_list
            if (!users.isNullOrEmpty()) {
                requireView().findViewById<ImageView>(R.id.pkVsIcon)
                    .setImageResource(R.drawable.pk_round_vs_icon)

                requireView().findViewById<TextView>(R.id.myXiaobanName).text = users[0].group_name
                requireView().findViewById<TextView>(R.id.myXiaobanGamePoint).text =
                    users[0].game_point.toString()
                requireView().findViewById<TextView>(R.id.myXiaobanGamePoint)
                    .setTextColor(Color.parseColor("#FFA2A2"))

                if (users.size > 1) {
                    requireView().findViewById<TextView>(R.id.matchXiaobanName).text =
                        users[1].group_name
                    requireView().findViewById<TextView>(R.id.matchXiaobanGamePoint).text =
                        users[1].game_point.toString()
                    requireView().findViewById<TextView>(R.id.matchXiaobanGamePoint)
                        .setTextColor(Color.parseColor("#7ECEFF"))
                }
                // When both groups have 0 points and no round is done yet, the rival's name set
                // just above is replaced with the pk_round_secrest_rival string.
                if (users[0].game_point == 0 && users.size > 1 && users[1].game_point == 0
                    && it.done_round_list.isNullOrEmpty()
                ) {
                    requireView().findViewById<TextView>(R.id.matchXiaobanName).text =
                        resources.getText(R.string.pk_round_secrest_rival)
                }
            }
        })

        // An empty list shows the empty group and hides the divider, and a non-empty one does the
        // reverse.
        viewModel.roundList.observe(this, Observer { viewItems ->
            if (viewItems.isEmpty()) {
                requireView().findViewById<Group>(R.id.emptyView).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.indexDivider).visibility = View.GONE
            } else {
                requireView().findViewById<Group>(R.id.emptyView).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.indexDivider).visibility =
                    View.VISIBLE
            }
            adapter.submitList(viewItems)
            if (viewItems.isNotEmpty()) {
                // post defers the scroll to a later main-thread message, after the submitted items
                // can be laid out; view? is used because the view may be gone when it runs. With 5
                // items it scrolls to position 4, the newest round.
                view?.findViewById<RecyclerView>(R.id.listView)?.post {
                    view?.findViewById<RecyclerView>(R.id.listView)
                        ?.smoothScrollToPosition(viewItems.size - 1)
                }
            }
        })

        // true hides the error text and shows the spinner; false only hides the spinner, so an
        // error shown by getError stays visible.
        viewModel.getLoadingState().observe(this, Observer<Boolean> {
            if (it) {
                requireView().findViewById<TextView>(R.id.errorTv).visibility = View.INVISIBLE
                requireView().findViewById<LoadingView>(R.id.progressBar).visibility =
                    View.VISIBLE
            } else {
                requireView().findViewById<LoadingView>(R.id.progressBar).visibility =
                    View.INVISIBLE
            }
        })

        // Any error event shows the retry text, whatever the payload.
        viewModel.getError().observe(this, Observer {
            requireView().findViewById<TextView>(R.id.errorTv).visibility = View.VISIBLE
        })
    }

    private fun startTipsHintScroll() {
        if (PatchProxy.isSupport(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                14846,
                arrayOf(),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                14846,
                arrayOf(),
                Void.TYPE
            )
            return
        }
        // The interval first fires 3000 ms after subscribing and then every 3000 ms; each tick
        // animates in the tip at counter modulo the list size.
        val d =
            RxUtils.applySchedulers(Observable.interval(3000, TimeUnit.MILLISECONDS)).subscribe {
                tips?.let {
                    if (it.isNotEmpty()) {
                        transAnim(it[counter % it.size])
                        counter ++
                    }
                }
            }
        hintDis = d
        // The composite owns the subscription, so disposing it in onDestroyView ends the rotation.
        disposable.add(hintDis!!)
    }

    /**
     * Slides the current bottom hint up and out while a temporary TextView with the new text
     * slides up from below into its place, then puts the new text into bottomHints and removes the
     * temporary view.
     */
    private fun transAnim(text: String) {

        if (PatchProxy.isSupport(
                arrayOf(text),
                this,
                changeQuickRedirect,
                false,
                14847,
                arrayOf(String::class.java),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf(text),
                this,
                changeQuickRedirect,
                false,
                14847,
                arrayOf(String::class.java),
                Void.TYPE
            )
            return
        }
        val bottomText = requireView().findViewById<TextView>(R.id.bottomHints)
        // Clears any offset left by an earlier animation before the new one starts from rest.
        bottomText.translationY = 0f
        val layoutParams =
            requireView().findViewById<TextView>(R.id.bottomHints).layoutParams as ConstraintLayout.LayoutParams
        val hintText = TextView(context).apply {
            // The temporary view shares the bottom hint's layout params, so it is constrained to
            // the same place in hintArea.
            this.layoutParams = layoutParams
            this.text = text
            setTextColor(resources.getColor(R.color.font_color_f4))
            textSize = 11f
            typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            setSingleLine()
            gravity = Gravity.CENTER
            // The new view is not measured yet, so its measuredHeight is 0 here, and it starts
            // exactly one hintArea height below its slot.
            translationY = (requireView().findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.hintArea)
                .measuredHeight + measuredHeight).toFloat()
        }
        requireView().findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.hintArea)
            .addView(hintText)

        val shrinkAnim = ValueAnimator.ofFloat(0f, 1f).apply {
            interpolator = AccelerateDecelerateInterpolator()
            // With a hintArea 40 px tall and a hint 30 px tall, value 0.5 puts the old hint at -15
            // and the new one at 25; at 1 they sit at -30 and 10.
            duration =
                400
            addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                // The check skips frames that run after the view is gone, where requireView would
                // throw.
                if (view?.findViewById<TextView>(R.id.bottomHints) != null) {
                    requireView().findViewById<TextView>(R.id.bottomHints).translationY =
                        -requireView().findViewById<TextView>(R.id.bottomHints).getMeasuredHeight() * value
                    hintText.translationY =
                        requireView().findViewById<androidx.constraintlayout.widget.ConstraintLayout>(
                            R.id.hintArea
                        ).measuredHeight.toFloat() - requireView().findViewById<TextView>(
                            R.id.bottomHints
                        ).getMeasuredHeight() * value
                }
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                // Both end and cancel run the same cleanup, so an interrupted slide still leaves
                // bottomHints showing the new text at rest, with no temporary view left behind.
                override fun onAnimationEnd(animation: Animator?) {
                    if (view?.findViewById<TextView>(R.id.bottomHints) != null) {
                        requireView().findViewById<TextView>(R.id.bottomHints).text = text
                        requireView().findViewById<TextView>(R.id.bottomHints).layoutParams =
                            layoutParams
                        hintText.visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.bottomHints).translationY = 0f
                        requireView().findViewById<androidx.constraintlayout.widget.ConstraintLayout>(
                            R.id.hintArea
                        )
                            .removeView(hintText)
                    }
                }

                // ValueAnimator.cancel also reports onAnimationEnd afterwards, so this cleanup can
                // run twice; by the second pass the temporary view is already removed, and
                // removing it again does nothing.
                override fun onAnimationCancel(animation: Animator?) {
                    if (view?.findViewById<TextView>(R.id.bottomHints) != null) {
                        requireView().findViewById<TextView>(R.id.bottomHints).text = text
                        requireView().findViewById<TextView>(R.id.bottomHints).layoutParams =
                            layoutParams
                        hintText.visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.bottomHints).translationY = 0f
                        requireView().findViewById<androidx.constraintlayout.widget.ConstraintLayout>(
                            R.id.hintArea
                        )
                            .removeView(hintText)
                    }
                }

                override fun onAnimationStart(animation: Animator?) {
                }
            })
        }
        // Starting a new animator does not cancel the previous one; a 400 ms slide normally ends
        // well within the 3-second tick.
        lastExpandAnimator = shrinkAnim
        shrinkAnim.start()
    }

    /**
     * Only one callback is held; a later call replaces it, and it is used only in onDestroyView.
     */
    fun setShowCallback(callback: RoundListShowCallback) {
        if (PatchProxy.isSupport(
                arrayOf(callback),
                this,
                changeQuickRedirect,
                false,
                14848,
                arrayOf(RoundListShowCallback::class.java),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf(callback),
                this,
                changeQuickRedirect,
                false,
                14848,
                arrayOf(RoundListShowCallback::class.java),
                Void.TYPE
            )
            return
        }
        this.callback = callback
    }

    override fun onDestroyView() {
        if (PatchProxy.isSupport(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                14849,
                arrayOf(),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                14849,
                arrayOf(),
                Void.TYPE
            )
            return
        }
        super.onDestroyView()
        // Cancelled while the view still exists, so the cancel cleanup can restore the hint view.
        lastExpandAnimator?.cancel()
        // For example, a view created at 10000 ms and destroyed at 25500 ms reports "15500".
        callback?.onRoundListShowEnd((SystemClock.elapsedRealtime() - startTimeStamp).toString())
        disposable.dispose()
    }

    /**
     * Stateless, so a single shared instance serves every view it is set on; onTouch always
     * returns true, which consumes every touch event.
     */
    class TouchConsumer : View.OnTouchListener {
        companion object {
            val instance = TouchConsumer()
        }

        override fun onTouch(v: View?, event: MotionEvent?) = true
    }
}
