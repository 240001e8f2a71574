/*
 * Turns question text that mixes HTML, inline TeX and app-specific tags into a styled
 * SpannableStringBuilder for an Android text view. renderHtml is the single entry point: it pulls
 * out <tex> formulas and replaces them with numbered placeholders, runs HtmlParser, and handles
 * each custom end tag in a TagCallback. That callback calls the private helpers, which build
 * image, formula and answer spans sized by getScale against maxWidth and maxHeight. textSize,
 * paint, renderFlags and errorHandler are shared state that every render reads. The lazily created
 * imageParser keeps whatever snapshotSizeStrategy was set when it was first used.
 */
package com.edu.ev.latex.android

import android.content.Context
import android.os.Build
import android.text.Editable
import android.text.Layout
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.AlignmentSpan
import android.text.style.BulletSpan
import android.text.style.CharacterStyle
import android.text.style.ImageSpan
import android.text.style.LeadingMarginSpan
import android.text.style.ReplacementSpan
import android.text.style.StrikethroughSpan
import android.text.style.UnderlineSpan
import android.util.Log

import com.edu.ev.latex.android.b.TagRules
import com.edu.ev.latex.android.span.AnswerBean
import com.edu.ev.latex.android.span.AnswerImageSpan
import com.edu.ev.latex.android.span.AnswerSpan
import com.edu.ev.latex.android.span.CustomImageSpan
import com.edu.ev.latex.android.span.SizedBitmapDrawable
import com.edu.ev.latex.android.span.TeXIconSpan
import com.edu.ev.latex.android.span.UnfilledBitmapDrawable
import com.edu.ev.latex.android.span.tag.ColorDotTag
import com.edu.ev.latex.android.span.tag.DashLineTag
import com.edu.ev.latex.android.span.tag.DotLineTag
import com.edu.ev.latex.android.span.tag.DoubleLineTag
import com.edu.ev.latex.android.span.tag.EmphasisDotTag
import com.edu.ev.latex.android.span.tag.HtmlTag
import com.edu.ev.latex.android.span.tag.WaveTag
import com.edu.ev.latex.common.LatexElement
import com.edu.ev.latex.common.LatexParser
import com.edu.ev.latex.common.RenderFlags
import com.edu.ev.latex.common.exception.ErrorHandler
import com.edu.ev.latex.common.platform.LatexConfiguration

import java.net.URLDecoder
import java.util.regex.Pattern

import kotlin.math.min

/**
 * @param textSize     在安卓端是px，
 * @param mode          公式渲染的模式：1、2，或两者组合的 3
 */
@Suppress("MemberVisibilityCanBePrivate")
class QuestionTextRenderer(
    private val context: Context,
    textSize: Float,
    mode: Int = 0,
    private val maxWidth: Int,
    private val maxHeight: Int = 0,
    errorHandler: ErrorHandler? = null,
    private val tagHandler: ((String, Editable, Int, HashMap<String, String>) -> Boolean)? = null
) {

    /**
     * Held as a var so that the init block below can swap a null constructor argument for a
     * handler that forwards to the global listener; after construction it is never null.
     */
    private var errorHandler: ErrorHandler? = errorHandler

    /**
     * Read only once, when imageParser is first created, so changing it after the first image has
     * been parsed has no effect.
     */
    var snapshotSizeStrategy: SnapshotImageSizeStrategy = SnapshotImageSizeStrategy.DPI_NEAREST

    /**
     * The setter keeps paint in step with later changes. The constructor value does not pass
     * through the setter, which is why init copies it to paint explicitly. Formula parsing and the
     * sub/sup size both read this value at render time.
     */
    var textSize: Float = textSize
        set(value) {
            field = value
            paint.textSize = field
        }

    /**
     * Declared before the init block that configures it, because Kotlin runs property initializers
     * and init blocks in declaration order.
     */
    val paint = TextPaint(TextPaint.ANTI_ALIAS_FLAG)

    /**
     * Created lazily on the first image or div indent, capturing paint and the strategy value at
     * that moment.
     */
    private val imageParser by lazy {
        ImageSizeParser(context, paint, snapshotSizeStrategy)
    }

    init {
        paint.density = context.resources.displayMetrics.density
        paint.textSize = textSize
    }

    /**
     * Sixty density-independent pixels converted to device pixels, for example 120 px at density
     * 2. It is passed to every AnswerSpan.
     */
    private val blockIndent = (60 * context.resources.displayMetrics.density).toInt()

    private var renderFlags = 0


    /**
     * Combines the font or fallback flags with the mode flags: mode 1 or 2 adds one flag, mode 3
     * adds both, and any other mode adds none.
     */
    init {
        renderFlags = (if (LatexConfiguration.fontsAvailable) {
            RenderFlags.fontFlags()
        } else {
            RenderFlags.fallbackFlags()
        }) or when (mode) {
            1 -> {
                RenderFlags.primaryModeFlag()
            }
            2 -> {
                RenderFlags.secondaryModeFlag()
            }
            3 -> {
                RenderFlags.primaryModeFlag() or RenderFlags.secondaryModeFlag()
            }
            else -> {
                0
            }
        }
        // 未传入 errorHandler 时，转交给全局的错误监听
        if(this.errorHandler == null){
            this.errorHandler = object : ErrorHandler {
                override fun handleError(throwable: Throwable) {
                    LatexConfiguration.errorListener?.onError(throwable)
                }
            }
        }
    }

    /**
     * Steps run in this order: remember the caller's character styles by the text they cover, swap
     * each <tex> block for an id tag, turn newlines into <br />, parse the HTML with the custom
     * tag callback, then reapply the remembered styles. The tex swap has to come before parsing so
     * the parser never sees raw formula markup.
     */
    fun renderHtml(charSequence: CharSequence): SpannableStringBuilder {
        LatexConfiguration.validateImageHost()

        val source = SpannableStringBuilder(charSequence)
        // Spans on the input are lost when it is flattened to an HTML string, so each one is keyed
        // by the exact text it covers. Spans covering identical text share one list.
        val spans = source.getSpans(0, source.length, CharacterStyle::class.java)
        val spanMap = hashMapOf<String, ArrayList<CharacterStyle?>>()
        spans.forEach {
            val from = source.getSpanStart(it)
            val to = source.getSpanEnd(it)
            val key = source.subSequence(from, to).toString()
            if (spanMap[key].isNullOrEmpty()) {
                spanMap[key] = ArrayList()
            }
            spanMap[key]!!.add(it)
        }

        val formulas = hashMapOf<String, String>()
        // The matcher runs over a fixed copy of the original string while source shrinks or grows
        // with each replacement, so offset keeps the running length difference used to map match
        // positions into source.
        var offset = 0
        if (source.contains("<tex")) {
            val texMatcher = texPattern.matcher(source.toString())
            while (texMatcher.find()) {
                val formula = texMatcher.group(1)
                val start = texMatcher.start() - offset
                val end = texMatcher.end() - offset
                // The id is the number of formulas stored so far, so ids count 0, 1, 2 in order of
                // appearance and match the keys written to formulas.
                val formulaId = "<tex id=${formulas.size}></tex>"
                // Formula text comes from HTML, so &lt; and &gt; are unescaped and non-breaking
                // spaces become plain spaces.
                val repText = formula
                    .replace("&lt;", "<")
                    .replace("&gt;", ">")
                    .replace('\u00A0', ' ')

                formulas[formulas.size.toString()] = repText

                // Example: "<tex>a+b</tex>" is 14 characters and "<tex id=0></tex>" is 16, so
                // offset becomes -2 and the next match lands two characters later in source.
                offset += texMatcher.group().length - formulaId.length
                source.replace(start, end, formulaId)
            }
        }
        // HTML treats raw newlines as whitespace, so they are turned into explicit line breaks to
        // survive parsing.
        val rawHtml = source.toString().run {
            if (contains("\n")) {
                replace("\n", "<br />")
            } else {
                this
            }
        }
        val spannedOutputHtml = HtmlParser.fromHtml(rawHtml, object : TagCallback{
            // Tags that TagRules rejects are reported as custom so that they reach handleEndTag
            // below.
            override fun isCustomTag(tag: String, attributes: HashMap<String, String>): Boolean {
                return !TagRules.isAllowed(tag, attributes)
            }

            /**
             * @param startIndex 替换内容开始的位置
             */
            override fun handleEndTag(tag: String, output: Editable, startIndex: Int, attributes: HashMap<String, String>) {
                when (tag) {
                    HtmlTag.DIV.tag -> {
                        // An element with no content leaves startIndex past the end, so there is
                        // nothing to style.
                        if (startIndex > output.lastIndex) return
                        val style = attributes["style"] ?: ""
                        val gravity = when {
                            style.contains("center") -> Layout.Alignment.ALIGN_CENTER
                            style.contains("right") -> Layout.Alignment.ALIGN_OPPOSITE
                            else -> Layout.Alignment.ALIGN_NORMAL
                        }
                        // Removes alignment spans already in the range so that this div's
                        // alignment is the only one applied to its text.
                        output.getSpans(startIndex, output.length, AlignmentSpan::class.java).forEach {
                            output.removeSpan(it)
                        }
                        // LeadingMarginSpan.Standard(first, rest) indents only the first line of
                        // the block by textIndent pixels.
                        val textIndent = imageParser.parseTextIndent(style)
                        if (textIndent > 0) {
                            output.setSpan(
                                LeadingMarginSpan.Standard(textIndent, 0),
                                startIndex,
                                output.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                        output.setSpan(
                            AlignmentSpan.Standard(gravity),
                            startIndex,
                            output.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    HtmlTag.SOUT.tag -> {
                        if (startIndex > output.lastIndex) return
                        output.setSpan(
                            StrikethroughSpan(),
                            startIndex,
                            output.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }
                    HtmlTag.ULINE.tag -> {
                        if (startIndex > output.lastIndex) return
                        output.setSpan(
                            UnderlineSpan(),
                            startIndex,
                            output.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }
                    HtmlTag.IMG.tag -> {
                        // Image spans the HTML parser may already have placed for this tag are
                        // removed first, so that only the span built here is drawn.
                        output.getSpans(startIndex, output.length, ImageSpan::class.java)
                            .forEach { output.removeSpan(it) }
                        val realImageSpan = getImageSpan(output, attributes)
                        // getImageSpan returns null when building the span failed, or when a latex
                        // image was rendered inline as formula spans, so nothing is attached in
                        // those cases. Otherwise the span and its click span cover the last
                        // character.
                        if (realImageSpan is CustomImageSpan) {
                            output.setSpan(
                                realImageSpan,
                                output.length - 1,
                                output.length,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                            output.setSpan(
                                realImageSpan.clickSpan,
                                output.length - 1,
                                output.length,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                        }
                    }
                    HtmlTag.TEX.tag -> {
                        // The id attribute is the placeholder number assigned in the tex pre-pass,
                        // so it looks up the unescaped formula text.
                        val repText = formulas[attributes["id"]]
                        if (!repText.isNullOrEmpty()) {
                            val latexElement = LatexParser.parse(
                                repText,
                                textSize,
                                errorHandler, renderFlags
                            )
                            insertFormulas(output, latexElement)
                        }
                    }
                    HtmlTag.NEWULINE.tag -> {
                        if (startIndex > output.lastIndex) return

                        val style = attributes["style"] ?: ""
                        // Only a style containing "wav" has any effect; the wave replaces any
                        // plain underline spans inside the same range.
                        if (style.contains("wav")) {
                            output.setSpan(
                                WaveTag(),
                                startIndex,
                                output.length - 1,
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE
                            )
                            val spans = output.getSpans(startIndex, output.length, UnderlineSpan::class.java)
                            for (the in spans) {
                                output.removeSpan(the)
                            }

                        }
                    }
                    HtmlTag.UULINE.tag -> {
                        if (startIndex > output.lastIndex) return
                        output.setSpan(
                            DoubleLineTag(),
                            startIndex,
                            output.length - 1,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        )
                    }
                    HtmlTag.DOTLINE.tag -> {
                        if (startIndex > output.lastIndex) return
                        output.setSpan(
                            DotLineTag(),
                            startIndex,
                            output.length - 1,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        )
                    }
                    HtmlTag.DASHLINE.tag -> {
                        if (startIndex > output.lastIndex) return
                        output.setSpan(
                            DashLineTag(),
                            startIndex,
                            output.length - 1,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        )
                    }
                    HtmlTag.EmphasisDot.tag -> {
                        if (startIndex > output.lastIndex) return
                        output.setSpan(
                            EmphasisDotTag(),
                            startIndex,
                            output.length - 1,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        )
                    }
                    HtmlTag.SUP.tag, HtmlTag.SUB.tag -> {
                        if (startIndex > output.lastIndex) return
                        // Both superscript and subscript shrink to 70 percent of textSize, for
                        // example 40 px gives 28 px; no baseline shift is applied.
                        output.setSpan(
                            AbsoluteSizeSpan((textSize * 0.7).toInt()),
                            startIndex,
                            output.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }
                    "ruby" ->{
                        output.setSpan(ColorDotTag(),startIndex,output.length - 1,Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    }
                    "rt" ->{
                        // Drops the ruby annotation text that was just written, so only the base
                        // text stays, marked by the ColorDotTag from the ruby branch.
                        output.delete(startIndex,output.length)
                    }
                    "li" -> {
                        // Replaces the bullet spans with a literal middle dot at the start of the
                        // item.
                        output.getSpans(startIndex, output.length, BulletSpan::class.java).forEach { output.removeSpan(it) }
                        output.insert(startIndex,"·")
                    }
                    else -> {
                        // A disallowed tag is rendered as the image named in its data-img
                        // attribute before the caller's tagHandler is offered the tag. A handler
                        // that returns true stops further handling, including the answer span.
                        if(!TagRules.isAllowed(tag,attributes)){
                            insertImage(output, attributes)
                        }
                        if(tagHandler?.invoke(tag, output, startIndex, attributes) == true){
                            return
                        }
                        when (tag) {
                            "answer" -> insertCustomSpan(output, startIndex, attributes)
                        }
                    }
                }
            }
        })

        // Reapplies each remembered style at the first place its text appears in the parsed
        // output; a later repeat of the same text gets none, and text that no longer appears is
        // skipped.
        val builder = SpannableStringBuilder(spannedOutputHtml)
        for (entry in spanMap) {
            val begin = builder.indexOf(entry.key)
            if (begin < 0) continue
            val end = begin + entry.key.length
            for (span in entry.value) {
                builder.setSpan(span, begin, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }

        return builder
    }

    /**
     * Images whose class is latex may become inline formula spans; every other image becomes a
     * plain image span. Any exception is reported and leads to a null result.
     */
    private fun getImageSpan(output: Editable, attributes: HashMap<String, String>): ReplacementSpan? {
        var realImageSpan: ReplacementSpan? = null
        try {
            if (attributes["class"] == "latex") {
                realImageSpan = getLatexOrImageSpan(output, attributes)
            } else {
                realImageSpan = getCommonImageSpan(attributes)
            }
        } catch (e: Exception) {
            errorHandler?.handleError(e)
            Log.e("QuestionRender", "getImageSpan", e)
        }
        return realImageSpan
    }

    /**
     * If parsing the size fails, the defaults remain: an empty ImageInfo, the COMMON type and the
     * raw src path.
     */
    private fun getCommonImageSpan(attr: HashMap<String, String>): ReplacementSpan {
        Log.i("QuestionRender", "getCommonImageSpan: $attr")
        var imagePath = attr["src"] ?: ""
        var imageInfo = ImageInfo()
        var imageType = ImageType.COMMON
        try {
            imageType = getImageType(attr)
            imageInfo = imageParser.parse(attr, maxWidth, imageType, imagePath)

            imagePath = imageInfo.imgUrl
        } catch (e: Exception) {
            errorHandler?.handleError(e)
            Log.e("QuestionRender", "getCommonImageSpan", e)
        }
        Log.i("QuestionRender", "getCommonImageSpan: imageType $imageType")
        Log.i("QuestionRender", "getCommonImageSpan: imageInfo $imageInfo")
        Log.i("QuestionRender", "getCommonImageSpan: imagePath $imagePath")

        // The resolved pair gives the main URL first and the backup URLs second, and both are
        // handed to the span.
        val latexImgPath = LatexConfiguration.resolveImagePath(imagePath)
        val scale = getScale(imageInfo.width, imageInfo.height)
        Log.i("QuestionRender", "getCommonImageSpan: scale $scale")

        var type = ImageSpan.ALIGN_CENTER
        var shiftY = 0

        // Any explicit vertical or margin value switches to baseline alignment. The drawable is
        // shifted up by (vertical + marginBottom) times scale, for example (4 + 2) × 0.5 gives -3
        // px.
        if (imageInfo.vertical != -1 || imageInfo.marginTop != -1 || imageInfo.marginBottom != -1) {
            type = ImageSpan.ALIGN_BASELINE
            shiftY = -((imageInfo.vertical + imageInfo.marginBottom) * scale).toInt()
        }

        val drawable = SizedBitmapDrawable(
            context.resources,
            imageInfo.width * scale,
            imageInfo.height * scale,
            shiftY
        )
        return CustomImageSpan(drawable, latexImgPath.first, latexImgPath.second, imageType, type)
    }

    /**
     * Without a data-img attribute the default ImageInfo is returned unchanged. A parse failure
     * keeps the raw data-img value as the path, which still goes through resolveImagePath.
     */
    private fun getImageInfo(attr: HashMap<String, String>):ImageInfo {
        var imageInfo = ImageInfo()
        attr["data-img"]?.let {
            var imagePath = it
            val imageType = ImageType.TAG
            try {
                imageInfo = imageParser.parse(attr,maxWidth,imageType,imagePath)
                imagePath = imageInfo.imgUrl
            }catch (e: Exception){
                errorHandler?.handleError(e)
            }
            val latexImgPath = LatexConfiguration.resolveImagePath(imagePath)
            imageInfo.imgUrl = latexImgPath.first
            imageInfo.backupImgUrls = latexImgPath.second
        }
        return imageInfo
    }

    private fun insertImage(output: Editable, attr: HashMap<String, String>){
        val info = getImageInfo(attr)
        val scale = getScale(info.width, info.height)
        val drawable = SizedBitmapDrawable(context.resources,info.width * scale,info.height * scale)
        val imageSpan = AnswerImageSpan(drawable, info.imgUrl, info.backupImgUrls, attr, { imageParser.parseSize(it) })
        val start: Int
        val end:Int
        if(info.display == DisplayType.BLOCK){
            output.append("\n")
            output.append("\uFFFC")
            output.append("\n")
            start = output.length - 2
            end = output.length - 1
        }else {
            output.append("\uFFFC")
            start = output.length - 1
            end = output.length
        }
        output.setSpan(imageSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        output.setSpan(imageSpan.clickSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    }
    private fun insertCustomSpan(output: Editable, startIndex: Int, attr: HashMap<String, String>){
        // Missing or unparseable uid and type fall back to 0, and a missing id falls back to "0",
        // so a bad attribute never stops rendering.
        val id = attr["id"] ?: "0"
        val uid = try{attr["uid"]?.toLong() ?: 0L}catch (e: Exception){0L}
        val type = try{attr["type"]?.toInt() ?: 0}catch (e: Exception){0}
        val answerBean = AnswerBean(id, uid, type)
        val answerSpan =
            AnswerSpan(
                answerBean,
                blockIndent,
                {maxWidth}
            )
        val start: Int
        val end: Int
        // An answer tag with no content gets a placeholder character, so the span always covers at
        // least one character.
        if(startIndex == output.length){
            output.append("\uFFFC")

        }
        start = startIndex
        end = output.length
        if(android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.P || android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.Q){
            // 在 API 28、29 上，用制表符包住 span
            output.insert(start, "\t")
            output.append("\t")
            // After the tab is inserted at start and another is appended, start + 1 to length - 1
            // covers the same content as the unpadded span and leaves out both tabs.
            output.setSpan(answerSpan, start + 1, output.length - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }else {
            output.setSpan(answerSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }

    }

    private fun getLatexOrImageSpan(output: Editable, attr: HashMap<String, String>): ReplacementSpan? {
        Log.i("QuestionRender", "getLatexOrImageSpan")
        return if (attr["data-tex"] != null) {
            getLatexSpan(output, attr)
        } else {
            getLatexImageSpan(attr)
        }
    }

    /**
     * A non-empty coordinate_width marks a slice, but class chip or snapshot overrides that, since
     * the class check runs second.
     */
    private fun getImageType(attr: HashMap<String, String>): ImageType {
        val attrClass = attr["class"]
        var imageType = ImageType.COMMON

        if(!TextUtils.isEmpty(attr["coordinate_width"])){
            imageType = ImageType.SLICE
        }

        if (attrClass != null) {
            when (attrClass) {
                "chip" -> imageType = ImageType.CHIP
                "snapshot" -> imageType = ImageType.SNAPSHOT
            }
        }
        return imageType
    }

    private fun getLatexSpan(output: Editable, attr: HashMap<String, String>): ReplacementSpan? {
        if (LatexConfiguration.shouldUseFallback) {
            //直接使用图片显示即可
            return getLatexImageSpan(attr)
        }
        val texStr = attr["data-tex"]
        val tex: String
        try {
            tex = URLDecoder.decode(texStr, "utf-8")
        } catch (e: Exception) {
            errorHandler?.handleError(e)
            return getLatexImageSpan(attr)
        }
        val repText = tex
            .replace("&lt;", "<")
            .replace("&gt;", ">")
            .replace('\u00A0', ' ')
        // The local handler records that any error happened during parsing while still forwarding
        // it, so a partly broken formula is replaced by its image and never drawn.
        var isError = false
        val localErrorHandler = object : ErrorHandler {
            override fun handleError(throwable: Throwable) {
                isError = true
                errorHandler?.handleError(throwable)
            }
        }
        val latexElement = LatexParser.parse(
            repText,
            textSize,
            localErrorHandler, renderFlags
        )
        if (isError) {
            return getLatexImageSpan(attr)
        }
        // Removes the placeholder character the parser left for the img tag, so the formula spans
        // take its place. Returning null tells the IMG branch to attach nothing more.
        if ('\uFFFC' == output.last()) {
            output.delete(output.lastIndex, output.lastIndex + 1)
        }
        insertFormulas(output, latexElement)

        return null
    }

    private fun insertFormulas(output: Editable, element: LatexElement) {
        // Each sub-element gets its own placeholder character and TeXIconSpan, scaled down on its
        // own so that it fits the width and height limits.
        val ds = element.subElements()
        for (i in ds.indices) {
            val scale = getScale(ds[i].width(), ds[i].height())
            val iconSpan = TeXIconSpan(ds[i], scale)
            output.append("\uFFFC")
            output.setSpan(iconSpan, output.length - 1, output.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    }

    private fun getLatexImageSpan(attr: HashMap<String, String>): CustomImageSpan {
        val imagePath = attr["src"] ?: ""
        val imgPath = LatexConfiguration.resolveImagePath(imagePath)
        var imageInfo = ImageInfo()
        val imageType = ImageType.LATEX
        try {
            // The size is parsed against the resolved main URL, whereas the common path parses
            // against the raw src.
            imageInfo = imageParser.parse(attr, maxWidth, imageType, imgPath.first)
        } catch (e: Exception) {
            errorHandler?.handleError(e)
        }

        // The shift uses the same rule as getCommonImageSpan, but here alignment is always
        // baseline, and the drawable is an UnfilledBitmapDrawable.
        val scale = getScale(imageInfo.width, imageInfo.height)
        var verticalAlign = 0
        if (imageInfo.vertical != -1 || imageInfo.marginTop != -1 || imageInfo.marginBottom != -1) {
            verticalAlign =
                -((imageInfo.vertical + imageInfo.marginBottom) * scale).toInt()
        }
        val drawable = UnfilledBitmapDrawable(
            context.resources,
            imageInfo.width * scale,
            imageInfo.height * scale,
            verticalAlign
        )
        return CustomImageSpan(drawable, imgPath.first, imgPath.second, imageType, ImageSpan.ALIGN_BASELINE)
    }

    /**
     * Returns a factor of at most 1 that never enlarges an image. Example: width 800 with maxWidth
     * 600 gives 0.75; with maxHeight 300 and height 500 the height factor is 0.6, so 0.6 is
     * returned.
     */
    private fun getScale(width: Int, height: Int): Float {
        return if (maxHeight <= 0) {
            min(width, maxWidth).toFloat() / width

        } else {

            min(min(width, maxWidth).toFloat() / width, min(height, maxHeight).toFloat() / height)
        }
    }

    companion object {
        /**
         * Case-insensitive and lazy, so each bare <tex>…</tex> pair is matched separately even
         * across newlines, and group 1 holds the formula. Tags that carry attributes do not match.
         */
        private val texPattern: Pattern =
            Pattern.compile("(?i)<tex>((.|\\n)*?)</tex>")
    }
}
