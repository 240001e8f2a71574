/*
 * Converts between a beauty item's intensity range and seek bar progress in both directions.
 * calculateValue maps progress to an item value, toSeekBarData maps a current item value back to
 * progress and seek bar bounds, and getItemValue applies calculateValue using the range of the
 * first beautifyExtra item.
 */
package com.ss.android.ugc.aweme.tools.beauty

import com.ss.android.ugc.aweme.beauty.ComposerBeauty

/**
 * * 修改进度 UI 后端值 3 者的映射关系
 * BeautyIntensityMapper 专注 处理数据映射运算
 *
 * 美妆值 与 UI 进度 换算 说明：
 *  double direction ：
 *      progress 0-50        materialValue = (progress / 50F) * max
 *      progress 0-(-50)     materialValue = (progress / (-50F)) * min
 *  duration ：
 *      materialValue = (max - min) / 100F * progress + min
 *
 **/
object BeautyIntensityMapper {

    /**
     * 根据 doubleDirection、itemMax、itemMin、progress 计算美妆值
     **/
    fun calculateValue(data: IntensityData): Float {
        if (data.doubleDirection) {
            // With max 80 and min -40, progress 25 gives 40, and progress -25 gives (-25 / -50) *
            // -40 = -20.
            return if (data.progress >= 0) {
                (data.progress / 50F) * data.itemMax
            } else {
                (data.progress / (-50F)) * data.itemMin
            }
        }
        // With max 100, min 20 and progress 50, this gives 80 / 100 * 50 + 20 = 60.
        return (data.itemMax - data.itemMin) / 100F * data.progress + data.itemMin
    }

    fun toSeekBarData(data: IntensityData): IntensityData {
        // The clone only gets bounds, progress and effectValueZero; its item range and
        // doubleDirection stay at their defaults.
        val clone = IntensityData()
        if (data.doubleDirection) {
            clone.seekBarMaxValue = 50
            clone.seekBarMinValue = -50
            // Adding 0.5 and truncating rounds the ratio. With current 30 and max 80, 18.75 + 0.5
            // gives 19; with current -20 and min -40, 25.5 truncates to 25 and is negated to -25.
            clone.progress = if (data.itemCurrent >= 0) {
                ((data.itemCurrent / data.itemMax) * 50F + 0.5f).toInt()
            } else {
                -((data.itemCurrent / data.itemMin) * 50F + 0.5f).toInt()
            }
            clone.effectValueZero = clone.progress == 0
        } else {
            clone.seekBarMaxValue = 100
            clone.seekBarMinValue = 0
            clone.progress =
                ((data.itemCurrent - data.itemMin) / (data.itemMax - data.itemMin) * 100F + 0.5f).toInt()
            clone.effectValueZero = clone.progress == 0
        }
        return clone
    }

    fun getItemValue(composerBeauty: ComposerBeauty, seekBarProgress: Int): Float {
        val item0 = composerBeauty.beautifyExtra.items?.firstOrNull()
        if (item0 != null) {
            val itemIntensity = calculateValue(
                IntensityData(
                    doubleDirection = item0.doubleDirection,
                    itemMax = item0.max,
                    itemMin = item0.min,
                    progress = seekBarProgress
                )
            )
            return itemIntensity
        }

        // With no items, the progress is passed through unchanged, so progress 37 becomes 37f.
        return seekBarProgress.toFloat()
    }

    class IntensityData(
        var doubleDirection: Boolean = false,
        var seekBarMax: Int = 100,
        var seekBarMaxValue: Int = 100,
        var seekBarMinValue: Int = 0,
        var itemMax: Int = 100,
        var itemMin: Int = 0,
        var itemCurrent: Float = 0F,                // 美妆当前强度值，浮点
        var progress: Int = 0,
        var effectValueZero: Boolean = false        // 当前UI进度值是否为0
    )
}
