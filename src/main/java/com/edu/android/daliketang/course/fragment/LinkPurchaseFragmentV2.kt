/*
 * Drives a linked-purchase page: it loads an offer through CourseProvider, flattens its pages into
 * adapter rows, and keeps the bottom price bar in step with the cards the user selects or swaps.
 * The last response is cached in resp, which the countdown timers, the course-change launch and
 * the card-replacement flow all read afterwards. initView must run before initData, because
 * initData writes to titleView, emptyErrorView and adapter. Timing runs as a chain of four
 * CountDownTimers, each started from the previous one's onFinish. Every selection change asks the
 * server for a new price, may first ask the user to confirm an alert, and only then applies the
 * change.
 */
package com.edu.android.daliketang.course.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.common.utility.n
import com.bytedance.framwork.core.b.a_2
import com.edu.android.common.activity.BaseFragment
import com.edu.android.common.adapter.TypedItem
import com.edu.android.common.dialog.CommonDialog
import com.edu.android.common.helper.MonitorReporter
import com.edu.android.common.helper.NetHelper
import com.edu.android.common.depends.GraphHolder
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.common.widget.FullScreenEmptyErrorView
import com.edu.android.daliketang.course.R
import com.edu.android.daliketang.course.activity.LinkPurchaseSelectActivity
import com.edu.android.daliketang.course.adapter.LinkPurchaseAdapter
import com.edu.android.daliketang.course.entity.SelectStatus
import com.edu.android.daliketang.course.entity.SelectedCourseCard
import com.edu.android.daliketang.course.entity.linkpurchase.LinkPurchaseBankeItem
import com.edu.android.daliketang.course.entity.linkpurchase.LinkPurchaseBankes
import com.edu.android.daliketang.course.entity.linkpurchase.LinkPurchasePage
import com.edu.android.daliketang.course.entity.linkpurchase.LinkPurchasePriceRequest
import com.edu.android.daliketang.course.entity.linkpurchase.LinkPurchasePriceResponse
import com.edu.android.daliketang.course.entity.linkpurchase.LinkPurchaseRequest
import com.edu.android.daliketang.course.entity.linkpurchase.LinkPurchaseResponse
import com.edu.android.daliketang.course.entity.linkpurchase.LinkPurchaseTextItem
import com.edu.android.daliketang.course.entity.linkpurchase.LinkPurchaseTimeInfo
import com.edu.android.daliketang.course.provider.CourseProvider
import com.edu.android.daliketang.course.sell.CourseBuyListener
import com.edu.android.daliketang.course.sell.CourseBuyTaskFactory
import com.edu.android.daliketang.course.sell.CourseBuyTransparentFragment
import com.edu.android.daliketang.course.utils.PriceUtils
import com.edu.android.daliketang.course.utils.RoundBackgroundSpan
import com.edu.android.daliketang.course.widget.CourseMoreView
import com.edu.android.daliketang.course.widget.LinkPurchaseListDecoration
import com.edu.android.daliketang.course.widget.card.DoubleTeacherCardView2
import com.edu.android.daliketang.pay.bean.BankePair
import com.edu.android.daliketang.pay.bean.CourseBuyBean
import com.edu.android.mycourse.api.CourseProvider2
import com.edu.android.utils.ClickIntervalChecker
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.Collections

class LinkPurchaseFragmentV2 : BaseFragment(), View.OnClickListener, DoubleTeacherCardView2.CourseSelectListener, CourseMoreView.CourseChangeListener {
   /**
    * Request code for the course-select screen that onCourseChangeClick launches; its result comes
    * back through onActivityResult.
    */
   private val REQUEST_CODE_LINK_PURCHASE_SELECT = 101

   /**
    * Read from the "title" intent extra in initData and passed on to the select screen so that it
    * shows the same title.
    */
   var titleValue: String = ""
   /**
    * Scroll distance in pixels over which the title fades in, taken from n.b(context, 150f) in
    * initView; the scroll listener divides by it.
    */
   var showTitleLimit: Int = 0

   /**
    * Both begin values are seconds taken from timeInfo; they are multiplied by 1000 when the
    * timers are built.
    */
   private var beginCountdownLeftTime: Long = 0
   private var beginActivityLeftTime: Long = 0

   /**
    * Seconds taken from timeInfo for the silent wait before the end countdown and for the end
    * countdown itself.
    */
   private var endCountdownLeftTime: Long = 0
   private var endActivityLeftTime: Long = 0

   lateinit var rootView: View

   /**
    * Parsed from the "activity_id" extra and sent with every price request.
    */
   var activityId: Long = 0

   lateinit var beginCountDownTv: TextView
   lateinit var endCountDownTv: TextView
   lateinit var buyTipTv: TextView
   lateinit var titleView: TextView
   lateinit var recyclerView: RecyclerView
   lateinit var emptyErrorView: FullScreenEmptyErrorView

   lateinit var adapter: LinkPurchaseAdapter

   /**
    * Null until the first load succeeds; it is replaced on each successful retry.
    */
   var resp: LinkPurchaseResponse? = null
   override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
      // Inflating with a null parent means layout_ attributes on the layout's root are not applied
      // against a container.
      rootView = inflater.inflate(R.layout.course_fragment_linkpurchase, null, false)
      return rootView
   }

   @SuppressLint("CheckResult")
   override fun initView() {
      // Must be set before any scroll event arrives, because it is the divisor for the title
      // alpha.
      showTitleLimit = n.b(rootView.context, 150f).toInt()

      rootView.findViewById<View>(R.id.linkpurchase_apply).setOnClickListener(this);
      rootView.findViewById<View>(R.id.back_btn).setOnClickListener(object : View.OnClickListener {
         override fun onClick(v: View) {
            requireActivity().onBackPressed()
         }
      })

      beginCountDownTv = rootView.findViewById(R.id.linkpurchase_countdown_tv)
      endCountDownTv = rootView.findViewById(R.id.linkpurchase_end_tv)
      buyTipTv = rootView.findViewById(R.id.linkpurchase_buy_tip_tv)

      titleView = rootView.findViewById(R.id.linkpurchase_title)
      // The value from n.e, held as statusBarHeight, is added to the title's top padding only on
      // API 21 and up.
      val statusBarHeight = n.e(context)
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
         titleView.setPadding(
            titleView.paddingLeft,
            statusBarHeight + titleView.paddingTop,
            titleView.paddingRight,
            titleView.paddingBottom
         )
      }

      emptyErrorView = rootView.findViewById(R.id.linkpurchase_error)
      emptyErrorView.setRetryClickListener(object : View.OnClickListener {
         override fun onClick(p0: View?) {
            // A retry reruns the whole load: it rebuilds the request from the intent, shows the
            // loading dialog and replaces the list.
            initData(null)
         }
      })

      // The same schema string is sent as "link_schema" to the select screen; the fragment
      // registers itself both as the item click handler and as the card and course-change
      // listener.
      adapter = LinkPurchaseAdapter(context, "//class/activity_v2")
      adapter.setOnItemClickListener(this)
      adapter.setItemListener(this)

      recyclerView = rootView.findViewById(R.id.linkpurchase_list)
      recyclerView.adapter = adapter
      recyclerView.addItemDecoration(LinkPurchaseListDecoration(adapter))
      recyclerView.layoutManager = LinearLayoutManager(context)

      recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
         override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // With no children there is no first row to measure.
            if (recyclerView.childCount < 1) {
               return
            }
            // 屏蔽其它item滚动影响
            val firstChild = recyclerView.getChildAt(0);
            // The first row seen on the first scroll is stored by hash code in the view tag. Later
            // events change the alpha only while that same view is still child 0, so once it is
            // recycled or replaced, the title keeps its last alpha.
            val firstHashCode = firstChild.hashCode()
            val oldFirstHashCode = recyclerView.getTag(R.id.course_linkpurchase_first_child) as Int? ?: 0

            if (oldFirstHashCode != 0 && oldFirstHashCode != firstHashCode) {
               return
            }

            if (oldFirstHashCode == 0) {
               recyclerView.setTag(R.id.course_linkpurchase_first_child, firstHashCode)
            }

            // The first child's top is clamped to showTitleLimit. For example, top -75 with a
            // limit of 150 gives alpha 0.5, while top -300 is clamped to 150 and gives alpha 1.
            val visibleTop = Math.min(Math.abs(firstChild.top), showTitleLimit)
            titleView.alpha = visibleTop.toFloat() / showTitleLimit
         }
      })
   }

   /**
    * First stage: for beginCountdownLeftTime seconds it shows the server's static timeHint. It
    * reports the show event once with is_countdown "no", then hands over to the live start
    * countdown.
    */
   private inner class BeginTickCountdownTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
      private var hasReportedShow = false
      override fun onTick(millisUntilFinished: Long) {
         // Timer callbacks can still arrive after the fragment is detached; this guard keeps them
         // away from views and resources.
         if (!isAdded) {
            return
         }
         if (!hasReportedShow) {
            val params = HashMap<String, Any>()
            params["is_countdown"] = "no"
            TeaEventSender.sendEvent("not_ready_for_sell_show", params)
            hasReportedShow = true
         }

         // When the response, timeInfo or hint is missing or empty, the tick leaves the text as it
         // is.
         if (resp == null || resp!!.timeInfo == null || resp!!.timeInfo!!.timeHint == null || resp!!.timeInfo!!.timeHint.isEmpty()) {
            return
         }

         beginCountDownTv.text = resp!!.timeInfo!!.timeHint
      }

      override fun onFinish() {
         if (!isAdded) return
         // Seconds are turned into milliseconds with one tick per second; for example, 90 becomes
         // 90000 ms.
         beginActivityCountdownTimer = BeginActivityCountdownTimer(beginActivityLeftTime * 1000, 1000)
         beginActivityCountdownTimer!!.start()
      }

   }
   private var beginTickCountdownTimer: CountDownTimer? = null

   /**
    * Second stage: it shows a live "starts in" countdown and reports the show event once with
    * is_countdown "yes".
    */
   private inner class BeginActivityCountdownTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
      private var hasReportedShow = false
      override fun onTick(millisUntilFinished: Long) {
         if (!isAdded) return
         if (!hasReportedShow) {
            val params = HashMap<String, Any>()
            params["is_countdown"] = "yes"
            TeaEventSender.sendEvent("not_ready_for_sell_show", params)
            hasReportedShow = true
         }

         // When formatLeftTime returns an empty string, the previous text stays on screen.
         val timeStr = LinkPurchaseFragment.formatLeftTime(millisUntilFinished)
         if (TextUtils.isEmpty(timeStr)) {
            return
         }
         val text = String.format("活动将于 %s 后开始", timeStr)
         val ss = SpannableString(text)
         var span: ForegroundColorSpan?
         // 时间数字
         span = ForegroundColorSpan(Color.parseColor("#FFFE5959"))
         // indexOf finds the first match of timeStr. The fixed prefix contains no digits, so the
         // match is the time itself, which gets the red color.
         var index = text.indexOf(timeStr)
         ss.setSpan(span, index, index + timeStr.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

         beginCountDownTv.text = ss
      }

      override fun onFinish() {
         if (!isAdded) return
         // When the start countdown ends, the whole start holder is hidden and the silent wait
         // before the end countdown begins.
         rootView.findViewById<View>(R.id.linkpurchase_countdown_holder).visibility = View.GONE

         endTickCountdownTimer = EndTickCountdownTimer(endCountdownLeftTime * 1000, 1000)
         endTickCountdownTimer!!.start()

      }

   }
   private var beginActivityCountdownTimer: CountDownTimer? = null

   /**
    * Third stage has no per-tick work. After endCountdownLeftTime seconds it reveals
    * endCountDownTv and starts the final countdown.
    */
   private inner class EndTickCountdownTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
      override fun onFinish() {
         if (!isAdded) return
         endCountDownTv.visibility = View.VISIBLE

         endActivityCountdownTimer = EndActivityCountdownTimer(endActivityLeftTime * 1000, 1000)
         endActivityCountdownTimer!!.start()
      }

      override fun onTick(millisUntilFinished: Long) {
      }

   }
   private var endTickCountdownTimer: CountDownTimer? = null

   /**
    * Final stage renders the time left on each tick; when it finishes, it hides the text and
    * switches the page to the timeout state.
    */
   private inner class EndActivityCountdownTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
      override fun onTick(millisUntilFinished: Long) {
         if (!isAdded) return
         endCountDownTv.text = formatSpannableLeftTime(millisUntilFinished)
      }

      override fun onFinish() {
         if (!isAdded) return
         endCountDownTv.visibility = View.GONE
         showActivityTimeout(true)
      }

   }
   private var endActivityCountdownTimer: CountDownTimer? = null
   @SuppressLint("CheckResult")
   override fun initData(savedInstanceState: Bundle?) {
      // Stays null when the extras fail to parse; the monitor event is sent and getLinkPurchase is
      // still called with the null request.
      var request: LinkPurchaseRequest? = null
      if (activity != null && activity!!.intent != null) {
         try {
            titleValue = requireActivity().intent.getStringExtra("title")
            titleView.text = titleValue
            // The id arrives as a string; a missing or non-numeric value throws and ends up in the
            // catch below.
            activityId = requireActivity().intent.getStringExtra("activity_id").toLong()
            // TypeToken keeps the generic List<String> type so that Gson can parse a JSON array of
            // ids such as ["1","2"].
            val type = object : TypeToken<List<String?>?>() {}.type
            val sourceBankes: List<String> = Gson().fromJson(requireActivity().intent.getStringExtra("source_banke_ids"), type)

            request = LinkPurchaseRequest(activityId, sourceBankes.toTypedArray())

         } catch (e: Exception) {
            MonitorReporter.sendEvent("pay", "linkpurchase_params_error", 0, null)
         }
      }
      // When the provider returns null, nothing happens: no loading dialog and no error view.
      val resp: Single<LinkPurchaseResponse>? = CourseProvider.getInstance().getLinkPurchase(request)
      if (resp == null) {
         return
      }
      showPureLoadingDialog()
      resp
         .subscribeOn(Schedulers.io())
         .observeOn(AndroidSchedulers.mainThread())
         .subscribe(object : Consumer<LinkPurchaseResponse> {
            override fun accept(r: LinkPurchaseResponse) {
               // A response that arrives after the fragment is destroyed is dropped.
               if (isDestroyed()) {
                  return;
               }
               // Stored before handleTimeInfo runs, because the timers it starts read resp.
               this@LinkPurchaseFragmentV2.resp = r

               emptyErrorView.hide()

               dismissPureLoadingDialog()

               val timeInfo = this@LinkPurchaseFragmentV2.resp!!.timeInfo
               // Timing is handled first, since it may start timers or show the timeout state, and
               // the list is built afterwards.
               handleTimeInfo(timeInfo)
               adapter.setItems(handleInitData(this@LinkPurchaseFragmentV2.resp))

               val response = this@LinkPurchaseFragmentV2.resp!!
               // pageIndex picks the page whose color is used for the background; getOrNull yields
               // null for an index out of range, which skips the background.
               val page = response.pages?.getOrNull(response.pageIndex)

               setRecyclerViewBg(page)
            }

         }, object : Consumer<Throwable> {
            override fun accept(e: Throwable) {
               dismissPureLoadingDialog()
               // On any load error the network-error image and text replace the list.
               emptyErrorView.setImageResource(R.drawable.ic_network_error)
               emptyErrorView.setText(resources.getString(R.string.network_error))
               emptyErrorView.showError()
            }
         })
   }

   private fun setRecyclerViewBg(s: LinkPurchasePage?) {
      if (s == null) {
         return
      }
      // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws on an unknown
      // format.
      recyclerView.setBackgroundColor(Color.parseColor(s.bkColor))
   }

   /**
    * Flattens the response into rows: the first page's photo, if any; then, for each page with
    * groups, a LinkPurchaseBankes header, each group's chosen card, and a "more" row for groups
    * with several cards; and finally a tail text item. It returns null when s is null or
    * a_2.a(pages) is true.
    */
   private fun handleInitData(s: LinkPurchaseResponse?): List<TypedItem>? {
      if (s == null || a_2.a(s.pages)) {
         return null
      }
      val page = s.pages.first()

      val list = ArrayList<TypedItem>()
      // As a side effect it fills the price bar from the response's preselected totals.
      setPrice(s.totalPriceSelected, s.payPriceSelected, s.promotionBar)

      if (page.photo != null) {
         list.add(page.photo)
      }

      s.pages.forEach { item ->
         if (!a_2.a(item.bankes)) {
            val pageTerm = LinkPurchaseBankes()
            pageTerm.term = item.title
            pageTerm.note = item.pageDesc
            list.add(pageTerm)
            // Every card in a group gets the group term as subtitle and the page subject as
            // statusText. onActivityResult later matches on exactly this pair to find the row to
            // replace.
            item.bankes.forEach { its ->
               its.banke.forEach { it ->
                  it.subtitle = its.term
                  it.setSelected(its.selectStatus == SelectStatus.SelectStatusSelected)
                  it.statusText = item.subject
                  it.cardType = 11305
               }
               // Only the card at the group's index is shown, so index must be inside the banke
               // list.
               list.add(its.banke[its.index])
               if(its.banke.size > 1) {
                  list.add(LinkPurchaseBankeItem(its))
               }
            }
         }
      }

      val textItem = LinkPurchaseTextItem()
      // The tail row reuses the title, subtitle and tip slots for the tail text, the tail image
      // URL and the mid image URL.
      textItem.title = page.tailInfo
      textItem.subtitle = page.tailImageUrl
      textItem.tip = page.midImageUrl
      list.add(textItem)
      return list
   }

   // totalPrice源价格 payPrice实付
   private fun setPrice(totalPrice: Int, payPrice: Int, promotionBar: String?) {
      // Builds "￥pay" alone, or "￥pay ￥total" when PriceUtils.isDifferent reports that they
      // differ. The pay part is red and bold with its digits enlarged, and the total is gray and
      // struck through.
      rootView.findViewById<View>(R.id.linkpurchase_bottom_holder).setVisibility(View.VISIBLE)
      val priceTv = rootView.findViewById<TextView>(R.id.linkpurchase_price)

      val priceStr = PriceUtils.formatCents(payPrice)
      val priceCloudStr = PriceUtils.formatCents(totalPrice)

      var content: CharSequence = ""
      val sb = StringBuilder()
      if (PriceUtils.isDifferent(priceStr, priceCloudStr)) {
         sb.append("￥").append(priceStr).append(" ").append("￥").append(priceCloudStr)
      } else {
         sb.append("￥").append(priceStr)
      }

      content = sb.toString()
      val ss = SpannableString(content)
      var span: ForegroundColorSpan?
      span = ForegroundColorSpan(android.graphics.Color.parseColor("#FFFE5959"))
      val spanYuan = ForegroundColorSpan(android.graphics.Color.parseColor("#FFC7C7C7"))
      val strikethroughSpan = StrikethroughSpan()
      val largeSizeSpan = RelativeSizeSpan(1.6f)

      val styleSpan = StyleSpan(Typeface.BOLD)
      // Worked indices: if formatCents gives "99" and "199", the text is "￥99 ￥199" (8 chars). Red
      // and bold cover 0..3, enlargement covers 1..3, and gray plus strikethrough cover 4..8 (2+2
      // to 2+3+3).
      ss.setSpan(
         span, 0, (priceStr.length + 1),
         Spanned.SPAN_INCLUSIVE_EXCLUSIVE
      )

      ss.setSpan(
         styleSpan, 0, (priceStr.length + 1),
         Spanned.SPAN_INCLUSIVE_EXCLUSIVE
      )

      ss.setSpan(
         largeSizeSpan, 1, (priceStr.length + 1),
         Spanned.SPAN_INCLUSIVE_EXCLUSIVE
      )

      if (PriceUtils.isDifferent(priceStr, priceCloudStr)) {
         ss.setSpan(
            spanYuan, priceStr.length + 2,
            priceStr.length + priceCloudStr.length + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
         )

         ss.setSpan(
            strikethroughSpan, priceStr.length + 2,
            priceStr.length + priceCloudStr.length + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
         )
      }

      // When loading the custom font throws, the default typeface stays in place.
      var typeface: Typeface? = Typeface.DEFAULT
      try {
         typeface = ResourcesCompat.getFont(requireContext(), R.font.din_font)
      } catch (e: Exception) {
      }

      priceTv.setTypeface(typeface)
      priceTv.visibility = View.VISIBLE
      priceTv.text = ss

      // 设置文字样式标签
      if (promotionBar?.length ?: 0 > 0) {
         buyTipTv.visibility = View.VISIBLE
         // 获取HTML样式文字
         if (Build.VERSION.SDK_INT >= 24) {
            buyTipTv.text = Html.fromHtml(promotionBar, 0)
         } else {
            buyTipTv.text = Html.fromHtml(promotionBar)
         }
      } else {
         buyTipTv.visibility = View.GONE
      }
   }

   /**
    * Timeout is decided before the countdown chain is started.
    */
   private fun handleTimeInfo(timeInfo: LinkPurchaseTimeInfo?) {
      handleActivityTimeout(timeInfo)
      handleActivityCountdown(timeInfo)
   }

   private fun handleActivityTimeout(timeInfo: LinkPurchaseTimeInfo?) {
      if (timeInfo == null) {
         return
      }
      // Only progress values 4 and 5 show the timeout state; any other value hides the empty/error
      // view.
      val showTimeout = timeInfo.activityProgress == 4
         || timeInfo.activityProgress == 5
      showActivityTimeout(showTimeout)

   }

   private fun handleActivityCountdown(timeInfo: LinkPurchaseTimeInfo?) {
      if (timeInfo == null) {
         // Without timeInfo the start holder is hidden and no timer is started.
         rootView.findViewById<View>(R.id.linkpurchase_countdown_holder).visibility = View.GONE
         return
      }
      beginCountdownLeftTime = timeInfo.countDownLeftTime
      beginActivityLeftTime = timeInfo.beginLeftTime

      endCountdownLeftTime = timeInfo.countDownEndTime
      endActivityLeftTime = timeInfo.endLeftTime

      // Only the first stage starts here. Later stages start from the previous one's onFinish, so
      // each duration counts from the end of the stage before it, not from load time.
      beginTickCountdownTimer = BeginTickCountdownTimer(beginCountdownLeftTime * 1000, 1000)
      beginTickCountdownTimer!!.start()
   }

   private fun showActivityTimeout(show: Boolean) {
      if (show) {
         // GraphHolder.graph is cast to CourseProvider2 so that its course host can be refreshed
         // before the expiry message is shown.
         val courseProvider2 = GraphHolder.graph as CourseProvider2
         courseProvider2.courseHost.refresh()
         emptyErrorView.setImageResource(R.drawable.course_linkpurchase_activity_timeout)
         emptyErrorView.setText("活动已过期，如有疑问请联系您的辅导老师~")
         emptyErrorView.showLoading()
      } else {
         emptyErrorView.hide()
      }
   }


   /**
    * Unit constants used to split a millisecond count into hours, minutes and seconds.
    */
   private val MILLISECOND = 1000L
   private val MINUTE_IN_MILLISECOND = MILLISECOND * 60
   private val HOUR_IN_MILLISECOND = MINUTE_IN_MILLISECOND * 60

   /*活动将 10:59:59后结束 */
   fun formatSpannableLeftTime(leftTime: Long): SpannableStringBuilder? {
      // Example: 3,723,000 ms gives 1 hour, leaves 123,000 ms for 2 minutes, and leaves 3 seconds,
      // shown as 01:02:03. Hours are not wrapped, so 90,000,000 ms shows 25.
      val hour = leftTime / HOUR_IN_MILLISECOND
      val minuteTime = leftTime - hour * HOUR_IN_MILLISECOND
      val minute = minuteTime / MINUTE_IN_MILLISECOND
      val secondTime = leftTime - hour * HOUR_IN_MILLISECOND - minute * MINUTE_IN_MILLISECOND
      val second = secondTime / MILLISECOND

      val sb = SpannableStringBuilder()
      sb.append("活动将于")
      addTimeSpan(sb, String.format("%02d", hour))
      sb.append(":")
      addTimeSpan(sb, String.format("%02d", minute))
      sb.append(":")
      addTimeSpan(sb, String.format("%02d", second))
      sb.append("后结束")

      return sb
   }

   /**
    * The span covers only the characters just appended (length minus timeStr length up to length),
    * so it must be called right after the append. Vertical padding is twice the horizontal padding
    * from n.b(context, 2f).
    */
   private fun addTimeSpan(sb: SpannableStringBuilder, timeStr: String) {
      sb.append(timeStr)

      val paddingHor = n.b(rootView.context, 2f).toInt()
      val paddingVer = paddingHor * 2

      sb.setSpan(
         RoundBackgroundSpan("#FFECDB", "#C75744", paddingHor, paddingVer, 10),
         sb.length - timeStr.length,
         sb.length,
         SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE
      )
   }

   /**
    * Throttled by ClickIntervalChecker. It opens the select screen with the group parcel, the
    * schema, the current page's background color and the title; the choice comes back in
    * onActivityResult.
    */
   override fun onCourseChangeClick(bankes: LinkPurchaseBankes?) {
      if (!ClickIntervalChecker.isIntervalElapsed()) {
         return
      }
      TeaEventSender.sendEvent("choose_other_banke")
      val intent = Intent(context, LinkPurchaseSelectActivity::class.java)
      intent.putExtra(LinkPurchaseBankes::class.java.simpleName, bankes)
      intent.putExtra("link_schema", "//class/activity_v2")
      intent.putExtra("color", this.resp?.pages?.get(this.resp!!.pageIndex)?.bkColor)
      intent.putExtra("title", titleValue)
      startActivityForResult(intent, REQUEST_CODE_LINK_PURCHASE_SELECT)
   }

   /**
    * Handles the apply button: throttle, network check, then collect every selected card as a
    * BankePair. With none selected, it calls n.a with a prompt and stops.
    */
   override fun onClick(v: View?) {
      if (!ClickIntervalChecker.isIntervalElapsed()) {
         return
      }
      if (!NetHelper.checkNetwork(true)) {
         return
      }
      val selectedCards = ArrayList<BankePair>()
      val items = adapter.items
      items.forEach {
         if (it is SelectedCourseCard && it.isSelected) {
            selectedCards.add(BankePair(it.bankeId, it.xiaobanId))
         }
      }

      if (selectedCards.isEmpty()) {
         n.a(context, "请选择班课")
         return
      }

      // The tag lookup keeps a second purchase fragment from being added while one is attached;
      // onResult removes it so the button works again.
      if (childFragmentManager.findFragmentByTag(CourseBuyTransparentFragment::class.java.simpleName) == null) {
         courseBuyFragment = CourseBuyTransparentFragment()
         val bean = CourseBuyBean()
         bean.bankeIds = selectedCards
         val argument = Bundle()
         argument.putSerializable(CourseBuyBean::class.java.simpleName, bean)
         courseBuyFragment!!.arguments = argument
         courseBuyFragment!!.setListener(object : CourseBuyListener {
            // The helper is removed whatever the result value is.
            override fun onResult(result: Int) {
               if (!isAdded) {
                  return
               }
               if (childFragmentManager.findFragmentByTag(CourseBuyTransparentFragment::class.java.simpleName) != null) {
                  childFragmentManager
                     .beginTransaction()
                     .remove(courseBuyFragment!!)
                     .commitNowAllowingStateLoss()
               }
            }

            // Checks run in this order: schedule conflict first, then product check.
            override fun buildTasks(process: CourseBuyTaskFactory): List<Completable> {
               return listOf(
                  // 重叠上课时间
                  process.createScheduleConflict(),
                  // 校验商品
                  process.createCheckoutProduct()
               )
            }

            override fun getWhereTo(): Int {
               return 2
            }

            override fun getTeaEventParams(): Map<String, Any> {
               return Collections.singletonMap("enter_from", "xubao")
            }
         })
         childFragmentManager.beginTransaction()
            .add(courseBuyFragment!!, CourseBuyTransparentFragment::class.java.simpleName)
            .commitNowAllowingStateLoss()
      }

   }

   /**
    * Two lists are built before anything changes. bankeCards holds the current selection; bankeIds
    * holds the selection as it would be after the toggle. Example: A and B are selected and the
    * user deselects B, giving bankeCards [A, B] and bankeIds [A].
    */
   override fun onCourseSelected(selected: Boolean, view: DoubleTeacherCardView2, card: SelectedCourseCard) {
      showLoadingDialog()
      val bankeIds = ArrayList<String>()
      val bankeCards = ArrayList<String>()
      adapter.items.forEachIndexed { index, typedItem ->
         if (typedItem is SelectedCourseCard) {
            if (typedItem.isSelected) {
               bankeCards.add(typedItem.bankeId)
            }
            if (typedItem == card) { // 当前
               if (selected) {
                  bankeIds.add(typedItem.bankeId)
               }
            } else {
               if (typedItem.isSelected) {
                  bankeIds.add(typedItem.bankeId)
               }
            }
         }
      }

      // The card's own state changes only here, after the server replies, so a failed request or a
      // cancelled alert leaves the selection as it was.
      val process: (Int, Int, String?) -> Unit = { totalPrice, payPrice, promotionBar ->
         dismissLoadingDialog()
         card.setSelected(selected)
         view.setData(card)
         setPrice(totalPrice, payPrice, promotionBar)
      }

      CourseProvider.getInstance().getLinkPurchasePrice(
         LinkPurchasePriceRequest(
            bankeIds,
            bankeCards,
            this.activityId
         )
      ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<LinkPurchasePriceResponse> {
         override fun accept(d: LinkPurchasePriceResponse) {
            // The loading dialog is dismissed before the isAdded check so that it cannot linger
            // after a detach.
            dismissLoadingDialog()
            if (!isAdded) {
               return
            }

            // A non-empty alertMessage requires confirmation: "确定" applies the new price and
            // selection, and "取消" discards them.
            if (d.promotionAlert != null && (d.promotionAlert?.alertMessage?.length ?: 0) > 0) {
               val dialog = CommonDialog()
               dialog.setDialogType(2)
                  .setLeftBtnText("取消")
                  .setRightBtnText("确定")
                  .setTitle("提示")
                  .setContent(d.promotionAlert!!.alertMessage)
                  .setOnClickAdapter(object : CommonDialog.ButtonClickAdapter() {
                     override fun onLeftClick() {
                        dialog.dismissAllowingStateLoss()
                     }

                     override fun onRightClick() {
                        dialog.dismissAllowingStateLoss()
                        process.invoke(d.totalPrice, d.payPrice, d.promotionBar)
                     }
                  })
                  .show(fragmentManager)
            } else {
               process.invoke(d.totalPrice, d.payPrice, d.promotionBar)
            }
         }
      }, object : Consumer<Throwable> {
         override fun accept(t: Throwable?) {
            // On error only the loading dialog goes away; the card keeps its old state.
            dismissLoadingDialog()
         }
      })

   }

   /**
    * The select screen returns the group and the chosen index, with the group's own index as the
    * default. The row to replace is the displayed card whose subtitle and statusText match the
    * chosen card, meaning the same term and page subject. The price request swaps the new card's
    * id in only when the old card was selected.
    */
   override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
      super.onActivityResult(requestCode, resultCode, data)
      if (resultCode == Activity.RESULT_OK) {
         if (data != null) {
            val bankes = data.getParcelableExtra<LinkPurchaseBankes?>(LinkPurchaseBankes::class.java.simpleName)
            if (bankes != null) {
               val index = data.getIntExtra("index", bankes.index)
               val items = adapter.items
               if (a_2.a(items)) {
                  return
               }
               val bankeIdsPurchasing = ArrayList<String>()
               val bankeIdsPurchase = ArrayList<String>()
               var replaceIndex = -1
               items.forEachIndexed { index2, typedItem ->
                  if (typedItem is SelectedCourseCard) {
                     // Here index is the chosen card index from the result; the row position is
                     // index2.
                     if (typedItem.subtitle == bankes.banke[index].subtitle && typedItem.statusText == bankes.banke[index].statusText
                     ) {
                        replaceIndex = index2
                        if (typedItem.isSelected) {
                           bankeIdsPurchasing.add(bankes.banke[index].bankeId)
                           bankeIdsPurchase.add(typedItem.bankeId)
                        }
                     } else {
                        if (typedItem.isSelected) {
                           bankeIdsPurchasing.add(typedItem.bankeId)
                           bankeIdsPurchase.add(typedItem.bankeId)
                        }
                     }

                  }
               }

               // Unlike onCourseSelected, this price request sends an empty list as its second
               // argument.
               val observable =
                  CourseProvider.getInstance().getLinkPurchasePrice(LinkPurchasePriceRequest(bankeIdsPurchasing, emptyList<String>(), this.activityId))
               showLoadingDialog()

               val process: (Int, Int, String?) -> Unit = { totalPrice, payPrice, promotionBar ->
                  dismissLoadingDialog()
                  if (replaceIndex != -1) {
                     // Replacement happens only when at least one row follows the matched slot.
                     if (items.size > replaceIndex + 1) {
                        // Writes the chosen index into the cached response's groups with the same
                        // term, so the cached data matches the row shown.
                        resp!!.pages.forEach { its ->
                           its.bankes.forEach {
                              if (it.term == bankes.term) {
                                 it.index = index
                              }
                           }
                        }

                        // The new card takes over the old card's selected state, the old card is
                        // cleared, and only that row is rebound.
                        val t = items[replaceIndex] as SelectedCourseCard
                        bankes.banke[index].setSelected(t.isSelected)
                        t.setSelected(false)
                        items[replaceIndex] = bankes.banke[index]

                        setPrice(totalPrice, payPrice, promotionBar)
                        adapter.notifyItemChanged(replaceIndex)
                     }

                  }
               }

               observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<LinkPurchasePriceResponse> {
                  override fun accept(d: LinkPurchasePriceResponse) {
                     dismissLoadingDialog()
                     if (!isAdded) {
                        return
                     }

                     if (d.promotionAlert != null && (d.promotionAlert?.alertMessage?.length ?: 0) > 0) {
                        val dialog = CommonDialog()
                        dialog.setDialogType(2)
                           .setLeftBtnText("取消")
                           .setRightBtnText("确定")
                           .setTitle("提示")
                           .setContent(d.promotionAlert!!.alertMessage)
                           .setOnClickAdapter(object : CommonDialog.ButtonClickAdapter() {
                              override fun onLeftClick() {
                                 dialog.dismissAllowingStateLoss()
                              }

                              override fun onRightClick() {
                                 process.invoke(d.totalPrice, d.payPrice, d.promotionBar)
                                 dialog.dismissAllowingStateLoss()
                              }
                           })
                           .show(fragmentManager)
                     } else {
                        process.invoke(d.totalPrice, d.payPrice, d.promotionBar)
                     }
                  }
               }
               ) { _ ->
                  dismissLoadingDialog()
               }
            }

         }
      }
   }

   /**
    * Kept so that onResult removes the exact fragment instance it added.
    */
   private var courseBuyFragment: CourseBuyTransparentFragment? = null
   override fun onDestroyView() {
      super.onDestroyView()
   }
}
