/*
 * Static entry points for the recorder's beauty feature: drop filter-type composer nodes, create
 * the controller and module objects, and map a 0-5 level onto an intensity range.
 */
package com.bytedance.creativex.recorder.beauty

import androidx.core.math.MathUtils
import com.bytedance.creativex.recorder.camera.api.CameraRecorder
import com.bytedance.creativex.recorder.filter.api.FilterPanel
import com.google.common.base.Supplier
import com.ss.android.ugc.asve.recorder.effect.EffectController
import com.ss.android.ugc.aweme.dependence.beauty.data.BeautyComposerInfo
import com.ss.android.ugc.aweme.tools.beauty.service.BeautyModule
import com.ss.android.ugc.aweme.tools.beauty.service.BeautyService
import com.ss.android.ugc.tools.utils.ErrorLogger

object RecordBeautyHelper {

  /**
   * 去掉类型为 EFFECT_ID_TYPE_FILTER 的节点
   */
  @JvmStatic
  fun removeFilterEffects(nodes: List<BeautyComposerInfo>): List<BeautyComposerInfo> {
    // Returns a new list in the original order; nodes whose effectType is null or any other value
    // are kept.
    return nodes.filterNot { it.effectType == "EFFECT_ID_TYPE_FILTER" }
  }

  @JvmStatic
  fun createBeautyController(
    module: BeautyModule,
    filterPanelController: FilterPanel?,
    beautyManager: BeautyService,
    errorLogger: ErrorLogger?,
    effectErrorRetainer: Supplier<Boolean>?
  ): BaseQuizManager {
    // Callers get a BeautyMetadataBuilder typed as BaseQuizManager.
    return BeautyMetadataBuilder(
      module,
      filterPanelController,
      beautyManager,
      errorLogger,
      effectErrorRetainer
    )
  }

  /**
   * 美颜模块
   */
  @JvmStatic
  fun createBeautyService(
    beautyLogicComponent: RecordBeautyLogicComponent,
    cameraApi: CameraRecorder,
    effectController: EffectController,
    preferences: RecordBeautyPreferences,
    uLikeParams: ULikParams?
  ): BeautyModule {
    // The fifth constructor argument is always passed as false here.
    return RecordBeautyModule(
      beautyLogicComponent,
      cameraApi,
      effectController,
      preferences,
      false,
      uLikeParams
    )
  }

  /**
   * 0-5 index => 0-intensity value
   */
  fun toBeautyValue(index: Int, intensity: Float): Float {
    // Example: intensity 80 and index 3 give 80 / 5 * 3 = 48; index 7 clamps to 5, giving 80, and
    // index -1 gives 0.
    val clampIndex = MathUtils.clamp(index, 0, 5)
    return intensity / 5 * clampIndex
  }

  /**
   * 0-5 index => 0-intensity value
   */
  fun toBeautyIntensity(index: Int, intensity: Float): Float {
    // Same formula as toBeautyValue; like it, not @JvmStatic, so Java callers go through INSTANCE.
    val clampIndex = MathUtils.clamp(index, 0, 5)
    return intensity / 5 * clampIndex
  }
}
