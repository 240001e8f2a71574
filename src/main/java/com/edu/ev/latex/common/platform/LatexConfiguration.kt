/*
 * Process-wide holder for rendering settings. init stores the application context, and it must run
 * before FontChecker is first touched, because FontChecker reads context when it initializes. The
 * font check runs lazily on the first read of shouldUseFallback. Image hosts are stored with a
 * trailing slash, and resolveImagePath joins them to relative paths.
 */
package com.edu.ev.latex.common.platform

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.net.Uri
import com.edu.ev.latex.android.LaTeXtView
import com.edu.ev.latex.android.a.FormulaRenderer
import com.edu.ev.latex.android.exception.FontNotAvailableException

/**
 * Stores the (platform dependent) parameters for the LaTeX rendering
 */
@SuppressLint("StaticFieldLeak")
internal object LatexConfiguration {
    /**
     * Reading this before init throws UninitializedPropertyAccessException.
     */
    internal lateinit var context: Context
    /**
     * Formula renderer
     */
    var resourceLoader: FormulaRenderer? = null

    /**
     * Error listener
     */
    var errorListener: LaTeXtView.ErrorListener? = null

    /**
     * Whether to use fallback fonts
     */
    var useFallbackFonts = false


    /**
     * Whether fonts are available
     */
    var fontsAvailable = false

    // Checked once; reports a missing font to the error listener
    private val isAvailableFonts: Boolean by lazy {
        // Runs only once, and errorListener is read at that moment, so a listener set later never
        // gets this report.
        val exists = FontChecker.isFontAvailable()
        if (!exists) {
            errorListener?.onError(FontNotAvailableException())
        }
        exists
    }

    /**
     * True when fallback was requested or the installed fonts failed the check.
     */
    val shouldUseFallback: Boolean
        get() = useFallbackFonts || !isAvailableFonts

    // Image hosts
    private var imageHostRequired = true
    private var imageHost = ""
    private val backupImageHosts: ArrayList<String> = ArrayList()

    var fontDirectory = ""

    var backgroundColor = Color.parseColor("#f0f0f0")

    fun init(context: Context) {
        // Later calls are ignored, even with a different context.
        if (this::context.isInitialized) return
        this.context = context.applicationContext
    }

    /**
     * Set hosts that are used for fetching images embedded in formulas.
     */
    fun setImageHosts(host: String, backups: List<String>) {
        // An empty host leaves the earlier host in place.
        if (host.isNotEmpty()) {
            imageHost = host.appendSuffix("/")
        }
        // An empty list keeps the previous backups rather than clearing them.
        if (backups.isNotEmpty()) {
            backupImageHosts.clear()
            backupImageHosts.addAll(backups.map { it.appendSuffix("/") })
        }
    }

    fun resolveImagePath(imagePath: String): Pair<String, ArrayList<String>> {
        val backupPaths = ArrayList<String>()
        var resource = imagePath
        val uri = Uri.parse(imagePath)
        if (uri.scheme.isNullOrEmpty()) {
            resource = imageHost + imagePath.removePrefix("/")
            backupImageHosts.forEach { backupPaths.add(it + imagePath.removePrefix("/")) }
        }
        return Pair(resource, backupPaths)
    }

    fun validateImageHost() {
        // Throws when no host has been set.
        if (imageHostRequired && imageHost.isEmpty())
            throw IllegalArgumentException("You must set a default image server by LatexConfiguration.setImageHost()")
    }
}
