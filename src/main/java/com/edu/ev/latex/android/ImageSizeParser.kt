/*
 * Turns image attributes into an ImageInfo holding pixel sizes, a possibly rewritten URL and
 * layout hints, using a separate parsing rule for each ImageType. Every size string goes through
 * toPixels, which chooses em, percent, ex, px or plain-number handling by substring. The em and ex
 * units are scaled by glyph heights measured once from the Paint at construction. Snapshot images
 * also pick a size bucket, from their own data-spec list or from fixed breakpoints depending on
 * the strategy, and point the URL at that bucket. parseSize and parseTextIndent give callers the
 * same unit conversion.
 */
package com.edu.ev.latex.android

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import com.edu.ev.latex.common.platform.dipToPx

class ImageSizeParser(
        private val ctx: Context,
        private val paint: Paint,
        private val sizeStrateg: SnapshotImageSizeStrategy
) {

    /**
     * These two heights are set only in init, so later changes to the Paint's text size do not
     * reach em and ex conversions.
     */
    private var cjkTextHeight: Int = 0
    private var xHeight: Int = 0

    init {
        val textBounds = Rect()
        // The two-character sample's bounds give the tall-glyph height that em and ex values are
        // finally expressed in.
        paint.getTextBounds("测）", 0, 2, textBounds)
        cjkTextHeight = textBounds.height()
        textBounds.setEmpty()
        paint.getTextBounds("x", 0, 1, textBounds)
        xHeight = textBounds.height()
    }

    fun parse(
            attributes: HashMap<String, String>,
            availableWidthPx: Int,
            imageType: ImageType,
            imgUrl: String
    ): ImageInfo {
        // Only CHIP and SNAPSHOT use availableWidthPx; the other types size from attributes alone.
        return when (imageType) {
            ImageType.COMMON -> parseCommon(attributes, imgUrl)
            ImageType.LATEX -> parseLatex(attributes, imgUrl)
            ImageType.SLICE -> parseSlice(attributes, imgUrl)
            ImageType.CHIP -> parseChip(attributes, availableWidthPx, imgUrl)
            ImageType.SNAPSHOT -> parseSnapshot(attributes, availableWidthPx, imgUrl)
            ImageType.TAG -> parseTag(attributes, imgUrl)
        }
    }

    private fun parseCommon(
            attributes: HashMap<String, String>,
            imgUrl: String
    ): ImageInfo {
        val info = ImageInfo()
        info.imgUrl = imgUrl
        val styleBlock = attributes["style"]
        // The style block is used only when it names both width and height; otherwise the plain
        // width and height attributes are read and vertical-align is ignored.
        if (styleBlock != null && styleBlock.isNotEmpty() && styleBlock.contains("width") && styleBlock.contains("height")) {
            // Spaces are removed so that entries like "width: 2em" become "width:2em" and the
            // startsWith checks match.
            val styles = styleBlock.replace(" ", "").split(";")
            styles.forEach {
                when {
                    it.startsWith("width") -> {
                        info.width = toPixels(ctx, paint, it)
                    }
                    it.startsWith("height") -> {
                        info.height = toPixels(ctx, paint, it)
                    }
                    it.startsWith("vertical-align") -> {
                        info.vertical = toPixels(ctx, paint, it)
                    }
                }
            }
        } else {
            if (attributes["width"] != null) {
                info.width = toPixels(ctx, paint, attributes["width"]!!)
            }
            if (attributes["height"] != null) {
                info.height = toPixels(ctx, paint, attributes["height"]!!)
            }
        }
        return info
    }

    private fun parseLatex(
            attributes: HashMap<String, String>,
            imgUrl: String
    ): ImageInfo {
        val info = ImageInfo()
        info.imgUrl = imgUrl
        val styleBlock = attributes["style"]
        // With no style, only the URL is set and every size stays at ImageInfo's defaults.
        if (styleBlock.isNullOrEmpty()) {
            return info
        }
        val styles = styleBlock!!.replace(" ", "").split(";")
        styles.forEach {
            when {
                it.startsWith("width") -> {
                    info.width = toPixels(ctx, paint, it)
                }
                it.startsWith("height") -> {
                    info.height = toPixels(ctx, paint, it)
                }
                it.startsWith("vertical-align") -> {
                    info.vertical = toPixels(ctx, paint, it)
                }
                it.startsWith("margin-top") -> {
                    info.marginTop = toPixels(ctx, paint, it)
                }
                it.startsWith("margin-bottom") -> {
                    info.marginBottom = toPixels(ctx, paint, it)
                }
            }
        }
        return info
    }

    private fun parseSlice(
            attributes: HashMap<String, String>,
            imgUrl: String
    ): ImageInfo {
        val info = ImageInfo()
        info.imgUrl = imgUrl
        // Slice sizes come from the coordinate_ attributes, converted with the same unit rules as
        // style values.
        val itemWidth = attributes["coordinate_width"]
        if (itemWidth != null) {
            info.width = toPixels(ctx, paint, itemWidth)
        }
        val itemHeight = attributes["coordinate_height"]
        if (itemHeight != null) {
            info.height = toPixels(ctx, paint, itemHeight)
        }
        return info
    }

    private fun parseSnapshot(
            attributes: HashMap<String, String>,
            availableWidthPx: Int,
            imgUrl: String
    ): ImageInfo {
        val info = ImageInfo()
        info.imgUrl = imgUrl
        val specTag = attributes["data-spec"]
        if (specTag.isNullOrEmpty()) {
            return info
        }
        // The available width is divided by density, turning pixels back into density-independent
        // units before it is compared with spec widths.
        val availableWidth = availableWidthPx / ctx.resources.displayMetrics.density
        var textSize = toPixels(ctx, paint, attributes["font_size"] ?: "16")
        // Example: if paint.textSize is 48 and font_size converts to 96, scale is 0.5 and an
        // available width of 360 becomes 720, so a larger bucket is chosen for smaller source
        // text.
        val scale = paint.textSize / textSize
        val availableWidthConsiderTextSize = (availableWidth.toInt() / scale).toInt()
        // Each entry has the form spec-width-height, for example "2-750-400".
        val specs = specTag.split(",")

        val resultSpec = if (sizeStrateg == SnapshotImageSizeStrategy.DPI_HIGHER) {
            pickSpecByWidth(availableWidthConsiderTextSize, specs)
        } else {
            pickBreakpoint(availableWidthConsiderTextSize)
        }
        if (resultSpec.isEmpty()) {
            // no matching size bucket, keep the original url and no size
            return info
        }
        specs.forEach { spec ->
            if (spec.startsWith(resultSpec)) {
                val parts = spec.split("-")
                info.spec = parts[0].toInt()
                info.width = (ctx.resources.displayMetrics.density * scale * parts[1].toInt()).toInt()
                info.height = (ctx.resources.displayMetrics.density * scale * parts[2].toInt()).toInt()
                info.scale = scale

                // The last '-' segment of the URL is replaced by "<spec>.png", so "a-b-c.png" with
                // spec 2 becomes "a-b-2.png"; a URL with no '-' becomes just "2.png".
                val imgParts = imgUrl.split("-")
                var newUrl = ""
                imgParts.forEachIndexed { index, part ->
                    if (index != imgParts.size - 1) {
                        newUrl += "$part-"
                    }
                }
                newUrl += "${info.spec}.png"
                info.imgUrl = newUrl
                return info
            }
        }
        return info
    }

    private fun parseTag(
            attributes: HashMap<String, String>,
            imgUrl: String
    ): ImageInfo {
        val info = ImageInfo()
        info.imgUrl = imgUrl
        // Tag images read their style from data-imgstyle rather than style.
        val styleBlock = attributes["data-imgstyle"]
        if (styleBlock.isNullOrEmpty())
            return info
        val styles = styleBlock!!.replace(" ", "").split(";")
        styles.forEach {
            when {
                it.startsWith("width") ->
                    info.width = toPixels(ctx, paint, it)
                it.startsWith("height") ->
                    info.height = toPixels(ctx, paint, it)
                it.startsWith("vertical-align") ->
                    info.vertical = toPixels(ctx, paint, it)
                it.startsWith("display") -> {
                    // Any display value containing "block", including "inline-block", gives BLOCK;
                    // every other display value gives INLINE.
                    if (it.contains("block"))
                        info.display = DisplayType.BLOCK
                    else
                        info.display = DisplayType.INLINE
                }
            }
        }
        return info
    }

    private fun parseChip(
            attributes: HashMap<String, String>,
            availableWidthPx: Int,
            imgUrl: String
    ): ImageInfo {
        val info = ImageInfo()
        info.imgUrl = imgUrl
        val itemWidth = attributes["coordinate_width"]
        if (itemWidth != null) {
            info.width = toPixels(ctx, paint, itemWidth)
        }
        val itemHeight = attributes["coordinate_height"]
        if (itemHeight != null) {
            info.height = toPixels(ctx, paint, itemHeight)
        }
        // The first scale only shrinks: example, width 800 and height 400 with 600 available gives
        // 0.75, making the image 600 by 300.
        val scale1 = if (info.width > availableWidthPx) {
            availableWidthPx.toFloat() / info.width
        } else {
            1F
        }
        info.width = (info.width * scale1).toInt()
        info.height = (info.height * scale1).toInt()

        // The font size is scaled by the same factor, and if it is still larger than the Paint's
        // text size the image is shrunk again by their ratio, so chip content matches the
        // surrounding text.
        val fontSizePx = (scale1 * toPixels(ctx, paint, attributes["font_size"] ?: "16")).toInt()
        val scale2 = if (fontSizePx == 0) {
            1F
        } else if (fontSizePx > paint.textSize) {
            paint.textSize / fontSizePx
        } else {
            1F
        }
        info.width = (info.width * scale2).toInt()
        info.height = (info.height * scale2).toInt()
        return info
    }

    /**
     * Returns the spec key of the narrowest entry whose width is at least availableWidth, or an
     * empty string when none is wide enough.
     */
    private fun pickSpecByWidth(availableWidth: Int, specs: List<String>): String {
        val parsedSpecs = mutableListOf<SnapshotSpec>()
        specs.forEach {
            // Entries without a numeric second segment throw while being parsed and are skipped.
            try {
                val parts = it.split("-")
                val spec = parts[0]
                val width = parts[1].toInt()
                parsedSpecs.add(SnapshotSpec(spec, width, it))
            } catch (e: Exception) {
                // malformed entries are skipped
            }
        }
        if (parsedSpecs.size > 1) {
            parsedSpecs.sortWith(compareBy<SnapshotSpec> { it.width })
        }
        parsedSpecs.forEach {
            // Example: entries "2-750-400" and "1-375-200" sort to 375, 750; with 400 available,
            // 375 is too small and "2" is returned.
            if (availableWidth <= it.width) {
                return it.spec
            }
        }
        return ""
    }

    // Maps the available width to one of the fixed snapshot size buckets.
    private fun pickBreakpoint(availableWidth: Int): String {
        // Example without DPI_HIGHER: 400 is below 768, 534 and 411 but not 375, so "375" is
        // returned, the largest bucket not above the width; with DPI_HIGHER each band instead
        // returns the next larger bucket.
        if (availableWidth < 768) {
            if (availableWidth < 534) {
                if (availableWidth < 411) {
                    if (availableWidth < 375) {
                        if ((availableWidth < 320 && sizeStrateg == SnapshotImageSizeStrategy.DPI_HIGHER) || (availableWidth >= 320 && sizeStrateg == SnapshotImageSizeStrategy.DPI_HIGHER)) {
                            return "375"
                        }
                        return "320"
                    } else if (sizeStrateg == SnapshotImageSizeStrategy.DPI_HIGHER) {
                        return "411"
                    }
                    return "375"
                } else if (sizeStrateg == SnapshotImageSizeStrategy.DPI_HIGHER) {
                    return "534"
                }
                return "411"
            } else if (sizeStrateg == SnapshotImageSizeStrategy.DPI_HIGHER) {
                return "768"
            }
            return "534"
        }
        return "768"
    }

    fun parseSize(sizeString: String) : Int {
        return toPixels(ctx, paint, sizeString)
    }

    private fun toPixels(ctx: Context, paint: Paint, size: String) : Int {
        // Order matters: a value containing "em" is never treated as ex or px, and any percentage
        // becomes twice the Paint's text size whatever its number.
        return when {
            size.contains("em") -> parseEm(size)
            size.contains("%") -> paint.textSize * 2
            size.contains("ex") -> parseEx(size)
            size.contains("px") -> parsePx(ctx, size)
            else -> parseDp(ctx, size)
        }.toInt()
    }

    private fun parseEm(size: String) : Float {
        // The result reduces to emSize times cjkTextHeight; example, "width:1.5em" gives 1.5 times
        // that height.
        val cjk2xHeightRatio = cjkTextHeight.toFloat() / xHeight
        val emRegex = Regex("^\\d+(\\.\\d+)?em$")
        val emSize = if (emRegex.matches(size)) {
            size.substring(0, size.length - 2).toFloat()
        } else {
            val col = size.indexOf(":")
            val stop = size.indexOf("em")
            // A value with no ':' and not a bare number such as "1.5em" gives 0.
            if (col < 0 || stop < 0 || col >= size.length || stop >= size.length) {
                return 0F
            } else {
                size.substring(col + 1, stop).toFloat()
            }
        }
        return emSize * xHeight * cjk2xHeightRatio
    }

    private fun parseEx(size: String) : Float {
        val cjk2xHeightRatio = cjkTextHeight.toFloat() / xHeight
        val emRegex = Regex("^\\d+(\\.\\d+)?ex$")
        val exSize = if (emRegex.matches(size)) {
            // An ex counts as half an em and is scaled by a further 0.8, so "2ex" gives 0.8 times
            // cjkTextHeight.
            size.substring(0, size.length - 2).toFloat() / 2
        } else {
            val col = size.indexOf(":")
            val stop = size.indexOf("ex")
            if (col < 0 || stop < 0 || col >= size.length || stop >= size.length) {
                return 0F
            } else {
                size.substring(col + 1, stop).toFloat() / 2
            }
        }
        return exSize * xHeight * cjk2xHeightRatio  * 0.8F
    }

    private fun parsePx(ctx: Context, size: String) : Float {
        val pxRegex = Regex("^\\d+(\\.\\d+)?px$")
        // The px suffix is stripped and the number passed to parseDp, so px values get the same
        // density conversion as unitless ones; "width:20px" yields dipToPx(20).
        return if (pxRegex.matches(size)) {
            parseDp(ctx, size.substring(0, size.length - 2))
        } else {
            val col = size.indexOf(":")
            val stop = size.indexOf("px")
            if (col < 0 || stop < 0 || col >= size.length || stop >= size.length) {
                0F
            } else {
                parseDp(ctx, size.substring(col + 1, stop))
            }
        }
    }

    private fun parseDp(ctx: Context, size: String) : Float {
        // Only the part after any ':' is read; it must be a plain number, because toFloat throws
        // NumberFormatException otherwise.
        return ctx.dipToPx(size.substringAfter(":").toFloat())
    }

    fun parseTextIndent(divStyle: String) : Int {
        // Returns -1 when no text-indent entry exists; if several exist, the last one wins.
        var indent = -1
        val styles = divStyle.replace(" ", "").split(";")
        styles.forEach {
            if (it.startsWith("text-indent")) {
                // Only ":value" is measured, because the property name itself contains "ex".
                indent = toPixels(ctx, paint, ":" + it.substringAfter(":"))
            }
        }
        return indent
    }

    companion object
}
