/*
 * Creates a CocosRenderUnit for each CocosDataUnit and keeps it in a list, so prepare can release
 * every unit still held. attach removes a unit from that list, so a later prepare does not release
 * it.
 */
package com.edu.android.cocosinteractive.renderunit

import android.content.Context
import com.edu.android.cocosinteractive.core.CocosDataUnit
import com.edu.android.cocosinteractive.core.CocosEventListener
import com.edu.android.cocosinteractive.core.CocosRenderer

class RenderUnitManager(private val context: Context,
                        private val unitType: Int,
                        private val sessionId: Long, private var cocosConfig: CocosEventListener?
) : CocosRenderer {
    private val rederUnits: MutableList<RenderUnit> = mutableListOf()
    /**
     * Lock shared by createRenderUnit and prepare for access to rederUnits.
     */
    private val lockKey: Byte = -128
    override fun createRenderUnit(cocosDataUnit: CocosDataUnit): RenderUnit {
        val renderUnit = CocosRenderUnit(cocosDataUnit, context, this, cocosConfig)
        synchronized(lockKey) {
            rederUnits.add(renderUnit)
        }
        return renderUnit
    }

    override fun getLoadTime(): Long {
        return sessionId
    }

    override fun prepare() {
        synchronized(lockKey) {
            // Each unit is removed before release, so the list is empty afterwards and prepare
            // releases a unit at most once.
            while (rederUnits.size > 0) {
                val rederUnit = rederUnits.removeAt(0)
                rederUnit.release()
            }
        }
    }

    override fun attach(cocosRenderUnit: RenderUnit) {
        rederUnits.remove(cocosRenderUnit)
    }

}
