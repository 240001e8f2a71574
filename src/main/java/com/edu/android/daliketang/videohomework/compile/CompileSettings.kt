/*
 * Holds the encoding options for one compile with their defaults, plus a builder that fills them
 * in. Each builder setter writes into one CompileSettings created up front and returns the builder
 * for chaining. build() hands back that same object rather than a copy, so later builder calls
 * still change it. Every builder setter except encodeProfile, and the outputPath setter, checks
 * patchRedirect first.
 */
package com.edu.android.daliketang.videohomework.compile

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.filter.FilterBean
import com.ss.android.vesdk.VEVideoEncodeSettings

class CompileSettings {

  companion object {
    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null
  }

  /**
   * Width and height both start at -1, and size() sets the two together.
   */
  var width = -1

  var height = -1

  var sourceMode = 1

  var filterBean: FilterBean? = null

  var frameRate = 30

  /**
   * 4194304 is 4 × 1024 × 1024.
   */
  var bitRate = 4194304

  var gopLength = 35

  var enabled = true

  var encodeProfile = VEVideoEncodeSettings.ENCODE_PROFILE.ENCODE_PROFILE_BASELINE
  /**
   * Starts empty. If patchRedirect handles a write, the field keeps its old value.
   */
  var outputPath: String = ""
    set(value) {

      if (PatchProxy.proxy(arrayOf(value), this, patchRedirect, false, 16102).isSupported) {
        return
      }
      field = value
    }

  class CompileSettingsBuilder {

    companion object {
      @JvmField
      var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Created with the builder and returned by every build() call, so one builder yields one
     * settings object.
     */
    private val settings: CompileSettings = CompileSettings()

    fun size(width: Int, height: Int): CompileSettingsBuilder {

      val result = PatchProxy.proxy(arrayOf(width,height), this, patchRedirect, false, 16103)
      if (result.isSupported) {
        return result.result as CompileSettingsBuilder
      }
      settings.width = width
      settings.height = height
      return this
    }

    fun sourceMode(sourceMode: Int): CompileSettingsBuilder {

      val result = PatchProxy.proxy(arrayOf(sourceMode), this, patchRedirect, false, 16104)
      if (result.isSupported) {
        return result.result as CompileSettingsBuilder
      }
      settings.sourceMode = sourceMode
      return this
    }

    fun filterBean(bean: FilterBean): CompileSettingsBuilder {

      val result = PatchProxy.proxy(arrayOf(bean), this, patchRedirect, false, 16105)
      if (result.isSupported) {
        return result.result as CompileSettingsBuilder
      }
      settings.filterBean = bean
      return this
    }

    fun frameRate(frameRate: Int): CompileSettingsBuilder {

      val result = PatchProxy.proxy(arrayOf(frameRate), this, patchRedirect, false, 16106)
      if (result.isSupported) {
        return result.result as CompileSettingsBuilder
      }
      settings.frameRate = frameRate
      return this
    }

    fun bitRate(bitRate: Int): CompileSettingsBuilder {

      val result = PatchProxy.proxy(arrayOf(bitRate), this, patchRedirect, false, 16107)
      if (result.isSupported) {
        return result.result as CompileSettingsBuilder
      }
      settings.bitRate = bitRate
      return this
    }

    fun outputPath(path: String): CompileSettingsBuilder {

      val result = PatchProxy.proxy(arrayOf(path), this, patchRedirect, false, 16111)
      if (result.isSupported) {
        return result.result as CompileSettingsBuilder
      }
      settings.outputPath = path
      return this
    }

    /** The encode profile by its number: 0 unknown, 1 baseline, 2 main, 3 high. */
    fun encodeProfile(profile: Int): CompileSettingsBuilder {
      // values() is indexed by ordinal, so a number outside the enum's range throws
      // ArrayIndexOutOfBoundsException.
      settings.encodeProfile = VEVideoEncodeSettings.ENCODE_PROFILE.values()[profile]
      return this
    }

    /**
     * Calling build() twice returns the same instance.
     */
    fun build(): CompileSettings {
      return settings
    }
  }
}
