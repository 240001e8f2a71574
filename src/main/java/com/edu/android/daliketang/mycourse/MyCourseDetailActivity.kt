/*
 * Shows the detail page of one enrolled course, identified by the banke_id intent extra, and
 * reloads it from MyCourseDetailViewModel every time the activity starts. initViews wires the
 * collapsing app bar, the title fade, the divider and the buttons, and shouldLoadData registers
 * one observer per view-model stream, so each stream sets its own part of the screen.
 * shouldLoadData must run before onStart and before the retry button is tapped, because both use
 * viewModel. EventLogger.tabName and tabStartTime are shared with the retry button: the button
 * starts a timer, and whichever of the data or error observers fires next logs the outcome and
 * clears it. scrollToItem and the app-bar offset listener share scrolledToTarget_, which keeps the
 * list's bottom padding in step with the header after a jump.
 */
package com.edu.android.daliketang.mycourse

import android.os.Bundle
import android.os.Parcelable
import android.os.SystemClock
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.clivia.ViewItemAdapter
import com.bytedance.router.annotation.RouteUri
import com.edu.android.common.depends.DiActivity
import com.edu.android.common.depends.ViewModelFactory
import com.edu.android.common.module.ModuleLocator
import com.edu.android.common.module.depend.AccountDepend
import com.edu.android.common.utils.EventLogger
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.common.utils.dispatchWindowInsets
import com.edu.android.course.api.model.Teacher
import com.edu.android.daliketang.mycourse.repository.model.MyBankeDetail
import com.edu.android.daliketang.mycourse.viewmodel.MyCourseDetailViewModel
import com.edu.android.network.exception.ApiServerException
import com.edu.android.utils.ActivityUtils
import com.edu.android.utils.ClickIntervalChecker
import com.edu.android.widget.LoadingView
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.AppBarLayoutSpringBehavior
import com.google.android.material.appbar.CollapsingToolbarLayout
import org.jetbrains.anko.AnkoLogger
import org.json.JSONObject
import javax.inject.Inject

/**
 * The activity is reached through the route path in this annotation, and the intent must carry a
 * String banke_id extra, or the first read of bankeId throws.
 */
@RouteUri("//mine/course/detail")
class MyCourseDetailActivity : DiActivity(), AnkoLogger {

    /**
     * Assigned only in shouldLoadData. onStart, the retry button and scrollToItem read it, so
     * using it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: MyCourseDetailViewModel
    /**
     * Guards the task-count check so that it runs once per activity instance, on the first
     * non-null detail, even though onStart reloads many times.
     */
    private var initialized = false
    /**
     * Copied from every loaded detail. It picks the format of the date line, and the teacher click
     * listeners read it at click time, so they always see the latest detail.
     */
    private var suyangBanji = false
    private var studyBankeType = 0
    private var xiaobanId: String? = null
    /**
     * scrollToItem sets this to true when it adds bottom padding, and nothing sets it back to
     * false. From then on, every app-bar offset change recomputes that padding.
     */
    private var scrolledToTarget_ = false

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<MyCourseDetailViewModel>
    @Inject
    internal lateinit var adapter: ViewItemAdapter

    /**
     * The last style flag applied from getLoadingState. It is null until the first value arrives,
     * so the first emission is always applied and later repeats of the same value are skipped.
     */
    private var newStyle: Boolean? = null
    /**
     * The value -1 means the title's base margin has not been captured yet. Capturing it once lets
     * each spring offset be added to the base instead of piling up on the previous offset.
     */
    private var titleTopMargin = -1
    private var rankName = ""

    // Drives the fade-in of the collapsed title while the app bar scrolls
    private val accelerateInterpolator: AccelerateInterpolator by lazy {
        // With factor 1 the curve is t squared, so the collapsed title stays faint early on: at
        // half collapse its alpha is 0.25.
        AccelerateInterpolator(1f)
    }

    /**
     * Read lazily on first use. A missing extra, or a non-String one, makes requireNotNull throw
     * IllegalArgumentException with the given message.
     */
    private val bankeId: String by lazy {
        val value = intent?.extras?.get("banke_id") as? String
        requireNotNull(value) { "banke_id is null" }
    }

    /**
     * An absent extra, or any value that is not an Int, becomes 0, so this is never null despite
     * its nullable type. It is the task count that the caller expects the loaded detail to match.
     */
    private val outCount: Int? by lazy {
        val value = intent?.extras?.get("out_count")
        if (value is Int) value else 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setLightStatusBar(true)
    }

    /**
     * Every findViewById in this class looks its ids up in this layout.
     */
    override fun onPrepare() {
        this.setContentView(R.layout.activity_mycourse_detail)
    }

    override fun initViews() {
        // This event goes out on each call to initViews and is tagged with the course id.
        TeaEventSender.sendEvent("mycourse_course_detail", mapOf("course_id" to this.bankeId))
        findViewById<ImageView>(R.id.backArrowBlack).setOnClickListener {
            finish()
        }
        // This fires once the title bar has a measured height. It copies that height into the
        // collapsing toolbar's minimum height, so the header collapses down to exactly the title
        // bar. The listener then removes itself so that the copy happens only once.
        findViewById<ConstraintLayout>(R.id.titleBar).viewTreeObserver
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    findViewById<CollapsingToolbarLayout>(R.id.toolbarLayout).minimumHeight =
                        findViewById<ConstraintLayout>(R.id.titleBar).height
                    findViewById<ConstraintLayout>(R.id.titleBar).viewTreeObserver
                        .removeOnGlobalLayoutListener(this)
                }
            })
        findViewById<ConstraintLayout>(R.id.titleBar).setOnTouchListener(ConsumeTouchListener)
        findViewById<AppBarLayout>(R.id.appBarLayout).dispatchWindowInsets()
        findViewById<CollapsingToolbarLayout>(R.id.toolbarLayout).dispatchWindowInsets()
        // The app bar in the layout must declare AppBarLayoutSpringBehavior, or this cast throws
        // ClassCastException.
        val springBehavior = (findViewById<AppBarLayout>(R.id.appBarLayout).layoutParams as CoordinatorLayout.LayoutParams)
            .behavior as AppBarLayoutSpringBehavior
        springBehavior.setSpringOffsetCallback(object : AppBarLayoutSpringBehavior.a_2 {
            override fun a(height: Int) {
                // Pushes the course title down by the spring offset over its captured base margin.
                // For example, with a base of 20 and a height of 30 the margin becomes 50, and it
                // returns to 20 when the height is 0.
                val titleLayoutParams = findViewById<TextView>(R.id.courseTitleView).layoutParams as ViewGroup.MarginLayoutParams
                if (titleTopMargin == -1) {
                    titleTopMargin = titleLayoutParams.topMargin
                }

                titleLayoutParams.topMargin = titleTopMargin + height
                findViewById<TextView>(R.id.courseTitleView).layoutParams = titleLayoutParams
            }

            override fun b(height: Int): Boolean {
                // Returns true only while the height is at most the value that g.a gives for 400,
                // and false beyond it.
                return if (height > org.jetbrains.anko.g.a(this@MyCourseDetailActivity, 400)) false else true
            }
        })
        findViewById<RecyclerView>(R.id.recyclerView).adapter = this.adapter
        // With no item animator, submitList updates are not animated when they rebind items.
        findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = null
        findViewById<TextView>(R.id.errorBtn).setOnClickListener {
            // The retry button starts a timer under the name retry. The next data or error
            // emission then logs the enter outcome with its duration, and the view model is asked
            // to load again.
            EventLogger.tabName = "retry"
            EventLogger.tabStartTime = SystemClock.uptimeMillis()
            viewModel.load()
        }
        findViewById<TextView>(R.id.material).setOnClickListener {
            // Passes bankeId as both bankeid and nodeid, with an empty materialid, and tags the
            // request with enter_from material_list.
            com.bytedance.router.h.a(this, "//course/material")
                .a("bankeid", bankeId)
                .a("nodeid", bankeId)
                .a("materialid", "")
                .a("enter_from", "material_list")
                .a("title", "\u8bfe\u7a0b\u8d44\u6599")
                .a()
        }
        findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // Fraction of the header's scroll range that is collapsed, where the range is the
                // header height minus the title bar height. For example, an offset of -150 with
                // 400 - 100 = 300 gives 0.5. It is clamped to 1 before interpolation, so that case
                // gives an alpha of 0.25.
                val vertices = Math.abs(verticalOffset) * 1.0F /
                    (findViewById<ConstraintLayout>(R.id.constraintLayout).height -
                        findViewById<ConstraintLayout>(R.id.titleBar).height)
                val factor = accelerateInterpolator.getInterpolation(Math.min(vertices, 1.0F))
                findViewById<TextView>(R.id.mycourseTitleTv).alpha = factor
                // Any nonzero collapse switches the divider to the shadow drawable at the height
                // that g.a gives for 10f. A fully expanded header restores a flat line color at
                // the height that g.a gives for 0.5f.
                if (vertices != 0.0F) {
                    val dividerParams = findViewById<View>(R.id.divider).layoutParams as CoordinatorLayout.LayoutParams
                    dividerParams.height = org.jetbrains.anko.g.a(this@MyCourseDetailActivity, 10.0F)
                    findViewById<View>(R.id.divider).layoutParams = dividerParams
                    findViewById<View>(R.id.divider).setBackgroundResource(R.drawable.bg_divider_with_shadow)
                } else {
                    val dividerParams = findViewById<View>(R.id.divider).layoutParams as CoordinatorLayout.LayoutParams
                    dividerParams.height = org.jetbrains.anko.g.a(this@MyCourseDetailActivity, 0.5F)
                    findViewById<View>(R.id.divider).layoutParams = dividerParams
                    // Clears the shadow drawable first, so that the solid color below replaces it
                    // as the background.
                    findViewById<View>(R.id.divider).setBackgroundResource(0)
                    findViewById<View>(R.id.divider)
                        .setBackgroundColor(resources.getColor(R.color.line_color_F6))
                }

                // Keep the list's bottom padding in step with the collapsing header after a jump
                if (scrolledToTarget_) {
                    // Bottom padding is the header range minus the current collapse. For example,
                    // 400 - 100 - 150 = 150, so the padding shrinks to 0 as the header fully
                    // collapses, and the list stays scrollable to its jumped position.
                    findViewById<RecyclerView>(R.id.recyclerView).setPadding(
                        0,
                        0,
                        0,
                        findViewById<ConstraintLayout>(R.id.constraintLayout).height -
                            findViewById<ConstraintLayout>(R.id.titleBar).height - Math.abs(verticalOffset)
                    )
                }
            }
        })
        findViewById<TextView>(R.id.loginBtn).setOnClickListener {
            // Taps that arrive before the click interval has elapsed are ignored, so repeated taps
            // don't open the login flow twice.
            if (ClickIntervalChecker.isIntervalElapsed()) {
                ModuleLocator.getInstance(AccountDepend::class.java).gotoLogin(this, "MyCourseDetail", "")
            }
        }
    }

    /**
     * Creates the view model with the injected factory and observes each of its streams with this
     * activity as lifecycle owner. The saved bundle is not used, and the method always returns
     * true.
     */
    override fun shouldLoadData(bundle: Bundle?): Boolean {
        this.viewModel = ViewModelProviders.of(this, this.viewModelFactory).get(MyCourseDetailViewModel::class.java)
        this.viewModel.getData().observe(this, Observer<MyBankeDetail?> { detail ->
            if (EventLogger.tabStartTime > 0L && EventLogger.tabName != null) {
                EventLogger.logMybankeDetailEnter(
                    0,
                    EventLogger.tabStartTime,
                    SystemClock.uptimeMillis() - EventLogger.tabStartTime,
                    buildEventParams()
                )
            }

            // The start time is kept before the reset because the task-count log below still needs
            // it. Clearing the timer means each retry is logged at most once, by whichever of the
            // data or error observers fires first.
            val startTime = EventLogger.tabStartTime
            EventLogger.tabStartTime = 0L
            EventLogger.tabName = null
            // A null detail still clears the timer, but it leaves the whole screen as it was.
            if (detail == null) {
                return@Observer
            }
            findViewById<ConstraintLayout>(R.id.constraintLayout)?.visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.banke_entrances)?.visibility = View.VISIBLE

            studyBankeType = detail.studyBankeType
            suyangBanji = detail.isSuyangBanji
            findViewById<AppBarLayout>(R.id.appBarLayout).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
            findViewById<View>(R.id.divider).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.loginGroup).visibility = View.GONE
            findViewById<AppBarLayout>(R.id.appBarLayout)
                .setBackgroundColor(ResourcesCompat.getColor(resources, R.color.white, null))
            findViewById<TextView>(R.id.mycourseTitleTv).text = detail.title
            findViewById<TextView>(R.id.courseTitleView).text = detail.title
            // In the suyang case, the line joins the section count and the date title with the
            // literal fragments. Otherwise it shows the date title alone, or the date title and
            // xiaobanName joined by the separator literal when the name is non-empty.
            if (suyangBanji) {
                findViewById<TextView>(R.id.date).text = "\u5171" + detail.keshiSectionCount + "\u8282\u8bfe \u00b7 " + detail.dateTitle
            } else {
                val date = if (detail.xiaobanName.isNullOrEmpty()) detail.dateTitle
                else detail.dateTitle + " \u00b7 " + detail.xiaobanName
                findViewById<TextView>(R.id.date).text = date
            }

            xiaobanId = detail.xiaobanId
            findViewById<TextView>(R.id.material).visibility = View.VISIBLE
            rankName = detail.quizTopHonorRankName ?: ""
            bindTeachers(detail.teachers)
            val first = if (findViewById<TextView>(R.id.material).visibility == View.VISIBLE) 1 else 0
            findViewById<View>(R.id.divider).visibility = View.VISIBLE
            findViewById<View>(R.id.divider).setBackgroundResource(0)
            // dividerShow follows the visibility of the material button, carried through first.
            findViewById<View>(R.id.dividerShow).visibility = if (first != 0) View.VISIBLE else View.GONE
            if (!initialized) {
                // Compare the task count in the loaded detail with the count the caller passed in
                var count = 0
                // Tallies the tasks in the detail by item type. Type 2 adds the exam's task count,
                // type 3 adds 1 when its report has taskInfo, and any other type adds the keci
                // task count. For example, items of type 2 with 3 tasks, type 3 with taskInfo and
                // type 1 with 2 tasks, plus 1 before-class task, give 7.
                for (item in detail.bankeDetailItemList) {
                    count += when (item.itemType) {
                        2 -> item.periodExamInfo.periodStudyTaskCount
                        3 -> if (item.periodReportInfo.taskInfo == null) 0 else 1
                        else -> item.keciInfo.keciStudyTaskCount
                    }
                }
                val total = count + (detail.beforeClassWork?.studyTaskCount ?: 0)
                // The event is logged only when the tally differs from outCount. For example, a
                // real count of 7 against a passed count of 5 records both numbers.
                if (total != outCount) {
                    val eventParams = buildEventParams()
                    eventParams.put("real_mark_count", total)
                    eventParams.put("mark_count", outCount)
                    // The timing uses the start time captured before the timer was reset above.
                    EventLogger.logStudyTaskCount(
                        0,
                        startTime,
                        SystemClock.uptimeMillis() - startTime,
                        eventParams
                    )
                }

                // Set only after a non-null detail has been checked, so a null emission leaves the
                // check pending.
                initialized = true
            }
        })
        this.viewModel.getItems().observe(this, Observer<List<com.android.clivia.ViewItem>> { list ->
            findViewById<LinearLayout>(R.id.errorLayout).visibility = View.INVISIBLE
            // The error layout is hidden with INVISIBLE, which keeps its layout space, before the
            // new list goes to the adapter.
            adapter.submitList(list)
        })
        this.viewModel.getLoading().observe(this, Observer<Boolean?> { loading ->
            val loadingView = findViewById<LoadingView>(R.id.loadingView)
            // While loading, the spinner shows and the error layout is hidden. When loading ends,
            // the spinner goes away and the error layout is left as the error observer set it.
            val visibility: Int = if (loading!!) {
                findViewById<LinearLayout>(R.id.errorLayout).visibility = View.INVISIBLE
                View.VISIBLE
            } else {
                View.GONE
            }

            loadingView.visibility = visibility
        })
        this.viewModel.getHighlightRange().observe(this, Observer<Pair<Int, Int>> { range ->
            if (range.first > 0) {
                scrollToItem(range)
            }
        })
        this.viewModel.getError().observe(this, Observer<Throwable> { e ->
            if (EventLogger.tabStartTime > 0L && EventLogger.tabName != null) {
                // A failure enter event is logged under the same timer rule as success. It adds
                // the exception message and, for ApiServerException, its errNo, or 0 for any other
                // exception.
                EventLogger.logMybankeDetailEnter(
                    1,
                    EventLogger.tabStartTime,
                    SystemClock.uptimeMillis() - EventLogger.tabStartTime,
                    buildEventParams(),
                    e.message,
                    if (e is ApiServerException) e.errNo else 0
                )
            }

            EventLogger.tabStartTime = 0L
            EventLogger.tabName = null
            // For errNo 20000, n.a is called with R.string.withdrawal and the page closes.
            if (e is ApiServerException && e.errNo == 20000) {
                com.bytedance.common.utility.n.a(this, R.string.withdrawal)
                finish()
            } else {
                // A null enter_from passes both tests. Any value other than scheme that does not
                // start with eh shows the in-page error, unless the login prompt is already
                // showing. The scheme and eh entries go to main tab 1 and do not finish this
                // activity.
                if (intent?.getStringExtra("enter_from") != "scheme" &&
                    intent?.getStringExtra("enter_from")?.startsWith("eh") != true
                ) {
                    if (findViewById<LinearLayout>(R.id.loginGroup).visibility == View.VISIBLE) {
                        return@Observer
                    }

                    findViewById<LinearLayout>(R.id.errorLayout).visibility = View.VISIBLE
                    findViewById<ConstraintLayout>(R.id.constraintLayout)?.visibility = View.GONE
                    findViewById<ConstraintLayout>(R.id.banke_entrances)?.visibility = View.GONE
                    return@Observer
                }

                ActivityUtils.startMainTab(this, 1)
            }
        })
        // A true flag gives a white root with margins from n.b(16f) on the left and n.b(6f) on the
        // right. A false flag gives the bg2 background with n.b(16f) on both sides. scrollToItem
        // also reads the current value of this stream to choose how it jumps.
        this.viewModel.getLoadingState().observe(this, Observer<Boolean> { newStyle ->
            if (this@MyCourseDetailActivity.newStyle == newStyle) {
                return@Observer
            }
            this@MyCourseDetailActivity.newStyle = newStyle
            val params: CoordinatorLayout.LayoutParams
            if (newStyle) {
                findViewById<CoordinatorLayout>(R.id.rootView)
                    .setBackgroundColor(ResourcesCompat.getColor(resources, R.color.white, null))
                params = findViewById<RecyclerView>(R.id.recyclerView).layoutParams as CoordinatorLayout.LayoutParams
                val _left: Int = com.bytedance.common.utility.n.b(this, 16f).toInt()
                val _right: Int = com.bytedance.common.utility.n.b(this, 6f).toInt()
                params.setMargins(_left, 0, _right, 0)
            } else {
                findViewById<CoordinatorLayout>(R.id.rootView)
                    .setBackgroundColor(ResourcesCompat.getColor(resources, R.color.background_color_bg2, null))
                params = findViewById<RecyclerView>(R.id.recyclerView).layoutParams as CoordinatorLayout.LayoutParams
                val _left: Int = com.bytedance.common.utility.n.b(this, 16f).toInt()
                val right: Int = com.bytedance.common.utility.n.b(this, 16f).toInt()
                params.setMargins(_left, 0, right, 0)
            }
        })
        this.viewModel.getLoginHint().observe(this, Observer<Boolean> { showLogin ->
            if (showLogin) {
                findViewById<AppBarLayout>(R.id.appBarLayout).visibility = View.GONE
                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                findViewById<View>(R.id.divider).visibility = View.GONE
                findViewById<LinearLayout>(R.id.errorLayout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.loginGroup).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.loginGroup).visibility = View.GONE
            }
        })
        return true
    }

    override fun onStart() {
        super.onStart()
        // Reloads on every onStart, so the page refreshes whenever it comes back to the
        // foreground.
        this.viewModel.load()
    }

    /**
     * A null tabName or enter_from leaves that key out, because org.json's put with a null value
     * removes the mapping.
     */
    private fun buildEventParams(): JSONObject {
        val it = JSONObject()
        it.put("scene", EventLogger.tabName)
        it.put("banke_id", this.bankeId)
        it.put("enter_from", intent?.getStringExtra("enter_from"))
        return it
    }

    /**
     * Picks slots by the number of teachers. Three or more fill the two side-by-side slots from
     * entries 0 and 2, marked as main, and show the all-teachers button. Exactly two fill those
     * slots in order. One uses the third slot, which has no type view. None hides every slot.
     */
    private fun bindTeachers(teachers: List<Teacher>) {
        if (teachers.size >= 3) {
            findViewById<Group>(R.id.teacherGroup1).visibility = View.VISIBLE
            findViewById<Group>(R.id.teacherGroup2).visibility = View.VISIBLE
            findViewById<Group>(R.id.teacherGroup3).visibility = View.GONE
            val teacher2 = teachers[0]
            this.bindTeacher(
                teacher2,
                findViewById(R.id.teacher1Avatar),
                findViewById(R.id.teacher1Name),
                findViewById(R.id.teacher1Type),
                true,
                teachers
            )
            val teacher3 = teachers[2]
            this.bindTeacher(
                teacher3,
                findViewById(R.id.teacher2Avatar),
                findViewById(R.id.teacher2Name),
                findViewById(R.id.teacher2Type),
                true,
                teachers
            )
            findViewById<ImageView>(R.id.allTeachersBtn).visibility = View.VISIBLE
            // The listener ignores taps that come before the click interval has elapsed. Otherwise
            // it logs the click and opens the dialog with the full list, not just the shown
            // entries.
            val listener = View.OnClickListener {
                if (!ClickIntervalChecker.isIntervalElapsed()) {
                    return@OnClickListener
                }
                TeaEventSender.sendEvent("view_all_teacher_click", mapOf("banke_id" to bankeId))
                TeacherListDialog.showTeachers(this, teachers)
            }
            findViewById<ImageView>(R.id.allTeachersBtn).setOnClickListener(listener)
        } else if (teachers.size == 2) {
            findViewById<Group>(R.id.teacherGroup1).visibility = View.VISIBLE
            findViewById<Group>(R.id.teacherGroup2).visibility = View.VISIBLE
            findViewById<Group>(R.id.teacherGroup3).visibility = View.GONE
            val teacher3 = teachers[0]
            this.bindTeacher(
                teacher3,
                findViewById(R.id.teacher1Avatar),
                findViewById(R.id.teacher1Name),
                findViewById(R.id.teacher1Type),
                false,
                teachers
            )
            val teacher5 = teachers[1]
            this.bindTeacher(
                teacher5,
                findViewById(R.id.teacher2Avatar),
                findViewById(R.id.teacher2Name),
                findViewById(R.id.teacher2Type),
                false,
                teachers
            )
            findViewById<ImageView>(R.id.allTeachersBtn).visibility = View.GONE
        } else if (teachers.size == 1) {
            findViewById<Group>(R.id.teacherGroup1).visibility = View.VISIBLE
            val teacher4 = teachers[0]
            this.bindTeacher(
                teacher4,
                findViewById(R.id.teacher3Avatar),
                findViewById(R.id.teacher3Name),
                null,
                false,
                teachers
            )
            findViewById<Group>(R.id.teacherGroup3).visibility = View.VISIBLE
            findViewById<Group>(R.id.teacherGroup1).visibility = View.GONE
            findViewById<Group>(R.id.teacherGroup2).visibility = View.GONE
            findViewById<ImageView>(R.id.allTeachersBtn).visibility = View.GONE
        } else {
            findViewById<Group>(R.id.teacherGroup1).visibility = View.GONE
            findViewById<Group>(R.id.teacherGroup2).visibility = View.GONE
            findViewById<Group>(R.id.teacherGroup3).visibility = View.GONE
            findViewById<ImageView>(R.id.allTeachersBtn).visibility = View.GONE
        }
    }

    /**
     * Binds the avatar, name and optional type to one shared click listener. A click does nothing
     * when it is throttled, when the current detail is a suyang class, or when teacherId is empty.
     * A main teacher opens the full-list dialog, and any other teacher opens the profile route
     * with the teacher passed as Parcelable.
     */
    private fun bindTeacher(
        teacher: Teacher,
        avatar: SimpleDraweeView,
        nameView: TextView,
        typeView: TextView?,
        isMainTeacher: Boolean,
        teachers: List<Teacher>
    ) {
        avatar.setImageURI(teacher.avatarUrl)
        nameView.text = teacher.name
        if (typeView != null) {
            typeView.text = teacher.readableTeacherType
        }

        val it = View.OnClickListener {
            if (!ClickIntervalChecker.isIntervalElapsed()) {
                return@OnClickListener
            }
            if (suyangBanji) {
                return@OnClickListener
            }
            if (!TextUtils.isEmpty(teacher.teacherId)) {
                if (isMainTeacher) {
                    TeaEventSender.sendEvent("view_all_teacher_click", mapOf("banke_id" to bankeId))
                    TeacherListDialog.showTeachers(this, teachers)
                } else {
                    TeaEventSender.sendEvent("profile_photo_click", mapOf("enter_from" to "banke_page"))
                    com.bytedance.router.h.a(this, "//course/teacher_profile")
                        .a("teacher", teacher as Parcelable)
                        .a("enter_from", "mycourse_detail")
                        .a()
                }
            }
        }
        avatar.setOnClickListener(it)
        nameView.setOnClickListener(it)
        if (typeView != null) {
            typeView.setOnClickListener(it)
        }
    }

    /**
     * Posted on the app bar so that it runs after the pending layout pass. The visible-item counts
     * then reflect the new list, and if no item is completely visible, both lookups return -1,
     * which gives a count of 1.
     */
    private fun scrollToItem(range: Pair<Int, Int>) {
        findViewById<AppBarLayout>(R.id.appBarLayout).post {
            val layoutManager = findViewById<RecyclerView>(R.id.recyclerView).layoutManager as LinearLayoutManager
            val lastVisible: Int = layoutManager.findLastCompletelyVisibleItemPosition()
            val firstVisible: Int = layoutManager.findFirstCompletelyVisibleItemPosition()
            val visibleCount = lastVisible - firstVisible + 1
            // When the style flag is true, the list jumps so that the target sits at the top. The
            // added bottom padding, equal to the header range, gives room to align even items near
            // the end of the list.
            if (viewModel.getLoadingState().value == true) {
                findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(range.first - 1)
                layoutManager.scrollToPositionWithOffset(range.first - 1, 0)
                findViewById<RecyclerView>(R.id.recyclerView).setPadding(
                    0,
                    0,
                    0,
                    findViewById<ConstraintLayout>(R.id.constraintLayout).height -
                        findViewById<ConstraintLayout>(R.id.titleBar).height
                )
                scrolledToTarget_ = true
            } else if (range.second - range.first < visibleCount) {
                findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(adapter.itemCount - 1)
                layoutManager.scrollToPositionWithOffset(adapter.itemCount - 1, 0)
                findViewById<RecyclerView>(R.id.recyclerView).setPadding(
                    0,
                    0,
                    0,
                    findViewById<ConstraintLayout>(R.id.constraintLayout).height -
                        findViewById<ConstraintLayout>(R.id.titleBar).height
                )
                scrolledToTarget_ = true
            } else {
                // Otherwise the target is aligned to the top without extra padding, and
                // scrolledToTarget_ stays unchanged.
                findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(range.first - 1)
                layoutManager.scrollToPositionWithOffset(range.first - 1, 0)
            }
        }
    }

    override fun onStop() {
        // Stopping is handed to MyCourseDetailPatch.flushPreDraw, which receives this activity.
        MyCourseDetailPatch.flushPreDraw(this)
    }

    /**
     * Exposes super.onStop, which the onStop override does not call directly.
     */
    fun callSuperOnStop() {
        super.onStop()
    }

    override fun isImmersive(): Boolean {
        return true
    }

    // Swallows touches so they don't fall through the title bar to the views below
    object ConsumeTouchListener : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            return true
        }
    }
}
