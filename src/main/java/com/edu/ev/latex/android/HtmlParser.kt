/*
 * Converts HTML into a Spanned with Android's Html.fromHtml, hooking into the SAX reader so every
 * element can be intercepted. A leading injected tag triggers handleTag, which swaps the reader's
 * content handler for this object. From then on, every SAX event is forwarded to the original
 * handler. startElement pushes each element's start offset and attributes onto a stack and asks
 * the callback whether to drop its child content. endElement pops back to the matching element,
 * deletes its content if it was flagged, and reports the range to the callback.
 */
package com.edu.ev.latex.android

import android.os.Build
import android.text.Editable
import android.text.Html
import android.text.Spanned
import java.util.ArrayDeque
import java.util.HashMap
import org.xml.sax.Attributes
import org.xml.sax.ContentHandler
import org.xml.sax.Locator
import org.xml.sax.SAXException
import org.xml.sax.XMLReader

class HtmlParser private constructor(private val callback: TagCallback) :
  Html.TagHandler, ContentHandler {

  /** The list of element name / span start tuples corresponding to currently open elements. */
  private val openElements = ArrayDeque<ElementInfo>()

  private var enabled = true
  private var level = 1
  private var delegate: ContentHandler? = null

  private lateinit var text: Editable

  companion object {

    /**
     * Parses [html] into a [Spanned], letting [callback] (if any) see every element and
     * decide whether its child content is kept.
     */
    fun fromHtml(html: String, callback: TagCallback? = null): Spanned {
      // Without a callback, no tag handler is passed, so nothing is intercepted.
      val htmlParser = if (callback == null) null else HtmlParser(callback)

      // The injected tag is not one Html handles itself, so it is handed to handleTag first,
      // before any element of the real content is read.
      return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(
          "<inject/>" + html,
          Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV,
          null,
          htmlParser
        )
      } else {
        @Suppress("DEPRECATION")
        Html.fromHtml("<inject/>" + html, null, htmlParser)
      }
    }
  }

  override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {
    // On the first (injected) tag, take over the reader's content handler and forward to it.
    if (this.delegate == null) {
      this.text = output
      delegate = xmlReader.contentHandler
      xmlReader.contentHandler = this
      // The injected tag becomes the bottom stack entry, starting at the current output length.
      openElements.addLast(ElementInfo(tag, output.length, hashMapOf()))
    }
  }

  @Throws(SAXException::class)
  override fun startElement(uri: String, localName: String, qName: String, attributes: Attributes) {
    delegate!!.startElement(uri, localName, qName, attributes)
    // Children of a skipped element are still forwarded to the delegate but are never pushed, so
    // the callback never sees them.
    if (hasSkippedAncestor()) return

    // Attributes are keyed by local name, so a repeated local name keeps its last value.
    val map = HashMap<String, String>(attributes.length)
    for (i in 0 until attributes.length) {
      map[attributes.getLocalName(i)] = attributes.getValue(i)
    }
    val shouldSkipChildContent = callback.isCustomTag(localName, map)
    openElements.addLast(ElementInfo(localName, text.length, map, shouldSkipChildContent))
  }

  @Throws(SAXException::class)
  override fun endElement(uri: String, localName: String, qName: String) {
    delegate!!.endElement(uri, localName, qName)
    val lastOpened = if (openElements.isEmpty()) "" else openElements.peekLast().localName
    // While a skipped ancestor is open, a closing tag that does not match the top of the stack
    // belongs to an ignored child and is dropped.
    if (lastOpened != localName && hasSkippedAncestor()) return

    // Discards unclosed elements down to the matching name; e.g. with stack [inject, b, i], the
    // end of b drops i and then pops b. With no match the stack empties and the next line returns.
    while (openElements.isNotEmpty() && openElements.peekLast().localName != localName) {
      openElements.pollLast()
    }

    val element = openElements.pollLast() ?: return
    if (element.skipContent) {
      // Removes everything appended since the element opened, including the text the delegate
      // produced for it.
      text.delete(element.where, text.length)
    }
    callback.handleEndTag(localName, text, element.where, element.attributeMap)
  }

  override fun setDocumentLocator(locator: Locator) {
    delegate!!.setDocumentLocator(locator)
  }

  @Throws(SAXException::class)
  override fun startDocument() {
    delegate!!.startDocument()
  }

  @Throws(SAXException::class)
  override fun endDocument() {
    delegate!!.endDocument()
  }

  @Throws(SAXException::class)
  override fun startPrefixMapping(prefix: String, uri: String) {
    delegate!!.startPrefixMapping(prefix, uri)
  }

  @Throws(SAXException::class)
  override fun endPrefixMapping(prefix: String) {
    delegate!!.endPrefixMapping(prefix)
  }

  @Throws(SAXException::class)
  override fun characters(ch: CharArray, start: Int, length: Int) {
    delegate!!.characters(ch, start, length)
  }

  @Throws(SAXException::class)
  override fun ignorableWhitespace(ch: CharArray, start: Int, length: Int) {
    delegate!!.ignorableWhitespace(ch, start, length)
  }

  @Throws(SAXException::class)
  override fun processingInstruction(target: String, data: String) {
    delegate!!.processingInstruction(target, data)
  }

  @Throws(SAXException::class)
  override fun skippedEntity(name: String) {
    delegate!!.skippedEntity(name)
  }

  private fun hasSkippedAncestor(): Boolean {
    return openElements.any { it.skipContent }
  }

  private class ElementInfo(
    val localName: String,
    val where: Int,
    val attributeMap: HashMap<String, String>,
    val skipContent: Boolean = false
  )
}
