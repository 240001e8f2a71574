package com.edu.ev.latex.android.exception

/**
 * The formula fonts are not in the font directory, so the renderer falls back to the system
 * fonts.
 */
class FontNotAvailableException : Exception("LaTeX fonts are not available")
