/*
 * Board presenter variant that permits doodling, inheriting everything else from
 * BaseBoardPresenter.
 */
package com.edu.classroom.board

import javax.inject.Inject

class DefaultBoardFeature @Inject constructor() : BaseBoardPresenter() {

    override fun isDoodleAllowed() = true
}
